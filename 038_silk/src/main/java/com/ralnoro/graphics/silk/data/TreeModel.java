/*
 * Presents a table of rows as a decision tree: each row is a node, linked to its parent through a
 * parent-ID value, and roles name which variables hold the ID, parent, texts, sizes, colours and
 * graph values. The data sits in a DvrData under three keys: the input table, an interaction table
 * that the model builds with collapsed, flagged and selected values, and an optional graph table.
 * getValue picks among these sources by role. Node IDs become row indexes through a cache that
 * setupData rebuilds. The model listens to the input and interaction filters, keeps selection in
 * step between them, and passes changes on to registered tree model listeners.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.data.DvrData;
import com.ralnoro.graphics.silk.dtree.TreeRoles;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.util.DecisionTreeNode;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.RoleManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class TreeModel extends TreeRoles implements TreeModelInterface,DataFilterListenerInterface{
    
    
    /**
     * Holds up to three sources under the input, interact and graph keys. It stays null until
     * setupData finds a usable filter, so getTreeData, numNodes and getGraphFilter return null or
     * 0 before then.
     */
    protected DataInterface allData;

    /**
     * These are the keys for the three sources in allData. The input source holds the tree rows,
     * interact holds the per-row flag values, and graph holds the optional chart values.
     */
    protected static final String input  = "INPUT_DATASET";
    protected static final String interact = "INTERACTION_DATASET";
    protected static final String graph = "GRAPH_DATASET";

    /**
     * Holds TreeModelListenerInterface objects, which get treeDataChanged, interactionChange and
     * graphDataChanged calls. addTreeModelListener keeps it free of nulls and duplicates.
     */
    protected Vector listeners = new Vector();
    
    /**
     * Binds each role to one or more variable ids. Every getValue call goes through this mapping,
     * so a role that has no binding yields a null variable.
     */
    private RoleManager roles = new RoleManager();

    /**
     * Caches node ID to row index, filled lazily by getModelIndexForNodeId and cleared when
     * setupData installs new data. IDs that are not found are never stored.
     */
    private Hashtable nodeIdToModelIndex = new Hashtable();
    
    /**
     * Registers every role that the model reads, with its display name. GRAPH_VAR gets 10 where
     * the others get 1, matching the ten slots (which = 0 to 9) that getNode and
     * calculateGraphAxisExtents read for that role.
     */
    public TreeModel(){
        this.roles.newRole(this.COLLAPSED_ROLE,"Collapsed",1);
        this.roles.newRole(this.FLAGGED_ROLE,"Flagged",1);
        this.roles.newRole(this.SELECTED_ROLE,"Selected",1);
        this.roles.newRole(this.ID_ROLE,"ID",1);
        this.roles.newRole(this.PARENT_ROLE,"Parent",1);
        this.roles.newRole(this.NODE_TEXT_ROLE,"NodeText",1);
        this.roles.newRole(this.NODE_SIZE_ROLE,"NodeSize",1);
        this.roles.newRole(this.NODE_COLOR_ROLE,"NodeColor",1);
        this.roles.newRole(this.LINK_WIDTH_ROLE,"LinkWidth",1);
        this.roles.newRole(this.ABOVE_TEXT_ROLE,"AboveText",1);
        this.roles.newRole(this.BELOW_TEXT_ROLE,"BelowText",1);
        this.roles.newRole(this.SURROGATE_ROLE,"Surrogate",1);
        this.roles.newRole(this.TOOLTIP_TEXT_ROLE,"ToolTipText",1);
        this.roles.newRole(this.GRAPH_VAR_ROLE,"GRAPH_VAR",10);
        this.roles.newRole(this.GRAPH_ID_ROLE,"GRAPH_VAR_ID",1);
    }
    
    /**
    * Creates a new instance of TreeModel
    */
    public TreeModel(Object dataIn) {
        // The default constructor must run first so the roles exist before setupData calls setRole
        // on them.
        this();
        setupData(dataIn);
    }
    
    /**
     * Rebuilds all model state from a new source. If no filter can be made from dataIn it returns
     * early and leaves the previous data and cache in place.
     */
    private void setupData(Object dataIn ){    
            
        // Accepts either a ready filter or any object that FilterFactory can wrap.
        DataFilterReadInterface filter = getFilter(dataIn);
        if (filter == null) return;

        // Reset the node id cache
        this.nodeIdToModelIndex.clear();
        
        // A fresh DvrData drops any graph source set earlier, so setGraphData has to be called
        // again after the data changes.
        this.allData=new DvrData();
        this.allData.setDataSource(this.input, filter.getSource(),filter, null);
        
        // need to create the "Collapsed", "Flagged" and "Selected" values
        JavaDataFilter inter = new JavaDataFilter();
        // The three flag variables are named by their role ids, so after the setRole calls below
        // the role and its variable share the same id.
        inter.defineVariable(this.COLLAPSED_ROLE,"",null);
        inter.defineVariable(this.FLAGGED_ROLE,"",null);
        inter.defineVariable(this.SELECTED_ROLE,"",null);
        // Runs once for each observation that the input reports for the ID role, writing 0.0 to
        // each flag with index -1. Every node therefore starts out expanded, unflagged and
        // unselected.
        for (int i=0;i<filter.getNumberObservations(this.ID_ROLE);i++){
            inter.setValue(this.COLLAPSED_ROLE,-1L, new Double(0.0));
            inter.setValue(this.FLAGGED_ROLE,-1L, new Double(0.0));
            inter.setValue(this.SELECTED_ROLE,-1L, new Double(0.0));
        }
        
        this.allData.setDataSource(this.interact, inter.getSource(),inter, null);
        // Binding each flag role to its own variable lets getValue and getVariableMinMax resolve
        // it. Each call also fires treeDataChanged when RoleManager reports a change.
        this.setRole(this.FLAGGED_ROLE,this.FLAGGED_ROLE);
        this.setRole(this.SELECTED_ROLE,this.SELECTED_ROLE);
        this.setRole(this.COLLAPSED_ROLE,this.COLLAPSED_ROLE);
        // The model listens to both filters: dataFilterChanged tells them apart by comparing
        // evt.source with the stored sources.
        inter.addDataFilterListener(this);
        filter.addDataFilterListener(this);
        
    }
    
    public DataFilterReadInterface getTreeData(){
        if (this.allData == null) return null;
        return this.allData.getDataSource(this.input);
    }
    
    public DataFilterReadInterface getFilter() {
        return this.getTreeData();
    }
    
    /**
     * Unlike isSelected(Object), this treats any value above zero as selected. For example, after
     * setSelected(id, 2) this returns true while isSelected(Object) returns false.
     */
    public boolean isSelected(int nodeID){
        int sel = (int)this.getDouble(this.getValue(this.SELECTED_ROLE,this.getModelIndexForNodeId(new Integer(nodeID))));
        return (sel>0);
    }
    
    /**
     * Filters the data, by applying a subset
     */
    public boolean applyWhereClause(String clause, boolean clearPrevious){
        // Both where-clause methods pass straight through to the input filter. They return false
        // or null when no data has been set.
        if (this.getTreeData() == null) return false;
        return this.getTreeData().applyWhereClause(clause,clearPrevious);
    }
    
    /**
     * Returns the current where clause
     */
    public String getWhereClause(){
        if (this.getTreeData() == null) return null;
        return this.getTreeData().getWhereClause();
    }

    private boolean listening = false;
 
    /**
     * Call only after a data source is set, because getTreeData returns null before then. The flag
     * only records the last call; setupData registers the listener without changing it.
     */
    public void setListening(boolean b){
        if (b){
            this.getTreeData().addDataFilterListener(this);
            this.listening = true;
        } else {
            this.getTreeData().removeDataFilterListener(this);
            this.listening = false;
        }
    }
    
    public boolean isListening(){
        return this.listening;
    }

    public DataFilterReadInterface getGraphFilter(){
        if (this.allData == null)  return null;
        return this.allData.getDataSource(this.graph);
    }
    
    public boolean hasGraphData(){
        return (this.getGraphFilter() != null);
    }
    
    public boolean setGraphData(Object obj){
        DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(obj);
        return this.setGraphData(filter);
    }
    
    /**
     * Requires setupData to have created allData. Listeners get graphDataChanged even when
     * setDataSource returns false, and the result is passed back to the caller.
     */
    public boolean setGraphData(DataFilterReadInterface data){
        if (data == null) return false;
        data.addDataFilterListener(this);
        boolean rc = this.allData.setDataSource(this.graph,data.getSource(),data,null);
        TreeModelEvent event = new TreeModelEvent();
        for (int i =0;i<this.listeners.size();i++){
            ((TreeModelListenerInterface)this.listeners.elementAt(i)).graphDataChanged(event);
        }
        return rc;
    }
    
    /**
     * Avoids wrapping a filter a second time; anything else goes to FilterFactory, which may
     * return null.
     */
    private DataFilterReadInterface getFilter(Object data){
        if (data instanceof DataFilterReadInterface){
            return (DataFilterReadInterface)data;
        }
        return FilterFactory.getDataSourceFilter(data);
    }
    
    
    /**
     * Returns 0 when there is no data at all or no input source. Otherwise it counts the
     * observations of the variable bound to ROLE_ID.
     */
    public long numNodes() {
        if (this.allData == null) return 0;
         DataFilterReadInterface data = this.allData.getDataSource(this.input);
         if (data == null) return 0;
         return data.getNumberObservations( this.getVariable(ROLE_ID ));
    }
        
    /**
     * True when some variable is bound to the role with this number.
     */
    public boolean isDefined(int id){
        Object variable = this.getVariable(new Integer(id));
        if (variable == null) return false;
        return true;
    }
        
    /**
     * Chooses the source the same way getValue does: flag roles read interact, graph roles read
     * graph, and the rest read input. It returns null if the role is unbound or its source is
     * missing.
     */
    public double[] getVariableMinMax(int id){
        Integer ID = new Integer(id);
        double[] rc = new double[2];
        Object variable = this.getVariable(new Integer(id));
        if (variable == null) return null;
        DataFilterReadInterface data = null;
        if (ID.equals(this.COLLAPSED_ROLE) || ID.equals(this.SELECTED_ROLE) || ID.equals(this.FLAGGED_ROLE)){
            data = this.allData.getDataSource(this.interact);
        } else if (ID.equals(this.GRAPH_ID_ROLE) || ID.equals(this.GRAPH_VAR_ROLE)){
            data = this.allData.getDataSource(this.graph);
        } else {
            data = this.allData.getDataSource(this.input);
        }
        
        if (data ==null) return null;
        
        // Filters that report their own extremes are used directly. A bound that is not a Number
        // becomes 1.0.
        if (data instanceof DataFilterInfoInterface){
            DataFilterInfoInterface info =(DataFilterInfoInterface)data;
            Object min = info.getMinimumValue(variable);
            Object max = info.getMaximumValue(variable);
            if (min instanceof Number){
                rc[0] = ((Number)min).doubleValue();
            } else {
                rc[0] = 1.0;
            }
            if (max instanceof Number){
                rc[1] = ((Number)max).doubleValue();
            } else {
                rc[1] = 1.0;
            }
        } else {
            // Otherwise every numeric value is scanned starting from 0.0, so the range always
            // includes zero. For example, values 3 and 5 give {0, 5}, and values -2 and -7 give
            // {-7, 0}.
            double min = 0.0;
            double max = 0.0;
            for (int i=0;i<data.getNumberObservations(-1);i++){
                Object value = data.getValue(variable,i);
                if (value instanceof Number){
                    double d = ((Number)value).doubleValue();
                    if (d<min) min = d;
                    if (d>max) max = d;
                }
            }
            rc[0] = min;
            rc[1] = max;
        }
        return rc;
    }
        
        
    protected Object getValue(Object id,int index){
        return this.getValue(id,index,0);
    }
        
    /**
     * The which argument picks among several variables bound to one role, as for GRAPH_VAR.
     * Routing is by role id, so flag roles always read the interaction table however their
     * variable is named.
     */
    protected Object getValue(Object id, int index,int which){
        if (id == null) return null;
        Object variable = null;
        variable = this.getVariable(id,which); 
            
        DataFilterReadInterface data = null;
        if (id.equals(this.COLLAPSED_ROLE) || id.equals(this.SELECTED_ROLE) || id.equals(this.FLAGGED_ROLE)){
            data = this.allData.getDataSource(this.interact);
         } else if (id.equals(this.GRAPH_ID_ROLE) || id.equals(this.GRAPH_VAR_ROLE)){
            data = this.allData.getDataSource(this.graph);
         } else {
            data = this.allData.getDataSource(this.input);
         }
            
        if (data == null) return null;
        return data.getValue(variable, index);
    }
        
    /**
     * The first row counts as the root. With a numeric parent variable, that is a row whose parent
     * value is a Number of 0 or less; with a non-numeric parent variable, it is a row whose parent
     * value the filter calls missing. Setting i to numObs ends the scan early.
     */
    public TreeNode getRoot() {
         long numObs = this.numNodes();
         Object target = null;
         DataFilterReadInterface dfri = this.getTreeData();
         Object parentVar = this.getVariable(this.PARENT_ROLE,0);
        for (int i=0;i<numObs;i++){
            Object parentValue = this.getValue(this.PARENT_ROLE,i);
            if (dfri.isNumericVariable(parentVar) && parentValue instanceof Number && ((Number)parentValue).intValue() <= 0){
                target = this.getValue(this.ID_ROLE,i);
                i = (int)numObs;
            }  else if (!dfri.isNumericVariable(parentVar) && dfri.isMissing(parentVar,parentValue)){
                target = this.getValue(this.ID_ROLE,i);
                i = (int)numObs;
            }
        }
        // If no row matched, target is null, getModelIndexForNodeId returns -1, and the result is
        // null. The same happens for an empty table.
        return this.getNode(target);
    }
        
    /**
     * Collects one role's value for every row in row order, with nulls where a value is absent.
     */
    public Object[] getColumn(Object id){
        int n = (int)this.numNodes();
        Object[] rc = new Object[n];
        for (int i=0;i<n;i++){
            rc[i] = this.getValue(id,i);
        }
        return rc;
    }
        
        
    /**
     * Stores 1.0 or 0.0 in the interaction table at the node's row. A null ID is ignored.
     */
    public void setCollapsed(Object nodeID, boolean collapsed) {
        if (nodeID ==null) return;        
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        data.setValue(this.COLLAPSED_ROLE,this.getModelIndexForNodeId(nodeID),collapsed?new Double(1):new Double(0));
    }
    
    /**
     * Only a stored Number equal to 1 counts as collapsed; a missing or non-numeric value gives
     * false.
     */
    public boolean isCollapsed(Object nodeID) {
        boolean rc = false;
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        Object val = data.getValue(this.COLLAPSED_ROLE,this.getModelIndexForNodeId(nodeID));
        if (val instanceof Number){
            rc = (((Number)val).intValue() == 1);
        }
        return rc;
    }
    
    /**
     * Marks the node first, then scans every row for children whose parent value equals nodeID and
     * repeats for each of them. The whole subtree gets the same state, at a cost of one full scan
     * per node visited.
     */
    public void recursiveSetCollapsed(Object nodeID,boolean collapsed){
        if (nodeID == null) return;
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        data.setValue(this.COLLAPSED_ROLE,this.getModelIndexForNodeId(nodeID),collapsed?new Double(1):new Double(0));
        for (int j=0;j<(int)this.numNodes();j++){
            if (nodeID.equals(this.getValue(this.PARENT_ROLE,j))){
                this.recursiveSetCollapsed(this.getValue(this.ID_ROLE,j),collapsed);
            }
        }
    }

    public boolean isFlagged(Object nodeID) {
        boolean rc = false;
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        Object val = data.getValue(this.FLAGGED_ROLE,this.getModelIndexForNodeId(nodeID));
        if (val instanceof Number){
            rc = (((Number)val).intValue() == 1);
        }
        return rc;
    }
    
    public void setFlagged(Object nodeID, boolean b) {
        if (nodeID == null) return;
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        data.setValue(this.FLAGGED_ROLE,this.getModelIndexForNodeId(nodeID),b?new Double(1):new Double(0));
    }
    
    /**
     * Stores the selection number as given, so values other than 0 and 1 are kept.
     * isSelected(Object) only reports 1 as selected.
     */
    public void setSelected(Object nodeID, int selection) {
        if (nodeID == null) return;
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        data.setValue(this.SELECTED_ROLE,this.getModelIndexForNodeId(nodeID),new Double(selection));
    }
    
    public boolean isSelected(Object nodeID) {
        boolean rc = false;
        DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
        Object val = data.getValue(this.SELECTED_ROLE,this.getModelIndexForNodeId(nodeID));
        if (val instanceof Number){
            rc = (((Number)val).intValue() == 1);
        }
        return rc;
    }
    
    /**
     * Builds a fresh DecisionTreeNode on each call from the node's row. It returns null when the
     * ID matches no row.
     */
    public TreeNode getNode(Object IDvalue) {
        long numObs =this.numNodes();
        int targetOb=this.getModelIndexForNodeId(IDvalue);
        if (targetOb == -1) return null;
            
        DecisionTreeNode rc = new DecisionTreeNode();
        // getString keeps only String values and getDouble turns any non-Number into NaN. A
        // missing size or link width casts from NaN to an int of 0.
        rc.aboveText = this.getString(this.getValue(this.ABOVE_TEXT_ROLE,targetOb));
        rc.belowText =this.getString(this.getValue(this.BELOW_TEXT_ROLE,targetOb));
        rc.nodeText =this.getString(this.getValue(this.NODE_TEXT_ROLE,targetOb));
        rc.tooltipText =this.getString(this.getValue(this.TOOLTIP_TEXT_ROLE,targetOb));
        // A node with no parsed tooltip text falls back to its parsed node text.
        if (rc.parsedToolTipText == null){
            rc.parsedToolTipText = rc.parsedNodeText;
        }
        rc.ID = IDvalue;
            
        rc.parentID = this.getValue(this.PARENT_ROLE,targetOb);
        rc.linkWidth  = (int)this.getDouble(this.getValue(this.LINK_WIDTH_ROLE,targetOb));
        rc.nodeSize = (int)this.getDouble(this.getValue(this.NODE_SIZE_ROLE,targetOb));
        rc.nodeColor = this.getDouble(this.getValue(this.NODE_COLOR_ROLE,targetOb));
            
        int gTargetOb = -1;
        DataFilterReadInterface gData = this.allData.getDataSource(this.graph);
            
        // Without a graph source the node is returned with graphData left unset.
        if (gData == null) return rc;
            
        // Finds the graph row whose graph ID equals this node's ID, scanning as many rows as the
        // input has. If there is no match, gTargetOb stays -1.
        for (int i=0;i<numObs;i++){
            Object val = this.getValue(this.GRAPH_ID_ROLE,i);
            if (val != null && val.equals(IDvalue)){
                gTargetOb = i;
                i = (int)numObs;
            }
        }
        // Each of the ten entries reads a different GRAPH_VAR binding (which 0 to 9) from the
        // graph row, with NaN where a value is not a Number.
        rc.graphData = new double[10];
        rc.graphData[0] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,0));
        rc.graphData[1] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,1));
        rc.graphData[2] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,2));
        rc.graphData[3] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,3));
        rc.graphData[4] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,4));
        rc.graphData[5] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,5));
        rc.graphData[6] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,6));
        rc.graphData[7] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,7));
        rc.graphData[8] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,8));
        rc.graphData[9] = this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,gTargetOb,9));
            
        return rc;
        
    }
    
    /**
     * For each row, the ten graph values are split into numBars groups of numStacks consecutive
     * values, and each group is summed. The result is {lowest sum, highest sum}. numBars times
     * numStacks must not exceed 10.
     */
    public double[] calculateGraphAxisExtents(int numBars,int numStacks){
        long numObs = this.numNodes();
            
        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        for (int i=0;i<numObs;i++){
            double[] gData = new double[]{
                this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,0)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,1)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,2)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,3)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,4)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,5)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,6)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,7)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,8)),
                        this.getDouble(this.getValue(this.GRAPH_VAR_ROLE,i,9))
            };
                int counter = 0;
                // For example, numBars 2 and numStacks 3 sum entries 0 to 2 and 3 to 5. A sum that
                // is NaN fails both comparisons and so never changes min or max.
                for (int j=0;j<numBars;j++){
                    double temp = 0.0;
                    for (int k=0;k<numStacks;k++){
                        temp+=gData[counter];
                        counter++;
                    }
                    if (temp < min) min = temp;
                    if (temp > max) max = temp;
                }
                
        
            }
            return new double[]{min,max};
        }
        
        /**
         * Maps anything that is not a Number, including null, to NaN so that callers can cast or
         * compare without checks.
         */
        private double getDouble(Object o){
            if (o != null && o instanceof Number){
                return ((Number)o).doubleValue();
            } else return Double.NaN;
        }
    
    private String getString(Object o){
        if (o != null && o instanceof String){
            return (String)o;
        } else return null;
    }
            
        
        /**
         * Scans all rows for parent values equal to IDvalue and builds a node for each. The
         * children come back in row order.
         */
        public Vector getChildren(Object IDvalue) {
            Vector rc = new Vector();
            Object value = null;
        int num = (int)this.numNodes();
        for (int i=0;i<num;i++){
            Object val = this.getValue(this.ID_ROLE,i);
            value = this.getValue(this.PARENT_ROLE,i);
            if (value != null && value.equals(IDvalue)){
                rc.addElement(this.getNode(val));
            }
        }
        return rc;
    }
    
    public Vector getLeaves() {
        return null;
    }
    
    public Object[] getDataIds(){
        return null;
    }
    
    /**
     * The id is ignored: the source object of the input filter is always returned. This requires
     * data to have been set.
     */
    public Object getDataSource(Object id) {
        return this.getTreeData().getSource();
    }
    
    public Object getDataSource(){
        return this.getDataSource(null);
    }
    
    /**
     * Replaces all data through setupData. It returns true even when setupData found no usable
     * filter and kept the old data.
     */
    public boolean setDataSource(Object source, Object id){
        this.setupData(source);
        return true;
    }
    
    public boolean setDataSource(Object source){
        return this.setDataSource(source,null);
    }
    
    public Object getAllVariables(Object role) {
        return this.getVariable(role);
    }

    public Object getVariable(Object role) {
        
        return this.roles.getVariable(role, 0);
    }

    public Object getVariable(Object role, int which){
        return this.roles.getVariable(role,which);
    }
    
    public Object getRole(Object variableId) {
        return this.roles.getRole(variableId);
    }
    
    /**
     * Argument order is the same as setRole: variable id first, then role.
     */
    public boolean addRole(Object varID, Object role) {
        return this.setRole(varID,role);
    }
    
    /**
     * Listeners hear treeDataChanged with a null node ID only when RoleManager reports that
     * something was removed.
     */
    public boolean removeRole(Object variableId, Object role) {
        boolean rc = this.roles.removeRole(variableId,role);
        if (rc){
            TreeModelEvent event = new TreeModelEvent();
            event.nodeID = null;
            for (int i=0;i<this.listeners.size();i++){
                ((TreeModelListenerInterface)this.listeners.elementAt(i)).treeDataChanged(event);
            }
        }
        return rc;
    }
    
    /**
     * A successful binding tells every listener that the whole tree may have changed, signalled by
     * a null node ID.
     */
    public boolean setRole(Object variableId, Object role) {
        boolean rc = this.roles.setRole(variableId,role);
        if (rc) {
            TreeModelEvent event = new TreeModelEvent();
            event.nodeID = null;
            for (int i=0;i<this.listeners.size();i++){
                ((TreeModelListenerInterface)this.listeners.elementAt(i)).treeDataChanged(event);
            }
            
        }
        return rc;
    }
    
    public Object getRoleValue(Object role, int which) {
        return null;
    }
    
    public boolean isDiscrete(Object o) {
        return false;
    }
    
    public boolean setDiscrete(Object o, boolean b) {
        return false;
    }
    
    /**
     * With b false only GRAPH_VAR is offered. With b true, eleven node roles are offered,
     * including GRAPH_VAR, but not the flag roles or GRAPH_ID.
     */
    public Object[] getSupportedRoles(Object id, boolean b) {
        if (!b) return new Object[]{this.GRAPH_VAR_ROLE};
        return new Object[]{
            this.ID_ROLE,
                    this.PARENT_ROLE,
                    this.NODE_TEXT_ROLE,
                    this.NODE_SIZE_ROLE,
                    this.NODE_COLOR_ROLE,
                    this.LINK_WIDTH_ROLE,
                    this.ABOVE_TEXT_ROLE,
                    this.BELOW_TEXT_ROLE,
                    this.SURROGATE_ROLE,
                    this.TOOLTIP_TEXT_ROLE,
                    this.GRAPH_VAR_ROLE
        };
        
    }
    
    public int getMaxAllowed(Object o) {
        return 1;
    }
    
    public Object getSortOrder(Object variableId) {
        return this.roles.getSortOrder(variableId);
    }
    
    public boolean setSortOrder(Object variableId, Object order) {
        return this.roles.setSortOrder(variableId,order);
    }
    
    public Object[][] getSupportedSortableRoles() {
        return null;
    }
    
    public int[] getSupportedSortDirections(Object role) {
        return null;
    }
    
    public void addRoleListener(RoleListenerInterface rli) {
        
    }
    
    public void removeRoleListener(RoleListenerInterface rli) {
        
    }
    
    public Object getLimit(Object role) {
        return null;
    }
    
    public boolean setLimit(Object role, Object value) {
        return false;
    }
    
    public boolean requiresMultipleRoleAssignments() {
        return false;
    }
    
    /**
     * Handle data filter change events
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        TreeModelEvent event = new TreeModelEvent();
        // Events are told apart by the identity of their source: the interaction table first, then
        // the input table. Events from other filters, such as the graph table, are ignored.
        if (evt.source == this.allData.getDataSource(this.interact)){
            switch (evt.type){
                case 3: // modifiedValue
                    // check the role!
                    DataFilterReadInterface src = evt.source;

                    // The changed variable's id is looked up as a string, and the first role bound
                    // to it names the change for listeners.
                    Object varID =  src.getVariableId(evt.varStartIndex);
                    event.variableRole = ((Object[])this.roles.getRole(varID.toString()))[0].toString();
                    event.nodeID = this.getValue(this.ID_ROLE,evt.obsStartIndex);
                    // The node's selection in the input filter is reset from its SELECTED value,
                    // whichever flag changed. The model stops listening to the input during that
                    // write so the resulting selection event does not come back and rewrite the
                    // interaction table, then starts listening again.
                    this.getTreeData().removeDataFilterListener(this);
                    this.getTreeData().setSelected(evt.obsStartIndex, ((Double)evt.source.getValue(this.SELECTED_ROLE,evt.obsStartIndex)).intValue() ==1);
                    this.getTreeData().addDataFilterListener(this);
                    for (int i=0;i<this.listeners.size();i++){
                        ((TreeModelListenerInterface)this.listeners.elementAt(i)).interactionChange(event);
                    }
                    break;
                // oldValue carries the indexes whose selection changed, and each one is copied as
                // 1.0 or 0.0. A null array means everything was cleared, so all interaction rows
                // are unselected.
                case 2: // selected change
                    DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
                    int[] arr = (int[])evt.oldValue;
                    if (arr == null) {
                        data.unselectAll();
                        return;
                    }
                    for (int i=0;i<arr.length;i++){
                        data.setValue(this.SELECTED_ROLE,arr[i],evt.source.isSelected(arr[i])?new Double(1):new Double(0));
                    }
                    break;
                case 4:
                    break;
                case 1:
                    break;
                case 5:
                    break;
                default:
            }
        }  else if (evt.source == this.allData.getDataSource(this.input)){
            switch (evt.type){
                case 3: // modifiedValue
                    // check the role!
                    DataFilterReadInterface src = evt.source;
                    Object varID =  src.getVariableId(evt.varStartIndex);
                    if (this.roles.getRole(varID) == null) return;
                    event.variableRole = ((Object[])this.roles.getRole(varID))[0].toString();
                    event.nodeID = this.getValue(this.ID_ROLE,evt.obsStartIndex);
                    for (int i=0;i<this.listeners.size();i++){
                        if (evt.source == this.allData.getDataSource(this.input)){
                            ((TreeModelListenerInterface)this.listeners.elementAt(i)).treeDataChanged(event);
                        }
                    }
                    break;
                // Input selection changes are copied into the SELECTED values of the interaction
                // table. A null index array zeroes the SELECTED value in every row.
                case 2: // selected change
                    DataFilterWriteInterface data = (DataFilterWriteInterface)this.allData.getDataSource(this.interact);
                    int[] arr = (int[])evt.oldValue;
                    if (arr == null) {
                        for (int i=0;i<data.getNumberObservations(-1);i++){
                            data.setValue(this.SELECTED_ROLE,i,new Double(0));
                        }
                        return;
                    }
                    for (int i=0;i<arr.length;i++){
                        data.setValue(this.SELECTED_ROLE,arr[i],evt.source.isSelected(arr[i])?new Double(1):new Double(0));
                    }
                    break;
                case 4:
                    break;
                case 1:
                    break;
                case 5:
                    break;
                default:
            }
        }
    }
    
    public void variableAdded(DvrDataFilterEvent evt) {
        
    }
    
    public void variableRemoved(DvrDataFilterEvent evt) {
        
    }
    
    public void formatChanged(DvrDataFilterEvent evt) {
        
    }
    
    
    /**
     * Ignores null and listeners already registered, so each listener is called once per event.
     */
    public void addTreeModelListener(TreeModelListenerInterface obj) {
        if (this.listeners != null && obj != null && !this.listeners.contains(obj)){
            this.listeners.addElement(obj);
        }
    }
    
    public void removeTreeModelListener(TreeModelListenerInterface obj) {
        this.listeners.remove(obj);
    }
    
    public boolean supportsMultipleAssignments(Object role ){
        return false;
    }

    /**
     * Looks in the cache first. On a miss it scans the ID values in row order, caches the first
     * match and stops. IDs that match nothing are not cached, so each such call scans every row
     * again and returns -1.
     */
    public int getModelIndexForNodeId(Object nodeId){
        int rc = -1;
        if (nodeId == null) return -1;
        // check the hashtable
        if (!this.nodeIdToModelIndex.containsKey(nodeId)){
            for (int i=0;i<(int)this.numNodes();i++){
                if (nodeId.equals(this.getValue(this.ID_ROLE,i))){
                    this.nodeIdToModelIndex.put(nodeId,new Integer(i));
                    i = (int)this.numNodes();
                }
            }
        }
        Object obj = this.nodeIdToModelIndex.get(nodeId);
        if (obj instanceof Number)
            rc = ((Number)obj).intValue();
        return rc;
    }
}
