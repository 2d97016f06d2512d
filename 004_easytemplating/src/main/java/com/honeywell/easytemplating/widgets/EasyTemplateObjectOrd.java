package com.honeywell.easytemplating.widgets;

/**
 * Object data representing an ord. Also used to keep track of whether the ord is resolved
 */
public class EasyTemplateObjectOrd {
  /**
   * Both fields can be changed through setters. An instance held in several lists therefore shows
   * the same change everywhere.
   */
  private String ord;
  private boolean matched; //Keeps track of if the ord was successfully mapped to an object

  /**
   * Constructor.
   * 
   * @param ord
   * @param matched
   */
  public EasyTemplateObjectOrd(String ord, boolean matched) {
    this.ord = ord;
    this.matched = matched;
  }

  /**
   * Get the ord
   * @return ord
   */
  public String getOrd() {
    return ord;
  }

  /**
   * Set the ord
   * @param ord
   */
  public void setOrd(String ord) {
    this.ord = ord;
  }

  /**
   * Get matched boolean
   * @return matched
   */
  public boolean getMatched() {
    return matched;
  }

  /**
   * Set matched boolean
   * @param  matched
   */
  public void setMatched(boolean matched) {
    this.matched = matched;
  }
}
