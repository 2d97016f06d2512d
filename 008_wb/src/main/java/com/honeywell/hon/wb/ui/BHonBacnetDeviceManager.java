/*
 * Replaces the BACnet network's device manager with one that puts BHonBacnetDevice first wherever
 * a device type is offered. The Model reorders the type list offered when creating a new device.
 * The Controller does the same for the candidate types of each discovered device added from the
 * learn table, and presets the type cell of a manually created device. Other types keep their
 * relative order, so the Honeywell device becomes the default while the rest stay selectable.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.tridium.bacnet.ui.device.BBacnetDeviceManager;
import com.tridium.bacnet.ui.device.BacnetDeviceController;
import com.tridium.bacnet.ui.device.BacnetDeviceModel;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Registered as the preferred agent for bacnet:BacnetNetwork.
 */
@NiagaraType(agent = @AgentOn(types = "bacnet:BacnetNetwork", requiredPermissions = "ri", defaultAgent = AgentOn.Preference.PREFERRED))
public class BHonBacnetDeviceManager extends BBacnetDeviceManager {
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetDeviceManager.class);
	/**
	 * The base manager calls both factories; they swap in the nested Model and Controller below.
	 */
	protected MgrModel makeModel() { return new Model(this); }
	protected MgrController makeController() { return new Controller(this); }
	private final static Logger logger = Logger.getLogger("BHonBacnetDevice");

	public class Controller extends BacnetDeviceController {
		public Controller(BBacnetDeviceManager manager) {
			super(manager);
		}
		/**
		 * For each selected target, this asks the learn support for candidate types and moves
		 * BHonBacnetDevice to index 0 if it is among them. It then adds one edit row with that
		 * list and fills the row from the target. All rows are committed together by the single
		 * invoke at the end.
		 */
		protected CommandArtifact doAdd(final Object[] targets, Context cx) throws Exception {
			MgrEdit edit = makeEdit((String) add.getLabel());
			for (int i = 0; i < targets.length; ++i) {
				Object target = targets[i];
				MgrTypeInfo[] possibleTypes = getManager().getLearn().toTypes(target);
				MgrTypeInfo[] sortedPossibleTypes = possibleTypes;
				try {
					// Stays -1 when the Honeywell type is not a candidate, which leaves the
					// original order untouched.
					int brickDeviceTypeIdx = -1;
					for (int j = 0, n = possibleTypes.length; j < n; ++j) {
						try {
							if (possibleTypes[j].equals(MgrTypeInfo.make(BHonBacnetDevice.TYPE))) {
								brickDeviceTypeIdx = j;
								break;
							}
						} catch (Exception e) {
							throw e;
						}
					}
					if (brickDeviceTypeIdx != -1) {
						// Example: candidates [A, Hon, B] with Hon at index 1 become [Hon, A, B].
						// The loop skips index 1, so each type appears once and the new array is
						// filled exactly.
						sortedPossibleTypes = new MgrTypeInfo[possibleTypes.length];
						int idx = 0;
						sortedPossibleTypes[idx++] = possibleTypes[brickDeviceTypeIdx];
						for (int j = 0, n = possibleTypes.length; j < n; ++j) {
							try {
								if (j == brickDeviceTypeIdx) {
									continue;
								}
								sortedPossibleTypes[idx++] = possibleTypes[j];
							} catch (Exception e) {
								throw e;
							}
						}
					}
				} catch (Exception e) {
					throw e;
				}
				try {
					// A target with no candidate types gets no row.
					if (sortedPossibleTypes == null || sortedPossibleTypes.length == 0) {
						continue;
					}
				} catch (Exception e) {
					throw e;
				}
				MgrEditRow row = edit.addRow(target, sortedPossibleTypes);
				getManager().getLearn().toRow(target, row);
			}
			return edit.invoke(cx);
		}

		/**
		 * A null edit from the prompt means nothing is created. Only row 0 has its type cell
		 * overwritten with the Honeywell device type before the edit is invoked. Any failure is
		 * logged and rethrown.
		 */
		public CommandArtifact doNew(Context cx) throws Exception {
			MgrEdit edit;
			try {
				edit = promptForNew(cx);
				if (edit == null) return null;
				MgrEditRow row = edit.getRow(0);
				BFacets typeFacet = BFacets.makePickle(BFacets.make("x", BBoolean.TRUE), MgrTypeInfo.make(BHonBacnetDevice.TYPE));
				row.setCell(row.getTypeColumnIndex(), typeFacet);
				return edit.invoke(null);
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Unable to add row for new device", e);
				throw e;
			}

		}	
	}

	public class Model extends BacnetDeviceModel {
		public Model(BBacnetDeviceManager device) {
			super(device);
		}
		@Override
		public MgrTypeInfo[] getNewTypes()
		{
			// Uses the same front-moving reorder as doAdd. When the Honeywell type is absent, the
			// inherited array is returned as is.
			MgrTypeInfo[] possibleTypes = super.getNewTypes();
			MgrTypeInfo[] sortedPossibleTypes = possibleTypes;
			int BrickDeviceTypeIdx = -1;
			try {
				for(int i = 0, n = possibleTypes.length; i < n; ++i)
				{
					try {
						if(possibleTypes[i].equals(MgrTypeInfo.make(BHonBacnetDevice.TYPE)))
						{
							BrickDeviceTypeIdx = i;
							break;
						}
					} catch (RuntimeException e) {
						throw e;
					}
				}
				if(BrickDeviceTypeIdx == -1)
				{
					return possibleTypes;
				}
			} catch (RuntimeException e) {
				throw e;
			}
			
			sortedPossibleTypes = new MgrTypeInfo[possibleTypes.length];
			int sortedListIdx = 0;
			sortedPossibleTypes[sortedListIdx++] = possibleTypes[BrickDeviceTypeIdx];
			for(int i = 0, n = possibleTypes.length; i < n; ++i)
			{
				try {
					if(i == BrickDeviceTypeIdx)
					{
						continue;
					}
					sortedPossibleTypes[sortedListIdx++] = possibleTypes[i];
				} catch (RuntimeException e) {
					throw e;
				}
			}
			return sortedPossibleTypes;
		}		
	}
}
