// Stand-in for the host framework's API: a control point. Executing a point starts from its proxy's last read value
// (or its current out), lets the point and then each point extension work on it, and stores the result in out.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent implements BIStatus, javax.baja.status.BIStatusValue
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  /** The property holding this point's out value. */
  public abstract Property getOutProperty();

  public BStatusValue getOutStatusValue() { return (BStatusValue)get(getOutProperty()); }
  public BStatusValue getStatusValue() { return getOutStatusValue(); }
  public BStatus getStatus() { return getOutStatusValue().getStatus(); }
  /** The out value as text, formatted with the point's facets (units). */
  public String getValueWithFacets(Context cx) { return getOutStatusValue().getValueValue().toString(new javax.baja.sys.BasicContext(cx, getFacets())); }
  public boolean isWritablePoint() { return this instanceof BIWritablePoint; }

  /** Runs the point; a run asked for while one is under way (e.g. by an extension) is not started again. */
  public synchronized void execute()
  {
    if (executing) return;
    executing = true;
    try
    {
      BStatusValue v = (BStatusValue)getOutStatusValue().newCopy();
      BAbstractProxyExt px = getProxyExt();
      if (!(px instanceof BNullProxyExt) && px.getReadValue() != null)
      {
        v.setValueValue(px.getReadValue().getValueValue());
        v.setStatus(px.getReadValue().getStatus());
      }
      onExecute(v, null);
      for (BPointExtension ext : getChildren(BPointExtension.class))
        if (!(ext instanceof BAbstractProxyExt)) ext.onExecute(v, null);
      set(getOutProperty(), v, null);
    }
    finally { executing = false; }
  }

  /** Works out the point's own value; writable points take their highest priority input. */
  public void onExecute(BStatusValue out, Context cx) { }

  public void started() throws Exception { execute(); }

  public void changed(Property p, Context cx)
  {
    if (isRunning() && !executing && p != getOutProperty() && !p.getName().equals("out")) execute();
  }

  private boolean executing;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);

  public String toDebugString() { return getName() + " " + getType() + " " + getFacets(); }
}
