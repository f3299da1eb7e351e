// Stand-in for the Niagara host: the type of a Baja class, named module:Name from module-include.xml.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentList;

public final class Type
{
  Type(Class<?> cls, String module, String name)
  {
    this.cls = cls;
    this.module = module;
    this.name = name;
  }

  public Class<?> getTypeClass() { return cls; }
  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public String toString() { return module + ":" + name; }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  /** A new instance: the DEFAULT of a simple, a new complex otherwise. */
  public BObject getInstance()
  {
    try
    {
      if (BSimple.class.isAssignableFrom(cls))
      {
        Field f = cls.getField("DEFAULT");
        return (BObject)f.get(null);
      }
      if (BSingleton.class.isAssignableFrom(cls)) return (BObject)cls.getField("INSTANCE").get(null);
      return (BObject)cls.getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot make instance of " + this + ": " + e);
    }
  }

  public Type getSuperType()
  {
    Class<?> s = cls.getSuperclass();
    return (s == null || !BObject.class.isAssignableFrom(s)) ? null : Sys.loadType(s);
  }

  public AgentList getAgents(Context cx) { return Sys.registry().agentsOn(this); }

  /** The frozen slots from the static Property/Action/Topic fields, supertypes first, declaration order. */
  synchronized Slot[] frozen()
  {
    if (frozen != null) return frozen;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
    List<Slot> slots = new ArrayList<>();
    boolean complete = true;
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          Slot s = (Slot)f.get(null);
          if (s == null) { complete = false; continue; }
          if (s.name == null) s.name = f.getName().intern();
          boolean dup = false;
          for (Slot o : slots) if (o.name == s.name) dup = true;
          if (!dup) slots.add(s);
        }
        catch (Exception e) { complete = false; }
      }
    }
    Slot[] r = slots.toArray(new Slot[0]);
    if (complete) frozen = r;
    return r;
  }

  final Class<?> cls;
  final String module;
  final String name;
  private Slot[] frozen;
}
