package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.print.Printable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Swing component that draws a scatter chart with its wall, axes, reference lines, legends, titles
 * and footnotes. It also handles brushing, dragging markers in edit mode, a popup menu, and
 * zoom/pan indicators on the axes. The whole chart is normally drawn into a back buffer and copied
 * to the screen, with selection marks and the brush drawn on top afterwards.
 */
public class ScatterComponent extends JComponent implements ActionListener, CellItemInterface,
        CustomBaseLineValueInterface, DataFilterListenerInterface,
        DataRangeInterface, GraphBackgroundInterface, LayerInterface,
        MouseListener, MouseMotionListener, Printable, PropertyInterface,
        RedrawListener, RoleInterface, RoleListenerInterface,
        ScatterComponentInterface, TextListenerInterface, TransformInterface,
        UpdateInterface, URLSourceInterface, ViewportInterface, ViewportListenerInterface {

    protected boolean sbSwitchedOff;

    /**
     * Redraw X axis
     */
    protected boolean redrawXAxis;

    /**
     * Redraw Y axis
     */
    protected boolean redrawYAxis;

    protected boolean viewUpdate;

    protected boolean legendUpdateRequired;

    protected boolean allowPopup;

    protected boolean callShowTip;

    /**
     * data listeners?
     */
    protected boolean dataListen;

    protected boolean restrictBrush;

    protected boolean bufferUpdateRequired;

    protected boolean clipChartArea;

    protected boolean ignorePaint;

    protected boolean grpLegendVisibleLastDraw;

    protected boolean shpLegendVisibleLastDraw;

    protected boolean noBackBufferDraw;

    protected int actionMode;

    protected int compWidth;

    protected int compHeight;

    /**
     * This specifies the start of the clipping area.
     */
    protected int clipAreaX;

    /**
     * This specifies the start of the clipping area.
     */
    protected int clipAreaY;

    /**
     * This specifies the width of the clipping area.
     */
    protected int clipAreaWidth;

    protected int clipAreaHeight;

    protected int xMargin;

    protected int yMargin;

    protected int numRespVars;

    protected int tipX;

    protected int tipY;

    protected int lastLargestMarker;

    protected Object grpVarValue;

    protected Object clrVarValue;

    protected Object grpIdxVarValue;

    protected Object shpVarValue;

    protected Image backBuffer;

    protected Graphics2D gBack;

    protected ScatterObjectJ2D chart;

    protected Axes xAxis;

    protected Axes yAxis;

    protected Wall wall;

    protected ColorSchemeInterface scheme;

    protected DataFilterReadInterface dataFilter;

    protected JPopupMenu menu;

    protected Title titles;

    protected Footnote footnotes;

    protected Rectangle brushRect;

    protected Point brushLockPoint;

    protected Vector selPickList;

    protected Vector additionalPickList;

    protected Vector editPickList;

    protected LegendObjectJ2D grpLegend;

    protected LegendObjectJ2D shpLegend;

    protected String nlsGroupLegend;

    protected String nlsColorLegend;

    protected String nlsShapeLegend;

    protected ResourceBundle resbld;

    protected Point editAnchor = null;

    protected Point moveDistance;

    protected Point lastMoveDistance;

    protected AxisZoomPanHandler xAxisZoomHandler = null;

    protected AxisZoomPanHandler yAxisZoomHandler = null;

    protected ViewportWarningIcon warningIcon = null;

    protected boolean mouseOnXAxis = false;

    protected boolean mouseOnYAxis = false;

    private boolean clearViewport = false;

    /**
     * Draws in place of the chart when errCond is 1 (all values missing) or 2 (too many groups);
     * any other value gives a generic message. The method returns quietly if g or its font is
     * null. Variable names and bare axis lines are drawn when a chart exists.
     */
    protected void drawMissingMessage(Graphics g, int errCond) {
        Color ctext = Color.black;
        Color clines = Color.black;
        Color c;
        Color c1;
        String s;
        int x;
        int y;
        int y2;
        Font f;
        FontMetrics fm;

        if (g == null) {
            return;
        }
        if ((f = g.getFont()) == null) {
            return;
        }
        x = this.xMargin;
        y = this.yMargin;
        y2 = this.compHeight - this.yMargin;
        fm = g.getFontMetrics(f);
        this.eraseBackground(g);
        if (this.scheme != null && (c = this.scheme.getColorSchemeItemColor(0)) != null) {
            clines = c;
        }
        if (this.scheme != null && (c1 = this.scheme.getColorSchemeItemColor(11)) != null) {
            ctext = c1;
        }
        g.setColor(ctext);
        if (this.chart != null) {
            x = this.xMargin;
            y = this.yMargin;
            y2 = this.compHeight - this.yMargin;
            Object o;
            if ((o = this.chart.getVariable("Response")) != null) {
                s = o.toString();
                if (fm != null) {
                    // The response name's baseline is one line height below the margin. The
                    // vertical axis line starts 2 pixels lower, under the middle of the name.
                    y = fm.getHeight() + this.yMargin;
                    g.drawString(s, x, y);
                    y += 2;
                    x = this.xMargin + fm.stringWidth(s) / 2;
                }
            }
            if ((o = this.chart.getVariable("Category")) != null) {
                s = o.toString();
                if (fm != null) {
                    y2 = this.compHeight - this.yMargin;
                    // The category name is centred between x and the right edge. y2 then moves up
                    // one line plus 2 pixels, so the horizontal axis line sits above it.
                    g.drawString(s, x + ((this.compWidth - fm.stringWidth(s) - x) / 2), y2);
                    y2 -= fm.getHeight() + 2;
                }
            }
            g.setColor(clines);
            g.drawLine(x, y, x, y2);
            g.drawLine(x, y2, this.compWidth - this.xMargin, y2);

        }
        // The resource bundle may not be loaded yet, so it is loaded before the message is looked
        // up.
        this.loadNLSStrings();
        switch (errCond) {
            case 1:
                s = ResourceLoader.getResourceString(this.resbld,
                        "ScatterComponent.Chart_has_no_data.txt",
                        "Chart has no data");
                break;
            case 2:
                s = ResourceLoader.getResourceString(this.resbld,
                        "ScatterComponent.Chart_max_groups.txt",
                        "Number of Groups exceeds maximum limit.");
                break;
            default:
                s = ResourceLoader.getResourceString(this.resbld,
                        "ScatterComponent.Chart_generic_error.txt",
                        "Chart has an error");
                break;
        }
        if (fm != null) {
            // The message is centred in the span from x to the right edge, midway between the two
            // axis ends. For example, width 400, x 10 and message width 100 give x = 10 + 145 =
            // 155. Without font metrics it is drawn at x and y unchanged.
            x += (this.compWidth - fm.stringWidth(s) - x) / 2;
            y = (y + y2) / 2;
        }
        g.setColor(ctext);
        g.drawString(s, x, y);
    }

    /**
     * paintComponent does nothing while ignorePaint is set, so repaints triggered during unPick
     * are dropped. Contents are drawn first, with indicators and the warning icon on top. Zoom/pan
     * indicators show only while the mouse is over that axis; viewport indicators show whenever a
     * handler exists.
     */
    @Override
    protected void paintComponent(Graphics g) {
        if (this.ignorePaint) {
            return;
        }

        super.paintComponent(g);
        this.drawScatterContents(g, -10);

        if (this.xAxisZoomHandler != null && this.mouseOnXAxis) {
            this.xAxisZoomHandler.drawZoomPanIndicator(g);
        }
        if (this.xAxisZoomHandler != null) {
            this.xAxisZoomHandler.drawViewportIndicator(g);
        }
        if (this.yAxisZoomHandler != null && this.mouseOnYAxis) {
            this.yAxisZoomHandler.drawZoomPanIndicator(g);
        }
        if (this.yAxisZoomHandler != null) {
            this.yAxisZoomHandler.drawViewportIndicator(g);
        }

        warningIcon.draw(g);

    }

    /**
     * Paints the component, then the tool tip if one is to be shown.
     */
    @Override
    public void paint(Graphics g) {
        // The tip is drawn after super.paint so it sits above the component's own painting.
        super.paint(g);
        if (this.callShowTip) {
            this.showTip(g, this.tipX, this.tipY);
        }
    }

    /**
     * Loads once: a non-null bundle means the legend names are already set.
     */
    protected void loadNLSStrings() {
        if (this.resbld != null) {
            return;
        }
        this.resbld = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
        this.nlsColorLegend = ResourceLoader.getResourceString(this.resbld,
                "ScatterComponent.ColorLegendName.txt",
                "Color");
        this.nlsGroupLegend = ResourceLoader.getResourceString(this.resbld,
                "ScatterComponent.GroupLegendName.txt",
                "Group");
        this.nlsShapeLegend = ResourceLoader.getResourceString(this.resbld,
                "ScatterComponent.ShapeLegendName.txt",
                "Shape");
    }

    /**
     * Decides whether to rebuild the chart, recompute the layout and redraw the buffer. Layer -10
     * draws everything through the back buffer. Any other layer draws straight onto g and draws
     * only the parts tied to that layer.
     */
    protected void drawScatterContents(Graphics g, int layer) {
        int n = 0;
        boolean doBuild = this.doChartBuild(null);
        boolean updateView = this.didChartDataChange() || this.viewUpdate;
        boolean noBackDraw = this.noBackBufferDraw || layer != -10;
        int errCond = 0;
        Object o = null;
        Object o2 = null;
        Object o3 = null;
        Object o4 = null;
        Image img = this.backBuffer;
        FontRenderContext fr = null;
        int curLargestMarker;

        if (this.chart == null) {
            return;
        }
        if (g instanceof Graphics2D) {
            fr = ((Graphics2D) g).getFontRenderContext();
        }

        if (doBuild) {
            n = this.chart.getNumberResponse();
            o = this.chart.getGroup();
            o3 = this.chart.getGroupIndex();
            o4 = this.chart.getVariable("Color");
            // Only a String marker shape is recorded; any other kind is stored as null.
            if ((o2 = this.chart.getMarkerShape()) != null && !(o2 instanceof String)) {
                o2 = null;
            }
            this.chart.build(null);
            if (this.xAxisZoomHandler != null) {
                // clearViewport is passed to the first build after it is set and then reset, so it
                // affects one build only.
                this.xAxisZoomHandler.setDataRange(this.chart.getMinX(true), this.chart.getMaxX(true), clearViewport);
            }
            if (this.yAxisZoomHandler != null) {
                this.yAxisZoomHandler.setDataRange(this.chart.getMinY(true), this.chart.getMaxY(true), clearViewport);
            }
            clearViewport = false;
            // updateLegend sits left of the || so both legends are always updated after a build,
            // even when updateView is already true.
            updateView = this.updateLegend(this.grpLegend) || updateView;
            updateView = this.updateLegend(this.shpLegend) || updateView;
            this.legendUpdateRequired = false;
            this.grpVarValue = o;
            this.clrVarValue = o4;
            this.grpIdxVarValue = o3;
            this.numRespVars = n;
            this.shpVarValue = o2;
        }
        else if (this.grpLegend != null && this.grpLegend.isVisible() != this.grpLegendVisibleLastDraw
                || this.shpLegend != null && this.shpLegend.isVisible() != this.shpLegendVisibleLastDraw) {
            updateView = true;
        }

        // A negative value falls back to the maximum marker size. Any change in marker size forces
        // a layout update.
        if ((curLargestMarker = this.chart.getLargestMarkerDrawn()) < 0) {
            curLargestMarker = this.chart.getMaximumMarkerSize();
        }
        if (curLargestMarker != this.lastLargestMarker) {
            updateView = true;
        }
        this.lastLargestMarker = curLargestMarker;

        if (this.chart.areAllMissing()) {
            errCond = 1;
        }
        else if (this.chart.areMaxGroupsExceeded()) {
            errCond = 2;
        }
        else {
            errCond = 0;
        }
        switch (errCond) {
            case 1:
            case 2:
                // This flag is sticky: once true it is not recomputed on later error draws.
                if (!this.sbSwitchedOff) {
                    this.sbSwitchedOff = this.isScrollItemVisible(0)
                            || this.isScrollItemVisible(1)
                            || this.isScrollItemVisible(2);
                }
                this.drawMissingMessage(g, errCond);
                break;
            default:
                if (this.grpLegend != null && this.grpLegend.isVisible()) {
                    updateView = updateView || this.grpLegend.isUpdateRequired();
                }
                if (this.shpLegend != null && this.shpLegend.isVisible()) {
                    updateView = updateView || this.shpLegend.isUpdateRequired();
                }

                if (updateView) {
                    this.updateViewParameters(g, 0);
                    // The data-changed flag is cleared here so the same change does not force
                    // another layout update on the next paint.
                    this.chart.setDataChanged(false);
                }

                // The buffer is redrawn only when something changed; otherwise the last image is
                // reused as is.
                if (noBackDraw || this.bufferUpdateRequired || doBuild || updateView
                        || this.doChartRedraw()
                        || this.wall != null && this.wall.redrawRequired
                        || this.grpLegend != null && this.grpLegend.isVisible() && this.grpLegend.isRedrawRequired()
                        || this.shpLegend != null && this.shpLegend.isVisible() && this.shpLegend.isRedrawRequired()) {
                    this.fullDraw(g, layer);
                }

                if (!noBackDraw && img != null) {
                    g.drawImage(img, 0, 0, this);
                }

                // Selection marks and the brush go straight onto g over the copied buffer, so
                // brushing never needs a buffer redraw. Layer 35 draws only these.
                if (layer == -10 || layer == 35) {
                    if (this.chart != null && this.selPickList != null
                            && this.selPickList.size() > 0) {
                        this.chart.drawSelectedMarkers((Graphics2D) g, fr, this.selPickList);

                    }
                    this.drawBrush(g, fr);
                }
                if (this.actionMode == 9) {
                    this.drawEditedMarkers(g, fr);
                }
                // Recorded for the visibility comparison on the next call.
                if (this.grpLegend != null) {
                    this.grpLegendVisibleLastDraw = this.grpLegend.isVisible();
                }
                else {
                    this.grpLegendVisibleLastDraw = false;
                }
                if (this.shpLegend != null) {
                    this.shpLegendVisibleLastDraw = this.shpLegend.isVisible();
                }
                else {
                    this.shpLegendVisibleLastDraw = false;
                }
                break;
        }
    }

    protected void drawBrush(Graphics g, FontRenderContext fr) {
        if (g == null) {
            return;
        }
        if (this.brushRect != null) {
            g.setColor(Color.black);
            g.drawRect(this.brushRect.x, this.brushRect.y, this.brushRect.width, this.brushRect.height);

        }
    }

    /**
     * Picked markers are highlighted in place; the moved copies are drawn only while the drag
     * offset is non-zero.
     */
    protected void drawEditedMarkers(Graphics g, FontRenderContext fr) {
        if (this.chart != null && this.editPickList != null && this.editPickList.size() > 0) {
            this.chart.drawSelectedMarkers((Graphics2D) g, fr, this.editPickList);
            if (this.moveDistance != null && (this.moveDistance.x != 0 || this.moveDistance.y != 0)) {
                this.chart.drawEditedMarkers((Graphics2D) g, fr, this.editPickList, this.moveDistance);
            }

        }
    }

    /**
     * Works only in action mode 9 on an editable chart. A press adds the hit markers to the
     * selection without duplicates, copies the selection into editPickList and records the anchor.
     * A drag updates the offset. A release moves the markers and reports them as selected.
     */
    public void doEdit(MouseEvent e) {
        if (this.actionMode != 9 || !this.isEditable()) {
            return;
        }

        if (this.chart == null) {
            return;
        }
        if (e == null) {
            return;
        }
        int i;
        Point p = e.getPoint();
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                // store pressed point and pick
                this.chart.pick(p.x, p.y, true, -1, true, true, this.additionalPickList);
                if (this.additionalPickList.size() > 0) {
                    for (i = 0; i < this.additionalPickList.size(); i++) {
                        if (!this.selPickList.contains(this.additionalPickList.elementAt(i))) {
                            this.selPickList.add(this.additionalPickList.elementAt(i));
                        }

                    }
                }
                // editPickList is a copy of the selection taken at press time; later changes to
                // selPickList do not alter what this drag moves.
                this.additionalPickList.removeAllElements();
                this.editPickList.removeAllElements();
                this.editPickList.addAll(this.selPickList);
                if (this.editAnchor == null) {
                    this.editAnchor = new Point();
                }
                this.editAnchor.x = p.x;
                this.editAnchor.y = p.y;

                break;
            case MouseEvent.MOUSE_RELEASED:
                // apply the accumulated move to the picked markers
                this.updateMoveDistance(p.x, p.y);
                if (this.lastMoveDistance == null) {
                    this.lastMoveDistance = new Point();
                }

                // The offset is kept in lastMoveDistance for undoLastEdit.
                this.lastMoveDistance.x = this.moveDistance.x;
                this.lastMoveDistance.y = this.moveDistance.y;
                // Reset before moving, so a repaint does not draw the moved markers a second time
                // as an offset copy.
                this.resetMoveDistance();
                this.chart.moveMarkers(this.editPickList, this.lastMoveDistance);
                this.dataFilter.setSelected(this.editPickList, true, this.chart);
                repaint();
                break;
            case MouseEvent.MOUSE_DRAGGED:
                // track the drag distance and repaint the moved markers
                this.updateMoveDistance(p.x, p.y);
                repaint();
                break;
            default:
                break;
        }
    }

    /**
     * The offset is measured from the press point, not the previous drag point, so it is
     * cumulative. For example, anchor (100,50) and mouse (130,40) give (30,-10). editAnchor must
     * already be set by a press.
     */
    protected void updateMoveDistance(int x, int y) {
        if (this.moveDistance == null) {
            this.moveDistance = new Point();
        }
        this.moveDistance.x = x - this.editAnchor.x;
        this.moveDistance.y = y - this.editAnchor.y;
    }

    protected void resetMoveDistance() {
        if (this.moveDistance == null) {
            return;
        }
        this.moveDistance.x = this.moveDistance.y = 0;
    }

    /**
     * Reverses only the most recent release by moving the same editPickList by the negated offset:
     * (30,-10) becomes (-30,10).
     */
    protected void undoLastEdit() {
        Point p = new Point();
        p.x = -this.lastMoveDistance.x;
        p.y = -this.lastMoveDistance.y;
        this.chart.moveMarkers(this.editPickList, p);
        this.dataFilter.setSelected(this.editPickList, true, this.chart);
    }

    /**
     * Move the brush on the chart.
     */
    protected void moveBrush(Point p) {
        if (this.brushRect == null || p == null || this.brushLockPoint == null) {
            return;
        }
        // The brush moves by the mouse delta since the lock point, keeping the grab position
        // inside the brush.
        int diffx = p.x - this.brushLockPoint.x;
        int diffy = p.y - this.brushLockPoint.y;
        this.brushRect.x += diffx;
        this.brushRect.y += diffy;

        // restrict brush in the defined clipping area
        if (this.restrictBrush) {
            // Clamps the brush inside the clip area. For example, clip x 50 and width 200 with a
            // brush of width 40 at x 230 gives 250 - 40 = 210.
            if (this.brushRect.x < this.clipAreaX) {
                this.brushRect.x = this.clipAreaX;
            }
            else if (this.brushRect.x + this.brushRect.width > this.clipAreaX + this.clipAreaWidth) {
                this.brushRect.x = (this.clipAreaX + this.clipAreaWidth) - this.brushRect.width;
            }
            if (this.brushRect.y < this.clipAreaY) {
                this.brushRect.y = this.clipAreaY;
            }
            else if (this.brushRect.y + this.brushRect.height > this.clipAreaY + this.clipAreaHeight) {
                this.brushRect.y = (this.clipAreaY + this.clipAreaHeight) - this.brushRect.height;
            }
        }
        // The lock point follows the mouse, so the next delta is relative to this position.
        this.brushLockPoint.x = p.x;
        this.brushLockPoint.y = p.y;
        // The whole selection is dropped and rebuilt from the new rectangle, rather than updated
        // incrementally.
        this.doUnSelection(this.selPickList, null);
        this.doSelection(this.selPickList, this.brushRect);
    }

    /**
     * Without data listeners the list is simply cleared. Otherwise unPick runs with ignorePaint
     * set, so paints requested during it are skipped.
     */
    protected void doUnSelection(Vector selList, Object region) {
        this.chart.setOurPicking(true);

        if (!this.dataListen) {
            selList.removeAllElements();
        }
        else if (selList.size() > 0) {
            this.ignorePaint = true;
            this.chart.unPick(region, selList);
            this.ignorePaint = false;

        }
        this.chart.setOurPicking(false);
    }

    protected void doSelection(Vector selList, Object region) {
        if (this.chart == null || selList == null) {
            return;
        }
        this.chart.setOurPicking(true);
        this.chart.pick(region, false, 0, true, false, selList);
        // With listeners and hits, the selection is reported through dataFilter; otherwise the
        // component repaints itself.
        if (this.dataListen && selList.size() > 0) {
            this.dataFilter.setSelected(selList, true, this.chart);
        }
        else {
            this.repaint();
        }
        this.chart.setOurPicking(false);
    }

    /**
     * paintImmediately erases the brush at once instead of waiting for a queued repaint.
     */
    protected void removeBrush(boolean paint) {
        this.brushRect = null;
        if (this.chart != null) {
            this.chart.setOurPicking(false);
        }
        if (paint) {
            this.paintImmediately(0, 0, this.compWidth, this.compHeight);
        }
    }

    protected boolean checkPopupTrigger(MouseEvent e) {
        boolean popupTrigger = false;
        final int x = e.getX();
        final int y = e.getY();
        // Button 3 is also accepted, because isPopupTrigger is set on press on some platforms and
        // on release on others.
        if (e.isPopupTrigger() || ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {
            popupTrigger = true;
        }
        if (!popupTrigger) {
            return false;
        }
        // Returns true for any trigger, even when popups are disabled or no menu could be built.
        if (!this.allowPopup) {
            return true;
        }
        // The menu is built once, added to this component and reused. It is not shown again while
        // already visible.
        if (this.menu == null && (this.menu = this.buildMenu()) != null) {
            this.add(this.menu);
        }
        if (this.menu == null) {
            return true;
        }
        if (!this.menu.isVisible()) {
            this.menu.show(this, x, y);
        }
        return true;
    }

    /**
     * Targets gBack when buffered. Layer -10 draws everything; otherwise 0 erases only, 20 draws
     * axes and reference lines, 30 the points, 40 the legends and 50 titles and footnotes.
     * Reference lines come after the points so they stay visible.
     */
    protected void fullDraw(Graphics g, int layer) {
        Rectangle rect = null;
        boolean noBackDraw = this.noBackBufferDraw || layer != -10;
        Graphics gDraw = g;
        if (!noBackDraw && this.gBack != null) {
            gDraw = this.gBack;
        }
        if (gDraw == null) {
            return;
        }
        switch (layer) {
            case -10:
            case 0:
                this.eraseBackground(gDraw);
                break;
        }
        // Without clipChartArea, or when no x-axis area is available, the previous clip values are
        // kept.
        if (this.clipChartArea && this.xAxis != null && (rect = this.xAxis.getScreenArea()) != null) {
            this.clipAreaX = rect.x;
            this.clipAreaY = rect.y;
            this.clipAreaWidth = rect.width;
            this.clipAreaHeight = rect.height;
        }
        switch (layer) {
            case -10:
                if (this.wall == null) {
                    break;
                }
                if (this.clipChartArea) {
                    // The extra pixel keeps lines drawn on the far edge at x+width and y+height.
                    gDraw.setClip(this.clipAreaX, this.clipAreaY, this.clipAreaWidth + 1, this.clipAreaHeight + 1);
                }
                if (this.wall != null) {
                    this.wall.draw(gDraw, this.clipAreaX, this.clipAreaY,
                            this.clipAreaWidth, this.clipAreaHeight);
                }
                if (this.clipChartArea) {
                    // Clipping is reset to the whole component so later parts are not cut off.
                    gDraw.setClip(0, 0, this.compWidth, this.compHeight);
                }
                break;
        }
        switch (layer) {
            case -10:
            case 20:
                if (this.xAxis == null) {
                    break;
                }
                this.xAxis.draw(gDraw, false);
                this.redrawXAxis = false;
                break;
        }
        switch (layer) {
            case -10:
            case 20:
                if (this.yAxis == null) {
                    break;
                }
                this.yAxis.draw(gDraw, false);
                this.redrawYAxis = false;
                break;
        }
        switch (layer) {
            case -10:
            case 30:
                if (this.chart == null) {
                    break;
                }
                if (this.clipChartArea) {
                    gDraw.setClip(this.clipAreaX, this.clipAreaY, this.clipAreaWidth + 1, this.clipAreaHeight + 1);
                }
                this.chart.draw(gDraw, false);
                if (this.clipChartArea) {
                    gDraw.setClip(0, 0, this.compWidth, this.compHeight);
                }
                break;
        }
        switch (layer) {
            case -10:
            case 20:
                this.xAxis.drawReferenceLines(gDraw);
                this.yAxis.drawReferenceLines(gDraw);
                break;
        }
        switch (layer) {
            case -10:
            case 40:
                if (this.grpLegend != null) {
                    this.grpLegend.draw(gDraw, false);
                }
                if (this.shpLegend != null) {
                    this.shpLegend.draw(gDraw, false);
                }
                break;
        }
        switch (layer) {
            case -10:
            case 50:
                if (this.titles != null) {
                    this.titles.draw(gDraw, false);
                }
                if (this.footnotes != null) {
                    this.footnotes.draw(gDraw, false);
                }
                break;

        }
        synchronized (this) {
            this.bufferUpdateRequired = false;
        }
    }

}
