/*
 * Folder component marking a template library; it shows a library icon and names its backing
 * folder by adding SUFFIX to the component's own name.
 */
package com.honeywell.easytemplating.simpleobject;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

@NiagaraType
public class BEtLibrary extends BFolder {
  public static final String SUFFIX = "_lib";

  /**
   * One static icon instance shared by every library folder.
   */
  public static final BIcon icon = BIcon.std("library.png");

  //////////////////////////////////////////////////////////////////////
  //Constructor
  //////////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BEtLibrary.class);

  //Constructor
  public BEtLibrary( ) {
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  ////////////////////////////////////////////////////////////////
  //Get Methods
  ////////////////////////////////////////////////////////////////
  @Override
  public BIcon getIcon()
  {
    return icon;
  }

  public String getLibraryName()
  {
    return getName();
  }

  /**
   * For a component named "Pumps", returns "Pumps_lib".
   */
  public String getFolderName() { return getLibraryName() + SUFFIX; }

}
