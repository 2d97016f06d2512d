// Stand-in for the host framework's API: the start's `view` command: opens a view (agent) on an object and prints it
package com.tridium.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.BJsBuild;
import javax.baja.web.js.JsInfo;

/**
 * {@code view <ord> [<view type>]}: opens the agent of that type on the object (else its first
 * agent that is a view) and prints it: a JavaScript view its module and build files and whether
 * each ships; an Hx view the HTML it writes (a px widget's then with its first layout); a
 * widget view, once loaded with the object, its widget tree.
 */
public class NreViewCommand implements NreCommand
{
  public String run(Nre nre, String args) throws Exception
  {
    String[] a = args.trim().split("\\s+");
    if (a.length < 1 || a[0].isEmpty()) return "usage: view <ord> [<view type>]";
    BObject target = nre.resolve(a[0]);
    Context cx = NreCallCommand.userContext();
    AgentList agents = target.getAgents(cx);

    AgentInfo chosen = null;
    for (AgentInfo info : agents)
    {
      if (a.length > 1 ? a[1].equals(info.getAgentId()) || a[1].equals(info.getAgentType().getTypeName())
                       : isView(info.getInstance()))
      {
        chosen = info;
        break;
      }
    }
    if (chosen == null && target instanceof BWidget && a.length < 2)
    {
      // a widget with no view of its own (the content of a px page) opens as itself, bound
      bindAll((BWidget)target);
      return ("view " + ((BComponent)target).getNavOrd() + "\n" + ((BWidget)target).dumpTree()).trim();
    }
    if (chosen == null)
      return "error: no " + (a.length > 1 ? "view " + a[1] : "view") + " on " + target.getType();

    BObject view = chosen.getInstance();
    StringBuilder sb = new StringBuilder();
    sb.append("view ").append(chosen.getAgentId()).append(" on ")
      .append(target instanceof BComponent ? ((BComponent)target).getNavOrd().toString() : target.toString());

    if (view instanceof BIJavaScript)
    {
      JsInfo js = ((BIJavaScript)view).getJsInfo(cx);
      sb.append("\njs: ").append(file(js.getJsOrd()));
      Type build = js.getBuildType();
      if (build != null)
      {
        sb.append("\nbuild: ").append(build);
        for (BOrd f : ((BJsBuild)build.getInstance()).getFiles()) sb.append("\n  ").append(file(f));
      }
    }
    else if (view instanceof BHxView)
    {
      HxOp op = new HxOp(target, cx, new java.util.HashMap<>());
      if (target instanceof BWidget) bindAll((BWidget)target);
      ((BHxView)view).write(op);
      if (view instanceof BHxPxWidget) ((BHxPxWidget)view).update(0, 0, true, op);
      sb.append('\n').append(op.getHtmlWriter());
    }
    else if (view instanceof javax.baja.hx.px.binding.BHxPxValueBinding)
    {
      // a binding's part of an Hx page: written, then brought up to date
      HxOp op = new HxOp(target, cx, new java.util.HashMap<>());
      ((javax.baja.hx.px.binding.BHxPxValueBinding)view).write(op);
      ((javax.baja.hx.px.binding.BHxPxValueBinding)view).update(0, 0, true, op);
      sb.append('\n').append(op.getHtmlWriter());
    }
    else if (view instanceof BWidget)
    {
      load(view, target, cx);
      bindAll((BWidget)view);
      sb.append('\n').append(((BWidget)view).dumpTree());
    }
    return sb.toString().trim();
  }

  /** Binds the bindings of a px widget tree and lays its widgets out, as the host does on opening the page. */
  static void bindAll(BWidget w)
  {
    for (javax.baja.ui.BBinding b : w.getBindings()) b.bind(null);
    w.computePreferredSize();
    for (BWidget kid : w.getChildWidgets()) bindAll(kid);
  }

  static boolean isView(BObject agent)
  {
    return agent instanceof BIJavaScript || agent instanceof BHxView || agent instanceof BWidget
      || agent instanceof javax.baja.hx.px.binding.BHxPxValueBinding;
  }

  /** Loads a widget view with its object, as the host does on opening it (loadValue). */
  static void load(BObject view, BObject target, Context cx) throws Exception
  {
    for (Method m : view.getClass().getMethods())
    {
      if (!m.getName().equals("loadValue")) continue;
      Class<?>[] p = m.getParameterTypes();
      if (p.length == 0 || !p[0].isInstance(target)) continue;
      try
      {
        if (p.length == 1) { m.invoke(view, target); return; }
        if (p.length == 2 && p[1] == Context.class) { m.invoke(view, target, cx); return; }
      }
      catch (InvocationTargetException e)
      {
        Throwable t = e.getCause();
        if (t instanceof Exception) throw (Exception)t;
        throw e;
      }
    }
  }

  /** The ord and whether its file ships (module://M/P is the classpath resource M/P). */
  static String file(BOrd ord)
  {
    boolean exists;
    String s = ord.toString();
    if (s.startsWith("module://"))
      exists = NreViewCommand.class.getClassLoader().getResource(s.substring("module://".length())) != null;
    else
    {
      try { exists = ord.get() != null; }
      catch (Exception e) { exists = false; }
    }
    return s + (exists ? " (exists)" : " (missing)");
  }
}
