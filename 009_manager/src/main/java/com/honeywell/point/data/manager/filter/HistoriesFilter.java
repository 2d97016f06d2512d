/*
 * Contract for collecting the history imports found under an ord's scope.
 */
package com.honeywell.point.data.manager.filter;

import java.util.Set;

import javax.baja.driver.history.BHistoryImport;
import javax.baja.naming.BOrd;

public interface HistoriesFilter {

    Set<BHistoryImport> findHistoryImports(BOrd ord);

}
