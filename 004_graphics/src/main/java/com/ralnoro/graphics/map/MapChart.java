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
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.ods.GradFill;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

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
    protected int legendPosition = SOUTH;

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

    protected long mapListName;

    protected long markerListName;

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
        // belong to this chart alone.
        // Each panel keeps the values handed to it at setMapListName.
        mapListName = mapArea.getMapChannel().glGenLists(1);
        markerListName = mapArea.getMapChannel().glGenLists(1);
        mapArea.setMapChart(this);

        legendContainer = new LegendContainer();
        mapColorLegendComponent = new JLegend();
        markerColorLegendComponent = new JLegend();

        myConstraints = new GridBagConstraints();
        myLayout = new GridBagLayout();

        legendPosition = SOUTH;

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





    public void setMapView() {
        // Without a map, only mapHeight is reset to its initial value.
        if (map != null) {
            mapArea.setMinMaxes(map.getXMin(),
                                map.getYMin(),
                                map.getXMax(),
                                map.getYMax());
            mapArea.adjustProjection();
        }
        else
            mapHeight = 100000;
    }

    /**
     * Hands the event to the inherited processMouseEvent, which dispatches it to the registered
     * mouse listeners.
     */
    public void invokeDialog(MouseEvent e) {
        super.processMouseEvent(e);
    }

    // Create a MapPanel.
    protected MapPanelInterface createMapPanel() {
        // mapPanelIsOSM records which panel type was made. createMap reads it.
        if (showOSM) {
        	mapPanelIsOSM = true;
        	return new OSMMapPanel(this, OSMTileset, isBatchMode());
        } else {
        	mapPanelIsOSM = false;
        	return new MapPanel(this);
        }        
    }


    // Create the various colors used in the map and legend displays.
    protected void createColors() {
        backgroundColor                 = Color.darkGray;
        selectedMarkerColor             = Color.white;
        defaultMarkerEdgeColor          = Color.black;
        defaultMarkerColor              = Color.lightGray;
        defaultRegionColor              = Color.lightGray;
        selectedRegionColor             = Color.white;
        edgeColor                       = Color.black;
        labelColor                      = Color.black;
        probeBackgroundColor            = new Color(253, 251, 208);
        probeColor                      = Color.black;
        mapColorLegendBackgroundColor   = Color.gray;
        mapColorLegendTitleColor        = Color.black;
        mapColorLegendLabelColor        = Color.black;
        markerColorLegendBackgroundColor= Color.gray;
        markerColorLegendTitleColor     = Color.black;
        markerColorLegendLabelColor     = Color.black;
    }
    
    public void setResourceBundle(ResourceBundle r) {
        rb = r;
    }
    
    /**
     * Calls paint directly, skipping the background clear of the default update.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void refresh() {
        this.repaint();
    }

    /**
     * Nothing is drawn until mapArea exists and both hold flags are cleared. Each refresh flag is
     * one-shot and reset after use.
     */
    public void paint(Graphics g) {
        // check map was built
        if (mapArea == null || holdDisplayFlag || holdBuildFlag)
            return;

        readyToDrawStuff = true;

        if (refreshLegends) {
            legendContainer.invalidate();
            legendContainer.validate();
            refreshLegends = false;
        }

        // Layout is validated before setMapView reads the map extents into the panel.
        if (validateFlag) {
            this.validate();
            setMapView();
            validateFlag = false;
        }

        if (resizeImageFlag) {
	      resizeImage();
	      resizeImageFlag = false;
	    }
        // The map is redrawn into its buffer before the children paint, so the map panel shows
        // the new picture.
        if (refreshMap) {
            mapArea.redraw();
            refreshMap = false;
        }

        super.paint(g);
    }

    // paints the whole chart, building the map and markers first, and then the legends and map panel
    public void ssrpaint(Graphics g) {
        if (mapArea == null) {
            return;
        }

        // clear the background
        g.setColor(this.getBackground());
        g.fillRect(0,0,getBounds().width,getBounds().height);

        readyToDrawStuff = true;

        legendContainer.invalidate();
        legendContainer.validate();
        buildMap();

        buildMarkers();

        if (validateFlag) {
            this.validate();
            setMapView();
            validateFlag = false;
        }

        if (resizeImageFlag) {
	      resizeImage();
	      resizeImageFlag = false;
	    }        
        if (refreshMap) {
            mapArea.redraw();
            refreshMap = false;
        }

        // paint the legend now
        g.translate(legendContainer.getLocation().x, legendContainer.getLocation().y);
        legendContainer.ssrpaint(g);
        g.translate(-legendContainer.getLocation().x, -legendContainer.getLocation().y);

        g.translate(((Component) mapArea).getLocation().x, ((Component) mapArea).getLocation().y);
        ((Component) mapArea).paint(g);
        g.translate(-((Component) mapArea).getLocation().x, -((Component) mapArea).getLocation().y);

        refreshLegends = false;
        g.translate(0, 0);
    }

    public void probeMap(MouseEvent e, Channel mapChannel,
                         NetworkRoot mapNetworkRoot) {
        if (probeOn) {
            int x = e.getX();
            int y = e.getY();
            boolean probeDrawn = false;

            mapChannel.glEnable(4);
            mapChannel.glEnable(1);

            // Markers are tried first. Regions are tried only when no marker is hit, so a marker
            // on top of a region wins.
            SelectResult sr1 = mapNetworkRoot.selectClosest(x, y, 3, 3,
                mapChannel, markerListName, false);

            if (sr1 != null) { // hit marker
                Element element = sr1.getElement();
                sr1.getDetail();

                if (element instanceof Box || element instanceof Cylinder ||
                    element instanceof Cone ||
                    element instanceof IndexedFaceSet) {
                    Object userData = element.getUserData();

                    if (userData instanceof Probe) {
                        Probe probe = (Probe) userData;

                        // The probe is drawn into buffer 1 after buffer 0 is copied into it.
                        // Buffer 0 is selected again afterwards.
                        mapChannel.setBackbuffer(1);
                        mapChannel.copyBuffer(0);
                        probe.draw(mapChannel.getBackbufferGC(), x, y,
                                   sr1.getValueIndex());
                        mapChannel.glRefresh();
                        mapChannel.setBackbuffer(0);
                        probeDrawn = true;
                    }
                }
            }
            else {
                // For region hits, flag 4 follows extrusionsOn. Marker hits always enable it.
                if (extrusionsOn)
                    mapChannel.glEnable(4);
                else
                    mapChannel.glDisable(4);

                mapChannel.glEnable(1);

                SelectResult sr = mapNetworkRoot.selectClosest(x, y, 3, 3,
                    mapChannel, mapListName, false);

                if (sr != null) {
                    Element element = sr.getElement();
                    sr.getDetail();

                    // This return also skips the refresh at the end of the method.
                    if (!(element instanceof SpatialDataMap))
                        return;

                    Object userData = element.getUserData();

                    if (userData instanceof Probe) {
                        Probe probe = (Probe) userData;

                        mapChannel.setBackbuffer(1);
                        mapChannel.copyBuffer(0);
                        probe.draw(mapChannel.getBackbufferGC(), x, y,
                                   sr.getValueIndex());
                        mapChannel.glRefresh();
                        mapChannel.setBackbuffer(0);
                        probeDrawn = true;
                    }

                    // The status text shows only the link target taken from the URL variable. A
                    // missing value leaves the status unchanged.
                    if ((urlVariable != null) && urlVariable.isConnected() &&
                        (applet != null)) {
                        try {
                            String urlStrg = urlVariable.getStringValue(sr.
                                getValueIndex());
                            applet.showStatus(GetHREFString(urlStrg));
                        }
                        catch (MissingValueException er) {}                        
                    }
                }
                else {
                    if ((urlVariable != null) && urlVariable.isConnected() &&
                        (applet != null)) {                    	
                        applet.showStatus(MapUtils.GRS(rb, "StatusText.Default.txt", "Right click to access popup menu."));                        
                    }

                }
            }

            // The channel is still refreshed once when no probe was drawn.
            if (!probeDrawn)
                mapChannel.glRefresh();
        }
    }

    // strips the rest of the html string and returns just the url reference
    protected String GetHREFString(String urlStrg) {
        String s = null;
        if (urlStrg == null)
          return urlStrg;

        int idx;

        // Lower case is tried first, then upper case. Any other spelling returns the input
        // unchanged.
        if ((idx = urlStrg.indexOf("href=")) < 0) {
            if ((idx = urlStrg.indexOf("HREF=")) < 0) {
                return urlStrg;
            }
        }

        // This checks the whole string's length, not the length after idx.
        if (urlStrg.length() <= 6)
          return urlStrg;

        // The +6 skips "href=" plus the one character after it. For href=&quot;a.htm&quot; that
        // leaves quot;a.htm&quot;, which the next two steps cut to a.htm.
        if ((s = urlStrg.substring(idx+6)) == null)
          return urlStrg;


        // Keeps only the text before an encoded closing quote. A match at position 0 is left
        // alone.
        if ((idx = s.indexOf("&quot;")) > 0) {
            s = s.substring(0, idx);
        }

        // The +6 above consumed only the "&" of an encoded opening quote, so the rest of it is
        // dropped here.
        if ((idx = s.indexOf("quot;")) == 0) {
            s = s.substring(5);
        }

        return s;
    }

    /**
     * Needs mapHeightMapper and mapComposite to exist. Heights are off and mapped to 0.
     */
    protected void createMap() {
        map = new SpatialDataMap();
        createDefaultMapColorMapper();
        map.color.setValue(defaultRegionColor);
        map.edgeColor.setValue(edgeColor);
        map.heightOn.setValue(false);
        // An output range of 0 to 0 flattens every region height.
        mapHeightMapper.setOutputMin(0.0);
        mapHeightMapper.setOutputMax(0.0);
        mapComposite.addElement(map);
        // createMapPanel sets mapPanelIsOSM. The OSM panel also gets the region and edge colors.
        if (mapPanelIsOSM) {
        	mapArea.setDefaultRegionColor(defaultRegionColor);
            mapArea.setEdgeColor(edgeColor);        	
        }
        
    }

    /**
     * Maps input 0 to opaque red and input 1 to opaque blue.
     */
    public void createDefaultMapColorMapper() {

        Color[] colors          = new Color[]{new Color(0xff, 0x00, 0x00, 0xff),
            new Color(0x00, 0x00, 0xff, 0xff)};
        double[] values         = new double[]{0, 1};
        mapColorMapper          = new ContinuousRangeToColorMapper();
        ((ContinuousRangeToColorMapper) mapColorMapper).setColorSpectrumColors(colors);
        ((ContinuousRangeToColorMapper) mapColorMapper).setColorSpectrumValues(values);
        ((ContinuousRangeToColorMapper) mapColorMapper).setInputMin(0);
        ((ContinuousRangeToColorMapper) mapColorMapper).setInputMax(1);
    }

    public void createDefaultMarkerColorMapper() {
        Color[] colors          = new Color[]{new Color(0x00, 0xff, 0x00, 0xff),
            new Color(0xff, 0x00, 0xff, 0xff)};
        double[] values         = new double[]{0, 1};
        markerColorMapper       = new ContinuousRangeToColorMapper();
        ((ContinuousRangeToColorMapper) markerColorMapper).setColorSpectrumColors(colors);
        ((ContinuousRangeToColorMapper) markerColorMapper).setColorSpectrumValues(values);
        ((ContinuousRangeToColorMapper) markerColorMapper).setInputMin(0);
        ((ContinuousRangeToColorMapper) markerColorMapper).setInputMax(1);
        ((ContinuousRangeToColorMapper) markerColorMapper).setInputMin(markerColorVariable.getMin());
        ((ContinuousRangeToColorMapper) markerColorMapper).setInputMax(markerColorVariable.getMax());
    }

    /**
     * Half the map's vertical extent: for YMin 10 and YMax 50 this is 20. It is 1 while no map
     * exists.
     */
    public double getMarkerHeight() {
        if (map != null)
            return (map.getYMax() - map.getYMin()) / 2;
        return 1;
    }

    protected void resetMarkerHeightMapper() {
        if (markerHeightMapper == null)
            return;

        // Blank missing values are never replaced. Dot missing values become 0 only when
        // markerMissingEnabled.
        markerHeightMapper.setReplaceMissingValues(false, MissingValues._BLANK_);

        if (markerMissingEnabled) {
            markerHeightMapper.setReplaceMissingValues(true, MissingValues.Dot);
            markerHeightMapper.setMissingReplacement(0.0, MissingValues.Dot);
        }
        else {
            markerHeightMapper.setReplaceMissingValues(false, MissingValues.Dot);
            markerHeightMapper.setMissingReplacement(0.0);
        }
    }

    /**
     * Needs markerHeightMapper, box, cone, cylinder and the three face sets to exist already.
     */
    protected void createMarkers() {
        markerSwitch            = new Switch();

        // With stride 4: cone and cylinder radius 2, box base 0.8 by 0.8.
        double stride = 4.0;

	    // the markers must be height mapped
        markerHeightMapper.setOutputMin(0.0);
        markerHeightMapper.setOutputMax(0.0);
        resetMarkerHeightMapper();

        cone.origin.setValue(3);
        cone.color.setValue(defaultMarkerColor);
        cone.edgeOn.setValue(true);
        cone.edgeColor.setValue(defaultMarkerEdgeColor);
        cone.transform.translateZ.setValue(Double.MIN_VALUE);
        cone.transform.rotationAxisX.setValue(1.0);
        cone.transform.rotationAxisY.setValue(0.0);
        cone.transform.rotationAxisZ.setValue(0.0);
        cone.transform.rotationAngle.setValue(Math.PI / 2);
        cone.bottomRadius.setValue(stride / 2);
        cone.height.setValue(0.0);

        box.color.setValue(defaultMarkerColor);
        box.origin.setValue(3);
        box.edgeOn.setValue(true);
        box.edgeColor.setValue(defaultMarkerEdgeColor);
        box.transform.translateZ.setValue(Double.MIN_VALUE);
        box.transform.rotationAxisX.setValue(1.0);
        box.transform.rotationAxisY.setValue(0.0);
        box.transform.rotationAxisZ.setValue(0.0);
        box.transform.rotationAngle.setValue(Math.PI / 2);
        box.sizeX.setValue(stride / 5.0);
        box.sizeZ.setValue(stride / 5.0);
        box.sizeY.setValue(0.0);

        cylinder.color.setValue(defaultMarkerColor);
        cylinder.origin.setValue(3);
        cylinder.edgeOn.setValue(true);
        cylinder.edgeColor.setValue(defaultMarkerEdgeColor);
        cylinder.transform.translateZ.setValue(Double.MIN_VALUE);
        cylinder.transform.rotationAxisX.setValue(1.0);
        cylinder.transform.rotationAxisY.setValue(0.0);
        cylinder.transform.rotationAxisZ.setValue(0.0);
        cylinder.transform.rotationAngle.setValue(Math.PI / 2);
        cylinder.radius.setValue(stride / 2);
        cylinder.height.setValue(0.0);

        createOtherMarkers(1.0);

        // The choice order fixes markerType's meaning: 0 box, 1 cone, 2 cylinder, 3 hexagon, 4
        // prism, 5 star.
        markerSwitch.addChoice(box);
        markerSwitch.addChoice(cone);
        markerSwitch.addChoice(cylinder);
        markerSwitch.addChoice(hexagonIFS);
        markerSwitch.addChoice(prismIFS);
        markerSwitch.addChoice(starIFS);
        markerSwitch.whichChoice.setValue(markerType);

        // The switch is built either way, but it is drawn only when markersOn.
        if (markersOn) {
            markerComposite.addElement(markerSwitch);
        }
    }

    public void createLabels() {
        mapLabels.color.setValue(labelColor);
        mapLabels.transform.translateX.setValue(0.0);
        mapLabels.transform.translateY.setValue(0.0);
        // Labels sit 0.01 above the map plane. They are added to the scene only when labelsOn.
        mapLabels.transform.translateZ.setValue(.01);
        mapLabels.string.setValue("Label");

        if (labelsOn) {
            markerComposite.addElement(mapLabels);
        }
    }

    protected void processPickedMarker(int index, boolean ctrlState) {
        // Vector.contains uses equals, so a fresh Integer matches a stored one. Rules: control
        // toggles the index. A plain click leaves only that index selected.
        if (highlightMarkerVector.contains(new Integer(index))) {
            if (ctrlState)
                highlightMarkerVector.removeElement(new Integer(index));
            else {
                highlightMarkerVector.removeAllElements();
                highlightMarkerVector.addElement(new Integer(index));
            }
        }
        else {
            if (!ctrlState) {
                highlightMarkerVector.removeAllElements();
            }
            highlightMarkerVector.addElement(new Integer(index));
        }
        resetMarkerHighlights();
    }


    protected void resetMarkerHighlights() {
        ColorVector cv          = new ColorVector();
        int i                   = 0;

        // One edge color per map entry. Every highlighted index must be below map.size().
        for (; i < map.size(); i++) {
            cv.addValue(defaultMarkerEdgeColor);
        }

        if (highlightMarkerVector.size() > 0) {
            for (int j = 0; j < highlightMarkerVector.size(); j++) {
                cv.setValueAt(selectedMarkerColor,
                              ((Integer) highlightMarkerVector.elementAt(j)).
                              intValue());
            }
        }

        // The same vector feeds all six shapes, so highlights survive a change of marker type.
        box.edgeColor.connectFrom(cv);
        cone.edgeColor.connectFrom(cv);
        cylinder.edgeColor.connectFrom(cv);
        hexagonIFS.edgeColor.connectFrom(cv);
        prismIFS.edgeColor.connectFrom(cv);
        starIFS.edgeColor.connectFrom(cv);
    }

    protected void resetMapEdges() {
        map.edgeColor.setValue(edgeColor);
    }

    // Just select the region.  Also, draw an edge around it
    public void selectRegion(int index, boolean addremove) {

        // sort out the selection set

        if (!addremove) {
            map.removeHighlightRegion(index);
            setPickedRegions();
        }
        else {

            mapPicked = true;
            // alert map class that map will have a selected edge highlighted
            mapArea.setMapPicked(mapPicked);
            map.addHighlightRegion(index);
        }
        // Region attributes are rebuilt before the redraw so the new highlight shows.
        map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
        mapArea.redraw();

        this.repaint();
    }

    /**
     * No event is sent without a listener. The command is "mapdrilled" when drilldown is on,
     * otherwise "mapselected".
     */
    protected void setPickedMarkers() {
        if (actionListener != null) {
            String actionString = "mapselected";
            if (drilldown)
                actionString = "mapdrilled";
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionString);
            actionListener.actionPerformed(e);
        }
    }

    protected void setPickedRegions() {
        if (actionListener != null) {
            String actionString = "mapselected";
            if (drilldown)
                actionString = "mapdrilled";
            ActionEvent e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionString);
            actionListener.actionPerformed(e);
        }	
    }

    public Vector getPickedRegions() {
        return map.getHighlightRegions();
    }

    public void pickMap(int x, int y, boolean control, Channel mapChannel,
                        NetworkRoot mapNetworkRoot) {
        SelectResult sr1 = null;
        if (markersOn) {
            mapChannel.glEnable(1);
            mapChannel.glEnable(4);
            sr1 = mapNetworkRoot.selectClosest(x, y, 3, 3, mapChannel,
                markerListName, false);
            if (sr1 != null) {
                Element element = sr1.getElement();
                if (element instanceof Box || element instanceof Cylinder ||
                    element instanceof Cone ||
                    element instanceof IndexedFaceSet) {
                    lastSelectedIsMarker = true;
                    processPickedMarker(sr1.getValueIndex(), control);
                    setPickedMarkers();
                    buildMarkers();
                    this.repaint();
                }
            }
        }

        // This also runs when markers are off, and when the marker hit was not a marker shape. Any
        // non-null marker result skips region picking.
        if (sr1 == null) {
            // Unlike probeMap, flags 1 and 4 both follow extrusionsOn here.
            if (extrusionsOn) {
                mapChannel.glEnable(4);
                mapChannel.glEnable(1);
            }
            else {
                mapChannel.glDisable(4);
                mapChannel.glDisable(1);
            }

            SelectResult sr2 = mapNetworkRoot.selectClosest(x, y, 3, 3,
                mapChannel, mapListName, false);
            if (sr2 != null) { // hit region
                Element element = sr2.getElement();
                sr2.getDetail();

                if (element instanceof SpatialDataMap) {
                    // Without control the selection is cleared first, so the clicked region is
                    // always added. With control it is toggled.
                    if (!control)
                        map.removeAllHighlightRegions();

                    if (map.isRegionHighlighted(sr2.getValueIndex())) {
                        map.removeHighlightRegion(sr2.getValueIndex());
                    }
                    else {
                        map.addHighlightRegion(sr2.getValueIndex());
                    }

                    map.rebuildRegionGraphicsAttributes(mapChannel);
                    refreshMap = true;
                    lastSelectedIsMarker = false;
                    this.repaint();
                    setPickedRegions();
                }
            }
            else {
                map.removeAllHighlightRegions();
                highlightMarkerVector.removeAllElements();
                map.rebuildRegionGraphicsAttributes(mapChannel);
                resetMarkerHighlights();
                buildMarkers();
                refreshMap = true;
                this.repaint();
            }
        }
    }



	protected void resizeImage() {
		if (showBackgroundImage && backgroundImage != null) {

			// Fills are reapplied so their positions are recomputed for the current component
			// size. A plain image is re-sent with its stored position.
			if (backFill != null && backFill.GetType() != null) {
				if (backFill.GetType().indexOf("Gradient") > -1)
					this.setGradientFill(backFill);
				else if (backFill.GetType().startsWith("Image"))
					this.setBackFill(backFill);

			} else {
				mapArea.setImage(backgroundImage, backgroundImageFit,
						backgroundImageX, backgroundImageY);
			}

		}
	}

	public void setBackFill(ISASFill fill) {
		backFill = fill;
		if (fill != null && fill.GetType() != null
				&& fill.GetType().startsWith("Image")) {
			String imageFit = backFill.GetImageFitStyle();
			Image tempImage = loadImage(backFill.GetFile());
			// Positions below depend on the current size of mapArea. They go stale when it
			// resizes, which is why resizeImage reapplies the fill.
			int compWidth = ((Component) mapArea).getWidth();
			int compHeight = ((Component) mapArea).getHeight();
			int imageH;
			int imageW;

			if (tempImage != null) {
				imageH = tempImage.getHeight(this);
				imageW = tempImage.getWidth(this);
			} else
				return;

			// AWT reports -1 while an image's size is not yet known. Such an image, or one that
			// failed to load, leaves the background unchanged, although backFill is already
			// stored.
			if (imageH < 1 || imageW < 1)
				return;

			// Fit codes passed to SetImage are 0 for scale, 1 for tile, 2 for center and 3 for an
			// explicit position. An unrecognized fit name stays at 0 with position (0,0).
			int jxdFit = 0;
			int posX = 0;
			int posY = 0;
			// With no fit style given, the image is tiled.
			if (imageFit == null)
				imageFit = "Tile";

			if (imageFit.equalsIgnoreCase("Scale")
					|| imageFit.equalsIgnoreCase("Fit"))
				jxdFit = 0;

			else if (imageFit.equalsIgnoreCase("Tile")
					|| imageFit.equalsIgnoreCase("Repeat"))
				jxdFit = 1;

			else if (imageFit.equalsIgnoreCase("Center")) {
				jxdFit = 2;

			} else if (imageFit.equalsIgnoreCase("Position")) {
				// Only pixel units are used. Any other unit type leaves that coordinate at 0.
				jxdFit = 3;
				Unit xUnit = (Unit) backFill.GetX();
				if (xUnit.GetUnitType().equalsIgnoreCase("Pixels"))
					posX = (int) (xUnit.GetValue());
				Unit yUnit = (Unit) backFill.GetY();
				if (yUnit.GetUnitType().equalsIgnoreCase("Pixels"))
					posY = (int) (yUnit.GetValue());

			} else if (imageFit.equalsIgnoreCase("Top")) {
				// Centered horizontally. With a component 800 wide and an image 200 wide, posX =
				// 300. An image wider than the component gives a negative offset.
				jxdFit = 3;
				posY = 0;
				if (imageW > 0)
					posX = (compWidth - imageW) / 2;
				else
					posX = 0;

			} else if (imageFit.equalsIgnoreCase("Bottom")) {
				jxdFit = 3;
				posX = (compWidth - imageW) / 2;

				if (imageH > 0)
					posY = compHeight - imageH;
				else
					posY = 0;

			} else if (imageFit.equalsIgnoreCase("Left")) {
				jxdFit = 3;
				posX = 0;
				// Each half is truncated separately. With compHeight 600 and imageH 101, posY =
				// 300 - 50 = 250.
				posY = compHeight / 2 - imageH / 2;

			} else if (imageFit.equalsIgnoreCase("Right")) {
				jxdFit = 3;
				posX = compWidth - imageW;
				posY = compHeight / 2 - imageH / 2;

			} else if (imageFit.equalsIgnoreCase("TopLeft")) {
				jxdFit = 3;
				posX = 0;
				posY = 0;

			} else if (imageFit.equalsIgnoreCase("TopRight")) {
				jxdFit = 3;
				posX = compWidth - imageW;
				posY = 0;

			} else if (imageFit.equalsIgnoreCase("BottomLeft")) {
				jxdFit = 3;
				posX = 0;

				if (imageH > 0)
					posY = compHeight - imageH;
				else
					posY = 0;

			} else if (imageFit.equalsIgnoreCase("BottomRight")) {
				jxdFit = 3;

				if (imageH > 0)
					posY = compHeight - imageH;
				else
					posY = 0;

				if (imageW > 0)
					posX = compWidth - imageW;
				else
					posX = 0;
			}
			SetImage(tempImage, jxdFit, posX, posY, false);
			this.setShowBackgroundImage(true);
		}
	}

	public void setGradientFill(ISASFill fill) {
		backFill = fill;

		if (fill != null && fill.GetType() != null
				&& fill.GetType().equalsIgnoreCase("Gradient")) {

			Color beginColor = fill.GetJavaGradientStartColor();
			Color endColor = fill.GetJavaGradientEndColor();
			String type = fill.GetGradientType();
			if (beginColor != null && endColor != null) {
				int direction = 0;
				// Only "XAXIS" selects direction 1. Any other or null type gives direction 0.
				if (type != null && type.equalsIgnoreCase("XAXIS"))
					direction = 1;
				Image img = GradFill.BuildImage((Component) mapArea, direction,
						0, 0, endColor, beginColor);
				if (img != null) {
					// The gradient image is always placed with fit code 2 at (0,0).
					this.SetImage(img, 2, 0, 0, false);
					this.setShowBackgroundImage(true);
				}
			}
		}
	}

	/**
	 * This method redraws all objects in the map.
	 */
	public void buildMap() {
		// While holdBuildFlag is set, nothing is rebuilt and only refreshMap is raised. The OSM
		// settings below are still pushed either way.
		if (!holdBuildFlag && map != null) {
			// Finds the world-space size of one screen pixel. The world origin is projected to get
			// its depth, then screen points (0,0) and (1,1) at that same depth are unprojected. If
			// the unprojected x values are 2.0 and 2.5, then w = 0.5 world units per pixel.
			double[] screen1 = new double[] { 0, 0, 0 };
			double[] screen2 = new double[] { 1, 1, 0 };

			double[] world1 = new double[] { 0, 0, 0 };
			double[] world2 = new double[3];

			mapArea.applyTransformations();
			mapArea.getMapChannel().gluProject(world1, screen1);
			screen1[0] = 0;
			screen1[1] = 0;
			// Both screen points must share the depth of the projected origin. Otherwise the
			// unprojected distance would not measure a pixel at the map's plane.
			screen2[2] = screen1[2];
			mapArea.getMapChannel().gluUnProject(screen1, world1);
			mapArea.getMapChannel().gluUnProject(screen2, world2);

			double w = Math.abs(world2[0] - world1[0]);
			double h = Math.abs(world2[1] - world1[1]);
			map.setWorldPixelWidth(w);
			map.setWorldPixelHeight(h);
			map.setVertexCullingEnabled(false);
			mapArea.buildMap(mapComposite);
		}
		refreshMap = true;
		if (mapPanelIsOSM) {
			mapArea.setMapTransparency(mapTransparency);
			mapArea.setEdgeColor(edgeColor);
			mapArea.setEdgesOn(map.edgeOn.getValue());
			mapArea.setSelectionColor(selectedRegionColor);
			((Component) mapArea).repaint();
		}
	}

	/**
	 * This method redraws all marker objects.
	 */
	public void buildMarkers() {
		if (!holdBuildFlag)
			mapArea.buildMarkers(markerComposite);
		refreshMap = true;
	}

	/**
	 * This method redraws all legends.
	 */
	protected void buildLegends() {
		if (!holdBuildFlag) {
			mapColorLegendComponent.invalidate();
			markerColorLegendComponent.invalidate();
			legendContainer.invalidate();
		}
		refreshLegends = true;
	}

	/**
	 * Set the background image with its fit style and position.
	 */
	public boolean SetImage(Image img, int imgFit, int x, int y,
			boolean repaintFlag) {
		// State is stored even when the image is hidden, so a later setShowBackgroundImage(true)
		// can restore it. This method always returns true.
		this.backgroundImage = img;
		this.backgroundImageX = x;
		this.backgroundImageY = y;
		this.backgroundImageFit = imgFit;
		if (showBackgroundImage) {
			mapArea.setImage(img, imgFit, x, y);
		} else {
			mapArea.removeBackgroundImage();
		}

		if (repaintFlag) {
			this.repaint();
		}

		return true;
	}

	/**
	 * Get map region missing value rendering option.
	 */
	public boolean getMapMissingEnabled() {
		return mapMissingEnabled;
	}

	/**
	 * Set map region missing value rendering option.
	 */
	public void setMapMissingEnabled(boolean val) {
		mapMissingEnabled = val;
	}

	/**
	 * Get marker missing value rendering option.
	 */
	public boolean getMarkerMissingEnabled() {
		return markerMissingEnabled;
	}

	/**
	 * Set marker missing value rendering option.
	 */
	public void setMarkerMissingEnabled(boolean val) {
		markerMissingEnabled = val;
		// The marker height mapper is reset so the new missing-value option takes effect.
		resetMarkerHeightMapper();
	}

	/**
	 * Set the width of the map edges and borders.
	 */
	public void setLineWidth(int val) {
		// The edge width is kept both on the map node and in edgeWidth.
		map.edgeWidth.setValue(val);
		edgeWidth = val;
	}

	/**
	 * Get the background image visibility.
	 */
	public boolean getShowBackgroundImage() {
		return showBackgroundImage;
	}

	/**
	 * Set the background image visibility.
	 */
	public void setShowBackgroundImage(boolean val) {
		showBackgroundImage = val;
		if (showBackgroundImage) {
			mapArea.setImage(backgroundImage, backgroundImageFit,
					backgroundImageX, backgroundImageY);
		} else {
			mapArea.removeBackgroundImage();
		}
	}

	/**
	 * Set the spatial data. An example might be a list of US States
	 */
	public void setSpatialData(StaticMapVariable variable) {
		map.spatialData.connectFrom(variable.stringOutputPipe());
		map.readSpatialData();
		resetMarkerSize();
		if (mapPanelIsOSM) {
			mapArea.setSpatialData(variable.stringVariable);
		}
	}

	/**
	 * Set the ID variable.
	 */
	public void setIdVariable(StaticMapVariable variable) {
		idVariable = variable;
		if (mapPanelIsOSM) {
			if (variable.isNumeric()) {
				mapArea.setNumericIDVariable(variable.numericVariable);
				mapArea.setNumericResponseIDVariable(variable.numericVariable);
			} else {
				mapArea.setStringIDVariable(variable.stringVariable);
				mapArea.setStringResponseIDVariable(variable.stringVariable);
			}
		}
	}

	/**
	 * Get the name of the ID variable. An example might be US States.
	 */
	public String getIdVariableName() {
		return idVariable.getName();
	}

	/**
	 * Set the map color variable.
	 */
	public void setMapColorVariable(StaticMapVariable variable) {
		boolean syncMarkers = false;
		// This is decided before mapColorVariable is overwritten. Markers are resynced only when a
		// connected marker color variable exists and the map color variable is being set or
		// cleared.
		if (markerColorVariable != null && markerColorVariable.isConnected()
				&& (variable == null || mapColorVariable == null)) {
			syncMarkers = true;
		}

		mapColorVariable = variable;
		if (variable != null) {
			if (mapCategorizationValues == null) {
				initMapCategorizationValues();
			}
			// Non-numeric variables are forced to one category per value, whatever type was set
			// before.
			if (!mapColorVariable.isNumeric()) {
				mapCategorizationType = 1;
			}
			syncMapColorMapper();
		} else {
			// With no variable, regions fall back to defaultRegionColor. The legend shows one
			// entry with an empty label in that color.
			map.color.disconnect();
			map.color.setValue(defaultRegionColor);
			if (!mapColorLegendTitleSpecified)
				mapColorLegendTitle = "";
			mapColorLegend.title.setValue(mapColorLegendTitle);
			StringVector stringVec = new StringVector();
			stringVec.addValue("");
			ColorVector colorVec = new ColorVector();
			colorVec.addValue(defaultRegionColor);
			mapColorLegend.labels.connectFrom(stringVec);
			mapColorLegend.colors.connectFrom(colorVec);
			syncMapColorMapper();
		}
		if (syncMarkers) {
			syncMarkerColorMapper();
			buildMarkers();
		}
		resetMapEdges();
		buildMap();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}

	/**
	 * Get the map color variable.
	 */
	public MapVariable getMapColorVariable() {
		return mapColorVariable;
	}

	/**
	 * Set the map extrusion height variable.
	 */
	public void setMapHeightVariable(StaticMapVariable variable) {
		mapHeightVariable = variable;
		resetMapHeight();
		buildMap();
		repaint();
	}

	/**
	 * Get the map extrusion height variable.
	 */
	public MapVariable getMapHeightVariable() {
		return mapHeightVariable;
	}

	/**
	 * Set the marker color variable.
	 */
	public void setMarkerColorVariable(StaticMapVariable variable) {
		markerColorVariable = variable;
		if (variable != null) {
			if (markerCategorizationValues == null) {
				initMarkerCategorizationValues();
			}
			// Non-numeric variables are forced to one category per value.
			if (!markerColorVariable.isNumeric())
				markerCategorizationType = 1;
			syncMarkerColorMapper();
		} else {
			// With no variable, every marker primitive is detached from the color mapper and set
			// to defaultMarkerColor.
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

			if (!markerColorLegendTitleSpecified)
				markerColorLegendTitle = "";
			markerColorLegend.title.setValue(markerColorLegendTitle);
			StringVector stringVec = new StringVector();
			stringVec.addValue("");
			ColorVector colorVec = new ColorVector();
			colorVec.addValue(defaultMarkerColor);
			markerColorLegend.labels.connectFrom(stringVec);
			markerColorLegend.colors.connectFrom(colorVec);

		}
		buildMarkers();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}

	/**
	 * Get the marker color variable.
	 */
	public MapVariable getMarkerColorVariable() {
		return markerColorVariable;
	}

	/**
	 * Set the marker height variable.
	 */
	public void setMarkerHeightVariable(StaticMapVariable variable) {
		markerHeightVariable = variable;
		resetMarkerHeight();
		buildMarkers();
		buildLegends();
		repaint();
	}

	/**
	 * Get the marker height variable.
	 */
	public MapVariable getMarkerHeightVariable() {
		return markerHeightVariable;
	}

	/**
	 * Get the categorization information used for map region color. Without a
	 * map color variable, a default two-range categorization is returned.
	 */
	public Categorization getMapCategorization() {
		// The default categorization is a fresh two-range array each call, so callers may modify
		// it. With a variable set, the stored array itself is returned.
		Categorization cat = new Categorization();
		if (mapColorVariable != null) {
			cat.categoryType = mapCategorizationType;
			cat.categorySize = mapCategorizationSize;
			cat.categoryRanges = mapCategorizationValues;
		} else {
			cat.categoryType = 0;
			cat.categorySize = 2;
			double[] ranges = new double[2];
			ranges[0] = 0.0;
			ranges[1] = 1.0;
			cat.categoryRanges = ranges;
		}
		return cat;
	}

	/**
	 * Get the categorization information used for marker color. Without a
	 * marker color variable, a default two-range categorization is returned.
	 */
	public Categorization getMarkerCategorization() {
		Categorization cat = new Categorization();
		if (markerColorVariable != null) {
			cat.categoryType = markerCategorizationType;
			cat.categorySize = markerCategorizationSize;
			cat.categoryRanges = markerCategorizationValues;
		} else {
			cat.categoryType = 0;
			cat.categorySize = 2;
			double[] ranges = new double[2];
			ranges[0] = 0.0;
			ranges[1] = 1.0;
			cat.categoryRanges = ranges;
		}
		return cat;
	}

	/**
	 * Reset the marker height. We must re-map the height since we are not
	 * rendering to the 'true' heights read.
	 */
	protected void resetMarkerHeight() {
		// Marker heights are mapped into [minMarkerSize, maxMarkerSize] times getMarkerHeight(),
		// not drawn at their raw values. With getMarkerHeight() = 10, the output range is 1.0 to
		// 5.0.
		if (markerHeightVariable != null && markerHeightVariable.isConnected()) {
			NumericPipe pipe = null;

			pipe = markerHeightMapper;

			// Connect to each type of primitive.
			box.sizeY.connectFrom(pipe);
			cone.height.connectFrom(pipe);
			cylinder.height.connectFrom(pipe);
			hexagonIFS.extrudeThickness.connectFrom(pipe);
			prismIFS.extrudeThickness.connectFrom(pipe);
			starIFS.extrudeThickness.connectFrom(pipe);
			markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());
			markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
			if (!useFiltering) {
				markerHeightMapper.setInputMin(markerHeightVariable.getMin());
				markerHeightMapper.setInputMax(markerHeightVariable.getMax());
				markerHeightMapper.input.connectFrom(markerHeightVariable
						.numericOutputPipe());
			} else {
				// With filtering on, the mapper's input range is the filter bounds rather than the
				// variable's data min and max.
				markerHeightMapper.setInputMin(minFilterValue);
				markerHeightMapper.setInputMax(maxFilterValue);
				Calculator c = new Calculator();
				c.inA.connectFrom(markerHeightVariable.numericOutputPipe());
				c.setExpression("((inA<" + minFilterValue + ")?"
						+ minFilterValue + ":((inA>" + maxFilterValue + ")?"
						+ maxFilterValue + ":inA)");
				markerHeightMapper.input.connectFrom(c.value);
			}
		} else {
			// Without a connected height variable, every marker primitive gets the fixed maximum
			// height. The mapper input is detached.
			box.sizeY.disconnect();
			cone.height.disconnect();
			cylinder.height.disconnect();
			hexagonIFS.extrudeThickness.disconnect();
			prismIFS.extrudeThickness.disconnect();
			starIFS.extrudeThickness.disconnect();
			box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
			cone.height.setValue(maxMarkerSize * getMarkerHeight());
			cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
			hexagonIFS.extrudeThickness.setValue(maxMarkerSize
					* getMarkerHeight());
			prismIFS.extrudeThickness.setValue(maxMarkerSize
					* getMarkerHeight());
			starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			markerHeightMapper.input.disconnect();
		}
	}

	/**
	 * Reset the map extrusion height.
	 */
	protected void resetMapHeight() {
		if (mapHeightVariable != null && mapHeightVariable.isConnected()) {
			// The extrusion flag is kept in step on this field, mapArea and map.heightOn.
			extrusionsOn = true;
			mapArea.setExtrusionsOn(extrusionsOn);
			map.heightOn.setValue(extrusionsOn);
			if (useFiltering) {
				mapHeightMapper.setInputMin(minFilterValue);
				mapHeightMapper.setInputMax(maxFilterValue);
				Calculator c = new Calculator();
				c.inA.connectFrom(mapHeightVariable.numericOutputPipe());
				c.setExpression("((inA<" + minFilterValue + ")?"
						+ minFilterValue + ":((inA>" + maxFilterValue + ")?"
						+ maxFilterValue + ":inA)");
				mapHeightMapper.input.connectFrom(c.value);
			} else {
				mapHeightMapper.setInputMin(mapHeightVariable.getMin());
				mapHeightMapper.setInputMax(mapHeightVariable.getMax());
				mapHeightMapper.input.connectFrom(mapHeightVariable
						.numericOutputPipe());
			}
			mapHeightMapper.setOutputMin(minMapHeight * getMarkerHeight());
			mapHeightMapper.setOutputMax(maxMapHeight * getMarkerHeight());
			// Missing values are replaced after mapping, so a region with no height gets 0.0
			// rather than the minimum mapped height. The mapper output range is
			// minMapHeight..maxMapHeight times getMarkerHeight().
			mapHeightNmvr.input.connectFrom(mapHeightMapper);
			mapHeightNmvr.setReplacementValue(0.0);
			map.height.connectFrom(mapHeightNmvr);
		} else {
			extrusionsOn = false;
			mapArea.setExtrusionsOn(extrusionsOn);
			map.heightOn.setValue(extrusionsOn);
			map.height.disconnect();
		}
	}


    /**
     * getRampedColor 
     * Get color in color ramp
     * @param   minColor starting color
     * @param   maxColor ending color
     * @param   i        steps in color ramp
     * @param   max      number of colors in color ramp
     * @return Color in range of ramp between minColor and maxColor
     */
    public Color getRampedColor(Color minColor, Color maxColor, int i, int max) {
        Color color;
        // Step 0, a zero count and out-of-range steps all give minColor. Step max is still allowed
        // through.
        if (max == 0 || i > max || i < 0 || i == 0) {
            return minColor;
        }
        // The increment per step is on the 0..1 float scale, so step max-1 lands on maxColor.
        // Black to white with max 5 gives 0.25 per step, and step 2 gives mid gray (0.5).
        float r_inc = ((maxColor.getRed() - minColor.getRed())/255f)/ (max-1);
        float g_inc = ((maxColor.getGreen() - minColor.getGreen())/255f)/ (max-1);
        float b_inc = ((maxColor.getBlue() - minColor.getBlue())/255f)/(max-1);        
        // Color(float, float, float) requires each component to lie between 0 and 1.
        color = new Color(Math.abs(minColor.getRed()/255f + i * r_inc),
                          Math.abs(minColor.getGreen()/255f + i * g_inc),
                          Math.abs(minColor.getBlue()/255f + i * b_inc));
        return color;
    }
    
    /**
     * getCycledColor
     * Change color to make legible.
     * Change color by saturation or brightness (depending on what we have already done.)
     * @param color base color
     * @param cycle used to determine how many times color has gone through cycle
     * @return returns cycled color.
     */
    protected Color getCycledColor(Color color, int cycle) {
        if (color == null) {
            return Color.BLACK;
        }
        
        // Cycle 0, and cycles of 15 and above, return the color unchanged.
        if (cycle > 0) {
            Color c = color;
            float hsb[] = new float[3];
            Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
            // Cycles 1 to 4 darken, 5 to 9 desaturate, and 10 to 14 do both, each by 0.8 to the
            // cycle's offset. Cycle 2 scales brightness by 0.64, and cycle 5 scales saturation by
            // 0.8.
            if (cycle < 5) {
                float ramp = (float)Math.pow(.8, cycle);
                c = Color.getHSBColor(hsb[0], hsb[1], hsb[2]*ramp);
            }
            else if (cycle < 10) {
                float ramp = (float)Math.pow(.8, cycle - 4.0);
                c = Color.getHSBColor(hsb[0], hsb[1]*ramp, hsb[2]);
            }
            else if (cycle < 15) {
                float ramp = (float)Math.pow(.8, cycle - 9.0);
                c = Color.getHSBColor(hsb[0], hsb[1]*ramp, hsb[2]*ramp);
            }
            color = c;
        }
        return color;            
    }

    /**
     * setColorScheme
     * set color scheme for chart
     * @param cs new ColorScheme
     */
    public void setColorScheme(ColorScheme cs) {
        // cs must not be null. It is stored before the mappers are synced because syncing reads
        // gradient colors, fills and patterns from colorScheme.
        colorScheme = cs;
        setMapColorLegendLabelColor(cs.getValueColor());      
        setMarkerColorLegendLabelColor(cs.getValueColor());
        setMapColorLegendTitleColor(cs.getLabelColor());
        setMarkerColorLegendTitleColor(cs.getLabelColor());
        setEdgeColor(cs.getOutlineColor());
        syncMapColorMapper();
        syncMarkerColorMapper();
        buildMap();
        buildLegends();
        buildMarkers();
        repaint();
    }

    /**
     * getColorScheme
     * get current colr scheme
     * @return Returns colorScheme.
     */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }


    /**
     * setPatterns
     * Set Fill Patterns for data elements.
     * @param patt Patterns
     */
    public void setPatterns(Hashtable patt) {
        // This changes the scheme only. Nothing is resynced or repainted until the next
        // syncMapColorMapper. colorScheme must already be set.
        colorScheme.setFillPatterns(patt);
    }

    /**
     * setColors
     * Set Fills from array of colors
     * @param c colors
     */
    public void setColors(Color[] c) {
        // Fill order follows the color order, and category i uses fill i modulo the count. As with
        // setPatterns, nothing is resynced here.
        Fill[] fill = new Fill[c.length];
        for (int i = 0; i < c.length; i++) {
            fill[i] = new Fill();
            fill[i].SetColor(c[i]);
        }
        colorScheme.setDataFills(fill);
    }


    /**
     * setInitialRotationAngleX
     * set change angle around X axis
     * @param a angle
     */
    public void setInitialRotationAngleX(double a) {
        // The angle is clamped to -90..90, so 120 becomes 90. It is kept even without a map area,
        // so resetView can use it later.
        initialRotationAngleX = Math.min(Math.max(a,-90),90);
        if (mapArea != null)
            mapArea.setSpin(initialRotationAngleX);
    }

    /**
     * getInitialRotationAngleX
     * get change angle around X axis
     * @return Returns initialRotationAngleX.
     */
    public double getInitialRotationAngleX() {
        return initialRotationAngleX;
    }

    /**
     * setInitialRotationAngleY
     * set change angle around Y axis
     * @param a angle
     */
    public void setInitialRotationAngleY(double a) {
        initialRotationAngleY = Math.min(Math.max(a,-90),90);
        if (mapArea != null)
            mapArea.setTilt(initialRotationAngleY);        
    }
    
    /**
     * getInitialRotationAngleY
     * get change angle around Y axis
     * @return Returns initialRotationAngleY.
     */    
    public double getInitialRotationAngleY() {
        return initialRotationAngleY;
    }
    
    /**
     * resetView
     * set view back to default
     */
    public void resetView() {
        // mapArea must be set before the view is reset or flattened.
        mapArea.resetView(initialRotationAngleX, initialRotationAngleY);
        clearSelectedRegions();
        repaint();
    }

    /**
     * set2DView
     * set view to 2D
     */
    public void set2DView() {
        mapArea.setSpinTilt(0.0, 0.0);
        repaint();
    }

    


    /**
     * syncMapColorMapper
     * Apply new mapColorMapper to be used with map from newly setup colorMapScheme
     *
     */
    protected void syncMapColorMapper() {
        // With no connected variable, only an OSM panel is cleared, and the current mapper and
        // legend stay as they are.
        if (mapColorVariable == null || !(mapColorVariable.isConnected())) {
            // no color variable,
            if (mapPanelIsOSM) {
                // disable and turn off
                mapArea.setHolding(true);               
                mapArea.setColorVariable(null);
                mapArea.setStringColorVariable(null);
                mapArea.setCategorizationType(mapCategorizationType);
                mapArea.setMapTransparency(mapTransparency);
                mapArea.setEdgeColor(edgeColor);
                mapArea.setEdgesOn(map.edgeOn.getValue());
                mapArea.setDefaultRegionColor(defaultRegionColor);
                mapArea.setHolding(false);
            }
            return;
        }
                
        // I am the color mapper, and must provide correct mapping of colors:
        // Map list gives us ColorVector, LabelVector, as well as parallel arrays of colors and values
        double[] values = null;
        Color[] colors =  null;
        Color missingColor = null;
        int i = 0, j = 0;
        int num = 0;
        ColorVector discreteColorVector = new ColorVector();
        StringVector discreteStringVector = new StringVector();
        
        boolean continuousMissing = false;

        // Type 0 is continuous, 1 is string and 2 to 4 are numeric ranges. For ranges {0,10,20,30}
        // there are 3 colors, one fewer than the breakpoints.
        if (mapCategorizationType == 1) {
            mapDiscreteStrings = Categorizor.getDiscreteStrings(mapColorVariable);
            num = mapDiscreteStrings.length;
        }
        else if (mapCategorizationType == 0) {
            // Number of breakpoints is the number of colors used:
            num = mapCategorizationValues.length;
        }
        else {
            // breakpoints have an extra lowermost value in them, so one less than values:
            num = mapCategorizationValues.length-1;
        }
        
        
        Color usedColors[] = new Color[num];
        
        
        Color col8a = colorScheme.getBeginGradientColor();
        Color col8b = colorScheme.getEndGradientColor();

        ISASFill[] fills = colorScheme.getDataFills();
        Hashtable fillPatterns = colorScheme.getFillPatterns();


        for (i = 0; i < num; i++) {
            if (mapCategorizationType == 0) {
                // gradiated rectangles
                if (num < 2)
                    usedColors[i] = 
                        getCycledColor(fills[i % fills.length].GetJavaForeColor(),
                                       i/fills.length);
                else {
                    // One of these colors will be the missing
                    usedColors[i] = getRampedColor(col8a, col8b, i, num);
                }
            } else { // must be string or cluster, must be one per category
                // A pattern keyed by the category index overrides the fill or ramp color. If its
                // foreground is null, the same fallback as with no pattern is used.
                if (fillPatterns != null &&
                    fillPatterns.containsKey(new Integer(i)) ) {
                        usedColors[i] = 
                        ((Fill)(fillPatterns.get(new Integer(i)))).GetJavaForeColor();
                        if (usedColors[i] == null) {
                            if (colorByListMap)
                                usedColors[i] = 
                            getCycledColor(fills[i % fills.length].GetJavaForeColor(),
                                           i/fills.length);
                            else
                                usedColors[i] = getRampedColor(col8a, col8b, i, num);
                        }
                    }
                    else if (colorByListMap)
                        usedColors[i] = 
                            getCycledColor(fills[i % fills.length].GetJavaForeColor(),
                                           i/fills.length);
                    else
                        usedColors[i] = getRampedColor(col8a, col8b, i, num);
                    
            }
        }
        
        
        if (continuousMissing) // for continuous
            missingColor = Color.black;
        else if (fills == null || fills.length == 0)
            missingColor = Color.black;
        else
            missingColor = getCycledColor(fills[num % fills.length].GetJavaForeColor(), 
                                          num / fills.length);
        
        int myCount;
        switch (mapCategorizationType) {
        case 0:
            // For continuous Category, all we need to do is associate our colors
            // with the number we created (retreived from the category variable at creation)
            // Duplicate the colors and values:
            // output colors: color1 color1 color2 color2 .... 
            //          values:    0   value1 value1 value2 ...
            colors = new Color[mapCategorizationValues.length*2-2];
            values = new double[mapCategorizationValues.length*2-2];
            double min, max;
            min = mapColorVariable.getMin();
            max = mapColorVariable.getMax();
            if (useFiltering) {
                max = maxFilterValue;
                min = minFilterValue;
            }
            // Each pass writes one segment as two stops, from color i to color i+1. With
            // breakpoints {0,10,20,30} this gives colors u0 u1 u1 u2 u2 u3 and values 0 10 10 20
            // 20 30, so each range gets its own gradient.
            for (i = 0; i < mapCategorizationValues.length - 1; i++) {
                colors[j] = usedColors[i];
                values[j] = mapCategorizationValues[i];
                colors[j+1] = usedColors[i+1];
                values[j+1] = mapCategorizationValues[i+1];
                j+=2;
            }
            // The outer stops are replaced by the data minimum and maximum, or by the filter
            // bounds when filtering, so the spectrum spans the full input range. This needs at
            // least two breakpoints, otherwise the arrays are empty and these writes fail.
            values[0] = min;
            values[values.length-1] = max;

            mapColorMapper = new ContinuousRangeToColorMapper();
            ((ContinuousRangeToColorMapper)mapColorMapper).input.connectFrom(mapColorVariable.numericOutputPipe());
            ((ContinuousRangeToColorMapper)mapColorMapper).setColorSpectrumColors(colors);
            ((ContinuousRangeToColorMapper)mapColorMapper).setColorSpectrumValues(values);
            if (useFiltering) {
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMin(minFilterValue);
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMax(maxFilterValue);
                ((ContinuousRangeToColorMapper)mapColorMapper).setOutOfRangeColor(filterColor);
            } else {
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMin(mapColorVariable.getMin());
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMax(mapColorVariable.getMax());
            }
            ((ContinuousRangeToColorMapper)mapColorMapper).setReplaceMissingValues(true);             
            ((ContinuousRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues._BLANK_);
            // Blank missing values always get the default region color. Dot values get the missing
            // color only when missing display is enabled.
            if (mapMissingEnabled) {
                ((ContinuousRangeToColorMapper)mapColorMapper).setMissingReplacement(missingColor, MissingValues.Dot);
            } else {
                // we may not draw missing in popigon:
                ((ContinuousRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues.Dot);
            }
                               
            mapColorLegend.setContinuous(true);
            mapColorLegend.labels.connectFrom(mapColorMapper.label); 
            mapColorLegend.colors.connectFrom(mapColorMapper.uniqueValue);
        
            break;
        case 1: {
                // Strings can contain irregular strings, extra spaces
                mapColorVariable.setUniqueValueSort(1);
                
                

                mapColorMapper = new StringToColorMapper();
                ((StringToColorMapper)mapColorMapper).removeAll();
                StringPipe stringPipe = null;
                
                // Format our input to remove duplicates and excess spaces 
                s2m.inputMissingChecker.connectFrom(mapColorVariable.stringOutputPipe());
                s2m.input.connectFrom(mapColorVariable.formattedValuePipe());
                ((StringToColorMapper)mapColorMapper).input.connectFrom(s2m);

                // uniqueValueCount does NOT represent number you can look up as strings,
                // but it should represent our uniqueValues in color mapper:
                int colorIndex = 0;
                myCount = 0;
                
                // Iterate through the unique values and assign to a color:
                if (mapDiscreteStrings == null)
                    return;
                    
                // mapDiscreteStrings is built to contain color mappable strings
                myCount = mapDiscreteStrings.length;
                mapColorVariable.getUniqueValueCount();
                
                // colorIndex advances only for non-blank strings (it is stepped back after a
                // blank), so colors stay consecutive. For {"A"," ","B"}, A gets usedColors[0] and
                // B gets usedColors[1]. Strings beyond the supply of colors get black.
                for (i = 0; i < myCount; i++) {
                    Color newColor = null;
                    if (colorIndex < usedColors.length)
                        newColor = usedColors[colorIndex++];
                    else
                        newColor = Color.black;
                    
                    // blank strings get no color
                    if(mapDiscreteStrings[i] != null && mapDiscreteStrings[i].trim().length() != 0) {
                        ((StringToColorMapper)mapColorMapper).add(mapDiscreteStrings[i], newColor);
                        discreteColorVector.addValue(newColor);
                        // label already retrieved
                        if (mapLegendEntries.containsKey(new Integer(i)))
                            discreteStringVector.addValue((String)mapLegendEntries.get(new Integer(i)));
                        else
                            discreteStringVector.addValue(mapDiscreteStrings[i].trim());
                    }
                    else 
                        colorIndex--;           // this color was not used
                    
                }
                 
                
                ((StringToColorMapper)mapColorMapper).setReplaceMissingValues(true);    
                // We handle these in the get color, should never ask for these
                ((StringToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues._BLANK_);
                ((StringToColorMapper)mapColorMapper).setMissingValueLabel(missingLabel, MissingValues.Dot);
                ((StringToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues._BLANK_);
                if (mapMissingEnabled) {
                    ((StringToColorMapper)mapColorMapper).setLabelMissingValues(true, MissingValues.Dot);
                    ((StringToColorMapper)mapColorMapper).setMissingReplacement(missingColor, MissingValues.Dot);
                    boolean outputMissing = false;
                    boolean realMissingValue = false;
                    // We need to check the map var, because it will determine what is missing
                    // in java string(true missing), but in our missing class it sees anything with
                    // only the white spaces 
                    int count = mapColorVariable.getValueCount();
                    // The scan stops at the first value that counts as missing. For numeric data
                    // only Dot counts and other missing kinds are skipped. For strings, a blank
                    // formatted value or a missing exception counts.
                    for (i = 0; i < count; i++) {
                        if (mapColorVariable.isNumeric()) {
                            try {
                            mapColorVariable.numericOutputPipe().getValue(i);
                            } catch (MissingValueException e) {
                                if (e.getMissingValue() != MissingValues.Dot)
                                    continue;
                                outputMissing = true;
                                break;
                            }
                        }
                        else {
                            try { 
                                String s = mapColorVariable.stringOutputPipe().getValue(i);
                                String fstr = mapColorVariable.getFormattedValue(i);
                                if (fstr.equals(" ") || fstr.equals("")) {
                                   outputMissing = true;
                                   break;
                                } else {
                                     // A raw value that is blank but formats to non-blank text
                                     // marks a real value hidden behind a format.
                                     if (s.equals(" ") || s.equals("")) {
                                         realMissingValue = true;
                                     }
                                     continue;
                                }
                            } catch (MissingValueException e) {
                                outputMissing = true;
                                break;
                            }
                        }
                    }
                    // Only when no missing output was found is the mapper fed formatted values
                    // directly, which bypasses s2m. The missing entry is always appended last in
                    // the legend.
                    if (outputMissing) {
                        // need to add a  missing label too.
                        discreteColorVector.addValue(missingColor);
                        discreteStringVector.addValue(missingLabel);
                    } else if (realMissingValue) { // formatted values are necess:
                        ((StringToColorMapper)mapColorMapper).input.connectFrom(mapColorVariable.formattedValuePipe());
                    }
                }
                else {
                    ((StringToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues.Dot);
                    ((StringToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues.Dot);
                }
            
                mapColorLegend.labels.connectFrom(discreteStringVector);
                mapColorLegend.colors.connectFrom(discreteColorVector);
                mapColorLegend.setContinuous(false);
            }
        
            break;
        case 2:
        case 3:
        case 4:
            // For a cluster category, we have already done the discretization, 
            // as well as made the labels and such, we just associate colors:
            // this is the range to color mapper for discrete number ranges
            mapColorMapper = new DiscreteRangeToColorMapper();
            // Set excluding of lower value, since first value is used as lower:
            ((DiscreteRangeToColorMapper)mapColorMapper).setLowerExclude(false);
            ((DiscreteRangeToColorMapper)mapColorMapper).input.connectFrom(mapColorVariable.numericOutputPipe());
            
            // illegals not sent in, so just help protect 
            ((DiscreteRangeToColorMapper)mapColorMapper).setReplaceMissingValues(true);    
            ((DiscreteRangeToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues._BLANK_);
            ((DiscreteRangeToColorMapper)mapColorMapper).setMissingValueLabel(missingLabel);
            ((DiscreteRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues._BLANK_);
            if (mapMissingEnabled) {
                ((DiscreteRangeToColorMapper)mapColorMapper).setLabelMissingValues(true, MissingValues.Dot);
                ((DiscreteRangeToColorMapper)mapColorMapper).setMissingReplacement(missingColor);
            } else {
                ((DiscreteRangeToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues.Dot);
                ((DiscreteRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor);
            }
                
            mapColorLegend.setContinuous(false);
            
            ((DiscreteRangeToColorMapper)mapColorMapper).setColorValue(usedColors);
            ((DiscreteRangeToColorMapper)mapColorMapper).setRangeValue(mapCategorizationValues);
            myCount = mapColorVariable.getUniqueValueCount();
            mapColorLegend.labels.connectFrom(mapColorMapper.label);
            mapColorLegend.colors.connectFrom(mapColorMapper.uniqueValue);
            
            // The legend was connected to the mapper labels just above so that this count and the
            // getValue calls read the mapper's range labels.
            myCount = mapColorLegend.getLabelCount();
            for (i = 0; i < myCount; i++) {
                if (mapLegendEntries.containsKey(new Integer(i))) {
                    discreteStringVector.addValue((String)mapLegendEntries.get(new Integer(i)));
                }
                else {
                    // A label that reads as missing is skipped, so later labels move up one place
                    // in the rebuilt vector.
                    try {
                        discreteStringVector.addValue(mapColorLegend.labels.getValue(i));                        
                    } catch (MissingValueException e) {
                        ;
                    }
                }
            }
            mapColorLegend.labels.connectFrom(discreteStringVector);
            break;
        default:
            break;
        }
    
        
        if (!mapColorLegendTitleSpecified)
            mapColorLegendTitle = mapColorVariable.getDescription();

        mapColorLegend.title.setValue(mapColorLegendTitle);

        // The map is rewired on every sync, because a new mapper object is created each time.
        map.color.connectFrom(mapColorMapper);            

        if (mapPanelIsOSM) { 
            mapArea.setHolding(true);
            if (mapColorVariable != null) {
                if(mapColorVariable.isNumeric()) {
                    mapArea.setColorVariable(mapColorVariable.numericVariable);
                }
                else {
                    mapArea.setStringColorVariable(mapColorVariable.stringVariable);
                }
            }
            double[] rampValues = new double[2];
            rampValues[0] = mapColorVariable.getMin();
            rampValues[1] = mapColorVariable.getMax(); 
            // The panel receives the same arrays the mapper was built from: paired stops for type
            // 0, legend colors for type 1, and breakpoints with category colors for ranges.
            if (mapCategorizationType == 0) {
                mapArea.setValues(values);
                mapArea.setColors(colors);
            }
            else if ( mapCategorizationType == 1) {
                // Any appended missing color is included here, in legend order.
                Color[] myColors = new Color[discreteColorVector.size()];
                for (int ii = 0; ii < myColors.length; ii++) {
                    try {
                        myColors[ii] = discreteColorVector.getValue(ii);
                    } catch (MissingValueException e) {
                        e.printStackTrace();
                    }
                }
                String[] myStrings = new String[discreteStringVector.size()];
                for (int ii = 0; ii < myStrings.length; ii++) {
                    try {
                        myStrings[ii] = discreteStringVector.getValue(ii);
                    } catch (MissingValueException e) {
                        e.printStackTrace();
                    }
                }
                mapArea.setColors(myColors);
                mapArea.setDiscreteStrings(mapDiscreteStrings);
            }
            else {
                mapArea.setValues(mapCategorizationValues);  
                mapArea.setColors(usedColors);
            }
            mapArea.setCategorizationType(mapCategorizationType);
            mapArea.setMapTransparency(mapTransparency);
            mapArea.setEdgeColor(edgeColor);           
            mapArea.setDefaultRegionColor(defaultRegionColor);
            mapArea.setEdgesOn(map.edgeOn.getValue()); 
            mapArea.setHolding(false);
        }
    }

    /**
     * Each row gives red, green and blue as 0 to 255 in its first three entries, and the Color
     * constructor rejects values outside that range. Empty input gives an empty array.
     */
    protected Color[] getColorScheme(int[][] ints ) {
        Color[] local = new Color[ints.length];
        for (int i = 0; i < ints.length; i++) {
             local[i] = new Color(ints[i][0],
                                  ints[i][1],
                                  ints[i][2]);
             if (local[i] == null) return null;
        }
        return local;
     }



	/**
	 * Rebuilds the marker color mapper and marker legend from markerColorVariable. It does nothing
	 * unless that variable is connected. Type 0 is a continuous ramp, type 1 uses unique formatted
	 * values, and types 2 to 4 use discrete ranges.
	 */
	protected void syncMarkerColorMapper() {
		Color missingColor = null;
		if (markerColorVariable != null && markerColorVariable.isConnected()) {

			int i = 0;
			int j = 0;
			ColorVector discreteColorVector = new ColorVector();
			StringVector discreteStringVector = new StringVector();
			boolean continuousMissing = false;
			// Set up color ramp data
			// Count is the number of distinct colors for our map
			int count;

			if (markerCategorizationType == 1) {
				markerDiscreteStrings = Categorizor.getDiscreteStrings(markerColorVariable);
				count = markerDiscreteStrings.length;
			} else if (markerCategorizationType == 0) {
				// For ranges, n values bound n-1 ranges, so one color fewer is needed.
				count = markerCategorizationValues.length;
			} else {
				// One color for each range between consecutive values,
				// so one color fewer than there are values.
				count = markerCategorizationValues.length - 1;
			}
			
			// Get colors beginning and ending colors from scheme
			Color beginColor;
			Color endColor;
			ISASFill fills[];
			Hashtable fillPatterns;
			
			// Check for alternate color scheme usage
			
			if (mapColorVariable != null && mapColorVariable.isConnected()) {
				// Both color variables connected
				beginColor = colorScheme.getAltBeginGradientColor();
				endColor =  colorScheme.getAltEndGradientColor();
				fills = colorScheme.getAltDataFills();
				fillPatterns = colorScheme.getAltFillPatterns();
			} else {
				// Only marker color connected
				beginColor = colorScheme.getBeginGradientColor();
				endColor = colorScheme.getEndGradientColor();
				fills = colorScheme.getDataFills();
				fillPatterns = colorScheme.getFillPatterns();
			}
			
			// Create an array of count unique colors for our classification
			Color[] usedColors = new Color[count];

			for (i = 0; i < count; i++) {
				if (markerCategorizationType == 0) {
					// With one categorization value there is nothing to ramp between, so the color
					// is cycled instead.
					if (count < 2) {
						// colorBy list cycling
						usedColors[i] = getCycledColor(
							fills[i % fills.length].GetJavaForeColor(),
							i / fills.length);
					} else {
						// color ramping
						usedColors[i] = getRampedColor(beginColor, endColor, i, count);
					}
				} else if (fillPatterns != null
					&& fillPatterns.containsKey(new Integer(i))) {
					// get colors from style fills
					// specific fill reference has been found
					usedColors[i] =
						((Fill) fillPatterns.get(new Integer(i))).GetJavaForeColor();
					// fill has no color, go ahead and color
					// using one of the others - cycle or ramp depending
					// on colorByListMarkers
					if (usedColors[i] == null) {
						if (colorByListMarkers) {
							// colorBy list cycling
							usedColors[i] =
								getCycledColor(
									fills[i % fills.length].GetJavaForeColor(),
									i / fills.length);
						} else {
							// color ramping
							usedColors[i] =
								getRampedColor(beginColor, endColor, i, count);
						}
					}
				} else if (colorByListMarkers) {
					// colorBy list cycling
					usedColors[i] =
						getCycledColor(
							fills[i % fills.length].GetJavaForeColor(),
							i / fills.length);
				} else {
					// color ramping
					usedColors[i] = getRampedColor(beginColor, endColor, i, count);
				}
			}
			
			if (continuousMissing) {
				// Use color black to distinguish missing values
				missingColor = Color.black;
			} else {
				// The missing color is the fill just after the last category color, so it differs
				// from every category within a cycle. With 4 fills and count 6 it is fill 2 on
				// cycle 1.
				missingColor =
					getCycledColor(
						fills[count % fills.length].GetJavaForeColor(),
						count / fills.length);
			}
			
			int myCount;
			
			// Set up the color map for the marker layer item
			switch (markerCategorizationType) {
				default :
				{
					break;
				}
				case 0 : {
					// Each of the n-1 ranges between consecutive categorization values adds its
					// two end stops, so there are 2n-2 entries. For values {0, 10, 20} the stops
					// are (0,c0), (10,c1), (10,c1), (20,c2).
					Color[] colors =
						new Color[markerCategorizationValues.length * 2 - 2];
					double[] values =
						new double[markerCategorizationValues.length * 2 - 2];

					double min, max;
					min = markerColorVariable.getMin();
					max = markerColorVariable.getMax();

					if (useFiltering) {
						max = maxFilterValue;
						min = minFilterValue;
					}

					for (i = 0; i < markerCategorizationValues.length - 1; i++) {
						colors[j] = usedColors[i];
						values[j] = markerCategorizationValues[i];
						colors[j + 1] = usedColors[i + 1];
						values[j + 1] = markerCategorizationValues[i + 1];
						j += 2;
					}

					// The outer stops are replaced by the variable's min and max, or by the filter
					// bounds, so the ramp covers the whole input range whatever the first and last
					// categorization values are.
					values[0] = min;
					values[values.length - 1] = max;

					markerColorMapper = new ContinuousRangeToColorMapper();
					((ContinuousRangeToColorMapper)markerColorMapper).input.connectFrom(markerColorVariable.numericOutputPipe());
					((ContinuousRangeToColorMapper)markerColorMapper).setColorSpectrumColors(colors);
					((ContinuousRangeToColorMapper)markerColorMapper).setColorSpectrumValues(values);

					// With filtering on, values outside the filter bounds are drawn in
					// filterColor.
					if (useFiltering) {
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMin(minFilterValue);
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMax(maxFilterValue);
						((ContinuousRangeToColorMapper)markerColorMapper).setOutOfRangeColor(filterColor);
					}
					else {
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMin(markerColorVariable.getMin());
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMax(markerColorVariable.getMax());
					}
					((ContinuousRangeToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues._BLANK_);
					
					// Without missing checking, missing markers are drawn in the default marker
					// color.
					if (markerMissingEnabled) {
						((ContinuousRangeToColorMapper)markerColorMapper).setReplaceMissingValues(true, MissingValues.Dot);	
						((ContinuousRangeToColorMapper)markerColorMapper).setMissingReplacement(missingColor, MissingValues.Dot);
					}
					else {
						((ContinuousRangeToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues.Dot);	
						((ContinuousRangeToColorMapper)markerColorMapper).setMissingReplacement(defaultMarkerColor);
					}
					
					markerColorLegend.labels.connectFrom(markerColorMapper.label);
					markerColorLegend.colors.connectFrom(markerColorMapper.uniqueValue);
					markerColorLegend.setContinuous(true);

					break;
				}
				// Unique values marker layer item
				case 1 : {
					// Unique values are sorted before the discrete strings are used to build the
					// legend.
					markerColorVariable.setUniqueValueSort(1);
					markerColorMapper = new StringToColorMapper();
					
					StringPipe stringPipe = null;
					// The mapper matches on formatted values, while the raw string output is used
					// only to detect missing values.
					markerS2M.input.connectFrom(markerColorVariable.formattedValuePipe());
					markerS2M.inputMissingChecker.connectFrom(markerColorVariable.stringOutputPipe());
					((StringToColorMapper)markerColorMapper).input.connectFrom(markerS2M);
					
					((StringToColorMapper)markerColorMapper).removeAll();
					int colorIndex = 0;
					count = 0;
	
					// Returning here also skips the legend title and the marker shape color hookup
					// at the end of the method.
					if (markerDiscreteStrings == null)
						return;
					myCount = markerDiscreteStrings.length;
	
					count = markerColorVariable.getUniqueValueCount();
					// Use the discrete strings of the marker color variable
					// and the colors chosen above
					// to construct a ColorVector of colors and
					// a StringVector of marker labels
					// for the marker legend
					for (i = 0; i < myCount; i++) {
						Color newColor;
						if (colorIndex < usedColors.length) {
							newColor = usedColors[colorIndex++];
						} else {
							newColor = Color.black;
						}
						if (markerDiscreteStrings[i] != null
							&& markerDiscreteStrings[i].trim().length() != 0) {
							((StringToColorMapper)markerColorMapper).add(markerDiscreteStrings[i], newColor);
							discreteColorVector.addValue(newColor);
							// Legend overrides are keyed by the position in markerDiscreteStrings,
							// not by the value. The mapper key stays untrimmed while the default
							// label is trimmed.
							if (markerLegendEntries.containsKey(new Integer(i))) {
								discreteStringVector.addValue(
									(String) markerLegendEntries.get(new Integer(i)));
							} else {
								discreteStringVector.addValue(markerDiscreteStrings[i].trim());
							}
						} else {
							// A null or blank string gets no mapper entry and no legend row, and
							// stepping the index back hands the color drawn for it to the next
							// string.
							colorIndex--;
						}
					}
					
					if (markerMissingEnabled) {
						((StringToColorMapper)markerColorMapper).setLabelMissingValues(true);
						((StringToColorMapper)markerColorMapper).setMissingValueLabel(missingLabel);
						// Handle missing values
						((StringToColorMapper)markerColorMapper).setReplaceMissingValues(true, MissingValues.Dot);
						((StringToColorMapper)markerColorMapper).setMissingReplacement(missingColor);
						
						// Check if missing values exist
						boolean outputMissing = false;
						String s = null;
						int f;
						int count2 = markerColorVariable.getValueCount();
						// A legend row for missing values is added only if at least one value is
						// actually missing. For numeric data only the Dot missing value counts.
						// For strings, Dot, an empty string or a single space counts.
						for (f=0;f<count2;f++) {
							if (markerColorVariable.isNumeric()) {
								try {
									markerColorVariable.numericOutputPipe().getValue(f);
								} catch (MissingValueException e) {
									if (e.getMissingValue() == MissingValues.Dot) {
										outputMissing = true;
										break;
									}
								}
							} else {
								try {
									s = markerColorVariable.stringOutputPipe().getValue(f);
								} catch (MissingValueException e) {
									if (e.getMissingValue() == MissingValues.Dot) {
										outputMissing = true;
										break;
									}
									continue;
								}
								if (s.equals(" ") || s.equals("")) {
									outputMissing = true;
									break;
								}
							}
						}
						
						// The missing-value row always comes last, after all category rows.
						if (outputMissing) {
							discreteColorVector.addValue(missingColor);
							discreteStringVector.addValue(missingLabel);
						}
							
					} else {
						((StringToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues.Dot);
						((StringToColorMapper)markerColorMapper).setLabelMissingValues(false);
					}
					markerColorLegend.labels.connectFrom(discreteStringVector);
					markerColorLegend.colors.connectFrom(discreteColorVector);
					markerColorLegend.setContinuous(false);
					break;
				}
				case 2 :
				case 3 :
				case 4 :
				{
					markerColorMapper = new DiscreteRangeToColorMapper();
					((DiscreteRangeToColorMapper)markerColorMapper).setLowerExclude(false);
					((DiscreteRangeToColorMapper)markerColorMapper).input.connectFrom(markerColorVariable.numericOutputPipe());
					
					// Handle missing values
					((DiscreteRangeToColorMapper)markerColorMapper).setMissingValueLabel(missingLabel);	
					if (markerMissingEnabled) {
						((DiscreteRangeToColorMapper)markerColorMapper).setReplaceMissingValues(true, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setLabelMissingValues(true, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setMissingReplacement(missingColor);
						
					} else {
						((DiscreteRangeToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setLabelMissingValues(false, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setMissingReplacement(defaultMarkerColor);
					}
					
					markerColorLegend.setContinuous(false);
					((DiscreteRangeToColorMapper)markerColorMapper).setColorValue(usedColors);
					
					((DiscreteRangeToColorMapper)markerColorMapper).setRangeValue(markerCategorizationValues);
					count = markerColorVariable.getUniqueValueCount();

					markerColorLegend.labels.connectFrom(markerColorMapper.label);
					markerColorLegend.colors.connectFrom(markerColorMapper.uniqueValue);
					// If markerLegendEntries has an entry for a legend index, use it as the
					// label of that legend entry, otherwise use the mapper's label.
					myCount = markerColorLegend.getLabelCount();
					for (i = 0; i < myCount; i++) {
						if (markerLegendEntries.containsKey(new Integer(i))) {
							discreteStringVector.addValue(
									(String) markerLegendEntries.get(new Integer(i)));
						}
						else {
							try {
								discreteStringVector.addValue(markerColorLegend.labels.getValue(i));
							}
							catch (MissingValueException mve) {
							}
						}
					}

					markerColorLegend.labels.connectFrom(discreteStringVector);
	
					break;
				}
			}
	
			
			// An explicitly set title takes precedence over the variable's description.
			if (!markerColorLegendTitleSpecified)
				markerColorLegendTitle = markerColorVariable.getDescription();
	
			markerColorLegend.title.setValue(markerColorLegendTitle);
			// All six marker shapes share one mapper, so a change of marker type needs no resync.
			box.color.connectFrom(markerColorMapper);
			cylinder.color.connectFrom(markerColorMapper);		
			cone.color.connectFrom(markerColorMapper);		
			hexagonIFS.color.connectFrom(markerColorMapper);
			prismIFS.color.connectFrom(markerColorMapper);
			starIFS.color.connectFrom(markerColorMapper);
		}
		
	}
	
	/**
	 * Get the default color for the regions/areas.
	 */
	public Color getDefaultMapColor() {
		return defaultRegionColor;
	}

	/**
	 * Set the default regions/areas color.
	 */
	public void setDefaultMapColor(Color newColor) {
		if (newColor == null) return;
		defaultRegionColor = newColor;
		// Without missing checking, missing regions take the default region color, so the
		// replacement must follow it.
		if (!mapMissingEnabled)
			mapColorMapper.setMissingReplacement(defaultRegionColor, MissingValues.Dot);
		
		// Update with this color the color modifier in the scene graph.
		map.color.setValue(defaultRegionColor);
		// With no region color variable, the legend shows a single swatch of the default color.
		if (mapColorVariable == null || !mapColorVariable.isConnected()) {
			ColorVector colorVec = new ColorVector();
			colorVec.addValue(defaultRegionColor);
			mapColorLegend.colors.connectFrom(colorVec);
		}
		// Rebuild the map and the legends with the new color.
		invalidate();
		// Tells the next repaint that validate() must be called again.
		validateFlag = true;
		syncMapColorMapper();	
		buildMap();
		buildLegends();
		repaint();
	}

	/**
	 * Get the highlight color for selected regions/areas.
	 */
	public Color getSelectedMapColor() {
		return selectedRegionColor;
	}

	/**
	 * Set the highlight region/area color.
	 */
	public void setSelectedMapColor(Color newColor) {
		if (newColor == null) return;
		selectedRegionColor = newColor;		
		map.setHighlightColor(selectedRegionColor);
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		buildMap();
		repaint();
	}

	/**
	 * Get the edge color for regions/areas.
	 */
	public Color getEdgeColor() {
		return edgeColor;
	}

	/**
	 * Update the edge color for regions/areas.
	 */
	public void setEdgeColor(Color newcolor) {
		if (newcolor == null) return;
		edgeColor = newcolor;
		resetMapEdges();
		buildMap();
		repaint();
	}
	
	
	public boolean getEdgesOn() {
		return map.edgeOn.getValue();
	}
	
	/**
	 * Turn region/area edges on or off.
	 */
	public void setEdgesOn(boolean val) {
		map.edgeOn.setValue(val);
		buildMap();
		repaint();
	}

	/**
	 * Get the default color for the markers.
	 */
	public Color getDefaultMarkerColor() {
		return defaultMarkerColor;
	}
	
	/**
	 * Does nothing; the default marker color is not changed here.
	 */
	public void setDefaultMarkerColor(Color newColor) {
	}

	/**
	 * Get the highlight color for selected markers.
	 */
	public Color getSelectedMarkerColor() {
		return selectedMarkerColor;
	}

	/**
	 * Set the highlight color for markers.
	 */
	public void setSelectedMarkerColor(Color newcolor) {
		if (newcolor == null) return;
		selectedMarkerColor = newcolor;		
		resetMarkerHighlights();
		buildMarkers();
		repaint();
	}

	/**
	 * Get the marker outline color.
	 */
	public Color getMarkerOutlineColor() {
		return defaultMarkerEdgeColor;
	}
	
	/**
	 * Set the marker outline color.
	 */
	public void setMarkerOutlineColor(Color newColor) {
		defaultMarkerEdgeColor = newColor;
		// Rebuild the markers with the new outline color
		resetMarkerHighlights();
		buildMarkers();
		repaint();
	}
	
	/**
	 * Set region/area extrusions on/off.
	 */
	public void setExtrusionsOn(boolean state) {
		// An unchanged state returns at once. This method neither rebuilds nor repaints.
		if (state == extrusionsOn)
			return;
		extrusionsOn = state;
		
		// Update this variable in the map panel to alter the dynamics of what happens when regions/areas
		// are selected
		mapArea.setExtrusionsOn(extrusionsOn);

		map.heightOn.setValue(extrusionsOn);
		if (extrusionsOn) {
			// Heights come from mapHeightNmvr only while extrusions are on.
			map.height.connectFrom(mapHeightNmvr);
		}
		else {
			map.height.disconnect();
		}
	}

	// Turn marker layer item on/off
	public void setMarkersOn(boolean state) {
		if (state == markersOn)
			return;
		
		// Marker size is reset before the switch is added to or removed from the composite.
		resetMarkerSize();
		
		markersOn = state;
		if (markersOn)
			markerComposite.addElement(markerSwitch);
		else
			markerComposite.removeElement(markerSwitch);
		
		buildMarkers();
		repaint();
	}
	
	public boolean getMarkersOn() { return markersOn; }
	
	/**
	 * An unrecognized name keeps the previous type. The value is the index chosen by markerSwitch,
	 * and comparison ignores case, so the names returned by getMarkerType are accepted here.
	 */
	public void setMarkerType(String val) {
		if (val.equalsIgnoreCase("Cone"))
			markerType = 1;
		else if (val.equalsIgnoreCase("BOX"))
			markerType = 0;
		else if (val.equalsIgnoreCase("CYLINDER"))
			markerType = 2;
		else if (val.equalsIgnoreCase("PRISM"))
			markerType = 4;
		else if (val.equalsIgnoreCase("STAR"))
			markerType = 5;
		else if (val.equalsIgnoreCase("HEXAGON"))
			markerType = 3;		
		markerSwitch.whichChoice.setValue(markerType);

		buildMarkers();
		repaint();
	}
	
	/**
	 * Any index outside 0 to 5 reports "None".
	 */
	public String getMarkerType() {
		if (markerType == 1)
			return "Cone";
		else if (markerType == 0)
			return "Box";
		else if (markerType == 2)
			return "Cylinder";
		else if (markerType == 5)
			return "Star";
		else if (markerType == 4)
			return "Prism";
		else if (markerType == 3) 
			return "Hexagon";
		else
			return "None";
	}
		
	/**
	 * Set the minimum region/area extrusion size.
	 */
	public void setMinMapSize(double val) {
		// A value outside 0.0 to 1.0 is ignored, but the map is still rebuilt.
		if (val >= 0.0 && val <= 1.0) {
			minMapHeight = val;
			if (mapHeightMapper != null) {
				getMarkerHeight();
				// The height is relative to the marker height. A min of 0.1 with a marker height
				// of 2.0 gives 0.2.
				mapHeightMapper.setOutputMin(minMapHeight*getMarkerHeight());
			}
		}
		buildMap();
		
		// Region/area extrusion needs to be rebuilt to move from a non-extrusion
		// state when the min is 0.0 to the new min height.
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		repaint();
	}

	public double getMinMapSize() {
		return minMapHeight;
	}
	
	/**
	 * Update the maximum region/area extrusion size.
	 */
	public void setMaxMapSize(double val) {
		if (val >= 0.0 && val <= 1.0) {
			maxMapHeight = val;
			if (mapHeightMapper != null) {
				// As with the minimum, the maximum is scaled by the marker height.
				mapHeightMapper.setOutputMax(maxMapHeight*getMarkerHeight());
			}
		}

		// Map needs to be rebuilt to reset the extension attributes
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		buildMap();
		repaint();
	}

	public double getMaxMapSize() {
		return maxMapHeight;
	}
	
	
	/**
	 * Update the minimum and maximum region/area extrusion sizes.
	 * A value outside 0.0 to 1.0 keeps the current size.
	 */
	public void setMapSizes(double val1, double val2) {
		// Each bound is checked on its own, so one bound can be changed while the other keeps its
		// current value.
		if (val1 < 0.0 || val1 > 1.0) val1 = minMapHeight;
		if (val2 < 0.0 || val2 > 1.0) val2 = maxMapHeight;
		minMapHeight = val1;
		maxMapHeight = val2;
		if (mapHeightMapper != null) {
			getMarkerHeight();
			mapHeightMapper.setOutputMin(minMapHeight*getMarkerHeight());
			mapHeightMapper.setOutputMax(maxMapHeight*getMarkerHeight());
		}
		buildMap();
		// Region/area extrusion needs to be rebuilt to move from a non-extrusion
		// state when the min is 0.0 to the new min height.
		// Map needs to be rebuilt to reset the extension attributes
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		repaint();
	}



	/**
	 * Values outside 0..1 are ignored, but the markers are still rebuilt and repainted. When a
	 * height variable is connected, only the mapper's lower output bound changes. Otherwise every
	 * marker is drawn at the fixed maxMarkerSize height, so changing the minimum has no visible
	 * effect.
	 */
	public void setMinMarkerSize(double val)
	{
		if (val >= 0 && val <= 1)
		{
			minMarkerSize = val;
			if (markerHeightVariable != null && markerHeightVariable.isConnected())
			{
				// The mapper scales data into [minMarkerSize, maxMarkerSize] times the marker
				// height. For example, with a marker height of 10 and the defaults .1 and .5, the
				// output range is 1 to 5.
				markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());			
			} else {
				// update the markers
				box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
				cone.height.setValue(maxMarkerSize * getMarkerHeight());
				cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
				hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			}
		}
		buildMarkers();
		repaint();
	}

	public double getMinMarkerSize()
	{
		return minMarkerSize;
	}
	
	/**
	 * Values outside 0..1 are ignored. While a height variable is connected, both mapper bounds
	 * are rewritten from the current fields. While none is connected, every shape's height or
	 * extrusion is set to maxMarkerSize times the marker height.
	 */
	public void setMaxMarkerSize(double val)
	{
		if (val >= 0 && val <= 1)
		{
			maxMarkerSize = val;
			if (markerHeightVariable != null && markerHeightVariable.isConnected())
			{
				markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
				markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());			
			} else {
				// update the markers
				box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
				cone.height.setValue(maxMarkerSize * getMarkerHeight());
				cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
				hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			}
		}
		buildMarkers();
		repaint();
	}
	
	public double getMaxMarkerSize()
	{
		return maxMarkerSize;
	}
	
	/**
	 * Each argument outside 0..1 keeps the current setting instead of failing. The two values are
	 * not compared, so val1 may end up larger than val2.
	 */
	public void setMarkerSizes(double val1, double val2)
	{
		if (val1 < 0 || val1 > 1)
			val1 = minMarkerSize;
		if (val2 < 0 || val2 > 1)
			val2 = maxMarkerSize;
		minMarkerSize = val1;
		maxMarkerSize = val2;
		if (markerHeightVariable != null && markerHeightVariable.isConnected())
		{
			// Both bounds are pushed to the mapper before buildMarkers runs, so the rebuilt
			// markers use the new range.
			markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());
			markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
		} else {
			// update the markers
			box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
			cone.height.setValue(maxMarkerSize * getMarkerHeight());
			cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
			hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
		}
		buildMarkers();
		repaint();
	}
	
	/**
	 * Specify whether the map should automatically generate markers.
	 * 
	 * @param val	<code>true</code> if the the map should automatically generate 
	 * 				markers, <code>false</code> otherwise.
	 * @see com.ralnoro.graphics.map.MapChart#getAutomark()
	 */
	public void setAutomark(boolean val)
	{
		automark = val;
	}
	
	/**
	 * Return <code>true</code> if the map is autogenerating 
	 * markers, <code>false</code> otherwise.
	 * 
	 * @see com.ralnoro.graphics.map.MapChart#setAutomark(boolean)
	 */
	public boolean getAutomark()
	{
		return automark;
	}
	
	public void setLabelVariable(StaticMapVariable variable)
	{
		labelVariable = variable;
		// A null variable disconnects the label pipe and shows the literal text "Label" on every
		// marker.
		if(labelVariable == null)
		{
			mapLabels.string.disconnect();
			mapLabels.string.setValue("Label");
		} else 
			mapLabels.string.connectFrom(labelVariable.stringOutputPipe());
		buildMarkers();
		repaint();
	}

	public MapVariable getLabelVariable()
	{
		return labelVariable;
	}

	public void setLabelsOn(boolean state)
	{	
		labelsOn = state;
		if(labelsOn)
		{
			// While labels are on, mapLabels is part of the marker composite. Turning them off
			// removes it again.
			markerComposite.addElement(mapLabels);
		} else {
			markerComposite.removeElement(mapLabels);
		}
		buildMarkers();
		repaint();
	}
	
	public boolean getLabelsOn()
	{
		return labelsOn;
	}
	
	public Color getLabelColor() { return labelColor; }

	/**
	 * Null is ignored, so labelColor stays null until a non-null color is set.
	 */
	public void setLabelColor(Color color)
	{
		if(color == null)
			return;
		labelColor = color;
		mapLabels.color.setValue(labelColor);
		buildMarkers();
		repaint();
	}

	public void setLightingOn(boolean on)
	{
		mapArea.setLightingOn(on);
		// refreshMap is set before repaint so that the next paint redraws the map with the new
		// lighting.
		refreshMap = true;
		repaint();
	}
	
	public boolean getLightingOn()
	{
		return mapArea.getLightingOn();
	}

	public void setLightingIntensity(double v)
	{
		mapArea.setLightingIntensity(v);
		refreshMap = true;
		repaint();
	}
	
	public double getLightingIntensity()
	{
		return mapArea.getLightingIntensity();
	}

	public void setProbeOn(boolean on)
	{
		probeOn = on;
		// Only the flag and repaint are used here, and the probe variables are kept.
		refreshMap = true;
		repaint();
	}

	public boolean getProbeOn()
	{
		return probeOn;
	}
	
	public void addProbeVariable(StaticMapVariable variable)
	{
		// The variable is kept in probeVariables and also registered with the probe, so removing
		// it has to undo both.
		probeVariables.addElement(variable);
		variable.addToProbe(probe);
	}

	public void clearProbeVariables()
	{
		// Each variable is detached from the probe before the list is emptied. After
		// removeAllElements the variables could no longer be reached.
		for(int i = 0; i < probeVariables.size(); i++){
			((MapVariable) probeVariables.elementAt(i)).removeFromProbe(probe);
		}
		probeVariables.removeAllElements();
	}

	public Vector getProbeVariables()
	{
		return probeVariables;
	}
	
	public void removeProbeVariable(StaticMapVariable variable)
	{
		// The variable is detached from the probe even if it was not in the list.
		probeVariables.removeElement(variable);
		variable.removeFromProbe(probe);
	}

	/**
	 * Set the probe background color.
	 * 
	 * @param color	The background color for the probe.
	 */
	public void setProbeBackgroundColor(Color color)
	{
		// Null is ignored, so the probe keeps its previous background color.
		if(color == null)
			return;
		probe.setBackgroundColor(color);
	}
	/**
	 * Return the probe background color.
	 * 
	 * @return The background color for the probe.
	 */
	public Color getProbeBackgroundColor()
	{
		return probe.getBackgroundColor();
	}
	/**
	 * Set the probe text color.
	 * 
	 * @param color	The color for the probe text color.
	 */
	public void setProbeColor(Color color)
	{
		if(color == null)
			return;
		probe.setForegroundColor(color);
	}
	/**
	 * Return the probe text color.
	 * 
	 * @return The color for the probe text color.
	 */
	public Color getProbeColor()
	{
		return probe.getForegroundColor();
	}

	public void setMapColorLegendTitle(String title)
	{
		// The title counts as specified even when it is null.
		mapColorLegendTitle = title;
		mapColorLegendTitleSpecified = true;
	}
	
	public void setMarkerColorLegendTitle(String title)
	{
		markerColorLegendTitle = title;
		markerColorLegendTitleSpecified = true;
	}

	public String getMapColorLegendTitle()
	{
		return mapColorLegendTitle;
	}

	public String getMarkerColorLegendTitle()
	{
		return markerColorLegendTitle;
	}

	public boolean getMapColorLegendOn()
	{
		return mapColorLegendOn;
	}

	public boolean getMarkerColorLegendOn()
	{
		return markerColorLegendOn;
	}

	/**
	 * Set map legend state on or off.
	 *
	 * @param	state	Whether map legend state is on
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendOn(boolean)
	 */
	public void setMapColorLegendOn(boolean state)
	{
		// The early return means this method never adds or removes the same legend component twice
		// in a row.
		if (state == mapColorLegendOn)
			return;
		mapColorLegendOn = state;
		if (mapColorLegendOn)
			addLegend(mapColorLegendComponent);
		else
			removeLegend(mapColorLegendComponent);
		// The map is rebuilt before the legends because adding or removing a legend changes the
		// space left for the map. The flags and repaint come after both rebuilds.
		buildMap();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}
	
	/**
	 * Set marker legend state on or off.
	 *
	 * @param	state	Whether marker legend state is on
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendOn(boolean)
	 */
	public void setMarkerColorLegendOn(boolean state)
	{
		// The same rules apply as for the map color legend: an unchanged state returns early, and
		// otherwise the map and legends are rebuilt in that order.
		if (state == markerColorLegendOn)
			return;
		markerColorLegendOn = state;
		if (markerColorLegendOn)
			addLegend(markerColorLegendComponent);
		else
			removeLegend(markerColorLegendComponent);
		buildMap();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}
	
	/**
	 * Set the legend label color for map legend.
	 * 
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendLabelColor(java.awt.Color)
	 */
	public void setMapColorLegendLabelColor(Color color) 
	{
		if (color == null)
			return;
		mapColorLegendLabelColor = color;
		
		// The style is read, changed and written back through setStyle, so the legend sees the new
		// label color.
		LegendStyle legendStyle = mapColorLegend.getStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		labelStyle.setColor(mapColorLegendLabelColor);
		legendStyle.setLabelStyle(labelStyle);
		mapColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}

	/**
	 * Set the legend label color for marker legend.
	 * 
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendLabelColor(java.awt.Color)
	 */
	public void setMarkerColorLegendLabelColor(Color color) 
	{
		if (color == null)
			return;
		markerColorLegendLabelColor = color;
		
		LegendStyle legendStyle = markerColorLegend.getStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		labelStyle.setColor(markerColorLegendLabelColor);
		legendStyle.setLabelStyle(labelStyle);
		markerColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}

	/**
	 * Return the legend label color for map legend.
	 * 
	 * @return  The color.
	 * @see com.ralnoro.graphics.map.MapChart#getMarkerColorLegendLabelColor()
	 */
	public Color getMapColorLegendLabelColor() 
	{
		return mapColorLegendLabelColor;
	}

	/**
	 * Return the legend label color for marker legend.
	 * 
	 * @return The color.
	 * @see com.ralnoro.graphics.map.MapChart#getMapColorLegendLabelColor()
	 */
	public Color getMarkerColorLegendLabelColor() 
	{
		return markerColorLegendLabelColor;
	}

	/**
	 * Set the legend title color for map legend.
	 *
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendTitleColor(java.awt.Color)
	 */
	public void setMapColorLegendTitleColor(Color color)
	{
		if ( color == null) 
			return;
		mapColorLegendTitleColor = color;
		
		// The title color goes through the same read, modify and setStyle sequence as the label
		// color.
		LegendStyle legendStyle = mapColorLegend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		titleStyle.setColor(mapColorLegendTitleColor);
		legendStyle.setTitleStyle(titleStyle);
		mapColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}

	/**
	 * Set the legend title color for marker legend.
	 *
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendTitleColor(java.awt.Color)
	 */
	public void setMarkerColorLegendTitleColor(Color color)
	{
		if ( color == null) 
			return;
		markerColorLegendTitleColor = color;
		
		LegendStyle legendStyle = markerColorLegend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		titleStyle.setColor(markerColorLegendTitleColor);
		legendStyle.setTitleStyle(titleStyle);
		markerColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}
	
	/**
	 * Return the legend title color for map legend.
	 *
	 * @return  The color 
	 * @see com.ralnoro.graphics.map.MapChart#getMarkerColorLegendTitleColor()
	 */
	public Color getMapColorLegendTitleColor() 
	{
		return mapColorLegendTitleColor;
	}

	/**
	 * Return the legend title color for marker legend.
	 *
	 * @return The color
	 * @see com.ralnoro.graphics.map.MapChart#getMapColorLegendTitleColor()
	 */
	public Color getMarkerColorLegendTitleColor()
	{
		return markerColorLegendTitleColor;
	}

	/**
	 * Set the map legend background color.
	 *
	 * @param	color	The background color.
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendBackgroundColor(java.awt.Color)
	 */
	public void setMapColorLegendBackgroundColor(Color color)
	{
		if ( color == null) return;
		mapColorLegendBackgroundColor = color;
		mapColorLegendComponent.setBackground(mapColorLegendBackgroundColor);
		// Both legends share one container, so whichever background setter is called last sets the
		// container color.
		legendContainer.setBackground(mapColorLegendBackgroundColor);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}
	
	/**
	 * Set the marker legend background color.
	 *
	 * @param	color	The background color.
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendBackgroundColor(java.awt.Color)
	 */
	public void setMarkerColorLegendBackgroundColor(Color color)
	{
		if ( color == null) return;
		markerColorLegendBackgroundColor = color;
		markerColorLegendComponent.setBackground(markerColorLegendBackgroundColor);
		// This overwrites any container background set by setMapColorLegendBackgroundColor.
		legendContainer.setBackground(markerColorLegendBackgroundColor);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}
	
	/**
	 * Return the map legend background color.
	 *
	 * @return  The background color.
	 * @see com.ralnoro.graphics.map.MapChart#getMarkerColorLegendBackgroundColor()
	 */
	public Color getMapColorLegendBackgroundColor() 
	{
		return mapColorLegendBackgroundColor;
	}

	/**
	 * Return the marker legend background color.
	 *
	 * @return The background color.
	 * @see com.ralnoro.graphics.map.MapChart#getMapColorLegendBackgroundColor()
	 */
	public Color getMarkerColorLegendBackgroundColor() 
	{
		return markerColorLegendBackgroundColor;
	}

	/**
	 * Set the position of the panel housing all the legends.
	 *
	 * @param pos	One of the strings (case ignored): South, North, East, West, 
	 *              NorthEast, NorthWest, SouthEast, SouthWest
	 */
	public void setLegendPosition(String pos)
	{
		// The match ignores case, so the "NorthEast" style strings returned by getLegendPosition()
		// are accepted here. Null or unrecognized strings leave the position unchanged and do not
		// repaint.
		if ("North".equalsIgnoreCase(pos))
			setLegendPosition(NORTH, true);
		else if ("South".equalsIgnoreCase(pos))
			setLegendPosition(SOUTH, true);
		else if ("East".equalsIgnoreCase(pos))	
			setLegendPosition(EAST, true);
		else if ("West".equalsIgnoreCase(pos))
			setLegendPosition(WEST, true);
		else if ("Northeast".equalsIgnoreCase(pos))
			setLegendPosition(NORTHEAST, true);
		else if ("Northwest".equalsIgnoreCase(pos))
			setLegendPosition(NORTHWEST, true);
		else if ("Southeast".equalsIgnoreCase(pos))
			setLegendPosition(SOUTHEAST, true);
		else if ("Southwest".equalsIgnoreCase(pos))
			setLegendPosition(SOUTHWEST, true);
	}

	/**
	 * Set legend position.
	 *
	 * @param	pos     The legend position.
	 * @param	refresh Should repaint be called at the end.
	 */
	protected void setLegendPosition(int pos, boolean refresh)
	{
		// Without a legend container nothing is stored, so legendPosition keeps its old value.
		if(legendContainer == null)
			return;
		// The field must be set before updateLegendShapePolicy(), which reads it, not the
		// argument.
		legendPosition = pos;
		legendContainer.setLegendPosition(pos);

		setLegendOrientation(mapColorLegend, mapColorLegendLayout, mapColorLegendLayoutSize);
		setLegendOrientation(markerColorLegend, markerColorLegendLayout, markerColorLegendLayoutSize);

		// The legend sits in one cell of a 3x3 grid around the map: row 1 for north, row 3 for
		// south, column 1 for west, column 3 for east. Corner positions reuse the east or west
		// cell and differ only in anchor.
		graphAreaConstraints.gridwidth = 1;
		graphAreaConstraints.gridheight = 1;

		switch(pos){
			case 0: // north
				graphAreaConstraints.gridx = 2;
				graphAreaConstraints.gridy = 1;
				// The north and south cells take the spare horizontal space, and the east and west
				// cells take the spare vertical space.
				graphAreaConstraints.weightx = 1.0;
				graphAreaConstraints.weighty = 0.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.NORTH;
				break;
			case 2: // east
				graphAreaConstraints.gridx = 3;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.EAST;
				break;
			case 3: // west
				graphAreaConstraints.gridx = 1;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.WEST;
				break;
			
			case 4: // northeast
				graphAreaConstraints.gridx = 3;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.NORTHEAST;
				break;
			case 5: // northwest
				graphAreaConstraints.gridx = 1;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.NORTHWEST;
				break;
			case 6: // southeast
				graphAreaConstraints.gridx = 3;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.SOUTHEAST;
				break;
			case 7: // southwest
				graphAreaConstraints.gridx = 1;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.SOUTHWEST;
				break;

			// Position 1 and any value outside 0..7 are laid out as south, although
			// getLegendPosition() reports values outside 0..7 as "None".
			default: // south
				graphAreaConstraints.gridx = 2;
				graphAreaConstraints.gridy = 3;
				graphAreaConstraints.weightx = 1.0;
				graphAreaConstraints.weighty = 0.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.SOUTH;
				break;
		}
		// setConstraints works on a copy of the constraints, so it must be called again after
		// every change to graphAreaConstraints.
		graphAreaLayout.setConstraints(legendContainer, graphAreaConstraints);
		
		// The shape policy must be updated before buildLegends(), which lays the legends out with
		// it.
		updateLegendShapePolicy();
		buildLegends();
		
		invalidate();
		validateFlag = true;
	 	buildMap();
		resizeImageFlag = true;
		if (refresh)
			repaint();
	}
	
	/**
	 * Called when the legend position changes.  This will update the shape policy for the legends.  
	 * Legends on the east, on the west or in a corner of the map use a different shape policy
	 * than legends on the north or south.
	 */
	protected void updateLegendShapePolicy() {
		// now set the labels to the correct shape policy
		switch(legendPosition){
			// Side and corner positions share shape policy 2. North, south and any other value use
			// policy 1.
			case EAST:
			case WEST:
			case NORTHEAST:
			case NORTHWEST:
			case SOUTHEAST:
			case SOUTHWEST:
				mapColorLegend.getStyle().setShapePolicy(LegendStyle.SHAPE_COLUMN);
				markerColorLegend.getStyle().setShapePolicy(LegendStyle.SHAPE_COLUMN);
				break;
			default:
				mapColorLegend.getStyle().setShapePolicy(LegendStyle.SHAPE_ROW);
				markerColorLegend.getStyle().setShapePolicy(LegendStyle.SHAPE_ROW);
				break;
		}
	}

	/**
	 * Return the position of the panel that houses all the legends.
	 *
	 * @return  One of the strings: South, North, East, West,
	 *          NorthEast, NorthWest, SouthEast, SouthWest, None
	 */
	public String getLegendPosition()
	{
		// Only values 0 to 7 have a name. Any other stored value gives "None", which
		// setLegendPosition(String) does not accept.
		if (legendPosition == SOUTH) return "South";
		else if (legendPosition == EAST) return "East";
		else if (legendPosition == WEST) return "West";
		else if (legendPosition == NORTH) return "North";
		else if (legendPosition == NORTHEAST) return "NorthEast";
		else if (legendPosition == NORTHWEST) return "NorthWest";
		else if (legendPosition == SOUTHEAST) return "SouthEast";
		else if (legendPosition == SOUTHWEST) return "SouthWest";
		return "None";
	}

	/**
	 * Add the given legend to the panel that contains
	 * all the legends.
	 *
	 * @param   legendComponent     Legend to add
	 */
	public void addLegend(Component legendComponent)
	{
		if(legendContainer != null)
			legendContainer.add(legendComponent);
	}
	
	/**
	 * Remove the given legend from the panel that 
	 * contains all the legends.
	 *
	 * @param   legendComponent     Legend to remove
	 */
	public void removeLegend(Component legendComponent)
	{
		// Unlike addLegend, this method does not check for a null container. It revalidates the
		// container at once, so the legend space is freed before the next layout.
		legendContainer.remove(legendComponent);
		legendContainer.invalidate();
		legendContainer.validate();
	}


    /**
     * Positions 2 to 7 and all other positions use opposite automatic defaults. With automatic
     * layout, a continuous legend is laid out by row only for other positions, while a discrete
     * legend is laid out by row only for positions 2 to 7. An unknown layout code leaves the
     * legend unchanged, and a null legend is ignored.
     */
    protected void setLegendOrientation(Legend legend, int legendLayout, int legendLayoutSize) {
        if (legend==null)
            return;
        switch(legendPosition) {
        case EAST:
        case WEST:
        case NORTHEAST:
        case NORTHWEST:
        case SOUTHEAST:
        case SOUTHWEST:
            // A continuous legend never receives a layout count, so the layout size setters change
            // nothing for it.
            if (legend.isContinuous()) {
                switch(legendLayout) {
                case AUTOMATIC:                     // automatic
                    legend.setLayoutByRow(false);
                    break;
                case COLUMNS:                     // columns
                    legend.setLayoutByRow(true); //continuous bar lays out by row
                    break;
                case ROWS:                     // rows
                    legend.setLayoutByRow(false);
                    break;
                default: break;
                }
            } else {
                switch(legendLayout) {
                case AUTOMATIC:                     // automatic
                    legend.setLayoutByRow(true);
                    // Automatic layout passes -1 rather than legendLayoutSize, so the stored size
                    // has no effect until columns or rows is chosen.
                    legend.setLayoutCount(-1);
                    break;
                case COLUMNS:                     // columns
                    legend.setLayoutByRow(true);
                    legend.setLayoutCount(legendLayoutSize);
                    break;
                case ROWS:                     // rows
                    legend.setLayoutByRow(false);
                    legend.setLayoutCount(legendLayoutSize);
                    break;
                default: break;
                }
            }
            break;
        default:
            if (legend.isContinuous()) {
                switch(legendLayout) {
                case AUTOMATIC:                     // automatic
                    //continuous defaults to columns, which layout by row
                    legend.setLayoutByRow(true);
                    break;
                case COLUMNS:                     // columns
                    legend.setLayoutByRow(true); //continuous bar lays out by row
                    break;
                case ROWS:                     // rows
                    legend.setLayoutByRow(false);
                    break;
                default: break;
                }
            } else {
                switch(legendLayout) {
                case AUTOMATIC:                     // automatic
                    legend.setLayoutByRow(false);
                    legend.setLayoutCount(-1);
                    break;
                case COLUMNS:                     // columns
                    legend.setLayoutByRow(true);
                    legend.setLayoutCount(legendLayoutSize);
                    break;
                case ROWS:                     // rows
                    legend.setLayoutByRow(false);
                    legend.setLayoutCount(legendLayoutSize);
                    break;
                default: break;
                }
            }
            break;
        }

    }

    public void setMapColorLegendBorderColor(Color color) {
        // A null color is ignored. mapColorLegend must already exist.
        if (color==null)
            return;
        mapColorLegend.borderLineColor.setValue(color);
        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }
    public void setMarkerColorLegendBorderColor(Color color) {
        if (color==null)
            return;
        markerColorLegend.borderLineColor.setValue(color);
        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }
    public Color getMapColorLegendBorderColor() {
        return mapColorLegend.borderLineColor.getValue();
    }
    public Color getMarkerColorLegendBorderColor() {
        return markerColorLegend.borderLineColor.getValue();
    }
    public void setMapColorLegendBorderShadowColor(Color color) {
        if (color==null)
            return;
        mapColorLegend.borderColor.setValue(color);
        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }
    public void setMarkerColorLegendBorderShadowColor(Color color) {
        if (color==null)
            return;
        markerColorLegend.borderColor.setValue(color);
        invalidate();
        validateFlag = true;
        buildLegends();
        repaint();
    }
    public Color getMapColorLegendBorderShadowColor() {
        return mapColorLegend.borderColor.getValue();
    }
    public Color getMarkerColorLegendBorderShadowColor() {
        return markerColorLegend.borderColor.getValue();
    }
    public void setMapColorLegendBorderStyle(String value) {
        mapColorLegendStyleString = setLegendBorderStyle(mapColorLegend, value);
    }
    public void setMarkerColorLegendBorderStyle(String value) {
        markerColorLegendStyleString = setLegendBorderStyle(markerColorLegend, value);
    }
    /**
     * The value is matched ignoring case, and any unrecognized text falls through to the plain
     * line style. The caller's text is returned as given, so the stored style string keeps the
     * caller's spelling. The value must not be null.
     */
    public String setLegendBorderStyle(Legend legend, String value) {

        LegendStyle legendStyle = legend.getStyle();
        if (value.equalsIgnoreCase("Block")) {
            legendStyle.setBorderStyle(1);
            legendStyle.setBorderOffset(3.0);
            legendStyle.setBorderOn(true);
        }else if (value.equalsIgnoreCase("Shadow")) {
            legendStyle.setBorderStyle(2);
            legendStyle.setBorderOffset(3.0);
            legendStyle.setBorderOn(true);
        } else if (value.equalsIgnoreCase("None")) {
            // The border style and offset are left as they were, so switching back to a visible
            // border without naming a style restores style 0.
            legendStyle.setBorderOn(false);
        } else {
            legendStyle.setBorderStyle(0);
            legendStyle.setBorderOn(true);
        }

        legend.setStyle(legendStyle);

        invalidate();
        validateFlag = true;
        // Map, markers and legends are all rebuilt, unlike the border color setters, which rebuild
        // only the legends.
        buildMap();
        buildMarkers();
        buildLegends();
        repaint();
        return value;
    }
    public String getMapColorLegendBorderStyle() {
        return getLegendBorderStyle(mapColorLegend, mapColorLegendStyleString);
    }
    public String getMarkerColorLegendBorderStyle() {
        return getLegendBorderStyle(markerColorLegend, markerColorLegendStyleString);
    }
    public String getLegendBorderStyle(Legend legend, String legendStyleString) {
        LegendStyle legendStyle = legend.getStyle();

        String returnVal = "Line";

        // The stored string is checked first because choosing "None" only turns the border off and
        // keeps the old border style number. Reading the number alone would report the previous
        // style.
        if (legendStyleString!=null && legendStyleString.equalsIgnoreCase("None")) {
                returnVal = "None";
        } else {
            switch (legendStyle.getBorderStyle() ) {
            case 1:
                returnVal = "Block";
                break;
            case 2:
                returnVal = "Shadow";
                break;
            default:
                returnVal = "Line";
                break;
            }
        }
        return returnVal;
    }
    /**
     * Text other than the three names leaves the current layout unchanged.
     */
    public void setMultipleLegendLayout(String value) {

        //"Automatic", "Side-by-side", "Stacked"
        if (value.equalsIgnoreCase("Side-by-side") )
            multipleLegendLayout = 0;
        else if (value.equalsIgnoreCase("Stacked"))
            multipleLegendLayout = 1;
        else if (value.equalsIgnoreCase("Automatic"))
            multipleLegendLayout = 2;

        buildMap();
        buildLegends();

        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }
    public String getMultipleLegendLayout() {
        switch(multipleLegendLayout) {
        case 0:
            return "Side-by-side";
        case 1:
            return "Stack";
        default:
            return "Automatic";
        }
    }
    public void setMapColorLegendLayout(String value) {

        mapColorLegendLayout = getLegendLayoutFromString(value);
        setLegendOrientation(mapColorLegend, mapColorLegendLayout, mapColorLegendLayoutSize);

        buildMap();
        buildLegends();

        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }

    public void setMarkerColorLegendLayout(String value) {

        markerColorLegendLayout = getLegendLayoutFromString(value);
        setLegendOrientation(markerColorLegend, markerColorLegendLayout, markerColorLegendLayoutSize);

        buildMap();
        buildLegends();

        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }
    /**
     * Any text other than columns or rows, including "Automatic", maps to 0.
     */
    public int getLegendLayoutFromString(String value) {
        int legendLayout ;
        if (value.equalsIgnoreCase("COLUMNS"))
            legendLayout = 1;
        else if (value.equalsIgnoreCase("ROWS"))
            legendLayout = 2;
        else
            legendLayout = 0;
        return legendLayout;
    }
    public String getMapColorLegendLayout() {

        return getLegendLayout(mapColorLegendLayout);


    }
    public String getMarkerColorLegendLayout() {

        return getLegendLayout(markerColorLegendLayout);

    }
    public String getLegendLayout(int legendLayout) {
        String returnVal = "Default";

        switch (legendLayout) {
        case 1:
            returnVal = "Columns";
            break;
        case 2:
            returnVal = "Rows";
            break;
        default:
            returnVal = "Automatic";
            break;
        }
        return returnVal;
    }
    public void setMapColorLegendLayoutSize(int value) {
        // An unchanged size returns early and skips the rebuild and repaint.
        if (value==mapColorLegendLayoutSize)
            return;
        // The field is stored before the legend is reoriented, so later orientation calls use the
        // new size.
        mapColorLegendLayoutSize = value;
        setLegendLayoutSize(mapColorLegend, mapColorLegendLayout, value);

    }
    public void setMarkerColorLegendLayoutSize(int value) {
        if (value==markerColorLegendLayoutSize)
            return;
        markerColorLegendLayoutSize = value;
        setLegendLayoutSize(markerColorLegend, markerColorLegendLayout, value);
    }
    public void setLegendLayoutSize(Legend legend, int legendLayout, int value) {
        setLegendOrientation(legend,legendLayout,value);
        buildMap();
        buildLegends();

        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }
    public int getMapColorLegendLayoutSize() {
        return mapColorLegendLayoutSize;
    }
    public int getMarkerColorLegendLayoutSize() {
        return markerColorLegendLayoutSize;
    }

    /**
     * The filter setters only store their values; they trigger no rebuild or repaint.
     */
    public void setMinFilterValue(double v) {
        minFilterValue=v;
    }
    public double getMinFilterValue() {
        return minFilterValue;
    }
    public void setMaxFilterValue(double v) {
        maxFilterValue=v;
    }
    public double getMaxFilterValue() {
        return maxFilterValue;
    }
    public void setUseFiltering(boolean v) {
        useFiltering=v;
    }
    public boolean getUseFiltering() {
        return useFiltering;
    }
    public void setFilterColor(Color v) {
        filterColor=v;
    }
    public Color getFilterColor() {
        return filterColor;
    }
    public Color getBackgroundColor()
    {
        return backgroundColor;
    }
    protected void resetBackgroundColor(Color color)
    {
        if (color==null)
            return;
        backgroundColor = color;

        // set all default colors to the same color as the background.
        setDefaultMapColor(color);
        if (mapColorVariable!=null && mapColorVariable.isConnected())
            syncMapColorMapper();

        // Every panel, legend component and legend must already exist, since none is checked for
        // null. This method does not rebuild or repaint; setBackgroundColor does.
        setBackground(backgroundColor);
        ((Component)mapArea).setBackground(backgroundColor);
        graphArea.setBackground(backgroundColor);
        legendContainer.setBackground(backgroundColor);
        mapColorLegendComponent.setBackground(backgroundColor);
        markerColorLegendComponent.setBackground(backgroundColor);
        mapColorLegend.getStyle().setBackgroundColor(backgroundColor);
        markerColorLegend.getStyle().setBackgroundColor(backgroundColor);
    }

    public void setBackgroundColor(Color color)
    {
        if (color==null)
            return;
        resetBackgroundColor(color);
        invalidate();
        validateFlag = true;
        buildLegends();
        buildMap();
        repaint();
    }

    public void setShowAnnotation(boolean val) {
        // The flag is kept even when mapArea is not yet present.
        showAnnotation=val;
        if (mapArea!=null) {
            mapArea.setShowAnnotation(val);
        }
    }
    public boolean getShowAnnotation() {
        return showAnnotation;
    }

    /**
     * Only a positive value in "Percentage" units is accepted. For example, 5 gives barSize 0.05.
     * Other units, null and non-positive values keep the current size.
     */
    protected void setBarWidth(ISASUnit barWidth) {
        String s;
        double v;
        if (barWidth != null) {
            s = barWidth.GetUnitType();
            if (s != null && s.equalsIgnoreCase("Percentage")) {
                v = barWidth.GetValue();
                if (v > 0) {
                    barSize = v/100.0;
                    resetMarkerSize();
                }
            }
        }
    }
    /** Creates the prism, hexagon and star markers and applies
     * the correct attributes to them.
     *
     * @param size
     */
    protected void createOtherMarkers(double size)
    {
        //*****  3-sided *****
        NumericVector prismCoordX = new NumericVector(3);
        NumericVector prismCoordY = new NumericVector(3);
        NumericVector prismCoordZ = new NumericVector(3);
        NumericVector prismCoordIndex = new NumericVector(5);

        //vertices
        prismCoordX.addValue(-size / 2.3);
        prismCoordY.addValue(size / 3.0);
        prismCoordZ.addValue(0.0);

        prismCoordX.addValue(size / 2.3);
        prismCoordY.addValue(size / 3.0);
        prismCoordZ.addValue(0.0);

        prismCoordX.addValue(0.0);
        prismCoordY.addValue(-size / 3.0);
        prismCoordZ.addValue(0.0);

        //indices
        prismCoordIndex.addValue(0.0);
        prismCoordIndex.addValue(1.0);
        prismCoordIndex.addValue(2.0);
        prismCoordIndex.addValue(0.0);
        prismCoordIndex.addValue(-1.0);

        prismIFS.color.setValue(defaultMarkerColor);
        prismIFS.coordX.connectFrom(prismCoordX);
        prismIFS.coordY.connectFrom(prismCoordY);
        prismIFS.coordZ.connectFrom(prismCoordZ);
        prismIFS.coordIndex.connectFrom(prismCoordIndex);
        prismIFS.extrudeVectorZ.setValue(1.0);
        prismIFS.extrudeThickness.setValue(0.0);
        prismIFS.extrudeOn.setValue(true);
        prismIFS.edgeOn.setValue(true);
        prismIFS.edgeColor.setValue(defaultMarkerEdgeColor);
        prismIFS.fillOn.setValue(true);
        prismIFS.setColorScope(2);
        prismIFS.setEdgeScope(2);
        prismIFS.setExtrudeScope(2);


        //*****  6-sided hexagon *****
        NumericVector hexagonCoordX = new NumericVector(6);
        NumericVector hexagonCoordY = new NumericVector(6);
        NumericVector hexagonCoordZ = new NumericVector(6);
        NumericVector hexagonCoordIndex = new NumericVector(8);

        //vertices
        for (int count = 0; count < 6; count++) {
            // 0.0174532 converts degrees to radians. The vertices are at 0, 60 and so on up to 300
            // degrees, so two vertices lie on the x axis.
            double angle = count * 60.0 * 0.0174532;
            hexagonCoordX.addValue((0.5 * Math.cos(angle) * size));
            hexagonCoordY.addValue((0.5 * Math.sin(angle) * size));
            hexagonCoordZ.addValue(0.0);
        }

        //indices
        hexagonCoordIndex.addValue(0.0);
        hexagonCoordIndex.addValue(1.0);
        hexagonCoordIndex.addValue(2.0);
        hexagonCoordIndex.addValue(3.0);
        hexagonCoordIndex.addValue(4.0);
        hexagonCoordIndex.addValue(5.0);
        hexagonCoordIndex.addValue(0.0);
        hexagonCoordIndex.addValue(-1.0);

        hexagonIFS.color.setValue(defaultMarkerColor);
        hexagonIFS.coordX.connectFrom(hexagonCoordX);
        hexagonIFS.coordY.connectFrom(hexagonCoordY);
        hexagonIFS.coordZ.connectFrom(hexagonCoordZ);
        hexagonIFS.coordIndex.connectFrom(hexagonCoordIndex);
        hexagonIFS.extrudeVectorZ.setValue(1.0);
        hexagonIFS.extrudeThickness.setValue(0.0);
        hexagonIFS.extrudeOn.setValue(true);
        hexagonIFS.edgeOn.setValue(true);
        hexagonIFS.edgeColor.setValue(defaultMarkerEdgeColor);
        hexagonIFS.fillOn.setValue(true);
        hexagonIFS.setColorScope(2);
        hexagonIFS.setEdgeScope(2);
        hexagonIFS.setExtrudeScope(2);


        //*****  5-sided star *****
        NumericVector starCoordX = new NumericVector(10);
        NumericVector starCoordY = new NumericVector(10);
        NumericVector starCoordZ = new NumericVector(10);
        NumericVector starCoordIndex = new NumericVector(12);

        //vertices
        for (int count = 0; count < 5; count++)
        {
            //outer
            double angle = (count * 72.0 + 90.0) * 0.0174532;
            starCoordX.addValue(((0.5 * Math.cos(angle) * size)));
            starCoordY.addValue(((0.5 * Math.sin(angle) * size)));
            starCoordZ.addValue(0.0);

            //inner
            angle = ((count + 3) * 72.0 - 90.0) * 0.0174532;
            starCoordX.addValue(((0.25 * Math.cos(angle) * size)));
            starCoordY.addValue(((0.25 * Math.sin(angle) * size)));
            starCoordZ.addValue(0.0);
        }

        //indices
        starCoordIndex.addValue(0.0);
        starCoordIndex.addValue(1.0);
        starCoordIndex.addValue(2.0);
        starCoordIndex.addValue(3.0);
        starCoordIndex.addValue(4.0);
        starCoordIndex.addValue(5.0);
        starCoordIndex.addValue(6.0);
        starCoordIndex.addValue(7.0);
        starCoordIndex.addValue(8.0);
        starCoordIndex.addValue(9.0);
        starCoordIndex.addValue(0.0);
        starCoordIndex.addValue(-1.0);

        starIFS.color.setValue(defaultMarkerColor);
        starIFS.coordX.connectFrom(starCoordX);
        starIFS.coordY.connectFrom(starCoordY);
        starIFS.coordZ.connectFrom(starCoordZ);
        starIFS.coordIndex.connectFrom(starCoordIndex);
        starIFS.extrudeVectorZ.setValue(1.0);
        starIFS.extrudeThickness.setValue(0.0);
        starIFS.extrudeOn.setValue(true);
        starIFS.edgeOn.setValue(true);
        starIFS.edgeColor.setValue(defaultMarkerEdgeColor);
        starIFS.fillOn.setValue(true);
        starIFS.setColorScope(2);
        starIFS.setEdgeScope(2);
        starIFS.setExtrudeScope(2);

    }


    protected void resetMarkerSize()
    {
        //marker size is barSize times the diagonal length of the entire map
        if(map != null) {
            // Marker size is the map diagonal times barSize. For example, a map spanning 300 by
            // 400 units has a diagonal of 500, and with barSize 0.025 the size is 12.5. The cone
            // and cylinder radius become 6.25 and the box sides about 7.35.
            double size = Math.sqrt(((map.getXMax()-map.getXMin())*(map.getXMax()-map.getXMin()))
                                     + (map.getYMax()-map.getYMin())*(map.getYMax()-map.getYMin()));

            size = size * barSize;

            cone.bottomRadius.setValue(size / 2.0);
            box.sizeX.setValue(size / 1.7);
            box.sizeZ.setValue(size / 1.7);
            cylinder.radius.setValue(size / 2.0);

            createOtherMarkers(size);
            resetMarkerHeight();
            // This has to follow createOtherMarkers, which resets the three face-set colors to
            // defaultMarkerColor. Without it, a connected marker color variable would lose its
            // mapping.
            if (markerColorVariable != null && markerColorVariable.isConnected()) {
                hexagonIFS.color.connectFrom(markerColorMapper);
                prismIFS.color.connectFrom(markerColorMapper);
                starIFS.color.connectFrom(markerColorMapper);
            }
        }
    }

    /**
     * Generates markers automatically.  Only generate the markers once.
     *
     */
    public void generateAutomaticMarkers() {
        // Markers are generated only once. The flag is set only after the translations are
        // connected, so a call with no map or an empty map can be retried later.
        if(!markersGenerated) {
            Vec3d tempPoint;
            NumericVector markerXValues = new NumericVector();
            NumericVector markerYValues = new NumericVector();

            if (map != null) {
                if(map.size() <= 0) {
                    //there is no data to map
                    return;
                }//end of if there are no data points
                for (int i = 0; i < map.size(); i++) {
                    tempPoint = map.getCenter(i);
                    if (tempPoint != null) {
                        markerXValues.addValue(tempPoint.x);
                        markerYValues.addValue(tempPoint.y);
                    } else {
                        //need to call addValues so that the index will always be correct for markers and modifier color variables
                        markerXValues.addValue(MissingValues.Dot);
                        markerYValues.addValue(MissingValues.Dot);
                    }//end of if map channel has a value
                }//end of for the number of markers applied

                // Entry i of each vector belongs to map region i. This is why missing centers
                // still add a value instead of being skipped.
                markerSwitch.transform.translateX.connectFrom(markerXValues);
                markerSwitch.transform.translateY.connectFrom(markerYValues);

                markersGenerated = true;
            }//end of if no map
        }//end of if markes have already been generated
    }



    /**
     * Define range values for the MAP using the data set's min and max.
     */
    protected void initMapCategorizationValues() {
        if ( mapColorVariable == null ) {
            return;
        }
        // A single range from the variable's min to its max. Nothing changes when no map color
        // variable is set.
        mapCategorizationValues = new double[2];
        mapCategorizationValues[0] = mapColorVariable.getMin();
        mapCategorizationValues[1] = mapColorVariable.getMax();
    }

    /**
     * Define range values for the MARKERS using the data set's min and max.
     */
    protected void initMarkerCategorizationValues() {
        if ( markerColorVariable == null ) {
            return;
        }
        // A single range from the variable's min to its max. Nothing changes when no marker color
        // variable is set.
        markerCategorizationValues = new double[2];
        markerCategorizationValues[0] = markerColorVariable.getMin();
        markerCategorizationValues[1] = markerColorVariable.getMax();
    }

    /**
     * MAP. The category size is used by the quantile and equal width types.
     * The category ranges are used by the number and midpoint types.
     *
     * @param cat the categorization to apply to the map colors
     */
    public void setMapCategorization(Categorization cat) {
        double[] rangeValues = null;
        // Type and size are stored before the mapRead check, so setHoldBuildFlag can replay this
        // call from these fields and the saved ranges.
        mapCategorizationType = cat.categoryType;
        mapCategorizationSize = cat.categorySize;
        // If the data has not been read yet just save the parameters. setHoldBuildFlag
        // will recall this method with the real data.
        if ( !mapRead ) {
            redoMapCategorization = true;
            savedMapCategorizationValues = cat.categoryRanges;
            savedMapNum = cat.categorySize;
            return;
        }
        if ( mapColorVariable == null ) {
            return;
        }
        // Make sure that the number of unique values is greater than the size
        // range they are requesting.
        //
        if ( cat.categoryType != 1 ) {
            // The unique value count can include missing values. Each of the first two unique
            // values that throws MissingValueException is taken off the count, and the second is
            // checked only when more than one value remains.
            int n = mapColorVariable.getUniqueValueCount();
            try {
                mapColorVariable.numericUniqueValuePipe().getValue( 0 );
            } catch ( MissingValueException mve ) {
                n--;
            }
            if ( n > 1 ) {
                try {
                    mapColorVariable.numericUniqueValuePipe().getValue( 1 );
                } catch ( MissingValueException mve ) {
                    n--;
                }
            }

            // Only quantile categorization is clamped, so it never asks for more categories than
            // there are non-missing unique values. Equal width keeps the requested size.
            if ( (cat.categoryType == 2) && (mapCategorizationSize >= n) ) {
                mapCategorizationSize = n;
            }
        }
        switch ( cat.categoryType ) {
        case 0: // number
            // If the categoryRange is non-null then use that.
            if ( cat.categoryRanges != null ) {
                rangeValues = cat.categoryRanges;
            } else {
                // otherwise just use the previous range values.
                rangeValues = mapCategorizationValues;
            }
            break;
        case 1: // discrete
            mapDiscreteStrings = Categorizor.getDiscreteStrings( mapColorVariable );
            break;
        case 2: // quantile
            rangeValues = Categorizor.getQuantileRanges( mapColorVariable, mapCategorizationSize );
            break;
        case 3: // equal width
            rangeValues = Categorizor.getEqualWidthRanges( mapColorVariable, mapCategorizationSize );
            break;
        case 4: // midpoint
            rangeValues = cat.categoryRanges;
            break;
        default:
        }
        // For the discrete type and unknown types, rangeValues is still null here, so the previous
        // range values are cleared.
        mapCategorizationValues = rangeValues;
        syncMapColorMapper();
        setLegendPosition( legendPosition, false );
        buildMap();
        buildLegends();
        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }

    /**
     * MARKER. The category size is used by the quantile and equal width types.
     * The category ranges are used by the number and midpoint types.
     *
     * @param cat the categorization to apply to the marker colors
     */
    public void setMarkerCategorization(Categorization cat) {
        double[] rangeValues = null;
        // Stored before the mapRead check for the same replay as the map categorization.
        markerCategorizationType = cat.categoryType;
        markerCategorizationSize = cat.categorySize;
        // If the data has not been read yet just save the parameters.
        // setHoldBuildFlag will recall this method with the real data.
        if ( !mapRead ) {
            redoMarkerCategorization = true;
            savedMarkerCategorizationValues = cat.categoryRanges;
            savedMarkerNum = cat.categorySize;
            return;
        }
        if ( markerColorVariable == null ) {
            return;
        }
        // Make sure that the number of unique values is greater than the size
        // range they are requesting.
        //
        if ( cat.categoryType != 1 ) {
            int n = markerColorVariable.getUniqueValueCount();
            try {
                markerColorVariable.numericUniqueValuePipe().getValue( 0 );
            } catch ( MissingValueException mve ) {
                n--;
            }
            if ( n > 1 ) {
                try {
                    markerColorVariable.numericUniqueValuePipe().getValue( 1 );
                } catch ( MissingValueException mve ) {
                    n--;
                }
            }

            if ( (cat.categoryType == 2) && (markerCategorizationSize >= n) ) {
                markerCategorizationSize = n;
            }
        }
        switch ( cat.categoryType ) {
        case 0: // number
            // If the categoryRange is non-null then use that.
            if ( cat.categoryRanges != null ) {
                rangeValues = cat.categoryRanges;
            } else {
                // otherwise just use the previous range values.
                rangeValues = markerCategorizationValues;
            }
            break;
        case 1: // discrete
            markerDiscreteStrings = Categorizor.getDiscreteStrings( markerColorVariable );
            break;
        case 2: // quantile
            rangeValues = Categorizor.getQuantileRanges( markerColorVariable, markerCategorizationSize );
            break;
        case 3: // equal width
            rangeValues = Categorizor.getEqualWidthRanges( markerColorVariable, markerCategorizationSize );
            break;
        case 4: // midpoint
            rangeValues = cat.categoryRanges;
            break;
        default:
        }
        markerCategorizationValues = rangeValues;
        syncMarkerColorMapper();
        setLegendPosition( legendPosition, false );
        // The markers are rebuilt here as well as the map and legends.
        buildMap();
        buildMarkers();
        buildLegends();
        repaint();
    }

    /**
     * MAP. Categorize the map colors by the given midpoints; midpoints outside
     * the variable's range are ignored.
     *
     * @param midPoints the midpoints of the categories
     */
    public void setMapMidpoints( double[] midPoints ) {
        if ( mapColorVariable == null || !mapColorVariable.isConnected() ) {
            return;
        }
        HeapSort.sort( midPoints, -1 );
        // Keep only the mid points that are within the bounds.
        Vector v = new Vector();
        for ( int i = 0; i < midPoints.length; i++ ) {
            if ( midPoints[i] >= mapColorVariable.getMin() && midPoints[i] <= mapColorVariable.getMax() ) {
                v.addElement( new Double( midPoints[i] ) );
            }
        }
        int size = v.size();
        // With no midpoint inside the range there is still one category from min to max: values is
        // {min, max} and the loop below does not run.
        if ( size < 1 ) {
            size = 1;
        }
        // Boundaries are the variable's min, the averages of neighbouring kept midpoints, and the
        // max. For kept midpoints 10, 20, 30 in that order on a range of 0 to 40, size is 3 and
        // values becomes {0, 15, 25, 40}.
        double[] values = new double[size + 1];
        values[0] = mapColorVariable.getMin();
        values[size] = mapColorVariable.getMax();
        for ( int i = 1; i < size; i++ ) {
            values[i] = ( ( (Double) v.elementAt( i - 1 ) ).doubleValue() + ( (Double) v.elementAt( i ) ).doubleValue() ) / 2;
        }
        // The midpoint type (4) takes the boundaries as its ranges and size as the category count.
        setMapCategorization( new Categorization( 4, values, size ) );
    }

    /**
     * MARKER. Categorize the marker colors by the given midpoints; midpoints
     * outside the variable's range are ignored.
     *
     * @param midPoints the midpoints of the categories
     */
    public void setMarkerMidpoints( double[] midPoints ) {
        if ( markerColorVariable == null || !markerColorVariable.isConnected() ) {
            return;
        }
        HeapSort.sort( midPoints, -1 );
        // Keep only the mid points that are within the bounds.
        Vector v = new Vector();
        for ( int i = 0; i < midPoints.length; i++ ) {
            if ( midPoints[i] >= markerColorVariable.getMin() && midPoints[i] <= markerColorVariable.getMax() ) {
                v.addElement( new Double( midPoints[i] ) );
            }
        }
        int size = v.size();
        // With no midpoint in range there is still a single category from min to max.
        if ( size < 1 ) {
            size = 1;
        }
        // Same boundary rule as for the map. Kept midpoints 2 and 6 on a range of 0 to 10 give {0,
        // 4, 10}.
        double[] values = new double[size + 1];
        values[0] = markerColorVariable.getMin();
        values[size] = markerColorVariable.getMax();
        for ( int i = 1; i < size; i++ ) {
            values[i] = ( ( (Double) v.elementAt( i - 1 ) ).doubleValue() + ( (Double) v.elementAt( i ) ).doubleValue() ) / 2;
        }
        setMarkerCategorization( new Categorization( 4, values, size ) );
    }

    public void setAll(boolean allOption) {
    }

    /**
     * Highlights are removed before the region attributes are rebuilt, and marker highlights are
     * reset before buildMarkers, so neither rebuild sees the old highlights.
     */
    public void clearSelectedRegions() {
        //remove highlight objects from the map
        map.removeAllHighlightRegions();
        //remove highlighted markers
        highlightMarkerVector.removeAllElements();
        //rebuild map and markers
        map.rebuildRegionGraphicsAttributes( mapArea.getMapChannel() );
        // Reset the marker highlights so that the markers are redrawn unhighlighted.
        resetMarkerHighlights();
        buildMarkers();
        mapArea.redraw();
        repaint();
    }

    /**
     * Should we hold the building of the map until the entire item store
     * statement is processed. If you set the HoldBuildFlag to false then
     * the build happens right away.
     */
    public void setHoldBuildFlag( boolean val ) {
        // Passing true does nothing. holdBuildFlag starts true and only this branch changes it.
        if ( !val ) {
            // Set other parameters.
            syncInputs();
            // Flag that prevents the categorization from being calculated until the
            // mapColorVariable exists.
            mapRead = true;
            // Now create the marker data for display.
            //  This can only be done after the map data is read in.
            generateAutomaticMarkers();
            // If the mapColorScheme parameters were set already (before we where
            // connected) do it again.
            if ( redoMapCategorization ) {
                setMapCategorization( new Categorization( mapCategorizationType, savedMapCategorizationValues, savedMapNum ) );
            }
            if ( redoMarkerCategorization ) {
                setMarkerCategorization( new Categorization( markerCategorizationType, savedMarkerCategorizationValues, savedMarkerNum ) );
            }
            // Now that the map was read, create the legend positioning
            // variables.
            syncLegendPosition();
            // In this class, legends are added only here, so ShowLegend must be called before the
            // hold flag is released to have any effect.
            if ( showLegend ) {
                if ( mapColorVariable != null ) {
                    mapColorLegendOn = true;
                    addLegend( mapColorLegendComponent );
                }
                if ( markerColorVariable != null ) {
                    markerColorLegendOn = true;
                    addLegend( markerColorLegendComponent );
                }
            }
            // If the marker/map sizing were set (before connection) do it again.
            setMaxMarkerSize( maxMarkerSize );
            setMinMarkerSize( minMarkerSize );
            setMinMapSize( minMapHeight );
            setMaxMapSize( maxMapHeight );
            setBarWidth( barWidth );
            // holdBuildFlag is cleared before the view is set and the builds below run.
            holdBuildFlag = val;
            setMapView();
            buildMap();
            buildMarkers();
            buildLegends();
        }
    }

    public boolean getHoldBuildFlag() {
        return holdBuildFlag;
    }

    /**
     * Dont display the map bars/areas until this flag is false.
     */
    public void setHoldDisplayFlag( boolean flag ) {
        holdDisplayFlag = flag;
        // mapArea must already be set. The flag is passed on every call, and a repaint follows
        // only when display is released.
        mapArea.setHoldDisplayFlag( holdDisplayFlag );
        if ( !holdDisplayFlag )
            repaint();
    }

    public boolean getAll() {
        return displayAllRegions;
    }

    public String getDefaultMouseAction() {
        return mapArea.getDefaultMouseAction();
    }

    public void setDefaultMouseAction(String action) {
        // Pass this through to the MapPanelInterface.
        mapArea.setDefaultMouseAction( action );
    }

    @Override
    public boolean SetMapType(String mapType) {
        return true;
    }

    @Override
    public boolean SetAllFeaturesVisible(boolean b) {
        displayAllRegions = b;
        return true;
    }

    public boolean getAllFeaturesVisible() {
        return displayAllRegions;
    }

    @Override
    public ISASText GetLabels() {
        return new Text();
    }

    public boolean SetBarShape(String shapeString) {
        
        // Matching ignores case. Block is drawn as a Box marker, and any unrecognised shape also
        // falls back to Box.
        if ( shapeString.equalsIgnoreCase( "Block" ) ) {
            setMarkerType( "Box" );
        } else if ( shapeString.equalsIgnoreCase( "Cylinder" ) ) {
            setMarkerType( "Cylinder" );
        } else if ( shapeString.equalsIgnoreCase( "Hexagon" ) ) {
            setMarkerType( "Hexagon" );
        } else if ( shapeString.equalsIgnoreCase( "Prism" ) ) {
            setMarkerType( "Prism" );
        } else if ( shapeString.equalsIgnoreCase( "Star" ) ) {
            setMarkerType( "Star" );
        } else {
            setMarkerType( "Box" );
        }

        return true;
    }

    /**
     * Accepted and ignored.
     *
     * @param str the ids
     */
    @Override
    public boolean SetIds(String str) {
        return true;
    }

    /**
     * Accepted and ignored.
     *
     * @param str the spatial setting
     */
    @Override
    public boolean SetSpatial(String str) {
        return true;
    }

    /**
     * Accepted and ignored.
     *
     * @param obsVals the StyleBy variable
     */
    @Override
    public boolean SetStyleBy(String obsVals) {
        return true;
    }

    public ISASFill GetMSolidFill() {
        return ODSMSolidFill;
    }

    @Override
    public ISASLine GetOutline() {
        return ODSoutline;
    }

    @Override
    public ISASLine GetEmptyOutline() {
        return ODSEmptyOutline;
    }

    @Override
    public ISASLine GetBarOutline() {
        return ODSBarOutline;
    }
    
    /**
     * Set the response data.
     *
     * @param r ISASChartData
     */
    @Override
    public void SetChartData(ISASChartData r) {
        respData = r;
    }

    /**
     * Return the response data reference.
     *
     * @return ISASChartData
     */
    public ISASChartData getChartData() {
        return respData;
    }

    /**
     * Return the objects Legend.
     */
    @Override
    public ISASLegend GetLegend() {
        return ODSlegend;
    }

    /**
     * Return a new area Legend.
     */
    @Override
    public ISASLegend GetAreaLegend() {
        // Create it on the fly.
        areaODSlegend = new com.ralnoro.graphics.util.ods.Legend( this );
        // Each call replaces the stored area legend with a new one, so a reference from an earlier
        // call no longer matches areaODSlegend.
        return areaODSlegend;
    }

    /**
     * Matching the color is not supported.
     *
     * @param matchColor boolean value
     */
    @Override
    public boolean SetMatchColor(boolean matchColor) {
        return false;
    }

    /**
     * Return if the map color legend is displayed.
     */
    @Override
    public boolean IsLegendVisible() {
        // Only the map color legend is reported. The marker color legend is not considered.
        return getMapColorLegendOn();
    }

    /**
     * Tell us whether to write the legend statement
     *
     * @param show boolean
     */
    @Override
    public boolean ShowLegend(boolean show) {
        // Only records the choice. Legends are added when the hold build flag is released.
        showLegend = show;
        return true;
    }

    /**
     * Setting the label position is not supported.
     *
     * @param pos the position of the label
     */
    @Override
    public boolean SetLabelPosition(String pos) {
        return false;
    }

    /**
     * Setting the label visibility is not supported.
     */
    @Override
    public boolean SetLabelsVisible(boolean visible) {
        return false;
    }

    /**
     * Setting the label statistic is not supported.
     *
     * @param stat the statistic
     * @return false
     */
    @Override
    public boolean SetLabelStatistic(String stat) {
        return false;
    }

    /**
     * Showing the baseline is not supported.
     */
    @Override
    public boolean ShowBaseline(boolean visible) {
        return false;
    }

    /**
     * Matching the outline to the fill is not supported.
     */
    @Override
    public boolean SetMatchOutline(boolean match) {
        return false;
    }

    /**
     * Query whether this device will write transparency information to an ODS destination.
     *
     * @return boolean True if the transparency will be enabled.
     */
    @Override
    public boolean GetTransparencyEnabled() {
        return false;
    }

    /**
     * Ignored; transparency is not written.
     * @param enabled boolean True if the transparency will be enabled.
     */
    @Override
    public void SetTransparencyEnabled(boolean enabled) {
    }

    @Override
    public void SetBarWidth(ISASUnit unit) {
        // The width is only stored here. setHoldBuildFlag passes it on through setBarWidth.
        barWidth = unit;
    }

    @Override
    public ISASUnit GetBarWidth() {
        return barWidth;
    }

    /**
     * Sets the legend fonts from a default font and rebuilds. A null font, or one without a name,
     * changes nothing.
     */
    public void setDefaultFont(ISASFont f) {
        // Ignore null fonts. Legend fonts that were specified explicitly
        // are left alone.
        if ( f != null && f.GetName() != null ) {
            String name = null;
            int style = java.awt.Font.PLAIN;
            int size = 12;
            name = f.GetName();
            if ( f.GetBold() )
                style |= java.awt.Font.BOLD;
            if ( f.GetItalic() )
                style |= java.awt.Font.ITALIC;
            ISASUnit fontSize = f.GetSize();
            if ( fontSize != null ) {
                String sizeType = fontSize.GetUnitType();
                if ( sizeType != null ) {
                    // Points are used as given. Percentage is a share of the panel height, so 5 on
                    // a 480-pixel panel gives 24. Before layout the height can be 0, which gives a
                    // size of 0 here. Other unit types keep the default of 12.
                    if ( sizeType.equalsIgnoreCase( "Points" ) )
                        size = (int) fontSize.GetValue();
                    else if ( sizeType.equalsIgnoreCase( "Percentage" ) )
                        size = (int) ( fontSize.GetValue() * 0.01 * this.getSize().height );
                }
            }
            // Legend fonts that were specified explicitly are kept. The font is created with
            // maxLegendTitleFontSize, so size reaches it only through setLegendTitleFontSize.
            if ( legendTitleFontSpecified == false ) {
                setLegendTitleFontSize( size );
                Font titleFont = FontManager.getFont( name, style, maxLegendTitleFontSize );
                setTitleFontOnLegend( mapColorLegend, titleFont );
                setTitleFontOnLegend( markerColorLegend, titleFont );
            }
            // Same rule for the label font: the size reaches it only through
            // setLegendLabelFontSize.
            if ( legendLabelFontSpecified == false ) {
                setLegendLabelFontSize( size );
                Font labelFont = FontManager.getFont( name, style, maxLegendLabelFontSize );
                setLabelFontOnLegend( mapColorLegend, labelFont );
                setLabelFontOnLegend( markerColorLegend, labelFont );
            }
            buildMap();
            buildLegends();
            invalidate();
            validateFlag = true;
            resizeImageFlag = true;
            repaint();
        }
    }

    /**
     * This sets the font for the title for any legend on this map.
     * The map and legends are then rebuilt.
     */
    public void setLegendTitleFont(ISASFont f) {
        String name = null;
        int style = java.awt.Font.PLAIN;
        name = f.GetName();
        // A font without a name changes nothing, not even the size.
        if ( name == null ) {
            return;
        }
        if ( f.GetBold() )
            style |= java.awt.Font.BOLD;
        if ( f.GetItalic() )
            style |= java.awt.Font.ITALIC;
        ISASUnit fontSize = f.GetSize();
        if ( fontSize != null ) {
            String sizeType = fontSize.GetUnitType();
            if ( sizeType != null ) {
                if ( sizeType.equalsIgnoreCase( "Points" ) )
                    setLegendTitleFontSize( (int) fontSize.GetValue() );
                else if ( sizeType.equalsIgnoreCase( "Percentage" ) ) {
                    // Percentage sizes scale with the panel height, so 10 percent of a 480 height
                    // gives 48.
                    int height = this.getSize().height;
                    // This height might be zero before the panel is laid out.
                    // Send it something reasonable.
                    if ( height == 0 )
                        height = 480;
                    setLegendTitleFontSize( (int) (fontSize.GetValue() * 0.01 * height) );
                }
            }
        }
        // The font uses maxLegendTitleFontSize, so a size with no unit type or another unit type
        // leaves the earlier size in place.
        Font titleFont = FontManager.getFont( name, style, maxLegendTitleFontSize );
        setTitleFontOnLegend( mapColorLegend, titleFont );
        setTitleFontOnLegend( markerColorLegend, titleFont );
        buildMap();
        buildLegends();
        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }

    /**
     * This sets the font for the labels for any legend on this map.
     * The map and legends are then rebuilt.
     */
    public void setLegendLabelFont(ISASFont f) {
        String name = null;
        int style = java.awt.Font.PLAIN;
        name = f.GetName();
        // A font without a name changes nothing, not even the size.
        if ( name == null ) {
            return;
        }
        if ( f.GetBold() )
            style |= java.awt.Font.BOLD;
        if ( f.GetItalic() )
            style |= java.awt.Font.ITALIC;
        ISASUnit fontSize = f.GetSize();
        if ( fontSize != null ) {
            String sizeType = fontSize.GetUnitType();
            if ( sizeType != null ) {
                if ( sizeType.equalsIgnoreCase( "Points" ) )
                    setLegendLabelFontSize( (int) fontSize.GetValue() );
                else if ( sizeType.equalsIgnoreCase( "Percentage" ) ) {
                    int height = this.getSize().height;
                    // This height might be zero before the panel is laid out.
                    // Send it something reasonable.
                    if ( height == 0 )
                        height = 480;
                    setLegendLabelFontSize( (int) (fontSize.GetValue() * 0.01 * height) );
                }
            }
        }
        // The font uses maxLegendLabelFontSize, so a size with no unit type or another unit type
        // leaves the earlier size in place.
        Font labelFont = FontManager.getFont( name, style, maxLegendLabelFontSize );
        setLabelFontOnLegend( mapColorLegend, labelFont );
        setLabelFontOnLegend( markerColorLegend, labelFont );
        buildMap();
        buildLegends();
        invalidate();
        validateFlag = true;
        resizeImageFlag = true;
        repaint();
    }

    public void setAnnotationList(AnnotationListInterface annoList) {
        // Without a map area the annotation list is dropped.
        if ( mapArea != null )
            mapArea.setAnnotationList( annoList );
    }



	/**
	 * Syncs the inputs
	 */
	public void syncInputs(){
		// The map legend edits this style object directly; the marker legend gets a separate copy
		// of it near the end, after the background and title justification are set.
		LegendStyle legendStyle = mapColorLegend.getStyle();

		map.edgeOn.setValue(ODSoutline.IsVisible());

		// Only pixel thicknesses are used, and the cast drops the fraction, so 2.9 pixels becomes
		// 2. When both outlines give pixels, the map outline is applied second and its width wins.
		com.ralnoro.graphics.util.ods.ISASUnit w = ODSBarOutline.GetThickness();
		if(w != null && w.GetUnitType() != null && w.GetUnitType().equalsIgnoreCase("Pixels")){
			setLineWidth((int)w.GetValue());
		}
		w = ODSoutline.GetThickness();
		if(w != null && w.GetUnitType() != null && w.GetUnitType().equalsIgnoreCase("Pixels")){
			setLineWidth((int)w.GetValue());
		}

		Color col = ODSoutline.GetJavaColor();
		if(col != null){
			edgeColor = ODSoutline.GetJavaColor();
			map.edgeColor.setValue(edgeColor);
		}

		col = ODSBarOutline.GetJavaColor();
		if(col != null){
			setMarkerOutlineColor(col);
		}

                // Set Across
                int foo = ODSlegend.GetAcross();
                // Layout 1 means laid out by row with the given count across. A zero count leaves
                // the layout as it was. The Down block below runs afterwards, so when both counts
                // are nonzero the legends end up laid out by column.
                if (foo != 0) {
                    mapColorLegendLayoutSize = foo;
                    mapColorLegendLayout = 1;
                    mapColorLegend.setLayoutByRow(true);
                    mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    markerColorLegendLayoutSize = foo;
                    markerColorLegendLayout = 1;
                    markerColorLegend.setLayoutByRow(true);
                    markerColorLegend.setLayoutCount(markerColorLegendLayoutSize);
                }
                // The area legend settings are applied after the general ones and only to the map
                // color legend, so they override the general settings there. The marker legend
                // keeps the general values.
                if (areaODSlegend != null) {
                    foo = areaODSlegend.GetAcross();
                    if (foo != 0) {
                        mapColorLegendLayoutSize = foo;
                        mapColorLegendLayout = 1;
                        mapColorLegend.setLayoutByRow(true);
                        mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    }
                }

                // Set Down
                foo = ODSlegend.GetDown();
                if (foo != 0) {
                    // Layout 2 means laid out by column with the given count down.
                    mapColorLegendLayout = 2;
                    mapColorLegendLayoutSize = foo;
                    mapColorLegend.setLayoutByRow(false);
                    mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    markerColorLegendLayout = 2;
                    markerColorLegendLayoutSize = foo;
                    markerColorLegend.setLayoutByRow(false);
                    markerColorLegend.setLayoutCount(markerColorLegendLayoutSize);
                }
                if (areaODSlegend != null) {
                    foo = areaODSlegend.GetDown();
                    if (foo != 0) {
                        mapColorLegendLayout = 2;
                        mapColorLegendLayoutSize = foo;
                        mapColorLegend.setLayoutByRow(false);
                        mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    }                    
                }

		// set Legend border colors
		col = ODSlegend.GetJavaBorderColor();
		// When no border color is given, the system window border color is used.
		if(col == null){
			col = SystemColor.windowBorder;
		}
		mapColorLegend.borderLineColor.setValue(col);
		markerColorLegend.borderLineColor.setValue(col);
                if (areaODSlegend != null) {
                    col = areaODSlegend.GetJavaBorderColor();
                    if(col == null){
                            col = SystemColor.windowBorder;
                    }
                    mapColorLegend.borderLineColor.setValue(col);                    
                }
		col = ODSlegend.GetJavaBorderShadowColor();
		if(col == null){
			col = Color.black;
		}
		mapColorLegend.borderColor.setValue(col);
		markerColorLegend.borderColor.setValue(col);
                if (areaODSlegend != null) {
                    col = areaODSlegend.GetJavaBorderShadowColor();
                    if(col == null){
			col = SystemColor.windowBorder;
                    }
                    mapColorLegend.borderColor.setValue(col);
                }

		// set legend border style
		String type = ODSlegend.GetBorder();
		String newType = null;
		// The border name is matched as an uppercase substring, with BLOCKSHADOW tested before
		// DROPSHADOW. Any other non-empty name becomes "Line". A null or empty name leaves the
		// current style unchanged.
		if(type != null && type.length() != 0){
			if(type.toUpperCase().indexOf("BLOCKSHADOW") != -1){
			newType = "Block";
			} else if(type.toUpperCase().indexOf("DROPSHADOW") != -1){
			newType = "Shadow";
			}else if(type.toUpperCase().indexOf("NONE") != -1){
			newType = "None";
			} else{
			newType = "Line";
			}
			setMapColorLegendBorderStyle(newType);
			setMarkerColorLegendBorderStyle(newType);
		}
                if (areaODSlegend != null) {
                    type = areaODSlegend.GetBorder();
                    newType = null;
                    if(type != null && type.length() != 0){
			if(type.toUpperCase().indexOf("BLOCKSHADOW") != -1){
			newType = "Block";
			} else if(type.toUpperCase().indexOf("DROPSHADOW") != -1){
			newType = "Shadow";
			}else if(type.toUpperCase().indexOf("NONE") != -1){
			newType = "None";
			} else{
			newType = "Line";
			}
			setMapColorLegendBorderStyle(newType);
                    }
                }

		// set legend background
		com.ralnoro.graphics.util.ods.Fill fill = (com.ralnoro.graphics.util.ods.Fill)(ODSlegend.GetBackground());
		// The background is switched on only when both a fill and a back color are present.
		// Otherwise the previous background setting stays.
		if(fill != null){
			col = fill.GetJavaBackColor();
			if(col != null){
				legendStyle.setBackgroundColor(col);
				legendStyle.setBackgroundOn(true);
			}
		}

		// set legend title alignment: 0 = left, 1 = center, 2 = right
		String position = ODSlegend.GetTitlePosition();
		// The title position sets a first value, and a non-null justify on the title overrides it.
		// If neither matches, the title is left justified (0).
		int just = 0;
		if(position.toUpperCase().indexOf("EAST") != -1){
			just = 2;
		} else if(position.toUpperCase().indexOf("CENTER") != -1){
			just = 1;
		} else if(position.toUpperCase().indexOf("WEST") != -1){
			just = 0;
		}
		
		position = ODSlegend.GetTitle().GetJustify();
		if(position != null){
			if(position.toUpperCase().indexOf("RIGHT") != -1){
				just = 2;
			} else if(position.toUpperCase().indexOf("CENTER") != -1){
				just = 1;
			} else if(position.toUpperCase().indexOf("LEFT") != -1){
				just = 0;
			}
		}
		legendStyle.getTitleStyle().setHorizontalJustification(just);

		mapColorLegend.setStyle(legendStyle);
		// The marker legend gets its own LegendStyle instance built from these settings, not the
		// same object as the map legend.
		markerColorLegend.setStyle(new LegendStyle(legendStyle));

		// set legend titles
		com.ralnoro.graphics.util.ods.ISASText text = ODSlegend.GetTitle();
		com.ralnoro.graphics.util.ods.ISASText areaText = null;
                if (areaODSlegend != null) {
                    areaText = areaODSlegend.GetTitle();
                }
		if(text != null){
			String sfoo = null;
			// A hidden title becomes an empty string, not null, so the title-specified flag is
			// still set and the visible title is blanked.
			if(text.GetVisible()){
				sfoo = text.GetValue();
			} else{
				sfoo = "";
			}
			if(sfoo!=null){

				// The general legend title goes to the marker legend when a marker color variable
				// exists. Otherwise it goes to the map legend, and with neither variable no title
				// is set. The area title below is always for the map legend.
				if(markerColorVariable != null){
					markerColorLegendTitle = sfoo;
					markerColorLegend.title.setValue(markerColorLegendTitle);
					markerColorLegendTitleSpecified = true;
				} else if(mapColorVariable != null){
					mapColorLegendTitle = sfoo;
					mapColorLegend.title.setValue(mapColorLegendTitle);
					mapColorLegendTitleSpecified = true;
				}
			}
			setMapColorLegendTitleColor(text.GetJavaForeColor());
			setMarkerColorLegendTitleColor(text.GetJavaForeColor());
			com.ralnoro.graphics.util.ods.ISASFont f = text.GetFont();
			if(f != null && f.GetName() != null){
				setLegendTitleFont(f);
				legendTitleFontSpecified = true;
			}
		}
                if(areaText != null){
			String sfoo = null;
			if(areaText.GetVisible()){
				sfoo = areaText.GetValue();
			} else{
				sfoo = "";
			}
			if(sfoo!=null){

				if(mapColorVariable != null){
					mapColorLegendTitle = sfoo;
					mapColorLegend.title.setValue(mapColorLegendTitle);
					mapColorLegendTitleSpecified = true;
				}
			}
			setMapColorLegendTitleColor(areaText.GetJavaForeColor());
			com.ralnoro.graphics.util.ods.ISASFont f = areaText.GetFont();
			if(f != null && f.GetName() != null){
				setLegendTitleFont(f);
				legendTitleFontSpecified = true;
			}
		}

		// set label font, color
		text = ODSlegend.GetLabels();
		if(text != null){
			setMapColorLegendLabelColor(text.GetJavaForeColor());
			setMarkerColorLegendLabelColor(text.GetJavaForeColor());
			com.ralnoro.graphics.util.ods.ISASFont f = text.GetFont();
			if(f != null && f.GetName() != null){
				setLegendLabelFont(f);
				legendLabelFontSpecified = true;
			}
		}

		// default map edges and fill
		if(ODSEmptyOutline != null){
			resetMapEdges();
		}
		if(ODSMSolidFill != null){
			setDefaultMapColor(ODSMSolidFill.GetJavaForeColor());
		}
		// Only a connected variable gets entries. The map color variable is preferred over the
		// marker color variable.
		if(ODSlegend.getLegendEntriesList() != null){
			if(mapColorVariable != null && mapColorVariable.isConnected()){
				resetLegendEntries(mapLegendEntries, (Vector)ODSlegend.getLegendEntriesList());
			} else if(markerColorVariable != null && markerColorVariable.isConnected()){
				resetLegendEntries(markerLegendEntries, (Vector)ODSlegend.getLegendEntriesList());
			}
		}
                // the areaODSlegend takes priority
                if(areaODSlegend != null && areaODSlegend.getLegendEntriesList() != null){
			if(mapColorVariable != null && mapColorVariable.isConnected()){
				resetLegendEntries(mapLegendEntries, (Vector)areaODSlegend.getLegendEntriesList());
			}
		}
	}

	/**
	 * Resets the legend entries
	 * @param hash	The hash table
	 * @param v		The vector that holds all the legend entries
	 */
	protected void resetLegendEntries(Hashtable hash, Vector v){
		com.ralnoro.graphics.util.ods.ISASText t = null;
		int index = 0;
		// Keys are positions in the list, and null entries or null values are skipped without
		// renumbering. For entries [A, null, C], the keys are 0 and 2. Existing keys that are not
		// overwritten stay in the table.
		for(int i = 0; i < v.size(); i ++){
			t = (com.ralnoro.graphics.util.ods.ISASText)v.elementAt(i);
			if(t != null && t.GetValue() != null){
				hash.put(new Integer(i), t.GetValue());
			}

		}
	}

	/**
	 * Syncs the legend position
	 */
	protected void syncLegendPosition(){
		String pos = ODSlegend.GetPosition();
		// These are separate ifs, not an else-if chain, so a later match replaces an earlier call.
		// Names are matched ignoring case, with or without the "Position" suffix. An unmatched
		// name leaves the legend position unchanged.
		if("CenterPosition".equalsIgnoreCase(pos) || "DefaultPosition".equalsIgnoreCase(pos) ||
			"ExplicitPosition".equalsIgnoreCase(pos) || "NorthPosition".equalsIgnoreCase(pos) ||
			"Center".equalsIgnoreCase(pos) || "Default".equalsIgnoreCase(pos) ||
			"Explicit".equalsIgnoreCase(pos) || "North".equalsIgnoreCase(pos)){
			setLegendPosition(NORTH, false);
		}
		if("SouthPosition".equalsIgnoreCase(pos) || "South".equalsIgnoreCase(pos)){
			setLegendPosition(SOUTH, false);
		}
		if("EastPosition".equalsIgnoreCase(pos) || "East".equalsIgnoreCase(pos)){
			setLegendPosition(EAST, false);
		}
		if("WestPosition".equalsIgnoreCase(pos) || "West".equalsIgnoreCase(pos)){
			setLegendPosition(WEST, false);
		}
		if("SouthEastPosition".equalsIgnoreCase(pos) || "SouthEast".equalsIgnoreCase(pos)){
			setLegendPosition(SOUTHEAST, false);
		}
		if("SouthWestPosition".equalsIgnoreCase(pos) || "SouthWest".equalsIgnoreCase(pos)){
			setLegendPosition(SOUTHWEST, false);
		}
		if("NorthEastPosition".equalsIgnoreCase(pos) || "NorthEast".equalsIgnoreCase(pos)){
			setLegendPosition(NORTHEAST, false);
		}
		if("NorthWestPosition".equalsIgnoreCase(pos) || "NorthWest".equalsIgnoreCase(pos)){
			setLegendPosition(NORTHWEST, false);
		}
		// "Default" ends up at the south position
		if("Default".equalsIgnoreCase(pos) ){
			setLegendPosition(1, false);
		}

	}

	/**
	 * Gets the selected responses vector.
	 * @return the selected responses vector or null, if none selected.
	 */
	public java.util.Vector getSelectedResponses(){
		Vector highlightVector = map.getHighlightRegions();
		Vector returnVector = new Vector();
		MapVariable variable = null;

		variable = mapColorVariable;

		if(highlightVector.size() > 0){
			for(int i = 0; i < highlightVector.size(); i++){
				try{
					com.ralnoro.graphics.util.ReusableDouble foo = (com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(i);
					returnVector.addElement(variable.getValue(foo.intValue()));
				} catch(com.ralnoro.graphics.util.gtk.MissingValueException e){}
			}
		} else {
			return null;
		}

		return returnVector;

	}

	/**
	 * Gets the IDs of the selected regions, if an id variable was specified.
	 * @return a Vector of ids of the selected regions, or null if there was no id variable or nothing is selected.
	 */
	public java.util.Vector getSelectedIds(){
		Vector highlightVector = map.getHighlightRegions();
		Vector returnVector = new Vector();

		// Returns null both when there is no id variable and when nothing is highlighted. Regions
		// whose id is missing are skipped, so the result can be shorter than the number of
		// highlighted regions.
		if((idVariable != null) && (highlightVector.size() > 0)){
			for(int i = 0; i < highlightVector.size(); i ++){
				try{
					com.ralnoro.graphics.util.ReusableDouble foo = (com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(i);
					returnVector.addElement(idVariable.getValue(foo.intValue()));
				} catch(com.ralnoro.graphics.util.gtk.MissingValueException e){}
			}
		} else {
			return null;
		}

		return returnVector;

	}

	/**
	 * Get the number of items currently selected.
	 * @return the number of items currently selected.
	 */
	public int getNumSelected(){
		return map.getHighlightRegions().size();
	}

	/**
	 * Gets the current values of the selected items.
	 * @param index the index of the element to return.
	 * @return the int index of the unique data id of the selected element, -1 if the index is out of range.
	 */
	public int getSelectedListElement(int index){
		// The index is a position in the highlight list. Any position outside 0 to size - 1 gives
		// -1 instead of throwing.
		Vector highlightVector = map.getHighlightRegions();
		if(index >= 0 && index < highlightVector.size()){
			return ((com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(index)).intValue();
		}
		return -1;
	}

	/**
	 * Gets the mapColorVariableName.
	 * @return the name
	 */
	public String getMapColorVariableName(){
		return mapColorVariable.getName();
	}

	/**
	 * Sets the rendering mode for the chart.
	 * <p>Valid values include "BEST QUALITY" (default), "FASTER NAVIGATION" and "BEST PERFORMANCE".
	 * Any other value selects "BEST QUALITY".
	 *
	 * @param mode the rendering mode.  Valid values include "BEST QUALITY" (default), "FASTER NAVIGATION" and "BEST PERFORMANCE"
	 */
	public void setRenderMode(String mode){
		// Names are compared ignoring case, and every unrecognized name maps to mode 0, "BEST
		// QUALITY". The mode must not be null.
		if(mode.equalsIgnoreCase("FASTER NAVIGATION")){
			mapArea.setRenderMode(1);
		} else if(mode.equalsIgnoreCase("BEST PERFORMANCE")){
			mapArea.setRenderMode(2);
		} else {
			mapArea.setRenderMode(0);
		}
	}

	/**
	 * Gets the rendering mode for the chart.
	 * @return the rendering mode.
	 */
	public String getRenderMode(){
		// Any mode other than 1 or 2 reads back as "BEST QUALITY", matching what setRenderMode
		// stores for unknown names.
		int mode = mapArea.getRenderMode();
		if(mode == 1){
			return "FASTER NAVIGATION";
		} else if(mode == 2){
			return "BEST PERFORMANCE";
		} else {
			return "BEST QUALITY";
		}
	}

	/**
	 * Returns the most recently selected item, marker or region (although only one can be selected at a time),
         * or null if nothing was ever selected.
	 * @return the most recently selected item, marker or region, or null if nothing was ever selected.
	 */
	public Object getSelected(){
		// lastSelectedIsMarker decides which kind of selection is reported.
		return lastSelectedIsMarker ? getSelectedMarker() : getSelectedRegion();
	}

	/**
	 * Returns the selected marker (although only one can be selected at a time), or null if none were ever selected.
	 * @return the first highlighted marker, or null if there is none.
	 */
	public Object getSelectedMarker(){
		// Returns the first element of highlightMarkerVector.
		if((highlightMarkerVector != null) && (highlightMarkerVector.size() > 0)){
			return highlightMarkerVector.elementAt(0);
		}
		return null;
	}

	/**
	 * Gets the most recently selected region (although in general multiple regions can be selected),
         * or null if nothing was ever selected.
	 * @return the unique id of the most recently selected region, or null if nothing was ever selected.
	 */
	public Object getSelectedRegion(){
		Vector vec = (Vector)getSelectedRegions();
		// The result is a new Integer with the same value as the last element of
		// getSelectedRegions.
		if(vec != null && vec.size() > 0) {
			return new Integer(((Integer)vec.elementAt(vec.size() - 1)).intValue());
		}
		return null;
	}

	/**
	 * Gets the currently selected regions, or null if nothing is selected.
	 * @return a Vector of <code>java.lang.Integer</code> region ids, or null if nothing is selected.
	 */
	public Object getSelectedRegions(){
		Vector highlightVector = map.getHighlightRegions();
		Vector returnVector = new Vector();

		if(highlightVector.size() > 0){
			for(int i = 0; i < highlightVector.size(); i++){
					com.ralnoro.graphics.util.ReusableDouble foo = (com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(i);
					returnVector.addElement(new Integer(foo.intValue()));
			}
		} else {
			return null;
		}
		return returnVector;
	}

	/**
	 * Sets the maximum font size for the title and data labels in the legend to the specified number of points.
	 *
	 * @param i the maximum font size for the title and data labels in the legend,
	 * in points.
	 */
	public void setLegendFontSize(int i){
		maxLegendTitleFontSize = i;
		maxLegendLabelFontSize = i;
	}

	/**
	 * Sets the minimum font size for the title and data labels in the legend to the specified number of points.
	 * @param i the minimum font size for the title and data labels in the legend,
	 * in points.
	 */
	public void setMinLegendFontSize(int i){
		minLegendFontSize = i;
	}

	/**
	 * Sets the maximum font size for the title labels in the legend to the specified number of points.
	 *
	 * @param i the maximum font size for the title labels in the legend,
	 * in points.
	 */
	public void setLegendTitleFontSize(int i){
		maxLegendTitleFontSize = i;
	}

	/**
	 * Sets the maximum font size for the labels in the legend to the specified number of points.
	 *
	 * @param i the maximum font size for the labels in the legend,
	 * in points.
	 */
	public void setLegendLabelFontSize(int i){
		maxLegendLabelFontSize = i;
	}

	/**
	 * Sets the font for the <code>Legends</code>.
	 *
	 * @param s  the name of the font.  If no font of that name (ignoring case) is
	 * available, the legends are left unchanged.
	 */
	public void setLegendFont(String s){
		boolean foundFont = false;
		String[] fonts = null;

		// The font name is matched ignoring case against the toolkit's font list, and the
		// toolkit's own spelling is then used. If nothing matches, neither legend changes.
		if((fonts = Toolkit.getDefaultToolkit().getFontList()) != null){
			for(int i = 0; i < fonts.length; i ++){
				if(s.equalsIgnoreCase(fonts[i])){
					s = fonts[i];
					foundFont = true;
					break;
				}
			}
		}

		if(foundFont){
			// The sizes are read from the current maximums at the time of this call. Changing the
			// font size later does not restyle fonts that are already set.
			Font titleFont = FontManager.getFont(s, Font.PLAIN, maxLegendTitleFontSize);
			Font labelFont = FontManager.getFont(s, Font.PLAIN, maxLegendLabelFontSize);
			setFontOnLegend(mapColorLegend, titleFont, labelFont);
			setFontOnLegend(markerColorLegend, titleFont, labelFont);
		}

	}

	/**
	 *	Sets the maximum percent of window width that the legend can be.
	 *  If the value is 1 or more, this is a percentage. If the value is
	 *  below 1, it is a decimal percent.
	 *  The default is 70.
	 * @param d			a percentage of the window width.
	 */
	public void setLegendWidthPercent(double d){
		// Zero and negative values are ignored. Values of 1 or more are read as percentages, so 70
		// becomes 0.7 and exactly 1 becomes 0.01. Values below 1 are stored unchanged, so 0.5
		// stays 0.5.
		if(d <= 0){
			return;
		}
		if(d >= 1){
			d = d/100;
		}
		maximumLegendWidthPercent = d;
	}
	
	/**
	 *	Sets the maximum percent of window height that the legend can be.
	 *  If the value is 1 or more, this is a percentage. If the value is
	 *  below 1, it is a decimal percent.
	 *  The default is 70.
	 * @param d			a percentage of the window height.
	 */
	public void setLegendHeightPercent(double d){
		// Same rules as setLegendWidthPercent. For example, 80 becomes 0.8, and 0.25 is kept as
		// is.
		if(d <= 0){
			return;
		}
		if(d >= 1){
			d = d/100;
		}
		maximumLegendHeightPercent = d;
	}

	/**
	 * Sets the title and label fonts of the given <code>Legend</code>.
	 *
	 * @param legend		The legend to manipulate
	 * @param titleFont	The font to set the title to
	 * @param labelFont	The font to set the labels to
	 *
	 */
	public void setFontOnLegend(com.ralnoro.graphics.util.gtk.gl.Legend legend, Font titleFont, Font labelFont){
		// A null legend is ignored, so a legend that has not been created yet can be passed.
		if(legend == null){
			return;
		}
		LegendStyle legendStyle = legend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		titleStyle.setFont(titleFont);
		labelStyle.setFont(labelFont);
		legendStyle.setTitleStyle(titleStyle);
		legendStyle.setLabelStyle(labelStyle);
		// The edited style is passed back through setStyle, so the change goes through the
		// legend's own setter.
		legend.setStyle(legendStyle);
	}

	/**
	 * Sets the font for the Legend title.
	 *
	 * @param legend		The legend to manipulate
	 * @param titleFont	The font to set the title to
	 */
	public void setTitleFontOnLegend(com.ralnoro.graphics.util.gtk.gl.Legend legend, Font titleFont){
		if(legend == null){
			return;
		}
		LegendStyle legendStyle = legend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		titleStyle.setFont(titleFont);
		legendStyle.setTitleStyle(titleStyle);
		legend.setStyle(legendStyle);
	}

	/**
	 * Sets the font for the Legend labels.
	 *
	 * @param legend		The legend to manipulate
	 * @param labelFont	The font to set the labels to
	 */
	public void setLabelFontOnLegend(com.ralnoro.graphics.util.gtk.gl.Legend legend, Font labelFont){
		if(legend == null){
			return;
		}
		LegendStyle legendStyle = legend.getStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		labelStyle.setFont(labelFont);
		legendStyle.setLabelStyle(labelStyle);
		legend.setStyle(legendStyle);
	}


	
	/**
	 * The legend container houses the legends and handles their layout.
	 */
	protected class LegendContainer extends JPanel
	{
		int legendPosition = 1;
		
		/**
		 * Changes the legend position.
		 * @param pos
		 */
		public void setLegendPosition(int pos)
		{ legendPosition = pos; }
	
		/** Remembers the preferred sizes of the legends. */
		Dimension prefMapLegendSize = new Dimension();
		Dimension prefMarkerLegendSize = new Dimension();
		
		Dimension savedPreferredSize = null;
		
		public LegendContainer()
		{
			setVisible(false);		// not visible until first used.
			setSize(800, 40);		// the height is definitely not correct, but it allows 
		}							// buildLegend() to create the legends.
		
		/**
		 * Posts the actionPerformed event, passing the specified command String.
		 * Only posts the event when an actionListener is listening.
		 */
		protected void showLegendWarningDialog()
		{
			if( actionListener != null )
			{
				String actionString = "LegendWarning";
				ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionString);
				actionListener.actionPerformed(e);
			}
		}
		
		
		/**
		 * Positions the legends within the container.
		 */
		public void doLayout()
		{
			super.doLayout();
			int count = getComponentCount();
			if( count <= 0 )
			{			// this statement also protects us against the size of the legend container
				setVisible(false);		// increasing when there are no legends.  
				return;
			}
			setVisible(true);
			// Clearing the cache makes the getPreferredSize call below recompute from the current
			// parent bounds.
			savedPreferredSize = null;			
			
			Dimension prefSize = getPreferredSize();
			Rectangle bounds = getBounds();
			int move = 0;
	
			if ((legendPosition != 0) && (legendPosition != 1)) {
				if (multipleLegendLayout == 0) {  // horizontal
					int cellWidth = bounds.width/count;
					// With two legends the marker legend starts right after the map legend's
					// preferred width; with one it starts at the origin.
					if(count == 2)
						move = prefMapLegendSize.width;
					else
						move = 0;
					
					if(mapColorLegendOn)
						mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
					if(markerColorLegendOn)
						markerColorLegendComponent.setBounds( move, 0, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
				}
				else // vertical
				{
					int cellWidth = bounds.width;
					int cellHeight = bounds.height/count;
					
					// With two legends the marker legend is placed below the map legend, offset by
					// its preferred height.
					if(count == 2)
						move = prefMapLegendSize.height;
					else
						move = 0;
					if(mapColorLegendOn)
						mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
					if(markerColorLegendOn)
						markerColorLegendComponent.setBounds( 0,move, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
				}
			} 
			else
			{
			// For positions 0 and 1, every layout value other than 0 and 2 stacks the legends
			// vertically.
			if ((multipleLegendLayout != 0) && (multipleLegendLayout != 2)) 
			{  // vertical
				int cellWidth = bounds.width;
				int cellHeight = bounds.height/count;
				
				if(count == 2)
					move = prefMapLegendSize.height;
				else
					move = 0;
				if(mapColorLegendOn)
					mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
				if(markerColorLegendOn)
					markerColorLegendComponent.setBounds( 0,move, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
			}
			else // horizontal
			{
				int cellWidth = bounds.width/count;
				if(count == 2)
					move = prefMapLegendSize.width;
				else
					move = 0;
				
				if(mapColorLegendOn)
					mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
				if(markerColorLegendOn)
					markerColorLegendComponent.setBounds( move, 0, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
			}
			}
			// Cached so later getPreferredSize calls return this size without laying the legends
			// out again until the next doLayout.
			savedPreferredSize = prefSize;			
		}
		
		/**
		 * Tells the parent container how much room it needs so the parent container
		 * can make room.
		 */
		public Dimension getPreferredSize()
		{
			int count = getComponentCount();
			if( count <= 0 )
			{			// this statement also protects us against the size of the legend container
				return new Dimension(0, 0);
			}
			
			if( savedPreferredSize != null )
				return savedPreferredSize;
				
			// decide which layout to use
			boolean sideBySide = false;
			// This mirrors the horizontal or vertical choice doLayout makes for the same position
			// and layout values.
			if ((legendPosition != 0) && (legendPosition != 1)) {
				if (multipleLegendLayout == 0) 
					sideBySide = true;
				else
					sideBySide = false;
			}else
				if (multipleLegendLayout == 1) 
					sideBySide = false;
				else
					sideBySide = true;
			
			// The parent must be set here; this is reached only when the container holds at least
			// one legend.
			Rectangle parentBounds = getParent().getBounds();
			Dimension maxSize = new Dimension();

			// the maximum size of the whole legend container
			Dimension maxContainerSize = new Dimension(); 
			if ((legendPosition != 0) && (legendPosition != 1)){
				// For example, a parent 1000 pixels wide with the 0.7 limit allows 700 pixels, and
				// two side-by-side legends get 350 each.
				maxSize.width = (int) (parentBounds.width * maximumLegendWidthPercent);
				maxSize.height = parentBounds.height;
				
				// remembered to check the total size of the legends against it
				maxContainerSize = new Dimension(maxSize);

				if( count == 2 )
					if( multipleLegendLayout != 0 )
					{
						maxSize.height /= 2;
					}
					else
					{
						maxSize.width /= 2;
					}
			} else {
				maxSize.width = parentBounds.width;
				maxSize.height = (int) (parentBounds.height * maximumLegendHeightPercent);
				
				// remembered to check the total size of the legends against it
				maxContainerSize = new Dimension(maxSize);

				if( count == 2 )
				{  // two legends share the space
					if( multipleLegendLayout != 1 )
					{
						maxSize.width /= 2;
					}
					else
					{
						maxSize.height /= 2;
					}
				}
			}
			
			Dimension sizeOfEverything = layoutLegends(maxSize, sideBySide);

			// The total is checked against the whole container limit, while each legend was laid
			// out against maxSize, which is half of it when there are two legends.
			if( sizeOfEverything.height > maxContainerSize.height || sizeOfEverything.width > maxContainerSize.width )
			{
				// the thing's too big; bail and re-try
				showLegendWarningDialog();	// tell the user
				if( count == 1 )
				{				// special case - 1 legend remaining, it's too big, so give up
					 return new Dimension(0, 0);
				}
					// now we have at least 2 legends, try again.
				// leave out the marker color legend
				MapChart.this.markerColorLegendOn = false;
				
				// Alone, the map color legend may use the whole container limit rather than the
				// halved share it had with two legends.
				maxSize.setSize(maxContainerSize);
				
				sizeOfEverything = layoutLegends(maxSize, sideBySide);

				// reduce the second legend container's size to zero - no room.
				prefMarkerLegendSize = new Dimension(0, 0);
				MapChart.this.markerColorLegendOn = true;
				
				if( sizeOfEverything.height > maxSize.height || sizeOfEverything.width > maxSize.width )
				{				// even the map color legend alone doesn't fit
					 return new Dimension(0, 0);
				}
			} 
			return sizeOfEverything;
		}

		/** Lays out the legends and returns the size they need together. */
		protected Dimension layoutLegends(Dimension maxSize, boolean sideBySide)
		{
			boolean mapColorLegendFits = false;
			boolean markerColorLegendFits = false;
			boolean done = false;
			Dimension totalDim = new Dimension();	// gets the size of all components and is returned
					
			// the fonts have to be set before computing the size of the legend
			Font labelFont = mapColorLegend.getStyle().getLabelStyle().getFont();
			Font titleFont = mapColorLegend.getStyle().getTitleStyle().getFont();
			labelFont = FontManager.getFont(labelFont.getName(), labelFont.getStyle(), maxLegendLabelFontSize);
			titleFont = FontManager.getFont(titleFont.getName(), titleFont.getStyle(), maxLegendTitleFontSize);
			setFontOnLegend(mapColorLegend, titleFont, labelFont);
			setFontOnLegend(markerColorLegend, titleFont, labelFont);
			totalDim.setSize(0, 0);
			if( mapColorLegendOn )
			{
				prefMapLegendSize = layoutLegend(mapColorLegendComponent, maxSize, mapColorLegendLayout);
				
				if( sideBySide )
				{
					totalDim.width += prefMapLegendSize.width;
					// Side by side, widths add up and the height is the taller of the two;
					// stacked, it is the reverse.
					totalDim.height = Math.max(prefMapLegendSize.height, totalDim.height);
				}
				else
				{
					totalDim.width = Math.max(prefMapLegendSize.width, totalDim.width);
					totalDim.height += prefMapLegendSize.height;
				}

				// remember whether this legend fits
				if( prefMapLegendSize.width <= maxSize.width && prefMapLegendSize.height <= maxSize.height )
					mapColorLegendFits = true;
			}
			
			if( markerColorLegendOn )
			{
				prefMarkerLegendSize = layoutLegend(markerColorLegendComponent, maxSize, markerColorLegendLayout);
				
				if( sideBySide )
				{
					totalDim.width += prefMarkerLegendSize.width;
					totalDim.height = Math.max(prefMarkerLegendSize.height, totalDim.height);
				}
				else
				{
					totalDim.width = Math.max(prefMarkerLegendSize.width, totalDim.width);
					totalDim.height += prefMarkerLegendSize.height;
				}

				// remember whether this legend fits
				if( prefMarkerLegendSize.width <= maxSize.width && prefMarkerLegendSize.height <= maxSize.height )
					markerColorLegendFits = true;
			}
			
			if( (mapColorLegendOn && !mapColorLegendFits) || (markerColorLegendOn && !markerColorLegendFits) )
			{
				// a legend doesn't fit: return a size just over the maximum
				// so that the caller sees it is too big
				totalDim.setSize(maxSize.width+1, maxSize.height+1);
			}
			return totalDim;
		}
		
		/**
		 * Lays out the specified legend within the specified maximum size and returns its 
		 * preferredSize.
		 * @param legendComponent
		 * @param maxSize
		 * @return
		 */
		protected Dimension layoutLegend(JLegend legendComponent, Dimension maxSize, int legendLayout)
		{
			Legend legend = legendComponent.getLegend();
			legend.setWidth(-1.);		legend.setHeight(-1.);			// reset
			
			legendComponent.setMaximumSize(maxSize);
			// Layout 0 lets the position decide: positions 0 and 1 lay out by row, others by
			// column. Any other layout value leaves the legend's row setting as it is.
			if( legendLayout == 0 )
			{
				if ((legendPosition != 0) && (legendPosition != 1))
					legend.setLayoutByRow(false);
				else
					legend.setLayoutByRow(true);
			}
			
			// The maximum size is set first because the preferred size is read after it.
			return legendComponent.getPreferredSize();
		}
		
		public void paint(Graphics g)
		{
			// the legends are only painted once the map is built and displayed
			if( mapArea == null || holdDisplayFlag || holdBuildFlag )
				return;
			
			// readyToDrawStuff stays false until drawing is allowed, so the legends are not
			// painted before then.
			if( readyToDrawStuff )
				super.paint(g);
		}
		
		// Paints each legend at its own location.
		public void ssrpaint(Graphics g)
		{
			if( mapArea == null )
				return;
			Component[] c = getComponents();
			for (int i=0;i<c.length;i++)
			{
				// The translation is undone after each legend so the next one is placed from the
				// container origin.
				g.translate(c[i].getLocation().x,c[i].getLocation().y);
				c[i].paint(g);
				g.translate(-c[i].getLocation().x,-c[i].getLocation().y);
			}
		}
		
		public Dimension getMinimumSize()
		{
			int count = getComponentCount();
			if( count <= 0 )
				return new Dimension(25, 25);	// arbitrary
			else
				return getPreferredSize();
		}
	}
	
	/**
	 * Adds an ActionListener to the map chart.
	 */
	public synchronized void addActionListener(ActionListener l) {
		// The multicaster chains listeners; actionListener stays null while none are registered,
		// which is checked before events are posted.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Removes the ActionListener from the map chart.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public void mouseClicked(MouseEvent e)
	{;}
	public void mousePressed(MouseEvent e)
	{;}
	public void mouseReleased(MouseEvent e)
	{;}
	public void mouseEntered(MouseEvent e)
	{
		// compose the status text from the object that generated the event.
		Component obj = e.getComponent();
		Component o = getParent();
		// Walks up the parent chain because the status line is available only through an enclosing
		// Applet.
		while( o != null && !(o instanceof Applet) )
			o = o.getParent();
		if( o == null )
			return;		// not inside an applet, no status line
		
		if( obj == mapColorLegendComponent || obj == markerColorLegendComponent )
			((Applet)o).showStatus(" ");
		else if( obj == mapArea )
			((Applet)o).showStatus(MapUtils.GRS(rb,"StatusText.Default.txt","Right click to access popup menu."));
	}
	
	public void mouseExited(MouseEvent e)
	{
		
		if( e.getComponent() == mapArea)
		{
			// The map area is repainted right away through its own Graphics, instead of through a
			// queued repaint.
			if( probeOn )
				((Component)mapArea).paint(((Component)mapArea).getGraphics());
		}
		
	}


	public void setDrilldown(boolean val)
	{ drilldown = val;}
	public boolean getDrilldown()
	{ return drilldown; }
	
	
    public void printAll(Graphics g)
    {
       ((Component)mapArea).invalidate();       
        validate();
        setMapView();
        printComponents(g);
    }
	
	
	public void setApplet(Applet app)
	{
		applet = app;
	}

	public void setImageStore(ImageStore s) {
		imageStore = s;
	}
	
	public void setMapComponent(MapAppComponent comp) {
		mapComponent = comp;
	}
	
	public Image loadImage(String fullFilename) {
		return mapComponent.loadImage(fullFilename);
	}
	
	//### MapChart implementation

	/** Returns an indication of whether the color on the map varies
	 * by list. */
	public boolean isMapColorByList()
	{
		return colorByListMap;
	}

	/**
	 * Changes the coloring to vary with the list.  This is useless
	 * if there is no color variable in the map.
	 * @param colorByList turns on / off
	 */
	public void setMapColorByList(boolean colorByList)
	{
		colorByListMap = colorByList;
		
		// The color mapper is synchronized before the map and legends are rebuilt, because both
		// use it.
		syncMapColorMapper();
		buildMap();
		buildLegends();
		invalidate();
		
		// validateFlag records that a validation is pending for the next repaint.
		validateFlag = true;
		repaint();
	}

	/** Returns an indication of whether the color on the markers varies
	 * by list. */
	public boolean isMarkerColorByList()
	{
		return colorByListMarkers;
	}

	/**
	 * Changes the coloring to vary with the list.  This is useless
	 * if there is no color variable in the markers.
	 * @param colorByList turns on / off
	 */
	public void setMarkerColorByList(boolean colorByList)
	{
		colorByListMarkers = colorByList;
		
		// The marker color mapper is synchronized before the markers and legends are rebuilt.
		syncMarkerColorMapper();
		buildMarkers();
		buildLegends();
		invalidate();
		
		validateFlag = true;
		repaint();
	}

	/**
	 * Returns whether it is being used as an application.
	 */
	public boolean isAsApplication() {
		return asApplication;
	}

	/**
	 * Sets the flag for knowing whether we're executing as an application.
	 */
	public void setAsApplication(boolean asApplication) {
		this.asApplication = asApplication;
	}

	/** Changes the size of the marker bars
	 * @param m marker width, a whole number between 0 and 100;
	 * other values are ignored.
	 * @see #getMarkerWidth()
	 */
	public void setMarkerWidth(int m)
	{
		// Values outside 0 to 100 are ignored and the current size is kept.
		if( m < 0 || m > 100 )
			return;
		
		// The width is stored in thousandths, so 25 gives 0.025 and 100 gives 0.1.
		barSize = m / 1000.;
		// The marker size is reset before the markers are rebuilt with the new bar size.
		resetMarkerSize();
		buildMarkers();
		repaint();
	}

	/**
	 * Returns the size of the marker bars in the map.
	 * @see #setMarkerWidth(int)
	 */
	public int getMarkerWidth()
	{
		// The cast truncates; for example, 0.025 gives 25.
		return (int)(barSize * 1000.);
	}

	/**
	 * Returns the variable used to map to an URL.
	 */
	public StaticMapVariable getURLVariable()	{
		return urlVariable;
	}

	/**
	 * Specifies the variable used to map to an URL.
	 */
	public void setURLVariable(StaticMapVariable urlVariable)
	{
		this.urlVariable = urlVariable;
	}
	
	/**
	 * Opens the URL in the target window.
	 * @param linkText a URL
	 * @param targetIn a window name on the browser  (or _blank for a new window)
	 * @return whether the url was invoked.
	 */
	public boolean ShowURL(String linkText, String targetIn)
	{
		if( applet == null)
			return false;
			
		AppletContext appletContext = applet.getAppletContext();
				
		if(appletContext != null) 
		{
			// A null target opens the link in a new window.
			String target = "_blank";
			if( targetIn != null )
				target = targetIn;
			try
			{
				// A relative linkText is resolved against the applet's document base.
				URL url = new URL(applet.getDocumentBase(),linkText);
	
				if(appletContext != null)
					appletContext.showDocument(url, target);
			} catch (MalformedURLException e) {
				return false;
			} 
			// True means only that showDocument was called, not that the browser displayed the
			// page.
			return true;
		}
		return false;
	}


	/**
	 * Returns whether we sort alphabetically or case sensitive
	 */
	public boolean isLinguisticSort()
	{
		return linguisticSort;
	}

	/**
	 * Sets whether we sort alphabetically or case sensitive
	 * @param linguisticSort True - linguistic, False - case sensitive
	 */
	public void setLinguisticSort(boolean linguisticSort)
	{
		this.linguisticSort = linguisticSort;
	}
	
	/**
	 * Returns the map component's probe so the underlying mechanics
	 * of changing the probe can be controlled.
	 */
	public Probe getProbe()
	{
		return probe;
	}

	/**
	 * Sets how transparent the map is.
	 * @param d the transparency's value  0 <= d <= 1.
	 */
	public void setMapTransparency(double d)
	{
		// The value is stored without a range check.
		mapTransparency = d;
	}

	/**
	 * Returns whether the map should initially be projected.
	 */
	public boolean isAutoProject() {
		return autoProject;
	}

	/**
	 * Sets whether the map should initially be projected.
	 * @param autoProject true means the map is initially projected
	 */
	public void setAutoProject(boolean autoProject) {
		this.autoProject = autoProject;
	}
}
