// Stand-in for the host framework's API: alignment of a widget to an edge.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlign extends BFrozenEnum
{
  public static final int TOP = 0;
  public static final int BOTTOM = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 3;
  public static final int CENTER = 4;

  public static final BAlign top = new BAlign(TOP);
  public static final BAlign bottom = new BAlign(BOTTOM);
  public static final BAlign left = new BAlign(LEFT);
  public static final BAlign right = new BAlign(RIGHT);
  public static final BAlign center = new BAlign(CENTER);

  public static final BAlign DEFAULT = center;

  public static BAlign make(int ordinal) { return (BAlign)top.getRange().get(ordinal); }
  public static BAlign make(String tag) { return (BAlign)top.getRange().get(tag); }

  private BAlign(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BAlign.class);
  public Type getType() { return TYPE; }
}
