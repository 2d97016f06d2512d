package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;

import javax.baja.gx.BImage;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;

/**
 * A Easy Template Notification is similar to a toast in Android and 'toast' popup
 * in browsers.
 * This component is used to raise notifications for actions.
 */

@NiagaraType
public class BEasyTemplatingToast
        extends BNotification
{
    /*-v----- BEGIN DORJE GENERATED CODE -----v*/

//region Type

    /**
     * Get the type for this class.
     */
    @Override
    public Type getType() { return TYPE; }

    /**
     * Get the {@code BEasyTemplatingToast} static Type instance
     */
    public static final Type TYPE = Sys.loadType(BEasyTemplatingToast.class);

//endregion Type

    /*-^----- END DORJE GENERATED CODE -----^*/

    /**
     * Static methods helps in raising the notification popup
     * @param title Title of the notification
     * @param icon Icon explains what notification is being shown
     * @param message1 Simple message to be displayed on the notification popup
     */
    public static void raise(BString title, BImage icon, BString message1, BString message2, BInteger timeout, BEasyTemplatingToastEnum type)
    {
        // Builds a fresh notification on each call. Each non-null argument is added as a slot
        // under a fixed name: type, title, icon, message1, message2 or timeoutMs. Null arguments
        // are left out. Because the instance is new each time, the same slot name is never added
        // twice.
        BEasyTemplatingToast notification = new BEasyTemplatingToast();
        try
        {
            if (null != type)
            {
                notification.add("type", type);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try {
            if (null != title) {
                notification.add("title", title);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try {
            if (null != icon) {
                notification.add("icon", icon);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try {
            if (null != message1) {
                notification.add("message1", message1);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try {
            if (null != message2) {
                notification.add("message2", message2);
            }
        }
        catch (IllegalArgumentException e)   {
            throw e;
        }


        try {
            if (null != timeout) {
                notification.add("timeoutMs", timeout);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;

        }

        // Raised only after all the present slots have been added.
        notification.raise(true);
    }

}
