// Stand-in for the host framework's API: the start's `form` command: a browser form of an Hx view or of
// a component's action dialog, printed or submitted
package com.tridium.sys;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.baja.agent.AgentInfo;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

/**
 * {@code form <ord> <view type|action> [<fields>]}: the form of the Hx view of that type on the object,
 * or of the dialog of the component's action (the Hx field editor of the action's argument). Without
 * fields it prints the form's HTML; with fields (name=value&name=value, URL-encoded) it submits them:
 * the view saves the form and the saved object is printed, or the field editor saves the form into
 * the argument and the action is invoked with it.
 */
public class NreFormCommand implements NreCommand
{
  public String run(Nre nre, String args) throws Exception
  {
    String[] a = args.trim().split("\\s+", 3);
    if (a.length < 2) return "usage: form <ord> <view type|action> [<fields>]";
    BObject target = nre.resolve(a[0]);
    Context cx = NreCallCommand.userContext();
    Action action = target instanceof BComponent ? ((BComponent)target).getAction(a[1]) : null;
    BObject value = action != null ? action.getParameterDefault() : target;
    BHxView view = value == null ? null : hxView(value, action != null ? null : a[1], cx);
    if (view == null) return "error: no Hx " + (action != null ? "field editor for " + a[1] : "view " + a[1]) + " on " + target.getType();

    HxOp op = new HxOp(value, cx, fields(a.length > 2 ? a[2] : null));
    if (a.length < 3)
    {
      view.write(op);
      return op.getHtmlWriter().toString().trim();
    }
    BObject saved = view.save(op);
    if (action == null) return "saved " + Nre.format(saved);
    BValue r = ((BComponent)target).invoke(action, (BValue)saved, cx);
    return "invoked " + a[1] + " " + Nre.format(saved) + (r == null ? "" : "\nresult: " + Nre.format(r));
  }

  /** The object's Hx agent of that type (any Hx agent when type is null). */
  static BHxView hxView(BObject value, String type, Context cx)
  {
    for (AgentInfo info : value.getAgents(cx))
    {
      if (type != null && !type.equals(info.getAgentId()) && !type.equals(info.getAgentType().getTypeName())) continue;
      BObject agent = info.getInstance();
      if (agent instanceof BHxView) return (BHxView)agent;
    }
    return null;
  }

  static Map<String, String> fields(String text)
  {
    Map<String, String> form = new HashMap<>();
    if (text == null) return form;
    for (String pair : text.split("&"))
    {
      int i = pair.indexOf('=');
      if (i > 0) form.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
    }
    return form;
  }

  private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
