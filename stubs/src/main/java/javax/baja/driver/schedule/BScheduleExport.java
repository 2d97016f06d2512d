// Stand-in for the host framework's API: a descriptor that writes a station schedule to a device when executed.
package javax.baja.driver.schedule;

import javax.baja.driver.util.BDescriptorState;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScheduleExport extends BComponent
{
  public static final Property supervisorOrd = newProperty(0, BOrd.NULL, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property state = newProperty(3, BDescriptorState.idle, null);
  public static final Property faultCause = newProperty(3, "", null);
  public static final Property lastSuccess = newProperty(3, BAbsTime.NULL, null);
  public static final Action execute = newAction(0, null);

  public BOrd getSupervisorOrd() { return (BOrd)get(supervisorOrd); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BDescriptorState getState() { return (BDescriptorState)get(state); }
  public void setState(BDescriptorState v) { set(state, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public void execute() { invoke(execute, null, null); }

  public void doExecute() throws Exception
  {
    if (!getEnabled()) return;
    setState(BDescriptorState.inProgress);
    try
    {
      doWrite();
      setFaultCause("");
      set(lastSuccess, BAbsTime.now(), null);
    }
    catch (Exception e)
    {
      setFaultCause(String.valueOf(e.getMessage()));
      throw e;
    }
    finally
    {
      setState(BDescriptorState.idle);
    }
  }

  /** Writes the schedule to the device; drivers say how. */
  protected void doWrite() throws Exception { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleExport.class);
}
