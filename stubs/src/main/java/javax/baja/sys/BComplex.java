// Stand-in for the host framework's API: a value made of slots: frozen ones from static fields, dynamic ones added at run time.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

public abstract class BComplex extends BValue
{
  //////////////////////////////////////////////////////////////// slot factories

  private static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass)
        .filter(c -> c != BComplex.class && c != BComponent.class && c != BStruct.class).findFirst().orElse(null));
  }

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets, caller()); }
  protected static Property newProperty(int flags, BValue def) { return new Property(null, flags, def, null, caller()); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(null, flags, BBoolean.make(def), facets, caller()); }
  protected static Property newProperty(int flags, boolean def) { return new Property(null, flags, BBoolean.make(def), null, caller()); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(null, flags, BInteger.make(def), facets, caller()); }
  protected static Property newProperty(int flags, int def) { return new Property(null, flags, BInteger.make(def), null, caller()); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return new Property(null, flags, BLong.make(def), facets, caller()); }
  protected static Property newProperty(int flags, long def) { return new Property(null, flags, BLong.make(def), null, caller()); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return new Property(null, flags, BFloat.make(def), facets, caller()); }
  protected static Property newProperty(int flags, float def) { return new Property(null, flags, BFloat.make(def), null, caller()); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(null, flags, BDouble.make(def), facets, caller()); }
  protected static Property newProperty(int flags, double def) { return new Property(null, flags, BDouble.make(def), null, caller()); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(null, flags, BString.make(def), facets, caller()); }
  protected static Property newProperty(int flags, String def) { return new Property(null, flags, BString.make(def), null, caller()); }

  //////////////////////////////////////////////////////////////// slot table

  private final class Entry
  {
    Entry(Slot slot, BValue value, int flags, BFacets facets) { this.slot = slot; this.value = value; this.flags = flags; this.facets = facets; }
    Slot slot; BValue value; int flags; BFacets facets;
  }

  private synchronized List<Entry> table()
  {
    if (entries == null)
    {
      entries = new ArrayList<>();
      byName = new HashMap<>();
      for (Slot s : Sys.loadType(getClass()).getSlots())
      {
        BValue v = null;
        if (s instanceof Property)
        {
          BValue def = ((Property)s).def;
          v = def instanceof BComplex ? def.newCopy(true) : def;
        }
        Entry e = new Entry(s, v, s.flags, s.facets);
        entries.add(e);
        byName.put(s.getName(), e);
        if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = (Property)s; }
      }
    }
    return entries;
  }

  private synchronized Entry entry(Slot slot)
  {
    table();
    if (slot == null) return null;
    Entry e = byName.get(slot.getName());
    return e;
  }

  private synchronized Entry entry(String name)
  {
    table();
    return byName.get(name);
  }

  //////////////////////////////////////////////////////////////// access

  public Slot getSlot(String name) { Entry e = entry(name); return e == null ? null : e.slot; }
  public Property getProperty(String name) { Slot s = getSlot(name); return s instanceof Property ? (Property)s : null; }
  public Action getAction(String name) { Slot s = getSlot(name); return s instanceof Action ? (Action)s : null; }

  public synchronized SlotCursor<Slot> getSlots()
  {
    List<Slot> l = new ArrayList<>();
    for (Entry e : table()) l.add(e.slot);
    return new SlotCursor<>(this, l);
  }

  public synchronized SlotCursor<Property> getProperties()
  {
    List<Property> l = new ArrayList<>();
    for (Entry e : table()) if (e.slot instanceof Property) l.add((Property)e.slot);
    return new SlotCursor<>(this, l);
  }

  public synchronized Property[] getPropertiesArray()
  {
    List<Property> l = new ArrayList<>();
    for (Entry e : table()) if (e.slot instanceof Property) l.add((Property)e.slot);
    return l.toArray(new Property[0]);
  }

  public synchronized Property[] getFrozenPropertiesArray()
  {
    List<Property> l = new ArrayList<>();
    for (Entry e : table()) if (e.slot instanceof Property && e.slot.isFrozen()) l.add((Property)e.slot);
    return l.toArray(new Property[0]);
  }

  public synchronized Property[] getDynamicPropertiesArray()
  {
    List<Property> l = new ArrayList<>();
    for (Entry e : table()) if (e.slot instanceof Property && e.slot.isDynamic()) l.add((Property)e.slot);
    return l.toArray(new Property[0]);
  }

  public BValue get(Property p)
  {
    Entry e = entry(p);
    if (e == null) throw new NoSuchSlotException(p == null ? "null" : p.getName());
    return e.value;
  }

  public BValue get(String name)
  {
    Entry e = entry(name);
    return e == null || !(e.slot instanceof Property) ? null : e.value;
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(String name, BValue v) { set(name, v, null); }

  public void set(String name, BValue v, Context cx)
  {
    Property p = getProperty(name);
    if (p == null) throw new NoSuchSlotException(name);
    set(p, v, cx);
  }

  public void set(Property p, BValue v, Context cx)
  {
    Entry e = entry(p);
    if (e == null) throw new NoSuchSlotException(p == null ? "null" : p.getName());
    BValue old;
    synchronized (this)
    {
      old = e.value;
      if (old == v) return;
      if (old instanceof BComplex && ((BComplex)old).parent == this) { ((BComplex)old).parent = null; ((BComplex)old).propInParent = null; }
      adopt(v, (Property)e.slot);
      e.value = v;
      if (e.slot.isDynamic()) ((Property)e.slot).def = v;
      if (e.slot instanceof com.tridium.sys.schema.NProperty) ((com.tridium.sys.schema.NProperty)e.slot).value = v;
    }
    if (old instanceof BComponent) ((BComponent)old).unmounted();
    if (v instanceof BComponent) ((BComponent)v).mounted();
    fireChanged((Property)e.slot, cx);
  }

  void adopt(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      if (c.parent != null && c.parent != this && c.propInParent != null) c.parent.detach(c.propInParent);
      c.parent = this;
      c.propInParent = p;
    }
  }

  void detach(Property p) { Entry e = entry(p); if (e != null) { synchronized (this) { e.value = null; } } }

  /** Called after a property of this complex changed; a struct passes it on to its parent. */
  void fireChanged(Property p, Context cx)
  {
    if (parent != null && propInParent != null) parent.fireChanged(propInParent, cx);
  }

  /**
   * A value that is not a BIBoolean is parsed from its text here, which gives false for most
   * values; the framework casts instead and fails on a wrong type.
   */
  public boolean getBoolean(Property p) { BValue v = get(p); return v instanceof BIBoolean ? ((BIBoolean)v).getBoolean() : Boolean.parseBoolean(String.valueOf(v)); }
  public int getInt(Property p) { return (int)number(get(p)); }
  public long getLong(Property p) { return (long)number(get(p)); }
  public float getFloat(Property p) { return (float)number(get(p)); }
  public double getDouble(Property p) { return number(get(p)); }
  public String getString(Property p) { BValue v = get(p); return v instanceof BString ? ((BString)v).getString() : v == null ? null : v.toString(); }

  /**
   * Falls back to parsing the value's text, so a mismatched type yields a number or a
   * NumberFormatException here, where the framework's typed getters cast and fail on a wrong type.
   */
  private static double number(BValue v)
  {
    if (v instanceof BNumber) return ((BNumber)v).getDouble();
    if (v instanceof BINumeric) return ((BINumeric)v).getNumeric();
    if (v instanceof BEnum) return ((BEnum)v).getOrdinal();
    return Double.parseDouble(String.valueOf(v));
  }

  public void setBoolean(Property p, boolean v) { set(p, BBoolean.make(v), null); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v) { set(p, BInteger.make(v), null); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setDouble(Property p, double v) { set(p, BDouble.make(v), null); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v) { set(p, BString.make(v), null); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  public int getFlags(Slot s) { Entry e = entry(s); return e == null ? 0 : e.flags; }
  public void setFlags(Slot s, int flags) { setFlags(s, flags, null); }
  /**
   * Only stores the flags and leaves the context unused; no flags-changed callback or event
   * reaches subscribers, as it does in the framework.
   */
  public void setFlags(Slot s, int flags, Context cx) { Entry e = entry(s); if (e != null) e.flags = flags; }
  public BFacets getFacets(Slot s) { Entry e = entry(s); return e == null ? BFacets.NULL : e.facets; }
  public void setFacets(Slot s, BFacets f) { setFacets(s, f, null); }
  /**
   * Only stores the facets, with no facets-changed event as in the framework; null is stored as
   * BFacets.NULL.
   */
  public void setFacets(Slot s, BFacets f, Context cx) { Entry e = entry(s); if (e != null) e.facets = f == null ? BFacets.NULL : f; }
  /** A slot's display name: the one this complex keeps for it in its displayNames map, else its unescaped name. */
  public String getDisplayName(Slot s, Context cx)
  {
    if (s == null) return null;
    BValue names = s.getName().equals("displayNames") ? null : get("displayNames");
    BFormat f = names instanceof BNameMap ? ((BNameMap)names).get(s.getName()) : null;
    return f == null ? SlotPath.unescape(s.getName()) : f.format(this, cx);
  }

  //////////////////////////////////////////////////////////////// dynamic slots (used by BComponent)

  synchronized Property addSlot(String name, BValue v, int flags, BFacets facets)
  {
    table();
    if (name == null) name = "x?";
    if (name.endsWith("?") || byName.containsKey(name))
    {
      if (!name.endsWith("?") ) throw new DuplicateSlotException(name);
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; byName.containsKey(name); i++) name = base + i;
    }
    Property p = new com.tridium.sys.schema.NProperty(name, flags, v, facets);
    adopt(v, p);
    Entry e = new Entry(p, v, flags, facets == null ? BFacets.NULL : facets);
    entries.add(e);
    byName.put(name, e);
    return p;
  }

  synchronized BValue removeSlot(Slot s)
  {
    Entry e = entry(s);
    if (e == null) return null;
    if (e.slot.isFrozen()) throw new BajaRuntimeException("Cannot remove frozen slot " + s);
    entries.remove(e);
    byName.remove(e.slot.getName());
    if (e.value instanceof BComplex && ((BComplex)e.value).parent == this) { ((BComplex)e.value).parent = null; ((BComplex)e.value).propInParent = null; }
    return e.value;
  }

  synchronized Property renameSlot(Property p, String newName)
  {
    Entry e = entry(p);
    if (e == null || e.slot.isFrozen()) throw new BajaRuntimeException("Cannot rename " + p);
    if (byName.containsKey(newName)) throw new DuplicateSlotException(newName);
    byName.remove(e.slot.getName());
    Property np = new Property(newName, e.flags, e.value, e.facets, null);
    e.slot = np;
    byName.put(newName, e);
    if (e.value instanceof BComplex) ((BComplex)e.value).propInParent = np;
    return np;
  }

  synchronized void reorderSlots(Property[] order)
  {
    List<Entry> dyn = new ArrayList<>();
    for (Property p : order) { Entry e = entry(p); if (e != null && e.slot.isDynamic()) dyn.add(e); }
    for (Entry e : new ArrayList<>(entries)) if (e.slot.isDynamic() && !dyn.contains(e)) dyn.add(e);
    entries.removeIf(e -> e.slot.isDynamic());
    entries.addAll(dyn);
  }

  //////////////////////////////////////////////////////////////// tree

  public BComplex getParent() { return parent; }

  public BComponent getParentComponent()
  {
    for (BComplex p = parent; p != null; p = p.parent) if (p instanceof BComponent) return (BComponent)p;
    return null;
  }

  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.getName(); }
  public String getDisplayName(Context cx) { return getName() == null ? getType().getTypeName() : parent == null ? SlotPath.unescape(getName()) : parent.getDisplayName(propInParent, cx); }

  public SlotPath getSlotPath()
  {
    if (this instanceof BStation) return new SlotPath("slot:/");
    if (parent == null || propInParent == null) return null;
    SlotPath pp = parent.getSlotPath();
    if (pp == null) return null;
    String b = pp.getBody();
    return new SlotPath("slot:" + (b.endsWith("/") ? b : b + "/") + getName());
  }

  public BOrd getSlotPathOrd()
  {
    SlotPath sp = getSlotPath();
    return sp == null ? BOrd.NULL : BOrd.make(sp.toString());
  }

  /**
   * These do nothing in this stub; in the framework they load and lease the slots of proxy
   * components reached over a connection.
   */
  public void loadSlots() { }
  public void lease() { }
  public void lease(int depth) { }

  //////////////////////////////////////////////////////////////// copy

  public BValue newCopy(boolean exact)
  {
    BComplex copy;
    try
    {
      Constructor<?> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      copy = (BComplex)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot copy " + getType() + ": " + e, e);
    }
    copy.copyFrom(this);
    return copy;
  }

  public void copyFrom(BComplex from)
  {
    for (Entry e : new ArrayList<>(from.table()))
    {
      if (!(e.slot instanceof Property)) continue;
      BValue v = e.value instanceof BComplex ? e.value.newCopy(true) : e.value;
      if (e.slot.isFrozen() && getSlot(e.slot.getName()) != null)
      {
        Entry mine = entry(e.slot.getName());
        synchronized (this) { adopt(v, (Property)mine.slot); mine.value = v; mine.flags = e.flags; mine.facets = e.facets; }
      }
      else if (e.slot.isDynamic() && getSlot(e.slot.getName()) == null)
      {
        addSlot(e.slot.getName(), v, e.flags, e.facets);
      }
    }
  }

  public boolean equivalent(Object o)
  {
    if (!(o instanceof BComplex) || o.getClass() != getClass()) return false;
    BComplex c = (BComplex)o;
    List<Entry> a = table(), b = c.table();
    if (a.size() != b.size()) return false;
    for (int i = 0; i < a.size(); i++)
    {
      Entry x = a.get(i), y = b.get(i);
      if (!x.slot.getName().equals(y.slot.getName())) return false;
      if (x.value == null ? y.value != null : !x.value.equivalent(y.value)) return false;
    }
    return true;
  }

  public String toString(Context cx) { return toString(); }

  private List<Entry> entries;
  private Map<String, Entry> byName;
  BComplex parent;
  Property propInParent;

  public void copyFrom(BComplex from, Context cx) { copyFrom(from); }
}
