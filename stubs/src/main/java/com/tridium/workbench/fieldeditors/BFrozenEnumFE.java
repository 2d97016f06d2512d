// Stand-in for the host framework's API: the field editor of an enum: a drop down of its range.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BFrozenEnumFE extends BWbFieldEditor
{
  public static final Type TYPE = Sys.loadType(BFrozenEnumFE.class);
  public Type getType() { return TYPE; }

  public BFrozenEnumFE()
  {
    dropDown = new BListDropDown();
    setContent(dropDown);
    linkTo(dropDown, BListDropDown.listActionPerformed, setModified);
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    dropDown.getList().removeAllItems();
    if (!(value instanceof BEnum)) return;
    range = ((BEnum)value).getRange();
    int sel = 0, i = 0;
    for (int o : range.getOrdinals())
    {
      dropDown.getList().addItem(range.getTag(o));
      if (o == ((BEnum)value).getOrdinal()) sel = i;
      i++;
    }
    lockModifiedState();
    try { dropDown.setSelectedIndex(sel); } finally { unlockModifiedState(); }
  }

  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    if (range == null || dropDown.getSelectedItem() == null) return value;
    return range.get(String.valueOf(dropDown.getSelectedItem()));
  }

  private final BListDropDown dropDown;
  private BEnumRange range;
}
