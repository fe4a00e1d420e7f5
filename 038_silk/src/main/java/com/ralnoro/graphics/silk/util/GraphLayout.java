package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.GridLayoutComponent;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * GraphLayout is a simple visual container class which allows developers to
 * visually place other components on a grid, specify those components either
 * visually or programmatically, and then save them to an interchange format for
 * later re-generation or transport.
 * 
 */
public class GraphLayout extends JComponent implements ActionListener,
    MouseListener, TreeSelectionListener, SourceInterface,
    Printable, CompositeChartPrintInterface, Pageable, BaseComponentInterface {

  private static final long serialVersionUID = -7679391938927826905L;

  /**
   * Used to ask an ActionListener to save off the XML associated with a
   * GraphLayout component.
   */
  public static String SAVE_LAYOUT = "GRAPHLAYOUT_SAVE";

  // The parts of the main GraphLayout GUI:
  JToolBar toolbar = new JToolBar();
  JButton hSplit = null;
  JButton vSplit = null;
  JButton graph = null;
  JButton save = null;

  // The root LayoutNode
  LayoutNode root = null;

  // A temporary hold for a selected component. May be a LayoutNode or a
  // compatible object
  // defined by ActiveForms.
  JComponent selected = null;

  // These borders will allow us to define selected and non-selected components
  // at design time.
  Border nonSelectedBorder = null;
  Border selectedBorder = null;
  // A GraphWizard component to generate new graphs
  GraphWizard wiz = null;
  // The data model
  DataFilterReadInterface model = null;
  // A JSplitPane to hold the JTree and the display Panel
  JSplitPane innerPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  // The panel that displays the layout
  JPanel displayPanel = new JPanel(new BorderLayout());
  // The Tree. This tree will have one root node
  JTree tree = new JTree();
  // The tree root
  TreeLayoutNode treeRoot;
  // The Model for the tree
  DefaultTreeModel treeModel = null;

  // The Tree render. We will use it to place icons where appropriate.
  NodeRenderer renderer = null;

  // An ActionListener to call back to save off the XML.
  ActionListener saveLayoutCallback = null;

  // The largest number of splits offered for a single LayoutNode.
  private int splitLimit = 99;

  // The popup menu built for cell editing
  JPopupMenu menu = null;

  // Clipboard for cut, copy and paste
  JComponent pasteBuffer = null;

  // Event Source for menu action
  Object mouseEventSource = null;

  // Resource bundle
  ResourceBundle rb = null;

  // defaults
  protected GlobalDefaults silkDefaults = new GlobalDefaults();

  // indicates if the component is in a modal dialog
  public boolean isInModalDialog = false;

  // Printing vars
  // Print modes: 1 spans pages, 2 prints one chart per page, 3 fits all on one page
  private int printMode = CompositeChartPrintInterface.ONE_PAGE;
  private Vector printableChildren = null;
  private BufferedImage printImage = null;
  private ImagePaginator imagePaginator = null;

  @Override
  public void addNotify() {
    super.addNotify();

    // Will be true if this component is in a modal dialog.
    Container c;
    // Stops at the nearest enclosing Dialog, if any. Only a modal one sets the flag, and it is
    // never cleared here.
    for (c = this.getParent(); c != null; c = c.getParent()) {
      if (c instanceof Dialog) {
        break;
      }
    }
    if (c != null && c instanceof Dialog) {
      if (((Dialog) c).isModal()) {
        this.isInModalDialog = true;
      }
    }
  }

  /**
   * Initializes the GraphLayout with the provided XML and context.
   * 
   * @param context
   *          A context for parsing
   * @param xml
   *          The XML representing the layout
   * @return True if successful
   */
  public boolean initFromXML(Hashtable context, String xml) {
    if (xml == null) {
      return false;
    }

    Hashtable results = SILKParser.parse(context, xml);
    Object[] charts = SILKParser.getCharts(results);
    if (charts == null || charts.length == 0) {
      return false;
    }

    // Only the first parsed chart is used, and it must be a JComponent.
    if (!(charts[0] instanceof JComponent)) {
      return false;
    }
    JComponent newRoot = (JComponent) charts[0];

    // If this is a GridLayoutComponent,
    // remove its mouse listeners and
    // find its LayoutNode root.
    if (newRoot instanceof GridLayoutComponent) {
      // A GridLayoutComponent's own mouse handling is removed and its LayoutNode root is adopted
      // instead, so presses are handled by this layout.
      GridLayoutComponent glc = (GridLayoutComponent) newRoot;
      glc.removeMyMouseListeners();
      newRoot = glc.getRoot();
    }

    // Listeners are attached before the new root is shown.
    this.recursiveAddMouseListeners(newRoot);
    this.setRoot(newRoot);
    return true;
  }

  /**
   * Returns the root LayoutNode of this GraphLayout.
   * 
   * @return The root LayoutNode
   */
  public LayoutNode getRoot() {
    return this.root;
  }

  /**
   * Adds this GraphLayout as the first mouse listener of every leaf component
   * below the given component.
   * 
   * @param component
   *          The component to start from
   */
  public void recursiveAddMouseListeners(JComponent component) {
    if (component == null) {
      return;
    }
    // LayoutNodes themselves get no listener; only the leaf components below them do.
    if (component instanceof LayoutNode) {
      JComponent kids[] = ((LayoutNode) component).getChildren();
      if (kids == null) {
        return;
      }
      for (int i = 0; i < kids.length; i++) {
        this.recursiveAddMouseListeners(kids[i]);
      }
    } else {
      this.addAsFirstMouseListener(component, this);
    }
  }

  /**
   * This will put this MouseListener first in the list, but will not remove
   * other mouse listeners.
   * 
   * @param component
   * @param l
   */
  private void addAsFirstMouseListener(Component component, MouseListener l) {
    if (component != null && l != null) {
      // Every existing listener is removed and then re-added after this one. This layout is
      // therefore registered ahead of them and sees a press before the component's own handlers
      // do, while the other listeners keep their earlier relative order.
      MouseListener[] mouseListeners = component.getMouseListeners();
      if (mouseListeners != null) {
        for (int i = 0; i < mouseListeners.length; i++) {
          component.removeMouseListener(mouseListeners[i]);
        }
      }
      component.addMouseListener(l);
      if (mouseListeners != null) {
        for (int i = 0; i < mouseListeners.length; i++) {
          component.addMouseListener(mouseListeners[i]);
        }
      }
    }
  }

  /**
   * Returns the XML describing the layout, possibly using a Context.
   * 
   * @param standAlone
   *          True if this XML should be returned as a single line
   * @param context
   *          A Hashtable containing a context for doing the XML creation.
   * @return The XML
   */
  public String getLayoutXML(boolean standAlone, Hashtable context) {
    // A null context is replaced by an empty one.
    if (context == null) {
      context = new Hashtable();
    }
    String xml = null;
    if (standAlone) {
      xml = SILKParser.getStandAloneXML(context, this.root);
    } else {
      xml = SILKParser.getXML(context, this.root);
    }
    return xml;
  }

  /**
   * Returns the XML describing the layout
   * 
   * @param standAlone
   *          True if this XML should be returned as a single line
   * @return The XML
   */
  public String getLayoutXML(boolean standAlone) {
    return getLayoutXML(standAlone, new Hashtable());
  }

  /**
   * Set an ActionListener to call back for XML when the save button is pressed.
   * If this value is null, the button will be disabled.
   * 
   * @param listener
   *          The ActionListener to use
   */
  public void setSaveLayoutCallback(ActionListener listener) {
    if (listener == null) {
      this.save.setEnabled(false);
    } else {
      this.save.setEnabled(true);
    }
    this.saveLayoutCallback = listener;
  }

  /**
   * Create a new GraphLayout
   */
  public GraphLayout() {
    init(null);
  }

  /**
   * Create a new GraphLayout with a DataFilterReadInterface
   * 
   * @param data
   *          the data model
   */
  public GraphLayout(DataFilterReadInterface data, JFrame parent) {
    // model is set before init because init hands it to the GraphWizard.
    this.model = data;
    init(parent);
  }

  private void init(JFrame parent) {
    // Load the Resource Bundle
    this.rb = ResourceLoader
        .loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS"); //$NON-NLS-1$

    // Create the GraphWizard
    this.wiz = new GraphWizard(parent, this.model);
    this.wiz.addActionListener(this);

    // Create the raised bevel, selected border
    this.selectedBorder = BorderFactory.createCompoundBorder(BorderFactory
        .createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder());
    this.nonSelectedBorder = BorderFactory.createEmptyBorder();

    // Set the layout
    this.setLayout(new BorderLayout());

    // Add the toolbar to the north position
    this.add("North", this.toolbar); //$NON-NLS-1$

    // The toolbar stays hidden until setToolbarVisible(true).
    this.toolbar.setVisible(false);

    // Create the buttons

    JButton b;
    // Horizontal Split Button
    b = this.hSplit = new JButton(new ImageIcon(ResourceLoader.getImage(this,
        "icons/SplitPaneHorizontal.gif"))); //$NON-NLS-1$

    b.addActionListener(this);

    this.vSplit = new JButton(new ImageIcon(ResourceLoader.getImage(this,
        "icons/SplitPaneVertical.gif"))); //$NON-NLS-1$
    b = this.vSplit;
    b.addActionListener(this);

    this.graph = new JButton(new ImageIcon(ResourceLoader.getImage(this,
        "icons/SplitPaneGraph.gif"))); //$NON-NLS-1$
    b = this.graph;
    b.addActionListener(this);

    this.save = new JButton("XML"); //$NON-NLS-1$
    b = this.save;
    b.setActionCommand(GraphLayout.SAVE_LAYOUT);
    // Must follow the creation of save, which setSaveLayoutCallback enables or disables. With this
    // layout as callback, pressing save prints the XML.
    this.setSaveLayoutCallback(this);
    b.addActionListener(this);

    this.innerPanel.setBackground(Color.white);
    this.innerPanel.setLeftComponent(new JScrollPane(this.tree));
    this.innerPanel.setOneTouchExpandable(true);
    // A divider at 0 starts with the tree collapsed.
    this.innerPanel.setDividerLocation(0);

    this.toolbar.add(this.vSplit);
    this.toolbar.add(this.hSplit);
    this.toolbar.addSeparator();
    this.toolbar.add(this.graph);

    this.toolbar.addSeparator();
    this.toolbar.addSeparator();

    this.toolbar.add(this.save);

    this.tree.setShowsRootHandles(true);
    // The tree has no model until setRoot installs one.
    this.tree.setModel(null);

    this.tree.putClientProperty("JTree.lineStyle", "Horizontal"); //$NON-NLS-1$ //$NON-NLS-2$

    this.tree.setPreferredSize(new Dimension(200, 200));
    this.tree.addTreeSelectionListener(this);

    // Add the displaypanel to the center position
    this.add("Center", this.displayPanel); //$NON-NLS-1$

    // Start with a single empty Cell; setRoot wraps it in a LayoutNode.
    Cell cell = new Cell(this);
    setRoot(cell);
  }

  private void setRoot(JComponent component) {
    // If component is a LayoutNode, set it as root.
    // Otherwise, Create a LayoutNode, this new Root
    // will have one child, the component.

    LayoutNode node = null;
    if (component instanceof LayoutNode) {
      node = (LayoutNode) component;
    } else {
      // Any other component becomes the only child of a new root node with direction -1.
      node = new LayoutNode(-1, null,
          new JComponent[] { component });
    }

    // A node that reports no children is ignored and the current root stays in place.
    if (node.getChildCount() == 0) {
      return;
    }

    this.root = node;
    this.displayPanel.removeAll();
    this.displayPanel.add("Center", this.root); //$NON-NLS-1$

    this.treeRoot = new TreeLayoutNode(node);
    this.treeModel = new DefaultTreeModel(this.treeRoot);
    this.tree.setModel(this.treeModel);

    // A new renderer is made for each root, so node types registered for the previous root are
    // dropped.
    this.renderer = new NodeRenderer();
    this.renderer.addNodeType(this.root.getClass(), "Grid Layout", null); //$NON-NLS-1$
    this.tree.setCellRenderer(this.renderer);
    updateTree();
  }

  /**
   * Sets the largest number of splits a user may choose for a single node.
   * Values that are not positive are ignored.
   * 
   * @param limit
   *          the limit value
   */
  public void setSplitLimit(int limit) {
    if (limit > 0) {
      this.splitLimit = limit;
    }
  }

  /**
   * Sets if the navigation tree is visible or not.
   * 
   * @param vis
   *          True if the tree should be visible.
   */
  public void setTreeVisible(boolean vis) {
    // Both panels are removed first so neither ends up added twice, whichever way the flag goes.
    this.remove(this.displayPanel);
    this.remove(this.innerPanel);

    if (vis) {
      this.innerPanel.setRightComponent(this.displayPanel);
      this.add("Center", this.innerPanel); //$NON-NLS-1$
    } else {
      this.add("Center", this.displayPanel); //$NON-NLS-1$
    }
    this.invalidate();
    this.revalidate();
    this.repaint();
  }

  /**
   * Sets if the toolbar should be visible.
   * 
   * @param vis
   *          true if the toolbar should be visible.
   */
  public void setToolbarVisible(boolean vis) {
    this.toolbar.setVisible(vis);
  }

  private int getNumSplits() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    JSpinner spinner = new JSpinner();
    // The spinner runs from 1 to splitLimit and starts at 2.
    spinner.setModel(new SpinnerNumberModel(2, // initial value;
        1, // min
        this.splitLimit, // max
        1));
    spinner.setValue(new Integer(2));
    panel.add(spinner);

    int option = JOptionPane.showOptionDialog(this, panel, ResourceLoader
        .getResourceString(this.rb, "GraphLayout.How_Many_Splits.txt", //$NON-NLS-1$
            "How Many Splits?"), //$NON-NLS-1$
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null,
        null);
    // Cancel yields -1; otherwise the spinner value is returned.
    if (option != JOptionPane.OK_OPTION) {
      return -1;
    }

    Object o = spinner.getValue();
    if (o instanceof Number) {
      return ((Number) o).intValue();
    }
    return -1;
  }

  /**
   * Replaces the target component with the given node in the layout
   * 
   * @param node
   *          The node to add
   */
  public void addNode(JComponent target, JComponent node) {
    LayoutNode parent = null;

    Container c;
    // The slot is looked up in the nearest LayoutNode above the current selection. selected must
    // therefore be set, and target must be one of that node's direct children, or nothing changes.
    for (c = this.selected.getParent(); c != null; c = c.getParent()) {
      if (c instanceof LayoutNode) {
        break;
      }
    }
    if (c == null) {
      return;
    }
    parent = (LayoutNode) c;
    JComponent[] children = parent.getChildren();
    int index = 0;
    for (index = 0; index < children.length; index++) {
      if (target == children[index]) {
        break;
      }
    }
    if (index >= children.length) {
      return;
    }

    // OK, we're good.
    node.setPreferredSize(target.getSize());
    children[index] = node;
    // The changed array is handed back through setComponents to take effect.
    parent.setComponents(children);
    this.invalidate();
    this.revalidate();
    updateTree();
    this.repaint();
    return;

  }

  /**
   * Inserts a new node into the layout in the indicated position.
   * 
   * @param direction
   *          The direction to split (0 horizontal, 1 vertical)
   */
  protected void insertNode(int direction) {
    int num = getNumSplits();

    // See if the user canceled the dialog
    if (num < 0) {
      return;
    }

    JComponent oldComponent = this.selected;
    LayoutNode node = new LayoutNode(direction, null, null);

    if (this.selected != null) {
      // The new node must take the selected component's place before that component is handed to
      // the node below. addNode finds the slot by searching the parent's children for the selected
      // component.
      addNode(this.selected, node);
      // The old component always stays first and the rest are fresh Cells. With num 3 the node
      // holds the old component followed by two empty Cells; with num 1 it only wraps the old
      // component.
      JComponent[] arr = new JComponent[num];
      for (int i = 0; i < num; i++) {
        if (i == 0) {
          arr[i] = oldComponent;
        } else {
          arr[i] = new Cell(this);
        }
      }
      node.setComponents(arr);
      this.selected.setBorder(this.nonSelectedBorder);
      this.selected = null;
      updateTree();
    }
    this.revalidate();
    this.repaint();
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    String command = ae.getActionCommand();
    if (source == this.hSplit
        || command.equalsIgnoreCase("SPLITHORIZONTAL")) {
      // Menu commands act on the component recorded by the last mouse press, so it is selected
      // before splitting. Without a recorded press the current selection is split.
      if (this.mouseEventSource != null && (this.mouseEventSource instanceof JComponent)) {
    	  select((JComponent) this.mouseEventSource);
      }
      insertNode(0);
    } else if (source == this.vSplit || command.equalsIgnoreCase("SPLITVERTICAL")) {
      if (this.mouseEventSource != null && (this.mouseEventSource instanceof JComponent)) {
    	  select((JComponent) this.mouseEventSource);
	  }
      insertNode(1);
    } else if (source == this.graph) {
      this.wiz.setVisible(true);

    } else if (source == this.wiz) {
      // We got some data
      // Add this new component to a new LayoutNode
      JComponent component = this.wiz.getGraph();

      // The new graph and all its descendants get this layout as first mouse listener so presses
      // inside the chart still reach the layout.
      recursiveAddMouseListener(component);

      // If this is in a modal dialog, turn off the toolbar
      if (this.isInModalDialog && component instanceof GraphInterface) {
        ((GraphInterface) component).setToolBar(null);
      }

      if (this.renderer != null) {
        this.renderer.addNodeType(component.getClass(), this.wiz.getName(),
            this.wiz.getImage() == null ? null : new ImageIcon(this.wiz
                .getImage()));
      }
      if (this.selected != null) {
        addNode(this.selected, component);
      }
    } else if (source == this.save) {
      ActionEvent saveEvent = new ActionEvent(this, 0, SAVE_LAYOUT);
      // The callback gets an event whose source is this layout and whose command is SAVE_LAYOUT.
      // The default callback is this layout itself, which the next branch handles.
      this.saveLayoutCallback.actionPerformed(saveEvent);
    } else if (source == this
        && ae.getActionCommand().equalsIgnoreCase(GraphLayout.SAVE_LAYOUT)) {
      // Default save handling prints the single-line XML to standard output.
      System.out.println(getLayoutXML(true));
    } else if (command.equalsIgnoreCase("CUTCOMPONENT")) {
      // Cut the component. Replace it with a Cell and
      // Update the JTree
      if (this.mouseEventSource instanceof JComponent) {
        // Cut keeps the component itself, not a copy, and leaves an empty Cell in its place. It
        // only acts when the component sits directly in a JSplitPane.
        this.pasteBuffer = (JComponent) this.mouseEventSource;
      }
      if (!(this.pasteBuffer.getParent() instanceof JSplitPane)) {
        return;
      }
      JSplitPane parent = (JSplitPane) pasteBuffer.getParent();
      Cell replacement = new Cell(this);
      addAsFirstMouseListener(replacement, this);
      // The divider position is saved and put back so swapping in the Cell leaves the split where
      // it was.
      int position = parent.getDividerLocation();
      if (parent.getTopComponent() == this.pasteBuffer) {
        parent.setTopComponent(replacement);
      } else {
        parent.setBottomComponent(replacement);
      }
      parent.setDividerLocation(position);
      updateTree();
    } else if (command
        .equalsIgnoreCase("COPYCOMPONENT")) {
      // Copy a clone of the component into the paste buffer.
      if (!(this.mouseEventSource instanceof JComponent)) {
        return;
      }
      // Copy stores a clone so the original stays in the layout.
      this.pasteBuffer = (JComponent) Clone.clone(this.mouseEventSource);
    } else if (command
        .equalsIgnoreCase("PASTECOMPONENT")) {
      // Paste the component. Doing so replaces the selected
      // component and updates the tree.
      if (!(this.mouseEventSource instanceof JComponent)) {
        return;
      }
      recursiveAddMouseListener(this.pasteBuffer);

      // If this is in a modal dialog, turn off the toolbar
      if (this.isInModalDialog && this.pasteBuffer instanceof GraphInterface) {
        ((GraphInterface) this.pasteBuffer).setToolBar(null);
      }
      select((JComponent) this.mouseEventSource);

      if (this.selected != null) {
      addNode(this.selected, this.pasteBuffer);
      }
      // The buffer is emptied after pasting, so each cut or copy can be pasted once; buildMenu
      // disables Paste while it is empty.
      this.pasteBuffer = null;
    } else if (command
        .equalsIgnoreCase("SELECTCOMPONENT")) {
      // Select the component.
      if (!(this.mouseEventSource instanceof JComponent)) {
        return;
      }
      select((JComponent) this.mouseEventSource);
    } else if (command.equalsIgnoreCase("UNSPLIT")) {
      // UnSplit the source.
      if (!(this.mouseEventSource instanceof JComponent)) {
        return;
      }
      JComponent saveComp = (JComponent) this.mouseEventSource;
      select(saveComp);
      LayoutNode parent = null;

      Container c;
      for (c = this.selected.getParent(); c != null; c = c.getParent()) {
        if (c instanceof LayoutNode) {
          break;
        }
      }
      if (c == null) {
        return;
      }
      parent = (LayoutNode) c;

      // The parent LayoutNode is reduced to the clicked component alone; its siblings are dropped
      // from the layout.
      parent.setComponents(new JComponent[] { saveComp });

      this.invalidate();
      this.revalidate();
      updateTree();
      this.repaint();
    }

  }

  /**
   * Adds this GraphLayout as the first mouse listener of the component and of
   * all its descendants.
   * 
   * @param component
   */
  public void recursiveAddMouseListener(Container component) {
    // Unlike recursiveAddMouseListeners, this attaches to the component itself and to every
    // descendant, containers included.
    addAsFirstMouseListener(component, this);
    Component[] children = component.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof Container) {
        recursiveAddMouseListener((Container) children[i]);
      } else {
        addAsFirstMouseListener(children[i], this);
      }
    }
  }

  @Override
  public void mouseEntered(MouseEvent me) {
    // Do nothing
  }

  @Override
  public void mousePressed(MouseEvent me) {
    int x = me.getX();
    int y = me.getY();

    Object source = me.getSource();
    JComponent comp = (JComponent) source;
    // Climbs from the clicked component to its outermost ancestor that is still below the nearest
    // LayoutNode or JSplitPane, so a click on part of a chart resolves to the whole chart.
    for (Container parent = ((JComponent) source).getParent(); parent != null; parent = parent
        .getParent()) {
      if ((parent instanceof LayoutNode) || (parent instanceof JSplitPane)) {
        break;
      }
      if (parent instanceof JComponent) {
        comp = (JComponent) parent;
      }
    }

    this.mouseEventSource = comp;
    int flags = me.getModifiers();
    // The right button builds the cell menu for the resolved component; only a press on a Cell
    // selects it directly.
    if ((flags & MouseEvent.BUTTON3_MASK) != 0) {
      buildMenu(comp);
    }
    if (source instanceof Cell) {
      select((JComponent) source);
    }

  }

  /**
   * Builds a menu suitable for editing this Cell. If the source has its own
   * popup menu, the cell menu is placed at the top of it. If not, the cell menu
   * is added to a new popup menu.
   * 
   * @param source
   *          The source of the mouse event.
   */
  public void buildMenu(Object source) {
    this.menu = new JPopupMenu();

    // Build top level...
    String cellLabel = ResourceLoader.getResourceString(this.rb,
        "GraphLayout.Cell_Menu.txt", //$NON-NLS-1$
        "Cell"); //$NON-NLS-1$ 
    JMenu cell = new JMenu(cellLabel);

    JMenuItem select = new JMenuItem(ResourceLoader.getResourceString(
        this.rb, "GraphLayout.Select_MenuItem.txt", "Select Graph")); //$NON-NLS-1$ //$NON-NLS-2$
    cell.add(select);
    select.setActionCommand("SELECTCOMPONENT");

    select.addActionListener(this);
    cell.addSeparator();

    JMenuItem cut = new JMenuItem(ResourceLoader.getResourceString(this.rb,
        "GraphLayout.Cut_MenuItem.txt", "Cut Graph")); //$NON-NLS-1$ //$NON-NLS-2$
    cut.setActionCommand("CUTCOMPONENT");
    cut.addActionListener(this);
    cell.add(cut);

    // Cut and Copy are disabled for an empty Cell.
    if (source instanceof Cell) {
      cut.setEnabled(false);
    }
    JMenuItem copy = new JMenuItem(ResourceLoader.getResourceString(this.rb,
        "GraphLayout.Copy_MenuItem.txt", "Copy Graph")); //$NON-NLS-1$ //$NON-NLS-2$
    copy.setActionCommand("COPYCOMPONENT");
    copy.addActionListener(this);
    cell.add(copy);
    if (source instanceof Cell) {
      copy.setEnabled(false);
    }
    JMenuItem paste = new JMenuItem(ResourceLoader.getResourceString(this.rb,
        "GraphLayout.Paste_MenuItem.txt", "Paste Graph")); //$NON-NLS-1$ //$NON-NLS-2$
    cell.add(paste);
    paste.setActionCommand("PASTECOMPONENT");
    paste.addActionListener(this);
    if (this.pasteBuffer == null)
    {
      paste.setEnabled(false);
    }
    cell.addSeparator();

    JMenu split = new JMenu(ResourceLoader.getResourceString(this.rb, 
        "GraphLayout.Split_Menu.txt", "Split")); //$NON-NLS-1$ //$NON-NLS-2$
    cell.add(split);

    JMenuItem horiz = new JMenuItem(ResourceLoader.getResourceString(this.rb,
        "GraphLayout.Horizontal_MenuItem.txt", "Horizontal")); //$NON-NLS-1$ //$NON-NLS-2$
    split.add(horiz);
    horiz.setActionCommand("SPLITHORIZONTAL");
    horiz.addActionListener(this);
    JMenuItem vert = new JMenuItem(ResourceLoader.getResourceString(
        this.rb,
        "GraphLayout.Vertical_MenuItem.txt", "Vertical")); //$NON-NLS-1$ //$NON-NLS-2$
    split.add(vert);
    vert.setActionCommand("SPLITVERTICAL");
    vert.addActionListener(this);

    // Un-Split is offered only for a component that sits directly in a JSplitPane.
    if (source instanceof JComponent
        && ((JComponent) source).getParent() instanceof JSplitPane) {
      JMenuItem unsplit = new JMenuItem(ResourceLoader.getResourceString(this.rb, 
          "GraphLayout.UnSplit_MenuItem.txt", "Un-Split")); //$NON-NLS-1$ //$NON-NLS-2$
      cell.add(unsplit);
      unsplit.setActionCommand("UNSPLIT");
      unsplit.addActionListener(this);
    }
    // We now have a fully baked cell menu.
    // If the source has its own popup, replace an earlier cell menu at its
    // top, or add separators before the new one.
    if ((source instanceof ComponentInterface)
        && ((ComponentInterface) source).getPopupMenu() != null) {

      JPopupMenu popup = ((ComponentInterface) source).getPopupMenu();
      Component c = popup.getComponent(0);
      // A JMenu at the top bearing the cell label is the cell menu added by an earlier press, so
      // it is swapped out rather than stacked again. The match is by the localised label text.
      if (c instanceof JMenu && ((JMenu) c).getText().equals(cellLabel)) {
        popup.remove(0);
      } else {
        // Both separators go in at index 0 and the cell menu is then put at index 0, giving the
        // order cell menu, separator, separator, original items.
        popup.add(new JSeparator(), 0);
        popup.add(new JSeparator(), 0);
      }
      popup.add(cell, 0);
    } else {
      // Components without their own popup get the cell menu in a fresh popup held in menu.
      UIUtilities.addMenu(cell, this.menu);
    }
  }

  @Override
  public void mouseClicked(MouseEvent me) {

  }

  // Select the ActiveForm component for the selected JComponent
  protected void select(JComponent component) {
    // The previous selection loses its highlight first.
    if (this.selected != null) {
      this.selected.setBorder(this.nonSelectedBorder);
    }
    JComponent comp = component;
    Container parent = component.getParent();
    // If this is a cell, select it
    if (comp instanceof Cell) {
      this.selected = comp;
    }
    // Otherwise, get the ActiveForms Root Container (not Cell,
    // not LayoutNode );
    else {
      // Same climb as in mousePressed: the selection becomes the outermost ancestor below the
      // nearest JSplitPane or LayoutNode.
      for (; parent != null; parent = parent.getParent()) {
        if ((parent instanceof JSplitPane) || (parent instanceof LayoutNode)) {
          break;
        }
        if (parent instanceof JComponent) {
          comp = (JComponent) parent;
        }
      }
      this.selected = comp;
    }
    if (this.selected != null) {
      this.selected.setBorder(this.selectedBorder);
    }
  }

  @Override
  public void mouseExited(MouseEvent me) {
    // Do nothing
  }

  @Override
  public void mouseReleased(MouseEvent me) {
    // Do nothing
  }

  /* updates the tree */
  private void updateTree() {
    this.treeModel.reload();
    this.revalidate();
    expandAll(this.tree);
  }

  /**
   * Fully expands all sub-trees under a JTree object
   * 
   * @param tree
   *          The JTree to expand
   */
  public void expandAll(JTree tree) {
    // getRowCount is read again on every pass, so rows that appear when a row expands are also
    // reached and the whole tree ends up expanded.
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
  }

  class NodeRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = -5043384502986941561L;
    Hashtable table = new Hashtable();

    public NodeRenderer() {
      super();
    }

    public void addNodeType(Class type, String name, Icon icon) {

      // The first name and icon registered for a class win; later registrations for the same class
      // are ignored.
      Object c = this.table.get(type);
      if (c == null) {
        this.table.put(type, new Object[] { name, icon });
      }
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object node,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

      Object value = ((TreeLayoutNode) node).value;
      if (value == null) {
        return super.getTreeCellRendererComponent(tree, node, selected,
            expanded, leaf, row, hasFocus);
      }

      // Nodes without a value or of an unregistered class fall back to default rendering.
      Object[] arr = (Object[]) this.table.get(value.getClass());

      if (arr == null) {
        return super.getTreeCellRendererComponent(tree, node, selected,
            expanded, leaf, row, hasFocus);
      }

      // Registered types with an icon get the dialog font; those without get a plain label.
      if (arr[1] != null) {
        JLabel rc = new JLabel((String) arr[0], (Icon) arr[1],
            SwingConstants.LEFT);
        rc.setFont(TabbedPropertiesDialog.dialogFont);
        return rc;
      }

      return new JLabel((String) arr[0]);
    }

  }

  /**
   * Respond to a selection change in the JTree. Selects the component of the
   * chosen tree node.
   * 
   * @param e
   *          The TreeSelectionEvent
   */
  @Override
  public void valueChanged(TreeSelectionEvent e) {
    TreePath path = e.getPath();
    Object obj = path.getLastPathComponent();
    if (obj instanceof TreeLayoutNode) {
      TreeLayoutNode node = (TreeLayoutNode) obj;
      select(node.value);
    }
  }

  @Override
  public boolean setDataSource(Object source) {
    // Returns true even when no filter could be made; the wizard is only updated when one was.
    this.model = FilterFactory.getDataSourceFilter(source);
    if (this.model != null) {
      this.wiz.setData(this.model.getSource());
    }
    return true;
  }

  public Object[] getDataModels() {
    return new Object[] { this.model };
  }

  @Override
  public Object[] getDataIds() {
    // With no root there are no data ids; the data source getters and setter below follow the same
    // rule.
    if (this.root == null) {
      return null;
    }
    return this.root.getDataIds();
  }

  @Override
  public Object getDataSource() {
    if (this.root == null) {
      return null;
    }
    return this.root.getDataSource();
  }

  @Override
  public Object getDataSource(Object id) {
    if (this.root == null) {
      return null;
    }
    return this.root.getDataSource(id);
  }

  @Override
  public boolean setDataSource(Object source, Object id) {
    if (this.root == null) {
      return false;
    }
    return this.root.setDataSource(source, id);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.print.Printable#print(java.awt.Graphics,
   * java.awt.print.PageFormat, int)
   */
  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    int rc = Printable.NO_SUCH_PAGE;
    // Modes other than 1, 2 and 3 print nothing.
    switch (this.printMode) {
      case CompositeChartPrintInterface.AUTO_SPAN_PAGES: {
        rc = printSpanPages(graphics, pageFormat, pageIndex);
        break;
      }
      case CompositeChartPrintInterface.CHART_PER_PAGE: {
        rc = printChartPerPage(graphics, pageFormat, pageIndex);
        break;
      }
      case CompositeChartPrintInterface.ONE_PAGE: {
        rc = printOnePage(graphics, pageFormat, pageIndex);
        break;
      }
    }
    return rc;
  }

  private void createPrintSpanObjects(PageFormat pageFormat) {
    // The image is taken at the current on-screen size of this component and painted from the root
    // only.
    this.printImage = new BufferedImage(getWidth(), getHeight(),
        BufferedImage.TYPE_INT_RGB);

    this.root.paint(this.printImage.getGraphics());
    this.imagePaginator = new ImagePaginator(this.printImage);

    // If we're not already split, split to pages now.
    if (!this.imagePaginator.isSplit()) {
      this.imagePaginator.splitViewToPages(pageFormat);
    }
  }

  private int printSpanPages(Graphics graphics, PageFormat pageFormat,
      int pageIndex) {
    if (this.printImage == null) {
      createPrintSpanObjects(pageFormat);
    }
    if (pageIndex < 0 || pageIndex > this.imagePaginator.getNumberOfPages()) {
      return Printable.NO_SUCH_PAGE;
    }
    Image img = this.imagePaginator.getImage(pageIndex);
    // Resources are released after the last page, so the next print job builds a fresh image from
    // the current layout.
    if (pageIndex == this.imagePaginator.getNumberOfPages() - 1) {
      this.imagePaginator.disposeImages();
      this.imagePaginator = null;
      this.printImage = null;
    }
    if (img != null) {
      // Centres using the page margins, assuming equal margins on both sides; for a 612-point page
      // with 468 points imageable the image starts 72 points in.
      int x = (int) ((pageFormat.getWidth() - pageFormat.getImageableWidth()) / 2);
      int y = (int) ((pageFormat.getHeight() - pageFormat.getImageableHeight()) / 2);
      graphics.drawImage(img, x, y, this);
      return Printable.PAGE_EXISTS;
    }
    return Printable.NO_SUCH_PAGE;
  }

  private int printChartPerPage(Graphics graphics, PageFormat pageFormat,
      int pageIndex) {
    // Get a list of the subcomponents if we need to
    if (pageIndex == 0) {
      this.printableChildren = null;
      recursiveGetPrintableChildren(this.root);
    }
    if (pageIndex >= 0 && pageIndex < this.printableChildren.size()) {
      printChartToOnePage((JComponent) this.printableChildren.elementAt(pageIndex),
          graphics, pageFormat);
      return Printable.PAGE_EXISTS;
    }
    // Cleared once the job asks for an index past the last chart, so the next job collects again.
    this.printableChildren = null;
    return Printable.NO_SUCH_PAGE;
  }

  private void printChartToOnePage(JComponent component, Graphics graphics,
      PageFormat pageFormat) {
    Graphics2D g = (Graphics2D) graphics;

    int maxWidth = (int) pageFormat.getImageableWidth();
    // A positive maximum resolution from the defaults caps the printed size; zero or less leaves
    // the page's imageable size in force.
    if (silkDefaults != null && silkDefaults.maxPrintableResolutionX > 0) {
      maxWidth = Math.min(maxWidth, silkDefaults.maxPrintableResolutionX);
    }
    int maxHeight = (int) pageFormat.getImageableHeight();
    if (silkDefaults != null && silkDefaults.maxPrintableResolutionY > 0) {
      maxHeight = Math.min(maxHeight, silkDefaults.maxPrintableResolutionY);
    }
    int newWidth;
    int newHeight;
    // The fit keeps this layout's own aspect ratio. For example, with a 468 by 648 imageable area
    // and a layout of 800 by 400, the aspect 2.0 exceeds 0.72, so the chart gets 468 by 234 and
    // sits 207 points below the top of the imageable area.
    double compAspect = getWidth() / (double) getHeight();
    double maxAspect = maxWidth / (double) maxHeight;
    if (compAspect == maxAspect) {
      newWidth = maxWidth;
      newHeight = maxHeight;
    } else if (compAspect > maxAspect) {
      newWidth = maxWidth;
      newHeight = (int) (newWidth / compAspect);
    } else {
      newHeight = maxHeight;
      newWidth = (int) (newHeight * compAspect);
    }
    int xTrans = (int) Math.max((pageFormat.getImageableWidth() - newWidth) / 2,
        0.0);
    int yTrans = (int) Math.max((pageFormat.getImageableHeight() - newHeight)
        / 2, 0.0);

    // Set the 2d trans
    AffineTransform defaultXfm = g.getTransform();
    AffineTransform xfm = new AffineTransform(defaultXfm);
    // The offset combines the imageable origin with the centring offset, so output starts inside
    // the printable margins.
    xfm.translate(pageFormat.getImageableX() + xTrans, pageFormat
        .getImageableY()
        + yTrans);
    g.setTransform(xfm);

    // Paint the Graph
    component.setSize(newWidth, newHeight);

    component.paint(graphics);

    component.setSize(newWidth, newHeight);

    // The component was resized for printing; invalidating here makes layout run again and size
    // components for the screen.
    invalidate();
    revalidate();
  }

  private int printOnePage(Graphics graphics, PageFormat pageFormat,
      int pageIndex) {
    Graphics2D g = (Graphics2D) graphics;

    int maxWidth = (int) pageFormat.getImageableWidth();
    if (silkDefaults != null && silkDefaults.maxPrintableResolutionX > 0) {
      maxWidth = Math.min(maxWidth, silkDefaults.maxPrintableResolutionX);
    }
    int maxHeight = (int) pageFormat.getImageableHeight();
    if (silkDefaults != null && silkDefaults.maxPrintableResolutionY > 0) {
      maxHeight = Math.min(maxHeight, silkDefaults.maxPrintableResolutionY);
    }
    // Only page 0 exists in this mode; the whole layout is scaled into it.
    switch (pageIndex) {
      case 0: {
        int newWidth;
        int newHeight;
        double compAspect = getWidth() / (double) getHeight();
        double maxAspect = maxWidth / (double) maxHeight;
        if (compAspect == maxAspect) {
          newWidth = maxWidth;
          newHeight = maxHeight;
        } else if (compAspect > maxAspect) {
          newWidth = maxWidth;
          newHeight = (int) (newWidth / compAspect);
        } else {
          newHeight = maxHeight;
          newWidth = (int) (newHeight * compAspect);
        }
        int xTrans = (int) Math.max(
            (pageFormat.getImageableWidth() - newWidth) / 2, 0.0);
        int yTrans = (int) Math.max(
            (pageFormat.getImageableHeight() - newHeight) / 2, 0.0);

        // Set the 2d trans
        AffineTransform defaultXfm = g.getTransform();
        AffineTransform xfm = new AffineTransform(defaultXfm);
        xfm.translate(pageFormat.getImageableX() + xTrans, pageFormat
            .getImageableY()
            + yTrans);
        g.setTransform(xfm);

        // Paint the Graph
        this.root.print(newWidth, newHeight, g);

        return Printable.PAGE_EXISTS;
      }
      default: {
        return Printable.NO_SUCH_PAGE;
      }
    }
  }

  public int getPrintMode() {
    return this.printMode;
  }

  public boolean setPrintMode(int printMode) {
    // Only the three known modes are accepted; any other value leaves the mode unchanged and
    // returns false.
    if (printMode == CompositeChartPrintInterface.AUTO_SPAN_PAGES
        || printMode == CompositeChartPrintInterface.CHART_PER_PAGE
        || printMode == CompositeChartPrintInterface.ONE_PAGE) {
      this.printMode = printMode;
      return true;
    }
    return false;
  }

  private static int[] supportedPrintModes = {
      CompositeChartPrintInterface.ONE_PAGE,
      CompositeChartPrintInterface.CHART_PER_PAGE,
      CompositeChartPrintInterface.AUTO_SPAN_PAGES 
  };

  public int[] getSupportedPrintModes() {
    return supportedPrintModes;
  }

  @Override
  public int getNumberOfPages() {
    int rc = 1;
    switch (this.printMode) {
      case CompositeChartPrintInterface.AUTO_SPAN_PAGES: {
        if (this.imagePaginator == null) {
          // Builds the same cached image and paginator that printSpanPages then reads, using the
          // format of page 0.
          createPrintSpanObjects(getPageFormat(0));
        }
        rc = this.imagePaginator.getNumberOfPages();
        break;
      }
      case CompositeChartPrintInterface.CHART_PER_PAGE: {
        rc = recursiveNumPrintableChildren(this.root);
        break;
      }
      case CompositeChartPrintInterface.ONE_PAGE: {
        rc = 1;
        break;
      }
    }
    return rc;
  }

  /**
   * @throws IndexOutOfBoundsException
   * @see java.awt.print.Pageable#getPageFormat(int)
   */
  @Override
  public PageFormat getPageFormat(int pageIndex)
      throws IndexOutOfBoundsException {
    // Every page uses the same format, whatever the index.
    return (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
  }

  /**
   * @throws IndexOutOfBoundsException
   * @see java.awt.print.Pageable#getPrintable(int)
   */
  @Override
  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
    // One Printable serves every page; print dispatches on the current mode.
    return this;
  }

  /**
   * Counts depth-first in the same order recursiveGetPrintableChildren collects, so the page count
   * in mode 2 matches the pages printChartPerPage prints. Only leaves implementing Printable
   * count; nested LayoutNodes contribute their own leaves.
   */
  private int recursiveNumPrintableChildren(LayoutNode node) {
    JComponent[] c = node.getChildren();
    if (c == null || c.length == 0) {
      return 0;
    }
    int rc = 0;
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof LayoutNode) {
        rc += recursiveNumPrintableChildren((LayoutNode) c[i]);
      } else if (c[i] instanceof java.awt.print.Printable) {
        rc++;
      }
    }
    return rc;
  }

  private void recursiveGetPrintableChildren(LayoutNode node) {
    if (this.printableChildren == null) {
      this.printableChildren = new Vector();
    }

    JComponent[] c = node.getChildren();
    if (c == null || c.length == 0) {
      return;
    }
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof LayoutNode) {
        recursiveGetPrintableChildren((LayoutNode) c[i]);
      } else if (c[i] instanceof java.awt.print.Printable) {
        this.printableChildren.addElement(c[i]);
      }
    }
  }

  public AnnotateInterface getAnnotate() {
    return null;
  }

  public boolean addTabs(Object id, Dialog dialogIn, int category) {
    return false;
  }

  public boolean addTabs(Object id, Dialog dialogIn, int category,
      Object listener) {
    return false;
  }

  /**
   * applyWhereClause
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#applyWhereClause(String,
   *      boolean)
   */
  @Override
  public boolean applyWhereClause(String clause, boolean clearPrevious) {
    return false;
  }

  /**
   * areChartTipsOn
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#areChartTipsOn()
   */
  @Override
  public boolean areChartTipsOn() {
    return false;
  }

  /**
   * dispose
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#dispose()
   */
  @Override
  public void dispose() {
    recursiveDispose(this.root);
  }

  /**
   * Disposes leaves depth-first; the LayoutNodes themselves are not disposed.
   */
  private void recursiveDispose(LayoutNode node) {
    if (node == null) {
      return;
    }
    JComponent[] c = node.getChildren();
    if (c == null) {
      return;
    }
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof LayoutNode) {
        recursiveDispose((LayoutNode) c[i]);
      } else if (c[i] instanceof BaseComponentInterface) {
        ((BaseComponentInterface) c[i]).dispose();
      }
    }
  }

  public int getActionMode() {
    return 0;
  }

  public Object getChartObject(Object id) {
    return null;
  }

  public ColorSchemeInterface getColorScheme() {
    return null;
  }

  public String getColorSchemeName() {
    return null;
  }

  /**
   * getFilter
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#getFilter()
   */
  @Override
  public DataFilterReadInterface getFilter() {
    return null;
  }

  /**
   * getFilter
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#getFilter(Object)
   */
  @Override
  public DataFilterReadInterface getFilter(Object id) {
    return null;
  }

  public Object getId() {
    return null;
  }

  public boolean getUsageMode(int mode) {
    return false;
  }

  public String getWhereClause() {
    return null;
  }

  public boolean isActionEnabled(String action) {
    return false;
  }

  public boolean isBackBufferDrawEnabled() {
    return false;
  }

  public boolean isDataListening() {
    return false;
  }

  public boolean setActionEnabled(String action, boolean enable) {
    return false;
  }

  /**
   * setActionMode
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#setActionMode(int)
   */
  @Override
  public boolean setActionMode(int mode) {
    return false;
  }

  public void setBackBufferDrawEnabled(boolean drawback) {
  }

  /**
   * setChartTipsOn
   * 
   * 
   * @see com.ralnoro.graphics.silk.interfaces.BaseComponentInterface#setChartTipsOn(boolean)
   */
  @Override
  public void setChartTipsOn(boolean on) {
  }

  public boolean setColorScheme(Object newScheme) {
    return false;
  }

  public boolean setDataListening(boolean listen) {
    return false;
  }

  public void setId(Object id) {
  }

  public void setUsageMode(int mode, boolean on) {

  }
}
