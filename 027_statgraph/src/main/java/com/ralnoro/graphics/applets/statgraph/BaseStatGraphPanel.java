/*
 * Paints a graph's annotations in two layers around the panel's child components and registers
 * user-defined plot markers read from XML. paintComponent fills the background unless the graph is
 * transparent and draws the back annotation list before Swing paints the children. paint then
 * draws the front annotation list on top. In both passes each annotation that reports bad data
 * after painting gets a warning and is dropped from its list, so it is not painted again. The
 * static parseUserDefinedMarkers walks the Symbol* elements, builds one marker per element, and
 * passes each named marker to Markers; parseUDMCommonOpts applies the shared scale, offset and
 * rotation attributes. The graph field must be set before any paint or parse call.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.UserDefinedCharacterMarker;
import com.ralnoro.graphics.util.UserDefinedIconMarker;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.text.Message;

import java.awt.Font;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BaseStatGraphPanel extends JPanel {

    public static final String RB_KEY = "BaseStatGraphPanel.";
    /**
     * Fully transparent colour (alpha 0) with LineBorder's default one-pixel thickness, shared by
     * every panel; both paint passes install it as the border while annotations draw and put the
     * previous border back afterwards.
     */
    private static LineBorder lineBorder = new LineBorder(new java.awt.Color(1.0F, 1.0F, 1.0F, 0.0F));
    /**
     * Supplies both annotation lists and the transparent-background flag, and is read on every
     * paint, so it must be non-null before the panel is first painted.
     */
    public StatGraph graph;

    public void paint(java.awt.Graphics g) {
        // super.paint paints this component, its border and its children first, so the front
        // annotations drawn below end up above all of them.
        super.paint(g);

        // check if a border already exists (generally from user style)
        javax.swing.border.Border oldBorder = getBorder();
        
        // draw the annotation here so it is drawn on top of other components
        setBorder(lineBorder);
        
        // Annotations draw on a copy of the Graphics so any transform, clip or colour they set
        // does not leak back to Swing; the copy is disposed at the end.
        java.awt.Graphics2D g2d = (java.awt.Graphics2D)g.create();
        // Bad annotations are collected and removed only after the loop, because removing while
        // indexing forward would shift the list and skip the next annotation.
        java.util.ArrayList<AbstractAnno> badAnnos = new java.util.ArrayList<AbstractAnno>();
        for (int i = 0; i < graph.annotationInFrontList.size(); i++) {
            AbstractAnno anno = graph.annotationInFrontList.get(i);
            anno.paint(g2d);
            if (anno.isBadData()) {
                Message msg = new Message(RB.getStringResource(BaseStatGraphPanel.RB_KEY, "option.fmt.txt"));
                // The warning text is built from the format resource filled in with the statement
                // text rebuilt from the failing annotation.
                StatGraph.printWarning(msg.toString(AnnotateParser.getStatement(anno)));
                badAnnos.add(anno);
            }
        }
        for (int i = 0; i < badAnnos.size(); i++) {
            graph.annotationInFrontList.remove(badAnnos.get(i));
        }
        setBorder(oldBorder);
        g2d.dispose();

        // setBorder on a JComponent calls revalidate and repaint when the border changes, and the
        // swaps above queue dirty regions; marking the panel clean discards them so this paint
        // does not schedule another one.
        javax.swing.RepaintManager.currentManager(this).markCompletelyClean(this);  // mark everything clean
    }

    /**
     * Runs before paintChildren, so the background and back annotations sit beneath every child
     * component; synchronized together with paintChildren on this panel.
     */
    protected synchronized void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        java.awt.Rectangle bounds = getBounds();
        
        // make sure we don't paint the existing user style border
        javax.swing.border.Border oldBorder = getBorder();
        setBorder(null);

        // paint the background
        java.awt.Color bgColor = null;
        if(!graph.isTransparentBackground()) {
            bgColor = getBackground();
            g.setColor(bgColor);
            // Fills the panel's full size from the local origin, using only width and height from
            // getBounds and ignoring its position in the parent.
            g.fillRect(0, 0, bounds.width, bounds.height);
        }
        
        // draw the back annotation here so it is drawn behind the child components
        setBorder(lineBorder);
        java.awt.Graphics2D g2d = (java.awt.Graphics2D)g.create();
        java.util.ArrayList<AbstractAnno> badAnnos = new java.util.ArrayList<AbstractAnno>();
        // Same pass as in paint but over the back list, and with the same rule: a bad-data
        // annotation is warned about once and removed.
        for (int i = 0; i < graph.annotationInBackList.size(); i++) {
            AbstractAnno anno = graph.annotationInBackList.get(i);
            anno.paint(g2d);
            if (anno.isBadData()) {
                Message msg = new Message(RB.getStringResource(BaseStatGraphPanel.RB_KEY, "option.fmt.txt"));
                StatGraph.printWarning(msg.toString(AnnotateParser.getStatement(anno)));
                badAnnos.add(anno);
            }
        }
        for (int i = 0; i < badAnnos.size(); i++) {
            graph.annotationInBackList.remove(badAnnos.get(i));
        }
        setBorder(oldBorder);        
        if(!graph.isTransparentBackground()) {
            setBackground(bgColor);
        }
        g2d.dispose();
    }

    /**
     * The background is swapped for the same RGB with alpha 0 while the children paint, then
     * restored; for example (200,200,200,255) becomes (200,200,200,0) for the call and goes back
     * to 255 after it.
     */
    protected synchronized void paintChildren(java.awt.Graphics g) {
        java.awt.Color bgColor = getBackground();
        setBackground(new java.awt.Color(bgColor.getRed(),bgColor.getGreen(),bgColor.getBlue(), 0));
        super.paintChildren(g);
        setBackground(bgColor);
    }

    /**
     * Reads four optional attributes with defaults scale 1, offsets 0 and rotation 0. An absent
     * attribute is an empty string, so it keeps its default. A non-numeric value prints an option
     * error and keeps the default. A scale of zero or less prints an error and falls back to 1.
     * Rotation is given in degrees and stored in radians, so 90 becomes PI/2, about 1.5708.
     * Returns the name attribute, which is empty when absent; every caller registers the marker
     * only when that name is non-empty.
     */
    private static String parseUDMCommonOpts(Element elem, UserDefinedMarkerInterface udm) {
        double scale = 1;
        String value = elem.getAttribute("scale");
        if (value.length() > 0) {
            if (StatGraph.isNumber(value)) {
                scale = Double.parseDouble(value);
                if(scale <= 0) {
                    scale = 1;
                    StatGraph.printOptionError("SCALE", value);
                }
            } else {
                StatGraph.printOptionError("SCALE", value);
            }
        }
        value = elem.getAttribute("hOffset");
        double xOffset=0;
        if (value.length() > 0) {
            if (StatGraph.isNumber(value)) {
                xOffset = Double.parseDouble(value);
            } else {
                StatGraph.printOptionError("HOFFSET", value);
            }
        }
        value = elem.getAttribute("vOffset");
        double yOffset=0;
        if (value.length() > 0) {
            if (StatGraph.isNumber(value)) {
                yOffset = Double.parseDouble(value);
            } else {
                StatGraph.printOptionError("VOFFSET", value);
            }
        }
        double rotate = 0;
        value = elem.getAttribute("rotate");
        if (value.length() > 0) {
            if (StatGraph.isNumber(value)) {
                rotate = (Double.parseDouble(value) * Math.PI/180);
            } else {
                StatGraph.printOptionError("ROTATE", value);
            }
        }
        // The one scale value is applied to both axes, so markers built here always keep their
        // aspect ratio.
        udm.setMarkerScaleX(scale);
        udm.setMarkerScaleY(scale);
        udm.setMarkerOffsetX(xOffset);
        udm.setMarkerOffsetY(yOffset);
        udm.setMarkerRotation(rotate);

        return elem.getAttribute("name");
    }

    /**
     * Installs a GraphStyle wrapping the given style on the graph before any marker is parsed. It
     * then handles char, image, overlay, region, polygon and polyline markers, in that order.
     * getElementsByTagName matches descendants at any depth under sgElem. What happens when two
     * markers share a name is left to Markers.addUserDefinedMarker.
     */
    public static void parseUserDefinedMarkers(BaseStatGraphPanel panel, org.w3c.dom.Element sgElem, com.ralnoro.graphics.styles.Style style) {
        StatGraph graph = panel.graph;

        GraphStyle gStyle = new GraphStyle();
        gStyle.setGraphStyle(style);
        graph.style = gStyle;
        // parse SymbolChar
        NodeList charMarkers = sgElem.getElementsByTagName("SymbolChar");
        for (int i = 0; i < charMarkers.getLength(); i++) {
            Element elem = (Element)charMarkers.item(i);
            String charValue = elem.getAttribute("char");

            // A blank or whitespace-only char attribute skips the element with no warning.
            if(charValue.trim().length() == 0) continue;
            
            // get textAttrs for the marker
            com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs textAttrs = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs();
            // Font lookup chain: the named textAttrs style, else UnicodeText, then ValueText if
            // that is missing, then an empty TextStyleElement.
            String textAttrsName = (elem.hasAttribute("textAttrs")) ? elem.getAttribute("textAttrs") : "UnicodeText";
            com.ralnoro.graphics.styles.StyleElement se = style.getStyleElement(textAttrsName);
            if(se == null) {
                se = style.getStyleElement("ValueText");
                if(se == null) se = new com.ralnoro.graphics.styles.TextStyleElement(null);
            }
            com.ralnoro.graphics.styles.TextStyleElement tse = se.getAsTextStyle();
            int weight = tse.getFontWeight();
            int fontStyleValue = tse.getFontStyle();
            int fontStyle = 0;
            // 2 = italic, 1 = bold in the style's font settings
            if(fontStyleValue == 2) fontStyle |= Font.ITALIC;
            if(weight == 1) fontStyle|=Font.BOLD;
            // The font size is fixed at 12 here; a nested TextAttrs element, parsed next, can
            // still change the font.
            textAttrs.setFont(new Font(tse.getFontFamily(), fontStyle, 12));

            Element taElem;
            if((taElem = StatGraph.getOptionAttrsElement(elem, "TextAttrs")) != null) {
                StatGraph.parseTextAttrs(graph, taElem, textAttrs);
            }
            // The marker takes the font after any nested TextAttrs overrides, scaled by the shared
            // data DPI factor.
            UserDefinedCharacterMarker udm = new UserDefinedCharacterMarker(charValue, textAttrs.getFont(), StatGraph.dataDPIScaleFactor);
            // The marker is built before its name is checked, so an unnamed char marker is created
            // and then discarded.
            String name = parseUDMCommonOpts(elem, udm);
            if (name.length() != 0) {
                Markers.addUserDefinedMarker(name, udm);
            }
        }

        // parse SymbolImage
        NodeList imageMarkers = sgElem.getElementsByTagName("SymbolImage");
        for (int i = 0; i < imageMarkers.getLength(); i++) {
            java.io.File file;
            Element elem = (Element)imageMarkers.item(i);
            String imageLoc = elem.getAttribute("image");
            // A missing image attribute skips the element silently; a path that does not exist
            // gets an imageNF warning instead.
            if (imageLoc.length() == 0) continue;

            file = new File(imageLoc);

            if(!(new java.io.File(imageLoc)).exists()) {
	        Message msg = new Message(RB.getStringResource("AnnotateParser.","imageNF.fmt.txt"));
	        StatGraph.printWarning(msg.toString("IMAGE", imageLoc));
            } else {
                String ext = "";
                String fileName = file.getName();
                int idx = fileName.lastIndexOf('.');
                // An extension is taken only when the dot is neither the first nor the last
                // character: "star.PNG" gives "png", while ".png" and "star." give an empty
                // extension and fall into the unsupported-format warning.
                if(idx > 0 && idx < fileName.length()-1) {
                    ext = fileName.substring(idx+1).toLowerCase();
                }
                if("jpeg".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext)) {
                    UserDefinedIconMarker udi = new UserDefinedIconMarker(StatGraph.dataDPIScaleFactor);
                    String name = parseUDMCommonOpts(elem, udi);
                    if (name.length() != 0) {
                        // A marker is registered only if setImagePath accepts the file; otherwise
                        // the imageINF warning is printed and the marker is dropped.
                        if(udi.setImagePath(imageLoc))
                            Markers.addUserDefinedMarker(name, udi);
                        else {
                            Message msg = new Message(RB.getStringResource("StatGraph.","imageINF.fmt.txt"));
                            StatGraph.printWarning(msg.toString("IMAGE", imageLoc));
                        }
                    }
                } else {
                    Message msg = new Message(RB.getStringResource("StatGraph.","imageINFF.fmt.txt"));
                    StatGraph.printWarning(msg.toString("IMAGE", imageLoc));
                }
            }

        }

        // parse SymbolOverlay
        NodeList overlayMarkers = sgElem.getElementsByTagName("SymbolOverlay");
        for (int i = 0; i < overlayMarkers.getLength(); i++) {
            Element elem = (Element)overlayMarkers.item(i);

            // The loader's result is cast to BaseOverlayContainer, and the composite inside it,
            // not the container, becomes the marker.
            BaseOverlayContainer boc = (BaseOverlayContainer)LayoutOverlayParser.load(graph, elem);
            Simple2DOverlayComposite soc = boc.getComposite();
            String name = parseUDMCommonOpts(elem, soc);
            if (name.length() != 0) {
                Markers.addUserDefinedMarker(name, soc);
            }
        }

        // parse SymbolRegion
        NodeList regionMarkers = sgElem.getElementsByTagName("SymbolRegion");
        for (int i = 0; i < regionMarkers.getLength(); i++) {
            Element elem = (Element)regionMarkers.item(i);

            RegionContainer region = (RegionContainer)LayoutRegionParser.load(graph, elem);
            UserDefinedMarkerInterface udm = null;
            // Only the first child that implements the marker interface is used; a region with no
            // such child is skipped without a warning.
            for(int j=0;j<region.getComponentCount(); j++) {
                if(region.getComponent(j) instanceof UserDefinedMarkerInterface) {
                    udm = (UserDefinedMarkerInterface)region.getComponent(j);
                    break;
                }
            }

            if(udm != null) {
                String name = parseUDMCommonOpts(elem, udm);
                if (name.length() != 0) {
                    Markers.addUserDefinedMarker(name, udm);
                }
            }
        }

        // parse SymbolPolygon
        NodeList polygonMarkers = sgElem.getElementsByTagName("SymbolPolygon");
        // One annotation container, given the panel in both arguments, is shared by every polygon
        // and polyline marker.
        AnnotationContainer ac = new SGAnnotationContainer(panel, panel);
        for (int i = 0; i < polygonMarkers.getLength(); i++) {
            Element elem = (Element)polygonMarkers.item(i);
            PolygonAnno anno = new PolygonAnno();
            String name = parseUDMCommonOpts(elem, anno);
            if (name.length() != 0) {
                // Geometry is loaded only for named polygons, after the common options have been
                // applied.
                AnnotateParser.loadPolygon(graph, elem, anno, ac);
                Markers.addUserDefinedMarker(name, anno);
            }
        }

        // parse SymbolPolyline
        NodeList polylineMarkers = sgElem.getElementsByTagName("SymbolPolyline");
        for (int i = 0; i < polylineMarkers.getLength(); i++) {
            Element elem = (Element)polylineMarkers.item(i);
            PolylineAnno anno = new PolylineAnno();
            String name = parseUDMCommonOpts(elem, anno);
            if (name.length() != 0) {
                // Same order as for polygons: common options first, then the point list, then
                // registration under the name.
                AnnotateParser.loadPolyline(graph, elem, anno, ac);
                Markers.addUserDefinedMarker(name, anno);
            }
        }
    }

    /**
     * Writes a static field, so the mode applies to every StatGraph in the JVM, not just this
     * panel.
     */
    public void setSVGSelectionMode(boolean selectionMode) {
        StatGraph.SVGSelectionMode = selectionMode;
    }
}
