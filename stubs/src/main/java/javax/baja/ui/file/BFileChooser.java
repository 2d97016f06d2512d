// Stand-in for the host framework's API: a file chooser. show() prints what it asks for and takes
// the chosen file from the next input line: a file ord (file:^EDE.csv) or a path (relative paths
// are in the station home); "cancel" chooses nothing.
package javax.baja.ui.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.UiConsole;

public class BFileChooser extends BDialog
{
  public static final Type TYPE = Sys.loadType(BFileChooser.class);
  public Type getType() { return TYPE; }

  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(owner, "Open"); }
  public static BFileChooser makeSave(BWidget owner) { return new BFileChooser(owner, "Save"); }

  public BFileChooser() {}
  protected BFileChooser(BWidget owner, String title) { super(owner, title, true); }

  public void addFilter(ExtFileFilter f) { filters.add(f); }
  public void setCurrentDirectory(BOrd dir) { this.dir = dir; }
  public BOrd getCurrentDirectory() { return dir; }
  public void setConfirmOverwrite(boolean b) {}
  public void setCreateFileOnSave(boolean b) {}
  public void setBoundsCenteredOnScreen() {}
  public void setSpaces(javax.baja.space.BSpace[] spaces) {}

  /** The chosen file's ord, or null when canceled. */
  public BOrd show()
  {
    StringBuilder sb = new StringBuilder("file chooser ").append(quote(getTitle()));
    for (ExtFileFilter f : filters) sb.append(" [").append(f.getDescription()).append(']');
    if (dir != null) sb.append(" in ").append(dir);
    UiConsole.println(sb.toString());
    String line = UiConsole.readLine();
    if (line == null || line.isEmpty() || line.equals("cancel")) return null;
    BOrd ord = toOrd(line);
    String s = ord.toString();
    int slash = s.lastIndexOf('/');
    dir = BOrd.make(slash > s.indexOf(':') ? s.substring(0, slash + 1) : "file:^");
    return ord;
  }

  /** An ord for what the user typed: an ord as it is, a path as a file ord. */
  static BOrd toOrd(String line)
  {
    if (line.matches("^[a-z]+:.*") && !line.matches("^[A-Za-z]:[\\\\/].*")) return BOrd.make(line);
    File f = new File(line);
    return BOrd.make(f.isAbsolute() ? "file:" + f.getAbsolutePath().replace('\\', '/') : "file:^" + line);
  }

  private final List<ExtFileFilter> filters = new ArrayList<>();
  private BOrd dir;
}
