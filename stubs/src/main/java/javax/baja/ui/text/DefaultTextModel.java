// Stand-in for the host framework's API: the plain text model.
package javax.baja.ui.text;

public class DefaultTextModel extends TextModel
{
  public DefaultTextModel() {}
}
