// Stand-in for the host framework's API: how a text widget would draw its text; nothing is painted.
package javax.baja.ui.text;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;

public class TextRenderer
{
  public TextRenderer() {}
  public TextRenderer(BFont font) { this.font = font; }

  public BFont getFont() { return font; }
  public double getLineHeight() { return font == null ? 12 : font.getHeight(); }
  public BBrush getBackground() { return BBrush.NULL; }
  public BBrush getForeground() { return BBrush.NULL; }
  public void paintBackground(Graphics g) {}
  public void paintCaret(Graphics g, LineInfo line, int pos) {}
  /** The text field the renderer paints. */
  public javax.baja.ui.BTextField getEditor() { return editor; }
  public void setEditor(javax.baja.ui.BTextField editor) { this.editor = editor; }

  /** One line of text as laid out. */
  public static class LineInfo {}
  public TextModel getModel() { return model; }
  public void setModel(TextModel model) { this.model = model; }
  private TextModel model = new TextModel();

  private BFont font;
  private javax.baja.ui.BTextField editor;
}
