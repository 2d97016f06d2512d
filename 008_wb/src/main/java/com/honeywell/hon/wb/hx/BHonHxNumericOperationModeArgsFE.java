/*
 * Hx field editor for numeric operation-mode arguments. write draws a Mode select, labelled from
 * the operationMode facets, and a Present Value text input. save builds a new args object from the
 * form. The input is editable only when the op can write and the current mode is true. save parses
 * the present value only when the posted mode is false.
 */
package com.honeywell.hon.wb.hx;

import com.honeywell.hon.rt.helper.BHonNumericOperationModeArgs;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(agent = @AgentOn(types = { "honBACnetUtilities:HonNumericOperationModeArgs" }))
public class BHonHxNumericOperationModeArgsFE extends BHxFieldEditor {
	public static final BHonHxNumericOperationModeArgsFE INSTANCE = new BHonHxNumericOperationModeArgsFE();

	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonHxNumericOperationModeArgsFE.class);

	public void write(HxOp op) throws Exception {
		BHonNumericOperationModeArgs obj = (BHonNumericOperationModeArgs) op.get();
		HtmlWriter out = op.getHtmlWriter();

		out.w("<table>").w("<tr>");

		BFacets facets = BHonNumericOperationModeArgs.operationMode.getFacets();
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

		String formValue = scope + "_presentValue";
		out.w("<tr>");
		out.w("<td>").w("Present Value: ").w("</td>");
		out.w("<td>").w("<span style='white-space:nowrap;'>");

		// The readonly attribute is added unless the op is writable and the mode is true. Readonly
		// inputs are still submitted with the form.
		out.w("<input type='text' size='10'");
		if (op.canWrite()) {
			if (obj.getOperationMode()) {
			} else {
				out.w(" readonly='readonly'");
			}
		} else {
			out.w(" readonly='readonly'");
		}
		out.w(" ").attr("name", formValue);
		out.w(" ").attr("id", formValue);
		// The current integer present value fills the input's value attribute.
		out.w(" ").attr("value", obj.getPresentValue());
		out.w("/>");

		out.w("</span>");
		out.w("</td></tr>");
		out.w("</table>");
	}

	public BObject save(HxOp op) throws Exception {
		BHonNumericOperationModeArgs ret = new BHonNumericOperationModeArgs();

		// A missing or non-"true" mode field leaves the mode false.
		boolean modeOperate = false;
		String stringMode = op.getFormValue("value_mode");
		if (stringMode != null) {
			modeOperate = stringMode.equals("true");
		}
		ret.setOperationMode(modeOperate);
		// When the mode is true, the present value is not read and keeps the new object's default.
		if (!modeOperate) {
			String strPresernValue = op.getFormValue("value_presentValue");
			try {
				// parseInt takes only an optional sign and digits, so "42" gives 42. Input such as
				// "12.5", blank text or a missing field throws NumberFormatException, which is
				// turned into the error below.
				ret.setPresentValue(Integer.parseInt(strPresernValue));
			} catch (NumberFormatException exc) {
				throw new BajaRuntimeException("Present Value must be a whole number");
			}
		}

		return ret;
	}
}
