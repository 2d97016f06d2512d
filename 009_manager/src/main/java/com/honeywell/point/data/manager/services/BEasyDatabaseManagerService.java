/*
 * A station service component that holds two configuration containers as properties and offers one
 * action that starts a point-find job. When the service starts, it goes through every registered
 * service and asks its own parent to remove each one whose name contains
 * "PointDatabaseManagerService". Invoking checkUnwantedPoints is dispatched through the action
 * framework to doCheckUnwantedPoints, which submits a BPointFindJob with a fixed scope and fixed
 * criteria. getServiceTypes reports only this service's own type.
 */
package com.honeywell.point.data.manager.services;

import com.honeywell.point.data.manager.container.BUnusedPointsConfiguration;
import com.honeywell.point.data.manager.container.BUnwantedPointsConfiguration;
import com.honeywell.point.data.manager.jobs.BPointFindJob;
import com.tridium.sys.Nre;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
 @NiagaraProperty(
   name = "unusedPointsConfig",
   type = "BUnusedPointsConfiguration",
   defaultValue = "new BUnusedPointsConfiguration()"
 ),
 @NiagaraProperty(
   name = "unwantedPointsConfig",
   type = "BUnwantedPointsConfiguration",
   defaultValue = "new BUnwantedPointsConfiguration()"
 )
})
@NiagaraAction(
 name = "checkUnwantedPoints"
)
public class BEasyDatabaseManagerService extends BComponent implements BIService{

	// Slot index 0 with no facets; the getter casts whatever value is stored back to the container
	// type.
	public static final Property unusedPointsConfig = newProperty(0, new BUnusedPointsConfiguration(), null);

	public BUnusedPointsConfiguration getUnusedPointsConfig() {
		return (BUnusedPointsConfiguration) get(unusedPointsConfig);
	}

	public void setUnusedPointsConfig(BUnusedPointsConfiguration unusedPointsConfig) {
		set(BEasyDatabaseManagerService.unusedPointsConfig, unusedPointsConfig, null);
	}

	public static final Property unwantedPointsConfig = newProperty(0,new BUnwantedPointsConfiguration(), null);

	public BUnwantedPointsConfiguration getUnwantedPointsConfig() {
		return (BUnwantedPointsConfiguration) this.get(unwantedPointsConfig);
	}

	public void setUnwantedPointsConfig(BUnwantedPointsConfiguration unwantedPointsConfig) 
	{
		this.set(BEasyDatabaseManagerService.unwantedPointsConfig, unwantedPointsConfig, null); 
	}

	// By framework convention, invoking this action runs doCheckUnwantedPoints with the supplied
	// context.
	public static final Action checkUnwantedPoints = newAction(0, null);

	public void checkUnwantedPoints() { invoke(checkUnwantedPoints, null, null); }


	public static final Type TYPE = Sys.loadType(BEasyDatabaseManagerService.class);

	@Override
	public Type getType() { return TYPE; }

	private static final Logger logger = Logger.getLogger("easyDatabaseManager");

	@Override
	public Type[] getServiceTypes() {
		// A clone is returned so that callers cannot change the shared static array.
		return (Type[])BEasyDatabaseManagerService.serviceTypes.clone();
	}

	@Override
	public void serviceStarted() throws Exception {
		// The parent is the container from which matching services are removed.
		BComponent bComponent =  (BComponent)this.getParent();

		for (BComponent service : Nre.getServiceManager().getAllServices()) {
			// This is a substring test on the slot name, so a name such as
			// "PointDatabaseManagerService1" also matches.
			if(!service.getName().contains("PointDatabaseManagerService")) {
				continue; 
			}

			bComponent.remove(service);
			if(logger.isLoggable(Level.INFO)) {
				logger.log(Level.INFO,"Removed PDM service successfully from EDM module.");
			}
		}
	}


	@Override
	public void serviceStopped() throws Exception { }

	public void doCheckUnwantedPoints(Context cx) {
		String unwantedPointsScope = "station:|slot:/Drivers";
		List<String> unwantedPointsCriteria = new ArrayList<>();
		unwantedPointsCriteria.add("Fan");
		unwantedPointsCriteria.add("Zone Temp");

		// The job is submitted with the caller's context, and the value returned by submit is
		// discarded.
		new BPointFindJob(unwantedPointsScope, unwantedPointsCriteria).submit(cx).toString();
	}

	@Override
	public BIcon getIcon() {
		return BIcon.std("database.png");
	}

	// This array must stay declared after TYPE, because static fields are initialized in order and
	// an earlier declaration would store null.
	private static Type[] serviceTypes = { BEasyDatabaseManagerService.TYPE };

}
