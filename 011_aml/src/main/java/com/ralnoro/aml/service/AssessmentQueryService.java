/*
 * Runs the database reads and writes behind assessment lists and assessment ownership. It builds
 * SQL from named properties plus generated filter and ORDER BY text, executes it, and turns the
 * rows into list entries through the population service. The list methods share one path: read the
 * navigator's filter and sort maps, run a count query that sets the navigator's total, and run the
 * list query only if the count returned a row. They then drop entries by triggered risk
 * classification and may sort in memory. getMyAssessments also records each listed assessment's
 * version in the user's version map, and the route and check-in methods read that map, so
 * getMyAssessments must run first for the assessment being acted on. init must be called before
 * any list method, because it creates the population service and reads the database kind and the
 * closed-assessment duration.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AssessmentFilterContent;
import com.ralnoro.aml.content.AssessmentListContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.util.AssessmentComparatorUtil;
import com.ralnoro.aml.service.util.AssessmentListPopulationService;
import com.ralnoro.aml.util.ListNavigator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Description:  This class is responsible for performing the query work for assessments. <br><br>
 */
public class AssessmentQueryService extends BaseService
{
	/**
	 * Built in init from the registered formatting service; every list method hands its result set
	 * to it, so calling a list method before init ends in a NullPointerException on this field.
	 */
	private AssessmentListPopulationService _assessmentPopulationService;
	private Logger _log = Logger.getLogger(AssessmentQueryService.class);
	/**
	 * True when the "sasaml.database.core" property equals SAS in any case; passed through to the
	 * population service on every list call.
	 */
	private boolean isSAS=false;
	/**
	 * Looked up in init; autoCheckinAssessments and activateAssessment use it to write audit
	 * records on the same connection as their update.
	 */
	private AuditTrailService _audit = null;
	private ResourceBundle _appResourcesBundle=null;
	/**
	 * Number of days written into the closed group assessment SQL; set by
	 * setClosedAssessmentsDuration and always above zero once init has completed.
	 */
	private int _closedAssessmentsDurationInDays=0;

	/**
	 * Set _closedAssessmentsDurationInDays based on the application properties value.
	 * @param applicationProperties
	 * @throws ServiceException
	 */
	private void setClosedAssessmentsDuration(Properties applicationProperties) throws ServiceException
	{
		// Reads "sasaml.alerts.closed.duration" and accepts it only if it parses to a whole number
		// above zero. "30" sets 30 days, "0" or "-5" raise the must-be-greater-than-zero error,
		// and "30d" raises the invalid-duration error through the NumberFormatException handler. A
		// null properties object leaves the field at 0.
		if(applicationProperties!=null)
		{
			String daysValue=null;
			try
		    {
				daysValue=trim(applicationProperties.getProperty("sasaml.alerts.closed.duration"));
				_closedAssessmentsDurationInDays=Integer.parseInt(daysValue);
				if(_closedAssessmentsDurationInDays<=0){
					throw new ServiceException("Closed alerts duration must be greater than Zero(0). current value="+daysValue);
				}
			}
			catch(NumberFormatException nfe)
			{
				throw new ServiceException("Invalid closed alerts duration in the configuration file. current value="+daysValue);
			}
		}
	}

	/**
	 * Order matters here: the formatting service must already be registered in
	 * getApplicationServices, and the duration check runs last, so an invalid duration fails init
	 * after the other fields are set.
	 */
	public void init(Properties applicationProperties) throws ServiceException
	{
		// The formatting service is fetched by name and cast, so a differently typed object
		// registered under that name causes a ClassCastException.
		_assessmentPopulationService = new AssessmentListPopulationService((ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService"));

		// equalsIgnoreCase is called on the property value itself, so "sasaml.database.core" must
		// be present in the properties.
		if(applicationProperties.getProperty("sasaml.database.core").equalsIgnoreCase("SAS")) isSAS= true;
		else isSAS= false;

		_audit = (AuditTrailService)getApplicationServices().get("AuditTrailService");
		_appResourcesBundle=ResourceBundle.getBundle("ApplicationResources");
		setClosedAssessmentsDuration(applicationProperties);
	}


	/**
	 * Retrieves all alert for the logged on user and returns them in an ArrayList of AssessmentListContent objects
	 *
	 * @param userLongId
	 * @return ArrayList of Alerts
	 */
	public ArrayList getUserAssessments(String userId, String userLongId, ListNavigator navigator) throws ServiceException
	{
		// Lists the assessments checked out to or owned by userLongId. The count SQL plus filter
		// sets the navigator's total rows. The list SQL, made of two properties with the filter
		// between them, is ordered and handed to the population service with the navigator's start
		// row and rows per page. userId is only passed through to the population service, and a
		// null or empty userLongId is rejected before any connection is taken.
		Connection connection=null;
		PreparedStatement ps=null, ps1=null;
		ResultSet rs=null;
		ResultSet rs1=null;
		ArrayList assessments;
	    boolean sortRiskClassifications=false;
		try
		{
		    if(userLongId==null || userLongId.length()==0){
		    	throw new ServiceException("Error getting assessments for User.  User Name provided is null");
		    }
			assessments = new ArrayList();

			AssessmentFilterContent assessmentFilter = null;
			Map sortMap=navigator.getSortMap();
			assessmentFilter = navigator.getAssessmentFilterMap();

			//create sort clause
			String sortClause=getSortClause(navigator, sortMap);
			String filterClause=getFilterClause(navigator, assessmentFilter,"user");

			connection = getConnection();

			// The filter text goes straight after the count property, so the count uses the same
			// predicates as the list query.
			String countStatement=getSQLProperty("sasaml.userassessments.count")+filterClause;
			ps = prepareStatement(connection, countStatement);
			if(sortClause!=null && !sortClause.equalsIgnoreCase(" "))
				ps1 = prepareStatement(connection, getSQLProperty("sasaml.userassessments.sql") + filterClause + " " + getSQLProperty("sasaml.userassessments2.sql") + " order by " + sortClause);
			else{
				// A sort column containing "triggered_risk" is not sent to the database; the query
				// runs unordered and the flag triggers the in-memory comparator sort after
				// filtering. The check is case-sensitive, so "TRIGGERED_RISK" would go into SQL
				// ORDER BY instead.
				if(navigator.getSortColumn().indexOf("triggered_risk")<0){
					String sql=getSQLProperty("sasaml.userassessments.sql") + filterClause + " " + getSQLProperty("sasaml.userassessments2.sql") + " order by " + sortColumn(navigator.getSortColumn()) + " " + sortOrder(navigator.getSortOrder());
					ps1=prepareStatement(connection, sql);
				}else{
					String sql=getSQLProperty("sasaml.userassessments.sql") + filterClause + " " + getSQLProperty("sasaml.userassessments2.sql");
					ps1=prepareStatement(connection, sql);
					sortRiskClassifications=true;
				}
			}
			if (_log.isDebugEnabled())
			{
				_log.debug("Filter clause is "+filterClause);
			}
			// Both statements bind only the user's long id, at index 1; filter values are written
			// into the SQL text rather than bound.
			ps.setString(1, userLongId);
			ps1.setString(1, userLongId);
			rs=ps.executeQuery();
			// The list query runs only when the count query yields a row. With no row the method
			// returns an empty list and the navigator's total is left as it was.
			if(rs.next()){
				navigator.setTotalRows(rs.getInt(1));
				if (_log.isDebugEnabled())
				{
					_log.debug(new StringBuffer().append("number of assessments for ").append(userLongId).append(" is ").append(navigator.getTotalRows()).toString());
				}

				rs1=ps1.executeQuery();
				//disply the returned alerts - if there are any
				assessments = _assessmentPopulationService.populateCheckedUserAssessments(userLongId, userId, rs1, navigator.getStartRow(), navigator.getRowsPerPage(), isSAS, connection);
			}
			// Runs even when nothing was fetched; on an empty list it simply writes back the
			// unchanged total.
			filterRiskClassifiers(navigator, assessments, assessmentFilter);
			// Set only when no sort map entries existed and the navigator's single sort column
			// names triggered_risk.
			if(sortRiskClassifications){
				Collections.sort(assessments, new AssessmentComparatorUtil());
				// Descending is recognised by the substring "DESC" in the sort order,
				// case-sensitive, so "desc" keeps the comparator's ascending order.
				if(navigator.getSortOrder().indexOf("DESC")>=0)
					Collections.reverse(assessments);
			}
		}
		catch(SQLException e)
		{
			throw new ServiceException("Error getting Assessments for User", e);
		}
		finally
		{
			// Resources are released in reverse order of acquisition, result sets before
			// statements before the connection; each return helper is called even when its
			// argument is still null.
			returnResultSet(rs);
			rs = null;
			returnResultSet(rs1);
			rs1 = null;
			returnStatement(ps);
			ps = null;
			returnStatement(ps1);
			ps1 = null;
			returnConnection(connection);
			connection = null;
		}
		return assessments;
	}

	/**
	 * Function responsible for filtering the assessments based on the user selection
	 * @param navigator
	 * @param assessments
	 * @param filter
	 */
	private void filterRiskClassifiers(ListNavigator navigator, ArrayList assessments, AssessmentFilterContent filter) {

		// Removes in place every entry whose triggered risk classification text does not contain
		// the filter text, and lowers the navigator total by one per removal. With a total of 40
		// and 3 of 10 listed entries not matching, 7 entries remain and the total becomes 37. An
		// empty filter string keeps every entry, since indexOf of "" is 0.
		if(filter==null){
			return;
		}
		String filterRC=filter.getTriggeredRCs();
		if(filterRC==null){
			return;
		}
		int tot=navigator.getTotalRows();
		AssessmentListContent alc;
		// A ListIterator is used so entries can be removed while iterating without a
		// ConcurrentModificationException.
		for(ListIterator it=assessments.listIterator(); it.hasNext();){
			alc=(AssessmentListContent)it.next();
			if(alc.getTriggeredRiskClassifications().indexOf(filterRC)<0){
				tot--;
				it.remove();
			}
		}
		navigator.setTotalRows(tot);
	}

	/**
	 * Function to get the Filter clause for the SQL query used for filtering the assessments
	 * @param navigator
	 * @param filter
	 * @return filterClause (filter clause for sql query)
	 */
	private String getFilterClause(ListNavigator navigator, AssessmentFilterContent filter, String flag) {

		// Returns an empty string or a run of " AND ..." predicates that callers append directly
		// after base SQL, so each base statement must end where another AND condition can follow.
		// Each predicate is the text between a start and an end SQL property, with the user's
		// value in the middle. Text values have every single quote doubled, the SQL literal
		// escaping, so ab'c is written as ab''c. Blank strings are skipped the same way as nulls.
		if(filter==null){
			return "";
		}

		StringBuffer filterClause = new StringBuffer();
		String assessmentId=filter.getAssessmentId();
		if(assessmentId!=null){
			if(!assessmentId.equalsIgnoreCase("")){
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.user.assessmentId.start.sql"));
				filterClause.append(assessmentId.replaceAll("'","''"));
				filterClause.append(getSQLProperty("sasaml.filter.user.assessmentId.end.sql"));
			}
		}

		String partyNumber=filter.getPartyNumber();
		if(partyNumber!=null){
			if(!partyNumber.equalsIgnoreCase("")){
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.user.partyNumber.start.sql"));
				filterClause.append(partyNumber.replaceAll("'","''"));
				filterClause.append(getSQLProperty("sasaml.filter.user.partyNumber.end.sql"));
			}
		}

		String assessmentName=filter.getName();
		if(assessmentName!=null){
			if(!assessmentName.equalsIgnoreCase("")){
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.user.assessmentName.start.sql"));
				filterClause.append(assessmentName.replaceAll("'","''"));
				filterClause.append(getSQLProperty("sasaml.filter.user.assessmentName.end.sql"));
			}
		}

		// Dates are written into the SQL as Date.toString() text between their start and end
		// properties.
		Date startDate=filter.getStartDate();
		Date endDate=filter.getEndDate();
		// A start date alone gives a greater-or-equal predicate. With an end date too, a between
		// predicate is added after it, so both appear. An end date alone gives a less-or-equal
		// predicate.
		if(startDate!=null)
		{
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.ge.start.sql"));
			filterClause.append(startDate);
			filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.ge.end.sql"));
		}

		if(startDate!=null && endDate!=null){
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.between.start.sql"));
			filterClause.append(startDate);
			filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.between.middle.sql"));
			filterClause.append(endDate);
			filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.between.end.sql"));
		}else{
			if(endDate!=null){
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.le.start.sql"));
				filterClause.append(endDate);
				filterClause.append(getSQLProperty("sasaml.filter.user.assessmentCreateDate.le.end.sql"));
			}
		}

		String proposedRC=filter.getProposedRC();
		if(proposedRC!=null){
			if(!proposedRC.equalsIgnoreCase("")){
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.user.proposedRC.start.sql"));
				filterClause.append(proposedRC.replaceAll("'","''"));
				filterClause.append(getSQLProperty("sasaml.filter.user.proposedRC.end.sql"));
			}
		}

		String currentRC=filter.getCurrentRC();
		if(currentRC!=null){
			if(!currentRC.equalsIgnoreCase("")){
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.user.currentRC.start.sql"));
				filterClause.append(currentRC.replaceAll("'","''"));
				filterClause.append(getSQLProperty("sasaml.filter.user.currentRC.end.sql"));
			}
		}

		// Availability is read only when the array is non-null and its first element is non-empty.
		// For the "user" flag only the first element counts: "-1" adds "=-1" and anything else
		// adds ">=0". For any other flag every element becomes an OR term inside parentheses, so
		// {"Available","12"} yields " AND (<start>=-1 OR <start>=12)". "Available" in any case
		// maps to -1; other values go through Long.parseLong after trimming, so a non-numeric
		// entry throws NumberFormatException.
		String[] availability=filter.getAvailability();
		if(availability!=null){
			if(!availability[0].equals("")){
				if(!flag.equalsIgnoreCase("user")){
					for(int i=0;i<availability.length;i++){
						if(i==0)
						filterClause.append(" AND (");
						else
							filterClause.append(" OR ");

						// The group start property is used for every flag value other than "user",
						// not only for "group".
						filterClause.append(getSQLProperty("sasaml.filter." + "group" + ".assessmentAvailability.start.sql"));
						filterClause.append("=");
						if(availability[i].equalsIgnoreCase("Available")){
							filterClause.append("-1");
						}else
							filterClause.append(Long.parseLong(availability[i].trim()));
						filterClause.append("");
					}
					filterClause.append(")");
				}else{
					filterClause.append(" AND ");
					filterClause.append(getSQLProperty("sasaml.filter.user.assessmentAvailability.start.sql"));
					if(availability[0].equals("-1")){
						filterClause.append("=-1");
					}else{
						filterClause.append(">=0");
					}
				}
			}
		}

		if(filterClause.length()==0){
			return "";
		}

		return filterClause.toString();
	}

	/**
	 * Retrieves all alert for the logged on user and returns them in an ArrayList of AssessmentListContent objects
	 *
	 * @param userContent
	 * @return ArrayList of Alerts
	 */
	public ArrayList getMyAssessments(UserContent userContent, ListNavigator navigator) throws ServiceException
	{
		// Follows the same listing path as getUserAssessments, but the ids come from userContent.
		// After sorting, the full result set is replayed to rebuild the user's assessment version
		// map.
		Connection connection=null;
		PreparedStatement ps=null, ps1=null;
		ResultSet rs=null;
		ResultSet rs1=null;
		ArrayList assessments;
		// Gives the decimal text of the numeric user id, so 42 becomes "42".
		String userId=(new StringBuffer()).append("").append(userContent.getUserId()).toString();
		String userLongId=userContent.getUserLongId();
	    boolean sortRiskClassifications=false;

		try
		{
		    if(userLongId==null || userLongId.length()==0){
		    	throw new ServiceException("Error getting alerts for User.  User Name provided is null");
		    }
			assessments = new ArrayList();

			AssessmentFilterContent assessmentFilter = null;

			Map sortMap=navigator.getSortMap();

			assessmentFilter = navigator.getAssessmentFilterMap();

			//create sort clause
			String sortClause=getSortClause(navigator, sortMap);
			String filterClause=getFilterClause(navigator, assessmentFilter,"user");

			connection = getConnection();

			String countStatement=getSQLProperty("sasaml.userassessments.count")+filterClause;

			String userAssessmentsSql=null;
			ps = prepareStatement(connection, countStatement);
			if(sortClause!=null && !sortClause.equalsIgnoreCase(" "))
				userAssessmentsSql=getSQLProperty("sasaml.userassessments.sql") + filterClause + " " + getSQLProperty("sasaml.userassessments2.sql") + " order by " + sortClause;
			else{
				if(navigator.getSortColumn().indexOf("triggered_risk")<0){
					userAssessmentsSql=getSQLProperty("sasaml.userassessments.sql") + filterClause + " " + getSQLProperty("sasaml.userassessments2.sql") + " order by " + sortColumn(navigator.getSortColumn()) + " " + sortOrder(navigator.getSortOrder());
				}else{
					userAssessmentsSql=getSQLProperty("sasaml.userassessments.sql") + filterClause + " " + getSQLProperty("sasaml.userassessments2.sql");
					sortRiskClassifications=true;
				}
			}
			// The statement is prepared once the SQL text is final, for all three ordering cases.
			ps1 = prepareStatement(connection, userAssessmentsSql);

			ps.setString(1, userLongId);
			ps1.setString(1, userLongId);
			rs=ps.executeQuery();
			if(rs.next()){
				navigator.setTotalRows(rs.getInt(1));
				if (_log.isDebugEnabled())
				{
					_log.debug(new StringBuffer().append("number of alerts for ").append(userLongId).append(" is ").append(navigator.getTotalRows()).toString());
					_log.debug(new StringBuffer().append("Filter clause is ").append(filterClause).toString());
				}

				rs1=ps1.executeQuery();
				//disply the returned alerts - if there are any
				assessments = _assessmentPopulationService.populateCheckedUserAssessments(userLongId, userId, rs1, navigator.getStartRow(), navigator.getRowsPerPage(), isSAS, connection);
			}
			filterRiskClassifiers(navigator, assessments, assessmentFilter);
			if(sortRiskClassifications){
				Collections.sort(assessments, new AssessmentComparatorUtil());
				if(navigator.getSortOrder().indexOf("DESC")>=0)
					Collections.reverse(assessments);
			}

			// Runs after the list has been built from rs1 and rewinds rs1, so every row the list
			// query returned goes into the version map, whatever the population service kept. A
			// ServiceException for a duplicate id passes straight out, since only SQLException is
			// caught here.
			logMyAssessmentsVersion(userContent.getMyAssessmentsVersion(), rs1);
		}
		catch(SQLException e)
		{
			throw new ServiceException("Error getting Assessments for User", e);
		}
		finally
		{
			returnResultSet(rs);
			rs = null;
			returnResultSet(rs1);
			rs1 = null;
			returnStatement(ps);
			ps = null;
			returnStatement(ps1);
			ps1 = null;
			returnConnection(connection);
			connection = null;
		}
		return assessments;
	}

	/**
	 * Function to create a sort clause for the SQL
	 * @param navigator
	 * @param sortMap
	 * @return
	 */
	private String getSortClause(ListNavigator navigator, Map sortMap) {

		// Joins every key of the sort map into "column order" pairs separated by commas, in the
		// map's key-set iteration order, so {"name":"ASC","created":"DESC"} can give "name ASC,
		// created DESC". Each column and order passes through the validators, so one bad entry
		// aborts the whole query with IllegalArgumentException. A null map gives null and an empty
		// map a single space, which callers treat alike.
		if(sortMap==null){
			return null;
		}

		Set sortColumns=sortMap.keySet();
		Iterator sortColumnsIt=sortColumns.iterator();
		Object currentSortColumn;
		StringBuffer sortClause=new StringBuffer();
		int i=0;
		while(sortColumnsIt.hasNext()){
			if(i>0)
				sortClause.append(", ");
			currentSortColumn=sortColumnsIt.next();
			sortClause.append(sortColumn((String)currentSortColumn));
			sortClause.append(" ");
			sortClause.append(sortOrder(sortMap.get(currentSortColumn)));
			i++;
		}

		if(sortClause.length()==0){
			return " ";
  	    }
		return sortClause.toString();
	}

	/**
	 * Accepts only identifier-like text: a letter or underscore first, then letters, digits,
	 * underscores, dots, dollar signs or hashes. "a.risk_id" passes, while "risk id", "1col" or
	 * null throws IllegalArgumentException, which is unchecked and is not wrapped in a
	 * ServiceException by the callers.
	 */
	private String sortColumn(String column) {
		if(column==null || !column.matches("[A-Za-z_][A-Za-z0-9_.$#]*")){
			throw new IllegalArgumentException("Invalid sort column: "+column);
		}
		return column;
	}

	/**
	 * Returns the trimmed order text with its case kept, or an empty string for null, in which
	 * case ORDER BY uses the SQL default of ascending. Anything other than blank, ASC or DESC in
	 * any case throws IllegalArgumentException.
	 */
	private String sortOrder(Object order) {
		String value=(order==null)? "" : order.toString().trim();
		if(value.length()>0 && !value.equalsIgnoreCase("ASC") && !value.equalsIgnoreCase("DESC")){
			throw new IllegalArgumentException("Invalid sort order: "+value);
		}
		return value;
	}

	/**
	 * This method sets the assessment version number of user's checked-out assessments
	 * @param assessmentVersion
	 * @param rs1
	 * @throws ServiceException
	 */
	private void logMyAssessmentsVersion(HashMap assessmentVersion, ResultSet rs1) throws ServiceException
	{
		// Rebuilds the caller's map from scratch: it rewinds the result set, clears the map, and
		// stores each row's risk_assessment_id and version_number as decimal strings, so id 1001
		// with version 3 is stored as "1001" mapping to "3". beforeFirst needs a scrollable result
		// set; under JDBC a forward-only one throws SQLException, which is reported here as the
		// logging error. The same id on two rows raises a ServiceException and leaves the map
		// partly filled.
		try{
			rs1.beforeFirst();
			assessmentVersion.clear();
			String assessmentID, assessmentVersionNumber;
			while(rs1.next()){
				assessmentID=(new StringBuffer()).append("").append(rs1.getLong("risk_assessment_id")).toString();
				assessmentVersionNumber=(new StringBuffer()).append("").append(rs1.getInt("version_number")).toString();
				if(!assessmentVersion.containsKey(assessmentID)){
					assessmentVersion.put(assessmentID, assessmentVersionNumber);
				}else{
					throw new ServiceException("There are some duplicate alerts in user's checked-out alerts");
				}
			}
		}
		catch(SQLException e){
			ServiceException ServiceException=new ServiceException("Error logging the alert version number of user's checked-out alerts");
			_log.error(ServiceException.getMessage(), e);
			throw ServiceException;
		}
	}

	/**
	 * Lists the assessments of the group named by userLongId, using the group filter and sort
	 * maps. The filter is built with the "group" flag, so availability entries become an OR list.
	 * Both group SQL properties are checked before the filter is appended, because concatenating a
	 * null property would give SQL text starting with "null".
	 */
	public ArrayList getGroupAssessments(String userLongId, ListNavigator navigator) throws ServiceException
	{
		Connection connection = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		StringBuffer query=null;
		ArrayList assessments;
		AssessmentFilterContent assessmentFilter = null;
		boolean sortRiskClassifications=false;

		try
		{
			if(userLongId==null || userLongId.length()==0){
		    	throw new ServiceException("Error getting group alerts.  Invalid group name.");
		    }
			assessments = new ArrayList();

			String countStatement, groupAssessmentsSql;

			Map sortMap=navigator.getGroupSortMap();

			assessmentFilter = navigator.getAssessmentGroupFilterMap();

			// create sort clause
            String sortClause=getSortClause(navigator, sortMap);
            String filterClause=getFilterClause(navigator, assessmentFilter,"group");

			countStatement=getSQLProperty("sasaml.groupalerts.count.sql");
			groupAssessmentsSql=getSQLProperty("sasaml.groupalerts.sql");

			if(countStatement==null || groupAssessmentsSql==null)
				throw new ServiceException("SQL for Group Alerts or Group Alerts Count is missing(sasaml.groupalerts.sql/sasaml.groupalerts.count.sql).");

			countStatement=countStatement + filterClause;
			groupAssessmentsSql=groupAssessmentsSql + filterClause;

			query=new StringBuffer(groupAssessmentsSql);
			if(sortClause!=null && !sortClause.equalsIgnoreCase(" ")){
				query.append(" order by ");
				query.append(sortClause);
            }else if(navigator.getSortColumn().indexOf("TRIGGERED_RISK")<0){
            	query.append(" order by ");
            	query.append(sortColumn(navigator.getSortColumn()));
            	query.append(" ");
                query.append(sortOrder(navigator.getSortOrder()));
			}else{
				sortRiskClassifications=true;
			}
			if (_log.isDebugEnabled())
			{
				_log.debug(new StringBuffer().append("Group alerts count sql == ").append(countStatement).append(". Group Name: ").append(userLongId).toString());
				_log.debug(new StringBuffer().append("Group alerts sql == ").append(query.toString()).append(". Group Name: ").append(userLongId).toString());
			}

			connection = getConnection();
			ps = prepareStatement(connection, countStatement);
			ps.setString(1, userLongId);
			rs = ps.executeQuery();
			if(rs.next()){
				navigator.setTotalRows(rs.getInt(1));
				// The count result set and statement are released and nulled before ps is reused
				// for the list query, so the finally block has only one pair left to release.
				returnResultSet(rs);
				rs=null;
				returnStatement(ps);
				ps=null;
				ps = prepareStatement(connection, query.toString());
				ps.setString(1, userLongId);
				rs = ps.executeQuery();

				// The group population call takes no connection, whereas the user lists pass
				// theirs.
				assessments = _assessmentPopulationService.populateGroupAssessments(rs, userLongId, navigator.getStartRow(), navigator.getRowsPerPage(), isSAS);
			}
			filterRiskClassifiers(navigator, assessments, assessmentFilter);
			if(sortRiskClassifications){
				Collections.sort(assessments, new AssessmentComparatorUtil());
				if(navigator.getSortOrder().indexOf("DESC")>=0)
					Collections.reverse(assessments);
			}
		}
		catch(SQLException e)
		{
			throw new ServiceException("Error getting Group Alerts", e);
		}
		finally
		{
			returnResultSet(rs);
			rs = null;
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
		return assessments;
	}

	/**
	 * Returns the active or closed group assessments, depending on the given flag.
	 * @param userLongId
	 * @param navigator
	 * @param userContent
	 * @param flag
	 * @return assessments
	 * @throws ServiceException
	 */
	public ArrayList getGroupAssessments(String userLongId, ListNavigator navigator, UserContent userContent, String flag) throws ServiceException
	{
		// Dispatches on the exact, case-sensitive status code: "ACT" goes to the active list and
		// "CLS" to the closed list. Any other value, such as "act", raises a ServiceException.
		if(flag.equals("ACT")){
			return getActiveGroupAssessments(userLongId, navigator, userContent);
		}else if(flag.equals("CLS")){
			return getClosedGroupAssessments(userLongId, navigator, userContent, flag);
		}else{
			throw new ServiceException("Invalid alert status for group alerts.");
		}
	}

	/**
	 * Lists active assessments visible to the logged-on user through a group. The count SQL and
	 * the list SQL are each assembled from several properties, with the employee id list and the
	 * filter text spliced in. Both are stored on userContent before being read back, and the
	 * in-memory triggered-risk sort runs after the connection is released.
	 */
	public ArrayList getActiveGroupAssessments(String userLongId, ListNavigator navigator, UserContent userContent) throws ServiceException
	{
		Connection connection = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		StringBuffer query=null;
		ArrayList assessments;
		AssessmentFilterContent assessmentFilter = null;
		boolean sortRiskClassifications=false;

		try
		{
			if(userLongId==null || userLongId.length()==0){
		    	throw new ServiceException("Error getting alerts for User.  Invalid User Name.");
		    }
			assessments = new ArrayList();
			String groupAssessmentsSql_Start=null;
			String groupAssessmentsCountSql_Start=null;

			assessmentFilter = navigator.getAssessmentGroupFilterMap();
			String filterClause=getFilterClause(navigator, assessmentFilter,"group");

			// With no employee list, "-2" is inserted where the id list goes, so the SQL text
			// stays complete.
			String employeeListCSV = userContent.getEmployeeListCSV();
			if (employeeListCSV==null){
				employeeListCSV = "-2";
			}

			// The filter text appears twice, after q2 and after q3, so both parts of each
			// statement receive the same predicates. The count version ends with q4, while the
			// list version ends after the second filter, ready for an ORDER BY.
			groupAssessmentsCountSql_Start=getSQLProperty("sasaml.usergroupassessments.count.q1.sql")+employeeListCSV
					+getSQLProperty("sasaml.usergroupassessments.count.q2.sql")+filterClause
					+" "+getSQLProperty("sasaml.usergroupassessments.count.q3.sql")+" "+filterClause
					+getSQLProperty("sasaml.usergroupassessments.count.q4.sql");

			groupAssessmentsSql_Start=getSQLProperty("sasaml.usergroupassessments.q1.sql")+employeeListCSV
					+getSQLProperty("sasaml.usergroupassessments.q2.sql")+filterClause
					+" "+getSQLProperty("sasaml.usergroupassessments.q3.sql")+" "+filterClause;

			userContent.setGroupAssessmentsCountSql(groupAssessmentsCountSql_Start);
			userContent.setGroupAssessmentsSql(groupAssessmentsSql_Start);
			// create sort clause
            String sortClause=getSortClause(navigator, navigator.getGroupSortMap());
            // The base list SQL is read back from userContent, so what was stored there is exactly
            // what gets ordered and executed.
            query=new StringBuffer(userContent.getGroupAssessmentsSql());
			if(sortClause!=null && !sortClause.equalsIgnoreCase(" ")){
				query.append(" order by ");
				query.append(sortClause);
            }else if(navigator.getSortColumn().indexOf("triggered_risk")<0){
            	query.append(" order by ");
            	query.append(sortColumn(navigator.getSortColumn()));
            	query.append(" ");
                query.append(sortOrder(navigator.getSortOrder()));
			}else{
				sortRiskClassifications=true;
			}

			long logonUserId=userContent.getUserId();
			if (_log.isDebugEnabled())
			{
			_log.debug(new StringBuffer().append("User's Group alerts count sql == ").append(userContent.getGroupAssessmentsCountSql()).append(". User ID: ").append(logonUserId).toString());
			_log.debug(new StringBuffer().append("User's Group alerts sql == ").append(query.toString()).append(". User ID: ").append(logonUserId).toString());
			}
			connection = getConnection();
			ps = prepareStatement(connection, userContent.getGroupAssessmentsCountSql());
			// Both statements bind the logged-on user's numeric id at indexes 1 and 2.
			ps.setLong(1, logonUserId);
			ps.setLong(2, logonUserId);
			rs = ps.executeQuery();
			if(rs.next()){
				navigator.setTotalRows(rs.getInt(1));
				returnResultSet(rs);
				rs=null;
				returnStatement(ps);
				ps=null;
				ps = prepareStatement(connection, query.toString());
				ps.setLong(1, logonUserId);
				ps.setLong(2, logonUserId);
				rs = ps.executeQuery();
				assessments = _assessmentPopulationService.populateGroupAssessments(rs, userLongId, navigator.getStartRow(), navigator.getRowsPerPage(), isSAS);

				// Filtering by triggered risk classification runs here only when the count
				// returned a row, unlike the other list methods.
				filterRiskClassifiers(navigator, assessments, assessmentFilter);
			}
		}
		catch(SQLException e)
		{
			throw new ServiceException("Error getting User's Group Assessments", e);
		}
		finally
		{
			returnResultSet(rs);
			rs = null;
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
		// Runs outside the try, so the sort happens after resources are returned; the list is
		// still empty if the count returned no row.
		if(sortRiskClassifications){
			Collections.sort(assessments, new AssessmentComparatorUtil());
			if(navigator.getSortOrder().indexOf("DESC")>=0)
				Collections.reverse(assessments);
		}
		return assessments;
	}

	/**
	 * This function returns the closed assessments for a user
	 * @param userLongId
	 * @param navigator
	 * @param userContent
	 * @param flag
	 * @return
	 * @throws ServiceException
	 */
	public ArrayList getClosedGroupAssessments(String userLongId, ListNavigator navigator, UserContent userContent, String flag) throws ServiceException
	{
		// Lists closed group assessments for the logged-on user and their employee list within the
		// configured number of days. Only the flag "CLS" loads the closed filter map, the closed
		// sort map and the duration. With any other flag the filter is empty, the sort falls back
		// to the navigator column, and 0 is written as the duration. The flag itself is bound at
		// indexes 1 and 2 of both statements.
		Connection connection = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		ArrayList assessments;

		try
		{
			if(userLongId==null || userLongId.length()==0){
		    	throw new ServiceException("Error getting assessments(Closed) for User.  Invalid User Name.");
		    }
			AssessmentFilterContent assessmentFilter = null;
			Map sortMap=null;
			int duration=0;
			if(flag.equals("CLS")){
				assessmentFilter = navigator.getAssessmentGroupClosedFilterMap();
				sortMap=navigator.getGroupClosedSortMap();
				duration=_closedAssessmentsDurationInDays;
			}
			String filterClause=getFilterClause(navigator, assessmentFilter,"group");

			assessments = new ArrayList();

			// The id list always starts with the user's own id; for user 7 with employees "3,5" it
			// becomes "( 7,3,5)".
			String userIds=(new StringBuffer()).append("").append(userContent.getUserId()).toString();
			if(userContent.getEmployeeListCSV()!=null){
				userIds=userIds+","+userContent.getEmployeeListCSV();
			}

			// The count SQL closes its subquery with ")" after the filter; a non-blank label
			// property is then appended after that parenthesis, separated by a space.
			String countStatement=getSQLProperty("sasaml.userGroupClosedAssessments.count.q1.sql")+duration
			+getSQLProperty("sasaml.userGroupClosedAssessments.count.q2.sql")+"( "+userIds+")"+filterClause+")";

			String label=getSQLProperty("sasaml.userGroupClosedAssessments.count.labelForSubQuery.sql");
			if(label!=null && !label.trim().equals(""))
				countStatement=countStatement+" "+label;

			// The list SQL has the same shape as the count SQL without the closing parenthesis and
			// label, and ends with " order by ".
			String groupClosedAssessmentsSql=getSQLProperty("sasaml.userGroupClosedAssessments.q1.sql")+duration
			+getSQLProperty("sasaml.userGroupClosedAssessments.q2.sql")+"( "+userIds+")"+filterClause
			+" order by ";

            String sortClause=getSortClause(navigator, sortMap);
            // This path always ends in an SQL ORDER BY; there is no in-memory triggered-risk sort
            // here.
            groupClosedAssessmentsSql+=(sortClause!=null && !sortClause.equalsIgnoreCase(" "))? sortClause : sortColumn(navigator.getSortColumn()) + " " + sortOrder(navigator.getSortOrder());

            long logonUserId=userContent.getUserId();
            if (_log.isDebugEnabled())
            {
            	_log.debug(new StringBuffer().append("User's Group closed assessments count sql == ").append(countStatement).append(". Alert Status: ").append(flag).append(". User ID: ").append(logonUserId).toString());
				_log.debug(new StringBuffer().append("User's Group closed sql == ").append(groupClosedAssessmentsSql).append(". Alert Status: ").append(flag).append(". User ID: ").append(logonUserId).toString());
            }

            connection = getConnection();
            ps = prepareStatement(connection, countStatement);
            ps.setString(1, flag);
            ps.setString(2, flag);
            rs = ps.executeQuery();
            if(rs.next()){
            	navigator.setTotalRows(rs.getInt(1));
            	returnResultSet(rs);
            	rs=null;
            	returnStatement(ps);
            	ps=null;

            	ps = prepareStatement(connection, groupClosedAssessmentsSql);
            	ps.setString(1, flag);
            	ps.setString(2, flag);
            	rs = ps.executeQuery();
            	assessments = _assessmentPopulationService.populateGroupAssessments(rs, userLongId,navigator.getStartRow(), navigator.getRowsPerPage(), isSAS);
            }
		}
		catch(SQLException e)
		{
			throw new ServiceException("Error getting User's Group Closed Assessments", e);
		}
		finally
		{
			returnResultSet(rs);
			rs = null;
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
		return assessments;
	}

	/**
	 * Routes an assessment to another user, checking the assessment version known to the current user
	 *
	 * @param newOwnerUserLongId
	 * @param assessmentId
	 * @param userContent
	 * @return boolean was the assessment routed?
	 */
	public boolean routeAssessmentToUser(String newOwnerUserLongId, String assessmentId, UserContent userContent) throws ServiceException
	{
		// Routes the assessment with a version check, taking the version from the user's version
		// map filled by getMyAssessments. A missing entry reaches Integer.parseInt as null and,
		// like a non-numeric id, becomes a ServiceException through the NumberFormatException
		// handler. A version of 0 or less is rejected before the update runs.
		Connection connection = null;
		PreparedStatement ps = null;
		int updCount = -1;
		try
		{
			connection = getConnection();
			ps = prepareStatement(connection, getSQLProperty("sasaml.routeassessmenttouser.sql"));

			int assessmentVersion=Integer.parseInt((String)userContent.getMyAssessmentsVersion().get(assessmentId));
			if(assessmentVersion <= 0){
				throw new ServiceException("Error routing assessment to user. Assessment ID: "+assessmentId+". Invalid Assessment & Assessment Version.");
			}

			// Parameters are the new owner, the numeric assessment id, the version recorded when
			// the user's list was loaded, and the acting user's id, in that order.
			ps.setString(1, newOwnerUserLongId);
			ps.setLong(2, Long.parseLong(assessmentId));
			ps.setInt(3, assessmentVersion);
			ps.setLong(4, userContent.getUserId());
			updCount = ps.executeUpdate();

			// Exactly one updated row commits; zero or several rows roll back and return false,
			// leaving the assessment unchanged.
			if(updCount==1)
			{
				connection.commit();
				return true;
			}
			else
			{
				connection.rollback();
				return false;
			}
		}
		catch(NumberFormatException nfe)
		{
			throw new ServiceException("Error routing assessment to user. Assessment ID: "+ assessmentId+". ", nfe);
		}
		catch(SQLException e)
		{
			// A failure of the rollback itself is swallowed, so the original SQLException is the
			// one reported.
			try
			{
				connection.rollback();
			}
			catch(SQLException se1)
			{ /* ignore this one */ }
			throw new ServiceException("Error routing assessment to user. Assessment ID: "+ assessmentId+". ", e);
		}
		finally
		{
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
	}

	/**
	 * Follows the same version-checked flow as routeAssessmentToUser, with the group id bound
	 * first and the statement taken from "sasaml.routeassessmenttogroup.sql".
	 */
	public boolean routeAssessmentToGroup(String groupId, String assessmentId, UserContent userContent) throws ServiceException
	{
		Connection connection = null;
		PreparedStatement ps = null;
		int updCount = -1;
		try
		{
			connection = getConnection();
			ps = prepareStatement(connection, getSQLProperty("sasaml.routeassessmenttogroup.sql"));

			int assessmentVersion=Integer.parseInt((String)userContent.getMyAssessmentsVersion().get(assessmentId));
			if(assessmentVersion <= 0){
				throw new ServiceException("Error routing assessment to group. Assessment ID: "+assessmentId+". Invalid Assessment & Assessment Version.");
			}

			ps.setString(1, groupId);
			ps.setLong(2, Long.parseLong(assessmentId));
			ps.setInt(3, assessmentVersion);
			ps.setLong(4, userContent.getUserId());
			updCount = ps.executeUpdate();

			if(updCount==1)
			{
				connection.commit();
				return true;
			}
			else
			{
				connection.rollback();
				return false;
			}
		}
		catch(NumberFormatException nfe)
		{
			throw new ServiceException("Error routing assessment to group. Assessment ID: "+ assessmentId+". ", nfe);
		}
		catch(SQLException e)
		{
			try
			{
				connection.rollback();
			}
			catch(SQLException se1)
			{ /* ignore this one */ }
			throw new ServiceException("Error routing assessment to group. Assessment ID: "+ assessmentId+". ", e);
		}
		finally
		{
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
	}

	/**
	 * Returns the user's checked-out assessments to the given group and audits each returned assessment.
	 *
	 * @param connection
	 * @param userContentUserLongId
	 * @param userContentUserId
	 * @param GroupContentGroupId
	 * @param auditComment
	 */
	public void autoCheckinAssessments(Connection connection, String userContentUserLongId, String userContentUserId, String GroupContentGroupId, String auditComment) throws ServiceException
	{
		// Works inside the caller's transaction: it uses the given connection and neither commits
		// nor returns it, so the caller decides whether the check-ins and audit rows persist. Both
		// ids must be non-empty numeric text. A null or empty id raises a ServiceException, and
		// non-numeric text throws NumberFormatException, which is not caught here.
		PreparedStatement ps = null;
		PreparedStatement ps_UA=null;
		ResultSet rs=null;
		long userId=-1, groupId=-1;
		try
		{
			if(userContentUserId!=null && userContentUserId.length()>0){
				userId=Long.parseLong(userContentUserId);
			}
			else{
				throw new ServiceException("Auto-Checkin Failed. Invalid User ID. User's checked-out risk assessments could not be returned to the group. UserID="+userContentUserId);
			}
			if(GroupContentGroupId!=null && GroupContentGroupId.length()>0){
				groupId=Long.parseLong(GroupContentGroupId);
			}
			else{
				throw new ServiceException("Auto-Checkin Failed. Invalid Group ID. User's checked-out risk assessments could not be returned to the group. GroupID="+GroupContentGroupId);
			}

			if(connection!=null)
			{
				ps = prepareStatement(connection, getSQLProperty("sasaml.userAssessments.fromAGroup.sql"));
				ps_UA=prepareStatement(connection, getSQLProperty("sasaml.userAssessments.fromAGroup.autoCheckin.sql"));

				ps.setLong(1,userId);
				ps.setLong(2,groupId);

				rs=ps.executeQuery();
				String comment=auditComment;

				// Each of the user's assessments in the group is updated on its own, and an audit
				// record with code "CIA" is written only when that update changed exactly one row.
				while(rs.next()){
					ps_UA.setLong(1, userId);
					ps_UA.setLong(2,groupId);
					ps_UA.setLong(3, rs.getLong("risk_assessment_id"));
					if(ps_UA.executeUpdate()==1)
						_audit.track("assessment", connection, rs.getString("RISK_ASSESSMENT_ID"), "CIA", comment, userContentUserLongId);
				}
			}
			else
			{
				throw new ServiceException("Auto-Checkin Failed. Invalid database connection. Users checked-out alerts could not be returned to the group. GroupID="+GroupContentGroupId+". UserID="+userContentUserId+".");
			}
		}
		catch(SQLException e)
		{
			throw new ServiceException("Auto-Checkin Failed. Error returning checked-out risk assessments to the group. UserID="+userContentUserId+". GroupID="+GroupContentGroupId+". ", e);
		}
		finally
		{
			returnResultSet(rs);
			rs=null;
			returnStatement(ps);
			ps = null;
			returnStatement(ps_UA);
			ps_UA = null;
		}
	}

	/**
	 * Resolves who holds the assessment. With owner "-1" the visibility value is returned, with
	 * visibility "-1" the owner is returned, and when both are set the visibility wins. For
	 * visibility "17" and owner "-1" the result is "17"; for "-1" and "u42" it is "u42". If
	 * several rows come back the last one decides, and with no rows the result is null.
	 */
	public String getAssessmentOwner(String assessmentId) throws ServiceException{
		PreparedStatement innerF = null;
		ResultSet rs = null;
		Connection connection = getConnection();
		String currentOwner= "";
	    String owner = null;
		String noOwner="-1";
		String noGroup="-1";
		String visibility=null;
		innerF = prepareStatement(connection, getSQLProperty("sasaml.getowner.sql"));
		try
		{
			innerF.setString(1, assessmentId);
			rs = innerF.executeQuery();
			while (rs.next()) {
				visibility=rs.getString(1);
				currentOwner= rs.getString(2);
			if(currentOwner.equals(noOwner)){
				owner=visibility;
			}else if (visibility.equals(noGroup)){
				owner=currentOwner;
			}else
				owner=visibility;
			}
			rs.close();
		}
		catch (SQLException se)
		{
			throw new ServiceException("Error getting New Alerts", se);
		}
		finally
		{
			returnStatement(innerF);
			innerF = null;
			returnConnection(connection);
		}
		return owner;
	}

	/**
	 * Checks an assessment back in, provided the version known to the user is still current
	 *
	 * @param assessmentId
	 * @param userContent
	 * @return boolean was the assessment checked in?
	 */
	public boolean checkInAssessment(String assessmentId, UserContent userContent) throws ServiceException
	{

		// Checks the assessment back in under the same rules as routing. A missing or non-numeric
		// version becomes a ServiceException, a version of 0 or less is rejected, and only a
		// single updated row is committed.
		Connection connection = getConnection();
		PreparedStatement ps = prepareStatement(connection, getSQLProperty("sasaml.checkinassessment.sql"));
		try
		{
			int assessmentVersion=Integer.parseInt((String)userContent.getMyAssessmentsVersion().get(assessmentId));
			if(assessmentVersion <= 0){
				throw new ServiceException("Error in checkInAlert method. Alert ID: "+assessmentId+". Invalid Alert & Alert Version.");
			}

			// Unlike routing, the assessment id is bound as a string, so it is not parsed here.
			ps.setString(1, assessmentId);
			ps.setInt(2, assessmentVersion);
			ps.setLong(3,userContent.getUserId());

			int u = ps.executeUpdate();
			if(u==1)
			{
				connection.commit();
				return true;
			}
			else
			{
				connection.rollback();
				return false;
			}
		}
		catch(NumberFormatException nfe)
		{
			throw new ServiceException("Error in checkInAlert method. Alert ID: "+ assessmentId+". ", nfe);
		}
		catch(SQLException e)
		{
			try
			{
				connection.rollback();
			}
			catch(SQLException se1)
			{ /* ignore this one */ }
			throw new ServiceException("Error in checkInAlert method. Alert ID: "+ assessmentId+". ", e);
		}
		finally
		{
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
		}
	}

	/**
	 * Checks an assessment out to the given user
	 *
	 * @param userLongId
	 * @param assessmentId
	 * @param userContent
	 * @return boolean was the assessment checked out?
	 */
	public boolean checkOutAssessment(String userLongId, String assessmentId, UserContent userContent) throws ServiceException
	{
		// Checks out the assessment for userLongId, restricted by a parenthesised id list appended
		// to the SQL property plus one closing parenthesis. User "7" with employees "3,5" gives "
		// (7,3,5))". The property text must leave a parenthesis open at its end for this to form
		// complete SQL, and only a single updated row is committed.
		Connection connection = getConnection();
		PreparedStatement ps = null;
		String checkOutSql=null;

		try
		{
			String groupList=null;
			if(userContent.getEmployeeListCSV()!=null){
				groupList="("+userLongId+","+userContent.getEmployeeListCSV()+")";
			}
			else{
				groupList="("+userLongId+")";
			}
			checkOutSql=getSQLProperty("sasaml.checkoutassessment.sql") + " "+ groupList + ")";

			ps = prepareStatement(connection, checkOutSql);
			if (_log.isDebugEnabled())
			{
			_log.debug(new StringBuffer().append("Checkout Alert Sql: ").append(checkOutSql).toString());
			}
			ps.setString(1, userLongId);
			ps.setString(2, assessmentId);
			int u = ps.executeUpdate();
			if(u==1)
			{
				connection.commit();
				return true;
			}
			else
			{
				connection.rollback();
				return false;
			}
		}
		catch(SQLException e)
		{
			try
			{
				connection.rollback();
			}
			catch(SQLException se1)
			{ /* ignore this one */ }
			throw new ServiceException("Error in checkOutAlert method. Alert ID: "+ assessmentId+". ", e);
		}
		finally
		{
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
		}
	}

	/**
	 * Changes the status of a alert to UNS/REO and logs that the user "performed" the status change
	 *
	 * @param assessmentId
	 * @param alertStatus
	 * @param userContent
	 * @return boolean was a status change made?
	 */
	public boolean activateAssessment(String assessmentId, String alertStatus, UserContent userContent) throws ServiceException
	{
		// Reopens an assessment: "SUP" is audited as "UNS" and "CLS" as "REO", and any other
		// status is logged and rejected. The update and the audit record share the connection and
		// are committed together.
		String auditReason;

		Connection connection = getConnection();
		PreparedStatement ps = null;
		// Stays true until the commit succeeds, so the finally block rolls back on every other
		// exit: a zero-row update, an invalid status, a bad id from Long.parseLong, or a failing
		// audit call.
		boolean rollbackRequired = true;
		String activateAssessmentSql=null;

		try
		{
			/**
			 * If the the alert is coming from SUP, it goes to UNS. If it is coming from CLS, it goes to REO.
			 */
			if (alertStatus.equals("SUP"))
			{
				auditReason = "UNS";
			}
			else if (alertStatus.equals("CLS"))
			{
				auditReason = "REO";
			}
			else
			{
				String errorMessage = "Error activating an alert. Invalid alert status: "+ alertStatus +". Alert ID: "+ assessmentId;
				_log.error(errorMessage);
				throw new ServiceException(errorMessage);
			}

			activateAssessmentSql=getSQLProperty("sasaml.activateAssessment.sql");

			ps = prepareStatement(connection, activateAssessmentSql);
			if (_log.isDebugEnabled())
			{
			_log.debug(new StringBuffer().append("Activate Alert Sql: ").append(activateAssessmentSql).toString());
			}
			ps.setLong(1, userContent.getUserId());

			ps.setLong(2, Long.parseLong(assessmentId));

			ps.setString(3, alertStatus);

			int u = ps.executeUpdate();
			if(u==1)
			{
				// The audit comment passed here is the user's own long id.
				_audit.track("assessment", connection, assessmentId, auditReason, userContent.getUserLongId() , userContent.getUserLongId());
				connection.commit();
				rollbackRequired = false;

				return true;
			}
			else
			{
				return false;
			}
		}
		catch(SQLException e)
		{
			String errorMessage = "Error activating an alert. Alert ID: "+ assessmentId;
			_log.error(errorMessage, e);
			throw new ServiceException(errorMessage, e);
		}
		finally
		{
			if (rollbackRequired)
			{
				try
				{
					connection.rollback();
				}
				catch(SQLException se1)
				{ /* ignore this one */ }
			}
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
	}

	/**
	 * Changes the owner of a checkedout assessment (overrides)
	 * @param userLongId The user whose groups limit the assessments that can be taken over
	 * @param assessmentId The ID of the assessment to act upon
	 * @param newOwnerUserLongId The name of the new owner
	 * @param userContent The content of the user performing the action
	 * @return boolean was a status change made?
	 */
	public boolean forceCheckOutAssessment(String userLongId, String assessmentId,String newOwnerUserLongId, UserContent userContent) throws
	ServiceException
	{
		// Works like checkOutAssessment, but closes the SQL property with two parentheses and
		// binds the new owner as the third parameter, within the acting user's id list.
		Connection connection = getConnection();
		PreparedStatement ps = null;
		String checkOutSql=null;

		try
		{
			String groupList=null;
			if(userContent.getEmployeeListCSV()!=null){
				groupList="("+userLongId+","+userContent.getEmployeeListCSV()+")";
			}
			else{
				groupList="("+userLongId+")";
			}

			checkOutSql=getSQLProperty("sasaml.forcecheckoutassessment.sql") + " " + groupList + "))";

			ps = prepareStatement(connection, checkOutSql);
			if (_log.isDebugEnabled())
			{
			_log.debug(new StringBuffer().append("Checkout Alert Sql: ").append(checkOutSql).toString());
			}
			ps.setString(1, userLongId);
			ps.setString(2, assessmentId);
			ps.setString(3, newOwnerUserLongId);
			int u = ps.executeUpdate();
			if(u==1)
			{
				connection.commit();
				return true;
			}
			else
			{
				connection.rollback();
				return false;
			}
		}
		catch(SQLException e)
		{
			try
			{
				connection.rollback();
			}
			catch(SQLException se1)
			{ /* ignore this one */ }
			throw new ServiceException("Error in forceCheckOutAlert method. Alert ID: "+ assessmentId+". ", e);
		}
		finally
		{
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
		}
	}

	/**
	 * @param assessmentId The id of the alert to get the comment count on
	 * @return The number of comments associated with the alert
	 */
	public int getCommentCountForAssessment(String assessmentId) throws ServiceException
	{
		// Returns the "commentCount" column of the first row, or 0 when the query yields no row.
		Connection connection = getConnection();
		PreparedStatement ps = null;
		String alertCommentCountSql=null;
		try
		{
			alertCommentCountSql=getSQLProperty("sasaml.alertCommentCount.sql");

			ps = prepareStatement(connection, alertCommentCountSql);
			if (_log.isDebugEnabled())
			{
			_log.debug(new StringBuffer().append("Checkout Alert Sql: ").append(alertCommentCountSql).toString());
			}
			ps.setString(1, assessmentId);
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				return rs.getInt("commentCount");
			}
			else
			{
				return 0;
			}
		}
		catch(SQLException e)
		{
			try
			{
				connection.rollback();
			}
			catch(SQLException se1)
			{ /* ignore this one */ }
			throw new ServiceException("Error in getCommentCountForAlert method. Alert ID: "+ assessmentId+". ", e);
		}
		finally
		{
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
		}
	}

	/**
	 * Runs the same count SQL that the user list methods start from, without any filter text, so
	 * it gives the unfiltered total for the user, or 0 when no row comes back.
	 */
	public int countActiveUserAssessments(String userLongId) throws ServiceException
	{
		Connection connection = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		int userAssessmentsCount=0;
		try
		{
			connection = getConnection();
			String countStatement=getSQLProperty("sasaml.userassessments.count");
			ps = prepareStatement(connection, countStatement);
			ps.setString(1, userLongId);
			rs=ps.executeQuery();
			if(rs.next()){
				userAssessmentsCount=rs.getInt(1);
			}
		}
		catch(SQLException e)
		{
			throw new ServiceException("Error getting number of active risk assessments checked-out/owned by user - "+userLongId+". ", e);
		}
		finally
		{
			returnResultSet(rs);
			rs = null;
			returnStatement(ps);
			ps = null;
			returnConnection(connection);
			connection = null;
		}
		return userAssessmentsCount;
	}

	/**
	 * Binds an int and then a long to the count SQL and returns its first column, or 0 if no row
	 * comes back.
	 */
	public int countInitialRouteID(int routeID_Users, long routeID_GID) throws ServiceException
    {
        Connection connection=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        String sql="sasaml.riskAssessment.initialRouteID.count.sql";
        int countInitialRouteID=0;

        try
        {
            connection = getConnection();

            String count=getSQLProperty(sql);
            ps = prepareStatement(connection, count);
            ps.setInt(1, routeID_Users);
            ps.setLong(2,routeID_GID);

            rs=ps.executeQuery();
            if(rs.next()){
                countInitialRouteID=rs.getInt(1);
            }
        }
        catch(SQLException e)
        {
            throw new ServiceException("Error getting number of initial route id data for risk assessments.", e);
        }
        finally
        {
            returnResultSet(rs);
            rs = null;
            returnStatement(ps);
            ps = null;
            returnConnection(connection);
            connection = null;
        }
        return countInitialRouteID;
    }

    /**
     * Counts a group's active assessments with one bound group id; the result is 0 when no row is
     * returned.
     */
    public int countActiveGroupAssessments(long groupContentGroupId) throws ServiceException
    {
        Connection connection=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        String sql="sasaml.groupAssessments.count.sql";
        int groupAssessmentsCount=0;

        try
        {
            connection = getConnection();
            String countStatement=getSQLProperty(sql);
            ps = prepareStatement(connection, countStatement);
            ps.setLong(1, groupContentGroupId);
            rs=ps.executeQuery();
            if(rs.next()){
                groupAssessmentsCount=rs.getInt(1);
            }
        }
        catch(SQLException e)
        {
            throw new ServiceException("Error getting number of active risk assessments in a group. Group ID: "+groupContentGroupId+". ", e);
        }
        finally
        {
            returnResultSet(rs);
            rs = null;
            returnStatement(ps);
            ps = null;
            returnConnection(connection);
            connection = null;
        }
        return groupAssessmentsCount;
    }
}
