// Stand-in for the Niagara host: where a hyperlink goes and how it opens.
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.ui.event.BInputEvent;

public class HyperlinkInfo
{
  public HyperlinkInfo(BOrd ord, BInputEvent event) { this(ord, BHyperlinkMode.replace); }
  public HyperlinkInfo(BOrd ord, BHyperlinkMode mode) { this.ord = ord; this.mode = mode; }

  public BOrd getOrd() { return ord; }
  public BHyperlinkMode getMode() { return mode; }

  private final BOrd ord;
  private final BHyperlinkMode mode;
}
