/*
 * Renders a hyperlink list component as a single HTML drop-down that navigates as soon as the
 * selection changes. write resolves the component named by the selector's ord, pairs its string
 * children with its ord children, turns each ord into a browser URI and writes a script function
 * plus a select wired to it through onchange. A leading placeholder option shows the selector's
 * selection text. update defers to the base widget, and errors are printed and swallowed.
 */
package com.valdalia.vykonPro.hx;

import com.tridium.nv.NiagaraVirtualUtil;
import com.tridium.ui.theme.Theme;
import com.tridium.web.WebUtil;
import com.valdalia.vykonPro.ui.BHyperlinkListSelectorV1;

import javax.baja.gx.BFont;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.hx.px.MouseEventCommand;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;

public class BHxPxHyperlinkListSelectorV1
  extends BHxPxWidget
{
  public static final BHxPxHyperlinkListSelectorV1 INSTANCE = new BHxPxHyperlinkListSelectorV1();

  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BHxPxHyperlinkListSelectorV1.class);
  /////////////////// Constructor
  protected BHxPxHyperlinkListSelectorV1(){}

  @Override
  public BWidget[] getChildWidgets(BWidget widget,
          Context cx)
  {
      // No child widgets are reported, so write alone produces the selector's HTML.
      return new BWidget[0];
  }

  @Override
  public MouseEventCommand getMouseEventHandler()
  {
      return null;
  }

  /////////////////// UX Functions
  @Override
  public void write(HxOp op) throws Exception{
    try {
      //get the HLL
      BHyperlinkListSelectorV1 selector = (BHyperlinkListSelectorV1) op.get();
      BOrd hllOrd = selector.getOrd();
      // The selector's ord is resolved relative to the ord of the served view; the target must be
      // a BComponent.
      BComponent hll = (BComponent) BOrd.make(op.getOrd(), hllOrd).resolve().get();
      hll.lease(1);
      
      //get the children
      BString[] links = hll.getChildren(BString.class);
      // The i-th BString child is the visible label for the i-th BOrd child.
      BOrd[] linkOrds = hll.getChildren(BOrd.class);
      
      String[] hyperlinks = new String[linkOrds.length];
      BVirtualGateway gw = null;
      if(hll instanceof BVirtualComponent){
        BVirtualComponent vcomp = (BVirtualComponent)hll;
        gw = vcomp.getVirtualGateway();
      }

      for (int i = 0; i < linkOrds.length; i++)
      {
        BOrd ord = linkOrds[i];
        boolean external = false;
        // External flags use 1-based slot names, so i = 0 reads "external1"; a missing slot means
        // internal.
        if(hll.get("external" + (i+1)) != null)
          external = ((BBoolean)hll.get("external" + (i+1))).getBoolean();

        // make it a client virtual ord unless it's an external link
        if(gw != null && external == false)
          ord = BOrd.make(gw.getNavOrd().relativizeToSession(),
            NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"), ord));

        //in non virtual situations, make absolute before encoding
        if(external == false)
          ord = BOrd.make(op.getOrd(), ord.normalize());

        hyperlinks[i] = HxUtil.encodeSingleQuotes(WebUtil.toUri(op, op.getRequest(), ord));
      }

      String target = selector.getBrowserTarget();
      boolean useTarget = true;
      // Only "_self" and "_parent" navigate in place; unlike the button variant, an empty target
      // still goes to window.open.
      if(target.equals("_self") || target.equals("_parent"))
        useTarget = false;

      HtmlWriter out = op.getHtmlWriter();
      // The path hash names this selector's script function, e.g. hyper12345, so selectors on one
      // page call their own function.
      final int hash = Math.abs(op.getPath().hashCode());
      BFont widgetFont = selector.getFont();
      if(widgetFont.isNull())
        widgetFont = Theme.dropDown().getTextFont();

      out.w("<span id='"+op.scope("value")+"'");
      out.attr("style", "font-size: "+widgetFont.getSize()+"px;").w("'>");

      out.w("<script language='JavaScript' type='text/javascript'>");
        out.w("function hyper").w(hash).w("() {");
        out.w("var selected = document.getElementById('").w(op.scope("value.value")).w("')")
          .w(".selectedIndex;");
        out.w("var href = document.getElementById('").w(op.scope("value.value")).w("')")
          .w(".options[selected].value;");

          if(useTarget)
          out.w("window.open(href,'").w(jsString(target)).w("');");
          else
            out.w("hx.hyperlink(href);");

        out.w("}");
      out.w("</script>");

      out.w("<table>");
        out.w("<tr>");
          out.w("<td>");
            out.w("<select ").attr("name", op.scope("value.value")).attr("id", op.scope("value.value"));
            // Navigation fires on change, so picking any link opens it at once with no button
            // press.
            out.attr("onchange", "hyper"+hash+"()");
            if (!op.canWrite()) out.w(" disabled='disabled'");
            out.w(">");
              
            // The placeholder has no value attribute and occupies index 0, which shifts the real
            // links to indexes 1 and up.
            out.w("<option selected='selected'>").safe(selector.getSelectionText()).w("</option>");
              
              for (int j = 0; j < links.length; j++)
              {
              out.w("<option ").attr("value", hyperlinks[j]);
                out.w(">");
                  out.safe(links[j].toString());
                out.w("</option>");
              }
            out.w("</select>");
          out.w("</td>");
        out.w("</tr>");
      out.w("</table>");

      out.w("</span>");

    }
    catch (Exception e)
    {
      // A failure leaves the HTML written so far and lets the rest of the page render.
      e.printStackTrace();
    }
  }

  @Override
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception{
    try {
      super.update(width, height, forceUpdate, op);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static String jsString(String s)
  {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' ||
          c < 0x20 || (int) c == 0x2028 || (int) c == 0x2029)
        sb.append(String.format("\\u%04x", (int) c));
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
