package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.FundsTrackerEdgeContent;
import com.ralnoro.aml.content.FundsTrackerUpdateContent;
import com.ralnoro.aml.service.util.ResultSetTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Reads funds tracker networks, chart nodes and chart links from the COR datastore. Writes
 * exclude, relate and unrelate instructions for account pairs to the CTR data mart.
 */
public class FundsTrackerService extends com.ralnoro.aml.service.BaseService {
  private Logger logger =
    Logger.getLogger(com.ralnoro.aml.service.FundsTrackerService.class);
    
  protected ApplicationFormattingService appFormatService =
    null;

  /**
   * These limits and chart sizes stay 0 until init reads them from the properties.
   */
  int maxNodes = 0;
  int maxLinks = 0;
  int chartWidth = 0;
  int chartHeight = 0;


  /**
   * Initializes this service with the application configuration.
   * @param props application properties
   * @exception ServiceException if an initialization error occurs
   */
  public void init(Properties props) throws ServiceException {
    super.init(props);
    
    // getFundsTrackerLinks reads the base currency through this service, so init must run before
    // it.
    appFormatService = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");
    
    // Integer.parseInt throws NumberFormatException for a missing or non-numeric property. All
    // four settings must be present integers, or init fails with an unchecked exception instead of
    // a ServiceException.
    maxNodes = Integer.parseInt(props.getProperty("sasaml.fundstracker.maxnodes"));
    maxLinks = Integer.parseInt(props.getProperty("sasaml.fundstracker.maxlinks"));
		chartWidth = Integer.parseInt(props.getProperty("sasaml.fundstracker.chart.width"));
		chartHeight = Integer.parseInt(props.getProperty("sasaml.fundstracker.chart.height"));
	}


  //Takes in account content and sets the network key
  //property in the account content. 
  public void setFundsTrackerNetwork(AccountContent acct) throws ServiceException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    Connection con = null;
    
    try {
      //get a connection to the CORE datastore
      con = getConnection("COR");

      //prepare the SQL statement
      String sql =
        getSQLProperty("sasaml.fundsTracker.getNetwork.sql", "COR");
      ps = prepareStatement(con, sql, "COR");

      //set the parameters
      ps.setString(1, acct.getAccountNumber());

      //execute the query and build content
      rs = ps.executeQuery();

      //If the result set has more than one value, so we can set
      //the network to -1 to indicate there is a problem
      if(rs.next()){
        // No row leaves the account's network key unchanged. Exactly one row sets it. A second row
        // sets -1 instead.
        long networkKey = rs.getLong("NETWORK_KEY");
        if(!rs.next()){
          acct.setNetworkKey(networkKey);
        }
        else{
          acct.setNetworkKey(-1L);
          logger.error("Funds Tracker Error. Account: "+
                   acct.getAccountNumber()+
                   " is in more than one network.");
        }
      }
      
    }
    catch(SQLException e) {
      String msg =
        "Error getting funds tracker network.";
      msg = msg + " Account Number: "+acct.getAccountNumber();
      logger.error(msg, e);
      throw new ServiceException(msg, e);
    }
    finally {
      // Resources are returned in reverse order of acquisition, on success or failure alike.
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
      returnConnection(con);
      con = null;
    }
  }

  //method retrieves the link data for the network chart.
  //Takes in a networkKey
  //Returns a TableModel that contains all the link data
  public TableModel getFundsTrackerLinkData(long networkKey) throws ServiceException {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    TableModel model = null;

    try {
      //get a connection to the CORE datastore
      con = getConnection("COR");

      //prepare the SQL statement
      String sql = getSQLProperty("sasaml.fundsTracker.chart.links.sql","COR");
      ps = prepareStatement(con, sql, "COR");

      //set the param
      ps.setLong(1,networkKey);

      //execute the sql statement
      rs = ps.executeQuery();

      // The model is built while rs is still open, because the finally block returns rs. The size
      // check runs only after all rows are loaded.
      model = new ResultSetTableModel(rs,1);

      //Check number of links
      if (model.getRowCount()>maxLinks) {
         String msg = "Error. Number of  links for for network key "+ networkKey +" exceeds the maximum number("+
                       maxLinks + ") allowed.";
         throw new ServiceException(msg);
      }
    }
    catch(SQLException e) {
      String msg =
        "Error getting funds tracker links for network key "+ networkKey+ " .";
      throw new ServiceException(msg, e);
   }

    finally {
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
      returnConnection(con);
      con = null;
    }
    return model;
 }

   //method retrieves the node data for the network chart.
  //Takes in a networkKey
  //Returns a TableModel that contains all the node data
  public TableModel getFundsTrackerNodeData(long networkKey) throws ServiceException {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    TableModel model = null;

    try {
      //get a connection to the CORE datastore
      con = getConnection("COR");

      //prepare the SQL statement
      String sql = getSQLProperty("sasaml.fundsTracker.chart.nodes.sql","COR");
      ps = prepareStatement(con, sql, "COR");

      //set the param
      ps.setLong(1,networkKey);

      //execute the sql statement
      rs = ps.executeQuery();

      model = new ResultSetTableModel(rs,0);
      //Check number of nodes.
      if (model.getRowCount()>maxNodes) {
         String msg = "Error. Number of  nodes for for network key "+ networkKey +" exceeds the maximum number("+
                       maxNodes + ") allowed.";
         throw new ServiceException(msg);
      }

    }
    catch(SQLException e) {
      String msg =
        "Error getting funds tracker nodes for network key "+ networkKey+ " .";
      throw new ServiceException(msg, e);
    }
    finally{
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
      returnConnection(con);
      con = null;
    }
    return model;
 }

 //Method gets the network links for the funds tracker view.
 // Takes in the network key and returns a list of edge contents
  public ArrayList getFundsTrackerLinks(long networkKey) throws ServiceException {

    ResultSet rs = null;
    PreparedStatement ps = null;
    Connection con = null;
    ArrayList fundsTrackerLinks = null;

    try {
      //get a connection to the CORE datastore
      con = getConnection("COR");

      //prepare the SQL statement
      String sql =
        getSQLProperty("sasaml.fundsTracker.details.links.sql", "COR");
      ps = prepareStatement(con, sql, "COR");

      //set the parameters
      ps.setLong(1, networkKey);

      //execute the query and build content
      rs = ps.executeQuery();

      // Looked up once and applied to every edge in the list.
      String currencyCode = appFormatService.getBaseCurrencyCode("BASE CURRENCY");

      //Create the array list sized for the maximum number of links.

      fundsTrackerLinks = new ArrayList(maxLinks);
      // No rows gives an empty list, not null.
      while(rs.next()) {
        FundsTrackerEdgeContent ebr = new FundsTrackerEdgeContent();
        ebr.setNetworkKey(rs.getString("NETWORK_KEY"));
        ebr.setEdgeKey(rs.getString("EDGE_KEY"));
        ebr.setEdgeTypeCode(rs.getString("EDGE_TYPE_CODE"));
        ebr.setRemitterAcctNum(rs.getString("REMITTER_ACCOUNT_NUMBER"));
        ebr.setBeneficiaryAcctNum(rs.getString("BENEFICIARY_ACCOUNT_NUMBER"));
        ebr.setEdgeBeginDate(rs.getDate("EDGE_BEGIN_DATE"));
        ebr.setEdgeTransCount(rs.getString("EDGE_TRANSACTION_COUNT"));
        ebr.setEdgeAmt(rs.getDouble("EDGE_AMOUNT"));
        ebr.setCurrencyCode(currencyCode);
        fundsTrackerLinks.add(ebr);
      }
    }
    catch(SQLException e) {
      String msg =
        "Error getting funds tracker links for network key "+ networkKey+ " .";
      throw new ServiceException(msg, e);
    }
    finally {
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
      returnConnection(con);
      con = null;
    }
    return fundsTrackerLinks;
  }

  /**
   * Applies an update instruction to the funds tracker.
   *
   * Update instructions are added to the funds tracker exclusion table.
   * @param si funds tracker update instruction
   * @exception ServiceException if an error occurs
   */
  public void updateNetworkExclusion(FundsTrackerUpdateContent si) throws ServiceException {
    Connection con2 = null;
    try {
      if(logger.isDebugEnabled()){
        logger.debug("Funds Tracker Update Content="+si.toString());
      }

      //get a connection to the CTR data mart
      con2 = getConnection("CTR");

      // Codes are matched exactly: "E" excludes, "R" relates, "U" unrelates.
      if(si.getInstruction().equals("E")){
        exclude(con2, si);
      }
      else if(si.getInstruction().equals("R")){
        relate(con2, si);
      }
      else if(si.getInstruction().equals("U")){
        unRelate(con2, si);
      }

      // Every delete and insert made by exclude/relate/unRelate shares con2, so they become
      // visible together here. An unrecognised instruction code changes nothing but still reaches
      // this commit.
      con2.commit();

    }
    catch(SQLException e) {
      // Any failure from rollback, including a con2 that was never opened, is swallowed so the
      // original SQL error is the one rethrown.
      try{ con2.rollback(); } catch(Exception n){}
      throw new ServiceException("SQL Error. "+ e.getMessage(), e);
    }
    catch(ServiceException se) {
      // Helper failures, including the row-count check in addRelationship, roll back every change
      // made earlier in this call.
      try{ con2.rollback(); } catch(Exception n){}
      throw se;
    }
    finally {
      returnConnection(con2);
      con2 = null;
    }
  }

  /**
   * Excludes an account pair from the same network in the funds tracker.
   * Any other relationship for that account pair is removed.
   * @param con2 open JDBC connection to the CTR data mart
   * @param si funds tracker update instructions
   * @exception ServiceException if an error occurs
   */
  private void exclude(Connection con2, FundsTrackerUpdateContent si) throws ServiceException {
    // The delete runs before the add so the new E row is not removed by it.
    deleteAllRelationship(con2,
                          si.getRemAcct(),
                          si.getBenAcct(),
                          si.getUser());

    addRelationship(con2,
                    si.getRemAcct(),
                    si.getBenAcct(),
                    "E",
                    si.getDescription(),
                    si.getUser());
  }

  /**
   * Relates an account pair from the same network in the funds tracker.
   * Any other relationship for that account pair is removed. If the account
   * pair does not have an exists exclude instruction, then a UN_RELATE instruction
   * is removed and replaced with a RELATE instruction.
   * @param con2 open JDBC connection to the CTR data mart
   * @param si funds tracker update instructions
   * @exception ServiceException if an error occurs
   */
  private void relate(Connection con2, FundsTrackerUpdateContent si) throws ServiceException {
    deleteAllRelationship(con2,
                          si.getRemAcct(),
                          si.getBenAcct(),
                          si.getUser());

    addRelationship(con2,
                    si.getRemAcct(),
                    si.getBenAcct(),
                    "R",
                    si.getDescription(),
                    si.getUser());

    //remove any UN_RELATE instructions for this pair.
    String acct1 = si.getBenAcct();
    String acct2 = si.getRemAcct();

    // The check is on the reverse pair (beneficiary acct2, remitter acct1), in the helper's
    // (benAcct, remAcct) order, so an E instruction on the reverse direction is kept.
    if(!isExcluded(con2, acct2, acct1)){
      // Inside this block the beneficiary is passed in the remitter position, so these calls act
      // on the reverse direction of the pair.
      deleteRelationship(con2,
                         acct1,
                         acct2,
                         "U",
                         si.getUser());

      //remove a relate instruction
      deleteRelationship(con2,
                         acct1,
                         acct2,
                         "R",
                         si.getUser());

      //add a relate instruction
      addRelationship(con2,
                      acct1,
                      acct2,
                      "R",
                      si.getDescription(),
                      si.getUser());

    }
  }

  /**
   * Un relates an account pair from the same network in the funds tracker.
   * Any other relationship for that account pair is removed. If the account
   * pair does not have an exists exclude instruction, then a RELATE instruction
   * is removed and replaced with a UN_RELATE instruction.
   * @param con2 open JDBC connection to the CTR data mart
   * @param si funds tracker update instructions
   * @exception ServiceException if an error occurs
   */
  private void unRelate(Connection con2, FundsTrackerUpdateContent si) throws ServiceException {
    deleteAllRelationship(con2,
                          si.getRemAcct(),
                          si.getBenAcct(),
                          si.getUser());

    addRelationship(con2,
                    si.getRemAcct(),
                    si.getBenAcct(),
                    "U",
                    si.getDescription(),
                    si.getUser());

    //remove any relate instructions for this pair.
    String acct1 = si.getBenAcct();
    String acct2 = si.getRemAcct();

    // Same reverse-direction handling as relate(), with R and U swapped. The reverse pair ends
    // with a single U row unless an E instruction is found.
    if(!isExcluded(con2, acct2, acct1)){
      deleteRelationship(con2,
                         acct1,
                         acct2,
                         "R",
                         si.getUser());

      //remove a un relate instruction
      deleteRelationship(con2,
                         acct1,
                         acct2,
                         "U",
                         si.getUser());

      //add a un relate instruction
      addRelationship(con2,
                      acct1,
                      acct2,
                      "U",
                      si.getDescription(),
                      si.getUser());
    }
  }

  /**
   * Determines if an account has an exclude instruction.
   * @param con2 open JDBC connection to the CTR data mart
   * @param benAcct beneficiary account
   * @param remAcct remitter account
   * @return true is the account pair is excluded, false if not.
   * @exception ServiceException if an error occurs
   */
  private boolean isExcluded(Connection con2, String benAcct, String remAcct) throws ServiceException {
    // True when at least one E instruction matches.
    if(getInstructionCount(con2, benAcct, remAcct, "E") > 0){
      return true;
    }

    return false;
  }

  /**
   * Determines if an account has a relate instruction.
   * @param con2 open JDBC connection to the CTR data mart
   * @param benAcct beneficiary account
   * @param remAcct remitter account
   * @return true is the account pair is related, false if not.
   * @exception ServiceException if an error occurs
   */
  private boolean isRelated(Connection con2, String benAcct, String remAcct) throws ServiceException {
    if(getInstructionCount(con2, benAcct, remAcct, "R") > 0){
      return true;
    }

    return false;
  }

  /**
   * Determines if an account has an unrelate instruction.
   * @param con2 open JDBC connection to the CTR data mart
   * @param benAcct beneficiary account
   * @param remAcct remitter account
   * @return true is the account pair is unrelated, false if not.
   * @exception ServiceException if an error occurs
   */
  private boolean isUnrelated(Connection con2, String benAcct, String remAcct) throws ServiceException {
    if(getInstructionCount(con2, benAcct, remAcct, "U") > 0){
      return true;
    }

    return false;
  }

  /**
   * Determines the number of instructions for an account pair.
   * @param con2 open JDBC connection to the CTR data mart
   * @param benAcct beneficiary account
   * @param remAcct remitter account
   * @param instruction funds tracker instruction
   * @return the number of instructions for account pair
   * @exception ServiceException if an error occurs
   */
  private int getInstructionCount(Connection con2,
                                  String benAcct,
                                  String remAcct,
                                  String instruction) throws ServiceException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    int count = 0;

    try {
      //prepare the statement
      String sql =
        getSQLProperty("sasaml.fundsTracker.networkExclusion.instructionCount.sql", "CTR");
      ps = prepareStatement(con2, sql, "CTR");

      //set the parameters
      ps.setString(1, benAcct);
      ps.setString(2, remAcct);
      ps.setString(3, instruction);

      //execute the SQL statement
      rs = ps.executeQuery();

      // No row counts as zero instructions.
      if(rs.next()){
        count = rs.getInt(1);
      }
    }
    catch(SQLException e) {
      throw new ServiceException("Error getting the instruction count."+
      "("+benAcct+","+remAcct+","+instruction+")", e);
    }
    finally {
      // Only the result set and statement are released here. The connection belongs to the caller
      // and stays open for its transaction.
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
    }

    return count;
  }

  /**
   * Adds a relationship to the funds tracker network exclusion table.
   * @param con2 open JDBC connection to the CTR data mart
   * @param remAcct remitter account
   * @param benAcct beneficiary account
   * @param instruction funds tracker instruction
   * @exception ServiceException if an error occurs
   */
  private void addRelationship(Connection con2,
                               String remAcct,
                               String benAcct,
                               String instruction,
                               String description,
                               String user) throws ServiceException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    long uniqueId = 0;

    try {
      //prepare the statement
      String sql =
        getSQLProperty("sasaml.fundsTracker.networkExclusion.create.sql", "CTR");
      ps = prepareStatement(con2, sql, "CTR");

      // The id is taken only after the statement is prepared, so a prepare failure consumes no id.
      uniqueId = getUniqueID();

      //set the parameters
      ps.setLong(1, uniqueId);
      ps.setString(2, remAcct);
      ps.setString(3, benAcct);
      ps.setString(4, instruction);
      ps.setString(5, description);
      ps.setString(6, user);
      // The user is bound to two separate placeholders of the create statement.
      ps.setString(7, user);

      //execute the SQL statement
      if((ps.executeUpdate()) != 1){
        throw new ServiceException("Error creating funds tracker network exclusion record. "+
          "("+remAcct+","+benAcct+","+instruction+")");
      }
    }
    catch(SQLException e) {
      throw new ServiceException("Error creating funds tracker network exclusion record."+
      "("+remAcct+","+benAcct+","+instruction+")", e);
    }
    finally {
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
    }
  }

  /**
   * Delete a funds tracker relationship for the account pair
   * @param con2 open JDBC connection to the CTR data mart
   * @param remAcct remitter account
   * @param benAcct beneficiary account
   * @param instruction funds tracker instruction
   * @exception ServiceException if an error occurs
   */
  private void deleteRelationship(Connection con2,
                                  String remAcct,
                                  String benAcct,
                                  String instruction,
                                  String user) throws ServiceException {
    PreparedStatement ps = null;

    try {
      //prepare the statement
      String sql =
        getSQLProperty("sasaml.fundsTracker.networkExclusion.deleteRelationship.sql", "CTR");
      ps = prepareStatement(con2, sql, "CTR");

      //set the parameters
      ps.setString(1, user);
      ps.setString(2, remAcct);
      ps.setString(3, benAcct);
      ps.setString(4, instruction);

      //execute the SQL statement
      ps.executeUpdate();
    }
    catch(SQLException e) {
      throw new ServiceException("Error deleting funds tracker relationship."+
      "("+remAcct+","+benAcct+","+instruction+")", e);
    }
    finally {
      returnStatement(ps);
      ps = null;
    }
  }

  /**
   * Delete all funds tracker relationships for the account pair
   * @param con2 open JDBC connection to the CTR data mart
   * @param remAcct remitter account
   * @param benAcct beneficiary account
   * @exception ServiceException if an error occurs
   */
  private void deleteAllRelationship(Connection con2,
                                     String remAcct,
                                     String benAcct,
                                     String user) throws ServiceException {
    PreparedStatement ps = null;

    try {
      //prepare the statement
      String sql =
        getSQLProperty("sasaml.fundsTracker.networkExclusion.deleteAllRelationship.sql", "CTR");
      ps = prepareStatement(con2, sql, "CTR");

      //set the parameters
      ps.setString(1, user);
      ps.setString(2, remAcct);
      ps.setString(3, benAcct);

      //execute the SQL statement
      ps.executeUpdate();
    }
    catch(SQLException e) {
      throw new ServiceException("Error deleting funds tracker relationship. "+
      "("+remAcct+","+benAcct+",*)", e);
    }
    finally {
      returnStatement(ps);
      ps = null;
    }
  }

  /**
   * Method getNodeCount returns the number of nodes in the funds tracker chart.
   * @param networkKey long
   * @return int
   * @exception ServiceException if an error occurs
   */
  public int getNodeCount(long networkKey) throws ServiceException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    Connection con = null;
    int nodeCount = 0;

    try {
      //get a connection to the CTR data mart
      con = getConnection("CTR");

      //prepare the SQL statement
      String sql = getSQLProperty("sasaml.fundsTracker.nodecount.sql", "CTR");
      ps = prepareStatement(con, sql, "CTR");

      //set the parameters
      ps.setLong(1, networkKey);

      //execute the query and build content
      rs = ps.executeQuery();

      if(rs.next()) {
        nodeCount = rs.getInt(1);
      }
      else {
        // An empty result is reported as an error rather than a count of 0.
        throw new ServiceException("Error getting number of nodes in funds tracker chart."+
                                   " Network: "+networkKey);
      }
    }
    catch(SQLException e) {
      throw new ServiceException("Error getting number of nodes in funds tracker chart."+
                                 " Network: "+networkKey, e);
    }
    finally {
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
      returnConnection(con);
      con = null;
    }
    return nodeCount;
  }

  /**
   * Method getLinkCount returns the number of lines in the funds tracker chart
   * @param networkKey long
   * @return int
   * @exception ServiceException if an error occurs
   */
  public int getLinkCount(long networkKey) throws ServiceException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    Connection con = null;
    int lineCount = 0;

    try {
      //get a connection to the CTR data mart
      con = getConnection("CTR");

      //prepare the SQL statement
      String sql = getSQLProperty("sasaml.fundsTracker.linkcount.sql", "CTR");
      ps = prepareStatement(con, sql, "CTR");

      //set the parameters
      ps.setLong(1, networkKey);

      //execute the query and build content
      rs = ps.executeQuery();

      if(rs.next()) {
        lineCount = rs.getInt(1);
      }
      else {
        // As in getNodeCount, no row is an error, never a count of 0.
        throw new ServiceException("Error getting number of lines in funds tracker chart."+
                                   " Network: "+networkKey);
      }
    }
    catch(SQLException e) {
      throw new ServiceException("Error getting number of lines in funds tracker chart."+
                                 " Network: "+networkKey, e);
    }
    finally {
      returnResultSet(rs);
      rs = null;
      returnStatement(ps);
      ps = null;
      returnConnection(con);
      con = null;
    }
    return lineCount;
  }

  public int getMaxNodes() {
    return maxNodes;
  }
  public int getMaxLinks() {
    return maxLinks;
  }

	public int getChartWidth() {
		return chartWidth;
	}

	public int getChartHeight() {
		return chartHeight;
	}
}
