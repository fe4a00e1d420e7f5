/*
 * Builds a single rectangle glyph for a histogram overlay and adds it to a composite, with its
 * position, size and color linked to data variables through mappers. setRole supplies the X, Y and
 * Color variables. Axis cell models come from setAxisCellModel or, if still unset when build runs,
 * from the histogram cell model. build does nothing until both X and Y are set. In bivariate mode
 * it places fixed-size blocks at mapped x/y coordinates, colored from the color variable;
 * otherwise it draws bars whose height follows the mapped y value.
 */
package com.ralnoro.graphics.util.cell.histogramchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.TimeAxisCellModel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Rectangle;

import java.awt.Color;

public class HistogramOverlay {

	private transient Composite composite;
	private transient HistogramChartCellModel cellModel;
    /**
     * Once assigned, either here or by build's fallback, later build calls reuse this axis model
     * instead of asking the cell model again.
     */
    private transient AxisCellModel xAxisCellModel;
    private transient AxisCellModel yAxisCellModel;
	/**
	 * Both xVariable and yVariable must be non-null before build will create anything.
	 */
	private transient Variable xVariable;
	private transient Variable yVariable;
	/**
	 * Read only on the bivariate path, where it is cast to NumericVariable.
	 */
	private transient Variable colorVariable;

	public HistogramOverlay( Composite composite, HistogramChartCellModel cellModel ) {
		this.composite = composite;
		this.cellModel = cellModel;
	}
	
	/**
	 * Role names match case-insensitively, so "x", "X" and "color" all work. Unknown roles are
	 * ignored, a repeated role replaces the earlier variable, and a null roleStr throws
	 * NullPointerException.
	 */
	public void setRole( Variable variable, String roleStr ) {
        if ( roleStr.equalsIgnoreCase("X") )  {
    		this.xVariable = variable;
        } else if ( roleStr.equalsIgnoreCase("Y") )  {
    		this.yVariable = variable;
        } else if ( roleStr.equalsIgnoreCase("Color") )  {
    		this.colorVariable = variable;
        } 
    }

	public Object getVariable() {
		return null;
	}

	public Object getRole() {
		return null;
	}

	 /**
     * Returns the cell model of this overlay.
     */
    public SimpleModelInterface getCellModel() {
        return cellModel;
    }

    
    /**
     * Sets the histogram chart cell model of this overlay.
     */
    public void setCellModel(HistogramChartCellModel model) {
        this.cellModel = model;
    }

    /**
     * The flag chooses the axis: true sets the x axis model and false sets the y axis model.
     */
    public void setAxisCellModel(AxisCellModel axisCellModel, boolean xAxisCellModelTF) {
    	if (xAxisCellModelTF) {
    		this.xAxisCellModel = axisCellModel;
    	} else {
    		this.yAxisCellModel = axisCellModel;
    	}
    }
    
    /**
     * Each call that gets past the variable check adds one new rectangle to the composite, so
     * calling it twice adds two.
     */
    public synchronized void build() {

    	double blockWidth;
    	double blockHeight;
    	Rectangle rectangle;
    	NumericMapper xRangeMapper;
    	NumericMapper yRangeMapper;
    	Object zRangeMapper;
    	ColorMapper colorPaletteProvider;
    	
        if (xVariable == null || yVariable == null) return;
    	
        HistogramChartCellModel cellModel = (HistogramChartCellModel)getCellModel();
        GraphModel g = cellModel.getGraphModel();
        // Only a null axis model is filled from the cell model; one already given through
        // setAxisCellModel is kept.
        if (xAxisCellModel == null) {
        	this.xAxisCellModel = cellModel.getXAxisCellModel();
        }
        if (yAxisCellModel == null) {
        	this.yAxisCellModel = cellModel.getYAxisCellModel();
        }
        xAxisCellModel.getAxisModel();
        yAxisCellModel.getAxisModel();
        xRangeMapper = xAxisCellModel.getMapper();
        yRangeMapper = yAxisCellModel.getMapper();
        FillStyle[] fillStyles = g.getDataElementStyles().getFillStyles();
        Color outlineColor = cellModel.getOutlineStyle().getColor();
        // Edges are drawn for any visibility policy other than GraphConstants.FALSE.
        boolean showEdge = (cellModel.getOutlineStyle().getVisibilityPolicy() != GraphConstants.FALSE) ? true : false;
        colorPaletteProvider = cellModel.getColorMapper();
        boolean biVariateTF = cellModel.getBivariateHistogram();
        double blockWidthPercent = cellModel.getBlockWidthPercentage();
        double blockHeightPercent = cellModel.getBlockHeightPercentage();
        double minimumBlockWidth = cellModel.getMinimumBlockWidth();
        double minimumBlockHeight = cellModel.getMinimumBlockHeight();
        
        if (biVariateTF) {
            // biVariate Histogram
        	Object xValueSource; 
        	Object yValueSource;
        	NumericMapper xValueMapper;
        	StringToNumericMapper yValueMapper;
        	// A categorical x mapper supplies its stride; otherwise the x axis model must be a
        	// TimeAxisCellModel, whose unit length is used. Either value is raised to at least
        	// minimumBlockWidth.
        	double xStrideLimit = Math.max((xRangeMapper instanceof StringToNumericMapper) ? 
      		((StringToNumericMapper)xRangeMapper).getStrideValue() :
      		((TimeAxisCellModel)xAxisCellModel).getUnitLength().doubleValue(), minimumBlockWidth);
        	blockWidth = xStrideLimit * blockWidthPercent;
        	// blocks with too little spacing left fill the whole stride
        	if (xStrideLimit * (1 - blockWidthPercent) < 2) blockWidth = xStrideLimit;
        	// The y mapper must be a StringToNumericMapper here. Height is max(stride, minimum)
        	// times the percentage, and unlike the width it is never widened to the full stride.
        	blockHeight = Math.max(((StringToNumericMapper)yRangeMapper).getStrideValue(), minimumBlockHeight) * blockHeightPercent;

        	
        	if (xRangeMapper instanceof StringToNumericMapper) {
	        	xValueMapper = new StringToNumericMapper();
	
	        	// The formatted string of either variable kind is used, so numeric x values are
	        	// looked up as category strings in the axis mapper's map.
	        	xValueSource = (xVariable instanceof StringVariable) ?
	        				((StringVariable)xVariable).formattedValue :
	        			(xVariable instanceof NumericVariable) ?
	            				((NumericVariable)xVariable).formattedValue :
	            					null;
	        	((StringToNumericMapper)xValueMapper).input.connectFrom((StringPipe)xValueSource);
	        	((StringToNumericMapper)xValueMapper).shareMap( (StringToNumericMapper)xRangeMapper );	
        	} else {
	        	// A continuous x mapping requires the X variable to be a NumericVariable.
	        	xValueMapper = new ContinuousRangeToNumericMapper();
	
	        	((ContinuousRangeToNumericMapper)xValueMapper).input.connectFrom(((NumericVariable)xVariable).value);
	        	((ContinuousRangeToNumericMapper)xValueMapper).shareMap( (ContinuousRangeToNumericMapper)xRangeMapper );	
        	} 
        	
        	yValueMapper = new StringToNumericMapper();
        	yValueSource = (yVariable instanceof StringVariable) ?
    				((StringVariable)yVariable).formattedValue :
    			(yVariable instanceof NumericVariable) ?
            				((NumericVariable)yVariable).formattedValue :
            					null;
        	yValueMapper.input.connectFrom((StringPipe)yValueSource);
        	yValueMapper.shareMap( (StringToNumericMapper)yRangeMapper );
        	

        	// The kind of color mapper follows the palette provider. Both branches read the Color
        	// variable as a NumericVariable, so it must be set and numeric in bivariate mode.
        	if ( colorPaletteProvider instanceof ContinuousRangeToColorMapper ) {
        		zRangeMapper = new ContinuousRangeToColorMapper();
        		((ContinuousRangeToColorMapper)zRangeMapper).input.connectFrom(((NumericVariable)colorVariable).value);
        		((ContinuousRangeToColorMapper)zRangeMapper).shareMap( (ContinuousRangeToColorMapper)colorPaletteProvider ); 
        	} else {
        		zRangeMapper = new DiscreteRangeToColorMapper();
        		((DiscreteRangeToColorMapper)zRangeMapper).input.connectFrom(((NumericVariable)colorVariable).value);
        		((DiscreteRangeToColorMapper)zRangeMapper).shareMap( (DiscreteRangeToColorMapper)colorPaletteProvider ); 
        	}
        	
        	rectangle = new Rectangle();
        	rectangle.set2D(true);
        	rectangle.origin.setValue(0);
        	rectangle.sizeX.setValue(blockWidth);
        	rectangle.sizeY.setValue(blockHeight);
        	// Coordinates are connected rather than set, so the block follows changes in the
        	// mapped values.
        	rectangle.coordX.connectFrom(xValueMapper.value);
        	rectangle.coordY.connectFrom(yValueMapper.value);
        	rectangle.color.connectFrom(((ColorMapper)zRangeMapper).value);
        	rectangle.edgeOn.setValue(showEdge);
        	rectangle.edgeColor.setValue(outlineColor);
        	
        	composite.addElement(rectangle);   		
       } else {	
        	// Univariate Histogram
        	
        	double xStrideLimit = ((StringToNumericMapper)xRangeMapper).getStrideValue();
        	blockWidth = xStrideLimit * blockWidthPercent;
        	
        	StringToNumericMapper xValueMapper = new StringToNumericMapper();
        	// Unlike the bivariate path, this reads the raw value of a StringVariable rather than
        	// its formatted value.
        	xValueMapper.input.connectFrom( ((StringVariable)xVariable).value );
        	xValueMapper.shareMap( (StringToNumericMapper)xRangeMapper );
        	
        	ContinuousRangeToNumericMapper yValueMapper = new ContinuousRangeToNumericMapper();
        	yValueMapper.input.connectFrom( ((NumericVariable)yVariable).value );
        	// The Y variable's format is copied onto the mapper before it shares the axis map.
        	yValueMapper.setFormat(yVariable.getFormat());
        	yValueMapper.shareMap( (ContinuousRangeToNumericMapper)yRangeMapper );
	
        	rectangle = new Rectangle();
        	// Bars take the first fill style's solid color, so the graph model must provide at
        	// least one fill style.
        	rectangle.color.setValue(fillStyles[0].getSolidFillColor());
        	rectangle.origin.setValue(1);
        	rectangle.sizeX.setValue(blockWidth);
        	// Bar height is linked to the mapped y value, and horizontal placement goes through
        	// the transform's x translation instead of coordX.
        	rectangle.sizeY.connectFrom( yValueMapper );
        	rectangle.transform.translateX.connectFrom( xValueMapper );
        	rectangle.edgeOn.setValue(showEdge);
        	rectangle.edgeColor.setValue(outlineColor);
        	
        	composite.addElement(rectangle);
        }
    }
	
}
