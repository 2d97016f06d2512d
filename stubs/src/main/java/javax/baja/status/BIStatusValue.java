// Stand-in for the host framework's API: BIStatusValue, an object with a status value
package javax.baja.status;

public interface BIStatusValue
  extends BIStatus
{
  BStatusValue getStatusValue();
}
