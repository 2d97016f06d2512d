/*
 * Shows and reads back an HTML form editor for a binary operation-mode argument object. write
 * emits a two-row table: a Mode select labelled from the operationMode property's facets, and a
 * Present Value select labelled with default boolean text. Both selects are disabled when the op
 * cannot write. save builds a new args object from the posted form values.
 */
package com.honeywell.hon.wb.hx;

import com.honeywell.hon.rt.helper.BHonBinaryOperationModeArgs;
import com.tridium.hx.fieldeditors.BHxBooleanFE;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Registered as the agent editor for HonBinaryOperationModeArgs, so the Hx framework picks it for
 * values of that type.
 */
@NiagaraType(agent = @AgentOn(types = { "honBACnetUtilities:HonBinaryOperationModeArgs" }))
public class BHonHxBinaryOperationModeArgsFE extends BHxBooleanFE {
	public static final BHonHxBinaryOperationModeArgsFE INSTANCE = new BHonHxBinaryOperationModeArgsFE();

	// Default boolean labels from a null context, used only for the Present Value options.
	public static final String trueTextDef = BBoolean.toString(true, (Context) null);

	public static final String falseTextDef = BBoolean.toString(false, (Context) null);

	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonHxBinaryOperationModeArgsFE.class);

	public void write(HxOp op) throws Exception {
		BHonBinaryOperationModeArgs obj = (BHonBinaryOperationModeArgs) op.get();
		HtmlWriter out = op.getHtmlWriter();

		out.w("<table>").w("<tr>");

		// The Mode option labels come from the falseText and trueText facets declared on the
		// operationMode property.
		BFacets facets = BHonBinaryOperationModeArgs.operationMode.getFacets();
		String falseText = facets.getFacet("falseText").toString();
		String trueText = facets.getFacet("trueText").toString();

		String scope = op.scope("value");
		String mode = scope + "_mode";
		out.w("<td>").w("Mode: ").w("</td>");
		out.w("<td>").w("<select ").attr("name", mode).attr(" id", mode);
		if (!op.canWrite()) {
			out.w(" disabled='disabled'");
		}
		out.w(">");
		out.w("<option value='false'");
		if (!obj.getOperationMode()) {
			out.w(" selected='selected'");
		}
		out.w(">").w(falseText).w("</option>");
		out.w("<option value='true'");
		if (obj.getOperationMode()) {
			out.w(" selected='selected'");
		}
		out.w(">").w(trueText).w("</option>");
		out.w("</select>");
		out.w("</td></tr>");

		// The Present Value row switches to the default boolean labels, so the mode facet labels
		// do not carry over to it.
		falseText = falseTextDef;
		trueText = trueTextDef;

		String present = "false";
		String absent = "true";
		String formName = op.scope("value") + "_presentValue";
		out.w("<tr>");
		out.w("<td>").w("Present Value: ").w("</td>");
		out.w("<td>").w("<select ").attr("name", formName).attr(" id", formName);
		if (!op.canWrite()) {
			out.w(" disabled='disabled'");
		}
		out.w(">");
		// Option values are upper-case here, and save matches them exactly against "TRUE".
		out.w("<option value='FALSE'");
		if (!obj.getPresentValue()) {
			out.w(" selected='selected'");
		}
		out.w(">").w(falseText).w("</option>");
		out.w("<option value='TRUE'");
		if (obj.getPresentValue()) {
			out.w(" selected='selected'");
		}
		out.w(">").w(trueText).w("</option>");
		out.w("</select>");
		out.w("</td></tr>");
		out.w("</table>");
	}

	public BObject save(HxOp op) throws Exception {
		BHonBinaryOperationModeArgs ret = new BHonBinaryOperationModeArgs();

		// A missing mode field leaves the mode false, and only the exact string "true" turns it
		// on.
		String stringMode = op.getFormValue("value_mode");
		boolean modeOperate = false;
		if (stringMode != null) {
			modeOperate = stringMode.equals("true");
		}
		ret.setOperationMode(modeOperate);

		BBoolean bPresentValue;
		String strPresentValue = op.getFormValue("value_presentValue");
		// With no present-value field, the current object is returned unchanged and the mode
		// parsed above is dropped.
		if (strPresentValue == null) {
			return op.get();
		}
		// For example, "TRUE" gives true, while "true", "FALSE" or any other text gives false.
		if (strPresentValue.equals("TRUE")) {
			bPresentValue = BBoolean.TRUE;
		} else {
			bPresentValue = BBoolean.FALSE;
		}
		ret.setPresentValue(bPresentValue.getBoolean());

		return ret;
	}
}
