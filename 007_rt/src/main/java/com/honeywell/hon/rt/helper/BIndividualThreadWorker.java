/*
 * Runs posted Runnable tasks through a Worker that drains a bounded queue. The first call to
 * getWorker() creates both the queue and the worker, sizing the queue from maxQueueSize; later
 * calls return the same worker. post(), getSize() and getMaxSize() all use that queue, so
 * getWorker() must run before any of them.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BWorker;
import javax.baja.util.IFuture;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

@NiagaraType
@NiagaraProperty
(
 name = "maxQueueSize",
 type = "int",
 defaultValue = "256"
) 
public class BIndividualThreadWorker extends BWorker
{
//--------------------------------------------------------------------------
// Property
//--------------------------------------------------------------------------
	
  public static final Property maxQueueSize    = newProperty(0, 256, null); 
  public static final Type      TYPE           = Sys.loadType(BIndividualThreadWorker.class);
  
  
//--------------------------------------------------------------------------

  public BIndividualThreadWorker() 
  {
  	super();
  }
  
  public BIndividualThreadWorker(boolean isSteadyStateWorker) 
  {
  	super();
  	this.steadyState = isSteadyStateWorker;
  }
  

//--------------------------------------------------------------------------
// Variables
//--------------------------------------------------------------------------

  private Queue queue = null;
  private Worker worker = null;
  private boolean steadyState = false;
  
//--------------------------------------------------------------------------
// Property accessors
//--------------------------------------------------------------------------
  public int getMaxQueueSize() { return getInt(maxQueueSize); }
  public void setMaxQueueSize(int value) { setInt(maxQueueSize, value, null); }
	
  public Type getType() { return TYPE; }
    
// --------------------------------------------------------------------------
  // Api
//--------------------------------------------------------------------------
    
  public final IFuture post(Runnable r) 
  { 
    // Throws NotRunningException both when the component is not running and when getWorker() has
    // not built the queue yet. The returned future is always null, so callers cannot wait on the
    // task.
    if (!isRunning() || queue==null) throw new NotRunningException(); 
    queue.enqueue(r);
    return null;
  }
  
  // Subclasses can override this to supply their own queue; it is called only once, from
  // getWorker().
  protected Queue makeQueue(int maxQueueSize) {
		return new Queue(maxQueueSize);
  }

  public final Worker getWorker() 
  { 
  	if (worker == null) {
  		// maxQueueSize is read only here, so a later change to the property does not resize an
  		// existing queue.
  		queue = makeQueue(getMaxQueueSize());
  		worker = new Worker(queue);
  	}
  	return worker;
  }

  public int getSize() { return queue.size(); }

  public int getMaxSize() { return queue.maxSize(); }

  protected boolean isSteadyStateWorker() { return steadyState; }
}
