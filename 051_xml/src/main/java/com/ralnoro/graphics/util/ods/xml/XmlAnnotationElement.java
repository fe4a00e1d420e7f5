/*
 * Turns annotation markup into property bags on an annotation list. An AnnotationData element
 * picks, by its name attribute, a list the graph data already holds. Each child element then gets
 * a bag from that list, its attributes are mapped to named properties, and for Label the element
 * text is added when the element ends. Polygons opens a poly list and routes its own properties,
 * and those of the first Vertex after it, through an adaptor straight onto that list; each later
 * vertex gets its own bag from the list. State carries from one call to the next, so elements must
 * arrive in document order.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.annotate.AnnotationBagInterface;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.annotate.PolyListInterface;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public  class XmlAnnotationElement extends XmlBaseElement {

    private  GraphData graphdata            = null;        // graph data

    /**
     * Set only by an AnnotationData start. It must be set before any child element, since every
     * child that makes a bag calls into it.
     */
    private  AnnotationListInterface annotationList;            // annotation list

    /**
     * Bag of the element being handled. end() appends Label text to it, so it has to remain the
     * Label's bag until that Label ends.
     */
    private  AnnotationBagInterface bag;              // annotation bag

    private  String tag               = "AnnotationData";

    /**
     * Poly list of the latest Polygons element; vertices after the first draw their bags from it.
     */
    private  PolyListInterface polyList        = null;

    /**
     * True between a Polygons start and the next Vertex, marking that vertex as the one whose
     * properties go onto the poly list itself.
     */
    private boolean polygonListFlag    = false;

    /**
     * lineColor of the latest Polygons, given as color to every vertex after the first.
     */
    private String LineColor          = null;

    /**
     * One adaptor is reused for every Polygons element and is repointed at each new poly list.
     */
    private PolyBagAdaptor polyBagAdaptor;

    //
    // constructor
    //
    XmlAnnotationElement(GraphData graphdata) {
        this.graphdata = graphdata;          // save graph data
        polyBagAdaptor = new PolyBagAdaptor();
    }

    //
    // start annotation data element
    //
    public void start(String name, Attributes attributes)
    throws IOException {

        if (!name.equals(this.tag)) {

            String sType  = name;

            // Control elements get an empty bag named after the element and read no attributes.
            if (name.equals("Cntl2Text") || name.equals("Text2Cntl") || name.equals("Swap") || name.equals("Push") || name.equals("Pop")) {

                bag = annotationList.NewPropertyBag(sType);

                return;
            }

            String sX = attributes.getValue("x");

            String sY = attributes.getValue("y");

            String sXSys = attributes.getValue("xSys");

            String sYSys = attributes.getValue("ySys");

            // Angle, position and marker values start as null and come only from the
            // element-specific attributes read in the branches below.
            String sAngle = null;

            String sCBorder = attributes.getValue("cBorder");

            String sCBox = attributes.getValue("cBox");

            String sColor = attributes.getValue("color");

            String sGroup = attributes.getValue("group");

            String sHtml = attributes.getValue("html");

            String sLineStyle = attributes.getValue("lineStyle");

            String sMidpoint = attributes.getValue("category");

            String sPosition = null;

            String sRotate = attributes.getValue("rotate");

            String sSize = attributes.getValue("lineSize");

            String sStyle = attributes.getValue("pattern");

            String sSubgroup = attributes.getValue("subgroup");

            String sWhen = attributes.getValue("when");

            String sZSys = attributes.getValue("zSys");

            String sHSys = attributes.getValue("hSys");

            String sXC = attributes.getValue("xC");

            String sYC = attributes.getValue("yC");

            String sZ = attributes.getValue("z");

            String sText = null;

            String sMarkerType = null;

            String sMarkerSize = null;

            // Cleared here so that only Polygons and the first Vertex reuse the adaptor. Every
            // other element gets a fresh bag, an Image with a path in its branch, the rest below.
            bag = null;

            // annotation data
            // --------------------------------------------------------------

            if (name.equals("Bar")) {

                // Bar takes its line style from barLineStyle, replacing lineStyle.
                sLineStyle = attributes.getValue("barLineStyle");

            } else if (name.equals("Draw")) {

            } else if (name.equals("Draw2Text")) {

                // The bag type differs from the element name here; the shared code below creates
                // the bag under this type.
                sType = "draw2txt";

            } else if (name.equals("Frame")) {

            } else if (name.equals("Image")) {

                String sImagePath = attributes.getValue("imagePath");

                // An Image with a path gets its bag now, so imagepath is its first property.
                // Without a path, the shared code below makes the bag.
                if (sImagePath != null) {
                    bag = annotationList.NewPropertyBag(sType);
                    bag.AppendProperty("imagepath", sImagePath);
                }

                // Image reads style instead of pattern.
                sStyle = attributes.getValue("style");

            } else if (name.equals("Label")) {

                sPosition = attributes.getValue("position");

                sAngle = attributes.getValue("baselineAngle");

                // A Label's size comes from fontSize, replacing lineSize.
                sSize = attributes.getValue("fontSize");

            } else if (name.equals("Marker")) {

                sMarkerType = attributes.getValue("markerShape");

                sMarkerSize = attributes.getValue("markerSize");

            } else if (name.equals("Move")) {

            } else if (name.equals("Pie")) {

                sLineStyle = attributes.getValue("pieLineStyle");

                sAngle = attributes.getValue("startAngle");

                // Pie and PieCenter take size from radius, and PieXY from radiusMultiplier.
                sSize = attributes.getValue("radius");

            } else if (name.equals("PieCenter")) {

                sType = "piecntr";

                sSize = attributes.getValue("radius");

            } else if (name.equals("PieXY")) {

                sAngle = attributes.getValue("startAngle");

                sSize = attributes.getValue("radiusMultiplier");

            } else if (name.equals("Point")) {

            } else if (name.equals("Polygons")) {

                sType          = "poly";

                polygonListFlag = true;

                // The adaptor must point at the new list before any property is appended through
                // it.
                polyList        = annotationList.NewPolyList();

                polyBagAdaptor.setPolyList(polyList);

                // fillColor becomes the poly list's color. lineColor is kept for the later
                // vertices.
                sColor          = attributes.getValue("fillColor");

                LineColor      = attributes.getValue("lineColor");

                bag = polyBagAdaptor;

            } else if (name.equals("Vertex")) {

                // the first vertex after a polygon start carries the polygon properties
                if (polygonListFlag) {
                    polygonListFlag = false;
                    bag = polyBagAdaptor;
                } else {
                    // Later vertices get a bag from the poly list and take the polygon's line
                    // color, which replaces any color attribute of their own.
                    bag     = polyList.NewPropertyBag();
                    sColor = LineColor;
                }
            } else {
                // Unknown element names are ignored and no bag is made.
                return;
            }

            // append annotation data
            // --------------------------------------------------------------

            if (bag == null) {
                // Every other element gets a bag of sType, which is the element name unless a
                // branch renamed it; for example, Draw2Text becomes draw2txt.
                bag = annotationList.NewPropertyBag(sType);
            }

            // Numeric values are parsed at this point, so a malformed number throws
            // NumberFormatException out of start.
            if (sAngle != null) {
                bag.AppendProperty(
                "angle",
                Double.valueOf(sAngle));
            }

            if (sCBorder != null) {
                bag.AppendProperty("cborder", sCBorder);
            }

            if (sCBox != null) {
                bag.AppendProperty("cbox", sCBox);
            }

            if (sColor != null) {
                bag.AppendProperty("color", sColor);
            }

            if (sGroup != null) {
                // A single dot marks a missing value; text-valued properties store it as null.
                bag.AppendProperty(
                "group",
                (".".equals(sGroup) ? null : sGroup));
            }

            if (sHtml != null) {
                bag.AppendProperty("html", sHtml);
            }

            if (sLineStyle != null) {
                bag.AppendProperty(
                "line",
                Short.valueOf(sLineStyle));
            }

            if (sMarkerType != null) {
                bag.AppendProperty("markertype", sMarkerType);
            }

            if (sMarkerSize != null) {
                bag.AppendProperty(
                "size",
                Double.valueOf(sMarkerSize));
            }

            if (sMidpoint != null) {
                bag.AppendProperty(
                "midpoint",
                (".".equals(sMidpoint) ? null : sMidpoint));
            }

            if (sPosition != null) {
                bag.AppendProperty("position", sPosition);
            }

            if (sRotate != null) {
                bag.AppendProperty(
                "rotate",
                Double.valueOf(sRotate));
            }

            if (sSize != null) {
                bag.AppendProperty("size", Double.valueOf(sSize));
            }

            if (sStyle != null) {
                bag.AppendProperty("style", sStyle);
            }

            if (sSubgroup != null) {
                bag.AppendProperty(
                "subgroup",
                (".".equals(sSubgroup) ? null : sSubgroup));
            }

            if (sWhen != null) {
                bag.AppendProperty("when", sWhen);
            }

            if (sXSys != null) {
                bag.AppendProperty(
                "xsys",
                (".".equals(sXSys) ? null : sXSys));
            }

            if (sYSys != null) {
                bag.AppendProperty(
                "ysys",
                (".".equals(sYSys) ? null : sYSys));
            }

            if (sZSys != null) {
                bag.AppendProperty(
                "zsys",
                (".".equals(sZSys) ? null : sZSys));
            }
            if (sHSys != null) {
                bag.AppendProperty(
                "hsys",
                (".".equals(sHSys) ? null : sHSys));
            }

            if (sX != null) {
                // For coordinates a dot becomes NaN. For example, x="." y="2.5" appends x as NaN
                // and y as 2.5.
                bag.AppendProperty(
                "x",
                (".".equals(sX) ? Double.valueOf(Double.NaN) : Double.valueOf(sX)));
            }

            if (sXC != null) {
                bag.AppendProperty(
                "xc",
                (".".equals(sXC) ? null : sXC));
            }

            if (sY != null) {
                bag.AppendProperty(
                "y",
                (".".equals(sY) ? Double.valueOf(Double.NaN) : Double.valueOf(sY)));
            }

            if (sYC != null) {
                bag.AppendProperty(
                "yc",
                (".".equals(sYC) ? null : sYC));
            }

            if (sZ != null) {
                bag.AppendProperty(
                "z",
                (".".equals(sZ) ? Double.valueOf(Double.NaN) : Double.valueOf(sZ)));
            }
        }

        // annotation association
        // -----------------------------------------------------------

        else {

            // AnnotationData itself only selects the list. A missing name throws IOException, and
            // a name that was never registered leaves the list null.
            String id = attributes.getValue("name");

            if (id == null) {
                throw(new IOException());
            } else {

                // retrieve annotation list

                annotationList = graphdata.getAnnotationList(id);
            }
        }
    }

    //
    //  annotation data
    //
    public void end(String name, CharArrayWriter data)
    throws IOException {

        // Only Label text is kept, and it is appended to the bag that its start made. Empty text
        // and the text of other elements are dropped.
        if (data.size() > 0) {
            if (name.equals("Label")) {
                bag.AppendProperty("text", data.toString());
            }
        }
    }

    //
    // return associated element name
    //
    public String getName() {
        return this.tag;
    }

    /**
     * Lets the polygon branches treat the poly list like any bag, so the shared property code
     * writes onto the list itself.
     */
    class PolyBagAdaptor implements AnnotationBagInterface {

        PolyListInterface polyList;

        public void setPolyList(PolyListInterface polyList) {
            this.polyList = polyList;
        }

        public void AppendProperty(String name, Object value) {

            // Until setPolyList has given a list, appends are silently dropped.
            if (polyList != null) {
                polyList.AppendProperty(name, value);
            }
        }

    }

}
