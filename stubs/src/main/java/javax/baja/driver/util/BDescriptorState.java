// Stand-in for the host framework's API: the state of an import or export descriptor.
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDescriptorState extends BFrozenEnum
{
  public static final int IDLE = 0;
  public static final int PENDING = 1;
  public static final int IN_PROGRESS = 2;

  public static final BDescriptorState idle = new BDescriptorState(IDLE);
  public static final BDescriptorState pending = new BDescriptorState(PENDING);
  public static final BDescriptorState inProgress = new BDescriptorState(IN_PROGRESS);

  public static BDescriptorState make(int ordinal) { return (BDescriptorState)idle.getRange().get(ordinal); }

  private BDescriptorState(int ordinal) { super(ordinal); }

  public static final BDescriptorState DEFAULT = idle;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDescriptorState.class);
}
