/*
 * Hx agent for EasyLabel widgets, registered as a singleton on the easyBinding:EasyLabel type.
 * Writing is left entirely to the base label agent, while updates are filtered by the label's
 * current image.
 */
package com.honeywell.easybinding.easywidgets;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.tridium.hx.px.BHxPxLabel;

import javax.baja.gx.BImage;
import javax.baja.hx.HxOp;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                types = "easyBinding:EasyLabel")
)
public class BHxPxEasyLabel extends BHxPxLabel {

    /**
     * Singleton instance.
     */
    static public final BHxPxEasyLabel INSTANCE = new BHxPxEasyLabel();

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BHxPxEasyLabel.class);


    @Override
    public void write(HxOp op) throws Exception {
        // Delegates unchanged to the base label's write.
        super.write(op);
    }

    /**
     * The base update is skipped when the image's string form ends with "/image/". Any exception
     * is logged at info level and rethrown to the caller.
     */
    @Override
    public void update(int changes, int modified, boolean secondPass, HxOp op) throws Exception {
        try {
            // The op's object must be a BEasyLabel; anything else fails this cast inside the try.
            BEasyLabel easyLabel = (BEasyLabel) op.get();
            BImage image = easyLabel.getImage();
            // For example, an image whose string form is "file:^x/image/" skips the base update
            // for this change, while "file:^x/image/a.png" goes through.
            if (!(image.toString().endsWith("/image/"))) {
                super.update(changes, modified, secondPass, op);
            }
        } catch (Exception ex) {
            // Only the exception message is logged, without its stack trace.
            EasyBindingLogger.info(ex.getMessage());
            throw ex;
        }
    }

}
