/*
 * Reads search metadata about searchable tables and columns from the CTR data source and turns a
 * user's filters into a parameterized SELECT with optional LEFT JOINs, a WHERE clause and an ORDER
 * BY, returning one page of rows as maps keyed by column UI name. getTableRows drives a search: it
 * builds the clauses, prepares a page query and a matching COUNT(*) query, binds the filter values
 * and passes both to getQueryResults, which runs the page query under a TimeoutManager and stores
 * the total on the ListNavigator. The filters array is shared and rewritten in place while the
 * WHERE clause is built (wildcards added, strings trimmed or upper-cased, numbers and dates
 * converted), so the clause must be built before any value is bound. Each column metadata map,
 * keyed by the constants below, carries the format code that decides how its value is compared,
 * bound and read back. The class also supplies single-column lookup lists of alert categories,
 * scenario names and watch list names.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.service.util.SearchUtil;
import com.ralnoro.aml.util.DateUtil;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;

/**
 * init must run before getTableRows, because the WHERE builder, the row reader and the timeout
 * manager read setupcase, exportRows, delimiter, exportType and queryTimeOut, and each of those
 * uses fails when its setting is missing.
 */
public class SearchService extends BaseService
{
    //
    //   Constants for column metadata HashMap keys
    //
    public static final String COLUMN_UI_NAME = "columnUiName";  //name used in user interface
    public static final String COLUMN_EXPRESSION_TEXT = "columnExpressionText";  //name in data source
    public static final String COLUMN_LABEL_DESC = "columnLabelDesc";  //label text
    public static final String TABLE_UI_NAME = "tableUiName";
    public static final String TABLE_EXPRESSION_TEXT = "tableExpressionText";  //name in data source
    public static final String TABLE_DATA_SOURCE_CODE = "tableDataSourceCode";
    public static final String TABLE_LABEL_DESC = "tableLabelDesc";
    public static final String TABLE_ACTIVE_IND = "tableActiveInd";
    public static final String TABLE_SEARCH_LEVEL_CODE = "tableSearchLevelCode";
    public static final String FORMAT_CODE = "formatCode";
    public static final String FORMAT_MODIFIER_TEXT = "formatModifierText";
    public static final String GROUP_UI_NAME = "groupUiName";
    public static final String GROUP_LABEL_DESC = "groupLabelDesc";
    public static final String GROUP_POSITION_NUMBER = "groupPositionNumber";
    public static final String COLUMN_POSITION_NUMBER = "columnPositionNumber";
    public static final String COLUMN_DISPLAY_LEVEL_CODE = "columnDisplayLevelCode";
    public static final String COLUMN_SEARCH_LEVEL_CODE = "columnSearchLevelCode";
    /**
     * Read with getInt in getTablesMap, so an SQL NULL becomes 0, while the group and column
     * position numbers are parsed from strings.
     */
    public static final String SORTED_BY_POSITION_NUMBER = "sortedByPositionNumber";
    public static final String COLUMN_ACTIVE_IND = "columnActiveInd";
    /**
     * These three keys describe a join: a column whose local key is set is read from the remote
     * table, aliased by REMOTE_TABLE_UI_NAME and joined where the owning table's local key equals
     * the remote key.
     */
    public static final String LOCAL_KEY_DB_NAME = "localKeyDbName";
    public static final String REMOTE_KEY_DB_NAME = "remoteKeyDbName";
    public static final String REMOTE_TABLE_UI_NAME = "remoteTableUiName";
    /**
     * Used only in getRow, to turn date columns into display values.
     */
    private ApplicationFormattingService _formatService;
    private Logger _log = Logger.getLogger(SearchService.class);
    /**
     * Character set passed to StringUtil.verify in getColumnExpression to decide whether a column
     * expression gets a table-alias prefix.
     */
    private static final String LEGAL_COLUMN_NAME_CHARACTERS =
        "abcdefghijklmnopqrstuvwxyz" +
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
        "0123456789_";
    /**
     * When "Y", string filters are compared case-insensitively by upper-casing both the column and
     * the value in getLeftOperand.
     */
    private String setupcase;
    /**
     * Row cap for exports, parsed by Integer.parseInt on every export in convertResultsToList.
     */
    private String exportRows;
    /**
     * Stripped from exported string values with String.replaceAll, so it is treated as a regular
     * expression.
     */
    private String delimiter;
    /**
     * The value "CSX" makes getRow wrap purely numeric exported strings so a spreadsheet keeps
     * them as text.
     */
    private String exportType;
    /**
     * Query timeout in seconds; TimeoutManager multiplies it by 1000 to get the timer delay in
     * milliseconds.
     */
    private String queryTimeOut;

    /**
         * <p>
         * Looks up the formatting service and reads the search settings
         * to get service ready to run.
         * </p>
         *
         * @param props     <code>Properties holding the search settings</code>
         */
    public void init(Properties props) throws ServiceException {
        // The cast assumes the service registered under this name is an
        // ApplicationFormattingService; the remaining settings are stored as raw strings and
        // parsed only when used.
        _formatService = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");
        setupcase = props.getProperty("sasaml.query.setupcase");
        exportRows = props.getProperty("sasaml.search.export.maxrows");
        delimiter = props.getProperty("sasaml.export.delimiter");
        exportType = props.getProperty("sasaml.export.filetype");
        queryTimeOut = props.getProperty("sasaml.search.query.timeout");
    }

    /**
         * <p>
         * Return a list of tables read with the sasaml.search.table.metadata SQL property.
         * Table properties are used for selecting tables to search.
         * </p>
         *
         * @param required  <code>boolean true if the list must not be empty</code>
         * @param locale    <code>Object class representing user's locale</code>
         *
         * @return ArrayList    <code>HashMaps of tables in logical search order</code>
         */
    public ArrayList getTablesList(boolean required, Locale locale) throws ServiceException
    {
        MessageResources resources = MessageResources.getMessageResources("UIMetadataResources");
        // The SQL text is looked up by property name for the "CTR" data source, and the statement
        // runs on a CTR connection, so all table metadata comes from that source.
        String tableMetadataStmt = super.getSQLProperty("sasaml.search.table.metadata", "CTR");
        Connection tableConn;
        PreparedStatement tableStmt;
        HashMap hashMap;
        String uiName;
        ResultSet results;
        ArrayList tables = new ArrayList();

        tableConn = super.getConnection("CTR");

        if (_log.isDebugEnabled())
        {
            _log.debug("tableMetadataStmt=" + tableMetadataStmt);
        }

        // The connection and statement are obtained before the try block; the finally clause
        // returns both on success, on SQLException and on the empty-list ServiceException.
        tableStmt = super.prepareStatement(tableConn, tableMetadataStmt, "CTR");

        try
        {
            results = tableStmt.executeQuery();
            while (results.next())
            {
                int index = 0;
                hashMap = new HashMap();
                // The index is pre-incremented, so reads start at column 1; the query must return,
                // in order, the UI name, expression text, data source code, a label column, search
                // level code and active indicator.
                uiName = super.trim(results.getString(++index));
                hashMap.put(TABLE_UI_NAME, uiName);
                hashMap.put(TABLE_EXPRESSION_TEXT, super.trim(results.getString(++index)));
                hashMap.put(TABLE_DATA_SOURCE_CODE, super.trim(results.getString(++index)));
                // The fourth column is read and discarded; the label shown to users is looked up
                // instead in UIMetadataResources under the UI name plus ".txt" for the caller's
                // locale.
                super.trim(results.getString(++index));
                hashMap.put(TABLE_LABEL_DESC, resources.getMessage(locale, uiName + ".txt"));
                hashMap.put(TABLE_SEARCH_LEVEL_CODE, super.trim(results.getString(++index)));
                hashMap.put(TABLE_ACTIVE_IND, super.trim(results.getString(++index)));
                tables.add(hashMap);
            }

            results.close();

            // When required is false an empty list is returned rather than an exception; tables is
            // never null here, so only the size test matters.
            if (required && (tables == null || tables.size() == 0))
            {
                throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read a list of table metadata but none was found", 
                    tableMetadataStmt, "in SearchService"));
            }

            return tables;
        }
        catch (SQLException e)
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read table metadata", 
                tableMetadataStmt), e);
        }
        finally
        {
            super.returnStatement(tableStmt);
            super.returnConnection(tableConn);
        }
    }

    /**
         * <p>
         * Create HashMap where the key is the tableUiName and the value is the list of
         * column HashMaps of that table.
         * </p>
         *
         * @param required  <code>boolean true if the map must not be empty</code>
         * @param locale    <code>Object representing user's locale</code>
         *
         * @return HashMap      <code>lists of columns keyed by table name</code>
         */
    private HashMap getTablesMap(boolean required, Locale locale) throws ServiceException
    {
        HashMap columnMap;
        ArrayList tableColumns = null;
        MessageResources resources = MessageResources.getMessageResources("UIMetadataResources");
        Connection columnConn = super.getConnection("CTR");
        String columnMetadataStmt = super.getSQLProperty("sasaml.search.column.metadata", "CTR");
        PreparedStatement columnStmt = super.prepareStatement(columnConn, columnMetadataStmt, "CTR");
        ResultSet results;
        String columnUiName;
        String tableUiName;
        String groupUiName;
        // Tracks the table of the previous row; it starts as an empty string, so the first row
        // whose table name differs from it opens the first column list.
        String currentTable = "";

        HashMap tables = new HashMap();

        try
        {
            if (_log.isDebugEnabled ())
            {
                _log.debug("columnMetadataStmt=" + columnMetadataStmt);
            }

            results = columnStmt.executeQuery();
            while (results.next())
            {
                int index = 0;

               columnMap = new HashMap();
                // Each row must supply 21 columns in a fixed order; columns 3, 7 and 12 are read
                // and discarded, and the column, table and group labels come from
                // UIMetadataResources under each UI name plus ".txt".
                columnUiName = super.trim(results.getString(++index));
                columnMap.put(COLUMN_UI_NAME, columnUiName);
                columnMap.put(COLUMN_EXPRESSION_TEXT, super.trim(results.getString(++index)));
                super.trim(results.getString(++index));
                columnMap.put(COLUMN_LABEL_DESC, resources.getMessage(locale, columnUiName + ".txt"));
                tableUiName = super.trim(results.getString(++index));
                columnMap.put(TABLE_UI_NAME, tableUiName);
                columnMap.put(TABLE_EXPRESSION_TEXT, super.trim(results.getString(++index)));
                columnMap.put(TABLE_DATA_SOURCE_CODE, super.trim(results.getString(++index)));
                super.trim(results.getString(++index));
                columnMap.put(TABLE_LABEL_DESC, resources.getMessage(locale, tableUiName + ".txt"));
                columnMap.put(TABLE_ACTIVE_IND, super.trim(results.getString(++index)));
                columnMap.put(FORMAT_CODE, super.trim(results.getString(++index)));
                columnMap.put(FORMAT_MODIFIER_TEXT, super.trim(results.getString(++index)));
                groupUiName = super.trim(results.getString(++index));
                columnMap.put(GROUP_UI_NAME, groupUiName);
                super.trim(results.getString(++index));
                columnMap.put(GROUP_LABEL_DESC, resources.getMessage(locale, groupUiName + ".txt"));
                // new Integer parses the text, so a NULL or non-numeric position raises
                // NumberFormatException, which the SQLException handler below does not wrap; the
                // finally clause still returns the statement and connection.
                columnMap.put(GROUP_POSITION_NUMBER, new Integer(results.getString(++index)));
                columnMap.put(COLUMN_POSITION_NUMBER, new Integer(results.getString(++index)));
                columnMap.put(COLUMN_DISPLAY_LEVEL_CODE, super.trim(results.getString(++index)));
                columnMap.put(COLUMN_SEARCH_LEVEL_CODE, super.trim(results.getString(++index)));
                columnMap.put(SORTED_BY_POSITION_NUMBER, new Integer(results.getInt(++index)));
                columnMap.put(COLUMN_ACTIVE_IND, super.trim(results.getString(++index)));
                columnMap.put(LOCAL_KEY_DB_NAME, super.trim(results.getString(++index)));
                columnMap.put(REMOTE_KEY_DB_NAME, super.trim(results.getString(++index)));
                columnMap.put(REMOTE_TABLE_UI_NAME, super.trim(results.getString(++index)));

                // Grouping relies on the query returning each table's columns in one contiguous
                // run: a change of table name starts a fresh list. For rows A, A, B, A the final
                // map entry for A holds only the last A column, because its new list replaces the
                // earlier one.
                if (!currentTable.equals((String)columnMap.get(TABLE_UI_NAME)))
                {
                    currentTable = (String)columnMap.get(TABLE_UI_NAME);
                     tableColumns = new ArrayList();
                }
                tableColumns.add(columnMap);
                // Putting the list on every row is harmless, because it is the same list object
                // while the table name stays the same; the map always points at the list currently
                // being filled.
                tables.put(currentTable, tableColumns);
            }

            results.close();
        }
                catch (SQLException e)
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read column metadata", 
                columnMetadataStmt, "in SearchService") + e, e);
        }
        finally
        {
            super.returnStatement(columnStmt);
            super.returnConnection(columnConn);
        }

        // The emptiness check runs after the finally clause, so the connection has already been
        // returned when this exception is thrown.
        if (required && (tables == null || tables.size() == 0))
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read table and column metadata but none was found", 
                columnMetadataStmt));
        }

        return tables;
    }

    /**
         * <p>
         * Return an ArrayList of Hashmaps representing columns in table specified.  If no columns are found
         * an empty list or null will be returned unless caller has set required to true, in which case
         * a ServiceException will be thrown.
         * </p>
         *
         * @param tableUiName   <code>String name of table.</code>
         * @param required  <code>boolean true if table has to have columns.</code>
         * @param request   <code>Object HttpServletRequest providing locale.</code>
         *
         * @return ArrayList of Hashmaps representing columns in table specified.
         */
    public ArrayList getColumnsList(String tableUiName, boolean required, HttpServletRequest request) throws ServiceException
    {
        Locale locale = request.getLocale();
        // Every call reruns the full column metadata query and rebuilds the map for all tables,
        // then keeps one entry; with required set, empty metadata fails inside getTablesMap before
        // this lookup.
        HashMap tables = getTablesMap(required, locale);
        ArrayList tableColumns = (ArrayList)tables.get(tableUiName);

        // An unknown table name yields null from the map, which is returned as is when required is
        // false.
        if (required && (tableColumns == null || tableColumns.size() == 0))
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation ("getting a list of columns for table " + 
                tableUiName + " but none were found", super.getSQLProperty("sasaml.search.column.metadata", "CTR"), "in SearchService"));
        }

        return tableColumns;
    }

    /**
         * <p>
         * Return an ArrayList of Hashmaps representing rows matching search parameters.
         * </p>
         *
         * @param requiredColumns       <code>ArrayList of columns to be selected.</code>
         * @param allColumns        <code>HashMap of column metadata keyed by column name.</code>
         * @param searchLevel       <code>String search level to determine whether to include optional tables.</code>
         * @param connector         <code>String conjunction to join filters.</code>
         * @param navigator     <code>Object ListNavigator object to provide paging context.</code>
         * @param filters       <code>Object array of values of column values to filter on.</code>
         * @param filterNames       <code>String array of column names with operator suffixes.</code>
         * @param locale        <code>Object representing user's locale</code>
         * @param export        <code>boolean true if creating report.</code>
         *
         * @return ArrayList of Hashmaps representing rows matching search parameters.
         */
    public ArrayList getTableRows(ArrayList requiredColumns, HashMap allColumns, String searchLevel, String connector, ListNavigator navigator, Object[] filters, String[] filterNames, Locale locale, boolean export)
        throws ServiceException
    {
        Connection tableConn = null;
        PreparedStatement qStatement = null;
        PreparedStatement cStatement = null;
        String querySQL = null;
        ArrayList tableRows = new ArrayList();
        // The data source code of the first required column selects the connection for the whole
        // query, so requiredColumns must not be empty and every column is queried through that one
        // source.
        String dataSourceCode = (String)((HashMap)requiredColumns.get(0)).get("tableDataSourceCode");
        tableConn = super.getConnection(dataSourceCode);

        try
        {
            // The WHERE clause is built first because building it rewrites the filters array in
            // place (wildcards, trimming, upper-casing, numeric and date conversion), and the
            // later binding calls use those rewritten values.
            String whereClause = getWhereClause(allColumns, filters, filterNames,
                                                connector, locale);

            String selectClause = getSelectClause(requiredColumns, searchLevel, dataSourceCode);
            // getSelectClause and getLeftJoinClause apply the same SearchUtil.isRequired test with
            // searchLevel, so every column selected from a remote table also gets its join.
            String leftJoinClause = getLeftJoinClause(requiredColumns, searchLevel, locale);
            // The page query gets an ORDER BY from the navigator; the count query below passes
            // null for the navigator, so it has none, while its join and WHERE text, and so its
            // placeholders, match the page query exactly.
            querySQL = getAssembledQuery(requiredColumns, allColumns, selectClause, leftJoinClause,
                                         whereClause, navigator);
            qStatement = super.prepareStatement(tableConn, querySQL, dataSourceCode);
            cStatement = super.prepareStatement(tableConn, getAssembledQuery(requiredColumns, allColumns, "SELECT COUNT(*)", leftJoinClause, whereClause, null), dataSourceCode);
            // formatDateValues returns a new array on each call and leaves filters unchanged, so
            // both statements receive the same values, with date Integers turned into hyphenated
            // strings.
            setValuesInTeradataPreparedStatement(qStatement, formatDateValues(allColumns, filters, filterNames), allColumns, filterNames);
            setValuesInTeradataPreparedStatement(cStatement, formatDateValues(allColumns, filters, filterNames), allColumns, filterNames);

            return getQueryResults(tableConn, requiredColumns, allColumns, searchLevel, qStatement, cStatement, querySQL, navigator, export, locale);
        }
        catch (SQLException e)
        {
            // Only this combination of driver error code and SQL state becomes the localized
            // invalid-field-length message in a LoglessException; any other SQL error is wrapped
            // with the query text and the printable filter values.
            if (Math.abs(e.getErrorCode()) == 302 && e.getSQLState().equalsIgnoreCase("22001"))
            {
                throw new LoglessException(ResourceBundle.getBundle("ApplicationResources", locale).getString("search.list.invalidfieldlength.txt"));
            }

            throw new ServiceException(SearchUtil.getSearchExceptionExplanation(" search a table", 
                querySQL, getPrintableFilters(filterNames, filters)) + e, e);
        }
        finally
        {
            // The statements are returned before the connection they belong to; this runs whether
            // the search succeeded or threw.
            super.returnStatement(cStatement);
            super.returnStatement(qStatement);
            super.returnConnection(tableConn);
        }
    }

    /**
     * Binds each non-empty filter to the next placeholder, starting at 1. Empty filters are
     * skipped because getWhereClause writes a null comparison without a "?" for them, which keeps
     * positions aligned: for filter values "x", empty and 5, "x" goes to placeholder 1 and 5 to
     * placeholder 2.
     */
    private void setValuesInTeradataPreparedStatement(PreparedStatement pstmt, Object[] filters, HashMap allColumns, String[] filterNames)
    {
        int colIndex = 1;

        for (int i = 0; i < filters.length; i++)
        {
            if (!StringUtil.isEmpty(filters[i]))
            {
                String columnName = filterNames[i].trim();
                // The filter name is the column UI name followed by one operator character, so the
                // last character is dropped before the metadata lookup.
                HashMap map = (HashMap)allColumns.get(columnName.substring(0,
                                                                          columnName.length() - 1));
                String formatCode = (String)map.get(FORMAT_CODE);
                boolean isDate = isDate(formatCode);

                try
                {
                    // When the statement's driver does not support long values, a Long is bound as
                    // a double and a String with setString; every other value, and every value on
                    // drivers that do support longs, goes through setObject.
                    if (!super.isLongSupported(pstmt))
                    {
                        if (filters[i] instanceof Long)
                        {
                            pstmt.setDouble(colIndex, ((Long)filters[i]).doubleValue());
                        }
                        else if (filters[i] instanceof String)
                        {
                            pstmt.setString(colIndex, (String)filters[i]);
                        }
                        else
                        {
                            pstmt.setObject(colIndex, filters[i]);
                        }
                    }
                    else
                    {
                        pstmt.setObject(colIndex, filters[i]);
                    }
                }
                catch (SQLException e)
                {
                    // A failed bind is printed and not rethrown; colIndex still advances below, so
                    // later values keep their positions.
                    e.printStackTrace();
                }
                colIndex++;
            }
        }
    }

    /**
         * <p>
         * Return an SQL WHERE-Clause representing search parameters.  If no parameter name/value
         * pairs are passed an empty string will be returned.
         * </p>
         *
         * @param allColumns        <code>HashMap containing all desired columns.</code>
         * @param filters           <code>Object array of filter values.</code>
         * @param filterNames       <code>String array of filter names, including operator suffixes.</code>
         * @param connector         <code>String connector to join filters.</code>
         * @param locale            <code>Object representing user's locale</code>
         *
         * @return String   <code>SQL WHERE-clause</code>
         */
    private String getWhereClause(HashMap allColumns, Object[] filters, String[] filterNames, String connector, Locale locale)
        throws ServiceException
    {
        StringBuffer whereClause = new StringBuffer(750);
        String operatorChar;
        String columnName;
        String columnExpression;
        String operator;
        String whereConnector = " WHERE ";
        HashMap map;
        String formatCode;
        boolean isDate;
        String tableName;
        String dataSourceCode;
        boolean isFilterNull;

        // Each filter produces one predicate; the first is preceded by " WHERE " and the rest by
        // the connector, so empty filter arrays give an empty string and the query has no WHERE
        // clause.
        for (int i = 0; i < filters.length; i++)
        {
            columnName = filterNames[i].trim();
            // For a filter name such as "amount>", the operator code is ">" and the column looked
            // up is "amount".
            operatorChar = columnName.substring(columnName.length() - 1);
            map = (HashMap)allColumns.get(columnName.substring(0,
                                                               columnName.length() -
                                                               1));
            dataSourceCode = (String)map.get(TABLE_DATA_SOURCE_CODE);
            // A column read through a join is qualified with the remote table alias; otherwise the
            // column's own table UI name is used.
            tableName = (String)map.get(REMOTE_TABLE_UI_NAME);

            if (StringUtil.isEmpty(tableName))
            {
                tableName = (String)map.get(TABLE_UI_NAME);
            }

            columnExpression = getColumnExpression(map, tableName);
            formatCode = (String)map.get(FORMAT_CODE);
            isDate = isDate(formatCode);
            whereClause.append(whereConnector);

            // An empty value becomes a null or blank test with no placeholder;
            // setValuesInTeradataPreparedStatement skips the same entries, so positions stay
            // aligned.
            isFilterNull = StringUtil.isEmpty(filters[i]);

            if (isFilterNull)
            {
                whereClause.append(getNullComparison(operatorChar, columnExpression, formatCode, dataSourceCode));
            }
            else
            {
                // getOperator must run before getLeftOperand: it may wrap the value in "%"
                // characters, and getLeftOperand then trims, upper-cases or converts that
                // rewritten value.
                operator = getOperator(operatorChar, filters, i, dataSourceCode);
                whereClause.append(getLeftOperand(isDate, filters, i, dataSourceCode, columnExpression, formatCode, locale));
                whereClause.append(operator);
                // The SQL operator text, not the code character, is passed on, because
                // getRightOperand chooses the time of day to append from that text.
                whereClause.append(getRightOperand(isDate, dataSourceCode, operator));
            }

            //    only the two SQL conjunctions are put into the query text
            whereConnector = "OR".equalsIgnoreCase(connector) ? " OR " : " AND ";

            if (_log.isInfoEnabled())
            {
                // Logged after the loop body has rewritten filters[i], so the converted value is
                // what appears in the log.
                _log.info("where " + filterNames[i] + filters[i]);
            }
        }

        return whereClause.toString();
    }

    /**
     * Returns a copy of filters in which each non-empty date value, already replaced by an Integer
     * in getLeftOperand, becomes text split as four, two and two digits joined by hyphens; for
     * example 12345678 becomes "1234-56-78". It depends on getWhereClause running first, since a
     * String value here would fail the Integer cast.
     */
    private Object[] formatDateValues(HashMap allColumns, Object[] filters, String[] filterNames)
    {
        Object[] newFilters = new Object[filters.length];
        String columnName;
        String tableName;

        for (int i = 0; i < filters.length; i++)
        {
            columnName = filterNames[i].trim();
            HashMap map = (HashMap)allColumns.get(columnName.substring(0, columnName.length() - 1));
            tableName = (String)map.get(REMOTE_TABLE_UI_NAME);

            if (StringUtil.isEmpty(tableName))
            {
                tableName = (String)map.get(TABLE_UI_NAME);
            }

            if (isDate((String)map.get(FORMAT_CODE)) && !filters[i].toString().equalsIgnoreCase(""))
            {
                String date = ((Integer)filters[i]).toString();
                newFilters[i] = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
            }
            else
            {
                newFilters[i] = filters[i];
            }
        }

        return newFilters;
    }

    /**
     * Builds the predicate for an empty filter from per-data-source SQL fragments. "=" gives the
     * is-null test, plus the is-blank test joined with "or" for string columns; "!" gives the
     * is-not-null and is-not-blank pair the same way; any other code joins the is-null and
     * is-not-null fragments with AND. The whole predicate is wrapped in parentheses so an inner
     * "or" does not mix with the AND or OR connector between filters.
     */
    private String getNullComparison(String op, String fieldName, String formatCode, String dataSourceCode)
    {
        StringBuffer sb = new StringBuffer("(");
        String which = isString(formatCode)
                       ? "string"
                       : "number";

        if (op.equals("="))
        {
            sb.append(fieldName);
            sb.append(" ");
            sb.append(super.getSQLProperty("sasaml.search.is.null", dataSourceCode));

            if (isString(formatCode))
            {
                sb.append(" or ");
                sb.append(fieldName);
                sb.append(" ");
                sb.append(super.getSQLProperty("sasaml.search.is.blank", dataSourceCode));
            }
        }
        else if (op.equals("!"))
        {
            sb.append(fieldName);
            sb.append(" ");
            sb.append(super.getSQLProperty("sasaml.search.is.not.null", dataSourceCode));

            if (isString(formatCode))
            {
                sb.append(" or ");
                sb.append(fieldName);
                sb.append(" ");
                sb.append(super.getSQLProperty("sasaml.search.is.not.blank", dataSourceCode));
            }
        }
        else
        {
            sb.append(fieldName);
            sb.append(" ");
            sb.append(super.getSQLProperty("sasaml.search.is.null", dataSourceCode));
            sb.append(" AND ");
            sb.append(fieldName);
            sb.append(" ");
            sb.append(super.getSQLProperty("sasaml.search.is.not.null", dataSourceCode));
        }

        sb.append(") ");

        return sb.toString();
    }

    /**
     * Maps the operator code to SQL: "<" and ">" as is, "(" to "<=", ")" to ">=", "!" to the data
     * source's not-equal text, "?" and ":" to LIKE and NOT LIKE with the value wrapped in "%", "%"
     * to LIKE with the value as typed, and anything else to "=". For "name?" with value "smith",
     * the operator is " LIKE " and filters[i] becomes "%smith%".
     */
    private String getOperator(String operatorChar, Object[] filters, int i, String dataSourceCode)
    {
        String operator;

        switch (operatorChar.charAt(0))
        {
            case '<':
                operator = "<";
                break;
            case '>':
                operator = ">";
                break;
            case '(':
                operator = "<=";
                break;
            case ')':
                operator = ">=";
                break;
            case '!':
                operator = super.getSQLProperty("sasaml.search.not.equal", dataSourceCode);
                break;
            case '?':
                operator = " LIKE ";
                filters[i] = "%" + filters[i] + "%";
                break;
            case ':':
                operator = " NOT LIKE ";
                filters[i] = "%" + filters[i] + "%";
                break;
            case '%':
                operator = " LIKE ";
                break;
            default:
                operator = "=";
        }

        return operator;
    }

    /**
     * Replaces the String in filters[i] with the value the statement will bind and returns the
     * column side of the comparison. Dates and the integer format both go through
     * DateUtil.convertToSQLWhereDate into an Integer, and a date column is wrapped in the data
     * source's to-date prefix and suffix; the long, double and float formats are parsed directly.
     */
    private String getLeftOperand(boolean isDate, Object[] filters, int i,
                                  String dataSourceCode, String columnExpression, String formatCode,
                                  Locale locale)
            throws ServiceException
    {
        StringBuffer sb = new StringBuffer();

        if (isDate)
        {
            filters[i] = new Integer(DateUtil.convertToSQLWhereDate(((String)filters[i]),
                                                                    locale));
            sb.append(super.getSQLProperty("sasaml.search.todate.leftoperand.prefix",
                                           dataSourceCode));
            sb.append(columnExpression);
            sb.append(super.getSQLProperty("sasaml.search.todate.leftoperand.suffix",
                                           dataSourceCode));
        }
        else if (isString(formatCode))
        {
            // With setupcase "Y", both the value and the column, wrapped in the upper prefix and
            // suffix, are upper-cased, so the match ignores case; otherwise the value is only
            // trimmed.
            if (setupcase.equalsIgnoreCase("Y"))
            {
                filters[i] = ((String)filters[i]).trim().toUpperCase();
                sb.append(super.getSQLProperty("sasaml.search.upper.prefix",
                                               dataSourceCode));
                sb.append(columnExpression);
                sb.append(super.getSQLProperty("sasaml.search.upper.suffix",
                                               dataSourceCode));
            }
            else
            {
                filters[i] = ((String)filters[i]).trim();
                sb.append(columnExpression);
            }
        }
        else if (isLong(formatCode))
        {
            // Numeric parsing raises NumberFormatException on non-numeric input; getTableRows
            // catches only SQLException, so that exception leaves the search unwrapped.
            filters[i] = new Long((String)filters[i]);
            sb.append(columnExpression);
        }
        else if (isDouble(formatCode))
        {
            filters[i] = new Double((String)filters[i]);
            sb.append(columnExpression);
        }
        else if (isInteger(formatCode))
        {
            filters[i] = new Integer(DateUtil.convertToSQLWhereDate(((String)filters[i]),
                                                                    locale));
            sb.append(columnExpression);
        }
        else if (isFloat(formatCode))
        {
            filters[i] = new Float((String)filters[i]);
            sb.append(columnExpression);
        }
        else
        {
            // A format code that none of the checks above recognize stops the WHERE clause with a
            // ServiceException naming the code and the filter position.
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("create WHERE clause for unrecognized format code " + 
                formatCode + " value" + i + "=" + filters[i]));
        }

        return sb.toString();
    }

    /**
     * Returns the placeholder side of a comparison. For date columns the placeholder is wrapped in
     * the to-date prefix and suffix and a time is appended with SQL "||" concatenation: "<=" and
     * ">" get 23:59:59 so a bound covers the whole day, while ">=", "=", "!=", "<" and "<>" get
     * midnight. LIKE operators get no time, and the not-equal text from properties gets one only
     * if it is "!=" or "<>".
     */
    private String getRightOperand(boolean isDate, String dataSourceCode,
                                   String operatorChar)
    {
        StringBuffer sb = new StringBuffer();

        if (isDate)
        {
            sb.append(super.getSQLProperty("sasaml.search.todate.rightoperand.prefix",
                                           dataSourceCode));
        }

        sb.append("?");

        if (isDate)
        {
            if (operatorChar.equals(">=") || operatorChar.equals("=") ||
                operatorChar.equals("!=") || operatorChar.equals("<") ||
                operatorChar.equals("<>"))
            {
                sb.append("||' 00:00:00'");
            }
            else if (operatorChar.equals("<=") || operatorChar.equals(">"))
            {
                sb.append("||' 23:59:59'");
            }

            sb.append(super.getSQLProperty("sasaml.search.todate.rightoperand.suffix",
                                           dataSourceCode));
        }

        return sb.toString();
    }

    /**
     * Emits " SELECT " followed by the expressions of the columns that pass SearchUtil.isRequired,
     * joined by ", "; if none pass, the result is empty. The order of this list fixes the
     * ResultSet positions that getRow reads.
     */
    private String getSelectClause(ArrayList tableColumns, String searchLevel, String dataSourceCode)
    {
        HashMap map;
        StringBuffer columnExpressions = new StringBuffer(1000);
        String columnConnector = " SELECT ";

        for (int i = 0; i < tableColumns.size(); i++)
        {
            map = (HashMap)tableColumns.get(i);

            if (SearchUtil.isRequired(map, searchLevel, tableColumns))
            {
                columnExpressions.append(columnConnector);
                String tableName = (String)map.get(REMOTE_TABLE_UI_NAME);

                // Columns from a joined table are qualified with the remote table alias, which
                // matches the alias getLeftJoinClause gives that table.
                if (StringUtil.isNotEmpty(tableName))
                {
                    columnExpressions.append(getColumnExpression(map, tableName));
                }
                else
                {
                    columnExpressions.append(getColumnExpression(map, 
                         map.get(TABLE_UI_NAME)));
                }

                columnConnector = ", ";
            }
        }

        return columnExpressions.toString();
    }

    /**
     * Adds one LEFT JOIN for each distinct pair of remote table and remote key among the required
     * columns that have a local key. Two such columns from remote table "acct" with remote key
     * "id" share the key "acct.id" and produce one join, built with the first column's local key.
     */
    private String getLeftJoinClause(ArrayList requiredColumns,
                                     String searchLevel, Locale locale)
        throws ServiceException
    {
        StringBuffer leftJoinClause = new StringBuffer();
        HashMap map = null;
        HashMap tables = null;
        String remotekey;
        String tableName;
        String localKey;
        String remoteTable;
        HashMap joinTables = new HashMap();

        for (int i = 0; i < requiredColumns.size(); i++)
        {
            map = (HashMap)requiredColumns.get(i);
            localKey = (String)map.get(LOCAL_KEY_DB_NAME);

            if (StringUtil.isNotEmpty(localKey) &&
                SearchUtil.isRequired(map, searchLevel, requiredColumns))
            {
                tableName = (String)map.get(TABLE_UI_NAME);
                remoteTable = (String)map.get(REMOTE_TABLE_UI_NAME);
                remotekey = (String)map.get(REMOTE_KEY_DB_NAME);

                if (joinTables.get(remoteTable + "." + remotekey) == null)
                {
                    joinTables.put(remoteTable + "." + remotekey, "");

                    // Table metadata is loaded at most once per call and only when the first join
                    // is needed; getTablesList(true) opens its own CTR connection and throws if no
                    // tables are defined.
                    if (tables == null)
                    {
                        tables = new HashMap();
                        ArrayList list = getTablesList(true, locale);
                        for (int j = 0; j < list.size(); j++)
                        {
                            HashMap hashMap =
                                (HashMap)list.get(j);
                            tables.put(hashMap.get(TABLE_UI_NAME),
                                       hashMap);
                        }
                    }

                    // Appends " LEFT JOIN <remote table expression> <remote alias> ON
                    // <table>.<local key>=<remote alias>.<remote key>", taking the expression from
                    // the remote table's metadata entry.
                    leftJoinClause.append(" LEFT JOIN ");
                    leftJoinClause.append((String)((HashMap)tables.get(remoteTable)).get(TABLE_EXPRESSION_TEXT));
                    leftJoinClause.append(" ");
                    leftJoinClause.append(remoteTable);
                    leftJoinClause.append(" ON ");
                    leftJoinClause.append(tableName);
                    leftJoinClause.append(".");
                    leftJoinClause.append(localKey);
                    leftJoinClause.append("=");
                    leftJoinClause.append(remoteTable);
                    leftJoinClause.append(".");
                    leftJoinClause.append(remotekey);
                }
            }
        }

        return leftJoinClause.toString();
    }

    /**
     * Joins the clauses in SQL order, taking the FROM table expression and its alias from the
     * first required column, so that column must belong to the main table.
     */
    private String getAssembledQuery(ArrayList requiredColumns, HashMap allColumns, String selectClause, String leftJoinClause, String whereClause, ListNavigator navigator)
    {
        HashMap map = (HashMap)requiredColumns.get(0);
        StringBuffer querySQL = new StringBuffer(1250);
        querySQL.append(selectClause);
        querySQL.append(" FROM ");
        querySQL.append(map.get(TABLE_EXPRESSION_TEXT));
        querySQL.append(" ");
        querySQL.append(map.get(TABLE_UI_NAME));
        querySQL.append(" ");
        querySQL.append(leftJoinClause);

        querySQL.append(whereClause);

        if (navigator != null)
        {
            // The sort column and sort order strings are whitespace-separated lists paired by
            // position: sort column "a b" with sort order "DESC ASC" gives " ORDER BY t.a DESC,
            // t.b ASC". Each sort token must be a key in allColumns, and fewer order tokens than
            // columns make StringTokenizer throw NoSuchElementException.
            StringTokenizer tokens = new StringTokenizer(navigator.getSortColumn());
            StringTokenizer orders = new StringTokenizer(navigator.getSortOrder());
            String orderConnector = " ORDER BY ";

            while (tokens.hasMoreTokens())
            {
                map = (HashMap)allColumns.get(tokens.nextToken());
                querySQL.append(orderConnector);

                String tableName = (String)map.get(REMOTE_TABLE_UI_NAME);

                if (StringUtil.isNotEmpty(tableName))
                {
                    querySQL.append(getColumnExpression(map, tableName));
                }
                else
                {
                    querySQL.append(getColumnExpression(map, 
                         map.get(TABLE_UI_NAME)));
                }

                querySQL.append(" ");
                //    only the two sort directions are put into the query text
                querySQL.append("DESC".equalsIgnoreCase(orders.nextToken()) ? "DESC" : "ASC");
                orderConnector = ", ";
            }

            if (_log.isInfoEnabled())
            {
                // After the loop, map holds the last sort column's metadata, so the logged table
                // name is that column's table.
                String msg = ((HashMap)requiredColumns.get(0)).get(TABLE_DATA_SOURCE_CODE) +
                           "." +
                           map.get(TABLE_UI_NAME) + " Query=" + querySQL;
                _log.info(msg);
            }
        }

        return querySQL.toString();
    }

    private void setValuesInPreparedStatement(PreparedStatement pstmt, Object[] filters)
        throws SQLException, ServiceException
    {
        int colIndex = 1;

        for (int i = 0; i < filters.length; i++)
        {
            if (!StringUtil.isEmpty(filters[i]))
            {
                if (!super.isLongSupported(pstmt))
                {
                    if (filters[i] instanceof Long)
                    {
                        pstmt.setDouble(colIndex, ((Long)filters[i]).doubleValue());
                    }
                    else if (filters[i] instanceof String)
                    {
                        pstmt.setString(colIndex, (String)filters[i]);
                    }
                    else
                    {
                        pstmt.setObject(colIndex, filters[i]);
                    }
                }
                else
                {
                    pstmt.setObject(colIndex, filters[i]);
                }

                colIndex++;
            }
        }
    }

    /**
     * Runs the page query under a TimeoutManager, converts the page to row maps, and then runs the
     * count query, which has no timer. Without a navigator, paging falls back to start row 1 and
     * one row per page, so only the first row is returned unless exporting.
     */
    private ArrayList getQueryResults(Connection tableConn, ArrayList requiredColumns, HashMap allColumns, String searchLevel, PreparedStatement qStatement, PreparedStatement cStatement, String querySQL, ListNavigator navigator, boolean export, Locale locale)
        throws SQLException, ServiceException
    {
        ArrayList tableRows;
        HashMap map = null;

        ResultSet results = new TimeoutManager().run(qStatement, locale);
        tableRows = convertResultsToList(results, requiredColumns, allColumns, searchLevel,
                                         querySQL, (navigator == null
                                                    ? 1
                                                    : navigator.getStartRow()),
                                         (navigator == null
                                          ? 1
                                          : navigator.getRowsPerPage()),
                                         export);
        results.close();

        results = cStatement.executeQuery();

        // next() is called before the navigator test, so the count row is always read; the total
        // is stored only when a navigator is given.
        if (results.next() && navigator != null)
        {
            navigator.setTotalRows(results.getInt(1));
        }

        results.close();

        return tableRows;
    }

    private ArrayList convertResultsToList(ResultSet results, ArrayList requiredColumns, HashMap allColumns, String searchLevel, String querySQL, int startRow, int rowsPerPage, boolean export)
        throws ServiceException
    {
        int rowCount;
        ArrayList tableRows = new ArrayList();
        rowCount = 1;

        // Exports ignore the requested page and return up to exportRows rows from the first row.
        if (export)
        {
            startRow = 1;
            rowsPerPage = Integer.parseInt(exportRows);
        }

        try
        {
            int skipRows = startRow - 1;

            // Skips the rows before startRow. Without absolute positioning, the loop calls next()
            // before comparing: with skipRows 3 it reads rows 1, 2 and 3 while rowCount goes 1, 2,
            // 3, and stops on the cursor at row 3. absolute(skipRows) reaches the same place in
            // one step.
            if (skipRows > 0)
            {
                if (!super.isAbsoluteRowSupported(results))
                {
                    while (results.next() && rowCount < skipRows)
                    {
                        rowCount++;
                    }
                }
                else
                {
                    results.absolute(skipRows);
                }
            }

            //    row numbers continue from the last skipped row
            rowCount = skipRows;

            // rowCount is compared and then incremented, so rows are added while it runs from
            // skipRows to startRow + rowsPerPage - 2. For startRow 11 and 10 rows per page, the
            // values 10 to 19 pass and getRow receives row numbers 11 to 20; the final next()
            // moves one row past the page and that row is left unused.
            while (results.next() && rowCount++ <= (startRow + rowsPerPage -
                                                   2))
            {
                tableRows.add(getRow(requiredColumns, allColumns, searchLevel,
                                     querySQL, results, rowCount, export));
            }
        }
        catch (SQLException e)
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("convert results of search query to an array list", 
                querySQL) + e, e);
        }

        return tableRows;
    }

    /**
     * Reads one ResultSet row into a map keyed by column UI name. Columns are visited in the same
     * order, and filtered by the same SearchUtil.isRequired test, as getSelectClause, so colIndex
     * follows the positions of the select list.
     */
    private HashMap getRow(ArrayList requiredColumns, HashMap allColumns,
                           String searchLevel, String querySQL, ResultSet results, int rowCount, boolean export)
            throws ServiceException
    {
        HashMap map = null;
        HashMap newRow = new HashMap();
        long startTime = 0L;
        int colIndex = 1;

        for (int i = 0; i < requiredColumns.size(); i++)
        {
            map = (HashMap)requiredColumns.get(i);
            String columnName = (String)map.get(COLUMN_UI_NAME);

            if (SearchUtil.isRequired(map, searchLevel, requiredColumns))
            {
                // The format code is upper-cased before the type checks; a column whose format
                // code is null fails here, outside the try block.
                String formatCode = ((String)map.get(FORMAT_CODE)).toUpperCase();

                try
                {
                    if (isString(formatCode))
                    {
                        if (export)
                        {
                            String column = super.trim(results.getString(colIndex++));

                            if (column == null)
                            {
                                newRow.put(columnName, null);
                            }
                            else if (column.indexOf(delimiter) > 0)
                            {
                                newRow.put(columnName, column.replaceAll(delimiter, ""));
                            }
                            else if (exportType.equals("CSX"))
                            {
                                // For the "CSX" export type, text that parses as a long is written
                                // as a formula such as ="00123", so a spreadsheet keeps it as text
                                // with its leading zeros; other text is left as it is.
                                try
                                {
                                    Long.parseLong(column);
                                    newRow.put(columnName, "=\"" + column + "\"");
                                }
                                catch (NumberFormatException e)
                                {
                                    newRow.put(columnName, column);
                                }
                            }
                            else
                            {
                                newRow.put(columnName, column);
                            }
                        }
                        else
                        {
                            newRow.put(columnName, super.trim(results.getString(colIndex++)));
                        }
                    }
                    else if (isDouble(formatCode))
                    {
                        // Numeric getters return 0 for SQL NULL; the wasNull check below turns
                        // that back into a null entry.
                        newRow.put(columnName, new Double(results.getDouble(colIndex++)));
                    }
                    else if (isInteger(formatCode))
                    {
                        newRow.put(columnName, new Integer(results.getInt(colIndex++)));
                    }
                    else if (isDate(formatCode))
                    {
                        newRow.put(columnName, _formatService.getFormattedValue("date", results.getDate(colIndex++)));
                    }
                    else if (isLong(formatCode))
                    {
                        newRow.put(columnName, new Long(results.getLong(colIndex++)));
                    }
                    else if (isFloat(formatCode))
                    {
                        newRow.put(columnName, new Float(results.getFloat(colIndex++)));
                    }
                    else
                    {
                        // This ServiceException is thrown inside the try, so the catch below
                        // catches it and wraps it again in the read error.
                        throw new ServiceException(SearchUtil.getSearchExceptionExplanation("recognize format code " + 
                            formatCode + " for field " + columnName +
                            " in table " +
                            map.get(TABLE_UI_NAME), querySQL, "in SearchService"));
                    }

                    // wasNull reports on the column just read, so a NULL of any format, including
                    // a formatted date, ends up as null in the row.
                    if (results.wasNull())
                    {
                        newRow.put(columnName, null);
                    }
                }
                catch (Exception e)
                {
                    String value = null;

                    try
                    {
                        // colIndex has already been advanced past the column whose getter failed,
                        // so stepping back rereads it as text for the error message; an error
                        // during the reread is ignored and the value stays null. When the failure
                        // came before any read, as with an unknown format code, this rereads the
                        // previous column.
                        colIndex--;
                        value = super.trim(results.getString(colIndex));
                    }
                    catch (Exception exe)
                    {
                    }

                    throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read query results for fieldname " + 
                        columnName + " table=" + map.get(TABLE_UI_NAME) +
                        " formatCode=" + formatCode + " columnIndex=" +
                        colIndex + " rownum=" + rowCount + " value=" +
                        value, querySQL), e);
                }
            }
        }

        return newRow;
    }

    /**
     * Builds one line per filter, name followed by value, for error messages; when getTableRows
     * calls it, the values are the ones already rewritten by getWhereClause.
     */
    private String getPrintableFilters(Object[] filterNames, Object[] filters)
    {
        String whereValues = "Where values: ";

        for (int i = 0; i < filterNames.length; i++)
        {
            whereValues += "\n " + filterNames[i].toString() +
                           filters[i].toString();
        }

        return whereValues;
    }

    /**
     * When StringUtil.verify gives a non-negative result against LEGAL_COLUMN_NAME_CHARACTERS, the
     * expression text is used unqualified; otherwise it is prefixed with the given table alias and
     * a dot.
     */
    private String getColumnExpression(HashMap map, Object tableName)
    {
        String columnName = (String)map.get(COLUMN_EXPRESSION_TEXT);

        if (StringUtil.verify(columnName, LEGAL_COLUMN_NAME_CHARACTERS) >= 0)
        {
            return columnName;
        }

        return ((String)tableName) + "." + columnName;
    }

    /**
     * Runs the alert category query on the CTR source and returns one map per row, holding the
     * trimmed first column under "sCatDesc"; with required set, an empty result throws, and the
     * statement and connection are returned in the finally clause.
     */
    public ArrayList getAlertCategoriesList(boolean required)
        throws ServiceException
    {
        String alertCategoriesListStmt = super.getSQLProperty("sasaml.alertcategories.sql", 
            "CTR");
        Connection alertConn;
        PreparedStatement alertStmt;
        HashMap hashMap;
        ResultSet results;
        ArrayList sCatName = new ArrayList();
        alertConn = super.getConnection("CTR");

        if (_log.isDebugEnabled())
        {
            _log.debug("alertCategoriesListStmt=" + alertCategoriesListStmt);
        }

        alertStmt = super.prepareStatement(alertConn, alertCategoriesListStmt, 
            "CTR");

        try
        {
            results = alertStmt.executeQuery();
            while (results.next())
            {
                int index = 0;
                hashMap = new HashMap();
                hashMap.put("sCatDesc", super.trim(results.getString(++index)));
                sCatName.add(hashMap);
            }

            results.close();

            if (required && (sCatName == null || sCatName.size() == 0))
            {
                throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read a list of Alert Categories but none were found", 
                    alertCategoriesListStmt, "in SearchService"));
            }

            return sCatName;
        }
        catch (SQLException e)
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read alert categories list", 
                alertCategoriesListStmt), e);
        }
        finally
        {
            super.returnStatement(alertStmt);
            super.returnConnection(alertConn);
        }
    }

    /**
     * Runs the scenario name query on the CTR source and returns one map per row, holding the
     * trimmed first column under "scName", with the same required-result and cleanup rules as the
     * alert category list.
     */
    public ArrayList getScenarioNameList(boolean required) throws ServiceException
    {
        String scenarioNamesListStmt = super.getSQLProperty("sasaml.scenarionames.sql", 
            "CTR");
        Connection alertConn;
        PreparedStatement alertStmt;
        HashMap hashMap;
        ResultSet results;
        ArrayList scenarioNames = new ArrayList();
        alertConn = super.getConnection("CTR");

        if (_log.isDebugEnabled())
        {
            _log.debug("scenarioNamesListStmt=" + scenarioNamesListStmt);
        }

        alertStmt = super.prepareStatement(alertConn, scenarioNamesListStmt, "CTR");

        try
        {
            results = alertStmt.executeQuery();
            while (results.next())
            {
                int index = 0;
                hashMap = new HashMap();
                hashMap.put("scName", super.trim(results.getString(++index)));
                scenarioNames.add(hashMap);
            }

            results.close();

            if (required &&
                (scenarioNames == null || scenarioNames.size() == 0))
            {
                throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read a list of Scenario Names but none were found", 
                    scenarioNamesListStmt, "in SearchService"));
            }

            return scenarioNames;
        }
        catch (SQLException e)
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read scenario names list", 
                scenarioNamesListStmt), e);
        }
        finally
        {
            super.returnStatement(alertStmt);
            super.returnConnection(alertConn);
        }
    }

    /**
     * Unlike the other lookup lists, this one uses the "COR" data source for both the SQL property
     * and the connection; each row's trimmed first column is stored under "wlName".
     */
    public ArrayList getWatchListNameList(boolean required)
            throws ServiceException
    {
        String watchListNamesListStmt = super.getSQLProperty("sasaml.watchListNames.sql", 
            "COR");
        Connection alertConn;
        PreparedStatement alertStmt;
        HashMap hashMap;
        ResultSet results;
        ArrayList watchListNames = new ArrayList();
        alertConn = super.getConnection("COR");

        if (_log.isDebugEnabled())
        {
            _log.debug("watchListNamesListStmt=" + watchListNamesListStmt);
        }

        alertStmt = super.prepareStatement(alertConn, watchListNamesListStmt, "COR");

        try
        {
            results = alertStmt.executeQuery();
            while (results.next())
            {
                int index = 0;
                hashMap = new HashMap();
                hashMap.put("wlName", super.trim(results.getString(++index)));
                watchListNames.add(hashMap);
            }

            results.close();

            if (required &&
                (watchListNames == null || watchListNames.size() == 0))
            {
                throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read a list of Watch List Names but none were found", 
                    watchListNamesListStmt, "in SearchService"));
            }

            return watchListNames;
        }
        catch (SQLException e)
        {
            throw new ServiceException(SearchUtil.getSearchExceptionExplanation("read watch list names list", 
                watchListNamesListStmt), e);
        }
        finally
        {
            super.returnStatement(alertStmt);
            super.returnConnection(alertConn);
        }
    }
    
    /**
     * Cancels a running query once queryTimeOut seconds have passed, using a Swing Timer. The
     * class is an inner class so it can read the outer service's timeout, and getQueryResults
     * creates a new instance for each query.
     */
    public class TimeoutManager 
    {
        private Timer timer;
        /**
         * The two flags are written by the timer's listener on the Swing event thread and read by
         * the thread running the query, so each one is guarded by its own lock.
         */
        private boolean queryDone;
        private boolean queryCanceled;
        private Object queryDoneLock = new Object();
        private Object queryCanceledLock = new Object();
        /**
         * The statement the listener cancels; run sets it before the query starts.
         */
        private PreparedStatement global_qStatement;
        /**
         * On firing, if the query is still running, the listener sets the cancelled flag before
         * calling cancel, so that when executeQuery fails in run the flag is already visible. It
         * stops the timer in every case, so the repeating Swing Timer acts only once.
         */
        private ActionListener cancelListener =
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    if (!isQueryDone())
                    {    
                        try
                        {
                            setQueryCancelled(true);
                            global_qStatement.cancel();
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    timer.stop();
                }
            };

        public boolean isQueryDone()
        {
            synchronized (queryDoneLock)
            {
                return queryDone;
            }
        }

        public void setQueryDone(boolean pQueryDone)
        {
            synchronized (queryDoneLock)
            {
                queryDone = pQueryDone;
            }
        }

        public boolean isQueryCancelled()
        {
            synchronized (queryCanceledLock)
            {
                return queryCanceled;
            }
        }

        public void setQueryCancelled(boolean pQueryCancelled)
        {
            synchronized (queryCanceledLock)
            {
                queryCanceled = pQueryCancelled;
            }
        }

        /**
         * A timeout of "30" gives a delay of 30000 ms. The timer is not stopped when the query
         * finishes in time; it fires later, sees the done flag, skips the cancel and stops itself.
         */
        public ResultSet run(PreparedStatement qStatement, Locale locale) throws SQLException, ServiceException
        {
            //    Timer fires the cancel listener once the query timeout (in seconds) has passed.
            timer = new Timer(Integer.parseInt(queryTimeOut) * 1000, cancelListener);
            // Both flags are reset before the timer starts, so a value left over from an earlier
            // run cannot be read by a new firing.
            setQueryCancelled(false);
            setQueryDone(false);
            timer.restart();
            global_qStatement = qStatement;
            ResultSet results = null;

            //    Execute query; a cancel by the timer surfaces as an SQLException.
            try
            {
                results = global_qStatement.executeQuery();
            }
            catch (SQLException e)
            {
                // A failure after the timer cancelled the query becomes a LoglessException with
                // the localized cancelled message; any other SQL error is rethrown unchanged.
                if (isQueryCancelled())
                {
                    throw new LoglessException(ResourceBundle.getBundle("ApplicationResources", locale)
                                               .getString("search.list.query.cancelled.txt"));
                }
                else
                {
                    throw e;
                }
            }
            finally
            {
                // Marking the query done in the finally clause keeps a timer firing after
                // completion or failure from cancelling the statement.
                setQueryDone(true);    
            }
            
            return results;
        }
    }
}
