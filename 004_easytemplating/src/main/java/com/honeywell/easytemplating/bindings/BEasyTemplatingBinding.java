package com.honeywell.easytemplating.bindings;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.BEasyTemplatingDialog;
import com.honeywell.easytemplating.util.EasyTemplatingSimpleObjectUtils;

import java.util.Objects;
import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;
import javax.baja.util.Lexicon;

@NiagaraType(
        agent = @AgentOn(
            types = "bajaui:Widget",
            defaultAgent = AgentOn.Preference.PREFERRED,
            requiredPermissions = "rw"
        )
    )
    @NiagaraProperties({
        @NiagaraProperty(
            name = "data",
            type = "easyTemplating:EtDataSource",
            defaultValue = "new BEtDataSource()"
        ),
		@NiagaraProperty(
		        name = "ord",
		        type = "baja:Ord",
		        defaultValue = "BOrd.make(\"station:|slot:/\")",
		        flags = Flags.HIDDEN
		    ),
	    @NiagaraProperty(
		        name = "needsBinding",
		        type = "boolean",
		        defaultValue = "true"
		    ),
    })
/**
 * This Binding captures the data source provided and finds the base ft complex template
 * So that the required data, bindings etc is extracted and applied to the
 * templates
 *
 */
public class BEasyTemplatingBinding extends BBinding {

	//region
	private static final Lexicon lexicon = Lexicon.make(BEasyTemplatingBinding.class);
	////////////////////////////////////////////////////////////////
	// Property "data"
	////////////////////////////////////////////////////////////////
	public static final Property data = newProperty(0, new BEtDataSource(), null);
	
	/**
	 * Get the <code>data</code> property.
	 * {@doc BEasyTemplatingBinding#data}
	 * 
	 */
	public BEtDataSource getData() {
		return (BEtDataSource) get(data);
	}

	/**
	 * Set the <code>data</code> property.
	 * {@doc BEasyTemplatingBinding#data}
	 * 
	 */
	public void setData(BEtDataSource v) {
		set(data, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Property "ord"
	////////////////////////////////////////////////////////////////
	public static final Property ord = newProperty(Flags.HIDDEN, BOrd.make("station:|slot:/"), null);

	/** {@inheritDoc} */
	public BOrd getOrd() {
		return (BOrd) get(ord);
	}

	/** {@inheritDoc} */
	public void setOrd(BOrd v) {
		set(ord, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Property "needsBinding"
	////////////////////////////////////////////////////////////////
	public static final Property needsBinding = newProperty(0, true, null);
	
	public boolean getNeedsBinding() {
		return getBoolean(needsBinding);
	}

	public void setNeedsBinding(boolean v) {
		setBoolean(needsBinding, v, null);
	}


	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	/** {@inheritDoc} */
	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BEasyTemplatingBinding.class);

	/**
	 * Instantiates a new easy templating binding.
	 */
	//endregion
	public BEasyTemplatingBinding() {
		// Hides the inherited degradeBehavior property so it does not show for this binding.
		this.setFlags(BBinding.degradeBehavior, Flags.HIDDEN);
	}

	/**
	 * {@inheritDoc}.
	 */
	public void started() {
		super.started();
		// Searches upward from the parent for the nearest .etco include. When there is none this
		// is null, which leads to the simple-template path.
		BWidget etcoWidget = this.findEtcoWidget(this.getParent());
		// The parent's third ancestor component must be a BPxInclude, or this cast fails. Only the
		// first query of its base ord is kept, with colons turned into spaces; for example "a:b"
		// becomes "a b".
		String baseName = ((BPxInclude) this.getParent().getParentComponent().getParentComponent().getParentComponent()).getBaseOrd().parse()[0].toString()
				.replace(":", " ");
		
		try {
			// Without a license nothing is loaded, and the message is shown only while
			// needsBinding is true.
			boolean isLicensed = EasyTemplatingSimpleObjectUtils.isLicensedForETFeature();
			if (!isLicensed) {
				notifyLicense(false, getNeedsBinding());

			} else {
				this.loadComplexTemplate(etcoWidget, baseName);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} 
		
	}

	/**
	 * Load complex template.
	 *
	 * @param etcoWidget the etco widget
	 * @param baseName   the base ord name
	 */
	private void loadComplexTemplate(BComplex etcoWidget, String baseName) {
		try {
			// Edge controller templates are checked before the .etco lookup, so they only get the
			// warning even inside a complex template.
			if (EasyTemplatingSimpleObjectUtils.checkEdgeController(baseName))
			{
				// Display license message for Edge Controller based templates
				notifyLicense(true, this.getNeedsBinding());
			} else if(Objects.nonNull(etcoWidget) && etcoWidget instanceof BPxInclude) {
				// Load complex which has simple templates
				if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINEST)) {
					EasyTemplatingLogger.getLogger().log(Level.FINEST,
							"Loading complex template, it has simple templates.");
				}
				// findEtcoWidget returns a px include or null, so the instanceof check also covers
				// null. The include's "var" value is substituted into this binding's data.
				this.applyVariable(((BPxInclude) etcoWidget).getVariables().get("var"));
			} else {
				this.loadSimpleTemplate();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * Load simple template.
	 */
	private void loadSimpleTemplate() {
		try {
			// If NeedsBinding is false, no need to show data dialog
			if (!this.getNeedsBinding()) {
				return;
			}
			// Show data dialog only if the widget is a px include without variables
			if (this.hasNoVariables()) {
				// Load simple template with no variables
				if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINEST)) {
					EasyTemplatingLogger.getLogger().log(Level.FINEST, "Loading simple template.");
				}
				this.setNeedsBinding(this.showDataDialog());
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} 
	}

	/**
	 * This function will display notification dialog in case of an unlicensed access
	 * @param isEdgeController - Is ET tool used for Edge controller mode
	 * @param needsBinding - Whether the binding still needs to be set up
	 */
	private void notifyLicense(boolean isEdgeController, boolean needsBinding) {
		try {
			// When the binding is already set up, no license dialog is shown.
			if (!needsBinding) {
				return;
			}
			if (isEdgeController) {
				showLicenseMessage("EasyTemplate.EdgeController.Warning.Message");
			} else {
				showLicenseMessage("EasyTemplate.Unlicensed.Feature.Error");
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		
	}

	/**
	 * Show license message.
	 *
	 * @param msgKey the msg key
	 */
	private void showLicenseMessage(String msgKey) {
		// Adds a license="licensed" marker on the component holding the widget, once (objects on
		// one canvas share it). The loop then removes every px include it scans whose own license
		// slot reads "licensed", but only if its parent still holds it by that name.
		if (getParent().getParentComponent().get("license") == null)
			getParent().getParentComponent().add("license", BString.make("licensed"));
		for (BComponent c : getParent().getParent().getParentComponent().getChildComponents()) {
			if (c instanceof BPxInclude) {
				BComponent temp = (BComponent) c.getParent();
				try {
					if(temp.get(c.getName()) != null){
						if(c.get("license") != null && c.get("license").toString().equals("licensed") )
							temp.remove(c.getName());
					}
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}
		}			
								
		// Creating dialog for the user to view the error message.
		BEasyTemplatingDialog.showTemplateUpdateDialog(((BEtDataSourceFe)(this.getData().getAgents().getDefault().getInstance())).getBaseApplication(), 
					lexicon.getText("EasyTemplate.EdgeController.Warning.Title"),  
					lexicon.getText(msgKey));
		
	}
		

	/**
	 * This function will update the bindings for simple templates which has variable
	 * @param value - binding
	 */
	private void applyVariable(BObject value) {
		try {
			// Every "$(var)" in the data string is replaced. The result is written back to data
			// and, if the parent is a px include, stored as its "var" variable. Example: data
			// "a/$(var)" with var "x" becomes "a/x". Because data is overwritten, a later start
			// finds no placeholder.
			String strData = this.getData().getData();
			if (Objects.nonNull(strData)) {
				String updatedData = strData.replace("$(var)", value.toString());
				this.getData().setData(updatedData);
				BComplex parent = getParent();
				if (Objects.nonNull(parent) && parent instanceof BPxInclude) {
					BFacets variables = BFacets.make("var", updatedData);
					((BPxInclude) parent).setVariables(variables);
				}
			}
		} catch (Exception exception) {
			// Any failure, including a null var value, is only logged at FINER. Steps already
			// done, such as the data update, are kept.
			if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINER)) {
				EasyTemplatingLogger.getLogger().log(Level.FINER,
						"Unexpected error while updating bindings in simple templates, which are used in complex templates.",
						exception);
			}
		}
	}

	/**
	 * Find the nearest px include in the ancestor hierarchy whose ord ends with ".etco"
	 * 
	 * @param node the node to start the search from
	 * @return Widget for the etco/complex pxview
	 */
	private BWidget findEtcoWidget(BComplex node) {
		// Recurses up the parent chain and skips includes with a default or null ord. It returns
		// the first include whose ord text ends in ".etco", or null on reaching the root.
		try {
			if (Objects.isNull(node)) {
				return null;
			}
			if (node instanceof BPxInclude) {
				BPxInclude include = (BPxInclude) node;
				if (!include.getOrd().equals(BOrd.DEFAULT) && !include.getOrd().equals(BOrd.NULL)) {
					if (include.getOrd().toString().endsWith(".etco")) {
						return include;
					}
				}

			}
			return findEtcoWidget(node.getParent());
		} catch (IllegalArgumentException e) {
			throw e;
		} 	
	}
	
	private boolean hasNoVariables() {
		if (this.getWidget() instanceof BPxInclude) {
			return ((BPxInclude) this.getWidget()).getVariables().isEmpty();
		}
		return false;
	}
	// Returns false once a BEtDataSourceFe agent is found, even when it has no base application
	// and no dialog opens. Returns true, keeping needsBinding set, when the default agent is
	// another type or an exception is logged.
	private boolean showDataDialog() {
		try {
			BEtDataSource dataSource = this.getData();
			BObject fe = dataSource.getAgents().getDefault().getInstance();
			if (fe instanceof BEtDataSourceFe) {
				BWidget widget = ((BEtDataSourceFe) fe).getBaseApplication();
				try {
					if (Objects.nonNull(widget)) {
						BEtDataSourceFe.dialog(widget, lexicon.getText("EasyTemplate.Data.Title"), dataSource);
					}
					return false;
				} catch (Exception e) {
					throw e;
				} 
			}
			return true;
		} catch (Exception e) {
			EasyTemplatingLogger.error(e.getMessage(),e);			
		}		
		return true;
	}


}
