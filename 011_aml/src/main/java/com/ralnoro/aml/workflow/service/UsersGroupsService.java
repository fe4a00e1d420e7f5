/*
 * Provides the administration-side data access for AML users, groups and their memberships. It
 * lists, loads, inserts, updates and deletes rows through SQL looked up by property key, and also
 * builds selection lists, column-size metadata and a user-by-privilege report. init must run
 * first: it resolves the user hierarchy, alert query and assessment query services, and reads the
 * rows-per-page defaults and the login id case rule that getUserProfile applies later. Each write
 * method borrows one connection, runs its statements in order and calls commit only after every
 * step succeeds; on any exception it attempts a rollback, rethrows as a ServiceException and
 * returns statements and connection in a finally block. When an update removes memberships, the
 * checked-out alerts and risk assessments of each removed pairing are handed back through the
 * alert and assessment services on the same connection.
 */
package com.ralnoro.aml.workflow.service;

import com.ralnoro.aml.content.GroupContent;
import com.ralnoro.aml.content.GroupUserContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.content.UsersPrivilegesReportContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.BaseService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.UserHierarchyService;
import com.ralnoro.aml.util.CollectionUtil;
import com.ralnoro.aml.util.GroupComparator;
import com.ralnoro.aml.util.StringUtil;
import com.ralnoro.aml.util.UserComparator;
import com.ralnoro.aml.util.UserPreferencesUtil;
import com.ralnoro.aml.util.UserPrivilegesUtil;
import com.ralnoro.aml.workflow.content.GroupListContent;
import com.ralnoro.aml.workflow.content.UserListContent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Holds three collaborating services and the page-size settings as instance fields, so init must
 * complete before any method that relies on them is called.
 */
public class UsersGroupsService extends BaseService {

    /**
     * Resolved in init from the application services; addUser, deleteUser and the manager change
     * in updateUser use it to keep the user-manager hierarchy in step with the user table.
     */
    private UserHierarchyService userHierarchy = null;
    /**
     * Resolved in init; updateUser and updateGroup call its autoCheckinAlerts once for every
     * membership that disappears.
     */
    private AlertQueryService alertQueryService = null;
    private AssessmentQueryService assessmentQuerySrv = null;
    /**
     * Named log4j logger for administrative changes; the check-in messages are only built when its
     * debug level is enabled.
     */
    private Logger adminLogger = Logger.getLogger("amlAdminLogger");
    /**
     * Rows-per-page fallbacks that getUserProfile uses when a stored preference is zero or less;
     * init may replace them from configuration, with 10 as the built-in value.
     */
    private int defaultAlertsRowsPerPage = 10;
    private int defaultQueryResultRowsPerPage = 10;
    private int defaultAssessmntRowsPerPage = 10;
    private int defaultTransactionRowsPerPage = 10; 
    /**
     * True means getUserProfile matches login ids exactly; init sets it false for any configured
     * value other than YES and leaves it true when the property is absent.
     */
    boolean loginidCaseSensitive = true;
    
    /**
     * Fails fast with a ServiceException if any of the three collaborating services is not
     * registered, and only then reads the optional settings from args.
     */
    public void init(Properties args) throws ServiceException {
    	
        userHierarchy = (UserHierarchyService)getApplicationServices().get("UserHierarchyService");
        alertQueryService = (AlertQueryService)getApplicationServices().get("AlertQueryService");
        assessmentQuerySrv = (AssessmentQueryService)getApplicationServices().get("AssessmentQueryService");
        if (assessmentQuerySrv == null || alertQueryService == null || userHierarchy == null ) {
            throw new ServiceException("Error initializing UsersGroupsService.");
    	}

        try {
        	// A missing property hands Integer.parseInt a null, which throws NumberFormatException
        	// just like non-numeric text, so the defaults survive; e.g. sasaml.rowsperpage=25 sets
        	// alerts, assessments and transactions to 25 while query results stay at 10.
        	defaultAlertsRowsPerPage = Integer.parseInt(args.getProperty("sasaml.rowsperpage"));
            defaultAssessmntRowsPerPage = defaultAlertsRowsPerPage;
            defaultTransactionRowsPerPage = defaultAlertsRowsPerPage;
        } catch (NumberFormatException nfe) {
        	/* Don't change the default value */
        }
        // Search results have their own setting; when it is absent or not numeric the value is
        // reset to 10 rather than following sasaml.rowsperpage.
        try {
        	defaultQueryResultRowsPerPage = 
        		Integer.parseInt(args.getProperty("sasaml.search.rowsperpage"));
        } catch (NumberFormatException nfe) {
        	defaultQueryResultRowsPerPage = 10;
        } 
        // Look up sasaml.loginid.casesensitive property setting: Yes/No
        String setting = args.getProperty("sasaml.loginid.casesensitive");
        // Compared after trimming and uppercasing, so "yes" and " Yes " both enable case
        // sensitivity, while "No" or any other text disables it.
        if (setting!=null)
            if (setting.trim().toUpperCase().equals("YES"))
            	loginidCaseSensitive = true;
            else 
            	loginidCaseSensitive = false;  
        
    }

    /**
     * This method returns the user short list (user state is not "delete").
	 *
     * @return ArrayList - a user listing for a selected base information
     */
    public ArrayList getUserList(String state) throws ServiceException {
        ArrayList users = new ArrayList();

        Connection conn = getConnection();
        PreparedStatement ps = prepareStatement(conn,getSQLProperty("sasaml.userlist.sql"));
        try {
			// The state is bound as the only parameter of the configured query; each row yields a
			// name from column 1 and an id from column 2 prefixed with U, e.g. name Jane with id
			// 42 becomes user id U42.
			ps.setString(1, state);
			ResultSet rs = ps.executeQuery();
			UserListContent item;
			while (rs.next()) {
			    item = new UserListContent();
			    item.setUserName(rs.getString(1));
			   
			    item.setUserId("U" + rs.getString(2));
			   
		        users.add(item);
			}
	        rs.close();
		} catch (SQLException e) {
            throw new ServiceException(new StringBuffer().append("UsersGroupsService: Error getting user list").toString(), e);
		} finally {
	        returnStatement(ps);
	        returnConnection(conn);
		}

        return users;
    }

    /**
     * This method returns the existing group list.
     *
     * @return ArrayList 
     */
    public ArrayList getGroupList(String groupName) throws ServiceException {
        ArrayList groups = new ArrayList();

        Connection conn = getConnection();
        PreparedStatement ps = prepareStatement(conn,getSQLProperty("sasaml.grouplist.sql"));
        try {
			ResultSet rs = ps.executeQuery();
			GroupListContent item;
			while (rs.next()) {
			    item = new GroupListContent();
			    
			    // The id is the column value prefixed with G, in the same way getUserList(String)
			    // prefixes user ids with U; e.g. Sales gives group id GSales.
			    item.setGroupId("G" + rs.getString(1));
			    item.setGroupName(rs.getString(1));
			   
		        groups.add(item);
			}
	        rs.close();
		} catch (SQLException e) {
            throw new ServiceException(new StringBuffer().append("UsersGroupsService: Error getting group list").toString(), e);
		} finally {
	        returnStatement(ps);
	        returnConnection(conn);
		}

        return groups;
    }

    /**
     * This method allows you to lookup a Users properties list.
     *
     * @return Properties of Users and their managers
     */
    public Properties getUsers() throws ServiceException {
        // Maps each user in column 1 to the manager in column 2. A null manager is stored as an
        // empty string because Properties, being a Hashtable, rejects null values. A repeated user
        // keeps the last row read.
        Properties users = new Properties();

        Connection conn = getConnection();
        PreparedStatement ps = prepareStatement(conn,getSQLProperty("sasaml.userhier.sql"));
        try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
			    String user = rs.getString(1);
			    String manager = rs.getString(2);
			    if (manager != null)
			        	users.put(user,manager);
			    else
			        	users.put(user,"");
			}
	        rs.close();
		} catch (SQLException e) {
            throw new ServiceException(new StringBuffer().append("UsersGroupsService: Error getting user supervisors").toString(), e);
		} finally {
	        returnStatement(ps);
	        returnConnection(conn);
		}

        return users;
    }

    /**
     * This method returns a String array of group members.
     *
     * @param groupName The group name parameter.
     * @return String[] - the list of group members
     */
    public String[] getGroupMembers(String groupName) throws ServiceException {
        // Stays null until the first row arrives, so an empty result skips the split and the
        // method returns a zero-length array.
        StringBuffer members = null;

        Connection conn = getConnection();
        PreparedStatement ps = prepareStatement(conn,getSQLProperty("sasaml.groupusers.sql"));
        try {
			ps.setString(1, groupName);
			ResultSet rs = ps.executeQuery();
			boolean first = true;
			// Rows are joined into one comma-separated string and split again at the end, e.g.
			// rows ann and bob give ann,bob and then the array {ann, bob}.
			while (rs.next()) {
			    if (first) {
			        members = new StringBuffer(rs.getString(1));
			        first = false;
			    } else {
			        members.append(",");
			        members.append(rs.getString(1));
			    }
			}
	        rs.close();
		} catch (SQLException e) {
            throw new ServiceException(new StringBuffer().append("UsersGroupsService: Error getting group members").toString(), e);
		} finally {
	        returnStatement(ps);
	        returnConnection(conn);
		}

        if (members != null && members.length() > 0)
            return StringUtil.split(members.toString(), ",");

        return new String[0];
    }

    /**
     * This method updates a user profile.
     *
     * @param user the user that is being updated
     */
    public void updateUser(String userName,UserContent oldUser, UserContent user, ArrayList groups) throws ServiceException {
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        PreparedStatement ps2 = null;
        
        try {
            conn = getConnection();
            
            // Order matters: the user row is updated first, then all of the user's memberships are
            // deleted and reinserted from user.getGroups(), replacing the set wholesale. A null
            // text field fails at trim and ends in the rollback below.
            ps = prepareStatement(conn,getSQLProperty("sasaml.user.update.sql"));
            ps.setString(1, user.getUserLongId().trim());
            ps.setString(2, user.getDisplayName().trim());
            ps.setString(3, user.getEmailAddress().trim());
            ps.setString(4, user.getAdministratorInd().trim());
            ps.setLong(5,user.getPrivilegesValue());
            ps.setLong(6,user.getManagerId());
            ps.setLong(7,user.getUserId());
            ps.execute();

            ps1 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.delete.byuser.sql"));
            ps1.setLong(1,user.getUserId());
            ps1.execute();

            // Parameter 2, the user id, is bound once and keeps its value across executions
            // because JDBC parameters persist until cleared; only parameter 1, the group id parsed
            // from each string, changes per row, so a non-numeric id aborts the whole update.
            ps2 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.insert.sql"));
            ps2.setLong(2,user.getUserId());
            String[] mygroups = user.getGroups();
            for (int i=0; i<mygroups.length; i++) {
                ps2.setLong(1,Long.parseLong(mygroups[i]));
                ps2.execute(); 
            }

            // Auto check-in alerts for user who is de-coupled with the group
            String[] oldgroups = oldUser.getGroups();
            String[] coupled = user.getGroups();
            // decoupled holds what getNotIn2nd yields for the old group ids against the new ones;
            // by this point those memberships are already gone from the table.
            String[] decoupled = CollectionUtil.getNotIn2nd(oldgroups, coupled);
            
            String userId = ""+oldUser.getUserId();
            // Keyed by the group id converted to a string so it can be looked up with the string
            // ids from getGroups(); groups therefore has to contain every group a user may be
            // removed from, since its name is read below.
            HashMap grpmap = new HashMap();
            for (int i=0; i<groups.size(); i++) {
            	GroupContent grp = (GroupContent)groups.get(i);
            	grpmap.put(""+grp.getGroupId(), grp);
            }
            
            for (int i=0; i<decoupled.length; i++) {
                GroupContent mygrp = (GroupContent) grpmap.get(decoupled[i]);  
                // The check-in receives this connection instead of opening its own, so its work
                // can share the commit or rollback that ends this method; the acting userName and
                // the group's name are passed with it.
                alertQueryService.autoCheckinAlerts(conn, userName, userId, decoupled[i], mygrp.getGroupName());
                if (adminLogger.isDebugEnabled())
                	adminLogger.debug("Update User " + oldUser.getUserLongId()
 				       + ". Checked-out alerts are returned to the group-" + decoupled[i] + ".");
            }
                		
            // Assessments are handed back in a second pass over the same decoupled ids, after all
            // alerts have been processed.
            for (int i=0; i<decoupled.length; i++) {
                GroupContent mygrp = (GroupContent) grpmap.get(decoupled[i]);
                assessmentQuerySrv.autoCheckinAssessments(conn, userName, userId, decoupled[i], mygrp.getGroupName());

               if (adminLogger.isDebugEnabled())
                	adminLogger.debug("Update User " + oldUser.getUserLongId()
        		    + ". Checked-out risk assessments are returned to the group-" + decoupled[i] + ".");
            }
            
            // change manager
            if (oldUser.getManagerId() != user.getManagerId()) { 
                // Runs only when the manager id differs; it is called before commit, so a failure
                // here reaches the catch below and triggers the rollback.
                userHierarchy.changeManager(oldUser.getUserId(),user.getManagerId());   
                adminLogger.debug("Update User " + oldUser.getUserLongId()
		       + ". Table and user-manager hierarchy is updated");
                
            }
            // Reached only after every statement, check-in and hierarchy change has succeeded.
            conn.commit();
        } catch (Exception e) {
        	try {
        		// Rollback errors are swallowed so the original failure is the one carried by the
        		// ServiceException.
        		conn.rollback();
        	} catch (Exception ex1) {
        		// not much to do.
        	}
            throw new ServiceException("UsersGroupsService: Exception thrown while trying to update user profile.", e);
        } finally {
            returnStatement(ps);ps=null;
            returnStatement(ps1);ps1=null;
            returnStatement(ps2);ps2=null;
            returnConnection(conn);conn=null;
        }
    }

    /**
     * This method adds a user.
     *
     * @param user the user that is being added
	 * @return the unique id assigned to the just added user.
     */
    public long addUser(UserContent user) throws ServiceException {
    	long uniqueUserId = 0;
    	Connection conn;
    	PreparedStatement ps;
    	PreparedStatement ps1;
        try {
        	// The new id is obtained before any connection is opened, and a failure here gets its
        	// own message; on success the same id goes into the user row, every membership row and
        	// the hierarchy, and is returned.
        	uniqueUserId = getUniqueID();
            // Java's definite-assignment rule needs conn, ps and ps1 to hold values before the
            // catch and finally blocks below read them; assigning them here satisfies it.
            conn = null; ps = null;ps1 = null;
        } catch (Exception e) {
            throw new ServiceException("UsersGroupsService: Exception thrown while getting unique id for a new user.", e);
        }
        try {
            conn = getConnection();

            ps = prepareStatement(conn,getSQLProperty("sasaml.user.insert.sql"));
            ps.setString(1, user.getUserLongId().trim());
            ps.setString(2, user.getDisplayName().trim());
            ps.setString(3, user.getEmailAddress().trim());
            ps.setString(4, user.getAdministratorInd().trim());
            ps.setLong(5,user.getPrivilegesValue());
            ps.setLong(6,user.getManagerId());  
            ps.setLong(7,uniqueUserId);
            ps.execute();   

            // As in updateUser, the user id stays bound to parameter 2 and only the group id in
            // parameter 1 changes per insert.
            ps1 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.insert.sql"));
            ps1.setLong(2,uniqueUserId);
            String[] mygroups = user.getGroups();
            for (int i=0; i<mygroups.length; i++) {
                ps1.setLong(1,Long.parseLong(mygroups[i]));
                ps1.execute();
            }
            // The hierarchy receives the new id and the requested manager id after the rows are
            // written and before commit.
            userHierarchy.addUser(uniqueUserId, user.getManagerId());
            conn.commit();
        } catch (Exception e) {
        	String detail = "UsersGroupsService: Exception thrown while trying to add new user.";
        	String msg = new StringBuffer().append(detail).toString();
        	try {
        		conn.rollback();
        	} catch (Exception ex1) {
        		// not much to do.
        	}
            throw new ServiceException(msg, e);
        } finally {
            returnStatement(ps);ps=null;
            returnStatement(ps1);ps=null;
            returnConnection(conn);conn=null;
        }
        // Only reached after a successful commit.
        return uniqueUserId;
    }

    /**
     * This method deletes a user.
     *
     * @param userId the user id that is being deleted
     */
    public void deleteUser(long userId) throws ServiceException {
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        
        try {
            conn = getConnection();

            // Deletes the user row first, then every membership of that user, then the hierarchy
            // entry, all ahead of a single commit.
            ps = prepareStatement(conn,getSQLProperty("sasaml.user.delete.sql"));
            ps.setLong(1,userId);
            ps.execute();

            ps1 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.delete.byuser.sql"));
            ps1.setLong(1,userId);
            ps1.execute();

            userHierarchy.deleteUser(userId);
            conn.commit();
        } catch (Exception e) {
        	String detail = "UsersGroupsService: Exception thrown while trying to delete a user.";
        	String msg = new StringBuffer().append(detail).toString();
        	try {
        		conn.rollback();
        	} catch (Exception ex1) {
        		// not much to do.
        	}
            throw new ServiceException(msg, e);
        } finally {
            returnStatement(ps);ps=null;
            returnStatement(ps1);ps1=null;
            returnConnection(conn);conn=null;
        }
    }

    /**
     * This method updates a group profile.
     *
     * @param group the group that is being updated
     */
    public void updateGroup(String userName, GroupContent oldGroup, GroupContent group) throws ServiceException {
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        PreparedStatement ps2 = null;

        
        try {
            conn = getConnection();
            
            // Mirrors updateUser from the group side: the group row is updated, all of its
            // memberships are deleted, then they are reinserted from group.getUsers().
            ps = prepareStatement(conn,getSQLProperty("sasaml.group.update.sql"));
            ps.setString(1, group.getGroupName().trim());
            ps.setString(2, group.getGroupDesc().trim());
            ps.setLong(3,group.getGroupId());
            ps.execute();

            ps1 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.delete.bygroup.sql"));
            ps1.setLong(1,group.getGroupId());
            ps1.execute();

            ps2 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.insert.sql"));

            // Here the group id is the fixed parameter 1 and each user id string is parsed into
            // parameter 2, the same column order addUser uses for the insert.
            ps2.setLong(1,group.getGroupId());
            String[] myusers = group.getUsers();
            for (int i=0; i<myusers.length; i++) {
                ps2.setLong(2,Long.parseLong(myusers[i]));
                ps2.execute();
            }

            // Auto check-in alerts for users who are de-coupled with the group
            String[] oldusers = oldGroup.getUsers();
            String[] coupled = group.getUsers();
            // decoupled now holds user id strings; each one is passed as the user argument of a
            // check-in, together with the old group's id and name.
            String[] decoupled = CollectionUtil.getNotIn2nd(oldusers, coupled);
            
            // Id and name are taken from oldGroup, so check-ins carry the group's name as it was
            // before this update.
            long groupId = oldGroup.getGroupId();
            String groupName = oldGroup.getGroupName();
            for (int i=0; i<decoupled.length; i++) {
                alertQueryService.autoCheckinAlerts(conn, userName, decoupled[i], ""+groupId, groupName);
                if (adminLogger.isDebugEnabled())
                	adminLogger.debug("Update Group " + oldGroup.getGroupName()
 				       + ". " + decoupled[i] + " checked-out alerts are returned to the group.");
            }
            
            for (int i=0; i<decoupled.length; i++) {
                assessmentQuerySrv.autoCheckinAssessments(conn, userName, decoupled[i], ""+groupId, groupName);
               if (adminLogger.isDebugEnabled())
                	adminLogger.debug("Update Group " + oldGroup.getGroupName()
        		      + ". " + decoupled[i] 
        			  + " checked-out risk assessments are returned to the group(Auto check-in).");
            }

            conn.commit();
        } catch (Exception e) {
        	String detail = "UsersGroupsService: Exception thrown while trying to update group profile.";
        	String msg = new StringBuffer().append(detail).toString();
        	try {
        		conn.rollback();
        	} catch (Exception ex1) {
        		// not much to do.
        	}
            throw new ServiceException(msg, e);
        } finally {
            returnStatement(ps);ps=null;
            returnStatement(ps1);ps=null;
            returnStatement(ps2);ps=null;
            returnConnection(conn);conn=null;
        }
    }

    /**
     * This method adds a group.
     *
     * @param group the group that is being added
     */
    public long addGroup(GroupContent group) throws ServiceException {
    	long uniqueId = 0;
    	Connection conn;
    	PreparedStatement ps;
    	PreparedStatement ps1;
       try {
        	// Same two-phase pattern as addUser: the id is reserved first, then the group row and
        	// its memberships are written under one commit.
        	uniqueId = getUniqueID();
            conn = null; ps = null;ps1 = null;
        } catch (Exception e) {
            throw new ServiceException("UsersGroupsService: Exception thrown while getting unique id for a new group.", e);
        }
        try {
            conn = getConnection();

            ps = prepareStatement(conn,getSQLProperty("sasaml.group.insert.sql"));
            ps.setString(1, group.getGroupName().trim());
            ps.setString(2, group.getGroupDesc().trim());
            ps.setLong(3, uniqueId);
            ps.execute();

            ps1 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.insert.sql"));
            // Group id fixed in parameter 1; a non-numeric user id string throws
            // NumberFormatException, and the catch below rolls the group insert back.
            ps1.setLong(1,uniqueId);
            String[] myusers = group.getUsers();
            for (int i=0; i<myusers.length; i++) {
                ps1.setLong(2,Long.parseLong(myusers[i]));
                ps1.execute();
            }
            conn.commit();
        } catch (Exception e) {
        	String detail = "UsersGroupsService: Exception thrown while trying to add a new group.";
        	String msg = new StringBuffer().append(detail).toString();
        	try {
        		conn.rollback();
        	} catch (Exception ex1) {
        		// not much to do.
        	}
            throw new ServiceException(msg, e);
        } finally {
            returnStatement(ps);ps=null;
            returnStatement(ps1);ps=null;
            returnConnection(conn);conn=null;
        }
        
        return uniqueId;
    }

    /**
     * This method deletes a group.
     *
     * @param groupId the id for the group that is being deleted
     */
    public void deleteGroup(long groupId) throws ServiceException {
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        try {
            conn = getConnection();

            // Removes the group row and then all of its memberships before one commit.
            ps = prepareStatement(conn,getSQLProperty("sasaml.group.delete.sql"));
            ps.setLong(1,groupId);
            ps.execute();

            ps1 = prepareStatement(conn,getSQLProperty("sasaml.groupuser.delete.bygroup.sql"));
            ps1.setLong(1,groupId);
            ps1.execute();

            conn.commit();
        } catch (Exception e) {
        	String detail = "UsersGroupsService: Exception thrown while trying to delete a group.";
        	String msg = new StringBuffer().append(detail).toString();
        	try {
        		conn.rollback();
        	} catch (Exception ex1) {
        		// not much to do.
        	}
            throw new ServiceException(msg, e);
        } finally {
            returnStatement(ps);ps=null;
            returnStatement(ps1);ps1=null;
            returnConnection(conn);conn=null;
        }
    }

    /**
     * This method returns the full list of users with their groups and 
     * privileges. 
     */
    public ArrayList getUserList() throws ServiceException {
    	Connection aconn = null;
        try {
        	// Borrows a connection only for the query and returns it in finally, even when the
        	// inner call throws.
        	aconn = getConnection();
            return getUserList(aconn);
        } finally {
            returnConnection(aconn);
        }
    }
    
    /**
     * This method returns the full list of users with their groups and 
     * privileges. 
     */
    public ArrayList getUserList(Connection aconn) throws ServiceException {
    	PreparedStatement ps = null;
        ArrayList al = new ArrayList();
        ArrayList gul = null;

        try {
                // The caller owns aconn: only the statement is returned here, so the connection
                // stays open for further work.
                ps = prepareStatement(aconn, getSQLProperty("sasaml.user.query.sql"));
          
                ResultSet rs = ps.executeQuery();

                int i=1;
                while (rs.next())
                  {
                  UserContent uc = new UserContent();
                  // Columns are read by name, so the configured user query must return USER_ID,
                  // USER_LONG_ID, DISPLAY_NAME, EMAIL_ADDRESS, ADMINISTRATOR_IND,
                  // USER_PRIVILEGES_CODE and MANAGER_ID; null text becomes an empty string.
                  uc.setUserId(rs.getLong("USER_ID"));
                  String tmp = null;
                  tmp = rs.getString("USER_LONG_ID");
                  uc.setUserLongId((tmp==null)?"":tmp);                  
                  tmp = rs.getString("DISPLAY_NAME");
                  uc.setDisplayName((tmp==null)?"":tmp);
                  tmp = rs.getString("EMAIL_ADDRESS");
                  uc.setEmailAddress((tmp==null)?"":tmp);
                  tmp = rs.getString("ADMINISTRATOR_IND");
                  uc.setAdministratorInd((tmp==null)?"":tmp);
                  uc.setPrivilegesValue(rs.getLong("USER_PRIVILEGES_CODE"));
                  uc.setManagerId(rs.getLong("MANAGER_ID"));
                  al.add(uc);
                  i++;
                }
                rs.close();

                // All memberships are fetched in one query on the same connection rather than one
                // query per user.
                gul = getGroupUserList(aconn);
            } catch (SQLException e)
              {
                throw new ServiceException("UsersGroupsService: Error getting user list",e);
              }
             finally
              {
                returnStatement(ps);ps=null;
              }

        // Joins in memory by scanning the whole membership list for each user, so cost grows with
        // users times memberships; e.g. rows (group 5, user 42) and (group 7, user 42) give user
        // 42 the groups {"5", "7"}, and a user with no rows gets an empty array.
        for (int i=0; i<al.size(); i++)
          {
          UserContent uc = (UserContent)al.get(i);
          long userId = uc.getUserId();
          ArrayList al2 = new ArrayList();
          for (int j=0; j<gul.size(); j++)
            {
            GroupUserContent guc = (GroupUserContent)gul.get(j);
            if (guc.getUserId() == userId)
              {
              al2.add(Long.toString(guc.getGroupId()));
              }
            }

          String groupArray[] = (String[])al2.toArray(new String[]{});

          uc.setGroups(groupArray);
          }

        // Sorted only after the groups are attached, in UserComparator's order.
        Collections.sort(al,new UserComparator());
        return al;
	}

    /**
     * This method returns the full list of groups and their users. 
     */
    public ArrayList getGroupList() throws ServiceException {
        Connection aconn = null;
        ArrayList al = new ArrayList();
        PreparedStatement ps=null;
        ResultSet rs=null;
        ArrayList gul = null;
        try {
            aconn = getConnection();

            // Group columns are read by position: 1 is the id, 2 the name, 3 the description, with
            // null text mapped to an empty string.
            ps = prepareStatement(aconn,getSQLProperty("sasaml.group.query.sql"));
            rs = ps.executeQuery();

            int i=1;
            while (rs.next())
              {
              GroupContent gc = new GroupContent();
              gc.setGroupId(rs.getLong(1));               
              String tmp = null;
              tmp = rs.getString(2);
              gc.setGroupName((tmp==null)?"":tmp);
              tmp = rs.getString(3);
              gc.setGroupDesc((tmp==null)?"":tmp);
              al.add(gc);
              i++;
              }
            rs.close();

            gul = getGroupUserList(aconn);
          } catch (SQLException e)
          {
            throw new ServiceException("UsersGroupsService: Error getting group list",e);
          }
         finally
          {
            returnResultSet(rs);rs=null;
            returnStatement(ps);ps=null;
            returnConnection(aconn);aconn=null;
          }

        // Same in-memory join as getUserList, keyed the other way round: each group collects the
        // user ids of matching rows as strings, e.g. (5, 42) and (5, 43) give group 5 the users
        // {"42", "43"}.
        for (int i=0; i<al.size(); i++)
          {
          GroupContent gc = (GroupContent)al.get(i);
          long groupId = gc.getGroupId();
          ArrayList al2 = new ArrayList();
          for (int j=0; j<gul.size(); j++)
            {
            GroupUserContent guc = (GroupUserContent)gul.get(j);
            if (guc.getGroupId() == groupId)
              {
              al2.add(Long.toString(guc.getUserId()));
              }
            }

          String userArray[] = (String[])al2.toArray(new String[]{});

          gc.setUsers(userArray);
          }

        // Sorted after users are attached, in GroupComparator's order.
        Collections.sort(al,new GroupComparator());
        return al;
	}

    /**
     * This method returns the full list of association between groups and users. 
     */
    public ArrayList getGroupUserList(Connection aconn) throws ServiceException {
        ArrayList al = new ArrayList();
        PreparedStatement ps=null;
        ResultSet rs=null;
        try {
              // Each row carries the group id in column 1 and the user id in column 2; the
              // caller's connection is not returned here.
              ps = prepareStatement(aconn, getSQLProperty("sasaml.groupuser.query.sql"));
              rs = ps.executeQuery();

              int i=1;
              while (rs.next())
                {
                GroupUserContent guc = new GroupUserContent();
                guc.setGroupId(rs.getLong(1));
                guc.setUserId(rs.getLong(2));
                al.add(guc);
                i++;
                }
           } catch (SQLException e)
              {
                throw new ServiceException("UsersGroupsService: Error getting group/user list",e);
              }
           finally
            {
              returnResultSet(rs);rs=null;
              returnStatement(ps);ps=null;
            }

        return al;
	}

	/**
     * This method returns the group/user associations for a user
     */
    public ArrayList getGroupUserList(Connection aconn, long userId) throws ServiceException {
        ArrayList al = new ArrayList();
        PreparedStatement ps = null;
        try {
              // Same column layout as getGroupUserList(Connection), filtered by the bound user id;
              // getUserProfile and getUserByUserID use it to fill a single user's groups.
              ps = prepareStatement(aconn, getSQLProperty("sasaml.groupuser.query.byuser.sql"));           
              ps.setLong(1,userId);
              ResultSet rs = ps.executeQuery();

              int i=1;
              while (rs.next())
                {
                GroupUserContent guc = new GroupUserContent();
                guc.setGroupId(rs.getLong(1));
                guc.setUserId(rs.getLong(2));
                al.add(guc);
                i++;
                }
                rs.close();
           } catch (SQLException e)
              {
                throw new ServiceException("UsersGroupsService: Error getting group/user list",e);
              }
           finally
            {
                returnStatement(ps);ps=null;
            }

        return al;
    }
    
    
    /**
     * This method returns an ArrayList of user items.
     * 
     * @param userList the complete users list.
     * @param userId the userId of the mgr.
     * @param includeNoneFlag if you want to included a None selection use true.
     * @param groups a string array of the filering criteria based on group id.
     *        This filter relates to that the selected user should belong to
     *        one of the groups in the group list if the list is not null.
     */
    public ArrayList getUserSelectionList(ArrayList userList, String userId, boolean includeNoneFlag, String[] groups, java.util.Locale locale) {
        ArrayList al = new ArrayList();
        boolean foundIt = false;
        
        // When requested, the None entry comes first with id -1; its label comes from the
        // ApplicationResources bundle for the locale, and a missing key makes
        // ResourceBundle.getString throw MissingResourceException.
        if (includeNoneFlag) {
          	// Add a none selection as the first selection in the list.
          	UserContent noneUc = new UserContent();
          	ResourceBundle mainBundle = ResourceBundle.getBundle("ApplicationResources", locale);
           	noneUc.setDisplayName(mainBundle.getString("user.admin.none.txt"));
               noneUc.setUserId(-1);
			al.add(noneUc);
        }
        
        // userId must be a decimal string; otherwise Long.parseLong throws NumberFormatException,
        // which propagates to the caller.
        long uid = Long.parseLong(userId);
        
        for (int i=0; i<userList.size(); i++) {
          UserContent uc = (UserContent)userList.get(i);
          // Leaves out the user whose id equals userId and any user with id 0; every other user is
          // kept unless a group filter is given.
          if (uc.getUserId() != uid && uc.getUserId()!=0)
            {
              if (groups != null)
                {
                  // Get the groups for user
                  foundIt = false;
                  // A user passes if any of its group ids equals any requested id; foundIt breaks
                  // both loops so the user is added only once, e.g. filter {"5", "3"} and user
                  // groups {"3", "5"} add the user one time.
                  for (int j=0; j<groups.length;j++)
                    {
                      for (int k=0; k<uc.getGroups().length;k++)
                        {
                          if (uc.getGroups()[k].equals(groups[j]))
                            {
                              al.add(uc);
                              foundIt = true;
                              break;
                            }                          
                        }

                      if (foundIt)
                        break;
                    }
                }
              else
                al.add(uc);
            }
          }
        
        return al;
    }
    
    /**
     * This method returns an ArrayList of user items.
     * 
     * @param userList the complete users list.
     * @param userId the userId of the mgr.
     * @param includeNoneFlag if you want to included a None selection use true.
     *     
     */
    public ArrayList getUserSelectionList(ArrayList userList, String userId, boolean includeNoneFlag, java.util.Locale locale) {
        // Passing null as the group filter keeps every user except the excluded ids.
        return getUserSelectionList(userList,userId,includeNoneFlag,null,locale);
    }
 
	/**
     * This method returns the metadata for User and Group properties
     *  param type can only be "user" or "group"
     */
    public HashMap getMetadata(String type) throws ServiceException{
        HashMap hm = new HashMap();
        PreparedStatement ps = null;
        Connection conn = null;
        String querySql = null;
        String columns = null;

        try {
            // Any type other than "user", ignoring case, is treated as a group.
            if (type.equalsIgnoreCase("user")) {
                querySql = getSQLProperty("sasaml.user.query.sql");
                columns = "userId userLongId displayName emailAddress administratorInd userPrivileges managerId";
            } else {
                querySql = getSQLProperty("sasaml.group.query.sql");
                columns = "groupId groupName groupDesc";
            }
			conn = getConnection();
			ps = prepareStatement(conn,querySql);

			// The query is executed only to obtain its result metadata; no rows are read.
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// Names are paired with result columns by position, so each query's leading columns
			// must follow this token order. The first token gets column 1, the second column 2,
			// and so on; e.g. for groups, groupName.length holds the display size of column 2.
			StringTokenizer st = new StringTokenizer(columns, " ");
			int i = 1;
			while (st.hasMoreTokens()) {
			    String element = (String) st.nextElement();
			    hm.put(new StringBuffer().append(element).append(".length").toString(), new Integer(rsmd.getColumnDisplaySize(i)));
			    i++;
			}
			rs.close();
		} catch (Exception e) {
            String detail = "UsersGroupsService: Exception thrown while looking up " + type + " metadata.";
            String msg = new StringBuffer().append(detail).toString();
            throw new ServiceException(msg, e);
		} finally {
            returnStatement(ps); ps=null;
            returnConnection(conn); conn=null;
		}

        return hm;
    }

    /**
     * This method returns a user information for a selected user login id. 
     *
     * @return a UserContent object that has information for a selected user or 
     *		null if the given user login id is not valid.
     */
    public UserContent getUserProfile(String loginId) throws ServiceException {
        Connection conn = null;
        UserContent uc = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            conn = getConnection();
            // A null loginId raises a ServiceException that the catch below wraps again, so the
            // caller sees the generic lookup message with this one as the cause.
            if (loginId == null) {
                throw new ServiceException("AML user content cannot be obtained. Invalid user ID(UserID is null).");
            }
            // With case sensitivity off, the id is uppercased and bound to the separate
            // case-insensitive query, e.g. jsmith is sent as JSMITH.
            if (loginidCaseSensitive) {
            	ps = prepareStatement(conn,getSQLProperty("sasaml.user.query.byuserlongid.sql"));
            	ps.setString(1, loginId);
            }
            else {
            	ps = prepareStatement(conn,getSQLProperty("sasaml.user.query.byuserlongid.caseinsensitive.sql"));
            	ps.setString(1, loginId.toUpperCase());
            }
            rs = ps.executeQuery();
		
            // Only the first matching row is used; with no row uc stays null, which is what the
            // method returns for an unknown login id.
            if (rs.next())
              {
                uc = new UserContent();
                uc.setUserId(rs.getLong("USER_ID"));
                String tmp = null;
                tmp = rs.getString("USER_LONG_ID");
                uc.setUserLongId((tmp==null)?"":tmp);
                tmp = rs.getString("DISPLAY_NAME");
                uc.setDisplayName((tmp==null)?"":tmp);
                tmp = rs.getString("EMAIL_ADDRESS");
                uc.setEmailAddress((tmp==null)?"":tmp);
                tmp = rs.getString("ADMINISTRATOR_IND");
                uc.setAdministratorInd((tmp==null)?"":tmp);
                uc.setPrivilegesValue(rs.getLong("USER_PRIVILEGES_CODE"));
                uc.setManagerId(rs.getLong("MANAGER_ID"));

                // A stored starting tab is used as is; SQL NULL falls back to
                // UserPreferencesUtil.ALERTS_CODE.
                String startingTab = rs.getString("STARTING_TAB_PREF");
                if (startingTab != null) {
                	uc.setStartingTabCode(startingTab);
                } else {
                	uc.setStartingTabCode(UserPreferencesUtil.ALERTS_CODE);
                }
                
                // getInt returns 0 for SQL NULL, so an unset preference and a stored zero or
                // negative value all fall back to the defaults from init; e.g. NULL with
                // sasaml.rowsperpage=25 gives 25 alert rows.
                int rowsPerPage = rs.getInt("ALERT_ROWS_DISPLAYED_PREF");
                if (rowsPerPage <= 0) {
                	rowsPerPage = defaultAlertsRowsPerPage;
                }
                uc.setAlertsRowsPerPage(rowsPerPage);

                rowsPerPage = rs.getInt("QUERY_ROWS_DISPLAYED_PREF");
                if (rowsPerPage <= 0) {
                	rowsPerPage = defaultQueryResultRowsPerPage;
                }
                uc.setQueryResultRowsPerPage(rowsPerPage);

                rowsPerPage = rs.getInt("ASSESSMNT_ROWS_DISPLAYED_PREF");
                if (rowsPerPage <= 0) {
                	rowsPerPage = defaultAssessmntRowsPerPage;
                }
                uc.setAssessmntRowsPerPage(rowsPerPage);

                rowsPerPage = rs.getInt("TRANS_ROWS_DISPLAYED_PREF");
                if (rowsPerPage <= 0) {
                	rowsPerPage = defaultTransactionRowsPerPage;
                }
                uc.setTransactionsRowsPerPage(rowsPerPage);
                
                /* Get user's groups */
                ArrayList gul = getGroupUserList(conn, uc.getUserId());
                // Memberships are loaded on the same connection while the user result set is still
                // open, then stored as group id strings.
                ArrayList grpall = new ArrayList();
                for (int i=0; i<gul.size(); i++) {
                    GroupUserContent grp = (GroupUserContent) gul.get(i);
                    grpall.add(Long.toString(grp.getGroupId()));
                }

                String groupArray[] = (String[])grpall.toArray(new String[]{});
                uc.setGroups(groupArray);
                } else {
                  // No entry is returned.
                  uc = null;
                }
         } catch (Exception e)
           {
            // Every failure, including SQL errors and the null check above, is rewrapped with the
            // login id in the message.
            String detail =
              "UsersGroupsService - Error while looking up user profile for user - " + loginId + ".";
            String msg = new StringBuffer().append(detail).toString();
            throw new ServiceException(msg, e);
            }
         finally
          {
            returnResultSet(rs);rs=null;
            returnStatement(ps);ps=null;
            returnConnection(conn);conn=null;
          }

        return uc;
    }

   /**
    * This method returns a user information for a selected user userId.
    *
    * @return a UserContent object that has information for a selected user or 
    *		null if the given user id is not valid.
    */
    public UserContent getUserByUserID(long userId) throws ServiceException {
        UserContent user = null;
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        		
        try {
            conn = getConnection();
            ps = prepareStatement(conn, getSQLProperty("sasaml.user.query.byuserid.sql"));
            ps.setLong(1, userId);
            rs = ps.executeQuery();
            // Fills the same core fields and groups as getUserProfile but no starting tab or
            // rows-per-page preferences; user stays null when no row matches.
            if (rs.next()) {
                user = new UserContent();
                user.setUserId(rs.getLong("USER_ID"));
                String tmp = null;
                tmp = rs.getString("USER_LONG_ID");
                user.setUserLongId((tmp==null)?"":tmp);
                tmp = rs.getString("DISPLAY_NAME");
                user.setDisplayName((tmp==null)?"":tmp);
                tmp = rs.getString("EMAIL_ADDRESS");
                user.setEmailAddress((tmp==null)?"":tmp);
                tmp = rs.getString("ADMINISTRATOR_IND");
                user.setAdministratorInd((tmp==null)?"":tmp);
                user.setPrivilegesValue(rs.getLong("USER_PRIVILEGES_CODE"));
                user.setManagerId(rs.getLong("MANAGER_ID"));
                
                // The result set is closed before the membership query runs on the same
                // connection.
                rs.close();
                
                /* Get user's groups */
                ArrayList gul = getGroupUserList(conn, user.getUserId());
                ArrayList grpall = new ArrayList();
                for (int i=0; i<gul.size(); i++) {
                    GroupUserContent grp = (GroupUserContent) gul.get(i);
                    grpall.add(Long.toString(grp.getGroupId()));
                }
                String groupArray[] = (String[])grpall.toArray(new String[]{});
                user.setGroups(groupArray);
            }
        } catch (Exception e) {
            throw new ServiceException("UsersGroupsService: Exception thrown while looking up user profile",e);
        } finally {
            returnResultSet(rs);rs=null;
            returnStatement(ps);ps=null;
            returnConnection(conn);conn=null;
          }
        return user;
    }

    
    
    /**
	 * This method is to check and see the availability of user interface if the 
     * ui_availability_ind of the fsk_ui_availability = 'Y'.
	 */
    public boolean isUIAvaliable() throws ServiceException {
        boolean avaliable = false;

    	Connection conn = null;
    	Statement stmt = null;
    	ResultSet rs = null;
    	String indicator = null;
    	try {
    		conn = getConnection();
    		stmt = createStatement(conn, "CTR");
    		rs = stmt.executeQuery(getSQLProperty("sasaml.getUIAvailabilityInd.sql"));
			// Requires exactly one row: zero rows, a second row or a null indicator each raise a
			// ServiceException. Otherwise the result is true only for Y in either case, e.g. y
			// gives true and N gives false.
			if (rs.next()) {
				indicator  = rs.getString("ui_availability_ind");			
				if (!rs.next()) {
					if (indicator != null) {
						if (indicator.equalsIgnoreCase("Y")) {
							avaliable = true;
						}
						else {
							avaliable = false;
						}
					} else {
						throw new ServiceException("UI Availability Indicator should not be null.");
					}
				}
				else {
					throw new ServiceException("More than one record in fsk_ui_availability. Invalid Data.");
				}
			} else {
				throw new ServiceException("No data in fsk_ui_availability. Invalid Data.");
			}

		}
		catch (SQLException sqlexp) {
			// Only SQLException is wrapped here; the ServiceExceptions thrown above pass through
			// unchanged.
			throw new ServiceException("UsersGroupsService: "
					+ "Exception thrown while verifying user interface availability.", sqlexp);
		}
    	finally {
    		returnResultSet(rs); rs=null;
   			returnStatement(stmt); stmt=null;
	   		returnConnection(conn); conn=null;
   		}
        return avaliable;    	
    }

    /**
	 * This method sets the user's preferences for starting tab and 
	 * rows per page for alerts, query results, assessments and transactions.
	 */
   public int setUserPreferences(long userId, String startingTabCode, 
       int alertRows, int queryRows, int assessmntRows, int transRows) 
   	   throws ServiceException {
        int  updateCount = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        
        try {
            conn = getConnection();
            
            // Binds the starting tab, then alert, query, assessment and transaction rows, then the
            // user id; the returned count is 0 when no user row matched.
            ps = prepareStatement(conn,getSQLProperty("sasaml.user.update.preferences.sql"));
            ps.setString(1, startingTabCode);
            ps.setInt(2, alertRows);
            ps.setInt(3, queryRows);
            ps.setInt(4, assessmntRows);
            ps.setInt(5, transRows);
            ps.setLong(6, userId);
            updateCount = ps.executeUpdate();
	        conn.commit();
	     	
		} catch (Exception e) {
		    try {
		    	// Rollback failures are ignored so the update error is what the caller receives.
		    	conn.rollback();
		    } catch (Exception ex1) {
		    	// not much to do.
		    }
		    String detail = new StringBuffer(
		        "UsersGroupsService: Error while trying to update user's preferences.").toString();
		   	throw new ServiceException(detail, e);
		}
		finally
		{				        
		    returnStatement(ps);ps=null;
		    returnConnection(conn);conn=null;
		}
		
	     return updateCount;
    }
   
   /**
	 * This method relates to the user privileges report. It
	 * retrieves and returns AML user content, at least the following data is
	 * used: user privileges map and user name.
	 */
	public UsersPrivilegesReportContent getUsersPrivilagesReportContent(java.util.Locale locale)
			throws ServiceException {
		UsersPrivilegesReportContent usersPriReportContent = null;
		try {
			String[] privilegesKeyArray = null;
			String [] privilegesLabelArray = null;
			String[][] userPrivilegesMatrix = null;
			String[] userNameArray = null;

			// Privilege keys define the matrix columns; users come from getUserList(), so rows
			// follow UserComparator order.
			privilegesKeyArray = UserPrivilegesUtil.getInstance()
					.getPrivilegesKeyArray();

			ArrayList userContentList = getUserList();
			int numOfPriv = privilegesKeyArray.length;
			int numOfUser = userContentList.size();

			// The matrix is users by privileges, e.g. 3 users and 4 keys give a 3 x 4 array plus a
			// parallel 3-element name array.
			userPrivilegesMatrix = new String[numOfUser][numOfPriv];
			userNameArray = new String[numOfUser];

			// Populate data for the 2D String array
			// We have a 2D array that is user x privileges so that
			// for each user we can check the cells of his array
			UserContent userContent = null;
			for (int i = 0; i < numOfUser; i++) {
				// First, the user display name
				userContent = (UserContent) userContentList.get(i);
				userNameArray[i] = userContent.getDisplayName();

				// Then, scan and collect privileges which belong to each user
				for (int j = 0; j < numOfPriv; j++) {
					// A cell is Y when the user's privileges map holds that key and null
					// otherwise, so absent privileges are left null rather than marked.
					if (userContent.getPrivileges().get(
							privilegesKeyArray[j]) != null)
						userPrivilegesMatrix[i][j] = "Y";
					else
						userPrivilegesMatrix[i][j] = null;
				}
			}
			
			usersPriReportContent = new UsersPrivilegesReportContent();
			// Labels for the locale are set beside the matrix, whose columns follow the order of
			// the key array.
			privilegesLabelArray = UserPrivilegesUtil.getInstance().
					getPrivilegesLabelArray(locale);
			usersPriReportContent.setPrvilegesLabelArray(
					privilegesLabelArray);
			usersPriReportContent.setUserNameArray(userNameArray);
			usersPriReportContent.setUserPrivMatrix(userPrivilegesMatrix);
		} catch (ServiceException ex) {
			String detail = "Error in obtaining data for users privileges report. ";
			// Only ServiceException is rewrapped with the report message; runtime exceptions
			// propagate unchanged.
			throw new ServiceException(detail, ex);
		}
		return usersPriReportContent;
	}

   
	
}
