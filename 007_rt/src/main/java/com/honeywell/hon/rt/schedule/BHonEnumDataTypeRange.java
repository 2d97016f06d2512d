/*
 * Defines a frozen enum with three tags, unsigned, enumerated and integer, at ordinals 0 to 2, and
 * separately holds a plain enum range built from three ASN type names looked up through AsnUtil.
 * Lookups by ordinal or tag go through the enum's shared range, so they return the static
 * constants.
 */
package com.honeywell.hon.rt.schedule;

import com.tridium.bacnet.asn.AsnUtil;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
  range = {
    @Range("unsigned"),
    @Range("enumerated"),
    @Range("integer")
  }
)
public final class BHonEnumDataTypeRange extends BFrozenEnum
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final int UNSIGNED = 0;
  public static final int ENUMERATED = 1;
  public static final int INTEGER = 2;

  public static final BHonEnumDataTypeRange unsignedEnumDataTypeRange = new BHonEnumDataTypeRange(UNSIGNED);
  public static final BHonEnumDataTypeRange enumeratedEnumDataTypeRange = new BHonEnumDataTypeRange(ENUMERATED);
  public static final BHonEnumDataTypeRange integerEnumDataTypeRange = new BHonEnumDataTypeRange(INTEGER);

  public static BHonEnumDataTypeRange make(int ordinal)
  {
    // Any constant's range would serve here; for example, ordinal 1 returns
    // enumeratedEnumDataTypeRange.
    return (BHonEnumDataTypeRange)unsignedEnumDataTypeRange.getRange().get(ordinal, false);
  }

  public static BHonEnumDataTypeRange make(String tag)
  {
    // Matches by tag text, so "integer" returns integerEnumDataTypeRange.
    return (BHonEnumDataTypeRange)unsignedEnumDataTypeRange.getRange().get(tag);
  }

  // Being private, the constructor leaves the three constants as the only instances.
  private BHonEnumDataTypeRange(int ordinal) { super(ordinal); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonEnumDataTypeRange.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public static final BHonEnumDataTypeRange DEFAULT = unsignedEnumDataTypeRange;

  /**
   * This range contains those AsnTypes which are supported
   */
  private static BEnumRange enumDataTypeRange =
    BEnumRange.make(new String[]{
      AsnUtil.getAsnTypeName(2),
      AsnUtil.getAsnTypeName(9),
      AsnUtil.getAsnTypeName(3)
    });

  // Returns the one range built at class load, shared by every caller.
  public static BEnumRange getEnumDataTypeRange(){
    return enumDataTypeRange;
  }
}
