package com.honeywell.hon.rt.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.util.Queue;

/**
 * Runs the work of a queue on up to maxThreads threads. In single threaded mode only the first
 * thread takes work, so posted work runs one job at a time in queue order.
 */
public class HonThreadPoolWorker extends HonWorker
{
  public HonThreadPoolWorker(Queue queue)
  {
    super(queue);
    // Each thread wakes at least once a second, so stop() is seen even without work.
    setTimeout(1000);
  }

  public int getMaxThreads()
  {
    return maxThreads;
  }

  // Takes effect at the next start.
  public void setMaxThreads(int maxThreads)
  {
    this.maxThreads = Math.max(1, maxThreads);
  }

  public void setSingleThreadedWorkerMode(boolean singleThreaded)
  {
    this.singleThreaded = singleThreaded;
  }

  @Override
  public void start(ThreadGroup threadGroup, String threadName)
  {
    if (isAlive)
      return;
    // The first thread is the worker's own loop; the others share its queue.
    super.start(threadGroup, threadName);
    for (int i = 1; i < maxThreads; i++)
    {
      Thread t = new Thread(threadGroup, new PoolLoop(), threadName + ":" + i);
      t.setDaemon(true);
      poolThreads.add(t);
      t.start();
    }
  }

  @Override
  public void stop()
  {
    super.stop();
    for (Thread t : poolThreads)
      t.interrupt();
    poolThreads.clear();
  }

  private int maxThreads = 1;
  private volatile boolean singleThreaded = false;
  private final List<Thread> poolThreads = new ArrayList<Thread>();
  private Logger logger = Logger.getLogger("honBACnetUtilities.HonThreadPoolWorker");

  class PoolLoop
    implements Runnable
  {
    public void run()
    {
      while(isAlive)
      {
        try
        {
          // In single threaded mode the extra threads leave the queue to the first one.
          if (singleThreaded)
          {
            Thread.sleep(getTimeout());
            continue;
          }
          process(getTodo().todo(getTimeout()));
        }
        catch(InterruptedException e)
        {
          if (!isAlive)
            return;
        }
        catch(Exception e)
        {
          logger.log(Level.SEVERE, "Unable to run this thread\n" + e);
        }
      }
    }
  }
}
