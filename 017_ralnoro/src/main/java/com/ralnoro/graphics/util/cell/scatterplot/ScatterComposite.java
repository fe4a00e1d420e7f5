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

/**
 * Builds the per-cell mappers for the x, y and y2 axes from the data source roles. Where an axis
 * cell model already has a mapper, each cell gets its own mapper that shares that mapper's map.
 * Otherwise a private axis cell model and mapper are built when that axis is visible.
 */
public class ScatterComposite extends Composite {

	private static final transient BaseLength MINIMUM_SIZE = new BaseLength(8.0, "pt");

	private transient SimpleModelInterface cellModel;
	private transient DataSource dataSource;
	private transient boolean constructionNeeded;

	private transient Variable[] xVariable;
	private transient Variable[] yVariable;
	private transient Variable[] y2Variable;
	private transient Variable   colorVariable;
	private transient Variable   sizeVariable;
	private transient Variable   shapeVariable;
	private transient Variable[] leftErrorVariable;
	private transient Variable[] rightErrorVariable;
	private transient Variable[] upErrorVariable;
	private transient Variable[] downErrorVariable;
	private transient Variable[] up2ErrorVariable;
	private transient Variable[] down2ErrorVariable;
	private transient Variable   aboveValueVariable;
	private transient Variable   belowValueVariable;
	private transient Variable[] xSelectionVariable;
	private transient Variable[] ySelectionVariable;
	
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
	
	private transient NumericMapper[] xMapper;
	private transient NumericMapper[] yMapper;
	private transient NumericMapper[] y2Mapper;

	private transient AxisCellModel xAxisCellModel = null;
	private transient AxisCellModel yAxisCellModel = null;
	private transient AxisCellModel y2AxisCellModel = null;

	private transient Channel channel;
	private transient boolean groupByColor = false;

	private transient boolean nodata = true;
	
	private transient Rectangle validSelectionArea;
	
	final static transient String MISSING_VALUE = RB.getStringResource("missingValue.txt");

	private double xstart;
	private double ystart;
	private double y2start;
	private int catAxisAdj;
	private int resAxisAdj;
	private Dimension defaultSize = new Dimension(0, 0);
	Rectangle bounds = null;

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
	private transient Composite selectionComposite = null;
		
	/**
	 * The channel is dereferenced at once, so it must not be null. Taking a ScatterPlotCellModel
	 * here is what lets initializeVariables cast getModel() without a check.
	 */
	public ScatterComposite(ScatterPlotCellModel cellModel, 
							DataSource dataSource, Channel channel) {

		super();

		this.cellModel = cellModel;
		this.dataSource = dataSource;
		this.channel = channel;
		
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
	 * Does nothing without a data source, or once xVariable is set, so the setup runs at most once
	 * per instance.
	 */
	private void initializeVariables(Channel channel) {
		
		if (dataSource == null)
			return;

		if (xVariable != null)
			return;
		
		ScatterPlotCellModel model = (ScatterPlotCellModel)getModel();
		ScatterPlotMatrixModel scatterPlotMatrixModel = model.getScatterPlotMatrixModel();
		ScatterPlotModel scatterPlotModel = scatterPlotMatrixModel.getScatterPlotModel();
		scatterPlotMatrixModel.getGraphModel();

		// Sorting is requested before any role variable is fetched.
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
		
		xVariable = checkVariableList(dataSource.getVariable(xVariableRole));
		yVariable = checkVariableList(dataSource.getVariable(yVariableRole));
		y2Variable = checkVariableList(dataSource.getVariable(y2VariableRole));
		
		sizeVariable = dataSource.getVariable(sizeVariableRole, 0);
		
		xSelectionVariable = checkVariableList(dataSource.getVariable(xSelectionVariableRole));
		ySelectionVariable = checkVariableList(dataSource.getVariable(ySelectionVariableRole));
		
		// The error bars reuse the axis roles. Left and down are the low variables, right and up
		// are the high variables.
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
		
		// These locals shadow the fields of the same name. A field is assigned only when its axis
		// is actually used.
		AxisCellModel xAxisCellModel  = model.getXAxisCellModel();
		AxisCellModel yAxisCellModel  = model.getYAxisCellModel();
		AxisCellModel y2AxisCellModel = model.getY2AxisCellModel();

		// The loop stops at the first x variable that has values. For counts 0, 0, 5 it stops
		// after the third, so nodata is false. nodata is true only when every x variable reports
		// zero values.
		int[] count = new int[]{0};
		for (int i = 0; i < xVariable.length && count[0] == 0; i++)
			count[0] += xVariable[i].getValueCount();	
			
		nodata = count[0] == 0;		
				
		boolean y1Present = this.yVariable != null;

		// Without a y variable, the y section reads its mapper from the y2 axis cell model.
		if (!y1Present)
			yAxisCellModel = y2AxisCellModel;

		// Missing values get axis labels only when the policy's int value is 10201.
		boolean missingValuesAreVisible = 
			scatterPlotModel.getMissingPolicy().intValue() == 10201;

		// Manage x variables

		NumericMapper xMapper = xAxisCellModel.getMapper();

		boolean xAxisVisible = model.getXAxisVisible();

		// Sized to the number of x variables, but only element 0 is filled below. The rest stay
		// null, and all of it stays null when there is no mapper and the axis is hidden.
		this.xMapper = new NumericMapper[xVariable.length];

		if (xMapper != null) {

			// The first x variable must be a StringVariable for a string mapper and a
			// NumericVariable otherwise, or the cast throws ClassCastException.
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

			// A private axis cell model is built from the given one, so computing parameters here
			// leaves the passed-in model's mapper untouched.
			this.xAxisCellModel = new AxisCellModel(null, xAxisCellModel);

			int categoryVariableCount = xVariable.length;
			double start = this.xAxisCellModel.getOrigin();
         
			if (xVariable[0] instanceof NumericVariable) {
		
				ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
 
				double[] midpoints = getXRange();
			
				// Element 0 of the range is the input minimum and element 1 is the input maximum.
				mapper.setInputMin(midpoints[0]);
				mapper.setInputMax(midpoints[1]);
			
				mapper.setOutputMin(start);
					
				xMapper = mapper;

			} else {

				StringToNumericMapper mapper = new StringToNumericMapper();

				mapper.setStartValue(start);

				mapper.input.connectFrom(((StringVariable)xVariable[0]).value);	
				mapper.setLabelMissingValues(missingValuesAreVisible);
				
				xMapper = mapper;
			}
		
			String xAxisFormat = GTKUtil.getAxisFormat(xVariable);			 
			xMapper.setFormat(xAxisFormat);

			this.xMapper[0] = xMapper;
			
			// The mapper must be installed before computeParameters so the axis is computed from
			// it.
			this.xAxisCellModel.setMapper(xMapper);

			this.xAxisCellModel.computeParameters(channel);
		}
			
		// Manage y variables
		
		NumericMapper yMapper = yAxisCellModel.getMapper();
			
		boolean yAxisVisible = model.getYAxisVisible();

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
			
				String yAxisFormat = GTKUtil.getAxisFormat(yVariable);			 
				yMapper.setFormat(yAxisFormat);

				this.yAxisCellModel.setMapper(yMapper);

				this.yAxisCellModel.computeParameters(channel);
			
				// Only this branch allocates the array when the shared-mapper branch did not run.
				if (this.yMapper == null)
					this.yMapper = new NumericMapper[yVariable.length];
			
				this.yMapper[0] = yMapper;
			}
		}


		// Manage y2 variables

		if (y2AxisCellModel == null)
			return;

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

			this.y2AxisCellModel = new AxisCellModel(null, y2AxisCellModel);

			double start = this.y2AxisCellModel.getOrigin();

			// The y2 axis copies length and value count from the y axis cell model so both
			// vertical axes span the same extent.
			Double length = this.yAxisCellModel.getLength();
			double lengthValue = length.doubleValue();

			Integer valueCount = this.yAxisCellModel.getValueCount();
			int valueCountValue = valueCount.intValue();

			this.y2AxisCellModel.setLength(length);
			this.y2AxisCellModel.setValueCount(valueCount);
			
			if (y2Variable[0] instanceof NumericVariable) {
		
				ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();

				double[] midpoints = getY2Range();

				mapper.setInputMin(midpoints[0]);
				mapper.setInputMax(midpoints[1]);

				// A reversed axis swaps the output ends. For start 10 and length 200, reversed
				// gives min 210 and max 10, and normal gives min 10 and max 210.
				if (this.y2AxisCellModel.getAxisModel().isReverseDirection()) {
					mapper.setOutputMax(start);
					mapper.setOutputMin(start + lengthValue);
				} else {
					mapper.setOutputMin(start);
					mapper.setOutputMax(start + lengthValue);
				}
				
				mapper.setLabelCount(valueCountValue);
					
				y2Mapper = mapper;
			
			} else {
				
				// Category positions step by the y axis major tick interval. With start 10, length
				// 200 and stride 25, reversed gives 210, 185, 160 and normal gives 10, 35, 60.
				Double strideValue = this.yAxisCellModel.getMajorTickInterval();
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
				
				// The y2 axis keeps the same tick interval as the y axis.
				this.y2AxisCellModel.setMajorTickInterval(strideValue);
				mapper.setLabelMissingValues(missingValuesAreVisible);

			}
			
			String y2AxisFormat = GTKUtil.getAxisFormat(y2Variable);			 
			y2Mapper.setFormat(y2AxisFormat);

			this.y2AxisCellModel.setMapper(y2Mapper);
			
			// Full parameters are computed only when y2 is the sole vertical axis. Next to a y
			// axis it computes secondary parameters.
			if (!y1Present)
				this.y2AxisCellModel.computeParameters(channel);
			else
				this.y2AxisCellModel.computeSecondaryParameters(channel);
			
			if (this.y2Mapper == null)
					this.y2Mapper = new NumericMapper[y2Variable.length];
			
			this.y2Mapper[0] = y2Mapper;

		}

		// With no y variable, the y mapper and axis fields point at the y2 ones, so code reading
		// the y fields gets the y2 axis.
		if (!y1Present) {
			this.yMapper = this.y2Mapper;
			this.yAxisCellModel = this.y2AxisCellModel;
		}		
	}

}
