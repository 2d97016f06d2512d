// Stand-in for the host framework's API: a component holding a list of values in dynamic slots.
package javax.baja.sys;

public class BVector extends BComponent
{
  public static final Type TYPE = Sys.loadType(BVector.class);
  public Type getType() { return TYPE; }
}
