// Stand-in for the host framework's API: a thread that runs the work its todo source hands it.
package javax.baja.util;

public class Worker
{
  public interface ITodo
  {
    Runnable todo(int timeout) throws InterruptedException;
  }

  public Worker(ITodo todo) { this.todo = todo; }

  public ITodo getTodo() { return todo; }

  public synchronized void start(String name)
  {
    if (thread != null) return;
    running = true;
    thread = new Thread(() -> {
      while (running)
      {
        try
        {
          Runnable r = todo.todo(1000);
          if (r != null) r.run();
        }
        catch (InterruptedException e) { break; }
        catch (Throwable e) { e.printStackTrace(); }
      }
    }, name);
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop()
  {
    running = false;
    if (thread != null) thread.interrupt();
    thread = null;
  }

  public boolean isRunning() { return running; }

  private final ITodo todo;
  private volatile boolean running;
  private Thread thread;
}
