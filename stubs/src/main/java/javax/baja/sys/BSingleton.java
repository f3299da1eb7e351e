// Stand-in for the Niagara host: a type with one instance, its public static INSTANCE field.
package javax.baja.sys;

public abstract class BSingleton extends BObject
{
}
