/*
 * Adds a Niagara widget binding that, once started, checks licensing and the host before opening a
 * data-source editor. started() first asks a utility whether the feature is licensed, then whether
 * the include's base ord names an edge controller. Either failure goes to showLicenseDialog, which
 * acts only while needsBinding is true and hands a lexicon key to showWarningDialog; that method
 * tags the component above the parent with a "license" slot, removes includes carrying that tag,
 * and shows a warning. Otherwise showDataDialog runs, and its result is written back to
 * needsBinding so a finished edit is not repeated.
 */
package com.honeywell.easytemplating.complex;

import com.honeywell.easytemplating.bindings.BEtDataSource;
import com.honeywell.easytemplating.bindings.BEtDataSourceFe;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.BEasyTemplatingDialog;
import com.honeywell.easytemplating.util.EasyTemplatingSimpleObjectUtils;

import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.px.BPxInclude;
import javax.baja.util.Lexicon;

/**
 * Registers the binding as a preferred agent on widgets and requires read-write permission to use
 * it.
 */
@NiagaraType(agent = @AgentOn(types = "bajaui:Widget", defaultAgent = AgentOn.Preference.PREFERRED, requiredPermissions = "rw"))
@NiagaraProperties({ @NiagaraProperty(name = "data", type = "easyTemplating:EtDataSource", defaultValue = "new BEtDataSource()"),
        @NiagaraProperty(name = "ord", type = "baja:Ord", defaultValue = "BOrd.make(\"station:|slot:/\")", flags = 4),
        @NiagaraProperty(name = "needsBinding", type = "boolean", defaultValue = "true") })
public class BEasyTemplateComplexBinding extends BBinding {
    // Supplies every dialog title and message by lexicon key.
    private static final Lexicon lexicon = Lexicon.make(BEasyTemplateComplexBinding.class);

    public static final Property data;
    public static final Property ord;
    public static final Property needsBinding;

    static {
        data = newProperty(0, new BEtDataSource(), null);
        ord = newProperty(4, BOrd.make("station:|slot:/"), null);
        // needsBinding starts true, so the first start of a new binding opens a dialog.
        needsBinding = newProperty(0, true, null);
    }

    public static final Type TYPE = Sys.loadType(BEasyTemplateComplexBinding.class);

    /**
     * Empty Constructor.
     */
    public BEasyTemplateComplexBinding() {
        // Applies to the inherited degradeBehavior slot the same flag value 4 that the ord
        // property uses.
        setFlags(degradeBehavior, 4);
    }

    /**
     * Get the {@code data} property.
     *
     * @return Current property value.
     */
    public BEtDataSource getData() {
        return (BEtDataSource) get(data);
    }

    /**
     * Set the {@code data} property.
     *
     * @see com.honeywell.easytemplating.complex.BEasyTemplateComplexBinding#data
     */
    public void setData(BEtDataSource v) {
        set(data, v, null);
    }

    /**
     * Get the {@code ord} property.
     *
     * @return Current property value.
     */
    @Override
    public BOrd getOrd() {
        return (BOrd) get(ord);
    }

    /**
     * Set the {@code ord} property.
     *
     * @see com.honeywell.easytemplating.complex.BEasyTemplateComplexBinding#ord
     */
    @Override
    public void setOrd(BOrd v) {
        set(ord, v, null);
    }

    /**
     * Get the {@code needsBinding} property.
     *
     * @return Current property value.
     */
    public boolean getNeedsBinding() {
        return getBoolean(needsBinding);
    }

    /**
     * Set the {@code needsBinding} property.
     *
     * @see com.honeywell.easytemplating.complex.BEasyTemplateComplexBinding#needsBinding
     */
    public void setNeedsBinding(boolean v) {
        setBoolean(needsBinding, v, null);
    }

    /**
     * Get the type object of the class instance.
     *
     * @return The type of the object.
     */
    @Override
    public Type getType() {
        return TYPE;
    }

    @Override
    public void started() {
        super.started();
        // Walks three components up from the parent slot and casts the result to BPxInclude, which
        // throws ClassCastException if the tree is shaped differently; for a base ord of
        // "station:|slot:/" the first query "station:" becomes "station ".
        String edge_controller = ((BPxInclude) getParent().getParentComponent().getParentComponent().getParentComponent()).getBaseOrd().parse()[0].toString().replace(":",
                " ");
        try {
            // The license check comes first, so an unlicensed station shows the unlicensed message
            // even on an edge controller.
            if (!EasyTemplatingSimpleObjectUtils.isLicensedForETFeature()) {
                this.showLicenseDialog(false, getNeedsBinding());
                return;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (EasyTemplatingSimpleObjectUtils.checkEdgeController(edge_controller)) {
                this.showLicenseDialog(true, getNeedsBinding());
                return;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            // Once a data edit has succeeded, later starts stop here and skip the dialog.
            if (!getNeedsBinding()) {
                return; // don't need to do anything
            }
            if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINEST)) {
                EasyTemplatingLogger.getLogger().log(Level.FINEST, "Loading complex object template.");
            }
            // Stores false after a completed edit, or true when the agent was missing or the
            // dialog failed, so the dialog is offered again on the next start.
            setNeedsBinding(showDataDialog());
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    // Nothing here clears needsBinding, so the warning returns on every start while the binding is
    // still pending.
    private void showLicenseDialog(boolean edge_controller, boolean need_Binding) {
        try {
            if (!need_Binding) {
                return; // don't need to do anything
            }
            try {
                if (edge_controller) {
                    this.showWarningDialog("EasyTemplate.EdgeController.Warning.Message");
                    return;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            this.showWarningDialog("EasyTemplate.Unlicensed.Feature.Error");

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    // The message argument is a lexicon key, not display text.
    private void showWarningDialog(String message) {
        // Marks the component that holds this binding's parent (once) so that the loop below can find it.
        if (getParent().getParentComponent().get("license") == null)
            getParent().getParentComponent().add("license", BString.make("licensed"));
        String name;
        // Scans the children of the component above the grandparent slot and removes each include
        // whose "license" slot reads "licensed".
        for (BComponent o : getParent().getParent().getParentComponent().getChildComponents()) {
            try {
                if (o instanceof BPxInclude) {
                    BComponent parent_obj;
                    parent_obj = (BComponent) o.getParent();
                    try {
                        // Goes on only if the include is still found under its name in its parent.
                        if (parent_obj.get(o.getName()) != null) {
                            try {
                                if (o.get("license") != null) {
                                    name = "licensed";
                                    // Matches on the slot value's string form, so any value whose
                                    // text is "licensed" counts.
                                    if (name.equals(o.get("license").toString())) {
                                        parent_obj.remove(o.getName());
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                throw e;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        // Takes the window owner from the data source's default agent; the title is always the
        // edge-controller title, whichever message is shown.
        BEasyTemplatingDialog.showTemplateUpdateDialog(
                ((BEtDataSourceFe) getData().getAgents().getDefault().getInstance()).getBaseApplication(),
                lexicon.getText("EasyTemplate.EdgeController.Warning.Title"),
                lexicon.getText(message));
    }

    private boolean showDataDialog() {
        boolean needBinding;
        try {
            BEtDataSource data = getData();
            BObject obj = data.getAgents().getDefault().getInstance();

            // With no BEtDataSourceFe agent there is no editor to open, so the binding stays
            // pending.
            if (!(obj instanceof BEtDataSourceFe)) {
                return true;
            }

            BEtDataSourceFe.dialog(((BEtDataSourceFe) obj).getBaseApplication(), lexicon.getText("EasyTemplate.Data.Title"), data);
            needBinding = false;
        } catch (final Exception e) {
            EasyTemplatingLogger.error(e.getMessage(), e);
            needBinding = true;
        }
        return needBinding;
    }
}
