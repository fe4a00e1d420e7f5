/*
 * Holds the shared string keys and codes used across the application: navigation and paging modes,
 * sort defaults, alert statuses, detail-page entity names, list-of-values category names, search
 * operator symbols and labels, and numeric database type codes. KC_DB_TYPE is the stored
 * knowledge-center database type. It starts at 0, is set once from a configured database name
 * through setKcDbType, and is read back through getKcDbType. A second successful set attempt, or
 * an unrecognised name, throws ApplicationException instead of changing it.
 */
package com.ralnoro.aml.constants;

import com.ralnoro.aml.ApplicationException;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class provides constants for session and form bean attributes.
 */
public class ApplicationConstants {
	public final static String SASAML_APP_LOGON = "logon";	

	public final static String SASAML_APP_LOGOFF = "/Logoff";	
	public final static String SASAML_APP_NOTAUTHORIZED = "notAuthorized";	
	public final static String SASAML_APP_AUTHENTICATION = "/Auth";
	public final static String SASAML_APP_USERNAME = "Username";
	public final static String SASAML_APP_SUCCESS  = "success";
	public final static String SASAML_APP_GROUP_SUCCESS  = "successGroup";
	public final static String SASAML_APP_FAILURE  = "failure";
	public final static String SASAML_APP_REMINDER_FAILURE = "emailfailure";
	public final static String SASAML_SERVER_MESSAGE  = "serverMessage";
	public final static String SASAML_APP_CUSTOM  = "custom";
	
	// Navigate Type Constants
	public final static String NAVIGATE_FIRST    = "NAVIGATE_FIRST";
	public final static String NAVIGATE_LAST     = "NAVIGATE_LAST";
	public final static String NAVIGATE_NEXT     = "NAVIGATE_NEXT";
	public final static String NAVIGATE_PREVIOUS = "NAVIGATE_PREVIOUS";
	public final static String NAVIGATE_SAME     = "NAVIGATE_SAME";
	
	// Page Mode Status
	public static final String ALL_ENABLED            = "ALL_ENABLED";
	public static final String ALL_DISABLED           = "ALL_DISABLED";
	public static final String FORWARD_ENABLED        = "FORWARD_ENABLED";
	public static final String BACKWARD_ENABLED       = "BACKWARD_ENABLED";

	public final static String SORT_ORDER_ASCENDING  = "ASC";
	public final static String SORT_ORDER_DESCENDING = "DESC";

	public static final String USER_ALERTS = "user";
	public static final String GROUP_ALERTS = "group";
	public static final String TRANSACTION = "transaction";

	// alert statuses
	public static final String ALERT_STATUS_SUPPRESSED       = "SUP";
	public static final String ALERT_STATUS_SUPPRESSED_BATCH = "SUE";
	public static final String ALERT_STATUS_CLOSED           = "CLS";
	public static final String ALERT_STATUS_ACTIVE           = "ACT";
	public static final String GROUP_ALERTS_SUPPRESSED = "groupAlertsSuppressed";
	public static final String GROUP_ALERTS_CLOSED = "groupAlertsClosed";

	// query and search
	public static final String QUERY_ALERTS = "query";
	public static final String SEARCH = "search";

	/**
	 * The user variants qualify the column with a table alias (alert., assessment.), while the
	 * plain variants use the bare column name.
	 */
	public static final String DEFAULT_USER_SORT_COLUMN = "alert.money_laundering_risk_score";
	public static final String DEFAULT_SORT_COLUMN = "money_laundering_risk_score";
	public static final String DEFAULT_TRANSACTION_SORT_COLUMN = "transaction_reference_number";
	public static final String DEFAULT_RISK_ASSESSMENT_USER_SORT_COLUMN = "assessment.proposed_risk_classification";
	public static final String DEFAULT_RISK_ASSESSMENT_SORT_COLUMN = "proposed_risk_classification";
	/**
	 * Both default orders resolve to "DESC" through SORT_ORDER_DESCENDING, so changing that
	 * constant changes them too.
	 */
	public static final String DEFAULT_SORT_ORDER = SORT_ORDER_DESCENDING;
	public static final String DEFAULT_ASSESSMENT_SORT_ORDER = SORT_ORDER_DESCENDING;

	public final static String SASAML_DETAIL_ACCOUNT = "account";
	public final static String SASAML_DETAIL_ALERT = "alert";
	public final static String SASAML_DETAIL_CUSTOMER = "customer";
	public final static String SASAML_DETAIL_ASSOCIATE = "associate";
	public final static String SASAML_DETAIL_HOUSEHOLD = "household";
	public final static String SASAML_DETAIL_SCENARIO = "scenario";
	public final static String SASAML_DETAIL_RISK = "risk";
	public final static String SASAML_DETAIL_TRANSACTION = "transaction";
	public final static String SASAML_DETAIL_BRANCH = "branch";
	public final static String SASAML_DETAIL_EXTPARTY = "extparty";
	
	public final static String USER_NAME = "sasamlUser";
	public final static String USER_PROFILE = "sasamlProfile";
	public final static String USERS_PRIV_REPORT_DATA = "userPrivRepData";
	
	// privilege names
	public static final String PRIVILEGE_ADVANCED_QUERY = "advancedquery";
	
	// R5 process definition path
	public static final String R5_PROCCESS_DEF_PATH = "def:/Process Exception";
	
	// list of values constants
	public static final String LOV_CLOSE_REASON = "CLOSE REASON";
	public static final String LOV_CLOSE_ASSESSMENT_ACCEPT_REASON = "ASS CLOSE ACCEPT";
	public static final String LOV_CLOSE_ASSESSMENT_REJECT_REASON = "ASS CLOSE REJECT";
	public static final String LOV_CREATE_REASON = "MANUAL REASON";
	public static final String LOV_CREATE_ASSESSMENT_REASON = "ASS MANUAL REASON";
	public static final String LOV_RISK_CLASSIFICATION = "RISK CLASSIFICATN";
	public static final String LOV_BASE_CURRENCY_CODE = "BASE CURRENCY";
	
	// search page constants
    public static final String SEARCH_COMPARISON_OPERATORS = "<>=!?%()";
    /**
     * Eight label names, the same count as the eight operator characters in
     * SEARCH_COMPARISON_OPERATORS.
     */
    public static final String[] SEARCH_COMPARISON_OPERATOR_LABEL_NAMES = new String[]{"lessthan","greaterthan","equal","notequal","contains","like","lessthanequal","greaterthanequal"};

    /**
     * Computed once when the class loads, using the JVM default time zone; GregorianCalendar
     * months are zero-based, so the 0 argument selects the first month.
     */
    public static final Date SUPPRESS_INDEFINITELY_DATE = new GregorianCalendar(5999, 0, 1).getTime();
    /**
     * Negative, so it cannot be mistaken for any non-negative duration.
     */
    public static final int SUPPRESS_INDEFINITELY_DURATION = -1;
    
    // min and max of alert risk
    public static final int ALERT_RISK_MAXIMUM = 999;
    public static final int ALERT_RISK_MINIMUM = 1;
    
    //workflow
    public static final String WORKFLOW_PROXY = "theProxy";
    /**
     * Unlike its neighbours this field is not final, so any code can reassign it and every later
     * reader sees the new value.
     */
    public static String SESSION_CLEANUP = "cleanUp";
    
    public static final String CORE_TABLE_SPACE = "COR";
    public static final String KC_TABLE_SPACE = "CTR";

    // action providers
    public static final String ACTION_PROVIDER_NAME = "aml_ap";
    
    //database types
    public static final int DB_TYPE_ORACLE = 1;
    /**
     * The codes start at 1 (DB_TYPE_ORACLE above), so 0 stays free to mean "not yet set" in
     * KC_DB_TYPE.
     */
    public static final int DB_TYPE_DB2    = 2;
    public static final int DB_TYPE_TERADATA = 3;
    public static final int DB_TYPE_MYSQL = 4;

    /**
     * setKcDbType compares against these names with equals, so matching is exact and
     * case-sensitive; "Oracle" or "DB2" would be rejected as invalid.
     */
    public static final String DB_NAME_ORACLE = "oracle";
	public final static String DB_NAME_DB2 = "db2";
	public final static String DB_NAME_TERADATA = "teradata";
	public final static String DB_NAME_MYSQL = "mysql";

    public static final String SASAML_DETAIL_ASSESSMENT = "assessment";
 
    /**
     * Static, so one value is shared by every user of the class in this class loader. It holds 0
     * until setKcDbType succeeds, then one of the DB_TYPE_ codes.
     */
    private static int KC_DB_TYPE = 0;

    /**
     * Maps a configured name to its numeric code, but only while the type is still unset. For
     * example, on a fresh class setKcDbType("db2") stores 2. Any later call throws "already set",
     * even one that passes "db2" again. A null name matches none of the constants, because equals
     * on a constant with null is false, so it is reported as invalid.
     */
    public static void setKcDbType(String dbName) throws ApplicationException{
    	if (KC_DB_TYPE == 0) {
    		if (DB_NAME_ORACLE.equals(dbName)) {
    			KC_DB_TYPE = DB_TYPE_ORACLE;
    		} else
    			if (DB_NAME_DB2.equals(dbName)) {
    				KC_DB_TYPE = DB_TYPE_DB2;
    			} else
    				if (DB_NAME_TERADATA.equals(dbName)) {
    					KC_DB_TYPE = DB_TYPE_TERADATA;
    				} else
    					if (DB_NAME_MYSQL.equals(dbName)) {
    						KC_DB_TYPE = DB_TYPE_MYSQL;
    					} else { //the db id is not valid
    						// Throwing here leaves KC_DB_TYPE at 0, so a later call with a valid
    						// name can still succeed.
    						throw new ApplicationException("Invalid Knowledge Center Database defined in the aml configuration file.");
    					}
    	} else { // the db type has already been set
    		// Once a type is stored it cannot be replaced for the life of the class.
    		throw new ApplicationException("Knowledge Center Database Type is already set and type cannot be changed.");
    	}
    }

    /**
     * Returns 0 until setKcDbType has succeeded, so callers that need a real type must run after
     * configuration has been loaded.
     */
    public static int getKcDbType() {
    	return KC_DB_TYPE;
    }
    
}
