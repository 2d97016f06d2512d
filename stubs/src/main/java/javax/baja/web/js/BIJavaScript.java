// Stand-in for the host framework's API: an object (mostly a view agent) backed by a JavaScript module
package javax.baja.web.js;

import javax.baja.sys.BInterface;
import javax.baja.sys.Context;

public interface BIJavaScript extends BInterface
{
  /** The JavaScript module (and the build holding it) the browser loads for this object. */
  JsInfo getJsInfo(Context cx);
}
