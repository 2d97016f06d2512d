// Stand-in for the host framework's API: PermissionException, thrown when a user lacks a right
package javax.baja.security;

public class PermissionException
  extends SecurityException
{
  public PermissionException(String msg) { super(msg); }
}
