/*
 * Holds the codes of the main tabs, the resource keys for their labels and default page sizes, and
 * builds the list of tabs a user may see. getUserTabList reads the user's privilege map, the
 * session, the request locale and the application properties. It adds one UserTab for each tab
 * granted, and the returned list keeps the order in which tabs are added. Labels come from the
 * ApplicationResources bundle, except the custom tab's, which comes from
 * CustomApplicationResources.
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.UserContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class UserPreferencesUtil {  
	
	public static String ALERTS_CODE= "alerts";
	public static String QUERY_CODE="query";
	public static String REPORTS_CODE="reports";
	public static String ADMINISTRATION_CODE="administration";
    public static String ASSESSMENT_CODE="assessment";
	public static String COMPLIANCE_ADMIN_CODE="compliance";
	public static String SUMMARY_CODE = "summary";
	public static String CUSTOMTAB_CODE = "customtab";
	/**
	 * Maps each tab code to its resource key. The static block below fills it after the code
	 * constants above are set, because static initialisers run in textual order.
	 */
	public static HashMap mainTabsTextKeyMap = new HashMap();
	static {
		mainTabsTextKeyMap.put(ALERTS_CODE, "tabmenu.alerts.txt");
		mainTabsTextKeyMap.put(QUERY_CODE, "tabmenu.query.txt");
		mainTabsTextKeyMap.put(REPORTS_CODE, "tabmenu.reports.txt");
		mainTabsTextKeyMap.put(ADMINISTRATION_CODE, "tabmenu.systemadmin.txt");
		mainTabsTextKeyMap.put(COMPLIANCE_ADMIN_CODE, "tabmenu.complianceadmin.txt");
		mainTabsTextKeyMap.put(SUMMARY_CODE, "tabmenu.summary.txt");
		mainTabsTextKeyMap.put(CUSTOMTAB_CODE, "tabmenu.customTab.txt");
        mainTabsTextKeyMap.put(ASSESSMENT_CODE, "tabmenu.riskassessments.txt");
	}
	
	final static public int DEFAULT_ALERTS_ROWS_PER_PAGE = 10;
	final static public int DEFAULT_QUERY_RESULT_ROWS_PER_PAGE = 10;
	final static public int DEFAULT_ASSESSMNT_ROWS_PER_PAGE = 10; 
	/**
	 * Transactions use the query result page size, so this value is also 10.
	 */
	final static public int DEFAULT_TRANSACTIONS_ROWS_PER_PAGE = DEFAULT_QUERY_RESULT_ROWS_PER_PAGE;

	/**
	 * Returns an empty list when the user or the user's privilege map is null.
	 * ResourceBundle.getString throws MissingResourceException for an absent key, so each key
	 * looked up here needs an entry in its bundle.
	 */
	public static ArrayList getUserTabList(UserContent userObject, Properties applicationPropObject, HttpServletRequest request) {
		ArrayList userTabList = new ArrayList();		
		UserTab userTab = null;
		if (userObject != null && userObject.getPrivilegesKeyValueMap() != null){

			ResourceBundle resbndl = ResourceBundle.getBundle("ApplicationResources", request.getLocale());
			HashMap userPrivileges = userObject.getPrivilegesKeyValueMap() ;

			// The alerts tab is added first for every user who reaches this point, with no
			// privilege check.
			String tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(ALERTS_CODE));
			userTab = new UserTab(ALERTS_CODE, tabtext, "/AlertListUser");
			userTabList.add(userTab);
			
			// When the session holds a "sasamladmin" attribute, both the query tab and the reports
			// tab are left out.
			if (request.getSession().getAttribute("sasamladmin") == null){

				if (userPrivileges.get(UserPrivilegesUtil.PRIV_KEY_QUERY_TAB) != null){
				 	tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(QUERY_CODE));
					userTab = new UserTab(QUERY_CODE, tabtext, "/SearchAlert?queryType=alert&table=alert&level=LIT");
					userTabList.add(userTab);
				}

	            tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(REPORTS_CODE));
				userTab = new UserTab(REPORTS_CODE, tabtext, "/Reports");
				userTabList.add(userTab);

			}

			//tabs target depend on privileges  
			tabtext=resbndl.getString((String) mainTabsTextKeyMap.get(ADMINISTRATION_CODE));
			// useradmin comes first: a user who holds both useradmin and reportadmin gets a single
			// administration tab that targets /UserAdmin.
			if (userPrivileges.get("useradmin") !=null ) {			
				userTab = new UserTab(ADMINISTRATION_CODE, tabtext, "/UserAdmin");
				userTabList.add(userTab);			
			}
			else if (userPrivileges.get("reportadmin") != null) {
				userTab = new UserTab(ADMINISTRATION_CODE, tabtext, "/ReportAdmin");
				userTabList.add(userTab);	
			}				

			tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(COMPLIANCE_ADMIN_CODE));
			//Admin tab targets depend on user privileges
			if (userPrivileges.get("listmanager") != null) {
				userTab = new UserTab(COMPLIANCE_ADMIN_CODE, tabtext, "/ListManager");
				userTabList.add(userTab);				
			} 
			//Compliance Admin tab targets depend on user privileges 
			else { 
				if (userPrivileges.get("riskclassifiermanager") != null){
				
					// The null check comes first so equalsIgnoreCase is never called on an absent
					// property, and the match ignores case, so "ENABLE" also counts.
					if ((applicationPropObject.getProperty("sasaml.riskassessments") != null) && 
						applicationPropObject.getProperty("sasaml.riskassessments").equalsIgnoreCase("enable")){
						userTab = new UserTab(COMPLIANCE_ADMIN_CODE, tabtext, "/RiskClassifierManager");
						userTabList.add(userTab);				
					}
				} else {
					if (userPrivileges.get("createAssmntRoute") != null){
						if ((applicationPropObject.getProperty("sasaml.riskassessments") != null) && 
								applicationPropObject.getProperty("sasaml.riskassessments").equalsIgnoreCase("enable")){
							userTab = new UserTab(COMPLIANCE_ADMIN_CODE, tabtext, "/AssessmentRouting");
							userTabList.add(userTab);			
						}	
					}
				}
			}
	
			// The assessment tab needs both the riskassessments feature switch and the
			// riskassessments privilege.
			if (applicationPropObject.getProperty("sasaml.riskassessments") != null && 
				applicationPropObject.getProperty("sasaml.riskassessments").equalsIgnoreCase("enable") &&
				userPrivileges.get("riskassessments") !=null){
                tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(ASSESSMENT_CODE));
                userTab = new UserTab(ASSESSMENT_CODE, tabtext, "/RAUser");
                userTabList.add(userTab);
			}

			//If summary property disabled then don't show summary tab
			if (applicationPropObject.getProperty("sasaml.summary") != null &&
				applicationPropObject.getProperty("sasaml.summary").equalsIgnoreCase("enable") &&				
				userPrivileges.get("summaryTab") != null){
				
			 	tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(SUMMARY_CODE));
				userTab = new UserTab(SUMMARY_CODE, tabtext, "/SummaryTab?tab=1");
				userTabList.add(userTab);
		}
			
		//If custom property disabled then don't show custom tab
		if (applicationPropObject.getProperty("sasaml.customtab") != null &&
			applicationPropObject.getProperty("sasaml.customtab").equalsIgnoreCase("enable") &&
			userPrivileges.get(UserPrivilegesUtil.PRIV_KEY_CUSTOM_TAB) != null){
			// The bundle variable is replaced here, so any tab added after this point would take
			// its label from the custom bundle; this block must stay the last one.
			resbndl = ResourceBundle.getBundle("CustomApplicationResources", request.getLocale());
		 	tabtext = resbndl.getString((String) mainTabsTextKeyMap.get(CUSTOMTAB_CODE));
			userTab = new UserTab(CUSTOMTAB_CODE, tabtext, "/CustomApplication");
			userTabList.add(userTab);
		}

		}//end if userObject.
		
		return userTabList;
	}//end getUserTabList()
	
}//end class definition
