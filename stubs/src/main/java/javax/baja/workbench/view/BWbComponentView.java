// Stand-in for the host framework's API: a workbench view on a component.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWbComponentView extends BWbView
{
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
  public Type getType() { return TYPE; }

  public BComponent getCurrentComponent() { return (BComponent)getCurrentValue(); }
}
