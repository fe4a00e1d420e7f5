/*
 * Configures a map overlay over a map data set whose coordinates sit in columns named X and Y,
 * with the caller's id variables identifying the map areas. The two-argument load reuses or
 * creates the overlay; the five-argument load validates the ids and coordinate columns and
 * attaches the data set with a placeholder CRD model. When an element is given it also reads which
 * parts to draw, fill and outline, and their styles into the overlay's map object.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapOverlay;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * This class parses the map element and its children.
 * 
 */
public final class MapParser {

    public static MapOverlay load(StatGraph appl, Element xmlNode, DataModel mapData, String[] id) {
        MapOverlay mapOverlay = (MapOverlay)appl.getObjectFromElement(xmlNode);
        if (mapOverlay == null) {
            mapOverlay = new MapOverlay();
        }
        if (load(appl, mapOverlay, xmlNode, mapData, id)) {
            return mapOverlay;
        }
        return null;
    }

    public static boolean load(StatGraph appl, MapOverlay mapOverlay, Element xmlNode, DataModel mapData, String[] id) {

        appl.addSupportedGraph();
        
        // Without at least one id variable the load fails before anything is set on the overlay.
        if (id == null || id.length == 0) {
            return false;
        }

        // Both coordinate columns must exist under exactly these names and then pass the numeric
        // check.
        if (!(mapData.hasColumn("X")) || !(mapData.hasColumn("Y"))) {
            return false;
        }
        
        mapData.getColumn(id[0]);
        
        int mapX = mapData.getColumn("X");
            if (!StatGraph.checkVariable("X", mapData.getColumnLabel(mapX), Double.class, 1, true)) {
            return false;
        }
        int mapY = mapData.getColumn("Y");
        if (!StatGraph.checkVariable("Y", mapData.getColumnLabel(mapY), Double.class, 1, true)) {
            return false;
        }
        
        mapOverlay.setMapIDVars(id);
        mapOverlay.setMapXVar("X");
        mapOverlay.setMapYVar("Y");
        
        // A SEGMENT column is used only when the data set has one.
        if (mapData.hasColumn("SEGMENT"))
            mapOverlay.setMapSegmentVar("SEGMENT");
        
        if (xmlNode != null) {
            LayoutOverlayParser.parseGraphOpts(appl, xmlNode, mapOverlay);
        }

        mapOverlay.setMapDataModel(mapData);
        // The placeholder CRD is attached after the map data set.
        mapOverlay.setModel(new CRD());  // placeholder model
        
        // Without an element the map object keeps the settings it was created with.
        if (xmlNode == null) {
            return true;
        }
        
        String str = "";

        MapObject mapObj = mapOverlay.getMapObject();
        
        boolean showFill = true;
        boolean showLine = true;
        
        str = xmlNode.getAttribute("display");
        if (str.length() > 0) {
            // Example: a display list of just outline gives showLine true and showFill false;
            // "all" or "standard" keeps both, and an unknown word turns both back on, is reported,
            // and ends the scan.
            if (str.equalsIgnoreCase("all") || str.equalsIgnoreCase("standard")) {
                // keep both fill and outline
            } else {
                // suboptions are either outline or fill. Unspecified attributes become turned off.
                showFill = false;
                showLine = false;
                
                String[] strs = StatGraph.parseList2String(str);
                for (int k=0; k<strs.length; k++) {
                    if (strs[k].equalsIgnoreCase("outline")) {
                        showLine = true;
                    } else if (strs[k].equalsIgnoreCase("fill")) {
                        showFill = true;
                    } else {
                        showFill = true;
                        showLine = true;
                        StatGraph.printOptionError("DISPLAY", strs[k]);
                        break;
                    }
                }
            }
        }
        
        if (!showLine) {
            // With the outline off, empty edges are not drawn; with the fill off, the empty color
            // is set to null.
            mapObj.setEmptyEdgesOn(false);
        } else {
            // Create a Line attribute
            LineAttrs lineAttributes = new LineAttrs();
            
            // Get default
            str = xmlNode.getAttribute("outlineAttrs");
            // Outline defaults come from the "Outlines" style element or the one named by
            // outlineAttrs, and an OutlineAttrs child overrides them; the color then goes through
            // the overlay's data transparency.
            GraphStyle.setDefaultDataLineStyle(appl, str, lineAttributes, "Outlines");

            // overwrite with bundle attributes if bundle is present
            Element lineElem = StatGraph.getOptionAttrsElement(xmlNode, "OutlineAttrs");
            if (lineElem != null) {
                StatGraph.parseLineAttrs(appl, lineElem, lineAttributes);
            }

            Color color = lineAttributes.getColor();
            mapObj.setEmptyEdgeColor(mapOverlay.applyDataTransparency(color));
            mapObj.setEmptyEdgePattern(lineAttributes.getLinePattern());
            mapObj.setEmptyEdgeThickness(lineAttributes.getWidth());         
        }
        if (!showFill) {
            mapObj.setEmptyColor(null);
        } else {
            // fill attributes
            FillAttrs fillAttributes = new FillAttrs();
            
            // Get default
            str = xmlNode.getAttribute("fillAttrs");
			// Fill defaults come from the style named by fillAttrs under GraphDataStyleDefault,
			// and a FillAttrs child overrides them.
			GraphStyle.setDefaultDataFillStyle(appl, str, fillAttributes, "GraphDataStyleDefault");

            // overwrite with bundle attributes if bundle is present
            Element fillElem = StatGraph.getOptionAttrsElement(xmlNode, "FillAttrs");
            if (fillElem != null) {
              StatGraph.parseFillAttrs(appl, fillElem, fillAttributes);
            }
        
            // The map's fill color is the fill attributes after the overlay's data transparency is
            // applied.
            mapObj.setEmptyColor(mapOverlay.applyDataTransparency(fillAttributes));
        }
        
        // Display option errors are only reported, so any element that reaches here loads
        // successfully.
        return true;
    }
}
