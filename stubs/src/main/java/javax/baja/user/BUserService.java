// Stand-in for the host framework's API: BUserService, the service holding the station's users as children
package javax.baja.user;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BUserService.class);
  public Type getType() { return TYPE; }

  public BUser[] getUsers() { return getChildren(BUser.class); }

  /** The user of that name, or null. */
  public BUser getUser(String username)
  {
    BValue v = get(username);
    return v instanceof BUser ? (BUser) v : null;
  }
}
