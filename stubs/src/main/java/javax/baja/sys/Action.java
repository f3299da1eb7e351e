// Stand-in for the Niagara host: an action slot, invoked as doName(...) on the component.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  public boolean isAction() { return true; }

  final BValue def;
}
