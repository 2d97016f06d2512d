// Stand-in for the host framework's API: how a button is drawn.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BButtonStyle extends BFrozenEnum
{
  public static final int NORMAL = 0;
  public static final int TOOLBAR = 1;
  public static final int HYPERLINK = 2;
  public static final int NONE = 3;

  public static final BButtonStyle normal = new BButtonStyle(NORMAL);
  public static final BButtonStyle toolBar = new BButtonStyle(TOOLBAR);
  public static final BButtonStyle hyperlink = new BButtonStyle(HYPERLINK);
  public static final BButtonStyle none = new BButtonStyle(NONE);

  public static final BButtonStyle DEFAULT = normal;

  public static BButtonStyle make(int ordinal) { return (BButtonStyle)normal.getRange().get(ordinal); }
  public static BButtonStyle make(String tag) { return (BButtonStyle)normal.getRange().get(tag); }

  private BButtonStyle(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BButtonStyle.class);
  public Type getType() { return TYPE; }
}
