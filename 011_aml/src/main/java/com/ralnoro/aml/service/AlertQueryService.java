/*
 * Provides paged alert lists for one user, for a user's group, and for a group's closed or
 * suppressed alerts, plus single-row alert state changes: route, check in, check out, force
 * check-out and activate. Each list method builds its SQL from named properties fetched with
 * getSQLProperty, then appends the AND-prefixed predicates from getFilterClause and an ORDER BY
 * from getSortClause or the navigator's single sort column. It runs a count query to set the
 * navigator's total rows, then passes the full ordered result set to AlertListPopulationService,
 * which extracts the page. init must run first, because it sets the population service, the audit
 * service, the isSAS flag and the two duration fields that later calls read. Routing and check-in
 * read the alert version from user.getMyAlertsVersion(), the map that getMyAlerts clears and
 * refills, so that map must already hold the alert.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.FilterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;
import com.ralnoro.aml.util.ListNavigator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

public class AlertQueryService extends BaseService
{
   private Logger _log = Logger.getLogger(AlertQueryService.class);

   /**
    * Built in init around the ApplicationFormattingService. Every list method hands its result
    * set, start row and page size to it, and it builds the returned rows.
    */
   private AlertListPopulationService _alertPopulationService;
   /**
    * Set to true only when the sasaml.database.core property equals "SAS", ignoring case. It is
    * passed unchanged to every populate call.
    */
   private boolean isSAS = false;

   /**
    * Looked up in init and null until then. autoCheckinAlerts and activateAlert write their audit
    * entries through it.
    */
   private AuditTrailService _audit = null;

   private ResourceBundle _appResourcesBundle = null;

   /**
    * Day counts that setClosedSuppressedAlertsDuration sets. Both are above zero once init
    * succeeds. getClosedOrSuppressedGroupAlerts splices them into the SQL as literal numbers.
    */
   private int _suppressedAlertsDurationInDays = 0;
   private int _closedAlertsDurationInDays = 0;

   /**
    * The order matters. The population service and the isSAS flag are set before the durations are
    * parsed, and a duration failure ends init with the exception rethrown. If sasaml.database.core
    * is missing, getProperty returns null and equalsIgnoreCase throws a NullPointerException,
    * which this ServiceException catch does not intercept.
    */
   public void init(Properties props) throws ServiceException
   {
      try
      {
         ApplicationFormattingService externalizeService =(ApplicationFormattingService)
             (BaseService.getApplicationServices()).get( "ApplicationFormattingService" );
         _alertPopulationService = new AlertListPopulationService(externalizeService);
         if( props.getProperty("sasaml.database.core").equalsIgnoreCase("SAS"))
         {
            isSAS = true;
         }
         else
         {
            isSAS = false;
         }
         // Looked up from the same application service registry as the formatting service.
         // activateAlert and autoCheckinAlerts dereference it, so it must resolve before either is
         // called.
         _audit = (AuditTrailService)(getApplicationServices()).get( "AuditTrailService" );
         _appResourcesBundle = ResourceBundle.getBundle("ApplicationResources");
         // Runs last, so a bad duration leaves the other fields already set but still makes init
         // fail.
         setClosedSuppressedAlertsDuration(props);
      }
      catch (ServiceException e)
      {
         // Only ServiceException is handled here. It is logged and rethrown unchanged, so the
         // caller sees the original message.
         _log.error("AlertQueryService initialization error. ", e);
         throw e;
      }
   }
   
   /**
    * Parses the suppressed and closed durations as whole days. A null props object skips both,
    * which leaves the fields at zero. A value that Integer.parseInt rejects becomes a
    * ServiceException naming the value. A parsed value of zero or less throws its own
    * ServiceException from inside the try, and the NumberFormatException catch does not swallow
    * it. For example, "30 " trims to "30" and gives 30, while "-5" is rejected.
    */
   private void setClosedSuppressedAlertsDuration(Properties props) throws ServiceException
   {
      if(props != null)
      {
         //Alert Duration for Suppressed	   
         String value = null;
         try
         {
            // The value is trimmed before parsing, so surrounding whitespace in the properties
            // file does not make Integer.parseInt fail.
            value = trim( props.getProperty("sasaml.alerts.suppressed.duration") );
            _suppressedAlertsDurationInDays = Integer.parseInt(value);
            if( _suppressedAlertsDurationInDays <= 0)
            {
               throw new ServiceException("Suppressed alerts udration must be greater than Zero(0). current value=" + value);
            }
         }
         catch (NumberFormatException nfe)
         {
            throw new ServiceException("Invalid suppressed alerts duration in the configuration file. current value=" + value);
         }
         //Alert Duration for Closed	   
         try
         {
            // The closed duration follows the same rules as the suppressed one and reuses value,
            // so an error message always shows the text that failed.
            value = trim( props.getProperty("sasaml.alerts.closed.duration") );
            _closedAlertsDurationInDays = Integer.parseInt(value);
            if( _closedAlertsDurationInDays <= 0)
            {
               throw new ServiceException("Closed alerts duration must be greater than Zero(0). current value=" + value);
            }
         }
         catch (NumberFormatException nfe)
         {
            throw new ServiceException("Invalid closed alerts duration in the configuration file. current value=" + value);
         }	   
      }
   }

   /**
    * Gets list of alerts for user.
    *
    * @param navigator.
    * @return ArrayList
    * @throws ServiceException
    */
   public ArrayList getUserAlerts(String sessionId, String user, ListNavigator _navigator) throws ServiceException
   {
      Connection conn = null;
      PreparedStatement pstAlertsCount  = null;
      PreparedStatement pstAlerts       = null;
      ArrayList alerts = null;
      ResultSet rs = null;
      ResultSet rs2 = null;
      try
      { 
         // The check sits inside the try, so the finally block still runs. At that point every
         // resource local is still null.
         if ( user == null || user.length() == 0 )
         {
            throw new ServiceException("Error getting alerts for User.  User Name provided is null");
         }
         alerts = new ArrayList();
         Map sortMap = _navigator.getSortMap();
         FilterContent filterContent = _navigator.getFilterContent();
         // getSortClause returns null for a missing sort map and the single-space sentinel for an
         // empty one. The test below treats both as "no multi-column sort" and falls back to the
         // navigator's validated sort column and order.
         String sortValues = getSortClause(_navigator, sortMap);
         // The "user" entity type makes getFilterClause emit the single-predicate availability
         // form rather than the OR list used for groups.
         String filterClause = getFilterClause(_navigator, filterContent, "user");

         conn = getConnection();
         // ?1 is the user name.
         pstAlertsCount = prepareStatement(conn, getSQLProperty("sasaml.useralerts.count") + filterClause);

         if( sortValues != null && !sortValues.equalsIgnoreCase(" ") )
         {
            // The filter clause sits between the two halves of the user alerts SQL. For example,
            // with the sort map {alert_id=DESC} the statement ends with "... order by alert_id
            // DESC".
            pstAlerts = prepareStatement(conn, getSQLProperty("sasaml.useralerts.sql") + filterClause +
                    " " + getSQLProperty("sasaml.useralerts2.sql") + " order by " + sortValues);
         }
         else
         {
            // Both the column and the direction pass through sqlSortColumn and sqlSortOrder. An
            // unacceptable value throws IllegalArgumentException, which this method does not
            // catch.
            pstAlerts = prepareStatement(conn, getSQLProperty("sasaml.useralerts.sql") + filterClause +
                   " " + getSQLProperty("sasaml.useralerts2.sql") + " order by " +
                    sqlSortColumn(_navigator.getSortColumn()) + " " + sqlSortOrder(_navigator.getSortOrder()));
         }
         if(_log.isDebugEnabled())
         {
            _log.debug("Filter clause is " + filterClause);
         }
         // The user name is the only bind parameter in both statements. Filter values are written
         // into the SQL text, so no other placeholders are set.
         pstAlertsCount.setString(1, user);
         pstAlerts.setString(1, user);

         rs = pstAlertsCount.executeQuery();
         // The count row drives both the navigator total and the decision to run the select. The
         // select result is consumed only by the population service.
         if (rs.next())
         {
            _navigator.setTotalRows( rs.getInt(1) );
            if(_log.isDebugEnabled())
            {
               _log.debug("number of alerts for " + user + " is " + _navigator.getTotalRows());
            }
            rs2 = pstAlerts.executeQuery();
            // Here the session id is the second argument. getMyAlerts passes the numeric user id
            // in that position instead.
            alerts =_alertPopulationService.populateCheckedUserAlerts(user, sessionId,
                        rs2, _navigator.getStartRow(), _navigator.getRowsPerPage(), isSAS);
         }
      }
      catch (SQLException e)
      {
         throw new ServiceException("Error getting Alerts for User", e);
      }
      finally
      {
         // Each resource is released and its local is nulled. The finally block covers the early
         // validation throw, where every local is still null, as well as normal completion.
         returnResultSet( rs );
         rs = null;
         returnResultSet( rs2 );
         rs2=null;
         returnStatement( pstAlertsCount );
         pstAlertsCount = null;
         returnStatement( pstAlerts );
         pstAlerts = null;
         returnConnection( conn );
         conn = null;
      }
      return alerts;
   }
   
   /**
    * Gets the filter clause for the given entity type.
    * Entity type can be user alerts or group alerts.
    *
    * @param navigator ListNavigator.
    * @return String - filter clause.
    */
   private String getFilterClause(ListNavigator navigator, FilterContent filterContent, String entityType)
   {
      // An empty string lets callers concatenate unconditionally without adding any predicate.
      if(filterContent == null)
      {
         return "";
      }

      StringBuffer sb = new StringBuffer();

      //Get the Alert Id.
      String alertId = filterContent.getAlertId();
      if ( alertId != null && !alertId.equalsIgnoreCase("") )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.alertId.start.sql"));
         // Doubling quotes keeps an embedded apostrophe inside the literal that the fragments open
         // and close. For example, A'1 is written as A''1.
         sb.append(alertId.replaceAll("'", "''"));
         sb.append(getSQLProperty("sasaml.filter.user.alertId.end.sql"));
      }

      //Get the Subject.
      String subject = filterContent.getSubject();
      if ( subject != null && !subject.equalsIgnoreCase("") )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.subject.start.sql"));
         sb.append(subject.replaceAll("'", "''"));
         sb.append(getSQLProperty("sasaml.filter.user.subject.end.sql"));
      }

      //Get the Subject Number.
      String subjectNumber = filterContent.getSubjectNumber();
      if ( subjectNumber != null && !subjectNumber.equalsIgnoreCase("") )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.subjectNumber.start.sql"));
         sb.append(subjectNumber.replaceAll("'", "''"));
         sb.append(getSQLProperty("sasaml.filter.user.subjectNumber.end.sql"));
      }

      //Get the Name
      String name = filterContent.getName();
      if ( name != null && !name.equalsIgnoreCase("") )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.name.start.sql"));
         sb.append(name.replaceAll("'", "''"));
         sb.append(getSQLProperty("sasaml.filter.user.name.end.sql"));
      }

      //Get Create Date.
      Date createDateFrom = filterContent.getStartDate();
      Date createDateTo = filterContent.getEndDate();
      // The date cases combine as follows. A from date alone adds the >= fragment. A to date alone
      // adds the <= fragment. Both dates add the >= fragment and the BETWEEN fragment.
      if( (createDateFrom !=null) )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.createDate.ge.start.sql"));
         // The Date is appended through its toString() text, so the configured date fragments must
         // accept that form.
         sb.append(createDateFrom);
         sb.append(getSQLProperty("sasaml.filter.user.createDate.ge.end.sql"));
      }

      if( (createDateFrom !=null) && (createDateTo!=null) )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.createDate.between.start.sql"));
         sb.append(createDateFrom);
         sb.append(getSQLProperty("sasaml.filter.user.createDate.between.middle.sql"));
         sb.append(createDateTo);
         sb.append(getSQLProperty("sasaml.filter.user.createDate.between.end.sql"));
       }
       else if( (createDateTo!=null) )
       {
          sb.append(" AND ");
          sb.append(getSQLProperty("sasaml.filter.user.createDate.le.start.sql"));
          sb.append(createDateTo);
          sb.append(getSQLProperty("sasaml.filter.user.createDate.le.end.sql"));
       }

      //Get the ML Rules Risk.
      String mlRiskFrom = filterContent.getMLRiskFrom();
      String mlRiskTo = filterContent.getMLRiskTo();
      // When both risk bounds are set, the output is the between fragment, a space, the from
      // value, " AND " and the to value, with no end fragment. For example, from "10" and to " 50"
      // give "... 10 AND 50". A non-numeric bound makes sqlNumber throw NumberFormatException,
      // which propagates unchecked out of the calling list method.
      if( (mlRiskTo != null && !mlRiskTo.equalsIgnoreCase("")) && (mlRiskFrom != null && !mlRiskFrom.equalsIgnoreCase("")) )
      {
         sb.append(" AND ");
         sb.append(getSQLProperty("sasaml.filter.user.mlRisk.between.start.sql"));
         sb.append(" ");
         sb.append(sqlNumber(mlRiskFrom));
         sb.append(" AND ");
         sb.append(sqlNumber(mlRiskTo));
         }
         else if( (mlRiskFrom != null && !mlRiskFrom.equalsIgnoreCase("")) )
         {
            // With only one bound, only the ge or le start fragment is written, followed directly
            // by the normalised number.
            sb.append(" AND ");
            sb.append(getSQLProperty("sasaml.filter.user.mlRisk.ge.start.sql"));
            sb.append(sqlNumber(mlRiskFrom));
         }
         else if( (mlRiskTo != null && !mlRiskTo.equalsIgnoreCase("")) )
         {
            sb.append(" AND ");
            sb.append(getSQLProperty("sasaml.filter.user.mlRisk.le.start.sql"));
            sb.append(sqlNumber(mlRiskTo));
         }

         //Get the TF Rules Risk.
         String tfRiskFrom = filterContent.getTFRiskFrom();
         String tfRiskTo = filterContent.getTFRiskTo();
         // Uses the same three cases as the ML risk bounds, but with the TF fragments. The from
         // and to tests are written in the opposite order, which does not change the result.
         if( (tfRiskFrom != null && !tfRiskFrom.equalsIgnoreCase("")) && (tfRiskTo != null && !tfRiskTo.equalsIgnoreCase("")) )
         {
            sb.append(" AND ");
            sb.append(getSQLProperty("sasaml.filter.user.tfRisk.between.start.sql"));
            sb.append(" ");
            sb.append(sqlNumber(tfRiskFrom));
            sb.append(" AND ");
            sb.append(sqlNumber(tfRiskTo));
         }
         else if( (tfRiskFrom != null && !tfRiskFrom.equalsIgnoreCase("")) )
         {
            sb.append(" AND ");
            sb.append(getSQLProperty("sasaml.filter.user.tfRisk.ge.start.sql"));
            sb.append(sqlNumber(tfRiskFrom));
         }
         else if( (tfRiskTo != null && !tfRiskTo.equalsIgnoreCase("")) )
         {
            sb.append(" AND ");
            sb.append(getSQLProperty("sasaml.filter.user.tfRisk.le.start.sql"));
            sb.append(sqlNumber(tfRiskTo));
            }

            // Get the Scenario
            String scenario = filterContent.getScenario();
            // Scenario, description and TR values are treated like the other text criteria: single
            // quotes are doubled and the value is wrapped in its start and end fragments.
            if ( scenario != null && !scenario.equalsIgnoreCase("") )
            {
               sb.append(" AND ");
               sb.append(getSQLProperty("sasaml.filter.user.scenario.start.sql"));
               sb.append(scenario.replaceAll("'", "''"));
               sb.append(getSQLProperty("sasaml.filter.user.scenario.end.sql"));
            }

            //Get the Description.
            String description = filterContent.getDescription();
            if ( description != null && !description.equalsIgnoreCase("") )
            {
               sb.append(" AND ");
               sb.append(getSQLProperty("sasaml.filter.user.description.start.sql"));
               sb.append(description.replaceAll("'", "''"));
               sb.append(getSQLProperty("sasaml.filter.user.description.end.sql"));
            }

            //Get TRValues.
            String trValues = filterContent.getTrValues();
            if ( trValues != null && !trValues.equalsIgnoreCase("") )
            {
               sb.append(" AND ");
               sb.append(getSQLProperty("sasaml.filter.user.trValues.start.sql"));
               sb.append(trValues.replaceAll("'", "''"));
               sb.append(getSQLProperty("sasaml.filter.user.trValues.end.sql"));
            }

            // Get the Availability.
            String[] avail = filterContent.getAvailability();
            // Availability is applied only when the array is non-null and its first entry is
            // non-empty. The empty first entry acts as the "no filter" choice.
            if( avail !=null && !avail[0].equals(""))
            {
               // For groups, each entry becomes "fragment=value" and the entries are joined by OR
               // inside one parenthesised group. "Available", in any case, maps to -1. Any other
               // entry must be numeric, because it passes through sqlNumber. For example,
               // {"Available","42"} gives " AND (frag=-1 OR frag=42)".
               if (!entityType.equalsIgnoreCase("user"))
               {
                  //For all group alerts.
                  for( int k=0; k<avail.length; k++)
                  {
                     if(k==0)
                     {
                        sb.append(" AND (");
                     }
                     else
                     {
                        sb.append(" OR ");
                     }
                     sb.append(getSQLProperty("sasaml.filter.group.availability.start.sql"));
                     sb.append("=");
                     if(avail[k].equalsIgnoreCase("Available"))
                     {
                        sb.append("-1");
                     }
                     else
                     {
                        sb.append(sqlNumber(avail[k]));
                     }
                     sb.append("");
                  }
                  sb.append(")");
               }
               else
               {
                  //User alerts.
                  sb.append(" AND ");
                  // For users only the first entry counts. Exactly "-1" adds "=-1", and any other
                  // value adds ">=0".
                  sb.append(getSQLProperty("sasaml.filter.user.availability.start.sql"));
                  if(avail[0].equals("-1"))
                  {
                     sb.append("=-1");
                  }
                  else
                  {
                     sb.append(">=0");
                  }
               }
            }
         if(sb.length() == 0)
         {
            return "";
         }
         return sb.toString();
   }

   /**
    * Gets user's checked-out alerts.
    */
   public ArrayList getMyAlerts(UserContent user, ListNavigator navigator) throws ServiceException
   {
      Connection conn = null;
      PreparedStatement pstAlertsCount  = null;
      PreparedStatement pstAlerts       = null;

      // Created before the try, so a count query that returns no row yields an empty list rather
      // than null.
      ArrayList alerts = new ArrayList();
      ResultSet rs = null;
      ResultSet rs2 = null;

      // The numeric id is turned into a decimal string here, because populateCheckedUserAlerts
      // takes it as its second String argument.
      String userId = ""+user.getUserId();
      String userLongId = user.getUserLongId();

      try
      {
         // The long id is what the SQL binds, so the long id is validated here, not the numeric
         // id.
         if ( userLongId == null || userLongId.length() == 0 )
         {
            throw new ServiceException("Error getting alerts for User.  User Name provided is null");
         }

         Map sortMap = navigator.getSortMap();

         FilterContent filterContent = navigator.getFilterContent();
         String sortValues = getSortClause(navigator, sortMap);
         String filterClause = getFilterClause(navigator, filterContent, "user");

         conn = getConnection();

         // count alerts
         pstAlertsCount = prepareStatement(conn, getSQLProperty("sasaml.useralerts.count") + filterClause);

         // process alerts
         StringBuffer sb = new StringBuffer(getSQLProperty("sasaml.useralerts.sql"));
         sb.append(filterClause).append(" ");
         sb.append(getSQLProperty("sasaml.useralerts2.sql")).append(" order by ");
         // The single-space sentinel from getSortClause means "no multi-column sort", just as in
         // getUserAlerts.
         if( sortValues != null && !sortValues.equalsIgnoreCase(" ") )
         {
            sb.append(sortValues);
         }
         else
         {
            sb.append(sqlSortColumn(navigator.getSortColumn())).append(" ").append(sqlSortOrder(navigator.getSortOrder()));
         }
         pstAlerts = prepareStatement(conn, sb.toString());

         // Both statements bind the long id as their only parameter.
         pstAlertsCount.setString(1, userLongId);
         pstAlerts.setString(1, userLongId);

         rs = pstAlertsCount.executeQuery();
         if (rs.next())
         {
            navigator.setTotalRows( rs.getInt(1) );
            if(_log.isDebugEnabled())
            {
               _log.debug("number of alerts for " + userLongId + " is "
                  + navigator.getTotalRows());
               _log.debug("Filter clause is " + filterClause);
            }

            rs2 = pstAlerts.executeQuery();

            alerts =_alertPopulationService.populateCheckedUserAlerts(userLongId, userId,
               rs2, navigator.getStartRow(), navigator.getRowsPerPage(), isSAS);
         }

         // populate the version map.
         logMyAlertsVersion(user.getMyAlertsVersion(), rs2);
      }
      catch (SQLException e)
      {
         throw new ServiceException("Error getting Alerts for User", e);
      }
      finally
      {
         returnResultSet( rs );
         rs = null;
         returnResultSet( rs2 );
         rs2 = null;
         returnStatement( pstAlertsCount );
         pstAlertsCount = null;
         returnStatement( pstAlerts );
         pstAlerts = null;
         returnConnection( conn );
         conn = null;
      }
      return alerts;
   }

   /**
    * Turns each sort map key into a validated column name and its value into a validated
    * direction, joined by ", ". Column order follows the map's key iteration order. For example,
    * {alert_id=DESC, create_date=ASC} can give "alert_id DESC, create_date ASC". A null map
    * returns null, an empty map returns the single-space sentinel that callers test for, and a bad
    * column or order throws IllegalArgumentException.
    */
   private String getSortClause(ListNavigator navigator, Map sortMap)
   {
      if(sortMap==null)
      {
         return null;
      }
      Set s = sortMap.keySet();
      StringBuffer sortClause = new StringBuffer();
      int k=0;
      for(Iterator i=s.iterator(); i.hasNext();)
      {
         String key = (String)i.next();
         if(k>0)
         {
            sortClause.append(", ");
         }
         sortClause.append(sqlSortColumn(key));
         sortClause.append(" ");
         sortClause.append(sqlSortOrder(sortMap.get(key)));
         k++;
      }
      // An empty map leaves the buffer empty. The " " sentinel then tells callers to fall back to
      // the navigator's single sort column.
      if(sortClause.length() == 0)
      {
         return " ";
      }
      return sortClause.toString();
   }

   /**
    * Parses the trimmed text with BigDecimal and returns its plain form. For example, " 7.50 "
    * gives "7.50" and "1E+3" gives "1000". Text that is not a number throws NumberFormatException,
    * so only numeric text is written into the SQL.
    */
   private static String sqlNumber(String value)
   {
      return new BigDecimal(value.trim()).toPlainString();
   }

   /**
    * Accepts either a name that starts with a letter or underscore, followed by letters, digits,
    * _, $, # or dots (for example a.alert_id), or an all-digit positional column such as 3. Null
    * becomes "", which matches neither pattern and throws IllegalArgumentException.
    */
   private static String sqlSortColumn(Object column)
   {
      String name = column == null ? "" : column.toString().trim();
      if (!name.matches("[A-Za-z_][A-Za-z0-9_$#.]*") && !name.matches("[0-9]+"))
      {
         throw new IllegalArgumentException("Invalid sort column: " + column);
      }
      return name;
   }

   /**
    * An empty or null direction returns "", which leaves the database's default direction. ASC or
    * DESC in any case is returned exactly as given, for example "desc". Any other text throws
    * IllegalArgumentException.
    */
   private static String sqlSortOrder(Object order)
   {
      String dir = order == null ? "" : order.toString().trim();
      if (dir.length() > 0 && !dir.equalsIgnoreCase("ASC") && !dir.equalsIgnoreCase("DESC"))
      {
         throw new IllegalArgumentException("Invalid sort order: " + order);
      }
      return dir;
   }

   /**
    * Logs the user's alerts' versions - useful to check for versioning at a later stage.
    *
    * @param myAlertsVersion HashMap containing alerts' and their versions.
    * @param rs ResultSet containing user's alerts.
    */
   private void logMyAlertsVersion(HashMap myAlertsVersion, ResultSet rs) throws ServiceException
   {
      String alertId = null;
      String versionNumber = null;

      try
      {
         // The population service has already walked the rows, so the cursor is moved back before
         // the first row to read them again.
         rs.beforeFirst();

         // Clearing first means alerts that are no longer in the checked-out list drop out of the
         // map rather than keeping stale versions.
         myAlertsVersion.clear();
         while(rs.next())
         {
            alertId = ""+rs.getLong("alert_id");
            versionNumber = ""+rs.getInt("version_number");
            // The check runs before put, so the first occurrence of an alert id is what the map
            // keeps when the exception is thrown.
            if(myAlertsVersion.containsKey(alertId))
            {
               throw (new ServiceException("There are some duplicate alerts in user's checked-out alerts"));
            }
            myAlertsVersion.put(alertId, versionNumber);
         }
      }
      catch(SQLException se)
      {
         _log.error("Error logging the alert version number of user's checked-out alerts", se);
         throw (new ServiceException("Error logging the alert version number of user's checked-out alerts"));
      }
   }

   /**
    * Gets list of alerts for group.
    */
   public ArrayList getGroupAlerts(String group, ListNavigator _navigator) throws ServiceException
   {
      Connection conn = null;
      PreparedStatement pstAlertsCount  = null;
      PreparedStatement pstAlerts       = null;

      ArrayList alerts = null;
      ResultSet rs = null;

      try
      {
         if ( group == null || group.length() == 0 )
         {
            throw new ServiceException("Error getting group alerts.  Invalid group name.");
         }

         alerts = new ArrayList();

         Map sortMap = _navigator.getGroupSortMap();

         FilterContent filterContent = _navigator.getGroupFilterContent();
         String sortValues = getSortClause(_navigator, sortMap);
         // The "group" entity type switches availability filtering to the OR list form.
         String filterClause = getFilterClause(_navigator, filterContent, "group");

         String sqlAlertsCount = getSQLProperty("sasaml.groupalerts.count.sql");
         String sqlAlerts = getSQLProperty("sasaml.groupalerts.sql");

         // getSQLProperty returning null for either key is reported by name here. The
         // concatenation below would otherwise put the word "null" into the SQL.
         if(sqlAlertsCount==null || sqlAlerts==null)
         {
            throw new ServiceException("SQL for Group Alerts or Group Alerts Count is missing(sasaml.groupalerts.sql/sasaml.groupalerts.count.sql).");
         }

         sqlAlertsCount = sqlAlertsCount + filterClause;
         StringBuffer sb = new StringBuffer( sqlAlerts + filterClause );
         sb.append(" order by ");
         if( sortValues != null && !sortValues.equalsIgnoreCase(" ") )
         {
            sb.append(sortValues);
         }
         else
         {
            sb.append(sqlSortColumn(_navigator.getSortColumn()));
            sb.append(" ");
            sb.append(sqlSortOrder(_navigator.getSortOrder()));
         }
         if(_log.isDebugEnabled())
         {
            _log.debug("Group alerts count sql == " + sqlAlertsCount + ". Group Name: " + group);
            _log.debug("Group alerts sql == " + sb.toString() + ". Group Name: " + group);
         }

         conn = getConnection();
         pstAlertsCount = prepareStatement(conn, sqlAlertsCount);
         pstAlertsCount.setString(1, group);
         rs = pstAlertsCount.executeQuery();
         if (rs.next())
         {
            _navigator.setTotalRows( rs.getInt(1) );

            // Releasing the count resources early and nulling the locals keeps the finally block
            // from releasing them a second time.
            returnResultSet(rs);
            rs =null;
            returnStatement(pstAlertsCount);
            pstAlertsCount = null;
            pstAlerts = prepareStatement(conn, sb.toString());
            pstAlerts.setString(1, group);
            rs = pstAlerts.executeQuery();

            // The group name is passed to populateGroupAlerts as its owner argument.
            alerts = _alertPopulationService.populateGroupAlerts(rs, group,
               _navigator.getStartRow(), _navigator.getRowsPerPage(), isSAS);
         }
      }
      catch (SQLException e)
      {
         throw new ServiceException("Error getting Group Alerts", e);
      }
      finally
      {
         returnResultSet( rs );
         rs = null;
         returnStatement( pstAlertsCount );
         pstAlertsCount = null;
         returnStatement( pstAlerts );
         pstAlerts = null;
         returnConnection( conn );
         conn = null;
      }
      return alerts;
   }
   
   /**
    * Gets list of alerts for user's group, either active or closed/suppressed
    * depending on the alert status code.
    */   
   public ArrayList getGroupAlerts(String userId, ListNavigator navigator, 
   		UserContent userContent, String alertStatusCode) throws ServiceException
   {
   	ArrayList alerts = null;
   	if( alertStatusCode.equals("ACT") )
   	{
   		// group alerts of user's group.
   		alerts = getActiveGroupAlerts(userId, navigator, userContent);
   	}
   	else if( alertStatusCode.equals("CLS") ||
   		alertStatusCode.equals("SUP") )
   	{
   		// group CLOSED or SUPPRESSED alerts of user's group.
   		alerts = getClosedOrSuppressedGroupAlerts(userId, navigator, 
   			userContent, alertStatusCode);
   	}
   	else
   	{
   		throw new ServiceException("Invalid alert status for group alerts.");
   	}
   	return alerts;
   }
	
	/**
	 * Lists active alerts for the user's group. The query is built from four fragment pairs, with
	 * the employee id CSV spliced in after q1, and the filter clause is applied twice: after q2
	 * and after q3. The unordered count and select SQL are stored on userContent and read back.
	 * The ORDER BY is added to a copy, so the stored select text carries no ORDER BY. Both queries
	 * bind the user's numeric id to parameters 1 and 2, and the count must return a row before the
	 * select runs.
	 */
	public ArrayList getActiveGroupAlerts(String userId, ListNavigator navigator, 
			UserContent userContent) throws ServiceException
	{
		Connection conn = null;
		PreparedStatement pstCount = null;
		PreparedStatement pstAlerts = null;
		ResultSet rs = null;
		ArrayList alerts = null;
	
		try
		{
			// check if user is valid.
			if ( userId == null || userId.length() == 0 )
			{
				throw new ServiceException("Error getting alerts for User. " +
					"Invalid User Name.");
			}
			alerts = new ArrayList();
		
			// Get queries and filter conditions.
			FilterContent filterContent = null;
			String sortValues = null;
			String filterClause = null;
			
			filterContent = navigator.getGroupFilterContent();
			// The filter comes from the navigator's group filter content, while the sort comes
			// from the group sort map, which is fetched later.
			filterClause = getFilterClause(navigator, filterContent, "group");
			
			// Get employee's id's to be prepended to the queries.
			String employeeIds = userContent.getEmployeeListCSV();
			if(employeeIds==null)
			{
				employeeIds = "-2"; //not a valid user
			}
	
			// count query.
			StringBuffer sqlCount = new StringBuffer();
			sqlCount.append(getSQLProperty("sasaml.usergroupalerts.count.q1.sql"));
			sqlCount.append(employeeIds);
			sqlCount.append(getSQLProperty("sasaml.usergroupalerts.count.q2.sql"));
			// The same filter clause follows each of the two query parts, so both parts are
			// restricted identically.
			sqlCount.append(filterClause).append(" ");
			sqlCount.append(getSQLProperty("sasaml.usergroupalerts.count.q3.sql"));
			sqlCount.append(" ");
			sqlCount.append(filterClause);
			sqlCount.append(getSQLProperty("sasaml.usergroupalerts.count.q4.sql"));
				
			// select query.
			StringBuffer sqlAlerts = new StringBuffer();
			sqlAlerts.append(getSQLProperty("sasaml.usergroupalerts.q1.sql"));
			sqlAlerts.append(employeeIds);
			sqlAlerts.append(getSQLProperty("sasaml.usergroupalerts.q2.sql"));
			sqlAlerts.append(filterClause).append(" ");
			sqlAlerts.append(getSQLProperty("sasaml.usergroupalerts.q3.sql"));
			sqlAlerts.append(" ");
			sqlAlerts.append(filterClause);
			// The select gets the q4 fragment only when getKcDbType() is 4. The count always gets
			// count.q4.
			if(ApplicationConstants.getKcDbType() == 4)
			{
				sqlAlerts.append(getSQLProperty("sasaml.usergroupalerts.q4.sql"));
			}
			
			// These setters store the unordered SQL on the user. The code below reads it back
			// through the matching getters to build the ordered query and to prepare the count
			// statement.
			userContent.setGroupAlertsCountSql(sqlCount.toString());
			userContent.setGroupAlertsSql(sqlAlerts.toString());
			
			// Get the sort order.
			sortValues = getSortClause(navigator, navigator.getGroupSortMap());
	
			// Get the ordered by query.
			StringBuffer orderdedQuery = new StringBuffer( userContent.getGroupAlertsSql() );
			orderdedQuery.append(" order by ");
			if( sortValues != null && !sortValues.equalsIgnoreCase(" ") )
			{
				orderdedQuery.append(sortValues);
			}
			else
			{
				// Without a multi-column sort, the navigator's single column and order are used.
				// These are the same column and order getters as the user list, not group-specific
				// ones.
				orderdedQuery.append(sqlSortColumn(navigator.getSortColumn()));
				orderdedQuery.append(" ");
				orderdedQuery.append(sqlSortOrder(navigator.getSortOrder()));
			}
			
			long userIdentity = userContent.getUserId();
			if(_log.isDebugEnabled())
			{
				_log.debug("User's Group alerts count sql == " +
					userContent.getGroupAlertsCountSql() +
					". User ID: " + userIdentity);
				_log.debug("User's Group alerts sql == " + 
					orderdedQuery.toString() +
					". User ID: " + userIdentity);
			}
			
			// Execute the queries.
			conn = getConnection();
			pstCount = prepareStatement(conn, userContent.getGroupAlertsCountSql());
			// Both placeholders take the same numeric user id, one for each part of the query.
			pstCount.setLong(1, userIdentity);
			pstCount.setLong(2, userIdentity);
			rs = pstCount.executeQuery();
			if (rs.next())
			{
				navigator.setTotalRows( rs.getInt(1) );
				
				returnResultSet(rs);
				rs =null;
				returnStatement(pstCount);
				pstCount = null;
	
				pstAlerts = prepareStatement(conn, orderdedQuery.toString());
				pstAlerts.setLong(1, userIdentity);
				pstAlerts.setLong(2, userIdentity);
				rs = pstAlerts.executeQuery();
	
				// The user id string is passed as the owner argument, where the named-group
				// variant passes the group name.
				alerts = _alertPopulationService.populateGroupAlerts(rs, userId,
					navigator.getStartRow(), navigator.getRowsPerPage(), isSAS);
			}
		}
		catch (SQLException e)
		{
			throw new ServiceException("Error getting User's Group Alerts", e);
		}
		finally
		{
			returnResultSet(rs);
			rs = null;
			returnStatement(pstCount);
			pstCount = null;
			returnStatement(pstAlerts);
			pstAlerts = null;
			returnConnection(conn);
			conn = null;
		}
		return alerts;
	}
   
   /**
   * Gets list of alerts for user's group that are either closed or suppressed
   * Only checked-in/available alerts are included here.
   * If its a suppressed alert, the unsuppressed alerts will automatically 
   * either be removed if it is beyond the suppression duration.
   * If its a closed alert, the closed alerts will automatically 
   * either be removed if it is beyond the closing duration.
   */
   public ArrayList getClosedOrSuppressedGroupAlerts(String userId, ListNavigator navigator, 
   		UserContent userContent, String alertStatus) throws ServiceException
   {
   	Connection conn = null;
   	PreparedStatement pstCount = null;
   	PreparedStatement pstAlerts = null;
   	ResultSet rs = null;
   	ArrayList alerts = null;
   	
   	try
   	{
   		// check if user id is valid.
   		if ( userId == null || userId.length() == 0 )
   		{
   			throw new ServiceException("Error getting alerts(Closed/Unsuppressed) for User. " +
   				"Invalid User Name.");
   		}

   		// This is generic method, but this works for
   		// both suppressed and closed alerts.
   		FilterContent filterContent = null;
   		Map sortMap = null;
   		int duration = 0;
   		
   		if ( alertStatus.equals("SUP") )
   		{
   			filterContent = navigator.getGroupSuppressedFilterContent();
   			sortMap = navigator.getGroupSuppressedSortMap();
   			duration = _suppressedAlertsDurationInDays;
   		}
   		else if( alertStatus.equals("CLS") )
   		{
   			filterContent = navigator.getGroupClosedFilterContent();
   			sortMap = navigator.getGroupClosedSortMap();
   			duration = _closedAlertsDurationInDays;
   		}

   		// Get the filter clause
   		String filterClause = getFilterClause(navigator, filterContent, "group");
   		
   		// User needs both her events and group events.
   		alerts = new ArrayList();
   		// The user's own id comes first, followed by the employee CSV if present. For example, id
   		// 17 and CSV "21,22" give "17,21,22", which is written below as "( 17,21,22)".
   		StringBuffer userAndGroupUserIds = new StringBuffer();
   		userAndGroupUserIds.append(userContent.getUserId());
   		if( userContent.getEmployeeListCSV() != null )
   		{
   			userAndGroupUserIds.append(",").append(userContent.getEmployeeListCSV());
   		}
   		
   		StringBuffer sqlCount = new StringBuffer();
   		sqlCount.append(getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.count.q1.sql"));
			// When getKcDbType() is 3, the duration is appended directly after q1 with no spaces.
			// Otherwise it is padded with a space on each side. For example, 30 gives "...30..."
			// in the first case and "... 30 ..." in the second.
			if( ApplicationConstants.getKcDbType() == 3 )
			{
				sqlCount.append(duration);
				sqlCount.append(getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.count.q2.sql"));				
			}
			else
			{
				sqlCount.append(" ").append(duration).append(" ");
				sqlCount.append(getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.count.q2.sql"));
			}
   		sqlCount.append("( ").append(userAndGroupUserIds).append(")");
			sqlCount.append(filterClause);
			
			// The count query always closes a parenthesis here. For type 4 it also adds the fixed
			// alias "whatever" before the configured alias below.
			if( ApplicationConstants.getKcDbType() == 4 )
			{
				sqlCount.append(") whatever");
			}
			else
			{
	    		sqlCount.append(")");				
			}			
    		// any subquery alias label we need
    		String alias = getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.count.labelForSubQuery.sql");
    		// A configured alias is appended only when the property is non-null and not blank.
    		if( (alias != null) && !alias.trim().equals("") )
    		{
    			sqlCount.append(" ").append(alias);    			
    		}
    		
    		String sortValues = getSortClause(navigator, sortMap);
    		StringBuffer orderdedQuery = new StringBuffer();
     		orderdedQuery.append(getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.q1.sql"));
     		if( ApplicationConstants.getKcDbType() == 3)
     		{
     			orderdedQuery.append(duration);     			
     		}
     		else
     		{
     			orderdedQuery.append(" ").append(duration).append(" ");     			
     		}
     		orderdedQuery.append(getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.q2.sql"));
     		orderdedQuery.append("( ").append(userAndGroupUserIds).append(")");
     		orderdedQuery.append(filterClause);
     		// Unlike the count, the select is closed by the q3 fragment and then ordered.
     		orderdedQuery.append(getSQLProperty("sasaml.userGroupClosedOrSuppressedAlerts.q3.sql"));
     		orderdedQuery.append(" order by ");
     		if( sortValues != null && !sortValues.equalsIgnoreCase(" ") )
     		{
     			orderdedQuery.append(sortValues);     			
     		}
     		else
     		{
     			orderdedQuery.append(sqlSortColumn(navigator.getSortColumn()));
     			orderdedQuery.append(" ").append(sqlSortOrder(navigator.getSortOrder()));
     		}
     		
     		long userIdentity = userContent.getUserId();
     		if(_log.isDebugEnabled())
     		{
     			_log.debug("User's Group closed/suppressed alerts count sql == " +
     				sqlCount.toString() + ". Alert Status: " + alertStatus
     				 + ". User ID: " + userIdentity);
     			_log.debug("User's Group closed/suppressed sql == " +
     				orderdedQuery.toString() + ". Alert Status: " + alertStatus
     				+ ". User ID: " + userIdentity);
     		}     		
     		
     		// Execute the queries.
			conn = getConnection();
			pstCount = prepareStatement(conn, sqlCount.toString());
			// The status code fills both placeholders. For example, "SUP" is bound to parameters 1
			// and 2 of each statement.
			pstCount.setString(1, alertStatus);
			pstCount.setString(2, alertStatus);
			rs = pstCount.executeQuery();
			if (rs.next())
			{
				navigator.setTotalRows( rs.getInt(1) );
				
				returnResultSet(rs);
				rs =null;
				returnStatement(pstCount);
				pstCount = null;
	
				pstAlerts = prepareStatement(conn, orderdedQuery.toString());
				pstAlerts.setString(1, alertStatus);
				pstAlerts.setString(2, alertStatus);
				rs = pstAlerts.executeQuery();
	
				// The rows are paged with the navigator's start row and page size, the same as for
				// active group alerts.
				alerts = _alertPopulationService.populateGroupAlerts(rs, userId,
					navigator.getStartRow(), navigator.getRowsPerPage(), isSAS);
			}
   	}
   	catch (SQLException e)
   	{
   		throw new ServiceException("Error getting User's Group Closed or Suppressed Alerts", e);
   	}
   	finally
   	{
   		returnResultSet(rs);
   		rs = null;
   		returnStatement(pstCount);
   		pstCount = null;
   		returnStatement(pstAlerts);
   		pstAlerts = null;
   		returnConnection(conn);
   		conn = null;
   	}
   	return alerts;
   }

   	/**
   	 * Depending on the alert status, an individual user/group alert can be routed
   	 * to and individual user/group.
   	 * The routing can be done for ACTIVE/SUPPRESSED/CLOSED alerts.
   	 * On routing an alert to another user/group, its checked out to the 
   	 * user/group -depending on the status of the alert.
   	 * 
   	 * @user: This user.
   	 * @alert_id: Alert to be re-routed.
   	 * @return Whether the alert is routed or not.
   	 * @throws ServiceException Thrown when unexpected errors occur.
   	 */	
   	public boolean routeAlertToUser(String employeePrimaryKey, 
   		String alert_id, UserContent user) throws ServiceException
   	{
   		Connection conn = null;
   		PreparedStatement psRouteAlertToUser = null;
   		int uniqueAlertId = -1; //there is some code with -1 check.
   		boolean isRouted = false;
   		String sp = null;
   		
   		try
   		{
   			conn = getConnection();
   			sp = getSQLProperty("sasaml.routealerttouser.sql");
   			psRouteAlertToUser = prepareStatement(conn, sp);
   			
   			// get the alert ID + version.
   			uniqueAlertId = Integer.parseInt ( (String)user.getMyAlertsVersion().get(alert_id) );
   			
   			// This ServiceException leaves the try without a rollback. Nothing has been executed
   			// on the statement at that point.
   			if(uniqueAlertId <= 0 )
   			{
   				throw new ServiceException("Error routing alert to user. " 
   						+ "Alert ID: " + alert_id + ". Invalid Alert & Alert Version.");
   			}

   			// All Fields are passed to handle all statuses.
   			// 1 - Route to User.
   			// 2 - Routing Alert ID.
   			// 3 - Routing Alert Version.
   			// 4 - Routing User
   			psRouteAlertToUser.setString(1, employeePrimaryKey);
   			// A non-numeric alert_id makes Long.parseLong throw NumberFormatException, which the
   			// catch below wraps like a missing version.
   			psRouteAlertToUser.setLong(2, Long.parseLong(alert_id));
   			psRouteAlertToUser.setInt(3, uniqueAlertId);
   			psRouteAlertToUser.setLong(4, user.getUserId());
   			
   			// The success test is an exact count. Zero rows, or more than one, roll the change
   			// back.
   			if ( psRouteAlertToUser.executeUpdate() == 1 )
   			{
   				conn.commit();
   				isRouted = true;
   			}
   			else
   			{
   				conn.rollback();
   			}
   		}
   		catch(NumberFormatException e)
   		{
   			throw new ServiceException("Error routing alert to user. " 
   					+ "Alert ID: " + alert_id + ". ", e);
   		}
   		catch (SQLException e)
   		{
   			// A failure during rollback is ignored, so the ServiceException carries the original
   			// SQLException.
   			try{ conn.rollback(); } catch(SQLException se1){}
   			throw new ServiceException("Error routing alert to user. " 
   					+ "Alert ID: " + alert_id + ". ", e);
   		}
   		finally
   		{
   			returnStatement(psRouteAlertToUser);
   			psRouteAlertToUser = null;
   			returnConnection(conn);
   			conn = null;
   		}
   		
   		return isRouted;
   	}

   	/**
   	 * Depending on the alert status, an individual user/group alert can be routed
   	 * to and individual user/group.
   	 * The routing can be done for ACTIVE/SUPPRESSED/CLOSED alerts.
   	 * On routing an alert to another user/group, its checked out to the 
   	 * user/group -depending on the status of the alert.
   	 * If you want to route a user alert to the group, pick the userId of one of the
   	 * member of that group - become the group owner.
   	 * 
   	 * @user: This user.
   	 * @alert_id: Alert to be re-routed.
   	 * @return Whether the alert is routed or not.
   	 * @throws ServiceException Thrown when unexpected errors occur.
   	 */	
   	public boolean routeAlertToGroup(String groupId, String alert_id, UserContent user)
   		throws ServiceException
   	{
   		Connection conn = null;
   		PreparedStatement psRouteAlertToGroup = null;
   		int uniqueAlertId = -1; //there is some code with -1 check.
   		boolean isRouted = false;
   		String sp = null;

   		try
   		{
   			conn = getConnection();
   			sp = getSQLProperty("sasaml.routealerttogroup.sql");
   			psRouteAlertToGroup = prepareStatement(conn, sp);
   			
   			// get the alert ID + version.
   			uniqueAlertId = Integer.parseInt ( (String)user.getMyAlertsVersion().get(alert_id) );
   			
   			if(uniqueAlertId <= 0 )
   			{
   				throw new ServiceException("Error routing alert to group. " 
   						+ "Alert ID: " + alert_id + ". Invalid Alert & Alert Version.");
   			}

   			// All Fields are passed to handle all statuses.
   			// 1 - Route to Group.
   			// 2 - Routing Alert ID.
   			// 3 - Routing Alert Version.
   			// 4 - Routing User
   			psRouteAlertToGroup.setString(1, groupId);
   			psRouteAlertToGroup.setLong(2, Long.parseLong(alert_id));
   			psRouteAlertToGroup.setInt(3, uniqueAlertId);
   			psRouteAlertToGroup.setLong(4, user.getUserId());
   			
   			// Exactly one updated row commits the change and sets the return value to true. Any
   			// other count rolls back and returns false.
   			if ( psRouteAlertToGroup.executeUpdate() == 1 )
   			{
   				conn.commit();
   				isRouted = true;
   			}
   			else
   			{
   				conn.rollback();
   			}
   		}
   		catch(NumberFormatException e)
   		{
   			throw new ServiceException("Error routing alert to group. " 
   					+ "Alert ID: " + alert_id + ". ", e);
   		}
   		catch (SQLException e)
   		{
   			try{ conn.rollback(); } catch(SQLException se1){}
   			throw new ServiceException("Error routing alert to group. " 
   					+ "Alert ID: " + alert_id + ". ", e);
   		}
   		finally
   		{
   			returnStatement(psRouteAlertToGroup);
   			psRouteAlertToGroup = null;
   			returnConnection(conn);
   			conn = null;
   		}
   		
   		return isRouted;
	}   	
   	   	
	/**
	* All checked-out active/suppressed alerts are checked-in.
	* @param conn Connection to the database.
	* @throws ServiceException Thrown when unexpected errors occur.
	*/
	public void autoCheckinAlerts(
		Connection conn, 
		String kcUserId,
		String userId, String groupId, 
		String kcUserPrimaryKey) //for audit.
		throws ServiceException
	{
		PreparedStatement psGetActiveAlerts = null;
		PreparedStatement psAutoCheckIn = null;
		ResultSet rs = null;

      long groupIdentity = -1, userIdentity = -1;
		
		try
		{
			if(userId==null || userId.length()<=0)
				throw new ServiceException("Auto-Checkin Failed. " +
					"Invalid User ID. " + 
					"Users checked-out alerts could not be returned to the group. " +
					"UserID=" + userId);
			// Parsing happens before the group and connection checks, so a bad user id is reported
			// first.
			userIdentity = Long.parseLong(userId);
				
			if(groupId==null || groupId.length()<=0)
			{
				throw new ServiceException("Auto-Checkin Failed. " +
					"Invalid Group ID. " + 
					"Users checked-out alerts could not be returned to the group. " +
					"GroupID=" + groupId);
			}
				
			groupIdentity = Long.parseLong(groupId);
			
			// The connection is checked only after both ids parse, so an id error takes precedence
			// over a null connection.
			if(conn==null)
			{
				throw new ServiceException("Auto-Checkin Failed. " +
					"Invalid database connection. " + 
					"Users checked-out alerts could not be returned to the group. " +
					"GroupID=" + groupId + ". UserID=" + userId + ".");				
			}
							
			// Both statements are prepared on the same connection and stay open together, because
			// the check-in update runs while the select's result set is still being read.
			psGetActiveAlerts = prepareStatement(conn, getSQLProperty("sasaml.userAlerts.fromAGroup.sql"));
			
			// Close this too.	
			psAutoCheckIn = prepareStatement(conn, getSQLProperty("sasaml.userAlerts.fromAGroup.autoCheckin.sql"));
			
			psGetActiveAlerts.setLong(1, userIdentity);
			psGetActiveAlerts.setLong(2, groupIdentity);
			
			rs = psGetActiveAlerts.executeQuery();
			
         String auditLongId = kcUserPrimaryKey;

         // all alerts checked-out by this user.			
			while(rs.next())
			{
				psAutoCheckIn.setLong(1, userIdentity);
				psAutoCheckIn.setLong(2, groupIdentity);
				psAutoCheckIn.setString(3, rs.getString("ALERT_ID"));

				// An update count other than one skips the audit entry and the loop moves to the
				// next alert without error.
				if( psAutoCheckIn.executeUpdate() == 1)
				{
					// audit trail.
					_audit.track(conn, rs.getString("ALERT_ID"), "CIA", 
						auditLongId, kcUserId);									
  	         }
			}			
		}
		catch(SQLException sqle)
		{
			throw new ServiceException("Auto-Checkin Failed. " +
				"Error returning checked-out alerts to the group. ", sqle);
		}
		finally
		{
			// Only this method's statements and result set are released. The caller's connection
			// stays open.
			returnResultSet( rs );
			rs = null;
			returnStatement( psGetActiveAlerts );
			psGetActiveAlerts = null;
			returnStatement( psAutoCheckIn );
			psAutoCheckIn = null;
		}
	}   	      
   
   /**
    * Get the SetOwner for the alert to be checked in or checked out
    *
    *@param alertId
    */
   public String getAlertOwner(String alertId) throws ServiceException
   {  
      ResultSet rs = null;
      String sp = null, group = "-1", user = "-1";
      String ownerId = null;
      Connection conn = getConnection();
      sp = getSQLProperty("sasaml.getowner.sql");
      PreparedStatement ps = prepareStatement(conn, sp);

      try 
      {
         ps.setString(1, alertId);
         rs = ps.executeQuery();
         while ( rs.next () ) 
         {
            group = rs.getString(1);
            user = rs.getString(2);
            if(user.equals("-1"))
            {
               ownerId = group;
            }
            else if(group.equals("-1"))
            {
               ownerId = user;
            }
            else
            {
               ownerId = group;
            }
         }
         // The result set is closed directly here. The finally block returns only the statement
         // and the connection.
         rs.close();
      }
      catch (SQLException e)
      {
         throw new ServiceException("Error getting New Alerts", e);
      }
      finally
      {
         returnStatement(ps);
         returnConnection(conn);
      }
      return ownerId;
   }

   /**
   * Checks in an active alert - this will put the alert in the available pool.
   * @param alertId String.
   * @return boolean.
   * @throws ServiceException Thrown when unexpected errors occur.
   */
   public boolean checkInAlert(String alertId, UserContent user)
      throws ServiceException
   {
      int uniqueAlertID = -1;
      boolean hasCheckedIn = false;
      String sp = null;
      Connection conn = getConnection();
      sp = getSQLProperty("sasaml.checkinalert.sql");
      PreparedStatement ps = prepareStatement(conn, sp);

      try
      { 
         // get the alert ID + version.
         uniqueAlertID = Integer.parseInt ( (String)user.getMyAlertsVersion().get(alertId) );

         if(uniqueAlertID <= 0 )
         {
            throw new ServiceException("Error in checkInAlert method. " 
               + "Alert ID: " + alertId + ". Invalid Alert & Alert Version.");
         }

         // All Fields are passed to handle all conditions.
         // 1 - Alert ID of the Alert to be checked in.
         // 2 - Alert Version Number of the Alert to be checked in.
         // 3 - user id.
         ps.setString(1, alertId);
         ps.setInt(2, uniqueAlertID);
         ps.setLong(3, user.getUserId());

         if ( ps.executeUpdate() == 1 )
         {
            conn.commit();
            hasCheckedIn = true;
         }
         else
         {
            conn.rollback();
         }
      }
      catch(NumberFormatException e)
      {
         throw new ServiceException("Error in checkInAlert method. " 
         + "Alert ID: " + alertId + ". ", e);
      }
      catch (SQLException e)
      {
         // The rollback is attempted before wrapping, and a failing rollback is ignored so the
         // update error is the one reported.
         try{ conn.rollback(); } catch(SQLException se1){}
         throw new ServiceException("Error in checkInAlert method. " 
         + "Alert ID: " + alertId + ". ", e);
      }
      finally
      {
         returnStatement(ps);
         ps = null;
         returnConnection(conn);
         conn = null;
      }
      return hasCheckedIn;
   }

   /**
   * Checks out an alert.
   *
   * @param employeePrimaryKey String
   * @param alertId String.
   * @param user UserContent
   * @return boolean.
   * @throws ServiceException Thrown when unexpected errors occur.
   */
   public boolean checkOutAlert(String employeePrimaryKey, String alertId, UserContent user)
   throws ServiceException
   {
      boolean hasCheckedOut = false;
      String group = "-1", sp = null;
      Connection conn = getConnection();
      PreparedStatement ps = null;

      try
      { 
         ps = null;
			String empList = user.getEmployeeListCSV();
			if(empList!=null)
			{
			 	group = "(" + employeePrimaryKey + "," + empList +")";
			}
			else
			{
			 	group = "(" +  employeePrimaryKey + ")";
			}
			// The extra closing parenthesis after the list means the configured SQL must end
			// inside one open parenthesis of its own.
			sp= getSQLProperty("sasaml.checkoutalert.sql") + " " + group + ")";
			
			ps = prepareStatement(conn, sp);
                
         if(_log.isDebugEnabled())
         {
            _log.debug("Checkout Alert Sql: " + sp);
         }
			
         // 1 - user long id.
         // 2 - Alert ID of the Alert to be checked out.
         ps.setString(1, employeePrimaryKey);
         ps.setString(2, alertId);
      
         // Zero rows means the update changed nothing, which is rolled back and reported as false
         // rather than as an error.
         if ( ps.executeUpdate() == 1 )
         {
            conn.commit();
            hasCheckedOut = true;
         }
         else
         {
            conn.rollback();
         }
      }
      catch (SQLException e)
      {
         try{ conn.rollback(); } catch(SQLException se1){}
         throw new ServiceException("Error in checkOutAlert method. " 
            + "Alert ID: " + alertId + ". ", e);
      }
      finally
      {
         returnStatement(ps);
         ps = null;
         returnConnection(conn);
         conn = null;
      }
      return hasCheckedOut;
   }
   
   /**
   * Activates a suppressed or closed alert.
   * @param alert_id String.
   * @return boolean.
   * @throws ServiceException Thrown when unexpected errors occur.
   */
   public boolean activateAlert(String alert_id, String status, UserContent user)
      throws ServiceException
   {
      boolean hasActivated = true;
      String sp = null, leadToStatus = null;
      boolean isCommitted = false;
      Connection conn = getConnection();
      PreparedStatement ps = null;

      try
      { 
         
         // get the lead to state.
         // a suppressed alert becomes UNS, a closed alert becomes REO.
         if( status.equals("SUP") )
         {
            leadToStatus = "UNS";
         }
         else if( status.equals("CLS") )
         {
            leadToStatus = "REO";
         }
         else
         {
            String msg = "Error activating an alert. Invalid alert status: " + status + ".";
            msg = msg + " Alert ID: " + alert_id;
            _log.error(msg);
            throw new ServiceException(msg);
         }
        
         sp = getSQLProperty("sasaml.activateAlert.sql");
         ps = prepareStatement(conn, sp);
                
         if(_log.isDebugEnabled())
         {
            _log.debug("Activate Alert Sql: " + sp);
         }
			
         // 1- Owner.
         // 2- AlertId.
         // 3- Current Alert Status.
         ps.setLong(1, user.getUserId());
         // A non-numeric alert_id throws NumberFormatException, which neither catch handles. The
         // finally block still rolls back and releases the resources.
         ps.setLong(2, Long.parseLong(alert_id));
         ps.setString(3, status);
                 
         if ( ps.executeUpdate() == 1 )
         {
            // The audit call is passed the same connection and runs before commit. The user's long
            // id is given both as the owner and as the actor.
            _audit.track(conn, alert_id, leadToStatus, user.getUserLongId(), 
               user.getUserLongId());

            conn.commit();
            isCommitted = true;
            hasActivated = true;
         }
         else
         {
            // Zero or several changed rows return false without an exception, and the finally
            // block rolls the change back.
            hasActivated = false;
         }
      }
      catch (SQLException e)
      {
         String message = "Error activating an alert. Alert ID: " + alert_id;
         _log.error(message, e);
         throw new ServiceException(message, e);
      }
      finally
      {
         if( !isCommitted)
         {
            try{ conn.rollback(); } catch(SQLException se1){}
         }
         returnStatement(ps);
         ps = null;
         returnConnection(conn);
         conn = null;
      }
      return hasActivated;
   } 

   /**
   * Force checks out an alert.
   * @param alertId String.
   * @return boolean.
   * @throws ServiceException Thrown when unexpected errors occur.
   */
   public boolean forceCheckOutAlert(String userLongId, String alertId, 
      String checkedOutBy, UserContent user)
      throws ServiceException
   {
      boolean hasCheckedIn = false;
      String group = "-1", sp = null;
      Connection conn = getConnection();
      PreparedStatement ps = null;

      try
      { 
         String empList = user.getEmployeeListCSV();
         if(empList!=null)
         {
            group = "(" + userLongId + "," + empList + ")";
         }
         else
         {
            group = "(" + userLongId + ")";
         }
         // The two extra closing parentheses mean the configured SQL must end with two parentheses
         // still open.
         sp = getSQLProperty("sasaml.forcecheckoutalert.sql") + " " + group + "))";
         
         ps = prepareStatement(conn, sp);
                
         if(_log.isDebugEnabled())
         {
            _log.debug("Checkout Alert Sql: " + sp);
         }
			
         // 1 - user long id.
         // 2 - Alert ID of the Alert to be checked out.
         // 3 - user the alert is checked out by.
         ps.setString(1, userLongId);
         ps.setString(2, alertId);
         ps.setString(3, checkedOutBy);
         
         if ( ps.executeUpdate() == 1 )
         {
            conn.commit();
            hasCheckedIn = true;
         }
         else
         {
            conn.rollback();
         }
      }
      catch (SQLException e)
      {
         try{ conn.rollback(); } catch(SQLException se1){}
         throw new ServiceException("Error in forceCheckOutAlert method. " 
            + "Alert ID: " + alertId + ". ", e);
      }
      finally
      {
         returnStatement(ps);
         ps = null;
         returnConnection(conn);
         conn = null;
      }
      return hasCheckedIn;
   }   

   /**
    * Returns the commentCount column from the first row of the count query for the alert id, or 0
    * when there is no row. The value is returned from inside the try, and the finally block still
    * releases the statement and the connection. An SQLException is followed by a rollback attempt
    * and then wrapped in a ServiceException.
    */
   public int getCommentCountForAlert(String alertId) throws ServiceException
   {
      Connection conn = getConnection();
      PreparedStatement ps = null;
      String sp = null;
      try
      {
         sp = getSQLProperty("sasaml.alertCommentCount.sql");
         ps = prepareStatement(conn, sp);
         if(_log.isDebugEnabled())
         {
            _log.debug("Checkout Alert Sql: " + sp);
         }
			
         // 1 - Alert ID.
         ps.setString(1, alertId);
         ResultSet rs = ps.executeQuery();
         if(rs.next())
         {
            return rs.getInt("commentCount");
         }
      }
      catch (SQLException e)
      {
         try{ conn.rollback(); } catch(SQLException se1){}
         throw new ServiceException("Error in getCommentCountForAlert method. " 
            + "Alert ID: " + alertId + ". ", e);
      }
      finally
      {
         returnStatement(ps);
         ps = null;
         returnConnection(conn);
         conn = null;
      }
      return 0;
   }
}
