// Stand-in for the host framework's API: what a manager keeps between openings.
package javax.baja.workbench.mgr;

public class MgrState
{
  public void save(BAbstractManager mgr) {}
  public void restore(BAbstractManager mgr) {}
}
