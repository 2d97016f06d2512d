// Stand-in for the host framework's API: a top level widget (frame, window, dialog) that owns
// a widget tree.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidgetShell extends BWidget
{
  public static final Property content = newProperty(0, new BNullWidget());

  public static final Type TYPE = Sys.loadType(BWidgetShell.class);
  public Type getType() { return TYPE; }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v); }

  public BWidgetShell getShell() { return this; }

  public void open() { register(this); }
  public void close() { synchronized (SHELLS) { SHELLS.remove(this); } }

  /** The shell's AWT side while it is open, else null. */
  com.tridium.ui.awt.AwtShellManager awt() { synchronized (SHELLS) { return SHELLS.contains(this) ? awt : null; } }

  public static void register(BWidgetShell shell)
  {
    synchronized (SHELLS) { if (!SHELLS.contains(shell)) SHELLS.add(shell); }
  }

  static BWidgetShell[] shells()
  {
    synchronized (SHELLS) { return SHELLS.toArray(new BWidgetShell[0]); }
  }

  /** Shell that a detached widget was given as owner (a widget not yet placed in a tree). */
  static BWidgetShell owner(BWidget w) { synchronized (OWNERS) { return OWNERS.get(w); } }
  public static void setOwner(BWidget w, BWidgetShell shell) { synchronized (OWNERS) { OWNERS.put(w, shell); } }

  private final com.tridium.ui.awt.AwtShellManager awt = new com.tridium.ui.awt.AwtShellManager();
  private static final List<BWidgetShell> SHELLS = new ArrayList<>();
  private static final Map<BWidget, BWidgetShell> OWNERS = new WeakHashMap<>();
}
