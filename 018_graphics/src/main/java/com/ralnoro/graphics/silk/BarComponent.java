/*
 * Renders a bar chart inside a Swing component by extending a base chart component and plugging a
 * BarChart, two Axes objects and a legend into its build, draw, zoom and viewport hooks. The chart
 * type decides the roles: "Vertical" (any case) puts categories on xAxis and responses on yAxis,
 * and most other checks treat any other type as horizontal and swap them. A third group axis is
 * created lazily once a "Group" variable is assigned, and its end points are recomputed from the
 * chart bounding box whenever margins, zoom or bounds change. Bounding-box events from the chart
 * or either axis flow into boundingBoxChanged, which updates the data limits and pushes them back
 * into the axes with their events switched off. Popup menu actions, lazily built dialogs and a
 * toolbar let the user change properties, and getDataRange/setRange exchange category lists or
 * continuous response ranges with outside code.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.bar.BarChart;
import com.ralnoro.graphics.silk.bar.BarModel;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.histogram.ChartInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BarComponentInterface;
import com.ralnoro.graphics.silk.interfaces.BarInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.BarPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * A graphical component that renders bar charts.
 */
public class BarComponent extends AbstractComponent implements BarComponentInterface {
    private static final long serialVersionUID = 7323698400196739836L;
    /**
     * Stays null until updateChartBoundingBox finds a "Group" variable assigned; every method that
     * touches it first checks it for null.
     */
    protected Axes groupAxis;
    protected BarPanel barPanel;
    protected LegendPanel legendPanel;
    /**
     * The display bar range last applied to the viewport. buildOtherElements and redraw compare it
     * with the chart's current range so that an unchanged range causes no viewport reset.
     */
    protected int startBar = 0;
    /**
     * Integer.MAX_VALUE together with startBar 0 serves as the "no range applied yet" state, which
     * initOtherData restores, so the first user range always counts as a change.
     */
    protected int endBar = Integer.MAX_VALUE;
    protected ResourceBundle barRB;
    /**
     * Holds a self reference for the Copy action, because inside an anonymous AbstractAction the
     * keyword this refers to the action rather than the component.
     */
    protected BarComponent instance = null;

    /**
     * Constructor.
     */
    public BarComponent() {
        // Loaded first, because every popup, dialog and toolbar label built later reads its
        // strings from barRB, with an English default as the fallback.
        barRB = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS"); //$NON-NLS-1$
        //the group axis is created lazily once a group variable is assigned
        this.groupAxis = null;
        instance = this;
    }

    /**
     * Gets the bar chart object.
     * @return the chart
     */
    public BarInterface getChart() {
        // Casts the chart field inherited from the base class, so it yields null until
        // createChartElements has created the BarChart.
        return (BarInterface) chart;
    }

    /**
     * Based on input object try to determine the axis that they are requesting.
     */
    public AxisInterface getAxis(Object which) {
        // A null request gets no axis. Any value that matches none of the cases below also falls
        // through to null.
        if (which == null) {
            return null;
        }
        // The numeric codes 24 or 1, or the names "X"/"XAxis" in any case, select xAxis for a
        // vertical chart and yAxis otherwise. In both orientations this is the axis that
        // createChartElements leaves without grid lines. For example, getAxis("x") on a horizontal
        // chart returns yAxis.
        if ((which instanceof Number && (((Number) which).intValue() == 24 || ((Number) which).intValue() == 1))
                || (which instanceof String && (((String) which).equalsIgnoreCase("X") || ((String) which).equalsIgnoreCase("XAxis")))) { //$NON-NLS-1$ //$NON-NLS-2$
            return ((BarChart) chart).getChartType().equalsIgnoreCase("Vertical") ? (AxisInterface) xAxis : (AxisInterface) yAxis; //$NON-NLS-1$
        } else if ((which instanceof Number && (((Number) which).intValue() == 25 || ((Number) which).intValue() == 17))
                || (which instanceof String && (((String) which).equalsIgnoreCase("Y") || ((String) which).equalsIgnoreCase("YAxis")))) { //$NON-NLS-1$ //$NON-NLS-2$
            // The mirror case: the codes 25 or 17, or "Y"/"YAxis", return yAxis when vertical and
            // xAxis otherwise, which is the axis that gets grid lines.
            return ((BarChart) chart).getChartType().equalsIgnoreCase("Vertical") ? (AxisInterface) yAxis : (AxisInterface) xAxis; //$NON-NLS-1$   
        } else if ((which instanceof Number && ((Number) which).intValue() == 6) || (which instanceof String && (((String) which).equalsIgnoreCase("Group") || ((String) which).equalsIgnoreCase("groupAxis")))) { //$NON-NLS-1$ //$NON-NLS-2$
            // Codes 6, "Group" or "groupAxis" return the group axis, which may still be null if no
            // group variable has been assigned.
            return groupAxis;
        }
        return null;
    }

    /**
     * Give access to the chart Wall
     * @return the wall Object
     */
    public Object getWall() {
        return wall;
    }

    /**
     * Set the zoom factor
     * @param fac zoom factor
     */
    public void setZoomFactor(double fac) {
        //zoom limit is contained in GlobalDefaults
        if (!(fac <= globalDefaults.zoomLimitParm || fac > 1.0)) {
            // Accepts only factors greater than zoomLimitParm and at most 1.0; anything else is
            // silently ignored. With a limit of 0.1, for example, 0.5 is applied, while 0.1 and
            // 1.2 change nothing. Zooming also ends brush mode.
            zoomFactor = fac;
            doDataZoom();
            brushMode = false;
        }
    }

    /**
     * Override of doDataZoom in AbstractComponent that allows user to zoom
     * in on the data.  Only the category axis is zoomed.
     */
    protected void doDataZoom() {
        // Only the category dimension is rescaled. It starts at 0 and spans the full data range
        // times zoomFactor, while the response slot keeps its current min/max. Example: a vertical
        // chart with dataXMin 0, dataXMax 20 and factor 0.5 gets a category span of 0 to 10.
        double rangeX = dataXMax - dataXMin;
        double rangeY = dataYMax - dataYMin;
        // For a vertical chart the categories live in slot 0 (x); otherwise they live in slot 1
        // (y).
        if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
            min[0] = 0;
            max[0] = rangeX * zoomFactor;
        } else {
            min[1] = 0;
            max[1] = rangeY * zoomFactor;
        }
        ((BarChart) chart).setBoundingBox(min[0], min[1], 0, max[0], max[1], 0);
        //initial viewport
        viewportXMin = min[0];
        // The viewport is reset to the new bounding box, so any earlier pan position is dropped.
        viewportXMax = max[0];
        viewportYMin = min[1];
        viewportYMax = max[1];

    }

    /**
     * Applies the color scheme style to the group axis.
     */
    protected void setColorToGroupAxis() {
        // Callers must make sure groupAxis is non-null; the group axis takes the whole style from
        // the current colour scheme.
        groupAxis.applyStyle(colorScheme.getStyle());
    }

    /**
     * Override of isRebuildRequired in the AbstractComponent class that
     * also takes the group axis into account.
     */
    public boolean isRebuildRequired() {
        // With a group axis present, a pending rebuild on that axis alone is enough to trigger a
        // rebuild, even when the base component reports none.
        if (getVariable("Group") == null || groupAxis == null)  //$NON-NLS-1$
        {
            return super.isRebuildRequired();
        } else {
            return super.isRebuildRequired() || groupAxis.isRebuildRequired();
        }
    }

    /**
     * Create popup menu components specific to the Bar Chart.
     */
    protected void createActionComponents() {
        // Captured for the anonymous actions below, where this would mean the action object.
        final BarComponent irc = this;
        JMenuItem mi = null;
        Action graph = new AbstractAction(ResourceLoader.getResourceString(barRB, "BarComponent.Popup_Graph_Properties___.txt", "Graph Properties...")) { //$NON-NLS-1$ //$NON-NLS-2$
            private static final long serialVersionUID = 8412554632343030519L;

            public void actionPerformed(ActionEvent e) {
                // getPropertyDialog creates the dialog on first use and stores it in the inherited
                // propertyDialog field, so it must run before setVisible or the field could still
                // be null.
                irc.getPropertyDialog(irc);
                propertyDialog.setVisible(true);
            }
        };

        mi = popup.add(graph);
        mi.setMnemonic(KeyEvent.VK_G);

        // The shared action submenu is built from an XML resource on the classpath, with this
        // component as the target of its items.
        JMenu actionMenu = MenuUtilities.getMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/StandardActionMenu.xml"), this); //$NON-NLS-1$
        mi = popup.add(actionMenu);
        mi.setMnemonic(KeyEvent.VK_Y);

        popup.addSeparator();

        JMenu ctype = new JMenu(ResourceLoader.getResourceString(barRB, "BarComponent.Popup_Chart_Type.txt", "Chart_Type")); //$NON-NLS-1$ //$NON-NLS-2$
        mi = popup.add(ctype);
        mi.setMnemonic(KeyEvent.VK_Y);
        
        // The ButtonGroup keeps the Horizontal and Vertical items mutually exclusive.
        ButtonGroup grp = new ButtonGroup();
        JRadioButtonMenuItem hori = new JRadioButtonMenuItem(ResourceLoader.getResourceString(barRB, "BarComponent.Popup_Horizontal_Bar.txt", "Horizontal Bar")); //$NON-NLS-1$ //$NON-NLS-2$
        hori.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the chart's type is changed here; how the change reaches the display
                // depends on BarChart.
                getChart().setChartType("Horizontal"); //$NON-NLS-1$
            }
        });
        hori.setMnemonic(KeyEvent.VK_H);
        ctype.add(hori);
        grp.add(hori);
        
        JRadioButtonMenuItem vert = new JRadioButtonMenuItem(ResourceLoader.getResourceString(barRB, "BarComponent.Popup_Vertical_Bar.txt", "Vertical Bar")); //$NON-NLS-1$ //$NON-NLS-2$
        vert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getChart().setChartType("Vertical"); //$NON-NLS-1$
            }
        });
        vert.setMnemonic(KeyEvent.VK_V);
        ctype.add(vert);
        grp.add(vert);
        
        // The radio state is set once, when the menu is built. The comparison is case-sensitive,
        // so any type other than exactly "Horizontal" selects the Vertical item.
        if (getChart().getChartType().equals("Horizontal")) { //$NON-NLS-1$
            hori.setSelected(true);
        } else {
            vert.setSelected(true);
        }

        Action data = new AbstractAction(ResourceLoader.getResourceString(barRB, "BarComponent.Popup_Data_Options___.txt", "Data Options...")) { //$NON-NLS-1$ //$NON-NLS-2$
            private static final long serialVersionUID = -7812381052890174528L;

            public void actionPerformed(ActionEvent e) {
                // As with the properties dialog, the call creates dataDialog on first use before
                // it is shown.
                irc.getDataDialog();
                dataDialog.setVisible(true);
            }
        };

        mi = popup.add(data);
        mi.setMnemonic(KeyEvent.VK_D);

        popup.addSeparator();

        Action copy = new AbstractAction(ResourceLoader.getResourceString(barRB, "BarComponent.Popup_Copy.txt", "Copy")) { //$NON-NLS-1$ //$NON-NLS-2$
            private static final long serialVersionUID = -3586794078086585541L; //$NON-NLS-1$

            public void actionPerformed(ActionEvent e) {
                // Uses the instance field because this inside the action would be the action
                // itself.
                CopyToClipboard.toClipboard(instance);
            }
        };
        mi = popup.add(copy);
        mi.setMnemonic(KeyEvent.VK_C);

        // The Save As XML entry is added only in test mode, and its label comes from a separate
        // menu bundle.
        if (SILKGlobal.isTestMode()) {
            popup.addSeparator();
        	Action saveXML = new AbstractAction(ResourceLoader.getResourceString(ResourceLoader.loadBundle( //$NON-NLS-1$
            "com.ralnoro.graphics.silk.util.menus.silk_menus_NLS"), "Popup.Save_As_XML.txt",  //$NON-NLS-1$ //$NON-NLS-2$
            "Save_As_XML...")) { //$NON-NLS-1$
                private static final long serialVersionUID = 3753469321055272779L;

                public void actionPerformed(ActionEvent e) {
                    SILKParser.saveAsXML(irc, null, true);
                }
            };
            mi = popup.add(saveXML);
        }
    }

    /**
     * Override of getRubberbandingDirection in the AbstractComponent class.
     * @return  3 when the response data crosses zero, otherwise
     *          1 for a vertical and 2 for a horizontal bar chart
     */
    protected int getRubberbandingDirection() {
        // Returns 3 whenever the response data strictly crosses zero. Example: a vertical chart
        // with dataYMin -5 and dataYMax 10 gives 3, while 0 to 10 gives 1; a horizontal chart
        // tests the x limits the same way.
        if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
            if ((dataYMin < 0) && (dataYMax > 0)) {
                return 3;
            }

            return 1;
        } else {
            if ((dataXMin < 0) && (dataXMax > 0)) {
                return 3;
            }

            return 2;
        }
    }

    /**
     * Derives its code from getRubberbandingDirection. In the one-direction cases it returns 2
     * when the response maximum is positive and 1 otherwise, and in the zero-crossing case it
     * returns 3. Example: a horizontal chart with x data from -8 to -1 gives direction 2 and then
     * 1, because dataXMax is not positive.
     */
    protected int getZoomPoint() {
        int direction = getRubberbandingDirection();

        if (direction == 1) {
            if (dataYMax > 0) {
                return 2;
            } else {
                return 1;
            }
        } else if (direction == 2) {
            if (dataXMax > 0) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 3;
        }
    }

    /**
     * Returns a fixed pair of behaviour codes per orientation: {1, 2} for vertical and {2, 2} for
     * horizontal.
     */
    protected int[] get2XZoomBehaviour() {
        if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
            //vertical bar chart
            return new int[] { 1, 2 };
        } else {
            //horizontal bar chart
            return new int[] { 2, 2 };
        }
    }

    /**
     * Element 0 is the minimum x span and element 1 the minimum y span. Example: a vertical chart
     * with y data from -20 to 80 gives {1, 5.0}, meaning one category wide and 5% of the response
     * range tall. A zero response range gives a minimum of 0.
     */
    protected double[] getMinimumViewportRange() {
        double[] range = new double[2];

        if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
            //category axis range is one category
            //response axis range is 5% of the data range
            range[0] = 1;
            range[1] = .05 * (dataYMax - dataYMin);
        } else {
            //response axis range is 5% of the data range
            //category axis range is one category
            range[0] = .05 * (dataXMax - dataXMin);
            range[1] = 1;
        }

        return range;
    }

    /**
     * Copies colour-scheme entries into the chart: outlines, selection, border, wall, default bar
     * fill, style and data colours. It does nothing before the chart exists, and it styles the
     * group axis only once that axis has been created.
     */
    protected void setColorsToChart() {
        if (chart == null) {
            return;
        }

        BarChart bChart = (BarChart) chart;
        bChart.setOutlineColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.OUTLINES_COLOR));
        bChart.setSelectionColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.SELECTION_COLOR));
        bChart.setChartBorderColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.BORDER_LINES_COLOR));
        // The default bar colour is the fill colour of the style element named
        // "GraphDataStyleDefault" in the scheme's style.
        bChart.setBarColor(colorScheme.getStyle().getFillStyleElement("GraphDataStyleDefault").getFillColor());
        bChart.setStyle(colorScheme.getStyle());
        bChart.setDataColors(colorScheme.getDataColors(false, false));
        bChart.setChartWallColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR));

        if (groupAxis != null) {
            setColorToGroupAxis();
        }
    }

    /**
     * The base endpoints are reset first, because the group axis position is derived from the
     * chart bounding box and margins those endpoints affect.
     */
    protected void resetAxisEndPoints() {
        super.resetAxisEndPoints();

        //set group axis endpoints as appropriate
        if ((getVariable("Group") != null) && (groupAxis != null)) {
            setGroupAxisEndPoints();
        }
    }

    /**
     * Order matters: create the group axis if needed, compute margins, update the clip area, hand
     * the clip area to the chart, read back its bounding box, align both axes, and finally place
     * the group axis.
     */
    protected void updateChartBoundingBox() {
        BarChart bChart = (BarChart) chart;

        if (chart == null) {
            return;
        }

        //create the group axis once a group variable is assigned
        if (getVariable("Group") != null && groupAxis == null) //$NON-NLS-1$
        {
            // The new group axis uses this component for coordinate transforms and redraw events,
            // is registered with the chart and gets the current style. Later calls skip this block
            // because groupAxis is no longer null.
            groupAxis = new Axes();

            if (groupAxis != null) {
                groupAxis.setTransformObject(this);
                groupAxis.addRedrawListener(this);
                bChart.setGroupAxis(groupAxis);

                setColorToGroupAxis();
            }
        }

        // Unless the user fixed the outer margin, each side is the component margin plus what the
        // chart asks for. Example: compMargin.left 5 and chartMargin.left 30 give
        // chartOuterMargin.left 35.
        if (!userSetOuterMargin) {
            chartMargin = bChart.getOuterMargin((Graphics2D) getGraphics());
            //Set the chart inner Margin from the chart values
            chartInnerMargin = bChart.getInnerMargin();

            chartOuterMargin.top = compMargin.top + chartMargin.top;
            chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
            chartOuterMargin.left = compMargin.left + chartMargin.left;
            chartOuterMargin.right = compMargin.right + chartMargin.right;
        }

        // The clip rectangle has to be recomputed before it is passed to the chart and axes below,
        // since they all map into chartClipRect.
        updateChartClipArea();
         
        bChart.setChartClipArea(chartClipRect);
        // Stores the chart's bounding box. Without one, the method stops before the axes and the
        // group axis are touched.
        if ((chartBBox = bChart.getBoundingBox()) == null) {
            return;
        }
        // Both axes get a zero offset and exactly the clip rectangle as their screen area, so axis
        // ticks and bars share one mapping.
        if (xAxis != null) {
            ((Axes) xAxis).setOffset(0, 0);
            //set screen area to same values in the chart clip rect
            ((Axes) xAxis).setScreenArea(chartClipRect.x, chartClipRect.y, //
                    chartClipRect.width, chartClipRect.height);
        }

        if (yAxis != null)//check if null first time through
        {
            //reset Y axis offset
            ((Axes) yAxis).setOffset(0, 0);
            //set screen area to same values in the chart clip rect
            ((Axes) yAxis).setScreenArea(chartClipRect.x, chartClipRect.y, //
                    chartClipRect.width, chartClipRect.height);
        }

        // Placed last because setGroupAxisEndPoints reads chartBBox and chartInnerMargin, which
        // are both set above.
        if ((getVariable("Group") != null) && (groupAxis != null)) {
            setGroupAxisEndPoints();
        }
    }

    protected void adjustBoundingBox() {
        //do updateChartBoundingBox
        updateChartBoundingBox();

        //adjust the response axis end points to account for bars
        if ((chart != null) && ((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$

            // After the chart widens the response limits to fit the bars, the component's data
            // limits are copied into the response slot: slot 1 for vertical and slot 0 otherwise.
            if ((chartBBox != null) && (yAxis != null)) {
                ((BarChart) chart).adjustYMinYMax();
                min[1] = dataYMin;
                max[1] = dataYMax;
            }
        } else {
            if ((chartBBox != null) && (xAxis != null)) {
                ((BarChart) chart).adjustXMinXMax();
                min[0] = dataXMin;
                max[0] = dataXMax;
            }
        }

        // Screen areas are reapplied after the adjustment, so both axes match the clip rectangle
        // again.
        if ((chartBBox != null) && (xAxis != null) && (yAxis != null)) {
            ((Axes) xAxis).setScreenArea(chartClipRect.x, chartClipRect.y, //
                    chartClipRect.width, chartClipRect.height);
            ((Axes) yAxis).setScreenArea(chartClipRect.x, chartClipRect.y, //
                    chartClipRect.width, chartClipRect.height);
        }

        if ((chartBBox != null) && (getVariable("Group") != null) && (groupAxis != null)) //$NON-NLS-1$ 
        {
            setGroupAxisEndPoints();
        }
    }

    /**
     * Checks in priority order and stops at the first text found: the warning icon, tick marks on
     * xAxis, tick marks on yAxis, and finally bars, but only when the point is inside the chart
     * clip rectangle. It returns null when nothing is hit.
     */
    protected String getToolTipText(int x, int y) {
        String toolTipText = null;

        //determine if warning flag icon is under cursor
        if (warningIcon.isMouseOverIcon(x, y)) {
            return warningIcon.getTooltipText();
        } else {
            //ask the axes if there are tick-marks under the cursor
            if (toolTipText == null && xAxis != null) {
                toolTipText = ((Axes) xAxis).getToolTipText(x, y);
            }

            if (toolTipText == null && yAxis != null) {
                toolTipText = ((Axes) yAxis).getToolTipText(x, y);
            }

            //Finally ask the CHART if there are bars under the cursor
            if (toolTipText == null && chartClipRect.contains(x, y)) {
                if (chart != null) {
                    toolTipText = ((BarChart) chart).getToolTipText(x, y);
                }
            }
        }

        return toolTipText;
    }

    /**
     * The chart, the axes and the legend are created only when they are missing, but the wiring
     * (data source, transform, listeners, colours) is applied on every call. It always returns
     * true.
     */
    protected boolean createChartElements(Object source, Object id) {
        if (chart == null) {
            chart = new BarChart();
        }

        if (chart != null) {
            ((BarChart) chart).setGraphicContent((Graphics2D) getGraphics());
            ((BarChart) chart).setDataSource(dataFilter);
            ((BarChart) (chart)).setTransformObject(this);
            ((BarChart) (chart)).addRedrawListener(this);
            setColorsToChart();
        }

        //axes read from the bar model's data source when one is given
        DataFilterReadInterface dataOut = null;

        // When the source is a BarModel, its data source feeds the new axes; otherwise they are
        // built with null.
        if (source instanceof BarModel) {
            BarModel barModel = (BarModel)source;
            dataOut = (DataFilterReadInterface) barModel.getDataSource();
        }

        if (xAxis == null) {
            xAxis = new Axes(dataOut);
        }

        if (xAxis != null) {
            ((Axes) xAxis).setTransformObject(this);
            ((Axes) xAxis).addRedrawListener(this);
            setColorsToAxis(true);
            ((Axes) xAxis).setChartTip(toolTip);
        }

        if (yAxis == null) {
            yAxis = new Axes(dataOut);
        }

        if (yAxis != null) {
            ((Axes) yAxis).setTransformObject(this);
            ((Axes) yAxis).addRedrawListener(this);
            setColorsToAxis(false);
            ((Axes) yAxis).setChartTip(toolTip);
        }

        // The legend is created once, and it gets mouse and motion events from this component so
        // that it can respond to clicks and hovering.
        if (legend == null) {
            legend = new LegendObjectJ2D();
            addMouseListener((LegendObjectJ2D) legend);
            addMouseMotionListener((LegendObjectJ2D) legend);
            setColorsToLegend();
        }

        // Grid lines go on the response axis only: yAxis for vertical charts and xAxis otherwise.
        if (chart != null) {
            //configure axis for vertical and horizontal bars
            if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
                ((Axes) xAxis).setGridLines(new Boolean(false));
                ((Axes) yAxis).setGridLines(new Boolean(true));
            } else {
                ((Axes) xAxis).setGridLines(new Boolean(true));
                ((Axes) yAxis).setGridLines(new Boolean(false));
            }

            ((BarChart) chart).setXAxis((Axes) xAxis);
            ((BarChart) chart).setYAxis((Axes) yAxis);            
            ((BarChart) chart).setLegend(legend);
        }

        //remove old zoom pan handler; create and add new ones
        warningIcon.removeAllZoomPanHandlers();
        // Replaces any earlier zoom/pan handlers on the warning icon with fresh ones bound to the
        // current axes.
        xHandler = new AxisZoomPanHandler((Axes) xAxis);
        warningIcon.addZoomPanHandler(xHandler);
        yHandler = new AxisZoomPanHandler((Axes) yAxis);
        warningIcon.addZoomPanHandler(yHandler);

        //register handlers and self as viewport listeners of each other
        xHandler.addViewportListener(this);
        yHandler.addViewportListener(this);
        addViewportListener(xHandler);
        addViewportListener(yHandler);

        return true;
    }

    /**
     * Restores the "no range applied" state, so the next user display range is treated as new.
     */
    protected void initOtherData() {
        startBar = 0;
        endBar = Integer.MAX_VALUE;
    }

    /**
     * Rebuilds the group axis only when a group variable is assigned and the axis reports a
     * rebuild is needed.
     */
    protected void buildOtherElements(Object buildData) {
        if ((getVariable("Group") != null) && (groupAxis != null) && //$NON-NLS-1$
                groupAxis.isRebuildRequired()) {
            groupAxis.build(buildData);
        }

        if (updatePanels) {
            // The Bar tab is refreshed only when the dialog exists and that tab is active.
            // updatePanels is cleared either way.
            if (propertyDialog != null && propertyDialog.getActivePanel() instanceof BarPanel) {
                barPanel.setInitialValues();
            }

            updatePanels = false;
        }

        // With a user display range, an unchanged range returns at once. After a data change the
        // stored range is updated and redrawBKBuffer is cleared, but the viewport is left alone.
        if (((BarChart) chart).isUserSetDisplayBarRange()) {
            int[] range = ((BarChart) chart).getDisplayBarRange();
            if (startBar == range[0] && endBar == range[1]) {
                return;
            }
            startBar = range[0];
            endBar = range[1];

            if (((ChartInterface) chart).isDataChanged()) {
                redrawBKBuffer = false;
            } else {
                //if change in end point range; reset viewport
                if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
                    // Otherwise the category viewport runs from startBar - 1 to endBar. Example:
                    // range {3, 7} gives 2.0 to 7.0, a span of five units for bars 3 through 7,
                    // and the response viewport is reapplied unchanged. Index 1 pairs with the x
                    // viewport values and index 2 with the y values.
                    double vmin = (double) (startBar - 1);
                    double vmax = (double) endBar;
                    setViewport(1, 1, vmin, vmax);
                    setViewport(1, 2, viewportYMin, viewportYMax);
                } else {
                    double vmin = (double) (startBar - 1);
                    double vmax = (double) endBar;
                    setViewport(1, 2, vmin, vmax);
                    setViewport(1, 1, viewportXMin, viewportXMax);
                }
            }
        }
    }

    /**
     * Reports the bar model's out-of-memory flag, and false while there is no chart or no model.
     */
    protected boolean isTooManyBars() {
        if (chart == null) {
            return false;
        }
        if (((BarChart) chart).getBarModel() == null) {
            return false;
        }
        return ((BarChart) chart).getBarModel().isOutOfMemory();
    }

    /**
     * Determine if scroll bars should be updated. They are not updated when
     * the user set a display bar range and the data changed.
     */
    protected boolean isUpdateScrollBars() {
        // Scroll bars are frozen only for the combination of a user-set display range and changed
        // data.
        if (((BarChart) chart).isUserSetDisplayBarRange() && ((ChartInterface) chart).isDataChanged()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The response dimension (2 when vertical, 1 otherwise) always gets 1. The category dimension
     * gets 2 when the data span is more than three times the clip size in pixels. Example: a
     * vertical chart with x data 0 to 1000 and a clip width of 300 gives 1000 > 900, so 2.
     */
    protected int getScrollBarTransform(int which) {
        if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$

            if (which == 2) {
                return 1;
            } else {
                if ((dataXMax - dataXMin) > (3 * chartClipRect.width)) {
                    return 2; //Autozoom when bar width is too narrow
                } else {
                    return 1;
                }
            }
        } else {
            if (which == 1) {
                return 1;
            } else {
                if ((dataYMax - dataYMin) > (3 * chartClipRect.height)) {
                    return 2; //Autozoom when bar width is too narrow
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * The group axis is drawn only when both a "Group" and a "subgroup" variable are assigned and
     * the axis exists.
     */
    protected void drawOtherElements(Graphics g, boolean highlight) {
        //ask group axis to render
        if ((getVariable("Group") != null) && (getVariable("subgroup") != null) && //$NON-NLS-1$//$NON-NLS-2$
                (groupAxis != null)) {
            groupAxis.draw(g, highlight);
        }
    }

    /**
     * When a user display range changed and the data did not, the category viewport is reset
     * before the base redraw. Its upper end is capped by the data maximum. Example: range {1,
     * Integer.MAX_VALUE} with dataXMax 12 gives a viewport of 0 to 12.
     */
    public void redraw(RedrawEvent e) {
        if (((BarChart) chart).isUserSetDisplayBarRange() && !((ChartInterface) chart).isDataChanged()) {
            int[] range = ((BarChart) chart).getDisplayBarRange();
            if (startBar != range[0] || endBar != range[1]) {
                startBar = range[0];
                endBar = range[1];

                //if change in end point range; reset viewport
                if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) { //$NON-NLS-1$
                    double vmin = (double) (startBar - 1);
                    double vmax = Math.min(endBar, dataXMax);
                    setViewport(1, 1, vmin, vmax);
                } else {
                    double vmin = (double) (startBar - 1);
                    double vmax = Math.min(endBar, dataYMax);
                    setViewport(1, 2, vmin, vmax);
                }
            }
        }

        super.redraw(e);
    }

    /**
     * The margin change event is fired first for every event. The rest runs only when the event
     * carries a bounding box. Slots 0 to 5 follow the order used in setBoundingBox: xmin, ymin,
     * zmin, xmax, ymax, zmax.
     */
    public void boundingBoxChanged(RedrawEvent e) {
        //notify component to fire event to parent since margin source fired
        fireMarginChangeEvent(false, true);

        if (e.newBoundingBox != null) {
            // A box from the chart replaces chartBBox outright. A box from an axis overwrites only
            // that axis's min/max slots.
            if (e.getSource() == chart) {
                chartBBox = e.newBoundingBox;
            } else if (e.getSource() == yAxis) {
                chartBBox[1] = e.newBoundingBox[1];
                chartBBox[4] = e.newBoundingBox[4];
                //together maintain bounding box and user limits
                dataYMin = chartBBox[1];
                dataYMax = chartBBox[4];
                min[1] = dataYMin;
                max[1] = dataYMax;
            } else if (e.getSource() == xAxis) {
                chartBBox[0] = e.newBoundingBox[0];
                chartBBox[3] = e.newBoundingBox[3];
                dataXMin = chartBBox[0];
                dataXMax = chartBBox[3];
                // The x data limits are replaced, but min/max are only clamped into them. Example:
                // min[0] 2 with a new dataXMin of 0 stays 2.
                min[0] = Math.max(min[0], dataXMin);
                max[0] = Math.min(max[0], dataXMax);
            }

            //ask axis to set new values (fire off redraw events)
            if (xAxis != null) {
                //turn off events, change values, turn on events, request repaint
                ((Axes) xAxis).setFireEvent(false);

                // Axis events stay off while values change, so the update does not fire back into
                // this handler. A horizontal chart sets its response axis on xAxis; a vertical one
                // just realigns xAxis to the clip rectangle.
                if (!((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) //this is a horizontal bar chart //$NON-NLS-1$
                {
                    // The axis end is pulled in by however much of the tick-mark offset the data
                    // gap does not cover. Example: offset 2, dataXMax 100 and chartBBox[3] 99.5
                    // give a gap of 0.5 and an xOffset of 1.5, so the axis ends at 98.
                    double offset = ((BarChart) chart).getResponseAxisTickmarkOffset();
                    double xDiff = dataXMax - chartBBox[3];
                    double xOffset = (xDiff < offset) ? offset - xDiff : 0;
                    ((Axes) xAxis).setAxis(new Double(chartBBox[0]), new Double(chartBBox[3] - xOffset), -1, 0, null, new Boolean(true), null);
                } else //this is a vertical bar chart
                {
                    ((Axes) xAxis).setScreenArea(chartClipRect.x, chartClipRect.y, //
                            chartClipRect.width, chartClipRect.height);
                }

                ((Axes) xAxis).setFireEvent(true);
            }

            if (yAxis != null) {
                //turn off events, change values, turn on events, request repaint
                ((Axes) yAxis).setFireEvent(false);

                if ((((BarChart) chart).getChartType().equalsIgnoreCase("Vertical"))) //this is a vertical bar chart //$NON-NLS-1$
                {
                    // The same trimming on yAxis for a vertical chart. When the event came from
                    // yAxis itself, dataYMax equals chartBBox[4], so the full offset is
                    // subtracted.
                    double offset = ((BarChart) chart).getResponseAxisTickmarkOffset();
                    double yDiff = dataYMax - chartBBox[4];
                    double yOffset = (yDiff < offset) ? offset - yDiff : 0;
                    ((Axes) yAxis).setAxis(new Double(chartBBox[1]), new Double(chartBBox[4] - yOffset), -1, 0, null, new Boolean(true), null);
                } else //this is a horizontal bar chart
                {
                    ((Axes) yAxis).setScreenArea(chartClipRect.x, chartClipRect.y, //
                            chartClipRect.width, chartClipRect.height);
                }

                //turn on events
                ((Axes) yAxis).setFireEvent(true);
            }

            // The group axis follows the new bounds.
            if ((getVariable("Group") != null) && (groupAxis != null)) {
                setGroupAxisEndPoints();
            }

            // The background buffer is marked for redraw before the repaint request.
            redrawBKBuffer = true;
            repaint();
        }
    }

    /**
     * Set endpoint values on group axis based on the margins
     */
    protected void setGroupAxisEndPoints() {
        // Turns a pixel distance (category label offset plus the inner margin on that side) into
        // data units by unprojecting two screen points that far apart. The group axis is then
        // drawn parallel to the category axis, that many units beyond the chart's low response
        // edge.
        BarChart bChart = (BarChart) chart;

        //the group axis is offset below (vertical) or left of (horizontal) the category axis labels
        if (bChart.getChartType().equalsIgnoreCase("Vertical")) //$NON-NLS-1$

        {
            int ht = ((BarChart) chart).getCategoryAxisLabelOffset((Graphics2D) getGraphics());
            if (chartInnerMargin != null) {
                ht += chartInnerMargin.bottom;
            }
            double[] v1 = new double[3];
            double[] v2 = new double[3];
            unProject(0, 0, 0, v1);
            unProject(0, ht, 0, v2);

            // Example: if the two unprojected points differ by 4 data units, the group axis sits
            // at y = chartBBox[1] - 4 across the full x extent.
            double axisOffset = v1[1] - v2[1];

            // Events are suppressed while both end points change, so only the final pair takes
            // effect.
            groupAxis.setFireEvent(false);
            double x1 = chartBBox[0];
            double x2 = chartBBox[3];
            double y1 = chartBBox[1] - axisOffset;
            double y2 = chartBBox[1] - axisOffset;

            // A reversed x axis swaps the end points. A reversed y axis moves the line to the
            // upper y edge, still minus the offset.
            if (xReverse) {
                x1 = chartBBox[3];
                x2 = chartBBox[0];
            }

            if (yReverse) {
                y1 = y2 = chartBBox[4] - axisOffset;
            }

            groupAxis.setAxisEndPoints(x1, y1, 0, x2, y2, 0);
            groupAxis.setFireEvent(true);
        } else {
            // In the horizontal case the offset uses the left inner margin and the screen x
            // difference, and the axis runs along the full y extent.
            int ht = ((BarChart) chart).getCategoryAxisLabelOffset((Graphics2D) getGraphics());
            if (chartInnerMargin != null) {
                ht += chartInnerMargin.left;
            }
            double[] v1 = new double[3];
            double[] v2 = new double[3];
            unProject(0, 0, 0, v1);
            unProject(ht, 0, 0, v2);

            double axisOffset = v2[0] - v1[0];

            groupAxis.setFireEvent(false);
            double x1 = chartBBox[0] - axisOffset;
            double x2 = chartBBox[0] - axisOffset;
            double y1 = chartBBox[1];
            double y2 = chartBBox[4];

            // Mirror of the vertical case: a reversed x axis moves the line to the high x edge,
            // and a reversed y axis swaps the y ends.
            if (xReverse) {
                x1 = x2 = chartBBox[3] - axisOffset;
            }

            if (yReverse) {
                y1 = chartBBox[4];
                y2 = chartBBox[1];
            }

            groupAxis.setAxisEndPoints(x1, y1, 0, x2, y2, 0);
            groupAxis.setFireEvent(true);
        }

    }

    /**
     * Every role accepts several variables on this chart.
     */
    public boolean supportsMultipleAssignments(Object role) {
        return true;
    }

    /**
     * Walks up the container chain to the first Frame. It returns null when none is found or when
     * the given container is null.
     */
    protected Frame getParentFrame(java.awt.Container con) {
        Container parentFrame = con;

        while ((parentFrame != null) && !(parentFrame instanceof Frame)) {
            parentFrame = parentFrame.getParent();
        }

        return (Frame) parentFrame;
    }

    /**
     * A null argument makes this component both the property source and the dialog owner. A
     * non-JComponent argument leaves comp null. The dialog is built only once, so later calls
     * return it unchanged whatever they pass.
     */
    protected TabbedPropertiesDialog getPropertyDialog(PropertyInterface p) {
        PropertyInterface p1 = null;
        JComponent comp = null;

        if (p != null) {
            p1 = p;

            if (p instanceof JComponent) {
                comp = (JComponent) p;
            }
        } else {
            p1 = this;
            comp = this;
        }

        if (propertyDialog == null) {
            propertyDialog = new TabbedPropertiesDialog(getParentFrame(getParent()), comp, ResourceLoader.getResourceString(barRB, "BarComponent.Graph_Properties_Title.txt", "Bar Properties")); //$NON-NLS-1$ //$NON-NLS-2$

            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Graph_Panel_Title.txt", "Graph"), new GraphPanel(p1, toolTip)); //$NON-NLS-1$ //$NON-NLS-2$
            // barPanel and legendPanel are assigned only here, which is why buildOtherElements
            // touches barPanel only after checking that propertyDialog exists.
            barPanel = new BarPanel(p1);
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Bar_Panel_Title.txt", "Bar"), barPanel); //$NON-NLS-1$ //$NON-NLS-2$
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Axis_Panel_Title.txt",  //$NON-NLS-1$
                    "Axis"), new AxisPanel(p1, p1)); //$NON-NLS-1$
            legendPanel = new LegendPanel(p1);
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Legend_Panel_Title.txt",  //$NON-NLS-1$
                    "Legend"), legendPanel); //$NON-NLS-1$
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.TitleAndFootnote_Panel_Title.txt",  //$NON-NLS-1$
                    "Title/Footnote"), new TitlePanel(p1, comp)); //$NON-NLS-1$

            // The tabs are added in the order Graph, Bar, Axis, Legend, Title/Footnote, so index 1
            // opens on the Bar tab.
            propertyDialog.setActiveTab(1); //show bar panel first
        }

        return propertyDialog;
    }

    protected DataOptionsDialog getDataDialog() {
        if (dataDialog == null) {
            // Created once, with this component passed as both of the first two arguments.
            dataDialog= new DataOptionsDialog(this, this, getParentFrame(getParent()));
        }
        return dataDialog;
    }

    public Component getToolBar() {
        // A toolbar is created only when none exists and the user has not supplied one. Otherwise
        // the current field value, possibly null, is returned.
        if (toolbar == null && !userSetToolbar) {
            toolbar = new SILKToolbar(getParentFrame(getParent()));
            ((SILKToolbar) toolbar).addListener(this);
            ((SILKToolbar) toolbar).setTitle(ResourceLoader.getResourceString(barRB, "BarComponent.BarToolbar.txt", "Bar Toolbar")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return toolbar;
    }

    /**
    * Gets a data range source on a particular role.
    * 
    * @param dim the Axis
    * @return the object that is the data range source
    * 
    */
    public DataRangeInterface getRangeSource(byte dim, int index) {
        // The component serves as its own range source for every dimension and index.
        return this;
    }

    /**
     * Dimension 1 is x and dimension 2 is y. The category side takes a discrete list, the response
     * side accepts only a ContinuousRange, and any other dimension or a null range changes
     * nothing.
     */
    public void setRange(byte dim, int index, DataRange range) {
        if (range == null) {
            return;
        }
        BarChart ch = (BarChart)chart;
        BarModel barModel = ch.getBarModel();
        if (dim == 1) {
            if (ch.getChartType().equalsIgnoreCase("Vertical")) {
                // compare if two categories are same. if same then exit wothout setting the axis.
                DiscreteRange cr = new DiscreteRange(range);                
                // Copies the range values into an array in enumeration order.
                Object[] obj = new Object[cr.getValuesSize()];
                Enumeration enum1 = cr.getEnumeration();
                int i = 0;
                while (enum1.hasMoreElements()) {
                    Object o = enum1.nextElement();
                    obj[i] = o;
                    i++;
                }
                Vector catNames = barModel.getCategoryNames();
                boolean areCatNamesEqual = true;
                // Matches only when the current names exist, have the same count and are equal
                // position by position. Example: [A, B] against [A, B] returns early, while [A, C]
                // or a different length replaces the names.
                if (catNames != null && catNames.size() == obj.length) {
                    for (int i1= 0; i1 < obj.length; i1++) {
                        if (!(catNames.get(i1)).equals(obj[i1])) {
                            areCatNamesEqual = false;
                            break;
                        }
                    }
                } else areCatNamesEqual = false;
                if (areCatNamesEqual) {
                    return;
                }
                
                // New names mark the data as changed and re-prepared, then trigger a full rebuild.
                barModel.setCategoryNames(obj);
                ch.setDataChange();
                ch.setDataPrepare();
                build(null);
            }
            else {
                if (!(range instanceof ContinuousRange)) {
                    return;
                }
                // The response axis gets the range's min/max, and the chart is marked changed and
                // rebuilt.
                ContinuousRange cr = new ContinuousRange(range);
                ((Axes)xAxis).setAxis(new Double(cr.getMin()), new Double(cr.getMax()), -1, -1, null, new Boolean(true), null);
                ch.setDataChange();
                build(null);
            }
        }
        else if (dim == 2) {
            if (ch.getChartType().equalsIgnoreCase("Vertical")) {
                if (!(range instanceof ContinuousRange)) {
                    return;
                }
                ContinuousRange cr = new ContinuousRange(range);
                ((Axes)yAxis).setAxis(new Double(cr.getMin()), new Double(cr.getMax()), -1, -1, null, new Boolean(true), null);
                ch.setDataChange();
                build(null);
            }
            else {
                // Horizontal category case; it works the same way as the vertical dimension-1
                // branch.
                DiscreteRange cr = new DiscreteRange(range);
                Object[] obj = new Object[cr.getValuesSize()];
                Enumeration enum1 = cr.getEnumeration();
                int i = 0;
                while (enum1.hasMoreElements()) {
                    Object o = enum1.nextElement();
                    obj[i] = o;
                    i++;
                }
                // compare if two categories are same. if same then exit wothout setting the axis.
                Vector catNames = barModel.getCategoryNames();
                boolean areCatNamesEqual = true;
                if (catNames != null && catNames.size() == obj.length) {
                    for (int i1= 0; i1 < obj.length; i1++) {
                        if (!(catNames.get(i1)).equals(obj[i1])) {
                            areCatNamesEqual = false;
                            break;
                        }
                    }
                } else areCatNamesEqual = false;
                if (areCatNamesEqual) {
                    return;
                }
                
                barModel.setCategoryNames(obj);
                ch.setDataChange();
                ch.setDataPrepare();
                build(null);
            }
        }
    }

    public DataRange getDataRange(byte dim) {
        // No range is offered while the component is in error state 1.
        if (error == 1) {
            return null;
        }
        
        BarChart ch = (BarChart)chart;
        BarModel barModel = ch.getBarModel();
        if (dim == 1) {
            if (ch.getChartType().equalsIgnoreCase("Vertical")) {
                // The category range is the key set of the model's unique names for the category
                // role variable, in that map's order.
                Map m = barModel.getUniqueNames(getVariable(RoleInterface.ROLE_CATEGORY));
                return new DiscreteRange(m.keySet().toArray());
            }
            else {
                // Starts with sentinels. min becomes the role's value 0 lowered to at most 0, and
                // max becomes the role's value 1. Error-bar maxima are added only when no Subgroup
                // is assigned and the model has a single response. Example: values 5 and 40,
                // ErrorHigh max 3 and ErrorLow max 2 give -2 to 43.
                double min = Double.MAX_VALUE;
                double max = Double.MIN_VALUE;
                Object vRole = ch.getRole(new Integer(-3));
                
                Object val = barModel.getRoleValue(vRole, 0);
                if (val != null)
                    min = Math.min(0, ((Number)val).doubleValue());
                val = barModel.getRoleValue(vRole, 1);
                if (val != null)
                    max = ((Number)val).doubleValue();
                Object errorHighVariable = null;
                Object errorLowVariable = null;
                Object subgroupVariable = ch.getVariableInModel("Subgroup");
                if (subgroupVariable == null && !barModel.isMultiResponses()) {
                    errorHighVariable = ch.getVariableInModel("ErrorHigh");
                    errorLowVariable = ch.getVariableInModel("ErrorLow");
                }
                if (errorHighVariable != null) {
                    max += barModel.getMaximumValue(errorHighVariable);
                }
                if (errorLowVariable != null) {
                    min -= barModel.getMaximumValue(errorLowVariable);
                }
                // If either bound was never read from the model, no range is returned.
                if (min == Double.MAX_VALUE || max == Double.MIN_VALUE)
                    return null;
                return new ContinuousRange(min, max);
            }
        }
        else if (dim == 2) {
            if (ch.getChartType().equalsIgnoreCase("Vertical")) {
                double min = Double.MAX_VALUE;
                double max = Double.MIN_VALUE;
                // Same computation for a vertical chart's y response, read through the role keyed
                // -4.
                Object vRole = ch.getRole(new Integer(-4));                
                Object val = barModel.getRoleValue(vRole, 0);
                if (val != null)
                    min = Math.min(0, ((Number)val).doubleValue());
                val = barModel.getRoleValue(vRole, 1);
                if (val != null)
                    max = ((Number)val).doubleValue();
                Object errorHighVariable = null;
                Object errorLowVariable = null;
                Object subgroupVariable = ch.getVariableInModel("Subgroup");
                if (subgroupVariable == null && !barModel.isMultiResponses()) {
                    errorHighVariable = ch.getVariableInModel("ErrorHigh");
                    errorLowVariable = ch.getVariableInModel("ErrorLow");
                }
                if (errorHighVariable != null) {
                    max += barModel.getMaximumValue(errorHighVariable);
                }
                if (errorLowVariable != null) {
                    min -= barModel.getMaximumValue(errorLowVariable);
                }
                if (min == Double.MAX_VALUE || max == Double.MIN_VALUE)
                    return null;
                return new ContinuousRange(min, max);
            }
            else if (ch.getChartType().equalsIgnoreCase("Horizontal")) {
                Map m = barModel.getUniqueNames(getVariable(RoleInterface.ROLE_CATEGORY));
                return new DiscreteRange(m.keySet().toArray());
            }             
        }
        return null;
    }
    
    public Insets getPreferredInnerMargin() {
    	// In error state 1 zero insets are reported; otherwise the chart's own inner margin is
    	// returned.
    	if (error == 1) {
    		return new Insets(0, 0, 0, 0);
    	}
    	    	
    	BarChart ch= (BarChart)chart;
    	return ch.getInnerMargin();

    }
    
    public void setInnerMargin(Insets margin) {        
        // The base margin is applied first. With a group axis, the x axis label offset takes the
        // right margin and the group axis screen area is recomputed.
        super.setInnerMargin(margin);
        if (getVariable("Group") != null && groupAxis != null) {
    		((Axes)xAxis).setLabelOffset(margin.right);
    		setGroupAxisScreenArea();
    	}
    }

    public void addNotify() {        
        // Once the component is added to a displayable hierarchy, getGraphics can return a
        // context, so the chart's graphics are refreshed here as well.
        super.addNotify();
        if (getChart() != null) {
            ((BarChart) getChart()).setGraphicContent((Graphics2D) getGraphics());
        }
    }
    
    protected boolean isDiscreteAxis(String which) {
    	Axes axis;
    	// "XAXIS" in any case selects xAxis and anything else selects yAxis. The property value is
    	// expected to be a Boolean.
    	if (which.equalsIgnoreCase("XAXIS")) {
    		axis = (Axes)xAxis;
    	}
    	else {
    		axis = (Axes)yAxis;
    	}
    	return ((Boolean)axis.getPropertyValue(AxisPropertyInterface.AXIS_IS_DISCRETE)).booleanValue();
    }
    
    protected void setGroupAxisScreenArea() {
    	
    	// The group axis screen area is the clip rectangle extended to take in the category
    	// labels: downward by the x axis bottom height, or leftward by the y axis left width.
    	// Example: clip x 50 and width 300 with wt 40 give x 10 and width 340.
    	if (((BarChart) chart).getChartType().equalsIgnoreCase("Vertical")) {
    		int ht = ((Axes)xAxis).getBottomHeight((Graphics2D) getGraphics());
    		groupAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width, chartClipRect.height + ht);
    	}
    	else {
    		int wt = ((Axes)yAxis).getLeftWidth((Graphics2D) getGraphics());
    		groupAxis.setScreenArea(chartClipRect.x - wt, chartClipRect.y, chartClipRect.width + wt, chartClipRect.height);
    	}
    }
    
    public Object getDataSource(Object id) {
        // Returns null without a data filter; otherwise it returns the filter's source whatever id
        // is given.
        if (dataFilter == null) {
            return null;
        }

        return dataFilter.getSource();
    }
    
    public Object getDataSource() {
        return getDataSource(null);
    }
}
