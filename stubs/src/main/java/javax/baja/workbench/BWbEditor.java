// Stand-in for the Niagara host: a Workbench widget that loads a value (views and field editors).
package javax.baja.workbench;

import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;

public abstract class BWbEditor extends BWbPlugin
{
  public void setContent(BWidget w) { setChildWidget("content", w); }
  public BWidget getContent() { return (BWidget)get("content"); }

  public final void loadValue(BObject value) { loadValue(value, null); }
  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    try { doLoadValue(value, cx); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new BajaRuntimeException(e.toString(), e); }
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  public BObject getCurrentValue() { return value; }

  public BWbShell getWbShell()
  {
    BWidgetShell s = getShell();
    return s instanceof BWbShell ? (BWbShell)s : null;
  }

  private BObject value;

  public static final Type TYPE = Sys.loadType(BWbEditor.class);
  public Type getType() { return TYPE; }
}
