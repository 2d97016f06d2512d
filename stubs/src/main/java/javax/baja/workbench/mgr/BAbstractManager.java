// Stand-in for the host framework's API: a manager view: a table of the target's components
// (model), its commands (controller) and discovered objects (learn). The start's `ui` command
// presses its command buttons.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.view.BWbView;

public class BAbstractManager extends BWbView
{
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);
  public Type getType() { return TYPE; }

  protected MgrModel makeModel() { return new MgrModel(this); }
  protected MgrController makeController() { return new MgrController(this); }
  protected MgrLearn makeLearn() { return new MgrLearn(this); }
  protected MgrState makeState() { return new MgrState(); }

  public MgrModel getModel() { if (model == null) model = makeModel(); return model; }
  public MgrController getController() { if (controller == null) controller = makeController(); return controller; }
  public MgrLearn getLearn() { if (learn == null) learn = makeLearn(); return learn; }
  public MgrState getState() { if (state == null) state = makeState(); return state; }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    getModel().load((BComponent)value);
    // The content here is only a grid of command buttons, whereas the host's manager view also
    // shows the model's table of components.
    BGridPane buttons = new BGridPane(4);
    for (Command c : getController().getCommands()) buttons.add(null, new BButton(c));
    setContent(buttons);
    getState().restore(this);
  }

  public String describe()
  {
    String learned = getLearn().describe();
    return "\n" + (learned.isEmpty() ? "" : "discovered:\n" + learned + "\n") + "database:\n" + getModel().describe();
  }

  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
  private MgrState state;
}
