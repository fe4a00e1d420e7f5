/*
 * Builds the cell grid of a histogram chart from a HistogramChartMatrixModel and the data source
 * it names. setModel stores the model and calls the inherited reconstruct. construct checks which
 * roles are mapped, fills in a frequency variable for a missing y or color role, and restricts the
 * data source to rows where x and y are present. It then sets sort orders and builds the y-axis,
 * x-axis and cell models that the cell factories turn into components. For bivariate charts,
 * _addLegend builds a color mapper and may add a legend cell. validateTree zeroes the outerMargin
 * and margin objects that construct hands to those models, runs the inherited layout, and then
 * realigns any stored axis cells when a common y axis is in use.
 */
package com.ralnoro.graphics.util.cell.histogramchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.spectrumplot.SpectrumPlotModel;
import com.ralnoro.graphics.util.cell.AxisCell;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.TimeAxisCellModel;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class HistogramChartMatrix extends Matrix {

  /**
   * The model currently shown; it changes only through setModel, which rebuilds the matrix.
   */
  private transient HistogramChartMatrixModel model;
  /**
   * The same Insets object is given to the cell model in construct, is zeroed at the start of each
   * validateTree, and has its bottom value read after layout to align axis cells.
   */
  private transient Insets outerMargin = new Insets(0, 0, 0, 0);
  /**
   * Passed to both axis cell models through setMargin, and copied into the minimum and preferred
   * tick-label margins when construct runs.
   */
  private transient Dimension margin = new Dimension(0, 0);
  /**
   * Holds the list returned by addMatrixCellComponents; getCells exposes it.
   */
  private transient ArrayList cells;
  /**
   * Filled only when row tablet axis cells are built; validateTree treats null as zero cells.
   */
  private transient ArrayList axisCells;
 
  /**
   * True only when a column role is mapped and no row role is mapped; recomputed on every
   * construct.
   */
  private transient boolean commonYAxis;

  public HistogramChartMatrix() {
    // Removals from this container are forwarded to HistogramChartMatrix_ComponentRemoved.
    addContainerListener(new MatrixContainerListener(this));
  }

  static class MatrixContainerListener extends ContainerAdapter {
    private final HistogramChartMatrix matrix;

    MatrixContainerListener(HistogramChartMatrix matrix) {
      this.matrix = matrix;
    }

    public void componentRemoved(ContainerEvent event) {
      // Reacts only to removals from this matrix itself, not from nested containers.
      if (event.getSource() == matrix) {
        matrix.HistogramChartMatrix_ComponentRemoved(event);
      }
    }
  }
  
  /**
   * Receives removal events forwarded by MatrixContainerListener and returns without acting on
   * them.
   */
  void HistogramChartMatrix_ComponentRemoved(ContainerEvent event) {
    return;
  }

  /**
   * Compares by identity, so setting the same model again does nothing. The matrix is rebuilt
   * before the "model" property change fires, so listeners see the new cells.
   */
  public void setModel(HistogramChartMatrixModel model) {
    if (this.model != model) {
      HistogramChartMatrixModel oldValue = this.model;
      this.model = model;
      setFitToScreen(false);
      reconstruct();
      firePropertyChange("model", oldValue, model);
    }
  }

  public HistogramChartMatrixModel getModel() {
    return model;
  }

  /**
   * Lets inherited Matrix code reach the histogram model through the general MatrixModel type.
   */
  protected MatrixModel getMatrixModel() {
    return getModel();
  }

  /**
   * Needs a model and a data source, and throws IllegalStateException with a localized message if
   * either is missing. It returns without adding cells when x is unmapped, or when a bivariate
   * chart has no y. It changes the data source by adding frequency definitions and setting a where
   * clause.
   */
  protected synchronized void construct() {
    HistogramChartMatrixModel m = getModel();
    if (m == null)
    	throw new IllegalStateException(RB.getStringResource("graphModelNotSpecified.ex.txt"));

    DataSource source = getDataSource();
    if (source == null)
    	throw new IllegalStateException(RB.getStringResource("dataSourceNotSpecified.ex.txt"));
    
	// A null variable array means the role has no variable mapped.
	boolean xMapped = source.getVariable(m.getXRole()) != null;
	if (!xMapped)
		return;
	
	boolean bivariateHistogram = m.getBivariateHistogram().booleanValue();
	boolean yMapped = source.getVariable(m.getYRole()) != null;
	if (bivariateHistogram && !yMapped)
		return;
	
	if (!bivariateHistogram) {
		// univariate histogram - ensure a y-role is mapped - just use a frequency variable
		if (!yMapped) {
			// Univariate charts need a y variable, so a frequency variable gives the bars their
			// heights.
			source.setVariableDefinition(m.getYRole(), new FreqVariableDefinition());
		}
	}
	else {
		// bivariate histogram - make sure a color-role is mapped - just use a frequency variable
		boolean colorMapped = source.getVariable(m.getColorRole()) != null;
		if (!colorMapped) {
			// Bivariate charts color their blocks, so a frequency variable supplies counts for the
			// color role when none is mapped.
			source.setVariableDefinition(m.getColorRole(), new FreqVariableDefinition());
		}
	}

	// make sure where-clause specifies x and y are not missing
	Variable xVariable = source.getVariable(m.getXRole())[0];
	// Only the first variable of each role is used for the where clause and the sort settings.
	Variable yVariable = source.getVariable(m.getYRole())[0];
	// With x named A and y named B, the clause reads "not A is missing and not B is missing".
	source.setWhereClause("not " + xVariable.getName() + " is missing" + " and " + "not " + yVariable.getName()
			+ " is missing");
	
	GTKFormat xFormat = xVariable.getFormat();
	// x counts as a date variable only when it has a format and the first of its formats is a
	// SASDateTimeFormat.
	boolean xDateVariable = xFormat != null
			&& xFormat.getFormats()[0] instanceof SASDateTimeFormat;

	if (xVariable instanceof NumericVariable && xDateVariable)
		xVariable.setUniqueValueSort(1);
	else {
		// numeric variables sort by raw value, others by formatted value
		if (xVariable instanceof NumericVariable)
			xVariable.setSortByFormattedValues(false);
		else
			xVariable.setSortByFormattedValues(true);
		
		((ClassificationVariableDefinition) source.getVariableDefinition(m.getXRole())).getSort().intValue();
		// Both branches give x unique-value sort mode 1.
		xVariable.setUniqueValueSort(1);
	}

	if (yVariable instanceof NumericVariable)
		yVariable.setSortByFormattedValues(false);
	else
		yVariable.setSortByFormattedValues(true);
	
	((ClassificationVariableDefinition) source.getVariableDefinition(m.getYRole())).getSort().intValue();
	// y uses unique-value sort mode 2, while x uses 1.
	yVariable.setUniqueValueSort(2);

	commonYAxis = false;
	// Example: a column role mapped with no row role gives true; any other combination gives
	// false.
	if (source.getVariable(m.getRowRole()) == null && source.getVariable(m.getColumnRole()) != null) 
		commonYAxis = true;
	else
		commonYAxis = false;
	
	// The graph model must be a SpectrumPlotModel, or this cast throws ClassCastException.
	SpectrumPlotModel graphModel = (SpectrumPlotModel) m.getGraphModel();
	Boolean antialiasedGraphics = graphModel.isAntialiasedGraphics() ? Boolean.TRUE : Boolean.FALSE;
	Boolean antialiasedText = graphModel.isAntialiasedText() ? Boolean.TRUE : Boolean.FALSE;
	AxisModel xAxisModel = graphModel.getXAxisModel();
	AxisModel yAxisModel = graphModel.getYAxisModel();
	graphModel.getAxisWallModel();
	
	// The row and column axis models are copied into the matrix model before any cells are
	// created.
	m.setRowModel(graphModel.getRowAxisModel());
	m.setColumnModel(graphModel.getColumnAxisModel());
	
	// Use the y-axis cell to compute for max n-tick labels per column axis
  	Channel channel = new Channel(this, 2);
  	channel.glViewport(0, 0, 1, 1);
  	channel.glOrtho(0, 1, 0, 1, -1000, 1000);
    // Takes a snapshot of margin at construct time. The preferred margin below gets its own
    // Dimension copy, so it is a separate object from the minimum margin.
    Dimension fixedMaxTickLabelMargin = new Dimension(margin.width, margin.height);

	// Define y axis cell model
    AxisCellModel yAxisCellModel = new AxisCellModel();
    yAxisCellModel.setLocale(source.getLocale());
	yAxisCellModel.setAntialiasedText(antialiasedText);
	yAxisCellModel.setAntialiasedGraphics(antialiasedGraphics);
    
	NumericMapper mapper = null;
	Variable[] yVariables = source.getVariable(m.getYRole());
	int numYVariables = yVariables.length;
	// y-axis visibility
	boolean axisVisible = true;
	// The mapper is built only when axisVisible is false; otherwise the y-axis cell model gets a
	// null mapper.
	if (!axisVisible) {
		// Determine axis mapper
		if (bivariateHistogram || !(yVariables[0] instanceof NumericVariable)) {
			mapper = new StringToNumericMapper();
			StringPipe pipe = null;
			if (yVariables[0] instanceof StringVariable) {
				pipe = ((StringVariable)yVariables[0]).formattedValue;
			}
			else if (yVariables[0] instanceof NumericVariable) {
				pipe = ((NumericVariable)yVariables[0]).formattedValue;
			}
			
			((StringToNumericMapper)mapper).input.connectFrom(pipe);
		}
		else {
			mapper = new ContinuousRangeToNumericMapper();
			double min = ((NumericVariable)yVariables[0]).getMin();
			double max = ((NumericVariable)yVariables[0]).getMax();
			// The range covers all y variables. Example: ranges 5..20 and 8..30 give 5..30, and
			// including zero then makes the input 0..30.
			for (int i = 1; i < numYVariables; i++) {
				min = Math.min(min, ((NumericVariable)yVariables[i]).getMin());
				max = Math.max(max, ((NumericVariable)yVariables[i]).getMax());
			}
			
			// include zero in the range
			min = Math.min(0, min);

			((ContinuousRangeToNumericMapper)mapper).setInputMin(min);
			((ContinuousRangeToNumericMapper)mapper).setInputMax(max);
			mapper.setFormat(yVariables[0].getFormat());
		}
		yAxisCellModel.setMapper(mapper);
	}
	else {
		yAxisCellModel.setMapper(null);
	}

	yAxisCellModel.setAxisOrientation("North");
	yAxisCellModel.setOrigin(new Double(0));
	yAxisCellModel.setMargin(margin);
	yAxisCellModel.setMinimumMargin(fixedMaxTickLabelMargin);
	yAxisCellModel.setPreferredMargin(new Dimension(fixedMaxTickLabelMargin));

	/* formatting outputs... */
	if (numYVariables == 1 && source.getVariable(m.getRowRole()) == null) {
		yAxisCellModel.setTitleOn(Boolean.TRUE);
		String title = yAxisModel.getLabel();
		if (title == null)
			yAxisCellModel.setTitle(yVariables[0].getLabel());
		else
			yAxisCellModel.setTitle(title);
	}

	// Bivariate charts extend the y axis to the margin and hide reference lines; univariate charts
	// do the opposite and leave maximizeSpace unset.
	if (bivariateHistogram) {
		yAxisCellModel.setMaximizeSpace(Boolean.FALSE);
		yAxisCellModel.setExtendToMargin(Boolean.TRUE);
		yAxisCellModel.setReferenceLinesVisible(Boolean.FALSE);
	} else {
		yAxisCellModel.setExtendToMargin(Boolean.FALSE);
		yAxisCellModel.setReferenceLinesVisible(Boolean.TRUE);
	}
	yAxisCellModel.setAxisModel(yAxisModel);

	
    // Draw invisible axis (axis-off y-variables) ...
    if (!axisVisible) {
      yAxisCellModel.computeParameters(channel);
    }

	// Define x axis cell model
    TimeAxisCellModel xAxisCellModel = new TimeAxisCellModel();
    mapper = null;
	Variable[] xVariables = source.getVariable(m.getXRole());
	int numXVariables = xVariables.length;
	// Finds the smallest gap between neighboring unique values among at most the first 100.
	// Example: 10, 13, 15 give gaps 3 and 2, so 2. With fewer than two values it stays
	// Double.MAX_VALUE, and a MissingValueException ends the scan, keeping the smallest gap found
	// so far.
	if (xVariables[0] instanceof NumericVariable && xDateVariable) {
		int numUniqueValues = Math.min(xVariables[0].getUniqueValueCount(), 100);
		double minIncrement = Double.MAX_VALUE;
	    try {
	        for (int i = 0; i < numUniqueValues - 1; i++) {
                double uv2 = ((NumericVariable) xVariables[0]).uniqueValue.getValue(i+1);
                double uv1 = ((NumericVariable) xVariables[0]).uniqueValue.getValue(i);
                double delta = uv2 - uv1;
                if (minIncrement > delta)
                    minIncrement = delta;
            }
        }
        catch (MissingValueException mve) {
            
        }
        xAxisCellModel.setMinIncrement(new Double(minIncrement));
	}
	else	// discrete axis...
		xAxisCellModel.setExtendToMargin(Boolean.TRUE);
	
	// The x axis always gets a null mapper here, because mapper was reset above.
	xAxisCellModel.setMapper(mapper);
	xAxisCellModel.setMaximizeSpace(Boolean.FALSE);
	xAxisCellModel.setOrigin(new Double(0));
	xAxisCellModel.setMargin(margin);
	xAxisCellModel.setMinimumMargin(fixedMaxTickLabelMargin);
	xAxisCellModel.setPreferredMargin(new Dimension(fixedMaxTickLabelMargin));
	// x is marked discrete in every case, including date variables.
	xAxisCellModel.setDiscrete(Boolean.TRUE);
	
	// This single flag sets the visibility of both the x and the y axis on the cell model below.
	axisVisible = true;

	/* formatting outputs... */
	if (numXVariables == 1 && source.getVariable(m.getColumnRole()) == null) {
		xAxisCellModel.setTitleOn(new Boolean(true));
		String title = xAxisModel.getLabel();
		if (title == null)
			xAxisCellModel.setTitle(xVariables[0].getLabel());
		else
			xAxisCellModel.setTitle(title);
	}
	xAxisCellModel.setAxisOrientation("East");
	xAxisCellModel.setReferenceLinesVisible(Boolean.FALSE);
	xAxisCellModel.setAxisModel(xAxisModel);
	
	// Additional spectrum plot model info for cells...
    HistogramChartCellModel cellModel = new HistogramChartCellModel();
    // One cell model carries all shared settings and is given to the factory for every matrix
    // cell.
    cellModel.setGraphModel(graphModel);
	cellModel.setAntialiasedGraphics(antialiasedGraphics);
	cellModel.setAntialiasedText(antialiasedText);
    cellModel.setBivariateHistogram(new Boolean(bivariateHistogram));
	cellModel.setXRole(m.getXRole());
	cellModel.setYRole(m.getYRole());
	cellModel.setColorRole(m.getColorRole());
	cellModel.setProbeRole(m.getProbeRole());
    cellModel.setXAxisCellModel(xAxisCellModel);
    cellModel.setYAxisCellModel(yAxisCellModel);
    cellModel.setXAxisVisible(new Boolean(axisVisible));
    cellModel.setYAxisVisible(new Boolean(axisVisible));
    cellModel.setBlockHeightPercentage(new Double(graphModel.getBlockHeightPercentage()));
    cellModel.setBlockWidthPercentage(new Double(graphModel.getBlockWidthPercentage()));
    // Capped at 2: a preferred width of 5px gives 2, and 1px gives 1.
    cellModel.setMinimumBlockWidth(new Double(Math.min(graphModel.getPreferredBlockWidth().getMagnitude("px"), 2)));
    // Takes the smaller of the preferred height and the y-axis value font height. Example: 20 and
    // 15 give 15.
    cellModel.setMinimumBlockHeight(new Double(Math.min(graphModel.getPreferredBlockHeight().getMagnitude("py"), getColorBlockHeight(yAxisModel))));
    cellModel.setOutlineStyle(graphModel.getOutlineLineStyle());
    // AUTOMATIC shows the frame when a row or column role is mapped; otherwise the frame is shown
    // only for GraphConstants.TRUE.
    int frameVisibilityPolicy = graphModel.getFrameLineStyle().getVisibilityPolicy();
    if (frameVisibilityPolicy == GraphConstants.AUTOMATIC)
        cellModel.setFrameVisible((source.getVariable(m.getColumnRole()) != null || source.getVariable(m.getRowRole()) != null) ? Boolean.TRUE : Boolean.FALSE);
    else
        cellModel.setFrameVisible(frameVisibilityPolicy == GraphConstants.TRUE ? Boolean.TRUE : Boolean.FALSE);
    // Scroll bars appear when the chart is split by a row or column role.
    if (source.getVariable(m.getRowRole()) != null || source.getVariable(m.getColumnRole()) != null)
		cellModel.setScrollBarOn(Boolean.TRUE);
    else
    	cellModel.setScrollBarOn(Boolean.FALSE);

    // A color mapper and legend are built only for bivariate charts that have a color variable.
    if (source.getVariable(m.getColorRole(), 0) != null && bivariateHistogram) {
    	ColorMapper colorMapper = _addLegend(source, m);
    	cellModel.setColorMapper(colorMapper);
    }
    // This is the same Insets object that validateTree zeroes and later reads.
    cellModel.setOuterMargin(outerMargin);
    
    // Create matrix cells
	cells = addMatrixCellComponents(new HistogramChartCellFactory(), cellModel, new DataSource[] {source});
	// Row and column axis tablet cells are added only when axisVisible is false.
	if (!axisVisible)
	    axisCells = addRowTabletCellComponents(new AxisCellFactory(), yAxisCellModel, null, true);
    if (!axisVisible) {
	    addColumnTabletCellComponents(new AxisCellFactory(), xAxisCellModel, null, true);
    }
  }
  
/**
 * The color variable must be a NumericVariable, or the casts throw. The mapper is continuous or
 * discrete depending on the graph model's color range type. A LegendCell is added when the legend
 * is visible, and the mapper is returned either way.
 */
private ColorMapper _addLegend(DataSource source, HistogramChartMatrixModel model) {
	SpectrumPlotModel graphModel = (SpectrumPlotModel) model.getGraphModel();
	ColorMapper mapper = null;
	
	Variable variable = source.getVariable(model.getColorRole(), 0);
	Color missingColor = graphModel.getMissingColor();
	Color outOfRangeColor = graphModel.getOutOfRangeColor();

	// The variable's min and max define the data range that colors are spread over.
	double min = ((NumericVariable)variable).getMin();
	double max = ((NumericVariable)variable).getMax();
		
	switch (graphModel.getColorRangeType()) {
	// continuous color range
	case GraphConstants.COLOR_RANGE_CONTINUOUS:
		mapper = new ContinuousRangeToColorMapper();

		((ContinuousRangeToColorMapper)mapper).input.connectFrom(((NumericVariable)variable).value);

		Color[] colors = graphModel.getColors();
		double[] values = graphModel.getColorValues();
		// Without configured colors, the three style colors (start, neutral, end) are used.
		if (colors == null) {
			colors = new Color[3];
			colors[0] = graphModel.getDataElementStyles().getContinuousFillThreeColorStartColor();
			colors[1] = graphModel.getDataElementStyles().getContinuousFillThreeColorNeutralColor();
			colors[2] = graphModel.getDataElementStyles().getContinuousFillThreeColorEndColor();
		}
		// Spaces the values evenly. Example: min 0, max 100 and 3 colors give delta 50 and values
		// 0, 50, 100.
		if (values == null) {
			int numColors = colors.length;
			values = new double[numColors];
			double delta = (max - min)/(numColors - 1);
			values[0] = min;
			values[numColors - 1] = max;
			for (int i = 1; i < numColors - 1; i++)
				values[i] = min + delta*i;
		}
		else {
			// Given values are treated as fractions of the range. Example: 0.25 with min 10 and
			// max 50 becomes 20.
			for (int i = 0; i < values.length; i++)
				values[i] = min + values[i]*(max - min);
		}

		((ContinuousRangeToColorMapper)mapper).setColorSpectrumColors(colors);
		((ContinuousRangeToColorMapper)mapper).setColorSpectrumValues(values);
		((ContinuousRangeToColorMapper)mapper).setMissingReplacement(missingColor);
		((ContinuousRangeToColorMapper)mapper).setOutOfRangeHighColor(Color.black);
		((ContinuousRangeToColorMapper)mapper).setOutOfRangeLowColor(Color.gray);
		break;

	default:
		// Handles every color range type other than continuous.
		mapper = new DiscreteRangeToColorMapper();

		((DiscreteRangeToColorMapper)mapper).input.connectFrom(((NumericVariable)variable).value);

		NumericRangeSegment[] rangeSegments = graphModel.getDiscreteColorRanges();
		// Default segments split the range by numColors+1. Example: min 0, max 100 gives delta 25
		// and bounds 0, 25, 50, so the segments are 0-25, 25-50 and 50 to infinity.
		if (rangeSegments == null) {
			Color[] segmentColors = new Color[3];
			segmentColors[0] = graphModel.getDataElementStyles().getContinuousFillThreeColorStartColor();
			segmentColors[1] = graphModel.getDataElementStyles().getContinuousFillThreeColorNeutralColor();
			segmentColors[2] = graphModel.getDataElementStyles().getContinuousFillThreeColorEndColor();

			int numColors = segmentColors.length;
			double[] rangeBounds = new double[numColors];
			double delta = (max - min)/(numColors + 1);
			for (int i = 0; i < numColors; i++)
				rangeBounds[i] = min + delta*i;

			rangeSegments = new NumericRangeSegment[3];
			rangeSegments[0] = new NumericRangeSegment(rangeBounds[0], rangeBounds[1], false, true, segmentColors[0]);
			rangeSegments[1] = new NumericRangeSegment(rangeBounds[1], rangeBounds[2], false, true, segmentColors[1]);
			rangeSegments[2] = new NumericRangeSegment(rangeBounds[2], Double.POSITIVE_INFINITY, false, true, segmentColors[2]);
		}

		((DiscreteRangeToColorMapper)mapper).setRangeSegments(rangeSegments);
		((DiscreteRangeToColorMapper)mapper).setOutOfRangeColor(outOfRangeColor);
		((DiscreteRangeToColorMapper) mapper).setReplaceMissingValues(true);
		((DiscreteRangeToColorMapper) mapper).setLabelMissingValues(true);
		((DiscreteRangeToColorMapper)mapper).setMissingReplacement(missingColor);
		((DiscreteRangeToColorMapper)mapper).setMissingValueLabel(RB
				.getStringResource("missingValue.txt"));
		break;
	}

	// determine whether we should bother displaying a legend or not
	LegendModel legendModel = graphModel.getLegendModel();
	// The legend cell is added only when the legend model is visible.
	boolean showLegend = legendModel.isVisible();
	if (showLegend) {
		LegendCellModel legendCellModel = new LegendCellModel();
		legendCellModel.setAntialiasedText(new Boolean(graphModel.isAntialiasedText()));
		legendCellModel.setAntialiasedGraphics(new Boolean(graphModel.isAntialiasedGraphics()));

		legendCellModel.setMapper(mapper);
		legendCellModel.setLegendModel(legendModel);
		legendCellModel.setDefaultLabel(variable.getLabel());
		legendCellModel.setMarkerType(new Integer(35));

		LegendCell cell = new LegendCell(legendCellModel);
		// The legend is placed where the graph model's legend model says.
		addLegend(cell, graphModel.getLegendModel().getPlacement());
	}
	return mapper;
}

/**
 * Returns the pixel height of the y-axis value font, with a 12-point plain fallback font. Uses the
 * component's font metrics when Component.getGraphics returns null (component not displayable).
 */
private int getColorBlockHeight(AxisModel yAxisModel) {
	// Determine the appropriate font to use...
	Font font = yAxisModel.getValueTextStyle().getFont();
	if (font == null)
		font = new Font(com.ralnoro.graphics.components.RB.getStringResource("fontHelvetica.lcl"), Font.PLAIN, 12);

	Graphics g = this.getGraphics();
	if (g == null)
		return getFontMetrics(font).getHeight();
	FontMetrics fontMetrics = g.getFontMetrics(font);
	// The Graphics from getGraphics is released once the metrics are taken; the height is then
	// read from those metrics.
	g.dispose();
	return fontMetrics.getHeight();
}

  /**
   * Only HistogramChartCell components yield a data source for pick info; any other cell gives
   * null.
   */
  protected DataSource getPickInfoDataSourceGivenCell(Object cell) {
	if (cell instanceof HistogramChartCell)
    	return ((HistogramChartCell)cell).getDataSource();
	else
		return null;
  }
  
  /**
   * Margins are zeroed so each layout pass starts from zero. super.validateTree then runs the
   * inherited layout, after which outerMargin.bottom is read.
   */
  public void validateTree() {
  	// Initialize sizes...
    outerMargin.left = 0;
    outerMargin.top = 0;
    outerMargin.right = 0;
    outerMargin.bottom = 0;
    margin.width = 0;
    margin.height = 0;
  
    // Compute base sizes for y-axis column tables and determine the alignment offset...
    super.validateTree();

    // Align the common y-axis cells to the bottom outer margin of the charts...
    if (commonYAxis) {
    	// The bottom outer margin after layout is passed to each axis cell, which recomputes its
    	// parameters with its current height.
    	Double catAxisAdj = new Double(outerMargin.bottom);
        int numCells = axisCells != null ? axisCells.size() : 0;
		for (int i = 0; i < numCells; i++) {	// axisCells will be null if axis is visible

			AxisCell axisCell = (AxisCell) axisCells.get(i);
			AxisCellModel axisCellModel = axisCell.getAxisModel();
			axisCellModel.setCatAxisAdj(catAxisAdj);

			// recompute parameters...
			axisCellModel.computeParameters(axisCell.getChannel(), axisCell.getHeight());
		}
    }

	return;
  }

/**
 * Null until construct adds matrix cells; an early return in construct leaves the field unchanged.
 */
protected List getCells() {
	return cells;
}

  /**
   * Uses only the first data source, and returns null for a null or empty array.
   */
  private static class HistogramChartCellFactory implements Matrix.CellFactoryInterface {
    public JComponent newCellComponent(SimpleModelInterface model, DataSource[] dataSourceList) {
      return dataSourceList != null && dataSourceList.length > 0 ? new HistogramChartCell((HistogramChartCellModel) model, dataSourceList[0]) : null;
    }
  }

  /**
   * Ignores the data sources; each axis cell is built from the axis model alone.
   */
  private static class AxisCellFactory implements Matrix.CellFactoryInterface {
    public JComponent newCellComponent(SimpleModelInterface simpleCellModel, DataSource[] dataSourceList) {
      return new AxisCell((AxisCellModel) simpleCellModel);
    }
  }
}
