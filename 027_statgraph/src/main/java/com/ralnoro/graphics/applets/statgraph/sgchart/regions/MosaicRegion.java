package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.LineConnectorDetail;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.graphics.util.legend.DiscreteLegendInterface;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The MosaicRegion class implements the mosaic plot.
 */
public class MosaicRegion extends Region implements
										   DiscreteLegendInterface,
										   AutoLegendInterface,
										   ContinuousLegendInterface,
										   MarginInterface {
	
	public static final String RB_KEY = "MosaicRegion.";
										   	
	protected String categoryVarNames[];
	protected String countVarName;
	protected String colorResponseVarName;
	protected String urlVarName;

    protected Channel channel;

	protected NetworkRoot networkRoot;

	protected StringVectorVariable categoryVars[] = null;
	protected NumericVectorVariable freqVar = null;
	protected NumericVectorVariable freqTipVar = null; // frequency to be used as datatips
	protected NumericVectorVariable colorResponseVar = null;
	protected StringVectorVariable urlVar = null;

	protected int colorGroupIndex = -1;

	protected DiscreteAttrMapper colorDAM;
	protected RangeAttrMapper colorRAM;

	protected ColorMapper colorMapper;

	// attributes
	protected FillAttrs fillStyle = new FillAttrs();
	protected LineAttrs outlineStyle = new LineAttrs();

	protected TextAttrs dataLabelStyle = new TextAttrs();
	protected TextAttrs insideDataLabelStyle = new TextAttrs();
	protected TextAttrs labelStyle = new TextAttrs();

	protected Color wallColor = null;

	protected Rectangle wallRect;
	protected Rectangle dataRect;

	/**
	 * Reused and overwritten on every build; getPreferredOuterMargin returns this same object.
	 */
	protected Insets outerMargin = new Insets(0, 0, 0, 0);


	// the followings tables hold the categorical data--useful for calculating layout
	private LinkedHashMap cat1Count = new LinkedHashMap();
	private HashMap cat1AccumCount = new HashMap();
	private HashMap cat12Count = new HashMap();
	private final String separator = "@:)";

	private int[] laIndices = null; // indices of the largest area in every 2nd category

	private double totalCount = 0;

	// axis positions are not in data coordinates, but in the coordinates of each axis
	private NumericVector xAxisTickPos = new NumericVector(); // tick positions of the x axis
	private NumericVector yAxisTickPos = new NumericVector();
	private NumericVector xCoord = new NumericVector(); // the position of the lower left corner of rectangles
	private NumericVector yCoord = new NumericVector();
	private NumericVector xSize = new NumericVector(); // the size of rectangles
	private NumericVector ySize = new NumericVector();

	private NumericVector labelX = new NumericVector(); // x position of inside labels
	private NumericVector labelY = new NumericVector(); // y position of inside labels
	private StringVector splitLabel = new StringVector();

	private StringVector x2AxisLabels = new StringVector();
	private NumericVector x2AxisTickPos = new NumericVector();

	// primary x and y axis in the OpenGL network
	private RectangularAxis xAxis;
	private RectangularAxis x2Axis;
	private RectangularAxis yAxis;

	// display options
	private boolean fillOn = true;
	private boolean outlineOn = true;
	private boolean percentAxesOn = true;
	private boolean valuesOn = true;
	private boolean labelsOn = true;
	private boolean ticksOn = false;

	/**
	 * Places the data values automatically.
	 */
	public static final int VALUE_AUTO = 0;
	/**
	 * Shows the data values outside the plot.
	 */
	public static final int VALUE_OUTSIDE = 1;
	/**
	 * Shows the data values inside the plot.
	 */
	public static final int VALUE_INSIDE = 2;

	private int valueLocation = VALUE_AUTO;

	private boolean firstCategoryFull = true; // whether each bin in the first category contains all category combinations
	private boolean yAxisLabelCollided = false;

	private boolean verticalOutsideValues = false; // display vertical data values outside the plot?
	private boolean horizontalOutsideValuesFitting = true; // fit horizontal data values outside the plot?

	/**
	 * Do not split inside value.
	 */
	public static final int INSIDE_VALUE_FITTING_NONE = 0;
	/**
	 * Split inside value at the space characters if the data value does not fit.
	 */
	public static final int INSIDE_VALUE_FITTING_SPLIT = 1;
	/**
	 * Split inside value at the space characters.
	 */
	public static final int INSIDE_VALUE_FITTING_SPLITALWAYS = 2;
	private int insideValueFitting = INSIDE_VALUE_FITTING_NONE;

	private int skinType = 0;
	private int minimumGutter = 3;
	private int gutters[] = null; // 0 = lowest dimension
	private boolean squared = false;

	private Color missingFillColor = null;
	private Color missingEdgeColor = null;

	private Probe probe;
	private int lineOffset = 0;

	/**
	 * Set by bounds changes and cleared after any build, whether for painting or for margin
	 * queries.
	 */
	private boolean rebuild = true;

	private boolean useFillTransparency = false;

	public MosaicRegion() {
		super();
		// The channel is created first because the network root draws through it.
		channel = new Channel(this, 2);
        channel.glEnable(29);
        channel.glDisable(3);
        channel.glDisable(4);
		channel.glDisable(1);

		networkRoot = new NetworkRoot(channel);
		setDefaultValues();
	} // MosaicRegion()

	protected void setDefaultValues() {
	} // setDefaultValues()

	// get categorical variable names
	public String[] getCategoryVarNames() {
		return categoryVarNames;
	} // getCategoryVarNames()

	// set categorical variables
	public void setCategoryVarNames(String varNames[]) {
		categoryVarNames = varNames;
	} // setCategoryVarNames()

	// get the dimension of mosaic plot
	public int getDimension() {
		return categoryVarNames.length;
	} // getDimension()

	// get count variable name
	public String getCountVarName() {
		return countVarName;
	} // getCountVarName()

	// set count variable name
	public void setCountVarName(String count) {
		countVarName = count;
	}

	// get the color response variable name
	public String getColorResponseVarName() {
		return colorResponseVarName;
	} // getColorResponseVarName()

	// set the color response variable name
	public void setColorResponseVarName(String colorResponseVarName) {
		this.colorResponseVarName = colorResponseVarName;
	} // setColorResponseVarName()

	public String getURLVarName() {
		return urlVarName;
	} // getURLVarName()

	public void setURLVarName(String urlVarName) {
		this.urlVarName = urlVarName;
	} // setURLVarName()

	// get categorical variables
	public StringVectorVariable[] getCategoryVars() {
		return categoryVars;
	} // getCategoryVars()

	// get color group
	public int getColorGroupIndex() {
		return colorGroupIndex;
	} // getColorGroup()

	// set color group
	public void setColorGroupIndex(int idx) {
		colorGroupIndex = idx;
	} // setColorGroup()

	// get range color mapper
	public RangeAttrMapper getColorRAM() {
		return colorRAM;
	} // getColorRAM()

	// set range color mapper
	public void setColorRAM(RangeAttrMapper colorRAM) {
		this.colorRAM = colorRAM;
	} // setColorRAM()

	// get discrete attribute mapper
	public DiscreteAttrMapper getColorDAM() {
		return colorDAM;
	} // getColorDAM()

	// set discrete attribute mapper
	public void setColorDAM(DiscreteAttrMapper colorDAM) {
		this.colorDAM = colorDAM;
	} // setColorDAM()

	// get fill style
	public FillAttrs getFillStyle() {
		return fillStyle;
	} // getFillStyle()

	// set fill style
	public void setFillStyle(FillAttrs fillStyle) {
		this.fillStyle = fillStyle;
	} // setFillStyle()

	// get wall color
	public Color getWallColor() {
		return wallColor;
	} // getWallColor()

	// set wall color
	public void setWallColor(Color wallColor) {
		this.wallColor = wallColor;
	} // setWallColor()

	// get outline style
	public LineAttrs getOutlineStyle() {
		return outlineStyle;
	} // getOutlineStyle()

	// set outline style
	public void setOutlineStyle(LineAttrs outlineStyle) {
		this.outlineStyle = outlineStyle;
	} // setOutlineStyle()

	// get outside data label style
	public TextAttrs getDataLabelStyle() {
		return dataLabelStyle;
	} // getDataLabelStyle()

	// set outside data label style
	public void setDataLabelStyle(TextAttrs dataLabelStyle) {
		this.dataLabelStyle = dataLabelStyle;
	} // setDataLabelStyle()

	// get inside data label style
	public TextAttrs getInsideDataLabelStyle() {
		return insideDataLabelStyle;
	} // getInsideDataLabelStyle()

	// set inside data label style
	public void setInsideDataLabelStyle(TextAttrs insideDataLabelStyle) {
		this.insideDataLabelStyle = insideDataLabelStyle;
	} // setInsideDataLabelStyle()

	// get category label style
	public TextAttrs getLabelStyle() {
		return labelStyle;
	} // getLabelStyle()

	// set category label style
	public void setLabelStyle(TextAttrs labelStyle) {
		this.labelStyle = labelStyle;
	} // setLabelStyle()

	// is fill on?
	public boolean isFillOn() {
		return fillOn;
	} // isFillOn()

	// set flag to fill rectangle or not
	public void setFillOn(boolean fillOn) {
		this.fillOn = fillOn;
	} // setFillOn()

	// is outline on?
	public boolean isOutlineOn() {
		return outlineOn;
	} // isOutlineOn()

	// set flag to show frame or not
	public void setOutlineOn(boolean outlineOn) {
		this.outlineOn = outlineOn;
	} // setOutlineOn()

	// is values on?
	public boolean isValuesOn() {
		return valuesOn;
	} // isValuesOn()

	// set flag to show values on both inside and outside the plot
	public void setValuesOn(boolean valuesOn) {
		this.valuesOn = valuesOn;
	} // setValuesOn()

	// is labels on?
	public boolean isLabelsOn() {
		return labelsOn;
	} // isLabelsOn()

	// set flag to show labels or not
	public void setLabelsOn(boolean labelsOn) {
		this.labelsOn = labelsOn;
	} // setLabelsOn()

	// is ticks on?
	public boolean isTicksOn() {
		return ticksOn;
	} // isTicksOn()

	// set flag to show categorical ticks or not
	public void setTicksOn(boolean ticksOn) {
		this.ticksOn = ticksOn;
	} // setTicksOn()

	// get value location
	public int getValueLocation() {
		return valueLocation;
	} // getValueLocation()

	// set value location
	public void setValueLocation(int valueLocation) {
		this.valueLocation = valueLocation;
	} // setValueLocation()

	// get skin type
	public int getSkinType() {
		return skinType;
	} // getSkinType()

	// set skin type
	public void setSkinType(int skinType) {
		this.skinType = skinType;
	} // setSkinType()

	// are percent axes on?
	public boolean isPercentAxesOn() {
		return percentAxesOn;
	} // isPercentAxesOn()

	// set on off all percent axes
	public void setPercentAxesOn(boolean percentAxesOn) {
		this.percentAxesOn = percentAxesOn;
	} // setPercentAxesOn()

	// get minimum gutter space among the boxes
	public int getMinimumGutter() {
		return minimumGutter;
	} // getMinimumGutter()

	// set gutter space among the boxes
	public void setMinimumGutter(int minimumGutter) {
		this.minimumGutter = minimumGutter;
	} // setMinimumGutter()

	// set gutter space among the boxes
	public void setGutters(int[] gutters) {
		this.gutters = gutters;
	} // setGutters()

	// is vertical outside values on?
	public boolean isVerticalOutsideValues() {
		return verticalOutsideValues;
	} // isVerticalOutsideValues()

	// set vertical direction outside values on
	public void setVerticalOutsideValues(boolean verticalOutsideValues) {
		this.verticalOutsideValues = verticalOutsideValues;
	} // setVerticalOutsideValues()

	// is horizontal outside values fitting on?
	public boolean isHorizontalOutsideValuesFitting() {
		return horizontalOutsideValuesFitting;
	} // isHorizontalOutsideValuesFitting()

	// set horizontal direction outside values fitting
	public void setHorizontalOutsideValuesFitting(boolean horizontalOutsideValuesFitting) {
		this.horizontalOutsideValuesFitting = horizontalOutsideValuesFitting;
	} // setHorizontalOutsideValuesFitting()

	// get fitting option for inside value
	public int getInsideValueFitting() {
		return insideValueFitting;
	} // getInsideValueFitting()

	// set fitting option for inside value
	public void setInsideValueFitting(int insideValueFitting) {
		this.insideValueFitting = insideValueFitting;
	} // setInsideValueFitting()

	// is the mosaic squared?
	public boolean isSquared() {
		return squared;
	} // isSquared()

	// set to show square mosaic or not
	public void setSquared(boolean squared) {
		this.squared = squared;
	} // setSquared()

	// get color to fill empty boxes
	public Color getMissingFillColor() {
		return missingFillColor;
	} // getMissingFillColor()

	// set color to fill empty boxes
	public void setMissingFillColor(Color missingColor) {
		this.missingFillColor = missingColor;
	} // setMissingFillColor()

	// get color to line empty boxes
	public Color getMissingEdgeColor() {
		return missingEdgeColor;
	} // getMissingEdgeColor()

	// set color to line empty boxes
	public void setMissingEdgeColor(Color missingColor) {
		this.missingEdgeColor = missingColor;
	} // setMissingEdgeColor()

	// connect from variables to real variables
	protected void connectVars() {
		// Requires categoryVarNames to be set. Without a supplied array, default gutters grow
		// outward: with 3 variables, scale factor 1 and minimumGutter 3 they are {9, 6, 3}, so the
		// first category gets the widest gaps.
		boolean userGutters = gutters != null;
		if(!userGutters) {
			gutters = new int[categoryVarNames.length];
		}

		VariableProcessor vp = new VariableProcessor();

		// the category variables
		if (categoryVarNames != null && categoryVarNames.length > 0) {
			categoryVars = new StringVectorVariable[categoryVarNames.length];
			for (int i = 0; i < categoryVarNames.length; i++) {
				if(userGutters) {
					// Scales the supplied array in place, so the caller's array also changes.
					gutters[i] *= StatGraph.dataDPIScaleFactor;
				} else {
					gutters[categoryVarNames.length - i - 1] = (int)(StatGraph.dataDPIScaleFactor * minimumGutter) * (i + 1);
				}
				int tvIDX = dataModel.getColumn(categoryVarNames[i]);
				categoryVars[i] = new StringVectorVariable();
				categoryVars[i].connectFrom(dataModel.getColumnAsClassColumn(tvIDX, true));
				// A blank value stays a level of its own and is not treated as missing.
				categoryVars[i].setBlankMissing(false); // do not set blank group be missing

				ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(tvIDX);
				categoryVars[i].setLabel(cmd.getLabel());
				categoryVars[i].setFormat(new GTKFormat(cmd.getFormat()));
				vp.addGroupVariable(categoryVars[i]);
			} // for
		} // if

		// the frequency variable
		if (countVarName != null) {
			freqVar = new NumericVectorVariable();
			int cvIDX = dataModel.getColumn(countVarName);
			freqVar.connectFrom(dataModel.getDoubleColumn(cvIDX));
			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(cvIDX);
			freqVar.setLabel(cmd.getLabel());
			freqVar.setFormat(new GTKFormat(cmd.getFormat()));

			vp.addVariable(freqVar, 0);
			// Rows with a missing count are excluded from all processing.
			vp.setWhereExpression("^(" + freqVar.getName() + " IS MISSING)");
		} // if

		// the color response variable
		if (colorResponseVarName != null) {
			colorResponseVar = new NumericVectorVariable();
			int crIDX = dataModel.getColumn(colorResponseVarName);
			colorResponseVar.connectFrom(dataModel.getDoubleColumn(crIDX));
			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(crIDX);
			colorResponseVar.setLabel(cmd.getLabel());
			colorResponseVar.setFormat(new GTKFormat(cmd.getFormat()));
			vp.addVariable(colorResponseVar, 0);
		} // if

		// the url variable
		if (urlVarName != null) {
			urlVar = new StringVectorVariable();
			int urlIDX = dataModel.getColumn(urlVarName);
			urlVar.connectFrom(dataModel.getColumnAsClassColumn(urlIDX, false));
			vp.addVariable(urlVar, 0);
		} // if

		// data tip variables
		if (dataTipVars != null) {
			for (int i = 0; i < dataTipVars.length; i++) {
				vp.addVariable(dataTipVars[i], 0);
			} // for
		} // if

	} // connectVars()


	// check if the data is non-summarized
	private void checkData() {
		// Counts input rows per category combination. A count above 1 means the input repeats
		// combinations and is not summarized, so a warning is printed.
		VariableProcessor vp = new VariableProcessor();
		StringVectorVariable tempCategoryVars[] = new StringVectorVariable[categoryVarNames.length];
		for (int i = 0; i < categoryVarNames.length; i++) {
			int tvIDX = dataModel.getColumn(categoryVarNames[i]);

			StringVectorVariable tempCategoryVar = new StringVectorVariable();
			tempCategoryVar.connectFrom(dataModel.getColumnAsClassColumn(tvIDX, true));
			vp.addGroupVariable(tempCategoryVar);
		} // for

		// calculate frequency
		FrequencyVariable freq = new FrequencyVariable();
		vp.addVariable(freq, 2);

		// the frequency variable
		if (countVarName != null) {
			NumericVectorVariable cntVar = new NumericVectorVariable();
			int cvIDX = dataModel.getColumn(countVarName);
			cntVar.connectFrom(dataModel.getDoubleColumn(cvIDX));
			vp.addVariable(cntVar);
			vp.setWhereExpression("^(" + cntVar.getName() + " IS MISSING)");
		}

		if (freq.getMax() > 1) {
			// give a Warning
			StatGraph.printWarning(RB.getStringResource(RB_KEY, "nonsummarized.txt"));
		} // if
	} // checkData()


	// overridden setCRD() from Region
	public void setCRD(CRD crd) {
		// Order matters: the check and connections use the new model, preprocessData rebuilds the
		// variables into the combination table, and summarizeData needs that table.
		super.setCRD(crd);
		dataModel = crd.getSrcModel();

		// check if the data is summarized
		checkData();

		// connect each graphics variable to its column
		connectVars();

		preprocessData();
		summarizeData();
		rebuild = true;


	} // setCRD()


	// overriden method to append attribute properties
	public void setBounds(int x, int y, int w, int h) {
		// Only a real change of bounds marks the network for rebuild; repaints at the same size
		// reuse it.
		if (x == getX() && y == getY() && w == getWidth() && h == getHeight()) {
			return;
		} else {
			super.setBounds(x, y, w, h);
			rebuild = true;
		} // if
	} // setBounds()


	/**
	 * Overriding method to draw the OpenGL components.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The network is built lazily on paint, after any bounds change.
		if (rebuild) {
			build(g);
			rebuild = false;
		}


		// Set on every paint so a change of antialiasing takes effect without a rebuild.
		if (antialiased) {
			channel.glEnable(14);
			channel.glEnable(13);
		} else {
			channel.glDisable(14);
			channel.glDisable(13);
		} // if

		// **for single buffer
		channel.setSingleBufferGraphics(g);
        networkRoot.draw(channel, false); //feedback == false
	}


	// setup the viewport
	private void setupViewport(Dimension d, Graphics g) {

		// Depth is the larger side; the near and far planes lie 1000 depths away, wide enough for
		// any 2D content.
		int depth = Math.max(d.width, d.height);
		double depthHalf = depth / 2;
		double widthHalf = d.width / 2.0;
		double heightHalf = d.height / 2.0;

		channel.glViewport(0, 0, d.width, d.height);
		channel.gluLookAt(widthHalf, heightHalf, 0, 0.5, 0, 0, 0);
		channel.glOrtho(-widthHalf, widthHalf, -heightHalf - 1, heightHalf, -1000 * depth, 1000 * depth);

		channel.setSingleBufferGraphics(g);
	} // setupViewport()


	// set up axis style with given flag indicating whether this axis is the primary axis
	private void setupCategoryAxisStyle(AxisStyle axisStyle, boolean primary) {
		if(primary) {
			axisStyle.getTitleStyle().setVerticalJustification(0);
		} else {
			axisStyle.getTitleStyle().setVerticalJustification(3);
		}
		axisStyle.setShowThinnedTicks(true);
		axisStyle.getMajorTickStyle().setLength(0.4);
		axisStyle.getMinorTickStyle().setLength(0.2);
		axisStyle.setHorizontalLabelSpace(0.25);
		axisStyle.setVerticalLabelSpace(0.25);
		if (ticksOn || valuesOn) {
			axisStyle.setTitleSpace(0.25);
		} // if
		axisStyle.getMajorTickStyle().setColor(dataLabelStyle.getColor());
		axisStyle.getLabelStyle().setFont(dataLabelStyle.getFont());
		axisStyle.getTitleStyle().setFont(labelStyle.getFont());
		axisStyle.getTitleStyle().setColor(labelStyle.getColor());
		axisStyle.getMajorTickStyle().setLineWidth((int)StatGraph.dataDPIScaleFactor);

		axisStyle.setMajorTickMarksOn(ticksOn);
		axisStyle.setAxisLineOn(false);
		axisStyle.setLabelsOn(valuesOn);
		axisStyle.setTitleOn(labelsOn);
	} // setupCategoryAxisStyle()

	// set up numeric x axis style
	private void setupNumericXAxisStyle(AxisStyle axisStyle) {

		axisStyle.getTitleStyle().setVerticalJustification(0);
		axisStyle.setShowThinnedTicks(true);
		axisStyle.getMajorTickStyle().setLength(0.4);
		axisStyle.getMinorTickStyle().setLength(0.2);
		axisStyle.setHorizontalLabelSpace(0.25);
		axisStyle.setVerticalLabelSpace(0.25);
		axisStyle.setTitleSpace(0.25);
		axisStyle.getMajorTickStyle().setColor(dataLabelStyle.getColor());
		axisStyle.getLabelStyle().setFont(dataLabelStyle.getFont());
		axisStyle.getTitleStyle().setFont(labelStyle.getFont());
		axisStyle.getTitleStyle().setColor(labelStyle.getColor());

		axisStyle.setLabelsOn(valuesOn);
		axisStyle.setTitleOn(labelsOn);
	} // setupNumericXAxisStyle()


	// set up y axis style
	private void setupYAxisStyle(AxisStyle axisStyle) {
		axisStyle.getTitleStyle().setHorizontalJustification(2);
		axisStyle.setShowThinnedTicks(true);
		axisStyle.getMajorTickStyle().setLength(0.4);
		axisStyle.getMinorTickStyle().setLength(0.2);
		axisStyle.setHorizontalLabelSpace(0.25);
		axisStyle.setVerticalLabelSpace(0.25);
		if (ticksOn || valuesOn) {
			axisStyle.setTitleSpace(0.50);
		} // if
		axisStyle.getTitleStyle().setAngle(90);
		axisStyle.getTitleStyle().setVerticalJustification(1);
		axisStyle.getMajorTickStyle().setColor(dataLabelStyle.getColor());
		if (verticalOutsideValues && !percentAxesOn) {
			axisStyle.getLabelStyle().setAngle(90);
		} // if
		axisStyle.getLabelStyle().setFont(dataLabelStyle.getFont());
		axisStyle.getTitleStyle().setFont(labelStyle.getFont());
		axisStyle.getTitleStyle().setColor(labelStyle.getColor());

		axisStyle.setAxisLineOn(percentAxesOn);
		if (isLabelsInside()) {
			axisStyle.setMajorTickMarksOn(false);
			axisStyle.setLabelsOn(false);
			axisStyle.setTitleOn(labelsOn);
		} else {
			axisStyle.setMajorTickMarksOn(ticksOn);
			axisStyle.setLabelsOn(valuesOn);
			axisStyle.setTitleOn(labelsOn);
		} // if
	} // setupYAxisStyle()


	private StringVector getPercentLabelVector() {
		StringVector sv = new StringVector();
		sv.addValue("0%");
		sv.addValue("20%");
		sv.addValue("40%");
		sv.addValue("60%");
		sv.addValue("80%");
		sv.addValue("100%");

		return sv;
	} // getPercentLabelVector()


	/**
	 * Six offsets matching the six labels of getPercentLabelVector; len 500 gives 0, 100, 200,
	 * 300, 400, 500.
	 */
	private NumericVector getPercentOffsetVector(int len) {
		NumericVector nv = new NumericVector();
		nv.addValue(0);
		nv.addValue(0.2*len);
		nv.addValue(0.4*len);
		nv.addValue(0.6*len);
		nv.addValue(0.8*len);
		nv.addValue(len);

		return nv;
	} // getPercentOffsetVector()


	// setup 1D axes
	private void setup1DAxes(Dimension d) {
		NumericMap nm = new ContinuousRangeToNumericMap();

		// x axis
		xAxis = RectangularAxis.getXAxis(nm, d.width);
		if(percentAxesOn) {
			x2Axis = RectangularAxis.getXAxis(nm, d.width);
			x2Axis.setPrimary(false);
		}

		// guess x axis length
		layoutTiles();
		// The first layout is a guess that gives tick positions before the lengths are known; the
		// layout is repeated with the final lengths.
		xAxis.setLength(d.width);
		if(x2Axis != null) {
			x2Axis.setLength(d.width);
		}

		layoutTiles();

		xAxis.setLineOffset(lineOffset);
		if (horizontalOutsideValuesFitting) {
			xAxis.setFitAlgorithm(new String[] { "angle315" });
		} else {
			xAxis.setForceFitAlgorithm("");
		} // if
		if(x2Axis != null) {
			x2Axis.setLineOffset(lineOffset);
			if (horizontalOutsideValuesFitting) {
				x2Axis.setFitAlgorithm(new String[] { "angle45" });
			} else {
				x2Axis.setForceFitAlgorithm("");
			} // if
		}

		xAxis.labelColor.setValue(dataLabelStyle.getColor());

		if(percentAxesOn) {
			// the styles of x axis
			setupNumericXAxisStyle(xAxis.getStyle());
			xAxis.labels.connectFrom(getPercentLabelVector());
			xAxis.labelOffset.connectFrom(getPercentOffsetVector(d.width));

			// the styles of x2 axis
			setupCategoryAxisStyle(x2Axis.getStyle(), false);
			x2Axis.title.setValue(categoryVars[0].getLabel());
			x2Axis.labels.connectFrom(categoryVars[0].uniqueValue);
			x2Axis.labelOffset.connectFrom(xAxisTickPos);
		} else {
			// the styles of x axis
			setupCategoryAxisStyle(xAxis.getStyle(), true);
			xAxis.title.setValue(categoryVars[0].getLabel());
			xAxis.labels.connectFrom(categoryVars[0].uniqueValue);
			xAxis.labelOffset.connectFrom(xAxisTickPos);

		}
	} // setup1DAxes()


	// setup 2D axes
	private void setup2DAxes(Dimension d) {
		NumericMap nm = new ContinuousRangeToNumericMap();
		// A squared plot sizes both axes by the shorter side.
		if (squared) {
			int size = Math.min(d.width, d.height);
			xAxis = RectangularAxis.getXAxis(nm, size);
			yAxis = RectangularAxis.getYAxis(nm, size);
			// Percent axes leave no axis for the second-category labels, so they are forced inside
			// the tiles; this overwrites valueLocation on every build.
			if(percentAxesOn) {
				x2Axis = RectangularAxis.getXAxis(nm, size);
				x2Axis.setPrimary(false);
				valueLocation = VALUE_INSIDE;
			}
		} else {
			xAxis = RectangularAxis.getXAxis(nm, d.width);
			yAxis = RectangularAxis.getYAxis(nm, d.height);
			if(percentAxesOn) {
				x2Axis = RectangularAxis.getXAxis(nm, d.width);
				x2Axis.setPrimary(false);
				valueLocation = VALUE_INSIDE;
			}
		} // if

		// force Y axis overflow
		if (valueLocation == VALUE_OUTSIDE) {
			if (verticalOutsideValues) {
				yAxis.setForceFitAlgorithm("angle90");
			} else {
				yAxis.setForceFitAlgorithm("");
			} // if
		} else {
			yAxis.setFitAlgorithm(new String[] { "thin" });
		} // if
		// Tiles are laid out next so the y tick offsets exist before the y axis is measured.
		yAxis.setLineOffset(lineOffset);

		// guess y axis length here
		layoutTiles();

		setupYAxisStyle(yAxis.getStyle());
		yAxis.labelColor.setValue(dataLabelStyle.getColor());

		if(percentAxesOn) {
			yAxis.labels.connectFrom(getPercentLabelVector());
			yAxis.labelOffset.connectFrom(getPercentOffsetVector(d.height));
		} else {
			yAxis.title.setValue(categoryVars[1].getLabel());
			yAxis.labels.connectFrom(categoryVars[1].formattedUniqueValue);
			yAxis.labelOffset.connectFrom(yAxisTickPos);
		}

		// x axis
		xAxis.setLength(d.width - yAxis.getMetrics(channel).getWidth());
		// Both x axes are shortened by the measured y axis width, so the y axis must be configured
		// first.
		if(x2Axis != null) {
			if(yAxis != null) {
				x2Axis.setLength(d.width - yAxis.getMetrics(channel).getWidth());
			} else {
				x2Axis.setLength(d.width);
			}
		}

		layoutTiles();

		xAxis.setLineOffset(lineOffset);
		if (horizontalOutsideValuesFitting) {
			xAxis.setFitAlgorithm(new String[] { "angle315" });
		} else {
			xAxis.setForceFitAlgorithm("");
		} // if
		if(x2Axis != null) {
			x2Axis.setLineOffset(lineOffset);
			if (horizontalOutsideValuesFitting) {
				x2Axis.setFitAlgorithm(new String[] { "angle45" });
			} else {
				x2Axis.setForceFitAlgorithm("");
			} // if
		}

		xAxis.labelColor.setValue(dataLabelStyle.getColor());

		if(percentAxesOn) {
			// the styles of x axis
			setupNumericXAxisStyle(xAxis.getStyle());
			xAxis.labels.connectFrom(getPercentLabelVector());
			xAxis.labelOffset.connectFrom(getPercentOffsetVector(d.width));

			// the styles of x2 axis
			setupCategoryAxisStyle(x2Axis.getStyle(), false);
			x2Axis.title.setValue(categoryVars[0].getLabel());
			x2Axis.labels.connectFrom(categoryVars[0].uniqueValue);
			x2Axis.labelOffset.connectFrom(xAxisTickPos);
		} else {
			// the styles of x axis
			setupCategoryAxisStyle(xAxis.getStyle(), true);
			xAxis.title.setValue(categoryVars[0].getLabel());
			xAxis.labels.connectFrom(categoryVars[0].uniqueValue);
			xAxis.labelOffset.connectFrom(xAxisTickPos);

		}
	} // setup2DAxes()


	// setup 3D axes
	private void setup3DAxes(Dimension d) {
		NumericMap nm = new ContinuousRangeToNumericMap();

		// The 3D plot always shows values outside; this overwrites valueLocation.
		valueLocation = VALUE_OUTSIDE;

		if (squared) {
			int size = Math.min(d.width, d.height);
			xAxis = RectangularAxis.getXAxis(nm, size);
			x2Axis = RectangularAxis.getXAxis(nm, size);
			x2Axis.setPrimary(false);
			yAxis = RectangularAxis.getYAxis(nm, size);
		} else {
			xAxis = RectangularAxis.getXAxis(nm, d.width);
			x2Axis = RectangularAxis.getXAxis(nm, d.width);
			x2Axis.setPrimary(false);
			yAxis = RectangularAxis.getYAxis(nm, d.height);
		} // if

		// force Y axis overflow
		if (verticalOutsideValues) {
			yAxis.setForceFitAlgorithm("angle90");
		} else {
			yAxis.setForceFitAlgorithm("");
		} // if
		yAxis.setLineOffset(lineOffset);

		// guess y axis length here
		layoutTiles();

		setupYAxisStyle(yAxis.getStyle());
		yAxis.labelColor.setValue(dataLabelStyle.getColor());
		yAxis.title.setValue(categoryVars[1].getLabel());
		yAxis.labels.connectFrom(categoryVars[1].formattedUniqueValue);
		yAxis.labelOffset.connectFrom(yAxisTickPos);

		// x axis
		xAxis.setLength(d.width - yAxis.getMetrics(channel).getWidth());
		x2Axis.setLength(d.width - yAxis.getMetrics(channel).getWidth());


		// now guess x and x2 axis length
		layoutTiles();

		xAxis.setLineOffset(lineOffset);
		x2Axis.setLineOffset(lineOffset);
		if (horizontalOutsideValuesFitting) {
			xAxis.setFitAlgorithm(new String[] { "angle315" });
			x2Axis.setFitAlgorithm(new String[] { "angle45" });
		} else {
			xAxis.setForceFitAlgorithm("");
			x2Axis.setForceFitAlgorithm("");
		} // if

		xAxis.labelColor.setValue(dataLabelStyle.getColor());

		// the styles of x axis
		setupCategoryAxisStyle(xAxis.getStyle(), true);
		xAxis.title.setValue(categoryVars[0].getLabel());
		xAxis.labels.connectFrom(categoryVars[0].uniqueValue);
		xAxis.labelOffset.connectFrom(xAxisTickPos);

		// the styles of x2 axis
		x2Axis.labelColor.setValue(dataLabelStyle.getColor());

		setupCategoryAxisStyle(x2Axis.getStyle(), false);
		x2Axis.title.setValue(categoryVars[2].getLabel());
		// x2 carries the third-category labels repeated once per first-category column.
		x2Axis.labels.connectFrom(x2AxisLabels);
		x2Axis.labelOffset.connectFrom(x2AxisTickPos);
	} // setup3DAxes()


	private void setupAxes(Dimension d) {
		switch (getDimension()) {
		case 1:
			setup1DAxes(d);
			break;
		case 2:
			setup2DAxes(d);
			break;
		case 3:
			setup3DAxes(d);
			break;
		} // switch
	} // setupAxes()


	private boolean isLabelsInside() {
		// Inside labels are used only in 2D with values shown: either forced, or in auto mode when
		// the y labels collide or the first column lacks some level.
		if(valuesOn && getDimension() == 2) {
			return valueLocation == VALUE_INSIDE
					|| (valueLocation == VALUE_AUTO && (yAxisLabelCollided || !firstCategoryFull));
		} else {
			return false;
		}
	} // isLabelsInside


	/**
	 * Returns null when there is no color mapper; the tile then uses the plain fill color.
	 */
	private ColorPipe getColorPipe() {
		ColorPipe colorPipe = null;
		if (colorMapper != null) {
			// A color group index selects discrete coloring by that category and requires a
			// StringToColorMapper; otherwise the mapper is fed the color response and must be a
			// ContinuousRangeToColorMapper.
			if (colorGroupIndex >= 0) {
				((StringToColorMapper)colorMapper).input.connectFrom(categoryVars[colorGroupIndex].value);
			} else {
				((ContinuousRangeToColorMapper)colorMapper).input.connectFrom(colorResponseVar.value);
			} // if

			// A non-negative fill transparency overrides the data transparency.
			double fillTransparency = fillStyle.getTransparency() >= 0. ? fillStyle.getTransparency() : dataTransparency;

			// When the range mapper cannot be created, the warning is printed and null is
			// returned, so tiles fall back to the fill color.
			if (colorRAM != null) {
				int crIDX = dataModel.getColumn(colorResponseVarName);
				ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(crIDX);
				double min = cmd.getMin();
				double max = cmd.getMax();
				String error = colorRAM.createColorMapper(min, max);
				if (error != null) {
					StatGraph.printWarning(error);
				} else {
					if(fillOn) {
						colorRAM.setTransparency(fillTransparency);
					} else {
						colorRAM.setTransparency(dataTransparency);
					}
					colorRAM.variable = colorResponseVar.value;
					colorPipe = colorRAM.color;
				}
			} else if (colorDAM != null) {
				colorDAM.setFillTransparency(fillTransparency);
				colorDAM.setUseFillTransparency(useFillTransparency);
				colorDAM.setLineTransparency(dataTransparency);
				colorDAM.variable = categoryVars[colorGroupIndex].value;
				colorDAM.fillColorMapper = colorMapper;
				colorDAM.lineColorMapper = colorMapper;

				colorPipe = fillOn ? (ColorPipe)colorDAM.fillColor : (ColorPipe)colorDAM.lineColor;
			} else {
				colorPipe = colorMapper;
			}
		} // if

		return colorPipe;
	} // getColorPipe


    /**
     * One edge color per row: zero or missing counts get the missing edge color.
     */
    private ColorPipe getEdgeColorPipe() {
        // assign edges color for individual combos
        ColorVector cv = new ColorVector();
        for (int i = 0; i < freqVar.getValueCount(); i++) {
        	try {
				double f = freqVar.value.getValue(i);
				if(f == 0) { // empty combo
					cv.addValue(applyDataTransparency(missingEdgeColor));
				} else {
					cv.addValue(applyDataTransparency(outlineStyle.getColor()));
				} // if
        	} catch(MissingValueException mve) {
				cv.addValue(applyDataTransparency(missingEdgeColor));
        	} // try
        } // for

		return cv;
	} // getEdgeColorPipe()


	/**
	 * y grows upward here: wallRect.y is measured from the bottom margin.
	 */
	private void calcBBox(Dimension d) {
		// calculate the data bounding box
		if (getDimension() > 1 && squared) {
			// When squared, the side is the shorter of the available width and height, and the
			// square is centered along the longer side; a negative offset is clamped to 0.
			boolean yShorter = true;
			int size = d.width - outerMargin.left - outerMargin.right - 1;
			if (d.height - outerMargin.top - outerMargin.bottom < size) {
				size = d.height - outerMargin.top - outerMargin.bottom;
				yShorter = false;
			} // if
			// Example: size 600 x 400 with margins of 50 on every side gives width 499 and height
			// 300, so size 300 and xoff (600 - 300) / 2 - 50 = 100, giving a 300 x 300 wall at
			// (150, 50).
			int xoff = yShorter ? 0 : (d.width - size) / 2 - outerMargin.left;
			if (xoff < 0) {
				xoff = 0;
			} // if

			int yoff = yShorter ? (d.height - size) / 2 - outerMargin.bottom : 0;
			if (yoff < 0) {
				yoff = 0;
			} // if
			wallRect = new Rectangle(outerMargin.left + xoff, outerMargin.bottom + yoff, size, size);
		} else {
			wallRect = new Rectangle(outerMargin.left, outerMargin.bottom,
				d.width - outerMargin.left - outerMargin.right - 1,
				d.height - outerMargin.top - outerMargin.bottom);
		} // if

		// The data area is inset from the wall by lineOffset on every side.
		dataRect = new Rectangle(wallRect.x + lineOffset, wallRect.y + lineOffset, wallRect.width - 2 * lineOffset, wallRect.height - 2 * lineOffset);
	} // calcBBox()


	private com.ralnoro.graphics.util.gtk.gl.Rectangle createWall() {
		com.ralnoro.graphics.util.gtk.gl.Rectangle wall = new com.ralnoro.graphics.util.gtk.gl.Rectangle();

		wall.set2D(true);
		wall.fillOn.setValue(true);
		wall.edgeOn.setValue(false);
		wall.color.setValue(wallColor);
		wall.transform.translateX.setValue(dataRect.x);
		wall.transform.translateY.setValue(dataRect.y);
		wall.sizeX.setValue(dataRect.width);
		wall.sizeY.setValue(dataRect.height);
		wall.origin.setValue(5);
		return wall;
	} // createWall()


	/**
	 * All tiles are one shape driven by the coordinate and size vectors. The probe attached as
	 * user data lets getImageMap find the tip values for each tile.
	 */
	private com.ralnoro.graphics.util.gtk.gl.Rectangle createTile() {
		// now draw inner tiles
		com.ralnoro.graphics.util.gtk.gl.Rectangle tile = new com.ralnoro.graphics.util.gtk.gl.Rectangle();
		tile.set2D(true); // we are in 2D
		tile.fillOn.setValue(fillOn);
		tile.edgeOn.setValue(outlineOn);

		// get colorPipe
		ColorPipe cp = getColorPipe();
		if (cp != null) {
			tile.color.connectFrom(cp);
		} else {
			tile.color.setValue(applyDataTransparency(fillStyle.getColor(), fillStyle));
		} // if
		// With fill on, edges keep the plain outline color; without fill, edges carry the mapped
		// colors so the grouping stays visible.
		if(fillOn) {
			tile.edgeColor.setValue(applyDataTransparency(outlineStyle.getColor()));
		} else if(cp != null) {
			tile.edgeColor.connectFrom(cp);
		} else {
			tile.edgeColor.setValue(applyDataTransparency(outlineStyle.getColor()));
		}
		tile.edgePattern.setValue(outlineStyle.getLinePattern());
		tile.edgeWidth.setValue(outlineStyle.getWidth());
		tile.transform.translateX.setValue(wallRect.x + lineOffset);
		tile.transform.translateY.setValue(wallRect.y + lineOffset);

		tile.coordX.connectFrom(xCoord);
		tile.sizeX.connectFrom(xSize);

		// In 1D every tile spans the full height.
		if (getDimension() == 1) {
			tile.coordY.setValue(0);
			tile.sizeY.setValue(dataRect.height);
		} else {
			// 2D or 3D
			tile.coordY.connectFrom(yCoord);
			tile.sizeY.connectFrom(ySize);
		} // if

		tile.origin.setValue(5);

		// recording user data
		tile.setUserData(probe);

		return tile;
	} // createTile()

	// build network for 1D mosaic plot with given viewport dimension
	private void build1DNetwork(Dimension d, Graphics g) {
		networkRoot.addElement(xAxis); // add x axis into network
		AxisMetrics xam = xAxis.getMetrics(channel);
		AxisMetrics x2am = null;
		if( x2Axis != null ) {
			networkRoot.addElement(x2Axis); // add x2 axis into network
			x2am = x2Axis.getMetrics(channel);
		}

		// guessing magin
		outerMargin.left = (int)xam.getLowExtender();
		// Top margin is only needed when the percent axes add an x2 axis above the plot.
		outerMargin.top = (x2Axis == null) ? 0 : (int)x2am.getHeight();
		outerMargin.right = (int)xam.getHighExtender();
		// outerMargin is the total axes width for this routine, no need for add more grid and magin spaces.
		outerMargin.bottom = (int)xam.getHeight();

		// The 1D margins are exactly the axis space; the box is then the whole size minus them.
		calcBBox(d);
		xAxis.setLength(dataRect.getWidth());
		if(x2Axis != null) {
			x2Axis.setLength(dataRect.getWidth());
		}

		// set fitting algorithm of x axis
		xAxis.setForceFitAlgorithm(xam.getFittingAlgorithm());

		// now it's safe to layout everything
		layoutTiles();

		if (wallColor != null) {
			networkRoot.addElement(createWall());
		} // if

		xAxis.transform.translateX.setValue(wallRect.x);
		xAxis.transform.translateY.setValue(wallRect.y);
		// Percent labels are re-spread over the final data width; x2 sits on the top edge of the
		// wall.
		if(percentAxesOn) {
			xAxis.labelOffset.connectFrom(getPercentOffsetVector(dataRect.width));
			x2Axis.transform.translateX.setValue(wallRect.x);
			x2Axis.transform.translateY.setValue(wallRect.y + wallRect.height);
		}

		networkRoot.addElement(createTile());
	} // build1DNetwork()

	// build network for 2D mosaic plot with given viewport dimension
	private void build2DNetwork(Dimension d, Graphics g) {
		networkRoot.addElement(xAxis); // add x axis into network
		networkRoot.addElement(yAxis); // add y axis into netwoek

		// guessing margin
		AxisMetrics xam = xAxis.getMetrics(channel);
		AxisMetrics yam = yAxis.getMetrics(channel);
		// Any fitting algorithm reported for the y axis counts as colliding labels. This must be
		// set before isLabelsInside is called below, which reads it.
		yAxisLabelCollided = !yam.getFittingAlgorithm().equals(""); // to justify whether y axis labels collided with each other
		AxisMetrics x2am = null;
		if( x2Axis != null ) {
			networkRoot.addElement(x2Axis); // add x2 axis into network
			x2am = x2Axis.getMetrics(channel);
		}
		// With labels inside, the y axis labels are hidden, so the left margin only needs the x
		// axes' overhang plus room for the y title or percent labels.
		if(isLabelsInside()) {
			// calculating of margin does NOT include y axis width or height due to that we are not going to show them
			if(x2am != null) {
				outerMargin.left = Math.max((int)xam.getLowExtender(), (int)x2am.getLowExtender());
			} else {
				outerMargin.left = (int)xam.getLowExtender();
			}
			if(percentAxesOn || labelsOn) {
				// the y axis still needs room for its percent labels or its title
				outerMargin.left = Math.max(outerMargin.left, (int)yam.getWidth());
			}
			outerMargin.top = (x2am != null) ? (int)x2am.getHeight() : 0;
			if(x2am != null) {
				outerMargin.right = Math.max((int)xam.getHighExtender(), (int)x2am.getHighExtender());
			} else {
				outerMargin.right = (int)xam.getHighExtender();
			}
			outerMargin.bottom = (int)xam.getHeight();
		} else {
			// Each side takes the largest space any axis needs there.
			outerMargin.left = Math.max((int)yam.getWidth(), (int)xam.getLowExtender());
			if(x2Axis != null) {
				outerMargin.left = Math.max(outerMargin.left, (int)x2am.getLowExtender());
			}
			outerMargin.top = (int)yam.getHighExtender();
			if(x2Axis != null) {
				outerMargin.top = Math.max(outerMargin.top, (int)x2am.getHeight());
			}
			outerMargin.right = (int)xam.getHighExtender();
			if(x2Axis != null) {
				outerMargin.right = Math.max(outerMargin.right, (int)x2am.getHighExtender());
			}
			outerMargin.bottom = Math.max((int)xam.getHeight(), (int)yam.getLowExtender());
		} // if

		// Margins must be final before calcBBox; the axis lengths then follow the data rectangle,
		// and only then can the tiles be laid out.
		calcBBox(d);
		xAxis.setLength(dataRect.getWidth());
		yAxis.setLength(dataRect.getHeight());
		if(x2Axis != null) {
			x2Axis.setLength(dataRect.getWidth());
		}

		// set fitting algorithm of x axis
		xAxis.setForceFitAlgorithm(xam.getFittingAlgorithm());

		// now it's safe to layout everything
		layoutTiles();

		if (wallColor != null) {
			networkRoot.addElement(createWall());
		} // if

		xAxis.transform.translateX.setValue(wallRect.x);
		xAxis.transform.translateY.setValue(wallRect.y);
		yAxis.transform.translateX.setValue(wallRect.x);
		yAxis.transform.translateY.setValue(wallRect.y);
		if(percentAxesOn) {
			yAxis.labelOffset.connectFrom(getPercentOffsetVector(dataRect.height));
			xAxis.labelOffset.connectFrom(getPercentOffsetVector(dataRect.width));
			x2Axis.transform.translateX.setValue(wallRect.x);
			x2Axis.transform.translateY.setValue(wallRect.y + wallRect.height);
		}

		networkRoot.addElement(createTile());

		// Inside labels are placed at the centers found in layoutTiles2D, one per second-category
		// level.
		if (isLabelsInside()) {
			// calculating the labels positions, horizontal alignment and angle
			RasterLabel label = new RasterLabel();
			if (insideValueFitting != INSIDE_VALUE_FITTING_NONE) {
				label.string.connectFrom(splitLabel);
			} else {
				label.string.connectFrom(categoryVars[1].uniqueValue);
			} // if

			label.transform.translateX.setValue(wallRect.x + lineOffset);
			label.transform.translateY.setValue(wallRect.y + lineOffset);
			label.coordX.connectFrom(labelX);
			label.coordY.connectFrom(labelY);
			label.horizontalJustification.setValue(1);
			label.verticalJustification.setValue(1);
			label.color.setValue(applyDataTransparency(insideDataLabelStyle.getColor()));
			label.fontName.setValue(insideDataLabelStyle.getFont().getName());
			label.fontSize.setValue(insideDataLabelStyle.getFont().getSize());
			label.fontStyle.setValue(insideDataLabelStyle.getFont().getStyle());
			networkRoot.addElement(label);
		} // if

	} // build2DNetwork()

	// build network for 3D mosaic plot with given viewport dimension
	private void build3DNetwork(Dimension d, Graphics g) {
		networkRoot.addElement(xAxis); // add x axis into network
		networkRoot.addElement(yAxis); // add y axis into netwoek
		networkRoot.addElement(x2Axis); // add x2 axis into network

		// guessing margin
		AxisMetrics xam = xAxis.getMetrics(channel);
		AxisMetrics yam = yAxis.getMetrics(channel);
		AxisMetrics x2am = x2Axis.getMetrics(channel);

		// First margin estimate from the axes as measured with their guessed lengths.
		outerMargin.left = Math.max((int)yam.getWidth(), (int)xam.getLowExtender());
		outerMargin.left = Math.max(outerMargin.left, (int)x2am.getLowExtender());
		outerMargin.top = Math.max((int)yam.getHighExtender(), (int)x2am.getHeight());
		outerMargin.right = Math.max((int)xam.getHighExtender(), (int)x2am.getHighExtender());
		outerMargin.bottom = Math.max((int)xam.getHeight(), (int)yam.getLowExtender());

		calcBBox(d);
		xAxis.setLength(dataRect.getWidth());
		yAxis.setLength(dataRect.getHeight());
		x2Axis.setLength(dataRect.getWidth());

		// Fitting results are saved so that the effect of the new lengths can be compared after
		// layout.
		String oldXFit = xam.getFittingAlgorithm();
		String oldX2Fit = x2am.getFittingAlgorithm();
		String oldYFit = yam.getFittingAlgorithm();

		layoutTiles();

		xam = xAxis.getMetrics(channel);
		x2am = x2Axis.getMetrics(channel);
		yam = yAxis.getMetrics(channel);

		// If no fit changed, the fits are frozen. Otherwise the margins and box are recomputed
		// once from the new metrics and laid out again with those fits forced. There is a single
		// retry, so the build always ends.
		if (xam.getFittingAlgorithm().equals(oldXFit) &&
				x2am.getFittingAlgorithm().equals(oldX2Fit) &&
				yam.getFittingAlgorithm().equals(oldYFit)) {
			// the fitting is stable, so keep it
			xAxis.setForceFitAlgorithm(xam.getFittingAlgorithm());
			x2Axis.setForceFitAlgorithm(x2am.getFittingAlgorithm());
			yAxis.setForceFitAlgorithm(yam.getFittingAlgorithm());
		} else {
	        // we need to adjust the margin here due to some labels are shown or dropped out
	    	outerMargin.left = Math.max((int)yam.getWidth(), (int)xam.getLowExtender());
	    	outerMargin.left = Math.max(outerMargin.left, (int)x2am.getLowExtender());
	    	outerMargin.top = Math.max((int)yam.getHighExtender(), (int)x2am.getHeight());
	    	outerMargin.right = Math.max((int)xam.getHighExtender(), (int)x2am.getHighExtender());
	    	outerMargin.bottom = Math.max((int)xam.getHeight(), (int)yam.getLowExtender());

	    	calcBBox(d);
	    	xAxis.setLength(dataRect.getWidth());
	    	yAxis.setLength(dataRect.getHeight());
	    	x2Axis.setLength(dataRect.getWidth());

	    	xAxis.setForceFitAlgorithm(xam.getFittingAlgorithm());
	        x2Axis.setForceFitAlgorithm(x2am.getFittingAlgorithm());
			yAxis.setForceFitAlgorithm(yam.getFittingAlgorithm());

			layoutTiles();
		} // if

		if (wallColor != null) {
			networkRoot.addElement(createWall());
		} // if

		xAxis.transform.translateX.setValue(wallRect.x);
		xAxis.transform.translateY.setValue(wallRect.y);
		yAxis.transform.translateX.setValue(wallRect.x);
		yAxis.transform.translateY.setValue(wallRect.y);
		x2Axis.transform.translateX.setValue(wallRect.x);
		x2Axis.transform.translateY.setValue(wallRect.y + wallRect.height);

		networkRoot.addElement(createTile());
	} // build3DNetwork()


	// build a network of OpenGL entities
	private void build(Graphics g) {
	    Dimension d = getSize();
	    // Nothing is built only when both sides are zero; a zero-width or zero-height size still
	    // builds.
	    if (d.width == 0 && d.height == 0) {
	      return;
	    }
	    
	    // Zeroes every gutter, including a supplied array, because the percent labels assume tiles
	    // fill the axis without gaps; with gutters, 50% would not match the tile edges.
	    if(percentAxesOn) {
	    	for(int i=0; i<gutters.length; i++) {
	    		gutters[i] = 0;
	    	}
	    }

	    // first set up the viewport
	    setupViewport(d, g);
	    // The axes must exist before the network is rebuilt; the per-dimension builders measure
	    // them and add them to the network.
	    setupAxes(d);

	    // clear networkRoot
	    networkRoot.removeAllElements();

	    // then build network
	    switch (getDimension()) {
	    case 1:
			build1DNetwork(d, g);
	    	break;
	    case 2:
	    	build2DNetwork(d, g);
	    	break;
	    case 3:
	    	build3DNetwork(d, g);
	    	break;
	    } // switch

	} // build(Graphics)


	/**
	 * Checks if the column name exists in a probe.
	 */
	private boolean isColumnAdded(String name, Probe p) {
		// Labels are compared ignoring case, so two columns differing only in case add a single
		// tip entry.
		Probe.ProbeEntryEnumerator existed = p.enumerate();
		if(existed == null) {
			return false;
		}
		while(existed.hasMoreElements()) {
			Probe.ProbeEntry pe = (Probe.ProbeEntry) existed.nextElement();
			if(pe.getName().equalsIgnoreCase(name)) {
				return true;
			} // if
		} // while

		return false;
	} // isColumnAdded()


	/**
	 * Preprocess the inputted data. For example, non-summary data, preprocessing on text data, and data tips construction etc.
	 */
	private void preprocessData() {
		// Any non-zero categoryOrder sorts the unique values of every category. A value of 1
		// selects sort mode 1 and any other non-zero value selects mode 2.
		if(categoryOrder != 0) {
			int order = 2;
			if(categoryOrder == 1) {
				order = 1;
			} // if
			for(int i=0; i<categoryVars.length; i++) {
				categoryVars[i].setUniqueValueSort(order);
			} // for
		} // if

		// The 1D plot keeps the raw input rows with no cross-product table, so its probe reads the
		// variables as connected and the method returns early.
		if (getDimension() == 1) {

			probe = new Probe();
			probe.setTrimOn(true);
			if (urlVar != null) {
				probe.addPipe("_URL_", ((StringVariable)urlVar).value);
			} // if
			if (dataTipVars != null) {
				for (int i = 0; i < dataTipVars.length; i++) {
					if(!isColumnAdded(dataTipVars[i].getLabel(), probe)) {
						if(dataTipVars[i] instanceof StringVariable) {
							probe.addPipe(dataTipVars[i].getLabel(), ((StringVariable)dataTipVars[i]).value);
						} else {
							probe.addPipe(dataTipVars[i].getLabel(), ((NumericVariable)dataTipVars[i]).value);
						} // if
					} // if
				} // for
			} else {
				probe.addPipe(categoryVars[0].getLabel(), categoryVars[0].value);
				if(!isColumnAdded(freqVar.getLabel(), probe)) {
					probe.addPipe(freqVar.getLabel(), freqVar.value);
				} // if
				if(colorResponseVar != null && !isColumnAdded(colorResponseVar.getLabel(), probe)) {
					probe.addPipe(colorResponseVar.getLabel(), colorResponseVar.value);
				} // if
			} // if

			return;
		} // if

		// Rebuilds the data as a full cross-product table with one row per category combination,
		// nobs rows in all; for example 2, 3 and 4 levels give 24 rows. Combinations absent from
		// the data keep frequency 0, so they still get an (empty) tile and every layout loop can
		// assume a complete table.
		int[] catNums = new int[categoryVars.length];
		int nobs = 1;
		for(int i=0; i<categoryVars.length; i++) {
			catNums[i] = categoryVars[i].getUniqueValueCount();
			nobs *= catNums[i]; // total number of combinations
		} // for

		// data tips table
		String[][] datatips = null;
		double[][] numTips = null;
		// populate categorical and frequency arrays
		String[][] categories = new String[categoryVars.length][]; // category table
		for(int i=0; i<categoryVars.length; i++) {
			categories[i] = new String[nobs];
			for(int j=0; j<nobs; j++) {
				// filling categories array by blank strings
				categories[i][j] = " ";
			} // for
		} // for

		if(dataTipVars != null) {
			datatips = new String[dataTipVars.length][];
			numTips = new double[dataTipVars.length][];
			for(int i=0; i<dataTipVars.length; i++) {
				datatips[i] = new String[nobs];
				numTips[i] = new double[nobs];
				Arrays.fill(numTips[i], Double.NaN);
			} // for
		} // if

		// now populate category table with unique values of category variables
		for(int i=0; i<nobs; i++) {
			try {
				int idx[] = new int[categoryVars.length];

				// populate all data first
				int div = 1;

				// Mixed-radix decoding of row i with the last category varying fastest. With
				// catNums {2, 3}, row 4 gives idx[1] = 4 % 3 = 1, then div = 3 and idx[0] = (4 /
				// 3) % 2 = 1.
				for(int j=0; j<categoryVars.length; j++) {
					int jj = categoryVars.length - 1 - j;
					idx[jj] = (i / div) % catNums[jj];
					div = div * catNums[jj];
				} // for

				for(int j=0; j<categoryVars.length; j++) {
					categories[j][i] = categoryVars[j].uniqueValue.getValue(idx[j]);
				} // for
			} catch(MissingValueException mve) {

			} // try
		} // for

		double freq[] = new double[nobs]; // frequency
		double clr[] = (colorResponseVar == null) ? null : new double[nobs];
		if(clr != null) {
			for(int i=0; i<nobs; i++) {
				clr[i] = Double.NaN;
			}
		}
		double[] freqTip = new double[nobs];

		ArrayList firstCategoryContents = new ArrayList();

		int obs = -1;

		// summarize frequency table
		for (int i = 0; i < freqVar.getValueCount(); i++) {
			// for all categorical variables
			try {
				// calculating index position
				int idx[] = new int[categoryVars.length];
				for(int j=0; j<categoryVars.length; j++) {
					idx[j] = categoryVars[j].category.getValue(i);
				} // for

				// horizontal direction to stack is categoryVars[categoryVars.length-1]
				obs = idx[categoryVars.length-1];
				// Inverse of the decoding above: obs = idx[last] + sum of idx[rj] times the
				// product of the level counts after rj. With catNums {2, 3} and idx {1, 1}, obs =
				// 1 + 1 * 3 = 4, the same row the table loop filled.
				for(int j=1; j<categoryVars.length; j++) {
					int rj = categoryVars.length - 1 - j;
					int mul = 1;
					for(int k=1; k<=j; k++) {
						mul *= catNums[rj+k];
					} // for
					obs += idx[rj] * mul;
				} // for

				// Writing freq[obs] replaces rather than adds, so a later input row for the same
				// combination wins over an earlier one; checkData only warns about such repeated
				// combinations.
				double f = freqVar.value.getValue(i);

				// some logic is here to determine whether to create Values outside and inside (it's complicated)
				// is it the first category?
				if(getDimension() == 2 && idx[0] == 0 && f > 0) { // count only with actual values are to be contributed
					// Only counted for 2D: records which second-category levels have a positive
					// count in the first level of the first category, which feeds
					// firstCategoryFull.
					Integer itg = new Integer(idx[1]);
					if(!firstCategoryContents.contains(itg)) {
						firstCategoryContents.add(itg);
					}
				}

				// assign frequency
				freq[obs] = f;

				freqTip[obs] = f;
				if(clr != null) {
					clr[obs] = colorResponseVar.value.getValue(i);
				}
	        } catch(MissingValueException mve) {
				// A missing value marks the tip cell NaN so the probe drops it, while freq keeps
				// its value for the layout.
				if(obs >= 0) {
					freqTip[obs] = Double.NaN; // mark it to make dropped by probe
				}
	        } // try
		} // for

		// populate data tips
		if(datatips != null) {
			for(int l=0; l < dataTipVars.length; l++) {
				// summarize data tip table
				for (int i = 0; i < freqVar.getValueCount(); i++) {
					// for all categorical variables
					try {
						// calculating index position
						int idx[] = new int[categoryVars.length];
						for(int j=0; j<categoryVars.length; j++) {
							idx[j] = categoryVars[j].category.getValue(i);
						} // for

						// horizontal direction to stack is categoryVars[categoryVars.length-1]
						obs = idx[categoryVars.length-1];
						for(int j=1; j<categoryVars.length; j++) {
							int rj = categoryVars.length - 1 - j;
							int mul = 1;
							for(int k=1; k<=j; k++) {
								mul *= catNums[rj+k];
							} // for
							obs = obs + idx[rj] * mul;
						} // for

						// assign data tip
						if( (dataTipVars[l] instanceof StringVariable)) {
							datatips[l][obs] = ((StringVariable)dataTipVars[l]).value.getValue(i);
						} else {
							numTips[l][obs] = ((NumericVariable)dataTipVars[l]).value.getValue(i);
						} // if
			        } catch(MissingValueException mve) {
			        } // try
				} // for
			} // for
		} // if

	    // False when the first column has a zero-count level. In auto mode this moves the
	    // second-category labels inside the tiles (see isLabelsInside), since such a level would
	    // have a zero-height tile in the first column, which supplies the y tick positions.
	    firstCategoryFull = firstCategoryContents.size() == catNums[1];

		// reconnect category variables to 'Categories' tables constructed above
		for(int i=0; i<categoryVars.length; i++) {
			// From here on, row i of every category, frequency, color and tip variable refers to
			// the same table cell. The 2D and 3D layouts depend on this row order.
			categoryVars[i].connectFrom(categories[i]);
		} // for

		// connect frequency variable
		freqVar.connectFrom(freq);
		// The tip copy keeps the NaN marks, so data tips skip cells whose input held missing
		// values, while freqVar stays purely numeric for layout.
		freqTipVar = new NumericVectorVariable();
		freqTipVar.setLabel(freqVar.getLabel());
		freqTipVar.setFormat(freqVar.getFormat());
		freqTipVar.connectFrom(freqTip);

		// connect color response variable
		if(clr != null) {
			colorResponseVar.connectFrom(clr);
		}

		// connect data tip variables
		if(datatips != null) {
			for(int i=0; i<dataTipVars.length; i++) {
				if(dataTipVars[i] instanceof StringVectorVariable) {
					((StringVectorVariable)dataTipVars[i]).connectFrom(datatips[i]);
				} else if(dataTipVars[i] instanceof NumericVectorVariable) {
					((NumericVectorVariable)dataTipVars[i]).connectFrom(numTips[i]);
				} // if
			} // for
		} // if


		// build the probe for the data tips
		probe = new Probe();
		probe.setTrimOn(true);
		if( urlVar != null ) {
			probe.addPipe("_URL_", ((StringVariable)urlVar).value);
		} // if
		if(dataTipVars != null) {
			for(int i=0; i<dataTipVars.length; i++) {
				if(!isColumnAdded(dataTipVars[i].getLabel(), probe)) {
					if(dataTipVars[i] instanceof StringVariable) {
						probe.addPipe(dataTipVars[i].getLabel(), ((StringVariable)dataTipVars[i]).value);
					} else {
						probe.addPipe(dataTipVars[i].getLabel(), ((NumericVariable)dataTipVars[i]).value);
					} // if
				} // if
			} // for
		} else {
			for(int i=0; i<categoryVars.length; i++) {
				if(!isColumnAdded(categoryVars[i].getLabel(), probe)) {
					probe.addPipe(categoryVars[i].getLabel(), categoryVars[i].value);
				}
			} // for
			if(!isColumnAdded(freqVar.getLabel(), probe)) {
				probe.addPipe(freqVar.getLabel(), freqTipVar.value);
			} // if
			if(colorResponseVar != null && !isColumnAdded(colorResponseVar.getLabel(), probe)) {
				probe.addPipe(colorResponseVar.getLabel(), colorResponseVar.value);
			} // if
		} // if

	} // preprocessData()


	/**
	 * Summarizes the counts of all levels of the first two classification variables. The summary result is used to lay out the tiles.
	 */
	private void summarizeData() {
		// Rows with a missing count are skipped, both in the total and in the marginals below.
		totalCount = 0;

		// calculate the total count for all category combinations
		for (int i = 0; i < freqVar.getValueCount(); i++) {
			try {
				totalCount += freqVar.value.getValue(i);
        	} catch(MissingValueException mve) {
			} // try
		} // for

		// now cat1Count holds marginal counts
		// cat1Count is not sorted
		cat1Count.clear();
		cat12Count.clear();
		cat1AccumCount.clear();

		// cat1Count keeps insertion order, so the accumulated counts below follow the order in
		// which first-category values appear in the rows.
		for(int i=0; i < freqVar.getValueCount(); i++) {
			try {
				double cnt = freqVar.value.getValue(i);
				String cat1 = categoryVars[0].value.getValue(i);

				if(cat1Count.containsKey(cat1)) {
					double currentCnt = ((Double)cat1Count.get(cat1)).doubleValue();
					cat1Count.put(cat1, new Double(currentCnt+cnt));
				} else {
					cat1Count.put(cat1, new Double(cnt));
				} // if


				if(getDimension() > 1) {
					// counts of the first and second category combinations for 2D/3D mosaic
					String cat2 = categoryVars[1].value.getValue(i);
					// The two category values are joined with the separator to form one key for
					// the combined count.
					String cat12 = cat1 + separator + cat2;

					if(cat12Count.containsKey(cat12)) {
						double currentCnt = ((Double)cat12Count.get(cat12)).doubleValue();
						cat12Count.put(cat12, new Double(currentCnt+cnt));
					} else {
						cat12Count.put(cat12, new Double(cnt));
					} // if

				} // if
        	} catch(MissingValueException mve) {
			} // try
		} // for


		// this map will remember the count smaller keys
		Iterator it = cat1Count.keySet().iterator();
		// Maps each first-category value to the summed count of the values inserted before it, in
		// first-appearance order: counts A 10, B 30, C 60 give A 0, B 10, C 40. The layouts add
		// idx1 gutters to this, so it must follow the same order as the unique values.
		double accum = 0;
		while(it.hasNext()) {
			String cat1 = (String)it.next();
			cat1AccumCount.put(cat1, new Double(accum));
			double cnt = ((Double)cat1Count.get(cat1)).doubleValue();
			accum += cnt;

		} // while
	} // summarizeData()


	/**
	 * Lays out the tiles in 1D mosaic plot.
	 */
	private void layoutTiles1D() {
		xAxisTickPos.removeAllValues();
		int cat1Num = categoryVars[0].getUniqueValueCount();
		// Tile widths share the axis length minus the gaps between columns. Axis 400, 3 levels and
		// gutter 6 give xlen 388; counts 10, 30, 60 of 100 give widths 38.8, 116.4, 232.8 and
		// ticks at 19.4, 103 and 283.6 when lineOffset is 0.
		double xlen = xAxis.getLength() - gutters[0]*(cat1Num-1);
		double accum = lineOffset;
		for(int i=0; i<cat1Num; i++) {
        	try {
            	String cat = categoryVars[0].uniqueValue.getValue(i);
            	double cnt = ((Double)cat1Count.get(cat)).doubleValue();
				double proportion = xlen * cnt / totalCount;

				xAxisTickPos.addValue(accum + proportion / 2.0);

				accum += (proportion + gutters[0]);
			} catch(MissingValueException mve) {
				// empty category
			} // try
		} // for

		xCoord.removeAllValues();
		xSize.removeAllValues();
		for(int i=0; i<categoryVars[0].getValueCount(); i++) {
        	try {
            	// getting marginal count
            	String cat1 = categoryVars[0].value.getValue(i); // marginal category

            	// coordinate
            	double cnt1 = ((Double)cat1Count.get(cat1)).doubleValue();
            	double accum_cnt1 = ((Double)cat1AccumCount.get(cat1)).doubleValue();

            	// getting proportions
            	double xProportion = xlen * cnt1 / totalCount;

            	int idx1 = categoryVars[0].category.getValue(i); // index in marginal category

				// Start of the tile: the share of all earlier levels plus one gutter per earlier
				// level. For the third level above, 388 * 40 / 100 + 2 * 6 = 167.2, the same edge
				// the tick loop reached.
				double xAccumProportion = xlen * accum_cnt1 / totalCount + idx1 * gutters[0];

				xCoord.addValue(xAccumProportion);
				xSize.addValue(xProportion);
			} catch(MissingValueException mve) {
			} // try
		} // for
	} // layoutTiles1D()


	/**
	 * Lays out the tiles in 2D mosaic plot.
	 */
	private void layoutTiles2D() {
		// Must run before the tile arrays are rebuilt; laIndices is read at the end of this method
		// to place the inside labels.
		if(isLabelsInside()) {
			// decide where to place labels inside rectangles
			laIndices = new int[categoryVars[1].getUniqueValueCount()];
			double[] largestArea = new double[categoryVars[1].getUniqueValueCount()];

			for(int i=0; i < freqVar.getValueCount(); i++) {
				try {
		        	double f = freqVar.value.getValue(i);
		        	int idx1 = categoryVars[0].category.getValue(i);
		        	int idx2 = categoryVars[1].category.getValue(i);

		        	String cat1 = categoryVars[0].value.getValue(i);
		        	double catCnt = ((Double)cat1Count.get(cat1)).doubleValue();
		        	double xs = catCnt / totalCount;
		        	double ys = f / catCnt;
					// xs * ys reduces to f / totalCount, so this picks the column holding the
					// largest share of each second-category level. Ties keep the earlier column,
					// and a level with no positive count stays at column 0.
					if(largestArea[idx2] < xs * ys) {
			    		largestArea[idx2] = xs * ys;
			    		laIndices[idx2] = idx1;
		        	} // if
	        	} catch(MissingValueException mve) {

	        	} // try
			} // for
		} // if

		xAxisTickPos.removeAllValues();
		int cat1Num = categoryVars[0].getUniqueValueCount();
		// Same column widths as the 1D layout. The first unique value found is remembered so the y
		// ticks are taken only from that column.
		double xlen = xAxis.getLength() - gutters[0]*(cat1Num-1);
		double accum = lineOffset;

		String firstCategory = null;
		for(int i=0; i<cat1Num; i++) {
        	try {
            	String cat = categoryVars[0].uniqueValue.getValue(i);
				if(firstCategory == null) {
					firstCategory = cat;
				} // if
            	double cnt = ((Double)cat1Count.get(cat)).doubleValue();
				double proportion = xlen * cnt / totalCount;

				xAxisTickPos.addValue(accum + proportion / 2.0);

				accum += (proportion + gutters[0]);
			} catch(MissingValueException mve) {
				// empty category
			} // try
		} // for

		xCoord.removeAllValues();
		xSize.removeAllValues();
		yCoord.removeAllValues();
		ySize.removeAllValues();

		yAxisTickPos.removeAllValues();

		// The y length left for tiles excludes one gutters[1] gap between each pair of
		// second-category levels.
		double ylen = yAxis.getLength() - gutters[1]*(categoryVars[1].getUniqueValueCount()-1);
		for(int i=0; i<categoryVars[0].getValueCount(); i++) {
        	try {
            	// getting marginal count
            	String cat1 = categoryVars[0].value.getValue(i); // marginal category
				double cnt1 = ((Double)cat1Count.get(cat1)).doubleValue();
            	double accum_cnt1 = ((Double)cat1AccumCount.get(cat1)).doubleValue();

            	// getting proportions
            	double xProportion = xlen * cnt1 / totalCount;
            	int idx1 = categoryVars[0].category.getValue(i); // index in marginal category
				double xAccumProportion = xlen * accum_cnt1 / totalCount + idx1 * gutters[0];
				xCoord.addValue(xAccumProportion);
				xSize.addValue(xProportion);

            	int idx2 = categoryVars[1].category.getValue(i);
            	double cnt2 = freqVar.value.getValue(i);
            	// A column whose marginal count is 0 is split into equal heights so its tiles
            	// still show. Otherwise heights are proportional within the column, e.g. ylen 300
            	// with counts 10 and 30 of 40 gives 75 and 225.
            	double yProportion = (cnt1 == 0 ? ylen / categoryVars[1].getUniqueValueCount() : ylen * cnt2 / cnt1);
				ySize.addValue(yProportion);

	        	// tell y axis tick position
	        	if(cat1.equals(firstCategory)) {
					// In this pass yAxisTickPos holds the first column's tile heights. The loop
					// below turns them into centers.
					yAxisTickPos.addValue(yProportion);
				} // if

			} catch(MissingValueException mve) {
			} // try
		} // for

		// accumulate y coordinate q -- this is the accumulation of the child (i.e., the last) category
	    BidirectionalAccumulatorByCategory bi = new BidirectionalAccumulatorByCategory();
	    // Accumulates ySize within each first-category column, giving each tile's stacking offset
	    // inside its column; the idx2 gutters are added afterwards.
	    bi.category.connectFrom(categoryVars[0].category);
	    bi.input.connectFrom(ySize);
	    bi.setPostAccumulate(true);
		bi.init(new AInitAction());

		for(int i=0; i<xCoord.getValueCount(); i++) {
        	try {
            	int idx2 = categoryVars[1].category.getValue(i);
            	yCoord.addValue(bi.getValue(i) + idx2 * gutters[1]);
	        } catch(MissingValueException mve) {
            	yCoord.addValue(0);
	        } // try
    	} // for

		accum = lineOffset;
		// Turns heights into centers: accum + curr / 2 + i * gutter. With heights 75 and 225,
		// gutter 6 and lineOffset 0, the ticks land at 37.5 and 75 + 112.5 + 6 = 193.5.
		for(int i=0; i<yAxisTickPos.getValueCount(); i++) {
			try {
				double curr = yAxisTickPos.getValue(i);
				yAxisTickPos.setValueAt(accum + curr / 2.0 + i * gutters[1], i);
				accum += curr;
			} catch( MissingValueException mve ) {

			} // try
		} // for

		if(isLabelsInside()) {
			labelX.removeAllValues();
			labelY.removeAllValues();
			for(int i=0; i<laIndices.length; i++) {
				// Row of the tile at (first-category index laIndices[i], second-category index i),
				// given the table order idx1 * cat2Num + idx2. With 3 levels and the largest tile
				// for level 2 in column 1, the row is 1 * 3 + 2 = 5.
				int idx = laIndices[i] * laIndices.length + i;
				try {
					double x = xCoord.getValue(idx) + xSize.getValue(idx)/2;
					labelX.addValue(x);
					double y = yCoord.getValue(idx) + ySize.getValue(idx)/2;
					labelY.addValue(y);
				} catch(MissingValueException mve) {
				} // try
			} // for

			// Each second-category label is wrapped at spaces to the width of the tile at the same
			// row. SPLITALWAYS wraps even when the label already fits.
			if(insideValueFitting != INSIDE_VALUE_FITTING_NONE) {
				splitLabel.removeAllValues();
				for(int i=0; i < categoryVars[0].getValueCount(); i++) {
					try {
						String label = categoryVars[1].uniqueValue.getValue(i);
						double w = xSize.getValue(i);
						String[] splitted = Overlay.splitLabel(label, insideValueFitting == INSIDE_VALUE_FITTING_SPLITALWAYS, w, true, new char[]{' '}, StatGraph.getFontMetrics(insideDataLabelStyle.getFont()));
						splitLabel.addValue(Overlay.makeMultiLineLabel(splitted, false));
					} catch(MissingValueException mve) {

					} // try
				} // for
			} // if
		} // if
	} // layoutTiles2D()


	/**
	 * Lays out the tiles in 3D mosaic plot.
	 */
	private void layoutTiles3D() {
		// The x length left for tiles excludes the gutters between first-category columns and the
		// gutters[2] gaps between third-category slices inside every column. With axis 500, 2
		// columns, 3 slices and gutters {9, 6, 3}: 500 - 9 - 3 * 2 * 2 = 479.
		int cat1Num = categoryVars[0].getUniqueValueCount();
		int cat2Num = categoryVars[1].getUniqueValueCount();
		int cat3Num = categoryVars[2].getUniqueValueCount();

		// x1 and x2 arrays

		double xlen = xAxis.getLength() - gutters[0]*(cat1Num-1) - gutters[2]*(cat3Num-1)*cat1Num;
		double accum = lineOffset;
		xAxisTickPos.removeAllValues();
		for(int i=0; i<cat1Num; i++) {
        	try {
            	String cat = categoryVars[0].uniqueValue.getValue(i);
            	double cnt = ((Double)cat1Count.get(cat)).doubleValue();
				double proportion = xlen * cnt / totalCount;

				xAxisTickPos.addValue(accum + (proportion + gutters[2]*(cat3Num-1)) / 2.0);

				accum += (proportion + gutters[0] + gutters[2]*(cat3Num-1));
			} catch(MissingValueException mve) {
				// empty category
			} // try
		} // for

		x2AxisLabels.removeAllValues();
		for(int i=0; i<cat1Num; i++) {
			for(int j=0; j<cat3Num; j++) {
		  		try {
		  	  		x2AxisLabels.addValue(categoryVars[2].uniqueValue.getValue(j));
		  		} catch(MissingValueException mve) {
		  			x2AxisLabels.addValue("");
		  		} // try
			} // for
		} // for

		xCoord.removeAllValues();
		xSize.removeAllValues();
		yCoord.removeAllValues();
		ySize.removeAllValues();
		double ylen = yAxis.getLength() - gutters[1]*(cat2Num-1);

		// layout x, x2 and y array in first and second like mosaic plot
		double x123Accum = 0;
		int oldIDX1 = 0;
		int oldIDX2 = 0;
		for(int i=0; i<categoryVars[0].getValueCount(); i++) {
        	try {
            	// getting marginal count
            	String cat1 = categoryVars[0].value.getValue(i); // marginal category
				int idx1 = categoryVars[0].category.getValue(i);
				double cnt1 = ((Double)cat1Count.get(cat1)).doubleValue();

            	String cat2 = categoryVars[1].value.getValue(i); // marginal category
				int idx2 = categoryVars[1].category.getValue(i);

				double cnt2 = ((Double)cat12Count.get(cat1 + separator + cat2)).doubleValue();

				int idx3 = categoryVars[2].category.getValue(i);
				double cnt3 = freqVar.value.getValue(i);

				// The slice offset restarts at each new (first, second) category cell. This relies
				// on the table order, where the third category varies fastest.
				if(oldIDX1 != idx1 || oldIDX2 != idx2) {
					x123Accum = 0;
				} // if

				double accum_cnt1 = ((Double)cat1AccumCount.get(cat1)).doubleValue();

            	double xProportion = xlen * cnt1 / totalCount;
				double xAccumProportion = xlen * accum_cnt1 / totalCount + idx1 * (gutters[0] + gutters[2]*(cat3Num-1));
				// x13 might be absolute (x1,x2) or proportional (x31,x32) to x12 or x21
				double x13Proportion = cnt2 == 0. ? xProportion / cat3Num : xProportion * cnt3 / cnt2;

				// A cell with count 0 splits its width equally among the third-category slices.
				// Otherwise the slices share the column width in proportion to their counts.
				xCoord.addValue(xAccumProportion + x123Accum);
				xSize.addValue(x13Proportion);

				x123Accum += (x13Proportion + gutters[2]);
				oldIDX1 = idx1;
				oldIDX2 = idx2;

            	// All slices of one (first, second) cell get the same height, the cell's share of
            	// its column; a column with count 0 is split into equal heights.
            	double yProportion = (cnt1 == 0 ? ylen / cat2Num : ylen * cnt2 / cnt1);
				ySize.addValue(yProportion);
			} catch(MissingValueException mve) {
			} // try
		} // for

		// Stacks cells upward within each column. The offset restarts when the first category
		// changes and advances only after the last third-category slice of a second-category
		// level, so all slices of a level share one y.
		oldIDX1 = 0;
		double oldYCoord = 0;
		for(int i=0; i<xCoord.getValueCount(); i++) {
        	try {
            	int idx1 = categoryVars[0].category.getValue(i);
            	if(idx1 != oldIDX1) {
            		oldYCoord = 0;
            	} // if
            	oldIDX1 = idx1;

            	int idx2 = categoryVars[1].category.getValue(i);
            	int idx3 = categoryVars[2].category.getValue(i);

				yCoord.addValue(oldYCoord);
				if(idx3 == cat3Num - 1) {
					oldYCoord += (ySize.getValue(i) + gutters[1]);
				} // if
	        } catch(MissingValueException mve) {
	        } // try
		} // for

		x2AxisTickPos.removeAllValues();
		yAxisTickPos.removeAllValues();
		for(int i=0; i<xCoord.getValueCount(); i++) {
        	try {
            	int idx1 = categoryVars[0].category.getValue(i);
            	int idx2 = categoryVars[1].category.getValue(i);
            	int idx3 = categoryVars[2].category.getValue(i);

				// Only the first column's first slices feed the y ticks, one per second-category
				// level.
				if(idx1 == 0 && idx3 == 0) {
					yAxisTickPos.addValue(yCoord.getValue(i) + ySize.getValue(i) / 2.0);
				} // if

				// The top row of tiles lies directly under the x2 axis, so its slice centers
				// become the x2 tick positions. This gives cat1Num * cat3Num ticks, matching
				// x2AxisLabels.
				if(idx2 == cat2Num - 1) {
	        	    x2AxisTickPos.addValue(xCoord.getValue(i) + xSize.getValue(i) / 2.0);
				}

	        } catch(MissingValueException mve) {
	        } // try
    	} // for

	} // layoutTiles3D()


	private void layoutTiles() {
		switch(getDimension()) {
		case 1:
			layoutTiles1D();
			break;
		case 2:
			layoutTiles2D();
			break;
		case 3:
			layoutTiles3D();
			break;
		} // switch
	} // layoutTiles()


	// setting the mosaic region's color mapper
	public void setColorMapper(ColorMapper mapper) {
		this.colorMapper = mapper;
		// For a color response, the mapper's input range is the column's min and max with spectrum
		// stops at min, midpoint and max; min 0 and max 10 give 0, 5, 10. Requires setCRD to have
		// been called.
		if( colorResponseVar != null ) {
			ContinuousRangeToColorMapper crcm = (ContinuousRangeToColorMapper)mapper;
			int crIDX = dataModel.getColumn(colorResponseVarName);
			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(crIDX);
			double min = cmd.getMin();
			double max = cmd.getMax();
			double cr[] = new double[3];
			crcm.setInputMin(min);
			crcm.setInputMax(max);
			cr[0] = min;
			cr[1] = (min + max) / 2.0;
			cr[2] = max;
			crcm.setColorSpectrumValues(cr);
		} // if
	} // setColorMapper()


	/**
	 * Return true if the legend entries of this region are obtained from the attribute mapper. Otherwise, false.
	 */
	protected boolean isLegendEntryFromAttrMap() {
		if(colorDAM == null) {
			return false;
		} // if
		else {
			return  (colorDAM.getAttrMap().getLegendEntryPolicy() == 1);
		} // if
	} // isLegendEntryFromAttrMap()


	/**
	 * A non-zero type passes through unchanged; type 0 is replaced by a type chosen from the fill
	 * and outline flags.
	 */
	protected int fixDefaultAttrType(int attrType) {
		// for the default type, depending on the combination of fill and edge return an appropriate line/fill type
		if(attrType != 0) {
			return attrType;
		} // if

		// fillOn could be true or false, outLineOn could be true or false
		if (!fillOn) {
			return 10;
		} else if (outlineOn) {
			return 11;
		} else {
			return 7;
		} // if
	} // fixDefaultAttrType()


	protected void applyFillTransparency(LegendItem[] items) {
		if(!fillOn || !useFillTransparency) {
			return;
		} // if

		for(int i=0; i<items.length; i++) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), fillStyle));
			items[i].setSymbolAttrs(fa);
		} // for
	} // applyFillTransparency()

	/**
	 * Only outline-only plots get line transparency on their legend items.
	 */
	protected void applyLineTransparency(LegendItem[] items) {
		if(!outlineOn || fillOn || !useDataTransparency) {
			return;
		} // if

		for(int i=0; i<items.length; i++) {
			LineAttrs old = (LineAttrs)items[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			items[i].setSymbolAttrs(la);
		} // for
	} // applyLineTransparency()


	protected LegendItem[] getLegendItemsFromAttrMap(int attrType) {
		LegendItem[] items = colorDAM.getAttrMap().getLegendItems(attrType, true);
		applyFillTransparency(items);
		applyLineTransparency(items);

		return items;
	} // getLegendItemsFromAttrMap()


	/**
	 * Gets plot legend items. The entries are obtained in two different ways: coming from data or from the attribute map if the attribute map defines an entry to the legend.
	 */
	public LegendItem[] getLegendItems(int attrType) {
		// Without a color group there is one generic entry, or none when a color response is used,
		// since a continuous legend shows that.
		if(colorGroupIndex < 0) {
			// If colorVar is defined, there are legend entries which will be drawn in a ribbon or color range legend.
			if(colorResponseVar != null) {
				return null;
			} else {
				LegendItem[] li = new LegendItem[1];

				if(fillOn) {
					FillAttrs  fa = new FillAttrs();
					fa.setColor(applyDataTransparency(fillStyle.getColor(), fillStyle));
		
					if(outlineOn) {
						LineAttrs la = new LineAttrs();
						la.setColor(applyDataTransparency(outlineStyle.getColor()));
						li[0] = new LegendItem(fa, la, getLegendLabel(), null);
					} else {
						li[0] = new LegendItem(fa, null, getLegendLabel(), null);
					} // if
				} else {
					LineAttrs la = new LineAttrs();
					la.setColor(applyDataTransparency(outlineStyle.getColor()));
					la.setLinePattern(outlineStyle.getLinePattern());
					la.setWidth(outlineStyle.getWidth());
					li[0] = new LegendItem(la, null, getLegendLabel(), null);
				} //if
				
				return li;
			} // if
		} // if

		LegendItem items[] = null;

		// One legend item per unique value of the color group. A color from the attribute mapper
		// takes precedence over the mapper's own map.
		int cgNum = categoryVars[colorGroupIndex].getUniqueValueCount();
		items = new LegendItem[cgNum];
		StringToColorMapper mapper = (StringToColorMapper)colorMapper;
		mapper.input.connectFrom(categoryVars[colorGroupIndex].value);

		StringToColorMap stcm = (StringToColorMap)mapper.getValueMap();
		stcm.init(new AInitAction(null));

		double fillTransparency = fillStyle.getTransparency() >= 0. ? fillStyle.getTransparency() : dataTransparency;

		if(colorDAM != null) {
			colorDAM.setFillTransparency(fillTransparency);
			colorDAM.setUseFillTransparency(useFillTransparency);
			colorDAM.setLineTransparency(dataTransparency);

			colorDAM.variable = categoryVars[colorGroupIndex].value;
			colorDAM.fillColorMapper = colorMapper;
			colorDAM.init(new AInitAction(null));
		}

		for(int i=0; i<cgNum; i++) {
        	try {
            	String cat = categoryVars[colorGroupIndex].uniqueValue.getValue(i);

				if(fillOn) {
					FillAttrs attr = new FillAttrs();
					if(colorMapper != null) {
						if(colorDAM != null) {
							Color c = colorDAM.getFillColor(cat);
							if(c == null) {
								c = stcm.getValue(cat);
							} // if
							if(useFillTransparency) {
								attr.setColor(applyDataTransparency(c, fillStyle));
							} else {
								attr.setColor(applyTransparency(c, colorDAM.getFillTransparency(cat)));
							} // if
						} else {
							attr.setColor(applyDataTransparency(stcm.getValue(cat), fillStyle));
						} // if
					} else { // this part runs only when fillon and color is on the edge
						attr.setColor(applyDataTransparency(fillStyle.getColor(), fillStyle));
					} // if

					if(outlineOn) {
						LineAttrs la = new LineAttrs();
						la.setColor(applyDataTransparency(outlineStyle.getColor()));
						items[i] = new LegendItem(attr, la, cat, null);
					} else {
						items[i] = new LegendItem(attr, null, cat, null);
					} // if
				} else {
					LineAttrs attr = new LineAttrs();
					attr.setWidth(outlineStyle.getWidth());
					attr.setLinePattern(outlineStyle.getLinePattern());

					if(colorMapper != null) {
						// check if the colorMapper has the color for i-th cat

						if(colorDAM != null) {
							Color c = colorDAM.getLineColor(cat);
							if(c == null) {
								c = stcm.getValue(cat);
							} // if
							attr.setColor(applyDataTransparency(c));
						} else {
							attr.setColor(applyDataTransparency(stcm.getValue(cat)));
						} // if

					} else {
						attr.setColor(applyDataTransparency(outlineStyle.getColor()));
					} // if
					items[i] = new LegendItem(attr, null, cat, null);
				} // if
	        } catch(MissingValueException mve) {
	        } // try
		} // for

		if(isLegendEntryFromAttrMap()) {
			items = Overlay.margeAttrMapWithPlotLegendItems(colorDAM, items,
					fillStyle, outlineStyle, false, useFillTransparency, fillOn, true, true,
					dataTransparency, useDataTransparency);
		} // if

		return items;
	} // getLegendItems()


	// whether a legend is shown for the given attribute type
	public boolean hasLegend(int attrType) {
		// Types listed under outlineOn depend on outlines being drawn, and those under fillOn on
		// fill.
		switch (attrType) {
		case 0:
			return true;
		case 4:
		case 5:
		case 6:
		case 10:
			return outlineOn;
		case 7:
		case 11:
			return fillOn;
		default:
			return false;
		}
	} // hasLegend()


	/*
	 * Gets the label used in the legend.
	 */
	public String getLegendLabel() {
		return (legendLabel != null ? legendLabel : name);
	} // getLegendLabel()


	/*
	 * Gets the default title to show on the top of legend.
	 */
	public String getDefaultLegendTitle() {
		if(colorGroupIndex >= 0) {
			return categoryVars[colorGroupIndex].getLabel();
		} else {
			return null;
		} // if
	} // getDefaultLegendTitle()


	/**
	 * Return false if the legend entry of this region is neither obtained from the attribute map nor from the data lables.
	 * If this function return true, then this region will contribute a generic legend entry using the getLegendLabel() as its label.
	 */
	public boolean isDegeneratedLegendContributor() {
		return (colorGroupIndex < 0);
	} // isDegeneratedLegendContributor()


	/**
	 * Draws the network once more into a feedback buffer to collect the on-screen shapes, then
	 * resets the render mode.
	 */
	protected Vector computeSelectableShapes() {
		Vector selectableShapes = new Vector();
		Vector feedback = new Vector();
		channel.glFeedbackBuffer(3, feedback);
		channel.glRenderMode(2);
		networkRoot.draw(channel, true); //feedback == true
		channel.glRenderMode(0);
		NetworkRoot.addFeedbackToSelectableShape(feedback, selectableShapes);
		return selectableShapes;
	} // computeSelectableShapes()


	public ImageMap getImageMap() {
		if( !tooltipEnabled ) {
			return null;
		} // if

		ImageMap imageMap = null;
		Vector selectableShapes = computeSelectableShapes();
        // attribute for each shape
        Point location = getAbsLocation();
        SelectableShape.translate(selectableShapes, location.x, location.y);
        // convert selectableShapes to html map
        if( selectableShapes.size() > 0 ) {
			String alt = null;
			String href = null;
			ArrayList rs = new ArrayList(selectableShapes.size());
			// Shapes are walked from last to first, so the resulting regions come out in reverse
			// drawing order.
			for (int i = selectableShapes.size() - 1; i >= 0; i--) {
				SelectableShape selectableShape = (SelectableShape) selectableShapes.elementAt(i);
				SelectResult sr = selectableShape.getSelectResult();
				Shape coords = selectableShape.getShape();
				Probe probe = (Probe) sr.getElement().getUserData();
				href = null;
				if (probe != null) {
					String[] allLabels = probe.getLabels();
					int obs = sr.getValueIndex();
					String[] allValues = probe.getValues(obs);
					StringBuffer sb = new StringBuffer();
					boolean interpolation = false;
					if ((sr.getElement() instanceof LineConnector)
							&& ((LineConnector) sr.getElement()).isSelectionInterpolationEnabled()) {
						probe.setLineConnectorDetail((LineConnectorDetail) (Object) sr.getDetail());
						allValues = probe.getValues(obs);
						interpolation = true;
					}
					for (int j = 0; j < allLabels.length; j++) {
						// A label containing _URL_ supplies the link and is kept out of the tip
						// text.
						if (allLabels[j].indexOf("_URL_") >= 0) {
							if (allValues[j] != null && allValues[j].length() > 0) {
								href = allValues[j];
							} // if
						} else {
							sb = sb.append(allLabels[j] + " = " + allValues[j] + " \n");
						} // if
					}
					// Without a link, the alt text is the probe's own string; with a link, it is
					// the label list built above.
					alt = (href == null ? probe.getString(obs) : sb.toString());
					if (href == null && interpolation) {
						alt = sb.toString();
					}
					// trim the last carriage return
					if (alt.lastIndexOf("\n") > 0) {
						// Removes the final newline together with the space before it: "a = 1 \nb
						// = 2 \n" becomes "a = 1 \nb = 2".
						alt = alt.substring(0, alt.lastIndexOf("\n") - 1);
					}
					// create only one region for this shape
					ImageMap.Region r = new ImageMap.Region(coords, href, alt);
					rs.add(r);
				}
			}
			ImageMap.Region[] regions = new ImageMap.Region[rs.size()];
			for (int i = 0; i < rs.size(); i++) {
				regions[i] = (ImageMap.Region) rs.get(i);
			}
			imageMap = new ImageMap(regions);
        } // if

		return imageMap;
	} // getImageMap()


	public Range[] getColorModelRanges(int type) {
		if(colorResponseVar == null) {
			return null;
		} // if

		double fillTransparency = fillStyle.getTransparency() >= 0. ? fillStyle.getTransparency() : dataTransparency;

		Range colorModelRanges[];

		int crIDX = dataModel.getColumn(colorResponseVarName);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(crIDX);
		double min = cmd.getMin();
		double max = cmd.getMax();

		// When the range mapper cannot be created, this falls back to one range from min to max
		// over the default mapper's colors.
		if(colorRAM != null) {
			String error = colorRAM.createColorMapper(min, max);
			if(error == null) {
				if(fillOn) {
					return colorRAM.getRangeColorMapper().getFullRanges(fillTransparency);
				} else {
					return colorRAM.getRangeColorMapper().getFullRanges(dataTransparency);
				} // if
			} // if
		} // if


		// default mapper
		ContinuousRangeToColorMapper crcm = (ContinuousRangeToColorMapper) colorMapper;
		Color colors[] = null;
		try {
			colors = crcm.getColorSpectrumColors();
		} catch(MissingValueException mve) {
			// no color
			return null;
		}

		RangeBound low = new RangeBound(min, true);
		RangeBound high = new RangeBound(max, true);
		ColorModel colorModel = new ColorModel(colors);
		colorModelRanges = new Range[1];
		colorModelRanges[0] = new Range(low, high, colorModel);

		return colorModelRanges;
	} // getColorModelRanges()


	public SASFormat getContinuousLegendFormat() {
		if(colorResponseVar == null) {
			return null;
		} // if
		int clrvIDX = dataModel.getColumn(colorResponseVarName);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(clrvIDX);
		return cmd.getFormat();
	} // getContinuousLegendFormat()


	public Color getMissingColor()  {
		if(fillOn) {
			return missingFillColor;
		} else {
			return missingEdgeColor;
		} //if
	} // getMissingColor()


	public boolean hasMissingValue() {
		if(colorResponseVar == null) {
			return false;
		} // if
		int clrvIDX = dataModel.getColumn(colorResponseVarName);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(clrvIDX);
		return cmd.getMissings() > 0;
	} // hasMissingValue()


	public String getDefaultContinuousLegendTitle() {
		if(colorResponseVar == null) {
			return null;
		} // if
		int clrvIDX = dataModel.getColumn(colorResponseVarName);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(clrvIDX);
		return cmd.getLabel();
	} // getDefaultContinuousLegendTitle()

	public Insets getPreferredInnerMargin() {
		// there is no plot area now
		return null;
	} // getPreferredInnerMargin()


	public Insets getPreferredOuterMargin() {
		// overriding MarginInterface, used to get minimum margin required by mosaic plot
		if(rebuild) { // need to calculate margins
			// Builds off-screen if needed, so the margins exist before the first paint.
			build(channel.getBackbufferGC());
			rebuild = false;
		}
		return outerMargin;
	} // getPreferredOuterMargin()


	public void setInnerMargin(Insets margin) {
		// overriding MarginInterface, used to set plot area location manually
	} // setInnerMargin()


	public void setOuterMargin(Insets margin) {
		// overriding MarginInterface, used to set bounding box of Mosaic plot
	} // setOuterMargin()


	public Insets getInnerMargin() {
		// getting margin of plot area according to given bounding box
		return null;
	} // getInnerMargin()


	public Insets getOuterMargin() {
		if(rebuild) { // need to calculate margins
			build(channel.getBackbufferGC());
			rebuild = false;
		}
		// Converts wallRect, which uses y upward, into Insets(top, left, bottom, right) measured
		// from the component edges.
		if(wallRect != null) {
			// the isets written here will be interpreted as margin maximas.
			// In order to ensure the margin maximas take account into wall wheather or not.
			// Calculations should be done when the plot area maximas are at 0.
			return new Insets(getHeight() - wallRect.y - wallRect.height, wallRect.x, wallRect.y, getWidth() - wallRect.x - wallRect.width);
		} else {
			return outerMargin;
		}
	} // getOuterMargin()


	public void enableMarginPrefCalc() {
		// overriding MaringInterface, used to enable margin preferred calculation
	} // enableMarginPrefCalc()


	public void disableMarginPrefCalc() {
		// overriding MaringInterface, used to disable margin preferred calculation
	} // disableMarginPrefCalc()

	public boolean isUseFillTransparency() {
		return useFillTransparency;
	}

	public void setUseFillTransparency(boolean useFillTransparency) {
		this.useFillTransparency = useFillTransparency;
	}

} // class MosaicRegion
