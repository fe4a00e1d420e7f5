package com.ralnoro.graphics.silk.spectrumplot;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.StringCompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

  public class DendrogramModel implements RoleInterface, DataFilterListenerInterface
  {
    //
    // This class contains cached data from the data source.
    // Roles this view supports are:
    // "Cluster" - required
    // "Parent" - required
    // "Height" - optional, numeric
    // "Tip" - optional
    //
    public static final int ROLE_CLUSTER = 0;
    /**
     * These constants index the variables array. NUM_ROLES is its length.
     */
    public static final int ROLE_PARENT =  1;
    public static final int ROLE_HEIGHT =  2;
    public static final int ROLE_TIP =     3;
    public static final int NUM_ROLES =    4;
    
    /**
     * The data source for this view.
     */
    protected DataFilterReadInterface dataIn;
        
    /**
     * Variables assigned to each role, indexed by the ROLE_ constants.
     */
    protected Object[] variables;

    /**
     * True when the tree must be rebuilt from the data source.
     */
    protected boolean rebuildTree;

    /**
     * True when a root node was found in the data.
     */
    protected boolean validTree;

    /**
     * Root node of the tree.
     */
    protected Node root;

    /**
     * Hash map storing leaf ptr
     */
    protected HashMap leaves;

    /**
     * Deepest level reached in the tree.
     */
    protected int treeLevel;

    //
    // Construction, initialization
    //
    public DendrogramModel( DataFilterReadInterface data )
    {
      // This must come before setDataSource, because setDataSource clears every slot of this
      // array.
      this.variables = new Object[NUM_ROLES];

      setDataSource( data );
    }

    public DendrogramModel() {this( null );}

    /**
     * A tree node. name holds the Cluster value, and level is 0 at the root and increases by one
     * per generation.
     */
    class Node
    {
      Object name;
      double height;
      Node parent;
      ArrayList children;
      boolean firstChild;
      int level;
      boolean selected;
    }

    /** Returns a description for the variable. */
    public Object getVariableDescription( Object variable )
    {
      if ( variable == null )
        return null;
      Object desc = dataIn.getVariableDescription( variable );
      // The description must be a String or null. A blank description falls back to the variable
      // itself.
      if ( desc == null || ((String)desc).equals( "" ) )
        desc = variable;
      return desc;
    }

    /** Verify data - build up trees if necessary */
    protected boolean buildUpTree()
    {
      if ( !rebuildTree )
        return true;
      validTree = false;
      int cid = dataIn.getVariableIndex( variables[ROLE_CLUSTER] );
      int pid = dataIn.getVariableIndex( variables[ROLE_PARENT] );
      int hid = dataIn.getVariableIndex( variables[ROLE_HEIGHT] );
      if ( pid < 0 || cid < 0 ) return false;
      // The root is the first observation whose Parent value is missing. Any later observations
      // with a missing parent are not used as roots.
      for ( int i = 0; i < dataIn.getNumberObservations( -1 ); i++ )
      {
        Object p = dataIn.getValue( pid, i );
        if ( !dataIn.isMissing( pid, p ) )
          continue;  // not a root
        root = new Node();
        root.name = dataIn.getValue( cid, i );
        // setRole accepts only numeric Height variables, so this cast relies on that check.
        root.height = ( hid < 0 ) ? 0 : ((Number)dataIn.getValue( hid, i )).doubleValue();
        root.parent = null;
        root.level = 0;
        validTree = true;
        break;
      }
      if ( !validTree )
        return false;  // Todo: more descriptive message
      // Leaves are added depth first, in child order, so the key set gives the leaf order. The
      // "leaf" value is only a marker.
      leaves = new LinkedHashMap();  // linear list maintaining key order
      treeLevel = root.level;
      buildUpChildren( root );
      // Zero means the root has no children, so a tree of only a root is rejected. On every false
      // return rebuildTree stays true, so the next call scans the data again.
      if ( treeLevel <= 0 )
        return false;   // Todo: more descriptive message
      // Without a Height role, leaves are aligned at the deepest level. For example, with
      // treeLevel 3, a leaf at level 2 gets height 3 instead of 2. Interior nodes keep parent
      // height + 1, which equals their level because the root height is 0.
      if ( hid < 0 )
      {
        Iterator iter = leaves.keySet().iterator();
        int size = leaves.size();
        for (int leafIndex =0; leafIndex < size; leafIndex++)
        {
          Node leaf = (Node)iter.next();
          leaf.height = treeLevel;
        }
      }
      rebuildTree = false;
      return true;
    }

    private void buildUpChildren( Node parent )
    {
      int cid = dataIn.getVariableIndex( variables[ROLE_CLUSTER] );
      int pid = dataIn.getVariableIndex( variables[ROLE_PARENT] );
      int hid = dataIn.getVariableIndex( variables[ROLE_HEIGHT] );
      ArrayList children = null;
      // Every observation is scanned once per node, so building the whole tree costs nodes times
      // observations. A child's Parent value must equal the parent's Cluster value under equals().
      for ( int i = 0; i < dataIn.getNumberObservations( -1 ); i++ )
      {
        Object p = dataIn.getValue( pid, i );
        if ( p.equals( parent.name ) )
        {
          Node kid = new Node();
          kid.name = dataIn.getValue( cid, i );
          kid.height = ( hid < 0 ) ? parent.height + 1 : ((Number)dataIn.getValue( hid, i )).doubleValue();
          kid.parent = parent;
          kid.level = parent.level + 1;
          if ( children == null )
          {
            children = new ArrayList();
            // Only the first child found in observation order gets firstChild set.
            kid.firstChild = true;
          }
          children.add( kid );
        }
      }
      if ( children == null || children.size() == 0 )  // no children
      {
        leaves.put( parent, "leaf" );
        return;
      }
      parent.children = children;
      // treeLevel ends as the deepest level that has children below it, plus one.
      treeLevel = Math.max( treeLevel, parent.level + 1 );
      for ( int k = 0; k < children.size(); k++ )
        buildUpChildren( (Node)children.get( k ) );
    }

    protected HashMap getLeaves()
    {
      return leaves;
    }

    protected int getTreeLevel()
    {
      return treeLevel;
    }

    /**
     * A list of the names of the selected leaf nodes.
     */
    protected ArrayList selectedValues;
    
    /**
     * Returns the names of the selected leaf nodes.
     * 
     * @return An ArrayList containing the selected values.
     */
    protected ArrayList getSelectedValues()
    {
      return selectedValues;
    }
    
    protected void setSelectAll( boolean sel )
    {
      // Does nothing when no tree has been built, because root is then null.
      setSelection( root, sel );
    }

    protected void setSelection( Node parent, boolean sel )
    {
      if ( parent == null )
        return;  // no root
      // Created on first use. Until then getSelectedValues returns null.
      if ( selectedValues == null )
        selectedValues = new ArrayList();
      parent.selected = sel;
      setSelectionToChildren( parent, sel );
    }

    private void setSelectionToChildren( Node parent, boolean sel )
    {
      ArrayList children = parent.children;
      if ( children == null || children.size() == 0 )  // no children
      {
        // Only leaf names are recorded. Interior nodes only get their selected flag set. add
        // appends again on a repeated call, and remove drops a single occurrence.
        if ( sel )
          selectedValues.add( parent.name );
        else
          selectedValues.remove( parent.name );
        return;
      }
      for ( int i = 0; i < children.size(); i++ )
      {
        Node kid = (Node)children.get( i );
        kid.selected = sel;
        setSelectionToChildren( kid, sel );
      }
    }

    //
    // Data
    //

    /**
     * Cached information ... very basic for now
     */
    protected boolean[] obsSelected;
    protected int[] obsMapping;

    //
    // RoleInterface
    //

    /**
     * Gets what each of the different dataIds mean.
     */
    public Object[] getDataIds()
    {
      // no dataIds in Dendrogram
      return null;
    }

    /**
     * Gets the data source for the default data id.
     */
    public Object getDataSource()
    {
      return getDataSource( null );
    }

    /**
     * Gets the data source for a specific data id.
     */
    public Object getDataSource( Object id )
    {
      return dataIn;
    }

    /**
     * Sets the data source for the default data id.
     */
    public boolean setDataSource( Object source )
    {
      return setDataSource( source, null );
    }

    /**
     * Sets the data source for a specific data id.
     */
    public boolean setDataSource( Object source, Object id )
    {
      // Ignore dataId.  This view has only a primary data source.
      if ( source instanceof DataFilterReadInterface )
      {
        // Switching the source clears all role assignments and resizes the per-observation caches.
        // A null or unsupported source returns false and keeps the previous state.
        dataIn = (DataFilterReadInterface)source;
        // Reset the role-to-variable assignments.
        for ( int i = 0; i < variables.length; i++ )
          variables[i] = null;

        // Initialize the cached data
        int n = dataIn.getNumberObservations( -1 );
        obsSelected = new boolean[n];
        obsMapping = new int[n];
        for ( int i = 0; i < n; i++ )
        {
          obsSelected[i] = false;
          // -1 marks an observation as not mapped.
          obsMapping[i] = -1;
        }

        // The tree is built lazily on the next buildUpTree call.
        rebuildTree = true;
      }
      else
      {
        return false;
      }
      return true;
    }

    /**
     * Gets the variables with the specified role.
     * 
     * @param Object role
     * @return Object   Variable with specified role.
     */
    public Object getAllVariables( Object role )
    {
      //This view doesn't support multiple variables with the same role.
      return getVariable( role );
    }

    /**
     * Gets the variable identifier with the specified role.
     * @param Object role - role of the variable.
     * @return Object - identifier for variable with specified role.
     */
    public Object getVariable( Object role )
    {
      role = getNLSRole( role );
      if ( role == null )
        return null;

      int id;
      if ( role.equals( CLUSTER_ROLE_NAME ) )
        id = ROLE_CLUSTER;
      else if ( role.equals( PARENT_ROLE_NAME ) )
        id = ROLE_PARENT;
      else if ( role.equals( HEIGHT_ROLE_NAME ) )
        id = ROLE_HEIGHT;
      else
        if ( role.equals( TIP_ROLE_NAME ) )
        id = ROLE_TIP;
      else
        return null;

      return variables[id];
    }

    /**
     * Gets the role for the given variable
     * 
     * @param variableId
     *          Object - identifier for the variable.
     * @return Object role of variable
     */
    public Object getRole( Object variableId )
    {
      // Find the variable
      int id = -1;
      // String identifiers are compared with StringCompare.equals and other identifiers with
      // equals(). The first role holding the variable wins.
      for ( int i = 0; i < variables.length; i++ )
        if ( variables[i] instanceof String && variableId instanceof String && StringCompare.equals( (String)variables[i], (String)variableId ) )
        {
          id = i;
          break;
        }
        else if ( variables[i] != null && variables[i].equals( variableId ) )
        {
          id = i;
          break;
        }

      Object obj;
      // Map the role index to its role name
      switch ( id )
      {
      case ROLE_CLUSTER:
        obj = CLUSTER_ROLE_NAME;
        break;
      case ROLE_PARENT:
        obj = PARENT_ROLE_NAME;
        break;
      case ROLE_HEIGHT:
        obj = HEIGHT_ROLE_NAME;
        break;
      case ROLE_TIP:
        obj = TIP_ROLE_NAME;
        break;
      // This also covers a variable with no role, so the method returns null.
      default:
        obj = null;
        break;
      }

      return obj;
    }

    /**
     * Sets the variable with the specified role.
     * 
     * @param variableId
     *          Object - identifier for the variable
     * @param role
     *          Object - specified role
     * @return boolean true if the operation succeeded.
     */
    public boolean setRole( Object variableId, Object role )
    {
      if ( dataIn != null && dataIn instanceof DataFilterReadInterface )
      {
        role = getNLSRole( role );
        if ( role == null )
          return false;

        int id;
        if ( role.equals( CLUSTER_ROLE_NAME ) )
          id = ROLE_CLUSTER;
        else if ( role.equals( PARENT_ROLE_NAME ) )
          id = ROLE_PARENT;
        else if ( role.equals( HEIGHT_ROLE_NAME ) )
          id = ROLE_HEIGHT;
        else if ( role.equals( TIP_ROLE_NAME ) )
          id = ROLE_TIP;
        else
          return false;

        if ( variableId == null )
          return false;   // cannot set a null variable with a role
        // The variable must exist in the data source before it can take a role.
        if ( variableId != null && !dataIn.verifyVariable( variableId ) )
          return false;
        if ( id == ROLE_HEIGHT && !dataIn.isNumericVariable( variableId ) )
          return false;  // must be numeric
        // Assigning a role replaces any earlier variable in that slot and forces a rebuild.
        variables[id] = variableId;
        rebuildTree = true;
      }
      else
      {
        return false;
      }
      return true;
    }

    /**
     * Adds a role to the given existing variable.
     */
    public boolean addRole( Object variableId, Object role )
    {
      return setRole( variableId, role );
    }

    /**
     * Removes the specified role from the variable.
     */
    public boolean removeRole( Object variableId, Object role )
    {
      if ( dataIn != null && dataIn instanceof DataFilterReadInterface )
      {
        role = getNLSRole( role );
        if ( role == null )
          return false;

        int id;
        if ( role.equals( CLUSTER_ROLE_NAME ) )
          id = ROLE_CLUSTER;
        else if ( role.equals( PARENT_ROLE_NAME ) )
          id = ROLE_PARENT;
        else if ( role.equals( HEIGHT_ROLE_NAME ) )
          id = ROLE_HEIGHT;
        else if ( role.equals( TIP_ROLE_NAME ) )
          id = ROLE_TIP;
        else
          return false;

        // The role is cleared only when it currently holds this variable. Otherwise nothing
        // changes and false is returned.
        if ( variables[id] instanceof String && variableId instanceof String && StringCompare.equals( (String)variables[id], (String)variableId ) )
          variables[id] = null;
        else if ( variables[id] != null && variables[id].equals( variableId ) )
          variables[id] = null;
        else
          return false;
        rebuildTree = true;
      }
      else
      {
        return false;
      }
      return true;
    }

    public Object[] getSupportedRoles( Object id, boolean discrete )
    {
      return null;
    }

    public int getMaxAllowed( Object role )
    {
      // This reports no limit, while supportsMultipleAssignments still returns false, so setRole
      // replaces rather than appends.
      return -1;  // for all roles, unlimited # vars assignable
    }

    public void addRoleListener( RoleListenerInterface l )
    {
    }

    public void removeRoleListener( RoleListenerInterface l )
    {
    }

    public boolean supportsMultipleAssignments( Object role )
    {
      return false;
    }

    public boolean isDiscrete( Object role )
    {
      return false;
    }

    public boolean setDiscrete( Object role, boolean discreteState )
    {
      return true;
    }

    public Object getSortOrder( Object role )
    {
      return null;
    }

    /**
     * Currently this function does nothing.
     */
    public boolean setSortOrder( Object role, Object sortDefinition )
    {
      return true;
    }

    public Object getLimit( Object role )
    {
      return null;
    }

    public Object getRoleValue( Object role, int which )
    {
      Object id = getVariable( role );
      if ( id == null )
        return null;
      // which selects 0 for the minimum and 1 for the maximum. Any other value returns null.
      if ( which == 0 )  // minimum
        return new Double( getMinimumValue( id ) );
      else if ( which == 1 )  // maximum
        return new Double( getMaximumValue( id ) );
      return null;
    }

    public boolean setLimit( Object role, Object limit )
    {
      return false;
    }

    public Object[][] getSupportedSortableRoles()
    {
      return null;
    }

    public int[] getSupportedSortDirections( Object role )
    {
      return null;
    }

    public boolean requiresMultipleRoleAssignments()
    {
      return false;
    }

    //
    // DataFilterListenerInterface
    //

    public void dataFilterChanged( DvrDataFilterEvent evt )
    {
      // support later
    }

    /*
     * Private methods
     */

    private Object getNLSRole( Object role )
    {
      //Here is where we would do NLS.
      return role;
    }

    /**
     * Function to determine the minimum value of the entire dataset for
     * the specified data variable.
     * 
     * @param variableId -
     *          Object
     * @return the min of the Height variable, 0 for other roles
     */
    private double getMinimumValue( Object variableId )
    {
      if ( variableId == null )
        return Double.NaN;

      if ( getRole( variableId ).equals( HEIGHT_ROLE_NAME ) )
      {
        int vid = dataIn.getVariableIndex( variableId );
        long rows = dataIn.getNumberObservations( vid );
        // If every value is NaN, Double.MAX_VALUE is returned unchanged.
        double min = Double.MAX_VALUE;
        double v;
        for ( long i = 0; i < rows; i++ )
        {
          v = dataIn.getNumericValue( vid, i );
          if ( !Double.isNaN( v ) && v < min )
            min = v;
        }
        return min;
      }
      else  // role is not "Height"
        return 0;
    }

    /**
     * Function to determine the max value of the entire dataset for the
     * specified data variable.
     * 
     * @param variableId -
     *          Object
     * @return the max of the Height variable, 1 for other roles
     */
    private double getMaximumValue( Object variableId )
    {
      if ( variableId == null )
        return Double.NaN;

      if ( getRole( variableId ).equals( HEIGHT_ROLE_NAME ) )
      {
        int vid = dataIn.getVariableIndex( variableId );
        long rows = dataIn.getNumberObservations( vid );
        // If every value is NaN, -Double.MAX_VALUE is returned unchanged.
        double max = -Double.MAX_VALUE;
        double v;
        for ( long i = 0; i < rows; i++ ) 
        {
          v = dataIn.getNumericValue( vid, i );
          if ( !Double.isNaN( v ) && v > max )
            max = v;
        }
        return max;
      }
      else  // role is not "Height"
        return 1;
    }

    /**
     * Static fields initialize in textual order. ROLES has to stay above TIP_ROLE_NAME, which
     * reads from it.
     */
    public static final Roles ROLES = Roles.getInstance( null );

    public static final String CLUSTER_ROLE_NAME = "Cluster";
    public static final String PARENT_ROLE_NAME = "Parent";
    public static final String HEIGHT_ROLE_NAME = "Height";
    /**
     * Unlike the other role names, this one comes from Roles rather than a literal.
     */
    public static final String TIP_ROLE_NAME = ROLES.getRoleNLSName( "ROLE_TIP" );
  }
