// Stand-in for the host framework's API: the editor of a status value.
package com.tridium.schedule.ui;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * In this stub, load only stores the value and facets, and nothing is drawn.
 */
public class BStatusValueEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BStatusValueEd.class);
  public Type getType() { return TYPE; }

  public BStatusValueEd() {}

  public void load(BStatusValue value, BFacets facets) { this.value = value; this.facets = facets; }
  public BStatusValue getValue() { return value; }
  public String describe() { return value == null ? "" : String.valueOf(value); }

  private BStatusValue value;
  private BFacets facets;
}
