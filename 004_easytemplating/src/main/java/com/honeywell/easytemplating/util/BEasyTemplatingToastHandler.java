/*
 * Shows a workbench toast for each EasyTemplatingToast notification. handle reads the title, icon,
 * first message, optional second message, timeout and toast type from the notification's slots and
 * passes them, with the shell, to BEasyTemplatingDialog.toast. When an optional slot is missing, a
 * default is used: no second message, ET_TOAST_SHORT_TIMEOUT, or the DEFAULT type.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;

import javax.baja.gx.BImage;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.util.BNotificationHandler;

/**
 * Workbench handler of the EasyTemplatingToast notification (an agent on it, so the workbench
 * routes those notifications here): shows the toast its slots describe at the shell.
 */
@NiagaraType(agent = @AgentOn(
        types = {"easyTemplating:EasyTemplatingToast"},
        requiredPermissions = "ri"))
public class BEasyTemplatingToastHandler extends BNotificationHandler
{
    public static final Type TYPE = Sys.loadType(BEasyTemplatingToastHandler.class);

    @Override
    public Type getType() { return TYPE; }

    @Override
    public void handle(BWbShell shell, BNotification notification, Context cx)
    {
        // Any other notification class is dropped without showing a toast.
        if (!(notification instanceof BEasyTemplatingToast))
        {
            return;
        }
        // BEasyTemplatingToast.raise leaves out the slots of null arguments.
        BString message2 = (BString) notification.get(EasyTemplatingConst.ET_TOAST_MESSAGE2_KEY);
        BInteger timeout = (BInteger) notification.get(EasyTemplatingConst.ET_TOAST_TIMEOUT_MS_KEY);
        BEasyTemplatingToastEnum type = (BEasyTemplatingToastEnum) notification.get(EasyTemplatingConst.ET_TOAST_TYPE_KEY);
        // The title and first message are read without null checks, so both slots must be present;
        // a missing one throws a NullPointerException at getString.
        BEasyTemplatingDialog.toast(
                ((BString) notification.get(EasyTemplatingConst.ET_TOAST_TITLE_KEY)).getString(),
                (BImage) notification.get(EasyTemplatingConst.ET_TOAST_ICON_KEY),
                ((BString) notification.get(EasyTemplatingConst.ET_TOAST_MESSAGE1_KEY)).getString(),
                message2 == null ? null : message2.getString(),
                timeout == null ? EasyTemplatingConst.ET_TOAST_SHORT_TIMEOUT : timeout.getInt(),
                type == null ? BEasyTemplatingToastEnum.DEFAULT : type,
                shell);
    }
}
