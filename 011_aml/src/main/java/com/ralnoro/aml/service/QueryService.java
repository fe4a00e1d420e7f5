/*
 * Builds and runs SQL searches over alerts and party accounts. The SQL fragments come from named
 * properties and the filter values come from the caller. The three alert query methods build one
 * shared table list and WHERE text. They use it for a count query and for a sorted data query,
 * store the count in the ListNavigator, and let AlertListPopulationService turn the sorted rows
 * into one page of alerts. getAlertList does the same with bound parameters through
 * buildWhereClause, assembleQuery, setParmsInPreparedStatement and runQueries. The two
 * getAccountForCustomers methods query the core database for accounts that match party names.
 * Everything depends on init having run first, because it sets the population service and the
 * setupcase flag.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class QueryService extends BaseService {

	/**
	 * Created in init from the formatting service; every alert query hands its sorted result set
	 * here to get one page of alert objects.
	 */
	private AlertListPopulationService _alertPopulationService;
	private ApplicationFormattingService _formats;
	private Logger _log = Logger.getLogger(QueryService.class);

	/**
	 * Read from sasaml.query.setupcase in init; the string-list getAccountForCustomers wraps the
	 * party name column in UPPER only when this is exactly "Y", and it must be non-null by then.
	 */
	private String setupcase;
	/**
	 * Passed to populateUserAlerts by the three filter-argument query methods; getAlertList takes
	 * its own flag instead.
	 */
	private boolean isSAS = false;

	/**
	 * Must run before any query method, since it creates the population service and sets both
	 * flags. The sasaml.database.core property must be present, because equalsIgnoreCase is called
	 * on it directly and a missing property ends in a NullPointerException.
	 */
	public void init(Properties config) throws ServiceException {
		_formats = (ApplicationFormattingService) getApplicationServices().get("ApplicationFormattingService");
		_alertPopulationService = new AlertListPopulationService(_formats);
		// The match ignores case, so "sas" or "Sas" also sets isSAS; any other value clears it.
		if(config.getProperty("sasaml.database.core").equalsIgnoreCase("SAS")){
			isSAS = true;
		}else{
			isSAS = false;
		}
		setupcase = config.getProperty("sasaml.query.setupcase");
	}

	/* Method aQueryAlerts
	 * 
	 * Account-level alert query; name filters switch to the core database when it is in SAS.
	 * 
	 * */
	public ArrayList aQueryAlerts(	ListNavigator nav,
							String acctNumFilter,
							String acctNameFilter,
							String primaryLast,
							String primaryFirst,
							String primaryMiddle,
							String secondaryLast,
							String secondaryFirst,
							String secondaryMiddle,
							String policyType,
							String status,
							int riskLow,
							int riskHigh,
							String dateFrom,
							String dateTo) throws ServiceException 
	{
		// The database key picks both the connection and the property set used for every SQL
		// fragment below, so all lookups in this method use the same key.
		String database="CTR";
		boolean playername = false;
		// A name filter counts only when it is non-null and non-empty; a single blank space still
		// counts.
		if((primaryLast !=null && primaryLast.length()!=0) 
		|| (primaryFirst !=null && primaryFirst.length() !=0) 
		|| (primaryMiddle !=null && primaryMiddle.length() !=0) 
		|| (secondaryLast !=null && secondaryLast.length() !=0)
		|| (secondaryFirst !=null && secondaryFirst.length() !=0)
		|| (secondaryMiddle !=null && secondaryMiddle.length() !=0))
			playername = true; 

		// The core database is used only when a name filter is present and the base service
		// reports the core in SAS. For example, primaryLast "smith" with core in SAS gives "COR",
		// while account-number-only searches always stay on "CTR".
		if(playername && super.isCoreInSAS())
		    database="COR";
		else
			database="CTR";	

		Connection con = null;
		con = getConnection(database);
		StringBuffer sqlwhere = new StringBuffer(1000);
		StringBuffer sqlTables = new StringBuffer(250);
		sqlTables.append(getSQLProperty("sasaml.queryresult.tables",database));
		// The WHERE always starts with the account entity-level condition, so every later filter
		// can be joined with " AND " without tracking whether it is first.
		sqlwhere.append(" WHERE " + getSQLProperty("sasaml.queryresult.entitylevel.account",database));
		String clause = " AND ";
		if(acctNumFilter != null &&  acctNumFilter.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.acctnum", database));
			// The pattern is upper-cased and wrapped in % signs by addWildCard, e.g. "12 34"
			// becomes '%12%34%'; the property text must supply the comparison before the quoted
			// pattern.
			sqlwhere.append(" '" + addWildCard(acctNumFilter) + "'");
			clause = " AND ";
		}
		if(acctNameFilter != null && acctNameFilter.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.acctname",database));
			sqlwhere.append(" '" + addWildCard(acctNameFilter) + "'");
			clause = " AND ";
		}
		if(playername){ 
			// Name filters need the extra account tables, which are appended once here. Those
			// tables are added only when at least one name filter is present.
			sqlTables.append(" " + getSQLProperty("sasaml.queryresult.tables.account",database));
    		if(primaryLast !=null && primaryLast.length()!=0){
    			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.primaryLast",database)); 
    			sqlwhere.append(" '" + addWildCard(primaryLast) + "'");
    			clause = " AND ";
 	   		}
    		if(primaryFirst !=null && primaryFirst.length() !=0){   		   
    			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.primaryFirst",database)); 
    			sqlwhere.append(" '" + addWildCard(primaryFirst) + "'");
    			clause = " AND ";
 	   		}
    		if(primaryMiddle !=null && primaryMiddle.length() !=0){   		   
    			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.primaryMiddle",database));  
    			sqlwhere.append(" '" + addWildCard(primaryMiddle) + "'");
    			clause = " AND ";
 	   		}
    		if(secondaryLast !=null && secondaryLast.length() !=0){   		    
    			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.secondaryLast",database)); 
    			sqlwhere.append(" '" + addWildCard(secondaryLast) + "'");
    			clause = " AND ";
 	   		}
    		if(secondaryFirst !=null && secondaryFirst.length() !=0){   		   
    			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.secondaryFirst",database)); 
    			sqlwhere.append(" '" + addWildCard(secondaryFirst) + "'");
    			clause = " AND ";
 	   		}
    		if(secondaryMiddle !=null && secondaryMiddle.length() !=0){
    			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.secondaryMiddle",database)); 
    			sqlwhere.append(" '" + addWildCard(secondaryMiddle) + "'");
    			clause = " AND ";
 	   		}

		}
		if(policyType !=null && policyType.length() !=0){
		    
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.type",database));
			// Quotes are doubled before the value is wrapped, so O'Neil becomes 'O''Neil'; no
			// wildcard is added, so the value is matched as given.
			sqlwhere.append("'" + policyType.replaceAll("'", "''") + "'");
			clause = " AND ";
		}
		if(status != null && status.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.status",database));
			sqlwhere.append("'" + status.replaceAll("'", "''") + "'"); 
			clause = " AND ";
		}
		// Zero or a negative value means no lower bound; for example, riskLow 0 and riskHigh 80
		// add only the upper-bound condition.
		if(riskLow > 0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.riskLow",database));
			sqlwhere.append(riskLow);
			clause =" AND ";
		}
		if(riskHigh > 0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.riskHigh",database));
			sqlwhere.append(riskHigh); 
			clause =" AND ";
		}
		if(dateFrom != null && dateFrom.length() !=0){
			// The date value is placed between prefix and suffix properties without being quoted
			// here; any quoting or conversion must come from those properties.
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.sdate.prefix",database));
			sqlwhere.append(dateFrom.replaceAll("'", "''") + " "); 
			sqlwhere.append(getSQLProperty("sasaml.queryresult.sdate.suffix",database));
			clause =" AND ";
		}
		if(dateTo != null && dateTo.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.edate.prefix",database));
			sqlwhere.append(dateTo.replaceAll("'", "''") + " ");
			sqlwhere.append(getSQLProperty("sasaml.queryresult.edate.suffix",database));
			clause =" AND ";
		}
		
		// The data query and the count query share the same table list and WHERE text, so the
		// total always matches the rows being paged; only the data query gets the sort.
		StringBuffer sql = new StringBuffer(1500);
		sql.append(getSQLProperty("sasaml.queryresult.fields",database));
		StringBuffer sqlCount = new StringBuffer(1250);
		sqlCount.append(getSQLProperty("sasaml.queryresult.count",database));
	    sql.append(" ");
		sql.append(sqlTables);
		sql.append(" ");
		sql.append(sqlwhere);
		// Sort column and order come straight from the navigator and are appended to the text as
		// given.
		sql.append(" order by " + nav.getSortColumn() + " " + nav.getSortOrder());
		sqlCount.append(" ");
		sqlCount.append(sqlTables);
		sqlCount.append(" ");
		sqlCount.append(sqlwhere);

		PreparedStatement psQuery = prepareStatement(con, sql.toString(),database);
		PreparedStatement psCount = prepareStatement(con, sqlCount.toString(),database);
		ResultSet rs = null;
		ResultSet rsCount = null;
		ArrayList alerts = null;
		if(_log.isDebugEnabled())
            _log.debug(database +": " +sql);
		try {
			rs = psQuery.executeQuery();
			rsCount = psCount.executeQuery();
			// The total is set only when the count query returns a row; otherwise the navigator
			// keeps whatever total it had.
			if (rsCount.next()) {
				nav.setTotalRows(rsCount.getInt(1));
			}
			rsCount.close();

			// The full sorted result set is passed along with the start row and page size, so the
			// page is cut out in Java by the population service, not in SQL.
			alerts =
				_alertPopulationService.populateUserAlerts(
					rs,
					nav.getStartRow(),
					nav.getRowsPerPage(),isSAS);
			rs.close();

		} catch (SQLException e) {
			// Any SQL failure while running or reading the queries is rethrown as a
			// ServiceException that keeps the cause.
			throw new ServiceException("Error getting Query Results", e);
		} finally {
			// Both statements and the connection go back to the base service whether the queries
			// succeed or fail.
			returnStatement(psCount);
			returnStatement(psQuery);
			returnConnection(con);
		}
		return alerts;

	}

	/**
	 * Turns free text into an upper-case pattern that matches the words in order with anything
	 * between them. Null or empty input is returned unchanged, and whitespace-only input gives "".
	 * For example, "o'brien pat" gives "%O''BRIEN%PAT%".
	 */
	private String addWildCard(String name) {
		if (name == null || name.length() == 0) {
			return name;
		}
		if (name.trim().length() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer("%");
		// Splitting on single spaces after trimming turns each word into one segment; each word's
		// quotes are doubled before it is appended.
		String[] words = StringUtil.split(name.trim().toUpperCase()," ");
		for (int i = 0; i < words.length; i++) {
			sb.append(words[i].replaceAll("'", "''"));
			sb.append('%');
		}
		return sb.toString();
	}
	/* Method cQueryAlerts
	 * 
	 * Party-level alert query.
	 * 
	 * */
	public ArrayList cQueryAlerts(	ListNavigator nav,
						String customerNumFilter,
						String customerNameFilter,
						String policyType,
						String status,
						int riskLow,
						int riskHigh,
						String dateFrom,
						String dateTo) throws ServiceException {

		// Uses the default connection and property lookups, with no switch between databases, so
		// name filters here always run against the default database.
		Connection con = null;
		con = getConnection();
		StringBuffer sqlwhere = new StringBuffer(250);
		StringBuffer sqlTables = new StringBuffer(750);
		sqlTables.append(getSQLProperty("sasaml.queryresult.tables"));
		// The WHERE always starts with the party entity-level condition, so every filter is joined
		// with " AND ".
		sqlwhere.append(" WHERE " + getSQLProperty("sasaml.queryresult.entitylevel.party"));
		String clause = " AND ";
		if(customerNumFilter != null &&  customerNumFilter.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.custnum"));
			// No space is added before the quoted pattern, so any spacing must come from the
			// custnum property text; the custname filter below works the same way.
			sqlwhere.append("'" + addWildCard(customerNumFilter) + "'");
			clause = " AND ";
		}
		if (customerNameFilter != null && customerNameFilter.length() != 0) {
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.custname"));
			sqlwhere.append("'" + addWildCard(customerNameFilter) + "'"); 
			clause = " AND ";
		}
		if(policyType !=null && policyType.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.type"));
			sqlwhere.append("'" + policyType.replaceAll("'", "''") + "'");
			clause = " AND ";
		}
		if(status != null && status.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.status"));
			sqlwhere.append("'" + status.replaceAll("'", "''") + "'");
			clause = " AND ";
		}
		if(riskLow > 0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.riskLow"));
			sqlwhere.append(riskLow);
			clause =" AND ";
		}
		if (riskHigh > 0) {
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.riskHigh"));
			sqlwhere.append(riskHigh); 
			clause =" AND ";
		}
		if(dateFrom != null && dateFrom.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.sdate.prefix"));
			sqlwhere.append(dateFrom.replaceAll("'", "''") + " ");
			sqlwhere.append(getSQLProperty("sasaml.queryresult.sdate.suffix"));
			clause =" AND ";
		}
		if(dateTo != null && dateTo.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.edate.prefix"));
			sqlwhere.append(dateTo.replaceAll("'", "''") + " ");
			sqlwhere.append(getSQLProperty("sasaml.queryresult.edate.suffix"));
			clause =" AND ";
		}

		StringBuffer sql = new StringBuffer(1250);
		sql.append(getSQLProperty("sasaml.queryresult.fields"));
		StringBuffer sqlCount = new StringBuffer(1000);
		sqlCount.append(getSQLProperty("sasaml.queryresult.count"));
		sql.append(" ");
		sql.append(sqlTables);
		sql.append(" ");
		sql.append(sqlwhere);
		// As in aQueryAlerts, only the data query is sorted, and the count uses the same tables
		// and WHERE text.
		sql.append(" order by " + nav.getSortColumn() + " " + nav.getSortOrder());
		sqlCount.append(" ");
		sqlCount.append(sqlTables);
		sqlCount.append(" ");
		sqlCount.append(sqlwhere);

		PreparedStatement psQuery = prepareStatement(con, sql.toString());
		PreparedStatement psCount = prepareStatement(con, sqlCount.toString());
		ResultSet rs = null;
		ResultSet rsCount = null;
		ArrayList alerts = null;
		if(_log.isDebugEnabled())
    		_log.debug(sql);
		try {
			rs = psQuery.executeQuery();
			rsCount = psCount.executeQuery();
			if (rsCount.next()) {
				nav.setTotalRows(rsCount.getInt(1));
			}
			rsCount.close();

			alerts =
				_alertPopulationService.populateUserAlerts(
					rs,
					nav.getStartRow(),
					nav.getRowsPerPage(),isSAS);
			rs.close();

		} catch (SQLException e) {
			throw new ServiceException("Error getting Query Results", e);
		} finally {
			returnStatement(psCount);
			returnStatement(psQuery);
			returnConnection(con);
		}
		return alerts;
	}
	
	/* Method queryAlerts
	 * 
	 * Alert query filtered by a list of entity levels.
	 * 
	 * */
	   
	public ArrayList queryAlerts(ListNavigator nav, 	
					String ents,
					String type,
					String status,
					int riskLow,
					int riskHigh,
					String dateFrom,
					String dateTo) throws ServiceException {


		Connection con = null;
		con = getConnection();
		StringBuffer sqlwhere = new StringBuffer(500);
		StringBuffer sqlTables = new StringBuffer(250);
		sqlTables.append(getSQLProperty("sasaml.queryresult.tables"));
		// Unlike the other two alert queries, there is no fixed first condition, so the first
		// filter present opens the WHERE. If every filter is empty, both queries run with no WHERE
		// at all.
		String clause = " WHERE ";
		if(ents != null && ents.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.entitylevels.prefix"));
			// The entity-level list is inserted exactly as passed, with no quoting or escaping,
			// between the prefix and suffix properties, so the caller supplies text that is
			// already formatted.
			sqlwhere.append(ents);
			sqlwhere.append(getSQLProperty("sasaml.queryresult.entitylevels.suffix"));
			clause = " AND ";
		}
		// The remaining filters follow the same rules as the other alert queries: quote-doubled
		// type and status, bounds only when above zero, and dates between prefix and suffix
		// properties.
		if(type !=null && type.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.type"));
			sqlwhere.append("'" + type.replaceAll("'", "''") + "'");
			clause = " AND ";
		}
		if(status != null && status.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.status"));
			sqlwhere.append("'" + status.replaceAll("'", "''") + "'");
			clause = " AND ";
		}
		if(riskLow > 0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.riskLow"));
			sqlwhere.append(riskLow);
			clause =" AND ";
		}
		if (riskHigh > 0) {
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.riskHigh"));
			sqlwhere.append(riskHigh); 
			clause =" AND ";
		}
		if(dateFrom != null && dateFrom.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.sdate.prefix"));
			sqlwhere.append(dateFrom.replaceAll("'", "''") + " "); 
			sqlwhere.append(getSQLProperty("sasaml.queryresult.sdate.suffix"));
			clause =" AND ";
		}
		if(dateTo != null && dateTo.length() !=0){
			sqlwhere.append(clause + getSQLProperty("sasaml.queryresult.edate.prefix"));
			sqlwhere.append(dateTo.replaceAll("'", "''") + " "); 
			sqlwhere.append(getSQLProperty("sasaml.queryresult.edate.suffix"));
			clause =" AND ";
		}

		StringBuffer sql = new StringBuffer(1000);
		sql.append(getSQLProperty("sasaml.queryresult.fields"));
		StringBuffer sqlCount = new StringBuffer(800);
		sqlCount.append(getSQLProperty("sasaml.queryresult.count"));
		sql.append(" ");
		sql.append(sqlTables);
		sql.append(" ");
		sql.append(sqlwhere);
		// The sort clause is added only to the data query; the count reuses the same tables and
		// filters without it.
		sql.append(" order by " + nav.getSortColumn() + " " + nav.getSortOrder());
		sqlCount.append(" ");
		sqlCount.append(sqlTables);
		sqlCount.append(" ");
		sqlCount.append(sqlwhere);

		PreparedStatement psQuery = prepareStatement(con, sql.toString());
		PreparedStatement psCount = prepareStatement(con, sqlCount.toString());
		ResultSet rs = null;
		ResultSet rsCount = null;
		ArrayList alerts = null;
		if(_log.isDebugEnabled())
    		_log.debug(sql);
		try {
			rs = psQuery.executeQuery();
			rsCount = psCount.executeQuery();
			if (rsCount.next()) {
				nav.setTotalRows(rsCount.getInt(1));
			}
			rsCount.close();

			alerts =
				_alertPopulationService.populateUserAlerts(
					rs,
					nav.getStartRow(),
					nav.getRowsPerPage(),isSAS);
			rs.close();

		} catch (SQLException e) {
			throw new ServiceException("Error getting Query Results", e);
		} finally {
			returnStatement(psCount);
			returnStatement(psQuery);
			returnConnection(con);
		}
		return alerts;      
	}
	
	
	/* Method getAlertValues
	 *  
	 *  Loads the value/name pairs for a query filter list.
	 *  
	 * */
	public ArrayList getAlertValues(String key ) throws ServiceException {
		// Returns an empty list when the query gives no rows.
		ArrayList alerts = new ArrayList();
		Connection con = null;
		con = getConnection();
		// query DB to see if we got matches
		PreparedStatement ps = prepareStatement(con, getSQLProperty("sasaml.query." + key.trim() + ".sql"));
		ResultSet rs = null;
		if(_log.isDebugEnabled())
    		_log.debug(getSQLProperty("sasaml.query." + key.trim() + ".sql"));
		try {
			rs = ps.executeQuery();
			while(rs.next()){
				ParameterContent cc = new ParameterContent();
				// Column 1 becomes the value and column 2 the name, both trimmed; a null in either
				// column ends in a NullPointerException from trim.
				cc.setValue(rs.getString(1).trim());
				cc.setName(rs.getString(2).trim());
				alerts.add(cc);
			}
			rs.close();

		} catch (SQLException e) {
			throw new ServiceException("Error getting Distinct Query Values", e);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alerts;
	}
	/* Method getAccountForCustomers
	 * 
	 * this method is used to pull a list of account data
	 * 
	 * */
    public ArrayList getAccountForCustomers( String[] customerlist ) throws ServiceException {
	    // Runs on the core database with a plain Statement, because the name list is written into
	    // the SQL text and not bound.
	    ArrayList accountlist = new ArrayList();
        Connection con = null;
        con = getConnection("COR");
        Statement stmt = createStatement(con,"COR");
        
        try {
        	StringBuffer parms = new StringBuffer(1000);
        	parms.append("(");
            // Builds a parenthesized, quoted list: each name is upper-cased, trimmed and
            // quote-doubled. For example, {"smith ", "o'hara"} becomes ('SMITH','O''HARA'). An
            // empty array gives "()".
            for (int i = 0; i < customerlist.length; i++) {
            	  parms.append("'" + customerlist[i].toUpperCase().trim().replaceAll("'", "''") + "'");
                       if (i < (customerlist.length - 1)) {
                	   parms.append(",");
                        }
                }
        	parms.append(")");
        	
            StringBuffer sql = new StringBuffer(2000);
            // The list sits between the q1 property and the order property, so q1 must end just
            // before the list and the order property must close the statement.
            sql.append(getSQLProperty("sasaml.314A.q1","COR"));
            sql.append(" ");
            sql.append(parms);
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.314A.order","COR"));
            if(_log.isDebugEnabled())
            	_log.debug(sql);
        	ResultSet rs;
	            rs = stmt.executeQuery(sql.toString());
	            while (rs.next()) {
	
	            	// Columns 1 to 11 map in fixed order onto the account, and text columns pass
	            	// through BaseService.trim; the q1 SELECT must keep that column order.
	            	AccountContent account= new AccountContent();
	            	account.setAccountNumber(BaseService.trim(rs.getString(1)));
	            	account.setAccountStatus(BaseService.trim(rs.getString(2)));
	            	account.setOpeningDate(rs.getDate(3));
	            	account.setClosingDate(rs.getDate(4));
	            	account.setPrimaryName(BaseService.trim(rs.getString(5)));
	            	account.setPrimarySSN(BaseService.trim(rs.getString(6)));
	            	account.setPrimaryResidenceCountry(BaseService.trim(rs.getString(7)));
	            	account.setPrimaryCitizenshipCountry(BaseService.trim(rs.getString(8)));
	            	account.setAverageBalance(rs.getDouble(9));
	            	account.setNumTransactions(rs.getInt(10));
	            	account.setPrimaryLastName(BaseService.trim(rs.getString(11)));
	            	accountlist.add(account);
	            }
	            rs.close();
        
        } catch (SQLException e) {
                throw new ServiceException("Error getting Customer List", e);
        } finally {
        	returnStatement(stmt);
            returnConnection(con);
        }
        return accountlist;
    }
    
    /* Method getAccountForCustomers
     * 
     * this method is used to pull a list of account data;
     * customerlist holds comma separated, quoted party names
     * 
     * */
    public ArrayList getAccountForCustomers( String customerlist, String exactsearch ) throws ServiceException {
	    // Same query as the array version, but the name condition is written here from a string of
	    // quoted, comma-separated names, and two more columns are read per row.
	    ArrayList accountlist = new ArrayList();
        Connection con = null;
        con = getConnection("COR");
        Statement stmt = createStatement(con,"COR");
        try {
        	StringBuffer parms = new StringBuffer(1000);
        	parms.append("(");
        	parms.append(customerlist);
        	parms.append(")");
            
            StringBuffer sql = new StringBuffer(2000);
            sql.append(getSQLProperty("sasaml.314A.q1","COR"));
                String query_like = "%";
                String custnum = "";
                String newcustnum = "";
                int single_count = 1;
                String curString = "";
                StringTokenizer st_customernum;
                // exactsearch "false" builds an exact IN list; any other value builds a
                // contains-style search with OR and like. A null exactsearch ends in a
                // NullPointerException here.
                if (exactsearch.equals("false")) {
                    if (setupcase.equals("Y")){
                        sql.append("UPPER(ANY_PTY.PARTY_name)" + " " + "in");
                    } else {
                        sql.append("ANY_PTY.PARTY_name" + " " + "in");
                    }
                    sql.append(" " + "(");
                    // Tokens are split at every comma, and each token must be one quoted name. The
                    // first and last character are removed as the quotes, so a token shorter than
                    // two characters ends in an exception. For example, 'SMITH','JONES' becomes IN
                    // ('SMITH','JONES').
                    st_customernum = new StringTokenizer(customerlist , ",");
                    while(st_customernum.hasMoreTokens()){
                        String token = st_customernum.nextToken();
                        // strip the surrounding quotes
                        custnum = token.substring(1, token.length() - 1);
                        curString = custnum.replaceAll("'", "''");
                        // single_count starts at 1, so the separator is written only before the
                        // second and later names.
                        if (single_count > 1) {
                            sql.append(",");
                        }
                        sql.append("'");
                        sql.append(curString);
                        sql.append("'");
                        single_count++;
                    }
                    sql.append(")" + " ");
                } else {
                    // In this branch each name becomes a contains match. For example,
                    // 'SMITH','JONES' becomes (PARTY_name like '%SMITH%' or PARTY_name like
                    // '%JONES%'), with UPPER around the column when setupcase is "Y".
                    sql.append("(");
                    String query_string = null;
                    if (setupcase.equals("Y")){
                        query_string = "UPPER(ANY_PTY.PARTY_name)" + " " + "like ";
                    } else {
                        query_string = "ANY_PTY.PARTY_name" + " " + "like ";
                    }
                    st_customernum = new StringTokenizer(customerlist , ",");
                    while(st_customernum.hasMoreTokens()){
                        String token = st_customernum.nextToken();
                        // strip the surrounding quotes
                        custnum = token.substring(1, token.length() - 1);
                        // Quotes inside each name are doubled before it goes between the % signs.
                        // Names are not upper-cased here, so with UPPER applied to the column,
                        // matching depends on the case the caller passed.
                        curString = custnum.replaceAll("'", "''");
                        if (single_count > 1) {
                            sql.append(" " + "or" + " ");
                        }
                        sql.append(query_string);
                        sql.append("'" + query_like);
                        sql.append(curString);
                        sql.append(query_like + "'");
                        single_count++;
                    }
                    sql.append(")" + " ");
                }
            // The order property follows straight after the closing parenthesis and space, so it
            // must be valid SQL at that point in the statement.
            sql.append(getSQLProperty("sasaml.314A.order","COR"));
            if(_log.isDebugEnabled())
            	_log.debug(sql);
                ResultSet rs;
	            rs = stmt.executeQuery(sql.toString());
	            while (rs.next()) {
	
	            	AccountContent account= new AccountContent();
	            	account.setAccountNumber(BaseService.trim(rs.getString(1)));
	            	account.setAccountStatus(BaseService.trim(rs.getString(2)));
	            	account.setOpeningDate(rs.getDate(3));
	            	account.setClosingDate(rs.getDate(4));
	            	account.setPrimaryName(BaseService.trim(rs.getString(5)));
	            	account.setPrimarySSN(BaseService.trim(rs.getString(6)));
	            	account.setPrimaryResidenceCountry(BaseService.trim(rs.getString(7)));
	            	account.setPrimaryCitizenshipCountry(BaseService.trim(rs.getString(8)));
	            	account.setAverageBalance(rs.getDouble(9));
	            	account.setNumTransactions(rs.getInt(10));
	            	account.setPrimaryLastName(BaseService.trim(rs.getString(11)));
	            	// Columns 12 and 13 are read only by this version, so the q1 SELECT must
	            	// return at least 13 columns when it is used this way.
	            	account.setRoleDesc(BaseService.trim(rs.getString(12)));
	            	account.setAccountCurrencyCode(BaseService.trim(rs.getString(13)));
	            	accountlist.add(account);
		        }
		         
		        rs.close();
		        				        
		} catch (SQLException e) {
			throw new ServiceException("Error getting Customer List", e);
		} finally {
			returnStatement(stmt);
		    returnConnection(con);
		}
        return accountlist;
    }
    
    /**
     * Parameterized alert query: queryParms and queryParmsNames are parallel arrays.
     * buildWhereClause and setParmsInPreparedStatement must skip exactly the same entries so that
     * the placeholders and bound values stay aligned. The isSAS argument is used here instead of
     * the field.
     */
    public ArrayList getAlertList(ListNavigator nav,
    							  Object[] queryParms,
    							  String[] queryParmsNames,
    							  boolean isSAS) throws ServiceException {
    	String sqlWhere = buildWhereClause(queryParms, queryParmsNames); 
    	Connection con = getConnection();
    	PreparedStatement psQuery = assembleQuery(con, getSQLProperty("sasaml.queryresult.fields"), sqlWhere, nav);
    	// The count query gets a null navigator, so it is built without the sort clause but with
    	// the same tables and WHERE text.
    	PreparedStatement psCount = assembleQuery(con, getSQLProperty("sasaml.queryresult.count"), sqlWhere, null);
    	ArrayList alerts = new ArrayList();
    	try {
    		setParmsInPreparedStatement(psQuery, queryParms);
    		setParmsInPreparedStatement(psCount, queryParms);
    		alerts = runQueries(con, psQuery, psCount, nav, isSAS);
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Query Results", e);
    	} finally {
    		returnStatement(psCount);
    		returnStatement(psQuery);
    		returnConnection(con);
    	}
		return alerts;
    }
    
	/**
	 * Starts from the delete-flag condition, then adds the where.<name> property for each filter
	 * that is present. Empty strings and integers of zero or less are skipped. For example,
	 * {"OPEN", 0, 50} with names {status, riskLow, riskHigh} gives the deleteflag, where.status
	 * and where.riskHigh conditions.
	 */
	private String buildWhereClause(Object[] queryParms, String[] queryParmsNames) throws ServiceException {

		StringBuffer sqlWhere = new StringBuffer(750);
		sqlWhere.append(" WHERE " + getSQLProperty("sasaml.queryresult.deleteflag"));
		String clause = " AND ";
		for (int i = 0; i < queryParms.length; i++) {
			if (_log.isDebugEnabled())
				_log.debug(" " + queryParmsNames[i] + "=" + queryParms[i]);
			// A null entry fails both instanceof tests and falls through to the exception, so
			// callers pass "" or a zero Integer to leave a filter unset.
			if (queryParms[i] instanceof String) {
				if (queryParms[i] == null || ((String) queryParms[i]).length()==0) {
					continue;
				}
				sqlWhere.append(clause + getSQLProperty("sasaml.queryresult.where." + queryParmsNames[i]));
				clause = " AND ";
				continue;
			}
			if (queryParms[i] instanceof Integer) {
				if (((Integer) queryParms[i]).intValue() <= 0) {
					continue;
				}
				sqlWhere.append(clause + getSQLProperty("sasaml.queryresult.where." + queryParmsNames[i]));
				clause = " AND ";
				continue;
			}
			// Only String and Integer are supported; any other type stops the whole query before a
			// statement is prepared.
			throw new ServiceException("Unrecognized query filter parm type " + queryParmsNames[i]);
		}
		return sqlWhere.toString();
	} // buildWhereClause

	/**
	 * Joins the select or count text, the shared table property and the WHERE text. A non-null
	 * navigator marks the data query, which alone gets the sort clause and the debug log line.
	 */
	private PreparedStatement assembleQuery(Connection con, String sql1,
			                                String sqlWhere, ListNavigator nav) throws ServiceException {
	    StringBuffer sql = new StringBuffer(1250);
	    sql.append(sql1);
	    sql.append(" ");
	    sql.append(getSQLProperty("sasaml.queryresult.tables"));
	    sql.append(" ");
	    sql.append(sqlWhere);
	    if (nav != null) { // null if its a count query
	    	sql.append(" order by " + nav.getSortColumn() + " " + nav.getSortOrder());
	    	if (_log.isDebugEnabled())
	    		_log.debug("Query=" + sql);
	    }
	    PreparedStatement ps = prepareStatement(con, sql.toString());
	    return ps;
	}

	/**
	 * Binds values in the same order and with the same skip rules as buildWhereClause, so each
	 * bound value goes to the placeholder of its own condition. For the example {"OPEN", 0, 50},
	 * index 1 gets "OPEN" and index 2 gets 50.
	 */
	private void setParmsInPreparedStatement(PreparedStatement ps, Object[] queryParms) throws SQLException, ServiceException {
		int ndx = 1;
		for (int i = 0; i < queryParms.length; i++) {
			if (queryParms[i] instanceof String) {
				if (queryParms[i] == null || ((String) queryParms[i]).length()==0)
					continue;
				// The string passes through the base service's assureQuotesDoubled with the
				// statement before it is bound; only non-empty strings reach this point.
				ps.setString(ndx, super.assureQuotesDoubled((String) queryParms[i], ps));
				ndx++;
				continue;
			}
			if (queryParms[i] instanceof Integer) {
				int iparm = ((Integer) queryParms[i]).intValue();
				if (iparm <= 0)
					continue;
				ps.setInt(ndx, iparm);
				ndx++;
				continue;
			}
			// This exception is reached only for a type that buildWhereClause would already have
			// rejected, since both methods walk the same array.
			throw new ServiceException("Unrecognized query filter parm type");
		}
		return;
	} // setParmsInPreparedStatement

	/**
	 * Runs the data query and then the count query, stores the total when a count row exists, and
	 * pages the sorted rows through the population service. SQLExceptions are left for
	 * getAlertList to wrap and to clean up after.
	 */
	private ArrayList runQueries(Connection con, PreparedStatement psQuery,
			                     PreparedStatement psCount, ListNavigator nav, boolean isSAS)
			                     throws SQLException, ServiceException {
		ArrayList alerts = null;
        ResultSet rs = null;
        ResultSet rsCount = null;
        rs = psQuery.executeQuery();
        rsCount = psCount.executeQuery();
        if (rsCount.next()) {
        	nav.setTotalRows(rsCount.getInt(1));
        }
        rsCount.close();
        alerts =
    	_alertPopulationService.populateUserAlerts(
    		rs,
    		nav.getStartRow(),
    		nav.getRowsPerPage(),
    		 isSAS);
        rs.close();
        return alerts;
	} // runQueries
}
