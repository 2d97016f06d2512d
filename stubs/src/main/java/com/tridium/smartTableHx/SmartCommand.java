// Stand-in for the host framework's API: a command button of an Hx view (its script object on the
// page is named by the command's name).
package com.tridium.smartTableHx;

import java.io.IOException;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;

public class SmartCommand
{
  public SmartCommand(String name, BHxView view, BHxView handler) { this.name = name; this.view = view; }

  public String getName() { return name; }
  public BHxView getView() { return view; }

  /** Writes the button for this command. */
  public void write(HxOp op) throws IOException
  {
    op.getHtmlWriter().w("<input type='button' class='button' value='" + name + "' onclick='" + name + ".invoke();'/>");
  }

  /** Sets a form field of the page to value (a hidden input). */
  public static void setFormValue(String field, String value, HxOp op) throws IOException
  {
    op.getHtmlWriter().w("hx.setFormValue('" + field + "', '" + value.replace("'", "\\'") + "');");
  }

  private final String name;
  private final BHxView view;
}
