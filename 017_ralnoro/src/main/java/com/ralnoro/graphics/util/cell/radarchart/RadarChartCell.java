package com.ralnoro.graphics.util.cell.radarchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AIndexedSet;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Circle;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.ComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.IndexedLineSet;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Draws a radar chart around the cell center with one spoke per unique category value. The spoke
 * angles come from axisMapper, and the chart elements are spokes, polygons, axes, grid rings and
 * reference circles.
 */
public class RadarChartCell extends Cell {

    private transient StringVariable categoryVariable;
    private transient Variable[] responseVariableArray;
    private transient Variable subgroupVariable;
    private transient NumericVariable singleResponse;

    private transient DataSource dataSource; // Reference back to the DataSource.
    private transient RadarChartCellModel cellModel;
    private transient RadarChartModel chartModel;
    private transient Object categoryRole;
    private transient Object responseRole;
    private transient Object subgroupRole;
    private transient int startAngle;
    private transient boolean fill;
    private transient int radarType;


    private transient String starType;
    private transient Integer width; // Width of the perimeter

    private transient int numCats; // Number of categories.
    private transient int numSubgroups; // Number of subgroup types/colors.
    private transient double radius = 0; // Calculated outer radius of the chart.
    private transient double innerRadius = 0; // Calculated offset inner radius that all points would start from.

    // Colors
    private transient ColorMapper colorMapper;

    private transient StringToNumericMapper axisMapper;
    private transient AxisModel axisModel;
    private transient NumericMapper[] dependentAxisMapper;
    private transient AxisCellModel[] dependentAxisCellModel;
    private transient ContinuousRangeToNumericMapper[] responseMapper;
    private transient StringToColorMapper subgroupColorMapper;

    private transient Font labelFont;
    private transient ReferenceLineModel[] refCircles;
    // Row index of each polygon vertex, in the order of xlineCalc.
    private transient NumericVector vertexRows;

    /**
     * These convert polar to cartesian: angle pi/2 with radius 100 gives x near 0 and y = 100.
     * xPos and yPos place the category labels; xline and yline place data vertices and probe
     * markers.
     */
    private transient Calculator xPosCalc = new Calculator("(cos(inA) * inB)");
    private transient Calculator yPosCalc = new Calculator("(sin(inA) * inB)");
    private transient Calculator xlineCalc = new Calculator("(cos(inA) * inB)");
    private transient Calculator ylineCalc = new Calculator("(sin(inA) * inB)");
    private static transient final double TWO_PI = 6.2831853071795862;
    private static transient final double TITLE_PADDING = 4;
    /**
     * Labels shrink while the radius is below this share of the smaller side, and the preferred
     * size divides the label width by it.
     */
    private static final transient double MIN_RADIUS_PERCENTAGE = 0.25;
    private static final transient int MIN_LABEL_FONT_SIZE = 8;
    /**
     * The invisible color to use for the probe marker.
     */
    private static final transient Color INVISIBLE_COLOR = new Color(0,0,0,0);

    /**
     * Upper bounds in radians of the label sectors: pi/8, then steps of pi/4 (0.3927, 1.1781,
     * ...). The sector index found selects an entry of hJustification and vJustification.
     */
    private static double[] ranges = {0.39269908169872414, 1.1780972450961724, 1.9634954084936207,
            2.748893571891069, 3.5342917352885173, 4.319689898685965, 5.105088062083414, 5.890486225480862,
            6.675884388878311};
    private static int [] hJustification = {1,0,0,0,1,2,2,2,1,1};
    private static int [] vJustification = {0,0,1,3,3,3,1,1,0,0};

    ///////////////////////////////
    // Constructors              //
    ///////////////////////////////

    /**
     * Constructor for the RadarChartCell.
     * @param cellModel <code>RadarChartCellModel</code> cellModel of Geometry.
     * @param dataSource <code>DataSource</code> datasource of cellmodel.
     */
    public RadarChartCell(RadarChartCellModel cellModel, DataSource dataSource) {
        super(cellModel);
        this.cellModel = cellModel;
        // Initialize Cell.
        this.setOpaque(false);
        this.setAntiAliasingEnabled(true);
        this.dataSource = dataSource;
        chartModel = cellModel.getRadarChartModel();
    }

    ///////////////////////////////
    // Public Methods            //
    ///////////////////////////////

    /**
     * Simple getter method for the dataSource.
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Constructs and populates the GTK composite with GTK elements.
     */
    protected synchronized void construct() {
        // The || short-circuit runs init1 before the unique count is read, because init1 is what
        // fills categoryVariable.
        if (dataSource == null || !init1() || categoryVariable.getUniqueValueCount() == 0) {
            return;
        }
        Composite composite = getComposite ();
        Rectangle bounds = getBounds ();

        // Category labels, if visible
        if (axisModel.getLabelTextStyle().isVisible()) {
            // Labels are built before init2 because createLabels shrinks labelFont, and the radius
            // computed in init2 is measured with that font.
            composite.addElement (createLabels());
        }

        // initialize Misc Objects
        init2 ();

        // Check for which grid lines go in front or back of the polys (10201: visible)
        if (chartModel.getAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE && !axisModel.isGridInFront()) {
            // Elements added earlier lie behind later ones. The grid is added here when it belongs
            // behind the data, and after the data otherwise.
            composite.addElement (createGridLines ());
        }


        // Draw Radar Chart based upon its type
        switch (radarType) {
            case GraphConstants.RADAR_TYPE_RADIAL : composite.addElement (createSpokes()); // radar
                break;
            case GraphConstants.RADAR_TYPE_SPOKE : composite.addElement (createSpokes()); // spider
                composite.addElement (createInnerCircle());
                break;
            case GraphConstants.RADAR_TYPE_POLYGON : composite.addElement (createPolygons()); // radar as lines
                // Probe markers read xlineCalc, which createPolygons connects, so they must be
                // created after the polygons.
                composite.addElement(createProbeMarkers());
                break;
            case GraphConstants.RADAR_TYPE_WEDGE :  composite.addElement (createPolygons()); // radar as polygons
                // Create axes if they are visible
                if (axisModel.isVisible()) {
                    composite.addElement (createAxes());
                }

                composite.addElement (createProbeMarkers());
                break;
        }

        if (chartModel.getAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE && axisModel.isGridInFront()) {
           composite.addElement (createGridLines ());
       }

       // responseMapper is only filled by init2. The reference circles take their radius range
       // from its first entry.
       if (responseMapper != null && responseMapper.length > 0 && refCircles != null) {
           composite.addElement(createReferenceCircles());
       }

       // Translate to geometric center
       composite.transform.translateX.setValue (bounds.width / 2);
       // bounds.width / 2 is integer division, so a 301 pixel wide cell centers at 150.
       composite.transform.translateY.setValue (bounds.height / 2);
   }
   /**
    * Resolves the role variables and sets up the mapping of categories onto angles.
    * @return false if the variables can not be charted.
   */
    private boolean init1 () {
        RadarChartCellModel model = (RadarChartCellModel) getModel ();
        categoryRole = model.getCategoryRole ();
        responseRole = model.getResponseRole ();
        subgroupRole = model.getSubgroupRole ();

        // Pull out the references to the variables.
        Variable tempVar = dataSource.getVariable (categoryRole, 0);
        // A category variable that is not a StringVariable cannot be charted.
        if (! (tempVar instanceof StringVariable))
            return false;
        categoryVariable = (StringVariable) tempVar;
        responseVariableArray = dataSource.getVariable (responseRole);
        if (subgroupRole != null)
            subgroupVariable = dataSource.getVariable (subgroupRole, 0);

        // Only the first response variable is charted; the others appear only in pick info.
        singleResponse = (NumericVariable) responseVariableArray[0];
        if (singleResponse == null)
            return false;
        axisModel = chartModel.getAxisModel();
        startAngle = model.getStartAngle ().intValue ();

        // Categories will map to nonlinear axes.
        axisMapper = new StringToNumericMapper ();
        axisMapper.input.connectFrom (categoryVariable.formattedValue);
        axisMapper.setLabelMissingValues (true);

        // The axis angles start at 5/2 pi less the start angle and step clockwise
        // by an equal share of the full circle per category.
        double startingRad = Math.toRadians(startAngle % 360.);
        // Angles start at 5/2 pi less the start angle and step downwards. With startAngle 0 and
        // four categories the spoke angles are 7.854, 6.283, 4.712 and 3.142 radians.
        axisMapper.setStartValue (7.853981633974483-startingRad);
        // The division is done in double, so zero categories gives an infinite stride rather than
        // an exception. construct returns right after init1 in that case.
        axisMapper.setStrideValue (-( (TWO_PI) / categoryVariable.getUniqueValueCount ()));
        return true;
    }

    /**
     * Computes counts, radius, inner radius, per-spoke mappers and subgroup colors. It runs after
     * init1 and needs categoryVariable and axisMapper from it.
     */
    private void init2 () {

        numCats = categoryVariable.getUniqueValueCount ();

        // Get the subgroup data if exists
        numSubgroups = 1 ;
        if (subgroupVariable != null)
            numSubgroups = subgroupVariable.getUniqueValueCount();

        // Grab the radartype from the chart model
        radarType = this.cellModel.getRadarChartModel().getRadarType();

        getBounds();
        // The radius is needed before the start offset and the dependent axis parameters below.
        // For the plain radar type (10900) innerRadius is not touched here and keeps its earlier
        // value. With the default offset, radius 120 gives innerRadius 40, and a start offset of
        // 150 against radius 120 is also replaced by 40.
        radius = calculateRadius();

        // Unless this is a plain radar (10900),
        // initialize the inner radius offset for the start of where data will graph.
        if (radarType != GraphConstants.RADAR_TYPE_RADIAL) {
            // Determine if user setup the offset
            innerRadius = (axisModel.getStartOffset() == null) ? (radius/3) : axisModel.getStartOffset().getMagnitude("px");

            // Will make the start offset value a 3rd of the radius
            if (innerRadius >= radius) {
                innerRadius = radius/3.0;
            }
        }

        // Check if the radartype is filled
        fill = cellModel.isFilledRadar ();

        // Initialize the width of the line to be drawn
        width = cellModel.getLineWidth ();

        // Initialize calculators for dependent axes mapping onto x-values
        dependentAxisCellModel = cellModel.getDependentAxisCellModel ();

        // Grab the categories that can drawn on the radarchart cell
        cellModel.getRadarChartModel();
        StringVector categories = cellModel.getCategories();

        // Grab the color mapper from the RadarChartCellModel
        colorMapper = cellModel.getColorMapper ();

        // Initialize the dependent axes.
        dependentAxisMapper = new NumericMapper[numCats];
        for (int i = 0; i < numCats; i++ ) {
            // Check which numeric axis model corresponds to the categoryvariable
            String catVarValue = "";
            try {
                catVarValue = categoryVariable.uniqueValue.getValue(i);
            } catch (MissingValueException e) {
                catVarValue = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
            }
            // categories and dependentAxisCellModel are parallel, so entry j of one belongs with
            // entry j of the other. Missing values on either side are compared through their
            // default missing labels. If nothing matches, dependentAxisMapper[i] stays null.
            for (int j = 0; j < categories.getValueCount(); j++ ) {
                try {
                    if (catVarValue.equals(categories.getValue(j))) {
                        dependentAxisCellModel[j].computeParameters(getChannel (),radius);
                        dependentAxisMapper[i] = dependentAxisCellModel[j].getMapper();
                    }
                } catch (MissingValueException mve) {
                    if (catVarValue.equals(ValueMap.getDefaultMissingValueLabel(mve.getMissingValue()))) {
                        dependentAxisCellModel[j].computeParameters(getChannel (),radius);
                        dependentAxisMapper[i] = dependentAxisCellModel[j].getMapper();
                    }
                }
            }
        }

        // Initialize the mappers and calculators form the data values onto each spoke's value axes
        responseMapper = new ContinuousRangeToNumericMapper[numCats];
        for (int i = 0; i < numCats; i++) {
            // Each spoke gets its own mapper that shares the map of its dependent axis. Its output
            // runs from innerRadius to radius, for example 40 to 120.
            responseMapper[i] = new ContinuousRangeToNumericMapper ();
            responseMapper[i].shareMap((ContinuousRangeToNumericMapper)dependentAxisMapper[i]);
            //input
            responseMapper[i].input.connectFrom (singleResponse.value);
            responseMapper[i].setOutputMin(innerRadius);
            responseMapper[i].setOutputMax(radius);
        }

        // Subgroup labels are added in unique-value order, so index i of subgroupColorMapper.value
        // is the color of subgroup i. This matches the indices computed in createPolygons.
        StringVector subgroupVector = new StringVector ();
        // Add subcategory variables to initialize in the colorMapper
        if (subgroupVariable != null) {
            for (int i = 0; i < subgroupVariable.getUniqueValueCount(); i++) {
                try {
                    if (subgroupVariable instanceof StringVariable) {
                        subgroupVector.addValue (subgroupVariable.getFormatter().format (
                                ((StringVariable)subgroupVariable).uniqueValue.getValue (i)));
                    } else if (subgroupVariable instanceof NumericVariable) {
                        subgroupVector.addValue (subgroupVariable.getFormatter().format (new Double(
                                ((NumericVariable)subgroupVariable).uniqueValue.getValue (i))));
                    }
                } catch (MissingValueException ex1) {
                    subgroupVector.addValue (ex1.getMissingValue());
                }
            }
        }
        subgroupColorMapper = new StringToColorMapper ();
        if (subgroupVariable != null) {
            // The vector is initialised before the color mapper is connected to it.
            subgroupVector.init (new AInitAction());
            subgroupColorMapper.shareMap ((StringToColorMapper) colorMapper);
            subgroupColorMapper.input.connectFrom (subgroupVector);
        }

        TextStyle labelModel;
        labelModel = axisModel.getValueTextStyle();
        com.ralnoro.graphics.util.gtk.TextStyle textStyle = new com.ralnoro.graphics.util.gtk.TextStyle();
        if (labelModel != null) {
        textStyle.setFont (labelModel.getFont());
        textStyle.setColor (labelModel.getColor());
        }

        refCircles = axisModel.getReferenceLineModels();
   }

    /**
     * Creates the polygons for drawing.
     * @return <code>Composite</code> returns the composite containing the gtk elements
     * to draw the polygons.
     */
    private Composite createPolygons () {
        Composite composite = new Composite ();

        // Create vector of NumericVectors for each spoke hold the subgroup value.
        NumericVector[] subgroup = new NumericVector[numCats];
        NumericVector[] rows = new NumericVector[numCats]; // Row index of each entry of subgroup.
        Color solid = cellModel.getColorScheme()[0];

        // First initialize the subgroups categories to the categories
        for (int i = 0; i < numCats; i++) {
            subgroup[i] = new NumericVector();
            rows[i] = new NumericVector();
            String varValue = "";
            try {
                varValue = categoryVariable.uniqueValue.getValue(i);
            } catch (MissingValueException mve) {
                varValue = ValueMap.getDefaultMissingValueLabel(mve.getMissingValue());
            }
            // Need to find out what subgroup is at each category point
            for (int j = 0; j < categoryVariable.getValueCount(); j++) {
                String subgroupVal = "";
                String catVal = "";
                if (subgroupVariable != null) {
                    try {
                        subgroupVal = subgroupValue(j, false);
                    } catch (MissingValueException mve) {
                        subgroupVal = ValueMap.getDefaultMissingValueLabel(mve.getMissingValue());
                    }
                }
                try {
                    catVal = categoryVariable.value.getValue(j);
                } catch (MissingValueException mve) {
                    catVal = ValueMap.getDefaultMissingValueLabel(mve.getMissingValue());
                }
                if (varValue.equals(catVal)) {
                    rows[i].addValue((double) j);
                    // Make sure we've allocated this observation to one of the possible Subgroups
                    if (subgroupVariable != null) {
                        String subgroupList = "";
                        int index = 0;
                        boolean keepLooking = true;
                        // The keepLooking flag makes the loop run at least once, like a do-while.
                        // It stops at the index of subgroupVal among the unique subgroup values;
                        // for unique values A, B, C and a row value of B, index ends at 1.
                        while (keepLooking || ! subgroupVal.equals(subgroupList)) {
                            keepLooking = false;
                            try {
                                subgroupList = subgroupValue(index, true);
                            } catch (MissingValueException ex) {
                                subgroupList = ValueMap.getDefaultMissingValueLabel(ex.getMissingValue());
                            }
                            if (!subgroupVal.equals(subgroupList))
                                index++;
                        }
                        subgroup[i].addValue ((double)index);
                    } else {
                        subgroup[i].addValue(0);
                    }
                }
            }
        }

        // All of the x and y positions of all points to be connected.
        NumericVector responseValues = new NumericVector();
        // Angles of those points, in the same order as responseValues.
        NumericVector vertexAngles = new NumericVector();
        vertexRows = new NumericVector();
        NumericVector[] indexedResponseValues = new NumericVector[numSubgroups];
        for (int i = 0; i < numSubgroups; i++)
            indexedResponseValues[i] = new NumericVector();
        int gIndex = 0; // Need a global index for the connecting index vector of observations.
        // rows[i] holds the row indices of category i, so vertices are collected category by
        // category whatever the row order.
        for (int i = 0; i < numCats; i++) {
            for (int j = 0; j < subgroup[i].size(); j++) {
                try {
                    int row = (int) rows[i].getValue(j);
                    double response = responseMapper[i].getValue(row);
                    double angle = axisMapper.value.getValue(row);
                    // Make sure we've allocated this observation to one of the possible Subgroups
                    indexedResponseValues[ (int)subgroup[i].getValue(j)].addValue( (double)gIndex);
                    responseValues.addValue (response);
                    vertexAngles.addValue (angle);
                    vertexRows.addValue ((double) row);
                    // gIndex only advances when a value was actually added, so it stays an index
                    // into responseValues even when missing responses are skipped.
                    gIndex++;
                } catch (MissingValueException mve) {
                }
            }
        }
        for (int i = 0; i < indexedResponseValues.length; i++) {
            // Set the index to the first value for completing the polygon
            try {
                // Appending the first index closes each outline, so [0, 3, 6] becomes [0, 3, 6,
                // 0]. An empty list throws on getFirstValue and is left empty.
                indexedResponseValues[i].addValue ( indexedResponseValues[i].getFirstValue());
            } catch (MissingValueException mve) {
            }
        }

        // Initialize the calculators for the polygon vertices.
        xlineCalc.inB.connectFrom(responseValues);
        ylineCalc.inB.connectFrom(responseValues);
        xlineCalc.inA.connectFrom(vertexAngles);
        ylineCalc.inA.connectFrom(vertexAngles);

        if (fill) {
            for (int i =0; i < numSubgroups; i++) {
                IndexedFaceSet dataFillPolygon = new IndexedFaceSet();
                if (subgroupVariable != null) { // Important Unless dataFillPolygon thinks you want a solid polygon.
                    dataFillPolygon.coordIndex.setValue(i);
                    dataFillPolygon.coordIndex.connectFrom (indexedResponseValues[i]); // Set the vertices
                    try {
                        // The user data is the row of the first vertex, which createPickInfo passes on
                        // as the observation when this polygon is picked.
                        dataFillPolygon.setUserData( new Integer((int)vertexRows.getValue((int)indexedResponseValues[i].getFirstValue())));}
                    catch (MissingValueException mve) {}
                }
                dataFillPolygon.coordX.connectFrom(xlineCalc.value); // Set X positions
                dataFillPolygon.coordY.connectFrom(ylineCalc.value); // Set Y positions
                dataFillPolygon.coordZ.setValue(0.0);

                // Set Colors
                if (subgroupVariable != null)
                    try {dataFillPolygon.color.setValue (subgroupColorMapper.value.getValue(i));}
                    catch (MissingValueException ex) {}
                else
                    dataFillPolygon.color.setValue(solid);

                // Set drawing attributes
                dataFillPolygon.setCounterclockwise(false);
                dataFillPolygon.fillOn.setValue (true); // Set filled
                dataFillPolygon.edgeColor.setValue(dataFillPolygon.color.getValue()); // Edge color same as solid color
                dataFillPolygon.edgeOn.setValue (false); // Don't draw the perimeter with vertices
                dataFillPolygon.selectDetailEnabled.setValue(true);

                // Fill polygons are added before the outlines, so the lines are drawn on top of
                // the fills.
                composite.addElement(dataFillPolygon);
            }
        }
        // Draw Indexed Vertex Data (Line)
        for (int i = 0; i < numSubgroups; i++) {
            IndexedLineSet lineSegment = new IndexedLineSet();
            if (subgroupVariable != null) {
                lineSegment.coordIndex.setValue(i);
                lineSegment.coordIndex.connectFrom (indexedResponseValues[i]); // Set the vertices
                try {lineSegment.setUserData( new Integer((int)vertexRows.getValue((int)indexedResponseValues[i].getFirstValue())));}
                catch (MissingValueException mve) {}
            }
            lineSegment.coordX.connectFrom(xlineCalc.value); // Set X positions
            lineSegment.coordY.connectFrom(ylineCalc.value); // Set Y positions
            lineSegment.coordZ.setValue(0.0);

            // Set Colors
            if (subgroupVariable != null)
                try {lineSegment.color.setValue (subgroupColorMapper.value.getValue(i));}
                catch (MissingValueException ex) {}
            else
                lineSegment.color.setValue(solid);

            // Set drawing attributes
            lineSegment.selectDetailEnabled.setValue (true);

            composite.addElement(lineSegment);
        }

        return composite;
    }

    /**
     * Makes one line segment per row, rotated to the angle of that row's category. It runs from
     * innerRadius out to the mapped response.
     */
    private Composite createSpokes () {

        Composite composite = new Composite ();
        Color color = cellModel.getColorScheme()[0];

        // Has all the categories that will be used to determine the angle of the Spoke
        StringVector categoryList = new StringVector();
        for (int i = 0; i<categoryVariable.getUniqueValueCount(); i++) {
            try {
                // Values are trimmed so getIndexOf can match them against the trimmed row values
                // below.
                categoryList.addValue(categoryVariable.uniqueValue.getValue(i).trim());
            } catch (MissingValueException mve) {
                categoryList.addValue(ValueMap.getDefaultMissingValueLabel(mve.getMissingValue()).trim());
            }
        }
        StringVector subgroupList = new StringVector();
        // Collect the unique subgroup values
        if (subgroupVariable != null) {
            for (int i = 0; i<subgroupVariable.getUniqueValueCount(); i++) {
                try {
                    subgroupList.addValue(subgroupValue(i, true).trim());
                } catch (MissingValueException mve) {
                    subgroupList.addValue(ValueMap.getDefaultMissingValueLabel(mve.getMissingValue()));
                }
            }
        }

        // For each observation index make a line segment
        for (int i = 0; i < singleResponse.getValueCount(); i++) {

            // Create a line for each line
            LineSegment observation = new LineSegment();
            String currentCat = "";
            try {
                currentCat = categoryVariable.value.getValue(i).trim();
            } catch (MissingValueException mve) {
                currentCat = ValueMap.getDefaultMissingValueLabel(mve.getMissingValue());
            }


            // Determine the initial value of the line on the associated spoke
            int index = categoryList.getIndexOf(currentCat);

            // Determine the color of the spoke
            Color lineColor = color;
            if (subgroupVariable != null) {
                try {lineColor = subgroupColorMapper.value.getValue(subgroupList.getIndexOf(
                        subgroupValue(i, false).trim()));}
                catch (MissingValueException mve) {
                    try {lineColor = subgroupColorMapper.value.getValue(subgroupList.getIndexOf(
                        ValueMap.getDefaultMissingValueLabel(mve.getMissingValue())));}
                    catch (MissingValueException mve1) {
                    }
                }
            }

            // Set the beginning and end values for the line that will be draw from the HalfInValue to the appropriate response's value time the
            // radius of the circle will calculate the distance.
            // Default Rotate about the Z axis
            try {
                // The rotation comes from the angle of the row's category.
                double angle = axisMapper.uniqueValue.getValue(index);
                // Angles at or below zero are brought back above zero by a full turn.
                if (angle <= 0) {
                    angle = angle+TWO_PI;
                }
                observation.transform.rotationAxisZ.setValue (angle);
                observation.transform.rotationAngle.setValue (angle);
            } catch (MissingValueException mve) {
            }
            // A missing response leaves endX unset.
            observation.beginX.setValue (innerRadius);
            // If it's missing, just ignore it.
            try {
                // Figure out the end of the line
                observation.endX.setValue (responseMapper[index].getValue(i));
            } catch (MissingValueException mve) {
            }

            // Set color based on subgroup color scheme
            observation.color.setValue(lineColor);

            // Set userdata associated with the row
            observation.setUserData (new Integer(i));

            // The user data is the row index, used as the observation when the segment is picked.
            composite.addElement(observation);
        }

        return composite;
    }

    /**
     * Creates the axes for the radial drawings.  When the axes are uniform only the first one is labeled.
     */
    private Composite createAxes () {
        // Create a composite for all the axes
        Composite cpt = new Composite();

        categoryVariable.getUniqueValueCount();
        // Value/Label Holders
        NumericPipe allAxesValues;
        StringPipe allAxesLabels;
        // When the first dependent axis supplies values or labels, every spoke uses them.
        // Otherwise each spoke takes its own mapper's values and labels.
        allAxesValues = dependentAxisCellModel[0].getValues();
        allAxesLabels = dependentAxisCellModel[0].getValueLabels();

        // axisMapper is initialised before its unique values are read below.
        axisMapper.init (new AInitAction());

        // For Each Spoke
        for (int i=0; i<categoryVariable.getUniqueValueCount(); i++) {

            // Create the rectangular axis
            RectangularAxis newAxes = new RectangularAxis();

            // Create the proper axis style for each axis
            AxisStyle axisStyle = createGTKAxisStyle (axisModel);

            // Setup the label color of the ranges
            newAxes.labelColor.setValue(axisModel.getValueTextStyle().getColor());

            // Setup the defaults for this axis
            newAxes.setLength (radius);
            newAxes.setOrientation (1); // Draw a horizontal axis
            newAxes.setFitAlgorithm(new String[]{"thin","nolabels"});

            // Setup the models offsets, labels and ticks for this dependentAxis
            if (allAxesValues != null) {
                newAxes.labelOffset.connectFrom (allAxesValues);
            } else {
                newAxes.labelOffset.connectFrom (dependentAxisMapper[i].uniqueValue);
            }

            if (allAxesLabels != null) {
                newAxes.labels.connectFrom (allAxesLabels);
            } else {
                newAxes.labels.connectFrom (dependentAxisMapper[i].label);
            }

            // Update the Rotate about the Z axis
            double angle = 0;
            try {
                angle = axisMapper.uniqueValue.getValue(i);
            } catch (MissingValueException mve) {
            }
            // Angles step down from 5/2 pi and can go negative for large start angles. Adding a
            // full turn brings them back above zero before the justification lookup.
            if (angle<0) {
                angle = angle+TWO_PI;
            }
            newAxes.transform.rotationAxisZ.setValue(angle);
            newAxes.transform.rotationAngle.setValue(angle);
            int[] justification = new int[2];
            getJustificationByAngle(angle, justification);
            axisStyle.getLabelStyle().setHorizontalJustification(justification[0]);
            axisStyle.getLabelStyle().setVerticalJustification(justification[1]);
            newAxes.getStyle().getLabelStyle().setHorizontalJustification(i);
            newAxes.getStyle().getLabelStyle().setVerticalJustification(i);
            // With uniform axes only the first spoke keeps its value labels.
            if (cellModel.getRadarChartModel().isUniformAxes() && i>0) {
                axisStyle.setLabelsOn(false);
            }

            // Assign style to the axis
            newAxes.setStyle (axisStyle);

            // Add to the composite
            cpt.addElement(newAxes);
        }
        return cpt;
    }
    /**
     * Creates an <code>AxisStyle</code> from the <code>AxisModel</code>.
     * @param model The <code>AxisModel</code> containing information about the
     * style to be created.
     */
    private AxisStyle createGTKAxisStyle (AxisModel model) {
        AxisStyle result = new AxisStyle ();

        if (model.getAxisLineStyle() != null) {
            StrokeLineStyle axisLineStyle = model.getAxisLineStyle();
            // 10202: hidden
            result.setAxisLineOn (axisLineStyle.getVisibilityPolicy ()!=GraphConstants.FALSE);
            result.setAxisLineColor (axisLineStyle.getColor ());

            GTKUtil.LineAttributes attributes = GTKUtil.getLineAttributes (axisLineStyle);
            result.setLineWidth (attributes.lineWidth);
            if (attributes.stipplePattern != 0)
                result.setLineStipple (attributes.stipplePattern, attributes.stippleFactor);

            model.getMajorTickStyle ().getLineStyle();
            // Ticks take the axis line color here; the tick styles below set it again.
            result.getMajorTickStyle ().setColor (axisLineStyle.getColor());

            model.getMinorTickStyle ().getLineStyle();
            result.getMinorTickStyle ().setColor (axisLineStyle.getColor());
        }
        TextStyle labelStyle = model.getValueTextStyle();

        if (labelStyle != null) {
            result.setLabelsOn (labelStyle.isVisible ());
            result.getLabelStyle ().setColor (labelStyle.getColor ());
            result.getLabelStyle ().setFont (labelStyle.getFont ());
            result.getLabelStyle ().setShadowColor (labelStyle.getShadowStyle ().getColor ());
            result.getLabelStyle ().setShadowOn (labelStyle.getShadowStyle ().isVisible ());
            result.getLabelStyle ().setShadowSoftness ((float) labelStyle.getShadowStyle ().getSoftness ());
            result.getLabelStyle ().setShadowOffsetX ((int) labelStyle.getShadowStyle ().getOffsetX ().getMagnitude ("px"));
            result.getLabelStyle ().setShadowOffsetY ((int) labelStyle.getShadowStyle ().getOffsetY ().getMagnitude ("px"));
        }

        if (model.getAxisLineStyle() != null)
            result.setLineWidth ((int) model.getAxisLineStyle().getThickness().getMagnitude("px"));
        if (model.getContinuousMajorTickPositionPolicy()!=GraphConstants.TICK_POSITION_COUNT)
            result.setShowThinnedTicks (false);

        TickStyle majorTickStyle = model.getMajorTickStyle ();

        result.getMajorTickStyle ().setColor (majorTickStyle.getLineStyle().getColor());
        result.getMajorTickStyle ().setLineWidth ((int) majorTickStyle.getLineStyle().getThickness().getMagnitude("px"));
        result.setMajorTickMarksOn (majorTickStyle.getLineStyle().getVisibilityPolicy ()!=GraphConstants.FALSE);

        TickStyle minorTickStyle = model.getMinorTickStyle ();
        result.getMinorTickStyle ().setColor (minorTickStyle.getLineStyle().getColor());
        result.getMinorTickStyle ().setLineWidth ((int) minorTickStyle.getLineStyle().getThickness().getMagnitude("px"));

        result.getMinorTickStyle ().setMinorTickCount (model.getContinuousMinorTickCount());
        // 10201: visible
        result.setMinorTickMarksOn (minorTickStyle.getLineStyle().getVisibilityPolicy ()==GraphConstants.TRUE);

        return (result);
    }

    /**
     * This overrides the cell's method.
     * @return <code>Dimension</code> the preferredSize of the RadarChartCell without axis labels.
     */
    public Dimension getPreferredSize() {
        return ( (RadarChartCellModel) getModel()).getPreferredSize();
    }

    /**
     * This method gets the preferred size based solely on width required.  Individual geometries will need to override as only they
     * know what it takes to do this.
     * The size is derived from the width of the longest category label.
     */
    public Dimension getIndividualPreferredSize() {
        if (dataSource == null)
            return super.getPreferredSize();
        RadarChartCellModel model = (RadarChartCellModel)getModel();
        if (model== null ) {
            return super.getPreferredSize();
        }

        Font labelFont = model.getRadarChartModel().getAxisModel().getLabelTextStyle().getFont();
        double labelWidth = 0;
        // 11301: labels placed at an offset
        labelWidth = (chartModel.getAxisModel().getLabelPlacementPolicy() ==  GraphConstants.PLACEMENT_INSIDE) ?
                0 : calculateLongestLabelWidth(labelFont);
        Dimension size;
        Channel canvas = getChannel ();
        // Compute the size
        int prefSize = (int)((labelWidth + TITLE_PADDING)/MIN_RADIUS_PERCENTAGE);
        size = new Dimension (prefSize, prefSize);

        // Now subtract off the height of the label twice to prevent it from
        // running off the edges of the channel.
	    if (canvas!=null) {
            canvas.glSelect2DFont(labelFont);
            // With text height 12 the height becomes 200 - (46 - 12) * 2 = 132.
            size.height -= ((labelWidth - canvas.glGetTextHeight()) * 2);
	    }
      return size;
    }


    /**
     * Creates a <code>PickInfo</code> based on screen coordinates (x, y) and
     * an element id.
     * @param x <code>int</code> the x screen coordinate.
     * @param y <code>int</code> the y screen coordinate.
     * @param id <code>int</code> the element id.
     * @return <code>PickInfo</code> the PickInfo.
     */
    public PickInfo createPickInfo (int x, int y, int id) {
        getBounds ();
        return (new PickInfo (getLabelValuePairs (id, false),
                id,
                getDataSource ().getModel (),
                x,
                y,
                null));
    }

    /**
     * Creates a <code>PickInfo</code> based on screen coordinates (x, y) and
     * an element id.
     * @param x <code>int</code> the x screen coordinate.
     * @param y <code>int</code> the y screen coordinate.
     * @param id <code>int</code> the element id.
     * @param isPolygon true if the pick is on a polygon.
     * @return <code>PickInfo</code> the PickInfo.
     */
    public PickInfo createPickInfo (int x, int y, int id, boolean isPolygon) {
        getBounds ();
        return (new PickInfo (getLabelValuePairs (id,isPolygon),
                id,
                getDataSource ().getModel (),
                x,
                y,
                null));
    }
    /**
     * Creates a <code>PickInfo</code> based on an element that was hit.
     * @param x <code>int</code> the x screen coordinate.
     * @param y <code>int</code> the y screen coordinate.
     * @param result <code>SelectResult</code> the <code>SelectResult</code>
     * resulting from selection.
     * @return <code>PickInfo</code> the PickInfo, or <code>null</code> if the
     * element was not of the correct type, or the userData is missing.
     */
    public PickInfo createPickInfo (int x, int y, SelectResult result) {
        PickInfo pickInfo = null;

        if (result != null) {
            Element elem = result.getElement ();
            // The user data is read before the type check. Markers are picked by value index
            // instead, so they need no user data.
            Integer id = (Integer)elem.getUserData ();
            if (((Object) elem) instanceof AIndexedSet) {
                // Index sets report only the subgroup.
                if (id != null)
                    pickInfo = createPickInfo (x, y, id.intValue (),true);
            } else if (elem instanceof LineSegment) {
                if (id != null)
                    pickInfo = createPickInfo (x, y, id.intValue (),false);
            } else if(elem instanceof Marker) {
                try {
                    pickInfo = createPickInfo(x,y,(int)vertexRows.getValue(result.getValueIndex()),false);
                } catch (MissingValueException mve) {
                }
            }
        }
        return (pickInfo);
    }

    /**
     * Creates a vector containing pairs of label/values for an observation,
     * including the category and the subgroup labels and values.
     * @param observation <code>int</code> the index of the observation.
     * @param isPolygon true to report only the subgroup.
     * @return <code>Vector[]</code> an array holding the vector of label/value tables.
     */
    private Vector[] getLabelValuePairs (int observation,boolean isPolygon) {
        Vector labelValuePairs = new Vector ();

        // Polygon picks skip the response and category rows.
        if (!isPolygon ) {
        if(responseVariableArray != null){
          for (int i = 0; i < responseVariableArray.length; i++) {
              if (responseVariableArray[i] instanceof NumericVariable) {
                NumericVariable var = (NumericVariable) responseVariableArray[i];
      		Hashtable row = new Hashtable();
      		if(responseVariableArray.length > 1){
      		    // With several responses each ID gets the response index appended, so a role whose
      		    // string is R yields R0, R1 and so on.
      		    row.put(PickInfo.ID,responseRole.toString()+i);
      		}else{
      		    row.put(PickInfo.ID,responseRole);
      		}
      		row.put(PickInfo.LABEL, var.getName ());
      		try{
      		    row.put(PickInfo.VALUE, var.value.getValue (observation)+"");
      		}catch (MissingValueException exc){
      		    row.put(PickInfo.VALUE ,ValueMap.getDefaultMissingValueLabel(exc.getMissingValue()));
      		}
      		labelValuePairs.add (row);
            }
          }
        }

        if(categoryVariable instanceof StringVariable){
          StringVariable categoryVariable =  this.categoryVariable ;
          Hashtable row = new Hashtable ();
          row.put(PickInfo.ID, categoryRole);
          row.put (PickInfo.LABEL, categoryVariable.getName ());
          try{
              row.put (PickInfo.VALUE, categoryVariable.value.getValue (observation).trim ());
          }catch (MissingValueException exc){
              row.put(PickInfo.VALUE ,ValueMap.getDefaultMissingValueLabel(exc.getMissingValue()));
          }
          labelValuePairs.add (row);
        }
    }
        // Only string subgroups are reported.
        if(subgroupVariable instanceof StringVariable){
          StringVariable subgroupVariable = ((StringVariable)this.subgroupVariable);
          Hashtable row = new Hashtable ();
          row.put(PickInfo.ID, subgroupRole);
          row.put (PickInfo.LABEL, subgroupVariable.getName ());
          try{
              row.put (PickInfo.VALUE, subgroupVariable.value.getValue (observation).trim ());
          }catch (MissingValueException exc){
              row.put(PickInfo.VALUE ,ValueMap.getDefaultMissingValueLabel(exc.getMissingValue()));
          }
          labelValuePairs.add (row);
        }

        return new Vector[] {labelValuePairs};
    }

   private Composite createLabels () {
       Composite composite = new Composite();
       Font font = axisModel.getLabelTextStyle().getFont();
       // This is needed to set the new font's size to the current font's size.  This is
       // because each label needs to be calculated a height and the radius needs to be
       // recalculated if they reach over the pixel coverage.
       labelFont = new Font(font.getFamily(), font.getStyle(), font.getSize());

       Rectangle bounds = getBounds();
       RasterLabel heading = new RasterLabel();
       heading.trimOn.setValue(true);
       if (axisModel.getLabel()==null) {
           StringMissingValueReplacement label = new StringMissingValueReplacement();
           label.input.connectFrom(categoryVariable.uniqueValue);
           heading.string.connectFrom(label.value);
       } else {
           heading.string.setValue(axisModel.getLabel());
       }

       boolean labelsFit = false;
       // Check to see if the labels will overrun their dedicated area and calculate the new radius if this is true.
       // Keep in mind that the axis still will have ranges on its spokes so it should sit at the same area the labels do.

       // Needs to initialize calculators to test label bounding boxes.  Also need the labels to
       // be a certain minimum distance away from eachother.

       do {
           // calculateRadius measures with the current labelFont, so each smaller font gives a
           // larger radius.
           radius = calculateRadius();
           if (axisModel.getStartOffset() == null || innerRadius >= radius) {
               // Will make the start offset value a 3rd of the radius
               innerRadius = radius*(1.0/3.0);
           }
           if (cellModel.getRadarChartModel().getRadarType() == GraphConstants.RADAR_TYPE_RADIAL) {
               innerRadius = 0;
           }
           // Labels sit 4 units beyond the outer radius, at each spoke's angle.
           xPosCalc.inB.setValue(radius + 4);
           yPosCalc.inB.setValue(radius + 4);
           xPosCalc.inA.connectFrom(axisMapper.uniqueValue);
           yPosCalc.inA.connectFrom(axisMapper.uniqueValue);
           heading.transform.translateX.connectFrom(xPosCalc.value);
           heading.transform.translateY.connectFrom(yPosCalc.value);
           heading.transform.translateZ.setValue(0.0);

           // Setup the variable justifications (0: horizontal, 1: vertical)
           AngleToJustification hJust = new AngleToJustification(0,
                   axisModel.getLabelPlacementPolicy() == GraphConstants.PLACEMENT_INSIDE);
           AngleToJustification vJust = new AngleToJustification(1,
                   axisModel.getLabelPlacementPolicy() == GraphConstants.PLACEMENT_INSIDE);

           hJust.input.connectFrom(axisMapper.uniqueValue);
           vJust.input.connectFrom(axisMapper.uniqueValue);

           heading.horizontalJustification.connectFrom(hJust.value);
           heading.verticalJustification.connectFrom(vJust.value);

           TextStyle valueTextStyle = cellModel.getRadarChartModel().getAxisModel().getLabelTextStyle();
           if (valueTextStyle != null) {
               heading.color.setValue(valueTextStyle.getColor());
           }
           heading.setFont(labelFont);
           // The heading is initialised before its per-label bounding boxes are measured.
           heading.init(new AInitAction());
           labelsFit = true;

           // iterativly grab the labels bounding boxes and ensure they do not intersect
           for (int i = 1; i < axisMapper.getUniqueValueCount() && labelsFit; i++) {
               ComputeBoundingBoxAction bbA = new ComputeBoundingBoxAction( getChannel ());
               ComputeBoundingBoxAction bbB = new ComputeBoundingBoxAction( getChannel ());
               bbA.setValueIndex(i-1);
               bbB.setValueIndex(i);
               try {
                   heading.getBoundingBox(bbA);
                   heading.getBoundingBox(bbB);
               } catch (MissingValueException mve) {}
               BoundingBox bboxA = new BoundingBox(bbA.getElementBoundingBox());
               BoundingBox bboxB = new BoundingBox(bbB.getElementBoundingBox());
               Vec3d boxsize = bboxA.getSize();
               // Growing box A by 2 on each axis makes labels that only touch count as
               // overlapping.
               boxsize.x += 2;
               boxsize.y += 2;
               bboxA.setSize(boxsize);
               try {
                   bboxA.setCenter(xPosCalc.value.getValue(i-1), yPosCalc.value.getValue(i-1),0);
                   bboxB.setCenter (xPosCalc.value.getValue(i), yPosCalc.value.getValue(i),0);
               } catch (MissingValueException mve) {}
               bboxA.intersection(bboxB);
               // This will return the smallest. This is the logic that will determine when labels should shrink.
               double smallestDimension = Math.min(bounds.width*MIN_RADIUS_PERCENTAGE, bounds.height*MIN_RADIUS_PERCENTAGE);
               if (! bboxA.isEmpty() || radius < smallestDimension) {
                   labelsFit = false;
                   if (labelFont.getSize() > MIN_LABEL_FONT_SIZE) {
                       labelFont = new Font(labelFont.getFamily(), labelFont.getStyle(),labelFont.getSize()-1);
                       heading.setFont(labelFont);
                   }
               }
           }
       } while (!labelsFit && labelFont.getSize() > MIN_LABEL_FONT_SIZE);

       TextStyle valueTextStyle = cellModel.getRadarChartModel().getAxisModel().getLabelTextStyle();
       // Set up the shadows
       heading.shadowColor.setValue (valueTextStyle.getShadowStyle ().getColor ());
       heading.shadowOffsetX.setValue ((int) valueTextStyle.getShadowStyle ().getOffsetX ().getMagnitude ("px"));
       heading.shadowOffsetY.setValue ((int) valueTextStyle.getShadowStyle ().getOffsetY ().getMagnitude ("px"));
       heading.shadowOn.setValue (valueTextStyle.getShadowStyle ().isVisible ());
       composite.addElement(heading);

       return composite;
   }

   private Composite createReferenceCircles() {
       Composite composite = new Composite();
       double top = responseMapper[0].getOutputMax();
       double bottom = responseMapper[0].getOutputMin();
       Color axisLine = axisModel.getAxisLineStyle().getColor();

       for ( int i = 0; i < refCircles.length; i++) {
           // Skip hidden reference lines (10202: hidden)
           if (!refCircles[i].isVisible() || (refCircles[i].getLineStyle() != null && refCircles[i].getLineStyle().getVisibilityPolicy() == GraphConstants.FALSE)) {
               continue;
           }
           double refPosition = refCircles[i].getPosition();
           // Positions outside 0 to 1 are skipped.
           if (refPosition < 0 || refPosition > 1) {
               continue;
           }

           Circle newCircle = new Circle();
           // The position is a fraction of the response output range. Bottom 40, top 120 and
           // position 0.5 give radius 80.
           newCircle.radius.setValue(refPosition * (top-bottom) + bottom);
           newCircle.precision.setValue(180);
           newCircle.edgeColor.setValue(Color.black);
           newCircle.fillOn.setValue(false);
           newCircle.edgeOn.setValue(true);
           StrokeLineStyle lineStyle = refCircles[i].getLineStyle();
           if (lineStyle != null)
               newCircle.color.setValue(lineStyle.getColor());
           else
               newCircle.color.setValue(axisLine);
           // The circles are not selectable, so picks pass through to the data.
           newCircle.selectEnabled.setValue(false);
           composite.addElement(newCircle);
       }
       return composite;
   }

   /**
    * Draws five rings joining the spokes between innerRadius and radius.
    */
   private Composite createGridLines() {
       Composite grid = new Composite();
       // How many rings we want
       int numRings = 5;
       // The ring spacing is truncated to int. Radius 120 with innerRadius 40 gives 16 per ring
       // and rings at 56 to 120. Radius 100 with innerRadius 33.3 gives 13 per ring, so the outer
       // ring sits at 98.3.
       int spaceSize = (int)((radius-innerRadius)/numRings);
       StrokeLineStyle gridStyle = chartModel.getAxisModel().getGridLineStyle();
       Calculator[] xCalc = new Calculator[numRings];
       Calculator[] yCalc = new Calculator[numRings];
       GTKUtil.LineAttributes lineAtts = GTKUtil.getLineAttributes(gridStyle);
       for (int i = 0; i < numRings; i++) {
           xCalc[i] = new Calculator("(cos(inA) * inB)");
           yCalc[i] = new Calculator("(sin(inA) * inB)");
           xCalc[i].inB.setValue(innerRadius + spaceSize*(i+1));
           yCalc[i].inB.setValue(innerRadius + spaceSize*(i+1));
           xCalc[i].inA.connectFrom (axisMapper.uniqueValue);
           yCalc[i].inA.connectFrom (axisMapper.uniqueValue);
       }
       for (int i = 0; i < numRings; i++ ) {
           // Each ring joins neighbouring spokes and then closes from the last spoke back to the
           // first. A missing angle anywhere gives an empty grid. With one category the closing
           // segment has zero length.
           try {
               // There needs to be a line on the segments for each, subdivided by the numRings
               for ( int j = 0; j < axisMapper.getUniqueValueCount()-1; j++) {
                   // Create a gridline segment from j to j+1
                   LineSegment newGridLine = new LineSegment();
                   newGridLine.beginX.setValue(xCalc[i].getValue(j));
                   newGridLine.beginY.setValue(yCalc[i].getValue(j));
                   newGridLine.endX.setValue(xCalc[i].getValue(j+1));
                   newGridLine.endY.setValue(yCalc[i].getValue(j+1));
                   newGridLine.color.setValue(gridStyle.getColor ());
                   newGridLine.lineWidth.setValue(lineAtts.lineWidth);
                   newGridLine.setStipple(lineAtts.stipplePattern, lineAtts.stippleFactor);
                   grid.addElement(newGridLine);
               }
               // Add a line from the last transform to the initial
               LineSegment lastLine = new LineSegment();
               lastLine.beginX.setValue(xCalc[i].getValue(0));
               lastLine.beginY.setValue(yCalc[i].getValue(0));
               lastLine.endX.setValue(xCalc[i].getValue(axisMapper.getUniqueValueCount()-1));
               lastLine.endY.setValue(yCalc[i].getValue(axisMapper.getUniqueValueCount()-1));
               lastLine.color.setValue(gridStyle.getColor ());
               lastLine.lineWidth.setValue(lineAtts.lineWidth);
               lastLine.setStipple(lineAtts.stipplePattern, lineAtts.stippleFactor);
               grid.addElement(lastLine);
           } catch (MissingValueException mve) {
               // Draw no grid at all on a missing value
               return new Composite();
           }

       }
       return grid;
   }


    /**
     * Creates the inner circle of the SPIDER radar type.
     */
    private Circle createInnerCircle() {
        // Create the circle
        Circle circle = new Circle();
        // A gray filled disc of innerRadius, used only by the spider type (10901).
        circle.radius.setValue(innerRadius);
        circle.precision.setValue(180);
        circle.color.setValue(Color.gray);
        circle.edgeColor.setValue(Color.gray);
        circle.fillOn.setValue(true);
        circle.edgeOn.setValue(true);
        return circle;
    }

    private Marker createProbeMarkers () {
        Marker probeMarkers = new Marker();
        // The markers are invisible but sit on every polygon vertex, so a pick can land on a
        // vertex. createPickInfo then reports the row of the hit vertex.
        probeMarkers.color.setValue (INVISIBLE_COLOR);
        probeMarkers.coordX.connectFrom (xlineCalc.value);
        probeMarkers.coordY.connectFrom (ylineCalc.value);
        return probeMarkers;
    }


    /**
     * Returns the justifications for the current radian angle given.
     * @param radians <code>double</code> the current angle to grab the justification from
     * @param justsToFill <code>int[]</code> the array justifications to fill from the given radian
     */
    private void getJustificationByAngle (double radians, int[] justsToFill) {
        // Remove any whole turns from the angle
        radians = ( (radians%TWO_PI));

        // If this is not the case bring back to the positive angle
        if (radians<0) {
            // % keeps the sign, so -1.0 becomes 5.283.
            radians += Math.PI*2;
        }

        int i;
        // Finds the first bound that is not below the angle. The last bound exceeds two pi, so an
        // angle in [0, 2 pi) always stops by index 8. For 1.0 radians i is 1, and an angle exactly
        // on a bound takes the lower sector.
        for (i = 0; i < ranges.length; i++) {
            if (radians > ranges[i])
                continue;
            else
                break;
        }

        // All we need to fill, and then chill.
        justsToFill[0] = hJustification[i];
        justsToFill[1] = vJustification[i];
    }

    /**
     * Returns the subgroup value of a row, or of a unique value when unique is true, as a string.
     */
    private String subgroupValue(int index, boolean unique) throws MissingValueException {
        if (subgroupVariable instanceof StringVariable) {
            StringVariable var = (StringVariable) subgroupVariable;
            return unique ? var.uniqueValue.getValue(index) : var.value.getValue(index);
        }
        NumericVariable var = (NumericVariable) subgroupVariable;
        return String.valueOf(unique ? var.uniqueValue.getValue(index) : var.value.getValue(index));
    }

    /**
     * Private method to return the longest label on the radar graph.
     */
    private double calculateLongestLabelWidth(Font labelFont) {
        // Determine the longest length to base the radius on
        Variable tempVar = dataSource.getVariable (cellModel.getCategoryRole(),0);
        // A category variable that is not a StringVariable has no labels to measure.
        if (! (tempVar instanceof StringVariable))
            return 0;
        categoryVariable = (StringVariable) tempVar;
        int valCount = categoryVariable.getValueCount();
        new BoundingBox();
        double longest = 0;
        String categoryLabel;
        Channel canvas = getChannel ();

        if (canvas!=null) {
            if (labelFont != null)
                canvas.glSelect2DFont(labelFont);
            // Every row is measured, not only the unique values. Without a channel the width is 0.
            for (int i = 0; i < valCount; i++) {
                try {
                    categoryLabel = categoryVariable.formattedValue.getValue(i).trim();
                } catch (MissingValueException mve) {
                    categoryLabel = ValueMap.getDefaultMissingValueLabel(mve.getMissingValue());
                }
                longest = Math.max(longest,canvas.glGetTextWidth(categoryLabel));
            }
            return longest;
        } else {
            return longest;
        }
    }

    /**
     * Private method to calculate the radius of the radar chart taking into account
     * the height of the category labels.
     */
    private double calculateRadius() {
        Channel canvas = getChannel ();
        Rectangle bounds = getBounds();
        int maxLabelWidth = 0;
        double maxLabelHeight = 0;
        if (axisModel.getLabelTextStyle().isVisible()) {
            // With the offset placement (11301) the label width is not subtracted.
            maxLabelWidth =
                (axisModel.getLabelPlacementPolicy() == GraphConstants.PLACEMENT_INSIDE) ?
                    0 : (int)calculateLongestLabelWidth(labelFont);
            maxLabelHeight = canvas.glGetTextHeight();
        }
        // This also stores into the radius field. For example, 400 by 300 bounds with a widest
        // label of 60 and text height 12 give min(200 - 60, 150 - 12 - 4) = 134.
        radius = Math.min (bounds.width/2.0-maxLabelWidth, bounds.height/2.0-maxLabelHeight-TITLE_PADDING);
        return radius;
    }
}
