// Stand-in for the Niagara host: a component that holds alarm classes.
package javax.baja.alarm;

public interface BIAlarmClassFolder
{
}
