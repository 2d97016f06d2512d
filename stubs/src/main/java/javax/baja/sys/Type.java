// Stand-in for the host framework's API: a registered type: module:Name, its class, slots and agents.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentList;
import javax.baja.registry.ModuleInfo;
import javax.baja.registry.TypeInfo;
import javax.baja.util.BTypeSpec;

public final class Type
{
  Type(Class<?> cls, String module)
  {
    this.cls = cls;
    this.module = module;
    String n = cls.getSimpleName();
    this.name = n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  public String getModuleName() { return module; }
  public ModuleInfo getModule() { return new ModuleInfo(module); }
  public String getTypeName() { return name; }
  public BTypeSpec getTypeSpec() { return BTypeSpec.make(module, name); }
  public TypeInfo getTypeInfo() { return new TypeInfo(this); }
  public Class<?> getTypeClass() { return cls; }
  public Class<?> getJavaClass() { return cls; }
  /**
   * The context is ignored here and the bare type name is returned, whereas the platform looks up
   * a display name from the module's lexicon for the context's language.
   */
  public String getDisplayName(Context cx) { return name; }
  /**
   * Every type gets the null icon in this stub, whereas the platform gives each type its own icon.
   */
  public BIcon getIcon(Context cx) { return BIcon.NULL; }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }
  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }
  public boolean isInterface() { return cls.isInterface(); }
  public boolean isComponent() { return BComponent.class.isAssignableFrom(cls); }
  public boolean isSimple() { return BSimple.class.isAssignableFrom(cls); }
  public boolean isComplex() { return BComplex.class.isAssignableFrom(cls); }
  public boolean isValue() { return BValue.class.isAssignableFrom(cls); }
  public boolean isEnum() { return BEnum.class.isAssignableFrom(cls); }

  /** A new instance: the default of a simple, the INSTANCE of a singleton, else a new object. */
  public BObject getInstance()
  {
    for (String f : new String[]{"INSTANCE", "DEFAULT", "NULL"})
    {
      try
      {
        Field fld = cls.getField(f);
        if (Modifier.isStatic(fld.getModifiers()) && cls.isInstance(fld.get(null)) && (isSimple() || f.equals("INSTANCE")))
          return (BObject)fld.get(null);
      }
      catch (Exception ignore) { }
    }
    try
    {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot instantiate " + this + ": " + e, e);
    }
  }

  public AgentList getAgents(Context cx) { return Sys.getRegistry().agentsOf(this); }

  /** The frozen slots: the static slot fields of the class and its superclasses, in declaration order. */
  public synchronized Slot[] getSlots()
  {
    if (slots == null)
    {
      List<Slot> list = new ArrayList<>();
      List<Class<?>> chain = new ArrayList<>();
      for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
      for (Class<?> c : chain)
      {
        for (Field f : c.getDeclaredFields())
        {
          if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
          try
          {
            f.setAccessible(true);
            Slot s = (Slot)f.get(null);
            if (s == null || s.owner != c) continue;
            if (s.name == null) s.name = f.getName();
            list.removeIf(o -> o.getName().equals(s.getName()));
            list.add(s);
          }
          catch (Exception ignore) { }
        }
      }
      slots = list.toArray(new Slot[0]);
    }
    return slots;
  }

  public Property[] getProperties()
  {
    List<Property> l = new ArrayList<>();
    for (Slot s : getSlots()) if (s instanceof Property) l.add((Property)s);
    return l.toArray(new Property[0]);
  }

  public Slot getSlot(String name)
  {
    for (Slot s : getSlots()) if (s.getName().equals(name)) return s;
    return null;
  }

  public String toString() { return module + ":" + name; }

  final Class<?> cls;
  final String module;
  final String name;
  private Slot[] slots;
}
