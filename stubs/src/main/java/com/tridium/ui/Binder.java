// Stand-in for the host framework's API: binds the widgets of a view to their targets.
package com.tridium.ui;

import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;

public class Binder
{
  public Binder(BWidget root) { this.root = root; }

  public BWidget getRoot() { return root; }

  /** The target of the view the widgets sit in. */
  public javax.baja.naming.OrdTarget getBase()
  {
    for (javax.baja.sys.BComplex c = root; c != null; c = c.getParent())
      if (c instanceof javax.baja.workbench.BWbPlugin && ((javax.baja.workbench.BWbPlugin)c).getCurrentValue() != null)
      {
        javax.baja.sys.BObject v = ((javax.baja.workbench.BWbPlugin)c).getCurrentValue();
        return new javax.baja.naming.OrdTarget(javax.baja.naming.BOrd.NULL, null, v, null, null);
      }
    return null;
  }

  /** Resolves every binding under the root. */
  public void bind()
  {
    bind(root);
  }

  private static void bind(BWidget w)
  {
    for (BBinding b : w.getBindings()) b.bind(null);
    for (BWidget k : w.getChildWidgets()) bind(k);
  }

  public void unbind() {}

  private final BWidget root;
}
