package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DiagnosticsEvent;
import com.ralnoro.graphics.silk.event.DiagnosticsInterface;
import com.ralnoro.graphics.silk.event.DiagnosticsListener;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ControlInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.Layout;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.silk.util.ToolTipDefaults;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.AttributesTable;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * SILKComponent<br>
 * 
 * The SILKComponent class extends javax.swing.JComponent and provides core
 * functionality for various components. The intention is that most SILK
 * components will extend SILKComponent or a descendant of SILKComponent.
 */

public abstract class SILKComponent extends JComponent implements
      DataFilterListenerInterface, GraphBackgroundInterface, GraphInterface, MouseListener, MouseMotionListener,
      MouseWheelListener, Pageable, Printable, PropertyChangeListener, RoleInterface, RoleListenerInterface, TextListenerInterface,
      UpdateInterface, LayerInterface, PropertyInterface, DiagnosticsInterface, ActionListener, ControlInterface {

   private static final long serialVersionUID = -2898552706713458356L;
   // Constants
   //Internally used String constants
   final String UPARROW = "UPARROW";
   final String DOWNARROW = "DOWNARROW";
   final String LEFTARROW = "LEFTARROW";
   final String RIGHTARROW = "RIGHTARROW";
   final String WKEY = "W_KEY";
   final String SKEY = "S_KEY";
   final String AKEY = "A_KEY";
   final String DKEY = "D_KEY";
   final String PLUS = "PLUS";
   final String MINUS = "MINUS";
   final String ESCAPE = "ESCAPE";
   final String SHIFT = "SHIFT";

   // Flags
   protected boolean allowPopup;
   protected boolean dataListen;
   protected boolean noToolBar;
   protected boolean tipsOn;

   // Component Dimensions and margins
   protected int compWidth;
   protected int compHeight;
   protected int xMargin;
   protected int yMargin;

   // Misc
   protected int actionMode;

   protected Component toolBar;

   protected DataFilterReadInterface dataFilter;
   protected DataOptionsDialog dataDlg;
   protected GraphBackground background;
   protected ToolTip tooltip;
   protected String tipText = null;
   protected Point tipLocation = null;
   protected ImageListInterface imageList;
   protected Style style = null;
   protected RoleManager roles = null;
   protected GraphPropertiesDialog propertiesDialog = null;
   protected Layout graphLayout = null;
   protected SILKNumber currentLegend;
   protected Hashtable legends = null;
   protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");

   // Creates a singleton reference.
   protected Roles roleIndex = Roles.getInstance(null);
   protected GlobalDefaults silkDefaults = new GlobalDefaults();

   protected boolean useBackBuffer = true;
   protected Vector drilldownListeners = null;
   protected Toolkit tk;

   // Selection behavior properties
   protected int selectionBehavior = GraphInterface.SELECTION_BEHAVIOR_SELECT;
   protected Color selectColor = Color.black;
   protected boolean selectCrop = true;
   protected boolean isLayerSelectable = true;

   // Reusable MouseEvent used to look up tooltip text for a location
   private MouseEvent tempME = null;

   // PendingChanges used to cancel/apply changes!
   protected PropertyList pending = null;
   protected Object id = null;
   protected int xAxisMapping = AxisPropertyInterface.XAXIS;
   protected int yAxisMapping = AxisPropertyInterface.YAXIS;
   protected boolean isControl = false;
   protected boolean canEdit = false;
   protected EventListenerList viewportListeners = null;
   protected ViewportEvent viewportEvent = null;
   private int buildDepth = 0;
   protected boolean buildAfterApplyProperties = false;
   protected int holdBuild = 0;
   /**
    * Guards buildDepth and holdBuild.
    */
   private Object lock = new Object();
   /**
    * Supported properties by SILKComponent.
    */
   public static int[] supportedSILKComponentProperties =
   {
         62
   , 0
   , 29
   , 30
   , 28
   , 2
   , 64
   , 601
   , 602
   , 603};

   protected Hashtable actions = new Hashtable();

   /**
    * UserSetPropertyBitMask that maps user-set properties for SILKComponent
    * POGs.
    */
   protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(
         supportedSILKComponentProperties);
   /**
    * Timer callback that turns the last recorded mouse location into tooltip text. While no location
    * has been recorded it stops the timer; a mouse event restarts it.
    */
   private class TooltipHandler implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         if (tipLocation == null) {
            tooltipTimer.stop(); return; }

         // Computes the tip once for the stored location and stops the timer, so the lookup is not
         // repeated until a mouse event restarts it.
         String prevTipText = tipText;
         tipText = getTipText(tipLocation.x, tipLocation.y);
         tooltipTimer.stop();

         // only repaint if the tip changes
         if (prevTipText != tipText) {
            repaint();
         }
      }
   };

   private TooltipHandler tooltipHandler = null;
   private javax.swing.Timer tooltipTimer = null;
   protected ToolTipDefaults tipDefaults = null;

   protected javax.swing.event.EventListenerList diagnosticsListeners = null;
   private DiagnosticsEvent diagnosticsEvent = null;
   protected AnnotateInterface silkAnno = null;
   protected JPopupMenu menu = null;
   public Object mouseEventSource = null;
   protected boolean createLegends = true;

   /**
    * SILKComponent constructor.
    */
   public SILKComponent() {
      super();
      this.drilldownListeners = new Vector();
      this.allowPopup = true;
      this.dataListen = true;
      this.noToolBar = false;
      this.tipsOn = true;
      this.compWidth = 0;
      this.compHeight = 0;
      this.xMargin = 5;
      this.yMargin = 5;
      this.toolBar = null;
      this.actionMode = BaseComponentInterface.MODE_BRUSH;
      this.dataFilter = null;
      this.imageList = null;
      this.dataDlg = null;
      this.background = new GraphBackground((JComponent) this);
      this.tooltip = new ToolTip();
      this.tipDefaults = new ToolTipDefaults();
      this.tooltipHandler = new TooltipHandler();
      // tipDefaults must exist before this line because its delay sets the timer period. The timer
      // starts right away; the handler stops it after one lookup and mouse events restart it.
      this.tooltipTimer = new javax.swing.Timer(this.tipDefaults.delay, this.tooltipHandler);
      this.tooltipTimer.start();
      // Null when the annotation classes cannot be loaded. In that case the annotate menu item is
      // removed and action mode 13 is refused.
      this.silkAnno = this.createAnnotationObject();
      this.graphLayout = new Layout();
      this.graphLayout.setTitle(new Title());
      this.graphLayout.setFootnote(new Footnote());
      // Title and footnote text changes call textUpdated, which runs the layout again.
      this.graphLayout.getTitle().addTextListener(this);
      this.graphLayout.getFootnote().addTextListener(this);
      // No layout manager is used, so child components keep the bounds they are given.
      this.setLayout(null);
      this.roles = new RoleManager();
      this.roles.addRoleListener(this);
      this.tk = this.getToolkit();
      // Template event reused by getTipText. The id -1 matches no mouse event type, and the
      // position starts at (0,0).
      this.tempME = new MouseEvent(this, -1, 0L, 0, 0, 0, 0, false);
      this.pending = new PropertyList();
      this.setPreferredSize(new Dimension(400, 400));
      // Registration with SILKGlobal is undone by dispose.
      SILKGlobal.register(this);
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addMouseWheelListener(this);

      AttributesTable table = (AttributesTable) SILKGlobal.getInstance()
            .getPropertyValue(GraphPropertyInterface.GRAPH_ATTRIBUTES_TABLE);
      // Any change to the global attributes table invalidates the back buffer and repaints. The
      // listener is kept in a field so dispose can remove exactly this instance from the shared
      // table.
      this.attributesTableListener = new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            invalidateBackBuffer();
            repaint();
         }
      };
      table.addPropertyChangeListener(this.attributesTableListener);
   }

   /**
    * Creates the annotation helper by reflection so the component still works without the
    * annotation library. Returns null if either class is missing or cannot be instantiated.
    * Otherwise the helper is bound to this component.
    */
   private AnnotateInterface createAnnotationObject() {
      // Load the annotation library first. If an error occurs, the class will not be
      // defined and will exception out as a ClassNotFound.
      Class cls = null;
      try {
         Class.forName("com.ralnoro.graphics.sganno.Annotate");
         cls = Class.forName("com.ralnoro.graphics.silk.util.SILKAnnotate");
      }
      catch (ClassNotFoundException e) {

         return null;
      }
      if (cls == null) {

         return null;
      }
      AnnotateInterface rc = null;
      try {
         rc = (AnnotateInterface) cls.newInstance();
      }
      catch (InstantiationException e) {

         return null;
      }
      catch (IllegalAccessException e) {

         return null;
      }
      if (rc != null) {
         rc.setComponent(this);
      }
      return rc;
   }

   public void addNotify() {
      super.addNotify();
      // Picks up the current size and lays out once the component becomes displayable.
      this.compWidth = this.getBounds().width;
      this.compHeight = this.getBounds().height;
      this.graphLayout.doLayout(this);
   }

   /**
    * SetupListeners is a utility method called internally to remove/add a
    * listener from an old filter to a new one. If the oldFilter is not null,
    * the listener is removed. If the newFilter is not null, the listener is
    * added. It should be noted, that if both filters are the same instance, the
    * listener is removed/added from the same instance.
    * 
    * @param oldFilter
    *           Old filter instance
    * @param newFilter
    *           New filter instance
    */
   protected void setupListeners(DataFilterReadInterface oldFilter, DataFilterReadInterface newFilter) {
      if (oldFilter != null) {
         oldFilter.removeDataFilterListener(this);
      }
      if (newFilter != null) {
         newFilter.addDataFilterListener(this);
      }
   }

   /**
    * isUsingBackBuffer is used to denote if the backbuffer should be used or
    * not during painting. If true, the backbuffer is used. If false, it is not.
    * 
    * @return boolean
    */
   public boolean isUsingBackBuffer() {
      return this.useBackBuffer;
   }

   /**
    * setUseBackBuffer is used to set whether the backbuffer should be used or
    * not during painting. If true, the backbuffer will be used. If false, it
    * will not be used.
    * 
    * @param b
    */
   public void setUseBackBuffer(boolean b) {
      this.useBackBuffer = b;
   }

   /**
    * handleMenuCommand is used internally to process action commands passed to
    * it from the popup menu for the graph. It determines what the command is
    * by a long-if test and does the matching action.
    * 
    * @param command
    */
   protected void handleMenuCommand(String command) {
      if (command == null){
         return;
      }

      // Graph Properties
      if (command.equals("GRAPH_PROPERTIES")) {
         // The dialog is built on first use and reused after that.
         buildPropertiesDialog(this);
         this.propertiesDialog.setVisible(true);
         //Data Options Dialog
      }
      else if (command.equalsIgnoreCase("DATA_OPTIONS")) {
         buildDataDialog();
         this.dataDlg.setVisible(true);
         // Copy
      }
      else if (command.equals("COPY")) // No "static" sub-menu to support, we handle it.
      {
         CopyToClipboard.toClipboard(this);

         // Toolbar
      }
      else if (command.equals("TOOLBAR")) {
         // getToolBar creates the toolbar on first use and returns null when the toolbar was
         // turned off.
         if (this.getToolBar() != null) {
            this.toolBar.setVisible(true);
         }
         // Brush
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
         // Each ACTION_MODE command goes through setActionMode, which can refuse it and keep the
         // current mode.
         this.setActionMode(BaseComponentInterface.MODE_BRUSH);
         //DrillDown
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_DRILLDOWN")) {
         this.setActionMode(BaseComponentInterface.MODE_DRILLDOWN);
         //Edit
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_EDIT")) {
         this.setActionMode(BaseComponentInterface.MODE_EDIT);
         //None
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_NONE")) {
         this.setActionMode(BaseComponentInterface.MODE_NONE);
         // Pan
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_PAN")) {
         this.setActionMode(BaseComponentInterface.MODE_PAN);
         // Reset
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_RESET")) {
         // The reset command calls resetComponent and never becomes the current mode.
         this.setActionMode(BaseComponentInterface.MODE_RESET);
         //Select/Region Select/Rectilinear
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_SELECT")) {
         this.setActionMode(BaseComponentInterface.MODE_SELECT);
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_SELECT_REGION")) {
         this.setActionMode(BaseComponentInterface.MODE_SELECT_REGION);
         // Viewport
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_VIEWPORT")) {
         this.setActionMode(BaseComponentInterface.MODE_VIEWPORT);
         // Zoom (2D Graphs)
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_ZOOM")) {
         this.setActionMode(BaseComponentInterface.MODE_ZOOM);
         // Geometric Zoom (3D Maps)
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_GEOMETRIC_ZOOM")) {
         this.setActionMode(BaseComponentInterface.MODE_GEOMETRIC_ZOOM);
         // Geometric Pan (3D Maps)
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_GEOMETRIC_PAN")) {
         this.setActionMode(BaseComponentInterface.MODE_GEOMETRIC_PAN);
         // Rotate (3D Maps)
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_GEOMETRIC_ROTATE")) {
         this.setActionMode(BaseComponentInterface.MODE_GEOMETRIC_ROTATE);
         // Annotate
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_ANNOTATE")) {
         this.setActionMode(BaseComponentInterface.MODE_ANNOTATE);
         //Save as XML
      }
      else if (command.equalsIgnoreCase("DEBUG__SAVE_AS_XML")) {
         SILKParser.saveAsXML(this, null, true);
      }
   }

   /**
    * A graph listener that is notified when a DataFilter is updated. The
    * default method body is a no-op and subclasses should override this
    * method.
    * 
    * @param evt
    */
   public void dataFilterChanged(DvrDataFilterEvent evt) {

   }

   /**
    * getAxis should be used to get a specific axis instance by a specific key
    * identifier. The default behavior is to return null.
    * 
    * @param which
    *           Specific axis to retrieve
    */
   public AxisInterface getAxis(Object which) {

      return null;
   }

   /**
    * setExternalAxis should be used to set external axis instances around a
    * GraphInterface instance. The default behavior is to return false.
    * 
    * @param which
    *           Reference key for the axis
    * @param axis
    *           Actual axis
    * 
    * @see com.ralnoro.graphics.silk.interfaces.AxisInterface
    */
   public boolean setExternalAxis(Object which, AxisInterface axis) {

      return false;
   }

   /**
    * getLegend returns the LegendInterface implementation stored under the
    * given key. A null key returns the current legend. If there is no direct
    * match, SILKNumber keys are compared with equals().
    */
   public LegendInterface getLegend(Object which) {

      // No legends at all
      if (this.legends == null) {

         return null;
      }

      // which == null, return the current legend
      if (which == null) {

         return this.getCurrentLegendObject();
      }
      LegendInterface li = null; // attempt to retrieve the legend
      // A direct key lookup comes first; the scan below runs only on a miss.
      li = (LegendInterface) this.legends.get(which);

      // if the legend exists, return it
      if (li != null) {

         return li;
      } // else walk the list of legends for matching ids

      // if a SILKNumber, do a .equals() comparison
      else {

         // The scan calls equals on each SILKNumber key with which, so it finds keys whose equals
         // accepts which even when the hash lookup missed them.
         Enumeration e = this.legends.keys();
         while (e.hasMoreElements()) {
            Object key = e.nextElement();
            if (key instanceof SILKNumber) {
               SILKNumber number = ((SILKNumber) key);
               if (number.equals(which)) {

                  return (LegendInterface) this.legends.get(key);
               }
            }
         }
      }
      // Nothing was found

      return null;
   }

   /**
    * Retrieves the legend as configured by the current state of the graph.
    * 
    * @return Current legend object.
    */
   protected LegendInterface getCurrentLegendObject() {
      // Returns null when there is no legend map, no current key, or no entry for that key.
      if (this.legends == null || this.currentLegend == null) {

         return null;
      }
      else {
         if (this.legends.containsKey(this.currentLegend)) {

            return (LegendInterface) this.legends.get(this.currentLegend);
         }
         else {

            return null;
         }
      }
   }

   /**
    * Checks to see if any legends are out of date. If any are return true
    * otherwise return false.
    * 
    * @return boolean for now
    */
   protected boolean legendUpdateRequired() {
      if (this.legends == null || this.legends.isEmpty()) {

         return false;
      }
      Enumeration e = this.legends.elements();
      while (e.hasMoreElements()) {
         // Every legend value must be a LegendObjectJ2D, or this cast fails. The loop stops at the
         // first legend that needs an update.
         LegendObjectJ2D legend = (LegendObjectJ2D) e.nextElement();
         if (legend.isUpdateRequired()) {

            return true;
         }
      }
      return false;
   }

   /**
    * getToolBar returns the Component used as the graph toolbar. Unless the
    * toolbar was turned off, a SILKToolbar is created on first use.
    */
   public Component getToolBar() {
      // The owner frame is null when the component is not inside a Frame.
      Window parent = SwingUtilities.getWindowAncestor(this);
      Frame parentFrame = (parent instanceof Frame) ? (Frame) parent : null;
      // The toolbar is created only once, and only while noToolBar is false. setToolBar(null) sets
      // noToolBar, so no toolbar is created after that.
      if (!this.noToolBar && this.toolBar == null) {
         this.toolBar = new SILKToolbar(parentFrame);
         if (this.toolBar != null) {
            ((SILKToolbar) this.toolBar).setTitle(ResourceLoader.getResourceString(this.rb,
                  "SILKComponent.Toolbar.txt", "Toolbar"));
            ((SILKToolbar) this.toolBar).addListener(this);
         }
      }
      return this.toolBar;
   }

   /**
    * Used to set the Component that will be added as the graph Toolbar. A null
    * value turns the toolbar off.
    * 
    * @param toolBarIn
    *           Component used as the toolbar
    * @return boolean always true
    */
   public boolean setToolBar(Component toolBarIn) {
      this.toolBar = toolBarIn;
      this.noToolBar = (this.toolBar == null) ? true : false;
      if (this.toolBar != null) {
         // Only a GraphToolbarInterface toolbar gets this component as a listener; other
         // components are stored but not wired.
         if (this.toolBar instanceof GraphToolbarInterface) {
            ((GraphToolbarInterface) this.toolBar).addListener(this);
         }
      }
      return true;
   }

   /**
    * buildPropertiesDialog is used to actually build the Properties
    * GraphPropertiesDialog for a SILK component.
    */
   protected void buildPropertiesDialog(Object listner) {

      // The dialog is built once; later calls return immediately.
      if (this.propertiesDialog != null) {
         return;
      }
      if (listner != null) {

         this.createPropertyDialog(listner);
      }
      else {

         this.createPropertyDialog(this);
      }
   }

   /**
    * buildDataDialog is used to build the data dialog for a SILK component.
    */
   protected void buildDataDialog() {

      if (this.dataDlg != null)
         return;
      this.createDataDialog(this);
   }

   /**
    * Creates the property dialog for the graph
    * 
    * @param listener
    *           listener parameter
    */
   public boolean createPropertyDialog(Object listener) {
      // No dialog can be shown without a display, so headless mode returns false and leaves
      // propertiesDialog null.
      if (GraphicsEnvironment.isHeadless()) {

         return false;
      }

      if (this.propertiesDialog != null) {

         return true;
      }
      Window parent = null;
      if (listener != null) {
         // The window ancestor comes from this component, not from the listener. The listener only
         // has to be a Component for the lookup to happen.
         if ((listener instanceof Component)) {
            parent = SwingUtilities.getWindowAncestor(this);
         }
      }
      String title = ResourceLoader.getResourceString(this.rb, "SILKComponent.Properties.txt",
            "Properties");
      // A null or Frame owner uses the Frame constructor; casting null to Frame is allowed.
      if ((parent == null) || (parent instanceof Frame)) {
         this.propertiesDialog = new GraphPropertiesDialog((Frame) parent, title);
      }
      else if (parent instanceof Dialog) {
         this.propertiesDialog = new GraphPropertiesDialog((Dialog) parent, title);
      }

      // This component registers as property listener only when no listener was given.
      if (listener == null) {
         this.propertiesDialog.addPropertyListener(this);
      }

      return true;
   }

   /**
    * Creates the data dialog for the chart
    * 
    * @param listener
    *           listener parameter
    */
   public boolean createDataDialog(Object listener) {
      if (this.dataDlg != null) {

         return true;
      }

      Window parent = null;
      if (listener != null) {
         if ((listener instanceof Component)) {
            parent = SwingUtilities.getWindowAncestor(this);
         }
      }

      if ((parent == null) || (parent instanceof Frame)) {
         this.dataDlg = new DataOptionsDialog((Frame) parent);
      }
      else if (parent instanceof Dialog) {
         this.dataDlg = new DataOptionsDialog((Dialog) parent);
      }

      this.dataDlg.addChart(this);

      // The new dialog is centered on the parent frame.
      UIUtilities.center(this.dataDlg, UIUtilities.getParentFrame(this));

      return true;
   }

   /**
    * getDialog returns a dialog instance for the specified key id and
    * listener parameter. If id.toString() equals "Properties" the
    * GraphPropertiesDialog is returned; if it equals "Data" the
    * DataOptionsDialog is returned; otherwise null is returned.
    * 
    * @param id
    *           Key id for the dialog; must not be null
    * @param listner
    *           Listener parameter, if needed on dialog creation. A value of
    *           null is acceptable
    */
   public Dialog getDialog(Object id, Object listner) {

      // id must not be null. It is compared by toString, ignoring case.
      if (id.toString().equalsIgnoreCase("Properties")) {
         if (this.propertiesDialog == null) {
            // createPropertyDialog builds the dialog, so buildPropertiesDialog then returns early
            // because the dialog already exists.
            this.createPropertyDialog(listner);
            this.buildPropertiesDialog(listner);
         }
         return this.propertiesDialog;
      }
      else if (id.toString().equalsIgnoreCase("Data")) {
         this.createDataDialog(listner);
         return this.dataDlg;
      }
      return null;
   }

   /**
    * setDialog sets an external dialog implementation used for various
    * properties dialogs. The default behavior is to return false.
    * 
    * @param id
    *           Key id for the dialog used to reference the dialog
    * @param dialogIn
    *           Dialog instance
    * @param addSelf
    *           Boolean used to determine if the component should add itself as
    *           a listener to the dialog.
    */
   public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf) {
      return false;
   }

   /**
    * getActionMode is used to return the perspective that the current chart is
    * being used in.
    * 
    * @return int Integer representation of the action mode
    */
   public int getActionMode() {
      return this.actionMode;
   }

   /**
    * setActionMode is used to set the perspective that the current chart is
    * being used in. The matching popup menu item is selected. The reset mode
    * resets the component instead of becoming the current mode. The edit
    * mode is refused if the component is not editable, and the annotate mode
    * if no annotation support is loaded.
    * 
    * @param mode
    *           Action mode
    */
   public boolean setActionMode(int mode) {
      // Mode numbers map to the same menu commands used by handleMenuCommand. The menu item is
      // selected before the mode is stored.
      switch (mode) {
         case BaseComponentInterface.MODE_NONE:
            MenuUtilities
                  .setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_NONE", true);
            break;
         case BaseComponentInterface.MODE_BRUSH:
            MenuUtilities
                  .setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_BRUSH", true);
            break;
         case BaseComponentInterface.MODE_PAN:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_PAN",
                  true);
            break;
         case BaseComponentInterface.MODE_ZOOM:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_ZOOM",
                  true);
            break;
         case BaseComponentInterface.MODE_VIEWPORT:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_VIEWPORT",
                  true);
            break;
         // Mode 5 resets the component and returns the reset result; the current mode does not
         // change.
         case BaseComponentInterface.MODE_RESET:

            return this.resetComponent();
         case BaseComponentInterface.MODE_SELECT:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_SELECT",
                  true);
            break;
         case BaseComponentInterface.MODE_DRILLDOWN:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_DRILLDOWN", true);
            break;
         // Mode 9 selects no menu item and is refused unless setEditable(true) was called.
         case BaseComponentInterface.MODE_EDIT:
            if (!this.canEdit) // if it doesn't support editing, return false
               return false;
            break;
         case BaseComponentInterface.MODE_GEOMETRIC_ZOOM: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_GEOMETRIC_ZOOM", true);
            break;
         }
         case BaseComponentInterface.MODE_GEOMETRIC_PAN: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_GEOMETRIC_PAN", true);
            break;
         }
         case BaseComponentInterface.MODE_GEOMETRIC_ROTATE: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_GEOMETRIC_ROTATE", true);
            break;
         }
         // Mode 13 requires the annotation helper.
         case BaseComponentInterface.MODE_ANNOTATE: {
            if (this.silkAnno == null)
               return false;
            else
               MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                     "ACTION_MODE_ANNOTATE", true);
            break;
         }
         case BaseComponentInterface.MODE_SELECT_REGION: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_SELECT_REGION", true);
            break;
         }
         // Unknown modes return false and keep the current mode.
         default:
            return false;
      }
      this.actionMode = mode;
      return true;
   }

   /**
    * ResetComponent is used to reset the chart to its default state. The base
    * implementation does nothing and returns true.
    * 
    * @return boolean returns true if reset succeeded otherwise false
    */
   public boolean resetComponent() {

      return true;
   }

   /**
    * Method is used to query the chart to see if tooltips are on or not.
    * 
    * @return boolean returns true if tooltips are on otherwise false
    */
   public boolean areChartTipsOn() {
      return this.tipsOn;
   }

   /**
    * setChartTipsOn is used to enable/disable tooltips for a chart.
    * 
    * @param on
    *           true if tooltips are on
    */
   public void setChartTipsOn(boolean on) {
      // The user-set bit is marked only on an actual change.
      if (this.tipsOn == on)
         return;
      this.tipsOn = on;
      this.userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE);
   }

   /**
    * Returns the displayed TipInterface implementation for the charting
    * component. The default behavior is to return the graph instance core
    * implementation of ToolTip.
    */
   public TipInterface getChartTip() {

      return this.tooltip;
   }

   /**
    * Method is used to get the name of the style assigned to a SILK Component.
    * Behavior is synonymous with getColorSchemeName().
    * 
    * @return String contains the name of the current scheme
    */
   public String getStyle() {

      return this.style.getSchemeName();
   }

   /**
    * setStyle is used to set the style/colorScheme implementation for a SILK
    * component. Values can be a Style, a style name or a ColorScheme
    * instance. In control mode the globally locked style is used instead of
    * the given value.
    * 
    * @param o
    *           Object containing the style or color scheme
    */
   public boolean setStyle(Object o) {

      // In control mode the argument is replaced by the global style, so every control shares one
      // style.
      if (this.isControl) {
         o = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_CONTROL_STYLE);
      }
      // A null argument clears the style and then returns false at the null check below.
      if (o == null) {
         this.style = null;
      }
      else if (o.equals(this.style)) {

         return true;
      }
      else if (o instanceof Style) {
         this.style = (Style) o;
         this.style.setFallbackEnabled(true);

      }
      else if (o instanceof String) {
         StyleCollection sc = (StyleCollection) SILKGlobal.getInstance()
               .getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
         // An unknown style name leaves the current style unchanged and returns false.
         if (sc.getStyle((String) o) == null) { // The string name does not
            // correlate to one of our
            // styles!
            return false;
         }
         this.style = sc.getStyle((String) o);
      }
      else if (o instanceof ColorScheme) {
         this.style = ((ColorScheme) o).getStyle();
      }
      else {

         return false;
      }

      if (this.style == null) {

         return false;
      }

      // The background takes the style's Backfill color and marks that value as its default for
      // key 21.
      Color bc = this.style.getFillStyleElement("Backfill").getFillColor();
      this.background.setSolidBackground(bc);
      this.background.setCurrentValueAsDefault(GraphPropertyInterface.GRAPH_BACKGROUND_SOLID);

      this.tooltip.applyStyle(this.style);
      this.graphLayout.applyStyle(this.style);
      // Bit 0 is marked user-set unless the scheme is SILKDefault, so choosing that scheme counts
      // as not set by the user.
      this.userSetProperties.set(GraphPropertyInterface.GRAPH_COLOR_SCHEME);
      if (this.style.getSchemeName().equalsIgnoreCase("SILKDefault")) {
         this.userSetProperties.clear(GraphPropertyInterface.GRAPH_COLOR_SCHEME);
      }
      this.repaint();

      return true;
   }

   /**
    * getImageList is used to get the ImageListInterface implementation, if it
    * exists, for a SILK component.
    * 
    * @return ImageListInterface the instance of the ImageListInterface
    */
   public ImageListInterface getImageList() {

      return this.imageList;
   }

   /**
    * setImageList is used to assign images to marker IDs for SILK components.
    * 
    * @param ili
    *           your implementation of ImageListInterface
    * 
    * @return boolean always true
    */
   public boolean setImageList(ImageListInterface ili) {
      this.imageList = ili;
      return true;
   }

   /**
    * Method is used to get a ColorScheme wrapped around the current style of a
    * SILK component.
    * 
    * @return ColorSchemeInterface
    */
   public ColorSchemeInterface getColorScheme() {

      // A new wrapper is created on every call.
      return (ColorSchemeInterface) new ColorScheme(this.style);
   }

   /**
    * Method is used to get the color scheme name assigned to a SILK Component.
    * Behavior is synonymous with getStyle().
    * 
    * @return String contains the name of the current scheme being used
    */
   public String getColorSchemeName() {

      return this.style.getSchemeName();
   }

   /**
    * setColorScheme is used to configure a chart for a particular color scheme.
    * This method feeds off the setStyle(Object) method.
    * 
    * @param newScheme
    *           Instance of a ColorScheme instance
    */
   public boolean setColorScheme(Object newScheme) {

      return this.setStyle(newScheme);
   }

   /**
    * getFilter is used to return the DataFilterReadInterface implementation that
    * the chart is currently being configured with.
    * 
    * @return DataFilterReadInterface The current data filter
    */
   public DataFilterReadInterface getFilter() {

      return this.dataFilter;
   }

   /**
    * getFilter is designed to return a DataFilterReadInterface implementation
    * using the specific key parameter. The key is ignored and the single
    * filter is returned.
    * 
    * @return DataFilterReadInterface The instance of the DataFilterInterface
    *         that is being used for retrieval
    */
   public DataFilterReadInterface getFilter(Object id) {

      return this.getFilter();
   }

   /**
    * Method used to set whether a chart is listening to the datafilter for
    * changes or not. The chart will, by default, listen.
    * 
    * @param listen
    *           Boolean flag which determine whether the chart will respond to
    *           filter changes (applies to chart with filter already set too!).
    *           True means the component changes. False means the chart remains
    *           static (at least with respect to listening to filter updates).
    */
   public synchronized boolean setDataListening(boolean listen) {

      // Adds or removes this component on the current filter. The flag is stored even without a
      // filter, so setDataSource honors it later.
      if (this.dataFilter != null) {
         if (listen) {
            this.dataFilter.addDataFilterListener(this);
         }
         else {
            this.dataFilter.removeDataFilterListener(this);
         }
      }
      this.dataListen = listen;
      return true;
   }

   /**
    * isDataListening is used to return whether a charting object listens
    * to dataFilter update broadcasts from a DataFilter instance.
    * 
    * @return boolean true if listening otherwise false
    */
   public boolean isDataListening() {

      return this.dataListen;
   }

   /**
    * getWhereClause is used to get the String representation of the
    * DataFilterReadInterface instance's Where clause.
    * 
    * @return String value of the Where clause for the filter, or null if there
    *         is no filter
    */
   public String getWhereClause() {
      if (this.dataFilter == null) {

         return null;
      }

      return this.dataFilter.getWhereClause();
   }

   /**
    * applyWhereClause is used to apply a where clause to the DataFilter
    * instance. The boolean parameter says whether the clause should replace
    * the previous one.
    * 
    * @return boolean returns true if method succeeded otherwise false
    */
   public boolean applyWhereClause(String clause, boolean clearPrevious) {
      if (this.dataFilter == null) {

         return false;
      }

      if (!this.dataFilter.applyWhereClause(clause, clearPrevious)) {

         return false;
      }

      return true;
   }

   /**
    * setTitle is used to set the String text value for a specific index.
    * 
    * @return boolean returns true if the method succeeds otherwise false
    */
   public boolean setTitle(int index, String textString) {
      Title titles = this.graphLayout.getTitle();
      if (titles == null || !titles.setTitle(index, textString))
         return false;

      // After a change the titles are bounded inside the margins. A 400x300 component with 5-pixel
      // margins gives (5, 5, 390, 290).
      titles.setComponentBounds(this.xMargin, this.yMargin, this.compWidth - 2 * this.xMargin,
            this.compHeight - 2 * this.yMargin);
      return true;
   }

   /**
    * setTitle is used to set the TextStyleInterface instance for a specific
    * index.
    * 
    * @return boolean returns true if the method succeeds otherwise false
    */
   public boolean setTitle(int index, TextStyleInterface textObject) {
      Title titles = this.graphLayout.getTitle();
      if (titles == null || !titles.setTitle(index, textObject))
         return false;

      titles.setComponentBounds(this.xMargin, this.yMargin, this.compWidth - 2 * this.xMargin,
            this.compHeight - 2 * this.yMargin);
      return true;
   }

   /**
    * getTitle is used to get the TextStyleInterface instance for a specific
    * index.
    * 
    * @return TextStyleInterface returns the specific TextStyleInterface
    *         instance.
    */
   public TextStyleInterface getTitle(int index) {
      Title titles = this.graphLayout.getTitle();
      if (titles == null)
         return null;

      return titles.getTitle(index);
   }

   /**
    * setFootnote is used to set the String text value for a specific index.
    * 
    * @return boolean returns true if the method succeeds otherwise false
    */
   public boolean setFootnote(int index, String textString) {
      Footnote footnotes = this.graphLayout.getFootnote();
      if (footnotes == null || !footnotes.setFootnote(index, textString))
         return false;

      // Same margin bounds as for titles.
      footnotes.setComponentBounds(this.xMargin, this.yMargin, this.compWidth - 2 * this.xMargin,
            this.compHeight - 2 * this.yMargin);
      return true;
   }

   /**
    * setFootnote is used to set the TextStyleInterface instance for a specific
    * index.
    * 
    * @return boolean returns true if the method succeeds otherwise false
    */
   public boolean setFootnote(int index, TextStyleInterface textObject) {
      Footnote footnotes = this.graphLayout.getFootnote();
      if (footnotes == null || !footnotes.setFootnote(index, textObject))
         return false;

      footnotes.setComponentBounds(this.xMargin, this.yMargin, this.compWidth - 2 * this.xMargin,
            this.compHeight - 2 * this.yMargin);
      return true;
   }

   /**
    * getFootnote is used to get the TextStyleInterface instance for a specific
    * index.
    * 
    * @return TextStyleInterface returns the specific TextStyleInterface
    *         instance.
    */
   public TextStyleInterface getFootnote(int index) {
      Footnote footnotes = this.graphLayout.getFootnote();
      if (footnotes == null)
         return null;

      return footnotes.getFootnote(index);
   }

   /**
    * getLegendPosition is used to return the relative position for the legend
    * on the canvas.
    * 
    * @param which
    *           Which legend identifier
    * @return Object position of the legend
    */
   public Object getLegendPosition(Object which) {
      LegendInterface leg = this.getLegend(which);
      if (leg == null)
         return null;

      return new Integer(leg.getPosition());
   }

   /**
    * setLegendPosition is used to set the relative position for a legend.
    * Unknown position names fall back to south.
    * 
    * @param which
    *           Which LegendInterface implementation
    * 
    * @param positionIn
    *           Either a String or an instance of Number
    * 
    * @return boolean returns true if successful otherwise false
    */
   public boolean setLegendPosition(Object which, Object positionIn) {
      if (positionIn == null)
         return false;

      LegendInterface leg = this.getLegend(which);
      if (leg == null)
         return false;

      // Names that match none of the tests below fall back to 2, the value also used for South. A
      // Number is passed through unchecked.
      int position = 2;
      if ((positionIn instanceof Number)) {
         position = ((Number) positionIn).intValue();
      }
      else {
         // Names are matched ignoring case.
         String s = positionIn.toString();
         if (s.equalsIgnoreCase("East")) {
            position = 3;
         }
         else if (s.equalsIgnoreCase("West")) {
            position = 4;
         }
         else if (s.equalsIgnoreCase("North")) {
            position = 1;
         }
         else if (s.equalsIgnoreCase("Northeast")) {
            position = 6;
         }
         else if (s.equalsIgnoreCase("Northwest")) {
            position = 7;
         }
         else if (s.equalsIgnoreCase("South")) {
            position = 2;
         }
         else if (s.equalsIgnoreCase("Southeast")) {
            position = 8;
         }
         else if (s.equalsIgnoreCase("Southwest")) {
            position = 9;
         }
      }
      leg.setPosition(position);

      return true;
   }

   /**
    * getLegendBounds is used to retrieve the bounds rectangle for the legends
    * on the current component.
    * 
    * @return Rectangle
    */
   public Rectangle getLegendBounds() {

      return null;
   }

   /**
    * setLegendBounds is used to set the bounds of all legends for a charting
    * object.
    * 
    * @return boolean returns true if the method succeeds otherwise false
    */
   public boolean setLegendBounds(Rectangle rect) {

      return false;
   }

   /**
    * enablePopup is used to turn on/off the ability for the popup menu to show.
    * 
    * @param on
    *           True or false indicating if the popup should be used
    */
   public synchronized void enablePopup(boolean on) {
      this.allowPopup = on;
   }

   /**
    * This method is used to release resources, kill timers, remove listeners,
    * etc. It is expected that the call will return immediately and the Object
    * will no longer be used.
    */
   public void dispose() {

      // Detaches from the filter first so no further dataFilterChanged calls arrive.
      if (this.dataFilter != null) {
         this.setupListeners(this.dataFilter, null);
         this.dataFilter = null;
      }
      if (this.background != null) {
         this.background.dispose();
      }
      this.tooltip = null;
      this.tipLocation = null;
      this.tooltip = null;
      this.tipDefaults = null;

      // Stopping the timer and removing its handler keeps it from calling back into a disposed
      // component.
      if (this.tooltipTimer != null)
         this.tooltipTimer.stop();

      if (this.tooltipHandler != null)
         this.tooltipTimer.removeActionListener(this.tooltipHandler);

      this.tooltipTimer = null;
      this.tooltipHandler = null;
      this.imageList = null;
      this.style = null;
      this.roles = null;
      if (this.propertiesDialog != null) {
         this.propertiesDialog.setVisible(false);
         this.propertiesDialog.dispose();
      }
      this.propertiesDialog = null;
      if (this.dataDlg != null) {
         this.dataDlg.setVisible(false);
         this.dataDlg.dispose();
      }
      this.dataDlg = null;
      if (this.silkAnno != null) {
         this.silkAnno.dispose();
      }
      this.silkAnno = null;

      // Removes the listener added in the constructor. Without this, the shared attributes table
      // keeps a reference to this component.
      AttributesTable table = (AttributesTable) SILKGlobal.getInstance()
            .getPropertyValue(GraphPropertyInterface.GRAPH_ATTRIBUTES_TABLE);
      if (table != null && this.attributesTableListener != null) {
         table.removePropertyChangeListener(this.attributesTableListener);
      }
      this.attributesTableListener = null;

      SILKGlobal.unregister(this);
   }

   /**
    * getPopupMenu returns the popup menu of the SILKComponent, or null if it
    * has not been initialized.
    */
   public JPopupMenu getPopupMenu() {

      return this.menu;
   }

   public boolean isBackBufferDrawEnabled() {

      return (this.useBackBuffer);
   }

   /**
    * isModelAttributeHonored is used to check and see if a SILKComponent
    * instance honors selection attributes for a particular attribute. The
    * default is to return false.
    * 
    * @return boolean
    */
   public boolean isModelAttributeHonored(Object attribute) {

      return false;
   }

   /**
    * setBackBufferDrawEnabled is used in those cases when the
    * designer/developer would prefer to paint right to the
    * Image/Graphics/Screen surface vs the Backbuffer and then doing a copy to
    * the screen.
    * 
    * @see #isBackBufferDrawEnabled()
    */
   public void setBackBufferDrawEnabled(boolean drawback) {
      this.useBackBuffer = drawback;
   }

   /**
    * setHonorModelAttribute is used to set whether a SILKComponent instance
    * honors a particular model attribute. The default is to return false.
    * 
    * @return boolean
    */
   public boolean setHonorModelAttribute(Object attribute, boolean honorit) {

      return false;
   }

   /**
    * Returns the selection behavior of the chart.
    * 
    * @return int
    */
   public int getSelectionBehavior() {
      return this.selectionBehavior;
   }

   /**
    * Returns the value for the selection behavior property.
    */
   public Object getSelectionBehaviorValue() {
      Object rc = null;
      // Behavior 1 returns the select color, 2 returns the crop flag as a Boolean, and any other
      // behavior returns null.
      switch (this.selectionBehavior) {
         case GraphInterface.SELECTION_BEHAVIOR_COLOR:
            rc = this.selectColor;
            break;
         case GraphInterface.SELECTION_BEHAVIOR_CROP:
            rc = new Boolean(this.selectCrop);
            break;
      }
      return rc;
   }

   /**
    * Setter for the model selection behavior property for the selection
    * behavior of graphed points in SILKComponents.
    * 
    * @param behavior
    *           Property enumeration indicating how selection should be
    *           handled
    * 
    * @param value
    *           The value for the specified property.
    * 
    * @return boolean Returns true if behavior is supported and assigned
    *         correctly false otherwise.
    */
   public boolean setSelectionBehavior(int behavior, Object value) {
      boolean rc = false;
      // Unknown behaviors return false and change nothing. A value of the wrong type keeps the
      // previous color or crop flag. The result is whatever setHonorModelAttribute returns, which
      // is false in this class.
      switch (behavior) {
         case GraphInterface.SELECTION_BEHAVIOR_SELECT:
            this.selectionBehavior = behavior;
            rc = this.setHonorModelAttribute(GraphInterface.MODEL_COLOR, true);
            break;
         case GraphInterface.SELECTION_BEHAVIOR_COLOR:
            this.selectionBehavior = behavior;
            if (value instanceof Color) {
               this.selectColor = (Color) value;
            }
            rc = this.setHonorModelAttribute(GraphInterface.MODEL_COLOR, true);
            break;
         case GraphInterface.SELECTION_BEHAVIOR_CROP:
            this.selectionBehavior = behavior;
            if (value instanceof Boolean) {
               this.selectCrop = ((Boolean) value).booleanValue();
            }
            rc = this.setHonorModelAttribute(GraphInterface.MODEL_GRAPHED, true);
            break;

      }
      return rc;
   }

   /**
    * Retrieves the behavior of a SILKComponent instance for a particular mode.
    * 
    * @param mode
    * @return boolean
    */
   public boolean getUsageMode(int mode) {

      return false;
   }

   /**
    * Sets the usage mode for a SILKComponent instance.
    * 
    * @param mode
    * @param on
    * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#setUsageMode(int,
    *      boolean)
    */
   public void setUsageMode(int mode, boolean on) {
   }

   /**
    * addTabs is a method used to add property panels to a properties dialog,
    * using this component as the listener.
    * 
    * @param id
    *           Id used to indicate what kind of dialog this is
    * @param dialogIn
    *           The Dialog instance to add the tabs to
    * @param category
    *           The category of tabs
    * @return boolean
    */
   public boolean addTabs(Object id, Dialog dialogIn, int category) {

      return this.addTabs(id, dialogIn, category, this);
   }

   /**
    * addTabs is a method used to add property panels to a
    * TabbedPropertiesDialog or a GraphPropertiesDialog.
    * 
    * @param id
    *           Id used to indicate what kind of dialog this is
    * @param dialogIn
    *           The Dialog instance to add the tabs to
    * @param category
    *           The category of tabs
    * @param listener
    *           Listener used to configure the panels
    * 
    * @return boolean returns false if id or dialog is null otherwise true
    * 
    */
   public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
      if (id == null || dialogIn == null)
         return false;

      // pi, tt and jc default to this component and its tooltip. A listener of the right type
      // replaces each one.
      PropertyInterface pi = this;
      if (listener != null && (listener instanceof PropertyInterface))
         pi = (PropertyInterface) listener;

      // NOTE: This approach only really works if the listener
      // is really a PropertyInterface Object (which for SILKComponent
      // instances it always is)

      PropertyInterface tt = this.tooltip;
      if (listener != null && (listener instanceof PropertyInterface))
         tt = (PropertyInterface) listener;

      JComponent jc = this;
      if (listener != null && (listener instanceof JComponent))
         jc = (JComponent) listener;

      // Only the "Properties" id, matched case-sensitively, adds tabs. Other ids return true
      // without changes.
      if (id.equals("Properties")) {
         if ((dialogIn instanceof TabbedPropertiesDialog)) {
            boolean graph = false;
            boolean titles = false;
            // Category 0 adds the graph tab, 4 the title/footnote tab and 999 both. Any other
            // category adds nothing but still returns true.
            switch (category) {
               case BaseComponentInterface.TAB_CATEGORY_GRAPH:
                  graph = true;
                  break;
               case BaseComponentInterface.TAB_CATEGORY_TITLES:
                  titles = true;
                  break;
               case BaseComponentInterface.TAB_CATEGORY_ALL:
                  graph = true;
                  titles = true;
                  break;
            }
            TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) dialogIn;
            TabPanelInterface tpi = null;
            if (graph) {
               // An existing tab of the same class only gains another property listener, so
               // repeated calls do not duplicate tabs.
               if ((tpi = tpd.getTab(GraphPanel.class)) != null) {
                  tpi.addPropertyListener(pi);
               }
               else {
                  tpd.addTab(ResourceLoader.getResourceString(this.rb,
                        "SILKComponent.Graph.txt", "Graph"),
                        new GraphPanel(pi, tt));
               }
            }
            if (titles) {
               if ((tpi = tpd.getTab(TitlePanel.class)) != null) {
                  tpi.addPropertyListener(pi);
               }
               else {
                  tpd.addTab(ResourceLoader.getResourceString(this.rb,
                        "SILKComponent.Title_Footnote.txt",
                        "Title_Footnote"), new TitlePanel(pi, jc));
               }
            }
         }
         else if ((dialogIn instanceof GraphPropertiesDialog)) {
            boolean graph = false;
            boolean titles = false;
            switch (category) {
               case BaseComponentInterface.TAB_CATEGORY_GRAPH:
                  graph = true;
                  break;
               case BaseComponentInterface.TAB_CATEGORY_TITLES:
                  titles = true;
                  break;
               case BaseComponentInterface.TAB_CATEGORY_ALL:
                  graph = true;
                  titles = true;
                  break;
            }

            GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialogIn;
            if (graph) {
               GraphPropertiesDialog.PropertiesTreeNode node = gpd
                     .getRootNode("Graph", true);
               node
                     .setDisplayName(ResourceLoader.getResourceString(this.rb,
                           "SILKComponent.Graph.txt", "Graph"));

               // A node whose panel is of some other type is left untouched.
               Component panel = node.getPanel();
               if ((panel instanceof GraphPanel)) {
                  ((GraphPanel) panel).addPropertyListener(pi);
               }
               else if (panel == null) {
                  node.setPanel(new GraphPanel(pi, tt));
               }
            }
            if (titles) {
               GraphPropertiesDialog.PropertiesTreeNode node = gpd
                     .getRootNode("Title", true);
               node.setDisplayName(ResourceLoader.getResourceString(this.rb,
                     "SILKComponent.Title_Footnote.txt",
                     "Title/Footnote"));

               Component panel = node.getPanel();
               if ((panel instanceof TitlePanel)) {
                  ((TitlePanel) panel).addPropertyListener(pi);
               }
               else if (panel == null) {
                  node.setPanel(new TitlePanel(pi, jc));
               }
            }
         }
      }
      return true;
   }

   /**
    * Adds a viewport listener which will notify interested parties of changes
    * of a viewport's min/max. Objects that do not implement
    * ViewportListenerInterface are ignored.
    * 
    * @param listener
    *           Listener interested in viewport change updates
    * 
    */
   public void addViewportListener(Object listener) {
      // Objects that are not ViewportListenerInterface are ignored. The list is created on the
      // first add.
      if (listener == null || !(listener instanceof ViewportListenerInterface))
         return;

      if (this.viewportListeners == null)
         this.viewportListeners = new EventListenerList();

      this.viewportListeners.add(ViewportListenerInterface.class, (ViewportListenerInterface) listener);
   }

   /**
    * Removes a viewport listener.
    * 
    * @param listener
    *           Listener interested in viewport change updates
    */
   public void removeViewportListener(Object listener) {
      if (this.viewportListeners == null || !(listener instanceof ViewportListenerInterface))
         return;

      this.viewportListeners.remove(ViewportListenerInterface.class, (ViewportListenerInterface) listener);
   }

   /**
    * This method is used to fire viewport change events on the registered
    * viewport listeners. A single event instance is reused.
    */
   protected void fireViewportChangeEvent(Object source, int type, double xMin, double xMax,
         double yMin, double yMax, double zMin, double zMax) {
      if (this.viewportListeners == null) {

         return;
      }

      // One event object is reused and overwritten on each fire, so listeners must copy any values
      // they keep.
      if (this.viewportEvent == null) {
         this.viewportEvent = new ViewportEvent(source, type, xMin, xMax, yMin, yMax, zMin, zMax);
      }
      else {
         this.viewportEvent.source = source;
         this.viewportEvent.type = type;
         this.viewportEvent.xMin = xMin;
         this.viewportEvent.xMax = xMax;
         this.viewportEvent.yMin = yMin;
         this.viewportEvent.yMax = yMax;
         this.viewportEvent.zMin = zMin;
         this.viewportEvent.zMax = zMax;
      }
      EventListener[] vl = this.viewportListeners.getListeners(ViewportListenerInterface.class);
      for (int i = 0; i < vl.length; i++) {
         ((ViewportListenerInterface) vl[i]).viewportChanged(this.viewportEvent);
      }
   }

   /**
    * Returns the id associated with a chart.
    * 
    * @return Object associated with this chart
    */
   public Object getId() {

      return this.id;
   }

   /**
    * Setter for the ID property. This ID can be any Object suitable for
    * tracking reasons by other external components.
    * 
    * @param newId
    * 
    */
   public void setId(Object newId) {
      this.id = newId;
   }

   /**
    * This method is used to query whether the graph component can do direct
    * in-place editing.
    * 
    * @return boolean; true indicates your Swing component can be edited
    * 
    */
   public boolean isEditable() {

      return this.canEdit;
   }

   /**
    * This method is used to set whether the graph component can do direct
    * in-place editing.
    * 
    * @param editable
    *           Boolean which should be set true or false
    * @return boolean; always true
    * 
    */
   public boolean setEditable(boolean editable) {
      this.canEdit = editable;
      return true;
   }

   /**
    * This method is used by SAS components to manipulate certain aspects of the
    * SAS graph that is currently displayed.
    */
   public Object getChartObject(Object id) {

      return this.getChart(id);
   }

   /**
    * This method is used by SAS components to manipulate certain aspects of the
    * SAS graph that is currently displayed.
    */
   public Object getChart(Object id) {

      // By default, null is returned on this.
      return null;
   }

   /**
    * setActionEnabled is used to set an action to be enabled or disabled. The
    * default behavior is to return false.
    * 
    * @param action
    *           String id of the action you want to activate/deactivate
    * @param enable
    *           false to specify that the action will be disabled, else true
    * @return boolean returns true if action was found and appropriately handled
    *         otherwise false
    */
   public boolean setActionEnabled(String action, boolean enable) {
      return false;
   }

   /**
    * This method is used to programmatically find out if an action is enabled or
    * not.
    * 
    * @param action
    *           The action in question
    * @return boolean true if the action is enabled otherwise false.
    * 
    */
   public boolean isActionEnabled(String action) {

      return true; // By default, everything will be enabled!
   }

   public AnnotateInterface getAnnotate() {
      return this.silkAnno;
   }

   public abstract String getToolTipText(MouseEvent event);

   /**
    * Returns the tooltip text for a location in the component.
    * 
    * @param screenX
    *           X-ordinate of the mouse relative to the component
    * 
    * @param screenY
    *           Y-ordinate of the mouse relative to the component
    * @return tooltip text for that particular mouse location
    */
   public String getTipText(int screenX, int screenY) {

      // tempME is shared by every lookup. translatePoint moves relative to the current position,
      // so the event is first moved back to (0,0) and then to the requested point. For example,
      // going from (30,40) to (5,7) shifts it by (-30,-40) and then by (5,7). Concurrent calls
      // would overwrite each other's position.
      this.tempME.translatePoint(-this.tempME.getX(), -this.tempME.getY());
      this.tempME.translatePoint(screenX, screenY);

      return this.getToolTipText(this.tempME);
   }

   /**
    * Register mouse hover event so ToolTip is displayed
    * 
    * @param me
    *           MouseEvent
    */
   public void mouseEntered(MouseEvent me) {
      // tooltipTimer is null after dispose.
      if (this.tooltipTimer != null) {
         // The timer's listener list accepts duplicates, so the handler is removed before it is
         // added again. This keeps exactly one registration across repeated enter events.
         this.tooltipTimer.removeActionListener(this.tooltipHandler);
         this.tooltipTimer.addActionListener(this.tooltipHandler);
         this.tooltipTimer.restart();
      }
   }

   /**
    * Put mouse pressed event in the tooltip Display
    * 
    * @param me
    *           MouseEvent
    */
   public void mousePressed(MouseEvent me) {
      // A press hides any visible tip at once. The timer recomputes the tip for the press point
      // after its delay.
      this.tipLocation = me.getPoint();
      this.tipText = null;
      this.tooltipTimer.restart();
      this.repaint();
   }

   /**
    * Put mouse clicked event in the tooltip Display
    * 
    * @param me
    *           MouseEvent
    */
   public void mouseClicked(MouseEvent me) {
      this.tooltipTimer.restart();
      this.tipLocation = me.getPoint();
      this.repaint();
   }

   /**
    * Stop timer if mouse exits the tooltip display
    * 
    * @param me
    *           MouseEvent
    */
   public void mouseExited(MouseEvent me) {
      this.tipText = null;
      // With the handler removed, later restarts from moves, the wheel or action events fire
      // nothing until mouseEntered registers the handler again.
      this.tooltipTimer.removeActionListener(this.tooltipHandler);
      this.tooltipTimer.stop();
      this.repaint();
   }

   /**
    * Put mouse released event in the tooltip Display
    * 
    * @param me
    *           MouseEvent
    */
   public void mouseReleased(MouseEvent me) {
      // Release, drag and wheel only move the tip location and clear the text; they do not
      // repaint.
      this.tooltipTimer.restart();
      this.tipText = null;
      if (this.tipLocation == null) {
         this.tipLocation = new Point();
      }
      this.tipLocation.x = me.getX();
      this.tipLocation.y = me.getY();
   }

   /**
    * Put mouse dragged event in the tooltip Display
    * 
    * @param e
    *           MouseEvent
    */
   public void mouseDragged(MouseEvent e) {
      this.tooltipTimer.restart();
      this.tipText = null;
      if (this.tipLocation == null) {
         this.tipLocation = new Point();
      }
      this.tipLocation.x = e.getX();
      this.tipLocation.y = e.getY();
   }

   /**
    * Put mouse moved event in the tooltip Display
    * 
    * @param e
    *           MouseEvent
    */
   public void mouseMoved(final MouseEvent e) {
      if (this.tipLocation == null) {
         this.tipLocation = new Point();
      }
      this.tipLocation.x = e.getX();
      this.tipLocation.y = e.getY();
      this.tipText = null;
      this.tooltipTimer.restart();
      // Keeps the source of the last move in a public field; nothing in this class reads it.
      this.mouseEventSource = e.getSource();
      this.repaint();
   }

   /**
    * Put mouse Wheel event in the tooltip Display
    * 
    * @param e
    *           MouseWheelEvent
    */

   public void mouseWheelMoved(MouseWheelEvent e) {
      // Restart the tooltip timer
      this.tooltipTimer.restart();
      this.tipText = null;
      if (this.tipLocation == null) {
         this.tipLocation = new Point();
      }
      this.tipLocation.x = e.getX();
      this.tipLocation.y = e.getY();
   }

   public void actionPerformed(ActionEvent e) {
      this.tooltipTimer.restart();
      this.tipText = null;
      if (this.tipLocation == null) {
         this.tipLocation = new Point();
      }
      // getMousePosition returns null when the pointer is not over the component. The tip location
      // is then set to (-1,-1).
      Point p = this.getMousePosition();
      if (p != null) {
         this.tipLocation.x = p.x;
         this.tipLocation.y = p.y;
      }
      else {
         this.tipLocation.x = -1;
         this.tipLocation.y = -1;
      }

   }

   /**
    * Returns the description of the graph background as kept by the
    * GraphBackground object.
    */
   public Object[] getGraphBackground() {
      return this.background.getGraphBackground();
   }

   /**
    * Does your component support a gradient background.
    * 
    * @return boolean returns true if gradients are supported
    */
   public boolean supportsGradientBackground() {
      return this.background.supportsGradientBackground();
   }

   /**
    * Setter for the gradient background for a chart object.
    * 
    * @param startColor
    *           Beginning color for the gradient
    * @param endColor
    *           The last color for the gradient
    * @param orientation
    *           The orientation of the gradient
    * @return boolean returns true if the background was successfully changed
    *         otherwise false
    */
   public boolean setGradientBackground(Object startColor, Object endColor, Object orientation) {
      return this.background.setGradientBackground(startColor, endColor, orientation);
   }

   /**
    * Do you support image backgrounds?
    */
   public boolean supportsImageBackground() {
      return this.background.supportsImageBackground();
   }

   /**
    * Used to configure a background from an image.
    * 
    * @param img
    *           The background image
    * @param fitStyle
    *           How the image is fit to the component
    * @param x
    *           X position of the image
    * @param y
    *           Y position of the image
    * @param blend
    *           Blend value for the image
    */
   public boolean setImageBackground(Image img, Object fitStyle, int x, int y, double blend) {
      return this.background.setImageBackground(img, fitStyle, x, y, blend);
   }

   /**
    * getSolidBackground is a getter for the solid graph background color.
    * 
    * @return Color
    */
   public Color getSolidBackground() {
      return this.background.getSolidBackground();
   }

   /**
    * setSolidBackground is a setter for the solid graph background color.
    */
   public boolean setSolidBackground(Object c) {
      return this.background.setSolidBackground(c);
   }

   /**
    * redrawGraphBackground redraws the visual background of this component.
    * The given component is not used.
    */
   public void redrawGraphBackground(Component c) {
      this.background.redrawGraphBackground(this);
   }

   /**
    * getDataIds is used to list all the datasets configured for the
    * component. The default is to return null.
    * 
    * @return Object[]
    */
   public Object[] getDataIds() {
      return null;
   }

   /**
    * getDataSource returns the underlying "source" object of the current data
    * filter, or null if there is no filter. The id is ignored.
    * 
    * @return Object The DataSource reference.
    */
   public Object getDataSource(Object id) {

      if (this.dataFilter == null) {

         return null;
      }

      return this.dataFilter.getSource();
   }

   /**
    * Returns the data source of the current data filter.
    */
   public Object getDataSource() {

      return this.getDataSource(null);
   }

   /**
    * This method is used to configure a SILK Component with a DataSource
    * object. This method creates a dataFilter instance and appropriately
    * configures the same.
    * 
    * @return boolean returns true if the data source is configured appropriately
    *         otherwise false
    */
   public boolean setDataSource(Object source, Object id) {

      DataFilterReadInterface filter = null;
      // A null source, or one FilterFactory cannot wrap, returns false and keeps the current
      // filter.
      if (source == null) {

         return false;
      }
      if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {

         return false;
      }

      // Set listening properly
      if (this.dataListen) {
         // The listener moves from the old filter to the new one only while listening is on. With
         // listening off, the new filter gets no listener.
         this.setupListeners(this.dataFilter, filter);
      }

      // Reset the dialog so it has to be rebuilt with the
      // new contents of the data filter.
      this.dataDlg = null;
      this.dataFilter = filter;
      return true;
   }

   public boolean setDataSource(Object source) {

      return this.setDataSource(source, null);
   }

   /**
    * Returns all the variables assigned to a role.
    * 
    * @return Object All the variables for the role
    */
   public Object getAllVariables(Object role) {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getVariable(role);
   }

   /**
    * Returns the first variable assigned to a role.
    * 
    * @return Object The first Object in the retrieved list
    * 
    */
   public Object getVariable(Object role) {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getVariable(role, 0);
   }

   /**
    * This method returns the role assigned to the variable or null if the
    * variable is not already assigned.
    * 
    * @param variableId
    *           id used to uniquely identify the data variable
    */
   public Object getRole(Object variableId) {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getRole(variableId);
   }

   /**
    * This method sets the variable with the specified role.
    * 
    * @param variableId
    *           The ID of the variable for which the role assignment is to be
    *           made.
    * @param role
    *           The Role. Should be one of the standard Roles.
    */
   public boolean setRole(Object variableId, Object role) {
      if (this.roles == null) {

         return false;
      }

      return this.roles.setRole(variableId, role);
   }

   /**
    * This method adds a role to the specified variable.
    * 
    * @param variableId
    *           The id used to uniquely identify the data variable
    * @param role
    *           The role to be added
    */
   public boolean addRole(Object variableId, Object role) {
      if (this.roles == null) {
         return false;
      }
      return this.roles.addRole(variableId, role);
   }

   /**
    * This method removes a role from the specified variable.
    * 
    * @param variableId
    *           The id used to uniquely identify the data variable
    * @param role
    *           The role to be removed
    */
   public boolean removeRole(Object variableId, Object role) {
      if (this.roles == null) {

         return false;
      }

      return this.roles.removeRole(variableId, role);
   }

   /**
    * Method returns a value instance sitting at a particular index for a
    * particular role. The default is to return null.
    * 
    * @return Object reference to the value
    */
   public Object getRoleValue(Object role, int which) {

      return null;
   }

   /**
    * Returns whether or not a role must be in discrete form.
    * 
    * @param role
    *           The role
    */
   public boolean isDiscrete(Object role) {
      if (this.roles == null) {

         return false;
      }

      return this.roles.isDiscrete(role);
   }

   /**
    * Method sets whether or not a role must be in discrete form.
    * 
    * @param role
    *           The role
    * 
    * @return boolean returns true if method succeeds otherwise false
    */
   public boolean setDiscrete(Object role, boolean discrete) {
      if (this.roles == null) {

         return false;
      }

      return this.roles.setDiscrete(role, discrete);
   }

   /**
    * Retrieves the supported roles for a particular type of variable.
    * 
    * @param type
    *           The variable type
    * @param legacy
    *           Indicates to return the roles which are applicable to that of
    *           legacy application charting technology
    * @return Object[] An array of supported role for that variable type
    */
   public abstract Object[] getSupportedRoles(Object type, boolean legacy);

   /**
    * This method returns the maximum number of allowed role assignments for a
    * particular role, or -1 if there are no roles.
    * 
    * @param role
    * 
    * @return int
    */
   public int getMaxAllowed(Object role) {
      if (this.roles == null) {

         return -1;
      }

      return this.roles.getMaxAllowed(role);
   }

   /**
    * Supports multiple assignment for a particular role
    * 
    * @param role
    * @return boolean returns true if role is eligible for multiple assignments
    *         otherwise false
    */
   public boolean supportsMultipleAssignments(Object role) {
      if (this.roles == null) {
         return false;
      }
      return this.roles.supportsMultipleAssignments(role);
   }

   /**
    * Gets the sort order for the specified variable.
    * 
    * @param variableId
    *           The id used to identify the data variable
    */
   public Object getSortOrder(Object variableId) {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getSortOrder(variableId);
   }

   /**
    * Sets the sort direction for the specified variableId.
    * 
    * @param variableId
    *           identifier Object for variable in question
    * @return boolean true if successful otherwise it returns false
    */
   public boolean setSortOrder(Object variableId, Object order) {
      if (this.roles == null) {
         return false;
      }
      return this.roles.setSortOrder(variableId, order);
   }

   /**
    * Add a role event listener to indicate user has added or removed this
    * variable from one of the role listboxes
    * 
    * @param rli
    *           object of class RoleListenerInterface
    */
   public void addRoleListener(RoleListenerInterface rli) {
      if (this.roles != null) {
         this.roles.addRoleListener(rli);
      }
   }

   /**
    * Remove a role event listener
    * 
    * @param rli
    *           object of class RoleListenerInterface
    */
   public void removeRoleListener(RoleListenerInterface rli) {
      if (this.roles != null) {
         this.roles.removeRoleListener(rli);
      }
   }

   /**
    * Gets the limit for a particular role
    * 
    * @param role
    *           The role to be limited
    * @return Object Object contains specific information regarding the type of
    *         limit for the particular Role in question.
    */
   public Object getLimit(Object role) {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getLimit(role);
   }

   /**
    * Setter for the limit for a particular role.
    * 
    * @param role
    *           The role to be limited
    * @param limit
    *           The role limit
    */
   public boolean setLimit(Object role, Object limit) {
      if (this.roles == null) {

         return false;
      }

      return this.roles.setLimit(role, limit);
   }

   /**
    * Returns the roles which support sorting.
    */
   public Object[][] getSupportedSortableRoles() {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getSupportedSortableRoles();
   }

   public int[] getSupportedSortDirections(Object role) {
      if (this.roles == null) {

         return null;
      }

      return this.roles.getSupportedSortDirections(role);
   }

   /**
    * This method only returns true for those charting classes which absolutely
    * require the assignment of multiple role classes to work properly.
    * 
    * @return boolean, default implementation indicates no multi-role
    *         assignments are required
    */
   public boolean requiresMultipleRoleAssignments() {
      return false;
   }

   /**
    * Handler for text update events from individual Text instances ala Titles
    * or Footnotes.
    */
   public void textUpdated(DvrTextEvent evt) {
      // A title or footnote text change can change their size, so the layout runs again.
      this.graphLayout.doLayout(this);

   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.JComponent#removeNotify()
    */
   public void removeNotify() {
      super.removeNotify();
      // The toolbar is hidden when the component leaves its hierarchy.
      if (this.toolBar != null) {
         this.toolBar.setVisible(false);
      }
   }

   public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

      Graphics2D g = (Graphics2D) graphics;

      // The printed size is the imageable area, further capped by maxPrintableResolutionX/Y. A cap
      // of zero or less is ignored.
      int maxWidth = (int) pageFormat.getImageableWidth();
      if (this.silkDefaults != null && this.silkDefaults.maxPrintableResolutionX > 0) {
         maxWidth = Math.min(maxWidth, this.silkDefaults.maxPrintableResolutionX);
      }

      int maxHeight = (int) pageFormat.getImageableHeight();
      if (this.silkDefaults != null && this.silkDefaults.maxPrintableResolutionY > 0) {
         maxHeight = Math.min(maxHeight, this.silkDefaults.maxPrintableResolutionY);
      }

      // Only page index 0 exists. Every other index reports NO_SUCH_PAGE, which ends the print
      // job.
      switch (pageIndex) {

         // print the component
         case 0:
            // Printing draws straight onto the printer Graphics, so the back buffer is switched
            // off here and the previous setting is restored after painting.
            boolean wasUsingBackBuffer = this.isUsingBackBuffer();
            this.setUseBackBuffer(false);

            int oldWidth = this.compWidth;
            int oldHeight = this.compHeight;

            // The component is scaled to fit the print area without changing its aspect ratio.
            // Example: a 400x200 component (aspect 2.0) on a 500x700 area (aspect about 0.71) is
            // wider than the page, so it prints 500 wide and 500 / 2.0 = 250 high.
            double compAspect = (double) this.compWidth / (double) this.compHeight;
            double maxAspect = (double) maxWidth / (double) maxHeight;
            int newWidth;
            int newHeight;
            if (compAspect == maxAspect) {
               newWidth = maxWidth;
               newHeight = maxHeight;
            }
            else if (compAspect > maxAspect) {
               newWidth = maxWidth;
               newHeight = (int) (newWidth / compAspect);
            }
            else {
               newHeight = maxHeight;
               newWidth = (int) (newHeight * compAspect);
            }
            // Centering uses the full imageable size rather than the capped size, so a capped
            // image still sits in the middle of the page. With the numbers above, xTrans is 0 and
            // yTrans is (700 - 250) / 2 = 225.
            int xTrans = (int) Math.max((pageFormat.getImageableWidth() - newWidth) / 2.0, 0.0);
            int yTrans = (int) Math.max((pageFormat.getImageableHeight() - newHeight) / 2.0, 0.0);
            AffineTransform defaultXfm = g.getTransform();
            AffineTransform xfm = new AffineTransform(defaultXfm);
            xfm.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);
            g.setTransform(xfm);

            // compWidth/compHeight hold the print size only around this build and paint. The
            // second build runs at the on-screen size again so the display is not left in print
            // geometry.
            this.compWidth = newWidth;
            this.compHeight = newHeight;
            this.build(Boolean.TRUE);
            this.paint(graphics);
            this.compWidth = oldWidth;
            this.compHeight = oldHeight;
            this.build(Boolean.TRUE);

            this.setUseBackBuffer(wasUsingBackBuffer);

            return (PAGE_EXISTS);
            // no more pages
         default:
            return (NO_SUCH_PAGE);
      }
   }

   public int getNumberOfPages() {
      return 1;
   }

   public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
      // Only page 0 is valid, and it uses the global page format.
      if (pageIndex < 0 || pageIndex >= this.getNumberOfPages()) {
         throw new IndexOutOfBoundsException();
      }
      return (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
   }

   public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
      if (pageIndex < 0 || pageIndex >= this.getNumberOfPages()) {
         throw new IndexOutOfBoundsException();
      }
      return this;
   }

   /**
    * Method used to create an internal component within a SILK-based charting
    * technology.
    * 
    * @param createData
    *           Object containing optional parameters to pass to the creation
    * @return boolean returns true if creation was successful otherwise false
    */
   public boolean create(Object createData) {

      return true;
   }

   /**
    * Method is used to determine whether an object implementing the
    * UpdateInterface has its state such that it requires a call to build() in
    * order for it to be drawn.
    * 
    * @return boolean returns true if a rebuild is required otherwise false
    */
   public boolean isRebuildRequired() {

      return false;
   }

   /**
    * Method is used to cause the update mechanism to build all the primitives
    * within a sub-component. The base implementation does nothing.
    * 
    * @param buildData
    *           Object containing optional parameters to pass to build method
    * @return boolean returns true if the build succeeds otherwise false
    */
   public boolean build(Object buildData) {

      return true;
   }

   /**
    * Calls the build() method and invalidates the backbuffer.
    * 
    * @param buildData
    *           Object containing optional parameters to pass to build method
    * 
    * @param drawContext
    *           Object containing optional parameter representing context to
    *           draw the Object on
    * 
    * @param drawData
    *           Object containing optional parameters for drawing
    * 
    * @return boolean returns true if the build succeeds otherwise false
    */
   public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
      // The build runs between increase and decrease of the build depth, so the outermost build
      // triggers a repaint. The back buffer is invalidated afterwards.
      this.increaseBuildDepth();
      this.build(buildData);
      this.decreaseBuildDepth();
      this.invalidateBackBuffer();

      return true;
   }

   public void roleChanged(RoleEvent event) {

   }

   public void addDrilldownListener(DrilldownListenerInterface dli) {
      if (dli == null)
         return;

      this.drilldownListeners.addElement(dli);
   }

   public void removeDrilldownListener(DrilldownListenerInterface dli) {
      if (dli == null)
         return;

      if (this.drilldownListeners.contains(dli)) {
         this.drilldownListeners.removeElement(dli);
      }
   }

   /**
    * Listeners run in registration order on the calling thread. A listener added twice is called
    * twice, since adding does not check for duplicates.
    */
   protected void fireDrilldownEvent(String s) {
      DrilldownEvent de = new DrilldownEvent(s);

      for (int i = 0; i < this.drilldownListeners.size(); i++) {
         DrilldownListenerInterface dli = (DrilldownListenerInterface) this.drilldownListeners
               .elementAt(i);
         dli.drilldown(de);
      }
   }
   protected boolean selectOnDrilldown = true;

   /**
    * Like fireDrilldownEvent, but the event carries a Hashtable context instead of a string.
    */
   protected void fireDrillDownEvent(Hashtable drillData) {
      DrilldownEvent de = new DrilldownEvent();
      de.setDrilldownContext(drillData);
      for (int i = 0; i < this.drilldownListeners.size(); i++) {
         DrilldownListenerInterface dli = (DrilldownListenerInterface) this.drilldownListeners
               .elementAt(i);
         dli.drilldown(de);
      }
   }

   public void setSelectOnDrilldown(boolean selectOnDrilldown) {
      this.selectOnDrilldown = selectOnDrilldown;
   }

   protected void doResize(int compWidthIn, int compHeightIn) {
      // Unchanged sizes skip the layout, so a move without a resize costs nothing here.
      if (compWidthIn == this.compWidth && compHeightIn == this.compHeight)
         return;

      this.compWidth = compWidthIn;
      this.compHeight = compHeightIn;
      // The layout rectangle is the component's position in its parent combined with the new size.
      this.graphLayout.doLayout(new Rectangle(this.getX(), this.getY(), this.compWidth,
            this.compHeight));
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.Component#setBounds(java.awt.Rectangle)
    */
   public void setBounds(Rectangle r) {
      this.setBounds(r.x, r.y, r.width, r.height);
   }

   public void setBounds(int x, int y, int width, int height) {
      // super runs first so that the getX/getY values used by doResize already reflect the new
      // bounds.
      super.setBounds(x, y, width, height);
      this.doResize(width, height);
   }

   public void setSize(Dimension d) {
      this.setSize(d.width, d.height);
   }

   public void setSize(int width, int height) {
      super.setSize(width, height);
      this.doResize(width, height);
   }

   /**
    * getCustomCursor creates a cursor from the named image with the given
    * hotspot.
    * 
    * @see java.awt.Toolkit#createCustomCursor(java.awt.Image, java.awt.Point,
    *      java.lang.String)
    * 
    * @param x
    * @param y
    * @param imgName
    * 
    * @return Cursor
    */
   protected Cursor getCustomCursor(int x, int y, String imgName) {
      // Returns null when headless, when no name or toolkit is available, or when the image cannot
      // be loaded.
      if (GraphicsEnvironment.isHeadless()) // headless - it will be a no-op
      {

         return null;
      }

      Image img = null;
      if (imgName != null && this.tk != null) {
         img = ResourceLoader.getImage(this, imgName);
         if (img == null)
            return null;

         return this.tk.createCustomCursor(img, new Point(x, y), imgName);
      }
      return null;
   };

   // Layer-relevant interface methods -- BEGIN

   /**
    * <code>drawLayer()</code> method is expected to paint the layer. The base
    * implementation does nothing.
    * 
    * @param g
    *           the <code>Graphics</code> object
    */
   public void drawLayer(Graphics g) {

   }

   /**
    * The object implementing this method is expected to paint any layer
    * selection primitives. The base implementation does nothing.
    * 
    * @param g
    *           the <code>Graphics</code> object
    */
   public void drawLayerSelections(Graphics g) {
   }

   /**
    * Method is used to assist a container in finding out if a particular layer
    * implements selection.
    * 
    * @return boolean
    */
   public boolean isSelectable() {

      return this.isLayerSelectable;
   }

   public boolean setSelectable(boolean selectable) {
      this.isLayerSelectable = selectable;
      return true;
   }

   /**
    * <code>selectInLayer()</code> method is called when the container wants
    * the object to select within its layer. The base implementation returns
    * false.
    * 
    * @return boolean
    */
   public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {

      return false;
   }

   // Layer-relevant interface methods -- END

   public TabPanelInterface getChartTab() {
      return this.getChartTab(this);
   }

   public TabPanelInterface getChartTab(Object listener) {
      return null;
   }

   public int getDataRangeType(byte dimension) {
      return 1;
   }

   public int getXAxisMapping() {

      return this.xAxisMapping;
   }

   public boolean setXAxisMapping(int mapping) {
      // Only 0 and 3 are accepted; anything else returns false and keeps the mapping.
      if ((mapping != AxisPropertyInterface.XAXIS) && (mapping != AxisPropertyInterface.X2AXIS))
         return false;

      this.xAxisMapping = mapping;

      return true;
   }

   public int getYAxisMapping() {

      return this.yAxisMapping;
   }

   public boolean setYAxisMapping(int mapping) {
      // Only 1 and 4 are accepted; anything else returns false and keeps the mapping.
      if ((mapping != AxisPropertyInterface.YAXIS) && (mapping != AxisPropertyInterface.Y2AXIS))
         return false;

      this.yAxisMapping = mapping;

      return true;
   }

   /**
    * Method used to add a LayerListenerInterface implementing instance to a
    * LayerInterface implementation. The base implementation does nothing.
    * 
    * @param lli
    */
   public void addLayerListener(LayerListenerInterface lli) {

   }

   /**
    * Method used to remove a LayerListenerInterface implementing instance from
    * a LayerInterface implementation. The base implementation does nothing.
    * 
    * @param lli
    */
   public void removeLayerListener(LayerListenerInterface lli) {

   }

   // PropertyInterface methods -- BEGIN

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#applyPropertyChanges()
    */
   public boolean applyPropertyChanges() {

      return this.applyPropertyChanges(null);
   }

   /**
    * Applies one stored change. Keys not listed are ignored, and typed keys ignore values of the
    * wrong type. Key 29 is skipped in control mode, where setStyle would replace the value with
    * the global style anyway.
    */
   protected void applyChange(int key, Object value) {
      switch (key) {
         case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            this.setColorScheme(value);
            break;
         case GraphPropertyInterface.GRAPH_STYLE:
            if (!this.isControl)
               this.setStyle(value);
            break;
         case GraphPropertyInterface.GRAPH_IMAGE_LIST:
            if (value instanceof ImageListInterface)
               this.setImageList((ImageListInterface) value);
            break;
         case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
            if (value instanceof Number) {
               // The margin is stored here and passed to the layout; it takes effect at the
               // doLayout that follows in applyPropertyChanges.
               this.xMargin = ((Number) value).intValue();
               this.graphLayout.setComponentXMargin(this.xMargin);
            }
            break;
         case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
            if (value instanceof Number) {
               this.yMargin = ((Number) value).intValue();
               this.graphLayout.setComponentYMargin(this.yMargin);
            }
            break;
         case GraphPropertyInterface.GRAPH_ID:
            this.setId(value);
            break;

         case GraphPropertyInterface.GRAPH_DRAW_BORDER:
            if (value instanceof Boolean)
               if (this.graphLayout != null)
                  this.graphLayout.setDrawBorder(((Boolean) value).booleanValue());
            break;
         case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            if (value instanceof Boolean) {
               this.setChartTipsOn(((Boolean) value).booleanValue());
            }
            break;
         case GraphPropertyInterface.GRAPH_CREATE_LEGENDS:
            if (value instanceof Boolean) {
               this.createLegends = ((Boolean) value).booleanValue();
               this.userSetProperties.set(GraphPropertyInterface.GRAPH_CREATE_LEGENDS);
            }
            break;

      }
   }

   public boolean applyPropertyChanges(Object source) {
      boolean rc = true;
      int[] pendingChanges = this.getPendingChanges(source);
      if (pendingChanges != null)
         this.buildAfterApplyProperties |= pendingChanges.length > 0;

      // Apply background, tooltip, title and footnote changes
      if (this.background != null)
         rc = this.background.applyPropertyChanges(source) && rc;

      if (this.graphLayout.getTitle() != null)
         rc = this.graphLayout.getTitle().applyPropertyChanges(source) && rc;

      if (this.graphLayout.getFootnote() != null)
         rc = this.graphLayout.getFootnote().applyPropertyChanges(source) && rc;

      if (this.tooltip != null)
         rc = this.tooltip.applyPropertyChanges(source) && rc;

      // Apply instance changes
      Vector changes = this.pending.getChangesBySource(source);
      if (changes.size() > 0) {
         rc = true;
         for (int i = 0; i < changes.size(); i++) {
            PropertyEvent event = (PropertyEvent) changes.elementAt(i);
            int key = event.id;
            Object value = event.value;
            applyChange(key, value);
         }
      }
      // The layout is run on every apply, even with no changes, since margin and title/footnote
      // changes may have been applied above.
      this.graphLayout.doLayout(new Rectangle(this.getX(), this.getY(), this.compWidth,
            this.compHeight));

      if (this.buildAfterApplyProperties)
         this.buildAndDraw(Boolean.TRUE, null, null);
      // The build flag and this source's pending entries are cleared only after the optional
      // build.
      this.buildAfterApplyProperties = false;
      this.pending.removeChangesBySource(source);
      return rc;
   };

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#cancelPropertyChanges()
    */
   public void cancelPropertyChanges() {
      this.cancelPropertyChanges(null);
   }

   public void cancelPropertyChanges(Object source) {
      this.tooltip.cancelPropertyChanges(source);
      if (this.background != null)
         this.background.cancelPropertyChanges(source);
      if (this.graphLayout.getTitle() != null)
         this.graphLayout.getTitle().cancelPropertyChanges(source);
      if (this.graphLayout.getFootnote() != null)
         this.graphLayout.getFootnote().cancelPropertyChanges(source);
      this.pending.removeChangesBySource(source);
   }

   public int getNumberPendingProperties() {
      // Counts only this component's own pending list, not the tooltip, background, title or
      // footnote entries.
      return this.pending.getNumberPending(null);
   }

   public int[] getPendingChanges() {
      return this.getPendingChanges(null);
   }

   protected void addPendingChanges(PropertyInterface p, Object source, Vector v) {
      if (v == null || p == null)
         return;

      int[] list = p.getPendingChanges(source);
      if (list == null || list.length <= 0)
         return;

      for (int i = 0; i < list.length; i++) {
         v.add(new Integer(list[i]));
      }
   }

   /**
    * Collects pending ids from the tooltip, background, title, footnote and this component, in
    * that order. Duplicates are kept, and null is returned instead of an empty array when nothing
    * is pending.
    */
   public int[] getPendingChanges(Object source) {
      Vector v = new Vector();

      if (this.tooltip != null)
         this.addPendingChanges(this.tooltip, source, v);
      if (this.background != null)
         this.addPendingChanges(this.background, source, v);

      this.addPendingChanges(this.graphLayout.getTitle(), source, v);
      this.addPendingChanges(this.graphLayout.getFootnote(), source, v);

      int[] list = this.pending.getPending(source);
      if (list != null && list.length > 0) {
         for (int i = 0; i < list.length; i++) {
            v.add(new Integer(list[i]));
         }
      }
      int[] pending = null;
      if (v.size() > 0) {
         pending = new int[v.size()];
         for (int i = 0; i < v.size(); i++) {
            pending[i] = ((Number) v.elementAt(i)).intValue();
         }
      }
      return pending;
   }

   public Object getPropertyValue(int id) {
      // A pending value is returned in preference to the applied one. Tooltip properties come
      // next. Unknown ids return null.
      if (this.pending.isPending(id)) {
         return this.pending.getValueById(id);
      }
      Object rc = null;

      if (this.tooltip != null && this.tooltip.isPropertySupported(id)) {
         rc = this.tooltip.getPropertyValue(id);
         return rc;
      }
      switch (id) {
         case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            rc = this.getColorScheme();
            break;
         case GraphPropertyInterface.GRAPH_STYLE:
            rc = this.style;
            break;
         case GraphPropertyInterface.GRAPH_IMAGE_LIST:
            rc = this.imageList;
            break;
         case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
            rc = this.currentLegend;
            break;
         case GraphPropertyInterface.GRAPH_ID:
            rc = this.getId();
            break;
         case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
            rc = new Boolean(this.imageList != null);
            break;
         case TitlePropertyInterface.TITLE:
            rc = this.graphLayout.getTitle().getTitle(0);
            break;
         case TitlePropertyInterface.SUBTITLE:
            rc = this.graphLayout.getTitle().getTitle(1);
            break;
         case TitlePropertyInterface.FOOTNOTE:
            rc = this.graphLayout.getFootnote().getFootnote(0);
            break;
         case GraphPropertyInterface.GRAPH_SUPPORTED_PROPERTIES:
            rc = this.userSetProperties.getSupportedProperties();
            break;
         case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            rc = new Boolean(this.tipsOn);
            break;
         case GraphPropertyInterface.GRAPH_CURRENT_LEGEND_OBJECT:
            rc = this.getCurrentLegendObject();
            break;
         case GraphPropertyInterface.GRAPH_CREATE_LEGENDS:
            rc = this.createLegends ? Boolean.TRUE : Boolean.FALSE;
            break;

         // background properties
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
            rc = this.background.getPropertyValue(id);
            break;
      }
      return rc;
   }

   public boolean isPropertyPending(int id) {

      return this.pending.isPending(id);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#isPropertySupported(int)
    */
   public boolean isPropertySupported(int id) {
      // An id is supported if the background or tooltip supports it, or if it is one of this
      // class's own keys.
      if (this.background.isPropertySupported(id))
         return true;

      if (this.tooltip.isPropertySupported(id))
         return true;

      if (id == GraphPropertyInterface.GRAPH_COLOR_SCHEME || id == GraphPropertyInterface.GRAPH_STYLE
            || id == GraphPropertyInterface.GRAPH_IMAGE_LIST

            || id == GraphPropertyInterface.GRAPH_ID || id == GraphPropertyInterface.GRAPH_STYLES_SUPPORTED || id == GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE

            || id == GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN || id == GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN

            || id == TitlePropertyInterface.TITLE || id == TitlePropertyInterface.SUBTITLE
            || id == TitlePropertyInterface.FOOTNOTE || id == GraphPropertyInterface.GRAPH_DRAW_BORDER
            || id == GraphPropertyInterface.GRAPH_CREATE_LEGENDS) {
         return true;
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#setPropertyValue(int,
    *      java.lang.Object)
    */
   public boolean setPropertyValue(int id, Object value) {
      // Background and tooltip properties are handed straight to those objects. Properties this
      // class supports are stored in pending and take effect on applyPropertyChanges. A tooltip
      // result replaces a background result, and a successful pending store turns the result true.
      boolean rc = false;
      // The current legend is set immediately instead of being stored as a
      // pending change.
      if (id == GraphPropertyInterface.GRAPH_CURRENT_LEGEND && (value instanceof SILKNumber)) {
         this.currentLegend = (SILKNumber) value;
         return true;
      }
      if (this.background != null && this.background.isPropertySupported(id)) {
         rc = this.background.setPropertyValue(id, value);
      }
      if (this.tooltip != null && this.tooltip.isPropertySupported(id)) {
         rc = this.tooltip.setPropertyValue(id, value);
      }
      if (this.isPropertySupported(id))
         rc |= this.pending.store(id, value);

      return rc;
   }

   /**
    * Ids tracked by this component's bitmask are answered from it, and background ids are passed
    * to the background. All other ids return false.
    */
   public boolean hasUserSetValue(int id) {
      if (this.userSetProperties.hasProperty(id))
         return this.userSetProperties.get(id);

      if (this.background != null && this.background.isPropertySupported(id)) {

         return this.background.hasUserSetValue(id);
      }
      return false;
   }

   // PropertyInterface methods -- END
   /**
    * Overridden to allow painting of tooltips
    * 
    * @param g
    *           Graphics object
    */
   public void paint(Graphics g) {
      // The tooltip is drawn after the component so it appears on top. It needs tips on, text from
      // the timer and a Graphics2D.
      super.paint(g);
      if (!this.tipsOn)
         return;

      if (this.tooltip != null && this.tipText != null && (g instanceof Graphics2D)) {
         this.tooltip.paint(this, (Graphics2D) g, this.tipLocation, this.tipText);
      }
   }

   protected void invalidateBackBuffer() {
   }

   public void addDiagnosticsListener(DiagnosticsListener dl) {
      if (this.diagnosticsListeners == null)
         this.diagnosticsListeners = new EventListenerList();

      this.diagnosticsListeners.add(DiagnosticsListener.class, dl);
   };

   public void removeDiagnosticsListener(DiagnosticsListener dl) {
      if (this.diagnosticsListeners == null)
         return;

      this.diagnosticsListeners.remove(DiagnosticsListener.class, dl);
   }

   protected DiagnosticsEvent getDiagnosticsEvent() {
      if (this.diagnosticsEvent == null) {
         this.diagnosticsEvent = new DiagnosticsEvent(this);
      }
      return this.diagnosticsEvent;
   }

   protected void fireDiagnosticsEvent(int type) {
      if (this.diagnosticsListeners == null || (this.diagnosticsListeners.getListenerCount() == 0)) {

         return;
      }
      // The event object is shared, and its table is cleared after all listeners have run.
      // Listeners must copy any data they keep.
      this.getDiagnosticsEvent().setType(type);
      EventListener[] list = this.diagnosticsListeners.getListeners(DiagnosticsListener.class);
      for (int i = 0; i < list.length; i++) {
         ((DiagnosticsListener) list[i]).diagnosticsEvent(this.getDiagnosticsEvent());
      }
      this.getDiagnosticsEvent().getTable().clear();
   }

   protected boolean isTakingDiagnostics(int flag) {
      // Diagnostics count only when someone is listening and the global flag is set, so callers
      // can skip collecting otherwise.
      if (this.diagnosticsListeners == null || (this.diagnosticsListeners.getListenerCount() == 0)) {

         return false;
      }

      return SILKGlobal.isFlagSet(flag);
   }

   // Repaints the component when the global attributes table changes
   private PropertyChangeListener attributesTableListener = null;

   public void propertyChange(PropertyChangeEvent evt) {
   }

   public boolean isControlMode() {

      return this.isControl;
   }

   public void setControlMode(boolean isControl) {
      // Switching control mode on applies the global style at once; switching it off keeps the
      // current style.
      this.isControl = isControl;
      if (this.isControl)
         this.setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_CONTROL_STYLE));
   }

   /**
    * Suspend the tooltip timer. Used to pause the tooltip by other actions that
    * disrupt the tooltip usage.
    */
   protected void suspendTooltipTimer() {
      if (this.tooltipTimer != null)
         this.tooltipTimer.stop();
   }

   public String toString() {
      // An id takes precedence, then the chart info display name, then the default JComponent
      // text.
      if (this.id == null) {
         if (SILKChartInfo.getInstance(this) != null) {

            return SILKChartInfo.getInstance(this).getDisplayName();
         }

         return super.toString();
      }
      else
         return this.id.toString();
   }

   protected String getMenuXMLPath() {

      return "/com/ralnoro/graphics/silk/util/menus/StandardMenu.xml";
   }

   protected void initializeMenu(ActionListener listener) {
      this.initializeMenu(listener, false);
   }

   /**
    * Creates the popup menu from the XML menu description, selects the item of
    * the current action mode and adds the menu to the component.
    * 
    * @param listener
    *           The ActionListener that handles event processing; if null,
    *           commands go to handleMenuCommand
    * @param rebuildPopup
    *           true to rebuild the popup menu even if it already exists
    */
   protected void initializeMenu(ActionListener listener, boolean rebuildPopup) {
      // Without a listener, menu commands go to handleMenuCommand.
      if (listener == null) {
         listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               String actionCommand = e.getActionCommand();
               handleMenuCommand(actionCommand);
            }
         };
      }
      // The menu is parsed from the XML at getMenuXMLPath only once. When the menu exists and
      // rebuildPopup is false, the given listener is not used.
      if (this.menu == null || rebuildPopup)
         this.menu = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream(this.getMenuXMLPath()),
               listener);
      // Without annotation support the annotate menu item is removed.
      if (this.silkAnno == null) {
         MenuUtilities.removeMenuItem(this.getPopupMenu(),
               "ACTION_MODE_ANNOTATE");
      }
      // Selects the item for the current mode; modes 5 and 9 have no item.
      switch (this.getActionMode()) {
         case BaseComponentInterface.MODE_NONE:
            MenuUtilities
                  .setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_NONE", true);
            break;
         case BaseComponentInterface.MODE_BRUSH:
            MenuUtilities
                  .setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_BRUSH", true);
            break;
         case BaseComponentInterface.MODE_PAN:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_PAN",
                  true);
            break;
         case BaseComponentInterface.MODE_ZOOM:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_ZOOM",
                  true);
            break;
         case BaseComponentInterface.MODE_VIEWPORT:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_VIEWPORT",
                  true);
            break;
         case BaseComponentInterface.MODE_SELECT:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(), "ACTION_MODE_SELECT",
                  true);
            break;
         case BaseComponentInterface.MODE_DRILLDOWN:
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_DRILLDOWN", true);
            break;
         case BaseComponentInterface.MODE_GEOMETRIC_ZOOM: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_GEOMETRIC_ZOOM", true);
            break;
         }
         case BaseComponentInterface.MODE_GEOMETRIC_PAN: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_GEOMETRIC_PAN", true);
            break;
         }
         case BaseComponentInterface.MODE_GEOMETRIC_ROTATE: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_GEOMETRIC_ROTATE", true);
            break;
         }
         case BaseComponentInterface.MODE_ANNOTATE: {
            // This path returns before the menu is added to the component.
            if (this.silkAnno == null)
               return;
            else
               MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                     "ACTION_MODE_ANNOTATE", true);
            break;
         }
         case BaseComponentInterface.MODE_SELECT_REGION: {
            MenuUtilities.setMenuItemSelected(this.getPopupMenu(),
                  "ACTION_MODE_SELECT_REGION", true);
            break;
         }
      }
      // Add the menu to the Canvas itself
      this.add(this.menu);
   }

   protected int getBuildDepth() {

      return this.buildDepth;
   }

   protected void increaseBuildDepth() {
      // buildDepth counts nested builds. The lock keeps increments and decrements from different
      // threads consistent.
      synchronized (this.lock) {
         this.buildDepth++;
      }
   }

   protected void decreaseBuildDepth() {
      // Only the call that brings the depth back to zero repaints, so nested builds cause a single
      // repaint. repaint() is called after the lock is released.
      boolean repaint = false;
      synchronized (this.lock) {
         this.buildDepth--;
         if (this.buildDepth == 0)
            repaint = true;
      }
      if (repaint)
         this.repaint();
   }

   protected void increaseHoldBuild() {
      synchronized (this.lock) {
         this.holdBuild++;
      }
   }

   protected void decreaseHoldBuild() {
      // The call that brings holdBuild back to zero runs one buildAndDraw; calls that leave it
      // above zero do nothing more. Each increase must be matched by one decrease.
      boolean build = false;
      synchronized (this.lock) {
         this.holdBuild--;
         if (this.holdBuild == 0)
            build = true;
      }
      if (build)
         this.buildAndDraw(Boolean.TRUE, null, null);
   }
}
