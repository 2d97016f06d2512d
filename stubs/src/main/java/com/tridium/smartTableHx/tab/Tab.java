// Stand-in for the host framework's API: a tab of a tabbed Hx view: the view written in it, its label
// and the op scoped to it.
package com.tridium.smartTableHx.tab;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;

public class Tab
{
  public Tab(BHxView view, String label, HxOp childOp, HxOp op) { this.view = view; this.label = label; this.op = childOp; }

  public BHxView getView() { return view; }
  public String getLabel() { return label; }
  public HxOp getOp() { return op; }

  private final BHxView view;
  private final String label;
  private final HxOp op;
}
