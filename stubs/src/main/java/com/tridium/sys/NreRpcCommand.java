// Stand-in for the host framework's API: the start's "rpc <class> <method> [<json>]" command, a browser view's RPC call.
package com.tridium.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.rpc.NiagaraRpc;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

import com.tridium.json.JSONObject;

public class NreRpcCommand implements NreCommand
{
  /**
   * The class is a type spec (module:Name) or a Java class name. The json object, if given, is
   * handed to the method as its map argument; the call runs as the browser's user (see NreCallCommand).
   */
  public String run(Nre nre, String args) throws Exception
  {
    String[] a = args.trim().split("\\s+", 3);
    if (a.length < 2) return "usage: rpc <class> <method> [<json>]";
    Class<?> cls = a[0].contains(":") ? Sys.getType(a[0]).getTypeClass() : Class.forName(a[0]);
    Method method = null;
    for (Method m : cls.getMethods())
      if (m.getName().equals(a[1]) && Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(NiagaraRpc.class))
        method = m;
    if (method == null) return "error: no rpc method " + a[1] + " on " + cls.getName();

    Map<String, Object> map = a.length > 2 ? new JSONObject(a[2]).toMap() : new LinkedHashMap<>();
    Context cx = NreCallCommand.userContext();
    Class<?>[] types = method.getParameterTypes();
    Object[] params = new Object[types.length];
    for (int i = 0; i < types.length; i++)
      params[i] = Map.class.isAssignableFrom(types[i]) ? map : Context.class.isAssignableFrom(types[i]) ? cx : null;
    try
    {
      return String.valueOf(method.invoke(null, params));
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
    }
  }
}
