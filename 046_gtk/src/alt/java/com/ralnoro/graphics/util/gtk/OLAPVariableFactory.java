/*
 * Builds, from an OLAP result set, a tree of category labels over measure values, plus name-keyed
 * tables that the OLAP variable classes read through this factory. The constructor runs
 * buildMasterTree. It caches the tuple elements of the non-slicer axes and registers category
 * levels and measures as DataItemInfo entries in one shared map. It then files each cell under a
 * path of group nodes ending in a response node that holds a value slot per numeric measure and
 * the cell index behind it. The resulting leaf array fixes the leaf indices used by the value,
 * label and cell-index queries. Other public methods look up names, labels, formats and dimension
 * data, create variables connected back to this factory, and build subtrees that keep only chosen
 * levels in a chosen order. Apart from label tables and result set ids cached on first use, state
 * is written only during construction.
 */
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

import java.awt.BorderLayout;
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

/**
 * Builds Variables from an OLAP axis and value array.
 */
public class OLAPVariableFactory {
	
    /**
     * The result set given to the constructor. Cell values are read from it while the tree is
     * built, and DataItemInfo casts it to reach cube metadata and business query data.
     */
    private ResultSetInterface resultSet;

    /**
     * Metadata of resultSet, fetched once. It supplies the axes and turns a flat cell index into
     * one tuple position per axis.
     */
    private ResultSetMetadataInterface resultSetMetadata;

    /**
     * Axis number of the first axis found with a measure level, set by computeMeasureIndices. A
     * value of -1 means the measure comes from the slicer axis.
     */
    private int measureAxisNumber;

    /**
     * Every category DataItemInfo in registration order. A category's position here equals its
     * categoryLevel, which is also the level index of its nodes in the master tree.
     */
    private List categoryList = new ArrayList();

    /**
     * Measures not typed as String, in reverse order of discovery, because computeMeasureIndices
     * inserts at the front. For example, measures found as A, B, C are listed C, B, A while
     * keeping measure indices 0, 1, 2.
     */
    private List numericMeasureList = new ArrayList();
    
    /**
     * Measures whose type is String, filled the same way as numericMeasureList.
     */
    private List stringMeasureList = new ArrayList();
    
    /**
     * Maps an Integer axis number to the category infos on that axis, in per-axis level order. The
     * combined slicer category is filed under -1.
     */
    private Map categoryByAxisMap = new HashMap();

    /**
     * Shared lookup with two kinds of values. A DataItemInfo sits under each level or measure
     * unique name and its converted name. A List of DataItemInfo sits under each hierarchy name
     * and its converted name. Readers either test instanceof or cast to the one kind they accept.
     */
    private Map uniqueNameToDataItemInfo = new HashMap();

    /**
     * Number of cells in the result set, narrowed to int.
     */
    private int cellCount;

    /**
     * Smallest tuple depth of each runtime axis, by array position. The slot of an axis numbered
     * -1 stays 0.
     */
    private int[] minTupleDepthByAxisIndex;

    /**
     * Response nodes of the master tree in leaf order. A position here is the leaf (value) index
     * used by getCellIndex, getNumericValue, getLevelLabel and the value indices stored on group
     * nodes.
     */
    private DefaultMutableTreeNode[] leafNodeArray;
    
    /**
     * Root of the tree built in buildMasterTree. Its value is set last, to a DataTreeInfo whose
     * group variables follow categoryList.
     */
    private DataTreeGroupNode masterTreeRoot = null;

    /**
     * Constructor
     * 
     * @param resultSet
     * @throws OLAPException
     */
    public OLAPVariableFactory(ResultSetInterface resultSet)
            throws OLAPException {

        this.resultSet = resultSet;
        // Cached before buildMasterTree, which reads the metadata throughout.
        this.resultSetMetadata = resultSet.getResultSetMetadata();

        // All lookup tables and the tree are filled here, so every query method relies on this
        // call having completed.
        buildMasterTree();

    }
    
    public int getMeasureAxis() {
        // Returns -1 when the measure lives on the slicer axis.
        return measureAxisNumber;
    }

    /**
     * Returns a 2D array containing the tuple coordinate for each cell.
     * 
     * @return int[][]
     */
    public int[][] getPerCellTupleCoordinates() {

        // One coordinate array per cell, each holding that cell's tuple index on every axis.
        int[][] perCellCoordinateArray = new int[cellCount][];

        try {
            for (int i = 0; i < cellCount; i++) {
                perCellCoordinateArray[i] = OLAPUtil.calculateTupleCoordinates(
                        resultSetMetadata, i);
            }
        }
        catch (OLAPException oe) {
            // On failure the stack trace is printed and the array is returned with the rows from
            // the failing cell onward left null.
            oe.printStackTrace();
        }
        return perCellCoordinateArray;
    }

    /**
     * Returns the cell index (index into the resultvalue array) based on the
     * leaf index and the unique name of a measure.
     * 
     * @param measureIndexInput index of the leaf node
     * @param uniqueName
     * @return cellIndex
     */
    public int getCellIndex(int measureIndexInput, String uniqueName)  {
    	
		// Only a level or measure name works here. A hierarchy name maps to a List, which this
		// cast does not accept.
		DataItemInfo dataItemInfo = (DataItemInfo)
									uniqueNameToDataItemInfo.get(uniqueName);
		
		// Category infos have measureIndex -1, so they are rejected in the same way as unknown
		// names.
		if ( dataItemInfo != null && dataItemInfo.isMeasure()) {

            int measureIndex = dataItemInfo.getMeasureIndex();
            
            // The leaf's user object is the long array built in buildMasterTree, one slot per
            // measure. A slot holds the result-set cell index, or -1 if no cell gave that measure
            // a value at this leaf.
            long[] cellIndexArray = (long[]) 
            		((DataTreeResponseNode)leafNodeArray[measureIndexInput])
            		.getUserObject();
            
            // Narrowed back to int; the stored indices come from an int loop over cells.
            return (int) cellIndexArray[measureIndex];
        }
        else {
            throw new IllegalArgumentException("Measure not found: " + uniqueName);
        }
    }
    
    /**
     * Same lookup as above, but with the measure index given directly. leafIndex selects a leaf in
     * leafNodeArray.
     */
    public int getCellIndex(int measureIndex, int leafIndex) {
        
        long[] cellIndexArray = (long[]) 
        	((DataTreeResponseNode)leafNodeArray[leafIndex]).getUserObject();
        
        return (int) cellIndexArray[measureIndex];
    }

    public OLAPLevelVariable newLevelVariable(String uniqueLevelName) {
        // Creates the variable, then connects it to this factory by name, so the variable reads
        // its data through the methods here.
        OLAPLevelVariable levelVariable = new OLAPLevelVariable();
        levelVariable.connectFrom(this, uniqueLevelName);
        return levelVariable;
    }

    public OLAPMeasureVariable newMeasureVariable(String uniqueLevelName) {
        OLAPMeasureVariable measureVariable = new OLAPMeasureVariable();
        measureVariable.connectFrom(this, uniqueLevelName);
        return measureVariable;
    }
    
    public OLAPStringMeasureVariable newStringMeasureVariable(String uniqueLevelName) {
        OLAPStringMeasureVariable measureVariable = new OLAPStringMeasureVariable();
        measureVariable.connectFrom(this, uniqueLevelName);
        return measureVariable;
    }   
    
    public OLAPListSelectionVariable newListSelectionVariable(ListSelectionModel
            model, String uniqueLevelName) {
        // The list selection variable also receives the Swing selection model it is connected
        // with.
        OLAPListSelectionVariable lsv = new OLAPListSelectionVariable();
        lsv.connectFrom(this, model, uniqueLevelName);
        return lsv;
    }
    
    
    public List getMeasureNames() {
        // Only numeric measures are counted, so the size of this list is also the slot count of
        // each response node.
        return getNumericMeasureNames();
    }
    
    public List getNumericMeasureNames() {
        // Order follows numericMeasureList, which reverses discovery order, so a position here is
        // not the measure index.
        List measureNames = new ArrayList();
        for (int i = 0, size = numericMeasureList.size(); i < size; i++) {
            measureNames.add(((DataItemInfo) numericMeasureList.get(i)).getName());
        }
        return measureNames;
    }
    
    public List getStringMeasureNames() {
        // Order follows stringMeasureList, which also reverses discovery order.
        List measureNames = new ArrayList();
        for (int i = 0, size = stringMeasureList.size(); i < size; i++) {
            measureNames.add(((DataItemInfo) stringMeasureList.get(i)).getName());
        }
        return measureNames;
    }

    public List getLevelNames(int axisNumber) {
    	
    	// An unknown axis number gives an empty list rather than null. The slicer category can be
    	// read with axis number -1.
    	List levelList = (List)categoryByAxisMap.get(new Integer(axisNumber));
    	List levelNames = new ArrayList();
    	
    	if (levelList != null) {
    		int size = levelList.size();
    		for (int i = 0; i < size; i++) {
    			DataItemInfo dii = (DataItemInfo)levelList.get(i);
    			levelNames.add(dii.getName());
    		}
    		
    		return levelNames;
    	} else 
    		return levelNames;
    }
    
    
    public List getHeirarchyNames(int axisNumber) {
        // Collects distinct hierarchy names of the axis's categories in order of first appearance.
        List categoryList = (List) categoryByAxisMap.get(new Integer(axisNumber));
		List hiearchyNames = new LinkedList();
        if (categoryList != null) {
			String s = null;
            for (int i = 0; i < categoryList.size(); i++) {
                s = ((DataItemInfo) categoryList.get(i)).getHierarchyName();
                // Several levels can share one hierarchy, so each name is added only once.
                if (!hiearchyNames.contains(s)) {
                	hiearchyNames.add(s);
                }
            }
        }
        return hiearchyNames;
    }
    
    /**
     * Returns the hierarchy name for the given uniqueLevelName. 
     * Mostly likely this is a flattened hierarchy.
     * @param uniqueName
     * @return
     */
    public String getHierachyName(String uniqueName) {
        // Accepts either a level name or a hierarchy name. For a hierarchy, the first level
        // registered under it supplies the answer.
        Object o = uniqueNameToDataItemInfo.get(uniqueName);
        
        String hierarchyName = null; 
        
        if (o instanceof DataItemInfo) {
            hierarchyName = ((DataItemInfo) o).getHierarchyName();
        } else if (o instanceof List) {
            hierarchyName = ((DataItemInfo) ((List)o).get(0)).getHierarchyName();
        } else {
            // Null and unknown names end up here.
            throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueName);
        }        
        
        return hierarchyName;
    }
    
    public int getDimensionType(String uniqueName) {
        Object o = uniqueNameToDataItemInfo.get(uniqueName);
        
        // The initial 4 is replaced in both accepted branches; the remaining branch throws.
        int dimensionType = 4; 
        
        if (o instanceof DataItemInfo) {
            dimensionType = ((DataItemInfo) o).getDimensionType();
        } else if (o instanceof List) {
            dimensionType = ((DataItemInfo) ((List)o).get(0)).getDimensionType();
        } else {
            throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueName);
        }        
        
        return dimensionType;
    }

    public String getHierachyLabel(String uniqueName) {
        // Expects a level or measure name. Hierarchy keys hold a List, which this cast does not
        // accept.
        DataItemInfo dataItemInfo  = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueName);
        String hierarchyLabel = null;
        
        if (dataItemInfo != null) {
            hierarchyLabel = dataItemInfo.getHierarchyLabel();
        } else {
            throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueName);
        }        
        
        return hierarchyLabel;
    }
    
    /**
     * Returns the resultSetID with the given levelName, or null.
     * @param uniqueName
     * @return
     */
    public String getResultSetId(String uniqueName) {
        // The id is looked up lazily inside DataItemInfo. It is null for categories, because they
        // are built without a tuple element.
        DataItemInfo dataItemInfo  = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueName);
        String resultSetId = null;
        
        if (dataItemInfo != null) {
            resultSetId = dataItemInfo.getResultSetId();
        } else {
            throw new IllegalArgumentException("Unknown uniqueLevelName: " + uniqueName);
        }        
        
        return resultSetId;
    }

    /**
     * Given a resultSetId returns the uniqueLevelName, or null.
     * @param resultSetId
     * @return
     */
    public String getUniqueLevelName(String resultSetId) {
        String uniqueLevelName = null;
        // Linear scan over all map values.
        Iterator dataItemInfoIterator = uniqueNameToDataItemInfo.values().iterator();

        while (dataItemInfoIterator.hasNext()) {
            Object o = dataItemInfoIterator.next();

            // List values belong to hierarchies and are skipped.
            if (o instanceof DataItemInfo) {
				String rsi = null;
				DataItemInfo dataItemInfo = (DataItemInfo) o;
                
                rsi = dataItemInfo.getResultSetId();
                
                // Each info is stored under two keys, so it can be visited twice. If several infos
                // share the id, the one returned depends on HashMap iteration order. Each visit
                // may trigger the lazy id lookup.
                if (rsi != null && rsi.equals(resultSetId)) {
                    uniqueLevelName = dataItemInfo.getName();
                    break;
                }
            }
        }
        
        // Null when no info has that id.
        return uniqueLevelName;
    }

    /**
     * Returns uniqueLevelNames for the given Hierarchy.
     * @param uniqueName
     * @return
     */
    public List getLevelNamesForHeirarchy(String uniqueName) {
        // Only hierarchy keys hold a List. An unknown name gives null, not an empty list.
        List l = (List) uniqueNameToDataItemInfo.get(uniqueName);
		List heirarchyLevelNames = null;

		
        if (l != null) {
            heirarchyLevelNames  = new ArrayList();
			
            for (int i = 0; i < l.size(); i++) {
                heirarchyLevelNames.add(((DataItemInfo) l.get(i)).getName());
            }
        }
        
        return heirarchyLevelNames;
    }

    public boolean isRaggedOrUnbalanced(int axisNumber) {
        
        // Note: To be implemented.
        return true;
    }
    
    public String getLabel(String uniqueName) {
		String label = null;

        
        Object o = uniqueNameToDataItemInfo.get(uniqueName);
        
        // For a hierarchy, the label is the hierarchy label of its first level, which equals that
        // level's dimension name.
        if (o instanceof List) {
            label = ((DataItemInfo) ((List)o).get(0)).getHierarchyLabel();
        } else {
            // Unknown names give a null label.
            DataItemInfo dii = (DataItemInfo) o;
            if (dii != null) {
                label = dii.getLabel();
            }
        }
        return label;
    }
    
    public int getValueCount() {
        // Counts leaves, not cells. A leaf gathers the cells for one category path, one per
        // measure: three paths with two measures give six cells but a value count of three.
        return leafNodeArray.length;
    }

    public String getFormat(String uniqueName) {
		String format = null;

        // Only infos built with a tuple element under a business query adapter have a format, so
        // categories give null.
        DataItemInfo dii = (DataItemInfo) 
        						uniqueNameToDataItemInfo.get(uniqueName);
        
        if (dii != null) {
            format = dii.getFormat();
        }
        return format;
    }
    
    public int getAxisNumber(String uniqueName) {
        // -1 marks an unknown name.
        int axisNumber = -1;
        DataItemInfo dii = (DataItemInfo) 
                                uniqueNameToDataItemInfo.get(uniqueName);
        if (dii != null) {
            axisNumber = dii.getAxisNumber();
        }
        return axisNumber;        
    }

    public ResultSetInterface getResultSet() {
        return resultSet;
    }

    public ResultSetMetadataInterface getResultSetMetadata() {
        return resultSetMetadata;
    }

    ////////////////////////////////////////////////////////////////////////////
    //                              PRIVATE
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Computes the axis tuple minimum depth per axis index.
     * <p>
     * Note: This the "native" axis, not the expanded (per hierarchy) axis. The
     * minimum depth is used separate measures from categories - e.g. the
     * measures are on the bottom of the measure axis when there is more than
     * one tuple element.
     * </p>
     * 
     * @param axes
     * @throws OLAPException
     */
    private void computeMinTupleDepthByAxisIndex(
			AxisInterface[] axes) throws OLAPException {
        // Indexed by the axis's position in the array, not by its axis number.
        minTupleDepthByAxisIndex = new int[axes.length];
        for (int i = 0; i < axes.length; i++) {
            AxisInterface axis = axes[i];
            // Axes numbered -1 are slicer axes and keep depth 0.
            if (axis.getAxisNumber() != -1) {
                minTupleDepthByAxisIndex[i] = getMinTupleDepth(axis);
            }
        }
    }

    private void createUniqueNameToDataItemInfo(
			AxisInterface[] axes,
            TupleElementInterface[][][] resultSetTupleElements)
            throws OLAPException {

        // Iterate over all the axes and create DataItemInfo objects foreach
        // column axis category (dimension or hierarchy)  
		AxisInterface slicerAxis = null;
        // Slicer axes are only remembered here; if there are several, the last one is kept.
        for (int axisIndex = 0; axisIndex < axes.length; axisIndex++) {
            AxisInterface axis = axes[axisIndex];
            
            if (axis.getAxisNumber() != -1) {
                String[] labels = axis.getAxisHeaders();
                String[] uniqueLevelNames = axis.getUniqueLevelNames();
                
                String uniqueLevelName = null;
				String label = null;

                
				for (int levelIndex = 0; levelIndex < labels.length; levelIndex++) {
                    // Measure levels are skipped here and registered later by
                    // computeMeasureIndices from the cell tuples.
                    if (!isMeasureLevel(axis, uniqueLevelNames[levelIndex])) {

                        // Build a unique levelName mapped to a dataItemInfo
                        // If the key already exists, keep the one we have
                        // (case where we have repeated levelNames)
                        uniqueLevelName = uniqueLevelNames[levelIndex];
                        // A level name repeated on several axes keeps its first info, so its
                        // category level and axis come from the earliest axis.
                        if ((DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName) == null) {
                            label = labels[levelIndex];

                            updateCategoryBooks(uniqueLevelName, label, axis);
                        }
                    }
                }
            }
			
			else {
				slicerAxis = axis;
			}			
        }
		
		/**
		 * If a slicer axis exists, get the measure and slicers (if axis is -1) 
		 * even if no category axis exist.
		 */
		if (categoryList.size() == 0 && slicerAxis != null) {
			// With no category on any axis, the non-measure slicer levels become one combined
			// category. Its name and label are the comma-joined level names and headers.
			String[] labelName = getSlicersNameLabel(slicerAxis);
			
			updateCategoryBooks(labelName[0], labelName[1], slicerAxis);
		}
        // Runs after all categories are registered; it also sets measureAxisNumber and
        // minTupleDepthByAxisIndex.
        computeMeasureIndices(resultSetTupleElements);
    }

    private void updateCategoryBooks(String uniqueLevelName, String label,
            AxisInterface axis) throws OLAPException {

        // Note: a unique level name links to a single DataItemInfo.
        // A hierarchyName, links to one or more unique level names.
        
        DataItemInfo dataItemInfo = new DataItemInfo(axis, uniqueLevelName,
                label, null);

        // The global category level is the count before this one, so levels number 0, 1, 2 across
        // all axes in registration order. The same number becomes the level index of this
        // category's nodes in the master tree.
        dataItemInfo.setCategoryLevel(categoryList.size());

        // store by unique levelname and a convertedName
        uniqueNameToDataItemInfo.put(uniqueLevelName,
				dataItemInfo);
        // Also stored under Variable.convertToNameString, so lookups work with either spelling.
        uniqueNameToDataItemInfo.put(
				Variable.convertToNameString(uniqueLevelName), dataItemInfo);

        String hiearchyName = dataItemInfo.getHierarchyName();
        List l = (List) 
        	uniqueNameToDataItemInfo.get(hiearchyName);
        // The first level of a hierarchy creates the shared list, keyed by both spellings. Later
        // levels append to it, so list order is registration order.
        if (l == null) {
            l = new ArrayList();
            uniqueNameToDataItemInfo.put(hiearchyName, l);
            uniqueNameToDataItemInfo.put(Variable.convertToNameString(hiearchyName), l);
        }
        l.add(dataItemInfo);
        if (axis.getAxisNumber() == -1) {
            int axisNumber = 0;
        }
        // Axis number -1 is used unchanged, so slicer categories are filed under -1.
        Integer axisNumberInt = new Integer(axis.getAxisNumber());
        List l2 = (List) categoryByAxisMap.get(axisNumberInt);
        if (l2 == null) {
            l2 = new ArrayList();
            categoryByAxisMap.put(axisNumberInt, l2);
        }
        // Position within its own axis, taken before this info is added.
        dataItemInfo.setPerAxisCategoryLevel(l2.size());
        l2.add(dataItemInfo);
        categoryList.add(dataItemInfo);
    }

    private DataItemInfo computeMeasureIndices(
			TupleElementInterface[][][] resultSetTupleElements)
            throws OLAPException {
        
		DataItemInfo info = null;
		
		TupleElementInterface measureTupleElement = null;
        int measureIndex = -1;
        ArrayList infoList = new ArrayList();

        // The slicer axis is "promoted" to axis 0 in the runtime axes.
        // The measureAxisNumber is 0 in this case, but the measureElements
        // occur in the tupleElements for the last load axis.

        measureAxisNumber = calculateAxisNumberWhereMeasuresLive();
		
        // All runtime axes. They are used for the depth computation and, in the slicer case, to
        // pick the last axis.
        AxisInterface[] axeSet = resultSetMetadata.getAxes(0, -1);
        computeMinTupleDepthByAxisIndex(axeSet);

        // A real measure axis: every cell's tuple on that axis is scanned, so any measure that
        // appears in some cell is found.
        if (measureAxisNumber != -1) {
            int[] perCellTupleCoordinateArray;

            // Visits every cell even though many share the same measure tuple; names already
            // registered are skipped below.
            for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {

				perCellTupleCoordinateArray
						= OLAPUtil.calculateTupleCoordinates(resultSetMetadata,
						cellIndex);

                // The measure axis is fetched per cell. Its axis number then selects the row of
                // the lookup table built in buildMasterTree.
                AxisInterface axis = resultSetMetadata.getAxes(
						measureAxisNumber, 1)[0];

                // Tuple position of this cell along the measure axis.
                int measureTupleIndex
						= perCellTupleCoordinateArray[measureAxisNumber];
				
				TupleElementInterface[] tupleElements
						= resultSetTupleElements [axis.getAxisNumber()][
								measureTupleIndex];

                for (int elementIndex = 0; elementIndex < tupleElements.length;
					elementIndex++) {
					
                    measureTupleElement = tupleElements[elementIndex];
					
					String uniqueName = measureTupleElement.getName();

                    if (isMeasure(measureTupleElement)) {
						
                        info = (DataItemInfo) uniqueNameToDataItemInfo.get(
								uniqueName);
						
                        // Measure indices follow first appearance across cells: the first new
                        // measure gets 0, the next 1, and so on.
                        if (info == null) {
                            info = new DataItemInfo(axis,
                                    measureTupleElement.getName(),
                                    measureTupleElement.getLabel(),
                                    measureTupleElement);
								
                            info.setMeasureIndex(infoList.size());

                            uniqueNameToDataItemInfo.put(uniqueName,
				                	info);
								
                            // Registered under both spellings, like categories.
                            uniqueNameToDataItemInfo.put(
                					Variable.convertToNameString(uniqueName),
									info);

                            infoList.add(info);
                        }
                    }
                }
            }
        }
        else {
            
            // Slicer axis
            AxisInterface axis = axeSet[axeSet.length - 1];
			
            computeMinTupleDepthByAxisIndex(axeSet);
            // Only the first measure element on the slicer axis is used.
            measureTupleElement = findMeasureElement(axis.getTuples(0, -1));

            if (measureTupleElement != null) {
                
                // Note: We set the measureNumber to 0 since this
                // measure is the first and only measure. 

                info = new DataItemInfo(axis,
                        measureTupleElement.getName(),
                        measureTupleElement.getLabel(), measureTupleElement);

                // The single slicer measure, so its index is 0.
                info.setMeasureIndex(0);
                info.setTupleElement(measureTupleElement);

                String uniqueName = measureTupleElement.getName();
                uniqueNameToDataItemInfo.put(uniqueName, info);
                uniqueNameToDataItemInfo.put(Variable.convertToNameString(uniqueName), info);
                infoList.add(info);
            }
        }
        
        // Infos are split by type and inserted at index 0, which reverses discovery order within
        // each list.
        for (int i = 0; i < infoList.size(); i++) {
            info = (DataItemInfo) infoList.get(i);
            if (info.getMeasureType() == String.class) {
                stringMeasureList.add(0, info);
            }
            else {
                numericMeasureList.add(0,info);
            }
        }
        
        return info;
    }
    
    /**
     * Returns the level label for the given tuple and level name
     * or an empty string if none exists.
     * 
     * @param tuple
     * @param uniqueLevelName
     * @return
     * @throws OLAPException
     */
    public String getLevelLabel(TupleInterface tuple, String uniqueLevelName)
            throws OLAPException {

        // Compares each element's unique level name in tuple order; the first match wins.
        String label = null;
        TupleElementInterface tupleElement;
        for (int i = 0; i < tuple.getTupleDepth(); i++) {
            tupleElement = tuple.getElement(i);
            if (tupleElement.getUniqueLevelName().equals(uniqueLevelName)) {
                label = tupleElement.getLabel();
                break;
            }
        }
        // A missing level gives an empty string, and any label is trimmed.
        if (label == null) {
            label = "";
        }
        return label.trim();
    }

    public String getLevelLabel(String uniqueLevelName, int rowOrColumnIndex) {

        // rowOrColumnIndex selects a leaf in leafNodeArray.
        String label = "";
        DataTreeGroupNode levelNode;
        
        Object o = uniqueNameToDataItemInfo.get(uniqueLevelName);
        
        // A hierarchy name yields the labels of all its levels above this leaf, joined with ", ".
        if (o instanceof List) {
            label = aggregateHierarchyLevelNames((DataTreeResponseNode)
            					leafNodeArray[rowOrColumnIndex], uniqueLevelName);
        } else {
            DataItemInfo levelDataItemInfo = (DataItemInfo)o;
        
			// A level name finds the leaf's ancestor at the level's category level. The empty
			// string is kept if there is no such ancestor.
			levelNode = DataTreeUtil.findGroupAtLevel(
					(DataTreeResponseNode) leafNodeArray[rowOrColumnIndex],
					    levelDataItemInfo.getCategoryLevel());
        
			if (levelNode != null) {
				label = levelNode.getFormattedValue();
			}
		}

        return label;
    }

    private String aggregateHierarchyLevelNames(DataTreeResponseNode leafNode,
            String heirarchyName) {
        StringBuffer sb = new StringBuffer();
        // The root's DataTreeInfo maps a node's level index to its group variable, and so to its
        // level name.
        DataTreeInfo dataTreeInfo = (DataTreeInfo) masterTreeRoot.getValue();

        // Start at the beginning of the foreach hierarchy level.
        // That's the parent of the leaf node.
        
        DataTreeGroupNode parent = (DataTreeGroupNode) leafNode.getParent();
        
        // Stops below the root, which carries no category.
        while (parent.getParent() != null) {
            
            DataTreeGroupNode currentNode = parent;

            Variable variable = dataTreeInfo.getGroupVariableAt(
            		currentNode.getLevelIndex());

            DataItemInfo dataItemInfo = (DataItemInfo) 
            		uniqueNameToDataItemInfo.get(variable.getName());

            // Only ancestors from the requested hierarchy contribute.
            if (dataItemInfo.getHierarchyName().equals(heirarchyName)) {
                if (sb.length() > 0) {
                    sb.insert(0, ", ");
                }

                // Inserting at the front while walking upward gives top-down order: with ancestor
                // X above ancestor Y, the result is "X, Y".
                sb.insert(0, currentNode.getFormattedValue());
            }



            parent = (DataTreeGroupNode) parent.getParent();
        }

        return sb.toString();
    }

    private TupleElementInterface findMeasureElement(TupleInterface[] tuples)
    throws OLAPException {
        TupleElementInterface tupleElement = null;

        // Returns the first measure element in tuple order, then element order, or null if there
        // is none.
        for (int i = 0; i < tuples.length; i++) {
            TupleInterface tuple = tuples[i];
            TupleElementInterface[] tupleElements = tuple.getElements(0, -1);
            for (int j = 0; j < tupleElements.length; j++) {
                tupleElement = tupleElements[j];
                if (isMeasure(tupleElement)) {
                    return tupleElement;
                }
            }
        }
        
        return null;
    }
    
    public double getNumericValue(int measureIndex, int cellIndex) 
    throws MissingValueException {
        // The index selects a leaf in leafNodeArray, so it ranges over getValueCount(), not over
        // result-set cells. measureIndex picks the slot within that leaf.
        return ((DataTreeResponseNode) leafNodeArray[cellIndex])
                    .getDoubleValue(measureIndex);                    
    }
    
    public String getStringValue(int measureIndex, int cellIndex) 
    throws MissingValueException {
        // Same leaf and slot addressing as getNumericValue.
        return ((DataTreeResponseNode) leafNodeArray[cellIndex])
                    .getStringValue(measureIndex);                    
    }    

    private boolean isMeasure(TupleElementInterface tupleElement)
            throws OLAPException {
        // Identity comparison against the type constant.
        return tupleElement.getType() == TupleElementType.MEASURE;
    }

    private int calculateAxisNumberWhereMeasuresLive() throws OLAPException {
        
        // Identifies the axis were the measureLevels are.
        // This doesn't take into account the slicer axis.

        AxisInterface axes[] = resultSetMetadata.getAxes(0, -1);

        // Scan the axes for the first measure element in the axis.
        for (int i = 0; i < axes.length; i++) {
            // The first axis in metadata order with any measure level decides. Its axis number is
            // returned, which can be -1 for the slicer axis.
            AxisInterface axis = axes[i];
            String[] uniqueLevelName = axis.getUniqueLevelNames();
            for (int j = 0; j < uniqueLevelName.length; j++) {
                if (isMeasureLevel(axis, uniqueLevelName[j])) {
                    return axis.getAxisNumber();
                }
            }
        }

        // No measure level on any axis aborts construction.
        throw new RuntimeException("Can't find measures.");
    }

    private boolean isMeasureLevel(AxisInterface axis, String uniqueLevelName)
            throws OLAPException {
        TupleInterface tuple;
        TupleElementInterface[] tupleElements;
        TupleElementInterface tupleElement;
        boolean found = false;

        // Finds the first element at this level anywhere on the axis, and that element's type
        // decides. A level not present on the axis counts as not a measure.
        for (int i = 0; i < axis.getTupleCount(); i++) {
            tuple = axis.getTuple(i);
            tupleElements = tuple.getElements(0, -1);
            for (int j = 0; j < tupleElements.length; j++) {
                tupleElement = tupleElements[j];
                if (tupleElement.getUniqueLevelName().equals(uniqueLevelName)) {
                    return isMeasure(tupleElement);
                }
            }
        }
        return found;
    }

    /**
     * Returns the maximum tuple depth within the given axis.
     */
    public int getMaxTupleDepth(AxisInterface axis) throws OLAPException {

        return OLAPUtil.getMaximumTupleDepth(axis.getTuples(0, -1));
    }

    /**
     * Returns the minimum tuple depth within the given axis.
     */
    public int getMinTupleDepth(AxisInterface axis) throws OLAPException {

        TupleInterface[] tuples = axis.getTuples(0, -1);

        // An axis without tuples returns Integer.MAX_VALUE.
        int minTupleDepth = Integer.MAX_VALUE;
        for (int i = 0; i < tuples.length; i++) {
            TupleInterface tuple = tuples[i];
            if (tuple.getTupleDepth() < minTupleDepth) {
                minTupleDepth = tuple.getTupleDepth();
            }
        }
        return minTupleDepth;
    }

    /**
     * Returns the unique level names along the given axis. If level names do
     * not exist then axis labels are used.
     */
    private String[] getLevelNames(AxisInterface axis) throws OLAPException {

        String[] levelNames = axis.getUniqueLevelNames();

        // Falls back to the axis headers when level names are empty, blank in the first slot, or
        // not one per dimension name.
        if (levelNames.length <= 0
                || levelNames.length != axis.getDimensionNames().length
                || levelNames[0] == null || levelNames[0].length() == 0) {

            levelNames = axis.getAxisHeaders();
        }

        return levelNames;
    }

    public DataTreeGroupNode getTree() {
        // Returns the result of DataTreeUtil.copyTree over the leaves, not masterTreeRoot itself.
        return DataTreeUtil.copyTree(leafNodeArray);
    }

    public DataTreeGroupNode createSubTree(List uniqueLevelNames) {
        // pathList is reused for every leaf; makePath clears it first.
        ArrayList pathList = new ArrayList();
        // Hierarchy names expand into their levels, in registration order.
        List levelNames = expandHierarchies(uniqueLevelNames);
        
        DataTreeGroupNode newTreeRoot = new DataTreeGroupNode();
        DataTreeInfo dataTreeInfo = (DataTreeInfo) masterTreeRoot.getValue();
        
        // Each leaf contributes the path of its ancestors at the requested levels, in requested
        // order, added under newTreeRoot.
        for (int i = 0; i < leafNodeArray.length; i++) {
            makePath(levelNames, (DataTreeResponseNode) leafNodeArray[i], 
            			dataTreeInfo, pathList);
            DataTreeUtil.addGroupPath(newTreeRoot, pathList, true);
        }

        List categoryList = new ArrayList();
        DataItemInfo dataItemInfo;

        // levelToLevel maps each master level index to the level's position in the request; master
        // levels not requested stay -1. For example, master levels [P, R] and request [R, P] give
        // [1, 0].
        int[] levelToLevel = new int[dataTreeInfo.getGroupVariableCount()];
        clearLevelToLevel(levelToLevel);        
        for (int i = 0; i < levelNames.size(); i++) {
            dataItemInfo = (DataItemInfo)
            	uniqueNameToDataItemInfo.get(levelNames.get(i));
            // Every requested level must be a group variable of the master tree. Otherwise
            // getMainLevelIndex returns -1, which is not a valid array index.
            levelToLevel[getMainLevelIndex(dataItemInfo.getName())] = i;
            categoryList.add(dataItemInfo);
        }
        // The new tree's info has group variables only, no measure variables.
        newTreeRoot.setValue(newDataTreeInfo(categoryList, null));
        // Node level indices are read as master indices and replaced by request positions. In the
        // example, an R node moves from level 1 to level 0.
        convertLevelIndices(newTreeRoot, levelToLevel);
 
        return newTreeRoot;
    }
    
    public DataTreeGroupNode[] createRowColumnTrees(List rowLevelNames, List columnLevelNames)
    	throws OLAPException {
        
    	// Element 0 is the row tree and element 1 the column tree. Each is built independently
    	// from the whole master tree.
    	DataTreeGroupNode[] array = new DataTreeGroupNode[2];
        
        array[0] = createSubTree(rowLevelNames);
        array[1] = createSubTree(columnLevelNames);
            
        return array;
    }    

    private void makePath(List uniqueLevelNames, DataTreeResponseNode leafNode, 
			DataTreeInfo dataTreeInfo, List pathList) { 

        pathList.clear();
        // The outer loop over requested levels gives the path the requested order, whatever the
        // order in the master tree.
        for (int i = 0; i < uniqueLevelNames.size(); i++) {
            String uniqueLevelName = (String) uniqueLevelNames.get(i);

			DataTreeGroupNode parentNode;
			DataTreeGroupNode currentNode;
            parentNode = (DataTreeGroupNode) leafNode.getParent();
             
            // Walks from the leaf's parent up to, but not including, the root. Every ancestor
            // whose level variable has this name is added.
            while (parentNode != null && parentNode.getParent() != null) {
                 
                currentNode = parentNode;
                if (uniqueLevelName.equals(dataTreeInfo.getGroupVariableAt(
                		currentNode.getLevelIndex()).getName())) {
                    pathList.add(currentNode);
                }
                
                parentNode = (DataTreeGroupNode) parentNode.getParent();
            }
        }
    }
    
    private List expandHierarchies(List uniqueLevelNames) {
        
        // Null passes through unchanged. Names mapping to a List are hierarchies and are replaced
        // by their level names; other names, unknown ones included, are kept as given.
        if (uniqueLevelNames != null) {
            List list = new ArrayList();
            for (int i = 0; i < uniqueLevelNames.size(); i++) {
                String uniqueLevelOrHierarchyName = (String) uniqueLevelNames.get(i);
                Object o = uniqueNameToDataItemInfo.get(uniqueLevelOrHierarchyName);
                if (o instanceof List) {
                    list.addAll(getLevelNamesForHeirarchy(uniqueLevelOrHierarchyName));
                } else {
                    list.add(uniqueLevelOrHierarchyName);
                }
            }
            uniqueLevelNames = list;
        }
        return uniqueLevelNames;
    }
     
    private void clearLevelToLevel(int[] levelToLevel) {
        for (int i = 0; i < levelToLevel.length; i++) {
            // -1 marks a master level absent from the requested set.
            levelToLevel[i] = -1;
        }
    }
    
    private int getMainLevelIndex(String uniqueLevelName) {
        int index = -1;
        DataTreeInfo dataTreeInfo = (DataTreeInfo) masterTreeRoot.getValue();
        // Linear search by name over the master's group variables; -1 if absent.
        for (int i = 0; i < dataTreeInfo.getGroupVariableCount(); i++) {
            if (uniqueLevelName.equals(dataTreeInfo.getGroupVariableAt(
            		i).getName())) {
                index = i;
                break;
            }
        }
        return index;
    }   

    private void convertLevelIndices(DataTreeGroupNode root, int[] levelIndexToLevelIndexMap) {
		DataTreeGroupNode node;
        // Depth-first over all nodes. The root is skipped because it holds the DataTreeInfo, not a
        // level.
        for (Enumeration enumeration = root.depthFirstEnumeration(); enumeration.hasMoreElements(); ) {
            node = (DataTreeGroupNode) enumeration.nextElement();
            if (node.getParent() != null) {
                node.setLevelIndex(levelIndexToLevelIndexMap[node.getLevelIndex()]);
            }
        }
    }
    
    private DataTreeInfo newDataTreeInfo(List categoryList, List measureList) {
        
		DataItemInfo dataItemInfo = null;
		List groupVariables = new ArrayList();
        List measureVariables = new ArrayList();
        
        int nbrItems;
        
        // Each category becomes a level variable connected to this factory by unique level name.
        if (categoryList != null) {
            nbrItems = categoryList.size();
            for (int i = 0; i < nbrItems; i++) {
                groupVariables.add(newLevelVariable(
                        ((DataItemInfo) categoryList.get(i)).uniqueLevelName));
            }
        }
        
        if (measureList != null) {
            nbrItems = measureList.size();
            for (int i = 0; i < nbrItems; i++) {
                dataItemInfo = (DataItemInfo) measureList.get(i);
				
                // Measures whose type is assignable to Number get a numeric measure variable; any
                // other type gets a string measure variable.
                if (Number.class.isAssignableFrom(
						dataItemInfo.getMeasureType()))
                {
                    measureVariables.add(newMeasureVariable(
							dataItemInfo.uniqueLevelName));
                } 
                else { 
					measureVariables.add(newStringMeasureVariable(
							dataItemInfo.uniqueLevelName));
                }
            }
        }
        
        return new DataTreeInfo(groupVariables, measureVariables);
    }

    /**
     * Sets up data item info and builds the master tree.
     * @throws OLAPException
     */
    private void buildMasterTree() throws OLAPException {
        
        // Holds the group nodes of one cell's path and is cleared for each cell.
        ArrayList tempList = new ArrayList();

        int measureIndex;

        // The cell count is narrowed from long to int.
        cellCount = (int) resultSet.getCellCount();

        // Setup a 3 dimensional tuple element lookup table
        AxisInterface[] runtimeAxes = resultSetMetadata.getAxes(0, -1);

        // Lookup table from axis number and tuple index to tuple elements. It is filled once and
        // reused for every cell; slicer axes get no row.
        TupleElementInterface[][][] resultSetTupleElements
                = new TupleElementInterface[runtimeAxes.length][][];


        for (int axisIndex = 0; axisIndex < runtimeAxes.length; axisIndex++) {

            AxisInterface axis = runtimeAxes[axisIndex];

            if (axis.getAxisNumber() != -1) {

                TupleInterface[] tupleArray = axis.getTuples(0, -1);

                // Rows are indexed by axis number, not by position in runtimeAxes.
                resultSetTupleElements[axis.getAxisNumber()]
                                       = new TupleElementInterface[tupleArray.length][];

                for (int tupleIndex = 0; tupleIndex < tupleArray.length;
                tupleIndex++) {

                    TupleInterface tuple = tupleArray[tupleIndex];
                    resultSetTupleElements[axis.getAxisNumber()][tupleIndex]
                                                                 = tuple.getElements(0, -1);
                }
            }
        }

        // Created before the infos and the cell loop; its value is set only at the end.
        masterTreeRoot = new DataTreeGroupNode();

        // Registers categories and measures. The cell loop below reads their category levels and
        // measure indices.
        createUniqueNameToDataItemInfo(runtimeAxes, resultSetTupleElements);

        // Response nodes get one slot per numeric measure name.
        int nbrOfMeasures = getMeasureNames().size();
        int currentLevelIndex;
        // Each cell becomes a path of group nodes, one per non-measure tuple element on every
        // non-slicer axis. The path ends in a response node that stores the cell under its
        // measure's index.
        for (int resultSetIndex = 0; resultSetIndex < cellCount; resultSetIndex++) {
            tempList.clear();
            currentLevelIndex = -1;
            // measureIndex stays -1 if no tuple of this cell holds a measure element.
            measureIndex = -1;

            int[] pointerArray
                    = OLAPUtil.calculateTupleCoordinates(resultSetMetadata,
                            resultSetIndex);

            // More than one runtime axis means category axes exist; a single axis is handled as
            // slicer only.
            if (runtimeAxes.length != 1) {

                int pointer;
				TupleElementInterface[] leveledTupleElements;

				// Path order follows axis order, then element order within each tuple; this is the
				// nesting order of the group nodes.
				for (int axisIndex = 0; axisIndex < pointerArray.length;
						axisIndex++) {
					
                    AxisInterface axis = runtimeAxes[axisIndex];
                    
                    if (axis.getAxisNumber() != -1 ) {
						
						pointer = pointerArray[axisIndex];
						
						leveledTupleElements = resultSetTupleElements
								[axis.getAxisNumber()][pointer];

						/**
						 * Retrieve the user objects for the tuples so we can
						 * keep labels and levels together.
						 */
						for (int elementIndex = 0; elementIndex
								< leveledTupleElements.length; elementIndex++) {
							
							TupleElementInterface tupleElement = 
									leveledTupleElements[elementIndex];

							// Non-measure elements become group nodes. A measure element instead
							// fixes which response slot receives this cell.
							if (!isMeasure(tupleElement)) {
								
                                Object userObject = tupleElement;
								// Labels are trimmed before they become node labels.
								String label = tupleElement.getLabel().trim();
								
								DataItemInfo dataItemInfo = (DataItemInfo)
									uniqueNameToDataItemInfo.get(tupleElement.getUniqueLevelName());

                                // If the element's unique level name is not a key, the info is
                                // found from the element's position on the axis.
                                if ( dataItemInfo == null) {
                                    dataItemInfo = 
                                        findDataItemByPosition(tupleElement);
                                }
                                
                                currentLevelIndex = 
                                        dataItemInfo.getCategoryLevel();
                                						
								// The node keeps the tuple element as its value, the global
								// category level as its level index, and -1 as its measure index.
								DataTreeGroupNode node = new
										DataTreeGroupNode(
												currentLevelIndex,
												userObject,
												-1,
												label);
								node.clearValueIndices();
								
								tempList.add(node);
							} else {
								
								// Measures are keyed by getName, not by unique level name,
								// matching how computeMeasureIndices registered them.
								measureIndex = ((DataItemInfo) 
										uniqueNameToDataItemInfo.get(
		                                tupleElement.getName())).getMeasureIndex();

							}
						}
                    }	
                } // end for () of each axis..
            }
			else {
                
                // Slicer only: one group node for the combined slicer category, carrying the
                // slicer's measure element, with measure slot 0.
                AxisInterface axis = runtimeAxes[0];

				
                String[] namesLabels = getSlicersNameLabel(axis);
                TupleElementInterface measureElement = getSlicersMeasure(axis);
				
                measureIndex = 0;
				
                // Found under the comma-joined name that createUniqueNameToDataItemInfo registers
                // when no category exists.
                DataItemInfo dataItemInf = (DataItemInfo)uniqueNameToDataItemInfo.get(namesLabels[0]);
				
                tempList.add(new DataTreeGroupNode(dataItemInf.getCategoryLevel(),
                            measureElement, measureIndex, namesLabels[1]));
	
            } 
            DataTreeResponseNode response;
			// Returns the last node of this cell's path under the root.
			DataTreeGroupNode pathNode = DataTreeUtil.addGroupPath(
					masterTreeRoot, tempList, false);

            // No measure on the category axes for this cell. The measure comes from the slicer
            // axis, which must hold one, and its index from the registered info.
            if (measureIndex == -1) {
                TupleInterface[] tuples =
                    resultSetMetadata.getAxes(-1, 1)[0].getTuples(0, -1);
                String uniqueName = findMeasureElement(tuples).getName();
                measureIndex = ((DataItemInfo) uniqueNameToDataItemInfo.get(
                        uniqueName)).getMeasureIndex();
            }

            // Note: Currently only one response node per a group node path is created
            response = pathNode.findResponseNodeChild();
            // The first cell reaching this path creates the response node and its cell index
            // array, with all slots -1 until filled.
            if (response == null) {
                response = new DataTreeResponseNode(nbrOfMeasures);
                pathNode.add(response);                
                long[] cellIndexArray = new long[nbrOfMeasures];
                for (int i = 0; i < nbrOfMeasures; i++) {
                    cellIndexArray[i] = -1;
                }
                response.setUserObject(cellIndexArray);
            }
            // Reads a one-cell range. The value lands in the slot of this cell's measure, so cells
            // that differ only by measure share one leaf.
            response.setValue(resultSet.getCells(
                    resultSetIndex, resultSetIndex)[0], measureIndex);
            long[] cellIndexArray = (long[]) 
            	response.getUserObject();
            // Records which cell filled the slot; getCellIndex reads it back.
            cellIndexArray[measureIndex] = resultSetIndex;
        } // end of this resultSetIndex

        // Collect the leaf nodes and record their indices in every ancestor.
        
        leafNodeArray = DataTreeUtil.createLeafNodeArray(masterTreeRoot);
        
        // Measure variables are listed numeric first, then string.
        List list = new ArrayList();
        list.addAll(numericMeasureList);
        list.addAll(stringMeasureList);
        
        // Variables created here are connected to this factory, and leafNodeArray is already
        // assigned at this point.
        DataTreeInfo dataTreeInfo = newDataTreeInfo(categoryList, list);
        // Each leaf's index is added to every ancestor up to and including the root, so a group
        // node lists the leaves below it. For example, a node above leaves 3 and 4 holds [3, 4].
        for (int i = 0; i < leafNodeArray.length; i++) {
            Integer valueIndex = new Integer(i);
            for (DataTreeGroupNode node = (DataTreeGroupNode) ((DataTreeResponseNode) leafNodeArray[i]).getParent(); 
                 node != null; node = (DataTreeGroupNode) node.getParent()) 
            {
                node.addValueIndex(valueIndex);
            }
        }
        // Set last; createSubTree, getLevelLabel and getMainLevelIndex read this DataTreeInfo from
        // the root.
        masterTreeRoot.setValue(dataTreeInfo);
    } 
/**
 * 
 * @param tupleElement
 * @return
 * Returns the dataItemInfo based on the keys of the uniqueNameToDataItemInfo table.
 * Returns null if no match found.
 * @throws OLAPException
 */
	private DataItemInfo findDataItemByPosition(TupleElementInterface tupleElement) throws OLAPException {
	    String key;
	    String[] uniqueNames;
	    DataItemInfo dii;
	    // Position of the element among the axis's levels, computed from spans.
	    int axisLevelIndex = getAxisLevelIndex(tupleElement);
	    uniqueNames = tupleElement.getTuple().getAxis().getUniqueLevelNames();
	    
	    // Uses the axis's unique level name at that position as the key. The result is null if
	    // that key is not registered either.
	    key = uniqueNames[axisLevelIndex];
	    
	    dii= (DataItemInfo) uniqueNameToDataItemInfo.get(key);
		
	    return dii;
	}
    
	private String[] getSlicersNameLabel(AxisInterface axis)
    	throws OLAPException {
        
        StringBuffer names = new StringBuffer();
        StringBuffer labels = new StringBuffer();
        
        // Level names, or headers when the level names are unusable.
        String[] uniqueLevelName = getLevelNames(axis);
        String[] labelArray = axis.getAxisHeaders();
        for (int i = 0; i < uniqueLevelName.length; i++) {
            // Measure levels are left out. For example, levels [A, M, B] with M a measure give the
            // names "A,B" and the matching trimmed headers joined the same way.
            if (!isMeasureLevel(axis, uniqueLevelName[i])) {
                if (names.length() != 0) {
                    names.append(",");
                    labels.append(",");
                }
                names.append(uniqueLevelName[i]);
                labels.append(labelArray[i].trim());
            }
        }
        // Element 0 holds the joined names and element 1 the joined labels.
        return new String[] {names.toString(), labels.toString()};
    }
    
	/**
	 * 
	 * @param axis
	 * @return
	 * @throws OLAPException
	 * Returns the measure tuple element of the slicers
	 */
    private TupleElementInterface getSlicersMeasure(AxisInterface axis)
			throws OLAPException
	{
		TupleElementInterface element = null;
		
        TupleInterface[] tuples = axis.getTuples(0, -1);
        for (int i = 0; i < tuples.length; i++) {
			
            TupleElementInterface[] leveledTupleElements 
            		= tuples[i].getElements(0, -1);
            for (int j = 0; j < leveledTupleElements.length; j++) {
				
				TupleElementInterface tupleElement = leveledTupleElements[j];
                if ( isMeasure(tupleElement)) {
					
                    element = tupleElement;
                    // break leaves only the inner loop, so each tuple's first measure element
                    // overwrites the previous one. The result comes from the last tuple that has a
                    // measure, or is null.
                    break;
                }
            }
        }
        
        return element;
    }
    
    public int getMeasureIndex(String uniqueLevelName) {
        // A category level returns -1 and unknown names throw. Hierarchy names hold a List and
        // fail the cast.
        DataItemInfo info  = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
        
        if (info != null) {
            return info.getMeasureIndex();
        } else {
            throw new IllegalArgumentException("Measure not found: " + uniqueLevelName);
        }
    }
    
    public Map getLabelToTupleElementMap(String uniqueLevelName) {
        DataItemInfo info  = (DataItemInfo) uniqueNameToDataItemInfo.get(uniqueLevelName);
        // The name must be registered; info is not null-checked.
        if (info.isMeasure()) {
            throw new IllegalArgumentException("Tuple element maps do not exist for measures.");
        }
        // Built once per level and cached in its info.
        if (info.getLabelToTupleElement() == null) {
            computeLabelToTupleElementTable(info);
        }
        // Returns a copy, so callers cannot change the cached table.
        Map map = new HashMap();
        map.putAll(info.getLabelToTupleElement());
        
        return map;
    }
    
    private void computeLabelToTupleElementTable(DataItemInfo info) {

        // Note: Tuple element maps are only available for category levels
        if (info.isMeasure()) {
            throw new IllegalStateException("Illegal operation on a measure.");
        }

        Map map = new HashMap();
        
        DataTreeGroupNode node;
        
        // Each leaf's ancestor at this category level maps its formatted label to the node's
        // value. A label seen again overwrites the earlier entry.
        for (int i = 0; i < leafNodeArray.length; i++) {
            node = DataTreeUtil.findGroupAtLevel((DataTreeResponseNode)
            				leafNodeArray[i], info.getCategoryLevel());
            if (node != null) {
                
                // Note: There may be a better way to the tuple element back from the
                // node, but this works.         
                map.put(node.getFormattedValue(), node.getValue());
            }
        }
        info.setLabelToTupleElement(map);
    }

    public static boolean nodeTupleElementsMatch(DataTreeGroupNode node, DataTreeGroupNode otherNode) {
        // Starts true, so nodes whose values are not both tuple elements count as matching.
        boolean match = true;
        Object o1 = node.getValue();
        Object o2 = otherNode.getValue();
        if (o1 instanceof TupleElementInterface && o2 instanceof TupleElementInterface) {
            TupleElementInterface te1 = (TupleElementInterface) o1;
            TupleElementInterface te2 = (TupleElementInterface) o2;
            try {
                // Labels are not compared, only level name, span and span depth.
                match = (te1.getUniqueLevelName().equals(te2.getUniqueLevelName()))
                        && (te1.getSpan() == te2.getSpan())
                        && (te1.getSpanDepth() == te2.getSpanDepth());
            }
            catch (OLAPException e) {
                // On error the nodes still count as matching.
                e.printStackTrace();
            }
        }
        return match;
    }
    
    /**
     * Function for debugging only. Builds a frame with the tree.
     * @param title
     * @param root
     */
    public static void showTree(String title, DataTreeGroupNode root) {
        // Works on a rebuilt tree, so the user objects replaced below are not those of the given
        // tree.
        root = DataTreeUtil.copyTree(DataTreeUtil.createLeafNodeArray(root));
        try {
            putLabelsInUserObjects(root);
            JFrame frame = new JFrame(title);
            frame.getContentPane().setLayout(new BorderLayout());
            // Closing disposes only this frame.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            JTree tree = new JTree(root);
            JScrollPane sp = new JScrollPane();
            sp.getViewport().add(tree);
            frame.getContentPane().add(sp, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        }
        catch (OLAPException e) {
            e.printStackTrace();
        }
    }

    private static void putLabelsInUserObjects(DataTreeGroupNode root)
    throws OLAPException {
        DataTreeGroupNode node;
        Object value;
        // Rewrites user objects so that JTree, which shows their string forms, displays readable
        // text.
        for (Enumeration enumeration = root.depthFirstEnumeration(); enumeration.hasMoreElements(); ) {
            value = enumeration.nextElement();
            if (value instanceof DataTreeGroupNode) {
                node = (DataTreeGroupNode) value;
                // The root lists its group variables with name and label, adding hierarchy name
                // and label for level variables.
                if (node == root) {
                    if (node.getValue() instanceof DataTreeInfo) {
                        DataTreeInfo dti = (DataTreeInfo) node.getValue();
                        StringBuffer sb = new StringBuffer();
                        Variable variable;
                        for (int i = 0; i < dti.getGroupVariableCount(); i++) {
                            variable = (Variable) dti.getGroupVariableAt(i);
                            sb.append("(");
                            sb.append("name=" + variable.getName());
                            sb.append(", label=" + variable.getLabel());
                            if (variable instanceof OLAPLevelVariable) {
                                OLAPLevelVariable olapLevelVariable = (OLAPLevelVariable) variable;
                                sb.append(", hierarchyName=" + olapLevelVariable.getHierachyName());
                                sb.append(", hierarchyLabel=" + olapLevelVariable.getHierachyLabel());
                            }
                            sb.append(")");
                            if (i < dti.getGroupVariableCount() -1 ) {
                                sb.append(", ");
                            }
                        }
                        node.setUserObject(sb.toString());
                    }
                }
                else if (node.getValue() instanceof TupleElementInterface) {
                    // Tuple-element nodes show their label followed by the leaf indices recorded
                    // on them, for example "X, valueIndices=3,4".
                    TupleElementInterface te = (TupleElementInterface) node.getValue();
                    StringBuffer sb = new StringBuffer();
                    sb.append(te.getLabel());
                    Iterator valueIndicesIterator = node.getValueIndexIterator();
                    if (valueIndicesIterator.hasNext()) {
                        sb.append(", valueIndices=");
                        while (valueIndicesIterator.hasNext()) {
                            sb.append(valueIndicesIterator.next());
                            if (valueIndicesIterator.hasNext()) {
                                sb.append(",");
                            }
                        }
                    }
                    node.setUserObject(sb.toString());
                }
            }
        }
    }
    
    private static int getAxisLevelIndex(TupleElementInterface te)
    throws OLAPException {
        int levelIndex;
        TupleInterface tuple = te.getTuple();
        int tupleElementIndex = te.getTupleElementIndex();
        // Level index is span depth minus 1, plus the spans of all earlier elements in the tuple.
        // For example, spans [2, 1, 3] and element 2 with span depth 2 give 1 + 2 + 1 = 4.
        levelIndex = te.getSpanDepth() - 1;
        for (int i = 0; i < tupleElementIndex; i++) {
            levelIndex += tuple.getElement(i).getSpan();
        }
        return levelIndex;
   }

    /**
     * Describes one category level or one measure: its axis, names, labels, format, dimension
     * data, and its index as a category or measure.
     */
    private class DataItemInfo {

        private AxisInterface axis;

        private String uniqueLevelName;

        private String label;

		private String format;

        /**
         * Null for categories; for measures, the measure's tuple element.
         */
        private TupleElementInterface tupleElement;

		private String dimensionName;

        private String hierarchyName;

        private String hierarchyLabel;

        private String resultSetId;

		
        /**
         * Default type for every info; nothing in this class assigns another value.
         */
        private Class measureType = double.class;

        private int categoryLevel = -1; // a value of -1 indicates not a category
        // to the overall set of question items

        private int perAxisCategoryLevel = -1; // a value of -1 indicates
        // not a category

        private int measureIndex = -1; // a value of -1 indicates not a measure

        /**
         * Label-to-tuple-element table, built on the first request.
         */
        private Map labelToTupleElement = null;

		/**
		 * Stays 4 when no dimension is found or the lookup fails; measures get 2.
		 */
		private int dimensionType = 4;

        public DataItemInfo(AxisInterface axis, String uniqueLevelName,
                String label, TupleElementInterface tupleElement) {
            this.axis = axis;
            this.uniqueLevelName = uniqueLevelName;
            this.label = label;
            this.tupleElement = tupleElement;
            // Needs the tuple element, so categories, built with null, get no format.
            this.format = findFormat(tupleElement);

			// Must run before findDimensionType, which filters metadata by the dimensionName found
			// here.
			findDimensionAndHierachyNames();
            this.dimensionType = findDimensionType();
			
        }

        public Class getMeasureType() {
            return measureType;
        }

        public String getHierarchyName()
        {
        	return hierarchyName;
        }
		
        public String getHierarchyLabel() {
            return hierarchyLabel;
        }
		
        public boolean isFromSameHierarchy(DataItemInfo item) {
            // False when either name is null, even if both are null.
            boolean sameHierarchy = false;
            String hierarchyName = getHierarchyName();
            String otherHierarchyName = item.getHierarchyName(); 
            if (hierarchyName != null && otherHierarchyName != null) {
                sameHierarchy = hierarchyName.equals(otherHierarchyName); 
            }
            return sameHierarchy;
        }

        public void setLabelToTupleElement(Map labelToTupleElement) {
            this.labelToTupleElement = labelToTupleElement;
        }

        public Map getLabelToTupleElement() {
            return this.labelToTupleElement;
        }

        public boolean isMeasure() {
            // Only measure infos have an index of 0 or more.
            return measureIndex >= 0;
        }

        public boolean isTotal(String s) {
            // True if the string contains "[Total]" anywhere.
            return s.indexOf("[Total]") >= 0;
        }

        public String getFormat() {
            return format;
        }
 
        public String getLabel() {
            return label;
        }

        public String getName() {
            return uniqueLevelName;
        }

        public int getAxisNumber() {
            // 0 is returned if the axis number cannot be read.
            int axisNum = 0;
            try {
                axisNum = axis.getAxisNumber();
            }
            catch (OLAPException e) {
                e.printStackTrace();
            }
            return axisNum;
        }

        public TupleElementInterface getTupleElement() {
            return tupleElement;
        }
        public List getMemberProperties() {
            
            // Note: Temporarily not supported.
            return null;
        }
        
        public String getResultSetId() {
            // Only a non-null result is cached, so a null id is looked up again on every call.
            if (resultSetId == null) {
                resultSetId = findResultSetId();
            }
            return resultSetId;
        }

		/**
		 * Finds the dimension and hierarchy names of this item by locating
		 * the first tuple element of the axis with the same unique level name.
		 */
        private void findDimensionAndHierachyNames() {
	        try {
	            // The first tuple element on the axis with this unique level name decides. If none
	            // matches, the names stay null.
	            for ( int i = 0 ; i < axis.getTupleCount() ; i++) {
	                TupleElementInterface elements[] = 
							axis.getTuple(i).getElements(0,-1);
	                
	                for ( int j = 0 ; j < elements.length ; j++ ) {
	                	TupleElementInterface tupleElement = elements[j];
	                			    
	                	if ( tupleElement.getUniqueLevelName().equals(
								uniqueLevelName)) {
	                		// The element's position among the axis's levels indexes the axis's
	                		// dimension and hierarchy name arrays.
	                		int levelIndex = getAxisLevelIndex(tupleElement);
	                		dimensionName = 
									axis.getDimensionNames()[levelIndex];
	                		hierarchyName = 
									axis.getHierarchyNames()[levelIndex];
	                		// The hierarchy label is the dimension name.
	                		hierarchyLabel = dimensionName;
	                		return;
	                	}
	                }
	            }
	            
	        } catch (OLAPException ex) {
	            ex.printStackTrace();
	        }
        }

        
        private int findDimensionType() {
            
            int dimensionType = 4;


            
            try {
                // The factory's result set must implement OLAPDataSetInterface; only OLAPException
                // is caught here.
                OLAPDataSetInterface rsi = (OLAPDataSetInterface)
						OLAPVariableFactory.this.resultSet;
				
            	// If we have a tuple element and it is a measure return it
                
                if (tupleElement != null && tupleElement.getType() ==
                		TupleElementType.MEASURE) {
                	// Measures are typed 2 without a metadata lookup.
                	dimensionType = 2;
                
				}
				else {
	                
	                // Search the database metadata for the Dimension and return
	                // its type.
	                
	                Filter filter = new Filter();
	                // Looks up dimensions with this name in the result set's cube; the first match
	                // gives the type.
	                filter.setDimensionName(dimensionName);
					filter.setCubeName(
							((OLAPDataSetInterface)
							OLAPVariableFactory.this.resultSet).getCubeName());

	                DimensionInterface dimensions[] = 
							rsi.getDatabaseMetadata().getDimensions(filter);

	                if ( dimensions.length > 0 ) {
	                    dimensionType = dimensions[0].getType();
	                } 
				}
            	

			} catch (OLAPException ex) {
				ex.printStackTrace();
			}
            
            return dimensionType;
        }
        
        public void setTupleElement(TupleElementInterface tupleElement) {
            this.tupleElement = tupleElement;
        }

        private String findResultSetId() {
            String resultSetId = null;
            try {
                // Needs both a tuple element and a business query adapter; otherwise the id stays
                // null.
                if (tupleElement != null
                        && OLAPVariableFactory.this.resultSet instanceof BusinessQueryToOLAPDataSetAdapter) {
                    DataItem dataItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(
							((BusinessQueryToOLAPDataSetAdapter) OLAPVariableFactory.
									this.resultSet).getBusinessQuery(), null,
                            tupleElement, 1);
                    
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

        public void setCategoryLevel(int categoryLevel) {
            this.categoryLevel = categoryLevel;
        }

        public void setPerAxisCategoryLevel(int perAxisCategoryLevel) {
            this.perAxisCategoryLevel = perAxisCategoryLevel;
        }

        public int getPerAxisCategoryLevel() {
            return perAxisCategoryLevel;
        }

        public int getMeasureIndex() {
            return measureIndex;
        }

        public void setMeasureIndex(int measureIndex) {
            this.measureIndex = measureIndex;
        }

        public int getDimensionType() {
            return dimensionType;
        }

		private String findFormat(TupleElementInterface tupleElement) {
			String format = null;

			// Formats come only from a business query adapter; any other result set gives null.
			if (tupleElement != null) {
				ResultSetInterface currentResultSet = OLAPVariableFactory.this.resultSet;
				if (currentResultSet instanceof BusinessQueryToOLAPDataSetAdapter)
				{
					BusinessQueryToOLAPDataSetAdapter adapter = 
								(BusinessQueryToOLAPDataSetAdapter) currentResultSet;

					try {
						format = BusinessQueryToOLAPDataSetAdapter.getFormat(
								adapter.getBusinessQuery(), tupleElement);
					}
					catch (OLAPException ex) {
						ex.printStackTrace();
					}
				}
				
			}
			return format;
		}
    }

}
