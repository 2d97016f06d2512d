// Stand-in for the host framework's API: a binding that loads its view widget with its target.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.workbench.BWbPlugin;

public class BWbViewBinding extends BBinding
{
  public static final Type TYPE = Sys.loadType(BWbViewBinding.class);
  public Type getType() { return TYPE; }

  public BWbView getView() { return getWidget() instanceof BWbView ? (BWbView)getWidget() : null; }

  /** Saves the view's value into the target. */
  public void save(javax.baja.sys.Context cx) throws Exception
  {
    if (getWidget() instanceof BWbPlugin) ((BWbPlugin)getWidget()).saveValue(cx);
  }

  public void targetChanged()
  {
    if (getWidget() instanceof BWbPlugin && getTarget() != null)
    {
      try { ((BWbPlugin)getWidget()).loadValue(getTarget().get()); }
      catch (Exception e) { throw new RuntimeException(e); }
    }
  }
}
