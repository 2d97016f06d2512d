/*
 * Restarts the connected station through its platform services, then starts a new Workbench
 * process and closes the current frame. A station failure is reported and logged but does not stop
 * the Workbench relaunch.
 */
package com.honeywell.easybinding.tool.wizard.helper;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.util.EbConstants;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.workbench.shell.BNiagaraWbFrame;
import com.tridium.workbench.shell.WbMain;

import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;

/**
 * class to restart Niagara Environment
 */
public class RestartNiagaraEnvironment {

	private BWbShell wbShell;

	public RestartNiagaraEnvironment(BWbShell wbShell) {
		this.wbShell = wbShell;
	}

	/**
	 * Restarts Work Bench
	 */
	public void restartWorkBench() {
		try {
			// Runs first; it catches its own errors, so the Workbench relaunch below still
			// happens.
			restartStation();
			// The command uses Windows-style separators, the wb.exe launcher under Niagara home
			// and a fixed profile argument.
			String restartCommand = Sys.getNiagaraHome().getAbsolutePath()
					+ "\\bin\\wb.exe -profile:galileoSupervisor:GalileoProfile";

			// Launches Work Bench program
			Runtime.getRuntime().exec(restartCommand);

			// Close current workbench window once the new work bench is
			// launched.
			WbMain.exit((BNiagaraWbFrame) wbShell);
		} catch (IOException ex) {
			// Only IOException from launching is caught here; when it occurs, the current window
			// stays open.
			EasyBindingLogger.infoWithException(
					"EasyPaletteWizardMain: Unable to restart work bench", ex);
		}
	}

	/**
	 * Restart Station
	 */
	private void restartStation() {
		try {
			// Resolves the PlatformServices slot of the local station over fox, and the cast
			// requires that slot to hold a BPlatformServiceContainer.
			BOrd ord = BOrd
					.make("local:|foxs:|station:|slot:/Services/PlatformServices");
			BPlatformServiceContainer bPlatformServiceContainer = (BPlatformServiceContainer) ord
					.resolve()
					.get();
			// Invokes the restartStation action with no argument.
			bPlatformServiceContainer.invoke(
					BPlatformServiceContainer.restartStation,
					null);
		} catch (Exception ex) {
			// Any failure, such as no station connection or a wrong type, shows the not-connected
			// dialog.
			BDialog.message(wbShell, EbConstants.lex
					.get("eb.easyBatchWizard.stationNotConnected"));
			EasyBindingLogger.infoWithException("EasyPaletteWizardMain: "
					+ EbConstants.lex
							.get("eb.easyBatchWizard.stationRestartError"),
					ex);
		}
	}

}
