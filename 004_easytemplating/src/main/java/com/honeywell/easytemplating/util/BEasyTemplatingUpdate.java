/*
 * Copies templates from a shared folder under the Niagara user home into the user's template
 * folder, but only files whose names are not already there. Existing files are never overwritten,
 * even if their contents differ. sync builds both paths, copies each missing file with copyFile
 * and collects the copied names. updateSideBars then refreshes each template sidebar, and
 * showSyncResult reports the outcome in a dialog.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.tridium.template.ui.sidebar.BTemplateSideBar;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BIWbSideBar;
import javax.baja.workbench.view.BWbView;

@NiagaraType
public class BEasyTemplatingUpdate extends BWbView {

  private static final Lexicon lexicon = Lexicon.make(BEasyTemplatingUpdate.class);

  public static final Type TYPE = Sys.loadType(BEasyTemplatingUpdate.class);

  @Override
  public Type getType() {
    return TYPE;
  }

  public void sync(BWbShell shell) {
    // Paths are built by string concatenation, and the target name is appended straight to the
    // template path, so that constant needs a trailing separator.
    String source = Sys.getNiagaraUserHome().getAbsolutePath();
    StringBuilder path = new StringBuilder();
    path.append(source).append(EasyTemplatingWBConst.ET_WB_SHARED);
    StringBuilder templatePath = new StringBuilder();
    templatePath.append(source).append(EasyTemplatingWBConst.ET_WB_TEMPLATE);

    File directory = new File(path.toString());
    File templateFolder = new File(templatePath.toString());
    // Created first so that listFiles in the loop has a directory to list.
    templateFolder.mkdirs();

    // A missing shared folder gives an empty list, so sync still refreshes the sidebars and
    // reports that nothing new was found.
    File[] fList = directory.exists() ? directory.listFiles() : new File[0];
    List<String> fileSync = new ArrayList<>();
    for (File file : fList) {
      try {
      // The template folder is listed again for each file, so files copied earlier in this loop
      // are seen too.
      if (!fileExists(Arrays.asList(templateFolder.listFiles()), file.getName())) {
        StringBuilder builder = new StringBuilder();
        builder.append(templatePath).append(file.getName());
        File target = new File(builder.toString());
        copyFile(file, target);
        fileSync.add(file.getName());
      }} catch (IOException e) {
        EasyTemplatingLogger.error("File copy error: ", e);
      }

    }
    updateSideBars(shell, fileSync);
  }

  private boolean fileExists(List<File> fList, String name) {
    // Exact, case-sensitive file-name match.
    return fList.stream().anyMatch(file -> name.equals(file.getName()));
  }

  /**
   * @param source - source path of the template file
   * @param dest   - destination path where the template file should be copied.
   * @throws IOException
   */
  private void copyFile(File source, File dest) throws IOException {
    // try-with-resources closes both channels even when the transfer fails; FileOutputStream
    // creates dest or truncates it.
    try (FileChannel sourceChannel = new FileInputStream(source).getChannel();
         FileChannel destChannel = new FileOutputStream(dest).getChannel()) {
      // Copies the whole source in one transferFrom, starting at position 0.
      destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
    } catch (IOException e) {
      EasyTemplatingLogger.error("File synchronisation error: ", e);
      // Rethrown so that sync does not record this file as copied.
      throw e;
    }
  }

  /**
   * Update template side bar after creation of template file in template folder
   *
   */
  private void updateSideBars(BWbShell shell, List<String> fileSync) {
    boolean sideBarUpdated = false;
    // Only a BNiagaraWbShell exposes the sidebar pane; any other shell gets no refresh and no
    // result dialog.
    if (shell instanceof BNiagaraWbShell) {
      BNiagaraWbShell etShell = (BNiagaraWbShell) shell;
      BIWbSideBar[] sideBars = etShell.pane.getSideBar().list();
      for (BIWbSideBar sidebar : sideBars) {
        if (sidebar instanceof BTemplateSideBar) {
          ((BTemplateSideBar) sidebar).updateTree();
          sideBarUpdated = true;
        }
      }
      showSyncResult(shell, sideBarUpdated, fileSync);
    }

  }

  private void showSyncResult(BWbShell shell, Boolean sideBarUpdated, List<String> fileSync) {
    // No dialog is shown unless at least one template sidebar was found and refreshed.
    if (sideBarUpdated) {
      StringBuilder response = new StringBuilder();
      if (fileSync.isEmpty()) {
        response.append(lexicon.getText("EasyTemplate.Synchronise"));
      } else {
        response.append(lexicon.getText("EasyTemplate.Template.Synchronise") + System.lineSeparator());
        int index = 1;
        for (String fileName : fileSync) {
          // Numbers the files from 1, e.g. two copies give "   1.   a" and "   2.   b" lines under
          // the heading.
          response.append("   ").append(index).append(".   ").append(fileName).append(System.lineSeparator());
          index++;
        }
      }
      BEasyTemplatingDialog.showTemplateUpdateDialog(shell, lexicon.getText("EasyTemplate.Synchronise.Dialog"), response.toString());
    }
  }
}
