// Stand-in for the Niagara host: a service component, started before the other components.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent implements BIService
{
  public static final Property enabled = newProperty(0, true, null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public Type[] getServiceTypes() { return new Type[] { getType() }; }

  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}

  public boolean isDisabled() { return !getEnabled(); }

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
  public Type getType() { return TYPE; }
}
