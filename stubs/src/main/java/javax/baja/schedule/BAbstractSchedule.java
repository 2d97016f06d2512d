// Stand-in for the host framework's API: a schedule: a component that says which times it covers.
package javax.baja.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractSchedule extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractSchedule.class);

  /** The outermost schedule this one sits in. */
  public BAbstractSchedule getRootSchedule()
  {
    BAbstractSchedule s = this;
    while (s.getParent() instanceof BAbstractSchedule) s = (BAbstractSchedule)s.getParent();
    return s;
  }
}
