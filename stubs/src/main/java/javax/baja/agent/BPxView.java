// Stand-in for the host framework's API: a px view: a component slot naming a px file.
package javax.baja.agent;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPxView extends BAbstractPxView
{
  public static final Property pxFile = newProperty(0, BOrd.NULL, null);
  public static final Type TYPE = Sys.loadType(BPxView.class);
  public Type getType() { return TYPE; }

  public BPxView() { }
  public BPxView(BOrd pxFile) { setPxFile(pxFile); }

  public BOrd getPxFile() { return (BOrd)get(pxFile); }
  public void setPxFile(BOrd v) { set(pxFile, v, null); }
}
