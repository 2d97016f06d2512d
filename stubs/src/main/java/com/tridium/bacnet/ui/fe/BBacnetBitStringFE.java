// Stand-in for the host framework's API: the field editor of a BACnet bit string: a check box for
// each bit (named by the bitN facets).
package com.tridium.bacnet.ui.fe;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.util.BacnetBitStringUtil;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BBacnetBitStringFE extends BWbFieldEditor
{
  public static final Type TYPE = Sys.loadType(BBacnetBitStringFE.class);
  public Type getType() { return TYPE; }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    if (!(value instanceof BBacnetBitString)) { super.doLoadValue(value, cx); return; }
    BBacnetBitString bs = (BBacnetBitString)value;
    String[] tags = BacnetBitStringUtil.getTags(cx);
    BGridPane grid = new BGridPane(Math.max(1, bs.length()));
    for (int i = 0; i < bs.length(); i++)
      grid.add(null, new BCheckBox(i < tags.length ? tags[i] : "bit" + i, bs.getBit(i)));
    setContent(grid);
  }

  /**
   * Each check box becomes one bit of the saved string, in order; the value comes back unchanged
   * only when no grid was loaded.
   */
  protected BObject doSaveValue(BObject value, Context cx)
  {
    if (!(getContent() instanceof BGridPane)) return value;
    BCheckBox[] boxes = ((BGridPane)getContent()).getChildren(BCheckBox.class);
    boolean[] bits = new boolean[boxes.length];
    for (int i = 0; i < bits.length; i++) bits[i] = boxes[i].isSelected();
    return BBacnetBitString.make(bits);
  }
}
