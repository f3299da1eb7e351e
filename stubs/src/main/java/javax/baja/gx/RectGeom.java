// Stand-in for the Niagara host: a rectangle.
package javax.baja.gx;

public class RectGeom implements IGeom
{
  public RectGeom(double x, double y, double width, double height) { this.x = x; this.y = y; this.w = width; this.h = height; }

  public double x() { return x; }
  public double y() { return y; }
  public double width() { return w; }
  public double height() { return h; }
  public RectGeom bounds() { return this; }

  private final double x, y, w, h;
}
