/*
 * Represents a straight line in the designer, defined by an anchor point, a slope and a single
 * intercept. The line is drawn by a one-line ExtendedLineParmOverlay and mirrored into the DOM
 * element elem. Setters change the overlay's fit line, write the matching element or LineAttrs
 * bundle attribute, and then redraw. The pattern, color and thickness getters compare against the
 * defaults of the chosen data style element and report -1 or null when they match. Value formats
 * come from oc's axes when oc is set, and toGTLCode turns an element back into a LINEPARM
 * statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.FitLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineParmInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class LineComponent
        extends PlotComponent
        implements LineParmInterface, LineStyleElementInterface, DefaultLineInterface {    // Note: PlotComponent defines the 'overlay' variable

    /**
     * Anchor coordinates kept in fields; getXVal and getYVal return them only while elem is null.
     */
    double xval;
    double yval;

    /**
     * Formats stored by setValueFormat; getValueFormat returns them only while oc is null.
     */
    private SASFormat xValueFormat;
    private SASFormat yValueFormat;

    /**
     * Any axis name other than X or X2, case ignored, stores into yValueFormat, so Y, Y2 and
     * unrecognised names all share it.
     */
    public void setValueFormat(SASFormat f, String axis) {
        if (axis.equalsIgnoreCase("X") ||
                axis.equalsIgnoreCase("X2"))
            xValueFormat = f;
        else
            yValueFormat = f;
    }

    /**
     * With oc null the stored format is returned. Otherwise the stored formats are ignored and a
     * generic format is picked from the kind of the axis input range's format; for example a
     * date-formatted X axis yields DATE and a plain numeric one NLBEST.
     */
    public SASFormat getValueFormat(String axis) {
        if (oc == null)
            if (axis.equalsIgnoreCase("X") ||
                    axis.equalsIgnoreCase("X2"))
                return xValueFormat;
            else
                return yValueFormat;

        SASFormat axisFormat;
        // Names other than X, X2 and Y fall through to the Y2 axis.
        if (axis.equalsIgnoreCase("X"))
            axisFormat = oc.getXAxis().getInputDataRange().getFormat();
        else if (axis.equalsIgnoreCase("X2"))
            axisFormat = oc.getX2Axis().getInputDataRange().getFormat();
        else if (axis.equalsIgnoreCase("Y"))
            axisFormat = oc.getYAxis().getInputDataRange().getFormat();
        else
            axisFormat = oc.getY2Axis().getInputDataRange().getFormat();

        // An axis range without a format is treated like a plain numeric one.
        if (axisFormat == null)
            return SASFormat.getInstance("NLBEST.");

        SASFormat format;
        if (axisFormat.isDateFormat())
            format = SASFormat.getInstance("DATE");
        else if (axisFormat.isDateTimeFormat())
            format = SASFormat.getInstance("DATETIME");
        else if (axisFormat.isTimeFormat())
            format = SASFormat.getInstance("TIME");
        else
            format = SASFormat.getInstance("NLBEST.");

        return format;
    }

    /**
     * True only when the axis and its partner (Y with Y2, X with X2) both exist, are LINEAR and
     * have a plot in firstPlots. Slots 0 and 1 are checked for X and X2, and slots 2 and 3 for Y
     * and Y2. Without oc the answer is false.
     */
    public boolean isAxisEnabled(String axis) {
        if (oc == null)
            return false;

        Overlay[] firstPlots = oc.getFirstPlots();

        // Any name other than Y or Y2 is checked against the X pair.
        if (axis.equalsIgnoreCase("Y") || axis.equalsIgnoreCase("Y2")) {
            if ((oc.getYAxis() != null) && (oc.getYAxis().getType() == AbstractAxis.LINEAR) &&
                    (firstPlots[2] != null) &&
                    (oc.getY2Axis() != null) && (oc.getY2Axis().getType() == AbstractAxis.LINEAR) &&
                    (firstPlots[3] != null))
                return true;
        } else {
            if ((oc.getXAxis() != null) && (oc.getXAxis().getType() == AbstractAxis.LINEAR) &&
                    (firstPlots[0] != null) &&
                    (oc.getX2Axis() != null) && (oc.getX2Axis().getType() == AbstractAxis.LINEAR) &&
                    (firstPlots[1] != null))
                return true;
        }

        return false;
    }

    /**
     * Only continuous ranges get a format. Dimension 1 takes it from the overlay's X axis, and
     * every other dimension takes it from the Y axis.
     */
    public DataRange getDataRange(byte dimension) {
        DataRange dr = overlay.getDataRange(dimension);

        if (dr instanceof ContinuousRange) {
            dr.setFormat(getValueFormat(dimension == 1 ? getOverlay().getXAxis() : getOverlay().getYAxis()));
        }

        return dr;
    }


    /**
     * With elem present, the x attribute is authoritative and must hold text that
     * Double.parseDouble accepts, or a NumberFormatException is thrown.
     */
    public double getXVal() {
        if (elem == null)
            return xval;

        return Double.parseDouble(elem.getAttribute("x"));
    }

    public void setXVal(double x) {
        xval = x;
        updateAttr("x", Double.toString(x));
    }

    public double getYVal() {
        if (elem == null)
            return yval;

        return Double.parseDouble(elem.getAttribute("y"));
    }

    /**
     * NaN is kept in the field but written to the attribute as 0.0, so afterwards getYVal returns
     * NaN without elem and 0.0 with it.
     */
    public void setYVal(double y) {
        yval = y;
        if (Double.isNaN(y))
            updateAttr("y", "0.0");
        else
            updateAttr("y", Double.toString(y));
    }

    /**
     * Setter for line width
     * @param thickness thickness
     */
    public void setLineWidth(int thickness) {
        // Follows the thickness convention, where -1 restores the style element's default.
        setLineThickness(thickness);
    }

    /**
     * Getter for lineThickness
     * @return lineThickness
     */
    public int getLineWidth() {
        return getLineThickness();
    }

    /**
     * Marks the line as extended and loads the default data line style into the fit line's
     * LineAttrs. Only the one-argument constructor calls this.
     */
    private void setDefaultValues() {
        ExtendedLineParmOverlay line = (ExtendedLineParmOverlay) overlay;
        line.setExtreme(true);
        GraphStyle.setDefaultDataLineStyle(graph, "", line.getLineStyle(),
                "GraphDataStyleDefault");
    }


    public LineComponent(StatGraphContext graph) {
        super(graph);
        overlay = new ExtendedLineParmOverlay();
        setDefaultValues();
    }

    /**
     * Skips setDefaultValues. The casts in the methods below require the given overlay to be an
     * ExtendedLineParmOverlay.
     */
    public LineComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
    }

    /**
     * Gets the slope of the fit line
     * @return fit line slope
     */
    public double getSlope() {
        return ((ExtendedLineParmOverlay) overlay).getDefaultSlope();
    }


    /**
     * Sets the slope of the fit line
     * @param slope fit line slope to set
     */
    public void setSlope(double slope) {
        // setSlope(Double.MAX_VALUE) is used to set missing slope value, update the attribute to be '.'
        if (slope == Double.MAX_VALUE) {
            ((ExtendedLineParmOverlay) overlay).setDefaultSlope(Double.MAX_VALUE);
            updateAttr("slope", ".");
        } else {
            ((ExtendedLineParmOverlay) overlay).setDefaultSlope(slope);
            updateAttr("slope", Double.toString(slope));
        }
        super.redraw();
    }

    /**
     * Tells whether the single stored intercept is read as an x or a y intercept.
     */
    public boolean isXInterceptBased() {
        return ((ExtendedLineParmOverlay) overlay).isXInterceptBased();
    }

    /**
     * Gets the y or x intercept of the fit line
     * @return fit line intercept
     */
    public double getIntercept() {
        return ((ExtendedLineParmOverlay) overlay).getDefaultIntercept();
    }


    /**
     * Sets the y intercept of the fit line
     * @param intercept fit line intercept to set
     */
    public void setYIntercept(double intercept) {
        // NaN only flips the line to x-intercept based and keeps the stored intercept, which is
        // then read as an x intercept. Neither intercept setter writes an element attribute; only
        // the overlay changes.
        if (Double.isNaN(intercept))
            ((ExtendedLineParmOverlay) overlay).setXInterceptBased(true);
        else {
            ((ExtendedLineParmOverlay) overlay).setXInterceptBased(false);
            ((ExtendedLineParmOverlay) overlay).setDefaultIntercept(intercept);
        }

        super.redraw();
    }

    /**
     * Sets the x intercept of the fit line
     * @param intercept fit line intercept to set
     */
    public void setXIntercept(double intercept) {
        // Mirror of setYIntercept: NaN switches back to y based without touching the stored value.
        if (Double.isNaN(intercept))
            ((ExtendedLineParmOverlay) overlay).setXInterceptBased(false);
        else {
            ((ExtendedLineParmOverlay) overlay).setXInterceptBased(true);
            ((ExtendedLineParmOverlay) overlay).setDefaultIntercept(intercept);
        }

        super.redraw();
    }


    /**
     * Getter for line pattern
     * @return line pattern
     */
    public int getLinePattern() {
        // Returns -1 when the overlay pattern equals the style element's default, otherwise the
        // overlay pattern. An explicit pattern equal to the default therefore reads back as -1.
        int s1 = getDefaultLinePattern();
        int s2 = ((ExtendedLineParmOverlay) overlay).getLineStyle().getLinePattern();

        if (s1 == s2) {
            return -1;
        }

        return s2;
    }


    /**
     * Setter for line pattern
     * @param lineStyle new line pattern
     */
    public void setLinePattern(int lineStyle) {
        // -1 means use the default: the default pattern goes into the overlay, and the pattern
        // bundle attribute is removed rather than written.
        boolean defaultLine = (lineStyle == -1);

        if (defaultLine)
            lineStyle = getDefaultLinePattern();

        ((ExtendedLineParmOverlay) overlay).getLineStyle().setLinePattern(lineStyle);

        if (defaultLine) {
            removeBundleAttribute("LineAttrs", "pattern");
        } else {
            setBundleAttribute("LineAttrs", "pattern", StatGraphContext.toLinePattern(lineStyle));
        }

        // Pattern, color and thickness changes each set needLegendUpdate before redrawing.
        needLegendUpdate = true;
        super.redraw();
    }

    /**
     * Getter for line color
     * @return line color
     */
    public Color getLineColor() {
        // Null means no color or the same color as the default. The comparison uses getRGB, which
        // includes alpha, so a color that differs only in transparency counts as an override.
        Color c1 = getDefaultLineColor();
        Color c2 = ((ExtendedLineParmOverlay) overlay).getLineStyle().getColor();

        if ((c2 != null) && ((c1 == null) || (c1.getRGB() != c2.getRGB())))
            return c2;
        else
            return null;
    }

    /**
     * Setter for line color
     * @param c line color
     */
    public void setLineColor(Color c) {
        // Null plays the role that -1 plays for pattern and thickness: the default color is
        // applied and the bundle attribute is removed.
        boolean defaultColor = (c == null);

        if (defaultColor)
            c = getDefaultLineColor();

        ((ExtendedLineParmOverlay) overlay).getLineStyle().setColor(c);

        if (defaultColor)
            removeBundleAttribute("LineAttrs", "color");
        else
            setBundleAttribute("LineAttrs", "color", StatGraphContext.toSASColor(c));

        needLegendUpdate = true;
        super.redraw();
    }

    /**
     * Gets the line thickness
     * @return line thickness
     */
    public int getLineThickness() {

        // Returns -1 when the width equals the style element's default, otherwise the overlay
        // width.
        int s1 = getDefaultLineWidth();
        int s2 = ((ExtendedLineParmOverlay) overlay).getLineStyle().getWidth();

        if (s1 == s2)
            return -1;

        return s2;
    }

    /**
     * Sets the line thickness
     * @param thickness line width
     */
    public void setLineThickness(int thickness) {
        boolean defaultLine = (thickness == -1);

        if (defaultLine)
            thickness = getDefaultLineWidth();
        ((ExtendedLineParmOverlay) overlay).getLineStyle().setWidth(thickness);

        if (defaultLine)
            removeBundleAttribute("LineAttrs", "thickness");
        else
            setBundleAttribute("LineAttrs", "thickness", Integer.toString(thickness));

        needLegendUpdate = true;
        // Passes true to redraw, as setLineStyleElement does only when a width changed.
        super.redraw(true);
    }


    /**
     * Overlay subclass holding exactly one FitLineOverlay, whose slope, intercept and style stand
     * for the whole line.
     */
    public static class ExtendedLineParmOverlay extends LineParmOverlay {

        public ExtendedLineParmOverlay() {
            createFitLine();
        }

        private void createFitLine() {
            // lines stays null until createFitLine has run, so a repeated call keeps the first fit
            // line.
            if (lines != null) {
                return; // Ensure that the line is instantiated only once
            }
            lines = new FitLineOverlay[1];
            lines[0] = new FitLineOverlay();
            lines[0].setClipping(true);
            // groupLineStyles[0] is the same LineAttrs object as the fit line's style, so a change
            // made through either reference is seen by both.
            groupLineStyles = new LineAttrs[1];
            groupLineStyles[0] = lines[0].getLineStyle();
        }

        public void setModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD aModel) {
            // The line is defined by its slope and intercept, so no model is used.
            return;
        }

        /**
         * A single legend entry labelled with getLegendLabel.
         */
        public String[] getGroupValues() {
            return new String[]{getLegendLabel()};
        }

        FitLineOverlay getFitLine() {
            return lines[0];
        }

        LineAttrs getLineStyle() {
            return getFitLine().getLineStyle();
        }

        double getDefaultSlope() {
            return getFitLine().getDefaultSlope();
        }

        double getDefaultIntercept() {
            return getFitLine().getDefaultIntercept();
        }

        boolean isXInterceptBased() {
            return getFitLine().isXInterceptBased();
        }

        /**
         * One color: the line color with applyDataTransparency applied.
         */
        public Color[] getLineColors() {
            return new Color[]{applyDataTransparency(getLineStyle().getColor())};
        }

        /**
         * After the superclass handles the colors, the fit line takes the entry of lColors at cCnt
         * modulo its length. The null check covers any call made before createFitLine has run.
         */
        public void setLineColors(int cnt, Color[] colors) {
            super.setLineColors(cnt, colors);
            if (lines != null) {
                lines[0].getLineStyle().setColor(lColors[cCnt % lColors.length]);
            }
        }

        public void setLineStyles(int cnt, LineAttrs styles[]) {

            super.setLineStyles(cnt, styles);
            if (lines != null) {
                // Only the pattern is copied from the selected style, not its color or width.
                lines[0].getLineStyle().setLinePattern(lStyles[lCnt % lStyles.length].getLinePattern());
            }

        }
    }

    /**
     * Writes the LINEPARM statement for the element to sb and returns
     * the generated code as a "code" entry.
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
        ArrayList list = new ArrayList();
        String str;

        GTMLDocument.beginStatement("lineparm", sb);
        // _id, x, y and slope are written before the slash; the options after it describe
        // appearance. Only _id is passed the extra true argument.
        GTMLDocument.addTemplateOption(e, "_id", sb, true);
        GTMLDocument.addTemplateOption(e, "x", sb);
        GTMLDocument.addTemplateOption(e, "y", sb);
        GTMLDocument.addTemplateOption(e, "slope", sb);
        GTMLDocument.addSlash(sb);

        addCommonPlotOptions(e, sb);

        GTMLDocument.addTemplateOption(e, "extend", sb);
        GTMLDocument.addTemplateOption(e, "clip", sb);
        // The lineAttrs reference and the LineAttrs bundle of e are combined into the single
        // lineattrs option.
        str = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");
        GTMLDocument.addTemplateOption("lineattrs", str, sb);

        GTMLDocument.endStatement(sb);
        // The entry holds all of sb, including any text the buffer held before the call.
        list.add(new String[]{"code", sb.toString()});
        return list;
    }


    /**
     * Left empty, and getCRD returns null, since the overlay's setModel also ignores models.
     */
    public void setDataModel(DataModel m) {
    }

    protected String[] getSyntaxNames() {
        return new String[]{"LineParm"};
    }

    public CRD getCRD() {
        return null;
    }

    /**
     * The intercept is copied through the setter matching isXInterceptBased, so the target gets
     * the same basis flag. Of the calls here, only setSlope also writes an element attribute.
     */
    public void clonePlotData(PlotComponent toPlot) {
        LineComponent np = (LineComponent) toPlot;
        if (isXInterceptBased()) {
            np.setXIntercept(getIntercept());
            np.setSlope(getSlope());
        } else {
            np.setSlope(getSlope());
            np.setYIntercept(getIntercept());
        }
    }

    public PlotComponent clonePlot(boolean cloneData) {
        // The new component starts with the one-argument constructor's default values.
        // copyAllAttrs runs last, after any data copy.
        LineComponent np = new LineComponent(graph);
        np.setSyntaxElement(getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(getOverlay().getXAxis());
        np.setYAxis(getOverlay().getYAxis());
        if (cloneData) {
            clonePlotData(np);
        }
        copyAllAttrs(this, np);
        return np;
    }


    /**
     * An empty lineAttrs attribute falls back to GraphDataDefault, and the three default getters
     * below use the same fallback.
     */
    public String getLineStyleElement() {
        String str = elem.getAttribute("lineAttrs");
        return (str.length() > 0) ? str : "GraphDataDefault";
    }

    public void setLineStyleElement(String styleElemName) {
        boolean updateMargin = false;
        // Only what the bundle supplies is applied: a null color, or a negative pattern or
        // thickness, leaves the current overlay value. The margin flag passed to redraw is set
        // only when a thickness was applied.
        elem.setAttribute("lineAttrs", styleElemName);

        Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
        if (c != null)
            ((ExtendedLineParmOverlay) overlay).getLineStyle().setColor(c);

        int p = getBundleLinePattern("lineAttrs", "LineAttrs");
        if (p >= 0)
            ((ExtendedLineParmOverlay) overlay).getLineStyle().setLinePattern(p);

        int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
        if (lw >= 0) {
            ((ExtendedLineParmOverlay) overlay).getLineStyle().setWidth(lw);
            updateMargin = true;
        }
        setStyleElementModified("lineAttrs");

        needLegendUpdate = true;
        super.redraw(updateMargin);
    }

    /**
     * Contrast color of the data style element named by lineAttrs.
     */
    public Color getDefaultLineColor() {
        String str = elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphDataDefault";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getContrastColor();
    }

    /**
     * All three source getters return RB_AUTO.
     */
    public String getDefaultLineColorSource() {
        return RB_AUTO;
    }

    public int getDefaultLinePattern() {
        String str = elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphDataDefault";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getLineStyle();
    }

    public String getDefaultLinePatternSource() {
        return RB_AUTO;
    }

    public int getDefaultLineWidth() {
        String str = elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphDataDefault";
        DataStyleElement ds = getDataStyleElement(str);
        // The default width is the size value of the style element's line thickness.
        return ds.getLineThickness().getSizeValue();
    }

    public String getDefaultLineWidthSource() {
        return RB_AUTO;
    }

}
