// Stand-in for the host framework's API: the property sheet: a field editor for each property of the
// loaded component; saving writes the edited values back.
package com.tridium.workbench.propsheet;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

public class BPropertySheet extends BWbComponentView
{
  public static final Type TYPE = Sys.loadType(BPropertySheet.class);
  public Type getType() { return TYPE; }

  public void doLoadValue(BObject value, Context cx) throws Exception
  {
    currentValue = value;
    editors.clear();
    BGridPane grid = new BGridPane(2);
    if (value instanceof BComplex)
    {
      BComplex c = (BComplex)value;
      for (Property p : c.getPropertiesArray())
      {
        BValue v = c.get(p);
        // Only simple values get an editor in this stub, unlike the host's property sheet, which
        // also lists nested components as rows that expand.
        if (!(v instanceof BSimple)) continue;
        BWbFieldEditor fe = BWbFieldEditor.makeFor(v, cx);
        linkTo(fe, pluginModified, setModified);
        editors.put(p, fe);
        grid.add(null, new BLabel(p.getName()));
        grid.add(null, fe);
      }
    }
    setContent(grid);
  }

  public BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    BComplex c = (BComplex)value;
    for (Map.Entry<Property, BWbFieldEditor> e : editors.entrySet())
      if (e.getValue().isModified()) c.set(e.getKey(), (BValue)e.getValue().saveValue(cx), cx);
    return value;
  }

  private final Map<Property, BWbFieldEditor> editors = new LinkedHashMap<>();
}
