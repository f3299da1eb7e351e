// Stand-in for the Niagara host: a context: plain, or a base context with more facets.
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext implements Context
{
  public BasicContext() { this(null, null); }

  public BasicContext(Context base, BFacets facets)
  {
    this.base = base;
    this.facets = BFacets.make(base == null ? null : base.getFacets(), facets);
  }

  public BFacets getFacets() { return facets; }
  public BUser getUser() { return base == null ? null : base.getUser(); }

  private final Context base;
  private final BFacets facets;
}
