// Stand-in for the host framework's API: a px binding that opens its ord in a popup window when its widget is clicked.
package com.tridium.kitpx;

import javax.baja.gx.BPoint;
import javax.baja.gx.BSize;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BPopupBinding extends BBinding
{
  public static final Property title = newProperty(0, "");
  public static final Property position = newProperty(0, BPoint.DEFAULT);
  public static final Property size = newProperty(0, BSize.DEFAULT);
  public static final Property modal = newProperty(0, false);

  public static final Type TYPE = Sys.loadType(BPopupBinding.class);
  public Type getType() { return TYPE; }

  public String getTitle() { return getString(title); }
  public void setTitle(String v) { setString(title, v); }
  public BPoint getPosition() { return (BPoint)get(position); }
  public void setPosition(BPoint v) { set(position, v); }
  public BSize getSize() { return (BSize)get(size); }
  public void setSize(BSize v) { set(size, v); }
  public boolean getModal() { return getBoolean(modal); }
  public void setModal(boolean v) { setBoolean(modal, v); }
}
