// Stand-in for the host framework's API: the field editor of a boolean: a drop down of its false and
// true texts (facets falseText, trueText).
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BBooleanFE extends BWbFieldEditor
{
  public static final Type TYPE = Sys.loadType(BBooleanFE.class);
  public Type getType() { return TYPE; }

  public BBooleanFE()
  {
    dropDown = new BListDropDown();
    setContent(dropDown);
    linkTo(dropDown, BListDropDown.listActionPerformed, setModified);
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    BFacets f = getFacets();
    dropDown.getList().removeAllItems();
    dropDown.getList().addItem(f.gets(BFacets.FALSE_TEXT, "false"));
    dropDown.getList().addItem(f.gets(BFacets.TRUE_TEXT, "true"));
    dropDown.setSelectedIndex(value instanceof BBoolean && ((BBoolean)value).getBoolean() ? 1 : 0);
    dropDown.setEnabled(!isReadonly());
  }

  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    return BBoolean.make(dropDown.getSelectedIndex() == 1);
  }

  public void setReadonly(boolean readonly) { super.setReadonly(readonly); dropDown.setEnabled(!readonly); }

  private final BListDropDown dropDown;
}
