// Stand-in for the Niagara host: a component with dynamic slots, lifecycle, actions, topics, links and subscribers.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.space.BComponentSpace;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.tag.Tags;
import javax.baja.tagdictionary.BTagDictionaryService;
import javax.baja.data.BIDataValue;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;
import javax.baja.util.IFuture;

public class BComponent extends BComplex implements Entity
{
  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return TYPE; }


////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, null, null); }
  public Property add(String name, BValue value, int flags) { return add(name, value, flags, null, null); }
  public Property add(String name, BValue value, int flags, Context cx) { return add(name, value, flags, null, cx); }
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (name == null) name = value.getType().getTypeName() + "?";
    if (name.endsWith("?"))
    {
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; entry(name) != null; i++) name = base + i;
    }
    // Names are not checked for legal slot-name characters in this stub, so any string is
    // accepted; Niagara rejects an invalid slot name with an exception.
    if (entry(name) != null) throw new DuplicateSlotException(name);
    // A value that already has a parent is copied here and the copy is added; Niagara instead
    // throws AlreadyParentedException for a parented complex value.
    if (value instanceof BComplex && ((BComplex)value).parent != null) value = value.newCopy();
    if (value instanceof BComponent)
    {
      BComponent kid = (BComponent)value;
      if (!kid.isParentLegal(this)) throw new IllegalParentException(kid.getType() + " not allowed under " + getType());
      if (!isChildLegal(kid)) throw new IllegalChildException(kid.getType() + " not allowed under " + getType());
    }
    Property p = new Property(flags, null, facets);
    p.name = name.intern();
    p.dynamic = true;
    entries().add(new Entry(p, value, flags, p.facets));
    if (value instanceof BComplex) ((BComplex)value).parent(this, p);
    if (value instanceof BComponent && isMounted()) ((BComponent)value).mount();
    if (value instanceof BLink && isMounted()) ((BLink)value).activate();
    if (isRunning() && value instanceof BComponent) ((BComponent)value).start();
    if (isMounted()) added(p, cx);
    event(BComponentEvent.PROPERTY_ADDED, p, cx);
    return p;
  }

  public void remove(String name) { remove(getProperty(name), null); }
  public void remove(Property p) { remove(p, null); }
  public void remove(String name, Context cx) { remove(getProperty(name), cx); }
  public void remove(Property p, Context cx)
  {
    Entry e = entry(p);
    if (e == null) throw new NoSuchSlotException(p == null ? "null" : p.getName());
    if (!e.slot.dynamic) throw new BajaRuntimeException("Cannot remove frozen slot " + p.getName());
    BValue old = e.value;
    if (old instanceof BLink) ((BLink)old).deactivate();
    if (old instanceof BComponent) { ((BComponent)old).stop(); ((BComponent)old).unmount(); }
    entries().remove(e);
    if (old instanceof BComplex) ((BComplex)old).parent = null;
    if (isMounted()) removed((Property)e.slot, old, cx);
    event(BComponentEvent.PROPERTY_REMOVED, (Property)e.slot, cx);
  }

  /** Removes every dynamic property. */
  public void removeAll() { for (Property p : getDynamicPropertiesArray()) remove(p, null); }

  public void rename(Property p, String newName) { rename(p, newName, null); }
  public void rename(Property p, String newName, Context cx)
  {
    Entry e = entry(p);
    if (e == null || !e.slot.dynamic) throw new BajaRuntimeException("Cannot rename " + p);
    if (entry(newName) != null) throw new DuplicateSlotException(newName);
    String old = e.slot.name;
    e.slot.name = newName.intern();
    if (isMounted()) renamed((Property)e.slot, old, cx);
    event(BComponentEvent.PROPERTY_RENAMED, (Property)e.slot, cx);
  }

  public void reorder(Property[] order) { reorder(order, null); }
  public void reorder(Property[] order, Context cx)
  {
    List<Entry> all = entries();
    List<Entry> dyn = new ArrayList<>();
    for (Property p : order) { Entry e = entry(p); if (e != null && e.slot.dynamic && !dyn.contains(e)) dyn.add(e); }
    for (Entry e : all) if (e.slot.dynamic && !dyn.contains(e)) dyn.add(e);
    all.removeIf(e -> e.slot.dynamic);
    all.addAll(dyn);
    if (isMounted()) reordered(cx);
    event(BComponentEvent.PROPERTY_REORDERED, null, cx);
  }

  public void setFlags(Slot s, int flags, Context cx)
  {
    super.setFlags(s, flags, cx);
    if (isMounted()) flagsChanged(s, cx);
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot instanceof Property && cls.isInstance(e.value)) r.add((T)e.value);
    return r.toArray((T[])java.lang.reflect.Array.newInstance(cls, r.size()));
  }

////////////////////////////////////////////////////////////////
// Callbacks (made on components mounted in the station, running or not)
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void stationStarted() throws Exception {}
  public void atSteadyState() throws Exception {}
  public void changed(Property p, Context cx) {}
  public void added(Property p, Context cx) {}
  public void removed(Property p, BValue oldValue, Context cx) {}
  public void renamed(Property p, String oldName, Context cx) {}
  public void reordered(Context cx) {}
  public void flagsChanged(Slot s, Context cx) {}
  public void clockChanged(BRelTime shift) {}
  public void subscribed() {}
  public void unsubscribed() {}
  public boolean isParentLegal(BComponent parent) { return true; }
  public boolean isChildLegal(BComponent child) { return true; }
  public BValue getActionParameterDefault(Action a) { return a.def == null ? null : a.def.newCopy(); }

////////////////////////////////////////////////////////////////
// Lifecycle (driven by the station)
////////////////////////////////////////////////////////////////

  public final boolean isRunning() { return running; }
  public final boolean isMounted() { return mounted; }

  /** Starts this subtree: services first, then started() parent before children. */
  public final void start()
  {
    if (running || !mounted) return;
    if (this instanceof BAbstractService) call(() -> ((BAbstractService)this).serviceStarted());
    running = true;
    call(this::started);
    for (BComponent k : getChildComponents()) k.start();
  }

  public final void stop()
  {
    if (!running) return;
    for (BComponent k : getChildComponents()) k.stop();
    running = false;
    call(this::stopped);
    if (this instanceof BAbstractService) call(() -> ((BAbstractService)this).serviceStopped());
  }

  public final void fireStationStarted()
  {
    if (!running) return;
    call(this::stationStarted);
    for (BComponent k : getChildComponents()) k.fireStationStarted();
  }

  public final void fireSteadyState()
  {
    if (!running) return;
    call(this::atSteadyState);
    for (BComponent k : getChildComponents()) k.fireSteadyState();
  }

  public final void fireClockChanged(BRelTime shift)
  {
    if (!running) return;
    clockChanged(shift);
    for (BComponent k : getChildComponents()) k.fireClockChanged(shift);
  }

  interface Call { void run() throws Exception; }

  static void call(Call c)
  {
    try { c.run(); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new BajaRuntimeException(e.toString(), e); }
  }

  /** Gives this subtree handles and activates its links. */
  public final void mount()
  {
    if (mounted) return;
    mounted = true;
    synchronized (handles) { handle = ++lastHandle; handles.put(handle, this); }
    for (BComponent k : getChildComponents()) k.mount();
    for (BLink l : getChildren(BLink.class)) l.activate();
  }

  final void unmount()
  {
    if (!mounted) return;
    for (BComponent k : getChildComponents()) k.unmount();
    for (BLink l : getChildren(BLink.class)) l.deactivate();
    mounted = false;
    synchronized (handles) { handles.remove(handle); }
  }

  public static BComponent forHandle(int h) { synchronized (handles) { return handles.get(h); } }

////////////////////////////////////////////////////////////////
// Changes, links and subscribers
////////////////////////////////////////////////////////////////

  void propertyChanged(Property p, Context cx)
  {
    if (mounted) changed(p, cx);
    if (running) propagate(p, cx);
    event(BComponentEvent.PROPERTY_CHANGED, p, cx);
  }

  /** Carries the property's value along the links that start at it. */
  public final void propagate(Slot s, Context cx)
  {
    if (depth > 64) throw new BajaRuntimeException("link loop at " + getSlotPath() + "." + s.getName());
    depth++;
    try
    {
      for (BLink l : knobs) if (l.sourceSlot() == s.getName() && l.isActive()) l.propagate(get((Property)s), cx);
    }
    finally { depth--; }
  }

  public BValue fire(Topic t, BValue event, Context cx)
  {
    if (!running) return null;
    for (BLink l : knobs) if (l.sourceSlot() == t.getName() && l.isActive()) l.propagate(event, cx);
    event(BComponentEvent.TOPIC_FIRED, t, cx);
    return null;
  }

  public void fire(Topic t) { fire(t, null, null); }

  /** The links into the slot of this component. */
  public BLink[] getLinks(Slot s)
  {
    List<BLink> r = new ArrayList<>();
    for (BLink l : getChildren(BLink.class)) if (s == null || l.getTargetSlotName().equals(s.getName())) r.add(l);
    return r.toArray(new BLink[0]);
  }

  public BLink[] getLinks() { return getLinks(null); }

  public boolean isLinkTarget(Slot s) { return getLinks(s).length > 0; }

  /** The links that start at this component (its knobs). */
  public BLink[] getKnobs() { return knobs.toArray(new BLink[0]); }

  void addKnob(BLink l) { if (!knobs.contains(l)) knobs.add(l); }
  void removeKnob(BLink l) { knobs.remove(l); }

  void subscribe(Subscriber s) { if (!subscribers.contains(s)) { subscribers.add(s); if (subscribers.size() == 1) subscribed(); } }
  void unsubscribe(Subscriber s) { if (subscribers.remove(s) && subscribers.isEmpty()) unsubscribed(); }

  public boolean isSubscribed() { return !subscribers.isEmpty() || !knobs.isEmpty() || leased; }

  public void lease() { leased = true; }
  /**
   * Depth and time are ignored in this stub: only this component is marked leased, and the lease
   * never ends; Niagara also leases descendants down to the given depth, and its leases expire
   * after a lease time.
   */
  public void lease(int depth) { lease(); }
  public void lease(int depth, long time) { lease(); }
  public static void lease(BComponent[] comps, int depth) { for (BComponent c : comps) c.lease(depth); }

  /** A cut waiting for its paste; this host moves components at once, so never. */
  public boolean isPendingMove() { return false; }

  void event(int id, Slot s, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent e = new BComponentEvent(id, this, s, cx);
    for (Subscriber sub : subscribers) sub.deliver(e);
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue invoke(Action a, BValue arg) { return invoke(a, arg, null); }

  public BValue invoke(Action a, BValue arg, Context cx)
  {
    Entry e = entry(a);
    if (e == null) throw new NoSuchSlotException(a == null ? "null" : a.getName());
    if ((e.flags & Flags.ASYNC) != 0 || (a.flags & Flags.ASYNC) != 0)
    {
      IFuture f = post(a, arg, cx);
      if (mounted) BComponentSpace.STATION.audit(this, a, arg, cx);
      if (f != null) return null;
      return null;
    }
    BValue r = doInvoke(a, arg, cx);
    if (mounted) BComponentSpace.STATION.audit(this, a, arg, cx);
    return r;
  }

  /** Queues an async action; the default runs it at once. */
  public IFuture post(Action a, BValue arg, Context cx)
  {
    doInvoke(a, arg, cx);
    return null;
  }

  /** Calls doName(), doName(arg), doName(arg, cx) or doName(cx). */
  public BValue doInvoke(Action a, BValue arg, Context cx)
  {
    String n = a.getName();
    String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    if (arg == null && a.def != null) arg = getActionParameterDefault(a);
    Method best = null;
    Object[] args = null;
    for (Method x : methods.computeIfAbsent(getClass().getName() + "." + m, k -> named(getClass(), m)))
    {
      Class<?>[] p = x.getParameterTypes();
      Object[] as = null;
      if (p.length == 0) as = new Object[0];
      else if (p.length == 1 && p[0] == Context.class) as = new Object[] { cx };
      else if (p.length == 1 && (arg == null || p[0].isInstance(arg))) as = new Object[] { arg };
      else if (p.length == 2 && p[1] == Context.class && (arg == null || p[0].isInstance(arg))) as = new Object[] { arg, cx };
      if (as != null && (best == null || as.length > args.length)) { best = x; args = as; }
    }
    if (best == null) throw new BajaRuntimeException("No method " + m + " on " + getType());
    try
    {
      Object r = best.invoke(this, args);
      event(BComponentEvent.ACTION_INVOKED, a, cx);
      for (BLink l : knobs) if (l.sourceSlot() == a.getName() && l.isActive()) l.propagate(arg, cx);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException ex)
    {
      Throwable t = ex.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (IllegalAccessException ex) { throw new BajaRuntimeException(ex.toString(), ex); }
  }

  private static Method[] named(Class<?> c, String name)
  {
    List<Method> r = new ArrayList<>();
    for (Method x : c.getMethods()) if (x.getName().equals(name)) r.add(x);
    return r.toArray(new Method[0]);
  }

  private static final Map<String, Method[]> methods = new java.util.concurrent.ConcurrentHashMap<>();

////////////////////////////////////////////////////////////////
// Naming
////////////////////////////////////////////////////////////////

  public SlotPath getSlotPath()
  {
    if (!mounted) return null;
    List<String> names = new ArrayList<>();
    for (BComplex c = this; c != null && c.parent != null; c = c.parent) names.add(0, c.getName());
    return new SlotPath("slot", "/" + String.join("/", names));
  }

  public BOrd getSlotPathOrd() { SlotPath p = getSlotPath(); return p == null ? BOrd.NULL : BOrd.make(p.toString()); }
  public BOrd getHandleOrd() { return BOrd.make("station:|h:" + Integer.toHexString(handle)); }
  public Object getHandle() { return Integer.toHexString(handle); }
  public BOrd getNavOrd() { SlotPath p = getSlotPath(); return p == null ? BOrd.NULL : BOrd.make("station:|" + p); }
  public BOrd getOrdInSession() { return getNavOrd(); }
  /**
   * This stub returns the same station-relative ord as getNavOrd; in Niagara the absolute ord also
   * names the host and session that lead to the station.
   */
  public BOrd getAbsoluteOrd() { return getNavOrd(); }

  public BComponentSpace getComponentSpace() { return mounted ? BComponentSpace.STATION : null; }
  public javax.baja.naming.BISession getSession() { return mounted ? javax.baja.naming.BISession.STATION : null; }

  public javax.baja.category.BCategoryMask getCategoryMask() { return categoryMask; }
  public void setCategoryMask(javax.baja.category.BCategoryMask mask, Context cx) { categoryMask = mask; }

  public AgentList getAgents() { return getType().getAgents(null); }
  public AgentList getAgents(Context cx) { return getType().getAgents(cx); }

  public String toString(Context cx) { String n = getName(); return n == null ? getType().toString() : n; }

  /** A slot's display name: its format in the displayNames name map, else its unescaped name. */
  public String getDisplayName(Slot s, Context cx)
  {
    BValue m = get("displayNames");
    BFormat f = m instanceof BNameMap && s != null ? ((BNameMap)m).get(s.getName()) : null;
    return f == null ? super.getDisplayName(s, cx) : f.format(this, cx);
  }

  public void setFacets(Slot s, BFacets facets) { setFacets(s, facets, null); }
  public void setFacets(Slot s, BFacets facets, Context cx) { Entry e = entry(s); if (e != null) e.facets = facets == null ? BFacets.NULL : facets; }

  /** Direct tags: dynamic properties named dictionary:name (escaped, e.g. hs$3azone) that hold a data value; then those the tag dictionaries imply. */
  public Tags tags()
  {
    List<Tag> r = new ArrayList<>();
    for (Property p : getDynamicPropertiesArray())
    {
      String n = SlotPath.unescape(p.getName());
      int c = n.indexOf(':');
      if (c > 0 && get(p) instanceof BIDataValue) r.add(new Tag(Id.newId(n.substring(0, c), n.substring(c + 1)), (BIDataValue)get(p)));
    }
    r.addAll(BTagDictionaryService.implied(this));
    return () -> r;
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private static final Map<Integer, BComponent> handles = new HashMap<>();
  private static int lastHandle;
  private static int depth;

  private final List<BLink> knobs = new CopyOnWriteArrayList<>();
  private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
  private volatile boolean running;
  private volatile boolean mounted;
  private boolean leased;
  private javax.baja.category.BCategoryMask categoryMask = javax.baja.category.BCategoryMask.NULL;
  private int handle;
}
