// Stand-in for the host framework's API: the Hx agent of a px binding; it writes the binding's part of the page and handles its input events.
package javax.baja.hx.px.binding;

import javax.baja.hx.HxOp;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BInputEvent;

public abstract class BHxPxBinding extends BObject
{
  public static final Type TYPE = Sys.loadType(BHxPxBinding.class);
  public Type getType() { return TYPE; }

  /** Writes the binding's part of the page; op.get() is the binding. */
  public void update(int flags, int index, boolean widgetChanged, HxOp op) throws Exception { }

  /** Handles an input event on the binding's widget; op.get() is the binding. */
  public void handle(BInputEvent event, HxOp op) throws Exception { }
}
