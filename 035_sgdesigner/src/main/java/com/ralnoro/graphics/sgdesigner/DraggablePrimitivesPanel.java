/*
 * Builds a vertical split pane of two wrapping icon lists, plot layers on top and insets such as
 * legends, cell headers and entries below, from which the user drags element names out onto the
 * design. Both lists share one hover and drag index, a fixed cell size per list and a transfer
 * handler that exports the pressed item's internal name as a string, mirroring it in
 * DnDAdapter.draggedText until the drag ends. Mouse movement records the cell under the pointer so
 * the renderer can outline it, and a plain button-one press on a cell starts a copy drag. The
 * lists start disabled and ignore presses until setPrimitiveActivated(true) is called. Static
 * helpers classify element names and build the line, reference line, drop line and ellipse plots
 * from numeric start values.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.DropLineComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.LineComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ReferenceLineComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicListUI;

//
// DraggablePrimitivesPanel
// Provides the basic graphics primitives accessible by the user for
// placement into the panels.  Points to the graphics element selected
// by the user.
//
public class DraggablePrimitivesPanel extends JSplitPane 
    implements ElementNames {

  /**
   * Owner window; the constructor reads the stored divider position from its preferences.
   */
  SGDesigner designer;
  JTabbedPane tabbedPane;
  JComponent expanded;

  Dimension minSize = new Dimension(1000, 0);
      
  JComponent layout;
  JComponent basic;
  JComponent computed;
  JComponent misc;
  JComponent text;
  JComponent legend;
  Color bg = SystemColor.control;
  /**
   * Index of the cell under the mouse or last pressed, or -1 when none; one value serves both
   * lists, so the renderer also checks primitiveList before outlining.
   * MyTransferHandler.exportString reads it to pick the dragged item.
   */
  int draggedItem = -1;
        
  /**
   * List the mouse last entered, and always one of the two lists; each createElements call
   * overwrites it, so after construction it is otherList until the mouse enters the plot list.
   */
  public JList primitiveList;
  public JList plotList;
  public JList otherList;

  private Cursor defaultCursor = Cursor.getDefaultCursor();  
  /**
   * Hover index saved when the tooltip area was last probed, or -1; with prevDraggedItem it lets
   * mouseMoved skip repaints while the pointer rests on one cell.
   */
  private int probeItem = -1;
  private int prevDraggedItem = -1;

  /**
   * Extra pixels added to the widest item width and to the tallest item height, spacing the cells
   * of the wrapped grid.
   */
  static int columnGutter = 5;
  static int rowGutter    = 10;

  public DraggablePrimitivesPanel(SGDesigner designer) { 
    super();
    this.designer = designer;

    JScrollPane plotPane = new JScrollPane();
    plotList = createElements("plots");
    plotPane.add(plotList);
    plotPane.setViewportView(plotList);
    plotPane.setBorder(null);

    JPanel top = new JPanel();
    top.setLayout(new java.awt.BorderLayout());

    JLabel title = new JLabel("<html><b>" + RB.getStringResource("PlotLayers.txt") + "</b></html>");
    Dimension size = title.getPreferredSize();
    // The title is 10 pixels taller than its natural size; the same size and border are reused for
    // the lower title so both headers match.
    Dimension prefSize = new Dimension(size.width,size.height + 10);
    Border border =  new CompoundBorder(
        BorderFactory.createRaisedBevelBorder(),
        new EmptyBorder(15, 5, 15, 5));
    title.setBorder(border);
    title.setPreferredSize(prefSize);
    top.add(title,java.awt.BorderLayout.NORTH);

    top.add(plotPane);
      

    JScrollPane otherPane = new JScrollPane();
    otherList = createElements("other");
     
    otherPane.add(otherList);
    otherPane.setViewportView(otherList);
    otherPane.setBorder(null);

    JPanel bottom = new JPanel();
    bottom.setLayout(new java.awt.BorderLayout());
    title = new JLabel("<html><b>" + RB.getStringResource("Insets.txt") + "</b></html>");
    title.setBorder(border);
    title.setPreferredSize(prefSize);
    bottom.add(title,java.awt.BorderLayout.NORTH);
    bottom.add(otherPane);

    setOrientation(JSplitPane.VERTICAL_SPLIT);
    setOneTouchExpandable(false);
    // Integer.parseInt throws NumberFormatException when the plotsSplitHeight property is missing
    // or not an integer, so the preferences must hold it before this panel is built.
    int splitHeight = Integer.parseInt(
        designer.preferences.getProperty(
          "plotsSplitHeight"));
    setDividerLocation(splitHeight);
    // With weight 0.05 the top list receives 5% of any extra height when the pane grows and the
    // bottom list 95%.
    setResizeWeight(0.05);
    setDividerSize(4);
    setTopComponent(top);
    setBottomComponent(bottom);
  }
          
  /**
   * Turns pressing and dragging on or off in both lists together; primitiveList refers to one of
   * the same two lists, so its pair of calls repeats one of them.
   */
  public void setPrimitiveActivated(boolean b) {
    plotList.setEnabled(b);
    plotList.setDragEnabled(b);
    otherList.setEnabled(b);
    otherList.setDragEnabled(b);
    primitiveList.setEnabled(b);
    primitiveList.setDragEnabled(b);
  }
          
          
  /**
   * Repainting makes the lists render their cells again, so the renderer reloads the icons and
   * skin from the current state.
   */
  public void updateIcons() {
    repaint();
  }
          

  private ImageIcon getIcon(String name) {
    return new ImageIcon(Resources.getImage(name));
  }

      
  /**
   * name is the internal element key kept in the ListItem for export, the visible text comes from
   * PlotComponent.getPlotDisplayName, and iconName selects the image.
   */
  private JLabel createItem(String name, String iconName) {
    String plotName = PlotComponent.getPlotDisplayName(name);
    return new ListItem(name,plotName, getIcon(iconName), javax.swing.SwingConstants.CENTER);
  }


  /**
   * "plots", in any letter case, yields the 30 plot items; any other value yields the 4 inset
   * items.
   */
  private JList createElements(String which) {

    JList list = new JList();
    // Overwritten on every call; the mouseEntered handler below sets it again later.
    primitiveList = list;
    // The custom UI discards null pointer failures raised while the list recomputes its layout.
    list.setUI(new MyListUI());
                
    list.setBackground(bg);
    list.setAlignmentX(Component.LEFT_ALIGNMENT);
    list.setAlignmentY(Component.TOP_ALIGNMENT);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    MyCellRenderer ce = new MyCellRenderer();
    list.setCellRenderer(ce);
  
    // HORIZONTAL_WRAP with a visible row count of -1 fills cells left to right and wraps into as
    // many rows as the width available demands.
    list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
    list.setVisibleRowCount(-1);

    list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
    // Lists start inert; setPrimitiveActivated enables them.
    list.setEnabled(false);
    list.setDragEnabled(false);

    list.setTransferHandler(new MyTransferHandler());


    list.addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
        // Only an exact BUTTON1_MASK passes, so a press with a modifier key or another button
        // returns here and leaves draggedItem unchanged.
        if (e.getModifiers() !=
        java.awt.event.InputEvent.BUTTON1_MASK) {
          return;
        }
        // Cleared before the drag check so a press on an inactive list or on empty space leaves
        // nothing to export.
        draggedItem = -1;
        JList list = (JList)e.getSource();
        
        if (!list.getDragEnabled()) {
          return;
        }
        
        // locationToIndex returns the nearest cell even for a point in empty space, or -1 for an
        // empty list, for which getCellBounds gives null; the bounds test confirms the press
        // really lies inside the cell.
        int index = list.locationToIndex(e.getPoint());
        Rectangle rect = list.getCellBounds(index, index);
        boolean itemClicked = false;
        if (rect != null && rect.contains(e.getPoint())) {
          itemClicked = true;
        }
        
        if (itemClicked) {
          // Must be set before exportAsDrag, because exportString reads it to choose the item.
          draggedItem = index;
            
          TransferHandler handler = list.getTransferHandler();
          handler.exportAsDrag(list, e, TransferHandler.COPY);
          // This sets the cursor of the enclosing split pane; the next mouseMoved restores the
          // default.
          setCursor(DragSource.DefaultCopyDrop);
        }
          }

          public void mouseEntered(MouseEvent e) {
        // Entering a list makes it the one whose hovered cell the renderer outlines.
        primitiveList = (JList)e.getSource();
          }
        });


    list.addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseMoved(MouseEvent e) {
          // Each move restores the default cursor and clears the hover before looking again.
          setCursor(defaultCursor);
          draggedItem = -1;

          JList list = (JList)e.getSource();

          if (!list.getDragEnabled()) {
            return;
          }
           
          int index = list.locationToIndex(e.getPoint());

          Rectangle rect = list.getCellBounds(index, index);
          if (rect != null) {
            if (rect.contains(e.getPoint())) {
              draggedItem = index;
            }
          }
          // Repaints unless the hover equals both saved values. Example: with probeItem -1,
          // resting on cell 5 repaints on each move; once the tooltip sets probeItem to 5 and
          // prevDraggedItem is already 5, moves stop repainting until the pointer leaves the cell.
          if (draggedItem != probeItem || draggedItem != prevDraggedItem) {
            prevDraggedItem = draggedItem;
            repaint();
          }
        }
      
      });

    // Create the list items.
          
    JLabel listData[];
    if (which.equalsIgnoreCase("plots")) {
      // Every slot must be filled: the sizing loop below calls getPreferredSize on each element,
      // and the index order is the display order.
      listData = new JLabel[30];
      listData[0] = createItem("SCATTER","Scatter"); 
      listData[1] = createItem("SERIES","Series"); 
      listData[2] = createItem("NEEDLE", "Needle");
      listData[3] = createItem("STEP","Step");
      listData[4] = createItem("HISTOGRAM","Histogram");
      listData[5] = createItem("HISTOGRAM_H","HHistogram");
      listData[6] = createItem("BOX","Box");
      listData[7] = createItem("BOX_H","HBox");
      listData[8] = createItem("BAR","Bar");
      listData[9] = createItem("BAR_H","HBar");
      listData[10] = createItem("BARERROR","VBarError");
      listData[11] = createItem("BARERROR_H","HBarError");
        
      listData[12] = createItem("BAND","Band");
      listData[13] = createItem("VECTOR","Vector");

      listData[14] = createItem("CONTOUR","Contour");
      listData[15] = createItem("FRINGE","Fringe");

      listData[16] = createItem("NORMAL","Normal"); 
      listData[17] = createItem("NORMAL_H","HNormal");
      listData[18] = createItem("KERNEL","Kernel");
      listData[19] = createItem("KERNEL_H","HKernel");
      listData[20] = createItem("LOESS","Loess");
      listData[21] = createItem("REGRESSION","Regression");
      listData[22] = createItem("PBSPLINE", "PBSpline");
      listData[23] = createItem("ELLIPSE","Confidence Ellipse");

      // These four are the names isParameterizedPlot accepts and getNamedPrecomputedPlot builds.
      listData[24] = createItem("HREF","ReferenceLine");
      listData[25] = createItem("VREF","VReferenceLine");
      listData[26] = createItem("DROPLINE","DropLine");
      listData[27] = createItem("LINE","LineParm");

      listData[28] = createItem("BLOCK","Block");
      listData[29] = createItem("GROUP_BLOCK","StackBlock");
    }
    else {
      listData = new JLabel[4];
      listData[0] = createItem("DLEGEND","Discrete Legend");
      listData[1] = createItem("CHEADER","Cell Header");
      listData[2] = createItem("ENTRY","Entry");
      listData[3] = createItem("GLEGEND","Continuous Legend");
    }
          

    Dimension d;
    Dimension prefSize = new Dimension();
    // Width and height maxima are taken separately; items of 60x50 and 72x48 give 72x50, and the
    // gutters make the cell 77x60.
    for (int i = 0; i < listData.length; i++) {
      d = listData[i].getPreferredSize();
      prefSize.width = Math.max(prefSize.width, d.width);
      prefSize.height = Math.max(prefSize.height, d.height);
    }

    prefSize.width += columnGutter;
    prefSize.height += rowGutter;
    // The single renderer returns itself for every cell, so fixing its preferred size gives every
    // cell of this list the same size.
    ce.setPreferredSize(prefSize);
    list.setListData(listData);

    return list;
  }
  
  class MyListUI extends BasicListUI {
  
    // Null pointer failures from the base layout update are ignored.
    protected void updateLayoutState() {
      try {
        super.updateLayoutState();
      }
      catch(NullPointerException npe){}
    }
  }

  /**
   * One JLabel reconfigured on each call from the ListItem's text and icon and returned for every
   * cell, so each property it changes, the border included, is set on every call.
   */
  class MyCellRenderer extends JLabel implements ListCellRenderer {
    private Border lineBorder = BorderFactory.createEtchedBorder();
    private Border emptyBorder = new EmptyBorder(10, 5, 10, 5);
    private Border regularBorder = emptyBorder;
    private Border raisedBorder =  new CompoundBorder(
        BorderFactory.createRaisedBevelBorder(),
        emptyBorder);
    private Border loweredBorder =  new CompoundBorder(
        BorderFactory.createLoweredBevelBorder(),
        emptyBorder);

    private ToolTipManager ttm;

    public MyCellRenderer() {
      setOpaque(false);
      // ttm is still null here, so every renderer registers with the shared manager; the delays
      // set on it apply to all tooltips in the application.
      if (ttm == null){ ttm = ToolTipManager.sharedInstance();}
      ttm.registerComponent(this);
      ttm.setInitialDelay(0);
      ttm.setDismissDelay(10000);
    }

    /************************************************************************/
    /* getListCellRendererComponent                                         */
    /*                                                                      */
    /************************************************************************/
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {

      // The lists hold only ListItems, so this null branch is reached only for other values.
      if (!(value instanceof JLabel)){
        return null;
      }
      JLabel label = (JLabel) value;

      setText("<html><center>"+label.getText()+"</center></html>");
      setIcon(label.getIcon());

      setHorizontalAlignment(SwingConstants.CENTER);
      setAlignmentX(CENTER_ALIGNMENT);

      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);

      // Copying the list's enabled state shows items grayed while the lists are inactive.
      setEnabled(list.isEnabled());
      setForeground(list.getForeground());
      setBackground(list.getBackground());

      // Requiring this list to be primitiveList keeps the same index in the other list from being
      // outlined too.
      if (index == draggedItem &&
          primitiveList == list) {
        setBorder(lineBorder);
      }
      else {
        // Cleared explicitly because the label keeps the outline from the previous cell otherwise.
        setBorder(null);
      }
      return this;
    }

    /************************************************************************/
    /* paintComponent                                                       */
    /*                                                                      */
    /************************************************************************/
    public void paintComponent(Graphics g) {
      // The skin sits one pixel inside the etched border's insets at a fixed height of 40; with
      // 2-pixel insets on a 77-wide cell it starts at (3,3) and is 71 wide.
      if (SGDesigner.useSkin) {
        Insets in = lineBorder.getBorderInsets(this);
        int skinX = in.left+1;
        int skinY = in.top+1;
        Dimension d = getSize();
        int skinWidth = d.width-in.left-in.right-2;
        int skinHeight = 40;

        Resources.drawIconSkin(g,skinX,skinY,skinWidth,skinHeight);
      }

      // Called after the skin so the icon and text paint over it.
      super.paintComponent(g);
    }

    /**
     * Uses the preferred size that createElements fixed. For a 77x60 cell the tooltip shows only
     * for x from 11 to 56 and y from 11 to 39, and showing it records the hovered index in
     * probeItem; elsewhere probeItem is reset to -1.
     */
    public String getToolTipText(MouseEvent evt) {
      Dimension prefSize = getPreferredSize();
      if (evt.getX() > 10 && evt.getX() < prefSize.width-20 &&
          evt.getY() > 10 && evt.getY() < prefSize.height-20 ) {
        probeItem = draggedItem;
        return RB.getStringResource("Draganddrop.txt");
      }
      probeItem = -1;
      return null;
    }

  }

  class MyTransferHandler extends StringTransferHandler {

    public int getSourceActions(JComponent c) {
      // Copy only, so dragging never removes an item from the source list.
      return TransferHandler.COPY;
    }

    protected String exportString(JComponent c) {
      // draggedItem is -1 when the press missed every cell, so no name is exported.
      if (draggedItem == -1) {
        return null;
      }
      JList list = (JList)c;
      ListModel dataModel = list.getModel();
      // The cast holds because createItem fills both lists with ListItems; the export is the
      // internal key such as SCATTER, not the display text.
      String name = ((ListItem)dataModel.getElementAt(draggedItem)).getPlotName();
      // Kept in a static field so receivers can read the name while the drag is still running.
      DnDAdapter.draggedText = name;
      return name;
    }

    /**
     * Left empty: the palette lists take in no dropped strings.
     */
    protected void importString(JComponent c, String str) {
    }

    protected void cleanup(JComponent c, boolean remove) {
      JList list =  (JList)c;
      // Cleared after each drag so a finished drag leaves no stale name behind.
      DnDAdapter.draggedText = null;

      c.setCursor(defaultCursor);
    }
  }
        
  /**
   * Label showing the display name over its icon while keeping the internal key that the transfer
   * handler exports.
   */
  public class ListItem extends JLabel {
    protected String plotName = null;

    public ListItem(String name, String text, ImageIcon icon, int align) {
      super(text, icon, align);
      setBorder(new EmptyBorder( 3, 0, 3, 0 ) );
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);
      plotName = name;
    }

    public String getPlotName() {
      return plotName;
    }
  }


/****************************************************************************/
/* isParameterizedPlot                                                      */
/*                                                                          */
/****************************************************************************/
/**
 * Decides if the specified plot name is parameterized, that
 * is, it needs an initial start value.
 *
 * @param name The plot name.
 * @return <code>true</code> if the plot name is parameterized,
 * <code>false</code> otherwise.
 */
  public static boolean isParameterizedPlot(String name) {
    // Only this predicate and isPanelablePlot accept null; the other name checks call equals on
    // the argument and throw NullPointerException for null.
    if (name == null) {
      return false;
    }

    // Determine if the plot is a parameterized graphics elements.

    if (name.equals("LINE")) {
      return true;
    }

    if (name.equals("HREF") ||
        name.equals("VREF")) {
      return true;
    }
    
    if (name.equals("DROPLINE")) {
      return true;
    }
    
    
    return false;
  }


/****************************************************************************/
/* isEntry                                                                  */
/*                                                                          */
/****************************************************************************/
/**
 * Decides if the specified element name is an entry.
 *
 * @param name The element name.
 * @return <code>true</code> if the element name is an entry,
 * <code>false</code> otherwise.
 */
  public static boolean isEntry(String name) {
    return name.equals("ENTRY");
  }

/****************************************************************************/
/* isCellHeader                                                             */
/*                                                                          */
/****************************************************************************/
/**
 * Decides if the specified element name is a cell header.
 *
 * @param name The element name.
 * @return <code>true</code> if the element name is an cell header,
 * <code>false</code> otherwise.
 */
  public static boolean isCellHeader(String name) {
    return name.equals("CHEADER");
  }

/****************************************************************************/
/* isLegend                                                                 */
/*                                                                          */
/****************************************************************************/
/**
 * Decides if the specified element name is a legend.
 *
 * @param name The element name.
 * @return <code>true</code> if the element is a legend,
 * <code>false</code> otherwise.
 */
  public static boolean isLegend(String name) {
    // Both legend kinds from the inset list; GLEGEND is also the one name isGradientLegend
    // accepts.
    if (name.equals("DLEGEND") ||
        name.equals("GLEGEND")) {
      return true;
    }
    return false;
  }

/****************************************************************************/
/* isGradientLegend                                                         */
/*                                                                          */
/****************************************************************************/
/**
 * Decides if the specified element name is a gradient legend.
 *
 * @param name The element name.
 * @return <code>true</code> if the element is a gradient legend,
 * <code>false</code> otherwise.
 */
  public static boolean isGradientLegend(String name) {
    if (name.equals("GLEGEND")) {
      return true;
    }

    return false;
  }

  
/****************************************************************************/
/* isPanelablePlot                                                          */
/*                                                                          */
/****************************************************************************/
  public static boolean isPanelablePlot(String plotName) {
    // ELLIPSE is the only name treated as not panelable; null and unknown names count as
    // panelable.
    if (plotName != null && plotName.equals("ELLIPSE")) {
      return false;
    }
    return true;
  }

/****************************************************************************/
/* isComputedPlot                                                           */
/*                                                                          */
/****************************************************************************/
  public static boolean isComputedPlot(String plotName) {
    // Every accepted name also appears in the plot list; plain plots such as SCATTER, BAR or the
    // reference lines return false.
    boolean computed = false;
    if (plotName.equals("NORMAL") ||
        plotName.equals("NORMAL_H") ||
        plotName.equals("KERNEL") ||
        plotName.equals("KERNEL_H")) {
      computed = true;
    }
    else if (plotName.equals("HISTOGRAM") ||
        plotName.equals("HISTOGRAM_H")) {
      computed = true;
    }
    else if (plotName.equals("BOX") ||
        plotName.equals("BOX_H")) {
      computed = true;
    }
    else if (plotName.equals("ELLIPSE")) {
      computed = true;
    }
    else if (plotName.equals("LOESS")) {
      computed = true;
    }
    else if (plotName.equals("REGRESSION")) {
      computed = true;
    }
    else if (plotName.equals("PBSPLINE")) {
      computed = true;
    }
    return computed;

  }
/****************************************************************************/
/* isPlotSupportedInPrototype                                               */
/*                                                                          */
/****************************************************************************/
  public static boolean isPlotSupportedInPrototype(String plotName) {

    // Of the 30 plot-list names, all but ELLIPSE return true; ELLIPSE, the four inset names and
    // any unknown name return false.
    if (plotName.equals("SCATTER")) {
      return true;
    }
    if (plotName.equals("SERIES")) {
      return true;
    }
    if (plotName.equals("BAND")) {
      return true;
    }
    if (plotName.equals("FRINGE")) {
      return true;
    }
    if (plotName.equals("BAR") ||
        plotName.equals("BAR_H")) {
      return true;
    }
    if (plotName.equals("BARERROR") ||
        plotName.equals("BARERROR_H")) {
      return true;
    }
    if (plotName.equals("NEEDLE")) {
      return true;
    }
    if (plotName.equals("VECTOR")) {
      return true;
    }
    if (plotName.equals("STEP")) {
      return true;
    }
    if (plotName.equals("CONTOUR")) {
      return true;
    }
    if (plotName.equals("LINE")) {
      return true;
    }
    if (plotName.equals("HREF") ||
        plotName.equals("VREF")) {
      return true;
    }

    if (plotName.equals("DROPLINE")) {
      return true;
    }
    
    if (plotName.equals("NORMAL") ||
        plotName.equals("NORMAL_H") ||
        plotName.equals("KERNEL") ||
        plotName.equals("KERNEL_H")) {
      return true;
    }
    else if (plotName.equals("HISTOGRAM") ||
        plotName.equals("HISTOGRAM_H")) {
      return true;
    }
    else if (plotName.equals("BOX") ||
        plotName.equals("BOX_H")) {
      return true;
    }
    else if (plotName.equals("ELLIPSE")) {
      return false;
    }
    else if (plotName.equals("LOESS")) {
      return true;
    }
    else if (plotName.equals("REGRESSION")) {
      return true;
    }

    else if (plotName.equals("PBSPLINE")) {
      return true;
    }

    else if (plotName.equals("BLOCK")) {
      return true;
    }
    else if (plotName.equals("GROUP_BLOCK")) {
      return true;
    }
    return false;

  }

/****************************************************************************/
/* newLinePlot                                                              */
/*                                                                          */
/****************************************************************************/
  public static LineComponent newLinePlot(
      StatGraphContext graph, 
      double slope,
      double intercept,
      boolean yIntercept) {

    LineComponent line = new LineComponent(graph);
    
    line.setSlope(slope);
    // yIntercept true places the intercept on the y axis, false on the x axis.
    if (yIntercept) {
      line.setYIntercept(intercept);
    }
    else {
      line.setXIntercept(intercept);
    }
    
    // build runs after every value is set so the drawn line reflects them.
    line.build();

    return line;
  }

/****************************************************************************/
/* newReferenceLinePlot                                                     */
/*                                                                          */
/****************************************************************************/
  public static ReferenceLineComponent newReferenceLinePlot(
      StatGraphContext graph, 
      double value,
      boolean horizontal) {

    ReferenceLineComponent line = new ReferenceLineComponent(graph);
    
    // A horizontal line is fixed at a y value, a vertical one at an x value.
    if (horizontal) {
      line.setYValue(value);
    }
    else {
      line.setXValue(value);
    }
      
    line.build();

    return line;
  }

  
/****************************************************************************/
/* newDropLinePlot                                                          */
/*                                                                          */
/****************************************************************************/
  public static DropLineComponent newDropLinePlot(
      StatGraphContext graph, 
      double x,
      double y) {

    DropLineComponent line = new DropLineComponent(graph);
    
    line.setXValue(x);
    line.setYValue(y);
      
    line.build();

    return line;
  }

  
/****************************************************************************/
/* newEllipsePlot                                                           */
/*                                                                          */
/****************************************************************************/
  public static EllipseComponent newEllipsePlot(
      StatGraphContext graph, 
      double xOrigin,
      double yOrigin,
      double semiMajor,
      double semiMinor,
      double slope) {

    EllipseComponent ellipse = new EllipseComponent(graph);
    
    ellipse.setXOrigin(xOrigin);
    ellipse.setYOrigin(yOrigin);
    ellipse.setSemiMajor(semiMajor);
    ellipse.setSemiMinor(semiMinor);
    ellipse.setSlope(slope);
    // The overlay model is cleared before build so build runs with no model attached.
    ellipse.getOverlay().setModel(null);
    ellipse.build();

    return ellipse;
  }

  
/****************************************************************************/
/* getNamedPrecomputedPlot                                                  */
/*                                                                          */
/****************************************************************************/
  
  public static PlotComponent getNamedPrecomputedPlot(
      SGDesigner designer,
      String plotName,
      double initValue[]) {
    
    // The four branches match exactly the names isParameterizedPlot accepts, so a name passing
    // that check always yields a plot; initValue[0] is an x value and initValue[1] a y value.
    PlotComponent  plot  = null;

    if (plotName.equals("LINE")) {
  
      // The line starts with slope 0 and y intercept 0, then takes its point from initValue; {2.5,
      // 4} gives xVal 2.5 and yVal 4.
      plot = newLinePlot(designer.getCurrentGraph(),0,0,true);
      ((LineComponent)plot).setXVal(initValue[0]);
      ((LineComponent)plot).setYVal(initValue[1]);
    }
    else if (plotName.equals("HREF")) {
  
      // HREF uses only the y entry and VREF only the x entry; {2.5, 4} puts HREF at y 4 and VREF
      // at x 2.5.
      plot = newReferenceLinePlot(designer.getCurrentGraph(),initValue[1],true);
    }
    else if (plotName.equals("VREF")) {
  
      plot = newReferenceLinePlot(designer.getCurrentGraph(),initValue[0],false);
    }
    else if (plotName.equals("DROPLINE")) {
  
      // Needs both entries of initValue.
      plot = newDropLinePlot(designer.getCurrentGraph(),initValue[0],initValue[1]);
    }
    // The designer is registered for attribute and cell events of each plot built here.
    plot.addAttrListener(designer);
    plot.addCellListener(designer);

    return plot;

  }

}
