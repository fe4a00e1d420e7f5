/*
 * Turns the node and link model into a parent/child tree and lays it out on rings around a root,
 * either as a full circle or as a fan of limited angular span pointing left, right, up or down.
 * load() runs the pipeline in order: node and link attributes are set, enhance() builds the parent
 * and child tables and culls links that are out of range, cyclic or that give a node a second
 * parent, analyze() takes the first parentless node as root, and place() then splits each parent's
 * angle among its visible children by their leaf counts. The kids, viskids, parent, depth and
 * numLeaves arrays are shared by every later root, hide, select and arrange step, so load() must
 * finish before those are called. Mouse handlers read the modifier keys at press time and turn the
 * following drag into pan, zoom, lens spread, rotation, node move or rubber-band selection. A
 * popup menu offers view resets and per-node root, select and hide actions for the node under the
 * pointer.
 */
package com.ralnoro.graphics.silk.treeview;

import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDMouseFrame;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorLinkModel;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *  TreeViewer is the viewer class for Treeview. It lays out the node/link
 *  model as a radial or directional tree.
 */
public class TreeViewer extends NLDViewer {

    
  /**
     * generated Serial ID
     */
    private static final long serialVersionUID = -811218427032465703L;


/**
 * CIRCLE and NONE share the value 0, so the default direction gives the circular layout; these
 * codes are also passed to channel.setLensDirection and model.setChartType.
 */
private static final int CIRCLE = 0, NONE = 0, LEFT = 1, UP = 3,
    RIGHT = 2, DOWN = 4;


   /**
    * Drives setCenter, getTreeDirection and the lens direction; changed only by setTreeDirection
    * and copy.
    */
   private int dir = NONE;
   /**
    * Angular width of the whole tree in radians; the root's children share it in place().
    */
   private double span = 2.0*Math.PI;
    /**
     * Value that resetView restores span to; the setters update both fields together so a reset
     * returns to the last explicit choice.
     */
    private double savedSpan = span;


   /**
    * Direction, in radians, of the middle of the fan; place() starts the root's first child at
    * startAngle - span/2.
    */
   private double startAngle = 0.0;

   /**
    * Restored by resetView and reset; rotating with the mouse changes only startAngle, so a reset
    * undoes rotation.
    */
   private double savedStartAngle = 0.0;


   /**
    * Custom-action submenu; created only when running in an applet, and refilled for each node in
    * setPopupLabels.
    */
   private JMenu open = null;


   /**
    * Node menu items are created once in getDefaultPopupMenu (or supplied by setMenuItems) and
    * re-enabled per node by setPopupLabels.
    */
   private JMenuItem setroot = null, resetroot  = null;

   private JCheckBoxMenuItem selN = null, selT = null, hideT = null;


   /**
    * Node-specific items, which setPopupLabels disables when the popup opens with no node under
    * the pointer; null entries are skipped there.
    */
   private JMenuItem[] csm = null;
   private JPopupMenu popup = null;

   /**
    * Gesture flags chosen in postMousePressed from the modifier keys and cleared by resetFlags
    * after each release.
    */
   private boolean spread = false, rotate = false;

    /**
     * A flag to turn on and off handling of popup menu.
     */
    private boolean handlePopup = true;

    /**
     * Border applied to non-root nodes that have no color of their own when load() runs.
     */
    private Color nodeBorderColor = new Color(97,115,169);

    /**
     * Fill applied to a parentless node lacking its own color, in both load() and analyze().
     */
    private Color rootColor = new Color(204, 226, 139);

    /**
     * Passed to the about frame; setBuildDate replaces it only with a non-null value.
     */
    private String buildDate = "0000.0000";

    /**
     * Lets user control what minColor value and maxColVal value
     * should be used.
     */
    protected double minNColVal=0.0, maxNColVal=0.0;

    /**
     * Variable to hold min color value and max color value for links
     */
    protected double  minLColVal=0.0, maxLColVal=0.0;

    /**
     *And its scaled minimum line width
     */
    protected double defaultLinkWidth = 1.0;

    /**
     *And its maximum additional line width
     */
    protected double defaultLinkWidthIncrease = 3.0;

    /**
     * A flag set all links to be scaled default link width value and the
     * maximum increase value.
     */
    private boolean scaleLinkWidth = true;



    /**
     * Lets user control on what minWidValue value and maxWidVal value
     * should be used.
     */
    protected double  minLWidthVal, maxLWidthVal;

    /**
     * A flag to indicate whether DifferentRoot Set by the user.
     */
    private boolean diffRootSet = false;

    /**
     * Variable which contains the menu items for the custom actions
     * for the Node Options JMenuItem
     */
    private String[] nodeOptActionStrArray = {"NLD_SET_ROOT",
                                               "NLD_SELECT_NODE",
                                               "NLD_SELECT_SUB_TREE",
                                               "NLD_HIDE_SUB_TREE"};

    /**
     * Constructor
     */
    public TreeViewer() {

       super();

       setCenterSelected(true);
       // The model is still null here, so setInitialValues skips its model-specific settings.
       setInitialValues();
    }

    /**
     * Constructor
     *
     * @param m TreeModel
     */
    public TreeViewer(NLDModel m) {

	super();

       setCenterSelected(true);

	// The model is assigned before setInitialValues so that its link hiding and chart type are
	// configured too.
	model = m;

       setInitialValues();
    }

    /**
     * Sets initial values
     */
    private void setInitialValues()
    {
       buildAsNonSelected = true;
       showLabels = true;
       lens = true;
       fan  = true;

       textBorderType = 3; //CIRCLE;
       setTextValign(1); //ALIGN_CENTER);
       setHalign(1);  //HALIGN_CENTER);

        rbstr = "com.ralnoro.graphics.silk.treeview.treeview";
        // A missing bundle or a non-bundle class leaves appRB null instead of aborting
        // construction; setRBString still receives the bundle name.
        try {
            appRB = ResourceBundle.getBundle(rbstr);
        }catch(MissingResourceException e) {
            appRB = null;
        }catch(ClassCastException e) {
            appRB = null;//The rbstr was not a ResourceBundle
        }
        setRBString(rbstr);

       // Links are kept visible and the chart type is set to 0, which is the same value as CIRCLE.
       if (model != null) {
         model.setHideLinks(false);

             model.setChartType(NONE);
       }
       nodeColor  = Color.white;
       nodeBorderColor = new Color(97,115,169);
       linkColor = new Color(127, 89, 52);
       // Selection color starts equal to the plain node color, white.
       selectColor = nodeColor;

       // Entries 0 to 2 of the inherited rampColors array are overwritten; entry 1 is white.
       rampColors[0] = new Color(0x98, 0x34, 0x1c);
       rampColors[1] = Color.white;
       rampColors[2] = new Color(0x5e, 0x52, 0x8b);
    }

    /**
     * Copies parameters of interest from a given viewer
     *
     * @param view viewer from which to take parameters
     */
    public void copy( NLDViewer view) {

	super.copy(view);

	// Superclass settings are always copied; the angle, span and direction only come along when
	// the source is also a TreeViewer.
	if( view instanceof TreeViewer) {

	    TreeViewer tv = (TreeViewer)view;

	    startAngle = tv.startAngle;
	    savedStartAngle = tv.savedStartAngle;
	    dir = tv.dir;
	    span = tv.span;
	    savedSpan = tv.savedSpan;
	}
    }

    /**
     * Creates graphics channel
     */
    protected void createChannel() {

	super.createChannel();

	if( channel != null) {

	    // Reapplying the lens after the channel exists lets setLens compute the theta lens angles
	    // from the current startAngle and span.
	    setLens( lens);
	    channel.setLensDirection( dir);
	}
    }

    /**
     * Resets tree viewer information
     *
     * @param build true to rebuild
     */
    public void resetView( boolean build) {

	// Lens factor, start angle and span return to their saved values before the layout is redrawn.
	setLensFactor( savedLensFactor);
	startAngle = savedStartAngle;
	span = savedSpan;

	// Spans under 240 degrees (about 4.19 rad) take the local path: recenter for the directional
	// fan and rebuild. After setTreeDirection("up") the span is PI/2, 90 degrees, so it goes this
	// way; a full circle goes to the superclass.
	if( span < 240.0*Math.PI/180.0) {
	    setCenter();
	    rebuild( build);
	} else {
	    super.resetView( build);
	}
    }

    /**
     * Sets start angle (in degrees)
     *
     * @param val value to set
     */
    public void setStartAngle( double val) {

	// Degrees become radians and are stored as both current and saved value: 90 gives PI/2. The
	// lens and center are then recomputed.
	startAngle = savedStartAngle = val*Math.PI/180.0;
	resetLensLocation();
    }

    /**
     * Sets tree span (in degrees)
     *
     * @param val value to set
     */
    public void setTreeSpan( double val) {

	// Same conversion as setStartAngle: 180 degrees gives PI, stored as current and saved span.
	span = savedSpan = val*Math.PI/180.0;
	resetLensLocation();
    }

    /**
     * Returns tree span
     *
     * @return span (in degrees)
     */
    public double getTreeSpan() {

	return span*180.0/Math.PI;
    }

    /**
     * Sets the number of rings based upon length on longest path
     *
     * @param val maximum path count
     */
    public void setLongestPath( double val) {
	// Values below 1 are ignored so maxPath stays -1, meaning no limit in computeCoordinates; 2.7
	// is truncated to 2.
	if (val >= 1) {
	    maxPath = (int)val;
	}
    }

    /**
     * Sets tree direction (up, down, left right)
     *
     * @param d direction
     */
    public void setTreeDirection( String d) {

	// Matching is case-insensitive; a null argument throws NullPointerException here.
	d = d.toLowerCase();

	// up
	if( d.equals("u") || d.equals("up")) {

	    // A span wider than a half circle is narrowed to a quarter circle (PI/2); spans of PI or
	    // less are kept as they are.
	    if( span > Math.PI) { savedSpan = Math.PI/2; span = Math.PI/2;}
	    // An angle of PI/2 points the fan along +y, since computeCoordinates places nodes at
	    // radius*cos and radius*sin of the angle.
	    savedStartAngle = Math.PI/2.0;
	    startAngle = Math.PI/2.0;
	    this.dir = UP;
	}
	// down
	else if( d.equals("d") || d.equals("down")) {

	    if( span > Math.PI) { savedSpan = Math.PI/2; span = Math.PI/2; }
	    // -PI/2 points the fan along -y.
	    savedStartAngle = -Math.PI/2;
	    startAngle = -Math.PI/2;
	    this.dir = DOWN;
	}
	// left
	else if( d.equals("l") || d.equals("left")) {

	    if( span > Math.PI) { savedSpan = Math.PI/2; span = Math.PI/2; }
	    // PI points the fan along -x.
	    savedStartAngle = Math.PI;
	    startAngle = Math.PI;
	    dir = LEFT;
	}
	// right
	else if( d.equals("r") || d.equals("right")) {

	    // Angle 0 points the fan along +x; the span is narrowed after the angle is set, with the
	    // same PI/2 rule.
	    savedStartAngle = 0.0;
	    startAngle = 0.0;
	    if( span > Math.PI) { savedSpan = Math.PI/2; span = Math.PI/2; }
	    dir = RIGHT;
	}
	// circle
	else if( d.equals("c") || d.equals("circle")) {

	    // The explicit circle choice resets both current and saved angle and span to a full circle
	    // starting at 0.
	    savedStartAngle = 0.0;
	    startAngle = 0.0;
	    savedSpan = 2.0*Math.PI;
	    span = 2.0*Math.PI;
	    dir = TreeViewer.CIRCLE;
	}
	// default is circle
	else {
	    // Unrecognized strings select the circle with a full current span, but leave startAngle
	    // and the saved values as they were.
	    dir = TreeViewer.CIRCLE;
	    span = 2.0*Math.PI;
	}

	// Every branch ends by recomputing center and bounds and clearing the spread gesture.
	resetLensLocation();
    }

    /**
     * Returns textual description of current direction.
     *
     * @return current directional placement of tree
     */
    public String getTreeDirection() {

	// CIRCLE/NONE and any other unmatched value report "circle".
	String st = "circle";

	switch( dir) {
	case TreeViewer.UP:
	    st = "up";
	    break;
	case TreeViewer.DOWN:
	    st = "down";
	    break;
	case TreeViewer.LEFT:
	    st = "left";
	    break;
	case TreeViewer.RIGHT:
	    st = "right";
	    break;
	}

	return st;
    }

    /**
     * Pan limits applied by validateCenter; setCenter rewrites them for each direction.
     */
    double centerxMin = -0.5;
    double centerxMax = 0.5;
    double centeryMin = -0.5;
    double centeryMax = 0.5;

    /**
     * Half the root node's width and height, used to keep the root inside the left and right pan
     * limits; they keep the last values if rootNode is null.
     */
    double xsize = 0.0;
    double ysize = 0.0;

    /**
     * Set the layout's center affected by the direction and longest axis
     */
    protected void setCenter() {

	// The circle, and any span of 270 degrees or more, is centered on the origin with pan limits
	// of plus or minus 0.8 on both axes.
	if( dir == TreeViewer.CIRCLE || span >= 3.0*Math.PI/2.0) {

	    centerx = centery = 0.0;
	    centerxMin = centeryMin = -0.8;
	    centerxMax = centeryMax = 0.8;

	} else {

	    if( rootNode != null) {
		double[] rootSize = rootNode.getSize( channel, handleType);
		xsize = rootSize[0]/2.0;
		ysize = rootSize[1]/2.0;
	    }
	    switch( dir) {
	    case TreeViewer.LEFT:
		// The root sits at the origin and its children fan out toward -x, so the view center moves
		// to -0.5; with xsize 0.05 the x limits become -0.95 to -0.05.
		centerx = -0.5;
		centerxMin = -1.0+xsize;
		centerxMax = -xsize;
		centery = 0.0;
		break;
	    case TreeViewer.RIGHT:
		// With xsize 0.05 the x limits become 0.05 to 0.95; the upper limit never drops below
		// 0.75.
		centerx = 0.5;
		centery = 0.0;
		centerxMax = Math.max( 0.75, 1.0-xsize);
		centerxMin = xsize;
		break;
	    // Only a lower y limit is set; the other limits keep their earlier values.
	    case TreeViewer.UP:
		centerx = 0.0;
		centery = 0.5;
		centeryMin = 0.25;
		break;
	    default: // DOWN
		// The view starts at the lowest allowed y, with y limited to -0.75 through -0.25.
		centerx = 0.0;
		centery = -0.75;
		centeryMax = -0.25;
		centeryMin = centery;

	    }
	    // The look-at call is made only for directional layouts and only once the channel exists;
	    // the circular branch sets centerx and centery without calling it.
	    if( channel != null)
		channel.gluLookAt( centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);
	}
    }

    void resetLensLocation() {

	setCenter();
	spread = false;
	// Changing angle, span or direction also moves the lens back to 0, 0.
	setLensLocation( 0.0, 0.0);
    }

    /**
     * Turns lens on or off
     *
     * @param flag true if lens on
     */
    public void setLens( boolean flag) {

	super.setLens( flag);

	if( flag && channel != null) {

	    // normalize the lower lens angle into [-PI, PI]
	    double min = startAngle-span/2.0;
	    while( min < -Math.PI) min += 2.0*Math.PI;
	    while( min > +Math.PI) min -= 2.0*Math.PI;
	    // The lower limit is wrapped into -PI..PI before span is added, so max may exceed PI:
	    // start PI with span PI/2 gives min 3PI/4 and max 5PI/4, while the full circle gives -PI
	    // to PI.
	    double max = min+span;
	    channel.setThetaLensAngles( min, max);
	}
    }



    /**
     * Gets default popup menu items
     *
     * @return JPopupMenu with default values
     */
    public JPopupMenu getDefaultPopupMenu()
    {
       // The local menu shadows the field; preMousePressed and mouseReleased store the result in
       // the field themselves.
       JPopupMenu popup = new JPopupMenu();

	JMenuItem mi = null;

           String[] menlabs = {
		    GRS("PopupMenu.DWG.ResetView.txt", "Reset View"),
		    GRS("PopupMenu.DWG.Select.txt", "Select..."),
		    GRS("PopupMenu.DWG.SelectAll.txt", "Select All"),
		    GRS("PopupMenu.DWG.ShowAll.txt", "Show All Nodes")
	};

	// actionPerformed compares "reset", "filter" and "selAll" case-sensitively and "showAll"
	// ignoring case; labels and commands are paired by array index.
	String[] commands = {
		"reset",
		"filter",
                "selAll",
		"showAll"
        };

	mi = AddToMenu( popup, menlabs[0], commands[0], this);
	mi = AddToMenu( popup, menlabs[1], commands[1], this);
	mi = AddToMenu( popup, menlabs[2], commands[2], this);
	mi = AddToMenu( popup, menlabs[3], commands[3], this);

	 // Separator
       popup.addSeparator();

       // The custom-action submenu exists only in an applet; setPopupLabels checks open for null
       // before filling it.
       if (applet != null)
	   {
        open = new JMenu();
	    open.setText(GRS("PopupMenu.CS.CustomAction.txt", "Custom Action"));
        popup.add(open);
       }

       // Set Root
       if( setroot == null)
           setroot = AddToMenu( popup, GRS("PopupMenu.CS.SetRoot.txt", "Set Root"),
           nodeOptActionStrArray[0], this, true);

       // Always created; whether it is enabled is decided each time the popup is shown.
       resetroot = AddToMenu( popup,  GRS("PopupMenu.CS.ResetRoot.txt", "Reset Root"),
                              "resetRoot", this, false);


       // Select node
       if( selN == null)
	    selN = AddOnOffToMenu( popup, GRS("PopupMenu.CS.SelectNode.txt", "Select node"),
       nodeOptActionStrArray[1], false, this, true);

       // Select subtree
       if( selT == null)
	    selT = AddOnOffToMenu( popup, GRS("PopupMenu.CS.SelectSubtree.txt", "Select subtree"),
       nodeOptActionStrArray[2], false, this, true);


	 // Hide Subtree
       if( hideT == null)
	    hideT = AddOnOffToMenu( popup, GRS("PopupMenu.CS.HideSubtree.txt", "Hide subtree"),
       nodeOptActionStrArray[3], false, this, true);

       // the custom action menu is only present when running in an applet
       JMenuItem[] list;
       // The order of this list is the order in which setPopupLabels disables entries when no node
       // is picked.
       if (applet != null) {

	   list = new JMenuItem[] {
		open,
		setroot,
		resetroot,
		selN,
		selT,
		hideT
        };


	   } else {

	       list = new JMenuItem[] {
		setroot,
		resetroot,
		selN,
		selT,
		hideT
        };
	   }

	csm = list;


	JMenu m;
	// A newly built JMenu is never null, so the Help menu is always added and m is always set for
	// the items below.
	if( (m = new JMenu(GRS("PopupMenu.Help.txt", "Help"))) != null) {
	    popup.add( m);
	    m.setName( "Help");
	}


	// Items that depend on the applet context are added only when an applet is present, since
	// their handlers use it.
	if (applet != null ) {

	    // Treeview Applet Help
	    if ( (mi = new JMenuItem(GRS("PopupMenu.Help.Applet.txt", "Treeview Applet Help"))) != null) {
		mi.setActionCommand("hp_Help");
		mi.addActionListener( this);
		m.add( mi);
	    }
	    }


       // Mouse Help
       if( (mi = new JMenuItem( GRS("PopupMenu.Help.Mouse.txt", "Mouse Help"))) != null) {
	    mi.setActionCommand( "hp_Mouse");
	    mi.addActionListener( this);
	    m.add( mi);
       }

       m.addSeparator();

	if (applet != null ) {

	    // SAS Institute on the Web
	    if( (mi = new JMenuItem(GRS("PopupMenu.Help.AboutSASInstitute.txt", "SAS Institute on the Web"))) != null) {
		mi.setActionCommand( "hp_SAS");
		mi.addActionListener( this);
		m.add( mi);
	    }
	}

       // About Applet
       if( (mi = new JMenuItem(GRS("PopupMenu.Help.AboutApplet.txt", "About Treeview Applet"))) != null) {
	    mi.setActionCommand( "hp_Applet");
	    mi.addActionListener( this);
	    m.add( mi);
       }


       return popup;
    }//popup



    /**
     * Mouse drag event handling
     */
    public synchronized void mouseDragged( MouseEvent e) {

	// return if we aren't ready or there is nothing in the plot
	if( !ready || emptyPlot) {
	    // Drags are ignored until load() has set ready, and whenever there are no nodes.
	    return;
	}
	tooltipTimer.restart();
	tipText = null;
	if (tipLocation == null) {
	    tipLocation = new Point();
	}
	tipLocation.x = e.getX();
	tipLocation.y = e.getY();

	int x, y;
	x = e.getX();
	y = e.getY();
	Rectangle r = getBounds();
	int xd, yd;
	// Positive when the pointer moved left or up since the last handled event.
	xd = prevx-x;
	yd = prevy-y;
	drag = true;
	// check node move
	if( movenode) {


	    // Both pointer positions are converted through channel.gluUnProject so the move is
	    // measured in layout units, not pixels. Each selected node is shifted by that difference.
	    double[] win1 = new double[3];
	    double[] obj1 = new double[3];
	    double[] win2 = new double[3];
	    double[] obj2 = new double[3];
	    double[] delta = new double[2];
	    win1[0] = x;
	    win1[1] = y;
	    win2[0] = prevx;
	    win2[1] = prevy;
	    channel.gluUnProject( win1, obj1);
	    channel.gluUnProject( win2, obj2);
	    delta[0] = obj1[0]-obj2[0];
	    delta[1] = obj1[1]-obj2[1];
	    for( int i = 0; i < numNodes; i++) {
		NLDNode n = (NLDNode)model.nodes.elementAt(i);
		if( model.nodes.isSelected(i)) {
		    n.setPosition( n.getCurXPosition()+delta[0], n.getCurYPosition()+delta[1]);
		}
	    }
	    rebuild();
	    // The previous point moves only after the shift is applied, so the next event measures
	    // from here.
	    prevx = x;
	    prevy = y;
	}
	// zoom gesture
	else if( zoom) {
	    // lens zoom
	    if( lens) {
		// The vertical drag is taken as a fraction of the view height, and moves under 1% are
		// ignored without updating prevx/prevy, so small moves accumulate until they pass the
		// threshold.
		double minfac = 0.1;
		double percent = 1.0*yd/r.height;
		double thresh = 0.01;
		if( Math.abs( percent) < thresh) return;
		// Below 1 the step is scaled by the square root so small factors change gently: 0.25 with
		// percent 0.05 gives 0.275, while 4 gives 4.2. The result is floored at 0.1.
		if( lensFactor < 1.0) {
		    double sqrtlen = Math.sqrt( lensFactor);
		    lensFactor = lensFactor+sqrtlen*percent;
		} else lensFactor = lensFactor*(1.0+percent);
		if( lensFactor <= minfac) lensFactor = minfac;
		if( applet != null) {
		    Object[] args = new Object[1];
		    args[0] = new Double( lensFactor);
		    String msg = GRS("StatusText.factor.fmt.txt", "factor={0}");
		    String result = MessageFormat.format( msg, args);
		    System.out.println( result);
		    applet.getAppletContext().showStatus( result);
		}
		channel.setLensFactor( lensFactor);
	    }
	    // global zoom
	    else {
		// Global zoom needs at least 5 px of vertical movement. It multiplies zoomval by
		// 1-1.5*yd/height, so a 20 px upward drag on a 400 px view gives 0.925, and then
		// reprojects and rebuilds.
		if( Math.abs( yd) < 5) return;
		zoomval = zoomval*(1.0-1.5*yd/r.height);
		setNodeImages();
		checkImages();
		proj();
		build();
	    }
	    prevx = x;
	    prevy = y;
	    rebuild();
	}
	// spread gesture
	else if( spread) {
	    // Spread works only when JXDspread is set, with the same 5 px and 1% thresholds and the
	    // same square-root rule as the lens zoom.
	    if( !JXDspread || Math.abs(yd) < 5) {return;}
	    double minfac = 0.1;
	    double percent = 1.0*yd/r.height;
	    double thresh = 0.01;
	    if( Math.abs( percent) < thresh) return;
	    if( spreadFactor < 1.0) {
		double sqrtlen = Math.sqrt( spreadFactor);
		spreadFactor = spreadFactor+sqrtlen*percent;
	    } else spreadFactor = spreadFactor*(1.0+percent);
	    if( spreadFactor <= minfac) spreadFactor = minfac;
	    if( applet != null) {
		Object[] args = new Object[1];
		args[0] = new Double( spreadFactor);
		String msg = GRS("StatusText.spread.fmt.txt", "spread={0}");
		String result = MessageFormat.format( msg, args);
		applet.getAppletContext().showStatus( result);
	    }
	    // Both the spread and the current lens factor go to the channel so the lens is recomputed
	    // with the new spread.
	    if( spreadFactor > 0.0 && channel != null) {
		channel.setThetaLensFactor( spreadFactor);
		channel.setLensFactor( lensFactor);
	    }
	    prevx = x;
	    prevy = y;
	    rebuild();
	}
	// rotate gesture
	else if( rotate) {
	    if( Math.abs( yd) < 5) return;
	    // The step is computed in int arithmetic as whole degrees, so it is truncated: yd=10 on a
	    // 400 px view adds 9 degrees, converted to radians.
	    startAngle += (yd*360/r.height)*Math.PI/180.0;
	    prevx = x;
	    prevy = y;
	    // The whole tree is placed again from the root with the new start angle; span and
	    // savedStartAngle are left alone.
	    place( root, startAngle, span);
	    rebuild();
	}
	// not node move, not zoom, not spread or rotate
	else if( !select && !extsel) {
	    // brushing gesture
	    if( chgview) {
		// prevx/prevy stay at the press point in this branch, so the XOR rectangle always spans
		// from the press to the pointer.
		repaint();
		Graphics gc = getGraphics();
		gc.setColor( Color.white);
		gc.setXORMode( Color.black);
		int xp = Math.min( x, prevx), yp = Math.min( y, prevy);
		int w = Math.abs( xd), h = Math.abs( yd);
		gc.drawRect( xp, yp, w, h);
		// The cross arms are a quarter of the shorter side: an 80 x 40 rectangle gives arms of 10
		// px.
		int ch = Math.min( h/4, w/4);
		gc.drawLine( xp+w/2, yp+h/2-ch, xp+w/2, yp+h/2+ch);
		gc.drawLine( xp+w/2-ch, yp+h/2, xp+w/2+ch, yp+h/2);
		gc.dispose();
	    }
	    // pan gesture
	    else if( pan) {
		   // Pan needs at least 5 px on one axis; smaller moves are ignored and accumulate.
		   if( Math.abs( xd) < 5 && Math.abs( yd) < 5) return;
		double wxd = 0.0, wyd = 0.0;
		// With the lens on, the move is measured by unprojecting both points and the y difference
		// is negated; without it, pixels are scaled by pixsize.
		if( lens) {
		    double[] ps = {prevx, prevy, 0.0};
		    double[] pw = new double[3];
		    channel.gluUnProject( ps, pw);
		    double[] cs = {x, y, 0.0};
		    double[] cw = new double[3];
		    channel.gluUnProject( cs, cw);
		    wxd = pw[0]-cw[0];
		    wyd = pw[1]-cw[1];
		    wyd = -wyd;
		} else {
		    wxd = pixsize * xd;
		    wyd = pixsize * yd;
		}
		centerx += wxd;
		centery -= wyd;
		// The new center is clamped before it is applied, so a pan cannot leave the limits set by
		// setCenter.
		validateCenter();
		channel.gluLookAt( centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);
		prevx = x;
		prevy = y;
		// Pan only moves the camera; rebuildRequired defers the rebuild to the next paint.
		rebuildRequired = true;
		repaint();
	    }
	}
	// Extended select or select
	else {
	    // Select and extended-select drags only record the brush rectangle from the press point;
	    // the actual picking happens on release.
	    brushActive = true;
	    prevx = Math.min( x, pressX);
	    prevy = Math.min( y, pressY);
	    diffx = Math.abs( x - pressX);
	    diffy = Math.abs( y - pressY);
	    repaint();
	}
    }

    /**
     * Clamps the view center to the allowed range.
     */
    protected void validateCenter() {

	// Each coordinate is clamped into its range: centerx 1.2 with limits -0.8..0.8 becomes 0.8.
	centery = Math.min( centeryMax, Math.max( centery, centeryMin));
	centerx = Math.min( centerxMax, Math.max( centerx, centerxMin));
    }

    int cntr = 0;

    /**
     * Guards the interrupted check in preMousePressed and the gesture-flag setup in
     * postMousePressed.
     */
    private Object lock = new Object();

    /**
     * Mouse press event.
     *
     * @param e MouseEvent
     */
    public synchronized void mousePressed(MouseEvent e) {

       tipLocation = e.getPoint();
       tipText = null;
       tooltipTimer.restart();

       // postMousePressed runs whatever preMousePressed returns.
       if( preMousePressed( e)) {  }
       postMousePressed( e);
    }//mousePressed


    /**
     * Handles the popup trigger and double clicks, and stores
     * the x and y coordinates of the press.
     */
    protected boolean preMousePressed( MouseEvent e) {

	// Before load() finishes, presses are not recorded, so the press point keeps its old value.
	if(!ready) return false;

    boolean doubleClick = e.getClickCount()>1;

	int x = e.getX();
	int y = e.getY();

	// The popup is built on first use, and its labels are refreshed for the node from the latest
	// pick before it is shown. Reset Root is enabled only when the root differs from the default.
	if( e.isPopupTrigger()) {

       // Lazy instantiation
	    if( popup == null)
           popup = getDefaultPopupMenu();
       setPopupLabels();
       resetroot.setEnabled(!isRootDefault());
	    popup.show( e.getComponent(), x, y);

	} else {

        // Do NOT draw anything if no nodes are present
	    if( emptyPlot) {
		return false;
	    }
        else {
                // On a double click, interrupted is raised if the viewer is no longer ready, and
                // if a reset is pending a thread running this object's run method is started once.
                if (doubleClick) {
         synchronized (lock) {

            if (!ready) {
               interrupted = true;
            }
         }
                  if (resetNeeded) {

                Thread resetThread = new Thread(this, "resetThread");
            	    resetThread.start();
                	resetNeeded = false;

                    // This return skips storing the press point.
                    return false;
                  }
         }
        }
	}
        // The stored press point is used by mouseReleased for the 3 px click test and by the
        // selection rectangle.
        prevx = x;
        pressX = x;
        prevy = y;
        pressY = y;

	return true;
    }

    /**
     * Performs node selection
     *
     * @param e MouseEvent
     */
    protected void postMousePressed(MouseEvent e) {

	if( emptyPlot) return;
    boolean doubleClick = e.getClickCount()>1;

	int x = e.getX();
	int y = e.getY();

       Object o = null;

       // A double click skips picking, so pressNLDNode stays null and context keeps its previous
       // value.
       if (!doubleClick) {

           o = pick(x, y);
        }

	int mods = e.getModifiers();


        // Modifier priority: Shift wins (adding Ctrl moves nodes, otherwise it selects), then
        // Ctrl+Alt spreads, Ctrl zooms, Alt rotates, and no modifier pans; Shift+Alt therefore
        // selects.
        synchronized (lock) {
        // extended select
        if( (mods & MouseEvent.SHIFT_MASK) != 0) {
                // Shift is  down, extended select is ON
                extsel = true;
        }//Shift down
        drag = false;
        // The previous pressed node is kept before the new one is picked.
        lastPressNLDNode = pressNLDNode;
        pressNLDNode = null;
            if( o instanceof NLDNode) {
                pressNLDNode = (NLDNode)o;

            // When handleSelected is set, the press is not tied to a node, so the release cannot
            // treat it as a click on that node.
            if (handleSelected) {
               pressNLDNode = null;
            }
         }

	    // Trigger:  extendedSelect
	    if( extsel) {
	        // Shift + Ctrl: move the selected nodes
	        if( (mods & MouseEvent.CTRL_MASK) != 0) {
	            // Moving clears extsel so the release does not run the selection code.
	            movenode = true;
	            extsel = false;
	            nodeMoved = true;

	        } else {
	            select = true;
	        }//else
	    }//extsel
	    // Trigger:  spread (Ctrl + Alt)
	    else if ( (mods & MouseEvent.ALT_MASK) != 0 && (mods & MouseEvent.CTRL_MASK) != 0) {

		spread = true;
       }
        // Trigger:  zoom (Ctrl)
        else if( (mods & MouseEvent.CTRL_MASK) != 0) {
            zoom = true;
            } else  if( (mods & MouseEvent.ALT_MASK) != 0) {

            // Trigger:  rotate (Alt)
            rotate = true;

            // pan
            } else {
            pan = true;
        }


   }//sync
    }

    /**
     * Mouse release event. Performs operations when mouse button is released.
     *
     * @param e MouseEvent
     */
    public synchronized void mouseReleased(MouseEvent e) {

       // Any zoom or spread readout left in the status bar is cleared on release.
       if( applet != null)
          applet.getAppletContext().showStatus( "");

	int x = e.getX();
	int y = e.getY();

       tooltipTimer.restart();
       tipText = null;
       if (tipLocation == null) {
          tipLocation = new Point();
       }
       tipLocation.x = e.getX();
       tipLocation.y = e.getY();

       // The brush and cursor are reset before any early return so they never remain after a
       // release.
       brushActive = false;
       setCursor(actionMode);
       boolean doubleClick = e.getClickCount()>1;

       // Double clicks are handled entirely at press time.
       if (doubleClick) return;

	// isPopupTrigger depends on the platform, so the menu is offered on release as well as on
	// press; handlePopup only controls this release path.
	if( e.isPopupTrigger()) {
	    if (handlePopup) {
          // Lazy instantiation
	    if( popup == null)
              popup = getDefaultPopupMenu();

          setPopupLabels();
          resetroot.setEnabled(!isRootDefault());
	       popup.show( e.getComponent(), x, y);
	    }
          resetFlags();
	   return;
	}


    // Do NOT draw anything if no nodes are present...
	if( emptyPlot)
          return;


	boolean build = false;

       // A release with no drag and no selection mode is a click; one that ends more than 3 px
       // from the press point in either axis does nothing.
       if(!drag && !extsel && !select) {
          // ignore releases that moved away from the press point
          if ((Math.abs(x-pressX) > 3) || (Math.abs(y-pressY) > 3)) {
             resetFlags();
             return;
          }

          Object o = pick(x, y);
          NLDNode relNLDNode = null;
          if (o instanceof NLDNode) {
             relNLDNode = (NLDNode)o;
          }

          // Press and release on the same node center it through the click thread, and only with
          // the lens on.
          if (relNLDNode != null && relNLDNode == pressNLDNode) {
             //center node
             if (lens) {
               startClickThread();
             }
             resetFlags();
             return;
          }

          // A click off a node clears the selection once; deselAll prevents repeated rebuilds
          // until something is selected again.
          if (!doubleClick && !deselAll) {

             model.deselectAll();

             deselAll = true;

            if( isInApplet()) {

               // In an applet the selected-node display is also emptied.
               buildSelected(null, 0, null, 0);
	          }
             build();
             repaint();
          }
         resetFlags();
	     //Now look if it's hitting a Link URL
         showBackgroundURL(x, y);
	     return;
       }
        else {
        // Pan, zoom, rotate, spread and node-move drags end here, since their effects were applied
        // while dragging.
        if( !select && !extsel) {
            if( build) rebuild();
	    resetFlags();
           return;
        }
      }

	 // process selection
	if( !extsel) {
	    // A plain select replaces the selection; an extended select adds to it.
	    model.nodes.unselectAll( handleEvents);
	}
	int[] indices = null;
	int cntr = 0;
	channel.glRenderMode( 1); // select mode
	// A drag picks every hit inside the rectangle from the press point to the release point.
	if( drag) {
	    int x1 = Math.min( x, pressX);
	    int dx = Math.abs( x - pressX);
	    int y1 = Math.min( y, pressY);
	    int dy = Math.abs( y - pressY);
	    channel.setPickAllHits( true);
	    channel.gluPickMatrix( x1, y1, dx, dy);
	    Stack hit = new Stack();
	    channel.glSelectBuffer( hit);
	    channel.glCallList( nodelist, true);
	    channel.glRenderMode( 0); // render mode
	    channel.setPickAllHits( false);
	    // Hit names are a type letter followed by an index, and only 'N' hits are kept: "N12"
	    // selects node 12, while other prefixes and empty names are skipped. cntr counts only the
	    // kept ones.
	    indices = new int[hit.size()];
	    while( !hit.empty()) {
		String name = (String)hit.pop();
		if( name.equals("")) continue;
		int index = (new Integer( name.substring( 1))).intValue();
		if( name.charAt( 0) == 'N') {
		    indices[cntr++] = index;
		}
	    }
           // myMouseAction is set only for the duration of this selection call.
           myMouseAction = true;
	    model.nodes.setSelected( indices, true, cntr, handleEvents);
           myMouseAction = false;

		if( isInApplet() && indices != null) {

               // The previous applet selection is followed by the new hits: previous [3, 7] plus
               // hit [9] gives [3, 7, 9].
               int[] idx = new int[cntr+lastNumSelectedNodes];
               int j = 0;

               for (int i = 0; i < lastNumSelectedNodes; i++) {
                  idx[j++] = lastSelectedNodes[i];
               }

               for (int i = 0; i < cntr; i++) {
                  idx[j++] = indices[i];
               }
               buildSelected(idx, idx.length, null, 0);
		}
	} else {
            // A single click picks with a 3 x 3 box at the release point and uses only the top
            // hit, toggling that node's selection.
            int x1 = x;
            int y1 = y;
	     int dy = 3;
	     int dx = 3;

	    channel.gluPickMatrix( x1, y1, dx, dy);

            Stack hit = new Stack();
            channel.glSelectBuffer( hit);
		channel.glCallList( nodelist, true);
	    channel.glRenderMode( 0); // render mode
	    if( !hit.empty()) {
		 String name = (String)hit.pop();
		if( !name.equals("")) {
		    int index = (new Integer( name.substring( 1))).intValue();
		   if( name.charAt( 0) == 'N') {
                     boolean newState = !model.nodes.isSelected(index);
			    model.nodes.setSelected( index, newState);
			    if( isInApplet()) {

                       if (newState) {
                          int[] idx = new int[1+lastNumSelectedNodes];
                          int j = 0;
                          for (int i = 0; i < lastNumSelectedNodes; i++) {
                             idx[j++] = lastSelectedNodes[i];
                          }
                          idx[j++] = index;
                          buildSelected(idx, idx.length, null, 0);

                       } else {

                          if (lastNumSelectedNodes > 0) {

                             // The new array is one shorter, which requires the deselected node to
                             // be in lastSelectedNodes.
                             int[] idx = new int[lastNumSelectedNodes-1];

                             int j = 0;
                             for (int i = 0; i < lastNumSelectedNodes; i++) {

                                if (lastSelectedNodes[i] != index) {
                                   idx[j++] = lastSelectedNodes[i];
                                }

                             }

                             buildSelected(idx, idx.length, null, 0);

                          } else {
                             buildSelected(null, 0, null, 0);
                          }
                       }
			    }
		    }
		}
	    }
	}

	repaint();

	 // Clearing deselAll lets the next click off a node deselect again.
	 deselAll = false;
	 resetFlags();
    }//mouseReleased

    /**
     * Also clears this class's spread and rotate flags, so every gesture ends with all gesture
     * flags off.
     */
    protected void resetFlags() {

	super.resetFlags();

	spread = false;
	rotate = false;
    }

    /**
     * Action performed method
     */
    public synchronized void actionPerformed(ActionEvent e) {

	// Help commands return early; every other command falls through to the shared context reset at
	// the end.
	String command = e.getActionCommand();

	// About dialog
       if (command.equalsIgnoreCase("hp_Applet")) {

                String title = GRS("AboutDialog.TitleText.txt", "SAS/GRAPH\u00AE 9.2 TreeView Applet");
               String version = null;

           // The about frame is built once and reused; no version string is passed.
           if (aboutFrame == null) {
                 if(sasIcon == null) {
                     sasIcon = new SASIcon(this);
                 }
              aboutFrame = new AboutFrame(appRB, sasIcon, title, version, buildDate, useRBsizing);
           }
           // A fixed 350 x 500 size is used unless sizing comes from the resource bundle.
           if(!useRBsizing)
		aboutFrame.setSize(350,500);
           aboutFrame.show();
           aboutFrame.toFront();

           return;
       }

        // Help
       if (command.equalsIgnoreCase("hp_Help")) {
           // The help page is resolved against the applet code base; a malformed address is
           // silently ignored. This item exists only in applet mode.
           try {
              URL url = new URL(applet.getCodeBase(), helpUrlString);
              applet.getAppletContext().showDocument(url, urlTarget);

           } catch (MalformedURLException mue) {
              //
           }

           return;
        }

       if (command.equalsIgnoreCase("hp_Mouse")) {

	   String title = GRS("MouseDialog.Title.txt", "Mouse Help");

          // The mouse-help frame is built once with eleven lines of gesture descriptions and
          // reused.
          if (mouseFrame == null) {
             String[] mouseActions = new String[11];

		mouseActions[0] = GRS("MouseDialog.Key0.txt", "MOVE = Probe");
		mouseActions[1] = GRS("MouseDialog.Key1.txt", "CLICK (a node) = Brings the node to center");
                mouseActions[2] = GRS("MouseDialog.Key2.txt", "CLICK (outside a node) = Unselect all nodes");
                mouseActions[3] = GRS("MouseDialog.Key3.txt", "Shift + CLICK (a node) = Sel/Unsel the node");
		mouseActions[4] = GRS("MouseDialog.Key4.txt", "Shift + DRAG = Select all nodes inside the region");
                mouseActions[5] = GRS("MouseDialog.Key5.txt", "Shift + CTRL + DRAG = Move selected node(s)");
	mouseActions[6] = GRS("MouseDialog.Key6.txt", "DRAG = Panning/Shifting the focus");
                mouseActions[7] = GRS("MouseDialog.Key7.txt", "CTRL + DRAG = Zoom");
                mouseActions[8] = GRS("MouseDialog.Key8.txt", "ALT + DRAG = Rotate (About root)");
                mouseActions[9] = GRS("MouseDialog.Key9.txt", "CTRL + ALT + DRAG = Change Angular Spread");
                mouseActions[10] = GRS("MouseDialog.Key10.txt", "RIGHT = Popup Menu");
                mouseFrame = new NLDMouseFrame(appRB, title, mouseActions, useRBsizing);
          }
          if(!useRBsizing)
			mouseFrame.setSize(350,280);
          mouseFrame.show();
          mouseFrame.toFront();

           return;
       }

       // SAS Institute on the Web
       if( command.equalsIgnoreCase("hp_SAS")) {
	   // The target is an absolute address, so the document base does not change the resulting
	   // URL.
	   try {
	     		URL url = new URL(applet.getDocumentBase(), "http://www.vendor.example");
	       applet.getAppletContext().showDocument(url, urlTarget);
	     }
	     catch(MalformedURLException mue) { ;; }

	    return;
       }
       if (command.equals("reset")) {

          reset();

	} else if( command.equalsIgnoreCase( "showAll")) {

          showAll();

       } else if( command.equalsIgnoreCase( "resetRoot")) {

          // Returns to the default root, showing all nodes and hiding the other roots again.
          setRoot( defRootNode, true);
          diffRootSet = false;


       } else if( command.equalsIgnoreCase( nodeOptActionStrArray[0])) {

           // Matched against the first configurable command; acts only when the last pick was a
           // node.
           if (context instanceof NLDNode) {
             diffRootSet = true;
             setRoot( (NLDNode) context, false);
           }

        } else if (command.equals("selAll")) {

          selectAll();

	} else if (command.equals("filter")) {

	   filter();
    }
       else {

        // Unmatched commands, including the numeric ones ("0", "1", ...) that setPopupLabels gives
        // custom actions, are opened as action URLs for the current context.
        openURL(command);
       }
       // The context is cleared after every non-returning command, so each menu action uses the
       // node picked just before it.
       context = null;


    }



    /**
     * handles button selection event
     *
     * @param evt ItemEvent
     */
    public void itemStateChanged( ItemEvent evt) {

	// Only the checkbox menu items raise item events here, so the cast expects a
	// JCheckBoxMenuItem.
	JCheckBoxMenuItem obj = (JCheckBoxMenuItem)evt.getSource();

       if( obj == null) return;
	String cmd = obj.getActionCommand();
       if (cmd.equals(nodeOptActionStrArray[3])) {
          hideSubtree( obj.getState());

       } else {
          // Any command other than hide goes here; the subtree flag is true only for the
          // select-subtree command, so select-node changes just that node.
          selectSubtree( cmd.equals( nodeOptActionStrArray[2]), obj.getState(), true);
       }
       context = null;

    }//itemStateChanged

    /**
     * kids holds every accepted child index per node from enhance(); viskids is the visible
     * subset, rebuilt whenever visibility changes.
     */
    private Vector[] kids = null, viskids = null;
    /**
     * parent is -1 for a root; depth is -1 for a node not reached from the root; numLeaves counts
     * visible leaves under each node.
     */
    private int[] parent = null, depth = null, numLeaves = null;
    /**
     * maxPath of -1 means the ring spacing follows maxDepth with no cap.
     */
    private int maxDepth = 0, maxPath = -1;
    /**
     * Index of the node laid out at the center; setRoot can move it away from the default.
     */
    private int root = -1;
    private NLDNode rootNode = null;

    /**
     * Default root found by analyze(); isRootDefault compares root against it.
     */
    private int defRoot = -1;
    private NLDNode defRootNode = null;

    private int numCols = 0;
    /**
     * Result of the latest pick; the popup, the item handlers and openURL act on it and then clear
     * it.
     */
    private Object context = null;

    /**
     * Blend between a leaf-proportional and an equal share of the parent's span: 0.5 takes half of
     * each.
     */
    private double smooth = 0.5;

    /**
     * Resets layout then restores original tree configuration.
     */
    public void reset(){

       // The span is not restored here; resetView, called last, restores it.
       setLensFactor( savedLensFactor);
	startAngle = savedStartAngle;
	spreadFactor = savedSpreadFactor;

	// showAll re-runs analyze(), so any root chosen with Set Root is replaced by the default.
	showAll();

       // Moved nodes are placed again from the layout, since dragging overwrote their positions.
       if (isNodeMoved()) {
    		arrange();
       }

       if (!isDeselectAll()) {
    		model.deselectAll();
    		setDeselectAll(true);
    	}
    	nodeMoved = false;
	resetView( true);

    }//reset

    /**
     * Shows all nodes
     */
    public void showAll() {

        // Makes every node visible, then reanalyzes and re-lays out the tree before redrawing the
        // selection.
        VectorNodeModel nodes = model.nodes;

        nodes.setShowAll();
	analyze();
        rearrange();
       buildSelected();

       repaint();
	}

    private void hideSubtree( boolean state) {

	if( context == null || !(context instanceof NLDNode))
           return;

	// Uses the Object overload, which accepts the node itself.
	hideSubtree( context, state);
       buildSelected();
       build();

       repaint();
	}

 /**
  * Accepts a node or an id known to the node model; unknown ids are ignored.
  */
 public void hideSubtree(Object id, boolean state) {

       NLDNode n = null;

       if (id instanceof NLDNode) {
          n = (NLDNode)id;

       } else {
          n = model.nodes.getNode(id);
       }

       if (n == null)
          return;

       // The node and all descendants change visibility together, with collapsed flags set for
       // nodes that have children.
       hideSubtree(n.getIndex(), state);
       // The node itself is then made visible again, so a hidden subtree leaves its root on screen
       // as a collapsed marker.
       model.nodes.setVisible(n.getIndex(), true);

       rearrange();
    }

	private void selectSubtree( boolean tree, boolean state, boolean update) {

	   if( context == null || !(context instanceof NLDNode))
           return;

	   setSelected( (NLDNode)context, tree, state, update);
	}

    /**
     * Resolves a node or id and ignores unknown ids.
     */
    public void setSelected(Object id, boolean tree, boolean state, boolean update) {

          NLDNode n = null;
          if (id instanceof NLDNode) {
             n = (NLDNode) id;
          } else {
             n = model.nodes.getNode(id);
          }
          if (n == null) {
             return;
          }
	     setSelected( n, tree, state, update);
       }


    public void setCenterNode(Object id) {

          NLDNode n = null;
          if (id instanceof NLDNode) {
             n = (NLDNode) id;
          } else {
             n = model.nodes.getNode(id);
          }
          if (n == null) {
             return;
          }

          // The display is rebuilt before centering so centering uses the current layout.
          rebuild();
          centerNode(n, false);
    }


    /**
     * Rebuilds node and selection display lists and repaints.
     */
    public void rebuild() {
       build();
       buildSelected();
       repaint();
    }


    public void setSelectCenter(Object id, boolean animate) {

          NLDNode n = null;
          if (id instanceof NLDNode) {
             n = (NLDNode) id;
          } else {
             n = model.nodes.getNode(id);
          }
          if (n == null) {
             return;
          }

          // Only the node itself is selected, and the display update is requested.
          setSelected(id, false, true, true);
          deselAll = false;
          rebuild();

          if (animate) {
             centerNode(n, false);
          } else {
             centerNode(n);
          }

       }

	/**
	 * Pick method
	 *
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return Object that was picked
	 */
    public Object pick( int x, int y) {

	// Every pick records its result in context, so the popup and item handlers act on the most
	// recent pick.
	context = super.pick( x, y);
	return context;
	}

    public Object getCurrentContext() {

	return context;
	}

    public boolean isSubtreeSelected( Object obj) {
          NLDNode n = getNode(obj);
          return isSubtreeSelected(n.getIndex());
    }

    /**
	 * Indicates whether the current root is the default root
	 *
	 * @return true if the current root is the default root
	 */
    public boolean isRootDefault() {
	// True until setRoot picks another node, and after a reset or reanalysis.
	return( root == defRoot);
	}


    /**
     * Children are handled recursively with update false, so the applet display is rebuilt once by
     * the top call.
     */
    private void setSelected( NLDNode n, boolean tree, boolean state, boolean update) {


       setSelected(n, state);

       // Selecting clears the deselAll flag so the next click off a node deselects again.
       if (state) {
         setDeselectAll(false);
       }

	// The walk follows kids, not viskids, so hidden descendants are selected too.
	if( tree) {

	    int i = n.getIndex();
	    int nk = kids[i].size();
	    for( int k = 0; k < nk; k++) {

               int ki = (Integer) kids[i].elementAt(k);
               NLDNode kid = (NLDNode) model.nodes.elementAt(ki);
               setSelected(kid, true, state, false);
		}
	}

       if( update && isInApplet()) {

		build();

            // Indices are collected in a Hashtable, so the array passed to buildSelected is not in
            // index order.
            Hashtable selNodes = new Hashtable();

               for (int i = 0; i < numNodes; i++) {

                  if (model.nodes.isSelected(i)) {

                     Integer idx = new Integer(i);
                     selNodes.put(idx, idx);
                  }

               }//for

               if (selNodes.size() > 0) {

                  int[] idx = new int[selNodes.size()];

                  int j = 0;
                  for (Enumeration e = selNodes.elements(); e!=null && e.hasMoreElements(); ) {

                     idx[j++] = ((Integer)e.nextElement()).intValue();
                  }
                  buildSelected(idx, idx.length, null, 0);

               } else {

                  buildSelected(null, 0, null, 0);
               }
		repaint();
	}
	}//setSelected(NLDNode, boolean, boolean, boolean)

    /**
     * Loads data into viewer. This sets the node array and the arc array from the
     * input.
     */
    public void load()
    {
       // this could take a while, show the wait cursor
       this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


        setBounds( getBounds());

        // The model is loaded on demand only when it has no nodes and no links yet.
        numNodes = model.getNumNodes();
        numLinks = model.getNumLinks();

       // load nodes and arcs
	if( numNodes == 0 && numLinks == 0) {

	   // If loading fails, the viewer is marked empty, its cursor restored and status cleared, and
	   // ready stays unchanged.
	   boolean ok = model.loadModel(this);
	    if ( !ok ) {
		emptyPlot = true;
		numLinks = 0;
		numNodes = 0;
          this.setCursor(Cursor.getDefaultCursor());
          if (applet != null) {
   		applet.getAppletContext().showStatus("");
          }
          return;
        }

       	    // loadModel() could resize the nodes array.
          numNodes = model.getNumNodes();
          // Counts are read again because loading can change them.
          numLinks = model.getNumLinks();


	}
	// the number of nodes may be zero; avoid indexing out of bounds
	if (numNodes <= 0) {
	    // With no nodes there is nothing to index, so the rest of the setup is skipped.
	    emptyPlot=true;
	    return;
	}
       else
          emptyPlot = false;

	if( emptyPlot){
          return;
       }

    // The order matters: attributes first, then enhance() for the parent tables, analyze() for the
    // root, the initial state for viskids and depths, and arrange() for positions.
    setNodeAttr();

       setArcAttr();

       // builds the parent and child tables
       enhance();


       if( applet != null) {

          applet.getAppletContext().showStatus( GRS("StatusText.Processing.txt", "Processing tree..."));
	}

	// Finds the root and computes the depth array
	analyze();

    // Initialize the state for each node, store the viskids
	_setInitialState();

	arrange();  //x,y translation.
    // Nodes still without a color get defaults: parentless ones the root color with a black
    // border, others the plain color and border.
    for (int i = 0; i < numNodes; i++) {
        NLDNode n = (NLDNode)model.nodes.elementAt(i);

	    if (n.getColor() == null) {
            if (parent[n.getIndex()] == -1) {
                    //Set Root Node Color
	            n.setColor(rootColor);

                setNodeBorderColor(n, Color.BLACK);
            } else {
	        n.setColor(nodeColor);
                setNodeBorderColor(n, nodeBorderColor);
             }
          }

	}

	if( applet != null) {

          applet.getAppletContext().showStatus( GRS("StatusText.Drawing.txt", "Drawing tree..."));
	}

       // Default values of lensFactor (0.01 - 8) and cutoff (0.5-1.0)
	if( cutoff == -1.0) {
	    // Default cutoff: for trees of depth 2 or less, 0.5+0.5*min(1, 50/numNodes), so 200 nodes
	    // give 0.625 and 30 nodes 1.0; deeper trees use 2/maxDepth, so depth 4 gives 0.5.
	    switch( maxDepth) {
	    case 0:
	    case 1:
	    case 2:
		setRadialCutoffFactor( 0.5+0.5*Math.min( 1.0, 50.0/numNodes));
		break;
	    default:
		setRadialCutoffFactor( 2.0/maxDepth);
	    }
	}
	if( lensFactor == -1.0) {
	    // Default lens factor: 0.01 for depth 0 or 1; numNodes/100 clamped to 0.01..1 for depth 2
	    // (40 nodes give 0.4); numNodes^0.1 clamped to 1..8 for deeper trees (1000 nodes give
	    // about 2.0).
	    switch( maxDepth) {
	    case 0:
	    case 1:
		setLensFactor( 0.01);
		break;
	    case 2:
		setLensFactor( Math.max( 0.01, Math.min( 1.0, numNodes/100.0)));
		break;
	    default:
		setLensFactor( Math.max( 1.0, Math.min( 8.0, Math.pow(numNodes, 0.1))));
		break;
	    }
	}




        if( applet != null) {
            document = applet.getDocumentBase();
            code = applet.getCodeBase();
		    applet.getAppletContext().showStatus("");
        }//if applet

	if( DEBUG){

           String messagePattern = GRS("StatusText.NumberOfNodes.fmt.txt", "number of nodes={0}");
           String formattedMessg = MessageFormat.format(messagePattern, numNodes);
           System.out.println(formattedMessg);
	}

	rebuildRequired = true;

	build();    //Pushes node to channel.
       buildSelected();  //Pushes selected to channel.

       repaint();



        // Returned the cursor back to its default
        this.setCursor(Cursor.getDefaultCursor());

        // Set only after a complete load, which lets the mouse handlers start working.
        ready = true;
    }//load



    // Used to hide the tree from a certain point down.
    private void _hideSubtree( int index) {

	// Hides the node and every descendant in kids and marks each one collapsed, leaves included.
	VectorNodeModel nodes = model.nodes;

    nodes.setVisible( index, false);
    nodes.setCollapsed( index, true);
	int nk = kids[index].size();
	if( nk == 0) return;
	for( int k = 0; k < nk; k++) {
	    int ki = (Integer) kids[index].elementAt(k);
	    _hideSubtree( ki);
	}
    }


    /**
     * Applies collapsed flags from the model: a collapsed visible node keeps itself visible but
     * hides its whole subtree, so it gets no viskids.
     */
    private void _setInitialState() {

	VectorNodeModel nodes = model.nodes;
	model.links.setShowAll();
	for( int i = 0; i < numNodes; i++) {
	    viskids[i].removeAllElements();
	    if( nodes.isVisible(i)) {
		// Nodes hidden by an earlier collapse in this loop are no longer visible and are skipped.
		if( nodes.isCollapsed(i)) {
		    _hideSubtree(i);
		    nodes.setVisible(i,true);
		} else {
		    for( int j = 0; j < kids[i].size(); j++) {
			Integer kid = (Integer)kids[i].elementAt(j);
			if( nodes.isVisible(kid)) {
			    viskids[i].addElement( kid);
			}
		    }
		}
	    }
	}
	for( int i = 0; i < numNodes; i++) {
	    numLeaves[i] = 0;
	    depth[i] = -1;
	}
	maxDepth = 0;
	setDepth( root, 0);
	if(DEBUG){

           String messagePattern = GRS("StatusText.maxDepth.fmt.txt", "maximum depth={0}");
           String formattedMessg = MessageFormat.format(messagePattern, maxDepth);
           System.out.println(formattedMessg);
	}
	int tot = getLeaves( root);
	if( DEBUG){
           String messagePattern = GRS("StatusText.totalLeaves.fmt.txt", "total leaves={0}");
           String formattedMessg = MessageFormat.format(messagePattern, tot);
           System.out.println(formattedMessg);
	}
	// Default zoom shrinks with leaf count: 3600 leaves give 0.5, 900 or fewer give 1.0, and 0
	// leaves give infinity, which the min clamps to 1.0.
	double zoomfac = Math.min( 1.0, Math.max( 1.0e-8, 30.0/Math.sqrt( tot)));

	setDefaultZoom( zoomfac);


    }

    /**
     * Scans every link's width (column 5) and color index (column 10), starting from link 0, and
     * keeps their ranges in the min/max fields for setLinkWidth and setLinkColor.
     */
    private void initLinkMinMaxColorWidth() {


	VectorLinkModel links = model.links;

    // Nothing is allocated or changed when there are no links.
    numLinks = links.size();
    if( numLinks <= 0)
    return;
    linkColors = new Color[numLinks];
    linkWidths = new double[numLinks];
	double numValue = links.getNumValue( 5, 0);  //LinkModel.WIDTH
    double linkWidth = numValue, maxWidthValVal=linkWidth, minWidthValVal=linkWidth;
    double colval = links.getNumValue( 10, 0); //LinkModel.LINK_COLORIDX
    double maxColVal = colval, minColVal=colval;

    for( int i = 0; i < numLinks; i++) {

	linkWidth = links.getNumValue( 5, i);
	minWidthValVal = Math.min( minWidthValVal, linkWidth);
	maxWidthValVal = Math.max( maxWidthValVal, linkWidth);

	colval = links.getNumValue( 10, i);
	minColVal = Math.min( minColVal, colval);
	maxColVal = Math.max( maxColVal, colval);
    }

    minLColVal = minColVal;
    maxLColVal = maxColVal;
    minLWidthVal = minWidthValVal;
    maxLWidthVal = maxWidthValVal;
    }

    /**
     * Initialized the Data informtaion for the Node before drawing them
     */
    private void initNodeMinMaxColor()
    {


       VectorNodeModel nodes = model.nodes;
	numNodes= nodes.size();

	if (numNodes <= 0)
 		return;

	nodeColors = new Color[numNodes];
       double minColVal, maxColVal;

       // Column 16 of node 0 seeds both ends of the range, and the rest of the nodes widen it.
       minColVal = maxColVal = nodes.getNumValue( 16, 0);

       //And colval  from the 1st element is set to the minColval, maxColval
      for( int i = 1; i < numNodes; i++) {

          double colval = nodes.getNumValue(16, i);
		minColVal = Math.min( minColVal, colval);
		maxColVal = Math.max( maxColVal, colval);
	    }

      // When the range ends at Double.MAX_VALUE and Double.MIN_VALUE, max is made equal to min,
      // which sends setNodeColor into its single-value branch.
      if (minColVal==Double.MAX_VALUE&&maxColVal==Double.MIN_VALUE) {
         maxColVal=minColVal;
      }

      //Set the range for the Colors
    minNColVal = minColVal;
    maxNColVal = maxColVal;
    }

   /**
    * This sets the LinkWidth
    */
   protected void setLinkWidth(int ind) {

	VectorLinkModel links = model.links;
       double width = links.getNumValue( 5, ind); //LinkModel.WIDTH
       // Lets user control min/max width
       double scaledWidth;
       // With width mapping on and a single width value, every link gets width 3. With scaling,
       // widths map linearly to 1..4: range 10..50 and width 30 give 0.5, so 1+0.5*3 = 2.5.
       // Without scaling the raw value is used.
       if (widthMapLinks) {
          if (minLWidthVal==maxLWidthVal){
	            //Then just draw the Link with default width
                scaledWidth = 3;

             } else {
          if (scaleLinkWidth) {//Scale Link Width
             scaledWidth  = 1.0 * (width-minLWidthVal)/(maxLWidthVal-minLWidthVal);
	          //To make sure the minimum is at least width 1

                scaledWidth  = defaultLinkWidth + scaledWidth*defaultLinkWidthIncrease;
        } else
                scaledWidth = width;

             }
       } else {
          // Without width mapping every link gets the inherited linkWidth.
          scaledWidth = linkWidth; //default
       }

       // The width is cached for setLinkWidths and pushed to the link model.
       linkWidths[ind] = scaledWidth;

       links.setWidth( ind, linkWidths[ind]);
       }


   protected void setNodeColor(int ind) {

	VectorNodeModel nodes = model.nodes;

       NLDNode n = (NLDNode)nodes.elementAt(ind);

       double colval = nodes.getNumValue(16, ind);
	    double scaledColVal=0.0;

       // Values map to 0..1 over the node range: range 0..200 and value 50 give 0.25; a single
       // value gives 1.0.
       if (colmapNodes) {
	        // Lets user control min/max color value
           if ( maxNColVal==minNColVal) {
	             //Then set everything to max color value
                scaledColVal = 1.0;

            } else {
              scaledColVal = (1.0 * (colval -minNColVal)) / (maxNColVal-minNColVal);

	        }
          // A node's own color wins over the color ramp.
          Color nColor = n.getColor();
          if (nColor == null) {
             nodeColors[ind] = colmap(scaledColVal);
          } else {
                 nodeColors[ind] = nColor;
          }

          nodes.setColor(ind, nodeColors[ind]);
       } else {

          // Without color mapping only nodes without their own color receive the default.
          if (n.getColor()==null) {
    	    nodeColors[ind] = nodeColor;
             nodes.setColor(ind, nodeColor);
          }
       }//else
      }



    protected void setLinkColor(int ind) {

       VectorLinkModel links = model.links;

       NLDLink l = (NLDLink)links.elementAt(ind);

       double colval = links.getNumValue( 10, ind); //LinkModel.LINK_COLORIDX
       double scaledColVal=0.0;

       // Same mapping as for nodes, using the link color-index range and the link's own color when
       // it has one.
       if (colmapLinks) {

          // Lets user control min/max colval
          if ( maxLColVal==minLColVal) {
                scaledColVal = 1.0;
    		} else {
	        scaledColVal = (1.0 * (colval -minLColVal))/ (maxLColVal-minLColVal);
	    }

          Color lColor = l.getColor();
          if (lColor == null) {
             linkColors[ind] = colmap(scaledColVal);
          } else {
             linkColors[ind] = lColor;
          }
          links.setColor(ind, linkColors[ind]);

       } else {

          if (l.getColor() == null) {
    	    linkColors[ind] = linkColor;
             links.setColor(ind, linkColor);
          }
       }//else
    }

	/**
	 * Sets TreeView node attributes: type, color, label and text settings.
	 */
    private void setNodeAttr() {

       //This is strictly for TreeViews
       setTextValign(1); //NLDNode.NLD_VALIGN_MIDDLE
       setHalign(1);  //NLDNode.NLD_HALIGN_CENTER);

       // The color range must be computed before the per-node loop so that setNodeColor scales
       // against it.
       initNodeMinMaxColor();

       for( int i = 0; i < numNodes; i++) {
          NLDNode n = (NLDNode)model.nodes.elementAt(i);
          n.setType(4);
          setNodeColor(i);

          n.setShowLabel(showLabels);
          n.setTextColor(textColor);
          n.setSelectColor( selectColor);

            // A null label is replaced by a single space, so every node has label text.
            if (n.getLabel() == null) {
                n.setLabel(" ");
            }//if
        }//for
    }

    /**
     * <code>setScaleLinkWidth</code>
     *
     * @param scale
     *             if true scale all link widths
     */
    public void setScaleLinkWidth(boolean scale) {
        scaleLinkWidth = scale;
    }

    /**
     * <code>isScaleLinkWidth</code>
     *
     * @return <code>boolean</code> value for scaleLinkWidth
     */
    public boolean isScaleLinkWidth() {
        return scaleLinkWidth;
    }



	/**
	 * Sets TreeView arc attributes based upon input. Colors are used to categorize
	 * and the width value controls width.
	 */
    protected void setArcAttr() {
	// The colors and widths are calculated once and stored here, so
	// this method must be called again for later changes to take effect.
       initLinkMinMaxColorWidth();
       // Each link's color and width are set from the ranges just computed.
       for( int i = 0; i < numLinks; i++) {
          setLinkColor(i);
          setLinkWidth(i);
       }
	}

	/**
	 * Shows every link again; colors and widths are left as they are.
	 */
	private void resetArcAttr() {
	 showAllLinks();
	}

	/**
	 * Builds the parent and child tables from the visible links, culling
	 * invalid, cyclic and multi-parent links.
       */
	private void enhance() {

       VectorNodeModel nodes = model.nodes;

       // RECORD KIDS and fill in PARENTs
        kids = new Vector[numNodes];

        // Every node starts with no parent and no children.
        parent = new int[numNodes];
        for (int i = 0; i < numNodes; i++) {
            kids[i] = new Vector();
            parent[i] = -1;
	}
        // Links are taken in model order, so the first valid visible link into a node makes its
        // parent and later ones are culled.
        for (int i = 0; i < numLinks; i++) {
            NLDLink a = (NLDLink)model.links.elementAt(i);

            // Invisible links are skipped and left unculled.
            if (!a.isVisible()) {continue;}

	    int to=a.getToIndex();
	    int from=a.getFromIndex();

	    // out of range or self-referencing links are invalid
	    if (to<0 || from<0 || to>=numNodes || from>=numNodes
	        || parent[to] >= numNodes || parent[from] >= numNodes || to==from) {
               // cull it so that it won't be used for hit-test
                a.setCulled(true);
                if (DEBUG) {
                  System.out.println(GRS("StatusText.linkFrom.txt", "Link from ") + from
                      + GRS("StatusText.to.txt", " to ") + to
                      + GRS("StatusText.isIgnored1.txt", " is invalid and therefore ignored."));
                  }//if
               continue;
		}

            //parent[to] == -1 means the node (indexed by to) has no parent yet.
            if (parent[to] == -1) {

     	//check cycle
               int anchester = from;
       	    boolean cycle = false;

               // Walks up from the new parent; reaching a node whose parent is the new child means
               // a cycle. With A to B and B to C accepted, C to A finds parent[B] == A and is
               // culled.
               while (!cycle && parent[anchester] != -1) {


                  if (parent[anchester] == to) {
          	       cycle = true;
		    } else {
                     anchester = parent[anchester];
          	    }
        	}//while
            if (cycle) {

               if (DEBUG)
            	System.out.println(GRS("StatusText.linkFrom.txt", "Link from ") + from
            	    + GRS("StatusText.to.txt", " to ") + to
            	    + GRS("StatusText.isIgnored2.txt", " creates cycle and therefore ignored."));
               a.setCulled(true);
          	    continue;
        	}//cycle

        	 // Accepted links give the child its single parent and add it to the parent's kids
        	 // list.
        	 parent[to] = from;
               kids[from].addElement( new Integer( to));
             } else {

                if (DEBUG) {

          System.out.println(GRS("StatusText.linkFrom.txt", "Link from ") + from
                    + GRS("StatusText.to.txt", " to ") + to
                    + GRS("StatusText.isIgnored3.txt", " creates multiple parents for ") + to
                    + GRS("StatusText.isIgnored4.txt", " and therefore ignored."));
                  }
               a.setCulled(true);
             }
	}//for(int i

        // Visible children form viskids. A visible child whose children are all hidden is
        // collapsed with its subtree and then shown again as a marker.
        viskids = new Vector[numNodes];

        for (int i = 0; i < numNodes; i++) {

	    viskids[i] = new Vector();
	    for( int j = 0; j < kids[i].size(); j++) {

               Integer kid = (Integer)kids[i].elementAt(j);
               NLDNode n = (NLDNode)nodes.elementAt(kid);
	        if( n.isVisible()) {
        		int nIdx = n.getIndex();

                if (nIdx >= 0 && nIdx < nodes.size() && isSubtreeHidden( nIdx)) {
                    hideSubtree(n.getIndex(), true);
                }
                viskids[i].addElement( kid);
                n.setVisible( true);
            }//if
        }//for loop j
    }//for loop i
    }//enhance()



	/**
	 * Analyzes tree by enumerating roots. If more than one root is found, only the
	 * tree with the first-found is displayed.
     */

    private void analyze() {


       if( applet != null) {

          applet.getAppletContext().showStatus( GRS("StatusText.analyzingTree.txt", "Analyzing tree..."));
	}

        // Since each node has at most one parent and cycles were rejected, at least one node is
        // parentless whenever there are nodes, so root is always set here.
        Vector roots = new Vector();

        for (int i = 0; i < numNodes; i++) {
           if (parent[i] == -1) {
      		if (roots.size() == 0)
      		   root = i;
      		roots.addElement( new Integer( i));
           }//if
	}//for

       // The default root is reset on every analysis, so showAll also returns to it.
       defRoot = root;
       defRootNode = rootNode = (NLDNode) model.nodes.elementAt(root);

       if( roots.size() > 1) {

	    int pr = 0;
	    if( DEBUG) {
           System.out.println( GRS("StatusText.forest.txt", "Multiple roots, graph is a forest."));
           System.out.println( GRS("StatusText.onlyTree.txt", "Only the tree with Root ") + rootNode.getID()
                               + GRS("StatusText.isDisplayed.txt", " is displayed."));
           System.out.println( GRS("StatusText.notDisplayed.txt", "The tree(s) not displayed are:"));
	    }

	    // Every root after the first is hidden together with its whole tree, so only the first
	    // tree is shown.
	    for( int i = 1; i < roots.size(); i++) {

               pr = (Integer)roots.elementAt(i);
               hideSubtree( pr, true);

               if( DEBUG) {
               System.out.println( GRS("StatusText.forest.txt", "\tRoot ") + i + GRS("StatusText.id.txt", " ID: ")
                + model.nodes.getStringValue( 0, pr));
		}
	    }
	}

	// set color of root if not set by the user
       if (rootNode.getColor() == null &&
            (!colmap || numCols == 0) &&
            (rootNode.getColor() == null || rootNode.getColor() == nodeColor)) {

	    // The root color and a black border are applied only when the root has no color and
	    // colormapping does not apply.
	    rootNode.setColor(rootColor);
        setNodeBorderColor(rootNode, Color.black);

	}

	// The depth and leaf arrays are reallocated and filled before the walks from the root.
	numLeaves = new int[numNodes];
	depth = new int[numNodes];
       for (int i = 0; i < numNodes; i++) {

	    numLeaves[i] = 0;
	    depth[i] = -1;
	}//for

	maxDepth = 0;
	setDepth( root, 0);

	if( DEBUG) {

           String messagePattern = GRS("StatusText.maxDepth.fmt.txt", "maximum depth={0}");
           String formattedMessg = MessageFormat.format(messagePattern, maxDepth);
           System.out.println(formattedMessg);
	}

	int tot = getLeaves(root);
	if( DEBUG) {

           String messagePattern = GRS("StatusText.totalLeaves.fmt.txt", "total leaves={0}");
           String formattedMessg = MessageFormat.format(messagePattern, tot);
           System.out.println(formattedMessg);
	}

	double zoomfac = Math.min( 1.0, Math.max( 1.0e-8, 30.0/Math.sqrt( tot)));
	setDefaultZoom( zoomfac);

    }


	/**
	 * Reanalyzes tree after filter
	 */
    private void rearrange() {


        VectorNodeModel nodes = model.nodes;

	// Runs after visibility changes: links are shown again, viskids rebuilt, depths, leaves and
	// zoom recomputed, and the tree placed and redrawn.
	resetArcAttr();

       for (int i = 0; i < numNodes; i++) {
	    viskids[i].removeAllElements();
	    for( int j = 0; j < kids[i].size(); j++) {
               Integer kid = (Integer) kids[i].elementAt(j);
               if (nodes.isVisible(kid)) {
                    viskids[i].addElement( kid);
                }
		}
	}

       for (int i = 0; i < numNodes; i++) {

	    numLeaves[i] = 0;
	    depth[i] = -1;
	}
	maxDepth = 0;
	setDepth( root, 0);

	if( DEBUG) {

           String messagePattern = GRS("StatusText.maxDepth.fmt.txt", "maximum depth={0}");
           String formattedMessg = MessageFormat.format(messagePattern, maxDepth);
           System.out.println(formattedMessg);
	}

	int tot = getLeaves( root);
	if( DEBUG) {

           String messagePattern = GRS("StatusText.totalLeaves.fmt.txt", "total leaves={0}");
           String formattedMessg = MessageFormat.format(messagePattern, tot);
           System.out.println(formattedMessg);
	}

	double zoomfac = Math.min( 1.0, Math.max( 1.0e-8, 30.0/Math.sqrt( tot)));
	setDefaultZoom( zoomfac);

	arrange();

	if( applet != null) {

          applet.getAppletContext().showStatus( GRS("StatusText.drawingTree.txt", "Drawing tree..."));
	}

	build();
	repaint();

	if( applet != null) {
          applet.getAppletContext().showStatus( "");
	}

    }

	/**
	 * Arranges tree in desired angular span
     */
    private void arrange() {

	if( applet != null) {
          applet.getAppletContext().showStatus( GRS("StatusText.placingNodes.txt", "Placing nodes..."));
	   }

        // Placement and recentering happen only when the root is visible.
        if (model.nodes.isVisible(root)) {
           place( root, startAngle, span);
           setCenter();
        }

	if( applet != null) {
          applet.getAppletContext().showStatus( "");
	   }

	}

	/**
	 * Places nodes based upon number of leaves and number of kids. If the number
	 * of kids is 1 then the angular span of the parent is used.
	 */
    private void place( int i, double ang, double span) {


	// Hidden nodes and their subtrees keep their old positions.
	if( !model.nodes.isVisible(i)) return;

	// Each node sits at the middle angle of its share, at a radius set by its depth.
	double[] loc = computeCoordinates( i, ang, span);
       model.nodes.setCurLoc(i, loc[0], loc[1]);


	int NL = numLeaves[i];
	double next = ang-span/2.0;
	int nk = viskids[i].size();
	double aks = span/nk;
	if( nk == 0) return;
	// A single child keeps the parent's direction and gets half the span (its leaf share equals
	// the parent's), so a chain narrows 90, 45, 22.5 degrees; a child with one leaf gets a span of
	// 0.
	if( nk == 1) {

          int ki = (Integer) viskids[i].elementAt(0);
	    int nl = numLeaves[ki];
	double kspan;
	if( nl == 1) kspan = 0.0;
	else {

	    kspan = span*nl/NL;
	    kspan += smooth*(aks-kspan);
	}

	place( ki, ang, kspan/2.0);
	}
	else {
	   // Children share the span by leaf count, blended with an equal share: span 90 degrees,
	   // leaves 3 and 1 give 67.5 and 22.5, then 56.25 and 33.75 after smoothing, which still add
	   // up to 90.
	   for( int k = 0; k < nk; k++) {

          int ki = (Integer) viskids[i].elementAt(k);
	    int nl = numLeaves[ki];
	double kspan = span*nl/NL;
	kspan += smooth*(aks-kspan);
	double kang = next+kspan/2.0;

	place( ki, kang, kspan);
	// Each child's slice starts where the previous slice ended.
	next = kang+kspan/2.0;
	}
	}

    }

  // computes the location of the node at index i from the angle "ang"
  // and a radius proportional to the node's depth

    private double[] computeCoordinates(int i, double ang, double span) {
      double outer = .95;
	double radius = 0;

	// Radius is 0.95*depth/path: depth 2 with maxDepth 4 gives 0.475. A maxPath below maxDepth
	// pushes deeper nodes past 0.95, and a tree of depth 0 leaves everything at the origin.
	if (maxDepth > 0) {
	    int path = (maxPath == -1) ? maxDepth : Math.min(maxDepth, maxPath);
	    radius = outer * depth[i] / path;
	}

    double[] newCoords = new double[2];
	// Every branch uses the same polar formula; the direction only comes in through the angle
	// chosen by setTreeDirection.
	switch( dir) {
	case LEFT:
	    newCoords[0] = radius * Math.cos(ang);
          newCoords[1] = radius * Math.sin(ang);
          break;
	case RIGHT:
	    newCoords[0] = radius * Math.cos(ang);
          newCoords[1] = radius * Math.sin(ang);
	    break;
	case UP:
	    newCoords[0] = radius * Math.cos(ang);
          newCoords[1] = radius * Math.sin(ang);
	    break;
	case DOWN:

	    newCoords[0] = radius * Math.cos(ang);
          newCoords[1] = radius * Math.sin(ang);
	    break;
	default:
	    newCoords[0] = radius * Math.cos(ang);
          newCoords[1] = radius * Math.sin(ang);
	}

      return newCoords;
    }

    /**
     * Counts all children in kids, visible or not.
     */
    private boolean isParent(NLDNode n) {

	return kids[n.getIndex()].size() > 0;
	}

	/**
	 * Hides or shows the subtree below the given node.
	 */
    private void hideSubtree( int index, boolean hide) {

	// Sets the node and every descendant visible or hidden; collapsed flags change only on nodes
	// with children, after their subtrees.
	if (index == -1) return;

       model.nodes.setVisible( index, !hide);
	int nk = kids[index].size();
	if( nk == 0) return;
	for( int k = 0; k < nk; k++) {

          int ki = (Integer) kids[index].elementAt(k);
	    hideSubtree( ki, hide);
	}
       model.nodes.setCollapsed( index, hide);

	}

	private void setRoot(NLDNode n, boolean reset)
    {
       VectorNodeModel nodes = model.nodes;
       // A reset shows everything, returns to the default root and hides extra roots again.
       if( reset) {

          nodes.setShowAll();
          rootNode = defRootNode;
          root = defRoot;
          Vector roots = new Vector();
          for( int i = 0; i < numNodes; i++) {
             if( parent[i] == -1) roots.addElement( new Integer( i));
		}
          if( roots.size() > 1) {
             int pr = 0;
             for( int i = 1; i < roots.size(); i++) {
                pr = (Integer)roots.elementAt(i);
                hideSubtree( pr, true);
             }
          }
       } else {

          // mark all nodes as hidden first to hide unconnected segments
          for( int i = 0; i < numNodes; i++) {
             // Everything is hidden first, then only n and its descendants are shown, so ancestors
             // and other branches disappear.
             nodes.setVisible(i,false);
          }
          rootNode = n;
          root = n.getIndex();
          hideSubtree( root, false);
	}

	// The same recompute as rearrange follows, then the view is centered on n's position instead
	// of the center from setCenter.
	resetArcAttr();
       for (int i = 0; i < numNodes; i++) {
	    viskids[i].removeAllElements();
	    for( int j = 0; j < kids[i].size(); j++) {

               Integer kid = (Integer) kids[i].elementAt(j);
               if (nodes.isVisible(kid)) {
                    viskids[i].addElement( kid);
                }
		}
	}

	for( int i = 0; i < numNodes; i++) {
	    numLeaves[i] = 0;
	    depth[i] = -1;
	}
	maxDepth = 0;
	setDepth( root, 0);

	if( DEBUG) {

           String messagePattern = GRS("StatusText.maxDepth.fmt.txt", "maximum depth={0}");
           String formattedMessg = MessageFormat.format(messagePattern, maxDepth);
           System.out.println(formattedMessg);
	}

	int tot = getLeaves( root);
	if( DEBUG) {

           String messagePattern = GRS("StatusText.totalLeaves.fmt.txt", "total leaves={0}");
           String formattedMessg = MessageFormat.format(messagePattern, tot);
           System.out.println(formattedMessg);
	}

	double zoomfac = Math.min( 1.0, Math.max( 1.0e-8, 30.0/Math.sqrt( tot)));
	setDefaultZoom( zoomfac);

	arrange();

	if( applet != null) {
          applet.getAppletContext().showStatus( GRS("StatusText.drawingTree.txt", "Drawing tree..."));
	   }

        centerx = n.getCurXPosition();
	centery = n.getCurYPosition();
	channel.gluLookAt( centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);
	rebuild();
	if( applet != null) {
          applet.getAppletContext().showStatus( "");
	   }
	}

    /**
     * True only when the node has children and none of them is visible; a leaf gives false.
     */
    private boolean isSubtreeHidden( int index) {

	int nk = kids[index].size();
       if (nk == 0)
          return false;

       for (int k = 0; k < nk; k++) {
          int ki = (Integer) kids[index].elementAt(k);
          if (model.nodes.isVisible(ki)) {
             return false;
		}
	}
       return true;
	}

    /**
     * An invisible node counts 0, a visible node without visible children counts 1 (a collapsed
     * node too), and others sum their children; each count is stored in numLeaves.
     */
    private int getLeaves( int i) {
       int nl;
       if( !model.nodes.isVisible(i))
           nl = 0;
       else if( viskids[i].size() == 0)
		nl = 1;
	else {
          nl = 0;
          for( int k = 0; k < viskids[i].size(); k++) {

             int ki = (Integer) viskids[i].elementAt(k);
            nl += getLeaves( ki);
	    }
	}
	numLeaves[i] = nl;
	return nl;
    }

    /**
     * Depth and maxDepth are recorded even for a hidden node, but its children are not visited.
     */
    private void setDepth( int i, int d) {

	if( d > maxDepth) maxDepth = d;
	depth[i] = d;
	if( !model.nodes.isVisible(i)) return;
	for( int k = 0; k < viskids[i].size(); k++) {

          int ki = (Integer) viskids[i].elementAt(k);
	    setDepth( ki, d+1);
	}
    }

    /**
     * Runs the action for the current context and then clears it.
     */
    private void openURL( String str) {

	openActionURL( context, str);
	context = null;
    }



    /**
     * True only when the node and every descendant in kids is selected; it stops at the first
     * unselected child.
     */
    private boolean isSubtreeSelected( int index) {

       boolean selected = model.nodes.isSelected(index);

       if (!selected) {
	   return false;
       }

       for (int i = index, nk = kids[i].size(), k = 0; k < nk&selected; k++) {
        int ki = (Integer) kids[i].elementAt(k);
       selected = isSubtreeSelected(ki);
    }
           return selected;
	}


    /**
     * Sets labels in popup menu
     */
    public void setPopupLabels() {

       NLDNode n;
       int m;

       if (context instanceof NLDNode)
   	{
          n = (NLDNode)context;
          int index = n.getIndex();

         // Custom entries get the numeric commands "0", "1", ... and stop at the first null; with
         // none, the submenu is disabled.
         String[] str = getCustomActionString(n);

         if (open != null) {

           open.removeActionListener(this);

           if (str==null || str.length <1) {

    			 open.setEnabled(false);

           } else {

               int count = 0;

               open.removeAll();
           while (count < str.length && str[count] != null) {

             JMenuItem jm = new JMenuItem();
		 jm.setText(str[count]);
		 jm.removeActionListener(this);
           jm.addActionListener(this);
		 String num = "" + count;
		 jm.setActionCommand(num);
		 count++;
		 open.add(jm);
    	      }

    			 open.setEnabled(true);

            }

                open.addActionListener(this);
      }

          // Listeners are removed around each state change so that setting a checkbox here does
          // not fire itemStateChanged.
          setroot.removeActionListener(this);

       // Set Root and Hide Subtree are offered only for nodes with children other than the current
       // root.
       setroot.setEnabled( index != root && isParent( n));

       setroot.addActionListener( this);
          selN.removeItemListener(this);
          selN.setEnabled( true);
          selN.setState(isSelected(n));
       selN.addItemListener( this);
	   selT.removeItemListener(this);
	   selT.setEnabled( true);
    selT.setState(isSubtreeSelected(n));
selT.addItemListener( this);
       hideT.removeItemListener( this);
       hideT.setEnabled( index != root && isParent( n));
       hideT.setState(isSubtreeHidden(n.getIndex()));
       hideT.addItemListener( this);

    } else
    {

       // With no node under the pointer, every node-specific item is disabled.
       for (m = 0; m < csm.length; m++) {

         if( csm[m] != null) {
           csm[m].removeActionListener( this);
           csm[m].setEnabled( false);
           csm[m].addActionListener( this);
             }
	}

       }//else
       // Enabled from diffRootSet here, but both popup callers then override it with
       // !isRootDefault().
       resetroot.removeActionListener( this);
       resetroot.setEnabled( diffRootSet);
       resetroot.addActionListener( this);
    }

    /**
     * Sets flag to handle popup
     *
     * @param val true to handle popup
     */
    public void setHandlePopup( boolean val) {

        // Checked only in mouseReleased; a popup trigger on press still opens the menu.
        handlePopup = val;
    }

    /**
     * Sets build date for viewer
     * @param date date viewer was built
     */
    public void setBuildDate(String date)
    {
        if (date != null)
        {
            buildDate = date;
        }
    }

    /**
     * Sets the border color of the Node.
     *
     * @param c
     *          the Border Color
     */
    public void setNodeBorderColor(Color c) {
       // A null color is ignored; only the default for later nodes changes, not existing nodes.
       if (c == null)
          return;
        nodeBorderColor = c;
    }

    /**
     * Sets the border color of the Node.
     *
     * @param c
     *            the Border Color
     * @param applyToNodes
     *            if true, sets color for all nodes
     */
    public void setNodeBorderColor(Color c, boolean applyToNodes)
    {
        // With applyToNodes, each existing node also gets the color.
        setNodeBorderColor(c);
        if(applyToNodes && model.nodes != null)
        {
            NLDNode n;
            for(int i = 0; i < numNodes; i++)
            {
                n = (NLDNode)(NLDNode)model.nodes.elementAt(i);
                setNodeBorderColor(n, c);
            }
        }
    }


	/**
	 * Pushes the cached widths back to the link model; it relies on setArcAttr having filled
	 * linkWidths for at least as many links.
	 */
	public void setLinkWidths() {
	VectorLinkModel links = model.links;
	    int numLinks= links.size();
	    for( int i = 0; i < numLinks; i++) {
               links.setWidth( i, linkWidths[i]);
	    }
	}



    /**
     * Sets menu items on the JPopupMenu
     *
     * @param mi JMenuItem to set
     */
     public void setMenuItems(JMenuItem mi)
     {
        // Items are matched by command, ignoring case; the select and hide items must be
        // JCheckBoxMenuItem instances or the cast fails, and unmatched items are ignored.
        if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[0])) {

           setroot =  mi;

        } else if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[1])) {

		selN =  (JCheckBoxMenuItem)mi;


        } else if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[2])) {

           selT = (JCheckBoxMenuItem)mi;


        } else if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[3])) {

           hideT = (JCheckBoxMenuItem)mi;
        }
   }


    /**
       * Sets the menu items of the Node Option for the
       * custom actions.
       *
       * @param actionCmd
       *            the string which will replace the menu item
       *            in the NodeOption menu for the custom actions
       */
      public void setNodeOptionActionArray(String[] actionCmd)
      {
          // Copies over the four commands in order; more than four entries throw
          // ArrayIndexOutOfBoundsException, and fewer leave the rest unchanged.
          for (int i = 0; i < actionCmd.length; i++)
          {
              nodeOptActionStrArray[i] = actionCmd[i];
          }//for
      }

      /**
	 * Get the id for TreeViewer.
	 * @return id
	 */
	public Object getId() {
	    // Without an id set elsewhere, the viewer identifies itself as "TreeView".
	    if (id == null) {
	        id = "TreeView";
	    }
	    return id;
	}
}
