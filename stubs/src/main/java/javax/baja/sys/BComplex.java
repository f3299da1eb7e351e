// Stand-in for the Niagara host: a value made of slots (frozen from static fields, plus dynamic ones).
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public abstract class BComplex extends BValue
{

////////////////////////////////////////////////////////////////
// Slot declarations
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return new Property(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return new Property(flags, BFloat.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets); }
  protected static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Action newAction(int flags, BValue def, BFacets facets) { return new Action(flags, def, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  static final class Entry
  {
    Entry(Slot slot, BValue value, int flags, BFacets facets) { this.slot = slot; this.value = value; this.flags = flags; this.facets = facets; }
    final Slot slot;
    BValue value;
    int flags;
    BFacets facets;
  }

  final synchronized List<Entry> entries()
  {
    if (entries == null)
    {
      entries = new ArrayList<>();
      for (Slot s : getType().frozen())
      {
        BValue v = null;
        if (s instanceof Property)
        {
          v = ((Property)s).def;
          if (v != null) v = v.newCopy();
          if (v instanceof BComplex) ((BComplex)v).parent(this, (Property)s);
        }
        entries.add(new Entry(s, v, s.flags, s.facets));
      }
    }
    return entries;
  }

  final Entry entry(Slot s)
  {
    if (s == null) return null;
    for (Entry e : entries()) if (e.slot == s || e.slot.name == s.name) return e;
    return null;
  }

  final Entry entry(String name)
  {
    for (Entry e : entries()) if (e.slot.name.equals(name)) return e;
    return null;
  }

  public Slot getSlot(String name) { Entry e = entry(name); return e == null ? null : e.slot; }
  public Property getProperty(String name) { Slot s = getSlot(name); return s instanceof Property ? (Property)s : null; }
  public Action getAction(String name) { Slot s = getSlot(name); return s instanceof Action ? (Action)s : null; }
  public Topic getTopic(String name) { Slot s = getSlot(name); return s instanceof Topic ? (Topic)s : null; }

  public Slot[] getSlotsArray()
  {
    List<Slot> r = new ArrayList<>();
    for (Entry e : entries()) r.add(e.slot);
    return r.toArray(new Slot[0]);
  }

  public Property[] getPropertiesArray()
  {
    List<Property> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot instanceof Property) r.add((Property)e.slot);
    return r.toArray(new Property[0]);
  }

  public Property[] getDynamicPropertiesArray()
  {
    List<Property> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot instanceof Property && e.slot.dynamic) r.add((Property)e.slot);
    return r.toArray(new Property[0]);
  }

  public SlotCursor<Property> getProperties() { return new SlotCursor<>(this, getPropertiesArray()); }

  public int getFlags(Slot s) { Entry e = entry(s); return e == null ? 0 : e.flags; }

  public void setFlags(Slot s, int flags) { setFlags(s, flags, null); }
  public void setFlags(Slot s, int flags, Context cx) { Entry e = entry(s); if (e != null) e.flags = flags; }

  public BFacets getSlotFacets(Slot s) { Entry e = entry(s); return e == null ? BFacets.DEFAULT : e.facets; }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(Property p) { Entry e = entry(p); return e == null ? null : e.value; }
  public BValue get(String name) { Entry e = entry(name); return e == null ? null : e.value; }

  public void set(String name, BValue v) { set(name, v, null); }
  public void set(String name, BValue v, Context cx)
  {
    Property p = getProperty(name);
    if (p == null) throw new NoSuchSlotException(name);
    set(p, v, cx);
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(Property p, BValue v, Context cx)
  {
    Entry e = entry(p);
    if (e == null) throw new NoSuchSlotException(p.getName());
    if (v == null) throw new NullPointerException("null value for " + p.getName());
    BValue old = e.value;
    if (old == v) return;
    if (old != null && old.isSimple() && v.isSimple() && old.equals(v) && old.getType() == v.getType()) return;
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      if (c.parent != null && c.parent != this) v = c = (BComplex)c.newCopy();
      c.parent(this, (Property)e.slot);
    }
    if (old instanceof BComponent) { ((BComponent)old).stop(); ((BComponent)old).unmount(); }
    if (old instanceof BComplex) ((BComplex)old).parent = null;
    e.value = v;
    if (v instanceof BComponent && this instanceof BComponent && ((BComponent)this).isMounted())
    {
      ((BComponent)v).mount();
      if (((BComponent)this).isRunning()) ((BComponent)v).start();
    }
    propertyChanged((Property)e.slot, cx);
  }

  /** Called after a property of this complex changed; a struct hands the change on to its component. */
  void propertyChanged(Property p, Context cx)
  {
    if (parent != null) parent.propertyChanged(propInParent, cx);
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public long getLong(Property p) { return ((BNumber)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BNumber)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public String getString(Property p) { BValue v = get(p); return v instanceof BString ? ((BString)v).getString() : String.valueOf(v); }

  public void setBoolean(Property p, boolean v) { set(p, BBoolean.make(v), null); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v) { set(p, BInteger.make(v), null); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v) { set(p, BLong.make(v), null); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setDouble(Property p, double v) { set(p, BDouble.make(v), null); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v) { set(p, BString.make(v), null); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  public boolean equivalent(Object o)
  {
    if (!(o instanceof BComplex) || ((BComplex)o).getType() != getType()) return false;
    BComplex c = (BComplex)o;
    List<Entry> a = entries(), b = c.entries();
    if (a.size() != b.size()) return false;
    for (int i = 0; i < a.size(); i++)
    {
      Entry x = a.get(i), y = b.get(i);
      if (x.slot.name != y.slot.name) return false;
      if (x.value == null ? y.value != null : (x.value instanceof BComplex ? !((BComplex)x.value).equivalent(y.value) : !x.value.equals(y.value))) return false;
    }
    return true;
  }

  public BValue newCopy()
  {
    BComplex c = (BComplex)getType().getInstance();
    copyInto(c);
    return c;
  }

  void copyInto(BComplex c)
  {
    for (Entry e : entries())
    {
      if (!(e.slot instanceof Property)) continue;
      BValue v = e.value == null ? null : e.value.newCopy();
      Entry t = c.entry(e.slot.name);
      if (t == null)
      {
        Property p = new Property(e.flags, null, e.facets);
        p.name = e.slot.name;
        p.dynamic = true;
        t = new Entry(p, null, e.flags, e.facets);
        c.entries().add(t);
      }
      if (v instanceof BComplex) ((BComplex)v).parent(c, (Property)t.slot);
      t.value = v;
      t.flags = e.flags;
      t.facets = e.facets;
    }
  }

  public void loadSlots() { entries(); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  void parent(BComplex parent, Property p) { this.parent = parent; this.propInParent = p; }

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.name; }

  public String getDisplayName(Context cx)
  {
    String n = getName();
    return n == null ? getType().getTypeName() : javax.baja.naming.SlotPath.unescape(n);
  }

  /**
   * Here the display name is only the unescaped slot name and the context is ignored, whereas
   * Niagara also looks up display-name facets and lexicon entries.
   */
  public String getDisplayName(Slot s, Context cx) { return javax.baja.naming.SlotPath.unescape(s.getName()); }

  /** The nearest component at or above this complex. */
  public BComponent getParentComponent()
  {
    for (BComplex c = this; c != null; c = c.parent) if (c instanceof BComponent) return (BComponent)c;
    return null;
  }

  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    for (Entry e : entries())
    {
      if (!(e.slot instanceof Property) || e.value == null) continue;
      if (sb.length() > 0) sb.append(' ');
      sb.append(e.slot.name).append('=').append(e.value.toString(cx));
    }
    return sb.toString();
  }

  public String toString() { return toString(null); }

  BComplex parent;
  Property propInParent;
  private List<Entry> entries;
}
