// Stand-in for the host framework's API: a value converter (adapter from one type to another).
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BConverter extends BComponent
{
  public static final Type TYPE = Sys.loadType(BConverter.class);
  public Type getType() { return TYPE; }

  public abstract BObject convert(BObject from, BObject to, Context cx);
}
