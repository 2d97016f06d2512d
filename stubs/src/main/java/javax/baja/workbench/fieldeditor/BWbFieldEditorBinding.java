// Stand-in for the host framework's API: a binding whose widget is a field editor, loaded with the
// binding's target.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BWbFieldEditorBinding extends BBinding
{
  public static final Type TYPE = Sys.loadType(BWbFieldEditorBinding.class);
  public Type getType() { return TYPE; }

  public BWbFieldEditor getFieldEditor() { return (BWbFieldEditor)getWidget(); }

  public void targetChanged()
  {
    BWbFieldEditor fe = getFieldEditor();
    if (fe == null || getTarget() == null || fe.isModified()) return;
    try
    {
      BValue v = getTarget().get() instanceof BValue ? ((BValue)getTarget().get()).newCopy() : null;
      fe.loadValue(v, javax.baja.sys.BFacets.NULL);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}
