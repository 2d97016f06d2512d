// Stand-in for the host framework's API: a widget that lays out child widgets.
package javax.baja.ui.pane;

import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BPane extends BWidget
{
  public static final Type TYPE = Sys.loadType(BPane.class);
  public Type getType() { return TYPE; }

  /** A null name gets a unique one, as children of panes are often added unnamed. */
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    return super.add(name == null ? "w?" : name, value, flags, facets, cx);
  }
}
