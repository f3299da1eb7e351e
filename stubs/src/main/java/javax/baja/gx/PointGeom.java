// Stand-in for the Niagara host: a point.
package javax.baja.gx;

public class PointGeom
{
  public PointGeom(double x, double y) { this.x = x; this.y = y; }

  public double x() { return x; }
  public double y() { return y; }

  private final double x, y;
}
