package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Base item: the hook methods do nothing or return null; the parent is the vector of items it is
 * loaded with.
 */
public class NodeLinkDiagramItem {
	
	/**
	 * Owning decision tree item.
	 */
	protected DecisionTreeRegion decisionTree;

	/**
	 * Observation index of the NodeLinkDiagramItem.
	 */
	protected int obsIndex;

	/**
	 * Unique identifier of the NodeLinkDiagramItem.
	 */
	protected String id;

	/**
	 * The current parent of this item (used to support the logical structure of the group hierarchy).
	 */
	protected Vector<NodeLinkDiagramItem> parent;
	
	/**
	 * Flag used to indicate the display list item associated with this item is dirty and needs to be updated.
	 */
	boolean dirty = true;

	/**
	 * Constructor.
	 *
	 * @param id Item unique identifier.
	 */
	public NodeLinkDiagramItem(String id) {
		// -1 means no observation; ItemManager.getItemForObsIndex returns null for it.
		obsIndex = -1;
		parent = null;
		this.id = id;
	}
	
	public NodeLinkDiagramItem(DecisionTreeRegion tree, int i) {
		obsIndex = -1;
		parent = null;
		decisionTree = tree;
		obsIndex = i;
		// E.g. index 3 gives the id "NodeLinkDiagram3".
		id = "NodeLinkDiagram" + Integer.toString(obsIndex);
	}
	
	public String getId() {
		return id;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty() {
		dirty = true;
	}
	
	public void setObsIndex(int index) {
		obsIndex = index;	
		// The id is replaced from the tree's data, so an item already registered in ItemManager
		// stays under its old id key.
		this.id = decisionTree.getStringValue(Roles.DT_NODE_ID, obsIndex);
	}
	
	public int getObsIndex() {
		return obsIndex;
	}
	
	/**
	 * Get the items parent.  We currently only support a single parent for any item.
	 * 
	 * @return Parent.
	 */
	public Vector<NodeLinkDiagramItem> getParent() {
		return parent;
	}
	
	/**
	 * Set the items parent.  We currently only support a single parent for any item.
	 * 
	 * @param parent New parent for the Item
	 */
	public void setParent(Vector<NodeLinkDiagramItem> parent) {
		this.parent = parent;
	}
	
	public DecisionTreeRegion getDecisionTree() {
		return decisionTree;
	}

	public void setDecisionTree(DecisionTreeRegion decisionTree) {
		this.decisionTree = decisionTree;
	}
	
	boolean hasData() {
		CRD crd = decisionTree.getCRD();
		if (crd == null) return false;
		DataModel data = crd.getSrcModel();
		// True only when the source model has at least one row.
		return (data != null && data.getRowCount() > 0);
	}
	
	double getNumericValue(short role) {
		return decisionTree.getNumericValue(role, obsIndex);
	}

	String getStringValue(short role) {
		return decisionTree.getStringValue(role, obsIndex);
	}
	
	String getFormattedValue(short role) {
		return decisionTree.getFormattedValue(role, obsIndex);
	}

	String getLabelValue(short role) {
		return (decisionTree.getLabelValue(role));
	}
	
	void postConstructionInit(){	
		
	}
	
	void dispose(){
		
	}
	
	Rectangle2D measure(){
		// Returns null here; ItemManager.calculateItemSizeAndOffset passes that null on.
		return null;
	}
	
	public Rectangle2D getBoundsAtOrigin(Point2D origin) {
		return null;
	}
	
	void updateDisplayListNode(Graphics g){
		
	}
	
	void createOverviewDisplayListNode(Graphics editor, Rectangle2D overrideBounds, Color blendColor){
		
	}
	
	public Rectangle2D getBounds(){
		return null;
	}
	
	
	
}
