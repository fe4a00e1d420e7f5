package com.ralnoro.aml.util;

import com.ralnoro.aml.content.AssessmentFilterContent;
import com.ralnoro.aml.content.FilterContent;

import java.util.Map;

/**
 * The list navigator keeps track of the number of total rows searched and 
 * the current position on the navigator into the database. 
 * 
 */
public class ListNavigator {

    /**
     * Each alert list view keeps its own sort map and filter, so changing one view leaves the
     * others untouched. The paging fields below are shared by all of them.
     */
    private Map sortMap;
	private FilterContent filterMap;
    
	private Map groupSortMap;
	private FilterContent groupFilterMap;

	private Map groupSuppressedSortMap;
	private FilterContent groupSuppressedFilterMap;    

	private Map groupClosedSortMap;
	private FilterContent groupClosedFilterMap;
    
    // assessment part      
    private AssessmentFilterContent assessmentFilterMap;    
    private AssessmentFilterContent assessmentGroupFilterMap ;
    private AssessmentFilterContent assessmentGroupClosedFilterMap;    
         
    private int totalRows;
    private int rowsPerPage;
    /**
     * This is the 1-based index of the first row on the current page.
     */
    private int startRow;
    private String sortColumn;
    private String sortOrder;
    
    public int getRowsPerPage() {
        return rowsPerPage;
    }
    public String getSortColumn() {
        return sortColumn;
    }
    public String getSortOrder() {
        return sortOrder;
    }
    public int getStartRow() {
        return startRow;
    }
    public int getTotalRows() {
        return totalRows;
    }
    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }
    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
    
    /**
     * Automatically calculate the endRow depending on <code>startRow</code> and <code>rowsPerPage</code>. 
     *  
     * @return endRow
     */
    public int getEndRow() {
        int endRow = 0;

        // Returns the inclusive last row of the page, capped at totalRows. With rowsPerPage 10 and
        // totalRows 25, startRow 11 gives 20, and startRow 21 gives 25 because 31 exceeds 25.
        if ((startRow + rowsPerPage) > totalRows) {
            endRow = totalRows;
        } else {
            endRow = startRow + rowsPerPage-1;
        }
       
        return endRow;
    }
    
    /**
     * Keep track of the users position when they navigate through the results of a search. 
     *  
     * @param actionName <code>String</code> 
     */
    public synchronized void navigate(String actionName) {
        // Unknown action names leave the position unchanged. A null name throws
        // NullPointerException.
        int endRow = 0;
        if (actionName.equals("NAVIGATE_NEXT")) {
            // NEXT moves only when the next page starts within totalRows. With startRow 21,
            // rowsPerPage 10 and totalRows 25, the target 31 is past the end, so startRow stays
            // 21.
            endRow = getStartRow() + getRowsPerPage();
            if (endRow <= getTotalRows())
                startRow = endRow;
        } else if (actionName.equals("NAVIGATE_PREVIOUS")) {
            // PREVIOUS clamps at row 1, so startRow 5 with 10 rows per page goes to 1.
            startRow = getStartRow() - getRowsPerPage();
            if (startRow < 1)
                startRow = 1;
        } else if (actionName.equals("NAVIGATE_FIRST")) {
            startRow = 1;
        } else if (actionName.equals("NAVIGATE_LAST")) { 
            int rows = getRowsPerPage();
            int totalRows = getTotalRows();
            // totalRows / rows counts the full pages, and rowsPerPage must be positive or this
            // throws ArithmeticException. With 10 rows per page, 25 rows gives 2 full pages plus a
            // partial one, so the last page starts at 21. 30 rows gives 3 full pages, so it also
            // starts at 21.
            int remainder = totalRows / rows;
            if (totalRows % rows != 0 || remainder == 0)
                startRow = (remainder * rows)+1;
            else
                startRow = ((remainder * rows) - rows) + 1;
        }
    }
    
    /**
     * Returns the map holding the sort order and column name.
     *  
     * @return Map ; 
     */
    public Map getSortMap() {
        return sortMap;
    }

    /**
     * Sets the map holding the sort order and column name.
     *  
     * @param sortMap; 
     */
    public void setSortMap(Map sortMap) {
        this.sortMap = sortMap;
    }

    /**
     * Returns the map holding the sort order and column name for groups.
     *  
     * @return Map ; 
     */
    public Map getGroupSortMap() {
        return groupSortMap;
    }

    /**
     * Sets the map holding the sort order and column name for groups.
     *  
     * @param sortMap; 
     */
    public void setGroupSortMap(Map sortMap) {
        this.groupSortMap = sortMap;
    }
    
    /**
     * Returns the filtered content map for a list of alerts.
     */
    public FilterContent getFilterContent() {
        return filterMap;
    }

    /**
     * Sets the filtered content map for a list of alerts.
     */
    public void setFilterContent(FilterContent newFilterMap) {
    	this.filterMap = newFilterMap;
    }

    /**
     * Returns the filtered content map for alert groups.
     */
    public FilterContent getGroupFilterContent() {
        return groupFilterMap;
    }
    
    /**
     * Sets the filtered content map for alert groups.
     */
    public void setGroupFilterContent(FilterContent newFilterMap) {
    	this.groupFilterMap = newFilterMap;
    }

    /**
     * Returns the filtered content map for a list of closed groups.
     */
    public FilterContent getGroupClosedFilterContent() {
        return groupClosedFilterMap;
    }
    
    /**
     * Sets the filtered content map for closed groups.
     */
    public void setGroupClosedFilterContent(FilterContent newFilterMap) {
    	this.groupClosedFilterMap = newFilterMap;
    }

    /**
     * Returns the filtered content map for a list of suppressed groups.
     */
    public FilterContent getGroupSuppressedFilterContent() {
        return groupSuppressedFilterMap;
    }
    
    /**
     * Sets the filtered content map for suppressed groups.
     */
    public void setGroupSuppressedFilterContent(FilterContent newFilterMap) {
    	this.groupSuppressedFilterMap = newFilterMap;
    }

    /**
     * Returns the sort column map for a list of closed groups.
     */
    public Map getGroupClosedSortMap() {
        return groupClosedSortMap;
    }
    
    /**
     * Sets the sort column map for closed groups.
     */
    public void setGroupClosedSortMap(Map newSortMap) {
    	this.groupClosedSortMap = newSortMap;
    }

    /**
     * Returns the sort column map for a list of suppressed groups.
     */
    public Map getGroupSuppressedSortMap() {
        return groupSuppressedSortMap;
    }
    
    /**
     * Sets the sort column map for suppressed groups.
     */
    public void setGroupSuppressedSortMap(Map newSortMap) {
    	this.groupSuppressedSortMap = newSortMap;
    }
    
    
    /**
     * Assessment part.
     */    
    
    /**
     * Returns the filtered content map for a list of risk assessments.
     */    
    public AssessmentFilterContent getAssessmentFilterMap() {
        return assessmentFilterMap;
    }
    
    /**
     * Sets the filtered content map for risk assessments.
     */    
    public void setAssessmentFilterMap(
            AssessmentFilterContent assessmentFilterMap) {
        this.assessmentFilterMap = assessmentFilterMap;
    }
    
    /**
     * Returns the filtered content map for assessment groups.
     */    
    public AssessmentFilterContent getAssessmentGroupFilterMap() {
        return assessmentGroupFilterMap;
    }
    
    /**
     * Sets the filtered content map for assessment groups.
     */    
    public void setAssessmentGroupFilterMap(
            AssessmentFilterContent assessmentGroupFilterMap) {
        this.assessmentGroupFilterMap = assessmentGroupFilterMap;
    }
    
    /**
     * Returns the filtered content map for a list of closed assessment groups.
     */
    public AssessmentFilterContent getAssessmentGroupClosedFilterMap() {
        return assessmentGroupClosedFilterMap;
    }
    
    /**
     * Sets the filtered content map for closed assessment groups.
     */
    public void setAssessmentGroupClosedFilterMap(
            AssessmentFilterContent assessmentGroupClosedFilterMap) {
        this.assessmentGroupClosedFilterMap = assessmentGroupClosedFilterMap;
    }    
    
}
