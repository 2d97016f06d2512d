// Stand-in for the host framework's API: a workbench window with its shell
package com.tridium.workbench.shell;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraWbFrame extends BNiagaraWbShell
{
  public static final Type TYPE = Sys.loadType(BNiagaraWbFrame.class);
  public Type getType() { return TYPE; }
}
