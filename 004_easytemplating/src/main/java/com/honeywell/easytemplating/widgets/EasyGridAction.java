package com.honeywell.easytemplating.widgets;

import javax.baja.gx.BImage;

/**
 * Class for an action in grid table.
 */
public class EasyGridAction {
  /**
   * Both values are set once in the constructor; there are no setters.
   */
  private BImage actionButtonImage;
  private String actionName;
  
  /**
   * Constructor.
   * 
   * @param actionButtonImage
   * @param actionName
   */
  public EasyGridAction(BImage actionButtonImage, String actionName) {
    this.actionName = actionName;
    this.actionButtonImage = actionButtonImage;
  }

  public BImage getActionButtonImage() {
    return actionButtonImage;
  }

  public String getActionName() {
    return actionName;
  }
}
