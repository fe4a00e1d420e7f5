/*
 * Builds the drawable scene for one cell of a scatter-plot matrix and answers hit and image-map
 * queries against it. The constructor runs initializeVariables, which sorts the data source, looks
 * up variables by role and wires per-cell mappers that share their scales with the axis cell
 * models. setBounds then stores the cell rectangle and lays out the axes. construct reads that
 * rectangle and rebuilds axes, grids, frame, reference lines, lines, fills, needles, error bars,
 * markers and labels. createSelectionComposite adds a parallel overlay for a second data source,
 * which construct fills when it exists. createPickInfo and getImageMapInfo map screen hits back to
 * rows using offsets that construct stores.
 */
package com.ralnoro.graphics.util.cell.scatterplot;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.measures.BaseLength;
import java.awt.Dimension;
import java.awt.Rectangle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import java.awt.Color;
import com.ralnoro.graphics.util.gtk.ColorCache;
import com.ralnoro.graphics.util.gtk.NumericCache;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.gtk.gl.StepConnector;
import com.ralnoro.graphics.util.gtk.gl.TukeyBox;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.ValueMap;
import java.awt.Font;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PlotValueZone;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.cell.PlotImageMapInfo2;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import java.awt.Shape;
import java.util.ArrayList;

/**
 * Most state is transient and rebuilt from the data source and the models. Variable arrays hold
 * every variable that shares a role, and the mapper arrays run parallel to them. The plain offsets
 * below are written by construct and read back by the picking code, so a pick only matches what
 * was drawn after construct has run at least once.
 */
public class ScatterComposite extends Composite {

	/**
	 * Smallest square a cell reports through getMinimumSize. It is kept in points and converted to
	 * whole pixels each time the size is asked for.
	 */
	private static final transient BaseLength MINIMUM_SIZE = new BaseLength(8.0, "pt");

	private transient SimpleModelInterface cellModel;
	private transient DataSource dataSource;
	private transient boolean constructionNeeded;

	/**
	 * One entry per variable assigned to the role. Index 0 drives axis setup, and construct pairs
	 * later entries with the other axis as its role counts describe. checkVariableList turns a
	 * list that mixes numeric and string entries into an all-string list, so code that tests index
	 * 0 for its kind can treat the whole list the same way.
	 */
	private transient Variable[] xVariable;
	private transient Variable[] yVariable;
	private transient Variable[] y2Variable;
	/**
	 * Single variables taken from index 0 of their roles. Any of them may be null, and construct,
	 * addLines and the pick code test for null or for their kind before use.
	 */
	private transient Variable   colorVariable;
	private transient Variable   sizeVariable;
	private transient Variable   shapeVariable;
	/**
	 * Low and high companion variables of the x, y and y2 roles, indexed like the variable list of
	 * that role. addErrors turns them into error bars, and the range getters widen the data range
	 * by their maxima so the bars stay on the axis.
	 */
	private transient Variable[] leftErrorVariable;
	private transient Variable[] rightErrorVariable;
	private transient Variable[] upErrorVariable;
	private transient Variable[] downErrorVariable;
	private transient Variable[] up2ErrorVariable;
	private transient Variable[] down2ErrorVariable;
	/**
	 * Variables printed above and below each point. construct overwrites them for every role
	 * according to the label content type, and addLabels reads whatever they hold when it is
	 * called, so the order of those two steps inside the role loops matters.
	 */
	private transient Variable   aboveValueVariable;
	private transient Variable   belowValueVariable;
	/**
	 * Per-variable selection indicators. addMarkers sums the x and y entries for the same list
	 * index into the highlight input of a marker.
	 */
	private transient Variable[] xSelectionVariable;
	private transient Variable[] ySelectionVariable;
	
	/**
	 * Role keys kept after lookup, so that createSelectionComposite can fetch the same roles from
	 * a second data source and the pick code can tag each label-value pair with its role.
	 */
	private transient Object xVariableRole;
	private transient Object yVariableRole;
	private transient Object y2VariableRole;
	private transient Object colorVariableRole;
	private transient Object sizeVariableRole;
	private transient Object shapeVariableRole;
	private transient Object leftErrorVariableRole;
	private transient Object rightErrorVariableRole;
	private transient Object upErrorVariableRole;
	private transient Object downErrorVariableRole;
	private transient Object aboveValueVariableRole;
	private transient Object belowValueVariableRole;
	private transient Object xSelectionVariableRole;
	private transient Object ySelectionVariableRole;
	
	/**
	 * Mappers from data values to plot coordinates, parallel to the variable arrays. Index 0 is
	 * set by initializeVariables or by a setter. construct fills the other indices while it pairs
	 * roles, so later entries stay null until then, and getLabelValuePairs and computeValueList
	 * skip null entries. With no y role, yMapper is the same array object as y2Mapper.
	 */
	private transient NumericMapper[] xMapper;
	private transient NumericMapper[] yMapper;
	private transient NumericMapper[] y2Mapper;

	/**
	 * Per-cell axis models. Each holds either the shared model from the cell model, adopted when
	 * it already carries a mapper, or a fresh AxisCellModel built on top of it when this cell
	 * makes its own mapper. The package getters fall back to the cell model's models while these
	 * fields are null.
	 */
	private transient AxisCellModel xAxisCellModel = null;
	private transient AxisCellModel yAxisCellModel = null;
	private transient AxisCellModel y2AxisCellModel = null;

	/**
	 * Drawing channel used for text measurement, projection set-up, custom marker registration and
	 * unprojecting pick points.
	 */
	private transient Channel channel;
	/**
	 * Recomputed on every construct. addLines reads it to decide whether a numeric color variable
	 * splits a role's line into one connector per group.
	 */
	private transient boolean groupByColor = false;

	/**
	 * True until initializeVariables finds at least one x value. createPickInfo and
	 * getPreferredSize return early while it holds.
	 */
	private transient boolean nodata = true;
	
	/**
	 * Plot rectangle recorded at the end of construct, starting at the y axis title height. It
	 * stays null until construct has run.
	 */
	private transient Rectangle validSelectionArea;
	
	final static transient String MISSING_VALUE = RB.getStringResource("missingValue.txt");

	/**
	 * Inner offsets in pixels between the frame edge and the start of each axis. construct writes
	 * them, and getLabelValuePairs subtracts them to turn an unprojected click into mapper
	 * coordinates.
	 */
	private double xstart;
	private double ystart;
	private double y2start;
	/**
	 * Label space taken by the axes. construct shifts the whole composite by these amounts, and
	 * the pick code subtracts them again so clicks and mapped values meet in the same coordinates.
	 */
	private int catAxisAdj;
	private int resAxisAdj;
	/**
	 * Empty size returned by getPreferredSize while there is no data or no axis model.
	 */
	private Dimension defaultSize = new Dimension(0, 0);
	/**
	 * Cell rectangle from the latest setBounds. construct caps the default inner offsets at half
	 * its width and height and dereferences it directly, so setBounds has to run before construct.
	 */
	Rectangle bounds = null;

	/**
	 * Selection overlay state, filled by createSelectionComposite from a second data source with
	 * the same roles. The selection mappers share the maps of the main index-0 mappers, so a
	 * selected row lands on the same pixel as its main marker.
	 */
	private transient DataSource dataSourceSelection;
	private transient Variable[] xVariableSelection;
	private transient Variable[] yVariableSelection;
	private transient Variable[] y2VariableSelection;
	private transient Variable[] leftErrorVariableSelection;
	private transient Variable[] rightErrorVariableSelection;
	private transient Variable[] upErrorVariableSelection;
	private transient Variable[] downErrorVariableSelection;
	private transient Variable[] up2ErrorVariableSelection;
	private transient Variable[] down2ErrorVariableSelection;
	private transient Variable   aboveValueVariableSelection;
	private transient Variable   belowValueVariableSelection;
	private transient Variable   sizeVariableSelection;
	private transient Variable   shapeVariableSelection;
	private transient NumericMapper[] xMapperSelection;
	private transient NumericMapper[] yMapperSelection;
	private transient NumericMapper[] y2MapperSelection;
	/**
	 * Non-null only after createSelectionComposite has run. construct clears and refills it on
	 * every call and mirrors its translation, and the mapper setters rebuild the selection mappers
	 * while it exists.
	 */
	private transient Composite selectionComposite = null;
		
	/**
	 * The cell model is kept under its interface type and cast back to ScatterPlotCellModel
	 * wherever scatter-specific getters are needed. Variables and mappers are wired immediately,
	 * so the axis cell models that the cell model returns are dereferenced here and have to exist
	 * already.
	 */
	public ScatterComposite(ScatterPlotCellModel cellModel, 
							DataSource dataSource, Channel channel) {

		super();

		this.cellModel = cellModel;
		this.dataSource = dataSource;
		this.channel = channel;
		
		// Switches off channel state code 1 before anything is set up. The 3D branch of construct
		// turns the same code back on, together with codes 3 and 19.
		channel.glDisable(1);
		
		initializeVariables(channel);
	}
	
	public DataSource getDataSource() {
		return dataSource;
	}

	public SimpleModelInterface getModel() {
		return cellModel;
	}
	
	/**
	 * Resolves the variables for every role and wires the index-0 mappers. For each axis it either
	 * clones the shared axis mapper onto this cell's variable, keeping the shared scale, or, when
	 * there is none and the axis is visible, builds its own axis model and mapper from the data
	 * and computes the axis layout. When neither applies, the axis fields stay null.
	 */
	private void initializeVariables(Channel channel) {
		
		// Without a data source, and on any call after the x variables have been set, every field
		// keeps its current value, so repeated calls are harmless.
		if (dataSource == null)
			return;

		if (xVariable != null)
			return;
		
		ScatterPlotCellModel model = (ScatterPlotCellModel)getModel();
		ScatterPlotMatrixModel scatterPlotMatrixModel = model.getScatterPlotMatrixModel();
		ScatterPlotModel scatterPlotModel = scatterPlotMatrixModel.getScatterPlotModel();
		scatterPlotMatrixModel.getGraphModel();

		// Rows are sorted by the sort role before any variable is taken. Every mapper and
		// connector therefore sees rows in that order, which is the order a data-ordered line
		// follows.
		dataSource.sortBy(scatterPlotMatrixModel.getSortRole());
		
		xVariableRole = scatterPlotMatrixModel.getXRole();
		yVariableRole = scatterPlotMatrixModel.getYRole();
		y2VariableRole = scatterPlotMatrixModel.getY2Role();
		sizeVariableRole = scatterPlotMatrixModel.getSizeRole();
	
		xSelectionVariableRole = scatterPlotMatrixModel.getXSelectionRole();
		ySelectionVariableRole = scatterPlotMatrixModel.getYSelectionRole();
		
		aboveValueVariableRole = scatterPlotMatrixModel.getAboveValueRole();
		belowValueVariableRole = scatterPlotMatrixModel.getBelowValueRole();
		
		shapeVariableRole = model.getShapeRole();
		colorVariableRole = model.getColorRole();
		
		// The x list is dereferenced without a null check further down, so the data source has to
		// supply the x role. The y and y2 lists may be null, and the code below tests for that.
		xVariable = checkVariableList(dataSource.getVariable(xVariableRole));
		yVariable = checkVariableList(dataSource.getVariable(yVariableRole));
		y2Variable = checkVariableList(dataSource.getVariable(y2VariableRole));
		
		// The size, above, below, shape and color roles each use only their first variable.
		sizeVariable = dataSource.getVariable(sizeVariableRole, 0);
		
		xSelectionVariable = checkVariableList(dataSource.getVariable(xSelectionVariableRole));
		ySelectionVariable = checkVariableList(dataSource.getVariable(ySelectionVariableRole));
		
		// The low and high companions of the x role become the left and right bars. For the y and
		// y2 roles the high companion is the upper bar and the low companion the lower bar.
		leftErrorVariable  = dataSource.getLowVariable(xVariableRole);
		rightErrorVariable = dataSource.getHighVariable(xVariableRole);
		upErrorVariable    = dataSource.getHighVariable(yVariableRole);
		downErrorVariable  = dataSource.getLowVariable(yVariableRole);

		up2ErrorVariable    = dataSource.getHighVariable(y2VariableRole);
		down2ErrorVariable  = dataSource.getLowVariable(y2VariableRole);
		
		aboveValueVariable = dataSource.getVariable(aboveValueVariableRole, 0);
		//	 Other role variables
		belowValueVariable = dataSource.getVariable(belowValueVariableRole, 0);

		shapeVariable = dataSource.getVariable(shapeVariableRole, 0);
		colorVariable = dataSource.getVariable(colorVariableRole, 0);
		
		// These locals shadow the fields of the same names. The fields are assigned only in the
		// branches below that adopt or build a model.
		AxisCellModel xAxisCellModel  = model.getXAxisCellModel();
		AxisCellModel yAxisCellModel  = model.getYAxisCellModel();
		AxisCellModel y2AxisCellModel = model.getY2AxisCellModel();

		// The one-element array serves as a counter. The loop stops at the first variable that has
		// values, so the total only distinguishes zero from non-zero. x lists with 0, 0 and 7
		// values stop after the third entry and clear nodata, while lists that are all empty leave
		// it true.
		int[] count = new int[]{0};
		for (int i = 0; i < xVariable.length && count[0] == 0; i++)
			count[0] += xVariable[i].getValueCount();	
			
		nodata = count[0] == 0;		
				
		// Without a y role the y2 axis model stands in for the y model during the y section. At
		// the end of the method yMapper and yAxisCellModel become aliases of the y2 ones.
		boolean y1Present = this.yVariable != null;

		if (!y1Present)
			yAxisCellModel = y2AxisCellModel;

		// A missing policy of TRUE makes category mappers give missing values a labelled slot of
		// their own on the axis.
		boolean missingValuesAreVisible = 
			scatterPlotModel.getMissingPolicy().intValue() == GraphConstants.TRUE;

		// Manage x variables

		NumericMapper xMapper = xAxisCellModel.getMapper();

		boolean xAxisVisible = model.getXAxisVisible();

		// Only index 0 is filled here. construct adds mappers for the other x variables when it
		// pairs roles.
		this.xMapper = new NumericMapper[xVariable.length];

		// A mapper already on the shared axis model means the scale has been set elsewhere. This
		// cell gets its own mapper of the same kind, fed by its own variable but sharing the map,
		// so every cell on that axis places equal values at equal coordinates. The casts require
		// the variable kind to match the kind of the shared mapper.
		if (xMapper != null) {

			if (xMapper instanceof StringToNumericMapper) { 

				this.xMapper[0] = new StringToNumericMapper();
				
				((StringToNumericMapper)this.xMapper[0]).input.connectFrom(((StringVariable)xVariable[0]).value);

				((StringToNumericMapper)this.xMapper[0]).shareMap((StringToNumericMapper)xMapper);
				this.xMapper[0].setLabelMissingValues(missingValuesAreVisible);
			
			} else { 				
				this.xMapper[0] = new ContinuousRangeToNumericMapper();
				 
				 ((ContinuousRangeToNumericMapper)this.xMapper[0]).input.connectFrom(((NumericVariable)xVariable[0]).value);
				 ((ContinuousRangeToNumericMapper)this.xMapper[0]).shareMap((ContinuousRangeToNumericMapper)xMapper);
			}
			
			this.xAxisCellModel = xAxisCellModel;
			
		} else if (xAxisVisible) {

			// With no shared mapper and a visible axis, the cell builds its own axis model on top
			// of the shared one and derives a mapper from its own data, starting at the axis
			// origin.
			this.xAxisCellModel = new AxisCellModel(null, xAxisCellModel);

			int categoryVariableCount = xVariable.length;
			double start = this.xAxisCellModel.getOrigin();
         
			// Numeric x gets a continuous mapper whose input range comes from getXRange, which is
			// the data range widened by the error bars. Only the output start is set here.
			if (xVariable[0] instanceof NumericVariable) {
		
				ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
 
				double[] midpoints = getXRange();
			
				mapper.setInputMin(midpoints[0]);
				mapper.setInputMax(midpoints[1]);
			
				mapper.setOutputMin(start);
					
				xMapper = mapper;

			} else {

				// String x gets a category mapper that places categories from the axis origin
				// onward and honours the missing-value policy.
				StringToNumericMapper mapper = new StringToNumericMapper();

				mapper.setStartValue(start);

				mapper.input.connectFrom(((StringVariable)xVariable[0]).value);	
				mapper.setLabelMissingValues(missingValuesAreVisible);
				
				xMapper = mapper;
			}
		
			// The axis label format is derived from the whole x list and attached before the
			// mapper is handed to the axis model.
			GTKFormat xAxisFormat = GTKUtil.getAxisFormat(xVariable);			 
			xMapper.setFormat(xAxisFormat);

			this.xMapper[0] = xMapper;
			
			this.xAxisCellModel.setMapper(xMapper);

			// Axis parameters are computed only after the mapper is attached, because the layout
			// is derived from it.
			this.xAxisCellModel.computeParameters(channel);
		}
			
		// Manage y variables
		
		NumericMapper yMapper = yAxisCellModel.getMapper();
			
		boolean yAxisVisible = model.getYAxisVisible();

		// The y section repeats the x logic and runs only when a y role exists. Without one,
		// nothing in this block runs, and the aliasing at the end of the method supplies the y
		// fields instead.
		if (y1Present) {
			
			if (yMapper != null) {

				this.yMapper = new NumericMapper[yVariable.length];
				
				if (yMapper instanceof StringToNumericMapper) {

					this.yMapper[0] = new StringToNumericMapper();
					
					((StringToNumericMapper)this.yMapper[0]).input.connectFrom(((StringVariable)yVariable[0]).value);
						
					((StringToNumericMapper)this.yMapper[0]).shareMap((StringToNumericMapper)yMapper);
					this.yMapper[0].setLabelMissingValues(missingValuesAreVisible);
				
				} else {
							 
					this.yMapper[0] = new ContinuousRangeToNumericMapper();
					
					((ContinuousRangeToNumericMapper)this.yMapper[0]).input.connectFrom(((NumericVariable)yVariable[0]).value);

					((ContinuousRangeToNumericMapper)this.yMapper[0]).shareMap((ContinuousRangeToNumericMapper)yMapper);
				}
				
				this.yAxisCellModel = yAxisCellModel;

			} else if (yAxisVisible) {

				this.yAxisCellModel = new AxisCellModel(null, yAxisCellModel);

				double start = this.yAxisCellModel.getOrigin();

				if (yVariable[0] instanceof NumericVariable) {
		
					ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();

					double[] midpoints = getYRange();

					mapper.setInputMin(midpoints[0]);
					mapper.setInputMax(midpoints[1]);

					mapper.setOutputMin(start);
					
					yMapper = mapper;
			
				} else {

					StringToNumericMapper mapper = new StringToNumericMapper();

					mapper.setStartValue(start);

					mapper.input.connectFrom(((StringVariable)yVariable[0]).value);	
					mapper.setLabelMissingValues(missingValuesAreVisible);

					yMapper = mapper;
				}
			
				GTKFormat yAxisFormat = GTKUtil.getAxisFormat(yVariable);			 
				yMapper.setFormat(yAxisFormat);

				this.yAxisCellModel.setMapper(yMapper);

				this.yAxisCellModel.computeParameters(channel);
			
				// The array already exists when the shared-mapper branch ran. Otherwise it is
				// created here so that index 0 can be stored.
				if (this.yMapper == null)
					this.yMapper = new NumericMapper[yVariable.length];
			
				this.yMapper[0] = yMapper;
			}
		}


		// Manage y2 variables

		if (y2AxisCellModel == null)
			return;

		// Reached only when the cell model supplies a y2 axis model. Otherwise the method has
		// already returned, before the aliasing at its end.
		NumericMapper y2Mapper = y2AxisCellModel.getMapper();

		boolean y2AxisVisible = model.getY2AxisVisible();

		if (y2Mapper != null) {
					  
			this.y2Mapper = new NumericMapper[y2Variable.length];
			
			if (y2Mapper instanceof StringToNumericMapper) {

				this.y2Mapper[0] = new StringToNumericMapper();
				
				((StringToNumericMapper)this.y2Mapper[0]).input.connectFrom(((StringVariable)y2Variable[0]).value);
						
				((StringToNumericMapper)this.y2Mapper[0]).shareMap((StringToNumericMapper)y2Mapper);
				
			} else {
							 
				this.y2Mapper[0] = new ContinuousRangeToNumericMapper();
				
				((ContinuousRangeToNumericMapper)this.y2Mapper[0]).input.connectFrom(((NumericVariable)y2Variable[0]).value);

				((ContinuousRangeToNumericMapper)this.y2Mapper[0]).shareMap((ContinuousRangeToNumericMapper)y2Mapper);
			}
			
			this.y2AxisCellModel = y2AxisCellModel;

		} else if (y2AxisVisible) {

			// A y2 axis built by this cell copies the length and value count of the y axis, and
			// for categories also its tick stride, so both vertical scales cover the same pixel
			// span.
			this.y2AxisCellModel = new AxisCellModel(null, y2AxisCellModel);

			double start = this.y2AxisCellModel.getOrigin();

			// The y axis model this cell built is preferred, with the shared one as the fallback.
			AxisCellModel yLengthModel = (this.yAxisCellModel != null) ? this.yAxisCellModel : yAxisCellModel;
			Double length = yLengthModel.getLength();
			double lengthValue = length.doubleValue();

			Integer valueCount = yLengthModel.getValueCount();
			int valueCountValue = valueCount.intValue();

			this.y2AxisCellModel.setLength(length);
			this.y2AxisCellModel.setValueCount(valueCount);
			
			if (y2Variable[0] instanceof NumericVariable) {
		
				ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();

				double[] midpoints = getY2Range();

				mapper.setInputMin(midpoints[0]);
				mapper.setInputMax(midpoints[1]);

				// Reversed direction swaps the output ends. With origin 10 and length 200, a
				// normal axis maps the data range onto 10..210 and a reversed one onto 210..10.
				if (this.y2AxisCellModel.getAxisModel().isReverseDirection()) {
					mapper.setOutputMax(start);
					mapper.setOutputMin(start + lengthValue);
				} else {
					mapper.setOutputMin(start);
					mapper.setOutputMax(start + lengthValue);
				}
				
				// The label count follows the y axis value count, so the two vertical axes tick at
				// the same heights.
				mapper.setLabelCount(valueCountValue);
					
				y2Mapper = mapper;
			
			} else {
				
				// Category y2 uses the y axis major tick interval as its stride. With origin 10,
				// length 200 and stride 40, categories sit at 10, 50, 90 and so on, or at 210,
				// 170, 130 when reversed. The same stride is stored back as the y2 tick interval.
				Double strideValue = yLengthModel.getMajorTickInterval();
				double stride = strideValue.doubleValue();
			
				StringToNumericMapper mapper = new StringToNumericMapper();

				if (this.y2AxisCellModel.getAxisModel().isReverseDirection()) {
					mapper.setStartValue(start + lengthValue);
					mapper.setStrideValue(-stride);
				} else {
					mapper.setStartValue(start);
					mapper.setStrideValue(stride);
				}				
				mapper.input.connectFrom(((StringVariable)y2Variable[0]).value);

				y2Mapper = mapper;
				
				this.y2AxisCellModel.setMajorTickInterval(strideValue);
				mapper.setLabelMissingValues(missingValuesAreVisible);

			}
			
			GTKFormat y2AxisFormat = GTKUtil.getAxisFormat(y2Variable);			 
			y2Mapper.setFormat(y2AxisFormat);

			this.y2AxisCellModel.setMapper(y2Mapper);
			
			// As the only vertical axis, y2 gets full parameters. Next to a y axis it gets the
			// secondary layout.
			if (!y1Present)
				this.y2AxisCellModel.computeParameters(channel);
			else
				this.y2AxisCellModel.computeSecondaryParameters(channel);
			
			if (this.y2Mapper == null)
					this.y2Mapper = new NumericMapper[y2Variable.length];
			
			this.y2Mapper[0] = y2Mapper;

		}

		// With no y role, every later y lookup goes through the y2 mapper array and axis model, so
		// construct, the setters and the pick code treat y2 as y.
		if (!y1Present) {
			this.yMapper = this.y2Mapper;
			this.yAxisCellModel = this.y2AxisCellModel;
		}		
	}




    /**
     * Builds a graphical element that contains the visual elements
     * of an individual plot.  This includes:
     * <ul>
     * <li>The elements that make up the main portion of the graphically generated plot.
     * <li>Ticks for the horizontal and vertical axes
     * <li>A frame
     * </ul>
     *
     */
    public synchronized void construct(int xPlotNumber, int yPlotNumber) {
        // Rebuilds every element from scratch, so repeated calls produce the same scene. It needs
        // setBounds to have run and the x and y axis models to be present. Backdrop and rear grids
        // come first, then the data layers in the order lines, markers, labels, and finally front
        // reference lines and front grids. The grid-in-front option relies on this order: later
        // additions cover earlier ones.
        removeAllElements();
        if ((dataSource == null) || (xVariable == null)) {
            return;
        }

        ScatterPlotCellModel model = (ScatterPlotCellModel) getModel();
        ScatterPlotMatrixModel matrixModel = model.getScatterPlotMatrixModel();
        ScatterPlotModel scatterPlotModel = matrixModel.getScatterPlotModel();

        // The selection composite is reused across calls. Clearing it first stops overlays from
        // earlier builds from accumulating.
        boolean hasSelection = selectionComposite != null;
        Composite selectionComp = null;
        Composite secondarySelectionComp = null;
        if (hasSelection) {
            selectionComposite.removeAllElements();
        }

        boolean markersEnabled = scatterPlotModel.getMarkerEnabled();
        boolean interpolationEnabled = scatterPlotModel.getInterpolationEnabled();
        boolean fillEnabled = scatterPlotModel.getFillAreaEnabled();

        // False when only y2 is assigned. yMapper and yAxisCellModel then alias the y2 ones, so
        // the axis code still has a vertical model, while the y role loop runs zero times.
        boolean ySide = yVariable != null;

        GraphModel graphModel = matrixModel.getGraphModel();
        AxisModel xAixsModel = xAxisCellModel.getAxisModel();
        AxisModel yAixsModel = yAxisCellModel.getAxisModel();
        AxisModel y2AixsModel = (y2AxisCellModel == null) ? null : y2AxisCellModel.getAxisModel();
        boolean xAxisVisible = model.getXAxisVisible().booleanValue() && xAixsModel.isVisible();
        boolean yAxisVisible = model.getYAxisVisible().booleanValue() && yAixsModel.isVisible();
        // The y2 axis model is dereferenced only when the cell model's y2 visibility flag is true.
        // With the flag false, the short-circuit skips it.
        boolean y2AxisVisible = model.getY2AxisVisible().booleanValue() && y2AixsModel.isVisible();
        
        boolean xNumericAxis = xVariable[0] instanceof NumericVariable;
        boolean y2NumericAxis = y2Variable != null && y2Variable[0] instanceof NumericVariable;
        // Without a y role, the y numeric flag follows y2, matching the aliasing of yMapper.
        boolean yNumericAxis = (ySide) ? (yVariable[0] instanceof NumericVariable) : y2NumericAxis;

        // space at the start and end of the axis, inside the frame
        Dimension minPadding = model.getInnerMargin();


        // Counts of variables on each side. A side with more than one variable is plotted as
        // several roles, each with its own cycled style.
        int ySideCount = (ySide ? yVariable.length : 0);
        boolean ySideMultiple = ySideCount > 1;
        int xSideCount = xVariable.length;
        boolean xSideMultiple = xSideCount > 1;
        boolean y2Side = y2Variable != null;
        int y2SideCount = (y2Side ? y2Variable.length : 0);
        boolean y2SideMultiple = y2SideCount > 1;

        // now determine for the various combinations of y, y2 and x the number of
        // roles on the y side and on the y2 side to cycle the properties across
        boolean xOnlyVaries = xSideMultiple && (ySideCount + y2SideCount > 1);
        // Each role pairs one x variable with a y or y2 variable. With x 3, y 2 and y2 1, x varies
        // alongside the others: the y roles are x0-y0 and x1-y1, and the single y2 role is x2-y2.
        // With x 2 and y 1, there are two y roles, both on y0. With x 1 and y 3, there are three y
        // roles, all on x0.
        int ySideRoleCount;
        int y2SideRoleCount;
        if (xOnlyVaries) {
            ySideRoleCount = Math.min(xSideCount, ySideCount);
            y2SideRoleCount = Math.min(xSideCount - ySideRoleCount, y2SideCount);
        } else if (xSideMultiple) {
            ySideRoleCount = ySide ? xSideCount : 0;
            y2SideRoleCount = y2Side ? xSideCount : 0;
        } else {
            ySideRoleCount = ySideCount;
            y2SideRoleCount = y2SideCount;
        }

        // Marker, line and fill styles are cycled by role index through the Util helpers, which
        // also use the discrete fill colors.
        DataElementStyles dataElementStyles = graphModel.getDataElementStyles();
        MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
        Color[] discreteFillColors = dataElementStyles.getDiscreteFillColors();

        int markerStyleCycleLength = markerStyles.length;
        MarkerStyle markerStyle = markerStyles[0];

        double markerSizePlus = 1.0;
        markerStyle.getSymbol();
        // Size bounds for size-mapped markers, in py. A missing bound counts as 0.
        BaseLength lenObj = scatterPlotModel.getMinMarkerSize();
        double minMarkerSize = lenObj == null ? 0.0 : lenObj.getMagnitude("py");
        lenObj = scatterPlotModel.getMaxMarkerSize();
        double maxMarkerSize = lenObj == null ? 0.0 : lenObj.getMagnitude("py");
        NumericProperty markerSizeProperty = new NumericProperty();

        NumericProperty selectionSizeProperty = null;

        if (hasSelection) {
            selectionSizeProperty = new NumericProperty();
        }

        boolean markerSizeSet = false;
        // A numeric size variable drives marker size through a 0..1 mapper and a calculator.
        // Otherwise each visible role later takes a fixed size from its marker style.
        if ((sizeVariable != null) && (sizeVariable instanceof NumericVariable)) {
            // get the marker size mapper that relates the range of the variable to a 0 to 1 range
            // the calculator relates this range to pixels
            ContinuousRangeToNumericMapper markerSizeMapper = new ContinuousRangeToNumericMapper();
            ContinuousRangeToNumericMapper sharedSizeToMarkerSizeMapper = model.getSizeMapper();
            // Without a shared size mapper, the variable's own min and max define the 0..1 scale.
            // With one, every cell scales sizes the same way.
            if (sharedSizeToMarkerSizeMapper == null) {
                markerSizeMapper.setOutputMin(0.0);
                markerSizeMapper.setOutputMax(1.0);
                markerSizeMapper.setInputMin(((NumericVariable) sizeVariable).getMin());
                markerSizeMapper.setInputMax(((NumericVariable) sizeVariable).getMax());
            } else {
                markerSizeMapper.shareMap(sharedSizeToMarkerSizeMapper);
            }
            markerSizeMapper.input.connectFrom(((NumericVariable) sizeVariable).value);
            // Interpolates between the size bounds. With min 4, max 12 and a mapped value of 0.25,
            // the size is 4 + 0.25*8 = 6 py.
            Calculator calculator = new Calculator("inA + inC*(inB-inA)");
            calculator.inA.setValue(minMarkerSize);
            calculator.inB.setValue(maxMarkerSize);
            calculator.inC.connectFrom(markerSizeMapper);
            markerSizeProperty.connectFrom(calculator);
            markerSizeSet = true;

            // The selection mapper shares the main size map, so a selected row keeps the size of
            // its main marker. sizeVariableSelection is cast to numeric, as
            // createSelectionComposite fetches it from the same role.
            if (hasSelection) {
                ContinuousRangeToNumericMapper selectionSizeMapper = new ContinuousRangeToNumericMapper();
                selectionSizeMapper.shareMap(markerSizeMapper);
                selectionSizeMapper.input.connectFrom(((NumericVariable) sizeVariableSelection).value);
                calculator = new Calculator("inA + inC*(inB-inA)");
                calculator.inA.setValue(minMarkerSize);
                calculator.inB.setValue(maxMarkerSize);
                calculator.inC.connectFrom(selectionSizeMapper);
                selectionSizeProperty.connectFrom(calculator);
            }
        }

        AxisWallModel axisWallModel = scatterPlotModel.getAxisWallModel();

        boolean xAxisAtBottom = true;
        boolean yAxisAtLeft = true;
        
        xAxisCellModel.getOrigin().doubleValue();
        // Inner-margin fallback: the x axis margin width and the y axis margin height.
        if (minPadding == null) {
            minPadding = new Dimension(xAxisCellModel.getMargin().width, yAxisCellModel.getMargin().height);
        }

        // the inner margin is used where no start or end offset is specified
        BaseLength startOffsetObj = xAixsModel.getStartOffset();
        BaseLength endOffsetObj = xAixsModel.getEndOffset();

        // An explicit start offset is used as given. Otherwise the inner margin applies, capped at
        // half the cell width by integer division, so a margin of 10 in a cell 14 wide gives 7.
        // xPlotLength adds both offsets to the rounded axis length: 200.4 with offsets 7 and 7
        // gives 214.
        xstart = (startOffsetObj == null) ? Math.min(minPadding.width, this.bounds.width / 2) : startOffsetObj.getMagnitude("px");
        double xend = (endOffsetObj == null) ? Math.min(minPadding.width, this.bounds.width / 2) : endOffsetObj.getMagnitude("px");
        double xPlotLength = Math.round(xAxisCellModel.getLength().doubleValue()) + xstart + xend;

        yAxisCellModel.getOrigin().doubleValue();
        startOffsetObj = yAixsModel.getStartOffset();
        endOffsetObj = yAixsModel.getEndOffset();

        // The vertical offsets follow the same rule with heights and py units, producing ystart,
        // yend and yPlotLength.
        ystart = (startOffsetObj == null) ? Math.min(minPadding.height, this.bounds.height / 2) : startOffsetObj.getMagnitude("py");
        double yend = (endOffsetObj == null) ? Math.min(minPadding.height, this.bounds.height / 2) : endOffsetObj.getMagnitude("py");
        double yPlotLength = Math.round(yAxisCellModel.getLength().doubleValue()) + ystart + yend;

        y2start = 0.0;
        if (y2AxisCellModel != null) {
            startOffsetObj = y2AixsModel.getStartOffset();
            // The y2 start offset defaults to the inner margin height without the half-height cap.
            // Everything drawn for y2 is later shifted by y2start minus ystart.
            y2start = (startOffsetObj == null) ? minPadding.height : startOffsetObj.getMagnitude("py");
        }

        // Only visible axes contribute label space. A hidden axis adds 0 to the composite's
        // translation and to the pick offsets.
        resAxisAdj = (yAxisVisible) ? yAxisCellModel.getResAxisAdj().intValue() : 0;

        catAxisAdj = (xAxisVisible) ? xAxisCellModel.getCatAxisAdj().intValue() : 0;

        // a depth means the plot is drawn as a 3D box
        Dimension augmentation = xAxisCellModel.getDepth();
        // A positive depth width turns the cell into a 3D box. The viewport and an oblique
        // projection are set for the plot size, channel codes 3, 19 and 1 are enabled with a
        // light, and a Box with reversed normals becomes the backdrop. Otherwise a flat Grid
        // serves as both backdrop and frame.
        boolean boxNeeded = augmentation.width > 0;
        Element cellAxisGroup = null;
        if (boxNeeded) {
            channel.glViewport(0, 0, (int)xPlotLength, (int)yPlotLength);
            channel.glOblique(0.0,xPlotLength,augmentation.height,yPlotLength+augmentation.height,
                              0.0,augmentation.width,1.0,45.0);
            channel.glEnable(3);
            channel.glEnable(19);
            channel.glEnable(1);
            channel.glLight(19,3,new double[]{0.5, 0.5, 1.0});
            Box box = new Box();
            box.setNormalsReversed(true);
            cellAxisGroup = box;
        } else {
            cellAxisGroup = new Grid();
        }
        // The backdrop never reacts to picking.
        cellAxisGroup.selectEnabled.setValue(false);

        // Added before the grids and data as the bottom layer; its size and style are set near the
        // end, once the frame width is known.
        addElement(cellAxisGroup);

        // now build the axes
        RectangularAxis xAxis = null;
        // A visible x axis spans the plot less one pixel and starts one pixel left of the inner
        // offset.
        int xTitlePlacement = xAxisCellModel.getTitlePlacementType();
        RasterLabel xAxisTitleLabel = null;
        if (xAxisVisible) {
            xAxis = xAxisCellModel.getGTKAxis(xAxisCellModel.getMapper());
            xAxis.setLength(xPlotLength-1.0);
            xAxis.setLineOffset(-xstart-1.0);
            xAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = xAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE;

            TextStyle xValueTextStyle = xAixsModel.getValueTextStyle();
            String xAxisTitle = xAxisCellModel.getTitle();
          
            // Outside and across titles sit 3 px past the right end of the axis and 2 px below its
            // line. Only the vertical justification code passed to getALabel differs between them.
            if ((xTitlePlacement == GraphConstants.PLACEMENT_OUTSIDE) ||
                (xTitlePlacement == GraphConstants.PLACEMENT_ACROSS)) {
                TextStyle xTitleTextStyle = xAixsModel.getLabelTextStyle();
                
                if (xTitlePlacement == GraphConstants.PLACEMENT_OUTSIDE) {
                    xAxisTitleLabel = getALabel(xTitleTextStyle,xAxisTitle,new double[]{xPlotLength-xstart+3.0,-ystart-2.0},2,1);
                } else {
                    xAxisTitleLabel = getALabel(xTitleTextStyle,xAxisTitle,new double[]{xPlotLength-xstart+3.0,-ystart-2.0},2,0);
                }
                // The PX tag lets getImageMapInfo recognise this label as the x title shape.
                Util.selectEnable(xAxisTitleLabel,4,"PX");
            }
            // Only a category x axis is selectable, so its tick labels can become value zones in
            // getImageMapInfo.
            if (xVariable[0] instanceof StringVariable) {
                Util.selectEnable(xAxis,4);
            } else {
                Util.selectDisable(xAxis);
            }
            // The drill icon is registered with the channel as a custom marker, and the returned
            // id and its size are attached to the axis title.
            if (xAixsModel.isDrillIconVisible()) {
                AxisStyle xAxisStyle = xAxis.getStyle();
                xAxisStyle.setTitleMarkerVisible(true);
                xAxisStyle.setTitleMarkerId(channel.addCustomMarker(xAxisCellModel.getTitleMarker()));
                xAxisStyle.setTitleMarkerSize(xAxisCellModel.getTitleMarker().getSize());
            }
        } else if (xAixsModel.getMajorTickStyle().getPlacement() == TickStyle.PLACEMENT_ACROSS
                   || xAixsModel.getMajorTickStyle().getPlacement() == TickStyle.PLACEMENT_INSIDE
                   || xAixsModel.getMinorTickStyle().getPlacement() == TickStyle.PLACEMENT_ACROSS
                   || xAixsModel.getMinorTickStyle().getPlacement() == TickStyle.PLACEMENT_INSIDE) {
            // the axis is hidden but its tick marks are still drawn
            xAxis = RectangularAxis.getXAxis(xAxisCellModel.getMapper(), xPlotLength+2.0);
            // A hidden axis whose ticks reach inside the plot is still drawn, with line, title and
            // labels turned off so only tick marks remain. It is two pixels longer than the plot
            // and starts two pixels left of the inner offset.
            xAxis.setLineOffset(-xstart-2.0);
            xAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = xAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE;
            AxisStyle axisStyle = xAxis.getStyle();
            axisStyle.setAxisLineOn(false);
            axisStyle.setTitleOn(false);
            axisStyle.setLabelsOn(false);

            TickMarkStyle tickMarkStyle = axisStyle.getMajorTickStyle();
            TickStyle majorTickStyle = xAixsModel.getMajorTickStyle();

            // For the x axis, inside placement maps to justification 0, across to 2, and anything
            // else to 1.
            axisStyle.setMajorTickMarksOn(majorTickStyle.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
            tickMarkStyle.setColor(majorTickStyle.getLineStyle().getColor());
            tickMarkStyle.setLineWidth((int)majorTickStyle.getLineStyle().getThickness().getMagnitude("py"));
            switch (majorTickStyle.getPlacement()) {
            case TickStyle.PLACEMENT_INSIDE:
                tickMarkStyle.setTickMarkJustification(0);
                break;
            case TickStyle.PLACEMENT_ACROSS:
                tickMarkStyle.setTickMarkJustification(2);
                break;
            default:
                tickMarkStyle.setTickMarkJustification(1);
            }
            // Category axes get no minor ticks. Continuous axes copy the minor tick style and
            // count from the axis model.
            if (xMapper[0] instanceof StringToNumericMapper) {
                axisStyle.setMinorTickMarksOn(false);
            } else {
                tickMarkStyle = axisStyle.getMinorTickStyle();
                TickStyle minorTickStyle = xAixsModel.getMinorTickStyle();
                axisStyle.setMinorTickMarksOn(minorTickStyle.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
                tickMarkStyle.setColor(minorTickStyle.getLineStyle().getColor());
                tickMarkStyle.setLineWidth((int)minorTickStyle.getLineStyle().getThickness().getMagnitude("py"));
                tickMarkStyle.setMinorTickCount(xAixsModel.getContinuousMinorTickCount());
                switch (minorTickStyle.getPlacement()) {
                case TickStyle.PLACEMENT_INSIDE:
                    tickMarkStyle.setTickMarkJustification(0);
                    break;
                case TickStyle.PLACEMENT_ACROSS:
                    tickMarkStyle.setTickMarkJustification(2);
                    break;
                default:
                    tickMarkStyle.setTickMarkJustification(1);
                }
            }
        }
        // An inside title is drawn whether or not the axis is visible, 3 px past the axis end at
        // the lower inner edge.
        if (xTitlePlacement == GraphConstants.PLACEMENT_INSIDE) {
            String xAxisTitle = xAxisCellModel.getTitle();
            TextStyle xTitleTextStyle = xAixsModel.getLabelTextStyle();
            double titleXPosition = xPlotLength-xstart + 3.0;
            double titleYPosition = -ystart ;
            xAxisTitleLabel = getALabel(xTitleTextStyle,xAxisTitle,new double[]{titleXPosition, titleYPosition},2,3);
            Util.selectEnable(xAxisTitleLabel,4,"PX");
        }

        RectangularAxis yAxis = null;
        int yAxisWidth = 0;
        int yTitlePlacement = yAxisCellModel.getTitlePlacementType();
        RasterLabel yAxisTitleLabel = null;
        // A visible y axis spans the full plot height. resAxisAdj is read again from its model
        // right before the axis is used.
        if (yAxisVisible) {
            yAxis = yAxisCellModel.getGTKAxis(yAxisCellModel.getMapper());
            resAxisAdj = yAxisCellModel.getResAxisAdj().intValue();
            yAxis.setLength(yPlotLength);
            yAxis.setLineOffset(-ystart);
            yAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = yAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE;

            TextStyle yValueTextStyle = yAixsModel.getValueTextStyle();
            String yAxisTitle = yAxisCellModel.getTitle();
            TextStyle yTitleTextStyle = yAixsModel.getLabelTextStyle();
            // All y titles go 2 px above the top of the axis. Outside placement, and across
            // without a break, use horizontal code 4 at the left inner edge. Across with a break
            // moves the label left by the label space and uses code 2, as inside placement does.
            if (yTitlePlacement == GraphConstants.PLACEMENT_OUTSIDE) {
                yAxisTitleLabel = getALabel(yTitleTextStyle, yAxisTitle, new double[]{-xstart,yPlotLength-ystart+2.0}, 4, 3);
            } else if (yTitlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                if (yAxisCellModel.getTitleBreak() == null) {
                    yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{-xstart,yPlotLength-ystart+2.0},4,3);
                } else {
                    yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{-xstart-resAxisAdj+2.0,yPlotLength-ystart+2.0},2,3);
                }
            } else if (yTitlePlacement == GraphConstants.PLACEMENT_INSIDE) {
                yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{-xstart,yPlotLength-ystart+2.0},2,3);
            }
            // The PY tag marks this label as the y title for getImageMapInfo. Detail selection on
            // the axis makes picks report which tick label was hit.
            Util.selectEnable(yAxisTitleLabel,4,"PY");   
            yAxis.selectDetailEnabled.setValue(true);
            Util.selectEnable(yAxis,4);
            if (yAixsModel.isDrillIconVisible()) {
                AxisStyle yAxisStyle = yAxis.getStyle();
                yAxisStyle.setTitleMarkerVisible(true);
                yAxisStyle.setTitleMarkerId(channel.addCustomMarker(yAxisCellModel.getTitleMarker()));
                yAxisStyle.setTitleMarkerSize(yAxisCellModel.getTitleMarker().getSize());
            }
        } else if (yAixsModel.getMajorTickStyle().getPlacement() == TickStyle.PLACEMENT_INSIDE
                   || yAixsModel.getMajorTickStyle().getPlacement() == TickStyle.PLACEMENT_ACROSS
                   || yAixsModel.getMinorTickStyle().getPlacement() == TickStyle.PLACEMENT_INSIDE
                   || yAixsModel.getMinorTickStyle().getPlacement() == TickStyle.PLACEMENT_ACROSS) {
            // the axis is hidden but its tick marks are still drawn
            yAxis = RectangularAxis.getYAxis(yAxisCellModel.getMapper(), yPlotLength);
            // A hidden y axis with inside or across ticks keeps only its tick marks, as on x.
            yAxis.setLineOffset(-ystart);
            yAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = yAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE;

            AxisStyle axisStyle = yAxis.getStyle();
            axisStyle.setAxisLineOn(false);
            axisStyle.setTitleOn(false);
            axisStyle.setLabelsOn(false);

            TickMarkStyle tickMarkStyle = axisStyle.getMajorTickStyle();
            TickStyle majorTickStyle = yAixsModel.getMajorTickStyle();

            axisStyle.setMajorTickMarksOn(majorTickStyle.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
            tickMarkStyle.setColor(majorTickStyle.getLineStyle().getColor());
            tickMarkStyle.setLineWidth((int)majorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
            // For vertical axes the mapping differs from x: across gives 2, outside gives 1, and
            // anything else 0.
            switch (majorTickStyle.getPlacement()) {
            case TickStyle.PLACEMENT_ACROSS:
                tickMarkStyle.setTickMarkJustification(2);
                break;
            case TickStyle.PLACEMENT_OUTSIDE:
                tickMarkStyle.setTickMarkJustification(1);
                break;
            default:
                tickMarkStyle.setTickMarkJustification(0);
            }
            if (yMapper[0] instanceof StringToNumericMapper) {
                axisStyle.setMinorTickMarksOn(false);
            } else {
                tickMarkStyle = axisStyle.getMinorTickStyle();
                TickStyle minorTickStyle = yAixsModel.getMinorTickStyle();
                axisStyle.setMinorTickMarksOn(minorTickStyle.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
                tickMarkStyle.setColor(minorTickStyle.getLineStyle().getColor());
                tickMarkStyle.setLineWidth((int)minorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
                tickMarkStyle.setMinorTickCount(yAixsModel.getContinuousMinorTickCount());
                switch (minorTickStyle.getPlacement()) {
                case TickStyle.PLACEMENT_ACROSS:
                    tickMarkStyle.setTickMarkJustification(2);
                    break;
                case TickStyle.PLACEMENT_OUTSIDE:
                    tickMarkStyle.setTickMarkJustification(1);
                    break;
                default:
                    tickMarkStyle.setTickMarkJustification(0);
                }
            }
        }
        // When the primary y axis is hidden, its title still appears for inside placement, or for
        // across placement with a break. In the break case only the text from the break onward is
        // shown: a 10-character title with break 6 shows characters 6 to 9 here, while the y2
        // title shows characters 0 to 5.
        if ((!yAxisVisible) && (yAxisCellModel.getPrimary())) {
            if ((yTitlePlacement == GraphConstants.PLACEMENT_INSIDE) ||
                ((yTitlePlacement == GraphConstants.PLACEMENT_ACROSS) && (yAxisCellModel.getTitleBreak() != null))) {
                String yAxisTitle = yAxisCellModel.getTitle();
                TextStyle yTitleTextStyle = yAixsModel.getLabelTextStyle();
                double titleXPosition = -xstart;
                if (yTitlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                    yAxisTitle = yAxisTitle.substring(yAxisCellModel.getTitleBreak().intValue());
                }
                yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{titleXPosition,yPlotLength-ystart+2.0},2,3);
                Util.selectEnable(yAxisTitleLabel,4,"PY");
            }
        }

        RectangularAxis y2Axis = null;
        // With no y2 axis model, both placements default to outside, which skips the y2 tick axis
        // and title below.
        int y2AxisPlacement = (y2AixsModel == null) ? GraphConstants.PLACEMENT_OUTSIDE : y2AxisCellModel.getTitlePlacementType();
        RasterLabel y2AxisTitleLabel = null;
        int y2AxisAxisPlacement = (y2AixsModel == null) ? TickStyle.PLACEMENT_OUTSIDE : y2AixsModel.getMajorTickStyle().getPlacement();
        // The y2 axis is drawn only as tick marks, and only when its major ticks are placed inside
        // or across. It is moved to the right inner edge and marked non-primary, which
        // getImageMapInfo uses to tell it apart from y.
        if ((y2AxisAxisPlacement == TickStyle.PLACEMENT_INSIDE) ||
            (y2AxisAxisPlacement == TickStyle.PLACEMENT_ACROSS) ||
            (y2AxisAxisPlacement == TickStyle.PLACEMENT_INSIDE) ||
            (y2AxisAxisPlacement == TickStyle.PLACEMENT_ACROSS)) {
            y2Axis = RectangularAxis.getYAxis(y2AxisCellModel.getMapper(), yPlotLength);

            y2Axis.setFitAlgorithm(y2AxisCellModel.getFitAlgorithm());
            y2Axis.setTruncateStartCount(32);
            y2Axis.setTruncateEndCount(32);
            y2Axis.setTruncateAngleStartCount(10);
            y2Axis.setTruncateAngleEndCount(10);

            y2Axis.setLineOffset(-ystart);
            y2Axis.selectEnabled.setValue(false);
            y2Axis.setPrimary(false);
            y2Axis.transform.translateX.setValue(xPlotLength-xstart);

            boolean isMajorTickingYes = y2AixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE;

            AxisStyle axisStyle = y2Axis.getStyle();
            axisStyle.setAxisLineOn(false);
            axisStyle.setTitleOn(false);
            axisStyle.setLabelsOn(false);

            TickMarkStyle tickMarkStyle = axisStyle.getMajorTickStyle();
            TickStyle majorTickStyle = y2AixsModel.getMajorTickStyle();

            axisStyle.setMajorTickMarksOn(majorTickStyle.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
            tickMarkStyle.setColor(majorTickStyle.getLineStyle().getColor());
            tickMarkStyle.setLineWidth((int)majorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
            switch (majorTickStyle.getPlacement()) {
            case TickStyle.PLACEMENT_ACROSS:
                tickMarkStyle.setTickMarkJustification(2);
                break;
            case TickStyle.PLACEMENT_OUTSIDE:
                tickMarkStyle.setTickMarkJustification(1);
                break;
            default:
                tickMarkStyle.setTickMarkJustification(0);
            }
            if (y2Mapper[0] instanceof StringToNumericMapper) {
                axisStyle.setMinorTickMarksOn(false);
            } else {
                tickMarkStyle = axisStyle.getMinorTickStyle();
                TickStyle minorTickStyle = y2AixsModel.getMinorTickStyle();
                axisStyle.setMinorTickMarksOn(minorTickStyle.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
                tickMarkStyle.setColor(minorTickStyle.getLineStyle().getColor());
                tickMarkStyle.setLineWidth((int)minorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
                tickMarkStyle.setMinorTickCount(y2AixsModel.getContinuousMinorTickCount());
                switch (minorTickStyle.getPlacement()) {
                case TickStyle.PLACEMENT_ACROSS:
                    tickMarkStyle.setTickMarkJustification(2);
                    break;
                case TickStyle.PLACEMENT_OUTSIDE:
                    tickMarkStyle.setTickMarkJustification(1);
                    break;
                default:
                    tickMarkStyle.setTickMarkJustification(0);
                }
            }
        }
        // The y2 title shows the text before the break, complementing the y title, and is tagged
        // SY for getImageMapInfo.
        if ((y2AxisPlacement == GraphConstants.PLACEMENT_INSIDE) ||
            ((y2AxisPlacement == GraphConstants.PLACEMENT_ACROSS) && (y2AxisCellModel.getTitleBreak() != null))) {
            String y2AxisTitle = y2AxisCellModel.getTitle();
            TextStyle y2TitleTextStyle = y2AixsModel.getLabelTextStyle();
            double titleXPosition = xPlotLength-xstart;
            if (y2AxisPlacement == GraphConstants.PLACEMENT_ACROSS) {
                y2AxisTitle = y2AxisTitle.substring(0,y2AxisCellModel.getTitleBreak().intValue());
            }
            y2AxisTitleLabel = getALabel(y2TitleTextStyle,y2AxisTitle,new double[]{titleXPosition,yPlotLength-ystart+2.0},4,3);
            Util.selectEnable(y2AxisTitleLabel,4,"SY");
        }

        // The whole composite, and the selection overlay with it, is shifted so the plot origin
        // clears the y axis labels and the inner offset. Without a y axis element only the offset
        // applies. getLabelValuePairs subtracts the same amounts.
        if ((yAxisAtLeft) && (yAxis != null)) {
            transform.translateX.setValue(resAxisAdj+xstart);
            if (hasSelection)
                selectionComposite.transform.translateX.setValue(resAxisAdj+xstart);
        } else {
            transform.translateX.setValue(xstart);
            if (hasSelection)
                selectionComposite.transform.translateX.setValue(xstart);
        }

        // The vertical shift likewise clears the x axis labels when an x axis element exists.
        if ((xAxisAtBottom) && (xAxis != null)) {
            transform.translateY.setValue(catAxisAdj+ystart);
            if (hasSelection)
                selectionComposite.transform.translateY.setValue(catAxisAdj+ystart);
        } else {
            transform.translateY.setValue(ystart);
            if (hasSelection)
                selectionComposite.transform.translateY.setValue(ystart);
        }

        // A grid is on when its policy is TRUE, or when it is AUTOMATIC in a 3D cell.
        int xGridWorks = xAixsModel.getGridLineStyle().getVisibilityPolicy();
        boolean xGridOn = (xGridWorks == GraphConstants.TRUE) || ((xGridWorks == GraphConstants.AUTOMATIC) && boxNeeded);
        Grid xGrid = xGridOn ? new Grid() : null;

        int yGridWorks = yAixsModel.getGridLineStyle().getVisibilityPolicy();
        boolean yGridOn = (yGridWorks == GraphConstants.TRUE) || ((yGridWorks == GraphConstants.AUTOMATIC) && boxNeeded);
        Grid yGrid = yGridOn ? new Grid() : null;

        int y2GridWorks = y2AixsModel == null ? GraphConstants.FALSE : y2AixsModel.getGridLineStyle().getVisibilityPolicy();
        boolean y2GridOn = (y2GridWorks == GraphConstants.TRUE) || ((y2GridWorks == GraphConstants.AUTOMATIC) && boxNeeded);
        Grid y2Grid = y2GridOn ? new Grid() : null;

        LineSegment xGridline = null;
        LineSegment yGridline = null;
        LineSegment y2Gridline = null;

        // In a 3D cell each enabled grid also gets a line segment running along the depth.
        if (boxNeeded) { // grid lines along the depth of the box
            xGridline = xGridOn ? new LineSegment() : null;
            yGridline = yGridOn ? new LineSegment() : null;
            y2Gridline = y2GridOn ? new LineSegment() : null;
        }

        // Grids not flagged as in front are added now, beneath the data. Grids flagged in front
        // are added at the very end of construct.
        if (!yAixsModel.isGridInFront()) {
            if (yGrid != null)
                addElement(yGrid);
            if (yGridline != null)
                addElement(yGridline);
        }

        if (y2GridOn) {
            if (!y2AixsModel.isGridInFront()) {
                if (y2Grid != null)
                    addElement(y2Grid);
                if (y2Gridline != null)
                    addElement(y2Gridline);
            }
        }
        if (!xAixsModel.isGridInFront()) {
            if (xGrid != null)
                addElement(xGrid);
            if (xGridline != null)
                addElement(xGridline);
        }

        // These extents cover the plot including both inner offsets, in the composite's shifted
        // coordinates. Reference lines use them as their length.
        double[] xExtent = {-xstart, xPlotLength};  // horizontal where the lines go
        double[] yExtent = {-ystart, yPlotLength};  // vertical where the lines go

        // The x axis sits at the lower inner edge. The other branch would place it along the top
        // as a secondary axis.
        if (xAxis != null) {
            addElement(xAxis);
            if (xAxisAtBottom) {
                xAxis.transform.translateY.setValue(-ystart);
            } else {
                xAxis.setPrimary(false);
                xAxis.transform.translateY.setValue(yPlotLength-ystart);
            }
        }

        // Axis titles are added with trimming off, while getALabel turns it on for other labels.
        if (xAxisTitleLabel != null) {
            xAxisTitleLabel.trimOn.setValue(false);
            addElement(xAxisTitleLabel);
        }

        // The y axis is placed at the left inner edge, two pixels further left. yAxisWidth is 0 at
        // this point.
        if (yAxis != null) {
            addElement(yAxis);
            if (yAxisAtLeft){
                yAxis.transform.translateX.setValue(-xstart+yAxisWidth-2.0);
            } else {
                yAxis.setPrimary(false);
                yAxis.transform.translateX.setValue(xPlotLength-xstart);
            }
        }
        if (y2Axis != null) {
            addElement(y2Axis);
        }

        if (yAxisTitleLabel != null) {
            yAxisTitleLabel.trimOn.setValue(false);
            addElement(yAxisTitleLabel);
        }
        if (y2AxisTitleLabel != null) {
            y2AxisTitleLabel.trimOn.setValue(false);
            addElement(y2AxisTitleLabel);
        }

        // baselines in plot coordinates, also used as the base of the needles
        double xBaseline = scatterPlotModel.getXAxisBaseline();
        // The baseline is converted from data units to plot coordinates. An infinite baseline is
        // left unmapped and compared as it is. Below the output range, or NaN, pins it to the left
        // edge; above pins it to the right edge. Only a baseline inside the range is drawn: with
        // 0..100 mapped to 0..200, baseline 25 draws a vertical line at 50. Horizontal needles end
        // at this value.
        if (xNumericAxis) {
            ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)xMapper[0];
            if (!Double.isInfinite(xBaseline))
                xBaseline = mapper.getValue(xBaseline);
            if ((xBaseline < mapper.getOutputMin()) || Double.isNaN(xBaseline)) {
                xBaseline = -xstart;
            } else if (xBaseline > mapper.getOutputMax()) {
                xBaseline = xPlotLength-xstart;
            } else {
                LineStyle lineStyle = xAixsModel.getAxisLineStyle();
                addALine(this,new double[]{xBaseline,xBaseline,-ystart,-ystart+yPlotLength},lineStyle);
            }
        }
        // The same rule applies for y. Vertical needles on the y side end at this value.
        double yBaseline = scatterPlotModel.getYAxisBaseline();
        if (yNumericAxis) {
            ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)yMapper[0];
            if (!Double.isInfinite(yBaseline))
                yBaseline = mapper.getValue(yBaseline);

            if ((yBaseline < mapper.getOutputMin()) || Double.isNaN(yBaseline)) {
                yBaseline = -ystart;
            } else if (yBaseline > mapper.getOutputMax()) {
                yBaseline = yPlotLength-ystart;
            } else {
                LineStyle lineStyle = null;
                if (yAixsModel != null) {
                    lineStyle = yAixsModel.getAxisLineStyle();
                } else {
                    lineStyle = y2AixsModel.getAxisLineStyle();
                }
                addALine(this,new double[]{-xstart,-xstart+xPlotLength,yBaseline,yBaseline},lineStyle);
            }
        }
        // The same rule applies for y2, in the y2 mapper's coordinates. Vertical needles on the y2
        // side end at this value.
        double y2Baseline = scatterPlotModel.getY2AxisBaseline();
        if (y2NumericAxis) {
            ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)y2Mapper[0];
            if (!Double.isInfinite(y2Baseline))
                y2Baseline = mapper.getValue(y2Baseline);

            if ((y2Baseline < mapper.getOutputMin()) || Double.isNaN(y2Baseline)) {
                y2Baseline = -ystart;
            } else if (y2Baseline > mapper.getOutputMax()) {
                y2Baseline = yPlotLength-ystart;
            } else {
                LineStyle lineStyle = null;
                if (y2AixsModel == null) {
                    lineStyle = yAixsModel.getAxisLineStyle();
                } else {
                    lineStyle = y2AixsModel.getAxisLineStyle();
                }
                addALine(this,new double[]{-xstart,-xstart+xPlotLength,y2Baseline,y2Baseline},lineStyle);
            }
        }

        // reference lines behind the data
        if (xNumericAxis) {
            // Reference lines flagged as behind the data are added here. The same calls with
            // inFront true run after the data. Only continuous axes carry reference lines, because
            // the mapper is cast to the continuous kind.
            addVertReferenceLines(this,xAixsModel,(ContinuousRangeToNumericMapper)xMapper[0],yExtent,false);
        }

        if (yNumericAxis) {
            addHorzReferenceLines(this,yAixsModel,(ContinuousRangeToNumericMapper)yMapper[0],xExtent,false,true);
        }

        if (y2NumericAxis) {
            // y2 reference lines go into their own composite, shifted by y2start minus ystart,
            // which is added only when it holds something.
            Composite tempComposite = new Composite();
            tempComposite.transform.translateY.setValue(y2start-ystart);
            addHorzReferenceLines(tempComposite,y2AixsModel,(ContinuousRangeToNumericMapper)y2Mapper[0],xExtent,false,false);
            if (tempComposite.getElementCount() > 0)
                addElement(tempComposite);
        }

        // Shared mappers from the cell model keep colors and shapes consistent across the cells of
        // the matrix.
        ColorMapper markerColorMapper = model.getMarkerColorMapper();
        ColorMapper lineColorMapper = model.getLineColorMapper();
        ColorMapper fillColorMapper = model.getFillColorMapper();
        StringToNumberMapper markerTypeMapper = model.getMarkerMapper();
        Color outlineColor = null;
        // An explicit outline policy fixes the marker edge color. AUTOMATIC leaves it null.
        if (dataElementStyles.getOutlineLineStyle().getVisibilityPolicy() != GraphConstants.AUTOMATIC)
            outlineColor = dataElementStyles.getOutlineLineStyle().getColor();
        StrokeLineStyle[] lineStyles = dataElementStyles.getLineStyles();
        int lineStyleLength = lineStyles.length;
        FillStyle[] fillStyles = dataElementStyles.getFillStyles();
        int fillTypeStyleLength = fillStyles.length;

        ColorProperty markerColor = new ColorProperty();
        ColorProperty lineColor = new ColorProperty();
        ColorProperty fillColor = new ColorProperty();

        // Without a color variable, several roles leave the color properties null, so each role
        // takes its cycled style color. A single role uses the first style's marker, line and fill
        // colors.
        if (colorVariable == null) {
            if (ySideRoleCount + y2SideRoleCount > 1) { // colors are cycled per role
                markerColor = null;
                lineColor = null;
                fillColor = null;
            } else {
                markerColor.setValue(markerStyles[0].getColor());
                lineColor.setValue(lineStyles[0].getColor());
                fillColor.setValue(fillStyles[0].getSolidFillColor());
            }
        }

        // Grouping needs both the model option and a color variable.
        groupByColor = model.getGroupByColor() && (colorVariable != null);

        // An ungrouped numeric color variable is mapped onto a continuous color range that shares
        // the marker color mapper, and one property then colors markers, lines and fills. A null
        // color variable also enters this branch and changes nothing.
        if (!groupByColor && !(colorVariable instanceof StringVariable)) {
            if (colorVariable instanceof NumericVariable) {
                // map the numeric color variable onto a continuous color range
                ContinuousRangeToColorMapper colorContItoContI = new ContinuousRangeToColorMapper();
                colorContItoContI.shareMap((ContinuousRangeToColorMapper)(Object)markerColorMapper);
                colorContItoContI.input.connectFrom(((NumericVariable)colorVariable).value);

                markerColor = new ColorProperty();
                markerColor.connectFrom(colorContItoContI);

                lineColor = markerColor;
                fillColor = markerColor;
            }
        } else {
            // A string color variable, or a grouped numeric one keyed by its formatted text, goes
            // through discrete mappers, one per use, each sharing the corresponding map from the
            // cell model. Fill colors are wired only when fill is enabled.
            StringToColorMapper colorStringToDiscreteI = new StringToColorMapper();
            colorStringToDiscreteI.shareMap((StringToColorMapper)markerColorMapper);
            if (colorVariable instanceof StringVariable) {
               colorStringToDiscreteI.input.connectFrom(((StringVariable)colorVariable).value);
            } else {
                colorStringToDiscreteI.input.connectFrom(((NumericVariable)colorVariable).formattedValue);
            }
            markerColor.connectFrom(colorStringToDiscreteI);

            colorStringToDiscreteI = new StringToColorMapper();
            colorStringToDiscreteI.shareMap((StringToColorMapper)lineColorMapper);
            if (colorVariable instanceof StringVariable) {
                colorStringToDiscreteI.input.connectFrom(((StringVariable)colorVariable).value);
            } else {
                colorStringToDiscreteI.input.connectFrom(((NumericVariable)colorVariable).formattedValue);
            }
            lineColor.connectFrom(colorStringToDiscreteI);

            if (fillEnabled) {
                colorStringToDiscreteI = new StringToColorMapper();
                colorStringToDiscreteI.shareMap((StringToColorMapper)fillColorMapper);
                if (colorVariable instanceof StringVariable) {
                   colorStringToDiscreteI.input.connectFrom(((StringVariable)colorVariable).value);
                } else {
                   colorStringToDiscreteI.input.connectFrom(((NumericVariable)colorVariable).formattedValue);
                }
                fillColor.connectFrom(colorStringToDiscreteI);
            }
        }

        NumericPipe markerTypeSource = null;
        NumericPipe markerTypeSelectSource = null;
        // Shapes are mapped only when the cell model has a marker mapper and a shape variable
        // exists. Numeric shape values are matched by their formatted text. The selection mapper
        // shares the main one, so selected rows keep their shape.
        if (markerTypeMapper != null) {
            if (shapeVariable != null) {
                StringToNumberMapper shapeI = new StringToNumberMapper();
                shapeI.shareMap(markerTypeMapper);
                if (shapeVariable instanceof StringVariable) {
                   shapeI.input.connectFrom(((StringVariable)shapeVariable).value);
                } else {
                    shapeI.input.connectFrom(((NumericVariable)shapeVariable).formattedValue);
                }
                markerTypeSource = shapeI.value;
                
                if (hasSelection) {
                    StringToNumberMapper shapeSelectI = new StringToNumberMapper();
                    shapeSelectI.shareMap(shapeI);
                    if (shapeVariableSelection instanceof StringVariable) {
                        shapeSelectI.input.connectFrom(((StringVariable)shapeVariableSelection).value);
                    } else {
                        shapeSelectI.input.connectFrom(((NumericVariable)shapeVariableSelection).formattedValue);
                    }
                    markerTypeSelectSource = shapeSelectI.value;
                }
            }
        }

        // Connection order starts as data order and is replaced by each role's style whenever
        // interpolation or fill is on. addLines uses it to choose the connector's ordering and
        // whether caching stages are inserted.
        int connectSide = MarkerStyle.CONNECTION_ORDER_DATA;
        boolean skipMissingValues = scatterPlotModel.getSkipMissing();

        NumericProperty lineWidth = new NumericProperty();
        lineWidth.setValue(2.0);

        // now run through and see if anyone will request labels
        boolean doLabeling = false;
        int loopEnd = Math.min(ySideRoleCount + y2SideRoleCount, markerStyles.length);
        if (markersEnabled) {
            for (int markerIndex = 0; (markerIndex < loopEnd) & (doLabeling == false); ++markerIndex) {
                MarkerStyle style = Util.newCycledMarkerStyle(markerStyles, discreteFillColors, markerIndex);
                doLabeling |= markersEnabled & style.isVisible();
            }
        }
        // A null shared marker color means colors vary by role. The needle, error and label color
        // choices below test this alias.
        ColorProperty sideMarkerColor = markerColor;

        Color color = null;
        // Brush colors are used for the selection overlay and for highlighting markers that have
        // selection indicators.
        Color selectColor = graphModel.getBrushModel().getSelectionColor();
        Color selectUnselectedColor = graphModel.getBrushModel().getSelectionAccentColor();

        LineStyle needleLineStyle = scatterPlotModel.getNeedleLineStyle();
        double needleThickness = needleLineStyle.getThickness().getMagnitude("py");
        boolean needAnotherColor = scatterPlotModel.getUseNeedleColor();
        ColorProperty needleColor = null;
        // The needle color is the explicit needle color when that option is set, otherwise the
        // shared marker color. With neither, a per-role color is made inside the loops.
        // needAnotherColor ends up true exactly when the needle color needs no per-role update.
        if (needAnotherColor) {
            needleColor = new ColorProperty();
            needleColor.setValue(needleLineStyle.getColor());
        } else if (sideMarkerColor == null) {
            needleColor = new ColorProperty();
        } else {
            needleColor = sideMarkerColor;
        }
        if (!needAnotherColor)
            needAnotherColor = sideMarkerColor != null;

        // With the error-color option off, error bars follow the shared marker color, or a
        // per-role color when that is null. With it on, errorColor stays null and addErrors uses
        // the error styles' own colors.
        boolean useErrorColor = scatterPlotModel.getUseErrorColor();
        ColorProperty errorColor = null;
        if (!useErrorColor) {
            errorColor = sideMarkerColor;
        }

        ColorProperty markerSelectedColor = null;
        ColorProperty needleSelectedColor = null;
        // Overlay markers and needles are drawn in the brush selection color.
        if (hasSelection) {
            markerSelectedColor = new ColorProperty();
            markerSelectedColor.setValue(selectColor);
            needleSelectedColor = new ColorProperty();
            needleSelectedColor.setValue(selectColor);
        }

        int aboveContent = scatterPlotModel.getAboveContentType();
        int belowContent = scatterPlotModel.getBelowContentType();

        // The box width is 80% of the category stride, or 80% of the usable x length per value
        // interval, clamped to 5..40. A stride of 30 gives 24, and a 400 px axis with 11 values
        // gives 320/10 = 32. With a single value the division by 0 gives infinity, and the clamp
        // returns 40.
        double tukeyBoxWidth = Math.max(5.0, Math.min(40.0,
                xMapper[0] instanceof StringToNumericMapper
                ? ((StringToNumericMapper)xMapper[0]).getStrideValue() * 0.8
                : ((xPlotLength-xstart-xend) * 0.8) / (xAxisCellModel.getValueCount().intValue() - 1)));
        // These are the layer composites for the y side. Once every role has run they are added in
        // the order lines, markers, labels, and empty ones are dropped.
        Composite sideLineAndFillComposite = new Composite();
        Composite sideMarkerComposite = new Composite();
        Composite sideMarkerLabelComposite = new Composite();
        if (hasSelection) {
            selectionComp = new Composite();
        }
        // One pass per y-side role. The style index equals the role index, and a mapper with a NaN
        // output start on role 0 ends the loop.
        for (int roleIndex = 0; roleIndex < ySideRoleCount; ++roleIndex) {
            MarkerStyle style = Util.newCycledMarkerStyle(markerStyles,discreteFillColors,roleIndex);
            StrokeLineStyle lineStyle = Util.newCycledLineStyle(lineStyles, discreteFillColors, roleIndex);
            FillStyle fillStyle = Util.newCycledFillStyle(fillStyles, discreteFillColors, roleIndex);

            int interpolateSide = MarkerStyle.INTERPOLATION_NONE;
            boolean doLines = false;
            boolean doNeedles = false;

            // Box-plot interpolation never draws lines or needles. Needles need a continuous axis
            // in their direction, and any other interpolation except none draws lines. With fill
            // on and interpolation off, lines stay off, but addLines still runs to carry the fill.
            if (interpolationEnabled || fillEnabled) {
                interpolateSide = style.getInterpolation();
                connectSide = style.getConnectionOrder();

                if (interpolationEnabled && (interpolateSide != MarkerStyle.INTERPOLATION_BOX_PLOT)) {
                    doNeedles = (((interpolateSide == MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES) && yNumericAxis) || ((interpolateSide == MarkerStyle.INTERPOLATION_HORIZONTAL_NEEDLES) && xNumericAxis));
                    doLines = !doNeedles && (interpolateSide != MarkerStyle.INTERPOLATION_NONE);
                }
            }
            // determine the x and y data sources that we are going to use for this role
            // they will be the same as standard list except when x is varying and we need to
            // pair it with something new to the given role's marker
            NumericMapper xMapperForThisRole = xMapper[0];
            NumericMapper yMapperForThisRole = yMapper[0];
            // Equivalent variables for the objects above.
            int xListIndex = 0;
            int yListIndex = 0;
            Variable xVariableForThisRole = xVariable[0];
            Variable yVariableForThisRole = yVariable[0];
            // In the x-varies pairing both lists advance with the role. Role 0 reuses the index-0
            // mappers. Later roles get new mappers on their own variables that share the index-0
            // map and format, and these are stored back into the arrays so picking and image maps
            // can find them. The x-only and y-only branches advance just one list.
            if (xOnlyVaries) {
                xListIndex = yListIndex = roleIndex;
                xVariableForThisRole = xVariable[xListIndex];
                yVariableForThisRole = yVariable[yListIndex];
                if (roleIndex == 0) {
                    xMapperForThisRole = xMapper[0];
                    yMapperForThisRole = yMapper[0];
                } else {
                    if (xMapper[0] instanceof ContinuousRangeToNumericMapper) {
                        xMapperForThisRole = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) xMapperForThisRole).input.connectFrom(((NumericVariable) xVariableForThisRole).value);
                        ((ContinuousRangeToNumericMapper) xMapperForThisRole).shareMap((ContinuousRangeToNumericMapper) xMapper[0]);
                    } else {
                        xMapperForThisRole = new StringToNumericMapper();
                        ((StringToNumericMapper) xMapperForThisRole).input.connectFrom(((StringVariable) xVariableForThisRole).value);
                        ((StringToNumericMapper) xMapperForThisRole).shareMap((StringToNumericMapper) xMapper[0]);
                    }
                    xMapperForThisRole.setFormat(xMapper[0].getFormat());
                    xMapper[xListIndex] = xMapperForThisRole;

                    if (yMapper[0] instanceof ContinuousRangeToNumericMapper) {
                        yMapperForThisRole = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) yMapperForThisRole).input.connectFrom(((NumericVariable) yVariableForThisRole).value);
                        ((ContinuousRangeToNumericMapper) yMapperForThisRole).shareMap((ContinuousRangeToNumericMapper) yMapper[0]);
                    } else {
                        yMapperForThisRole = new StringToNumericMapper();
                        ((StringToNumericMapper) yMapperForThisRole).input.connectFrom(((StringVariable) yVariableForThisRole).value);
                        ((StringToNumericMapper) yMapperForThisRole).shareMap((StringToNumericMapper) yMapper[0]);
                    }
                    yMapperForThisRole.setFormat(yMapper[0].getFormat());
                    yMapper[yListIndex] = yMapperForThisRole;
                }
            } else if (xSideMultiple) {
                xListIndex = roleIndex;
                xVariableForThisRole = xVariable[roleIndex];
                if (roleIndex == 0) {
                    xMapperForThisRole = xMapper[0];
                } else {
                    if (xMapper[0] instanceof ContinuousRangeToNumericMapper) {
                        xMapperForThisRole = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) xMapperForThisRole).input.connectFrom(((NumericVariable) xVariableForThisRole).value);
                        ((ContinuousRangeToNumericMapper) xMapperForThisRole).shareMap((ContinuousRangeToNumericMapper) xMapper[0]);
                    } else {
                        xMapperForThisRole = new StringToNumericMapper();
                        ((StringToNumericMapper) xMapperForThisRole).input.connectFrom(((StringVariable) xVariableForThisRole).value);
                        ((StringToNumericMapper) xMapperForThisRole).shareMap((StringToNumericMapper) xMapper[0]);
                    }
                    xMapperForThisRole.setFormat(xMapper[0].getFormat());
                    xMapper[roleIndex] = xMapperForThisRole;
                }
            } else if (ySideMultiple) {
                yListIndex = roleIndex;
                yVariableForThisRole = yVariable[roleIndex];
                if (roleIndex == 0) {
                    yMapperForThisRole = yMapper[0];
                } else {
                    if (yMapper[0] instanceof ContinuousRangeToNumericMapper) {
                        yMapperForThisRole = new ContinuousRangeToNumericMapper();
                        yMapper[roleIndex] = yMapperForThisRole;
                        ((ContinuousRangeToNumericMapper) yMapperForThisRole).input.connectFrom(((NumericVariable) yVariableForThisRole).value);
                        ((ContinuousRangeToNumericMapper) yMapperForThisRole).shareMap((ContinuousRangeToNumericMapper) yMapper[0]);
                    } else {
                        yMapperForThisRole = new StringToNumericMapper();
                        yMapper[roleIndex] = yMapperForThisRole;
                        ((StringToNumericMapper) yMapperForThisRole).input.connectFrom(((StringVariable) yVariableForThisRole).value);
                        ((StringToNumericMapper) yMapperForThisRole).shareMap((StringToNumericMapper) yMapper[0]);
                    }

                    yMapperForThisRole.setFormat(yMapper[0].getFormat());
                }
            }
            // stop when the first role has no valid continuous range
            if ((roleIndex == 0) &&
                (((xMapperForThisRole instanceof ContinuousRangeToNumericMapper) && Double.isNaN(((ContinuousRangeToNumericMapper)xMapperForThisRole).getOutputMin()) ||
                 ((yMapperForThisRole instanceof ContinuousRangeToNumericMapper) && Double.isNaN(((ContinuousRangeToNumericMapper)yMapperForThisRole).getOutputMin())))))
                break;

            // The line color is taken from the shared property at this role index when the
            // property exists. A missing value leaves the color from the previous step in place.
            // addLines returns a Switch of grouped connectors, a single connector, or null when
            // the line style is hidden.
            if (doLines || fillEnabled) {
                if (lineColor != null) {
                    try {
                        color = lineColor.getValue(roleIndex);
                    } catch (MissingValueException err) {
                    }
                } else {
                    color = lineStyle.getColor();
                }
                Element tempElement = addLines(sideLineAndFillComposite,xMapperForThisRole,yMapperForThisRole,lineColor,roleIndex,lineStyles,discreteFillColors,color,interpolateSide,connectSide,skipMissingValues);
                if (fillEnabled) {
                    if (fillColor != null) {
                        try {
                            color = fillColor.getValue(roleIndex);
                        } catch (MissingValueException err) {
                        }
                    } else {
                        color = fillStyle.getSolidFillColor();
                    }
                    // A single connector fills with the role's fill color. In a grouped Switch
                    // each choice fills with its own line color at index 0, falling back to the
                    // role color when that value is missing.
                    if (tempElement instanceof FilledLineConnector) {
                        FilledLineConnector tempLine = (FilledLineConnector)tempElement;
                        tempLine.fillOn.setValue(true);
                        tempLine.fillColor.setValue(color);
                        tempLine.setFillToPlane(Plane.XZ);
                    } else if (tempElement instanceof Switch) {
                        Switch tempSwitch = (Switch)tempElement;
                        int elementCount = tempSwitch.getChoiceCount();
                        for (int index = 0; index < elementCount; ++index) {
                            Element tempE = tempSwitch.getChoice(index);
                            if (tempE instanceof FilledLineConnector) {
                                FilledLineConnector tempLine = (FilledLineConnector)tempE;
                                tempLine.fillOn.setValue(true);
                                try {
                                    tempLine.fillColor.setValue(tempLine.color.getValue(0));
                                } catch (MissingValueException e) {
                                    tempLine.fillColor.setValue(color);
                                }
                                tempLine.setFillToPlane(Plane.XZ);
                            }
                        }
                    }
                }
            }

            // The marker color for this role also becomes the color of its error bars, needles and
            // labels when no shared property exists.
            if (markersEnabled && style.isVisible()) {
                if (markerColor != null) {
                    try {
                        color = markerColor.getValue(roleIndex);
                    } catch (MissingValueException e) {}
                } else {
                    color = style.getColor();
                }
            }
            if (!useErrorColor && (markerColor == null)) {
                errorColor = new ColorProperty();
                errorColor.setValue(color);
            }
            // Error bars go into the marker composite with the primary flag set, so addErrors
            // reads the y-side error variables.
            addErrors(sideMarkerComposite, dataElementStyles, xMapperForThisRole, yMapperForThisRole, errorColor, xListIndex, yListIndex, true, false);

            // Overlay elements are added for every role when no rule target is set. Otherwise they
            // are added only for roles whose x or y variable label equals the target.
            if (hasSelection &&
                ((model.getRuleTargetIdentifier() == null) ||
                 (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                 (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                addErrors(selectionComp,dataElementStyles,xMapperSelection[xListIndex],yMapperSelection[yListIndex],markerSelectedColor,xListIndex, yListIndex, true, true);
            }

            // Without a fixed needle color, each role gets a needle property in its own color.
            if (doNeedles) {
                if (!needAnotherColor) {
                    needleColor = new ColorProperty();
                    needleColor.setValue(color);
                }
                if (interpolateSide == MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES) {
                    addVerticalNeedles(sideLineAndFillComposite,xMapperForThisRole,yMapperForThisRole,needleColor,needleThickness,yBaseline);
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                        addVerticalNeedles(selectionComp,xMapperSelection[xListIndex],yMapperSelection[yListIndex],needleSelectedColor,needleThickness,yBaseline);
                    }
                } else {
                    addHorizontalNeedles(sideLineAndFillComposite,xMapperForThisRole,yMapperForThisRole,needleColor,needleThickness,xBaseline);
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                        addHorizontalNeedles(selectionComp,xMapperSelection[xListIndex],yMapperSelection[yListIndex],needleSelectedColor,needleThickness,xBaseline);
                    }
                }
            }

            if (markersEnabled && style.isVisible()) {
                // Without a size variable, each visible role gets a fixed size from its marker
                // style, and the overlay reuses that size for matching roles.
                if (!markerSizeSet) {
                    markerSizeProperty = new NumericProperty();
                    markerSizeProperty.setValue(style.getSize().getMagnitude("py"));
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel()))))
                        selectionSizeProperty = markerSizeProperty;
                }
                // Box-plot interpolation over a numeric y draws a Tukey box instead of plain
                // markers.
                if ((interpolateSide == MarkerStyle.INTERPOLATION_BOX_PLOT) && (yVariableForThisRole instanceof NumericVariable)) {
                    addTukeyBox(sideMarkerComposite, xMapperForThisRole, yMapperForThisRole, (NumericVariable)yVariableForThisRole, tukeyBoxWidth, markerColor, markerSizeProperty, color, outlineColor, style.getSymbol(), markerTypeSource);
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                        addTukeyBox(selectionComp,xMapperSelection[xListIndex],yMapperSelection[yListIndex],(NumericVariable)yVariableSelection[yListIndex],tukeyBoxWidth,null,selectionSizeProperty,selectColor,selectColor,style.getSymbol(),markerTypeSelectSource);
                    }
                } else {
                    // Selection indicators with the same list index, when present, let addMarkers
                    // highlight the marker. The overlay call passes no highlight and no color
                    // property, so it draws in the selection color.
                    addMarkers(sideMarkerComposite, xMapperForThisRole, yMapperForThisRole, markerColor, markerSizeProperty, color, outlineColor, style.getSymbol(), markerTypeSource, xVariableForThisRole.getName(), yVariableForThisRole.getName(), selectColor, selectUnselectedColor, (xSelectionVariable != null) && (xSelectionVariable.length > xListIndex) ? xSelectionVariable[xListIndex] : null, (ySelectionVariable != null) && (ySelectionVariable.length > yListIndex) ? ySelectionVariable[yListIndex] : null, xVariableForThisRole, yVariableForThisRole);
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                        // pull the variables for the corresponding roles off of the lists for the selection set.
                        addMarkers(selectionComp,xMapperSelection[xListIndex],yMapperSelection[yListIndex],null,selectionSizeProperty,selectColor,selectUnselectedColor,style.getSymbol(),markerTypeSelectSource,xVariableSelection[xListIndex].getName(),yVariableSelection[yListIndex].getName(),null,null,null,null,null,null);
                    }
                }
            }

            // Above and below labels show this role's x or y variable. NONE clears them. Any other
            // content type keeps the variable found by initializeVariables, or whatever an earlier
            // role left there.
            switch (aboveContent) {
                case GraphConstants.DATA_LABEL_NONE:
                    aboveValueVariable = null;
                    aboveValueVariableSelection = null;
                    break;
                case GraphConstants.DATA_LABEL_X:
                    aboveValueVariable = xVariableForThisRole;
                    if (hasSelection)
                        aboveValueVariableSelection = xVariableSelection[xListIndex];
                    break;
                case GraphConstants.DATA_LABEL_Y:
                    aboveValueVariable = yVariableForThisRole;
                    if (hasSelection)
                        aboveValueVariableSelection = yVariableSelection[yListIndex];
                    break;
                default:
            }
            switch (belowContent) {
                case GraphConstants.DATA_LABEL_NONE:
                    belowValueVariable = null;
                    belowValueVariableSelection = null;
                    break;
                case GraphConstants.DATA_LABEL_X:
                    belowValueVariable = xVariableForThisRole;
                    if (hasSelection)
                        belowValueVariableSelection = xVariableSelection[xListIndex];
                    break;
                case GraphConstants.DATA_LABEL_Y:
                    belowValueVariable = yVariableForThisRole;
                    if (hasSelection) {
                        belowValueVariableSelection = yVariableSelection[yListIndex];
                    }
                    break;
                default:
            }

            // Labels follow the shared marker color when one exists. Otherwise they use a fixed
            // property in this role's color.
            if (sideMarkerColor == null) {
                ColorProperty markerLabelColor = new ColorProperty();
                markerLabelColor.setValue(color);
                addLabels(sideMarkerLabelComposite,scatterPlotModel,xMapperForThisRole,yMapperForThisRole,markerSizeProperty,markerLabelColor,false);
            } else {
                addLabels(sideMarkerLabelComposite,scatterPlotModel,xMapperForThisRole,yMapperForThisRole,markerSizeProperty,sideMarkerColor,false);
            }
            // Overlay labels are always drawn in the selection color and flagged as selection, so
            // addLabels reads the selection variables.
            if (hasSelection) {
                ColorProperty markerLabelColor = new ColorProperty();
                markerLabelColor.setValue(selectColor);
                addLabels(selectionComp,scatterPlotModel,xMapperSelection[xListIndex],yMapperSelection[yListIndex],selectionSizeProperty,markerLabelColor,true);
            }
        }

        // the secondary axis roles go into their own composites, shifted to the y2 start
        Composite sideLineAndFillComposite2 = null;
        Composite sideMarkerComposite2 = null;
        Composite sideMarkerLabelComposite2 = null;

        // The y2 side uses its own layer composites, shifted by y2start minus ystart. It continues
        // the style cycle after the y-side roles: with two y roles, the first y2 role takes style
        // 2.
        if (y2Side) {
            sideLineAndFillComposite2 = new Composite();
            sideMarkerComposite2 = new Composite();
            sideMarkerLabelComposite2 = new Composite();
            sideLineAndFillComposite2.transform.translateY.setValue(y2start-ystart);
            sideMarkerComposite2.transform.translateY.setValue(y2start-ystart);
            sideMarkerLabelComposite2.transform.translateY.setValue(y2start-ystart);
            if (hasSelection) {
                secondarySelectionComp = new Composite();
                secondarySelectionComp.transform.translateY.setValue(y2start-ystart);
            }
                    
                    
            for (int roleIndex = 0; roleIndex < y2SideRoleCount; ++roleIndex) {
                MarkerStyle style = Util.newCycledMarkerStyle(markerStyles,discreteFillColors,ySideRoleCount+roleIndex);
                StrokeLineStyle lineStyle = Util.newCycledLineStyle(lineStyles, discreteFillColors, ySideRoleCount+roleIndex);
                FillStyle fillStyle = Util.newCycledFillStyle(fillStyles, discreteFillColors, ySideRoleCount+roleIndex);

                // determine the x and y data sources that we are going to use for this role
                // they will be the same as standard list except when x is varying and we need to
                // pair it with something new to the given role's marker
                NumericMapper xMapperForThisRole = xMapper[0];
                NumericMapper y2MapperForThisRole = y2Mapper[0];
                // Equivalent variables for the objects above.
                int xListIndex = 0;
                int yListIndex = 0;
                Variable xVariableForThisRole = xVariable[0];
                Variable y2VariableForThisRole = y2Variable[0];
                // In the x-varies pairing, y2 roles take the x variables left over after the y
                // roles, so with x 3 and y 2 the first y2 role uses x2. The y2 list itself
                // advances from index 0.
                if (xOnlyVaries) {
                    xListIndex = ySideRoleCount+roleIndex;
                    if (xListIndex == 0) {
                        xMapperForThisRole = xMapper[0];
                    } else {
                        xVariableForThisRole = xVariable[xListIndex];
                        if (xMapper[0] instanceof ContinuousRangeToNumericMapper) {
                            xMapperForThisRole = new ContinuousRangeToNumericMapper();
                            ((ContinuousRangeToNumericMapper) xMapperForThisRole).input.connectFrom(((NumericVariable) xVariableForThisRole).value);
                            ((ContinuousRangeToNumericMapper) xMapperForThisRole).shareMap((ContinuousRangeToNumericMapper) xMapper[0]);
                        } else {
                            xMapperForThisRole = new StringToNumericMapper();
                            ((StringToNumericMapper) xMapperForThisRole).input.connectFrom(((StringVariable) xVariableForThisRole).value);
                            ((StringToNumericMapper) xMapperForThisRole).shareMap((StringToNumericMapper) xMapper[0]);
                        }
                        xMapperForThisRole.setFormat(xMapper[0].getFormat());
                        xMapper[xListIndex] = xMapperForThisRole;
                    }
                    yListIndex = roleIndex;
                    y2VariableForThisRole = y2Variable[yListIndex];
                    if (yListIndex == 0) {
                        y2MapperForThisRole = y2Mapper[0];
                    } else {
                        if (y2Mapper[0] instanceof ContinuousRangeToNumericMapper) {
                            y2MapperForThisRole = new ContinuousRangeToNumericMapper();
                            y2Mapper[yListIndex] = y2MapperForThisRole;
                            ((ContinuousRangeToNumericMapper) y2MapperForThisRole).input.connectFrom(((NumericVariable) y2VariableForThisRole).value);
                            ((ContinuousRangeToNumericMapper) y2MapperForThisRole).shareMap((ContinuousRangeToNumericMapper) y2Mapper[0]);
                        } else {
                            y2MapperForThisRole = new StringToNumericMapper();
                            y2Mapper[yListIndex] = y2MapperForThisRole;
                            ((StringToNumericMapper) y2MapperForThisRole).input.connectFrom(((StringVariable) y2VariableForThisRole).value);
                            ((StringToNumericMapper) y2MapperForThisRole).shareMap((StringToNumericMapper) y2Mapper[0]);
                        }
                        y2MapperForThisRole.setFormat(y2Mapper[0].getFormat());
                    }
                } else if (xSideMultiple) {
                    // When only x varies, each y2 role takes the x variable at its own index
                    // together with y2 index 0, mirroring the y side.
                    xListIndex = roleIndex;
                    if (roleIndex == 0) {
                        xMapperForThisRole = xMapper[0];
                    } else {
                        xVariableForThisRole = xVariable[roleIndex];
                        if (xMapper[0] instanceof ContinuousRangeToNumericMapper) {
                            xMapperForThisRole = new ContinuousRangeToNumericMapper();
                            ((ContinuousRangeToNumericMapper) xMapperForThisRole).input.connectFrom(((NumericVariable) xVariableForThisRole).value);
                            ((ContinuousRangeToNumericMapper) xMapperForThisRole).shareMap((ContinuousRangeToNumericMapper) xMapper[0]);
                        } else {
                            xMapperForThisRole = new StringToNumericMapper();
                            ((StringToNumericMapper) xMapperForThisRole).input.connectFrom(((StringVariable) xVariableForThisRole).value);
                            ((StringToNumericMapper) xMapperForThisRole).shareMap((StringToNumericMapper) xMapper[0]);
                        }
                        xMapperForThisRole.setFormat(xMapper[0].getFormat());
                        xMapper[roleIndex] = xMapperForThisRole;
                    }
                } else if (y2SideMultiple) {
                    yListIndex = roleIndex;
                    y2VariableForThisRole = y2Variable[roleIndex];
                    if (yListIndex == 0) {
                        y2MapperForThisRole = y2Mapper[0];
                    } else {
                        if (y2Mapper[0] instanceof ContinuousRangeToNumericMapper) {
                            y2MapperForThisRole = new ContinuousRangeToNumericMapper();
                            y2Mapper[roleIndex] = y2MapperForThisRole;
                            ((ContinuousRangeToNumericMapper) y2MapperForThisRole).input.connectFrom(((NumericVariable) y2VariableForThisRole).value);
                            ((ContinuousRangeToNumericMapper) y2MapperForThisRole).shareMap((ContinuousRangeToNumericMapper) y2Mapper[0]);
                        } else {
                            y2MapperForThisRole = new StringToNumericMapper();
                            y2Mapper[roleIndex] = y2MapperForThisRole;
                            ((StringToNumericMapper) y2MapperForThisRole).input.connectFrom(((StringVariable) y2VariableForThisRole).value);
                            ((StringToNumericMapper) y2MapperForThisRole).shareMap((StringToNumericMapper) y2Mapper[0]);
                        }

                        y2MapperForThisRole.setFormat(y2Mapper[0].getFormat());
                    }
                }
                // stop when the first role has no valid continuous range
                if ((roleIndex == 0) &&
                    (((xMapperForThisRole instanceof ContinuousRangeToNumericMapper) && Double.isNaN(((ContinuousRangeToNumericMapper)xMapperForThisRole).getOutputMin()) ||
                     ((y2MapperForThisRole instanceof ContinuousRangeToNumericMapper) && Double.isNaN(((ContinuousRangeToNumericMapper)y2MapperForThisRole).getOutputMin())))))
                    break;

                int interpolateSide = MarkerStyle.INTERPOLATION_NONE;
                boolean doLines = false;
                boolean doNeedles = false;

                // Interpolation and needle rules match the y side, with vertical needles tested
                // against the y2 axis kind.
                if (interpolationEnabled || fillEnabled) {
                    interpolateSide = style.getInterpolation();
                    connectSide = style.getConnectionOrder();

                    if (interpolationEnabled) {
                        doNeedles = (((interpolateSide == MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES) && y2NumericAxis) || ((interpolateSide == MarkerStyle.INTERPOLATION_HORIZONTAL_NEEDLES) && xNumericAxis));
                        doLines = !doNeedles && (interpolateSide != MarkerStyle.INTERPOLATION_NONE);
                    }
                }

                if (doLines || fillEnabled) {
                    if (lineColor != null) {
                        try {
                            color = lineColor.getValue(ySideRoleCount+roleIndex);
                        } catch (MissingValueException err) {
                        }
                    } else {
                        color = lineStyle.getColor();
                    }
                    // Line colors are indexed by the overall role number, which is ySideRoleCount
                    // plus this role.
                    Element tempElement = addLines(sideLineAndFillComposite2,xMapperForThisRole,y2MapperForThisRole,lineColor,ySideRoleCount+roleIndex,lineStyles,discreteFillColors,color,interpolateSide,connectSide,skipMissingValues);
                    if (fillEnabled) {
                        if (fillColor != null) {
                            try {
                                color = fillColor.getValue(roleIndex);
                            } catch (MissingValueException err) {
                            }
                        } else {
                            color = fillStyle.getSolidFillColor();
                        }
                        if (tempElement instanceof FilledLineConnector) {
                            FilledLineConnector tempLine = (FilledLineConnector)tempElement;
                            tempLine.fillOn.setValue(true);
                            tempLine.fillColor.setValue(color);
                            tempLine.setFillToPlane(Plane.XZ);
                        } else if (tempElement instanceof Switch) {
                            Switch tempSwitch = (Switch)tempElement;
                            int elementCount = tempSwitch.getChoiceCount();
                            for (int index = 0; index < elementCount; ++index) {
                                Element tempE = tempSwitch.getChoice(index);
                                if (tempE instanceof FilledLineConnector) {
                                    FilledLineConnector tempLine = (FilledLineConnector)tempE;
                                    tempLine.fillOn.setValue(true);
                                    try {
                                        tempLine.fillColor.setValue(tempLine.color.getValue(0));
                                    } catch (MissingValueException e) {
                                        tempLine.fillColor.setValue(color);
                                    }
                                    tempLine.setFillToPlane(Plane.XZ);
                                }
                            }
                        }
                    }
                }
                if (markersEnabled && style.isVisible()) {
                    if (markerColor != null) {
                        try {
                            color = markerColor.getValue(ySideRoleCount+roleIndex);
                        } catch (MissingValueException e) {}
                    } else {
                        color = style.getColor();
                    }
                }
                if (!useErrorColor && (markerColor == null)) {
                    errorColor = new ColorProperty();
                    errorColor.setValue(color);
                }
                // A false primary flag makes addErrors read the y2 error variables.
                addErrors(sideMarkerComposite2, dataElementStyles, xMapperForThisRole, y2MapperForThisRole, errorColor, xListIndex, yListIndex, false, false);

                // For y2 roles, overlay error bars, vertical needles, markers and labels are added
                // without the rule-target test, while overlay horizontal needles keep it.
                if (hasSelection) {
                    addErrors(secondarySelectionComp,dataElementStyles,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],markerSelectedColor,xListIndex, yListIndex, false, true);
                }

                if (doNeedles) {
                    if (!needAnotherColor) {
                        needleColor = new ColorProperty();
                        needleColor.setValue(color);
                    }
                    if (interpolateSide == MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES) {
                        addVerticalNeedles(sideLineAndFillComposite2,xMapperForThisRole,y2MapperForThisRole,needleColor,needleThickness,y2Baseline);

                        if (hasSelection) {
                            addVerticalNeedles(secondarySelectionComp,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],needleSelectedColor,needleThickness,y2Baseline);
                        }

                    } else {
                        addHorizontalNeedles(sideLineAndFillComposite2,xMapperForThisRole,y2MapperForThisRole,needleColor,needleThickness,xBaseline);

                        if (hasSelection &&
                            ((model.getRuleTargetIdentifier() == null) ||
                             (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                             (model.getRuleTargetIdentifier().equals(y2Variable[yListIndex].getLabel())))) {
                            addHorizontalNeedles(secondarySelectionComp,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],needleSelectedColor,needleThickness,xBaseline);
                        }
                    }
                }

                if (markersEnabled && style.isVisible()) {
                    if (!markerSizeSet) {
                        markerSizeProperty = new NumericProperty();
                        markerSizeProperty.setValue(style.getSize().getMagnitude("py"));
                        if (hasSelection)
                            selectionSizeProperty = markerSizeProperty;
                    }
                    addMarkers(sideMarkerComposite2, xMapperForThisRole, y2MapperForThisRole, markerColor, markerSizeProperty, color, outlineColor, style.getSymbol(), markerTypeSource, xVariableForThisRole.getName(), y2VariableForThisRole.getName(), selectColor, selectUnselectedColor, (xSelectionVariable != null) && (xSelectionVariable.length > xListIndex) ? xSelectionVariable[xListIndex] : null, (ySelectionVariable != null) && (ySelectionVariable.length > yListIndex) ? ySelectionVariable[yListIndex] : null, xVariableForThisRole, y2VariableForThisRole);

                    if (hasSelection) {
                        addMarkers(secondarySelectionComp,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],null,selectionSizeProperty,selectColor,selectUnselectedColor,style.getSymbol(),markerTypeSelectSource,xVariableSelection[xListIndex].getName(),y2VariableSelection[yListIndex].getName(),null,null,null,null,null,null);
                    }
                }

                switch (aboveContent) {
                    case GraphConstants.DATA_LABEL_NONE:
                        aboveValueVariable = null;
                        aboveValueVariableSelection = null;
                        break;
                    case GraphConstants.DATA_LABEL_X:
                        aboveValueVariable = xVariableForThisRole;
                        if (hasSelection)
                            aboveValueVariableSelection = xVariableSelection[xListIndex];
                       break;
                    case GraphConstants.DATA_LABEL_Y:
                        aboveValueVariable = y2VariableForThisRole;
                        if (hasSelection)
                            aboveValueVariableSelection = y2VariableSelection[yListIndex];
                        break;
                    default:
                }
                switch (belowContent) {
                    case GraphConstants.DATA_LABEL_NONE:
                        belowValueVariable = null;
                        belowValueVariableSelection = null;
                        break;
                    case GraphConstants.DATA_LABEL_X:
                        belowValueVariable = xVariableForThisRole;
                        if (hasSelection)
                            belowValueVariableSelection = xVariableSelection[xListIndex];
                        break;
                    case GraphConstants.DATA_LABEL_Y:
                        belowValueVariable = y2VariableForThisRole;
                        if (hasSelection)
                            belowValueVariableSelection = y2VariableSelection[yListIndex];
                        break;
                    default:
                }
                if (sideMarkerColor == null) {
                    ColorProperty markerLabelColor = new ColorProperty();
                    markerLabelColor.setValue(color);
                    addLabels(sideMarkerLabelComposite2,scatterPlotModel,xMapperForThisRole,y2MapperForThisRole,markerSizeProperty,markerLabelColor,false);
                } else {
                    addLabels(sideMarkerLabelComposite2,scatterPlotModel,xMapperForThisRole,y2MapperForThisRole,markerSizeProperty,sideMarkerColor,false);
                }
                if (hasSelection) {
                    ColorProperty markerLabelColor = new ColorProperty();
                    markerLabelColor.setValue(selectColor);
                    addLabels(secondarySelectionComp,scatterPlotModel,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],selectionSizeProperty,markerLabelColor,true);
                }
            }
        }

        // Layers enter the composite in the order lines and fills, then markers, then labels, with
        // the y side before the y2 side within each layer.
        if (sideLineAndFillComposite.getElementCount() > 0)
            addElement(sideLineAndFillComposite);
        if ((sideLineAndFillComposite2 != null) && (sideLineAndFillComposite2.getElementCount() > 0))
            addElement(sideLineAndFillComposite2);
        if (sideMarkerComposite.getElementCount() > 0)
            addElement(sideMarkerComposite);
        if ((sideMarkerComposite2 != null) && (sideMarkerComposite2.getElementCount() > 0))
            addElement(sideMarkerComposite2);
        if (sideMarkerLabelComposite.getElementCount() > 0)
            addElement(sideMarkerLabelComposite);
        if ((sideMarkerLabelComposite2 != null) && (sideMarkerLabelComposite2.getElementCount() > 0))
            addElement(sideMarkerLabelComposite2);

        // The overlay always receives the primary selection composite, even when it is empty, and
        // the secondary one only when it holds elements.
        if (hasSelection) {
            selectionComposite.addElement(selectionComp);
            if ((secondarySelectionComp != null) && (secondarySelectionComp.getElementCount() > 0))
                selectionComposite.addElement(secondarySelectionComp);
        }

        // reference lines in front of the data
        if (xNumericAxis) {
            // Reference lines flagged as in front are added after the data.
            addVertReferenceLines(this,xAixsModel,(ContinuousRangeToNumericMapper)xMapper[0],yExtent,true);
        }

        if (yNumericAxis) {
            addHorzReferenceLines(this,yAixsModel,(ContinuousRangeToNumericMapper)yMapper[0],xExtent,true,true);
        }
        if (y2NumericAxis) {
            Composite tempComposite = new Composite();
            tempComposite.transform.translateY.setValue(y2start-ystart);
            addHorzReferenceLines(tempComposite,y2AixsModel,(ContinuousRangeToNumericMapper)y2Mapper[0],xExtent,true,false);
            if (tempComposite.getElementCount() > 0)
                addElement(tempComposite);
        }

        // The frame thickness in pixels, or 0 when the frame is hidden.
        LineStyle plotFrameStyle = graphModel.getFrameLineStyle();
        boolean frameOn = plotFrameStyle.getVisibilityPolicy() != GraphConstants.FALSE;
        int frameWidth = frameOn ? (int)plotFrameStyle.getThickness().getMagnitude("px") : 0;
        // In 3D the box takes the plot size, is centred on the plot area, is pushed back by half
        // its depth and is filled with the wall color. A visible frame becomes its edge color, and
        // frameWidth drops to 0 so the grid insets below ignore it.
        if (boxNeeded) {
            Box boxShape = (Box)cellAxisGroup;
            boxShape.sizeX.setValue(xPlotLength);
            boxShape.sizeY.setValue(yPlotLength);
            boxShape.sizeZ.setValue(augmentation.width);
            boxShape.color.setValue(axisWallModel.getWallFillStyle().getSolidFillColor());
            boxShape.fillOn.setValue(true);
            boxShape.transform.translateX.setValue(xPlotLength/2.0-xstart);
            boxShape.transform.translateY.setValue(yPlotLength/2.0-ystart);
            boxShape.transform.translateZ.setValue(-augmentation.width/2);
            boxShape.origin.setValue(0);
            if (frameOn) {
                boxShape.edgeOn.setValue(true);
                boxShape.edgeColor.setValue(plotFrameStyle.getColor());
                frameWidth = 0;
            }
        } else {
            Grid gridShape = (Grid)cellAxisGroup;

            // In 2D the backdrop grid is the frame, and each edge gets its own padding. Negative
            // padding pulls an edge inward. With frame 3, the right padding is -2, the top padding
            // is -2 (or 1 when yPlotNumber is -1), and bottom and left start at 6.
            GridStyle gridStyle = gridShape.getStyle();
            // how far the frame reaches beyond the plot area on each side
            int rightPadding = -Math.max(2,(frameWidth + 1) / 2);
            // A negative plot number counts as the last column or row.
            boolean lastColumn = (xPlotNumber < 0) || (xAxisCellModel.getCellCount().intValue() == xPlotNumber+1);
            boolean lastRow = (yPlotNumber < 0) || (yAxisCellModel.getCellCount().intValue() == yPlotNumber+1);
            // In the last column a visible y2 axis line changes the right padding. A line at least
            // as thick as the frame gives plus frameWidth; a thinner one gives -(frame+1-axis)/2,
            // so frame 3 and axis 1 give -1.
            if (lastColumn && (y2AixsModel != null) && y2AixsModel.isVisible()) {
                int axisThickness = (int)y2AixsModel.getAxisLineStyle().getThickness().getMagnitude("px");
                /* now compensate for the half-line under the axis */
                if (axisThickness >= frameWidth)
                    rightPadding = frameWidth;
                else
                    rightPadding = -(frameWidth + 1 - axisThickness) / 2;
            }
            int topPadding = (yPlotNumber == -1) ? frameWidth / 2 : -Math.max(1,(frameWidth + 1) / 2);
            int bottomPadding = 2*frameWidth;

            // In the last row, a visible x axis thinner than the frame gives -(frame-axis)/2,
            // floored at 0. Otherwise it gives 0 when the axis model reports the axis visible. A
            // hidden x axis gives -(frame+1)/2, so frame 3 gives -2.
            if (lastRow) {
                if (xAixsModel.isVisible()) {
                    int axisThickness = (int)xAixsModel.getAxisLineStyle().getThickness().getMagnitude("py");
                    if (axisThickness < frameWidth) {
                        bottomPadding = -Math.max(0,(frameWidth - axisThickness) / 2);
                    } else if (xAxisCellModel.getAxisVisible()) {
                        bottomPadding = 0;
                    }
                } else {
                    bottomPadding = -(frameWidth + 1)/2;
                }
            }

            int leftPadding = 2*frameWidth;
            // In the first column, or with no column number, a visible y axis thinner than the
            // frame gives -(frame+1-axis)/2, and a thicker one keeps 2*frame. Without a visible y
            // axis the padding is -(frame+1)/2.
            if (xPlotNumber <= 0) {
                if (ySide && yAixsModel.isVisible()) {
                    int axisThickness = (int)yAixsModel.getAxisLineStyle().getThickness().getMagnitude("px");
                    /* now compensate for the half-line under the axis */
                    if (axisThickness < frameWidth)
                        leftPadding = -(frameWidth + 1 - axisThickness) / 2;
                } else {
                    leftPadding = -(frameWidth + 1)/2;
                }
            }

            // With a frame, the grid grows by the paddings and is shifted left and down by them: a
            // plot 214 wide with left 6 and right -2 gives width 218 at x = -xstart-6. Without a
            // frame it covers the plot exactly, placed one pixel left of and below the inner
            // offsets.
            if (frameOn) {
                gridStyle.setBorderOn(true);
                gridStyle.setMajorLineColor(plotFrameStyle.getColor());
                gridStyle.setLineWidth(frameWidth);
                gridShape.setWidth(xPlotLength+leftPadding+rightPadding);
                gridShape.setHeight(yPlotLength+bottomPadding+topPadding);
                gridShape.transform.translateX.setValue(-xstart-leftPadding);
                gridShape.transform.translateY.setValue(-ystart-bottomPadding);
            } else {
                gridStyle.setBorderOn(false);
                gridShape.setWidth(xPlotLength);
                gridShape.setHeight(yPlotLength);
                gridShape.transform.translateX.setValue(-xstart-1.0);
                gridShape.transform.translateY.setValue(-ystart-1.0);
            }

            FillStyle wallColors = axisWallModel.getWallFillStyle();
            // Gradient walls map the fill direction: left-to-right gives 0, diagonal up 2,
            // diagonal down 3, and anything else 1.
            if (wallColors.getFillType() == FillStyle.FILL_TYPE_GRADIENT) {
                gridStyle.setBackgroundOn(true);
                gridStyle.setBackgroundColor(wallColors.getGradientFillBeginColor());
                gridStyle.setBackgroundColor2(wallColors.getGradientFillEndColor());
                gridStyle.setGradientOn(true);
                int gradientDirection = 1;
                switch (wallColors.getGradientFill()) {
                    case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
                        gradientDirection = 0;
                        break;
                    case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
                        gradientDirection = 2;
                        break;
                    case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
                        gradientDirection = 3;
                        break;
                    default:
                        ;
                }
                gridStyle.setGradientDirection(gradientDirection);
            } else if (wallColors.getFillType() == FillStyle.FILL_TYPE_SOLID_COLOR) {
                gridStyle.setBackgroundOn(true);
                gridStyle.setBackgroundColor(wallColors.getSolidFillColor());
            } else {
                gridStyle.setBackgroundOn(false);
            }
        }
        // The selection area starts one pixel left, at the y title height, and spans the plot
        // lengths truncated to int.
        validSelectionArea = new Rectangle(-1, yAxisCellModel.getTitleHeight().intValue(), (int)xPlotLength-1, (int)yPlotLength);

        // Grid positions come, in order of preference, from the axis model's value pipe, from its
        // mapper's unique values, or from this cell's own index-0 mapper. In the last case the
        // cast depends on the axis kind.
        if (yGrid != null) {
            NumericPipe pipe = yAxisCellModel.getValues();
            NumericMapper tempM = yAxisCellModel.getMapper();
            if (pipe != null) {
                yGrid.horizontalLineOffset.connectFrom(pipe);
            } else if (tempM != null) {
                if (tempM instanceof  ContinuousRangeToNumericMapper)
                yGrid.horizontalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)tempM).uniqueValue);
                else
                    yGrid.horizontalLineOffset.connectFrom(((StringToNumericMapper)tempM).uniqueValue);
            } else if (yNumericAxis) {
                yGrid.horizontalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)yMapper[0]).uniqueValue);
            } else {
                yGrid.horizontalLineOffset.connectFrom(((StringToNumericMapper)yMapper[0]).uniqueValue);
            }
            // y grid lines start half a frame width inside the left inner edge and are one frame
            // width smaller than the plot. In 3D they sit one pixel in front of the back wall.
            yGrid.setHorizontalOrigin(-xstart+frameWidth/2);

            yGrid.selectEnabled.setValue(false);
            if (boxNeeded)
                yGrid.transform.translateZ.setValue(-augmentation.width+1);

            GridStyle yGridStyle = yGrid.getStyle();
            yGridStyle.setBorderOn(false);
            yGridStyle.setBackgroundOn(false);
            StrokeLineStyle lineStyle = yAxisCellModel.getAxisModel().getGridLineStyle();
            GTKUtil.LineAttributes attributes = GTKUtil.getLineAttributes(lineStyle);
            yGridStyle.setLineWidth(attributes.lineWidth);
            if (attributes.stipplePattern != 0)
                yGridStyle.setStipple(attributes.stipplePattern,attributes.stippleFactor);
            yGridStyle.setMajorLineColor(lineStyle.getColor());
            yGrid.setWidth(xPlotLength-frameWidth);
            yGrid.setHeight(yPlotLength-frameWidth);
        }

        if (y2Grid != null) {
            NumericPipe pipe = y2AxisCellModel.getValues();
            NumericMapper tempM = y2AxisCellModel.getMapper();
            if (pipe != null) {
                y2Grid.horizontalLineOffset.connectFrom(pipe);
            } else if (tempM != null) {
                if (tempM instanceof  ContinuousRangeToNumericMapper)
                y2Grid.horizontalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)tempM).uniqueValue);
                else
                    y2Grid.horizontalLineOffset.connectFrom(((StringToNumericMapper)tempM).uniqueValue);
            } else if (y2NumericAxis) {
                y2Grid.horizontalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)y2Mapper[0]).uniqueValue);
            } else {
                y2Grid.horizontalLineOffset.connectFrom(((StringToNumericMapper)y2Mapper[0]).uniqueValue);
            }
            // The y2 grid starts a full frame width in and is two frame widths plus one pixel
            // smaller than the plot. In 3D it sits at the depth width minus one.
            y2Grid.setHorizontalOrigin(-xstart+frameWidth);

            y2Grid.selectEnabled.setValue(false);
            if (boxNeeded)
                y2Grid.transform.translateZ.setValue(augmentation.width-1);

            GridStyle y2GridStyle = y2Grid.getStyle();
            y2GridStyle.setBorderOn(false);
            y2GridStyle.setBackgroundOn(false);
            StrokeLineStyle lineStyle = y2AxisCellModel.getAxisModel().getGridLineStyle();
            GTKUtil.LineAttributes attributes = GTKUtil.getLineAttributes(lineStyle);
            y2GridStyle.setLineWidth(attributes.lineWidth);
            if (attributes.stipplePattern != 0)
                y2GridStyle.setStipple(attributes.stipplePattern,attributes.stippleFactor);
            y2GridStyle.setMajorLineColor(lineStyle.getColor());
            y2Grid.setWidth(xPlotLength-1.0-2*frameWidth);
            y2Grid.setHeight(yPlotLength-1.0-2*frameWidth);
        }

        // The x grid draws vertical lines at the x values, starting a frame width above the lower
        // inner edge. It uses the same source preference as the y grid.
        if (xGrid != null) {
            NumericPipe pipe = xAxisCellModel.getValues();
            NumericMapper tempM = xAxisCellModel.getMapper();
            if (pipe != null) {
                xGrid.verticalLineOffset.connectFrom(pipe);
            } else if (tempM != null) {
                if (tempM instanceof ContinuousRangeToNumericMapper)
                xGrid.verticalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)tempM).uniqueValue);
                else
                    xGrid.verticalLineOffset.connectFrom(((StringToNumericMapper)tempM).uniqueValue);
            } else if (xNumericAxis) {
                xGrid.verticalLineOffset.connectFrom(((ContinuousRangeToNumericMapper)xMapper[0]).uniqueValue);
            } else {
                xGrid.verticalLineOffset.connectFrom(((StringToNumericMapper)xMapper[0]).uniqueValue);
            }
            GridStyle xGridStyle = xGrid.getStyle();
            xGridStyle.setBorderOn(false);
            StrokeLineStyle lineStyle = xAxisCellModel.getAxisModel().getGridLineStyle();
            GTKUtil.LineAttributes attributes = GTKUtil.getLineAttributes(lineStyle);
            xGridStyle.setLineWidth(attributes.lineWidth);
            if (attributes.stipplePattern != 0)
                xGridStyle.setStipple(attributes.stipplePattern,attributes.stippleFactor);
            xGridStyle.setMajorLineColor(lineStyle.getColor());
            xGridStyle.setBackgroundOn(false);
            xGrid.selectEnabled.setValue(false);
            if (boxNeeded)
                xGrid.transform.translateZ.setValue(-augmentation.width+1);
            xGrid.setVerticalOrigin(-ystart+frameWidth);
            xGrid.setWidth(xPlotLength-1.0-2*frameWidth);
            xGrid.setHeight(yPlotLength-1.0-2*frameWidth);
        }

        // In 3D, each y value also gets a depth segment at x 0, running from near the back wall to
        // depth 0 and shifted to the left inner edge. This segment takes its positions from the y
        // axis values and its color from the y grid style.
        if (xGridline != null) {
            NumericPipe pipe = yAxisCellModel.getValues();
            NumericMapper tempM = yAxisCellModel.getMapper();
            if (pipe != null) {
                xGridline.beginY.connectFrom(pipe);
            } else if (tempM != null) {
                if (tempM instanceof ContinuousRangeToNumericMapper)
                xGridline.beginY.connectFrom(((ContinuousRangeToNumericMapper)tempM).uniqueValue);
                else
                    xGridline.beginY.connectFrom(((StringToNumericMapper)tempM).uniqueValue);
            } else if (yNumericAxis) {
                xGridline.beginY.connectFrom(((ContinuousRangeToNumericMapper)yMapper[0]).uniqueValue);
            } else {
                xGridline.beginY.connectFrom(((StringToNumericMapper)yMapper[0]).uniqueValue);
            }
            // The end follows the begin value, so each segment stays parallel to the depth axis.
            xGridline.endY.connectFrom(xGridline.beginY);

            xGridline.beginX.setValue(0.0);
            xGridline.endX.setValue(0.0);
            xGridline.beginZ.setValue(-augmentation.width+2);
            xGridline.endZ.setValue(0.0);
            xGridline.color.setValue(yAxisCellModel.getAxisModel().getGridLineStyle().getColor());
            xGridline.transform.translateX.setValue(-xstart);
        }

        // Depth segments for the x values run along the lower inner edge, from depth 0 to one
        // pixel before the back wall, in the x grid color.
        if (yGridline != null) {
            NumericPipe pipe = xAxisCellModel.getValues();
            NumericMapper tempM = xAxisCellModel.getMapper();
            if (pipe != null) {
                yGridline.beginX.connectFrom(pipe);
            } else if (tempM != null) {
                if (tempM instanceof ContinuousRangeToNumericMapper)
                yGridline.beginX.connectFrom(((ContinuousRangeToNumericMapper)tempM).uniqueValue);
                else
                    yGridline.beginX.connectFrom(((StringToNumericMapper)tempM).uniqueValue);
            } else if (xNumericAxis) {
                yGridline.beginY.connectFrom(((ContinuousRangeToNumericMapper)xMapper[0]).uniqueValue);
            } else {
                yGridline.beginY.connectFrom(((StringToNumericMapper)xMapper[0]).uniqueValue);
            }
            yGridline.endX.connectFrom(yGridline.beginX);

            yGridline.beginY.setValue(-ystart);
            yGridline.endY.setValue(-ystart);
            yGridline.beginZ.setValue(0.0);
            yGridline.endZ.setValue(-augmentation.width+1);
            yGridline.color.setValue(xAixsModel.getGridLineStyle().getColor());
        }

        // Grids flagged as in front are added last, so they cover the data.
        if (yAixsModel.isGridInFront()) {
            if (yGrid != null)
                addElement(yGrid);
            if (yGridline != null)
                addElement(yGridline);
        }

        if (y2GridOn) {
            if (y2AixsModel.isGridInFront()) {
                if (y2Grid != null)
                    addElement(y2Grid);
                if (y2Gridline != null)
                    addElement(y2Gridline);
            }
        }

        if (xAixsModel.isGridInFront()) {
            if (xGrid != null)
                addElement(xGrid);
            if (xGridline != null)
                addElement(xGridline);
        }
    }




    /**
     * Add needles for a vertical line plot to a GTK composite element
     *
     * @param myComposite     GTK composite element
     * @param xMapper         x coordinates NumericMapper
     * @param yMapper         y coordinates NumericMapper
     * @param colorProperty   line color ColorProperty
     * @param lineWidth       line width double
     * @param yBaseline       baseLine y double
     */
    private void addVerticalNeedles(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            double lineWidth,
            double yBaseline
    )
    {
        // Each row becomes a vertical segment from its mapped point to the baseline. A point at
        // (50, 120) with baseline 20 gives a segment from (50, 120) to (50, 20).
        LineSegment line = new LineSegment();
        line.lineWidth.setValue(lineWidth);

        line.beginX.connectFrom(xMapper);
        line.endX.connectFrom(xMapper);
        line.beginY.connectFrom(yMapper);
        line.endY.setValue(yBaseline);
        line.color.connectFrom(colorProperty);
        myComposite.addElement(line);
    }


    /**
     * Add needles for a horizontal line plot to a GTK composite element
     *
     * @param myComposite     GTK composite element
     * @param xMapper         x coordinates NumericMapper
     * @param yMapper         y coordinates
     * @param colorProperty   line color ColorProperty
     * @param lineWidth       line width double
     * @param xBaseline       baseline x double
     */
    private void addHorizontalNeedles(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            double lineWidth,
            double xBaseline
    )
    {
        // The horizontal counterpart shares y between both ends and runs x from the point to the
        // baseline.
        LineSegment line = new LineSegment();

        line.lineWidth.setValue(lineWidth);
        line.beginX.connectFrom(xMapper);
        line.endX.setValue(xBaseline);
        line.beginY.connectFrom(yMapper);
        line.endY.connectFrom(yMapper);
        line.color.connectFrom(colorProperty);
        myComposite.addElement(line);
    }


    /**
     * Add x and y error bars to a GTK composite element 
     *
     * @param myComposite        GTK composite element
     * @param errorElementStyles styles of the error lines and markers
     * @param xMapper            x coordinates NumericMapper
     * @param yMapper            y coordinates NumericMapper
     * @param colorProperty      line color ColorProperty
     * @param j                  index of variable of x data
     * @param k                  index of variable of y data
     * @param iPrimary           flag if is primary plot
     * @param isSelected         flag based on selection
     */
    private void addErrors(
            Composite myComposite,
            DataElementStyles errorElementStyles,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            int j,
            int k,
            boolean iPrimary,
            boolean isSelected
    )
    {
        // Draws, for each row, a bar and an end marker per error direction. Horizontal bars use
        // the left then the right error variable with styles 0 and 1. Vertical bars use up then
        // down with styles 2 and 3, falling back to 0 and 1 when there are fewer styles. End
        // points are computed in data units, and whenever an error variable exists the casts
        // require continuous mappers on that axis.
        Calculator leftCalculator;
        Calculator upCalculator;
        Variable xg;
        Variable yg;
        Variable eg;

        // The selection flag chooses the overlay variables, and the primary flag chooses y or y2
        // for the vertical value.
        if (isSelected) {
            xg = xVariableSelection[j];
            yg = iPrimary ? yVariableSelection[k] : y2VariableSelection[k];
            eg = leftErrorVariableSelection[j];
        } else {
            xg = xVariable[j];
            yg = iPrimary ? yVariable[k] : y2Variable[k];
            eg = leftErrorVariable[j];
        }

        MarkerStyle[] errorMarkerStyles = errorElementStyles.getErrorMarkerStyles();
        StrokeLineStyle[] errorLineStyles = errorElementStyles.getErrorLineStyles();
        StrokeLineStyle usedErrorLineStyle = errorLineStyles[0];
        MarkerStyle usedErrorMarkerStyle = errorMarkerStyles[0];
        int sizeMarkerStyles = errorMarkerStyles.length;
        int sizeErrorLineStyles = errorLineStyles.length;

        // Pass 0 uses the left error variable chosen above. Pass 1 switches to the right error
        // variable and to the second styles when they exist.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                eg = isSelected ? rightErrorVariableSelection[j] : rightErrorVariable[j];

                if (sizeErrorLineStyles > 1) {
                    usedErrorLineStyle = errorLineStyles[1];
                }

                if (sizeMarkerStyles > 1) {
                    usedErrorMarkerStyle = errorMarkerStyles[1];
                }

            }

            if (eg != null) {
                LineSegment line = new LineSegment();
                line.selectEnabled.setValue(false);
                myComposite.addElement(line);
                line.lineWidth.setValue(usedErrorLineStyle.getThickness().getMagnitude("py"));
                line.beginX.connectFrom(xMapper);
                line.beginY.connectFrom(yMapper);
                line.endY.connectFrom(yMapper);
                // The end mapper shares the x map, so x minus the error lands on the same pixel
                // scale as the point itself.
                ContinuousRangeToNumericMapper es = new ContinuousRangeToNumericMapper();
                es.shareMap((ContinuousRangeToNumericMapper) xMapper);
                line.endX.connectFrom(es);
                Marker errorMarker = new Marker();
                errorMarker.selectEnabled.setValue(false);
                myComposite.addElement(errorMarker);
                errorMarker.type.setValue(usedErrorMarkerStyle.getSymbol());
                errorMarker.size.setValue((int) usedErrorMarkerStyle.getSize().getMagnitude("py"));
                errorMarker.coordY.connectFrom(yMapper);
                errorMarker.coordX.connectFrom(es);

                // A null color property means the error styles' own colors are used.
                if (colorProperty == null) {
                    line.color.setValue(usedErrorLineStyle.getColor());
                    errorMarker.color.setValue(usedErrorMarkerStyle.getColor());
                } else {
                    line.color.connectFrom(colorProperty);
                    errorMarker.color.connectFrom(colorProperty);
                }

                // Pass 0 computes x minus the error and pass 1 computes x plus it. With x = 10 and
                // an error of 2, the bar ends at 8 on pass 0 and at 12 on pass 1.
                leftCalculator = i == 0 ? new Calculator("inA - inB") : new Calculator("inA + inB");
                leftCalculator.inA.connectFrom(((NumericVariable) xg).value);
                leftCalculator.inB.connectFrom(((NumericVariable) eg).value);
                es.input.connectFrom(leftCalculator);
            }
        }

        // The vertical passes also skip a bar whose line style visibility is FALSE. Pass 0 adds
        // the error, so y 5 with error 1 ends at 6; pass 1 subtracts it and ends at 4.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                eg = isSelected ? (iPrimary ? upErrorVariableSelection[k] : up2ErrorVariableSelection[k]) : (iPrimary ? upErrorVariable[k] : up2ErrorVariable[k]);
                // Up bars use style 2 when there are more than two styles, otherwise style 0.
                usedErrorLineStyle = (sizeErrorLineStyles > 2) ? errorLineStyles[2] : errorLineStyles[0];
                usedErrorMarkerStyle = (sizeMarkerStyles > 2) ? errorMarkerStyles[2] : errorMarkerStyles[0];
            } else {
                eg = isSelected ? (iPrimary ? downErrorVariableSelection[k] : down2ErrorVariableSelection[k]) :
                        (iPrimary ? downErrorVariable[k] : down2ErrorVariable[k]);
                // Down bars use style 3, else style 1, else keep the style from the up pass.
                if (sizeErrorLineStyles > 3) {
                    usedErrorLineStyle = errorLineStyles[3];
                } else if (sizeErrorLineStyles > 1) {
                    usedErrorLineStyle = errorLineStyles[1];
                }
                if (sizeMarkerStyles > 3) {
                    usedErrorMarkerStyle = errorMarkerStyles[3];
                } else if (sizeMarkerStyles > 1) {
                    usedErrorMarkerStyle = errorMarkerStyles[1];
                }
            }

            if ((eg != null) && (usedErrorLineStyle.getVisibilityPolicy() != GraphConstants.FALSE)) {
                LineSegment myLine = new LineSegment();
                myLine.lineWidth.setValue(usedErrorLineStyle.getThickness().getMagnitude("py"));
                myLine.beginX.connectFrom(xMapper);
                myLine.endX.connectFrom(xMapper);
                myLine.endY.connectFrom(yMapper);
                ContinuousRangeToNumericMapper beginYmapper = new ContinuousRangeToNumericMapper();
                beginYmapper.shareMap((ContinuousRangeToNumericMapper) yMapper);
                Marker errorMarker = new Marker();

                if (colorProperty == null) {
                    myLine.color.setValue(usedErrorLineStyle.getColor());
                    errorMarker.color.setValue(usedErrorMarkerStyle.getColor());
                }
                else {
                    myLine.color.connectFrom(colorProperty);
                    errorMarker.color.connectFrom(colorProperty);
                }

                upCalculator = i == 0 ? new Calculator("inA + inB") : new Calculator("inA - inB");
                upCalculator.inA.connectFrom(((NumericVariable) yg).value);
                upCalculator.inB.connectFrom(((NumericVariable) eg).value);
                beginYmapper.input.connectFrom(upCalculator);
                myLine.beginY.connectFrom(beginYmapper);
                myLine.selectEnabled.setValue(false);
                myComposite.addElement(myLine);
                errorMarker.type.setValue(usedErrorMarkerStyle.getSymbol());
                errorMarker.size.setValue((int) usedErrorMarkerStyle.getSize().getMagnitude("py"));
                errorMarker.coordX.connectFrom(xMapper);
                errorMarker.coordY.connectFrom(beginYmapper);
                errorMarker.selectEnabled.setValue(false);
                myComposite.addElement(errorMarker);
            }
        }
    }

    /**
     * Null until construct has run.
     */
    public Rectangle getValidSelectionArea() {
        return validSelectionArea;
    }


    /**
     * Add lines plot to a GTK composite element
     *
     * @param myComposite          GTK composite element
     * @param xMapper              x coordinates NumericMapper
     * @param yMapper              y coordinates NumericMapper
     * @param connectColorProperty line color ColorProperty
     * @param groupCount           index of the group line style
     * @param groupLineStyles      grouping line styles
     * @param groupLineColors      grouping line colors
     * @param connectLineColor     line color
     * @param connectLineType      line connector type
     * @param connectFillType      fill connector type
     * @param iBreakLine           flag to skip missing values
     * @return GTK element
     */
    private Element addLines(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty connectColorProperty,
            int groupCount,
            StrokeLineStyle groupLineStyles[],
            java.awt.Color groupLineColors[],
            java.awt.Color connectLineColor,
            int connectLineType,
            int connectFillType,
            boolean iBreakLine
    )
    {
        // Builds the connector for one role. When a shape variable, or a string or grouped color
        // variable, splits the rows, a Switch chooses one connector per group level through a
        // category mapper over that variable. Otherwise a single connector is added. Returns the
        // Switch, the connector, or null when the role's line style is hidden.
        Element el = null;
        StrokeLineStyle groupLineStyle = Util.newCycledLineStyle(groupLineStyles, groupLineColors, groupCount);
        GTKUtil.LineAttributes theAttrs = GTKUtil.getLineAttributes(groupLineStyle);

        // Color takes precedence over shape as the grouping variable, and numeric values are
        // grouped by their formatted text.
        if ((shapeVariable != null) || (colorVariable != null && ((colorVariable instanceof StringVariable) || groupByColor))) {
            
            StringToNumericMapper myChoice = new StringToNumericMapper();
            
            if (colorVariable instanceof StringVariable) {
                myChoice.input.connectFrom(((StringVariable) colorVariable).value);
            }
            else if (colorVariable instanceof NumericVariable) {
                myChoice.input.connectFrom(((NumericVariable) colorVariable).formattedValue);
            }
            else if (shapeVariable instanceof StringVariable) {
                myChoice.input.connectFrom(((StringVariable) shapeVariable).value);
            }
            else {
                myChoice.input.connectFrom(((NumericVariable) shapeVariable).formattedValue);
            }
            
            // Start 0 and stride 1 turn the groups into choice indices 0, 1, 2, and missing values
            // get a slot of their own. Three groups give output max 2, and the loop below builds
            // three connectors.
            myChoice.setStartValue(0.0);
            myChoice.setStrideValue(1.0);
            myChoice.setLabelMissingValues(true);
            
            Switch mySwitch = new Switch();
            Util.selectEnable(mySwitch, 1);
            mySwitch.whichChoice.connectFrom(myChoice);
            int nColorLevels = (int) myChoice.getOutputMax();
            
            Element cEl;

            // Each level's style is cycled by the level index. A level whose style is hidden adds
            // no choice.
            for (int m = 0; m <= nColorLevels; m++) {

                StrokeLineStyle groupLineStyle1 = Util.newCycledLineStyle(groupLineStyles, groupLineColors, m);
                if (groupLineStyle1.getVisibilityPolicy() == GraphConstants.FALSE) continue;
                
                // Straight interpolation uses a plain line connector. The three step kinds use a
                // joined step connector with justification 0, 2 or 1. Anything else uses a spline.
                if (connectLineType == MarkerStyle.INTERPOLATION_STRAIGHT) {
                    cEl = new LineConnector();
                } else if (connectLineType == MarkerStyle.INTERPOLATION_STEP_LEFT) {
                    cEl = new StepConnector();
                    ((StepConnector) cEl).setJustification(0);
                    ((StepConnector) cEl).setJoin(true);
                } else if (connectLineType == MarkerStyle.INTERPOLATION_STEP_CENTER) {
                    cEl = new StepConnector();
                    ((StepConnector) cEl).setJustification(2);
                    ((StepConnector) cEl).setJoin(true);
                } else if (connectLineType == MarkerStyle.INTERPOLATION_STEP_RIGHT) {
                    cEl = new StepConnector();
                    ((StepConnector) cEl).setJustification(1);
                    ((StepConnector) cEl).setJoin(true);
                } else {
                    cEl = new SplineConnector();
                }

                el = cEl;

                Util.selectEnable(el, 1);

                // From here on, every connector kind is handled as a FilledLineConnector.
                if (connectFillType == MarkerStyle.CONNECTION_ORDER_X) {
                    ((FilledLineConnector) el).setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_X);
                } else if (connectFillType == MarkerStyle.CONNECTION_ORDER_Y) {
                    ((FilledLineConnector) el).setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_Y);
                } else {
                    ((FilledLineConnector) el).setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_DATA);
                }

                ((FilledLineConnector) el).selectEnabled.setValue(false);
                ((FilledLineConnector) el).pointX.connectFrom(xMapper);
                ((FilledLineConnector) el).pointY.connectFrom(yMapper);
                
                if (connectColorProperty == null) {
                    ((FilledLineConnector) el).color.setValue(connectLineColor);
                } else {
                    ((FilledLineConnector) el).color.connectFrom(connectColorProperty);
                }

                // For x or y connection order, the points and the color pass through NumericCache
                // and ColorCache stages instead of coming straight from the mappers.
                if (connectFillType != MarkerStyle.CONNECTION_ORDER_DATA) {
                    NumericCache xCache = new NumericCache();
                    NumericCache yCache = new NumericCache();
                    ColorCache colorCache = new ColorCache();

                    xCache.input.connectFrom(xMapper.value);
                    yCache.input.connectFrom(yMapper.value);
                    ((FilledLineConnector) el).pointX.connectFrom(xCache);
                    ((FilledLineConnector) el).pointY.connectFrom(yCache);

                    colorCache.input.connectFrom(connectColorProperty);

                    // A connected color is rerouted through the color cache.
                    if (((FilledLineConnector) el).color.isConnected()) {
                        colorCache.input.connectFrom(((FilledLineConnector) el).color.getConnection());
                        ((FilledLineConnector) el).color.connectFrom(colorCache);
                    }
                }

                ((FilledLineConnector) el).setSkipMissingOn(iBreakLine);

                GTKUtil.LineAttributes a = GTKUtil.getLineAttributes(groupLineStyle1);
                ((FilledLineConnector) el).setStipple(a.stipplePattern, a.stippleFactor);
                ((FilledLineConnector) el).lineWidth.setValue(a.lineWidth);
                mySwitch.addChoice(el);

            }
            myComposite.addElement(mySwitch);
            el = mySwitch;
        } else {
            // An ungrouped role stops here when its line style is hidden, and nothing is added.
            if (groupLineStyle.getVisibilityPolicy() == GraphConstants.FALSE) return null;
            Element cEl;

            if (connectLineType == MarkerStyle.INTERPOLATION_STRAIGHT) {
                cEl = new LineConnector();
            } else if (connectLineType == MarkerStyle.INTERPOLATION_STEP_LEFT) {
                cEl = new StepConnector();
                ((StepConnector) cEl).setJustification(0);
                ((StepConnector) cEl).setJoin(true);
            } else if (connectLineType == MarkerStyle.INTERPOLATION_STEP_CENTER) {
                cEl = new StepConnector();
                ((StepConnector) cEl).setJustification(2);
                ((StepConnector) cEl).setJoin(true);
            } else if (connectLineType == MarkerStyle.INTERPOLATION_STEP_RIGHT) {
                cEl = new StepConnector();
                ((StepConnector) cEl).setJustification(1);
                ((StepConnector) cEl).setJoin(true);
            } else {
                cEl = new SplineConnector();
            }

            el = cEl;

            Util.selectEnable(el, 1);
            if (connectFillType == MarkerStyle.CONNECTION_ORDER_X) {
                ((FilledLineConnector) el).setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_X);
            } else if (connectFillType == MarkerStyle.CONNECTION_ORDER_Y) {
                ((FilledLineConnector) el).setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_Y);
            } else {
                ((FilledLineConnector) el).setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_DATA);
            }

            // This uses the same caching as the grouped case, but only for the points.
            if (connectFillType != MarkerStyle.CONNECTION_ORDER_DATA) {
                NumericCache xCache = new NumericCache();
                NumericCache yCache = new NumericCache();
                new ColorCache();

                xCache.input.connectFrom(xMapper);
                yCache.input.connectFrom(yMapper);
                ((FilledLineConnector) el).pointX.connectFrom(xCache);
                ((FilledLineConnector) el).pointY.connectFrom(yCache);
            } else {
                ((FilledLineConnector) el).pointX.connectFrom(xMapper);
                ((FilledLineConnector) el).pointY.connectFrom(yMapper);
            }

            ((FilledLineConnector) el).setSkipMissingOn(iBreakLine);
            myComposite.addElement(el);
            ((FilledLineConnector) el).setStipple(theAttrs.stipplePattern, theAttrs.stippleFactor);
            ((FilledLineConnector) el).lineWidth.setValue(theAttrs.lineWidth);

            if (connectColorProperty == null) {
                ((FilledLineConnector) el).color.setValue(connectLineColor);
            }
            else {
                ((FilledLineConnector) el).color.connectFrom(connectColorProperty);
            }
        }

        return el;
    }


    /**
     * Add markers plot to a GTK composite element
     *
     * @param myComposite   GTK composite element
     * @param xMapper       x coordinates NumericMapper
     * @param yMapper       y coordinates NumericMapper
     * @param colorProperty marker color ColorProperty
     * @param sizeProperty  marker size NumericProperty
     * @param highlightFill highlight fill color
     * @param highlightEdge highlight edge color
     */
    private void addMarkers(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            NumericProperty sizeProperty,
            java.awt.Color markerColor,
            java.awt.Color markerEdgeColor,
            int markerType,
            NumericPipe shapePipe,
            String rowSelectVar,
            String columnSelectVar,
            java.awt.Color highlightFill,
            java.awt.Color highlightEdge,
            Variable xGroupVarSelection,
            Variable yGroupVarSelection,
            Variable xVarSelection,
            Variable yVarSelection
    )
    {
        // Adds one marker element covering every row of a role. Selection is enabled against
        // whichever selection variables exist. Highlighting needs both highlight colors and at
        // least one indicator, and applies when no rule target is set or when the target matches
        // the x or y label. The highlight input is the sum of the x and y indicators, so a row
        // flagged on either axis gives a non-zero value.
        Marker plotMarker = new Marker();

        if (xGroupVarSelection != null && yGroupVarSelection != null) {
            Util.selectEnable(plotMarker, xVarSelection, yVarSelection, 3);
        } else if (xGroupVarSelection != null) {
            Util.selectEnable(plotMarker, xVarSelection, 3);
        } else if (yGroupVarSelection != null) {
            Util.selectEnable(plotMarker, yVarSelection, 3);
        } else {
            Util.selectEnable(plotMarker, 3);
        }
        plotMarker.type.setValue(markerType);
        plotMarker.coordX.connectFrom(xMapper);
        plotMarker.coordY.connectFrom(yMapper);

        // xVarSelection and yVarSelection are read for their labels, so a caller passing
        // indicators also passes both variables, as construct does.
        if (highlightFill != null && highlightEdge != null){
            if (xGroupVarSelection != null || yGroupVarSelection != null){
                dataSource.getModel();
                ScatterPlotCellModel scatterModel = (ScatterPlotCellModel)getModel();
                String rowVarLabel = xVarSelection.getLabel();
                String colVarLabel = yVarSelection.getLabel();

                String ruleTargetIdentifier = scatterModel.getRuleTargetIdentifier();

                if ((ruleTargetIdentifier == null) ||
                     ruleTargetIdentifier.equals(rowVarLabel) ||
                     ruleTargetIdentifier.equals(colVarLabel)  ) {
                    plotMarker.highlightEdgeColor.setValue(highlightEdge);
                    plotMarker.highlightFillColor.setValue(highlightFill);
                    Calculator hl = new Calculator("inA+inB");
                    plotMarker.highlightOn.connectFrom(hl.value);
                    if (xGroupVarSelection != null) hl.inA.connectFrom(((NumericVariable) xGroupVarSelection).value);
                    if (yGroupVarSelection != null) hl.inB.connectFrom(((NumericVariable) yGroupVarSelection).value);
                }
            }
        }

        // A null property uses the fixed color. A connected property is followed per row. An
        // unconnected property is copied once as a single value.
        if (colorProperty == null) {
            plotMarker.color.setValue(markerColor);
        } else if (colorProperty.isConnected()) {
            plotMarker.color.connectFrom(colorProperty);
        } else {
            plotMarker.color.setValue(colorProperty.getValue());
        }
        plotMarker.edgeColor.setValue(markerEdgeColor);

        // Size follows the same rule and is truncated to int when copied.
        if (sizeProperty.isConnected()) {
            plotMarker.size.connectFrom(sizeProperty);
        } else {
            plotMarker.size.setValue((int) sizeProperty.getValue());
        }

        // A shape variable overrides the fixed marker type with the mapped shape pipe.
        if (shapeVariable != null) {
            plotMarker.type.connectFrom(shapePipe);
        }

        myComposite.addElement(plotMarker);
    }


    /**
     * Add tukey box plot to a GTK composite element
     *
     * @param myComposite    GTK composite element
     * @param xMapper        x coordinates NumericMapper
     * @param yMapper        y coordinates NumericMapper
     * @param unmappedYVar   y values NumericVariable
     * @param unmappedBW     box width double
     * @param colorProperty  line color ColorProperty
     * @param sizeProperty   marker size NumericProperty
     * @param markerColor    marker color
     * @param markerEdgeColor marker edge color
     * @param markerType     marker type
     * @param shapePipe      marker shape
     */
    private void addTukeyBox(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            NumericVariable unmappedYVar,
            double unmappedBW,
            ColorProperty colorProperty,
            NumericProperty sizeProperty,
            java.awt.Color markerColor,
            java.awt.Color markerEdgeColor,
            int markerType,
            NumericPipe shapePipe
    )
    {
        // Builds one box-plot element for the role, positioned per unique x and fed the mapped and
        // raw y values. Markers, outline, whiskers, mean, caps and median share one color, either
        // fixed or taken from the property. The width is the clamped box width from construct, and
        // the marker shape is fixed unless a shape variable exists.
        TukeyBox myBox = new TukeyBox();

        myBox.transform.translateX.connectFrom(xMapper.uniqueValue);
        myBox.y.connectFrom(yMapper.value);
        myBox.rawY.connectFrom(unmappedYVar.value);
        myBox.x.connectFrom(xMapper.value);

        if (colorProperty == null) {
            myBox.markerColor.setValue(markerColor);
            myBox.outlineColor.setValue(markerColor);
            myBox.whiskerColor.setValue(markerColor);
            myBox.meanColor.setValue(markerColor);
            myBox.capColor.setValue(markerColor);
            myBox.medianColor.setValue(markerColor);
            myBox.markerWidth.connectFrom(sizeProperty);
            myBox.boxWidth.setValue(unmappedBW);
            myBox.y.connectFrom(yMapper);
        } else {
            myBox.markerColor.connectFrom(colorProperty);
            myBox.outlineColor.connectFrom(colorProperty);
            myBox.whiskerColor.connectFrom(colorProperty);
            myBox.meanColor.connectFrom(colorProperty);
            myBox.capColor.connectFrom(colorProperty);
            myBox.medianColor.connectFrom(colorProperty);
            myBox.markerWidth.connectFrom(sizeProperty);
            myBox.boxWidth.setValue(unmappedBW);
            myBox.y.connectFrom(yMapper);
        }

        myComposite.addElement(myBox);

        if (shapeVariable == null) {
            myBox.markerShape.setValue(markerType);
        } else {
            myBox.markerShape.connectFrom(shapePipe);
        }

    }


	/**
	 * Adds above and below value labels for one role from the current aboveValueVariable and
	 * belowValueVariable fields. Above labels sit half a marker size above the point and below
	 * labels half a size beneath it, so y 100 with size 8 gives 104 and 96. With value colors on,
	 * labels outside the overlay take their text style color; otherwise they take the passed
	 * color.
	 */
	private void addLabels(Composite parent, ScatterPlotModel model,
                           NumericMapper mapX, NumericMapper mapY, 
                           NumericProperty yLabelHeight, 
                           ColorProperty col, boolean select) {
		// Expressions placing labels half a label height above and below the point
		final String Y2 = "inA + (inB/2)";
		final String Y1 = "inA - (inB/2)";
		ColorProperty ca = null;
		AdvancedTextStyle txStyle = null;
		ShadowStyle shadow = null;

		// Are we using conditional point colors?
		boolean u = model.getUseValueColor();
        if (aboveValueVariable != null) {
        	txStyle = model.getAboveValueTextStyle();
			if (u && !select) {
				ca = new ColorProperty();
                ca.setValue(txStyle.getColor());
            } else
				ca = col;
            if (txStyle.isVisible()) {
				Calculator calc = new Calculator(Y2);
	    		calc.inA.connectFrom(mapY.value);
				calc.inB.connectFrom(yLabelHeight);
                shadow = txStyle.getShadowStyle();
                RasterLabel textroot = new RasterLabel();
                 if (shadow.isVisible ()) {
                        textroot.shadowColor.setValue((shadow.getColor()));
                        textroot.shadowOn.setValue(shadow.isVisible());
                        textroot.shadowOffsetX.setValue((int) shadow.getOffsetX().getMagnitude("px"));
                        textroot.shadowOffsetY.setValue((int) shadow.getOffsetY().getMagnitude("px"));
                    }
                Font f = txStyle.getFont();
                textroot.fontName.setValue(f.getName ());
                textroot.fontSize.setValue(f.getSize ());
                textroot.fontStyle.setValue(f.getStyle());
                textroot.color.connectFrom(ca);
                textroot.selectEnabled.setValue(false);
                textroot.trimOn.setValue(true);
                int justNumber=txStyle.getJustification();
                // Justification codes 2, 7 and 10 map to horizontal 0, codes 3, 4 and 11 map to 2,
                // and any other code maps to 1.
                switch (justNumber)  {
                    case 2:
                    case 7:
                    case 10:
                       textroot.horizontalJustification.setValue(0);
                        break;
                    case 3:
                    case 4:
                    case 11:
                        textroot.horizontalJustification.setValue(2);
                        break;
  		    default:
                        textroot.horizontalJustification.setValue(1);
                }
                // Above labels use vertical code 3, while below labels use 0.
                textroot.verticalJustification.setValue(3);
                textroot.angle.setValue(txStyle.getBaselineAngle());
                textroot.transform.translateX.connectFrom(mapX);
			    textroot.transform.translateY.connectFrom(calc);
                StringMissingValueReplacement formatPlaceholder =
                    new StringMissingValueReplacement();
				// The label text comes from the selection variable when select is set, and from
				// the main variable otherwise. The kind test is made on the main variable. Values
				// pass through a missing-value replacement stage before reaching the label.
				if (select)
                    if (aboveValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)aboveValueVariableSelection).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)aboveValueVariableSelection).formattedValue);
                else
				    if (aboveValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)aboveValueVariable).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)aboveValueVariable).formattedValue);
                textroot.string.connectFrom(formatPlaceholder);
                parent.addElement(textroot);        
            }
        }
        if (belowValueVariable != null) {
			txStyle = model.getBelowValueTextStyle();
			if (u && !select) {
				ca = new ColorProperty();
                ca.setValue(txStyle.getColor());
            } else
				ca = col;
             if (txStyle.isVisible()) {
				Calculator calc = new Calculator(Y1);
				calc.inA.connectFrom(mapY.value);
				calc.inB.connectFrom(yLabelHeight);
                shadow = txStyle.getShadowStyle();
                RasterLabel textroot = new RasterLabel();
                 if (shadow.isVisible ()) {
                        textroot.shadowColor.setValue((shadow.getColor()));
                        textroot.shadowOn.setValue(shadow.isVisible());
                        textroot.shadowOffsetX.setValue((int) shadow.getOffsetX().getMagnitude("px"));
                        textroot.shadowOffsetY.setValue((int) shadow.getOffsetY().getMagnitude("px"));
                    }
                Font f = txStyle.getFont();
                textroot.fontName.setValue(f.getName ());
                textroot.fontSize.setValue(f.getSize ());
                textroot.fontStyle.setValue(f.getStyle());
                textroot.color.connectFrom(ca);
                textroot.selectEnabled.setValue(false);
                textroot.trimOn.setValue(true);
                int justNumber=txStyle.getJustification();
                switch (justNumber)  {
                    case 2:
                    case 7:
                    case 10:
                       textroot.horizontalJustification.setValue(0);
                        break;
                    case 3:
                    case 4:
                    case 11:
                        textroot.horizontalJustification.setValue(2);
                        break;
  		    default:
                        textroot.horizontalJustification.setValue(1);
                }
                textroot.verticalJustification.setValue(0);
                textroot.angle.setValue(txStyle.getBaselineAngle());
                textroot.transform.translateX.connectFrom(mapX);
			    textroot.transform.translateY.connectFrom(calc);
                StringMissingValueReplacement formatPlaceholder =
                    new StringMissingValueReplacement();
				if (select)
                    if (belowValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)belowValueVariableSelection).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)belowValueVariableSelection).formattedValue);
                else
				    if (belowValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)belowValueVariable).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)belowValueVariable).formattedValue);
                textroot.string.connectFrom(formatPlaceholder);
                parent.addElement(textroot);        
            }
        }
    }
	/**
	 * Creates information that can be used to generate tip text. This is the core 
	 * of the picking mechanism. It's a reverse mapping based on the row number. 
	 * 
	 * @param x input coordinate
	 * @param y input coordinate
	 * @param row the row
	 * @return label-value pairs
	 */
	public PickInfo createPickInfo(int x, int y, int row) {
		// The convention is that elements of this array are variables
		// and typically, within each variable Vector of labels and values
		if (nodata)
			return null;
		// Returns null when there is no data or no point lies near the click. Otherwise it wraps
		// the label-value pairs together with the row and the data source model.
		Vector[] list = null;
		// this is a reverse mapping that finds the best nearest point.
		list = getLabelValuePairs(row, x, y);
		if (list == null)
			return null;
		PickInfo result = new PickInfo(list, row, getDataSource().getModel(), x, y, null);
		return result;
	}

	// Simple reverse mapping scheme.
	private Vector[] getLabelValuePairs(int row, int x, int y) {

		// put these in a Vector of Hashtables
		Vector pairs = new Vector();
		((ScatterPlotCellModel)getModel()).getInnerMargin();
		// The click is unprojected into composite coordinates, and the offsets construct applied
		// are subtracted. For each variable, the pixel difference between the row's mapped
		// position and the click is taken. A missing value counts as 2000, far outside the pick
		// radius.
		double[] origin = new double[]{x,y,0};
		channel.gluUnProject(origin, origin);
		int xVar = (int)origin[0] - (int)xstart - resAxisAdj;
		int yVar = (int)origin[1] - (int)ystart - catAxisAdj;
		int y2var = (int)origin[1] - (int)y2start - catAxisAdj;
		int y2Value, yValue, y2Count=0, yCount=0, xCount;
		boolean yValueFlag = true;
		int[] xValue, y2ValueArray=null, yValueArray=null;
        // Squared distances must stay at or below 200, about 14 px. dx 10 and dy 10 give 200 and
        // are kept; dx 10 and dy 11 give 221 and are rejected.
        int nearest = 201;
        int nearestX = -1;
        int nearestY = -1;
		if (y2Variable != null) {
			y2Count = y2Variable.length;
			y2ValueArray = new int[y2Count];
		}
		for (int i=0; i<y2Count; ++i) {
			if (y2Mapper[i] != null) {
				try {
					y2Value = (int)y2Mapper[i].getValue(row) - y2var;
				} catch (MissingValueException e) {
					y2Value = 2000;
				}
				y2ValueArray[i] = y2Value;
			}
		}
		if (yVariable != null) {
			yCount = yVariable.length;
			yValueArray = new int[yCount];
		}
		for (int i=0; i<yCount; ++i) {
			if (yMapper[i] != null) {
				try {
					yValue = (int)yMapper[i].getValue(row) - yVar;
				} catch (MissingValueException e) {
					yValue = 2000;
				}
				yValueArray[i] = yValue;
			}
		}
		xCount = xVariable.length;
		xValue = new int[xCount];
		for (int i=0; i<xCount; ++i) {
			if (xMapper[i] != null)
				try {
					xValue[i] = (int)xMapper[i].getValue(row) - xVar;
				} catch (MissingValueException e) {
					xValue[i] = 2000;
				}
		}
		// The pairing mirrors the role pairing in construct. A single x is tried with every y and
		// y2. A single y or y2 is tried with every x. Otherwise x i pairs with y i, and the
		// remaining x variables pair with y2 in order.
		if (xCount == 1) { // Single x variable. multiple y
			nearestX = 0;
			for (int j=0; j<yCount; ++j) {
				int distance = yValueArray[j]*yValueArray[j] + xValue[nearestX]*xValue[nearestX];
				if (nearest > distance) {
					nearest = distance;
					nearestY = (yValueArray.length > j ? j : -1);
				}
			}
			for (int j=0; j<y2Count; ++j) {
				int i = j;
				int distance = y2ValueArray[i]*y2ValueArray[i] + xValue[nearestX]*xValue[nearestX];
				if (nearest > distance) {
					nearest = distance;
					nearestY = y2ValueArray.length > i ? i : -1;
					yValueFlag = false;
				}
			}

		} else if (yCount+y2Count == 1) { // Single y variable, multiple x's
			nearestY = 0;

			if (yCount == 1) {
				for (int j=0; j<xCount; ++j) {
					int distance = yValueArray[nearestY]*yValueArray[nearestY] + xValue[j]*xValue[j];
					if (nearest > distance) {
						nearest = distance;
						nearestX = xValue.length > j ? j : -1;
					}
				}
			} else {
				for (int j=0; j<xCount; ++j) {
					int distance = y2ValueArray[nearestY]*y2ValueArray[nearestY] + xValue[j]*xValue[j];
					if (nearest > distance) {
						nearest = distance;
						nearestX = xValue.length > j ? j : -1;
						yValueFlag = false;
					}
				}
			}
		} else {
			int limit = Math.min(yCount, xCount);
			for (int i=0; i<limit; ++i) {
				int distance = yValueArray[i]*yValueArray[i] + xValue[i]*xValue[i];
				if (nearest > distance) {
					nearest = distance;
					nearestY = i;
					nearestX = xValue.length > i ? i : -1;
				}
			}
			limit = Math.min(y2Count, xCount-yCount);
			for (int j=0; j<limit; ++j) {
				int i = j+yCount;
				int k = j;
				int distance = y2ValueArray[k]*y2ValueArray[k] + xValue[i]*xValue[i];
				if (nearest > distance) {
					nearest = distance;
					nearestX = xValue.length > i ? i : -1;
					nearestY = y2ValueArray.length > k ? k : -1;
					yValueFlag = false;
				}
			}
		}
		if (nearest > 200) // only pick within a squared distance of 200
			return null;
		// add the nearest y or y2 variable
		Hashtable label1 = new Hashtable();

		// The nearest y or y2 variable comes first, then the x variable. Missing values become the
		// default missing label for their code.
		if (yValueFlag) {
			label1.put(PickInfo.ID, yVariableRole);
			label1.put(PickInfo.LABEL, yVariable[nearestY].getLabel());
			try {
				label1.put(PickInfo.VALUE, yVariable[nearestY] instanceof NumericVariable ? 
					((NumericVariable)yVariable[nearestY]).formattedValue.getValue(row) : 
					((StringVariable)yVariable[nearestY]).formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label1.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
		} else {
			label1.put(PickInfo.ID, y2VariableRole);
			label1.put(PickInfo.LABEL, y2Variable[nearestY].getLabel());
			try {
				label1.put(PickInfo.VALUE, y2Variable[nearestY] instanceof NumericVariable ? 
					((NumericVariable)y2Variable[nearestY]).formattedValue.getValue(row) : 
					((StringVariable)y2Variable[nearestY]).formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label1.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
		}
		pairs.add(label1);
		// add x variable
		Hashtable label2 = new Hashtable();
		label2.put(PickInfo.ID, xVariableRole);
		label2.put(PickInfo.LABEL, xVariable[nearestX].getLabel());
		try {
			label2.put(PickInfo.VALUE, xVariable[nearestX] instanceof NumericVariable ? 
				((NumericVariable)xVariable[nearestX]).formattedValue.getValue(row) : 
				((StringVariable)xVariable[nearestX]).formattedValue.getValue(row));
		} catch (MissingValueException e) {
			label2.put(PickInfo.VALUE, 
				ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
		}
		pairs.add(label2);
		// add shape variable, if it has been mapped
		if (this.shapeVariable instanceof StringVariable) {
			// Shape, size and color follow when they are mapped. Color is skipped when it is the
			// same object as the shape variable, so a shared variable appears only once.
			StringVariable variable = ((StringVariable)shapeVariable);
			Hashtable label = new Hashtable();
			label.put(PickInfo.ID, shapeVariableRole);
			label.put(PickInfo.LABEL, variable.getLabel());
			try { 
				label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
			pairs.add(label);
		} else if (this.shapeVariable instanceof NumericVariable) {
			NumericVariable variable = ((NumericVariable)shapeVariable);
			Hashtable label = new Hashtable();
			label.put(PickInfo.ID, shapeVariableRole);
			label.put(PickInfo.LABEL, variable.getLabel());
			try { 
				label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
			pairs.add(label);
		}
		// add size variable, if it has been mapped
		if (this.sizeVariable instanceof NumericVariable) {
			NumericVariable variable = ((NumericVariable)sizeVariable);
		    Hashtable label = new Hashtable();
			label.put(PickInfo.ID, sizeVariableRole);
			label.put(PickInfo.LABEL, variable.getLabel());
			try {
				label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
			pairs.add(label);
		}
		// add color variable, unless it is the shape variable already added
		if (this.colorVariable != this.shapeVariable) {
			if (this.colorVariable instanceof NumericVariable) {
				NumericVariable variable = ((NumericVariable)colorVariable);
			    Hashtable label = new Hashtable();
				label.put(PickInfo.ID, colorVariableRole);
				label.put(PickInfo.LABEL, variable.getLabel());
				try {
					label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
				} catch (MissingValueException e) {
					label.put(PickInfo.VALUE, 
						ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
				}
				pairs.add(label);
			} else if (this.colorVariable instanceof StringVariable) {
				StringVariable variable = ((StringVariable)colorVariable);
			    Hashtable label = new Hashtable();
				label.put(PickInfo.ID, colorVariableRole);
				label.put(PickInfo.LABEL, variable.getLabel());
				try {
					label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
				} catch (MissingValueException e) {
					label.put(PickInfo.VALUE, 
						ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
				}
				pairs.add(label);
			}
		}
		// return a single Vector holding all label-value pairs
		return new Vector[] {pairs};
	}

	/**
	 * Gets the preferredSize attribute of the ScatterComposite object
	 * 
	 * @return The preferredSize value
	 */
	public Dimension getPreferredSize() {
		// Width sums the ideal x length, twice the x margin width, the x model's res adjustment,
		// the depth width and the x title width. Height sums the ideal y length, twice the y
		// margin height, the y model's cat adjustment, the depth height and the y title height.
		// With length 300, margins 10 and adjustment 40, the width is 360. A missing adjustment
		// counts as 0.
		if (dataSource == null || nodata)
			return defaultSize;
		ScatterPlotCellModel model = ((ScatterPlotCellModel)getModel());
        if (model == null || xAxisCellModel == null || yAxisCellModel == null)
           return defaultSize;
		Double catAxisAdjOb = yAxisCellModel.getCatAxisAdj();
		Double resAxisAdjOb = xAxisCellModel.getResAxisAdj();
		int catAxisAdj = catAxisAdjOb == null ? 0 : catAxisAdjOb.intValue();
		int resAxisAdj = resAxisAdjOb == null ? 0 : resAxisAdjOb.intValue();
		int titleHeight = yAxisCellModel.getTitleHeight().intValue();
		int titleWidth = xAxisCellModel.getTitleWidth().intValue();
		
		int xLength = xAxisCellModel.getIdealPreferredLength().intValue();
		int yLength = yAxisCellModel.getIdealPreferredLength().intValue();
        // With a visible y axis and a y2 mapper, the height uses the longer of the y ideal length
        // and the y2 axis length.
        if (model.getYAxisVisible() && y2Mapper != null) {
			if (y2Mapper[0] != null) 
			    yLength = Math.max(yLength, y2AxisCellModel.getLength().intValue());
        }
		return new Dimension(xLength + 2*xAxisCellModel.getMargin().width + resAxisAdj +
			xAxisCellModel.getDepth().width + titleWidth,
			yLength + 2*yAxisCellModel.getMargin().height + catAxisAdj +
			yAxisCellModel.getDepth().height + titleHeight);
	}

	/**
	 * Gets the minimumSize attribute of the Composite object
	 * 
	 * @return The minimumSize value
	 */
	public Dimension getMinimumSize() {
		// The same pixel size is used both ways, with fractions truncated.
		int m = (int)MINIMUM_SIZE.getMagnitude("px");
		return new Dimension(m, m);
	}
	/**
	 * Stores the rectangle for construct and lays out the axes for it. Each axis's extent depends
	 * on the other's label space, so x is computed first and its label space handed to y. y is
	 * then computed, and when y is visible its label space is handed back and x computed again.
	 * The outer bottom margin then grows to the x label space, and a y2 axis is laid out last.
	 */
	public void setBounds(int x, int y, int width, int height) {
		bounds = new Rectangle(x,y,width,height);
		// Before any mappers exist, only the rectangle is kept.
		if (xMapper == null || (yMapper == null && y2Mapper == null))
			return;
		// this is where we do the calculations for the scatter plot.
		ScatterPlotCellModel model = ((ScatterPlotCellModel)getModel());
		_setTitleHeight(channel, yAxisCellModel, y2AxisCellModel);
		// Missing cell counts count as 1.
		int cols = yAxisCellModel.getCellCount() == null ? 1 :
			yAxisCellModel.getCellCount().intValue();
		int rows = xAxisCellModel.getCellCount() == null ? 1 :
			xAxisCellModel.getCellCount().intValue();
		Insets outerMargin = model.getOuterMargin();
		// x is sized with the cell width and 0.4 of cols times height. y is sized below with rows
		// times width and the cell height.
		xAxisCellModel.computeParameters(channel, width, cols*height*.4);
		int catAxisAdj = xAxisCellModel.getCatAxisAdj().intValue();
		if (model.getXAxisVisible())
			yAxisCellModel.setCatAxisAdj(new Double(catAxisAdj));
		yAxisCellModel.computeParameters(channel, rows*width*1, height);
		int resAxisAdj = yAxisCellModel.getResAxisAdj().intValue();
		if (model.getYAxisVisible()) {
			xAxisCellModel.setResAxisAdj(new Double(resAxisAdj));
			xAxisCellModel.computeParameters(channel, rows*width*1, height);
			catAxisAdj = xAxisCellModel.getCatAxisAdj().intValue();
		}
		// This local bounds is the y margin, not the field. Its height is recorded before the y2
		// layout.
		Dimension bounds = yAxisCellModel.getMargin();
		int yAxisHeight = bounds.height;
		// A label space larger than the outer bottom margin raises that margin and is pushed, with
		// the maximum size, to the cell model's x axis model. Otherwise the margin value is used.
		if (catAxisAdj > outerMargin.bottom) {
			outerMargin.bottom = catAxisAdj;
			model.getXAxisCellModel().setCatAxisAdj(new Double(catAxisAdj));
			model.getXAxisCellModel().setMaximumSize(xAxisCellModel.getMaximumSize());
		} else
			catAxisAdj = outerMargin.bottom;
		// The x adjustment is cleared first. When the getter then reports null or 0, the value
		// chosen above is stored.
		xAxisCellModel.setCatAxisAdj(null);
		if (xAxisCellModel.getCatAxisAdj() == null ||
			 xAxisCellModel.getCatAxisAdj().intValue() == 0) {
			xAxisCellModel.setCatAxisAdj(new Double(catAxisAdj));
		}
		if (y2AxisCellModel != null) {
			y2AxisCellModel.computeParameters(channel, rows*width*.4, height);
			// When the y margin height reads larger after the y2 layout, y is laid out again with
			// the same extents as y2.
			if (yAxisHeight < bounds.height) {
				yAxisCellModel.computeParameters(channel, rows*width*.4, height);
			}
		}
	}



	/**
	 * Sets the height of the title in each provided <code>AxisCellModel</code>
	 * whose axis is visible to the larger of the two title heights.
	 * 
	 * @param channel
	 *            the channel selecting the font to retrieve the height of the
	 *            title
	 * @param acm1
	 *            AxisCellModel whose height of the title may get modified
	 * @param acm2
	 *            AxisCellModel whose height of the title may get modified
	 */
	private void _setTitleHeight(Channel channel, AxisCellModel acm1, AxisCellModel acm2) {

		// Each height is the text height plus 4, truncated, so 13.6 gives 17. Only visible axes
		// with non-centre placement are measured. Only visible axes receive the result, which is
		// the larger of the two heights, so both vertical axes reserve the same title height.
		double heightOfTitle1 = 0;
		boolean visible1 = (acm1 != null && acm1.getAxisVisible().booleanValue());
		if (visible1 && acm1.getTitlePlacementType() != GraphConstants.PLACEMENT_CENTER) {
			String title = acm1.getTitle();
			channel.glSelect2DFont(acm1.getAxisModel().getLabelTextStyle().getFont());
			heightOfTitle1 = (int) (channel.glGetTextHeight(title) + 4);
		}

		double heightOfTitle2 = 0;
		boolean visible2 = (acm2 != null && acm2.getAxisVisible().booleanValue());
		if (visible2 && acm2.getTitlePlacementType() != GraphConstants.PLACEMENT_CENTER) {
			String title = acm2.getTitle();
			channel.glSelect2DFont(acm2.getAxisModel().getLabelTextStyle().getFont());
			heightOfTitle2 = (int) (channel.glGetTextHeight(title) + 4);
		}

		Double heightOfTitle = new Double(Math.max(heightOfTitle1, heightOfTitle2));

		if (visible1) {
			acm1.setTitleHeight(heightOfTitle);
		}
		if (visible2) {
			acm2.setTitleHeight(heightOfTitle);
		}
	}

	/**
	 * Returns the range of the Xs in the <code>Composite</code>, accounting for
	 * the X error values.
	 * 
	 * @return an array of two <code>double</code> values, <code>min</code> and
	 *         <code>max</code>
	 */
	public double[] getXRange() {
		// Combines, over every x variable, the min minus the largest left error and the max plus
		// the largest right error. x 2..10 with left errors up to 1 and right errors up to 3 gives
		// 1..13. Returns null unless x is numeric. initializeVariables uses the result as the x
		// mapper's input range.
		if (xVariable == null || !(xVariable[0] instanceof NumericVariable)) {
			return null;
		}
		int S = xVariable.length;
		double range[] = new double[2];
		boolean leftErrorBars = (leftErrorVariable != null);
		boolean rightErrorBars = (rightErrorVariable != null);

		range[0] = ((NumericVariable) xVariable[0]).getMin();
		if (leftErrorBars && leftErrorVariable[0] != null) {
			range[0] -= ((NumericVariable) leftErrorVariable[0]).getMax();
		}

		range[1] = ((NumericVariable) xVariable[0]).getMax();
		if (rightErrorBars && rightErrorVariable[0] != null) {
			range[1] += ((NumericVariable) rightErrorVariable[0]).getMax();
		}

		for (int s = 1; s < S; s++) {
			double min = ((NumericVariable) xVariable[s]).getMin();
			if (leftErrorBars && leftErrorVariable[s] != null) {
				min -= ((NumericVariable) leftErrorVariable[s]).getMax();
			}
			range[0] = Math.min(range[0], min);

			double max = ((NumericVariable) xVariable[s]).getMax();
			if (rightErrorBars && rightErrorVariable[s] != null) {
				max += ((NumericVariable) rightErrorVariable[s]).getMax();
			}
			range[1] = Math.max(range[1], max);
		}
		return range;
	}

	/**
	 * Returns the range of the Ys in the <code>Composite</code>, accounting for
	 * the Y error values.
	 * 
	 * @return an array of two <code>double</code> values, <code>min</code> and
	 *         <code>max</code>
	 */
	public double[] getYRange() {
		// The same widening for y, with down errors below and up errors above. initializeVariables
		// uses it for a y mapper built by this cell.
		if (yVariable == null || !(yVariable[0] instanceof NumericVariable)) {
			return null;
		}
		int S = yVariable.length;
		double range[] = new double[2];
		boolean upErrorBars = (upErrorVariable != null);
		boolean downErrorBars = (downErrorVariable != null);

		range[0] = ((NumericVariable) yVariable[0]).getMin();
		if (downErrorBars && downErrorVariable[0] != null) {
			range[0] -= ((NumericVariable) downErrorVariable[0]).getMax();
		}

		range[1] = ((NumericVariable) yVariable[0]).getMax();
		if (upErrorBars && upErrorVariable[0] != null) {
			range[1] += ((NumericVariable) upErrorVariable[0]).getMax();
		}

		for (int s = 1; s < S; s++) {
			double min = ((NumericVariable) yVariable[s]).getMin();
			if (downErrorBars && downErrorVariable[s] != null) {
				min -= ((NumericVariable) downErrorVariable[s]).getMax();
			}
			range[0] = Math.min(range[0], min);

			double max = ((NumericVariable) yVariable[s]).getMax();
			if (upErrorBars && upErrorVariable[s] != null) {
				max += ((NumericVariable) upErrorVariable[s]).getMax();
			}
			range[1] = Math.max(range[1], max);
		}
		return range;
	}

	/**
	 * Returns the range of the top Ys in the <code>Composite</code>, accounting
	 * for the Y error values.
	 * 
	 * @return an array of two <code>double</code> values, <code>min</code> and
	 *         <code>max</code>
	 */
	public double[] getY2Range() {
		// The same widening for y2, feeding the y2 mapper that initializeVariables builds when
		// there is no shared one.
		if (y2Variable == null || !(y2Variable[0] instanceof NumericVariable)) {
			return null;
		}
		int S = y2Variable.length;
		double range[] = new double[2];
		boolean up2ErrorBars = (up2ErrorVariable != null);
		boolean down2ErrorBars = (down2ErrorVariable != null);

		range[0] = ((NumericVariable) y2Variable[0]).getMin();
		if (down2ErrorBars && down2ErrorVariable[0] != null) {
			range[0] -= ((NumericVariable) down2ErrorVariable[0]).getMax();
		}

		range[1] = ((NumericVariable) y2Variable[0]).getMax();
		if (up2ErrorBars && up2ErrorVariable[0] != null) {
			range[1] += ((NumericVariable) up2ErrorVariable[0]).getMax();
		}

		for (int s = 1; s < S; s++) {
			double min = ((NumericVariable) y2Variable[s]).getMin();
			if (down2ErrorBars && down2ErrorVariable[s] != null) {
				min -= ((NumericVariable) down2ErrorVariable[s]).getMax();
			}
			range[0] = Math.min(range[0], min);

			double max = ((NumericVariable) y2Variable[s]).getMax();
			if (up2ErrorBars && up2ErrorVariable[s] != null) {
				max += ((NumericVariable) up2ErrorVariable[s]).getMax();
			}
			range[1] = Math.max(range[1], max);
		}
		return range;
	}

	/**
	 * Returns the number of markers that will be drawn.
	 */
	public int getMarkerCount() {
		// Counts the non-null x and y variables and takes the value count of the first non-null x.
		// That count is multiplied by the smaller variable count when both sides have several
		// variables, otherwise by the larger. 50 rows with x 1 and y 3 give 150; with x 3 and y 2
		// they give 100. y2 variables are not counted, and no x or no y gives 0.
		int S = 0;
		int xVariableCount = 0;
		if (xVariable != null) {
			for (int s = 0; s < xVariable.length; s++) {
				if (xVariable[s] != null) {
					xVariableCount++;
				}
			}
		}
		int yVariableCount = 0;
		if (yVariable != null) {
			for (int s = 0; s < yVariable.length; s++) {
				if (yVariable[s] != null) {
					yVariableCount++;
				}
			}
		}
		if ((xVariableCount > 0) && (yVariableCount > 0)) {
			if (xVariable != null) {
				for (int s = 0; s < xVariable.length; s++) {
					if (xVariable[s] != null) {
						S = xVariable[s].getValueCount();
						break;
					}
				}
			}
			if (xVariableCount > 1 && yVariableCount > 1) {
				S = S * Math.min(xVariableCount, yVariableCount);
			} else {
				S = S * Math.max(xVariableCount, yVariableCount);
			}
		}
		return S;
	}

	/** set method for <code>xMapper</code> field */
	public void setXMapper(NumericMapper map) {
		// Replaces the mapper array and wires only index 0 to this cell's first x variable,
		// sharing the new map; construct refills the later indices. When an overlay exists, one
		// selection mapper per x variable is rebuilt, each sharing the new index 0 and copying the
		// missing-label flag and format.
		int S = xVariable.length;
		xMapper = new NumericMapper[S];
		if (map instanceof StringToNumericMapper) {
			StringToNumericMapper stnMapper = new StringToNumericMapper();
			xMapper[0] = stnMapper;
			stnMapper.input.connectFrom(((StringVariable) xVariable[0]).value);
			stnMapper.shareMap((StringToNumericMapper) map);
		} else {
			xMapper[0] = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper) xMapper[0]).input.connectFrom(((NumericVariable) xVariable[0]).value);
			((ContinuousRangeToNumericMapper) xMapper[0]).shareMap((ContinuousRangeToNumericMapper) map);
		}
		xMapper[0].setLabelMissingValues(map.isLabelMissingValues());
		xMapper[0].setFormat(map.getFormat());

		if (selectionComposite != null) {
			xMapperSelection = new NumericMapper[S];
			for (int s = 0; s < S; s++) {
				if (map instanceof StringToNumericMapper) {
					StringToNumericMapper stnMapper = new StringToNumericMapper();
					xMapperSelection[s] = stnMapper;
					stnMapper.input.connectFrom(((StringVariable) xVariableSelection[s]).value);
					stnMapper.shareMap((StringToNumericMapper) xMapper[0]);
				} else {
					xMapperSelection[s] = new ContinuousRangeToNumericMapper();
					((ContinuousRangeToNumericMapper) xMapperSelection[s]).input
							.connectFrom(((NumericVariable) xVariableSelection[s]).value);
					((ContinuousRangeToNumericMapper) xMapperSelection[s])
							.shareMap((ContinuousRangeToNumericMapper) xMapper[0]);
				}
				xMapperSelection[s].setLabelMissingValues(map.isLabelMissingValues());
				xMapperSelection[s].setFormat(map.getFormat());
			}
		}
	}

	/** set method for <code>yMapper</code> field */
	public void setYMapper(NumericMapper map) {
		// Works like setXMapper for y. Index 0 briefly holds the given map before a per-cell
		// mapper that shares it replaces it.
		int S = yVariable.length;
		yMapper = new NumericMapper[S];
		yMapper[0] = map;
		if (map instanceof StringToNumericMapper) {
			StringToNumericMapper stnMapper = new StringToNumericMapper();
			yMapper[0] = stnMapper;
			stnMapper.input.connectFrom(((StringVariable) yVariable[0]).value);
			stnMapper.shareMap((StringToNumericMapper) map);
		} else {
			yMapper[0] = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper) yMapper[0]).input.connectFrom(((NumericVariable) yVariable[0]).value);
			((ContinuousRangeToNumericMapper) yMapper[0]).shareMap((ContinuousRangeToNumericMapper) map);
		}
		yMapper[0].setLabelMissingValues(map.isLabelMissingValues());
		yMapper[0].setFormat(map.getFormat());

		if (selectionComposite != null) {
			yMapperSelection = new NumericMapper[S];
			for (int s = 0; s < S; s++) {
				if (map instanceof StringToNumericMapper) {
					StringToNumericMapper stnMapper = new StringToNumericMapper();
					yMapperSelection[s] = stnMapper;
					stnMapper.input.connectFrom(((StringVariable) yVariableSelection[s]).value);
					stnMapper.shareMap((StringToNumericMapper) yMapper[0]);
				} else {
					yMapperSelection[s] = new ContinuousRangeToNumericMapper();
					((ContinuousRangeToNumericMapper) yMapperSelection[s]).input
							.connectFrom(((NumericVariable) yVariableSelection[s]).value);
					((ContinuousRangeToNumericMapper) yMapperSelection[s])
							.shareMap((ContinuousRangeToNumericMapper) yMapper[0]);
				}
				yMapperSelection[s].setLabelMissingValues(map.isLabelMissingValues());
				yMapperSelection[s].setFormat(map.getFormat());
			}

		}
	}

	/** set method for <code>y2Mapper</code> field */
	public void setY2Mapper(NumericMapper map) {
		// Works like setXMapper for y2. When there is no y role, the y arrays become aliases of
		// the new y2 ones so y lookups keep working.
		int S = y2Variable.length;
		y2Mapper = new NumericMapper[S];
		y2Mapper[0] = map;
		if (map instanceof StringToNumericMapper) {
			StringToNumericMapper stnMapper = new StringToNumericMapper();
			y2Mapper[0] = stnMapper;
			stnMapper.input.connectFrom(((StringVariable) y2Variable[0]).value);
			stnMapper.shareMap((StringToNumericMapper) map);
		} else {
			y2Mapper[0] = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper) y2Mapper[0]).input.connectFrom(((NumericVariable) y2Variable[0]).value);
			((ContinuousRangeToNumericMapper) y2Mapper[0]).shareMap((ContinuousRangeToNumericMapper) map);
		}
		y2Mapper[0].setLabelMissingValues(map.isLabelMissingValues());
		y2Mapper[0].setFormat(map.getFormat());
		if (yVariable == null) {
			yMapper = y2Mapper;
		}

		if (selectionComposite != null) {
			y2MapperSelection = new NumericMapper[S];
			for (int s = 0; s < S; s++) {
				if (map instanceof StringToNumericMapper) {
					StringToNumericMapper stnMapper = new StringToNumericMapper();
					y2MapperSelection[s] = stnMapper;
					stnMapper.input.connectFrom(((StringVariable) y2VariableSelection[s]).value);
					stnMapper.shareMap((StringToNumericMapper) y2Mapper[0]);
				} else {
					y2MapperSelection[s] = new ContinuousRangeToNumericMapper();
					((ContinuousRangeToNumericMapper) y2MapperSelection[s]).input
							.connectFrom(((NumericVariable) y2VariableSelection[s]).value);
					((ContinuousRangeToNumericMapper) y2MapperSelection[s])
							.shareMap((ContinuousRangeToNumericMapper) y2Mapper[0]);
				}
				y2MapperSelection[s].setLabelMissingValues(map.isLabelMissingValues());
				y2MapperSelection[s].setFormat(map.getFormat());
			}
			if (yVariable == null) {
				yMapperSelection = y2MapperSelection;
			}
		}
	}

	/** set method for <code>xAxisCellModel</code> field */
	void setXAxisCellModel(AxisCellModel xAxisCellModel) {
		this.xAxisCellModel = xAxisCellModel;
	}

	/** set method for <code>yAxisCellModel</code> field */
	void setYAxisCellModel(AxisCellModel yAxisCellModel) {
		this.yAxisCellModel = yAxisCellModel;
	}

	/** set method for <code>y2AxisCellModel</code> field */
	void setY2AxisCellModel(AxisCellModel y2AxisCellModel) {
		this.y2AxisCellModel = y2AxisCellModel;
		// Keeps the y model aliased to y2 when no y role exists.
		if (yVariable == null) {
			this.yAxisCellModel = y2AxisCellModel;
		}
	}

	/** get method for <code>xVariable</code> field */
	public Variable[] getXVariable() {
		// Returns the field itself, not a copy.
		return xVariable;
	}

	/** get method for <code>yVariable</code> field */
	public Variable[] getYVariable() {
		return yVariable;
	}

	/**
	 * Adds horizontal reference lines to a <code>Composite</code>
	 * 
	 * @param composite
	 *            the <code>Composite</code>
	 * @param axisModel
	 *            the <code>AxisModel</code>
	 * @param mapper
	 *            the <code>NumericMapper</code>
	 * @param range
	 *            an array of two <code>double</code> values, <code>min</code>
	 *            and <code>max</code>
	 * @param inFront
	 *            <code>boolean</code> stating whether to add reference lines in
	 *            front or in back
	 * @param leftAligned
	 *            <code>boolean</code> stating whether the labels will be left
	 *            aligned
	 */
	private void addHorzReferenceLines(Composite composite, AxisModel axisModel, ContinuousRangeToNumericMapper mapper,
			double range[], boolean inFront, boolean leftAligned) {
		// Draws each visible reference line whose front flag matches inFront across the given
		// extent, at its mapped position, in its own style or else the axis line style. Unless
		// placed outside, a label goes one line width below the line (inside-low) or above it. It
		// sits at the left end, or when not leftAligned at range[0] + range[1] - width: with range
		// -7..214 and width 2 that is 205.
		ReferenceLineModel lines[] = axisModel.getReferenceLineModels();
		if (lines == null) {
			return;
		}
		StrokeLineStyle defaultLineStyle = axisModel.getAxisLineStyle();
		TextStyle defaultTextStyle = axisModel.getValueTextStyle();
		GTKFormat format = mapper.getFormat();

		double line[] = new double[4];
		line[0] = range[0];
		line[1] = range[1];
		double textLoc[] = new double[2];
		int R = lines.length;
		for (int r = 0; r < R; r++) {
			if (lines[r].isVisible() && lines[r].isInFront() == inFront) {
				double location = lines[r].getPosition();
				line[2] = line[3] = mapper.getValue(location);
				StrokeLineStyle lineStyle = lines[r].getLineStyle();
				if (lineStyle == null) {
					lineStyle = defaultLineStyle;
				}
				double lineWidth = addALine(composite, line, lineStyle);

				int labelPlacement = lines[r].getLabelPlacement();
				if (labelPlacement != GraphConstants.PLACEMENT_OUTSIDE) {
					TextStyle textStyle = lines[r].getTextStyle();
					if (textStyle == null) {
						textStyle = defaultTextStyle;
					}
					int just;
					if (labelPlacement == GraphConstants.PLACEMENT_INSIDE_LOW) {
						just = 1;
						textLoc[1] = line[2] - lineWidth;
					} else {
						just = 3;
						textLoc[1] = line[2] + lineWidth;
					}
					int horzJust;
					if (leftAligned) {
						horzJust = 2;
						textLoc[0] = range[0] + lineWidth;
					} else {
						horzJust = 4;
						textLoc[0] = range[0] + range[1] - lineWidth;
					}
					String label = lines[r].getLabel();
					if (label == null) {
						label = (format == null) ? Double.toString(location) : format.format(new Double(location));
					}
					composite.addElement(getALabel(textStyle, label, textLoc, horzJust, just));
				}
			}
		}
	}

	/**
	 * Adds vertical reference lines to a <code>Composite</code>
	 * 
	 * @param composite
	 *            the <code>Composite</code>
	 * @param axisModel
	 *            the <code>AxisModel</code>
	 * @param mapper
	 *            the <code>NumericMapper</code>
	 * @param range
	 *            an array of two <code>double</code> values, <code>min</code>
	 *            and <code>max</code>
	 * @param inFront
	 *            <code>boolean</code> stating whether to add reference lines in
	 *            front or in back
	 */
	private void addVertReferenceLines(Composite composite, AxisModel axisModel, ContinuousRangeToNumericMapper mapper,
			double range[], boolean inFront) {
		// The vertical counterpart places labels one line width above the bottom of the extent,
		// one width before the line with code 4 for inside-low and one width after it with code 2
		// otherwise. The text is the line's label, or its position formatted by the mapper when a
		// format exists.
		ReferenceLineModel lines[] = axisModel.getReferenceLineModels();
		if (lines == null) {
			return;
		}
		StrokeLineStyle defaultLineStyle = axisModel.getAxisLineStyle();
		TextStyle defaultTextStyle = axisModel.getValueTextStyle();
		GTKFormat format = mapper.getFormat();

		double line[] = new double[4];
		line[2] = range[0];
		line[3] = range[1];
		double textLoc[] = new double[2];
		int R = lines.length;
		for (int r = 0; r < R; r++) {
			if (lines[r].isVisible() && lines[r].isInFront() == inFront) {
				double location = lines[r].getPosition();
				line[0] = line[1] = mapper.getValue(location);
				StrokeLineStyle lineStyle = lines[r].getLineStyle();
				if (lineStyle == null) {
					lineStyle = defaultLineStyle;
				}
				double lineWidth = addALine(composite, line, lineStyle);

				int labelPlacement = lines[r].getLabelPlacement();
				if (labelPlacement != GraphConstants.PLACEMENT_OUTSIDE) {
					TextStyle textStyle = lines[r].getTextStyle();
					if (textStyle == null) {
						textStyle = defaultTextStyle;
					}
					int horzJust;
					if (labelPlacement == GraphConstants.PLACEMENT_INSIDE_LOW) {
						horzJust = 4;
						textLoc[0] = line[0] - lineWidth;
					} else {
						horzJust = 2;
						textLoc[0] = line[0] + lineWidth;
					}
					int vertJust = 3;
					textLoc[1] = range[0] + lineWidth;
					String label = lines[r].getLabel();
					if (label == null) {
						label = (format == null) ? Double.toString(location) : format.format(new Double(location));
					}
					composite.addElement(getALabel(textStyle, label, textLoc, horzJust, vertJust));
				}
			}
		}
	}

	/**
	 * Adds a reference line to the <code>Composite</code>
	 * 
	 * @param composite
	 *            the <code>Composite</code> onto which the line should be
	 *            added.
	 * @param line
	 *            double[4] that contains the begin x, end x, begin y, and end y
	 *            of the line.
	 * @param lineStyle
	 *            <code>LineStyle</code> which describes line.
	 * @return the width of the line, or 0 if the line is never shown
	 */
	private double addALine(Composite composite, double line[], LineStyle lineStyle) {
		// Non-stroke styles draw 2 px wide without a stipple. Stroke styles take their width and
		// stipple from GTKUtil. The returned width lets callers offset labels from the line.
		if (lineStyle.getVisibilityPolicy() == GraphConstants.FALSE) {
			return (0);
		}
		LineSegment lineSegment = new LineSegment();
		double lineWidth = 2;
		if (lineStyle instanceof StrokeLineStyle) {
			GTKUtil.LineAttributes lineAttributes = GTKUtil.getLineAttributes((StrokeLineStyle) lineStyle);
			lineSegment.setStipple(lineAttributes.stipplePattern, lineAttributes.stippleFactor);
			lineWidth = lineAttributes.lineWidth;
		}
		lineSegment.lineWidth.setValue(lineWidth);
		lineSegment.beginX.setValue(line[0]);
		lineSegment.endX.setValue(line[1]);
		lineSegment.beginY.setValue(line[2]);
		lineSegment.endY.setValue(line[3]);
		lineSegment.color.setValue(lineStyle.getColor());
		composite.addElement(lineSegment);
		return lineWidth;
	}

	/**
	 * Creates a <code>RasterLabel</code> for drawing the label of a reference
	 * line.
	 * 
	 * @param textStyle
	 *            the <code>TextStyle</code> used to describe the label.
	 * @param label
	 *            <code>String</code> of label.
	 * @param textLoc
	 *            double[2] containing location for the label.
	 * @param horzJust
	 *            horizontal justification.
	 * @param vertJust
	 *            vertical justification.
	 * @return <code>RasterLabel</code>
	 */
	private RasterLabel getALabel(TextStyle textStyle, String label, double textLoc[], int horzJust, int vertJust) {
		// Vertical codes map 1 to 0, 0 to 1 and anything else to 3. Horizontal codes map 4 to 2, 0
		// to 1 and anything else to 0. The shadow comes from the style, the angle only from
		// advanced styles, and trimming is on; construct turns it off for axis titles.
		RasterLabel text = new RasterLabel();
		Font font = textStyle.getFont();
		text.fontName.setValue(font.getName());
		text.fontSize.setValue(font.getSize());
		text.fontStyle.setValue(font.getStyle());
		text.color.setValue(textStyle.getColor());
		text.shadowColor.setValue(textStyle.getShadowStyle().getColor());
		text.shadowOn.setValue(textStyle.getShadowStyle().isVisible());
		text.shadowOffsetX.setValue((int) textStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
		text.shadowOffsetY.setValue((int) textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
		text.trimOn.setValue(true);
		double locX = textLoc[0];
		double locY = textLoc[1];
		if (vertJust == 1) {
			text.verticalJustification.setValue(0);
		} else if (vertJust == 0) {
			text.verticalJustification.setValue(1);
		} else {
			text.verticalJustification.setValue(3);
		}
		if (horzJust == 4) {
			text.horizontalJustification.setValue(2);
		} else if (horzJust == 0) {
			text.horizontalJustification.setValue(1);
		} else {
			text.horizontalJustification.setValue(0);
		}
		if (textStyle instanceof AdvancedTextStyle) {
			text.angle.setValue((((AdvancedTextStyle) textStyle).getBaselineAngle()));
		}
		text.transform.translateX.setValue(locX);
		text.transform.translateY.setValue(locY);
		text.string.setValue(label);
		return (text);
	}



    /**
     * Returns the per-cell model when this cell adopted or built one, otherwise the cell model's
     * shared one.
     */
    AxisCellModel getXAxisCellModel() {
        if (this.xAxisCellModel != null)
            return xAxisCellModel;
        else
            return ((ScatterPlotCellModel) getModel()).getXAxisCellModel();
    }

    AxisCellModel getYAxisCellModel() {
        if (this.yAxisCellModel != null)
            return yAxisCellModel;
        else
            return ((ScatterPlotCellModel) getModel()).getYAxisCellModel();
    }

    AxisCellModel getY2AxisCellModel() {
        if (this.y2AxisCellModel != null)
            return y2AxisCellModel;
        else
            return ((ScatterPlotCellModel) getModel()).getY2AxisCellModel();
    }

    public PlotImageMapInfo2 getImageMapInfo(LabelZoneList dataLabel,
            ValueList dataValue, LabelZoneList dataLegendLabel,
            ValueList dataLegendValue, NetworkRoot root) {
        // Builds image-map zones from the selectable shapes the root computes. Axis hits that
        // carry a label index give value zones for category axes. Other axis details, and labels
        // tagged PX, PY or SY, record the title and data shapes. Marker and connector hits become
        // value zones carrying x, y, y2, size and legend values for the hit row. Returns null when
        // the root yields no shapes.
        PlotImageMapInfo2 plotImageMapInfo = null;
        Vector rmap = root.computeSelectableShapes();
        if (rmap == null)
            return plotImageMapInfo;

        Shape xLabelShape = null;
        Shape yLabelShape = null;
        Shape y2LabelShape = null;
        Shape xDataShape = null;
        Shape yDataShape = null;
        Shape y2DataShape = null;

        int n = rmap.size();
        ArrayList listX = null;
        ArrayList listY = null;
        ArrayList listY2 = null;
        ArrayList listS = null;
        ArrayList listM = new ArrayList(n);
        // Value-zone lists exist only for category axes. A legend exists only when the color
        // variable, or failing that the shape variable, is a string variable.
        boolean bX = (xVariable[0] instanceof StringVariable);
        boolean bY = yVariable != null
                && (yVariable[0] instanceof StringVariable);
        boolean bY2 = y2Variable != null
                && (y2Variable[0] instanceof StringVariable);
        boolean bS = false;
        StringVariable sv = null;
        if (colorVariable != null
                && (colorVariable instanceof StringVariable)) {
            bS = true;
            sv = (StringVariable) colorVariable;
        } else if (shapeVariable != null
                && (shapeVariable instanceof StringVariable)) {
            bS = true;
            sv = (StringVariable) shapeVariable;
        }
        if (bX) {
            listX = new ArrayList(n);
        }
        if (bY) {
            listY = new ArrayList(n);
        }
        if (bY2) {
            listY2 = new ArrayList(n);
        }
        if (bS) {
            listS = new ArrayList(n);
        }

        for (int i = 0; i < n; i++) {
            SelectableShape shape = (SelectableShape) rmap.get(i);
            SelectResult sr = shape.getSelectResult();
            Element ele = sr.getElement();
            ValueList vLegendV = null;
            ValueList xV = null;
            ValueList yV = null;
            ValueList y2V = null;
            ValueList sV = null;
            if (ele instanceof RectangularAxis) {
                RectangularAxis a = (RectangularAxis) ele;
                AxisDetail detail = (AxisDetail) sr.getDetail();
                int axisOrientation = a.getOrientation();
                if (detail != null) {
                    // Orientation 1 is handled as the x axis and everything else as vertical. A
                    // primary vertical axis counts as y, and the non-primary one set up in
                    // construct counts as y2.
                    if (axisOrientation == 1) {
                        // Detail type 0 carries a label index, and the label text serves as both
                        // the raw and the formatted value. Types 2 and 4 record the title shape
                        // and the data shape.
                        if (bX && detail.getType() == 0) {
                            try {
                                xV = new ValueList(a.labels
                                        .getValue(detail.getLabelIndex()),
                                        a.labels.getValue(detail
                                                .getLabelIndex()), null);
                                listX.add(new PlotValueZone(
                                        shape.getShape(), dataValue,
                                        dataLegendValue, xV, null, null,
                                        null, null));
                            } catch (MissingValueException tmv) {
                            }
                        } else if (detail.getType() == 2) {
                            xLabelShape = shape.getShape();
                        } else if (detail.getType() == 4) {
                            xDataShape = shape.getShape();
                        }
                    } else { // vertical axis
                        if (a.isPrimary()) {
                            if (bY
                                    && detail.getType() == 0) {
                                try {
                                    yV = new ValueList(a.labels
                                            .getValue(detail
                                                    .getLabelIndex()),
                                            a.labels.getValue(detail
                                                    .getLabelIndex()),
                                            null);
                                    listY.add(new PlotValueZone(
                                            shape.getShape(), dataValue,
                                            dataLegendValue, null, yV,
                                            null, null, null));
                                } catch (MissingValueException tmv) {
                                }
                            } else if (detail.getType() == 2) {
                                yLabelShape = shape.getShape();
                            } else if (detail.getType() == 4) {
                                yDataShape = shape.getShape();
                            }
                        } else {
                            if (bY2
                                    && detail.getType() == 0) {
                                try {
                                    y2V = new ValueList(a.labels
                                            .getValue(detail
                                                    .getLabelIndex()),
                                            a.labels.getValue(detail
                                                    .getLabelIndex()),
                                            null);
                                    listY2.add(new PlotValueZone(
                                            shape.getShape(), dataValue,
                                            dataLegendValue, null, null,
                                            y2V, null, null));
                                } catch (MissingValueException tmv) {
                                }
                            } else if (detail.getType() == 2) {
                                y2LabelShape = shape.getShape();
                            } else if (detail.getType() == 4) {
                                y2DataShape = shape.getShape();
                            }
                        }
                    }
                }
            } else if (ele instanceof RasterLabel && ele.getUserData() != null) {
                if (ele.getUserData() instanceof Util.SelectInfo) {
                    Object userData = ((Util.SelectInfo) ele.getUserData()).userData;
                    if (userData instanceof String) {
                        String label = (String) userData;
                        if (label.equals("PX"))
                            xLabelShape = shape.getShape();
                        else if (label.equals("PY"))
                            yLabelShape = shape.getShape();
                        else if (label.equals("SY"))
                            y2LabelShape = shape.getShape();
                    }
                }
            } else if (ele instanceof Marker
                    || ele instanceof FilledLineConnector) {
                // The pick gives a row index. The element's coordinates for that row are compared
                // with each mapper in computeValueList, and both fall back to 0 when missing.
                int index = sr.getValueIndex();
                double xPixel, yPixel;

                if (ele instanceof Marker) {
                    Marker mk = (Marker) ele;
                    try {
                        xPixel = mk.coordX.getValue(index);
                        yPixel = mk.coordY.getValue(index);
                    } catch (MissingValueException tmv) {
                        yPixel = 0.0;
                        xPixel = 0.0;
                    }
                } else {
                    FilledLineConnector flc = (FilledLineConnector) ele;
                    try {
                        xPixel = flc.pointX.getValue(index);
                        yPixel = flc.pointY.getValue(index);
                    } catch (MissingValueException tmv) {
                        yPixel = 0.0;
                        xPixel = 0.0;
                    }
                }

                ValueList[] values = computeValueList(index, xPixel,
                        yPixel);
                xV = values[0];
                yV = values[1];
                y2V = values[2];

                vLegendV = computeValueList(sv, index);
                sV = computeValueList(sizeVariable, index);

                listM.add(new PlotValueZone(shape.getShape(), dataValue,
                        dataLegendValue, xV, yV, y2V, sV, vLegendV));
            }
        }

        // The legend zone carries only the name and label of the string variable chosen above.
        LabelZoneList vLegendLZ = bS ? new LabelZoneList(null,
                sv.getName(), sv.getLabel(), null) : null;
        LabelZoneList xLabelLZ = null, yLabelLZ = null, y2LabelLZ = null;

        if (xLabelShape != null) {
            xLabelLZ = new LabelZoneList(xLabelShape,
                    xVariable[0].getName(), xVariable[0].getLabel(),
                    new DataZone(xDataShape), null);
        }

        if (yLabelShape != null) {
            yLabelLZ = new LabelZoneList(yLabelShape,
                    yVariable[0].getName(), yVariable[0].getLabel(),
                    new DataZone(yDataShape), null);
        }

        if (y2LabelShape != null) {
            y2LabelLZ = new LabelZoneList(y2LabelShape,
                    y2Variable[0].getName(), y2Variable[0].getLabel(),
                    new DataZone(y2DataShape), null);
        }

        PlotValueZone[] vX = bX ? (PlotValueZone[]) listX
                .toArray(new PlotValueZone[0]) : null;
        PlotValueZone[] vY = bY ? (PlotValueZone[]) listY
                .toArray(new PlotValueZone[0]) : null;
        PlotValueZone[] vY2 = bY2 ? (PlotValueZone[]) listY2
                .toArray(new PlotValueZone[0]) : null;
        PlotValueZone[] vM = (PlotValueZone[]) listM
                .toArray(new PlotValueZone[0]);

        plotImageMapInfo = new PlotImageMapInfo2(null, null, vX, vY, vY2,
                null, null, vM, dataLabel, dataLegendLabel, xLabelLZ,
                yLabelLZ, y2LabelLZ, null, vLegendLZ);

        return plotImageMapInfo;
    }

    /**
     * Builds linked lists for x, y and y2 by walking each variable array from the end, so the head
     * of each list is index 0. A variable whose mapped coordinate for the row equals the hit
     * coordinate exactly carries its raw and formatted values. Other variables, null mappers and
     * missing values get an entry with null values.
     */
    private ValueList[] computeValueList(int index, double xPixel, double yPixel) {
        ValueList xV = null;
        if (this.xVariable != null && this.xVariable.length > 0) {
            for (int i = this.xVariable.length - 1; i >= 0; i--) {
                try {
                    if (this.xMapper[i] == null) {
                        xV = new ValueList(this.xVariable[i], null, xV);
                    } else {
                        double xp = this.xMapper[i].getValue(index);
                        if (xp == xPixel)
                            xV = computeValueList(this.xVariable[i], index, xV);
                        else
                            xV = new ValueList(this.xVariable[i], null, xV);
                    }
                } catch (MissingValueException mv) {
                    xV = new ValueList(this.xVariable[i], null, xV);
                }
            }
        }

        ValueList yV = null;
        if (this.yVariable != null && this.yVariable.length > 0) {
            for (int i = this.yVariable.length - 1; i >= 0; i--) {
                if (this.yMapper[i] == null) {
                    yV = new ValueList(this.yVariable[i], null, yV);
                } else {
                    try {
                        double y = this.yMapper[i].getValue(index);
                        if (y == yPixel)
                            yV = computeValueList(this.yVariable[i], index, yV);
                        else
                            yV = new ValueList(this.yVariable[i], null, yV);
                    } catch (MissingValueException mv) {
                        yV = new ValueList(this.yVariable[i], null, yV);
                    }
                }
            }
        }

        ValueList y2V = null;
        if (this.y2Variable != null && this.y2Variable.length > 0) {
            for (int i = this.y2Variable.length - 1; i >= 0; i--) {
                if (this.y2Mapper[i] == null) {
                    y2V = new ValueList(this.y2Variable[i], null, y2V);
                } else {
                    try {
                        double y = this.y2Mapper[i].getValue(index);
                        if (y == yPixel)
                            y2V = computeValueList(this.y2Variable[i], index,
                                    y2V);
                        else
                            y2V = new ValueList(this.y2Variable[i], null, y2V);
                    } catch (MissingValueException mv) {
                        y2V = new ValueList(this.y2Variable[i], null, y2V);
                    }
                }
            }
        }

        return new ValueList[] { xV, yV, y2V };
    }

    /**
     * Returns the raw and formatted value of one row as a single list node, or null for any other
     * variable kind.
     */
    private static ValueList computeValueList(Variable v, int index) {
        ValueList vL = null;
        if (v instanceof StringVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((StringVariable) v).value, index),
                    GTKUtil.getValue(((StringVariable) v).formattedValue,
                            index), null);
        } else if (v instanceof NumericVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((NumericVariable) v).value, index),
                    GTKUtil.getValue(((NumericVariable) v).formattedValue,
                            index), null);
        }
        return vL;
    }

    /**
     * Same as the single-node version, but prepended to an existing list.
     */
    private static ValueList computeValueList(Variable v, int index,
            ValueList vL) {
        if (v instanceof StringVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((StringVariable) v).value, index),
                    GTKUtil.getValue(((StringVariable) v).formattedValue,
                            index), vL);
        } else if (v instanceof NumericVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((NumericVariable) v).value, index),
                    GTKUtil.getValue(((NumericVariable) v).formattedValue,
                            index), vL);
        }
        return vL;
    }

    /**
     * Missing values become the default missing label for their code, and a null pipe gives null.
     */
    private String getValue(StringPipe sp, int index) {
        String value = null;
        if (sp != null) {
            try {
                value = sp.getValue(index);
            } catch (MissingValueException mv) {
                value = ValueMap.getDefaultMissingValueLabel(mv
                        .getMissingValue());
            }
        }
        return value;
    }

    // When the list mixes numeric and string variables, every numeric
    // variable is replaced by a string variable connected to it.
    private static Variable[] checkVariableList(Variable[] variables) {
        // The array is changed in place and returned. [numeric, string] becomes [string connected
        // to the numeric, string], keeping the original label.
        if (variables == null)
            return variables;

        boolean bNumeric = (variables[0] instanceof NumericVariable);
        boolean hasDifferentType = false;
        int n = variables.length;
        for (int i = 0; i < n; i++) {
            boolean b = (variables[i] instanceof NumericVariable);
            if (b != bNumeric) {
                hasDifferentType = true;
                break;
            }
        }
        if (hasDifferentType) {
            for (int i = 0; i < n; i++) {
                if (variables[i] instanceof NumericVariable) {
                    StringVariable sv = new StringVariable();
                    sv.connectFrom((NumericVariable) variables[i]);
                    sv.setLabel(variables[i].getLabel());
                    variables[i] = sv;
                }
            }
        }
        return variables;

    }

    Composite createSelectionComposite(DataSource dataSource) {
        // Reads the same roles from the selection data source, sorted the same way, and builds
        // selection mappers that share the maps of the main index-0 mappers, so selected rows
        // overlay their main markers. It needs initializeVariables to have built xMapper. The
        // returned composite becomes selectionComposite, which makes construct draw the overlay
        // and the setters rebuild the selection mappers.
        if (dataSource == null)
            return null;

        ScatterPlotCellModel plotModel = (ScatterPlotCellModel) getModel();
        ScatterPlotMatrixModel matrixModel = plotModel
                .getScatterPlotMatrixModel();
        ScatterPlotModel cellModel = matrixModel.getScatterPlotModel();
        matrixModel.getGraphModel();

        dataSourceSelection = dataSource;
        Object orderRole = matrixModel.getSortRole();
        dataSourceSelection.sortBy(orderRole);

        yVariableSelection = checkVariableList(dataSourceSelection
                .getVariable(yVariableRole));
        xVariableSelection = checkVariableList(dataSourceSelection
                .getVariable(xVariableRole));
        y2VariableSelection = checkVariableList(dataSourceSelection
                .getVariable(y2VariableRole));
        leftErrorVariableSelection = dataSourceSelection
                .getLowVariable(xVariableRole);
        rightErrorVariableSelection = dataSourceSelection
                .getHighVariable(xVariableRole);
        upErrorVariableSelection = dataSourceSelection
                .getHighVariable(yVariableRole);
        downErrorVariableSelection = dataSourceSelection
                .getLowVariable(yVariableRole);
        up2ErrorVariableSelection = dataSourceSelection
                .getHighVariable(y2VariableRole);
        down2ErrorVariableSelection = dataSourceSelection
                .getLowVariable(y2VariableRole);
        aboveValueVariableSelection = dataSourceSelection.getVariable(
                aboveValueVariableRole, 0);
        belowValueVariableSelection = dataSourceSelection.getVariable(
                belowValueVariableRole, 0);
        shapeVariableSelection = dataSourceSelection.getVariable(
                shapeVariableRole, 0);
        sizeVariableSelection = dataSourceSelection.getVariable(
                sizeVariableRole, 0);

        // if the main data graph has a label missing policy, respect it
        boolean labelMissing = cellModel.getMissingPolicy().intValue() == GraphConstants.TRUE;

        // Without a y role, the y selection lookups later alias the y2 selection mappers,
        // mirroring the main arrays.
        boolean hasYVariable = (yVariableSelection != null) ? true : false;
        int nxv = xVariableSelection.length;
        int nyv = (yVariableSelection != null) ? yVariableSelection.length : 0;

        xMapperSelection = new NumericMapper[nxv];
        // Category selection mappers on x and y take the main missing-value policy, while the y2
        // ones below do not set it.
        if (this.xMapper[0] != null) {
            for (int i = 0; i < nxv; i++) {
                if (this.xMapper[0] instanceof StringToNumericMapper) {
                    xMapperSelection[i] = new StringToNumericMapper();
                    ((StringToNumericMapper) xMapperSelection[i]).input
                            .connectFrom(((StringVariable) this.xVariableSelection[i]).value);
                    ((StringToNumericMapper) xMapperSelection[i])
                            .shareMap(((StringToNumericMapper) this.xMapper[0]));
                    xMapperSelection[i].setLabelMissingValues(labelMissing);
                } else {
                    xMapperSelection[i] = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) xMapperSelection[i]).input
                            .connectFrom(((NumericVariable) this.xVariableSelection[i]).value);
                    ((ContinuousRangeToNumericMapper) xMapperSelection[i])
                            .shareMap((ContinuousRangeToNumericMapper) this.xMapper[0]);
                }
            }
        }

        plotModel.getYAxisVisible().booleanValue();
        if (this.yMapper != null) {
            if (hasYVariable) {
                yMapperSelection = new NumericMapper[nyv];
            }
            for (int i = 0; i < nyv; i++) {
                if (this.yMapper[0] instanceof StringToNumericMapper) {
                    yMapperSelection[i] = new StringToNumericMapper();
                    ((StringToNumericMapper) yMapperSelection[i]).input
                            .connectFrom(((StringVariable) this.yVariableSelection[i]).value);
                    ((StringToNumericMapper) yMapperSelection[i])
                            .shareMap((StringToNumericMapper) this.yMapper[0]);
                    yMapperSelection[i].setLabelMissingValues(labelMissing);
                } else {
                    yMapperSelection[i] = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) yMapperSelection[i]).input
                            .connectFrom(((NumericVariable) this.yVariableSelection[i]).value);
                    ((ContinuousRangeToNumericMapper) yMapperSelection[i])
                            .shareMap((ContinuousRangeToNumericMapper) this.yMapper[0]);
                }
            }
        }

        selectionComposite = new Composite();
        if (this.y2Mapper != null) {
            int ny2v = y2VariableSelection.length;
            y2MapperSelection = new NumericMapper[ny2v];
            for (int i = 0; i < ny2v; i++) {
                if (this.y2Mapper[0] instanceof StringToNumericMapper) {
                    y2MapperSelection[i] = new StringToNumericMapper();
                    ((StringToNumericMapper) y2MapperSelection[i]).input
                            .connectFrom(((StringVariable) this.y2VariableSelection[i]).value);
                    ((StringToNumericMapper) y2MapperSelection[i])
                            .shareMap((StringToNumericMapper) this.y2Mapper[0]);
                } else {
                    y2MapperSelection[i] = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) y2MapperSelection[i]).input
                            .connectFrom(((NumericVariable) this.y2VariableSelection[i]).value);
                    ((ContinuousRangeToNumericMapper) y2MapperSelection[i])
                            .shareMap((ContinuousRangeToNumericMapper) this.y2Mapper[0]);
                }
            }
            // With no y selection variables, the y selection array becomes the y2 selection array,
            // as setY2Mapper also does.
            if (!hasYVariable) {
                yMapperSelection = y2MapperSelection;
            }
        }

        return selectionComposite;
    }
}
