package com.honeywell.hon.wb.ui;

import com.honeywell.hon.wb.helper.Helper;
import com.tridium.workbench.propsheet.BPropertySheet;

import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbView;
import javax.baja.workbench.view.BWbViewBinding;

/**
 * HoneywellBACnetNetworkView is a ui plugin for the BACnet network 
 * component.
 **/

@NiagaraType
( agent = @AgentOn
  (
      types = { "bacnet:BacnetNetwork" },
      requiredPermissions = "ri", 
      defaultAgent = AgentOn.Preference.NOT_PREFERRED
  )
)
public class BHonBacnetNetworkView extends BWbView {

  ////////////////////////////////////////////////////////////////
  // Type information
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  
  /** Honeywell BACnet Network View type. */
  public static final Type TYPE = Sys.loadType(BHonBacnetNetworkView.class);

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
    private static final Logger logger = Logger.getLogger("honBACnetUtilities.ui");
    private static final Lexicon lexicon = Lexicon.make(BHonBacnetNetworkView.class);
    private BHonBacnetNetworkSetupPane setupPane;
    private BPropertySheet propertySheet;

  /// This is the name of the tab which displays the essential BACnet network properties.
  public static final String essentialProps = "EssentialPropsTab";

  /// This is the name of the tab which displays all BACnet network properties.
  public static final String allNetProps = "AllNetworkPropsTab";

  // This is the child name of the property sheet's view binding, so doLoadValue can tell whether
  // the binding was already added.
  public static final String bindingName = "binding";

  private static final BFont font = BFont.make("Tahoma", 11.0, 1);

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  /**
   * Create the view.
   */
  public BHonBacnetNetworkView() {
    BTabbedPane tabbedPane = new BTabbedPane();

    // The setup pane is created empty here. It receives its network only through doLoadValue
    // below.
    setupPane = new BHonBacnetNetworkSetupPane(); // Does not hold any binding at this point
    // Easy way to forward Dynamic modified to view/Nav Pane
    linkTo(setupPane, setModified, setModified);
    BLabel l1 = new BLabel(lexicon.get("BHonBacnetNetworkView.EssentialProperties","Most Common Bacnet Network Properties"));
    l1.setFont(font);
    tabbedPane.add(essentialProps, new  BLabelPane(l1, setupPane));

    // All remaining PropertySheets
    propertySheet = new BPropertySheet();
    // Changes on the second tab are forwarded the same way.
    linkTo(propertySheet, setModified, setModified);
    BLabel l2 = new BLabel(lexicon.get("BHonBacnetNetworkView.AllNetworkProperties","All Bacnet Network Properties"));
    l2.setFont(font);
    tabbedPane.add(allNetProps, new BLabelPane(l2, propertySheet ));

    // The model for the editor's border pane.
    BBorderPane borderPane = new BBorderPane(tabbedPane);
    borderPane.setBorder(BBorder.none);
    borderPane.setFill(Helper.makeReadOnlyBrush());
    borderPane.setMargin(BInsets.make(0.0, 0.0, 0.0, 0.0));
    borderPane.setPadding(BInsets.make(4.0, 4.0, 4.0, 4.0));

    BScrollPane scrollPane =new BScrollPane(); // just to give us a scrollbar
    scrollPane.setContent(borderPane);

    setContent(scrollPane);
  }

  ////////////////////////////////////////////////////////////////
  // Plugin overrides
  ////////////////////////////////////////////////////////////////

  /**
   * Called (through load view event) when assembling the pane for the BACnet network component
   */
  protected void doLoadValue(BObject obj, Context cx) throws Exception {
       // A null object fails loudly here instead of inside getTypeDisplayName.
       if (obj == null) throw new NullPointerException("doLoadValue was null");

       // Load version for BBacnetNetwork
    if (!(obj instanceof BBacnetNetwork)) {
      String errStr =  "Called doLoadValue against a object of type " + obj.getTypeDisplayName(null) + " instead of a BBacnetNetwork";
      logger.warning(errStr);
      return;
    } else {
      BBacnetNetwork network = (BBacnetNetwork) obj;
      // The setup pane is loaded directly with the same network and context. Its own doLoadValue
      // builds its widgets.
      setupPane.doLoadValue(network,cx);

      // just get the content instead of assembling again
      propertySheet.getContent();
      propertySheet.doLoadValue(network, cx);
      // The binding is added only on the first load, so reloading the view never stacks a second
      // binding under the same name.
      if (propertySheet.get(bindingName) == null) {
        BWbViewBinding binding = new BWbViewBinding();
        binding.setOrd(network.getHandleOrd());
        propertySheet.add(bindingName, binding);
      }
    }
  }
  
  /**
   * Called (through the save view event) when all a user's modifications need to be copied back into
   * the BACnet Network component.
   */
  @Override
  protected BObject doSaveValue(BObject obj, Context cx) throws CannotSaveException, Exception{
     // The cast depends on the object matching the view type.
     BBacnetNetwork network = (BBacnetNetwork) obj;
    // here we have 2 PlugIns within the same view
    setupPane.doSaveValue(network, cx);
    propertySheet.getContent();
    propertySheet.doSaveValue(network, cx);
    return network;
  }

}
