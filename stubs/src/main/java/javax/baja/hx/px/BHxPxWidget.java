// Stand-in for the host framework's API: the Hx agent writing a px widget as HTML
package javax.baja.hx.px;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;

public abstract class BHxPxWidget extends BHxView
{
  /** Writes the script that lays the widget out at the given size. */
  public void update(int width, int height, boolean firstTime, HxOp op) throws Exception
  {
  }
}
