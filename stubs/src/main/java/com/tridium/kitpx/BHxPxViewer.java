// Stand-in for the host framework's API: the px page in a browser (Hx): the page's widget tree (built and bound as the px viewer
// does) is written as nested HTML elements, and each binding's Hx agent (BHxPxBinding) writes its part of its widget's element.
package com.tridium.kitpx;

import javax.baja.agent.AgentInfo;
import javax.baja.file.BIFile;
import javax.baja.hx.BHxView;
import javax.baja.hx.HtmlWriter;
import javax.baja.hx.HxOp;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;

@NiagaraType(agent = @AgentOn(types = {"baja:PxFile"}))
public class BHxPxViewer extends BHxView
{
  public static final BHxPxViewer INSTANCE = new BHxPxViewer();
  public static final Type TYPE = Sys.loadType(BHxPxViewer.class);
  public Type getType() { return TYPE; }

  public void write(HxOp op) throws Exception
  {
    BIFile file = (BIFile)op.get();
    BWidget root = BPxViewer.decode(file, BFacets.NULL);
    BPxViewer.page(root, file);
    root.startTree();
    BPxViewer.loadIncludes(root, file.getNavOrd());
    BPxViewer.bind(root);
    write(root, op, op.getHtmlWriter());
  }

  private static void write(BWidget w, HxOp page, HtmlWriter out) throws Exception
  {
    HxOp widgetOp = page.make(w.getName() == null ? "content" : w.getName(), new HxOp(w));
    out.w("<div class=\"").w(w.getType().getTypeName()).w("\" id=\"").w(widgetOp.getPath()).w("\">\n");
    for (BWidget kid : w.getChildWidgets()) write(kid, widgetOp, out);
    out.w("</div>\n");
    // a binding's agent writes to its widget's element: the binding's op is two below the widget's
    HxOp bindingsOp = widgetOp.make("bindings", widgetOp);
    int index = 0;
    for (BBinding b : w.getChildren(BBinding.class))
    {
      for (AgentInfo a : b.getType().getAgents(null))
      {
        if (!a.getAgentType().is(BHxPxBinding.TYPE)) continue;
        out.w("<script>");
        ((BHxPxBinding)a.getInstance()).update(0, index, true, bindingsOp.make(b.getName(), new HxOp(b)));
        out.w("</script>\n");
        break;
      }
      index++;
    }
  }
}
