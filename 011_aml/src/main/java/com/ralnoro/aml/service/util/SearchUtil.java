package com.ralnoro.aml.service.util;

import com.ralnoro.aml.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/*****************************************************************************
 * This class contains persistent search utility data and methods. For
 * example, it contains a list of search levels.
 */
public class SearchUtil {


    /*******************************************************************
    * An array of valid search levels in order, with the most restrictive
    * level first and least restrictive last.
    */
    private static final String LEVELS[] = { "DTL", "LIT", "BAS", "EXT" };


    /*******************************************************************
    * Returns a boolean indicating whether a data field is required. The
    * data field is required if the user has the search capability to
    * display or search the field, or if its UI name is referenced by the
    * message formatter of another displayable or searchable entry in the
    * list.
    *
    * @param columnMap The data field to be checked.
    * @param columnName The level used to check the search capability.
    * @param list The list of search criteria to use for searching
    *             for the data field.
    *
    * @return A boolean indicating whether the data field is required.
    */
    public static boolean isRequired(HashMap columnMap, String columnName, ArrayList list) {
        if (isDisplayableColumn(columnMap, columnName) || isSearchableColumn(columnMap, columnName))
            return true;
        // The UI name is matched against the format text of other displayable or searchable
        // entries. Entries without format text are skipped.
        String columnUiName = (String) columnMap.get("columnUiName");
        for (int i=0; i<list.size(); i++) {
            HashMap criteriaMap = (HashMap) list.get(i);
            if (isDisplayableColumn(criteriaMap, columnName) || isSearchableColumn(criteriaMap, columnName)) {
                if (criteriaMap.get("formatModifierText") == null)
                    continue;
                // Splits on & + ? : space < > = ! % ( ). For example, "(ACCT_NO = CUST_NO)" gives
                // the tokens ACCT_NO and CUST_NO.
                StringTokenizer tokenizer = new StringTokenizer((String) criteriaMap.get("formatModifierText"), "&+?: <>=!?%()");
                while (tokenizer.hasMoreTokens())
                    if (columnUiName.equals(tokenizer.nextElement()))
                        return true;
            }
        }
        return false;
    }


    /*******************************************************************
    * Returns a boolean indicating whether a data field can be displayed.
    * A data field can be displayed if it is active in the model and the
    * user has the capability to see it.
    *
    * @param columnMap The column constraints of the data field.
    * @param columnName The level used to check the display capability.
    *
    * @return A boolean indicating whether the data field can be displayed.
    */
    public static boolean isDisplayableColumn(HashMap columnMap, String columnName) {
        return isSearchableOrDisplayable(columnMap, "columnActiveInd", "columnDisplayLevelCode", columnName);
    }


    /*******************************************************************
    * Returns a boolean indicating whether a data field can be searched.
    * A data field can be searched if it is active in the model and the
    * user has the capability to search it.
    *
    * @param columnMap The column constraints of the data field.
    * @param columnName The level used to check the search capability.
    *
    * @return A boolean indicating whether the data field can be searched.
    */
    public static boolean isSearchableColumn(HashMap columnMap, String columnName) {
        return isSearchableOrDisplayable(columnMap, "columnActiveInd", "columnSearchLevelCode", columnName);
    }

    /*******************************************************************
    * Returns a boolean indicating whether a table can be searched.
    * A table can be searched if it is active in the model and the
    * user has the capability to search it.
    *
    * @param tableMap The table constraints.
    * @param tableName The level used to check the search capability.
    *
    * @return A boolean indicating whether the table can be searched.
    */
    public static boolean isSearchableTable(HashMap tableMap, String tableName) {
        return isSearchableOrDisplayable(tableMap, "tableActiveInd", "tableSearchLevelCode", tableName);
    }

    /*******************************************************************
    * Returns a boolean indicating whether a table or column is searchable
    * or displayable, based on the constraints in the Map.
    *
    * @param constraintsMap A hash map containing column data and
    *           search capabilities.
    * @param activeIndKey The constraints key used to determine whether or not
    *           the table or column is active in the system. If the value for
    *           the key is "N", then the table or column doesn't exist.
    * @param levelKey The constraints key used to determine whether or not
    *           the table or column is displayable or searchable for a user.
    * @param name The level compared against the table or column level.
    *
    * @return A boolean indicating whether the table or column is searchable
    *         or displayable.
    */
    private static boolean isSearchableOrDisplayable(HashMap constraintsMap, String activeIndKey, String levelKey, String name) {
        // An "N" indicator excludes the entry at every level. A missing indicator counts as
        // active.
        if ("N".equals((String) constraintsMap.get(activeIndKey)))
            return false;
        // Ranks are DTL=0, LIT=1, BAS=2, EXT=3. The entry's level rank must not exceed the given
        // level's rank. A BAS field passes for BAS or EXT but not for LIT. A missing level code
        // ranks 1, so such a field passes for every given level except DTL.
        return getLevelRank((String) constraintsMap.get(levelKey)) <= getLevelRank(name);
    }

    /*******************************************************************
    * Returns an explanation for a search exception, including the
    * specfied text message, the sql that caused the exception, and
    * an optional message list.
    *
    * @param prefix The text message.
    * @param sql The SQL used for the failed search, or null.
    * @param messageList Additional messages, or null.
    *
    * @return A String containing the explanation.
    */
    public static String getSearchExceptionExplanation(String prefix, String sql, String messageList) {
        StringBuffer explanation = new StringBuffer();
        // The bundle is looked up on each call, and a missing key throws MissingResourceException.
        ResourceBundle resourceBundle = ResourceBundle.getBundle("ApplicationResources");
        explanation.append(resourceBundle.getString("search.error.prefix.txt"));
        explanation.append(prefix);
        if (sql != null) {
            explanation.append(resourceBundle.getString("search.error.SQL.prefix.txt"));
            // The SQL goes through StringUtil.getXmlEncode, while messageList is appended
            // unchanged.
            explanation.append(StringUtil.getXmlEncode(sql));
            explanation.append(resourceBundle.getString("search.error.SQL.suffix.txt"));
        }
        if (messageList != null)
            explanation.append(messageList);
        explanation.append(resourceBundle.getString("search.error.suffix.txt"));
        return explanation.toString();
    }

    /*******************************************************************
    * Returns an explanation for a search exception, including the
    * specified text message and the sql that caused the exception, but
    * not including a message list.
    *
    * @param prefix The text message.
    * @param sql The SQL used for the failed search, or null.
    *
    * @return A String containing the explanation.
    */
    public static String getSearchExceptionExplanation(String prefix, String sql) {
        return getSearchExceptionExplanation(prefix, sql, null);
    }


    /*******************************************************************
    * Returns an explanation for a search exception, including the
    * specified text message, but not including the sql that caused
    * the exception or a message list.
    *
    * @param prefix The text message.
    *
    * @return A String containing the explanation.
    */
    public static String getSearchExceptionExplanation(String prefix) {
        return getSearchExceptionExplanation(prefix, null, null);
    }


    /*******************************************************************
    * Returns the constraints level rank for the specified string. The
    * rank is the index of the level in a static array, or 1 for an
    * unknown level.
    *
    * @param level The level whose rank is to be returned.
    *
    * @return int The rank.
    */
    private static int getLevelRank(String level) {
        // null never matches an entry, so it falls through to rank 1, the same rank as LIT.
        for (int index=0; index<LEVELS.length; index++)
            if (LEVELS[index].equals(level))
                return index;
        return 1;
    }

}
