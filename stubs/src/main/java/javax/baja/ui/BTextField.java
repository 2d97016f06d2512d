// Stand-in for the host framework's API: a one line text field; its text is held by its TextModel.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.text.TextRenderer;

public class BTextField extends BWidget
{
  public static final Type TYPE = Sys.loadType(BTextField.class);
  public Type getType() { return TYPE; }

  public BTextField() {}
  public BTextField(String text) { setText(text); }
  /**
   * The visibleColumns argument is ignored in this stub; the framework's field uses it for its
   * preferred width.
   */
  public BTextField(String text, int visibleColumns) { setText(text); }
  public BTextField(String text, int visibleColumns, boolean editable) { setText(text); this.editable = editable; }
  public BTextField(TextRenderer renderer) { this.renderer = renderer; }
  public BTextField(String text, int visibleColumns, TextRenderer renderer) { setText(text); this.renderer = renderer; }

  public String getText() { return model.getText(); }
  public void setText(String text) { model.setText(text); }
  public TextModel getModel() { return model; }
  /** The field shows the new model's text from now on (a fresh model starts empty). */
  public void setModel(TextModel model)
  {
    this.model = model;
  }
  public TextRenderer getRenderer() { return renderer; }
  public void setRenderer(TextRenderer r) { this.renderer = r; if (r != null) r.setEditor(this); }
  public boolean isEditable() { return editable; }
  public void setEditable(boolean editable) { this.editable = editable; }
  public void setVisibleColumns(int n) {}
  /**
   * Does nothing in this stub, while the framework's field selects its whole text.
   */
  public void selectAll() {}
  public boolean isSingleLine() { return true; }
  protected javax.baja.gx.BInsets getInsets() { return javax.baja.gx.BInsets.NULL; }
  public void setCopyEnabled(boolean b) {}

  public String describe() { return "[" + getText() + "]" + (editable ? "" : " (read only)"); }

  private TextModel model = new TextModel();
  private TextRenderer renderer;
  private boolean editable = true;
}
