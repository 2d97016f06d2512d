// Stand-in for the host framework's API: an iterable cursor over a complex's slots.
package javax.baja.sys;

import java.util.Iterator;
import java.util.List;

public class SlotCursor<T extends Slot> implements Iterable<T>
{
  SlotCursor(BComplex owner, List<T> slots) { this.owner = owner; this.slots = slots; }

  public boolean next() { return ++index < slots.size(); }
  /** Moves to the next property whose value is an instance of cls. */
  public boolean next(Class<?> cls) { while (next()) if (cls.isInstance(get())) return true; return false; }
  public T slot() { return slots.get(index); }
  public BValue get() { Slot s = slot(); return s instanceof Property ? owner.get((Property)s) : null; }
  public Property property() { return (Property)slot(); }
  public Action action() { return (Action)slot(); }
  public Iterator<T> iterator() { return slots.iterator(); }
  public int size() { return slots.size(); }
  public Property[] toArray() { return slots.stream().filter(s -> s instanceof Property).toArray(Property[]::new); }

  private final BComplex owner;
  private final List<T> slots;
  private int index = -1;
}
