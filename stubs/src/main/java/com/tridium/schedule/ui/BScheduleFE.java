// Stand-in for the host framework's API: the field editor of a schedule.
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BScheduleFE extends BWbFieldEditor
{
  public static final Type TYPE = Sys.loadType(BScheduleFE.class);
  public Type getType() { return TYPE; }

  public BScheduleFE() {}
}
