/*
 * Static helpers exposed as a Niagara BObject type: Base64 encoding of strings or ords, and a test
 * for control-point components.
 */
package com.honeywell.easytemplating.scalar;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BScalarFunctions extends BObject {
    public static final Type TYPE = Sys.loadType(BScalarFunctions.class);

    @Override
    public Type getType() {
        return TYPE;
    }

    public static BString base64(BOrd ord) {
        // Encodes the ord's string form, so an ord and a BString holding the same text give the
        // same output.
        return base64(BString.make(ord.encodeToString()));
    }

    public static BBoolean isControlPoint(BObject component) {
        try {
            // TRUE only for BControlPoint instances; null or any other object gives FALSE.
            if (component instanceof BControlPoint) {
                return BBoolean.TRUE;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return BBoolean.FALSE;
    }

    public static BString base64(BString bString) {
        try {
            // UTF-8 bytes are encoded with the standard, not URL-safe, alphabet and padding, e.g.
            // "ab" becomes "YWI=".
            byte[] bytes = bString.getString().getBytes(StandardCharsets.UTF_8);
            return BString.make(Base64.getEncoder().encodeToString(bytes));
        } catch (Exception e) {
            // Any failure is logged at INFO and BString.DEFAULT is returned instead of an
            // exception.
            EasyTemplatingLogger.infoWithException("Unsupported encoding", e);
            return BString.DEFAULT;
        }

    }
}
