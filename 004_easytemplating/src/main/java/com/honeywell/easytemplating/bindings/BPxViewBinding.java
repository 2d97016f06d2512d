/*
 * Binding for a PxInclude widget that, when started inside a workbench shell, turns the shell's
 * active ord into a slot-escaped path and stores it as the include's "var" string variable.
 * started skips this when the active ord text contains "file"; updatePxInclude can also be called
 * directly with a ready path.
 */
package com.honeywell.easytemplating.bindings;

import com.honeywell.easytemplating.util.EasyTemplatingLogger;

import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.px.BPxInclude;
import javax.baja.workbench.BWbShell;

@NiagaraType(
  agent=@AgentOn(
    types = { "bajaui:Widget" },
    defaultAgent = AgentOn.Preference.PREFERRED,
    requiredPermissions = "rw"
  )
)

/**
 * Binding that sets the "var" variable of its PxInclude from the active ord of the workbench shell.
 */
public class BPxViewBinding
    extends  BBinding
{
  public static final Type TYPE = Sys.loadType(BPxViewBinding.class);

  @Override
  public Type getType() {
    return TYPE;
  }

  @Override
  public void started()
  {
    final BWbShell shell = BWbShell.getWbShell(getWidget());
    String orig = shell.getActiveOrd().toString();
    if (!orig.contains("file"))
    {
      updatePxIncludeFromShell(shell);
    }

    super.started();
  }

  public void updatePxInclude(String viewParam)
  {
    try {
      // The bound widget must be a PxInclude; any other widget throws ClassCastException, which is
      // not caught here.
      BPxInclude pxInclude = (BPxInclude) getWidget();
      // An IOException here is logged, leaving the include's earlier variables in place.
      BFacets newFacet = BFacets.make("var=s:".concat(viewParam));
      pxInclude.setVariables(newFacet);
    }
    catch(IOException e)
    {
      EasyTemplatingLogger.infoWithException("Cannot set variable", e);
    }
  }

  private void updatePxIncludeFromShell(BWbShell shell)
  {
    String viewParam = toViewPath(shell.getActiveOrd());
    updatePxInclude(viewParam);
  }

  // Example: "local:|foxs:|station:|slot:/Floor1|view:x" loses its prefix, then everything from
  // "|view", giving "station:|slot:/Floor1" before escaping.
  private String toViewPath(BOrd ord) {
    String result = ord.toString();
    result = result.replace("local:|foxs:|", "");

    if (result.contains("|view")) {
      result = result.substring(0, result.indexOf("|view"));
    }

    // Escaping turns characters such as ':' and '|' into slot-path escape sequences.
    result = SlotPath.escape(result);
    return result;
  }
}
