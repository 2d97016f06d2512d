// Stand-in for the host framework's API: a column of a manager's table: how a row's value is read
// from, and written to, the row's component.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  public static final int EDITABLE = 1;
  public static final int UNSEEN = 2;

  protected MgrColumn(String name, int flags) { this.name = name; this.flags = flags; }

  public String getDisplayName() { return name; }
  public int getFlags() { return flags; }
  public boolean isEditable() { return (flags & EDITABLE) != 0; }

  /** The value shown in this column for the row's component. */
  public abstract Object get(Object row);

  /** Writes an edited value into a new or edited component. */
  public void set(BComponent target, BValue value) {}

  public String toString(Object row)
  {
    Object v = get(row);
    return v == null ? "" : v.toString();
  }

  private final String name;
  private final int flags;

////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

  /** The component's slot name. */
  public static class Name extends MgrColumn
  {
    public Name() { this(0); }
    public Name(int flags) { super("Name", flags); }
    public Object get(Object row) { return ((BComponent)row).getName(); }
  }

  /** The component's slot path. */
  public static class Path extends MgrColumn
  {
    public Path() { this(0); }
    public Path(int flags) { super("Path", flags); }
    public Object get(Object row) { return ((BComponent)row).getSlotPath(); }
  }

  /** The component's type. */
  public static class Type extends MgrColumn
  {
    public Type() { this(0); }
    public Type(int flags) { super("Type", flags); }
    public Object get(Object row) { return ((BComponent)row).getType(); }
  }

  /** The component's text. */
  public static class ToString extends MgrColumn
  {
    public ToString(String name, int flags) { super(name, flags); }
    public Object get(Object row) { return row == null ? null : row.toString(); }
  }

  /** A property of the component. */
  public static class Prop extends MgrColumn
  {
    public Prop(Property prop) { this(prop, 0); }
    public Prop(Property prop, int flags) { this(prop.getName(), prop, flags); }
    public Prop(String name, Property prop, int flags) { super(name, flags); this.prop = prop; }
    public Property getProperty() { return prop; }
    public Object get(Object row) { return row instanceof BComplex ? ((BComplex)row).get(prop) : null; }
    public void set(BComponent target, BValue value) { target.set(prop, value); }
    private final Property prop;
  }

  /** A property reached through a path of properties (e.g. proxyExt, objectId). */
  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path, int flags) { this(path[path.length - 1].getName(), path, flags); }
    public PropPath(String name, Property[] path, int flags) { super(name, flags); this.path = path; }
    public Object get(Object row)
    {
      BObject o = (BObject)row;
      for (Property p : path)
      {
        if (!(o instanceof BComplex) || ((BComplex)o).getSlot(p.getName()) == null) return null;
        o = ((BComplex)o).get(p.getName());
      }
      return o;
    }
    public void set(BComponent target, BValue value)
    {
      BComplex o = target;
      for (int i = 0; i < path.length - 1; i++)
      {
        BValue v = o.get(path[i].getName());
        if (!(v instanceof BComplex)) return;
        o = (BComplex)v;
      }
      if (o.getSlot(path[path.length - 1].getName()) != null) o.set(path[path.length - 1].getName(), value);
    }
    private final Property[] path;
  }

  static String text(Object v) { return v instanceof BString ? ((BString)v).getString() : String.valueOf(v); }
}
