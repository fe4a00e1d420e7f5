package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeResponseNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class OLAPVariableFactory {

	private ResultSetInterface resultSet;

	private ResultSetMetadataInterface resultSetMetadata;

	private int measureAxisNumber; // dimension on which measures live.

	// list of all levels information (includes both hierarchy and
	// category levels)
	private List categoryList;

	// list of numeric measures information.
	private List numericMeasureList;

	// list of string measures information.
	private List stringMeasureList;

	// keyed by axis number
	private Map categoryByAxisMap;

	// so we can look up the information by level name
	private Map uniqueNameToDataItemInfo;

	// master list of leaf nodes.
	private DefaultMutableTreeNode[] leafNodeArray;

	// state variables
	private DataTreeGroupNode masterTreeRoot;

	// caches, freed once tree is built.
	private TupleElementInterface[][][] tupleElementCache;

	private TupleInterface[][] tupleCache;

	private AxisInterface[] axisCache;

	// utility variables
	private StringBuffer aggregateStringBuffer = new StringBuffer();

	private List aggregateNodeList = new ArrayList();

	private HashMap hierarchyNameToIndex = new HashMap();

	// have to cache this because computing it
	// requires scanning every cell in result set.
	private int cellCount;

	private int[] minTupleDepthByAxisIndex;

	public OLAPVariableFactory(ResultSetInterface resultSet) throws OLAPException {
		super();

		// copy reference to result set
		this.resultSet = resultSet;

		// member variables
		this.masterTreeRoot = null;
		this.categoryList = new ArrayList();
		this.numericMeasureList = new ArrayList();
		this.stringMeasureList = new ArrayList();
		this.categoryByAxisMap = new HashMap();
		this.uniqueNameToDataItemInfo = new HashMap();

		// shorthand reference
		this.resultSetMetadata = resultSet.getResultSetMetadata();

		// cache some data
		cacheData();

		// create master tree
		if (cellCount > 0) {
			buildMasterTree();
		}

		// free the caches
		freeData();
	}

	/**
	 * Returns the axis number of the dimension on which measures live.
	 */
	public int getMeasureAxis() {
		return this.measureAxisNumber;
	}

	/**
	 * Returns a two-dimension array of tuple coordinate information where the first index is the cell index and the
	 * second is the tuple coordinate.
	 * 
	 * @return a two-dimension array of tuple coordinate information
	 */
	public int[][] getPerCellTupleCoordinates() {
		int[][] tupleCoordinates = new int[cellCount][];
		try {
			for (int cellIndex = 0; cellIndex < this.cellCount; cellIndex++) {
				tupleCoordinates[cellIndex] = OLAPUtil.calculateTupleCoordinates(this.resultSetMetadata, cellIndex);
			}
		}
		catch (OLAPException e) {
			// On failure, the rows after the failing cell remain null.
			e.printStackTrace();
		}
		return tupleCoordinates;

	}

	public int getCellIndex(int leafIndex, String uniqueLevelName) {
		DataItemInfo dataItemInfo = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		int cellIndex;
		if (dataItemInfo != null && dataItemInfo.isMeasure()) {
			int measureIndex = dataItemInfo.getMeasureIndex();
			// The leaf's user object is the array of cell indices per measure set in
			// buildMasterTree.
			long[] multiValue = (long[]) ((OLAPDataTreeResponseNode) leafNodeArray[leafIndex]).getUserObject();
			cellIndex = (int) multiValue[measureIndex];
			return cellIndex;
		}
		else
			throw new IllegalArgumentException("Measure not found: " + uniqueLevelName);
	}

	/**
	 * Returns the cell index of the given measure at the given leaf.
	 * 
	 * @param measureIndex
	 *            the index of the measure.
	 * @param leafIndex
	 *            the index of the leaf node.
	 * @return the index of the cell.
	 */
	public int getCellIndex(int measureIndex, int leafIndex) {
		long[] multiValue = (long[]) ((OLAPDataTreeResponseNode) leafNodeArray[leafIndex]).getUserObject();
		return (int) multiValue[measureIndex];
	}

	public OLAPLevelVariable newLevelVariable(String uniqueLevelName) {
		OLAPLevelVariable var = new OLAPLevelVariable();
		var.connectFrom(this, uniqueLevelName);
		return var;
	}

	public OLAPMeasureVariable newMeasureVariable(String uniqueLevelName) {
		OLAPMeasureVariable var = new OLAPMeasureVariable();
		var.connectFrom(this, uniqueLevelName);
		return var;
	}

	public OLAPStringMeasureVariable newStringMeasureVariable(String uniqueLevelName) {
		OLAPStringMeasureVariable var = new OLAPStringMeasureVariable();
		var.connectFrom(this, uniqueLevelName);
		return var;
	}

	public OLAPListSelectionVariable newListSelectionVariable(ListSelectionModel selectionModel, String uniqueLevelName) {
		OLAPListSelectionVariable va = new OLAPListSelectionVariable();
		va.connectFrom(this, selectionModel, uniqueLevelName);
		return va;
	}

	/**
	 * Returns the list of unique measure names for numeric measures.
	 */
	public List getMeasureNames() {
		return getNumericMeasureNames();
	}

	/**
	 * Returns the list of unique measure names for numeric measures.
	 */
	public List getNumericMeasureNames() {
		List names = new ArrayList();
		int n = numericMeasureList.size();
		for (int i = 0; i < n; i++) {
			names.add(((DataItemInfo) numericMeasureList.get(i)).getName());
		}
		return names;
	}

	/**
	 * Returns the list of unique measure names for string measures.
	 */
	public List getStringMeasureNames() {
		List names = new ArrayList();
		int n = stringMeasureList.size();
		for (int i = 0; i < n; i++) {
			names.add(((DataItemInfo) stringMeasureList.get(i)).getName());
		}
		return names;
	}

	/**
	 * Returns the unique names of the category levels on an axis.
	 * 
	 * @param queryAxisIndex
	 *            the axis number, where -1 indicates the slicer axis.
	 * @return a list (possibly empty) of unique level names.
	 */
	public List getLevelNames(int queryAxisIndex) {
		List levelList = (List) categoryByAxisMap.get(new Integer(queryAxisIndex));
		List levelNames = new ArrayList();
		if (levelList != null) {
			int n = levelList.size();
			for (int i = 0; i < n; i++) {
				DataItemInfo existingInfo = (DataItemInfo) levelList.get(i);
				levelNames.add(existingInfo.getName());
			}
		}
		return levelNames;
	}

	/**
	 * Returns a List of String containing the hierarchy names on axisIndex.
	 * @param axisIndex
	 * @return List
	 */
	public List getHeirarchyNames(int axisIndex) {
		List levelList = (List) categoryByAxisMap.get(new Integer(axisIndex));
		List hierarchyNames = new LinkedList();
		String hierachyName;
		if (levelList != null) {
			for (int i=0; i < levelList.size(); i++) {
				DataItemInfo existingInfo = (DataItemInfo) levelList.get(i);
				hierachyName = existingInfo.getHierarchyName();
				// Names are kept unique in the order first seen.
				if ( !hierarchyNames.contains(hierachyName))
					hierarchyNames.add(hierachyName);
			}
		}
		return hierarchyNames;
		
	}
	
	/**
	 * Returns the hierarchy name for the given unique level name.
	 * 
	 * @param uniqueLevelName
	 *            the unique level name to look up
	 * @return the hierarchy name
	 */
	public String getHierachyName(String uniqueLevelName) {
		Object anObject = uniqueNameToDataItemInfo.get(uniqueLevelName);
		String hierachyName;
		if (anObject instanceof DataItemInfo) {
			hierachyName = ((DataItemInfo) anObject).getHierarchyName();
		}
		else if (anObject instanceof List) {
			List listToSearch = (List) anObject;
			// All levels of a hierarchy share its name, so the first level stands for the whole
			// list.
			hierachyName = ((DataItemInfo) listToSearch.get(0)).getHierarchyName();
		}
		else {
			throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueLevelName);
		}
		return hierachyName;
	}
	
	/**
	 * Returns the dimension type for the given unique level name.
	 * 
	 * @param uniqueLevelName
	 *            the unique level name to look up
	 * @return the dimension type
	 */
	public int getDimensionType(String uniqueLevelName) {
		Object anObject = uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (anObject instanceof DataItemInfo) {
			return ((DataItemInfo) anObject).getDimensionType();
		}
		else if (anObject instanceof List) {
			List listToSearch = (List) anObject;
			return ((DataItemInfo) listToSearch.get(0)).getDimensionType();
		}
		else {
			throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueLevelName);
		}
	}

	/**
	 * Returns the hierarchy label for the given unique level name.
	 * 
	 * @param uniqueLevelName
	 *            the unique level name to look up
	 * @return the hierarchy label
	 */
	public String getHierachyLabel(String uniqueLevelName) {
		// The name must be a level or measure name. A hierarchy name maps to a List and fails this
		// cast.
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info != null) {
			return info.getHierarchyLabel();
		}
		else {
			throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueLevelName);
		}
	}

	/**
	 * Returns the result set id for the given unique level name.
	 * 
	 * @param uniqueLevelName
	 *            the unique level name to look up
	 * @return the result set id
	 */
	public String getResultSetId(String uniqueLevelName) {
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info != null) {
			return info.getResultSetId();
		}
		else {
			throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueLevelName);
		}
	}

	/**
	 * Returns the unique level name for given the result set id.
	 * 
	 * @param resultSetId
	 *            the result set id to look up
	 * @return the unique level name
	 */
	public String getUniqueLevelName(String resultSetId) {
		String uniqueLevelName = null;
		// Each entry appears under two keys and hierarchy lists are skipped. The first matching
		// DataItemInfo found wins, and null is returned if none matches.
		for (Iterator iter = uniqueNameToDataItemInfo.values().iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (element instanceof DataItemInfo) {
				DataItemInfo info = (DataItemInfo) element;
				String currentResultSetId = info.getResultSetId();
				if (currentResultSetId != null && currentResultSetId.equals(resultSetId)) {
					uniqueLevelName = info.getName();
					break;
				}
			}
		}
		return uniqueLevelName;
	}

	/**
	 * The name of the hierarchy whose level has the given result set id; the id itself when no
	 * level has it.
	 */
	public String getHierarchyNameFromResultId(String resultSetId) {
		String uniqueLevelName = getUniqueLevelName(resultSetId);
		return (uniqueLevelName == null) ? resultSetId : getHierachyName(uniqueLevelName);
	}

	/**
	 * Returns the unique level names of all levels in a hierarchy.
	 * 
	 * @param hierarchyName
	 *            the name of the hierarchy to examine.
	 * @return the unique level names or <code>null</code> if the hierarchy is unknown.
	 */
	public List getLevelNamesForHeirarchy(String hierarchyName) {
		List names = null;
		// The name must be a hierarchy name. A level name maps to a DataItemInfo and fails this
		// cast.
		List infoObjects = (List) uniqueNameToDataItemInfo.get(hierarchyName);
		if (infoObjects != null) {
			names = new ArrayList();
			for (int i = 0; i < infoObjects.size(); i++) {
				DataItemInfo info = (DataItemInfo) infoObjects.get(i);
				names.add(info.getName());
			}
		}
		return names;
	}

	/**
	 * Indicates if this dimension may be a ragged or unbalanced hierarchy.
	 * 
	 * @param queryAxisIndex
	 * @return always true; every hierarchy is conservatively treated as possibly ragged or unbalanced.
	 */
	public boolean isRaggedOrUnbalanced(int queryAxisIndex) {
		return true;
	}

	/**
	 * Returns the label of a level, or the hierarchy label if the name denotes a hierarchy.
	 * 
	 * @param levelName
	 *            the name of the level or hierarchy in question.
	 * @return a label, or <code>null</code> if the name is unknown.
	 */
	public String getLabel(String levelName) {
		String label = null;
		Object obj = uniqueNameToDataItemInfo.get(levelName);

		if (obj instanceof List) {
			List listToSearch = (List) obj;
			label = ((DataItemInfo) listToSearch.get(0)).getHierarchyLabel();
		}
		else {
			DataItemInfo itemInfo = (DataItemInfo) obj;
			if (itemInfo != null)
				label = itemInfo.getLabel();
		}
		return label;
	}

	public int getValueCount() {
		return this.leafNodeArray.length;
	}

	public String getFormat(String uniqueLevelName) {
		String format = null;
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info != null)
			format = info.getFormatName();
		return format;
	}

	public Format getFormatInstance(String uniqueLevelName) {
		Format format = null;
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info != null)
			format = info.getFormat();
		return format;
	}

	/**
	 * Returns the axis number for the given uniqueLevelName. If the uniqueLevelName does not exist this method returns -1.
	 */
	public int getAxisNumber(String uniqueLevelName) {
		int axisNumber = -1;
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info != null)
			axisNumber = info.getAxisNumber();
		return axisNumber;
	}

	public ResultSetInterface getResultSet() {
		return this.resultSet;
	}

	public ResultSetMetadataInterface getResultSetMetadata() {
		return this.resultSetMetadata;
	}

	private void computeMinTupleDepthByAxisIndex(AxisInterface[] axes) throws OLAPException {
		this.minTupleDepthByAxisIndex = new int[axes.length];
		for (int i = 0; i < axes.length; i++) {
			// Slicer entries are skipped and stay 0.
			if (axes[i].getAxisNumber() != -1) 
				minTupleDepthByAxisIndex[i] = getMinTupleDepth(axes[i]);
		}
	}

	private void createUniqueNameToDataItemInfo(AxisInterface[] axes, TupleElementInterface[][][] tupleElementCache)
			throws OLAPException {

		AxisInterface slicerAxis = null;
		DataItemInfo info;

		// pass 1 build list of "category" levels
		for (int axisIndex = 0; axisIndex < axes.length; axisIndex++) {

			AxisInterface axis = axes[axisIndex];
			int axisNumber = axis.getAxisNumber();

			if (axisNumber != -1) {
				String[] levelNames = axis.getUniqueLevelNames();
				String[] headerNames = axis.getAxisHeaders();

				for (int headerIndex = 0; headerIndex < headerNames.length; headerIndex++) {
					boolean isMeasure = isMeasureLevel(axis, levelNames[headerIndex]);
					// skip measures
					if (isMeasure)
						continue;

					// see if we already know about this category level
					info = (DataItemInfo) uniqueNameToDataItemInfo.get(levelNames[headerIndex]);
					// A level already registered from an earlier axis keeps its first entry.
					if (info != null)
						continue;

					updateCategoryBooks(levelNames[headerIndex], headerNames[headerIndex], axis);
				}
			}
			else {
				// the slicer axis is handled separately below
				slicerAxis = axis;
			}
		}

		// special processing of slicer axis;
		if (this.categoryList.size() == 0 && slicerAxis != null) {
			String[] result = getSlicersNameLabel(slicerAxis);
			updateCategoryBooks(result[0], result[1], slicerAxis);
		}

		// register the measures
		computeMeasureIndices(tupleElementCache);

	}

	private void updateCategoryBooks(String levelName, String label, AxisInterface axis) throws OLAPException {
		// add to list of categories
		DataItemInfo info = new DataItemInfo(axis, levelName, label, null);
		// The category level is the position in categoryList. It serves as the level index of this
		// category's nodes in the master tree and in findGroupAtLevel.
		info.setCategoryLevel(this.categoryList.size());
		// Each entry is stored under both the raw unique name and its Variable.convertToNameString
		// form, so either spelling resolves.
		uniqueNameToDataItemInfo.put(levelName, info);
		uniqueNameToDataItemInfo.put(Variable.convertToNameString(levelName), info);

		// place HierarchyLevel references in uniqueNameToDataItemInfo
		String hierarchyName = info.getHierarchyName();
		// Hierarchy names map to a List of their levels, while level and measure names map to a
		// single DataItemInfo. Lookups must check which kind they got.
		List columns = (List) uniqueNameToDataItemInfo.get(hierarchyName);
		if (columns == null) {
			columns = new ArrayList();
			uniqueNameToDataItemInfo.put(hierarchyName, columns);
			uniqueNameToDataItemInfo.put(Variable.convertToNameString(hierarchyName), columns);
		}
		columns.add(info);

		// manage per-axis category tables
		int axisNumber = axis.getAxisNumber();
		Integer integerKey = new Integer(axisNumber);
		List infoList = (List) this.categoryByAxisMap.get(integerKey);
		if (infoList == null) {
			infoList = new ArrayList();
			this.categoryByAxisMap.put(integerKey, infoList);
		}
		info.setPerAxisCategoryLevel(infoList.size());
		infoList.add(info);

		// add to master category level list
		this.categoryList.add(info);

	}

	private DataItemInfo computeMeasureIndices(TupleElementInterface[][][] tupleElementCache) throws OLAPException {
		TupleElementInterface measureTuple;
		String name;
		DataItemInfo lastDataItemInfo = null;
		List measureList = new ArrayList();

		// figure out the axis the measures live on.
		this.measureAxisNumber = calculateAxisNumberWhereMeasuresLive();

		// min tuple depth is needed to calculate the header index.
		computeMinTupleDepthByAxisIndex(this.axisCache);

		// figure out the axis the measures
		// live on.
		int axisNumber = this.measureAxisNumber;

		// if measures live on a normal axis then do this.
		if (axisNumber != -1) {

			// for every cell
			for (int cellIndex = 0; cellIndex < this.cellCount; cellIndex++) {

				// get the axis, tuple, and tuple element the measure is on
				int[] coordinates = OLAPUtil.calculateTupleCoordinates(this.resultSetMetadata, cellIndex);
				// This indexes axisCache and tupleElementCache by axis number and coordinates by
				// the same number. It relies on each non-slicer axis sitting at the array position
				// equal to its axis number.
				AxisInterface measureAxis = this.axisCache[axisNumber];
				int tupleIndex = coordinates[axisNumber];
				TupleElementInterface[] tupleElements = tupleElementCache[measureAxis.getAxisNumber()][tupleIndex];

				// for every tuple element that is also a measure
				for (int i = 0; i < tupleElements.length; i++) {

					// is this tuple element a measure?
					measureTuple = tupleElements[i];
					name = measureTuple.getName();
					if (!isMeasure(measureTuple))
						continue;

					// have we seen this one before?
					lastDataItemInfo = (DataItemInfo) uniqueNameToDataItemInfo.get(name);
					if (lastDataItemInfo == null) {

						// add to hashtable, use the unique name as key since
						// measures all live on a single axis
						lastDataItemInfo = new DataItemInfo(measureAxis, measureTuple.getName(), measureTuple.getLabel(),
								measureTuple);
						// Measure indices follow first appearance while scanning cells in order. A
						// measure seen again keeps its first index.
						lastDataItemInfo.setMeasureIndex(measureList.size());
						uniqueNameToDataItemInfo.put(name, lastDataItemInfo);
						uniqueNameToDataItemInfo.put(Variable.convertToNameString(name), lastDataItemInfo);
						measureList.add(lastDataItemInfo);
					}
				}
			}
		}
		else {
			// measures are on the slicer axis; take the first measure of the last axis.
			AxisInterface measureAxis = this.axisCache[this.axisCache.length - 1];

			computeMinTupleDepthByAxisIndex(this.axisCache);
			measureTuple = findMeasureElement(measureAxis.getTuples(0, -1));

			if (measureTuple != null) {
				lastDataItemInfo = new DataItemInfo(measureAxis, measureTuple.getName(), measureTuple.getLabel(), measureTuple);
				lastDataItemInfo.setMeasureIndex(0);
				lastDataItemInfo.setTupleElement(measureTuple);
				name = measureTuple.getName();
				uniqueNameToDataItemInfo.put(name, lastDataItemInfo);
				uniqueNameToDataItemInfo.put(Variable.convertToNameString(name), lastDataItemInfo);
				measureList.add(lastDataItemInfo);
			}
		}

		// build the separate measure lists
		for (int i = 0; i < measureList.size(); i++) {
			lastDataItemInfo = (DataItemInfo) measureList.get(i);
			if (lastDataItemInfo.getMeasureType() == String.class) {
				// Entries are inserted at the front, so each list ends up in reverse discovery
				// order. For example, measure indices 0, 1, 2 give a list of [2, 1, 0]. Leaf
				// storage is addressed by DataItemInfo.getMeasureIndex, not by position in these
				// lists.
				stringMeasureList.add(0, lastDataItemInfo);
			}
			else {
				numericMeasureList.add(0, lastDataItemInfo);
			}
		}

		return lastDataItemInfo;
	}

	public String getLevelLabel(TupleInterface tuple, String uniqueLevelName) throws OLAPException {
		String label = null;
		for (int i = 0; i < tuple.getTupleDepth(); i++) {
			TupleElementInterface element = tuple.getElement(i);
			if (element.getUniqueLevelName().equals(uniqueLevelName)) {
				label = element.getLabel();
				break;
			}
		}
		if (label == null)
			label = "";
		return label.trim();
	}

	private int getHierarchyCount() {
		// Every axis holding categories, including the slicer (-1), is counted.
		int count = 0;
		for (Iterator iter = categoryByAxisMap.keySet().iterator(); iter.hasNext();) {
			count += getHeirarchyNames(((Integer) iter.next()).intValue()).size();
		}
		return count;
	}

	public String getLevelLabel(String uniqueLevelName, int rowNumber) {
		String label = "";
		Object obj = uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (obj instanceof List) {

			// the label is a hierarchy of labels. Compute and return
			// the label.
			label = aggregateHierarchyLevelNames((OLAPDataTreeResponseNode) leafNodeArray[rowNumber], uniqueLevelName);
		}
		else {

			// the label is a simple string value, an optimization.
			DataItemInfo info = (DataItemInfo) obj;
			DataTreeGroupNode node = DataTreeUtil.findGroupAtLevel((OLAPDataTreeResponseNode) leafNodeArray[rowNumber], info
					.getCategoryLevel());
			if (node != null) {
				label = node.getFormattedValue();
			}
		}
		return label;
	}

	/**
	 * Assembles the labels of the given hierarchy's levels above the node. Returns the assembled label.
	 * 
	 * @return the comma separated level labels
	 */
	private String aggregateHierarchyLevelNames(OLAPDataTreeResponseNode node, String hierarchyName) {
		String label = node.getHierarchyValue(hierarchyName);
		if (label != null) {

			// if we've already calculated the hierarchy string value
			// just return it.
			return label;
		}
		else {

			// calculate the hierarchy value,
			DataTreeInfo treeInfo = (DataTreeInfo) this.masterTreeRoot.getValue();
			// aggregateNodeList and aggregateStringBuffer are shared instance scratch space. Calls
			// to this method must not overlap.
			this.aggregateNodeList.clear();

			// This walks from the leaf's parent up to, but not including, the root. Only ancestors
			// whose level belongs to the requested hierarchy are collected, nearest first.
			for (DataTreeGroupNode levelNode = (DataTreeGroupNode) node.getParent(); levelNode.getParent() != null; levelNode = (DataTreeGroupNode) levelNode
					.getParent()) {
				DataTreeGroupNode parent = levelNode;
				Variable variable = treeInfo.getGroupVariableAt(parent.getLevelIndex());
				DataItemInfo itemInfo = (DataItemInfo) uniqueNameToDataItemInfo.get(variable.getName());
				if (itemInfo.getHierarchyName().equals(hierarchyName)) {

					// this node belongs to the hierarchy, collect it.
					this.aggregateNodeList.add(parent);
				}
			}

			// compute the aggregate string
			int n = this.aggregateNodeList.size();
			this.aggregateStringBuffer.setLength(0);
			// The collected nodes are read back to front so the labels run from the top of the
			// hierarchy down. For example, year, quarter and month nodes give "2004, Q1, Jan".
			for (int i = (n - 1); i >= 0; i--) {
				DataTreeGroupNode aggregateNode = (DataTreeGroupNode) this.aggregateNodeList.get(i);
				if (aggregateStringBuffer.length() > 0) {
					aggregateStringBuffer.append(", ");
				}
				aggregateStringBuffer.append(aggregateNode.getFormattedValue());
			}
			String string = aggregateStringBuffer.toString();

			// cache the string value in node to speed up the next call
			node.setHierarchyValue(string, hierarchyName);

			// return the string
			return string;
		}
	}

	private TupleElementInterface findMeasureElement(TupleInterface[] tuples) throws OLAPException {
		TupleInterface measureTuple = null;
		TupleElementInterface measureElement = null;

		// look through the tuples, return the first measure element that is
		// found.
		for (int i = 0; i < tuples.length; i++) {
			measureTuple = tuples[i];
			TupleElementInterface[] tupleElements = measureTuple.getElements(0, -1);

			// for every tuple element that is also a measure
			for (int j = 0; j < tupleElements.length; j++) {

				// is this tuple element a measure?
				measureElement = tupleElements[j];
				if (isMeasure(measureElement))
					return measureElement;
			}
		}

		return null;
	}

	// ////////////////////
	// PUBLIC
	// ////////////////////

	public double getNumericValue(int measureIndex, int rowNumber) throws MissingValueException {
		OLAPDataTreeResponseNode childNode = (OLAPDataTreeResponseNode) leafNodeArray[rowNumber];
		return childNode.getDoubleValue(measureIndex);
	}

	public String getStringValue(int measureIndex, int rowNumber) throws MissingValueException {
		OLAPDataTreeResponseNode childNode = (OLAPDataTreeResponseNode) leafNodeArray[rowNumber];
		return childNode.getStringValue(measureIndex);
	}

	// ////////////////////
	// PRIVATE
	// ////////////////////

	/**
	 * Returns true if the given tuple element is a measure.
	 */
	private boolean isMeasure(TupleElementInterface tupleElement) throws OLAPException {
		return tupleElement.getType() == TupleElementType.MEASURE;
	}

	/**
	 * Returns the number of the axis on which measure live.
	 */
	private int calculateAxisNumberWhereMeasuresLive() throws OLAPException {
		// This returns the first axis in cache order that has a measure level, and it may be -1
		// for the slicer. A query with no measures throws.
		for (int i = 0; i < this.axisCache.length; i++) {
			AxisInterface axis = this.axisCache[i];
			String[] levelNames = axis.getUniqueLevelNames();
			for (int j = 0; j < levelNames.length; j++) {
				if (isMeasureLevel(axis, levelNames[j]))
					return axis.getAxisNumber();
			}

		}

		// should not happen if query is built correctly
		throw new RuntimeException("Can't find measures.");
	}

	/**
	 * Returns true if the given uniqueLevelName is a measure level on the given axis.
	 */
	private boolean isMeasureLevel(AxisInterface axis, String uniqueLevelName) throws OLAPException {
		TupleElementInterface[] elements;
		TupleElementInterface element;
		boolean isMeasure = false;

		int axisCacheIndex = getAxisCacheIndex(axis);

		// look at the first tuple element of this level and determine if isMeasure.
		for (int i = 0; i < this.tupleElementCache[axisCacheIndex].length; i++) {
			elements = this.tupleElementCache[axisCacheIndex][i];
			for (int j = 0; j < elements.length; j++) {
				element = elements[j];
				// The first element found on this level decides. The result is false if no cached
				// element has this level name.
				if (element.getUniqueLevelName().equals(uniqueLevelName)) {
					return isMeasure(element);
				}
			}
		}

		return isMeasure;
	}

	public int getMaxTupleDepth(AxisInterface axis) throws OLAPException {
		return OLAPUtil.getMaximumTupleDepth(axis.getTuples(0, -1));
	}

	/**
	 * Cache ensures repeated calls to getTuples are not made. Remove cache to save space once the tree is built.
	 */
	public int getMinTupleDepth(AxisInterface axis) throws OLAPException {
		// Integer.MAX_VALUE is returned when the axis has no tuples.
		int minTupleDepth = Integer.MAX_VALUE;
		TupleInterface[] tuples = getTuples(axis);
		for (int i = 0; i < tuples.length; i++) {
			if (tuples[i].getTupleDepth() < minTupleDepth)
				minTupleDepth = tuples[i].getTupleDepth();
		}
		return minTupleDepth;
	}

	private int getAxisCacheIndex(AxisInterface axis) throws OLAPException {
		for (int i = 0; i < this.axisCache.length; i++) {
			if (axis.getAxisNumber() == this.axisCache[i].getAxisNumber())
				return i;
		}

		// should not happen if query created properly.
		throw new RuntimeException("Can't find axis.");
	}

	/**
	 * Cache ensures repeated calls to getTuples are not made. Remove cache to save space once the tree is built.
	 */
	private TupleInterface[] getTuples(AxisInterface axis) throws OLAPException {
		int axisCacheIndex = getAxisCacheIndex(axis);
		return this.tupleCache[axisCacheIndex];
	}

	private TupleElementInterface[][] getTupleElements(AxisInterface axis) throws OLAPException {
		int axisCacheIndex = getAxisCacheIndex(axis);
		return this.tupleElementCache[axisCacheIndex];
	}

	private String[] getLevelNames(AxisInterface axis) throws OLAPException {

		// fall back to the axis headers when the axis has no usable unique level names
		String[] levelNames = axis.getUniqueLevelNames();
		// The unique level names are used only if they are non-empty, one per dimension, and the
		// first is non-blank. Otherwise the axis headers are used.
		if (levelNames.length > 0 && levelNames.length == axis.getDimensionNames().length && levelNames[0] != null
				&& levelNames[0].length() != 0)
			;
		else {
			levelNames = axis.getAxisHeaders();
		}
		return levelNames;
	}

	// ////////////////////
	// Master Tree Routines
	// ////////////////////

	public DataTreeGroupNode getTree() {
		return DataTreeUtil.copyTree(this.leafNodeArray);
	}

	public DataTreeGroupNode createSubTree(List uniqueLevelNames) {
		List keys = new ArrayList();
		// uniqueLevelNames must not be null, because the null is passed through and then sized.
		// Hierarchy names expand to all of their levels.
		List expandedHierarchies = expandHierarchies(uniqueLevelNames);

		// build the sub tree
		DataTreeGroupNode subTree = new DataTreeGroupNode();
		DataTreeInfo treeInfo = (DataTreeInfo) this.masterTreeRoot.getValue();
		for (int i = 0; i < this.leafNodeArray.length; i++) {
			OLAPDataTreeResponseNode leaf = (OLAPDataTreeResponseNode) this.leafNodeArray[i];
			makePath(expandedHierarchies, leaf, treeInfo, keys);
			DataTreeUtil.addGroupPath(subTree, keys, true);
		}

		// need to manage the level to level mapping
		List infoList = new ArrayList();
		// Entry m holds the subtree level index of master level m, or -1 when that level is not
		// part of the subtree.
		int[] levelToLevel = new int[treeInfo.getGroupVariableCount()];
		clearLevelToLevel(levelToLevel);
		for (int i = 0; i < expandedHierarchies.size(); i++) {
			DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(expandedHierarchies.get(i));
			// Every expanded name must be a master category level. A name with no master group
			// variable yields index -1 and fails here.
			levelToLevel[getMasterLevelIndex(info.getName())] = i;
			infoList.add(info);
		}

		// set up the new info and fix the level indices
		DataTreeInfo newInfo = newDataTreeInfo(infoList, null);
		subTree.setValue(newInfo);
		convertLevelIndices(subTree, levelToLevel);

		return subTree;
	}

	/**
	 * Builds the row and column trees.
	 * 
	 * @param rowUniqueLevelNames
	 *            the levels to use for the row tree.
	 * @param columnUniqueLevelNames
	 *            the levels to use for the column tree.
	 * @return a two-element array containing a row tree and a column tree.
	 */
	public DataTreeGroupNode[] createRowColumnTrees(List rowUniqueLevelNames, List columnUniqueLevelNames) throws OLAPException {
		DataTreeGroupNode[] trees = new DataTreeGroupNode[2];

		// do the rows
		trees[0] = createSubTree(rowUniqueLevelNames);

		// do the columns
		trees[1] = createSubTree(columnUniqueLevelNames);

		return trees;
	}

	private void makePath(List hierarchyColumnNames, OLAPDataTreeResponseNode leaf, DataTreeInfo treeInfo, List keys) {
		keys.clear();
		for (int i = 0; i < hierarchyColumnNames.size(); i++) {
			String targetColumnName = (String) hierarchyColumnNames.get(i);
			DataTreeGroupNode levelNode = (DataTreeGroupNode) leaf.getParent();
			while (levelNode != null && levelNode.getParent() != null) {
				// Keys follow the requested column order. A level that appears more than once up
				// the path contributes each matching ancestor, nearest first.
				String columnName = treeInfo.getGroupVariableAt(levelNode.getLevelIndex()).getColumnName();
				if (targetColumnName.equals(columnName))
					keys.add(levelNode);

				levelNode = (DataTreeGroupNode) levelNode.getParent();
			}
		}
	}

	private List expandHierarchies(List uniqueLevelNames) {
		List expandedHierarchies = uniqueLevelNames;
		if (uniqueLevelNames != null) {

			// build expandedHierarchies
			expandedHierarchies = new ArrayList();
			for (int i = 0; i < uniqueLevelNames.size(); i++) {
				String uniqueLevelName = (String) uniqueLevelNames.get(i);
				Object obj = uniqueNameToDataItemInfo.get(uniqueLevelName);
				if (obj instanceof List) {
					List elementsToExpand = getLevelNamesForHeirarchy(uniqueLevelName);
					expandedHierarchies.addAll(elementsToExpand);
				}
				else {
					expandedHierarchies.add(uniqueLevelName);
				}
			}
		}

		return expandedHierarchies;
	}

	private void clearLevelToLevel(int[] levelToLevel) {
		for (int i = 0; i < levelToLevel.length; i++) {
			levelToLevel[i] = -1;
		}
	}

	private int getMasterLevelIndex(String uniqueLevelName) {
		int index = -1;
		DataTreeInfo masterTreeInfo = (DataTreeInfo) masterTreeRoot.getValue();
		for (int j = 0; j < masterTreeInfo.getGroupVariableCount(); j++) {
			Variable var = masterTreeInfo.getGroupVariableAt(j);
			if (uniqueLevelName.equals(var.getColumnName())) {
				index = j;
				break;
			}
		}
		return index;
	}

	private void convertLevelIndices(DataTreeGroupNode tree, int[] levelToLevel) {
		DataTreeGroupNode node;
		for (Enumeration e = tree.depthFirstEnumeration(); e.hasMoreElements();) {
			node = (DataTreeGroupNode) e.nextElement();
			if (node.getParent() != null) {
				// The root is skipped because it carries no level index.
				node.setLevelIndex(levelToLevel[node.getLevelIndex()]);
			}
		}
	}

	private DataTreeInfo newDataTreeInfo(List levelNames, List measureNames) {
		List groupVariables = new ArrayList();
		List measureVariables = new ArrayList();
		DataItemInfo info;
		int n, i;
		boolean isStringClass;

		// level array
		if (levelNames != null) {
			n = levelNames.size();
			for (i = 0; i < n; i++) {
				Variable groupVariable = newLevelVariable(((DataItemInfo) levelNames.get(i)).uniqueLevelName);
				groupVariables.add(groupVariable);
			}
		}

		// measure array
		if (measureNames != null) {
			n = measureNames.size();
			for (i = 0; i < n; i++) {
				info = (DataItemInfo) measureNames.get(i);
				isStringClass = info.getMeasureType() == String.class;
				if (isStringClass) {
					measureVariables.add(newStringMeasureVariable(info.uniqueLevelName));
				}
				else {
					measureVariables.add(newMeasureVariable(info.uniqueLevelName));
				}
			}
		}

		return new DataTreeInfo(groupVariables, measureVariables);

	}

	private void freeData() {

		// no longer need the cache
		this.tupleElementCache = null;
		this.tupleCache = null;
		this.axisCache = null;
	}

	private void cacheData() throws OLAPException {

		// The long cell count is narrowed to int.
		this.cellCount = (int) this.resultSet.getCellCount();

		// get the axes for the result set
		AxisInterface[] axes = this.resultSetMetadata.getAxes(0, -1);

		// cache keeps us from doing multiple getXXX calls
		this.axisCache = axes;
		this.tupleElementCache = new TupleElementInterface[axes.length][][];
		this.tupleCache = new TupleInterface[axes.length][];
		for (int i = 0; i < this.axisCache.length; i++) {
			AxisInterface axis = axisCache[i];
			int axisNumber = axis.getAxisNumber();

			// cache tuple objects for later
			this.tupleCache[i] = axis.getTuples(0, -1);

			int tupleCount = this.tupleCache[i].length;
			this.tupleElementCache[i] = new TupleElementInterface[tupleCount][];

			// build cache data in synch with unique name tables
			for (int j = 0; j < tupleCount; j++) {

				// tuple
				TupleInterface tuple = this.tupleCache[i][j];

				// cache the tuple elements for later. We fetch a lot of data
				// out of the
				// tuple elements so we go ahead and cache them now.
				this.tupleElementCache[i][j] = tuple.getElements(0, -1);

			}
		}

	}

	private void buildMasterTree() throws OLAPException {

		List nodeList = new ArrayList();

		// build up the master list of catgory levels.
		this.masterTreeRoot = new DataTreeGroupNode();

		// the page, column, row axes have unique level info, no need
		// to track that we've seen the level each time we call
		// addGroupPath
		createUniqueNameToDataItemInfo(this.axisCache, this.tupleElementCache);

		// build the master tree
		int[] tupleCoordinates;
		// Response nodes and cell arrays are sized by the numeric measure count only.
		int numericMeasureCount = getMeasureNames().size();

		for (int i = 0; i < this.cellCount; i++) {

			nodeList.clear();
			int measureIndex = -1;

			// get the tuple coordinates
			tupleCoordinates = OLAPUtil.calculateTupleCoordinates(this.resultSetMetadata, i);

			// single axis case (slicer)
			if (this.axisCache.length == 1) {
				// With only the slicer axis, every cell maps to the same single combined category
				// node and to measure index 0.
				AxisInterface slicerAxis = this.axisCache[0];
				String[] names = getSlicersNameLabel(slicerAxis);
				TupleElementInterface measureElement = getSlicersMeasure(slicerAxis);
				DataItemInfo itemInfo = (DataItemInfo) uniqueNameToDataItemInfo.get(names[0]);
				nodeList.add(new DataTreeGroupNode(itemInfo.getCategoryLevel(), measureElement, 0, names[1], measureElement
						.getName(), measureElement.getSpan(), measureElement.getSpanDepth()));
				measureIndex = 0;
			}

			// every other case.
			else {

				// for every axis other than the slicer axis
				for (int j = 0; j < tupleCoordinates.length; j++) {

					// skip the slicer axis
					if (this.axisCache[j].getAxisNumber() == -1)
						continue;

					// for every tuple element
					TupleElementInterface[] elements = this.tupleElementCache[j][tupleCoordinates[j]];
					for (int k = 0; k < elements.length; k++) {
						TupleElementInterface te = elements[k];
						if (isMeasure(te)) {
							// remember the info for later
							String measureName = te.getName();
							DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(measureName);
							measureIndex = info.getMeasureIndex();

							// don't store measure info in the tree, instead put
							// it at the leaf. See below.
							continue;
						}
						else {

							TupleElementInterface lastTupleElement = te;
							String label = "";
							// A total or subtotal with a blank label reuses the label of the
							// previous node in this path. If it is the first node, the label stays
							// "".
							if (this.isTotalTupleElement(te)) {

								// use last level label instead
								if (nodeList.size() > 0) {
									label = ((DataTreeGroupNode) nodeList.get(nodeList.size() - 1)).getFormattedValue() ;
									}
							}
							else label = te.getLabel().trim();

							// build a new group node for this category level.
							DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(te.getUniqueLevelName());
							
							// no info under the unique level name; look the level up by its position on the axis.
							if (info == null) {
								// This falls back to the level name at the element's position on
								// its own axis. If neither lookup is registered, info is null and
								// the next line throws NullPointerException.
								info = findDataItemByPosition(te);
							}
							DataTreeGroupNode newNode = new DataTreeGroupNode(info.getCategoryLevel(), lastTupleElement, -1, label, te.getName(), te.getSpan(), te.getSpanDepth());

							newNode.clearValueIndices();
							nodeList.add(newNode);
						}
					}				
				}
			}

			// add the node list to the tree
			DataTreeGroupNode groupNode = DataTreeUtil.addGroupPath(this.masterTreeRoot, nodeList, false);

			// the measure index may not have been set above if the
			// measures are not on an axis; take the measure from the slicer.
			if (measureIndex == -1) {
				// The measure lives on the slicer, so every cell uses the slicer's first measure
				// found by findMeasureElement.
				AxisInterface tempSlicer = this.resultSetMetadata.getAxes(-1, 1)[0];
				String measureName = findMeasureElement(tempSlicer.getTuples(0, -1)).getName();
				DataItemInfo info = ((DataItemInfo) uniqueNameToDataItemInfo.get(measureName));
				measureIndex = info.getMeasureIndex();
			}

			// at the bottom of the nodeList we have a response node.
			// if we already have one, we can just set the measure into
			// it. Otherwise, we need to create a new response node.
			OLAPDataTreeResponseNode childNode = (OLAPDataTreeResponseNode) groupNode.findResponseNodeChild();

			// This sizes each new leaf's per-hierarchy label cache. It counts hierarchies on
			// every axis holding categories, including the slicer (-1).
			int hiearchyCount = getHierarchyCount();
			if (childNode == null) {

				// no existing child to store a measure value, we need
				// to add one as a child of the last group node.

				childNode = new OLAPDataTreeResponseNode(this, numericMeasureCount, hiearchyCount);
				groupNode.add(childNode);

				// one cell index per measure, -1 until assigned
				long[] coordAssignments = new long[numericMeasureCount];
				for (int k = 0; k < numericMeasureCount; k++) {
					coordAssignments[k] = -1;
				}

				// for reverse lookup. an array of cell indices.
				childNode.setUserObject(coordAssignments);
			}

			// this code executes whether the child already exists or not. Set
			// the value.
			Object[] cell = this.resultSet.getCells(i, i);

			// there is one cell, place it by its measure index.
			childNode.setValue(cell[0], measureIndex);

			// make a reverse lookup entry in the user object
			// since we already set it as an array above, don;t have to
			// check that it is an array now. Assume it is.
			long[] coordAssignments = (long[]) childNode.getUserObject();
			// This is the reverse lookup from a leaf and measure index to a result-set cell. An
			// entry stays -1 when no cell supplied that measure for this leaf, and getCellIndex
			// then returns -1.
			coordAssignments[measureIndex] = i;
		}

		this.leafNodeArray = DataTreeUtil.createLeafNodeArray(this.masterTreeRoot);

		// set up the data
		List allMeasureNames = new ArrayList();
		allMeasureNames.addAll(this.numericMeasureList);
		allMeasureNames.addAll(this.stringMeasureList);
		// The group variables are created in categoryList order. Group variable i therefore
		// matches category level i used by the tree nodes.
		DataTreeInfo info = newDataTreeInfo(this.categoryList, allMeasureNames);
		for (int j = 0; j < this.leafNodeArray.length; j++) {
			OLAPDataTreeResponseNode leafNode = (OLAPDataTreeResponseNode) this.leafNodeArray[j];
			// The loop runs until the parent is null, so the root also receives every leaf index.
			// Each group node's value indices list the leaves beneath it.
			for (DataTreeGroupNode groupNode = (DataTreeGroupNode) leafNode.getParent(); groupNode != null; groupNode = (DataTreeGroupNode) groupNode
					.getParent()) {
				groupNode.addValueIndex(j);
			}
		}

		// set the value info into the root node
		this.masterTreeRoot.setValue(info);
	}

	private boolean isTotalTupleElement(TupleElementInterface te) throws OLAPException {
		boolean result = false;
		if (te.getType() == TupleElementType.SUBTOTAL || te.getType() == TupleElementType.TOTAL) {
			if ("".equals(te.getLabel().trim())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Finds the level info of a tuple element by the position of its level on the axis.
	 * 
	 * @param tupleElementWithoutUniqueLabel
	 * @return the level info, or null if none is found
	 * @throws OLAPException
	 */
	private DataItemInfo findDataItemByPosition(TupleElementInterface tupleElementWithoutUniqueLabel) throws OLAPException {

		int levelIndex = getAxisLevelIndex(tupleElementWithoutUniqueLabel);
		TupleInterface tuple = tupleElementWithoutUniqueLabel.getTuple();
		String[] hiearachyUniqueNames = tuple.getAxis().getUniqueLevelNames();

		return (DataItemInfo) uniqueNameToDataItemInfo.get(hiearachyUniqueNames[levelIndex]);
	}

	private String[] getSlicersNameLabel(AxisInterface slicerAxis) throws OLAPException {
		StringBuffer uniqueLevelName = new StringBuffer();
		StringBuffer label = new StringBuffer();
		String[] uniqueLevelNames = getLevelNames(slicerAxis);
		String[] axisHeaders = slicerAxis.getAxisHeaders();

		// Non-measure level names and labels are joined with "," in axis order. For example,
		// levels L1 and L2 give "L1,L2".
		for (int j = 0; j < uniqueLevelNames.length; j++) {
			// skip measures
			boolean isMeasure = isMeasureLevel(slicerAxis, uniqueLevelNames[j]);
			if (isMeasure)
				continue;
			if (uniqueLevelName.length() != 0) {
				uniqueLevelName.append(",");
				label.append(",");
			}
			uniqueLevelName.append(uniqueLevelNames[j]);
			label.append(axisHeaders[j].trim());
		}
		return new String[] { uniqueLevelName.toString(), label.toString() };
	}

	/**
	 * Gets the measure elements from the slicer axis
	 * 
	 * @param slicerAxis
	 * @return measure tuple elements
	 * @throws OLAPException
	 */
	private TupleElementInterface getSlicersMeasure(AxisInterface slicerAxis) throws OLAPException {
		TupleElementInterface tupleElement = null;
		TupleInterface[] tuples = slicerAxis.getTuples(0, -1);
		// for every tuple
		for (int k = 0; k < tuples.length; k++) {
			// for every tuple element
			TupleElementInterface[] elements = tuples[k].getElements(0, -1);
			for (int m = 0; m < elements.length; m++) {
				TupleElementInterface element = elements[m];
				if (isMeasure(element)) {
					tupleElement = element;				
					// This break leaves only the inner loop. The result is the first measure of
					// the last tuple that contains one, or null if none does.
					break;
				}
			}
		}
		return tupleElement;
	}

	public int getMeasureIndex(String uniqueLevelName) {
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info == null) {
			throw new IllegalArgumentException("Measure not found: " + uniqueLevelName);
		}
		return info.getMeasureIndex();
	}

	/**
	 * Returns a copy of the map from formatted labels to tuple elements for the given category level.
	 */
	public Map getLabelToTupleElementMap(String uniqueLevelName) {
		DataItemInfo info = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
		if (info.isMeasure()) {
			throw new IllegalArgumentException("Tuple element maps do not exist for measures.");
		}
		if (info.getLabelToTupleElement() == null) {
			computeLabelToTupleElementTable(info);
		}
		Map labelToTupleElement = new HashMap();
		// A copy is returned so callers cannot alter the cached table.
		labelToTupleElement.putAll(info.getLabelToTupleElement());
		return labelToTupleElement;
	}

	private void computeLabelToTupleElementTable(DataItemInfo info) {
		if (info.isMeasure()) {
			throw new IllegalStateException("Illegal operation on a measure.");
		}
		Map labelToTupleElement = new HashMap();
		for (int i = 0; i < this.leafNodeArray.length; i++) {
			DataTreeGroupNode node = DataTreeUtil.findGroupAtLevel((OLAPDataTreeResponseNode) this.leafNodeArray[i], info
					.getCategoryLevel());
			if (node != null) {
				// When labels repeat across leaves, the last leaf's tuple element wins.
				labelToTupleElement.put(node.getFormattedValue(), node.getValue());
			}
		}
		info.setLabelToTupleElement(labelToTupleElement);
	}

	/**
	 * Returns true unless both nodes hold tuple elements that differ in level, span or span depth.
	 */
	public static boolean nodeTupleElementsMatch(DataTreeGroupNode node, DataTreeGroupNode otherNode) {
		boolean result = true;
		Object value = node.getValue();
		Object otherValue = otherNode.getValue();
		// The result stays true unless both values are tuple elements. A metadata failure also
		// leaves it true.
		if (value instanceof TupleElementInterface && otherValue instanceof TupleElementInterface) {
			TupleElementInterface element = (TupleElementInterface) value;
			TupleElementInterface otherElement = (TupleElementInterface) otherValue;
			try {
				result = element.getUniqueLevelName().equals(otherElement.getUniqueLevelName())
						&& element.getSpan() == otherElement.getSpan()
						&& element.getSpanDepth() == otherElement.getSpanDepth();
			}
			catch (OLAPException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Shows a copy of the given tree in a frame, for debugging.
	 */
	public static void showTree(String title, DataTreeGroupNode tree) {
		DataTreeGroupNode copy = DataTreeUtil.copyTree(DataTreeUtil.createLeafNodeArray(tree));
		try {
			// The labels replace user objects, which on response nodes hold the cell reverse
			// lookup. That is why this works on a copy and never on the given tree.
			putLabelsInUserObjects(copy);
			JFrame frame = new JFrame(title);
			frame.getContentPane().setLayout(new BorderLayout());
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			JTree jTree = new JTree(copy);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(jTree);
			frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
			frame.pack();
			frame.setVisible(true);
		}
		catch (OLAPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the user objects of the tree's group nodes with descriptive strings.
	 */
	private static void putLabelsInUserObjects(DataTreeGroupNode root) throws OLAPException {
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			Object obj = e.nextElement();
			if (!(obj instanceof DataTreeGroupNode))
				continue;
			DataTreeGroupNode node = (DataTreeGroupNode) obj;
			if (node == root) {

				// describe the group variables at the root
				if (root.getValue() instanceof DataTreeInfo) {
					DataTreeInfo treeInfo = (DataTreeInfo) root.getValue();
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < treeInfo.getGroupVariableCount(); i++) {
						Variable variable = treeInfo.getGroupVariableAt(i);
						buffer.append("(");
						buffer.append("name=" + variable.getName());
						buffer.append(", label=" + variable.getLabel());
						if (variable instanceof OLAPLevelVariable) {
							OLAPLevelVariable levelVariable = (OLAPLevelVariable) variable;
							buffer.append(", hierarchyName=" + levelVariable.getHierachyName());
							buffer.append(", hierarchyLabel=" + levelVariable.getHierachyLabel());
						}
						buffer.append(")");
						if (i < treeInfo.getGroupVariableCount() - 1) {
							buffer.append(", ");
						}
					}
					root.setUserObject(buffer.toString());
				}
			}
			else if (node.getValue() instanceof TupleElementInterface) {
				TupleElementInterface element = (TupleElementInterface) node.getValue();
				StringBuffer buffer = new StringBuffer();
				buffer.append(element.getLabel());
				Iterator valueIndices = node.getValueIndexIterator();
				if (valueIndices.hasNext()) {
					buffer.append(", valueIndices=");
					while (valueIndices.hasNext()) {
						buffer.append(valueIndices.next());
						if (valueIndices.hasNext()) {
							buffer.append(",");
						}
					}
				}
				node.setUserObject(buffer.toString());
			}
		}
	}

	/**
	 * Returns the index of the tuple element's level among the levels of its axis.
	 */
	private static int getAxisLevelIndex(TupleElementInterface element) throws OLAPException {
		TupleInterface tuple = element.getTuple();
		int elementIndex = element.getTupleElementIndex();
		// The level position is the spans of all earlier elements in the tuple plus this element's
		// span depth minus one. For example, earlier spans 2 and 1 with span depth 2 give 2 + 1 +
		// 1 = 4.
		int levelIndex = element.getSpanDepth() - 1;
		for (int i = 0; i < elementIndex; i++) {
			levelIndex += tuple.getElement(i).getSpan();
		}
		return levelIndex;
	}

	// ////////////////////
	// InternaL CLASSES
	// ////////////////////

	/**
	 * Private inner class holding meta-data about a level or measure.
	 */
	private class DataItemInfo {
		private AxisInterface axis;

		private String uniqueLevelName;

		private String label;

		private String formatName;

		private SASFormat format;

		private TupleElementInterface tupleElement;

		private Class measureType = Double.class;

		private int categoryLevel = -1;

		private int perAxisCategoryLevel = -1;

		private int measureIndex = -1; // only used when it's a measure

		private Map labelToTupleElement = null;

		private String dimensionName;

		private String hierarchyName;

		private String hierarchyLabel;

		private String resultSetId;
		
		private int dimensionType = 4;

		public DataItemInfo(AxisInterface axis, String uniqueLevelName, String label, TupleElementInterface tupleElement) {
			this.axis = axis;
			this.uniqueLevelName = uniqueLevelName;
			this.label = label;
			this.tupleElement = tupleElement;			
			// These calls run in order because findDimensionType filters on dimensionName, which
			// findDimensionAndHierachyNames sets. Both read tupleElementCache, so a DataItemInfo
			// can only be built while the caches are alive.
			this.formatName = findFormat(tupleElement);
			findDimensionAndHierachyNames();
			this.dimensionType = findDimensionType();
						
		}

		/**
		 * Returns the measure class.
		 */
		public Class getMeasureType() {
			return this.measureType;
		}

		/**
		 * Returns the hierarchy name for this level.
		 */
		public String getHierarchyName() {
			return this.hierarchyName;
		}

		/**
		 * Returns the displayable name of this hierarchy.
		 */
		public String getHierarchyLabel() {
			return hierarchyLabel;

		}

		/**
		 * Returns this true if this level is from the same hierarchy as the given level.
		 */
		public boolean isFromSameHierarchy(DataItemInfo anotherInfo) {
			boolean result = false;
			String myHierarchy = this.getHierarchyName();
			String hisHierarchy = anotherInfo.getHierarchyName();
			if (myHierarchy != null && hisHierarchy != null) {
				if (myHierarchy.equals(hisHierarchy))
					result = true;
			}
			return result;
		}

		public void setLabelToTupleElement(Map labelToTupleElementMap) {
			this.labelToTupleElement = labelToTupleElementMap;
		}

		public Map getLabelToTupleElement() {
			return this.labelToTupleElement;
		}

		public boolean isMeasure() {
			return this.measureIndex >= 0;
		}

		public boolean isTotal(String uniqueLevelName) {
			return uniqueLevelName.indexOf("[Total]") >= 0;
		}

		public String getFormatName() {
			return formatName;
		}

		public Format getFormat() {
			if (this.format == null && this.formatName != null) {
				try {
					SASFormat f = SASFormat.getInstance(this.formatName);
					// Only non-character SAS formats are kept. A null result or a lookup failure
					// leaves format null, so the lookup is retried on each call.
					if (f != null && !f.isCharacterFormat()) {
						this.format = f;
					}
				}
				catch (RuntimeException e) {
					// ignore
				}
			}
			return this.format;
		}

		public String getLabel() {
			return label;
		}

		public String getName() {
			return uniqueLevelName;
		}

		public int getAxisNumber() {
			int axisNumber = 0;
			try {
				// If the axis lookup fails, 0 is returned.
				axisNumber = axis.getAxisNumber();
			}
			catch (OLAPException e) {
				e.printStackTrace();
			}
			return axisNumber;
		}

		public TupleElementInterface getTupleElement() {
			return tupleElement;
		}

		public List getMemberProperties() {
			return null;
		}

		public String getResultSetId() {
			if (this.resultSetId == null) {
				this.resultSetId = findResultSetId();
			}
			return this.resultSetId;
		}

		private void findDimensionAndHierachyNames() {
			try {
				int axisCacheIndex = getAxisCacheIndex(axis);								
				for (int i = 0; i < tupleElementCache[axisCacheIndex].length; i++) {
					TupleElementInterface[] elements = tupleElementCache[axisCacheIndex][i];
					for (int j = 0; j < elements.length; j++) {
						TupleElementInterface element = elements[j];
						if (element.getUniqueLevelName().equals(uniqueLevelName)) {
							int axisLevelIndex = getAxisLevelIndex(element);
							this.dimensionName = this.axis.getDimensionNames()[axisLevelIndex];
							this.hierarchyName = this.axis.getHierarchyNames()[axisLevelIndex];	
							
							// the dimension name serves as the hierarchy label.
							this.hierarchyLabel = this.dimensionName;
							return;
						}
					}
				}
				
				
			}
			catch (OLAPException e) {
				e.printStackTrace();
			}
			
		}

		/**
		 * Compute whether this level is time, measure or something else.
		 */
		private int findDimensionType() {
			int result = 4;
			try {
				// The result set must implement OLAPDataSetInterface. A failed cast is not caught
				// here.
				OLAPDataSetInterface ds = (OLAPDataSetInterface) resultSet;				
				// A measure gets 2 without a metadata lookup. The value stays 4 when no dimension
				// matches or the lookup fails.
				if (this.tupleElement != null && this.tupleElement.getType() == TupleElementType.MEASURE)
					result = 2;
				else {
					// look up the dimension type in the database metadata
					Filter f = new Filter();
					f.setDimensionName(this.dimensionName);
					f.setCubeName(((OLAPDataSetInterface) resultSet).getCubeName());
					DimensionInterface[] dims = ds.getDatabaseMetadata().getDimensions(f);
					if (dims.length > 0) {
						DimensionInterface dim = dims[0];
						result = dim.getType();
					}
					
				}
			}
			catch (OLAPException e) {
				e.printStackTrace();
			}
			return result;
		}

		public void setTupleElement(TupleElementInterface element) {
			this.tupleElement = element;
		}

		private String findResultSetId() {
			String resultSetId = null;
			try {
				// Only entries holding a tuple element can resolve an id. Categories are built
				// with a null element, so they always yield null.
				if (this.tupleElement != null && resultSet instanceof BusinessQueryToOLAPDataSetAdapter) {
					BusinessQueryToOLAPDataSetAdapter adapter = (BusinessQueryToOLAPDataSetAdapter) resultSet;
					DataItem dataItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(adapter
							.getBusinessQuery(), null, this.tupleElement, 1);
					if (dataItem != null) {
						resultSetId = dataItem.getResultSetID();
					}
				}
			}
			catch (OLAPException e) {
				e.printStackTrace();
			}
			return resultSetId;
		}

		public int getCategoryLevel() {
			return categoryLevel;
		}

		public void setCategoryLevel(int i) {
			this.categoryLevel = i;
		}

		public void setPerAxisCategoryLevel(int i) {
			this.perAxisCategoryLevel = i;
		}

		public int getPerAxisCategoryLevel() {
			return this.perAxisCategoryLevel;
		}

		public int getMeasureIndex() {
			return this.measureIndex;
		}

		public void setMeasureIndex(int i) {
			this.measureIndex = i;
		}

		public int getDimensionType()
		{
			return this.dimensionType;
		}

		private String findFormat(TupleElementInterface tupleElement) {
			String format = null;
			if (tupleElement != null) {
				if (resultSet instanceof BusinessQueryToOLAPDataSetAdapter) {
					BusinessQueryToOLAPDataSetAdapter adapter = (BusinessQueryToOLAPDataSetAdapter) resultSet;
					try {
						format = BusinessQueryToOLAPDataSetAdapter.getFormat(adapter.getBusinessQuery(), tupleElement);
					}
					catch (OLAPException e) {
						e.printStackTrace();
					}
				}
			}
			return format;
		}
	}

	/**
	 * Private inner class used as node in master tree.
	 */
	private static class OLAPDataTreeResponseNode extends DataTreeResponseNode {

		// reference to outer class
		private final OLAPVariableFactory outer;

		// each node holds an array of string values so that if a
		// hierarchy of level labels is specified, we do not have to
		// dereference up the tree to get the labels. This array is
		// up to the size of the number of unique hierarchies that exist in the
		// tree. Some elements may be null, some may be set if
		// getHierarchyValue() has been computed.
		private String[] categoryValueByHierarchy;

		public OLAPDataTreeResponseNode(OLAPVariableFactory outer, int measureCount, int hierarchyCount) {
			super(measureCount);
			this.outer = outer;
			this.categoryValueByHierarchy = new String[hierarchyCount];
		}

		/**
		 * This constructor leaves the per-hierarchy cache unset until setHierarchyCount is called.
		 */
		public OLAPDataTreeResponseNode(OLAPVariableFactory outer, DataTreeResponseNode responseNode) {
			super(responseNode);
			this.outer = outer;
		}

		public void setHierarchyCount(int count) {
			this.categoryValueByHierarchy = new String[count];
		}

		public void setHierarchyValue(String value, String hierarchyName) {
			int index = getHierarchyIndex(hierarchyName);
			this.categoryValueByHierarchy[index] = value;

		}

		public String getHierarchyValue(String hierarchyName) {
			int index = getHierarchyIndex(hierarchyName);
			return this.categoryValueByHierarchy[index];
		}

		private int getHierarchyIndex(String hierarchyName) {
			// The index is assigned on first use from the shared outer map. All response nodes
			// therefore agree on a hierarchy's slot, in the order hierarchies are first queried.
			Object obj = this.outer.hierarchyNameToIndex.get(hierarchyName);
			if (obj == null) {
				obj = new Integer(this.outer.hierarchyNameToIndex.size());
				this.outer.hierarchyNameToIndex.put(hierarchyName, obj);
			}
			return ((Integer) obj).intValue();
		}
	}

}
