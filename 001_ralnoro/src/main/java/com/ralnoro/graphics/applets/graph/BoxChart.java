/*
 * Extends the scatter chart to hold box and high-low settings, each starting from a default set in
 * the constructor. The constructor replaces the inherited internal chart with a Box and chooses
 * the plot type from the chart type code. The setters only record values. The typed setters accept
 * null or the matching concrete class and return false for any other implementation, leaving the
 * field unchanged. SetProperties runs the parent's settings, then copies every recorded value onto
 * the Box. PreDisplaySetup calls the parent and then SetProperties, so the box settings are
 * applied last.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ISASBoxChart;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.visualize.Box;

/**
 * This class handles the ODS Chart wrapper functionality for the Box
 * chart.  The box chart is build on the scatter chart and basically
 * adds the various abstract methods required by the Box
 *
 */

public class BoxChart extends ScatterChart implements ISASBoxChart
{

protected  double 	  boundaryPercentile;  // Default -1
protected  String   boxCapStyle;      // "None", "Line", "Bracket"
protected  String     boxChartType;     // Default "BoxChartTypeQuantile"
protected  int numberOfStandardDeviations;
protected  Marker   outlierSymbol;          // Default Marker(Sphere)
protected  boolean      pooledVariances;
protected  boolean      standardErrorOfMean;
protected  String  boxStyle;      // "None", "Line", "Bracket"
protected  String  highLowType;  // "HighAndLow", "HighLowClose".
 protected  Marker   markerSymbol;    // Default Marker()
protected Unit   boxWidth;    // Default 6 Percent
protected Fill   boxFill;     // Default off
protected Line   joinLine;    // Default off
protected String[] boxShapes;


/**
 * capStyles and highLowTypes are static, so they are already filled in here: index 1 gives "Line"
 * for both cap and box style, and "HighLowClose" for the high-low type.
 */
public BoxChart(java.awt.Component component,int ODSChartType) {
	super(component,ODSChartType);
    boundaryPercentile = -1;
    boxCapStyle = capStyles[1];
    boxChartType = "BoxChartTypeQuantile";
    numberOfStandardDeviations = 2;
    pooledVariances =  false;
    standardErrorOfMean = false;
    boxStyle = capStyles[1];
    highLowType = highLowTypes[1];
    markerSymbol = new Marker();

    boxWidth =  new Unit();
    boxFill =  new Fill();
    joinLine =  new Line();

	boxShapes = new String[] { "Box", "Circle", "Club", "Cross", "Cylinder", "Diamond", "Flag", "Heart", "None", "Pillar", "Point", "Prism", "Pyramid", "Spade", "Sphere", "Square", "Star" };

    outlierSymbol = new Marker();

	// Replaces the chart made by the parent constructor; SetProperties casts internalChart to Box,
	// so it must stay a Box.
	internalChart = new Box();

	internalChart.setApplet(parentApplet);

	// Establish our lookup tables...
    shapeTable = boxShapes;
	// Index 0 selects "Box", the first entry of the shape table just assigned.
	shapeIndex = 0;

    outlierSymbol.SetSymbol("Sphere");
    // The default box width is 6 with a unit type of "Percentage"; only the 6.0 reaches the Box in
    // SetProperties.
    boxWidth.SetValue ( 6.0 );
    boxWidth.SetUnitType ( "Percentage" );
    joinLine.SetVisible( false );
    boxFill.SetVisible( false );

    // Chart type 1 is a box chart, 4 is a high-low chart
    if ( ODSChartType ==  1 )
        chartTypeString = new String("Box");
    else if ( ODSChartType ==  4 )
       chartTypeString = new String("HighLow");
}

public double GetBoundaryPercentile (
)
{
    return  boundaryPercentile;
}

public boolean SetBoundaryPercentile (
        double percentile // IN
)
{
    boundaryPercentile = percentile;
    return true;
}

public String GetBoxCapStyle (
)
{
    return  boxCapStyle;
}

public boolean SetBoxCapStyle (
        String capStyle // IN "None", "Line", "Bracket"
)
{
    boxCapStyle = capStyle;
    return true;
}

public String GetBoxChartType (
)
{
    return  boxChartType;
}

public boolean SetBoxChartType (
        String chartType // IN
)
{
    boxChartType = chartType;
    return true;
}

public int GetNumberOfStandardDeviations (
)
{
    return  numberOfStandardDeviations;
}

public boolean SetNumberOfStandardDeviations (
        int numStd // IN
)
{
    numberOfStandardDeviations = numStd;
    return true;
}

public ISASMarker GetOutlierSymbol (
)
{
    return  outlierSymbol;
}

public boolean SetOutlierSymbol (
        ISASMarker symbol /* IN
                               Bypass all except Marker object */
)
{
    // Null clears the symbol and counts as success; a non-Marker ISASMarker returns false and
    // keeps the old symbol.
    if (symbol == null)
    {
        outlierSymbol =  null;
        return true;
    }

    if (symbol instanceof Marker)
    {
	outlierSymbol =  (Marker) symbol;
	return  true;
    }
    return  false;
}

public boolean GetPooledVariances (
)
{
    return  pooledVariances;
}

public boolean SetPooledVariances (
        boolean pooledVar // IN
)
{
    pooledVariances = pooledVar;
    return true;
}

public boolean GetStandardErrorOfMean (
)
{
    return  standardErrorOfMean;
}

public boolean SetStandardErrorOfMean (
        boolean standardEOM // IN
)
{
    standardErrorOfMean = standardEOM;
    return true;
}

public String GetBoxStyle (
)
{
    return  boxStyle;
}

public boolean SetBoxStyle (
        String style // IN
)
{
    boxStyle = style;
    return true;
}

public String GetHighLowType (
)
{
    return  highLowType;
}

public boolean SetHighLowType (
        String hiloType // IN
)
{
    highLowType = hiloType;
    return true;
}

public ISASUnit GetBoxWidth (
)
{
    return  boxWidth;
}

public boolean SetBoxWidth (
        ISASUnit width // IN Unit object with Percent Units
)
{
    // A null width is stored, and SetProperties then skips SetBoxWidth, so the Box keeps whatever
    // width it already had.
    if (width == null)
    {
        boxWidth =  null;
        return true;
    }
    if (width instanceof Unit)
    {
	boxWidth =  (Unit) width;
	return  true;
    }
    return  false;
}

public ISASFill GetFill (
)
{
    return  boxFill;
}

public boolean SetFill (
        ISASFill fill /* IN
                               Bypass except if Fill */
)
{
    if (fill == null)
    {
        boxFill =  null;
        return true;
    }
    if (fill instanceof Fill)
    {
	boxFill =  (Fill) fill;
	return  true;
    }
    return  false;
}

public ISASLine GetJoinLine (
)
{
    return  joinLine;
}

public boolean SetJoinLine (
        ISASLine jLine /* IN
                               Bypass except if Line */
)
{
    if (jLine == null)
    {
        joinLine =  null;
        return true;
    }
   if (jLine instanceof Line)

    {
	joinLine =  (Line) jLine;
        return  true;
    }
    return  false;
}

/**
 * The parent setup runs first, so the box-specific values written by SetProperties come after the
 * common settings.
 */
public void PreDisplaySetup (
        ISASText tText   // IN "Real" Text object for bases...
)
{
    // First... Call parent for common settings...
    super.PreDisplaySetup ( tText );
    SetProperties();
}

public void SetProperties (
)
{
    // Call parent for common settings...
    super.SetProperties();
    // Without an internal chart there is nothing to configure; returning here also avoids the Box
    // cast below.
    if (this.internalChart == null)
        return;
    // Do specific settings...
    Box  myChart = (Box) internalChart;
    myChart.SetPlotType(this.chartTypeString);
    myChart.SetBoundaryPercentile (boundaryPercentile);
    myChart.SetBoxCapStyle (boxCapStyle);
    myChart.SetBoxChartType (boxChartType);
    myChart.SetNumStdDevs (numberOfStandardDeviations);
    myChart.SetPooledVar(this.pooledVariances);
    myChart.SetStdErrMean (standardErrorOfMean);
    myChart.SetBoxStyle (boxStyle);
    myChart.SetHighLowType (highLowType);
    // Only the numeric value is passed, not the unit type; the default passes 6.0.
    if (boxWidth != null)
        myChart.SetBoxWidth(boxWidth.GetValue ( ));
    // A null join line or fill is skipped entirely, so the Box keeps its previous join and fill
    // settings.
    if (joinLine != null)
    {
    myChart.SetJoinLine(joinLine.IsVisible());
    myChart.SetJoinColor(joinLine.GetColor());
    myChart.SetJoinStyle( joinLine.GetStyle());
    }
    if (boxFill != null)
    {
   myChart.SetBoxFill(boxFill.GetVisible() );
    myChart.SetBoxFillColor(boxFill.GetJavaColor());
    }
 // GetOutline must return a Line or null, and that Line's thickness must be a Unit, or these casts
 // throw ClassCastException.
 Line    outline =  (Line) GetOutline ( );
    if (outline != null)
    {
       myChart.SetOutlineWidth(((Unit)outline.GetThickness()).GetValue());
    }
    // Sets the applet again after all properties are set, as the constructor also does.
    internalChart.setApplet(parentApplet);
}

/**
 * Index 1 ("Line") is the constructor default for both boxCapStyle and boxStyle.
 */
public static final String capStyles [] =
{
    "None",
    "Line",
    "Bracket"                 };

/**
 * It has the same length as capStyles, and the entries line up by position: "Line" at index 1 sits
 * against "Whiskers".
 */
public static final String capStylesFormatted [] =
{
    "None",
    "Whiskers",
    "Brackets"                 };

/**
 * Index 1 ("HighLowClose") is the constructor default for highLowType.
 */
public static final String highLowTypes [] =
{
    "HighAndLow",
    "HighLowClose"                 };

/**
 * It lines up by position with highLowTypes, so "Close" at index 1 sits against "HighLowClose".
 */
public static final String highLowTypesFormatted [] =
{
    "High-Low",
    "Close"                 };



} // Ends class BoxChart
