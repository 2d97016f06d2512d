// Stand-in for the host framework's API: a wizard dialog driven by a WizardModel. open() prints each
// step (its widget tree and buttons) and takes the user's action from the next input line:
// back, next, finish, cancel, or a widget line (press, type, check, select; see UiInput).
package javax.baja.ui.wizard;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.UiConsole;
import javax.baja.ui.UiInput;

public class BWizard extends BDialog
{
  public static final Type TYPE = Sys.loadType(BWizard.class);
  public Type getType() { return TYPE; }

  public BWizard() {}
  public BWizard(BWidget owner, WizardModel model) { super(owner, model.getTitle(), true); this.model = model; }

  public static void open(BWidget owner, WizardModel model)
  {
    BWizard w = new BWizard(owner, model);
    model.setWizard(w);
    w.run();
  }

  public WizardModel getModel() { return model; }

  public void setNextEnabled(boolean b) { nextEnabled = b; }
  public void setBackEnabled(boolean b) { backEnabled = b; }
  public void setFinishEnabled(boolean b) { finishEnabled = b; }
  public void setCancelEnabled(boolean b) { cancelEnabled = b; }
  /** A step offers the buttons update() gave it; a model's setXxxEnabled after that has the last word. */
  public boolean isNextEnabled() { return nextEnabled; }
  public boolean isBackEnabled() { return backEnabled; }
  public boolean isFinishEnabled() { return finishEnabled; }
  public void setNextAsDefault() {}

  void update(BWidget content, int buttons)
  {
    this.buttons = buttons;
    this.backEnabled = (buttons & WizardModel.BACK) != 0;
    this.nextEnabled = (buttons & WizardModel.NEXT) != 0;
    this.finishEnabled = (buttons & WizardModel.FINISH) != 0;
    setContent(content);
    shown = false;
  }

  private void run()
  {
    register(this);
    model.init();
    while (!done)
    {
      if (getContent() == null || getContent() instanceof BNullWidget)
      {
        UiConsole.println("wizard " + quote(model.getTitle()) + " closed");
        break;
      }
      if (!shown) print();
      String line = UiConsole.readLine();
      if (line == null) { if (!cancelEnabled || model.cancel()) done = true; break; }
      switch (line)
      {
        case "next": if (isNextEnabled()) model.next(); else refuse(line); break;
        case "back": if (isBackEnabled()) model.back(); else refuse(line); break;
        case "finish": if (isFinishEnabled()) done = model.finish(); else refuse(line); break;
        case "cancel": if (cancelEnabled) done = model.cancel(); else refuse(line); break;
        default:
          if (!UiInput.apply(getContent(), line)) UiConsole.println("(wizard takes back, next, finish, cancel, or a widget line)");
      }
    }
    close();
  }

  private void refuse(String line) { UiConsole.println("(" + line + " is not enabled)"); }

  private void print()
  {
    shown = true;
    StringBuilder sb = new StringBuilder("wizard ").append(quote(model.getTitle())).append('\n');
    sb.append(getContent().dumpTree().replaceAll("(?m)^", "  "));
    sb.append("  buttons:");
    if (isBackEnabled()) sb.append(" back");
    if (isNextEnabled()) sb.append(" next");
    if (isFinishEnabled()) sb.append(" finish");
    if (cancelEnabled) sb.append(" cancel");
    UiConsole.println(sb.toString());
  }

  public void close() { done = true; super.close(); }

  private WizardModel model;
  private int buttons;
  private boolean nextEnabled = true, backEnabled = true, finishEnabled = true, cancelEnabled = true;
  private boolean shown;
  private boolean done;
}
