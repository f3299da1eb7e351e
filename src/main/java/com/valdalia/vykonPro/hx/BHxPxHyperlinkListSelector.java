/*
 * Renders a hyperlink list component as an HTML drop-down plus a Go-style button for the Hx web
 * profile. write resolves the component named by the selector's ord, pairs its string children
 * (labels) with its ord children (targets), converts each target to a browser URI, then emits a
 * script function, a select and a button that calls that function. update only defers to the base
 * widget. Errors in either are printed and swallowed.
 */
package com.valdalia.vykonPro.hx;

import com.tridium.nv.NiagaraVirtualUtil;
import com.tridium.ui.theme.Theme;
import com.tridium.web.WebUtil;
import com.valdalia.vykonPro.ui.BHyperlinkListSelector;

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

public class BHxPxHyperlinkListSelector
  extends BHxPxWidget
{
  public static final BHxPxHyperlinkListSelector INSTANCE = new BHxPxHyperlinkListSelector();

  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BHxPxHyperlinkListSelector.class);
  // Constructor
  protected BHxPxHyperlinkListSelector(){}

  @Override
  public BWidget[] getChildWidgets(BWidget widget,
          Context cx)
  {
      // No child widgets are reported, so the whole selector is produced as one block of HTML by
      // write.
      return new BWidget[0];
  }

  @Override
  public MouseEventCommand getMouseEventHandler()
  {
      return null;
  }

  //UX function
  @Override
  public void write(HxOp op) throws Exception{
    try {
      //get the HLL
      BHyperlinkListSelector selector = (BHyperlinkListSelector) op.get();
      BOrd hllOrd = selector.getOrd();
      // The selector's ord is resolved against the ord of the view being served, so a relative ord
      // finds a component near the displayed one; the result must be a BComponent or the cast
      // fails.
      BComponent hll = (BComponent) BOrd.make(op.getOrd(), hllOrd).resolve().get();
      // The component is leased before its children are read so their slots are loaded.
      hll.lease(1);
      
			//get the children
			BString[] links = hll.getChildren(BString.class);
			// Labels and targets pair up by position: the i-th BString is shown for the i-th BOrd.
			BOrd[] linkOrds = hll.getChildren(BOrd.class);
      
			String[] hyperlinks = new String[linkOrds.length];
      BVirtualGateway gw = null;
      if(hll instanceof BVirtualComponent){
        BVirtualComponent vcomp = (BVirtualComponent)hll;
        gw = vcomp.getVirtualGateway();
      }

      BFont widgetFont = selector.getFont();
      if(widgetFont.isNull())
        widgetFont = Theme.dropDown().getTextFont();

			for (int i = 0; i < linkOrds.length; i++)
			{
        BOrd ord = linkOrds[i];
        boolean external = false;
        // Flag slots are 1-based, so the link at i = 0 reads "external1"; with no such slot the
        // link counts as internal.
        if(hll.get("external" + (i+1)) != null)
          external = ((BBoolean)hll.get("external" + (i+1))).getBoolean();

        // make it a client virtual ord unless it's an external link
        if(gw != null && external == false)
          ord = BOrd.make(gw.getNavOrd().relativizeToSession(),
            NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"), ord));

        //in non virtual situations, make absolute before encoding
        if(external == false)
          ord = BOrd.make(op.getOrd(), ord.normalize());

				// Single quotes are encoded because each URI becomes an option value read back by
				// script.
				hyperlinks[i] = HxUtil.encodeSingleQuotes(WebUtil.toUri(op, op.getRequest(), ord));
			}

      String target = selector.getBrowserTarget();
      boolean useTarget = true;
      // An empty, "_self" or "_parent" target navigates in place through hx.hyperlink; any other
      // name, such as "_blank", goes to window.open.
      if(target.length() < 1 || target.equals("_self") || target.equals("_parent"))
        useTarget = false;

	    HtmlWriter out = op.getHtmlWriter();
	    // The path hash gives each selector on a page its own function name, e.g. hyper12345,
	    // which the button's onClick calls.
	    final int hash = Math.abs(op.getPath().hashCode());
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
						if (!op.canWrite()) out.w(" disabled='disabled'");
						out.w(">");
							for (int j = 0; j < links.length; j++)
							{
							out.w("<option ").attr("value", hyperlinks[j]);
								// The first option starts selected, so pressing the button without
								// choosing opens the first link.
								if (j == 0)
									out.w(" selected='selected'");
								out.w(">");
									out.safe(links[j].toString());
								out.w("</option>");
							}
						out.w("</select>");
					out.w("</td>");
					out.w("<td>");
						out.w("<button type='button'").attr("name", op.scope("button")).attr("id", op.scope("button"));
						if (!op.canWrite()) out.w(" disabled='disabled'");
						out.w(" onClick='hyper").w(hash).w("()'");
            out.attr("style", "font-size: "+widgetFont.getSize()+"px;").w(">");
						// The button image is written only when set, followed by a space before
						// the button text.
						if(!selector.getLinkButton().getImage().isNull()){
              out.w("<img ").attr("src", selector.getLinkButton().getImage().encodeToString())
                 .w(" style='border: 0px;' ").attr("id", op.scope("img")).w("/>");
            out.w(" ");
          }
						out.safe(selector.getLinkButton().getText());
						out.w("</button>");
					out.w("</td>");
				out.w("</tr>");
			out.w("</table>");

			out.w("</span>");

    }
    catch (Exception e)
    {
      // A failure here leaves whatever HTML was already written and lets the rest of the page
      // render.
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
