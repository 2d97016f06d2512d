/*
 * Holds the switches, one boolean Niagara property each, that decide what an unwanted-points
 * search covers, and passes them to and from a client. saveUnwantedCriteria takes a key/value map.
 * When the map has a "labels" entry, it copies each key that names a property into that property
 * as a boolean. Then, if "saveRequired" is "true", it hands the same map to XmlUtil for saving.
 * getUnwantedCriteria reads the switches back as a JSON array of name/value objects in property
 * order. It hides deleteLinkedHistories when there is no trend license. Every property except
 * enabled defaults to true.
 */
package com.honeywell.point.data.manager.container;

import com.honeywell.point.data.manager.util.LicenseUtil;
import com.honeywell.point.data.manager.xml.XmlUtil;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class defines the properties for the critria to
 * search desired Unwanted points
 *
 */

@NiagaraType
@NiagaraProperties
({
   @NiagaraProperty (
      name = "enabled",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
         name = "points",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "deleteLinkedHistories",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "schedules",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "histories",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "includeHistoryImportAnalytics",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "includeLinkMark",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "includePxView",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "includeTagBasedPxView",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
   @NiagaraProperty (
         name = "includeAnalytics",
         flags = 1,
         type = "boolean",
         defaultValue = "true"
   ),
})

public class BUnwantedPointsConfiguration extends BComponent
{
   /**
    * @return whether the unwanted points search is enabled
    */
   public boolean getEnabled() { return getBoolean(enabled); }
   /**
    * @param v search unwanted points policy
    */
   public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

   public boolean getPoints() { return getBoolean(points); }

   public void setPoints(boolean v) { setBoolean(points,v,null); }
   public boolean getDeleteLinkedHistories() { return getBoolean(deleteLinkedHistories); }

   public void setDeleteLinkedHistories(boolean v) { setBoolean(deleteLinkedHistories,v,null); }

   public boolean getSchedules() { return getBoolean(schedules); }

   public void setSchedules(boolean v) { setBoolean(schedules,v,null); }

   public boolean getHistories() { return getBoolean(histories); }

   public void setHistories(boolean v) { setBoolean(histories,v,null); }


   public boolean getIncludeHistoryImportAnalytics() { return getBoolean(includeHistoryImportAnalytics); }

   public void setIncludeHistoryImportAnalytics(boolean v) { setBoolean(includeHistoryImportAnalytics,v,null); }


   public boolean getIncludeLinkMark() { return getBoolean(includeLinkMark); }

   public void setIncludeLinkMark(boolean v) { setBoolean(includeLinkMark,v,null); }

   public boolean getIncludePxView() { return getBoolean(includePxView); }

   public void setIncludePxView(boolean v) { setBoolean(includePxView,v,null); }

   public boolean getIncludeTagBasedPxView() { return getBoolean(includeTagBasedPxView); }

   public void setIncludeTagBasedPxView(boolean v) { setBoolean(includeTagBasedPxView,v,null); }

   public boolean getIncludeAnalytics() { return getBoolean(includeAnalytics); }

   public void setIncludeAnalytics(boolean v) { setBoolean(includeAnalytics,v,null); }
   @Override
   public Type getType() { return TYPE; }



   // Returns false instead of throwing when setting a flag or saving the XML fails. The exception
   // is logged only at FINER, so at default log levels the failure leaves no trace. Flags are
   // applied before the XML save, so a failed save still leaves the component changed. Example:
   // {"labels": x, "points": "false", "saveRequired": "true"} sets points to false, then writes
   // the whole map.
   public Boolean saveUnwantedCriteria(Map<String, Object> arg)
   {
      try
      {
         // Code to Saved modified Settings
         try {
            // The "labels" key only acts as a gate. Without it no flag is touched, even when
            // property keys are present.
            if (Objects.nonNull(arg.get("labels"))){
               setCriteriaFlags(arg);
            }
         }catch (Exception e){throw e;}

         // Persistence is skipped when the key is absent or its value is anything other than a
         // case-insensitive "true".
         if(Objects.nonNull(arg.get("saveRequired")) && "true".equalsIgnoreCase(arg.get("saveRequired").toString())){
            try{XmlUtil.saveUnwantedSearchCriteriaToXml(arg);}catch(Exception e){throw e;}
         }
      }
      catch (Exception ex)
      {
         try
         {
            if (LOGGER.isLoggable(Level.FINER))
            {
               LOGGER.log(Level.FINER, "Unexpected error while updating point value", ex);
            }
         }
         catch (Exception e)
         {
            throw e;
         }
         return false;
      }
      return  true;
   }

   // A null map value throws NullPointerException at toString, which saveUnwantedCriteria turns
   // into a false result.
   private void setCriteriaFlags(Map<String, Object> arg){
      for (Map.Entry<String, Object> entry : arg.entrySet()) {
         // Keys that are not property names, such as "labels" and "saveRequired", return null here
         // and are skipped. Values are compared through toString, so Boolean.TRUE and "TRUE" both
         // give true. Any other value, such as "yes" or "1", sets the flag to false.
         if (get(entry.getKey())!=null) {
            set(entry.getKey(), BBoolean.make("true".equalsIgnoreCase(entry.getValue().toString())));
         }
      }
   }

   // Builds one entry per property of the component, in slot order, minus the license-gated one.
   // Example without a trend license: ten declared properties give nine entries.
   public JSONArray getUnwantedCriteria() {
      final JSONArray jsonArray = new JSONArray();

      final Property[] properties = this.getPropertiesArray();

      for(final Property property : properties) {
         appendPropertyEntry(property, jsonArray);
      }

      return jsonArray;
   }

   private void appendPropertyEntry(Property property,JSONArray jsonArray) {
      // This only hides the flag from the JSON output. Its stored value is unchanged, and
      // saveUnwantedCriteria can still set it.
      if(property.equals(deleteLinkedHistories) && !LicenseUtil.isTrendLicense()) {
         return;
      }
      final JSONObject propertyEntry = new JSONObject();
      propertyEntry.put("PropertyName", property.getName());
      // PropertyValue holds the BBoolean object returned by get, not a Java primitive.
      propertyEntry.put("PropertyValue", this.get(property));
      jsonArray.put(propertyEntry);
   }
   // The flags and defaults passed here match the NiagaraProperty annotations above.
   public static final Property enabled = newProperty(1, false, null);
   public static final Property points = newProperty(1, true, null);
   public static final Property deleteLinkedHistories = newProperty(1, true, null);
   public static final Property schedules = newProperty(1, true, null);
   public static final Property histories= newProperty(1, true, null);
   public static final Property includeHistoryImportAnalytics= newProperty(1, true, null);
   public static final Property includeLinkMark= newProperty(1, true, null);
   public static final Property includePxView= newProperty(1, true, null);
   public static final Property includeTagBasedPxView= newProperty(1, true, null);
   public static final Property includeAnalytics= newProperty(1, true, null);

   public static final Type TYPE = Sys.loadType(BUnwantedPointsConfiguration.class);

   // Uses the same logger name as BUnusedPointsConfiguration, so both classes write to one log
   // channel.
   private static final Logger LOGGER = Logger.getLogger("easyDatabaseManager");

}
