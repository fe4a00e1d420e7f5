/*
 * Turns a tabular data source into a tree for a dendrogram. Callers assign data variables to four
 * roles: node name, parent name, an optional numeric height, and tip. buildUpTree starts from the
 * first row with a missing parent and links each row under the node whose name equals its parent
 * value. Role assignments live in the variables array, indexed by the ROLE_ constants. Each
 * successful role or source change sets rebuildTree, and buildUpTree does the work only while that
 * flag is set. Selection and collapse flags are then set on subtrees; getLeaves folds leaves under
 * collapsed nodes into their topmost collapsed ancestor, and selectedValues collects the names of
 * selected leaves.
 */
package com.ralnoro.graphics.silk.dendrogram;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.StringCompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Many RoleInterface methods below return fixed values: one variable per role, and no sorting,
 * limits, supported-role lists or listeners.
 */
public class DendrogramModel implements RoleInterface, DataFilterListenerInterface {
	/**
	 * Indices into variables; each role holds at most one variable, and NUM_ROLES sizes the array.
	 */
	public static final int ROLE_NAME		= 0;
	public static final int ROLE_PARENT		= 1;
	public static final int ROLE_HEIGHT		= 2;
	public static final int ROLE_TIP		= 3;
	
	public static final int NUM_ROLES		= 4;	
	
	protected DataFilterReadInterface		dataIn;
	
	protected Object[] 		variables		= new Object[NUM_ROLES];	// to hold variable objects	
	/**
	 * Both arrays are reallocated to the source's observation count on each accepted setDataSource
	 * and reset to false and -1.
	 */
	protected boolean[] 	obsSelected;						// obs selection flag w.r.t. original data	
	protected int[]			obsMapping; 						// to map local obs index w.r.t original data
		
	/**
	 * Set by each successful setDataSource, setRole and removeRole, and cleared only at the end of
	 * a full build, so a failed build is attempted again on the next call.
	 */
	protected boolean		rebuildTree;                         // indicating the hierarchical structure changed
	/**
	 * Becomes true as soon as a root row is found, before any children are built.
	 */
	protected boolean		validTree;							// flag to present if the hierarchical structure is valid.
	protected Node          root;
	/**
	 * Keys are Node objects and values are a dummy string; a fresh LinkedHashMap is assigned on
	 * each rebuild that finds a root.
	 */
	protected HashMap		leaves;                              // leaf nodes of the tree, in build order
	protected ArrayList		selectedValues;                      // names of the selected leaf nodes
	/**
	 * Deepest node level; the root is level 0, so a root with only leaf children gives 1.
	 */
	protected int			treeLevel;                           // tree level, height range is treeLevel +1

	/**
	 * The localized role names below are looked up by key, and all role matching compares against
	 * them.
	 */
	public static final Roles ROLES = Roles.getInstance(null);       // Roles  for dendrogram

	public static final String NAME_ROLE_NAME	= ROLES.getRoleNLSName("ROLE_NAME");
	public static final String PARENT_ROLE_NAME	= ROLES.getRoleNLSName("ROLE_PARENT");
	public static final String HEIGHT_ROLE_NAME	= ROLES.getRoleNLSName("ROLE_HEIGHT");
	public static final String TIP_ROLE_NAME	= ROLES.getRoleNLSName("ROLE_TIP");
   
	public DendrogramModel(DataFilterReadInterface data) {
		setDataSource(data);
	}
	
	/**
	 * Passing null makes setDataSource reject the source, so dataIn stays null until a source is
	 * set.
	 */
	public DendrogramModel() {
		this(null);
	}

	/**
	 * Falls back to the variable itself when the source has no description or an empty one; a
	 * non-null description is cast to String.
	 */
	public Object getVariableDescription(Object variable) {
		if (variable == null) {
			return null;
		}

		Object desc = dataIn.getVariableDescription(variable);

		if (desc == null || ((String)desc).equals("")) { // if there isn't a description, return the name
			return variable;
		}

		return desc;
	}

	/**
	 * Returns true at once while rebuildTree is clear, without checking validTree. Fails when the
	 * name or parent role is unassigned, when no row has a missing parent, or when the root has no
	 * children; in that last case validTree stays true.
	 */
	protected boolean buildUpTree() {
		if (! rebuildTree) {
			return true;
		}
		validTree = false;

		int cid = dataIn.getVariableIndex(variables[ROLE_NAME]);
		int pid = dataIn.getVariableIndex(variables[ROLE_PARENT]);
		int hid = dataIn.getVariableIndex(variables[ROLE_HEIGHT]);
		
		if (pid < 0 || cid < 0) {
			return false;
		}
		if (leaves != null) {
			leaves.clear();
		}
		treeLevel = 0;

		// look for the root node of the tree
		for (int i=0; i<dataIn.getNumberObservations(-1); i++) {
			Object p = dataIn.getValue(pid, i);
			if (!dataIn.isMissing(pid, p)) {
				continue;
			}
			root = new Node();
			root.name = dataIn.getValue(cid, i);
			// Without a height variable the root sits at 0 and buildUpChildren gives each child
			// its parent's height plus one, so pseudo heights equal levels.
			root.height = (hid < 0)? 0: ((Number)dataIn.getValue(hid, i)).doubleValue();
			root.parent = null;
			root.level = 0;
			
			validTree = true;
			break;
		}
		if (!validTree) {
			return false;
		}
		
		leaves = new LinkedHashMap(); // used a linkedHashMap to guarantee the order of keys and values
		treeLevel = root.level;
		// build the rest of tree
		buildUpChildren(root);
		if (treeLevel <= 0) {
			return false;
		}
		
		// Without a height variable every leaf is moved to treeLevel so all tips line up: in a
		// tree three levels deep, a leaf at level 1 gets height 3 instead of 1.
		if (hid < 0) {
			Iterator iter = leaves.keySet().iterator();
			int size = leaves.size();
			for (int i = 0; i < size; i++) {
				Node leaf = (Node) iter.next();
				leaf.height = treeLevel;
			}
		}
		
		rebuildTree = false;
		return true;
	}
	
	/**
	 * Scans every row for those whose parent value equals this node's name, making one child per
	 * match in row order, then recurses depth-first, so each node costs a full pass over the rows.
	 * A node with no matches is recorded as a leaf, which puts leaves in depth-first order;
	 * treeLevel is raised to the deepest level that has nodes.
	 */
	private void buildUpChildren(Node parent) {
		int cid = dataIn.getVariableIndex(variables[ROLE_NAME]);
		int pid = dataIn.getVariableIndex(variables[ROLE_PARENT]);
		int hid = dataIn.getVariableIndex(variables[ROLE_HEIGHT]);

		ArrayList children = null;
		for (int i=0; i<dataIn.getNumberObservations(-1); i++) {
			Object p = dataIn.getValue(pid, i);
			if (p.equals(parent.name)) {
				Node kid = new Node();
				kid.name = dataIn.getValue(cid, i);
				kid.height = (hid < 0)? (parent.height + 1): ((Number)dataIn.getValue(hid, i)).doubleValue();
				kid.parent = parent;
				kid.level = parent.level+1;
				if (children == null) {
					children = new ArrayList();
					// Only the first matching row, in data order, is flagged.
					kid.firstChild = true;
				}
				children.add(kid);
			}
		}
		if (children == null || children.size() == 0) {
			// reach the leaf node
			leaves.put(parent, "leaf"); // fill the dummy value
			return;
		}
		parent.children = children;
		treeLevel = Math.max(treeLevel, parent.level+1);
		for (int i=0; i<children.size(); i++) {
			buildUpChildren((Node)children.get(i));
		}
	}
	
	/**
	 * Walks leaves in build order and swaps any leaf hidden under collapsed nodes for its topmost
	 * collapsed ancestor, adding that ancestor once, at the position of its first leaf. Example:
	 * leaves A and B under collapsed X, then C directly under an expanded root, give X, C.
	 */
	protected HashMap getLeaves() {
		ArrayList leafList = new ArrayList();
		Iterator iter = leaves.keySet().iterator();
		int size = leaves.size();
		for (int i = 0; i < size; i++) {
			Node leaf = (Node) iter.next();
			Node collapsedNode = getTopCollapsedNode(leaf);
			if (collapsedNode == null) {
				leafList.add(leaf);
			} else if (!leafList.contains(collapsedNode)) {
				leafList.add(collapsedNode);
			}
		}
		HashMap actualLeaves = new LinkedHashMap();
		for (int i = 0; i < leafList.size(); i++) {
			actualLeaves.put(leafList.get(i), "leaf"); // fill the dummy value
		}
		return actualLeaves;
	}
	
    protected int getTreeLevel() {
    	return treeLevel;
    }
    
    /**
     * Compares only the root with its first child: true when heights fall going down from the
     * root. A childless root gives false.
     */
    protected boolean isReversedTree() {
    	boolean reverse = false;
    	double height = root.height;
    	if (root.children != null) {
    		Node firstKid = (Node)root.children.get(0);
    		reverse = firstKid.height < height;
    	}
    	return reverse;
    }
    
    protected ArrayList getSelectedValues() {
		return selectedValues;
	}
    
    /**
     * Does nothing before a tree is built, since root is null then.
     */
    protected void setSelectAll(boolean sel) {
    	setSelection(root, sel);
    }
    
	/**
	 * Flags the node and every descendant and adds or removes the names of the leaves below it;
	 * selectedValues is created on first use.
	 */
	protected void setSelection(Node parent, boolean sel) {
		if (parent == null) {
			return;
		}
		if (selectedValues == null) {
			selectedValues = new ArrayList();
		}
		parent.selected = sel;
		setSelectionToChildren(parent, sel);
	}
	
	/**
	 * Only leaf names reach selectedValues; inner nodes get just the flag.
	 */
	private void setSelectionToChildren(Node parent, boolean sel) {
		ArrayList children = parent.children;
		if (children == null || children.size() == 0) { // end of the recursive call
			if (sel) {
				selectedValues.add(parent.name);
			} else {
				selectedValues.remove(parent.name);
			}
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			Node kid = (Node) children.get(i);
			kid.selected = sel;
			setSelectionToChildren(kid, sel);
		}
	}
	
	/**
	 * Flags this node and every inner descendant, but never a leaf, so a leaf passed in is left
	 * unchanged. Because a whole subtree is marked, getTopCollapsedNode only has to check a node's
	 * parent to know whether it is hidden.
	 */
	protected void setCollapse(Node parent, boolean collapsed) {
		if (parent == null) {
			return;
		}
		ArrayList children = parent.children;
		if (children == null || children.size() == 0) { // end of the recursive call
			return;
		}
		parent.collapsed = collapsed;
		for (int i = 0; i < children.size(); i++) {
			Node kid = (Node) children.get(i);
			setCollapse(kid, collapsed);
		}
	}
	
	/**
	 * Returns null for the root, or when the immediate parent is expanded; otherwise climbs while
	 * the next parent is also collapsed. Example: root, then collapsed X, then collapsed Y, then
	 * the leaf returns X.
	 */
	private Node getTopCollapsedNode(Node node) {
		if (node.parent == null) {
			return null;
		}
		if (!node.parent.collapsed) {
			return null;
		}
		Node topCollapsedNode = node.parent;
		while (topCollapsedNode.parent != null && topCollapsedNode.parent.collapsed) {
			topCollapsedNode = topCollapsedNode.parent;
		}
		return topCollapsedNode;
	}

	public Object[] getDataIds() {
		return null;
	}
	
	public Object getDataSource() {
		return getDataSource(null);
	}
	
	/**
	 * The id is ignored; the model has a single source.
	 */
	public Object getDataSource(Object id) {
		return dataIn;
	}
	
	public boolean setDataSource(Object source) {
		return setDataSource(source, null);
	}
	
	/**
	 * Rejects anything that is not a DataFilterReadInterface and leaves the current source and
	 * roles untouched. On success every role assignment is cleared, so roles must be set again
	 * after each new source.
	 */
	public boolean setDataSource(Object source, Object id) {
		if (! (source instanceof DataFilterReadInterface)) {
			return false;
		}

		dataIn = (DataFilterReadInterface) source;
		
		for (int i=0; i<variables.length; i++) {
			variables[i] = null;
		}
		int n = dataIn.getNumberObservations(-1);
		obsSelected = new boolean[n];
		obsMapping = new int[n];
		for (int i=0; i<n; i++) {
			obsSelected[i] = false;
			obsMapping[i] = -1;
		}
		rebuildTree = true;
		
		return true;
	}
	
	public Object getAllVariables(Object role) {
		// only one variable per role for the dendrogram
		return getVariable(role);
	}
	
	/**
	 * Accepts the same role forms as getNLSRole; an unknown role gives null.
	 */
	public Object getVariable(Object role) {
		role = getNLSRole(role);
		if (role == null) return null;

		int id;
		if (role.equals(NAME_ROLE_NAME))	id = ROLE_NAME;
		else if (role.equals(PARENT_ROLE_NAME))	id = ROLE_PARENT;
		else if (role.equals(HEIGHT_ROLE_NAME))	id = ROLE_HEIGHT;
		else if (role.equals(TIP_ROLE_NAME))	id = ROLE_TIP;
		else
			return null;

		return variables[id];
	}
	
	/**
	 * Searches in role-index order, so a variable assigned to several roles reports the one with
	 * the lowest index. String ids are compared with StringCompare and others with equals.
	 */
	public Object getRole(Object variableId) {
		Object obj;

		int id = -1;
		for (int i=0; i<variables.length; i++) {
			if (variables[i] instanceof String && variableId instanceof String && StringCompare.equals((String)variables[i], (String)variableId)) {
				id = i;
				break;
			}
			if (variables[i] != null && variables[i].equals(variableId)) {
				id = i;
				break;
			}
		}
		switch (id) {
			case ROLE_NAME: obj = NAME_ROLE_NAME; break;
			case ROLE_PARENT: obj = PARENT_ROLE_NAME; break;
			case ROLE_HEIGHT: obj = HEIGHT_ROLE_NAME; break;
			case ROLE_TIP: obj = TIP_ROLE_NAME; break;
			default: obj = null;
		}
		return obj;
	}
	
	/**
	 * Replaces any variable already in the role. Rejects a null or unverified variable, and a
	 * non-numeric one for the height role; each accepted change, the tip role included, forces a
	 * rebuild.
	 */
	public boolean setRole(Object variableId, Object role) {
		if (dataIn == null || ! (dataIn instanceof DataFilterReadInterface)) {
			return false;
		}
		role = getNLSRole(role);
		if (role == null) return false;

		int id;
		if (role.equals(NAME_ROLE_NAME))	id = ROLE_NAME;
		else if (role.equals(PARENT_ROLE_NAME))	id = ROLE_PARENT;
		else if (role.equals(HEIGHT_ROLE_NAME))	id = ROLE_HEIGHT;
		else if (role.equals(TIP_ROLE_NAME))	id = ROLE_TIP;
		else
			return false;

		if (variableId == null) {
			return false;
		}
		
		if (variableId != null && ! dataIn.verifyVariable(variableId)) {
			return false;
		}
		
		if (id == ROLE_HEIGHT && ! dataIn.isNumericVariable(variableId)) {
			return false;
		}

		variables[id] = variableId;
		rebuildTree = true;
		
		return true;
	}
	
	/**
	 * Same as setRole, since each role holds one variable.
	 */
	public boolean addRole(Object variableId, Object role) {
		return setRole(variableId, role);
	}
	
	/**
	 * Clears the role only when the given variable is the one assigned; otherwise it returns false
	 * and leaves rebuildTree alone.
	 */
	public boolean removeRole(Object variableId, Object role) {
		if (dataIn == null || ! (dataIn instanceof DataFilterReadInterface)) {
			return false;
		}
		role = getNLSRole(role);
		if (role == null) return false;

		int id;
		if (role.equals(NAME_ROLE_NAME))	id = ROLE_NAME;
		else if (role.equals(PARENT_ROLE_NAME))	id = ROLE_PARENT;
		else if (role.equals(HEIGHT_ROLE_NAME))	id = ROLE_HEIGHT;
		else if (role.equals(TIP_ROLE_NAME))	id = ROLE_TIP;
		else
			return false;

		if (variables[id] instanceof String && variableId instanceof String && StringCompare.equals((String)variables[id], (String)variableId)) {
			variables[id] = null;
		} else if (variables[id] != null && variables[id].equals(variableId)) {
			variables[id] = null;
		} else {
			return false;
		}
		rebuildTree = true;
		
		return true;		
	}
	
	public boolean isDiscrete(Object role) {
		return false;
	}
	
	public boolean setDiscrete(Object role, boolean discrete) {
		return true;
	}
	
	public Object getSortOrder(Object role) {
		return null;
	}
	
	public boolean setSortOrder(Object role, Object order) {
		return true;
	}
			
	/**
	 * Gives the data range for the height role and a fixed 0 to 1 for other assigned roles.
	 */
	public Object getRoleValue(Object role, int which) {
		Object id = getVariable(role);

		if (id == null) return null;

		// 0 asks for the minimum, 1 for the maximum
		if (which == 0) return new Double(getMinimumValue(id));
		if (which == 1) return new Double(getMaximumValue(id));
		
		return null;
	}
	
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return null;
	}
	
	public int getMaxAllowed(Object role) {
		return -1;
	}
	
	public void addRoleListener(RoleListenerInterface listener) { }
	public void removeRoleListener(RoleListenerInterface listener) { }
	
	public boolean supportsMultipleAssignments(Object role) {
		return false;
	}
	
	public Object getLimit(Object role) {
		return null;
	}
	
	public boolean setLimit(Object role, Object value) {
		return false;
	}
	
	public Object[][] getSupportedSortableRoles() {
		return null;
	}
	
	public int[] getSupportedSortDirections(Object role) {
		return null;
	}
	
	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

	/**
	 * Does nothing, so filter changes do not set rebuildTree.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
	}
	
	/**
	 * Maps a role given as an English keyword (any case), as its localized name, or as a number
	 * equal to a RoleInterface role constant onto the localized name. Numbers are checked against
	 * RoleInterface's constants, not this class's indices, and a SILKNumber is first turned into
	 * its string form.
	 */
	private Object getNLSRole(Object role) {
		if (role instanceof SILKNumber) {
			role = role.toString(); // using toString rather than getNum()
		}
		if ( !(role instanceof String || role instanceof Number)) return null;
	
		String  NLSRole;		
	
		if (((role instanceof String) && ((String)role).equalsIgnoreCase("Name")) ||
			((role instanceof String) && ((String)role).equalsIgnoreCase(NAME_ROLE_NAME)) ||
			((role instanceof Number) && ((Integer)role).equals(RoleInterface.ROLE_NAME)))	
			NLSRole = NAME_ROLE_NAME;
		else if (((role instanceof String) && ((String)role).equalsIgnoreCase("Parent")) ||
			((role instanceof String) && ((String)role).equalsIgnoreCase(PARENT_ROLE_NAME)) ||
			((role instanceof Number) && ((Integer)role).equals(RoleInterface.ROLE_PARENT)))	
			NLSRole = PARENT_ROLE_NAME;
		else if (((role instanceof String) && ((String)role).equalsIgnoreCase("Height")) ||
			((role instanceof String) && ((String)role).equalsIgnoreCase(HEIGHT_ROLE_NAME)) ||
			((role instanceof Number) && ((Integer)role).equals(RoleInterface.ROLE_HEIGHT)))	
			NLSRole = HEIGHT_ROLE_NAME;
		else if (((role instanceof String) && ((String)role).equalsIgnoreCase("Tip")) ||
			((role instanceof String) && ((String)role).equalsIgnoreCase(TIP_ROLE_NAME)) ||
			((role instanceof Number) && ((Integer)role).equals(RoleInterface.ROLE_TIP)))	
			NLSRole = TIP_ROLE_NAME;
		else
			NLSRole = null;

		return NLSRole;
	}
	
	/**
	 * Scans every row of the variable and skips NaN; if all values are NaN, the result stays
	 * Double.MAX_VALUE. A variable that is not in the height role gets 0.
	 */
	private  double getMinimumValue(Object variableId) {
		if (variableId == null) {
			return Double.NaN;
		}

		// getRole reports the lowest-index role, so a height variable that is also assigned to
		// name or parent takes the fixed-value branch.
		if (getRole(variableId).equals(HEIGHT_ROLE_NAME)) {
			int vid = dataIn.getVariableIndex(variableId);		
			long rows = dataIn.getNumberObservations(vid);
			double min = Double.MAX_VALUE;
			double v;
			for (long i=0; i<rows; i++) {
				v = dataIn.getNumericValue(vid, i);
				if (! Double.isNaN(v) && v < min) {
					min = v;
				}
			}

			return min;
		} else {
			return 0.0d;
		}
	}

	/**
	 * Mirrors getMinimumValue: all-NaN data leave -Double.MAX_VALUE, and a variable not in the
	 * height role gives 1.
	 */
	private double getMaximumValue(Object variableId) {
		if (variableId == null) {
			return Double.NaN;
		}

		if (getRole(variableId).equals(HEIGHT_ROLE_NAME)) {
			int vid = dataIn.getVariableIndex(variableId);		
			long rows = dataIn.getNumberObservations(vid);
			double max = -Double.MAX_VALUE;
			double v;
			for (long i=0; i<rows; i++) {
				v = dataIn.getNumericValue(vid, i);
				if (! Double.isNaN(v) && v > max) {
					max = v;
				}
			}
			return max;
		} else {
			return 1.0d;
		}
	}
	
	/**
	 * Lets callers force or skip the work in the next buildUpTree call.
	 */
	protected void setRebuildTreeRequired(boolean flag) {
		rebuildTree = flag;	
	}	
	
	public boolean isValidTree() {
		return validTree;
	}
	
	/**
	 * Tree node made by buildUpChildren; children stay null for leaves.
	 */
	class Node {
		Object name;
		double height;               // real height, or pseudo height derived from the tree level
		Node   parent;
		ArrayList children;          // child nodes
		boolean firstChild;          // first child of its parent
		/**
		 * Depth from the root, which is level 0.
		 */
		int level;
		boolean selected;            // if this node is selected
		/**
		 * Set only on inner nodes, by setCollapse; a collapsed node hides its subtree in
		 * getLeaves.
		 */
		boolean collapsed;
	}
}
