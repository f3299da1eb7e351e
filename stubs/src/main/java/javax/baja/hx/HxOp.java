// Stand-in for the Niagara host: one Hx operation writing the page of an object; ops of one page share its writer.
package javax.baja.hx;

import java.util.ArrayList;
import java.util.List;

import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.ui.BWidget;
import javax.baja.web.WebOp;
import javax.servlet.http.HttpServletRequest;

public class HxOp extends OrdTarget implements Context
{
  /** The page: what every op writing it shares. */
  public static class Page
  {
    public Page(HtmlWriter out, ViewQuery query) { this.out = out; this.query = query; }
    public List<String> getStyleSheets() { return styleSheets; }
    public List<String> getOnloads() { return onloads; }
    public boolean isDynamic() { return dynamic; }

    final HtmlWriter out;
    final ViewQuery query;
    final List<String> styleSheets = new ArrayList<>();
    final List<String> onloads = new ArrayList<>();
    boolean dynamic;
  }

  public HxOp(Page page, String path, BOrd ord, BObject object)
  {
    this(page, path, ord, null, object);
  }

  private HxOp(Page page, String path, BOrd ord, OrdTarget base, BObject object)
  {
    super(base, object);
    this.page = page;
    this.path = path;
    this.ord = ord;
  }

  /** An op on the target, on the same page and path, based on the target. */
  public HxOp make(OrdTarget target) { return new HxOp(page, path, ord, target, target.get()); }

  /** An op for a child widget of this op's widget, at its own path. */

  public HtmlWriter getHtmlWriter() { return page.out; }
  public String getPath() { return path; }
  public String scope(String id) { return path + "." + id; }
  public BOrd getOrd() { return ord; }
  public ViewQuery getViewQuery() { return page.query; }

  /** The page updates itself from the station while it is open. */
  public void setDynamic() { page.dynamic = true; }

  /** The user's Hx profile settings; this host has none configured. */
  public BFacets getProfileConfig() { return BFacets.NULL; }

  public void addStyleSheet(String uri) { if (!page.styleSheets.contains(uri)) page.styleSheets.add(uri); }
  public void addStyleSheet(BOrd ord) { addStyleSheet(ord.toString()); }
  public void addOnload(String js) { page.onloads.add(js); }

  public HttpServletRequest getRequest() { return () -> ""; }
  public WebOp getWebOp() { return new WebOp(Sys.getStation()); }

  /** A disabled widget takes no input. */
  public boolean canWrite() { return !(get() instanceof BWidget) || ((BWidget)get()).getEnabled(); }

  public BFacets getFacets() { return BFacets.NULL; }

  private final Page page;
  private final String path;
  private final BOrd ord;
}
