// Stand-in for the host framework's API: an image decoder agent on a file type
package com.tridium.gx.awt;

import java.awt.Image;

import javax.baja.gx.BTransform;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BImageDecoder extends BObject
{
  public static final Type TYPE = Sys.loadType(BImageDecoder.class);
  public Type getType() { return TYPE; }

  public abstract void decode(BOrd ord, byte[] bytes, BTransform.Scale scale) throws Exception;

  public abstract Image getImage();

  public abstract ImageAnimator getAnimator();
}
