// Stand-in for the Niagara host: a cursor over objects; the code only imports it and walks tables with TableCursor.
package javax.baja.sys;

public interface Cursor
{
}
