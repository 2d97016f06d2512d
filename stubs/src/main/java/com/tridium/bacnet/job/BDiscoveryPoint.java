// Stand-in for the host framework's API: an object found by a point discovery job.
package com.tridium.bacnet.job;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDiscoveryPoint extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public static final Property objectName = newProperty(0, "", null);
  public static final Property propertyIdentifier = newProperty(0, javax.baja.bacnet.enums.BBacnetPropertyIdentifier.presentValue, null);
  public static final Property index = newProperty(0, "", null);
  public static final Property value = newProperty(0, "", null);
  public static final Property description = newProperty(0, "", null);
  public static final Property facets = newProperty(0, javax.baja.sys.BFacets.NULL, null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public String getObjectName() { return getString(objectName); }
  public void setObjectName(String v) { setString(objectName, v, null); }
  public javax.baja.bacnet.enums.BBacnetPropertyIdentifier getPropertyIdentifier() { return (javax.baja.bacnet.enums.BBacnetPropertyIdentifier)get(propertyIdentifier); }
  public int getPropertyId() { return getPropertyIdentifier().getOrdinal(); }
  public void setPropertyIdentifier(javax.baja.bacnet.enums.BBacnetPropertyIdentifier v) { set(propertyIdentifier, v, null); }
  public String getIndex() { return getString(index); }
  public javax.baja.sys.BValue getValue() { return get(value); }
  public void setValue(javax.baja.sys.BValue v) { set(value, v, null); }
  public String getDescription() { return getString(description); }
  public javax.baja.sys.BFacets getFacets() { return (javax.baja.sys.BFacets)get(facets); }
  public void setFacets(javax.baja.sys.BFacets v) { set(facets, v, null); }
  public String toString() { return getObjectName() + " " + getObjectId(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDiscoveryPoint.class);
}
