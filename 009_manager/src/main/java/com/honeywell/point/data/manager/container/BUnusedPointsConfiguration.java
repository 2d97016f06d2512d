package com.honeywell.point.data.manager.container;

import com.honeywell.point.data.manager.util.LicenseUtil;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.util.Map;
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
 * search desired unused points
 *
 */

@NiagaraType
@NiagaraProperties
({
   // Every flag, including enabled, defaults to false, so a new configuration has the search off
   // and includes no usage source.
   @NiagaraProperty (
      name = "enabled",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includePxView",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includeTagBasedPxView",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includeLinkMark",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includeAlarmExt",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includeHistoryExt",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includeHistoryImport",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includePointListView",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),

   @NiagaraProperty (
      name = "includeAnalytics",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),

   @NiagaraProperty (
      name = "includeLinkTrendLog",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty (
      name = "includeEasyTemplate",
      flags = 1,
      type = "boolean",
      defaultValue = "false"
   )
})

public class BUnusedPointsConfiguration extends BComponent
{
   /**
    * @return whether the unused points search is enabled
    */
   public boolean getEnabled() { return getBoolean(enabled); }
   /**
    * @param v search unused points policy
    */
   public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

   /**
    * @return include pxView policy
    */
   public boolean getIncludePxView() {
      return getBoolean(includePxView);
   }

   /**
    * @param v to set include pxView policy
    */
   public void setIncludePxView(boolean v) {
      setBoolean(includePxView, v, null);
   }

   /**
    * @return include Tag Based PxView policy
    */
   public boolean getIncludeTagBasedPxView() {
      return getBoolean(includeTagBasedPxView);
   }

   /**
    * @param v to set Tag Based PxView policy
    */
   public void setIncludeTagBasedPxView(boolean v) {
      setBoolean(includeTagBasedPxView, v, null);
   }

   /**
    * @return include LinkMark policy
    */
   public boolean getIncludeLinkMark() {
      return getBoolean(includeLinkMark);
   }

   /**
    * @param v to set LinkMark policy
    */
   public void setIncludeLinkMark(boolean v) {
      setBoolean(includeLinkMark, v, null);
   }

   /**
    * @return include Alarm Extension policy
    */
   public boolean getIncludeAlarmExt() {
      return getBoolean(includeAlarmExt);
   }

   /**
    * @param v to set alarm extension policy
    */
   public void setIncludeAlarmExt(boolean v) {
      setBoolean(includeAlarmExt, v, null);
   }

   /**
    * @return to get include History Extension policy
    */
   public boolean getIncludeHistoryExt() {
      return getBoolean(includeHistoryExt);
   }

   /**
    * @param v to set History Extension Policy
    */
   public void setIncludeHistoryExt(boolean v) {
      setBoolean(includeHistoryExt, v, null);
   }

   /**
    * @return include History import policy
    */
   public boolean getIncludeHistoryImport() {
      return getBoolean(includeHistoryImport);
   }

   /**
    * @param v to set History Import Policy
    */
   public void setIncludeHistoryImport(boolean v) {
      setBoolean(includeHistoryImport, v, null);
   }

   /**
    * @return include Point List View policy
    */
   public boolean getIncludePointListView() {
      return getBoolean(includePointListView);
   }

   /**
    * @param v to set Point ListView Policy
    */
   public void setIncludePointListView(boolean v) {
      setBoolean(includePointListView, v, null);
   }

   /**
    * @return include Analytics Point policy
    */
   public boolean getIncludeAnalytics() {
      return getBoolean(includeAnalytics);
   }

   /**
    * @param v to set Analytics policy
    */
   public void setIncludeAnalytics(boolean v) {
      setBoolean(includeAnalytics, v, null);
   }

   /**
    * @return include Link TrendLog policy
    */
   public boolean getIncludeLinkTrendLog() {
      return getBoolean(includeLinkTrendLog);
   }

   /**
    * @param v to set include LinkTrendLog policy
    */
   public void setIncludeLinkTrendLog(boolean v) {
      setBoolean(includeLinkTrendLog, v, null);
   }
   /**
    * @return include Easy Template policy
    */
   public boolean getIncludeEasyTemplate() {
      return getBoolean(includeEasyTemplate);
   }

   /**
    * @param v to set include Easy Template policy
    */
   public void setIncludeEasyTemplate(boolean v) {
      setBoolean(includeEasyTemplate, v, null);
   }

   @Override
   public Type getType() { return TYPE; }


   // Copies flag values from the map by slot name. Keys that name no slot on this component are
   // skipped. For the rest, only a value whose text is "true" in any case sets true, and any other
   // text sets false. Returns false if any entry throws, for example on a null value, and flags
   // set by earlier entries stay set.
   public  Boolean saveUnusedCriteria(Map<String, Object> arg)
   {
      try
      {
         for (Map.Entry<String, Object> entry : arg.entrySet()) {
            try {
               // An unknown key yields null here and is skipped rather than set.
               if (get(entry.getKey())!=null) {
                  set(entry.getKey(), BBoolean.make("true".equalsIgnoreCase(entry.getValue().toString())));
               }
            }
            catch (Exception e) {
               throw e;
            }
         }
      }
      catch (Exception ex){
         try
         {
            // Failures are logged only at FINER and otherwise reach the caller only through the
            // false return.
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

   // Builds one entry per property in slot order, each with PropertyName and PropertyValue keys.
   // Dynamic properties added to the component are listed too.
   public JSONArray getUnusedCriteria() {
      final JSONArray jsonArray = new JSONArray();

      final Property[] properties = this.getPropertiesArray();

      for(final Property property : properties) {
         appendPropertyEntry(property, jsonArray);
      }

      return jsonArray;
   }

   private void appendPropertyEntry(Property property,JSONArray jsonArray) {
      // Without a trend license the LinkTrendLog flag is left out of the list. It is still stored
      // and can still be set through saveUnusedCriteria.
      if(property.equals(includeLinkTrendLog) && !LicenseUtil.isTrendLicense()) {
         return;
      }
      final JSONObject propertyEntry = new JSONObject();
      propertyEntry.put("PropertyName", property.getName());
      propertyEntry.put("PropertyValue", this.get(property));
      jsonArray.put(propertyEntry);
   }

   // Flags and default values here must stay in step with the matching @NiagaraProperty entries
   // above.
   public static final Property enabled = newProperty(1, false, null);
   public static final Property includePxView = newProperty(1, false, null);
   public static final Property includeTagBasedPxView = newProperty(1, false, null);
   public static final Property includeLinkMark = newProperty(1, false, null);
   public static final Property includeAlarmExt = newProperty(1, false, null);
   public static final Property includeHistoryExt = newProperty(1, false, null);
   public static final Property includeHistoryImport = newProperty(1, false, null);
   public static final Property includePointListView = newProperty(1, false, null);
   public static final Property includeAnalytics = newProperty(1, false, null);
   public static final Property includeLinkTrendLog = newProperty(1, false, null);
   public static final Property includeEasyTemplate = newProperty(1, false, null);

   // Java initialises static fields in order, so the property fields above already exist when the
   // type is loaded.
   public static final Type TYPE = Sys.loadType(BUnusedPointsConfiguration.class);

   // This logger name is also used by the unwanted points configuration.
   private static final Logger LOGGER = Logger.getLogger("easyDatabaseManager");

}
