// Stand-in for the Niagara host: the system registry of types, services and the station.
package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

import standin.Registry;

public final class Sys
{
  private Sys() {}

  /** Maps the class to its Type; never constructs an instance. */
  public static synchronized Type loadType(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t == null)
    {
      String[] n = registry().nameOf(cls);
      t = new Type(cls, n[0], n[1]);
      types.put(cls, t);
    }
    return t;
  }

  public static Type getType(String moduleAndName)
  {
    Class<?> c = registry().classOf(moduleAndName);
    if (c == null) throw new BajaRuntimeException("Unknown type " + moduleAndName);
    return loadType(c);
  }

  public static Registry registry() { return Registry.get(); }

  public static boolean atSteadyState() { return steadyState; }
  public static void setSteadyState(boolean b) { steadyState = b; }

  public static BStation getStation() { return station; }
  public static void setStation(BStation s) { station = s; }

  /**
   * This stub always gives "en", unlike Niagara, which gives the language of the host's default
   * locale.
   */
  public static String getLanguage() { return "en"; }

  public static BModule getModuleForClass(Class<?> cls) { return new BModule(loadType(cls).getModuleName()); }

  /** The first running service in the station that offers the type. */
  public static BComponent getService(Type type)
  {
    // This stub searches the station's component tree depth first on each call, unlike Niagara,
    // which looks the type up among the services registered with the station.
    BComponent s = station == null ? null : find(station, type);
    if (s == null) throw new ServiceNotFoundException(type.toString());
    return s;
  }

  private static BComponent find(BComponent c, Type type)
  {
    if (c instanceof BAbstractService)
      for (Type t : ((BAbstractService)c).getServiceTypes())
        if (t.is(type) || c.getType().is(type)) return c;
    for (BComponent k : c.getChildComponents())
    {
      BComponent r = find(k, type);
      if (r != null) return r;
    }
    return null;
  }

  private static final Map<Class<?>, Type> types = new HashMap<>();
  private static volatile boolean steadyState;
  private static BStation station;
}
