// Stand-in for the Niagara host: a complex value made of frozen properties only.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
