/*
 * Exercises the Hon field editors. The Hx editors for binary and numeric operation-mode arguments
 * are rendered in a station and also called directly through save with form maps. The workbench
 * boolean and bit-string editors are driven through UiInput. Form keys are value_mode and
 * value_presentValue, and a mode of "true" means auto while "false" means manual.
 */
package com.honeywell.hon.wb.hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.helper.BHonBinaryOperationModeArgs;
import com.honeywell.hon.rt.helper.BHonNumericOperationModeArgs;
import com.honeywell.hon.wb.ui.BHonBacnetBitStringEditor;
import com.tridium.sys.Nre;

import java.io.File;
import java.util.Map;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.hx.HxOp;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.ui.UiInput;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonFieldEditorsTest
{
  @TempDir File home;

  /** W6: the operation-mode dialog of a point writes its form; the submitted form sets the point manual at 42 on the device. */
  @Test
  void operationModeFormSetsThePointOnTheDevice() throws Exception
  {
    String net = "station:|slot:/Drivers/BacnetNetwork", dev = net + "/Dev1", ai = dev + "/points/AI1";
    String svc = "station:|slot:/Services/HonBacnetService", read = "invoke " + svc + " readPointProperty " + svc + "/id";
    // The point's proxy uses the Hon tuning policy added to the network, and macAddress 10 ties
    // the device to the service's requests. The first form command only renders the form. The
    // second submits manual mode with 42, and two reads then fetch properties 85 and 81 of
    // analogInput:1.
    String out = Nre.run(home, String.join("\n",
      "add station:|slot:/Services HonBacnetService honBACnetUtilities:HonBacnetService",
      "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
      "add " + net + "/tuningPolicies Hon honBACnetUtilities:HonBacnetTuningPolicy",
      "add " + net + " Dev1 honBACnetUtilities:HonBacnetDevice",
      "set " + dev + "/address macAddress 10",
      "add " + dev + "/points AI1 honBACnetUtilities:HonBacnetNumericPoint",
      "set " + ai + " proxyExt bacnet:BacnetNumericProxyExt",
      "set " + ai + "/proxyExt objectId analogInput:1",
      "set " + ai + "/proxyExt tuningPolicyName Hon",
      "form " + ai + " setOperationMode",
      "form " + ai + " setOperationMode value_mode=false&value_presentValue=42",
      "add " + svc + " id honBACnetUtilities:HonBacnetPropertyIdentifier",
      "set " + svc + "/id/deviceAddress macAddress 10",
      "set " + svc + "/id objectIdentifier analogInput:1",
      "set " + svc + "/id propertyId 85", read,
      "set " + svc + "/id propertyId 81", read));
    // The unsubmitted form shows Auto selected and a present value of 0.
    assertTrue(out.contains("<option value='true' selected='selected'>Auto</option>")
      && out.contains("name='value_presentValue' id='value_presentValue' value='0'"), out);
    // The device returns the submitted 42 for property 85 and true for property 81.
    assertTrue(out.contains("result: {propertyId=85, value=42, errorOccured=false}"), out);
    assertTrue(out.contains("result: {propertyId=81, value=true, errorOccured=false}"), out);
  }

  /** Only "true" / "TRUE" count; without a present value the binary form keeps the current value. */
  @Test
  void binaryFormRules() throws Exception
  {
    BHonBinaryOperationModeArgs current = new BHonBinaryOperationModeArgs();
    // A capitalised "True" is not recognised, so the saved mode is false.
    BHonBinaryOperationModeArgs saved = (BHonBinaryOperationModeArgs)BHonHxBinaryOperationModeArgsFE.INSTANCE
      .save(new HxOp(current, null, Map.of("value_mode", "True", "value_presentValue", "true")));
    assertFalse(saved.getOperationMode());
    assertFalse(saved.getPresentValue());
    // With a mode but no present-value key, save hands back the current object itself rather than
    // a new one.
    assertSame(current, BHonHxBinaryOperationModeArgsFE.INSTANCE.save(new HxOp(current, null, Map.of("value_mode", "false"))));
  }

  /** In auto the present value is not read; in manual it must be a whole number. */
  @Test
  void numericFormRules() throws Exception
  {
    BHonNumericOperationModeArgs current = new BHonNumericOperationModeArgs();
    // In auto the submitted 7 is ignored, and the present value stays at its default of 0.
    BHonNumericOperationModeArgs auto = (BHonNumericOperationModeArgs)BHonHxNumericOperationModeArgsFE.INSTANCE
      .save(new HxOp(current, null, Map.of("value_mode", "true", "value_presentValue", "7")));
    assertTrue(auto.getOperationMode());
    assertEquals(0, auto.getPresentValue());
    // In manual, the fractional 4.5 makes save throw a BajaRuntimeException.
    assertThrows(BajaRuntimeException.class, () -> BHonHxNumericOperationModeArgsFE.INSTANCE
      .save(new HxOp(current, null, Map.of("value_mode", "false", "value_presentValue", "4.5"))));
  }

  /** The workbench editors: the Hon boolean editor takes its texts from the facets; plain bit strings get the Hon bit string editor. */
  @Test
  void workbenchEditors() throws Exception
  {
    BWbFieldEditor fe = new BWbFieldEditor();
    // The fieldEditor facet selects HonBooleanFE, and trueText and falseText label the drop-down;
    // the current TRUE is shown as On.
    fe.loadValue(BBoolean.TRUE, BFacets.make("fieldEditor=s:honBACnetUtilities:HonBooleanFE,trueText=s:On,falseText=s:Off"));
    assertTrue(fe.dumpTree().contains("HonBooleanFE value=true\n    ListDropDown [On v] {Off, *On*}"), fe.dumpTree());
    // After Off is chosen and the editor is flagged modified, saveValue gives FALSE.
    UiInput.apply(fe, "select 1 Off");
    fe.setModified();
    assertEquals(BBoolean.FALSE, fe.saveValue());

    // A plain bit string gets the Hon bit string editor. Starting from bits true,false and ticking
    // bit1 encodes as "11".
    BWbFieldEditor bits = BWbFieldEditor.makeFor(BBacnetBitString.make(new boolean[] { true, false }));
    assertTrue(bits instanceof BHonBacnetBitStringEditor);
    UiInput.apply(bits, "check bit1 on");
    assertEquals("11", ((BBacnetBitString)bits.saveValue()).encodeToString());
  }
}
