// Stand-in for the host framework's API: a dialog showing a view of an ord.
package com.tridium.workbench.shell;

import javax.baja.gx.BPoint;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BNiagaraWbDialog extends BDialog
{
  public static final Type TYPE = Sys.loadType(BNiagaraWbDialog.class);
  public Type getType() { return TYPE; }

  public BNiagaraWbDialog() {}
  public BNiagaraWbDialog(Type profile, BWidget owner, BOrd ord, String title, BPoint location, BSize size)
  {
    // This stub ignores the profile, location and size arguments, and the modal flag of the next
    // constructor, all of which the host's dialog applies.
    super(owner, title, false);
    this.ord = ord;
  }

  public BNiagaraWbDialog(Type profile, BWidget owner, BOrd ord, String title, BPoint location, BSize size, Boolean modal)
  {
    this(profile, owner, ord, title, location, size);
  }

  public BOrd getOrd() { return ord; }
  public String describe() { return String.valueOf(ord); }

  private BOrd ord;
}
