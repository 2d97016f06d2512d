// Stand-in for the host framework's API: the model of a point manager: rows are the control points
// under the folder.
package javax.baja.driver.ui.point;

import javax.baja.control.BControlPoint;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class PointModel extends MgrModel
{
  public PointModel(BAbstractManager manager) { super(manager); }

  public Type[] getIncludeTypes() { return new Type[]{BControlPoint.TYPE}; }

  /** The control point types. */
  public MgrTypeInfo[] getNewTypes()
  {
    String[] specs = {"control:NumericPoint", "control:NumericWritable", "control:BooleanPoint", "control:BooleanWritable",
                      "control:EnumPoint", "control:EnumWritable", "control:StringPoint", "control:StringWritable"};
    java.util.List<MgrTypeInfo> l = new java.util.ArrayList<>();
    for (String s : specs) if (javax.baja.sys.Sys.hasType(s)) l.add(MgrTypeInfo.make(s));
    return l.toArray(new MgrTypeInfo[0]);
  }
}
