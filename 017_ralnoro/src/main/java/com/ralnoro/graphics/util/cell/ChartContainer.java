/*
 * Builds a chart view from nested panels and layered panes, and lets callers plug in a title,
 * chart, legend, footnote, their backgrounds and a data tip. init wires the tree once. The root
 * holds the graph layered pane, whose content panel places the title pane on top, the chart pane
 * in the middle and the footnote pane at the bottom; the chart panel puts the legend pane under
 * the chart. Each layered pane stacks a background holder beneath a content holder at the same
 * size, so each setter only swaps one child inside a fixed slot and fires a property change. A
 * nesting counter lets callers hold back painting during bulk updates and repaint once at the end.
 */
package com.ralnoro.graphics.util.cell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class ChartContainer extends JPanel {
    /**
     * Property names passed to firePropertyChange by the matching setters, so listeners can
     * register for a single slot.
     */
    public static final String TITLE_PROPERTY = "title";
    public static final String FOOTNOTE_PROPERTY = "footnote";
    public static final String CHART_PROPERTY = "chart";
    public static final String LEGEND_PROPERTY = "legend";
    public static final String GRAPH_BACKGROUND_PROPERTY = "graphBackground";
    public static final String TITLE_BACKGROUND_PROPERTY = "titleBackground";
    public static final String FOOTNOTE_BACKGROUND_PROPERTY =
            "footnoteBackground";
    public static final String CHART_BACKGROUND_PROPERTY = "chartBackground";
    public static final String LEGEND_BACKGROUND_PROPERTY =
            "legendBackground";
    public static final String DATA_TIP_PROPERTY = "dataTipProperty";
    /**
     * Holder panels, one per slot; each uses BorderLayout and is non-opaque so that lower layers
     * show through it.
     */
    private transient JPanel graphContainer;
    private transient JPanel titleContainer;
    private transient JPanel chartContainer;
    private transient JPanel legendContainer;
    private transient JPanel footnoteContainer;
    private transient JPanel graphBackgroundContainer;
    private transient JPanel titleBackgroundContainer;
    private transient JPanel chartBackgroundContainer;
    private transient JPanel legendBackgroundContainer;
    private transient JPanel footnoteBackgroundContainer;
    private transient JPanel graphBackAnnotationContainer;
    private transient JPanel graphFrontAnnotationContainer;
    private transient JPanel dataTipContainer;
    private transient JPanel chartBackAnnotationContainer;
    private transient JPanel chartFrontAnnotationContainer;
    /**
     * Each layered pane pairs one region's background holder with its content holder, and
     * MyCardLayeredLayout sizes the two together.
     */
    private transient JLayeredPane graphLayeredPane;
    private transient JLayeredPane chartLayeredPane;
    private transient JLayeredPane titleLayeredPane;
    private transient JLayeredPane footnoteLayeredPane;
    private transient JLayeredPane legendLayeredPane;
    /**
     * Components currently placed in each slot, where null means the slot is empty; setters
     * compare against these by identity.
     */
    private transient JComponent title;
    private transient JComponent chart;
    private transient JComponent legend;
    private transient JComponent footnote;
    private transient JComponent graphBackground;
    private transient JComponent titleBackground;
    private transient JComponent chartBackground;
    private transient JComponent legendBackground;
    private transient JComponent footnoteBackground;
    private transient JComponent graphBackAnnotation;
    private transient JComponent graphFontAnnotation;
    private transient JComponent chartBackAnnotation;
    private transient JComponent chartFontAnnotation;
    /**
     * Nesting depth of disableFullPaint calls; paint draws only while this is zero.
     */
    private transient int paintGate;
    /**
     * Set when paint is skipped, so the final enableFullPaint knows a repaint is owed.
     */
    private transient boolean paintPending;
    /**
     * Layer order inside each layered pane: JLayeredPane paints higher layer numbers over lower
     * ones, so background sits at offset 0, content at 2, and the data tip at 4, above the
     * annotation layers.
     */
    static int DEFAULT_LAYER = JLayeredPane.DEFAULT_LAYER;
    static Integer BACKGROUND_LAYER = new Integer(DEFAULT_LAYER+0);
    static Integer BACK_ANNOTATION_LAYER = new Integer(DEFAULT_LAYER+1);
    static Integer CONTENT_LAYER = new Integer(DEFAULT_LAYER+2);
    static Integer FRONT_ANNOTATION_LAYER = new Integer(DEFAULT_LAYER+3);
    static Integer DATA_TIP_ANNOTATION_LAYER = new Integer(DEFAULT_LAYER+4);
    static Integer POP_UP_MENU_ANNOTATION_LAYER = new Integer(DEFAULT_LAYER + 5);
    private transient JComponent dataTip;

    /**
     * All holders and panes exist once the constructor returns, so the setters can be called right
     * away.
     */
    public ChartContainer() {
        init();
    }

    private void init() {
        paintGate = 0;
        paintPending = false;
        // The container itself paints no background; the graphBackground slot is where one goes.
        setOpaque(false);

        graphContainer = new JPanel();
        graphContainer.setLayout(new BorderLayout());
        graphContainer.setOpaque(false);

        titleContainer = new JPanel();
        titleContainer.setLayout(new BorderLayout());
        titleContainer.setOpaque(false);

        chartContainer = new JPanel();
        chartContainer.setLayout(new BorderLayout());
        chartContainer.setOpaque(false);

        legendContainer = new JPanel();
        legendContainer.setLayout(new BorderLayout());
        legendContainer.setOpaque(false);

        footnoteContainer = new JPanel();
        footnoteContainer.setLayout(new BorderLayout());
        footnoteContainer.setOpaque(false);

        graphBackgroundContainer = new JPanel();
        graphBackgroundContainer.setLayout(new BorderLayout());
        graphBackgroundContainer.setOpaque(false);

        titleBackgroundContainer = new JPanel();
        titleBackgroundContainer.setLayout(new BorderLayout());
        titleBackgroundContainer.setOpaque(false);

        chartBackgroundContainer = new JPanel();
        chartBackgroundContainer.setLayout(new BorderLayout());
        chartBackgroundContainer.setOpaque(false);

        legendBackgroundContainer = new JPanel();
        legendBackgroundContainer.setLayout(new BorderLayout());
        legendBackgroundContainer.setOpaque(false);

        footnoteBackgroundContainer = new JPanel();
        footnoteBackgroundContainer.setLayout(new BorderLayout());
        footnoteBackgroundContainer.setOpaque(false);

        // Layered panes need an explicit layout manager here; MyCardLayeredLayout gives every
        // layer the full pane area so background and content overlap exactly.
        graphLayeredPane = new JLayeredPane();
        graphLayeredPane.setLayout(new MyCardLayeredLayout());
        graphLayeredPane.setOpaque(false);

        titleLayeredPane = new JLayeredPane();
        titleLayeredPane.setLayout(new MyCardLayeredLayout());
        titleLayeredPane.setOpaque(false);

        chartLayeredPane = new JLayeredPane();
        chartLayeredPane.setLayout(new MyCardLayeredLayout());
        chartLayeredPane.setOpaque(false);

        legendLayeredPane = new JLayeredPane();
        legendLayeredPane.setLayout(new MyCardLayeredLayout());
        legendLayeredPane.setOpaque(false);

        footnoteLayeredPane = new JLayeredPane();
        footnoteLayeredPane.setLayout(new MyCardLayeredLayout());
        footnoteLayeredPane.setOpaque(false);

        // The background holder takes the lowest layer, so graphContainer's content is drawn over
        // it.
        graphLayeredPane.add(graphBackgroundContainer, BACKGROUND_LAYER);
        if (graphBackAnnotationContainer != null) {
            graphLayeredPane.add(graphBackAnnotationContainer, BACK_ANNOTATION_LAYER);
        }
        graphLayeredPane.add(graphContainer, CONTENT_LAYER);
        if (graphFrontAnnotationContainer != null) {
            graphLayeredPane.add(graphFrontAnnotationContainer, FRONT_ANNOTATION_LAYER);
        }

        if(dataTipContainer != null) {
           graphLayeredPane.add(dataTipContainer, DATA_TIP_ANNOTATION_LAYER);
        }

        titleLayeredPane.add(titleBackgroundContainer, BACKGROUND_LAYER);
        titleLayeredPane.add(titleContainer, CONTENT_LAYER);
        chartLayeredPane.add(chartBackgroundContainer, BACKGROUND_LAYER);
        if (chartBackAnnotationContainer != null) {
            chartLayeredPane.add(chartBackAnnotationContainer, BACK_ANNOTATION_LAYER);
        }
        chartLayeredPane.add(chartContainer, CONTENT_LAYER);
        if (chartFrontAnnotationContainer != null) {
            chartLayeredPane.add(chartFrontAnnotationContainer, BACK_ANNOTATION_LAYER);
        }
        legendLayeredPane.add(legendBackgroundContainer, BACKGROUND_LAYER);
        legendLayeredPane.add(legendContainer, CONTENT_LAYER);
        footnoteLayeredPane.add(footnoteBackgroundContainer, BACKGROUND_LAYER);
        footnoteLayeredPane.add(footnoteContainer, CONTENT_LAYER);

        // In BorderLayout the title pane gets its preferred height at the top, the footnote pane
        // its preferred height at the bottom, and the chart pane all remaining space.
        graphContainer.add(titleLayeredPane, BorderLayout.NORTH);
        graphContainer.add(chartLayeredPane, BorderLayout.CENTER);
        // The legend pane lives inside chartContainer rather than graphContainer, so it sits below
        // the chart within the chart region and lies over the chart background.
        chartContainer.add(legendLayeredPane, BorderLayout.SOUTH);
        graphContainer.add(footnoteLayeredPane, BorderLayout.SOUTH);

        // The graph pane fills the whole container.
        setLayout(new BorderLayout());
        add(graphLayeredPane, BorderLayout.CENTER);
    }

    /**
     * While painting is gated, the call draws nothing but records that a paint was requested; once
     * the gate is zero it paints normally and clears the flag.
     */
    public void paint(Graphics g) {
        paintPending = true;
        if (isFullPaintEnabled()) {
            paintPending = false;
            super.paint(g);
        }
    }

    public boolean isFullPaintEnabled() {
        return (paintGate==0);
    }

    /**
     * Calls nest, so two disable calls need two enable calls before painting resumes.
     */
    public void disableFullPaint() {
        paintGate++;
    }

    public void enableFullPaint() {
        _enableFullPaint(true);
    }

    /**
     * Passing false lifts the gate without scheduling a repaint, yet a pending paint is still
     * cleared, leaving the caller to repaint.
     */
    public void enableFullPaint(boolean repaintIfNecessary) {
        _enableFullPaint(repaintIfNecessary);
    }

    /**
     * Does nothing if painting is already enabled. Example: the gate is 2 and paint ran once, so
     * pending is true. The first call drops the gate to 1 and leaves pending set. The second drops
     * it to 0, clears pending and, when repaintIfNecessary is true, validates if needed and
     * repaints.
     */
    private void _enableFullPaint(boolean repaintIfNecessary) {
        boolean oldFullPaintEnabled= isFullPaintEnabled();
        if (!oldFullPaintEnabled) {
            // Math.max keeps the counter from going below zero.
            paintGate=Math.max(0, paintGate-1);
            if (paintPending) {
                if (isFullPaintEnabled()) {
                    paintPending = false;
                    if (repaintIfNecessary) {
                        // Layout is brought up to date first so the repaint draws children at
                        // their current bounds rather than stale ones.
                        if (!isValid()) {
                            validate();
                        }
                        repaint();
                    }
                }
            }
        }
    }

    /**
     * Swaps the component in the graph background slot. Passing the same instance again does
     * nothing, and null empties the slot. The event fires only when the stored reference really
     * changed, carrying the previous and the new component.
     */
    public void setGraphBackground(JComponent c) {
        JComponent oldC = getGraphBackground();
        if (c != this.graphBackground) {
            if (this.graphBackground != null) {
                // The old component must be removed explicitly; adding the new one at CENTER alone
                // would leave the old one as a child of the holder.
                graphBackgroundContainer.remove(this.graphBackground);
            }
            this.graphBackground = c;
            if (this.graphBackground != null) {
                graphBackgroundContainer.add(this.graphBackground, BorderLayout.CENTER);
            }
        }
        JComponent newC = getGraphBackground();
        if (oldC != newC)
        {
            firePropertyChange(GRAPH_BACKGROUND_PROPERTY, oldC, newC);
        }
    }
    public JComponent getGraphBackground() {
        return graphBackground;
    }

    /**
     * Same swap-and-notify steps as setGraphBackground, for the title region's background layer.
     */
    public void setTitleBackground(JComponent c) {
        JComponent oldC = getTitleBackground();
        if (c != this.titleBackground) {
            if (this.titleBackground != null) {
                titleBackgroundContainer.remove(this.titleBackground);
            }
            this.titleBackground = c;
            if (this.titleBackground != null) {
                titleBackgroundContainer.add(this.titleBackground, BorderLayout.CENTER);
            }
        }

        JComponent newC = getTitleBackground();
        if( oldC != newC)
        {
            firePropertyChange(TITLE_BACKGROUND_PROPERTY, oldC, newC);
        }
    }
    public JComponent getTitleBackground() {
        return titleBackground;
    }

    /**
     * Unlike the background setters, this one revalidates and repaints the title holder after each
     * removal and addition, so the title pane's height in the NORTH slot is recomputed for the new
     * title.
     */
    public void setTitle(JComponent c) {
        JComponent oldC = getTitle();
        if (c != this.title) {
            if (this.title != null) {
                titleContainer.remove(this.title);
                titleContainer.revalidate();
                titleContainer.repaint();
            }
            this.title = c;
            if (this.title != null) {
                titleContainer.add(this.title, BorderLayout.CENTER);
                titleContainer.revalidate();
                titleContainer.repaint();
            }
        }
        JComponent newC = getTitle();
        if(  oldC != newC)
        {
            firePropertyChange(TITLE_PROPERTY,oldC, newC);
        }

    }
    public JComponent getTitle() {
        return title;
    }

    /**
     * Same swap-and-notify steps for the footnote region's background layer.
     */
    public void setFootnoteBackground(JComponent c) {
        JComponent oldC = getFootnoteBackground();
        if (c != this.footnoteBackground) {
            if (this.footnoteBackground != null) {
                footnoteBackgroundContainer.remove(this.footnoteBackground);
            }
            this.footnoteBackground = c;
            if (this.footnoteBackground != null) {
                footnoteBackgroundContainer.add(this.footnoteBackground, BorderLayout.CENTER);
            }
        }

        JComponent newC = getFootnoteBackground();

        if( newC != oldC)
        {
            firePropertyChange(FOOTNOTE_BACKGROUND_PROPERTY,oldC, newC);
        }
    }
    public JComponent getFootnoteBackground() {
        return footnoteBackground;
    }

    /**
     * Places c in the footnote holder, which fills the footnote pane in the SOUTH slot of
     * graphContainer.
     */
    public void setFootnote(JComponent c) {
        JComponent oldC = getFootnote();
        if (c != this.footnote) {
            if (this.footnote != null) {
                footnoteContainer.remove(this.footnote);
            }
            this.footnote = c;
            if (this.footnote != null) {
                footnoteContainer.add(this.footnote, BorderLayout.CENTER);
            }
        }
        JComponent newC = getFootnote();
        if( oldC != newC)
        {
            firePropertyChange(FOOTNOTE_PROPERTY,oldC,newC);
        }

    }
    public JComponent getFootnote() {
        return footnote;
    }

    /**
     * Background layer of the chart region, which also spans the legend because the legend pane
     * sits inside chartContainer.
     */
    public void setChartBackground(JComponent c) {
        JComponent oldC = getChartBackground();
        if (c != this.chartBackground) {
            if (this.chartBackground != null) {
                chartBackgroundContainer.remove(this.chartBackground);
            }
            this.chartBackground = c;
            if (this.chartBackground != null) {
                chartBackgroundContainer.add(this.chartBackground, BorderLayout.CENTER);
            }
        }
        JComponent newC = getChartBackground();
        if(oldC != newC)
           firePropertyChange(CHART_BACKGROUND_PROPERTY, oldC, newC);
    }
    public JComponent getChartBackground() {
        return chartBackground;
    }

    /**
     * The chart takes the CENTER of chartContainer, so it gets whatever space the legend pane at
     * SOUTH leaves.
     */
    public void setChart(JComponent c) {
        JComponent oldC = getChart();
        if (c != this.chart) {
            if (this.chart != null) {
                chartContainer.remove(this.chart);
            }
            this.chart = c;
            if (this.chart != null) {
                chartContainer.add(this.chart, BorderLayout.CENTER);
            }
        }
        JComponent newC = getChart();
        if (oldC != newC)
        {
           firePropertyChange(CHART_PROPERTY,oldC, newC);
        }

    }
    public JComponent getChart() {
        return chart;
    }

    /**
     * Unlike the other slots, the data tip goes into a dedicated holder when one exists. Otherwise
     * it goes straight onto the graph layered pane at the data tip layer, above the graph content.
     * The event fires only inside the change branch.
     */
    public void setDataTip(JComponent c) {
        if (c != this.dataTip) {
            if( this.dataTip != null) {
                if( dataTipContainer != null) {
                    dataTipContainer.remove(this.dataTip);
                }
                else {
                    graphLayeredPane.remove(this.dataTip);
                }
            }
            // Read after the old tip is removed but before the field changes, so it still holds
            // the previous tip for the event.
            JComponent oldC = getDataTip();
            this.dataTip = c;
            if (this.dataTip != null) {
                if( dataTipContainer != null) {
                    dataTipContainer.add(this.dataTip);
                }
                else {
                    graphLayeredPane.add(dataTip, DATA_TIP_ANNOTATION_LAYER);
                }
            }
            firePropertyChange(DATA_TIP_PROPERTY, oldC, dataTip);
        }
    }
    public JComponent getDataTip() {
        return dataTip;
    }

    /**
     * Same swap-and-notify steps for the legend region's background layer.
     */
    public void setLegendBackground(JComponent c) {
        JComponent oldC = getLegendBackground();
        if (c != this.legendBackground) {
            if (this.legendBackground != null) {
                legendBackgroundContainer.remove(this.legendBackground);
            }
            this.legendBackground = c;
            if (this.legendBackground != null) {
                legendBackgroundContainer.add(this.legendBackground, BorderLayout.CENTER);
            }
        }
        JComponent newC = getLegendBackground();
        if (oldC != newC )
        {
            firePropertyChange(LEGEND_BACKGROUND_PROPERTY, oldC, newC);
        }

    }
    public JComponent getLegendBackground() {
        return legendBackground;
    }

    /**
     * The legend fills its holder, and the legend pane's preferred height decides how much of the
     * chart region it takes.
     */
    public void setLegend(JComponent c) {
        JComponent oldC = getLegend();
        if (c != this.legend) {
            if (this.legend != null) {
                legendContainer.remove(this.legend);
            }
            this.legend = c;
            if (this.legend != null) {
                legendContainer.add(this.legend, BorderLayout.CENTER);
            }
        }
        JComponent newC = getLegend();

        if( oldC!= newC )
        {
            firePropertyChange(LEGEND_PROPERTY,oldC, newC);
        }
    }
    public JComponent getLegend() {
        return legend;
    }


    /**
     * Layout for the layered panes that gives every child the same bounds, the whole inner area,
     * so the layers overlap and differ only in paint order.
     */
    private static class MyCardLayeredLayout implements LayoutManager2 {
        public MyCardLayeredLayout() {
        }
        /**
         * Registration calls are ignored because sizes and bounds are read straight from the
         * container's children each time.
         */
        public void addLayoutComponent(String name, Component comp) {
        }
        public void removeLayoutComponent(Component comp) {
        }
        /**
         * No upper bound, so a parent may stretch the pane freely.
         */
        public Dimension maximumLayoutSize(Container target) {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        public float getLayoutAlignmentX(Container target) {
            return 0;
        }
        public float getLayoutAlignmentY(Container target) {
            return 0;
        }
        public void addLayoutComponent(Component comp, Object con) {
        }
        public void invalidateLayout(Container target) {
        }
        public Dimension preferredLayoutSize(Container parent) {
            return getLayoutSize(parent, true);
        }
        public Dimension minimumLayoutSize(Container parent) {
            return getLayoutSize(parent, false);
        }
        /**
         * Example: children preferring 100x20 and 80x40, with insets of 2 on each side, give
         * (100+4)x(40+4) = 104x44.
         */
        protected Dimension getLayoutSize(Container parent, boolean preferred) {
            Dimension d = getLargestComponentSize(parent, preferred);
            Insets i = parent.getInsets();
            d.width += i.left + i.right;
            d.height += i.top + i.bottom;
            return d;
        }
        /**
         * Width and height are maximized independently, so the result can exceed every single
         * child's size. Null children are skipped, and an empty container yields 0x0.
         */
        protected Dimension getLargestComponentSize(Container parent, boolean preferred) {
            int count = parent.getComponentCount();
            Dimension d = new Dimension(0, 0);
            for (int i=0; i<count; i++) {
                Component c = parent.getComponent(i);
                if (c != null) {
                    Dimension d2;
                    if (preferred) {
                        d2 = c.getPreferredSize();
                    }
                    else {
                        d2 = c.getMinimumSize();
                    }
                    d.width = Math.max(d.width, d2.width);
                    d.height = Math.max(d.height, d2.height);
                }
            }
            return d;
        }
        public void layoutContainer(Container target) {
            // Holds the AWT tree lock while reading and resizing children, as layout managers do.
            synchronized(target.getTreeLock()) {
                Insets ins = target.getInsets();
                int ncomp = target.getComponentCount();
                // An empty pane has nothing to place.
                if (ncomp == 0)
                {
                    return;
                }

                Dimension size = target.getSize();

                // Available width and height
                int avail_w = size.width -  (ins.left + ins.right);
                int avail_h = size.height - (ins.top + ins.bottom);

                // The position never advances in the loop, so every child is placed at the same
                // inset origin.
                int pos_x = ins.left;
                int pos_y = ins.top;
                for (int i=0; i < ncomp; i++)
                {
                    Component comp = target.getComponent(i);
                    if (comp != null)
                    {
                        // Children receive the full inner size even if it is below their minimum;
                        // insets wider or taller than the pane yield a negative width or height as
                        // computed.
                        comp.setBounds(pos_x, pos_y, avail_w, avail_h);
                    }
                }
            }
        }
    }
}
