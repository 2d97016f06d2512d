// Stand-in for the host framework's API: the widget application that lists the open shells.
package javax.baja.ui;

public class BApplication
{
  static final BApplication INSTANCE = new BApplication();

  public BWidgetShell[] getShells() { polled(); return BWidgetShell.shells(); }

  /**
   * Workbench threads (services, monitors) poll the application's state (shells, sessions); the
   * start waits until each poller has looked again (settle) so its next command sees their work.
   */
  public void polled()
  {
    synchronized (polls)
    {
      polls.merge(Thread.currentThread(), 1, Integer::sum);
    }
  }

  /** Counts a newly started thread as a poller (that has not polled yet). */
  public void watch(Thread t)
  {
    synchronized (polls) { polls.putIfAbsent(t, 0); }
  }

  /**
   * Wakes every polling thread and waits (at most timeout ms) until each has polled once more and
   * sleeps again. A thread that never polled yet (just started) is waited for as well.
   */
  public void settle(long timeout)
  {
    long end = System.currentTimeMillis() + timeout;
    java.util.Map<Thread, Integer> before;
    synchronized (polls) { before = new java.util.HashMap<>(polls); }
    for (java.util.Map.Entry<Thread, Integer> e : before.entrySet())
    {
      Thread t = e.getKey();
      if (t == Thread.currentThread() || !t.isAlive()) continue;
      if (t.getState() == Thread.State.TIMED_WAITING) t.interrupt();
      while (t.isAlive() && System.currentTimeMillis() < end)
      {
        boolean again;
        synchronized (polls) { Integer n = polls.get(t); again = n != null && n > e.getValue(); }
        Thread.State st = t.getState();
        if (again && (st == Thread.State.TIMED_WAITING || st == Thread.State.WAITING)) break;
        try { Thread.sleep(5); } catch (InterruptedException ex) { return; }
      }
    }
  }

  private final java.util.Map<Thread, Integer> polls = new java.util.WeakHashMap<>();
}
