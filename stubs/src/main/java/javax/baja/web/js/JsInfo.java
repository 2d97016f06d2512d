// Stand-in for the host framework's API: names the JavaScript module of a view and the build it ships in
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.Type;

public final class JsInfo
{
  public static JsInfo make(BOrd jsOrd)
  {
    return new JsInfo(jsOrd, null);
  }

  public static JsInfo make(BOrd jsOrd, Type buildType)
  {
    return new JsInfo(jsOrd, buildType);
  }

  private JsInfo(BOrd jsOrd, Type buildType)
  {
    this.jsOrd = jsOrd;
    this.buildType = buildType;
  }

  /** The ord of the JavaScript module file. */
  public BOrd getJsOrd() { return jsOrd; }

  /** The type of the BJsBuild the module ships in, or null. */
  public Type getBuildType() { return buildType; }

  public String toString() { return String.valueOf(jsOrd); }

  private final BOrd jsOrd;
  private final Type buildType;
}
