// Stand-in for the host framework's API: a pane laying out its children in a grid of columns.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BPane
{
  public static final Property columnCount = newProperty(0, 2);
  public static final Property halign = newProperty(0, BHalign.center);
  public static final Property valign = newProperty(0, BValign.center);
  public static final Property columnGap = newProperty(0, 5.0);
  public static final Property rowGap = newProperty(0, 5.0);
  public static final Property stretchColumn = newProperty(0, -1);
  public static final Property stretchRow = newProperty(0, -1);
  public static final Property columnAlign = newProperty(0, BHalign.left);
  public static final Property rowAlign = newProperty(0, BValign.center);
  public static final Property uniformColumnWidth = newProperty(0, false);
  public static final Property uniformRowHeight = newProperty(0, false);

  public static final Type TYPE = Sys.loadType(BGridPane.class);
  public Type getType() { return TYPE; }

  public BGridPane() {}
  public BGridPane(int columnCount) { setColumnCount(columnCount); }

  public int getColumnCount() { return getInt(columnCount); }
  public void setColumnCount(int v) { setInt(columnCount, v); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public void setHalign(BHalign v) { set(halign, v); }
  public BValign getValign() { return (BValign)get(valign); }
  public void setValign(BValign v) { set(valign, v); }
  public void setColumnGap(double v) { setDouble(columnGap, v); }
  public void setRowGap(double v) { setDouble(rowGap, v); }
  public void setStretchColumn(int v) { setInt(stretchColumn, v); }
  public void setStretchRow(int v) { setInt(stretchRow, v); }
  public void setColumnAlign(BHalign v) { set(columnAlign, v); }
  public void setRowAlign(BValign v) { set(rowAlign, v); }
  public void setUniformColumnWidth(boolean v) { setBoolean(uniformColumnWidth, v); }
  public void setUniformRowHeight(boolean v) { setBoolean(uniformRowHeight, v); }
}
