package com.honeywell.hon.rt.helper;

import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.NET;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.baja.naming.BOrd;
import javax.baja.util.Queue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonBacnetWorkerPoolTest
{
  @TempDir File home;

  /** R12: a worker pool under the network takes over the network's queue; posted work runs on its threads. */
  @Test
  void poolRunsPostedWork() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE,
      "add " + NET + " pool honBACnetUtilities:HonBacnetWorkerPool",
      "set " + NET + "/pool maxThreads 3"))
    {
      BHonBacnetWorkerPool pool = (BHonBacnetWorkerPool)BOrd.make(NET + "/pool").get();
      ArrayBlockingQueue<String> ran = new ArrayBlockingQueue<String>(1);
      pool.post(() -> ran.add(Thread.currentThread().getName()));
      String thread = ran.poll(5, TimeUnit.SECONDS);
      assertTrue(thread != null && thread.startsWith("BacnetNetwork:BacnetNetwork"), String.valueOf(thread));
    }
  }

  /** The pool's first thread is the worker's own loop: stopped right after its start, it ends. */
  @Test
  void workerStoppedRightAfterStartEnds() throws Exception
  {
    HonThreadPoolWorker worker = new HonThreadPoolWorker(new Queue());
    worker.start("pool");
    worker.stop();
    worker.thread.join(3000);
    assertFalse(worker.thread.isAlive());
  }
}
