// Stand-in for the host framework's API: what a device's object type says about one of its properties.
package javax.baja.bacnet.util;

import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;

public class PropertyInfo
{
  public PropertyInfo(int propertyId, int asnType, String type)
  {
    this.propertyId = propertyId;
    this.asnType = asnType;
    this.type = type;
  }

  /** facetControl: which of the device's facets a point on the property takes ("all", "units" or "no"). */
  public PropertyInfo(int propertyId, int asnType, String type, String facetControl)
  {
    this(propertyId, asnType, type);
    this.facetControl = facetControl;
  }

  public int getId() { return propertyId; }
  public String getName() { return BBacnetPropertyIdentifier.tag(propertyId); }
  public int getAsnType() { return asnType; }
  public String getType() { return type; }
  public boolean isEnum() { return asnType == 9; }
  public boolean isExtensible() { return false; }
  public String getFacetControl() { return facetControl; }

  private final int propertyId;
  private final int asnType;
  private final String type;
  private String facetControl = "no";

  /** The BACnet data type name of the property. */
  public String getDataType() { return type; }
}
