/*
 * Loads a scenario's header row and its parameter rows, and counts how often an initial route id
 * occurs for a scenario, using queries looked up by SQL property keys. Each method takes its own
 * connection and prepared statement from BaseService and hands both back in a finally block, so a
 * failed query still releases them. Database errors are rethrown as ServiceException.
 * getScenarioContent calls getScenarioParameters only after its own connection has been returned,
 * so the two queries do not hold connections at the same time.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.ScenarioContent;
import com.ralnoro.aml.content.ScenarioParameterContent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ScenarioService extends BaseService {
   /**
    * Retrieves a ScenarioContent object for the scenario specified by
    * scenarioId.
    *
    * @param scenarioId numerical id of scenario
    *
    * @return ScenarioContent object representing scenario
    *
    * @throws ServiceException if a database error occurs
    */
   public ScenarioContent getScenarioContent(String scenarioId) throws ServiceException {
      ScenarioContent scenario       = new ScenarioContent();

      Connection      conn           = getConnection();
      PreparedStatement      gc             = prepareStatement(conn,getSQLProperty("sasaml.scenario.sql"));

      try {

         // A non-numeric id throws NumberFormatException, which this catch does not handle, but
         // the finally block still releases the statement and connection.
         gc.setLong(1,Long.parseLong(scenarioId));

         ResultSet rs = gc.executeQuery();

         // Only the first row is read; if there is no row, the scenario keeps its default field
         // values and is still returned rather than treated as an error.
         if(rs.next()) {
            scenario.setScenarioID(rs.getLong(1));
            scenario.setName(rs.getString(2));
            scenario.setDescription(rs.getString(3));
            scenario.setType(rs.getString(4));
            scenario.setStatus(rs.getString(5));
            scenario.setCreationDate(rs.getDate(6));
            scenario.setEndDate(rs.getDate(7));
         }

         rs.close();

      } catch(SQLException e) {
         throw new ServiceException("Error getting Scenario Details",e);
      } finally {
         returnStatement(gc);
         returnConnection(conn);
      }

      // Runs after the finally block has released this method's connection, so the parameter query
      // opens a fresh one.
      scenario.setParms(getScenarioParameters(scenarioId));
      return scenario;
   }

   /**
    * Retrieves the scenario parameters for the scenario specified by
    * scenarioId.
    *
    * @param scenarioId numerical id of scenario
    *
    * @return ArrayList of ScenarioParameterContent objects
    *
    * @throws ServiceException if a database error occurs
    */
   public ArrayList getScenarioParameters(String scenarioId)
   throws ServiceException {
      ArrayList parms = new ArrayList();

      Connection      conn           = getConnection();
      PreparedStatement      gc             = prepareStatement(conn,getSQLProperty("sasaml.scenarioparms.sql"));

      try {

         // Parsed as int, unlike the long in getScenarioContent, so an id such as 3000000000
         // throws NumberFormatException here.
         gc.setInt(1,Integer.parseInt(scenarioId));

         ResultSet rs = gc.executeQuery();

         // Parameters keep the query's row order; an unknown scenario yields an empty list.
         while(rs.next()) {
            ScenarioParameterContent parm  = new ScenarioParameterContent();

            parm.setName(rs.getString(1));
            parm.setDescription(rs.getString(2));
            parm.setType(rs.getString(3));
            parm.setValue(rs.getString(4));

            parms.add(parm);
         }

         rs.close();

      } catch(SQLException e) {
         throw new ServiceException("Error getting Scenario Parameters",e);
      } finally {
         returnStatement(gc);
         returnConnection(conn);
      }

      return parms;
   }

   public int countInitialRouteID(int scenarioID, long initialRouteID)
   throws ServiceException {
      Connection      conn          = null;
      PreparedStatement      ps            = null;
      ResultSet       rs            = null;
      int             totalResults  = 0;


      try {
         conn = getConnection();
         ps = prepareStatement(conn, getSQLProperty("sasaml.scenario.initialRouteID.count.sql"));
         // The scenario id binds the first placeholder and the route id the second, so the SQL
         // property must use that order.
         ps.setInt(1, scenarioID);
         ps.setLong(2, initialRouteID);

         rs = ps.executeQuery();

         // With no row, totalResults stays 0.
         if(rs.next()) {
            totalResults = rs.getInt(1);
         }

         // Returning from inside the try still runs the finally block, which releases the result
         // set, statement and connection before the caller gets the count.
         return totalResults;
      } catch(SQLException e) {
         throw new ServiceException("Error getting initial route id data for scenario.", e);
      } finally {
         returnResultSet(rs);
         rs = null;
         returnStatement(ps);
         ps = null;
         returnConnection(conn);
         conn = null;
      }
   }
}
