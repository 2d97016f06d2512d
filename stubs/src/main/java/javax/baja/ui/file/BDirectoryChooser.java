// Stand-in for the host framework's API: a directory chooser; like the file chooser, the answer is
// the next input line.
package javax.baja.ui.file;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BDirectoryChooser extends BFileChooser
{
  public static final Type TYPE = Sys.loadType(BDirectoryChooser.class);
  public Type getType() { return TYPE; }

  public static BDirectoryChooser make(BWidget owner) { return new BDirectoryChooser(owner); }

  public BDirectoryChooser() {}
  protected BDirectoryChooser(BWidget owner) { super(owner, "Directory"); }
}
