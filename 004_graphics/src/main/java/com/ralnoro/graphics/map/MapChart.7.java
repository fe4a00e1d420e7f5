package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.LegendStyle;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Cone;
import com.ralnoro.graphics.util.gtk.gl.Cylinder;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.ISASUnit;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener{

    protected boolean validateFlag = false;

    protected boolean resizeImageFlag = false;

    protected Color backgroundColor;

    protected Color defaultMarkerEdgeColor;

    protected Color defaultMarkerColor;


    /**
     * The marker size as a fraction of the map diagonal. The default is 2.5 percent.
     */
    double barSize = 0.025;
    protected boolean markersGenerated = false;

    protected String mapColorLegendStyleString = "Line";

    protected String markerColorLegendStyleString = "Line";

    protected Legend mapColorLegend = null;

    protected Legend markerColorLegend = null;

    protected boolean showAnnotation = true;

    /**
     * 0 is side-by-side, 1 is stacked and 2 is automatic.
     */
    protected int multipleLegendLayout = 2;

    /**
     * 0 is automatic, 1 is columns and 2 is rows, as read by setLegendOrientation.
     */
    protected int mapColorLegendLayout = 0;

    protected int mapColorLegendLayoutSize = 3;

    protected int markerColorLegendLayout = 0;

    protected int markerColorLegendLayoutSize = 3;

    /**
     * Positions 2 to 7 get different automatic legend orientation from all other positions.
     */
    protected int legendPosition = 1;

    protected double minFilterValue=0;

    protected double maxFilterValue=1;

    protected boolean useFiltering =false;

    protected Color filterColor = Color.yellow;

    protected StaticMapVariable mapColorVariable = null;

    protected StaticMapVariable markerColorVariable = null;

    protected NoUpdatePanel graphArea = null;

    protected MapPanelInterface mapArea = null;

    protected LegendContainer legendContainer = null;

    protected JLegend mapColorLegendComponent = null;

    protected JLegend markerColorLegendComponent = null;

    protected SpatialDataMap map;

    protected Switch markerSwitch;
    protected Cylinder cylinder;
    protected Box box;
    protected Cone cone;
    protected IndexedFaceSet prismIFS;
    protected IndexedFaceSet starIFS;
    protected IndexedFaceSet hexagonIFS;

    protected ColorMapper markerColorMapper = null;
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
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            // A continuous legend never receives a layout count, so the layout size setters change
            // nothing for it.
            if (legend.isContinuous()) {
                switch(legendLayout) {
                case 0:                     // automatic
                    legend.setLayoutByRow(false);
                    break;
                case 1:                     // columns
                    legend.setLayoutByRow(true); //continuous bar lays out by row
                    break;
                case 2:                     // rows
                    legend.setLayoutByRow(false);
                    break;
                default: break;
                }
            } else {
                switch(legendLayout) {
                case 0:                     // automatic
                    legend.setLayoutByRow(true);
                    // Automatic layout passes -1 rather than legendLayoutSize, so the stored size
                    // has no effect until columns or rows is chosen.
                    legend.setLayoutCount(-1);
                    break;
                case 1:                     // columns
                    legend.setLayoutByRow(true);
                    legend.setLayoutCount(legendLayoutSize);
                    break;
                case 2:                     // rows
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
                case 0:                     // automatic
                    //continuous defaults to columns, which layout by row
                    legend.setLayoutByRow(true);
                    break;
                case 1:                     // columns
                    legend.setLayoutByRow(true); //continuous bar lays out by row
                    break;
                case 2:                     // rows
                    legend.setLayoutByRow(false);
                    break;
                default: break;
                }
            } else {
                switch(legendLayout) {
                case 0:                     // automatic
                    legend.setLayoutByRow(false);
                    legend.setLayoutCount(-1);
                    break;
                case 1:                     // columns
                    legend.setLayoutByRow(true);
                    legend.setLayoutCount(legendLayoutSize);
                    break;
                case 2:                     // rows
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
    }//end of generateAutomaticMarkers()

}
