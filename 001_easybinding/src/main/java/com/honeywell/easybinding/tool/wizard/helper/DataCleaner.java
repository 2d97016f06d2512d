/*
 * Removes the temporary unzip folder and copies the built jar into the Niagara home modules
 * folder, both driven by paths held in the shared data model. Failures in either method are caught
 * and logged at INFO instead of being thrown.
 */
package com.honeywell.easybinding.tool.wizard.helper;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.util.Utils;

import java.io.File;

import javax.baja.nre.util.FileUtil;
import javax.baja.sys.Sys;

/**
 * {@link DataCleaner} class provides cleanup implementation once the wizard
 * processing is completed
 */
public class DataCleaner {

	private EasyPaletteWizardDataModel dataModel;

	public DataCleaner(EasyPaletteWizardDataModel dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * Cleans up extracted zip files
	 */
	public void cleanUpFiles() {
		try {
			String extractedDirectoryPath = dataModel
					.getExtractedDirectoryPath();
			File extractedDirFile = new File(extractedDirectoryPath);
			// All three guards must hold: for example, an extracted ".../tempUnzip1" folder from a
			// zip is deleted, but a user-chosen folder without "tempUnzip" in its name is kept.
			if (dataModel.isZipFile() && extractedDirFile.exists()
					&& extractedDirFile.getName().contains("tempUnzip")) {
				Utils.deleteFolder(extractedDirFile.getPath());
			}
		} catch (Exception ex) {
			EasyBindingLogger
					.infoWithException(
							"Warning : DataCleaner : cleanUpFiles: Unable to delete temp folder. ",
							ex);
		}
	}

	/**
	 * Copies jar file to Niagara Home module.
	 * 
	 * @return isFileCopied
	 */
	public boolean copyJarToNiagaraModule() {
		boolean isFileCopied = false;
		try {
			// The destination is built as niagaraHome/modules/<jar name>.
			File niagaraHome = Sys.getNiagaraHome();
			if (dataModel.getJarPath() != null
					&& dataModel.getJarPath().trim().length() > 0) {

				File srcFile = new File(dataModel.getJarPath());
				if (srcFile.exists()) {
					File destFile = new File(niagaraHome + "/modules/"
							+ srcFile.getName());

					// Skips the copy when the jar already has the destination path, for example a
					// jar that already sits in the modules folder.
					if (!srcFile.equals(destFile)) {
						FileUtil.copyFile(srcFile, destFile);
						isFileCopied = true;
					}
				}
			}
		} catch (Exception ex) {
			EasyBindingLogger
					.infoWithException(
							"ERROR: DataCleaner : copyJarToNiagaraModule: Unable to copy jar ",
							ex);
		}
		// True only when copyFile returned without throwing; a missing source, an equal path or an
		// error all give false.
		return isFileCopied;
	}

}
