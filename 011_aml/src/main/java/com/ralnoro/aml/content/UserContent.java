/*
 * Holds one user's profile, group SQL, managed employees, privileges and screen preferences as
 * mutable fields. A few setters keep derived fields in step. setPrivilegesValue rebuilds the
 * privileges map through UserPrivilegesUtil, setEmployeeIDList rebuilds the comma-separated
 * employee string, and setStartingTabCode and setMyTabList recompute the starting tab URL from the
 * tab list. The starting URL is only resolved once both a tab code and a tab list have been set,
 * so whichever of those two setters runs second decides it.
 */
package com.ralnoro.aml.content;

import com.ralnoro.aml.util.UserPreferencesUtil;
import com.ralnoro.aml.util.UserPrivilegesUtil;
import com.ralnoro.aml.util.UserTab;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class holds the attributes of the User object.
 */
public class UserContent{

    /**
     * -1 until setUserId runs; managerId and privilegesValue, by contrast, start at 0.
     */
    protected long userId = -1;
    protected String userLongId;
    protected String displayName;
    protected String emailAddress;
    protected String administratorInd;
    protected long managerId;
    protected String[] groups;
    protected String logicalDeleteFlag;
    /**
     * Setting it through setPrivilegesValue also replaces privilegesKeyValueMap; assigning the
     * field directly would leave the two out of step.
     */
    protected long privilegesValue;

    /**
     * The group SQL strings are stored as given and are not built or run here.
     */
    protected String groupAlertsCountSql = null; 
    protected String groupAlertsSql = null; 
    /**
     * A null list means the user is not a manager; see isManager.
     */
    protected ArrayList employeeIDList = null;
    protected String employeeListCSV = null;

    /**
     * Both version maps are created empty here with room for 50 entries and handed out by
     * reference, so callers fill and read them in place.
     */
    private HashMap myAlertsVersions = new HashMap(50);
    private HashMap myAssessmentsVersions = new HashMap(50);

    /**
     * Null until setPrivilegesValue is first called.
     */
    private HashMap privilegesKeyValueMap = null;

    private String startingTabCode = null; 
    private ArrayList myTabList = null; // My Selected Tabs in order.  List contains UserTab objects.
    private String startingTabUrl = null; 
    // Row per page preferences
    private int alertsRowsPerPage =1;
    /**
     * Each rows-per-page preference starts at 1 until set; the setters enforce no lower bound.
     */
    private int queryResultRowsPerPage =1;
    private int assessmentRowsPerPage =1;
    private int transactionsRowsPerPage =1;
    
    private String groupAssessmentsSql;
    
    private String groupAssessmentsCountSql;

    public long getUserId(){
        return userId;
    }

    public void setUserId(long userId){
        this.userId = userId;
    }
    
    public String getUserLongId() {
		return userLongId;
	}

	public void setUserLongId(String userLongId) {
		this.userLongId = userLongId;
	}

	public String getDisplayName(){
        return displayName;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    public String getEmailAddress(){
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress){
        this.emailAddress = emailAddress;
    }

    public String getAdministratorInd(){
        return administratorInd;
    }

    public void setAdministratorInd(String administratorInd){
        this.administratorInd = administratorInd;
    }

    public long getManagerId(){
        return managerId;
    }

    public void setManagerId(long managerId){
        this.managerId = managerId;
    }

    public String[] getGroups(){
        return groups;
    }

    public void setGroups(String[] groups){
        this.groups = groups;
    }

    public String getLogicalDeleteFlag(){
        return logicalDeleteFlag;
    }

    public void setLogicalDeleteFlag(String logicalDeleteFlag){
        this.logicalDeleteFlag = logicalDeleteFlag;
    }

    public long getPrivilegesValue(){
        return privilegesValue;
    }

    public void setPrivilegesValue(long privilegesValue){
        this.privilegesValue = privilegesValue;
        // Keeps the map in step with the bit mask; the map is whatever UserPrivilegesUtil returns
        // for this value.
        setPrivilegesKeyValueMap(privilegesValue);
    }

    public String getCombinedName(){
        String nameText;
        // A null or blank userLongId returns displayName untrimmed, possibly null. Otherwise both
        // are trimmed, so "Admin " and " a1" give "Admin (a1)", and displayName must not be null
        // in that branch.
        if( userLongId == null || userLongId.trim().equals("") ){
            nameText = displayName;
        }else{
            nameText = new StringBuffer()
                           .append( displayName.trim() )
                           .append( " (" ).append( userLongId.trim() ).append( ")" )
                           .toString();
        }
        return nameText;
    }


    public String getGroupAlertsCountSql() {
            return groupAlertsCountSql;
    }

    public void setGroupAlertsCountSql(String sql) {
            this.groupAlertsCountSql = sql;
    }

    public String getGroupAlertsSql() {
            return groupAlertsSql;
    }

    public void setGroupAlertsSql(String sql) {
            this.groupAlertsSql = sql;
    }

    public void setEmployeeIDList( ArrayList employeeIDList ){
      // A null list clears employeeIDList but leaves employeeListCSV holding its previous string.
      this.employeeIDList = employeeIDList;

      // Also join into one String of comma separated values
      if( this.employeeIDList != null ){
         String oneEmployee = null;
         // Twelve characters per entry only presizes the buffer; longer IDs still fit as it grows.
         int capacity = this.employeeIDList.size() * 12;
         StringBuffer sb = new StringBuffer( capacity );
         for (int i = 0; i < this.employeeIDList.size(); i++){
            if (i == 0){
                // Each element is cast to String, so a list holding anything else throws
                // ClassCastException. Only the first entry has no leading comma: ["E1", "E2",
                // "E3"] gives "E1,E2,E3", and an empty list gives an empty string.
                sb.append((String) this.employeeIDList.get(i));
            }else{
                sb.append(new StringBuffer().append(",").append((String) this.employeeIDList.get(i)).toString());
            }
         }
         employeeListCSV = sb.toString();
      }
    }

    public String getEmployeeListCSV(){
      return employeeListCSV;
    }

    // Is this user is a manager
    public boolean isManager(){
      boolean returnFlag = false;

      // Any non-null list counts, even an empty one.
      if( employeeIDList != null ){
          returnFlag = true;
      }

      return returnFlag;
    }

   // Is this EmpLongId under this manager
    public boolean isManager( String empLongId ){
      boolean returnFlag = false;

      if( employeeIDList != null ){
          // Uses equals on the stored IDs, so the match is exact and case-sensitive.
          returnFlag = employeeIDList.contains( empLongId );
      }

      return returnFlag;
    }

    public HashMap getMyAlertsVersion(){
        return myAlertsVersions;
    }

    public HashMap getMyAssessmentsVersion(){
        return myAssessmentsVersions;
    }

    private void setPrivilegesKeyValueMap(long bitMask){
        privilegesKeyValueMap = UserPrivilegesUtil.getInstance().getPrivilegesKeyValueMap(bitMask);
    }
    
    public HashMap getPrivilegesKeyValueMap(){
        return privilegesKeyValueMap;
    }

    /**
     * Returns the same map as getPrivilegesKeyValueMap.
     */
    public HashMap getPrivileges() {
        return privilegesKeyValueMap;
    }

    public String getStartingTabCode(){
        return startingTabCode;
    }

    public void setStartingTabCode(String tabCode){
        this.startingTabCode = tabCode;
        // Cleared first so that, when no tab list is set yet, the URL is null rather than left
        // over from the previous code.
        startingTabUrl = null;
        setStartingTabUrl();
    }

    // Array contains UserTab objects
    public ArrayList getMyTabList(){
        return myTabList;
    }


    public void setMyTabList(ArrayList tabList){
        this.myTabList = tabList;
        // A null tab list leaves the current URL unchanged, since setStartingTabUrl returns at
        // once.
        setStartingTabUrl();
    }

    //tab url for starting tab code
    public String getStartingTabUrl(){
        return startingTabUrl;
    }

    private void setStartingTabUrl(){
        if( startingTabCode == null || myTabList == null ){
            return;
        }

        startingTabUrl = null;
        for (int i=0; i<myTabList.size(); i++){
            // If codes repeat, the first tab whose code equals startingTabCode wins.
            if( ((UserTab)myTabList.get( i )).getTabCode().equals( startingTabCode ) ){
                startingTabUrl = ((UserTab)myTabList.get( i )).getTabUrl();
                break;
            }
        }

        // Fall back to the alerts tab when the starting tab is not in the list
        if( startingTabUrl == null ){
            // Also rewrites startingTabCode, so getStartingTabCode can return the alerts code
            // rather than the code that was set.
            startingTabCode = UserPreferencesUtil.ALERTS_CODE;
            startingTabUrl = "/AlertListUser";
        }
    }

    public int getAlertsRowsPerPage() {
        return alertsRowsPerPage;
    }

    public void setAlertsRowsPerPage(int alertsRowsPerPage) {
        this.alertsRowsPerPage = alertsRowsPerPage;
    }

    public int getQueryResultRowsPerPage() {
        return queryResultRowsPerPage;
    }

    public void setQueryResultRowsPerPage(int queryResultRowsPerPage) {
        this.queryResultRowsPerPage = queryResultRowsPerPage;
    }

    public int getAssessmntRowsPerPage() {
        return assessmentRowsPerPage;
    }

    public void setAssessmntRowsPerPage(int assessmntRowsPerPage) {
        this.assessmentRowsPerPage = assessmntRowsPerPage;
    }

    public int getTransactionsRowsPerPage() {
        return transactionsRowsPerPage;
    }

    public void setTransactionsRowsPerPage(int transactionsRowsPerPage) {
        this.transactionsRowsPerPage = transactionsRowsPerPage;
    }

    /**
     * @return Returns the groupAssessmentsSql.
     */
    public String getGroupAssessmentsSql() {
        return groupAssessmentsSql;
    }
    /**
     * @param groupAssessmntsSql The groupAssessmentsSql to set.
     */
    public void setGroupAssessmentsSql(String groupAssessmntsSql) {
        this.groupAssessmentsSql = groupAssessmntsSql;
    }

    /**
     * @param groupAssessmentsCountSql The groupAssessmentsCountSql to set.
     */
    public void setGroupAssessmentsCountSql(String groupAssessmentsCountSql) {
        this.groupAssessmentsCountSql = groupAssessmentsCountSql;
    }
    /**
     * @return Returns the groupAssessmentsCountSql.
     */
    public String getGroupAssessmentsCountSql() {
        return groupAssessmentsCountSql;
    }
}
