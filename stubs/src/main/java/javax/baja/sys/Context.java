// Stand-in for the Niagara host: the context an operation runs in (facets and user).
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  Context NULL = null;
  /** The context of values being decoded (loading a station), not changed by a user. */
  Context decoding = new Context() {};

  default BFacets getFacets() { return BFacets.DEFAULT; }
  default BObject getFacet(String name) { return getFacets().get(name); }
  default BUser getUser() { return null; }
  default String getLanguage() { return "en"; }
}
