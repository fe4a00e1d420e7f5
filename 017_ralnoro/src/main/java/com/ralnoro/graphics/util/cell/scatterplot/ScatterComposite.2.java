package com.ralnoro.graphics.util.cell.scatterplot;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * One cell of a scatter plot matrix. construct rebuilds its axes, grids, reference lines,
 * baselines, data elements and frame from the cell models. When a selection composite is set, it
 * also fills that composite with the selected points in the selection color.
 */
public class ScatterComposite extends Composite {
    /** Identifies the data source for this cell. */
    private transient DataSource dataSource;
    /** The variables in this cell. The Cell will not be constructed until these are non-null. */
    private transient Variable[] xVariable = null;
    private transient Variable[] yVariable = null;
    private transient Variable[] y2Variable = null;
    private transient Variable colorVariable = null;
    private transient Variable sizeVariable = null;
    private transient Variable shapeVariable = null;
    private transient Variable aboveValueVariable = null;
    private transient Variable belowValueVariable = null;
    private transient Variable[] xSelectionVariable = null;
    private transient Variable[] ySelectionVariable = null;
    /**
     * construct reads index 0 and stores per-role mappers sharing index 0's map at later indices,
     * so each array needs a slot per role.
     */
    private transient NumericMapper[] xMapper = null;
    private transient NumericMapper[] yMapper = null;
    private transient NumericMapper[] y2Mapper = null;
    /** There are separate cell models for the cells that implement each axis on the plot.  */
    private transient AxisCellModel xAxisCellModel = null;
    private transient AxisCellModel yAxisCellModel = null;
    private transient AxisCellModel y2AxisCellModel = null;
    private transient Channel channel;
    /**
     * Recomputed by construct. It is true only when the model groups by color and a color variable
     * exists.
     */
    private transient boolean groupByColor = false;
    /**
     * Recomputed at the end of construct from the plot size and the y title height.
     */
    private transient Rectangle validSelectionArea;

    /** space between plot edge and actual axes */
    private double xstart = 0.0;
    private double ystart = 0.0;
    private double y2start = 0.0;
    /** shift from axis line toward interior for category axis labels */
    private int catAxisAdj = 0;
    /** shift from axis line toward interior for response axis labels */
    private int resAxisAdj = 0;
    
    /**
     * The cell size. It is read for the default axis paddings, so it must be set before construct
     * runs when an axis has no start or end offset.
     */
    Rectangle bounds = null;
    
    /** The variables of the selection set. */
    private transient Variable[] xVariableSelection = null;
    private transient Variable[] yVariableSelection = null;
    private transient Variable[] y2VariableSelection = null;
    private transient Variable aboveValueVariableSelection = null;
    private transient Variable belowValueVariableSelection = null;
    private transient Variable sizeVariableSelection = null;
    private transient Variable shapeVariableSelection = null;
 
    /**
     * These are indexed by the same x and y list indices as the main mappers.
     */
    private transient NumericMapper[] xMapperSelection = null;
    private transient NumericMapper[] yMapperSelection = null;
    private transient NumericMapper[] y2MapperSelection = null;
    /**
     * When non-null, construct empties this composite, gives it the same translation as this one,
     * and adds the selection elements to it.
     */
    private transient Composite selectionComposite = null;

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
        // Each call starts from an empty element list. Without a data source or x variables, the
        // cell stays empty.
        removeAllElements();
        if ((dataSource == null) || (xVariable == null)) {
            return;
        }

        ScatterPlotCellModel model = (ScatterPlotCellModel) getModel();
        ScatterPlotMatrixModel matrixModel = model.getScatterPlotMatrixModel();
        ScatterPlotModel scatterPlotModel = matrixModel.getScatterPlotModel();

        boolean hasSelection = selectionComposite != null;
        Composite selectionComp = null;
        Composite secondarySelectionComp = null;
        if (hasSelection) {
            // The selection overlay is emptied and rebuilt together with the main content.
            selectionComposite.removeAllElements();
        }

        boolean markersEnabled = scatterPlotModel.getMarkerEnabled();
        boolean interpolationEnabled = scatterPlotModel.getInterpolationEnabled();
        boolean fillEnabled = scatterPlotModel.getFillAreaEnabled();

        boolean ySide = yVariable != null;

        GraphModel graphModel = matrixModel.getGraphModel();
        AxisModel xAixsModel = xAxisCellModel.getAxisModel();
        AxisModel yAixsModel = yAxisCellModel.getAxisModel();
        AxisModel y2AixsModel = (y2AxisCellModel == null) ? null : y2AxisCellModel.getAxisModel();
        // An axis shows only when both the cell model and the axis model allow it.
        boolean xAxisVisible = model.getXAxisVisible().booleanValue() && xAixsModel.isVisible();
        boolean yAxisVisible = model.getYAxisVisible().booleanValue() && yAixsModel.isVisible();
        boolean y2AxisVisible = model.getY2AxisVisible().booleanValue() && y2AixsModel.isVisible();
        
        boolean xNumericAxis = xVariable[0] instanceof NumericVariable;
        boolean y2NumericAxis = y2Variable != null && y2Variable[0] instanceof NumericVariable;
        // Without y variables, the y axis type follows the y2 variables.
        boolean yNumericAxis = (ySide) ? (yVariable[0] instanceof NumericVariable) : y2NumericAxis;

        // space at the start and end of the axis, inside the frame
        Dimension minPadding = model.getInnerMargin();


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

        DataElementStyles dataElementStyles = graphModel.getDataElementStyles();
        MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
        Color[] discreteFillColors = dataElementStyles.getDiscreteFillColors();

        int markerStyleCycleLength = markerStyles.length;
        MarkerStyle markerStyle = markerStyles[0];

        double markerSizePlus = 1.0;
        markerStyle.getSymbol();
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
        if ((sizeVariable != null) && (sizeVariable instanceof NumericVariable)) {
            // get the marker size mapper that relates the range of the variable to a 0 to 1 range
            // the calculator relates this range to pixels
            ContinuousRangeToNumericMapper markerSizeMapper = new ContinuousRangeToNumericMapper();
            ContinuousRangeToNumericMapper sharedSizeToMarkerSizeMapper = model.getSizeMapper();
            // Without a shared size mapper, the range comes from this cell's size variable alone.
            // With one, its range is taken instead.
            if (sharedSizeToMarkerSizeMapper == null) {
                markerSizeMapper.setOutputMin(0.0);
                markerSizeMapper.setOutputMax(1.0);
                markerSizeMapper.setInputMin(((NumericVariable) sizeVariable).getMin());
                markerSizeMapper.setInputMax(((NumericVariable) sizeVariable).getMax());
            } else {
                markerSizeMapper.shareMap(sharedSizeToMarkerSizeMapper);
            }
            markerSizeMapper.input.connectFrom(((NumericVariable) sizeVariable).value);
            // This interpolates linearly between the minimum and maximum marker sizes, driven by
            // the 0-to-1 mapper output. Example: sizes 4 and 12 with a normalized value of 0.25
            // give 4 + 0.25 * 8 = 6. A missing size bound counts as 0.0.
            Calculator calculator = new Calculator("inA + inC*(inB-inA)");
            calculator.inA.setValue(minMarkerSize);
            calculator.inB.setValue(maxMarkerSize);
            calculator.inC.connectFrom(markerSizeMapper);
            markerSizeProperty.connectFrom(calculator);
            markerSizeSet = true;

            if (hasSelection) {
                ContinuousRangeToNumericMapper selectionSizeMapper = new ContinuousRangeToNumericMapper();
                // The selection mapper shares the main one, so a selected point has the same size
                // as its unselected counterpart.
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
        if (minPadding == null) {
            minPadding = new Dimension(xAxisCellModel.getMargin().width, yAxisCellModel.getMargin().height);
        }

        // the inner margin is used where no start or end offset is specified
        BaseLength startOffsetObj = xAixsModel.getStartOffset();
        BaseLength endOffsetObj = xAixsModel.getEndOffset();

        // Without an explicit offset, the padding is the inner margin capped at half the cell
        // size, using integer division. Example: margin 10 and bounds width 15 give min(10, 7) =
        // 7. The plot length then adds both paddings to the rounded axis length, so 200.4 + 7 + 7
        // = 214. bounds must be set before construct whenever an offset is missing.
        xstart = (startOffsetObj == null) ? Math.min(minPadding.width, this.bounds.width / 2) : startOffsetObj.getMagnitude("px");
        double xend = (endOffsetObj == null) ? Math.min(minPadding.width, this.bounds.width / 2) : endOffsetObj.getMagnitude("px");
        double xPlotLength = Math.round(xAxisCellModel.getLength().doubleValue()) + xstart + xend;

        yAxisCellModel.getOrigin().doubleValue();
        startOffsetObj = yAixsModel.getStartOffset();
        endOffsetObj = yAixsModel.getEndOffset();

        ystart = (startOffsetObj == null) ? Math.min(minPadding.height, this.bounds.height / 2) : startOffsetObj.getMagnitude("py");
        double yend = (endOffsetObj == null) ? Math.min(minPadding.height, this.bounds.height / 2) : endOffsetObj.getMagnitude("py");
        double yPlotLength = Math.round(yAxisCellModel.getLength().doubleValue()) + ystart + yend;

        y2start = 0.0;
        if (y2AxisCellModel != null) {
            startOffsetObj = y2AixsModel.getStartOffset();
            // The y2 start uses the inner margin height as is. Unlike ystart, it is not capped by
            // the bounds.
            y2start = (startOffsetObj == null) ? minPadding.height : startOffsetObj.getMagnitude("py");
        }

        resAxisAdj = (yAxisVisible) ? yAxisCellModel.getResAxisAdj().intValue() : 0;

        catAxisAdj = (xAxisVisible) ? xAxisCellModel.getCatAxisAdj().intValue() : 0;

        // a depth means the plot is drawn as a 3D box
        Dimension augmentation = xAxisCellModel.getDepth();
        // A positive depth width draws the plot as a box under an oblique projection. The depth
        // height raises the vertical range, so yPlotLength plus that height is the top of the
        // view.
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
        // The frame or box is added first so it paints beneath everything else, and it is never
        // selectable.
        cellAxisGroup.selectEnabled.setValue(false);

        addElement(cellAxisGroup);

        // now build the axes
        RectangularAxis xAxis = null;
        int xTitlePlacement = xAxisCellModel.getTitlePlacementType();
        RasterLabel xAxisTitleLabel = null;
        if (xAxisVisible) {
            xAxis = xAxisCellModel.getGTKAxis(xAxisCellModel.getMapper());
            // The visible axis is one unit shorter than the plot and starts one unit left of
            // -xstart.
            xAxis.setLength(xPlotLength-1.0);
            xAxis.setLineOffset(-xstart-1.0);
            xAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = xAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != 10202;

            TextStyle xValueTextStyle = xAixsModel.getValueTextStyle();
            String xAxisTitle = xAxisCellModel.getTitle();
          
            if ((xTitlePlacement == 11302) ||
                (xTitlePlacement == 11303)) {
                TextStyle xTitleTextStyle = xAixsModel.getLabelTextStyle();
                
                if (xTitlePlacement == 11302) {
                    xAxisTitleLabel = getALabel(xTitleTextStyle,xAxisTitle,new double[]{xPlotLength-xstart+3.0,-ystart-2.0},2,1);
                } else {
                    xAxisTitleLabel = getALabel(xTitleTextStyle,xAxisTitle,new double[]{xPlotLength-xstart+3.0,-ystart-2.0},2,0);
                }
                Util.selectEnable(xAxisTitleLabel,4,"PX");
            }
            if (xVariable[0] instanceof StringVariable) {
                Util.selectEnable(xAxis,4);
            } else {
                Util.selectDisable(xAxis);
            }
            if (xAixsModel.isDrillIconVisible()) {
                AxisStyle xAxisStyle = xAxis.getStyle();
                xAxisStyle.setTitleMarkerVisible(true);
                xAxisStyle.setTitleMarkerId(channel.addCustomMarker(xAxisCellModel.getTitleMarker()));
                xAxisStyle.setTitleMarkerSize(xAxisCellModel.getTitleMarker().getSize());
            }
        } else if (xAixsModel.getMajorTickStyle().getPlacement() == 50001
                   || xAixsModel.getMajorTickStyle().getPlacement() == 50000
                   || xAixsModel.getMinorTickStyle().getPlacement() == 50001
                   || xAixsModel.getMinorTickStyle().getPlacement() == 50000) {
            // the axis is hidden but its tick marks are still drawn
            xAxis = RectangularAxis.getXAxis(xAxisCellModel.getMapper(), xPlotLength+2.0);
            // The tick-only axis is three units longer than the visible one and starts one unit
            // further left.
            xAxis.setLineOffset(-xstart-2.0);
            xAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = xAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != 10202;
            AxisStyle axisStyle = xAxis.getStyle();
            axisStyle.setAxisLineOn(false);
            axisStyle.setTitleOn(false);
            axisStyle.setLabelsOn(false);

            TickMarkStyle tickMarkStyle = axisStyle.getMajorTickStyle();
            TickStyle majorTickStyle = xAixsModel.getMajorTickStyle();

            axisStyle.setMajorTickMarksOn(majorTickStyle.getLineStyle().getVisibilityPolicy() != 10202);
            tickMarkStyle.setColor(majorTickStyle.getLineStyle().getColor());
            tickMarkStyle.setLineWidth((int)majorTickStyle.getLineStyle().getThickness().getMagnitude("py"));
            // The x axis maps placement 50000 to justification 0, 50001 to 2, and anything else to
            // 1. The y axes use a different table, so keep the two separate.
            switch (majorTickStyle.getPlacement()) {
            case 50000:
                tickMarkStyle.setTickMarkJustification(0);
                break;
            case 50001:
                tickMarkStyle.setTickMarkJustification(2);
                break;
            default:
                tickMarkStyle.setTickMarkJustification(1);
            }
            // Minor ticks are drawn only on continuous axes; a categorical mapper turns them off.
            if (xMapper[0] instanceof StringToNumericMapper) {
                axisStyle.setMinorTickMarksOn(false);
            } else {
                tickMarkStyle = axisStyle.getMinorTickStyle();
                TickStyle minorTickStyle = xAixsModel.getMinorTickStyle();
                axisStyle.setMinorTickMarksOn(minorTickStyle.getLineStyle().getVisibilityPolicy() != 10202);
                tickMarkStyle.setColor(minorTickStyle.getLineStyle().getColor());
                tickMarkStyle.setLineWidth((int)minorTickStyle.getLineStyle().getThickness().getMagnitude("py"));
                tickMarkStyle.setMinorTickCount(xAixsModel.getContinuousMinorTickCount());
                switch (minorTickStyle.getPlacement()) {
                case 50000:
                    tickMarkStyle.setTickMarkJustification(0);
                    break;
                case 50001:
                    tickMarkStyle.setTickMarkJustification(2);
                    break;
                default:
                    tickMarkStyle.setTickMarkJustification(1);
                }
            }
        }
        if (xTitlePlacement == 11301) {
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
        if (yAxisVisible) {
            yAxis = yAxisCellModel.getGTKAxis(yAxisCellModel.getMapper());
            resAxisAdj = yAxisCellModel.getResAxisAdj().intValue();
            yAxis.setLength(yPlotLength);
            yAxis.setLineOffset(-ystart);
            yAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = yAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != 10202;

            TextStyle yValueTextStyle = yAixsModel.getValueTextStyle();
            String yAxisTitle = yAxisCellModel.getTitle();
            TextStyle yTitleTextStyle = yAixsModel.getLabelTextStyle();
            if (yTitlePlacement == 11302) {
                yAxisTitleLabel = getALabel(yTitleTextStyle, yAxisTitle, new double[]{-xstart,yPlotLength-ystart+2.0}, 4, 3);
            } else if (yTitlePlacement == 11303) {
                if (yAxisCellModel.getTitleBreak() == null) {
                    yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{-xstart,yPlotLength-ystart+2.0},4,3);
                } else {
                    yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{-xstart-resAxisAdj+2.0,yPlotLength-ystart+2.0},2,3);
                }
            } else if (yTitlePlacement == 11301) {
                yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{-xstart,yPlotLength-ystart+2.0},2,3);
            }
            Util.selectEnable(yAxisTitleLabel,4,"PY");   
            yAxis.selectDetailEnabled.setValue(true);
            Util.selectEnable(yAxis,4);
            if (yAixsModel.isDrillIconVisible()) {
                AxisStyle yAxisStyle = yAxis.getStyle();
                yAxisStyle.setTitleMarkerVisible(true);
                yAxisStyle.setTitleMarkerId(channel.addCustomMarker(yAxisCellModel.getTitleMarker()));
                yAxisStyle.setTitleMarkerSize(yAxisCellModel.getTitleMarker().getSize());
            }
        } else if (yAixsModel.getMajorTickStyle().getPlacement() == 50000
                   || yAixsModel.getMajorTickStyle().getPlacement() == 50001
                   || yAixsModel.getMinorTickStyle().getPlacement() == 50000
                   || yAixsModel.getMinorTickStyle().getPlacement() == 50001) {
            // the axis is hidden but its tick marks are still drawn
            yAxis = RectangularAxis.getYAxis(yAxisCellModel.getMapper(), yPlotLength);
            yAxis.setLineOffset(-ystart);
            yAxis.selectEnabled.setValue(false);

            boolean isMajorTickingYes = yAixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != 10202;

            AxisStyle axisStyle = yAxis.getStyle();
            axisStyle.setAxisLineOn(false);
            axisStyle.setTitleOn(false);
            axisStyle.setLabelsOn(false);

            TickMarkStyle tickMarkStyle = axisStyle.getMajorTickStyle();
            TickStyle majorTickStyle = yAixsModel.getMajorTickStyle();

            axisStyle.setMajorTickMarksOn(majorTickStyle.getLineStyle().getVisibilityPolicy() != 10202);
            tickMarkStyle.setColor(majorTickStyle.getLineStyle().getColor());
            tickMarkStyle.setLineWidth((int)majorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
            // The y axes map 50001 to 2, 50002 to 1, and anything else, including 50000, to 0.
            switch (majorTickStyle.getPlacement()) {
            case 50001:
                tickMarkStyle.setTickMarkJustification(2);
                break;
            case 50002:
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
                axisStyle.setMinorTickMarksOn(minorTickStyle.getLineStyle().getVisibilityPolicy() != 10202);
                tickMarkStyle.setColor(minorTickStyle.getLineStyle().getColor());
                tickMarkStyle.setLineWidth((int)minorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
                tickMarkStyle.setMinorTickCount(yAixsModel.getContinuousMinorTickCount());
                switch (minorTickStyle.getPlacement()) {
                case 50001:
                    tickMarkStyle.setTickMarkJustification(2);
                    break;
                case 50002:
                    tickMarkStyle.setTickMarkJustification(1);
                    break;
                default:
                    tickMarkStyle.setTickMarkJustification(0);
                }
            }
        }
        // A hidden primary y axis still gets its title. With placement 11303 and a title break,
        // the y side shows the text from the break onward and the y2 side shows the text before
        // it. Example: title "HeightWeight" with break 6 puts "Height" on y2 and "Weight" on y.
        // The break must lie within the title length.
        if ((!yAxisVisible) && (yAxisCellModel.getPrimary())) {
            if ((yTitlePlacement == 11301) ||
                ((yTitlePlacement == 11303) && (yAxisCellModel.getTitleBreak() != null))) {
                String yAxisTitle = yAxisCellModel.getTitle();
                TextStyle yTitleTextStyle = yAixsModel.getLabelTextStyle();
                double titleXPosition = -xstart;
                if (yTitlePlacement == 11303) {
                    yAxisTitle = yAxisTitle.substring(yAxisCellModel.getTitleBreak().intValue());
                }
                yAxisTitleLabel = getALabel(yTitleTextStyle,yAxisTitle,new double[]{titleXPosition,yPlotLength-ystart+2.0},2,3);
                Util.selectEnable(yAxisTitleLabel,4,"PY");
            }
        }

        RectangularAxis y2Axis = null;
        // Without a y2 axis model, the defaults 11302 and 50002 keep the y2 title and tick blocks
        // below from running. Both blocks read y2AxisCellModel.
        int y2AxisPlacement = (y2AixsModel == null) ? 11302 : y2AxisCellModel.getTitlePlacementType();
        RasterLabel y2AxisTitleLabel = null;
        int y2AxisAxisPlacement = (y2AixsModel == null) ? 50002 : y2AixsModel.getMajorTickStyle().getPlacement();
        if ((y2AxisAxisPlacement == 50000) ||
            (y2AxisAxisPlacement == 50001) ||
            (y2AxisAxisPlacement == 50000) ||
            (y2AxisAxisPlacement == 50001)) {
            y2Axis = RectangularAxis.getYAxis(y2AxisCellModel.getMapper(), yPlotLength);

            y2Axis.setFitAlgorithm(y2AxisCellModel.getFitAlgorithm());
            y2Axis.setTruncateStartCount(32);
            y2Axis.setTruncateEndCount(32);
            y2Axis.setTruncateAngleStartCount(10);
            y2Axis.setTruncateAngleEndCount(10);

            y2Axis.setLineOffset(-ystart);
            y2Axis.selectEnabled.setValue(false);
            y2Axis.setPrimary(false);
            // The y2 axis sits on the right edge of the padded area.
            y2Axis.transform.translateX.setValue(xPlotLength-xstart);

            boolean isMajorTickingYes = y2AixsModel.getMajorTickStyle().getLineStyle().getVisibilityPolicy() != 10202;

            AxisStyle axisStyle = y2Axis.getStyle();
            axisStyle.setAxisLineOn(false);
            axisStyle.setTitleOn(false);
            axisStyle.setLabelsOn(false);

            TickMarkStyle tickMarkStyle = axisStyle.getMajorTickStyle();
            TickStyle majorTickStyle = y2AixsModel.getMajorTickStyle();

            axisStyle.setMajorTickMarksOn(majorTickStyle.getLineStyle().getVisibilityPolicy() != 10202);
            tickMarkStyle.setColor(majorTickStyle.getLineStyle().getColor());
            tickMarkStyle.setLineWidth((int)majorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
            switch (majorTickStyle.getPlacement()) {
            case 50001:
                tickMarkStyle.setTickMarkJustification(2);
                break;
            case 50002:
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
                axisStyle.setMinorTickMarksOn(minorTickStyle.getLineStyle().getVisibilityPolicy() != 10202);
                tickMarkStyle.setColor(minorTickStyle.getLineStyle().getColor());
                tickMarkStyle.setLineWidth((int)minorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
                tickMarkStyle.setMinorTickCount(y2AixsModel.getContinuousMinorTickCount());
                switch (minorTickStyle.getPlacement()) {
                case 50001:
                    tickMarkStyle.setTickMarkJustification(2);
                    break;
                case 50002:
                    tickMarkStyle.setTickMarkJustification(1);
                    break;
                default:
                    tickMarkStyle.setTickMarkJustification(0);
                }
            }
        }
        if ((y2AxisPlacement == 11301) ||
            ((y2AxisPlacement == 11303) && (y2AxisCellModel.getTitleBreak() != null))) {
            String y2AxisTitle = y2AxisCellModel.getTitle();
            TextStyle y2TitleTextStyle = y2AixsModel.getLabelTextStyle();
            double titleXPosition = xPlotLength-xstart;
            if (y2AxisPlacement == 11303) {
                y2AxisTitle = y2AxisTitle.substring(0,y2AxisCellModel.getTitleBreak().intValue());
            }
            y2AxisTitleLabel = getALabel(y2TitleTextStyle,y2AxisTitle,new double[]{titleXPosition,yPlotLength-ystart+2.0},4,3);
            Util.selectEnable(y2AxisTitleLabel,4,"SY");
        }

        if ((yAxisAtLeft) && (yAxis != null)) {
            // Data coordinates in this composite start at the axis origin. The composite is
            // shifted right by xstart, plus the y axis label adjustment when a y axis exists, so
            // -xstart is the left edge of the padded area and xPlotLength - xstart is the right
            // edge. The selection composite gets the same shift so selected points overlay their
            // originals.
            transform.translateX.setValue(resAxisAdj+xstart);
            if (hasSelection)
                selectionComposite.transform.translateX.setValue(resAxisAdj+xstart);
        } else {
            transform.translateX.setValue(xstart);
            if (hasSelection)
                selectionComposite.transform.translateX.setValue(xstart);
        }

        if ((xAxisAtBottom) && (xAxis != null)) {
            // The same rule holds vertically: -ystart is the bottom of the padded area and
            // yPlotLength - ystart is the top.
            transform.translateY.setValue(catAxisAdj+ystart);
            if (hasSelection)
                selectionComposite.transform.translateY.setValue(catAxisAdj+ystart);
        } else {
            transform.translateY.setValue(ystart);
            if (hasSelection)
                selectionComposite.transform.translateY.setValue(ystart);
        }

        int xGridWorks = xAixsModel.getGridLineStyle().getVisibilityPolicy();
        boolean xGridOn = (xGridWorks == 10201) || ((xGridWorks == 10200) && boxNeeded);
        Grid xGrid = xGridOn ? new Grid() : null;

        int yGridWorks = yAixsModel.getGridLineStyle().getVisibilityPolicy();
        boolean yGridOn = (yGridWorks == 10201) || ((yGridWorks == 10200) && boxNeeded);
        Grid yGrid = yGridOn ? new Grid() : null;

        int y2GridWorks = y2AixsModel == null ? 10202 : y2AixsModel.getGridLineStyle().getVisibilityPolicy();
        boolean y2GridOn = (y2GridWorks == 10201) || ((y2GridWorks == 10200) && boxNeeded);
        Grid y2Grid = y2GridOn ? new Grid() : null;

        LineSegment xGridline = null;
        LineSegment yGridline = null;
        LineSegment y2Gridline = null;

        if (boxNeeded) { // grid lines along the depth of the box
            xGridline = xGridOn ? new LineSegment() : null;
            yGridline = yGridOn ? new LineSegment() : null;
            y2Gridline = y2GridOn ? new LineSegment() : null;
        }

        // Elements paint in the order they are added. The frame or box comes first, then grids
        // placed behind the data, axes and titles, baselines, back reference lines, lines and
        // fills, markers, labels, front reference lines, and finally grids placed in front. The
        // grids added here are configured further down.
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

        double[] xExtent = {-xstart, xPlotLength};  // horizontal where the lines go
        double[] yExtent = {-ystart, yPlotLength};  // vertical where the lines go

        if (xAxis != null) {
            addElement(xAxis);
            if (xAxisAtBottom) {
                xAxis.transform.translateY.setValue(-ystart);
            } else {
                xAxis.setPrimary(false);
                xAxis.transform.translateY.setValue(yPlotLength-ystart);
            }
        }

        if (xAxisTitleLabel != null) {
            xAxisTitleLabel.trimOn.setValue(false);
            addElement(xAxisTitleLabel);
        }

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
        if (xNumericAxis) {
            ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)xMapper[0];
            if (!Double.isInfinite(xBaseline))
                xBaseline = mapper.getValue(xBaseline);
            // A finite baseline is mapped to plot units. An infinite one is kept as is and then
            // pinned to an edge: -Infinity or NaN goes to the left edge -xstart, and +Infinity
            // goes to the right edge. Only a baseline inside the mapper's output range gets a
            // visible line. The resulting value is also the base of the horizontal needles.
            if ((xBaseline < mapper.getOutputMin()) || Double.isNaN(xBaseline)) {
                xBaseline = -xstart;
            } else if (xBaseline > mapper.getOutputMax()) {
                xBaseline = xPlotLength-xstart;
            } else {
                LineStyle lineStyle = xAixsModel.getAxisLineStyle();
                addALine(this,new double[]{xBaseline,xBaseline,-ystart,-ystart+yPlotLength},lineStyle);
            }
        }
        double yBaseline = scatterPlotModel.getYAxisBaseline();
        if (yNumericAxis) {
            ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)yMapper[0];
            if (!Double.isInfinite(yBaseline))
                yBaseline = mapper.getValue(yBaseline);

            // The y baseline is pinned the same way: NaN or below range goes to the bottom, above
            // range goes to the top. The result is the base of the vertical needles on the y side.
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
        double y2Baseline = scatterPlotModel.getY2AxisBaseline();
        if (y2NumericAxis) {
            ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)y2Mapper[0];
            if (!Double.isInfinite(y2Baseline))
                y2Baseline = mapper.getValue(y2Baseline);

            // The y2 baseline is in y2 coordinates. The needles that use it are drawn inside
            // composites shifted by y2start - ystart.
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
            addVertReferenceLines(this,xAixsModel,(ContinuousRangeToNumericMapper)xMapper[0],yExtent,false);
        }

        if (yNumericAxis) {
            addHorzReferenceLines(this,yAixsModel,(ContinuousRangeToNumericMapper)yMapper[0],xExtent,false,true);
        }

        if (y2NumericAxis) {
            Composite tempComposite = new Composite();
            // The y2 side has its own start offset, so its lines are shifted by the difference.
            // Example: ystart 8 and y2start 12 move them up 4 units.
            tempComposite.transform.translateY.setValue(y2start-ystart);
            addHorzReferenceLines(tempComposite,y2AixsModel,(ContinuousRangeToNumericMapper)y2Mapper[0],xExtent,false,false);
            if (tempComposite.getElementCount() > 0)
                addElement(tempComposite);
        }

        ColorMapper markerColorMapper = model.getMarkerColorMapper();
        ColorMapper lineColorMapper = model.getLineColorMapper();
        ColorMapper fillColorMapper = model.getFillColorMapper();
        StringToNumberMapper markerTypeMapper = model.getMarkerMapper();
        Color outlineColor = null;
        if (dataElementStyles.getOutlineLineStyle().getVisibilityPolicy() != 10200)
            outlineColor = dataElementStyles.getOutlineLineStyle().getColor();
        StrokeLineStyle[] lineStyles = dataElementStyles.getLineStyles();
        int lineStyleLength = lineStyles.length;
        FillStyle[] fillStyles = dataElementStyles.getFillStyles();
        int fillTypeStyleLength = fillStyles.length;

        ColorProperty markerColor = new ColorProperty();
        ColorProperty lineColor = new ColorProperty();
        ColorProperty fillColor = new ColorProperty();

        // Without a color variable and with several roles, the color properties are left null so
        // each role takes the color of its cycled style. A single role uses the first style's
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

        groupByColor = model.getGroupByColor() && (colorVariable != null);

        // A numeric color variable that is not grouped drives one continuous color property,
        // shared by markers, lines and fills. A string variable, or any variable when grouping by
        // color, goes through discrete mappers. In that case numeric values are matched by their
        // formatted text. The model's color mappers must be of the matching kind for the casts
        // below.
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

            // The fill color stays unconnected unless filling is enabled.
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
        // Marker shapes vary only when the model has a marker mapper and a shape variable is set.
        // Otherwise both sources stay null.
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
                    // Selection shapes share the main shape map, so a value keeps its marker shape
                    // when selected.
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

        int connectSide = 40100;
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
        ColorProperty sideMarkerColor = markerColor;

        Color color = null;
        Color selectColor = graphModel.getBrushModel().getSelectionColor();
        Color selectUnselectedColor = graphModel.getBrushModel().getSelectionAccentColor();

        LineStyle needleLineStyle = scatterPlotModel.getNeedleLineStyle();
        double needleThickness = needleLineStyle.getThickness().getMagnitude("py");
        // Needles use the explicit needle color when one is set, otherwise the shared marker color
        // property. When neither exists, a fresh property is filled per role from that role's
        // color. needAnotherColor ends true in the first two cases, which stops the per-role
        // replacement.
        boolean needAnotherColor = scatterPlotModel.getUseNeedleColor();
        ColorProperty needleColor = null;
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

        // With the error color option off, error bars share the marker color. When there is no
        // marker color property, a per-role property is built from the role color below. With the
        // option on, errorColor stays null.
        boolean useErrorColor = scatterPlotModel.getUseErrorColor();
        ColorProperty errorColor = null;
        if (!useErrorColor) {
            errorColor = sideMarkerColor;
        }

        ColorProperty markerSelectedColor = null;
        ColorProperty needleSelectedColor = null;
        if (hasSelection) {
            markerSelectedColor = new ColorProperty();
            markerSelectedColor.setValue(selectColor);
            needleSelectedColor = new ColorProperty();
            needleSelectedColor.setValue(selectColor);
        }

        int aboveContent = scatterPlotModel.getAboveContentType();
        int belowContent = scatterPlotModel.getBelowContentType();

        // The box width is 80% of one category stride on a categorical x axis. On a continuous
        // axis it is 80% of the inner axis length divided by the gaps between values. The result
        // is clamped to 5..40. Example: xPlotLength 214 with paddings 7 and 7 and 5 values gives
        // 200 * 0.8 / 4 = 40. A single value divides by zero, which yields infinity for a positive
        // length, and the clamp turns that into 40.
        double tukeyBoxWidth = Math.max(5.0, Math.min(40.0,
                xMapper[0] instanceof StringToNumericMapper
                ? ((StringToNumericMapper)xMapper[0]).getStrideValue() * 0.8
                : ((xPlotLength-xstart-xend) * 0.8) / (xAxisCellModel.getValueCount().intValue() - 1)));
        Composite sideLineAndFillComposite = new Composite();
        Composite sideMarkerComposite = new Composite();
        Composite sideMarkerLabelComposite = new Composite();
        if (hasSelection) {
            selectionComp = new Composite();
        }
        for (int roleIndex = 0; roleIndex < ySideRoleCount; ++roleIndex) {
            MarkerStyle style = Util.newCycledMarkerStyle(markerStyles,discreteFillColors,roleIndex);
            StrokeLineStyle lineStyle = Util.newCycledLineStyle(lineStyles, discreteFillColors, roleIndex);
            FillStyle fillStyle = Util.newCycledFillStyle(fillStyles, discreteFillColors, roleIndex);

            int interpolateSide = 40000;
            boolean doLines = false;
            boolean doNeedles = false;

            if (interpolationEnabled || fillEnabled) {
                interpolateSide = style.getInterpolation();
                connectSide = style.getConnectionOrder();

                // Interpolation 40009 goes to the Tukey box below instead of lines or needles.
                // 40007 draws vertical needles only against a numeric y axis, and 40008 draws
                // horizontal needles only against a numeric x axis. Any other value except 40000
                // draws lines.
                if (interpolationEnabled && (interpolateSide != 40009)) {
                    doNeedles = (((interpolateSide == 40007) && yNumericAxis) || ((interpolateSide == 40008) && xNumericAxis));
                    doLines = !doNeedles && (interpolateSide != 40000);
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
            if (xOnlyVaries) {
                xListIndex = yListIndex = roleIndex;
                xVariableForThisRole = xVariable[xListIndex];
                yVariableForThisRole = yVariable[yListIndex];
                // Role 0 keeps the original mappers. Every later role gets a new mapper fed by its
                // own variable but sharing the map of index 0, so all roles land on the same axis
                // scale. The new mapper is stored back into the array at the role's index, so the
                // array needs a slot for each role.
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

            if (doLines || fillEnabled) {
                if (lineColor != null) {
                    try {
                        // A missing value leaves color unchanged, so the role reuses the previous
                        // role's color, or null for the first role.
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
                    // addLines returns either a single connector or a Switch of connectors. A
                    // single connector fills with the role's fill color. Each Switch choice fills
                    // with its own line color and falls back to the role color only when that
                    // color is missing. Fills reach down to the XZ plane.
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
                        color = markerColor.getValue(roleIndex);
                    } catch (MissingValueException e) {}
                } else {
                    color = style.getColor();
                }
            }
            // This runs only when error bars follow the marker color but no shared property
            // exists, so each role gets its own fixed color.
            if (!useErrorColor && (markerColor == null)) {
                errorColor = new ColorProperty();
                errorColor.setValue(color);
            }
            addErrors(sideMarkerComposite, dataElementStyles, xMapperForThisRole, yMapperForThisRole, errorColor, xListIndex, yListIndex, true, false);

            // With no rule target, every role's selection is drawn. Otherwise only roles whose x
            // or y variable label equals the target are drawn.
            if (hasSelection &&
                ((model.getRuleTargetIdentifier() == null) ||
                 (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                 (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                addErrors(selectionComp,dataElementStyles,xMapperSelection[xListIndex],yMapperSelection[yListIndex],markerSelectedColor,xListIndex, yListIndex, true, true);
            }

            if (doNeedles) {
                // Without an explicit or shared color, needles take this role's current color.
                if (!needAnotherColor) {
                    needleColor = new ColorProperty();
                    needleColor.setValue(color);
                }
                if (interpolateSide == 40007) {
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
                // Without a size variable, each role gets a fixed size from its style. The
                // selection reuses that size only for roles that pass the rule target test. Other
                // roles keep whatever selectionSizeProperty already held.
                if (!markerSizeSet) {
                    markerSizeProperty = new NumericProperty();
                    markerSizeProperty.setValue(style.getSize().getMagnitude("py"));
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel()))))
                        selectionSizeProperty = markerSizeProperty;
                }
                // Tukey boxes need a numeric y variable. With a string y variable, the role falls
                // through to plain markers.
                if ((interpolateSide == 40009) && (yVariableForThisRole instanceof NumericVariable)) {
                    addTukeyBox(sideMarkerComposite, xMapperForThisRole, yMapperForThisRole, (NumericVariable)yVariableForThisRole, tukeyBoxWidth, markerColor, markerSizeProperty, color, outlineColor, style.getSymbol(), markerTypeSource);
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                        addTukeyBox(selectionComp,xMapperSelection[xListIndex],yMapperSelection[yListIndex],(NumericVariable)yVariableSelection[yListIndex],tukeyBoxWidth,null,selectionSizeProperty,selectColor,selectColor,style.getSymbol(),markerTypeSelectSource);
                    }
                } else {
                    addMarkers(sideMarkerComposite, xMapperForThisRole, yMapperForThisRole, markerColor, markerSizeProperty, color, outlineColor, style.getSymbol(), markerTypeSource, xVariableForThisRole.getName(), yVariableForThisRole.getName(), selectColor, selectUnselectedColor, (xSelectionVariable != null) && (xSelectionVariable.length > xListIndex) ? xSelectionVariable[xListIndex] : null, (ySelectionVariable != null) && (ySelectionVariable.length > xListIndex) ? ySelectionVariable[yListIndex] : null, xVariableForThisRole, yVariableForThisRole);
                    if (hasSelection &&
                        ((model.getRuleTargetIdentifier() == null) ||
                         (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                         (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
                        // pull the variables for the corresponding roles off of the lists for the selection set.
                        addMarkers(selectionComp,xMapperSelection[xListIndex],yMapperSelection[yListIndex],null,selectionSizeProperty,selectColor,selectUnselectedColor,style.getSymbol(),markerTypeSelectSource,xVariableSelection[xListIndex].getName(),yVariableSelection[yListIndex].getName(),null,null,null,null,null,null);
                    }
                }
            }

            // The value fields are overwritten per role before addLabels runs for that role, so
            // after the loops they hold the last role's choice. 10601 clears both fields, and any
            // unlisted type leaves the previous setting.
            switch (aboveContent) {
                case 10601:
                    aboveValueVariable = null;
                    aboveValueVariableSelection = null;
                    break;
                case 10604:
                    aboveValueVariable = xVariableForThisRole;
                    if (hasSelection)
                        aboveValueVariableSelection = xVariableSelection[xListIndex];
                    break;
                case 10605:
                    aboveValueVariable = yVariableForThisRole;
                    if (hasSelection)
                        aboveValueVariableSelection = yVariableSelection[yListIndex];
                    break;
                default:
            }
            switch (belowContent) {
                case 10601:
                    belowValueVariable = null;
                    belowValueVariableSelection = null;
                    break;
                case 10604:
                    belowValueVariable = xVariableForThisRole;
                    if (hasSelection)
                        belowValueVariableSelection = xVariableSelection[xListIndex];
                    break;
                case 10605:
                    belowValueVariable = yVariableForThisRole;
                    if (hasSelection) {
                        belowValueVariableSelection = yVariableSelection[yListIndex];
                    }
                    break;
                default:
            }

            // Without a shared marker color, labels get a fixed property holding this role's
            // color.
            if (sideMarkerColor == null) {
                ColorProperty markerLabelColor = new ColorProperty();
                markerLabelColor.setValue(color);
                addLabels(sideMarkerLabelComposite,scatterPlotModel,xMapperForThisRole,yMapperForThisRole,markerSizeProperty,markerLabelColor,false);
            } else {
                addLabels(sideMarkerLabelComposite,scatterPlotModel,xMapperForThisRole,yMapperForThisRole,markerSizeProperty,sideMarkerColor,false);
            }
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

        if (y2Side) {
            sideLineAndFillComposite2 = new Composite();
            sideMarkerComposite2 = new Composite();
            sideMarkerLabelComposite2 = new Composite();
            // This is the same shift as the y2 reference lines, so y2 data lines up with the y2
            // axis start.
            sideLineAndFillComposite2.transform.translateY.setValue(y2start-ystart);
            sideMarkerComposite2.transform.translateY.setValue(y2start-ystart);
            sideMarkerLabelComposite2.transform.translateY.setValue(y2start-ystart);
            if (hasSelection) {
                secondarySelectionComp = new Composite();
                secondarySelectionComp.transform.translateY.setValue(y2start-ystart);
            }
                    
                    
            for (int roleIndex = 0; roleIndex < y2SideRoleCount; ++roleIndex) {
                // The style index continues after the y-side roles. With 2 y roles, the first y2
                // role takes the third marker, line and fill style, so the two sides never repeat
                // each other's styles. Colors read from the shared properties below use the same
                // offset.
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
                if (xOnlyVaries) {
                    // In this mode the y2 roles take the x variables left over after the y side.
                    // With 2 y roles, y2 role 0 is paired with xVariable[2] and y2Variable[0].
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

                int interpolateSide = 40000;
                boolean doLines = false;
                boolean doNeedles = false;

                if (interpolationEnabled || fillEnabled) {
                    interpolateSide = style.getInterpolation();
                    connectSide = style.getConnectionOrder();

                    if (interpolationEnabled) {
                        doNeedles = (((interpolateSide == 40007) && y2NumericAxis) || ((interpolateSide == 40008) && xNumericAxis));
                        doLines = !doNeedles && (interpolateSide != 40000);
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
                addErrors(sideMarkerComposite2, dataElementStyles, xMapperForThisRole, y2MapperForThisRole, errorColor, xListIndex, yListIndex, false, false);

                if (hasSelection) {
                    addErrors(secondarySelectionComp,dataElementStyles,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],markerSelectedColor,xListIndex, yListIndex, false, true);
                }

                if (doNeedles) {
                    if (!needAnotherColor) {
                        needleColor = new ColorProperty();
                        needleColor.setValue(color);
                    }
                    if (interpolateSide == 40007) {
                        addVerticalNeedles(sideLineAndFillComposite2,xMapperForThisRole,y2MapperForThisRole,needleColor,needleThickness,y2Baseline);

                        if (hasSelection) {
                            addVerticalNeedles(secondarySelectionComp,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],needleSelectedColor,needleThickness,y2Baseline);
                        }

                    } else {
                        addHorizontalNeedles(sideLineAndFillComposite2,xMapperForThisRole,y2MapperForThisRole,needleColor,needleThickness,xBaseline);

                        if (hasSelection &&
                            ((model.getRuleTargetIdentifier() == null) ||
                             (model.getRuleTargetIdentifier().equals(xVariable[xListIndex].getLabel())) ||
                             (model.getRuleTargetIdentifier().equals(yVariable[yListIndex].getLabel())))) {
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
                    addMarkers(sideMarkerComposite2, xMapperForThisRole, y2MapperForThisRole, markerColor, markerSizeProperty, color, outlineColor, style.getSymbol(), markerTypeSource, xVariableForThisRole.getName(), y2VariableForThisRole.getName(), selectColor, selectUnselectedColor, (xSelectionVariable != null) && (xSelectionVariable.length > xListIndex) ? xSelectionVariable[xListIndex] : null, (ySelectionVariable != null) && (ySelectionVariable.length > xListIndex) ? ySelectionVariable[yListIndex] : null, xVariableForThisRole, y2VariableForThisRole);

                    if (hasSelection) {
                        addMarkers(secondarySelectionComp,xMapperSelection[xListIndex],y2MapperSelection[yListIndex],null,selectionSizeProperty,selectColor,selectUnselectedColor,style.getSymbol(),markerTypeSelectSource,xVariableSelection[xListIndex].getName(),y2VariableSelection[yListIndex].getName(),null,null,null,null,null,null);
                    }
                }

                switch (aboveContent) {
                    case 10601:
                        aboveValueVariable = null;
                        aboveValueVariableSelection = null;
                        break;
                    case 10604:
                        aboveValueVariable = xVariableForThisRole;
                        if (hasSelection)
                            aboveValueVariableSelection = xVariableSelection[xListIndex];
                       break;
                    case 10605:
                        aboveValueVariable = y2VariableForThisRole;
                        if (hasSelection)
                            aboveValueVariableSelection = y2VariableSelection[yListIndex];
                        break;
                    default:
                }
                switch (belowContent) {
                    case 10601:
                        belowValueVariable = null;
                        belowValueVariableSelection = null;
                        break;
                    case 10604:
                        belowValueVariable = xVariableForThisRole;
                        if (hasSelection)
                            belowValueVariableSelection = xVariableSelection[xListIndex];
                        break;
                    case 10605:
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

        // Lines and fills go before markers, and markers before labels, so labels stay on top.
        // Empty composites are left out of the tree.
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

        if (hasSelection) {
            // selectionComp is always attached, even when empty. The secondary one is attached
            // only when it holds elements.
            selectionComposite.addElement(selectionComp);
            if ((secondarySelectionComp != null) && (secondarySelectionComp.getElementCount() > 0))
                selectionComposite.addElement(secondarySelectionComp);
        }

        // reference lines in front of the data
        if (xNumericAxis) {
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

        LineStyle plotFrameStyle = graphModel.getFrameLineStyle();
        boolean frameOn = plotFrameStyle.getVisibilityPolicy() != 10202;
        int frameWidth = frameOn ? (int)plotFrameStyle.getThickness().getMagnitude("px") : 0;
        // A box draws its own edges in the frame color, so frameWidth drops to 0 and the grid
        // sizes below use the full plot area.
        if (boxNeeded) {
            Box boxShape = (Box)cellAxisGroup;
            boxShape.sizeX.setValue(xPlotLength);
            boxShape.sizeY.setValue(yPlotLength);
            boxShape.sizeZ.setValue(augmentation.width);
            boxShape.color.setValue(axisWallModel.getWallFillStyle().getSolidFillColor());
            boxShape.fillOn.setValue(true);
            // The box is centred on the padded plot area and spans z from -depth to 0, behind the
            // data plane. The x and y grids and the depth lines use -depth + 1 or -depth + 2 to
            // sit just in front of its back wall.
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

            GridStyle gridStyle = gridShape.getStyle();
            // how far the frame reaches beyond the plot area on each side
            int rightPadding = -Math.max(2,(frameWidth + 1) / 2);
            // A negative plot number counts as the last column or row. Otherwise the cell is last
            // when its number equals the cell count minus one.
            boolean lastColumn = (xPlotNumber < 0) || (xAxisCellModel.getCellCount().intValue() == xPlotNumber+1);
            boolean lastRow = (yPlotNumber < 0) || (yAxisCellModel.getCellCount().intValue() == yPlotNumber+1);
            // In the last column with a visible y2 axis, the frame meets the axis line. An axis at
            // least as thick as the frame gives a padding of frameWidth. A thinner one gives
            // -(frameWidth + 1 - thickness) / 2, so frame 3 and axis 1 give -1.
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

            // On the last row, the bottom edge meets a visible x axis line. Example: frame 3 and
            // axis 1 give -max(0, 1) = -1. A thicker axis gives 0 when the cell's axis is visible.
            // A hidden x axis gives -(frameWidth + 1) / 2.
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
            // Only the first column, or a negative number, adjusts the left edge. A thinner
            // visible y axis gives -(frameWidth + 1 - thickness) / 2, a thicker one leaves 2 *
            // frameWidth, and no visible y axis gives -(frameWidth + 1) / 2.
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
            // Fill type 20001 draws a gradient wall, 20000 a solid one, and anything else none.
            // Gradient directions map 20100 to 0, 20103 to 2, 20104 to 3, and everything else to
            // 1.
            if (wallColors.getFillType() == 20001) {
                gridStyle.setBackgroundOn(true);
                gridStyle.setBackgroundColor(wallColors.getGradientFillBeginColor());
                gridStyle.setBackgroundColor2(wallColors.getGradientFillEndColor());
                gridStyle.setGradientOn(true);
                int gradientDirection = 1;
                switch (wallColors.getGradientFill()) {
                    case 20100:
                        gradientDirection = 0;
                        break;
                    case 20103:
                        gradientDirection = 2;
                        break;
                    case 20104:
                        gradientDirection = 3;
                        break;
                    default:
                        ;
                }
                gridStyle.setGradientDirection(gradientDirection);
            } else if (wallColors.getFillType() == 20000) {
                gridStyle.setBackgroundOn(true);
                gridStyle.setBackgroundColor(wallColors.getSolidFillColor());
            } else {
                gridStyle.setBackgroundOn(false);
            }
        }
        // The selectable area starts one unit left of the origin, at the y title height. Example:
        // xPlotLength 214, yPlotLength 160 and title height 12 give (-1, 12, 213, 160).
        validSelectionArea = new Rectangle(-1, yAxisCellModel.getTitleHeight().intValue(), (int)xPlotLength-1, (int)yPlotLength);

        if (yGrid != null) {
            // Grid line positions come from the axis cell's value pipe if it has one, then from
            // its mapper's unique values, then from this cell's first mapper.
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
            // The grid is shrunk by the frame width so its lines stay within the frame.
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
            // endY follows beginY, so each depth line runs straight back along z at x = -xstart.
            xGridline.endY.connectFrom(xGridline.beginY);

            xGridline.beginX.setValue(0.0);
            xGridline.endX.setValue(0.0);
            xGridline.beginZ.setValue(-augmentation.width+2);
            xGridline.endZ.setValue(0.0);
            xGridline.color.setValue(yAxisCellModel.getAxisModel().getGridLineStyle().getColor());
            xGridline.transform.translateX.setValue(-xstart);
        }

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
            // Each segment runs along the bottom edge -ystart, from the front plane back to -depth
            // + 1.
            yGridline.endX.connectFrom(yGridline.beginX);

            yGridline.beginY.setValue(-ystart);
            yGridline.endY.setValue(-ystart);
            yGridline.beginZ.setValue(0.0);
            yGridline.endZ.setValue(-augmentation.width+1);
            yGridline.color.setValue(xAixsModel.getGridLineStyle().getColor());
        }

        // Grids flagged to be in front are added last so they draw over the data.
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
}
