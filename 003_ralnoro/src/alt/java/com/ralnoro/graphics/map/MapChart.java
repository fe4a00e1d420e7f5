package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.ColorVertex;
import com.ralnoro.graphics.util.Palette;
import com.ralnoro.graphics.util.ReusableDouble;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.SASIcon;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import com.ralnoro.graphics.util.vtk.ASelectResult;
import com.ralnoro.graphics.util.vtk.Calculator;
import com.ralnoro.graphics.util.vtk.ColorMapper;
import com.ralnoro.graphics.util.vtk.ColorVector;
import com.ralnoro.graphics.util.vtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.vtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.vtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.vtk.Element;
import com.ralnoro.graphics.util.vtk.LegendStyle;
import com.ralnoro.graphics.util.vtk.MissingValue;
import com.ralnoro.graphics.util.vtk.MissingValueException;
import com.ralnoro.graphics.util.vtk.NumericMissingValueReplacement;
import com.ralnoro.graphics.util.vtk.NumericToColorMapper;
import com.ralnoro.graphics.util.vtk.NumericVector;
import com.ralnoro.graphics.util.vtk.Probe;
import com.ralnoro.graphics.util.vtk.StringToColorMapper;
import com.ralnoro.graphics.util.vtk.StringToNumericMapper;
import com.ralnoro.graphics.util.vtk.StringVector;
import com.ralnoro.graphics.util.vtk.TextStyle;
import com.ralnoro.graphics.util.vtk.jxd.Box;
import com.ralnoro.graphics.util.vtk.jxd.Composite;
import com.ralnoro.graphics.util.vtk.jxd.Cone;
import com.ralnoro.graphics.util.vtk.jxd.Cylinder;
import com.ralnoro.graphics.util.vtk.jxd.IndexedFaceSet;
import com.ralnoro.graphics.util.vtk.jxd.Legend;
import com.ralnoro.graphics.util.vtk.jxd.LegendScroller;
import com.ralnoro.graphics.util.vtk.jxd.LineSegment;
import com.ralnoro.graphics.util.vtk.jxd.NetworkRoot;
import com.ralnoro.graphics.util.vtk.jxd.RasterLabel;
import com.ralnoro.graphics.util.vtk.jxd.SpatialDataMap;
import com.ralnoro.graphics.util.vtk.jxd.Switch;

import java.applet.Applet;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class MapChart extends Container implements ISASMapChart, ILegend, MouseListener {

    // Marker types
    public static final int BOX = 0;

    /**
     * With BOX (0), these codes double as child indexes of markerSwitch: createMarkers adds box,
     * cone, cylinder, hexagon, prism and star in exactly this order, so writing markerType into
     * whichChoice shows the matching shape.
     */
    public static final int CONE = 1;

    public static final int CYLINDER = 2;

    public static final int HEXAGON = 3;

    public static final int PRISMMARKER = 4;

    public static final int STAR = 5;

    // Legend positions
    public static final int NORTH = 0;

    /**
     * Legend position codes, with NORTH (0); setLegendPosition(int, boolean) turns each into a
     * grid cell next to the map in graphArea, and LegendContainer uses them to decide whether to
     * clip the legend's width or height.
     */
    public static final int SOUTH = 1;

    public static final int EAST = 2;

    public static final int WEST = 3;

    public static final int NORTHEAST = 4;

    public static final int NORTHWEST = 5;

    public static final int SOUTHEAST = 6;

    public static final int SOUTHWEST = 7;

    // Map Types
    public static final int CHORO = 0;

    /**
     * Map type codes, with CHORO (0); the mapType field itself holds the strings "Choro", "Block"
     * or "Prism" rather than these numbers.
     */
    public static final int BLOCK = 1;

    public static final int PRISM = 2;

    public static final int SURFACE = 3;

    // Legend Layout
    public static final int AUTOMATIC = 0;

    /**
     * Legend layout codes, with AUTOMATIC (0), kept in legendLayout; getLegendLayout and
     * setLegendLayout translate them to and from the strings Automatic, Columns and Rows.
     */
    public static final int COLUMNS = 1;

    public static final int ROWS = 2;

    /**
     * One of the marker type codes; it is also the index written into markerSwitch.whichChoice, so
     * it must stay in step with the order of shapes added there.
     */
    protected int markerType;

    /**
     * Optional resource bundle; GRS reads the status-bar text from it and falls back to the
     * built-in English text when it is null or lacks the key.
     */
    protected ResourceBundle rb = null;

    protected boolean automark;

    // Pipeline stuff
    protected Probe probe = new Probe();

    protected StringToNumericMapper s2n;

    // filter out spaces.
    protected SpaceToMissing s2m;

    /**
     * Set by buildLegends; the next paint invalidates, validates and repaints the legend container
     * and then clears it.
     */
    protected boolean refreshLegends;

    /**
     * Set by buildMap, buildMarkers and several setters; the next paint calls mapArea.redraw once
     * and clears it.
     */
    protected boolean refreshMap;

    /**
     * Set after invalidate(); the next paint runs validate and setMapView so the view fits the new
     * layout, then clears it.
     */
    protected boolean validateFlag;

    protected boolean displayAllRegions;

    /**
     * Marker heights are fractions in [0, 1] of getMarkerHeight(); setMaxMarkerSize and
     * setMinMarkerSize ignore values outside that range.
     */
    protected double maxMarkerSize;

    protected double minMarkerSize;

    protected double mapHeight;

    /**
     * Prism extrusion limits on the same scale as the marker sizes: fractions in [0, 1] of
     * getMarkerHeight(), applied as mapHeightMapper's output range.
     */
    protected double maxMapHeight;

    protected double minMapHeight;

    /**
     * When true, numeric variables get one color per unique value through a NumericToColorMapper
     * instead of a color per value range.
     */
    protected boolean discreteCat; // Creates NumericToColorMappers

    /**
     * Mirrors map.heightOn; setExtrusionsOn returns early when the value is unchanged, and pickMap
     * and probeMap check it to choose the channel state they enable before probing regions.
     */
    protected boolean extrusionsOn;

    /**
     * Together with imgHeight this gives 92 by 32; NoUpdatePanel centers its icon with the literal
     * offsets 46 and 16, half of these two values.
     */
    protected final int imgWidth = 92;

    protected final int imgHeight = 32;

    // Colors
    protected Color backgroundColor;

    /**
     * Edge color that resetMarkerHighlights gives to markers whose region index is in
     * highlightMarkerVector.
     */
    protected Color selectedMarkerColor;

    //used for selected markers
    protected Color defaultMarkerEdgeColor;

    /**
     * Fill color of markers whenever no block variable drives their color; disconnectBlockVariable
     * and the marker creation code set it on all six shapes.
     */
    protected Color defaultMarkerColor;

    NumericMissingValueReplacement nmvr;

    /**
     * Sits between mapHeightMapper and map.height and replaces missing heights with 0, so regions
     * without data stay flat instead of breaking the extrusion chain.
     */
    NumericMissingValueReplacement mapHeightNmvr;

    /**
     * Shared with colorMapper: color changes go into the palette first and syncColorPalette pushes
     * them into the mapper, scaled to the current variable's range.
     */
    protected Palette colorPalette;

    /**
     * Once true, generateAutomaticMarkers returns at once, so marker positions are taken from the
     * region centers the first time a map with regions was present.
     */
    protected boolean markersGenerated;

    /**
     * When true, missing values get a color of their own and a "Missing" legend label; when false
     * they are replaced with backgroundColor and left unlabeled.
     */
    protected boolean missingEnabled;

    protected Color defaultRegionColor;

    protected Color selectedRegionColor;

    protected Color edgeColor;

    protected Color labelColor;

    protected Color probeBackgroundColor;

    protected Color probeColor;

    /**
     * Filled with the "Carnival" scheme by initializeScheme; getNextSchemeColor walks it through
     * schemeIndex, which resetScheme rewinds to 0 before each palette is built.
     */
    protected Color schemeColors[];

    protected int schemeIndex = 0;

    protected Color legendTitleColor = null;

    protected Color legendLabelColor = null;

    protected Color legendBackgroundColor;

    /**
     * Chooses the command string setPickedRegions sends to listeners: "mapdrilled" when true,
     * "mapselected" when false.
     */
    protected boolean drilldown;

    protected boolean labelsOn;

    protected boolean markersOn;

    /**
     * Becomes true once a palette has been built from a variable's unique values; later
     * numeric-unique or string attaches then sync the existing palette into the new mapper instead
     * of rebuilding it.
     */
    protected boolean paletteInitialized;

    protected boolean probeOn;

    protected boolean networkOn;

    /**
     * Set true by selectRegion when a region is selected from code and passed on to mapArea.
     */
    protected boolean mapPicked;

    protected boolean legendOn;

    /**
     * With useFiltering, block and prism heights are clamped into [minFilterValue, maxFilterValue]
     * and continuous colors use this range as their input range, with filterColor for values
     * outside it.
     */
    protected double minFilterValue;

    protected double maxFilterValue;

    protected boolean useFiltering;

    protected Color filterColor;

    //Pipelines that get connected/disconnected in response to user
    // public macro methods
    protected StaticMapVariable blockVariable;

    /**
     * Each map type keeps its own variable slot; the repeated "pick v by mapType" blocks in this
     * class read the one that matches the current mapType.
     */
    protected StaticMapVariable choroVariable;

    protected StaticMapVariable prismVariable;

    protected StaticMapVariable labelVariable;

    /**
     * Supplies the values returned by getSelectedIds, looked up by highlighted region index.
     */
    protected StaticMapVariable idVariable;

    protected ISASChartData respData;

    // Variables shown in the probe
    protected Vector probeVariables;

    protected Calculator calculator;

    protected Calculator fillCalculator;

    /**
     * Inner panel laid out by graphAreaLayout; mapArea sits in cell (2, 2) and legendContainer in
     * the neighbouring cell chosen by setLegendPosition.
     */
    protected NoUpdatePanel graphArea;

    protected MapPanel mapArea;

    /**
     * This is the string that is passed to the legend/bordertype. None means it is not visible. 
     */
    protected String legendStyleString;

    /**
     * Holds one of the string literals "Choro", "Block" or "Prism"; many methods compare it with
     * ==, which matches only because every assignment in this class uses those same literals, so
     * keep assigning the literals.
     */
    protected String mapType;

    /**
     * Panel wrapped around the legend component; it hides itself while empty and clips the legend
     * to the space around the map.
     */
    protected LegendContainer legendContainer;

    /**
     * Scrolling view of the legend; it is added to legendContainer only when legendOn, either by
     * setLegendOn or by setHoldBuildFlag(false).
     */
    protected LegendScroller legendComponent;

    protected int legendPosition;

    protected boolean dataRead = false;

    protected GridBagLayout myLayout;

    protected GridBagConstraints myConstraints;

    protected GridBagLayout graphAreaLayout;

    protected GridBagConstraints Constraints;

    protected GridBagConstraints graphAreaConstraints;

    protected GridBagConstraints legendAreaConstraints;

    protected GridLayout legendAreaLayout;

    /**
     * The region geometry element, created once in createMap and added to mapComposite; its size,
     * centers, extents and highlight list drive most other methods.
     */
    protected SpatialDataMap map;

    protected String mapDocBase;

    protected String mapDelimiter;

    /**
     * Shows one of the six marker shapes; generateAutomaticMarkers connects its translations to
     * the region centers, so the chosen shape is drawn once per region.
     */
    protected Switch markerSwitch;

    protected Cylinder cylinder;

    protected Box box;

    protected Cone cone;

    protected IndexedFaceSet prismIFS;

    protected IndexedFaceSet starIFS;

    protected IndexedFaceSet hexagonIFS;

    /**
     * Set by the first paint that gets past both hold flags; LegendContainer.paint draws nothing
     * until then.
     */
    protected boolean readyToDrawStuff;

    protected LineSegment networkLineSegment;

    /**
     * Compiled under mapListName; markerComposite holds the markers and labels under
     * markerListName, which lets pickMap and probeMap test markers and regions separately.
     */
    protected Composite mapComposite;

    protected Composite markerComposite;

    /**
     * Display list names reserved by this chart alone.
     */
    protected long mapListName, markerListName;

    /**
     * Current color mapper; its concrete type (continuous range, discrete range, numeric unique
     * values or string unique values) is chosen by attachColorVariable, setColorPalette and
     * setPaletteBreakpoints, and syncColorPalette casts it according to the palette kind.
     */
    protected ColorMapper colorMapper = null;

    /**
     * Maps block variable values to marker heights between minMarkerSize and maxMarkerSize times
     * getMarkerHeight(); attachColorVariable feeds it, optionally through a clamping Calculator.
     */
    protected ContinuousRangeToNumericMapper markerHeightMapper = null;

    /**
     * Maps prism variable values to region extrusion heights between minMapHeight and maxMapHeight
     * times getMarkerHeight(); attachMapHeightVariable feeds it.
     */
    protected ContinuousRangeToNumericMapper mapHeightMapper = null;

    protected Legend legend = null;

    protected String legendTitle = null;

    /**
     * Once true (through setLegendTitle or a title found by syncInputs), the attach and disconnect
     * methods keep legendTitle instead of replacing it with the variable description or a default.
     */
    protected boolean legendTitleSpecified;

    /**
     * Only when this is true and specifiedColors is non-null do palette builders cycle through
     * specifiedColors; otherwise they draw from the color scheme.
     */
    protected boolean colorsSpecified;

    protected Color[] specifiedColors;

    /**
     * Integer region indexes of the selected markers; processPickedMarker edits it and
     * resetMarkerHighlights turns it into edge colors.
     */
    protected Vector highlightMarkerVector = null;

    protected RasterLabel mapLabels = null;

    /**
     * Settings object that syncInputs reads back for edge visibility and edge color of the map.
     */
    protected Line ODSoutline;

    protected com.ralnoro.graphics.util.ods.Legend ODSlegend;

    transient ActionListener actionListener = null;

    /**
     * Starts true: while set, buildMap, buildMarkers and buildLegends only raise refresh flags and
     * paint returns at once; setHoldBuildFlag(false) and setMapType clear it.
     */
    protected boolean holdBuildFlag = true;

    /**
     * Starts true; while set, paint here and in the inner panels returns without drawing the
     * chart.
     */
    protected boolean holdDisplayFlag = true;

    //check to see if the first map is read in, needed for equalSizedLevels
    protected boolean mapRead = false;

    //flag to show we are interested in continuous legends
    protected boolean continuousFlag;

    //flag to show we are interested in setNumMapLevels
    protected boolean levelFlag;

    //flag to show we are interested in setMidpoints
    protected boolean midPointFlag;

    //flag to show we are interested in setEqualSizedLevels
    protected boolean equalSizedLevelsFlag;

    //legendLayout is automatic, rows, or columns
    protected int legendLayout;

    //legendLayoutSize is the integer representing the number of rows or columns of legend cells
    protected int legendLayoutSize;

    //numMapLevels is the number of levels that the map will be separated into, EQUALBINS
    protected int numMapLevels;

    //midPoints is an array of doubles for setting discrete categorization midpoints, MIDPOINTS
    protected double[] midPoints;

    //numEqualSizedLevels is the number of levels that the map will be separated into, EQUALSIZED
    protected int numEqualSizedLevels = 5;

    /**
     * Whether the stored background image is handed to mapArea; SetImage, resizeImage and
     * setShowBackgroundImage all check it.
     */
    boolean showBackgroundImage = true;

    Image backgroundImage = null;

    boolean backgroundImageScale = true;

    boolean backgroundImageTile = false;

    int backgroundImageX = 0;

    int backgroundImageY = 0;

    /**
     * Default Constructor
     */
    public MapChart() {
        // Defaults are set before initChart because the build reads several of them, such as
        // markerType, markersOn, labelsOn and the size fractions, while creating the map and
        // markers.
        automark = false;
        refreshMap = false;
        refreshLegends = false;
        validateFlag = false;
        displayAllRegions = false;
        mapHeight = 100000;
        maxMarkerSize = 0.5;
        minMarkerSize = 0.1;
        maxMapHeight = 0.5;
        minMapHeight = 0.1;
        discreteCat = false;
        extrusionsOn = false;
        markersGenerated = false;
        missingEnabled = false;
        colorsSpecified = false;
        labelsOn = false; // don't draw labels by default
        markersOn = false; // don't draw markers by default
        paletteInitialized = false;
        probeOn = true;
        networkOn = false;
        legendOn = false;
        legendTitleSpecified = false;
        mapPicked = false;
        markerType = BOX;
        useFiltering = false;
        minFilterValue = 0;
        maxFilterValue = 1;
        filterColor = Color.yellow;
        readyToDrawStuff = false;
        drilldown = true;
        legendStyleString = null;
        legendLayout = AUTOMATIC;
        legendLayoutSize = 1;
        // Uses the same literal as the == comparisons elsewhere, so those comparisons match the
        // default type.
        mapType = "Choro";

        backgroundImage = null;
        backgroundImageScale = true;
        backgroundImageTile = false;
        backgroundImageX = 0;
        backgroundImageY = 0;

        // Builds panels, mappers, shapes, map and legend; holdBuildFlag is still true, so nothing
        // is compiled or drawn yet.
        initChart();
    }

    /**
     * GRS - Get Resource String. 
     *
     * @param rb -
     *            Resource Bundle. If it is not null, then we attempt to get the
     *            resource matching "key" in rb.
     * @param key -
     *            resource Key
     * @param defaultStrg -
     *            default string in case key is null, rb is null or it does not
     *            contain the key.
     *
     * @return - defaultStrg if key is null; otherwise the resource value for
     *         key if rb has one, else defaultStrg.
     */
    public static String GRS(ResourceBundle rb, String key, String defaultStrg) {
        String stg = null;

        if (key == null) {
            return defaultStrg;
        }

        // A bundle that lacks the key throws MissingResourceException, caught here so the default
        // is used; for example GRS(null, "StatusText.Default", "Right click to access popup menu")
        // returns the default text.
        try {
            if (rb != null) {
                stg = rb.getString(key);
            }
        } catch (MissingResourceException mre) {
            stg = null;
        }

        if (stg == null) {
            stg = defaultStrg;
        }
        return stg;
    }

    /**
     * Returns a new Text on each call; it is not stored, so settings made on it are not read back
     * by the chart.
     */
    public ISASText GetLabels() {
        Text s = new Text();
        return s;
    }

    public ISASLegend GetLegend() {
        return ODSlegend;
    }

    public ISASLine GetOutline() {
        return ODSoutline;
    }

    public boolean IsLegendVisible() {
        return getLegendOn();
    }

    /**
     * Only records the flag, which getAll and getAllFeaturesVisible report; returns true.
     */
    public boolean SetAllFeaturesVisible(boolean visible) {
        displayAllRegions = visible;
        return true;
    }

    /**
     * Translates the bar shape names for setMarkerType; "Block" becomes "Box" and any unknown name
     * also falls back to Box.
     */
    public boolean SetBarShape(String shape) {
        if (shape.equalsIgnoreCase("Block")) {
            this.setMarkerType("Box");
        } else if (shape.equalsIgnoreCase("Cylinder")) {
            this.setMarkerType("Cylinder");
        } else if (shape.equalsIgnoreCase("Hexagon")) {
            this.setMarkerType("Hexagon");
        } else if (shape.equalsIgnoreCase("Prism")) {
            this.setMarkerType("Prism");
        } else if (shape.equalsIgnoreCase("Star")) {
            this.setMarkerType("Star");
        } else {
            this.setMarkerType("Box");
        }

        return true;
    }

    public void SetChartData(com.ralnoro.graphics.util.ods.ISASChartData ad) {
        respData = ad;
    }

    public boolean SetIds(String id) {
        return true;
    }

    /**
     * Stores the image settings so resizeImage and setShowBackgroundImage can reapply them, then
     * applies them to mapArea or removes the image, depending on showBackgroundImage.
     */
    public boolean SetImage(Image image, boolean bImageScale, boolean bTile,
            int iImageX, int iImageY) {
        backgroundImage = image;
        backgroundImageScale = bImageScale;
        backgroundImageTile = bTile;
        backgroundImageX = iImageX;
        backgroundImageY = iImageY;

        if (showBackgroundImage) {
            mapArea.setImage(image, backgroundImageScale, backgroundImageTile,
                    backgroundImageX, backgroundImageY);
        } else {
            mapArea.removeBackgroundImage();
        }

        repaint();
        return true;
    }

    public boolean SetLabelPosition(String position) {
        return false;
    }

    public boolean SetLabelStatistic(String statistic) {
        return false;
    }

    public boolean SetLabelsVisible(boolean b) {
        return false;
    }

    /**
     * Records the type string only; unlike setMapType it does not rewire variables. Block and
     * Prism set spin 0 and tilt -45 on mapArea and paint at once; anything else is stored as
     * Choro.
     */
    public boolean SetMapType(String type) {
        if (type.equalsIgnoreCase("BLOCK")) {
            mapType = "Block";
        } else if (type.equalsIgnoreCase("PRISM")) {
            mapType = "Prism";
        } else {
            mapType = "Choro";
        }

        if (mapArea != null && (mapType == "Block" || mapType == "Prism")) {
            mapArea.setSpinTilt(0, -45d);
            paint(getGraphics());
        }

        return true;
    }

    public boolean SetMatchColor(boolean color) {
        return false;
    }

    public boolean SetMatchOutline(boolean color) {
        return false;
    }

    public boolean SetSpatial(String spatializer) {
        return true;
    }

    public boolean SetStyleBy(String style) {
        return true;
    }

    public boolean ShowBaseline(boolean baseline) {
        return false;
    }

    /**
     * Only records legendOn; the legend component is attached later when setHoldBuildFlag(false)
     * sees the flag.
     */
    public boolean ShowLegend(boolean visible) {
        legendOn = visible;
        return true;
    }

    /**
     * Adds a listener to receive events from this component.
     * If l is null, no exception is thrown and no action is performed.
     *
     * @param alListener the listener passed.
     */
    public synchronized void addActionListener(ActionListener alListener) {
        // AWTEventMulticaster chains listeners, so several can be registered and each receives the
        // events from setPickedRegions.
        actionListener = AWTEventMulticaster.add(actionListener, alListener);

    }

    /**
     * addLegend - adds a component to the legend container.
     *
     */
    public void addLegend(Component c) {
        // LegendContainer turns visible in its doLayout once it has at least one child, so adding
        // is enough to show the legend after the next layout.
        if (legendContainer != null) {
            legendContainer.add(c);
        }
    }

    /**
     * addProbeVariable - adds a variable to the probe.
     *
     */
    public void addProbeVariable(StaticMapVariable mv) {
        // Keeps probeVariables and the probe's own list in step; clearProbeVariables and
        // removeProbeVariable undo both sides.
        probeVariables.addElement(mv);
        mv.addToProbe(probe);
    }

    // Protected so that callers change colors through the colorPalette and
    // setColorPalette() rather than by swapping the colorMapper directly.
    protected void attachColorVariable(
            StaticMapVariable attachVariable,
            Color defaultColor) {

        // A null or disconnected variable resets the current type's coloring to defaults (regions
        // for Choro and Prism, all marker shapes for Block) and returns before the final wiring
        // below.
        if (attachVariable == null || attachVariable.isConnected() == false) {
            if (mapType.equalsIgnoreCase("Block") == false) {
                /* choro variable disconnected */
                disconnectChoroVariable();
            } else {
                /* block variable disconnected */
                disconnectBlockVariable();
            }
            return;
        } else {
            /* a variable has been attached */
            if (attachVariable.isNumeric()) {
                // Numeric variables: with discreteCat every unique value gets its own color;
                // otherwise the existing range mapper is kept and only its input, missing handling
                // and legend links are rewired.
                if (discreteCat) {
                    // A new mapper is made on each attach, so entries from an earlier variable are
                    // dropped; sort mode 1 is set before the unique values are read in the loop
                    // below.
                    colorMapper = new NumericToColorMapper();
                    attachVariable.setUniqueValueSort(1);
                    ((NumericToColorMapper) colorMapper).input.connectFrom(
                            attachVariable.numericOutputPipe());
                    ((NumericToColorMapper) colorMapper)
                            .setReplaceMissingValues(true);
                    ((NumericToColorMapper) colorMapper).getValueMap()
                            .setMissingValueLabel("Missing");

                    // Missing values either get the palette's missing color and a "Missing" legend
                    // label, or are painted in backgroundColor with no label.
                    if (missingEnabled) {
                        ((NumericToColorMapper) colorMapper)
                                .setLabelMissingValues(true);
                        ((NumericToColorMapper) colorMapper)
                                .setMissingReplacement(colorPalette.getMissingColor());
                    } else {
                        ((NumericToColorMapper) colorMapper)
                                .setLabelMissingValues(false);
                        ((NumericToColorMapper) colorMapper)
                                .setMissingReplacement(backgroundColor);
                    }

                    // generate a color palette for this NumericToColorMap
                    if (!paletteInitialized) {
                        // First numeric-unique attach builds the palette from the unique values;
                        // resetScheme rewinds the scheme so the colors do not depend on earlier
                        // calls.
                        Vector colors = new Vector();
                        Color nextColor = null;
                        int colorPos = 0;
                        this.resetScheme();

                        for (int i = 0; i < attachVariable
                                .getUniqueValueCount(); i++) {
                            try {
                                // throws MissingValueException for the missing value
                                attachVariable.numericUniqueValuePipe().getValue(i);
                                if (colorsSpecified == false || specifiedColors == null) {
                                    nextColor = getNextSchemeColor();
                                } else {
                                    // colorPos cycles through specifiedColors; with two colors the
                                    // third category reuses the first.
                                    nextColor = specifiedColors[colorPos++ % specifiedColors.length];
                                }
                                ((NumericToColorMapper) colorMapper).add(
                                        attachVariable.numericUniqueValuePipe().getValue(i),
                                        nextColor);
                                colors.addElement(nextColor);
                            } catch (MissingValueException mve) {
                                if (missingEnabled) {
                                    if (colorsSpecified == false || specifiedColors == null) {
                                        nextColor = getNextSchemeColor();
                                    } else {
                                        nextColor = specifiedColors[colorPos++ % specifiedColors.length];
                                    }
                                    ((NumericToColorMapper) colorMapper)
                                            .setMissingReplacement(nextColor);
                                    colorPalette.setMissingColor(nextColor);
                                }
                            }
                        }

                        // The palette receives only the colors of non-missing values, in
                        // unique-value order, which is the order syncColorPalette later uses to
                        // hand them out by index.
                        this.colorPalette.setColors(colors);
                        paletteInitialized = true;
                    } else {
                        // colorPalette has been at least partly configured elsewhere, sync it
                        // back into the attachVariable
                        syncColorPalette(colorPalette, colorMapper, attachVariable);
                    }
                    legend.setContinuous(false);
                    if (legendTitleSpecified == false) {
                        legendTitle = attachVariable.getDescription();
                    }
                    legend.title.setValue(legendTitle);
                    legend.colors.connectFrom(colorMapper.uniqueValue);
                    legend.labels.connectFrom(colorMapper.label);
                } else { //continuous
                    // Range branch: the mapper object is the one already in colorMapper, which is
                    // a ContinuousRangeToColorMapper from initChart unless setColorPalette or
                    // setPaletteBreakpoints replaced it; any other type skips both blocks and is
                    // only relinked to the legend.
                    if (colorMapper instanceof ContinuousRangeToColorMapper) {
                        ((ContinuousRangeToColorMapper) colorMapper).input.connectFrom(
                                attachVariable.numericOutputPipe());

                        ((ContinuousRangeToColorMapper) colorMapper)
                                .setMissingReplacement(defaultColor);
                        ((ContinuousRangeToColorMapper) colorMapper)
                                .setReplaceMissingValues(true);
                        legend.setContinuous(true);
                        // Pushes the palette stops into the mapper scaled to the variable's min
                        // and max, or to the filter range when useFiltering is on.
                        syncColorPalette(colorPalette, colorMapper, attachVariable);
                    } else if (colorMapper instanceof DiscreteRangeToColorMapper) {
                        ((DiscreteRangeToColorMapper) colorMapper).input.connectFrom(attachVariable.numericOutputPipe());
                        ((DiscreteRangeToColorMapper) colorMapper)
                                .setReplaceMissingValues(true);

                        ((DiscreteRangeToColorMapper) colorMapper).setMissingValueLabel("Missing");
                        if (missingEnabled) {
                            ((DiscreteRangeToColorMapper) colorMapper).setLabelMissingValues(true);
                            ((DiscreteRangeToColorMapper) colorMapper).setMissingReplacement(colorPalette.getMissingColor());
                        } else {
                            ((DiscreteRangeToColorMapper) colorMapper).setLabelMissingValues(false);
                            ((DiscreteRangeToColorMapper) colorMapper).setMissingReplacement(backgroundColor);
                        }

                        legend.setContinuous(false);
                    }
                    //if the user has not specified a legend title, use the variable description 
                    if (legendTitleSpecified == false) {
                        legendTitle = attachVariable.getDescription();
                    }

                    legend.title.setValue(legendTitle);

                    legend.colors.connectFrom(colorMapper.uniqueValue);
                    legend.labels.connectFrom(colorMapper.label);
                }

            } else { // string variable was attached
                // String variables always get a new StringToColorMapper with one color per unique
                // non-blank string, sorted with mode 1 before the values are read.
                attachVariable.setUniqueValueSort(1);

                colorMapper = new StringToColorMapper();
                s2n = new StringToNumericMapper();

                if (!paletteInitialized) {
                    Vector colors = new Vector();
                    Color nextColor = null;
                    int colorPos = 0;
                    int missingPos = 0;
                    this.resetScheme();
                    // A value equal to a single space still takes the next color, but that color
                    // becomes the palette's missing color instead of a category; values that throw
                    // MissingValueException take nothing.
                    for (int i = 0; i < attachVariable.getUniqueValueCount(); i++) {
                        try {
                            String currentStr = attachVariable.stringUniqueValuePipe().getValue(i);
                            if (colorsSpecified == false || specifiedColors == null) {
                                nextColor = getNextSchemeColor();
                            } else {
                                nextColor = specifiedColors[colorPos++ % specifiedColors.length];
                            }

                            if (!currentStr.equals(" ")) {
                                // not a blank, OK to add it to color mapper
                                ((StringToColorMapper) colorMapper).add(
                                        attachVariable.stringUniqueValuePipe().getValue(i),
                                        nextColor);
                                colors.addElement(nextColor);
                            } else { // we've got a blank, automatically becomes missing value color
                                colorPalette.setMissingColor(nextColor);
                            }
                        } catch (MissingValueException mve) {
                        }
                    }
                    paletteInitialized = true;
                    colorPalette.setColors(colors);
                } else {
                    // colorPalette has been at least partly configured elsewhere, sync it
                    // back into the attachVariable
                    syncColorPalette(colorPalette, colorMapper, attachVariable);
                }

                // Strings reach the mapper through s2m rather than straight from the variable, so
                // the mapper reads s2m's value output.
                s2m.input.connectFrom(attachVariable.stringOutputPipe());
                ((StringToColorMapper) colorMapper).input.connectFrom(s2m.value);
                ((StringToColorMapper) colorMapper).getValueMap().setMissingValueLabel("Missing");
                ((StringToColorMapper) colorMapper).setReplaceMissingValues(true);

                if (missingEnabled) {
                    ((StringToColorMapper) colorMapper).setLabelMissingValues(true);
                    ((StringToColorMapper) colorMapper).setMissingReplacement(colorPalette.getMissingColor());
                } else {
                    ((StringToColorMapper) colorMapper).setLabelMissingValues(false);
                    ((StringToColorMapper) colorMapper).setMissingReplacement(backgroundColor);
                }

                // The legend follows the mapper's label and unique-color outputs, so its entries
                // change whenever the mapper's categories do.
                legend.labels.connectFrom(colorMapper.label);
                legend.colors.connectFrom(colorMapper.uniqueValue);
                //if the user has not specified a legend title, use the variable description 
                if (legendTitleSpecified == false) {
                    legendTitle = attachVariable.getDescription();
                }
                legend.title.setValue(legendTitle);
                legend.setContinuous(false);
            }
        }
        // Final wiring: Choro and Prism color the regions; Block colors all six marker shapes and
        // links their heights to markerHeightMapper, since markerSwitch may show any of them.
        if (!mapType.equalsIgnoreCase("Block")) {
            map.color.connectFrom(colorMapper);
        } else {
            box.color.connectFrom(colorMapper);
            cylinder.color.connectFrom(colorMapper);
            cone.color.connectFrom(colorMapper);
            hexagonIFS.color.connectFrom(colorMapper);
            prismIFS.color.connectFrom(colorMapper);
            starIFS.color.connectFrom(colorMapper);

            box.sizeY.connectFrom(markerHeightMapper);
            cone.height.connectFrom(markerHeightMapper);
            cylinder.height.connectFrom(markerHeightMapper);
            hexagonIFS.extrudeThickness.connectFrom(markerHeightMapper);
            prismIFS.extrudeThickness.connectFrom(markerHeightMapper);
            starIFS.extrudeThickness.connectFrom(markerHeightMapper);

            // Marker heights are scaled from blockVariable, not attachVariable; without one they
            // stay unwired.
            if (blockVariable == null) {
                return;
            }
            // Without filtering the mapper's input range is the block variable's full min..max, so
            // the smallest value gets the minimum marker height and the largest the maximum.
            if (useFiltering == false) {
                // normal mode of operation
                markerHeightMapper.setInputMin(blockVariable.getMin());
                markerHeightMapper.setInputMax(blockVariable.getMax());
                markerHeightMapper.input.connectFrom(blockVariable.numericOutputPipe());
            } else {
                // With filtering the input range is the filter bounds; the Calculator expression
                // compares inA with minFilterValue and maxFilterValue, choosing the bound outside
                // the range and inA inside it, and the mapper reads the Calculator's value.
                markerHeightMapper.setInputMin(minFilterValue);
                markerHeightMapper.setInputMax(maxFilterValue);
                // clamp the values into the filter range
                Calculator calculator = new Calculator();
                calculator.inA.connectFrom(blockVariable.numericOutputPipe());
                calculator.setExpression("((inA<" +
                        minFilterValue + ")?" +
                        minFilterValue + ":((inA>" +
                        maxFilterValue + ")?" +
                        maxFilterValue + ":inA)");
                markerHeightMapper.input.connectFrom(calculator.value);
            }
        }
    }

    /**
     * Drives prism extrusion along the chain variable, optional clamping Calculator,
     * mapHeightMapper, mapHeightNmvr, map.height; a null or disconnected variable just disconnects
     * map.height.
     */
    protected void attachMapHeightVariable(StaticMapVariable attachVariable) {
        if (attachVariable == null || attachVariable.isConnected() == false) {
            map.height.disconnect();
        } else {
            if (useFiltering == false) {
                // normal mode of operation
                mapHeightMapper.setInputMin(attachVariable.getMin());
                mapHeightMapper.setInputMax(attachVariable.getMax());
                mapHeightMapper.input.connectFrom(attachVariable.numericOutputPipe());
            } else {
                mapHeightMapper.setInputMin(minFilterValue);
                mapHeightMapper.setInputMax(maxFilterValue);
                // clamp the values into the filter range
                Calculator calculator = new Calculator();
                calculator.inA.connectFrom(attachVariable.numericOutputPipe());
                calculator.setExpression("((inA<" +
                        minFilterValue + ")?" +
                        minFilterValue + ":((inA>" +
                        maxFilterValue + ")?" +
                        maxFilterValue + ":inA)");
                mapHeightMapper.input.connectFrom(calculator.value);
            }
            // Output range is a fraction of getMarkerHeight(), which is half the map's Y extent;
            // for Y from 0 to 200 that is 100, so the defaults 0.1 and 0.5 map min..max onto
            // heights 10..50.
            mapHeightMapper.setOutputMin(minMapHeight * getMarkerHeight());
            mapHeightMapper.setOutputMax(maxMapHeight * getMarkerHeight());
            mapHeightNmvr.input.connectFrom(mapHeightMapper);
            // Missing heights become 0 after the mapper, so regions without data are drawn flat.
            mapHeightNmvr.setReplacementValue(0);
            map.height.connectFrom(mapHeightNmvr);
        }
    }

    /**
     * buildLegends - invalidates the legend components and flags the legends for refresh
     *
     */
    protected void buildLegends() {
        // While the build is on hold only the flag is set; paint acts on it once the holds are
        // released.
        if (holdBuildFlag == false) {
            legendComponent.invalidate();
            legendContainer.invalidate();
        }
        refreshLegends = true;
    }

    /**
     * buildMap 
     *
     */
    protected void buildMap() {
        // Works out how many world units one screen pixel covers and hands that to the map before
        // compiling it; skipped while on hold or before the map exists, though refreshMap is still
        // set for the next paint.
        if (holdBuildFlag == false && map != null) {
            // work out the world size of one pixel
            double[] origin = new double[3];
            origin[0] = 0;
            origin[1] = 0;
            origin[2] = 0;
            double[] point = origin.clone();
            point[0] = 1;
            point[1] = 1;
            double[] world = new double[3];
            double[] world2 = new double[3];
            // Applies the current view transforms so the projection calls below use the present
            // view.
            mapArea.applyTransformations();
            // origin receives the projected position of world, which is all zeros; only its depth
            // origin[2] is kept, and window points (0, 0) and (1, 1) are then unprojected at that
            // depth.
            mapArea.mapChannel.gluProject(world, origin);
            origin[0] = 0;
            origin[1] = 0;
            point[2] = origin[2];
            mapArea.mapChannel.gluUnProject(origin, world);
            mapArea.mapChannel.gluUnProject(point, world2);
            // The difference between the two unprojected points is the world size of one pixel on
            // each axis; abs keeps it positive whatever the axis direction.
            double pixelWidth = Math.abs(world2[0] - world[0]);
            double pixelHeight = Math.abs(world2[1] - world[1]);
            map.setWorldPixelWidth(pixelWidth);
            map.setWorldPixelHeight(pixelHeight);
            map.setVertexCullingEnabled(false);

            // Compiles mapComposite into mapArea's display list; the redraw happens later through
            // refreshMap in paint.
            mapArea.buildMap(mapComposite);
        }
        refreshMap = true;
    }

    /**
     * buildMarkers - for Block maps
     *
     */
    protected void buildMarkers() {
        // Compiles markerComposite, which holds markerSwitch and labels when they are on; while on
        // hold only refreshMap is set.
        if (holdBuildFlag == false) {
            mapArea.buildMarkers(markerComposite);
        }
        refreshMap = true;
    }

    /**
     * clearProbeVariables - clears all the probe variables.
     *
     */
    public void clearProbeVariables() {
        // Removes each variable from the probe before emptying the list, so the probe and
        // probeVariables stay in step.
        for (int i = 0; i < probeVariables.size(); i++) {
            ((MapVariable) probeVariables.elementAt(i)).removeFromProbe(probe);
        }
        probeVariables.removeAllElements();
    }

    /**
     * clearSelectedRegions removes all highlighted regions
     *
     * @see com.ralnoro.graphics.util.ods.ISASMapChart
     */
    public void clearSelectedRegions() {
        // Clears region and marker selections and rebuilds region attributes and marker edge
        // colors so the highlights disappear; no action event is sent.
        map.removeAllHighlightRegions();
        highlightMarkerVector.removeAllElements();
        map.rebuildRegionGraphicsAttributes(mapArea.mapChannel);
        resetMarkerHighlights();
        buildMarkers();
        mapArea.redraw();
        repaint();
    }

    protected void createColors() {
        // Runs in initChart before the map, markers and legend are created, since those read these
        // defaults.
        backgroundColor = Color.darkGray;
        selectedMarkerColor = Color.white;

        defaultMarkerEdgeColor = Color.black;
        defaultMarkerColor = Color.lightGray;

        defaultRegionColor = Color.lightGray;
        selectedRegionColor = Color.white;
        edgeColor = Color.black;

        labelColor = Color.black;

        probeBackgroundColor = new Color(253, 251, 208);
        probeColor = Color.black;

        this.legendBackgroundColor = Color.gray;

        legendTitleColor = Color.black;
        legendLabelColor = Color.black;
    }

    /**
     * The label sits just above the map plane (z 0.01) with placeholder text "Label" until
     * setLabelVariable connects real strings; it joins markerComposite only when labelsOn.
     */
    public void createLabels() {
        mapLabels.color.setValue(labelColor);
        mapLabels.transform.translateX.setValue(0.0d);
        mapLabels.transform.translateY.setValue(0.0d);
        mapLabels.transform.translateZ.setValue(0.01d);
        mapLabels.string.setValue("Label");
        if (labelsOn) {
            markerComposite.addElement(mapLabels);
        }
    }

    /**
     * Called from initChart before any variable is set, so syncColorPalette returns at once
     * because choroVariable is still null.
     */
    protected void createMap() {
        map = new SpatialDataMap();
        syncColorPalette(colorPalette, colorMapper, choroVariable);
        map.color.setValue(defaultRegionColor);
        map.edgeColor.setValue(edgeColor);
        map.heightOn.setValue(false);
        mapHeightMapper.setOutputMin(minMapHeight * getMarkerHeight());
        mapHeightMapper.setOutputMax(maxMapHeight * getMarkerHeight());

        mapComposite.addElement(map);
    }

    protected void createMarkers() {
        markerSwitch = new Switch();
        double scaleFactor = 1;
        //set the min/max heights of the markers
        markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
        markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());

        // Cone, box and cylinder get the same setup: default color and edge, a quarter turn (PI/2)
        // about the X axis and a Double.MIN_VALUE offset in Z.
        cone.origin.setValue(3);
        cone.color.setValue(defaultMarkerColor);
        cone.edgeOn.setValue(true);
        cone.edgeColor.setValue(defaultMarkerEdgeColor);
        cone.transform.translateZ.setValue(Double.MIN_VALUE);
        cone.transform.rotationAxisX.setValue(1d);
        cone.transform.rotationAxisY.setValue(0d);
        cone.transform.rotationAxisZ.setValue(0d);
        cone.transform.rotationAngle.setValue(Math.PI / 2d);
        // scaleFactor is 1 here; resetMarkerSize later rescales radii and widths from the map
        // diagonal.
        cone.bottomRadius.setValue(scaleFactor / 2d);

        cone.height.setValue(maxMarkerSize * getMarkerHeight());

        box.color.setValue(defaultMarkerColor);
        box.origin.setValue(3);
        box.edgeOn.setValue(true);
        box.edgeColor.setValue(defaultMarkerEdgeColor);
        box.transform.translateZ.setValue(Double.MIN_VALUE);
        box.transform.rotationAxisX.setValue(1d);
        box.transform.rotationAxisY.setValue(0d);
        box.transform.rotationAxisZ.setValue(0d);
        box.transform.rotationAngle.setValue(Math.PI / 2d);
        box.sizeX.setValue(scaleFactor / 10);
        box.sizeZ.setValue(scaleFactor / 10);
        box.sizeY.setValue(maxMarkerSize * getMarkerHeight());

        cylinder.color.setValue(defaultMarkerColor);
        cylinder.origin.setValue(3);
        cylinder.edgeOn.setValue(true);
        cylinder.edgeColor.setValue(defaultMarkerEdgeColor);
        cylinder.transform.translateZ.setValue(Double.MIN_VALUE);
        cylinder.transform.rotationAxisX.setValue(1d);
        cylinder.transform.rotationAxisY.setValue(0d);
        cylinder.transform.rotationAxisZ.setValue(0d);
        cylinder.transform.rotationAngle.setValue(Math.PI / 2d);
        cylinder.radius.setValue(scaleFactor / 2d);
        cylinder.height.setValue(maxMarkerSize * getMarkerHeight());

        createOtherMarkers(scaleFactor);

        // Order must match the marker type codes: BOX 0, CONE 1, CYLINDER 2, HEXAGON 3,
        // PRISMMARKER 4, STAR 5.
        markerSwitch.addChoice(box);
        markerSwitch.addChoice(cone);
        markerSwitch.addChoice(cylinder);

        markerSwitch.addChoice(hexagonIFS);
        markerSwitch.addChoice(prismIFS);
        markerSwitch.addChoice(starIFS);

        markerSwitch.whichChoice.setValue(this.markerType);

        // Shapes are built even when hidden; setMarkersOn adds or removes markerSwitch later.
        if (markersOn) {
            markerComposite.addElement(markerSwitch);
        }
    }

    /**
     * Builds flat outlines in the XY plane and extrudes them along +Z by the maximum marker
     * height; resetMarkerSize runs it again with a scale taken from the map.
     */
    protected void createOtherMarkers(double scaleFactor) {
        // Prism
        NumericVector primXCoord = new NumericVector(3);
        NumericVector primYCoord = new NumericVector(3);
        NumericVector primZCoord = new NumericVector(3);
        NumericVector primCIndex = new NumericVector(5);

        // Triangle vertices (-s/2.3, s/3), (s/2.3, s/3) and (0, -s/3); with s = 1 that is about
        // (-0.435, 0.333), (0.435, 0.333) and (0, -0.333).
        primXCoord.addValue(-scaleFactor / 2.3d);
        primYCoord.addValue(scaleFactor / 3d);
        primZCoord.addValue(0d);

        primXCoord.addValue(scaleFactor / 2.3d);
        primYCoord.addValue(scaleFactor / 3d);
        primZCoord.addValue(0d);

        primXCoord.addValue(0d);
        primYCoord.addValue(-scaleFactor / 3d);
        primZCoord.addValue(0d);

        // The index list closes the triangle by repeating vertex 0, then -1 ends the face.
        primCIndex.addValue(0d);
        primCIndex.addValue(1d);
        primCIndex.addValue(2d);
        primCIndex.addValue(0d);
        primCIndex.addValue(-1d); // end of face

        prismIFS.color.setValue(defaultMarkerColor);
        prismIFS.coordX.connectFrom(primXCoord); 
        prismIFS.coordY.connectFrom(primYCoord);
        prismIFS.coordZ.connectFrom(primZCoord);
        prismIFS.coordIndex.connectFrom(primCIndex);
        prismIFS.extrudeVectorZ.setValue(1); // Extrude along Z axis
        prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
        prismIFS.extrudeOn.setValue(true);
        prismIFS.edgeOn.setValue(true);
        prismIFS.edgeColor.setValue(defaultMarkerEdgeColor);
        prismIFS.fillOn.setValue(true);
        prismIFS.setColorScope(2);
        prismIFS.setEdgeScope(2);
        prismIFS.setExtrudeScope(2);

        // Hexagon
        NumericVector hexXCoord = new NumericVector(6);
        NumericVector hexYCoord = new NumericVector(6);
        NumericVector hexZCoord = new NumericVector(6);
        NumericVector hexCIndex = new NumericVector(8);

        // Six vertices at 60-degree steps on a circle of radius 0.5 times s; the factor .0174532
        // turns degrees into radians, so for i = 1 and s = 1 the vertex is about (0.25, 0.433).
        for (int i = 0; i < 6; i++) {
            double theta = 60d * i * .0174532;
            hexXCoord.addValue(0.5d * Math.cos(theta) * scaleFactor);
            hexYCoord.addValue(0.5d * Math.sin(theta) * scaleFactor);
            hexZCoord.addValue(0d);
        }

        hexCIndex.addValue(0d);
        hexCIndex.addValue(1d);
        hexCIndex.addValue(2d);
        hexCIndex.addValue(3d);
        hexCIndex.addValue(4d);
        hexCIndex.addValue(5d);
        hexCIndex.addValue(0d); // back to the first point
        hexCIndex.addValue(-1d); // end of face

        hexagonIFS.color.setValue(defaultMarkerColor); 
        hexagonIFS.coordX.connectFrom(hexXCoord);
        hexagonIFS.coordY.connectFrom(hexYCoord);
        hexagonIFS.coordZ.connectFrom(hexZCoord);
        hexagonIFS.coordIndex.connectFrom(hexCIndex);
        hexagonIFS.extrudeVectorZ.setValue(1); // Extrude along +Z axis
        hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
        hexagonIFS.extrudeOn.setValue(true);
        hexagonIFS.edgeOn.setValue(true);
        hexagonIFS.edgeColor.setValue(defaultMarkerEdgeColor);
        hexagonIFS.fillOn.setValue(true);
        hexagonIFS.setColorScope(2); 
        hexagonIFS.setEdgeScope(2);
        hexagonIFS.setExtrudeScope(2);

        // Star
        NumericVector starXCoord = new NumericVector(10);
        NumericVector starYCoord = new NumericVector(10);
        NumericVector starZCoord = new NumericVector(10);
        NumericVector starCIndex = new NumericVector(12);

        // Alternates outer points at radius 0.5 starting at 90 degrees with inner points at radius
        // 0.25; each inner angle lies halfway between two outer ones, e.g. i = 0 gives 126 degrees
        // between outer points at 90 and 162.
        for (int i = 0; i < 5; i++) {
            double rangle = (90d + (i * 72d)) * .0174532;
            starXCoord.addValue(0.5d * Math.cos(rangle) * scaleFactor); //r=.5
            starYCoord.addValue(0.5d * Math.sin(rangle) * scaleFactor);
            starZCoord.addValue(0d);
            rangle = (-90d + ((i + 3) * 72d)) * .0174532; 
            starXCoord.addValue(0.25d * Math.cos(rangle) * scaleFactor); //r=.25
            starYCoord.addValue(0.25d * Math.sin(rangle) * scaleFactor);
            starZCoord.addValue(0d);
        }

        starCIndex.addValue(0d);
        starCIndex.addValue(1d);
        starCIndex.addValue(2d);
        starCIndex.addValue(3d);
        starCIndex.addValue(4d);
        starCIndex.addValue(5d);
        starCIndex.addValue(6d);
        starCIndex.addValue(7d);
        starCIndex.addValue(8d);
        starCIndex.addValue(9d);
        starCIndex.addValue(0d); // back to the first point
        starCIndex.addValue(-1d); // end of face
 
        starIFS.color.setValue(defaultMarkerColor);
        starIFS.coordX.connectFrom(starXCoord);
        starIFS.coordY.connectFrom(starYCoord);
        starIFS.coordZ.connectFrom(starZCoord);
        starIFS.coordIndex.connectFrom(starCIndex);
        starIFS.extrudeVectorZ.setValue(1);//extrude along +z axis
        starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
        starIFS.extrudeOn.setValue(true);
        starIFS.edgeOn.setValue(true);
        starIFS.edgeColor.setValue(defaultMarkerEdgeColor);
        starIFS.fillOn.setValue(true);
        starIFS.setColorScope(2);
        starIFS.setEdgeScope(2);
        starIFS.setExtrudeScope(2);
    }

    /**
     * Resets all six marker shapes to defaultMarkerColor and a fixed maximum height, and shows a
     * one-entry "All markers" legend.
     */
    protected void disconnectBlockVariable() {
        box.color.disconnect();
        cone.color.disconnect();
        cylinder.color.disconnect();
        hexagonIFS.color.disconnect();
        prismIFS.color.disconnect();
        starIFS.color.disconnect();

        box.color.setValue(defaultMarkerColor);
        cone.color.setValue(defaultMarkerColor);
        cylinder.color.setValue(defaultMarkerColor);
        hexagonIFS.color.setValue(defaultMarkerColor);
        prismIFS.color.setValue(defaultMarkerColor);
        starIFS.color.setValue(defaultMarkerColor);
        
        if (legendTitleSpecified == false) {
            legendTitle = "Marker Color";
        }
        legend.title.setValue(legendTitle);

        StringVector labels = new StringVector();
        labels.addValue("All markers");
        ColorVector color = new ColorVector();
        color.addValue(defaultRegionColor);

        legend.labels.connectFrom(labels);
        legend.colors.connectFrom(color);

        box.sizeY.disconnect();
        cone.height.disconnect();
        cylinder.height.disconnect();
        hexagonIFS.extrudeThickness.disconnect();
        prismIFS.extrudeThickness.disconnect();
        starIFS.extrudeThickness.disconnect();

        box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
        cone.height.setValue(maxMarkerSize * getMarkerHeight());
        cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
        hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
        prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
        starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());

        // Leaves markerHeightMapper without an input, so the next block attach must reconnect it.
        markerHeightMapper.input.disconnect();
    }

    /**
     * Sets map.color's value to the default and shows a one-entry "All regions" legend; the title
     * changes only when none was specified.
     */
    protected void disconnectChoroVariable() {
        map.color.setValue(defaultRegionColor);
        if (legendTitleSpecified == false) {
            legendTitle = "Map Color";
        }
        legend.title.setValue(legendTitle);

        StringVector labels = new StringVector();
        labels.addValue("All regions");
        ColorVector color = new ColorVector();
        color.addValue(defaultRegionColor);

        legend.labels.connectFrom(labels);
        legend.colors.connectFrom(color);
    }

    /**
     * generateAutomaticMarkers - places the markers at the region centers
     * by connecting the center coordinates to the marker switch transform.
     */
    public void generateAutomaticMarkers() {
        // Runs once per chart. One X and one Y per region place the marker switch at each region
        // center, and regions without a center get missing values in both vectors so the positions
        // stay aligned with region indexes.
        if (!markersGenerated) { 
            NumericVector values = new NumericVector();
            NumericVector values2 = new NumericVector();

            ColorVector colorV = new ColorVector();

            if (map != null) {
                for (int i = 0; i < map.size(); i++) {
                    Vec3d center = map.getCenter(i);
                    if (center != null) {
                        values.addValue(center.x);
                        values2.addValue(center.y);
                        try {
                            colorV.addValue(colorMapper.getValue(i)); 
                        } catch (MissingValueException mve) {
                        }
                    } else {
                        values.addValue(new MissingValue());
                        values2.addValue(new MissingValue());
                    }
                }

                markerSwitch.transform.translateX.connectFrom(values);
                markerSwitch.transform.translateY.connectFrom(values2);

                // Set only when a map exists, so a call before createMap can be repeated later.
                markersGenerated = true;
            }
        }
    }

    public boolean getAll() {
        return displayAllRegions;
    }


    /**
     * getAllFeaturesVisible
     *
     * @see com.ralnoro.graphics.util.ods.ISASMapChart
     */
    public boolean getAllFeaturesVisible() {
        return displayAllRegions;
    }

    public boolean getAutomark() {
        return this.automark;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * getBlockVariable - get the blockVariable
     *
     * @return blockVariable
     */
    public MapVariable getBlockVariable() {
        return blockVariable;
    }

    public ISASChartData getChartData() {
        return respData;
    }

    /**
     * getChoroVariable - get the choroVariable
     *
     * @return choroVariable
     */
    public MapVariable getChoroVariable() {
        return choroVariable;
    }

    public Palette getColorPalette() {
        return this.colorPalette;
    }

    public Color getDefaultMapColor() {
        return this.defaultRegionColor;
    }

    public Color getDefaultMarkerColor() {
        return this.defaultMarkerColor;
    }

    public String getDefaultMouseAction() {
        return this.mapArea.getDefaultMouseAction();
    }

    /**
     * getDrilldown  
     *
     */
    public boolean getDrilldown() {
        return drilldown;
    }

    public Color getEdgeColor() {
        return map.edgeColor.getValue();
    }

    public boolean getEdgesOn() {
        return map.edgeOn.getValue();
    }

    public Color getFilterColor() {
        return filterColor;
    }

    public boolean getHoldBuildFlag() {
        return holdBuildFlag;
    }

    public String getIdVariableName() {
        // Requires setIdVariable to have been called with a non-null variable.
        return idVariable.getName();
    }

    public Color getLabelColor() {
        return labelColor;
    }

    /**
     * getLabelVariable - gets the labelVariable
     *
     * @return labelVariable
     */
    public MapVariable getLabelVariable() {
        return labelVariable;
    }

    public boolean getLabelsOn() {
        return labelsOn;
    }

    public Color getLegendBackgroundColor() {
        return this.legendBackgroundColor;
    }

    public Color getLegendBorderColor() {
        Legend l = this.legend;
        l.getStyle();
        return l.borderLineColor.getValue();
    }

    public Color getLegendBorderShadowColor() {
        Legend l = this.legend;
        l.getStyle();
        return l.borderColor.getValue();
    }

    /**
     * "None" comes from legendStyleString because setLegendBorderStyle("None") only switches the
     * border off and keeps the stored style number; styles 1 and 2 read back as Block and Shadow,
     * anything else as Line.
     */
    public String getLegendBorderStyle() {
        Legend l = this.legend;
        LegendStyle pLegStyle = l.getStyle();
        String stringStyle = "Line";

        if (legendStyleString != null &&
                legendStyleString.equalsIgnoreCase("None")) {
            stringStyle = "None";
        } else {
            switch (pLegStyle.getBorderStyle()) {
                case 1:
                    stringStyle = "Block";
                    break;
                case 2:
                    stringStyle = "Shadow";
                    break;
                default:
                    stringStyle = "Line";
                    break;
            }
        }
        return stringStyle;
    }

    public Color getLegendLabelColor() {
        return this.legendLabelColor;
    }

    public String getLegendLayout() {
        String mode = "Default";

        switch (legendLayout) {
            case COLUMNS:
                mode = "Columns";
                break;
            case ROWS:
                mode = "Rows";
                break;
            default: //AUTOMATIC:
                mode = "Automatic";
                break;
        }
        return mode;
    }

    public int getLegendLayoutSize() {
        return legendLayoutSize;
    }

    public boolean getLegendOn() {
        return this.legendOn;
    }

    /**
     * Codes outside the eight positions come back as "None".
     */
    public String getLegendPosition() {
        String str = "None";
        if (legendPosition == SOUTH) {
            str = "South";
        } else {
            if (legendPosition == EAST) {
                str = "East";
            } else {
                if (legendPosition == WEST) {
                    str = "West";
                } else {
                    if (legendPosition == NORTH) {
                        str = "North";
                    } else {
                        if (legendPosition == NORTHEAST) {
                            str = "NorthEast";
                        } else {
                            if (legendPosition == NORTHWEST) {
                                str = "NorthWest";
                            } else {
                                if (legendPosition == SOUTHEAST) {
                                    str = "SouthEast";
                                } else {
                                    if (legendPosition == SOUTHWEST) {
                                        str = "SouthWest";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return str;
    }

    public String getLegendTitle() {
        return this.legendTitle;
    }

    public Color getLegendTitleColor() {
        return this.legendTitleColor;
    }

    public double getLightingIntensity() {
        return mapArea.getLightingIntensity();
    }

    public boolean getLightingOn() {
        return mapArea.getLightingOn();
    }

    /**
     * getMapColorVariableName - returns the name of the
     * color attribute of the map.
     *
     */
    public String getMapColorVariableName() {
        // Requires the variable for the current map type to be set; other type strings return
        // null.
        String varname = null;
        if (this.mapType.equalsIgnoreCase("CHORO")) {
            varname = this.choroVariable.getName();
        } else {
            if (this.mapType.equalsIgnoreCase("PRISM")) {
                varname = this.prismVariable.getName();
            } else {
                if (this.mapType.equalsIgnoreCase("BLOCK")) {
                    varname = this.blockVariable.getName();
                }
            }
        }
        return varname;
    }

    public String getMapType() {
        return this.mapType;
    }

    /**
     * Half the map's Y extent, or 1 before a map exists; for YMin -50 and YMax 150 it is 100, and
     * every marker and prism height setting scales by this value.
     */
    public double getMarkerHeight() {
        // half the map height
        if (this.map != null) {
            return (map.getYMax() - map.getYMin()) / 2d;
        }

        return 1d;
    }

    public Color getMarkerOutlineColor() {
        return defaultMarkerEdgeColor;
    }

    /**
     * getMarkerType - gets the type of the markers.
     *
     * @return the marker type name
     */
    public String getMarkerType() {
        String edgeType = "None";

        if (markerType == CONE) {
            edgeType = "Cone";
        } else {
            if (markerType == BOX) {
                edgeType = "Box";
            } else if (markerType == CYLINDER) {
                edgeType = "Cylinder";
            } else if (markerType == STAR) {
                edgeType = "Star";
            } else if (markerType == PRISMMARKER) {
                edgeType = "Prism";
            } else if (markerType == HEXAGON) {
                edgeType = "Hexagon";
            }
        }
        return edgeType;
    }

    public boolean getMarkersOn() {
        return this.markersOn;
    }

    public double getMaxFilterValue() {
        return this.maxFilterValue;
    }

    /**gets the maxMapHeight to be used by the application
     *
     */
    public double getMaxMapSize() {
        return this.maxMapHeight;
    }

    /**gets the maximum marker size to be used by the application
     *
     */
    public double getMaxMarkerSize() {
        return this.maxMarkerSize;
    }

    public double getMinFilterValue() {
        return this.minFilterValue;
    }

    /**gets the minMapHeight to be used by the application
     *
     */
    public double getMinMapSize() {
        return minMapHeight;
    }

    /**gets the minimum marker size to be used by the application
     *
     */
    public double getMinMarkerSize() {
        return this.minMarkerSize;
    }

    public boolean getMissingEnabled() {
        return missingEnabled;
    }

    /**
     * Walks schemeColors in a cycle and tones the color down on later turns, where numTurns is the
     * count after incrementing. Example with 10 scheme colors: the call with index 12 returns
     * scheme color 2 with brightness times 0.8, and index 25 returns color 5 with brightness times
     * 0.64.
     */
    protected Color getNextSchemeColor() {
        int i = schemeIndex++;
        Color ret = schemeColors[i % schemeColors.length];
        int numTurns = schemeIndex / schemeColors.length;
        // on the first pass through the scheme, return the color unchanged.
        // On later passes, darken and/or desaturate it.
        if (numTurns > 0) {
            float retHSB[] = new float[3];
            Color.RGBtoHSB(ret.getRed(), ret.getGreen(), ret.getBlue(), retHSB);
            float newSaturation, newLuminance;
            // Turns 1 to 4 scale brightness by 0.8 per turn, turns 5 to 9 scale saturation by
            // 0.8^(turns-4), and turns 10 to 14 scale both by 0.8^(turns-9).
            if (numTurns < 5) {
                newLuminance = retHSB[2] * (float) Math.pow(4 / 5d, numTurns);
                ret = Color.getHSBColor(retHSB[0], retHSB[1], newLuminance);
            } else if (numTurns < 10) {
                newSaturation = retHSB[1] * (float) Math.pow(4 / 5d, numTurns - 4);
                ret = Color.getHSBColor(retHSB[0], newSaturation, retHSB[2]);
            } else if (numTurns < 15) {
                newSaturation = retHSB[1] * (float) Math.pow(4 / 5d, numTurns - 9);
                newLuminance = retHSB[2] * (float) Math.pow(4 / 5d, numTurns - 9);
                ret = Color.getHSBColor(retHSB[0], newSaturation, newLuminance);
            } // from 15 turns on, the scheme color is reused unchanged
        }

        return ret;
    }

    /**
     * getNumSelected - returns the current number of regions selected.
     *
     */
    public int getNumSelected() {
        return map.getHighlightRegions().size();
    }

    /**
     * Returns list of clicked (picked) regions.
     *
     * @return the list of selected regions in the map.
     */
    public Vector getPickedRegions() {
        return map.getHighlightRegions();
    }

    /**
     * getPrismVariable - returns the prismVariable
     *
     * @return the prismVariable
     */
    public MapVariable getPrismVariable() {
        return prismVariable;
    }

    public Color getProbeBackgroundColor() {
        return probe.getBackgroundColor();
    }

    public Color getProbeColor() {
        return probe.getForegroundColor();
    }

    public boolean getProbeOn() {
        return probeOn;
    }

    public Vector getProbeVariables() {
        return probeVariables;
    }

    public Color getRandomColor() {
        Color cc = new Color((float) Math.random(), (float) Math.random(),
                (float) Math.random());

        return cc;
    }

    /**
     * getRenderMode - returns the interaction render mode of the UI renderer.
     *
     */
    public String getRenderMode() {
        // Codes 1 and 2 map to the named modes; any other code reads as BEST QUALITY, which
        // matches setRenderMode sending 0 for unknown names.
        String strg = null;

        int mode = mapArea.getRenderMode();

        if (mode == 1) {
            strg = "FASTER NAVIGATION";
        } else if (mode == 2) {
            strg = "BEST PERFORMANCE";
        } else {
            strg = "BEST QUALITY";
        }

        return strg;
    }

    /**
     * Returns null without an id variable or without a selection; highlighted regions are held as
     * ReusableDouble indexes converted with intValue, and regions whose id is missing are skipped,
     * so the list can be shorter than the selection.
     */
    public Vector getSelectedIds() {
        Vector h = map.getHighlightRegions();
        Vector cl = new Vector();
        int i;

        if (idVariable == null || h.size() <= 0) {
            return null;
        }

        for (i = 0; i < h.size(); i++) {
            try {
                ReusableDouble rd;
                rd = (ReusableDouble) h.elementAt(i);
                cl.addElement(idVariable.getValue(rd.intValue()));
            } catch (MissingValueException mve) {
                // ignore this element 
            }
        }

        return cl;
    }

    /**
     * getSelectedListElement - gets the selected element in a list
     * of selected Regions
     * @param   element   index of the selected element.
     * @return selected element
     *
     */
    public int getSelectedListElement(int element) {
        // Returns -1 when element is outside the highlight list.
        Vector h = map.getHighlightRegions();
        int ret = -1;

        if (element >= 0 && element < h.size()) {
            ret = ((ReusableDouble) h.elementAt(element)).
                    intValue();
        }

        return ret;
    }

    public Color getSelectedMapColor() {
        return selectedRegionColor;
    }

    public Color getSelectedMarkerColor() {
        return selectedMarkerColor;
    }

    /**
     * Returns the currently selected region.
     * 
     * @return The selected region index. 
     */
    public Object getSelectedRegion() {
        // Converts the first entry of the highlight list to an Integer, or returns null when
        // nothing is selected.
        Vector h = (Vector) getSelectedRegions();
        ReusableDouble obj;
        Object ret = null;

        if (h != null && h.size() > 0) {
            obj = (ReusableDouble) h.elementAt(0);
            ret = new Integer((int) obj.intValue());
        }

        return ret;
    }

    /**
     * Returns the currently selected regions.
     *
     * @return The selected regions. 
     */
    public Object getSelectedRegions() {
        // Returns the Vector from map.getHighlightRegions() itself, holding ReusableDouble
        // entries, or null when it is empty.
        Vector h = map.getHighlightRegions();
        ReusableDouble obj;
        Vector selectedArray = new Vector();

        if (h.size() > 0) {
            for (int i = 0; i < h.size(); i++) {
                obj = (ReusableDouble) h.elementAt(h.size() -
                        1);
                selectedArray.addElement(new Integer((int) obj.intValue()));
            }
            return h;
        } else {
            return null;
        }
    }

    /**
     * Collects the current type's variable value for each highlighted region; missing values are
     * skipped, and an empty selection returns null.
     */
    public Vector getSelectedResponses() {
        Vector h = map.getHighlightRegions();
        ReusableDouble obj;
        Vector responses = new Vector();
        MapVariable v = null;
        int i;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }

        if (h.size() <= 0) {
            return null;
        }

        for (i = 0; i < h.size(); i++) {
            try {
                obj = (ReusableDouble) h.elementAt(i);
                responses.addElement(v.getValue(obj.intValue()));
            } catch (MissingValueException mve) {
                // ignore this data element
            }
        }

        return responses;
    }

    public boolean getShowBackgroundImage() {
        return showBackgroundImage;
    }

    public boolean getUseFiltering() {
        return this.useFiltering;
    }

    /**
     * Order matters: the scheme first, then panels and display list names, colors before the
     * legend, mappers and shapes before createMap and createMarkers, and the legend before
     * setLegendPosition and resetBackgroundColor, which both use it.
     */
    protected void initChart() {
        this.initializeScheme();

        ODSoutline = new Line();
        ODSoutline.SetVisible(true);
        ODSlegend = new com.ralnoro.graphics.util.ods.Legend(this);

        graphArea = new NoUpdatePanel(this);

        mapArea = new MapPanel();

        // Each chart reserves its own list names.
        mapListName = mapArea.mapChannel.glGenLists(1L);
        markerListName = mapArea.mapChannel.glGenLists(1L);

        mapArea.setMapChart(this);

        legendContainer = new LegendContainer(this);
        legendComponent = new LegendScroller();

        myConstraints = new GridBagConstraints();

        myLayout = new GridBagLayout();

        legendPosition = SOUTH;

        setLayout(myLayout);

        // The outer layout has a single cell that graphArea fills in both directions.
        myConstraints.gridx = 1;
        myConstraints.gridy = 1;
        myConstraints.gridwidth = 1;
        myConstraints.gridheight = 1;
        myConstraints.weightx = 1.0d;
        myConstraints.weighty = 1.0d;
        myConstraints.fill = GridBagConstraints.BOTH;

        add(graphArea, myConstraints);
        graphAreaConstraints = new GridBagConstraints();

        graphAreaLayout = new GridBagLayout();

        graphArea.setLayout(graphAreaLayout);

        // The map takes the center cell (2, 2) so the legend can use any neighbouring cell.
        graphAreaConstraints.gridx = 2;
        graphAreaConstraints.gridy = 2;
        graphAreaConstraints.gridwidth = 1;
        graphAreaConstraints.gridheight = 1;
        graphAreaConstraints.weightx = 1.0d;
        graphAreaConstraints.weighty = 1.0d;
        graphAreaConstraints.fill = GridBagConstraints.BOTH;

        graphArea.add(mapArea, graphAreaConstraints);
        // Sets up colors -- must be done before legend is initialized below
        createColors();

        graphAreaLayout.layoutContainer(graphArea);
        graphArea.add(legendContainer);
        legendAreaConstraints = new GridBagConstraints();


        mapArea.setMapListName(mapListName);
        mapArea.setMarkerListName(markerListName);
        mapArea.setProbe(probe);

        // The chart starts with a continuous mapper and a two-stop palette, red at 0 and blue at
        // 1.
        colorMapper = new ContinuousRangeToColorMapper();
        markerHeightMapper = new ContinuousRangeToNumericMapper();
        mapHeightMapper = new ContinuousRangeToNumericMapper();

        s2m = new SpaceToMissing();

        mapLabels = new RasterLabel();
        cone = new Cone();
        box = new Box();
        cylinder = new Cylinder();
        // Hexagon, Prism and Star
        hexagonIFS = new IndexedFaceSet();
        prismIFS = new IndexedFaceSet();
        starIFS = new IndexedFaceSet();

        colorPalette = new Palette();
        ColorVertex cv = new ColorVertex();
        ColorVertex cv2 = new ColorVertex();

        cv.color = Color.red;
        cv2.color = Color.blue;

        cv.value = 0;
        cv2.value = 1;

        cv2.mask = 7;
        cv.mask = 7;

        // Palette entries are indexed stops; syncColorPalette expands each adjacent pair into
        // spectrum values scaled to the variable range.
        colorPalette.setEntry(0, cv);
        colorPalette.setEntry(1, cv2);

        mapComposite = new Composite();

        markerComposite = new Composite();

        mapArea.setComposites(mapComposite, markerComposite);
        probeVariables = new Vector();
        highlightMarkerVector = new Vector();
        calculator = new Calculator();
        fillCalculator = new Calculator();

        nmvr = new NumericMissingValueReplacement();
        mapHeightNmvr = new NumericMissingValueReplacement();

        // These read mapHeightMapper, markerHeightMapper and the shapes created above, so the
        // calls must follow them.
        createMap();
        createMarkers(); // created even when they are not shown
        createLabels();

        // coloring of the probe
        probe.setBackgroundColor(probeBackgroundColor);
        probe.setForegroundColor(probeColor);
        probe.setMissingReplacement("Missing");
        // Created after createMap, which does not touch the legend because no variable is attached
        // yet.
        legend = new Legend();

        if (legendTitleSpecified == false) {
            legendTitle = "Map Color";
        }
        legend.title.setValue(legendTitle);

        legend.getStyle().setBorderHorizontalJustification(2);

        legend.setContinuous(true);

        StringVector labels = new StringVector();
        labels.addValue("All regions");
        ColorVector color = new ColorVector();
        color.addValue(defaultRegionColor);

        legend.labels.connectFrom(labels);
        legend.colors.connectFrom(color);

        legendComponent.setLegend(legend);

        // false avoids a repaint during construction; buildMap inside only sets refreshMap because
        // holdBuildFlag is still true.
        setLegendPosition(legendPosition, false);
        setMapView();

        setLegendOrientation();
        map.edgeOn.setValue(true);

        // Sets the background on this container, the panels and the legend style, so it must run
        // after the legend exists.
        resetBackgroundColor(backgroundColor);

        this.legendComponent.addMouseListener(this);
        this.mapArea.addMouseListener(this);

        // the probe is the user data of every probeable element
        map.setUserData(probe);
        // probeMap draws whichever Probe it finds as user data on the element that was hit, so the
        // map and each of the six shapes carry the same probe.
        cone.setUserData(probe);
        cylinder.setUserData(probe);
        box.setUserData(probe);
        hexagonIFS.setUserData(probe);
        starIFS.setUserData(probe);
        prismIFS.setUserData(probe);
    }

    protected void initializeScheme() {

        this.schemeColors = ColorSpec.GetColorScheme("Carnival");

        this.schemeIndex = 0;
    }

    /**
     * invokeDialog - passes the mouse event on to the
     * inherited mouse event processing.
     *
     */
    public void invokeDialog(MouseEvent me) {
        super.processMouseEvent(me);
    }

    public void mouseClicked(MouseEvent me) {
    }

    /**
     * Walks up the parents to an enclosing Applet for status text; outside an applet nothing is
     * shown.
     */
    public void mouseEntered(MouseEvent me) {
        Component component = me.getComponent();
        Component panel = getParent();

        while (panel != null && !(panel instanceof Applet)) {
            panel = panel.getParent();
        }
        if (panel == null) {
            return;
        }

        // Scrollable legends get a drag hint; otherwise the status is blanked with a single space.
        if (component == legendComponent) {
            if (legendComponent.isScrollable()) {
                ((Applet) panel).showStatus("Drag the mouse to scroll the legend.");
            } else {
                ((Applet) panel).showStatus(" ");
            }
        } else {
            if (component == mapArea) {
                ((Applet) panel).showStatus(GRS(rb, "StatusText.Default",
                        "Right click to access popup menu") + ".");
            }
        }
    }

    /**
     * Repaints the map panel when the pointer leaves it while the probe is on.
     */
    public void mouseExited(MouseEvent me) {
        if (me.getComponent() == mapArea && probeOn == true) {
            mapArea.paint(mapArea.getGraphics());
        }
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Draws nothing while either hold flag is set. Otherwise: children, pending legend validation,
     * pending layout validation and view fit, pending map redraw, the map panel itself, and
     * finally the legend repaint that clears refreshLegends.
     */
    public void paint(Graphics g) {
        if (mapArea == null || holdDisplayFlag || holdBuildFlag) {
            return;
        }

        // From here LegendContainer is allowed to paint its legend.
        readyToDrawStuff = true;

        super.paint(g);

        if (refreshLegends) {
            legendContainer.invalidate();
            legendContainer.validate();
        }

        if (validateFlag) {

            // validate lays out the panels before setMapView fits the map to the new panel size.
            validate();
            this.setMapView();
            validateFlag = false;
        }

        if (refreshMap) {
            mapArea.redraw();
            refreshMap = false;
        }
        // The map panel is painted on every pass, not only when refreshMap was set.
        mapArea.paint(mapArea.getGraphics());
        if (refreshLegends) {
            legendContainer.repaint();
            refreshLegends = false;
        }

    }

    /**
     * pickMap - this method is called by the map display when the
     * mouse is clicked on the map.
     *
     * @param clickX - x location of click
     * @param clickY - y location of click
     * @param ctrlKeyDown - true if the ctrl button was down during the click
     * @param chan - the channel the picking happens on
     * @param networkRoot - root of the network the picking will occur on
     */
    public void pickMap(int clickX, int clickY, boolean ctrlKeyDown,
            Channel chan,
            NetworkRoot networkRoot) {
        // Markers are tested first through markerListName with a 3 by 3 pick box; only when no
        // marker is hit are regions tested through mapListName. A click on nothing clears region
        // and marker selections.
        ASelectResult res;

        // The channel state set before probing depends on whether extrusions or block markers are
        // shown.
        if (extrusionsOn == true || mapType.equalsIgnoreCase("Block") == true) {
            chan.glEnable(4);
            chan.glEnable(1);
        } else {
            chan.glDisable(4);
            chan.glEnable(1);
        }
        res = networkRoot.probe(clickX, clickY, 3, 3, chan, markerListName);

        if (res != null) {
            Element element = res.getElement();

            if (element instanceof Box ||
                    element instanceof Cylinder ||
                    element instanceof Cone ||
                    // Hexagon, Prism and Star belong to IndexedFaceSet
                    element instanceof IndexedFaceSet) {
                // The value index is the region index the marker was drawn for, which
                // processPickedMarker stores.
                int cnt = res.getValueIndex();
                // if the ctrl key was down, and the marker was selected, then unselect it
                processPickedMarker(cnt, ctrlKeyDown);

                buildMarkers();
                repaint();
            }
        } else {
            // no marker was picked - probe for a region too.

            res = networkRoot.probe(clickX, clickY, 3, 3, chan, mapListName);

            if (res != null) {
                Element element = res.getElement();
                res.getDetail();

                if (element instanceof SpatialDataMap) {
                    int cnt = res.getValueIndex();

                    // A plain click clears the selection first, so the region is then always added
                    // and becomes the only one; a ctrl-click toggles the region while keeping the
                    // others.
                    if (!ctrlKeyDown) { // if the ctrl key was down, do not remove current picks
                        map.removeAllHighlightRegions();
                    }
                    // toggle the picked region
                    if (map.isRegionHighlighted(cnt)) {
                        map.removeHighlightRegion(cnt);
                    } else {
                        map.addHighlightRegion(cnt);
                    }
                    map.rebuildRegionGraphicsAttributes(chan);

                    mapArea.redraw();
                    repaint();
                    // Listeners are told about region picks; marker picks and clearing do not call
                    // setPickedRegions.
                    setPickedRegions();
                }
            } else { // clicked on nothing, so remove all the picks
                map.removeAllHighlightRegions();
                highlightMarkerVector.removeAllElements();
                map.rebuildRegionGraphicsAttributes(chan);
                resetMarkerHighlights();
                buildMarkers();
                mapArea.redraw();
                repaint();
            }
        }
    }

    /**
     * printAll - lays out the map again and prints its components.
     *
     * @param g - the graphics to print into.
     */
    public void printAll(Graphics g) {
        // Re-lays out the chart and refits the view before printing so the map matches the print
        // size.
        mapArea.invalidate();
        this.validate();
        setMapView();
        printComponents(g);
    }

    public void probeMap(MouseEvent me,
            Channel chan,
            NetworkRoot networkRoot) {
        // Returns at once when the probe is off. Markers are tested before regions, as in pickMap,
        // and the probe draws only when the hit element's user data is a Probe.
        if (probeOn == false) {
            return;
        }
        boolean probeDoneMyWay = false;
        int clickX = me.getX();
        int clickY = me.getY();
        // Enables the same channel state as pickMap's Block case before the marker probe.
        chan.glEnable(4);
        chan.glEnable(1);
        ASelectResult res;
        res = networkRoot.probe(clickX, clickY, 3, 3, chan, markerListName);

        if (res != null) {
            Element element = res.getElement();
            res.getDetail();

            if (element instanceof Box ||
                    element instanceof Cylinder ||
                    element instanceof Cone ||
                    // Hexagon, Prism and Star belong to IndexedFaceSet
                    element instanceof IndexedFaceSet) {
                Object data = element.getUserData();

                // Switches the channel to back buffer 1, copies buffer 0 into it, draws the probe
                // at the click for the hit value index, refreshes and switches back to 0.
                if (data instanceof Probe) {
                    Probe mProbe = (Probe) data;
                    chan.setBackbuffer(1);
                    chan.copyBuffer(0);
                    mProbe.draw(chan.getBackbufferGC(), clickX, clickY,
                            res.getValueIndex());
                    chan.glRefresh();
                    chan.setBackbuffer(0);
                    probeDoneMyWay = true;
                }
            }
        } else { //might still need to do a Region Probe
            // The region probe enables channel state according to extrusionsOn, as pickMap does.
            if (extrusionsOn == true) {
                chan.glEnable(4);
            } else {
                chan.glDisable(4);
            }
            chan.glEnable(1);
            res = networkRoot.probe(clickX, clickY, 3, 3, chan, mapListName);
            if (res != null) {
                Element element = res.getElement();
                res.getDetail();

                // A hit on anything but the map returns without the final refresh.
                if (!(element instanceof SpatialDataMap)) {
                    return;
                }

                Object data = element.getUserData();
                if (data instanceof Probe) {
                    Probe mProbe = (Probe) data;
                    chan.setBackbuffer(1);
                    chan.copyBuffer(0);
                    mProbe.draw(chan.getBackbufferGC(), clickX, clickY,
                            res.getValueIndex());
                    chan.glRefresh();
                    chan.setBackbuffer(0);
                    probeDoneMyWay = true;
                }
            }
        }
        // Without a probe drawing the channel is still refreshed, which shows the plain map again.
        if (probeDoneMyWay == false) {
            chan.glRefresh();
        }
    }

    /** to be called after a picked event has occurred
     *
     *
     */
    protected void processPickedMarker(int cnt, boolean ctrlKeyDown) {
        // Cases: selected with ctrl is removed; selected without ctrl becomes the only selection;
        // unselected with ctrl is added; unselected without ctrl becomes the only selection.
        // Integer equality is by value, so contains and removeElement find earlier entries.
        if (highlightMarkerVector.contains(new Integer(cnt))) {
            if (ctrlKeyDown) {
                highlightMarkerVector.removeElement(new Integer(cnt));
            } else {
                highlightMarkerVector.removeAllElements();
                highlightMarkerVector.addElement(new Integer(cnt));
            }
        } else {
            if (!ctrlKeyDown) {
                highlightMarkerVector.removeAllElements();
            }
            highlightMarkerVector.addElement(new Integer(cnt));
        }
        // Turns the updated selection into marker edge colors.
        resetMarkerHighlights();
    }

    public void refresh() {
        repaint();
    }

    public synchronized void removeActionListener(ActionListener alListener) {
        actionListener = AWTEventMulticaster.remove(actionListener, alListener);
    }

    /**
     * removeLegend removes c from the legend container
     * @param c - the component to be removed from the legend.
     */
    public void removeLegend(Component c) {
        // Revalidates at once so the container hides itself in doLayout when it is left empty.
        legendContainer.remove(c);
        legendContainer.invalidate();
        legendContainer.validate();
    }

    /**
     * removeProbeVariable - removes a probevariable
     *
     */
    public void removeProbeVariable(StaticMapVariable mv) {
        probeVariables.removeElement(mv);
        mv.removeFromProbe(probe);
    }

    /**
     * Paints immediately on the calling thread through getGraphics instead of scheduling an AWT
     * update.
     */
    public void repaint() {
        paint(this.getGraphics());
    }

    /**
     * The new color becomes the background of this container, both panels, the legend container,
     * the legend scroller and the legend style.
     */
    protected void resetBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;

        this.setBackground(this.backgroundColor);
        this.mapArea.setBackground(this.backgroundColor);
        this.graphArea.setBackground(this.backgroundColor);
        this.legendContainer.setBackground(this.backgroundColor);
        this.legendComponent.setBackground(this.backgroundColor);

        this.legend.getStyle().setBackgroundColor(this.backgroundColor);
    }

    /**
     * Builds one edge color per region, default everywhere except the selected indexes; the same
     * vector goes to all six shapes, so a selection survives a marker type change.
     */
    protected void resetMarkerHighlights() {
        ColorVector vec = new ColorVector();
        for (int i = 0; i < this.map.size(); i++) {
            vec.addValue(defaultMarkerEdgeColor); 
        }
        if (highlightMarkerVector.size() > 0) {
            for (int i = 0; i < highlightMarkerVector.size(); i++) {
                vec.setValueAt(selectedMarkerColor,
                        ((Integer) highlightMarkerVector.elementAt(i)).intValue());
            }
        }
        box.edgeColor.connectFrom(vec);
        cone.edgeColor.connectFrom(vec);
        cylinder.edgeColor.connectFrom(vec); 
        hexagonIFS.edgeColor.connectFrom(vec); 
        prismIFS.edgeColor.connectFrom(vec);
        starIFS.edgeColor.connectFrom(vec); 
    }

    /**
     * Sizes marker footprints from the map extent: the diagonal divided by 40. For X 0..300 and Y
     * 0..400 the diagonal is 500, scaleFactor 12.5 and radii and half-widths 6.25; the
     * indexed-face-set shapes are rebuilt at that scale.
     */
    protected void resetMarkerSize() {
        if (map != null) {
            // a fortieth of the map diagonal
            double scaleFactor = Math.sqrt((map.getXMax() - map.getXMin()) *
                    (map.getXMax() - map.getXMin()) +
                    (map.getYMax() - map.getYMin()) *
                    (map.getYMax() - map.getYMin())) / 40d;
            cone.bottomRadius.setValue(scaleFactor / 2d);
            box.sizeX.setValue(scaleFactor / 2d);
            box.sizeZ.setValue(scaleFactor / 2d);
            cylinder.radius.setValue(scaleFactor / 2d);

            createOtherMarkers(scaleFactor);
        }
    }

    protected void resetScheme() {
        this.schemeIndex = 0;
    }

    /**
     * resetView - set map into "home" spherical coordinate
     */
    public void resetView() {
        // Choro views from straight above (0); the extruded types use -45.
        if (mapType == "Choro") {
            mapArea.resetView(0);
        } else {
            mapArea.resetView(-45);
        }
        repaint();
    }

    /**
     * Reapplies the stored image settings to mapArea when an image is shown.
     */
    protected void resizeImage() {
        if (showBackgroundImage && backgroundImage != null) {
            mapArea.setImage(backgroundImage, backgroundImageScale,
                    backgroundImageTile, backgroundImageX, backgroundImageY);
        }
    }

    /**
     * selectRegion selects/deselects one requested region
     *
     * @param ID  the requested region
     * @param value  true to select, false to deselect
     */
    public void selectRegion(int ID, boolean value) {
        // Deselecting notifies listeners through setPickedRegions; selecting marks mapPicked and
        // does not notify.
        if (value == false) { // deselect
            map.removeHighlightRegion(ID);
            setPickedRegions();
        } else {
            mapPicked = true;
            mapArea.setMapPicked(mapPicked);
            map.addHighlightRegion(ID);
        }

        map.rebuildRegionGraphicsAttributes(mapArea.mapChannel);
        mapArea.redraw();
        repaint();
    }

    /**
     * set2DView - view it from straight overhead 
     */
    public void set2DView() {
        mapArea.setSpinTilt(0, 0);
        repaint();
    }

    /**
     * setAll - does nothing.
     *
     * @param sel true or false.
     */
    public void setAll(boolean sel) {
    }

    /**
     * setAutomark - sets the automark flag.
     */
    public void setAutomark(boolean b) {
        automark = b;
    }

    /**
     * Beyond the background, this flags a layout pass and rebuilds legends and map before
     * repainting.
     */
    public void setBackgroundColor(Color backgroundColor) {
        this.resetBackgroundColor(backgroundColor); // set it in the chart

        invalidate();
        validateFlag = true;

        buildLegends();
        buildMap();
        repaint();
    }

    /**
     * setBlockVariable - set the block(marker) variable that's used
     * to control both the color and height of the markers.
     *
     * @param sv - the variable to be used.
     */
    public void setBlockVariable(StaticMapVariable sv) {
        // Attaches the variable with marker color as missing default, then flags layout and
        // rebuilds markers and legends.
        blockVariable = sv;
        attachColorVariable(blockVariable, defaultMarkerColor);
        invalidate();
        validateFlag = true;
        buildMarkers();
        buildLegends();
        repaint();
    }

    /**
     * setChoroVariable - set the variable choroVariable to v
     * 
     * @param v as StaticMapVariable
     */
    public void setChoroVariable(StaticMapVariable v) {
        // Only rewires colors; no rebuild or repaint happens here.
        choroVariable = v;
        attachColorVariable(choroVariable, defaultRegionColor);
    }

    /** Sets a continuous RGB color vector over the range of the map
     *
     * @param values - the values the colors are taken at.
     * @param colors - the colors at those points in the range of the map
     */
    public void setColorBreakpoints(double[] values, Color[] colors) {
        // values and colors are paired by index, so values needs at least as many entries as
        // colors; values are palette positions from 0 to 1 that syncColorPalette scales into the
        // variable range, so 0.5 on a variable from 10 to 30 becomes 20.
        colorsSpecified = true;

        colorPalette.clear();
        for (int i = 0; i < colors.length; i++) {
            colorPalette.addEntry(values[i], colors[i]);
        }
        StaticMapVariable v = null;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }
        syncColorPalette(colorPalette, colorMapper, v);
    }

    public void setColorPalette(Palette colorPalette) {
        StaticMapVariable v = null;

        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }

        // String variables: the mapper is emptied and refilled from the new palette by category
        // index, with categories past the palette's colors taking fresh scheme colors; with 3
        // palette colors and 5 categories, the last two get the first two scheme colors.
        if (v != null && v.isConnected() && !v.isNumeric()) {
            // remove all the entries from ColorMapper, and re-add them according to the colorPalette,
            // coloring extra categories with the next color in the scheme
            Color availableColors[] = colorPalette.getColors(false); // false, don't do missing
            ((StringToColorMapper) colorMapper).removeAll();
            this.resetScheme();
            for (int i = 0; i < v.getUniqueValueCount(); i++) {
                try {
                    String value = v.stringUniqueValuePipe().getValue(i);
                    if (!value.equals(" ")) { // not a blank, do the normal thing
                        Color nextColor;
                        if (i < availableColors.length) {
                            nextColor = availableColors[i];
                        } else {
                            nextColor = getNextSchemeColor();
                        }
                        ((StringToColorMapper) colorMapper).add(value, nextColor);
                    }

                } catch (MissingValueException mve) {
                }
            }
            // For string variables the new palette is stored after the mapper was refilled from
            // it.
            this.colorPalette = colorPalette;

        } else if (colorPalette.getContinuous() !=
                this.colorPalette.getContinuous()) {
            // Continuous and discrete palettes need different mapper types: a continuous palette
            // gets a ContinuousRangeToColorMapper, a discrete one a NumericToColorMapper under
            // discreteCat or a DiscreteRangeToColorMapper otherwise.
            if (colorPalette.getContinuous()) {
                colorMapper = new ContinuousRangeToColorMapper();
            } else if (discreteCat) {
                colorMapper = new NumericToColorMapper();
            } else {
                colorMapper = new DiscreteRangeToColorMapper();
            }

            // set up the new mapper the same way attachColorVariable does
            if (colorMapper instanceof ContinuousRangeToColorMapper) {
                if (v != null) {
                    ((ContinuousRangeToColorMapper) colorMapper).input.connectFrom(
                            v.numericOutputPipe());
                }
                // With filtering the input range is the filter bounds and values outside use
                // filterColor; otherwise the variable's min and max.
                if (useFiltering == true) {
                    ((ContinuousRangeToColorMapper) colorMapper).setInputMin(
                            minFilterValue);
                    ((ContinuousRangeToColorMapper) colorMapper).setInputMax(
                            maxFilterValue);
                    ((ContinuousRangeToColorMapper) colorMapper).setOutOfRangeColor(
                            filterColor);
                } else if (v != null) {
                    ((ContinuousRangeToColorMapper) colorMapper).setInputMin(
                            v.getMin());
                    ((ContinuousRangeToColorMapper) colorMapper).setInputMax(
                            v.getMax());
                }

                ((ContinuousRangeToColorMapper) colorMapper).setMissingReplacement(
                        this.backgroundColor);
                ((ContinuousRangeToColorMapper) colorMapper).setReplaceMissingValues(
                        true);

                legend.setContinuous(true);

            } else if (colorMapper instanceof DiscreteRangeToColorMapper) {
                if (v != null) {
                    ((DiscreteRangeToColorMapper) colorMapper).input.connectFrom(
                            v.numericOutputPipe());
                }
                ((DiscreteRangeToColorMapper) colorMapper).setLowerExclude(
                        false);
                ((DiscreteRangeToColorMapper) colorMapper).setOutOfRangeColor(
                        defaultRegionColor);
                ((DiscreteRangeToColorMapper) colorMapper).setMissingReplacement(
                        colorPalette.getMissingColor());
                ((DiscreteRangeToColorMapper) colorMapper).setReplaceMissingValues(
                        true);
                legend.setContinuous(false);

            } else if (colorMapper instanceof NumericToColorMapper) {
                if (v != null) {
                    ((NumericToColorMapper) colorMapper).input.connectFrom(
                            v.numericOutputPipe());
                }
                ((NumericToColorMapper) colorMapper).setReplaceMissingValues(
                        true);
                ((NumericToColorMapper) colorMapper).getValueMap().setMissingValueLabel(
                        "Missing");

                if (missingEnabled) {
                    ((NumericToColorMapper) colorMapper).setLabelMissingValues(
                            true);
                    ((NumericToColorMapper) colorMapper).setMissingReplacement(this.colorPalette.getMissingColor());
                } else {
                    ((NumericToColorMapper) colorMapper).setLabelMissingValues(
                            true);
                    ((NumericToColorMapper) colorMapper).setMissingReplacement(
                            backgroundColor);
                }
            }

            // The legend must follow the new mapper, since the old one is no longer fed.
            legend.labels.connectFrom(colorMapper.label);
            legend.colors.connectFrom(colorMapper.uniqueValue);

            // Block routes the new mapper to all six marker shapes; Choro and Prism route it to
            // the regions.
            if (mapType.equalsIgnoreCase("Choro") == false &&
                    mapType.equalsIgnoreCase("Prism") == false) {
                box.color.connectFrom(colorMapper);
                cylinder.color.connectFrom(colorMapper);
                cone.color.connectFrom(colorMapper);
                // Hexagon, Prism and Star
                hexagonIFS.color.connectFrom(colorMapper);
                prismIFS.color.connectFrom(colorMapper);
                starIFS.color.connectFrom(colorMapper);
            } else {
                map.color.connectFrom(colorMapper);
            }

            this.colorPalette = colorPalette;
            syncColorPalette(this.colorPalette, this.colorMapper, v);
        } else {
            // Same palette kind: the mapper is kept and only receives the new colors.
            this.colorPalette = colorPalette;
            syncColorPalette(this.colorPalette, this.colorMapper, v);
        }

        // Every branch ends with a full orientation update, rebuild of markers, legends and map,
        // and a repaint.
        setLegendOrientation();
        legendContainer.invalidate();
        invalidate();
        validateFlag = true;
        buildMarkers();
        buildLegends();
        buildMap();
        map.rebuildRegionGraphicsAttributes(mapArea.mapChannel);
        mapArea.redraw();
        repaint();

    }

    /**
     * For range coloring the colors are spread evenly from 0 to 1: three colors sit at 0, 0.5 and
     * 1, and a single color at 0. With discreteCat they are stored as a plain list for unique
     * values.
     */
    public void setColors(Color[] colors) {
        colorsSpecified = true;
        this.specifiedColors = colors;

        if (!discreteCat) {
            colorPalette.clear();
            double value;
            for (int i = 0; i < colors.length; i++) {
                // anchor first and last entries at 0 and 1
                if (colors.length != 1) {
                    value = (double) i / ((double) colors.length - 1.0);
                } else {
                    value = 0;
                }
                colorPalette.addEntry(value, colors[i]);
            }
        } else { //Discrete
            colorPalette.setColors(colors);
        }
        StaticMapVariable v = null;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }

        syncColorPalette(colorPalette, colorMapper, v);
    }

    /**
     * setContinuousCategorization sets the continuous categorization flag
     */
    public void setContinuousCategorization(boolean newContinuousFlag) {
        continuousFlag = newContinuousFlag;
    }

    /**
     * setDefaultMapColor to the given color
     *
     * @param c as Color
     */
    public void setDefaultMapColor(Color c) {
        // Also becomes the missing replacement of the mapper unless missing values have their own
        // color.
        defaultRegionColor = c; // set it in the chart

        if (missingEnabled == false) {
            colorMapper.setMissingReplacement(defaultRegionColor);
        }
        map.color.setValue(defaultRegionColor);

        // Change the legend too if no variable connected
        if ((mapType == "Choro" && (choroVariable == null ||
                        choroVariable.isConnected() == false)) ||
                (mapType == "Prism" && (prismVariable == null ||
                        prismVariable.isConnected() == false))) {
            // Only when no connected variable drives the regions is the one-entry legend
            // recolored.
            ColorVector color = new ColorVector();
            color.addValue(defaultRegionColor);
            legend.colors.connectFrom(color);
        }
        invalidate();
        validateFlag = true;
        buildMap();
        buildLegends();
        repaint();
    }

    /**
     * setDefaultMarkerColor - does nothing.
     *
     * @param c as color
     */
    public void setDefaultMarkerColor(Color c) {
    }

    public void setDefaultMouseAction(String defaultMouseAction) {
        this.mapArea.setDefaultMouseAction(defaultMouseAction);

    }

    /**
     * Takes effect at the next attach or palette change; the current mapper is not replaced here.
     */
    public void setDiscreteCategorization(boolean booleanFlag) {
        discreteCat = booleanFlag;
    }

    /**
     * setDrilldown - sets the command sent to action listeners on selection:
     * "mapdrilled" when true, "mapselected" when false.
     *
     * @param mode the drilldown flag
     */
    public void setDrilldown(boolean mode) {
        drilldown = mode;
    }

    public void setEdgeColor(Color edgeColor) {
        map.edgeColor.setValue(edgeColor);
        buildMap();
        repaint();
    }

    /**
     * setEdgesOn
     *
     */
    public void setEdgesOn(boolean b) {
        // Only the map's edge flag changes; buildMap compiles it and repaint shows it.
        map.edgeOn.setValue(b);
        buildMap();
        repaint();
    }

    /**
     * setEqualSizedLevels
     *
     */
    public void setEqualSizedLevels(int numCategories) { 
        // Before setHoldBuildFlag(false) has run (mapRead false), only the request is stored;
        // setHoldBuildFlag replays it unless a continuous legend was requested.
        if (mapRead == false) {
            numEqualSizedLevels = numCategories;
            equalSizedLevelsFlag = true;
            return;
        } 

        // checking if there's a variable
        StaticMapVariable v = null;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }
        // Needs a connected numeric variable for the current type; anything else returns without
        // change.
        if (v == null || v.isConnected() == false || v.isNumeric() == false) {
            return;
        } 

        v.setUniqueValueSort(1);

        // With no more unique values than requested levels, or at most two, it switches to one
        // color per unique value and reruns setMapType to rebuild with that mapper; for example 4
        // unique values and 5 requested levels.
        if (numCategories >= v.getUniqueValueCount() ||
                v.getUniqueValueCount() <= 2) {
            setDiscreteCategorization(true);
            setMapType(getMapType());

            return;
        }

        this.resetScheme();

        int missingValueCount = 0;

        // Counts missing values to size the array of real values exactly.
        for (int i = 0; i < v.getValueCount(); i++) {
            if (v.isMissing(i)) {
                missingValueCount++;
            }
        }

        double[] dataValueArray = new double[v.getValueCount() -
                missingValueCount];

        int count = 0;

        for (int i = 0; i < v.getValueCount(); i++) {
            try {
                dataValueArray[count] = v.numericOutputPipe().getValue(i);
                count++;
            } catch (MissingValueException mve) {
                // ignore because missing
            }
        }

        // Sorts the non-missing values in place with direction argument -1; the walk below moves
        // through the array in that order.
        HeapSort.sort(dataValueArray, -1);

        Color[] bucketColors = new Color[numCategories + 1];
        // one more breakpoint than categories
        double[] breakPoints = new double[numCategories + 1];
        // Average number of values per category; 100 values and 4 categories give 25.
        double incrementValue = ((double) dataValueArray.length) /
                (double) numCategories;
        // now that we have the sorted values, we can map them into equal sized categories
        int j = 0;
        int prevH = 0;
        int startJ = 0;

        // Traced on the array 1, 2, 2, 3, 4, 5, 6, 7 with 4 categories (increment 2) and min 1,
        // max 7: categories start at values 1, 2, 4 and 6, giving breakpoints 0, 0.167, 0.5, 0.833
        // and finally 1, with five colors.
        for (int i = 0; i <= numCategories; i++) {
            if (colorsSpecified == false || specifiedColors == null) {
                bucketColors[i] = this.getNextSchemeColor();
            } else {
                bucketColors[i] = specifiedColors[i % specifiedColors.length];
            }

            if (i != numCategories) {
                j = startJ;
                double prevDataVal = dataValueArray[j];
                double minValL = 0.0d;
                int h = 0;
                // The next start is at least one past the current start and otherwise the
                // proportional position (i + 1) times the increment; the loop below then skips
                // entries not greater than the current start value.
                h = Math.max(j + 1, (int) (((double) (i + 1)) * incrementValue));
                j = h;

                // skip forward past all values equal to prevDataVal
                while (j < dataValueArray.length && !(prevDataVal < dataValueArray[j])) {

                    j++;
                }
                minValL = dataValueArray[j - 1];
                prevH = h;
                startJ = j;

                if (i == 0) {
                    //set the first breakpoint to 0
                    breakPoints[i] = 0;
                } else {
                    // Inner breakpoints are the category's first value scaled into 0..1 over the
                    // variable's min and max.
                    breakPoints[i] = (prevDataVal - v.getMin()) /
                            (v.getMax() - v.getMin());
                }
            } else { //i == NumLevels
                //set the last breakpoint to 1
                breakPoints[i] = 1;
            }
        }

        Color missingCategoryColor = null;

        // The missing color is the scheme color after the bucket colors, or specifiedColors at
        // index numCategories + 1, wrapped.
        if (colorsSpecified == false || specifiedColors == null) {
            missingCategoryColor = this.getNextSchemeColor();
        } else {
            missingCategoryColor = specifiedColors[(numCategories + 1) %
                    specifiedColors.length];
        }

        setPaletteBreakpoints(breakPoints, bucketColors, missingCategoryColor);
    }

    /**
     * Turns the prism extrusion on or off in both mapArea and the map.
     */
    public void setExtrusionsOn(boolean b) {
        if (b == this.extrusionsOn)return;
        this.extrusionsOn = b;
        this.mapArea.setExtrusionsOn(b);

        map.heightOn.setValue(b);
        if (extrusionsOn) {
            // Reconnects to the existing mapHeightNmvr chain, whose input comes from
            // attachMapHeightVariable.
            map.height.connectFrom(mapHeightNmvr);
        } else {
            map.height.disconnect();
        }
    }

    public void setFilterColor(Color filterColor) {
        this.filterColor = filterColor;
    }

    /**
     * setHoldBuildFlag - releases the build hold when newFlag is false
     *
     * @param newFlag as boolean
     */
    public void setHoldBuildFlag(boolean newFlag) {
        // Only false has an effect: it runs the one-time setup that turns stored settings into a
        // built chart, then clears the hold.
        if (newFlag == false) {
            syncInputs();
            // Set before the replays below so setNumMapLevels and setEqualSizedLevels do the work
            // instead of storing the request again; at most one of the three requests is replayed,
            // in this priority.
            mapRead = true;
            if (continuousFlag == false) {
                if (levelFlag == true) {
                    setNumMapLevels(numMapLevels);
                } else if (midPointFlag == true) {
                    setMidpoints(midPoints);
                } else if (equalSizedLevelsFlag == true) {
                    setEqualSizedLevels(numEqualSizedLevels);
                }
            }

            syncLegendPosition();
            if (legendOn) {
                this.addLegend(legendComponent);
            }
            // Re-applying the sizes recomputes heights from getMarkerHeight() with the map's
            // current extent.
            setMaxMarkerSize(maxMarkerSize);
            setMinMarkerSize(minMarkerSize);
            setMinMapSize(minMapHeight);
            setMaxMapSize(maxMapHeight);

            // The hold is cleared only now, so the build calls below compile the map, markers and
            // legends.
            holdBuildFlag = newFlag;
            this.setMapView();
            buildMap();
            buildMarkers();
            buildLegends();
        }
    }

    /**
     * Releasing the display hold repaints at once.
     */
    public void setHoldDisplayFlag(boolean flag) {
        holdDisplayFlag = flag;
        mapArea.setHoldDisplayFlag(holdDisplayFlag);
        if (holdDisplayFlag == false) {
            repaint();
        }
    }

    /**
     * setIdVariable - sets the id variable.
     *
     */
    public void setIdVariable(StaticMapVariable v) {
        idVariable = v;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
        mapLabels.color.setValue(this.labelColor);
        buildMarkers();
        repaint();
    }

    /**
     * setLabelVariable - set the labelVariable
     *
     * @param v as StaticMapVariable
     */
    public void setLabelVariable(StaticMapVariable v) {
        // Without a label variable the labels fall back to the placeholder text.
        labelVariable = v;
        if (labelVariable == null) {
            mapLabels.string.disconnect();
            mapLabels.string.setValue("Label");
        } else {
            mapLabels.string.connectFrom(labelVariable.stringOutputPipe());
        }
        buildMarkers();
        repaint();
    }

    /**
     * setLabelsOn
     *
     */
    public void setLabelsOn(boolean b) {
        // Adds or removes the labels from markerComposite and rebuilds the markers so the change
        // shows.
        labelsOn = b;
        if (labelsOn) {
            markerComposite.addElement(mapLabels);
        } else {
            markerComposite.removeElement(mapLabels);
        }
        buildMarkers();
        repaint();
    }

    /**
     * Sets the color on the scroller and container, flags a layout and rebuilds the legend.
     */
    public void setLegendBackgroundColor(Color legendBackgroundColor) {
        this.legendBackgroundColor = legendBackgroundColor; // set it in the chart

        legendComponent.setBackground(this.legendBackgroundColor);
        legendContainer.setBackground(this.legendBackgroundColor);

        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }

    /**
     * setLegendBorderColor sets the border line color of the legend.
     *
     * @param labelColor as Color
     *
     */
    public void setLegendBorderColor(Color labelColor) {
        legend.borderLineColor.setValue(labelColor);

        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }

    /**
     * setLegendBorderShadowColor sets the border 'shadow' color of the legend.
     *
     * @param labelColor as Color
     *
     */
    public void setLegendBorderShadowColor(Color labelColor) {
        legend.borderColor.setValue(labelColor);

        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }

    /**
     * setLegendBorderStyle sets the border style of the legend to None|Line|Block|Shadow
     *
     * @param legendStyleString as String 
     *
     */
    public void setLegendBorderStyle(String legendStyleString) {

        // Stored so getLegendBorderStyle can report None, which the style number does not record.
        this.legendStyleString = legendStyleString;

        LegendStyle legStyle = legend.getStyle();

        // Block and Shadow use style 1 and 2 with offset 3; None only switches the border off; any
        // other string becomes style 0, reported as Line.
        if (legendStyleString.equalsIgnoreCase("Block")) {
            legStyle.setBorderStyle(1);
            legStyle.setBorderOffset(3);
            legStyle.setBorderOn(true);

        } else if (legendStyleString.equalsIgnoreCase("Shadow")) {
            legStyle.setBorderStyle(2);
            legStyle.setBorderOffset(3);
            legStyle.setBorderOn(true);

        } else if (legendStyleString.equalsIgnoreCase("None")) {
            legStyle.setBorderOn(false);
        } else { // anything else is a Line border
            legStyle.setBorderStyle(0);

            legStyle.setBorderOn(true);
        }

        legend.setStyle(legStyle);

        invalidate();
        validateFlag = true;
        buildMap();
        buildMarkers();
        buildLegends();
        repaint();
    }

    /**
     * setLegendLabelColor sets the label color of the legend.
     *
     * @param labelColor as Color
     *
     */
    public void setLegendLabelColor(Color labelColor) {
        // Changes the label color inside the legend style and writes the style back before
        // rebuilding.
        this.legendLabelColor = labelColor;

        LegendStyle legStyle = legend.getStyle();

        TextStyle labelStyle = legStyle.getLabelStyle();

        labelStyle.setColor(this.legendLabelColor);

        legStyle.setLabelStyle(labelStyle);

        legend.setStyle(legStyle);

        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }

    /**
     * Any string other than Columns or Rows, including Automatic, selects AUTOMATIC.
     */
    public void setLegendLayout(String legendLayout) {
        if (legendLayout.equalsIgnoreCase("COLUMNS")) {
            this.legendLayout = COLUMNS;
        } else if (legendLayout.equalsIgnoreCase("ROWS")) {
            this.legendLayout = ROWS;
        } else { // "Automatic" or anything else
            this.legendLayout = AUTOMATIC;
        }

        this.setLegendOrientation();
        buildMap();
        this.buildLegends();
        this.invalidate(); // make sure the legend resizes itself

        validateFlag = true;
        this.resizeImage();
        this.repaint();
    }

    /**
     * setLegendLayoutSize sets the Layout Size for rows/columns.
     * @param legendLayoutSize the number of rows or columns.
     *
     */
    public void setLegendLayoutSize(int legendLayoutSize) {
        // No range check; the size goes straight to legend.setLayoutCount for non-continuous
        // Columns and Rows layouts.
        this.legendLayoutSize = legendLayoutSize;
        this.setLegendOrientation();
        buildMap();
        this.buildLegends();
        this.invalidate(); // make sure the legend resizes itself

        validateFlag = true;
        this.resizeImage();
        this.repaint();

    }

    /**
     * Adds or removes the scroller from the container, then rebuilds map and legends and flags a
     * layout.
     */
    public void setLegendOn(boolean on) {
        legendOn = on;

        if (legendOn) {
            addLegend(legendComponent);
        } else {
            removeLegend(legendComponent);
        }

        buildMap();
        buildLegends();
        this.invalidate(); // make sure the legend resizes itself
        validateFlag = true;
        this.resizeImage();
        this.repaint();
    }

    /**
     * setLegendOrientation
     *
     */
    protected void setLegendOrientation() {
        // Combines position and layout: a discrete AUTOMATIC legend gets one row (by-row, count 1)
        // at side and corner positions and one column at NORTH and SOUTH; Columns and Rows use
        // legendLayoutSize; continuous legends only set the by-row flag.
        if (this.legend == null)return;

        switch (legendPosition) {
            case EAST:
            case WEST:
            case NORTHEAST:
            case NORTHWEST:
            case SOUTHEAST:
            case SOUTHWEST:
                // Side and corner positions with a continuous legend: AUTOMATIC and ROWS lay out
                // by column, COLUMNS by row.
                if (legend.isContinuous() == true) {
                    switch (this.legendLayout) {
                        case AUTOMATIC:
                            legend.setLayoutByRow(false);
                            break;

                        case COLUMNS:
                            legend.setLayoutByRow(true);
                            break;

                        case ROWS:
                            legend.setLayoutByRow(false);
                            break;

                        default:
                            break;
                    }
                } else { //not a continuous legend
                    switch (this.legendLayout) {
                        case AUTOMATIC:
                            // as many cells as possible in one row
                            legend.setLayoutByRow(true);
                            legend.setLayoutCount(1);
                            break;

                        case COLUMNS:
                            legend.setLayoutByRow(true);
                            legend.setLayoutCount(this.legendLayoutSize);
                            break;

                        case ROWS:
                            legend.setLayoutByRow(false);
                            legend.setLayoutCount(this.legendLayoutSize);
                            break;

                        default:
                            break;
                    }
                }
                break;
            case NORTH:
            case SOUTH:
            default:
                // NORTH, SOUTH and unknown codes with a continuous legend: AUTOMATIC and COLUMNS
                // lay out by row, ROWS by column.
                if (legend.isContinuous() == true) {
                    switch (this.legendLayout) {
                        case AUTOMATIC:
                            legend.setLayoutByRow(true);
                            break;

                        case COLUMNS:
                            legend.setLayoutByRow(true);
                            break;

                        case ROWS:
                            legend.setLayoutByRow(false);
                            break;

                        default:
                            break;
                    }
                } else { // it's not continuous
                    switch (this.legendLayout) {
                        case AUTOMATIC:
                            // as many cells as possible in one column
                            legend.setLayoutByRow(false);
                            legend.setLayoutCount(1);
                            break;

                        case COLUMNS:
                            legend.setLayoutByRow(true);
                            legend.setLayoutCount(this.legendLayoutSize);
                            break;

                        case ROWS:
                            legend.setLayoutByRow(false);
                            legend.setLayoutCount(this.legendLayoutSize);
                            break;

                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * setLegendPosition changes the legendPosition and moves the legend
     * container in the layout accordingly.
     *
     * @param legendPosition is one of NORTH|SOUTH|EAST|WEST|NORTHEAST|NORTHWEST|SOUTHEAST|SOUTHWEST
     * @param doRepaint true to repaint afterwards
     *
     */
    protected void setLegendPosition(int legendPosition, boolean doRepaint) {
        // Moves the legend cell around the map at (2, 2): NORTH (2, 1), SOUTH and unknown codes
        // (2, 3), the EAST positions (3, 2) and the WEST positions (1, 2); corners differ only by
        // anchor.
        if (legendContainer == null)return;

        this.legendPosition = legendPosition;
        legendContainer.setLegendPosition(this.legendPosition);
        this.setLegendOrientation();

        graphAreaConstraints.gridwidth = 1;
        graphAreaConstraints.gridheight = 1;

        // Top and bottom cells stretch horizontally (weightx 1), side cells vertically (weighty
        // 1); fill is NONE, so the legend keeps its preferred size inside its cell.
        switch (legendPosition) {
            case NORTH:
                graphAreaConstraints.gridx = 2;
                graphAreaConstraints.gridy = 1;
                graphAreaConstraints.weightx = 1.0;
                graphAreaConstraints.weighty = 0.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.NORTH;
                break;
            case NORTHWEST:
                graphAreaConstraints.gridx = 1;
                graphAreaConstraints.gridy = 2;
                graphAreaConstraints.weightx = 0.0;
                graphAreaConstraints.weighty = 1.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.NORTHWEST;
                break;
            case NORTHEAST:
                graphAreaConstraints.gridx = 3;
                graphAreaConstraints.gridy = 2;
                graphAreaConstraints.weightx = 0.0;
                graphAreaConstraints.weighty = 1.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.NORTHEAST;
                break;
            case EAST:
                graphAreaConstraints.gridx = 3;
                graphAreaConstraints.gridy = 2;
                graphAreaConstraints.weightx = 0.0;
                graphAreaConstraints.weighty = 1.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.EAST;
                break;
            case WEST:
                graphAreaConstraints.gridx = 1;
                graphAreaConstraints.gridy = 2;
                graphAreaConstraints.weightx = 0.0;
                graphAreaConstraints.weighty = 1.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.WEST;
                break;
            case SOUTHEAST:
                graphAreaConstraints.gridx = 3;
                graphAreaConstraints.gridy = 2;
                graphAreaConstraints.weightx = 0.0;
                graphAreaConstraints.weighty = 1.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.SOUTHEAST;
                break;
            case SOUTHWEST:
                graphAreaConstraints.gridx = 1;
                graphAreaConstraints.gridy = 2;
                graphAreaConstraints.weightx = 0.0;
                graphAreaConstraints.weighty = 1.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.SOUTHWEST;
                break;
            case SOUTH:
            default:
                graphAreaConstraints.gridx = 2;
                graphAreaConstraints.gridy = 3;
                graphAreaConstraints.weightx = 1.0;
                graphAreaConstraints.weighty = 0.0;
                graphAreaConstraints.fill = GridBagConstraints.NONE;
                graphAreaConstraints.anchor = GridBagConstraints.SOUTH;
                break;
        }
        // The shared constraints object is applied to legendContainer; setConstraints stores its
        // own copy, so later edits do not move the legend.
        graphAreaLayout.setConstraints(legendContainer,
                graphAreaConstraints);

        // Layout and map are rebuilt since the map panel's space changes with the legend cell.
        buildLegends();
        this.invalidate(); // make sure the legend resizes itself

        validateFlag = true;
        this.buildMap();
        this.resizeImage();
        if (doRepaint) {
            this.repaint();
        }
    }

    /**
     * setLegendPosition 
     * @param position as String
     */
    public void setLegendPosition(String position) {
        // Compared on the literal, so null or unknown strings leave the position unchanged.
        if ("North".equalsIgnoreCase(position)) {
            setLegendPosition(NORTH, true);
        } else if ("South".equalsIgnoreCase(position)) {
            setLegendPosition(SOUTH, true);
        } else if ("East".equalsIgnoreCase(position)) {
            setLegendPosition(EAST, true);
        } else if ("West".equalsIgnoreCase(position)) {
            setLegendPosition(WEST, true);
        } else if ("NorthEast".equalsIgnoreCase(position)) {
            setLegendPosition(NORTHEAST, true);
        } else if ("NorthWest".equalsIgnoreCase(position)) {
            setLegendPosition(NORTHWEST, true);
        } else if ("SouthEast".equalsIgnoreCase(position)) {
            setLegendPosition(SOUTHEAST, true);
        } else if ("SouthWest".equalsIgnoreCase(position)) {
            setLegendPosition(SOUTHWEST, true);
        }

    }

    /**
     * setLegendTitle sets the legend title
     *
     * @param v as String
     */
    public void setLegendTitle(String v) {
        // Records the title and pins it; legend.title is updated at the next attach, disconnect or
        // syncInputs.
        legendTitle = v;
        legendTitleSpecified = true;
    }

    /**
     * setLegendTitleColor sets the title color of the legend.
     *
     * @param labelColor as Color
     *
     */
    public void setLegendTitleColor(Color labelColor) {
        // Changes the title color inside the legend style and writes the style back before
        // rebuilding.
        this.legendTitleColor = labelColor;

        LegendStyle legStyle = legend.getStyle();

        TextStyle titleStyle = legStyle.getTitleStyle();

        titleStyle.setColor(this.legendTitleColor);

        legStyle.setTitleStyle(titleStyle);

        legend.setStyle(legStyle);

        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }

    /**
     * Lighting changes need a map redraw, so refreshMap is set before repainting.
     */
    public void setLightingIntensity(double li) {
        mapArea.setLightingIntensity(li);
        refreshMap = true;
        repaint();
    }

    public void setLightingOn(boolean flag) {
        mapArea.setLightingOn(flag);
        refreshMap = true;
        repaint();
    }

    /**
     * setMapType sets the map type to Choro, Block or Prism
     *
     */
    public boolean setMapType(String strg) {
        // Reads the variable of the old type before switching and reattaches it as the new type's
        // variable, so one variable carries over. Builds are held during the switch and released
        // once at the end, followed by a single rebuild.
        StaticMapVariable v = null;
        holdBuildFlag = true;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }

        // An unknown type string changes nothing but still goes through the rebuild below.
        if (strg.equalsIgnoreCase("BLOCK")) {
            mapType = "Block";
            map.color.disconnect();

            // Places markers at region centers on the first Block switch; later calls return at
            // once.
            this.generateAutomaticMarkers();

            // reattach the current variable as the block variable
            this.setBlockVariable(v);

            // Re-applying sizes makes the heights follow the newly attached block variable.
            setMinMarkerSize(minMarkerSize);
            setMaxMarkerSize(maxMarkerSize);
            setExtrusionsOn(false);

            setMarkersOn(true) ;

        } else {
            if (strg.equalsIgnoreCase("PRISM")) {
                mapType = "Prism";
                box.color.disconnect();
                cone.color.disconnect();
                cylinder.color.disconnect();

                // Prism colors the regions and drives their extrusion from the same variable.
                this.setPrismVariable(v);

                this.setMarkersOn(false) ; 

                setExtrusionsOn(true);
            } else if (strg.equalsIgnoreCase("CHORO")) {
                mapType = "Choro";
                box.color.disconnect();
                cone.color.disconnect();
                cylinder.color.disconnect();
                setChoroVariable(v);
                setExtrusionsOn(false);
                setMarkersOn(false);  
            }
        }
        // Releases the build hold set at the start of this method.
        holdBuildFlag = false;
        invalidate();
        validateFlag = true;
        buildMap();
        buildMarkers();
        buildLegends();
        repaint();
        return true;
    }

    /**
     * setMapView - set the max and min view
     */
    public void setMapView() {
        // Fits mapArea to the map's X and Y extent; without a map only the stored mapHeight is
        // reset.
        if (map != null) {
            mapArea.setMinMaxes(map.getXMin(), map.getYMin(), map.getXMax(),
                    map.getYMax());
            mapArea.adjustProjection();
        } else {
            this.mapHeight = 100000;
        }
    }

    /**
     * The new default edge color goes through resetMarkerHighlights so selected markers keep their
     * highlight.
     */
    public void setMarkerOutlineColor(Color c) {
        this.defaultMarkerEdgeColor = c;
        resetMarkerHighlights();
        buildMarkers();
        repaint();
    }

    /**
     * setMarkerType - sets the marker type to CONE|BOX|CYLINDER|PRISM|STAR|HEXAGON
     *
     */
    public void setMarkerType(String strg) {
        // An unknown name keeps the previous marker type.
        if (strg.equalsIgnoreCase("Cone")) { 
            this.markerType = CONE;
        } else if (strg.equalsIgnoreCase("BOX")) { 
            this.markerType = BOX;
        } else if (strg.equalsIgnoreCase("CYLINDER")) { 
            this.markerType = CYLINDER;
        } else if (strg.equalsIgnoreCase("PRISM")) { 
            this.markerType = PRISMMARKER;
        } else if (strg.equalsIgnoreCase("STAR")) {
            this.markerType = STAR;
        } else if (strg.equalsIgnoreCase("HEXAGON")) {
            this.markerType = HEXAGON;
        }

        // Selects the child of markerSwitch at the type code's index.
        markerSwitch.whichChoice.setValue(this.markerType);
        buildMarkers();
        repaint();
    }

    /**
     * setMarkersOn
     *
     */
    public void setMarkersOn(boolean b) {
        // Returns early when unchanged. Markers are sized to the map before being shown.
        if (b == this.markersOn) {
            return;
        }

        // size the markers to the map before changing their visibility
        resetMarkerSize();

        this.markersOn = b;
        if (markersOn) {
            markerComposite.addElement(markerSwitch);
        } else {
            markerComposite.removeElement(markerSwitch);
        }

        buildMarkers();
        repaint();
    }

    public void setMaxFilterValue(double maxFilterValue) {
        this.maxFilterValue = maxFilterValue;
    }

    /** sets the maxMapHeight to be used by the application
     *
     * @param v The new max map height as a fraction of the marker height. The value range is [0,+1].
     */
    public void setMaxMapSize(double v) {
        // Out-of-range values are ignored but still trigger a rebuild; 0.5 with a marker height of
        // 100 makes the tallest prism 50.
        if (v >= 0 && v <= 1) {
            maxMapHeight = v;
            if (mapHeightMapper != null) {
                mapHeightMapper.setOutputMax(maxMapHeight * getMarkerHeight());
            }
        }
        map.rebuildRegionGraphicsAttributes(mapArea.mapChannel);
        buildMap();
        repaint();
    }

    /** sets the maximum marker size to be used by the application
     * @param v The new max marker size as a fraction of the marker height. The value range is [0,+1].
     *
     *
     */
    public void setMaxMarkerSize(double v) {
        // With a connected block variable only the mapper's upper bound moves; otherwise every
        // shape gets this fixed height.
        if (v >= 0 && v <= 1) {
            maxMarkerSize = v;
            if (blockVariable != null && blockVariable.isConnected()) {
                markerHeightMapper.setOutputMax(maxMarkerSize *
                        getMarkerHeight());
            } else {
                // no block variable: all markers get the max size
                box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
                cone.height.setValue(maxMarkerSize * getMarkerHeight());
                cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
                hexagonIFS.extrudeThickness.setValue(maxMarkerSize *
                        getMarkerHeight());
                prismIFS.extrudeThickness.setValue(maxMarkerSize *
                        getMarkerHeight());
                starIFS.extrudeThickness.setValue(maxMarkerSize *
                        getMarkerHeight());
            }
        }

        buildMarkers();
        repaint();
    }

    /**
     * The values are treated as category centers: each inner breakpoint is the mean of two
     * neighbouring midpoints scaled to 0..1 over the variable range, e.g. 10, 20, 30 on 0..40 give
     * 0, 0.375, 0.625, 1 and four colors.
     */
    public void setMidpoints(double[] allTheMidpoints) {
        StaticMapVariable v = null;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }

        if (v == null || v.isConnected() == false) {
            return;
        }

        // Sorts the caller's array in place.
        HeapSort.sort(allTheMidpoints, -1);

        Color bucketColors[] = new Color[allTheMidpoints.length + 1];
        // one more breakpoint than midpoints
        double breakPoints[] = new double[allTheMidpoints.length + 1];

        this.resetScheme();

        for (int i = 0; i <= allTheMidpoints.length; i++) {
            if (colorsSpecified == false || specifiedColors == null) {
                bucketColors[i] = this.getNextSchemeColor();
            } else {
                bucketColors[i] = specifiedColors[i % specifiedColors.length];
            }
            if (i == 0) {
                breakPoints[i] = 0;
            } else if (i == allTheMidpoints.length) {
                breakPoints[i] = 1;
            } else {
                // Mean of the two neighbouring midpoints, then scaled into 0..1 on the next line.
                breakPoints[i] = (allTheMidpoints[i - 1] + allTheMidpoints[i]) /
                        2.0d;
                breakPoints[i] = (breakPoints[i] - v.getMin()) /
                        (v.getMax() - v.getMin());
            }
        }

        Color missingCategoryColor = null;

        // The missing color is the next scheme color, or the specified color at index
        // allTheMidpoints.length, wrapped.
        if (colorsSpecified == false || specifiedColors == null) {
            missingCategoryColor = this.getNextSchemeColor();
        } else {
            missingCategoryColor = specifiedColors[allTheMidpoints.length %
                    specifiedColors.length];
        }
        setPaletteBreakpoints(breakPoints, bucketColors, missingCategoryColor);

    }

    public void setMinFilterValue(double minFilterValue) {
        this.minFilterValue = minFilterValue;
    }

    /*sets the minMapHeight to be used by the application
    *
    */
    public void setMinMapSize(double v) {
        if (v >= 0 && v <= 1) {
            minMapHeight = v;
            if (mapHeightMapper != null) {
                getMarkerHeight();
                mapHeightMapper.setOutputMin(minMapHeight * getMarkerHeight());
            }
        }
        buildMap();
        map.rebuildRegionGraphicsAttributes(mapArea.mapChannel);
        repaint();
    }

    /** sets the minimum marker size to be used by the application
    * @param v The new min marker size as a fraction of the marker height. The value range is [0,+1].
    *
    */
    public void setMinMarkerSize(double v) {
        // Without a connected block variable the minimum is only stored; every shape keeps the
        // maximum height.
        if (v >= 0 && v <= 1) {
            minMarkerSize = v;
            if (blockVariable != null && blockVariable.isConnected()) {
                markerHeightMapper.setOutputMin(minMarkerSize *
                        getMarkerHeight());
            } else {
                //else we just make them all the same as max
                box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
                cone.height.setValue(maxMarkerSize * getMarkerHeight());
                cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
                hexagonIFS.extrudeThickness.setValue(maxMarkerSize *
                        getMarkerHeight());
                prismIFS.extrudeThickness.setValue(maxMarkerSize *
                        getMarkerHeight());
                starIFS.extrudeThickness.setValue(maxMarkerSize *
                        getMarkerHeight());
            }
        }
        buildMarkers();
        repaint();
    }

    /**
     * setMissingEnabled
     *
     */
    public void setMissingEnabled(boolean b) {
        // Takes effect when the next mapper is set up; the current mapper is not changed here.
        missingEnabled = b;
    }

    /**
     * setNumMapLevels splits the map into numCategories equal bins
     */
    public void setNumMapLevels(int numCategories) {
        // Before the map is read only the request is stored for setHoldBuildFlag to replay.
        // Afterwards Bucket.calcMidpoints supplies a start and a step; if it returned 5 and 10 for
        // 4 levels, the midpoints would be 5, 15, 25, 35.
        if (mapRead == false) {
            numMapLevels = numCategories;
            levelFlag = true;
            return;
        } 

        // checking if there's a variable
        StaticMapVariable v = null;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }
        if (v == null || v.isConnected() == false) {
            return;
        } 

        double[] midPoints = Bucket.calcMidpoints(numCategories,
                v.getMin(),
                v.getMax());

        double startPoint = midPoints[0];
        double incrementValue = midPoints[1];

        double[] allTheMidpoints = new double[numCategories];
        // Evenly spaced midpoints from startPoint by incrementValue, one per requested level.
        for (int i = 0; i < allTheMidpoints.length; i++) {
            allTheMidpoints[i] = startPoint + (incrementValue * i);
        }
        setMidpoints(allTheMidpoints);
    }

    /**
     * Replaces the palette with one entry per breakpoint and color and installs a new
     * DiscreteRangeToColorMapper, routed to the regions (Choro, Prism) or to all markers (Block);
     * callers pass one more breakpoint than categories, from 0 to 1.
     */
    protected void setPaletteBreakpoints(double[] breakpoints,
            Color[] colors, Color missingColor) {
        StaticMapVariable v = null;
        colorPalette.clear();
        colorPalette.setMissingColor(missingColor);
        // breakpoints need a DiscreteRangeToColorMapper
        colorMapper = new DiscreteRangeToColorMapper();
        for (int i = 0; i < colors.length; i++) {
            colorPalette.addEntry(breakpoints[i], colors[i]);
        }
        // Marks the palette as discrete so syncColorPalette takes its range branch.
        colorPalette.setContinuousRamp(false);
        if (mapType == "Choro") {
            v = choroVariable;
            map.color.connectFrom(colorMapper);
        } else if (mapType == "Block") {
            v = blockVariable;

            box.color.connectFrom(colorMapper);
            cylinder.color.connectFrom(colorMapper);
            cone.color.connectFrom(colorMapper);

            // Hexagon, Prism and Star
            hexagonIFS.color.connectFrom(colorMapper);
            prismIFS.color.connectFrom(colorMapper);
            starIFS.color.connectFrom(colorMapper);
        } else if (mapType == "Prism") {
            v = prismVariable;
            map.color.connectFrom(colorMapper);
        }

        // Scales the inner breakpoints into the variable's min..max; the callers return early on a
        // null or disconnected variable, so v is set when its output pipe is read below.
        syncColorPalette(colorPalette, colorMapper, v);

        ((DiscreteRangeToColorMapper) colorMapper).input.connectFrom(v.numericOutputPipe());

        //set the out of range color to default region color
        ((DiscreteRangeToColorMapper) colorMapper).setLowerExclude(false);
        ((DiscreteRangeToColorMapper) colorMapper).setOutOfRangeColor(
                defaultRegionColor);
        ((DiscreteRangeToColorMapper) colorMapper).setReplaceMissingValues(
                true);
        ((DiscreteRangeToColorMapper) colorMapper).setMissingValueLabel(
                "Missing");

        // Missing values either get the chosen missing color and a label, or backgroundColor
        // without one.
        if (missingEnabled) {
            ((DiscreteRangeToColorMapper) colorMapper).setLabelMissingValues(
                    true);
            ((DiscreteRangeToColorMapper) colorMapper).setMissingReplacement(
                    colorPalette.getMissingColor());
        } else {
            ((DiscreteRangeToColorMapper) colorMapper).setLabelMissingValues(
                    false);
            ((DiscreteRangeToColorMapper) colorMapper).setMissingReplacement(
                    this.backgroundColor);
        }

        // The legend shows the new categories and switches to discrete cells.
        legend.colors.connectFrom(colorMapper.uniqueValue);
        legend.labels.connectFrom(colorMapper.label);
        legend.setContinuous(false);
    }
    /**
     * setPickedRegions - if there is a listener
     * for the ActionEvent, it is notified
     * that a selection of the map occurred.
     *
     */

    protected void setPickedRegions() {
        // Sends one ACTION_PERFORMED event with command "mapdrilled" or "mapselected"; without
        // listeners nothing happens.
        if (actionListener != null) {
            String commandstring = "mapselected";

            if (drilldown) {
                commandstring = "mapdrilled";
            }
            ActionEvent ae = new ActionEvent(this, ActionEvent.
                    ACTION_PERFORMED, commandstring);
            actionListener.actionPerformed(ae);
        }
    }

    /**
     * setPrismVariable - set the prismVariable to sv
     *
     * @param sv as StaticMapVariable
     */
    public void setPrismVariable(StaticMapVariable sv) {
        // Prism uses one variable for both color and extrusion height and turns extrusion on.
        prismVariable = sv;
        attachColorVariable(prismVariable, defaultRegionColor);
        attachMapHeightVariable(prismVariable);
        setExtrusionsOn(true);
    }

    /**
     * setProbeBackgroundColor - sets the background color of the probe
     *
     */
    public void setProbeBackgroundColor(Color c) {
        probe.setBackgroundColor(c);
    }

    /**
     * setProbeColor
     *
     */
    public void setProbeColor(Color c) {
        probe.setForegroundColor(c);
    }

    /**
     * setProbeOn
     *
     */
    public void setProbeOn(boolean b) {
        // Flags a map redraw so the new probe state is used at the next paint.
        probeOn = b;
        refreshMap = true;
        repaint();
    }

    /**
     * setRangeValues sets a RGB Discrete color map over the map ranges.
     *
     * @param cuts 
     */
    public void setRangeValues(double[] cuts) {
        // Cuts are data values. Breakpoint i for 0 < i < n is cuts[i] scaled into 0..1, the last
        // bucket color is white; e.g. cuts 10, 20, 30 on 0..40 give breakpoints 0, 0.5, 0.75, 1
        // with three scheme colors and white.
        StaticMapVariable v = null;
        if (mapType == "Choro") {
            v = choroVariable;
        } else if (mapType == "Block") {
            v = blockVariable;
        } else if (mapType == "Prism") {
            v = prismVariable;
        }
        if (v == null || v.isConnected() == false) {
            return;
        }
        v.setUniqueValueSort(1);

        Color bucketColors[] = new Color[cuts.length + 1];
        // one more breakpoint than cuts
        double breakPoints[] = new double[cuts.length + 1];

        this.resetScheme();

        // The loop runs one past the cuts to add the final bucket, whose breakpoint is 1.
        for (int i = 0; i <= cuts.length; i++) {
            if (i == cuts.length) {
                bucketColors[i] = Color.white;
            } else if (colorsSpecified == false || specifiedColors == null) {
                bucketColors[i] = this.getNextSchemeColor();
            } else {
                bucketColors[i] = specifiedColors[i % specifiedColors.length];
            }
            if (i == 0) {
                breakPoints[i] = 0;
            } else if (i == cuts.length) {
                breakPoints[i] = 1;
            } else {
                breakPoints[i] = (cuts[i] - v.getMin()) /
                        (v.getMax() - v.getMin());
            }
        }

        Color missingCategoryColor = null;

        // With no specified colors or no cuts the missing color is the next scheme color;
        // otherwise the specified color at index cuts.length - 1, wrapped.
        if (colorsSpecified == false || specifiedColors == null ||
                cuts.length <= 0) {
            missingCategoryColor = this.getNextSchemeColor();
        } else {
            missingCategoryColor = specifiedColors[
                    (cuts.length - 1) % specifiedColors.length];
        }
        setPaletteBreakpoints(breakPoints, bucketColors, missingCategoryColor);
    }

    /**
     * set Render Mode - sets the interaction render mode of the UI renderer. 
     * 
     *
     */
    public void setRenderMode(String strg) {
        // Unknown names select mode 0, reported back as BEST QUALITY.
        int mode;
        if (strg.equalsIgnoreCase("FASTER NAVIGATION") == true) {
            mode = 1;
        } else {
            if (strg.equalsIgnoreCase("BEST PERFORMANCE") == true) {
                mode = 2;
            } else {
                mode = 0;
            }
        }
        mapArea.setRenderMode(mode);
    }

    public void setResourceBundle(ResourceBundle rb) {
        this.rb = rb;
    }

    /**
     * Sets the map's highlight color and rebuilds region attributes so current selections show it.
     */
    public void setSelectedMapColor(Color c) {
        this.selectedRegionColor = c;

        map.setHighlightColor(selectedRegionColor);

        map.rebuildRegionGraphicsAttributes(mapArea.mapChannel);
        buildMap();
        repaint();
    }

    public void setSelectedMarkerColor(Color c) {
        this.selectedMarkerColor = c;
        resetMarkerHighlights();
        buildMarkers();
        repaint();
    }

    /**
     * Applies or removes the stored image at once; no repaint is called here.
     */
    public void setShowBackgroundImage(boolean b) {
        this.showBackgroundImage = b;
        if (showBackgroundImage) {
            mapArea.setImage(backgroundImage, backgroundImageScale,
                    backgroundImageTile, backgroundImageX, backgroundImageY);
        } else {
            mapArea.removeBackgroundImage();
        }
    }

    /**
     * setSpatialData - connects the spatial data of the map to the
     * variable's string output and reads it.
     * 
     * @param sdv the variable holding the spatial data
     */
    public void setSpatialData(StaticMapVariable sdv) {
        // Reads the geometry from the variable's strings, then resizes markers to the new extent;
        // marker positions are not recomputed if generateAutomaticMarkers already ran.
        map.spatialData.connectFrom(sdv.stringOutputPipe());
        map.readSpatialData();
        resetMarkerSize();
    }

    /**
     * Takes effect at the next attach or palette sync, which read the flag.
     */
    public void setUseFiltering(boolean useFiltering) {
        this.useFiltering = useFiltering;
    }

    /**
     * syncColorPalette - copies the palette colors into the mapper,
     * scaled to the range of the variable.
     *
     * @param newPalette the palette
     * @param mapper the color mapper
     * @param sv the variable
     *
     */
    protected void syncColorPalette(Palette newPalette,
            ColorMapper mapper,
            StaticMapVariable sv) {
        // Returns without change when any input is missing or the variable is disconnected. A
        // continuous palette requires a ContinuousRangeToColorMapper; a discrete one is cast by
        // mapper type and discreteCat.
        if (newPalette == null || mapper == null || sv == null ||
                sv.isConnected() == false) {
            return;
        }
        Color[] scheme;
        double[] dScheme;
        int colorCnt = 0;

        // Each adjacent palette pair becomes two spectrum stops, so n entries give 2n - 2 stops
        // scaled from 0..1 into lower..higher with both ends pinned; entries at 0, 0.5 and 1 on
        // 10..30 give values 10, 20, 20, 30 and colors c0, c1, c1, c2.
        if (newPalette.getContinuous()) { // palette is Continuous
            scheme = new Color[2 * newPalette.size() - 2];
            dScheme = new double[2 * newPalette.size() - 2];
            double higher;
            double lower;

            // The spectrum spans the filter range when filtering, otherwise the variable's range.
            if (!useFiltering) {
                higher = sv.getMax();
                lower = sv.getMin();
            } else {
                higher = maxFilterValue;
                lower = minFilterValue;
            }

            ColorVertex cv;
            ColorVertex cv2;

            for (int i = 0; i < newPalette.size() - 1; i++) {
                cv = newPalette.getEntry(i);
                cv2 = newPalette.getEntry(i + 1);

                scheme[colorCnt] = cv.color;
                dScheme[colorCnt] = cv.value * (higher - lower) + lower;
                scheme[1 + colorCnt] = cv2.color;
                dScheme[1 + colorCnt] = cv2.value * (higher - lower) + lower;

                colorCnt += 2;
            }

            // Pins the ends exactly to the range, whatever the first and last palette values are.
            dScheme[0] = lower;
            dScheme[dScheme.length - 1] = higher;

            ((ContinuousRangeToColorMapper) mapper).setColorSpectrumColors(scheme);
            ((ContinuousRangeToColorMapper) mapper).setColorSpectrumValues(
                    dScheme);

            // The mapper's input range matches the spectrum; under filtering values outside it use
            // filterColor.
            if (useFiltering) {
                ((ContinuousRangeToColorMapper) mapper).setInputMin(
                        minFilterValue);
                ((ContinuousRangeToColorMapper) mapper).setInputMax(
                        maxFilterValue);
                ((ContinuousRangeToColorMapper) mapper).setOutOfRangeColor(
                        filterColor);
            } else {
                ((ContinuousRangeToColorMapper) mapper).setInputMin(sv.getMin());
                ((ContinuousRangeToColorMapper) mapper).setInputMax(sv.getMax());
            }
        } else { // Discrete
            // getColors(false) leaves out the missing color, so the color list has only category
            // colors.
            scheme = newPalette.getColors(false);

            // String categories get colors by unique-value index, so the palette needs at least as
            // many colors as unique values.
            if (mapper instanceof StringToColorMapper) { // unique string categories
                ((StringToColorMapper) mapper).removeAll();
                for (int i = 0; i < sv.getUniqueValueCount(); i++) {
                    Color cc = scheme[i];
                    try {
                        ((StringToColorMapper) mapper).add(
                                sv.stringUniqueValuePipe().getValue(i), cc);
                    } catch (MissingValueException mve) {
                        // just ignore this data point
                    }
                }
            } else if (discreteCat) { // unique numeric categories
                ((NumericToColorMapper) mapper).removeAll();
                // i advances only for real values: a missing unique value gives its color back, so
                // the next value takes it.
                int i = 0;
                for (int j = 0; j < sv.getUniqueValueCount(); j++) {
                    Color cc = scheme[i++];

                    try {
                        ((NumericToColorMapper) mapper).add(
                                sv.numericUniqueValuePipe().getValue(j), cc);
                    } catch (MissingValueException mve) {
                        i--; // no color used for a missing value
                    }
                }
            } else { // discrete range category
                // Palette values are fractions; the ends are pinned to min and max and inner
                // values scaled, so 0, 0.25, 1 on 100..500 give 100, 200, 500.
                double rangeVals[] = newPalette.getValues();
                // scale the palette values to the range of the variable
                rangeVals[0] = sv.getMin();
                rangeVals[rangeVals.length - 1] = sv.getMax();
                for (int i = 1; i < rangeVals.length - 1; i++) {
                    rangeVals[i] = rangeVals[i] * (sv.getMax() - sv.getMin()) +
                            sv.getMin();
                }

                ((DiscreteRangeToColorMapper) mapper).
                        setColorValue(scheme);
                ((DiscreteRangeToColorMapper) mapper).
                        setRangeValue(rangeVals);

            }
        }
    }

    /** 
     * syncInputs - copies the ODS outline and legend settings into the
     * map and the legend.
     *
     */
    public void syncInputs() {

        // Copies outline and legend settings from ODSoutline and ODSlegend into the map and
        // legend; in this class it runs from setHoldBuildFlag(false), before the level replays.
        LegendStyle pLegStyle = this.legend.getStyle();

        // The outline's visibility decides whether region edges are drawn.
        map.edgeOn.setValue(ODSoutline.IsVisible());
        Color ccc = ODSoutline.GetJavaColor();
        if (ccc != null) { // If it's null, then use what's already there
            map.edgeColor.setValue(ccc);
        }

        // A nonzero across count selects Columns; a nonzero down count, checked after it,
        // overrides that with Rows.
        short across = ODSlegend.GetAcross();

        if (across != 0) {
            legendLayoutSize = across;
            legendLayout = COLUMNS;
            legend.setLayoutByRow(true);
            legend.setLayoutCount(legendLayoutSize);
        }

        short down = ODSlegend.GetDown();
        if (down != 0) {
            legendLayout = ROWS;
            legendLayoutSize = down;
            legend.setLayoutByRow(false);
            legend.setLayoutCount(legendLayoutSize);
        }
        // Missing border colors fall back to the system window border color and black.
        Color x = ODSlegend.GetJavaBorderColor();
        if (x == null) { // no border color set, use the default
            x = SystemColor.windowBorder;
        }
        legend.borderLineColor.setValue(x);

        Color y = ODSlegend.GetJavaBorderShadowColor();
        if (y == null) {
            y = Color.black;
        }
        legend.borderColor.setValue(y);

        // Border names are translated: BlockShadow to Block, DropShadow to Shadow, None stays,
        // anything else becomes Line; an empty or null name keeps the current style.
        String borderStyle = ODSlegend.GetBorder();
        // If there is no border style in the ODS, keep the current one.

        if (borderStyle != null && borderStyle.length() != 0) {
            if (borderStyle.equalsIgnoreCase("BlockShadow")) {
                setLegendBorderStyle("Block");
            } else if (borderStyle.equalsIgnoreCase("DropShadow")) {
                setLegendBorderStyle("Shadow");
            } else if (borderStyle.equalsIgnoreCase("None")) {
                setLegendBorderStyle("None");
            } else { 
                setLegendBorderStyle("Line");
            }
        }

        // Background
        Fill legendfill = (Fill) ODSlegend.GetBackground();
        // A background color is used only when the fill gives one; it also switches the legend
        // background on.
        if (legendfill != null) {
            Color back = legendfill.GetJavaBackColor();

            if (back != null) {
                pLegStyle.setBackgroundColor(back); 
                pLegStyle.setBackgroundOn(true); 
            }
        }

        legend.setStyle(pLegStyle);

        // Title and labels
        ISASText label = ODSlegend.GetTitle();
        // A title found here pins legendTitle, so later attaches keep it.
        if (label != null) {
            String s = label.GetValue(); 

            if (s != null) {
                legendTitle = s;
                legend.title.setValue(legendTitle);
                legendTitleSpecified = true;
            }

            // Title and label colors come from the color strings of the ODS text objects.
            Color tc = ColorSpec.
                    GetColorFromStrg(label.GetForeColor());
            this.setLegendTitleColor(tc);
        }

        label = ODSlegend.GetLabels();
        if (label != null) {
            Color tc = ColorSpec.
                    GetColorFromStrg(label.GetForeColor());
            this.setLegendLabelColor(tc);
        }
    }

    /**
     * syncLegendPosition
     * sets the legend position from the ODS legend
     *
     */
    protected void syncLegendPosition() {
        // Center, Default, Explicit and North forms map to NORTH, each direction also accepts a
        // "Position" suffix, and unknown or null names keep the current position; matches call
        // setLegendPosition without repainting.
        String position = ODSlegend.GetPosition();
        if ("CenterPosition".equalsIgnoreCase(position) ||
                "DefaultPosition".equalsIgnoreCase(position) ||
                "ExplicitPosition".equalsIgnoreCase(position) ||
                "NorthPosition".equalsIgnoreCase(position) ||
                "Center".equalsIgnoreCase(position) ||
                "Default".equalsIgnoreCase(position) ||
                "Explicit".equalsIgnoreCase(position) ||
                "North".equalsIgnoreCase(position)) {
            setLegendPosition(NORTH, false);
        }
        // Separate if statements, but the names are distinct, so at most one position applies.
        if ("SouthPosition".equalsIgnoreCase(position) ||
                "South".equalsIgnoreCase(position) ) {
            setLegendPosition(SOUTH, false);
        }
        if ("EastPosition".equalsIgnoreCase(position) ||
                "East".equalsIgnoreCase(position)) {
            setLegendPosition(EAST, false);
        }
        if ("WestPosition".equalsIgnoreCase(position) ||
                "West".equalsIgnoreCase(position)) {
            setLegendPosition(WEST, false);
        }

        if ("SouthEastPosition".equalsIgnoreCase(position) ||
                "SouthEast".equalsIgnoreCase(position)) {
            setLegendPosition(SOUTHEAST, false);
        }
        if ("SouthWestPosition".equalsIgnoreCase(position) ||
                "SouthWest".equalsIgnoreCase(position)) {
            setLegendPosition(SOUTHWEST, false);
        }
        if ("NorthEastPosition".equalsIgnoreCase(position) ||
                "NorthEast".equalsIgnoreCase(position)) {

            setLegendPosition(NORTHEAST, false);
        }
        if ("NorthWestPosition".equalsIgnoreCase(position) ||
                "NorthWest".equalsIgnoreCase(position)) {

            setLegendPosition(NORTHWEST, false);
        }
    }

    /**
     * Paints directly instead of letting AWT clear the background first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * NoUpdatePanel - a panel that draws the SAS icon instead of its
     * children while the chart display or build is on hold.
     *
     */
    protected static class NoUpdatePanel extends Panel {

        /**
         * The chart whose hold flags and background color this panel reads.
         */
        private final MapChart mapChart;
        protected SASIcon sasIcon;

        protected NoUpdatePanel(MapChart sd) {
            mapChart = sd;
            sasIcon = null;
        }

        public void NoUpdatePanel() {
        }

        /**
         * Fills the panel with the chart's background color through getGraphics; null graphics or
         * bounds skip the fill.
         */
        public void drawBackground() {
            Graphics g = getGraphics();
            Rectangle r = getBounds();
            if (r != null && g != null) {
                g.setColor(mapChart.getBackgroundColor());
                g.fillRect(0, 0, r.width, r.height);
            }
        }

        /**
         * paint draws the SAS icon while the chart is on hold, else the children
         *
         * @param g the object to paint on
         */
        public void paint(Graphics g) {
            // Same hold check as MapChart.paint; while held, an icon is drawn instead of the
            // children.
            if (mapChart.mapArea == null || mapChart.holdDisplayFlag ||
                    mapChart.holdBuildFlag) {
                // The icon is created once, on the first held paint.
                if (sasIcon == null) {
                    sasIcon = new SASIcon(this);
                }
                // Offsets 46 and 16 center a 92 by 32 area in the panel.
                sasIcon.DrawIcon(this, g, (this.getBounds().width / 2) - 46,
                        (this.getBounds().height / 2) - 16);
                return;
            }
            super.paint(g);
        }

    }

    /**
     * LegendContainer - holds the legend component and sizes it
     * according to the legend position.
     *
     * @see Panel
     */
    protected static class LegendContainer extends Panel {

        /**
         * Copy of the chart's legend position, set through setLegendPosition; it chooses which
         * dimension doLayout and getPreferredSize limit.
         */
        int legendPosition;

        private final MapChart mapChart;

        /**
         * The chart is kept for the hold flags and readyToDrawStuff checked in paint.
         */
        public LegendContainer(MapChart sd) {
            mapChart = sd;

            // Starts hidden; doLayout shows it once a child is present.
            setVisible(false); // hidden until a legend component is added

            setSize(800, 40);
        }


        /**
         * Visibility follows the child count. Only child 0 is laid out, at its preferred size
         * clipped to the parent's width for NORTH and SOUTH or to the parent's height otherwise.
         */
        public void doLayout() {
            super.doLayout();

            if (getComponentCount() <= 0) {
                setVisible(false); // nothing to show
                return;
            }

            setVisible(true); // got at least one child, so we should be visible, too
            // Bounds of graphArea, the space shared with the map.
            Rectangle pr = this.getParent().getBounds();
            Dimension newSize = getPreferredSize();
            // Top and bottom legends may be wide, so only the width is clipped; side and corner
            // legends clip the height.
            if (legendPosition == NORTH || legendPosition == SOUTH) {
                // limit the width to the parent width
                int newHeight = (int) newSize.height;
                int newWidth = (int) newSize.width;
                if (newWidth > pr.width) {
                    newWidth = pr.width;
                }
                getComponent(0).setBounds(0, 0, newWidth, newHeight);

            } else {
                // limit the height to the parent height
                int newHeight = (int) newSize.height;
                int newWidth = (int) newSize.width;
                if (newHeight > pr.height) {
                    newHeight = pr.height;
                }
                getComponent(0).setBounds(0, 0, newWidth, newHeight);
            }
        }

        /**
         * An empty container reports 25 by 25; otherwise the first child's minimum size.
         */
        public Dimension getMinimumSize() {
            if (getComponentCount() <= 0) {
                return new Dimension(25, 25);
            }
            Dimension cMinSize = getComponent(0).getMinimumSize();

            return cMinSize;
        }

        /**
         * Caps the first child's preferred size at 70% of the parent: width for EAST and WEST,
         * height for every other position, so a legend wanting 500 pixels of height in a
         * 600-pixel-high parent gets 420.
         */
        public Dimension getPreferredSize() {
            if (getComponentCount() <= 0) {
                return new Dimension(25, 25);
            }
            this.getBounds();

            Rectangle pRect = this.getParent().getBounds();

            Dimension extSize = getComponent(0).getPreferredSize();

            // limit the legend to 70% of the parent width (EAST/WEST) or height (otherwise)
            if (legendPosition == EAST ||
                    legendPosition == WEST) {
                // (int) truncates, so a 301-pixel-wide parent caps the width at 210.
                if (extSize.width > (int) (pRect.width * .7)) {
                    extSize.width = (int) (pRect.width * .7);
                }
            } else if (extSize.height > (int) (pRect.height * .7)) {
                extSize.height = (int) (pRect.height * .7);
            }

            return extSize;
        }

        /**
         * Draws nothing while the chart is held, and nothing until the chart's first real paint
         * has set readyToDrawStuff.
         */
        public void paint(Graphics g) {
            if (mapChart.mapArea == null || mapChart.holdDisplayFlag ||
                    mapChart.holdBuildFlag) {
                return;
            }
            // readyToDrawStuff is set by MapChart.paint after the holds are released.
            if (mapChart.readyToDrawStuff) {
                super.paint(g); 
            }
        }

        /**
         * Called by MapChart.setLegendPosition so layout and size limits use the new position.
         */
        public void setLegendPosition(int legendPosition) {
            this.legendPosition = legendPosition;
        }
    }
}
