// Stand-in for the host framework's API: the widget application that lists the open shells.
package javax.baja.ui;

public class BApplication
{
  static final BApplication INSTANCE = new BApplication();

  public BWidgetShell[] getShells() { return BWidgetShell.shells(); }
}
