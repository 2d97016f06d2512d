// Stand-in for the host framework's API: the widget environment (bubble help: nothing is shown).
package com.tridium.ui;

import javax.baja.ui.BWidget;

public class UiEnv
{
  public static UiEnv get() { return INSTANCE; }

  public void openBubbleHelp(BWidget owner, double x, double y, String text) {}
  public void closeBubbleHelp() {}

  private static final UiEnv INSTANCE = new UiEnv();
}
