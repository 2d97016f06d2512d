/*
 * Adds a Workbench point manager for BACnet point device extensions and point folders, built on
 * the stock BACnet point manager with its own controller, learn handler, model and saved state.
 * Pressing discover in PointControllerImpl sets updatePropertiesPending, and the inherited
 * discovery then runs a job. When that job finishes, PointLearnHandler.jobComplete sorts the job's
 * discovery points into offset points and learnable points and publishes the learnable ones as
 * learn roots. If the flag was set, it also runs DiscoverPropertiesWorker under a progress dialog,
 * which appends each child's property id to its parent's AvailableBacnetProperties facet. toRow
 * turns a chosen discovery point into a new control point row, and PointFolderState keeps the
 * discovered points and job across navigation within the same device.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.helper.BacnetHelper;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.job.BBacnetDiscoverPointsJob;
import com.tridium.bacnet.job.BDiscoveryPoint;
import com.tridium.bacnet.ui.point.BBacnetPointManager;
import com.tridium.bacnet.ui.point.BacnetPointController;
import com.tridium.bacnet.ui.point.PointLearn;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.point.BBacnetBooleanProxyExt;
import javax.baja.bacnet.point.BBacnetEnumProxyExt;
import javax.baja.bacnet.point.BBacnetNumericProxyExt;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.point.BBacnetStringProxyExt;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BProgressDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.util.UiLexicon;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.FolderState;

/**
 * Registers this view on BACnet point device extensions and BACnet point folders, each needing the
 * "ri" permission string.
 */
@NiagaraType(agent =
{
    @AgentOn(types = { "bacnet:BacnetPointDeviceExt" }, 
	             requiredPermissions = "ri"),
	@AgentOn(types = { "bacnet:BacnetPointFolder" }, 
	             requiredPermissions = "ri")
})
public class BHonBacnetPointManager
  extends BBacnetPointManager
{
  public static final Type TYPE = Sys.loadType(BHonBacnetPointManager.class);
  // Used for FINER tracing in the learn handler and for WARNING output when the properties worker
  // cannot discover facets.
  private Logger log = Logger.getLogger( "honBACnetUtilities.ui" );
  
  // Column headings are read from the base BACnet point manager's lexicon, so they match the stock
  // manager's texts.
  static final UiLexicon lexicon = new UiLexicon(BBacnetPointManager.class);
  static Lexicon driverLexicon = Lexicon.make("driver");
  static String outText = driverLexicon.getText("out");
  // These icons are handed out by PointLearnHandler.getIcon; objectIcon is the fallback for any
  // ASN type code not listed there.
  static BImage objectIcon = BImage.make("module://bacnet/com/tridium/bacnet/ui/icons/bacObject.png");
  static BImage numericIcon = BImage.make("module://icons/x16/control/numericPoint.png");
  static BImage booleanIcon = BImage.make("module://icons/x16/control/booleanPoint.png");
  static BImage enumIcon = BImage.make("module://icons/x16/control/enumPoint.png");
  static BImage stringIcon = BImage.make("module://icons/x16/control/stringPoint.png");
  
  // Set to true only in PointControllerImpl.doDiscover, and read and cleared in jobComplete, so
  // the property worker runs once for each discover command issued from this manager.
  private boolean updatePropertiesPending = false;
  
  // PropPath columns reach through BControlPoint.proxyExt into the BACnet proxy extension, so
  // their cells edit the nested extension rather than the point itself.
  MgrColumn pathColumn = new MgrColumn.Path(2);
  MgrColumn nameColumn = new MgrColumn.Name();
  MgrColumn typeColumn = new MgrColumn.Type(3);
  MgrColumn toStringColumn = new MgrColumn.ToString(outText, 0);
  // toRow writes straight into objectIdColumn, propertyColumn, indexColumn, dataTypeColumn,
  // readColumn, writeColumn, enabledColumn, deviceFacetsColumn and facetsColumn, so renaming or
  // dropping any of them breaks row creation.
  MgrColumn objectIdColumn = new MgrColumn.PropPath(lexicon.getText("learn.objectId"), 
                                                    new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.objectId }, 1);
  MgrColumn propertyColumn = new MgrColumn.PropPath(lexicon.getText("pointManager.property"), 
                                                    new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.propertyId }, 1);
  MgrColumn indexColumn = new MgrColumn.PropPath(lexicon.getText("pointManager.index"), 
                                                 new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.propertyArrayIndex }, 1);
  MgrColumn tuningPolicyColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.tuningPolicyName }, 3);
  MgrColumn dataTypeColumn = new MgrColumn.PropPath(lexicon.getText("pointManager.dataType"), 
                                                    new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.dataType }, 7);
  MgrColumn readColumn = new MgrColumn.PropPath(lexicon.getText("pointManager.read"), 
                                                new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.readStatus }, 5);
  MgrColumn writeColumn = new MgrColumn.PropPath(lexicon.getText("pointManager.write"), 
                                                 new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.writeStatus }, 5);
  MgrColumn deviceFacetsColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.deviceFacets }, 7);
  
  MgrColumn facetsColumn = new MgrColumn.Prop(BControlPoint.facets, 3);
  MgrColumn conversionColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BBacnetProxyExt.conversion }, 3);
  MgrColumn enabledColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.enabled }, 3);
  MgrColumn readValueColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.readValue }, 2);
  MgrColumn writeValueColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.writeValue }, 2);
  MgrColumn faultCauseColumn = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.faultCause }, 2);
  // This order is the database table's column order; PointModelImpl.makeColumns returns this same
  // array.
  MgrColumn[] columns = { this.pathColumn, this.nameColumn, this.typeColumn, this.toStringColumn, this.enabledColumn, this.objectIdColumn, this.propertyColumn, this.indexColumn, this.tuningPolicyColumn, this.dataTypeColumn, this.readColumn, this.writeColumn, this.deviceFacetsColumn, this.facetsColumn, this.conversionColumn, this.readValueColumn, this.writeValueColumn, this.faultCauseColumn };

  public Type getType()
  {
    return TYPE;
  }

  // The base manager calls these factories; PointFolderState casts getLearn() to
  // PointLearnHandler, which holds only because makeLearn returns that class.
  protected MgrController makeController()
  {
    return new PointControllerImpl(this);
  }

  protected MgrLearn makeLearn()
  {
    return new PointLearnHandler(this);
  }
 
  protected MgrModel makeModel()
  {
    return new PointModelImpl(this);
  }

  protected MgrState makeState()
  {
    return new PointFolderState();
  }

  // Keeps the learn pane's discovered points and discovery job when the view is left, so they can
  // be put back when the user returns to the same device.
  class PointFolderState
    extends FolderState
  {
    Object[] savedRoots;
    BJob savedJob;
    BOrd savedOrd;

    public PointFolderState()
    {
    }

    /**
     * Type-level state is always restored. The discovered points and job come back only when the
     * saved ord and the active ord resolve to folders of the same device extension. When nothing
     * was saved, or either ord fails to resolve, the UnresolvedException is swallowed and the
     * ord-level restore is skipped.
     */
    public void restore(BAbstractManager mgr)
    {
      restoreForType(mgr);
      BOrd curOrd = mgr.getWbShell().getActiveOrd();
      try
      {
        if (this.savedOrd == null) {
          return;
        }
        // Both ords are resolved against the BACnet network and cast to point folders, so the
        // device comparison works for a device extension and for a nested folder alike.
        BIPointFolder topFolder = (BIPointFolder)this.savedOrd.get(BBacnetNetwork.bacnet());
        BIPointFolder curFolder = (BIPointFolder)curOrd.get(BBacnetNetwork.bacnet());
        try
        {
          if (topFolder.getDeviceExt().equals(curFolder.getDeviceExt()))
            restoreForOrd(mgr);
        }
        catch (UnresolvedException ue)
        {
          throw ue;
        }
      }
      catch (UnresolvedException ue)
      {
      }
    }

    public void save(BAbstractManager mgr)
    {
      // The active ord is recorded first so that restore has something to compare its device
      // against.
      this.savedOrd = mgr.getWbShell().getActiveOrd();
      saveForType(mgr);
      saveForOrd(mgr);
    }

    protected void saveForOrd(BAbstractManager mgr)
    {
      super.saveForOrd(mgr);
      BHonBacnetPointManager.PointLearnHandler learn = (BHonBacnetPointManager.PointLearnHandler)((BBacnetPointManager)mgr).getLearn();
      // Only the array reference is kept, so later in-place facet updates by the worker show up
      // when it is restored.
      this.savedRoots = learn.discoveredPoints;
      this.savedJob = learn.getJob();
    }

    protected void restoreForOrd(BAbstractManager mgr)
    {
      super.restoreForOrd(mgr);
      BHonBacnetPointManager.PointLearnHandler learn = (BHonBacnetPointManager.PointLearnHandler)((BBacnetPointManager)mgr).getLearn();
      try
      {
        // Roots are put back before the job is reattached, and each step runs only when something
        // was saved.
        if (this.savedRoots != null)
          learn.updateRoots(this.savedRoots);
      }
      catch (UnresolvedException ue)
      {
        throw ue;
      }
      try
      {
        if (this.savedJob != null) {
          learn.setJob(this.savedJob);
        }
      }
      catch (UnresolvedException ue)
      {
        throw ue;
      }
    }
  }

  // Supplies the manager's columns and builds new points with a BACnet proxy extension that
  // matches the point's value kind.
  class PointModelImpl
    extends PointModel
  {
    final BHonBacnetPointManager manager;

    PointModelImpl(BHonBacnetPointManager manager)
    {
      super(manager);
      this.manager = manager;
    }

    protected MgrColumn[] makeColumns()
    {
      return this.manager.columns;
    }

    public BComponent newInstance(MgrTypeInfo typeInfo)
      throws Exception
    {
      BControlPoint c = (BControlPoint)typeInfo.newInstance();

      // A point type that matches none of the four checks keeps the null proxy extension. Device
      // facets are copied only when the chosen extension is a BProxyExt.
      BAbstractProxyExt ext = new BNullProxyExt();
      if ((c instanceof BBooleanPoint))
      {
        ext = new BBacnetBooleanProxyExt();
      }
      else if ((c instanceof BNumericPoint))
      {
        ext = new BBacnetNumericProxyExt();
      }
      else if ((c instanceof BEnumPoint))
      {
        ext = new BBacnetEnumProxyExt();
      }
      else if ((c instanceof BStringPoint))
      {
        ext = new BBacnetStringProxyExt();
      }
      if ((ext instanceof BProxyExt))
      {
        // A fresh copy is taken so the extension's device facets are a separate instance from the
        // point's own facets.
        BFacets deviceFacets = (BFacets)c.getFacets().newCopy();
        ((BProxyExt)ext).setDeviceFacets(deviceFacets);
      }
      c.setProxyExt(ext);
      return c;
    }
  }

  // Drives the discovery pane: it filters job results, picks icons, fills new-point rows, and
  // hosts the worker that gathers available properties.
  class PointLearnHandler
    extends PointLearn
  {
    /**
     * Shadows the outer lexicon and reads texts from PointLearn's lexicon instead, for the learn
     * table headings.
     */
    Lexicon lexicon = new UiLexicon(PointLearn.class);

    String objectNameText = this.lexicon.getText("learn.objectName");
    String objectIdText = this.lexicon.getText("learn.objectId");
    String propertyText = this.lexicon.getText("pointManager.property");
    String indexText = this.lexicon.getText("pointManager.index");
    String valueText = this.lexicon.getText("pointManager.value");
    String descriptionText = this.lexicon.getText("pointManager.description");

    MgrColumn objectNameColumn = new MgrColumn.Prop(this.objectNameText, BDiscoveryPoint.objectName, 0);
    MgrColumn objectIdColumn = new MgrColumn.Prop(this.objectIdText, BDiscoveryPoint.objectId, 0);
    MgrColumn propertyColumn = new MgrColumn.Prop(this.propertyText, BDiscoveryPoint.propertyIdentifier, 0);
    MgrColumn indexColumn = new MgrColumn.Prop(this.indexText, BDiscoveryPoint.index, 0);
    MgrColumn valueColumn = new MgrColumn.Prop(this.valueText, BDiscoveryPoint.value, 0);
    MgrColumn descriptionColumn = new MgrColumn.Prop(this.descriptionText, BDiscoveryPoint.description, 0);
    MgrColumn facetsColumn = new MgrColumn.Prop(BDiscoveryPoint.facets, 0);
    MgrColumn[] columns = { this.objectNameColumn, this.objectIdColumn, this.propertyColumn, this.indexColumn, this.valueColumn, this.descriptionColumn, this.facetsColumn };

    final BHonBacnetPointManager manager;
    /**
     * Filtered result of the last completed job; null until a job completes. The worker updates it
     * in place and PointFolderState saves it.
     */
    BDiscoveryPoint[] discoveredPoints;
    /**
     * Discovery points classified as offset points; cleared on every job completion and matched
     * against learnable points by name prefix in toRow.
     */
    Vector offsetPoints = new Vector();

    public PointLearnHandler(BHonBacnetPointManager manager)
    {
      super(manager);
      this.manager = manager;
    }

    private BBacnetDiscoverPointsJob getDiscoverJob()
    {
      return (BBacnetDiscoverPointsJob)getJob();
    }

    /**
     * Splits the job's children into offset points and learnable points, stores the learnable ones
     * and publishes them as roots. Any exception ends the method silently, leaving the roots as
     * they were before that point.
     */
    public void jobComplete(BJob job)
    {
      log.finer("BHonBacnetPointManager: Learn: jobComplete: ");
      try {
          BDiscoveryPoint[] discoveryObjects = (BDiscoveryPoint[])job.getChildren(BDiscoveryPoint.class);		   
	
	      Vector<BDiscoveryPoint> points = new Vector<BDiscoveryPoint>();
		  log.finer("BHonBacnetPointManager: Learn: jobComplete: discoveryObjects.length =  " + discoveryObjects.length);
		  // Clearing first stops offset points from an earlier discovery from being linked to
		  // points from this one.
		  this.offsetPoints.clear();
		  
		  for (int i = 0; i < discoveryObjects.length; i++) {
			int objType = discoveryObjects[i].getObjectId().getObjectType();
			String objectName = discoveryObjects[i].getObjectName();
	        try {
	        	log.finer("BHonBacnetPointManager: Learn: jobComplete: discoveryObjects[" + i + "]: objectName =  " + objectName + "; objectType = " + objType);
	            
	        	// The offset test comes first, so an offset point never reaches discoveredPoints
	        	// even if its object type would pass isPointType.
	        	if (BacnetHelper.isOffsetPointType(discoveryObjects[i]))
	        	{
	        		//Store the offsetPoints in a Vector for later reuse
	        		this.offsetPoints.add(discoveryObjects[i]);
	        		continue;
	        	}
	        	try {
	        		// Objects whose type BacnetHelper does not accept are dropped without logging.
	        		if (BacnetHelper.isPointType(objType)) {
	        			points.add(discoveryObjects[i]);
	        		}
		        }
		        catch (Exception e)
		        {
		        	throw e;
		        }
	        }
	        catch (Exception e)
	        {
	        	throw e;
	        }
	      }
		  // The array is sized exactly to the kept points, so an empty discovery yields a
		  // zero-length array rather than null.
		  this.discoveredPoints = new BDiscoveryPoint[points.size()]; 
		  try {		  
			  for (int i = 0; i < points.size(); i++) {
				  this.discoveredPoints[i] = points.get(i);
			  }
		  } 
	      catch (Exception e)
		  {
			throw e;
		  }
		  // Roots are published before the worker runs, and the worker reads each point's children
		  // through this handler. The second updateRoots republishes the same array after the
		  // worker has changed facets in place.
		  updateRoots(this.discoveredPoints);
		  if (updatePropertiesPending)
		  {
			  PointLearnHandler.DiscoverPropertiesWorker dpw = new DiscoverPropertiesWorker(this.manager);
			  BProgressDialog.open(this.getManager().getShell(), "Updating Bacnet Properties, please wait a moment ...", dpw);
			  // Clearing the flag here means later job completions that did not come from a
			  // discover command skip the property worker.
			  updatePropertiesPending = false;
		  }
		  updateRoots(this.discoveredPoints);
      }
	  catch (Exception ignore) {
	  }
    }
    
    /**
     * Picks the ASN type from the device's property info when there is any, and otherwise from the
     * discovered value's type. For code 9, a property typed "bacnet:BacnetBinaryPv" gets the
     * boolean icon and any other gets the enum icon; a code not listed falls to objectIcon.
     */
    public BImage getIcon(Object target)
    {
      BImage img = null;
      BDiscoveryPoint p = lr(target);
      int propertyId = p.getPropertyId();
      int asnType = -1;

      PropertyInfo pi = this.manager.getDevice().getPropertyInfo( p.getObjectId().getObjectType(), propertyId );
      if( pi != null )
    	  asnType = pi.getAsnType();
      else
    	  asnType = AsnUtil.getAsnType(p.getValue().getType());

      switch (asnType)
      {
      case -6:
      case -5:
      case -4:
      case -3:
      case -2:
      case -1:
      case 0:
      case 6:
      case 7:
      case 8:
      case 10:
      case 11:
      case 12:
    	  img = stringIcon;
    	  break;
      case 1:
    	  img = booleanIcon;
    	  break;
      case 2:
      case 3:
    	  img = enumIcon;
    	  break;
      case 4:
      case 5:
    	  img = numericIcon;
    	  break;
      case 9:
    	  if ((pi != null) && pi.getType().equals("bacnet:BacnetBinaryPv"))
    		  img = booleanIcon;
    	  else
    		  img = enumIcon;
    	  break;
      default:
    	  img = objectIcon;
      }
      return img;
    }

    /**
     * Fills a new-point row from a discovery point. exitBusy sits after the catch-all, so the
     * shell leaves busy state even when an exception is swallowed partway through and the row is
     * left half filled.
     */
    public void toRow(Object target, MgrEditRow row) throws Exception
    {
      log.finer("BHonBacnetPointManager: Learn: toRow: ");
      BWbShell shell = getManager().getWbShell();
      shell.enterBusy();
      try
      {
        BDiscoveryPoint p = lr(target);
        
        BControlPoint c = (BControlPoint)row.getTarget();
        int propertyId = p.getPropertyId();
        PropertyInfo pi = this.manager.getDevice().getPropertyInfo(p.getObjectId().getObjectType(), propertyId);
        
        // Name example: object "Fan/Status", present value, index "3" gives "Fan/Status_3", then
        // "/" becomes "." for "Fan.Status_3" before slot escaping. A property other than present
        // value adds "-" and the property identifier, and an empty object name falls back to the
        // object id text.
        String objName = p.getObjectName();
        try
        {
          if ((objName == null) || (objName.length() == 0)) {
            objName = p.getObjectId().toString();
          }
        }
        catch (Exception e)
        {
          throw e;
        }
        if (p.getPropertyId() != BBacnetPropertyIdentifier.PRESENT_VALUE)
          objName = objName + '-' + p.getPropertyIdentifier();
        if (p.getIndex().length() > 0) {
          objName = objName + '_' + p.getIndex();
        }
        objName = SlotPath.escape(TextUtil.replace(objName, "/", "."));

        try
        {
       	  log.finer("BHonBacnetPointManager: Learn: toRow: objName = " + objName );
    	  log.finer("BHonBacnetPointManager: Learn: toRow: objectId = " + p.getObjectId());
          
          row.setDefaultName(objName);
          row.setCell(this.manager.objectIdColumn, p.getObjectId());
          // The property id is wrapped as a dynamic enum over BBacnetPropertyIdentifier's range,
          // so the cell shows the property by name.
          row.setCell(this.manager.propertyColumn, BDynamicEnum.make(propertyId, BEnumRange.make(BBacnetPropertyIdentifier.TYPE)));

          // The index cell is filled only when discovery supplied an index; the index string is
          // parsed into an integer.
          if (p.getIndex().length() > 0)
            row.setCell(this.manager.indexColumn, BInteger.make(p.getIndex()));
        }
        catch (Exception e)
        {
          throw e;
        }
        try
        {
          // The data type is known only from property info; without it the cell keeps its default.
          if (pi != null)
            row.setCell(this.manager.dataTypeColumn, BString.make(pi.getDataType()));
        }
        catch (Exception e)
        {
          throw e;
        }

        log.finer("BHonBacnetPointManager: Learn: toRow: determine write rights");

        // The write-status cell gets "writable" or "readonly" depending on whether the new point
        // type is writable, and the read-status cell always starts as "unsubscribed".
        String read = "readonly";
        if (c.isWritablePoint())
          read = "writable";

        log.finer("BHonBacnetPointManager: Learn: toRow: set write rights");
        
        row.setCell(this.manager.writeColumn, BString.make(read));

        String write = "unsubscribed";
        row.setCell(this.manager.readColumn, BString.make(write));

        // Only for writable points: object type codes 1, 4 and 14 count as having a priority array
        // outright, codes 2, 5 and 19 ask the device through the discover job, and others count as
        // having none. A priority array sets the enabled cell to false.
        boolean priArray = false;
        if (c.isWritablePoint())
        {
          int t = p.getObjectId().getObjectType();
          try
          {
            if ((t == 1) || (t == 4) || (t == 14))
              priArray = true;
          }
          catch (Exception e)
          {
            throw e;
          }
          try
          {
            if ((t == 2) || (t == 5) || (t == 19)) {
              priArray = getDiscoverJob().checkForPriorityArray(p.getObjectId()).getBoolean();
            }
          }
          catch (Exception e)
          {
            throw e;
          }
          try
          {
            if (priArray) {
              row.setCell(this.manager.enabledColumn, BBoolean.make(false));
            }
          }
          catch (Exception e)
          {
            throw e;
          }
        }

        log.finer("BHonBacnetPointManager: Learn: toRow: determine Facets");

        // Facets start as the new point's defaults. Device facets come from discovery, or are
        // fetched from the device when discovery left them null or empty.
        BFacets f = c.getFacets();

        BFacets deviceFacets = p.getFacets();
        try
        {
          if ((deviceFacets == null) || (deviceFacets.isNull()))
            deviceFacets = getDiscoverJob().discoverFacets(p.getObjectId());
        }
        catch (Exception e)
        {
          throw e;
        }
        try
        {
          if (pi != null)
          {
            // Enum ranges come from an instance of the property's type spec, or from the device's
            // enumeration list when the property is extensible, and are stored under "range".
            if (pi.isEnum())
            {
              BTypeSpec ts = BTypeSpec.make(pi.getType());
              BEnumRange er = ((BEnum)ts.getInstance()).getRange();
              if (pi.isExtensible()) {
                er = this.manager.getDevice().getEnumerationList().getEnumRange(pi.getType());
              }
              deviceFacets = BFacets.make(deviceFacets, "range", er);
            }
            // Facet control "all" takes the device facets whole, and "units" keeps only their
            // units facet. Any value other than "no" takes them when they are non-empty, while
            // "no" keeps the point's defaults.
            if (pi.getFacetControl().equals("all"))
            {
              f = deviceFacets;
            }
            else if (pi.getFacetControl().equals("units"))
            {
              f = BFacets.make("units", (BUnit)deviceFacets.getFacet("units"));
            }
            else if ((!pi.getFacetControl().equals("no")) && (deviceFacets != null) && (!deviceFacets.isNull()))
            {
              f = deviceFacets;
            }

            // Links the first offset point named with this point's raw object name plus "." as a
            // prefix; for example "Temp1.Off" for "Temp1" adds its object id as OffsetPointOid.
            // This runs only when property info exists.
            for (int i = 0; i < this.offsetPoints.size(); i++)
            {
            	BDiscoveryPoint pointRef = (BDiscoveryPoint)(this.offsetPoints.get(i));
            	if (pointRef.getObjectName().startsWith(p.getObjectName() + "."))
            	{
          		    f = BFacets.make(f, BFacets.make("OffsetPointOid", pointRef.getObjectId().toString()) );
            		break;
            	}
            }
          }
        }
        catch (Exception e)
        {
          throw e;
        }
        
        log.finer("BHonBacnetPointManager: Learn: toRow: set write rights");
        // The device facets cell keeps any "priPV" key; only the point's own facets cell has it
        // removed.
        row.setCell(this.manager.deviceFacetsColumn, f);
        f = BFacets.makeRemove(f, "priPV");
        row.setCell(this.manager.facetsColumn, f);
      }
      catch (Exception ignore)
      {
      }
      shell.exitBusy();
    }

	/**
	 * Progress-dialog worker that gathers, for each learnable point, the property ids of its child
	 * discovery points into one semicolon-separated facet.
	 */
	class DiscoverPropertiesWorker extends BProgressDialog.Worker
    {
    	private BHonBacnetPointManager manager = null;
    	
    	public DiscoverPropertiesWorker( BHonBacnetPointManager mgr)
    	{
    		super();
    		manager = mgr;
    	}
    	
    	public void doRun() throws Exception
    	{
    		// The background thread does two things. It adds the first point's own property id to
    		// that point's AvailableBacnetProperties facet and times that step. It then uses the
    		// timing to step the progress bar until the work below ends or the manager stops. The real work
    		// continues on the calling thread below.
    		final Thread thread = new Thread(new Runnable() 
    		{
    		    public void run() 
    		    {
    		    	try
    		    	{
    			    	if (discoveredPoints.length > 0)
    			    	{
    				    	int numberOfDiscoveredPoints = discoveredPoints.length;
    				    	long startTime = Clock.ticks();
    						
							BDiscoveryPoint p = discoveredPoints[0];
							synchronized (p) {
	
			    			int propertyId = p.getPropertyId();
			
							BFacets deviceFacets = p.getFacets();    			
			    			
							if ((deviceFacets == null) || (deviceFacets.isNull()))
								deviceFacets = getDiscoverJob().discoverFacets(p.getObjectId());
			
							String availableBacnetProperties = "";
							
							if (deviceFacets != null)
							{
								availableBacnetProperties = deviceFacets.gets("AvailableBacnetProperties","");
								deviceFacets = BFacets.makeRemove(deviceFacets, "AvailableBacnetProperties");
							}
							
							if (availableBacnetProperties.length() == 0)
							{
								availableBacnetProperties = availableBacnetProperties + propertyId;
								}
							else
							{
								availableBacnetProperties = availableBacnetProperties + ";" + propertyId;
								}
							if (deviceFacets != null)
								p.setFacets(BFacets.make(deviceFacets, "AvailableBacnetProperties", 
						    		                         BString.make(availableBacnetProperties)));
							else
								p.setFacets(BFacets.make("AvailableBacnetProperties", BString.make(availableBacnetProperties) ));
							}
			
				    		// Progress pacing example: 250 points gives 250/100 = 2 by integer
				    		// division, a step of 1 and a sleep of 2 × elapsed, doubled to 4 ×
				    		// elapsed. 40 points gives a step of 100/40 = 2 and a sleep of 2 ×
				    		// elapsed. Progress is capped at 100.
				    		long elapsedTime = Clock.ticks() - startTime;
				    		
				    		int progress = 0;
				    		long totalTime = 0;
				    		int elapsedProgress = 0;
				    		if (numberOfDiscoveredPoints > 100)
				    		{
				    			elapsedProgress = 1;
				    			totalTime = elapsedTime * (1 * (int)Math.ceil(numberOfDiscoveredPoints/100));
				    		}
				    		else
				    		{
				    			elapsedProgress = 1 * (int) Math.ceil(100 / numberOfDiscoveredPoints);
				    			totalTime = elapsedTime * 1;
				    		}
				    		totalTime = totalTime * 2;
				    		
				    		// Advance the progress bar while the manager is running
				    		while(BHonBacnetPointManager.this.isRunning())
				    		{
					    		progress += elapsedProgress;
								updateProgress(Math.min(progress, 100));
								Thread.sleep(totalTime);
				    		}    			    	
    			    	}
    		    	} 
    		        catch (InterruptedException ex) 
    		        {
    			    	// Interruption is the normal way this loop ends, when doRun finishes its
    			    	// work; the interrupt flag is set again after logging.
    			    	if(log.isLoggable(Level.FINER))
    					{
    					    log.log(Level.FINER, "Interrupted!\n" + ex);
    					}						
    				  Thread.currentThread().interrupt();
    		        }
    		    }
    		});  // Thread()
    		thread.start();
		
    		// Append each child's property id to its parent point's AvailableBacnetProperties facet
    		try
    		{
	    		// Both the progress thread and this loop lock on the point while editing it, so
	    		// updates to the first point's facet do not interleave.
	    		if (( discoveredPoints != null) && (discoveredPoints.length > 0))
	    		{
	    			log.finer("BHonBacnetPointManager: Learn: jobComplete: discoveryObjects.length =  " + discoveredPoints.length);
	    			for (int i = 0; i < discoveredPoints.length; i++)
	    			{
		    			BDiscoveryPoint cp = discoveredPoints[i];
	
		    			// Children come from this handler's learn tree, not from the discovery
		    			// job, which is why the roots must already be published.
		    			Object[] roots = PointLearnHandler.this.getChildren(cp);
	
		    			for (int t = 0; t < roots.length; t++) 
		    			{
		    				Object c = roots[t];
							if (c instanceof BDiscoveryPoint) 
							{
				    			BDiscoveryPoint p = (BDiscoveryPoint)c;
	
				    			int propertyId = p.getPropertyId();
				
								synchronized (cp) {
								BFacets deviceFacets = cp.getFacets();
				    			
								try
								{
									// When facets cannot be discovered, a warning is logged and
									// only this child is skipped; the remaining children of the
									// same point are still tried.
									if ((deviceFacets == null) || (deviceFacets.isNull()))
										deviceFacets = getDiscoverJob().discoverFacets(cp.getObjectId());
								}
								catch (Exception e)
								{
									log.log(Level.WARNING, "Cannot discover facets for " + cp.getObjectId(), e);
									continue;
								}
				
								String availableBacnetProperties = "";
								
								if (deviceFacets != null)
								{
									availableBacnetProperties = deviceFacets.gets("AvailableBacnetProperties","");
									// Example: an existing value "85" with a child property 77
									// becomes "85;77", and an empty value becomes just "77". The
									// old key is removed before the appended string is stored
									// again.
									deviceFacets = BFacets.makeRemove(deviceFacets, "AvailableBacnetProperties");
								}
								
								if (availableBacnetProperties.length() == 0)
								{
									availableBacnetProperties = availableBacnetProperties + propertyId;
									}
								else
								{
									availableBacnetProperties = availableBacnetProperties + ";" + propertyId;
									}
								if (deviceFacets != null)
									cp.setFacets(BFacets.make(deviceFacets, "AvailableBacnetProperties", 
							    		                         BString.make(availableBacnetProperties)));
								else
									cp.setFacets(BFacets.make("AvailableBacnetProperties", BString.make(availableBacnetProperties) ));
								}
							}
						}
		    			discoveredPoints[i] = cp;
	        		}
	    		}
    		}
	        catch (Exception ignore)
    		{
    		}					
    		// The interrupt breaks the progress thread out of its sleep loop, and join makes doRun
    		// return only after that thread has ended.
    		thread.interrupt();
    		thread.join();
    	} // doRun()
    	
        public void doCancel() throws Exception
        {
        	// Cancelling only re-enables the discover command; the work in doRun is not stopped.
        	this.manager.getController().discover.setEnabled(true);
        }
    }

  } // End Class PointLearnHandler
	  
  // Controller whose discover command marks the outer manager so the next completed job runs the
  // property worker, then starts the inherited discovery.
  class PointControllerImpl
	  extends BacnetPointController
  {
	  BHonBacnetPointManager manager = null;
	  
	  PointControllerImpl(BHonBacnetPointManager mgr) {
		  super(mgr);
		  this.manager = mgr;
	  }
	 
	    public CommandArtifact doDiscover(Context cx) throws Exception
	    {
	    	updatePropertiesPending = true;
	    	return super.doDiscover(cx);
	    }
  }

} // End Class BHonBacnetPointManager
