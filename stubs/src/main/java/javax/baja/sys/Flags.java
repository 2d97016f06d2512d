// Stand-in for the host framework's API: slot flag bits.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 0x00000001;
  public static final int TRANSIENT = 0x00000002;
  public static final int HIDDEN = 0x00000004;
  public static final int SUMMARY = 0x00000008;
  public static final int ASYNC = 0x00000010;
  public static final int NO_RUN = 0x00000020;
  public static final int DEFAULT_ON_CLONE = 0x00000040;
  public static final int CONFIRM_REQUIRED = 0x00000080;
  public static final int OPERATOR = 0x00000100;
  public static final int EXECUTE_ON_CLIENT = 0x00000200;
  public static final int NO_AUDIT = 0x00000400;
  public static final int USER_DEFINED_1 = 0x00001000;
  public static final int USER_DEFINED_2 = 0x00002000;
  public static final int USER_DEFINED_3 = 0x00004000;
  public static final int USER_DEFINED_4 = 0x00008000;
  public static final int FAN_IN = 0x00010000;
  public static final int LINK_TARGET = 0x00020000;
  public static final int NON_CRITICAL = 0x00040000;
  public static final int METADATA = 0x00080000;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }
  public static boolean isOperator(BComplex c, Slot s) { return (c.getFlags(s) & OPERATOR) != 0; }

  private Flags() { }
}
