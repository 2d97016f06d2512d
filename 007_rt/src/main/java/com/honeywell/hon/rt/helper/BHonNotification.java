package com.honeywell.hon.rt.helper;

import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;

/**
 * Notification subtype. The string constants below are keys and values shared by senders and
 * receivers.
 */
@NiagaraType
public class BHonNotification extends BNotification
{

//--------------------------------------------------------------------------
// Property definitions
//--------------------------------------------------------------------------

private static final Logger logger = Logger.getLogger("honBACnetUtilities.helper");

public static final Type TYPE = Sys.loadType(BHonNotification.class);
public Type getType() { return TYPE; }

/**  
* The current value of the object. 
*/
public static final String currentValue = "currentValue";
      
/** 
* this property is used to classify notification tpyes.
*/
public static final String notifyTypeRefresh = "refresh";
/** 
* this property is used to classify notification tpyes.
*/
public static final String notifyTypeImport = "import";

/**
 * Fixed host identifier value.
 */
public static final String  hostId = "local";

/**
 * Key for the notification kind. Its values are notifyTypeRefresh, notifyTypeImport or
 * notifyTypeSpecialEventNull.
 */
public static final String notifyType = "notifyType";


/**  
* Alarm source property "specialEventNull" for import exports. 
*/
public static final String notifyTypeSpecialEventNull = "specialEventNull";

/**
 * Keys for the source slot path ord and the alarm class name.
 */
public static final String notifySlotPathOrd = "slotPathOrd";

public static final String notifyAlarmClassName = "alarmClassName";

public BHonNotification()
{
	logger.finer("BHonNotification: BHonNotification");
}

}
