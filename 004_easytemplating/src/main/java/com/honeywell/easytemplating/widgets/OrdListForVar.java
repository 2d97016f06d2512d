package com.honeywell.easytemplating.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Container class for ord lists for a variable
 */
public class OrdListForVar {

  private List<EasyTemplateObjectOrd> ords = null;
  private Map<String, String> modifiedOrds;

  /**
   * Constructor.
   *
   */
  public OrdListForVar(List<EasyTemplateObjectOrd> ords) {
    // Copies the list, so later changes to the caller's list do not affect this one. The elements
    // themselves are shared. A null list throws.
    this.ords = new ArrayList<>(ords);
    this.modifiedOrds = new HashMap<>();
  }

  public List<EasyTemplateObjectOrd> getOrdsList() {
    // Returns a new list on each call; adding or removing on it leaves this object unchanged. The
    // elements are still shared, though, so setMatched on one is seen here.
    return new ArrayList<>(ords);
  }

  public Map<String, String> getModifiedOrdList() {
    // The map is returned and stored by reference, not copied, so edits made through either side
    // are shared.
    return modifiedOrds;
  }

  public void setModifiedOrdList(Map<String, String> modifiedOrds) {
    this.modifiedOrds = modifiedOrds;
  }

  /**
   * Get a list of all Object Ords that matches the boolean.
   *
   * @param matched
   */
  public List<String> getStringList(boolean matched) {
    // This local hides the field; the loop reads the field through this.ords.
    List<String> ords = new ArrayList<>();
    for (EasyTemplateObjectOrd ord: this.ords) {
      if (ord.getMatched() == matched) {
        ords.add(ord.getOrd());
      }
    }
    return ords;
  }

  /**
   * Applies the same matched filter to any list, without needing an instance.
   */
  public static List<String> getStringList(List<EasyTemplateObjectOrd> ords, boolean matched) {
    List<String> ordsString = new ArrayList<>();
    for (EasyTemplateObjectOrd ord: ords) {
      if (ord.getMatched() == matched) {
        ordsString.add(ord.getOrd());
      }
    }
    return ordsString;
  }

  /**
   * Returns true if {@code ords} contains ONLY resolved ORDs.
   * This means, all {@link EasyTemplateObjectOrd} will have the value {@code matched = true}.
   */
  public boolean hasCompleteResolvedOrds() {
    // An empty list has no unmatched entry, so it returns true.
    for (ListIterator<EasyTemplateObjectOrd> iterator = ords.listIterator();iterator.hasNext(); ) {
      EasyTemplateObjectOrd ord = iterator.next();
      if (!ord.getMatched()) {
        return false;
      } 
    }
    return true;
  }

}
