/*
 * Runs a scripted runtime session against a temporary home. It adds an EasyBindingWidget named w
 * at the station root, then views the widget, its content pane and its valueImageLabel. The label
 * is viewed twice: once with its image set to a file and once with it set to a folder. Each view's
 * printed HTML is checked.
 */
package com.honeywell.easybinding.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HxAgentsTest
{
  @TempDir File home;

  /** B3: the Hx agents of the easy binding widget, its canvas pane and an easy label write their HTML. */
  @Test
  void viewPrintsTheHxAgentsHtml() throws Exception
  {
    String out = Nre.run(home, String.join("\n",
        "add station:|slot:/ w easyBinding:EasyBindingWidget",
        "view station:|slot:/w",
        "view station:|slot:/w/content",
        "set station:|slot:/w/content/valueImageLabel image module://pumps/image/Widget_A/ON/on.png",
        "view station:|slot:/w/content/valueImageLabel",
        "set station:|slot:/w/content/valueImageLabel image module://pumps/image/",
        "view station:|slot:/w/content/valueImageLabel",
        "quit"));
    // Splitting on the prompt leaves the output before the first view in views[0], so views[1] to
    // views[4] follow the four view commands in order.
    String[] views = out.split("> view ");
    assertTrue(views[1].contains("src='module://easyBinding/com/honeywell/easybinding/ui/JavaEasyWidget.js'")
        && views[1].contains("javaWidgetUtil.setHtml2Canvas();"), out);
    assertTrue(views[2].contains(".style.position='relative';"), out);
    assertTrue(views[3].contains("<img src='module://pumps/image/Widget_A/ON/on.png'/>")
        && views[3].contains("dataset.image"), out);
    // An image ord that ends at a folder rather than a file must not write a dataset.image
    // assignment.
    assertFalse(views[4].contains("dataset.image"), out);
  }
}
