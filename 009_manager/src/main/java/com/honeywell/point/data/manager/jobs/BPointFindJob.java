package com.honeywell.point.data.manager.jobs;

import com.honeywell.point.data.manager.filter.UnusedPointsFilter;
import com.honeywell.point.data.manager.filter.UnwantedPointsFilter;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.honeywell.point.data.manager.util.PointsFileUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPointFindJob class is a baja job which is used to scan the station for unwanted and unused points and write them to the points file. 	
 * 
 *
 */
@NiagaraType
public class BPointFindJob extends BJob {
	public static final Type TYPE = Sys.loadType(BPointFindJob.class);

	@Override
	public Type getType() {
		return TYPE;
	}
	
	private static final Logger logger = Logger.getLogger("easyDatabaseManager");
	
	//hold on to the parent ord
	private String pointOrd;	
	//hold on to the unwanted points list
	private List<String> unwantedPoints;

	/**
	 * Constructor
	 */
	public BPointFindJob(){
		
	}
	
	/**
	 * Constructor
	 * 
	 * @param pointOrd
	 * @param unwantedPoints
	 */
	public BPointFindJob(String pointOrd, List<String> unwantedPoints){
		this();
		this.pointOrd = pointOrd;		
		// unwantedPoints must not be null. The list is wrapped as a read-only view, so the filter
		// cannot change it, but later changes made by the caller still show through.
		this.unwantedPoints = Collections.unmodifiableList(unwantedPoints);
	}	
	
	/* (non-Javadoc)
	 * @see javax.baja.job.BJob#doCancel(javax.baja.sys.Context)
	 */
	@Override
	public void doCancel(Context context) throws Exception {
		
	}

	/**
	 * 
	 * this method finds unused and unwanted points and writes them to the points file.
	 * 
	 * @param cx
	 * @throws Exception
	 */
	@Override
	public void doRun(Context cx) throws Exception {
		// check if user entered ord is null
		try {
			// A null ord ends the job as failed with no exception attached.
			if (pointOrd != null) {
				// The service is looked up by ord from the running station on each run.
				BEasyDatabaseManagerService service = (BEasyDatabaseManagerService) BOrd
						.make("service:easyDatabaseManager:EasyDatabaseManagerService").get(Sys.getStation());
				BOrd baseOrd = BOrd.make(pointOrd);
				// Progress moves through 10, 30, 60 and 100. A disabled filter skips its step, so
				// progress jumps ahead.
				setProgress(10);
				// all points found are saved in this
				Set<BComponent> pointsFiles = new HashSet<>();
				// Using sets drops a component that is found by more than one filter.
				Set<BComponent> pointToEliminate = new HashSet<>();
				if (service.getUnusedPointsConfig().getEnabled()) {
					UnusedPointsFilter unusedfilter = new UnusedPointsFilter(service);
					// find all the unused points
					Set<? extends BComponent> foundUnusedPoints = unusedfilter.findPoints(baseOrd);
					pointsFiles.addAll(foundUnusedPoints);
					setProgress(30);
				}
				if (service.getUnwantedPointsConfig().getEnabled()) {
					UnwantedPointsFilter unwantedFilter = new UnwantedPointsFilter(service, unwantedPoints);
					// get all user defined points
					Set<? extends BComponent> userDefinedPoints = unwantedFilter.findPoints(baseOrd);
					// get all history extensions points
					Set<? extends BComponent> historyExtensionsDefinedPoints = unwantedFilter.findHistoryImports(baseOrd);
					// get all schedule points
					Set<? extends BComponent> scheduleDefinedPoints = unwantedFilter.findSchedules(baseOrd);
					// get all schedule export points
					Set<? extends BComponent> scheduleExportPoints = unwantedFilter.findScheduleExports(baseOrd);
					// get all history Imports configured with Analytics
					Set<? extends BComponent> historyImportsConfiguredWithAnalytics = unwantedFilter
							.findHistoryImportsConfiguredWithAnalytics(baseOrd);
					pointsFiles.addAll(userDefinedPoints);
					pointToEliminate.addAll(historyExtensionsDefinedPoints);
					pointToEliminate.addAll(scheduleDefinedPoints);
					pointToEliminate.addAll(scheduleExportPoints);
					pointToEliminate.addAll(historyImportsConfiguredWithAnalytics);
					setProgress(60);
				}
				// merge the found points into the set written to the file
				pointToEliminate.addAll(pointsFiles);
				// write all point files into the file
				PointsFileUtil writer = new PointsFileUtil();
				// With both filters disabled, an empty set is written and the job still completes
				// with success.
				writer.writeToFile(pointToEliminate);
				setProgress(100);
				complete(BJobState.success);
			} else {
				if(logger.isLoggable(Level.FINER))
					logger.log(Level.FINER,"Input Ord is null.");
				failed(null);
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER))
				logger.log(Level.FINER,"Unexpected error while updating point value", e);
			failed(e);
		}

	}
}
