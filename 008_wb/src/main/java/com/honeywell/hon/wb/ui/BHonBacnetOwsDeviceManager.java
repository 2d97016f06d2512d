/*
 * Workbench device manager for BACnet OWS networks, registered as the preferred agent on
 * bacnetOws:BacnetOwsNetwork for users with ri permissions. It plugs in its own Model and
 * Controller through the makeModel and makeController factories. Both classes move the
 * BHonBacnetDevice type to the first slot of a type array and keep the other types in their
 * original order. Model does this for the types offered for new devices, and Controller for the
 * types of each discovered item being added. doNew sets the first new row's type cell to the
 * BHonBacnetDevice type.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.tridium.bacnet.ui.device.BBacnetDeviceManager;
import com.tridium.bacnet.ui.device.BacnetDeviceModel;
import com.tridium.bacnetOws.ui.device.BBacnetOwsDeviceManager;
import com.tridium.bacnetOws.ui.device.BacnetOwsDeviceController;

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
 * BHonBacnetOwsDeviceManager offers BHonBacnetDevice as the first type
 * when adding new or discovered devices.
 *
 **/
@NiagaraType(agent = @AgentOn(types = { "bacnetOws:BacnetOwsNetwork" }, requiredPermissions = "ri", defaultAgent = AgentOn.Preference.PREFERRED))
public class BHonBacnetOwsDeviceManager
   extends BBacnetOwsDeviceManager
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   /**
    * Get the type.
    */
   @Override
public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetOwsDeviceManager.class);

////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////
   @Override
protected MgrModel makeModel() { return new Model(this); }
   // Model whose list of new-device types puts BHonBacnetDevice first; if that type is absent, the
   // parent's array is returned unchanged.
   public class Model extends BacnetDeviceModel
   {
      public Model(BBacnetDeviceManager m) { super(m); }
      @Override
	public MgrTypeInfo[] getNewTypes()
      {
         MgrTypeInfo[] t = super.getNewTypes();
         int honIndex = -1;
         try{
            for(int i=0; i<t.length; ++i)
            {
               // Each entry is compared by MgrTypeInfo.equals against a newly made info, so the
               // first match wins and any later duplicate keeps its place.
               if (t[i].equals(MgrTypeInfo.make(BHonBacnetDevice.TYPE)))
               {
                  honIndex = i;
                  break;
               }
            }
            if (honIndex == -1) return t;

            // The copy has the same length: slot 0 gets the matched type and the loop fills slots
            // 1 to n-1 with the rest in their original order. For example, [A, Hon, B] gives
            // honIndex 1 and the result [Hon, A, B].
            MgrTypeInfo[] m = new MgrTypeInfo[t.length];
            m[0] = t[honIndex];
            for(int i=0,j=1; i<t.length; ++i)
            {
               if (i == honIndex) continue;
               m[j++] = t[i];
            }

            return m;
         }catch(RuntimeException e)
         {
            throw e;
         }
      }
   }

   @Override
protected MgrController makeController() { return new Controller(this); }
   public class Controller extends BacnetOwsDeviceController
   {
      public Controller(BBacnetOwsDeviceManager m) { super(m); }
      @Override
	protected CommandArtifact doAdd(Object[] selItems, Context cx)
         throws Exception
      {
         MgrEdit edit = makeEdit(add.getLabel());
         for(int i=0; i<selItems.length; ++i)
         {
            Object item = selItems[i];

            // Candidate types for this discovered item come from the learn model; if
            // BHonBacnetDevice is among them it is moved to index 0 by the same reordering,
            // otherwise the array is used as is.
            MgrTypeInfo[] types = getManager().getLearn().toTypes(item);
            MgrTypeInfo[] m = types;
            int k = -1;
            int j = types.length;
            try{
               for(int n=0; n<j; ++n)
               {
                  if (types[n].equals(MgrTypeInfo.make(BHonBacnetDevice.TYPE)))
                  {
                     k = n;
                     break;
                  }
               }
               if (k != -1)
               {
                  m = new MgrTypeInfo[j];
                  m[0] = types[k];
                  for(int i2=0,i3=1; i2<j; ++i2)
                  {
                     if (i2 == k) continue;
                     m[i3++] = types[i2];
                  }
               }
            }catch(Exception e)
            {
               throw e;
            }

            // An item with no candidate types gets no row; for every other item the row is created
            // with the reordered types and then filled from the learned item by toRow.
            if (m == null || m.length == 0) continue;
            MgrEditRow row = edit.addRow(item, m);
            getManager().getLearn().toRow(item, row);
         }
         CommandArtifact ca = edit.invoke(cx);
         return ca;
      }   
      @Override
	public CommandArtifact doNew(Context cx)
         throws Exception
      {
         try
         {
            // A null edit from the prompt ends the command with no artifact.
            MgrEdit edit = promptForNew(cx);
            if (edit == null) return null;
            MgrEditRow row = edit.getRow(0);
         
            // Only row 0 is changed: its type cell is overwritten with a pickled facets value that
            // combines an x=true facet with the BHonBacnetDevice type info.
            BFacets facets = BFacets.makePickle(BFacets.make("x", BBoolean.TRUE),
                                                MgrTypeInfo.make(BHonBacnetDevice.TYPE));
      
            row.setCell(row.getTypeColumnIndex(), facets);

            // The edit is applied with a null context, not with cx.
            return edit.invoke((Context)null);
         }
         catch(Exception e)
         {
            // Any exception, from the prompt or from invoke, propagates to the caller.
            throw e;
         }
      }
   }
}
