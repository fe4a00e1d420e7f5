/*
 * Groups observations by the values of their grouping variables into a tree, summarizes the
 * response variables for each combination, and serves the grouped rows back through replacement
 * pipes. process() classifies the variable entries and builds the tree, with one summarization
 * node per leaf group. It then optionally adds cumulative statistics, sorts the levels, turns each
 * leaf into a response node holding final values, and points every variable's processed-value pipe
 * at a NumericGroupPipe or StringGroupPipe. Those pipes and getTree read valueIndexToLeafNode,
 * which process() builds only when at least one grouping variable exists. From then on, a row
 * index means a leaf position, not an observation.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.gtk.VariableProcessor.VEntry;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeResponseNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Summarizes the sorted data based on the summarization operators.
 */
class GroupProcessor {
    
    /**
     * Reused by getValueIndices on every call, so the list it returns is overwritten by the next
     * call.
     */
    private List tempValueIndices = new ArrayList();
    
    // Allocate tempIndices for performance reasons
    private List tempSelectedIndices = new ArrayList(); 
    
    /**
     * Integer pipe that reports valueCount rows, each with category 0.
     */
    public final CategoryPipe category = new CategoryPipe();
    /**
     * One grand-total bucket per response variable, fed by every observation in createTree.
     * postProcessLeafNodes passes their sum and count to the statistic calculations, and both
     * cumulative passes use their running fields as accumulators.
     */
    private Statistic.Bucket totals[];
	private Vector variables;
	private int groupVariableIndices[]; //indices of grouping columns
	private int groupVariableCount;
	private int responseVariableIndices[];
	private int responseVariableCount;
    /**
     * The last type 2 entry seen by createVariableIndices; type 3 pipes measure their selected
     * fraction against it.
     */
    private VEntry selectionVariableEntry;
    
	/**
	 * Positions in variables, stored as Integer, for each kind of entry; createVariableIndices
	 * clears and refills them on every process call.
	 */
	private List groupIndices = new ArrayList();
	private List responseIndices = new ArrayList();
	private List selectPercenageIndices = new ArrayList();
	private List selectIndices = new ArrayList();

	/**
	 * Holds the observation count while the tree is built, then the number of leaf rows once
	 * createTree returns; the grouped pipes check their bounds against this value.
	 */
	private int valueCount;
    
    /**
     * Left null when there are no grouping variables, which makes getTree return null.
     */
    private DataTreeGroupNode root = null;
    
    //map from value index to leaf node
    private DefaultMutableTreeNode valueIndexToLeafNode[];
    
	/**
	 * When true and there are exactly two grouping variables, cumulative statistics are rolled up
	 * per subgroup value across first-level groups instead of across all leaves in order.
	 */
	private boolean subgroupStyleCumulativeStatistics = false;
	

    /**
     * Returns the number of rows the data now has: the unchanged observation count when no entry
     * is a grouping variable (and nothing is redirected), otherwise the leaf count of the tree.
     * createVariableIndices must run first because it sets the counts used below and captures the
     * selection variable's ungrouped pipe before redirect replaces it.
     */
    public int process(Vector variables, int valueCount) {
        this.variables = variables;
        this.valueCount = valueCount;
        
        //init summarization variable indices
        createVariableIndices();
        
        // Cleared so a run without grouping variables does not leave an earlier run's tree visible
        // to getTree.
        root = null;
        
        if (groupVariableCount == 0) {
            return valueCount;
        } else {
	        //init the full set of charts summaries
	        totals = new Statistic.Bucket[responseVariableCount];
	        for (int i = 0; i < responseVariableCount; i++) {
	            totals[i] = new Statistic.Bucket();
	        }
	        
	        // createTree reads the observation-level values, so it must run before redirect swaps
	        // the pipes; its result becomes valueCount, which redirect passes to every variable.
	        this.valueCount = createTree(variables);
	        redirect();
	        forceGroupUVCalculation();
        }
        
        return this.valueCount;
    }
    
    /**
     * Visits every observation once, finds the leaf group for its combination of grouping values,
     * and accumulates its response values into that leaf's buckets and into totals. Afterwards it
     * applies cumulative statistics, sorts, records the leaf order in valueIndexToLeafNode,
     * converts the leaves to response nodes and returns the leaf count.
     */
    private int createTree(Vector variables) {
        root = new DataTreeGroupNode();
        ArrayList nullList = new ArrayList();
        ArrayList nullList2 = new ArrayList();
        
        VEntry entry;
        for (int i = 0; i < variables.size(); i++) {
            entry = (VEntry)this.variables.elementAt(i);
        }
        
        // The root carries a DataTreeInfo built from two empty lists.
        DataTreeInfo topInfo = new DataTreeInfo(nullList, nullList2);
        root.setValue(topInfo);
        
        //store for leaf node group nodes; their values change for each observation
        List groupNodes = new ArrayList(groupVariableCount);
        // One reusable node per grouping level, overwritten for each observation and handed to
        // addGroupPath as the path of that observation.
        for (int i = 0; i < groupVariableCount; i++) {
            groupNodes.add(new DataTreeGroupNode());
        }

        // iterate over each observation adding it to the tree
        for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
            // setup group node objects (so we reuse objects and minimize the number allocated)
            for (int groupIndex = 0; groupIndex < groupVariableCount; groupIndex++) {
                //construct group nodes from prototype group nodes in case we need
                //to sort them by formatted value or some other property
                entry = (VEntry) variables.get(groupVariableIndices[groupIndex]);
                Object value;
                String formattedValue;
                try {
                    // Numeric grouping values are boxed as Double so both kinds can be stored as
                    // the node's Object value.
                    if (entry.variable instanceof NumericVariable) {
                        NumericVariable numVar = (NumericVariable) entry.variable;
                        value = new Double(numVar.value.getValue(valueIndex));
                        formattedValue = numVar.formattedValue.getValue(valueIndex);
                    } else {
                        StringVariable strVar = (StringVariable) entry.variable;
                        value = strVar.value.getValue(valueIndex);
                        formattedValue = strVar.formattedValue.getValue(valueIndex);
                    }
                } catch (MissingValueException mve) {
                    // A missing grouping value still forms a group, keyed by the missing-value
                    // object and labeled with the default missing label.
                    value = mve.getMissingValue();
                    formattedValue = ValueMap.getDefaultMissingValueLabel(mve.getMissingValue());
                }
                DataTreeGroupNode groupNode = (DataTreeGroupNode) groupNodes.get(groupIndex);
                groupNode.setValue(value);
                groupNode.setFormattedValue(formattedValue);
                groupNode.clearValueIndices();
                // Each prototype carries only the current observation index, and its level index
                // records which grouping variable it belongs to.
                groupNode.addValueIndex(valueIndex);
                groupNode.setLevelIndex(groupIndex);
            }
            
            // The returned node is treated as the leaf group of this combination; its only child
            // holds the summarization buckets.
            DataTreeGroupNode summaryGroupNode = DataTreeUtil.addGroupPath(root, groupNodes, true);
            
            // allow one set of summaries for each leaf node
            DataTreeSummarizationResponseNode responseNode;
            // The first observation reaching this leaf creates the node; later observations with
            // the same combination reuse child 0, so three observations landing here accumulate
            // into one shared set of buckets.
            if (summaryGroupNode.getChildCount() == 0) {
                responseNode = new DataTreeSummarizationResponseNode(this, responseVariableCount);
                summaryGroupNode.add(responseNode);
            } else {
                responseNode = (DataTreeSummarizationResponseNode) summaryGroupNode.getChildAt(0);
            }

            Statistic.Bucket responses[] = responseNode.getResponseArray();

            //add response variable calculations
            for (int responseIndex = 0; responseIndex < responseVariableCount; responseIndex++) {
                entry = (VEntry) variables.elementAt(responseVariableIndices[responseIndex]);
                boolean isNum;
                NumericVariable nv = null;
                StringVariable sv = null;
                if (entry.variable instanceof NumericVariable) {
                    isNum = true;
                    nv = (NumericVariable)entry.variable;
                } else {
                    isNum = false;
                    sv = (StringVariable)entry.variable;
                }
                Statistic.Bucket bucket;

                // Buckets are indexed in step with responseVariableIndices.
                bucket = responses[responseIndex];
                try {
                    if (isNum) {
                        double value = nv.value.getValue(valueIndex);
                        // Grand totals use statistic 6 here, independent of the entry's own
                        // statistic, while the leaf bucket uses entry.statistic.
                        this.totals[responseIndex].accumulate(value, 6);
                        bucket.accumulate(value, entry.statistic);
                    } else {
                        String value = sv.value.getValue(valueIndex);
                        totals[responseIndex].accumulate(value);
                        bucket.accumulate(value);
                    }
                } catch (MissingValueException ex) {
                    // A missing response is recorded only in the grand total; the leaf bucket is
                    // left untouched.
                    this.totals[responseIndex].accumulateMissing(ex.getMissingValue());
                }
            }
        }

        // now that tree is full, add in additional accumulations
        if (isCummulativeStatisticsNeeded() && isSubgroupStyleCumulativeStatisticsNeeded()) {
            // roll up cumulative statistics
            calculateCummulativeStatisticsSubgroupStyle(); 
        }
        // now that the counts are in, sort the tree
        sort();
        // map the value index back into the leaf nodes of the now sorted tree 
        valueIndexToLeafNode = DataTreeUtil.createLeafNodeArray(root);
        // The subgroup-style pass runs before sort and before the leaf array is built, so the
        // nodes it inserts are included in both. The by-observation pass needs the sorted leaf
        // array because its running totals follow leaf order.
        if (isCummulativeStatisticsNeeded() && !isSubgroupStyleCumulativeStatisticsNeeded()) { 
            calculateCummulativeStatisticsByObservation();
        }
        postProcessLeafNodes();
        // The leaf count, which process stores as the new valueCount.
        return valueIndexToLeafNode.length;
    }

    // replace the leaf summarization nodes with response value nodes
    // once we are done with summarization calculations for performance
    private void postProcessLeafNodes() {

        // Each leaf's buckets become final values via Statistic.getValue or getStringValue, using
        // the grand totals' sum and count. The parent's summarization node is then replaced by a
        // DataTreeResponseNode, and the array slot is updated to it; the pipes and getValueIndices
        // cast these slots to DataTreeResponseNode.
        Object value;
        for (int i = 0, n = valueIndexToLeafNode.length; i < n; i++) {
            // get the summarization nodes
            DataTreeSummarizationResponseNode leafNode = (DataTreeSummarizationResponseNode) valueIndexToLeafNode[i];
            Statistic.Bucket buckets[] = leafNode.getResponseArray();

            // add the real response node to the summary node
            DataTreeResponseNode realResponseNode = new DataTreeResponseNode(buckets.length);
            for (int bucketIndex = 0; bucketIndex < buckets.length; bucketIndex++) {
                VEntry entry = (VEntry) variables.elementAt(responseVariableIndices[bucketIndex]);
                Statistic.Bucket bucket = buckets[bucketIndex];
                try {
                    if (entry.variable instanceof NumericVariable) {
                        // entry.responseIndex equals bucketIndex here, because
                        // createVariableIndices hands out responseIndex in the same order it fills
                        // responseVariableIndices.
                        double responseValue = Statistic.getValue(bucket, entry.statistic,
                                this.totals[entry.responseIndex].sum,
                                this.totals[entry.responseIndex].count);
                        value = new Double(responseValue);
                    } else {
                        value = Statistic.getStringValue(bucket, entry.statistic, this.totals[entry.responseIndex].sum, this.totals[entry.responseIndex].count);
                    }
                } catch (MissingValueException ex) {
                    // The missing-value object itself is stored as the cell value.
                    value = ex.getMissingValue();
                }
                realResponseNode.setValue(value, bucketIndex);
            }

            DataTreeGroupNode parentGroup = (DataTreeGroupNode) leafNode.getParent();
            // Removes the summarization node so the response node becomes the leaf.
            parentGroup.removeAllChildren();
            parentGroup.add(realResponseNode);
            
            valueIndexToLeafNode[i] = realResponseNode;
        }
    }

    /**
     * Works on the tree returned by DataTreeUtil.copyTree, not on root, and rewrites its value
     * indices to leaf positions. With leaves 0 and 1 under group A and leaf 2 under B, A gets {0,
     * 1}, B gets {2} and the root gets {0, 1, 2}.
     */
    public DataTreeGroupNode getTree() {
        if (root == null)
            return null;
        else {
            DataTreeGroupNode crosstabTree = DataTreeUtil.copyTree(valueIndexToLeafNode);      
            Enumeration treeNodes = crosstabTree.depthFirstEnumeration();
            while (treeNodes.hasMoreElements()) {
                DefaultMutableTreeNode treeElement = (DefaultMutableTreeNode) treeNodes.nextElement();
                // Clears whatever value indices the copied group nodes carry, so only the leaf
                // positions added below remain.
                if (treeElement instanceof DataTreeGroupNode) {
                    ((DataTreeGroupNode)treeElement).clearValueIndices();
                }
            }

            DefaultMutableTreeNode nodes[] = DataTreeUtil.createLeafNodeArray(crosstabTree);
            
            // create list of value indices for crosstab sort routines
            for (int nodeIndex = 0; nodeIndex < nodes.length; nodeIndex++) {
                Integer valueIndex = new Integer(nodeIndex);
                
                // add also to all parents
                DataTreeGroupNode parentGroup = (DataTreeGroupNode)((DataTreeResponseNode)nodes[nodeIndex]).getParent();
                // Climbs up to and including the root, whose parent is null.
                while (parentGroup != null) { 
                    parentGroup.addValueIndex(valueIndex);
                    parentGroup = (DataTreeGroupNode)parentGroup.getParent();
                }
            }
            return crosstabTree;
        }
    }

    /**
     * Used only with exactly two grouping levels; first-level groups are visited in order. Each
     * group's children are rebuilt: first the previous group's subgroup values, in the previous
     * group's order, then the group's own remaining subgroups. A missing subgroup is added as a
     * copy of the previous one with empty buckets, so it adds zero counts yet still carries the
     * running totals.
     */
    private void calculateCummulativeStatisticsSubgroupStyle() {
        int ng = 0, ngc;
        HashMap origCumForGroup = new HashMap();
        List childNodes = new ArrayList();
        DataTreeGroupNode last = null, nth;
        DataTreeSummarizationResponseNode rn;
        // Requires root to have at least one child, since DefaultMutableTreeNode.getFirstChild
        // throws NoSuchElementException otherwise.
        DataTreeGroupNode firstGroupNode = (DataTreeGroupNode) root.getFirstChild();
        
        nth = firstGroupNode;
        while (nth != null) {
            childNodes.clear();
            if (last != null) {
                ngc = last.getChildCount();
                for (int chci = 0; chci < ngc; chci++) {
                    DataTreeGroupNode last_chgn = (DataTreeGroupNode) last.getChildAt(chci);
                    DataTreeSummarizationResponseNode last_chrn = (DataTreeSummarizationResponseNode) last_chgn.getChildAt(0);
                    // A matching subgroup in the current group is detached so it can be re-added
                    // in the previous group's order.
                    DataTreeGroupNode ngn_chgn = nth.findGroupNodeChild(last_chgn);
                    DataTreeSummarizationResponseNode ngn_chrn;
                    if (ngn_chgn != null) {
                        nth.remove(ngn_chgn);
                        ngn_chrn = (DataTreeSummarizationResponseNode) ngn_chgn.getChildAt(0);    
                    } else {
                        ngn_chgn = new DataTreeGroupNode(last_chgn);
                        ngn_chgn.add(new DataTreeSummarizationResponseNode(this, last_chrn.getResponseCount()));
                    }
                    childNodes.add(ngn_chgn);
                }
                for (int chci = 0; chci < nth.getChildCount(); chci++) {
                    childNodes.add(nth.getChildAt(chci));
                }
                
                // Re-adds all children in the new order.
                nth.removeAllChildren();
                for (int chci = 0; chci < childNodes.size(); chci++) {
                    nth.add((DataTreeGroupNode)childNodes.get(chci));
                }
            
            }
            for (int i = 0; i < nth.getChildCount(); i++) {
                DataTreeGroupNode child = (DataTreeGroupNode) nth.getChildAt(i);
                rn = (DataTreeSummarizationResponseNode) child.getChildAt(0);
                
                Statistic.Bucket buckets[] = rn.getResponseArray();
                for (int bucketIndex = 0; bucketIndex < buckets.length; bucketIndex++) {
                    Statistic.Bucket bucket = buckets[bucketIndex];
                                        
                    // Running values are kept per subgroup formatted value. Example: subgroup x
                    // with counts 2 in group A and 3 in group B gets runningCount 2 in A's bucket
                    // and 5 in B's. A later group C lacking x receives an inserted x with count 0
                    // and runningCount 5.
                    CummulativeByResponseValues curCBRV = (CummulativeByResponseValues)origCumForGroup.get(child.getFormattedValue());
                    if (curCBRV == null) {
                        curCBRV = new CummulativeByResponseValues(responseVariableCount);
                        origCumForGroup.put(child.getFormattedValue(), curCBRV);
                    }
                    
                    // add to running counters in case a calculation point falls in this group
                    curCBRV.sum[bucketIndex] += bucket.sum;
                    curCBRV.freq[bucketIndex] += bucket.count;
            
                    // also bump the global total
                    this.totals[bucketIndex].runningCount += bucket.count;
                    this.totals[bucketIndex].runningSum += bucket.sum;

                    // set the cummulative information for this bucket
                    bucket.runningCount = curCBRV.freq[bucketIndex];
                    bucket.runningSum = curCBRV.sum[bucketIndex];
                }
            }

            last = nth;
            nth = (DataTreeGroupNode) nth.getNextSibling();
            ng++;
        }
    }

    // called only when not in subgroup stats mode 
    private void calculateCummulativeStatisticsByObservation() {
        // Running totals follow the sorted leaf order and include the current leaf: leaf counts 2,
        // 3 and 1 give runningCount 2, 5 and 6. totals serves as the accumulator and is newly
        // created by each process call, so the sums start from zero.
        for (int i = 0, n = valueIndexToLeafNode.length; i < n; i++) {
            // get the summarization nodes
            DataTreeSummarizationResponseNode leafNode = (DataTreeSummarizationResponseNode) valueIndexToLeafNode[i];
            Statistic.Bucket buckets[] = leafNode.getResponseArray();
            for (int bucketIndex = 0; bucketIndex < responseVariableCount; bucketIndex++) {
                Statistic.Bucket bucket = buckets[bucketIndex];
                this.totals[bucketIndex].runningCount += bucket.count;
                this.totals[bucketIndex].runningSum += bucket.sum;
                bucket.runningCount = this.totals[bucketIndex].runningCount;
                bucket.runningSum = this.totals[bucketIndex].runningSum;
            }
        }
    }    
    
    /**
     * Sorts entries into position lists by type and writes each entry's position within its kind
     * back onto the entry. Entries of other types are skipped. Type 2 and type 3 entries share the
     * selectPercentageIndex numbering.
     */
    private void createVariableIndices() {
        VEntry entry;
        int n = variables.size();
        groupIndices.clear();
        responseIndices.clear();
        selectPercenageIndices.clear();
        selectIndices.clear();
        for (int i = 0; i < n; i++) {
            entry = (VEntry)variables.get(i);
            if (entry.type == 0) {
                entry.groupIndex = groupIndices.size();
                groupIndices.add(new Integer(i));
                entry.category = entry.variable.getCategory();
            } else if (entry.type == 1) {
                entry.responseIndex = responseIndices.size();
                responseIndices.add(new Integer(i));
            } else if (entry.type == 3) {
                entry.selectPercentageIndex = selectPercenageIndices.size();
                selectPercenageIndices.add(new Integer(i));
            } else if (entry.type == 2) {
                entry.selectPercentageIndex = selectPercenageIndices.size();
                selectPercenageIndices.add(new Integer(i));
                // If several type 2 entries exist, the last one is kept.
                selectionVariableEntry = entry; //there should only be one of these
                
                // Type 2 entries must hold a NumericVariable. The pipe is captured before redirect
                // replaces it, so computeSelectedIndices can still read values by original
                // observation index.
                entry.numericValuePriorToGrouping = ((NumericVariable)entry.variable).getProcessedValuePipe();
            }
        }
        groupVariableIndices = bigIntegerListToArray(groupIndices);
        groupVariableCount = groupVariableIndices.length;
        responseVariableIndices = bigIntegerListToArray(responseIndices);
        responseVariableCount = responseVariableIndices.length;
    }
    
    /**
     * Unboxes the Integer list; an empty list yields an empty array.
     */
    private int[] bigIntegerListToArray(List list) {
        int indices[] = new int[list.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = ((Integer)list.get(i)).intValue();
        }
        return indices;
    }
    
    /**
     * Both cumulative passes in createTree depend on this; it stops at the first response entry
     * whose statistic is 4, 5, 8 or 9.
     */
    private boolean isCummulativeStatisticsNeeded() {
        boolean ret = false;
        VEntry entry;
        for (int i = 0; i < responseVariableCount; i++) {
            entry = (VEntry)variables.elementAt(responseVariableIndices[i]);
            if ((entry.statistic == 4) ||
                (entry.statistic == 5) ||
                (entry.statistic == 8) ||
                (entry.statistic == 9)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    private boolean isSubgroupStyleCumulativeStatisticsNeeded() {
        boolean ret = false;
        // Exactly two levels are required because the subgroup pass treats each first-level
        // child's first child as its summarization node.
        if (subgroupStyleCumulativeStatistics && (groupVariableCount == 2)) {
            ret = true;
        }
        return ret;
    }    

    /**
     * For performance do not call getValue on the original pipes.  It would 
     * calculate the values for each element and its performance
     * degrades quickly with tables with lots of values.
     * Instead redirect the pipes to the group processor (that caches the
     * values) for faster performance.
     */
    private void redirect() {
        VEntry entry;
        int n = variables.size();
        // Every entry gets a pipe, whatever its type; valueCount here is already the leaf count.
        for (int i = 0; i < n; i++) {
            entry = (VEntry)variables.elementAt(i);
            if (entry.variable instanceof NumericVariable) {
                ((NumericVariable)entry.variable).setProcessedValuePipe(new NumericGroupPipe(this, entry), valueCount);
            } else {
                ((StringVariable)entry.variable).setProcessedValuePipe(new StringGroupPipe(this, entry), valueCount);
            }
        }
    }
    
    /**
     * Calls getUniqueValueCount on each grouping variable after the pipes have been redirected,
     * and ignores the returned count.
     */
    private void forceGroupUVCalculation() {
        for (int i = 0; i < groupVariableCount; i++) {
            ((VEntry)this.variables.elementAt(groupVariableIndices[i])).variable.getUniqueValueCount();
        }
    }
    
    /**
     * Collects the grouping variables in level order, so array position matches tree level.
     */
    private void sort() {
        Variable grouping[] = new Variable[groupVariableCount];
        for (int i = 0; i < groupVariableCount; i++) {
           grouping[i] = ((VEntry)this.variables.elementAt(groupVariableIndices[i])).variable;
        }
        sort(root, grouping);
    }

    /**
     * For each level whose variable asks for a sort, sorts the children of the leftmost node's
     * parent. Below the first level it sorts the children of every node at that parent's level.
     * childNodes is scratch space reused across calls.
     */
    static void sort(DataTreeGroupNode rootGroupNode, Variable[] groupVars) {
        if ((rootGroupNode!=null) && (groupVars!=null) && (groupVars.length >0)) {
            DataTreeGroupNode lungingGroup;
            Variable variable;
            int sortOrder;
            boolean formattedValueSort;
            boolean numeric; 
            ArrayList childNodes = new ArrayList();
		    // Levels are handled from the top down, and the same childNodes list is passed to
		    // every sortChildren call.
		    for (int groupingVariableIndex = 0; groupingVariableIndex < groupVars.length; groupingVariableIndex++) {
		        variable = groupVars[groupingVariableIndex];
		        
		        // sort the column at the current open level
    		    if (variable.getUniqueValueSort() != 0) {
    		        // If no node exists at this depth, the level is skipped.
    		        lungingGroup = DataTreeUtil.getLeftMostNodeAtLevel(rootGroupNode, groupingVariableIndex);
    		        if (lungingGroup != null) {
    		            DataTreeGroupNode parentGroup = (DataTreeGroupNode) lungingGroup.getParent();
    		            sortOrder = variable.getUniqueValueSort();
    		            formattedValueSort = variable.getSortByFormattedValues(); 
    		            numeric = (variable instanceof NumericVariable);
    		            // check to see if another grouping variable is to the left of this one
    		            if (parentGroup != rootGroupNode) { // then there is a grouping level to the left
    		                // must apply the sort across all the parent nodes at this level in the tree
    		                List levelGroups = new ArrayList();
    		                // A breadth-first pass over the whole tree collects every group node
    		                // at the parent's depth; the instanceof check excludes summarization
    		                // nodes. For the second grouping level the parent depth is 1, so each
    		                // first-level group has its children sorted.
    		                Enumeration treeNodes = rootGroupNode.breadthFirstEnumeration();
    		                while (treeNodes.hasMoreElements()) {
    		                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treeNodes.nextElement();
    		                    if ((treeNode instanceof DataTreeGroupNode) && (treeNode.getLevel() == parentGroup.getLevel())) {
    		                        levelGroups.add(treeNode);
    		                    }
    		                }
    		                for (int childIndex = 0; childIndex < levelGroups.size(); childIndex++) {
    		                    DataTreeGroupNode siblingGroup = (DataTreeGroupNode) levelGroups.get(childIndex);
    		                    siblingGroup.sortChildren(sortOrder, formattedValueSort, numeric, childNodes);
    		                }
    		            } else { // just sort the entire level at this point (starting from the leftmost group at the current level)
    		                // The parent is the root, so one sort orders the whole first level.
    		                parentGroup.sortChildren(sortOrder, formattedValueSort, numeric, childNodes);
    		            }
    		        }
    		    }
	        }
        }
    }

    /**
     * Returns the flag that selects subgroup-style cumulation; setting it takes effect on the next
     * process call and only with exactly two grouping variables.
     */
    public boolean isPerformCumulativeStatsByObservation() {
        return subgroupStyleCumulativeStatistics;
    }
    
    public void setPerformCumulativeStatsByObservation(boolean performCumulativeStatisticsByObservation) {
        this.subgroupStyleCumulativeStatistics = performCumulativeStatisticsByObservation;
    }

    //Holds the summarization buckets of a leaf node while the tree is being built
    public static class DataTreeSummarizationResponseNode extends DefaultMutableTreeNode {
        /**
         * One bucket per response variable, indexed like responseVariableIndices.
         */
        private Statistic.Bucket responseArray[];
        private final GroupProcessor processor;
        
        public DataTreeSummarizationResponseNode(GroupProcessor proc, int n) {
            processor = proc;
            responseArray = new Statistic.Bucket[n];
            for (int respIndex = 0; respIndex < n; respIndex++) {
                responseArray[respIndex] = new Statistic.Bucket();
            }
        }
        
        /**
         * Builds a new array holding a Bucket constructed from each of otherNode's buckets.
         */
        public DataTreeSummarizationResponseNode(GroupProcessor proc, 
                DataTreeSummarizationResponseNode otherNode) {
            processor = proc;
            Statistic.Bucket otherRA[] = otherNode.getResponseArray();
            responseArray = new Statistic.Bucket[otherRA.length];
            for (int i = 0; i < otherRA.length; i++) {
                responseArray[i] = new Statistic.Bucket(otherRA[i]);
            }
        }
        
        public Statistic.Bucket[] getResponseArray() {
            return responseArray;
        }
        
        public int getResponseCount() {
            return responseArray.length;
        }
    }
    
    private class CummulativeByResponseValues {
        /**
         * Running sum and frequency per response variable for one subgroup formatted value.
         */
        public double sum[];
        public int freq[];
        
        public CummulativeByResponseValues(int responseVariableCount) {
            sum = new double[responseVariableCount];
            freq = new int[responseVariableCount];
        }
    };
    
    private VEntry getSelectionVariableEntry() {
        return selectionVariableEntry;
    }

    /**
     * Returns the value indices of groupNode whose ungrouped selection value is positive; missing
     * values count as unselected. The result is the shared tempSelectedIndices, overwritten by the
     * next call, so callers read its size at once.
     */
    private List computeSelectedIndices(VEntry selectVariableEntry, DataTreeGroupNode groupNode) {
        Iterator it = groupNode.getValueIndexIterator();
        int i;
	    
        tempSelectedIndices.clear(); //no fresh list allocation!
	    while (it.hasNext()) {
	        i = ((Integer) it.next()).intValue();
	        try {
                if (selectVariableEntry.numericValuePriorToGrouping.getValue(i) > 0) {
                    tempSelectedIndices.add(new Integer(i));
                }
	        } catch (MissingValueException mve) {
	            //ignore
	        }
	    }
	    return tempSelectedIndices;
    }
    
    /**
     * With grouping, returns the value indices recorded on the leaf's group node. Without
     * grouping, each row is one observation, so only valueIndex itself is returned. The result is
     * the shared tempValueIndices.
     */
    public List getValueIndices(int valueIndex) {
        tempValueIndices.clear();
        if (valueIndex > valueCount - 1) {
            throw new IllegalArgumentException("Value index out of range.");
        }
        
        if (groupVariableCount > 0) {
            DataTreeResponseNode responseNode = (DataTreeResponseNode) valueIndexToLeafNode[valueIndex];
            DataTreeGroupNode groupNode = (DataTreeGroupNode)responseNode.getParent();
            Iterator valueIndices = groupNode.getValueIndexIterator();
            while (valueIndices.hasNext()) {
                tempValueIndices.add(valueIndices.next());
            }
        } else {
            //No group vars, therefore each observation has
            //one row in the table, only return the observation, not all observations
            tempValueIndices.add(new Integer(valueIndex));
        }
        return tempValueIndices;
    }
    
    private static class NumericGroupPipe extends GroupPipe implements NumericPipe {

        public NumericGroupPipe(GroupProcessor container, VEntry entry) {
            super(container, entry);
        }

        public double getValue(int valueIndex) throws MissingValueException {
            // Bounds are the grouped row count, not the observation count.
            if ((valueIndex < 0) || (valueIndex > container.valueCount - 1)) {
                throw new RuntimeException("valueIndex out of range: " + valueIndex + " > " + (container.valueCount - 1));
            }
            DataTreeResponseNode responseNode;
            double value;
            // Reads the ancestor group node at the entry's grouping level, so every leaf under
            // that group repeats its value.
            if (entry.type == 0) {
                responseNode = (DataTreeResponseNode) container.valueIndexToLeafNode[valueIndex];
                DataTreeGroupNode groupNode = DataTreeUtil.findGroupAtLevel(responseNode, entry.groupIndex);
                value = groupNode.getNumericValue();
            } else if (entry.type == 1) {
                responseNode = (DataTreeResponseNode) container.valueIndexToLeafNode[valueIndex];
                // return the value or missing value
                value = responseNode.getDoubleValue(this.entry.responseIndex);
            } else if (entry.type == 2) {
                // Yields 1 when at least one observation in the leaf's group is selected,
                // otherwise 0.
                responseNode = (DataTreeResponseNode) container.valueIndexToLeafNode[valueIndex];
                DataTreeGroupNode groupNode = (DataTreeGroupNode)responseNode.getParent();
                value = 0;
                
                List newSelectionIndices = this.container.computeSelectedIndices(entry, groupNode);
                value = (newSelectionIndices.size() > 0 ? 1 : 0);
            } else if (entry.type == 3) {
                responseNode = (DataTreeResponseNode) container.valueIndexToLeafNode[valueIndex];
                DataTreeGroupNode groupNode = (DataTreeGroupNode)responseNode.getParent();
                value = 0;
                VEntry selectionEntry = this.container.getSelectionVariableEntry();
                int totalCount = groupNode.getValueIndexCount();
                // For a group of 4 observation indices with one selected, the value is 1 / 4 =
                // 0.25. Without a selection entry or with an empty group, it stays 0, which also
                // avoids dividing by zero.
                if (selectionEntry != null && totalCount > 0) {
                    List newSelectionIndices = this.container.computeSelectedIndices(selectionEntry, groupNode);
                    value = (double)newSelectionIndices.size() / totalCount;
                }
            } else {
                // Any other entry type reads as missing.
                throw MissingValueException.getDefaultMissingValueExeption();
            }
            return value;
        }
    }

    private static class StringGroupPipe extends GroupPipe implements StringPipe {

        public StringGroupPipe(GroupProcessor container, VEntry entry) {
            super(container, entry);
        }

        public String getValue(int valueIndex) throws MissingValueException {
            if ((valueIndex < 0) || (valueIndex > container.valueCount - 1)) {
                throw new RuntimeException("valueIndex out of range: " + valueIndex + " > " + (container.valueCount - 1));
            }
            String value;
            // String pipes support only types 0 and 1; any other type reads as missing.
            if (entry.type == 0) {
                DataTreeResponseNode responseNode = (DataTreeResponseNode) container.valueIndexToLeafNode[valueIndex];
                DataTreeGroupNode groupNode = DataTreeUtil.findGroupAtLevel(responseNode, entry.groupIndex);
                value = groupNode.getStringValue();
            } else if (entry.type == 1) {
                DataTreeResponseNode responseNode = (DataTreeResponseNode) container.valueIndexToLeafNode[valueIndex];
                // return the value or missing value
                value = responseNode.getStringValue(this.entry.responseIndex);
            } else {
                throw MissingValueException.getDefaultMissingValueExeption();
            }
            return value;        
        }
    }

    /**
     * Shared base of both grouped pipes. init reports the processor's valueCount at call time,
     * reset does nothing, and no formatter is supplied.
     */
    static private class GroupPipe implements Pipe {
        
        protected GroupProcessor container;
        protected VEntry entry;
        
        public GroupPipe(GroupProcessor container, VEntry entry) {
            this.container = container;
            this.entry = entry;
        }

        public void init(AInitAction action) {
            action.setValueCount(container.valueCount);
        }

        public void reset(AResetAction action) {
        }
                
        public Formatter getFormatter() {
            return null;
        }
    }
    
    /**
     * Reports the processor's current valueCount as its length and answers 0 for every row.
     */
    private class CategoryPipe implements IntegerPipe {

        public void init(AInitAction action) {
            action.setValueCount(valueCount);
        }

        public void reset(AResetAction action) {
            //nothing...all values are 0 (for now...until we start counting category observations per group)
        }

        public int getValue(int valueIndex) {
            return 0;
        }
        
        public Formatter getFormatter() {
            return null;
        }
    }
}
