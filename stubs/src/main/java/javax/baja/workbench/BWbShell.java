// Stand-in for the host framework's API: the workbench shell: it shows one active view and follows
// hyperlinks. The start has one shell (getDefault()); a view opened by the start's `view` command
// becomes its active view.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.UiConsole;
import javax.baja.workbench.view.BWbView;

public class BWbShell extends BWidgetShell implements javax.baja.ui.BIHyperlinkShell
{
  public static final Type TYPE = Sys.loadType(BWbShell.class);
  public Type getType() { return TYPE; }

  /** The start's workbench shell. */
  public static synchronized BWbShell getDefault()
  {
    if (defaultShell == null)
    {
      try { defaultShell = (BWbShell)Class.forName("com.tridium.workbench.shell.BNiagaraWbFrame").getDeclaredConstructor().newInstance(); }
      catch (Exception e) { defaultShell = new BWbShell(); }
      register(defaultShell);
    }
    return defaultShell;
  }

  public static BWbShell getWbShell(BWidget w)
  {
    BWidgetShell s = w == null ? null : w.getShell();
    return s instanceof BWbShell ? (BWbShell)s : getDefault();
  }

  public BWbView getActiveView() { return activeView; }
  public BOrd getActiveOrd() { return activeOrd == null ? BOrd.NULL : activeOrd; }

  /** Makes view (loaded with the object at ord) the active view. */
  public void setActiveView(BWbView view, BOrd ord)
  {
    this.activeView = view;
    this.activeOrd = ord;
    if (view != null) setOwner(view, this);
  }

  /** Follows a hyperlink: prints where it goes; the start's `view` command opens views. */
  public void hyperlink(BOrd ord)
  {
    UiConsole.println("hyperlink " + ord);
  }

  public void enterBusy() {}
  public void exitBusy() {}

  /** Saves the active view. */
  public Command getSaveCommand()
  {
    return new Command(this, "Save")
    {
      public CommandArtifact doInvoke() throws Exception
      {
        if (activeView != null) activeView.saveValue();
        return null;
      }
    };
  }

  public Command getRefreshCommand()
  {
    return new Command(this, "Refresh")
    {
      public CommandArtifact doInvoke() throws Exception
      {
        if (activeView != null && activeView.getCurrentValue() != null) activeView.loadValue(activeView.getCurrentValue());
        UiConsole.println("refresh");
        return null;
      }
    };
  }

  private static BWbShell defaultShell;
  private BWbView activeView;
  private BOrd activeOrd;
}
