package com.ralnoro.aml.service;

import com.ralnoro.aml.service.util.UserNode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *
 * This class provides methods for storing and handling a user-manager relationship.
 * The relationship is hierarchical and this class allows access to the direct as
 * well as indirect reports for a manager.
 */
public class UserHierarchyService extends BaseService {
    private Logger logger = Logger.getLogger("amlAdminLogger");
    /**
     * Key of the synthetic top node. Users whose manager is null or "-1" hang under it.
     */
    private static final String ROOT = "root";
    private UserNode root = null;
    /**
     * Maps each user ID string to its UserNode, plus the synthetic ROOT entry. The tree-editing
     * and query methods lock on this map, so their changes to the tree happen one at a time.
     */
    private HashMap userMap = new HashMap();
    
    /**
     * This method initializes the user-manager hierarchy.  The information is
     * extracted from the AML database using the sql key sasaml.userManager.sql.
     */
    public void init(Properties properties) throws ServiceException {
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        // Holds userID -> managerID pairs until every row has been read. A row may name a manager
        // whose own row comes later, so links are made only in buildHierarchy, once all nodes
        // exist.
        HashMap relationMap = new HashMap();
        
        try {
            synchronized (userMap) {
                String sql = null;
                
                // The service is marked initialized before the load. Only an SQLException below
                // clears the flag again.
                if (! isInitialized())
                    setInitialized(true);
                
                connection = getConnection("CTR");
                statement = connection.createStatement();
                
                sql = getSQLProperty("sasaml.userManager.sql");
                
                if (sql == null)
                    throw new ServiceException("Error initializing user-manager hierarchy. SQL-sasaml.userManager.sql is missing.");
                
                resultSet = statement.executeQuery(sql);
                // The root must exist before rows are read, because manager-less users are mapped
                // to ROOT in relationMap.
                root = new UserNode(ROOT);
                userMap.put(ROOT, root);
                
                while (resultSet.next()) {
                    String userID = resultSet.getString("USER_ID");
                    String managerID = resultSet.getString("MANAGER_ID");

                    // A null or "-1" user ID is skipped, since "-1" is the no-user marker. A null
                    // or "-1" manager ID is recorded as ROOT.
                    if (userID != null && !userID.equals("-1")) {
                        // A repeated user ID aborts the whole load with a ServiceException. Nodes
                        // created before that point stay in userMap.
                        if (userMap.get(userID) == null) {
                            UserNode userNode = new UserNode(userID);
                            userMap.put(userID, userNode);

                            if (managerID != null && !managerID.equals("-1"))
                                relationMap.put(userID, managerID);
                            else
                                relationMap.put(userID, ROOT);
                        } else
                            throw new ServiceException("Error initializing user-manager hierarchy. The User ID already exist in the user-manager hierarchy. Given User ID " + userID);
                    }
                }
                
                buildHierarchy(relationMap);
                logger.info("UserHierarchyService is initialized");
            }
        } catch (SQLException se) {
            setInitialized(false);
            throw new ServiceException("Error initializing user-manager hierarchy", se);
        } finally {
            returnResultSet(resultSet);
            returnStatement(statement);
            returnConnection(connection);
        }
    }
    
    
    /** This method adds a new user to an existing manager.
     * @param userID     The new User ID.
     * @param managerID  The manager ID under whom the new user is to be added.
     * @throws ServiceException If the userID already exist in the userMap. Or if
     * the managerID cannot be found in the userMap.
     */    
    public void addUser(String userID, String managerID) throws ServiceException {
        synchronized (userMap) {
            UserNode managerNode = null;
            
            // All validation comes before any change, so a rejected call leaves the tree as it
            // was.
            if (userID == null || userID.equals("-1"))
                throw new ServiceException("Invalid User ID. Given User ID-" 
                                            + userID);
                
            if (userMap.get(userID) != null)
                throw new ServiceException("The User ID already exist in the"
                                            +" user-manager hierarchy. Given"
                                            +" User ID: " + userID);
            
            // A null or "-1" manager places the user directly under root. Any other ID must
            // already be in the map.
            if (managerID == null || managerID.equals("-1"))
                managerNode = (UserNode) userMap.get(ROOT);
            else {
                managerNode = (UserNode) userMap.get(managerID);
                
                if (managerNode == null)
                    throw new ServiceException("Invalid Manager ID. Given"
                                                + " Manager ID: " + managerID);
            }
            
            // The link is kept on both sides: the user's manager pointer and the manager's
            // employee list.
            UserNode user = new UserNode(userID);
            user.setManager(managerNode);
            managerNode.addEmployee(user);
            userMap.put(userID, user);
        }
    }
    
    /** This method adds a new user to an existing manager.
     * @param userID     The new User ID.
     * @param managerID  The manager ID under whom the new user is to be added.
     * @throws ServiceException If the userID already exist in the userMap. Or if
     * the managerID cannot be found in the userMap.
     */    
    public void addUser(long userID, long managerID) throws ServiceException {
        // The longs become decimal strings, so -1 gets the same handling as "-1". For example,
        // addUser(42, -1) adds "42" under root.
        addUser(""+userID, ""+managerID);
    }

    /** This method deletes an existing user from an existing manager.
     * @param userID     The User ID to be deleted.
     * @throws ServiceException If the userID cannot be found in the userMap. Or if
     * the user to be deleted is a manager.
     */    
    public void deleteUser(String userID) throws ServiceException {
        synchronized (userMap) {
            if (userID == null || userID.equals("-1"))
                throw new ServiceException("Invalid User ID. Given User ID: " +
                                            userID);
            
            UserNode user = (UserNode) userMap.get(userID);
            
            if (user == null)
                throw new ServiceException("Invalid User ID. Given User ID: " +
                                            userID);
            
            UserNode manager = user.getManager();
            
            // The manager pointer and the manager's employee list must agree before the user is
            // unlinked.
            if (! manager.isImmediateSubordinate(user))
                throw new ServiceException("Trying to remove user from an"
                                            + " invalid manager. Manager ID: "
                                            + manager.getUserID() + " User ID: "
                                            + userID);
            // Users reported as managers are refused. Only the node itself is unlinked and removed
            // from userMap.
            if (user.isManager())
                throw new ServiceException("Managers cannot be deleted. User ID: " +
                                            userID);
            
            manager.removeEmployee(user);
            userMap.remove(userID);
        }
    }

    /** This method deletes an existing user from an existing manager.
     * @param userID     The User ID to be deleted.
     * @throws ServiceException If the userID cannot be found in the userMap. Or if
     * the user to be deleted is a manager.
     */    
    public void deleteUser(long userID) throws ServiceException {
        deleteUser(""+userID);
    }
    
    
    /** This method changes the manager for a user.
     * @param userID     The User ID.
     * @param managerID  The manager ID for the user to be added.
     * @throws ServiceException If the userID cannot be found in the userMap. Or if
     * the managerID cannot be found in the userMap.
     */    
    public void changeManager(String userID, String managerID) throws ServiceException {
        synchronized (userMap) {
            UserNode manager = null;
    
            if (userID == null || userID.equals("-1"))
                throw new ServiceException("Invalid User ID. Given User ID-" 
                                            + userID);
                
            UserNode user = (UserNode) userMap.get(userID);
            
            if (user == null)
                throw new ServiceException("Invalid User ID. Given User ID: " +
                                            userID);
            
            manager = user.getManager();
            UserNode newManager = null;
    
            // Unlike addUser, a null manager is rejected here. Only "-1" selects root.
            if (managerID == null)
                throw new ServiceException("Invalid Manager ID. Manager ID cannot be null.");
            
            if (managerID.equals("-1"))
                newManager = (UserNode) userMap.get(ROOT);
            else
                newManager = (UserNode) userMap.get(managerID);
            
            if (newManager == null)
                throw new ServiceException("Invalid Manager ID. Given"
                                            + " Manager ID: " + managerID);
                
            if (! manager.isImmediateSubordinate(user))
                throw new ServiceException("Trying to remove user from an"
                                            + " invalid manager. Manager ID: "
                                            + manager.getUserID() + " User ID: "
                                            + userID);
            
            // Moving a user to the manager it already has is rejected.
            if (newManager.isImmediateSubordinate(user))
                throw new ServiceException("Trying to add an existing user to a manager."
                                            + "Manager ID: " + newManager.getUserID() 
                                            + " User ID: " + userID);
            // If the new manager is within the user's own reporting line, the move would form a
            // cycle and cut that subtree off from root.
            if (user.isMyEmployee(newManager))
                throw new ServiceException("Invalid manager for user: " + user.getUserID() +
                                            ". " + newManager.getUserID() + " is an employee of " +
                                            user.getUserID());
            
            // Every check has passed by this point, so the three link updates happen together or
            // not at all.
            manager.removeEmployee(user);
            newManager.addEmployee(user);
            user.setManager(newManager);

            if (logger.isInfoEnabled()) { 
                logger.info("User-" + userID + " updated for manager. New manager-" + managerID);
			}

        }
    }
    
    /** This method changes the manager for a user.
     * @param userID     The User ID.
     * @param managerID  The manager ID for the user to be added.
     * @throws ServiceException If the userID cannot be found in the userMap. Or if
     * the managerID cannot be found in the userMap.
     */    
    public void changeManager(long userID, long managerID) throws ServiceException {
        changeManager(""+userID, ""+managerID);
    }
    
    
    /** This method returns the list of users under a manager.
     * @param userID The userID whose employee list is to be found.
     * @return An ArrayList filled with the employees of userID.
     */    
    public ArrayList getEmployeeList(String userID) {
        synchronized (userMap) {
            UserNode user = (UserNode) userMap.get(userID);
            // A new list is built on each call, so callers may change it freely.
            ArrayList empList = new ArrayList();
            if (user != null)
                user.getEmployeeList(empList);
            return empList;
        }
    }

    /** This method returns whether a given user is a manager.
     * 
     * @param userID The User ID.
     * @return true if the user is a manager.
     */
    public boolean isManager(String userID) {
        synchronized (userMap) {
            UserNode user = (UserNode) userMap.get(userID);
            return user != null && user.isManager();
        }
    }
        
    /** This method returns whether a given user is an employee of a given manager.
     * @param employeeID The User ID of an employee.
     * @param managerID The User ID of a manager.
     */    
    public boolean isMyEmployee(String managerID, String employeeID) {
        synchronized (userMap) {
            UserNode manager = (UserNode) userMap.get(managerID);
            UserNode employee = (UserNode) userMap.get(employeeID);
            
            // An unknown ID on either side gives false instead of an exception.
            if (manager != null && employee != null)
                return manager.isMyEmployee(employee);
            else
                return false;
        }
    }
    
    /** This method prints the whole heirarchy.
     */    
    public void print() {
        try {
            // Does nothing until a hierarchy has been loaded.
            if (root != null)
                root.printTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** This method prints the tree with userID as manager
     */    
    public void print(String userID) {
        UserNode user = (UserNode) userMap.get(userID);
        user.printTree();
    }

    /** This method builds the hierarchy from a given userID-managerID map
     *  instead of the database.
     */
    public void setUserMap(HashMap map) throws ServiceException {
        // The given map serves as the relation map. Values that are null or "-1" are replaced with
        // ROOT in place, so the caller's map changes. These puts only replace values of existing
        // keys, so the running iteration is not disturbed.
        root = new UserNode(ROOT);
        userMap.put(ROOT, root);
        String userID = null;
        String managerID = null;
            
        Set entrySet = map.entrySet();
        for (Iterator it = entrySet.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            userID = (String) entry.getKey();
            managerID = (String) entry.getValue();

            if (userID != null && !userID.equals("-1")) {
                if (userMap.get(userID) == null) {
                    UserNode userNode = new UserNode(userID);
                    userMap.put(userID, userNode);
        
                    if (managerID == null || managerID.equals("-1"))
                        map.put(userID, ROOT);
                } else
                    throw new ServiceException("Error initializing user-manager hierarchy. The User ID already exist in the user-manager hierarchy. Given User ID " + userID);
            }
        }
        
        // A "-1" key left in the map has no node, so buildHierarchy rejects it.
        buildHierarchy(map);
    }
    
    /**
     * Constructs a hierarchy with employees and their managers. It takes a
     * userID-managerID map as input; the relations may be unordered.
     * @param map   The userID-managerID map.
     */
    private void buildHierarchy(HashMap map) throws ServiceException {
        // Entries may come in any order, because all nodes already exist. Each entry must name a
        // known employee and a known manager, or the build stops with a ServiceException.
        Set entrySet = map.entrySet();
        for (Iterator it = entrySet.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            UserNode employee = (UserNode) userMap.get((String)entry.getKey());
            UserNode manager = (UserNode) userMap.get((String)entry.getValue());
            
            if (employee == null)
                throw new ServiceException("Invalid user. User id=" + entry.getKey());
            
            if (manager == null)
                throw new ServiceException("Invalid manager for user: " + employee.getUserID());
            
            // Links are added one at a time, so a cycle is caught when the entry that would close
            // it is reached.
            if (employee.isMyEmployee(manager))
                throw new ServiceException("Invalid manager for user: " + employee.getUserID() +
                                            ". " + manager.getUserID() + " is an employee of " +
                                            employee.getUserID());
            
            employee.setManager(manager);
            manager.addEmployee(employee);
        }
    }
}
