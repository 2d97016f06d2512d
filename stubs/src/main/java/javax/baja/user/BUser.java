// Stand-in for the host framework's API: BUser, a station user (a child of the user service) with its permissions
package javax.baja.user;

import javax.baja.security.BPermissions;
import javax.baja.security.PermissionException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser
  extends BComponent
{
  public static final Property permissions = newProperty(0, BPermissions.none);
  public static final Type TYPE = Sys.loadType(BUser.class);
  public Type getType() { return TYPE; }

  /** The user name is the slot name under the user service. */
  public String getUsername() { return getName(); }

  public BPermissions getPermissions() { return (BPermissions) get(permissions); }
  public void setPermissions(BPermissions v) { set(permissions, v, null); }

  public BPermissions getPermissions(Context cx) { return getPermissions(); }

  /** Throws PermissionException unless the user holds every right asked for. */
  public void check(BComponent target, BPermissions required)
  {
    if (!getPermissions().includes(required))
      throw new PermissionException(getUsername() + " lacks " + required.encodeToString() + " on " + (target == null ? null : target.getSlotPath()));
  }

  /**
   * The user the current thread acts for: the one set by setCurrentAuthenticatedUser, else the
   * station's "admin" user (the start acts as admin), else null.
   */
  public static BUser getCurrentAuthenticatedUser()
  {
    BUser u = CURRENT.get();
    if (u != null) return u;
    try
    {
      return ((BUserService) Sys.getService(BUserService.TYPE)).getUser("admin");
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public static void setCurrentAuthenticatedUser(BUser user)
  {
    if (user == null) CURRENT.remove();
    else CURRENT.set(user);
  }

  private static final ThreadLocal<BUser> CURRENT = new ThreadLocal<>();
}
