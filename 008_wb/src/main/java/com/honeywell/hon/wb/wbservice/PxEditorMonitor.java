/*
 * Keeps the map of px editors to their HonPxListener in step with the px editors shown as active
 * views in workbench shells. Each pass either syncs (attach new, then detach stale) or, while not
 * running, detaches all; setRunning toggles between these from outside the loop.
 */
package com.honeywell.hon.wb.wbservice;

import com.honeywell.hon.wb.helper.HonPxListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.baja.px.editor.BPxEditor;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.BWbShell;

/**
 * Polls the workbench shells once a second, attaching a HonPxListener to each px editor that is
 * open in a shell and detaching it once the editor is no longer open.
 */
public class PxEditorMonitor extends Thread
{
  private HashMap pxEditors = new HashMap();
  /**
   * Volatile, so setRunning from another thread is seen on the next pass; it starts false, so
   * nothing is attached until it is set true.
   */
  private volatile boolean running = false;

  /**
   * A daemon thread, so the endless loop does not keep the JVM alive.
   */
  public PxEditorMonitor() { setDaemon(true);
  }

  boolean isRunning() {
    return this.running;
  }

  void setRunning(boolean value) {
    this.running = value;
  }

  public void run()
  {
    BHonWbService.log.finer("Started Px Editor Monitor");

    // Like StationMonitor, the loop never ends; stopping only detaches every listener on each
    // pass.
    while (true)
      try {
        if (!isRunning())
          detachAll();
        else
          syncEditors();

        Thread.sleep(1000L);
      }
      catch (Throwable t)
      {
        // A failure skips the sleep, so the next pass starts at once.
        BHonWbService.log.warning(t.getMessage());
      }
  }

  private void syncEditors()
  {
    // An editor counts as open only while it is a shell's active view; switching views detaches
    // its listener.
    HashSet open = new HashSet();
    BWidgetShell[] shells = BWidget.getApplication().getShells();
    for (int i = 0; i < shells.length; ++i) {
      if (shells[i] instanceof BWbShell && ((BWbShell)shells[i]).getActiveView() instanceof BPxEditor) {
        open.add(((BWbShell)shells[i]).getActiveView());
      }
    }

    for (Iterator it = open.iterator(); it.hasNext();) {
      BPxEditor editor = (BPxEditor)it.next();
      // Each editor gets exactly one listener while it stays open.
      if (this.pxEditors.containsKey(editor)) {
        continue;
      }
      BHonWbService.log.finer("Attaching px listener to " + editor.getPxFile());
      HonPxListener listener = new HonPxListener(editor);
      editor.addPxListener(listener);
      this.pxEditors.put(editor, listener);
    }

    for (Iterator it = this.pxEditors.keySet().iterator(); it.hasNext();) {
      BPxEditor editor = (BPxEditor)it.next();
      if (!open.contains(editor)) {
        editor.removePxListener((HonPxListener)this.pxEditors.get(editor));
        // The iterator's remove avoids a ConcurrentModificationException while the map is walked.
        it.remove();
      }
    }
  }

  private void detachAll()
  {
    for (Iterator it = this.pxEditors.keySet().iterator(); it.hasNext();) {
      BPxEditor editor = (BPxEditor)it.next();
      editor.removePxListener((HonPxListener)this.pxEditors.get(editor));
    }
    this.pxEditors.clear();
  }
}
