/*
 * Reads and maintains risk data for alerts: risk factors and scenario descriptions, classifier
 * categories and classifiers, the lists that classifiers and routing rules point to, list entries,
 * and routing rules. Every method looks up its SQL text by a property key through the inherited
 * getSQLProperty, takes a connection with getConnection, and binds parameters by position. Query
 * methods copy each result row into a content object or a plain value and hand statement and
 * connection back in a finally block. Write methods run one statement, commit, and roll back in
 * finally when the commit was not reached. The only shared state is the formatting service that
 * init must set before getRiskContent is called.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.AssessmentRuleContent;
import com.ralnoro.aml.content.ClassifierCategoryContent;
import com.ralnoro.aml.content.ClassifierContent;
import com.ralnoro.aml.content.ClassifierLovContent;
import com.ralnoro.aml.content.ListContent;
import com.ralnoro.aml.content.ListItemContent;
import com.ralnoro.aml.content.RiskContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;
import com.ralnoro.aml.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Service that shares one pattern across all its methods: each call takes its own connection and
 * statement and returns both before it exits, so no database resource outlives a call. Each write
 * method commits its own single statement, so calling several of them in sequence is not atomic.
 */
public class RiskService extends BaseService {

   /**
    * Built in init from the formatting service.
    */
   private AlertListPopulationService _alertPopulationService;
   /**
    * Formatting service taken from the application services map in init; getRiskContent needs it
    * to format the entity level code, so it stays null until init runs.
    */
   private ApplicationFormattingService _formats;
   
   public RiskService() { 
      
   }
   
   /**
    * Must run before getRiskContent, because that method dereferences _formats. The props argument
    * is not read here; the formatting service comes from the application services map under the
    * key "ApplicationFormattingService", and the cast fails with ClassCastException if that entry
    * has another type.
    */
   public void init(Properties props) throws ServiceException {                             
      _formats = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");
      _alertPopulationService = new AlertListPopulationService(_formats);
   }

   /**
    * Returns one RiskContent per row of the risk query for the given alert, in the order the SQL
    * returns them; an alert with no rows gives an empty list rather than null.
    */
   public ArrayList getRiskContent(String alert_id) throws ServiceException {
      ArrayList risk_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.risk.sql"));
      
      try {
         // The alert id arrives as text and is parsed here, so a null or non-numeric id raises
         // NumberFormatException, which is not a SQLException and is therefore not wrapped in
         // ServiceException; the finally block still returns statement and connection.
         stmt.setLong(1, Long.parseLong(alert_id));
         ResultSet rs = stmt.executeQuery();
         RiskContent risk_rec;
         while (rs.next()) {
            risk_rec = new RiskContent();
            // Columns are read by position, so the SELECT behind "sasaml.risk.sql" must list
            // entity level, entity number, actual values text, scenario id, scenario name and
            // description in exactly this order; the entity level code is passed through the
            // "ENTITY LEVEL" format before it is stored.
            risk_rec.setEntityLevelCode(_formats.getFormattedValue("ENTITY LEVEL", rs.getString(1)));
            risk_rec.setEntityNumber(rs.getString(2));
            risk_rec.setActualValuesText(rs.getString(3));
            risk_rec.setScenarioID(rs.getLong(4));
            risk_rec.setScenarioName(rs.getString(5));
            risk_rec.setDescription(rs.getString(6));
              
            risk_recs.add(risk_rec); 
         }
         rs.close();
      } catch (SQLException e) {
         // Any database error is rethrown as ServiceException with the SQLException as cause; the
         // finally block still releases the statement and connection.
         throw new ServiceException("Error getting Risk Factors", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return risk_recs;
   }
   
   /**
    * Looks up a scenario's description by its numeric id; the result is null when no row matches,
    * and only the first row is read if several do.
    */
   public String getScenarioDescription(String scenario_id) throws ServiceException {
      String scenario_desc = null;
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.get.scenario.desc.sql"));
      
      try {
         // As in getRiskContent, a null or non-numeric scenario id fails here with an unchecked
         // NumberFormatException instead of a ServiceException.
         stmt.setLong(1, Long.parseLong(scenario_id));
         ResultSet rs = stmt.executeQuery();
         if (rs.next()) {
           scenario_desc = rs.getString(1);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Scenario Description", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }        
      return scenario_desc;
   }
   
   /**
    * Lists all risk classifier categories, mapping id, name and description by column name into
    * ClassifierCategoryContent objects; no parameters are bound.
    */
   public ArrayList getRiskClassifierCategories() throws ServiceException {
      ArrayList rc_category_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.rccategories.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         ClassifierCategoryContent rc_category_rec;
         while (rs.next()) {
            rc_category_rec = new ClassifierCategoryContent();
            rc_category_rec.setKey(rs.getLong("risk_classifier_category_id"));
            rc_category_rec.setName(rs.getString("risk_classifier_category_name"));
            rc_category_rec.setDescription(rs.getString("risk_classifier_category_desc"));

            rc_category_recs.add(rc_category_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Risk Classifier Categories", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return rc_category_recs;
   }
   
   /**
    * Loads the classifiers that belong to one category, binding the category's key as the only
    * parameter; category must not be null.
    */
   public ArrayList getRiskClassifiers(ClassifierCategoryContent category) throws ServiceException {
      ArrayList rc_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.riskclassifiers.sql"));
      
      try {
         stmt.setLong(1, category.getKey());
         ResultSet rs = stmt.executeQuery();
         ClassifierContent rc_rec;
         while (rs.next()) {
            rc_rec = new ClassifierContent();
            rc_rec.setKey(rs.getLong("risk_classifier_id"));
            rc_rec.setClassifierName(rs.getString("risk_classifier_name"));
            rc_rec.setClassifierShortDesc(rs.getString("risk_classifier_short_desc"));
            rc_rec.setClassifierDesc(rs.getString("risk_classifier_desc"));
            rc_rec.setType(rs.getString("risk_classifier_type_code"));
            rc_rec.setActive(rs.getString("active_ind"));
            // Numeric columns read with getLong come back as 0 when the database value is NULL, so
            // a weight or list id of 0 here may mean either zero or absent.
            rc_rec.setWeight(rs.getLong("weight"));
            rc_rec.setSource_table(rs.getString("source_table"));
            rc_rec.setSource_column(rs.getString("source_column"));
            rc_rec.setIndicator_value(rs.getString("source_value"));
            rc_rec.setRc_fact_column(rs.getString("classifier_fact_column"));
            rc_rec.setOperator(rs.getString("operator_desc"));
            rc_rec.setLocked(rs.getString("locked_ind"));
            rc_rec.setThreshold(rs.getString("classifier_threshold"));
            // A list id of 0 is what saveClassifier and addClassifier treat as "no list" and write
            // back as SQL NULL, so a classifier without a list keeps that meaning on a round trip.
            rc_rec.setList_key(rs.getLong("list_id"));
            // The category key is copied from the argument rather than read from the row, so every
            // returned classifier carries the key of the category that was asked for.
            rc_rec.setCategory_key(category.getKey());
            rc_rec.setVersion_number(rs.getLong("version_number"));
            
            rc_recs.add(rc_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Risk Classifiers", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return rc_recs;
   }
   
   /**
    * Returns the risk classifier type codes and descriptions as code/description pairs, one
    * ClassifierLovContent per row.
    */
   public ArrayList getRCTypes() throws ServiceException {
      ArrayList rc_type_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getrctypes.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         ClassifierLovContent rc_type_rec;
         while (rs.next()) {
            rc_type_rec = new ClassifierLovContent();
            rc_type_rec.setCode(rs.getString("lov_type_code"));
            rc_type_rec.setDesc(rs.getString("lov_type_desc"));
           
            rc_type_recs.add(rc_type_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Risk Classifier Types", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return rc_type_recs;
   }
   
   /**
    * Returns operator codes and descriptions as ClassifierLovContent pairs, the same shape as
    * getRCTypes.
    */
   public ArrayList getRCOperators() throws ServiceException {
      ArrayList rc_operator_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getrcoperators.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         ClassifierLovContent rc_operator_rec;
         while (rs.next()) {
            rc_operator_rec = new ClassifierLovContent();
            // Unlike getRCTypes, the operator code is trimmed, so padding from the column does not
            // reach callers; trim needs a non-null code, and a NULL in this column would raise
            // NullPointerException.
            rc_operator_rec.setCode(rs.getString("lov_type_code").trim());
            rc_operator_rec.setDesc(rs.getString("lov_type_desc"));

            rc_operator_recs.add(rc_operator_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Risk Classifier Types", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return rc_operator_recs;      
   }
   
   /**
    * Returns the column names produced by the account dimension query as plain strings, in query
    * order; this and the next four methods differ only in the SQL key and error text.
    */
   public ArrayList getAccountDimColumns() throws ServiceException {
      ArrayList dim_cols = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.get_accountdim_cols.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         while (rs.next()) {
            dim_cols.add(rs.getString("column_name"));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Account Dim column names", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }            
      return dim_cols;
   }
   
   /**
    * Same as getAccountDimColumns but for the party dimension query.
    */
   public ArrayList getPartyDimColumns() throws ServiceException {
      ArrayList dim_cols = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.get_partydim_cols.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         while (rs.next()) {
            dim_cols.add(rs.getString("column_name"));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Party Dim column names", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }               
      return dim_cols;
   }   

   /**
    * Returns the names of the classifier fact columns that the SQL reports as available, as
    * strings in query order.
    */
   public ArrayList getAvailableRCFactColumns() throws ServiceException {
      ArrayList fact_cols = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.get_avail_rc_fact_cols.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();

         while (rs.next()) {
            fact_cols.add(rs.getString("column_name"));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting available classifier fact columns", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }            
      return fact_cols;
   }
   
   /**
    * Returns the column names from the party profile fact query as strings.
    */
   public ArrayList getPartyProfileFactColumns() throws ServiceException {
      ArrayList fact_cols = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.get_partyprofilefact_cols.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         while (rs.next()) {
            fact_cols.add(rs.getString("column_name"));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Party Profile Fact columns", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }            
      return fact_cols;
   }
   
   /**
    * Returns the risk assessment column names; routing rules store one of these names in their
    * column name field.
    */
   public ArrayList getRiskAssessmentColumns() throws ServiceException {
      ArrayList risk_assessment_cols = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.get_riskassessment_cols.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         while (rs.next()) {
            risk_assessment_cols.add(rs.getString("column_name"));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Risk Assessment columns", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }            
      return risk_assessment_cols;      
   }
      
   /**
    * Returns every list, with no filter, as ListContent objects; the overload below takes a
    * category and narrows the result to it.
    */
   public ArrayList getRiskLists() throws ServiceException {
      ArrayList list_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getRiskLists.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         ListContent list_rec;
         while (rs.next()) {
            list_rec = new ListContent();
            list_rec.setKey(rs.getLong("list_id"));
            list_rec.setCategory_key(rs.getLong("list_category_id"));
            list_rec.setName(rs.getString("list_name"));
            list_rec.setDescription(rs.getString("list_desc"));
            list_rec.setValidation_type_code(rs.getString("validation_type_code"));

            list_recs.add(list_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting lists", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return list_recs;
   }   
   
   /**
    * Returns only the lists of the given category, binding its key as the single parameter; the
    * same five fields are mapped as in the unfiltered overload.
    */
   public ArrayList getRiskLists(ClassifierCategoryContent category) throws ServiceException {
      ArrayList list_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.risklistsforcat.sql"));
      
      try {
         stmt.setLong(1, category.getKey());
         ResultSet rs = stmt.executeQuery();
         ListContent list_rec;
         while (rs.next()) {
            list_rec = new ListContent();
            list_rec.setKey(rs.getLong("list_id"));
            list_rec.setCategory_key(rs.getLong("list_category_id"));
            list_rec.setName(rs.getString("list_name"));
            list_rec.setDescription(rs.getString("list_desc"));
            list_rec.setValidation_type_code(rs.getString("validation_type_code"));

            list_recs.add(list_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting Risk Classifiers", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return list_recs;
   }
      
   /**
    * Loads one list's header by id; the key is set before the query so the returned object carries
    * the requested id even when no row exists.
    */
   public ListContent getList(int list_id) throws ServiceException {
      Connection connection = getConnection();
      ListContent list_rec = new ListContent();
      list_rec.setKey(list_id);
      
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getlist.sql"));         
      
      try {
         stmt.setLong(1, list_id);
         ResultSet rs = stmt.executeQuery();
         // With no matching row the other fields keep the defaults of a new ListContent; with
         // several rows, each overwrites the last, so the final row wins.
         while (rs.next()) {
            list_rec.setCategory_key(rs.getLong("list_category_id"));
            list_rec.setName(rs.getString("list_name"));
            list_rec.setDescription(rs.getString("list_desc"));
            list_rec.setValidation_type_code(rs.getString("validation_type_code"));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting list information", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }      
      
      return list_rec;
   }

   /**
    * Updates a classifier category's name and description; the key is bound last, after the values
    * being changed, matching the placeholder order of the update SQL.
    */
   public void saveClassifierCategory(ClassifierCategoryContent category_rec) throws ServiceException {
      Connection connection = null;
      PreparedStatement save_rc_category_stmt = null;
      // The rollback flag starts true and is cleared only after commit succeeds, so any failure
      // between getConnection and commit leads to a rollback in finally.
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_rc_category_stmt = prepareStatement(connection, getSQLProperty("sasaml.saverccategory.sql"));
         save_rc_category_stmt.setString(1, category_rec.getName());
         save_rc_category_stmt.setString(2, category_rec.getDescription());
         save_rc_category_stmt.setLong(3, category_rec.getKey());
         save_rc_category_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving classifier category", e);
      } finally {
         // Rollback runs only when a connection was obtained; errors from rollback itself are
         // swallowed so the ServiceException from the catch block is the one the caller sees.
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException sqle) { }
         }
         returnStatement(save_rc_category_stmt);
         // Clearing the locals after release only drops the references; the pool calls are what
         // give the resources back.
         save_rc_category_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }

   /**
    * Same update pattern as saveClassifierCategory, but against the list manager category SQL; it
    * takes a ClassifierCategoryContent because list manager categories share that shape.
    */
   public void saveListManagerCategory(ClassifierCategoryContent category_rec) throws ServiceException {
      Connection connection = null;
      PreparedStatement save_lm_category_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_lm_category_stmt = prepareStatement(connection, getSQLProperty("sasaml.savelmcategory.sql"));
         save_lm_category_stmt.setString(1, category_rec.getName());
         save_lm_category_stmt.setString(2, category_rec.getDescription());
         save_lm_category_stmt.setLong(3, category_rec.getKey());
         save_lm_category_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving classifier category", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(save_lm_category_stmt);
         save_lm_category_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }
   
   /**
    * Creates a classifier category under a new id from getUniqueID and returns that id as a
    * decimal string.
    */
   public String addClassifierCategory(ClassifierCategoryContent category_rec) throws ServiceException {
      String rc_category_id_string;
      long rc_category_unique_id = getUniqueID();
      // The new key is written into the caller's object before the insert, so the object holds the
      // new id even if the insert then fails and a ServiceException is thrown.
      category_rec.setKey(rc_category_unique_id);
      
      Connection connection = null;
      PreparedStatement create_rc_category_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         create_rc_category_stmt = prepareStatement(connection, getSQLProperty("sasaml.createrccategory.sql"));
         create_rc_category_stmt.setLong(1, category_rec.getKey());
         create_rc_category_stmt.setString(2, category_rec.getName());
         create_rc_category_stmt.setString(3, category_rec.getDescription());
         // The creating user's id is bound as the last parameter, after key, name and description.
         create_rc_category_stmt.setString(4, category_rec.getUserId());
         create_rc_category_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving classifier category", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(create_rc_category_stmt);
         create_rc_category_stmt = null;
         returnConnection(connection);
         connection = null;
      }
      
      // The returned string is built from the local id, which equals the key set on category_rec
      // above; e.g. an id of 1042 returns "1042".
      rc_category_id_string = Long.toString(rc_category_unique_id);
      return rc_category_id_string;
   }

   /**
    * Mirror of addClassifierCategory for list manager categories: new id from getUniqueID, set on
    * the object, inserted with name, description and user, then returned as text.
    */
   public String addListManagerCategory(ClassifierCategoryContent category_rec) throws ServiceException {
      String lm_category_id_string;
      long lm_category_unique_id = getUniqueID();
      category_rec.setKey(lm_category_unique_id);
      
      Connection connection = null;
      PreparedStatement create_lm_category_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         create_lm_category_stmt = prepareStatement(connection, getSQLProperty("sasaml.createlmcategory.sql"));
         create_lm_category_stmt.setLong(1, category_rec.getKey());
         create_lm_category_stmt.setString(2, category_rec.getName());
         create_lm_category_stmt.setString(3, category_rec.getDescription());
         create_lm_category_stmt.setString(4, category_rec.getUserId());
         create_lm_category_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving classifier category", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(create_lm_category_stmt);
         create_lm_category_stmt = null;
         returnConnection(connection);
         connection = null;
      }
      
      lm_category_id_string = Long.toString(lm_category_unique_id);
      return lm_category_id_string;
   }  
   
   /**
    * Removes a classifier category through the delete SQL, binding the acting user's id first and
    * the category key second; the user id takes part in the statement, not only the key.
    */
   public void deleteClassifierCategory(ClassifierCategoryContent category_rec) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_rc_category_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_rc_category_stmt = prepareStatement(connection, getSQLProperty("sasaml.deleterccategory.sql"));
         delete_rc_category_stmt.setString(1, category_rec.getUserId());
         delete_rc_category_stmt.setLong(2, category_rec.getKey());
         delete_rc_category_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting classifier category", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_rc_category_stmt);
         delete_rc_category_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }

   /**
    * Same as deleteClassifierCategory but with the list manager category SQL; the statement
    * variable keeps its classifier-category name even though it runs the list manager delete.
    */
   public void deleteListManagerCategory(ClassifierCategoryContent category_rec) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_rc_category_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_rc_category_stmt = prepareStatement(connection, getSQLProperty("sasaml.deletelmcategory.sql"));
         delete_rc_category_stmt.setString(1, category_rec.getUserId());
         delete_rc_category_stmt.setLong(2, category_rec.getKey());
         delete_rc_category_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting classifier category", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_rc_category_stmt);
         delete_rc_category_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }   
   
   /**
    * Updates every editable field of an existing classifier in one statement, keyed by
    * classifier.getKey() bound as the fifteenth and last parameter.
    */
   public void saveClassifier(ClassifierContent classifier) throws ServiceException { 
      Connection connection = null;
      PreparedStatement save_classifier_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_classifier_stmt = prepareStatement(connection, getSQLProperty("sasaml.saveClassifier.sql"));
         save_classifier_stmt.setLong(1, classifier.getCategory_key());
         save_classifier_stmt.setString(2, classifier.getClassifierName());
         save_classifier_stmt.setString(3, classifier.getClassifierShortDesc());
         save_classifier_stmt.setString(4, classifier.getClassifierDesc());
         save_classifier_stmt.setString(5, classifier.getType());
         save_classifier_stmt.setString(6, classifier.getActive());
         save_classifier_stmt.setLong(7, classifier.getWeight());
         save_classifier_stmt.setString(8, classifier.getSource_table());
         save_classifier_stmt.setString(9, classifier.getSource_column());
         // In this update the indicator value is parameter 10 and the fact column parameter 11;
         // addClassifier binds these two in the opposite order, so each must stay aligned with its
         // own SQL.
         save_classifier_stmt.setString(10, classifier.getIndicator_value());
         save_classifier_stmt.setString(11, classifier.getRc_fact_column());
         save_classifier_stmt.setString(12, classifier.getOperator());
         // The threshold is bound here as a string, while addClassifier parses it to a long; an
         // empty threshold is passed through unchanged on this path.
         save_classifier_stmt.setString(13, classifier.getThreshold());
         // A list key of 0 means the classifier has no list and is stored as SQL NULL instead of
         // the number 0; any other value is bound as the list id.
         if (classifier.getList_key() == 0)
            save_classifier_stmt.setString(14, null);
         else 
            save_classifier_stmt.setLong(14, classifier.getList_key());
         
         save_classifier_stmt.setLong(15, classifier.getKey());         
         save_classifier_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving risk classifier", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(save_classifier_stmt);
         save_classifier_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }
   
   /**
    * Binds only the acting user's id and the classifier key to the "not current" SQL; the columns
    * it changes are those that statement defines.
    */
   public void saveClassifierNotCurrent(ClassifierContent classifier) throws ServiceException {
      Connection connection = null;
      PreparedStatement save_classifier_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_classifier_stmt = prepareStatement(connection, getSQLProperty("sasaml.saveClassifierNotCurrent.sql"));
         save_classifier_stmt.setString(1, classifier.getUserId());
         save_classifier_stmt.setLong(2, classifier.getKey());         
         save_classifier_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving risk classifier not current values", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(save_classifier_stmt);
         save_classifier_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }
   
   /**
    * Inserts a classifier under a fresh id from getUniqueID and returns that id as a string;
    * summitNewVersion selects how the version number is set.
    */
   public String addClassifier(ClassifierContent classifier, boolean summitNewVersion) throws ServiceException {
      String rc_id_string;
      long rc_unique_id = getUniqueID();
      // The caller's object gets the new key before any SQL runs, so a caller that saves a new
      // version of an existing classifier sees its object's key replaced by the new one.
      classifier.setKey(rc_unique_id);
                  
      Connection connection = null;
      PreparedStatement create_classifier_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         create_classifier_stmt = prepareStatement(connection, getSQLProperty("sasaml.createClassifier.sql"));
         create_classifier_stmt.setLong(1, classifier.getKey());
         create_classifier_stmt.setString(2, classifier.getClassifierName());
         create_classifier_stmt.setString(3, classifier.getClassifierShortDesc());
         create_classifier_stmt.setString(4, classifier.getClassifierDesc());
         create_classifier_stmt.setString(5, classifier.getType());
         create_classifier_stmt.setString(6, classifier.getActive());
         create_classifier_stmt.setLong(7, classifier.getWeight());
         create_classifier_stmt.setString(8, classifier.getSource_table());
         create_classifier_stmt.setString(9, classifier.getSource_column());
         create_classifier_stmt.setString(10, classifier.getRc_fact_column());
         create_classifier_stmt.setString(11, classifier.getIndicator_value());
         create_classifier_stmt.setString(12, classifier.getOperator());
         create_classifier_stmt.setString(13, classifier.getUserId());
         // A null or empty threshold is stored as SQL NULL; otherwise it must parse as a long,
         // e.g. "250" binds 250, while "2.5" or "abc" throws NumberFormatException, which escapes
         // unwrapped after the finally block rolls back and releases resources.
         if (classifier.getThreshold() == null || classifier.getThreshold().equalsIgnoreCase("") ) {
           create_classifier_stmt.setString(14, null);   
         } else {
           create_classifier_stmt.setLong(14, Long.parseLong(classifier.getThreshold()));
         }
         create_classifier_stmt.setLong(15, classifier.getCategory_key());
         // As in saveClassifier, list key 0 becomes SQL NULL so the classifier is stored without a
         // list.
         if (classifier.getList_key() == 0)
            create_classifier_stmt.setString(16, null);
         else 
            create_classifier_stmt.setLong(16, classifier.getList_key());
         // With summitNewVersion true the new row takes the caller's version plus one, e.g.
         // version 3 becomes 4; otherwise the classifier starts at version 1.
         if (summitNewVersion) {
            create_classifier_stmt.setLong(17, classifier.getVersion_number() + 1);
         } else {
            create_classifier_stmt.setLong(17, 1);
         }
         // The eighteenth parameter is the SUPPRESS_INDEFINITELY_DATE constant converted by
         // DateUtil into a SQL timestamp string and bound as text.
         create_classifier_stmt.setString(18, DateUtil.convertToSQLTimeStamp(ApplicationConstants.SUPPRESS_INDEFINITELY_DATE));
         create_classifier_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error creating risk classifier", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(create_classifier_stmt);
         create_classifier_stmt = null;
         returnConnection(connection);
         connection = null;
      }
      
      rc_id_string = Long.toString(rc_unique_id);
      return rc_id_string;
   }
   
   /**
    * Runs the classifier delete SQL with the acting user's id first and the classifier key second.
    */
   public void deleteClassifier(ClassifierContent classifier) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_classifier_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_classifier_stmt = prepareStatement(connection, getSQLProperty("sasaml.deleteClassifier.sql"));
         delete_classifier_stmt.setString(1, classifier.getUserId());
         delete_classifier_stmt.setLong(2, classifier.getKey());
         delete_classifier_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting risk classifier", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_classifier_stmt);
         delete_classifier_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }   
   
   /**
    * Lists all list manager categories, reusing ClassifierCategoryContent and mapping the list
    * category id, name and description columns.
    */
   public ArrayList getListManagerCategories() throws ServiceException {
      ArrayList lm_category_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.lmcategories.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         ClassifierCategoryContent lm_category_rec;
         while (rs.next()) {
            lm_category_rec = new ClassifierCategoryContent();
            lm_category_rec.setKey(rs.getLong("list_category_id"));
            lm_category_rec.setName(rs.getString("list_category_name"));
            lm_category_rec.setDescription(rs.getString("list_category_desc"));

            lm_category_recs.add(lm_category_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting List Manager Categories", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return lm_category_recs;
   }   

   /**
    * Creates a list under a new id from getUniqueID, binding key, category key, name, description,
    * validation type code and user id in that order, and returns the id as a string.
    */
   public String addList(ListContent list) throws ServiceException {
      String list_id_string;
      long list_unique_id = getUniqueID();
      // The key is set on the caller's ListContent before the insert, so list entries can be added
      // with list.getKey() right after this call returns.
      list.setKey(list_unique_id);
      
      Connection connection = null;
      PreparedStatement create_list_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         create_list_stmt = prepareStatement(connection, getSQLProperty("sasaml.createlist.sql"));
         create_list_stmt.setLong(1, list.getKey());
         create_list_stmt.setLong(2, list.getCategory_key());
         create_list_stmt.setString(3, list.getName());
         create_list_stmt.setString(4, list.getDescription());
         create_list_stmt.setString(5, list.getValidation_type_code());
         create_list_stmt.setString(6, list.getUserId());
         create_list_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving list", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(create_list_stmt);
         create_list_stmt = null;
         returnConnection(connection);
         connection = null;
      }
      
      list_id_string = Long.toString(list_unique_id);
      return list_id_string;
   }

   /**
    * Updates a list's name, description and validation type code; the category is not bound, so
    * this method does not move a list to another category.
    */
   public void saveList(ListContent list) throws ServiceException {
      Connection connection = null;
      PreparedStatement save_list_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_list_stmt = prepareStatement(connection, getSQLProperty("sasaml.savelist.sql"));
         
         save_list_stmt.setString(1, list.getName());
         save_list_stmt.setString(2, list.getDescription());
         save_list_stmt.setString(3, list.getValidation_type_code());
         save_list_stmt.setLong(4, list.getKey());
         save_list_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving list", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(save_list_stmt);
         save_list_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }

   /**
    * Runs the list delete SQL with user id then list key; its entries are handled separately by
    * deleteEntriesForList, which commits on its own, so the two calls are not one transaction.
    */
   public void deleteList(ListContent list) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_list_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_list_stmt = prepareStatement(connection, getSQLProperty("sasaml.deletelist.sql"));
         delete_list_stmt.setString(1, list.getUserId());
         delete_list_stmt.setLong(2, list.getKey());
         delete_list_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting list", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_list_stmt);
         delete_list_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }
   
   /**
    * Adds one entry to a list under a new id from getUniqueID; the entry's list key ties it to its
    * list, and the new id is both set on listEntry and returned as text.
    */
   public String addListEntry(ListItemContent listEntry) throws ServiceException {
      String list_entry_id_string;
      long list_entry_unique_id = getUniqueID();
      listEntry.setKey(list_entry_unique_id);
      
      Connection connection = null;
      PreparedStatement create_list_entry_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         create_list_entry_stmt = prepareStatement(connection, getSQLProperty("sasaml.createlistentry.sql"));
         create_list_entry_stmt.setLong(1, listEntry.getKey());
         create_list_entry_stmt.setLong(2, listEntry.getList_key());
         create_list_entry_stmt.setString(3, listEntry.getValue());
         create_list_entry_stmt.setString(4, listEntry.getValuedesc());
         create_list_entry_stmt.setString(5, listEntry.getUserId());
         create_list_entry_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving list entry", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(create_list_entry_stmt);
         create_list_entry_stmt = null;
         returnConnection(connection);
         connection = null;
      }
      
      list_entry_id_string = Long.toString(list_entry_unique_id);
      return list_entry_id_string;
   }
   
   /**
    * Updates an entry's value and description, keyed by the entry's own id; the list it belongs to
    * is not bound, so an entry stays in its list.
    */
   public void saveListEntry(ListItemContent listEntry) throws ServiceException {
      Connection connection = null;
      PreparedStatement save_list_entry_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_list_entry_stmt = prepareStatement(connection, getSQLProperty("sasaml.savelistentry.sql"));
         
         save_list_entry_stmt.setString(1, listEntry.getValue());
         save_list_entry_stmt.setString(2, listEntry.getValuedesc());
         save_list_entry_stmt.setLong(3, listEntry.getKey());
         save_list_entry_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving list entry", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(save_list_entry_stmt);
         save_list_entry_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }   
   
   /**
    * Runs the entry delete SQL for one entry, binding user id first and entry key second.
    */
   public void deleteListEntry(ListItemContent listEntry) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_list_entry_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_list_entry_stmt = prepareStatement(connection, getSQLProperty("sasaml.deletelistentry.sql"));
         delete_list_entry_stmt.setString(1, listEntry.getUserId());
         delete_list_entry_stmt.setLong(2, listEntry.getKey());
         delete_list_entry_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting list entry", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_list_entry_stmt);
         delete_list_entry_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   } 

   /**
    * Applies the entries delete SQL to every entry of the given list at once, binding user id and
    * the list's key rather than any entry key.
    */
   public void deleteEntriesForList(ListContent list) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_list_entries_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_list_entries_stmt = prepareStatement(connection, getSQLProperty("sasaml.deleteentriesforlist.sql"));
         delete_list_entries_stmt.setString(1, list.getUserId());
         delete_list_entries_stmt.setLong(2, list.getKey());
         delete_list_entries_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting entries for list", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_list_entries_stmt);
         delete_list_entries_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }

   /**
    * Returns the entries of one list as ListItemContent objects with id, value and description, in
    * the order the SQL returns them; an empty list gives an empty result.
    */
   public ArrayList getListValues(ListContent list) throws ServiceException {
      ArrayList list_values = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getlistvalues.sql"));         
      
      try {
         stmt.setLong(1, list.getKey());
         ResultSet rs = stmt.executeQuery();
         ListItemContent list_value;
         while (rs.next()) {
            list_value = new ListItemContent();
            list_value.setKey(rs.getLong("list_element_id"));
            list_value.setValue(rs.getString("list_element_value"));
            list_value.setValuedesc(rs.getString("list_element_desc"));
          
            list_values.add(list_value);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting list values", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      
      return list_values;
   }
   
   // Returns the ids of lists referenced by risk classifiers.
   public ArrayList getRCListReferences() throws ServiceException {
      // Each id is boxed as a Long, so callers must compare elements as Long objects, not as
      // primitive values or Integer.
      ArrayList list_ids = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getrclistvalues.sql"));         
      
      try {
         ResultSet rs = stmt.executeQuery();
         
         while (rs.next()) {
            list_ids.add(new Long(rs.getLong("list_id")));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting risk classifier list values", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      return list_ids;
   }
   
   // Returns the ids of lists referenced by routing rules.
   public ArrayList getRouteListReferences() throws ServiceException {
      // Same boxing as getRCListReferences; together the two methods give the list ids still
      // referenced by classifiers and by routing rules.
      ArrayList list_ids = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getroutelistvalues.sql"));         
      
      try {
         ResultSet rs = stmt.executeQuery();
         
         while (rs.next()) {
            list_ids.add(new Long(rs.getLong("list_id")));
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting routing list values", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      return list_ids;
   }
   
   /**
    * Reports whether the party lookup returns at least one row for the number; the row's content
    * is not read, and the number is bound as text without trimming.
    */
   public boolean validatePartyNumber(String party_number) throws ServiceException {
      boolean valid = false;
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.validateparty.sql"));         
      
      try {
         stmt.setString(1, party_number);
         ResultSet rs = stmt.executeQuery();

         if (rs.next()) {
            valid = true;
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error validating party number", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      return valid;
   }
   
   /**
    * Same check as validatePartyNumber against the account lookup: true as soon as any row exists,
    * false for none.
    */
   public boolean validateAccountNumber(String account_number) throws ServiceException {
      boolean valid = false;
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.validateaccount.sql"));         
      
      try {
         stmt.setString(1, account_number);
         ResultSet rs = stmt.executeQuery();

         if (rs.next()) {
            valid = true;
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error validating account number", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      return valid;
   }
   
   /**
    * Reads every routing rule into AssessmentRuleContent with rule id, list id, assessment column,
    * priority and initial route id; the route type code that add and save bind is not read here,
    * so it keeps its default in these objects.
    */
   public ArrayList getRouteRules() throws ServiceException {
      ArrayList route_rule_recs = new ArrayList();
      Connection connection = getConnection();
      PreparedStatement stmt = prepareStatement(connection, getSQLProperty("sasaml.getRouteRules.sql"));
      
      try {
         ResultSet rs = stmt.executeQuery();
         AssessmentRuleContent route_rule_rec;
         while (rs.next()) {
            route_rule_rec = new AssessmentRuleContent();
            route_rule_rec.setRule_id(rs.getLong("routing_rule_id"));
            route_rule_rec.setList_id(rs.getLong("list_id"));
            route_rule_rec.setColumn_name(rs.getString("risk_assessment_column_name"));
            route_rule_rec.setPriority(rs.getLong("route_priority_number"));
            route_rule_rec.setRoute_id(rs.getLong("initial_route_id"));
            
            route_rule_recs.add(route_rule_rec);
         }
         rs.close();
      } catch (SQLException e) {
         throw new ServiceException("Error getting list values", e);
      } finally {
         returnStatement(stmt);
         returnConnection(connection);
      }
      return route_rule_recs;
   }
   
   /**
    * Inserts a routing rule under a new id from getUniqueID, set on the rule object and returned
    * as text; the route type code goes in as parameter 5 between priority and route id.
    */
   public String addRouteRule(AssessmentRuleContent route_rule) throws ServiceException {
      String route_rule_id_string;
      long route_rule_unique_id = getUniqueID();
      route_rule.setRule_id(route_rule_unique_id);
      
      Connection connection = null;
      PreparedStatement create_route_rule_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         create_route_rule_stmt = prepareStatement(connection, getSQLProperty("sasaml.createRouteRule.sql"));
         create_route_rule_stmt.setLong(1, route_rule.getRule_id());
         create_route_rule_stmt.setLong(2, route_rule.getList_id());
         create_route_rule_stmt.setString(3, route_rule.getColumn_name());
         create_route_rule_stmt.setLong(4, route_rule.getPriority());
         create_route_rule_stmt.setLong(5, route_rule.getRoute_type_code());
         create_route_rule_stmt.setLong(6, route_rule.getRoute_id());
         create_route_rule_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error adding assessment routing rule", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(create_route_rule_stmt);
         create_route_rule_stmt = null;
         returnConnection(connection);
         connection = null;
      }
      
      route_rule_id_string = Long.toString(route_rule_unique_id);
      return route_rule_id_string;
   }
   
   /**
    * Updates a routing rule's list, column, priority, route type and route, with the rule id bound
    * last as the sixth parameter.
    */
   public void saveRouteRule(AssessmentRuleContent route_rule) throws ServiceException {
      Connection connection = null;
      PreparedStatement save_route_rule_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         save_route_rule_stmt = prepareStatement(connection, getSQLProperty("sasaml.saveRouteRule.sql"));
         save_route_rule_stmt.setLong(1, route_rule.getList_id());
         save_route_rule_stmt.setString(2, route_rule.getColumn_name());
         save_route_rule_stmt.setLong(3, route_rule.getPriority());
         save_route_rule_stmt.setLong(4, route_rule.getRoute_type_code());
         save_route_rule_stmt.setLong(5, route_rule.getRoute_id());
         save_route_rule_stmt.setLong(6, route_rule.getRule_id());
         
         save_route_rule_stmt.executeUpdate();

         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error saving assessment routing rule", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(save_route_rule_stmt);
         save_route_rule_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }    
    
   /**
    * Deletes a routing rule by its id alone; unlike the other deletes no user id is bound.
    */
   public void deleteRouteRule(AssessmentRuleContent route_rule) throws ServiceException {
      Connection connection = null;
      PreparedStatement delete_route_rule_stmt = null;
      boolean rollback = true;
      
      try {
         connection = getConnection();
         delete_route_rule_stmt = prepareStatement(connection, getSQLProperty("sasaml.deleteRouteRule.sql"));
         delete_route_rule_stmt.setLong(1, route_rule.getRule_id());
         delete_route_rule_stmt.executeUpdate();
         
         connection.commit();
         rollback = false;
      } catch (SQLException e) {
         throw new ServiceException("Error deleting assessment routing rule", e);
      } finally {
         if (rollback && connection != null) {
            try { connection.rollback(); } catch (SQLException e) { }
         }
         returnStatement(delete_route_rule_stmt);
         delete_route_rule_stmt = null;
         returnConnection(connection);
         connection = null;
      }
   }
}
