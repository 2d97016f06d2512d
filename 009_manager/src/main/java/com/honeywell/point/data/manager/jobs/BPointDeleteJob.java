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

/*
* BPointDeleteJob class is a baja job which is used to run the delete command and display the status of the command 
*/
@NiagaraType
public class BPointDeleteJob extends BJob {
	public static final Type TYPE = Sys.loadType(BPointDeleteJob.class);
	
	@Override
	public Type getType() {
		return TYPE;
	}
	
	private static final Logger logger = Logger.getLogger("easyDatabaseManager");
	//hold on the reference of the service
	private BEasyDatabaseManagerService service; 	
	//hold on to the cascade,force flags and point handles
	private boolean cascadeFlag, forceFlag;
	private String pointHandles;
	
	/**
	 * Used by the type system. It leaves the service and handles null and both flags false.
	 */
	public BPointDeleteJob() {
	
	}
	
	/**
	 * The values are kept in fields and passed unchanged to PointsFileUtil when the job runs.
	 */
	public BPointDeleteJob(BEasyDatabaseManagerService service, boolean cascadeFlag, boolean forceFlag, String pointHandles) {
		this();
		this.cascadeFlag = cascadeFlag;
		this.forceFlag = forceFlag;
		this.pointHandles = pointHandles;
		this.service = service;
	}	
	
	/* (non-Javadoc)
	 * @see javax.baja.job.BJob#doCancel(javax.baja.sys.Context)
	 */
	@Override
	public void doCancel(Context context) throws Exception {
		
	}
	
	/* (non-Javadoc)
	 * @see javax.baja.job.BJob#doRun(javax.baja.sys.Context)
	 */
	@Override
	public void doRun(Context context) throws Exception {
		try{
			if(logger.isLoggable(Level.FINEST))
				logger.log(Level.FINEST, "Started deleting selected items.");
			// A new PointsFileUtil is built on each run from the values given to the constructor.
			PointsFileUtil pointsFileUtil = new PointsFileUtil(service, cascadeFlag, forceFlag, pointHandles);
			pointsFileUtil.deleteSelectedUnusedPoints();
			
			if(logger.isLoggable(Level.FINEST))
				logger.log(Level.FINEST, "Completed deleting selected items.");
			
			complete(BJobState.success);
		}catch(Exception e){
			// The job state is set to failed before failed(e) is called, and the cause is logged
			// at FINER.
			setJobState(BJobState.failed);
			if(logger.isLoggable(Level.FINER))
				logger.log(Level.FINER, "Failed deleting selected items.", e);
			failed(e);
		}
	}
}
