package com.honeywell.hon.rt.util;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraEnum
(
  range =
  {
    @Range(value = "fiveMinutes", ordinal = 5),
    @Range(value = "tenMinutes", ordinal = 10),
    @Range(value = "fiftyMinutes", ordinal = 15),
    @Range(value = "twentyMinutes", ordinal = 20),
    @Range(value = "thirtyMinutes", ordinal = 30)
  }
)
@NiagaraType
/**
 * Enum of the Hon slider time unit choices.
 *
 */
public final class BHonSliderTimeUnitEnum extends BFrozenEnum {

	public static final int FIVE_MINUTES = 5;
	public static final int TEN_MINUTES = 10;
	public static final int FIFTY_MINUTES = 15;
	public static final int TWENTY_MINUTES = 20;
	public static final int THIRTY_MINUTES = 30;



  /* @Generated(group=100) */
  public static final BHonSliderTimeUnitEnum fiveMinutes = new BHonSliderTimeUnitEnum(FIVE_MINUTES);

  /* @Generated */
  public static final BHonSliderTimeUnitEnum tenMinutes = new BHonSliderTimeUnitEnum(TEN_MINUTES);

  /* @Generated */
  public static final BHonSliderTimeUnitEnum fiftyMinutes = new BHonSliderTimeUnitEnum(FIFTY_MINUTES);

  /* @Generated */
  public static final BHonSliderTimeUnitEnum twentyMinutes = new BHonSliderTimeUnitEnum(TWENTY_MINUTES);
  
  /* @Generated */
  public static final BHonSliderTimeUnitEnum thirtyMinutes = new BHonSliderTimeUnitEnum(THIRTY_MINUTES);

  /* @Generated */
  public static final BHonSliderTimeUnitEnum DEFAULT = fiveMinutes;

  /* @Generated */
  public static BHonSliderTimeUnitEnum make(int ordinal)
  {
    return (BHonSliderTimeUnitEnum)fiveMinutes.getRange().get(ordinal, false);
  }

  /* @Generated */
  public static BHonSliderTimeUnitEnum make(String name)
  {
    return (BHonSliderTimeUnitEnum)fiveMinutes.getRange().get(name);
  }

  /* @Generated */
  private BHonSliderTimeUnitEnum(int ordinal)
  {
    super(ordinal);
  }

  /* @Generated */
  public Type getType() { return TYPE; }

  /* @Generated */
  public static final Type TYPE = Sys.loadType(BHonSliderTimeUnitEnum.class);

}
