// Stand-in for the host framework's API: how an image scales.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaleMode extends BFrozenEnum
{
  public static final int NONE = 0;
  public static final int FIT = 1;
  public static final int FITRATIO = 2;
  public static final int FITWIDTH = 3;
  public static final int FITHEIGHT = 4;

  public static final BScaleMode none = new BScaleMode(NONE);
  public static final BScaleMode fit = new BScaleMode(FIT);
  public static final BScaleMode fitRatio = new BScaleMode(FITRATIO);
  public static final BScaleMode fitWidth = new BScaleMode(FITWIDTH);
  public static final BScaleMode fitHeight = new BScaleMode(FITHEIGHT);

  public static final BScaleMode DEFAULT = none;

  public static BScaleMode make(int ordinal) { return (BScaleMode)none.getRange().get(ordinal); }
  public static BScaleMode make(String tag) { return (BScaleMode)none.getRange().get(tag); }

  private BScaleMode(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BScaleMode.class);
  public Type getType() { return TYPE; }
}
