/*
 * Runs a background loop that repeatedly asks a Worker.ITodo for the next Runnable, waiting up to
 * the configured timeout, and hands it to process(). start() resets the counters and launches a
 * thread running WorkerLoop. stop() clears the shared isAlive flag and interrupts that thread so
 * the loop ends. Each finished item adds its elapsed ticks to processingTime and bumps
 * processedCount, which spy() reports as uptime, average and utilization. Exceptions from an item
 * are logged and the loop carries on.
 */
package com.honeywell.hon.rt.helper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.TextUtil;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFloat;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

/**
 * Runs work taken from a Worker.ITodo on its own thread, logging failures.
 */

public class HonWorker 
{
  
  public HonWorker(Worker.ITodo todo)
  {
    this.todo = todo;
  }

  public Worker.ITodo getTodo()
  {
    return todo;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  public String toString()
  {
    return TextUtil.getClassName(getClass()) + " [" + (isAlive ? "Running" : "Stopped") + "]";
  }

  public boolean isRunning()
  {
    if(thread == null)
      return false;
    if(isAlive)
      return true;
    else
      return false;
  }

  public final void start(String threadName)
  {
    start(Thread.currentThread().getThreadGroup(), threadName);
  }

  public void start(ThreadGroup threadGroup, String threadName)
  {
    // Repeated start calls are no-ops while running, so each instance has at most one loop thread.
    if(isAlive)
      return;
    // Set before the thread starts, so the loop's first check sees true.
    isAlive = true;
    startTime = Clock.millis();
    startTicks = Clock.ticks();
    processedCount = 0;
    thread = new Thread(threadGroup, new WorkerLoop(), threadName);
    thread.start();
  }

  public void stop()
  {
    isAlive = false;
    if(thread != null)
      thread.interrupt();
  }

  /**
   * Subclasses can override this to wrap or redirect work; a null item is skipped here but still
   * counted as processed by the loop.
   */
  protected void process(Runnable work)
    throws Exception
  {
    if(work != null)
      work.run();
  }

  public void spy(SpyWriter out)
    throws Exception
  {
    out.startProps("Worker");
    writeProps(out);
    out.endProps();
  }

  
  void writeProps(SpyWriter out)
  {
    out.prop("isAlive", "" + isAlive);
    if(isAlive)
      writeStats(out, startTime, startTicks, processingTime, processedCount);
    out.prop("todo", todo.getClass().getName());
    if(todo instanceof Queue)
    {
      Queue queue = (Queue)todo;
      out.prop("queue.size", "" + queue.size());
      out.prop("queue.maxSize", "" + queue.maxSize());
    }
  }

  /**
   * Utilization is processing ticks over ticks since start, as a percent: 250 ms busy over 1000 ms
   * up gives 25%. With nothing processed, average is a float division by zero and gives NaN rather
   * than throwing.
   */
  static void writeStats(SpyWriter out, long startTime, long startTicks, long processingTime, int fnumProcessed)
  {
    long ts = Clock.ticks();
    long upTime = ts - startTicks;
    float utilization = ((float)processingTime / (float)upTime) * 100F;
    float average = (float)processingTime / (float)fnumProcessed;
    out.prop("startTime", BAbsTime.make(startTime));
    out.prop("upTime", BRelTime.toString(upTime));
    out.prop("processing", BRelTime.toString(processingTime));
    out.prop("numProcessed", "" + fnumProcessed);
    out.prop("average", BFloat.toString(average, null) + "ms/work");
    out.prop("utilization", "" + (int)utilization + "%");
  }

  protected boolean isAlive;
  protected Thread thread;
  private Worker.ITodo todo;
  private int timeout;
  private int processedCount;
  private long startTime;
  private long startTicks;
  private long processingTime;
  private Logger logger = Logger.getLogger("honBACnetUtilities.HonWorker");



  class WorkerLoop
    implements Runnable
  {

    public void run()
    {
      // isAlive was set by start(); a stop() before this thread ran has cleared it.
      while(isAlive) 
      {
        try
        {
          // timeout is read on every call, so a setTimeout change applies from the next wait.
          Runnable work = todo.todo(timeout);
          long timestarted = Clock.ticks();
          process(work);
          long timeFinished = Clock.ticks();
          processingTime = processingTime + (timeFinished - timestarted);
          processedCount++;
        }
        
        catch(InterruptedException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.log(Level.FINER, "Interrupted!\n" + e);
          }
          // Restores the interrupt status that the exception cleared, so it stays visible to later
          // code on this thread.
          Thread.currentThread().interrupt();
        }
        catch(Exception e)
        {
          logger.log(Level.SEVERE, "Unable to run this thread\n" + e);
        }
      }

    }

    WorkerLoop()
    {
    }
  }

}
