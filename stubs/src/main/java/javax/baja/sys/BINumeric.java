// Stand-in for the Niagara host: anything that reads as a number (numeric simples and status numerics).
package javax.baja.sys;

public interface BINumeric
{
  double getNumeric();
}
