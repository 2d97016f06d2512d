package com.honeywell.point.data.manager.jobs;

import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.honeywell.point.data.manager.util.PointsFileUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 
 * This class delete only one point either Secure point or any other point using Ord.
 *
 */
@NiagaraType
public class BSecurePointDeleteJob extends BJob {

	public static final Type TYPE = Sys.loadType(BSecurePointDeleteJob.class);

	@Override
	public Type getType() {
		return TYPE;
	}

	private static final Logger logger = Logger.getLogger("easyDatabaseManager");
	// hold on the reference of the service
	private BEasyDatabaseManagerService service;
	// hold on to the cascade,force flags and point handles
	private boolean cascadeFlag, forceFlag;
	private String pointHandles;

	/**
	 * Used by the type system. It leaves the service and handles null and both flags false.
	 */
	public BSecurePointDeleteJob() {
	}

	/**
	 * 
	 * @param service
	 * @param cascadeFlag
	 * @param forceFlag
	 * @param pointHandles
	 */
	public BSecurePointDeleteJob(BEasyDatabaseManagerService service, boolean cascadeFlag, boolean forceFlag,
			String pointHandles) {
		// The values are kept in fields and passed unchanged to PointsFileUtil when the job runs.
		this();
		this.cascadeFlag = cascadeFlag;
		this.forceFlag = forceFlag;
		this.pointHandles = pointHandles;
		this.service = service;
	}

	@Override
	public void doCancel(Context context) throws Exception {

	}

	/**
	 * This method delete one secure or any point only 
	 */
	@Override
	public void doRun(Context context) throws Exception {
		try {
			if (logger.isLoggable(Level.FINEST))
				logger.log(Level.FINEST, "Started deleting selected items.");
			// A new PointsFileUtil is built on each run. Only deleteSelectedSecurePoint is called
			// here.
			PointsFileUtil pointsFileUtil = new PointsFileUtil(service, cascadeFlag, forceFlag, pointHandles);
			pointsFileUtil.deleteSelectedSecurePoint();

			if (logger.isLoggable(Level.FINEST))
				logger.log(Level.FINEST, "Completed deleting selected items.");

			complete(BJobState.success);
		} catch (Exception e) {
			// The job state is set to failed before failed(e) is called, and the cause is logged
			// at FINER.
			setJobState(BJobState.failed);
			if (logger.isLoggable(Level.FINER))
				logger.log(Level.FINER, "Failed deleting selected items.", e);
			failed(e);
		}
	}

}
