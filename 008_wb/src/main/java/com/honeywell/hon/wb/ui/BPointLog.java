package com.honeywell.hon.wb.ui;

import com.tridium.workbench.web.browser.BWebWidget;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLayout;
import javax.baja.ui.enums.BScaleMode;
import javax.baja.ui.pane.BCanvasPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.workbench.view.BWbComponentView;
import javax.baja.workbench.view.BWbViewBinding;

/**
 * Offered as a view on these six point types to users with read permission.
 */
@NiagaraType
  (
    agent = @AgentOn
    (
      types =
        {
          "honBACnetUtilities:HonBacnetNumericPoint", "honBACnetUtilities:HonBacnetNumericWritable",
          "honBACnetUtilities:HonBacnetBooleanPoint", "honBACnetUtilities:HonBacnetBooleanWritable",
          "honBACnetUtilities:HonBacnetEnumPoint", "honBACnetUtilities:HonBacnetEnumWritable"
        },
      requiredPermissions = "r"
    )
  )

/**
 * This is the linked log view for the Point.
 */
public class BPointLog
  extends BWbComponentView
{
  //region Type

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BPointLog.class);

  //endregion Type

  //region Fields

  private static Logger logger = Logger.getLogger("honBACnetUtilities.ui");

  //endregion Fields

  /**
   * Loads a chart of the point's linked log location into the view.
   */
  @Override
  protected void doLoadValue(BObject object, Context context)
    throws Exception
  {
    try {
      // The superclass loads first; any failure there propagates unchanged.
      super.doLoadValue(object, context);

      if (object instanceof BControlPoint) {
        BControlPoint controlPoint = (BControlPoint) object;
        try {
          // A missing slot or a value that is not a BOrd throws here; the catch below logs it as a
          // warning with the exception, and the view keeps whatever content it already had.
          BOrd ord = (BOrd) controlPoint.get("linkedLogLocation");

          BCanvasPane canvas = new BCanvasPane();
          // The chart sits 30 from each edge: 30 + 940 + 30 = 1000 wide and 30 + 740 + 30 = 800
          // high.
          canvas.setViewSize(BSize.make(1000.0, 800.0));
          canvas.setScale(BScaleMode.fitRatio);
          // Scale stays between 0.5 and 1.0, so the chart can shrink to fit but is never enlarged.
          canvas.setMinScaleFactor(0.5);
          canvas.setMaxScaleFactor(1.0);

          BWebWidget chart = new BWebWidget();
          chart.setJs(BOrd.make("view:webChart:ChartWidget"));
          chart.setLayout(BLayout.make(30.0, 0, 30.0, 0, 940.0, 0, 740.0, 0));

          BWbViewBinding binding = new BWbViewBinding();
          binding.setOrd(ord);
          chart.add(null, binding); 

          chart.getEnabled();

          canvas.add(null, chart);

          BScrollPane scPane = new BScrollPane(canvas);

          setContent(scPane);
        } catch (Exception e) {
          if (logger.isLoggable(Level.WARNING)) {
                  logger.log(Level.WARNING, "Error while creating the Linked Log View of the point", e);
          }
        }
      }
    } catch(Exception e1) {
      throw e1;
    }
  }
}
