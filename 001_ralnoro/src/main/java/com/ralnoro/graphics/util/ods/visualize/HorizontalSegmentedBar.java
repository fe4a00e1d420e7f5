/*
 * Builds a horizontal segmented bar chart on a Channel. Bar length runs along x, category rows
 * (optionally nested in groups) are stacked along y, and columns lie along z. validateVariables
 * settles the category variable, processDataModel aggregates the data and chooses labels and the
 * variable that colors the segments, and the mapper methods turn row and group counts and
 * statistics into axis ranges. addObservations sizes the scene, reserves room for stat labels
 * through calculateSpace, and draws every segment with its error bars and labels. The legend, axis
 * and reference-line methods then read the sizes, offsets, groupSize and sortedColumns that those
 * steps leave in shared fields.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Implementation of the HorizontalSegmentedBar Visualization.  The main difference between this Visualization and its Vertical counterpart is that it displays X and Y flipped.
 */
public class HorizontalSegmentedBar extends SegmentedBar implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay compatible with this class as long as its serialized
	 * form does not change.
	 */
	static final long serialVersionUID = -9191533765550845389L;
	
	protected AxisStyle heightLegendStyleUser;

	/**
	 * The cast picks the String constructor; a bare null would match both the String and the
	 * SegmentedBar overloads and would not compile.
	 */
	public HorizontalSegmentedBar() {
		this((String)null);
	}
	
	/**
	 *
	 * @param title the chart title
	 */
	public HorizontalSegmentedBar(String title) {
		    // The legend styles must already exist once super(title) returns, because
		    // changeLegendDefaults dereferences them straight away to apply the horizontal
		    // defaults.
		    super(title);
			changeLegendDefaults();
	}
	
	/**
	 *
	 * @param aSegmentedBar the segmented bar to copy
	 */
	public HorizontalSegmentedBar(SegmentedBar aSegmentedBar) {
		    // The copy constructor does not call changeLegendDefaults, so a copied chart keeps the
		    // grid and interval settings that super copied, apart from the overrides below.
		    super(aSegmentedBar);
		    // Only a vertical source has its axes swapped: its column legend style is copied into
		    // a new row legend style, and the column and segment legends get the horizontal
		    // defaults. Any other source keeps its styles unchanged.
		    if (aSegmentedBar instanceof VerticalSegmentedBar) {
		    	//the vertical chart's column legend style becomes the row legend style here
		    	rowLegendStyle = new AxisStyle(aSegmentedBar.columnLegendStyle);
		        columnLegendStyle.grid.setVisible(false);
	    		//default
	    		columnLegendStyle.axisType = 1;
	    		//default
	    		segmentLegendStyle.position = 3;
	        }
	}
	
	/**
	 * Sets the default legend styles for the horizontal orientation.
	 */
	private void changeLegendDefaults() {
		// Only the title constructor runs this. It shows the row and height grids, hides the group
		// and column grids, and gives the height axis 10 intervals.
		rowLegendStyle.grid.setVisible(true);
		rowLegendStyle.axisType = 1;

		groupLegendStyle.grid.setVisible(false);

		columnLegendStyle.grid.setVisible(false);
		columnLegendStyle.axisType = 1;

		heightLegendStyle.grid.setVisible(true);
		heightLegendStyle.setIntervals(10);

		//default
		segmentLegendStyle.position =  3;
	}
		
	/**
	 * Basic checks on variables before processing the data model
	 *
	 * @throws VisualizationException
	 */
	protected void validateVariables() {
		// When only a column variable is set, a new IndependentVariable built from it becomes the
		// category. The column variable object itself stays in place.
		if(isNoneVariable(rowVariable) && (!isNoneVariable(columnVariable))) {
			// A category variable is required.  If no category variable is specified, but a column variable is, use the column variable as the category as a convenience.
			rowVariable = new IndependentVariable(columnVariable);
		} 
		// The column index is set to -1 in every case, not only when it was copied into the row
		// variable, and this happens before the superclass checks run.
		columnVariable.setIndex(-1);
		super.validateVariables();
		// This check runs after super.validateVariables, so it sees any change the superclass
		// makes to rowVariable. The message text is looked up in the applet's resource bundle, and
		// the English text is the fallback.
		if(isNoneVariable(rowVariable)) {
			String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.categoryVariable.ex.txt", "Missing category variable.");
			throw new VisualizationException(estr);
		}
		
		// This is reached only once a category exists. processDataModel later calls
		// resetResponseVariable on the same height variable once the data has been processed.
		defaultResponseVariable(rowVariable, heightVariable);
	}
	
	/**
	  * Process the data model and set up the data and labels for the chart
	  *
	  * @throws VisualizationException
	  */
	 protected void processDataModel() {
	 	// The processor classifies dataUser by row, group and segment. The column variable is not
	 	// one of the classifiers, and the height variable is the only response.
	 	DataModelProcessor dmp = new DataModelProcessor(dataUser);
	     IndependentVariable[] classifiers = {rowVariable, groupVariable, segmentVariable};
	     //The data processor only processes one response
	     DependentVariable[] responses = {heightVariable};
	     dmp.showStatistic = showStatistic;
	     dmp.missingRetained = missingRetained;
	     dmp.missingSymbol = missingSymbol;
	     dmp.g100 = g100Option;
	     dmp.gVariable = groupVariable;
			
	     dmp.originalResponseStatistic = originalResponseStatistic;
	     //default lower and upper list will be null
	     if(errorBarSpecified && !isNoneVariable(errorBarVariable)){
	     	data = dmp.process(classifiers, responses, null, null, errorBarVariable);	
	     } else if(statLabelSpecified && !isNoneVariable(statLabelVariable)) {
	     	data = dmp.process(classifiers, responses, null, statLabelVariable);
	     } else {
	    	 data = dmp.process(classifiers, responses); 
	     }
	     // These extremes are read by calculateSpace, which multiplies them by the segment count
	     // to size the worst-case label.
	     minStatValue = dmp.minStatValue;
	     maxStatValue = dmp.maxStatValue;
	     //reset to normal after it is processed
	     resetResponseVariable(heightVariable);
	     
		// Null or empty labels fall back to fixed English names, so rowLabel and columnLabel are
		// never null in the equality checks further down.
		rowLabel = data.getLabel(rowVariable);
		if(rowLabel == null || rowLabel.length() == 0) {
			rowLabel =  "Row";
		}
		columnLabel = data.getLabel(columnVariable);
		if(columnLabel == null || columnLabel.length() == 0) {
			columnLabel =  "Column";
		}
		
		determineHeightLabel();
		
		//check for known format
		Data d = (Data)dataUser.getRectangularData();
		DataVariable dvar = (DataVariable) d.GetVariableByIndex(heightVariable.indexIn);
		if(dvar.FormatSpecified()) { 
			formatSpecified = true; 
		}
		
		if(!isNoneVariable(groupVariable)) {
			groupLabel = data.getLabel(groupVariable);
			if(groupLabel == null || groupLabel.length() == 0) {
				groupLabel =  "Group";
			}
		   	// A group label equal to another axis label becomes null, so the same text is not
		   	// shown twice. segmentLabel still holds whatever value it had before this call,
		   	// because this method assigns it further down.
		   	if(groupLabel.equals(columnLabel) ||
		   		groupLabel.equals(rowLabel) ||
		   		(segmentLabel != null && groupLabel.equals(segmentLabel))) { groupLabel = null; }
		} else {
			groupLabel = groupVariable.getUserLabel();
		}
		
		// With no segment variable, styleBy chooses what colors the bars. Case 2 reuses the row
		// variable and case 3 reuses the group variable, but only if one exists. Each is copied
		// field by field into a new displaySegVar, which is marked visible and fake.
		fakeSegmentVar = false;		
			segmentVisible = false;
			if(isNoneVariable(segmentVariable)) {
				segmentLabel = null;
				switch(styleBy) {
					case 2:
						// A separate object is built from the copied fields, so later changes to
						// displaySegVar leave rowVariable as it is.
						displaySegVar = new IndependentVariable();
						displaySegVar.index = rowVariable.index;
						displaySegVar.indexIn = rowVariable.indexIn;
						displaySegVar.name = rowVariable.name;
						displaySegVar.label = rowVariable.label;
						displaySegVar.userLabel = rowVariable.userLabel;
						segmentVisible = true;
						fakeSegmentVar = true;	
						break;
					case 3:
						// Without a group variable this case leaves displaySegVar unchanged. If it
						// is still null, the check after the switch falls back to the segment
						// variable.
						if(!isNoneVariable(groupVariable)) {
							displaySegVar = new IndependentVariable();
							displaySegVar.index = groupVariable.index;
							displaySegVar.indexIn = groupVariable.indexIn;
							displaySegVar.name = groupVariable.name;
							displaySegVar.label = groupVariable.label;
							displaySegVar.userLabel = groupVariable.userLabel;
							segmentVisible = true;
							fakeSegmentVar = true;	
						}
						break;
					default:
						displaySegVar = segmentVariable;
						// For spreadsheet data without a group, the segments stand for
						// sub-categories. They are shown and labelled Subgroup.
						if(isNoneVariable(groupVariable) && spreadSheetData) {
							//display segment for sub-category
							segmentVisible = true;
							segmentLabel = "Subgroup";
						}
						break;
				}
				if(displaySegVar == null) {
					displaySegVar = segmentVariable;
					if(isNoneVariable(groupVariable) && spreadSheetData) {
						//display segment for sub-category
						segmentVisible = true;
						segmentLabel = "Subgroup";
					}
				}
				
			} else {
				// A real segment variable is always shown. Its label is dropped when it matches
				// another axis label; groupLabel may be null here, and equals simply returns false
				// in that case.
				displaySegVar = segmentVariable;
				segmentVisible = true;
				segmentLabel = data.getLabel(segmentVariable);
				if(segmentLabel == null || segmentLabel.length() == 0) {
					segmentLabel =  "Segment";
				}
		    	if(segmentLabel.equals(columnLabel) ||
		    			segmentLabel.equals(rowLabel) ||
		    			segmentLabel.equals(groupLabel)) { segmentLabel = null; }
		    }
		
		// The error bar label follows the same rules: a fallback name, then set to null if it
		// duplicates the column, row or segment label.
		if(errorBarSpecified && !isNoneVariable(errorBarVariable)){
			errorBarLabel = data.getLabel(errorBarVariable);
			if(errorBarLabel == null || errorBarLabel.length() == 0) {
				errorBarLabel =  "Error Bar";
			}
		   	if(errorBarLabel.equals(columnLabel) ||
		   			errorBarLabel.equals(rowLabel) ||
		   			(segmentLabel != null && errorBarLabel.equals(segmentLabel))) { errorBarLabel = null; }
		}
	 }

	 /**
	  * Assign a mapper to the response variable used for the height of the bars.
	  */
	 protected void assignHeightMapper() {
	 	// Hmax is the bar length available to the height scale: the number of y slots divided by
	 	// aspect. For example, 6 rows with no group and aspect 1.5 give Hmax 4.
	 	data.setMissingRetained(missingRetained);
	 	int nRows;
	 	// A fixed midpoint list overrides the count of distinct row values found in the data.
	 	if (fixedMidpointList!=null) {
			nRows = fixedMidpointList.size();
		} else {
			nRows = data.getUniqueObservations(rowVariable, heightVariable);
		}
		double Hmax;
		if(isNoneVariable(groupVariable))  {
			Hmax = nRows/aspect;
		} else {
			int nGroups;
			if (fixedGroupList!=null) {
				nGroups = fixedGroupList.size();
			}else{
				nGroups = data.getUniqueObservations(groupVariable, heightVariable);
			}
			// calcSlots runs before groupSpaceSlots is read in either formula below.
			calcSlots(nGroups, nRows);
			
			// Without zero-height bars, only drawn bars and the gaps between non-empty groups
			// count. For example, 7 bars in 3 non-empty groups with 1 gap slot give (7 +
			// 2*1)/aspect = 9/aspect.
			if(!includeZeroHeightBars) {
				int numBars = calculateNumBars();
				int nonZeroGroups = calculateNumNonzeroHeightGroups();
				Hmax = (numBars + (nonZeroGroups - 1) * groupSpaceSlots)/aspect;
			} else {
				// With every bar included, each group takes nRows slots plus a gap, and the last
				// gap is removed. For example, 3 groups of 4 rows with gap 1 give (5*3 - 1) = 14
				// slots, divided by aspect.
				Hmax = ((nRows + groupSpaceSlots) * nGroups - groupSpaceSlots)/aspect;
			}
		}

		// With no response variable, a ConstantMapper over Hmax replaces the tidy scale.
		// addObservations later splits its height evenly across the segments.
		if(isNoneVariable(heightVariable)) {
			heightMapper = new ConstantMapper(1, Hmax);
		} else {
			heightMapper = new TidyContinuousMapper(heightLegendStyle.getIntervals(), 0.0, Hmax);
			// Unless the data range is fixed, the legend origin is added as a data value, so the
			// tidy range always stretches to include it.
			if(!heightLegendStyle.isFixedDataRange()) heightMapper.addValue(DoubleData.toString(heightLegendStyle.getOrigin()));	
			((TidyContinuousMapper)heightMapper).setFixedIntervals(heightLegendStyle.isFixedIntervals());
			//check statistics to see if they have integer order
			switch (heightVariable.statistic) {
			case 3:
			case 5:
				((TidyContinuousMapper)heightMapper).setIntegerValues(true);
				break;
			default:
				((TidyContinuousMapper)heightMapper).setIntegerValues(heightLegendStyle.isIntegerValues());
				break;
			}
		}
	 }
	 
	 /**
	  * Assign a mapper to the group variable.  If none is specified a constant mapper will be applied that will give the data a value of zero.
	  */
	 protected void assignGroupMapper() {
	 	// With no group variable, a ConstantMapper at 0.0 puts every bar at a single group
	 	// position.
	 	if(isNoneVariable(groupVariable)) {
			groupMapper = new ConstantMapper(1, 0.0);
		} else {
			boolean continous = data.isContinuous(groupVariable);
			// Sort values 0 and 1 build the Reverse mapper classes, and 2 and 3 build the plain
			// ones. Numeric variants handle continuous group values, and only the sorted
			// non-numeric mappers take the comparator. Any other sort value leaves groupMapper as
			// it was.
			switch(groupVariable.sort) {
				case 0:
					if(continous) {
						groupMapper = new ReverseDataDiscreteNumericMapper(0.0);
					} else {
						groupMapper = new ReverseDataDiscreteMapper(0.0);
					}
					break;
				case 1:
					if(continous) {
						groupMapper = new ReverseSortedDiscreteNumericMapper(0.0);						
					} else {
						groupMapper = new ReverseSortedDiscreteMapper(0.0, comparator);
					}
					break;
				case 2:
					if(continous) {
						groupMapper = new SortedDiscreteNumericMapper(0.0);
					} else {
						groupMapper = new SortedDiscreteMapper(0.0, comparator);
					}
					break;
				case 3:
					if(continous) {
						groupMapper = new DiscreteNumericMapper(0.0);
					} else {
						groupMapper = new DiscreteMapper(0.0);
					}
					break;
			}
		}
	 }
	 
	 /**
	  * Adds the row legend and, when a group variable is present, the group legend.
	  *
	  * @param ch the current Channel
	  */
	 protected void addRowLegends(Channel ch) {
	 	double groupTextOffset = 0;
	 	// Rows advance one unit along y, and their grid lines span the whole bar length xSize
	 	// along x.
	 	Vec3d incrementVector = new Vec3d(0, 1, 0);
		Color geomColor = rowLegendStyle.grid.color;
	 	AxisLegend rowLegend = new WireLegend(rowMapper);		
		rowLegend.incrementVector = incrementVector;
		rowLegend.endVector = new Vec3d(xSize, 0, 0);
		rowLegend.geomColor = geomColor;
		rowLegend.setMajorTickColor(rowLegendStyle.getMajorTickColor());
		rowLegend.setMinorTickColor(rowLegendStyle.getMinorTickColor());
		rowLegend.hideTickMark = !rowLegendStyle.isMajorTicksVisible();
		rowLegend.hideMinorTickMark = !rowLegendStyle.isMinorTicksVisible();		
		rowLegend.labelVisible = rowLegendStyle.isLabelVisible();
		rowLegend.valuesVisible = rowLegendStyle.isValuesVisible();
		rowLegend.intervals = rowMapper.getIntervalCount();
		rowLegend.valueStyle = rowLegendStyle.valueStyle;
		// valueStyle is the same object as rowLegendStyle.valueStyle, so setting justification
		// here also changes the style itself. The same holds for labelStyle below.
		rowLegend.valueStyle.majorJustify = "RIGHT";
		rowLegend.valueStyle.minorJustify = "CENTER";
		String[] values = rowMapper.getValueLabels();
		rowLegend.values = values;
		// format may return null; that case is handled further down by falling back to the raw
		// values.
		String[] formattedValues = dataUser.format(rowVariable, values);
		//add to use rowDataOrder based on valueLabels in order to match up
		String[] addOrder = new String[values.length];
		if ((rowLegendStyle.valueLabels!=null)||(rowLegendStyle.valueColors!=null)){
			for (int l=0; l< rowDataOrder.length; l++){
				for (int k=0; k< addOrder.length; k++){
					if (rowDataOrder[l]!=null){
						if (rowDataOrder[l].equals(addOrder[k])) break;
						if (addOrder[k]==null){
							addOrder[k]=rowDataOrder[l];
							break;
						}
					}
				}
			}
		}
		// Each user label is written at the index in values that equals addOrder[i]. addOrder[i]
		// must be non-null and present in values; otherwise the linear search throws.
		if(rowLegendStyle.valueLabels != null) {
 			for(int i = 0; (i < rowLegendStyle.valueLabels.length) &&(i<addOrder.length) ; i++) {
				if(rowLegendStyle.valueLabels[i] != null) {
					String replace = addOrder[i];
					int j = 0;
					while(!replace.equals(values[j])) {
						j++;
					}
					formattedValues[j] = rowLegendStyle.valueLabels[i];
				}
			}	
		}	
		// valueColors runs parallel to values. Its entries stay null where no user color maps to a
		// value.
		Color [] valueColors = null;
		if(rowLegendStyle.valueColors != null && rowLegendStyle.valueColors.length > 0) {
			valueColors = new Color[values.length];
			for(int i = 0; (i < rowLegendStyle.valueColors.length)&&(i<addOrder.length); i++) {
				String replace = addOrder[i];
				int j = 0;
				while(!replace.equals(values[j])) {
					j++;
				}
				valueColors[j] = rowLegendStyle.valueColors[i];
			}
		}
		if(formattedValues == null) {
			rowLegend.formattedValues = values;
		} else {
			rowLegend.formattedValues = formattedValues;
		}
		if(rowLegendStyle.getLabel() != null) {
			rowLegend.label = rowLegendStyle.getLabel();
		} else {
			rowLegend.label = data.getDisplayLabel(rowVariable);
		}
		rowLegend.labelStyle = rowLegendStyle.labelStyle;
		rowLegend.labelStyle.majorJustify = "CENTER";
		rowLegend.labelStyle.minorJustify = "BOTTOM";
		rowLegend.labelPosition = 2;
		
		// With groups this flag starts false. It becomes true at the last group, or at the last
		// non-empty group when zero-height bars are dropped, and it is never reset in the loop. So
		// only that group's legend draws value labels, while without groups every pass draws them.
		boolean ShowRowLegendLabels = false;	
		if(isNoneVariable(groupVariable)) {
			ShowRowLegendLabels = true;
		}
		// One row legend is drawn per group by reusing the same WireLegend with a new origin. Only
		// the first pass draws the first grid line, and only the last pass draws the last one.
		for(int i = 0; i < groupMapper.getIntervalCount(); i++) {
			if (i==0) {
				((WireLegend)rowLegend).firstGridLineVisible = true;	
			} else {
				((WireLegend)rowLegend).firstGridLineVisible = false;
			}
			if (i==groupMapper.getIntervalCount()-1) {
				ShowRowLegendLabels = true;
				((WireLegend)rowLegend).lastGridLineVisible = true;	
			}else{
				((WireLegend)rowLegend).lastGridLineVisible = false;
			}
			// With statistic sorting, the row order can differ between groups. Each group
			// therefore gets its own DiscreteMapper, values and formatted labels, built from
			// sortedColumns[i] in sorted order.
			if (doStatisticSorting() && (includeZeroHeightBars || isNoneVariable(groupVariable))) {
				String sortedValues[] = new String[rowMapper.getIntervalCount()];
				
				for (int h = 0; h < sortedColumns[i].length; h++) {
					sortedValues[h] = getRowValueString(sortedColumns[i][h]);
				}
				DiscreteMapper dm = new DiscreteMapper(0.5);
				for (int h = 0; h < sortedValues.length; h++) {
					dm.addValue(sortedValues[h]);
				}
				rowLegend.setMapper(dm);
				rowLegend.setValues(sortedValues);
				String [] newformattedValues = dataUser.format(rowVariable, sortedValues);
				if(rowLegendStyle.valueLabels != null) {	 			
					for(int l = 0; (l < rowLegendStyle.valueLabels.length) && (l < addOrder.length); l++) {
						if(rowLegendStyle.valueLabels[l] != null) {
							String replace = addOrder[l];
							int j = 0;
							while(!replace.equals(sortedValues[j])) {
								j++;
							}
							newformattedValues[j] = rowLegendStyle.valueLabels[l];
						}
					}	
				}	
				if(rowLegendStyle.valueColors != null && rowLegendStyle.valueColors.length > 0) {					
					for(int k = 0; (k < rowLegendStyle.valueColors.length) && (k < addOrder.length); k++) {
						String replace = addOrder[k];
						int j = 0;
						while(!replace.equals(sortedValues[j])) {
							j++;
						}
						// valueColors was allocated above under the same condition, so it is
						// non-null here. Its entries are rewritten at their sorted positions.
						valueColors[j] = rowLegendStyle.valueColors[k];
					}
				}
				if(formattedValues == null) {
					rowLegend.formattedValues = sortedValues;
				} else {
					rowLegend.formattedValues = newformattedValues;
				}
			} else if (!includeZeroHeightBars && !isNoneVariable(groupVariable)) {
			
				// An empty group draws no row legend. The continue also skips the origin and
				// addLegend steps at the end of this loop body.
				if (groupSize[i] < 1) continue;
				// If no later group has bars, this is the last visible group, so its legend shows
				// the value labels.
				boolean groupAfter = false;
				for (int grp = i+1; grp < groupSize.length; grp++){
					if (groupSize[grp] > 0) {
						groupAfter = true;
						break;
					}
				}
				if (groupAfter == false) {
					ShowRowLegendLabels = true;	
				}
				// This collects, in sorted order, the row values of the group's non-zero bars. The
				// count is capped at groupSize[i], so the array is never overrun.
				String nozeroValues[] = new String [groupSize[i]]; 
				int numRows = rowMapper.getIntervalCount();
				int filledValues = 0;
				for (int curRow = 0; curRow < numRows; curRow++) {
					int useRow = sortedColumns[i][curRow];
					if (zeroBar[i][useRow] == false) {
						if (filledValues < nozeroValues.length) {
							nozeroValues[filledValues] = getRowValueString(useRow);
							filledValues++;
						}
					}
				}
				DiscreteMapper dm = new DiscreteMapper(0.5);
				for (int h = 0; h < nozeroValues.length; h++) {
					dm.addValue(nozeroValues[h]);
				}
				rowLegend.setMapper(dm);
				rowLegend.setValues(nozeroValues);
				String [] newformattedValues = dataUser.format(rowVariable, nozeroValues);
				
				
				if (newformattedValues != null) {
					rowLegend.setFormattedValues(newformattedValues);
				} else {
					rowLegend.setFormattedValues(nozeroValues);
				}
			}
			
		
		
		
		// In the regular layout, group i starts at y = i * (rows + gap). For example, 4 rows with
		// gap 1 put group 2 at y = 10.
		rowLegend.origin = new Vec3d(0, (double) i * (rowMapper.getIntervalCount() + groupSpaceSlots), columnLegendStyle.getOrigin());
		rowLegend.vLabelOffset = yMaxLegendSize;
		// When zero-height bars are dropped, groups are packed: the y origin is the sum of the
		// sizes plus gaps of earlier non-empty groups. For example, sizes {3, 0, 2} with gap 1 put
		// group 2 at y = 4.
		if (!includeZeroHeightBars && !isNoneVariable(groupVariable)) {
			int groupYOrigin = 0;
			for (int grp = 0; grp < i; grp++) {
				if (groupSize[grp] > 0) { 
					groupYOrigin += groupSize[grp] + groupSpaceSlots;
				}
			}
			rowLegend.origin.y = groupYOrigin;	
		}
		((WireLegend)rowLegend).valueColors = valueColors;
		// An axis type of 0 suppresses the row legend. Simple geometry on a discrete row variable
		// is drawn without grid lines.
		if(rowLegendStyle.getAxisType() != 0) {
			if(simpleGeometry && !data.isContinuous(rowVariable)) {
				rowLegend.addLegend(ch, false, ShowRowLegendLabels);
			} else {							
				rowLegend.addLegend(ch, rowLegendStyle.grid.visible, ShowRowLegendLabels);
			}
		}
		}
		// rowLegend is reused for every group, so only the offsets of the last pass are added to
		// the legend margins.
		xMinLegendSize += rowLegend.hLegendOffset + 2 * blankSpaceSize;
		yMaxLegendSize += rowLegend.vLegendOffset;
		
		if(isNoneVariable(groupVariable)) return;
			
		// Group labels step by one whole group (rows plus gap) along y. They start half a group
		// in, so each label is centred on its rows.
		incrementVector = new Vec3d(0, rowMapper.getIntervalCount() + groupSpaceSlots, 0);
		geomColor = groupLegendStyle.grid.color;
		AxisLegend groupLegend = new WireLegend(groupMapper);
		double yOrigin = rowMapper.getIntervalCount() / 2.0;
		if (!includeZeroHeightBars && !isNoneVariable(groupVariable) && groupSize != null && groupSize.length > 0) {
			yOrigin = groupSize[0] / 2.0;
		}
		groupLegend.origin = new Vec3d(-xMinLegendSize, yOrigin, 0);	
		groupLegend.incrementVector = incrementVector;
		
		// Packed groups differ in size, so each label gets its own increment. incList[i] is the
		// distance from the first group's centre to group i's centre, divided by i. For example,
		// sizes {4, 2} with gap 1 give distance 2 + 1 + 1 = 4, so incList[1] = 4, and the centres
		// sit at 2 and 6.
		if (!includeZeroHeightBars && !isNoneVariable(groupVariable) && groupSize != null && groupSize.length > 0) {
			Vec3d incList[] = new Vec3d[groupSize.length];
			incList[0] = new Vec3d(0, rowMapper.getIntervalCount() + groupSpaceSlots, 0);
			double distanceFromStart = 0;
			if (groupSize[0] > 0) {
				distanceFromStart = groupSize[0] / 2.0 + groupSpaceSlots;
			}
			for (int i = 1; i < incList.length; i++) {
				distanceFromStart += groupSize[i] / 2.0;
				incList[i] = new Vec3d(0, distanceFromStart / i, 0);
				distanceFromStart += groupSize[i] / 2.0 + groupSpaceSlots;
			}
			groupLegend.setLabelIncrementList(incList);
		}
		
		groupLegend.endVector = new Vec3d(xSize + groupTextOffset, 0, 0);
		groupLegend.geomColor = geomColor;
		groupLegend.setMajorTickColor(groupLegendStyle.getMajorTickColor());
		groupLegend.setMinorTickColor(groupLegendStyle.getMinorTickColor());
		// Group legends never draw tick marks, whatever the style says.
		groupLegend.hideTickMark = true;
		groupLegend.hideMinorTickMark = true;
		groupLegend.labelVisible = groupLegendStyle.isLabelVisible();
		groupLegend.valuesVisible = groupLegendStyle.isValuesVisible();
		groupLegend.intervals = groupMapper.getIntervalCount() - 1;
		groupLegend.intervals = groupMapper.getIntervalCount();
		groupLegend.valueStyle = groupLegendStyle.valueStyle;
		groupLegend.valueStyle.majorJustify = "RIGHT";
		groupLegend.valueStyle.minorJustify = "CENTER";
		values = groupMapper.getValueLabels();
		// Values of empty groups are removed, so the group legend only labels groups that have
		// bars. For example, values {a, b, c} with sizes {2, 0, 1} become {a, c}.
		if (!includeZeroHeightBars && groupSize != null && groupSize.length > 0) {
			int n = values.length;
			for (int i = 0; i < values.length; i++) {
				if (groupSize[i] < 1) {
					values[i] = null;
					n--;
				}
			}
			if (n < values.length) {
				String newValues[] = new String[n];
				int idx = 0;
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						newValues[idx++] = values[i];
					}
				}
				values = newValues;
			}
		}
		formattedValues = dataUser.format(groupVariable,values);
 		// The group order comes from the groupDataOrder Vector. Duplicates and nulls are skipped,
 		// as for rows.
 		if(groupLegendStyle.valueLabels != null || groupLegendStyle.valueColors != null) {
			addOrder = new String[values.length];
			for (int l=0; l< groupDataOrder.size(); l++){
				for (int k=0; k< addOrder.length; k++){
					if ((String)groupDataOrder.elementAt(l)!=null){
						if (((String)groupDataOrder.elementAt(l)).equals(addOrder[k])) break;
						if (addOrder[k]==null){
							addOrder[k]=(String)groupDataOrder.elementAt(l);
							break;
						}
					}
				}
			}
		}
		if(groupLegendStyle.valueLabels != null) {
 			for(int i = 0; (i < groupLegendStyle.valueLabels.length) &&(i<addOrder.length) ; i++) {
				if(groupLegendStyle.valueLabels[i] != null) {
					String replace = addOrder[i];
					// Unlike the row version, a null addOrder entry is skipped here rather than
					// searched for.
					if (replace!=null){
						int j = 0;
						while(!replace.equals(values[j])) {
							j++;
						}
						formattedValues[j] = groupLegendStyle.valueLabels[i];
					
					}
				}
			}	
		}
		if(groupLegendStyle.valueColors != null && groupLegendStyle.valueColors.length > 0) {
			valueColors = new Color[values.length];
			for(int i = 0; (i < groupLegendStyle.valueColors.length) && (i<addOrder.length); i++) {
				String replace = addOrder[i];
				if (replace!=null){
					int j = 0;
					while(!replace.equals(values[j])) {
						j++;
					}
					valueColors[j] = groupLegendStyle.valueColors[i];
				}
			}
		}
		((WireLegend)groupLegend).valueColors = valueColors;
		
		groupLegend.values = values;
		if(formattedValues == null) {
			groupLegend.formattedValues = values;
		} else {
			groupLegend.formattedValues = formattedValues;
		}
		groupLegend.labelStyle = groupLegendStyle.labelStyle;
		if(groupLegendStyle.getLabel() == null) {
			groupLegend.label = data.getDisplayLabel(groupVariable);
		} else {
			groupLegend.label = groupLegendStyle.getLabel();
		}
		groupLegend.labelStyle.majorJustify = "RIGHT";
		groupLegend.labelStyle.minorJustify = "CENTER";
		groupLegend.labelPosition = 1;
		groupLegend.tickmarkOrientation = 1;
		//always rotate angle 90
		groupLegend.rotAngle = 90;	
		// The group legend is drawn only when both the group and the row axis types are non-zero,
		// and it is always drawn without grid lines.
		if(groupLegendStyle.getAxisType() != 0) {
			if(rowLegendStyle.getAxisType() != 0) {
				((WireLegend)groupLegend).addLegendHorizontal(ch, false, true);
			}
		}
		xMinLegendSize += groupLegend.hLegendOffset;
	}


	
	/**
	 * Adds the legend for the column dimension.
	 *
	 * @param ch the current Channel
	 */
	protected void addColumnLegends(Channel ch) {
		// The column legend sits at the x where the height origin maps, so it lines up with the
		// base of the bars. Columns advance one unit along z.
		double height = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));
		Vec3d incrementVector = new Vec3d(0, 0, 1);
		Color geomColor = columnLegendStyle.grid.color;
	 	AxisLegend columnLegend = new WireLegend(columnMapper);
		columnLegend.origin = new Vec3d(height , 0, 0);
		columnLegend.incrementVector = incrementVector;
		columnLegend.endVector = new Vec3d(0, ySize, 0);
		columnLegend.geomColor = geomColor;
		columnLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
		columnLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());
		columnLegend.hideTickMark = !columnLegendStyle.isMajorTicksVisible();
		columnLegend.hideMinorTickMark = !columnLegendStyle.isMinorTicksVisible();
		columnLegend.intervals = columnMapper.getIntervalCount();
		columnLegend.valueStyle = columnLegendStyle.valueStyle;
		columnLegend.valueStyle.majorJustify = "LEFT";
		columnLegend.valueStyle.minorJustify = "CENTER";
		String[] values = columnMapper.getValueLabels();
		columnLegend.values = values;
		String[] formattedValues = dataUser.format(columnVariable, values);
		// The column order is always built, even when no user labels or colors are set. The same
		// non-null, present-in-values rule applies to the searches below.
		String[] addOrder = new String[values.length];
		for (int l=0; l< columnDataOrder.length; l++){
			for (int k=0; k< addOrder.length; k++){
				if (columnDataOrder[l]!=null){
					if (columnDataOrder[l].equals(addOrder[k])) break;
					if (addOrder[k]==null){
						addOrder[k]=columnDataOrder[l];
						break;
					}
				}
			}
		}
		if(columnLegendStyle.valueLabels != null) {
 			for(int i = 0; (i < columnLegendStyle.valueLabels.length) && (i< addOrder.length); i++) {
				if(columnLegendStyle.valueLabels[i] != null) {
					String replace = addOrder[i];
					int j = 0;
					while(!replace.equals(values[j])) {
						j++;
					}
					formattedValues[j] = columnLegendStyle.valueLabels[i];
				}
			}	
		}
		Color [] valueColors = null;
		if(columnLegendStyle.valueColors != null && columnLegendStyle.valueColors.length > 0) {
			valueColors = new Color[values.length];
			for(int i = 0; (i < columnLegendStyle.valueColors.length) && (i< addOrder.length); i++) {
				String replace = addOrder[i];
				int j = 0;
				while(!replace.equals(values[j])) {
					j++;
				}
				valueColors[j] = columnLegendStyle.valueColors[i];
			}
		}
		if(formattedValues == null) {
			columnLegend.formattedValues = values;
		} else {
			columnLegend.formattedValues = formattedValues;
		}
		columnLegend.labelStyle = columnLegendStyle.labelStyle;
		if(columnLegendStyle.getLabel() != null) {
			columnLegend.label = columnLegendStyle.getLabel();
		} else {
			columnLegend.label = data.getDisplayLabel(columnVariable);
		}
		columnLegend.labelStyle.majorJustify = "CENTER";
		columnLegend.labelStyle.minorJustify = "BOTTOM";
		columnLegend.labelPosition = 2;
		((WireLegend)columnLegend).valueColors = valueColors;
		// As for rows, simple geometry on a discrete column variable suppresses the grid lines.
		if(columnLegendStyle.getAxisType() != 0) {
			if(simpleGeometry && !data.isContinuous(columnVariable)) {
				columnLegend.addLegend(ch, false);	
			} else {							
				columnLegend.addLegend(ch, columnLegendStyle.grid.visible);
			}
		}
	}
	
	/**
	 * Adds the legend for the response (height) axis.
	 *
	 * @param ch the current Channel
	 */
	
	protected void addHeightLegends(Channel ch) {	 	
		// The tick spacing is gridXsize split into the mapper's intervals. For example, 8 units
		// with 4 intervals give ticks 2 apart.
		Vec3d incrementVector = new Vec3d(gridXsize / heightMapper.getIntervalCount(), 0, 0);
		Color geomColor = heightLegendStyle.grid.color;
		 //setup barLegend
		 AxisLegend heightLegend = new WireLegend(heightMapper);
		// The origin is shifted by belowSpace, the same shift addObservations applies to every
		// bar, so the ticks line up with the bars.
		heightLegend.origin = new Vec3d(belowSpace, 0, columnLegendStyle.getOrigin());
		heightLegend.incrementVector = incrementVector;
		heightLegend.endVector = new Vec3d(0, numRows, 0);
		heightLegend.geomColor = geomColor;
		heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
		heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());
		heightLegend.hideTickMark = !heightLegendStyle.isMajorTicksVisible();
		heightLegend.hideMinorTickMark = !heightLegendStyle.isMinorTicksVisible();
		heightLegend.labelVisible = heightLegendStyle.isLabelVisible();
		heightLegend.valuesVisible = heightLegendStyle.isValuesVisible();
		heightLegend.intervals = heightMapper.getIntervalCount();
		heightLegend.minorIntervals = heightLegendStyle.minorIntervals;
		heightLegend.valueStyle = heightLegendStyle.valueStyle;
		heightLegend.valueStyle.majorJustify = "CENTER";
		heightLegend.valueStyle.minorJustify = "TOP";
		
		String[] values = heightMapper.getValueLabels();
		String[] formattedValues = null;
		heightLegend.values = values;
		
		// Spreadsheet data gets neither formatting nor user value labels; the raw mapper values
		// are shown.
		if(!spreadSheetData) {
			formattedValues = dataUser.format(heightVariable, values, heightIsPercent);
			if(heightLegendStyle.valueLabels != null) {		
				// User labels replace formatted values by position, up to the shorter of the two
				// arrays.
				int stop = Math.min(heightLegendStyle.valueLabels.length, formattedValues.length);
				for(int i = 0; i < stop; i++) {
					if(heightLegendStyle.valueLabels[i] != null) {
						formattedValues[i] = heightLegendStyle.valueLabels[i];
					}
				}
			}
		}
		
		if(formattedValues == null) {
			heightLegend.formattedValues = values;
		} else {
			heightLegend.formattedValues = formattedValues;
		}

		heightLegend.labelStyle = heightLegendStyle.labelStyle;
		if(spreadSheetData) {
			if(heightLegendStyle.getLabel() != null) {
				heightLegend.label = heightLegendStyle.getLabel();
			} else {
				heightLegend.label = heightVariable.userLabel;
			}
		} else {
			if(heightLegendStyle.getLabel() != null) {
				heightLegend.label = heightLegendStyle.getLabel();
			} else {
				heightLegend.label = heightLabel;
			}
		}
		heightLegend.labelStyle.majorJustify = "CENTER";
		heightLegend.labelStyle.minorJustify = "TOP";
		heightLegend.labelPosition = 1;
		heightLegend.continuous = true;

		((WireLegend)heightLegend).valueColors = heightLegendStyle.valueColors;
		int angle = heightLegend.labelStyle.getAngle();
		if(angle == 90 || angle == 270) {
			heightLegend.labelPosition = 1;
		}
		 //check the user axis style
		if(heightLegendStyle.getAxisType() != 0) {
			heightLegend.addLegend(ch, heightLegendStyle.grid.visible);
			}
		// Half the last value's width is added because centred values overhang the end of the
		// axis.
		xMaxLegendSize += heightLegend.hLegendOffset + heightLegend.lastValueLength/2.0;
		yMinLegendSize += heightLegend.vLegendOffset + blankSpaceSize;
	}
	
	/**
	 * Computes the space needed above and below the bars for the statistic labels
	 * and widens the x extent accordingly.
	 *
	 * @param ch the current Channel
	 */
	protected void calculateSpace(Channel ch){
		// This is the worst-case stacked total: the per-bar extreme times the number of segments.
		// For example, a maximum of 20 with 3 segments gives 60.
		int numSegments = segmentMapper.getIntervalCount();
		
		double maxStat = maxStatValue * numSegments;
		double minStat = minStatValue * numSegments;
		String formattedMaxStat = null;
		String formattedMinStat = null;
		
		// Text is measured in pixels under the standard view. After setProjection, the widths are
		// converted to model units with xSize / xSizePixels.
		setStandardView(ch); 
		aLittleExtra = ch.glGetTextWidth("x");
		aboveSpace = 0.0;
		belowSpace = 0.0;
		
		
		if (errorBarSpecified || !statLabelSpecified) {
			ch.glSelect2DFont(FontManager.getFont("SANS", 0, 12));
		}
		else {
			ch.glSelect2DFont(statLabelStyle.createFont());
			int statistic = statLabelVariable.getStatistic();		
			// These flags are read again in addObservations when each label is formatted, so they
			// must be set before that method draws.
			isLabelStatSubPercent = statistic == 11;
			isLabelStatPercent = (statistic == 8 || 
								 statistic == 10 || 
								 isLabelStatSubPercent);
			isLabelStatSum = statistic == 7;
			isLabelStatMean = statistic == 2;
			isLabelStatCumulative = statistic == 9 || 
									statistic == 10;		
			if (isLabelStatPercent) {
				// Percent labels use one decimal place and no grouping. Other labels get a decimal
				// count suited to the largest stacked value.
				pf = NumberFormat.getPercentInstance(Locale.getDefault());
				pf.setMaximumFractionDigits(1);
				pf.setGroupingUsed(false);
			}
			else {
				pf = NumberFormat.getNumberInstance(Locale.getDefault());
				pf.setMaximumFractionDigits(getBestNumDecs(maxStat));
				pf.setGroupingUsed(false);
			}
			// For response statistics 8 and 10 with percent labels, the extremes are not
			// multiplied by the segment count. They are divided by 100, so a stored 45 formats as
			// 45%.
			if (respStat == 8 ||
					respStat == 10) {
					if (isLabelStatPercent) {
						maxStat = maxStatValue/100.0;
						minStat = minStatValue/100.0;
						formattedMaxStat = pf.format(maxStat);
						formattedMinStat = pf.format(minStat);
					}
					else {
						if ((isLabelStatSum || isLabelStatMean) && formatSpecified) {
					  		formattedMaxStat = dataUser.format(heightVariable,DoubleData.toString(maxStat));
					  		formattedMinStat = dataUser.format(heightVariable,DoubleData.toString(minStat));
					  	} else {
					  		formattedMaxStat = pf.format(maxStat);
							formattedMinStat = pf.format(minStat); 						
						}						
					}
			} else {
				if ((isLabelStatSum || isLabelStatMean) && formatSpecified) {
			  		formattedMaxStat = dataUser.format(heightVariable,DoubleData.toString(maxStat));
			  		formattedMinStat = dataUser.format(heightVariable,DoubleData.toString(minStat));
			  	} else {
			  		formattedMaxStat = pf.format(maxStat);
					formattedMinStat = pf.format(minStat);				
				}
			}
			
		}
		double maxStatLen = ch.glGetTextWidth(formattedMaxStat);
		double minStatLen = ch.glGetTextWidth(formattedMinStat);
		double a = 0;
		double b = 0;
		// allPos and allNeg are set when the mapper's minimum or maximum is exactly 0. If both are
		// true, the allPos branch wins.
		if (heightMapper.getMinValue() == 0 ) { 
			allPos = true;
		} else {
			allPos = false;
		}
		if (heightMapper.getMaxValue() == 0 ) { 
			allNeg = true;
		} else {
			allNeg = false;
		}
		
		if (allPos) {
			// Room for labels past the bar ends is 1.1 times the text width, plus a term that
			// grows with the square of the width relative to the chart's pixel width. For example,
			// a 50 px label on a 500 px chart gives 55 + 50 = 105 px, plus 5 letter widths.
			if (!errorBarSpecified && statLabelSpecified && statLabelPosition == 0) {
				a = maxStatLen + maxStatLen * 0.1;
				b = maxStatLen/xSizePixels * maxStatLen * 10.0;
				aboveSpace = a + b + 5.0 * aLittleExtra;
			} else {
				aboveSpace=aLittleExtra;
			}
			belowSpace = 0.0;
		} else if (allNeg) {
			aboveSpace = 0.0;
			if (!errorBarSpecified && statLabelSpecified && statLabelPosition == 0) {
				a = minStatLen + minStatLen * 0.1;
				b = minStatLen/xSizePixels * minStatLen * 5.0;
				belowSpace = a + b + 7.0 * aLittleExtra;
			} else {
				belowSpace = aLittleExtra;
			}
		} else if (!errorBarSpecified && statLabelSpecified && statLabelPosition == 0) {
			a = maxStatLen + maxStatLen * 0.1;
			b = maxStatLen/xSizePixels * maxStatLen * 10.0;
			aboveSpace = a + b + 5.0 * aLittleExtra;
			a = minStatLen + minStatLen * 0.1;
			b = minStatLen/xSizePixels * minStatLen * 5.0;
			belowSpace = a + b + 7.0 * aLittleExtra;
		} else {
			aboveSpace=aLittleExtra;
			belowSpace=aLittleExtra;
		}
		setProjection(ch);
		// For example, xSize 10 over 500 px gives a factor of 0.02, so a 105 px margin becomes 2.1
		// units.
		double xfac = xSize / xSizePixels;
		aboveSpace = aboveSpace * xfac;
		belowSpace = belowSpace * xfac;
		aLittleExtra = aLittleExtra * xfac;
		// xSize grows by both margins. The bars keep their scale, and the extra room sits at
		// either end of the x axis.
		xSize = xSize  + aboveSpace + belowSpace;
	}

	protected void addObservations(Channel ch) {		
		// ySize counts the row slots of every group plus the gaps between groups. For example, 3
		// groups of 4 rows with gap 1 give 14. The x extent then follows from aspect.
		int numSegments = segmentMapper.getIntervalCount();
		int gnum = groupMapper.getIntervalCount();
		int rnum = rowMapper.getIntervalCount();
		calcSlots(gnum, rnum);
		ySize = numRows = gnum * (rnum + groupSpaceSlots) - groupSpaceSlots;
		xSize = ySize / aspect;
		gridXsize = xSize;
		zSize = numColumns = columnMapper.getIntervalCount();
		yPadding = 0;
		
		
		makeObservations();
		
		// When zero-height bars are dropped, the y extent is recomputed from the groups that
		// actually have bars. calculateGroupSize must run first, because this block reads
		// groupSize.
		if (!includeZeroHeightBars && !isNoneVariable(groupVariable)) {
			calculateGroupSize();
			numRows = 0;
			for (int grp = 0; grp < gnum; grp++) {
				if (groupSize[grp] > 0) {
					numRows += groupSize[grp] + groupSpaceSlots;
				}
			}
			numRows -= groupSpaceSlots;
			ySize = numRows;
			xSize = ySize / aspect;
			gridXsize = xSize;
		}
	 	
		// This must follow the final xSize, since calculateSpace scales its margins by xSize and
		// then enlarges xSize.
		calculateSpace(ch);
		   	 
	   
	    // geometrySize is the bar thickness in y slots. An explicit width is 5 px times the
	    // percentage, converted with ySize / ySizePixels, with a floor of 5 px and a cap of 0.85.
	    // For example, at 0.02 units per pixel, a width of 5 gives 0.5.
	    if (barWidthPercent > 0 && barWidthSet) {
	    	if (barWidthPercent >= 1.0){
	    		geometrySize = 5.0 * barWidthPercent * (ySize / ySizePixels);
	    	}else{
	    		geometrySize = 5.0 * (ySize / ySizePixels);
	    	}
	    	geometrySize = Math.min(0.85, geometrySize);
	    } else {
	    	// Otherwise a spacing percentage of the whole y extent is taken off a full slot,
	    	// unless less than 5 px would remain, in which case the bar is 5 px thick. For
	    	// example, 2% of 14 is 0.28, giving 0.72. A negative spacing leaves geometrySize
	    	// unchanged.
	    	if (numRows > 1) {
	    		double spaceSize = barSpacePercent / 100.0;
	    		
	    		if (spaceSize >= 0 && spaceSize * ySize < 1.0 - 5 * (ySize / ySizePixels))
	    			geometrySize = 1.0 - spaceSize * ySize;
	    		else if (spaceSize > 0)
	    			geometrySize = 5.0 * (ySize / ySizePixels);
	    	} else {
		    	geometrySize = 0.7;
	    	}
	    	// The percentage is written back as the inverse of the explicit-width formula. For
	    	// example, 700 px * 0.72 / (5 * 14) gives 7.2.
	    	barWidthPercent = ySizePixels * geometrySize / (5.0 * ySize);	    	
	    }
	    
		if (!errorBarSpecified && statLabelSpecified) {
			if(!statLabelSizeSetByUser){			
				calcStatLabelSize(ch);
			}
			ch.glSelect2DFont(statLabelStyle.createFont());
		}
	    
	 	
		double heightOrigin = 0;
		
		if (!(heightMapper instanceof ConstantMapper)) {
			heightOrigin = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.origin));
		}
		Vec3d location = new Vec3d();
		Vec3d errorBarLocation = new Vec3d();
		Vec3d statLabelLocation = new Vec3d();
		double errorBarSize = 0;
		float errorBarTransparency = 0.8f;
		float barTransparency = 1.0f; //set to chart transparency later
		 	
		Fill dataFill = null;
		int precision = 4;
		int polygonMode = ch.getPolygonMode();
		int currMode = polygonMode;
		
		//set appropriate transparency
		barTransparency = (float)chartTransparency;
		
		// Bars use the error bar transparency of 0.8 whenever error bars are on, except for
		// errorBarType 2 on a flat chart.
		if (errorBarSpecified && (errorBarType != 2 || (errorBarType == 2 && depth != 0))) {
			barTransparency = errorBarTransparency;
		}
		int numValidRows = (int) (numRows * numColumns * groupMapper.getIntervalCount() * groupMapper.getIntervalCount());
		numValidRows = Math.min(numValidRows, data.getRowCount());
		int geometryType;
		// Large data with forceSimpleGeometry switches every bar to geometry type 8 and polygon
		// mode 5. simpleGeometry is also read later by the row and column legends.
		if (forceSimpleGeometry && numValidRows > thresholdSize) {
			simpleGeometry = true;
			geometryType = 8;
			ch.glPolygonMode(5);
		}
		else {
    		simpleGeometry = false;
			geometryType = this.geometryType;
		}
		
		Shapes.forceOutline = true;
		// For geometry types 1 and 2 the precision comes from the pixels per bar, with a floor
		// that depends on resolution. For example, resolution 0, 700 px and 10 bars give 700 / 20
		// = 35. The medium setting weights the bar count 3 to 1 against the data row count.
		switch (geometryType) {
			case 1:
			case 2:
	       		Shapes.forceOutline = false;
					int numBars = (int) (numRows * numColumns * groupMapper.getIntervalCount());
					switch (resolution) {
						case 0:
							//constrain pixel size to mimic antialiased outlines
							precision = (int)Math.max(8.0, ySizePixels / (numBars * 2 * Math.pow(2.0, resolution)));
							break;
						case 2:
							numBars = Math.max(numBars,data.getRowCount());
							//constrain pixel size to mimic antialiased outlines
							precision = (int)Math.max(12.0, ySizePixels / (numBars * 2 * Math.pow(2.0, resolution)));
							break;
						default: //medium
							int rowCount = data.getRowCount();
							numBars = (3 * numBars + rowCount)/4;
							//constrain pixel size to mimic antialiased outlines
							precision = (int)Math.max(16.0, ySizePixels / (numBars * 2 * Math.pow(2.0, resolution)));
							break;
					}
				break;
			case 3: precision = 3;
				break;
			case 4: precision = 5;
				break;
			case 5: precision = 6;
				break;
			case 6: precision = 8;
				break;
		}
		Shapes.setPrecision(precision);
		
		// With a single column, z is scaled by 1 / geometrySize and shifted. The matrix is popped
		// after the drawing loop.
		if (numColumns == 1) {
			ch.glPushMatrix();
			ch.glScale(1.0, 1.0, 1.0 / geometrySize);
			ch.glTranslate(0.0, 0.0, (1.0 - geometrySize) / 2.0);
		}
		double yStatOffset3d = 0;
		//only offset if showing statLabels over top of bars
		if (depth != 0 && !errorBarSpecified && statLabelSpecified && statLabelPosition == 0) {
			double in[] = new double[3];
			double out[] = new double[3];
			double out2[] = new double[3];
			ch.gluProject(in, out);
			in[2] = -geometrySize;
			ch.gluProject(in, out2);
			yStatOffset3d = (ySize / ySizePixels) * (out2[1] - out[1]) / 2;
		}
		boolean carriedOver = false;
		double errorValue = 0;
		
		int  useRow = 0;
		String rowValue = missingSymbol;
		
		int numValidSegs = 0;
		// statVals holds per-group, per-row label totals, summed over all columns. subVals holds
		// each segment's own value, which the Sub% labels need.
		double statVals[][] = new double[groupMapper.getIntervalCount()][rowMapper.getIntervalCount()];
		double subVals[][][] =  new double[groupMapper.getIntervalCount()][rowMapper.getIntervalCount()][numSegments];
		if (statLabelSpecified)	{
			// Without a stat label (Frequency) variable the labels show the bars' own values.
			Variable labelVariable = isNoneVariable(statLabelVariable) ? heightVariable : statLabelVariable;
			// Groups and rows are walked from last to first, so a cumulative total can add the
			// following row's total, or the next group's first row, which has already been summed.
			for(int j = 0; j < columnMapper.getIntervalCount(); j++) {
				for(int k = groupMapper.getIntervalCount() - 1; k >= 0; k--) {
					for(int i = rowMapper.getIntervalCount() - 1; i >= 0; i--) {
						if (doStatisticSorting()) {
							useRow = sortedColumns[k][i];
						} else {
							useRow = i;
						}
						for(int l = 0; l < numSegments; l++) {
							if (cells[useRow][j][k][l] != null) {
								// A cell's str starts with an observation number, optionally
								// followed by a comma. That observation becomes the current data
								// row. For example, "12, 15" selects row 12.
								int comma = cells[useRow][j][k][l].str.indexOf(',', 0);
								int obs;
								if (comma > 0) {
									String tmp = cells[useRow][j][k][l].str.substring(0, comma);
									obs = Integer.valueOf(tmp.trim());
								} else {
									obs = Integer.valueOf(cells[useRow][j][k][l].str.trim());
								}
								data.setRow(obs);
								statVals[k][i] += DoubleData.valueOf(data.getString(labelVariable));
								//collect components if getting Sub%
								subVals[k][i][l] = DoubleData.valueOf(data.getString(labelVariable));
							}
						}
						//if cumulative percent wrap at end of row
						if (isLabelStatCumulative) {
							// For cumulative labels, row i adds the total of row i + 1. The last
							// row of a group adds the first row of the next group, unless
							// g100Option keeps each group separate.
							if (i < rnum - 1) {
								statVals[k][i] += statVals[k][i+1];
							}
							else if (k < numGroups - 1 && !g100Option) {
								statVals[k][i] += statVals[k+1][0];
							}
						}							
					}
				}
			}
		}
		
		// barInfoVector is cleared, so after this pass it holds only the bars drawn now.
		barInfoVector.removeAllElements();
		// Each row and column walks its groups by k, and each group's segments are stacked outward
		// from heightOrigin. Positive values raise altitude and negative values raise n_altitude
		// on its own running total.
		for(int i = rowMapper.getIntervalCount() - 1; i >= 0; i--) {
			for(int j = 0; j < columnMapper.getIntervalCount(); j++) {
				int k = 0;
				double posSum = 0;
				double negSum = 0;
				double altitude = heightOrigin;
				double n_altitude = heightOrigin;
				while (k < groupMapper.getIntervalCount()) {
				for(int l = 0; l < numSegments; l++) {	
					// Once the positive stack passes xSize, or the negative stack drops below 0,
					// the group's remaining segments are skipped.
					if(altitude > xSize) continue;
					if (n_altitude < 0) continue;
					if (!simpleGeometry) { 
						// Segments whose pattern is "empty" use polygon mode 2. Other segments use
						// mode 4 when an edge color is set and mode 3 otherwise.
						if (patterns == null || l >= patterns.length || patterns[l] == null || !patterns[l].equalsIgnoreCase("empty")) {
							if (edgeColor != null) {
								ch.glPolygonMode(4);
							} else {
								ch.glPolygonMode(3);
							}
						}
						else {
							ch.glPolygonMode(2);
						}
					}
					if (simpleGeometry) {
						ch.glPolygonMode(5);
					} 
					
					if (doStatisticSorting()) {
						useRow = sortedColumns[k][i];
					} else {
						useRow = i;
					}
					
					if (cells[useRow][j][k][l] != null) {
						// A cell with a negative count takes its row label from getRowValueString,
						// the first complete observation of the row. The carried-over flag is
						// cleared once that label is used.
						if (cells[useRow][j][k][l].count < 0){
							carriedOver = true;
							rowValue = getRowValueString(useRow);
						}
						int comma = cells[useRow][j][k][l].str.indexOf(',', 0);
						int obs;
						if (comma > 0) {
							String tmp = cells[useRow][j][k][l].str.substring(0, comma);
							obs = Integer.valueOf(tmp.trim());
						} else {
							obs = Integer.valueOf(cells[useRow][j][k][l].str.trim());
						}
						data.setRow(obs);
						//missing values
						if ((!data.isValueMissing(rowVariable) || missingRetained) && 
							(!data.isValueMissing(columnVariable) || missingRetained) && 
							(!data.isValueMissing(groupVariable) || missingRetained) &&
							!data.isValueMissing(heightVariable)) {
							
							errorValue = heightMapper.getMappedValue(data.getString(errorBarVariable)) - heightOrigin;
							
							// Pick-name layout: 0 row, 1 column, 2 cell sum, 3 group, 4 segment, 5
							// error value, 6 a CTAG marker, 7 to 9 the bar centre. The barInfo
							// copy replaces entry 7 with the bar's end x.
							String label[] = new String[10];
							if (!carriedOver) {
								if(data.isValueMissing(rowVariable)) {
									label[0] = missingSymbol; 
								} else {
									label[0] = data.getString(rowVariable);
								}
							} else {
								label[0] = rowValue;
								carriedOver = false;
							}
							if(data.isValueMissing(columnVariable)) {
								label[1] = missingSymbol; 
							} else {
								label[1] = data.getString(columnVariable);
							}
				
							label[2] = DoubleData.toString(cells[useRow][j][k][l].sum);
					
							if(data.isValueMissing(groupVariable)) {
								label[3] = missingSymbol; 
							} else {
								label[3] = data.getString(groupVariable);
							}
		            	
							if(spreadSheetData) {
		            	        	label[4] = segValues[l];
		            	} else 	if(data.isValueMissing(displaySegVar)) { 
								label[4] = missingSymbol;
			    		} else {
								label[4] = data.getString(displaySegVar);
							}
		            	
							if(data.isValueMissing(errorBarVariable)) {
								label[5] = missingSymbol; 
							} else {
								label[5] = data.getString(errorBarVariable);
							}
							double height;
							double sumVal = cells[useRow][j][k][l].sum;
				
							// Each height is the mapped running total minus the current stack top.
							// For example, segments 3, -2 and 4 give posSum 3 then 7 and negSum
							// -2, so each new piece starts where its own stack ended.
							if (sumVal < 0){
								negSum += sumVal;
								height = heightMapper.getMappedValue(DoubleData.toString(negSum))- n_altitude;
							} else {
								posSum += sumVal;
								height = heightMapper.getMappedValue(DoubleData.toString(posSum)) - altitude;
							}
							boolean lastInRow = false;
							if (!errorBarSpecified && statLabelSpecified) {
								lastInRow = isLastInRow(useRow, j, k, l, numSegments);
							}
							// A zero-length segment is skipped once anything has been stacked,
							// unless it is the last in the row and must carry the total label.
							if(height >= -Double.MIN_VALUE && height <= Double.MIN_VALUE) {
								if ((altitude > 0 || n_altitude < 0) && !lastInRow) continue;
							}
							//split a constant height evenly among the segments
							if (heightMapper instanceof ConstantMapper && numSegments != 0) {
								height = height/numSegments;
							}
							
							// Segments are clipped to the plot: positive stacks stop at xSize and
							// negative stacks at 0, and location.x is the segment centre. For
							// example, altitude 7, height 4 and xSize 10 give height 3 and centre
							// 8.5.
							if( height >= 0) {
								if(altitude + height > xSize) {
									height = xSize - altitude;
									location.x =  altitude + height / 2;
								} else {
									location.x =  altitude + height / 2;
								}
							} else {
								if( n_altitude + height < 0) {
										height = -n_altitude;
										location.x = n_altitude + height / 2;
								} else {
									location.x = n_altitude + height / 2;
								}						
							}
							
							location.x += belowSpace;
							
							// In the packed layout, y is the slot centre 0.5, plus the bar's
							// offset within its group, plus the sizes and gaps of earlier
							// non-empty groups. Otherwise row i of group k sits at i + 0.5 + k *
							// (rows + gap); for example, row 2 of group 1 with 4 rows and gap 1
							// gives 7.5.
							if (!includeZeroHeightBars && !isNoneVariable(groupVariable)) {
								// Zero bars are skipped before glPushName, so name pushes and pops
								// stay paired.
								if (zeroBar[k][useRow] == true) continue;
								location.y = 0.5;
								location.y += groupIncrementalSize[k][useRow];
								for (int grp = 0; grp < k; grp++) {
									if (groupSize[grp] > 0) {
										location.y += groupSize[grp] + groupSpaceSlots;
									}
								}
							} else {
								location.y = i + 0.5 + k * (rnum + groupSpaceSlots);	
							}
							location.z = j - 0.5;
							label[6] = "CTAG";
							label[7] = DoubleData.toString(location.x);
							label[8] = DoubleData.toString(location.y);
							label[9] = DoubleData.toString(location.z + 0.5 * geometrySize);    
							
							ch.glPushName(label);
							String [] barInfo = new String [10];
							System.arraycopy(label, 0, barInfo, 0, 10);
							barInfo [7] = DoubleData.toString(location.x+height/2);
							barInfoVector.add(barInfo);
							// The stack top advances before the error bar is placed, so the bar is
							// anchored at the new end of the stack.
							if(height >= 0) {
								altitude += height;
							} else {
								n_altitude += height;
							}
							// The error bar is drawn in two halves around the bar: this inner half
							// first, the outer half after the bar. Type 0 draws boxes, type 2
							// draws no inner half, and any other type draws a line with an end
							// cap.
							if (errorBarSpecified && errorValue != 0) {
								errorBarLocation.x = 0;
								errorBarLocation.y = location.y;
								errorBarLocation.z = 0;						
								if (height < 0) { errorBarLocation.x = n_altitude; }
								else {
									errorBarLocation.x = altitude;
									if (depth != 0) {
										errorBarLocation.z = location.z;
									}
								}
								errorBarLocation.x += belowSpace;
								errorBarSize = geometrySize * 0.33;
			
								switch(errorBarType) {
									case 0:
										if(errorBarFill.GetJavaColor() == null) {
											ch.glColor(new Color(192, 192, 192));
										} else {
											ch.glColor(errorBarFill.GetJavaColor());
										}
										Shapes.addBox(ch, errorBarLocation.x - (errorValue * 0.5), location.y, 
										errorBarLocation.z , errorValue, errorBarSize, errorBarSize);
										break;
									case 2:
										break;
									default: 
										if(errorBarFill.GetJavaColor() == null) {
											ch.glColor(new Color(0, 0, 0));
										} else {
											ch.glColor(errorBarFill.GetJavaColor());
										}
										Shapes.addLine(ch, errorBarLocation.x - errorValue, location.y, location.z, errorBarLocation.x, location.y, location.z);
										Shapes.addLine(ch, errorBarLocation.x - errorValue, location.y - errorBarSize * 0.5, location.z, errorBarLocation.x - errorValue, location.y + errorBarSize * 0.5, location.z);	
										break;
								}
							}
							//set appropriate color
							dataFill = null;
							// With styleBy 0 and no segment variable, every bar takes the first
							// mapped fill. Otherwise the color and fill follow the segment's
							// value.
							if (styleBy == 0 && isNoneVariable(segmentVariable)) {
								Vector v =segmentMapper.getMappedFills();
								dataFill = (Fill) v.elementAt(0);
								ch.glColor(dataFill.GetJavaColor(), barTransparency);
							}else{
								ch.glColor(segmentMapper.getMappedRGBColor(segValues[l]), barTransparency);
								dataFill = segmentMapper.getMappedFill(segValues[l]);
							}
							
							// A flat chart with geometry type 8 draws each bar as a single line.
							if (depth == 0 && geometryType == 8) {
								Shapes.addLine(ch, location.x + height/2, location.y,location.z, location.x - height/2, location.y, location.z);
							} else {
								switch(geometryType) {
								case 1:
								case 3:
								case 4:
								case 5:
								case 6:
									Shapes.addHCylinder(ch, location.x, location.y, location.z, geometrySize/2, Math.abs(height));
									break;
								case 7:
									Shapes.addHStar(ch, location.x, location.y, location.z, geometrySize/2, Math.abs(height));
									break;
								case 8:
									 Shapes.addRectangle(ch, location.x, location.y, location.z, Math.abs(height), geometrySize);
									 Shapes.addLine(ch, location.x + height/2, location.y,location.z, location.x - height/2, location.y, location.z);
									 break;
								// Flat bars get a styled rectangle. Image fills default to
								// horizontal tiling, and an image that is not yet loaded (null or
								// of non-positive size) falls back to a pattern fill.
								default: 
									if (depth == 0) {
										Image texture = null;
										if (dataFill.GetType() ==null) {
											dataFill.SetType("Pattern");
										}
										else if (dataFill.GetType().startsWith("Image")) {
											String fit = dataFill.GetImageFitStyle();
											if (fit==null || fit.equalsIgnoreCase("Tile")) dataFill.SetImageFitStyle("TileHorizontal");
											
											//Load the image. The image may not be fully loaded yet
											texture = applet.loadImage(dataFill.GetFile());
											if(texture == null || texture.getWidth(applet) <= 0 || texture.getHeight(applet) <= 0) {
												texture = null;
												dataFill.SetType("Pattern");
											}
										}
										Shapes.addStyleRectangle(ch, location.x, location.y, Math.abs(height), geometrySize, dataFill, texture, barTransparency);
									}
									else{
										Shapes.addBox(ch, location.x, location.y, location.z, Math.abs(height), geometrySize, geometrySize);
									}
									break;				
								}
							}
							
							// In the outer half, errorBarType 2 has no case of its own and falls
							// to the default line drawing.
							if (errorBarSpecified && errorValue != 0) {
								switch(errorBarType) {
									case 0:
										if(errorBarFill.GetJavaColor() == null) {
											ch.glColor(new Color(192, 192, 192));
										} else {
											ch.glColor(errorBarFill.GetJavaColor());
										}
										Shapes.addBox(ch, errorBarLocation.x + (errorValue * 0.5), location.y, 
										errorBarLocation.z , errorValue, errorBarSize, errorBarSize);
										break;
									default: 
										if(errorBarFill.GetJavaColor() == null) {
											ch.glColor(new Color(0, 0, 0));
										} else {
											ch.glColor(errorBarFill.GetJavaColor());
										}
										Shapes.addLine(ch, errorBarLocation.x + errorValue, location.y, location.z, errorBarLocation.x, location.y, location.z);
										Shapes.addLine(ch, errorBarLocation.x + errorValue, location.y - errorBarSize * 0.5, location.z, errorBarLocation.x + errorValue, location.y + errorBarSize * 0.5, location.z);
									break;  	
								}
			
							}	
						
							numValidSegs++;
			
							
							// Label position 1 writes each segment's own value inside the bar,
							// aligned toward the stack end. Any other position writes the total
							// once, just beyond the last segment of the row.
							if (!errorBarSpecified && statLabelSpecified) { 
								double displayStatValue = 0.0;				
								statLabelLocation.x = 0;
								statLabelLocation.y = location.y;
								statLabelLocation.z = 0;
								ch.glColor(statLabelStyle.getColor());
								respStat = heightVariable.getStatistic();	
							    if (statLabelPosition == 1) {	
							    	// Sub% is the segment's share of its row total, so 3 out of 12
							    	// gives 0.25. A zero total shows 0.
							    	if (isLabelStatSubPercent) {
							    		displayStatValue = statVals[k][i] != 0 ? subVals[k][i][l] / statVals[k][i] : 0.0;
										statLabel = DoubleData.toString(displayStatValue);	
										pf.setMaximumFractionDigits(getBestNumDecs(displayStatValue * 10));
										BigDecimal bd = new BigDecimal(displayStatValue);
										bd = bd.setScale(getBestNumDecs(displayStatValue * 10), BigDecimal.ROUND_HALF_UP);
							    	} else {
							    		displayStatValue = subVals[k][i][l];
							    		statLabel = DoubleData.toString(displayStatValue);
							    		BigDecimal bd = new BigDecimal(displayStatValue);
							    		if(!isLabelStatPercent) { 
							    			//use the same max digits as pf for rounding 
							    			pf.setMaximumFractionDigits(getBestNumDecs(displayStatValue));
							    			bd = bd.setScale(getBestNumDecs(displayStatValue), BigDecimal.ROUND_HALF_UP);
							    		}	
							    	}
									if ((isLabelStatSum || isLabelStatMean) && formatSpecified) {
									   	statLabel =  dataUser.format(heightVariable,statLabel);
									} else {
										statLabel = pf.format(displayStatValue);	
									}
									if(height < 0) {
										statLabelLocation.x = n_altitude + aLittleExtra;
										ch.glTextAlign(0, 1);
									} else {
										statLabelLocation.x =  altitude - aLittleExtra;
										ch.glTextAlign(2, 1);
										if (depth != 0) {
											statLabelLocation.z = location.z + geometrySize * 0.5;
										}
									}
									statLabelLocation.x += belowSpace;
									statLabel = statLabel.trim();
									// Drop shadows are enabled only around this text call, so the
									// bars are drawn without them.
									if(statLabelStyle.dropShadowEnabled)
										{
											ch.glEnable(11);
										}
									ch.gl2DText(statLabel, statLabelLocation.x,
											    statLabelLocation.y, statLabelLocation.z);
									if(statLabelStyle.dropShadowEnabled)
									{
										ch.glDisable(11);
									}
									numValidSegs = 0;
							    } else {
							    	// Only the row's last segment draws the total, placed past the
							    	// stack end and shifted by yStatOffset3d.
							    	if (lastInRow) {
							    		displayStatValue = statVals[k][i];
										statLabel = DoubleData.toString(displayStatValue);	
										BigDecimal bd = new BigDecimal(displayStatValue);
										if (!isLabelStatPercent) {
											int numDecs = getBestNumDecs(displayStatValue); 
											pf.setMaximumFractionDigits(numDecs);
											bd = bd.setScale(numDecs, BigDecimal.ROUND_HALF_UP); // round halfup ties away from zero
										}
										
										if (respStat == 8 ||
												respStat == 10) {
												if (isLabelStatPercent) {
													// Without a stat label variable the total is the bars' own percentages, held as 0 to
													// 100, so 45 is divided by 100 to print as 45%. A stat label variable gives fractions.
													statLabel = pf.format(isNoneVariable(statLabelVariable) ? bd.doubleValue() / 100.0 : bd.doubleValue());
												}
												else {
													if ((isLabelStatSum || isLabelStatMean) && formatSpecified) {
												    	statLabel =  dataUser.format(heightVariable,statLabel);
												    } else {
													statLabel = pf.format(bd.doubleValue()); 
													}
												}
												
										} else {
											if ((isLabelStatSum || isLabelStatMean) && formatSpecified) {
										    	statLabel =  dataUser.format(heightVariable,statLabel);
										    } else {
											statLabel = pf.format(bd.doubleValue());
											}
										}								
										if(height < 0) {
											statLabelLocation.x = n_altitude  - aLittleExtra;
											statLabelLocation.y -= yStatOffset3d;
											ch.glTextAlign(2, 1);
										} else {
											statLabelLocation.x = altitude  + aLittleExtra;
											statLabelLocation.y += yStatOffset3d;
											ch.glTextAlign(0, 1);
											if (depth != 0) {
												statLabelLocation.z = location.z - geometrySize * 0.5;
											}
										}
										statLabelLocation.x += belowSpace;
										statLabel = statLabel.trim();
										if(statLabelStyle.dropShadowEnabled)
										{
											ch.glEnable(11);
										}
										ch.gl2DText(statLabel, statLabelLocation.x,
												    statLabelLocation.y, statLabelLocation.z);
										if(statLabelStyle.dropShadowEnabled)
										{
											ch.glDisable(11);
										}
										numValidSegs = 0;
							    	}
								}
							}
							ch.glPopName();
						  }
						}
			 	}
				// After each group, both stacks and running sums reset to heightOrigin.
				k++;
				posSum = 0;
				negSum = 0;
				altitude = heightOrigin;
				n_altitude = heightOrigin;
				}
			}
		}
		Shapes.forceOutline = false;
		if (numColumns == 1) ch.glPopMatrix();
   	 	
   	 	// At depth 2, a plane is drawn at the axis origins. It is emitted twice with opposite
   	 	// winding and normals, so it shows from both sides.
   	 	if(depth == 2) {
   	 		double x0 = columnLegendStyle.getOrigin();
		double y0 = heightLegendStyle.getOrigin();
		
	    double xxSize = xSize +  2 * xPadding;
		double yySize = ySize + 2 * yPadding;		
		double zzSize = zSize + 2 * zPadding;
		ch.glPolygonMode(2);	
   	 		ch.glColor(backplaneEdgeColor);
			ch.glBegin(2);
			ch.glNormal(0, 1, 0);
			ch.glVertex(x0, y0, -zzSize);
			ch.glVertex(x0, y0, 0);
			ch.glVertex(x0 + xxSize, y0, 0);
			ch.glVertex(x0 + xxSize, y0, -zzSize);
			ch.glEnd();
			//Render other side
			ch.glBegin(2);
			ch.glNormal(0, -1, 0);
			ch.glVertex(x0, y0, 0);
			ch.glVertex(x0, y0, -zzSize);
			ch.glVertex(x0 + xxSize, y0, -zzSize);
			ch.glVertex(x0 + xxSize, y0, 0);
			ch.glEnd();			
   	 	}
		ch.glPolygonMode(polygonMode);	
		//if geometry not simple and there is a depth dimension
		depthSort = !simpleGeometry && depth != 0;
	}	
	
	
	protected void addAxes(Channel ch) {
		double height = 0.0;
		 // The row axis runs along y at x = 0, and the height axis runs along x.
		 if(rowLegendStyle.axisType == 1 && rowLegendStyle.isAxisLineVisible()) {
			Axis rowAxis = new Axis();
			rowAxis.origin = new Vec3d(height, columnLegendStyle.getOrigin(), 0);
			rowAxis.endVector = new Vec3d(0, ySize, 0);
			rowAxis.color = rowLegendStyle.axisColor;
			rowAxis.addGeometry(ch);
		}
		//check the user axis style
		if(heightLegendStyle.axisType == 1 && heightLegendStyle.isAxisLineVisible()) {
			// create axisGeometry for the height
			Axis heightAxis = new Axis();
			heightAxis.origin = new Vec3d(columnLegendStyle.getOrigin(), 0 , rowLegendStyle.getOrigin());
			heightAxis.endVector = new Vec3d(xSize, 0, 0);
			heightAxis.color = heightLegendStyle.axisColor;
			heightAxis.addGeometry(ch);
		}
	}
	
	//returns the row value of the first non-missing observation in the given row
		protected String getRowValueString(int rowIndex) {
		// Only column 0 is searched, groups first and then segments. The first cell whose
		// observation has no missing value among the five variables gives the row value; if none
		// does, missingSymbol is returned.
		for(int i = 0; i < groupMapper.getIntervalCount(); i++) {
			for (int j = 0; j < segmentMapper.getIntervalCount(); j++) {
				DataCell cell = cells[rowIndex][0][i][j];
				if (cell != null) {
					//get actual values
					int comma = cell.str.indexOf(',', 0);
					int obs;
					if (comma > 0) {
						String tmp = cell.str.substring(0, comma);
						obs = Integer.valueOf(tmp.trim());
					}
					else {
						obs = Integer.valueOf(cell.str.trim());
					}
					data.setRow(obs);
					if(!data.isValueMissing(rowVariable) && !data.isValueMissing(columnVariable) && !data.isValueMissing(groupVariable) && !data.isValueMissing(displaySegVar) && !data.isValueMissing(heightVariable)) {
						return data.getString(rowVariable);
					}	
				}
			}
		}
		return missingSymbol;
	}
	
	protected void addXReferenceLines(Channel ch) {
		// Height reference lines follow the height mapper and use a single group. They are padded
		// by belowSpace to line up with the shifted bars, and their labels add to the top legend
		// margin.
		if (isRiserChart() || is3DScatterPlot()) return;
		double xo = heightLegendStyle.getOrigin();
		double yo = rowLegendStyle.getOrigin();
		double zo = columnLegendStyle.getOrigin();
		//check and add reference lines
			ReferenceLineStyle reflineStyle = heightLegendStyle.getReferenceLineStyle();
			if(reflineStyle != null && reflineStyle.isShowReferenceLines()) {
				ReferenceLine refline = new ReferenceLine(heightMapper, reflineStyle);
				refline.lineDirection = 1;
				refline.setDepth(getDepth());
				refline.numGroups = 1;
				refline.origin = new Vec3d(xo, yo, zo);
				refline.endVector = new Vec3d(0, ySize + 2 * yPadding, -zSize);
				refline.paddingVector = new Vec3d(belowSpace, 0, 0);
				
				refline.addGeometry(ch);
				ch.glDisable(6);
				if(reflineStyle.isShowLabels()) {
					refline.addLabels(ch);
					yMaxLegendSize += refline.getMaxLabelHeight(ch);
				}
				clipXReferenceLine = reflineStyle.isClipReferenceLine();
			}
	}
	
	protected void addYReferenceLines(Channel ch) {
		if (isRiserChart() || is3DScatterPlot()) return;
		
		double xo = heightLegendStyle.getOrigin();
		double yo = rowLegendStyle.getOrigin();
		double zo = columnLegendStyle.getOrigin();
		
		//check and add reference line
			ReferenceLineStyle reflineStyle = rowLegendStyle.getReferenceLineStyle();
			if(reflineStyle != null&& reflineStyle.isShowReferenceLines()) {
				// Row reference lines take the group count and gap slots, so they line up with
				// grouped rows. Their labels widen the right legend margin.
				ReferenceLine refline = new ReferenceLine(rowMapper, reflineStyle);
				refline.lineDirection = 2;
				refline.setDepth(getDepth());
				refline.numGroups = numGroups;
				refline.groupSpaceSlots = groupSpaceSlots;
				refline.origin = new Vec3d(xo, yo, zo);
				refline.endVector = new Vec3d(xSize + 2 * xPadding, 0, -zSize);
				refline.paddingVector = new Vec3d(0, yPadding, 0);
				
				refline.addGeometry(ch);
				ch.glDisable(6);
				if(reflineStyle.isShowLabels()) {			
					refline.addLabels(ch);
					xMaxLegendSize += refline.getMaxLabelWidth(ch);
				}
				clipYReferenceLine = reflineStyle.isClipReferenceLine();
			}			
	}

	/**
	 * Debugging aid: prints the text bounding box and draws it as a box.
	 *
	 * @param ch the current Channel
	 */
	protected void drawBBOX(Channel ch, String statLabel, double x, double y, double z, double height, double textHeight) {
		// Prints the text bounds to standard output and draws a box of that size centred on the
		// given point, without moving it to the label's side.
		Bbox tBox = new Bbox();
		ch.glGetText2DBbox(statLabel, x, y, z, 0, tBox);
		double Bbox_Y = 0;
		if(height < 0) {
			Bbox_Y = y - textHeight * 0.5;
		} 
		else {
			Bbox_Y = y + textHeight * 0.5;
		}
		System.out.println(" xmin="+tBox.xmin+" xmax="+tBox.xmax+" ymin="+tBox.ymin+" ymax="+tBox.ymax+" zmin="+tBox.zmin+" zmax="+tBox.zmax);
		ch.glColor(new Color(212, 142, 78));
		Shapes.addBox(ch, x, y, z, (tBox.xmax - tBox.xmin), (tBox.ymax - tBox.ymin) ,(tBox.zmax - tBox.zmin));		
	}
	
	/**
	 * Returns true when no later segment of this row, column and group has a cell. For example,
	 * with cells only at segments 0 and 2, start 2 gives true and start 0 gives false.
	 */
	protected boolean isLastInRow(int row, int j, int k, int start, int numsegs) {
		for (int l = start + 1; l < numsegs; l++) {
			if (cells[row][j][k][l] != null) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Value sorts and statistic sorts exclude each other, so each choice resets the other to 0. An
	 * unknown string returns false and changes nothing, and a null order throws.
	 */
	public boolean setSortOrder(String order) {
		if (order.equals("Ascending")) {
			rowVariable.sort = 2;
			sortByStatistic = 0;
		} else if (order.equals("Descending")) {
			rowVariable.sort = 1;
			sortByStatistic = 0;
		} else if (order.equals("AscendingStatistic")) {
			sortByStatistic = 2;
			rowVariable.sort = 0;
		} else if (order.equals("DescendingStatistic")) {
			sortByStatistic = 1;
			rowVariable.sort = 0;
		} else if (order.equals("Data")) {
			sortByStatistic = 0;
			rowVariable.sort = 0;
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * This is the inverse of setSortOrder, and a statistic sort takes precedence. A null
	 * rowVariable or a sort value outside 0 to 2 gives null.
	 */
	public String getSortOrder() {
		if (sortByStatistic == 2) {
			return "AscendingStatistic";
		} else if (sortByStatistic == 1) {
			return "DescendingStatistic";
		} else {
			if (rowVariable == null) return null;
			switch(rowVariable.sort) {
				case 0:
					return "Data";
				case 1:
					return "Descending";
				case 2:
					return "Ascending";
			}
		}
		return null;
	}
	
	/**
	 * Text is measured at a nominal 12 point. If a line is taller than one unit, the font is
	 * scaled by 12 / height times bars per y unit, with a floor of 7. For example, height 2 with
	 * 20 bars over ySize 14 gives 8.
	 */
	protected void calcStatLabelSize(Channel ch){
		statLabelStyle.setSize(12.0); //nominal
		ch.glSelect2DFont(statLabelStyle.createFont());
			
		double labelHeight = ch.glGetTextHeight();
		int numBars = rowMapper.getIntervalCount()*groupMapper.getIntervalCount();
		if(labelHeight > 1) {
		
			//Adjust the font size down to prevent overlap.
			int newFontSize = Math.max((int)((12.0/labelHeight)*(numBars/ySize)), 7);
			statLabelStyle.setSize(newFontSize);
		}		
	}
	
	/**
	 * This is the percentage that gives a bar thickness of 0.9 under the explicit-width formula in
	 * addObservations. That formula then caps the thickness at 0.85.
	 */
	public double getMaxBarWidthPercent() {
		return .9*ySizePixels/(5.0*ySize);
	}
	
	
}
