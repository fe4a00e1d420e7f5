package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Cone;
import com.ralnoro.graphics.util.gtk.gl.Cylinder;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASMapChart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener {
    
    protected ResourceBundle rb = null;
    protected boolean lastSelectedIsMarker = false;
    protected int markerType = 0;
    protected Probe probe = new Probe();

    protected boolean refreshLegends = false;
    protected boolean refreshMap = false;
    protected boolean validateFlag = false;
    protected boolean resizeImageFlag = false;
    protected double mapHeight = 100000.0;
    protected boolean extrusionsOn = false;

    protected Color backgroundColor;
    protected Color selectedMarkerColor;
    protected Color defaultMarkerEdgeColor;
    protected Color defaultMarkerColor;
    
    boolean showOSM         = false;
    boolean mapPanelIsOSM   = false;
    String OSMTileset       = "";

    protected boolean markerMissingEnabled = false;

    protected Color defaultRegionColor;
    protected Color selectedRegionColor;
    protected Color edgeColor;
    protected Color labelColor;
    protected Color probeBackgroundColor;
    protected Color probeColor;
    protected Color mapColorLegendTitleColor         = null;
    protected Color mapColorLegendLabelColor         = null;
    protected Color mapColorLegendBackgroundColor;
    protected Color markerColorLegendTitleColor      = null;
    protected Color markerColorLegendLabelColor      = null;
    protected Color markerColorLegendBackgroundColor;

    protected boolean drilldown                             = true;
    protected boolean labelsOn = false;
    protected boolean markersOn = false;
    protected boolean probeOn = true;
    protected boolean mapPicked = false;
    
    protected StaticMapVariable urlVariable = null;
    protected StaticMapVariable markerColorVariable = null;
    protected MapPanelInterface mapArea = null;
    protected Applet applet = null;
    protected LegendContainer          legendContainer      = null;

    protected SpatialDataMap map;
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

    /**
     * Static, so every MapChart shares these list names for selection.
     */
    protected static long mapListName;
    protected static long markerListName;
    protected ColorMapper mapColorMapper = null;
    protected ColorMapper markerColorMapper = null;
    protected ContinuousRangeToNumericMapper markerHeightMapper = null;
    protected ContinuousRangeToNumericMapper mapHeightMapper = null;
    protected Vector highlightMarkerVector = null;

    protected RasterLabel mapLabels = null;
    transient ActionListener actionListener;

    /**
     * The default is true, so paint also does nothing until this is cleared.
     */
    protected boolean holdBuildFlag = true;

    // define a special DisplayFlag to prohibit painting while map is building
    protected boolean holdDisplayFlag = true;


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
        super.paint(g);

        // The map redraw comes after super.paint, so the children are painted first.
        if (refreshMap) {
            mapArea.redraw();
            refreshMap = false;
        }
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

} // end class MapChart
