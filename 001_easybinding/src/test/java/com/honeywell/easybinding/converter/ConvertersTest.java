/*
 * Checks the three converters in two ways. A scripted station run shows that the images reach the
 * widget's labels. Direct convert calls trace which image each converter returns for given point
 * values, statuses and edge types.
 */
package com.honeywell.easybinding.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.easybinding.ui.BEasyBindingWidget;
import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.gx.BImage;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BString;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertersTest
{
  /**
   * A fresh JUnit temp folder for each test, used as the home of the scripted run.
   */
  @TempDir File home;

  /** B2: a widget bound to a point shows the converters' images for the status set at the start. */
  @Test
  void convertersRunOnStatusesSetAtTheStart() throws Exception
  {
    String w = "station:|slot:/w";
    String out = Nre.run(home, String.join("\n",
        "add station:|slot:/ pt control:NumericPoint",
        "add station:|slot:/ w easyBinding:EasyBindingWidget",
        "set " + w + "/valueBinding ord station:|slot:/pt",
        "set " + w + "/alarmBinding ord station:|slot:/pt",
        "set " + w + "/overrideBinding ord station:|slot:/pt",
        "add " + w + "/valueBinding valueImage easyBinding:IEbConverter",
        "set " + w + "/valueBinding/valueImage trueValue module://m/on.png",
        "add " + w + "/alarmBinding alarmImage easyBinding:IEbAlarmToSimple",
        "set " + w + "/alarmBinding/alarmImage alarm module://m/alarm.png",
        "add " + w + "/overrideBinding overrideImage easyBinding:IEbOverrideToSimple",
        "set " + w + "/overrideBinding/overrideImage overridden module://m/ovr.png",
        "set station:|slot:/pt/out value 1",
        "set station:|slot:/pt/out status alarm",
        "view " + w,
        "show " + w + "/content/valueImageLabel",
        "show " + w + "/content/alarmImageLabel",
        "show " + w + "/content/overrideImageLabel",
        "quit"));
    // Splitting on "show " leaves the preamble at index 0 and the three label dumps at 1, 2 and 3,
    // in the order the script shows them.
    String[] labels = out.split("show ");
    // Value 1 has no "V1" entry in the empty images vector, so the value converter falls back to
    // its true image.
    assertTrue(labels[1].contains("image = module://m/on.png"), out);
    assertTrue(labels[2].contains("image = module://m/alarm.png"), out);
    // The status is alarm, not overridden, so the override label's image is empty; either spacing
    // after "image =" is accepted.
    assertTrue(labels[3].contains("image = \n") || labels[3].contains("image =  "), out);
  }

  @Test
  void statusConvertersGiveTheirImageOnlyForTheirBitAndTheEdgeType()
  {
    BImage alarmImage = BImage.make("module://m/alarm.png");
    BIEbAlarmToSimple alarm = new BIEbAlarmToSimple();
    alarm.init(null, alarmImage);
    BNumericPoint pt = new BNumericPoint();
    pt.setOut(new BStatusNumeric(1, BStatus.alarm));
    assertEquals(alarmImage, alarm.convert(pt, BImage.NULL, null));
    // With a string edge instead of an image edge, the alarm converter returns NULL even in alarm.
    assertEquals(BImage.NULL, alarm.convert(pt, BString.make(""), null));
    pt.setOut(new BStatusNumeric(1, BStatus.overridden));
    assertEquals(BImage.NULL, alarm.convert(pt, BImage.NULL, null));

    BIEbOverrideToSimple override = new BIEbOverrideToSimple();
    override.init(null, alarmImage);
    // Initialised with the same image, the override converter returns it for the overridden
    // status.
    assertEquals(alarmImage, override.convert(pt, BImage.NULL, null));
  }

  @Test
  void valueConverterPrefersTheStateImageThenTrueOrFalse()
  {
    BImage on = BImage.make("module://m/on.png");
    BImage off = BImage.make("module://m/off.png");
    BImage half = BImage.make("module://m/half.png");
    BEasyBindingWidget widget = new BEasyBindingWidget();
    widget.getImages().add("V1_5", half);
    widget.getImages().add("V2", half);
    BIEbConverter c = new BIEbConverter();
    c.setTrueValue(on);
    c.setFalseValue(off);
    // Adding the converter under the widget's value binding gives it the parent chain that the
    // state lookup casts through.
    widget.getValueBinding().add("valueImage", c);

    BNumericPoint num = new BNumericPoint();
    num.setOut(new BStatusNumeric(1.5));
    // 1.5 maps to "V1_5" and 2 to "V2", both present; 3 has no "V3" and falls back to the true
    // image, and -1 falls back to the false image.
    assertEquals(half, c.convert(num, BImage.NULL, null));
    num.setOut(new BStatusNumeric(2));
    assertEquals(half, c.convert(num, BImage.NULL, null));
    num.setOut(new BStatusNumeric(3));
    assertEquals(on, c.convert(num, BImage.NULL, null));
    num.setOut(new BStatusNumeric(-1));
    assertEquals(off, c.convert(num, BImage.NULL, null));

    BBooleanPoint bool = new BBooleanPoint();
    bool.getOut().setValue(true);
    // A boolean point has no state key, so only the true or false choice applies.
    assertEquals(on, c.convert(bool, BImage.NULL, null));
    BEnumPoint en = new BEnumPoint();
    en.setOut(new BStatusEnum(BDynamicEnum.make(0)));
    // Enum ordinal 0 gives "V0", which is absent here, so the false image comes back.
    assertEquals(off, c.convert(en, BImage.NULL, null));
  }
}
