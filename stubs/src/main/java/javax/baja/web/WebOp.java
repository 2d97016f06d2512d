// Stand-in for the host framework's API: a web request's operation on the object it resolved
package javax.baja.web;

import javax.baja.sys.BObject;

public class WebOp
{
  public WebOp(BObject obj) { this.obj = obj; }

  public BObject get() { return obj; }

  private final BObject obj;
}
