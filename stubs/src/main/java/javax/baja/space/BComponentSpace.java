// Stand-in for the host framework's API: the station's component space (handles and root).
package javax.baja.space;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BComponentSpace extends BObject
{
  public static final BComponentSpace INSTANCE = new BComponentSpace();
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
  public Type getType() { return TYPE; }

  public static void registerHandle(Object handle, BComponent c) { HANDLES.put(String.valueOf(handle), c); }

  public BComponent findByHandle(Object handle) { return HANDLES.get(String.valueOf(handle)); }
  public BComponent getRootComponent() { return Sys.getStation(); }

  /** Mixins of a type: enabled ones are listed here. */
  public synchronized void enableMixIn(Type t) { mixIns.add(t); }
  public synchronized void disableMixIn(Type t) { mixIns.remove(t); }
  private final java.util.Set<Type> mixIns = new java.util.HashSet<>();

  private static final Map<String, BComponent> HANDLES = new ConcurrentHashMap<>();

  /** Brings a proxy space up to date with its station (here the space is the station). */
  public void sync() {}
  public void update(javax.baja.sys.BComponent c, int depth) {}
}
