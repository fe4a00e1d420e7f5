/*
 * Bridges one chart axis of an overlay cell to the designer's axis editing interface. Each setter
 * changes the live axis, writes the matching attribute into the axis options element that the
 * overlay component keeps, redraws the overlay, and often compares the overlay margins before and
 * after to decide whether the whole trellis must be laid out again. Fields cache user entries such
 * as view bounds, tick sequence values, fit policy and rotation; they hold NaN or -1 until set,
 * then are reloaded from the options element or recomputed. Data range changes go to the current
 * layout's trellis and the template code. Static helpers turn an axis options element back into
 * option text such as " xaxisopts=( type=linear display=(TICKS LINE))".
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerAxisInterface;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Also listens for attribute events from the text and line style wrappers it hands out, so edits
 * made through those wrappers update the options XML and the layout.
 */
public class InternalAxis implements DesignerAxisInterface, AttrListener {
    /**
     * The axis being edited; every getter reads its live state from here and every setter changes
     * it before touching the XML.
     */
    VRectAxis axis;
    /**
     * Owning overlay cell: source of the margins, the composite holding grid lines, the axis
     * options elements and the full redraw.
     */
    OverlayComponent oc;
    /**
     * Grid line style wrapper kept after getGridStyle or setGridOn so a colour, pattern and width
     * chosen earlier can be copied onto grid lines that are created again.
     */
    DesignerLineStyle gridStyle;

    boolean onLabel=false;
    Rectangle labelArea;
    NetworkRoot root;

    // internal options
    int tickValueFitPolicyType = -1; // 0: rotate, 1:rotatethin
    int rotateDir = -1; // 0: diagonal, 1:vertical


    /**
     * Computes the screen rectangle of the axis title. It measures the title with the channel's 2D
     * font metrics, shrinks the measurement for very long titles or when the short title must
     * stand in, and then centres the box along the axis area of this axis type. With the title off
     * or empty it returns an empty Rectangle, and with no channel it returns null.
     */
    public Rectangle getLabelArea() {
        RectangularAxis vtkAxis = axis.getVTKAxis();
        AxisStyle style = vtkAxis.getStyle();
        Simple2DOverlayComposite soc = oc.getComposite();
        String text=vtkAxis.title.getValue();
        int type = getAxisType();
        // Only types 0 and 1 count as horizontal, so the 3D types 4, 5 and 6 go through the
        // vertical branch below and get the Y2-style placement.
        boolean horz = type==0 || type==1; // X or X2
        Rectangle r;
        Channel ch = axis.getChannel();
        if (ch==null) return null;

        if (style.isTitleOn() && text != null && text.length() > 0) {
            TextStyle tStyle = style.getTitleStyle();
            Bbox titleBox = new Bbox();
            ch.glSelect2DFont(tStyle.getFont());
            // The box is measured at the origin with the title's own angle, so only its width and
            // height are used, never its position.
            ch.glGetText2DBbox(text, 0.0, 0.0, 0.0,
                               (int) tStyle.getAngle(), titleBox);

            int theight = (int) (titleBox.ymax - titleBox.ymin);
            int twidth = (int) (titleBox.xmax - titleBox.xmin);

        // truncate
            if (text.length() > 50) {
                ch.glGetText2DBbox(text.substring(0, 10), 0.0, 0.0, 0.0,
                                   (int) tStyle.getAngle(), titleBox);
                if (axis.getDimension() == 1) {
                    theight = (int) (titleBox.ymax - titleBox.ymin);
                }
                else {
                    twidth = (int) (titleBox.xmax - titleBox.xmin);
                }
            }

            // use short title
            String shortTitle = axis.getShortTitle();
            // The short title replaces the full one only when it is non-empty, differs from the
            // text, and the full text overflows the axis's maximum title size along its run: width
            // for horizontal axes, height for vertical ones.
            if (shortTitle != null && !shortTitle.equals("") &&
                !shortTitle.equals(text)) {
                Vec3d maxTitleSize = vtkAxis.getMaximumTitleSize();
                boolean update = false;
                if (horz) {
                    if (maxTitleSize.x < twidth) {
                        text = axis.getShortTitle();
                        update = true;
                    }
                }
                else {
                    if (maxTitleSize.y < theight) {
                        text = axis.getShortTitle();
                        update = true;
                    }
                }

                if (update) {
                    // After the swap, both extents are measured again from the short text so the
                    // rectangle fits what is drawn.
                    ch.glGetText2DBbox(text, 0.0, 0.0, 0.0, (int) tStyle.getAngle(), titleBox);

                    theight = (int) (titleBox.ymax - titleBox.ymin);
                    twidth = (int) (titleBox.xmax - titleBox.xmin);
                }
            }
        // truncate end
            Rectangle axisArea = oc.getAxisArea(type);
            if (horz) {
                // For the primary X axis the first primary dimension-2 (Y) axis in the composite
                // decides the edge: with its origin display on, the title sits at the top of the
                // area, otherwise at the bottom, e.g. y=300, height=40, theight=14 gives y=326.
                if (type==0) {
                    boolean origin = false;
                    Object[] axes = soc.getAxes();
                    for (int i=0;i<axes.length;i++) {
                        VRectAxis va = (VRectAxis)axes[i];
                        if (va.getDimension()==2 && va.getPrimary()) {
                            origin = va.isOriginOn();
                            break;
                        }
                    }
                    int orgy = origin ? axisArea.y : axisArea.y+axisArea.height-theight;
                    // Horizontal centring: area x=100, width=400 and twidth=60 give
                    // x=100+200-30=270.
                    r = new Rectangle(axisArea.x+axisArea.width/2-twidth/2, orgy, twidth, theight);
                    return r;
                }
                // X2 titles always sit at the top edge of their area.
                r = new Rectangle(axisArea.x+axisArea.width/2-twidth/2, axisArea.y, twidth, theight);
            }
            else { // Y, Y2, Z
                // Primary Y titles sit at the left edge, centred vertically.
                if (type==2) {
                    r = new Rectangle(axisArea.x, axisArea.y+axisArea.height/2-theight/2, twidth, theight);
                }
                else {
                    // Y2 and the 3D types sit at the right edge of the area unless the secondary
                    // dimension-2 axis has its origin display on, which moves them to the left
                    // edge.
                    boolean origin = false;
                    Object[] axes = soc.getAxes();
                    for (int i=0;i<axes.length;i++) {
                        VRectAxis va = (VRectAxis)axes[i];
                        if (va.getDimension()==2 && !va.getPrimary()) {
                            origin = va.isOriginOn();
                            break;
                        }
                    }
                    int orgx = origin ? axisArea.x : axisArea.x+axisArea.width-twidth;
                    r = new Rectangle(orgx, axisArea.y+axisArea.height/2-theight/2, twidth, theight);
                }
            }
        }
        else {
            r=new Rectangle();
        }
        return r;
    }

    /**
     * Only stores the axis and its overlay; styles, labels and cached options are filled in later
     * by the methods that need them.
     */
    public InternalAxis(VRectAxis axis, OverlayComponent oc) {
        this.axis=axis;
        this.oc=oc;
    }


    /**
     * Derives the fit policy and rotation from the axis. Both default to 0 (rotate, diagonal).
     * Only a discrete axis of type X or X2 with a fit policy string reads the axis: if stripping a
     * leading angle prefix leaves "thin", e.g. "angle45thin" becomes "thin", the policy becomes 1
     * (rotatethin), and the rotation is always taken from the axis then.
     */
    private void _setTickValueFitPolicy() {
        boolean discrete = getType()==3;
        int dir = getAxisType();
        boolean xAxis = dir==0 || dir==1;
        tickValueFitPolicyType = 0;
        rotateDir = 0; // diagonal

        if (discrete && xAxis) {
            String policy = axis.getFitPolicy();
            if (policy!=null) {
                policy= policy.toLowerCase();
                if (policy != null && preClipRotate(policy)!=null) {
                    String p1 = preClipRotate(policy);
                    // preClipRotate returns the very same string object when no angle prefix is
                    // found, so this identity test is true only when a prefix was actually
                    // stripped.
                    if (p1!=policy) {
                        if (p1.equals("thin")){
                            tickValueFitPolicyType = 1;
                        }
                    }
                }
                rotateDir = axis.getTickValueRotation();
            }
        }

    }
    public OverlayComponent getOverlayContainer() {
        return oc;
    }
    /**
     * Each call builds a new wrapper over the composite's grid line attributes and the "gridAttrs"
     * bundle, registers this object for its change events, and replaces the cached gridStyle.
     */
    public LineInterface getGridStyle() {
        gridStyle = new DesignerLineStyle(oc, oc.graph, oc.getGridStyle(axis), oc.getAxisOpts((String)getElementID()), "gridAttrs");
        gridStyle.addAttrListener(this);
        return gridStyle;
    }
    public VRectAxis getVRectAxis() {
        return axis;
    }

    /**
     * Label of the axis data range, captured on the first getLabel call; setLabel compares entries
     * against it.
     */
    String defaultLabel = null; // we use null as a flag
    /**
     * Returns the explicit title when it is non-empty, otherwise the data range label. The default
     * label is captured before this check, so it is known even while a title is set.
     */
    public String getLabel() {
        if (defaultLabel==null) {
            defaultLabel =axis.getDataRange(axis.getDimension()).getLabel();
        }
        if (axis.getUseTitle()==null || axis.getUseTitle().length() == 0) {
            return defaultLabel;
        }
        return axis.getUseTitle();
    }

    /**
     * Sets the axis title and writes it to the options. Margins are taken first so checkAndUpdate
     * can tell whether the trellis needs a new layout.
     */
    public void setLabel(String label) {
        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        label = EntryComponent.fixDynCases(label);

        // Decided before the default substitution below, so retyping the default label clears the
        // explicit title without hiding it.
        boolean hideLabel=label.length()==0;

        // An entry equal to the data range label is stored as an empty title, so getLabel keeps
        // following the data label instead of a fixed copy.
        if (defaultLabel!=null && label.equals(defaultLabel)) {
            label = "";
        }
        axis.setUseTitle(label);

        // Labels with dynamic scalars are registered with the graph's dynamics and written as they
        // stand; the title display flags are left unchanged in this case.
        if (EntryComponent.hasDynamicScalars(label)) {
            EntryComponent.parseDynamicScalars(oc.graph.gdd, label);
            oc.updateAxisOpts((String)getElementID(), "label", label);
        }
        else {
            // An empty plain entry turns the title off and also rewrites the display list without
            // LABEL, so the XML agrees with the style.
            if (hideLabel) {
                axis.getAxisStyle().setTitleOn(false);
                oc.updateAxisOpts((String)getElementID(), "display", getDisplayString(this, "LABEL", false));
            }
            oc.updateAxisOpts((String)getElementID(), "label", label);
        }
        oc.fullUpdate();
        // Measured only after fullUpdate so the rectangle reflects the new text.
        labelArea=getLabelArea();
        
        checkAndUpdate(old_outer, old_inner);
    }

    private Document getDOM() {
        return oc.graph.gdd.getDOM();
    }

    /**
     * Each call wraps the axis title text style and the "labelAttrs" bundle in a fresh
     * DesignerTextStyle; attrChanged handles its edits.
     */
    public TextInterface getLabelTextStyle() {
        Element axisOpts = oc.getAxisOpts((String)getElementID());
        DesignerTextStyle dts =new DesignerTextStyle(oc, oc.graph, axis.getAxisStyle().getTitleStyle(), axisOpts, "labelAttrs", "GraphLabelText");
        dts.addAttrListener(this);
        return dts;
    }

    public void setLabelTextStyle(TextInterface style) {
    }

    /**
     * Same as getLabelTextStyle but for the tick value text style and the "tickValueAttrs" bundle.
     */
    public TextInterface getValueTextStyle() {
        Element axisOpts = oc.getAxisOpts((String)getElementID());
        DesignerTextStyle dts =new DesignerTextStyle(oc, oc.graph, axis.getAxisStyle().getLabelStyle(), axisOpts, "tickValueAttrs", "GraphValueText");
        dts.addAttrListener(this);
        return dts;
    }

    public void setValueTextStyle(TextInterface style) {
    }
    /**
     * Common pattern of the display toggles: take the margins, change the style flag, rewrite the
     * "display" attribute as the full list of visible parts, redraw, then let checkAndUpdate
     * decide on a trellis layout.
     */
    public void setTicksOn(boolean onOrOff) {

        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        axis.getAxisStyle().setMajorTickMarksOn(onOrOff);
        oc.updateAxisOpts((String)getElementID(), "display", getDisplayString(this, "TICKS", onOrOff));
        oc.fullUpdate();
        checkAndUpdate(old_outer, old_inner);
    }
    public boolean isTicksOn() {
        return axis.getAxisStyle().isMajorTickMarksOn();
    }
    public void setTickValuesOn(boolean onOrOff) {

        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        axis.getAxisStyle().setLabelsOn(onOrOff);
        oc.updateAxisOpts((String)getElementID(), "display", getDisplayString(this, "TICKVALUES", onOrOff));
        oc.fullUpdate();
        checkAndUpdate(old_outer, old_inner);
    }

    /**
     * Decides whether a change in this cell's margins calls for a new layout of the whole trellis.
     * Common axes always relayout. Otherwise, with more than one grid column a top or bottom
     * change of more than 2 pixels counts, e.g. an outer top of 20 becoming 23 (difference 3),
     * while 20 becoming 22 does not; with more than one row the left and right margins are tested.
     * A single-cell grid never triggers a relayout here.
     */
    private void checkAndUpdate(Insets old_outer, Insets old_inner) {
        if (oc.isCommonAxes()) {
            updateAllOverlays();
            return;
        }
        Insets new_outer = oc.getOuterMargin();
        Insets new_inner = oc.getInnerMargin();
        TrellisComponent trellis = (TrellisComponent)oc.getParent();
        boolean dirty=false;
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        if (tl.getGridColumns()>1) {
            dirty = Math.abs(old_outer.top-new_outer.top)>2 || Math.abs(old_outer.bottom-new_outer.bottom)>2 ||
                Math.abs(old_inner.top-new_inner.top)>2 || Math.abs(old_inner.bottom-new_inner.bottom)>2;
        }
        if (!dirty && tl.getGridRows()>1) {
            dirty = Math.abs(old_outer.left-new_outer.left)>2 || Math.abs(old_outer.right-new_outer.right)>2 ||
                Math.abs(old_inner.left-new_inner.left)>2 || Math.abs(old_inner.right-new_inner.right)>2;
        }
        if (dirty) {
            updateAllOverlays();
        }
    }

    public boolean isTickValuesOn() {
        return axis.getAxisStyle().isLabelsOn();
    }

    /**
     * Unlike the other display toggles, the axis line skips the margin check and only redraws the
     * overlay.
     */
    public void setLineOn(boolean onOrOff) {

        axis.getAxisStyle().setAxisLineOn(onOrOff);
        oc.updateAxisOpts((String)getElementID(), "display", getDisplayString(this, "LINE", onOrOff));
        oc.fullUpdate();
    }
    public boolean isLineOn() {
        return axis.getAxisStyle().isAxisLineOn();
    }

    public void setLabelOn(boolean onOrOff) {

        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        axis.getAxisStyle().setTitleOn(onOrOff);
        oc.updateAxisOpts((String)getElementID(), "display", getDisplayString(this, "LABEL", onOrOff));
        oc.fullUpdate();
        checkAndUpdate(old_outer, old_inner);
    }

    /**
     * Re-enables layout on the parent trellis and redraws it, so every cell is laid out again with
     * the new margins.
     */
    private void updateAllOverlays() {
        TrellisComponent tc = (TrellisComponent)oc.getParent();
        tc.enableLayout();
        tc.redraw();
    }
    public boolean isLabelOn() {
        return axis.getAxisStyle().isTitleOn();
    }

    /**
     * Turning the grid on creates grid lines with the default "GridLines" style, gives them this
     * axis's dimension and connects them to the axis in the composite; turning it off removes
     * them. The XML gridDisplay attribute changes only when lines are actually added or removed.
     */
    public void setGridOn(boolean onOrOff) {
        VRectGridLines gl = oc.getComposite().getGridLines(axis);
        if (onOrOff && gl==null) {
            gl = new VRectGridLines();
            GraphStyle.setDefaultLineStyle(oc.graph, "", gl.getLineStyle(), "GridLines");
            gl.setDimension(axis.getDimension());
            oc.getComposite().connect(gl, axis);
            oc.updateAxisOpts((String)getElementID(), "gridDisplay", "on");
        }
        else if(!onOrOff && gl!=null) {
            oc.getComposite().removeGridLines(gl);
            oc.updateAxisOpts((String)getElementID(), "gridDisplay", "off");
        }
        // Whenever the grid ends up on, the style is reconciled. A cached wrapper's colour,
        // pattern and width are copied onto the lines; otherwise the wrapper is created. The
        // wrapper is then pointed at the lines' style so later edits reach the drawn grid.
        if (onOrOff && gl!=null) {
                if (gridStyle!=null) {
                    LineAttrs ls = new LineAttrs();
                    ls.setColor(gridStyle.getLineColor());
                    ls.setLinePattern(gridStyle.getLinePattern());
                    ls.setWidth(gridStyle.getLineWidth());
                    gl.setLineStyle(ls);
                }
                else {
                   gridStyle = (DesignerLineStyle)getGridStyle();
                }
                gridStyle.setLineStyle(gl.getLineStyle());
            }
        oc.fullUpdate();
    }
    public boolean isGridOn() {
        return oc.getComposite().getGridLines(axis)!=null;
    }


    /**
     * Axis type codes used throughout: 0 X, 1 X2, 2 Y, 3 Y2, 4 a dimension-1 axis in 3D, 6 a
     * dimension-2 axis in 3D, and 5 dimension 3. Any other dimension falls back to 0.
     */
    public int getAxisType() {
        switch(axis.getDimension()) {
            case 1:
                if (oc.isView3D()) return 4;
                return axis.getPrimary() ? 0 : 1;
            case 2:
                if (oc.isView3D()) return 6;
                return axis.getPrimary() ? 2 : 3;
            case 3:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Colour bands behind the tick intervals of the axis: 0 for none, 1 for the odd intervals and
     * 2 for the even ones.
     */
    public void setColorBands(int bands) {
        // Any value other than 1 or 2, including 0, is written as null.
        oc.updateAxisOpts((String) getElementID(), "colorBands",
                          bands == 1 ? "odd" : bands == 2 ? "even" : null);
    }

    /**
     * The fill of the colour bands, kept in the ColorBandsAttrs bundle of the axis options.
     */
    public DesignerFillStyle getColorBandsStyle() {
        // Each call wraps a fresh default FillAttrs, so the returned style is linked only to the
        // "colorBandsAttrs" options bundle, not to any drawn band.
        return new DesignerFillStyle(oc, oc.graph, new FillAttrs(),
                                     oc.getAxisOpts((String) getElementID()), "colorBandsAttrs");
    }

    /**
     * Key of this axis's options element; it also prefixes bundle names such as "XAxisOpts". A
     * dimension-2 axis in 3D maps to "Z", and dimension 3 maps to "Y".
     */
    public Object getElementID() {
        switch(axis.getDimension()) {
            case 1:
                return axis.getPrimary() ? "X" : "X2";
            case 2:
                return oc.isView3D() ? "Z" : (axis.getPrimary() ? "Y" : "Y2");
            case 3:
                return "Y";
            default:
                return "X";
        }
    }

    /**
     * Text style edits rewrite the text attributes of the "<id>AxisOpts" bundle. The flag is true
     * for the title bundle and false for tick values. They can also change the margins, so the
     * relayout check follows.
     */
    public void attrChanged(AttrEvent e) {
        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();
        String bundle = e.getName();
        String subName = e.getSubName();
        if (e.getSource() instanceof DesignerTextStyle) {
            oc.updateAxisTextAttrs((String)getElementID()+"AxisOpts", bundle.equalsIgnoreCase("labelAttrs"));
            checkAndUpdate(old_outer, old_inner);
        }
        else if (e.getSource() instanceof LineAttrs) {
            LineAttrs ls = (LineAttrs)e.getSource();
        }
    }

    /**
     * Removes one named child options element, e.g. "LogOpts" after switching to a linear axis; a
     * missing child is ignored.
     */
    public void removeAxisSubOpts(String subOpts) {
        Element optsElem = oc.getAxisOpts((String)getElementID());
        Element subOptsElem = StatGraph.getOptionAttrsElement(optsElem, subOpts);
        if (subOptsElem!=null) {
            optsElem.removeChild(subOptsElem);
        }
    }
    /**
     * Writes the viewport bounds into LinearOpts. A NaN bound becomes a null value. The tick
     * sequence values come from the cached fields, not from the axis ticks, and are written only
     * when asked.
     */
    public void updateLinearOpts(boolean supportSequence) {
        String value = Double.isNaN(axis.getViewportMin())?null : Double.toString(axis.getViewportMin());
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "viewMin", value);

        value = Double.isNaN(axis.getViewportMax())?null : Double.toString(axis.getViewportMax());
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "viewMax", value);

        if (supportSequence) {
            value = Double.isNaN(start)?null : Double.toString(start);
            oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "start", value);

            value = Double.isNaN(end)?null : Double.toString(end);
            oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "end", value);

            value = Double.isNaN(inc)?null : Double.toString(inc);
            oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "increment", value);
        }
    }
    /**
     * A discrete dimension-1 axis writes its fit policy and rotation into DiscreteOpts: policy 1
     * gives "rotatethin" and any other value, -1 included, gives "rotate"; rotation 0 gives
     * "diagonal" and any other value gives "vertical". Any other axis has its DiscreteOpts
     * removed, and both caches are reset to -1 so they are derived again.
     */
    public void updateDiscreteOpts() {
        if(getType()==3 && axis.getDimension()==1) {
        Element axisOpts = oc.getAxisOpts((String)getElementID());
        Element discreteOpts = oc.getAxisSubOpts(oc.graph.gdd.getDOM(), axisOpts, "DiscreteOpts");
        switch(tickValueFitPolicyType) {
            case 1: discreteOpts.setAttribute("tickValueFitPolicy", "rotatethin");
                break;
            default:
                discreteOpts.setAttribute("tickValueFitPolicy", "rotate");
        }
        discreteOpts.setAttribute("tickValueRotation", rotateDir==0?"diagonal":"vertical");
        }
        else { // reset and remove from xml
            String bundle = (String)getElementID()+"AxisOpts";
            Element axisOpts = StatGraph.getOptionAttrsElement(oc.elem, bundle);
            if (axisOpts !=null) {
            Element discreteOpts = StatGraph.getOptionAttrsElement(axisOpts, "DiscreteOpts");
            if (discreteOpts != null) {
                axisOpts.removeChild(discreteOpts);
            }
            }
            tickValueFitPolicyType = -1; // reset the defaults
            rotateDir = -1;
        }

    }

    /**
     * The base is written as "10" or "2" only for those exact values; any other base, the natural
     * one included, is written as "e".
     */
    public void updateLogOpts() {
        StringBuffer sb= new StringBuffer();

        String value = Double.isNaN(axis.getViewportMin())?null : Double.toString(axis.getViewportMin());
        oc.updateAxisOpts((String)getElementID(), "LogOpts", "viewMin", value);
        value = Double.isNaN(axis.getViewportMax())?null : Double.toString(axis.getViewportMax());
        oc.updateAxisOpts((String)getElementID(), "LogOpts", "viewMax", value);

        if (axis.getLogarithmBase()==10.0) {
            oc.updateAxisOpts((String)getElementID(), "LogOpts", "base", "10");
        }
        else if (axis.getLogarithmBase()==2.0) {
            oc.updateAxisOpts((String)getElementID(), "LogOpts", "base", "2");
        }
        else {
            oc.updateAxisOpts((String)getElementID(), "LogOpts", "base", "e");
        }
    }

    /**
     * Builds the space-separated list of visible axis parts for the "display" attribute. The three
     * parts not being changed are read from the axis, and the changed one is taken from onOrOff
     * and placed last. Example: LABEL set off while ticks and tick values are on and the line is
     * off gives "TICKS TICKVALUES ", trailing space included. An empty list, or an unknown opt,
     * yields "none".
     */
    public static String getDisplayString(AxisInterface axis, String opt, boolean onOrOff) {
        StringBuffer sb= new StringBuffer();
        if (opt.equals("LINE")) {
            if (axis.isTicksOn()){
                sb = sb.append("TICKS ");
            }
            if ( axis.isTickValuesOn() ){
                sb = sb.append("TICKVALUES ");
            }
            if (axis.isLabelOn() ) {
                sb = sb.append("LABEL ");
            }
            if (onOrOff) {
                sb = sb.append("LINE ");
            }
        }
        else if (opt.equals("TICKS")) {
            if (axis.isLineOn()) {
                sb = sb.append("LINE ");
            }
            if ( axis.isTickValuesOn() ){
                sb = sb.append("TICKVALUES ");
            }
            if (axis.isLabelOn() ) {
                sb = sb.append("LABEL ");
            }
            if (onOrOff) {
                sb = sb.append("TICKS ");
            }
        }
        else if (opt.equals("TICKVALUES")) {
            if (axis.isTicksOn()){
                sb = sb.append("TICKS ");
            }
            if (axis.isLineOn() ) {
                sb = sb.append("LINE ");
            }
            if (axis.isLabelOn() ) {
                sb = sb.append("LABEL ");
            }
            if (onOrOff) {
                sb = sb.append("TICKVALUES ");
            }
        }
        else if (opt.equals("LABEL")) {
            if (axis.isTicksOn()){
                sb = sb.append("TICKS ");
            }
            if ( axis.isTickValuesOn() ){
                sb = sb.append("TICKVALUES ");
            }
            if (axis.isLineOn()) {
                sb = sb.append("LINE ");
            }
            if (onOrOff) {
                sb = sb.append("LABEL ");
            }
        }
        if (sb.length()==0) return "none";
        else return sb.toString();
    }

    // data range -----------------------------------------------

    public String[] getSupportedDataRanges() {
        // The index of each entry is the range code of getDataRange and setDataRange: 0 data, 1
        // union, 2 union all.
        return new String[] {"Data", "Union", "Union All"};
    }

    /**
     * Dimension-1 axes share the column range of the current layout's trellis; every other axis
     * uses the row range.
     */
    public int getDataRange() {
        LayoutFrame layout = oc.graph.designer.getCurrentLayout();
        TrellisComponent trellis = (TrellisComponent)layout.getTrellisPlot(layout);
        return axis.getDimension()==1 ? trellis.columnRange : trellis.rowRange;
    }

    public TrellisComponent getTrellisComponent() {
        LayoutFrame layout = oc.graph.designer.getCurrentLayout();
        return (TrellisComponent)layout.getTrellisPlot(layout);
    }

    /**
     * Switches how cells of the trellis share this axis's range. The code is stored on the
     * trellis, the uniform range flag and range listeners are set for the matching X, X2, Y or Y2
     * axis, and the layout element gets the column/column2/row/row2 DataRange attribute. The
     * trellis is then redrawn, revalidated and repainted, and the template code regenerated.
     * Setting the current value does nothing.
     */
    public void setDataRange(int range) {
        if (getDataRange()==range) return;
        int old_range = getDataRange();
        LayoutFrame layout = oc.graph.designer.getCurrentLayout();
        TrellisComponent trellis = (TrellisComponent)layout.getTrellisPlot(layout);

        Element layoutElem = trellis.getSyntaxElement();

        if (axis.getDimension()==1) {
            trellis.columnRange = range;
        }
        else {
            trellis.rowRange = range;
        }

        switch (range) {
             // Union: per-axis ranges stay non-uniform but range listeners are installed in all
             // three modes.
             case 1: // union
                 if (axis.getDimension() == 1) {
                    if (axis.getPrimary()) {
                        trellis.setUniformXRange(false);
                    }
                    else {
                        trellis.setUniformX2Range(false);
                    }
                    trellis.installColumnRangeListeners(true, true, true);
                    if (axis.getPrimary()) {
                        layoutElem.setAttribute("columnDataRange", "union");
                    }
                    else {
                        layoutElem.setAttribute("column2DataRange", "union");
                    }
                } else {
                    if (axis.getPrimary()) {
                        trellis.setUniformYRange(false);
                    }
                    else {
                        trellis.setUniformY2Range(false);
                    }
                    trellis.installRowRangeListeners(true, true, true);
                    if (axis.getPrimary()) {
                        layoutElem.setAttribute("rowDataRange", "union");
                    }
                    else {
                        layoutElem.setAttribute("row2DataRange", "union");
                    }

                }
                break;
             // Union all: uniform ranges are switched on and the viewports unified before the
             // listeners are installed, so the listeners start from a common range.
             case 2: // union all
                 if (axis.getDimension() == 1) {
                     if (axis.getPrimary()) {
                         trellis.setUniformXRange(true);
                     }
                     else {
                         trellis.setUniformX2Range(true);
                     }
                     LayoutLatticeParser.unifyViewport(trellis);
                     trellis.installColumnRangeListeners(true, true, true);
                     if (axis.getPrimary()) {
                         layoutElem.setAttribute("columnDataRange", "unionall");
                     }
                     else {
                         layoutElem.setAttribute("column2DataRange", "unionall");
                     }

                 }
                 else {
                     if (axis.getPrimary()) {
                         trellis.setUniformYRange(true);
                     }
                     else {
                         trellis.setUniformY2Range(true);
                     }
                     LayoutLatticeParser.unifyViewport(trellis);
                     trellis.installRowRangeListeners(true, true, true);
                     if (axis.getPrimary()) {
                         layoutElem.setAttribute("rowDataRange", "unionall");
                     }
                     else {
                         layoutElem.setAttribute("row2DataRange", "unionall");
                     }

                 }
                 break;
            // Data, and any unknown code, resets the internal axis viewports (true for row axes),
            // removes the listeners and writes "data".
            default: // data
                if (axis.getDimension() == 1) {
                    trellis.resetInternalAxesViewport(false, axis.getPrimary());
                    trellis.uninstallColumnRangeListeners();
                    if (axis.getPrimary()) {
                        layoutElem.setAttribute("columnDataRange", "data");
                    }
                    else {
                        layoutElem.setAttribute("column2DataRange", "data");
                    }
                } else {
                trellis.resetInternalAxesViewport(true, axis.getPrimary());
                trellis.uninstallRowRangeListeners();
                if (axis.getPrimary()) {
                    layoutElem.setAttribute("rowDataRange", "data");
                }
                else {
                    layoutElem.setAttribute("row2DataRange", "data");
                }
                }
        }
        trellis.redraw();
        trellis.invalidate();
        trellis.validate();
        trellis.repaint();

        oc.graph.designer.updateTemplateCode();

    }
    // type ---------------------------------------------------

    public boolean isNumeric() {
        DataRange dr = axis.getDataRange(axis.getDimension());
        if (!(dr instanceof ContinuousRange)) return false;
        if (axis.getType()==AbstractAxis.TIME && (Object)dr.getFormat() instanceof SASDateTimeFormat) return false;
        return true;
    }

    public boolean isBinnedRange() {
        DataRange dr = axis.getDataRange(axis.getDimension());
        if (!((Object)dr instanceof SimpleBinnedRange)) return false;
        return true;
    }

    /**
     * Tells whether a log scale can be offered. A non-numeric axis qualifies only with an ordinal
     * range on an axis that may be numeric, and whose smallest sorted key is positive. A numeric
     * axis needs every plot connected to it on its dimension to accept a log axis, and a positive
     * data minimum. Both also need the viewport minimum to be unset or positive, e.g. data min 0.5
     * with viewport min NaN gives true, with viewport min -1 false.
     */
    public boolean isLogRange() {
        if (!isNumeric()) {
            if ((Object)axis.getInputDataRange() instanceof OrdinalRange && isNumericAllowed()) {
                OrdinalRange or = (OrdinalRange)(Object)axis.getInputDataRange();
                TreeMap lhm = (TreeMap)or.getMap();
                double min = ((Double)lhm.firstKey()).doubleValue();
                return min>0 && (Double.isNaN(axis.getViewportMin()) || axis.getViewportMin() > 0.0);
            }
            return false;
        }
        if (oc!=null) {
            Simple2DOverlayComposite soc = oc.getComposite();
            for (int i=0;i<oc.getPlotCount();i++) {
                PlotComponent p = oc.getPlot(i);
                Overlay ov = p.getOverlay();
                if (soc.isConnected(ov, axis, axis.getDimension())) {
                    if (!oc.isPlotLogAxisCompatible(p, axis.getDimension())) {
                        return false;
                    }
                }
            }
        }

        ContinuousRange range = (ContinuousRange)axis.getInputDataRange();
        return range.getMin()>0 && (Double.isNaN(axis.getViewportMin()) || axis.getViewportMin() > 0.0);
    }

    public boolean isNumericAllowed() {
        return oc.isNumericAxisAllowed(axis.getDimension(), axis.getPrimary());
    }

    public boolean isDiscreteAllowed() {
        return oc.isDiscreteAxisAllowed(axis.getDimension(), axis.getPrimary());
    }

    // 0: numeric, 1: log base 2, 2: log base 10, 3: discrete
    public int getType() {
        int type = 0;
        switch (axis.getType()) {
            case 1:
                if (axis.getLogarithmBase()==2.0) {
                   type = 1;
                }
                else {
                   type = 2;
                }
                break;
            case 6:
                type = 3;
                break;
            default:
                type = 0;
        }
        return type;
    }

    /**
     * Changes the scale kind. The encoder map is reset first, and leaving a discrete axis always
     * goes through makeAxesLinear. Log types get automatic log ticks, their base and no explicit
     * tick list. Discrete marks this axis's slot and lets the overlay convert its axes. Linear
     * picks LINEAR with the cached tick sequence for numeric data and TIME otherwise, both written
     * as "linear". The fit policy caches are cleared, and the options are rewritten with the
     * opposing options group removed.
     */
    public void setType(int type) {
        if (type==getType()) return;
        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        PositionEncoder ec = (PositionEncoder)axis.getEncoder(axis.getDimension());
        ec.resetMap();
        String typeStr="log";
        switch (type) {
            case 1:
                if (axis.getType()==AbstractAxis.DISCRETE) {
                    makeAxesLinear();
                }
                axis.setType(AbstractAxis.LOG);
                axis.setLogTickIntervalStyle(VRectAxis.LOG_AUTO);
                axis.setLogarithmBase(2.0);
                axis.setTicks(null);
                ec.setType(PositionEncoder.LOG);
                break;
            case 2:
                if (axis.getType()==AbstractAxis.DISCRETE) {
                    makeAxesLinear();
                }
                axis.setType(AbstractAxis.LOG);
                axis.setLogTickIntervalStyle(VRectAxis.LOG_AUTO);
                axis.setLogarithmBase(10.0);
                axis.setTicks(null);
                ec.setType(PositionEncoder.LOG);
                break;
            case 3:
                // Slots of the discrete array: 0 X, 1 X2, 2 Y, 3 Y2; the type string for the XML
                // is "discrete".
                ec.setType(PositionEncoder.LINEAR);
                // mark this axis as discrete
                boolean[] discrete = getDiscreteAxes(oc);
                if (axis.getDimension()==1) {
                   if (axis.getPrimary()) {
                     discrete[0]=true;
                   }
                   else {
                     discrete[1]=true;
                   }
                }
                else {
                  if (axis.getPrimary()) {
                     discrete[2]=true;
                   }
                   else {
                     discrete[3]=true;
                   }
                }

                oc.setDiscreteAxes(discrete);
                oc.makeAxesDiscrete();
                typeStr="discrete";
                break;
            default:
                if (axis.getType()==AbstractAxis.DISCRETE) {
                    makeAxesLinear();
                }
                if (isNumeric()) {
                   axis.setType(AbstractAxis.LINEAR);
                   // false: the sequence is rebuilt without its own redraw, because the
                   // updateOutputRange and fullUpdate below follow anyway.
                   createTickSequence(false);
                   ec.setType(PositionEncoder.LINEAR);
                }
                else {
                   axis.setType(AbstractAxis.TIME);
                   ec.setType(PositionEncoder.TIME);
                }
                typeStr = "linear";
        }
        rotateDir = -1;
        tickValueFitPolicyType = -1;
        axis.updateOutputRange();
        oc.fullUpdate();

        //update option
        oc.updateAxisOpts((String)getElementID(), "type", typeStr);

        // Types 1 and 2 are the log scales.
        if (type!=0 && type!=3) {
            updateLogOpts();
            removeAxisSubOpts("LinearOpts");
        }
        else {
            removeAxisSubOpts("LogOpts");
            // The tick sequence is written only when explicit ticks exist and the range is not
            // binned.
            updateLinearOpts(!isBinnedRange() && axis.getTicks()!=null);
        }

        checkAndUpdate(old_outer, old_inner);
    }

    /**
     * Clears this axis's slot in the discrete array and lets the overlay convert its axes back.
     * The slot is overwritten with false even if a discrete plot marked it true in
     * getDiscreteAxes.
     */
    private void makeAxesLinear() {
        boolean[] discrete = getDiscreteAxes(oc);
        if (axis.getDimension()==1) {
           if (axis.getPrimary()) {
              discrete[0]=false;
           }
           else {
              discrete[1]=false;
           }
        }
        else {
           if (axis.getPrimary()) {
              discrete[2]=false;
           }
           else {
              discrete[3]=false;
           }
        }
        oc.setDiscreteAxes(discrete);
        oc.makeAxesLinear();
    }

    // other -------------------------------------------------------
    public boolean isReverse() {
        return axis.isReverse();
    }
    public void setReverse(boolean reverse) {
        axis.setReverse(reverse);
        oc.fullUpdate();
        oc.updateAxisOpts((String)getElementID(), "reverse", reverse ? "true" : "false");
    }

    /**
     * Viewport bounds remembered while the viewport is switched off, so turning it back on
     * restores them; NaN means no bound.
     */
    double viewMin = Double.NaN;
    double viewMax = Double.NaN;

    /**
     * Switching the viewport on applies the remembered bounds, first dropping non-positive ones on
     * log axes (e.g. viewMin -5 becomes NaN), and drops the explicit ticks of a binned range.
     * Switching it off saves the axis bounds and clears them. Either way the output range, the
     * options group of the current scale and the grid line ticks are brought up to date.
     */
    public void setUseViewport(boolean b) {

        int type = getType();
        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        if (b) {
            if (type==1 || type==2) {
                if (!Double.isNaN(viewMin) && viewMin<=0.0) {
                   viewMin = Double.NaN;
                }
                if (!Double.isNaN(viewMax) && viewMax<=0.0) {
                   viewMax = Double.NaN;
                }
            }
            axis.setViewportMin(viewMin);
            axis.setViewportMax(viewMax);
            if (isBinnedRange()) {
               undoBinnedAxis();
            }
        }
        else {
            viewMin = axis.getViewportMin();
            viewMax = axis.getViewportMax();
            axis.setViewportMin(Double.NaN);
            axis.setViewportMax(Double.NaN);
        }
        axis.updateOutputRange();
        if (type==1 || type==2) {
            updateLogOpts();
        }
        else {
            updateLinearOpts(!isBinnedRange() && axis.getTicks()!=null);
        }

        if (isGridOn()) {
            oc.getComposite().getGridLines(axis).setTicks(axis.getTicks());
        }

        oc.fullUpdate();
        checkAndUpdate(old_outer, old_inner);
    }

    public double getViewMin() {
        return axis.getViewportMin();
    }

    /**
     * The continuous input minimum when there is one, otherwise the viewport minimum, which may be
     * NaN.
     */
    public double getMin() {
        DataRange dr = axis.getInputDataRange();
        if (dr instanceof ContinuousRange)
            return ((ContinuousRange)dr).getMin();
        return axis.getViewportMin();
    }

    public double getMax() {
        DataRange dr = axis.getInputDataRange();
        if (dr instanceof ContinuousRange)
            return ((ContinuousRange)dr).getMax();
        return axis.getViewportMax();
    }

    /**
     * Updates both the remembered bound and the axis; unlike setUseViewport it does not screen out
     * non-positive values on log axes.
     */
    public void setViewMin(double min) {
        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        viewMin = min;
        axis.setViewportMin(min);
        if (isBinnedRange()) {
            undoBinnedAxis();
        }
        axis.updateOutputRange();

        int type = getType();
        if (type==1 || type==2) {
            updateLogOpts();
        }
        else {
            updateLinearOpts(!isBinnedRange() && axis.getTicks()!=null);
        }
        oc.fullUpdate();

        checkAndUpdate(old_outer, old_inner);
    }

    public double getViewMax() {
        return axis.getViewportMax();
    }

    public void setViewMax(double max) {
        Insets old_outer = oc.getOuterMargin();
        Insets old_inner = oc.getInnerMargin();

        viewMax = max;
        axis.setViewportMax(max);
        if (isBinnedRange()) {
            undoBinnedAxis();
        }
        axis.updateOutputRange();

        int type = getType();
        if (type==1 || type==2) {
            updateLogOpts();
        }
        else {
            updateLinearOpts(!isBinnedRange() && axis.getTicks()!=null);
        }

        oc.fullUpdate();
        checkAndUpdate(old_outer, old_inner);
    }

    /**
     * Drops the explicit tick list from the axis and, when present, from its grid lines so both
     * fall back to computed ticks.
     */
    private void undoBinnedAxis() {
            axis.setTicks(null);
            if (isGridOn()) {
                oc.getComposite().getGridLines(axis).setTicks(null);
            }
    }
    /**
     * Tick sequence values; NaN until set or until the getters read them from the
     * TickValueSequence options element.
     */
    double start = Double.NaN;
    double end = Double.NaN;
    double inc = Double.NaN;


    /**
     * Switching on builds ticks from the cached start, end and increment, which does nothing while
     * any of them is NaN. Switching off clears the ticks, the caches and the three XML attributes,
     * then redraws.
     */
    public void setUseTickSequence(boolean b) {
        if (b) {
            createTickSequence();
        }
        else {
            axis.setTicks(null);
            axis.updateOutputRange();
            if (isGridOn()) {
                oc.getComposite().getGridLines(axis).setTicks(null);
            }
            start = Double.NaN;
            end = Double.NaN;
            inc = Double.NaN;

            // clean from XML
            oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "start", null);
            oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "end", null);
            oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "increment", null);

            oc.fullUpdate();
        }
    }

    public boolean isUseTickSequence() {
        return axis.getTicks()!=null;
    }

    /**
     * Clears every cached value and rewrites LinearOpts. Its view bounds come from the axis
     * itself, while the three sequence attributes become null.
     */
    public void resetLinearOptions() {
        start = Double.NaN;
        end = Double.NaN;
        inc = Double.NaN;
        viewMin=Double.NaN;
        viewMax=Double.NaN;
        updateLinearOpts(true);
    }

    private void createTickSequence() {
        createTickSequence(true);
    }

    /**
     * Builds the explicit tick list when start, end and increment are all set and the scale is not
     * log. The increment must point from start toward end without overshooting it; a zero
     * increment gives the single tick start. Example: start 0, end 10, inc 3 gives ceil(10/3)=4
     * intervals and ticks 0, 3, 6, 9, 10, the last forced to end.
     */
    private void createTickSequence(boolean update) {
        if (Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(inc)) return;
        int type = getType();
        if (type==1 || type==2) return;

        // update ticks
        if (start < end) {
            // Ascending: a negative increment, or one larger than the whole span, leaves the ticks
            // unchanged.
            if (start+inc<start) return;
            if (start+inc>end) return;
        }
        else if (start > end) {
            // Descending: the mirrored checks, so the increment must be negative and no larger in
            // size than the span.
            if (start+inc>start) return;
            if (start+inc<end) return;
        }
        else { // start==end
            // With start equal to end only a zero increment is accepted.
            if (inc !=0.0) return;
        }
        if (inc!=0.0) {
                int intervals = (int)Math.ceil((end-start)/inc);
                double[] tList = new double[intervals+1];
                if (inc > 0.0) {
                    for (int i=0;i<intervals+1;i++) {
                         if (i<intervals) {
                             tList[i] = start + i*inc;
                         }
                         else {
                             tList[i]=end;
                         }
                    }
                }
                else {
                    // A negative increment stores the ticks ascending, with end first: start 10,
                    // end 0, inc -3 gives 4 intervals and 0, 1, 4, 7, 10.
                    for (int i=0;i<intervals+1;i++) {
                        if (i==0) {
                            tList[i] = end;
                        }
                        else {
                            tList[i]=start+(intervals-i)*inc;
                        }
                    }
                }

                axis.setTicks(tList);
        }
        else {
            double[] tList = new double[1];
            tList[0] = start;
            axis.setTicks(tList);
        }

        if (update) {
            axis.updateOutputRange(); // ticks influence the output range
            oc.fullUpdate();
        }
    }
    public double getStart() {

        // Lazily reads the "start" attribute when the cache is NaN. An empty or missing value
        // keeps NaN, and a non-numeric value makes Double.valueOf throw NumberFormatException.
        if (Double.isNaN(start) && oc!=null) {
            Element axisOpts = oc.getAxisOpts((String)getElementID());
            Element optsElem = OverlayComponent.getAxisSubSubOpts(getDOM(), axisOpts, "LinearOpts", "TickValueSequence");
            if (optsElem!=null) {
                String attr = optsElem.getAttribute("start");
                if (attr!=null && attr.length()>0) start = Double.valueOf(attr).doubleValue();
            }
        }
        return start;
    }

    /**
     * The XML is written only when end and increment are already cached (set or read through their
     * getters). All three values are then written together so the sequence element stays complete.
     */
    public void setStart(double start) {
        this.start = start;
        createTickSequence();
        if (Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(inc)) return;

        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "start", Double.toString(this.start));
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "end", Double.toString(end));
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "increment", Double.toString(inc));

    }
    public double getEnd() {
        if (Double.isNaN(end) && oc!=null) {
            Element axisOpts = oc.getAxisOpts((String)getElementID());
            Element optsElem = OverlayComponent.getAxisSubSubOpts(getDOM(), axisOpts, "LinearOpts", "TickValueSequence");
            if (optsElem!=null) {
                String attr = optsElem.getAttribute("end");
                if (attr!=null && attr.length()>0) end = Double.valueOf(attr).doubleValue();
            }
        }
        return end;
    }
    public void setEnd(double end) {
        this.end = end;
        createTickSequence();

        if (Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(inc)) return;
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "start", Double.toString(start));
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "end", Double.toString(this.end));
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "increment", Double.toString(inc));
    }
    public double getIncrement() {
        if (Double.isNaN(inc) && oc!=null) {
            Element axisOpts = oc.getAxisOpts((String)getElementID());
            Element optsElem = OverlayComponent.getAxisSubSubOpts(getDOM(), axisOpts, "LinearOpts", "TickValueSequence");
            if (optsElem!=null) {
                String attr = optsElem.getAttribute("increment");
                if (attr!=null && attr.length()>0) inc = Double.valueOf(attr).doubleValue();
            }
        }
        return inc;
    }
    public void setIncrement(double inc) {
        this.inc = inc;
        createTickSequence();

        if (Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(inc)) return;
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "start", Double.toString(start));
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "end", Double.toString(end));
        oc.updateAxisOpts((String)getElementID(), "LinearOpts", "TickValueSequence", "increment", Double.toString(this.inc));
    }

    /**
     * A column axis (dimension 1) can share a union range only with more than one grid row, and a
     * row axis only with more than one grid column; otherwise the trellis decides.
     */
    public boolean isRangeUnionable() {
        TrellisLayout tl = (TrellisLayout) getTrellisComponent().getLayout();
        if (axis.getDimension()==1) {
            if (tl.getGridRows()==1) return false;
            return getTrellisComponent().isRowUnionable();
        }
        else {
             if (tl.getGridColumns()==1) return false;
             return getTrellisComponent().isColumnUnionable();
         }
    }

    public boolean isAllRangeUnionable() {
        TrellisLayout tl = (TrellisLayout) getTrellisComponent().getLayout();
        if (axis.getDimension()==1) {
            if (tl.getGridRows()==1) return false;
            return getTrellisComponent().isAllRowUnionable();
        }
        else {
             if (tl.getGridColumns()==1) return false;
             return getTrellisComponent().isAllColumnUnionable();
         }
    }

    public boolean canReverse() {
        return true;
    }

    // static methods to convert to XML form
    private static void addSubOption(Element elem, String attr, StringBuffer sb) {
        addSubOption(elem, attr, sb, false);
    }
    /**
     * Appends " name=value" with the attribute name lowercased, the value in single quotes when
     * bChar is set; an absent attribute adds nothing. Example: viewMin="0.5" gives " viewmin=0.5".
     */
    private static void addSubOption(Element elem, String attr, StringBuffer sb, boolean bChar) {
            if (elem.hasAttribute(attr)) {
                if (bChar) {
                   sb.append(" " + attr.toLowerCase() + "='" + elem.getAttribute(attr) + "'");
                }
                else {
                   sb.append(" " + attr.toLowerCase() + "=" + elem.getAttribute(attr));
                }
            }
    }
    /**
     * Same as addSubOption but wraps the value in parentheses, e.g. " display=(TICKS LINE )".
     */
    private static void addParSubOption(Element elem, String attr, StringBuffer sb) {
            if (elem.hasAttribute(attr)) {
                sb.append(" " + attr.toLowerCase() + "=(" + elem.getAttribute(attr) + ")");
            }
    }

    /**
     * Emits " tickvaluesequence=( start=... end=... increment=...)" only when all three attributes
     * pass StatGraph.isNumber; otherwise, or for a null element, the result is empty.
     */
    private static String getTickValueSequenceString(Element seqOpts) {
        if (seqOpts==null) return "";
        String start = seqOpts.getAttribute("start");
        String end = seqOpts.getAttribute("end");
        String inc = seqOpts.getAttribute("increment");

        // only emit the sequence when all three values are numbers
        if (!( StatGraph.isNumber(start) && StatGraph.isNumber(end) && StatGraph.isNumber(inc))) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(" tickvaluesequence=(");
        addSubOption(seqOpts, "start", sb);
        addSubOption(seqOpts, "end", sb);
        addSubOption(seqOpts, "increment", sb);
        sb.append(")");
        String str = sb.toString();
        if (str.trim().equals("tickvaluesequence=()")) return "";
        return str;
    }

    /**
     * View bounds and the nested tick sequence go inside " linearopts=(...)". Empty parentheses
     * mean nothing to emit, so the empty string is returned.
     */
    private static String getLinearOptsString(Element linearOpts) {
        if (linearOpts==null) return "";
        StringBuffer sb = new StringBuffer();

        sb.append(" linearopts=(");
        addSubOption(linearOpts, "viewMin", sb);
        addSubOption(linearOpts, "viewMax", sb);

        Element tickSeq = StatGraph.getOptionAttrsElement(linearOpts, "TickValueSequence");
        sb.append(getTickValueSequenceString(tickSeq));
        sb.append(")");

        String str = sb.toString();
        // Trimming removes the leading space before the comparison, so only a group with no
        // content is dropped.
        if (str.trim().equals("linearopts=()")) return "";
        return str;
    }

    private static String getLogOptsString(Element logOpts) {
        if (logOpts==null) return "";
        StringBuffer sb= new StringBuffer();
        sb.append(" logopts=(");

        addSubOption(logOpts, "base", sb);
        addSubOption(logOpts, "viewMin", sb);
        addSubOption(logOpts, "viewMax", sb);

        sb.append(")");
        String str = sb.toString();
        if (str.trim().equals("logopts=()")) return "";
        return str;
    }

    private static String getTimeOptsString(Element timeOpts) {
        if (timeOpts==null) return "";
        StringBuffer sb= new StringBuffer();
        sb.append(" timeopts=(");

        addSubOption(timeOpts, "viewMin", sb);
        addSubOption(timeOpts, "viewMax", sb);

        sb.append(")");
        String str = sb.toString();
        if (str.trim().equals("timeopts=()")) return "";
        return str;
    }

    private static String getDiscreteOptsString(Element discreteOpts) {
        if (discreteOpts==null) return "";
        StringBuffer sb= new StringBuffer();
        sb.append(" discreteopts=(");

        addSubOption(discreteOpts, "tickValueFitPolicy", sb);
        addSubOption(discreteOpts, "tickValueRotation", sb);

        sb.append(")");
        String str = sb.toString();
        if (str.trim().equals("discreteopts=()")) return "";
        return str;
    }
    public static String getAxisOptsString( Element axisOpts) {
        return getAxisOptsString(axisOpts, false);
    }

    /**
     * Serialises one axis options element. external leaves out the "<tag>=(" wrapper and its
     * closing parenthesis. The four display attributes are written bare when their value is NONE
     * and in parentheses otherwise; an absent one yields "" from getAttribute and is then skipped
     * by hasAttribute. The label passes through the dynamics conversion, and the text, line and
     * scale-specific groups follow.
     */
    public static String getAxisOptsString( Element axisOpts, boolean external) {
        if (axisOpts == null) return "";
        StringBuffer sb = new StringBuffer();
        if (!external) {
            sb.append(" " + axisOpts.getTagName().toLowerCase() + "=(");
        }
        addSubOption(axisOpts, "type", sb);
        addSubOption(axisOpts, "reverse", sb);
        String str = axisOpts.getAttribute("display");
        // equalsIgnoreCase makes "none" and "NONE" both take the bare form.
        if (!str.equalsIgnoreCase("NONE")) {
           addParSubOption(axisOpts, "display",sb);
        }
        else {
           addSubOption(axisOpts, "display", sb);
        }

        str = axisOpts.getAttribute("altDisplay");
        if (!str.equalsIgnoreCase("NONE")) {
           addParSubOption(axisOpts, "altDisplay", sb);
        }
        else {
           addSubOption(axisOpts, "altDisplay", sb);
        }

        str = axisOpts.getAttribute("displaySecondary");
        if (!str.equalsIgnoreCase("NONE")) {
           addParSubOption(axisOpts, "displaySecondary", sb);
        }
        else {
           addSubOption(axisOpts, "displaySecondary", sb);
        }

        str = axisOpts.getAttribute("altDisplaySecondary");
        if (!str.equalsIgnoreCase("NONE")) {
           addParSubOption(axisOpts, "altDisplaySecondary", sb);
        }
        else {
           addSubOption(axisOpts, "altDisplaySecondary", sb);
        }

        addSubOption(axisOpts, "gridDisplay", sb);

        // label
        if (axisOpts.hasAttribute("label")) {
            sb.append( " label=(" + GTMLDocument.getTextWithDynamics(axisOpts.getAttribute("label")) + ")");
        }
        addSubOption(axisOpts, "shortLabel", sb);

        str = GTMLDocument.getTextAttrs(axisOpts, "labelAttrs", "LabelAttrs");
        if (str.length() > 0) sb.append(" labelattrs=" + str);

        str = GTMLDocument.getTextAttrs(axisOpts, "tickValueAttrs", "TickValueAttrs");
        if (str.length() > 0) sb.append(" tickvalueattrs=" + str);


        // grid attrs
        str = GTMLDocument.getLineAttrs(axisOpts, "gridAttrs", "GridAttrs");
        if (str.length() > 0) sb.append(" gridattrs=" + str);


        // special attrs
        sb.append(getLinearOptsString(StatGraph.getOptionAttrsElement(axisOpts, "LinearOpts")));
        sb.append(getLogOptsString(StatGraph.getOptionAttrsElement(axisOpts, "LogOpts")));
        sb.append(getTimeOptsString(StatGraph.getOptionAttrsElement(axisOpts, "TimeOpts")));
        sb.append(getDiscreteOptsString(StatGraph.getOptionAttrsElement(axisOpts, "DiscreteOpts")));

        if (!external) sb.append(")");
        str = sb.toString();
        // Only the bare wrapper, e.g. "xaxisopts=()", collapses to ""; in external mode an element
        // with no content already gives the empty string.
        if (str.trim().equals(axisOpts.getTagName().toLowerCase() + "=()")) return "";

        return str;
    }

    /**
     * Strips a leading "angle270", "angle90", "angle45" or "angle315" and returns the rest, e.g.
     * "angle90thin" gives "thin". Input without such a prefix comes back as the same string
     * object, which _setTickValueFitPolicy relies on.
     */
    public static String preClipRotate(String value) {
               if (value == "angle270" ||
                   value == "angle45" ||
                   value == "angle315" ||
                   value == "angle90") {
                       return null;
                   }
                 if (value.startsWith("angle270")) {
                   return value.substring("angle270".length());
                 }
                 else if (value.startsWith("angle90")) {
                  return value.substring("angle90".length());
                 }
                 else if (value.startsWith("angle45")) {
                   return value.substring("angle45".length());
                 }
                 else if (value.startsWith("angle315")) {
                   return value.substring("angle270".length());
                 }
                 else {
                   return value;
                 }
    }

    // helper function

    static boolean[] getDiscreteAxes(OverlayComponent oc) {
      boolean[] discrete = oc.getDiscreteAxes();
      for (int k=0;k<oc.plots.size();k++) {
         PlotComponent p = (PlotComponent)oc.plots.get(k);
         Overlay o = p.getOverlay();
         if (o.isDiscreteX()) {
             if (o.getXAxis().equalsIgnoreCase("X"))
                 discrete[0] = true;
             else
                 discrete[1] = true;
         }
         if (o.isDiscreteY()) {
             if (o.getYAxis().equalsIgnoreCase("Y"))
                         discrete[2] = true;
                     else
                         discrete[3] = true;
         }
      }
      return discrete;
    }

    /**
     * Derives the value on first use, or after a type change or a discrete options reset has set
     * it back to -1.
     */
    public int getTickValueFitPolicy() {
        if (tickValueFitPolicyType==-1) {
            _setTickValueFitPolicy();
        }
        return tickValueFitPolicyType;
    }
    public int getTickValueRotation() {
        if (rotateDir==-1) {
            _setTickValueFitPolicy();
        }
        return rotateDir;
    }

    /**
     * Ignored unless the axis is discrete and of dimension 1. The axis is told to honour the fit
     * strategy and given the rotation and tick labelling, the DiscreteOpts are written, and the
     * overlay is redrawn.
     */
    public void setTickValueFitPolicy(int policy, int dir) {
        if (getType()==3 && axis.getDimension()==1) {
            axis.setHonorFitStartegy(true);
            tickValueFitPolicyType=policy;
            rotateDir=dir;
            axis.setTickValueRotation(rotateDir);
            switch(tickValueFitPolicyType) {
                    case 1: axis.setTickLabeling("rotatethin");
                        break;
                    default:
                        axis.setTickLabeling("rotate");
                }
            updateDiscreteOpts();
            oc.fullUpdate();
        }
    }
}
