package com.ralnoro.graphics.silk.histogram;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A chart showing a univariate or bivariate histogram.
 */
public class HistogramChart implements GeometryInterface, 
HistogramInterface, RenderInterface, RoleInterface, UpdateInterface, DataFilterListenerInterface,
ChartInterface, PropertyInterface, HistogramPropertyInterface {
    // internal data members
    protected boolean visible = true;
    protected double opacity = 1;
    protected boolean rebuildRequired = true;
    protected boolean chartBorderOn;
    protected boolean outlineOn = true;
    protected Color chartBorderColor = Color.black;
    protected Color chartWallColor;
    protected Color selectionColor;
    protected Color outlineColor = Color.black;
    // the data in the filter for ChartModel
    protected DataFilterReadInterface dataIn = null;
    // the ChartModel filter
    protected HistogramModel histModel = null;
    // data out of ChartModel to be the input for the rest of steps.
    protected DataFilterReadInterface dataOut = null;
    protected ColorInterface colorRamp = null;
    protected TransformInterface transObj = null;
    protected LegendObject legend;
    protected Axes xAxis = null; // x Axis
    protected Axes yAxis = null; // y Axis
    protected Object xVariable = null; // X variable in bivariate histogram
    protected Object yVariable = null; // Y variable in bivariate histogram
    protected Object colorVariable = null; // color variable in bivariate histogram
    protected Object xVariable2 = null; // XBinNo variable in bivariate histogram
    protected Object yVariable2 = null; // YBinNo variable in bivariate histogram
    protected Object tipVariable = null; // Tip variable
    protected Object groupVariable = null; // group variable, as assigned in ChartModel
    protected int statistic;
    protected int statistic2; // the one applies to colorVar
    protected boolean isData2D;
    protected double xMin;
    protected double xMax;
    protected double yMin;
    protected double yMax;
    protected double cMin;
    protected double cMax;
    protected Vector displayList;
    protected Vector selectionList;
    protected double[] selectedValues;
    protected Vector redrawListener;
    protected double scaleFactor=1.0;
    protected boolean dataChanged = false;
    protected boolean dataPrepared = false;
    /**
     * The order is xmin, ymin, zmin, xmax, ymax, zmax.
     */
    protected double[] chartBBox = new double[6];
    /**
     * Scratch buffers shared by every projection in draw.
     */
    protected double[] scr1 = new double[3]; // two extreme points of the original rect2D in 3D
    protected double[] scr2 = new double[3]; // projected to screen
    protected Rectangle2D clipRect;
    protected Dimension chartAreaDimension;
    protected boolean fixedDataRange = true; // yMin, yMax are specified
    protected boolean redraw = false;
    protected boolean missingBin=false;
    protected Color barColor;
    protected Color groupColor;
    protected boolean colorByChart = true;
    protected boolean density;
    protected double totalCount;

    protected Vector propertyIndex;
    protected Vector propertyValue;
    protected Object [] legendValues;
    protected Roles roles;
    protected ResourceBundle rb;
    protected GlobalDefaults globalDefaults;
    /**
     * Index 0 is the left or bottom inner margin and index 1 the right or top one, in pixels.
     */
    double [] xOffset = new double[2], yOffset = new double[2];
    protected Graphics2D graphics2D;
    protected Insets outerMargin, innerMargin;
    protected double respTickmarkOffset;
    protected double xMinD, xMaxD, xBinWidth;
    protected double yMinD,yMaxD, yBinWidth;
    
    private boolean oneObsX = false;
    private boolean oneObsY = false;
    
    private LineAttrib densityCurveLine = null;
    /** static array of SILKNumbers to access statistic names */ 
    static protected SILKNumber [] statName;

    /**
     * NaN means the x axis end is not fixed.
     */
    private double xAxisMin = Double.NaN, xAxisMax = Double.NaN;
    
    protected Color[] dataColor;
    protected Color[] lineColor;
    protected int[] grpClrIndices;
    
    protected boolean rebinOnZoom = false;
    // needed when group chart x axis min/max is set from outside
    protected boolean xMinMaxSet = false;
    protected double [] xMinMax = null;
    private boolean equalWidth_X = true;

    protected boolean gradient = true;    
    protected boolean intervalAxis = false;
    protected boolean scaledSpacingX = true;
    /**
     * The divisor for the half-bar inner x margin in setMargins.
     */
    private int numberOfVirtualBins;
    protected Style style;
    protected String styleElement = "GraphDataStyleDefault";

    /** Fraction of the axis length added as extra space at the response axis ends. */
    public static final double EXTRA_SPACE=0.02;
    
    /**
     * Property ids whose user-set state is tracked; the setters mark them in userSetProperties.
     */
    protected int [] supportedProperties = new int []{HistogramPropertyInterface.BAR_COLOR,
            HistogramPropertyInterface.OUTLINE_COLOR,HistogramPropertyInterface.OUTLINE_ON,HistogramPropertyInterface.SCALE_FACTOR,
            HistogramPropertyInterface.NUMBER_X_BINS,HistogramPropertyInterface.NUMBER_Y_BINS,
            HistogramPropertyInterface.MISSING_BIN_ON, HistogramPropertyInterface.COLOR_BY_CHART, 
            HistogramPropertyInterface.COLOR_BY_STAT, HistogramPropertyInterface.DISCRETE_X, HistogramPropertyInterface.DISCRETE_Y,
            HistogramPropertyInterface.SORT_ORDER_X, HistogramPropertyInterface.SORT_ORDER_Y,
            HistogramPropertyInterface.REBIN_ON_ZOOM, HistogramPropertyInterface.GRADIENT_ON,
            HistogramPropertyInterface.INTERVAL_AXIS_X, HistogramPropertyInterface.SCALED_SPACING_X
    };
    
    protected UserSetPropertyBitMask userSetProperties = new
        UserSetPropertyBitMask(supportedProperties);
                        
    /**
     * An entry of displayList. It is either a Color that applies to the following rectangle, or a
     * Rectangle2D.Double bar in data coordinates together with its last projected screen rect. A
     * description of "Empty" marks an outline-only group bar, and obsNo is the bar's row in
     * dataOut.
     */
    class HistogramElement {
        public Object element; //color or Rect2D.Double
        public Rectangle2D projectedRect; // a projected Rect2D.Double
        public String description;
        public long obsNo;
        
        public HistogramElement(Object e, String desc) {
            element = e;
            description = desc;
            projectedRect = null;
        }

        public HistogramElement(Object e) {
            this(e, null);
        }
    }
    /**
     * Constructs a <code>HistogramChart</code> object for the given data source.
     */
    public HistogramChart( Object dataObject ) {
        // The axes and the legend are not created here. setXAxis, setYAxis and setLegend must be
        // called before data is prepared or clip areas and margins are set.
        super();
        rebuildRequired = true;
        outlineOn = true;
        chartBorderOn = false;
        outlineColor = Color.black;
        chartBorderColor = Color.black;
        selectionColor = new Color(255,197,0);
        chartWallColor = new Color(225,229,250);
        barColor = new Color(100,100,175);
        groupColor = new Color(1.0F,0f,0f);
        colorByChart = true;
        histModel = null;
        dataIn = null;
        dataOut = null;
        colorRamp = null;
        transObj = null;
        xAxis = null; // x Axis
        yAxis = null; // y Axis
        xVariable = null;
        yVariable = null;
        colorVariable = null;
        xVariable2 = null;
        yVariable2 = null;
        tipVariable = null;
        groupVariable = null;
        statistic = 1;
        isData2D = false;
        displayList = new Vector();
        selectionList = new Vector();
        redrawListener = new Vector();
        scaleFactor = 1.0;
        dataChanged = false;
        dataPrepared = false;
        fixedDataRange = true;
        redraw = false;
        missingBin = false;
        globalDefaults = new GlobalDefaults();
        roles = Roles.getInstance(null);
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.histogram.silk_histogram_NLS"); 
        // statName is static and every constructor replaces it, so all charts share the names
        // loaded by the most recently constructed one. The index equals the statistic code.
        statName = new SILKNumber[6];
        // create the name of statistics: the localized name and the English name.
        statName[0] = new SILKNumber( 0, 
                ResourceLoader.getResourceString(rb, "Histogram.None.txt","None"),
                "None");
        statName[1] = new SILKNumber( 1, 
                ResourceLoader.getResourceString(rb, "Histogram.Sum.txt","Sum"),
                "Sum");
        statName[2] = new SILKNumber( 2, 
                ResourceLoader.getResourceString(rb, "Histogram.Mean.txt","Mean"),
                "Mean");
        statName[3] = new SILKNumber( 3, 
                ResourceLoader.getResourceString(rb, "Histogram.Frequency.txt","Frequency"),
                "Frequency");
        statName[4] = new SILKNumber( 4, 
                ResourceLoader.getResourceString(rb, "Histogram.Percent.txt","Percent"),
                "Percent");
        statName[5] = new SILKNumber( 5, 
                ResourceLoader.getResourceString(rb, "Histogram.Density.txt","Density"),
                "Density");
        propertyIndex = new Vector();
        propertyValue = new Vector();
        // A null source is refused before a model is made, so the no-argument constructor leaves
        // histModel null until a source is set.
        setDataSource(dataObject);
        xOffset[1]= yOffset[1]= xOffset[0] = yOffset[0] =0.0;
        graphics2D = null;
        outerMargin = new java.awt.Insets(0,0,0,0);
        innerMargin = new java.awt.Insets(0,0,0,0);
        respTickmarkOffset = 0.0;
    }
    /**
     * Constructs a default <code>HistogramChart</code> object.
     */
    public HistogramChart() {
        this(null);
    }
    
    /**
     * Sets the x axis used in this chart.
     * 
     * @param axis
     *            x axis used in this chart.
     */
    public void setXAxis(Axes axis) {
        xAxis = axis;
    }
    /**
     * Sets the y Axis used in this chart.
     * 
     * @param axis
     *          the y Axis used in this chart.
     */
    public void setYAxis( Axes axis ) {
        yAxis = axis;
    }
    /**
     * Specifies the LegendObject used in this chart. 
     * @param leg the LegendObject used in this chart.
     */
    public void setLegend( LegendObject leg ) {
        legend = leg;
    }
    /**
     * Indicates if a Legend is required for this renderer.
     *
     * @return <code>true</code> for a bivariate or grouped histogram; <code>false</code> otherwise.
     */
    public boolean isLegendRequired() {
        if(histModel != null && 
          (histModel.isBivariateHistogram() || histModel.isGroup()) )
            return true;
        return false;
    }
    /**
     * Indicates whether the data of this rendered is changed or not.
     */
    public boolean isDataChanged() {
        return dataChanged;
    }
    private void decideVariables(){
        // Picks the model output columns used for x, y, color, tip and group, and sets statistic2,
        // the effective statistic that most computations use. histModel must be set before this is
        // called.
        Object sVar = histModel.getVariable("STAT"); 
        // set statistic2 for histModel and define colorVar, which is the one used to 
        // color-code the histogram. statistic2 will be used for most computation
        if( (sVar!=null) &&
            (sVar==null || (!isDiscrete(getRole(sVar)) && dataIn.isNumericVariable(sVar)))
            ) 
            statistic2 = statistic;
        else
            statistic2 = 3;
        // Frequency and percent always override that choice and color by the Frequency column.
        if(statistic==3 || statistic==4) {
            // frequency or percent: the "Frequency" output of the histModel colors the bars
            colorVariable = "Frequency";
            if(statistic == 4)
                statistic2 = 4;
            else
                statistic2 = 3;
        }
        // The model computes with statistic2, not with the statistic that was requested.
        histModel.setStatistic(statistic2);
        if(sVar != null) {
            // Statistics 0, 3, 4 and 5 all read the Frequency column. Percent and density are
            // derived from it later with totalCount.
            switch(statistic2){
                case 0:
                case 5:
                case 3:
                case 4:
                    colorVariable = "Frequency";
                    break;
                case 1:
                    colorVariable = "Sum";
                    break;
                case 2:
                    colorVariable = "Mean";
                    break;
            }
        }
        else 
            colorVariable = "Frequency";
        // In a univariate chart the response axis shows the color column itself. In a bivariate
        // chart Y is a binned variable and the color column carries the statistic.
        if( ! histModel.isBivariateHistogram() ) {
            yVariable = yVariable2 = colorVariable; // colorVariable can be the same as yVariable
            isData2D = false;
        }
        else {
            yVariable = "Y"; // statistic is frequency in this situation
            yVariable2 = "YBinNo";
            isData2D = true;
        }
        xVariable = "X";
        xVariable2 = "XBinNo";
        tipVariable = "Tip";
        groupVariable = "Group";
    }
    
    /**
     * Sets the anticipated chart dimensions. 
     */
    public void setChartAreaDimension( Dimension d ) {
        chartAreaDimension = d;
        xAxis.setChartAreaDimension(d);
        yAxis.setChartAreaDimension(d);
    }
    /**
     * Sets the chart clipping area.
     * <p>
     * @return <code>true</code> for a univariate histogram; <code>false</code> for a bivariate one.
     */
    public boolean setChartClipArea( Rectangle2D rect ) {
        // The axes must already be set. Both axes take the whole clip rect as their screen area,
        // and the grid lines span the full opposite side.
        clipRect = rect;
        xAxis.setScreenArea( (int)clipRect.getX(), (int)clipRect.getY(), 
                (int)clipRect.getWidth(), (int)clipRect.getHeight() );
        yAxis.setOffset(0, 0);
        yAxis.setScreenArea( (int)clipRect.getX(), (int)clipRect.getY(), 
                (int)clipRect.getWidth(), (int)clipRect.getHeight() );
        xAxis.setGridLineLength(clipRect.getHeight());
        yAxis.setGridLineLength(clipRect.getWidth());
        return !isData2D;
    }

    /**
     * Gets the outer Margin that this renderer requires.
     */
    public Insets getOuterMargin( Graphics2D g ) {
        Insets margin = new Insets (0,0,0,0);
        graphics2D = g;
        // Returns zero insets until a chart area size is known and the data can be prepared. The
        // graphics context is kept for later margin measurement.
        if( ( chartAreaDimension == null ) || ( chartAreaDimension.width < 0  ||
                chartAreaDimension.height < 0 ) )
            return margin;
        if(!prepareChartData())
            return margin;
        setMargins();
        margin = outerMargin;
        return margin;
    }
    /**
     * Return the inner margin that this renderer requires.
    */
    public Insets getInnerMargin(){
        setMargins();
        return innerMargin;
    }
    /**
     * Returns the space in pixel between response axis min/max and the corresponding bottoms/top edges
     * of plot area.
     * @return space in pixel size.
     */
    public double getResponseAxisTickmarkOffset(){
        return respTickmarkOffset;
    }
    /**
     * 
     * @return linear scale adjusted range for vertical Y axis.
     */
    public double[] adjustYMinYMax() {
        // No observations give 0..1. A univariate chart takes its ends from the axis ticks,
        // widened by 1 when they coincide, and a bivariate chart returns the current yMin and yMax
        // unchanged.
        if( histModel.isZeroObservation() ){
            double [] out = {0, 1.0}; 
            return out;
        }
        if( !histModel.isBivariateHistogram() ) {
            double [] ends = yAxis.getMinMaxTickMarkValues();
            if(ends[0] == ends[1]) ends[1] += 1.0; 
            yMin = ends[0];
            yMax = ends[1];
        }
        double [] out = new double[2];
        out[0] = yMin; out[1] = yMax;
        return out;
    }
    /**
     * Indicates whether the renderer has any bars slected.
     *
     * @return <code>true</code> if the renderer has any bars slected; <code>false</code> otherwise.
     */
    public boolean isHighlightRequired() {
        return selectionList.size()>0;
    }
    /**
     * Prepare chart data related methods. 
     * <br><code>xMin</code> <code>xMax</code> <code>yMin</code> <code>yMax</code>
     * <br> cMin, cMax, Roles, 
     * @return true for success,  or false for failure.
     */
    private boolean prepareChartData(){
        // Results are cached. Every setter that changes data, roles, bins, statistic or axis
        // ranges clears dataPrepared, so the full work runs once per change.
        if (dataPrepared) return true;
        if( histModel == null ) return false;
        // The listener is taken off the old output before the model's current output is fetched.
        // dataFilterChanged handles data and selection events only when their source is the
        // current dataOut.
        if(dataOut != null)
            dataOut.removeDataFilterListener(this);
        histModel.setShowMissingBins(  missingBin );
        dataOut = (DataFilterReadInterface)histModel.getDataSource( );
        if( dataOut == null ) return false;
        dataOut.addDataFilterListener(this);
        // totalCount is read here, before any percent or density scaling below, because it is the
        // divisor for both.
        density = statistic==5;
        histModel.setShowDensity(density);
        totalCount = histModel.getTotalFreqVal();
        // totalCount used for computing percent and density in legend etc.
        decideVariables();
        xAxis.setDataSource( (DataFilterReadInterface)histModel.getDataSource());
        if( histModel.isRoleXChanged() ) {
            xAxis.setRole( xVariable, "XAxis" );
            xAxis.setLabel(buildAxisLabel(true, xVariable ) );
            histModel.setRoleXChanged(false);
        }
        // set X axis first
        HashMap binNames = histModel.getXBinNames();
        // Keys come from the model's bin map. The last key is overwritten with "." so the missing
        // bin is labeled that way on the axis. Real bins sit at indices 0 to size-2.
        Object [] nm = binNames!=null? binNames.keySet().toArray(): null;
        if (nm != null)
            nm[nm.length-1] = "."; // the last bin is the missing bin

        // One numeric bin plus the missing bin means a single distinct value. It is then laid out
        // like nominal data, with unit-width bins.
        oneObsX = nm!=null && nm[0] instanceof Number && nm.length == 2;
        if (binNames != null) {
            // Nominal data, single-value data and single-key maps place the bins at integer
            // positions with width 1.
            if(!dataIn.isNumericVariable( getVariable( "X" ) ) || oneObsX || nm.length==1 ) {
            	// length==1 - a nominal variable with only one group.
                xBinWidth = 1.0;
                numberOfVirtualBins = histModel.getNumberXBins();
                if(histModel.isBivariateHistogram()) // bivariate histogram offset
                    xAxis.setTickInCenter(true, xBinWidth/2.0);
                else
                    xAxis.setTickInCenter(true, 0);
                xAxis.setAxis( null, null, -1, -1, nm, null, null  );
            }
            else  { // numeric x
                if( !isDiscrete("X")) {
                    xAxis.setTickInCenter(false, 0);
                    // For continuous X each key is a double[] {low, high}. The width is taken from
                    // the first bin, and the range runs from the low end of the first bin to the
                    // high end of the last real bin (index size-2).
                    Object nmi = nm[0];
                    xMinD = ((double[])nmi)[0];
                    xBinWidth =  ((double[])nmi)[1]-((double[])nmi)[0]; // first bin
                    nmi = nm[binNames.size()-2];
                    xMaxD = ((double[])nmi)[1]; // last bin
                    numberOfVirtualBins = histModel.getNumberXBins();
                    // With a density curve, the axis range is widened to also cover the curve's x
                    // extent, except for an end fixed by setXAxisMinMax.
                    if( histModel.isDensitySet() ) {
                        double [] minmax = histModel.getDensityXMinMax();
                        xMinD = Double.isNaN(xAxisMin)?Math.min(xMinD, minmax[0]):xAxisMin;
                        xMaxD = Double.isNaN(xAxisMax)?Math.max(xMaxD, minmax[1]):xAxisMax;
                        xAxis.setAxis( new Double(xMinD), new Double(xMaxD), -1, -1, null, Boolean.FALSE, null );
                    }
                    else if(xMinMaxSet){
                        xMinD = xAxisMin;xMaxD = xAxisMax;
                        xAxis.setAxis( new Double(xMinD), new Double(xMaxD), -1, -1, null, Boolean.TRUE, null );
                        // The axis may adjust the requested ends, so the end points are read back
                        // and the bars use those.
                        double [] endpts = xAxis.getEndPoint(false,false);
                        if( endpts!=null ) {
                            xMinD = endpts[0]; xMaxD = endpts[1]; // ends [0] and [1] can be different from xMinD and xMaxD
                        }
                        // offset even without missing bin, to be consistent in the group histogram.
                        xAxis.setShowMissing( missingBin, xMinD-xBinWidth );
                        xAxis.build(null);
                    }
                    else if( histModel.isUserSetXBinNames() ){
                        // For user-set bins the axis gets each bin's start plus the end of the
                        // last bin, which is binNames.size() values, because the missing bin adds
                        // no position. The width is the mean width: bins [0,10], [10,20], [20,40]
                        // plus the missing bin give values 0, 10, 20, 40 and xBinWidth 40/3.
                        Object [] values = new Object[binNames.size()]; // to refresh bin positions
                        for( int i=0; i<binNames.size()-1; ++i ){ // do not need to add missingBin position here.
                            Object val = nm[i];
                            values[i] = new Double( ((double[]) val)[0] );
                        }
                        Object val = nm[binNames.size()-2];                 		
                        values[binNames.size()-1] = new Double( ((double[]) val )[1] );
                        xBinWidth = (((Number)values[values.length-1]).doubleValue()-
                        		((Number)values[0]).doubleValue())/(binNames.size()-1);
                        xAxis.setAxis( null, null, -1, -1, values, null, Boolean.FALSE );
                    }
                    else { // including default mode
                        xAxis.setShowMissing( missingBin, xMinD-xBinWidth );
                        xAxis.setAxis( new Double(xMinD), new Double(xMaxD), binNames.size(), -1, null,Boolean.FALSE, null );
                    }
                }
                else { // x is discrete
                    // Discrete numeric X is placed at its own values only when the sort order is
                    // 1, the chart is univariate, and a fixed min/max, interval axis or scaled
                    // spacing is on. Otherwise its bins are spaced by index like nominal data.
                    boolean validSortOrder = ((Number)getSortOrder(new Integer(24))).
                    intValue()== 1;
                    
                    if( !validSortOrder || !isOrdinal(binNames) || histModel.isBivariateHistogram() 
                    		|| !(xMinMaxSet || intervalAxis || scaledSpacingX) ) {
                        xBinWidth = 1.0;
                        if( histModel.isBivariateHistogram())
                            xAxis.setTickInCenter(true, xBinWidth/2.0);
                        else
                            // A substitute for tickInCenter=false, where offset=xBinWidth/2.
                            xAxis.setTickInCenter( true , 0.0 );
                        xAxis.setAxis( null, null, -1, -1, nm, null, null );
                        numberOfVirtualBins = histModel.getNumberXBins();
                    }
                    else {
                        // The width is the smallest gap between adjacent values. getBinWidth also
                        // records in equalWidth_X whether all the gaps are equal.
                        xBinWidth = getBinWidth( nm );
                        if( xMinMaxSet ) {
                        	// The range-set flags are cleared first so that the new range is
                        	// accepted. The ends are padded by half a bin so that bars centered on
                        	// the end values fit.
                        	xMinD = xAxisMin; xMaxD = xAxisMax;
                        	// The count is truncated, so xAxisMin 0, xAxisMax 10 and width 3 give
                        	// 3 virtual bins.
                        	numberOfVirtualBins = (int) ((xMaxD-xMinD)/xBinWidth);
                        	xAxis.setRangeMinSet(false);
                        	xAxis.setRangeMaxSet(false); //flush old min/max value so a new one will be accepted.
                        	xAxis.setAxis( new Double(xMinD-xBinWidth/2.0), new Double(xMaxD+xBinWidth/2.0), -1, -1, null, Boolean.TRUE, null );
                            double [] endpts = xAxis.getEndPoint(false,false);
                            if( endpts!=null ) {
                                xMinD = endpts[0]; xMaxD = endpts[1];
                            }
                            xAxis.setShowMissing( missingBin, xMinD-xBinWidth ); // affects x offset
                            xAxis.build(null);
                        }
                        else if(intervalAxis){
                            // The last grpSize output rows hold the missing bin, so min and max
                            // are taken over the rows before them.
                            long obs = dataOut.getNumberObservations(-1);
                            int grpSize = histModel.isGroup()?histModel.getGroupSize():1;
                            long num = obs - grpSize;
                            xMinD = histModel.getMinimumValue(xVariable,0,num);
                            xMaxD = histModel.getMaximumValue(xVariable,0,num);
                            xMinD -= xBinWidth/2.0;
                            xMaxD += xBinWidth/2.0;
                            xAxis.setRangeMinSet(false);xAxis.setRangeMaxSet(false);
                            xAxis.setAxis( new Double(xMinD), new Double( xMaxD), -1, -1, null, Boolean.TRUE, null );
                            double [] endpts = xAxis.getEndPoint(false,false);
                            if( endpts!=null ) {
                                xMinD = endpts[0]; xMaxD = endpts[1]; 
                            }
                            numberOfVirtualBins = (int) ((xMaxD-xMinD)/xBinWidth);
                            xAxis.setShowMissing( missingBin, xMinD-xBinWidth ); // affects x offset
                            xAxis.build(null);
                        }
                        else {
                        	if( !equalWidth_X ) {
                        		// Bars are centered on their values, so the range reaches half a
                        		// bin past the first and last values. Values 1, 2, 4 give width 1,
                        		// a range of 0.5 to 4.5 and 4 virtual bins.
                        		xMinD = ((Number)nm[0]).doubleValue() - xBinWidth/2.0;
                        		xMaxD = ((Number)nm[binNames.size()-2]).doubleValue()+xBinWidth/2.0;
                        		numberOfVirtualBins = (int)((xMaxD - xMinD)/xBinWidth);
                                if(histModel.isBivariateHistogram())
                                    xAxis.setTickInCenter(true, xBinWidth/2.0);
                                else
                                    xAxis.setTickInCenter(true, 0);
                        		// The missing bin is placed half a bin to the left of xMinD.
                        		xAxis.setShowMissing( missingBin, xMinD-xBinWidth/2.0);
                                xAxis.setAxis( new Double(xMinD), new Double( xMaxD), -1, -1, nm, null, Boolean.FALSE  );
                        	}
                        	else {
	                            xMinD = ((Number)nm[0]).doubleValue() - xBinWidth/2.0;
	                            
	                            xMaxD = ((Number)nm[binNames.size()-2]).doubleValue()+xBinWidth/2.0;
	                            if(histModel.isBivariateHistogram()) // bivariate histogram offset
	                                xAxis.setTickInCenter(true, xBinWidth/2.0);
	                            else
	                            // A substitute for tickInCenter=false, where offset=xBinWidth/2.
	                                xAxis.setTickInCenter( true , 0.0 );
	                            
	                            numberOfVirtualBins = (int)((xMaxD - xMinD)/xBinWidth);
	                            xAxis.setShowMissing( missingBin, xMinD-xBinWidth/2.0); // affects x offset
	                            xAxis.setAxis( new Double(xMinD), new Double( xMaxD), -1, -1, nm, null, Boolean.TRUE );
                        	}
                        }
                    }
                }
            }
        yAxis.setDataSource( (DataFilterReadInterface)histModel.getDataSource());
        if( histModel.isBivariateHistogram() ) {
            if( histModel.isRoleYChanged() ) {
                yAxis.setRole( yVariable, "YAxis" );
                yAxis.setLabel( buildAxisLabel(false, yVariable ) );
                histModel.setRoleYChanged(false);
            }
            binNames = histModel.getYBinNames();
            nm = binNames!=null? binNames.keySet().toArray(): null;
            if (nm != null)
                nm[nm.length-1] = "."; // symmetric
            oneObsY = nm!=null && nm[0] instanceof Number && nm.length == 2;
            if (binNames != null) {
                // Y uses the same rules as X: a continuous numeric Y with more than one real bin
                // is placed by its intervals, and anything else is placed by index with unit
                // width.
                if(!isDiscrete("Y") && dataIn.isNumericVariable( getVariable( "Y" ) ) && !oneObsY && nm.length!=1 ) {
                    yAxis.setTickInCenter(false, 0);
                    Object nmi = nm[0];
                    yMinD = ((double[])nmi)[0];
                    yBinWidth =  ((double[])nmi)[1]-((double[])nmi)[0]; // first bin
                    nmi = nm[binNames.size()-2];
                    yMaxD = ((double[])nmi)[1]; // last bin
                    if( histModel.isUserSetYBinNames() ){
                        Object [] values = new Object[binNames.size()]; // to refresh bin positions
                        for( int i=0; i<binNames.size()-1; ++i ){ // do not need to add missingBin position here.
                            Object val = nm[i];
                            values[i] = new Double( ((double[]) val)[0] );
                        }
                        Object val = nm[binNames.size()-2];                 		
                        values[binNames.size()-1] = new Double( ((double[]) val )[1] );
                        yBinWidth = (((Number)values[values.length-1]).doubleValue()-
                        		((Number)values[0]).doubleValue())/(binNames.size()-1);
                        yAxis.setAxis( null, null, -1, -1, values, null, Boolean.FALSE  );
                    }
                    else { // including default mode
                    	yAxis.setShowMissing( missingBin, yMin-yBinWidth );
                    	yAxis.setAxis( new Double(yMinD), new Double( yMaxD ), 
                                binNames.size(), -1, null,Boolean.FALSE, null );
                    }
                }
                else {
                    // assuming there is at least one observation and one bin
                    yBinWidth = 1.0;
                    yAxis.setTickInCenter(true, yBinWidth/2.0);
                    yAxis.setAxis( null, null, -1, -1, nm, null, null );
                }
            }
        }
        else { // vertical y axis
            if( histModel.isRoleResponseChanged() ) {
                yAxis.setRole( yVariable, "YAxis" );
                if(statistic==3){
                    SASFormat sf = SASFormat.getInstance("NLNUM8.0"); 
                    yAxis.setFormat( sf ); // a frequency format marks the axis as frequency
                }
                else {
                    yAxis.setFormat( (SASFormat) dataOut.getFormat( yVariable, SASFormat.class) );
                }
                yAxis.setLabel( buildAxisLabel( false, yVariable ) );
                histModel.setRoleResponseChanged(false);
            }
            // The response range always includes 0 so that bars grow from the zero line. Both ends
            // are taken over all output rows.
            double min = Math.min(0.0,histModel.getMinimumValue(yVariable,0,dataOut.
                    getNumberObservations(-1)));
            double max = Math.max(0.0,histModel.getMaximumValue(yVariable,0,dataOut.
                    getNumberObservations(-1)));
            // Percent turns counts into a share of totalCount, so a maximum count of 25 with
            // totalCount 200 gives 12.5.
            if( statistic==4 ){
                max = max *100.0/totalCount;
                min = min *100.0/totalCount;
            }
            // With a density curve, the range also covers the curve's y extent.
            if( histModel.isDensitySet() ) {
                double [] minmax = histModel.getDensityYMinMax();
                min = Math.min(min,minmax[0]);
                max = Math.max(max, minmax[1]);
            }
            yAxis.setTickInCenter(false, 0); // in case Y is numeric.
            yAxis.setAxis( new Double(min), new Double( max ), -1, -1, null, 
                    new Boolean( true ), null  );
        }
        setMargins();
        // cMin and cMax set the color scale used by both build methods and by the legend values.
        cMin = histModel.getMinimumValue( colorVariable );
        cMax = histModel.getMaximumValue( colorVariable );
        
        // A title or format already set on the legend is kept, and only empty ones are filled in.
        // The numeric fallback format is Best12 when there are no global defaults.
        String title = (legend.getTitle()==null)? null: (String)legend.getTitle().getText();
        Object fmt = (legend.getLabel() == null)? null: legend.getLabel().getFormat();
        if(density) {
            if(title==null || title.length()==0)
                title = ResourceLoader.getResourceString(rb, "Histogram.Density.txt","Density");
            if(fmt==null)
                fmt = (globalDefaults==null)? "Best12":globalDefaults.defaultNumericFormat;
        }
        else if( histModel.getVariable("STAT") == null ) {
            if( title== null || title.length()==0) {
                if(statistic2 == 4)
                    title = statName[statistic2].toString(); // to be able to support multiple languages
                else
                    title = (String)getNLSName(colorVariable);
            }
            if( fmt==null ) {
                fmt = (globalDefaults==null)? "Best12":globalDefaults.defaultNumericFormat;
            }
        }
        else {  // STAT is specified in ChartModel
            if(title==null || title.length()==0) {
                title = (String)histModel.getVariableDescription("STAT");
                }
            if(fmt==null) {
                fmt = dataOut.getFormat(colorVariable, null);
                if(fmt==null || (fmt instanceof String && ((String)fmt).trim().equals("") ) )
                    fmt = (globalDefaults==null)? "Best12": globalDefaults.defaultNumericFormat;
            }
        }
        if(histModel.isBivariateHistogram()) {
	        legend.setTitle(title);
	        legend.setLabel(fmt);
	        Color [] colors = colorRamp.getColors();
        
	        // A three-color ramp gets three legend values (min, midpoint and max), so cMin 2 and
	        // cMax 10 give 2, 6 and 10. A ramp with any other number of colors gets only min and
	        // max.
	        if (colors!=null && colors.length == 3) 
	            legendValues = new Object[3];
	        else
	            legendValues = new Object[2];
	        double d1 = 0, d2 = 0;
	        // Legend values are scaled like the statistic: density divides by totalCount, and
	        // percent multiplies by 100/totalCount.
	        if(density) {
	            d1 = cMin/totalCount ; 
	                d2 = cMax/totalCount;
	        }
	        else if( statistic2 == 4 ){
	            d1 = cMin*100.0/totalCount; d2 =cMax*100.0/totalCount;
	        }
	        else {
	            d1 = cMin;
	            d2 = cMax;
	        }
	        legendValues[0] = new Double (d1);
	        if( legendValues.length == 2 )
	            legendValues[1] = new Double (d2);
	        else {
	            legendValues[1] = new Double (0.5*(d1+d2) );
	            legendValues[2] = new Double (d2);
	        }
	        legend.setValues(colors, null, legendValues, null, true);
        }
        else if(histModel.isGroup() ) {
        	setGroupColorIndices();
        	setGroupLegend();
        }
        else {
        	legend.setValues(null, null, null, (boolean[]) null, true);        	
        }
        // The role-changed flags are cleared on success, so axis roles and labels are set again
        // only after the next role change.
        dataPrepared = true;
        histModel.setRoleXChanged(false);
        histModel.setRoleYChanged(false);
        return true;
        }
        // Reached only when the model has no X bin names. In that case nothing is prepared and
        // dataPrepared stays false.
        return false;
    }

    /**
     * Builds one color element and then one rectangle element for each non-empty cell, in output
     * row order. Output rows run through the x bins fastest: row i uses x key i % xBinNames.size()
     * and y key i / xBinNames.size(). With 3 x keys (missing bin included), row 7 is x key 1 and y
     * key 2.
     */
    private boolean buildChart_2d(){
        long obs = dataOut.getNumberObservations(-1);
        int cIdx = dataOut.getVariableIndex( colorVariable );
        double x = 0, y = 0;
        double c = 0;
        double s = 0;
        double f = 0;
        HistogramElement e = null;
        HashMap xBinNames = histModel.getXBinNames();
        HashMap yBinNames = histModel.getYBinNames();
        double xMidPt = 0.0, yMidPt=0.0;
        double binWidthX = xBinWidth, binWidthY = yBinWidth;
        for( int i=0; i<obs; ++i ) {
            Object cObj = dataOut.getValue( cIdx, i );
            Object fObj = dataOut.getValue( "Frequency", i );
            // Rows whose color value is missing produce no cell.
            boolean b = dataOut.isMissing(cIdx, cObj);
            if( !b ) {
            	if( !dataIn.isNumericVariable( getVariable( "X" ) ) || oneObsX ) {
            		x = histModel.getXBinNo(i);
                    xMidPt = x + 0.5;
            	}
            	else {
		            if( isDiscrete("X")) {
		            	boolean validSortOrder = ((Number)getSortOrder(new Integer(24))).
		                intValue()== 1;
		            	if( !validSortOrder ||  xBinNames == null || !isOrdinal(xBinNames) || histModel.isBivariateHistogram()
		            	|| !(xMinMaxSet || intervalAxis || scaledSpacingX)) {
		            		x = histModel.getXBinNo(i);
		        			xMidPt = x + 0.5;            		
		            	}
		            	else {
		                	Object[] nm = xBinNames.keySet().toArray();
		                	Object nmi = nm[i%xBinNames.size()];
		                	if (nmi instanceof String) {
		                		xMidPt = xMinD - xBinWidth / 2.0;
		                	} else {
		                		xMidPt = ((Number) nmi).doubleValue();
		                	}
		            	}
	
		            }
		            else {
						// For continuous X each key is a double[] {low, high} and the cell spans
						// that interval. The missing bin's key is a String.
						Object[] nm = xBinNames.keySet().toArray();
		                Object nmi = nm[i % xBinNames.size()];
		                if (nmi instanceof String) {
		                    if (missingBin) {
		                        xMidPt = xMinD - xBinWidth/2.0;
		                        binWidthX = xBinWidth;
		                    } else {
		                        // When the missing bin is hidden, its cell gets zero width at
		                        // xMinD and so takes no space.
		                        xMidPt = xMinD;
		                        binWidthX = 0.0;
		                    }
						} else {
		                    binWidthX = ((double[]) nmi)[1]
		                            - ((double[]) nmi)[0];
		                    xMidPt = ((double[]) nmi)[0] + (((double[]) nmi)[1] - ((double[]) nmi)[0]) / 2.0;
		                }
		            }
            	}
                if( !isDiscrete("Y") && dataIn.isNumericVariable( getVariable( "Y" ) ) && !oneObsY) {
					Object[] nm = yBinNames.keySet().toArray();
					Object nmi = nm[i / xBinNames.size()];
					if (nmi instanceof String) {
						if (missingBin) {
							yMidPt = yMinD - yBinWidth / 2.0;
							binWidthY = yBinWidth;
						} else {
							yMidPt = yMinD;
							binWidthY = 0.0;
						}
					} else {
						binWidthY = ((double[]) nmi)[1] - ((double[]) nmi)[0];
						yMidPt = ((double[]) nmi)[0]
								+ (((double[]) nmi)[1] - ((double[]) nmi)[0])
								/ 2.0;
					}
                }
                else {
                    y = histModel.getYBinNo(i);
                    yMidPt = y + 0.5;
                }
                c = ((Double) cObj ).doubleValue();
                s = selectedValues[i];
            	f = ((Double) fObj ).doubleValue();
                // Cells with zero frequency get no elements, so the s/f fraction below never
                // divides by zero.
                if( f != 0 ) {
                    // Color values are mapped onto 0..1 across cMin..cMax, so c 5 in a range of
                    // 2..8 gives 0.5. A constant color column maps every cell to 1.0 instead of
                    // dividing by zero.
                    double c_uniform = (cMax-cMin==0.0)?1.0:(c-cMin)/(cMax-cMin);
                    Color color = 
                    colorRamp.queryDouble( c_uniform, false, null);
                    // The color element must come directly before its rectangle. draw takes the
                    // current color from it, and selection entries point at the rectangle's index,
                    // which is displayList.size()-1 right after the rectangle is added.
                    e = new HistogramElement( color );
                    displayList.addElement( e );
                    // The rectangle is stored with y at its top edge (the larger data value) and a
                    // positive height; draw subtracts the height to get the bottom. scaleFactor
                    // shrinks the cell about its center.
                    double xo = xMidPt-binWidthX*scaleFactor/2.0,
                    yo = yMidPt+binWidthY*scaleFactor/2.0;
                    double wt = binWidthX*scaleFactor ,
                    ht = binWidthY*scaleFactor;
                    Rectangle2D.Double Rect2D = new Rectangle2D.Double(
                            xo, yo, wt, ht );
                    e = new HistogramElement( Rect2D );
                    displayList.addElement( e );
                    e.obsNo = i;
                    // A selection entry holds the rectangle's displayList index and the selected
                    // share of the cell's frequency, s/f. For example 3 selected of 12 gives 0.25.
                    if( s != 0 ) {
                        Object [] tmp = { new Integer( displayList.size()-1 ), new Double( s/f ) };
                        selectionList.addElement( tmp );
                    }
                }
            }
        }
        return true;
    }
    /**
     * Builds the univariate bars. In a grouped chart each bin has grpSize consecutive output rows,
     * one per group, so row i is bin i/grpSize and group i%grpSize. The last grpSize rows hold the
     * missing bin and are skipped unless the missing bin is shown.
     */
    private boolean buildChart_1d() {
        long obs = dataOut.getNumberObservations(-1);
        int yIdx = dataOut.getVariableIndex( yVariable2 );
        int cIdx = dataOut.getVariableIndex( colorVariable );
        int gIdx = dataOut.getVariableIndex( groupVariable );
        double x = 0;
        double y = 0;
        double c = 0;
        double s = 0;
        double f = 0;
        HistogramElement e = null;
        HashMap binNames = histModel.getXBinNames();
        Object [] nm = binNames!=null? binNames.keySet().toArray() : null;
        double midPt = 0.0;
        int grpSize = histModel.isGroup()?histModel.getGroupSize():1;
        // For example, 33 rows with 3 groups give 30 drawn rows when the missing bin is hidden,
        // and all 33 when it is shown.
        long num = missingBin? obs : obs - grpSize;
        double binWidthX = xBinWidth;
        for (int i = 0; i < num; i++) {
            Object yObj = dataOut.getValue(yIdx, i);
            Object cObj = dataOut.getValue(cIdx, i);
            Object fObj = dataOut.getValue("Frequency", i);
            Object gObj = dataOut.getValue(gIdx, i);
            // A row with a missing response or color value gives no bar.
            boolean b = dataOut.isMissing(yIdx, yObj) || dataOut.isMissing(cIdx, cObj);
            if (!b) {
            	if( !dataIn.isNumericVariable( getVariable( "X" ) ) || oneObsX ) {
            		x = histModel.getXBinNo(i/grpSize);
            		midPt = x + 0.5;
            	}
            	else {
		            if( isDiscrete("X")) {
		            	boolean validSortOrder = ((Number)getSortOrder(new Integer(24))).
		                intValue()== 1;
		            	if( !validSortOrder ||  binNames == null || !isOrdinal(binNames) || histModel.isBivariateHistogram()
		            	|| !(xMinMaxSet || intervalAxis || scaledSpacingX)
		            	) {
		            		x = histModel.getXBinNo(i/grpSize);// shifts grouped observations with missing class level
		            		midPt = x + 0.5;            		
		            	}
		            	else {
		                    Object nmi = nm[i/grpSize];
		                    if( nmi instanceof String ) {
		                		midPt = xMinD - xBinWidth/2.0;
		                	}
		                	else {
		                		midPt = ((Number)nm[i/grpSize]).doubleValue();
		                	}
		            	}
	
		            }
		            else {
		                if (binNames != null) {
		                    Object nmi = nm[i/grpSize];
		                    if (nmi instanceof String) {
		                        midPt = xMinD - xBinWidth/2.0;
		                        binWidthX = xBinWidth;
		                    }
		                    else {
		                        binWidthX = ((double []) nmi)[1]-((double[]) nmi)[0];
		                        midPt = ((double[])nmi)[0]+(((double[])nmi)[1]-((double[]) nmi)[0])/2.0;
		                    }
		                }
		            }
            	}
                // Density scales by the total count and by the bin width: 20 of 100 observations
                // in bins of width 0.5 give 0.4.
                y = ( (Double) yObj ).doubleValue();
                if(density)
                    y = y/totalCount/xBinWidth;
                c = ( (Double) cObj ).doubleValue();
                s = selectedValues[i];
                f = ( (Double) fObj ).doubleValue();
                if (f != 0) {
                    // Percent recomputes the height from the frequency, so 30 of 120 gives 25.
                    if (statistic2 == 4)
                        y = f*100.0 / totalCount;
                    Color color;
                    if (histModel.isGroup() ) {
                    	// A group color index of Integer.MAX_VALUE marks a group without a style
                    	// color, and the ramp's missing color is used for it.
                    	if( grpClrIndices[i%grpSize] == Integer.MAX_VALUE ) {
                    		color = colorRamp.getMissingColor();
                    	}
                    	else {
	                		String gValueStr = gObj.toString();
	                		DataStyleElement dse = SILKUtilities.getStyleElement(
	                		        gValueStr, grpClrIndices[i%grpSize], 2, 
	                		        style, styleElement, null).getAsDataStyle();
	                		// The first group in a bin is filled with the style's fill color and
	                		// the later groups use its line color. setGroupLegend picks the legend
	                		// colors the same way, so the two must change together.
	                		if( i%grpSize==0 )
	                			color = dse.getFillColor();
	                		else
	                			color = dse.getLineColor();
                    	}
                    }
                    else {
	                    double c_uniform = (cMax-cMin==0.0)?1.0:(c-cMin)/(cMax-cMin);
	                    color = 
	                    colorRamp.queryDouble( c_uniform, false, null );
                    }
                    e = new HistogramElement( color );
                    displayList.addElement(e);
                    // Bars start at 0. A positive value spans 0..y with y as the top edge, and a
                    // negative value spans y..0 with 0 as the top edge.
                    double xo = midPt-binWidthX*scaleFactor/2.0, wt =
                        binWidthX*scaleFactor ,
                    yo = (y<0)?0.0:y, ht = Math.abs(y);
                    Rectangle2D.Double Rect2D =
                        new Rectangle2D.Double(xo, yo, wt, ht);
                    // Only the first group's rectangle is a filled bar. The others carry the
                    // description "Empty", which draw renders as a thick frame without a fill.
                    if( grpSize>1 ) { // grouped, we do not want to draw this repeated frame
                    	if( i%grpSize==0 ){
                    		e = new HistogramElement(Rect2D);
                    	}
                    	else {
                    		e = new HistogramElement(Rect2D,"Empty");
                    	}
                    }
                    else {
                    	e = new HistogramElement(Rect2D);
                    }
                    displayList.addElement(e);
                    e.obsNo = i;
                    if (s != 0) {
                        Object[] tmp = { new Integer(displayList.size() - 1), new Double(
                            s / f) };
                        selectionList.addElement(tmp);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Get a string description about the current probe.
     */
    protected String getDescription(Object x, Object y, Object c, Object t, Object g) {
        // Builds the tooltip text: x, then y, the statistic, the tip and the group, each on its
        // own line and each left out when its value is null. A double[] value is a bin range and
        // is printed as [low, high].
        String xstr, ystr, cstr, tstr, gstr;
        Message probeMessage = new Message(
                ResourceLoader.getResourceString(rb, "Histogram.Probe.fmt.txt","{0} = {1}"));
        Message binMessage = new Message(
                ResourceLoader.getResourceString(rb, "Histogram.BinRange.fmt.txt","{0} = [{1}, {2}]"));
        Message statMessage = new Message(
                ResourceLoader.getResourceString(rb, "Histogram.StatisticType.fmt.txt","{0} ({1})"));
        if (!(x instanceof double[])) {
            xstr = probeMessage.toString((String)histModel.getVariableDescription("X"), getValueLabel(xVariable, x));
        }
        else {
            double val[] = (double[]) x;
            xstr = binMessage.toString((String)histModel.getVariableDescription("X"),  
                    getValueLabel(xVariable, new Double(val[0])), 
                    getValueLabel(xVariable, new Double(val[1])));
        }
        tstr = t == null? "": "\n" + probeMessage.toString((String) histModel.getVariableDescription("Tip"),getValueLabel(tipVariable, t));
        if( y == null ) {
            ystr = "";
        }
        else {
            if (!(y instanceof double[]))
                ystr = "\n" + probeMessage.toString((String)histModel.getVariableDescription("Y"), getValueLabel(yVariable, y));
            else {
                double val[] = (double[]) y;
                ystr = "\n" + binMessage.toString((String)histModel.getVariableDescription("Y"), 
                        getValueLabel(yVariable, new Double(val[0])), 
                        getValueLabel(yVariable, new Double(val[1]))
                        );
            }
        }
        if( c == null ) {
            cstr = "";
        }
        else {
            // The color value is the raw column value; density and percent are converted here in
            // the same way as the bars.
            if( density ) {
                double d = ((Double)c).doubleValue()/totalCount/xBinWidth;
                c = new Double(d);
                if( histModel.getVariable("STAT") == null)
                    cstr = "\n" + probeMessage.toString(
                            ResourceLoader.getResourceString(rb, "Histogram.Density.txt","Density"),
                            getValueLabel(colorVariable, c) );
                else {
                    cstr = "\n" + probeMessage.toString( statMessage.toString(
                            (String)histModel.getVariableDescription("STAT"), getNLSName(statName[statistic2])),
                            getValueLabel(colorVariable, c) );
                }
            }
            else if( histModel.getVariable("STAT") == null){
                if( histModel.getVariable("Freq") == null ) {
                    if (statistic2 == 4) {
                        double d = ((Double)c).doubleValue()*100.0/totalCount;
                        c = new Double(d);
                        cstr = "\n" + probeMessage.toString( getNLSName(statName[statistic2]),
                                getValueLabel(colorVariable, c));
                    }
                    else
                        cstr = "\n" + probeMessage.toString( (String)colorVariable,
                            getValueLabel(colorVariable,c));
                }
                else {
                    if (statistic2==4) {
                        double d = ((Double)c).doubleValue()*100.0/totalCount;
                        c = new Double(d);
                        cstr = "\n" + probeMessage.toString( 
                            statMessage.toString((String)histModel.getVariableDescription("FREQ"), getNLSName(statName[statistic2])),
                            getValueLabel(colorVariable,c));
                    }
                    else
                        cstr = "\n" + probeMessage.toString(
                            statMessage.toString((String)histModel.getVariableDescription("FREQ"), getNLSName(statName[statistic2])),
                            getValueLabel(colorVariable,c));
                }
            }
            else {
                cstr = "\n" + probeMessage.toString (
                        statMessage.toString((String)histModel.getVariableDescription("STAT"),
                        getNLSName(statName[statistic2])),
                        getValueLabel(colorVariable, c) );
            }
        }
        gstr = g==null? "": "\n" + probeMessage.toString((String) histModel.getVariableDescription("Group"), getValueLabel(groupVariable, g));
        // Every '=' and '[' in the joined text gets tab padding, including any that appear inside
        // formatted values.
        String str=xstr+ystr+cstr+tstr+gstr; 
        // reformat with tabs around "=" and "["
        str = str.replaceAll("=","\t=\t");
        str = str.replaceAll("\\[","\t \t\\[");
        return str;
    }
    /**
     * Gets the labels for the axis tick positions or the values in the legend.
     * The variableId is the key into the formats of dataOut, after ChartModel is applied.
     */
    protected String getValueLabel( Object variableId, Object value ) {
        String label;
        Object format = dataOut.getFormat( variableId, null );
        // An empty string is the missing bin's key and is shown as ".".
        if (value instanceof String && value.equals("")) {
            label = ".";
        }
        else
            label = dataOut.getFormattedValue(variableId,value, format );
        return label.trim(); // the missing bin label may have leading white space
    }

    /**
     * Selects the observations found within the specified rectangle.
     * Returns <code>true</code> if any marker is affected by this selection.
     */
    public boolean setSelection(java.awt.geom.Rectangle2D rect,boolean extend) {
        // sel collects the displayList indices of rectangles whose last projected rect meets the
        // given rectangle. Rectangles not drawn yet have no projection and are never hit.
        Vector sel = new Vector();
        int size = displayList.size();
        int index;
        // In extend mode a hit toggles: a bar that is already selected and is hit again is
        // dropped.
        if( extend ) {
            for( int i=0; i<selectionList.size(); ++i ) {
                sel.addElement( ((Object []) selectionList.elementAt( i ) )[0] );
            }
            for( int i=0; i<size; ++i ) {
                HistogramElement e = (HistogramElement)
                displayList.elementAt(i);
                if( e.element instanceof Rectangle2D.Double
                    && e.projectedRect != null
                    && rect.intersects( e.projectedRect ) ) {
                    Object obj = new Integer( i );
                    if( sel.contains( obj ) )
                        sel.removeElement( obj );
                    else
                        sel.addElement( obj );
                }
            }
        }
        else {
            for( int i=0; i<size; ++i ) {
                HistogramElement e = (HistogramElement)
                displayList.elementAt(i);
                if( e.element instanceof Rectangle2D.Double
                    && e.projectedRect != null
                    && rect.intersects( e.projectedRect ) ) {
                    sel.addElement( new Integer( i ) );
                }
            }
        }
        boolean fire = false;
        // The model is told about a change only when the new set differs from the current
        // selection in size, in the index at any position, or when any current bar is only partly
        // selected.
        if( selectionList.size() == sel.size() ) {
            size = selectionList.size();
            for( int i=0; i<size; ++i ) {
                index = ( (Integer) (
                    (Object[]) selectionList. elementAt(i))[0] ).intValue();
                double percent = ( (Double) (
                    (Object[]) selectionList. elementAt(i))[1] ). doubleValue();
                if( ( (Integer) sel.elementAt(i) ).intValue() != index ||
                    percent != 1.0 ) {
                    fire = true;
                    break;
                }
            }
        } else {
            fire = true;
        }
        if (fire) {
            // Everything is cleared first and then the rows of the chosen bars are selected, so
            // the model ends up holding exactly sel.
            histModel.setSelectionAll(false);
            size = sel.size();
            if( size>0) {
                int [] obs = new int[size ];
                for( int i=0; i<size; ++i ) {
                    int n = ( (Integer) sel.elementAt(i) ).intValue();
                    obs[i] = (int) ((HistogramElement)displayList.elementAt( n ))
                    .obsNo;
                }
                histModel.setSelection(obs,true);
            }
            // Returns true when the model was told to change. The selection list itself is updated
            // later by the selection event.
            return true;
        }
        return false;
    }
    /**
     * Marks a marker as selected. Marker is found based on mouse coordinates.
     * Deselect other markers if <code>extend</code> is <code>false</code>.
     */
    public void setSelection( int mouseX, int mouseY, boolean extend ) {
        // A click with extend toggles the bar under the mouse. A click without extend replaces the
        // selection, and on empty space it clears the selection.
        int index = getIndexOfDisplayList(mouseX,mouseY);
        if (extend) {
            if (index >= 0) {
                HistogramElement e = (HistogramElement) displayList.elementAt(index);
                boolean selected = false;
                for (int i = 0; i < selectionList.size(); i++) {
                    if (index == ((Integer) ((Object[]) selectionList.elementAt(i))[0])
                            .intValue()) {
                        selected = true;
                        break;
                    }
                }
                if (selected) {
                    histModel.setSelection(e.obsNo, false);
                    return;
                }
                histModel.setSelection(e.obsNo, true);
                return;
            }
        }
        else {
            histModel.setSelectionAll(false);
            if (index >= 0) {
                HistogramElement e = (HistogramElement) displayList.elementAt(index);
                histModel.setSelection(e.obsNo, true);
            }
        }
    }
    /**
     * Gets tool top for a bar.
     */
    public String getToolTipText(int mouseX, int mouseY) {
        if( !visible ) return null;
        String desc = null;
        int index=getIndexOfDisplayList(mouseX,mouseY);
        if( index >= 0 ) {
            HistogramElement e=(HistogramElement) displayList.elementAt(index);
            // Values are read from the bar's output row. y is read only for bivariate charts and
            // the group only for univariate ones.
            Object xObj = dataOut.getValue( xVariable, e.obsNo );
            Object yObj = isData2D?dataOut.getValue( yVariable, e.obsNo ):null; 
            Object cObj = dataOut.getValue( colorVariable, e.obsNo );
            Object tObj = dataOut.getValue( tipVariable, e.obsNo );
            Object gObj = isData2D? null: dataOut.getValue(groupVariable, e.obsNo);
            desc = getDescription( xObj, yObj, cObj, tObj, gObj );
        }
        return desc;
    }
    /**
     * Gets the index of the rectangle element in displayList based on mouse coordinates.
     */
    private int getIndexOfDisplayList( int mouseX, int mouseY ) {
        // Between build and draw the projected rects are stale or missing, so no hit is reported.
        if(redraw) return -1;
        int size = displayList.size();
        int index = -1;
        for( int i=0; i<size; ++i ) {
            HistogramElement e = (HistogramElement)
            displayList.elementAt(i);
            if( e.element instanceof Rectangle2D.Double
                && e.projectedRect != null
                && e.projectedRect.contains( mouseX, mouseY ) ) {
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Creates image scaffolding.
     */
    public boolean create( Object createData ) {
        return true;
    }
    /**
     * Checks whether the <code>build</code> method needs to be called on this
     * renderer.
     */
    public boolean isRebuildRequired() {
        return rebuildRequired;
    }
    /**
     * Generates geometry that represents a histogram.
     */
    public boolean build( Object buildData ) {
        // The display and selection lists are rebuilt from scratch.
        if( !rebuildRequired ) return true;
        displayList.removeAllElements();
        selectionList.removeAllElements();
        // selectedValues must be fetched before building, because both build methods read it by
        // output row.
        selectedValues = histModel.getSelectedValues();
        boolean rc;
        if(isData2D) {
            rc = buildChart_2d();
        }
        else {
            rc = buildChart_1d();
        }
        rebuildRequired = false;
        dataChanged = false;
        // redraw stays true until draw has projected the new rectangles.
        redraw = true;
        return rc;
    }
    /**
     * Generates geometry that represents a histogram and render it to the given
     * screen.
     */
    public boolean buildAndDraw( Object buildData, Object drawContext,
        Object drawData ) {
        boolean status = build( buildData );
        draw( drawContext, false );
        return status;
    }
    /**
     * Masks, which have the bit set, are updated.
     */
    public long getMasks() {
        return 0;
    }
    /**
     * Sets the value of the flags identifed by the mask to the corresponding
     * bits in bits.
     */
    public long setMasks( long mask, long bits ) {
        return 0;
    }
    /**
     * Indicates whether this renderer is visible.
     *
     * @return <code>true</code> if this renderer if visible, <code>false</code>
     *         if not.
     */
    public boolean isVisible() {
        return visible;
    }
    /**
     * Sets the visibility for this renderer to the boolean argument.
     * <p>
     *
     * @param viz Boolean flag. Set renderer visibility to true if viz is true,
     *            and false if viz is false.
     */
    public void setVisible( boolean viz ) {
        this.visible = viz;
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Gets the opacity used by this renderer on a scale of 0 to 1 (1 = opaque).
     */
    public Object getOpacityValue() {
        return new Double( opacity );
    }
    /**
     * Sets the opacity to use when rendering on a scale of 0 to 1 (1 = opaque).
     */
    public boolean setOpacityValue( Object newOpacity ) {
        // Accepts only a Number in 0..1, and sends a redraw only when the value actually changes.
        if( newOpacity == null || !( newOpacity instanceof Number ) ) {
            return false;
        }
        double newValue = ( (Number) newOpacity ).doubleValue();
        if( newValue < 0 || newValue > 1 ) {
            return false;
        }
        if( newValue != opacity ) {
            opacity = newValue;
            fireRedrawEvent( new RedrawEvent( this ) );
        }
        return true;
    }
    /**
     * Renders the object to the rendering context.
     * <p>The graphic context must be an instance of java.awt.Graphics2D.
     */
    public void draw( Object p, boolean callHighlightDraw ) {
        // Nothing is drawn without a transform. The projected rects used for hit testing and
        // highlighting exist only after a draw.
        if( p == null  || !(p instanceof Graphics2D) || transObj == null || !visible )
            return;
        if( this.displayList == null ) return;
        Graphics2D g = graphics2D= (Graphics2D) p;
        // The caller's composite is put back at the end of the method.
        Composite comp = g.getComposite();
        if( opacity < 1.0 ) {
            AlphaComposite alphaComp =
                AlphaComposite.getInstance( AlphaComposite.SRC_OVER,
                    (float)opacity );
            g.setComposite( alphaComp );
        }
        int size = displayList.size();
        Color clr;
        clr = g.getColor(); // nothing changes unless HistogramElement switches
        double xVal1, yVal1;
        double xVal2, yVal2;
        for( int i=0; i<size; ++i ) {
            HistogramElement e = (HistogramElement) displayList.elementAt(i);
            if( e.element instanceof Color ) {
                // A univariate, ungrouped chart with colorByChart uses barColor for every bar.
                // Otherwise each bar uses the color element built for it.
                if(colorByChart && !isData2D /* cheaper than isBivariateHistogram() */
                        && !histModel.isGroup())
                	clr = barColor;
                else
                    clr = (Color) e.element;
                g.setColor(  clr );
            }
            else if( e.element instanceof Rectangle2D.Double ) {
            	// alway draws to screen as if it is a reverse Y axis
            	Rectangle2D.Double Rect2D = (Rectangle2D.Double) e.element;
                // The corners are swapped on reversed axes so that scr1 is always the screen
                // upper-left and scr2 the lower-right.
                xVal1 = Rect2D.x;
                xVal2 = Rect2D.x + Rect2D.width;
                yVal1 = Rect2D.y;
                yVal2 = Rect2D.y - Rect2D.height;
                if(transObj.isReverse(0)){
                	xVal1 = Rect2D.x + Rect2D.width;
                	xVal2 = Rect2D.x;
                }
                if( transObj.isReverse(1)){
                	yVal1 = Rect2D.y - Rect2D.height;
                	yVal2 = Rect2D.y;
                }
                transObj.project(xVal1, yVal1, 0.0, scr1);
                transObj.project(xVal2, yVal2, 0.0, scr2);
                // The projected rect is kept for hit testing and highlighting, and is at least 1
                // pixel wide.
                e.projectedRect = new Rectangle2D.Double(scr1[0], scr1[1],
                    Math.max(1.0,scr2[0]-scr1[0]),
                    scr2[1]-scr1[1]);
               //
               // Draw the bar on the chart.
                double midPt = xVal1+(xVal2-xVal1)/2.0;
                // With a fixed x axis range, a univariate bar whose center lies outside that range
                // is drawn as an outline only.
                boolean outlier = false;
                if(!histModel.isBivariateHistogram()
                && xMinMaxSet && ( midPt<xAxisMin || midPt > xAxisMax )){
                    // skip the bar
                    outlier = true;
                }
                if( !outlier ) {
	                if( e.description == null ) {
	                    // The gradient runs from a 20% brighter shade at the top to the bar color
	                    // at the bottom.
	                    if(!histModel.isBivariateHistogram() && gradient) {
	                        GradientPaint gp = new GradientPaint( (float)((scr2[0]-scr1[0])/2.0),(float)scr1[1],
	                            ColorUtilities.brighter(clr,0.2),
	                            (float)((scr2[0]-scr1[0])/2.0),(float)scr2[1],clr);
	                        g.setPaint( gp );
	                    }
	                    g.fillRect( (int)Math.round(scr1[0] ) , (int)Math.round( scr1[1]),
	                            (int)Math.round(Math.max(1.0,scr2[0]-scr1[0] )), (int)Math.round(scr2[1]-scr1[1]) );
	                    // Outlines are skipped on bars 2 pixels wide or less, and in bivariate
	                    // charts also on cells 2 pixels tall or less. Drawing an outline changes
	                    // the current color, and the next bar's color element sets it back.
	                    if (outlineOn && e.projectedRect.getWidth() > 2
	                            && (e.projectedRect.getHeight() > 2 || ! isData2D)) {
	                        g.setColor(outlineColor);
	                        g.draw(e.projectedRect);
	                    }
	                }
	                else {
	                    // A frame made of four 2-pixel lines marks the group bars after the first
	                    // without filling them.
	                    Stroke oldStroke = g.getStroke();
	                    g.setStroke(new BasicStroke(2f));
	                    g.drawLine((int)scr1[0], (int)scr2[1], (int)scr1[0], (int)scr1[1]);
	                    g.drawLine((int)scr1[0], (int)scr1[1], (int)scr2[0], (int)scr1[1]);
	                    g.drawLine((int)scr2[0], (int)scr1[1], (int)scr2[0], (int)scr2[1]);
	                    g.drawLine((int)scr1[0], (int)scr2[1], (int)scr2[0], (int)scr2[1]);
	                    g.setStroke(oldStroke);
	                }
                }
                else {
                    g.setColor(outlineColor);
                    g.draw(e.projectedRect);
                }
            }
        }
        if( chartBorderOn ) {
            if( histModel.isGroup() )
            	g.setColor(groupColor);
            else
            	g.setColor(chartBorderColor);
            transObj.project(xMin, yMin, 0.0, scr1);
            transObj.project(xMax, yMax, 0.0, scr2);
            g.drawRect((int)scr1[0], (int)scr2[1], (int)(scr2[0]-scr1[0]), 
            (int)(scr1[1]-scr2[1]));        
        }
        // The density curve joins consecutive points of the model's density map, where each key is
        // a double[] {x, y}. With fewer than two points nothing is drawn.
        if(histModel.isDensitySet()) {
            Map densityNames= histModel.getDensityNames();
            Object [] nm = densityNames!=null?densityNames.keySet().toArray():null; // it is sorted
            int size1 = histModel.getDensityNames().size();
            if( densityCurveLine == null )
                densityCurveLine = new LineAttrib();            	
            if( size1 > 1 ){
                g.setColor(densityCurveLine.getColor());
                Stroke oldStroke = g.getStroke();
                g.setStroke( new BasicStroke( densityCurveLine.getWidth() ) );
                for (int i=0; i<size1-1; ++i) {
                    Object nmi = nm[i];
                    transObj.project( ((double[])nmi)[0], ((double[])nmi)[1], 0.0, scr1 );
                    nmi = nm[i+1];
                    transObj.project( ((double[])nmi)[0], ((double[])nmi)[1], 0.0, scr2 );
                    g.drawLine((int)scr1[0],(int)scr1[1],(int)scr2[0],(int)scr2[1]);
                }
                g.setStroke(oldStroke);
            }
        }
        // When the response range goes below 0, the zero line is drawn over the bars in the color
        // that xAxis returns for property 201, or in black when that value is not a Color.
        double ends [] = yAxis.getMinMaxTickMarkValues();
        if(! histModel.isBivariateHistogram() && ends[0]<0){
            // x axis line is at y=0. It is hidden by the bar shape if the axis line is 
            // drawn before bars but it should be shown
            Object obj = null;
            transObj.project(xMin, 0.0, 0.0, scr1);
            transObj.project(xMax, 0.0, 0.0, scr2);
            obj = xAxis.getPropertyValue(AxisPropertyInterface.AXIS_LINE_COLOR);
            Line2D.Double line =
                new Line2D.Double (scr1[0], scr1[1],
                    scr2[0], scr2[1]);
            g.setColor(obj instanceof Color ? (Color)obj:Color.black );
            g.draw(line);
        }
        // The highlight is drawn before the composite is restored, so it shares the chart's
        // opacity.
        if( callHighlightDraw) this.drawHighlight( p );
        g.setComposite( comp );
        redraw = false;
    }
    /**
     * Renders the rectangles representing the selected bars in a color that is
     * obviously different from its context.
     * <p>The graphics2D context must not be null. Geometry should have been
     * generated before the drawing.
     */
    public void drawHighlight( Object p ) {
        if ( p == null   // no graphics2D written to
        || !(p instanceof Graphics2D) || transObj == null || !visible // not visible
          ) return;
        if ( this.displayList == null ) return;
        // grouped histograms draw no highlight.
        if(histModel!=null && histModel.isGroup()) return;
        
        Graphics2D g = graphics2D = (Graphics2D) p;
        Stroke oldStroke = g.getStroke();
        g.setStroke( new BasicStroke( 2f ) );
        int size = selectionList.size();
        TexturePaint tp = null;
        // Any selection style other than "Solid" fills with a 45-degree hatch in the selection
        // color and outlines the band.
        if (!globalDefaults.selectionStyle.equalsIgnoreCase("Solid")) {
            FillPattern fillPattern = new FillPattern();
            tp = fillPattern.getHatch45(selectionColor);

        }
        // Each entry fills the bottom part of its bar in proportion to the selected fraction. A
        // bar 100 pixels tall with fraction 0.25 gets a 25-pixel band that starts 75 pixels below
        // its top.
        for( int i=0; i<size; ++i ) {
            int index = ( (Integer) ( (Object[]) selectionList.elementAt(i) )[0]
                ).intValue();
            double percent = ( (Double) ( (Object[]) selectionList.elementAt(i) )
                [1] ).doubleValue();
            HistogramElement e = (HistogramElement) displayList.elementAt(index);
            if( e.projectedRect != null ) {
                double x=e.projectedRect.getX(),
                y=e.projectedRect.getY()+e.projectedRect.getHeight()*(1.0-percent),
                w=e.projectedRect.getWidth(),
                h=e.projectedRect.getHeight()*percent;
                Rectangle2D.Double highlightedRect = new Rectangle2D.Double(x, y,w, h);
                g.setColor(selectionColor);
                if ( globalDefaults.selectionStyle.equalsIgnoreCase(
                     "Solid")) {
                    g.fill(highlightedRect);
                    if(outlineOn && e.projectedRect.getWidth()>2
                            && (e.projectedRect.getHeight()>2 || !isData2D)) {
                        g.setColor(outlineColor);
                        g.draw(e.projectedRect);
                    }
                } else {
                    g.setPaint(tp);
                    g.fill(highlightedRect);
                    g.setPaint(selectionColor); // outline the rectangle
                    g.draw(highlightedRect);
                }
            }
        }
         g.setStroke(oldStroke);
    }

   /**
    * Accesses the data source in use.
    *
    * @return the source object that is the data source.
    */
    public Object getDataSource( ) {
        if( dataIn == null ) return null;
        return dataIn.getSource();
    }
    /**
     * Get the data source.
     *
     * @return  null   since no support for dataId
     */
    public Object getDataSource( Object id ) {
        return null;
    }
    /**
     * Accesses the dataIds.
     *
     * @return null   since no support for dataId
     */
    public Object [] getDataIds( ) {
        return null;
    }
    /**
     * Sets the source object to the data source.
     * 
     * @param id
     *            dataId for multiple data. The input data is only replaced when it is null.
     * @return <code>true</code> if the data source is set to source; <code>false</code> otherwise.
     */
    public boolean setDataSource( Object source, Object id ) {
        // Only a null source is refused. With a null id the source becomes dataIn and must be a
        // DataFilterReadInterface.
        if( source == null && !(source instanceof DataFilterReadInterface ) ) return false;
        if( id == null )
            dataIn = (DataFilterReadInterface)source; // we have only one data source here
        // The model is created once and reused for every later source.
        if( histModel == null )
            histModel = new HistogramModel( );
        if( histModel != null ){
            histModel.setDataSource(source, id);
            // dataOut is dropped so that the next prepareChartData fetches the model's new output.
            dataOut = null;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        resetLegendFormat(null);
        // The axis range locks are cleared so that the new data autoscales.
        if (xAxis != null) {
            xAxis.setRangeMinSet(false);
            xAxis.setRangeMaxSet(false);  
        }
        if (yAxis != null) {
            yAxis.setRangeMinSet(false);
            yAxis.setRangeMaxSet(false);  
        }
        return true;
    }
    /**
     * Sets the source object to the data source.
     *
     * @return true if the data source is set to source; false otherwise.
     */
    public boolean setDataSource( Object source ) {
        return setDataSource(source, null );
    }
    /**
     * Accesses all variables associated with role <code>role</code>.
     * <p>
     * This method returns the same as <code>getVariable(role)</code>.
     *
     * @return the variable associated with the role.
     */
    public Object getAllVariables( Object role ) {
        return getVariable(role);
    }
    /**
     * Accesses the variable associated with role <code>role</code>.
     *
     * @return the <code>role</code> identifier in the data set which is already
     *         in use for <code>role</code> role in this renderer.
     */
    public Object getVariable( Object role ) {
        if( histModel == null ) return null;
        // The statistic type role, given by name or as 38, is answered by the chart rather than
        // the model.
        if( (role instanceof String &&
                        ((String)role).equalsIgnoreCase("StatisticType")) ||
                (role instanceof Number &&
                      ((Number)role).intValue() == 38) )
        	return getStatisticObject();
        else 
        	return histModel.getVariable(role);
    }
    /**
     * Accesses the role associated with <code>variableId</code>. Numeric axis identifiers
     * are mapped to "X" and to "Y" or "Response".
     */
    public Object getRole( Object variableId ) {
        if( histModel == null ) return null;
        // Numeric ids -3 and -4 are mapped here. -4 becomes "Y" in a bivariate chart and
        // "Response" otherwise, and any other number gives null.
        if(variableId instanceof Number) {
            if( isData2D )
            	return ((Number)variableId).intValue()==-3? "X":((Number)variableId).intValue()==-4? "Y":null;
            else        	
            	return ((Number)variableId).intValue()==-3? "X":((Number)variableId).intValue()==-4? "Response":null;
        }
        else return histModel.getRole(variableId);
    }
    /**
     * Sets the role associated with a histogram variable.
     */
    public boolean setRole( Object variableId, Object role ) {
        if( histModel == null || role == null ) return false;
        // For the statistic type role, variableId carries a statistic name rather than a variable.
        // It changes the statistic and clears the model's response min/max instead of assigning a
        // role.
        if( (role instanceof String && 
                ((String)role).equalsIgnoreCase("StatisticType")) ||
             (role instanceof Number && 
                     ((Number)role).intValue() == 38) ) {
        	setStatistic(variableId.toString());
            histModel.setMaximumResponse(Double.NaN); // reset Response
            histModel.setMinimumResponse(Double.NaN);
            return true;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        resetLegendFormat(role);
        boolean rc = histModel.setRole(variableId, role);
        // X grid lines are turned on only while a Y variable is assigned.
        if( histModel.isRoleYChanged() ) {
            Object yVar = histModel.getVariable("Y");
            if( yVar==null ){
                if(xAxis != null) 
                    xAxis.setGridLines( Boolean.FALSE );
            }
            else {
                if(xAxis != null) 
                    xAxis.setGridLines( Boolean.TRUE );
            }
        }
        return rc;
    }
    /**
     * Adds a role assignment for a variable.
     * @param variableId variable.
     * @param role is the same as the given role for setRole().
     * @return the role assignment status.
     */
    public boolean addRole( Object variableId, Object role ) {
        if( histModel == null || role == null ) return false;
        if( (role instanceof String &&
                ((String)role).equalsIgnoreCase("StatisticType")) ||
             (role instanceof Number &&
             ((Number)role).intValue() == 38) ){
        	setStatistic(variableId.toString());
            histModel.setMaximumResponse(Double.NaN); // reset Response
            histModel.setMinimumResponse(Double.NaN);            	
            return true;
        }
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        resetLegendFormat(role);
        return histModel.addRole(variableId, role);
    }
    /**
     * Removes role role of data variable variableId if the role is already set as role.
     * <p>
     */
    public boolean removeRole( Object variableId, Object role ) {
        if( histModel == null || role == null ) return false;
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        resetLegendFormat(role);
        return histModel.removeRole(variableId, role);
    }
    /**
     * Indicates whether variableId is assigned to a discrete role.
     *
     * @param    role role.
     * @return   <code>true</code> if role is discrete; <code>false</code>
     *           otherwise.
     */
    public boolean isDiscrete( Object role ) {
        if( histModel == null ) return false;
        return histModel.isDiscrete(role);
    }
    /**
     * Creates a discrete role based on a role.
     */
    public boolean setDiscrete( Object role, boolean discrete ) {
        if( histModel == null ) return false;
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        resetLegendFormat(role);
        if(role!=null && role instanceof String) {
            if( ((String)role).equalsIgnoreCase("X"))
                userSetProperties.set(HistogramPropertyInterface.DISCRETE_X);
            else if( ((String)role).equalsIgnoreCase("Y"))
               userSetProperties.set(HistogramPropertyInterface.DISCRETE_Y);
        }
        return histModel.setDiscrete( role, discrete );
    }
    /**
     * Gets role value associated with a histogram variable.
     */
     public Object getRoleValue( Object role, int which ) {
        if( histModel == null ) return null;
        return histModel.getRoleValue(role,which);
     }
    /**
     * Gets the supported roles.
     * <p>
     * For discrete variables these are X, Y, frequency, response, tip, group and
     * color index; otherwise frequency, response and color index. The id is not used.
     *
     * @return the supported roles for the passing in identifier.
     */
    public Object [] getSupportedRoles( Object id, boolean discrete ) {
        Object [] rolesObj;
        if( discrete ) {
            rolesObj = new Object[7];
            rolesObj[0] = roles.getRoleObject("ROLE_X");
            rolesObj[1] = roles.getRoleObject("ROLE_Y");
            rolesObj[2] = roles.getRoleObject("ROLE_FREQUENCY");
            rolesObj[3] = roles.getRoleObject("ROLE_RESPONSE");
            rolesObj[4] = roles.getRoleObject("ROLE_TIP");
            rolesObj[5] = roles.getRoleObject("ROLE_GROUP");
            rolesObj[6] = roles.getRoleObject("ROLE_COLOR_INDEX");
        }
        else {
            rolesObj = new Object[3];
            rolesObj[0] = roles.getRoleObject("ROLE_FREQUENCY");
            rolesObj[1] = roles.getRoleObject("ROLE_RESPONSE");
            rolesObj[2] = roles.getRoleObject("ROLE_COLOR_INDEX");
        }
        return rolesObj;
    }
    /**
     * Gets the maximum number of variables allowed for a role.
     *
     * @return 1 for this class, -1 if unlimited
     */
    public int getMaxAllowed( Object role ) {
        // the plotting is based on one assignment to X, one to Y, and one to Response.
        return 1;
    }
    /**
     * Indicates how a variable is sorted.
     */
    public Object getSortOrder( Object role ) {
        if( histModel == null || role==null) return null;
        return histModel.getSortOrder(role);
    }
    /**
     * Sets the sort order for a role with respect to the values of the
     * corresponding variable.
     */
    public boolean setSortOrder( Object role, Object order ) {
        if( histModel == null || order==null || role == null) return false;
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        
        if(role instanceof Number) {
        	if( ((Number)role).intValue() == 24 )
        		userSetProperties.set(HistogramPropertyInterface.SORT_ORDER_X);
        	else if( ((Number)role).intValue() == 25 )
        		userSetProperties.set(HistogramPropertyInterface.SORT_ORDER_Y);
        }
                
        return histModel.setSortOrder( role, order );
    }
   /**
    * Adds a listener to the renderer that is notified each time a change to a role is made.
    *
    */
    public void addRoleListener( RoleListenerInterface listener ) {}
    /**
     * Removes a role listener.
     *
     */
    public void removeRoleListener( RoleListenerInterface listener) {}
    /**
     * Gets data filter limit for a role.
    */
    public Object getLimit( Object role ) {
        return null;
    }
    /**
     * Sets data filter limit for a role.
     */
    public boolean setLimit( Object role, Object value ) {
    	return false;
    }
    public Object [][] getSupportedSortableRoles(  )
    {
        if( histModel == null ) return null;
        return histModel.getSupportedSortableRoles();
    }
    public int [] getSupportedSortDirections( Object role ) {
        if( histModel == null || role==null) return null;
        return histModel.getSupportedSortDirections(role);
    }

    /**
     * Renderers may support the assignment of multiple data variables to individual roles.
     *
     * @return false, this rendered does not require multiple role assignments.
     */
    public boolean requiresMultipleRoleAssignments( ) {
        return false;
    }
    /**
     * Gets the transformation object pointer used in this object.
     *
     * @return the transformation object pointer used in this object.
     */
    public Object getTransformObject( ) {
        return transObj;
    }
    /**
     * Sets the transformation object pointer used in this object.
     *
     * @param transIn the transformation object pointer used in this object.
     */
    public boolean setTransformObject( Object transIn ) {
        if(transIn==null||!(transIn instanceof TransformInterface)) return false;
        transObj = (TransformInterface) transIn;
        return true;
    }
    /**
     * Gets the array containing the minimum and maximum values of the X, Y, and Z axis:
     * xmin, ymin, zmin, xmax, ymax, zmax.
     *
     * @return a box enclosing the geometric extent of this Geometry object.
     */
    public double [] getBoundingBox( ) {
        // The cached box is returned as the same array each time until the data changes. This
        // method does not clear dataChanged; build does.
        if(!dataChanged) {
            return this.chartBBox;
        }
        // Returns null when the data cannot be prepared.
        if(!prepareChartData())
            return null;
        // In univariate histogram, if the variable is nominal,
        // xMin=0, and xMax="numberXbins"; if numeric, xMin is xMinD.
        if(histModel.isZeroObservation()) {
            yMin = 0;
            xMin = 0; // Move axis origin to (0,0) for missing data
            yMax = 1.0;
            xMax = 1.0;
            chartBBox[0] = xMin;
            chartBBox[1] = yMin;
            chartBBox[2] = 0.0;
            chartBBox[3] = xMax;
            chartBBox[4] = yMax;
            chartBBox[5] = 0.0;
            return chartBBox;
        }

        // Continuous numeric X uses data coordinates, and a shown missing bin lies one bin width
        // to the left of xMinD. Index-placed X runs from 0 to the number of bins, and a shown
        // missing bin adds one slot on the right.
        if( dataIn.isNumericVariable( getVariable( "X" ) ) && !oneObsX) {
            if( isDiscrete("X")) {
            	boolean validSortOrder = ((Number)getSortOrder(new Integer(24))).
                intValue()== 1;
            	if( !validSortOrder || !isOrdinal(histModel.getXBinNames()) || histModel.isBivariateHistogram() 
            			|| !(xMinMaxSet || intervalAxis || scaledSpacingX)) {
	                xMin = 0;
	                xMax = histModel.getNumberXBins();
	                if(missingBin) 
	                    xMax += 1.0;                
            	}
            	else { // only be here in case of univariate
                    xMin = xMinD; xMax=xMaxD;
                    // need go along with how the bars are drawn.
                    if( missingBin )
                        xMin -= xBinWidth;
            	}
            } else {
                xMin = xMinD;
                xMax = xMaxD;
                if( missingBin )
                    xMin -= xBinWidth;
            }
        }
        else {
            xMin = 0;
            xMax = histModel.getNumberXBins();
            if( missingBin )
                xMax += 1.0;
        }
        if( !histModel.isBivariateHistogram() ) {
            // The response axis is padded by EXTRA_SPACE of the tick range at the top, and at the
            // bottom only when it goes below 0. Ticks 0..50 give 0..51, and ticks -10..40 give
            // -11..41.
            double [] ends = yAxis.getMinMaxTickMarkValues();
            if( ends[0] == ends[1] ) ends[1]+=1.0;
            yMin = ends[0]<0?ends[0]-EXTRA_SPACE*(ends[1]-ends[0]):ends[0];
            yMax = ends[1]+EXTRA_SPACE*(ends[1]-ends[0]);
        } else {
            if( !isDiscrete("Y") && dataIn.isNumericVariable( getVariable( "Y" ) ) && !oneObsY) {
                yMin = yMinD;
                yMax = yMaxD;
                if( missingBin ) {
                    yMin -= yBinWidth;
                }
            }
            else {
                yMin = 0;
                yMax = histModel.getNumberYBins();
                if( missingBin ) {
                    yMax += 1.0;
                }
            }
            respTickmarkOffset = 0.0;
        }
        chartBBox[0] = xMin;
        chartBBox[1] = yMin;
        chartBBox[2] = 0.0;
        chartBBox[3] = xMax;
        chartBBox[4] = yMax;
        chartBBox[5] = 0.0;
        return this.chartBBox;
    }
    /**
     * Sets the bounding box for this Geometry. A bounding box is a box enclosing the geometric extent of this renderer
     * in 3-space.
     *
     * @param xmin Minimum X dimension.
     * @param ymin Minimum Y dimension.
     * @param zmin Minimum Z dimension.
     * @param xmax Maximum X dimension.
     * @param ymax Maximum Y dimension.
     * @param zmax Maximum Z dimension.
     * @return true always.
     */
    public boolean setBoundingBox( double xmin, double ymin, double zmin,
        double xmax, double ymax, double zmax ) {
        // This is used when zooming. yMin comes from the argument, except in a univariate chart
        // without a fixed data range, which takes both y ends from the axis ticks.
        xMin = xmin;
        xMax = xmax;
        yMax = ymax;
        if(!isData2D && !fixedDataRange) {
            if( !fixedDataRange ) {
                double [] ends = new double[2];
                ends = yAxis.getMinMaxTickMarkValues();
                if( ends[0] == ends[1] ) ends[1]+=1.0;
                yMin = ends[0];
                yMax = ends[1];
            }
        }
        else
            yMin = ymin;
        chartBBox[0] = xMin;
        chartBBox[1] = yMin;
        chartBBox[2] = zmin;
        chartBBox[3] = xMax;
        chartBBox[4] = yMax;
        chartBBox[5] = zmax; // set for all.
        boolean minMaxSet = false;
        // With rebinOnZoom the new x range, and for a bivariate chart the y range, is pushed into
        // the model so that bins are recomputed over the visible range. The data is then prepared
        // again at once.
        if( !isDiscrete("X") && rebinOnZoom ){ // re-bin on zoom
            histModel.setMinimumData("X", xMin );
            histModel.setMaximumData("X", xMax );
            histModel.setMinimumResponse(histModel.getMinimumResponse());
            histModel.setMaximumResponse(histModel.getMaximumResponse());
            minMaxSet = true;
        }
        if( isData2D && !isDiscrete("Y") && rebinOnZoom ) { // bivariate cases
            histModel.setMinimumData("Y", yMin );
            histModel.setMaximumData("Y", yMax );
            minMaxSet = true;
        }
        if( minMaxSet ) {
            rebuildRequired = true;
            dataPrepared = false;
            prepareChartData();
        }
        RedrawEvent e = new RedrawEvent( this );
        e.newBoundingBox = chartBBox;
        // Type 2 tells listeners that both the bounding box and the outer margin changed.
        e.type = 2;
        fireRedrawEvent( e );
        return true;
    }
    /**
     * Gets the screen area represented by this renderer.
     * <p>
     * @return null.
     */
    public Rectangle getScreenArea( ) {
        return null;
    }
    /**
     * Sets the screen area represented by this renderer.
     * <p>
     * @return <code>false</code> always.
     */
    public boolean setScreenArea( int xmin, int ymin, int width, int height ) {
        return false;
    }
    /**
     * Handles data filter events: a data update rebuilds the chart, and a selection
     * change or an inverted selection updates the selected bars.
     */
    public void dataFilterChanged( DvrDataFilterEvent evt ) {
    	
       	// Data and selection events count only when they come from the current model output. An
       	// inverted selection (type 7) is handled whatever its source.
       	if( evt.source == dataOut ) {
           	// A data update (type 1) prepares the data at once and unlocks the axis ranges; the
           	// bars are rebuilt at the next build.
           	if( evt.type == DvrDataFilterEvent.SOURCE_CHANGE ) {
           		rebuildRequired = true;
           		dataChanged = true;
           		dataPrepared = false;
                prepareChartData();
            	if (xAxis != null) {
            		xAxis.setRangeMinSet(false);
            		xAxis.setRangeMaxSet(false);
            	}
            	if (yAxis != null) {
            		yAxis.setRangeMinSet(false);
            		yAxis.setRangeMaxSet(false);
            	}
           	}
           	else if( evt.type == DvrDataFilterEvent.DATA_SELECTION ) {
               // The rows checked are either the ones the model lists as changed, or all rows when
               // it lists none.
               selectedValues = histModel.getSelectedValues();
               int rows, o;
               double s, f;
               ArrayList currSel = histModel.getCurrentSelectedObservations();
               if( currSel == null )
                   rows = dataOut.getNumberObservations(-1);
               else
                   rows = currSel.size();
               // A full deselect only empties the selection list.
               if( currSel == null && histModel.isUnselectedAll() ) {
                   selectionList.removeAllElements( );
                   RedrawEvent e = new RedrawEvent( this );
                   e.type = 5;
                   fireRedrawEvent( e );
                   return;
               }
               for( int cs=0; cs<rows; ++cs ) {
                   o = currSel == null? cs: ((Integer) currSel.get(cs)).intValue();
                   // Each changed row is matched to its bar by obsNo. Rows without a bar, such as
                   // zero-frequency rows, are ignored.
                   s = selectedValues[o];
                   f = dataOut.getNumericValue( "Frequency", o );
                   int size = displayList.size();
                   int index = -1;
                   for( int i=0; i<size; ++i ) {
                       HistogramElement e = (HistogramElement)
                       displayList.elementAt(i);
                       if( e.element instanceof Rectangle2D.Double && e.obsNo == o ) {
                           index = i;
                           break;
                       }
                   }
                   if( index >= 0 ) {
                       Object [] tmp = { new Integer( index ), new Double( s/f ) };
                       int idx = -1;
                       for( int i=0; i<selectionList.size(); ++i ) {
                           if( index == ( (Integer)
                               ((Object[]) selectionList.elementAt(i))[0] ).intValue() ) {
                               idx = i;
                               break;
                           }
                       }
                       // A positive share adds a new entry or updates the existing one, and a zero
                       // share removes it.
                       if( idx<0 ) {
                           if( s > 0 )
                               selectionList.addElement( tmp );
                       }
                       else if( s > 0 )
                           selectionList.setElementAt( tmp, idx );
                       else if( s == 0 )
                           selectionList.removeElementAt( idx );
                   }
               }
               RedrawEvent e = new RedrawEvent( this );
               e.type = RedrawEvent.SELECTION_EVENT;
               fireRedrawEvent( e );
           }
       }
       // For an inverted selection every row is checked again in the same way.
       if( evt.type == DvrDataFilterEvent.REPAINT ) {
           selectedValues = histModel.getSelectedValues();
           int rows, o;
           double s, f;
           rows = dataOut.getNumberObservations(-1);
           for( o=0; o<rows; ++o ) {
               s = selectedValues[o];
               f = dataOut.getNumericValue( "Frequency", o );
               int size = displayList.size();
               int index = -1;
               for( int i=0; i<size; ++i ) {
                   HistogramElement e = (HistogramElement)
                   displayList.elementAt(i);
                   if( e.element instanceof Rectangle2D.Double && e.obsNo == o ) {
                       index = i;
                       break;
                   }
               }
               if( index >= 0 ) {
                   Object [] tmp = { new Integer( index ), new Double( s/f ) };
                   int idx = -1;
                   for( int i=0; i<selectionList.size(); ++i ) {
                       if( index == ( (Integer)
                           ((Object[]) selectionList.elementAt(i))[0] ).intValue() ) {
                           idx = i;
                           break;
                       }
                   }
                   if( idx<0 ) {
                       if( s > 0 )
                           selectionList.addElement( tmp );
                   }
                   else if( s > 0 )
                       selectionList.setElementAt( tmp, idx );
                   else if( s == 0 )
                       selectionList.removeElementAt( idx );
               }
           }
           RedrawEvent e = new RedrawEvent( this );
           e.type = 5;
           fireRedrawEvent( e );
       }
    }
    /**
     * Accesses the histogram model which is driven by this chart object.
     *
     * @return a histogram model driven by this chart.
     */
    public HistogramModel getHistogramModel(){
        return histModel;
    }
    /**
     * Accesses the number of intervals across x axis.
     *
     * @return the number of bins for x variable; -1 if there is no histogram model.
     */
    public int getNumberXBins() {
        if (histModel==null) return -1;
        return histModel.getNumberXBins();
    }
    /**
     * Sets the number of bins to use for positioning the x axis
     * <p>
     *
     * @param num number of bins for x axis.
     */
    public void setNumberXBins( int num ) {
        if (histModel==null) return;
        // Non-positive counts are ignored.
        if (num<=0) return;
        histModel.setNumberXBins(num);
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        fireRedrawEvent(new RedrawEvent(this));
    }
    /**
     * Accesses the number of bins across Y axis.
     *
     * @return the number of bins for Y variable; -1 if there is no histogram model.
     */
    public int getNumberYBins() {
        if (histModel==null) return -1;
        return histModel.getNumberYBins();
    }
    /**
     * Sets the number of bins to use for positioning the y axis
     * <p>
     *
     * @param num number of bins for Y axis.
     */
    public void setNumberYBins( int num ) {
        if( histModel==null ) return;
        if( num<=0 ) return;
        histModel.setNumberYBins(num);
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
        fireRedrawEvent(new RedrawEvent(this));
    }
    /**
     * Accesses the current statistic to be used for y axis.
     *
     * @return a string specifying the variable to be used for Y
     */
    public String getStatistic(){
        // Returns the effective statistic, which decideVariables may have changed from the one
        // requested.
        return statName[statistic2].toString();
    }
    public SILKNumber getStatisticObject() {
    	return statName[statistic2];
    }    
    /**
     * Sets the statistic type by name.
     * <p>
     *
     * @param type localized or English name of the statistic.
     */
    public void setStatistic( String type ) {
        if( type == null ) return;
        int index = -1;
        // Names match case-insensitively against the localized or the English name. An unknown
        // name leaves the statistic unchanged and sends no redraw.
        for( int i=0; i< statName.length; ++i ) {
            if( statName[i].toString().equalsIgnoreCase(type) ||
            		statName[i].getEnglishName().equalsIgnoreCase(type) ) { 
            		// one of them changes with the language but the other is in English
                index = i;
                statistic = i;
                break;
            }
        }
        if( index>=0 ) {
            rebuildRequired = true;
            dataChanged = true;
            dataPrepared = false;
            fireRedrawEvent( new RedrawEvent( this ) );
        }
    }
    /**
     * Accesses the color ramp used in this chart.
     * 
     * @return the color ramp used in this chart, or null if there is none.
     */
    public ColorInterface getColorRamp() {
        return colorRamp;
    }
    /**
     * Specifies the color ramp to be used in this chart and updates the legend values.
     * 
     * @param ramp
     *            the color ramp to be used in this chart.
     */
    public void setColorRamp( ColorInterface ramp ) {
        colorRamp = ramp;
        rebuildRequired = true;
        if(legend!=null) {
            Color[] colors = colorRamp.getColors();
            // Legend values are recomputed only when the new ramp has a different number of colors
            // than the current legend values; otherwise the old values are paired with the new
            // colors. A legend requires a non-null ramp.
            if (colors!=null && legendValues != null && colors.length != legendValues.length) {
                if (colors!=null && colors.length == 3) {
                    legendValues = new Object[3];
                }
                else
                    legendValues = new Object[2];
                    double d1 = 0, d2 = 0;
                    if( density ) {
                    	d1 = cMin/totalCount ; 
                        d2 = cMax/totalCount; 
                    }
                    else if( statistic2 == 4 ) {
                        d1 = cMin*100.0/totalCount; d2 =cMax*100.0/totalCount;
                    }
                    else {
                        d1 = cMin;
                        d2 = cMax;
                    }
                    legendValues[0] = new Double( d1 );
                    if( legendValues.length == 2 )
                        legendValues[1] = new Double( d2 );
                    else {
                        legendValues[1] = new Double( 0.5*(d1+d2) );
                        legendValues[2] = new Double( d2 );
                    }
            }
            legend.setValues(colors, null, legendValues, null, true);
        }
        fireRedrawEvent(new RedrawEvent(this));
    }
    /**
     * Accesses the scaler factor for downsizing the bar.
     * 
     * @return fraction by which bars sizes are reduced
     */
    public double getBarScaleFactor() {
        return scaleFactor;
    }
    /**
     * Sets the scaler factor for downsizing the bar.
     * 
     * @param fac
     *            fraction to reduce bars sizes by
     */
    public void setBarScaleFactor( double fac ) {
        // Values outside (0, 1] are ignored. A factor of 0.8 draws bars at 80% of the bin width,
        // centered on the bin.
        if( fac<=0 || fac>1.0 ) return;
        scaleFactor = fac;
        rebuildRequired = true;
        fireRedrawEvent(new RedrawEvent(this));
    }
    /**
     * Indicates whether this chart is using the series data's yMin, yMax when
     * plotting. If not, the y extent is based on the actual data.
     *
     * @return <code>true</code> if the minimum and maximum of y axis of this
     *         renderer is fixed by the client; <code>false</code> otherwise.
     */
    public boolean isFixedDataRange() {
        return fixedDataRange;
    }
    /**
     * Set the fixed data range flag.
     *
     */
    public void setFixedDataRange( boolean fixed ) {
        fixedDataRange = fixed;
    }
    /**
     * Indicates whether to show empty bins.
     *
     * @return if <code>true</code>, it means that the null bins should be
     *         shown; <code>false</code> otherwise.
     */
    public boolean isDisplayMissingBin() {
        return missingBin;
    }
    /**
     * Sets whether to show empty bins.
     */
    public void setDisplayMissingBin( boolean show ) {
        missingBin = show;
        dataChanged = true;
        rebuildRequired = true;
        dataPrepared = false;
        fireRedrawEvent(new RedrawEvent(this));
    }
    /**
     * Accesses the selection color that is used when items are selected.
     * <p>
     * @return selection color
     */
    public Color getSelectionColor() {
        return selectionColor;
    }
    /**
     * Sets the selection color to use when rendering selected items.
     * <p>
     *
     * @param c
     *            selection color, either a String parsed by ColorParse
     *            or a Color object.
     */
    public void setSelectionColor( Object c ) {
        if( c == null ) return;
        if( c instanceof Color )
            selectionColor = (Color) c;
        else if( c instanceof String ) {
            Color col = ColorParse.getColorFromString( (String) c );
            if( col == null ) return;
            selectionColor = col;
        }
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Accesses the outline color that is used around the bars except in very
     * tiny bars.
     * <p>
     * @return outline color
     */
    public Color getOutlineColor() {
        return outlineColor;
    }
    /**
     * Sets the outline color to use around bars when rendering.
     * <p>
     *
     * @param c
     *            outline color, either a String parsed by ColorParse
     *            or a Color object.
     */
    public void setOutlineColor( Object c ) {
        if( c == null ) return;
        if( c instanceof Color )
            outlineColor = (Color) c;
        else if( c instanceof String ) {
            Color col = ColorParse.getColorFromString( (String) c );
            if( col == null ) return;
            outlineColor = col;
        }
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Indicates whether the bars of this renderer have outlines on.
     *
     * @return <code>true</code> if this renderer has outlines on; <code>false</code> otherwise.
     */
    public boolean isOutlineOn( ) {
        return outlineOn;
    }
    /**
     * Specifies whether to put outline of the bars on.
     *
     * @param on if <code>true</code>, outline of the bars are put on; <code>false</code> otherwise.
     */
    public void setOutlineOn( boolean on ) {
        outlineOn = on;
        fireRedrawEvent(new RedrawEvent(this));
    }
    /**
     * Accesses the border color that is used around the chart.
     * <p>
     * @return border color
     */
    public Color getChartBorderColor() {
        return chartBorderColor;
    }
    /**
     * Sets the border color of the chart.
     * <p>
     *
     * @param c
     *            border color, either a String parsed by ColorParse
     *            or a Color object.
     */
    public void setChartBorderColor( Object c ) {
        if( c == null ) return;
        if( c instanceof Color )
            chartBorderColor = (Color) c;
        else if( c instanceof String ) {
            Color col = ColorParse.getColorFromString( (String) c );
            if( col == null ) return;
            chartBorderColor = col;
        }
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Indicates whether the renderer has border lines on.
     *
     * @return <code>true</code> if this renderer has border on; <code>false</code> otherwise.
     */
    public boolean isChartBorderOn( ) {
        return chartBorderOn;
    }
    /**
     * Specifies whether to put border lines on.
     *
     * @param on if <code>true</code>, border lines are put on; <code>false</code> otherwise.
     */
    public void setChartBorderOn( boolean on ) {
        chartBorderOn = on;
        fireRedrawEvent(new RedrawEvent(this));
    }
    public Color getChartWallColor() {
        return chartWallColor;
    }
    public void setChartWallColor(Object c) {
        if( c == null ) return;
        if( c instanceof Color )
            chartWallColor = (Color) c;
        else if( c instanceof String ) {
            Color col = ColorParse.getColorFromString( (String) c );
            if( col == null ) return;
            chartWallColor = col;
        }
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Accesses the bar color.
     * <p>
     * @return bar color
     */
    public Color getBarColor() {
        return barColor;
    }
    /**
     * Sets the bar color to use when rendering. A null color turns off coloring by chart.
     * <p>
     *
     * @param c Bar color, either a String parsed by ColorParse
     *            or a Color object.
     */
    public void setBarColor( Object c ) {
        // Null turns off coloring by chart and keeps the old barColor. A string that cannot be
        // parsed changes nothing and sends no redraw.
        if(c == null) {
            this.colorByChart = false;
        }
        else if( c instanceof Color )
            barColor = (Color) c;
        else if( c instanceof String ) {
            Color col = ColorParse.getColorFromString( (String) c );
            if( col == null ) return;
            barColor = col;
        }
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Sets whether to fill the bars with the bar color or from the color ramp.
     * <p>
     *
     * @param byChart true, use the bar color; false, use the color ramp.
     */
    public void setColorByChart(boolean byChart) {
        this.colorByChart = byChart;
        userSetProperties.set(HistogramPropertyInterface.COLOR_BY_CHART);
        fireRedrawEvent( new RedrawEvent( this ) );
    }    
    /**
     * Sets whether to use ColorRamp based on stat value to fill send to color or not
     * <p>
     *
     * @param byStat true, use ColorRamp for each statistic value.
     *         		 false, use chart selected color.
     */
    public void setColorByStat(boolean byStat) {
        this.colorByChart = !byStat;
        userSetProperties.set(HistogramPropertyInterface.COLOR_BY_STAT);
        fireRedrawEvent( new RedrawEvent( this ) );
    }
    /**
     * Fires a redraw event to the registered redraw listeners.
     */
    protected void fireRedrawEvent( RedrawEvent e ) {
        for( int i = 0; i < redrawListener.size(); i++ ) {
            RedrawListener listener = (RedrawListener) redrawListener.elementAt( i );
            if( listener != null ) {
                // Type 2 is handled as a bounding box change followed by a margin change, and type
                // 3 as a margin change only. Every other type is a plain redraw.
                switch (e.type) {
	                case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT: 
	                    listener.boundingBoxChanged( e );
	                    listener.outerMarginChanged(e);
	                    break;
	                case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:
	                    listener.outerMarginChanged(e);
	                    break;
	                default: // all other event types
	                    listener.redraw( e );
                }
            }
        }
    }
    /**
     * Adds a redraw listener to the renderer that is notified each time a change to the renderer is made.
     */
    public void addRedrawListener( RedrawListener listener ) {
        // A listener that is already registered is not added a second time.
        if( !redrawListener.contains( listener ) )
            redrawListener.addElement( listener );
    }
    /**
     * Remove a redraw listener.
     *
     * @param listener the redraw listener to be removed.
     */
    public void removeRedrawListener( RedrawListener listener ) {
        if( redrawListener.contains( listener ) )
            redrawListener.removeElement( listener );
    }
   /**
    *  Returns value of the specified property.
    *  @param idx    property type.
    */
    public Object getPropertyValue( int idx ) {
        // A pending value cached by setPropertyValue is returned ahead of the live setting.
        int i = propertyIndex.indexOf( new Integer( idx ) );
        if( i>=0 ) return propertyValue.elementAt(i);
        boolean fix = true;
        switch( idx ){
            case HistogramPropertyInterface.BAR_COLOR: return barColor;
            case HistogramPropertyInterface.OUTLINE_COLOR: return outlineColor;
            case HistogramPropertyInterface.OUTLINE_ON: return new Boolean( outlineOn );
            case HistogramPropertyInterface.SCALE_FACTOR:  return new Double( scaleFactor );
            case HistogramPropertyInterface.NUMBER_X_BINS: return new Integer( getNumberXBins() );
            case HistogramPropertyInterface.NUMBER_Y_BINS: return new Integer( getNumberYBins() );
            case HistogramPropertyInterface.MISSING_BIN_ON: return new Boolean( missingBin );
            case HistogramPropertyInterface.COLOR_BY_CHART: return new Boolean( colorByChart );
            case HistogramPropertyInterface.COLOR_BY_SCHEME_ONLY:
                boolean byScheme = histModel.isBivariateHistogram();
                return new Boolean(byScheme);
            case HistogramPropertyInterface.FIXED_X_BINS:
                if( histModel==null) return new Boolean( true );
                // True when X is discrete or non-numeric, when there are no X bins, or when the
                // only bin key is not a double[], which is the missing bin alone.
                fix = isDiscrete( "X" ) || !dataIn.isNumericVariable(getVariable("X"));
                if( !fix ) {
                	HashMap binNames = histModel.getXBinNames();
                    fix = binNames==null || (binNames.size()==1 &&
                    		(!(binNames.keySet().iterator().next() instanceof double[]))); 
                    // a "." bin only
                }
                return new Boolean(fix);
            case HistogramPropertyInterface.FIXED_Y_BINS:
                if( histModel==null) return new Boolean( true );
                fix = isDiscrete( "Y" ) || !dataIn.isNumericVariable(getVariable("Y"));
                if( !fix ) {
                	HashMap binNames = histModel.getYBinNames();
                    fix = binNames==null || (binNames.size()==1 &&
                    		(!(binNames.keySet().iterator().next() instanceof double[]))); 
                    // a "." bin only
                }
                return new Boolean(fix);
            case HistogramPropertyInterface.DISCRETE_X: return new Boolean(isDiscrete("X"));
            case HistogramPropertyInterface.DISCRETE_Y: return new Boolean(isDiscrete("Y"));
            case HistogramPropertyInterface.SORT_ORDER_X: return getSortOrder(new Integer(24));
            case HistogramPropertyInterface.SORT_ORDER_Y: return getSortOrder(new Integer(25));
            case HistogramPropertyInterface.NUMERIC_X: return new Boolean(dataIn.isNumericVariable(getVariable("X")));
            case HistogramPropertyInterface.NUMERIC_Y: return new Boolean(dataIn.isNumericVariable(getVariable("Y")));
            case HistogramPropertyInterface.REBIN_ON_ZOOM: return new Boolean( rebinOnZoom );
            case HistogramPropertyInterface.GRADIENT_ON: return new Boolean(gradient);
            case HistogramPropertyInterface.COLOR_BY_STAT: return new Boolean(!colorByChart);
            case HistogramPropertyInterface.INTERVAL_AXIS_X: return new Boolean(intervalAxis);
            case HistogramPropertyInterface.SCALED_SPACING_X: return new Boolean(scaledSpacingX);
            default: return null;
        }
    }
   /**
    *  Caches new value to the specified property.
    *  <p>The new value is cached until <code>applyPropertyChanges</code>
    *  called.
    *  @param idx    property type.
    *  @param value   new property value.
    */
    public boolean setPropertyValue( int idx, Object value ) {
        // Values are only cached here. applyPropertyChanges checks and applies them in the order
        // they were first set; setting the same id again replaces its value but keeps its
        // position.
        int i = propertyIndex.indexOf( new Integer( idx ) );
        if( i>=0 )
            propertyValue.setElementAt( value, i );
        else {
            propertyIndex.addElement( new Integer( idx ) );
            propertyValue.addElement( value );
        }
        return true;
    }
    /**
     *  Gets number of properties supported by this object.
     */
    public int getNumberProperties() {
        return 37;
    }
   /**
    * Applies changes of the property value caches into the data model.
    * <p>
    * Should be called when changes of the property values are complete.
    * Upon receiving this method call from the client
    * <code>redraw()</code> event is sent to registered redraw
    * listeners.</p>
    *
    * @see #cancelPropertyChanges
    */
    public boolean applyPropertyChanges(){
        // Returns false when nothing is pending. For most ids a value of the wrong type is skipped
        // without notice. The cache is emptied afterwards either way, and one redraw event is
        // sent.
        if( propertyIndex.size() <= 0 ) return false;
        for( int i=0; i<propertyIndex.size(); ++i ) {
            int idx = ((Integer) propertyIndex.elementAt(i)).intValue();
            Object value = propertyValue.elementAt(i);
            switch( idx ){
                case HistogramPropertyInterface.BAR_COLOR: 
                    // Property 801 also accepts null.
                    if (value == null || value instanceof Color) {
                        barColor = (Color)value; 
                        userSetProperties.set(HistogramPropertyInterface.BAR_COLOR);
                    }
                    break;
                case HistogramPropertyInterface.OUTLINE_COLOR:
                    if( value instanceof Color ) {
                        outlineColor = (Color)value;
                        userSetProperties.set(HistogramPropertyInterface.OUTLINE_COLOR);
                    }
                    break;
                case HistogramPropertyInterface.OUTLINE_ON:
                    if( value instanceof Boolean ) {
                        outlineOn = ((Boolean)value).booleanValue();
                        userSetProperties.set(HistogramPropertyInterface.OUTLINE_ON);
                    }
                    break;
                case HistogramPropertyInterface.SCALE_FACTOR:
                    if(value instanceof Number ) {
                        scaleFactor = ((Number)value).doubleValue();
                        userSetProperties.set(HistogramPropertyInterface.SCALE_FACTOR);
                        rebuildRequired = true;
                    }
                    break;
                case HistogramPropertyInterface.NUMBER_X_BINS:
                    if(value instanceof Number ) {
                        histModel.setNumberXBins(((Number)value).intValue());
                        userSetProperties.set(HistogramPropertyInterface.NUMBER_X_BINS);
                        rebuildRequired = true;
                        dataChanged = true;
                        dataPrepared = false;
                    }
                    break;
                case HistogramPropertyInterface.NUMBER_Y_BINS:
                    if(value instanceof Number ) {
                        histModel.setNumberYBins(((Number)value).intValue());
                        userSetProperties.set(HistogramPropertyInterface.NUMBER_Y_BINS);
                        rebuildRequired = true;
                        dataChanged = true;
                        dataPrepared = false;
                    }
                    break;
                case HistogramPropertyInterface.MISSING_BIN_ON: 
                    if( value instanceof Boolean ) {
                        missingBin = ((Boolean)value).booleanValue();
                        userSetProperties.set(HistogramPropertyInterface.MISSING_BIN_ON);
                        rebuildRequired = true;
                        dataChanged = true;
                        dataPrepared = false;
                    }
                    break;
            	case HistogramPropertyInterface.COLOR_BY_CHART: 
                    if( value instanceof Boolean ) {
                        colorByChart = ((Boolean)value).booleanValue();
                        userSetProperties.set(HistogramPropertyInterface.COLOR_BY_CHART);
                    }
                    break;                
                case HistogramPropertyInterface.DISCRETE_X: 
                    setDiscrete("X", (Boolean)value);
                    break;
                case HistogramPropertyInterface.DISCRETE_Y:
                    setDiscrete("Y", (Boolean)value);
                    break;
                case HistogramPropertyInterface.SORT_ORDER_X:
                    setSortOrder(new Integer(24), value);
                	break;
                case HistogramPropertyInterface.SORT_ORDER_Y:
                    setSortOrder(new Integer(25), value);
                	break;
                case HistogramPropertyInterface.REBIN_ON_ZOOM:
                	setRebinOnZoom((Boolean)value);
                	// Turning re-binning off clears the model's data min/max, so the bins go back
                	// to the full data range.
                	if( !rebinOnZoom ) {
                		histModel.setMinimumData("X", Double.NaN);
                        histModel.setMaximumData("X", Double.NaN);
                        if( histModel.isBivariateHistogram()) {
                            histModel.setMinimumData("Y", Double.NaN);
                            histModel.setMaximumData("Y", Double.NaN);
                        }
                	}
                    rebuildRequired = true;
                    dataPrepared = false;                	
                    break;
                case HistogramPropertyInterface.GRADIENT_ON:
                    if( value instanceof Boolean ) {
                        setGradientOn(((Boolean)value).booleanValue());
                    }
                    break;
                case HistogramPropertyInterface.COLOR_BY_STAT: 
                    if( value instanceof Boolean ) {
                        this.colorByChart = !((Boolean)value).booleanValue();
                        userSetProperties.set(HistogramPropertyInterface.COLOR_BY_STAT);
                    }
                    break;
                case HistogramPropertyInterface.INTERVAL_AXIS_X:
                    if( value instanceof Boolean ) {
                        intervalAxis = ((Boolean)value).booleanValue();
                        userSetProperties.set(HistogramPropertyInterface.INTERVAL_AXIS_X);
                        rebuildRequired = true;
                        dataChanged = true;
                        dataPrepared = false;
                    }
                    break;
                case HistogramPropertyInterface.SCALED_SPACING_X: 
                    if( value instanceof Boolean ) {
                    	scaledSpacingX = ((Boolean)value).booleanValue();
                        userSetProperties.set(HistogramPropertyInterface.SCALED_SPACING_X);
                        rebuildRequired = true;
                        dataChanged = true;
                        dataPrepared = false;
                    }
                    break;
            }
        }
        fireRedrawEvent(new RedrawEvent( this ));
        propertyIndex.removeAllElements();
        propertyValue.removeAllElements();
        return true;
    }
   /**
    * Applies changes of the property value caches into the data model.
    * <p>
    *
    * @return true always.
    * @param types Identifies which properties are to be applied.
    */
    public boolean applyPropertyChanges( Object types ){
    	return true;
    }
    /**
     * Cancels changes of all pending property values in the cache.
     * <p>
     */
    public void cancelPropertyChanges() {
      propertyIndex.removeAllElements();
      propertyValue.removeAllElements();
    }
    /**
     * Cancels changes of pending property values in the cache.
     * <p>
     *
     * @param types Identifies which properties are to be canceled.
     */
    public void cancelPropertyChanges(Object types) {
    }
    /**
     * Gets the indices of the pending property changes.
     * <p>
     *
     * @return int array of all types that is changed.
     */
    public int [] getPendingChanges() {
        int [] index = new int[propertyIndex.size()];
        for(int i=0; i< propertyIndex.size(); ++i ){
            index[i] = ((Integer)propertyIndex.elementAt(i)).intValue();
        }
        return index;
    }

    public int[] getPendingChanges(Object obj) {
        int [] index = new int[propertyIndex.size()];
        return index;
    }

    public boolean isPropertySupported( int idx ){
        switch( idx ){
            case HistogramPropertyInterface.BAR_COLOR: 
            case HistogramPropertyInterface.OUTLINE_COLOR: 
            case HistogramPropertyInterface.OUTLINE_ON: 
            case HistogramPropertyInterface.SCALE_FACTOR: 
            case HistogramPropertyInterface.NUMBER_X_BINS: 
            case HistogramPropertyInterface.NUMBER_Y_BINS: 
            case HistogramPropertyInterface.MISSING_BIN_ON:
            case HistogramPropertyInterface.COLOR_BY_CHART:
            case HistogramPropertyInterface.COLOR_BY_SCHEME_ONLY:
            case HistogramPropertyInterface.FIXED_X_BINS:
            case HistogramPropertyInterface.FIXED_Y_BINS:
            case HistogramPropertyInterface.DISCRETE_X:
            case HistogramPropertyInterface.DISCRETE_Y:
            case HistogramPropertyInterface.SORT_ORDER_X:
            case HistogramPropertyInterface.SORT_ORDER_Y:
            case HistogramPropertyInterface.NUMERIC_X:
            case HistogramPropertyInterface.NUMERIC_Y:
            case HistogramPropertyInterface.REBIN_ON_ZOOM:
            case HistogramPropertyInterface.GRADIENT_ON:
            case HistogramPropertyInterface.COLOR_BY_STAT:
            case HistogramPropertyInterface.INTERVAL_AXIS_X:
            case HistogramPropertyInterface.SCALED_SPACING_X:
            	return true;
        } 
        return false;
    }
    /**
     * Checks if this property has a pending change.
     * <p>
     *
     * @return false as this implementation makes the change when 'apply' is called.
     * @param idx a property type.
     */
    public boolean isPropertyPending( int idx ){
        return false;
    }
    /**
     * Indicates the number of properties that have changed, but haven't been processed. -1 if that feature is not
     * supported.
     * <p>
     *
     * @return Returns -1 as this implementation does not support this feature.
     */
    public int getNumberPendingProperties( ){
        return -1;
    }
    public boolean hasUserSetValue( int id ) {
    	return userSetProperties.get( id );
    }    
    /**
     *  Add DataListener to listen for dataFilter event.
     */
    public void addDataListener() {
        // The chart listens to the model's output, and the model listens to the input data. dataIn
        // must be set before this is called.
        if( dataOut != null )
            dataOut.addDataFilterListener(this);
        dataIn.addDataFilterListener(histModel);
    }
    /**
     *  Remove DataListener from the dataFilter.
     */
    public void removeDataListener() {
        if( dataOut != null )
            dataOut.removeDataFilterListener(this);
        dataIn.removeDataFilterListener(histModel);
    }

	public boolean supportsMultipleAssignments(Object role) {
		return false;
	}
	/**
	 * Builds the label for the x or the response/y axis.
	 * Use Message class for Locale support.
	 */
    private String buildAxisLabel(boolean xAxis, Object variableId) {
       
        // Response axis label precedence: the bivariate Y description, then density, then the STAT
        // variable's description, then the FREQ variable's description, then the localized name of
        // the statistic.
        String axisLabel;
        Message statMessage = new Message(
                ResourceLoader.getResourceString(rb, "Histogram.StatisticType.fmt.txt","{0}({1})"));
        String ss;
        if ( xAxis ){
            axisLabel =  (String)histModel.getVariableDescription("X");
        }
        else {
        	if( histModel.isBivariateHistogram() ) // 2D
        		return (String)histModel.getVariableDescription("Y");
        	if( histModel.isShowDensity() ) {
        		axisLabel = ResourceLoader.getResourceString(rb, "Histogram.Density.txt","Density"); 
        		return axisLabel;
        	}
        
            ss = (String)histModel.getVariable("STAT");
            if( ss == null ){
                ss = (String)histModel.getVariable("FREQ");
                if( ss == null ) {
                      if( statistic2 == 4){
                          axisLabel = (String)getNLSName("Percent");}
                      else {
                          axisLabel = (String)getNLSName(variableId);
                      }
                }
                else
                    axisLabel =  (String)histModel.getVariableDescription("FREQ");
            }
            else {
	        	if( histModel.isSummarized() ) 
	        		axisLabel = statMessage.toString(
	        				(String)histModel.getVariableDescription("STAT"),
	        				getNLSName(variableId));
	        	else
	        		axisLabel = (String)histModel.getVariableDescription("STAT");
            }
        }
        return axisLabel;
    }    
    /**
     * Sets the indicator as if the data is prepared.
    */
    public void setDataPrepare(boolean flag) {
        dataPrepared = flag;
    }
    /**
     * Marks that the data is changed.
    */
    public void setDataChange() {
        rebuildRequired = true;
        dataChanged = true;
    }
    public void setDataPrepare(){
        rebuildRequired = true;
        dataPrepared = false;
    }
    /**
     * Sets the outer and inner margins.
     */
    protected void setMargins () {
        // Margins are computed only when a graphics context and a chart area size are known;
        // otherwise they keep their last values.
        if(graphics2D==null)
            return;
        if((chartAreaDimension == null)||(chartAreaDimension.width<0||chartAreaDimension.height<0))
            return;
        int leftx, vAxisWidth, top, top1, top2, top_rl, right_rl;
        int bottom, right;
        // The left margin must hold half of the first tick label or the vertical axis, whichever
        // is wider.
        leftx = (int)(0.5*xAxis.getValueWidth(graphics2D, -1)); // start from the first tick position.
        vAxisWidth = yAxis.getLeftWidth(graphics2D);
        top1 = 0;
        top2 = xAxis.getRangeSliderThumbSize();
        top = xAxis.getTopHeight(graphics2D);
        right_rl = yAxis.getReferenceLineLabelWidth(graphics2D);
        top_rl = xAxis.getReferenceLineLabelHeight(graphics2D);
        bottom=right=0;

        // Only a right reference line label changes the axis length. The first pass sets the
        // length, and the second measures again with the label border the first one produced.
        int axisLen;
        // axis length is only affected by right reference lines. Two iterations is enough.
        for (int i=0; i<2; ++i) {
            right =Math.max(right,right_rl);
            axisLen = chartAreaDimension.width - right - Math.max(leftx, vAxisWidth);
            xAxis.setAxisLength(axisLen);
            bottom = xAxis.getBottomHeight(graphics2D);
            right = (int)(0.5*xAxis.getTickMarkValueWidth(graphics2D,-1,true)); // label border
            xOffset[1] = xOffset[0] = 0;
            // Index-placed X bars sit half a bin inside each end, so both inner x margins get half
            // a bar and the right label border shrinks by the same amount. An axis of 400 pixels
            // with 8 virtual bins gives 25 pixels.
            if( (isDiscrete("X") && // discrete x offset
                    (histModel.isBivariateHistogram() || (!intervalAxis && !xMinMaxSet))
                    || !dataIn.isNumericVariable( getVariable( "X" ) ))
                    ) {
                int halfBar = (int) (0.5*axisLen/numberOfVirtualBins);
            	xOffset[0] = xOffset[1] = halfBar;
            	right -= halfBar;
            	right = Math.max(0,right);
            }
            if( right==0 ) break;
        }
        right = Math.max(right,right_rl);
        right += yAxis.getRangeSliderThumbSize();
        axisLen = (clipRect!=null && clipRect.getHeight()>0)?(int)clipRect.getHeight():
        	chartAreaDimension.height-top-bottom;
        
        // The response axis gets EXTRA_SPACE of its length at the far end, and at the zero end
        // only when values go below 0, with the ends swapped on a reversed axis. A 300-pixel axis
        // gets 6 pixels. This matches the padding in getBoundingBox.
        double ends [] = yAxis.getMinMaxTickMarkValues();
        if(transObj.isReverse(1)) {
        	yOffset[1] = ends[0]<0.0?EXTRA_SPACE*axisLen:0.0;
            yOffset[0] = EXTRA_SPACE*axisLen;
        }
        else{
        	yOffset[0] = ends[0]<0.0?EXTRA_SPACE*axisLen:0.0;
            yOffset[1] = EXTRA_SPACE*axisLen;
        }            	

        // A bivariate continuous Y gets no padding, while a bivariate index-placed Y gets half a
        // bin at each end.
        if( histModel.isBivariateHistogram() && !isDiscrete("Y") && dataIn.isNumericVariable( getVariable( "Y" ) ) ) {
            yOffset[1] = 0.0;
            yOffset[0] = 0.0;
        }
        else if( histModel.isBivariateHistogram() && (isDiscrete("Y") || (!dataIn.isNumericVariable( getVariable( "Y" ) ) ) )) {
	        int halfBar = (int) (0.5*axisLen/histModel.getNumberYBins());
            yOffset[0] = yOffset[1] = halfBar;
        }
        else {
        	int halfBar = (int) yOffset[1];
        }
        top = top1 + top2;
        top = Math.max(Math.max(top,top1),top_rl);
        outerMargin.left = Math.max( leftx, vAxisWidth);
        outerMargin.right = right;
        outerMargin.top = top;
        outerMargin.bottom = bottom;
        // yOffset[1] is the top inner margin and yOffset[0] is the bottom one.
        innerMargin.left = (int)xOffset[0]; innerMargin.right = (int)xOffset[1]; 
        innerMargin.top = (int)yOffset[1]; innerMargin.bottom = (int)yOffset[0];
    }
    public void setGraphicContent(Graphics2D g) {
        graphics2D = g;
    }
    
    public Object getNLSName(Object defaultName){
    	if( !(defaultName instanceof String) ) {
    		return defaultName;
    	}
        String name = (String)defaultName;
        String NLSName;
    	if( name.equalsIgnoreCase("Density") ){
    		NLSName = ResourceLoader.getResourceString(rb, "Histogram.Density.txt","Density");
    	}
    	else if( name.equalsIgnoreCase("Frequency") ){
            // Frequency is shown as Percent when the effective statistic is percent.
            if( statistic2 == 4){
               NLSName = ResourceLoader.getResourceString(rb, "Histogram.Percent.txt","Percent");
            }
            else {
            	NLSName= ResourceLoader.getResourceString(rb, "Histogram.Frequency.txt","Frequency");
            }
    	}
    	else if( name.equalsIgnoreCase("Percent") ){
            NLSName = ResourceLoader.getResourceString(rb, "Histogram.Percent.txt","Percent");
    	}
    	else if( name.equalsIgnoreCase("Sum") ){
            NLSName = ResourceLoader.getResourceString(rb, "Histogram.Sum.txt","Sum");
    	}
    	else if( name.equalsIgnoreCase("Mean") ){
            NLSName = ResourceLoader.getResourceString(rb, "Histogram.Mean.txt","Mean");
    	}
    	else {
    		NLSName = name;
    	}
    	return NLSName;
    }
    /** Turns on or off scaling the response axis min and max to non-missing segments
     *  of the histogram model.
     */
    public void setResponseScaleToNonMissingOnly( boolean scaleToNonMissing ) {
    	if( histModel != null )
    		histModel.setResponseScaleToNonMissingOnly( scaleToNonMissing );
    	return;
    }
    private boolean isOrdinal(HashMap binNames){
    	return true;  
    }
    
    public double getXBinWidth() {
        return xBinWidth;
    }
    public double getYBinWidth() {
        return yBinWidth;
    }
    /**
     * Sets line type of density curve.
     * <p>
     *
     * @param lineAttrib LineAttrib object for density curve.
     */
    public void setDensityCurveLine( LineAttrib lineAttrib ) {
        densityCurveLine = lineAttrib;
    }
    /**
     * Sets line color of density curve.
     * <p>
     *
     * @param color density curve color.
     */
    public void setDensityCurveColor( Color color ) {
    	if( densityCurveLine==null ) 
    		densityCurveLine = new LineAttrib(color,2);
    	else densityCurveLine.setColor(color);
    }
    /**
     * Set fixed x axis min/max for individual histogram in a group. 
     * Reset to autoscaling when min/max== double.NaN.
     */
    public void setXAxisMinMax(double min, double max) {
    	// If either end is NaN, both ends go back to autoscaling.
    	if( Double.isNaN(min) || Double.isNaN(max) ) {// back to auto
    		xMinMaxSet = false;
    		xAxisMin = xAxisMax = Double.NaN;
    	}
    	else {
    		xMinMaxSet = true;
    		xAxisMin = min;
            xAxisMax = max;
    	}
        rebuildRequired = true;
        dataChanged = true;
        dataPrepared = false;
    }
    /**
     * Sets group color array.
     */
    public void setDataColor(Color[] color, Color []lineClr) {
        this.dataColor = color;
        this.lineColor = lineClr;
        rebuildRequired = true;
        if(legend!=null)
        	setGroupLegend();
        RedrawEvent e = new RedrawEvent(this);
        e.type = 2;
        fireRedrawEvent( e );
    }
    public void setStyle(Style s){
    	style = s;
    }
    private void setGroupColorIndices(){
        if( histModel == null || !histModel.isGroup() )
        	return;
        Map groupNames = histModel.getGroupNames();
        if(groupNames != null){
            // The indices are used by group position (i % grpSize) in buildChart_1d, so they rely
            // on the map's order matching the row order of the groups.
            Object [] clrArray = groupNames.values().toArray();
            grpClrIndices = new int[clrArray.length];
            for (int i=0; i<clrArray.length; ++i) {
            	grpClrIndices[i] = ((Number)clrArray[i]).intValue();
            }
        }
    }
    /**
     * Needs grpClrIndices from setGroupColorIndices, which prepareChartData calls first.
     */
    private void setGroupLegend() {
    	if(dataOut == null) return;
    	if(histModel == null || !histModel.isGroup()) {
    		return;
    	}
    	String title=legend.getTitle()==null? null: (String)legend.getTitle().getText();
        if( title==null || title.length()==0 )
            title = (String)histModel.getVariableDescription("GROUP");
        legend.setTitle(title);
        Object fmt = legend.getLabel() == null ? null : legend.getLabel().getFormat();
        if( fmt == null ) {
            fmt = dataOut.getFormat( groupVariable, null );
            if( fmt==null || (fmt instanceof String && ((String)fmt).trim().equals("")) ) {
                if (dataIn.isNumericVariable(getVariable(groupVariable))) { 
                    fmt = (globalDefaults==null)?"Best12":globalDefaults.defaultNumericFormat;
                }
            }
        }
        legend.setLabel(fmt);
        legendValues = new Object[histModel.getGroupSize()];
        Map groupNames = histModel.getGroupNames();
        if(groupNames != null){
            Object [] objArray = groupNames.keySet().toArray();
            // The missing group's key "" is labeled ".". The scan runs from the end and stops at
            // the first such key it finds.
            for( int i=objArray.length-1; i>-1; --i ){
            	if( objArray[i] instanceof String && objArray[i].equals("") ) {
            		objArray[i] = ".";
            		i=-1;
            	}
            }
            // Legend colors follow the bars: the first group uses the fill color, the others use
            // the line color, and Integer.MAX_VALUE uses the ramp's missing color.
            Color[] colorArray = new Color[histModel.getGroupSize()];
            DataStyleElement dse;
            String attrValueStr;
            for (int i=0; i<histModel.getGroupSize(); ++i) {
                Object fmtV = dataOut.getFormattedValue(
                    "Group", objArray[i], fmt);
                legendValues[i]=fmtV;
                if( grpClrIndices[i]==Integer.MAX_VALUE ) {
                	colorArray[i] = colorRamp.getMissingColor();
                }
                else {
	                attrValueStr= legendValues[i].toString();
	                dse =SILKUtilities.getStyleElement(attrValueStr, grpClrIndices[i], 
	                        2, style, styleElement, null).getAsDataStyle();
	                if(i==0)
	                	colorArray[0] = dse.getFillColor();
	                else
	                	colorArray[i] = dse.getLineColor();
                }
            }
	        legend.setValues(colorArray, null, legendValues, null, false);
        }
    }
    /**
     * Accesses a copy of the x/y bin names without the missing bin.
     * 
     * @return x/y bin names in a map, or null.
     */
    public HashMap getBinNames( String which ) {
    	HashMap binNames = null;
    	HashMap clonedBinNames = null;
    	
    	if( histModel != null ) {
    		if(which.equalsIgnoreCase("X"))
    			binNames = histModel.getXBinNames();
    		else if(which.equalsIgnoreCase("Y"))
    			binNames =  histModel.getYBinNames();
    		
    		// The model's map is copied before the missing bin key "" is removed, so the model's
    		// own bins stay unchanged.
    		if (binNames!=null)
    			clonedBinNames = (HashMap) binNames.clone();
    		if (clonedBinNames!=null)
    			clonedBinNames.remove("");
    	}
    	return clonedBinNames; 
    }
    /**
     * Clears the legend's label format and title after a role change, so that prepareChartData
     * fills in defaults again. A null role or a Y change always resets. An X, statistic or
     * response change resets only while a Y variable is assigned, and a group change only while
     * none is assigned.
     */
    private void resetLegendFormat( Object role ) {
        if(legend==null || legend.getLabel()==null) return;
        if(legend.getLabel().getFormat() == null) return;
        boolean reset=false;
        if(role==null)
            reset = true;
        else if( (role instanceof Number &&
            ((Number)role).intValue() == 24 ||
            (role instanceof String &&
                ((String)role).equalsIgnoreCase(HistogramModel.X_ROLE_NAME.toString())) ||
            (role instanceof String && ((String)role).equalsIgnoreCase("X"))) ) {
            if (getVariable("Y")!=null)
                reset = true;
        }
        else if( (role instanceof Number &&
            ((Number)role).intValue() == 25 ||
            (role instanceof String &&
                ((String)role).equalsIgnoreCase(HistogramModel.Y_ROLE_NAME.toString()))  ||
            (role instanceof String && ((String)role).equalsIgnoreCase("Y"))) ) {
            reset = true;
        }
        else if( (role instanceof Number &&
             (((Number) role).intValue() == 17 ||
             ((Number) role).intValue() == 38 )) ||
            (role instanceof String  &&
                    (((String) role).equalsIgnoreCase("STAT") ||
                     ((String) role).equalsIgnoreCase("Response") ||
                ((String)role).equalsIgnoreCase(HistogramModel.STAT_ROLE_NAME.toString())  ||
            ((String)role).equalsIgnoreCase(HistogramModel.RESPONSE_ROLE_NAME.toString())))) {
            if (getVariable("Y")!=null)
                reset = true;
        }
        else if( (role instanceof Number &&
                ((Number)role).intValue() == 6) ||
            (role instanceof String  &&
                ((String)role).equalsIgnoreCase(HistogramModel.GROUP_ROLE_NAME.toString()))  ||
            (role instanceof String && ((String)role).equalsIgnoreCase("Group"))){
            if (getVariable("Y")==null)
                reset = true;
        }
        else{
        	reset = false;
        }
        if(reset) {
            legend.getLabel().setFormat(null);
            if( legend.getTitle()!=null )
                legend.getTitle().setText("");
        }
    	return ;
    }
    public void setRebinOnZoom(boolean rebin) {
    	rebinOnZoom = rebin;
    	userSetProperties.set(HistogramPropertyInterface.REBIN_ON_ZOOM);
    }
    /*
     * Gets the smallest difference between adjacent values and records whether
     * all the differences are equal.
     */
    private double getBinWidth( Object [] valueArray ){
    	// valueArray holds the discrete values in key order with the missing bin last, so length-2
    	// is the number of gaps. Values 1, 2, 4, "." give gaps 1 and 2, a width of 1 and
    	// equalWidth_X false. A single value gives 1.0, and null or non-numeric input gives 0.
    	equalWidth_X = true;
    	if (valueArray == null) return 0;
        if( valueArray[0] instanceof Number ) {
        	int size = valueArray.length-2;
        	if(size>0){
	        	double val = Double.MAX_VALUE, currVal;
	        	for( int i=0; i<size; ++i ){
	        		currVal = ((Number)valueArray[i+1]).doubleValue()-((Number)valueArray[i]).doubleValue();
	        		if( i!=0 && currVal!=val )
	        			equalWidth_X = false;
	        		val = Math.min(val,currVal);
	        	}
	        	return val;
        	}else
				return 1.0;
       }
       else {
           return 0;
       }
    }
  	public void setGradientOn(boolean onOff) {
  		if(gradient==onOff) return;
  		gradient = onOff;
      	userSetProperties.set(HistogramPropertyInterface.GRADIENT_ON);
      	fireRedrawEvent( new RedrawEvent( this ) );
  	}
  	public boolean getGradientOn() {
  		return gradient;
  	}
}
