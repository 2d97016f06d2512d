// Stand-in for the host framework's API: an Hx view: writes an object as HTML into its op, and saves a submitted form
package javax.baja.hx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSingleton;

public abstract class BHxView extends BSingleton
{
  /** Writes the HTML of op.get(). */
  public void write(HxOp op) throws Exception
  {
  }

  /** Writes the script that brings an open page up to date. */
  public void update(HxOp op) throws Exception
  {
  }

  /** The object built from the submitted form; the plain view keeps op.get(). */
  public BObject save(HxOp op) throws Exception
  {
    return op.get();
  }
}
