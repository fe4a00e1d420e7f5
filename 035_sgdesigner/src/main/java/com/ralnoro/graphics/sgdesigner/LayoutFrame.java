/*
 * Hosts one designer graph inside a Swing internal frame. The frame's content pane is a
 * JLayeredPane that holds graphPane, and graphPane's first child is the graph component: a
 * trellis, a data lattice, a data panel, or a wrapper panel that puts a paging toolbar under a
 * lattice or panel. The shared StatGraphContext in `graph` links the frame to the designer, the
 * GraphDefinitionDocument and its DOM, the graph size and the root panel. Setters for size,
 * background, border and legend change the Swing components and the matching DOM attributes, and
 * most of them then ask the designer to regenerate the template code. Static factories build the
 * first child and create a DnDAdapter with a layout-type code, and getTrellisPlot later reads that
 * code to find the plot again.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Internal frame that holds a graph in the SG Designer.
 */
public class LayoutFrame extends JInternalFrame implements DesignerGraphInterface, MouseListener {
    ActionListener listener = null;
    /**
     * Drag and drop adapter for this frame. getTrellisPlot needs it to be non-null and reads its
     * layout type to find the plot inside graphPane. dispose disposes the adapter's GDD and then
     * sets this field to null.
     */
    DnDAdapter dndAdapter = null;
    /**
     * Shared context that links the designer, the graph definition document, the graph size and
     * the root panel. dispose sets it to null, so no method that reads `graph` can be used after
     * the frame is disposed.
     */
    protected StatGraphContext graph = null;
    boolean allowSave = false;
    public StyleCollection styleCollection;

    /**
     * the content pane
     */
    private JLayeredPane layeredPane;
    /**
     * Panel that draws the graph. Its component 0 is either the plot component itself or a wrapper
     * JPanel whose children are the paging toolbar (index 0) and the lattice or panel (index 1).
     */
    private BaseStatGraphPanel graphPane;

    /**
     * scroll value of the XML code viewer
     */
    private int codeFrameScrollValue;
    /**
     * max scroll value of the XML code viewer
     */
    private int codeFrameMaxScroll;

    /**
     * Starts out true in the constructor. This class only stores and returns it and never uses it
     * for sizing.
     */
    private boolean aspectEnabled;

    /**
     * create a new LayoutFrame to hold a graph
     * @param name title of the internal frame
     * @param designer reference to the SGDesigner
     */
    public LayoutFrame(String name, SGDesigner designer) {
        // Uses linked=false, so the frame starts with the plain graph icon and no link overlay.
        this(name, designer, false);
    }

    /**
     * The designer's currentLayout is set to this frame before the frame is fully built, so
     * designer code that reads currentLayout from then on sees this frame, even if the caller
     * later drops it.
     */
    public LayoutFrame(String name, SGDesigner designer, boolean linked) {
        super(name);
        // The context takes the style the designer currently prefers. The Backfill lookups below
        // read their colours from that style.
        graph = new StatGraphContext(SGDesigner.currentPreferredStyle);

        designer.currentLayout = this;

        codeFrameScrollValue = 0; //code frame bar scroll value
        aspectEnabled = true;

        graph.designer = designer;
        // The starting size comes from the designer's static width and height. setGDD and
        // setGraphSize replace it later.
        graph.size = new Dimension(SGDesigner.graphWidth, SGDesigner.graphHeight);

        // A JLayeredPane has no layout manager by default, so graphPane is sized explicitly below
        // and the layered pane's preferred size is what pack() uses.
        layeredPane = new JLayeredPane();
        graphPane = new BaseStatGraphPanel();
        graphPane.setLayout(new BorderLayout());
        // Links the panel and the context both ways. setBackgroundColor and setBorderOn act on
        // graph.rootPanel, and right after this constructor that is the same object as graphPane.
        graphPane.graph = graph;
        graph.rootPanel = graphPane;

        layeredPane.add(graphPane);
        layeredPane.setPreferredSize(graph.size);

        // Linked graphs get the graph icon with the link icon combined into it. Unlinked graphs
        // get only the graph icon.
        if (linked) {
            Icon link = new ImageIcon(Resources.getSmallImage("Link"));
            ImageIcon icon = new ImageIcon(Resources.getSmallImage("Graph"));
            Icon cc = Util.getCompoundIcon(icon, link);
            setFrameIcon(cc);
        }
        else {
            ImageIcon icon = new ImageIcon(Resources.getSmallImage("Graph"));
            setFrameIcon(icon);
        }
        setLocation(designer.getStartX(), designer.getStartY());
        graphPane.setSize(graph.size);

        // pack() sizes the frame to the layered pane's preferred size, which is graph.size, plus
        // the frame's decorations.
        setContentPane(layeredPane);
        pack();

        // make internal frame obey the default background color settings
        FillAttrs fs = new FillAttrs();
        // Fills fs with the style's Backfill colour, using the same lookup as
        // getDefaultBackgroundColor. That way a new frame starts on the style's default
        // background.
        GraphStyle.setDefaultFillStyle(graph, null, fs, "Backfill");
        graphPane.setBackground(fs.getColor());
        // A 1-pixel black line outside a 10-pixel empty inset. setBackgroundColor and setBorderOn
        // later swap this for a StyledLineBorder and a 10-pixel matte border in the background
        // colour.
        graphPane.setBorder(new CompoundBorder(new LineBorder(Color.black, 1),
                new EmptyBorder(10, 10, 10, 10)));

        // Mouse presses and releases on graphPane go to this frame's MouseListener methods, which
        // open the popup menu or clear the cell selection.
        graphPane.addMouseListener(this);
        // When the frame loses activation, the designer's selected cell is deselected, so no frame
        // keeps a highlighted cell after focus moves elsewhere.
        addInternalFrameListener(
            new InternalFrameAdapter() {
                public void internalFrameDeactivated(InternalFrameEvent e) {
                    unselectFrame();
                    super.internalFrameDeactivated(e);
                }
            });
    }

    /**
     * gets the GDD for this Layout Frame
     */
    public GraphDefinitionDocument getGDD() {
        return graph.gdd;
    }

    /**
     * sets the GDD for this Layout Frame
     * @param gdd the GDD
     */
    public void setGDD(GraphDefinitionDocument gdd) {
        // Takes the graph size from the document and then runs the same resize steps as
        // setGraphSize. Unlike setGraphSize, it does not write the size back to the document,
        // clear the trellis fit strategy or retitle the designer.
        graph.gdd = gdd;
        graph.size = gdd.getSize();
        layeredPane.invalidate();
        graphPane.setSize(graph.size);
        layeredPane.setPreferredSize(graph.size);
        pack();
    }

    public GTMLDocument getGTML() {
        // Requires that a document has been set, because it dereferences graph.gdd without a
        // check.
        return graph.gdd.gtml;
    }

    /**
     * gets size of graph
     * @return size of graph
     */
    public Dimension getGraphSize() {
        return graph.size;
    }

    public Dimension getLayeredPaneSize() {
        // This is the layered pane's current on-screen size. It can differ from graph.size until
        // pack() or the next layout pass has run.
        return layeredPane.getSize();
    }

    /**
     * sets the size of the graph.
     * @param graphSize size of graph
     */
    public void setGraphSize(Dimension graphSize) {
        // When getTrellisPlot finds no plot (no adapter or an empty graphPane), it returns null
        // and clearing the axes fit strategy is skipped. The resize steps below still run.
        TrellisComponent trellis = (TrellisComponent) this.getTrellisPlot(this);
        if (trellis != null)
            trellis.clearAxesFitStrategy();
        graph.size = graphSize;
        // The layered pane is invalidated before graphPane is resized and the preferred size is
        // changed, so that pack() lays everything out again at the new size.
        layeredPane.invalidate();
        graphPane.setSize(graph.size);
        layeredPane.setPreferredSize(graph.size);
        pack();

        GraphDefinitionDocument gdd = graph.gdd;
        // Writes the size into the document so that the saved definition and the generated code
        // match the frame.
        gdd.setSize(graphSize);

        // Only in design mode, the code view is regenerated and the designer's title is formatted
        // with the frame title, width and height. For example, a resize to 640 by 480 passes the
        // frame title, "640" and "480" to the resource pattern.
        if (graph.designer.designMode) {
            graph.designer.updateTemplateCode();

            String str = getTitle();
            graph.designer.setTitle(Message.format(RB.getStringResource("ODSGraphicsDesignerTitleWithSize.fmt.txt"),
                                        str,
                                        Integer.toString(graphSize.width),
                                        Integer.toString(graphSize.height)));
        }
    }

    public DnDAdapter getDnDAdapter() {
        return dndAdapter;
    }

    /**
     * Scaling is fixed at 1.0 for designer frames. The matching setter accepts a value and ignores
     * it.
     */
    public double getDPIScaleFactor() {
        return 1.0;
    }

    public void setDPIScaleFactor(double value) {
    }

    public boolean isAspectRatioEnabled() {
        return aspectEnabled;
    }

    /**
     * enables or disables the aspect ratio for this Graph
     */
    public void setAspectRatioEnabled(boolean aspect) {
        aspectEnabled = aspect;
    }

    /**
     * Always reports that the default background interface is enabled.
     */
    public boolean isDefaultBackInterfaceEnabled() {
        return true;
    }

    /**
     * gets the code frame scroll value
     * @return int code frame scroll value
     */
    public int getCodeFrameScrollValue() {
        // The scroll position and maximum of the XML code viewer are kept per frame. This class
        // stores and returns them but never reads them itself.
        return codeFrameScrollValue;
    }

    /**
     * sets the code frame scroll value
     * @param newValue code frame scroll value
     */
    public void setCodeFrameScrollValue(int newValue) {
        codeFrameScrollValue = newValue;
    }

    /**
     * gets the code frame max scroll value
     * @return int code frame max scroll value
     */
    public int getCodeFrameMaxScroll() {
        return codeFrameMaxScroll;
    }

    /**
     * sets the code frame max scroll value
     * @param newValue code frame max scroll value
     */
    public void setCodeFrameMaxScroll(int newValue) {
        codeFrameMaxScroll = newValue;
    }

    /**
     * gets the default background color for the Graph
     * @return default background Color
     */
    public Color getDefaultBackgroundColor() {
        // A new FillAttrs is filled from the style's Backfill entry on every call, so the result
        // follows the current style and is never cached.
        FillAttrs fs = new FillAttrs();

        GraphStyle.setDefaultFillStyle(graph, null, fs, "Backfill");
        return fs.getColor();
    }

    public void setBackgroundOn(boolean onOrOff) {
    }

    /**
     * Background is always reported as on. setBackgroundOn accepts a value and ignores it.
     */
    public boolean isBackgroundOn() {
        return true;
    }

    /**
     * sets the color for the beckgound, if null, sets to the default gallery background color
     * @param c background color
     */
    public void setBackgroundColor(Color c) {
        // A null colour means "use the style default". The default colour is painted, but the DOM
        // attribute is removed instead of written, so the saved document keeps no explicit colour.
        boolean defaultBg = (c == null);
        if (defaultBg)
            c = getDefaultBackgroundColor();
        this.graphPane.setBackground(c);

        // The border is rebuilt with a 10-pixel matte in the new colour, so the inset around the
        // graph matches the background instead of keeping the old colour.
        if (graph.rootPanel != null) {
            graph.rootPanel.setBackground(c);
            graph.rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(Color.black),
                    BorderFactory.createMatteBorder(10, 10, 10, 10, c)));
        }

        // Attaching the change to the lattice and panel if exists
        if (graphPane.getComponentCount() > 0) {
            JComponent container = (JComponent) graphPane.getComponent(0);
            if (container instanceof TrellisComponent)
                ((TrellisComponent) container).setDirty();
            else {
                ArrayList list = findChildComponents(container, TrellisComponent.class, null);
                for (int i = 0; i < list.size(); i++) {
                    TrellisComponent oc = (TrellisComponent) list.get(i);
                    oc.setDirty();
                }
            }
            container.invalidate();
            container.validate();
        }

        // update the GDD DOM
        Element graphRoot = graph.gdd.getRootElement();
        if (defaultBg)
            graphRoot.removeAttribute("backgroundColor");
        else
            graphRoot.setAttribute("backgroundColor", StatGraphContext.toSASColor(c));

        // updtae the code view
        graph.designer.updateTemplateCode();
    }

    /**
     * find all the instances of the class in the container
     * @param container parent container
     * @param cls class to search for
     * @param list the list of found components
     * @return an ArrayList of found components
     */
    private ArrayList findChildComponents(Container container, Class cls, ArrayList list) {
        // Depth-first search that passes one list through the recursion (null starts a new one). A
        // matching component is added and its children are not searched. For example, if children
        // A (a match) and B (a container that holds a match C) are searched, the result is [A, C],
        // and C's own children are never visited.
        if (list == null)
            list = new ArrayList();
        int n = container.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component comp = container.getComponent(i);
            if (cls.isInstance(comp))
                list.add(comp);
            else if (comp instanceof Container)
                list = findChildComponents((Container) comp, cls, list);
        }
        return list;
    }

    /**
     * gets the background color, returns null if default color
     * @return Color for background, return null if default color
     */
    public Color getBackgroundColor() {
        // Compares the packed RGB values of the style default and the panel colour, alpha
        // included. For example, if the default is white and the panel is white, the result is
        // null even if white was set explicitly, so "same as default" and "no colour set" cannot
        // be told apart.
        Color c1 = getDefaultBackgroundColor();
        Color c2 = graphPane.getBackground();

        if (c2 != null) {
            if (c1 == null || c1.getRGB() != c2.getRGB())
                return c2;
        }
        return null;
    }

    /**
     * Starts as true, matching the constructor's lined border. When it is off, the DOM holds
     * border="false". When it is on, the DOM has no border attribute.
     */
    boolean borderOn = true;
    public void setBorderOn(boolean onOrOff) {
        // Both cases keep a 10-pixel matte inset in the current background colour. Only the "on"
        // case adds the black StyledLineBorder around it.
        if (graph.rootPanel != null) {
            if (onOrOff)
                graph.rootPanel.setBorder(BorderFactory.createCompoundBorder(new StyledLineBorder(Color.black), BorderFactory.createMatteBorder(10, 10, 10, 10, graph.rootPanel.getBackground())));
            else
                graph.rootPanel.setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, graph.rootPanel.getBackground()));
        }
        borderOn = onOrOff;

        // update the GDD DOM
        Element graphRoot = graph.gdd.getRootElement();
        if (!onOrOff)
            graphRoot.setAttribute("border", "false");
        else
            graphRoot.removeAttribute("border");

        graph.designer.updateTemplateCode();
    }

    public boolean isBorderOn() {
        return borderOn;
    }

    /**
     * The border pattern, width and colour are fixed at 0, 1 and black here, and their setters
     * ignore the values they are given.
     */
    public void setBorderPattern(int patternName) {
        //TODO: unspported at this time
    }

    public int getBorderPattern() {
        //TODO: unspported at this time
        return 0;
    }

    public void setBorderWidth(int thickness) {
        //TODO: unspported at this time
    }

    public int getBorderWidth() {
        //TODO: unspported at this time
        return 1;
    }

    public Color getBorderColor() {
        //TODO: unspported at this time
        return Color.BLACK;
    }

    public void setBorderColor(Color color) {
        //TODO: unspported at this time
    }

    /**
     * called to update the layout
     */
    public void updateLayout() {
        // Invalidating and then validating forces graphPane and its children to be laid out again
        // at once. The navigation bar methods use this after they show or hide the paging buttons.
        graphPane.invalidate();
        graphPane.validate();
    }

    public void mousePressed(MouseEvent e) {
        // The popup trigger is checked on both press and release because Swing platforms differ on
        // which event is the trigger. A plain left-button press clears the cell selection instead.
        if (SGDesigner.isPopupTrigger(e)) {
            doPopupMenu(e);
            return;
        }
        else if (e.getButton() == MouseEvent.BUTTON1) {
            unselectFrame();
            return;
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (SGDesigner.isPopupTrigger(e))
            doPopupMenu(e);
    }

    /**
     * create the popup menu for the Layout Frame
     */
    public void doPopupMenu(MouseEvent e) {
        // Builds a new popup every time. The Assign Data item appears only when the designer's
        // current document is linked.
        JMenuItem mi;
        JPopupMenu popup = new JPopupMenu();
        popup.setBorderPainted(true);

        if (graph.designer.getCurrentGDD().isLinked()) {
            mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")));
            mi.setActionCommand("Assign Data");
            mi.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The designer's state is marked before the dialog opens. After the
                        // dialog, discardUpdates(!ok) rolls back any change unless the user
                        // pressed OK.
                        graph.designer.markCurrentState();
                        LinkedVariableSelectorDialog vsd = new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"), graph.designer, graph.designer.workspace);
                        vsd.setLocationRelativeTo(graph.designer);
                        // The dataset is preselected from the document's first dataset, split into
                        // a library name and a dataset name. If there is none, the designer's last
                        // variable selector supplies the library and dataset.
                        if (graph.gdd != null && graph.gdd.getFirstDataset() != null) {
                            String str = graph.gdd.getFirstDataset();
                            vsd.getVariableSelectorPanel().selectDataset(GraphDefinitionDocument.getLibraryName(str), GraphDefinitionDocument.getDatasetName(str));
                        }
                        else if (graph.designer.variableSelector != null)
                            vsd.getVariableSelectorPanel().selectDataset(graph.designer.variableSelector.getLibraryName(),
                                    graph.designer.variableSelector.getDatasetName());
                        // The dialog's selector panel becomes the designer's current
                        // variableSelector, so the next dialog can preselect from it.
                        graph.designer.variableSelector = vsd.getVariableSelectorPanel();

                        graph.gdd.createDynamicVarsList(graph.designer, null);
                        vsd.setDataOnly(true);
                        vsd.setPlotName(null, graph.designer.getCurrentGDD());

                        vsd.setVisible(true);
                        // lastAction is read right after setVisible(true) returns. Any value other
                        // than "OK" counts as a cancel.
                        boolean ok = vsd.lastAction.equals("OK");
                        graph.designer.discardUpdates(!ok);
                        if (ok) {
                            // remove the plot that doesn't fit the new data
                            graph.gdd.removeInvalidPlots(graph.designer);
                            graph.designer.updateGraph();
                        }
                    }
                });
        }

        mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
        mi.setActionCommand("Graph Properties");
        mi.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Acts on the designer's current layout, which is not necessarily the frame
                    // that opened the menu. Nothing happens unless that layout is a LayoutFrame.
                    JInternalFrame frame = graph.designer.getCurrentLayout();
                    if (frame instanceof LayoutFrame) {
                        DnDAdapter dnd = graph.designer.getCurrentDnD();
                        graph.designer.markCurrentState();

                        GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame) frame);
                        int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("GraphProperties.txt"), sd);
                        // A dialog result of 0 keeps the changes, and any other result rolls them
                        // back to the state marked before the dialog opened.
                        graph.designer.discardUpdates(result != 0);
                    }
                }
            });

        int x = e.getX();
        int y = e.getY();
        // The popup is shown relative to graphPane, so points from a child component are converted
        // first. For example, a click at (5,5) in a child placed at (20,30) inside graphPane
        // becomes (25,35).
        if (e.getSource() != graphPane) {
            Point p = SwingUtilities.convertPoint((Component) e.getSource(), x, y, graphPane);
            x = p.x;
            y = p.y;
        }

        popup.show(graphPane, x, y);
    }

    public void mouseClicked(MouseEvent e) {
        requestFocus();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * unselect the currently selected frame
     */
    public void unselectFrame() {
        // Does nothing when no cell is selected. Otherwise the cell is deselected and repainted
        // and formatting is disabled. lastSelectedCell itself keeps its value.
        if (graph.designer.lastSelectedCell == null)
            return;
        graph.designer.lastSelectedCell.setSelected(false);
        graph.designer.lastSelectedCell.repaint();
        graph.designer.setFormatEnabled(false, null);
    }

    public void setSelected(boolean selected) throws PropertyVetoException {
        try {
            super.setSelected(selected);
        }
        catch (PropertyVetoException e) {
            throw e;
        }
    }

    /**
     * gets the trellis plot held by the frame
     */
    public static TrellisPlot getTrellisPlot(LayoutFrame frame) {
        // Returns null when there is no adapter or graphPane is empty. Layout type 0 (used by the
        // overlay factories) keeps the plot directly at index 0. Other types either keep the plot
        // at index 0, or keep the paging wrapper there with the plot at index 1, after the toolbar
        // that is added first.
        if (frame.getDnDAdapter() == null)
            return null;
        if (frame.graphPane.getComponentCount() == 0)
            return null;
        if (frame.getDnDAdapter().getLayoutType() == 0) {
            return (TrellisPlot) frame.graphPane.getComponent(0);
        }
        if (frame.graphPane.getComponent(0) instanceof TrellisPlot) {
            // Hacked!!! non-overlayLayout(lattice,panel,paged...)
            return (TrellisPlot) frame.graphPane.getComponent(0);
        }
        else
            return (TrellisPlot) ((JComponent) frame.graphPane.getComponent(0)).getComponent(1);
    }

    /**
     * gets all the cells for this plot, null if SPM, PanelPlot case contains only one prototype cell
     * @return ArrayList of all cells
     */
    public ArrayList getAllCells() {
        // Scatter-matrix documents and frames without a plot give null. Panel plots give a
        // one-element list that holds only the prototype cell. Any other plot gives every
        // OverlayComponent in the grid, row by row. For example, a 2x3 grid is scanned
        // (0,0)…(0,2), then (1,0)…(1,2), and cells that are not overlays are skipped.
        if (graph.gdd.isSPM())
            return null;

        TrellisPlot trellis = getTrellisPlot(this);
        if (trellis == null)
            return null;

        ArrayList cells = new ArrayList();

        TrellisLayout tl = (TrellisLayout) trellis.getLayout();
        int h = tl.getGridRows();
        int w = tl.getGridColumns();

        if (graph.gdd.isPanelPlot()) {
            OverlayComponent oc = ((PanelComponent) trellis).getPrototypeComponent();
            cells.add(oc);
        }
        else {
            for (int i = 0; i < tl.getGridRows(); i++) {
                for (int j = 0; j < tl.getGridColumns(); j++) {
                    if (trellis.getCellItem(i, j) instanceof OverlayComponent) {
                        OverlayComponent oc = (OverlayComponent) trellis.getCellItem(i, j);
                        cells.add(oc);
                    }
                }
            }
        }

        return cells;
    }

    public boolean isPaged() {
        // Only a PanelComponent can be paged. Any other plot, or no plot at all, gives false.
        TrellisPlot trellis = getTrellisPlot(this);
        if (trellis instanceof PanelComponent) {
            PanelComponent panel = (PanelComponent) trellis;
            return panel.isPaged();
        }
        return false;
    }

    public void hideNavigationBar() {
        // Hides the paging buttons only for a paged panel, then lays graphPane out again. Every
        // other case does nothing.
        TrellisPlot trellis = getTrellisPlot(this);

        if (trellis instanceof PanelComponent) {
            PanelComponent panel = (PanelComponent) trellis;
            if (panel.isPaged()) {
                ((PanelComponent) trellis).setButtonsVisible(false);
                updateLayout();
            }
        }
    }

    public void showNavigationBar() {
        // Shows the paging buttons only for a paged panel, then lays graphPane out again. Every
        // other case does nothing.
        TrellisPlot trellis = getTrellisPlot(this);

        if (trellis instanceof PanelComponent) {
            PanelComponent panel = (PanelComponent) trellis;
            if (panel.isPaged()) {
                ((PanelComponent) trellis).setButtonsVisible(true);
                updateLayout();
            }
        }
    }

    public void addTitle(EntryComponent title) {
        // TODO: need try catch here
        TrellisPlot trellis = getTrellisPlot(this);
        trellis.addTitle(title);
    }

    public void addFootnote(EntryComponent footnote) {
        // TODO: need try catch here
        TrellisPlot trellis = getTrellisPlot(this);
        trellis.addFootnote(footnote);
    }

    public boolean addLegend(DiscreteLegendComponent legend) {
        // The legend dialog lists every plot under the trellis. The designer's state is marked
        // before the dialog opens, so that discardUpdates(!canAdd) below can roll back a cancel or
        // an empty selection.
        TrellisPlot trellis = getTrellisPlot(this);
        ArrayList plots = DiscreteLegendComponent.getAllPlots(trellis);
        GlobalLegendDialog gld = new GlobalLegendDialog(graph.designer, plots, null);
        graph.designer.markCurrentState();
        int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("GlobalLegend.txt"), gld);
        // Adding needs both OK (result 0) and a non-null set of selected overlays.
        boolean canAdd = (result == 0) && (gld.getSelectedOverlays() != null);

        if (canAdd) {
            gld.endEditing();
            // update the GDD
            trellis.addGridBorderAnnotation(legend, 3);
            trellis.setGridAnnotationFilled(false, 3);
            legend.resolveReferences(gld.getSelectedPlots());

            Element elem = legend.getSyntaxElement();
            String graphs[] = gld.getSelectedGraphNames();

            // Writes a GraphNames list with one Value entry for each selected graph name into the
            // legend's own syntax element.
            GTMLDocument.addNameListElement(graph.gdd.getDOM(), elem, "GraphNames", "Value", graphs);

            // Requires at least one plot. For a scatter matrix, the first plot's parent element is
            // the lattice layout. For other plots it is the grandparent, because each plot element
            // sits inside an overlay layout that sits inside the outer layout.
            PlotComponent aPlot = (PlotComponent) plots.get(0);
            Element latticeLayout = (Element) (getGDD().isSPM() ? aPlot.getSyntaxElement().getParentNode() : aPlot.getSyntaxElement().getParentNode().getParentNode());

            // The legend element is appended to a new bottom-aligned SideBar. Because of DOM
            // appendChild, this removes it from any earlier parent. changeLegendPosition depends
            // on this SideBar being the legend element's parent.
            Element sidebar = getGDD().gtml.dom.createElement("SideBar");
            sidebar.setAttribute("align", "bottom");
            sidebar.setAttribute("spaceFill", "false");
            latticeLayout.appendChild(sidebar);

            sidebar.appendChild(legend.getSyntaxElement());
        }

        graph.designer.discardUpdates(!canAdd);

        return canAdd;
    }

    public void changeLegendPosition(DiscreteLegendComponent legend, int position) {
        // Moving to the current position does nothing.
        int oldPosition = legend.getOutsidePosition();
        if (position == oldPosition)
            return;

        TrellisPlot trellis = getTrellisPlot(this);
        Element elem = legend.getSyntaxElement();
        Element sidebar = (Element) elem.getParentNode();

        // remove from cached border list
        int sb;
        // Maps the old position to the border slot that holds the legend: 1 to slot 1, 7 to slot
        // 2, 3 to slot 4, and anything else to slot 3, the bottom. The legend is taken out of that
        // slot's cached list before it is added to the new one.
        switch (oldPosition) {
            case 1:
                sb = 1;
                break;
            case 7:
                sb = 2;
                break;
            case 3:
                sb = 4;
                break;
            default:
                sb = 3;
        }

        ArrayList al = trellis.getGridBorderAnnotation(sb);
        if (al != null && al.contains(legend))
            al.remove(legend);

        String hAlign = "center";
        String vAlign = "bottom";

        // update the GDD
        switch (position) {
            case 1:
                trellis.addGridBorderAnnotation(legend, 1);
                trellis.setGridAnnotationFilled(false, 1);
                sidebar.setAttribute("align", "top");
                // Unless the user has sized the legend by hand, its order, across and down values
                // are reset and it is laid out again. Top and bottom use across 0, and left and
                // right use across 1.
                if (!legend.isCustomSize()) {
                    legend.setOrder(0);
                    legend.setAcross(0);
                    legend.setDown(0);
                    legend.relayout();
                }
                // Only the move to the top removes the down and across attributes from the legend
                // element.
                elem.removeAttribute("down");
                elem.removeAttribute("across");
                legend.setAlignmentX(0.5f);
                legend.setAlignmentY(0);
                hAlign = "center";
                vAlign = "top";
                break;
            case 7:
                trellis.addGridBorderAnnotation(legend, 2);
                trellis.setGridAnnotationFilled(false, 2);
                sidebar.setAttribute("align", "left");
                if (!legend.isCustomSize()) {
                    legend.setOrder(0);
                    legend.setAcross(1);
                    legend.setDown(0);
                    legend.relayout();
                }
                legend.setAlignmentX(0);
                legend.setAlignmentY(0.5f);
                hAlign = "left";
                vAlign = "center";
                break;
            case 3:
                trellis.addGridBorderAnnotation(legend, 4);
                trellis.setGridAnnotationFilled(false, 4);
                sidebar.setAttribute("align", "right");
                if (!legend.isCustomSize()) {
                    legend.setOrder(0);
                    legend.setAcross(1);
                    legend.setDown(0);
                    legend.relayout();
                }
                legend.setAlignmentX(1);
                legend.setAlignmentY(0.5f);
                hAlign = "right";
                vAlign = "center";
                break;
            default: // bottom
                trellis.addGridBorderAnnotation(legend, 3);
                trellis.setGridAnnotationFilled(false, 3);
                sidebar.setAttribute("align", "bottom");
                if (!legend.isCustomSize()) {
                    legend.setOrder(0);
                    legend.setAcross(0);
                    legend.setDown(0);
                    legend.relayout();
                }
                legend.setAlignmentX(0.5f);
                legend.setAlignmentY(1);
                hAlign = "center";
                vAlign = "bottom";
                break;
        }

        elem.setAttribute("hAlign", hAlign);
        elem.setAttribute("vAlign", vAlign);
    }

    /**
     * create a brand new Lattice Frame
     * @param designer SGDesigner instance
     * @param name the name of the plot
     */
    public static LayoutFrame newPlotFrame(SGDesigner designer, String name, boolean linked) {
        // Uses the two-argument constructor, which sets the unlinked icon, so a linked frame has
        // its icon replaced again below.
        LayoutFrame frame = new LayoutFrame(name, designer);

        JComponent trellis = LayoutFactory.xnewLatticeLayout(designer, frame);

        frame.graphPane.add(trellis);
        // The new adapter has layout type 0, and its GDD is the document that is marked linked or
        // unlinked and given the template name below.
        DnDAdapter dnd = new DnDAdapter(frame, 0);  // add default drag and drop adapter

        // update the GDD
        dnd.getGDD().setLinked(linked);
        dnd.getGDD().setTemplateName(name, null);
        designer.updateTemplateCode();

        if (linked) {
            Icon link = new ImageIcon(Resources.getSmallImage("Link"));
            ImageIcon icon = new ImageIcon(Resources.getSmallImage("Graph"));
            Icon cc = Util.getCompoundIcon(icon, link);
            frame.setFrameIcon(cc);
        }

        return frame;
    }
    //--------------------------------------------------------------------------

    /**
     * initialize a new overlay layout for a panel or lattice
     * @param frame the LayoutFrame
     * @return the TrellisPlot
     */
    public static TrellisPlot initOverlayLayout2(LayoutFrame frame, OverlayComponent protoType, GraphDefinitionDocument gdd) {

        // Builds a 1x1 trellis whose single cell is an overlay. An outer GTL layout element goes
        // under the document root and an inner one goes under it, and these become the syntax
        // elements of the trellis and the overlay.
        StatGraphContext graph = frame.graph;
        SGDesigner designer = graph.designer;

        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        trellis.addMouseListeners();

        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);
        // Layout stays off while the cell is filled and the DOM attributes are written, and is
        // turned on again just before the trellis is added to graphPane.
        trellis.disableLayout();

        // create trellis component
        TrellisLayout tl = new TrellisLayout(1, 1, 10, 10);
        trellis.setLayout(tl);
        trellis.setBackground(frame.getGraphPane().getBackground());

        Element innerLayout = gdd.addGTLLayout(layout, 0);

        // Without a prototype the overlay starts empty. With one, it keeps the prototype's
        // software buffering setting.
        OverlayComponent oc = (protoType == null) ?
                new OverlayComponent(designer.getCurrentGraph(), true) : new OverlayComponent(designer.getCurrentGraph(), true, protoType.isSWBuffered());
        oc.addAttrListener(designer);
        oc.addCellListener(designer);
        oc.setSyntaxElement(innerLayout);

        // copy all the plots from the prototype
        if (protoType == null)
            oc.resetContainer();
        else {
            // Copies the prototype's attributes and options, then moves each of its plots. Each
            // plot's attribute listeners are replaced by the designer alone, its where-expression
            // state is cleared and it is rebuilt. Appending its element to innerLayout also
            // removes that element from its old parent, as DOM appendChild does.
            OverlayComponent.copyAttrs(protoType, oc, null);
            PanelComponent.copyPrototypeOptions(protoType.getSyntaxElement(), innerLayout);

            for (int i = 0; i < protoType.getPlotCount(); i++) {
                PlotComponent pc = protoType.getPlot(i);
                pc.removeAllAttrListeners();
                pc.addAttrListener(graph.designer);

                if (pc.getCRD() != null) {
                    pc.getCRD().allWhereExpressions = null;
                    pc.getCRD().whereExpression = null;
                    pc.getCRD().whereVars = null;
                }
                pc.build();
                oc.addPlot(pc);
                innerLayout.appendChild(pc.getSyntaxElement());
            }
            oc.build(true);
        }

        trellis.addCellItem(0, 0, oc);

        // initial data range and gutter settings
        layout.setAttribute("columnDataRange", "data");
        layout.setAttribute("rowDataRange", "data");
        layout.setAttribute("rowGutter", "10");
        layout.setAttribute("columnGutter", "10");

        trellis.enableLayout();

        frame.graphPane.add(trellis);

        // register the drag and drop adapter for this frame
        DnDAdapter dnd = new DnDAdapter(frame, 0);

        return trellis;
    }


    /**
    * initialize a new data lattice for a lattice
    * @param frame the LayoutFrame
    * @param classPanel the ClassSelectorPanel, used to gather layout data parameters
    * @param gdd the GraphDefinitionDocument
    * @return the TrellisPlot
    */

    public static TrellisPlot initDataLattice2(LayoutFrame frame, ClassSelectorPanel classPanel, GraphDefinitionDocument gdd) {
        // Joins the selected variable names with commas, or uses "*" when none are selected. For
        // example, ["Age","Sex"] gives "Age,Sex". The workspace builds the data model from that
        // list and the dataset.
        StatGraphContext graph = frame.graph;
        SGDesigner designer = graph.designer;

        // Create the DataModel
        String dataset = classPanel.dataPanel.getDataSet();
        ArrayList varList = classPanel.getSelectedVariableNames(null);

        String varNames = "";
        if (varList.size() == 0)
            varNames = "*";
        else {
            varNames = (String) varList.get(0);
            for (int i = 1; i < varList.size(); i++) {
                varNames = varNames + "," + (String) varList.get(i);
            }
        }

        DataModel model = designer.workspace.createDataModel(dataset, varNames);
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 6);

        DataLatticeComponent datalattice = (DataLatticeComponent) LayoutFactory.newDataLatticeLayout(graph, layout);

        datalattice.setModel(model);

        // Row and column come from the class panel's Row and Column roles. The grid size and
        // custom layout flag are applied only when paneling is on.
        datalattice.setRowVar(classPanel.getRoleVar("Row"));
        datalattice.setColumnVar(classPanel.getRoleVar("Column"));
        if (classPanel.getPagingPanel().isPaneling()) {
            datalattice.setNumRows(classPanel.getPagingPanel().getNumRows());
            datalattice.setNumCols(classPanel.getPagingPanel().getNumCols());
            datalattice.setCustomizedPanelLayout(classPanel.getPagingPanel().grid.isSelected());
        }

        // init() runs after the model, roles and grid are set. Background and prototype stub
        // follow.
        datalattice.init();
        datalattice.setBackground(frame.getGraphPane().getBackground());
        datalattice.addStub2Prototype();

        // A linked selector already supplies dynamic role variable names, which are written
        // straight into rowVar and columnVar. Only rowVar is registered with addDynamicVarAttr in
        // this branch.
        if (classPanel instanceof LinkedClassSelectorPanel) {
            // add row variable to the dynamic variable list if the plot uses it
            String dynvar;
            if (datalattice.getRowVar() != null) {
                dynvar = ((LinkedClassSelectorPanel)classPanel).getDynamicRoleVar("Row");

                datalattice.getRowVar();

                layout.setAttribute("rowVar", dynvar);

                gdd.addDynamicVarAttr(dynvar, layout, "rowVar");
            }

            // add column variable to the dynamic variable list if the plot uses it
            if (datalattice.getColumnVar() != null) {
                dynvar = ((LinkedClassSelectorPanel)classPanel).getDynamicRoleVar("Column");

                datalattice.getColumnVar();

                layout.setAttribute("columnVar", dynvar);
            }
        } else {
            // add row variable to the dynamic variable list if the plot uses it
            if (datalattice.getRowVar() != null) {
                // Otherwise a new dynamic variable name is made from the real variable, mapped to
                // "dataset.variable", written to rowVar or columnVar and registered for that
                // attribute.
                String var = gdd.nextVar(datalattice.getRowVar());

                gdd.addDynamicVar(var, (dataset + '.' + datalattice.getRowVar()));

                layout.setAttribute("rowVar", var);

                gdd.addDynamicVarAttr(var, layout, "rowVar");
            }

            // add column variable to the dynamic variable list if the plot uses it
            if (datalattice.getColumnVar() != null) {
                String var = gdd.nextVar(datalattice.getColumnVar());

                gdd.addDynamicVar(var, (dataset + '.' + datalattice.getColumnVar()));

                gdd.addDynamicVarAttr(var, layout, "columnVar");

                layout.setAttribute("columnVar", var);
            }
        }

        // A paged lattice is wrapped in a transparent BorderLayout panel with the paging toolbar
        // at SOUTH. Because the toolbar is added first, the lattice is child index 1, which is the
        // index getTrellisPlot reads.
        if (datalattice.isPaged()) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(createPanelingToolBar(datalattice), BorderLayout.SOUTH);
            panel.add(datalattice);

            frame.getGraphPane().add(panel);
        } else
            frame.getGraphPane().add(datalattice);
        // Layout type 2 marks a data lattice for this frame's adapter.
        new DnDAdapter(frame, 2);
        return datalattice;
    }

    public void resetPanel() {
        // Only panel plots are rebuilt, and any other document returns at once.
        if (graph.designer.getCurrentGDD().isPanelPlot() == false)
            return;
        TrellisPlot oldTrellis = getTrellisPlot(this);
        ArrayList titles = null;
        ArrayList footnotes = null;

        // Titles and footnotes are saved from the old plot so they can be added to the new one
        // after init.
        if (oldTrellis != null) {
            titles = oldTrellis.getTitles();
            footnotes = oldTrellis.getFootnotes();
        }

        // Every overlay cell in the old panel has its plots removed before the panel is replaced.
        if (oldTrellis instanceof PanelComponent) {
            TrellisLayout tl = (TrellisLayout) oldTrellis.getLayout();
            int rows = tl.getGridRows();
            int cols = tl.getGridColumns();
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < cols; j++) {
                    Component comp = oldTrellis.getCellItem(i, j);
                    if (comp instanceof OverlayComponent) {
                        OverlayComponent oc = (OverlayComponent) comp;
                        oc.removeAllPlots();
                    }
                }
        }

        PanelComponent newPanel = null;
        // An existing data lattice is rebuilt on the same syntax element with its model, row and
        // column variables, grid size and custom layout flag, and the old lattice is then
        // disposed.
        if (oldTrellis instanceof DataLatticeComponent) {
            DataLatticeComponent oldLattice = (DataLatticeComponent) oldTrellis;
            Element layout = oldLattice.getSyntaxElement();
            DataLatticeComponent datalattice =
                (DataLatticeComponent) LayoutFactory.newDataLatticeLayout(graph, layout);
            newPanel = datalattice;
            datalattice.setModel(oldLattice.getModel());
            datalattice.setRowVar(oldLattice.getRowVar());
            datalattice.setColumnVar(oldLattice.getColumnVar());

            datalattice.setNumRows(oldLattice.getNumRows());
            datalattice.setNumCols(oldLattice.getNumCols());
            datalattice.setCustomizedPanelLayout(oldLattice.isCustomizedPanelLayout());

            oldLattice.dispose();
        } else if (oldTrellis instanceof DataPanelComponent) {
            DataPanelComponent oldPanel = (DataPanelComponent) oldTrellis;
            Element layout = oldPanel.getSyntaxElement();
            DataPanelComponent datapanel =
                (DataPanelComponent) LayoutFactory.newDataPanelLayout(graph, layout);
            newPanel = datapanel;
            datapanel.setModel(oldPanel.getModel());
            datapanel.setClassVars(oldPanel.getClassVars());
            datapanel.setNumRows(oldPanel.getNumRows());
            datapanel.setNumCols(oldPanel.getNumCols());
            datapanel.setCustomizedPanelLayout(oldPanel.isCustomizedPanelLayout());

            oldPanel.dispose();
        } else {
            SGDesigner designer = graph.designer;
            GraphDefinitionDocument gdd = designer.getCurrentGDD();
            Document dom = gdd.gtml.getDOM();
            // With no lattice or panel component to copy from, the settings are read back from the
            // DOM. The first LayoutDataLattice element wins, and without one the first
            // LayoutDataPanel is used.
            boolean lattice = dom.getElementsByTagName("LayoutDataLattice").getLength() > 0;
            if (lattice) {
                Element elem = (Element) dom.getElementsByTagName("LayoutDataLattice").item(0);
                String drv = elem.getAttribute("rowVar");
                String dataset = null;
                String rv = null;
                // A dynamic variable resolves to a qualified name. temp is its trailing name, and
                // dataset is everything before temp and the single character before it. For
                // example, if temp is "Age" for "work.cars.Age" (13 characters), dataset is the
                // first 13−3−1 = 9 characters, "work.cars".
                if (drv.length() > 0) {
                    rv = graph.gdd.getDynamicVar(drv);
                    if (rv != null) {
                        String temp = GraphDefinitionDocument.getDatasetName(rv);
                        dataset = rv.substring(0, rv.length() - temp.length() - 1);
                        rv = temp;
                    }
                }

                // When both row and column resolve, the dataset taken from the column replaces the
                // one taken from the row.
                String dcv = elem.getAttribute("columnVar");
                String cv = null;
                if (dcv.length() > 0) {
                    cv = gdd.getDynamicVar(dcv);
                    if (cv != null) {
                        String temp = GraphDefinitionDocument.getDatasetName(cv);
                        dataset = cv.substring(0, cv.length() - temp.length() - 1);
                        cv = temp;
                    }
                }

                // Joins the row and column names that are present. For example, row "Age" and
                // column "Sex" give "Age,Sex", and column "Sex" alone gives "Sex".
                String varNames = "";
                if (rv != null && rv.length() > 0)
                    varNames = rv;
                if (cv != null && cv.length() > 0)
                    if (varNames.length() == 0)
                        varNames = cv;
                    else
                        varNames += ("," + cv);

                DataModel model = designer.workspace.createDataModel(dataset, varNames);
                DataLatticeComponent datalattice =
                    (DataLatticeComponent) LayoutFactory.newDataLatticeLayout(graph, elem);

                datalattice.setModel(model);
                datalattice.setRowVar(rv);
                datalattice.setColumnVar(cv);

                newPanel = datalattice;
            } else {
                Element elem = (Element) dom.getElementsByTagName("LayoutDataPanel").item(0);
                // The first two ClassVars values are resolved and split the same way as the
                // lattice's row and column variables.
                String vars[] = GTMLDocument.getNameListValues(elem, "ClassVars", "Value");
                String dataset = null;
                String c1 = null;
                if (vars.length > 0) {
                    c1 = graph.gdd.getDynamicVar(vars[0]);
                    if (c1 != null) {
                        String temp = GraphDefinitionDocument.getDatasetName(c1);
                        dataset = c1.substring(0, c1.length() - temp.length() - 1);
                        c1 = temp;
                    }
                }

                String c2 = null;
                if (vars.length > 1) {
                    c2 = graph.gdd.getDynamicVar(vars[1]);
                    if (c2 != null) {
                        String temp = GraphDefinitionDocument.getDatasetName(c2);
                        dataset = c2.substring(0, c2.length() - temp.length() - 1);
                        c2 = temp;
                    }
                }

                // The designer's current layout is reset here, which empties that frame's
                // graphPane and context tables before the new model is built.
                designer.getCurrentLayout().reset();
                String varNames = "";
                if (c1 != null && c1.length() > 0)
                    varNames = c1;
                if (c2 != null && c2.length() > 0)
                    if (varNames.length() == 0)
                        varNames = c2;
                    else
                        varNames += ("," + c2);
                DataModel model = designer.workspace.createDataModel(dataset, varNames);
                DataPanelComponent datapanel =
                    (DataPanelComponent) LayoutFactory.newDataPanelLayout(graph, elem);

                // Two class variables are used when both resolve. Otherwise a one-element array
                // holds whichever one resolved.
                String[] classvars = null;
                if (c1 != null && c2 != null) {
                    classvars = new String[2];
                    classvars[0] = c1;
                    classvars[1] = c2;
                } else {
                    classvars = new String[1];
                    classvars[0] = c1 == null ? c2 : c1;
                }

                datapanel.setClassVars(classvars);
                datapanel.setModel(model);
                newPanel = datapanel;
            }

            //TODO: need to copy prototype over
        }

        newPanel.init();

        // The saved titles and footnotes are added to the new panel after init, in their original
        // order.
        for (int i = 0; (titles != null) && (i < titles.size()); i++)
            newPanel.addTitle((Component) titles.get(i));
        for (int i = 0; (footnotes != null) && (i < footnotes.size()); i++)
            newPanel.addFootnote((Component) footnotes.get(i));

        newPanel.setBackground(graphPane.getBackground());
        newPanel.addStub2Prototype();

        // graphPane is emptied and given the new panel. A paged panel is wrapped with its toolbar
        // at SOUTH so that getTrellisPlot finds it at index 1.
        graphPane.removeAll();
        if (newPanel.isPaged()) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(createPanelingToolBar(newPanel), BorderLayout.SOUTH);
            panel.add(newPanel);
            graphPane.add(panel);
        } else
            graphPane.add(newPanel);

        // For linked documents, every mouse listener is removed from the new panel and its direct
        // children. Deeper descendants keep theirs.
        if (graph.designer.getCurrentGDD().isLinked()) {
            MouseListener ml[] = newPanel.getMouseListeners();
            for (int i = 0; i < ml.length; i++)
                newPanel.removeMouseListener(ml[i]);
            for (int j = 0; j < newPanel.getComponentCount(); j++) {
                Component c = newPanel.getComponent(j);
                ml = c.getMouseListeners();
                for (int i = 0; i < ml.length; i++)
                    c.removeMouseListener(ml[i]);
            }
        }

        graph.designer.enableSaveUI(true);
    }

    /**
     * initialize a new data panel for a panel
     * @param frame the LayoutFrame
     * @param classPanel the ClassSelectorPanel, used to gather layout data parameters
     * @param gdd the GraphDefinitionDocument
     * @return the TrellisPlot
     */

    public static TrellisPlot initDataPanel2(LayoutFrame frame, ClassSelectorPanel classPanel, GraphDefinitionDocument gdd) {
        StatGraphContext graph = frame.graph;
        SGDesigner designer = graph.designer;

        String dataset = classPanel.dataPanel.getDataSet();
        ArrayList varList = classPanel.getSelectedVariableNames(null);
        // Variable names are joined with commas, or "*" is used when none are selected, as in
        // initDataLattice2.
        String varNames = "";
        if (varList.size() == 0)
            varNames = "*";
        else {
            varNames = (String) varList.get(0);
            for (int i = 1; i < varList.size(); i++)
                varNames = varNames + "," + (String) varList.get(i);
        }

        DataModel model = designer.workspace.createDataModel(dataset, varNames);
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 5);
        DataPanelComponent datapanel = (DataPanelComponent) LayoutFactory.newDataPanelLayout(graph, layout);

        datapanel.setModel(model);

        String var = null;
        String cv1 = classPanel.getRoleVar("Column");
        String cv2 = classPanel.getRoleVar("Row");
        String vars[] = null;

        // The array has two slots only when both the Column and Row roles are filled. With neither
        // role filled, it has one slot that stays null.
        vars = new String[((cv1 != null && cv2 != null) ? 2 : 1)];

        int cnt = 0;
        // Column goes first and Row second. A linked selector gives its dynamic role names
        // directly. Otherwise each role gets a new dynamic variable mapped to "dataset.variable"
        // and registered under "classvars".
        if (classPanel instanceof LinkedClassSelectorPanel) {
            if (cv1 != null)
                vars[cnt++] = ((LinkedClassSelectorPanel)classPanel).getDynamicRoleVar("Column");
            if (cv2 != null)
                vars[cnt++] = ((LinkedClassSelectorPanel)classPanel).getDynamicRoleVar("Row");
        } else {
            if (cv1 != null) {
                var = gdd.nextVar(cv1);

                gdd.addDynamicVar(var, (dataset + '.' + cv1));
                gdd.addDynamicVarAttr(var, layout, "classvars");

                vars[cnt++] = var;
            }

            if (cv2 != null) {
                var = gdd.nextVar(cv2);

                gdd.addDynamicVar(var, (dataset + '.' + cv2));
                gdd.addDynamicVarAttr(var, layout, "classvars");

                vars[cnt++] = var;
            }
        }

        // The DOM stores the dynamic names, while the array that is rebuilt below gives the
        // component the real variable names. For example, Column "Sex" alone puts one new dynamic
        // name in the DOM, and the component gets ["Sex"].
        GTMLDocument.addNameListElement(gdd.getDOM(), layout, "ClassVars", "Value", vars);

        if (cv1 != null && cv2 != null) {
            vars = new String[2];

            vars[0] = cv1;
            vars[1] = cv2;
        } else {
            vars = new String[1];
            vars[0] = cv1 != null ? cv1 : cv2;
        }

        datapanel.setClassVars(vars);
        if (classPanel.getPagingPanel().isPaneling()) {
            datapanel.setNumRows(classPanel.getPagingPanel().getNumRows());
            datapanel.setNumCols(classPanel.getPagingPanel().getNumCols());
            datapanel.setCustomizedPanelLayout(classPanel.getPagingPanel().grid.isSelected());
        }

        datapanel.init();
        datapanel.setBackground(frame.getGraphPane().getBackground());
        datapanel.addStub2Prototype();

        // A paged panel is wrapped with its toolbar at SOUTH, matching how getTrellisPlot expects
        // to find it.
        if (datapanel.isPaged()) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(createPanelingToolBar(datapanel), BorderLayout.SOUTH);
            panel.add(datapanel);
            frame.graphPane.add(panel);
        } else
            frame.getGraphPane().add(datapanel);

        // Layout type 1 marks a data panel for this frame's adapter.
        new DnDAdapter(frame, 1);
        return datapanel;
    }
    //--------------------------------------------------------------------------
    /**
    * create a new frame for the ScatterMatrix graph.
    * @param designer SGDesigner instance
    * @param name the name of the plot
    */
    public static LayoutFrame newScatterMatrixFrame(SGDesigner designer, String name) {
        TrellisComponent trellis;

        // The bottom inset is 3 pixels instead of the constructor's 10.
        LayoutFrame frame = new LayoutFrame(name, designer);
        ((JComponent) frame.graphPane).setBorder(new CompoundBorder(
                new LineBorder(Color.black, 1),
                new EmptyBorder(10, 10, 3, 10)));

        GraphDefinitionDocument gdd = frame.getGDD();

        VariableSelectorDialog vsd = null;
        // Reuses the variable dialog kept by the current adapter if there is one. Otherwise a new
        // dialog is made and preselects the dataset of the designer's last variable selector.
        if (designer.getCurrentDnD() != null)
            vsd = designer.getCurrentDnD().vsd;
        if (vsd == null) {
            vsd = new ScatterMatrixVariableSelectorDialog(RB.getStringResource("AssignData.txt"), designer, designer.workspace);
            vsd.setLocationRelativeTo(designer);
            if (designer.variableSelector != null)
                vsd.getVariableSelectorPanel().selectDataset(designer.variableSelector.getLibraryName(), designer.variableSelector.getDatasetName());
        }
        designer.variableSelector = vsd.getVariableSelectorPanel();
        ((ScatterMatrixVariableSelectorDialog.VariableSelectorPanel) designer.variableSelector).setPlotName("ScatterPlotMatrix", gdd);

        vsd.setSize(260, 330);
        vsd.setVisible(true);
        vsd.setSize(260, 300);

        // A null lastAction or "Cancel" returns null. The frame built above is then not returned,
        // although its constructor has already made it the designer's currentLayout.
        if ((vsd.lastAction != null) && (vsd.lastAction.equals("Cancel") == false)) {
            String dataset = designer.variableSelector.getDataSet();
            // The model is built with "*", so every variable of the dataset is loaded. The chosen
            // variables are then given to the matrix component itself.
            DataModel model = designer.workspace.createDataModel(dataset, "*");

            trellis = new TrellisComponent(designer.getCurrentGraph());
            Element root = gdd.getRootElement();
            Element layout = gdd.addGTLLayout(root, 2);
            trellis.setSyntaxElement(layout);

            // create trellis component
            TrellisLayout tl = new TrellisLayout(1, 1, 10, 10);
            trellis.setLayout(tl);
            frame.graphPane.add(trellis);

            ScatterPlotMatrixComponent sm = new ScatterPlotMatrixComponent(designer.getCurrentGraph());
            sm.setDataModel(model);
            String vars[] = ((ScatterMatrixVariableSelectorDialog) vsd).getSelectedVars();
            sm.setVariables(vars);

            trellis.addCellItem(0, 0, sm);

            ((ScatterMatrixVariableSelectorDialog.VariableSelectorPanel) designer.variableSelector).setPlotProperties(sm);

            Element plot = gdd.addGTLScatterPlotMatrix(layout, 27, sm, dataset);
            sm.setSyntaxElement(plot);
            // Layout type -1 marks a scatter matrix. The adapter keeps the dialog so the next
            // scatter-matrix frame can reuse it.
            DnDAdapter dnd = new DnDAdapter(frame, -1);
            dnd.vsd = vsd;

            designer.updateTemplateCode();

            return frame;
        }
        return null;
    }
    //----------------------------------------------------------------------------------------------

    /**
     * creates the navigation bar for a lattice or panel
     * @param al the lattice or panel
     * @return JPanel containing navigation bar
     */
    public static JPanel createPanelingToolBar(ActionListener al) {
        // Glue pushes both buttons to the right end of the bar. Previous starts disabled and Next
        // starts enabled.
        JPanel toolBar = new JPanel();
        toolBar.setOpaque(false);
        toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
        JButton p = new HoveredButton(new ImageIcon(Resources.getSmallImage("Previous")));
        p.setName("Previous");
        p.setContentAreaFilled(false);
        p.setToolTipText(RB.getStringResource("PreviousPanel.txt"));

        p.setOpaque(false);
        p.addActionListener(al);

        p.setEnabled(false);

        JButton n = new HoveredButton(new ImageIcon(Resources.getSmallImage("Next")));
        n.setName("Next");
        n.setToolTipText(RB.getStringResource("NextPanel.txt"));
        n.addActionListener(al);
        toolBar.add(Box.createHorizontalGlue());
        toolBar.add(p);
        toolBar.add(n);

        // We are notifying the table of the buttons so that, at a later stage,
        // when any paramter of the trellis is changed, this can "issue" the
        // order to the buttons to be enabled/disabled
        if (al instanceof DataLatticeComponent) {
            ((DataLatticeComponent) al).setButtons(p, n);
        } else
            ((DataPanelComponent) al).setButtons(p, n);
        return toolBar;
    }

    /**
     * if the file has been modified, see if the user want to save
     * then close the LayoutFrame
     */
    public void doDefaultCloseAction() {
        boolean done = true;
        GraphDefinitionDocument gdd = getGDD();
        // An empty document, or one never saved to a file, gives its title back to the name
        // generator. This happens even if the close is cancelled later.
        if (gdd.isEmpty() || gdd.getFile() == null) {
            graph.designer.getNameGenerator().delete(getTitle());
        }

        // okToSaveGDF result: 0 saves (save-as when there is no file yet), and the save's result
        // decides whether to close; 2 or -1 keeps the frame open; any other value closes unsaved.
        if (gdd.isModified() && !gdd.isEmpty()) {
            File file = gdd.getFile();
            String name = (file == null) ? getTitle() : file.getName();
            int n = SGDesigner.okToSaveGDF(this, name, true, false);
            if (n == 0) {
                if (file == null) {
                    done = graph.designer.saveAsFile(this, name);
                } else {
                    done = graph.designer.saveToGDF(this, file);
                }
            } else if ((n == 2) || (n == -1)) {
                done = false;
            }
        }
        if (done) {
            close();
        }
    }

    public void close() {
        // Closes without any save prompt, using JInternalFrame's default close action.
        super.doDefaultCloseAction();
    }

    /**
     * resets the layout and plot
     */
    public void reset() {
        // Clears the context's element tables and graph references and empties the plot and
        // graphPane. Afterwards getTrellisPlot returns null, because graphPane has no components.
        graph.clearElementToObjectTable();
        graph.removeAllGraphReference();
        TrellisPlot tp = getTrellisPlot(this);
        if (tp != null) {
            tp.removeAll();
        }
        graphPane.removeAll();
    }

    /**
     * returns the panel that holds the graph
     * @return the graphPane
     */
    public JPanel getGraphPane() {
        return graphPane;
    }

    /**
     * returns the layered content pane of the frame
     * @return the layered pane
     */
    public JLayeredPane getGraphContainer() {
        return layeredPane;
    }

    /**
     * determines if this is a LayoutFrame with no plot
     * @return is blank frame
     */
    public boolean isBlankFrame() {
        // A frame counts as blank when its document's dataset string is null or only whitespace.
        return ((getGDD().getDatasets() == null) || (getGDD().getDatasets().trim().length() == 0));
    }

    /**
     * set bounds and clear the cell selection
     * @param x x position
     * @param y y position
     * @param width width
     * @param height height
     */
    public void setBounds(int x, int y, int width, int height) {
        // Any move or resize of the frame clears the designer's cell selection.
        super.setBounds(x, y, width, height);
        unselectFrame();
    }

    /**
     * return the current stat graph context
     *@return the stat graph context associated with the object
     */
    public StatGraphContext getGraphContext() {
        return graph;
    }

    public void disposeTrellisPlot() {
        // The cast shows that a scatter matrix cell is also a TrellisComponent. That cell is
        // disposed before the trellis that holds it, and graphPane keeps its components.
        TrellisComponent trellis = (TrellisComponent) getTrellisPlot(this);
        if (trellis == null)
            return;

        if (trellis.getCellItem(0, 0) instanceof ScatterPlotMatrixComponent)
            ((TrellisComponent) trellis.getCellItem(0, 0)).dispose();

        trellis.dispose();
    }

    /**
     * When internalFrame is closed, dispose is called to clean up the resources.
     */
    public void dispose() {
        // The plot must be looked up before graphPane is set to null, because getTrellisPlot reads
        // graphPane. After this, graph, graphPane, layeredPane and dndAdapter are null, so the
        // frame cannot be used again.
        super.dispose();
        if ((dndAdapter != null) && (dndAdapter.getGDD() != null))
            dndAdapter.getGDD().dispose();

        TrellisComponent trellis = (TrellisComponent) getTrellisPlot(this);
        if (trellis != null) {
            if (trellis.getCellItem(0, 0) instanceof ScatterPlotMatrixComponent)
                ((TrellisComponent) trellis.getCellItem(0, 0)).dispose();
            trellis.dispose();
        }

        // remove all event listener
        InternalFrameListener ifl[] = getInternalFrameListeners();
        for (int i = 0; i < ifl.length; i++)
            removeInternalFrameListener(ifl[i]);
        graphPane.removeMouseListener(this);
        graphPane.removeAll();
        layeredPane.removeAll();
        getContentPane().removeAll();
        this.removeAll();

        graphPane = null;
        layeredPane = null;

        // Clears the designer's selected cell and removes this frame from the desktop before the
        // shared context's tables are cleared.
        graph.designer.lastSelectedCell = null;
        graph.designer.desktop.remove(this);
        graph.clearElementToObjectTable();
        graph.clearReferenceTables();

        graph = null;

        styleCollection = null;
        dndAdapter = null;
        this.setUI(null);
    }
}
