/*
 * Lets callers push a Px view ord in and read string-keyed generic data out.
 */
package com.honeywell.easytemplating.widgets;

import java.util.Map;

public interface ISupportInputWidget {
  public void updateTemplateFileField(String pxViewOrd);

  public Map<String, String> getGenericData();
}
