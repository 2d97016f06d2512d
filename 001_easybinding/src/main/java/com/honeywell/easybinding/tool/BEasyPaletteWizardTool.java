/*
 * Workbench tool whose invocation opens the easy palette wizard on the calling shell.
 */
package com.honeywell.easybinding.tool;

import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardMain;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbTool;

/**
 * Workbench tool that opens the easy palette wizard.
 */
@NiagaraType
public class BEasyPaletteWizardTool extends BWbTool
{
	public static final Type TYPE = Sys.loadType(BEasyPaletteWizardTool.class);

	@Override
	public Type getType()
	{
		return TYPE;
	}

	public CommandArtifact invoke(BWbShell shell)
	{
		new EasyPaletteWizardMain(shell).open();
		// Null leaves the shell no command artifact, so opening the wizard leaves nothing to undo.
		return null;
	}
}
