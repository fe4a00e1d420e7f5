package com.ralnoro.aml.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**  
 * This utility class reads the privileges properties file and converts them 
 * to their long value for storage.
 * The privileges must be enabled via properties before they are visible to 
 * the user admin page.  The property file is Administration.properties and
 * the configurable property is "user.admin.privilege.keys".  Privileges are
 * represented by long numbers and there can be up to 63 possible privileges.
 * For each valid privilege a text message needs to be added to the
 * ApplicationResources.properties file.  This class returns various
 * mappings for privileges and their constants.
 *
 */
public class UserPrivilegesUtil
{
	/**
	 * A token starting with this prefix is a placeholder. It takes up a bit position but is never
	 * offered as a privilege.
	 */
	public static final String PRIV_KEY_RESERVED = "RESERVED";
	public static final String PRIV_KEY_USER_ADMIN = "useradmin";
	public static final String PRIV_KEY_ROUTE = "route";
	public static final String PRIV_KEY_SUPPRESS = "suppress";
	public static final String PRIV_KEY_REPORT_ADMIN = "reportadmin";
	public static final String PRIV_KEY_USER_FILE_SAR = "filesar";
	public static final String PRIV_KEY_CLOSE_ALERT = "close";         //close alert privilege
	public static final String PRIV_KEY_CREATE_ALERT = "create";	   //Create alert privilege
	public static final String PRIV_KEY_CREATE_SAR = "createsar";	   //create SAR feature
	public static final String PRIV_KEY_ADVANCED_QUERY = "advancedquery"; //advanced query privilege
	public static final String PRIV_KEY_EXPORT_CSV = "exportcsv";	   //export csv feature
	public static final String PRIV_KEY_SEND_EMAIL = "sendemail";	   //send email feature
	public static final String PRIV_KEY_DELETE_ALERT_DOCUMENT = "deletedocument"; //Delete alert document feature
	public static final String PRIV_KEY_DELETEE_COMMENT = "deletecomment";	//Delete comment feature
	public static final String PRIV_KEY_VIEW_SAR = "viewsar";		// View SAR report feature
	public static final String PRIV_KEY_MANAGE_SUPPRESSED_ALERTS = "manageSuppressedAlerts"; //Manage suppressed alerts option feature
	public static final String PRIV_KEY_MANAGE_CLOSED_ALERTS = "manageClosedAlerts";		 //Manage closed alerts option feature
	public static final String PRIV_KEY_FORCE_CHECKOUT = "forceCheckout";                    //force checkout feature
	public static final String PRIV_KEY_MODIFY_FUNDS_TRACKER = "modifyFundsTracker";		//modify the funds tracker feature
	public static final String PRIV_KEY_CUSTOM_TAB = "customTab";                           //custom tab for access to custom application
	public static final String PRIV_KEY_QUERY_TAB = "queryTab";                             //tab for queries
	public static final String PRIV_KEY_ADD__VIEW_ALERT_DOCUMENT = "adddocument";

	public static final String PRIV_KEY_ADD_VIEW_ENTITY_DOCUMENT = "addViewEntityDocument";
	public static final String PRIV_KEY_DELETE_ENTITY_DOCUMENT = "deleteEntityDocument";
	public static final String PRIV_KEY_DELETE_ENTITY_COMMENT = "deleteEntityComment";

	public static final String PRIV_KEY_ROUTE_ASSMNTS = "routeAssmnts";
	public static final String PRIV_KEY_CREATE_MANUAL_ASSMNTS = "createManualAssmnts";
	public static final String PRIV_KEY_ADD_VIEW_ASSMNT_DOCUMENT = "addViewAssmntDocument";
	public static final String PRIV_KEY_DELETE_ASSMNT_DOCUMENT = "deleteAssmntDocument";
	public static final String PRIV_KEY_DELETE_ASSMNT_COMMENT = "deleteAssmntComment";
	public static final String PRIV_KEY_SEND_ASSMNT_EMAIL = "sendAssmntemail";
	public static final String PRIV_KEY_CLOSE_ASSMNT = "closeAssmnts";

	/** All Privileges properties are read in from the property file and stored in this ArrayList.
	 *  This includes value holders for placeholder purposes 
	 */	
	private ArrayList privilegesAllKeyList = new ArrayList();
	/** An array of selectable privilege keys */
	private String [] privilegesKeyArray = null;
	/** An array of selectable privilege values */
	private long []privilegesValueArray = null;

	/**
	 * The number of non-reserved privileges. It stays 0 when loading fails, so the loops below
	 * then do nothing.
	 */
	int numOfPrivileges = 0;
	
	/**
	 * Created eagerly, so the properties file is read once, when the class is initialized.
	 */
	private static UserPrivilegesUtil userPrivilegesUtilInstance = new UserPrivilegesUtil();
	
	private UserPrivilegesUtil()
	{
		try {
			Properties props = new Properties();

			String fileName = "Administration.properties";
			
			InputStream propIP = this.getClass().getClassLoader().getResourceAsStream(fileName);
			BufferedInputStream bfLogIS = new BufferedInputStream(propIP);
			props.load(bfLogIS);
			bfLogIS.close();
			
			// convert the privileges keys from the properties file
			// all keys are represented by a long
			String privilegesKeyStr = props.getProperty("user.admin.privilege.keys");		
			StringTokenizer privilegesKeyStrTokenizer = new StringTokenizer(privilegesKeyStr," ");

			String val = null;
			int numReserved = 0;
			
			// Tokens are separated by spaces. Duplicate tokens are kept and each gets its own bit.
			while (privilegesKeyStrTokenizer.hasMoreTokens()){
				val = (String) privilegesKeyStrTokenizer.nextElement();
				if (val.startsWith(PRIV_KEY_RESERVED)){
					numReserved++;
				}
				privilegesAllKeyList.add(val);
			}
			
			// determine total privileges less placeholders (reserved for future use)
			numOfPrivileges = privilegesAllKeyList.size() - numReserved;
			
			// put all of the privilege keys in an array
			privilegesKeyArray = new String[numOfPrivileges];
			privilegesValueArray = new long[numOfPrivileges];
			
			int indx = 0;
			// Bit values are assigned by the token's position, counting reserved tokens. For
			// example, "useradmin RESERVED1 route" gives useradmin=1 and route=4, and value 2
			// stays unused. Inserting a token earlier in the list renumbers every later one.
			long multiplier = 1;

			// create the long value for each privilege based, skipping over the reserved
			// which will occupy the next digit place
			for (int i=0;i<privilegesAllKeyList.size();i++){
				val = (String) privilegesAllKeyList.get(i);
				if (!val.startsWith(PRIV_KEY_RESERVED)){
					privilegesKeyArray[indx] = val;
					privilegesValueArray[indx] = multiplier;
					indx++;
				}
				
				// After 63 doublings the multiplier becomes Long.MIN_VALUE, and after 64 it
				// becomes 0. So only the first 63 tokens get positive, decodable values.
				multiplier *= 2;
			}
		} catch (IOException ioe) {
			// After a read failure every accessor sees empty or null data, and
			// getPrivilegesKeyArray returns null.
			privilegesAllKeyList = null;
			privilegesKeyArray = null;
			privilegesValueArray = null;
		}
	}
	
	/**
	 * Gets the only instance of this singleton utility
	 * @return UserPrivilegesUtil A singleton instance of the utility class
	 */
	public static UserPrivilegesUtil getInstance(){
		return userPrivilegesUtilInstance;
	}

	/**
	 * This method converts a privilege long to its hashmap 
	 * which contains the privilege key and its long value 
	 * @param userPrivileges The user privileges in long
	 * @return a hashmap with privilege keys and values
	 */
	public HashMap getPrivilegesKeyValueMap(long userPrivileges){
		HashMap privilegesKeyHashMap = new HashMap();
	
		// A value of zero or less yields an empty map. The map's values are the decimal strings of
		// each matching bit.
		if (userPrivileges > 0){
			for (int i=0;i<numOfPrivileges;i++) {
				if (0 < (userPrivileges & privilegesValueArray[i]) ){ 
					privilegesKeyHashMap.put(privilegesKeyArray[i], Long.toString(privilegesValueArray[i]) );
				}//end if
			}//end for
		}//end if
		
		return privilegesKeyHashMap;
	}//end getPrivilegesKeyValueMap()

	/**
	 * Give all valid privileges, this method retrieves the value of each privilege
	 * and the appropriate message text based on a locale
	 * @param locale The locale of the application
	 * @return HashMap A map of privilege value and display text for those privileges
	 * to complete UI pull downs or lists on webpages.
	 */
	public HashMap getPrivilegesValueLabelMap(Locale locale) {
		HashMap privValsLabelsHashMap = new HashMap();
		ResourceBundle resbndl = ResourceBundle.getBundle("ApplicationResources", locale);
		String privLabel = null;

		for (int i=0;i<numOfPrivileges;i++){
			// Every privilege key needs a "user.admin.privilege.<key>.txt" entry in the bundle, or
			// a MissingResourceException is thrown. The map is keyed by the bit value as a decimal
			// string.
			privLabel = resbndl.getString("user.admin.privilege."+privilegesKeyArray[i]+".txt");
			privValsLabelsHashMap.put(Long.toString(privilegesValueArray[i]), privLabel);			
		}		
		
		return privValsLabelsHashMap;
	}

	/**
	 * Return all user privileges as values in a string array from the
	 * requested user privileges long value
	 * @param userPrivileges long
	 * @return String[] An string array of values of the current user privileges
	 */
	public String[] getPrivilegesValueArray(long userPrivileges) {
		ArrayList valuesList = new ArrayList();
		
		if (userPrivileges > 0){
			for (int i=0;i<numOfPrivileges;i++) {
				if (0 < (userPrivileges & privilegesValueArray[i]) ){ 
					valuesList.add(Long.toString(privilegesValueArray[i]));
				}//end if
			}//end for
		}//end if

		String [] valuesArray = (String []) valuesList.toArray(new String[0]);
	
		return valuesArray;
	}//end getPrivilegesValueArray()
	
	/**
	 * Returns all valid privileges with the application text of each privilege 
	 * in a string array where the index of each array will match all of the other
	 * arrays for privilege mapping via indexing
	 * @param locale The locale of the user which is used to get the correct
	 *  text translation message for each privilege
	 * @return Returns a string array of appropriate text for each privilege
	 */
	public String[] getPrivilegesLabelArray(Locale locale) {
		// Index i here matches index i of getPrivilegesKeyArray() and the internal value array.
		String [] labelArray = new String[numOfPrivileges];
		ResourceBundle resbndl = ResourceBundle.getBundle("ApplicationResources", locale);

		for (int i=0;i<numOfPrivileges;i++){
			labelArray[i] = resbndl.getString("user.admin.privilege."+privilegesKeyArray[i]+".txt");
		}
		
		return labelArray;
	}
	
	/**
	 * Returns all of the valid privilege keys
	 * @return Returns an array of all valid privilege keys used in by this class
	 */
	public String[] getPrivilegesKeyArray(){
		// This is the internal array itself, so changes made through it affect every caller.
		return privilegesKeyArray;
	}
	
	/**
	 * This method takes an array of string which represent decimal values
	 * for each selected privilege and returns the long value of the 
	 * privilege of those values 
	 * @param privilegesValueArray The string array of privilege values
	 * @return long
	 */
	public long getPrivilegesLongValue(String [] privilegesValueArray){
		// Adds the values rather than OR-ing them, so each value must be a distinct bit. For
		// example, {"4","4"} gives 8, which decodes as a different privilege. A non-numeric entry
		// throws a NumberFormatException.
		long val = 0;
		
		for (int i=0; i< privilegesValueArray.length; i++){
			val += Long.parseLong(privilegesValueArray[i]) ; 		
		}//for
		
		return val;
	}	
	
}
