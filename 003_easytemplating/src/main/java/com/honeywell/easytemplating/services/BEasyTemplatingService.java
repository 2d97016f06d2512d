package com.honeywell.easytemplating.services;

import com.honeywell.easytemplating.components.BEasyTemplate;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;

import java.io.File;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-v----- BEGIN DORJE GENERATED CODE -----v*/
@NiagaraType
@NiagaraProperty(
  name = "easyTemplate",
  type = "BEasyTemplate",
  defaultValue = "new BEasyTemplate()",
  flags = 8
)
public class BEasyTemplatingService
  extends BComponent
  implements BIService
{
/*-^----- END DORJE GENERATED CODE -----^*/

  //region Properties

  /*-v----- BEGIN DORJE GENERATED CODE -----v*/
  
  public static final Property easyTemplate = newProperty(8, new BEasyTemplate(), null);
  
  /**
   * Get the {@code easyTemplate} property.
   * @see #setEasyTemplate
   */
  public BEasyTemplate getEasyTemplate() { return (BEasyTemplate)get(easyTemplate); }
  
  /**
   * Set the {@code easyTemplate} property.
   * @see #getEasyTemplate
   */
  public void setEasyTemplate(BEasyTemplate v) { set(easyTemplate, v, null); }
  
  //endregion Properties

/*-^----- END DORJE GENERATED CODE -----^*/

  //region Type
  /*-v----- BEGIN DORJE GENERATED CODE -----v*/
  
  /**
   * Get the type for this class.
   */
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Get the {@code BEasyTemplatingService} static Type instance
   */
  public static final Type TYPE = Sys.loadType(BEasyTemplatingService.class);
  
  /*-^----- END DORJE GENERATED CODE -----^*/
  //endregion Type

  //region BIService
  
  @Override
  public Type[] getServiceTypes()
  {
    // Registered only under its own type.
    return new Type[]{TYPE};
  }

  /**
   * Runs on every service start and marks the files in the etso folder read-only.
   */
  @Override
  public void serviceStarted()
          throws Exception
  {
    // The folder sits directly under the station home, for example <stationHome>/etsoFiles.
    String etsoFolderPath = Sys.getStationHome() + File.separator + ETSO_FOLDER_NAME;
    EasyTemplatingUtils.setEtsoFilesToReadOnly(new File(etsoFolderPath));
  }
  @Override
  public void serviceStopped()
          throws Exception
  {
    // not used
  }

  private static final String ETSO_FOLDER_NAME = "etsoFiles";


  //endregion

}
