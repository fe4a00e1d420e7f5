/*
 * Wraps one tree chart and its data model in a Swing component and passes most tree, zoom, graph
 * and role calls straight through to them. The constructor builds the model and chart, installs
 * cursors and tooltips, applies a default style and registers the node and link roles with a
 * RoleManager. Role changes come back through roleChanged, which updates the model and, once the
 * chart is loaded, tells the model its data changed. Property edits go in two steps:
 * setPropertyValue stores pending values in a table, and applyPropertyChanges pushes them to the
 * chart, rebuilds it and clears the table. Popup menus and dialogs are built the first time they
 * are needed, and the chart is loaded on the first addNotify unless load was called earlier.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TreeInterface;
import com.ralnoro.graphics.silk.treeview.DataFilterTreeViewer;
import com.ralnoro.graphics.silk.ui.BaseLinksPanel;
import com.ralnoro.graphics.silk.ui.BaseNodesPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.nld.DataFilterLinkModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterNodeModel;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.nld.NLD;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

/**
 * Swing component that wraps a treeview chart and exposes the graph, role
 * and property interfaces for it.
 */
public class TreeviewComponent extends JComponent implements TreeInterface, Printable, MouseListener, ActionListener, GraphInterface, RoleInterface, PropertyInterface, RoleListenerInterface, ItemListener {

	private static final long serialVersionUID = -6754160566988607114L;
	/**
	 * Last gradient that was applied. setGradientBackground reuses its colors when either color
	 * argument is null, and getSolidBackground returns its start color.
	 */
	protected GradientPaint gp;
    /**
     * Image passed to the chart by setImageBackground; setSolidBackground and the null-image path
     * clear it.
     */
    protected Image backImage;
    protected Image gpBackImage;
    /**
     * Set only for the stretch fit, and only when the source image is fully loaded; every other
     * fit leaves it null.
     */
    protected Image scaledBackImage;
    /**
     * Blend factor, clamped to the range 0 to 1 by setImageBackground.
     */
    protected double imageBlend;
    /**
     * Fit code: 0 stretch, 1 tile, 2 center, 3 locate. It starts at 1 and is used when
     * setImageBackground gets no fit style.
     */
    protected int imageFitStyle;
    /**
     * Set to true under this object's lock whenever a background setter changes the image or the
     * gradient.
     */
    protected boolean bufferUpdateRequired;
    /**
     * Gradient orientation code 0 to 4, used as the default when setGradientBackground gets a null
     * orientation.
     */
    protected int gradientOrientation;

    /**
     * Menu last returned by getDefaultPopupMenu; mousePressed shows it and getPopupMenu returns
     * it.
     */
    private JPopupMenu popup;
	/**
	 * Almost every public method delegates here. dispose sets it to null, so the component must
	 * not be used after dispose.
	 */
	private DataFilterTreeViewer chart; // The chart window
	private DataFilterModel model; // The data model
	/**
	 * Set through enablePopup. When false, a right click still picks and builds the menu but does
	 * not show it.
	 */
	private boolean showPopup = true;

	/**
	 * Built lazily by getToolBar or by the "toolbar" command, and hidden by removeNotify and
	 * dispose.
	 */
	private Component toolbar = null;
    /**
     * Found on the first actionPerformed by walking up the parent chain. Dialogs and toolbars
     * created before then, or with no Frame ancestor, get a null owner.
     */
    private Frame parentFrame = null;
    private ResourceBundle resourceBundle;

	/**
	 * Built once by createOnNodePopUp and reused afterwards.
	 */
	private JMenuItem grphOptions = null;
	private JMenuItem dataOptions = null;

	private JMenuItem actionToolbar = null;

	/**
	 * Changed only by setColorScheme after setStyle succeeds; calling setStyle alone leaves it as
	 * it was.
	 */
	private ColorSchemeInterface colorScheme = null; // To support color scheme

	// Color Ramp
	private int noBreakPoints = 3;
	private Double breakpoints[] = new Double[noBreakPoints];
	private Color colors[] = new Color[noBreakPoints];
	/**
	 * Always passed to ColorRamp as 0.
	 */
	private long flags;
	private ColorRamp clrRamp;

	/**
	 * Created lazily by createGraphDialog or supplied through setDialog with the id "Properties".
	 */
	private Dialog graphDialog = null;

	/**
	 * Pending property edits keyed by Integer id. It is cleared by applyPropertyChanges or
	 * cancelPropertyChanges and set to null by dispose, after which the property methods report
	 * nothing pending.
	 */
	private Hashtable properties = null;


	/**
	 * Set by load. addNotify uses it to load only once, and roleChanged notifies the model only
	 * after loading.
	 */
	private boolean chartLoaded = false;

	/**
	 * Copy of the chart's link width mapping state, refreshed by getActualValue and
	 * applyPropertyChanges.
	 */
	private boolean widthMappingLinks = true;


	private boolean colorMappingLinks = true;

	/**
	 * Refreshed from the chart by getActualValue, and it can be changed by a pending
	 * LINK_COLOR_FIX. applyPropertyChanges does not reset it first.
	 */
	private boolean fixColorLinks = false;

	/**
	 * Fixed link width that applyPropertyChanges uses when width mapping is off. A pending
	 * LINK_WIDTH value replaces it.
	 */
	private int lwidth = 1; // default


	/**
	 * Holds the chart's zoom cursor as read in the constructor. It stays null when the chart had
	 * none and a custom cursor was installed instead.
	 */
	Cursor zoomCursor;


	Cursor moveOpen;

	/** Create the treeview chart with its data model and default settings.
	 */
	public TreeviewComponent(){
		// The bundle supplies the localized menu and dialog labels; each lookup passes an English
		// fallback.
		resourceBundle = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
		model = new DataFilterModel();
		chart = new DataFilterTreeViewer(model);
		chart.setInApplet(false);

		// The chart does not show its own popup. This component listens to the chart's mouse
		// events and shows its own menu in mousePressed.
		chart.setHandlePopup(false);
		// The assignment keeps the chart's existing cursor. If the chart has none, a cursor is
		// built from the image with its hotspot at (6, 2), and the field stays null.
		if ((moveOpen = chart.getMoveOpenCursor()) == null) {
			chart.setMoveOpenCursor(getCustomCursor(6, 2, "icons/MoveOpen.gif"));
		}
		if ((zoomCursor = chart.getZoomCursor()) == null) {
			chart.setZoomCursor(getCustomCursor(6, 2, "icons/Zoom.gif"));
		}
		// Starts in pan mode. setActionMode refuses only the viewport mode.
		setActionMode(BaseComponentInterface.MODE_PAN); // pan mode
		if ((moveOpen = chart.getMoveOpenCursor()) == null) {
			chart.setMoveOpenCursor(getCustomCursor(6, 2, "icons/MoveOpen.gif"));
		}
		chart.setColorMapping(false);
		chart.setDebug(false);
		chart.setRBSizing(true); //default
		// Action keys for the node options; createOnNodePopUp looks up the submenu items by these
		// same keys.
		String[] str= {"NLD_SET_ROOT", "NLD_SELECT_NODE", "NLD_SELECT_SUB_TREE",
				"NLD_HIDE_SUB_TREE"};
		chart.setNodeOptionActionArray(str);
		// Registering makes Swing call getToolTipText(MouseEvent) here. The shared manager's delay
		// is global, so the zero delay affects every component registered with it.
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.registerComponent(this);
		ttm.setInitialDelay(0);
		setLayout(new BorderLayout());
		add (chart);
		imageBlend = 1;
		imageFitStyle = 1; // tile
		gradientOrientation = 0; // left to right
		// The role manager must exist before initRoleManager runs. This component listens to it so
		// that role changes reach roleChanged.
		roleManager=new RoleManager();
		roleManager.addRoleListener(this);
		addMouseListener (this);
		chart.addMouseListener(this);

		// Looks up the named style in the global style collection. If that name is missing,
		// setStyle returns false and the chart keeps its current colors.
		setStyle("SILKDefault");
		properties = new Hashtable();
		initRoleManager();
		// dispose removes this registration.
		SILKGlobal.register(this);
	}

	/**
	 * Returns null when the name or toolkit is null, when the image cannot be loaded, or in a
	 * headless environment. Otherwise it makes a cursor with its hotspot at (x, y).
	 */
	protected Cursor getCustomCursor(int x, int y, String imgName) {
		Image img = null;
		Toolkit tk = getToolkit();
		if ((imgName != null) && (tk != null)) {
			if ((img = ResourceLoader.getImage(this, imgName)) == null) return null;
			Cursor c = null;
			if (!GraphicsEnvironment.isHeadless()) {
				c = tk.createCustomCursor(img, new Point(x, y), imgName);
			}
			return c;
		}
		return null;
	}

	public Object getId() {
		return chart.getId();
	}

	public void setId(Object id) {
	    chart.setId(id);
	}

	public Object getChartObject (Object id) {
	    return getChart(id);
	}

	/**
	 * The id is ignored; there is only one chart, and it is always returned.
	 */
	public Object getChart (Object id) {
	    return chart;
	}

	// This method sets the current selection of the action mode menu
	// based on the chart's action mode.
    private void setActionMenuItemStatus(JMenu actionMenu) {
        // The reset mode selects nothing. Any mode not listed, including brush, marks the pan
        // item.
        if (actionMenu == null || !actionMenu.isEnabled()) return;
        switch (chart.getActionMode()) {
            case BaseComponentInterface.MODE_RESET:
                break;
            case BaseComponentInterface.MODE_ZOOM:
				MenuUtilities.setMenuItemSelected(actionMenu, "ACTION_MODE_ZOOM", true);
                break;
            case BaseComponentInterface.MODE_SELECT:
				MenuUtilities.setMenuItemSelected(actionMenu, "ACTION_MODE_SELECT", true);
                break;
            default: //pan
				MenuUtilities.setMenuItemSelected(actionMenu, "ACTION_MODE_PAN", true);
        }
    }

	private JPopupMenu onNodePopUp = null;
	private JPopupMenu offNodePopUp = null;

	/** creates the popup menu shown when the context is a node */
    private void createOnNodePopUp() {
        // The menu is built once; later calls return early so items are not added twice.
        if (onNodePopUp != null) return;

        onNodePopUp = new JPopupMenu();

        // Graph Properties menu item
		if (grphOptions == null) {
	        grphOptions = new JMenuItem(ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.Popup.GraphProperties.txt", "Graph Properties..."));
			grphOptions.setActionCommand("grphOptions"); 
			grphOptions.addActionListener(this);
		}   
		 onNodePopUp.add (grphOptions);

		// Action menu
		JMenu actionMenu = MenuUtilities.getMenu(getClass().getResourceAsStream(
			"/com/ralnoro/graphics/silk/util/menus/TreeviewComponentActionMenu.xml"), this);
				
		// Setting the default values not done in initMenuItems
		setActionMenuItemStatus(actionMenu);

		// add the action menu to the pop up menu
		onNodePopUp.add(actionMenu);

        onNodePopUp.addSeparator();

		if (dataOptions == null) {
	        dataOptions = new JMenuItem(ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.Popup.DataOptions.txt", "Data Options..."));
			dataOptions.setActionCommand("dataOptions"); //Set action listener
			dataOptions.addActionListener (this);
		}
		onNodePopUp.add (dataOptions);

        onNodePopUp.addSeparator();

		JMenuItem copyToClipboard = new JMenuItem(ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.Popup.Copy.txt", "Copy"));
		copyToClipboard.setActionCommand("copyToClipboard");
		copyToClipboard.addActionListener (this);
		onNodePopUp.add (copyToClipboard);
		onNodePopUp.addSeparator();

        // The Save As XML item appears only in test mode.
        if (SILKGlobal.isTestMode()) {
			java.util.ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
			
			// Save As XML
			JMenuItem saveAsXML = new JMenuItem(ResourceLoader.getResourceString(rb, "Popup.Save_As_XML.txt", "Save As XML..."));
			saveAsXML.setActionCommand("saveAsXML");
			saveAsXML.addActionListener(this);
        	onNodePopUp.add(saveAsXML);
        	onNodePopUp.addSeparator();
        }

		//Node Options submenu
	    JMenu subNodeOptMenu = MenuUtilities.getMenu(getClass().getResourceAsStream(
			"/com/ralnoro/graphics/silk/util/menus/TreeviewComponentNodeOptMenu.xml"), this);			
				
		//Set Root
		JMenuItem setRoot = MenuUtilities.getMenuItem(subNodeOptMenu, "NLD_SET_ROOT");
		if (setRoot != null) {
			setRoot.addActionListener(chart);	
		}
		
		
		//Select Node
		JCheckBoxMenuItem selNode =  (JCheckBoxMenuItem) MenuUtilities.getMenuItem(subNodeOptMenu, "NLD_SELECT_NODE");			
		if (selNode != null) {
			selNode.addItemListener(chart);				
		}

		//Select SubTree
		JCheckBoxMenuItem selTree =  (JCheckBoxMenuItem) MenuUtilities.getMenuItem(subNodeOptMenu, "NLD_SELECT_SUB_TREE");
		if (selTree != null) {
			selTree.addItemListener(chart);
		}
		
		//Hide SubTree
		JCheckBoxMenuItem hideTree =  (JCheckBoxMenuItem) MenuUtilities.getMenuItem(subNodeOptMenu, "NLD_HIDE_SUB_TREE");
		if (hideTree != null) {
			hideTree.addItemListener(chart);
		}	
		
		
		// Gives every item of the submenu to the chart.
		this.initViewerMenuItems(subNodeOptMenu);
		onNodePopUp.add (subNodeOptMenu);
		
		// The chart's localized labels are used to recognize items in the chart's own default
		// popup by text, ignoring case. An item whose text does not match is moved over and shows
		// up next to this menu's own entries.
		String helpString = chart.GRS("PopupMenu.Help.txt", "Help");
		String resetViewString = chart.GRS("PopupMenu.DWG.ResetView.txt", "Reset View");
		String selectString = chart.GRS("PopupMenu.DWG.Select.txt", "Select...");
		String selectAllString = chart.GRS("PopupMenu.DWG.SelectAll.txt", "Select All");
		String showAllNodesString = chart.GRS("PopupMenu.DWG.ShowAll.txt", "Show All Nodes");
		String setRootString = chart.GRS("PopupMenu.CS.SetRoot.txt", "Set Root");
		String selNodeString = chart.GRS("PopupMenu.CS.SelectNode.txt", "Select Node");
		String selSubTreeString = chart.GRS("PopupMenu.CS.SelectSubtree.txt", "Select Subtree");
		String hideSubTreeString = chart.GRS("PopupMenu.CS.HideSubtree.txt", "Hide Subtree");
		

		// Drops the single separator right after Show All Nodes. Example: for the chart items
		// [Reset View, Show All Nodes, separator, Copy], Reset View and Show All Nodes are
		// skipped, the separator is skipped and the flag cleared, and Copy is moved.
		boolean remSepAfterShowAllNodes = false;		
		JPopupMenu p = chart.getDefaultPopupMenu();
		// The bound is read again on every pass because moving a component shrinks the chart's
		// menu. Skipped items stay there and i moves past them.
		for (int i = 0; i < p.getComponents().length; i++) {
			Component c = p.getComponent(i);
			JMenuItem mi = null;
			JMenu m = null;
			if (c instanceof JMenu) {
				m = (JMenu)c;
			}
			else if (c instanceof JMenuItem) {
				mi = (JMenuItem)c;
			}
			else if (c instanceof JSeparator) {
				if (remSepAfterShowAllNodes) {
					remSepAfterShowAllNodes = false;
					continue;
				}
			}
			
			//Skip the chart's items that are not wanted or already in the node options menu
			if ((m != null) && m.getText().equalsIgnoreCase(helpString)) {
				continue;
			}
			if ((mi != null) && mi.getText().equalsIgnoreCase(resetViewString))	{
				continue;
			}		
			if ((mi != null) && mi.getText().equalsIgnoreCase(selectAllString))	{
				continue;	
			}	
			if ((mi != null) && mi.getText().equalsIgnoreCase(selectString))	{
				continue;	
			}	
			if ((mi != null) && mi.getText().equalsIgnoreCase(showAllNodesString))	{
				remSepAfterShowAllNodes = true;	
				continue;	
			}
			if ((mi != null) && mi.getText().equalsIgnoreCase(setRootString))	{
				continue;	
			}	
			if ((mi != null) && mi.getText().equalsIgnoreCase(selNodeString))	{
				continue;	
			}	
			if ((mi != null) && mi.getText().equalsIgnoreCase(selSubTreeString))	{
				continue;	
			}	
			if ((mi != null) && mi.getText().equalsIgnoreCase(hideSubTreeString))	{
				continue;	
			}
						
			// adding moves the item out of p, so the same index is checked again
			onNodePopUp.add(c);
			i--;
		}

    }
    
	/**
	 * Enables or disables the first top-level submenu whose text matches the chart's Node Options
	 * label. It does nothing if the menu is not built yet or nothing matches.
	 */
	private void setNodeOptMenuEnabled(boolean flag) {
		JPopupMenu p = onNodePopUp;		
		if (p == null) return;
			
		String nodeOptMenuStr = chart.GRS("PopupMenu.CS.NodeOpt.txt", "Node Options");
		for (int i = 0; i < p.getComponents().length; i++) {
		    
			Component c = p.getComponent(i);
			JMenu m = null;
			if (c instanceof JMenu) {
				m = (JMenu)c;				
			}
			
			if ((m != null) && m.getText().equalsIgnoreCase(nodeOptMenuStr))	{
				m.setEnabled(flag);
				break;	
			}			
		}	
		
	}

	/** creates the popup menu shown when the context is not a node; it shares the node popup */
    private void createOffNodePopUp() {
        // The off-node menu is the same object as the node menu, so each popup only toggles
        // whether the Node Options submenu is enabled.
        if (onNodePopUp == null) createOnNodePopUp();
        offNodePopUp = onNodePopUp;
    }

	/**
	 * Passes each JMenuItem entry, including check boxes and nested menus, to the chart;
	 * separators are skipped.
	 */
	private void initViewerMenuItems(JMenu p) {
		if (p == null) return;

		for (int i = 0; i < p.getMenuComponentCount(); i++) {
			Component c = p.getMenuComponent(i);
			JMenuItem mi = null;
			if (c instanceof JMenuItem) {
				mi = (JMenuItem)c;
			}

			if (mi != null) {
				chart.setMenuItems(mi);
			}
		}
	}

	/** returns the popup menu */
    public JPopupMenu getDefaultPopupMenu() {
        // The context is whatever the last chart.pick left behind. mousePressed and getToolTipText
        // both pick at the mouse point before this runs.
        boolean showNodeMenuItems = isOnNode();

        if (showNodeMenuItems) {
            if (onNodePopUp == null)
                createOnNodePopUp();

            setNodeOptMenuEnabled(true);
            popup = onNodePopUp;
        } else {
            if (offNodePopUp == null)
                createOffNodePopUp();

            setNodeOptMenuEnabled(false);
            popup = offNodePopUp;
        }
        return popup;
    }

    /**
     * True only when the current context is an NLDNode; a null context gives false.
     */
    private boolean isOnNode() {
        Object cntxt = chart.getCurrentContext();
        if (cntxt == null) return false;
        return cntxt instanceof NLDNode;
    }
    
    
    //Treeview interface implementations
    public void setStartAngle(double val) {
    	chart.setStartAngle(val);
    }
    
	public Color getBackColor(){
		return chart.getBackColor();
	}
	public void reset() {
		chart.reset();
	}
	public void showAll() {
		chart.showAll();
	}
	
	public void hideSubtree(Object id, boolean state) {
		chart.hideSubtree(id, state);
	}

	public void setSelected(Object o, boolean tree, boolean state, boolean update) {
		chart.setSelected(o, tree, state, update);
	}	
	
	public Object pick (int x, int y) {
		return chart.pick(x, y);
	}

	public boolean isSubtreeSelected(Object obj) {
		return chart.isSubtreeSelected(obj);
	}
	
	public boolean isRootDefault() {
		return chart.isRootDefault();
	}
	
	public void load() {
		chart.load();
		chartLoaded = true;
	}

	public void stop () {
		chart.stop();
	}
	
	public Object getSelectedNodesIds() {
		return chart.getSelectedNodesIds();
	}
	
	public Object getSelectedNodesLabels() {
		return chart.getSelectedNodesLabels();
	}
	
	public Object getSelectedNodesURLs() {
		return chart.getSelectedNodesURLs();
	}
	
	public void resetView(boolean build) {
		chart.resetView(build);
	}
	
	public void resetView() {
		chart.resetView();
	}

	public void setUserLayout(boolean flag) {
		chart.setUserLayout(flag);
	}
	
	public void setLabels(boolean val) {
		chart.setLabels(val);
	}
	
	public boolean areLabelsShown() {
		return chart.areLabelsShown();
	}
	
	public void setTooltipsMode(String mode) {
		chart.setTooltipsMode(mode);
	}

	public void setHelpLocation (String param) {
		chart.setHelpLocation (param);
	}
	
	public void setURLTarget(String param) {
		chart.setURLTarget(param);
	}
	
	public void setTextColor(Object c) {
		chart.setTextColor(c);
	}

	public void setSelectColor(Object col) {
		chart.setSelectColor(col);
	}

	public void setBackColor (Object col) {
		chart.setBackColor(col);
	}

	public void setBackImage(Object im) {
		chart.setBackImage(im);
	}
	
	public void setImageURL (String param) {
		chart.setImageURL(param);
	}

	public void setDrawImage (String param) {
		chart.setDrawImage(param);
	}
	
	
	public String getDrawImage() {
	    return chart.getDrawImage();
	}
	
	public void setImagePosition (Point loc) {
		chart.setImagePosition (loc);
	}
	/**
	 * Keeps the chart's current width and changes only the height. setWidth does the same the
	 * other way round.
	 */
	public void setHeight(int val) {
		chart.setComponentSize(chart.getWidth(),val);
	}
	
	public void setWidth(int val) {
		chart.setComponentSize(val, chart.getHeight());
	}

	public void setNodeColor(Object param) {
		chart.setNodeColor(param);
	}
	
	public Color getNodeColor() {
		return chart.getNodeColor();
	}
	
	public void setLinkColor(Object param) {
		chart.setLinkColor(param);
	}
	
	public void setLinkWidth(int width) {
		chart.setLinkWidth(width);
	}	

	public int getLinkWidth() {
		return chart.getLinkWidth();
	}

	public String getTextBorderType() {
		return chart.getTextBorderType();
	}

	public String getNodeBorderType() {
		return chart.getNodeBorderType();
	}

	public void setNodeBorderType (String param) {
		chart.setNodeBorderType(param);
	}
	
	public void setTextBorderType (String param) {
		chart.setTextBorderType(param);
	}
	
	public void setFontName (String param) {
		chart.setFontName(param);
	}

	public void setFontSize (int val) {
		chart.setFontSize(val);
	}

	public void setFontStyle (int val) {
		chart.setFontStyle(val);
	}
    
	public Font getFont () {
		// Handles the time when chart is null: before the constructor assigns it, and after
		// dispose.
		if (chart != null) return chart.getFont();
		return super.getFont();
	}

	public void setSelectIdFunction (String param) {
		chart.setSelectIdFunction(param);
	}
	
	public void setSelectLabelFunction (String param) {
		chart.setSelectLabelFunction(param);
	}
	
	public void setSelectURLFunction (String param) {
		chart.setSelectURLFunction(param);
	}
	
	public void setTooltips(boolean flag) {
		chart.setTooltips(flag);
	}
	
	public String getNodeSeparator() {
		return chart.getNodeSeparator();
	}
	
	public void setNodeSeparator (String param) {
		chart.setNodeSeparator(param);
	}
	
	public void setColorMapping(boolean flag) {
		chart.setColorMapping(flag);
	}

	public void setRBSizing(boolean flag) {
	    chart.setRBSizing(flag);
	}
	
	/**
	 * Goes to the model, not the chart.
	 */
	public void setDuplicateCheck(boolean flag) {
		model.setDuplicateCheck(flag);
	}
	
	public void setAppletStub(AppletStub appletStub) {
		chart.setAppletStub(appletStub);
	}
	
	public void setLens(boolean flag) {
		chart.setLens(flag);
	}
	public boolean isLensActive() {
		return chart.isLensActive();
	}

	public void setFan(boolean flag) {
		chart.setFan(flag);
	}
	public void setSpreadFactor(double fac) {
		chart.setSpreadFactor(fac);
	}
	
	public double getSpreadFactor() {
		return chart.getSpreadFactor();
	}

	public void setCutoffFactor(double fac) {
		chart.setCutoffFactor(fac);
	}
	public double getCutoffFactor() {
		return chart.getCutoffFactor();
	}
	public void setLensFactor(double fac) {
		chart.setLensFactor(fac);
	}
	public double getLensFactor() {
		return chart.getLensFactor();
	}
	public void setHandleColor (Object c) {
	    chart.setHandleColor(c);
	}

	public void setSelected (Object id, boolean state) {
	    chart.setSelected(id, state);
	}
	
	public boolean isSelected(Object id) {
	    return chart.isSelected(id);
	}
 
	public void setTreeDirection(String d) {
		chart.setTreeDirection(d);
	}
	
	public String getTreeDirection() {
		return chart.getTreeDirection();
	}
	
	public void setLongestPath(int val) {
		chart.setLongestPath(val);
	}
	
	public void setTreeSpan(double val) {
	    chart.setTreeSpan(val);
	}
	public double getTreeSpan() {
		return chart.getTreeSpan();
	}
	
	
	//Zoomable interface implementations
    public double[] project (double x, double y, double[] out) {
        return chart.project(x, y, out);
    }
    public double[] project(double x, double y, double z, double[] out) {
        return chart.project(x, y, z, out);
    }

    public double[] unProject(double pixelX, double pixelY, double[] out) {
        return chart.unProject(pixelX, pixelY, out);
    }
    
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
        return chart.unProject(pixelX, pixelY, pixelZ, out);
    }
	
	
    // GraphInterface implementation 

	public boolean isReverse(int axis) {
		// No axis is ever reversed, and setReverse ignores its arguments.
		return false;
	}

	public void setReverse(int axis, boolean flag){
		//do nothing
	}

	public void setXMLFile(String param) {
		model.setXMLFile(param);
	}
	
	public void setXMLData(String param) {
		model.setXMLData(param);
	}
	
	/**
	 * Maps each node ID in the model to its node object, which is the node itself and not a copy.
	 * When two nodes share an ID, the later one wins, and a null ID makes Hashtable.put throw.
	 */
	public java.util.Hashtable getTreeState () {

		VectorNodeModel nodeModel = model.nodes;
		
		java.util.Hashtable nodeState = new java.util.Hashtable();

		for (int i = 0; i < nodeModel.size(); i++) {
			NLDNode node = (NLDNode) nodeModel.elementAt(i);
			nodeState.put(node.getID(), node);
		}
		return nodeState;
	}
	
	/**
	 * First calls dataChanged so the model rebuilds its nodes. Then, for each new node whose ID is
	 * in the saved map, it restores the collapsed and selected state. The node named by CurrNodeid
	 * is skipped, and that argument must not be null.
	 */
	public void setTreeState(java.util.Hashtable nodeState, String CurrNodeid) {
		
		model.dataChanged();
		VectorNodeModel nodeModel = model.nodes;
		
		for (int i = 0; i < nodeModel.size(); i++) {
			NLDNode newNode = (NLDNode) nodeModel.elementAt(i);
			String id = newNode.getID();
			if (nodeState.containsKey(id) && !CurrNodeid.equals(id)) {
				NLDNode oldNode = (NLDNode) nodeState.get(id);
				if (oldNode.isCollapsed()) {
					hideSubtree(id, true);
				}
				if (oldNode.isSelected()) {
					setSelected(id, true);
				}
			}
		}
	}
	public void setDataSource(DataFilterReadInterface n, DataFilterReadInterface l) {
		// set the model's data filters
		model.setDataSource(n, l);
	}

	public boolean setDataSource(int modelType,
			DataFilterReadInterface source) {
		return model.setDataSource(modelType, source);
	}

	/**
	 * Converts the source into a filter through FilterFactory. A null source, or one with no
	 * matching filter, returns false and leaves the model unchanged.
	 */
	public boolean setDataSource(int modelType, Object source){
		DataFilterReadInterface filter = null;
		if (source == null) //check for null setting...
			return false;
		if ((filter = FilterFactory.getDataSourceFilter(source)) == null)
			return false;
		return setDataSource(modelType, filter);
	}

	/** set a role on a model type with the specified parameters.
	 *
	 * @param modelType 0 for nodes, 1 for links
	 * @param variable the variable to give the role to
	 * @param role the role to apply to the variable for the model type
	 */
	public boolean setRole(int modelType, String variable, String role) {
		// Turns the role name into the model's role number for nodes (0) or links (1), then stores
		// it through the role manager. The model itself is updated later by handleSetRole, which
		// runs from roleChanged.
		if (variable == null || role == null)
			return false;

		if (modelType == 0)
			return setRole(variable, new Integer(model.getRoleInt(
								0, role)));
		else if (modelType == 1)
			return setRole(variable, new Integer (model.getRoleInt(
								1, role)));
		else
			return false;
	}

	/**
	 * Get the datasource for the model type specified.
	 * @param modelType 0 for nodes, 1 for links
	 * @return the datasource object for the modelType specified
	 */
	public Object getDataSource(int modelType) {
		return model.getDataSource(modelType);
	}

	/**
	 * Accepts a Number 0 or 1, or the exact strings "Nodes" and "Links" (compareTo is
	 * case-sensitive). Anything else gives null. setDataSource(Object, Object) ignores case, so
	 * "nodes" works there but not here.
	 */
	public Object getDataSource(Object id) {
		if (id == null || model == null) return null;
		if (id instanceof Number) {
			int modelType = ((Number)id).intValue();
			switch (modelType) {
				case 0:
				case 1:
					return model.getDataSource(modelType);
				default:
					break;
			}
		} else if (id instanceof String) {
			if (0 == id.toString().compareTo("Nodes"))
				return model.getDataSource (0);
			else if (0 == id.toString().compareTo("Links"))
				return model.getDataSource (1);
		}
		return null;
	}

	public Object getVariable(int modelType, String role) {
		return model.getVariable(modelType, role);
	}

	public Object getRole(int modelType, String variableId) {
		return model.getRole(modelType, variableId);
	}

	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

	public void setModelMode(int newMode) {
		model.setModelMode(newMode);
	}
	public int getModelMode() {
		return model.getModelMode();
	}

	public Object getDataSource() {
		return model.getDataSource();
	}

	public boolean setDataSource(Object source) {
		return model.setDataSource(source);
	}

	public boolean setDataSource(Object source, Object id) {
		if (source == null || id == null)
			return false;
		if (id instanceof Number) {
			int idx = ((Number)id).intValue();
			switch (idx) {
				case 0:
				case 1:
					return model.setDataSource(idx, source);
				default:
					break;
			}
		} else {
			if ("Nodes".equalsIgnoreCase(id.toString()))
				return model.setDataSource(0, source);
			else if ("Links".equalsIgnoreCase(id.toString()))
				return model.setDataSource(1, source);
		}
		return false;
	}

	public Object getAllVariables(Object role) {
		return roleManager.getAllVariables(role);
	}

	public Object getVariable(Object role) {
		return model.getVariable(role);
	}

	public Object getRole(Object variableId) {
		return roleManager.getRole(variableId);
	}

	public boolean setRole(Object variableId, Object role) {
		return roleManager.setRole(variableId, role);
	}

	/**
	 * Same as setRole, since this chart allows one variable per role (see getMaxAllowed).
	 */
	public boolean addRole(Object variableId, Object role) {
		return setRole(variableId, role);
	}

	public boolean removeRole(Object variableId, Object role) {
		return roleManager.removeRole(variableId, role);
	}

	public boolean isDiscrete(Object variableId) {
		return false;
	}

	public boolean setDiscrete(Object variableId, boolean discrete) {
		return false;
	}

	public Object getRoleValue(Object role, int which) {
		return roleManager.getRoleValue(role, which);
	}

	/**
	 * One variable per role; a null role allows none.
	 */
	public int getMaxAllowed(Object role) {
		if (role == null) return 0;
		return 1;
	}

	public Object [] getSupportedRoles(Object type, boolean discrete) {
		return roleManager.getSupportedRoles(type, discrete);
	}

	public boolean supportsMultipleAssignments(Object role) {
		return false;
	}

	public Object getSortOrder(Object role) {
		return null;
	}

	public boolean setSortOrder(Object role, Object order) {
		return false;
	}

	/**
	 * The two ids accepted by getDataSource, setDataSource and getFilter.
	 */
	public Object [] getDataIds() {
		return new String [] {"Nodes", "Links"};
	}

	public void addRoleListener(RoleListenerInterface listener) {
		//TODO: implement
	}

	public void removeRoleListener(RoleListenerInterface listener) {
		//TODO: implement
	}

	public Object getLimit(Object role) {
		return null;
	}

	public boolean setLimit(Object role, Object value) {
		return false;
	}

	public Object [][] getSupportedSortableRoles() {
		if (roleManager == null) return null;
		return roleManager.getSupportedSortableRoles();
	}

	public int [] getSupportedSortDirections(Object role) {
		return null;
	}

	public Object pickID(int x, int y) {
		return chart.pickID(x, y);
	}
	public void printComponent() {
		// Shows the page setup dialog first, then the print dialog. Cancelling the print dialog
		// skips printing, and print errors only print a stack trace.
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.pageDialog(job.defaultPage());
		job.setPrintable(this, pf);
		if (job.printDialog()) {
			try {
				job.print();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public JToolTip createToolTip() {
		JToolTip toolTip = new JToolTip();
		// set a light background
		toolTip.setBackground(new Color(242,242,223));
		// and the foreground black
		Color fcolor = Color.black;
		toolTip.setForeground(fcolor);
		// and put a simple border around the tip
		toolTip.setBorder(new LineBorder(fcolor,1));
		return toolTip;
	}

	/**
	 * Picks at the pointer first so the chart's current context matches the mouse. This also
	 * changes the context that getDefaultPopupMenu reads.
	 */
	public String getToolTipText( MouseEvent evt) {
		int x = evt.getX();
		int y = evt.getY();

		chart.pick(x, y);
		String toolTipText = chart.getTooltipText(evt);
		return toolTipText;
	}

	/**
	 * Keeps the chart the same size as the component, because background images and gradients are
	 * sized from the chart.
	 */
	public void setSize( int width, int height) {
		super.setSize(width, height);
		chart.setSize(width, height);
	}

	public void setSize (Dimension d) {
		super.setSize(d);
		chart.setSize(d);
	}

    /** Printing support for the chart.
    */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Only page 0 exists.
        if (pageIndex >= 1) { return Printable.NO_SUCH_PAGE; }
		Graphics2D g2 = (Graphics2D)graphics;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		Rectangle bounds = getBounds();
		double width = pageFormat.getImageableWidth();
		double height = pageFormat.getImageableHeight();
		// Scales the component to fit the printable area without changing its aspect ratio.
		// Example: bounds 800x400 (aspect 2) on a 468x648 area (aspect about 0.72) gives height
		// 468/2 = 234 and a scale of 0.585 on both axes. On a 648x468 area (aspect about 1.38) it
		// gives height 324 and a scale of 0.81.
		double s_aspect = (double)getBounds().width / (double)getBounds().height;
		double p_aspect = width / height;

		if (p_aspect <= 1.0) {
			if (s_aspect < 1.0 && s_aspect < p_aspect) {
				width = height * s_aspect;
			}
			else {
				height = width / s_aspect;
			}
		}
		else {
			if (s_aspect > 1.0 && s_aspect > p_aspect) {
				height = width / s_aspect;
			}
			else {
				width = height * s_aspect;
			}
		}
		double xratio = width / bounds.getWidth();
		double yratio = height / bounds.getHeight();
        g2.translate(0, 0);
		// Clips to the fitted area and then scales, so super.paint draws the child chart into the
		// page.
		g2.setClip(0, 0, (int)width, (int)height);
		g2.scale(xratio, yratio);
        super.paint(graphics);
        return Printable.PAGE_EXISTS;
    }

    // Page iteration
    public int numPages(PageFormat pf) {
		// All three page counts are fixed at one.
		return 1;
	}

    public int numPagesX(PageFormat pf) {
    	return 1;
    }

    public int numPagesY(PageFormat pf) {
		return 1;
	}

    /** Gets the graph background; currently only the background color.
	 */
	public Object[] getGraphBackground() {
		// Only the chart's background color is reported; images and gradients are not included.
		Object[] array = new Object [1];
        array[0] = getBackColor();
		return array;
	}

    public boolean setImageBackground(Image img, Object fitStyle, int x, int y, double blend) {

		int fit = imageFitStyle;
		int flags = 0;
		Image tmp = null;
		int compWidth = chart.getWidth();
		int compHeight = chart.getHeight();

		// A null image clears this component's image fields, marks the buffer for update and
		// returns without calling the chart.
		if (img == null) {
			backImage = null;
			scaledBackImage = null;

			synchronized(this) {
				bufferUpdateRequired = true;
			}
			return true;
		}

        // fit styles: 0 stretch, 1 tile, 2 center, 3 locate
        if (fitStyle != null) {
	        if (fitStyle instanceof String) {
				if (((String)fitStyle).equalsIgnoreCase("Stretch") ||
				    ((String)fitStyle).equalsIgnoreCase("Stretch to fit"))
			        fit = 0;
				else if (((String)fitStyle).equalsIgnoreCase("Tile"))
					fit = 1;
				else if (((String)fitStyle).equalsIgnoreCase("Center"))
			        fit = 2;
				else if (((String)fitStyle).equalsIgnoreCase("Locate"))
					fit = 3;
				else return false;
	        }
	        else if (fitStyle instanceof Number) {
		        fit = ((Number)fitStyle).intValue();
	        }
        }

		// NaN and infinite blends are ignored; other values are clamped, so 1.7 becomes 1 and -0.2
		// becomes 0.
		if (!Double.isNaN(blend) && !Double.isInfinite(blend))
			imageBlend = blend;

		if (imageBlend < 0) imageBlend = 0;
		else if (imageBlend > 1) imageBlend = 1;

		// A numeric fit outside 0 to 3 changes no field, but the chart still gets the earlier
		// image below.
		switch (fit) {
			case 0:
				synchronized(this) {
					imageFitStyle = fit;
					backImage = img;
					scaledBackImage = null;
				}

				// The scaled copy matches the chart's size. It is kept only when checkImage
				// reports ALLBITS for the source, meaning the image is fully loaded; otherwise
				// scaledBackImage stays null.
				if ((tmp = img.getScaledInstance(compWidth, compHeight, Image.SCALE_DEFAULT)) != null) {
					flags = super.checkImage(img, -1, -1, this);

					if ((flags & ImageObserver.ALLBITS) != 0) {
						scaledBackImage = tmp;
					}
				}
				break;
			case 1:
			case 2:
			case 3:
				backImage = img;
				scaledBackImage = null;
				imageFitStyle = fit;
				break;
			}
		// The chart always gets the unscaled image, whatever the fit.
		chart.setBackImage(backImage);
		chart.setBackground(chart.getBackColor());
		// to refresh background
		synchronized(this) {
			bufferUpdateRequired = true;
		}
        return true;
    }

    public boolean setGradientBackground(Object startColor, Object endColor, Object orientation) {

		int orient = gradientOrientation;
		GradientPaint gpNew = null;
		Image img = null;
		Graphics2D g = null;
		int compWidth = chart.getWidth();
		int compHeight = chart.getHeight();

        // A null color is allowed only when an earlier gradient exists; its start or end color is
        // then reused.
        if ((startColor == null || endColor == null) && gp == null) return false;

		// we can call with one or both colors null if there is an existing
		// gradient paint object
		Color c1, c2;

        if (startColor == null) {
			c1 = gp.getColor1();
        }
        else if (startColor instanceof Color) {
	        c1 = (Color)startColor;
        }
        else if (startColor instanceof String) {
            // Color strings go through NLD.decodeColor, and a failed decode returns false with no
            // state changed.
            if ((c1 = NLD.decodeColor((String)startColor)) == null) {
                return false;
            }
        }
        else return false;

        if (endColor == null) {
			c2 = gp.getColor2();
        }
        else if (endColor instanceof Color) {
	        c2 = (Color)endColor;
        }
        else if (endColor instanceof String) {
            if ((c2 = NLD.decodeColor((String)endColor)) == null) {
                return false;
            }
        }
        else return false;

        // orientations: 0 left to right, 1 right to left, 2 top to bottom,
        // 3 bottom to top, 4 diagonal
        if (orientation != null) {
	        if (orientation instanceof String) {
		        if (((String)orientation).equalsIgnoreCase("Left to right"))
                    orient = 0;
		        else if (((String)orientation).equalsIgnoreCase("Right to left"))
               		orient = 1;
		        else if (((String)orientation).equalsIgnoreCase("Top to bottom"))
                    orient = 2;
		        else if (((String)orientation).equalsIgnoreCase("Bottom to top"))
                    orient = 3;
		        else if (((String)orientation).equalsIgnoreCase("Diagonal"))
                    orient = 4;
		        else return false;
	        }
	        else if (orientation instanceof Number) {
		        orient = ((Number)orientation).intValue();
	        }
	        else return false;
        }

		int x1, x2, y1, y2;
        // Endpoints span the chart. Example: with a 400x300 chart, orientation 2 runs from (200,
        // 0) to (200, 300), and 4 runs from (0, 0) to (400, 300).
        switch (orient) {
            case 0:
                x1 = 0;
                x2 = compWidth;
                y1 = y2 = compHeight / 2;
                break;
            case 1:
                x1 = compWidth;
                x2 = 0;
                y1 = y2 = compHeight / 2;
                break;
            case 2:
                x1 = x2 = compWidth / 2;
                y1 = 0;
                y2 = compHeight;
                break;
            case 3:
                x1 = x2 = compWidth / 2;
                y1 = compHeight;
                y2 = 0;
                break;
            case 4:
                x1 = y1 = 0;
                x2 = compWidth;
                y2 = compHeight;
                break;
            default:
                return false;
        }

        if ((gpNew = new GradientPaint(x1, y1, c1, x2, y2, c2)) == null) return false;
		// Returns false when the chart has no size yet or no Graphics2D can be obtained; fields
		// are set only after painting succeeds.
		if ((img = createImage()) == null) return false;
		if ((g = getGraphics2D(img)) == null) return false;

		g.setPaint(gpNew);
		g.fillRect(0, 0, compWidth, compHeight);
		g.dispose();
		gp = gpNew;
        gpBackImage = img;
        // The start color also becomes the chart's solid back color.
        Color backColor = c1;
        gradientOrientation = orient;
        chart.setBackColor(backColor);
        chart.setBackImage(img);
        chart.setBackground(backColor);
		synchronized(this) {
			bufferUpdateRequired = true;
		}
        return true;
    }

    public Color getSolidBackground() {
		// Returns the gradient's start color whenever a gradient has been set; otherwise this
		// component's own background.
		if (gp != null) return gp.getColor1();
		return getBackground();
    }

    /**
     * Removes the chart's image and this component's image, then sets the color. The color may be
     * given as a Color or as a string that NLD.decodeColor can read.
     */
    public boolean setSolidBackground(Object c) {
      	if (c == null) return false;

		Color color;
        if (c instanceof Color) {
	        color = (Color)c;
        }
        else if (c instanceof String) {
            if ((color = NLD.decodeColor((String)c)) == null) {
                return false;
            }
        }
        else return false;
        chart.setBackImage(null);
		this.backImage = null;
        chart.setBackColor(color);
        return true;
    }

	public void redrawGraphBackground(Component c) {
		this.repaint();
	}

    /**
     * These two answers are what getActualValue reports for the matching
     * GRAPH_BACKGROUND_SUPPORTS_* properties.
     */
    public boolean supportsImageBackground() {
        return false;
    }

    public boolean supportsGradientBackground() {
        return true;
    }

    /**
     * Turns the fit code into the name setImageBackground accepts; an unknown code gives null.
     */
    protected String getFitStyleAsString() {
		String s = null;
		switch (imageFitStyle) {
		case 0:
			s = "Stretch";
			break;
		case 1:
			s = "Tile";
			break;
		case 2:
			s = "Center";
			break;
		case 3:
			s = "Locate";
			break;
		}
		return s;
    }

    /**
     * An offscreen image the size of the chart. It is null when either dimension is not positive,
     * and Component.createImage also gives null when the component is not displayable.
     */
    protected Image createImage() {
    	int compWidth = chart.getWidth();
    	int compHeight = chart.getHeight();

    	if (compWidth > 0 && compHeight > 0) {
    		return createImage(compWidth, compHeight);
    	}
    	return null;
    }

	/**
	 * A null source uses this component's own graphics. A context that is not a Graphics2D is
	 * disposed and null is returned. The caller must dispose the result.
	 */
	protected Graphics2D getGraphics2D(Image source) {

		Graphics g = null;
		if (source == null) {
			g = getGraphics();
		}
		else {
			g = source.getGraphics();
		}

		if (g instanceof Graphics2D) {
			return (Graphics2D)g;
		}
		else if (g != null) {
			g.dispose();
		}

		return null;
	}
	
	public void actionPerformed(ActionEvent evt){
		String command = evt.getActionCommand();

		// Looks for the owning Frame only until one is found. The loop ends either at a Frame or
		// at null, so the check after it separates the two cases.
		if (parentFrame == null) {
			Container con;
			for (con = this.getParent(); con != null; con = con.getParent()) {
				if (con instanceof Frame) break;
			}
			if ((con != null) && (con instanceof Frame)) {
				parentFrame = (Frame)con;
			}
		}
		// The dialog commands are matched with case. The mode and copy commands ignore case and
		// come from the XML action menu or the toolbar.
		if (command.equals ("grphOptions")) {
			if (graphDialog == null) createGraphDialog();
			showGraphOptionsDialog();
		}
		else if (command.equals ("dataOptions")) {
			if (null == dataDlg) {
				createDataDialog();
			}
			ShowDataOptionsDialog();
		}
		else if (command.equals ("toolbar")) {
			if (toolbar == null) toolbar = createToolbar();
			if (toolbar != null) {
				toolbar.setVisible(true);
			}
		}
		else if (command.equalsIgnoreCase("copyToClipboard")) {
			CopyToClipboard.toClipboard(this);
		}
		else if (command.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
            setActionMode(BaseComponentInterface.MODE_BRUSH);
        }
        else if (command.equalsIgnoreCase("ACTION_MODE_SELECT")) {
            setActionMode(BaseComponentInterface.MODE_SELECT);
        }
        else if (command.equalsIgnoreCase("ACTION_MODE_ZOOM")) {
            setActionMode(BaseComponentInterface.MODE_ZOOM);
        }
        else if (command.equalsIgnoreCase("ACTION_MODE_PAN")) {
            setActionMode(BaseComponentInterface.MODE_PAN);
        }
        else if (command.equalsIgnoreCase("ACTION_MODE_RESET")) {
            setActionMode(BaseComponentInterface.MODE_RESET);
        }
        else if (command.equalsIgnoreCase("saveAsXML")) {
			SILKParser.saveAsXML(this, null, true);
        }    
	}

	/**
	 * Builds a tree-style dialog with Graph, Nodes and Links root pages in that order. It replaces
	 * any dialog set before, so callers check for null first.
	 */
	public void createGraphDialog() {
		graphDialog = new GraphPropertiesDialog(parentFrame, ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.TreeviewProps.txt", "Treeview Properties"));

		// Graph node
        GraphPanel grphPanel = new GraphPanel(this, null);
		GraphPropertiesDialog gpd = (GraphPropertiesDialog)graphDialog;
		String title = ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.GraphDialog.Graph.txt", "Graph");
		// The Nodes page title uses the same resource key that showGraphOptionsDialog selects by
		// label on first show.
		gpd.addRootNode(title, grphPanel);

		// Nodes Node
		BaseNodesPanel nodesPanel = new BaseNodesPanel(this, this);
		nodesPanel.refreshComponents();
		title = ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.GraphDialog.Nodes.txt", "Nodes");
		gpd.addRootNode(title, nodesPanel);

		// Link Node
        BaseLinksPanel linksPanel = new BaseLinksPanel(this, this);
        linksPanel.refreshComponents();
        title = ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.GraphDialog.Links.txt", "Links");
        gpd.addRootNode(title, linksPanel);
	}

	public synchronized void mousePressed (MouseEvent  e){
		int x = e.getX();
		int y = e.getY();

		// A right click picks at the point first, so the context decides which menu is used and
		// whether Node Options is enabled. The chart then applies its labels before the menu is
		// shown relative to whichever component reported the event.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			chart.pick (e.getX(), e.getY());
			popup = getDefaultPopupMenu();
			// Apply the chart's labels to the popup
			chart.setPopupLabels();
			if (showPopup) {
				popup.show(e.getComponent(),
					x, y);
			}
		}
	}
	public synchronized void mouseReleased(MouseEvent e) {
	}
	public synchronized void mouseEntered(MouseEvent e) {
	}
	public synchronized void mouseClicked(MouseEvent e) {
	}
	public synchronized void mouseExited(MouseEvent e) {
	}

    public void addChartMouseListener (MouseListener ml) {
        chart.addMouseListener(ml);
    }

	public Component createToolbar() {
		// The owner is whatever parentFrame holds at this moment. Button index 2 is disabled, and
		// this component listens to the toolbar.
		SILKToolbar toolBar = new SILKToolbar (parentFrame);
		
		toolBar.setTitle (ResourceLoader.getResourceString(resourceBundle, "TreeviewComponent.GraphToolbar.txt", 
				"Graph Toolbar"));
		toolBar.setButtonEnabled(2, false);
		toolBar.addListener (this);
		return toolBar;
	}

	public boolean getUsageMode(int mode) {
		return false;
	}

    public void setUsageMode(int mode, boolean on) {
        // TODO: implement
    }

    public void enablePopup(boolean flag) {
        showPopup = flag;
    }

	/**
	 * Returns the menu built last; the first call builds one for the current context.
	 */
	public JPopupMenu getPopupMenu() {
		if (popup == null) {
			popup = getDefaultPopupMenu();
		}
		return popup;
	}

	public Object getLegendPosition(Object which) {
		return null;
	}
	public boolean setLegendPosition(Object which, Object positionIn) {
		return false;
	}
	public Rectangle getLegendBounds() {
		return null;
	}
	public boolean setLegendBounds(Rectangle bounds) {
		return false;
	}

	public boolean setTitle (int index, String text) {
		return false;
	}
	public boolean setTitle (int index, TextStyleInterface text) {
		return false;
	}
	public boolean setFootnote (int index, String text) {
		return false;
	}
	public boolean setFootnote (int index, TextStyleInterface text) {
		return false;
	}
	public TextStyleInterface getTitle (int index) {
		return null;
	}
	public TextStyleInterface getFootnote (int index) {
		return null;
	}
	/**
	 * The link filter gets the clause while the model's node and link lists are detached from
	 * their filters. Listeners are reattached before the node filter gets the clause, so only the
	 * node filter's change can reach the model. The result is the node filter's result, and false
	 * when there is no node filter.
	 */
	public boolean applyWhereClause(String clause,
                                                boolean clearPrevious) {
		DataFilterReadInterface nodeFilter = null;
		DataFilterReadInterface linkFilter = null;

		if (model.links != null &&
			model.links instanceof DataFilterLinkModel)
			linkFilter = ((DataFilterLinkModel)
					model.links).getFilter();

		if (model.nodes != null &&
			model.nodes instanceof DataFilterNodeModel)
			nodeFilter = ((DataFilterNodeModel)
					model.nodes).getFilter();

		if (linkFilter != null)
		    linkFilter.removeDataFilterListener(model.links);
		if (nodeFilter != null)
			nodeFilter.removeDataFilterListener(model.nodes);

		if (linkFilter != null)
			linkFilter.applyWhereClause(clause, clearPrevious);

		if (linkFilter != null)
			linkFilter.addDataFilterListener(model.links);
		if (nodeFilter != null)
			nodeFilter.addDataFilterListener(model.nodes);

		if (nodeFilter == null) return false;
		return nodeFilter.applyWhereClause(clause, clearPrevious);
	}
	public String getWhereClause() {
		return getWhereClause(0);
	}

	/**
	 * Model type 0 reads the node filter and 1 the link filter. It returns null for other types or
	 * when that part of the model is not backed by a filter.
	 */
	public String getWhereClause(int modelType) {
		DataFilterReadInterface filter = null;

		if (modelType == 0 &&
			model.nodes instanceof DataFilterNodeModel) {
			if (model.nodes != null) {
			filter = ((DataFilterNodeModel)
					model.nodes).getFilter();
			}
		}
		else if (modelType == 1 &&
			model.links instanceof DataFilterLinkModel) {
			if (model.links != null) {
			filter = ((DataFilterLinkModel)
					model.links).getFilter();
			}
		}

		if (filter == null) return null;
		return filter.getWhereClause();
	}

	public Component getToolBar() {
		if (toolbar == null) toolbar = createToolbar();
		return toolbar;
	}

	/**
	 * A toolbar that implements GraphToolbarInterface gets this component as listener; a null
	 * value removes the toolbar.
	 */
	public boolean setToolBar(Component d){
		toolbar = d;
		if (toolbar != null) {
			if (toolbar instanceof GraphToolbarInterface) {
				((GraphToolbarInterface) toolbar).addListener(this);
			}
		}
		else if (actionToolbar != null && popup != null) {
				popup.remove(actionToolbar);
		}
		return true;
	}

	public int getActionMode() {
		if (chart != null) return chart.getActionMode();
		return -1;
	}

	/**
	 * The viewport mode is refused here; every other mode is left to the chart to accept or
	 * reject.
	 */
	public boolean setActionMode(int mode) {
		if (mode == BaseComponentInterface.MODE_VIEWPORT) return false;
		return chart.setActionMode(mode);
	}

	/**
	 * Current style; setColors reads all chart colors from it.
	 */
	Style style = null;
	// Get the style name
	public String getStyle(){
		if (style == null) return null;
		return style.getSchemeName();
	}

	/**
	 * Accepts a ColorScheme, a Style, a style name from the global collection, or null. A null
	 * clears the style and returns false without recoloring. An unknown name keeps the old style
	 * and returns false. On success the chart is recolored.
	 */
	public boolean setStyle(Object newStyle){
		if (newStyle == null)
			style = null;
		else if (newStyle instanceof ColorScheme)
			style = ((ColorScheme)newStyle).getStyle();
		else if (newStyle instanceof Style)
			style = (Style)newStyle;
		else if (newStyle instanceof String) {
			StyleCollection sc = (StyleCollection)
				SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
			if (sc.getStyle((String)newStyle) == null)
				return false; //Style doesn't exist
			style = sc.getStyle((String)newStyle);
		}
		else return false;

		if (style == null) return false;

		setColors();
		return true;
	}

	// set Chart tips on/off
	public void setChartTipsOn(boolean flag) {
		chart.setChartTipsOn(flag);
	}
	// are Chart tips on?
	public boolean areChartTipsOn() {
		return chart.areChartTipsOn();
	}

	// get Chart tip object
	public TipInterface getChartTip() {
		return null;
	}

	// get color scheme (ColorScheme)
	public ColorSchemeInterface getColorScheme() {
		return colorScheme;
	}

	// get color scheme name (String)
	public String getColorSchemeName() {
		if (colorScheme == null) return null;
		return colorScheme.getSchemeName();
	}

	// set color scheme (ColorScheme or String)
	public boolean setColorScheme(Object newScheme) {
		// On success, keeps a given ColorSchemeInterface as it is, or wraps the new style in a
		// ColorScheme, for example when a style name string was passed.
		boolean rc = setStyle(newScheme);
		if (rc) {
			colorScheme = (newScheme instanceof ColorSchemeInterface) ?
				(ColorSchemeInterface)newScheme : new ColorScheme(style);
		}
		return rc;
	}

	public void setColors() {
		if (style == null) return;

		// Link and node colors come from the style's GraphDataStyleDefault elements. The extra
		// true argument is passed only when the matching color mapping is off.
		Color[] linkColors = style.getDataLineColors(); //sets linkcolors
		Color lc = style.getLineStyleElement("GraphDataStyleDefault").getLineColor();
		Color[] nodeColors = linkColors;
		Color nc = style.getDataStyleElement("GraphDataStyleDefault").getFillColor();

		//Label Text Style
		chart.setTextColor(style.getTextStyleElement("LabelText").getTextColor());

		//Wall style
		chart.setBackColor(style.getFillStyleElement("WallFill").getFillColor());

		//Selection Style
		chart.setSelectColor(style.getFillStyleElement("Selection").getFillColor());

		//Missing linestyle
		chart.setLinkErrorColor(style.getLineStyleElement("Missing").getLineColor());

		//Missing FillStyle
		chart.setNodeErrorColor(style.getFillStyleElement("Missing").getFillColor());


		// Now set these colors
		if (!isColorMappingLinks()) {
			chart.setLinkColor(lc, true);
		}
		else {
			chart.setLinkColor(lc);
		}
		if (!isColorMappingNodes()) {
			chart.setNodeColor(nc, true);
		}
		else {
			chart.setNodeColor(nc);
		}

		// Now set the colorRamp values
		// Initialize a new ColorRamp for the breakpoints
		breakpoints[0] = new Double(0.0);
		breakpoints[1] = new Double(0.5);
		breakpoints[2] = new Double(1.0);

		for (int i=0; i<3; i++){
			colors[i] = nodeColors[i];
		}

		Color[] rampStyleClr = style.getRampStyleElement("ThreeColorAltRamp").getColors();
		for (int i=0; i<rampStyleClr.length; i++) {
			colors[i] = rampStyleClr[i];
		}

		flags = 0L;
		clrRamp = new ColorRamp(colors, breakpoints, flags);
		//Set the colorramp value
		chart.setColorRamp(clrRamp);
		
	} 

	/** get data filter for top model
	 */
	public DataFilterReadInterface getFilter() {
		// The model's current mode is used as the model type.
		if (model instanceof DataFilterModel) {
		    int mode = model.getModelMode();
			return getFilter(mode);
		}
		else {
		    return null;
		}
	}

	/** get data filter that can be read by the chart
	 */
	public DataFilterReadInterface getFilter (Object id) {
		// Only the exact strings "Nodes" and "Links" select a filter; any other id gives null.
		if (model instanceof DataFilterModel) {
			if ("Nodes".equals(id)) {
			    return getFilter(0);
			}
			else if ("Links".equals(id)) {
			    return getFilter(1);
			}
		} else {
		    return null;
		}
		return null;
	}

public DataFilterReadInterface getFilter (int modelType) {
DataFilterModel modl = null;
if (model instanceof DataFilterModel)
modl = model;
else
return null;
// 0 selects the node filter and 1 the link filter. A part that is not filter-backed, or any other
// type, gives null.
if (modelType == 0 && (modl.nodes instanceof DataFilterNodeModel))
return ((DataFilterNodeModel)modl.nodes).getFilter();
else if (modelType == 1 && (modl.links instanceof DataFilterLinkModel))

return ((DataFilterLinkModel)modl.links).getFilter();
return null;
}

	/** get the Axis for the specified axis (if present)
	 */
	public AxisInterface getAxis (Object whichAxis) {
		return null;
	}

	public boolean setExternalAxis(Object which, AxisInterface axis) {
		return false;
	}
	
	public LegendInterface getLegend(Object which) {
		return null;
	}

/** dispose of the component and clean up references to everything it used
     */
    public void dispose () {
	// Drops the references and hides the toolbar. Afterwards, any method that delegates to chart
	// or model throws NullPointerException.
	gp = null;
	backImage = null;
	gpBackImage  = null;
	scaledBackImage = null;
	chart = null;
	model = null;
	breakpoints = null;
	colors = null;
	clrRamp = null;
	popup = null;
	if (toolbar != null)
	    toolbar.setVisible(false);
	toolbar = null;
	colorScheme = null;
	graphDialog = null;
	resourceBundle = null;
	properties = null;
	zoomCursor = null;
	moveOpen = null;
	SILKGlobal.unregister(this);
    }

	/** get the dialog from the panel.
     */
	public Dialog getDialog(Object id, Object listener) {
		// "Properties" and "Data", ignoring case, return the matching dialog and create it on
		// first request; any other id gives null.
		if (id instanceof String) {
			String ID = (String)id;
			if (ID.equalsIgnoreCase("Properties")) {
				// If a Dialog has already been created or set, then give
				// that one. If one hasn't been created, then create one.
				if (graphDialog == null) createGraphDialog();
				return graphDialog;
			}
			else if (ID.equalsIgnoreCase("Data")) {
				if (null == dataDlg) {
					createDataDialog();
				}
				return dataDlg;
			}
		}
		return null;
	}

	/** set the dialog of the panel.
     */
	public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf) {
		// "Properties" takes any Dialog, but "Data" accepts only a DataOptionsDialog; anything
		// else, or a null dialog, returns false.
		if (dialogIn == null) return false;
		if (id instanceof String) {
			String ID = (String)id;
			if (ID.equalsIgnoreCase("Properties")) {
				graphDialog = dialogIn;
				return true;
			}
			else if (ID.equalsIgnoreCase("Data")) {
				//Check to see if it is DataOptionsDialog Class
				if (dialogIn instanceof DataOptionsDialog) {
					dataDlg = (DataOptionsDialog)dialogIn;
					return true;
				}
			}
		}
		return false;
	}
	public boolean addTabs(Object id, Dialog dialogIn, int category) {
		return false;
	}
	/** get the AnnotateInterface
     */
	public AnnotateInterface getAnnotate() {
		return null;
	}
	/** add tabs to the dialog of the panel.
     */
	public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
		return false;
	}

	public boolean setDataListening(boolean flag) {
		return false;
	}

	public boolean isDataListening() {
		return false;
	}
	public int getSelectionBehavior() {
		return -1;
	}
	public Object getSelectionBehaviorValue() {
		return null;
	}
	public boolean setSelectionBehavior(int behavior, Object value) {
		return false; //Not supported
	}
	public boolean isEditable() {
		return false;
	}

	public boolean setEditable(boolean editable) {
		return false;
	}

	public void addDrilldownListener(DrilldownListenerInterface dli) {
		chart.addDrillDownListener(dli);
	}	
	
	public void removeDrilldownListener(DrilldownListenerInterface dli) {
		chart.removeDrillDownListener(dli);
	}

    public boolean setActionEnabled(String action, boolean enable) {
		return false;
	}
	public boolean isActionEnabled(String action) {
		return true;
	}

	/**
	 * Only the ids listed here report true; every other id reports false.
	 */
	public boolean isPropertySupported(int id) {

		boolean rc = false;
		switch (id) {

			/* supported */
			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
			case GraphPropertyInterface.GRAPH_BACKGROUND:
			case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
			case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
			case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
			case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
			case ConstPropertyInterface.NODE_COLOR:
			case ConstPropertyInterface.NODE_LABELS:
			case ConstPropertyInterface.NODE_COLOR_MAPPING:
			case ConstPropertyInterface.ALLOW_NODE_VALUE_MAPPING:
			case ConstPropertyInterface.NODE_COLOR_FIX:

    		rc = true;
    		break;

			default:
				rc = false;
				break;
		}

		return rc;
	}

	public boolean isPropertyPending(int id) {
		if (properties == null) return false;
		// Keys are boxed Integers, so equal ids match by value.
		return properties.containsKey(new Integer(id));
	}

	public Object getPropertyValue(int id) {
		// A pending value wins over the chart's current one. A stored value is never null, because
		// setPropertyValue does not store nulls.
		if (id < 0) return null;
		Object value = null;
		// Get pending user set value	
		if (properties != null) {
			value = properties.get(new Integer(id));
			if (value != null) return value;
		}
		return getActualValue(id);
	}

	private boolean colorMappingNodes = true;
	private boolean fixColorNodes = false;

	// Get actual value returns the actual parameter and would be used by getPropertyValue
	public Object getActualValue(int index) {
		// Several cases also refresh the copy fields. The *_COLOR_MAPPING cases report whether a
		// variable is bound, not what the chart is doing now. The *_COLOR_FIX cases report the
		// inverse of the chart's mapping state. LINK_WIDTH_MAPPING needs both a bound width
		// variable and the chart's width mapping turned on.
		switch (index) {
			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
				return colorScheme;
			case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
				return new Boolean(chart.areChartTipsOn());
			case GraphPropertyInterface.GRAPH_BACKGROUND:
			case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
				return getGraphBackground();
			case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
				return new Boolean(supportsGradientBackground());
			case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
				return new Boolean(supportsImageBackground());
			case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
				return chart.getBackColor();
			case ConstPropertyInterface.NODE_COLOR:
				return chart.getNodeColor();
			case ConstPropertyInterface.NODE_LABELS:
				return new Boolean(chart.areLabelsShown());
			case ConstPropertyInterface.NODE_COLOR_MAPPING:
				colorMappingNodes = isMappingAllowed(0, "Color");
				return new Boolean(colorMappingNodes);
			case ConstPropertyInterface.ALLOW_NODE_VALUE_MAPPING:
				return new Boolean(isMappingAllowed(0, "Value"));
			case ConstPropertyInterface.NODE_COLOR_FIX:
				fixColorNodes = !chart.isColorMappingNodes();
				return new Boolean(fixColorNodes);
			case ConstPropertyInterface.LINK_COLOR:
				return chart.getLinkColor();
			case ConstPropertyInterface.LINK_WIDTH:
				return null;
			case ConstPropertyInterface.LINK_COLOR_MAPPING:
				colorMappingLinks = isMappingAllowed(1, "Color");
				return new Boolean(colorMappingLinks);
			case ConstPropertyInterface.LINK_WIDTH_MAPPING:
				widthMappingLinks = isMappingAllowed(1, "Width") && chart.isWidthMappingLinks();
				return new Boolean(widthMappingLinks);
			case ConstPropertyInterface.LINK_VALUE_MAPPING:
				return new Boolean(isValueMappingLinks());
			case ConstPropertyInterface.ALLOW_LINK_VALUE_MAPPING:
				return new Boolean(isMappingAllowed(1, "Value"));
			case ConstPropertyInterface.ALLOW_LINK_WIDTH_MAPPING:
				return new Boolean(isMappingAllowed(1, "Width"));
			case ConstPropertyInterface.LINK_COLOR_FIX:
				fixColorLinks = !chart.isColorMappingLinks();
				return new Boolean(fixColorLinks);
			default:
				return null;
		}
	}

	/**
	 * A null value returns true but stores nothing; a new value replaces an earlier pending one
	 * for the same id.
	 */
	public boolean setPropertyValue(int id, Object value) {
		if (properties == null) return false;
		if (id < 0) return false;

		if (value != null)
			properties.put(new Integer(id), value);

		return true;
	}

	public int getNumberPendingProperties() {
		if (properties == null) return 0;
		return properties.size();
	}

	public boolean applyPropertyChanges() {
		if (properties == null) return false;
		if (properties.isEmpty()) return false;

		//Context from Dialog
		boolean nColorSet = false; //Node Color
		boolean lColorSet = false; //Link Color
		// Starts from the chart's current colors and mapping flags, so properties that are not
		// pending keep their present state. The two fix flags keep their last stored values.
		Color ncolor = chart.getNodeColor();
		Color lcolor = chart.getLinkColor();
		colorMappingLinks = chart.isColorMappingLinks();
		colorMappingNodes = chart.isColorMappingNodes();
		widthMappingLinks = chart.isWidthMappingLinks();

		// Each key is paired with the value at the same position of elements(). A PropertyEvent is
		// unwrapped to its value. Values must have the expected type, or the casts throw.
		Enumeration keys = properties.keys();
		Enumeration values = properties.elements();
		while (keys.hasMoreElements()) {
			Integer i = (Integer)keys.nextElement();
			int key = -1;
			if (i != null) key = i.intValue();
			Object value = values.nextElement();
			if (value instanceof PropertyEvent) value = ((PropertyEvent)value).value;
			switch (key) {
				// Applying a scheme recolors the chart at once, then takes its new node and link
				// colors as the ones to apply.
				case GraphPropertyInterface.GRAPH_COLOR_SCHEME: // color scheme
					setColorScheme(value);
					ncolor = chart.getNodeColor();
					lcolor = chart.getLinkColor();
					nColorSet = true;
					lColorSet = true;
					break;
				case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE: // tool tips enabled
					chart.setChartTipsOn(((Boolean)value).booleanValue());
					break;
				case ConstPropertyInterface.NODE_COLOR: // node color
					ncolor = (Color) value;
					nColorSet = true;
					break;
				case ConstPropertyInterface.LINK_COLOR: // link color
					lcolor = (Color) value;
					lColorSet = true;
					break;
				case ConstPropertyInterface.LINK_WIDTH: // link width
					lwidth = ((Integer)value);
					break;

				case ConstPropertyInterface.NODE_COLOR_MAPPING: // node color mapping
					colorMappingNodes = ((Boolean)value).booleanValue();
					break;
				case ConstPropertyInterface.LINK_COLOR_MAPPING: // link color mapping
					colorMappingLinks = ((Boolean)value).booleanValue();
					break;
				case ConstPropertyInterface.LINK_WIDTH_MAPPING: // link width mapping
					widthMappingLinks = ((Boolean)value).booleanValue();
					break;
				case ConstPropertyInterface.LINK_COLOR_FIX: // link color fixed
					fixColorLinks = ((Boolean)value).booleanValue();
					break;

				case ConstPropertyInterface.NODE_COLOR_FIX: // node color fixed
					fixColorNodes = ((Boolean)value).booleanValue();
					break;
			    case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID: // background color
					setSolidBackground(value);
					break;
				default:
					break;

			}
		}

		// When mapping is on and the color is fixed, the fixed color is set and mapping turned
		// off. When mapping is on and not fixed, the base color is set and colors are mapped
		// again. When mapping is off, the color changes only if one was given. Example: a pending
		// red NODE_COLOR, with mapping on and fix off, sets red and then runs colormapNodes.
		if (colorMappingNodes) {
			if (fixColorNodes) {
				chart.setNodeColor(ncolor, true);
				chart.setColorMappingNodes(false);
			}
			else {
				chart.setNodeColor(ncolor);
				chart.setColorMappingNodes(true);
				chart.colormapNodes();
			}
		}
		else if (nColorSet) {
			chart.setNodeColor(ncolor, true);
			chart.setColorMappingNodes(false);
		}
		if (colorMappingLinks) {
			if (fixColorLinks) {
				chart.setLinkColor(lcolor, true);
				chart.setColorMappingLinks(false);
			}
			else {
				chart.setLinkColor(lcolor);
				chart.setColorMappingLinks(true);
				chart.colormapLinks();
			}
		}
		else if (lColorSet){
			chart.setLinkColor(lcolor, true);
			chart.setColorMappingLinks(false);
		}

		// Width mapping takes widths from the data. Otherwise every link gets the fixed width,
		// which is 1 unless LINK_WIDTH was set.
		if (widthMappingLinks) {
			chart.setLinkWidths();
			chart.setWidthMappingLinks(true);
		}
		else {
			chart.setLinkWidth(new Integer(lwidth), true);
			chart.setWidthMappingLinks(false);
		}
		// Rebuilds and repaints once after all changes, then clears the table. The method returns
		// false only when nothing was pending.
		chart.rebuild();
		chart.repaint();
		//clear the properties we just applied
		properties.clear();
		return true;
	}



	public boolean applyPropertyChanges (Object source) {
		return applyPropertyChanges();
	}

	public void cancelPropertyChanges() {
		if (properties != null) {
			properties.clear();
		}
	}

	public void cancelPropertyChanges(Object source) {
		cancelPropertyChanges();
	}

	public int [] getPendingChanges() {
		if (properties == null) return null;
		// The array is sized to the number of pending entries and filled in the table's key order.
		int [] pending = new int [properties.size()];

		Enumeration keys = properties.keys ();
		int cntr = 0;

		while (keys.hasMoreElements()) {
			Integer i = (Integer)keys.nextElement();
			int key = i.intValue();
			if (cntr < pending.length)
				pending [cntr++] = key;
		}

		return pending;
	}

	public int [] getPendingChanges(Object source) {
		return getPendingChanges();
	}

	public boolean hasUserSetValue(int id) {
		// Reports true for every id.
		boolean rc = true;

		return rc;
	}

	public boolean isBackBufferDrawEnabled() {
		return true;
	}
	public boolean isModelAttributeHonored(Object attribute) {
		return false;
	}
	public void setBackBufferDrawEnabled(boolean drawback) {
		//not supported
	}
	public boolean setHonorModelAttribute(Object attribute, boolean honorit) {
	    return false;
	}

	public void addViewportListener(Object listener) {
		//not supported
	}

	public void removeViewportListener(Object listener) {
		//not supported
	}

	// Load the chart the first time the component is added to a container
	public void addNotify() {
	    // The superclass runs first so the native peer exists, then the chart loads on the first
	    // attach only.
	    super.addNotify();
	    if ( !chartLoaded ) {
		load();
	    }
	}

	public void roleChanged(RoleEvent roleEvent) {
		if (null == roleEvent) return;
		// Set and add go to handleSetRole, remove goes to handleRemoveRole, and other types do
		// nothing. After loading, the model is always told its data changed, whatever the result.
		switch (roleEvent.type) {
			case RoleEvent.SET_ROLE : // set
			case RoleEvent.ADD_ROLE : // add
				handleSetRole(roleEvent);
				break;
			case RoleEvent.REMOVE_ROLE : // remove
				handleRemoveRole(roleEvent);
				break;
			default:
				//No Other case...
		}
		if ( chartLoaded ) {
			model.dataChanged();
		}
	}

	private boolean handleRemoveRole(RoleEvent e) {
		Object roleObj = new Integer(e.role);
		Object oldValue = e.oldValue;
		// The variable comes from the event's old value. It needs a model with both node and link
		// lists, and returns what the model reports for the removal.
		if ((null == roleObj) || (null == oldValue)) return false;
		if (model == null) return false;
		if ((model.nodes == null) || (model.links == null))
			return false;

		if (model instanceof DataFilterModel)  {
			boolean isRoleRemoved = model.removeRole(oldValue.toString(), roleObj);
			if ((roleObj instanceof Number) && !roleObj.equals(RoleInterface.ROLE_LINK_VALUE)) {
				return isRoleRemoved;
			}
			return isRoleRemoved;
		} else { //not using the DataFilterModel for data.
			return false;
		}
	}

	private boolean handleSetRole(RoleEvent e) {

		Object roleObj = new Integer(e.role);
		// Takes the first variable that the role manager now binds to the role. If the node or
		// link list is missing, it returns true without touching the model.
		Object variable = getFirstObject(roleManager.getVariable(roleObj));
		if ((null == roleObj) || (null == variable)) return false;
		if (model == null) return false;
		if ((model.nodes == null) || (model.links == null))
			return true; //if nodes and links don't exist, return true

		if (model instanceof DataFilterModel)  {
			boolean isRoleSet = model.setRole(variable.toString(), roleObj);

			if (roleObj instanceof Number) {
				// For the link value role the threshold slider property is also read, but every
				// path returns the model's result.
				if (roleObj.equals(RoleInterface.ROLE_LINK_VALUE) ) {
					Object value = getPropertyValue(ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER);
					boolean showThreshold = false;
					if (value != null && value instanceof Boolean)
						showThreshold = ((Boolean)value).booleanValue();
					if (showThreshold) {
						return isRoleSet;
					}
				} else {
					return isRoleSet;
				}
			}
			return isRoleSet;
		} else { //not using the DataFilterModel for data.
			return false;
		}
	}

	protected Object getFirstObject(Object value) {
		if (value == null) {
			return null;
		} else {
			// Takes element 0 of the value, using whatever source type Extract detects; a null
			// value gives null.
			return Extract.getObject(value, 0, Extract.getSourceType(value));
		}
	}

	public synchronized void itemStateChanged( ItemEvent evt) {
		//Listens for changes in the context menu for the various Node options
		chart.itemStateChanged(evt);
	
	}


	// This takes care of the Data Options dialog
	DataOptionsDialog dataDlg = null;
	public void createDataDialog()
	{
		// Built once. The owner is whatever parentFrame holds at that moment.
		if (dataDlg != null) return;
		dataDlg = new DataOptionsDialog(this, this, parentFrame);
	}

	public void ShowDataOptionsDialog()
	{
		// Does nothing until createDataDialog has run.
		if (dataDlg == null) return;

		dataDlg.setVisible(true);
	}

	private RoleManager roleManager=null; //will be initialized in Constructor
	/**
	 * Maps role names to the role objects the manager uses as keys.
	 */
	private Roles roleIndex = Roles.getInstance(null);

/**
 * Registers eleven roles: four for nodes (ID, Color, Label, Tip) and seven for links (ID, From,
 * To, Width, Color, Tip, Group). Each uses the same numeric arguments. Link Width is the only role
 * given type 1; all others get type 0.
 */
public void initRoleManager () {
        SILKNumber roleObj = null;

        // NODES SECTION
	roleObj = roleIndex.getRoleObject("ROLE_NODE_ID");
        roleManager.newRole(roleObj, "Node ID",
                            1, "Nodes", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_NODE_COLOR");
        roleManager.newRole(roleObj, "Node Color",
                            1, "Nodes", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_NODE_LABEL");
        roleManager.newRole(roleObj, "Node Label",
                            1, "Nodes", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_NODE_TIP");
        roleManager.newRole(roleObj, "Node Tip",
                            1, "Nodes", -1);
        roleManager.setRoleType (roleObj, 0);

        // LINKS SECTION
        roleObj = roleIndex.getRoleObject("ROLE_LINK_ID");
        roleManager.newRole(roleObj, "Link ID",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_LINK_FROM");
        roleManager.newRole(roleObj, "Link From",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_LINK_TO");
        roleManager.newRole(roleObj, "Link To",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_LINK_WIDTH");
        roleManager.newRole(roleObj, "Link Width",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 1);

        roleObj = roleIndex.getRoleObject("ROLE_LINK_COLOR");
        roleManager.newRole(roleObj, "Link Color",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_LINK_TIP");
        roleManager.newRole(roleObj, "Link Tip",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 0);

        roleObj = roleIndex.getRoleObject("ROLE_LINK_GROUP");
        roleManager.newRole(roleObj, "Link Group",
                            1, "Links", -1);
        roleManager.setRoleType (roleObj, 0);
}

public void setColorMappingLinks(boolean flag) {
	chart.setColorMappingLinks(flag);
}	

public boolean isColorMappingLinks() {
	return chart.isColorMappingLinks();
}	

public void setColorMappingNodes(boolean flag) {
	chart.setColorMappingNodes(flag);
}	
public boolean isColorMappingNodes() {
	return chart.isColorMappingNodes();
}	

public boolean isWidthMappingLinks() {
	return chart.isWidthMappingLinks();
}	


public void setWidthMappingLinks(boolean flag) {
	chart.setWidthMappingLinks(flag);
}	


public boolean isColorMappingNodesAllowed() {
	// Checks only the Color role, with no fallback to Value as in isMappingAllowed.
	return getVariable(0, "Color") != null;
}	

public boolean isColorMappingLinksAllowed() {
	return getVariable(1, "Color") != null;
}	

public boolean isValueMappingLinks() {
	Object variable =  getVariable(1, "Value");
	if (variable == null) {
		return false;
	} else {
		return true;
	}
}	

// On removal from the parent container, hide the toolbar
public void removeNotify() {
	// The superclass runs first; the toolbar is only hidden, so it can be shown again.
	super.removeNotify();
	if (toolbar != null) {
		toolbar.setVisible(false);
	}
}

public Color getLinkColor() {
	return chart.getLinkColor();
}	
/**
 * With no variable for the role, falls back to the Value variable, except for link Width. Example:
 * link Color unbound but Value bound gives true; link Width unbound gives false even when Value is
 * bound.
 */
public boolean isMappingAllowed(int modelType, String role) {
	Object variable = getVariable(modelType, role);
	if (variable == null) {
		if (modelType == 1 && // link width has no fallback
			role.equalsIgnoreCase("Width")) {
				return false;
		} else {
			variable = getVariable(modelType, "Value");
		}
	}

	if (variable == null) {
		return false;
	} 	
	return true;
}
    private boolean firstShowDialog=true;
    public void showGraphOptionsDialog(){
	// Does nothing until a dialog exists. Only the first show opens on the Nodes page: tab 1 of a
	// tabbed dialog, or the tree node labeled Nodes. Later shows keep the page the user left.
	if (graphDialog==null) return;
	//First open to Nodes Panel
	if (firstShowDialog) {
	    if (graphDialog instanceof TabbedPropertiesDialog) {
		((TabbedPropertiesDialog)graphDialog).setActiveTab(1);
	    } else if (graphDialog instanceof GraphPropertiesDialog) {
		((GraphPropertiesDialog)graphDialog).setSelectedNode( ResourceLoader.getResourceString(resourceBundle, 
		"TreeviewComponent.GraphDialog.Nodes.txt", "Nodes"));
	    }
	    firstShowDialog = false;
	}
	graphDialog.setVisible(true);
    }

}
