/*
 * Workbench toolbar tool that, when pressed, copies newly shared template files into the user's
 * template folder and refreshes the template sidebar through BEasyTemplatingUpdate.
 */
package com.honeywell.easytemplating.synch;

import com.honeywell.easytemplating.util.BEasyTemplatingUpdate;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbTool;

@NiagaraType
public class BEasyTemplatingSync extends BWbTool {
  public static final Type TYPE = Sys.loadType(BEasyTemplatingSync.class);

  @Override
  public Type getType() {
    return TYPE;
  }

  // Called when the toolbar button is pressed.
  public CommandArtifact invoke(BWbShell shell) {

    // A fresh updater on each press, so no state carries over between runs.
    new BEasyTemplatingUpdate().sync(shell);
    return null;
  }

}
