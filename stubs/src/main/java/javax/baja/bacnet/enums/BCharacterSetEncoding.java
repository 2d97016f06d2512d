// Stand-in for the host framework's API: the character sets a BACnet device can use.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCharacterSetEncoding extends BFrozenEnum
{
  public static final int ANSI_X34 = 0;
  public static final int ISO_10646_UCS2 = 4;

  public static final BCharacterSetEncoding ansiX34 = new BCharacterSetEncoding(ANSI_X34);
  public static final BCharacterSetEncoding iso10646_UCS2 = new BCharacterSetEncoding(ISO_10646_UCS2);

  /**
   * Only ordinals 0 and 4 exist here; BACnet also defines others, such as ISO 8859-1.
   */
  public static BCharacterSetEncoding make(int ordinal) { return (BCharacterSetEncoding)ansiX34.getRange().get(ordinal); }

  private BCharacterSetEncoding(int ordinal) { super(ordinal); }

  public static final BCharacterSetEncoding DEFAULT = ansiX34;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCharacterSetEncoding.class);
}
