// Stand-in for the host framework's API: a widget that includes another px file, with variables.
package javax.baja.ui.px;

import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BPxInclude extends BWidget
{
  public static final Property ord = newProperty(0, BOrd.NULL);
  public static final Property variables = newProperty(0, BFacets.NULL);
  public static final Property baseOrd = newProperty(0, BOrd.NULL);

  public static final Type TYPE = Sys.loadType(BPxInclude.class);
  public Type getType() { return TYPE; }

  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v); }
  public BFacets getVariables() { return (BFacets)get(variables); }
  public void setVariables(BFacets v) { set(variables, v); }
  public BOrd getBaseOrd() { return (BOrd)get(baseOrd); }
  public void setBaseOrd(BOrd v) { set(baseOrd, v); }

  public String describe() { return String.valueOf(getOrd()); }
}
