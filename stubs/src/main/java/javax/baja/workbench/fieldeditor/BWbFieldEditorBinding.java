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

  /** Writes the editor's value into the target's slot. */
  public void save(javax.baja.sys.Context cx) throws Exception
  {
    BWbFieldEditor fe = getFieldEditor();
    if (fe == null || getTarget() == null || !fe.isModified()) return;
    javax.baja.sys.BObject v = fe.saveValue(cx);
    javax.baja.sys.BObject t = getTarget().get();
    if (t instanceof javax.baja.sys.BComplex && ((javax.baja.sys.BComplex)t).getParent() != null && v instanceof BValue)
    {
      javax.baja.sys.BComplex parent = ((javax.baja.sys.BComplex)t).getParent();
      parent.set(((javax.baja.sys.BComplex)t).getPropertyInParent(), (BValue)v, cx);
    }
    else if (!(t instanceof javax.baja.sys.BComplex) && v instanceof BValue && getTarget().getOrd() != null)
    {
      // a simple target (the ord ends in its slot's name): the slot is set in the object one step up
      String o = getTarget().getOrd().toString();
      getTarget().getParent().set(o.substring(o.lastIndexOf('/') + 1), (BValue)v, cx);
    }
  }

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
