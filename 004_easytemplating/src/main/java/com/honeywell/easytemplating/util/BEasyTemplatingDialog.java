package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;

/**
 * Dialogs of Easy Templating: the message dialog of template updates, and toasts (a title banner
 * colored by the toast type over one or two messages, shown by the ToastManager).
 */
@NiagaraType
public class BEasyTemplatingDialog extends BDialog
{
    public static final Type TYPE = Sys.loadType(BEasyTemplatingDialog.class);

    @Override
    public Type getType() { return TYPE; }

    /**
     * Shows the message in a dialog with an OK button.
     */
    public static void showTemplateUpdateDialog(BWidget owner, String title, String message)
    {
        BDialog.open(owner, title, message, BDialog.OK);
    }

    /**
     * Shows a toast at the anchor's screen for timeoutMs milliseconds.
     *
     * @param message2 second message line, or null for none
     */
    public static void toast(String title, BImage icon, String message1, String message2, int timeoutMs,
                             BEasyTemplatingToastEnum type, BWidget anchor)
    {
        EasyTemplatingLogger.info(title + ": " + message1 + (message2 == null ? "" : " " + message2));

        BLabel titleLabel = new BLabel(icon, title);
        titleLabel.setFont(BFont.make("Verdana", EasyTemplatingConst.ET_TOAST_TITLE_FONT_SIZE));
        titleLabel.setForeground(EasyTemplatingConst.ET_TOAST_TITLE_FG_COLOR.toBrush());
        BBorderPane titlePane = new BBorderPane(titleLabel);
        titlePane.setPadding(EasyTemplatingConst.ET_TOAST_TITLE_INSETS);
        titlePane.setFill(titleColor(type).toBrush());

        BEdgePane messages = new BEdgePane();
        BFont messageFont = BFont.make("Verdana", EasyTemplatingConst.ET_TOAST_MESSAGE_FONT_SIZE);
        messages.setTop(new BLabel(message1, messageFont));
        if (message2 != null)
        {
            messages.setCenter(new BLabel(message2, messageFont));
        }
        BBorderPane messagePane = new BBorderPane(messages);
        messagePane.setPadding(EasyTemplatingConst.ET_TOAST_MESSAGE_WIDGET_INSETS);

        BToastPane toast = new BToastPane();
        toast.setTop(titlePane);
        toast.setCenter(messagePane);
        toast.open(timeoutMs, anchor);
    }

    private static BColor titleColor(BEasyTemplatingToastEnum type)
    {
        switch (type.getOrdinal())
        {
            case EasyTemplatingConst.ET_TOAST_SUCCESS:
                return EasyTemplatingConst.ET_TOAST_TITLE_SUCCESS_BG_COLOR;
            case EasyTemplatingConst.ET_TOAST_WARNING:
                return EasyTemplatingConst.ET_TOAST_TITLE_WARNING_BG_COLOR;
            default:
                return EasyTemplatingConst.ET_TOAST_TITLE_ERROR_BG_COLOR;
        }
    }
}
