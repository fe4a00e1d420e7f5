package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import javax.swing.JToolTip;
import javax.swing.RepaintManager;
import org.w3c.dom.Element;

public class OverlayComponent extends OverlayContainer implements OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface {
    private static int LEFT_TOP = 1;
    private static int RIGHT_BOTTOM = 2;
    private static int ANY = 3;
    private static int MIDDLE = 0;
    ArrayList plots = new ArrayList(10);
    InternalAxis selectedAxis = null;
    protected Element elem;

    public StatGraphContext graph = null;

    protected boolean selectable = true;
    protected boolean selected = false;
    int prevx, prevy;

    boolean displayDOT = false;

    SGTextField editor = null;

    // Compares the data offsets at two nearby points with the half box width to find an edge.
    private int isBoxOnEdge(BoxOverlay box, boolean vertical, int x, int y) {
        Point p = _getOrigin((Component) this);
        // First probe is 4 pixels right and below the pointer. The second, 7 pixels back, is 3
        // pixels left and above. An edge lies between them when the offsets straddle plus or minus
        // half the box width.
        p.x += x+4;
        p.y += y+4;
        PointAndSpace pas = new PointAndSpace(null,
                                              null,
                                              8, 8,
                                              !box.getXAxis().equalsIgnoreCase("x2"),
                                              !box.getYAxis().equalsIgnoreCase("y2"));

        update(pas, StatGraph.dataDPIScaleFactor, p);
        double doff = box.getDiscreteOffset();
        double x1 = pas.xOffset - doff;
        double y1 = pas.yOffset - doff;
        p.x -= 7;
        p.y -= 7;
        update(pas, StatGraph.dataDPIScaleFactor, p);
        double x2 = pas.xOffset - doff;
        double y2 = pas.yOffset - doff;
        double bw = box.getBoxWidth()/2.0;
        if (vertical) {
            // Vertical boxes compare x offsets, e.g. with width 0.4, x1 0.25 and x2 0.15 cross
            // +0.2, which is the right edge.
            if (x1 > bw && x2 < bw)
                return RIGHT_BOTTOM;
            else if (x2 < -bw && x1 > -bw)
                return LEFT_TOP;
            else
                return MIDDLE;
        } else {
            // In data terms y grows upward, so the upper probe y2 crossing +bw is the top edge.
            if (y2 > bw && y1 < bw)
                return LEFT_TOP;
            else if (y1 < -bw && y2 > -bw)
                return RIGHT_BOTTOM;
            else
                return MIDDLE;
        }
    }

    /**
     * Adds the locations of every ancestor up to and including the first BaseStatGraphPanel. A
     * component with no parent yields (0,0).
     */
    private Point _getOrigin(Component c) {
        Container parent = c.getParent();
        if (parent == null)
            return new Point();
        Point org = c.getLocation();
        while (parent != null) {
            org.x += parent.getX();
            org.y += parent.getY();
            if (parent instanceof BaseStatGraphPanel)
                break;
            parent = parent.getParent();
        }
        return org;

    }

    boolean mouseReleased = true;

    public void mouseDragged(MouseEvent e) {
        Insets si = getSurroundingInsets();
        // Deltas below use raw event coordinates. Only the absolute point given to moveTo needs
        // the insets taken off.
        int currentx = e.getX() - (getInsets().left + si.left);
        int currenty = e.getY() - (getInsets().top + si.top);
        Point p = new Point(currentx, currenty);

        if (selectedPlot instanceof ReferenceLineComponent) {
            if (mouseReleased)
                graph.designer.markCurrentState();
            ((ReferenceLineComponent) selectedPlot).moveTo(p);
        } else if (selectedPlot instanceof DropLineComponent) {
            if (mouseReleased)
                graph.designer.markCurrentState();
            ((DropLineComponent) selectedPlot).moveTo(p);
        } else if (mouseReleased == false || displayDOT == true) {
            // The adjust path runs only while a move is under way or right after a release on this
            // plot set displayDOT. A first press-and-drag on an unselected plot goes to the
            // superclass.
            if (selectedPlot instanceof BarComponent) {
                BarComponent bar = (BarComponent) selectedPlot;
                if (mouseReleased) {
                    boolean vertical = bar.getOrientation() == 0;
                    // The edge test uses prevx/prevy, which this class records on release and
                    // after every drag event, not the point of the current event.
                    onEdge = isOnEdge(bar, selectedPlot.getOverlay(), vertical, prevx, prevy);
                    // A grouped bar in the middle starts no move unless its group display type is
                    // 1. mouseReleased stays true and the drag falls through to the superclass.
                    if (bar.getGroupVar() == null || bar.getGroupDisplayType() == 1 || onEdge != MIDDLE) {
                        graph.designer.markCurrentState();
                        bar.resetMove();
                        mouseReleased = false;
                    }
                }
                // ANY is settled by the first nonzero move along the value axis: positive goes to
                // the right or bottom edge, negative to the left or top. A zero move leaves it ANY
                // and does nothing this event.
                if (onEdge == ANY) {
                    if (bar.getOrientation() == 0) {
                        if (e.getX() - prevx > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getX() - prevx < 0)
                            onEdge = LEFT_TOP;
                    } else {
                        if (e.getY() - prevy > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getY() - prevy < 0)
                            onEdge = LEFT_TOP;
                    }
                }
                if (onEdge == MIDDLE && mouseReleased == false) {
                    // Screen y grows downward, so the y delta is flipped to move the offset in
                    // data direction.
                    bar.moveBar(false, e.getX() - prevx, prevy - e.getY());
                } else if (onEdge == LEFT_TOP) {
                    // The left or top edge grows as the pointer moves left or up, so both deltas
                    // are taken as prev minus current.
                    bar.moveBar(true, prevx - e.getX(), prevy - e.getY());
                } else if (onEdge == RIGHT_BOTTOM) {
                    bar.moveBar(true, e.getX() - prevx, e.getY() - prevy);
                } else if (onEdge != ANY)
                    super.mouseDragged(e);

            } else if (selectedPlot instanceof BoxComponent) {
                BoxComponent bar = (BoxComponent) selectedPlot;
                if (mouseReleased) {
                    boolean vertical = bar.getOrientation() == 0;
                    onEdge = isOnEdge(bar, selectedPlot.getOverlay(), bar.getOrientation() == 0, prevx, prevy);
                    if (bar.getGroupVar() == null || bar.getGroupDisplayType() == 1 || onEdge != MIDDLE) {
                        graph.designer.markCurrentState();
                        bar.resetMove();
                        mouseReleased = false;
                    }
                }
                if (onEdge == ANY) {
                    if (bar.getOrientation() == 0) {
                        if (e.getX() - prevx > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getX() - prevx < 0)
                            onEdge = LEFT_TOP;
                    } else {
                        if (e.getY() - prevy > 0)
                            onEdge = RIGHT_BOTTOM;
                        else if (e.getY() - prevy < 0)
                            onEdge = LEFT_TOP;
                    }
                }
                if (onEdge == MIDDLE && mouseReleased == false) {
                    bar.moveBox(false, e.getX() - prevx, prevy - e.getY());
                } else if (onEdge == LEFT_TOP) {
                    bar.moveBox(true, prevx - e.getX(), prevy - e.getY());
                } else if (onEdge == RIGHT_BOTTOM) {
                    bar.moveBox(true, e.getX() - prevx, e.getY() - prevy);
                } else
                    super.mouseDragged(e);
            } else if (selectedPlot != null && selectedPlot.hasDiscreteOffset()) {
                if (selectedPlot instanceof ScatterComponent) {
                    ScatterComponent scatter = (ScatterComponent) selectedPlot;
                    if (mouseReleased) {
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());
                } else if (selectedPlot instanceof NeedleComponent) {
                    NeedleComponent scatter = (NeedleComponent) selectedPlot;
                    if (mouseReleased) {
                        // Returning here leaves prevx/prevy at the last recorded point, so small
                        // moves add up and the move starts only once the pointer is 3 pixels or
                        // more away on either axis.
                        if (Math.abs(e.getX() - prevx) < 3 && Math.abs(e.getY() - prevy) < 3) {
                            return;
                        }
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());
                } else if (selectedPlot instanceof StepComponent) {
                    StepComponent scatter = (StepComponent) selectedPlot;
                    if (mouseReleased) {
                        if (Math.abs(e.getX() - prevx) < 3 && Math.abs(e.getY() - prevy) < 3) {
                            return;
                        }
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());

                } else if (selectedPlot instanceof SeriesComponent) {
                    SeriesComponent scatter = (SeriesComponent) selectedPlot;
                    if (mouseReleased) {
                        if (Math.abs(e.getX() - prevx) < 3 && Math.abs(e.getY() - prevy) < 3) {
                            return;
                        }
                        graph.designer.markCurrentState();
                        scatter.resetMove();
                        mouseReleased = false;
                    }
                    scatter.moveDiscreteOffset(e.getX() - prevx, prevy - e.getY());

                }
            } else
                super.mouseDragged(e);
        } else
            super.mouseDragged(e);
        // These become the base for the next delta. Clearing displayDOT means later drag events
        // stay in adjust mode only if a move really started.
        prevx = e.getX();
        prevy = e.getY();
        displayDOT = false;
    }

    /**
     * Shows the popup menu on a popup trigger, otherwise defers to the superclass.
     */
    protected void performMousePressed(MouseEvent e) {
        if (SGDesigner.isPopupTrigger(e)) {
            bringUpPopupMenu(e);
        } else
            super.performMousePressed(e);
    }

    int onEdge = 0;

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // dirty is cleared around the superclass release and set again only for plots that show a
        // width or offset readout.
        dirty = false;
        displayDOT = false;
        mouseReleased = true;
        if (selectedPlot instanceof ReferenceLineComponent) {
            graph.designer.discardUpdates(false);
            ((ReferenceLineComponent) selectedPlot).resetLabel();
        } else if (selectedPlot instanceof DropLineComponent) {
            graph.designer.discardUpdates(false);
            ((DropLineComponent) selectedPlot).resetLabel();
        } else if (selectedPlot instanceof BarComponent) {
            graph.designer.discardUpdates(false);
            PlotComponent plot = getPlotAt(e.getX(), e.getY());
            if (plot == selectedPlot) {
                Overlay overlay = plot.getOverlay();
                BarComponent bar = (BarComponent) plot;
                boolean vertical = bar.getOrientation() == 0;
                onEdge = isOnEdge(bar, overlay, vertical, e.getX(), e.getY());
                if (onEdge != MIDDLE) {
                    if (vertical) {
                        // A vertical bar's edge is dragged sideways, so a horizontal resize cursor
                        // is used. A horizontal bar takes the vertical one.
                        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                    } else {
                        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                    }
                } else if (bar.hasDiscreteOffset())
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
            dirty = true;
            displayDOT = true;
            // probe is cleared so the next paint does not reuse stale hit data.
            probe = null;
            repaint();
        } else if (selectedPlot instanceof BoxComponent) {
            graph.designer.discardUpdates(false);
            PlotComponent plot = getPlotAt(e.getX(), e.getY());
            if (plot == selectedPlot) {
                Overlay overlay = plot.getOverlay();
                BoxComponent box = (BoxComponent) plot;
                boolean vertical = box.getOrientation() == 0;
                onEdge = isOnEdge(plot, overlay, vertical, e.getX(), e.getY());
                if (onEdge != MIDDLE) {
                    setCursor(Cursor.getPredefinedCursor(vertical ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
                } else if (box.hasDiscreteOffset())
                    setCursor(Cursor.getPredefinedCursor((Cursor.MOVE_CURSOR)));
            }
            dirty = true;
            displayDOT = true;
            probe = null;
            repaint();
        } else if (selectedPlot != null && selectedPlot.hasDiscreteOffset()) {
            graph.designer.discardUpdates(false);
            PlotComponent plot = getPlotAt(e.getX(), e.getY());
            if (plot == selectedPlot) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
            displayDOT = true;
            dirty = true;
            probe = null;
            repaint();
        }
        prevx = e.getX();
        prevy = e.getY();
    }

    boolean isOutline() {
        // The cell outline shows only when the cell itself is selected and neither a plot nor an
        // axis is.
        return selectable && selected &&
                selectedPlot == null && 
                selectedAxis == null &&
               (PlotComponent.outlineActiveCell);
    }

    PlotComponent selectedPlot = null;

    /**
     * Getter for property selectedPlot.
     *
     * @return Value of property selectedPlot.
     */
    public PlotComponent getSelectedPlot() {
        return selectedPlot;
    }

    /**
     * Setter for property selectedPlot.
     *
     * @param selected New value of property selectedPlot.
     */
    public void setSelectedPlot(PlotComponent selected, boolean cellSelection) {
        setSelectedPlot(selected);
        // After the one-argument call, selected equals selectedPlot whenever selection is enabled.
        // So a cell selection is reported even when the plot did not change.
        if (selected == selectedPlot && cellSelection && elem != null) {
            fireAttrEvent(new AttrEvent(this, elem, "_plot_selected_", 2));
        }
    }

    public void setSelectedPlot(PlotComponent selected) {        
        if (!isSelectionEnabled())
            return;
        // An unchanged selection returns before any event fires.
        if (selected == selectedPlot)
            return;
        selectedPlot = selected;
        for (int i = 0; i < getPlotCount(); i++) {
            PlotComponent plot = getPlot(i);
            if (plot != selected) {
                double dt = plot.getDataTransparency();
                // Plots that are not selected fade toward the top of the range, e.g. dt 0 becomes
                // 0.8, dt 0.5 becomes 0.9, dt 1 stays 1. A null selection puts back each plot's
                // own transparency.
                dt = (selected == null ? dt : 0.8 + 0.2 * dt);
                plot.overlay.setDataTransparency(dt);
                graph.style.resetCounters();
                plot.setEncoders();
                plot.getOverlay().reconnect();
            }
        }
        if (selected != null) {
            selected.overlay.setDataTransparency(selected.getDataTransparency());
            graph.style.resetCounters();
            selected.setEncoders();
            selected.getOverlay().reconnect();
        }
        probe = null;
        dirty = true;
        repaint();
        if (elem != null) {
            fireAttrEvent(new AttrEvent(this, elem, "_plot_selected_", 2));
        }
    }

    public void setSelectedPlot(int index) {
        // A negative index clears the selection.
        PlotComponent plot = index >=0 ? getPlot(index): null;
        if (plot != null)
            plot.setSelected(true);
        setSelectedPlot(plot);
    }

    public int getSelectedPlotIndex() {
        if (selectedPlot == null)
            return -1;
        return getPlotIndex(selectedPlot);
    }

    /**
     * Draws a solid black rectangle under white 4-on/4-off dashes, so the outline shows on light
     * and dark backgrounds alike.
     */
    public static void drawSelectionBox(Graphics2D g, Rectangle box) {
        // Set up a black stroke of width 1.
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0f));
        // Draw the box in solid black.
        g.drawRect(box.x, box.y, box.width, box.height);
        // Set up a white, dashed stroke of width 1.
        g.setColor(Color.white);
        float dash[] = {4f, 4f};
        BasicStroke outlineStroke = new BasicStroke(1f,
                                                    BasicStroke.CAP_BUTT,
                                                    BasicStroke.JOIN_MITER,
                                                    10f,
                                                    dash,
                                                    0f);
        g.setStroke(outlineStroke);
        // Draw the same box again with white dashes over the black one.
        g.drawRect(box.x, box.y, box.width, box.height);
    }

    /**
     * Same outline as the Rectangle overload, taking separate coordinates.
     */
    public static void drawSelectionBox(Graphics2D g, int x, int y, int width, int height) {
        // Set up a black stroke of width 1.
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0f));
        // Draw the box in solid black.
        g.drawRect(x, y, width, height);
        // Set up a white, dashed stroke of width 1.
        g.setColor(Color.white);
        float dash[] = {4f, 4f};
        BasicStroke outlineStroke = new BasicStroke(1f,
                                                    BasicStroke.CAP_BUTT,
                                                    BasicStroke.JOIN_MITER,
                                                    10f,
                                                    dash,
                                                    0f);
        g.setStroke(outlineStroke);
        // Draw the same box again with white dashes over the black one.
        g.drawRect(x, y, width, height);
    }

    public void setBounds(int x, int y, int w, int h) {
        Rectangle old = getBounds();
        // Skips the relayout when nothing moved and no repaint is pending.
        if (dirty == false && x == old.x && y == old.y && w == old.width && h == old.height) {
            return;
        }
        super.setBounds(x, y, w, h);
    }

    /**
     * Paints the container, then the selection outline of the cell, axis or plot,
     * and a tooltip with the width or discrete offset while a plot is moved.
     */
    public void paint(Graphics g) {
        if (dirty == false) {
            int compCount = getCompCount();
            for (int i = 0; i < compCount; i++) {
                // An InsertLabel child keeps the container dirty on every paint.
                if (getComp(i) instanceof InsertLabel) {
                    setDirty();
                    break;
                }
            }
        }
        // An empty cell draws no wall fill or edge.
        if (plots.size() == 0 && getBaseComponent() != null) {
            getComposite().getWall().setFillOn(false);
            getComposite().getWall().setEdgeOn(false);
        }
        if (editor != null) {
            // The editor is marked fully dirty so it is painted again over the chart drawn beneath
            // it.
            if (RepaintManager.currentManager(editor).isCompletelyDirty(editor) == false)
                RepaintManager.currentManager(editor).markCompletelyDirty(editor);
        }
        super.paint2(g);
        for (int i = 0; i < plots.size(); i++) {
            PlotComponent plot = (PlotComponent) plots.get(i);
            Overlay overlay = plot.getOverlay();
            if (overlay.isConnected() == false && overlay.isComputedOverlay())
                overlay.draw(null);
        }

        if (isOutline() && editor == null && !graph.gdd.isSPM()) {
            Util.drawSelectionBorder((Graphics2D) g, 1f, getWidth(), getHeight());
        }
        if (selectedAxis != null && editor == null) {
            if (selectedAxis.onLabel && selectedAxis.labelArea != null) {
                // Width and height grow by 1 from a point shifted by -1, so the outline sits one
                // pixel outside the label area.
                drawSelectionBox((Graphics2D) g, selectedAxis.labelArea.x - 1, selectedAxis.labelArea.y - 1, selectedAxis.labelArea.width + 1, selectedAxis.labelArea.height + 1);
            } else {
                VRectAxis ra = selectedAxis.getVRectAxis();
                int type = -1;
                if (ra.getDimension() == 1) {
                    // Axis area index: 0 primary and 1 secondary for dimension 1, 2 and 3 for the
                    // other dimension.
                    type = ra.getPrimary() ? 0 : 1;
                } else {
                    type = ra.getPrimary() ? 2 : 3;
                }
                Rectangle rect = getAxisArea(type);
                // drawRect covers width+1 pixels, so 1 is taken off to keep the outline inside the
                // axis area.
                drawSelectionBox((Graphics2D) g, rect.x, rect.y, rect.width - 1, rect.height - 1);
            }
        } else if (selectedPlot != null && selectedPlot.isSelected()) {
            Insets si = getSurroundingInsets();
            Rectangle rect = getComposite().getOuterRegion();
            drawSelectionBox((Graphics2D) g, rect.x + (getInsets().left + si.left), rect.y + (getInsets().top + si.top), rect.width, rect.height);
            // onEdge and displayDOT keep their values after release, so the readout stays up
            // between drags and shows the width when an edge was hit, otherwise the discrete
            // offset.
            if ((onEdge != MIDDLE || selectedPlot.hasDiscreteOffset()) && (displayDOT == true || mouseReleased == false) ) {
                String msg;
                if (selectedPlot instanceof BarComponent) {
                    if (onEdge != MIDDLE) {
                        double value = ((BarComponent) selectedPlot).getBarWidth();
                        // Rounds to three decimals for display, e.g. 0.12345 becomes 0.123.
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("BarWidth.fmt.txt"),
                                             Double.toString(value));
                    } else {
                        double value = ((BarComponent) selectedPlot).getDiscreteOffset();
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("DiscreteOffset.fmt.txt"),
                                             Double.toString(value));
                    }
                } else if (selectedPlot instanceof BoxComponent) {
                    if (onEdge != MIDDLE) {
                        double value = ((BoxComponent) selectedPlot).getBoxWidth();
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("BoxWidth.fmt.txt"),
                                             Double.toString(value));
                    } else {
                        double value = ((BoxComponent) selectedPlot).getDiscreteOffset();
                        value = ((int) Math.round(value * 1000)) / 1000d;
                        msg = Message.format(RB.getStringResource("DiscreteOffset.fmt.txt"),
                                             Double.toString(value));
                    }
                } else {
                    double value = selectedPlot.getDiscreteOffset();
                    value = ((int) Math.round(value * 1000)) / 1000d;
                    msg = Message.format(RB.getStringResource("DiscreteOffset.fmt.txt"),
                                         Double.toString(value));
                }
                AttributedString at = new AttributedString(msg);
                JToolTip toolTip = new JToolTip();
                at.addAttribute(TextAttribute.FOREGROUND, toolTip.getForeground());
                FontManager.getDefaultFont();
                at.addAttribute(TextAttribute.FONT, toolTip.getFont());
                LineBreakMeasurer lbm = new LineBreakMeasurer(at.getIterator(), ((Graphics2D) g).getFontRenderContext());
                // The 1000-point wrap width keeps a short message to one line. Only that first
                // line's bounds size the box.
                TextLayout tl = lbm.nextLayout(1000);
                Rectangle r = tl.getBounds().getBounds();
                Rectangle b = getBounds();
                int xo = prevx;
                int yo = prevy;
                // Moves the box left so its right edge, text plus 4-pixel padding on each side,
                // stays inside the component, but never left of 0.
                if (xo + r.x + r.width + 8 > b.width)
                    xo = Math.max(0, b.width - r.width - 8);
                // When the box would rise above the top, it is pushed down two text heights,
                // capped at the component height.
                if (yo + r.y - 2 * r.height - 4 < 0)
                    yo = Math.min(yo + 2 * r.height, b.height);

                g.setColor(toolTip.getBackground());
                g.fillRect(xo - 4 + r.x, yo - 4 - r.height + r.y, r.width + 8, r.height + 8);
                g.drawString(at.getIterator(), xo, yo - r.height);
                g.setColor(toolTip.getForeground());
                ((Graphics2D) g).setStroke(new BasicStroke());
                // The border is drawn one pixel outside the filled background.
                g.drawRect(xo - 5 + r.x, yo - 5 - r.height + r.y, r.width + 8, r.height + 8);
            }

        }
    }

    public int getPlotCount(byte dim, boolean primary) {
        int count = 0;
        for (int i = 0; i < getPlotCount(); i++) {
            Overlay o = getPlot(i).getOverlay();
            // Dimension 1 counts plots by X axis name ("x" or "x2"). Any other dimension counts by
            // Y axis name. Other axis names are not counted.
            if (dim == 1) {
                if (primary && o.getXAxis().equalsIgnoreCase("x"))            
                    count++;
                else if(!primary && o.getXAxis().equalsIgnoreCase("x2"))
                    count++;
            } else {
                if (primary && o.getYAxis().equalsIgnoreCase("y"))
                    count++;
                else if (!primary && o.getYAxis().equalsIgnoreCase("y2"))
                    count++;
            }
        }
        return count;
    }

    public int getPlotCount() {
        return plots.size();
    }

    public void setPlot(PlotComponent plot, int index) {
        // A plot whose 2D/3D view differs from this container's is silently ignored.
        if (getBaseComponent().isView2D() != plot.getBaseComponent().isView2D()) return;
        // index must already exist in plots, since ArrayList.set does not append.
        plots.set(index, plot);
        plot.setOverlayContainer(this);
        // The plot's own composite is emptied before its overlay is placed here at the same index,
        // keeping plots and composite overlays aligned by index.
        plot.getComposite().removeAllOverlays();
        getComposite().setOverlay(plot.getOverlay(), index);


    }
}
