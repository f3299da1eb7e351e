// Stand-in for the Niagara host: a geometry with its bounding rectangle.
package javax.baja.gx;

public interface IGeom
{
  RectGeom bounds();
}
