package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Image;
import java.util.List;

public class BarOverlay extends Overlay {

	protected boolean fillOn = true;
	protected FillAttrs fillStyle = new FillAttrs();
	protected boolean fillPatternOn = false;
	protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
	protected boolean edgeOn = true;
	protected LineAttrs edgeStyle = new LineAttrs();
	protected byte orientation = 0;
	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected ColorEncoder colorEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;
	protected FillPatternEncoder fillPatternEncoder;
	protected ColorEncoder fillPatternColorEncoder;
	private boolean numericColor = true;
	private boolean numericLineColor = true;
	private boolean numericGroup = false;
	private NetworkRoot networkRoot;
	private Variable categoryVar;
	private NumericVectorVariable numericCategoryVar;
	private NumericVariable responseVar;
	private Variable groupVar;
	private Variable colorVar;
	private Variable lineVar;
	private Variable lineColorVar;
	private Variable fillPatternVar;
	private Variable fillPatternColorVar;
	private Variable labelVar;
	private Variable rawGroupVar;
	private NumericVariable[] multiResponseVars = null;
	private String[] multiResponseLabels = null;
	private int responseCount = 0;
	private double intervalBarWidth = -1;
	private int[] groupsPerCategory;
	private Bar bar;
	private boolean subset;
	private int subsetObs[];
	private int subsetObsCount;
	private int statistic = -1;
	private boolean updateLabelVars = true;
	private boolean useEdgeColor = false;
	private boolean useEdgePattern = false;
	private Image skinImage = null;
	private boolean weightedByCategories = false;
	private boolean gradientColor = false;
	private boolean errorCapVisible = true;
	private boolean discreteCategory = true;
	private boolean binCategory = false;
	private double binStart = Double.NaN;
	private double binWidth = Double.NaN;

	@Override
	public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {
		// Returns null when there is no mapper or its map is empty.
		if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
			return null;

		// get attrmap values in groupvar
		String[] values = getGroupValues();
		String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
		// Maps each attribute-map value to its position among the group values, and is shared by
		// every merge below.
		int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

		// marge AttrMapper result with Group color
		Color[] fcolor = getFillColors();
		if (fillOn && colorVar != null && colorEncoder != null) {
			// replace if color attrMapper has variable of group
			fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor, 12, fillStyle.getColor(), fillStyle.getTransparency(), useFillTransparency);
		}
		// marge AttrMapper result with Group pattern
		int[] fpattern = getFillPatterns();
		if (fillPatternOn && fillPatternVar != null && fillPatternEncoder != null) {
			// replace if pattern attrMapper has variable of group
			fpattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fpattern, 5, fillPatternStyle.getPattern());
		}
		// if outline-color attrMapper has variable of group, it supersedes
		Color[] lcolor = getLineColors();
		if (edgeOn && lineColorVar != null && lineColorEncoder != null && !useEdgeColor) {
			lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor, 11, edgeStyle.getColor(), dataTransparency, useDataTransparency);
		}
		// if outline-pattern attrMapper has variable of group, it supersedes
		int[] pattern = getLinePatterns();
		// The outline pattern only follows the attribute map when neither solid nor pattern fill
		// is drawn.
		if (edgeOn && lineVar != null && lineEncoder != null && !useEdgePattern && !fillOn && !fillPatternOn) {
			pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern, 3, edgeStyle.getLinePattern());
		}
		// if outline-width attrMapper has variable of group, it supersedes
		int[] width = getLineWidths();
		if (!useLineThickness) {
			width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width, 4, edgeStyle.getWidth());
		}
		// make LegendItems
		if (fcolor.length == 0 && fpattern.length == 0) {
			// no fill styles - just emit lines
			int n = attrMapValues.length;
			LegendItem[] entries = new LegendItem[n];
			for (int i = 0; i < n; i++) {
				LineAttrs attr = new LineAttrs();
				// Style arrays are cycled by index. For example, 5 values with 2 colors get colors
				// 0,1,0,1,0.
				if (lcolor.length > 0)
					attr.setColor(lcolor[i%lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i%pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i%width.length]);
				entries[i] = new LegendItem(attr, null, attrMapValues[i], null);
			}
			return entries;
		}
		// load the skin image if it has not been loaded yet
		if (skinType != 0 && skinImage == null) {
			loadSkinImage();
		}
		// retrieve skins and pixelbenders
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();
		// marge('fillpattern-color)AttrMapper with Group color
		Color[] fpColor = getFillPatternColors();
		if (fillPatternOn && fillPatternColorVar != null && fillPatternColorEncoder != null) {
			// replace if fillpattern-color attrMapper has variable of group
			fpColor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fpColor, 14, fillPatternStyle.getColor(), dataTransparency, useDataTransparency);
		}
		int n = attrMapValues.length;
		LegendItem[] entries = new LegendItem[n];
		for (int i = 0; i < n; i++) {
			FillAttrs attr = new FillAttrs();
			if (fcolor.length > 0)
				attr.setColor(fcolor[i%fcolor.length]);
			else
				attr.setColor(null);
			LineAttrs attr2 = null;
			// An outline is attached only when color, pattern and width all have at least one
			// entry.
			if (lcolor.length > 0 &&
					pattern.length > 0 &&
					width.length > 0) {
				attr2 = new LineAttrs();
				attr2.setColor(lcolor[i%lcolor.length]);
				attr2.setLinePattern(pattern[i%pattern.length]);
				attr2.setWidth(width[i%width.length]);
			}
			if (skinType == 1 || skinType == 2) {
				// these skin types use the base 'skinImage' rather than 'legendSkin'
				entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, skinImage);
			}
			else {
				entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, legendSkin, skinType, legendPixelBender);
			}
			if (fpattern.length > 0) {
				FillPatternAttrs attr3 = new FillPatternAttrs();
				attr3.setPattern(fpattern[i%fpattern.length]);
				// fpColor must hold at least one color whenever patterns exist, because i % 0
				// throws ArithmeticException.
				attr3.setColor(fpColor[i%fpColor.length]);
				entries[i].setFillPatternAttrs(attr3);
			}
		}
		return entries;
	}

	@Override
	protected Image loadLegendSkinImage() {
		// A fully transparent, extruded or unfilled overlay gets no legend skin.
		if (!isFillOn() || this.isExtrudedOverlay() || this.dataTransparency == 1) {
			return null;
		}
		return getLegendSkinImage(networkRoot, skinType);
	}

	@Override
	protected Image[] loadLegendPixelBenderImages() {
		if (!isFillOn() || this.isExtrudedOverlay() || this.dataTransparency == 1) {
			return null;
		}
		return loadLegendPixelBenderImages(networkRoot, skinType, 1);
	}

	public void resetSkinImage() {
		// cleared so that the skin image is loaded again when next needed
		skinImage = null;
	}

	public boolean isWeightedByCategories() {
		return weightedByCategories;
	}

	public void setWeightedByCategories(boolean weightedByCategories) {
		this.weightedByCategories = weightedByCategories;
	}

	@Override
	public String getDefaultLegendTitle() {
		String title = null;
		if (model.isAvailable(3)) {
			if (StatGraph.isOLAP()) {
				// OLAP groups take their title from the first level of the group variable's
				// hierarchy. This relies on connectOLAPVars having set groupVar.
				OLAPLevelVariable olv = (OLAPLevelVariable)groupVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
				String levelName = (String)list.get(0);
				title = fac.getLabel(levelName).trim();
			}
			else {
				ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(3);
				title = (cmd.getLabel()!=null) ? cmd.getLabel().trim() : cmd.getName();
			}
		}
		return title;
	}

	protected void connectOLAPVars() {
		CRD crd = this.model;
		if (crd.isAvailable(1)) {
			categoryVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)1));
			// Orientation 1 lays categories along y, and any other value lays them along x.
			if (orientation == 1) {
				crd.getSrcModel().yCategoryVar = categoryVar.getColumnName();
			}
			else {
				crd.getSrcModel().xCategoryVar = categoryVar.getColumnName();
			}
		}
		if (crd.isAvailable(3)) {
			groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)3));
			// rawGroupVar starts as the same object as groupVar. Sort settings applied to it below
			// therefore apply to groupVar too.
			rawGroupVar = groupVar;
		}
		else {
			groupVar = null;
			rawGroupVar = null;
		}
		if (isMultiResponse()) {
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			// Multi-response measures come from consecutive roles starting at 610. An unavailable
			// role leaves a null entry in both arrays.
			for (int i=0; i<responseCount; i++) {
				if (crd.isAvailable(610+i)) {
					multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd, (short)(610+i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
		}
		else {
			if (crd.isAvailable(2)) {
				responseVar = StatGraph.getOLAPMeasureVar(crd, (short)2);
			}
		}
		if (crd.isAvailable(6)) {
			colorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)6));
			numericColor = false;
		}
		else {
			colorVar = null;
		}
		if (crd.isAvailable(46)) {
			lineColorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)46));
			numericLineColor = false;
		}
		else {
			lineColorVar = null;
		}
		if (crd.isAvailable(36)) {
			lineVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)36));
		}
		else {
			lineVar = null;
		}
		if (crd.isAvailable(111)) {
			fillPatternVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)111));
		}
		else {
			fillPatternVar = null;
		}
		if (crd.isAvailable(112)) {
			fillPatternColorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short)112));
		}
		else {
			fillPatternColorVar = null;
		}
		VariableProcessor vp = new VariableProcessor();
		if (subset) {
			vp.setSubsetByObservation(subsetObs, subsetObsCount);
		}
		// Assumes categoryVar is non-null here, set either above or by an earlier call.
		categoryVar.setUniqueValueSort(0);
		// With a statistic, categories are grouping keys and the responses are summarized per
		// category. Otherwise observations pass through, and categories only group when a group
		// variable exists.
		if (statistic != -1) {

			vp.addGroupVariable(categoryVar);
			if (numericCategoryVar != null) {
				vp.addGroupVariable(numericCategoryVar);
			}
			if (groupVar != null) {
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(this.rawGroupVar);
				// Group orders other than 1 and 2 leave the unique-value sort unchanged.
				if (getGroupOrder() == 1)
					rawGroupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					rawGroupVar.setUniqueValueSort(2);
				// Character groups sort by formatted text, and numeric groups sort by raw value.
				rawGroupVar.setSortByFormattedValues(!this.numericGroup);
			}
			if (isMultiResponse()) {
				for (int i=0; i<multiResponseVars.length; i++) {
					vp.addVariable(multiResponseVars[i], statistic);
				}
			}
		}
		else {
			vp.addVariable(categoryVar);
			if (numericCategoryVar != null) {
				vp.addVariable(numericCategoryVar);
			}
			if (groupVar != null) {
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(categoryVar);
				if (numericCategoryVar != null) {
					vp.addGroupVariable(numericCategoryVar);
				}
				vp.addGroupVariable(this.rawGroupVar);
				if (getGroupOrder() == 1)
					rawGroupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					rawGroupVar.setUniqueValueSort(2);
				rawGroupVar.setSortByFormattedValues(!this.numericGroup);
			}
			if (isMultiResponse()) {
				for (int i=0; i<multiResponseVars.length; i++) {
					vp.addVariable(multiResponseVars[i]);
				}
			}
		}
		// The where clause is added before conditional hiliting so the hiliting limits work on the
		// filtered data.
		addCRDWhereClause(vp);
		// apply any data limits set by conditional hiliting
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));
		if (isMultiResponse()) {
			preProcessVars();
		}
		verifySummarizedData();
		// Forces the label variables to be rebuilt from the newly connected data.
		updateLabelVars = true;
	}

	@Override
	public boolean isDegeneratedLegendContributor() {
		// a single-response BarOverlay without a group variable
		// is a degenerate legend contributor
		return !isMultiResponse() && !model.isAvailable(3);
	}

	/**
	 * For vertical multi-response bar charts, returns the response labels
	 * for dimension 2. Otherwise returns the inherited labels.
	 */
	@Override
	public String[] getLabels(byte dim) {
		// Only vertical multi-response charts replace the dimension 2 labels with the response
		// labels.
		if (dim == 2 && isMultiResponse() && orientation == 0) {
			return multiResponseLabels;
		}
		return super.getLabels(dim);
	}

	public boolean isGradientColor() {
		return gradientColor;
	}

	public void setGradientColor(boolean gradientColor) {
		this.gradientColor = gradientColor;
	}



	@Override
	public Range[] getColorModelRanges(int type) {
		// Only gradient coloring produces color-model ranges, and type 1 never does.
		if (type == 1 || !gradientColor) {
			return null;
		}
		ContinuousRange range = getUnionAllColorRange();
		if (hasAttrVar("COLORRESPONSE")) {
			RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
			double min = range.getMin();
			double max = range.getMax();
			// A null result means the response mapper was built. On error the code falls back to a
			// single range over the encoder's ramp colors.
			String error = mapper.createColorMapper(min, max, !isFillOn());
			if (error == null) {
				// Fill transparency wins when fill is on and the value is non-negative. Otherwise
				// data transparency applies.
				double tr = (isFillOn() && fillStyle.getTransparency() >= 0) ? fillStyle.getTransparency() : dataTransparency;
				return mapper.getRangeColorMapper().getFullRanges(tr);
			}
		}
		// The ramp comes from the fill encoder when fill is on, otherwise from the line encoder.
		Color[] colors = isFillOn() ? colorEncoder.rampColors : lineColorEncoder.rampColors;
		Range[] colorModelRanges = new Range[1];
		RangeBound low = new RangeBound(range.getMin(), true);
		RangeBound high = new RangeBound(range.getMax(), true);
		ColorModel colorModel = new ColorModel(colors);
		colorModelRanges[0] = new Range(low, high, colorModel);
		return colorModelRanges;
	}

	// this is the format in use for the legends min and max values
	// utilizes the color encoder range
	@Override
	public SASFormat getContinuousLegendFormat() {
		// Encoder 4 is used when a color variable exists, otherwise encoder 17.
		ColorEncoder ce = (colorVar != null) ?
				( (ColorEncoder)getEncoder((byte)4) ) :
				( (ColorEncoder)getEncoder((byte)17) );
		if (ce != null && ce.getInput() instanceof ContinuousRange) {
			SASFormat fmt = ce.getInput().getFormat();
			// Continuous inputs without a format fall back to the data model default.
			if (fmt == null) {
				fmt = DataModel.defaultFormat;
			}
			else if (fmt.getFormatDescription().isDecimalWidthSupported()) {
				int w = fmt.getFormatDescription().getMaxWidth();
				int d = fmt.getDecimalWidth();
				fmt = SASFormat.getInstance(fmt.getBaseFormatName()+Integer.toString(w).trim()+"."+Integer.toString(d).trim());
				fmt.setInsertBlanks(false);
			}
			return fmt;
		}
		return null;
	}

	@Override
	public String getDefaultContinuousLegendTitle() {
		String title = null;
		if (!gradientColor) {
			return null;
		}
		if (model.isAvailable(6)) {
			ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(45);
			title = (cmd.getLabel()!=null) ? cmd.getLabel().trim() : cmd.getName();
		}
		else if (model.isAvailable(46)) {
			ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(46);
			title = (cmd.getLabel()!=null) ? cmd.getLabel().trim() : cmd.getName();
		}
		return title;
	}

	public boolean isErrorCapVisible() {
		return errorCapVisible;
	}

	public void setErrorCapVisible(boolean errorCapVisible) {
		this.errorCapVisible = errorCapVisible;
	}

	private void printLabelDroppedMessage() {
		// Data labels are reported when a label variable is set or the statement is BarChartParm.
		// Otherwise the bar-label message is printed.
		if (this.labelVar != null || getStmt().equalsIgnoreCase("BarChartParm")) {
			StatGraph.printWarning(RB.getStringResource("BarOverlay.", "datalabeldropped.txt"));
		}
		else {
			StatGraph.printWarning(RB.getStringResource("BarOverlay.", "barlabeldropped.txt"));
		}
	}

	public Bar getBarElement() {
		return this.bar;
	}

	@Override
	protected int getNumberOfDrawingElements() {
		// Without a statistic every observation is drawn as its own bar.
		if (statistic == -1) {
			return categoryVar.getValueCount();
		}
		// With a statistic there is one bar per unique category, or one per category and group
		// pair. For example, groupsPerCategory {2,1,3} gives 6. groupsPerCategory must hold at
		// least as many entries as there are unique categories.
		int num = categoryVar.getUniqueValueCount();
		// need to consider group level too
		if (groupVar != null) {
			int count = 0;
			for (int i=0; i<num; i++) {
				count += groupsPerCategory[i];
			}
			num = count;
		}
		return num;
	}

	public boolean isDiscreteCategory() {
		return discreteCategory;
	}

	public void setDiscreteCategory(boolean discreteCategory) {
		this.discreteCategory = discreteCategory;
	}

	private double getStride() {
		double stride = 0;
		// Orientation 0 places categories on x, so the x encoder supplies the stride.
		PositionEncoder ve = (orientation == 0) ? xEncoder : yEncoder;
		ValueMap map = ve.getValueMap();
		// Discrete categories take the map's stride. Continuous ones derive it from the smallest
		// gap between role 1 values.
		if (discreteCategory) {
			stride = ((StringToNumericMap)map).getStrideValue();
		}
		else {
			double intvl = getMinimumInterval((short)1);
			stride = getMaximumIntervalSize(intvl, ve, false);
		}
		return stride;
	}

	public double getIntervalBarWidth() {
		return intervalBarWidth;
	}

	public void setIntervalBarWidth(double intervalBarWidth) {
		this.intervalBarWidth = intervalBarWidth;
	}

	private NumericVariable binIntervalVar(NumericVariable nv) {
		// maps each value to the center of its bin
		NumericVectorVariable bv = new NumericVectorVariable();
		double[] vec = new double[nv.getValueCount()];
		for (int i=0; i<vec.length; i++) {
			try {
				double v = nv.value.getValue(i);
				// The 1.0001 factor widens the divisor slightly, so a value on a bin's upper edge
				// stays in the lower bin. With binStart 0 and binWidth 10, v = 10 gives
				// (int)0.9999 = 0 and a center of 5, and v = 25 gives bin 2 and a center of 25.
				// The cast truncates toward zero, and NaN bin settings yield NaN centers.
				int binIdx = (int)((v-binStart)/(1.0001*binWidth));
				vec[i] = binStart+(binIdx+0.5)*binWidth;
			}
			catch (MissingValueException mve) {
				// Missing values stay NaN so each output position still lines up with its input
				// observation.
				vec[i] = Double.NaN;
			}
		}
		bv.connectFrom(vec);
		bv.setFormat(nv.getFormat());
		bv.setLabel(nv.getLabel());
		bv.getUniqueValueCount(); // precompute the unique values
		return bv;
	}

	@Override
	public double getMinimumInterval(short role) {
		NumericVariable var = (NumericVariable)connectRaw(role);
		if (var == null) {
			return 0;
		}
		var.setFormat(null); // dont pick up formats that affect ordering of the variable (eg datetime).
		if (binCategory) {
			var = binIntervalVar(var);
		}
		VariableProcessor vp = new VariableProcessor();
		vp.addGroupVariable(var);
		vp.setSort(var, 1);
		int n = var.getValueCount();
		// With one observation or none there is no interval, so 0 is returned.
		if (n <= 1) {
			return 0;
		}
		// Deltas are taken between consecutive distinct values in the order set by setSort above.
		// Duplicates do not move v1, so a delta of 0 never wins. For example, 1,1,3,4,7 gives
		// deltas 2,1,3 and returns 1.
		double interval = Double.MAX_VALUE;
		boolean firstValue = false;
		double v1 = Double.NaN;
		for (int i=0; i<n; i++) {
			try {
				if (!firstValue) {
					v1 = var.value.getValue(i);
					firstValue = true;
				}
				else {
					double v2 = var.value.getValue(i);
					double delta = v2-v1;
					if (delta != 0) {
						if (delta < interval) {
							interval = delta;
						}
						v1 = v2;
					}
				}
			}
			catch (MissingValueException mve) {
				// skip missing values
			}
		}
		// Interval stays at MAX_VALUE when fewer than two distinct non-missing values exist, and
		// that case also reports 0.
		if (interval < Double.MAX_VALUE) {
			return interval;
		}
		return 0;
	}

}
