/*
 * Runs the parent's jobs on a pool of worker threads sized by maxThreads. On start, the pool takes
 * the parent's queue, starts a HonThreadPoolWorker on it under the parent's worker thread name,
 * and then stops the parent's own worker. post feeds that same queue: jobs from registered
 * priority threads go to the head and all others go to the tail. Registering a priority thread
 * switches the worker to single threaded mode, and the mode stays on until the last priority
 * thread is removed. worker and queue are only assigned in started.
 */
package com.honeywell.hon.rt.helper;

import java.util.HashSet;

import javax.baja.bacnet.util.worker.BBacnetWorkerPool;
import javax.baja.bacnet.util.worker.IWorkerPool;
import javax.baja.bacnet.util.worker.IWorkerPoolAware;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Queue;

@NiagaraType
@NiagaraProperties({
   // The min facet keeps values typed into the editor at 1 or more.
   @NiagaraProperty(name = "maxThreads", type="int", defaultValue="DEFAULT_WORKERS", facets = @Facet(name = "min", value = "1")),
   @NiagaraProperty(name = "pushToTheFrontOfTheQueue", type="boolean", defaultValue="false"), })
public class BHonBacnetWorkerPool extends BComponent implements IWorkerPool
{
   public BHonBacnetWorkerPool()
   {
   }

//////////////////////////////////////////////////////////////////
// Property "MaxThreads"
//////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <code>MaxThreads</code> property.
    * the maximum number of worker threads
    * @see #getMaxThreads
    * @see #setMaxThreads
    */
   public static final Property maxThreads = newProperty(0, 2, BFacets.make("min", 1));

   /**
    * Get the <code>MaxThreads</code> property.
    * the maximum number of worker threads
    * @see #maxThreads
    */
   public int getMaxThreads() { return getInt(maxThreads); }
   
   /**
    * Set the <code>MaxThreads</code> property.
    * the maximum number of worker threads
    * @see #maxThreads
    */
   public void setMaxThreads(int v) { setInt(maxThreads, v, null); }
   
//////////////////////////////////////////////////////////////////
// Property "PushToTheFrontOfTheQueue"
//////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <code>pushToTheFrontOfTheQueue</code> property.
    * @see #getPushToTheFrontOfTheQueue
    * @see #setPushToTheFrontOfTheQueue
    */
   public static final Property pushToTheFrontOfTheQueue = newProperty(0, false, null);
   
   /**
    * Get the <code>pushToTheFrontOfTheQueue</code> property.
    * @see #pushToTheFrontOfTheQueue
    */
   public boolean getPushToTheFrontOfTheQueue() { return getBoolean(pushToTheFrontOfTheQueue); }

   /**
    * Set the <code>pushToTheFrontOfTheQueue</code> property.
    * @param b
    */
   public void setPushToTheFrontOfTheQueue(boolean b)
   {
      setBoolean(pushToTheFrontOfTheQueue, b, null);
   }

//////////////////////////////////////////////////////////////////
// BComponent
//////////////////////////////////////////////////////////////////  
   
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetWorkerPool.class);
   
   @Override
   public boolean isParentLegal(BComponent parent)
   {
      // Legality is decided by BBacnetWorkerPool.isLegalParent, not by the static isLegalParent
      // declared in this class.
      return BBacnetWorkerPool.isLegalParent(parent);
   }
   
   public static boolean isLegalParent(BComponent parent)
   {
      // started casts the parent to IWorkerPoolAware and uses its queue and thread name, so other
      // parents are refused.
      if (!(parent instanceof IWorkerPoolAware))
         return false;

      // Refuses a parent that already holds any IWorkerPool child, including another instance of
      // this class.
      if (hasWorkerPoolChild(parent))
         return false;

      return true;
   }
   
   private static boolean hasWorkerPoolChild(BComponent parent)
   {
      BComponent[] children = parent.getChildComponents();
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] instanceof IWorkerPool)
            return true;
      }
      
      return false;
   }
   
//////////////////////////////////////////////////////////////////
// Lifecycle
//////////////////////////////////////////////////////////////////

   public void started() throws Exception
   {
      super.started();
      
      // A parent that is not IWorkerPoolAware fails here with a ClassCastException.
      IWorkerPoolAware parent = (IWorkerPoolAware)getParent();
      // The queue is taken before the worker is created so the new worker drains the same queue
      // the parent filled. The thread count is set before start, and the parent's own worker is
      // stopped only after the new worker is running.
      queue = parent.getQueue();
      worker = new HonThreadPoolWorker(queue);
      worker.setMaxThreads(getMaxThreads());
      worker.start(parent.getWorkerThreadName());
      parent.stopWorker();
   }

   public void stopped() throws Exception
   {
      super.stopped();
      // worker is null until started has run, so this call relies on started having completed.
      worker.stop();
   }
   
   public void changed(Property property, Context context)
   {
      super.changed(property, context);
      // Changes while not running are ignored, because worker may still be null.
      if (!isRunning()) return;
      
      if (property.equals(maxThreads)) 
      {
         // A new thread count is applied to the live worker without restarting it.
         applyMaxThreads();
         return;
      }
   }
   
   private void applyMaxThreads()
   {
      worker.setMaxThreads(getMaxThreads());
   }

//////////////////////////////////////////////////////////////////
// IWorkerPool
//////////////////////////////////////////////////////////////////
   
   public IFuture post(Runnable job)
   {
      if (!isRunning())
         throw new NotRunningException();

      // Priority is chosen by the calling thread's name. A job posted from a registered thread is
      // pushed to the head of the queue, and any other job is enqueued at the tail.
      String threadName = Thread.currentThread().getName();
      
      if (containsPriorityThread(threadName))
         queue.push(job);
      else
         queue.enqueue(job);
      
      // No future is returned, so callers always receive null and cannot wait on the job.
      return null;
   }

//////////////////////////////////////////////////////////////////
// Implementation
//////////////////////////////////////////////////////////////////

   /**
    * Registers a priority thread and switches the worker to single threaded mode;
    * the set and the mode flag are guarded by the same lock.
    */
   public void activatePriorityThread(String threadName)
   {
      synchronized (lock)
      {
         // A name already in the set is not added twice, but single threaded mode is switched on
         // for every call.
         if (!priorityThreads.contains(threadName))
            priorityThreads.add(threadName);
         worker.setSingleThreadedWorkerMode(true);
      }
   }
   
   public boolean containsPriorityThread(String threadName)
   {
      synchronized (lock)
      {
         return priorityThreads.contains(threadName);
      }
   }
   
   public void removePriorityThread(String threadName)
   {
      synchronized (lock)
      {
         priorityThreads.remove(threadName);
         // The mode is cleared only when the set becomes empty. For example, after registering A
         // and B, removing A leaves single threaded mode on, and removing B turns it off.
         if (priorityThreads.size() == 0)
            worker.setSingleThreadedWorkerMode(false);
      }
   }

//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////

   private HonThreadPoolWorker worker = null;
   private Queue queue = null;
   
   // Names of registered priority threads; this set is read and written only while holding lock.
   private HashSet priorityThreads = new HashSet();
   // Guards priorityThreads together with the mode switch, so a registration or removal and its
   // mode change happen as one step.
   private final Object lock = new Object();

   private static final BIcon icon = BIcon.std("gears.png");
   
   public BIcon getIcon() { return icon; }
}
