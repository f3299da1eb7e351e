// Stand-in for the Niagara host: a plain context object.
package javax.baja.sys;

public class BasicContext implements Context
{
  public BasicContext() {}
}
