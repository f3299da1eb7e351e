// Stand-in for the Niagara host: the web request being served, targeting the session's root.
package javax.baja.web;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;

public class WebOp extends OrdTarget
{
  public WebOp(BObject root) { super(root); }
}
