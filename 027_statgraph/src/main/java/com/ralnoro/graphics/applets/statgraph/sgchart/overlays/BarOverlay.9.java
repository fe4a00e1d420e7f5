package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

/**
 * Overlay that draws bars.
 */
public class BarOverlay extends Overlay {
	
	protected boolean fillOn = true;
	protected FillAttrs fillStyle = new FillAttrs();	
	protected boolean fillPatternOn = false;	
	protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
	protected boolean edgeOn = true;
	protected LineAttrs edgeStyle = new LineAttrs();
	protected byte orientation = 0; 
	
	protected DataRange xRange;		// value handler
	protected DataRange yRange;		// value handler
	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected LineEncoder lineEncoder;
	protected FillPatternEncoder fillPatternEncoder;

	private Variable categoryVar;
	private NumericVariable responseVar;
	private Variable groupVar;
	private Variable indexVar;
	private Variable lineVar;
	private Variable fillPatternVar;
	private Variable rawGroupVar;
	private double clusterWidth =.85;	// width (fraction) of cluster given to group of bars
	private int[] groupsPerCategory;	// number of groups per category
	private String overlayID;
	
	private boolean compact = true;			//compact number of bars 	
	private boolean useEdgePattern = false;				// externally set edge pattern
	private Image skinImage = null;		
	protected double discreteOffset = 0;
	private boolean baselineOn = true;
	private boolean autoBaseline = false;
	private double baseline = 0;
	private boolean weightedByCategories = false;
	private boolean discreteCategory = true;

	/**
     * Changes the group into its frame of reference among its peers (within category)
     */
	private int getGroupNo(int catNo, int idx){
		// Sums the group counts of all earlier categories to get the category's first global
		// index. For example, groupsPerCategory {3,2,4}, catNo 2 and idx 6 give offset 5, so the
		// result is group 1.
		int offset=0;
		for (int i=0; i<catNo; i++){
			offset += groupsPerCategory[i]; 
		}
		return idx - offset;
	}

	/**
	 * Determines the X offset in pixels of the first bar drawn in the chart.
	 * @return the offset
	 */
	private double getFirstBarOffset() {
		if (!discreteCategory) {
			PositionEncoder ve = (orientation == 0)? xEncoder : yEncoder;
			ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)ve.getValueMap();
			double outMin = map.getValue(((NumericVariable)categoryVar).getMin());
			int nGroup = 1;
			// Both offsets center a cluster of nGroup bars on the category position. For example,
			// nGroup 4, stride 40 and clusterWidth .85 give barSize 8.5, and 1.5 * 8.5 = 12.75,
			// which the int cast truncates to 12.
			if(!(groupVar == null || getGroupDisplay() != 0)){
				nGroup = (overlayID == null? 1 : ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue());
				double stride = getStride();
				double barSize = (clusterWidth*stride)/nGroup;
				return outMin - (int)(((double)nGroup/2-0.5)*barSize) - map.getOutputMin();
			}
			return outMin - map.getOutputMin();
		}
		
		PositionEncoder encoder;
			
		Vector barValues;

		if (getOrientation() == 0) {
			if (xRange == null) return 0;
			encoder = xEncoder;
			
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)xRange).getValues();
			}		
				
		} else {
			if (yRange == null) return 0;
			encoder = yEncoder;
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)yRange).getValues();
			}		
		}
		
		// The map labels are compared after trimming, so trailing blanks are stripped here too.
		// Without this, contains() would miss a label that differs only by padding.
		for(int i = 0; i < barValues.size(); i++) {
			String v = (String)barValues.get(i);
			barValues.set(i, StringToNumericMap.trimTrailing(v));
		}
		
		StringToNumericMap map = (StringToNumericMap)encoder.getValueMap();		
		map.getUniqueValueCount();
		// Walks the map in output order and stops at the first label that is actually drawn. A
		// missing value ends the search with 0 instead of skipping to the next label.
		for(int i=0;i<map.getUniqueValueCount();i++){
			try{
				String v = map.label.getValue(i);
				double d = map.uniqueValue.getValue(i);
				if(!barValues.contains(v))
					continue;
				int nGroup = 1;
				if(!(groupVar == null || getGroupDisplay() != 0)){
					nGroup = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
					double stride = getStride();
					double barSize = (clusterWidth*stride)/nGroup;
					return d - (int)(((double)nGroup/2-0.5)*barSize) - map.getOutputMin();
				}	
				return d - map.getOutputMin();
			}catch(MissingValueException mve){
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Determines the X offset in pixels of the last bar drawn in the chart.
	 * @return the offset
	 */
	private double getLastBarOffset() {
		
		if (!discreteCategory) {
			PositionEncoder ve = (orientation == 0)? xEncoder : yEncoder;
			ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)ve.getValueMap();
			double outMax = map.getValue(((NumericVariable)categoryVar).getMax());
			int nGroup = 1;
			if(!(groupVar == null || getGroupDisplay() != 0)){
				nGroup = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
				double stride = getStride();
				double barSize = (clusterWidth*stride)/nGroup;
				return map.getOutputMax() - (outMax + (int)(((double)nGroup/2-0.5)*barSize));
			}
			return map.getOutputMax() - outMax;
		}
		
		
		PositionEncoder encoder;

		Vector barValues;


		if (getOrientation() == 0) {
			if (xRange == null) return 0;
			encoder = xEncoder;
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)xRange).getValues();
			}		
		} else {
			if (yRange == null) return 0;
			encoder = yEncoder;
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)yRange).getValues();
			}		
		}
		
		for(int i = 0; i < barValues.size(); i++) {
			String v = (String)barValues.get(i);
			barValues.set(i, StringToNumericMap.trimTrailing(v));
		}

		
		StringToNumericMap map = (StringToNumericMap)encoder.getValueMap();
		map.getUniqueValueCount();
		
		// Scans backward so that the last drawn category is found first. The result is measured
		// from the output maximum.
		for(int i=map.getUniqueValueCount()-1;i>=0;i--){	
			try{
				String v = map.label.getValue(i);
				double d = map.uniqueValue.getValue(i);
				if(!barValues.contains(v))
					continue;
				// Mirrors the first-bar case: the half-cluster is added to d, so the gap shrinks
				// on the far side.
				if(!(groupVar == null || getGroupDisplay() != 0)){
					int nGroup = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
					double stride = getStride();
					double barSize = (clusterWidth*stride)/nGroup;
					return map.getOutputMax() - (d + (int)(((double)nGroup/2-0.5)*barSize));
				}
				return map.getOutputMax() - d;
			}catch(MissingValueException mve){
				return 0;
			}
		}
		return 0;
	}
	
	/**
     * Overrides overlay method by returning one line pattern for edges off
     */
	@Override
	public int[] getLinePatterns(){
		if (!isEdgeOn())
			return new int[]{1};

		/*
		 * when edge on, use line styles if differentiation exists
		 */
		if( lineVar == null || lineEncoder == null || useEdgePattern || 
			    fillOn ||							// may need to force edge pattern ignore
			    fillPatternOn )	{		// may need to force edge pattern ignore
			 // default
			 return new int[]{ getEdgeStyle().getLinePattern()};
		 }
		 LineAttrs[] ll = lineEncoder.styleArray;
		 HashMap ht = lineEncoder.styleList;
		 String[] values = getUniqueValues((short) 36);
		 int[] pattern = new int[values.length];
		 for(int i=0;i<values.length;i++){
		 	 // -1 marks "not set" so that the index or the style list can fill the slot in when
		 	 // the GROUP mapper gives no pattern.
		 	 pattern[i] = -1;
			String gval = values[i];			
			// possibly use line pattern from GROUP variable, if  provided
			if (hasAttrVar("GROUP")) {
				DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
				pattern[i] = groupAttrMapper.getLinePattern(gval);
			}
			if (pattern[i] == -1) {
				// maybe use linepattern from index, if possible
				if (indexVar == null) { // no index
					pattern[i] = ((LineAttrs)ht.get(gval)).getLinePattern();
				}else { 
					// When groupOrder is 3, values are listed in reverse, so the observation is
					// taken from the mirrored position.
					int obs = (groupOrder == 3)?((StringVariable)lineVar).getFirstOccurringValueIndex(values.length - 1 - i):
						 ((StringVariable)lineVar).getFirstOccurringValueIndex(i);	
				 	try {
				 		// Index values start at 1, and the modulo cycles through the style array
				 		// when there are more values than styles.
				 		int idx = (int)((NumericVariable)indexVar).value.getValue(obs)-1; 
				 		pattern[i] = ll[idx % ll.length].getLinePattern();
				 	} catch (MissingValueException mve) {
				 		// A missing index value falls back to the overlay's own edge pattern.
				 		pattern[i] = edgeStyle.getLinePattern();
				 	}
				}
			}
		 }
		 return pattern;
	}
 
     /**
     * Overrides Overlay method by returning one line width, value of 1, for edges off
     */
	@Override
	public int[] getLineWidths(){
		if (!useLineThickness && hasAttrVar("GROUP")) 
		 	return getDAttrLineThickness("GROUP", getGroupValues(), getEdgeStyle().getWidth());
		return new int[]{ isEdgeOn()? getEdgeStyle().getWidth() : 1};
	}

	/**
	 * Returns the line colors, or an empty array when edges are off
	 */
	@Override
	public Color[] getLineColors(){
		return isEdgeOn()? getGroupColors("line") : new Color[0];
	}
	/**
	 * Returns array of colors for the fill of the current overlay.  
	 * If fill is off, returns an empty array
	 */
	@Override
	public Color[] getFillColors(){
		return isFillOn()? getGroupColors("fill") : new Color[0];
	}
	/**
     * Overrides Overlay class method by returning an empty array when fillPatternsOn is false or
     * fill pattern is irrelevant (e.g. for extruded overlays)
     */
	@Override
	public int[] getFillPatterns(){
		if (!isFillPatternOn() || isExtrudedOverlay())
				return new int[0]; 
		
		if(fillPatternVar == null || fillPatternEncoder == null){
			// Without a pattern variable, a single pattern is returned for every group.
			return new int[]{((FillPatternAttrs)fillPatternStyle).getPattern()};
		}

		if(indexVar != null){
			return getIndexedFillPatterns();	
		}else{
			HashMap ht = fillPatternEncoder.patternList;
			String[] values = getUniqueValues((short) 111);
			int[] pat = new int[values.length];
			for(int i=0;i<values.length;i++){
				// Every unique value is expected to have an entry in patternList. A value without
				// one would make the unboxing throw.
				pat[i] = ((Integer)ht.get(values[i])).intValue();
			}		
			return pat;
		}
	}	
	
	@Override
	public Color[] getFillPatternColors(){
		if(!isFillPatternOn()){
			// Returns one null entry rather than an empty array, so callers that index modulo the
			// length still get a value.
			return new Color[]{null};
		}
		if (fillPatternStyle.getColor() == null) {
			Color[] c = getGroupColors("fillPattern");
			return c;
		}
		return new Color[]{ applyDataTransparency(fillPatternStyle)};
	}

	private int[] getIndexedFillPatterns(){
		int pl[] = fillPatternEncoder.patternArray;
		
		StringVectorVariable patterns = (StringVectorVariable)connectCategory((short) 111, missingGroupOn);
		NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short) 44);
		VariableProcessor vp = new VariableProcessor();
		vp.addVariable(patterns);
		vp.addVariable(indices);
		if(groupVar != null){
			vp.addVariable(rawGroupVar);
			if(getGroupOrder() == 1)
				vp.setSort(rawGroupVar, 1);
			else if(getGroupOrder() == 2)		
				vp.setSort(rawGroupVar, 2);
			if(!missingGroupOn){
					// Leaves out rows whose group is missing, so they add no patterns.
					vp.setWhereExpression("^("+rawGroupVar.getName()+ " IS MISSING)"); //say NOT MISSING
			}
		}

		int[] pat = new int[patterns.getUniqueValueCount()];	
		for(int i=0;i<patterns.getUniqueValueCount();i++){
			try{
				// Uses the same reversed lookup for groupOrder 3 as the line patterns do. A
				// missing index value leaves the slot at 0.
				int obs = (groupOrder == 3)? patterns.getFirstOccurringValueIndex(pat.length - 1 - i):
						 patterns.getFirstOccurringValueIndex(i);
				int idx = (int)indices.value.getValue(obs)-1; 
				pat[i] = pl[idx%pl.length];
			}catch(MissingValueException mve){}
		}
		return pat;
	}	

	@Override
	public void updateNetworkElements(){
	}
	/**
	 * Returned inner margin is completely calculated out of the baseline. If there is no
	 * baseline then by default, leaving 5 px spaces from the edge of the graph (the new outer
	 * margin).  If there is a baseline then the margins are set to 5 px. accordingly as the
	 * baseline is from the edge of the graph, leaving 5 px on the other edge of 0.
	 * 
	 * Note: extreme cases if there's a tie between bars vaules and the baseline, defaults to prioritize
	 * 	the positive bars and gives them the inner space rather than the negative ones whether reversed
	 * 	or not.
	 */
	@Override
	public Insets getInitialInnerMargin() {
		int top=0, bottom = 0, left = 0, right = 0;
		boolean showBaseline = false;
		if (getOrientation() == 0) {
			if(!(yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
				return new Insets(0, 0, 0, 0);
			double min =((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin();
			double max = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax();
			// A range that straddles the baseline gets 5 px on both sides, and only then is the
			// baseline considered visible.
			if((min < baseline && max > baseline) || (min > baseline && max < baseline)){
				top = 5;	//field right above baseline, top for scrunching low baseline
				bottom = 5;	//field right below baseline, bottom for expansion
				showBaseline = true;
			}else if((yEncoder.isReversed() &&  max >= baseline) || (!yEncoder.isReversed() &&  max <= baseline)){
				top = 0;	
				bottom = 5;
			}else if((yEncoder.isReversed() &&  min <= baseline) || (!yEncoder.isReversed() &&  min >= baseline)){
				top = 5;	
				bottom = 0;
			}
			left = 0;
			// Weighted categories get no extra space on the category end.
			if(!weightedByCategories)
				right = 5;			//expand graph for non-annotation legends.
			else
				right = 0;
		}
		else {
			if(!(xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
				return new Insets(0, 0, 0, 0);
			double min =((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin();
			double max = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax();
			if((min < baseline && max > baseline) || (min > baseline && max < baseline)){
				right = 5;			//field right above baseline, right for scrunching low baseline
				left = 5;			//field right below baseline, left for expansion
				showBaseline = true;
			}else if((xEncoder.isReversed() &&  max >= baseline) || (!xEncoder.isReversed() &&  max <= baseline)){
				right = 0;	
				left = 5;
			}else if((xEncoder.isReversed() &&  min <= baseline) || (!xEncoder.isReversed() &&  min >= baseline)){
				right = 5;	
				left = 0;
			}
			if(!weightedByCategories)
				top = 5;			//expand graph for non-annotation legends.
			else
				top = 0;
			bottom = 0; 
		}
		// With autoBaseline, this call overwrites baselineOn, so the baseline shows only when the
		// data crosses it.
		if(autoBaseline)
			baselineOn = showBaseline;
		// java.awt.Insets takes its arguments in the order top, left, bottom, right.
		return new Insets(top, left, bottom, right);
	}

	
	/**
	 * Returns the legend label for this overlay.  Uses the explicit legend label if set,
	 * otherwise the label (or name) of the color column, falling back to the group order column
	 * @return legend label 
	 */ 
	@Override
	public String getLegendLabel() {
		if (legendLabel != null)
			return legendLabel;
		
		// OLAP has a different way to handle labels.
		if ( StatGraph.isOLAP() ) {
			// For OLAP the response column names the legend, or the category column when there is
			// no response. The label is used when set, otherwise the column name.
			String label = null;

			if ( responseVar != null ) {
				label = responseVar.getLabel();
				if ( label == null )
					label = responseVar.getColumnName();
			} else {
				label = categoryVar.getLabel();
				if ( label == null )
					label = categoryVar.getColumnName();
			}
			return label;
		}
	

		ColumnMetadata cmd = null;
		// Column 2 is preferred when the model has it, otherwise column 1 is used.
		if(model.isAvailable(2)){
			cmd = (ColumnMetadata)model.getColumnLabel(2);
		}else{
			cmd = (ColumnMetadata)model.getColumnLabel(1);
		}
	
		if (cmd.getLabel() != null)
			return cmd.getLabel();
		return cmd.getName();
	}
	
	public double getDiscreteOffset(){
		return discreteOffset;
	}
	public void setDiscreteOffset(double discreteOffset){
		this.discreteOffset = discreteOffset;
	}	

	/**
	 * Returns if a particular attribute has a legend.
	 * @param attrType the legend attribute to test.
	 * @return was a legend found?
	 */
	@Override
	public boolean hasLegend(int attrType){

		switch(attrType){
			case 0 		:   return (groupVar != null || !isGradientColor());
			case 4 		:
			case 5 		:
			case 6 		:
			case 10 	:   return edgeOn;
			case 7 		:
			case 8 		:
			case 11 	:   return fillOn;
		}
		return false;
	}

	@Override
	protected int fixDefaultAttrType(int attrType) {
		// Only the default type 0 is resolved here. It depends on whether fill and edges are on.
		if (attrType != 0)
			return attrType;
		if (!fillOn)
			return 10;
		if (edgeOn)
			return 11;
		return 7;
	}

	@Override
	protected void applyDataSkin(LegendItem[] items) {
		// Skins apply to filled bars only.
		if (!fillOn || skinType == 0)
			return;
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();
		for (int i = 0; i < items.length; i++) {
			items[i].setPixelBenderImages(legendPixelBender);
			items[i].setSkinType(skinType);
			items[i].setSkinImage(legendSkin);
		}
	}

	@Override
	protected void applyFillTransparency(LegendItem[] items) {
		if (!fillOn || !useFillTransparency)
			return;
		for (int i = 0; i < items.length; i++) {
			// Builds a new FillAttrs for each item instead of changing the item's existing
			// attributes.
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(
					items[i].getSymbolAttrs().getColor(),
					fillStyle.getTransparency()));
			items[i].setSymbolAttrs(fa);
		}
	}

	@Override
	protected void applyLineTransparency(LegendItem[] items) {
		// Only line-only legends, with edges on and fill off, take the line transparency.
		if (!edgeOn || fillOn || !useDataTransparency)
			return;
		for (int i = 0; i < items.length; i++) {
			LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			items[i].setSymbolAttrs(la);
		}
	}

	/**
	 * Returns an array of LegendItems for the Overlay.
	 * @return legend items
	 * @param attrType the type of Data Attribute to render.
	 */	
	@Override
	public LegendItem[] getLegendItems(int attrType){
		if (skinType != 0)
			checkDataSkin();
		if (isLegendEntryFromAttrMap("GROUP"))
			return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));


		String values[] = getGroupValues();
		// With no usable group values, the legend gets a single entry carrying the overlay's
		// label.
		if (values == null || values.length == 0 
		  || (values.length == 1 && values[0] == null))
			values = new String[]{getLegendLabel()};

		Color[] fcolor = getFillColors();
		int[] fpattern = getFillPatterns();
		LegendItem[] entries;
		// Fill colors are empty only when fill is off, and fill patterns are empty when patterns
		// are off or the overlay is extruded. In that case the entries are line samples only.
		if (fcolor.length == 0 && fpattern.length == 0) {
			Color[] lcolor = getLineColors();
			int[] pattern = getLinePatterns();
			int[] width = getLineWidths();
			int n = values.length;
			entries = new LegendItem[n];
			for (int i=0;i<n;i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i%lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i%pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i%width.length]);
				entries[i] = new LegendItem(attr, null, values[i], null);
			}
			return entries;
		}

		// Skin types 1 and 2 use the overlay's own skinImage, which is loaded on first need.
		if (skinType != 0 && skinImage == null)
			loadSkinImage();
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();
		Color[] lcolor = getLineColors();
		int[] pattern = getLinePatterns();
		int[] width = getLineWidths();

		Color[] fpColor = getFillPatternColors();

		int n = values.length;
		entries = new LegendItem[n];
		for (int i=0;i<n;i++) {
			FillAttrs attr = new FillAttrs();
			if (fcolor.length > 0) {
				attr.setColor(fcolor[i%fcolor.length]);
			} else {
				attr.setColor(null);
			}
			LineAttrs attr2 = null;
			// An edge is attached to the entry only when color, pattern and width are all present.
			// Otherwise attr2 stays null.
			if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
				attr2 = new LineAttrs();
				attr2.setColor(lcolor[i%lcolor.length]);
				attr2.setLinePattern(pattern[i%pattern.length]);
				attr2.setWidth(width[i%width.length]);
			}
			if (skinType == 1
			  || skinType == 2)
				entries[i] = new LegendItem(attr, attr2, values[i], null, skinImage);
			else
				entries[i] = new LegendItem(attr, attr2, values[i], null,
							legendSkin, skinType, legendPixelBender);
			// fpColor is never empty here, because it holds at least one entry whenever patterns
			// are on.
			if (fpattern.length > 0) {
				FillPatternAttrs attr3 = new FillPatternAttrs();
				attr3.setPattern(fpattern[i % fpattern.length]);
				attr3.setColor(fpColor[i % fpColor.length]);
				entries[i].setFillPatternAttrs(attr3);
			}
		}
		return entries;
	}

}
