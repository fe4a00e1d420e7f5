package com.ralnoro.graphics.silk.util.nld;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.NLDModelListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.nld.NLD;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDProperties;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.awt.Color;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class adapts a data filter model i.e. a DataFilterReadInterface into a
 * nlnode model for use in the nlviewer
 */
public class DataFilterNodeModel extends VectorNodeModel implements
    RoleInterface, DataFilterListenerInterface {

  private static final long serialVersionUID = -1278660115779900532L;
  /**
   * filter is an object that implements DataFilterReadInterface.
   */
  private DataFilterReadInterface filter;

  /**
   * Convenience array defining the values object to hold integers
   */
  protected static Integer[] values = new Integer[] { new Integer(0),
      new Integer(1), new Integer(2), new Integer(3), new Integer(4),
      new Integer(5), new Integer(6), new Integer(7), new Integer(8),
      new Integer(9), new Integer(10), new Integer(11), new Integer(12),
      new Integer(13), new Integer(14), new Integer(15) };

  /**
   * Convenience object defining a mapping between role names and integer id's
   */
  protected final NLDProperties props = new NLDProperties(keys, values);

  /**
   * Must equal the length of values. ROLE_TO_ID_MAP, props and the role loops all use indexes
   * 0..15, with 0 the node ID.
   */
  protected static final int NUM_INPUT_ROLES = 16;

  /**
   * ROLE_TO_ID_MAP is an array, the elements of which describe the interface
   * variables to use for the interface roles
   */
  protected Object[] ROLE_TO_ID_MAP;
  /**
   * Holds NLDModelListenerInterface objects, which are told of data and selection changes.
   */
  protected Vector listeners;

  /**
   * maps[] is a list of role id's for which a map is to be used (formatting
   * done through a map). Currently color, symbol, or size
   */
  protected boolean[] maps = new boolean[3];

  /**
   * Shapes taken from the type role wrap into 0..3.
   */
  public static final int NUM_SHAPES = 4;

  /**
   * Default shape type given to nodes
   */
  private int shape;
  /**
   * reference to the viewer holding this node model
   */
  protected NLDViewer viewer = null;

  /**
   * Mapping between node ids and its indices in the data source provided by
   * user.
   */
  private Hashtable tableIdToDataIdx;

  /**
   * Mapping between node ids and its indices in the data source internally used
   * by viewer for initialisation
   */
  private Hashtable tableIdToFilterIdx;

  public DataFilterNodeModel() {
    ROLE_TO_ID_MAP = new Object[NUM_INPUT_ROLES];
    listeners = new Vector();
  }

  public DataFilterNodeModel(Object dataIn) {
    ROLE_TO_ID_MAP = new Object[NUM_INPUT_ROLES];
    listeners = new Vector();
    setDataSource(dataIn);
  }

  private DataFilterReadInterface getFilter(Object data) {
    // A source that already implements the read interface is used as is; any other is passed to
    // FilterFactory.
    if (data instanceof DataFilterReadInterface)
      return (DataFilterReadInterface) data;
    return FilterFactory.getDataSourceFilter(data);
  }

  public DataFilterReadInterface getFilter() {
    return filter;
  }

  public Object getVariable(int id) {
    // id must be in 0..15.
    return ROLE_TO_ID_MAP[id];
  }

  public Object[] getColumn(Object id) {
    // Only role names are accepted; anything else gives null.
    if (id instanceof String) {
      int property = props.getPropertyIndex((String) id);
      return getColumn(property);
    }
    return null;
  }

  /**
   * 
   * @param id the int value of the column needed
   * @return the array containing the column values
   */

  public Object[] getColumn(int id) {
    // One value per node, in vector order.
    int n = numNodes();
    Object[] rc = new Object[n];
    for (int i = 0; i < n; i++) {
      rc[i] = getValue(id, i);
    }
    return rc;
  }

  /**
   * Set's the label of a node according to the node label mode.
   *@param n - the node which label has to be set
   */
  private void setNodeLabelState(NLDNode n) {
    // In label modes 3 and 4 a label shows only while its node is selected. In other modes the
    // label flag is left as it is.
    switch (nodeLabelMode) {
    case 3:
    case 4:
      if (n.isSelected())
        n.setShowLabel(true);
      else
        n.setShowLabel(false);
      break;

    default:
      break;
    }
  }

  /**
   * Extracts the nodeid from filter given a position. Looks for node id in
   * tableIdToDataIdx and returns its associated value (position of this node
   * id) in the table.
   * 
   * @param index
   * @return position of node id in filter
   */
  public int getNodeIndxFromFilter(int index) {

    // Error condition
    if (tableIdToFilterIdx == null)
      return -1;

    // get the node id corresponding to this index
    String oneNodeId = ((NLDNode) elementAt(index)).getID();

    // get the filter index corresponding to this node id
    Object retVal = null;
    // The id lookup is exact, unlike getNodePos, which ignores case. The result is -1 when the
    // maps are not built or the id has no row.
    retVal = tableIdToFilterIdx.get(oneNodeId);
    if (retVal != null)
      return ((Integer) retVal).intValue();
    else
      return -1;
  }

  /**
   * This function sets the selection state of a node in the filter model based
   * on the position.
   * 
   * @param indices
   * @param flag
   * @param cntr
   * @param handleEvents
   */
  @Override
  public void setSelected(int[] indices, boolean flag, int cntr,
      boolean handleEvents) {
    NLDNode n;
    int filterIdx;
    int[] indx = new int[cntr];

    // Vector positions are mapped to filter rows through node ids, because rows and positions can
    // differ after a reload. With handleEvents false only the filter is told. Nodes then change
    // through dataSelectionChanged if the filter raises a selection event.
    for (int i = 0; i < cntr; i++) {
      n = (NLDNode) elementAt(indices[i]);
      if (handleEvents) {
        n.setSelected(flag);
        setNodeLabelState(n);
      }

      // if the filter is updated the index may differ with the
      // the selection index of node
      filterIdx = getNodeIndxFromFilter(indices[i]);
      if (filterIdx >= 0) {
        // An unknown node gives a filterIdx of -1, which must not be passed on.
        indx[i] = filterIdx;
      }
    }

    // Without a filter only node state changes.
    if (filter != null)
      filter.setSelected(indx, flag);
  }

  /**
   * Set's the selection state of a node in the filter model based on the movel
   * 
   * @param index
   *            the index of the node whose selection state is set
   * @param flag
   *            selection state of the node
   * @param handleEvents
   *            <code>true</code> if pass events immediately <code>false</code>
   *            if are adjusting the selection
   */
  public void setSelected(int index, boolean flag, boolean handleEvents) {
    NLDNode n = (NLDNode) elementAt(index);
    if (handleEvents) {
      n.setSelected(flag);
      setNodeLabelState(n);
    }

    if (filter != null) {
      // if the filter is updated the index may differ with the
      // the selection index of node
      int filterIdx = getNodeIndxFromFilter(index);

      if (filterIdx < 0)
        return;

      filter.setSelected(filterIdx, flag);
    }
  }

  /**
   * Sets the value the node at the specified property
   * 
   * @param property
   *            the property to set
   * @param id
   *            the index in this model of the node to set the value of
   * @param val
   *            the value to set the property of the node to
   */
  @Override
  public void setValue(int property, int id, double val) {
    // The model changes first. The filter receives the value only when the property has a variable
    // and the filter is writable. id is used as the filter row as is, without the id-to-row
    // mapping.
    super.setValue(property, id, val);
    Object variable = getVariable(property);
    if (variable != null && filter instanceof DataFilterWriteInterface) {
      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(variable, id, new Double(val));
    }
  }

  /**
   * Sets the value of a node at the specified property
   * 
   * @param property
   *            the property to set
   * @param id
   *            the index in this model of the node to set the value of
   * @param val
   *            the value to set the property of the node to
   */
  @Override
  public void setValue(int property, int id, String val) {
    super.setValue(property, id, val);
    Object variable = getVariable(property);
    if (variable != null && filter instanceof DataFilterWriteInterface) {
      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(variable, id, val);
    }
  }

  /**
   * Sets the value of a node at the specified property
   * 
   * @param property
   *            the property to set
   * @param id
   *            the index in this model of the node to set the value of
   * @param val
   *            the value to set the property of the node to
   */
  @Override
  public void setValue(int property, int id, Color val) {
    super.setValue(property, id, val);
    Object variable = getVariable(property);
    if (variable != null && filter instanceof DataFilterWriteInterface) {
      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(variable, id, val);
    }
  }

  /**
   * Retrieves the value of a node based on the passed ID parameter
   * 
   * @param ID
   *            the ID of the node who's value is to be retrieved
   * @return NLDNode object
   */
  @Override
  public NLDNode getNode(Object ID) {
    // Error Condition
    if (tableIdToDataIdx == null)
      return null;

    // Look for the node id in the mapping
    // If found, return the actual position of the node id in the table
    int targetOb = -1;
    Integer index = (Integer) tableIdToDataIdx.get(ID);
    if (index != null)
      targetOb = index.intValue();

    if (targetOb == -1)
      return null;

    return getNode(targetOb);
  }

  /**
   * Retrieves the value of a node based on the passed index parameter
   * 
   * @param targetOb
   *            the index of the node within this model to retrieve the value of
   * @return the NLDNode
   */
  @Override
  public NLDNode getNode(int targetOb) {
    // -1 gives null. Any other index goes straight to elementAt.
    if (targetOb == -1)
      return null;

    return (NLDNode) elementAt(targetOb);
  }

  /**
   * a helper method which returns the passed in Object in the form of a double
   * 
   * @param o
   *            the Object to try to coerce
   * @return -1 if this could not be coerced into a double otherwise the
   *         numeric value.
   */
  private double getDouble(Object o) {
    // Null, non-numeric and NaN values all come back as -1, which callers cannot tell apart from a
    // real -1.
    if (o != null && o instanceof Number) {
      double num = ((Number) o).doubleValue();
      if (!Double.isNaN(num)) {
        return num;
      }
    }
    return -1;
  }

  /**
   * A helper method to return the passed Object as a string
   * 
   * @param o
   *            the Object to try to return as a string
   * @return the passed Object as a string
   */
  private String getString(Object o) {
    // The argument must not be null, since it reaches toString(). Row ids pass through here, so
    // every row needs a non-null id.
    if (o instanceof String) {
      return (String) o;
    } else {
      return o.toString();
    }
  }

  /**
   * A helper method to return the passed Object as a Color Object
   * 
   * @param o
   *            The Object to coerce into a Color object
   * @return either the passed Object coerced into a Color or null
   */
  private Color getColor(Object o) {
    // Anything that is neither a Color nor a String gives null, which the color role takes as a
    // cue to try the value as a number.
    if (o instanceof Color) {
      return (Color) o;
    } else if (o instanceof String) {
      return NLD.decodeColor(o.toString());
    }
    return null;
  }

  /**
   * Role listeners are not supported; this does nothing.
   * 
   * @param listener
   *            the listener to be added
   */
  @Override
  public void addRoleListener(RoleListenerInterface listener) {
  }

  /**
   * Role listeners are not supported; this does nothing.
   * 
   * @param listener
   */
  @Override
  public void removeRoleListener(RoleListenerInterface listener) {
  }

  public Object[] getDataIds() {
    return null;
  }

  @Override
  public Object getSortOrder(Object variableId) {
    return null;
  }

  @Override
  public boolean setSortOrder(Object variableId, Object order) {
    return false;
  }

  @Override
  public boolean supportsMultipleAssignments(Object role) {
    return false;
  }

  @Override
  public boolean removeRole(Object variableId, Object role) {
    int roleIndex = -1;

    if (role instanceof String) {
      roleIndex = props.getPropertyIndex((String) role);
      // variableId is not checked. Whatever the role holds is cleared, and node values stay as
      // they are.
      ROLE_TO_ID_MAP[roleIndex] = null;
      return true;
    }

    return false;
  }

  @Override
  public boolean addRole(Object variableId, Object role) {
    // this is not supposed to support multiple assignments so don't bother
    // to return false;
    return false;
  }

  /**
   * @return the maximum number of variable ID's allowed for this role
   */
  @Override
  public int getMaxAllowed(Object role) {
    // all are single until proven otherwise
    return 1;
  }

  /**
   * @param type
   *            a role id
   * @param discrete
   *            whether or not the role has to be discrete
   * @return the id's of the roles that this Object supports
   */
  @Override
  public Object[] getSupportedRoles(Object type, boolean discrete) {
    // we don't have roles yet.
    return null;
  }

  @Override
  public Object getRoleValue(Object role, int which) {
    return null;
  }

  /**
   * @return the data object being proxied.
   */
  @Override
  public Object getDataSource() {
    return filter;
  }

  @Override
  public Object getDataSource(Object type) {
    return getDataSource();
  }

  /**
   * Resets the role assignments and the model listeners. This method leaves
   * the data source intact
   */
  public void initNodeModel() {
    // Replacing listeners drops every registered listener. Values already set on nodes are left.
    ROLE_TO_ID_MAP = new Object[NUM_INPUT_ROLES];
    listeners = new Vector();
  }

  /**
   * a helper method which identifies in which position in the vector a node
   * resides. This method will search for the passed and return the index where
   * it was found, or -1 if it was not found
   * 
   * @param nodeid
   *            a node to identify
   * @return -1 or the index where found
   */
  public int getNodePos(Object nodeid) {
    int nNodes = size();

    for (int i = 0; i < nNodes; i++) {
      NLDNode node = (NLDNode) elementAt(i);
      // Ids match ignoring case. Numeric ids are compared through toString, so Integer 7 matches
      // "7" but Double 7.0 does not. Ids of any other type are never found. The cost is linear in
      // the node count.
      if (nodeid instanceof String) {
        if ((node.getID()).equalsIgnoreCase((String) nodeid)) {
          // found the node at index i
          return i;
        }
      } else if (nodeid instanceof Number) {
        if ((node.getID()).equalsIgnoreCase(nodeid.toString()))
          return i;
      }
    }
    return -1;
  }

  /**
   * a helper method to handle the case where the data source is null or has no
   * variables defined for some or all roles
   */
  private void updateAllNodeValues(int property) {

    // Cases 8, 9, 14 and 15 have no branch, so x, y, color index and has-children keep their
    // values. Type is reset to the model's default shape, not 0.
    int num = size();

    switch (property) {
    case 1: // parent
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setParent((String) null);
      }
      break;
    case 2: // label
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setLabel((String) null);
      }
      break;
    case 3: // info
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setInfo((String) null);
      }
      break;
    case 4: // color
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setColor((Color) null);
      }
      break;
    case 5: // size
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setSize(-1.0);
      }
      break;
    case 6: // type
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setType(shape);
      }
      break;
    case 7: // value
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setValue(0.0);
      }
      break;
    case 10: // action
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setAction((String) null);
      }
      break;
    case 11: // url
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setUrl((String) null);
      }
      break;
    case 12: // image
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setImage((String) null);
      }
      break;
    case 13: // icon
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setIcon((String) null);
      }
      break;
    }
  }

  /**
   * This method keeps a mapping of node ids and its index based on their
   * appearance in the data source provided by user. If the data source changes
   * between the intial time and node re-loading, only updated/added nodes are
   * processed and removed nodes are also removed from the data source viewer.
   * Mapping between node ids and filter indices are also constructed. This
   * method can be used in re-loading or if data source is changed.
   * 
   */
  public boolean updateDataSource(Object source) {
    filter = getFilter(source);
    if (filter == null) {
      return false;
    }

    // Without a column for the ID role no node can be built, so the source is rejected. The filter
    // field has already been replaced by then.
    if (filter.getVariableIndex(ROLE_TO_ID_MAP[0]) < 0) {
      return false;
    }
    filter.addDataFilterListener(this);

    if (tableIdToDataIdx == null)
      tableIdToDataIdx = new Hashtable();

    if (tableIdToFilterIdx == null)
      tableIdToFilterIdx = new Hashtable();

    // Assuming that there are no duplicates in node id's.

    int num = filter.getNumberObservations("ID");

    // Let's see whether any node got removed between the two instances of
    // data source. If a node id of a data point is not present currently, then
    // it should be removed from viewer.
    Enumeration keys = tableIdToDataIdx.keys();
    // The local keys enumeration declared above hides the keys field for the rest of this method.
    Vector removedNodeIds = new Vector();
    // A mapped id counts as removed when no row's id matches it, ignoring case. Every mapped id is
    // compared with every row, so 1000 ids and 1000 rows make a million comparisons.
    while (keys.hasMoreElements()) {
      Object obj = keys.nextElement();

      int i;
      for (i = 0; i < num; i++) {
        String nodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (nodeId.equalsIgnoreCase((String) obj))
          break;
      }

      if (i == num) {
        removedNodeIds.addElement(obj);
      }
    }

    // remove nodes which are no longer present in currently loaded data
    for (int j = 0; j < removedNodeIds.size(); j++) {
      tableIdToDataIdx.remove(removedNodeIds.elementAt(j));
      int idx = -1;
      // A removed node leaves the vector through dynamicRemove and is also added to nodesToRemove.
      if ((idx = getNodePos(removedNodeIds.elementAt(j))) != -1) {
        nodesToRemove.addElement(elementAt(idx));
        dynamicRemove(idx);
      }
    }

    // Remove the current mapping between node id's and its position in the
    // data source i.e. obsidx of nodes.
    tableIdToDataIdx.clear();

    // Create a mapping between node id's and its updated obsIdx in the
    // current data set.
    for (int i = 0; i < this.size(); i++) {
      // Removal shifts later nodes down, so positions are rebuilt from the current vector order.
      // Removing position 1 of 4 moves the nodes at 2 and 3 to 1 and 2.
      NLDNode node = (NLDNode) elementAt(i);
      tableIdToDataIdx.put(node.getID(), new Integer(i));

    }

    // nodesToUpdate keeps the list of newly added nodes. It is used for
    // updating the node table.
    nodesToUpdate = new Vector();

    // Now, check for any new nodes added to the data source.
    // If any new node is present in data source, it is added to viewer.
    // x and y values of the nodes are not set. It is assumed that they
    // are handled by node table population and layout components (nldlayout).
    for (int i = 0; i < num; i++) {
      String nodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
      int nodeIdx = getNodePos(nodeId);
      // An id counts as existing only if it is both mapped and present in the vector. Only its
      // filter row is refreshed; its node keeps its position, and its values until the role pass
      // below.
      if (tableIdToDataIdx.containsKey(nodeId) && nodeIdx != -1) {
        // existing node id - only update its filter index
        tableIdToFilterIdx.put(nodeId, new Integer(i));
        continue;
      } else {
        // For a new id the first row seen keeps the filter mapping; a later row with the same id
        // does not overwrite it.
        if (!tableIdToFilterIdx.containsKey(nodeId))
          tableIdToFilterIdx.put(nodeId, new Integer(i));

        NLDNode n = new NLDNode();
        n.setSelected(filter.isSelected(i));
        this.addElement(n);
        // A new node is appended, so its position is the last index. nodesToUpdate collects only
        // these new nodes.
        int idx = this.indexOf(n);
        n.setIndex(idx);
        n.setType(shape);
        n.setID(nodeId);
        nodesToUpdate.addElement(n);
        tableIdToDataIdx.put(nodeId, new Integer(idx));
        if (filter.isSelected(i)) {
          selectedNodeIndices.put(new Integer(idx), new Integer(idx));
        }
      }
    }

    // Roles 1 to 15 are first cleared and then refilled where a variable is assigned, so no value
    // from the previous source survives on a role without a variable.
    for (int i = 1; i < NUM_INPUT_ROLES; i++) {
      // This function would reset all the roles of NLDNode
      updateAllNodeValues(i);

      // Set all role values only if these are registered with vector node model
      if (ROLE_TO_ID_MAP[i] != null) {
        Object vobj = getVariable(i);
        setNodeValues(vobj, i);
      }
    }
    return true;
  }

  /**
   * Set the data source for this object, ie the source of the nodes to display
   * Any attempt to reset the datasource should do so in a way that foces a
   * rebuild of the object in order to avoid possible memory leaks or derefs.
   * 
   * @param source
   *            the datasource ie a com.ralnoro.graphics.silk.data.DataObject
   *            representation of the location of the dataset
   * @return true if the data source was accepted for modeling. Note: it's
   *         possible that the data source must be examined programmatically in
   *         order to see if there is anything that can be modeled by this
   *         object.
   */
  @Override
  public boolean setDataSource(Object source) {

    filter = getFilter(source);

    if (filter == null) {
      return false;
    }
    // Same precondition as in updateDataSource: the ID role must name a variable the filter knows,
    // and the filter field is already replaced when this fails.
    if (filter.getVariableIndex(ROLE_TO_ID_MAP[0]) < 0) {
      // we need an id (nodeid) at the very least to be able to put together
      // a proper node.
      return false;
    }
    filter.addDataFilterListener(this);
    // Both maps are emptied but the node vector is not. Nodes from an earlier call stay, and new
    // ones are appended after them.
    if (tableIdToDataIdx == null)
      tableIdToDataIdx = new Hashtable();
    else
      tableIdToDataIdx.clear();

    if (tableIdToFilterIdx == null)
      tableIdToFilterIdx = new Hashtable();
    else
      tableIdToFilterIdx.clear();

    int num = filter.getNumberObservations("ID");

    // Duplicate node ids check
    boolean isDuplicateIdPresent = false;

    for (int i = 0; i < num; i++) {
      String nodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
      int nodeIdx = getNodePos(nodeId);
      // A row is a duplicate when its id was already mapped in this pass and a node with that id
      // exists. It gets no node, and the first row with that id keeps both mappings.
      if (tableIdToDataIdx.containsKey(nodeId) && nodeIdx != -1) {
        // duplicate nodeid - ignore this node
        isDuplicateIdPresent = true;
        continue;
      } else {
        if (!tableIdToFilterIdx.containsKey(nodeId)) {
          // Map this nodeid with its index in the filter data
          tableIdToFilterIdx.put(nodeId, new Integer(i));
        }
        NLDNode n = new NLDNode();
        n.setID(nodeId);
        n.setType(shape);
        this.addElement(n);
        int indx = this.indexOf(n);
        n.setIndex(indx);

        // Map this nodeid with its index in data vector
        tableIdToDataIdx.put(nodeId, new Integer(indx));

        // Rows selected in the filter start selected and are recorded in selectedNodeIndices under
        // their vector position.
        boolean isSelected = filter.isSelected(i);
        n.setSelected(isSelected);
        if (isSelected)
          selectedNodeIndices.put(new Integer(indx), new Integer(indx));
      }

    }

    // Duplicates are reported once per load, not once per duplicate row.
    if (isDuplicateIdPresent) {
      showMessageInConsole("SILKErrorUtilities.DuplicateNodeId.txt",
          "Duplicate NodeId exists in data set", true);
    }

    // Role 0 is the ID and was consumed above. Only roles with an assigned variable are filled;
    // others keep the NLDNode defaults.
    for (int j = 1; j < NUM_INPUT_ROLES; j++) {
      // Set all role values only if these are registered with vector node model
      if (ROLE_TO_ID_MAP[j] != null) {
        Object vobj = getVariable(j);
        setNodeValues(vobj, j);
      }
    }
    return true;
  }

  /**
   * Only warnings are printed, to standard output. With the default format and viewer id v1, the
   * duplicate warning reads "v1 : Duplicate NodeId exists in data set". viewer must be set, and a
   * null id prints as "null".
   */
  private void showMessageInConsole(String key, String defStrg, boolean isWarning) {
    if (isWarning) {
      String format = viewer.GRS("ErrorMessage.fmt.txt", "{0} : {1}");
      // Status to show in Console window
      String message = viewer.GRS(key, defStrg);
      String id = viewer.getId() == null ? null : viewer.getId().toString();
      System.out.println(MessageFormat.format(format, new Object[] { id,
          message }));

    }
  }

  /**
   * Set the data source for this object, ie the source of the nodes to display
   * Any attempt to reset the datasource should do so in a way that foces a
   * rebuild of the object in order to avoid possible memory leaks or derefs.
   * 
   * @param source
   *            the datasource ie a com.ralnoro.graphics.silk.data.DataObject
   *            representation of the location of the dataset
   * @param type
   *            ignored
   * @return true if the data source was accepted for modeling. Note: it's
   *         possible that the data source must be examined programmatically in
   *         order to see if there is anything that can be modeled by this
   *         object.
   */
  public boolean setDataSource(Object source, Object type) {
    return setDataSource(source);
  }

  @Override
  public Object getLimit(Object role) {
    return null;
  }

  @Override
  public boolean setLimit(Object role, Object value) {
    return false;
  }

  @Override
  public Object[][] getSupportedSortableRoles() {
    return null;
  }

  @Override
  public int[] getSupportedSortDirections(Object role) {
    return null;
  }

  /**
   * This methods sets the given role with respective value and reset old values
   * 
   * @param vobj
   *            the variable assigned to this role
   * @param property
   *            the property of the nodes to set based
   */
  public void setNodeValues(Object vobj, int property) {

    if (filter == null)
      return;

    int num = filter.getNumberObservations(-1);
    CharacterVariableMapper shapeMapper = null;

    int nodeIndex = 0;
    switch (property) {
    case 1: // parent

      // Nodes are matched to filter rows by a merge walk. nodeIndex advances only when the node at
      // that position has the same id as row i, ignoring case. This relies on the vector holding
      // nodes in the same relative order as their rows. A row with no node at nodeIndex, such as a
      // skipped duplicate, is passed over. If the orders differ, every node after the first
      // mismatch keeps its old value. Every case below and readNodePositions walk the same way.
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));

        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          // The value is cast to String, so the parent variable must hold Strings or nulls. The
          // same holds for the action role.
          n.setParent((String) filter.getValue(vobj, i));
        }
      }
      break;
    case 2: // label
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          // An empty string becomes a single space and a numeric NaN becomes ".". Only non-empty
          // strings go through analyseLabel. Values of other types leave the label unchanged.
          if (o instanceof String) {
            if (o.toString().length() == 0) {
              n.setLabel(" ");
            } else {
              n.setLabel((String) o);
              n.analyseLabel();
            }
          } else if (o instanceof Number) {
            if (((Double) o).isNaN()) {
              n.setLabel(".");
            } else {
              n.setLabel(((Number) o).toString());
            }
          }
        }
      }
      break;

    case 3: // info
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          // Same rules as the label, except that null clears the info and numbers use the filter's
          // formatted value.
          if (o != null) {
            if (o instanceof String) {
              if (o.toString().length() == 0) {
                n.setInfo(" ");
              } else {
                n.setInfo((String) o);
                n.analyseInfo();
              }
            } else if (o instanceof Number) {
              if (((Double) o).isNaN()) {
                n.setInfo(".");
              } else {
                n.setInfo(filter.getFormattedValue(vobj, i, null));
              }
            }
          } else {
            n.setInfo((String) null);
          }
        }
      }
      break;
    case 4: // color

      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          // A Color or color string wins. Otherwise a numeric variable's value goes through
          // setColorValue, and null or NaN gets the node error color. Any other value gets the
          // error color and the node border color. The error paths read from viewer, so it must be
          // set.
          Color c = getColor(filter.getValue(vobj, i));
          if (c != null) {
            n.setColor(c);
          } else if (filter.isNumericVariable(vobj)) {
            Object obj = filter.getValue(vobj, i);
            if (obj != null) {
              double val = ((Number) obj).doubleValue();
              if (!Double.isNaN(val)) {
                n.setColorValue(val);
              } else {
                // use the viewer's node error color when value is NaN
                n.setColor(viewer.getNodeErrorColor());
              }
            } else {
              // use the viewer's node error color when value is null
              n.setColor(viewer.getNodeErrorColor());
            }
          } else {
            // use the viewer's node error color for other error conditions
            n.setColor(viewer.getNodeErrorColor());
            n.setBorderColor(viewer.getNodeBorderColor());
          }
        }
      }
      break;

    case 5: // size
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object obj = filter.getValue(vobj, i);
          // A null value takes the viewer's default node size. A non-numeric or NaN value becomes
          // -1 through getDouble.
          if (null != obj) {
            n.setSize(getDouble(obj));
          } else {
            n.setSize(viewer.getNodeSize());
          }
        }
      }
      break;
    case 6: // type

      // Shapes are assigned in two passes. The first registers every distinct value with the
      // mapper, so a value gets the same index wherever it occurs. The second wraps that index
      // into the NUM_SHAPES range.
      shapeMapper = new CharacterVariableMapper();

      for (int i = 0; i < num; i++) {
        Object o = filter.getValue(vobj, i);
        if (o instanceof String)
          shapeMapper.addValue((String) o);
        else if (o instanceof Number)
          shapeMapper.addValue(((Number) o).toString());
      }

      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          int shapeType;
          Object o = filter.getValue(vobj, i);
          // A value with mapper index 5 gets shape 5 % 4 = 1. A value that is neither String nor
          // Number gets shape 0. Numbers go through toString, so they share an index with a String
          // of the same text.
          if (o instanceof String)
            shapeType = (shapeMapper.getIndex((String) o) % NUM_SHAPES);
          else if (o instanceof Number)
            shapeType = (shapeMapper.getIndex(((Number) o).toString()) % NUM_SHAPES);
          else
            shapeType = 0;
          n.setType(shapeType);
        }
      }
      break;
    case 7: // value
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          // Missing, non-numeric and NaN values become -1 through getDouble.
          n.setValue(getDouble(filter.getValue(vobj, i)));
        }
      }
      break;
    case 8: // x position
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          if (o instanceof Number) {
            n.setXPosition(((Number) o).doubleValue());
          } else if (o != null) {
            // A non-numeric value is parsed as an integer, and anything unparseable, including
            // "12.5", gives 0. A null value leaves the position unchanged.
            int xpos = 0;
            try {
              xpos = Integer.parseInt(o.toString());
            } catch (NumberFormatException nfe) {
            }
            n.setXPosition(xpos);
          }
        }
      }
      break;

    case 9: // y position
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          if (o instanceof Number) {
            n.setYPosition(((Number) o).doubleValue());
          } else if (o != null) {
            // Same parsing as the x position.
            int ypos = 0;
            try {
              ypos = Integer.parseInt(o.toString());
            } catch (NumberFormatException nfe) {
            }
            n.setYPosition(ypos);
          }
        }
      }
      break;
    case 10: // action
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          n.setAction((String) filter.getValue(vobj, i));
        }
      }
      break;
    case 11: // url
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          // The text is trimmed. Blank or null values leave the node's url unchanged.
          if (o != null) {
            String s = o.toString().trim();
            if (s.length() > 0)
              n.setUrl(s);
          }
        }
      }
      break;
    case 12: // image
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          if (o != null) {
            String s = o.toString();
            if (s.length() > 0) {
              // A lone "." counts as missing. Missing, empty or unloadable images leave the node's
              // image unchanged.
              if (!s.trim().equalsIgnoreCase(".")) {
                Image img = ResourceLoader.getImage(viewer, s);
                if (img != null)
                  n.setImage(img);
              }
            }
          }
        }
      }
      break;
    case 13: // icon
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          if (o != null) {
            String s = o.toString();
            if (s.length() > 0) {
              // Same rules as the image role.
              if (!s.trim().equalsIgnoreCase(".")) {
                Image img = ResourceLoader.getImage(viewer, s);
                if (img != null)
                  n.setIcon(img);
              }
            }
          }
        }
      }
      break;
    case 14: // color index
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          double d = filter.getNumericValue(vobj, i);
          if (Double.isNaN(d)) {
            n.setColorIndex(-1);
          } else {
            // Only the integer part is used, wrapped into 0..11; 14.7 gives 14 % 12 = 2. A
            // negative value keeps its sign under the Java remainder, so -3 gives -3. A NaN value
            // gives -1.
            int idx = ((int) d) % 12;
            n.setColorIndex(idx);
          }
        }
      }
      break;
    case 15: // has children
      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {
        NLDNode n = (NLDNode) elementAt(nodeIndex);
        String vecNodeId = n.getID();
        String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;
          Object o = filter.getValue(vobj, i);
          // Only a Boolean or the text "true" or "yes", in any case, sets the flag. Other values
          // never clear it.
          if (o instanceof Boolean) {
            n.setHasChildren(((Boolean) o).booleanValue());
          } else if (o != null) {
            String s = o.toString();
            if ("true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s))
              n.setHasChildren(true);
          }
        }
      }
      break;
    }

    return;

  }

  /**
   * resets the clearing role i.e removes the values from respective role and
   * resets with initial values based on the clear role
   * 
   * @param vObj
   *            the variable which is going to be cleared
   * @param property
   */
  private void resetNodeValues(Object vObj, int property) {

    // Loops over the filter's row count, so every position below it must exist in the vector. Type
    // is reset to 0 here, unlike the default shape used by updateAllNodeValues.
    int num = filter.getNumberObservations("ID");

    switch (property) {
    case 1: // parent
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setParent((String) null);
      }
      break;
    case 2: // label
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setLabel((String) null);
      }
      break;
    case 3: // info
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setInfo((String) null);
      }
      break;
    case 4: // color
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setColor((Color) null);
      }

      break;

    case 5: // size
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setSize(-1.0);
      }
      break;
    case 6: // type
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setType(0);
      }
      break;
    case 7: // value
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setValue(0.0);
      }
      break;
    case 8: // x position
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setXPosition(0.0);
      }
      break;
    case 9: // y position
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setYPosition(0.0);
      }
      break;
    case 10: // action
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setAction((String) null);
      }
      break;
    case 11: // url
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setUrl((String) null);
      }
      break;
    case 12: // image
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setImage((String) null);
      }
      break;
    case 13: // icon
      for (int i = 0; i < num; i++) {
        NLDNode n = (NLDNode) elementAt(i);
        n.setIcon((String) null);
      }
      break;
    }

    return;

  }

  public int getPropertyIndex(String role) {
    return props.getPropertyIndex(role);
  }

  /**
   * @return all variables specified as determining the attribute specified by
   *         Object role id. This may indeed contain a series of filter
   *         variables all of which are needed to determin the specific
   *         attribute implied by this role And return only the first element.
   */
  @Override
  public Object getAllVariables(Object role) {
    // Each role holds one variable, so that variable is returned.
    return getVariable(role);
  }

  /**
   * @param role
   *            a role label as a String
   * @return the variable that is associated with this role label or null
   */
  @Override
  public Object getVariable(Object role) {
    return ROLE_TO_ID_MAP[props.getPropertyIndex((String) role)];
  }

  /**
   * @param variableId
   *            The id of the variable for which the role is desired
   * @return the role id associated with this variable or null if not found
   */
  @Override
  public Object getRole(Object variableId) {
    // search through the list of roles to see which has the given
    // variable declared for it.

    // set r to a bogus value that represents not found
    int r = ROLE_TO_ID_MAP.length + 1;
    // The first role whose variable is equal wins. The sentinel length + 1 means not found, and a
    // hit returns the role name from keys.
    for (int i = 0; i < ROLE_TO_ID_MAP.length; i++)
      if (null != ROLE_TO_ID_MAP[i] && ROLE_TO_ID_MAP[i].equals(variableId)) {
        // we found it.
        r = i;
        break;
      }
    if (r < ROLE_TO_ID_MAP.length)
      return keys[r];
    return null;
  }

  /**
   * @param variableId
   *            the variable to look for.
   * @param role
   *            the role to check
   * @return true if this variable is assigned to this role
   */
  public boolean isRoleVariablePairPresent(Object variableId, Object role) {
    int roleIndex = -1;

    if (role instanceof String) {

      roleIndex = props.getPropertyIndex((String) role);
      // Variables compare ignoring case, so both the stored variable and variableId must be
      // Strings here.
      if (ROLE_TO_ID_MAP[roleIndex] == null) {
        return false;
      } else if (((String) ROLE_TO_ID_MAP[roleIndex])
          .equalsIgnoreCase((String) variableId)) {
        return true;
      }
      return false;
    }

    return false;
  }

  /**
   * @param variableId
   *            the variable to set for this role.
   * @param role
   *            the target role for this variable
   * @return true if it was possible to set this role
   */
  @Override
  public boolean setRole(Object variableId, Object role) {
    int roleIndex = -1;

    if (role instanceof String) {
      roleIndex = props.getPropertyIndex((String) role);
      // Assigning pushes values to the nodes at once when a filter exists. Values set by an
      // earlier variable on this role are overwritten only where the new variable supplies one.
      ROLE_TO_ID_MAP[roleIndex] = variableId;
      if (filter != null)
        setNodeValues(variableId, roleIndex);
      return true;
    }

    return false;
  }

  @Override
  public boolean isDiscrete(Object variableId) {
    return false;
  }

  @Override
  public boolean setDiscrete(Object variableId, boolean discrete) {
    return false;
  }

  @Override
  public boolean requiresMultipleRoleAssignments() {
    return false;
  }

  /**
   * Methods to react to events thrown by the data filter.
   */

  /**
   * use this method to act on change events thrown by the DataFilter
   * 
   * @param evt
   *            the event
   */
  public void dataFilterChanged(DvrDataFilterEvent evt) {
    // Type 7, sent by sendRepaint, and any unlisted type are ignored here.
    switch (evt.type) {
    case 1: // data source changed
      dataSourceChanged(evt);
      break;
    case 2: // selection changed
      dataSelectionChanged(evt);
      break;
    case 3: // value changed
      valueChanged(evt);
      break;
    case 4: // variable added
      variableAdded(evt);
      break;
    case 5: // variable removed
      // need to reset the data
      variableRemoved(evt);
      break;
    case 6: // format changed
      formatChanged(evt);
      break;
    }
  }

  /**
   * Key and value are the same vector position. getSelectedNodeIndices returns the Hashtable's
   * live values view, so later changes show through it.
   */
  private Hashtable selectedNodeIndices = new Hashtable();

  public Collection getSelectedNodeIndices() {
    return selectedNodeIndices.values();
  }

  public void dataSelectionChanged(DvrDataFilterEvent evt) {

    NLDNode n;

    // Error Condition
    if (tableIdToDataIdx == null)
      return;

    // Both bounds at -1 mark an event from the filter's own setSelected call. oldValue then
    // carries the affected rows or null, and newValue their count. With other bounds no node
    // changes here and listeners are only notified.
    if (evt.obsStartIndex == -1 && evt.obsEndIndex == -1) {

      // filter.setSelected has been called
      int[] obs = (int[]) evt.oldValue;

      int numObs;
      numObs = ((Number) evt.newValue).intValue();

      // A null row list stands for the first numObs rows. All of them take the state now held by
      // row 0.
      if (obs == null) {
        // Set the nodes which has index less than the numObs selected/
        // deselected
        if (numObs > filter.getNumberObservations(-1))
          numObs = filter.getNumberObservations(-1);

        boolean state = filter.isSelected((long) 0);

        // When that state is false, every tracked selected index is dropped at once instead of row
        // by row.
        if (!state)
          selectedNodeIndices.clear();

        int nNodes = this.size();
        // The loop stops at the smallest of numObs, the filter's row count and the node count.
        // With 10 rows, 8 nodes and numObs 12, rows 0..7 are handled.
        for (int i = 0; i < numObs; i++) {
          if (i < nNodes) {
            String nodeIdFromFilter = getString(filter.getValue(
                ROLE_TO_ID_MAP[0], i));
            Integer indexInData = (Integer) tableIdToDataIdx
                .get(nodeIdFromFilter);
            // A null position means the row's id has no node, as with a duplicate id skipped by
            // setDataSource.
            if (indexInData == null)
              continue; // duplicate nodeid
            if (indexInData.intValue() >= 0 && indexInData.intValue() < nNodes) {
              n = (NLDNode) elementAt(indexInData);
              if (state)
                selectedNodeIndices.put(indexInData, indexInData);
              n.setSelected(state);
              setNodeLabelState(n);
            }
          } else
            break;
        }
      } else if (obs.length > 0) {
        if (numObs > obs.length)
          numObs = obs.length;

        // The state of the first listed row is applied to every listed row.
        boolean state = filter.isSelected((obs[0]));
        int nNodes = this.size();
        for (int i = 0; i < numObs; i++) {
          String filterNodeId = getString(filter.getValue(ROLE_TO_ID_MAP[0],
              obs[i]));
          Integer indexInData = (Integer) tableIdToDataIdx.get(filterNodeId);

          if (indexInData == null)
            continue; // duplicate nodeid

          if (indexInData.intValue() >= 0 && indexInData.intValue() < nNodes) {
            n = (NLDNode) elementAt(indexInData);
            if (state)
              selectedNodeIndices.put(indexInData, indexInData);
            else
              selectedNodeIndices.remove(indexInData);
            n.setSelected(state);
            setNodeLabelState(n);
          }
        }
      }
    }

    // Listeners hear of the change only once the selection is no longer adjusting.
    if (!evt.isAdjusting) {
      for (int i = 0; i < listeners.size(); i++) {
        ((NLDModelListenerInterface) listeners.elementAt(i)).modelChanged();
      }
    }

  }

  public void dataSourceChanged(DvrDataFilterEvent evt) {

    DataFilterReadInterface source = evt.source;
    // An event from the current filter is ignored, so its nodes are not added a second time.
    if (source == filter) {
      // already added..
      return;
    }
    setDataSource(source);
    for (int i = 0; i < listeners.size(); i++) {
      ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }

  }

  public void valueChanged(DvrDataFilterEvent evt) {

    for (int i = 0; i < listeners.size(); i++) {
      ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }
  }

  public void variableAdded(DvrDataFilterEvent evt) {
    int role_id = -1;
    // The role is found by comparing each role variable's index with the event's first variable
    // index. Only the first matching role is refreshed.
    for (int i = 0; i < NUM_INPUT_ROLES; i++) {
      if (evt.varStartIndex == filter.getVariableIndex(ROLE_TO_ID_MAP[i])) {
        role_id = i;
        break;
      }
    }

    if (role_id == -1)
      return;

    setNodeValues(ROLE_TO_ID_MAP[role_id], role_id);

    for (int i = 0; i < listeners.size(); i++) {
      ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }
  }

  public void variableRemoved(DvrDataFilterEvent evt) {
    int role_id = -1;
    for (int i = 0; i < NUM_INPUT_ROLES; i++) {
      if (evt.varStartIndex == filter.getVariableIndex(ROLE_TO_ID_MAP[i])) {
        role_id = i;
        break;
      }
    }

    if (role_id == -1)
      return;

    // Node fields for the role are reset, but the role keeps its variable in ROLE_TO_ID_MAP.
    resetNodeValues(ROLE_TO_ID_MAP[role_id], role_id);

    for (int i = 0; i < listeners.size(); i++) {
      ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }

  }

  public void formatChanged(DvrDataFilterEvent evt) {

  }

  @Override
  public void dispose() {
    super.dispose();
    // Paths that read viewer, such as error colors, messages and images, need setViewer again
    // after this.
    this.viewer = null;
  }

  public void addNLDModelListener(NLDModelListenerInterface obj) {
    // Null and already registered listeners are ignored.
    if (listeners != null && obj != null && !listeners.contains(obj)) {
      listeners.addElement(obj);
    }
  }

  public void removeNLDModelListener(NLDModelListenerInterface obj) {
    if (listeners != null && obj != null && listeners.contains(obj)) {
      listeners.removeElement(obj);
    }
  }

  /**
   * Sets the selection state of all nodes to the passed flag value
   * 
   * @param flag
   */
  public void setSelectAll(boolean flag) {
    // Events are not handled here, so nodes follow whatever selection event the filter sends back.
    setSelectAll(flag, false);
  }

  public void setSelectAll(boolean flag, boolean handleEvents) {
    // step through the nodes and collect those whose selection state
    // differs from the requested one.

    NLDNode n;

    long num = this.size();
    int[] indices = new int[(int) num];
    int cntr = 0;

    for (int i = 0; i < num; i++) {
      n = (NLDNode) elementAt(i);
      // Only nodes whose state differs are collected, so unchanged nodes send nothing to the
      // filter.
      if ((n.isSelected() != flag)) {
        indices[cntr++] = i;
      }
    }

    setSelected(indices, flag, cntr, handleEvents);
  }

  /**
   * Write a new observation based on a node into the data source.
   */
  @Override
  public void addObservation(NLDNode n) {
    if (!(filter instanceof DataFilterWriteInterface)) {
      return;
    }
    DataFilterWriteInterface data = (DataFilterWriteInterface) filter;

    // Build a mapping between node id's and its index in the data set if
    // not already present.

    if (tableIdToDataIdx == null)
      tableIdToDataIdx = new Hashtable();

    // An id already mapped replaces the node at its position. A new id is recorded at the current
    // row count, so with 5 rows it maps to 5, and the node is appended.
    Object id = tableIdToDataIdx.get(n.getID());
    int index = -1;
    int num = data.getNumberObservations(getVariable(0));

    if (id == null) { // new node
      tableIdToDataIdx.put(n.getID(), new Integer(num));
      index = num;
      n.setIndex(num);
      this.addElement(n);
    } else { // node already present
      index = ((Integer) id).intValue();
      this.setElementAt(n, index);
    }

    data.setValue(ROLE_TO_ID_MAP[0], index, n.getID());

    if (ROLE_TO_ID_MAP[2] != null)
      data.setValue(ROLE_TO_ID_MAP[2], index, n.getLabel());

    if (ROLE_TO_ID_MAP[3] != null)
      data.setValue(ROLE_TO_ID_MAP[3], index, n.getInfo());

    if (ROLE_TO_ID_MAP[5] != null)
      data.setValue(ROLE_TO_ID_MAP[5], index, new Double(n.getSize()));

    // The color is written as the decimal text of its packed ARGB value; opaque red gives
    // "-65536". The node's color must not be null.
    if (ROLE_TO_ID_MAP[4] != null)
      data.setValue(ROLE_TO_ID_MAP[4], index, String.valueOf(n.getColor()
          .getRGB()));

    if (ROLE_TO_ID_MAP[7] != null)
      data.setValue(ROLE_TO_ID_MAP[7], index, new Double(n.getValue()));

    if (ROLE_TO_ID_MAP[6] != null)
      data.setValue(ROLE_TO_ID_MAP[6], index, new Double(n.getType()));

    if (ROLE_TO_ID_MAP[11] != null)
      data.setValue(ROLE_TO_ID_MAP[11], index, n.getUrl());

    if (ROLE_TO_ID_MAP[12] != null)
      data.setValue(ROLE_TO_ID_MAP[12], index, n.getImage());

    if (ROLE_TO_ID_MAP[13] != null)
      data.setValue(ROLE_TO_ID_MAP[13], index, n.getIcon());

    if (ROLE_TO_ID_MAP[1] != null)
      data.setValue(ROLE_TO_ID_MAP[1], index, n.getParent());

    if (ROLE_TO_ID_MAP[10] != null)
      data.setValue(ROLE_TO_ID_MAP[10], index, n.getAction());

    if (ROLE_TO_ID_MAP[8] != null)
      data.setValue(ROLE_TO_ID_MAP[8], index, new Double((n.getXPosition())));

    if (ROLE_TO_ID_MAP[9] != null)
      data.setValue(ROLE_TO_ID_MAP[9], index, new Double((n.getYPosition())));

    return;
  }

  /**
   * Returns the position of the node id in data set.
   * 
   * @param nodeid
   * @return index of node id in data set.
   */
  @Override
  public int getIndexOf(Object nodeid) {

    // Error Condition
    if (tableIdToDataIdx == null)
      return -1;

    // Look for the node id in the mapping. If not present then its a new
    // node
    Integer index = (Integer) tableIdToDataIdx.get(nodeid.toString());
    if (index != null)
      return index.intValue();

    // Ids not in the map fall back to the superclass lookup.
    return super.getIndexOf(nodeid);
  }

  /**
   * Unselects all the nodes in the data model.
   * 
   * @param handleEvents
   */
  @Override
  public void unselectAll(boolean handleEvents) {
    NLDNode n;

    long num = this.size();
    int[] indices = new int[(int) num];
    int cntr = 0;

    for (int i = 0; i < num; i++) {
      n = (NLDNode) elementAt(i);

      if (n.isSelected()) {
        indices[cntr++] = i;

        if (handleEvents) {
          n.setSelected(false);
          setNodeLabelState(n);
        }

      }
    }

    setSelected(indices, false, cntr, handleEvents);
  }

  /**
   * This function sends a repaint request event through the filter.
   * 
   */
  public void sendRepaint() {
    DvrDataFilterEvent evt = new DvrDataFilterEvent();
    evt.type = 7; // repaint requested

    // Requires a filter. This model ignores type 7 in dataFilterChanged.
    filter.sendEvent(evt);
  }

  public int getNumberObservations() {
    // Without a filter the node count stands in.
    if (filter != null)
      return filter.getNumberObservations(null);
    else
      return this.size();
  }

  public int getNumberInputRoles() {
    return DataFilterNodeModel.NUM_INPUT_ROLES;
  }

  @Override
  public void setInitX(int id, double val) {

    super.setInitX(id, val);

    // Like the setters below, this writes through only when the role has a variable and the filter
    // is writable, using the model position as the filter row.
    if (ROLE_TO_ID_MAP[8] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[8], id, new Double((val)));
      return;

    }
  }

  @Override
  public void setInitY(int id, double val) {

    super.setInitY(id, val);

    if (ROLE_TO_ID_MAP[9] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[9], id, new Double((val)));
      return;
    }
  }

  @Override
  public void setColor(int id, Color c) {

    super.setColor(id, c);

    if (ROLE_TO_ID_MAP[4] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[4], id, c);
      return;
    }
  }

  @Override
  public void setSize(int id, double val) {

    super.setSize(id, val);

    if (ROLE_TO_ID_MAP[5] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[5], id, new Double((val)));
      return;
    }
  }

  @Override
  public void setLabel(int id, String val) {

    super.setLabel(id, val);

    if (ROLE_TO_ID_MAP[2] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[2], id, val);
      return;
    }
  }

  @Override
  public void setID(int id, String val) {

    super.setID(id, val);

    if (ROLE_TO_ID_MAP[0] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[0], id, val);
      return;
    }
  }

  @Override
  public void setParent(int id, String val) {

    super.setParent(id, val);

    if (ROLE_TO_ID_MAP[1] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[1], id, val);
      return;
    }
  }

  @Override
  public void setInfo(int id, String val) {

    super.setInfo(id, val);

    if (ROLE_TO_ID_MAP[3] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[3], id, val);
      return;
    }
  }

  @Override
  public void setShape(int id, String val) {

    super.setShape(id, val);

    if (ROLE_TO_ID_MAP[6] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[6], id, val);
      return;
    }
  }

  @Override
  public void setValue(int id, double val) {

    super.setValue(id, val);

    if (ROLE_TO_ID_MAP[7] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[7], id, new Double((val)));
      return;
    }
  }

  @Override
  public void setAction(int id, String val) {

    super.setAction(id, val);

    if (ROLE_TO_ID_MAP[10] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[10], id, val);
      return;
    }
  }

  @Override
  public void setUrl(int id, String val) {

    super.setUrl(id, val);

    if (ROLE_TO_ID_MAP[11] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[11], id, val);
      return;
    }
  }

  @Override
  public void setImage(int id, String val) {

    super.setImage(id, val);

    if (ROLE_TO_ID_MAP[12] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[12], id, val);
      return;
    }
  }

  @Override
  public void setIcon(int id, String val) {

    super.setIcon(id, val);

    if (ROLE_TO_ID_MAP[13] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[13], id, val);
      return;
    }
  }

  @Override
  public void setImage(int id, Image im) {

    super.setImage(id, im);

    if (ROLE_TO_ID_MAP[12] != null && filter instanceof DataFilterWriteInterface) {

      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[12], id, im);
      return;
    }
  }

  @Override
  public void setIcon(int id, Image im) {

    super.setIcon(id, im);

    if (ROLE_TO_ID_MAP[13] != null && filter instanceof DataFilterWriteInterface) {
      DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
      data.setValue(ROLE_TO_ID_MAP[13], id, im);
      return;
    }
  }

  /**
   * sets the default shape type given to nodes
   */
  public void setShape(int shape) {
    // Applies to nodes created or reset later; existing nodes keep their type.
    this.shape = shape;
  }

  /**
   * sets the viewer associated with this model
   */
  public void setViewer(NLDViewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public boolean readNodePositions() {

    NLDNode n = null;
    int roleXIndex = getPropertyIndex("X");
    int roleYIndex = getPropertyIndex("Y");

    // X and Y are first applied to the current positions through setNodeValues. The same rows then
    // give the original positions. The method returns false when either role has no variable.
    if (roleXIndex < 0 || roleXIndex > getNumberInputRoles() || roleYIndex < 0
        || roleYIndex > getNumberInputRoles()) {
      return false;
    } else {
      setNodeValues(getVariable(roleXIndex), roleXIndex);
      setNodeValues(getVariable(roleYIndex), roleYIndex);

      int num = filter.getNumberObservations(-1);

      int nodeIndex = 0;
      Object xPosVariable = getVariable(roleXIndex);
      Object yPosVariable = getVariable(roleYIndex);

      if (xPosVariable == null || yPosVariable == null) {
        return false;
      }

      for (int i = 0; i < num && nodeIndex >= 0 && nodeIndex < this.size(); i++) {

        n = (NLDNode) elementAt(nodeIndex);

        String vecNodeId = n.getID();
        String filterNodeId = getString(filter
            .getValue(ROLE_TO_ID_MAP[0], i));

        if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
          nodeIndex++;

          Object o = filter.getValue(xPosVariable, i);
          if (o instanceof Number) {
            n.setOrgXPosition(((Number) o).doubleValue());
          } else if (o != null) {
            int xpos = 0;
            try {
              xpos = Integer.parseInt(o.toString());
            } catch (NumberFormatException nfe) {
            }
            n.setOrgXPosition(xpos);
          }

          o = filter.getValue(yPosVariable, i);
          if (o instanceof Number) {
            n.setOrgYPosition(((Number) o).doubleValue());
          } else if (o != null) {
            int ypos = 0;
            try {
              ypos = Integer.parseInt(o.toString());
            } catch (NumberFormatException nfe) {
            }
            n.setOrgYPosition(ypos);
          }
        }
      }
    }

    return true;

  }

  public void updateNodeTable(String nodeId, int nodeIdx) {
    if (tableIdToDataIdx == null)
      tableIdToDataIdx = new Hashtable();

    // Replaces any earlier position stored for the id.
    tableIdToDataIdx.put(nodeId, new Integer(nodeIdx));
  }

}
