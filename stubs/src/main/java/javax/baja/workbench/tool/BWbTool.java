// Stand-in for the host framework's API: a workbench tool started from the tools menu.
package javax.baja.workbench.tool;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;

public class BWbTool extends BComponent
{
  public static final Type TYPE = Sys.loadType(BWbTool.class);
  public Type getType() { return TYPE; }

  public CommandArtifact invoke(BWbShell shell) throws Exception { return null; }
}
