// Stand-in for the host framework's API: a multi line text editor.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.text.TextModel;

public class BTextEditorPane extends BWidget
{
  public static final Type TYPE = Sys.loadType(BTextEditorPane.class);
  public Type getType() { return TYPE; }

  public BTextEditorPane() {}
  /**
   * Rows and columns are ignored here; the real editor sizes itself by them.
   */
  public BTextEditorPane(String text, int rows, int columns, boolean editable) { setText(text); this.editable = editable; }

  public String getText() { return model.getText(); }
  public void setText(String text) { model.setText(text); }
  public TextModel getModel() { return model; }
  public boolean isEditable() { return editable; }
  public void setEditable(boolean editable) { this.editable = editable; }

  public String describe()
  {
    return "\n" + getText().replaceAll("(?m)^", "  | ");
  }

  private final TextModel model = new TextModel();
  private boolean editable = true;
}
