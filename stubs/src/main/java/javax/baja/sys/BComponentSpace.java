// Stand-in for the Niagara host: the station's component space.
package javax.baja.sys;

public class BComponentSpace
{
  static final BComponentSpace STATION = new BComponentSpace();

  public BComponent getRootComponent() { return Sys.getStation(); }
}
