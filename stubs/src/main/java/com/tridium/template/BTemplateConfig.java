// Stand-in for the host framework's API: the configuration a template carries (its name; tags as dynamic slots).
package com.tridium.template;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTemplateConfig extends BComponent
{
  public static final Property templateName = newProperty(0, "");

  public static final Type TYPE = Sys.loadType(BTemplateConfig.class);
  public Type getType() { return TYPE; }

  public String getTemplateName() { return getString(templateName); }
  public void setTemplateName(String v) { setString(templateName, v); }
}
