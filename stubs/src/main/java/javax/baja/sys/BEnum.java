// Stand-in for the host framework's API: an enum value: ordinal, tag and range.
package javax.baja.sys;

public abstract class BEnum extends BSimple implements BIEnum
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();

  public String getDisplayTag(Context cx) { return getTag(); }
  public BEnum getEnum() { return this; }
  /** Facets offering this enum's range. */
  public BFacets getEnumFacets() { return BFacets.make(BFacets.RANGE, getRange()); }
  public boolean isActive() { return getOrdinal() != 0; }
  public String encodeToString() { return getTag(); }
  public String toString(Context cx) { return getDisplayTag(cx); }
}
