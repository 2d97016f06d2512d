// Stand-in for the host framework's API: the text held by a text widget; textModified() is called
// on every change.
package javax.baja.ui.text;

public class TextModel
{
  public TextModel() {}

  public String getText() { return text; }
  public void setText(String text)
  {
    this.text = text == null ? "" : text;
    textModified();
  }

  protected void textModified() {}
  /** Whether the text is acceptable. */
  public boolean isValidText() { return true; }

  private String text = "";
}
