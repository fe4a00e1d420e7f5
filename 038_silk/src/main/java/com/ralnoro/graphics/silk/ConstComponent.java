/*
 * Wraps a DataFilterConstViewer node-and-link chart in a Swing component that paints a background,
 * titles and footnotes around it and routes data, roles and property edits into it. Sources pass
 * through setSource, which wraps each one in a FilterFactory filter for the DataFilterModel shared
 * with the viewer. Role changes made through RoleManager come back as roleChanged events that set
 * model variables and viewer mapping flags. Property edits queue in the properties table and take
 * effect together in applyPropertyChanges. The viewer loads only once link ID, From and To
 * variables exist, and layoutChart places it between titles, footnotes and the optional threshold
 * slider on each resize.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.constchart.DataFilterConstViewer;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.ui.BaseLinksPanel;
import com.ralnoro.graphics.silk.ui.BaseNodesPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LinksPanel;
import com.ralnoro.graphics.silk.ui.NodesPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.nld.DataFilterLinkModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterNodeModel;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.graphics.util.nld.NLD;
import com.ralnoro.graphics.util.nld.NLDModel;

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
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/*
 *  A Constellation chart component.
 */
public class ConstComponent extends javax.swing.JComponent implements Printable, ActionListener,
        ItemListener, java.awt.event.MouseListener, PropertyInterface, RoleInterface, ConstChartInterface, RoleListenerInterface, TextListenerInterface {
	private static final long serialVersionUID = 2786803479637706018L;
	/** 
     * If the gradient background uses a GradientPaint object then 
     * this member will be non-null and the <code>gpBackImage</code>
     * field reference an image with the gradient already drawn into
     * it. Otherwise, this member is null.
     */
    protected java.awt.GradientPaint gp;
    
    /** 
     * Stores the background image. If the image is stretched to fit
     * the component then a scaled instance of it is kept in
     * <code>scaledBackImage</code>.
     */
    protected java.awt.Image backImage;
    
    /** 
     * If the gradient background uses a GradientPaint object then 
     * this member references an image with the gradient already 
     * drawn into it. Otherwise, this member is null.
     */
	protected java.awt.Image gpBackImage;
	
	/** 
	 * If a background image is specified to stretch to the 
	 * component's size then this member is a scaled instance 
	 * of the actual background image.
	 */
	protected java.awt.Image scaledBackImage;
	
	/** 
	 * Blend factor of the background image, kept on [0.0, 1.0].
	 */
	protected double imageBlend;

	/** 
	 * The current image fit style: 0 stretch, 1 tile, 2 center, 3 locate.
	 */
	protected int imageFitStyle;
	
    /** Set to true if the component's buffer needs to be updated */
    protected boolean bufferUpdateRequired;
    
    /** 
     * Defines the orientation/direction of the gradient: 0 left to right,
     * 1 right to left, 2 top to bottom, 3 bottom to top, 4 diagonal.
     */
    protected int gradientOrientation;

    /**
     * The viewer that draws, picks and lays out the chart; most public methods here forward
     * straight to it. It is built on model, so both see the same nodes and links, and dispose sets
     * it to null.
     */
    private DataFilterConstViewer		chart;
    /**
     * Node and link data shared with chart; its nodes and links sub-models receive the filters and
     * role variables. The instanceof DataFilterModel checks below also come out false once dispose
     * has set it to null.
     */
    private DataFilterModel model;
    /**
     * Filters made by FilterFactory around the last node and link sources given to setSource;
     * applyWhereClause, getWhereClause and getFilter act on these, and dispose detaches them.
     */
    private DataFilterReadInterface nodeFilter;
    private DataFilterReadInterface linkFilter;
    /**
     * The raw source objects behind the two filters, used as the listener that applyWhereClause
     * and dispose take off each filter and, in applyWhereClause, put back.
     */
    private Object nodeSource;
    private Object linkSource;
    /**
     * Length of breakpoints and colors; setColors fills exactly these three slots for the color
     * ramp.
     */
    private int noBreakPoints = 3;
    private Double		breakpoints[] = new Double[noBreakPoints];
    private Color		colors[] = new Color[noBreakPoints];
    /**
     * Ramp flags passed to ColorRamp; setColors resets them to 0 before each new ramp.
     */
    private long		flags;
    private ColorRamp	clrRamp;
    private JPopupMenu popup;
    /**
     * These fields keep only cursors the viewer already had; when the viewer lacks one, the
     * constructor hands it a new cursor and the field stays null.
     */
    Cursor moveOpen, moveClosed, zoomCursor, viewportCursor;
    /**
     * Last value given to setDataListening, reported by isDataListening even when attaching or
     * detaching the filters returned false.
     */
    private boolean listening = true;
    /**
     * Floating toolbar, made on demand by actionPerformed or getToolBar or supplied through
     * setToolBar; removeNotify hides it and dispose strips its listeners.
     */
    private Component toolbar						= null;
    private com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface clrScheme = null;
    /**
     * Graph properties dialog; createGraphDialog builds it on first use and setDialog may replace
     * it with any Dialog.
     */
    private java.awt.Dialog ccdlg;
    private java.util.ResourceBundle resourceBundle;
    /**
     * Pending property edits keyed by Integer property index, filled by setPropertyValue and
     * emptied by applyPropertyChanges or cancelPropertyChanges; a later edit of the same index
     * replaces the earlier one.
     */
    private java.util.Hashtable properties;
    public static final int NUMBER_PROPERTIES = 35;
    public static final int INITIAL_SIZE = 50;
    private boolean showPopup = true;

    /**
     * Link width taken from a queued LINK_WIDTH edit; 0 means none was given, so
     * makeChangesDueToLinkPanelChanges leaves the width alone when width mapping is off.
     */
    private int lwidth = 0;
    /**
     * Node size taken from a queued NODE_SIZE edit; it starts at 0.0, which
     * makeChangesDueToNodePanelChanges turns into 1.0 when size mapping is off.
     */
    private double nsize = 0.0;
    
    /**
     * Owner frame for dialogs and the toolbar, found by actionPerformed the first time it runs;
     * before that, or without a Frame ancestor, dialogs and the toolbar are created with a null
     * owner.
     */
    private java.awt.Frame parentFrame = null;
    
    /**
     * Whether the threshold slider is requested; layoutChart reserves room for it only when this
     * is set and the panel exists.
     */
    private boolean showThresholdScrollbar = false;
    //special scrollbar for support
    private ThresholdScrollbarPanel thresholdScrollbarPanel = null;
    
    /**
     * Reported by isToolbarMenuItemVisible; setToolBar sets it true for a GraphToolbarInterface
     * and false for null.
     */
    private boolean toolbarMenuItemVisible = true;
    
    /**
     * Holds role-to-variable assignments; its events come back to roleChanged, which copies the
     * variables into model.
     */
    private RoleManager roleManager = null;
    
    /**
     * Maps role names such as ROLE_NODE_ID to the role objects RoleManager expects.
     */
    private Roles roleIndex = Roles.getInstance(null);

    /**
     * Link panel of the properties dialog, replaced each time createGraphDialog runs.
     */
    BaseLinksPanel linksPanel = null;
    
    //title information

    private Title titles = null;
    private Footnote footnotes = null;

    /**
     * Paints the solid background behind the chart in paintComponent; the color setters keep it in
     * step with the viewer's back color.
     */
    private GraphBackground background;
    
    //model manipulation	
    private int activeModelMode = 0;
    
    /**
     * Set by the LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER property; when false, showThresholdScrollbar
     * refuses to show the slider.
     */
    private boolean supportsThresholdSlider = true;
    /**
     * The ConstComponent's constructor.
     */

    public ConstComponent(){
        // Loads the text bundle that supplies the dialog, toolbar and menu labels read through
        // ResourceLoader.getResourceString.
        resourceBundle = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");

        // The model comes first because the viewer is constructed on it. The viewer starts in
        // brush mode, outside an applet, with setHandlePopup(false), since mousePressed here shows
        // the popup.
        model = new DataFilterModel();
        chart = new DataFilterConstViewer(model,this);
        chart.setInApplet(false);
        chart.setActionMode(BaseComponentInterface.MODE_BRUSH);
        chart.setHandlePopup(false);
        chart.setTextColor(Color.black);
        chart.setDefaultNodeSize(0.02);
        chart.setFontSize(10);
        chart.setActionModeValid(true);
        chart.setDebug(false);
        chart.setRBSizing(true);

        // Each cursor is loaded from an icon with hot spot (6, 2) only if the viewer has none;
        // getCustomCursor returns null in a headless environment, leaving the viewer without that
        // cursor.
        if ((moveOpen = chart.getMoveOpenCursor()) == null) { 
            chart.setMoveOpenCursor(getCustomCursor(6, 2, "icons/MoveOpen.gif"));
        }
        if ((zoomCursor = chart.getZoomCursor()) == null) { 
            chart.setZoomCursor(getCustomCursor(6, 2, "icons/Zoom.gif"));
        }
        if ((viewportCursor = chart.getViewPortCursor()) == null) {
            chart.setViewPortCursor(getCustomCursor(6, 2, "icons/Viewport.gif"));
        }
        if ((moveClosed = chart.getMoveClosedCursor()) == null) {
            chart.setMoveClosedCursor(getCustomCursor(6, 2, "icons/MoveClosed.gif"));
        }
        // Commands of the four node option items that getDefaultPopupMenu wires to the viewer; the
        // viewer is told which commands belong to it.
        String [] actionCmd = new String[4];
        actionCmd[0] = "NLD_SEL_CON_NODES";
        actionCmd[1] = "NLD_SEL_ALL_CON_NODES";
        actionCmd[2] = "NLD_SUBSET";
        actionCmd[3] = "NLD_RESET";
        
        chart.setNodeOptionActionArray(actionCmd);
        
        // No layout manager: children are placed by layoutChart, which the setSize and setBounds
        // overrides call.
        super.setLayout(null);
        add(chart);
        
        // RoleManager reports every role change back to roleChanged on this component.
        roleManager = new RoleManager();
        roleManager.addRoleListener(this);
        
        // Defaults: left-to-right gradient, full image blend and tiled background images.
        gradientOrientation = 0;
        imageBlend = 1.0;
        imageFitStyle = 1;

        // Listening on the viewer as well as on this component lets mousePressed see right clicks
        // over the area the viewer covers.
        chart.addMouseListener(this);
        this.addMouseListener(this);
        
        // Titles and footnotes call textUpdated when their text changes, which revalidates and
        // repaints.
        titles = new Title();
        titles.addTextListener(this);
        footnotes = new Footnote();
        footnotes.addTextListener(this);
        background = new GraphBackground((JComponent) this);
        
        // Must follow the creation of background and chart, since setStyle calls setColors and
        // background.setSolidBackground; if the global style collection lacks the name, the colors
        // stay unchanged.
        setStyle("SILKDefault");
        properties  = new Hashtable();
        doAnimate(true);
        // Strategy 3 is also the value setLayoutStrategy falls back to for out-of-range input.
        setLayoutStrategy(3);
        initRoleManager();
        // The "assoc" dataset type is required by isMappingAllowed for any node mapping and for
        // link width mapping.
        setDatasetType("assoc");
        // Paired with SILKGlobal.unregister in dispose.
        SILKGlobal.register(this);
    }
    
    /**
     * Registers eight node roles under the data id "Nodes" and seven link roles under "Links", the
     * same ids getDataIds returns. setRoleType gives 1 to the node value, size, X and Y roles and
     * to the link value and width roles, and 0 to all the others.
     */
    private void initRoleManager(){

        SILKNumber roleObj = null;

        //
        //Create nodes roles
        //
        //ID
        roleObj = roleIndex.getRoleObject("ROLE_NODE_ID");
        roleManager.newRole(roleObj, "Node ID", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 0);
        //Node value/group variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_VALUE");
        roleManager.newRole(roleObj, "Node Value", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 1);
        
        //Size variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_SIZE");
        roleManager.newRole(roleObj, "Node Size", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 1);
        
        //Color variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_COLOR");
        roleManager.newRole(roleObj, "Node Color", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 0);
        
        //Shape variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_SHAPE");
        roleManager.newRole(roleObj, "Node Shape", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 0);
        
        //Label variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_LABEL");
        roleManager.newRole(roleObj, "Node Label", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 0);
        
        //Tip variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_TIP");
        roleManager.newRole(roleObj, "Node Tip", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 0);
        
        //X variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_X");
        roleManager.newRole(roleObj, "Node X", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 1);
        
        //Y variable
        roleObj = roleIndex.getRoleObject("ROLE_NODE_Y");
        roleManager.newRole(roleObj, "Node Y", 1, "Nodes", -1);
        roleManager.setRoleType(roleObj, 1);


        //
        //create links roles
        //
        //ID
        roleObj = roleIndex.getRoleObject("ROLE_LINK_ID");
        roleManager.newRole(roleObj, "Link ID", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 0);
        //From variable
        roleObj = roleIndex.getRoleObject("ROLE_LINK_FROM");
        roleManager.newRole(roleObj, "Link From", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 0);
        //To variable
        roleObj = roleIndex.getRoleObject("ROLE_LINK_TO");
        roleManager.newRole(roleObj, "Link To", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 0);
        //Value variable
        roleObj = roleIndex.getRoleObject("ROLE_LINK_VALUE");
        roleManager.newRole(roleObj, "Link Value", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 1);
        //Width variable
        roleObj = roleIndex.getRoleObject("ROLE_LINK_WIDTH");
        roleManager.newRole(roleObj, "Link Width", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 1);
        //Color variable
        roleObj = roleIndex.getRoleObject("ROLE_LINK_COLOR");
        roleManager.newRole(roleObj, "Link Color", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 0);
        //Tip variable
        roleObj = roleIndex.getRoleObject("ROLE_LINK_TIP");
        roleManager.newRole(roleObj, "Link Tip", 1, "Links", -1);
        roleManager.setRoleType(roleObj, 0);
        
   }
    

    /**
     * Retries load once the component joins a hierarchy, then resyncs an existing threshold slider
     * with the current link values and threshold.
     */
    public void addNotify(){
        super.addNotify();
        if(!chartLoaded)
        load();
        if(thresholdScrollbarPanel != null)
            thresholdScrollbarPanel.updateScrollBar();
    }
    
    /**
     * Hides the floating toolbar when this component leaves its hierarchy; it is not disposed, so
     * the toolbar action can show it again later.
     */
    public void removeNotify(){
        super.removeNotify();
        if(toolbar != null)
            toolbar.setVisible(false);
    }

    /**
     * True until the properties dialog is first shown, at which point its Nodes tree entry is
     * selected once.
     */
    private boolean firstShowDialog = true;
    /**
     * Shows the properties dialog if one exists; callers create it first through createGraphDialog
     * or getDialog. A dialog set through setDialog that is not a GraphPropertiesDialog is shown
     * without the Nodes selection step.
     */
    public void ShowGraphOptionsDialog() {

        if (ccdlg == null)
            return ;
        if (firstShowDialog) {
            if (ccdlg instanceof GraphPropertiesDialog) {
                ((GraphPropertiesDialog)ccdlg).setSelectedNode(ResourceLoader.getResourceString(resourceBundle, "ConstComponent.GraphDialog.Nodes.txt", "Nodes"));
            }    
            
            
            firstShowDialog = false;
        }
        
        ccdlg.setVisible(true);
        
    }

    
    public void createGraphDialog(){
        
        createGraphDialog(null);
    }

    /**
     * Builds a new properties dialog with a Graph root, a Chart root named after the chart id with
     * Nodes and Links children, and a Title/Footnote root. The listener, when it is a
     * PropertyInterface or a JComponent, becomes the target and owner passed to the panels in
     * place of this component.
     */
    private void createGraphDialog(Object listener){
        String title;

        PropertyInterface pi = listener instanceof PropertyInterface ? (PropertyInterface) listener : this;  
        JComponent jc = listener instanceof JComponent ? (JComponent) listener : this;
        
              //Create graph panel
        GraphPropertiesDialog propertiesDialog = new GraphPropertiesDialog(parentFrame, ResourceLoader.getResourceString(resourceBundle,"ConstComponent.ConstellationProps.txt", "Constellation Properties"));
        ccdlg = propertiesDialog;
        GraphPanel grphPanel = new GraphPanel(pi,null);
        title = ResourceLoader.getResourceString(resourceBundle,"ConstComponent.GraphDialog.Graph.txt", "Graph");
        ((GraphPropertiesDialog)ccdlg).addRootNode (title, grphPanel);
        
        //Create Chart node
        
        GraphPropertiesDialog.PropertiesTreeNode node1 = propertiesDialog.getRootNode("Chart",true);
        // A chart with no id gets one from generateDefaultChartId, so the tree node name is never
        // built from null.
        if(getId() == null){
            String cid = generateDefaultChartId(this);
            setId(cid);
        }
        
        node1.setDisplayName(getId().toString());
        
        //Create Nodes node
        
        BaseNodesPanel nodesPanel = new NodesPanel(pi,jc);
        nodesPanel.refreshComponents();

        title = ResourceLoader.getResourceString(resourceBundle,"ConstComponent.GraphDialog.Nodes.txt", "Nodes");
        GraphPropertiesDialog.PropertiesTreeNode node11 = node1.createChild(title);
        node11.setPanel(nodesPanel);
 
        //Create Link Node
        
        linksPanel = new LinksPanel(pi,jc);
        linksPanel.refreshComponents();
        title = ResourceLoader.getResourceString(resourceBundle,"ConstComponent.GraphDialog.Links.txt", "Links");
        GraphPropertiesDialog.PropertiesTreeNode node2 = node1.createChild(title);
        node2.setPanel(linksPanel);
 
        //Create Title/Footnote panel
        title = ResourceLoader.getResourceString(resourceBundle,"ConstComponent.GraphDialog.Title_Footnote.txt", "Title/Footnote");
        TitlePanel titlePanel = new TitlePanel(pi,jc);
        ((GraphPropertiesDialog)ccdlg).addRootNode(title,titlePanel);
    }
    
    DataOptionsDialog dataDlg = null;
    /**
     * Creates the data options dialog only once; later calls keep the existing one.
     */
    public void createDataDialog() {

        if (dataDlg != null)
            return;
        dataDlg = new DataOptionsDialog(parentFrame);
        dataDlg.addChart(this);
    }
    
    public void ShowDataOptionsDialog() {

        if (dataDlg == null)
            return ;

        dataDlg.setVisible(true);
    }

    /**
     * Accepts any size up to 1.0, zero and negatives included, and returns false otherwise; for
     * example 0.02 is applied and 1.5 is refused with no change.
     */
    public boolean setDefaultNodeSize(double size) {
    	if (size <= 1.0) {
    		chart.setDefaultNodeSize(size);
    		return true;
    	} 
    	return false;
    }
    
    /**
     * Handles the commands of the popup, the action menu and the toolbar.
     */
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();

        // Walks up the parents until it reaches a Frame or runs out; the Frame, if any, is kept
        // and used as owner of every dialog and toolbar created afterwards.
        if(parentFrame == null) {
            Container con;
            for(con = getParent();con != null && !(con instanceof java.awt.Frame);con = con.getParent())
                ;
            if((con != null) && (con instanceof java.awt.Frame)){
                parentFrame = (java.awt.Frame)con;
            }
        }


        // The first three commands match case-sensitively; the remaining ones ignore case.
        if(command.equals("grphOptions")){
            if(ccdlg == null)
                 createGraphDialog();

            ShowGraphOptionsDialog();
        } else if(command.equals("dataOptions")){
            if(null == dataDlg)
                createDataDialog();
            ShowDataOptionsDialog();
        } else if(command.equals("toolbar")){
            // The toolbar is built once and afterwards only shown again; its title comes from the
            // text bundle and its actions come back here.
            if (toolbar == null) {
                
                toolbar = new SILKToolbar(parentFrame);
            
                ((SILKToolbar)toolbar).setTitle(ResourceLoader.getResourceString(resourceBundle,"ConstComponent.ConstellationChartToolbar.txt", "Constellation Chart Toolbar"));
                ((SILKToolbar)toolbar).addListener(this);
            }
 
            if(toolbar != null)
                toolbar.setVisible(true);
        } else if(command.equalsIgnoreCase("copyToClipboard")){
            CopyToClipboard.toClipboard(this);
        } else if(command.equalsIgnoreCase("ACTION_MODE_BRUSH")){
            setActionMode(BaseComponentInterface.MODE_BRUSH);
        } else if(command.equalsIgnoreCase("ACTION_MODE_SELECT")){
            setActionMode(BaseComponentInterface.MODE_SELECT);
        } else if(command.equalsIgnoreCase("ACTION_MODE_ZOOM")){
            setActionMode(BaseComponentInterface.MODE_ZOOM);
        } else if(command.equalsIgnoreCase("ACTION_MODE_PAN")){
            setActionMode(BaseComponentInterface.MODE_PAN);
        } else if(command.equalsIgnoreCase("ACTION_MODE_VIEWPORT")){
            setActionMode(BaseComponentInterface.MODE_VIEWPORT);
        } else if(command.equalsIgnoreCase("ACTION_MODE_RESET")){
            setActionMode(BaseComponentInterface.MODE_RESET);
        } else if(command.equalsIgnoreCase("ACTION_MODE_MOVE")){
            setActionMode(BaseComponentInterface.MODE_MOVE);
        } else if(command.equalsIgnoreCase("saveAsXML")){
       	    // Saves the chart as XML with its view state included.
       	    Hashtable context = new Hashtable();
            context.put("SAVE_VIEW_STATE", new Boolean(true));
            SILKParser.saveAsXML(this, context, true);
        }
    }

    /**
     * Forwards item events to the viewer while holding this component's monitor, the same lock the
     * mouse handlers take.
     */
    public synchronized void itemStateChanged(ItemEvent evt){
    
        chart.itemStateChanged(evt);

    }
    /**
     * Hands the node option submenu to the viewer and registers each of its JMenuItem children;
     * separators and other components are passed over.
     */
    private void initViewerMenuItems(JMenu p){

        if(p == null) return;
        chart.setNodeOptMenu(p);
        JMenuItem mi;
        for (int i = 0; i < p.getMenuComponentCount(); i++) {
            Component c = p.getMenuComponent(i);
            
            mi = null;
            if (c instanceof JMenuItem) mi = (JMenuItem) c;
            if (mi != null){
                chart.setMenuItems(mi);
            }
        }
    }
    /**
     * Marks the item for the viewer's current action mode; a null or disabled menu is left alone.
     * MODE_RESET marks nothing, and any mode not listed, MODE_SELECT and MODE_BRUSH included,
     * marks the brush item.
     */
    private void setActionMenuItemStatus(JMenu actionMenu){
        if(actionMenu == null) return;
        if(!actionMenu.isEnabled()) return;
        switch(chart.getActionMode()){
          case BaseComponentInterface.MODE_VIEWPORT:
               MenuUtilities.setMenuItemSelected(actionMenu,
                                             "ACTION_MODE_VIEWPORT", true);
               break;
          case BaseComponentInterface.MODE_ZOOM: 
               MenuUtilities.setMenuItemSelected(actionMenu,
                                             "ACTION_MODE_ZOOM", true);
               break;
          case BaseComponentInterface.MODE_PAN:
               MenuUtilities.setMenuItemSelected(actionMenu,
                                             "ACTION_MODE_PAN", true);
               break;
          case BaseComponentInterface.MODE_RESET:
                     //Reset view has no menu item to select
               break;
          case BaseComponentInterface.MODE_MOVE:
               MenuUtilities.setMenuItemSelected(actionMenu,
                                             "ACTION_MODE_MOVE", true);
               break;
          default:
               MenuUtilities.setMenuItemSelected(actionMenu,
                                             "ACTION_MODE_BRUSH", true);
        }
    }
    
    JMenuItem grphOptions = null;
    JMenuItem dataOptions = null;
    JMenuItem actionToolbar = null;
    /**
     * Builds a fresh popup on each call: Graph Properties, the action menu, Data Options, Copy, an
     * optional Save As XML in test mode, the viewer's own items that survive the filter below, and
     * finally the node option submenu. The Graph Properties and Data Options items are made once
     * and reused; the rest are rebuilt every time.
     */
    public JPopupMenu getDefaultPopupMenu(){

        // The viewer's default menu, whose items the loop below moves into the new popup.
        JPopupMenu p = chart.getDefaultPopupMenu(this);
        popup = new JPopupMenu();
        
        if(grphOptions == null) {
            grphOptions = new JMenuItem(ResourceLoader.getResourceString(resourceBundle,"ConstComponent.Popup.GraphProperties.txt", "Graph Properties..."));
            grphOptions.setActionCommand("grphOptions");
            grphOptions.addActionListener(this);
        }
        popup.add(grphOptions);
        // Loaded from an XML resource with this component as its listener, so its commands reach
        // actionPerformed.
        JMenu actionMenu = MenuUtilities.getMenu(getClass().
            getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/"+
                                "ConstComponentActionMenu.xml"), this);
        // Action modes cannot be switched from this menu while the layout is animating.
        actionMenu.setEnabled(!chart.isAnimating());
        setActionMenuItemStatus(actionMenu);
        popup.add(actionMenu);
        chart.setActionMenu(actionMenu);
        popup.addSeparator();
        if(dataOptions == null) {
            dataOptions = new JMenuItem(ResourceLoader.getResourceString(resourceBundle,"ConstComponent.Popup.DataOptions.txt", "Data Options..."));
            dataOptions.setActionCommand("dataOptions");
            dataOptions.addActionListener(this);
        }
        popup.add(dataOptions);        
        popup.addSeparator();        
        
        JMenuItem copyToClipboard = new JMenuItem(ResourceLoader.getResourceString(resourceBundle,"ConstComponent.Popup.Copy.txt", "Copy"));
        copyToClipboard.setActionCommand("copyToClipboard");
        copyToClipboard.addActionListener(this);
        popup.add(copyToClipboard);
        popup.addSeparator();
	     // Save As XML is offered only in test mode, labeled from the separate menus bundle.
	     if(SILKGlobal.isTestMode()) {
		      java.util.ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
		      JMenuItem saveAsXML = new JMenuItem(ResourceLoader.getResourceString(rb,"Popup.Save_As_XML.txt", "Save As XML..."));
		      saveAsXML.setActionCommand("saveAsXML");
		      saveAsXML.addActionListener(this);
		      popup.add(saveAsXML);
		      popup.addSeparator();
         }
	      // Labels are looked up through the viewer's own bundle so they match the text of the
	      // items it put in p.
	      String helpString =  chart.GRS("PopupMenu.Help.txt", "Help");
        String resetViewString = chart.GRS("PopupMenu.DWG.ResetView.txt", "Reset View");
        String resetModelString = chart.GRS("PopupMenu.DWG.ResetModel.txt", "Reset Model");
        String selectString = chart.GRS("PopupMenu.DWG.Select.txt", "Select...");
        String selectAllString = chart.GRS("PopupMenu.DWG.SelectAll.txt", "Select All");
        String animateLayoutString = chart.GRS("PopupMenu.CS.Animate.txt", "Animate Layout");
        String showAllLinksString = chart.GRS("PopupMenu.CS.all.txt", "Show all links");
        String showIntoLinksString = chart.GRS("PopupMenu.CS.into.txt", "Show links into selection");
        String showOutofLinksString = chart.GRS("PopupMenu.CS.outof.txt", "Show links out of selection");
        String showAmongLinksString = chart.GRS("PopupMenu.CS.among.txt", "Show links among selection");
        String selectLinksString =  chart.GRS("PopupMenu.SelectLinks.txt", "Select Links");
        // Becomes true once the Animate Layout item has passed; from then on separators in p are
        // dropped rather than moved.
        boolean removeSep = false;
        // The length is read again on every pass because each added component leaves p and shrinks
        // it; a component that is skipped stays in p and the index moves past it.
        for (int i = 0; i < p.getComponents().length; i++) {
            Component c = p.getComponent(i);
            
            JMenuItem mi = null;
            JMenu m = null;
            if (c instanceof JMenu) m = (JMenu) c;
            else if (c instanceof JMenuItem) mi = (JMenuItem) c;
            else if (c instanceof JSeparator && removeSep) continue;
            // The Help submenu and the Reset View item are not carried over. JMenu is tested
            // before JMenuItem because a JMenu is also a JMenuItem.
            if ((m != null && m.getText().equalsIgnoreCase(helpString)) || 
                (mi != null && mi.getText().equalsIgnoreCase(resetViewString))) {
                continue;
            }
            if (mi != null && mi.getText().equalsIgnoreCase(animateLayoutString)) {
                removeSep = true;
            }
            // Items are matched by their displayed text: reset, selection and link-visibility
            // entries are left out of the popup. If a bundle label differs from the text the
            // viewer used, that item is carried over instead.
            if ((mi != null && mi.getText().equalsIgnoreCase(resetModelString)) ||
                (mi != null && mi.getText().equalsIgnoreCase(selectAllString)) ||
                (mi != null && mi.getText().equalsIgnoreCase(selectString)) ||
                (mi != null && mi.getText().equalsIgnoreCase(showAllLinksString)) ||
                (mi != null && mi.getText().equalsIgnoreCase(showIntoLinksString)) || 
                (mi != null && mi.getText().equalsIgnoreCase(showOutofLinksString)) ||
                (mi != null && mi.getText().equalsIgnoreCase(showAmongLinksString)) ||
                (mi != null && mi.getText().equalsIgnoreCase(selectLinksString))){
                    continue; //do nothing
            }
            // adding moves the item out of p, so the same index is read again
            popup.add(c);
            i--; 
        }
        // The node option submenu is loaded again on each call, and its four items send their
        // commands straight to the viewer.
        JMenu subNodeOptMenu = MenuUtilities.getMenu(getClass().
            getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/"+
                                "ConstComponentNodeOptMenu.xml"), this);
        
        JMenuItem selConNode = MenuUtilities.getMenuItem(subNodeOptMenu, 
                                                   "NLD_SEL_CON_NODES");
        if (selConNode != null) selConNode.addActionListener(chart);
        JMenuItem selAllConNode = MenuUtilities.getMenuItem(subNodeOptMenu, 
                                             "NLD_SEL_ALL_CON_NODES");        
        if (selAllConNode != null) selAllConNode.addActionListener(chart);
        JMenuItem subSet = MenuUtilities.getMenuItem(subNodeOptMenu, 
                                                   "NLD_SUBSET");
        if (subSet != null) subSet.addActionListener(chart);
        JMenuItem superSet = MenuUtilities.getMenuItem(subNodeOptMenu, 
                                                   "NLD_RESET");
        if (superSet != null) superSet.addActionListener(chart);
        initViewerMenuItems(subNodeOptMenu);        
        popup.add(subNodeOptMenu);

        return popup;
    }

    public void reset() { chart.reset();}
    
    /**
     * The update flag is not used.
     */
    public void setSelected(Object o, boolean state, boolean update){
        chart.setSelected(o, state);
    }

    public Object pick(int x, int y) { return chart.pick(x, y);}
    
    /** 
     * Set once the link data has ID, From and To roles and the chart was loaded.
     */
    private boolean chartLoaded = false;

    
    /**
     * Loads the chart only when the link model has variables for the ID, From and To roles;
     * otherwise chartLoaded is cleared and nothing is loaded yet. addNotify, roleChanged,
     * handleRemoveRole and applyPropertyChanges all call it again.
     */
    public void load() {
       
       if(getVariable(1, "ID") == null || 
          getVariable(1, "From") == null ||
          getVariable(1, "To") == null){
          chartLoaded = false;
       }
       else               
          { 
          
           chart.load();
           chartLoaded = true;
          }
           
     
    }
    public void setDatasetType(String type) {
        chart.setDatasetType(type);
    }
    
    public String getDatasetType() {
        if (chart == null) 
            return null;
        
        return chart.getDatasetType();
    }
    
    public void stop() { chart.stop();}

    /**
     * The model is fixed at construction; another NLDModel is never taken.
     */
    public boolean setDataModel(com.ralnoro.graphics.util.nld.NLDModel newModel) {
        return false;
    }

    public void resetView(boolean build) {
        
      chart.resetView(build);
  
    }

    public void resetView() {chart.resetView();}
    
    /**
     * User layout is granted only when node X and Y variables are both assigned; for example
     * setUserLayout(true) with only X assigned gives auto layout. The outcome is kept in
     * isLastLayoutUser for applyPropertyChanges.
     */
    public void setUserLayout(boolean flag){
  		boolean userlayout = flag && isUserLayoutAllowed(); 
        isLastLayoutUser = userlayout;
        chart.setUserLayout(userlayout);
   }
    
    public void setLabels(boolean val){chart.setLabels(val);}
    public void setLabels(int mode){chart.setLabels(mode);}
    public boolean areLabelsShown(){return chart.areLabelsShown();}

    public void setTooltipsMode(String mode){
         chart.setTooltipsMode(mode);
    }

    /**
     * Usage modes, drilldown listeners and legends have no backing in this component: the getters
     * give false or null and the setters return false or do nothing.
     */
    public boolean getUsageMode(int mode){
	return false;
    }
    
    public Object getId(){
         return chart.getId();
    }
    
    public void setId(Object id){
        chart.setId(id);
    }

    public void setUsageMode(int mode, boolean on){
    }
    
    public void addDrilldownListener(com.ralnoro.graphics.silk.event.DrilldownListenerInterface dli) {
    }
    
    
    public void  	 removeDrilldownListener(com.ralnoro.graphics.silk.event.DrilldownListenerInterface dli){
    }
    
    /** 
     * Enables or disables the default pop-up menu.
     * The default is true (the pop-up menu will be shown
     * if appropriate).
     *
     * @param flag Specifies whether or not the default popup menu
     *             will be shown.
     */
    public 	void  	 enablePopup(boolean flag){
        showPopup = flag;
    }
    
    /**
     * Built on the first call and reused after that; a direct call to getDefaultPopupMenu replaces
     * it.
     */
    public 	JPopupMenu  	 getPopupMenu()  {
	if(popup == null) popup = getDefaultPopupMenu();
	return popup;
    }
    
    public Object getLegendPosition(Object which){
        return null;
    }
    
    public boolean setLegendPosition(Object which, Object positionIn){
        return false;
    }

    public Rectangle 	 getLegendBounds(){
	      return null;
    }
    
    public boolean setLegendBounds(Rectangle bounds){
	    return false;
    }

  /**
   * Index 0 is the main title; getActualValue reads index 1 as the subtitle.
   */
  public boolean setTitle(String text){
     return setTitle(0, text);
  }

  public boolean setTitle(int index, String text){
     return titles.setTitle(index, text);
  }
  
  public boolean setTitle(int index, TextStyleInterface textObj){
     return titles.setTitle(index, textObj);
  }

  public boolean setFootnote(String text){
     return footnotes.setFootnote(0, text);
  }
  
  public boolean setFootnote(int index, String text){
     return setFootnote(text);
  }
  
  public boolean setFootnote(int index, TextStyleInterface textObj){
     return footnotes.setFootnote(index, textObj);
  }
  
  public TextStyleInterface getTitle(int index){
     return titles.getTitle(index);
  }
  
  public TextStyleInterface getFootnote(int index){
     return footnotes.getFootnote(index);
  }

    /**
     * For each filter that exists, its source is taken off the filter's listeners while the clause
     * is applied and then put back. It returns true even when neither filter exists.
     */
    public boolean applyWhereClause(String clause, boolean clearPrevious) {
        DataFilterReadInterface filter = null;
        if (linkFilter != null) {
            linkFilter.removeDataFilterListener(linkSource);
            linkFilter.applyWhereClause(clause, clearPrevious);
            linkFilter.addDataFilterListener(linkSource);
        }
        if (nodeFilter != null) {
            nodeFilter.removeDataFilterListener(nodeSource);
            nodeFilter.applyWhereClause(clause, clearPrevious);
            nodeFilter.addDataFilterListener(nodeSource);
        }

        return true;
    }
    
    /**
     * Reads the link filter's clause when activeModelMode is 1 and the node filter's clause
     * otherwise.
     */
    public java.lang.String 	 getWhereClause() {
        switch (activeModelMode) { 
            case 1:
            return getWhereClause(1);
            default: return getWhereClause(0);
        }
    }

    /**
     * Model type 0 means nodes and 1 links; any other value, or a missing filter, gives null.
     */
    public java.lang.String 	 getWhereClause(int modelType) {
        DataFilterReadInterface filter = null;

        switch (modelType) {
        case 0:  filter = nodeFilter; 
            break;
        case 1:  filter = linkFilter; 
            break;
        }
        
        return filter == null ? null : filter.getWhereClause();
    }

    /**
     * Creates the default toolbar on first request with this component as its listener;
     * parentFrame may still be null at that point.
     */
    public java.awt.Component getToolBar(){
        if (toolbar == null) {
            
            toolbar = new SILKToolbar(parentFrame);
                                                                                                                                                                
            ((SILKToolbar)toolbar).setTitle(ResourceLoader.getResourceString(resourceBundle, "ConstComponent.ConstellationChartToolbar.txt", "Constellation Chart Toolbar"));
            ((SILKToolbar)toolbar).addListener(this);
        }
        
        
        return toolbar;
    }
    
    /**
     * Stores any component, but only a GraphToolbarInterface is hooked to this component's
     * actions. Passing null also removes the toolbar item from the current popup when both exist.
     * Always returns true.
     */
    public boolean 	 setToolBar(Component d) {
        toolbar = d;
        if(toolbar != null){ 
            if(toolbar instanceof GraphToolbarInterface){
                ((GraphToolbarInterface)toolbar).addListener(this);
                toolbarMenuItemVisible = true;
            
            }
        }
        else {  toolbarMenuItemVisible = false;
                if(actionToolbar != null)
                    if(popup != null)
                        popup.remove(actionToolbar);
                
        }
        return true;
    }
    
    /**
     * -1 once dispose has cleared chart.
     */
    public int getActionMode(){
        if(chart != null) return chart.getActionMode();
        return -1;
    }
 
    public boolean setActionMode(int mode){
	return chart.setActionMode(mode);
    }

    public String getStyle(){
        return style.getSchemeName();
    }
    
    Style style = null;
    /**
     * Accepts a ColorScheme, a Style, or the name of a style in the global style collection; an
     * unknown name or type returns false and keeps the old style. A null argument clears the
     * current style and returns false.
     */
    public boolean setStyle(Object newStyle) {

        if (newStyle == null) { style = null; }
        else if (newStyle instanceof ColorScheme) {
            style = ((ColorScheme) newStyle).getStyle();
        }
        else if (newStyle instanceof Style) { style = (Style) newStyle; }
        else if (newStyle instanceof String) {
            StyleCollection sc =  (StyleCollection) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
            if (sc.getStyle((String) newStyle) == null) {
                return false;
            } else {
                style =sc.getStyle((String) newStyle);
            }
        }
        else { return false; }

        if (style == null) { return false; }

        // Pushes the new style's colors and ramp into the viewer.
        setColors();

        background.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());

        return true;
    }

    
    public void setChartTipsOn(boolean flag){chart.setChartTipsOn(flag);}
    public boolean areChartTipsOn(){return chart.areChartTipsOn();}
    public TipInterface getChartTip(){return null;}
    
    public com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface getColorScheme() {
      return clrScheme;
    }
    
   public String getColorSchemeName() {
      if (clrScheme == null) { return null; }
      return clrScheme.getSchemeName();
   }

    /**
     * On success the scheme object is kept as given when it is a ColorSchemeInterface; a name or
     * Style is wrapped in a new ColorScheme built from the resolved style.
     */
    public boolean setColorScheme(Object newScheme) {
        boolean rc = setStyle(newScheme);
        if (rc) {
            clrScheme = (newScheme instanceof ColorSchemeInterface) ?
                (ColorSchemeInterface) newScheme : new ColorScheme(style);
        }
        return rc;
    }

    /**
     * Copies the style's label, wall, selection and missing-value colors into the viewer. The
     * default link and node colors go in as fixed colors when their mapping is off and as plain
     * base colors when it is on. A three-stop ramp follows, at breakpoints 0.0, 0.5 and 1.0 with
     * the ramp style's colors.
     */
    public void setColors(){
        
        Color linkColors[] = style.getDataLineColors();
        Color lc = style.getLineStyleElement("GraphDataStyleDefault").getLineColor();
        // Nodes and links share the style's data line colors; the node ramp is seeded from them.
        Color nodeColors[] = linkColors;
        Color nc = style.getDataStyleElement("GraphDataStyleDefault").getFillColor();
         
        chart.setTextColor(style.getTextStyleElement("LabelText").getTextColor());
        chart.setBackColor(style.getFillStyleElement("WallFill").getFillColor());
        background.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());
        chart.setSelectColor(style.getLineStyleElement("Selection").getLineColor());
        chart.setLinkErrorColor(style.getLineStyleElement("Missing").getLineColor());
        chart.setNodeErrorColor(style.getFillStyleElement("Missing").getFillColor());
        

        if(!isColorMappingLinks()){
            chart.setLinkColor(lc, true);
        }
        else{ 
            chart.setLinkColor(lc);
        }
        if(!isColorMappingNodes()){
            chart.setNodeColor(nc, true);
        }
        else{ 
            chart.setNodeColor(nc);
        }

                
        
        // The ramp needs the style's data line list to hold at least three colors and the
        // ThreeColorAltRamp element at most three, the length of colors.
        breakpoints[0]  = new Double(0.0);
        breakpoints[1]  = new Double(0.5);
        breakpoints[2]  = new Double(1.0);
        
        
        colors[0] = nodeColors[0];
        colors[1] = nodeColors[1];
        colors[2] = nodeColors[2];
        
        // Ramp colors overwrite the seeds from the start; a ramp style with only two colors would
        // leave the third slot holding the third data line color.
        Color rampStyleClr[] = style.getRampStyleElement("ThreeColorAltRamp").getColors();
        for(int i =0; i < rampStyleClr.length; i++) colors[i] = rampStyleClr[i];
                
        flags = 0;
        
        clrRamp = new ColorRamp(colors, breakpoints, flags);
        chart.setColorRamp(clrRamp);
        
    }
    
    /**
     * Uses the model's current mode: 0 gives the node filter and 1 the link filter.
     */
    public DataFilterReadInterface getFilter() { 
        if (model instanceof DataFilterModel) 
            return getFilter(model.getModelMode());
        return null; 
    }
    /**
     * Only the exact names "Nodes" and "Links" match; the comparison is case-sensitive.
     */
    public DataFilterReadInterface getFilter(Object id) { 
        if (model instanceof DataFilterModel) {
            if ("Nodes".equals(id))
                return getFilter(0);
            if ("Links".equals(id))
                return getFilter(1);
            return null;
        }
        return null; 
    }
    public DataFilterReadInterface getFilter(int modelType) { 
        if (modelType == 1)
            return linkFilter;
        if (modelType == 0)
            return nodeFilter;
        return null;
    }     
    /**
     * Axes and legends do not exist for this chart; the lookups give null and the setter false.
     */
    public AxisInterface getAxis(Object whichAxis){return null;}
    public boolean setExternalAxis(Object which, AxisInterface axis){return false;}
    public LegendInterface getLegend(Object which){return null;}

 
    //
    // Remove all the references
    //
    public void dispose(){

        // Tears down so that each listener is removed before its object is disposed or released:
        // the viewer loses this mouse listener before chart.dispose, and each filter loses its
        // source before FilterFactory.detachFilter. Almost every field is then nulled, so calls
        // made after this reach null fields.
        removeAll();
        if (roleManager != null)
            roleManager.removeRoleListener(this);
        roleManager = null;

        gp = null;
        backImage=null;
        gpBackImage=null;
        scaledBackImage=null;
        if (chart != null) {
            chart.removeMouseListener(this);
            chart.dispose();
        }
        
       // Loads the node option menu from its resource and detaches the viewer from its four items.
       JMenu subNodeOptMenu = MenuUtilities.getMenu(getClass().
            getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/"+
                                "ConstComponentNodeOptMenu.xml"), this);
        
       JMenuItem selConNode = MenuUtilities.getMenuItem(subNodeOptMenu, 
                                         "NLD_SEL_CON_NODES");
       if (selConNode != null) selConNode.removeActionListener(chart);
                
       JMenuItem selAllConNode = MenuUtilities.getMenuItem(subNodeOptMenu, 
                                     "NLD_SEL_ALL_CON_NODES");        
       if (selAllConNode != null) selAllConNode.removeActionListener(chart);
                
       JMenuItem subSet = MenuUtilities.getMenuItem(subNodeOptMenu, 
                          "NLD_SUBSET");
       if (subSet != null) subSet.removeActionListener(chart);
                
       JMenuItem superSet = MenuUtilities.getMenuItem(subNodeOptMenu, 
                          "NLD_RESET");
       if (superSet != null) superSet.removeActionListener(chart);
        
        chart = null;
        if (model != null)
            model.dispose();
        model = null;
        if (linkFilter != null) {
            linkFilter.removeDataFilterListener(linkSource);
            FilterFactory.detachFilter(linkFilter);
            linkFilter=null;
            linkSource = null;
        }
        if (nodeFilter != null) {
            nodeFilter.removeDataFilterListener(nodeSource);
            FilterFactory.detachFilter(nodeFilter);
            nodeFilter=null;
            nodeSource = null;
        }
        
        breakpoints=null;
        colors=null;
        clrRamp=null;
        popup=null;
        moveOpen=null;
        moveClosed=null;
        zoomCursor=null;
        viewportCursor=null;
        
        // Both dialogs are hidden before being disposed.
        if (ccdlg != null) {
            ccdlg.setVisible(false);
            ccdlg.dispose();
        }
        
        ccdlg = null;
        
        if (dataDlg != null) {
            dataDlg.setVisible(false);
            dataDlg.dispose();
        }
        dataDlg = null;
        
        // The toolbar is hidden and, when it is a GraphToolbarInterface, cleared of all listeners,
        // not only this one.
        if (toolbar != null) {
            toolbar.setVisible(false);
            if(toolbar instanceof GraphToolbarInterface)
                ((GraphToolbarInterface)toolbar).removeAllListeners();
        }
        
        toolbar = null;
        
        clrScheme = null;
        resourceBundle = null;
        properties = null;
        background = null;

        if (titles != null)
            titles.removeTextListener(this);
        if (footnotes != null)
            footnotes.removeTextListener(this);
        titles = null;
        footnotes = null;

        SILKGlobal.unregister(this);
    }

    
    /**
     * Returns the properties dialog for "Properties" and the data dialog for "Data", in any letter
     * case, creating each on first request; only the properties dialog uses the listener. Any
     * other id, or a non-String one, gives null.
     */
    public java.awt.Dialog  	getDialog(Object id, Object listener) {
    if(! (id instanceof String))
	return null;

    String ID = (String)id;
    
  
    if(ID.equalsIgnoreCase("Properties")){
        if(ccdlg ==  null) createGraphDialog(listener);
        return ccdlg;
    }
    if(ID.equalsIgnoreCase("Data")){
        if(null == dataDlg)
            createDataDialog();
        return dataDlg;
    }
    return null;
    
    }


    /**
     * "Properties" takes any Dialog, while "Data" takes only a DataOptionsDialog; a null dialog, a
     * non-String id or an unknown id returns false. addSelf is not used.
     */
    public boolean  	setDialog(Object id, java.awt.Dialog dialogIn, boolean addSelf){
	if(dialogIn == null)
	    return false;

	if(!(id instanceof String))
	    return false;

	String ID = (String)id;
	

	if(ID.equalsIgnoreCase("Properties")){
		ccdlg = dialogIn;
        return true;
	}

	if(ID.equalsIgnoreCase("Data")){
		if(dialogIn instanceof DataOptionsDialog){
			dataDlg = (DataOptionsDialog)dialogIn;
			return true;
		}
	}

	return false;
    }

    /**
     * Tabs cannot be added to either dialog.
     */
    public boolean 	 addTabs(Object id, java.awt.Dialog dialogIn, int category){
        return false;
    }

    public boolean 	 addTabs(Object id, java.awt.Dialog dialogIn, int category, Object listener){
        return false;
    }

    /**
     * Selection behaviors are not supported: -1, null and false.
     */
    public int getSelectionBehavior(){
        return -1;
    }
    
    public Object getSelectionBehaviorValue(){
        return null;
    }
    
    public boolean setSelectionBehavior(int behavior, Object value){
        return false;
    }

    /**
     * Viewport listeners are ignored and there is no annotation layer.
     */
    public void addViewportListener(Object listener){}
    public void removeViewportListener(Object listener){}
    public com.ralnoro.graphics.silk.interfaces.AnnotateInterface getAnnotate() {return null;}



  public void setHelpLocation(java.lang.String param){chart.setHelpLocation(param);}
  public void setURLTarget(java.lang.String param){chart.setURLTarget(param);}
  public void setTextColor(Object c){chart.setTextColor(c);}
  public void setSelectColor(Object col){chart.setSelectColor(col);}
  /**
   * The painted background follows the viewer's resulting back color, so the area around the chart
   * matches it.
   */
  public void setBackColor(Object col){chart.setBackColor(col); 
        background.setSolidBackground(chart.getBackColor());
        }
    public Color getBackColor(){return chart.getBackColor();}
  public void setBackImage(Object im){chart.setBackImage(im);
        }
  public void setImageURL(java.lang.String param){chart.setImageURL(param);}
  public void setDrawImage(java.lang.String param) {chart.setDrawImage(param);}
  public java.lang.String getDrawImage(){return chart.getDrawImage();}
  public void setImagePosition(java.awt.Point loc){chart.setImagePosition(loc);}
  /**
   * Each of these keeps the viewer's other dimension as it is.
   */
  public void setHeight(int val){chart.setComponentSize(chart.getWidth(), val);}
  public void setWidth(int val){chart.setComponentSize(val, chart.getHeight());}
  public void setNodeColor(Object param){chart.setNodeColor(param);}
  public Color getNodeColor(){return chart.getNodeColor();}
  public void setLinkColor(Object param){chart.setLinkColor(param);}
  public Color getLinkColor(){return chart.getLinkColor();}
  public java.lang.String getTextBorderType() {return chart.getTextBorderType();}
  public java.lang.String getNodeBorderType() {return chart.getNodeBorderType();}
  public void setNodeBorderType(java.lang.String param){chart.setNodeBorderType(param);}
  public void setTextBorderType(java.lang.String param){chart.setTextBorderType(param);}
  public void setFontName(java.lang.String param){chart.setFontName(param);}
  public void setFontSize(int val){chart.setFontSize(val);}
  public void setFontStyle(int val){chart.setFontStyle(val);}
  /**
   * Falls back to the inherited font whenever chart is null, such as after dispose.
   */
  public java.awt.Font getFont() {
      if(chart != null) return chart.getFont();
      else return super.getFont();}
    public void setTooltips(boolean flag){chart.setTooltips(flag);}
    public void setNodeSize(double size){
        chart.setNodeSize(size);}
    
    public double getNodeSize(){return chart.getNodeSize();}
    public void setLinkWidth(java.lang.Object width){
        chart.setLinkWidth(width);
    }
    public int getLinkWidth(){return chart.getLinkWidth();}
    public void setColorMapping(boolean flag){chart.setColorMapping(flag);}
    public void setColorMappingLinks(boolean flag){chart.setColorMappingLinks(flag);}
    public void setColorMappingNodes(boolean flag){chart.setColorMappingNodes(flag);}
    public boolean isColorMappingLinks(){ return chart.isColorMappingLinks();}
    public boolean isColorMappingNodes(){ return chart.isColorMappingNodes();}
    public boolean isSizeMappingNodes(){return chart.isSizeMappingNodes();}
	public void setSizeMappingNodes(boolean flag){ chart.setSizeMappingNodes(flag);}
    public boolean isWidthMappingLinks(){return chart.isWidthMappingLinks();}
    public void setWidthMappingLinks(boolean flag){chart.setWidthMappingLinks(flag);}
    
    /**
     * Shape and color mapping are allowed only when the matching variable is assigned in the node
     * or link model.
     */
    public boolean isShapeMappingNodesAllowed(){ 
        return getVariable(0, "Shape") != null;
    }
    
    public boolean isColorMappingNodesAllowed(){ 
        return getVariable(0, "Color") != null;
    }
    public boolean isColorMappingLinksAllowed(){ 
        return getVariable(1, "Color") != null;
    }
    /**
     * True only when a link Value variable is assigned and the dataset type is not "arcs" in any
     * letter case; an "assoc" dataset with a Value variable gives true.
     */
    public boolean isValueMappingLinks(){	  
        Object variable = getVariable(1, "Value");
        if (variable == null)
	   return false;
        if(chart.getDatasetType().equalsIgnoreCase("arcs"))
    	    return false;
        return true;
    }

    public void 	setRBSizing(boolean flag) {
        chart.setRBSizing(flag);
    }
    public void 	setDuplicateCheck(boolean dupCheck) {
        // Goes to the model, not the viewer.
        model.setDuplicateCheck(dupCheck);
    }
	
    public void setAppletStub(java.applet.AppletStub appletStub){
        chart.setAppletStub(appletStub);
    }

    public void setLens(boolean flag){
        chart.setLens(flag);
    }
    
    public void setFan(boolean flag){
        chart.setFan(flag);
    }
    
    public void setSpreadFactor(double fac){
        chart.setSpreadFactor(fac);
    }
    
    public void setCutoffFactor(double fac){
        chart.setCutoffFactor(fac);
    }
    
    public void setLensFactor(double fac){
        chart.setLensFactor(fac);
    }

    public void setHandleColor(java.lang.Object c) {
        chart.setHandleColor(c);
    }

    /**
     * allows an item to be programatically selected
     * @param id the item identifier
     * @param state true if the item is to be selected
     */
    public void setSelected(java.lang.Object id, boolean state) {
        chart.setSelected(id, state);
    }
    
    /**
     * tests if an item is selected
     * @param id the item identifier
     */
    public boolean isSelected(java.lang.Object id) {
        return chart.isSelected(id);
    }


    /**
     * Maps the data coordinates (x, y) to display coordinates.
     *
     * @param  x The data value on the first axis.
     * @param  y The data value along the second axis.
     * @param  out Optional array reference. May be set to null. 
     * @return The array containing the projected coordinates.
     */
    public double[] 	project(double x, double y, double[] out) {
        return chart.project(x, y, out);
    }
    
    /**
     * Maps the data coordinates (x, y, z) to display coordinates.
     *
     * @param  x The data value on the first axis.
     * @param  y The data value along the second axis.
     * @param  z The data value along the third axis.
     * @param  out Optional array reference. May be set to null. 
     * @return The array containing the projected coordinates.
     */
    public double[] 	project(double x, double y, double z, double[] out) {
        return chart.project(x, y, z, out);
    }
    

    /**
     * Returns the image of the input pixel in data-space.
     *
     * @param  pixelX Pixel coordinate in X.
     * @param  pixelY Pixel coordinate in Y.
     * @param  out Optional array reference. May be set to null. 
     * @return The array containing the unprojected data values.
     */
    public double[] 	unProject(double pixelX, double pixelY, double[] out) {
        return chart.unProject(pixelX, pixelY, out);
    }
    
    /**
     * Returns the image of the input pixel (pixelX, pixelY, pixelZ) in data-space.
     *
     * @param  pixelX Pixel coordinate in X.
     * @param  pixelY Pixel coordinate in Y.
     * @param  pixelZ Pixel coordinate in Z.
     * @param  out Optional array reference. May be set to null. 
     * @return The array containing the unprojected data values.
     */    
    public double[] 	unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
        return chart.unProject(pixelX, pixelY, pixelZ, out);    
    }
    
    /** 
     * Axes are never reversed; always returns false.
     */
    public boolean 	isReverse(int axis) {return false;} 
    
    /**
     * Axes cannot be reversed; does nothing.
     */
    public void   setReverse(int axis, boolean flag) {}

    /**
     * Sets the url for the xml file
     */
    public void setXMLFile(String file){
        // The XML file and XML data go to the model, which reads the data.
        model.setXMLFile(file);
    }
    
    /**
     * Sets the url for the xml data
     */
    public void setXMLData(String data){
        model.setXMLData(data);
    }

    /**
     * setSource for the links is evaluated first in the final expression, so both sources are
     * always set; the result is true only when both succeed.
     */
    public boolean setDataSource(DataFilterReadInterface n, DataFilterReadInterface l) {
        if (model instanceof DataFilterModel) {
            boolean retVal;
            retVal = setSource(0, n);
            retVal = setSource(1, l) && retVal;
            return retVal;
        }
        return false;
    }

    /**
     * A null source is refused up front.
     */
    public boolean setDataSource(int modelType, Object source) {
        DataFilterReadInterface filter = null;
        if (source == null)
            return false;
        return setSource(modelType, source);
    }

    public boolean setDataSource(int modelType, DataFilterReadInterface source) {
        if (model instanceof DataFilterModel) 
            return setSource(modelType, source);
        return false; 
    }
   
    /**
     * Turns the role name into the model's role number and assigns it through RoleManager, which
     * calls roleChanged to update the model and viewer. Null arguments or a type other than 0 or 1
     * give false.
     */
    public boolean setRole(int modelType, java.lang.String variable, java.lang.String role) { 

        if(variable == null || role == null) 
            return false;

        if(modelType == 0)
            return setRole(variable, new Integer(model.getRoleInt(0, role)));
        else if(modelType == 1)
            return setRole(variable, new Integer(model.getRoleInt(1, role)));

        return false;
    }
    
   // implementation of public interfaces

  private boolean isUserLayoutAllowed(){
      // User layout needs both node X and node Y variables.
      Object variableX = getVariable(0, "X");
      Object variableY = getVariable(0, "Y");
      if(variableX != null && variableY != null)
          return true;
      else return false;
  }
  private boolean isMappingAllowed(int modelMode, String propId){
      // A mapping is allowed when the named variable, or failing that the Value variable, is
      // assigned. Node mappings further need an "assoc" dataset, and so does link width. For
      // example, with an "arcs" dataset and a link Value variable, (1, "Value") is allowed but (1,
      // "Width") is not.
      Object variable = getVariable(modelMode, propId);      
      if(variable == null) variable = getVariable(modelMode, "Value");
      if(variable == null) return false;      
      if(modelMode == 0 && 
         !chart.getDatasetType().equalsIgnoreCase("assoc")) 
          return false;
      
      if(modelMode == 1 && 
         !chart.getDatasetType().equalsIgnoreCase("assoc") &&
         propId.equalsIgnoreCase("Width")){
          return false;
      }
      return true;
  }
  /**
   * Model type 0 goes to the node model and 1 to the link model; any other value gives false.
   */
  public boolean assignRole(int modelType, String variable, String role)
  {
     if( modelType == 0)
        return assignNodeModelRole(variable, role);
     else if( modelType == 1)
        return assignLinkModelRole(variable, role);

     return false;
  }
  
  /**
   * Sets the role directly on the node model, outside RoleManager, so roleChanged does not run.
   * The role's property index must lie between 0 and getNumberInputRoles inclusive; an unknown
   * role gives a negative index and false. The node values are then refreshed for that index and
   * the viewer rebuilt.
   */
  public boolean assignNodeModelRole(String variable, String role){
    
      DataFilterNodeModel nodes = null;
      int roleIndex;
      if(model instanceof DataFilterModel)
          nodes = (DataFilterNodeModel)model.nodes;
       if (nodes != null) {
         roleIndex = nodes.getPropertyIndex(role);
         if (roleIndex < 0 || roleIndex > nodes.getNumberInputRoles()) {
            return false;
         }

        nodes.setRole(variable, role);
        nodes.setNodeValues(nodes.getVariable(roleIndex), roleIndex);
        chart.rebuild();
       
        return true;
     }
     else return false;
}  
  /**
   * Same steps as assignNodeModelRole on the link model, refreshing the link values for the role's
   * index before the rebuild.
   */
  public boolean assignLinkModelRole(String variable, String role){
  
      DataFilterLinkModel links = null;
      if(model instanceof DataFilterModel)
                  links = (DataFilterLinkModel)model.links;
      
      int roleIndex;
                  
      if (links != null) {
          roleIndex = links.getPropertyIndex(role);
          if (roleIndex < 0 || roleIndex > links.getNumberInputRoles()) 
             return false;
 
          links.setRole(variable, role);
          links.setLinkValues(links.getVariable(roleIndex), roleIndex);
          chart.rebuild();
         
          return true;
      }
      else return false;
  }   
  public boolean requiresMultipleRoleAssignments() { return false; }

   
    public Object  	getDataSource(int id) {
        if(model instanceof DataFilterModel) 
            return model.getDataSource(id);
    return null;
    }

   
    public java.lang.Object  	getAllVariables(Object role) {
        return roleManager.getAllVariables(role);
            
    }

   
    public java.lang.Object  	getVariable(int id, java.lang.String role) {
        if(model instanceof DataFilterModel)
           return model.getVariable(id,role);
        return null;
    }

    public java.lang.Object  	getRole(int modelType, java.lang.String variableId) {
        if(model instanceof DataFilterModel)
           return model.getRole(modelType, variableId);
        return null;
    }

    public boolean isDiscrete(Object variableId) { return false; }

    public boolean setDiscrete(Object variableId, boolean discrete) { return false; }

    
    /**
     * Goes through RoleManager, so roleChanged follows and the variable reaches the model.
     */
    public boolean  	setRole(java.lang.Object id, java.lang.Object role) {
        return roleManager.setRole(id, role);
    }

    
    /**
     * With one variable per role, adding is the same as setting.
     */
    public boolean  	addRole(java.lang.Object id, java.lang.Object role) {
    	return setRole(id,role);
    }

    
    public boolean  	removeRole(java.lang.Object id, java.lang.Object role) {
           return roleManager.removeRole(id, role);
    }    

    /**
     * Gets the supported roles.
     * @param  id  Array of variable ids OR variable id 
     * @param  discrete whether the variables are discrete
     * @return array of roles supported
     */
    public java.lang.Object[]  	getSupportedRoles(Object id, boolean discrete) { 
        // Drops the node size role while the fixed node shape is "None"; only Number entries equal
        // to ROLE_NODE_SIZE are removed, and everything else keeps its order.
        Object []retObj = roleManager.getSupportedRoles(id, discrete);
        //filter out the size role object if the drop down box for node shape is selected as none.
        if(fixedShapeNoneSelected == false)
        	return retObj;
        int nObj = retObj.length;
        Vector supportedObj = new Vector();
        for(int i = 0; i < nObj; i++){
        	Object oneObj = retObj[i];
        	if(oneObj instanceof Number && oneObj.equals(RoleInterface.ROLE_NODE_SIZE))
        		continue;
        	supportedObj.add(oneObj);
        }
        //Vector to Object array
        Object [] retObjsArr = new Object[supportedObj.size()];
        supportedObj.copyInto(retObjsArr);        
        
        return retObjsArr;
    }

   

    /**
     * Every role takes at most one variable; handleSetRole accordingly uses only the first
     * variable RoleManager reports.
     */
    public int  	getMaxAllowed(java.lang.Object role) { return 1; }

   
    public boolean  	supportsMultipleAssignments(java.lang.Object role) { return false; }

   
    public java.lang.Object  	getSortOrder(java.lang.Object id) { return null; }

   
    public boolean  	setSortOrder(java.lang.Object id, java.lang.Object order) { return false; }

   
    /**
     * Outside role listeners are not registered; only this component listens to roleManager.
     */
    public void  	addRoleListener(com.ralnoro.graphics.silk.interfaces.RoleListenerInterface sl) {
     
    }

    
    public void  	removeRoleListener(com.ralnoro.graphics.silk.interfaces.RoleListenerInterface sl) {
       
    }

    
    /**
     * These are the names getFilter, getDataSource and setDataSource accept for model types 0 and
     * 1.
     */
    public Object[]  	getDataIds() { 
        return new String[] { "Nodes", "Links" }; 
    }

   
    public java.lang.Object  	getLimit(java.lang.Object sortless) { return null; }

    
    public boolean  	setLimit(java.lang.Object sortless, java.lang.Object order) { return false; }

   
    /**
     * Null-checked because dispose clears roleManager.
     */
    public java.lang.Object[][]  	getSupportedSortableRoles() {
        if(roleManager == null) return (java.lang.Object[][])null;
        return roleManager.getSupportedSortableRoles();
    }

    
    public int[]  	getSupportedSortDirections(java.lang.Object thisRole) { return null; }

    public boolean setModelMode(int newMode){ 
        if(model instanceof DataFilterModel)
            return model.setModelMode(newMode);
        return false;
    }
    /**
     * -1 after dispose.
     */
    public int getModelMode() {
        if(model instanceof DataFilterModel)
            return model.getModelMode();
        return -1;
    }
    /**
     * Always the link source, whatever the model mode.
     */
    public Object  	getDataSource() { 
        if(model instanceof DataFilterModel)
            return model.getDataSource(1);
        return null;
    }
    /**
     * Takes a Number 0 or 1, or the exact names "Nodes" or "Links" compared case-sensitively;
     * anything else gives null.
     */
    public  Object  	getDataSource(Object modelId){
        if (modelId == null || model == null)
            return null;
        else 
            if (modelId instanceof Number) {
                int modelType = ((Number)modelId).intValue();
                switch(modelType){
                    case 0: 
                    case 1: 
                        return model.getDataSource(modelType);
                    default: return null;
                }
            } 
            else if (modelId instanceof String) {
                if (0 == modelId.toString().compareTo("Nodes"))
                    return model.getDataSource(0);
                else if (0 == modelId.toString().compareTo("Links"))
                    return model.getDataSource(1);
            }                
        return null;  
    }
    
    /**
     * Uses the current model mode; the -1 given after dispose matches no case in setSource and
     * yields false.
     */
    public boolean setDataSource(Object ds){
        return setSource(getModelMode(), ds);
    }
    
    /**
     * Number ids 0 and 1 return setSource's result; the names "Nodes" and "Links" match in any
     * letter case.
     */
    public boolean setDataSource(Object ds, Object modelId){
        if (ds == null || modelId == null)
            return false;

        if (modelId instanceof Number) { 
            int id = ((Number)modelId).intValue();
            switch (id) { 
            case 0:
            case 1:
                return setSource(id, ds);
            default:
                return false;
            }
        }
        else 
            if ("Nodes".equalsIgnoreCase(modelId.toString()))
                setSource(0, ds);
            else if ("Links".equalsIgnoreCase(modelId.toString()))
                setSource(1, ds);
        return false;
    }

  /**
   * A SILKNumber is looked up as a role object. A string with a dot is split at the first dot into
   * data id and role, so "Nodes.Size" gives the node Size variable; any other prefix, and a string
   * with no dot such as "Value", reads the link model.
   */
  public java.lang.Object getVariable(Object role) {
        if (role == null )
            return null;
        else    
            if(model instanceof DataFilterModel) {
                if (role instanceof SILKNumber)
                    return model.getVariable(role);
                else {
                    String rs = role.toString();
                    if (rs.indexOf('.') >= 0) {
                        String dsid = rs.substring(0,rs.indexOf('.'));
                        String r = rs.substring(rs.indexOf('.') + 1);
                        if ("Nodes".equalsIgnoreCase(dsid))
                            return model.getVariable(0, r);
                        else  
                            return model.getVariable(1, r);
                    }
                    else return model.getVariable(1, rs);
                } 
            }
        return null;
  }
  public Object getRole(Object variableId){
      return roleManager.getRole(variableId);
  }
  
  /** 
     * Returns the specified attribute of a role.
     *
     * @param role the role
     * @param attributeToGet the attribute of the role to return
     * @return the attribute value
     */ 
  public Object getRoleValue(Object role, int attributeToGet){
      return roleManager.getRoleValue(role, attributeToGet);
  }

  public Object pickID(int x, int y){
      return chart.pickID(x, y);
  }

  /**
   * Shows the page setup dialog and then the print dialog; cancelling the print dialog prints
   * nothing, and a printing failure is only written to the error stream.
   */
  public void printComponent(){
      PrinterJob job = PrinterJob.getPrinterJob();
      PageFormat pf = job.pageDialog(job.defaultPage());
      job.setPrintable(this, pf);
      if(job.printDialog()){
          try {
              job.print();
          } catch(Exception e) {
              e.printStackTrace();
          }
      }
  }

  /**
   * Tooltips get a fixed light background, black text and a one-pixel black border.
   */
  public JToolTip createToolTip(){
      JToolTip toolTip = new JToolTip();
      toolTip.setBackground(new Color(242, 242, 223));
      Color fcolor = Color.black;
      toolTip.setForeground(fcolor);
      toolTip.setBorder(new LineBorder(fcolor, 1));
      return toolTip;
  }

  /**
   * pick runs first so the viewer knows the item under the pointer before it builds the text.
   */
  public String getToolTipText(MouseEvent evt){
      int x = evt.getX();
      int y = evt.getY();
      chart.pick(x, y);
      String toolTipText = chart.getTooltipText(evt);
      return toolTipText;
  }

  private GlobalDefaults silkDefaults = new GlobalDefaults();

  /**
   * Prints one page only: the chart is resized to the largest rectangle with its screen aspect
   * ratio that fits the imageable area, capped by the global maximum print resolution, centred,
   * rebuilt and painted with the brush hidden. The screen size is then restored and the chart
   * rebuilt again.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex){
      if(pageIndex >= 1) return Printable.NO_SUCH_PAGE;

      Graphics2D g2 = (Graphics2D)graphics;
      double width = Math.min(pageFormat.getImageableWidth(), silkDefaults.maxPrintableResolutionX);
      double height = Math.min(pageFormat.getImageableHeight(), silkDefaults.maxPrintableResolutionY);
      int cW = chart.getComponentWidth();
      int cH = chart.getComponentHeight();
      double s_aspect = (double)cW / cH;
      double p_aspect = width / height;

      // Fit the chart's aspect ratio into the printable area
      if(p_aspect <= 1.0){
          // Assuming the caps are not reached: for a portrait area of 468 by 648 (aspect 0.72) and
          // an 800 by 400 chart (aspect 2.0), height becomes 468 / 2 = 234 and the drawing moves
          // down (648 - 234) / 2 = 207 points. A 300 by 600 chart (aspect 0.5) instead keeps the
          // height and gets width 648 * 0.5 = 324.
          if(s_aspect < 1.0 && s_aspect < p_aspect)
              width = height * s_aspect;
          else
              height = width / s_aspect;
      }
      else if(s_aspect > 1.0 && s_aspect > p_aspect)
          height = width / s_aspect;
      else
          width = height * s_aspect;

      // These offsets centre the scaled chart inside the imageable area and are never negative.
      int xTrans = (int)Math.max((pageFormat.getImageableWidth() - width) / 2.0, 0.0);
      int yTrans = (int)Math.max((pageFormat.getImageableHeight() - height) / 2.0, 0.0);
      g2.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);
      // A user layout keeps its node positions, so its size is left as on screen.
      if(!chart.isUserLayout())
          chart.setComponentSize((int)width, (int)height);
      chart.setRebuildRequired(true);
      chart.build();
      boolean drawBrush = chart.isBrushDrawn();
      // The brush is hidden for the printout and its earlier state restored afterwards.
      chart.setDrawBrush(false);
      chart.paint(graphics);
      chart.setDrawBrush(drawBrush);
      g2.translate(-(pageFormat.getImageableX() + xTrans), -(pageFormat.getImageableY() + yTrans));

      // Restore the on-screen size
      chart.setComponentSize(cW, cH);
      chart.setRebuildRequired(true);
      chart.build();
      return Printable.PAGE_EXISTS;
  }

  /**
   * Every page count is 1, matching print, which refuses any index above 0.
   */
  public int numPages(PageFormat pf){
      return 1;
  }

  public int numPagesX(PageFormat pf){
      return 1;
  }

  public int numPagesY(PageFormat pf){
      return 1;
  }
  
  /**
   * Shows or hides the link direction arrows.
   */

  public void showDirectionArrow(boolean flag)
  { 
	// Arrows are drawn or hidden by the viewer; applyPropertyChanges calls this through the link
	// panel helper.
	chart.showArrows(flag);  
  }

  public boolean  areDirectionArrowsShown()
  { 
	return chart.areArrowsShown();
  }

  /**
   * "None" in any letter case sets fixedShapeNoneSelected, which makes getSupportedRoles hide the
   * node size role.
   */
  public void setNodeShape(String shape) {
	  if(shape.equalsIgnoreCase("None"))
		  fixedShapeNoneSelected = true;
	  else
		  fixedShapeNoneSelected = false;
	  chart.setFixedShapeNoneSelected(fixedShapeNoneSelected);
	  
	  chart.setNodeShape(shape);
  }

  public String getNodeShape(){
	 return chart.getNodeShape();  
  }


  public void setSupport(int val){
	  setSupport((double)val);
  }
  
  public void setSupport(int val, boolean update){
	  setSupport((double)val, update);
  }

  /**
   * The threshold is taken only when link value mapping is allowed; otherwise it is forced to
   * 20.0, so setSupport(50.0) on a chart without a link Value variable sets 20.0.
   */
  public void setSupport(double val){
	  if(isMappingAllowed(1, "Value"))
		  chart.setSupport(val);
	  else
		  chart.setSupport(20.0);
  }
  public void setSupport(double val, boolean update){
	  if(isMappingAllowed(1, "Value"))
		  chart.setSupport(val, update);
	  else 
		  chart.setSupport(20.0);
      }
  public double getSupport(){
    return chart.getSupport();  
  }
  /**
   * A "user" layout falls back to auto when node X or Y is missing, and the result is kept for
   * applyPropertyChanges.
   */
  public void setLayout(String type){
      chart.setLayout(type);
      // if the layout is user and user layout is not allowed, set the layout to auto. 
      if (chart.isUserLayout() && !isUserLayoutAllowed())
      {
    	  chart.setUserLayout(false);
      }
      isLastLayoutUser = chart.isUserLayout();
  }

  public String getChartLayout() {
      if (chart == null) 
          return null;
      return chart.getChartLayout();
  }

  public java.lang.Object getSelectedNodesIds(){
    return chart.getSelectedNodesIds();
  }
  
  public java.lang.Object getSelectedNodesLabels(){
    return chart.getSelectedNodesLabels();
  }
  
  public java.lang.Object getSelectedNodesURLs(){
    return chart.getSelectedNodesURLs();
  }

  public String getNodeSeparator(){
    return chart.getNodeSeparator();
  }
  
  public void setNodeSeparator(String param){
    chart.setNodeSeparator(param);}

  public void setSelectIdFunction(String param){
    chart.setSelectIdFunction(param);}

  public void setSelectLabelFunction(String param){
    chart.setSelectLabelFunction(param);}

  public void setSelectURLFunction(String param){
    chart.setSelectURLFunction(param);}
    
    /**
     * Each size change re-places the chart, titles, footnotes and slider.
     */
    public void setSize(int width, int height){
        super.setSize(width, height);
        layoutChart();
    }
  public void setSize(Dimension d){
        super.setSize(d);
        layoutChart();
    }
    
    
  /**
   * A one-element array holding the viewer's back color.
   */
  public Object[] getGraphBackground(){
    Object[] array = new Object[1];
    array[0] = chart.getBackColor();
    return array;
  }

  /**
   * Sets or removes the background image. Fit names map to 0 stretch, 1 tile, 2 center and 3
   * locate; an unknown name returns false, a Number is used as given, and null keeps the current
   * fit. A finite blend replaces the stored one, which is then clamped to [0, 1], so 1.7 becomes
   * 1.0 and NaN keeps the previous value. Only backImage goes to the viewer.
   */
  public boolean setImageBackground(Image img,
                                    Object fitStyle,
                                    int x, int y,
                                    double blend){
    int fit = imageFitStyle;
    int flags = 0;
    Image tmp = null;
    int compWidth = chart.getComponentWidth();
    int compHeight = chart.getComponentHeight();


    // Eliminate the image and set it to null
    if(img == null){
      // A null image clears both stored images and marks the buffer for update.
      backImage = null;
      scaledBackImage = null;
      synchronized (this) { bufferUpdateRequired = true; }
      return true;
    }

    // Convert the style to our internal representation
    if(fitStyle != null){
      if(fitStyle instanceof String){
        if(((String)fitStyle).equalsIgnoreCase("Stretch") || 
           ((String)fitStyle).equalsIgnoreCase("Stretch to fit")) 
          fit = 0;
        else if(((String)fitStyle).equalsIgnoreCase("Tile")) 
          fit = 1;
        else if(((String)fitStyle).equalsIgnoreCase("Center")) 
          fit = 2;
        else if(((String)fitStyle).equalsIgnoreCase("Locate")) 
          fit = 3;
        else return false;
      }
      else if(fitStyle instanceof Number){
        fit = ((Number) fitStyle).intValue();
      }
    }

    // Validate the blend factor
    if(!Double.isNaN(blend) && !Double.isInfinite(blend))
      imageBlend = blend;
    if(imageBlend < 0.0) imageBlend = 0.0;
    else if(imageBlend > 1.0) imageBlend = 1.0;

    // Create a scaled instance of the image if appropriate
    switch(fit){
      case 0:
        synchronized (this) {
          imageFitStyle = fit;
          backImage = img;
          scaledBackImage = null;
        }

        // The scaled copy matches the viewer's current size and is kept only if checkImage reports
        // the original image fully loaded (ALLBITS); otherwise scaledBackImage stays null.
        if((tmp = img.getScaledInstance(compWidth, compHeight, Image.SCALE_DEFAULT)) != null){
          flags = super.checkImage(img, -1, -1, this);
          if((flags & java.awt.image.ImageObserver.ALLBITS) != 0)
            scaledBackImage = tmp;
        }
        break;

      case 1:
      case 2:
      case 3:
        backImage = img;
        scaledBackImage = null;
        imageFitStyle = fit;
        break;

      // A numeric fit outside 0 to 3 stores nothing, yet the viewer is still handed the current
      // backImage and true is returned.
      default:
        break;
    }
    chart.setBackImage(backImage);
        chart.setBackground(chart.getBackColor());
        background.setSolidBackground(chart.getBackColor());
    synchronized (this) { bufferUpdateRequired = true; }
    return true;
  }

  /**
   * Builds a gradient the size of the viewer and hands it to the viewer as its back image, with
   * the start color as back color. Colors may be Color objects or strings decoded by
   * NLD.decodeColor; a missing color reuses the matching end of the current gradient. Orientation
   * names map to 0 to 4 and numbers are used as given; anything else returns false with nothing
   * changed.
   */
  public boolean setGradientBackground(Object startColor, Object endColor, Object orientation){
    int orient = gradientOrientation;
    GradientPaint gpNew = null;
    Image img = null;
    Graphics2D g = null;
    Color backColor = null;
    Color c1, c2;
    int x1, y1, x2, y2;
    int compWidth = chart.getComponentWidth();
    int compHeight = chart.getComponentHeight();

    // If the start or end color is null and no gradient exists then there is nothing
    // to do. Fail immediately.
    if(!((startColor == null || endColor == null) && gp == null)){

      // Check for a valid startColor value, using the current color, or fail
      if(startColor == null){
        // The guard above ensures gp exists whenever a color is missing here.
        c1 = gp.getColor1();
      }
      else if(startColor instanceof Color){
        c1 = (Color)startColor;
      }
      else if(startColor instanceof String){
        if((c1 = NLD.decodeColor((String)startColor)) == null)
          return false;
      }
      else return false;
      // Check for a valid endColor value, using the current color, or fail
      if(endColor == null){
        c2 = gp.getColor2();
      }
      else if(endColor instanceof Color){
        c2 = (Color)endColor;
      }
      else if(endColor instanceof String){
        if((c2 = NLD.decodeColor((String)endColor)) == null)
          return false;
      }
      else return false;

      // Convert the style to our internal representation
      if(orientation != null){
        if(orientation instanceof String){
          if(((String)orientation).equalsIgnoreCase("Left to right")) 
            orient = 0;
          else if(((String)orientation).equalsIgnoreCase("Right to left")) 
            orient = 1;
          else if(((String)orientation).equalsIgnoreCase("Top to bottom")) 
            orient = 2;
          else if(((String)orientation).equalsIgnoreCase("Bottom to top")) 
            orient = 3;
          else if(((String)orientation).equalsIgnoreCase("Diagonal")) 
            orient = 4;
          else return false;
        }
        else if(orientation instanceof Number){
          orient = ((Number) orientation).intValue();
        }
        else return false;
      }



      // Convert the gradient orientation to points
      switch(orient){
        // With a 400 by 300 viewer, orientation 0 runs from (0, 150) to (400, 150), 2 from (200,
        // 0) to (200, 300), and 4 from the corner (0, 0) to (400, 300).
        case 0:
          x1 = 0;
          y1 = y2 = compHeight/2;
          x2 = compWidth;
          break;
        case 1:
          x1 = compWidth;
          y1 = y2 = compHeight/2;
          x2 = 0;
          break;
        case 2:
          x1 = x2 = compWidth/2;
          y1 = 0;
          y2 = compHeight;
          break;
        case 3:
          x1 = x2 = compWidth/2;
          y1 = compHeight;
          y2 = 0;
          break;
        case 4:
          x1 = 0;
          y1 = 0;
          x2 = compWidth;
          y2 = compHeight;
          break;
        default:
          return false;
      }

      // Create the gradient, image, and graphics objects
      if((gpNew = new GradientPaint(x1, y1, c1, x2, y2, c2)) == null) return false;
      else if((img = createImage()) == null) return false;
      else if((g = getGraphics2D(img)) == null) return false;

      // Draw the gradient into the specified image to be used later.
      // Then dispose of the graphics object
      g.setPaint(gpNew);
      // The graphics is released once the gradient is drawn; the image keeps the pixels.
      g.fillRect(0, 0, compWidth, compHeight);
      g.dispose();

      // Set the background to the new, valid gradient
      gp = gpNew;
      gpBackImage = img;
      backColor = c1;
      gradientOrientation = orient;

        chart.setBackImage(img);
      chart.setBackColor(backColor);
      background.setSolidBackground(backColor);
    synchronized (this) { bufferUpdateRequired = true; }
      return true;
    }
    return false;
  }
  
  /**
   * With a gradient set, its start color stands for the solid background.
   */
  public Color getSolidBackground(){
        if(gp != null)
            return gp.getColor1();
        else return getBackground();
    }
    /**
     * Accepts a Color or a string decoded by NLD.decodeColor; the viewer's back image is cleared
     * so the plain color shows.
     */
    public boolean setSolidBackground(Object c){
      if(c == null) return false;
      Color color;

      if(c instanceof Color) color = (Color)c;
      else if(c instanceof String){
        if((color = NLD.decodeColor((String)c)) == null)
          return false;
      }
      else return false;

      // Set the background color
    chart.setBackImage(null);
    chart.setBackColor(color);
        background.setSolidBackground(color);
      return true;
    }

    public void redrawGraphBackground(Component c){
        repaint();
    }
    
      /**
       * Both report false, and getActualValue passes these answers on for the two
       * GRAPH_BACKGROUND_SUPPORTS properties.
       */
      public boolean supportsImageBackground(){
          return false;
      }
    
      public boolean supportsGradientBackground(){
          return false;
      }

  /**
   * Gives null for any fit code outside 0 to 3.
   */
  protected String getFitStyleAsString(){
    String s = null;
    switch(imageFitStyle){
      default:
        break;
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
   * Sized to the viewer, not to this component; null for a zero or negative size.
   */
  protected Image createImage(){
    int compWidth = chart.getComponentWidth();
    int compHeight = chart.getComponentHeight();

    if(compWidth > 0 && compHeight > 0) 
      return createImage(compWidth, compHeight);
    return null;
  }

  /**
   * A null source draws on this component; a Graphics that is not a Graphics2D is disposed and
   * null returned.
   */
  protected Graphics2D getGraphics2D(Image source){
    Graphics  g = null;

    if(source == null) g = getGraphics();
    else g = source.getGraphics();

    if(g instanceof Graphics2D)
      return (Graphics2D)g;

    if(g != null) g.dispose();
    return null;
  }
      
    /** 
     * Called when a mouse button is pressed. Shows the pop-up menu
     * for the right mouse button.
     *
     * @param e The MouseEvent object.
     */
    public synchronized void mousePressed(java.awt.event.MouseEvent e) {
	    // Right button only: the popup is built on first use, the viewer picks the item under the
	    // pointer so setPopupLabels can reflect it, and the menu appears at the press point on
	    // whichever component got the event. enablePopup(false) stops only the showing; picking
	    // still happens.
	    int x = e.getX();
	    int y = e.getY();
    
        if(((e.getModifiers() & java.awt.event.InputEvent.BUTTON3_MASK) != 0)) {
            if(popup == null) popup = getDefaultPopupMenu();
    		chart.pick(x, y);
    		chart.setPopupLabels();
    		if(showPopup) popup.show(e.getComponent(), x, y);
    	}
    }
    
    /** 
     * Called when the mouse button is released. Does nothing;
     * may be overridden by subclasses.
     *
     * @param e The MouseEvent object.
     */
    public synchronized void mouseReleased(java.awt.event.MouseEvent e) {
    }
    
    /** 
     * Called when the mouse cursor enters the component. Does nothing;
     * may be overridden by subclasses.
     *
     * @param e The MouseEvent object.
     */
    public synchronized void mouseEntered(java.awt.event.MouseEvent e) {
    }
    
    /** 
     * Called when the mouse button is clicked. Does nothing;
     * may be overridden by subclasses.
     *
     * @param e The MouseEvent object.
     */
    public synchronized void mouseClicked(java.awt.event.MouseEvent e) {
    }

    /** 
     * Called when the mouse cursor exits the component. Does nothing;
     * may be overridden by subclasses.
     *
     * @param e The MouseEvent object.
     */
    public synchronized void mouseExited(java.awt.event.MouseEvent e) {
    }
    
    /**
     * Adds to the viewer only, unlike addMouseListener, which adds to both.
     */
    public void addChartMouseListener(java.awt.event.MouseListener ml){
        chart.addMouseListener(ml);
    }

    /** 
     * Returns the custom cursor located in the image file specified in
     * the last argument. The cursor's hot spot is specified via the
     * x and y arguments. Returns null if the named image cannot be found,
     * the toolkit is missing or the environment is headless.
     *
     * @param imgName The name of the cursor/image file.
     */
    protected Cursor getCustomCursor(int x, int y, String imgName){
        // A null name, no toolkit or an image that cannot be loaded gives null, and so does a
        // headless environment, where no cursor can be made.
        Image img = null;
        Cursor c;
        Toolkit tk = getToolkit();

        if(imgName == null || tk == null) return null;
        else if((img = ResourceLoader.getImage(this, imgName)) == null) return null;
        
        c = null;
        if(!java.awt.GraphicsEnvironment.isHeadless())
        	c = tk.createCustomCursor(img, new Point(x, y), imgName);
        return c;
    }
    
    /**
     * Takes the node and link models off their filters' listeners and then sets the viewer's own
     * event handling on. A missing filter returns false at once, possibly after the node model was
     * already detached.
     */
    private boolean disableEvents() {
	    if(model.nodes != null) {
		DataFilterReadInterface filter = ((DataFilterNodeModel)model.nodes).getFilter();
		if(filter == null)
		    return false;
		filter.removeDataFilterListener(model.nodes);
	    }
	    if(model.links != null) {
		DataFilterReadInterface filter = ((DataFilterLinkModel)model.links).getFilter();
		if(filter == null)
		    return false;
		filter.removeDataFilterListener(model.links);
	    }

	    chart.setHandleEvents(true);
	    return true;
    }

    /**
     * The reverse of disableEvents: reattaches the models to their filters and sets the viewer's
     * own event handling off.
     */
    private boolean enableEvents() {
	    if(model.nodes != null) {
		DataFilterReadInterface filter = ((DataFilterNodeModel)model.nodes).getFilter();
		if(filter == null)
		    return false;
		filter.addDataFilterListener(model.nodes);
	    }
	    if(model.links != null) {
		DataFilterReadInterface filter = ((DataFilterLinkModel)model.links).getFilter();
		if(filter == null)
		    return false;
		filter.addDataFilterListener(model.links);
	    }

	    chart.setHandleEvents(false);
	    return true;
    }

    /**
     * The flag is stored before attaching or detaching, so it changes even when that step returns
     * false.
     */
    public boolean setDataListening(boolean flag) {
	    listening = flag;

	    if(listening) 
		    return enableEvents();
	    else
		    return disableEvents();
    }

    public boolean isDataListening(){
	    return listening;
    }

    /**
     * Editing and per-action enabling are not supported; every action reports enabled.
     */
    public boolean isEditable(){
    	return false;
    }
    
    public boolean setEditable(boolean editable){
    	return false;
    }
    
    public boolean setActionEnabled(String action, boolean enable){
    	return false;
    }

    public boolean isActionEnabled(String action){
    	return true;
    }

    
    /**
     * Every id gives the same viewer.
     */
    public DataFilterConstViewer getChart(){return chart;}
    public Object getChart(Object id){return getChart();}

    public Object getChartObject(Object id){ return getChart(id);}

    /**
     * Layout tolerance and time go to the model, which runs the layout.
     */
    public boolean setLayoutTolerance(double error){
        return model.setLayoutTolerance(error);
    }


    public boolean setLayoutTime(int time){
        return model.setLayoutTime(time);
    }

     /**
      * Returns defStrg when the name is null, the bundle is null or the key is missing.
      */
     protected String GRS(java.util.ResourceBundle rb, String name, String defStrg){
     	    String s = null;

     	    if (name == null)
     	        return defStrg;
     	
     	    try {
     	    if (rb != null)
     	    	s = rb.getString(name);
     	    } catch(MissingResourceException e) { s = null; }
     	    if (s == null) s = defStrg;
     	    return s;
     }
     
     //
     // properties interface
     //
     public Object getPropertyValue(int idx){
     	
          // A pending edit wins over the live value, so after setPropertyValue(NODE_SIZE, 0.05)
          // this returns 0.05 until the edit is applied or cancelled. Negative indexes give null.
          if(idx < 0) return null;
          
          Object value = null;
     	
          if (properties != null) {
              value = properties.get(new Integer(idx));
              if(value != null)
                  return value;
          }

          return getActualValue(idx);
     }
     
     /**
      * A null value is not queued, yet true is returned; false comes only when the table is gone
      * or the index is negative.
      */
     public boolean setPropertyValue(int idx, Object value){
        if (properties == null) return false;
        if(idx < 0) return false;

        // property 34 is never stored as a pending change
        if(value != null && idx != GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE)
            properties.put(new Integer(idx), value);
     
        return true;
     } 
     
     public int getNumberProperties(){return NUMBER_PROPERTIES;}
	/**
	 * Hold the last color-mapping choices; applyPropertyChanges refreshes them from the viewer and
	 * the queue, and getActualValue overwrites them from isMappingAllowed.
	 */
	private boolean colorMappingLinks=true;
	private boolean colorMappingNodes=true;
	/**
	 * Whether nodes or links use one fixed color even with mapping on; queued NODE_COLOR_FIX and
	 * LINK_COLOR_FIX edits set them, and getActualValue resets them from the viewer.
	 */
	private boolean fixColorNodes=false;
	private boolean fixColorLinks=false;
	/**
	 * True while the fixed node shape is "None"; getSupportedRoles then hides the node size role.
	 */
	private boolean fixedShapeNoneSelected = false;
	/**
	 * Strategy of the last auto layout applied by applyPropertyChanges; -1 before any, and again
	 * after a user layout.
	 */
	private int lastLayoutType = -1;
	/**
	 * Whether the last layout applied was a user layout; applyPropertyChanges reads it to decide
	 * whether to read the data again.
	 */
	private boolean isLastLayoutUser = false;	
	private void updateLinkHeads(){
		if(null == chart)
			return ;
		chart.updateLinkHeads();
	}
	/**
	 * Applies every queued edit at once. Live viewer values are copied into locals first; each
	 * queued edit then either changes a local or acts on the viewer immediately, and the locals
	 * reach the viewer through the node and link panel helpers inside the layout branch. An empty
	 * queue returns false with no rebuild; otherwise the viewer is rebuilt, repainted and the
	 * queue cleared.
	 */
	public boolean applyPropertyChanges(){
		
        // Loading is retried first so the edits land on a loaded chart when the roles allow it.
        if (!chartLoaded)
             load();

        if (properties == null) return false;
        if(properties.isEmpty()) return false;
        
        boolean nColorSet = false, lColorSet = false;
		Color ncolor =chart.getNodeColor() ;
		Color lcolor = chart.getLinkColor() ;
        String nshape = chart.getNodeShape() ;
        boolean nlabels = chart.areLabelsShown();
		boolean lArrows = chart.areArrowsShown();
		boolean lThresholdSlider = isThresholdScrollbarShown();
		boolean sizeMappingNodes = chart.isSizeMappingNodes();
		boolean shapeMappingNodes = chart.isShapeMappingNodes();
		boolean widthMappingLinks = chart.isWidthMappingLinks();
		colorMappingLinks = chart.isColorMappingLinks();
		colorMappingNodes = chart.isColorMappingNodes();
		boolean showLinksIsSelected = chart.getPickLinks(); 
		boolean isUserLayout = chart.isUserLayout();
		int layoutType = lastLayoutType;
        
        // Keys and values come from two enumerations of the same unchanged Hashtable, which walk
        // it in the same order, so each value pairs with its key. That order is not the order of
        // the setPropertyValue calls.
        java.util.Enumeration keys = properties.keys();
        java.util.Enumeration values = properties.elements();
        boolean readAutoLayoutStrategy = true;
        readAutoLayoutStrategy = !isUserLayout;
        
        while (keys.hasMoreElements()) {
            Integer i = (Integer)keys.nextElement();
            int key = -1;
            if(i != null) key = i.intValue();

            Object value = values.nextElement();
            if (value instanceof PropertyEvent) value = ((PropertyEvent)value).value;
            int mask = 0;
		
            switch (key) {
                // Takes effect at once and resets both colors to the new scheme's; a NODE_COLOR or
                // LINK_COLOR edit in the same batch wins only if the enumeration reaches it after
                // this one.
                case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
					setColorScheme(value);
					ncolor = chart.getNodeColor();
					lcolor = chart.getLinkColor();
					nColorSet = true;
					lColorSet = true;
                  break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
                  chart.setChartTipsOn(((Boolean) value).booleanValue());
                  break;
                case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
                  setSolidBackground(value);
                  break;
                case GraphPropertyInterface.GRAPH_ID:
                  setId(value);
                  break;
                case ConstPropertyInterface.NODE_COLOR:
				  	ncolor = (Color)value;
					nColorSet = true;
                  break;
                case ConstPropertyInterface.NODE_SIZE:
				   nsize = ((Double) value).doubleValue();
                  break;
                case ConstPropertyInterface.NODE_SHAPE:
					nshape = (String) value;
                  break;
                case ConstPropertyInterface.NODE_LABELS:
					nlabels = ((Boolean)value).booleanValue();
                  break;
                case ConstPropertyInterface.NODE_COLOR_MAPPING:
					colorMappingNodes=((Boolean) value).booleanValue();
                  break;
                case ConstPropertyInterface.NODE_SIZE_MAPPING:
					sizeMappingNodes = ((Boolean) value).booleanValue();
                  break;
                case ConstPropertyInterface.NODE_SHAPE_MAPPING:
					shapeMappingNodes = ((Boolean) value).booleanValue();
                  break;
		case ConstPropertyInterface.NODE_COLOR_FIX:
			fixColorNodes = ((Boolean) value).booleanValue();
			break;
                case ConstPropertyInterface.LINK_COLOR:
				  lcolor = (Color)value;
				  lColorSet = true;
                  break;
                case ConstPropertyInterface.LINK_WIDTH:
				 	// A Number is truncated, so 3.7 gives a width of 3.
				 	if(value instanceof Number)
        				lwidth = ((Number) value).intValue();
        			else if(value instanceof String)
        				lwidth = Integer.parseInt((String)value);
                  break;
                case ConstPropertyInterface.LINK_COLOR_MAPPING:
					colorMappingLinks = ((Boolean)value).booleanValue();
                  break;
                case ConstPropertyInterface.LINK_WIDTH_MAPPING:
				  widthMappingLinks = ((Boolean)value).booleanValue();
                  break;
                case ConstPropertyInterface.LINK_SCALE_VALUE:
                  chart.setScaleSupport(((Boolean)value).booleanValue());
                  break;
                case ConstPropertyInterface.LINK_THRESHOLD:
					// Applied at once when link value mapping is allowed; the slider panel, if
					// created, is then resynced.
					setSupportValue(value);
                if(thresholdScrollbarPanel != null)
                         thresholdScrollbarPanel.updateScrollBar();
                break;
                case ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER:
                  lThresholdSlider = ((Boolean)value).booleanValue();
                  break;
                case ConstPropertyInterface.LINK_SHOW_ARROW:
					lArrows = ((Boolean) value).booleanValue(); 
                  break;
		case ConstPropertyInterface.LINK_COLOR_FIX:
			fixColorLinks = ((Boolean) value).booleanValue();
			break;
                case ConstPropertyInterface.LINK_SHOW_ALL_LINKS: 
					// Links are hidden exactly when this flag is off.
					showAllLinksCBSelected = (Boolean)value;
					model.setHideLinks(!showAllLinksCBSelected);
                  break;
                case ConstPropertyInterface.LINK_SHOW_INTO_LINKS: 
					showIntoLinksCBSelected = (Boolean)value;
					// Bits of the link mask: 1 into, 2 out of, 4 among the selection. With mask 7
					// and the into box cleared, 7 & ~1 leaves 6.
					mask = model.getLinksMask() ;
					if (showIntoLinksCBSelected) mask |= 1;
					else mask &= ~1;
					model.setLinksMask(mask);
                  break;
                case ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS: 
					showOutofLinksCBSelected = (Boolean)value;
					mask = model.getLinksMask() ;
					if (showOutofLinksCBSelected) mask |= 2;
					else mask  &= ~2;
					model.setLinksMask(mask);
                  break;
                case ConstPropertyInterface.LINK_SHOW_AMONG_LINKS: 
					showAmongLinksCBSelected  = (Boolean)value;
					mask = model.getLinksMask() ;
					if (showAmongLinksCBSelected) mask |= 4;
					else mask  &= ~4;
					model.setLinksMask(mask);
                  break;
			case ConstPropertyInterface.LINK_SHOW_SELECT_LINKS: 
					showLinksIsSelected = (Boolean)value;
					chart.setPickLinks(showLinksIsSelected);
                  break;
			case ConstPropertyInterface.NODE_LAYOUT_STRATEGY:
				// Applied at once and compared with lastLayoutType below.
				layoutType = ((Integer)value).intValue();
				chart.setLayoutStrategy(layoutType);
				break;
			case ConstPropertyInterface.NODE_LAYOUT_TYPE_USER:
				// A user layout here switches off the auto layout branch below.
				isUserLayout = ((Boolean)value).booleanValue();
				String layout = isUserLayout ? "user":"auto";
				chart.setLayout(layout);
				readAutoLayoutStrategy = !isUserLayout;
				break;
			case ConstPropertyInterface.ACTIVE_MODEL_MODE:
				if(value instanceof Number) activeModelMode = ((Number)value).intValue();
				break;
			case ConstPropertyInterface.LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER:
				if(value instanceof Boolean) supportsThresholdSlider = ((Boolean) value).booleanValue();
				break;
                } 
        }
		// apply property changes for link panel.
		if(readAutoLayoutStrategy) {
			// A changed strategy always arranges again. The data are read again when coming from
			// no previous strategy (-1) or from a user layout; a change between strategies 0 to 3,
			// for example 3 to 1, reuses the data.
			if(lastLayoutType != layoutType) {
				//determine whether the data should be read again. 
				boolean readDataAgain = true;
				if(lastLayoutType == 3 ||
					lastLayoutType == 0 ||
					lastLayoutType == 1 ||
					lastLayoutType == 2 )
					readDataAgain = false;
				if(isLastLayoutUser) readDataAgain = true;
				chart.preProcessAutoLayout(readDataAgain);
				makeChangesDueToNodePanelChanges(nColorSet, ncolor, shapeMappingNodes, nshape,
												 sizeMappingNodes, nlabels);
				makeChangesDueToLinkPanelChanges(lColorSet, lcolor, widthMappingLinks,
												 lThresholdSlider, lArrows);

				model.setArrangeFirstTime(true);
				model.arrange();
				lastLayoutType = layoutType;
				isLastLayoutUser = false;
			}
			else {
				// Same strategy: the data are read again and arranged only if the previous layout
				// was a user layout.
				boolean readDataAgain = false;
				if(isLastLayoutUser) readDataAgain = true;
				chart.preProcessAutoLayout(readDataAgain);
				makeChangesDueToNodePanelChanges(nColorSet, ncolor, shapeMappingNodes, nshape,
												 sizeMappingNodes, nlabels);
				makeChangesDueToLinkPanelChanges(lColorSet, lcolor, widthMappingLinks,
												 lThresholdSlider, lArrows);
				if(readDataAgain) {
						// call arrange.
						model.setArrangeFirstTime(true);
						model.arrange();
				}
				isLastLayoutUser = false;
			}

		}else if(isUserLayoutAllowed()) {
				//Call the pre process user layout function.
				chart.preProcessUserLayout();
				// User layout with X and Y present: panel changes apply without arranging, and
				// lastLayoutType goes back to -1 so the next auto apply counts as a strategy
				// change.
				makeChangesDueToNodePanelChanges(nColorSet, ncolor, shapeMappingNodes, nshape,
												 sizeMappingNodes, nlabels);
				makeChangesDueToLinkPanelChanges(lColorSet, lcolor, widthMappingLinks,
												 lThresholdSlider, lArrows);
				isLastLayoutUser = true;
				lastLayoutType = -1;
		}		
		else {
			// Reached when a user layout is current or requested but node X or Y is unassigned; no
			// panel changes are applied, only the rebuild below.
			System.out.println("Error condition: Should not come here. ConstComp:ApplyPropChanges");
		}
		chart.rebuild();
		repaint();

        properties.clear();
        return true;
	}

	/**
	 * Link colors: with mapping on, the fix flag gives one fixed color and otherwise the color
	 * becomes a base with mapping recomputed; with mapping off, a newly set color or the fix flag
	 * gives a fixed color, and otherwise nothing changes. Widths are mapped, or set from lwidth
	 * when it is positive. The slider, arrows and link heads follow, and links are updated again
	 * when all links are shown.
	 */
	private void makeChangesDueToLinkPanelChanges(boolean lColorSet, Color lcolor,
 											boolean widthMappingLinks, boolean lThresholdSlider,   
											boolean lArrows) {
		if(colorMappingLinks) {
			if(fixColorLinks) {
				//Set the chart property to be a totally fixed legend color.
				chart.setLinkColor(lcolor,true);
				chart.setColorMappingLinks(false);
			}
			else {
				chart.setLinkColor(lcolor);
				chart.setColorMappingLinks(true);
				chart.colormapLinks();
			}
		}  
		else if(lColorSet){ //if the colormapping links is false.
			chart.setLinkColor(lcolor,true);
			chart.setColorMappingLinks(false);
		}
		else
		if (fixColorLinks) {
			chart.setLinkColor(lcolor, true);
			chart.setColorMappingLinks(false);
		}

		if(widthMappingLinks) {
			chart.setLinkWidths();
			chart.setWidthMappingLinks(true);
		}
		else {
			//only set the link width if the user has set one
			if(lwidth > 0)
				chart.setLinkWidth(new Integer(lwidth),true);		
			chart.setWidthMappingLinks(false);
		}
		
		showThresholdScrollbar(lThresholdSlider);
		showDirectionArrow(lArrows);
		updateLinkHeads();
		if(showAllLinksCBSelected) model.updateLinks();
	}

	/**
	 * Node colors follow the same rules as links and also reset the label text color. The shape
	 * flag is recomputed, sizes are mapped or fixed at nsize, shapes mapped or fixed at nshape,
	 * and labels shown or hidden.
	 */
	private void makeChangesDueToNodePanelChanges(boolean nColorSet, Color ncolor, 
												  boolean shapeMappingNodes, String nshape, 
												  boolean sizeMappingNodes, boolean nlabels) {
		if(colorMappingNodes) {
			if(fixColorNodes) {
				chart.setNodeColor(ncolor,true);
				chart.setColorMappingNodes(false);
			}
			else {
				chart.setNodeColor(ncolor);
				chart.setColorMappingNodes(true);
				chart.colormapNodes();
			}
			chart.setNodeLabelTextColor();
		}
		else if(nColorSet) {
			chart.setNodeColor(ncolor,true);
			chart.setColorMappingNodes(false);
			chart.setNodeLabelTextColor();
		}
		else 
		if (fixColorNodes) {
			chart.setNodeColor(ncolor,true);
			chart.setColorMappingNodes(false);
		}
		
		if ( shapeMappingNodes ) {
				fixedShapeNoneSelected = false;
		}
		else {
			// nshape is the queued shape or the viewer's current one; "None" in any letter case
			// sets the flag.
			fixedShapeNoneSelected = nshape.equalsIgnoreCase("None");
			chart.setFixedShapeNoneSelected(fixedShapeNoneSelected);
			chart.setNodeLabelTextColor();
		}
		
		if ( sizeMappingNodes ) {
			chart.setSizeMappingNodes(true);
			chart.setNodeSizes();
		}
		else 
		{
			chart.setSizeMappingNodes(false);
			// nsize stays 0.0 when no NODE_SIZE edit was ever applied, so nodes then get size 1.0
			// whenever size mapping is off.
			if(nsize <= 0.0) nsize = 1.0;
			chart.setNodeSize(nsize, true);
		}
		
		if ( shapeMappingNodes ) {
			chart.setShapeMappingNodes(true);
			chart.setNodeShapes();     // will restore the shape list in the user scheme.
		}
		else {
			chart.setShapeMappingNodes(false);
			chart.setNodeShape(nshape, true );
		}
                chart.setLabels(nlabels, true);
	}
	
    public boolean applyPropertyChanges(Object source){   return applyPropertyChanges();   }

    /**
     * Drops every queued edit without touching the viewer.
     */
    public void cancelPropertyChanges(){
        properties.clear();
    }

    public void cancelPropertyChanges(Object source){
        cancelPropertyChanges();
    }

    /**
     * Lists the queued property indexes in Hashtable order; the counter check keeps writes inside
     * the array.
     */
    public int[] getPendingChanges(){
        int[] pending = new int[properties.size()];
        java.util.Enumeration keys = properties.keys();
        int cntr = 0;

        while (keys.hasMoreElements()) {
            Integer i = (Integer)keys.nextElement();
            int key = -1;
            if(i != null) key = i.intValue();
            if(cntr < pending.length)
                pending[cntr++] = key;
        }
        return pending;
    }

    /**
     * Returns true for the listed ids only. NODE_COLOR_FIX, LINK_COLOR_FIX, ACTIVE_MODEL_MODE and
     * LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER are handled by applyPropertyChanges and getActualValue
     * but are not in this list.
     */
    public boolean isPropertySupported(int idx){
        switch(idx){
            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            case GraphPropertyInterface.GRAPH_BACKGROUND:
            case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
            case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
            case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
            case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
            case TitlePropertyInterface.TITLE:
            case TitlePropertyInterface.SUBTITLE:
            case TitlePropertyInterface.FOOTNOTE:
            case ConstPropertyInterface.NODE_COLOR:
            case ConstPropertyInterface.NODE_SIZE:
            case ConstPropertyInterface.NODE_SHAPE:
            case ConstPropertyInterface.NODE_LABELS:
            case ConstPropertyInterface.NODE_COLOR_MAPPING:
            case ConstPropertyInterface.NODE_SIZE_MAPPING:
            case ConstPropertyInterface.NODE_SHAPE_MAPPING:
            case ConstPropertyInterface.ALLOW_NODE_VALUE_MAPPING:
            case ConstPropertyInterface.ALLOW_NODE_SIZE_MAPPING:
            case ConstPropertyInterface.ALLOW_NODE_SHAPE_MAPPING:
            case ConstPropertyInterface.LINK_COLOR:
            case ConstPropertyInterface.LINK_WIDTH:
            case ConstPropertyInterface.LINK_COLOR_MAPPING:
            case ConstPropertyInterface.LINK_WIDTH_MAPPING:
            case ConstPropertyInterface.LINK_VALUE_MAPPING:
            case ConstPropertyInterface.LINK_MINIMUM_VALUE:
            case ConstPropertyInterface.LINK_MAXIMUM_VALUE:
            case ConstPropertyInterface.LINK_SCALE_VALUE:
            case ConstPropertyInterface.LINK_THRESHOLD:
            case ConstPropertyInterface.ALLOW_LINK_VALUE_MAPPING:
            case ConstPropertyInterface.ALLOW_LINK_WIDTH_MAPPING:
            case ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER:
            case ConstPropertyInterface.LINK_SHOW_ARROW:
            case ConstPropertyInterface.LINK_SHOW_ALL_LINKS:
            case ConstPropertyInterface.LINK_SHOW_INTO_LINKS:
            case ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS:
            case ConstPropertyInterface.LINK_SHOW_AMONG_LINKS:
            case ConstPropertyInterface.LINK_SHOW_SELECT_LINKS:
            case ConstPropertyInterface.NODE_LAYOUT_STRATEGY:
            case ConstPropertyInterface.NODE_LAYOUT_TYPE_USER:
            case ConstPropertyInterface.ALLOW_USER_LAYOUT:
                return true;
        }

        return false;
    }

    public boolean isPropertyPending(int idx){
        if(properties == null) return false;
        return properties.containsKey(new Integer(idx));
    }

    public int getNumberPendingProperties(){
        if (properties == null) return 0;
        return properties.size();
    }

    public int[] getPendingChanges(Object source){   return getPendingChanges();   }

    /**
     * Every property counts as user set.
     */
    public boolean hasUserSetValue(int id){
       boolean rc = true;

       return rc;
    }

    /**
     * Reads live values from the viewer, model, titles and flags. Some cases also write fields:
     * the two color mapping cases store the isMappingAllowed answer, and the two fix cases store
     * the opposite of the viewer's mapping flag. Unlisted indexes give null.
     */
    public Object getActualValue(int index){
      switch (index) {
          case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
             return clrScheme;
          case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
           return new Boolean(areChartTipsOn());
          case GraphPropertyInterface.GRAPH_BACKGROUND:
          case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
             return getGraphBackground();
          case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
            return new Boolean(supportsGradientBackground());
          case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
            return new Boolean(supportsImageBackground());
            case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
             return chart.getBackColor();
          case TitlePropertyInterface.TITLE:
            return titles.getTitle(0);
          case TitlePropertyInterface.SUBTITLE:
            return titles.getTitle(1);
          case TitlePropertyInterface.FOOTNOTE:
            return footnotes.getFootnote(0);
          case ConstPropertyInterface.NODE_COLOR:
             return chart.getNodeColor();
          case ConstPropertyInterface.NODE_SIZE:
             return new Double(chart.getNodeSize());
          case ConstPropertyInterface.NODE_SHAPE:
             return chart.getNodeShape();
          case ConstPropertyInterface.NODE_LABELS:
             return new Boolean(chart.areLabelsShown());
		case ConstPropertyInterface.NODE_COLOR_MAPPING:
			// Reports whether node color mapping is allowed, not the viewer's current flag.
			colorMappingNodes = isMappingAllowed(0, "Color");
             return new Boolean(colorMappingNodes);
          case ConstPropertyInterface.NODE_SIZE_MAPPING:
			  	{
				boolean sizeMappingNodes = chart.isSizeMappingNodes();       
				return new Boolean(sizeMappingNodes);
				}
          case ConstPropertyInterface.NODE_SHAPE_MAPPING:
			{
				boolean shapeMappingNodes = chart.isShapeMappingNodes(); 
				return new Boolean(shapeMappingNodes);
			}
          case ConstPropertyInterface.ALLOW_NODE_VALUE_MAPPING:
				return new Boolean( 	isMappingAllowed(0, "Value"));
          case ConstPropertyInterface.ALLOW_NODE_SIZE_MAPPING:
			  	return new Boolean( 	isMappingAllowed(0, "Size"));
          case ConstPropertyInterface.ALLOW_NODE_SHAPE_MAPPING:
             return new Boolean(isShapeMappingNodesAllowed());
           case ConstPropertyInterface.NODE_COLOR_FIX:
			fixColorNodes = !chart.isColorMappingNodes();
			return new Boolean(fixColorNodes);
          case ConstPropertyInterface.LINK_COLOR:
             return chart.getLinkColor();
          case ConstPropertyInterface.LINK_WIDTH:
             return new Integer(chart.getLinkWidth());
          case ConstPropertyInterface.LINK_COLOR_MAPPING:
			 colorMappingLinks = isMappingAllowed(1, "Color");
             return new Boolean(colorMappingLinks);
          case ConstPropertyInterface.LINK_WIDTH_MAPPING:
			 { 
				boolean widthMappingLinks = chart.isWidthMappingLinks();
				return new Boolean(widthMappingLinks);
			}
          case ConstPropertyInterface.LINK_VALUE_MAPPING:
             return new Boolean(isValueMappingLinks());
          case ConstPropertyInterface.LINK_MINIMUM_VALUE:
	       // These read the link model directly, so it must already exist.
	       return new Double(model.links.getMinimumValue());
          case ConstPropertyInterface.LINK_MAXIMUM_VALUE:
		return new Double(model.links.getMaximumValue());	 
          case ConstPropertyInterface.LINK_SCALE_VALUE:   
              return new Boolean( chart.isScaleSupport() );
          case ConstPropertyInterface.LINK_THRESHOLD:
             return new Double(getSupport());
          case ConstPropertyInterface.ALLOW_LINK_VALUE_MAPPING:	  
		    return new Boolean(isMappingAllowed(1, "Value"));
          case ConstPropertyInterface.ALLOW_LINK_WIDTH_MAPPING:
              return new Boolean(isMappingAllowed(1,"Width"));
          case ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER:
             return new Boolean(isThresholdScrollbarShown());
          case ConstPropertyInterface.LINK_SHOW_ARROW:
             return new Boolean(areDirectionArrowsShown());
		  case ConstPropertyInterface.LINK_COLOR_FIX:
			  fixColorLinks = !chart.isColorMappingLinks();
			  return new Boolean(fixColorLinks);
          case ConstPropertyInterface.LINK_SHOW_ALL_LINKS:
			return new Boolean(showAllLinksCBSelected);
          case ConstPropertyInterface.LINK_SHOW_INTO_LINKS: 
			return new Boolean(showIntoLinksCBSelected);
          case ConstPropertyInterface.LINK_SHOW_OUTOF_LINKS:
			return new Boolean(showOutofLinksCBSelected);  
          case ConstPropertyInterface.LINK_SHOW_AMONG_LINKS:  
			return new Boolean(showAmongLinksCBSelected);
          case ConstPropertyInterface.LINK_SHOW_SELECT_LINKS:
			{
				// Selecting links reads as false while links are hidden.
				boolean isSelec = chart.getModel().isHideLinks() ? false :  chart.getPickLinks() ; 
				return new Boolean(isSelec);
			}
		  case ConstPropertyInterface.NODE_LAYOUT_STRATEGY:
			return new Integer(chart.getLayoutStrategy());
		  case ConstPropertyInterface.NODE_LAYOUT_TYPE_USER:
			{
			String layout =	chart.getChartLayout(); 
			boolean isUser = false;
			if(StringCompare.equals(layout,"user")) isUser = true;
			return new Boolean(isUser);
			}
          case ConstPropertyInterface.ALLOW_USER_LAYOUT:
				return new Boolean(isUserLayoutAllowed());
		  case ConstPropertyInterface.LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER: //does the chart support threshold slider ?
			// Returned as an autoboxed Boolean.
			return supportsThresholdSlider;
          default:
                return null;
      }
   }

    /**
     * Non-Number values are ignored, and so is any value while link value mapping is not allowed.
     */
    private void setSupportValue(Object val){
 		double support = 0;
 		if (val instanceof Number) {
 			support = ((Number)val).doubleValue();
 			if(isMappingAllowed(1, "Value"))
  				setSupport(support, true);
   		}
	}

	public void setScaleSupport(boolean flag){
		chart.setScaleSupport(flag);
	}
	
	public boolean isScaleSupport(){
		return chart.isScaleSupport();
	}
     //
     // End of properties interface
     //
    
  public void	addMouseListener(java.awt.event.MouseListener listener){
    // Listeners go to both this component and the viewer, so they also hear clicks over the chart;
    // removeMouseListener undoes both.
    super.addMouseListener(listener);
    chart.addMouseListener(listener);
  }

  public void	removeMouseListener(java.awt.event.MouseListener listener){
    super.removeMouseListener(listener);
    chart.removeMouseListener(listener);
  }
  
    /**
     * Back-buffer and model-attribute settings are fixed: drawing always reports enabled and the
     * setters do nothing.
     */
    public boolean isBackBufferDrawEnabled(){return true;}
    public boolean isModelAttributeHonored(Object attribute){return false;}
    public void	setBackBufferDrawEnabled(boolean drawback){}
    public boolean setHonorModelAttribute(Object attribute, boolean honorit){ return false;}
    public void doAnimate(boolean flag){ 
		chart.setAnimationFlag(flag);
	}
	
    public boolean isAnimationOn(){
		return chart.getAnimationFlag();
	}
	/**
	 * Only 0 to 3 are accepted; any other value, for example 7, becomes 3. Clearing
	 * isLastLayoutUser means the next strategy change in applyPropertyChanges is no longer forced
	 * to read the data again.
	 */
	public void setLayoutStrategy(int type){
		if((type != 3) && (type != 0) 
			&& (type != 1) && (type != 2)) 
			chart.setLayoutStrategy(3);
		else 		
			chart.setLayoutStrategy(type);
		isLastLayoutUser = false;
	}
	
	public int getLayoutStrategy(){
		return chart.getLayoutStrategy();
	}
	
	/**
	 * Mirror the four link-visibility checkboxes; applyPropertyChanges sets them from queued edits
	 * and getActualValue reports them.
	 */
	private boolean showAllLinksCBSelected = true;
	private boolean showIntoLinksCBSelected = true;
	private boolean showOutofLinksCBSelected = true;
	private boolean showAmongLinksCBSelected = true;
	
	/**
	 * A request to show is ignored when link value mapping is not allowed or the slider is
	 * unsupported; hiding always works. The panel is created and synced once, then added or
	 * removed as a child only when the flag actually changes.
	 */
	public void showThresholdScrollbar(boolean flag){
		if(flag == true && (isMappingAllowed(1, "Value") == false
				|| supportsThresholdSlider == false))
			return;
		boolean changed = showThresholdScrollbar != flag;
		showThresholdScrollbar = flag; 
		if(changed){
			if(showThresholdScrollbar){
				if(thresholdScrollbarPanel == null){
					thresholdScrollbarPanel = new ThresholdScrollbarPanel();
					thresholdScrollbarPanel.updateScrollBar();
				}
				add(thresholdScrollbarPanel);
				revalidate();
			}
			else{
				remove(thresholdScrollbarPanel);
				revalidate();		
			}
		}
	}
	public boolean isThresholdScrollbarShown(){
		return showThresholdScrollbar ;
	}

	/**
	 * Slider that sets the link threshold. Its value runs backwards, value = top - visible -
	 * (threshold - min), so dragging right lowers the threshold. Every adjustment queues the new
	 * threshold and applies it at once.
	 */
	private class ThresholdScrollbarPanel extends JPanel implements java.awt.event.AdjustmentListener{
		private static final long serialVersionUID = 1L;
		private JLabel thresholdLabel = null;
		private JScrollBar thresholdScrollbar = null;
		private double support = 0;
		private double minLinkVal =  0;
		private double maxLinkVal = 100;
		private double scrollBlkIncr = 5;  
		private double scrollUnitIncr;
		/**
		 * The block increment is a twentieth of the range and never below 1.
		 */
		private double divisions = 20;  // Divide the range into divisions
		/**
		 * Set while updateScrollBar moves the bar itself, so adjustmentValueChanged does not treat
		 * that as a user drag.
		 */
		private boolean ignoreEvent = false;
                /**
                 * Set while this panel applies property changes, because the LINK_THRESHOLD case
                 * of applyPropertyChanges calls updateScrollBar, which would move the bar under
                 * the user.
                 */
                private boolean ignoreUpdate = false;
		ThresholdScrollbarPanel(){
			// add label and scrollbar
			thresholdLabel = new JLabel("      ", JLabel.RIGHT);
			// Starts at value 100 with extent 5 on 0 to 105, the threshold-0 end of a scaled bar.
			thresholdScrollbar = new JScrollBar(javax.swing.JScrollBar.HORIZONTAL, (int)(100 - support), 5, 0, 100 + 5);
			thresholdScrollbar.setBlockIncrement(5);
			thresholdScrollbar.addAdjustmentListener(this);
			setLayout(new java.awt.BorderLayout());
			add(thresholdScrollbar, java.awt.BorderLayout.CENTER);
			add(thresholdLabel, java.awt.BorderLayout.WEST);
		}
		public void adjustmentValueChanged(java.awt.event.AdjustmentEvent ae){
			if(ignoreEvent == true)
				return;

			// Read through getPropertyValue, so a pending LINK_SCALE_VALUE edit counts before it
			// is applied.
			boolean scaleSupport = ((Boolean)getPropertyValue(ConstPropertyInterface.LINK_SCALE_VALUE)).booleanValue();
                        // Scaled: the threshold is a percentage, 100 minus the value; a value of
                        // 70 shows " 30 %", padded on the left to five characters.
                        if(scaleSupport){
                                support = (100 - thresholdScrollbar.getValue()); // Appears to assume 100 is max
                                String s = new Integer((int)support).toString() + " %";
                                while(s.length() < 5){
                                        s = " " + s;
                                }
                                thresholdLabel.setText(s);
                        
                        } else {
                                // Unscaled: inverts the mapping set by updateScrollBar. With link
                                // values 10 to 50, visible 2 and top 52, a value of 40 gives 52 -
                                // 2 - 40 = 10, plus the minimum 10, a threshold of 20.
                                double val = maxLinkVal - thresholdScrollbar.getVisibleAmount() - thresholdScrollbar.getValue();
                                support = (int) (val + minLinkVal);
                                thresholdLabel.setText(new Integer((int)(val + minLinkVal)).toString());
                        }
                        ignoreUpdate = true;
                        setPropertyValue(ConstPropertyInterface.LINK_THRESHOLD, new Double(support));
                        // Applies the whole queue, so any other pending edit also takes effect
                        // with each drag step.
                        applyPropertyChanges();
                        ignoreUpdate = false;
		}// end of adjustment value changed
		
		/**
		 * Rebuilds the bar from the link model and the current threshold. A threshold outside the
		 * range is clamped and written back; the range gets one extra visible block at the top so
		 * the highest threshold can be reached.
		 */
		public void updateScrollBar(){
                        if (ignoreUpdate)
                            return;

			NLDModel dataModel = chart.getModel();
			minLinkVal =  dataModel.links.getMinimumValue();
			maxLinkVal = dataModel.links.getMaximumValue();

                        boolean boundSupport = false;
			boolean scaleSupport = ((Boolean)getPropertyValue(ConstPropertyInterface.LINK_SCALE_VALUE)).booleanValue();
			support = ((Number)getPropertyValue(ConstPropertyInterface.LINK_THRESHOLD)).doubleValue();
                        double val;
                        if(scaleSupport){
                            // Scaled thresholds are clamped to 0 to 100, so -5 becomes 0.
                            if(support < 0){
                                val = 0.0;
                                boundSupport = true;
                            } else if (support > 100) {
                                val = 100.0;
                                boundSupport = true;
                            } else {
                                val = support;
                            }
                            // applyPropertyChanges re-enters this method here through the
                            // LINK_THRESHOLD case; the nested call reads the clamped pending
                            // value, finds it in range and does not write again.
                            if(boundSupport){
                                support = (int)val;
                                setPropertyValue(ConstPropertyInterface.LINK_THRESHOLD, new Double(support));
                                applyPropertyChanges();
                            }
                            minLinkVal = 0;
                            maxLinkVal = 100;
                            // With the scaled range 0 to 100 the block increment is 100 / 20 = 5
                            // and the unit increment 1, so the bar spans 0 to 105 with extent 5; a
                            // threshold of 30 sets the value to 105 - 5 - 30 = 70.
                            scrollBlkIncr = (maxLinkVal - minLinkVal)/divisions;
                            scrollUnitIncr = (maxLinkVal - minLinkVal)/100; 
                            scrollBlkIncr = Math.max(1,scrollBlkIncr);
                            scrollUnitIncr = Math.max(1,scrollUnitIncr);
                            double visible = scrollBlkIncr;
                            maxLinkVal = maxLinkVal + visible;
                            ignoreEvent = true;
                            // ignoreEvent keeps setValues from triggering adjustmentValueChanged.
                            thresholdScrollbar.setValues((int)(maxLinkVal - visible - (val - minLinkVal)),(int)visible,(int)minLinkVal,(int)(maxLinkVal));
                            ignoreEvent = false;
                            thresholdScrollbar.setBlockIncrement((int)(scrollBlkIncr));
                            thresholdScrollbar.setUnitIncrement((int)(scrollUnitIncr));
                          } else { 
                                // No scaling: the scrollbar spans the min and max link weights.
                                if(support < minLinkVal){
                                    val = minLinkVal;
                                    boundSupport = true;
                                } else if (support > maxLinkVal) {
                                    val = maxLinkVal;
                                    boundSupport = true;
                                } else {
                                    val = support;
                                }
                                if(boundSupport){
                                    // ignoreUpdate stops the nested updateScrollBar call from the
                                    // LINK_THRESHOLD case while the clamped value is applied.
                                    support = (int)val;
                                    ignoreUpdate = true;
                                    setPropertyValue(ConstPropertyInterface.LINK_THRESHOLD, new Double(support));
                                    applyPropertyChanges();
                                    ignoreUpdate = false;
                                }
                                // With link values 10 to 50 the block increment is 40 / 20 = 2 and
                                // the unit increment max(1, 0.4) = 1; the top becomes 52, and a
                                // threshold of 20 sets the value to 52 - 2 - 10 = 40.
                                scrollBlkIncr = (maxLinkVal - minLinkVal)/divisions;
                                scrollUnitIncr = (maxLinkVal - minLinkVal)/100; 
                                scrollBlkIncr = Math.max(1,scrollBlkIncr);
                                scrollUnitIncr = Math.max(1,scrollUnitIncr);
                                double visible = scrollBlkIncr;
                                maxLinkVal = maxLinkVal + visible;
                                ignoreEvent = true;
                                thresholdScrollbar.setValues((int)(maxLinkVal - visible - (val - minLinkVal)),(int)visible,(int)minLinkVal,(int)(maxLinkVal));
                                ignoreEvent = false;
                                thresholdScrollbar.setBlockIncrement((int)(scrollBlkIncr));
                                thresholdScrollbar.setUnitIncrement((int)(scrollUnitIncr));
                                // After the visible block is added, the span is the range plus at
                                // least 1, so the warning appears when link values span less than
                                // 1, for example 0.2 to 0.8 giving 0.6 + 1 = 1.6.
                                if((maxLinkVal - minLinkVal) < 2 ){
                                    System.err.println("Scrollbar may not function correctly since the range of link weights is\n" +
                                        "less than 2 and you have chosen NOT to scale link weights.\n" +
                                        "For proper functioning please scale link weights for this range.\n");
                                }

			}//end of else
                        // The label shows the whole-number threshold, with " %" when scaled,
                        // padded on the left to five characters: a scaled 5 becomes "  5 %".
                        String msg = new Integer((int)val).toString();
                        if(scaleSupport){
                                msg += " %";
                        }
                        while(msg.length() < 5){
                                msg = " " + msg;
                        }
     			thresholdLabel.setText(msg);
		}// end of updateScrollBar
	}
	
	public boolean isToolbarMenuItemVisible(){
		return toolbarMenuItemVisible;
	}
	public void setToolbarMenuItemVisible(boolean visible){
		toolbarMenuItemVisible = (visible);
	}

	/*
	 * Used to handle events from RoleManager
	 */
	public void roleChanged(RoleEvent roleEvent){
		// Set and add events assign the variable; remove events clear it. A loaded chart then just
		// signals the data change; an unloaded one retries load after a link ID, From or To or
		// node X or Y change, but only when X and Y are both present or both absent, so assigning
		// X alone does not load.
		if(null == roleEvent)
			return;
	
		switch(roleEvent.type){
			case RoleEvent.SET_ROLE:
			case RoleEvent.ADD_ROLE:
				handleSetRole(roleEvent);
			break;
			case RoleEvent.REMOVE_ROLE:
				handleRemoveRole(roleEvent);
			break;
			default: break;
		}
           if (chartLoaded)
               model.dataChanged();  
           else
           {
                     if ((roleEvent.role == RoleInterface.ROLE_LINK_ID_ENUM) || (roleEvent.role == RoleInterface.ROLE_LINK_FROM_ENUM) || (roleEvent.role == RoleInterface.ROLE_LINK_TO_ENUM)||
             (roleEvent.role == RoleInterface.ROLE_NODE_X_ENUM) || (roleEvent.role == RoleInterface.ROLE_NODE_Y_ENUM)) 
             { 
              if((!xLocRolePresent && !yLocRolePresent) || (xLocRolePresent && yLocRolePresent))
                   load();
             }
          }
	}

	/**
	 * Track whether node X and Y roles are assigned; handleSetRole sets them, handleRemoveRole
	 * clears them, and user layout needs both.
	 */
	private boolean xLocRolePresent = false;
	private boolean yLocRolePresent = false;
 
	/**
	 * Removes the old variable from the model, then rechecks the mappings the removed role fed:
	 * removing the link value hides the slider and rechecks link width and color mapping, removing
	 * X or Y switches to auto layout, and removing node value, color or size rechecks those
	 * mappings. Returns false when no old variable is given or the node or link model is missing.
	 */
	private boolean handleRemoveRole(RoleEvent e){
		Object roleObj = new Integer(e.role);
		Object oldValue = e.oldValue;

		if((null != roleObj) && (null != oldValue)){
		// No nodes model object
			if(model == null) return false;
			// no nodes or links
			if(model.nodes == null || model.links == null) return false;			

			// if it's a DataFilterModel remove the variable for role
			if (model instanceof DataFilterModel)  {
				boolean isRoleRemoved = model.removeRole(oldValue.toString(), roleObj);
				if (roleObj.equals(RoleInterface.ROLE_LINK_VALUE)){
					showThresholdScrollbar(false);
					chart.setWidthMappingLinks(isMappingAllowed(1, "Width"));
					chart.setColorMappingLinks(isMappingAllowed(1, "Color"));
				}else {
					if(roleObj.equals(RoleInterface.ROLE_NODE_SHAPE)) {
						chart.setShapeMappingNodes(false);
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_X)){
						xLocRolePresent = false;
						chart.setLayout("auto");
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_Y)){
						yLocRolePresent = false;
						chart.setLayout("auto");
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_VALUE)){
						chart.setSizeMappingNodes(isMappingAllowed(0, "Size"));
						chart.setColorMappingNodes(isMappingAllowed(0, "Color"));
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_COLOR)){
						chart.setColorMappingNodes(isMappingAllowed(0, "Value"));
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_SIZE)){
						chart.setSizeMappingNodes(isMappingAllowed(0, "Value"));
					}
					else if(roleObj.equals(RoleInterface.ROLE_LINK_VALUE)){						
						chart.setWidthMappingLinks(isMappingAllowed(1, "Width"));
						chart.setColorMappingLinks(isMappingAllowed(1, "Color"));
					}
					else if(roleObj.equals(RoleInterface.ROLE_LINK_WIDTH)){
						chart.setWidthMappingLinks(isMappingAllowed(1, "Value"));
					}				
				}

				// After an X or Y removal the chart reloads when X and Y are both present or both
				// absent, and is otherwise marked unloaded; user layout stays on only with both.
				boolean modifyLayout = roleObj.equals(RoleInterface.ROLE_NODE_X) ||
									roleObj.equals(RoleInterface.ROLE_NODE_Y);
				if(modifyLayout) {
				if ((!xLocRolePresent && !yLocRolePresent) || (xLocRolePresent && yLocRolePresent) )
						load();
					else
						chartLoaded = false;
					
					if(xLocRolePresent && yLocRolePresent )
					setUserLayout(true);
					else
					setUserLayout(false);
 				}
				return isRoleRemoved;
				
			} else return false ;	
			
		}
		// invalid role and/or variables
		return false ;		
	}

	/**
	 * Applies the first variable RoleManager holds for the role to the model and turns on the
	 * matching viewer mappings. With no node or link model yet it returns true and changes
	 * nothing; a role with no variable gives false.
	 */
	private boolean handleSetRole(RoleEvent e){
		Object roleObj = new Integer(e.role);
		// only one variable can be assigned to a role
		// so check to see if there's a variable assigned to the role
		// and if there is a variable, use the first one
		Object variable = getFirstObject(roleManager.getVariable(roleObj));      
		if((null != roleObj) && (null != variable)){
		// No nodes model object valid
			if(model == null) return false;
			
			// no nodes or links yet: the roles are applied once the data is specified
			if(model.nodes == null || model.links == null) return true;			

			// if it's a DataFilterModel set the variable for role
			if (model instanceof DataFilterModel)  { 
				boolean isRoleSet = model.setRole(variable.toString(), roleObj);
				// A link value turns on width mapping; the slider is shown only when the
				// LINK_SHOW_THRESHOLD_SLIDER property, pending or live, is true.
				if (roleObj.equals(RoleInterface.ROLE_LINK_VALUE)){
					chart.setWidthMappingLinks(true);
					Object value = getPropertyValue(ConstPropertyInterface.LINK_SHOW_THRESHOLD_SLIDER);
					boolean showThreshold = false;
					if(null != value && value instanceof Boolean )
						showThreshold =  ((Boolean)value).booleanValue();
						
					if(!showThreshold) return isRoleSet;
					showThresholdScrollbar(showThreshold);
				}else {
					if(roleObj.equals(RoleInterface.ROLE_NODE_SHAPE)) {
						chart.setShapeMappingNodes(true);
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_VALUE) 
							|| roleObj.equals(RoleInterface.ROLE_NODE_SIZE)){
						// A node value turns on size and color mapping, a node size only size
						// mapping; the next branch is reached only for the node color role.
						chart.setSizeMappingNodes(true);
						if(roleObj.equals(RoleInterface.ROLE_NODE_VALUE))
							chart.setColorMappingNodes(true);
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_VALUE) 
							|| roleObj.equals(RoleInterface.ROLE_NODE_COLOR)){
						chart.setColorMappingNodes(true);
					}
					else if(roleObj.equals(RoleInterface.ROLE_LINK_VALUE) 
							|| roleObj.equals(RoleInterface.ROLE_LINK_WIDTH)){
						chart.setWidthMappingLinks(true);
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_X))
					{
						xLocRolePresent = true;
					}
					else if(roleObj.equals(RoleInterface.ROLE_NODE_Y)){
						yLocRolePresent = true;
					}
				}
				boolean modifyLayout = roleObj.equals(RoleInterface.ROLE_NODE_X) ||
									roleObj.equals(RoleInterface.ROLE_NODE_Y);
				if(modifyLayout) {
					// With both X and Y present, a running layout is paused and the caller waits
					// in 100 ms sleeps until the layout thread ends before user layout is switched
					// on.
					if (xLocRolePresent && yLocRolePresent ) {
						if(chart.isAnimating()){
							// stop the layout thread.
							chart.setPauseLayout(true);
							// wait while the layout thread is alive
							while(chart.getModel().isLayoutThreadAlive()){
								try{
									Thread.sleep(100);
								}catch(Exception ex){
									
								}
							}
						}
						setUserLayout(true);
					} else
									setUserLayout(false);
				}					

				return isRoleSet;
			} else return false;	
			
		}
		// invalid role and/or variables (null either way)
		return false ;		
	}

  
	// helper function to retrieve the first object from
	// data sources
	protected Object getFirstObject(Object value) {
	  // Extract decides what kind of source the value is and returns its element 0.
	  if (value == null) return null;

	  // all the datasource types and the Extract class
	  // to get the first object;
		int type = Extract.getSourceType(value);
        return Extract.getObject(value, 0, type);
  }

    /**
     * The background is painted first and titles and footnotes over it; the viewer, a child
     * component, is painted by Swing after this method.
     */
    public void paintComponent(java.awt.Graphics g){
        super.paintComponent(g);
        background.drawBackground((java.awt.Graphics2D)g, this);
        titles.draw(g, false);
        footnotes.draw(g, false);
    }

    public void textUpdated(DvrTextEvent evt){
        revalidate();
        repaint();
    }

    /**
     * Every bounds change re-places the children; setBounds(Rectangle) comes through here too.
     */
    public void setBounds(int x, int y, int width, int height){
        super.setBounds(x, y, width, height);
        layoutChart();
    }


    public void setBounds(Rectangle r){
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Titles and footnotes get the same area, from the top margin down to the slider, and report
     * the bounds they need; the viewer gets the height left over. With a 600 by 400 component, a
     * margin of 5, titles 30 high, footnotes 20 and slider 25, the viewer starts at y = 35 and is
     * 400 - 30 - 20 - 25 - 5 - 5 = 315 high. Without titles it starts at y = 0.
     */
    private void layoutChart(){
        java.awt.Rectangle r = new java.awt.Rectangle(), compBounds = getBounds();
        int compYMargin, compXMargin = 0;
      int sliderHeight = 0;
      boolean displaySlider = isThresholdScrollbarShown() && thresholdScrollbarPanel != null;
      if (displaySlider)
          sliderHeight = thresholdScrollbarPanel.getPreferredSize().height;
      
        // The margin depends on global flag 4.
        compYMargin = SILKGlobal.isFlagSet(4) ? silkDefaults.statgraphComponentYMargin : silkDefaults.componentYMargin;

        // Determine the title bounds and set them
        titles.setComponentBounds(new java.awt.Rectangle(compXMargin, 
                                                         compYMargin, 
                                                         compBounds.width - 2*compXMargin, 
                                                         compBounds.height - compYMargin - sliderHeight));


        // Determine the footnote bounds and set them
        footnotes.setComponentBounds(new java.awt.Rectangle(compXMargin, 
                                                            compYMargin, 
                                                            compBounds.width - 2*compXMargin, 
                                                            compBounds.height - compYMargin - sliderHeight));

        // Determine the chart bounds and set them
        java.awt.Rectangle titlesArea = titles.getBounds();
        java.awt.Rectangle footnotesArea = footnotes.getBounds();

        r.x = compXMargin;
       r.y = titlesArea.height > 0? compYMargin + titlesArea.height: 0;
       r.width = compBounds.width - 2*compXMargin;
       r.height = compBounds.height - titlesArea.height - footnotesArea.height - sliderHeight;
        if ( titlesArea.height > 0 ) r.height -= compYMargin;
        if ( footnotesArea.height > 0 ) r.height -= compYMargin;
        
        chart.setBounds(r.x, r.y, r.width, r.height);
      // The slider spans the full width along the bottom edge.
      if(displaySlider)
            thresholdScrollbarPanel.setBounds(0, compBounds.height - sliderHeight, compBounds.width, sliderHeight);
    }

   /**
    * Stores the source, wraps it in a new filter for model type 0 or 1 and returns the model's
    * answer. Any other type, or a null source, returns false with nothing changed; with no model
    * the filter is still replaced but false is returned.
    */
   private boolean setSource(int modelType, Object source) {
          DataFilterReadInterface filter = null;
          if(source == null)
              return false;

          switch (modelType) {
          case 0: 
              nodeSource = source;
              filter = nodeFilter = FilterFactory.getDataSourceFilter(source);
              if (model != null) 
              return model.setDataSource(modelType, filter); 
              break;
          case 1: 
              linkSource = source;
              filter = linkFilter = FilterFactory.getDataSourceFilter(source);
              if (model != null) 
                  return model.setDataSource(modelType, filter); 
              break;
          }
      
          return false;
    }

    private DataFilterReadInterface getLocalFilter(int modelType) {
          switch (modelType) {
          case 0: 
              return nodeFilter;
          case 1: 
              return linkFilter;
          }
          return null;
    }

    /**
     * "Chart" unless SILKChartInfo supplies a display name for the given object.
     */
    private String generateDefaultChartId(Object chart){
    	String id = "Chart";
    	SILKChartInfo info = SILKChartInfo.getInstance(chart);
    	if(info != null){
    		id = info.getDisplayName();
    	}
    	return id;
    }
    /**
     * The border goes on the viewer, not on this component.
     */
    public void setBorder(Border border){
        chart.setBorder(border);
    }
}
