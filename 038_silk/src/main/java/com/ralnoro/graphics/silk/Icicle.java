package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;
import com.ralnoro.graphics.silk.icicle.IcicleNode;
import com.ralnoro.graphics.silk.icicle.IcicleNodeTree;
import com.ralnoro.graphics.silk.icicle.IcicleRenderer;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.PropertyList;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Class to display tree data as a Icicle.
 * <p>
 * The icicle component displays nested, multilevel data as a hierarchy of
 * nested rectangles, drawn by an {@link IcicleRenderer}. Clicking a node
 * toggles its selection; clicking with the Alt key down toggles its collapsed
 * state. Holding the Control key keeps the state of the other nodes.
 *
 * @see com.ralnoro.graphics.silk.icicle.IcicleRenderer
 */
public class Icicle extends SILKComponent implements TreeModelListenerInterface,
        PropertyInterface, Printable, SourceInterface, ActionListener,
        TextListenerInterface {

    /**
     * Guards addNotify so the property dialog, its tabs and the popup menu are built only once,
     * even if the component is removed and added again.
     */
    private boolean addNotifyCalled = false;

    public IcicleRenderer icicleRenderer;

    IcicleNode root;

    int maxLevel;

    int height;

    int minNodeSize, maxNodeSize;

    TreeModelInterface treeData;

    private BufferedImage backBuffer = null;

    double[] colorValueRange = new double[2]; // Max and Min of the color data
                                              // for all the values in the nodes
                                              // of the tree.

    MouseEventHandler meHandler;

    IcicleNodeTree icicleNodeTree;

    public JPopupMenu menu = null;

    private Object toolTipText = null;

    /**
     * Property edits are held here until applyPropertyChanges runs. getPropertyValue returns a
     * held value before the current one, so a dialog sees its own uncommitted edits.
     */
    private PropertyList pending = new PropertyList();

    /**
     * Default constructor
     */
    public Icicle() {
        // Property id 0 is the color scheme, the same id getPropertyValue and applyPropertyChanges
        // use for it.
        setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
    }

    /**
     * Convenience constructor
     * @param model
     */
    public Icicle(TreeModel model) {
        // The cast selects the TreeModelInterface constructor. Without it, this call would name
        // this same constructor.
        this((TreeModelInterface) model);
    }

    /**
     * Primary constructor
     * @param treeModel
     */
    public Icicle(TreeModelInterface treeModel) {
        // this() runs first, so the color scheme is set before init builds the renderer.
        this();
        init(treeModel);
    }

    /**
     * Notify this component that it now has a parent component. The property
     * dialog and the popup menu are created on the first call only.
     */
    public void addNotify() {
        super.addNotify();
        // ensure this call does not do more than once
        if (addNotifyCalled)
            return;
        addNotifyCalled = true;
        createPropertyDialog(this);
        propertiesDialog.setTitle(ResourceLoader.getResourceString(rb,
                "Icicle.Icicle_Properties.txt", "Icicle Properties")); //$NON-NLS-1$ 
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
                "Icicle.Graph.txt", "Graph"), //$NON-NLS-1$
                new GraphPanel(this, this.tooltip)); 
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
                "Icicle.Title/Footnote.txt", "Title/Footnote"), //$NON-NLS-1$
                new TitlePanel(this, this));
        // Passing true rebuilds the node tree from the model. build returns false without any
        // layout when no model or an empty model left root null. The menu is created after this,
        // so right clicks show nothing before the first addNotify.
        build(new Boolean(true));
        setupMenu();
        repaint();
    }

    /**
     * Gets a list of data identifier string for this component.
     * @return Always null for this component.
     */
    public Object[] getDataIds() {
        return null;
    }

    /**
     * Gets the underlying data source for this component given its
     * identifier string.
     * @param source The identifier for the data source to return.
     * @return The data source of the tree model, or null if no tree model is
     *         set.
     */
    public Object getDataSource(Object source) {
        // treeData is null until a model is set through a constructor or setDataSource.
        if (treeData == null)
            return null;
        return treeData.getDataSource(source);
    }

    public Object getDataSource() {
        return getDataSource(null);
    }

    /**
     * Sets the underlying data source for this component.
     * @param dataSource The underlying data source for this chart, a
     *        {@link TreeModelInterface}.
     * @return True if the data source was set successfully for this component,
     *         false otherwise.
     */
    public boolean setDataSource(Object dataSource) {
        return setDataSource(dataSource, null);
    }

    public boolean setDataSource(Object dataSource, Object options) {
        // Any object that is not a TreeModelInterface, including null, is rejected and the current
        // model stays in place.
        if (dataSource == null || (!(dataSource instanceof TreeModelInterface)))
            return false;
        init((TreeModelInterface) dataSource);
        if (addNotifyCalled) {
            // As in doResize, so paint redraws the buffer even when an empty model makes build
            // return early.
            if (backBuffer != null)
                backBuffer.flush();
            backBuffer = null;
            buildAndDraw(null, null, null);
        }
        return true;
    }

    /**
     * Replaces the model and everything derived from it. The steps run in order: node tree,
     * renderer, root and ranges, then setGraph. An empty model leaves root null, and the renderer
     * is given that null root.
     */
    private void init(TreeModelInterface treeData) {
        root = null;
        if (this.treeData != null)
            this.treeData.removeTreeModelListener(this);
        this.treeData = treeData;
        treeData.addTreeModelListener(this);
        maxLevel = 0;
        icicleNodeTree = new IcicleNodeTree(treeData);
        root = (IcicleNode) icicleNodeTree.getRoot(); // Returns the root node
                                                      // containing all the
                                                      // nodes in the tree.
        if (root != null)
            icicleNodeTree.buildIcicleNodeTree(root.getId());
        icicleRenderer = new IcicleRenderer(treeData);
        removeMouseListener(meHandler);
        meHandler = new MouseEventHandler();
        this.addMouseListener(meHandler);
        icicleRenderer.setRoot(root);
        icicleRenderer.setMaxLevel(icicleNodeTree.getMaxLevel());

        icicleRenderer.setNodeSizeRange(icicleNodeTree.getMinNodeSize(),
                icicleNodeTree.getMaxNodeSize());

        icicleRenderer.setNodeColorRange(icicleNodeTree.getMinNodeColor(),
                icicleNodeTree.getMaxNodeColor());

        icicleRenderer.setGraph(this);

        setLayout(new BorderLayout());
    }

    /**
     * Get the tooltip for the current mouse location.
     * @param MouseEvent
     *            The mouse event represents a user action such as posting a
     *            tool tip at the x and y where the mouse is currently located.
     * @return The text for the tooltip
     */

    public String getToolTipText(MouseEvent event) {

        // With tooltips off, no text is asked of the renderer and no tooltip shows.
        if (!tipsOn)
            return null;

        if (icicleRenderer != null) {
            // The last tip is kept in toolTipText until mouseExited clears it.
            toolTipText = icicleRenderer.getTipText(event);
            if (toolTipText != null)
                return toolTipText.toString();
        }
        return null;
    }

    /**
     * Implementation of mouseMoved from the mouse motion listener interface to
     * handle a mouse movement event on a Graph.
     * @param MouseEvent
     *            mouse movement event on a Graph
     */
    public void mouseMoved(MouseEvent event) {
        // Get tool tip text
        getToolTipText(event);
        // Make a repaint call to draw the tooltip text if it is available for
        // the mouse point.
        repaint();
    }

    /**
     * Draws the icicle.
     * @param Graphics
     */
    public void paintComponent(Graphics g) {
        // A zero or negative size would make the BufferedImage constructor throw, so nothing is
        // painted until the component has an area.
        if (compWidth <= 0 || compHeight <= 0)
            return;

        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        if (isUsingBackBuffer()) {
            // The buffer is null after a resize and is rebuilt here on demand at the new size.
            if (backBuffer == null)
                buildBackBuffer();
            g.drawImage(backBuffer, 0, 0, null);
        } else {
            drawChart(g2);
        }
        // The highlight is drawn over the chart on every paint and never into the back buffer.
        // Highlight changes therefore need no buffer rebuild.
        if (icicleRenderer != null)
            icicleRenderer.drawHighlight(g);

    }

    /**
     * Get solid color of the rectangle (if provided in the Treenode or else
     * default one it is associated with when Lattice comes up.)
     * @return - color
     */
    public Color getNodeSolidColor() {
        return icicleRenderer.getNodeSolidColor();
    }

    /**
     * Set solid color of the rectangle.
     * @param color
     *            to be set to
     */
    public void setNodeSolidColor(Color color) {
        icicleRenderer.setNodeSolidColor(color);
    }

    /**
     * Set border color of the rectangle.
     * @param color
     *            to be set to
     */
    public void setBorderColor(Color color) {
        icicleRenderer.setBorderColor(color);
    }

    /**
     * Get color of the border of the rectangle.
     * @return - color
     */
    public Color getBorderColor() {
        return icicleRenderer.getBorderColor();
    }

    /**
     * Called when the tree data model is changed.
     * @param TreeModelEvent
     */
    public void treeDataChanged(TreeModelEvent event) {
        // A data change passes true so the node tree is rebuilt. interactionChange passes null and
        // only redoes layout and drawing.
        buildAndDraw(new Boolean(true), null, null);
    }

    /**
     * Called on an interaction change in the tree data; the layout is rebuilt
     * and the icicle is drawn again.
     * @param TreeModelEvent
     */
    public void interactionChange(TreeModelEvent event) {
        buildAndDraw(null, null, null);
    }

    public void graphDataChanged(TreeModelEvent event) {
    }

    public boolean isPropertySupported(int property) {
        return false;
    }

    public boolean isPropertyPending(int property) {
        return pending.isPending(property);
    }

    /**
     * Ids 9 to 22 come from the background. Unknown ids give null.
     */
    public Object getPropertyValue(int property) {
        // pending is still null while the SILKComponent constructor registers this chart.
        if (pending != null && pending.isPending(property))
            return pending.getValueById(property);
        Object value = null;
        switch (property) {
            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                value = getColorScheme();
                break;
            case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
                value = new Boolean(tipsOn);
                break;
            case GraphPropertyInterface.GRAPH_BACKGROUND:
            case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
            case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
            case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
            case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
            case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
            case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
            case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
            case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
            case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
            case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
            case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
            case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
            case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
                value = background.getPropertyValue(property);
                break;
            case GraphPropertyInterface.GRAPH_IMAGE_LIST:
                value = imageList;
                break;
            case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
                value = new Boolean(this.imageList != null);
                break;
            case GraphPropertyInterface.GRAPH_STYLE:
                value = this.style;
                break;
            case TitlePropertyInterface.TITLE:
                value = graphLayout.getTitle().getTitle(0);
                break;
            case TitlePropertyInterface.SUBTITLE:
                value = graphLayout.getTitle().getTitle(1);
                break;
            case TitlePropertyInterface.FOOTNOTE:
                value = graphLayout.getFootnote().getFootnote(0);
                break;
            default:
                value = null;
        }
        return value;
    }

    public boolean setPropertyValue(int property, Object value) {
        // Background properties go to the background at once, and every value is also held as
        // pending. The method always returns true.
        if (background != null && background.isPropertySupported(property)) {
            background.setPropertyValue(property, value);
        }
        if (pending == null)
            pending = new PropertyList();
        pending.store(property, value);
        return true;
    }

    public int getNumberPendingProperties() {
        return pending.getNumberPending(null);
    }

    /**
     * Only ids 0, 2, 29 and 30 are applied here. Values of the wrong type for ids 2 and 30 are
     * skipped without error. Other held ids stay held until removed below.
     */
    public boolean applyPropertyChanges(Object source) {
        if (background != null)
            background.applyPropertyChanges(source);

        Vector list = pending.getChangesBySource(source);
        for (int i = 0; i < list.size(); i++) {
            PropertyEvent event = (PropertyEvent) list.elementAt(i);
            int property = event.id;
            Object value = event.value;
            switch (property) {
                case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                    this.setColorScheme(value);
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
                    if (value instanceof Boolean)
                        this.tipsOn = ((Boolean) value).booleanValue();
                    break;
                case GraphPropertyInterface.GRAPH_STYLE:
                    this.setStyle(value);
                    break;
                case GraphPropertyInterface.GRAPH_IMAGE_LIST:
                    if (value instanceof ImageListInterface)
                        setImageList((ImageListInterface) value);
                    break;
            }
        }

        graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
                compHeight));

        buildAndDraw(new Boolean(true), null, null);
        // Held changes of this source are dropped only after they have been applied and the chart
        // rebuilt.
        pending.removeChangesBySource(source);
        return true;
    }

    public void cancelPropertyChanges(Object source) {
        pending.removeChangesBySource(source);
    }

    public int[] getPendingChanges(Object source) {
        return pending.getPending(source);
    }

    public int[] getPendingChanges() {
        return getPendingChanges(null);
    }

    public void cancelPropertyChanges() {
        cancelPropertyChanges(null);
    }

    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    // ~~~~~~~~ SourceInterface implementations ~~~~~~~~~~~~

    public Object[] getSupportedRoles(Object dataId, boolean applyRoleOrder) {
        // This and the next two methods need a tree model, because treeData is null before one is
        // set.
        return treeData.getSupportedRoles(dataId, applyRoleOrder);
    }

    public boolean isDiscrete(Object role) {
        return treeData.isDiscrete(role);
    }

    public boolean setDiscrete(Object role, boolean discrete) {
        return treeData.setDiscrete(role, discrete);
    }

    public JPopupMenu getPopupMenu() {
        return menu;
    }

    /**
     * actionPerformed tells the items apart by their label text. The resource keys and defaults
     * here must stay identical to the ones it compares against.
     */
    private void setupMenu() {
        menu = new JPopupMenu();
        JMenuItem iProperties = new JMenuItem(ResourceLoader.getResourceString(
                this.rb, "Icicle.Graph_Properties.txt", "Graph Properties")); //$NON-NLS-1$
        iProperties.addActionListener(this);
        menu.add(iProperties);
        menu.addSeparator();

        JMenuItem iCopy = new JMenuItem(ResourceLoader.getResourceString(this.rb, "Icicle.Copy.txt", "Copy")); //$NON-NLS-1$
        iCopy.addActionListener(this);
        menu.add(iCopy);
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        // Compared case-insensitively against the same resource strings used to label the menu
        // items in setupMenu.
        if (action.equalsIgnoreCase(ResourceLoader.getResourceString(rb,
                "Icicle.Graph_Properties.txt", "Graph Properties"))) { //$NON-NLS-1$
            createPropertyDialog(this);
            propertiesDialog.setVisible(true);
        } else if (action.equalsIgnoreCase(ResourceLoader.getResourceString(
                rb, "Icicle.Copy.txt", "Copy"))) { //$NON-NLS-1$
            CopyToClipboard.toClipboard(this);
        }
    }

    /**
     * Only the right button (BUTTON3) opens the menu, and only after addNotify has created it.
     */
    public void mousePressed(MouseEvent m) {
        int modifiers = m.getModifiers();
        if (menu != null) {
            if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
                int x = m.getX();
                int y = m.getY();
                menu.show(this, x, y);
            }
        }
    }

    /**
     * The buffer is allocated once at the current size and reused. doResize sets it to null so the
     * next call allocates one at the new size. TYPE_INT_RGB has no alpha, so the background must
     * cover the whole image.
     */
    private void buildBackBuffer() {
        if (compWidth <= 0 || compHeight <= 0)
            return;
        if (!isUsingBackBuffer())
            return;

        if (backBuffer == null) {
            backBuffer = new BufferedImage(compWidth, compHeight,
                    BufferedImage.TYPE_INT_RGB);

        }
        drawChart((Graphics2D) backBuffer.getGraphics());
    }

    /**
     * The order sets the stacking: background first, then nodes, then titles and footnotes on top.
     */
    private void drawChart(Graphics2D g2) {
        Rectangle rc = new Rectangle(0, 0, compWidth, compHeight);
        background.drawBackground(g2, this, rc);
        if (icicleRenderer != null)
            icicleRenderer.draw(g2, false);
        graphLayout.draw(g2);
    }

    /**
     * Builds the layout inside the component area.
     * @param obj
     *            Boolean true to rebuild the node tree from the tree data.
     * @return true when the layout is being built and else false.
     */
    public boolean build(Object obj) {

        // The background is rebuilt even when there is no tree to draw.
        background.rebuildBackground();

        if (root == null)
            return false;

        // Only a Boolean true rebuilds the node tree. null or any other value keeps the tree and
        // only redoes layout and the buffer.
        if (((obj instanceof Boolean) && ((Boolean) obj).booleanValue())) {
            icicleNodeTree = new IcicleNodeTree(treeData);
            root = (IcicleNode) icicleNodeTree.getRoot();
            icicleNodeTree.buildIcicleNodeTree(root.getId());
            icicleRenderer.setRoot(root);
            icicleRenderer.setMaxLevel(icicleNodeTree.getMaxLevel());
        }

        // Do graph layout first.
        graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
                compHeight));

        // The renderer gets the chart area left after titles and footnotes have been placed.
        Rectangle rc = graphLayout.getChartArea();
        if (icicleRenderer != null)
            icicleRenderer.setScreenArea(rc.x, rc.y, rc.width, rc.height);

        if (isUsingBackBuffer())
            buildBackBuffer();

        return true;
    }

    /**
     * This function is called when there is a property change which requires
     * layout changes and data based changes. It first builds the layout by
     * calling build(build) and then repaints the component.
     * @param build
     *            Boolean true to rebuild the node tree.
     */
    public boolean buildAndDraw(Object build, Object x, Object y) {
        // Always returns true, whatever build returns. x and y are not used.
        build(build);
        repaint();
        return true;
    }

    /**
     * Called when the graph is resized.
     */
    public void doResize(int w, int h) {
        // flush releases the old image. Setting the field to null makes build or paint allocate a
        // buffer that matches the new size.
        super.doResize(w, h);
        if (backBuffer != null)
            backBuffer.flush();
        backBuffer = null;
        buildAndDraw(null, null, null);
    }

    /**
     * Notify event listeners that the text of the component was modified.
     * @param DvrTextEvent
     *            The event reflecting the changes made to the text.
     */
    public void textUpdated(DvrTextEvent event) {
        super.textUpdated(event);
        buildAndDraw(null, null, null);
    }

    /**
     * When mouse moves out of this component, no need to show the tooltip text.
     */
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        toolTipText = null;
    }

    /**
     * Returns the treeModelInterface associated with this Icicle component.
     * @return TreeModel
     */
    public TreeModelInterface getTreeModel() {
        return treeData;
    }

    /**
     * Selection and collapse state is kept in treeData by node id, not in the nodes. This handler
     * only decides which ids to toggle.
     */
    private class MouseEventHandler implements MouseListener {

        IcicleNode currentNode = null;

        IcicleNode selectedNode = null;

        MouseEventHandler() {
        }

        public void mouseClicked(MouseEvent me) {
        }

        /**
         * Mouse click capturing to handle collapse and selection.
         * @param MouseEvent
         */
        public void mousePressed(MouseEvent me) {
            // Get the current node on which the mouse clicked.
            currentNode = icicleRenderer.retrieveFocusedNode(root, me.getX(),
                    me.getY());
            // If there is no focused node return
            if (currentNode == null)
                return;

            // if alt key is down then it is collapsing.
            if (me.isAltDown()) {
                boolean found = false;
                // Without Control, every collapsed node is toggled, which expands it. If the
                // clicked node was one of them, found stops it from toggling again, so it ends
                // expanded. Example: A and B collapsed; Alt-click A expands both. Alt-click an
                // expanded C expands A and B and collapses C.
                if (!me.isControlDown()) { // if the click is simple click
                    // expand all other collapsed nodes
                    Vector collapsedV = new Vector();
                    icicleRenderer.getCollapsedNode(collapsedV, root);
                    for (int i = 0; i < collapsedV.size(); i++) {
                        // If mouse clicked on node A which is collapsed then
                        // change between this status collapsed.
                        if (found == false
                                && currentNode == (IcicleNode) collapsedV
                                        .elementAt(i)) {
                            found = true;
                        }
                        // Then make all other collapsed nodes expanded
                        IcicleNode node = (IcicleNode) collapsedV.elementAt(i);
                        treeData.setCollapsed(((IcicleNode) collapsedV
                                .elementAt(i)).getId(), !treeData
                                .isCollapsed(node.getId()));
                    }
                }
                // If mouse clicked was a expanded node Expand the sub nodes
                // under that node and
                // if it was a collapsed node then change the collapse status to
                // expanded.
                if (!found) {
                    treeData.setCollapsed(currentNode.getId(), !treeData
                            .isCollapsed(currentNode.getId()));
                }
            } else {
                boolean found = false;
                // Same pattern for selection. setSelected takes 1 to select and 0 to deselect, so
                // a node that isSelected gets 0. Example: A selected; a plain click on B deselects
                // A and selects B. A plain click on A leaves nothing selected.
                if (!me.isControlDown()) { // if the click is a simple click
                    // deselect other selected nodes
                    Vector selectedV = new Vector();
                    icicleRenderer.getSelectedNode(selectedV, root);
                    for (int i = 0; i < selectedV.size(); i++) {
                        // If mouse clicked on node A which is selected then
                        // change between this status selected or deselected
                        // status.
                        if (found == false
                                && currentNode == (IcicleNode) selectedV
                                        .elementAt(i)) {
                            found = true;
                        }
                        // Then make all other selected nodes to deselected
                        // nodes
                        IcicleNode node = (IcicleNode) selectedV.elementAt(i);
                        treeData.setSelected(((IcicleNode) selectedV
                                .elementAt(i)).getId(),
                                treeData.isSelected(node.getId()) ? 0 : 1);
                    }
                }

                // If mouse clicked was a selected node then the node is
                // deselected and
                // if it was a deselected node then it is selected.
                if (!found) {
                    treeData.setSelected(currentNode.getId(), treeData
                            .isSelected(currentNode.getId()) ? 0 : 1);
                }
            }
            // Repaints so the new selection or collapse state is drawn at once.
            repaint();

        }

        public void mouseReleased(MouseEvent me) {
        }

        public void mouseEntered(MouseEvent me) {
        }

        public void mouseExited(MouseEvent me) {
        }
    }
}
