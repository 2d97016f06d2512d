package com.honeywell.point.data.manager.plv;

/**
 * Criteria and selection values are held as plain strings, with no parsing or checks. These
 * setters return CriteriaViewEntity, so they chain before the base setters.
 */
public class CriteriaViewEntity  extends AbstractViewEntity{

    private String filterQueryCriteria;
    /**
     * The alarm, override and history selections are stored exactly as they are given, and may be
     * null.
     */
    private String alarmSelected;
    private String overrideSelected;
    private String historySelected;

    /**
     * @return the filterQueryCriteria
     */
    public String getFilterQueryCriteria() {
        return this.filterQueryCriteria;
    }

    /**
     * @param filterQueryCriteria the filterQueryCriteria to set
     */
    public CriteriaViewEntity setFilterQueryCriteria(String filterQueryCriteria) {
        this.filterQueryCriteria = filterQueryCriteria;
        return this;
    }

    /**
     * @return the alarmSelected
     */
    public String getAlarmSelected() {
        return this.alarmSelected;
    }

    /**
     * @param alarmSelected the alarmSelected to set
     */
    public CriteriaViewEntity setAlarmSelected(String alarmSelected) {
        this.alarmSelected = alarmSelected;
        return this;
    }

    /**
     * @return the overrideSelected
     */
    public String getOverrideSelected() {
        return this.overrideSelected;
    }

    /**
     * @param overrideSelected the overrideSelected to set
     */
    public CriteriaViewEntity setOverrideSelected(String overrideSelected) {
        this.overrideSelected = overrideSelected;
        return this;
    }

    /**
     * @return the historySelected
     */
    public String getHistorySelected() {
        return this.historySelected;
    }

    /**
     * @param historySelected the historySelected to set
     */
    public CriteriaViewEntity setHistorySelected(String historySelected) {
        this.historySelected = historySelected;
        return this;
    }

}
