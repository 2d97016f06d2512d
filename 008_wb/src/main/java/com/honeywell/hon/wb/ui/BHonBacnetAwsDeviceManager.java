/*
 * Adds a device manager view for BACnet AWS networks that puts the Honeywell AWS device type ahead
 * of the others wherever a device type is offered. makeModel and makeController supply the inner
 * Model and Controller. Model reorders the types offered for new devices. Controller.doAdd
 * reorders the types of each learned device before building its row, and Controller.doNew sets the
 * type cell of a new row to the Honeywell type.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.device.BHonBacnetAwsDevice;
import com.tridium.bacnet.ui.device.BBacnetDeviceManager;
import com.tridium.bacnet.ui.device.BacnetDeviceModel;
import com.tridium.bacnetAws.ui.device.BBacnetAwsDeviceManager;
import com.tridium.bacnetAws.ui.device.BacnetAwsDeviceController;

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
 * Device manager.
 * <p>
 * Uses {@link BHonBacnetAwsDeviceManager.Controller BHonBacnetAwsDeviceManager.Controller}
 * and {@link BHonBacnetAwsDeviceManager.Model BHonBacnetAwsDeviceManager.Model}
 * to offer the Honeywell AWS device type first when adding devices.
 *
 */
@NiagaraType(agent=@AgentOn(types= "bacnetAws:BacnetAwsNetwork", requiredPermissions="ri", defaultAgent= AgentOn.Preference.PREFERRED))
public class BHonBacnetAwsDeviceManager extends BBacnetAwsDeviceManager
{
    
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BHonBacnetAwsDeviceManager.class);

    private static final Logger logger = Logger.getLogger("BHonBacnetAwsDevice");

    /**
     * Each manager instance gets its own Model and Controller, both built with this manager passed
     * in.
     */
    protected MgrModel makeModel() { return new Model(this); }

    protected MgrController makeController() { return new Controller(this); }

    public class Controller extends BacnetAwsDeviceController
    {

        /** Manager */
        public Controller(BBacnetAwsDeviceManager manager) { super(manager); }

        /**
         * Add. Override moves the Honeywell AWS device type to the front
         * of the type list of each learned device.
         */
        protected CommandArtifact doAdd(Object[] op, Context cx) throws Exception
        {
            // One edit collects a row for each selected learned object and is invoked once at the
            // end.
            MgrEdit edit = makeEdit(add.getLabel());

            for (int i = 0; i < op.length; ++i)
            {
                Object obj                 = op[i];
                MgrTypeInfo[] typeInfoList = getManager().getLearn().toTypes(obj);
                MgrTypeInfo[] typeList     = typeInfoList;

                // Finds the Honeywell AWS type by equality with a freshly made type info. idx
                // stays -1 when the object does not offer that type, and typeList then keeps the
                // learned order.
                int idx = -1;
                for( int t = 0; t < typeInfoList.length; ++t )
                {
                    if( typeInfoList[t].equals( MgrTypeInfo.make(BHonBacnetAwsDevice.TYPE) ) )
                    {
                        idx = t;
                        break;
                    }
                }
                if( -1 != idx )
                {
                    // Builds a copy with the Honeywell type first and the rest in their old order;
                    // for example, [A, Hon, B] becomes [Hon, A, B].
                    typeList = new MgrTypeInfo[typeInfoList.length];
                    typeList[0] = typeInfoList[idx];
                    for( int t = 0, oi = 1; t < typeInfoList.length; ++t )
                    {
                        if( t == idx )
                        {
                            continue;
                        }
                        typeList[oi++] = typeInfoList[t];
                    }
                }
                // An object with no types gets no row, and the loop moves on to the next object.
                if( typeList == null || typeList.length == 0 )
                {
                    continue;
                }

                // The row gets the reordered type list and is then filled from the learned
                // object's data.
                MgrEditRow row          = edit.addRow(obj, typeList);
                getManager().getLearn().toRow(obj, row);
            }

            return edit.invoke(cx);
        }
        public CommandArtifact doNew(Context cx) throws Exception {

            try {

                // A null edit means there is nothing to add, so doNew returns null without
                // invoking anything.
                MgrEdit edit = promptForNew(cx);
                if (edit == null) return null;

                //---- rows
                MgrEditRow row = edit.getRow(0);
                // Only the first row is changed. Its type column is set to a pickle of the
                // Honeywell AWS type info with facets x=true, replacing whatever type the prompt
                // chose.
                int col = row.getTypeColumnIndex();
                
                //---- pickle calc
                BFacets f = BFacets.make("x", BBoolean.TRUE);
                f = BFacets.makePickle(f, MgrTypeInfo.make(BHonBacnetAwsDevice.TYPE));
                row.setCell(col, f);

                //---- finish
                return edit.invoke((Context)null);
            }
            catch(Exception e)
            {
                // Any failure is logged with its stack trace and passed on to the caller.
                logger.log( Level.SEVERE, "Unable to add new row for device", e );
                throw e;
            }
        }

    }

    /**
     * Model that lists the Honeywell AWS device type first among the new types.
     */
    public class Model extends BacnetDeviceModel
    {
        public Model(BBacnetDeviceManager manager) { super(manager); }

        @Override
        public MgrTypeInfo[] getNewTypes()
        {
            // Applies the same reordering as doAdd to the types offered for new devices. The list
            // comes back unchanged when the Honeywell type is missing; otherwise a new array of
            // the same length has it first, so [A, B, Hon] becomes [Hon, A, B].
            MgrTypeInfo[] inArray = super.getNewTypes( );

            int idx = -1;
            for( int i = 0; i < inArray.length; ++i )
            {
                try
                {
                    if( inArray[i].equals( MgrTypeInfo.make(BHonBacnetAwsDevice.TYPE) ) )
                    {
                        idx = i;
                        break;
                    }
                }
                catch( RuntimeException x )
                {
                    throw x;
                }
            }
            try
            {
                if( -1 == idx )
                {
                    return inArray;
                }
            }
            catch( RuntimeException x )
            {
                throw x;
            }
            MgrTypeInfo[] outArray = new MgrTypeInfo[inArray.length];
            outArray[0] = inArray[idx];

            for( int i = 0, oi = 1; i < inArray.length; ++i )
            {
                if( i == idx )
                {
                    continue;
                }

                outArray[oi++] = inArray[i];
            }
            return outArray;
        }
    }
}
