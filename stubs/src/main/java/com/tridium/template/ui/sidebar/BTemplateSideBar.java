// Stand-in for the host framework's API: the workbench side bar listing the templates of the user home's templates folder.
package com.tridium.template.ui.sidebar;

import java.io.File;
import java.util.Arrays;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.workbench.sidebar.BIWbSideBar;

public class BTemplateSideBar extends BWidget implements BIWbSideBar
{
  public static final Type TYPE = Sys.loadType(BTemplateSideBar.class);
  public Type getType() { return TYPE; }

  /** Reads the templates folder again. */
  public void updateTree()
  {
    String[] names = new File(Sys.getUserHome(), "templates").list();
    templates = names == null ? new String[0] : names;
    Arrays.sort(templates);
  }

  public String describe() { return String.join(", ", templates); }

  private String[] templates = new String[0];
}
