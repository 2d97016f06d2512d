// Stand-in for the host framework's API: the steps of a wizard: init() shows the first step, next(),
// back(), finish() and cancel() move between them; update() puts a step's pane in the wizard.
package javax.baja.ui.wizard;

import javax.baja.gx.Size;
import javax.baja.ui.BWidget;

public class WizardModel
{
  public static final int BACK = 1;
  public static final int NEXT = 2;
  public static final int FINISH = 4;

  public BWizard getWizard() { return wizard; }
  void setWizard(BWizard wizard) { this.wizard = wizard; }

  public String getTitle() { return ""; }
  public Size getPreferredSizeOfSteps() { return new Size(600, 400); }

  public void init() {}
  public void next() {}
  public void back() {}
  public boolean finish() { return true; }
  public boolean cancel() { return true; }

  /** Shows content as the current step, with the buttons (BACK | NEXT | FINISH) it offers. */
  public void update(BWidget content, int buttons)
  {
    if (wizard != null) wizard.update(content, buttons);
  }

  private BWizard wizard;
}
