package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.MapAppComponent;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.LegendStyle;
import com.ralnoro.graphics.util.gtk.NumericMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Cone;
import com.ralnoro.graphics.util.gtk.gl.Cylinder;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.ImageStore;
import com.ralnoro.graphics.util.ods.Line;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Chart panel whose single grid cell holds graphArea, which in turn holds the map panel and the
 * legends. The chart is also the mouse listener for both legend components and the map panel, so
 * its handlers receive events from all three sources.
 */
public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener {

    /**
     * Inner panel that holds the map panel and the legend container. It reads the outer chart's
     * mapArea and hold flags to decide what to paint.
     */
    protected class NoUpdatePanel extends JPanel {
        protected SASIcon sasIcon = null;

        /**
         * Fills the panel with the chart background outside the normal paint cycle. getGraphics
         * returns null while the panel is not displayable, hence the null guard; the next repaint
         * may paint over this fill.
         */
        public void drawBackground() {
            Graphics g;
            Rectangle r = null;
            g = getGraphics();
            r = getBounds();
            if ((r != null) && (g != null)) {
                g.setColor(getBackgroundColor());
                g.fillRect(0, 0, r.width, r.height);
            }
        }

        /**
         * Paints the logo instead of the child components while there is no map panel or while
         * either hold flag is set. Once those clear, super.paint draws the map panel and legends.
         */
        public void paint(Graphics g) {
            boolean drawImage = true;
            // This overwrites the chart's showLogo field on every paint, whatever the constructor
            // was given. With drawImage also fixed at true, only mapArea and the two hold flags
            // decide which branch runs.
            showLogo = true;

            if (drawImage
                    && ((!showLogo)
                    || (mapArea == null) || holdDisplayFlag || holdBuildFlag)) {
                /* Use this picture until map is built.
                */

                if (sasIcon == null) sasIcon = new SASIcon(this);
                // The offsets are half the logo size (92 by 32), so the logo is centred. A 400 by
                // 300 panel puts its top-left corner at (154, 134).
                sasIcon.DrawIcon(this, g, getBounds().width / 2 - 46,
                        getBounds().height / 2 - 16);
            } else super.paint(g);
        }

    }

    /* Renderable marker types.
    */
    public static final int BOX = 0;
    public static final int CONE = 1;
    public static final int CYLINDER = 2;
    public static final int HEXAGON = 3;
    public static final int PRISMMARKER = 4;
    public static final int STAR = 5;

    // compass point constants.
    public static final int NORTH = 0;
    public static final int SOUTH = 1;
    public static final int EAST = 2;
    public static final int WEST = 3;
    public static final int NORTHEAST = 4;
    public static final int NORTHWEST = 5;
    public static final int SOUTHEAST = 6;
    public static final int SOUTHWEST = 7;

    /* Map type constants.
    */
    public static final int CHORO = 0;
    public static final int BLOCK = 1;
    public static final int PRISM = 2;
    public static final int SURFACE = 3;

    /* Legend layout Constants.
    */
    public static final int AUTOMATIC = 0;
    public static final int COLUMNS = 1;
    public static final int ROWS = 2;

    /* Categorization constants.
    */
    public static final int CONTINUOUS = 0;
    public static final int DISCRETE = 1;
    public static final int NONCONTINUOUS = 2;

    /* Stacking constants.
    */
    public static final int STACKSIDEBYSIDE = 0;
    public static final int STACKSTACK = 1;
    public static final int STACKAUTOMATIC = 2;

    // Strings for missing and empty values;
    public String missingLabel = null;
    /**
     * Both labels are filled from the resource bundle in initChart, with the English words as
     * fallbacks when a key is absent.
     */
    public String emptyLabel = null;

    // Locale bundle
    protected ResourceBundle rb = null;

    // Running as application or applet
    protected boolean asApplication = false;

    // Categorization type for the map
    public int mapCategorizationType = CONTINUOUS;

    // Number of categories for each map element
    public int mapCategorizationSize = 2;

    // User defined values for categories of each map element
    public double[] mapCategorizationValues = null;

    // User defined discrete values
    public String[] mapDiscreteStrings = null;

    // Categorization type for the markers
    public int markerCategorizationType = CONTINUOUS;

    // Number of categories for each marker element
    public int markerCategorizationSize = 2;

    // User defined values for categories of each marker element
    public double[] markerCategorizationValues = null;

    // User defined discrete values
    public String[] markerDiscreteStrings = null;

    // Indicates if last selected familyElement is marker.
    protected boolean lastSelectedIsMarker = false;

    // hashtable of map legend labels and colors
    protected Hashtable mapLegendEntries = null;

    // hashtable of marker legend labels and colors
    protected Hashtable markerLegendEntries = null;

    // User defined marker type, one of the marker type constants.
    protected int markerType = BOX;

    // Legend title font attributes
    protected int maxLegendTitleFontSize = 12;

    protected int maxLegendLabelFontSize = 12;

    protected int minLegendFontSize = 6;

    protected boolean legendTitleFontSpecified = false;

    protected boolean legendLabelFontSpecified = false;

    // Probe class reference.
    protected Probe probe = new Probe();

    // String to real reference.
    protected StringToNumericMapper s2n = null;

    // Must map spaces to missing for filtering.
    protected SpaceToMissing s2m = null;

    // Must map spaces to missing for filtering.
    protected SpaceToMissing markerS2M = null;

    protected boolean automark = false;

    protected boolean refreshLegends = false;

    protected boolean refreshMap = false;

    protected boolean displayAllRegions = false;

    /**
     * Raw height scale for the map; the min and max map heights below are the fractional range the
     * height mapper works within.
     */
    protected double mapHeight = 100000.0;

    protected boolean extrusionsOn = false;

    protected double minMarkerSize = 0.1;

    protected double maxMarkerSize = 0.5;

    protected double minMapHeight = 0.1;

    protected double maxMapHeight = 0.5;

    // Size of the logo shown until the map is built.
    protected final int imgWidth = 92;

    protected final int imgHeight = 32;

    protected Color backgroundColor;

    protected Color selectedMarkerColor;

    protected Color defaultMarkerEdgeColor;

    protected Color defaultMarkerColor;

    protected boolean useSSL = false;

    // Map variables.
    protected StaticMapVariable labelVariable = null;

    protected StaticMapVariable idVariable = null;

    protected StaticMapVariable urlVariable = null;

    protected StaticMapVariable mapHeightVariable = null;

    protected StaticMapVariable markerHeightVariable = null;

    protected StaticMapVariable mapColorVariable = null;

    protected StaticMapVariable markerColorVariable = null;

    /**
     * Changing this after construction only updates the field. The map panel received its value
     * once, in initChart.
     */
    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    NumericMissingValueReplacement markerHeightNmvr = null;

    NumericMissingValueReplacement mapHeightNmvr = null;

    ISASUnit barWidth;

    /**
     * Bar size as a fraction; barWidth is a separate unit-based value.
     */
    double barSize = 0.025;

    double mapTransparency = 0.2;

    boolean showOSM = false;

    boolean mapPanelIsOSM = false;

    boolean autoProject = false;

    String OSMTileset = "";

    boolean batchMode = false;

    public boolean isBatchMode() {
        return batchMode;
    }

    /**
     * Only stores the flag; nothing in this class body reacts to the change at once.
     */
    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    /**
     * True only when the map panel that was created is the OSM variant; this is set separately
     * from showOSM, which only records the request.
     */
    public boolean isMapPanelIsOSM() {
        return mapPanelIsOSM;
    }

    protected boolean markersGenerated = false;

    protected boolean mapMissingEnabled = false;

    protected boolean markerMissingEnabled = false;

    protected Color defaultRegionColor;

    protected Color selectedRegionColor;

    protected Color edgeColor;

    protected Color labelColor;

    protected Color probeBackgroundColor;

    protected Color probeColor;

    protected ColorScheme colorScheme = null;

    protected boolean colorByListMap = false;

    protected boolean colorByListMarkers = false;

    protected Color mapColorLegendTitleColor = null;

    protected Color mapColorLegendLabelColor = null;

    protected Color mapColorLegendBackgroundColor;

    protected String mapColorLegendStyleString = "Line";

    protected boolean mapColorLegendOn = false;

    protected Color markerColorLegendTitleColor = null;

    protected Color markerColorLegendLabelColor = null;

    protected Color markerColorLegendBackgroundColor;

    protected String markerColorLegendStyleString = "Line";

    protected boolean markerColorLegendOn = false;

    protected Legend mapColorLegend = null;

    protected String mapColorLegendTitle = null;

    protected boolean mapColorLegendTitleSpecified = false;

    protected Legend markerColorLegend = null;

    protected String markerColorLegendTitle = null;

    protected boolean markerColorLegendTitleSpecified = false;

    protected boolean showLegend = false;

    protected boolean showAnnotation = true;

    protected int multipleLegendLayout = 2;

    protected int mapColorLegendLayout = AUTOMATIC;

    protected int mapColorLegendLayoutSize = 3;

    protected int markerColorLegendLayout = AUTOMATIC;

    protected int markerColorLegendLayoutSize = 3;

    protected boolean colorsSpecified = false;

    protected Color[] specifiedColors = null;

    /**
     * Reset to the same value in initChart before setLegendPosition is called.
     */
    protected int legendPosition = 1;

    protected boolean drilldown = true;

    protected boolean labelsOn = false;

    protected boolean markersOn = false;

    protected boolean probeOn = true;

    protected boolean networkOn = false;

    protected boolean mapPicked = false;

    protected double minFilterValue = 0.0;

    protected double maxFilterValue = 1.0;

    protected boolean useFiltering = false;

    protected Color filterColor = Color.yellow;

    protected ISASChartData respData;

    protected Vector probeVariables = null;

    protected Calculator calculator = null;

    protected Calculator fillCalculator = null;

    protected NoUpdatePanel graphArea = null;

    protected MapPanelInterface mapArea = null;

    protected Applet applet = null;

    protected MapAppComponent mapComponent = null;

    protected LegendContainer legendContainer = null;

    protected JLegend mapColorLegendComponent = null;

    protected JLegend markerColorLegendComponent = null;

    protected boolean dataRead = false;

    protected GridBagLayout myLayout = null;

    protected GridBagConstraints myConstraints = null;

    protected GridBagLayout graphAreaLayout = null;

    protected GridBagConstraints Constraints = null;

    protected GridBagConstraints graphAreaConstraints = null;

    protected GridBagConstraints legendAreaConstraints;

    protected GridLayout legendAreaLayout;

    protected SpatialDataMap map;

    protected String mapDocBase;

    protected String mapDelimiter;

    protected Switch markerSwitch;

    protected Cylinder cylinder;

    protected Box box;

    protected Cone cone;

    protected IndexedFaceSet prismIFS;

    protected IndexedFaceSet starIFS;

    protected IndexedFaceSet hexagonIFS;

    protected boolean readyToDrawStuff = false;

    protected Composite mapComposite = null;

    protected Composite markerComposite = null;

    protected static long mapListName;

    protected static long markerListName;

    protected ColorMapper mapColorMapper = null;

    protected ColorMapper markerColorMapper = null;

    protected ContinuousRangeToNumericMapper markerHeightMapper = null;

    protected ContinuousRangeToNumericMapper mapHeightMapper = null;

    protected Vector highlightMarkerVector = null;

    protected RasterLabel mapLabels = null;

    protected Line ODSoutline = null;

    protected Fill ODSMSolidFill = null;

    protected Line ODSEmptyOutline = null;

    protected Line ODSBarOutline = null;

    protected com.ralnoro.graphics.util.ods.Legend ODSlegend = null;

    protected com.ralnoro.graphics.util.ods.Legend areaODSlegend = null;

    transient ActionListener actionListener;

    /**
     * Both hold flags start true, so NoUpdatePanel shows the logo until they are cleared.
     */
    protected boolean holdBuildFlag = true;

    protected boolean holdDisplayFlag = true;

    protected boolean showLogo = true;

    protected boolean mapRead = false;

    protected boolean redoMapCategorization = false;

    protected boolean redoMarkerCategorization = false;

    protected double[] savedMapCategorizationValues = null;

    /**
     * Starting counts kept alongside the saved categorization arrays; they apply when a
     * categorization is redone.
     */
    protected int savedMapNum = 5;

    protected double[] savedMarkerCategorizationValues = null;

    protected int savedMarkerNum = 5;

    protected int edgeWidth = 1;

    boolean showBackgroundImage = true;

    Image backgroundImage = null;

    int backgroundImageFit = 2;

    int backgroundImageX = 0;

    int backgroundImageY = 0;

    ISASFill backFill = null;

    // Image store for background images
    ImageStore imageStore = null;

    protected String colorSchemeName = "Custom";

    protected double initialRotationAngleX = 0.0;

    protected double initialRotationAngleY = 0.0;

    protected double maximumLegendWidthPercent = 0.7;
    protected double maximumLegendHeightPercent = 0.7;

    protected boolean linguisticSort = false;

    // RGB values of the carnival color scheme.
    protected static int[][] carnivalScheme = {{0, 128, 128}, {250, 188, 70}, {205, 3, 105}, {63, 118, 154},
            {255, 134, 0}, {69, 171, 144}, {202, 77, 176}, {246, 211, 165}, {39, 71, 118}, {255, 114, 176},
            {176, 193, 244}, {125, 255, 136}, {74, 151, 237}, {237, 86, 98}, {255, 255, 129}, {146, 46, 131},
            {165, 192, 157}, {255, 53, 143}, {4, 49, 248}, {255, 255, 0}, {211, 164, 239}, {255, 130, 135},
            {93, 85, 179}, {255, 194, 211}, {121, 82, 44}, {255, 255, 196}, {0, 237, 207}, {205, 115, 132},
            {240, 237, 237}, {153, 151, 151}, {75, 75, 75}};

    // RGB values of the southwest color scheme.
    protected static int[][] southwestScheme = {{54, 108, 108}, {214, 111, 115}, {140, 29, 78}, {178, 197, 144},
            {214, 86, 86}, {126, 86, 47}, {140, 171, 119}, {36, 97, 97}, {214, 150, 149}, {222, 190, 144},
            {143, 97, 54}, {151, 189, 118}, {104, 155, 155}, {225, 175, 175}, {50, 78, 19}, {130, 169, 169}};

    /**
     * The options are stored before initChart runs because initChart passes autoProject and useSSL
     * to the map panel as it creates it.
     */
    public MapChart(boolean showLogo, ResourceBundle resourceBundle, boolean showOSM, boolean autoProject, boolean useSSL, String OSMTileset, boolean batchMode) {
        rb = resourceBundle;

        this.showLogo = showLogo;
        this.showOSM = showOSM;
        this.autoProject = autoProject;
        this.useSSL = useSSL;
        this.OSMTileset = OSMTileset;
        this.batchMode = batchMode;

        initChart();

    }

    /**
     * Builds the panels, mappers, shapes and legends in dependency order. The map panel must exist
     * before display lists are generated from its channel. The mappers, shapes and composites must
     * exist before createMap, createMarkers and createLabels run. map must be set before edgeOn
     * and setUserData are used at the end.
     */
    protected void initChart() {
        missingLabel = MapUtils.GRS(rb, "MapApplet.Missing", "Missing");
        emptyLabel = MapUtils.GRS(rb, "MapApplet.Empty", "Empty");

        ODSoutline = new Line();
        ODSoutline.SetVisible(true);

        ODSEmptyOutline = new Line();
        ODSEmptyOutline.SetVisible(true);

        ODSBarOutline = new Line();
        ODSBarOutline.SetVisible(true);

        ODSMSolidFill = new Fill();
        ODSlegend = new com.ralnoro.graphics.util.ods.Legend(this);

        // Graph area panel to contain the map panel and legends.
        graphArea = new NoUpdatePanel();
        mapArea = createMapPanel();
        mapArea.setAutoProject(autoProject);
        mapArea.setUseSSL(useSSL);
        // Each call reserves one display list name on the map panel's channel. The two name fields
        // are static, so a later chart's constructor replaces the values seen by every instance.
        // Each panel keeps the values handed to it at setMapListName.
        mapListName = mapArea.getMapChannel().glGenLists(1);
        markerListName = mapArea.getMapChannel().glGenLists(1);
        mapArea.setMapChart(this);

        legendContainer = new LegendContainer();
        mapColorLegendComponent = new JLegend();
        markerColorLegendComponent = new JLegend();

        myConstraints = new GridBagConstraints();
        myLayout = new GridBagLayout();

        legendPosition = 1;

        // Add the graphArea to the chart.
        setLayout(myLayout);
        myConstraints.gridx = 1;
        myConstraints.gridy = 1;
        myConstraints.gridwidth = 1;
        myConstraints.gridheight = 1;
        myConstraints.weightx = 1;
        myConstraints.weighty = 1;
        myConstraints.fill = GridBagConstraints.BOTH;
        add(graphArea, myConstraints);

        // Set up graphArea (panel for OpenGl canvas and colorLegend) layout.
        graphAreaConstraints = new GridBagConstraints();
        graphAreaLayout = new GridBagLayout();
        graphArea.setLayout(graphAreaLayout);
        graphAreaConstraints.gridx = 2;
        graphAreaConstraints.gridy = 2;
        graphAreaConstraints.gridwidth = 1;
        graphAreaConstraints.gridheight = 1;
        graphAreaConstraints.weightx = 1;
        graphAreaConstraints.weighty = 1;
        graphAreaConstraints.fill = GridBagConstraints.BOTH;

        // Add the OpenGl canvas to the graphics area.
        graphArea.add((java.awt.Component) mapArea, graphAreaConstraints);

        // Create the default colors.
        createColors();

        // Use statistical color scheme
        colorScheme = ColorScheme.getColorScheme("Statistical");

        graphAreaLayout.layoutContainer(graphArea);

        graphArea.add(legendContainer);
        legendAreaConstraints = new GridBagConstraints();

        // Hand the display lists and the probe to the map panel.
        mapArea.setMapListName(mapListName);
        mapArea.setMarkerListName(markerListName);
        mapArea.setProbe(probe);

        // Set up color mappers and markerHeightMapper.
        mapColorMapper = new ContinuousRangeToColorMapper();
        markerColorMapper = new ContinuousRangeToColorMapper();
        markerHeightMapper = new ContinuousRangeToNumericMapper();
        mapHeightMapper = new ContinuousRangeToNumericMapper();

        // Initialize the missing value mappers.
        s2m = new SpaceToMissing();
        markerS2M = new SpaceToMissing();

        // Map labels
        mapLabels = new RasterLabel();

        /* Marker shapes */
        cone = new Cone();
        box = new Box();
        cylinder = new Cylinder();

        hexagonIFS = new IndexedFaceSet();

        prismIFS = new IndexedFaceSet();

        starIFS = new IndexedFaceSet();

        mapLegendEntries = new Hashtable();
        markerLegendEntries = new Hashtable();

        mapComposite = new Composite();
        markerComposite = new Composite();

        // The panel receives the composites while they are still empty; the later map and marker
        // calls build on these same objects.
        mapArea.setComposites(mapComposite, markerComposite);
        probeVariables = new Vector();

        highlightMarkerVector = new Vector();

        // Instantiate the various calculators.
        calculator = new Calculator();
        fillCalculator = new Calculator();
        markerHeightNmvr = new NumericMissingValueReplacement();
        mapHeightNmvr = new NumericMissingValueReplacement();

        // Create map, label, and markers
        createMap();
        createMarkers();
        createLabels();

        probe.setBackgroundColor(probeBackgroundColor);
        probe.setForegroundColor(probeColor);
        // Sets the general missing-value label first; the next call overrides it for blank values
        // only.
        probe.setMissingReplacement(missingLabel);
        probe.setMissingReplacement(emptyLabel, MissingValues._BLANK_);

        // Initialize Legend.

        mapColorLegend = new Legend();
        markerColorLegend = new Legend();

        // Both legends start as continuous and label only the two ends of the range.
        mapColorLegend.setEndLabelsOnly(true);
        markerColorLegend.setEndLabelsOnly(true);

        // A title that was not explicitly specified is shown as an empty string rather than null.
        if (!mapColorLegendTitleSpecified) mapColorLegendTitle = "";

        if (!markerColorLegendTitleSpecified) markerColorLegendTitle = "";

        mapColorLegend.title.setValue(mapColorLegendTitle);
        LegendStyle style = mapColorLegend.getStyle();

        style.getTitleStyle().setVerticalJustification(3);
        style.setBorderHorizontalJustification(2);
        style.setBackgroundOn(true);
        mapColorLegend.setStyle(style);

        mapColorLegend.setContinuous(true);

        StringVector stringVec = new StringVector();
        stringVec.addValue("");
        ColorVector colorVec = new ColorVector();
        colorVec.addValue(defaultRegionColor);
        markerColorLegend.labels.connectFrom(stringVec);
        markerColorLegend.colors.connectFrom(colorVec);

        markerColorLegend.title.setValue(markerColorLegendTitle);
        markerColorLegend.getStyle().setBorderHorizontalJustification(2);

        style.getTitleStyle().setVerticalJustification(3);
        markerColorLegend.setContinuous(true);

        StringVector stringVec2 = new StringVector();
        stringVec2.addValue("");
        ColorVector colorVec2 = new ColorVector();
        colorVec2.addValue(defaultMarkerColor);
        markerColorLegend.labels.connectFrom(stringVec2);
        markerColorLegend.colors.connectFrom(colorVec2);

        mapColorLegendComponent.setLegend(mapColorLegend);
        markerColorLegendComponent.setLegend(markerColorLegend);

        setLegendPosition(legendPosition, false);

        // Runs after both legends are attached to their components and positioned, so the view is
        // set up with the final layout.
        setMapView();

        setLegendOrientation(mapColorLegend, mapColorLegendLayout, mapColorLegendLayoutSize);
        setLegendOrientation(markerColorLegend, markerColorLegendLayout, markerColorLegendLayoutSize);

        map.edgeOn.setValue(true);

        // Applies the background chosen in createColors to the components built above.
        resetBackgroundColor(backgroundColor);

        // Listen for mouse events on the legends and the map panel.
        mapColorLegendComponent.addMouseListener(this);
        markerColorLegendComponent.addMouseListener(this);
        ((java.awt.Component) mapArea).addMouseListener(this);

        // Associate probe with OpenGL objects.
        map.setUserData(probe);
        cone.setUserData(probe);
        cylinder.setUserData(probe);
        box.setUserData(probe);
        hexagonIFS.setUserData(probe);
        starIFS.setUserData(probe);
        prismIFS.setUserData(probe);
    }

    public Rectangle getMapBounds() {
        return ((java.awt.Component) mapArea).getBounds();
    }

    /**
     * AWT routes setSize, resize and reshape through this method, so every size change, including
     * each layout pass, rebuilds the map and legends. The rebuild follows super.setBounds so the
     * new size is in place while it runs. The flags are set before repaint so the next paint sees
     * them.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        buildMap();
        buildLegends();
        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();

    }

    /**
     * Set by setBounds on every bounds change to mark that layout and the background image need
     * redoing.
     */
    protected boolean validateFlag = false;

    protected boolean resizeImageFlag = false;

}
