/*
 * Builds the shared legend panel of an sg chart from its XML element and later divides the panel's
 * length among the legends it holds. load reads the element's attributes and picks one of two
 * modes. In trellis mode (a horizontal legend with rowMajor, or a vertical one without it), each
 * legend gets its own cell in a LegendTrellisPanel. In grid mode, title and legend pairs go into a
 * GridPanel, legendBodyPanel, that is wrapped in a second GridPanel. addLegend sends each legend
 * to addRowLegend or addColumnLegend by mode, and then resolveGlobalLegends sets wrap sizes and
 * TrellisLayout weights from maximumWrapSize. load must run first, because only it allocates the
 * per-legend arrays and attaches the panel that the other methods cast and fill.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LegendParser;
import com.ralnoro.graphics.applets.statgraph.SizeLegendParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.VLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The GlobalLegend class is used to describe the GlobalLegend element in an sg chart
 */

public class GlobalLegend {
    /**
     * Prefix passed together with a suffix key such as "empty.txt", "clipping.txt" or
     * "weights.txt" to RB.getStringResource for the warnings and notes printed here.
     */
    public final static String RB_KEY = "GlobalLegend.";

    /**
     * load sets this from the root panel's inner height for a vertical legend and inner width
     * otherwise. The resolve methods subtract the legend panel's own insets and then scale by
     * maximumWrapUsageRatio, so it must be set before they run.
     */
    protected int maximumWrapSize = -1; // the estimated max size of legends (y if horizontal, o/w x) 
    /**
     * Multiplies the inset-reduced wrap size, so that a size of 1000, insets of 5 on each side and
     * a ratio of 0.8 give 792 pixels. Any value below 1 also leaves resized true after a resolve.
     */
    protected double maximumWrapUsageRatio = 1.0; // the portion of maximum wrap size that is allowed to use (to maximize table area)
    /**
     * Together with the position this picks the mode: horizontal with true, or vertical with
     * false, means trellis cells along the panel's long side, and the two other combinations mean
     * grid mode with legendBodyPanel.
     */
    protected boolean rowMajor = true;
    /**
     * Read from the gutter attribute. In trellis mode, gutter × (count − 1) is subtracted from the
     * available length, and in grid mode it becomes the body panel's row or column gutter.
     */
    protected int gutter = 0;
    /**
     * Slot i is filled by addLegend(i, ...). load sizes the array to the number of legend tags
     * found and shrinks it when fewer legends are actually added, so its length is the legend
     * count.
     */
    protected JComponent[] legendComponents = null;
    /**
     * Saved when a Legend is added, because addRowLegend and addColumnLegend may later clear the
     * legend's own title. The entry stays null for non-Legend components and for untitled legends.
     */
    protected String[] legendTitles = null;
    /**
     * Holds NaN where no weight applies. A value set from the weights attribute is a fraction of
     * the numeric total, so "1 3" gives 0.25 and 0.75.
     */
    protected double[] wrapWeights = null; // normalized wrap weights
    protected boolean titleOnLeft = true;
    /**
     * Widest padded title among the added Legends, in pixels. In horizontal grid mode with titles
     * on the left, it is subtracted from every legend's wrap width so that they all line up beside
     * one title column.
     */
    protected int maxLegendTitleLength = 0;
    /**
     * Both pads are included whenever a pulled title is built or measured, so the measured widths
     * match the Entry text.
     */
    protected String legendTitleFrontPad = " ";
    protected String legendTitleBackPad = "  ";
    protected String title = null;
    protected TextAttrs titleAttrs = new TextAttrs();
    /**
     * When legends overflow the available length, true lets the resolve methods drop trailing
     * legends instead of warning and returning false.
     */
    protected boolean displayClipped = false;
    /**
     * Set by load for grid mode. The trellis branch of each resolve method resets it to
     * maximumWrapUsageRatio < 1 and then sets it to true when leftover space is redistributed.
     */
    protected boolean resized = false;

    /**
     * Outer component given to callers. In trellis mode it is the trellis panel itself, and in
     * grid mode it is a new GridPanel whose child is legendBodyPanel.
     */
    protected JComponent gridPanel = null;
    /**
     * Stays null in trellis mode. addColumnLegend, getLegendTitle and the gutter setup in load all
     * use it, so they are reached only in grid mode.
     */
    protected GridPanel legendBodyPanel = null;

    /**
     * Copied from the graph's axis antialias setting by load and applied to every title Entry
     * created here.
     */
    protected boolean antiAliased = true;
    /**
     * load stores only the lowercase words top, right, bottom or left. isVertical compares
     * exactly, so any other string is treated as horizontal.
     */
    protected String position = "bottom";

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) //top, right, bottom, left
    {
        this.position = position;
    }

    /**
     * Calls equals on position, so a null position throws. "top" and "bottom" both count as
     * horizontal.
     */
    public boolean isVertical() {
        return position.equals("left") || position.equals("right");
    }

    public JComponent getPanelComponent() {
        return gridPanel;
    }

    /**
     * Must be called before setTitle and addLegend, which rely on the panels set here. In grid
     * mode the argument is cast to GridPanel, and a ClassCastException follows for any other type.
     */
    public void setPanelComponent(JComponent panel) {
        if (isVertical()) {
            if (rowMajor) {
                // The wrapper lets setTitle put the global title at index 0, ahead of the body
                // panel.
                gridPanel = new GridPanel();
                legendBodyPanel = (GridPanel) panel;
                gridPanel.add(panel);
            } else
                gridPanel = panel;
        } else //horizontal
        {
            // In horizontal row-major mode the trellis panel is used as is, and legendBodyPanel
            // stays null.
            if (rowMajor)
                gridPanel = panel;
            else {
                // In horizontal column mode the body is wrapped the same way as in vertical row
                // mode, so the title can sit above it.
                gridPanel = new GridPanel();
                legendBodyPanel = (GridPanel) panel;
                gridPanel.add(panel);
            }
        }
    }

    public int getMaximumWrapSize() {
        return maximumWrapSize;
    }

    /**
     * The resolve methods read this on every call, so changing it and resolving again
     * redistributes the space.
     */
    public void setMaximumWrapSize(int maxSize) {
        this.maximumWrapSize = maxSize;
    }

    /**
     * @return Returns the maximumWrapUsageRatio.
     */
    public double getMaximumWrapUsageRatio() {
        return maximumWrapUsageRatio;
    }

    /**
     * @param maximumWrapUsageRatio The maximumWrapUsageRatio to set.
     */
    public void setMaximumWrapUsageRatio(double maximumWrapUsageRatio) {
        // Values above 1 are accepted as given and let the legends claim more than the measured
        // size.
        this.maximumWrapUsageRatio = maximumWrapUsageRatio;
    }

    public boolean isRowMajor() {
        return rowMajor;
    }

    public void setRowMajor(boolean rowMajor) {
        this.rowMajor = rowMajor;
    }

    public boolean isTitleOnLeft() {
        return titleOnLeft;
    }

    public void setTitleOnLeft(boolean titleOnLeft) {
        this.titleOnLeft = titleOnLeft;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds an Entry from the current titleAttrs and antiAliased values, so those must be set
     * first; load sets the title attributes just before calling this. Each non-null call adds one
     * more Entry to the panel.
     */
    public void setTitle(String title) {
        this.title = title;
        // A null title is recorded and nothing is added to the panel.
        if (title == null)
            return;
        Entry titleEntry = new Entry(title);
        // The bottom padding separates the global title from the legends below it.
        titleEntry.setBorder(new EmptyBorder(0, 0, StatGraph.getExtraPadding(), 0));
        titleEntry.setFont(titleAttrs.getFont());
        titleEntry.setForeground(titleAttrs.getColor());
        titleEntry.setTextAntiAliased(antiAliased);

        // In trellis mode gridPanel is a TrellisPlot, so the title becomes a grid border
        // annotation (argument 1). In grid mode it is inserted at index 0 of the wrapper, before
        // the body panel.
        if (isVertical()) {
            if (!rowMajor)
                ((TrellisPlot) gridPanel).addGridBorderAnnotation(titleEntry, 1);
            else
                gridPanel.add(titleEntry, 0);
        } else {
            if (rowMajor)
                ((TrellisPlot) gridPanel).addGridBorderAnnotation(titleEntry, 1);
            else
                gridPanel.add(titleEntry, 0);
        }
    }

    /**
     * Width of the title plus one trailing space in the title font, or 0 without a title.
     * LegendTrellisPanel uses it as a lower bound on its preferred width.
     */
    int getTitleLength() {
        if (title == null)
            return 0;
        FontMetrics fm = StatGraph.getFontMetrics(titleAttrs.getFont());
        return fm.stringWidth(title + " ");
    }

    public TextAttrs getTitleAttrs() {
        return titleAttrs;
    }

    public void setTitleAttrs(TextAttrs titleAttrs) {
        this.titleAttrs = titleAttrs;
    }

    public int getGutter() {
        return gutter;
    }

    public boolean isDisplayClipped() {
        return displayClipped;
    }

    public void setDisplayClipped(boolean displayClipped) {
        this.displayClipped = displayClipped;
    }

    public boolean isResized() {
        return resized;
    }

    public void setResized(boolean resized) {
        this.resized = resized;
    }

    /**
     * Slots must be filled with consecutive indexes, as load does with its counter; the arrays
     * exist only after load allocates them. A Legend has its title recorded and measured, and
     * loses its opaque fill and border, before being placed.
     */
    public void addLegend(int i, JComponent comp, StatGraph graph) {
        legendComponents[i] = comp;
        if (comp instanceof Legend) {
            Legend legend = (Legend) comp;
            legendTitles[i] = legend.getTitle();
            legend.setOpaque(false);
            legend.setBorder(null);
            // Keeps the legend from moving its own title, since this class may pull the title out
            // into a separate Entry.
            legend.repositionTitle = false;
            // Measured here, before the add methods below can clear the legend's title.
            int len = getLegendTitleLength(legend);
            if (len > maxLegendTitleLength)
                maxLegendTitleLength = len;
        }

        // The four cases reduce to two: trellis mode goes to addRowLegend (one cell per legend),
        // and grid mode goes to addColumnLegend (a title and legend pair appended to the body
        // panel).
        if (isVertical()) {
            if (rowMajor)
                addColumnLegend(i, comp, graph);
            else
                addRowLegend(i, comp, graph);
        } else {
            if (rowMajor)
                addRowLegend(i, comp, graph);
            else
                addColumnLegend(i, comp, graph);
        }
    }

    /**
     * Places the component in trellis cell (i, 0) for a vertical legend or (0, i) for a horizontal
     * one. Any component that is not a Legend goes in directly. A Legend is first wrapped in an
     * OverlayContainer, and its title may be pulled into an Entry on its left.
     */
    public void addRowLegend(int i, JComponent comp, StatGraph graph) {
        if (!(comp instanceof Legend)) {
            if (isVertical())
                ((TrellisPlot) gridPanel).addCellItem(i, 0, comp);
            else
                ((TrellisPlot) gridPanel).addCellItem(0, i, comp);
            return;
        }
        // The container copies the legend's opacity and background so that the wrapping does not
        // change the legend's look.
        OverlayContainer oc = new OverlayContainer(true, false, false, true);
        oc.setOpaque(comp.isOpaque());
        oc.setBackground(comp.getBackground());
        Legend legend = (Legend) comp;

        if (titleOnLeft) {
            // The title is the legend's explicit title. Failing that, an auto legend tied to
            // exactly one graph uses that graph's default title when the graph is an
            // AutoLegendInterface. Otherwise there is no title and the legend is placed unchanged.
            String legendTitle = null;
            if (legend.getTitle() != null)
                legendTitle = legend.getTitle();
            else if (legend.isAutoLegend()) {
                // The refs map is keyed by the legend object and gives the array of graph IDs it
                // refers to. A missing entry or more than one ID yields no default title.
                String[] graphIDs = (String[]) graph.getGraphNamesRefs().get(legend);
                if (graphIDs != null && graphIDs.length == 1) {
                    Object plot = graph.getGraphNamesTable().get(graphIDs[0]);
                    if (plot instanceof AutoLegendInterface)
                        legendTitle = ((AutoLegendInterface) plot).getDefaultLegendTitle();
                }
            }
            if (legendTitle != null) {
                JPanel panel = new JPanel(new BorderLayout());

                // The title Entry goes in the WEST slot and the legend in CENTER, so the title
                // sits on the left at its natural width.
                Entry entry = new Entry(legendTitleFrontPad + legendTitle + legendTitleBackPad);
                entry.setAlignmentY(0.0f);
                entry.setFont(legend.getTitleFont());
                entry.setForeground(legend.getTitleColor());
                entry.setTextAntiAliased(antiAliased);
                panel.add(entry, BorderLayout.WEST);
                // Clearing the legend's title keeps it from being drawn a second time inside the
                // legend.
                legend.setTitle(null); //Remove title from legend
                legend.setTitlePulled(true);
                // The legend's border moves to the wrapper panel, so any border surrounds both the
                // title and the legend.
                panel.setBorder(legend.getBorder());
                legend.setBorder(null);
                panel.setOpaque(false);
                panel.add(legend, BorderLayout.CENTER);

                oc.add(panel);
                // Top alignment keeps legends of different heights lined up along their top edges
                // within the trellis row.
                panel.setAlignmentY(0.0f);
            } else {
                oc.add(legend);
                legend.setAlignmentY(0.0f);
            }
        } else {
            oc.add(legend);
            legend.setAlignmentY(0.0f);
        }

        // Same cell convention as the early return above, so that Legends and other components
        // share one indexing.
        if (isVertical())
            ((TrellisPlot) gridPanel).addCellItem(i, 0, oc);
        else
            ((TrellisPlot) gridPanel).addCellItem(0, i, oc);
    }

    /**
     * Each call appends exactly two components to legendBodyPanel: a title cell with weightx 0,
     * then the legend cell with weightx 1. getLegendTitle depends on this order, where a legend's
     * title is the component just before it. legendBodyPanel must exist, which holds only in grid
     * mode.
     */
    public void addColumnLegend(int i, JComponent comp, StatGraph graph) {
        if (!(comp instanceof Legend)) {
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            // An empty Entry keeps the title and legend pairing intact for components that have no
            // title.
            legendBodyPanel.add(new Entry(), c); //put an Entry as pan in place of title

            // Continuous legends stretch across the cell width, while other non-Legend components
            // keep their size and are left-aligned.
            if (comp instanceof LegendComponent) //for LegendComponent fill it since they take over
            {
                c.anchor = GridBagConstraints.WEST;
                c.weightx = 1;
                c.fill = GridBagConstraints.HORIZONTAL;
            } else
                comp.setAlignmentX(0.0f); //so single swatch items wont mess up the alignment 

            legendBodyPanel.add(comp, c);
            return;
        }
        Legend legend = (Legend) comp;
        // Left empty when titles go on top or no title is found, so the pairing still holds.
        Entry title = new Entry();
        if (titleOnLeft) {
            // Title lookup works the same way as in addRowLegend: an explicit title, then the
            // default title of a single referenced AutoLegendInterface graph.
            String legendTitle = null;
            if (legend.getTitle() != null)
                legendTitle = legend.getTitle();
            else if (legend.isAutoLegend()) {
                String[] graphIDs = (String[]) graph.getGraphNamesRefs().get(legend);
                if (graphIDs != null && graphIDs.length == 1) {
                    Object plot = graph.getGraphNamesTable().get(graphIDs[0]);
                    if (plot instanceof AutoLegendInterface)
                        legendTitle = ((AutoLegendInterface) plot).getDefaultLegendTitle();
                }
            }

            if (legendTitle != null) {
                title = new Entry(legendTitleFrontPad + legendTitle + legendTitleBackPad);
                title.setAlignmentY(0.0f);
                title.setFont(legend.getTitleFont());
                title.setForeground(legend.getTitleColor());
                // The short text equals the full padded text, so the Entry has no shorter form to
                // fall back to.
                title.setShortText(title.getText());
                title.setTextAntiAliased(antiAliased);

                //adjust the legend's top inset by the diff between two ascents
                int t1 = StatGraph.getFontMetrics(legend.getFont()).getAscent();
                int t2 = StatGraph.getFontMetrics(title.getFont()).getAscent();
                // Integer halving truncates toward zero: legend ascent 14 and title ascent 10 give
                // a delta of 2, and 11 against 14 gives −1. A larger title font therefore moves
                // the title up.
                int delta = (t1 - t2) / 2;
                Insets in = legend.getInsets();
                // Uses the legend's top and bottom insets, so the title's text lines up with the
                // legend's first row.
                title.setBorder(new EmptyBorder(in.top + delta, 0, in.bottom, 0));

                // Cleared only when a title was pulled, so with titles on top the legend keeps and
                // draws its own title.
                legend.setTitle(null); //Remove title from legend
                legend.setTitlePulled(true);
            }
        }

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        legendBodyPanel.add(title, c);

        //add legend
        c = new GridBagConstraints();
        // With titles on the left, legends hug the title column; with titles on top, each legend
        // is centered in its cell.
        c.anchor = titleOnLeft ? GridBagConstraints.WEST : GridBagConstraints.CENTER;

        c.weightx = 1;
        c.fill = GridBagConstraints.NONE;
        legendBodyPanel.add(legend, c);
    }

    public JComponent getLegend(int i) {
        return legendComponents[i];
    }

    /**
     * Looks for the Entry that addColumnLegend placed just before legend i. The search compares
     * object identity and returns null when the legend is not found or is the first component.
     * Row-major layouts return null at once. Otherwise legendBodyPanel must be present, which
     * holds in horizontal column mode, the only place this is called with rowMajor false.
     */
    public Component getLegendTitle(int i) {
        if (rowMajor)
            return null;
        int idx = -1;
        for (int j = 0; j < legendBodyPanel.getComponentCount(); j++)
            if (legendBodyPanel.getComponent(j) == legendComponents[i]) {
                idx = j - 1;
                break;
            }
        if (idx >= 0)
            return legendBodyPanel.getComponent(idx);
        return null;
    }

    /**
     * Measures the legend's current title, so addLegend calls it before the title can be pulled. A
     * null legend or title gives 0.
     */
    private int getLegendTitleLength(Legend legend) {
        if (legend == null || legend.getTitle() == null)
            return 0;
        FontMetrics fm = StatGraph.getFontMetrics(legend.getTitleFont());
        return fm.stringWidth(legendTitleFrontPad + legend.getTitle() + legendTitleBackPad);
    }

    /**
     * Uses the saved legendTitles entry rather than the legend, because the legend's own title may
     * already be cleared. The same pads are included, so the value equals the width measured at
     * add time.
     */
    public int getLegendTitleLength(int i) {
        if (legendTitles[i] == null)
            return 0;
        if (legendComponents[i] instanceof Legend) {
            FontMetrics fm = StatGraph.getFontMetrics(((Legend) legendComponents[i]).getTitleFont());
            return fm.stringWidth(legendTitleFrontPad + legendTitles[i] + legendTitleBackPad);
        } else
            return 0;
    }

    /**
     * One line height in the legend's title font. It is used where titles sit on top of vertical
     * legends, and is 0 for untitled or non-Legend slots.
     */
    public int getLegendTitleHeight(int i) {
        if (legendTitles[i] == null)
            return 0;
        if (legendComponents[i] instanceof Legend) {
            FontMetrics fm = StatGraph.getFontMetrics(((Legend) legendComponents[i]).getTitleFont());
            return fm.getHeight();
        } else
            return 0;
    }

    /**
     * After load finishes, this equals the number of legends actually added, because the arrays
     * are trimmed there.
     */
    public int getLegendCount() {
        return legendComponents.length;
    }

    /**
     * Adds a default 10-pixel outer pad on the side of the legend that faces the chart. That is
     * bottom for a top legend, left for a right legend, right for a left legend, and top for
     * anything else, bottom and invalid positions included. It runs only when outerPad is empty or
     * AUTO, and AUTO is removed first. Any other outerPad value leaves the element alone, and a
     * side already set in OuterPadAttrs keeps its value.
     */
    private static void addLegendSpacer(Element elem) {
        String str = elem.getAttribute("outerPad");
        if (str.equalsIgnoreCase("AUTO")) {
            elem.removeAttribute("outerPad");
            str = "";
        }
        if (str.length() > 0)
            return;

        String position = elem.getAttribute("position");
        String spacerSide;
        if (position.equalsIgnoreCase("top"))
            spacerSide = "bottom";
        else if (position.equalsIgnoreCase("right"))
            spacerSide = "left";
        else if (position.equalsIgnoreCase("left"))
            spacerSide = "right";
        else
            spacerSide = "top";

        // Creates and appends an OuterPadAttrs child when none exists, so parseBorderOpts later
        // reads the default pad from the element.
        Element outerPadElem = StatGraph.getOptionAttrsElement(elem, "OuterPadAttrs");
        if (outerPadElem == null) {
            Document doc = elem.getOwnerDocument();
            outerPadElem = doc.createElement("OuterPadAttrs");
            elem.appendChild(outerPadElem);
        }

        if (!outerPadElem.hasAttribute(spacerSide))
            outerPadElem.setAttribute(spacerSide, "10");
    }

    /**
     * Returns null when the element has visible="off" or contains no legend tags. Otherwise it
     * builds the panel in this order: position and mode, background, alignment, border, title,
     * per-legend arrays, the legends themselves, trimming, clipping, and weights. rootPanel must
     * already have its final size, because the maximum wrap size is taken from it here.
     */
    public static GlobalLegend load(StatGraph graph, Element elem, JComponent rootPanel) {
        if (elem.getAttribute("visible").equalsIgnoreCase("off"))
            return null;

        NodeList legends = elem.getElementsByTagName("DiscreteLegend");
        NodeList mlegends = elem.getElementsByTagName("MergedLegend");
        NodeList alegends = elem.getElementsByTagName("AutoLegend");
        NodeList clegends = elem.getElementsByTagName("ContinuousLegend");
        NodeList slegends = elem.getElementsByTagName("SizeLegend");
        // getElementsByTagName counts matching descendants at any depth. The loop below visits
        // only direct children and skips invalid discrete legends, so fewer than num legends may
        // be added, and the arrays are trimmed afterwards.
        int num = legends.getLength() + mlegends.getLength() + alegends.getLength() + clegends.getLength() +
                slegends.getLength();

        if (num == 0) {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "empty.txt"), false);
            return null;
        }

        GlobalLegend gl = new GlobalLegend();
        gl.antiAliased = graph.axisAntialiased;

        //position
        String str = elem.getAttribute("position");
        // Matching ignores case and the value is stored in lowercase. A non-empty invalid value is
        // reported, and the default "bottom" is kept.
        if (str.equalsIgnoreCase("top") || str.equalsIgnoreCase("bottom") ||
                str.equalsIgnoreCase("left") || str.equalsIgnoreCase("right"))
            gl.setPosition(str.toLowerCase());
        else if (str.length() > 0)
            StatGraph.printOptionError("position", str);

        //Collect layout info
        int gutter = 0;
        str = elem.getAttribute("gutter");
        // A non-numeric gutter leaves 0.
        if (StatGraph.isNumber(str))
            gutter = Integer.parseInt(str);
        gl.gutter = gutter;

        JComponent panel = null;
        str = elem.getAttribute("type");
        // The type attribute picks the mode. A vertical legend with "row" gets a 2-row grid with
        // order 1, and anything else gets a trellis panel of num rows by 1 column. A horizontal
        // legend with "column" gets a 2-column grid with order 0, and anything else gets a trellis
        // panel of 1 row by num columns. Invalid values are reported and fall back to trellis
        // mode.
        if (gl.isVertical()) {
            if (str.equalsIgnoreCase("row")) {
                gl.setRowMajor(true);
                gl.setResized(true);
                panel = new GridPanel();
                ((GridPanel) panel).setRows(2);
                ((GridPanel) panel).setOrder(1);
            } else {
                if (str.length() > 0 && !str.equalsIgnoreCase("column"))
                    StatGraph.printOptionError("TYPE", str);

                gl.setRowMajor(false);
                // Created through gl so that the panel's preferred size can read this legend's
                // title width.
                panel = gl.new LegendTrellisPanel();
                // Sized for every counted legend. Columns for legends that are later skipped are
                // removed after the loading loop.
                TrellisLayout tl = new TrellisLayout(num, 1, 0, gutter);
                panel.setLayout(tl);
            }
        } else //horizontal
        {
            if (str.equalsIgnoreCase("column")) {
                gl.setRowMajor(false);
                gl.setResized(true);
                panel = new GridPanel();
                ((GridPanel) panel).setColumns(2);
                ((GridPanel) panel).setOrder(0);
            } else {
                if (str.length() > 0 && !str.equalsIgnoreCase("row"))
                    StatGraph.printOptionError("TYPE", str);
                panel = gl.new LegendTrellisPanel();
                TrellisLayout tl = new TrellisLayout(1, num, gutter, 0);
                panel.setLayout(tl);
            }
        }
        gl.setPanelComponent(panel); //attach global panel
        // Reread because setPanelComponent may have wrapped the panel in a new GridPanel.
        panel = gl.getPanelComponent(); //just in case.

        panel.setOpaque(true);
        FillAttrs fillStyle = new FillAttrs();
        // Style defaults come from the graph's "LegendFill" style, or from the backgroundAttrs
        // attribute, and any BackgroundAttrs child overrides them.
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fillStyle, "LegendFill");
        Element bgAttrsElem = StatGraph.getOptionAttrsElement(elem, "BackgroundAttrs");
        if (bgAttrsElem != null)
            StatGraph.parseFillAttrs(graph, bgAttrsElem, fillStyle);
        // A negative transparency is clamped to 0. Values below 1 set a background color adjusted
        // for that transparency, and 1 or more clears the background.
        if (fillStyle.getTransparency() < 0)
            fillStyle.setTransparency(0);
        if (fillStyle.getTransparency() < 1) {
            Color bgColor = Overlay.applyTransparency(fillStyle.getColor(), fillStyle.getTransparency());
            panel.setBackground(bgColor);
        } else
            panel.setBackground(null);

        //Position of global panel
        if (gl.isVertical()) {
            float align = 0.5f;
            str = elem.getAttribute("vAlign").toLowerCase();
            // top, center and bottom map to 0, 0.5 and 1. An unknown non-empty value gives NaN and
            // an empty value gives 0.5. getConstraints turns only 0 and 1 into anchors.
            if (str.length() > 0)
                align = str.equals("top") ? 0.0f : (str.equals("center") ? 0.5f : (str.equals("bottom") ? 1.0f : Float.NaN));
            panel.setAlignmentY(align);
        } else //horizontal
        {
            float align = 0.5f;
            str = elem.getAttribute("hAlign").toLowerCase();
            // left, center and right map to 0, 0.5 and 1, with NaN for unknown values and 0.5 when
            // the attribute is empty.
            if (str.length() > 0)
                align = str.equals("left") ? 0.0f : (str.equals("center") ? 0.5f : (str.equals("right") ? 1.0f : Float.NaN));
            panel.setAlignmentX(align);
        }

        // The border defaults to on. The attribute is written into the element so that
        // parseBorderOpts sees it.
        if (!elem.hasAttribute("border"))
            elem.setAttribute("border", "true");
        // Must come before parseBorderOpts, which reads the outer pad that this call may add.
        addLegendSpacer(elem);
        StatGraph.parseBorderOpts(graph, panel, elem, null);

        //Legend title on top or left
        str = elem.getAttribute("legendTitlePosition");
        // "top" or "left" is used as given. Otherwise the default is titles on top for vertical
        // legends and on the left for horizontal ones, and invalid values are reported.
        if (str.equalsIgnoreCase("top"))
            gl.setTitleOnLeft(false);
        else if (str.equalsIgnoreCase("left"))
            gl.setTitleOnLeft(true);
        else {
            if (str.length() > 0)
                StatGraph.printOptionError("LEGENDTITLEPOSITION", str);
            if (gl.isVertical())
                gl.setTitleOnLeft(false);
            else
                gl.setTitleOnLeft(true);
        }

        //Legend title
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("titleAttrs"), gl.getTitleAttrs(), "LabelText");
        // Title attributes are settled before setTitle, because setTitle copies the font and color
        // into the Entry when it creates it.
        Element titleAttrsElem = StatGraph.getOptionAttrsElement(elem, "TitleAttrs");
        if (titleAttrsElem != null)
            StatGraph.parseTextAttrs(graph, titleAttrsElem, gl.getTitleAttrs());
        str = elem.getAttribute("title");
        if (str.length() > 0)
            gl.setTitle(str);

        //Insert legend mini-panels 
        gl.legendComponents = new JComponent[num];
        // These arrays must exist before the loading loop, since addLegend writes slot cnt into
        // each of them.
        gl.legendTitles = new String[num];
        gl.wrapWeights = new double[num];
        // NaN marks "no weight" until the weights attribute is processed.
        for (int i = 0; i < gl.wrapWeights.length; i++)
            gl.wrapWeights[i] = Double.NaN;

        // Taken from the root panel's current size. An unsized root panel gives a wrap size no
        // larger than its negative insets.
        Insets in = rootPanel.getInsets();
        if (gl.isVertical()) {
            int glHeight = rootPanel.getHeight() - in.top - in.bottom;
            gl.setMaximumWrapSize(glHeight);
        } else {
            int glWidth = rootPanel.getWidth() - in.left - in.right;
            gl.setMaximumWrapSize(glWidth);
        }

        str = elem.getAttribute("maxWrapRatio");
        // Only numeric values are taken, and the ratio is not clamped.
        if (StatGraph.isNumber(str))
            gl.setMaximumWrapUsageRatio(Double.parseDouble(str));

        // Counts the legends actually added; each one takes the next free slot.
        int cnt = 0;
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element))
                continue;
            String elemTag = ((Element) node).getTagName();
            if (elemTag.equals("DiscreteLegend") || elemTag.equals("MergedLegend") ||
                    elemTag.equals("AutoLegend")) {
                Element legElem = (Element) node;

                // Reuses the object already registered for this element when there is one, and
                // creates a fresh one otherwise.
                Legend comp = (Legend) graph.getObjectFromElement(legElem);
                if (comp == null)
                    comp = new Legend();
                comp.setGlobalLegend(true);
                // The legend is told its global role and row-major mode before LegendParser.load
                // parses it.
                comp.setGlobalLegendRowMajor(gl.isRowMajor());
                LegendParser.load(graph, legElem, comp, rootPanel);

                // Only discrete, merged and auto legends are checked here. Empty or fully
                // invisible ones are skipped and do not take a slot.
                if (graph.isValidDiscreteLegend(comp)) // make sure legend is not empty or all invisible
                    gl.addLegend(cnt++, comp, graph);
            } else if (elemTag.equals("ContinuousLegend")) {
                Element legElem = (Element) node;

                LegendComponent comp = (LegendComponent) graph.getObjectFromElement(legElem);
                if (comp == null)
                    comp = new LegendComponent();
                LegendParser.load(graph, legElem, comp, rootPanel);
                // Continuous legends are laid out horizontally exactly when the global legend is
                // horizontal.
                comp.setHorizontal(!gl.isVertical());
                gl.addLegend(cnt++, comp, graph);
            } else if (elemTag.equals("SizeLegend")) {
                Element legElem = (Element) node;

                SizeLegendComponent comp = (SizeLegendComponent) graph.getObjectFromElement(legElem);
                if (comp == null)
                    comp = new SizeLegendComponent();
                SizeLegendParser.load(graph, legElem, comp, rootPanel);
                // Size legends follow the same orientation rule as continuous legends.
                comp.setHorizontal(!gl.isVertical());
                gl.addLegend(cnt++, comp, graph);
            }
        }

        // For example, with num 3 and cnt 2 the arrays shrink to two slots, the weights reset to
        // NaN, and trellis column 2 is removed. Grid mode has nothing to remove, because
        // addColumnLegend appended only the legends that were added.
        if (cnt != num) {
            JComponent[] ll = new JComponent[cnt];
            String[] lt = new String[cnt];
            for (int i = 0; i < cnt; i++) {
                ll[i] = gl.legendComponents[i];
                lt[i] = gl.legendTitles[i];
            }
            gl.legendComponents = ll;
            gl.legendTitles = lt;
            gl.wrapWeights = new double[cnt];
            for (int i = 0; i < gl.wrapWeights.length; i++)
                gl.wrapWeights[i] = Double.NaN;

            if (panel instanceof LegendTrellisPanel) //remove the columns of legends that were not added
            {
                // Columns are removed from the highest index down, so removing one never shifts
                // the index of another still to be removed.
                for (int i = num - 1; i >= cnt; i--)
                    ((LegendTrellisPanel) panel).removeUnaddedColumn(i);
            }

            // num now matches getLegendCount(), which the weight arrays below rely on.
            num = cnt;
        }

        //Clipping support
        str = elem.getAttribute("displayClipped");
        // Only "true" enables clipping. Other non-empty values except "false" are reported, and
        // clipping stays off.
        if (str.equalsIgnoreCase("true"))
            gl.setDisplayClipped(true);
        else {
            if (str.length() > 0 && !str.equalsIgnoreCase("false"))
                StatGraph.printOptionError("DISPLAYCLIPPED", str);
            gl.setDisplayClipped(false);
        }

        // Only discrete Legends receive the clipping flag.
        for (int i = 0; i < gl.getLegendCount(); i++) {
            Component comp = gl.getLegend(i);
            if (comp instanceof Legend)
                ((Legend) comp).setClippingAllowed(gl.isDisplayClipped());
        }

        //Add legend weight support
        str = elem.getAttribute("weights");
        // Weights apply only in trellis mode; in grid mode the attribute is ignored and a note is
        // printed.
        if ((gl.isVertical() && !gl.isRowMajor()) || (!gl.isVertical() && gl.isRowMajor())) {
            if (str.length() > 0) {
                String[] weights = StatGraph.parseList2String(str);
                // A single non-numeric token is expanded into num entries: UNIFORM gives 1/n each,
                // PREFERRED gives "PREFERRED" each, and any other word is reported and treated as
                // UNIFORM. With 4 legends, UNIFORM gives "0.25" four times.
                if (weights.length == 1 && !StatGraph.isNumber(weights[0])) {
                    if (weights[0].equalsIgnoreCase("UNIFORM")) {
                        weights = new String[num];
                        double weight = 1.0 / gl.getLegendCount();
                        String weightStr = Double.toString(weight);
                        for (int i = 0; i < weights.length; i++)
                            weights[i] = weightStr; //uniformly divided legend widths by default
                    } else if (weights[0].equalsIgnoreCase("PREFERRED")) {
                        weights = new String[num];
                        for (int i = 0; i < weights.length; i++)
                            weights[i] = "PREFERRED";
                    } else {
                        StatGraph.printOptionError("WEIGHTS", weights[0]);
                        weights = new String[num];
                        double weight = 1.0 / gl.getLegendCount();
                        String weightStr = Double.toString(weight);
                        for (int i = 0; i < weights.length; i++)
                            weights[i] = weightStr; //uniformly divided legend widths by default
                    }
                }
                // When the list length does not match the legend count, the whole attribute is
                // ignored, and every wrapWeights entry stays NaN.
                if (weights.length == num) //check validity before marking them all 1 across
                {
                    double total = 0;
                    for (int i = 0; i < weights.length; i++) {
                        // Numbers are summed, while non-numeric entries such as PREFERRED leave
                        // the legend at its preferred size.
                        if (StatGraph.isNumber(weights[i])) {
                            total += Double.parseDouble(weights[i]);
                        } else {
                            Component comp = gl.getLegend(i);
                            if (comp instanceof Legend) {
                                Legend legend = (Legend) comp;
                                // A legend is left alone only when it has across > 0 or order ≠ 0,
                                // and also down > 0 or order ≠ 1. Otherwise it is forced into one
                                // line along the panel: down 1 with order 1 when vertical, across
                                // 1 with order 0 when horizontal.
                                if ((legend.getAcross() > 0 || legend.getOrder() != 0) &&
                                        (legend.getDown() > 0 || legend.getOrder() != 1)) ;
                                else {
                                    if (gl.isVertical()) {
                                        legend.setDown(1);
                                        legend.setOrder(1);
                                    } else {
                                        legend.setAcross(1);
                                        legend.setOrder(0);
                                    }
                                }
                            }
                        }
                    }
                    // A total of 0 leaves every weight NaN. Otherwise each numeric weight is
                    // divided by the total, and "1 3" gives 0.25 and 0.75.
                    if (total > 0) {
                        for (int i = 0; i < weights.length; i++) {
                            if (StatGraph.isNumber(weights[i])) {
                                double weight = Double.parseDouble(weights[i]) / total;
                                gl.wrapWeights[i] = weight;

                                Component comp = gl.getLegend(i);
                                if (comp instanceof Legend) {
                                    Legend legend = (Legend) comp;
                                    // Clearing across and down lets these legends wrap freely to
                                    // the width or height that the resolve step will give them.
                                    legend.setAcross(0);
                                    legend.setDown(0);
                                    if (gl.isVertical())
                                        legend.setOrder(1);
                                    else
                                        legend.setOrder(0);
                                }
                            }
                        }
                    }
                }
            } else {
                // With no weights attribute, every legend gets 1/n: three legends get about 0.333
                // each, and their fixed row and column counts are cleared.
                double weight = 1.0 / gl.getLegendCount();
                for (int i = 0; i < gl.getLegendCount(); i++) {
                    gl.wrapWeights[i] = weight;
                    Component comp = gl.getLegend(i);
                    if (comp instanceof Legend) {
                        Legend legend = (Legend) comp;
                        legend.setAcross(0);
                        legend.setDown(0);
                        if (gl.isVertical())
                            legend.setOrder(1);
                        else
                            legend.setOrder(0);
                    }
                }
            }
        } else {
            // In grid mode the gutter goes between the body panel's columns (vertical) or rows
            // (horizontal), and each Legend's order is set by orientation.
            if (str.length() > 0)
                StatGraph.printNote(RB.getStringResource(RB_KEY, "weights.txt"));

            //make gutter to be between columns/rows
            if (gl.isVertical())
                gl.legendBodyPanel.setColumnGutters(gutter);
            else
                gl.legendBodyPanel.setRowGutters(gutter);

            for (int i = 0; i < gl.getLegendCount(); i++) {
                Component comp = gl.getLegend(i);
                if (comp instanceof Legend) {
                    Legend legend = (Legend) comp;
                    if (gl.isVertical())
                        legend.setOrder(1);
                    else
                        legend.setOrder(0);
                }
            }
        }
        return gl;
    }

    /**
     * Casts gridPanel to TrellisPlot, so this works only when the outer panel is a TrellisPlot.
     */
    public void disableLayout() {
        ((TrellisPlot) gridPanel).disableLayout();
    }

    public void enableLayout() {
        ((TrellisPlot) gridPanel).enableLayout();
    }

    /**
     * Dispatches on orientation. A false result means the legends are all empty, or they overflow
     * while clipping is off, and a warning has already been printed.
     */
    public boolean resolveGlobalLegends(StatGraph graph) {
        return isVertical() ? resolveVerticalGlobalLegends(graph) : resolveHorizontalGlobalLegends(graph);
    }

    /**
     * Every non-Legend component is resolved against the first graph ID listed for it, so each one
     * needs a non-empty refs entry. A non-Legend that is not a continuous legend is cast to
     * SizeLegendComponent. Discrete legends are resolved here only when continuous legends exist,
     * because their preferred sizes must be known before getContinuousLegendLenth divides the
     * space.
     */
    private int setupLegends(StatGraph graph) {
        int cLegendCount = getNumContinuousLegends();
        for (int cnt = 0; cnt < getLegendCount(); cnt++) {
            Component comp = getLegend(cnt);
            if (!(comp instanceof Legend)) {
                if (comp instanceof LegendComponent) // get consistent legend size for layout
                {
                    LegendComponent lc = (LegendComponent) comp;
                    VLegend legend = lc.getLegend();
                    String[] gids = (String[]) graph.getGraphNamesRefs().get(lc);
                    Object ref = graph.getGraphNamesTable().get(gids[0]);
                    StatGraph.resolveLegendRefs(legend, ref);
                } else {
                    SizeLegendComponent sl = (SizeLegendComponent) comp;
                    String[] gids = (String[]) graph.getGraphNamesRefs().get(sl);
                    Object ref = graph.getGraphNamesTable().get(gids[0]);
                    StatGraph.resolveLegendRefs(sl, ref);
                }
            } else if (cLegendCount > 0) // if there are continuous legends, must get preferred sizes for the non-continuous legends first
            {
                Legend legend = (Legend) comp;
                HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
            }
        }
        return cLegendCount;
    }

    /**
     * Counts LegendComponent instances only; size legends are not included.
     */
    private int getNumContinuousLegends() {
        int cLegendCount = 0;
        for (int cnt = 0; cnt < getLegendCount(); cnt++) {
            Component comp = getLegend(cnt);
            if (comp instanceof LegendComponent)
                ++cLegendCount;
        }
        return cLegendCount;
    }

    /**
     * Subtracts from the available length each other component's preferred length along the axis,
     * plus padding for each, and splits the remainder evenly. For example, 600 minus (150+4) and
     * (90+4) leaves 352 for one continuous legend, or 176 each for two. Integer division
     * truncates, the result can be negative, and a count of zero returns 0.
     */
    private int getContinuousLegendLenth(int globalLegendLength, int cLegendCount, boolean vertical) {
        if (cLegendCount == 0)
            return 0;

        int othersLength = 0;
        for (int cnt = 0; cnt < getLegendCount(); cnt++) {
            Component comp = getLegend(cnt);
            if (!(comp instanceof LegendComponent)) {
                int len = vertical ? comp.getPreferredSize().height : comp.getPreferredSize().width;
                othersLength += len + StatGraph.getExtraPadding();
            }
        }
        return (globalLegendLength - othersLength) / cLegendCount; // parititon into visible legend componenets
    }

    /**
     * Horizontal sizing. In column (grid) mode every legend gets the full width and the method
     * returns true. In trellis mode, preferred widths are collected first, and an overflow is then
     * clipped or rejected. Otherwise the space left over is split among weighted legends, and the
     * column weights are handed to the TrellisLayout.
     */
    public boolean resolveHorizontalGlobalLegends(StatGraph graph) {
        JComponent glPanel = getPanelComponent();
        Insets in = glPanel.getInsets();
        // For example, a wrap size of 1000, insets of 5 and 5, and a ratio of 0.8 give 792 pixels.
        // With 3 legends and a gutter of 6 in trellis mode, that becomes 780.
        double globalLegendWidth = (maximumWrapSize - in.left - in.right) * maximumWrapUsageRatio;
        if (isRowMajor())
            globalLegendWidth -= getGutter() * (getLegendCount() - 1);

        int cLegendCount = setupLegends(graph);

        if (!isRowMajor()) {
            double[] rowWeights = new double[getLegendCount()];

            for (int cnt = 0; cnt < getLegendCount(); cnt++) {
                Component comp = getLegend(cnt);
                if (!(comp instanceof Legend)) {
                    Dimension ps = comp.getPreferredSize();
                    if (comp instanceof LegendComponent) {
                        // Continuous legends stretch to the full width, since each has its own row
                        // in column mode.
                        ps.width = (int) globalLegendWidth; // global column mode
                    }
                    comp.setPreferredSize(ps);
                } else {
                    Legend legend = (Legend) comp;
                    // An invalid legend is removed from its parent and hidden, together with the
                    // title Entry paired with it in the body panel.
                    if (!graph.isValidDiscreteLegend(legend)) // make sure the legend is not empty or all invisible
                    {
                        Component c = getLegendTitle(cnt);
                        if (c != null) {
                            c.getParent().remove(c);
                            c.setVisible(false);
                        }
                        legend.getParent().remove(legend);
                        legend.setVisible(false);
                    } else {
                        if (isTitleOnLeft())
                            legend.setWrapWidth((int) globalLegendWidth - maxLegendTitleLength);
                        else
                            legend.setWrapWidth((int) globalLegendWidth);
                        // Resolved only after the wrap width is set, so the legend's contents
                        // reflect that width. When continuous legends exist, setupLegends has
                        // already resolved it.
                        if (cLegendCount == 0) {
                            HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                            legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
                        }
                        Dimension ps = legend.getPreferredSize();
                        rowWeights[cnt] = ps.height / globalLegendWidth;
                    }
                }
            }

            // With continuous legends present, the panel's preferred width is fixed to the full
            // available width.
            if (cLegendCount > 0) // this has to be done after the second pass to set the height (global width since it's horizontal)
            {
                Dimension d = glPanel.getPreferredSize();
                d.width = (int) globalLegendWidth;
                glPanel.setPreferredSize(d);
            }

            return true;
        }

        int cLegendWidth = getContinuousLegendLenth((int) globalLegendWidth, cLegendCount, false);

        double colWeights[] = new double[getLegendCount()];
        double totalPrefWidth = 0;
        int invalidLegends = 0;
        for (int cnt = 0; cnt < getLegendCount(); cnt++) {
            Component comp = getLegend(cnt);
            if (!(comp instanceof Legend)) {
                Dimension ps = comp.getPreferredSize();
                if (comp instanceof LegendComponent) {
                    // Padding plus 1 is taken off so that adding the padding back gives the share
                    // less one pixel. A share of 352 with padding 4 gives a width of 347, which
                    // counts as 351 toward the total.
                    ps.width = cLegendWidth - StatGraph.getExtraPadding() - 1; // adjust for padding (min in is 1)
                }
                totalPrefWidth += (ps.width + StatGraph.getExtraPadding());
                // Weights are fractions of the available width: 351/780 is 0.45.
                colWeights[cnt] = (ps.width + StatGraph.getExtraPadding()) / globalLegendWidth; // for proportional shrink 
            } else {
                Legend legend = (Legend) comp;
                if (!graph.isValidDiscreteLegend(legend)) // make sure the legend is not empty or all invisible
                {
                    legend.setVisible(false);
                    invalidLegends++;
                } else {
                    // When there are no continuous legends, a legend with a user weight adds
                    // nothing here and is sized from the space left over, further down.
                    if (!Double.isNaN(wrapWeights[cnt]) && cLegendCount == 0) // if all have same height, preference helps handle spillover issues
                    {
                        // we'll handle spillover issues later
                    } else {
                        if (cLegendCount == 0) // if pie is present, it's legend can change if it has to show more pie slices to fit
                        {
                            HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                            legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
                        }
                        Dimension ps = legend.getPreferredSize();
                        // A title beside the legend adds to its width, using the saved title
                        // length.
                        if (isTitleOnLeft())
                            ps.width += getLegendTitleLength(cnt); //increase preferred width to take into account global legend title
                        totalPrefWidth += (ps.width + StatGraph.getExtraPadding());
                        colWeights[cnt] = (ps.width + StatGraph.getExtraPadding()) / globalLegendWidth;
                    }
                }
            }
        }

        if (cLegendCount > 0) // this has to be done after the first pass to set the height (global width since it's horizontal)
        {
            Dimension d = glPanel.getPreferredSize();
            d.width = (int) globalLegendWidth;
            glPanel.setPreferredSize(d);
        }

        // Only invalid discrete legends are counted, so this fails only when every slot holds an
        // invalid Legend.
        if (invalidLegends == getLegendCount()) {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "empty.txt"), false);
            return false;
        }

        double remainingWidth = globalLegendWidth - totalPrefWidth;
        // On overflow with clipping allowed, weights are accumulated in order. The weight that
        // would push the sum past 1 is cut to the remainder, and every later weight is set to 0:
        // 0.5, 0.4 and 0.3 become 0.5, 0.4 and 0.1.
        if (remainingWidth < 0) {
            if (!isDisplayClipped()) {
                StatGraph.printWarning(RB.getStringResource(RB_KEY, "clipping.txt"), false);
                return false;
            }

            double totalWeight = 0;
            for (int i = 0; i < colWeights.length; i++) // normalize to at most 1
            {
                if (colWeights[i] != 0) {
                    if (totalWeight + colWeights[i] > 1.0) {
                        colWeights[i] = 1.0 - totalWeight;
                        totalWeight = 1;
                        for (int j = i + 1; j < colWeights.length; j++) // remove ones that wouldn't show
                            colWeights[j] = 0;
                        break;
                    } else
                        totalWeight += colWeights[i];
                }
            }

            // Each component whose weight is still 0 is removed and hidden. That includes the cut
            // trailing ones, invalid ones, and weighted legends that got no width in the first
            // pass.
            for (int i = 0; i < colWeights.length; i++) // remove zero weight components
            {
                if (colWeights[i] == 0) {
                    JComponent jc = getLegend(i);
                    glPanel.remove(jc);
                    jc.setVisible(false);
                }
            }

            TrellisLayout tl = (TrellisLayout) glPanel.getLayout();
            tl.setColumnWeights(fixWeights(colWeights));
            return true;
        }

        // Runs only when there are no continuous legends. Each valid legend with a weight gets
        // weight × remainingWidth. With three uniform-weight legends and nothing else, the total
        // is 0 and remainingWidth is 780, so each legend gets 260 pixels. A title on the left
        // takes its width out of the wrap width.
        for (int cnt = 0; cnt < getLegendCount() && cLegendCount == 0; cnt++) // merge legends so that each takes the same portion based on user specified weight.
        {
            Component comp = getLegend(cnt);
            if (comp instanceof Legend) {
                Legend legend = (Legend) comp;
                if (!graph.isValidDiscreteLegend(legend)) // make sure the legend is not empty or all invisible
                {
                    legend.setVisible(false);
                } else {
                    double weight = wrapWeights[cnt];
                    if (Double.isNaN(weight) || weight == 0)
                        continue;
                    double width = weight * remainingWidth;
                    if (isTitleOnLeft())
                        legend.setWrapWidth((int) width - getLegendTitleLength(cnt));
                    else
                        legend.setWrapWidth((int) width);
                    // Weighted legends now get their column weight, for example 260/780 ≈ 0.333.
                    colWeights[cnt] = width / globalLegendWidth;

                    // Resolved again after the new wrap width, so the contents can change to fit
                    // it.
                    if (cLegendCount == 0) // if pie is present, it's legend can change if it has to show more pie slices to fit
                    {
                        HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                        legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
                    }
                }
            }
        }

        // A ratio below 1 leaves room around the legends, which callers see as a resize.
        setResized(maximumWrapUsageRatio < 1);

        // When space is left over and something had a preferred width, the weights are scaled to
        // sum to 1, and the panel's preferred width shrinks to the width actually used. For
        // example, weights summing to 0.5 of 780 give 390 used pixels, so each weight doubles and
        // the preferred width becomes 390 + 10 for insets + 12 for gutters = 412.
        if (remainingWidth > 0 && totalPrefWidth > 0) // we keep the leftover space to increases size of the legends, because auto resizing may notbring the preferred size that we anticipated. (if they don't have the option)
        {
            setResized(true);
            double actualWidth = 0;
            for (int i = 0; i < colWeights.length; i++)
                actualWidth += colWeights[i] * globalLegendWidth; // old width
            if (actualWidth < globalLegendWidth) {
                for (int i = 0; i < colWeights.length; i++)
                    colWeights[i] = colWeights[i] * globalLegendWidth / actualWidth; // get new weight
                Dimension d = glPanel.getPreferredSize();
                d.width = (int) (actualWidth + in.left + in.right + getGutter() * (getLegendCount() - 1)); // expand by leftover gutter too
                glPanel.setPreferredSize(d);
            }
        }

        TrellisLayout tl = (TrellisLayout) glPanel.getLayout();
        // fixWeights scales the weights so they sum to 1 when their total is below 1, before the
        // layout uses them.
        tl.setColumnWeights(fixWeights(colWeights));
        return true;
    }

    /**
     * Vertical version of the horizontal sizing, with heights in place of widths. Here the trellis
     * layout is the column (not row-major) mode, and a title on top takes its line height from the
     * wrap height.
     */
    public boolean resolveVerticalGlobalLegends(StatGraph graph) {
        JComponent glPanel = getPanelComponent();
        Insets in = glPanel.getInsets();
        // For example, a wrap size of 700, top and bottom insets of 10, and a ratio of 1 give 680
        // pixels. In trellis mode, 3 legends with a gutter of 5 reduce that to 670.
        double globalLegendHeight = (maximumWrapSize - in.top - in.bottom) * maximumWrapUsageRatio; // get the height of the whole panel
        if (!isRowMajor())
            globalLegendHeight -= getGutter() * (getLegendCount() - 1);

        int cLegendCount = setupLegends(graph);

        if (isRowMajor()) {
            double[] colWeights = new double[getLegendCount()];
            for (int cnt = 0; cnt < getLegendCount(); cnt++) {
                Component comp = getLegend(cnt);
                if (!(comp instanceof Legend)) {
                    Dimension ps = comp.getPreferredSize();
                    if (comp instanceof LegendComponent) {
                        // Continuous legends take the full height in row mode. Other non-Legend
                        // components get a minimum size equal to their preferred size.
                        ps.height = (int) globalLegendHeight;
                        comp.setPreferredSize(ps);
                    } else
                        comp.setMinimumSize(ps); // prevent from being shrunk

                } else {
                    Legend legend = (Legend) comp;
                    // An invalid legend is removed and hidden along with any title that
                    // getLegendTitle finds. In row-major mode getLegendTitle returns null, so only
                    // the legend is removed.
                    if (!graph.isValidDiscreteLegend(legend)) {
                        Component c = getLegendTitle(cnt);
                        if (c != null) {
                            c.getParent().remove(c);
                            c.setVisible(false);
                        }
                        legend.getParent().remove(legend);
                        legend.setVisible(false);
                    } else {
                        // A title on top takes one line of title height from the wrap height,
                        // while a title on the left does not reduce it.
                        if (!isTitleOnLeft())
                            legend.setWrapHeight((int) globalLegendHeight - getLegendTitleHeight(cnt));
                        else
                            legend.setWrapHeight((int) globalLegendHeight);
                        if (cLegendCount == 0) {
                            HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                            legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
                        }
                        Dimension ps = legend.getPreferredSize();
                        colWeights[cnt] = ps.width / globalLegendHeight; //heavier weight for taller legend (or wider for horizontal mode)

                    }
                }
            }

            // With continuous legends present, the panel's preferred height is fixed to the full
            // available height.
            if (cLegendCount > 0) // this has to be done after the second pass to set the width (global height since it's vertical)
            {
                Dimension d = glPanel.getPreferredSize();
                d.height = (int) globalLegendHeight;
                glPanel.setPreferredSize(d);
            }

            return true;
        }

        // Continuous legends share the height that remains after the other components' preferred
        // heights and padding.
        int cLegendHeight = getContinuousLegendLenth((int) globalLegendHeight, cLegendCount, true);

        double[] rowWeights = new double[getLegendCount()];
        double totalPrefHeight = 0;
        int invalidLegends = 0;
        for (int cnt = 0; cnt < getLegendCount(); cnt++) // calculate the total legend heights required by the component legends
        {
            Component comp = getLegend(cnt);
            if (!(comp instanceof Legend)) {
                Dimension ps = comp.getPreferredSize();
                if (comp instanceof LegendComponent) {
                    // The same padding-plus-1 adjustment as for widths: a share of 200 with
                    // padding 4 gives 195, which counts as 199.
                    ps.height = cLegendHeight - StatGraph.getExtraPadding() - 1; // adjust for padding (min in is 1)
                }
                totalPrefHeight += (ps.height + StatGraph.getExtraPadding());
                rowWeights[cnt] = (ps.height + StatGraph.getExtraPadding()) / globalLegendHeight; // for proportional shrink 
            } else {
                Legend legend = (Legend) comp;
                if (!graph.isValidDiscreteLegend(legend)) //empty or all invisible
                {
                    legend.setVisible(false);
                    invalidLegends++;
                } else {
                    // Weighted legends contribute nothing in this pass when there are no
                    // continuous legends; they are sized from the leftover height below.
                    if (!Double.isNaN(wrapWeights[cnt]) && cLegendCount == 0) {
                        // we'll handle spillover issues later
                    } else {
                        if (cLegendCount == 0) // if pie is present, it's legend can change if it has to show more pie slices to fit
                        {
                            HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                            legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
                        }
                        Dimension ps = legend.getPreferredSize();
                        // A title on top adds its line height to the height the legend needs.
                        if (!isTitleOnLeft())
                            ps.height += getLegendTitleHeight(cnt); //increase preferred hieght to take into account global legend title
                        totalPrefHeight += (ps.height + StatGraph.getExtraPadding());
                        rowWeights[cnt] = (ps.height + StatGraph.getExtraPadding()) / globalLegendHeight;
                    }
                }
            }
        }

        if (invalidLegends == getLegendCount()) {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "empty.txt"), false);
            return false;
        }

        double remainingHeight = globalLegendHeight - totalPrefHeight;
        // On overflow, rows are trimmed the same way as columns: the first weight that pushes the
        // sum past 1 is cut to the remainder, later ones become 0, and every component with weight
        // 0 is removed.
        if (remainingHeight < 0) {
            if (!isDisplayClipped()) {
                StatGraph.printWarning(RB.getStringResource(RB_KEY, "clipping.txt"), false);
                return false;
            }

            double totalWeight = 0;
            for (int i = 0; i < rowWeights.length; i++) // normalize to at most 1
            {
                if (rowWeights[i] != 0) {
                    if (totalWeight + rowWeights[i] > 1.0) {
                        rowWeights[i] = 1.0 - totalWeight;
                        totalWeight = 1;
                        for (int j = i + 1; j < rowWeights.length; j++) // remove ones that wouldn't show
                            rowWeights[j] = 0;
                        break;
                    } else
                        totalWeight += rowWeights[i];
                }
            }

            for (int i = 0; i < rowWeights.length; i++) // remove zero weight components
            {
                if (rowWeights[i] == 0) {
                    JComponent jc = getLegend(i);
                    glPanel.remove(jc);
                    jc.setVisible(false);
                }
            }

            TrellisLayout tl = (TrellisLayout) glPanel.getLayout();
            tl.setRowWeights(fixWeights(rowWeights));
            return true;
        }

        // Runs only when there are no continuous legends. For example, a leftover height of 300
        // and a weight of 0.5 give a legend a wrap height of 150, less the title height when the
        // title is on top.
        for (int cnt = 0; cnt < getLegendCount() && cLegendCount == 0; cnt++) {
            Component comp = getLegend(cnt);
            if (comp instanceof Legend) {
                Legend legend = (Legend) comp;
                if (!graph.isValidDiscreteLegend(legend)) // make sure the legend is not empty or all invisible
                {
                    legend.setVisible(false);
                } else {
                    double weight = wrapWeights[cnt];
                    if (Double.isNaN(weight) || weight == 0)
                        continue;
                    double height = weight * remainingHeight;
                    if (!isTitleOnLeft())
                        legend.setWrapHeight((int) height - getLegendTitleHeight(cnt));
                    else
                        legend.setWrapHeight((int) height);
                    rowWeights[cnt] = height / globalLegendHeight;
                    if (cLegendCount == 0) // if pie is present, it's legend can change if it has to show more pie slices to fit
                    {
                        HashMap legendNamesTable = graph.getLegendNamesTable(legend);
                        legend.resolveReferences(graph.getGraphNamesRefs(), legendNamesTable);
                    }
                }
            }
        }

        setResized(maximumWrapUsageRatio < 1);

        // Leftover height is handled as in the horizontal case: the weights are scaled to sum to
        // 1, and the preferred height becomes the used height plus insets and gutters.
        if (remainingHeight > 0 && totalPrefHeight > 0) // we keep the leftover space to keep the sizes of the legends, because auto resizing may not
        {
            setResized(true);
            double actualHeight = 0;
            for (int i = 0; i < rowWeights.length; i++)
                actualHeight += rowWeights[i] * globalLegendHeight;
            if (actualHeight < globalLegendHeight) {
                for (int i = 0; i < rowWeights.length; i++)
                    rowWeights[i] = rowWeights[i] * globalLegendHeight / actualHeight;
                Dimension d = glPanel.getPreferredSize();
                d.height = (int) (actualHeight + in.top + in.bottom + getGutter() * (getLegendCount() - 1)); // expand by leftover gutter too
                glPanel.setPreferredSize(d);
            }
        }

        TrellisLayout tl = (TrellisLayout) glPanel.getLayout();
        tl.setRowWeights(fixWeights(rowWeights));
        return true;
    }

    /**
     * Scales the array in place so that it sums to 1 when its total is below 1: 0.2 and 0.3 become
     * 0.4 and 0.6. A total of 1 or more is returned unchanged.
     */
    private double[] fixWeights(double[] weights) {
        double total = 0;
        for (int i = 0; i < weights.length; i++)
            total += weights[i];
        if (total < 1) {
            for (int i = 0; i < weights.length; i++)
                weights[i] /= total;
        }
        return weights;
    }

    /**
     * Returns the constraints of the legend for the panel containing it.
     * 
     * @return The global legend constraints.
     */
    public GridBagConstraints getConstraints() {
        // Weights of 1 in both directions claim space in the parent's GridBagLayout. Alignment 0
        // or 1 picks the edge anchor, while 0.5 and NaN keep GridBagConstraints' default center
        // anchor. With continuous legends the panel fills both directions; otherwise it keeps its
        // preferred size.
        GridBagConstraints c = new GridBagConstraints();
        if (isVertical()) {
            if (gridPanel.getAlignmentY() == 0)
                c.anchor = GridBagConstraints.NORTH;
            else if (gridPanel.getAlignmentY() == 1)
                c.anchor = GridBagConstraints.SOUTH;
        } else // horizontal
        {
            if (gridPanel.getAlignmentX() == 0)
                c.anchor = GridBagConstraints.WEST;
            else if (gridPanel.getAlignmentX() == 1)
                c.anchor = GridBagConstraints.EAST;
        }
        c.weightx = 1;
        c.weighty = 1;
        int cLegendCount = getNumContinuousLegends();
        c.fill = cLegendCount > 0 ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
        return c;
    }

    /**
     * Trellis-mode panel created through a GlobalLegend, so that its preferred size can read that
     * legend's title width.
     */
    class LegendTrellisPanel extends TrellisPlot {
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            // Widening to the global title's width keeps a long title from being clipped when the
            // legends themselves are narrower.
            d.width = Math.max(d.width, GlobalLegend.this.getTitleLength()); // use longer title if it's wider
            return d;
        }

        /**
         * Called by load with the highest indexes first, to drop columns reserved for legends that
         * were never added; the visible columns are reset after each removal.
         */
        public void removeUnaddedColumn(int col) {
            TrellisLayout layout = (TrellisLayout) getLayout();
            layout.removeColumn(col);
            layout.resetVisibleColumns();
        }
    }
}
