// Stand-in for the host framework's API: a workbench view on one object. Loading a view makes it the
// shell's active view.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;

public class BWbView extends BWbPlugin
{
  public static final Type TYPE = Sys.loadType(BWbView.class);
  public Type getType() { return TYPE; }

  public void loadValue(BObject value, Context cx)
  {
    if (getParent() == null && getWbShell().getActiveView() != this)
      getWbShell().setActiveView(this, value instanceof BComponent ? ((BComponent)value).getNavOrd()
        : value instanceof javax.baja.file.BIFile ? javax.baja.naming.BOrd.make(((javax.baja.file.BIFile)value).getFilePath().toString()) : null);
    super.loadValue(value, cx);
  }

  public void save() throws Exception { saveValue(); }
}
