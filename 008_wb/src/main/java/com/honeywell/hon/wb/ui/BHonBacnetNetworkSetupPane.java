package com.honeywell.hon.wb.ui;

import com.honeywell.hon.wb.helper.Helper;
import com.tridium.bacnet.stack.BBacnetStack;
import com.tridium.workbench.fieldeditors.BFrozenEnumFE;

import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.license.Feature;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Plugin view for showing Honeywell BACnet Network settings.
 */
@NiagaraType
@NiagaraActions
(
  {
   @NiagaraAction
   (
     name = "setModified"
   ),
   @NiagaraAction
   (
     name = "save",
     parameterType = "arg:WidgetEvent",
     defaultValue = "new BWidgetEvent()"
   ),
   @NiagaraAction
   (
     name = "setModifiedHandler",
     parameterType = "arg:WidgetEvent",
     defaultValue = "new BWidgetEvent(1,null)" // Set flags of BWidgetEvent
   )
  }
)
public class BHonBacnetNetworkSetupPane extends BWbPlugin implements DynamicUpdatedListener {

  public static final Action setModified = newAction(0,null);
  public void setModified() { invoke(setModified, null, null); }

  public static final Action save = newAction(0,new BWidgetEvent(),null);
  public void save(BWidgetEvent event) { invoke(save,event,null); }

  public static final Action setModifiedHandler = newAction(0,new BWidgetEvent(1,null),null); // Set flags of BWidgetEvent
  public void setModifiedHandler(BWidgetEvent event) { invoke(setModifiedHandler,event,null); }

  ////////////////////////////////////////////////////////////////
  // - Begin standard code for all BWbPlugin views
  ////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetNetworkSetupPane.class);

  /**
   * Load the given BObject into this view.
   * The specified object is guaranteed to match
   * the value of BWbPlugin.getType() for this view.
   *
   * @param obj The BObject to load
   * @param cx The Context of the load operation
   */
  @Override
  protected void doLoadValue(BObject obj, Context cx) throws Exception {
    // Make sure we're not modified at this point.
    lockModifiedState();

    // Any other object is only logged. The pane gets no content and no fault cause subscription,
    // so stopped() finds a null subscriber.
    if (!(obj instanceof BBacnetNetwork)) {
      String errStr =  "Called doLoadValue against a object of type " + obj.getTypeDisplayName(null) + " instead of a BBacnetNetwork";
      logger.warning(errStr);
      return;
    } else {
      // Load version for BBacnetNetwork

      BBacnetNetwork network = (BBacnetNetwork) obj;

      // --- Two-column grid of labels and field editors
      BGridPane gridPane = new BGridPane(2);
      gridPane.setHalign(BHalign.left);
      gridPane.setValign(BValign.top);
      gridPane.setColumnGap(10);
      gridPane.setRowGap(5);

      // --- Object Id

      SlotPath deviceSlotPath = network.getSlotPath().merge(new SlotPath("localDevice/objectId"));
      BOrd deviceOrd = BOrd.make(network.getHandleOrd(), deviceSlotPath);
      // Each editable field gets a binding to the slot's ord. doSave writes these bindings back
      // and never reads the widgets directly.
      objectIdBinding = new BNoModifyWbFieldEditorBinding();
      objectIdBinding.setOrd(deviceOrd);

      // Get the field editor
      BWbFieldEditor objectIdField = BWbFieldEditor.makeFor(deviceOrd.resolve(network).get());
      // The binding is attached before loadValue, so the editor is already bound when its value
      // arrives.
      objectIdField.add(null, objectIdBinding);
      
      // Lease the local device to read the objectId slot facets

      SlotPath localDeviceSlotPath = network.getSlotPath().merge(new SlotPath("localDevice"));
      BOrd localDeviceOrd = BOrd.make(network.getHandleOrd(), localDeviceSlotPath);
      BLocalBacnetDevice localBacnetDevice = (BLocalBacnetDevice)localDeviceOrd.resolve(network).get();
      // The facets are taken from the real objectId slot and passed through the load context
      // below, so the editor formats the id the way the slot's facets define.
      BFacets objectIdFacets = localBacnetDevice.getSlotFacets(BLocalBacnetDevice.objectId);
      
      // Leases the local device subtree one level deep so it stays loaded while the field editors
      // read it.
      localBacnetDevice.lease(1, 100L);

      // Load the field editor with the objectId slot facets
      objectIdField.loadValue(deviceOrd.resolve(network).get(), new BasicContext(cx, objectIdFacets));
      
      // Needed in order to link to event
      linkTo(objectIdField, setModified, setModifiedHandler);
      linkTo(objectIdField, pluginModified, pluginModified); // to link objectIdField to pluginModified

      // Lexicon keys share the BHonBacnetNetworkView prefix. The second argument is the text used
      // when the key is missing.
      BLabel l1 = new BLabel(lexicon.get("BHonBacnetNetworkView.ObjectId","Object Id"));
      l1.setSize(100, l1.getHeight());
      gridPane.add(null, l1);
      gridPane.add("ObjectId", objectIdField);

      // --- Adapter

      SlotPath adapterSlotPath = network.getSlotPath().merge(new SlotPath("bacnetComm/network/ipPort/link/adapter"));
      BOrd adapterOrd = BOrd.make(network.getHandleOrd(), adapterSlotPath);
      adapterBinding = new BNoModifyWbFieldEditorBinding();
      adapterBinding.setOrd(adapterOrd);

      // Get the field editor
      BWbFieldEditor adapterField = BFrozenEnumFE.makeFor(adapterOrd.resolve(network).get());
      adapterField.add(null, adapterBinding);
      adapterField.loadValue(adapterOrd.resolve(network).get(), cx);
      
      // needed in order to link to event
      linkTo(adapterField, setModified, setModifiedHandler);
      linkTo(adapterField, pluginModified, pluginModified); // to link adapterField to pluginModified

      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.Adapter","Adapter")));
      gridPane.add("Adapter", adapterField);

      // --- Ip Port Enabled

      SlotPath ipPortEnabledSlotPath = network.getSlotPath().merge(new SlotPath("bacnetComm/network/ipPort/enabled"));
      BOrd ipPortEnabledOrd = BOrd.make(network.getHandleOrd(), ipPortEnabledSlotPath);
      ipPortEnabledBinding = new BNoModifyWbFieldEditorBinding();
      ipPortEnabledBinding.setOrd(ipPortEnabledOrd);

      // Get the field editor
      BWbFieldEditor ipPortEnabledField = BWbFieldEditor.makeFor(ipPortEnabledOrd.resolve(network).get());
      ipPortEnabledField.add(null, ipPortEnabledBinding);
      ipPortEnabledField.loadValue(ipPortEnabledOrd.resolve(network).get(), cx);
      // needed in order to link to event
      linkTo(ipPortEnabledField, setModified, setModifiedHandler);
      linkTo(ipPortEnabledField, pluginModified, pluginModified); // to link to pluginModified event

      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.IpPortEnabled","Ip Port Enabled")));
      gridPane.add("IpPortEnabled", ipPortEnabledField);

      // --- Ip Port Status (not linked to modification events)

      SlotPath ipPortStatusSlotPath = network.getSlotPath().merge(new SlotPath("bacnetComm/network/ipPort/status"));
      // The status field is display only. It has no modification links and doSave never writes its
      // binding.
      BOrd ipPortStatusOrd = BOrd.make(network.getHandleOrd(), ipPortStatusSlotPath);
      ipPortStatusBinding = new BNoModifyWbFieldEditorBinding();
      ipPortStatusBinding.setOrd(ipPortStatusOrd);

      // Get the field editor
      BWbFieldEditor ipPortStatusField = BWbFieldEditor.makeFor(ipPortStatusOrd.resolve(network).get());
      ipPortStatusField.add(null,ipPortStatusBinding);
      ipPortStatusField.loadValue(ipPortStatusOrd.resolve(network).get(), cx);

      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.IpPortStatus","Ip Port Status")));
      gridPane.add("IpPortStatus",ipPortStatusField);

      // --- Network Number

      SlotPath networkNumberSlotPath = network.getSlotPath().merge(new SlotPath("bacnetComm/network/ipPort/networkNumber"));
      BOrd networkNumberOrd = BOrd.make(network.getHandleOrd(), networkNumberSlotPath);
      networkNumberBinding = new BNoModifyWbFieldEditorBinding();
      networkNumberBinding.setOrd(networkNumberOrd);

      // Get the field editor
      BWbFieldEditor networkNumberField = BWbFieldEditor.makeFor(networkNumberOrd.resolve(network).get());
      networkNumberField.add(null,networkNumberBinding);
      networkNumberField.loadValue(networkNumberOrd.resolve(network).get(), cx);
      // needed in order to link to event
      linkTo(networkNumberField,setModified, setModifiedHandler);
      linkTo(networkNumberField, pluginModified, pluginModified); // to link to pluginModified event

      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.NetworkNumber","Network Number")));
      gridPane.add("NetworkNumber",networkNumberField);

      // --- UDP Port

      SlotPath udpPortSlotPath = network.getSlotPath().merge(new SlotPath("bacnetComm/network/ipPort/link/udpPort"));
      BOrd udpPortOrd = BOrd.make(network.getHandleOrd(), udpPortSlotPath);
      udpPortBinding = new BNoModifyWbFieldEditorBinding();
      udpPortBinding.setOrd(udpPortOrd);

      // Get the field editor
      BWbFieldEditor udpPortField = BWbFieldEditor.makeFor(udpPortOrd.resolve(network).get());
      udpPortField.add(null,udpPortBinding);
      udpPortField.loadValue(udpPortOrd.resolve(network).get(), cx);
      // needed in order to link to event
      linkTo(udpPortField,setModified, setModifiedHandler);
      linkTo(udpPortField, pluginModified, pluginModified); // to link to pluginModified event

      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.UpPort","Udp Port")));
      gridPane.add("UdpPort",udpPortField);

      // --- Character Set

      SlotPath characterSetSlotPath = network.getSlotPath().merge(new SlotPath("localDevice/characterSet"));
      BOrd characterSetOrd = BOrd.make(network.getHandleOrd(), characterSetSlotPath);
      characterSetBinding = new BNoModifyWbFieldEditorBinding();
      characterSetBinding.setOrd(characterSetOrd);

      // Get the field editor
      BWbFieldEditor characterSetField = BFrozenEnumFE.makeFor(characterSetOrd.resolve(network).get());
      characterSetField.add(null,characterSetBinding);
      characterSetField.loadValue(characterSetOrd.resolve(network).get(), cx);
      // needed in order to link to event
      linkTo(characterSetField,setModified, setModifiedHandler);
      linkTo(characterSetField, pluginModified, pluginModified); // to link to pluginModified event

      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.CharacterSet","Character Set")));
      gridPane.add("CharacterSet",characterSetField);

      // --- Fault cause
      gridPane.add(null, new BLabel(lexicon.get("BHonBacnetNetworkView.FaultCause","Fault Cause")));
      
      // The label must exist before updateFaultCause runs, because that method always sets its
      // text.
      faultCauseLabel = new BLabel("");
      gridPane.add("FaultCause", Helper.makeReadOnlyPane(faultCauseLabel, 280));
      updateFaultCause(network);
      
      // Prepare for subscriptions
      faultCauseSubscriber = new FaultCauseSubscriber(this,network);
      faultCauseSubscriber.subscribeFaultCauses();

      // ----

      BBorderPane borderPane = new BBorderPane(gridPane);
      borderPane.setBorder(BBorder.make(1.0, 1, BColor.black.toBrush()));
      borderPane.setFill(BBrush.makeSolid(BColor.white));

      // Save button at the bottom of the panel
      BEdgePane edgePane = new BEdgePane();
      edgePane.setCenter(borderPane);

      // Add the push button
      saveButton = new BButton(lexicon.get("BHonBacnetNetworkView.Save","Save"));
      // Save starts disabled. It is enabled by a modification event and disabled again by a doSave
      // that finishes.
      saveButton.setEnabled(false);
      // A button press runs the save action, which calls doSave(BWidgetEvent, Context). That asks
      // the shell's save command to save, which in turn reaches doSaveValue and doSave(network).
      linkTo(saveButton, BAbstractButton.actionPerformed, save);

      BGridPane buttonPane = new BGridPane(1);
      // saveBtn is the child name used for the button inside its grid.
      buttonPane.add(saveBtn, saveButton);
      BBorderPane buttonBorderPane = new BBorderPane(buttonPane);
      buttonBorderPane.setMargin(BInsets.make(0.0, 0.0, 0.0, 0.0));
      buttonBorderPane.setPadding(BInsets.make(4.0, 4.0, 4.0, 4.0));
      edgePane.setBottom(buttonBorderPane);

      setContent(edgePane);

      // --- configuration done, modifications are tracked again
      unlockModifiedState();
    }
  }

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

  /**
   * This method should give the notion that the
   * pane has been modified (there are unsaved changes)
   */
  public void doSetModifiedHandler(BWidgetEvent event, Context cx) {
    // This is true while a binding is pushing a value into a field (see
    // updatingField/updatedField). Ignoring those events keeps a save-triggered update from
    // marking the pane modified again.
    if (_bindingUpdateInProgress) return;

    if (event != null) {
      BWidget eventSrcWidget = event.getWidget();

      if (eventSrcWidget instanceof BWbPlugin) {
        BWbPlugin eventSrcPlugin = (BWbPlugin) eventSrcWidget;

        // Events from a sub-plugin whose modified state is locked, such as one still loading, do
        // not count as user edits.
        if (eventSrcPlugin.isModifiedStateLocked()) return;
      }
    }

    // This pane itself may also be locked
    if ( this.isModifiedStateLocked() ) return;

    // Save is enabled before setModified is invoked, so the button is already active when the
    // modified state reaches the view.
    saveButton.setEnabled(true);

    // nothing locked - set modified
    invoke(setModified, event, cx);
  }

  /**
   * Plugin notification to this plugin that one of it's
   * sub-WbPlugins has been modified.
   *
   * @see pluginModified
   */
  public void doPluginModifiedHandler(BWidgetEvent event) {
    // This path skips the lock checks above. Any sub-plugin notification enables Save.
    saveButton.setEnabled(true);
  }

////////////////////////////////////////////////////////////////
// BComponent callbacks
////////////////////////////////////////////////////////////////

  /**
   * Save the specified BObject from this view.
   * The specified object is guaranteed to match
   * {@link BWbPlugin#getType() view type} of this view.
   *
   * @param obj The BObject to save
   * @param cx The Context of the save operation
   * @return The specified object
   */
  @Override
  protected BObject doSaveValue(BObject obj, Context cx) throws CannotSaveException, Exception {
    // The cast depends on the object matching the view type.
    BBacnetNetwork network = (BBacnetNetwork) obj;
    doSave(network, cx);
    return network;
  }

  /**
   *
   * Un - subscribe from receiving fault cause events
   *
   */

  @Override
   public void stopped() {
    // This is null when loading stopped before subscribing, for example on a non-network object.
    if (faultCauseSubscriber != null){
      faultCauseSubscriber.unsubscribeFaultCauses();
    }
  }

  ////////////////////////////////////////////////////////////////
  // - End standard code for all BWbPlugin views
  ////////////////////////////////////////////////////////////////
  
  private static final Logger logger = Logger.getLogger("honBACnetUtilities.ui");
  private static final Lexicon lexicon =  Lexicon.make(BHonBacnetNetworkSetupPane.class);
  
  /** The string that identifies the Save button */
  public static final String saveBtn = "SaveButton";
  
  BNoModifyWbFieldEditorBinding objectIdBinding;
  BNoModifyWbFieldEditorBinding adapterBinding;
  BNoModifyWbFieldEditorBinding ipPortEnabledBinding;
  BNoModifyWbFieldEditorBinding ipPortStatusBinding;
  BNoModifyWbFieldEditorBinding networkNumberBinding;
  BNoModifyWbFieldEditorBinding udpPortBinding;
  BNoModifyWbFieldEditorBinding characterSetBinding;

  BLabel faultCauseLabel;
  BButton saveButton;
  FaultCauseSubscriber faultCauseSubscriber = null;
  
  /*
   * Invokes the save command of the workbench shell.
   */
  public void doSave(BWidgetEvent event, Context cx) throws Exception {
    // If the shell is not a workbench shell, nothing is saved and no error is raised.
    BWidgetShell widgetShell = getShell();
    if (widgetShell instanceof BWbShell){
      ((BWbShell)widgetShell).getSaveCommand().invoke();
    }
  }
  
  // A LicenseException from either check means not licensed. This runs on every save and every
  // fault cause refresh.
  boolean isLicensed() {
    try {
      checkBrandLicense();
      return true;
    } catch (LicenseException e) {
      return false;
    }  
  }
  
  /**
   * Check brand
   * @throws LicenseException
   */
  private void checkBrandLicense() throws LicenseException {
    // Only the two brand ids tested here lead to a feature check. Any other brand id passes
    // without one.
    Feature brandFeat = Sys.getLicenseManager().getFeature("Tridium", "brand");
    if (brandFeat.get("brandId").equals("CentraLine")) {
    	// if CentraLine brand, check for feature 
        checkLicenseFeature("CentraLine");
    } else if (brandFeat.get("brandId").equals("SBC")) {   
    	// if SBC brand, check for feature 
        checkLicenseFeature("SBC");  
    }
  }
  
  /**
   * Check the license feature that belongs to the given brand
   * @throws LicenseException
   */
  private void checkLicenseFeature(String brandId) throws LicenseException {

    String moduleName = "";
    // Any brandId other than the first maps to the second module name. Each module name is checked
    // under its own vendor feature.
    String licModuleName = brandId.equals("CentraLine") ? "clBacnetUtil" : "honBacnetUtil";
    if(licModuleName.equals("clBacnetUtil")){
      Sys.getLicenseManager().checkFeature("HoneywellCentraLine", licModuleName);
    }else if (licModuleName.equals("honBacnetUtil")){
      Sys.getLicenseManager().checkFeature("SaiaBurgessControls", licModuleName);
    }
  }
  
  /**
   * The actual method to invoke for saving of network.
   * Associated as Action to be called any time needed.
   * @param network
   * @param cx
   * @throws Exception
   */
  public void doSave(BBacnetNetwork network, Context cx) throws Exception {
    // With a null network nothing is saved and the Save button state is left as it was.
    if (network == null){
       logger.warning("doSave: Network reference is null! - not expected");
      return;
   }
    
    /*
     * Do the check early.
     * If not licensed - only show the fault cause and save nothing.
     */
    if (!isLicensed()) {
      // When unlicensed, no binding is written and Save stays enabled. Only the license message is
      // shown.
      updateFaultCause(network);
      return;
    }

    // first save the fields
    try{
      // The bindings are written in this order. If one throws, the ones after it and the IP port
      // step are skipped, and Save stays enabled. After all writes, the IP port is enabled or
      // disabled to match the enabled value just written.
      objectIdBinding.save(cx);
      adapterBinding.save(cx);
      ipPortEnabledBinding.save(cx);
      networkNumberBinding.save(cx);
      udpPortBinding.save(cx);
      characterSetBinding.save(cx);

      // ipPortStatusBinding is read only - no need to save

      // then enable or disable the IP port according to its enabled property
      if  ( ((BBacnetStack)network.getBacnetComm()).getNetwork().getIpPort().getEnabled() )
         ((BBacnetStack)network.getBacnetComm()).getNetwork().getIpPort().enable();
      else
         ((BBacnetStack)network.getBacnetComm()).getNetwork().getIpPort().disable();
    } catch(Exception e) {
      throw e;
    }
    // Reached only when every binding write and the IP port step succeeded.
    saveButton.setEnabled(false); // nothing left to save
  }
  
  /**
   * Build the fault cause, reflecting the fact that not being licensed
   * overrules any other cause.
   * Used for giving a fault/info message when the pane is used where not
   * allowed.
   * @param network Network to be checked
   */
  void updateFaultCause(BBacnetNetwork network) {
    String faultCause = "";
    
    // The license message replaces all other causes, so one user-facing reason is shown.
    if (!isLicensed()) {
      // Not licensed overrules any other cause
      faultCause = lexicon.get("BHonBacnetNetworkView.NotLicensed","License expired or not valid!");
    } else {
      // The non-empty causes are joined with " / " in a fixed order: network, local device, IP
      // port. For example, network "A", local device "" and IP port "C" give "A / C".
      if (network.getFaultCause().length() > 0) {
        faultCause += network.getFaultCause();
      }
      try {
        if (network.getLocalDevice().getFaultCause().length() > 0) {
          if (faultCause.length() > 0)
            faultCause += " / ";
          faultCause += network.getLocalDevice().getFaultCause();
        }
      } catch (LicenseException e) {
        throw e;
      }
      try {
        if (((BBacnetStack)network.getBacnetComm()).getNetwork().getIpPort().getFaultCause().length() > 0) {
          if (faultCause.length() > 0) faultCause += " / ";
          faultCause += ((BBacnetStack)network.getBacnetComm()).getNetwork().getIpPort().getFaultCause();
        }
      } catch (LicenseException e) {
        throw e;
      }
    }

    if (faultCause.length() > 0){
      faultCauseLabel.setText(faultCause);
    } else {
      faultCauseLabel.setText("");
    }
  }
  
///////////////////////////////////////////////////////////////////////////
// DynamicUpdatedListener implementation
///////////////////////////////////////////////////////////////////////////
  
  /**
   * Workaround to avoid infinite (set) loop, caused by circular relations
   * in the setModified and "save" logic.
   */
  protected volatile boolean _bindingUpdateInProgress = false;
  
  // updatingField and updatedField bracket one binding update. The flag is volatile because these
  // calls may come from another thread than the one handling widget events.
  public void updatingField( BWidget field ) {
      _bindingUpdateInProgress = true;
  }
  
  public void updatedField( BWidget field ) {
      _bindingUpdateInProgress = false;
  }
  
  // ----------------

  /**
   * Helper class for fault cause subscriber.
   * Keeps a reference to the outer pane to update its fault cause.
   */  
  class FaultCauseSubscriber extends Subscriber {
    /**
     * Constructor for subscriptions imbedded.
     * @param netwrokSetupPane
     * @param network
     */
    public FaultCauseSubscriber(BHonBacnetNetworkSetupPane netwrokSetupPane, BBacnetNetwork network) {
      super();
      // The outer pane is kept so that events can refresh its label.
      this.outerPane = netwrokSetupPane;
      this.network = network;
    }

    private BHonBacnetNetworkSetupPane outerPane;
    private BBacnetNetwork network;
    
    /**
     * Subscribe the fault cause from network, local device, etc.
     */
    public void subscribeFaultCauses() {
      // These three components are exactly the sources combined in updateFaultCause, so a change
      // in any of them must trigger a refresh.
      subscribe(network);
      // Also subscribe the local device and the ip port
      SlotPath localDeviceSlotPath = network.getSlotPath().merge(new SlotPath("localDevice"));
      BOrd localDeviceOrd = BOrd.make(network.getHandleOrd(), localDeviceSlotPath);
      BComponent localDevice = (BComponent)localDeviceOrd.resolve(network).get();

      subscribe(localDevice);

      SlotPath ipPortSlotPath = network.getSlotPath().merge(new SlotPath("bacnetComm/network/ipPort"));
       BOrd ipPortOrd = BOrd.make(network.getHandleOrd(), ipPortSlotPath);
       BComponent ipPort = (BComponent)ipPortOrd.resolve(network).get();
      subscribe(ipPort);
    }
    
    /**
     * Unsubscribe all subscriptions
     */
    public void unsubscribeFaultCauses() {
      // Releases all three subscriptions made in subscribeFaultCauses.
      unsubscribeAll();
    }
    
    /**
     * The event callback for subscription to fault cause.
     * Calls updateFaultCause through outer class (this)
     */
    public void event(BComponentEvent event) {
      try {
        // Only a change to a slot named faultCause triggers a refresh, and the refresh recomputes
        // the text from all three sources. All other events are ignored.
        switch (event.getId()) {
          case BComponentEvent.PROPERTY_CHANGED : 
            if (event.getSlot().getName().equals("faultCause")) {
              outerPane.updateFaultCause(network); 
           }
            return;
          default :
        }
      } catch (RuntimeException e) {
        throw e;
      }
    }
  }

}
