/*
 * Lays out a histogram chart inside a graphics composite. It shifts the plot origin by inner
 * margins, axis adjustments and scroll-bar offsets, then adds a wall background, grid lines, the X
 * and Y axes and an optional frame, and builds one overlay per Y variable. Axis cell models come
 * from the histogram cell model or, when that model's axis has no mapper, from local copies made
 * in init; the two axis getters choose between them. setBounds sizes the axes and records the
 * chart area, which updateAxisCellModel later uses to rescale an axis. Tooltip pick information is
 * gathered from the X, Y, color and probe variables.
 */
package com.ralnoro.graphics.util.cell.histogramchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.spectrumplot.SpectrumPlotModel;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.TimeAxisCellModel;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Relies on the inherited transform to move the plot origin and on addElement to collect the drawn
 * parts, which construct adds in the order wall, X grid, Y grid, X axis, Y axis, frame.
 */
public class HistogramComposite extends Composite {
	// === Static Field Declarations ===
    static transient int MIN_CHART_WIDTH = 80; 
	/**
	 * Pixel thresholds used by setBounds: an axis is recomputed only when the width or height left
	 * for the chart exceeds them, so a very small cell keeps its earlier axis adjustment.
	 */
	static transient int MIN_CHART_HEIGHT = 60;

	// === Field Declarations ===
	private transient HistogramChartCellModel cellModel;
	/**
	 * When null, construct adds nothing and getPreferredSize returns 0 by 0.
	 */
	private transient DataSource dataSource;
	private transient boolean constructionNeeded;
	/**
	 * Set only by the index constructor, which leaves channel null; otherwise it stays -1.
	 */
	private transient int index = -1;
	/**
	 * Passed to every computeParameters call on the axis cell models, and may be null when the
	 * index constructor was used.
	 */
	private transient Channel channel;
	
	private transient Variable xVariable;
	/**
	 * One entry per overlay layer; entry 0 alone decides the Y axis mapper in createAxisCellModel,
	 * and construct reads its length, so it must be set before construct.
	 */
	private transient Variable[] yVariable;	
	private transient Variable colorVariable;
	/**
	 * Looked up from the probe role on each construct and read only when building pick
	 * information.
	 */
	private transient Variable[] probeVariable;

	/**
	 * Supply the formatted values that updateAxisCellModel reconnects to a discrete mapper; set
	 * through setAxisVariable.
	 */
	private transient Variable xAxisVariable;
	private transient Variable yAxisVariable;
	
	/**
	 * Cached by construct and used as the ID entries of the tooltip lines.
	 */
	private transient Object xVariableRole;
	private transient Object yVariableRole;
	private transient Object colorVariableRole;
	private transient Object probeVariableRole;
	
	private transient NumericMapper xMapper;
	private transient NumericMapper yMapper;
	
	/**
	 * Local axis models built by init only for an axis whose cell-model axis lacks a mapper; for
	 * the other axis they stay null and the getters return the cell model's own axis.
	 */
	private transient AxisCellModel xAxisCellModel;
	private transient AxisCellModel yAxisCellModel;

	private transient boolean histogram_2d;
	private transient double xOffset; //x distance(pixels) from chart's origin to chart's left area
	private transient double yOffset; //y distance(pixels) from chart's origin to chart's bottom area
	/**
	 * Axis lengths in pixels including inner margins and, when the axis extends to its margin,
	 * twice the axis margin; grids, wall and frame all use these as their size.
	 */
	private transient double xAxisLength, yAxisLength;
	/**
	 * Fetched in construct and read by buildWall, so buildWall depends on construct having set it
	 * first.
	 */
	private transient AxisWallModel axisWallModel;

    /**
     * Scroll-bar allowances in pixels set by setScrollBarOffset; setBounds subtracts vSbarOffset
     * from the chart width and hSbarOffset from its height.
     */
    private transient int hSbarOffset, vSbarOffset;
    /**
     * Created on the first setBounds call and reused afterwards; it is null until then, and
     * updateAxisCellModel reads it, so setBounds must run first.
     */
    private transient Rectangle chartArea;
    /**
     * Largest Y axis adjustment seen across setBounds calls, so the room reserved for the Y axis
     * grows but never shrinks on resize.
     */
    private transient int maxResAdj = 0;

	// === Constructor Declarations ===
	public HistogramComposite(HistogramChartCellModel cellModel, DataSource dataSource, Channel channel) {
		this.cellModel = cellModel;
		this.dataSource = dataSource;
		this.channel = channel;
	}
	/**
	 * Delegates with a null channel and then records the index.
	 */
	public HistogramComposite(HistogramChartCellModel cellModel, DataSource dataSource, int index) {
		this(cellModel, dataSource, (Channel) null);
		this.index = index;
	}
	
	/**
	 * For each axis whose cell-model axis has no mapper, builds a local axis model from the
	 * current X or Y variable; the setters for those variables must run first, and init must run
	 * before construct, getPreferredSize or setBounds, since the getters would otherwise return
	 * null.
	 */
	protected void init() {
		if (cellModel.getXAxisCellModel().getMapper() == null) {//check if we need to creat a new xMapper instead of using the one from cellModel if it is not null
			xAxisCellModel = createAxisCellModel(true);
		}
		if (cellModel.getYAxisCellModel().getMapper() == null){//check if we need to creat a new yMapper instead of using the one from cellModel if it is not null
			yAxisCellModel = createAxisCellModel(false);
		}		
	}

	public DataSource getDataSource() {
		return this.dataSource;
	}
	
	public SimpleModelInterface getModel() {
		return cellModel;
	}

	/**
	 * Builds the histogram's graphical elements.
	 */
	public synchronized void construct() {
		// With no data source the composite stays empty.
		if (dataSource == null)
			return;

		HistogramChartCellModel model = (HistogramChartCellModel) getModel();
		GraphModel graphModel = model.getGraphModel();

		xVariableRole = model.getXRole();
		yVariableRole = model.getYRole();
		colorVariableRole = model.getColorRole();
		probeVariableRole = model.getProbeRole();
		
		// Probe variables are refreshed here, so pick information built before construct has none.
		probeVariable = dataSource.getVariable(probeVariableRole);

		// One overlay layer is built per Y variable.
		int layers = yVariable.length;

    	int type = 0;
    	if (layers > 1)
    		type = 1;

		int depth = 0;

		// The graph model is cast to SpectrumPlotModel to reach its wall settings; any other model
		// type throws ClassCastException.
		axisWallModel = ((SpectrumPlotModel)graphModel).getAxisWallModel();
		Insets margin = model.getInnerMargin();

		boolean hasXAxis = model.getXAxisVisible();
		boolean hasYAxis = model.getYAxisVisible();

		AxisCellModel xAxisCellModel = getXAxisCellModel();
		AxisCellModel yAxisCellModel = getYAxisCellModel();
		boolean xAxisPrimary = xAxisCellModel.getPrimary();
		boolean yAxisPrimary = yAxisCellModel.getPrimary();
		
		// Adjustments are the pixels an axis needs outside the plot area; a hidden axis
		// contributes 0.
		int yAxisAdj = hasYAxis ? yAxisCellModel.getResAxisAdj().intValue() : 0;
		int xAxisAdj = hasXAxis ? xAxisCellModel.getCatAxisAdj().intValue() : 0;
        // The width comes from the X axis margin and the height from the Y axis margin.
        Dimension margins = new Dimension(xAxisCellModel.getMargin().width, yAxisCellModel.getMargin().height);
		
		// Distance from the origin to the wall edge. Example: axis margin width 10 and inner left
		// margin 5 give xOffset 15 when the axis extends to its margin, otherwise 5.
		xOffset = xAxisCellModel.getExtendToMargin().booleanValue() ? margins.width + margin.left : margin.left;
		yOffset = yAxisCellModel.getExtendToMargin().booleanValue() ? margins.height + margin.bottom : margin.bottom;
        
		double axisL = xAxisCellModel.getLength();
		// Example: axis length 200, axis margin width 10, extend on, inner margins 5 and 5: 200 +
		// 20 + 10 = 230.
		xAxisLength = xAxisCellModel.getExtendToMargin().booleanValue() ? axisL + margins.width*2 : axisL;
		xAxisLength += margin.left + margin.right;
		axisL = yAxisCellModel.getLength();
		yAxisLength = yAxisCellModel.getExtendToMargin().booleanValue() ? axisL + margins.height*2 : axisL;
		yAxisLength += margin.bottom + margin.top;
		
		// Only a visible primary Y axis reserves its full width. Example: yAxisAdj 40, hSbarOffset
		// 0, xOffset 15 move the origin right by 55; otherwise the move is 0 + 15 = 15.
		if (hasYAxis && yAxisPrimary)
			transform.translateX.setValue(Math.max(yAxisAdj , hSbarOffset) + xOffset);//leave enough room for the whole Y axis 
		else
			transform.translateX.setValue(hSbarOffset + xOffset);//don't leave room for the whole Y axis .
		
        // Only a visible primary X axis reserves its height below the plot; otherwise the origin
        // rises by yOffset alone.
        if (hasXAxis && xAxisPrimary)
        	transform.translateY.setValue(xAxisAdj + hSbarOffset + yOffset);//leave enough room for the whole X axis .
        else 
        	transform.translateY.setValue(yOffset);//don't leave room for the whole X axis .
        
		// The wall is drawn only when its fill style is visible, and it is added before everything
		// else.
		if (axisWallModel.getWallFillStyle().isVisible()){
			addElement(buildWall());
		}
		// The X grid follows the reference-lines flag, while the Y grid follows the grid line
		// visibility policy.
		if (xAxisCellModel.getReferenceLinesVisible())
			addElement(buildGrid(xAxisCellModel));
			
		// 10202: grid line visibility policy that hides the lines
		if (yAxisCellModel.getAxisModel().getGridLineStyle().getVisibilityPolicy() != GraphConstants.FALSE)
			addElement(buildGrid(yAxisCellModel));
		//probe axis is ignored
		for (int z = 0; z < layers; z++){
			// Each layer pairs the shared X and color variables with its own Y variable and the
			// same two axis models before building.
			HistogramOverlay overlay = new HistogramOverlay(this, model);			
			overlay.setRole(xVariable , "X");
			overlay.setRole(yVariable[z], "Y");
			overlay.setRole(colorVariable, "Color");
			overlay.setAxisCellModel(getXAxisCellModel(), true);
			overlay.setAxisCellModel(getYAxisCellModel(), false);
			overlay.build();
		}
		if (hasXAxis){
			// The axis is shifted back by yOffset so it starts at the wall's bottom edge, like the
			// wall and grids.
			RectangularAxis axis = buildAxis(xAxisCellModel);
			axis.transform.translateY.setValue(-yOffset);
			addElement(axis);	
		}
		if (hasYAxis){
			RectangularAxis axis = buildAxis(yAxisCellModel);
			axis.transform.translateX.setValue(-xOffset);
			addElement(axis);	
		}
						
		// The frame is a border-only grid covering the same rectangle as the wall, drawn in the
		// graph model's frame line color and not selectable.
		if (model.getFrameVisible()){
			Grid element = new Grid();

			element.selectEnabled.setValue(false);

			element.setWidth(xAxisLength);
			element.setHeight(yAxisLength);
			element.transform.translateX.setValue(-xOffset);
			element.transform.translateY.setValue(-yOffset);
			GridStyle gridStyle = element.getStyle(); 
			gridStyle.setBorderOn(true);
			gridStyle.setBackgroundOn(false);
			gridStyle.setMajorLineColor(graphModel.getFrameLineStyle().getColor());
			
			addElement(element);
		}
	}
	/**
	 * Returns null for a null model. East or West orientation gives a horizontal axis of
	 * xAxisLength using the model's fit algorithm, and any other orientation gives a vertical axis
	 * of yAxisLength. Labels and label positions come from the model's value pipes when present,
	 * otherwise from the mapper's label and uniqueValue pipes.
	 */
	protected RectangularAxis buildAxis(AxisCellModel cellModel) {
		if (cellModel == null)
			return null;
		
		RectangularAxis axis = null;

		String orientation = cellModel.getAxisOrientation();
		NumericMapper mapper = cellModel.getMapper();
		
		double lineOffset = 0;
		boolean xAxis = false;
		
		if (orientation == "East" || orientation == "West") {
			xAxis = true;
			axis = RectangularAxis.getXAxis(mapper, xAxisLength);
			axis.setFitAlgorithm(cellModel.getFitAlgorithm());
			lineOffset = xOffset;
		} 
		else {
			axis = RectangularAxis.getYAxis(mapper, yAxisLength);
			lineOffset = yOffset;
		}
		
		// The negative offset makes the axis line begin at the wall edge rather than at the plot
		// origin.
		axis.setLineOffset(-lineOffset);
        axis.selectEnabled.setValue(false);
        axis.setMaximumSize(cellModel.getMaximumSize());

		StringPipe tickLabels = cellModel.getValueLabels();
        if (tickLabels != null)
            axis.labels.connectFrom(tickLabels);
        else
            axis.labels.connectFrom(mapper.label);

		NumericPipe tickValues = cellModel.getValues();
        if (tickValues != null)
            axis.labelOffset.connectFrom(tickValues);
        else
            axis.labelOffset.connectFrom(mapper.uniqueValue);

		AxisModel axisModel = cellModel.getAxisModel();
		boolean hasTicks = axisModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE;
	
        AxisStyle axisStyle = axis.getStyle();
        TextStyle labelStyle = axisStyle.getLabelStyle();
        com.ralnoro.graphics.components.TextStyle labelStyleSrc = axisModel.getValueTextStyle();
        
        labelStyle.setFont(labelStyleSrc.getFont());
        labelStyle.setColor(labelStyleSrc.getColor());
		// Labels are fitted on both axes, but only the horizontal axis staggers them.
		labelStyle.setFit(true);
        
        if (xAxis) {
		    labelStyle.setStagger(true);
        }
        
        TextStyle titleStyle = axisStyle.getTitleStyle();
        com.ralnoro.graphics.components.TextStyle titleStyleSrc = axisModel.getLabelTextStyle();
        titleStyle.setFont(titleStyleSrc.getFont());
        titleStyle.setAngle(cellModel.getTitleAngle());
        titleStyle.setColor(titleStyleSrc.getColor());
		// Runs after the font and color copies above, so any style it sets takes precedence over
		// them.
		cellModel.setStyleProperties(axisStyle);
  		axis.title.setValue(cellModel.getTitle());
        axis.labelColor.setValue(labelStyleSrc.getColor());

	
		return axis;
	}

	/**
	 * A horizontal axis produces vertical lines, and any other orientation produces horizontal
	 * ones. A continuous mapper places lines at its uniqueValue outputs; any other mapper is
	 * treated as a StringToNumericMapper, with lines between categories at (0.5 + i) * stride for
	 * i below count - 1. Example: 4 categories with stride 10 give lines at 5, 15 and 25.
	 */
	protected Grid buildGrid(AxisCellModel cellModel) {
		Grid element = new Grid();
		
		String orientation = cellModel.getAxisOrientation();
		NumericMapper mapper = cellModel.getMapper();

		//Connect Grid to mapper values here .
		if (orientation == "East" || orientation == "West") {
			if (!(mapper instanceof ContinuousRangeToNumericMapper)){
				NumericVector scratch = new NumericVector();
                
	            // With 0 or 1 categories the loop adds no lines.
	            int AxisVariableCount = ((StringToNumericMapper)mapper).getUniqueValueCount();
	            double AxisVariableNumericStride = ((StringToNumericMapper)mapper).getStrideValue();
	            
                for (int i = 0; i < AxisVariableCount - 1; i++) {
                    scratch.addValue((0.5 + i) * AxisVariableNumericStride);
                }
                element.verticalLineOffset.connectFrom(scratch);

	        } else {
				element.verticalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)mapper).uniqueValue);
	        }
			// Vertical lines start at the wall's bottom edge, which sits yOffset below the plot
			// origin.
			element.setVerticalOrigin(-yOffset);
		} 
		else {
			if (!(mapper instanceof ContinuousRangeToNumericMapper)){
				NumericVector scratch = new NumericVector();
                
	            int AxisVariableCount = ((StringToNumericMapper)mapper).getUniqueValueCount();
	            double AxisVariableNumericStride = ((StringToNumericMapper)mapper).getStrideValue();
	            
                for (int i = 0; i < AxisVariableCount - 1; i++) {
                    scratch.addValue((0.5 + i) * AxisVariableNumericStride);
                }
                element.horizontalLineOffset.connectFrom(scratch);
	        } else {
				element.horizontalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)mapper).uniqueValue);
	        }
			element.setHorizontalOrigin(-xOffset);
		} 
		
		GridStyle gridStyle = element.getStyle(); 
		gridStyle.setBackgroundOn(false);
		gridStyle.setBorderOn(false);
		gridStyle.setMajorLineColor(cellModel.getAxisModel().getGridLineStyle().getColor());
		
		// The grid spans the whole wall rectangle, so lines reach both margins.
		element.setWidth(xAxisLength);
		element.setHeight(yAxisLength);
		element.selectEnabled.setValue(false);
		
		return element;
	}
	
	/**
	 * Uses the wall model stored by construct and covers the same rectangle as the grids, drawn
	 * from the wall corner at minus xOffset and minus yOffset.
	 */
	protected Grid buildWall() {
		FillStyle wallFillStyle = axisWallModel.getWallFillStyle();

		Grid wall = new Grid();
		
		wall.setBackgroundVerticalOrigin(-yOffset);
		wall.setBackgroundHorizontalOrigin(-xOffset);
		wall.setWidth(xAxisLength);
		wall.setHeight(yAxisLength);

		wall.selectEnabled.setValue(false);
		
		GridStyle wallStyle = wall.getStyle(); 
		wallStyle.setBackgroundOn(true);
		wallStyle.setBorderOn(false);

		// 20001: gradient fill type
		if(axisWallModel.getWallFillStyle().getFillType() == FillStyle.FILL_TYPE_GRADIENT){
			wallStyle.setBackgroundColor(wallFillStyle.getGradientFillBeginColor());
			wallStyle.setBackgroundColor2(wallFillStyle.getGradientFillEndColor());
			wallStyle.setGradientOn(true);
			wallStyle.setGradientDirection(wallFillStyle.getGradientFill());
		}else{
			wallStyle.setBorderOn(false);
			wallStyle.setBackgroundColor(wallFillStyle.getSolidFillColor());
		}

		return wall;
	}
	
	public PickInfo createPickInfo(int seriesNum, int groupNum, int layerNum) {
		//layerNum is passed to getLabelValuePairs() as the observation number.
		final Vector[] labelInfo = getLabelValuePairs(layerNum, seriesNum, groupNum);
		// The labels are wrapped with layerNum as the observation number and with the data
		// source's model and seriesNum.
		return new PickInfo(labelInfo, layerNum, getDataSource().getModel(), seriesNum, 0, null);
    }

    /**
     * Builds one Hashtable per tooltip line holding ID, LABEL and VALUE, in the order X, each Y, a
     * numeric color, then each probe. Values are read at row layerNum, and a MissingValueException
     * is replaced by the localized missing-value text.
     */
    private Vector[] getLabelValuePairs(int layerNum, int seriesNum, int groupNum) {
        
    	Vector labelInfo = new Vector();

		// X Data - first tip line
		if (xVariable != null){
			StringPipe formattedValue = null;
			// Only StringVariable and NumericVariable supply a formatted pipe; the X variable is
			// expected to be one of them.
			if (xVariable instanceof StringVariable){
				formattedValue = ((StringVariable)xVariable).formattedValue;
			}else if (xVariable instanceof NumericVariable){
				formattedValue = ((NumericVariable)xVariable).formattedValue;
			}					
			final Hashtable info = new Hashtable();
			info.put(PickInfo.ID, xVariableRole);
	        info.put(PickInfo.LABEL, xVariable.getLabel());
	    	try {
	    		info.put(PickInfo.VALUE, formattedValue.getValue(layerNum));
	    	} catch(MissingValueException mve) {
	    		info.put(PickInfo.VALUE, RB.getStringResource("missingValue.txt"));
			}
	    	labelInfo.add(info);
		}

        // Y Data - 2nd tip line
		if (yVariable != null){
			for (int i = 0; i < yVariable.length; i++){
				StringPipe formattedValue = null;
				if (yVariable[i] instanceof StringVariable){
					formattedValue = ((StringVariable)yVariable[i]).formattedValue;
				}else if (yVariable[i] instanceof NumericVariable){
					formattedValue = ((NumericVariable)yVariable[i]).formattedValue;
				}					

				final Hashtable info = new Hashtable();
				// With several Y variables the ID is the role's text plus the index. For example,
				// a role printing as Y gives Y0 and Y1 for two variables, and a single variable
				// keeps the role itself.
				if (yVariable.length > 1){
					info.put(PickInfo.ID, new StringBuffer().append(yVariableRole.toString()).append(i).toString());
				}
				else{
					info.put(PickInfo.ID, yVariableRole);
				}
				info.put(PickInfo.LABEL, yVariable[i].getLabel());
		        try {
		        	info.put(PickInfo.VALUE, formattedValue.getValue(layerNum));
		        } catch(MissingValueException mve) {
		        	info.put(PickInfo.VALUE, RB.getStringResource("missingValue.txt"));
				}
		        labelInfo.add(info);
			}
		}

        // color - 3rd tip line
        if ((colorVariable != null) && (colorVariable instanceof NumericVariable)){
        	// Only a numeric color variable adds a line; a string color variable adds none.
        	NumericVariable colorNdlVariable = (NumericVariable)colorVariable;
        	
			final Hashtable info = new Hashtable();
			info.put(PickInfo.ID, colorVariableRole);
			info.put(PickInfo.LABEL, colorNdlVariable.getLabel());
	        try {
	        	info.put(PickInfo.VALUE, colorNdlVariable.formattedValue.getValue(layerNum));
	        } catch(MissingValueException mve) {
	        	info.put(PickInfo.VALUE, RB.getStringResource("missingValue.txt"));
			}
	        
	        labelInfo.add(info);
        }

        // Probe lines follow the same ID rule as the Y lines.
        if (probeVariable != null){
			for (int i = 0; i < probeVariable.length; i++){
				StringPipe formattedValue = null;
				if (probeVariable[i] instanceof StringVariable){
					formattedValue = ((StringVariable)probeVariable[i]).formattedValue;
				}else if (probeVariable[i] instanceof NumericVariable){
					formattedValue = ((NumericVariable)probeVariable[i]).formattedValue;
				}					

				final Hashtable info = new Hashtable();
				if (probeVariable.length > 1){
					info.put(PickInfo.ID, new StringBuffer().append(probeVariableRole.toString()).append(i).toString());
				}
				else{
					info.put(PickInfo.ID, probeVariableRole);
				}
				info.put(PickInfo.LABEL, probeVariable[i].getLabel());
	    		try {
	    			info.put(PickInfo.VALUE, formattedValue.getValue(layerNum));
	    		} catch(MissingValueException mve) {
	    			info.put(PickInfo.VALUE, RB.getStringResource("missingValue.txt"));
				}

	    		labelInfo.add(info);
			}
		}
        
        // All lines go into one vector, returned as a one-element array.
        Vector[] labelInfos = new Vector[1];
        labelInfos[0] = labelInfo;
        return labelInfos;
    }

	/**
	 * Returns 0 by 0 without a data source or model. Otherwise width and height start from the
	 * inner margins plus the opposite axis adjustment, and block sizes are added only when
	 * scrolling is on.
	 */
	public Dimension getPreferredSize() {
		Dimension d = new Dimension(0, 0);
	
		if (dataSource == null)
			return d;

		HistogramChartCellModel model = (HistogramChartCellModel) getModel();

		if (model == null)
			return d;

		
		AxisCellModel yAxisCellModel = getYAxisCellModel();
		AxisCellModel xAxisCellModel = getXAxisCellModel();
		boolean hasXAxis = model.getXAxisVisible();
		boolean hasYAxis = model.getYAxisVisible();
		
		int yAxisAdj = hasYAxis ? yAxisCellModel.getResAxisAdj().intValue() : 0;
		int xAxisAdj = hasXAxis ? xAxisCellModel.getCatAxisAdj().intValue() : 0;

		boolean scrollBarOn = model.getScrollBarOn();

		GraphModel graphModel = model.getGraphModel();
		Insets margin = model.getInnerMargin();
		
		int w = margin.left + margin.right + yAxisAdj;
		int h = margin.top + margin.bottom + xAxisAdj;		
		
		// Without a scroll bar the width is 1, so the chart accepts any width. Example with
		// scrolling: margins 5 and 5, yAxisAdj 40, 12 X values and minimum block width 20 give 50
		// + 240 = 290.
		if (!scrollBarOn)
			w = 1;
		else {
			final int numSeries = xVariable.getUniqueValueCount();
			w = w + (int)(numSeries * model.getMinimumBlockWidth());
		}
		
		// A discrete Y axis is sized like the X axis, by category count times minimum block
		// height, or 1 without a scroll bar.
		if (yAxisCellModel.getMapper() instanceof StringToNumericMapper) {
			
			if (!scrollBarOn)
				h = 1;
			else {
				final int subGroups = ((StringToNumericMapper)yAxisCellModel.getMapper()).getUniqueValueCount();
				h = h + (int)(subGroups * model.getMinimumBlockHeight());	
			}
		} else {
			// A continuous Y axis always asks for its length plus twice its margin, whether or not
			// scrolling is on.
			h = h + yAxisCellModel.getLength().intValue() + 2 * yAxisCellModel.getMargin().height;
		}
		
	    d = new Dimension(w, h);
		
		return d;
	}

	
	public void setBounds(Rectangle boundsParam) {
        Rectangle bounds = null;
		AxisCellModel xAxisCellModel = null;
		AxisCellModel yAxisCellModel = null;
		// A one-pixel wall border is removed from each side of the bounds.
		final int wallWidth = 1; 

        bounds = new Rectangle(boundsParam.x, boundsParam.y, boundsParam.width, boundsParam.height);
        
        HistogramChartCellModel model = (HistogramChartCellModel)getModel();
        xAxisCellModel = getXAxisCellModel();
        yAxisCellModel = getYAxisCellModel();

        final boolean hasXAxis = model.getXAxisVisible();
        final boolean hasYAxis = model.getYAxisVisible();
		Insets margin = model.getInnerMargin();

        int xAxisAdj = hasXAxis ? xAxisCellModel.getCatAxisAdj().intValue() : 0;
        int yAxisAdj = hasYAxis ? yAxisCellModel.getResAxisAdj().intValue() : 0;

        // Example: width 400, wall 2, inner margins 5 and 5, yAxisAdj 40 and vSbarOffset 0 give
        // 348.
        int computedWidth = (bounds.width - 2 * wallWidth - margin.left - margin.right - yAxisAdj) - vSbarOffset;

        final Insets backgroundMargin = model.getOuterMargin();

        if (hasXAxis && computedWidth > MIN_CHART_WIDTH) {

            // The X axis may use up to 40 percent of the cell height for its labels.
            double xAxisLength = bounds.height * 0.40;

            xAxisCellModel.computeParameters(channel, computedWidth, xAxisLength);

            xAxisAdj = xAxisCellModel.getCatAxisAdj().intValue();

            // A larger X axis adjustment widens the outer bottom margin and is recorded on the
            // cell model's X axis; a smaller one is replaced by the existing margin, so the bottom
            // room never shrinks here.
            if (xAxisAdj > backgroundMargin.bottom) {
                backgroundMargin.bottom = xAxisAdj;
                model.getXAxisCellModel().setCatAxisAdj(new Double(xAxisAdj));
            }
            else {
            	xAxisAdj = backgroundMargin.bottom;
            }
            xAxisCellModel.setCatAxisAdj(null);
           
        }
        

        // Uses the X adjustment just found, so the X axis must be sized before the Y axis.
        int computedHeight = (bounds.height - 2 * wallWidth - margin.top - margin.bottom - xAxisAdj) - hSbarOffset;

        if (hasYAxis && computedHeight > MIN_CHART_HEIGHT) {

            // The Y axis may use up to 40 percent of the cell width.
            double yAxisLength = bounds.width * 0.40;

            yAxisCellModel.setFitAlgorithm(null);
            
            yAxisCellModel.computeParameters(channel, yAxisLength, computedHeight);
            
            // Example: a previous maximum of 50 and a new adjustment of 42 keep 50.
            yAxisAdj = Math.max(yAxisCellModel.getResAxisAdj().intValue(), maxResAdj);
            maxResAdj = yAxisAdj;
            
            // As for the X axis, the outer left margin only grows, and the larger value is stored
            // on the cell model's Y axis.
            if (yAxisAdj > backgroundMargin.left) {
                backgroundMargin.left = yAxisAdj;
                model.getYAxisCellModel().setResAxisAdj(new Double(backgroundMargin.left));
            }
            else {
            	yAxisAdj = backgroundMargin.left;
		    }
            yAxisCellModel.setResAxisAdj(null);

        }
        
        // The chart area is the bounds minus the walls, inner margins, axis adjustments and
        // scroll-bar offsets. Example: yAxisAdj 40 with left margin 5 puts x at 46.
        if(chartArea == null)
        	chartArea = new Rectangle();
        chartArea.x =  wallWidth + margin.left + yAxisAdj;
        chartArea.y =  wallWidth + margin.top + hSbarOffset;
        chartArea.width = bounds.width - 2 * wallWidth - margin.left - margin.right - yAxisAdj - vSbarOffset;
        chartArea.height = bounds.height - 2 * wallWidth - margin.top - margin.bottom - xAxisAdj - hSbarOffset;
    }

	/*
	 * Called when the cell model's axis has no mapper. Creates a new axis cell model,
	 * based on the cell model's x or y axis, with a mapper built from the x or y variable.
	 */
    protected AxisCellModel createAxisCellModel(boolean xType) {

		NumericMapper mapper = null;
		StringPipe axisData = null;
		HistogramChartCellModel model = (HistogramChartCellModel) getModel();
		AxisCellModel cloneXAxisCellModel = null;
		AxisCellModel xAxisCellModel = null;
		AxisCellModel yAxisCellModel = null;
	
		// The X copy is a TimeAxisCellModel built from the cell model's X axis. It gets a
		// continuous mapper over the variable's minimum and maximum only for a numeric X variable
		// whose first format is a SAS date-time format; otherwise it gets a discrete mapper fed
		// the formatted values, with space maximizing turned off.
		if (xType == true){
			cloneXAxisCellModel = model.getXAxisCellModel();
			xAxisCellModel = new TimeAxisCellModel(null, cloneXAxisCellModel);

			boolean isDateTimeFormat = false;
			GTKFormat f = xVariable.getFormat();
			// Only the first of the variable's formats is checked.
			if ((f != null) && ((Object) f.getFormats()[0] instanceof SASDateTimeFormat)){ 
				isDateTimeFormat = true;
			}

			if ((xVariable instanceof NumericVariable) && isDateTimeFormat){
				mapper = new ContinuousRangeToNumericMapper();
				double inputMin = ((NumericVariable)xVariable).getMin();
				double inputMax = ((NumericVariable)xVariable).getMax();
				((ContinuousRangeToNumericMapper)mapper).setInputMin(inputMin);
				((ContinuousRangeToNumericMapper)mapper).setInputMax(inputMax);
				mapper.setFormat(xVariable.getFormat());
			} else {				
				mapper = new StringToNumericMapper();
				if (xVariable instanceof StringVariable){
					axisData = ((StringVariable)xVariable).formattedValue;
				}else if (xVariable instanceof NumericVariable){
					axisData = ((NumericVariable)xVariable).formattedValue;
				}					
				((StringToNumericMapper)mapper).input.connectFrom(axisData);
				xAxisCellModel.setMaximizeSpace(new Boolean(false));
			}

			((TimeAxisCellModel)xAxisCellModel).setDiscrete(Boolean.TRUE);
			((TimeAxisCellModel)xAxisCellModel).setMinIncrement(((TimeAxisCellModel)cloneXAxisCellModel).getMinIncrement());
		}
		else {
			// The Y copy uses a continuous mapper over the first Y variable's minimum and maximum
			// when the histogram is not bivariate and that variable is numeric; otherwise it uses
			// a discrete mapper fed its formatted values.
			cloneXAxisCellModel = model.getYAxisCellModel();
			yAxisCellModel = new AxisCellModel(null, cloneXAxisCellModel);
			if ((model.getBivariateHistogram() == false) && (yVariable[0] instanceof NumericVariable)){
				mapper = new ContinuousRangeToNumericMapper();
				double inputMin = ((NumericVariable)yVariable[0]).getMin();
				double inputMax = ((NumericVariable)yVariable[0]).getMax();
				((ContinuousRangeToNumericMapper)mapper).setInputMin(inputMin);
				((ContinuousRangeToNumericMapper)mapper).setInputMax(inputMax);
				mapper.setFormat(yVariable[0].getFormat());
			} else {				
				mapper = new StringToNumericMapper();
				if (yVariable[0] instanceof StringVariable){
					axisData = ((StringVariable)yVariable[0]).formattedValue;
				}else if (yVariable[0] instanceof NumericVariable){
					axisData = ((NumericVariable)yVariable[0]).formattedValue;
				}					
				((StringToNumericMapper)mapper).input.connectFrom(axisData);
			}
		}
	
		// After the mapper is set, the axis parameters are computed, and an adjustment larger than
		// the outer margin widens that margin and is copied back to the cell model's axis.
		// Example: a catAxisAdj of 35 against a bottom margin of 20 sets the margin to 35.
		if (xType == true) {
			xAxisCellModel.setMapper(mapper);

            xAxisCellModel.computeParameters(channel);

			Insets margin = model.getOuterMargin();
            int catAxisAdj = 0;

            catAxisAdj = xAxisCellModel.getCatAxisAdj().intValue();

            if (catAxisAdj > margin.bottom) {
                margin.bottom = catAxisAdj;
                cloneXAxisCellModel.setCatAxisAdj(new Double(margin.bottom));
            }
            xAxisCellModel.setCatAxisAdj(null);
            return xAxisCellModel;
		}else {
			yAxisCellModel.setMapper(mapper);
            yAxisCellModel.computeParameters(channel);

			Insets margin = model.getOuterMargin();
            int resAxisAdj = 0;
           	resAxisAdj = yAxisCellModel.getResAxisAdj().intValue();

            if (resAxisAdj > margin.left) {
                margin.left = resAxisAdj;
                cloneXAxisCellModel.setResAxisAdj(new Double(margin.left));
            }
            yAxisCellModel.setResAxisAdj(null);

            return yAxisCellModel;
			
		}
	}

//  returns the locally created x axis cell model if the cell model's x axis has no mapper, otherwise the cell model's x axis
	protected AxisCellModel getXAxisCellModel(){
		HistogramChartCellModel model = (HistogramChartCellModel) getModel();
		AxisCellModel result = null;

		if (model.getXAxisCellModel().getMapper() == null){//check if we need to creat a new xMapper instead of using the one from cellModel if it is not null
			result = xAxisCellModel;
		}else {
			result = model.getXAxisCellModel();
		}
		return result;
	}

//  returns the locally created y axis cell model if the cell model's y axis has no mapper, otherwise the cell model's y axis
	protected AxisCellModel getYAxisCellModel(){
		HistogramChartCellModel model = (HistogramChartCellModel) getModel();
		AxisCellModel result = null;

		if (model.getYAxisCellModel().getMapper() == null){//check if we need to creat a new yMapper instead of using the one from cellModel if it is not null
			result = yAxisCellModel;
		}else {
			result = model.getYAxisCellModel();
		}
		return result;
	}

	/**
	 * Null until setBounds has run.
	 */
	protected Rectangle getChartArea(){
		return this.chartArea;
	}
	
	/**
	 * true sets the horizontal offset, which setBounds subtracts from the chart height; false sets
	 * the vertical one, subtracted from the width.
	 */
	protected void setScrollBarOffset(int offset, boolean isXValues){
		if (isXValues){
	        this.hSbarOffset = offset;              
		}else {
	        this.vSbarOffset = offset;        	
		}
	}
    
	/*
	 * Updates the axis mapper's input range (continuous) or input data (discrete)
	 * and recomputes the axis parameters for the chart area.
	 */
	protected void updateAxisCellModel(boolean horizontal, double min, double max){
		NumericMapper mapper = null;
		StringPipe axisData = null;
		AxisCellModel cloneAxisCellModel;
		int currentAxisAdj;
		int dimension;
		// The current adjustment and the chart area side along the axis are read first, so
		// setBounds must have run.
		if (horizontal){
			cloneAxisCellModel = getXAxisCellModel();
			currentAxisAdj = (int)cloneAxisCellModel.getCatAxisAdj().doubleValue();
			dimension = chartArea.width;
		}else {
			cloneAxisCellModel = getYAxisCellModel();
			currentAxisAdj = (int)cloneAxisCellModel.getResAxisAdj().doubleValue();
			dimension = chartArea.height;
		}

		mapper = cloneAxisCellModel.getMapper();
		// A continuous mapper takes the new input range min to max. A discrete mapper ignores min
		// and max and is reconnected to the axis variable's formatted values.
		if (mapper instanceof ContinuousRangeToNumericMapper){
			((ContinuousRangeToNumericMapper)mapper).setInputMin(min);
			((ContinuousRangeToNumericMapper)mapper).setInputMax(max);
		} else {				
			if (horizontal){
				if (xAxisVariable instanceof StringVariable){
					axisData = ((StringVariable)xAxisVariable).formattedValue;
				}else if (xAxisVariable instanceof NumericVariable){
					axisData = ((NumericVariable)xAxisVariable).formattedValue;
				}					

			}else {
				if (yAxisVariable instanceof StringVariable){
					axisData = ((StringVariable)yAxisVariable).formattedValue;
				}else if (yAxisVariable instanceof NumericVariable){
					axisData = ((NumericVariable)yAxisVariable).formattedValue;
				}					

			}
			((StringToNumericMapper)mapper).input.connectFrom(axisData);
		} 
		// The axis margin is zeroed before the parameters are recomputed.
		cloneAxisCellModel.setMargin(new Dimension(0,0));
		cloneAxisCellModel.computeParameters(channel);
		int newAxisAdj;
		if (horizontal){
			Vec3d argMaxSize = cloneAxisCellModel.getMaximumSize();
            
            cloneAxisCellModel.computeParameters(channel, dimension, argMaxSize.y);

            newAxisAdj = (int)cloneAxisCellModel.getCatAxisAdj().doubleValue();

			// A changed X adjustment moves the chart height by the difference, and the Y axis is
			// then refit to that height. Example: current 30 and new 45 shrink the height by 15.
			if (newAxisAdj != currentAxisAdj){
				chartArea.height += (currentAxisAdj -newAxisAdj);
				Vec3d yArgMaxSize = getYAxisCellModel().getMaximumSize();
				getYAxisCellModel().computeParameters(channel,yArgMaxSize.x, chartArea.height);
				getYAxisCellModel().setResAxisAdj(null);
			}			
		}else {
			// A vertical axis is refit within its maximum width and the chart height, and its
			// adjustment is then cleared.
			Vec3d argMaxSize = cloneAxisCellModel.getMaximumSize();
			
			cloneAxisCellModel.computeParameters(channel, argMaxSize.x,  dimension);
			
			cloneAxisCellModel.setResAxisAdj(null);
			
		}
	}
	

	protected void setXVariable(Variable variable) {
		this.xVariable = variable;
	}

	/**
	 * The array order sets the overlay layers and the order of the Y tooltip lines.
	 */
	protected void setYVariable(Variable[] variable) {
		this.yVariable = variable;
	}

	protected void setColorVariable(Variable variable) {
		this.colorVariable = variable;
	}

	/**
	 * true stores the variable for the horizontal axis and false for the vertical one;
	 * updateAxisCellModel reads them when reconnecting a discrete mapper.
	 */
	protected void setAxisVariable(Variable variable, boolean horizontal) {
		if (horizontal){
			this.xAxisVariable = variable;
		}else {
			this.yAxisVariable = variable;			
		}
	}

}
