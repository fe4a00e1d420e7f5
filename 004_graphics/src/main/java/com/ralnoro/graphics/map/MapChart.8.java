package com.ralnoro.graphics.map;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Swing panel that shows a map whose regions and markers are colored by variables. Building waits
 * until setHoldBuildFlag(false); categorizations set before that are saved and replayed then.
 */
public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener {
    /**
     * Type codes as used by setMapCategorization: 0 number, 1 discrete, 2 quantile, 3 equal width,
     * 4 midpoint.
     */
    public int mapCategorizationType = 0;

    public int mapCategorizationSize = 2;

    public double[] mapCategorizationValues = null;

    public String[] mapDiscreteStrings = null;

    /**
     * Same type codes as mapCategorizationType, applied to the marker colors.
     */
    public int markerCategorizationType = 0;

    public int markerCategorizationSize = 2;

    public double[] markerCategorizationValues = null;

    public String[] markerDiscreteStrings = null;

    protected int maxLegendTitleFontSize = 12;

    protected int maxLegendLabelFontSize = 12;

    protected boolean legendTitleFontSpecified = false;

    protected boolean legendLabelFontSpecified = false;

    protected boolean validateFlag = false;

    protected boolean resizeImageFlag = false;

    // If true display all of the regions.
    protected boolean displayAllRegions = false;

    protected double minMarkerSize = 0.1;

    protected double maxMarkerSize = 0.5;

    protected double minMapHeight = 0.1;

    protected double maxMapHeight = 0.5;

    ISASUnit barWidth;

    protected boolean mapColorLegendOn = false;

    protected boolean markerColorLegendOn = false;

    protected Legend mapColorLegend = null;

    protected Legend markerColorLegend = null;

    protected boolean showLegend = false;

    protected int legendPosition = 1;

    // This defines the variable driving the map color, if it's specified.
    protected StaticMapVariable mapColorVariable = null;

    // This defines the variable driving the marker color, if it's specified.
    protected StaticMapVariable markerColorVariable = null;

    // The response data contains the response variables.
    protected ISASChartData respData;

    // Handle the showing of the map on the panel.
    protected MapPanelInterface mapArea = null;

    // The legend component for the map color variable.
    protected JLegend mapColorLegendComponent = null;

    // The legend component for the marker color variable.
    protected JLegend markerColorLegendComponent = null;

    // This contains the map data and handles the outline shape information.
    protected SpatialDataMap map;

    // This contains the highlighted markers.
    protected Vector highlightMarkerVector = null;

    protected Line ODSoutline = null;

    protected Fill ODSMSolidFill = null;

    protected Line ODSEmptyOutline = null;
    
    protected Line ODSBarOutline = null;

    protected com.ralnoro.graphics.util.ods.Legend ODSlegend = null;

    protected com.ralnoro.graphics.util.ods.Legend areaODSlegend = null;

    protected boolean holdBuildFlag = true;

    protected boolean holdDisplayFlag = true;

    // Indicate if the map has been connected yet.
    protected boolean mapRead = false;

    // The map hasn't been read yet so we saved the mapColorScheme parameters.
    protected boolean redoMapCategorization = false;


    // The map hasn't been read yet so we saved the markerColorScheme parameters.
    protected boolean redoMarkerCategorization = false;

    // If redoMapCategorization is true then calculate the values from this set.
    protected double[] savedMapCategorizationValues = null;
    /**
     * Category count used for the replay when the map categorization was set before the map was
     * read.
     */
    protected int savedMapNum = 5;

    // If redoMarkerCategorization is true then calculate the values from this set.
    protected double[] savedMarkerCategorizationValues = null;
    /**
     * Category count used for the replay when the marker categorization was set before the map was
     * read.
     */
    protected int savedMarkerNum = 5;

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

}
