// Stand-in for the host framework's API: a component: dynamic slots, life cycle, actions, topics, subscribers and handles.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.naming.BOrd;
import javax.baja.space.BComponentSpace;

public class BComponent extends BComplex implements javax.baja.nav.BINavNode
{
  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return TYPE; }

  protected static Action newAction(int flags, BValue argDefault, BFacets facets) { return new Action(flags, argDefault, facets, callerClass()); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets, callerClass()); }
  protected static Action newAction(int flags, BValue argDefault) { return new Action(flags, argDefault, null, callerClass()); }
  protected static Action newAction(int flags) { return new Action(flags, null, null, callerClass()); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets, callerClass()); }
  protected static Topic newTopic(int flags) { return new Topic(flags, null, callerClass()); }

  private static Class<?> callerClass()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c != BComponent.class).findFirst().orElse(null));
  }

  //////////////////////////////////////////////////////////////// dynamic slots

  public Property add(String name, BValue value) { return add(name, value, 0, null, null); }
  public Property add(String name, BValue value, int flags) { return add(name, value, flags, null, null); }
  public Property add(String name, BValue value, Context cx) { return add(name, value, 0, null, cx); }
  public Property add(String name, BValue value, int flags, Context cx) { return add(name, value, flags, null, cx); }
  public Property add(String name, BValue value, int flags, BFacets facets) { return add(name, value, flags, facets, null); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    // Adds without calling checkAdd, isParentLegal or isChildLegal, which the framework calls
    // before an add and which can veto it there.
    Property p = addSlot(name, value, flags, facets);
    if (value instanceof BComponent) ((BComponent)value).mounted();
    if (isRunning()) added(p, cx);
    notify(BComponentEvent.PROPERTY_ADDED, p, value, cx);
    if (value instanceof BComponent && isRunning()) ((BComponent)value).startTree();
    if (value instanceof BLink && isRunning()) activate((BLink)value);
    return p;
  }

  public void remove(String name) { remove(getSlot(name), null); }
  public void remove(String name, Context cx) { remove(getSlot(name), cx); }
  public void remove(Property p) { remove(p, null); }
  public void remove(Slot p, Context cx)
  {
    if (p == null) throw new NoSuchSlotException("null");
    BValue old = get(p.getName());
    if (old instanceof BComponent && ((BComponent)old).isRunning()) ((BComponent)old).stopTree();
    removeSlot(p);
    if (old instanceof BComponent) ((BComponent)old).unmounted();
    if (isRunning()) removed((Property)p, old, cx);
    notify(BComponentEvent.PROPERTY_REMOVED, p, old, cx);
  }

  public void remove(BComplex child)
  {
    if (child != null && child.getParent() == this) remove(child.getPropertyInParent(), null);
  }

  public void rename(Property p, String newName) { rename(p, newName, null); }
  public void rename(Property p, String newName, Context cx)
  {
    String old = p.getName();
    Property np = renameSlot(p, newName);
    if (isRunning()) renamed(np, old, cx);
    notify(BComponentEvent.PROPERTY_RENAMED, np, get(np), cx);
  }

  public void reorder(Property[] order) { reorder(order, null); }
  public void reorder(Property[] order, Context cx)
  {
    reorderSlots(order);
    if (isRunning()) reordered(cx);
    notify(BComponentEvent.PROPERTY_REORDERED, null, null, cx);
  }

  public void reorderToTop(Property p) { reorderToTop(p, null); }
  public void reorderToTop(Property p, Context cx)
  {
    List<Property> l = new ArrayList<>();
    l.add(p);
    for (Property d : getDynamicPropertiesArray()) if (d != p) l.add(d);
    reorder(l.toArray(new Property[0]), cx);
  }

  public void reorderToBottom(Property p) { reorderToBottom(p, null); }
  public void reorderToBottom(Property p, Context cx)
  {
    List<Property> l = new ArrayList<>();
    for (Property d : getDynamicPropertiesArray()) if (d != p) l.add(d);
    l.add(p);
    reorder(l.toArray(new Property[0]), cx);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> l = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (cls.isInstance(v)) l.add((T)v);
    }
    return l.toArray((T[])java.lang.reflect.Array.newInstance(cls, l.size()));
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  //////////////////////////////////////////////////////////////// callbacks

  public void started() throws Exception { }
  public void stopped() throws Exception { }
  public void descendantsStarted() throws Exception { }
  public void atSteadyState() throws Exception { }
  public void stationStarted() throws Exception { }
  public void changed(Property p, Context cx) { }
  public void added(Property p, Context cx) { }
  public void removed(Property p, BValue oldValue, Context cx) { }
  public void renamed(Property p, String oldName, Context cx) { }
  public void reordered(Context cx) { }
  public void subscribed() { }
  public void unsubscribed() { }
  public boolean isParentLegal(BComponent parent) { return true; }
  public boolean isChildLegal(BComponent child) { return true; }
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) { }
  public void checkRename(Property p, String newName, Context cx) { }
  /** The argument an action offers by default: its declared default. */
  public BValue getActionParameterDefault(Action action) { return action.getParameterDefault(); }
  public void spy(javax.baja.spy.SpyWriter out) throws Exception { }

  /** Removes all dynamic properties. */
  public void removeAll() { removeAll(null); }
  public void removeAll(Context cx) { for (Property p : getDynamicPropertiesArray()) remove(p, cx); }

  void fireChanged(Property p, Context cx)
  {
    if (isRunning()) changed(p, cx);
    notify(BComponentEvent.PROPERTY_CHANGED, p, get(p.getName()), cx);
    if (isRunning()) fireLinks(p, get(p.getName()));
  }

  //////////////////////////////////////////////////////////////// life cycle

  public boolean isRunning() { return running; }
  public boolean isSubscribed() { return !subscribers.isEmpty(); }

  /** Starts this component and its descendants: started, children, descendantsStarted; services get serviceStarted. */
  public void startTree()
  {
    if (running) return;
    running = true;
    try { started(); } catch (Exception e) { e.printStackTrace(); }
    for (BComponent c : getChildComponents()) c.startTree();
    for (BLink l : getChildren(BLink.class)) activate(l);
    try { descendantsStarted(); } catch (Exception e) { e.printStackTrace(); }
    if (this instanceof BIService && Sys.isStationStarted())
    {
      try { ((BIService)this).serviceStarted(); } catch (Exception e) { e.printStackTrace(); }
    }
  }

  public void stopTree()
  {
    if (!running) return;
    for (BComponent c : getChildComponents()) c.stopTree();
    if (this instanceof BIService)
    {
      try { ((BIService)this).serviceStopped(); } catch (Exception e) { e.printStackTrace(); }
    }
    try { stopped(); } catch (Exception e) { e.printStackTrace(); }
    running = false;
  }

  /** Calls atSteadyState and stationStarted down the tree. */
  public void steadyStateTree()
  {
    // Runs atSteadyState and stationStarted back to back for each component, top down; the
    // framework calls stationStarted on the whole tree first and atSteadyState only later, once
    // the station has settled.
    try { atSteadyState(); } catch (Exception e) { e.printStackTrace(); }
    try { stationStarted(); } catch (Exception e) { e.printStackTrace(); }
    for (BComponent c : getChildComponents()) c.steadyStateTree();
  }

  void mounted() { }
  void unmounted() { }

  //////////////////////////////////////////////////////////////// actions and topics

  public BValue invoke(Action action, BValue arg) { return invoke(action, arg, null); }

  /** Dispatches to do<Action>(arg[, Context]) and returns its result. */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    if (action == null) throw new NoSuchSlotException("null");
    String name = action.getName();
    String m = "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    if (arg == null && action.argDefault != null) arg = action.getParameterDefault();
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
    {
      for (Method method : c.getDeclaredMethods())
      {
        if (!method.getName().equals(m)) continue;
        Class<?>[] pt = method.getParameterTypes();
        Object[] args;
        if (pt.length == 0) args = new Object[0];
        else if (pt.length == 1 && pt[0] == Context.class) args = new Object[]{cx};
        else if (pt.length == 1) args = new Object[]{arg};
        else if (pt.length == 2) args = new Object[]{arg, cx};
        else continue;
        if (pt.length >= 1 && pt[0] != Context.class && arg != null && !pt[0].isInstance(arg)) continue;
        try
        {
          method.setAccessible(true);
          Object r = method.invoke(this, args);
          fireLinks(action, arg);
          return r instanceof BValue ? (BValue)r : null;
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getCause();
          if (t instanceof RuntimeException) throw (RuntimeException)t;
          if (t instanceof Error) throw (Error)t;
          throw new BajaRuntimeException(String.valueOf(t), t);
        }
        catch (IllegalAccessException e)
        {
          throw new BajaRuntimeException(e.toString(), e);
        }
      }
    }
    throw new BajaRuntimeException("No method " + m + " on " + getType());
  }

  public void fire(Topic topic, BValue event, Context cx)
  {
    notify(BComponentEvent.TOPIC_FIRED, topic, event, cx);
    fireLinks(topic, event);
  }

  //////////////////////////////////////////////////////////////// relations

  /** The relations this component holds (its BRelation slots), each with the component at the other end. */
  public RelationKnob[] getRelationKnobs()
  {
    java.util.List<RelationKnob> l = new java.util.ArrayList<>();
    for (BRelation r : getChildren(BRelation.class))
      if (r.getEndpoint() != null) l.add(new RelationKnob(r.getRelationId(), r.getEndpoint()));
    return l.toArray(new RelationKnob[0]);
  }

  /** Whether a relation of a component in the station ends at this component. */
  public boolean isRelationTarget()
  {
    BComponent root = Sys.getStation();
    return root != null && relatesTo(root);
  }

  private boolean relatesTo(BComponent c)
  {
    for (BRelation r : c.getChildren(BRelation.class)) if (r.getEndpoint() == this) return true;
    for (BComponent kid : c.getChildComponents()) if (relatesTo(kid)) return true;
    return false;
  }

  //////////////////////////////////////////////////////////////// links

  /** Links source's sourceSlot (a topic it fires or an action run on it) to this component's targetSlot. */
  public BLink linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) { return linkTo(null, source, sourceSlot, targetSlot); }

  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    // Records the link on the source only and ignores name; the returned BLink is not added to
    // this component, whereas the framework's linkTo adds the link as a slot of the target.
    source.links.add(new Object[]{sourceSlot, this, targetSlot});
    return new BLink(BOrd.NULL, sourceSlot.getName(), targetSlot.getName(), true);
  }

  /** A link slot of this (target) component: its source's slot now feeds this component's target slot. */
  private void activate(BLink link)
  {
    BComponent source = link.getSourceComponent();
    Slot from = source == null ? null : source.getSlot(link.getSourceSlotName());
    Slot to = getSlot(link.getTargetSlotName());
    if (from == null || to == null || !link.getEnabled()) return;
    source.links.add(new Object[]{from, this, to});
    if (from instanceof Property && to instanceof Property) source.fireLinks(from, source.get((Property)from));
  }

  /** Runs the links leaving slot: a target property takes a copy of the value, a target action is invoked (or topic fired). */
  void fireLinks(Slot slot, BValue value)
  {
    for (Object[] l : links)
    {
      if (l[0] != slot && !((Slot)l[0]).getName().equals(slot.getName())) continue;
      BComponent target = (BComponent)l[1];
      if (l[2] instanceof Property)
      {
        BValue old = target.get((Property)l[2]);
        if (value != null && (old == null || old.getClass() == value.getClass() && !old.equivalent(value))) target.set((Property)l[2], value.newCopy(), null);
        continue;
      }
      if (l[2] instanceof Topic) { target.fire((Topic)l[2], value, null); continue; }
      Action a = (Action)l[2];
      try { target.invoke(a, value, null); }
      catch (BajaRuntimeException e)
      {
        if (value == null || !String.valueOf(e.getMessage()).startsWith("No method")) throw e;
        target.invoke(a, null, null);
      }
    }
  }

  public void fire(Topic topic, BValue event) { fire(topic, event, null); }

  //////////////////////////////////////////////////////////////// subscribers

  void subscribe(Subscriber s) { if (!subscribers.contains(s)) subscribers.add(s); }
  /**
   * Neither this nor subscribe ever calls subscribed or unsubscribed, which the framework calls
   * when a component gains its first subscriber or loses its last.
   */
  void unsubscribe(Subscriber s) { subscribers.remove(s); }

  void notify(int id, Slot slot, BValue value, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent ev = new BComponentEvent(id, this, slot, value, cx);
    for (Subscriber s : subscribers)
    {
      try { s.event(ev); } catch (Exception e) { e.printStackTrace(); }
    }
  }

  //////////////////////////////////////////////////////////////// handles and ords

  public synchronized Object getHandle()
  {
    // Assigns a handle lazily on the first call, where the framework gives each component its
    // handle when it is mounted in a component space.
    if (handle == null)
    {
      handle = Integer.toHexString(HANDLES.incrementAndGet());
      BComponentSpace.registerHandle(handle, this);
    }
    return handle;
  }

  public BOrd getHandleOrd() { return BOrd.make("station:|h:" + getHandle()); }
  public BOrd getNavOrd() { BOrd o = getSlotPathOrd(); return o.isNull() ? o : BOrd.make("station:|" + o); }
  public String getNavDisplayName(Context cx) { return getDisplayName(cx); }
  public BIcon getNavIcon() { return getIcon(); }
  public String getNavName() { return getName(); }
  public javax.baja.nav.BINavNode getNavParent() { return getParent() instanceof BComponent ? (BComponent)getParent() : null; }
  public boolean hasNavChildren() { return getChildComponents().length > 0; }
  public javax.baja.nav.BINavNode getNavChild(String name) { BValue v = get(name); return v instanceof BComponent ? (BComponent)v : null; }
  public javax.baja.nav.BINavNode[] getNavChildren() { return getChildComponents(); }
  /** The rights of the context's user; with no user (the station itself) every right. */
  public javax.baja.security.BPermissions getPermissions(Context cx) { return cx != null && cx.getUser() != null ? cx.getUser().getPermissions(cx) : javax.baja.security.BPermissions.all; }
  public BOrd getAbsoluteOrd() { return getNavOrd(); }
  public BComponentSpace getComponentSpace() { return Sys.getStation() == null ? null : BComponentSpace.INSTANCE; }
  public BComponent getSession() { return null; }
  /** The nav path of this component, its slot path without scheme (e.g. "/Drivers/Net/Dev1"). */
  public String toPathString() { return getSlotPath() == null ? "" : getSlotPath().getBody(); }
  /** The tags of this component: slots named by a tag id. */
  public javax.baja.tag.Tags tags() { return new javax.baja.tag.Tags(this); }

  public String toString()
  {
    String n = getName();
    return n == null ? getType().toString() : n;
  }

  private static final AtomicInteger HANDLES = new AtomicInteger();
  private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
  private final List<Object[]> links = new CopyOnWriteArrayList<>();
  private volatile boolean running;
  private String handle;

  public void lease(int depth, long time) { lease(depth); }
}
