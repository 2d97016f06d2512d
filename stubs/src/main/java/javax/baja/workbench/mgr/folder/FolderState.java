// Stand-in for the host framework's API: manager state kept per manager type and per folder.
package javax.baja.workbench.mgr.folder;

import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrState;

public class FolderState extends MgrState
{
  public void save(BAbstractManager mgr) { saveForType(mgr); saveForOrd(mgr); }
  public void restore(BAbstractManager mgr) { restoreForType(mgr); restoreForOrd(mgr); }

  protected void saveForType(BAbstractManager mgr) {}
  protected void restoreForType(BAbstractManager mgr) {}
  protected void saveForOrd(BAbstractManager mgr) {}
  protected void restoreForOrd(BAbstractManager mgr) {}
}
