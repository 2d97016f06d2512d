package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.beans.PxFileInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.file.BIFile;
import javax.baja.file.types.text.BPxFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;

//ET: Easy Template

public class EasyTemplatePointsUtil {

	/**
	 * Points accumulate across calls on the same instance and are never cleared.
	 */
	private Set<BControlPoint> points = new HashSet<>();
	private static final Logger logger = Logger.getLogger("easyDatabaseManager");

	/**
	 * Retrieves the set of BControlPoints that are used in ETSO/ETCO Files.
	 *
	 * @return A immutable set of BControlPoints used in Px Files for ETSO/ETCO.
	 */
	public Set<BControlPoint> getPointsUsedInETBinding() {
		List<BIFile> pxFiles = new PxFileUtil().findAllPxFilesForEt();

		// Each file has its own try, so an exception in one file does not stop scanning of the
		// remaining files. Points found so far are kept.
		for (BIFile file : pxFiles) {
			try {
				BWidget rootWidget = PxFileInfo.decodeFile(file);
				collectEtWidgetPoints(rootWidget);
			} catch (Exception e) {
				if(logger.isLoggable(Level.FINER)) {
					logger.log(Level.FINER,"Something went wrong while while fetching points used in Easy Template.", e);
				}
			}
		}

		// This is a read-only view of the live set, so later calls on this instance change what
		// earlier callers hold.
		return Collections.unmodifiableSet(points);
	}

	/**
	 * Finds ETCO and ETSO includes and collects the points used in them.
	 *
	 * @param widget BWidget
	 */
	private void collectEtWidgetPoints(BWidget widget) {
		BWidget[] childWidgets = widget.getChildWidgets();
		try {
			for (BWidget childWidget : childWidgets) {

				// Only includes whose ord ends in .etco or .etso are processed, but recursion
				// continues into every child.
				if ((childWidget instanceof BPxInclude)
						&& (((BPxInclude) childWidget).getOrd().toString().endsWith(".etco")
						|| ((BPxInclude) childWidget).getOrd().toString().endsWith(".etso"))) {
					String etcoFile = ((BPxInclude) childWidget).getOrd().toString().replace("file:~", "file:^");
					// A missing popupOrd passes null, and the popup scan is then skipped.
					processETCOFile(etcoFile, childWidget.getBindings(),
							((((BPxInclude) childWidget).getVariables().get("var") == null) ? null
							: ((BPxInclude) childWidget).getVariables().get("var").toString()),
							((childWidget.get("popupOrd") == null) ? null
							: (childWidget.get("popupOrd").toString()).replace("local:|foxs:|", "")));
				}

				collectEtWidgetPoints(childWidget);     //Recursive
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER,"Unable to fetch ORD for ETSO and ETCO files", e);
			}
		}
	}

	/**
	 *
	 * @param etcoFile     ord of the included ETSO/ETCO file
	 * @param bindings     BBinding[] of the include widget
	 * @param etcoVar      Variable used in the include widget; when null, the binding data is used
	 * @param etcoPopupOrd ord of the popup of the include widget, may be null
	 */
	private void processETCOFile(String etcoFile, BBinding[] bindings, String etcoVar, String etcoPopupOrd) {

		// Each binding has its own try, so a failure in one does not skip the others.
		for (BBinding bBinding : bindings) {
			try {
				// A complex binding decodes the include and looks for nested .etso includes. A
				// plain templating binding reads the include directly as an ETSO.
				if ("EasyTemplatingBinding".equals(bBinding.getName())
						|| "EasyTemplateComplexBinding".equals(bBinding.getName())) {
					BComponent[] childComponents = bBinding.getChildComponents();
					for (BComponent component : childComponents) {
						String var;
						// When the include sets "var", it overrides every child component's "data"
						// value.
						if (etcoVar != null) {
							var = etcoVar;
						} else {
							var = component.get("data").toString();
						}
						if ("EasyTemplateComplexBinding".equals(bBinding.getName())) {
							BIFile pxFileT = (BIFile) BOrd.make(etcoFile).resolve().get();
							BWidget decodeDocument = PxFileInfo.decodeFile(pxFileT);
							scanEtsoWidgets(decodeDocument, var);
							scanPopupFile(etcoPopupOrd, var);
						} else {
							processEtsoFile(etcoFile, var, etcoPopupOrd);
						}
					}
				}
			} catch (Exception e) {
				if(logger.isLoggable(Level.FINER)) {
					logger.log(Level.FINER,"Unable to load ETSO/ETCO files.", e);
				}
			}
		}
	}

	private void scanEtsoWidgets(BWidget etcoWidget, String etcoVar) {
		try {
			BWidget[] childWidgets = etcoWidget.getChildWidgets();
			for (BWidget childWidget : childWidgets) {
				if ((childWidget instanceof BPxInclude)
						&& ((BPxInclude) childWidget).getOrd().toString().endsWith(".etso")) {
					String etsoFile = ((BPxInclude) childWidget).getOrd().toString();
					BBinding[] bindings = childWidget.getBindings();
					for (BBinding bBinding : bindings) {
						String etsoPopup = (childWidget.get("popupOrd") == null) ? null
								: childWidget.get("popupOrd").toString().replace("local:|foxs:|", "");
						processETSOComplexFile(bBinding, etsoFile, etcoVar, etsoPopup); 
					}
				} else {
					//Scans the Normal Widgets for binding
					collectBoundPoints(childWidget, etcoVar);
				}
				// Recursion covers every child, including the .etso includes handled above.
				scanEtsoWidgets(childWidget, etcoVar);
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER,"Something went wrong while reading ETCO file.", e);
			}
		}
	}

	private void collectBoundPoints(BWidget etcoWidget, String etcoVar) {
		BBinding[] bindings = etcoWidget.getBindings();
		for (BBinding bBinding : bindings) {
			// "$(var)" is replaced by the variable: with var "AHU1",
			// "station:|slot:/Drivers/$(var)" becomes "station:|slot:/Drivers/AHU1".
			if (bBinding.getOrd().toString().contains("$(var)")) {
				// The target is resolved to its control point; targets without one are skipped.
				addPointFromOrd(bBinding.getOrd().toString().replace("$(var)", etcoVar));
			}
		}
	}

	/**
	 * Find the ETSO file and pass it by replacing the binding var
	 *
	 * @param eachBinding binding of the ETSO include
	 * @param etcoFile    ord of the ETSO file
	 * @param etcoVar     value that replaces $(var) in the binding data
	 * @param etcoPopUp   ord of the popup of the ETSO include
	 */
	private void processETSOComplexFile(BBinding eachBinding, String etcoFile, String etcoVar, String etcoPopUp) {
		try {
			if ("EasyTemplatingBinding".equals(eachBinding.getName())) {
				BComponent[] etsoFileCompArray = eachBinding.getChildComponents();
				for (BComponent t : etsoFileCompArray) {
					// Only data containing "$(var)" is used: data "$(var)/Fan" with etcoVar "AHU1"
					// gives "AHU1/Fan".
					if (t.get("data").toString().contains("$(var)")) {
						String etsoVar = t.get("data").toString().replace("$(var)", etcoVar); 
						processEtsoFile(etcoFile, etsoVar, etcoPopUp);
					}
				}
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER,"Something went wrong while reading ORD for ETSO file from ETCO file.",e);
			}
		}
	}

	private void processEtsoFile(String etcoFile, String etsoVar, String etcoPopUp) {
		// This resolve sits outside the try, so its failure propagates to the caller's catch.
		BIFile pxFile = (BIFile) BOrd.make(etcoFile).resolve().get();
		BWidget rootWidget;
		try {
			rootWidget = PxFileInfo.decodeFile(pxFile);
			collectBindingPointOrds(rootWidget, etsoVar, 0);
			scanPopupFile(etcoPopUp, etsoVar);
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER,"Something went wrong while reading ETSO file.", e);
			}
		}
	}

	/**
	 * count is passed through unchanged and has no effect.
	 */
	private void collectBindingPointOrds(BWidget currentWidget, String etsoVar, int count) {
		BWidget[] childWidgets = currentWidget.getChildWidgets();

		try {
			for (BWidget childWidget : childWidgets) {
				BBinding[] bindings = childWidget.getBindings();
				for (BBinding bBinding : bindings) {
					
					if (bBinding.getOrd().toString().contains("$(var)")) {
						//collect the points within the ord.
						addPointFromOrd(bBinding.getOrd().toString().replace("$(var)", etsoVar));
					}
				}
				collectBindingPointOrds(childWidget, etsoVar, count);
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER,"Something went wrong while reading ORD for points from ET.", e);
			}
		}
	}

	private void addPointFromOrd(String ordString) {
		try {
			BOrd ord = BOrd.make(ordString);
			BObject object = ord.resolve().get();
			BControlPoint point = resolvePoint(object, ordString);
			if (point != null) {
				points.add(point);
			}
		}
		catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER,"Unexpected Object type while fetching datapoint from the px file ", e);
			}
		}
	}

	/**
	 * Resolution order is a control point as is, then the nearest control point above a component,
	 * then for a simple value a fresh search from a component above it. pxFile holds the ord
	 * string.
	 */
	private BControlPoint resolvePoint(BObject currentObject, String pxFile) {
		try {
			if (currentObject instanceof BControlPoint) {
				return (BControlPoint) currentObject;
			} else if (currentObject instanceof BComponent) {
				return findControlPointAncestor((BComponent) currentObject);
			} else if (currentObject instanceof BSimple) {
				BOrd bOrd = BOrd.make(pxFile);
				BComponent bComponent = bOrd.resolve().getParent().getParentComponent();
				return resolvePoint(bComponent, pxFile);
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.log(Level.FINER,"Error while parsing the ord " + pxFile,e);
			}
		}
		return null;
	}

	private BControlPoint findControlPointAncestor(BComponent cx) {
		BComplex node = cx.getParent();
		// The walk starts at the parent, so the component itself is never tested, and null is
		// returned when no ancestor is a control point.
		while (node != null) {
			if (node instanceof BControlPoint) {
				break;
			}
			node = node.getParent();
		}
		return node == null ? null : (BControlPoint) node;
	}

	/**
	 * Find the pop up file and pass it by replacing the binding var
	 *
	 * @param etcoPopup the popup of the target file
	 * @param etcoVar value that replaces $(var) in the bindings of the popup
	 */
	private void scanPopupFile(final String etcoPopup, final String etcoVar) {
		BIFile etcoPopupFile;
		try {
			// A null popup means no popup, and nothing is scanned.
			if(etcoPopup !=null) {
				etcoPopupFile =  (BIFile) BOrd.make(etcoPopup).resolve().get();
				// The type check is exact, so subtypes of BPxFile are skipped.
				if (etcoPopupFile.getType() == BPxFile.TYPE) {
					BWidget widget = PxFileInfo.decodeFile(etcoPopupFile);
					scanPopupWidgets(widget, etcoVar);
				}
			}	
		} catch (Exception e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.log(Level.FINER, "Unable to find the popUp px file : ."+ etcoPopup , e);
			}
		}

	}

	// Scans popup of popup
	private void scanPopupWidgets(BWidget etcoWidget, String etcoVar) {
		BWidget[] childWidgets = etcoWidget.getChildWidgets();
		try {
			for(BWidget t : childWidgets) {
				// Px files included in a popup are decoded and their bindings collected with the
				// same variable.
				if (t instanceof BPxInclude) {
					final BOrd ord = ((BPxInclude) t).getOrd();
					final BIFile pxFile = (BIFile) ord.resolve().get(); 
					if (pxFile.getType() == BPxFile.TYPE) {
						BWidget widget = PxFileInfo.decodeFile(pxFile);
						collectBindingPointOrds(widget, etcoVar, 0);
					}
				} 
				scanPopupWidgets(t, etcoVar);
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.log(Level.FINER, "Something went wrong while reading the popup ORD.", e);
			}
		}
	}
}
