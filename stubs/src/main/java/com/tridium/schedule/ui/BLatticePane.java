// Stand-in for the host framework's API: a pane laying out children in a lattice of rows and columns.
package com.tridium.schedule.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

public class BLatticePane extends BPane
{
  public static final Type TYPE = Sys.loadType(BLatticePane.class);
  public Type getType() { return TYPE; }

  public BLatticePane() {}

  public Property add(BWidget w) { return add(null, w); }

  public int cols = 1;
  public int rows = 1;
}
