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

  public void targetChanged()
  {
    if (getWidget() instanceof BWbPlugin && getTarget() != null)
    {
      try { ((BWbPlugin)getWidget()).loadValue(getTarget().get()); }
      catch (Exception e) { throw new RuntimeException(e); }
    }
  }
}
