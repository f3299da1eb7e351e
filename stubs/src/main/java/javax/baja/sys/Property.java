// Stand-in for the Niagara host: a property slot; frozen ones hold the default copied to each instance.
package javax.baja.sys;

public class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  public boolean isProperty() { return true; }
  public BValue getDefaultValue() { return def; }
  public Type getType() { return def == null ? null : def.getType(); }

  final BValue def;
}
