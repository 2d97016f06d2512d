/*
 * Starts a station backup by submitting a BBackupStationJob, built from the comment and the
 * callback, to the job service, then returns without waiting.
 */
package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.jobs.BBackupStationJob;

import javax.baja.job.BJobService;
import javax.baja.sys.Context;

public class StationBackup {

  public void backup(String comment, BBackupStationJob.IJobCompleteCallback callback, Context cx) {
    BBackupStationJob job = new BBackupStationJob(comment, callback);

    BJobService.getService().submit(job, cx);
  }

}
