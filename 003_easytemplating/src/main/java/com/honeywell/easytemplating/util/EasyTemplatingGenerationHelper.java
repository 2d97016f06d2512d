/*
 * Turns a common root component into a template and writes it as a .ntpl document under the user
 * home. generateTemplate copies the root and attaches a template config holding the name, the ntpl
 * tags and the neql. It then adds a new linker and the Px view ords, and encodes the result to a
 * file. On an I/O failure it logs, raises an error toast and returns null; on success it logs and
 * raises a success toast. raise picks the toast's timeout from its type.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.components.BEasyTemplatingLinker;
import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;
import com.tridium.template.BTemplateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import javax.baja.gx.BImage;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;

/**
 * Builds an Easy Template (.ntpl) from a common root: a copy of the root carrying its template
 * config (name, ntpl tags, neql), the linker, and the main and popup Px views; written to the
 * shared template folder.
 */
public final class EasyTemplatingGenerationHelper {

    private static final String NTPL_EXT = ".ntpl";
    private static final String NTPL_VERSION = "1.0";
    private static final String NEQL = "neql";

    private EasyTemplatingGenerationHelper() {
    }

    /**
     * Writes ~shared/&lt;templateName&gt;.ntpl and raises a toast with the outcome.
     *
     * @return the template file, or null when it could not be written
     */
    public static File generateTemplate(BComponent commonRoot, String templateName, String neql, BOrd templatePx, BOrd popupPx) {
        // Slots are added to a copy, so the caller's root component gains none of them.
        BComponent template = (BComponent) commonRoot.newCopy();

        BTemplateConfig config = new BTemplateConfig();
        config.setTemplateName(templateName);
        config.add(EasyTemplatingConst.ET_ROOT_TAG_NAME, BString.make(templateName));
        config.add(EasyTemplatingConst.ET_NTPL_FILE_TAG_NAME, BString.make(templateName + NTPL_EXT));
        config.add(EasyTemplatingConst.ET_VENDOR_TAG_NAME, BString.make(EasyTemplatingConst.ET_TEMPLATE_VENDOR));
        config.add(EasyTemplatingConst.ET_VERSION_TAG_NAME, BString.make(NTPL_VERSION));
        config.add(EasyTemplatingConst.ET_TITLE_TAG_NAME, BString.make(templateName));
        config.add(EasyTemplatingConst.ET_INFO_TAG_NAME, BString.make(EasyTemplatingConst.ET_TITLE));
        // Each call draws a new random uid, so writing a template again under the same name gives
        // it a different uid and overwrites the earlier file.
        config.add(EasyTemplatingConst.ET_UID_TAG_NAME, BString.make(UUID.randomUUID().toString()));
        config.add(NEQL, BString.make(neql));
        template.add("templateConfig", config);
        template.add(EasyTemplatingConst.ET_LINKER, new BEasyTemplatingLinker());
        template.add(EasyTemplatingConst.ET_MAIN_VIEW, templatePx);
        // The popup view is optional: a null ord leaves out the popup slot.
        if (!popupPx.isNull()) {
            template.add(EasyTemplatingConst.ET_POPUP_VIEW, popupPx);
        }

        // The first character of the folder constant is dropped, and the rest is resolved under
        // the user home.
        File folder = new File(Sys.getUserHome(), EasyTemplatingConst.ET_TEMPLATE_FOLDER.substring(1));
        File file = new File(folder, templateName + NTPL_EXT);
        try {
            // A failed mkdirs is turned into an IOException carrying the folder path, so it takes
            // the same logging and error toast path as a failed write.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException(folder.getPath());
            }
            // The stream is closed even when encoding throws; the exception then reaches the catch
            // below.
            try (OutputStream out = new FileOutputStream(file)) {
                ValueDocEncoder encoder = new ValueDocEncoder(out);
                encoder.encodeDocument(template);
                encoder.flush();
            }
        } catch (IOException e) {
            EasyTemplatingLogger.infoWithException(EasyTemplatingConst.ET_ERROR_NTPL_IO, e);
            raise(EasyTemplatingConst.ET_ERROR_NTPL_CREATION, EasyTemplatingConst.ET_TOAST_ICON_ORD_ERROR,
                    EasyTemplatingConst.ET_ERROR_NTPL_IO, e.getMessage(), EasyTemplatingConst.ET_TOAST_ERROR);
            // A null return tells the caller that no file was written; the error toast has already
            // been raised.
            return null;
        }
        EasyTemplatingLogger.info(String.format(EasyTemplatingConst.ET_OK_NTPL_CREATION_W_PARAM, file.getPath()));
        raise(EasyTemplatingConst.ET_TITLE, EasyTemplatingConst.ET_TOAST_ICON_ORD_OK, EasyTemplatingConst.ET_OK_NTPL_CREATION,
                String.format(EasyTemplatingConst.ET_OK_NTPL_CREATION_W_PARAM, templateName + NTPL_EXT), EasyTemplatingConst.ET_TOAST_SUCCESS);
        return file;
    }

    private static void raise(String title, String icon, String message1, String message2, int type) {
        // message2 can be null, for example from an exception without a message, so it becomes an
        // empty string. Error toasts get the long timeout and every other type gets the short one.
        BEasyTemplatingToast.raise(BString.make(title), BImage.make(icon), BString.make(message1),
                BString.make(message2 == null ? "" : message2),
                BInteger.make(type == EasyTemplatingConst.ET_TOAST_ERROR ? EasyTemplatingConst.ET_TOAST_LONG_TIMEOUT : EasyTemplatingConst.ET_TOAST_SHORT_TIMEOUT),
                BEasyTemplatingToastEnum.make(type));
    }
}
