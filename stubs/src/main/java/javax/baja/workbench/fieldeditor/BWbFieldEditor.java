// Stand-in for the host framework's API: a field editor: edits one value. The plain editor shows a
// simple value as text; makeFor picks the editor registered on the value's type (or the one the
// "fieldEditor" facet names).
package javax.baja.workbench.fieldeditor;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.CannotSaveException;

public class BWbFieldEditor extends BWbPlugin
{
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
  public Type getType() { return TYPE; }

  public static BWbFieldEditor makeFor(BObject value) { return makeFor(value, null); }

  public static BWbFieldEditor makeFor(BObject value, Context cx)
  {
    BWbFieldEditor fe = make(value, cx == null ? null : cx.getFacets());
    try { fe.loadValue(value, cx); }
    catch (Exception e) { throw new RuntimeException(e); }
    return fe;
  }

  /** The editor type for value: the facets' fieldEditor, else an agent on its type, else a plain one. */
  static BWbFieldEditor make(BObject value, BFacets facets)
  {
    if (facets != null && facets.get(BFacets.FIELD_EDITOR) != null)
      return (BWbFieldEditor)Sys.getType(facets.get(BFacets.FIELD_EDITOR).toString()).getInstance();
    if (value != null)
    {
      for (AgentInfo a : value.getType().getAgents(null))
        if (a.getAgentType().is(BWbFieldEditor.TYPE)) return (BWbFieldEditor)a.getInstance();
      String spec = value instanceof BBoolean ? "workbench:BooleanFE" : value instanceof BEnum ? "workbench:FrozenEnumFE" : null;
      if (spec != null && Sys.hasType(spec)) return (BWbFieldEditor)Sys.getType(spec).getInstance();
    }
    return new BWbFieldEditor();
  }

  public void loadValue(BObject value, BFacets facets)
  {
    this.facets = facets == null ? BFacets.NULL : facets;
    BObject fe = facets == null || facets.get(BFacets.FIELD_EDITOR) == null ? null : make(value, facets);
    if (fe != null && fe.getType() != getType())
    {
      // the facets name another editor: it edits the value in this one's place
      delegate = (BWbFieldEditor)fe;
      delegate.facets = this.facets;
      delegate.setReadonly(isReadonly());
      setContent(delegate);
      linkTo(delegate, pluginModified, setModified);   // an edit in the delegate modifies this editor
      delegate.loadValue(value, new javax.baja.sys.BasicContext((Context)null, this.facets));
      currentValue = value;
      return;
    }
    delegate = null;
    loadValue(value, new javax.baja.sys.BasicContext((Context)null, this.facets));
  }

  public BFacets getFacets() { return facets; }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    if (value instanceof BSimple)
    {
      String shown = value instanceof BString ? ((BString)value).getString() : ((BSimple)value).encodeToString();
      text = new BTextField(shown);
      text.setModel(new javax.baja.ui.text.TextModel()
      {
        protected void textModified() { if (!isModifiedStateLocked()) setModified(); }
      });
      text.setText(shown);   // a new model starts empty
      text.setEditable(!isReadonly());
      setContent(text);
    }
  }

  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    if (delegate != null) return delegate.saveValue(cx);
    if (text != null && value instanceof BSimple)
      return value instanceof BString ? BString.make(text.getText()) : ((BSimple)value).decodeFromString(text.getText());
    return value;
  }

  public String describe()
  {
    BObject v = getCurrentValue();
    return (v == null ? "" : "value=" + v) + (isReadonly() ? " (read only)" : "");
  }

  private BFacets facets = BFacets.NULL;
  private BWbFieldEditor delegate;
  private BTextField text;
}
