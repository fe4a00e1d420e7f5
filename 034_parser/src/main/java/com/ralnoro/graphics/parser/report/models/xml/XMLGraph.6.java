package com.ralnoro.graphics.parser.report.models.xml;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyle;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyles;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamp;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamps;
import com.ralnoro.graphics.parser.report.models.graph.Crossing;
import com.ralnoro.graphics.parser.report.models.graph.Crossings;
import com.ralnoro.graphics.parser.report.models.graph.ESRIMap;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.HighLight;
import com.ralnoro.graphics.parser.report.models.graph.HighLights;
import com.ralnoro.graphics.parser.report.models.graph.Layer;
import com.ralnoro.graphics.parser.report.models.graph.Layers;
import com.ralnoro.graphics.parser.report.models.graph.Level;
import com.ralnoro.graphics.parser.report.models.graph.Levels;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Marker;
import com.ralnoro.graphics.parser.report.models.graph.Node;
import com.ralnoro.graphics.parser.report.models.graph.RootPath;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Tile;

import java.io.IOException;

// Among its nested classes are the XML save and load handlers for the tile, border style,
// color ramp, highlight, root path, node, map, layer, crossing and level elements.
class XMLGraph extends XMLVisualElement {

	// clang-format off
    static class XMLTile extends XMLViewElement {
        XMLTile() {}
        XMLTile(String name) { setName(name); }
        
        /**
         * Writes a Tile and returns true. Any other element type returns false and nothing is
         * written.
         */
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Tile) {
                Tile obj = (Tile)of;
                // Each attribute's default comes from a newly constructed Tile, not from
                // constants. Changing a Tile constructor default therefore also changes what is
                // passed as the default here.
                Tile defobj = new Tile();
                
                // The base view attributes are written before the Tile-specific ones.
                super.saveElement(obj);
                saveAttribute("chartData", obj.getChartData(), defobj.getChartData());
                saveAttribute("baseLine", obj.getBaseLine(), defobj.getBaseLine());
                saveAttribute("detailLevel", obj.getDetailLevel(), defobj.getDetailLevel());
                saveAttribute("isSymmetric", obj.isSymmetric(), defobj.isSymmetric());
                saveAttribute("labelLevel", obj.getLabelLevel(), defobj.getLabelLevel());
                saveAttribute("layout", obj.getLayout(), defobj.getLayout());
                saveAttribute("missingColor", obj.getMissingColor(), defobj.getMissingColor());
                saveAttribute("minLegendValue", obj.getMinLegendValue(), defobj.getMinLegendValue());
                saveAttribute("maxLegendValue", obj.getMaxLegendValue(), defobj.getMaxLegendValue());
                saveSubelement("BorderStyles", obj.getBorderStyles(), XMLBorderStyles.class);
                saveSubelement("ColorRamps", obj.getColorRamps(), XMLColorRamps.class);
                saveSubelement("HighLights", obj.getHighLights(), XMLHighLights.class);
                saveSubelement("RootPath", obj.getRootPath(), XMLRootPath.class);   
                // The labels are stored as a Text element under the name "Labels", and the load
                // side reads them under that same name.
                saveSubelement("Labels", obj.getLabels(), XMLText.class);

                return true;
            }
            return false;
        }
        
        /**
         * Builds a new Tile. The argument is the parent to attach it to, not a Tile to fill. Each
         * attribute read passes the value the constructor already set as its fallback.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            Tile obj = new Tile();
            
            obj.setChartData(loadAttribute("chartData", obj.getChartData()));
            obj.setBaseLine(loadAttribute("baseLine", obj.getBaseLine()));
            obj.setDetailLevel(loadAttribute("detailLevel", obj.getDetailLevel()));
            obj.setSymmetric(loadAttribute("isSymmetric", obj.isSymmetric()));
            obj.setLabelLevel(loadAttribute("labelLevel", obj.getLabelLevel()));
            obj.setLayout(loadAttribute("layout", obj.getLayout()));
            obj.setMissingColor(loadAttribute("missingColor", obj.getMissingColor()));
            obj.setMinLegendValue(loadAttribute("minLegendValue", obj.getMinLegendValue()));
            obj.setMaxLegendValue(loadAttribute("maxLegendValue", obj.getMaxLegendValue()));
            
            // The tile is linked to its parent before the base load runs. Each child below is then
            // loaded with the tile as its parent, so the tree is connected as it is built.
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // Each cast matches the type that the named handler's loadElement constructs.
            obj.setColorRamps((ColorRamps)loadSubelement("ColorRamps", XMLColorRamps.class, obj));
            obj.setBorderStyles((BorderStyles)loadSubelement("BorderStyles", XMLBorderStyles.class, obj));
            obj.setHighLights((HighLights)loadSubelement("HighLights", XMLHighLights.class, obj));
            obj.setRootPath((RootPath)loadSubelement("RootPath", XMLRootPath.class, obj));
            obj.setLabels((Text)loadSubelement("Labels", XMLText.class, obj));
            
            return obj;
        } 
    }
    
    /**
     * Container handler that writes each BorderStyle in the list as a "BorderStyle" subelement.
     */
    static class XMLBorderStyles extends XMLViewElement {
        XMLBorderStyles() {}
        XMLBorderStyles(String name) { setName(name); }  
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof BorderStyles) {
                BorderStyles obj = (BorderStyles)of;
                saveSubelements("BorderStyle", obj.getBorderStyleList(), XMLBorderStyle.class); 
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            BorderStyles obj = new BorderStyles();
            obj.setParent(of);
            super.loadElement(obj, of);
            // The loaded entries are appended to the still-empty list of the new container.
            obj.getBorderStyleList().addAll(loadSubelements("BorderStyle", XMLBorderStyle.class, obj));
            return obj;
        }
    }
        
    /**
     * Handles one BorderStyle: gutter, level index and an optional Line.
     */
    static class XMLBorderStyle extends XMLViewElement {
        XMLBorderStyle() {}
        XMLBorderStyle(String name) { setName(name); }   
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof BorderStyle) {
                BorderStyle obj = (BorderStyle)of;
                // As in the other handlers, defaults come from a fresh instance.
                BorderStyle defobj = new BorderStyle();
                
                super.saveElement(obj);
                saveAttribute("gutter", obj.getGutter(), defobj.getGutter());
                saveAttribute("levelIndex", obj.getLevelIndex(), defobj.getLevelIndex());
                // "Line" + "" is just "Line", which is the same name the load side reads.
                saveSubelement("Line" + "", obj.getLine(), XMLLine.class);
                return true;
            }
            return false;
        }
        
        /**
         * Attributes are read before the parent link is set. The line is read after the base load,
         * with the border style as its parent.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            BorderStyle obj = new BorderStyle();

            obj.setGutter(loadAttribute("gutter", obj.getGutter()));
            obj.setLevelIndex(loadAttribute("levelIndex", obj.getLevelIndex()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            obj.setLine((Line)loadSubelement("Line", XMLGraph.XMLLine.class, obj));
            
            return obj;
        }
    }
    
    /**
     * Container handler for ColorRamp entries, each written under "ColorRamp".
     */
    static class XMLColorRamps extends XMLViewElement {
        XMLColorRamps() {}
        XMLColorRamps(String name) { setName(name); }
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof ColorRamps) {
                ColorRamps obj = (ColorRamps)of;
                saveSubelements("ColorRamp", obj.getColorRampList(), XMLColorRamp.class);
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            ColorRamps obj = new ColorRamps();
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            obj.getColorRampList().addAll(loadSubelements("ColorRamp", XMLColorRamp.class, obj));
            
            return obj;
        }
    }
    
    /**
     * Handles one ColorRamp, which holds a color and a normalized value.
     */
    static class XMLColorRamp extends XMLViewElement {
        XMLColorRamp() {}
        XMLColorRamp(String name) { setName(name); }
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof ColorRamp) {
                ColorRamp obj = (ColorRamp)of;
                ColorRamp defobj = new ColorRamp();
                
                super.saveElement(obj);
                saveAttribute("color", obj.getColor(), defobj.getColor());
                saveAttribute("normalizedValue", obj.getNormalizedValue(), defobj.getNormalizedValue());
                
                return true;
            }
            return false;
        }
        
        /**
         * A missing attribute leaves the value that a new ColorRamp holds.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            ColorRamp obj = new ColorRamp();
            
            obj.setColor(loadAttribute("color", obj.getColor()));
            obj.setNormalizedValue(loadAttribute("normalizedValue", obj.getNormalizedValue()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            return obj;
        }
    }
    
    /**
     * Container handler for HighLight entries, each written under "HighLight".
     */
    static class XMLHighLights extends XMLViewElement {
        XMLHighLights() {}
        XMLHighLights(String name) { setName(name); }  
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof HighLights) {
                HighLights obj = (HighLights)of;
                saveSubelements("HighLight", obj.getHighLightList(), XMLHighLight.class);            
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            HighLights obj = new HighLights();
            obj.setParent(of);
            super.loadElement(obj, of);
            obj.getHighLightList().addAll(loadSubelements("HighLight", XMLHighLight.class, obj));
            return obj;
        }
    }
    
    /**
     * Handles one HighLight: matching options, marker settings, and optional Fill, Line and Marker
     * subelements.
     */
    static class XMLHighLight extends XMLViewElement {
        XMLHighLight() {}
        XMLHighLight(String name) { setName(name); }   
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof HighLight) {
                HighLight obj = (HighLight)of;
                HighLight defobj = new HighLight();
                
                // The attribute order here mirrors the load order below. Keep the two lists in
                // step when adding a field.
                super.saveElement(obj);
                saveAttribute("index", obj.getIndex(), defobj.getIndex());
                saveAttribute("labelEnabled", obj.isLabelEnabled(), defobj.isLabelEnabled());
                saveAttribute("ignoreStringCase", obj.isIgnoreStringCase(), defobj.isIgnoreStringCase());
                saveAttribute("exactStringMatch", obj.isExactStringMatch(), defobj.isExactStringMatch());
                saveAttribute("numericValue", obj.getNumericValue(), defobj.getNumericValue());
                saveAttribute("markerPosition", obj.getMarkerPosition(), defobj.getMarkerPosition());
                saveAttribute("numericResponseType", obj.getNumericResponseType(), defobj.getNumericResponseType());
                saveAttribute("numericType", obj.getNumericType(), defobj.getNumericType());
                saveAttribute("matchString", obj.getMatchString(), defobj.getMatchString());
                saveAttribute("mode", obj.getMode(), defobj.getMode());
                saveSubelement("Fill", obj.getFill(), XMLFill.class);
                saveSubelement("Line", obj.getLine(), XMLLine.class);     
                saveSubelement("Marker", obj.getMarker(), XMLMarker.class);  
                return true;
            }
            return false;
        }
        
        /**
         * Every attribute falls back on the constructor value of a new HighLight, so an element
         * with no attributes loads as a default HighLight.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            HighLight obj = new HighLight();
            
            obj.setIndex(loadAttribute("index", obj.getIndex()));
            obj.setLabelEnabled(loadAttribute("labelEnabled", obj.isLabelEnabled()));
            obj.setIgnoreStringCase(loadAttribute("ignoreStringCase", obj.isIgnoreStringCase()));
            obj.setExactStringMatch(loadAttribute("exactStringMatch", obj.isExactStringMatch()));
            obj.setNumericValue(loadAttribute("numericValue", obj.getNumericValue()));
            obj.setMarkerPosition(loadAttribute("markerPosition", obj.getMarkerPosition()));
            obj.setNumericResponseType(loadAttribute("numericResponseType", obj.getNumericResponseType()));
            obj.setNumericType(loadAttribute("numericType", obj.getNumericType()));
            obj.setMatchString(loadAttribute("matchString", obj.getMatchString()));
            obj.setMode(loadAttribute("mode", obj.getMode()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // Fill, Line and Marker are loaded with the highlight as their parent.
            obj.setFill((Fill)loadSubelement("Fill", XMLFill.class, obj));
            obj.setLine((Line)loadSubelement("Line", XMLLine.class, obj));
            obj.setMarker((Marker)loadSubelement("Marker", XMLMarker.class, obj));
            
            return obj;
        }
    }
    
    /**
     * Container handler for the Node entries of a root path, each written under "Node".
     */
    static class XMLRootPath extends XMLViewElement {
        XMLRootPath() {}
        XMLRootPath(String name) { setName(name); }  
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof RootPath) {
                RootPath obj = (RootPath)of;
                saveSubelements("Node", obj.getNodeList(), XMLNode.class);         
                return true;
            }
            return false;
        }
        
        ReportElement loadElement(ReportElement of) throws IOException {
            RootPath obj = new RootPath();
            obj.setParent(of);
            super.loadElement(obj, of);
            obj.getNodeList().addAll(loadSubelements("Node", XMLNode.class, obj));
            return obj;
        }
    }
    
    /**
     * Handles one Node, whose only attribute here is its value.
     */
    static class XMLNode extends XMLViewElement {
        XMLNode() {}
        XMLNode(String name) { setName(name); }   
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Node) {
                Node obj = (Node)of;
                Node defobj = new Node();
                
                super.saveElement(obj);
                saveAttribute("value", obj.getValue(), defobj.getValue());
                
                return true;
            }
            return false;
        }
        
        /**
         * Only the value attribute and the base attributes are read here. No parent link is set in
         * this method.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            Node obj = new Node();
            
            obj.setValue(loadAttribute("value", obj.getValue()));
            
            super.loadElement(obj, of);
            
            return obj;
        }
    }

    /**
     * Handles an ESRIMap: chart data, rendering options, the four extent values, and optional
     * Layers and Crossings subelements.
     */
    static class XMLESRIMap extends XMLViewElement {
        XMLESRIMap() {}
        XMLESRIMap(String name) { setName(name); }
        
        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof ESRIMap) {
                ESRIMap obj = (ESRIMap)of;
                ESRIMap defobj = new ESRIMap();
                
                super.saveElement(obj);
                saveAttribute("chartData", obj.getChartData(), defobj.getChartData());
                saveAttribute("renderAlgorithm", obj.getRenderAlgorithm(), defobj.getRenderAlgorithm());
                // Like every attribute here, the interval count is written against a fresh
                // ESRIMap's value as its default.
                saveAttribute("numIntervals", obj.getNumIntervals(), defobj.getNumIntervals());
                saveAttribute("showLabels", obj.isShowLabels(), defobj.isShowLabels());
                saveAttribute("xMinExtent", obj.getXMinExtent(), defobj.getXMinExtent());
                saveAttribute("xMaxExtent", obj.getXMaxExtent(), defobj.getXMaxExtent());
                saveAttribute("yMinExtent", obj.getYMinExtent(), defobj.getYMinExtent());
                saveAttribute("yMaxExtent", obj.getYMaxExtent(), defobj.getYMaxExtent());
                saveSubelement("Layers", obj.getLayers(), XMLLayers.class);
                saveSubelement("Crossings", obj.getCrossings(), XMLCrossings.class);

                return true;
            }
            return false;
        }
        
        /**
         * The extents are read one by one, each falling back on its own constructor value.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            ESRIMap obj = new ESRIMap();

            obj.setChartData(loadAttribute("chartData", obj.getChartData()));
            obj.setRenderAlgorithm(loadAttribute("renderAlgorithm", obj.getRenderAlgorithm()));
            obj.setNumIntervals(loadAttribute("numIntervals", obj.getNumIntervals()));
            obj.setShowLabels(loadAttribute("showLabels", obj.isShowLabels()));
            obj.setXMinExtent(loadAttribute("xMinExtent", obj.getXMinExtent()));
            obj.setXMaxExtent(loadAttribute("xMaxExtent", obj.getXMaxExtent()));
            obj.setYMinExtent(loadAttribute("yMinExtent", obj.getYMinExtent()));
            obj.setYMaxExtent(loadAttribute("yMaxExtent", obj.getYMaxExtent()));
            
            obj.setParent(of);
            
            super.loadElement(obj, of);
            
            // Layers and Crossings are loaded after the base attributes, with the map as their
            // parent.
            obj.setLayers((Layers)loadSubelement("Layers", XMLLayers.class, obj));
            obj.setCrossings((Crossings)loadSubelement("Crossings", XMLCrossings.class, obj));
            
            return obj;
        } 
    }

    /**
     * Container handler for Layer entries, each written under "Layer".
     */
    static class XMLLayers extends XMLViewElement {
        XMLLayers() {}
        XMLLayers(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Layers) {
                Layers obj = (Layers)of;
                saveSubelements("Layer", obj.getLayersList(), XMLLayer.class);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Layers obj = new Layers();

            obj.setParent(of);

            super.loadElement(obj, of);

            obj.getLayersList().addAll(loadSubelements("Layer", XMLLayer.class, obj));

            return obj;
        }
    }

    /**
     * Handles one Layer, whose only attribute here is its visibility.
     */
    static class XMLLayer extends XMLViewElement {
        XMLLayer() {}
        XMLLayer(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Layer) {
                Layer obj = (Layer)of;
                Layer defobj = new Layer();

                super.saveElement(obj);
                saveAttribute("visible", obj.getVisible(), defobj.getVisible());
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Layer obj = new Layer();

            obj.setVisible(loadAttribute("visible", obj.getVisible()));

            obj.setParent(of);

            super.loadElement(obj, of);

            return obj;
        }
    }

    /**
     * Container handler for Crossing entries, each written under "Crossing".
     */
    static class XMLCrossings extends XMLViewElement {
        XMLCrossings() {}
        XMLCrossings(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Crossings) {
                Crossings obj = (Crossings)of;
                saveSubelements("Crossing", obj.getCrossingsList(), XMLCrossing.class);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Crossings obj = new Crossings();

            obj.setParent(of);

            super.loadElement(obj, of);

            obj.getCrossingsList().addAll(loadSubelements("Crossing", XMLCrossing.class, obj));

            return obj;
        }
    }

    /**
     * A Crossing carries only the base view attributes, so its save and load do nothing beyond the
     * base class calls.
     */
    static class XMLCrossing extends XMLViewElement {
        XMLCrossing() {}
        XMLCrossing(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Crossing) {
                Crossing obj = (Crossing)of;
                Crossing defobj = new Crossing();

                super.saveElement(obj);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Crossing obj = new Crossing();

            obj.setParent(of);

            super.loadElement(obj, of);

            return obj;
        }
    }

    /**
     * Container handler for Level entries, each written under "Level".
     */
    static class XMLLevels extends XMLViewElement {
        XMLLevels() {}
        XMLLevels(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Levels) {
                Levels obj = (Levels)of;
                saveSubelements("Level", obj.getLevelList(), XMLLevel.class);
                return true;
            }
            return false;
        }

        ReportElement loadElement(ReportElement of) throws IOException {
            Levels obj = new Levels();

            obj.setParent(of);

            super.loadElement(obj, of);
 
            obj.getLevelList().addAll(loadSubelements("Level", XMLLevel.class, obj));

            return obj;
        }
    }

    /**
     * Handles one Level. Its string is kept as element text rather than as an attribute.
     */
    static class XMLLevel extends XMLViewElement {
        XMLLevel() {}
        XMLLevel(String name) { setName(name); }

        boolean saveElement(ReportElement of) throws IOException {
            if (of instanceof Level) {
                Level obj = (Level)of;
                Level defobj = new Level();

                super.saveElement(obj);
                // A null string is written as empty text, so the saved element always has a value
                // even when the Level holds none.
                saveValue(obj.getString() != null ? obj.getString() : "");
                return true;
            }
            return false;
        }

        /**
         * The base load runs before the text is read, and the text is only applied when it has
         * content.
         */
        ReportElement loadElement(ReportElement of) throws IOException {
            Level obj = new Level();

            obj.setParent(of);

            super.loadElement(obj, of);
            // Empty or whitespace-only text leaves the string at whatever a new Level holds. Null,
            // "" and "  " therefore all load the same way. The trim is used only for this test;
            // the value stored below comes from a second read and is not trimmed, so " a " loads
            // as " a ".
            if (loadValue().trim().length() > 0) {
                obj.setString(loadValue());
            }

            return obj;
        }
    }    
    // clang-format on
}
