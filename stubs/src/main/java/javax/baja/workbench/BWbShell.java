// Stand-in for the Niagara host: the Workbench shell showing the view of its active ord; it prints status and hyperlinks.
package javax.baja.workbench;

import java.io.PrintStream;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BIHyperlinkShell;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.HyperlinkInfo;

public class BWbShell extends BWidgetShell implements BIHyperlinkShell
{
  public BWbShell(PrintStream out, BOrd activeOrd)
  {
    super(out);
    this.activeOrd = activeOrd;
  }

  public BOrd getActiveOrd() { return activeOrd; }
  public OrdTarget getActiveOrdTarget() { return activeOrd.resolve(); }

  /** Follows the link: prints where it goes and what the ord resolves to. */
  public void hyperlink(HyperlinkInfo info)
  {
    String what;
    try
    {
      BObject o = info.getOrd().get();
      what = o instanceof BComponent && ((BComponent)o).getSlotPath() != null ? ((BComponent)o).getSlotPath().getBody() + " {" + o.getType() + "}" : String.valueOf(o);
    }
    catch (Exception e) { what = "unresolved"; }
    print("hyperlink " + info.getMode().getTag() + " " + info.getOrd() + " -> " + what);
  }

  private final BOrd activeOrd;

  public static final Type TYPE = Sys.loadType(BWbShell.class);
  public Type getType() { return TYPE; }
}
