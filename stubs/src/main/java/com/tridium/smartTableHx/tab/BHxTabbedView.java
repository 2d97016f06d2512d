// Stand-in for the host framework's API: an Hx view of tabs: write() writes each tab's view in its
// own section, then the command buttons; save() saves each tab's view.
package com.tridium.smartTableHx.tab;

import java.util.ArrayList;
import java.util.List;

import com.tridium.smartTableHx.SmartCommand;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHxTabbedView extends BHxView
{
  public static final Type TYPE = Sys.loadType(BHxTabbedView.class);
  public Type getType() { return TYPE; }

  public void registerEvent(SmartCommand command) { commands.add(command); }
  public SmartCommand[] getButtonCommands(HxOp op) { return commands.toArray(new SmartCommand[0]); }
  public Tab[] getTabs(HxOp op) throws Exception { return new Tab[0]; }

  private final List<SmartCommand> commands = new ArrayList<>();

  public void write(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    for (Tab t : getTabs(op))
    {
      out.w("<div class='tab' title='" + t.getLabel() + "'>\n");
      t.getView().write(t.getOp());
      out.w("</div>\n");
    }
    for (SmartCommand c : getButtonCommands(op)) c.write(op);
  }

  public void update(HxOp op) throws Exception
  {
    for (Tab t : getTabs(op)) t.getView().update(t.getOp());
  }

  public BObject save(HxOp op) throws Exception
  {
    for (Tab t : getTabs(op)) t.getView().save(t.getOp());
    return op.get();
  }

  /** The save command of a tabbed view. */
  public static class Save extends SmartCommand
  {
    public Save(BHxView view, BHxView handler) { super("save", view, handler); }
  }
}
