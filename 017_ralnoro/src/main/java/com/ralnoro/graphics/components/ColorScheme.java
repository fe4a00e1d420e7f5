package com.ralnoro.graphics.components;

import java.awt.Color;

public class ColorScheme extends ModelBase {
    /**
     * Adding the char '.' produces the string "ColorScheme.". This prefix is handed to the SCHEME
     * registry together with each element's display name.
     */
    public static final String RB_KEY = "ColorScheme" + '.';

    /**
     * The minimum value of the constants in this class.
     */
    private static final int _SCHEME_ = 101000;

    /**
     * Represents the Autumn color scheme.
     */
    public static final int SCHEME_AUTUMN = 101000;
    /**
     * The ids run without gaps from 101000 to 101015 in the same order as the SCHEME registry.
     * setName's range check depends on this. A new scheme needs the next free id, a registry
     * entry, a case in the constructor switch and a wider bound in setName.
     */
    public static final int SCHEME_BRIGHT = 101001;
    public static final int SCHEME_CARNIVAL = 101002;
    public static final int SCHEME_COMMERCE = 101003;
    public static final int SCHEME_GRAYSCALE = 101004;
    public static final int SCHEME_INDUSTRY = 101005;
    public static final int SCHEME_MAGELLAN = 101006;
    public static final int SCHEME_NEON = 101007;
    public static final int SCHEME_OCEAN = 101008;
    public static final int SCHEME_PASTEL = 101009;
    public static final int SCHEME_PICNIC = 101010;
    public static final int SCHEME_PINE = 101011;
    public static final int SCHEME_TERRA = 101012;
    public static final int SCHEME_WHEAT = 101013;
    public static final int SCHEME_WOODLAND = 101014;
    public static final int SCHEME_GANTTCHART = 101015;
    /**
     * A registry of all the constants in this class.
     */
    public static final ConstantCollection SCHEME =
            new ConstantCollection(RB_KEY, new ConstantCollection.Element[]{
                    new ConstantCollection.Element(SCHEME_AUTUMN, "SCHEME_AUTUMN", "Autumn"),
                    new ConstantCollection.Element(SCHEME_BRIGHT, "SCHEME_BRIGHT", "Bright"),
                    new ConstantCollection.Element(SCHEME_CARNIVAL, "SCHEME_CARNIVAL", "Carnival"),
                    new ConstantCollection.Element(SCHEME_COMMERCE, "SCHEME_COMMERCE", "Commerce"),
                    new ConstantCollection.Element(SCHEME_GRAYSCALE, "SCHEME_GRAYSCALE", "Grayscale"),
                    new ConstantCollection.Element(SCHEME_INDUSTRY, "SCHEME_INDUSTRY", "Industry"),
                    new ConstantCollection.Element(SCHEME_MAGELLAN, "SCHEME_MAGELLAN", "Magellan"),
                    new ConstantCollection.Element(SCHEME_NEON, "SCHEME_NEON", "Neon"),
                    new ConstantCollection.Element(SCHEME_OCEAN, "SCHEME_OCEAN", "Ocean"),
                    new ConstantCollection.Element(SCHEME_PASTEL, "SCHEME_PASTEL", "Pastel"),
                    new ConstantCollection.Element(SCHEME_PICNIC, "SCHEME_PICNIC", "Picnic"),
                    new ConstantCollection.Element(SCHEME_PINE, "SCHEME_PINE", "Pine"),
                    new ConstantCollection.Element(SCHEME_TERRA, "SCHEME_TERRA", "Terra"),
                    new ConstantCollection.Element(SCHEME_WHEAT, "SCHEME_WHEAT", "Wheat"),
                    new ConstantCollection.Element(SCHEME_WOODLAND, "SCHEME_WOODLAND", "Woodland"),
                    new ConstantCollection.Element(SCHEME_GANTTCHART, "SCHEME_GANTTCHART", "GanttChart")
            });

    /**
     * Name of this color scheme.
     */
    private int name;
    /**
     * Indicates whether the color scheme has been changed.
     */
    private boolean modified = false;
    /**
     * Color of the chart background.
     */
    private Color backgroundColor;
    /**
     * Color of the wall.
     */
    private Color wallColor;
    /**
     * Color of the floor.
     */
    private Color floorColor;
    /**
     * Color of the legend background.
     */
    private Color legendBackgroundColor;
    /**
     * Color of the axis lines.
     */
    private Color axisLineColor;
    /**
     * Color of the grid lines.
     */
    private Color gridLineColor;
    /**
     * Color of the major tick marks on an axis.
     */
    private Color majorTickColor;
    /**
     * Color of the minor tick marks on an axis.
     */
    private Color minorTickColor;
    /**
     * Color of labels.
     */
    private Color labelColor;
    /**
     * Color of axis values such as tick labels.
     */
    private Color valueColor;
    /**
     * Color of data labels.
     */
    private Color dataLabelColor;
    /**
     * Color of data tip text.
     */
    private Color dataTipColor;
    /**
     * The data element colors.
     */
    private DataElementColors dataElementColors;
    /**
     * Background color of the row axis.
     */
    private Color rowAxisBackgroundColor;
    /**
     * Background color of the column axis.
     */
    private Color columnAxisBackgroundColor;
    /**
     * Color of shadows.
     */
    private Color shadowColor;
    /**
     * Color of the selected data elements.
     */
    private Color selectionColor;
    /**
     * Accent color of the selected data elements.
     */
    private Color selectionAccentColor;
    /**
     * Color of the frame around text cells.
     */
    private Color textFrameColor;
    /**
     * Color of the frame.
     */
    private Color frameColor;
    /**
     * Color of titles and footnotes.
     */
    private Color titleFootnoteColor;

    /**
     * Property name for the name of this color scheme.
     */
    private static final String NAME = "name";


    /**
     * Property name for the background color of the chart.
     */
    private static final String BACKGROUNDCOLOR = "backgroundColor";
    /**
     * Property name for the background color of the wall.
     */
    private static final String WALLCOLOR = "wallColor";
    /**
     * Property name for the background color of the floor.
     */
    private static final String FLOORCOLOR = "floorColor";
    /**
     * Property name for the legend background color.
     */
    private static final String LEGENDBACKGROUNDCOLOR = "legendBackgroundColor";
    /**
     * Property name for axis line color.
     */
    private static final String AXISLINECOLOR = "axisLineColor";
    /**
     * Property name for grid line color.
     */
    private static final String GRIDLINECOLOR = "gridLineColor";
    /**
     * Property name for axis major tick color.
     */
    private static final String MAJORTICKCOLOR = "majorTickColor";
    /**
     * Property name for axis minor tick color.
     */
    private static final String MINORTICKCOLOR = "minorTickColor";
    /**
     * Property name for axis label color.
     */
    private static final String LABELCOLOR = "labelColor";
    /**
     * Property name for axis value color.
     */
    private static final String VALUECOLOR = "valueColor";
    /**
     * Property name for data label color.
     */
    private static final String DATALABELCOLOR = "dataLabelColor";
    /**
     * Property name for data tip color.
     */
    private static final String DATATIPCOLOR = "dataTipColor";
    /**
     * Property name for shadow color.
     */
    private static final String SHADOWCOLOR = "shadowColor";
    /**
     * Property name for the color of selected data elements.
     */
    private static final String SELECTIONCOLOR = "selectionColor";
    /**
     * Property name for the accent color of selected data elements.
     */
    private static final String SELECTIONACCENTCOLOR = "selectionAccentColor";
    /**
     * Property name for the color of the frame around a text element.
     */
    private static final String TEXTFRAMECOLOR = "textFrameColor";
    /**
     * Property name for the foreground color of the outer frame.
     */
    private static final String FRAMECOLOR = "frameColor";
    /**
     * Property name for the color of titles and footnotes.
     */
    private static final String TITLEFOOTNOTECOLOR = "titleFootnoteColor";
    /**
     * Property name for the data element colors.
     */
    private static final String DATAELEMENTCOLORS = "dataElementColors";

    /**
     * These are the event names fired by setRowAxisBackgroundColor and
     * setColumnAxisBackgroundColor.
     */
    private static final String ROWAXISBACKGROUNDCOLOR = "rowAxisBackgroundColor";
    private static final String COLUMNAXISBACKGROUNDCOLOR = "columnAxisBackgroundColor";

    /**
     * Constructs and initializes a ColorScheme object with the default scheme, SCHEME_TERRA.
     *
     * @see #SCHEME_TERRA
     * @see #ColorScheme(int scheme)
     */
    public ColorScheme() {
        // Terra is also the fallback for an unknown id in the int constructor, so both paths yield
        // the same scheme.
        this(SCHEME_TERRA);
    }

    /**
     * Constructs and initializes a ColorScheme object with the specified scheme.
     *
     * @param scheme The scheme to be used.
     * @see #SCHEME_AUTUMN
     * @see #SCHEME_BRIGHT
     * @see #SCHEME_CARNIVAL
     * @see #SCHEME_COMMERCE
     * @see #SCHEME_INDUSTRY
     * @see #SCHEME_MAGELLAN
     * @see #SCHEME_NEON
     * @see #SCHEME_OCEAN
     * @see #SCHEME_PASTEL
     * @see #SCHEME_PICNIC
     * @see #SCHEME_PINE
     * @see #SCHEME_TERRA
     * @see #SCHEME_WHEAT
     * @see #SCHEME_WOODLAND
     */
    public ColorScheme(int scheme) {
        // Notification stays disabled from here until enablePropertyChange at the end of the
        // constructor. The builder's long run of setter calls therefore happens with it off. Any
        // new step that fires events should sit between these two calls.
        disablePropertyChange();
        // Each case runs one builder. Every builder first sets the name and then sets every chart
        // color and the DataElementColors.
        switch (scheme) {
            case ColorScheme.SCHEME_AUTUMN:
                buildAutumnScheme();
                break;
            case ColorScheme.SCHEME_BRIGHT:
                buildBrightScheme();
                break;
            case ColorScheme.SCHEME_CARNIVAL:
                buildCarnivalScheme();
                break;
            case ColorScheme.SCHEME_COMMERCE:
                buildCommerceScheme();
                break;
            case ColorScheme.SCHEME_GRAYSCALE:
                buildGrayscaleScheme();
                break;
            case ColorScheme.SCHEME_INDUSTRY:
                buildIndustryScheme();
                break;
            case ColorScheme.SCHEME_MAGELLAN:
                buildMagellanScheme();
                break;
            case ColorScheme.SCHEME_NEON:
                buildNeonScheme();
                break;
            case ColorScheme.SCHEME_OCEAN:
                buildOceanScheme();
                break;
            case ColorScheme.SCHEME_PASTEL:
                buildPastelScheme();
                break;
            case ColorScheme.SCHEME_PICNIC:
                buildPicnicScheme();
                break;
            case ColorScheme.SCHEME_PINE:
                buildPineScheme();
                break;
            case ColorScheme.SCHEME_TERRA:
                buildTerraScheme();
                break;
            case ColorScheme.SCHEME_WHEAT:
                buildWheatScheme();
                break;
            case ColorScheme.SCHEME_WOODLAND:
                buildWoodlandScheme();
                break;
            case ColorScheme.SCHEME_GANTTCHART:
                buildGanttChartScheme();
                break;
            // An id outside the sixteen constants falls back to Terra. The scheme then reports
            // SCHEME_TERRA from getName(), not the value passed. For example, new ColorScheme(5)
            // gives getName() == 101012.
            default:
                buildTerraScheme();
                break;
        }
        // Each builder works through the public setters, and each of those runs firePropertyChange
        // above and sets modified to true. Clearing the flag here makes a freshly built scheme
        // report isModified() as false. If it is moved before the switch, every new scheme starts
        // out modified.
        modified = false;
        // This registers the builder's DataElementColors under the dataElementColors key while
        // notification is still off. Every builder calls setDataElementColors, which registers it
        // too, so this call repeats that registration with the final object.
        setContainedModel(DATAELEMENTCOLORS, dataElementColors);
        enablePropertyChange();
    }

    /**
     * Every setter funnels through this override, so any set marks the scheme modified, even one
     * that stores the value it already held. The flag is raised before the superclass call and
     * stays raised whatever the superclass then does with the event. This includes calls made
     * while notification is disabled, which is why the constructor has to clear the flag again.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        modified = true;
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Sets the name of the color scheme.
     *
     * @param name The name of the color scheme.  Allowed values are:
     * <p><code>SCHEME_AUTUMN</code></p>
     * <p><code>SCHEME_BRIGHT</code></p>
     * <p><code>SCHEME_CARNIVAL</code></p>
     * <p><code>SCHEME_COMMERCE</code></p>
     * <p><code>SCHEME_GRAYSCALE</code></p>
     * <p><code>SCHEME_INDUSTRY</code></p>
     * <p><code>SCHEME_MAGELLAN</code></p>
     * <p><code>SCHEME_NEON</code></p>
     * <p><code>SCHEME_OCEAN</code></p>
     * <p><code>SCHEME_PASTEL</code></p>
     * <p><code>SCHEME_PICNIC</code></p>
     * <p><code>SCHEME_PINE</code></p>
     * <p><code>SCHEME_TERRA</code></p>
     * <p><code>SCHEME_WHEAT</code></p>
     * <p><code>SCHEME_WOODLAND</code></p>
     * <p><code>SCHEME_GANTTCHART</code></p>
     */
    private void setName(int name) {
        // The range check works only because the ids are contiguous from SCHEME_AUTUMN (101000) to
        // SCHEME_GANTTCHART (101015). A value outside that range is dropped silently: the name is
        // unchanged and no event fires. A new id past 101015 needs this upper bound moved as well.
        if (name >= SCHEME_AUTUMN && name <= SCHEME_GANTTCHART) {
            int oldName = this.name;
            this.name = name;
            firePropertyChange(NAME, oldName, name);
        }
    }

    /**
     * Gets the name of the color scheme.
     * <p>(Allowed values are shown in {@link #setName( int )}.)</p>
     *
     */
    public int getName() {
        // After construction this is always one of the sixteen SCHEME_ ids. Every builder passes
        // its own constant, and setName is private and called nowhere else.
        return name;
    }

    /**
     * Returns whether the color scheme has been changed from the defaults.
     */
    public final boolean isModified() {
        // Once construction has finished, any setter call leaves this true, even one that stores
        // an equal value. Nothing in this class sets it back to false afterwards.
        return modified;
    }

    /**
     * Gets the string representation of this color scheme.
     */
    public String toString() {
        // Looks the name up in the SCHEME registry. name always holds one of the ids registered
        // there.
        return SCHEME.toName(name);
    }

    /**
     * Sets the data element colors for the color scheme.
     */
    public void setDataElementColors(DataElementColors val) {
        // The event carries the old and new objects. After it fires, the new object becomes the
        // contained model under the same dataElementColors key.
        DataElementColors oldVal = dataElementColors;
        dataElementColors = val;
        firePropertyChange(DATAELEMENTCOLORS, (Object) oldVal, (Object) val);
        setContainedModel(DATAELEMENTCOLORS, val);
    }

    /**
     * Gets the data element colors for the color scheme.
     */
    public DataElementColors getDataElementColors() {
        return dataElementColors;
    }

    /**
     * Sets the background color of charts using this color scheme.
     */
    public void setBackgroundColor(Color val) {
        // Like the other color setters, this stores the value as given, null included, and fires
        // with the previous value. java.awt.Color is immutable, so sharing the same instance
        // between properties is harmless.
        Color oldVal = backgroundColor;
        backgroundColor = val;
        firePropertyChange(BACKGROUNDCOLOR, oldVal, val);
    }

    /**
     * Gets the background color of charts using this color scheme.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the background color of the row axis for charts using this color scheme.
     */
    public void setRowAxisBackgroundColor(Color val) {
        // No builder sets this color directly. Every builder copies the legend background into it
        // as its last color step.
        Color oldVal = rowAxisBackgroundColor;
        rowAxisBackgroundColor = val;
        firePropertyChange(ROWAXISBACKGROUNDCOLOR, oldVal, val);
    }

    /**
     * Gets the background color of the row axis for charts using this color scheme.
     */
    public Color getRowAxisBackgroundColor() {
        return rowAxisBackgroundColor;
    }

    /**
     * Sets the background color of the column axis for charts using this color scheme.
     */
    public void setColumnAxisBackgroundColor(Color val) {
        Color oldVal = columnAxisBackgroundColor;
        columnAxisBackgroundColor = val;
        firePropertyChange(COLUMNAXISBACKGROUNDCOLOR, oldVal, val);
    }

    /**
     * Gets the background color of the column axis for charts using this color scheme.
     */
    public Color getColumnAxisBackgroundColor() {
        return columnAxisBackgroundColor;
    }

    /**
     * Sets the background color of the wall for charts using this color scheme.
     */
    public void setWallColor(Color val) {
        Color oldVal = wallColor;
        wallColor = val;
        firePropertyChange(WALLCOLOR, oldVal, val);
    }

    /**
     * Gets the background color of the wall for charts using this color scheme.
     */
    public Color getWallColor() {
        return wallColor;
    }

    /**
     * Sets the background color of the floor for charts using this color scheme.
     */
    public void setFloorColor(Color val) {
        Color oldVal = floorColor;
        floorColor = val;
        firePropertyChange(FLOORCOLOR, oldVal, val);
    }

    /**
     * Gets the background color of the floor for charts using this color scheme.
     */
    public Color getFloorColor() {
        return floorColor;
    }

    /**
     * Sets the background color of legends for charts using this color scheme.
     */
    public void setLegendBackgroundColor(Color val) {
        Color oldVal = legendBackgroundColor;
        legendBackgroundColor = val;
        firePropertyChange(LEGENDBACKGROUNDCOLOR, oldVal, val);
    }

    /**
     * Gets the background color of legends for charts using this color scheme.
     */
    public Color getLegendBackgroundColor() {
        return legendBackgroundColor;
    }

    /**
     * Sets the color of the frame around text cells.
     */
    public void setTextFrameColor(Color val) {
        Color oldVal = textFrameColor;
        textFrameColor = val;
        firePropertyChange(TEXTFRAMECOLOR, oldVal, val);
    }

    /**
     * Gets the color of the frame around text cells.
     */
    public Color getTextFrameColor() {
        return textFrameColor;
    }

    /**
     * Sets the color of shadows for charts using this color scheme.
     */
    public void setShadowColor(Color val) {
        Color oldVal = shadowColor;
        shadowColor = val;
        firePropertyChange(SHADOWCOLOR, oldVal, val);
    }

    /**
     * Gets the color of shadows for charts using this color scheme.
     */
    public Color getShadowColor() {
        return shadowColor;
    }

    /**
     * Sets the color of selected data elements for charts using this color scheme.
     */
    public final void setSelectionColor(Color val) throws IllegalArgumentException {
        // This method is final, so subclasses cannot replace it. No builder sets a selection
        // color, so it stays null until a caller sets one.
        Color oldVal = selectionColor;
        selectionColor = val;
        firePropertyChange(SELECTIONCOLOR, oldVal, val);
    }

    /**
     * Gets the color of selected data elements for charts using this color scheme.
     */
    public final Color getSelectionColor() {
        return selectionColor;
    }

    /**
     * Sets the accent color of selected data elements for charts using this color scheme.
     */
    public final void setSelectionAccentColor(Color val) throws IllegalArgumentException {
        // This method is final as well. No builder sets the selection accent color, so it stays
        // null until a caller sets one.
        Color oldVal = selectionAccentColor;
        selectionAccentColor = val;
        firePropertyChange(SELECTIONACCENTCOLOR, oldVal, val);
    }

    /**
     * Gets the accent color of selected data elements for charts using this color scheme.
     */
    public final Color getSelectionAccentColor() {
        return selectionAccentColor;
    }

    /**
     * Sets the color of the axis lines for charts using this color scheme.
     */
    public void setAxisLineColor(Color val) {
        Color oldVal = axisLineColor;
        axisLineColor = val;
        firePropertyChange(AXISLINECOLOR, oldVal, val);
    }

    /**
     * Gets the color of the axis lines for charts using this color scheme.
     */
    public Color getAxisLineColor() {
        return axisLineColor;
    }

    /**
     * Sets the color of the grid lines for charts using this color scheme.
     */
    public void setGridLineColor(Color val) {
        Color oldVal = gridLineColor;
        gridLineColor = val;
        firePropertyChange(GRIDLINECOLOR, oldVal, val);
    }

    /**
     * Gets the color of the grid lines for charts using this color scheme.
     */
    public Color getGridLineColor() {
        return gridLineColor;
    }

    /**
     * Sets the color of the major tick marks for charts using this color scheme.
     */
    public void setMajorTickColor(Color val) {
        Color oldVal = majorTickColor;
        majorTickColor = val;
        firePropertyChange(MAJORTICKCOLOR, oldVal, val);
    }

    /**
     * Gets the color of the major tick marks for charts using this color scheme.
     */
    public Color getMajorTickColor() {
        return majorTickColor;
    }

    /**
     * Sets the color of the minor tick marks for charts using this color scheme.
     */
    public void setMinorTickColor(Color val) {
        Color oldVal = minorTickColor;
        minorTickColor = val;
        firePropertyChange(MINORTICKCOLOR, oldVal, val);
    }

    /**
     * Gets the color of the minor tick marks for charts using this color scheme.
     */
    public Color getMinorTickColor() {
        return minorTickColor;
    }

    /**
     * Sets the foreground color of the outer frame for charts using this color scheme.
     */
    public void setFrameColor(Color val) {
        Color oldVal = frameColor;
        frameColor = val;
        firePropertyChange(FRAMECOLOR, oldVal, val);
    }

    /**
     * Gets the foreground color of the outer frame for charts using this color scheme.
     */
    public Color getFrameColor() {
        return frameColor;
    }

    /**
     * Sets the color of labels for charts using this color scheme.
     */
    public void setLabelColor(Color val) {
        Color oldVal = labelColor;
        labelColor = val;
        firePropertyChange(LABELCOLOR, oldVal, val);
    }

    /**
     * Gets the color of labels for charts using this color scheme.
     */
    public Color getLabelColor() {
        return labelColor;
    }

    /**
     * Sets the color of axis values for charts using this color scheme.
     */
    public void setValueColor(Color val) {
        Color oldVal = valueColor;
        valueColor = val;
        firePropertyChange(VALUECOLOR, oldVal, val);
    }

    /**
     * Gets the color of axis values for charts using this color scheme.
     */
    public Color getValueColor() {
        return valueColor;
    }

    /**
     * Sets the color of data labels for charts using this color scheme.
     */
    public void setDataLabelColor(Color val) {
        Color oldVal = dataLabelColor;
        dataLabelColor = val;
        firePropertyChange(DATALABELCOLOR, oldVal, val);
    }

    /**
     * Gets the color of data labels for charts using this color scheme.
     */
    public Color getDataLabelColor() {
        return dataLabelColor;
    }

    /**
     * Sets the color of data tip text for charts using this color scheme.
     */
    public void setDataTipColor(Color val) {
        // No builder sets the data tip color, so every built scheme leaves it null.
        Color oldVal = dataTipColor;
        dataTipColor = val;
        firePropertyChange(DATATIPCOLOR, oldVal, val);
    }

    /**
     * Gets the color of data tip text for charts using this color scheme.
     */
    public Color getDataTipColor() {
        return dataTipColor;
    }

    /**
     * Sets the color of titles and footnotes for charts using this color scheme.
     */
    public void setTitleFootnoteColor(Color val) {
        Color oldVal = titleFootnoteColor;
        titleFootnoteColor = val;
        firePropertyChange(TITLEFOOTNOTECOLOR, oldVal, val);
    }

    /**
     * Gets the color of titles and footnotes for charts using this color scheme.
     */
    public Color getTitleFootnoteColor() {
        return titleFootnoteColor;
    }

    /*
      ** AUTUMN SCHEME
      */
    private void buildAutumnScheme() {
        // Build and set the Autumn color scheme.
        setName(SCHEME_AUTUMN);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x66, 0x99, 0x99),
                        new Color(0xcc, 0xcc, 0x66),
                        new Color(0x99, 0x66, 0x7f),
                        new Color(0x66, 0x80, 0x99),
                        new Color(0xcc, 0x66, 0x66),
                        new Color(0x99, 0xb3, 0xcc),
                        new Color(0xcc, 0x99, 0x66),
                        new Color(0xb3, 0xcc, 0x99),
                        new Color(0xab, 0x81, 0xab),
                        new Color(0x99, 0x99, 0xcc),
                        new Color(0x99, 0x66, 0x29),
                        new Color(0xcc, 0xcc, 0x99)});
        // These twelve contrast colors are the same list used by Bright, Carnival, Commerce,
        // Industry and Picnic. Each builder creates its own array, so editing one list leaves the
        // others unchanged.
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xcc, 0xcc, 0xff),
                        new Color(0x99, 0xff, 0xcc),
                        new Color(0xff, 0xcc, 0x99),
                        new Color(0x99, 0xcc, 0xff),
                        new Color(0xff, 0xcc, 0xff),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xff, 0xff),
                        new Color(0xff, 0xcc, 0xcc),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0xcc),
                        new Color(0xcc, 0xcc, 0x66)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        // The two-color fill runs from white to a dark gold end. The two-color and three-color
        // contrast values are set separately and do not feed the spectrum.
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0xab, 0x91, 0x00));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x99, 0xcc, 0xff));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x66, 0x80, 0x99));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xcc, 0x99, 0x66));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x99, 0xcc, 0xcc));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xff, 0xcc, 0x99));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        // The spectrum is built from the three-color fill start, neutral and end set just above.
        // This call must stay after those three setters, or it reads the values they held before.
        _setContinuousColorSpectrum(tempDEC);
        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0x0f, 0x4e, 0x75));
        // Background, wall, floor, legend and text frame all share this one dark color, and the
        // lines and text below use a light one.
        setWallColor(new Color(0x0f, 0x4e, 0x75));
        setFloorColor(new Color(0x0f, 0x4e, 0x75));
        setLegendBackgroundColor(new Color(0x0f, 0x4e, 0x75));
        setTextFrameColor(new Color(0x0f, 0x4e, 0x75));
        setShadowColor(Color.black);
        setAxisLineColor(new Color(0xff, 0xff, 0xcc));
        setGridLineColor(new Color(0xff, 0xff, 0xcc));
        setFrameColor(new Color(0xff, 0xff, 0xcc));
        // The tick colors copy the axis line color, so these two calls must follow
        // setAxisLineColor. Placed earlier, they would copy whatever axisLineColor held before,
        // which is null on a new object.
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        // The outline color goes on tempDEC before it is handed to setDataElementColors. At this
        // point it is not yet the contained model of this scheme.
        tempDEC.setOutlineColor(new Color(0xff, 0xff, 0xcc));
        setLabelColor(new Color(0xff, 0xff, 0xcc));
        setValueColor(new Color(0xff, 0xff, 0xcc));
        setTitleFootnoteColor(new Color(0xff, 0xff, 0xcc));
        setDataLabelColor(new Color(0xff, 0xff, 0xcc));
        // Handing tempDEC over fires the dataElementColors change and registers it as the
        // contained model. It comes after all of tempDEC's own setters have run.
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        // Both axis backgrounds read the legend background, so they must follow
        // setLegendBackgroundColor.
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
      ** BRIGHT SCHEME
      */
    private void buildBrightScheme() {
        // Build and set the Bright color scheme.
        setName(SCHEME_BRIGHT);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0xff, 0xa5, 0x3d),
                        new Color(0xf7, 0xdf, 0x54),
                        new Color(0xef, 0x6b, 0x48),
                        new Color(0x61, 0xa6, 0xe7),
                        new Color(0xcb, 0x79, 0xc8),
                        new Color(0x85, 0xce, 0x79),
                        new Color(0x96, 0x7c, 0xd0),
                        new Color(0xdd, 0x64, 0x75),
                        new Color(0x9d, 0xaa, 0x2d),
                        new Color(0x6c, 0x69, 0xd9),
                        new Color(0x2e, 0xa6, 0x4a),
                        new Color(0xc1, 0x7d, 0x35)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xcc, 0xcc, 0xff),
                        new Color(0x99, 0xff, 0xcc),
                        new Color(0xff, 0xcc, 0x99),
                        new Color(0x99, 0xcc, 0xff),
                        new Color(0xff, 0xcc, 0xff),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xff, 0xff),
                        new Color(0xff, 0xcc, 0xcc),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0xcc),
                        new Color(0xcc, 0xcc, 0x66)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(new Color(0x66, 0xcc, 0x99));
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x00, 0x66, 0x33));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x99, 0xcc, 0xff));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x96, 0x7c, 0xd0));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xdd, 0x64, 0x75));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x99, 0xcc, 0xcc));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xff, 0xcc, 0x99));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0xff, 0xff, 0xcd));
        setWallColor(new Color(0xff, 0xff, 0xcd));
        setFloorColor(new Color(0xff, 0xff, 0xcd));
        setLegendBackgroundColor(new Color(0xff, 0xff, 0xcd));
        setTextFrameColor(Color.white);
        // Color.darker scales each component by 0.7 and truncates, keeping alpha. Applied twice,
        // (52,74,94) becomes (36,51,65) and then (25,35,45).
        setShadowColor(new Color(0x34, 0x4a, 0x5e).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        // Labels and titles share a dark blue, while axis values and data labels stay black.
        setLabelColor(new Color(0x03, 0x33, 0x66));
        setValueColor(Color.black);
        setTitleFootnoteColor(new Color(0x03, 0x33, 0x66));
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  CARNIVAL SCHEME
    */
    private void buildCarnivalScheme() {
        // Build and set the Carnival color scheme.
        setName(SCHEME_CARNIVAL);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0xff, 0xcc, 0x00),
                        new Color(0x33, 0x66, 0x99),
                        new Color(0xcc, 0x00, 0x66),
                        new Color(0x33, 0x66, 0xff),
                        new Color(0xff, 0x99, 0x00),
                        new Color(0x00, 0x99, 0xcc),
                        new Color(0xff, 0xff, 0x99),
                        new Color(0x99, 0x66, 0xcc),
                        new Color(0x66, 0x99, 0x66),
                        new Color(0xcc, 0x99, 0x66),
                        new Color(0x00, 0x99, 0x99),
                        new Color(0xcc, 0xcc, 0x99)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xcc, 0xcc, 0xff),
                        new Color(0x99, 0xff, 0xcc),
                        new Color(0xff, 0xcc, 0x99),
                        new Color(0x99, 0xcc, 0xff),
                        new Color(0xff, 0xcc, 0xff),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xff, 0xff),
                        new Color(0xff, 0xcc, 0xcc),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0xcc),
                        new Color(0xcc, 0xcc, 0x66)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0xcc, 0x99, 0x66));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x99, 0xcc, 0xff));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x33, 0x66, 0xff));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xcc, 0x00, 0x66));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x99, 0xcc, 0xcc));
        tempDEC.setContinuousContrastThreeColorEndColor(Color.white);
        tempDEC.setContinuousContrastThreeColorNeutralColor(new Color(0xff, 0xcc, 0x99));
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(Color.white);
        setWallColor(Color.white);
        setFloorColor(Color.white);
        setLegendBackgroundColor(Color.white);
        setTextFrameColor(Color.white);
        // Applying darker twice to mid gray takes 128 to 89 and then to 62, so the shadow is
        // (62,62,62).
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  COMMERCE SCHEME
    */
    private void buildCommerceScheme() {
        // Build and set the Commerce color scheme.
        setName(SCHEME_COMMERCE);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x3b, 0x82, 0xbc),
                        new Color(0xe3, 0xbc, 0x61),
                        new Color(0xaa, 0xb1, 0xd7),
                        new Color(0xfe, 0xed, 0xa2),
                        new Color(0x5e, 0x99, 0x6a),
                        new Color(0xe0, 0xe4, 0xe7),
                        new Color(0x73, 0x43, 0x4c),
                        new Color(0xbe, 0x8a, 0x57),
                        new Color(0x64, 0x55, 0x9d),
                        new Color(0x3a, 0x5c, 0x7e),
                        new Color(0xbd, 0x60, 0x59),
                        new Color(0xb6, 0xbc, 0x56)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xcc, 0xcc, 0xff),
                        new Color(0x99, 0xff, 0xcc),
                        new Color(0xff, 0xcc, 0x99),
                        new Color(0x99, 0xcc, 0xff),
                        new Color(0xff, 0xcc, 0xff),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xff, 0xff),
                        new Color(0xff, 0xcc, 0xcc),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0xcc),
                        new Color(0xcc, 0xcc, 0x66)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x3b, 0x82, 0xbc));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x99, 0xcc, 0xff));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x64, 0x55, 0x9d));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xbd, 0x60, 0x59));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x99, 0xcc, 0xcc));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xff, 0xcc, 0x99));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0x22, 0x47, 0x64));
        // The legend color differs from both background and wall, and the axis backgrounds copy
        // it.
        setWallColor(new Color(0x67, 0x8b, 0xaf));
        setFloorColor(new Color(0x22, 0x47, 0x64));
        setLegendBackgroundColor(new Color(0x2e, 0x77, 0x87));
        setTextFrameColor(new Color(0xdf, 0xd7, 0xb1));
        setShadowColor(Color.black);
        // Commerce draws all lines, outlines and text in white over its dark backgrounds.
        setAxisLineColor(Color.white);
        setGridLineColor(Color.white);
        setFrameColor(Color.white);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.white);
        setLabelColor(Color.white);
        setValueColor(Color.white);
        setTitleFootnoteColor(Color.white);
        setDataLabelColor(Color.white);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  GRAYSCALE SCHEME
    */
    private void buildGrayscaleScheme() {
        // Build and set the Grayscale color scheme.
        setName(SCHEME_GRAYSCALE);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0xbf, 0xbf, 0xbf),
                        new Color(0x5f, 0x5f, 0x5f),
                        new Color(0x9f, 0x9f, 0x9f),
                        new Color(0x3f, 0x3f, 0x3f),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0x0f, 0x0f, 0x0f),
                        new Color(0xaf, 0xaf, 0xaf),
                        new Color(0x4f, 0x4f, 0x4f),
                        new Color(0x8f, 0x8f, 0x8f),
                        new Color(0xcf, 0xcf, 0xcf),
                        new Color(0x6f, 0x6f, 0x6f),
                        new Color(0x2f, 0x2f, 0x2f)});
        // Grayscale has its own contrast list of grays, mostly the fill grays in reverse order.
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0x2f, 0x2f, 0x2f),
                        new Color(0x6f, 0x6f, 0x6f),
                        new Color(0xcf, 0xcf, 0xcf),
                        new Color(0x8f, 0x8f, 0x8f),
                        new Color(0x4f, 0x4f, 0x4f),
                        new Color(0xaf, 0xaf, 0xaf),
                        new Color(0x0f, 0x0f, 0x0f),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0x3f, 0x3f, 0x3f),
                        new Color(0x9f, 0x9f, 0x9f),
                        Color.black,
                        new Color(0xbf, 0xbf, 0xbf)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(Color.black);
        // The contrast ramps invert the fill ramps: two-color contrast runs black to white, and
        // three-color contrast runs white, then black, then white.
        tempDEC.setContinuousContrastTwoColorStartColor(Color.black);
        tempDEC.setContinuousContrastTwoColorEndColor(Color.white);
        tempDEC.setContinuousFillThreeColorStartColor(Color.black);
        // Both ends of the three-color fill are black with a white neutral. The spectrum therefore
        // runs black to white at 0.5 and back to black at 1.0.
        tempDEC.setContinuousFillThreeColorEndColor(Color.black);
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(Color.white);
        tempDEC.setContinuousContrastThreeColorEndColor(Color.white);
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.black);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(Color.white);
        setWallColor(Color.white);
        setFloorColor(Color.white);
        setLegendBackgroundColor(Color.white);
        setTextFrameColor(Color.white);
        // As in Carnival, the doubled darker turns (128,128,128) into (62,62,62).
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  INDUSTRY SCHEME
    */
    private void buildIndustryScheme() {
        // Build and set the Industry color scheme.
        setName(SCHEME_INDUSTRY);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x7f, 0x5d, 0x67),
                        new Color(0xd6, 0xbe, 0x65),
                        new Color(0xc9, 0x5a, 0x5a),
                        new Color(0x64, 0x7a, 0x84),
                        new Color(0x9c, 0x8d, 0x5e),
                        new Color(0x59, 0x91, 0x5a),
                        new Color(0xc7, 0x93, 0x56),
                        new Color(0x98, 0x91, 0x81),
                        new Color(0x9f, 0xaf, 0x54),
                        new Color(0xc0, 0x6f, 0x56),
                        new Color(0x51, 0x91, 0x91),
                        new Color(0xc4, 0x95, 0x95)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xcc, 0xcc, 0xff),
                        new Color(0x99, 0xff, 0xcc),
                        new Color(0xff, 0xcc, 0x99),
                        new Color(0x99, 0xcc, 0xff),
                        new Color(0xff, 0xcc, 0xff),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xff, 0xff),
                        new Color(0xff, 0xcc, 0xcc),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0xcc),
                        new Color(0xcc, 0xcc, 0x66)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x98, 0x91, 0x81));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x99, 0xcc, 0xff));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x7f, 0x5d, 0x67));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xc9, 0x5a, 0x5a));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x99, 0xcc, 0xcc));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xff, 0xcc, 0x99));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0x25, 0x4d, 0x66));
        // Wall and legend share a gray, so the axis backgrounds take that gray rather than the
        // blue background.
        setWallColor(new Color(0x62, 0x64, 0x6b));
        setFloorColor(new Color(0x25, 0x4d, 0x66));
        setLegendBackgroundColor(new Color(0x62, 0x64, 0x6b));
        // The text frame, all lines, outlines and all text share one light yellow, set against the
        // dark background.
        setTextFrameColor(new Color(0xff, 0xeb, 0x8c));
        // Applying darker twice gives (21,41,54), then (14,28,37), then (9,19,25).
        setShadowColor(new Color(0x15, 0x29, 0x36).darker().darker());
        setAxisLineColor(new Color(0xff, 0xeb, 0x8c));
        setGridLineColor(new Color(0xff, 0xeb, 0x8c));
        setFrameColor(new Color(0xff, 0xeb, 0x8c));
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(new Color(0xff, 0xeb, 0x8c));
        setLabelColor(new Color(0xff, 0xeb, 0x8c));
        setValueColor(new Color(0xff, 0xeb, 0x8c));
        setTitleFootnoteColor(new Color(0xff, 0xeb, 0x8c));
        setDataLabelColor(new Color(0xff, 0xeb, 0x8c));
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  MAGELLAN SCHEME
    */
    private void buildMagellanScheme() {
        // Build and set the Magellan color scheme.
        setName(SCHEME_MAGELLAN);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x19, 0x32, 0x96),
                        new Color(0xff, 0xc5, 0x00),
                        new Color(0x56, 0x04, 0x67),
                        new Color(0x26, 0xc4, 0xbe),
                        new Color(0xc3, 0x05, 0x0e),
                        new Color(0xff, 0x96, 0x00),
                        new Color(0xab, 0x2c, 0xed),
                        new Color(0xff, 0xe4, 0x00),
                        new Color(0x61, 0x70, 0xff),
                        new Color(0x75, 0x00, 0x6b),
                        new Color(0x66, 0xa4, 0x04),
                        new Color(0xc5, 0xd5, 0xf4)});
        // This twelve-entry contrast list is shared by Magellan, Neon, Ocean, Pastel, Pine, Terra,
        // Wheat and Woodland, each holding its own copy of the array.
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x19, 0x32, 0x96));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x19, 0x32, 0x96));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xc3, 0x05, 0x0e));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(Color.white);
        // In this scheme the three-color contrast neutral is the red tone and white is its end
        // color.
        tempDEC.setContinuousContrastThreeColorNeutralColor(new Color(0xdd, 0x60, 0x60));
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(Color.white);
        setWallColor(Color.white);
        setFloorColor(Color.white);
        setLegendBackgroundColor(Color.white);
        setTextFrameColor(Color.white);
        // The doubled darker gives (62,62,62), the same shadow Carnival and Grayscale use.
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  NEON SCHEME
    */
    private void buildNeonScheme() {
        // Build and set the Neon color scheme.
        setName(SCHEME_NEON);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x8b, 0x3f, 0x89),
                        new Color(0xfa, 0xbc, 0x46),
                        new Color(0x61, 0xa8, 0x35),
                        new Color(0x3f, 0x76, 0x9a),
                        new Color(0xcc, 0x00, 0x67),
                        new Color(0xd7, 0x71, 0x00),
                        new Color(0xee, 0x53, 0xee),
                        new Color(0x80, 0x80, 0xff),
                        new Color(0x00, 0x80, 0x40),
                        new Color(0x1f, 0xbe, 0xcb),
                        new Color(0xb0, 0xc1, 0xf4),
                        new Color(0x7d, 0xff, 0x88)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x61, 0xa8, 0x35));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x1f, 0xbe, 0xcb));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xcc, 0x00, 0x67));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0xff, 0xfe, 0xbd));
        // Wall and text frame share the darker yellow, and the legend keeps the background color.
        setWallColor(new Color(0xe6, 0xc9, 0x70));
        setFloorColor(new Color(0xff, 0xfe, 0xbd));
        setLegendBackgroundColor(new Color(0xff, 0xfe, 0xbd));
        setTextFrameColor(new Color(0xe6, 0xc9, 0x70));
        // The doubled darker gives (62,62,62). The wall and text frame share a darker tone than
        // the background.
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /* OCEAN
    **
    */
    private void buildOceanScheme() {
        // Build and set the Ocean color scheme.
        setName(SCHEME_OCEAN);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x95, 0x80, 0xd5),
                        new Color(0x7d, 0xc1, 0xc9),
                        new Color(0x54, 0x82, 0x87),
                        new Color(0xbc, 0xd3, 0xab),
                        new Color(0x8b, 0x65, 0xa3),
                        new Color(0xbe, 0xd8, 0xd3),
                        new Color(0x67, 0x71, 0xc2),
                        new Color(0xaa, 0xb6, 0xdf),
                        new Color(0x29, 0x52, 0xb1),
                        new Color(0x8e, 0x82, 0x9d),
                        new Color(0xcf, 0xb1, 0xe2),
                        new Color(0x4a, 0x55, 0x73)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(new Color(0xcc, 0x99, 0xff));
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x00, 0x66, 0x33));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0xaa, 0xb6, 0xdf));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xbe, 0xd8, 0xd3));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0xdf, 0xec, 0xe1));
        // Wall, legend and text frame are white while background and floor share a light green.
        // The axis backgrounds therefore come out white.
        setWallColor(Color.white);
        setFloorColor(new Color(0xdf, 0xec, 0xe1));
        setLegendBackgroundColor(Color.white);
        setTextFrameColor(Color.white);
        // Applying darker twice gives (112,118,113), then (78,82,79), then (54,57,55).
        setShadowColor(new Color(0x70, 0x76, 0x71).darker().darker());
        setAxisLineColor(new Color(0x31, 0x03, 0x5e));
        setGridLineColor(new Color(0x31, 0x03, 0x5e));
        setFrameColor(new Color(0x31, 0x03, 0x5e));
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(new Color(0x31, 0x03, 0x5e));
        setLabelColor(new Color(0x31, 0x03, 0x5e));
        setValueColor(new Color(0x31, 0x03, 0x5e));
        setTitleFootnoteColor(new Color(0x31, 0x03, 0x5e));
        setDataLabelColor(new Color(0x31, 0x03, 0x5e));
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  PASTEL SCHEME
    */
    private void buildPastelScheme() {
        // Build and set the Pastel color scheme.
        setName(SCHEME_PASTEL);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0xce, 0x94, 0x7b),
                        new Color(0xce, 0xbe, 0x7b),
                        new Color(0xb5, 0xce, 0x7b),
                        new Color(0x64, 0x9e, 0xb7),
                        new Color(0x97, 0xd1, 0xea),
                        new Color(0x7b, 0x8b, 0xce),
                        new Color(0x7b, 0xce, 0x94),
                        new Color(0xdd, 0xd8, 0xa8),
                        new Color(0xbf, 0xa8, 0xdc),
                        new Color(0xdc, 0xa8, 0xc5),
                        new Color(0xdc, 0xbf, 0xa8),
                        new Color(0xa6, 0xbd, 0x89)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x64, 0x9e, 0xb7));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x97, 0xd1, 0xea));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0x7b, 0xce, 0x94));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(Color.white);
        tempDEC.setContinuousContrastThreeColorNeutralColor(new Color(0xdd, 0x60, 0x60));
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0xc8, 0xee, 0xff));
        // Wall and legend share one color, so the axis backgrounds take that color rather than the
        // background's.
        setWallColor(new Color(0xe9, 0xe8, 0xdc));
        setFloorColor(new Color(0xc8, 0xee, 0xff));
        setLegendBackgroundColor(new Color(0xe9, 0xe8, 0xdc));
        setTextFrameColor(new Color(0xff, 0xd3, 0xdb));
        // The doubled darker gives (62,62,62).
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  PICNIC SCHEME
    */
    private void buildPicnicScheme() {
        // Build and set the Picnic color scheme.
        setName(SCHEME_PICNIC);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x99, 0x99, 0xcc),
                        new Color(0x66, 0x99, 0x7f),
                        new Color(0xcc, 0xcc, 0x66),
                        new Color(0xcc, 0x66, 0x66),
                        new Color(0xb3, 0xcc, 0x99),
                        new Color(0x66, 0x99, 0xcc),
                        new Color(0xcc, 0x99, 0x66),
                        new Color(0x66, 0xcc, 0x99),
                        new Color(0xcc, 0x99, 0xcc),
                        new Color(0x3f, 0x76, 0x9a),
                        new Color(0x99, 0x66, 0xcc),
                        new Color(0xb0, 0xc1, 0xf4)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xcc, 0xcc, 0xff),
                        new Color(0x99, 0xff, 0xcc),
                        new Color(0xff, 0xcc, 0x99),
                        new Color(0x99, 0xcc, 0xff),
                        new Color(0xff, 0xcc, 0xff),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xff, 0xff),
                        new Color(0xff, 0xcc, 0xcc),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0xcc),
                        new Color(0xcc, 0xcc, 0x66)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x99, 0x99, 0x00));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x99, 0xcc, 0xff));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x99, 0xcc, 0xcc));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xff, 0xcc, 0x99));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0x6e, 0x6b, 0x5a));
        setWallColor(new Color(0x6e, 0x6b, 0x5a));
        setFloorColor(new Color(0x6e, 0x6b, 0x5a));
        setLegendBackgroundColor(new Color(0x6e, 0x6b, 0x5a));
        setTextFrameColor(new Color(0x6e, 0x6b, 0x5a));
        setShadowColor(Color.black);
        // Picnic draws all lines, outlines and text in white over one dark background shared by
        // every area.
        setAxisLineColor(Color.white);
        setGridLineColor(Color.white);
        setFrameColor(Color.white);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.white);
        setLabelColor(Color.white);
        setValueColor(Color.white);
        setTitleFootnoteColor(Color.white);
        setDataLabelColor(Color.white);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  PINE SCHEME
    */
    private void buildPineScheme() {
        // Build and set the Pine color scheme.
        setName(SCHEME_PINE);

        // Build the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors(
                new Color[]{new Color(0xd4, 0x8e, 0x4e),
                        new Color(0x8f, 0xb1, 0x9d),
                        new Color(0xc6, 0xc9, 0x7f),
                        new Color(0xbf, 0xd1, 0xd4),
                        new Color(0xeb, 0xee, 0x9d),
                        new Color(0xca, 0xaa, 0x80),
                        new Color(0xc9, 0x7f, 0x9b),
                        new Color(0xd9, 0x61, 0x67),
                        new Color(0x8f, 0x93, 0xb1),
                        new Color(0xee, 0xc9, 0x9d),
                        new Color(0xd6, 0xb4, 0xc9),
                        new Color(0xd4, 0xd1, 0x4e)},
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)},
                new Color(0x43, 0x29, 0x07));
        // Pine passes its fill list, its contrast list and one further color to the three-argument
        // DataElementColors constructor. Unlike the other builders, it makes no separate
        // setOutlineColor call. The extra color is the same (0x43,0x29,0x07) that Pine uses below
        // for lines and text.
        tempDEC.setContinuousFillTwoColorStartColor(new Color(0x66, 0xcc, 0xcc));
        tempDEC.setContinuousFillTwoColorEndColor(Color.black);
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x8f, 0x93, 0xb1));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0x8f, 0xb1, 0x9d));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);
        // The property-change setters for the chart colors start here. Wall and legend share one
        // color, and background and floor share another.
        setBackgroundColor(new Color(0xf3, 0xec, 0xbc));
        setWallColor(new Color(0xfa, 0xf5, 0xd5));
        setFloorColor(new Color(0xf3, 0xec, 0xbc));
        setLegendBackgroundColor(new Color(0xfa, 0xf5, 0xd5));
        setTextFrameColor(new Color(0xe0, 0xea, 0xcd));
        // Applying darker twice gives (130,110,81), then (91,77,56), then (63,53,39).
        setShadowColor(new Color(0x82, 0x6e, 0x51).darker().darker());
        setAxisLineColor(new Color(0x43, 0x29, 0x07));
        setGridLineColor(new Color(0x43, 0x29, 0x07));
        setFrameColor(new Color(0x43, 0x29, 0x07));
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        setLabelColor(new Color(0x43, 0x29, 0x07));
        setValueColor(new Color(0x43, 0x29, 0x07));
        setTitleFootnoteColor(new Color(0x43, 0x29, 0x07));
        setDataLabelColor(new Color(0x43, 0x29, 0x07));
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
        // Pine hands over its DataElementColors last, after the axis backgrounds. Those
        // backgrounds read only the legend background, so this order does not change them.
        setDataElementColors(tempDEC);
    }

    /*
    **  TERRA SCHEME
    */
    private void buildTerraScheme() {
        // Build and set the Terra color scheme.
        setName(SCHEME_TERRA);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0x61, 0x73, 0xa9),
                        new Color(0x8d, 0xa6, 0x42),
                        new Color(0x98, 0x34, 0x1c),
                        new Color(0xfd, 0xc8, 0x61),
                        new Color(0x8a, 0xa4, 0xc9),
                        new Color(0x6f, 0x75, 0x00),
                        new Color(0xb8, 0x7f, 0x32),
                        new Color(0xd6, 0xc6, 0x6e),
                        new Color(0x5e, 0x52, 0x8b),
                        new Color(0x67, 0x99, 0x20),
                        new Color(0xc8, 0x57, 0x3c),
                        new Color(0x7f, 0x59, 0x34)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(new Color(0xcc, 0x99, 0x33));
        tempDEC.setContinuousFillTwoColorEndColor(Color.black);
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0xa6, 0xa1, 0xbf));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xea, 0xe5, 0xbe));
        tempDEC.setContinuousFillThreeColorNeutralColor(new Color(0xaf, 0xcb, 0x89));
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);
        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0xf2, 0xf2, 0xdf));
        setWallColor(Color.white);
        setFloorColor(Color.white);
        setLegendBackgroundColor(Color.white);
        setTextFrameColor(Color.white);
        // The doubled darker gives (62,62,62).
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        // Grid lines are (160,160,160) here while the axis line stays black. The ticks copy the
        // axis line, so they stay black.
        setGridLineColor(new Color(0xa0, 0xa0, 0xa0));
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  WHEAT SCHEME
    */
    private void buildWheatScheme() {
        // Build and set the Wheat color scheme.
        setName(SCHEME_WHEAT);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0xcc, 0x99, 0x33),
                        new Color(0xff, 0xff, 0x99),
                        new Color(0xcc, 0xcc, 0x99),
                        new Color(0x99, 0x99, 0x66),
                        new Color(0xff, 0xff, 0xcc),
                        new Color(0xcc, 0xcc, 0x66),
                        new Color(0x66, 0x99, 0x66),
                        new Color(0x99, 0xcc, 0xcc),
                        new Color(0x66, 0x99, 0x99),
                        new Color(0xcc, 0xff, 0xcc),
                        new Color(0x99, 0x99, 0x33),
                        new Color(0xcc, 0x99, 0x66)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0xcc, 0xcc, 0x99));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x66, 0x99, 0x99));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xcc, 0x99, 0x33));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0x99, 0x99, 0x66));
        // Wall, legend and text frame are white over an olive background, so the axis backgrounds
        // come out white.
        setWallColor(Color.white);
        setFloorColor(new Color(0x99, 0x99, 0x66));
        setLegendBackgroundColor(Color.white);
        setTextFrameColor(Color.white);
        // The doubled darker gives (62,62,62).
        setShadowColor(new Color(0x80, 0x80, 0x80).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        setLabelColor(Color.black);
        setValueColor(Color.black);
        setTitleFootnoteColor(Color.black);
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  WOODLAND SCHEME
    */
    private void buildWoodlandScheme() {
        // Build and set the Woodland color scheme.
        setName(SCHEME_WOODLAND);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{new Color(0xe3, 0xc6, 0x5f),
                        new Color(0x89, 0x56, 0x23),
                        new Color(0x98, 0xad, 0x65),
                        new Color(0x88, 0x9e, 0xab),
                        new Color(0xdb, 0xc1, 0xa0),
                        new Color(0xfc, 0xf0, 0xe0),
                        new Color(0xb3, 0xac, 0x9d),
                        new Color(0xef, 0xe2, 0x9a),
                        new Color(0x51, 0x54, 0x69),
                        new Color(0xc7, 0x98, 0x5b),
                        new Color(0x54, 0x40, 0x41),
                        new Color(0xab, 0xc6, 0xd3)});
        tempDEC.setDiscreteContrastColors(
                new Color[]{new Color(0xe4, 0x1a, 0x1c),
                        new Color(0x37, 0x7e, 0xb8),
                        new Color(0xff, 0x7f, 0x00),
                        new Color(0xa6, 0x56, 0x28),
                        new Color(0x4d, 0xaf, 0x4a),
                        new Color(0x98, 0x4e, 0xa3),
                        new Color(0x7f, 0x7f, 0x7f),
                        new Color(0xb9, 0x96, 0x00),
                        new Color(0x00, 0x7f, 0x00),
                        new Color(0xe1, 0x00, 0xbf),
                        new Color(0x50, 0x50, 0xcc),
                        new Color(0xff, 0x66, 0x7f)});
        // Build and set ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(Color.white);
        tempDEC.setContinuousFillTwoColorEndColor(new Color(0x98, 0xad, 0x65));
        tempDEC.setContinuousContrastTwoColorStartColor(Color.white);
        tempDEC.setContinuousContrastTwoColorEndColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousFillThreeColorStartColor(new Color(0x88, 0x9e, 0xab));
        tempDEC.setContinuousFillThreeColorEndColor(new Color(0xc7, 0x98, 0x5b));
        tempDEC.setContinuousFillThreeColorNeutralColor(Color.white);
        tempDEC.setContinuousContrastThreeColorStartColor(new Color(0x64, 0x97, 0xeb));
        tempDEC.setContinuousContrastThreeColorEndColor(new Color(0xdd, 0x60, 0x60));
        tempDEC.setContinuousContrastThreeColorNeutralColor(Color.white);
        _setContinuousColorSpectrum(tempDEC);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(new Color(0xd5, 0xdd, 0xc2));
        // Background, wall, floor and legend share one color, and only the text frame differs.
        setWallColor(new Color(0xd5, 0xdd, 0xc2));
        setFloorColor(new Color(0xd5, 0xdd, 0xc2));
        setLegendBackgroundColor(new Color(0xd5, 0xdd, 0xc2));
        setTextFrameColor(new Color(0xc1, 0xcb, 0xf0));
        // Applying darker twice gives (52,70,76), then (36,49,53), then (25,34,37).
        setShadowColor(new Color(0x34, 0x46, 0x4c).darker().darker());
        setAxisLineColor(Color.black);
        setGridLineColor(Color.black);
        setFrameColor(Color.black);
        setMajorTickColor(getAxisLineColor());
        setMinorTickColor(getAxisLineColor());
        tempDEC.setOutlineColor(Color.black);
        // Labels and titles share a blue tone, while axis values and data labels stay black.
        setLabelColor(new Color(0x40, 0x81, 0xa6));
        setValueColor(Color.black);
        setTitleFootnoteColor(new Color(0x40, 0x81, 0xa6));
        setDataLabelColor(Color.black);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  GanttChart SCHEME
    */
    private void buildGanttChartScheme() {
        // Build and set the GanttChart color scheme.
        setName(SCHEME_GANTTCHART);

        // Build and set the DataElementColors object.
        DataElementColors tempDEC = new DataElementColors();

        // Build and set the discrete colors
        tempDEC.setDiscreteFillColors(
                new Color[]{Color.green,
                        Color.white,
                        Color.red,
                        Color.blue,
                        Color.gray,
                        Color.cyan});
        // GanttChart has six fill colors and a single contrast color, where the other schemes have
        // twelve of each.
        tempDEC.setDiscreteContrastColors(
                new Color[]{Color.orange});
        // Clear ALL the continuous colors.
        tempDEC.setContinuousFillTwoColorStartColor(null);
        tempDEC.setContinuousFillTwoColorEndColor(null);
        tempDEC.setContinuousContrastTwoColorStartColor(null);
        tempDEC.setContinuousContrastTwoColorEndColor(null);
        tempDEC.setContinuousFillThreeColorStartColor(null);
        tempDEC.setContinuousFillThreeColorEndColor(null);
        tempDEC.setContinuousFillThreeColorNeutralColor(null);
        tempDEC.setContinuousContrastThreeColorStartColor(null);
        tempDEC.setContinuousContrastThreeColorEndColor(null);
        tempDEC.setContinuousContrastThreeColorNeutralColor(null);

        // Set the color scheme and fire the property change notification.
        setBackgroundColor(null);
        setWallColor(null);
        setFloorColor(null);
        setLegendBackgroundColor(null);
        setTextFrameColor(null);
        setShadowColor(null);
        setAxisLineColor(null);
        setGridLineColor(null);
        // The ticks are set to null directly rather than copied from the axis line. The result is
        // the same because the axis line is also null.
        setMajorTickColor(null);
        setMinorTickColor(null);
        setFrameColor(null);
        tempDEC.setOutlineColor(null);
        setLabelColor(null);
        setValueColor(null);
        setTitleFootnoteColor(null);
        setDataLabelColor(null);
        setDataElementColors(tempDEC);
        // The axis backgrounds follow the legend background.
        setRowAxisBackgroundColor(getLegendBackgroundColor());
        setColumnAxisBackgroundColor(getLegendBackgroundColor());
    }

    /*
    **  Private Methods Follow:
    */
    private void _setContinuousColorSpectrum(DataElementColors dec) {
        // The spectrum has exactly three stops, read from the three-color fill start, neutral and
        // end colors at 0.0, 0.5 and 1.0. The two-color values and the three-color contrast values
        // do not take part. For Autumn this gives (0x66,0x80,0x99) at 0.0, white at 0.5 and
        // (0xcc,0x99,0x66) at 1.0.
        ColorPosition[] colorPositions = new ColorPosition[3];

        colorPositions[0] = new ColorPosition(dec.getContinuousFillThreeColorStartColor(), 0.0);
        // The neutral stop sits at exactly 0.5, so a value halfway between start and end maps to
        // the neutral color itself.
        colorPositions[1] = new ColorPosition(dec.getContinuousFillThreeColorNeutralColor(), 0.5);
        colorPositions[2] = new ColorPosition(dec.getContinuousFillThreeColorEndColor(), 1.0);
        // The array of three stops is built fresh on each call and handed to the DataElementColors
        // passed in.
        dec.setContinuousColorSpectrum(colorPositions);
    }

    /**
     * Compares this color scheme with the specified color scheme.
     *
     * @param schemeB Specifies the color scheme to compare to.
     * @return True if both schemes are the same.
     */
    public boolean equals(ColorScheme schemeB) {
        // This overloads equals with a ColorScheme parameter. It is chosen only when the
        // argument's static type is ColorScheme, so code calling equals(Object) does not reach it.
        // schemeB must be non-null, and this scheme's dataElementColors must be non-null, since
        // both are dereferenced. The modified flag is compared too, so two schemes with identical
        // colors differ if only one was changed after construction. The row and column axis
        // background colors are not part of the comparison. The && chain stops at the first
        // mismatch, and DataElementColors is compared last.
        return name == schemeB.name &&
                modified == schemeB.modified &&

                // DataElementColors handled last

                // Use colorsEqual() to handle null colors
                colorsEqual(backgroundColor, schemeB.backgroundColor) &&
                colorsEqual(wallColor, schemeB.wallColor) &&
                colorsEqual(floorColor, schemeB.floorColor) &&
                colorsEqual(legendBackgroundColor, schemeB.legendBackgroundColor) &&
                colorsEqual(axisLineColor, schemeB.axisLineColor) &&
                colorsEqual(gridLineColor, schemeB.gridLineColor) &&
                colorsEqual(majorTickColor, schemeB.majorTickColor) &&
                colorsEqual(minorTickColor, schemeB.minorTickColor) &&
                colorsEqual(labelColor, schemeB.labelColor) &&
                colorsEqual(valueColor, schemeB.valueColor) &&
                colorsEqual(dataLabelColor, schemeB.dataLabelColor) &&
                colorsEqual(dataTipColor, schemeB.dataTipColor) &&
                colorsEqual(shadowColor, schemeB.shadowColor) &&
                colorsEqual(selectionColor, schemeB.selectionColor) &&
                colorsEqual(selectionAccentColor, schemeB.selectionAccentColor) &&
                colorsEqual(textFrameColor, schemeB.textFrameColor) &&
                colorsEqual(frameColor, schemeB.frameColor) &&
                colorsEqual(titleFootnoteColor, schemeB.titleFootnoteColor) &&

                dataElementColors.equals(schemeB.dataElementColors);
    }

    /**
     * Compares two colors for equality without causing a null pointer exception
     * if one or both colors are null.
     *
     * @param colorA The first color, may be null.
     * @param colorB The second color, may be null.
     * @return True if colorA equals colorB.
     */
    private boolean colorsEqual(Color colorA, Color colorB) {
        // Reference equality comes first, so two nulls count as equal. If exactly one side is null
        // the result is false without calling equals. Otherwise Color.equals compares the packed
        // ARGB values, so new Color(0, 0, 0) equals Color.black.
        return colorA == colorB || colorA != null && colorB != null && colorA.equals(colorB);
    }
}
