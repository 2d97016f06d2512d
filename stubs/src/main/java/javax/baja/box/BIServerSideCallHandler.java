// Stand-in for the host framework's API: an agent answering a browser view's server-side calls on its target
package javax.baja.box;

import javax.baja.sys.BComponent;
import javax.baja.sys.BInterface;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

/**
 * A handler is registered as an agent on the types it serves. A call names a public method
 * {@code BValue name(BComponent target, BValue payload, Context cx)} of the handler; the start's
 * {@code call} command finds the handler on the target's type and invokes that method.
 * The calls below are the ones the schedule views declare as overrides; a handler that does not
 * answer one leaves it returning null.
 */
public interface BIServerSideCallHandler extends BInterface
{
  default BValue saveSchedule(BComponent target, BValue payload, Context cx) throws Exception { return null; }

  default BValue setFacets(BComponent target, BValue payload, Context cx) throws Exception { return null; }

  default BValue readSchedule(BComponent target, BValue payload, Context cx) throws Exception { return null; }

  default BValue refreshSchedule(BComponent target, BValue payload, Context cx) throws Exception { return null; }

  default BValue getRefreshInterval(BComponent target, BValue payload, Context cx) throws Exception { return null; }

  default BValue getSnapshot(BComponent target, BValue payload, Context cx) { return null; }

  default BValue saveCalendar(BComponent target, BValue payload, Context cx) throws Exception { return null; }

  default BValue readCalendar(BComponent target, BValue payload, Context cx) throws Exception { return null; }
}
