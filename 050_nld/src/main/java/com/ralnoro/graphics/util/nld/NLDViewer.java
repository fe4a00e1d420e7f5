/*
 * Draws a node-and-link graph held in an NLDModel through a ChannelLite drawing channel, and turns
 * mouse input into tooltips, zooming, panning, node moving and rectangle brushing. build() records
 * links into linklist and nodes into nodelist, then chains both into displist; buildSelected()
 * records the selected items into selectionList. paint() replays displist into back buffer 0, lays
 * selectionList over a copy of it in buffer 1, and then draws the tooltip and brush on top.
 * Picking replays the same lists into a select buffer and gets labels such as "N12" or "A3": the
 * first letter gives the kind and the rest is the index into model.nodes or model.links. The
 * channel is created by setBounds once the size is non-zero, and most drawing, projection and
 * picking methods need it to exist first.
 */
package com.ralnoro.graphics.util.nld;

import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.j2d.ChannelLite;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Scrollable;

import netscape.javascript.JSObject;

/**
 * NLDViewer is the parent class for all viewers.
 */
public abstract class NLDViewer extends JComponent implements ActionListener, ItemListener, ImageObserver,
		MouseListener, MouseMotionListener, Runnable, Scrollable {
	//////////////////////////////////////////////////////////////////////////
	// MODE Variables
	/**
	 * No Mouse Mode
	 */
	public static final int MODE_NONE = 0;
	/**
	 * Brush Mode
	 */
	public static final int MODE_BRUSH = 1;
	/**
	 * Viewport Mode
	 */
	public static final int MODE_VIEWPORT = 2;
	/**
	 * Zoom Mode
	 */
	public static final int MODE_ZOOM = 3;
	/**
	 * Pan Mode
	 */
	public static final int MODE_PAN = 4;
	/**
	 * Reset Mode
	 */
	public static final int MODE_RESET = 5;
	/**
	 * Select Mode
	 */
	public static final int MODE_SELECT = 6;
	/**
	 * Total number of Mouse Modes
	 */
	public static final int NUM_ACTION_MODES = 7;
	
	/**
	 * JavaScript window object. createSelectList and openURL look it up from the applet context
	 * the first time they need it, and set it back to null when that work throws.
	 */
	protected JSObject js = null;
	////////////////////////////////////////////////////////////////////////////
	
	public static final RenderingHints ANTIALIAS_ON = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	/**
	 * Together with ANTIALIAS_ON above, this hint is added to the component's Graphics2D by
	 * buildLinks. The choice between them depends on how many visible links were built, compared
	 * with ANTIALIAS_THRESHOLD.
	 */
	public static final RenderingHints ANTIALIAS_OFF = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	
	// Threshold for the number of links on the screen that is too many to anti-alias
	protected static final int ANTIALIAS_THRESHOLD = 100;
	
	/**
	 * Resource Bundle for localized strings
	 */
	protected ResourceBundle appRB = null;
	
	/**
	 * Debug
	 */
	protected boolean DEBUG = false;
	
	/**
	 * Origin x
	 */
	protected double centerx = 0.0;
	/**
	 * Origin y
	 */
	protected double centery = 0.0;
	/**
	 * Size of a pixel (bounds / pixelDim)
	 */
	protected double pixsize;
	
	/**
	 * Current zoom amount
	 */
	protected double zoomval = 1.0;
	/**
	 * Default zoom level
	 */
	protected double defaultzoom = 1.0;
	
	/**
	 * Drawing channel
	 */
	protected ChannelLite channel;
	/**
	 * Component dimension
	 */
	protected Dimension dimension;
	
	/**
	 * Main display list (links and nodes)
	 */
	protected long displist = 0L;
	/**
	 * Tooltip display list
	 */
	protected long tiplist = 1L;
	/**
	 * Selection display list
	 */
	protected long selectionList = 2L;
	/**
	 * Node display list
	 */
	protected long nodelist = 3L;
	/**
	 * Link display list
	 */
	protected long linklist = 4L;
	
	/**
	 * actionMode is brushing
	 */
	protected boolean brush = false;
	/**
	 * actionMode is viewport
	 */
	protected boolean viewport = false;
	/**
	 * actionMode is Zoom
	 */
	protected boolean zoom = false;
	/**
	 * actionMode is Pan
	 */
	protected boolean pan = false;
	/**
	 * actionMode is Select
	 */
	protected boolean select = false;
	
	/**
	 * Flag for changing the view
	 */
	protected boolean chgview = false;
	/**
	 * Flag is selecting external to brush
	 */
	protected boolean extsel = false;
	/**
	 * Flag is moving a node single mouse mode
	 */
	protected boolean movenode = false;
	
	/**
	 * Flag node moved
	 */
	protected boolean nodeMoved = false;
	/**
	 * flag for mouse drag
	 */
	protected boolean drag = false;
	/**
	 * flag for popup requested
	 */
	protected boolean popup = false;
	
	/**
	 * Mouse modes 0 - no mouse mode 1 - brush 2 - viewport 3 - zoom 4 - pan 5 - reset 6 - select
	 */
	protected int actionMode = MODE_NONE;
	/**
	 * Stored by setActionModeValid and returned by isActionModeValid.
	 */
	protected boolean actionModeValid = false;
	
	// dispatching flag
	protected boolean handleEvents = true;
	
	/**
	 * Brush state flags
	 */
	protected boolean brushActive = false;
	/**
	 * True while the brush box is being dragged to a new place; in that state doBrushing moves the
	 * box and picks the nodes and links inside it again.
	 */
	protected boolean brushPress = false;
	/**
	 * Set by doBrushing after each move of the brush box; cleared by resetBrushInformation and
	 * resetFlags.
	 */
	protected boolean brushDrag = false;
	/**
	 * Selects the resize branch of doBrushing, which redraws the outline from the handle named by
	 * handleID.
	 */
	protected boolean brushResize = false;
	/**
	 * True the viewport mode is active
	 */
	protected boolean viewportActive = false;
	
	/**
	 * building flag
	 */
	protected boolean building = false;
	
	private NLDNode moving = null;
	/**
	 * Selection/filtering dialog box
	 */
	private NLDFilterDlg dlg = null;
	/**
	 * Mouse is in action true if mouse actions resulting in selection changes are the result of this NLDViewer.
	 */
	protected boolean myMouseAction = false;
	
	/**
	 * previous x coordinate
	 */
	protected int prevx = 0;
	/**
	 * previous y coordinate
	 */
	protected int prevy = 0;
	
	protected int shiftX = 0;
	protected int shiftY = 0;
	
	/**
	 * Width and height of the brush rectangle, whose top-left corner is (prevx, prevy). drawBrush,
	 * isInside, createHandles and updateHandles all read the rectangle from these four fields.
	 */
	protected int diffx = 0;
	protected int diffy = 0;
	/**
	 * Mouse press point. doBrushing builds the brush from it, and drawSelectionRect anchors its
	 * XOR rectangle there.
	 */
	protected int pressX = 0;
	protected int pressY = 0;
	
	/**
	 * Last pointer position while the brush is moved, so each doBrushing call shifts the box only
	 * by the movement since the previous call.
	 */
	protected int brushPressX = 0;
	protected int brushPressY = 0;
	/**
	 * Pointer position where a handle resize started; the resize branch of doBrushing measures dx
	 * and dy from it.
	 */
	protected int startStretchX = 0;
	protected int startStretchY = 0;
	/**
	 * Current resize offsets, added to the brush width and height in the XOR outlines drawn during
	 * a handle drag.
	 */
	protected int stretchX = 0;
	protected int stretchY = 0;
	/**
	 * Previous rubber-band corner. drawSelectionRect XORs over the rectangle it gives to erase it,
	 * and treats 0 in both fields as nothing drawn yet.
	 */
	protected int stretchPrevX = 0;
	protected int stretchPrevY = 0;
	/**
	 * Handle selection points
	 */
	protected Rectangle l, r, t, b; // left, right, top, bottom
	/**
	 * The eight handle squares around the brush rectangle, built by createHandles and moved by
	 * updateHandles. onHandle tests the corners before the sides.
	 */
	protected Rectangle tr, br, bl, tl; // top-right, bottom-right, etc.
	/**
	 * Side of each handle square in pixels. Each square is centred on its point by subtracting
	 * handleSize / 2 = 3.
	 */
	protected int handleSize = 6;
	/**
	 * Cursor resize constant returned by onHandle, or -1 when the pointer is on no handle.
	 * mouseMoved uses a positive value directly as a predefined cursor type.
	 */
	protected int handleID = -1;
	/**
	 * Cursor for moving, dragging
	 */
	protected Cursor moveOpenCursor = null;
	/**
	 * Closed-hand counterpart of moveOpenCursor; only stored and returned through its getter and
	 * setter here.
	 */
	protected Cursor moveClosedCursor = null;
	
	/**
	 * Pressed nodes
	 */
	protected NLDNode pressNLDNode = null;
	protected NLDNode lastPressNLDNode = null;
	
	/**
	 * Finished redrawing flag
	 */
	protected boolean ready = false;
	
	// Colors
	/**
	 * Background color
	 */
	protected Color background = Color.black;
	/**
	 * Text color
	 */
	protected Color textColor = Color.black;
	/**
	 * SelectColor - Red
	 */
	protected Color selectColor = Color.red;
	/**
	 * Node fill color - White
	 */
	protected Color nodeColor = Color.white;
	/**
	 * Node border color - Black
	 */
	protected Color nodeBorderColor = Color.black;
	/**
	 * Link color - Light Gray
	 */
	protected Color linkColor = Color.lightGray;
	/**
	 * Ramp colors: red,green,blue
	 */
	protected Color[] rampColors = new Color[3];
	
	/**
	 * AppletStub
	 */
	protected AppletStub applet = null;
	/**
	 * NetworkLink Model
	 */
	protected NLDModel model = null;
	
	// Contained/filtered items
	/**
	 * Number of nodes in model
	 */
	protected int numNodes = 0;
	/**
	 * Number of links in model
	 */
	protected int numLinks = 0;
	/**
	 * Width of links. 1 is the default
	 */
	protected int linkWidth = 1;
	
	// lens and fan filtering variables
	/**
	 * Fan flag tree vs fan
	 */
	protected boolean fan = false;
	/**
	 * Screen cutoff XY factor for text relative to a world unit
	 */
	protected double cutoff = 0.5;
	/**
	 * Screen cutoff factor for theta text on a fan
	 */
	protected double spreadCutoff = 1.0;
	/**
	 * Flag to toggle the lens
	 */
	protected boolean lens = true;
	/**
	 * Relative lens factor
	 */
	protected double lensFactor = 1.0;
	/**
	 * Relative theta lens (spread) factor
	 */
	protected double spreadFactor = 1.25;
	/**
	 * Toggle JXD fan spreading
	 */
	protected boolean JXDspread = true;
	/**
	 * Saved Lens Factor (scale) for restoring
	 */
	protected double savedLensFactor = 1.0;
	/**
	 * Saved spread Factor (spread) for restoring
	 */
	protected double savedSpreadFactor = 1.25;
	
	/**
	 * Lens location using world coordinates
	 */
	
	protected boolean isWorldCoord = true;
	
	/**
	 * Lens location
	 */
	
	protected double xlens = 0.0;
	/**
	 * Lens position. setLensLocation decides whether it is read as world or screen coordinates by
	 * setting isWorldCoord, and setLens passes it on accordingly.
	 */
	protected double ylens = 0.0;
	
	/**
	 * True for tooltips that track the mouse pointer
	 */
	protected boolean tracking = true;
	
	/**
	 * True to use labels
	 */
	protected boolean showLabels = true;
	/**
	 * true when user layout is used
	 */
	protected boolean userLayout = false;
	/**
	 * True to show tooltips
	 */
	protected boolean infoFlag = true;
	
	/**
	 * Background image draw mode
	 */
	protected int imageDraw;
	/**
	 * Background x position
	 */
	protected int imagePositionX;
	/**
	 * Background y position
	 */
	protected int imagePositionY;
	/**
	 * Background image width
	 */
	protected int imageWidth;
	/**
	 * Background image height
	 */
	protected int imageHeight;
	/**
	 * Background image URL string
	 */
	protected String imageUrl;
	/**
	 * Background image
	 */
	protected Image backImage;
	
	/**
	 * URL target attribute
	 */
	protected String urlTarget;
	
	/**
	 * Help URL string
	 */
	protected String helpUrlString;
	
	/**
	 * Resource Bundle Property name
	 */
	protected String rbstr;
	
	/**
	 * Code URL
	 */
	protected URL code;
	/**
	 * Document URL
	 */
	protected URL document;
	
	/**
	 * Limit for URL display. Longer URL strings are truncated when shown.
	 */
	protected int urlDispLim = 64;
	
	/**
	 * Double buffering flag
	 */
	private boolean doubleBuffer = true;
	/**
	 * Flag to clean up the screen
	 */
	private boolean cleanTip = false;
	/**
	 * Readiness check flag
	 */
	protected boolean readyCalled = false;
	
	/**
	 * Deselect all flag
	 */
	protected boolean deselAll = true;
	
	/**
	 * Read Bundle Sizing flag
	 */
	protected boolean useRBsizing = true;
	
	/**
	 * Text border type
	 */
	protected int textBorderType = 0;
	
	/**
	 * Node border type
	 */
	protected int borderType = 1;
	
	/**
	 * Font
	 */
	private Font font;
	
	/**
	 * Handle type
	 */
	protected int handleType = 1;
	
	/**
	 * Handle color
	 */
	protected Color handleColor = Color.darkGray;
	
	/**
	 * Icon draw type
	 */
	protected int iconType = 0;

	/** The horizontal and vertical alignment of node text (as in NLDNode), for all nodes. */
	protected int texthalign = 1;
	protected int textvalign = 1;
	
	/**
	 * Node Separator String, used for displaying labels for multiple selected nodes.
	 */
	protected String nodeSep = ";"; // Default
	
	/**
	 * Color mapping flag
	 */
	protected boolean colmap = true;
	/**
	 * Link color mapping flag
	 */
	protected boolean colmapLinks = true;
	/**
	 * Node color mapping flag
	 */
	protected boolean colmapNodes = false;
	
	/**
	 * Per-item attribute arrays
	 */
	protected Color[] linkColors;
	protected Color[] nodeColors;
	protected double[] nodeSizes;
	/**
	 * setLinkWidths writes each computed width into linkWidths when that array exists and is long
	 * enough for the index.
	 */
	protected double[] linkWidths;
	protected int[] nodeShapes;
	
	/**
	 * Select by ID callback function.
	 */
	protected String selectIdFunc;
	/**
	 * Select by LABEL callback function.
	 */
	protected String selectLabelFunc;
	/**
	 * Select by URL callback function.
	 */
	protected String selectURLFunc;
	
	/**
	 * About dialog frame
	 */
	protected AboutFrame aboutFrame = null;
	
	/**
	 * mouse events frame for brushing, zooming, etc.
	 */
	protected NLDMouseFrame mouseFrame = null;
	
	protected SASIcon sasIcon = null;
	
	/**
	 * BMP image width, height and file name
	 */
	protected int BMPImageWidth = 0;
	protected int BMPImageHeight = 0;
	/**
	 * setBMPImageFileName stores its own String copy here, so its argument must not be null: new
	 * String(null) throws a NullPointerException.
	 */
	protected String BMPImageFileName = null;
	
	/**
	 * Draw a small border around to show where the window is on the desktop.
	 */
	protected boolean backborder = false;
	
	/**
	 * External colour ramp that colmap calls by reflection through a queryDouble(double, boolean,
	 * int[]) method. colmap sets it to null when that call throws, and every later call then uses
	 * the built-in three-colour ramp.
	 */
	public Object clrRamp = null;
	
	private Object clrScheme = null;
	
	/**
	 * Reflected queryDouble method, looked up from clrRamp's class on the first colmap call and
	 * reused afterwards.
	 */
	private Method clrMethod = null;
	
	/**
	 * Passed to NLDFilterDlg only when filter() first creates the dialog.
	 */
	private boolean centerSelected = false;
	
	/**
	 * Pointer to a selected node
	 */
	private NLDNode probeNode = null;
	/**
	 * Pointer to a selected link
	 */
	private NLDLink probeLink = null;
	/**
	 * Location of the mouse pointer
	 */
	private int probePtX, probePtY;
	/**
	 * Pointer to the selected info
	 */
	private Vector probeInfo = null;
	/**
	 * flag to paint a tooltip
	 */
	private boolean tooltipPaint = false;
	
	/**
	 * Run in applet flag
	 */
	private boolean inApplet = true;
	
	/**
	 * Flag for empty plot
	 */
	protected boolean emptyPlot = true;
	/**
	 * Flag for if the plot was rebuilt
	 */
	protected boolean rebuilt = false;
	/**
	 * Set once buildSelected has recorded selectionList. paint and drawTooltip then lay that list
	 * over buffer 0 through buffer 1.
	 */
	protected boolean selectedBuilt = false;
	
	/**
	 * Flag when links should be picked during brushing
	 */
	protected boolean pickLinks = true;
	
	/**
	 * Build as non-selected state
	 */
	protected boolean buildAsNonSelected = false;
	
	/**
	 * Set when the size changes, when the origin moves, or when buildSelected runs before a
	 * channel exists. createChannel and paint call build() while it is set, and build clears it.
	 */
	protected boolean rebuildRequired = false;
	
	/**
	 * English values used for comparisons when non-English Alternate RB used. The NLS values are for inputs. The NLS
	 * values will be shown on GUI dialogs.
	 */
	private String stationaryEng = "stationary", stationaryNLS = null;
	/**
	 * Localized tooltip-mode words, loaded from the bundle on the first setTooltipsMode call.
	 */
	private String trackingEng = "tracking", trackingNLS = null;
	
	/**
	 * English names of the background image draw modes, in full and as one letter. setDrawImage
	 * accepts either form ignoring case, and getDrawImage always returns the full name.
	 */
	String center1Eng = "Center";
	String tile1Eng = "Tile";
	String scale1Eng = "Scale";
	String position1Eng = "Position";
	
	String center2Eng = "C";
	String tile2Eng = "T";
	String scale2Eng = "S";
	String position2Eng = "P";
	
	/**
	 * Localized counterparts of the draw-mode names. setDrawImage reloads them from the bundle on
	 * every call.
	 */
	String scale1NLS = null;
	String scale2NLS = null;
	
	String tile1NLS = null;
	String tile2NLS = null;
	
	String center1NLS = null;
	String center2NLS = null;
	
	String position1NLS = null;
	String position2NLS = null;
	
	/**
	 * Localized text border names. setTextBorderType loads them, so getTextBorderType returns null
	 * for every type until setTextBorderType has run once.
	 */
	String empty = null, fill = null, line = null, outline = null;
	
	/**
	 * Use a simple shadow for text
	 */
	private boolean shadow = false;
	
	/**
	 * English shape names; the localized ones declared below stay null until setShapeStrings runs.
	 * Until then equalsIgnoreCase(null) is false, so shapeToType and setNodeShape match only the
	 * English names.
	 */
	protected static String diamondEng = "Diamond";
	protected static String circleEng = "Circle";
	protected static String triangleEng = "Triangle";
	protected static String squareEng = "Square";
	protected static String noneEng = "None";
	protected static String diamondNLS, circleNLS, triangleNLS, squareNLS, noneNLS;
	
	boolean[] prevSelected = null;
	/**
	 * While true, build and buildSelected return without recording anything. doBrushing raises it
	 * around its unselectAll calls, so any list build reached during that deselection does
	 * nothing.
	 */
	protected boolean ignoreBuild = false;
	
	/**
	 * Arguments of the last buildSelected call. buildSelected() with no arguments uses them to
	 * record the selection list again after a rebuild; the arrays are kept by reference.
	 */
	protected int[] lastSelectedNodes = null;
	protected int lastNumSelectedNodes = 0;
	
	protected int[] lastSelectedLinks = null;
	protected int lastNumSelectedLinks = 0;
	
	/**
	 * Set by pick when the hit label starts with 'H', so callers can tell a press on a node's
	 * handle from a press on the node.
	 */
	protected boolean handleSelected;
	/**
	 * Component size taken from setBounds or setComponentSize. getWidth and getHeight return
	 * these, so both read 0 until one of those methods has run.
	 */
	protected int compWidth = 0;
	protected int compHeight = 0;
	
	/**
	 * Vertical lens bands. Each pair (lensLocs[i], lensRange[i]) is a world point whose projection
	 * gives the band's screen x in lensScreenLocs and its screen y limit in lensScreenRange.
	 * mouseDragged picks the first band whose limit the pointer y does not pass.
	 */
	protected boolean verticalLens = false;
	protected double[] lensLocs;
	protected double[] lensRange;
	protected double[] lensValues;
	protected double[] lensScreenLocs;
	protected double[] lensScreenRange;
	protected double[] textCutoffs;
	
	/**
	 * Hash of images for each node. Hash key is the index. Hash elements are vectors with the Image object as the first
	 * element and a Integer MediaTracker ID as the second element.
	 */
	Hashtable images = new Hashtable();
	/**
	 * Node icons, keyed like images. The first pair uses the node index itself as the MediaTracker
	 * ID, and resized copies are appended as further image/ID pairs.
	 */
	Hashtable icons = new Hashtable();
	/**
	 * Unique ID number
	 */
	static int imid = 0;
	
	/**
	 * Created by loadNodeImages on first use. checkImages waits on it only when it exists, and
	 * addIconToList needs it to exist already.
	 */
	MediaTracker mt = null;
	/**
	 * Size, as the channel measures it, of the last icon image handled by loadNodeImages.
	 */
	double iconWidth = 0, iconHeight = 0;
	
	/**
	 * True while mouseMoved shows the hand cursor over the background image rectangle, so the
	 * default cursor is put back only once when the pointer leaves it.
	 */
	private boolean handCursor = false;
	
	/**
	 * Guards the final reset of ready, animating and interrupted at the end of centerNode and
	 * moveNode.
	 */
	private Object lock = new Object();
	boolean first = true;
	
	// Background Image Info
	Point imageLocation;
	/**
	 * Rectangle placed by checkImageSettings. When imageUrl is set, mouseMoved and
	 * showBackgroundURL test the pointer against it.
	 */
	protected Rectangle imageRect = null;
	
	private Vector[] outLinks = null;
	
	// Reset Variables
	private double prevCenterX = 0;
	/**
	 * Center saved before a click re-centering or an animated move; the "resetThread" branch of
	 * run restores it.
	 */
	private double prevCenterY = 0;
	
	/**
	 * Raised by setAnimating(false) during an animation. The step loops in centerNode and moveNode
	 * stop at their next check and then clear it.
	 */
	protected boolean interrupted = false;
	
	// True while an animated re-center (centerNode or moveNode with showAnim) runs.
	protected boolean animating = false;
	
	/**
	 * Thread made by startClickThread that runs run() under the name "clickThread". The reset
	 * thread waits up to 1000 ms for it, and stop() drops the reference.
	 */
	Thread clickThread;
	/**
	 * Set by the click thread just before it re-centers on the pressed node.
	 */
	protected boolean resetNeeded = false;
	
	/**
	 * Nodes and links found inside the brush on the previous move, with their counts. doBrushing
	 * compares each new hit list with them, entry by entry, to decide whether the selection
	 * changed.
	 */
	int[] oldIndices = null;
	int[] oldIndicesLinks = null;
	
	int oldCnt = 0;
	int oldCntLinks = 0;
	
	/**
	 * Corners of the rectangle spanned by the press point and the current point, ordered so that
	 * min is never above max.
	 */
	protected int dragMinX;
	protected int dragMinY;
	protected int dragMaxX;
	protected int dragMaxY;
	
	static int checkStateCntr = 0;
	
	/**
	 * Empty, so the DEBUG calls in this class only cost building their argument strings.
	 */
	protected void DEBUG(String s) {
	}
	
	// C A L L B A C K M E T H O D S =============================================================
	
	// Default Constructor
	protected NLDViewer() {
		super();
		// The viewer is its own mouse and motion listener, so its mouse methods receive this
		// component's events.
		addMouseListener(this);
		addMouseMotionListener(this);
		// Default ramp for colmap: rampColors[0] is reached at scale 1, rampColors[1] at 0.5 and
		// rampColors[2] at 0.
		rampColors[0] = Color.red;
		rampColors[1] = Color.green;
		rampColors[2] = Color.blue;
	}
	
	protected void setModel(NLDModel model) {
		this.model = model;
	}
	
	public void setBMPImageWidth(int p_BMPImageWidth) {
		this.BMPImageWidth = p_BMPImageWidth;
	}
	
	public void setBMPImageHeight(int p_BMPImageHeight) {
		this.BMPImageHeight = p_BMPImageHeight;
	}
	
	public void setBMPImageFileName(String p_BMPImageFileName) {
		this.BMPImageFileName = new String(p_BMPImageFileName);
	}
	
	// Waits until the viewer is ready.
	public void waitTilReady() {
		// Polls ready every 100 ms with no timeout, so this blocks until another thread sets
		// ready, as centerNode and moveNode do when they finish.
		while (!ready) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// On interruption it prints a message and returns, and ready may still be false.
				System.out.println("Image not saved");
				return;
			}
		}
	}
	
	// Share the model of another viewer
	public void copyModel(NLDViewer src) {
		// Shares the same model object, so both viewers see and change the same nodes, links and
		// selections.
		model = src.model;
	}
	
	// Copy Methods-----------------------------------------------
	public void copy(NLDViewer src) {
		// Copies view, colour, lens, image, URL and bundle settings from src. Object fields such
		// as colours, images, arrays and the bundle end up shared with src.
		centerx = src.centerx;
		centery = src.centery;
		pixsize = src.pixsize;
		zoomval = src.zoomval;
		defaultzoom = src.defaultzoom;
		background = src.background;
		textColor = src.textColor;
		selectColor = src.selectColor;
		nodeColor = src.nodeColor;
		linkColor = src.linkColor;
		model = src.model;
		fan = src.fan;
		cutoff = src.cutoff;
		spreadCutoff = src.spreadCutoff;
		lens = src.lens;
		lensFactor = src.lensFactor;
		spreadFactor = src.spreadFactor;
		savedSpreadFactor = src.savedSpreadFactor;
		JXDspread = src.JXDspread;
		savedLensFactor = src.savedLensFactor;
		
		xlens = src.xlens;
		ylens = src.ylens;
		
		isWorldCoord = src.isWorldCoord;
		
		handleColor = src.handleColor;
		handleType = src.handleType;
		iconType = src.iconType;
		
		tracking = src.tracking;
		showLabels = src.showLabels;
		userLayout = src.userLayout;
		infoFlag = src.infoFlag;
		doubleBuffer = src.doubleBuffer;
		outLinks = src.outLinks;
		
		imageDraw = src.imageDraw;
		imagePositionX = src.imagePositionX;
		imagePositionY = src.imagePositionY;
		imageRect = src.imageRect;
		imageLocation = src.imageLocation;
		
		imageWidth = src.imageWidth;
		imageHeight = src.imageHeight;
		imageUrl = src.imageUrl;
		backImage = src.backImage;
		
		urlTarget = src.urlTarget;
		code = src.code;
		document = src.document;
		
		rbstr = src.rbstr;
		appRB = src.appRB;
		useRBsizing = src.useRBsizing;
		
		helpUrlString = src.helpUrlString;
		
		borderType = src.borderType;
		textBorderType = src.textBorderType;
		clrRamp = src.clrRamp;
		
		// Builds a new Font with src's name, style and size. src.font must already be set, for
		// example by createChannel or setFont, or this throws a NullPointerException.
		this.setFont(new Font(src.font.getName(), src.font.getStyle(), src.font.getSize()));
	}
	
	public void setDebug(boolean f) {
		DEBUG = f;
	}
	
	protected void createChannel() {
		// Called by setBounds when no channel exists. The font is settled first because the new
		// channel selects it as its 2D font below.
		dimension = new Dimension();
		if (font == null)
			font = getValidFont();
		else
			setFont(font);
		// The channel is set up only once; later calls only do the pending rebuild, addNotify and
		// look-at below.
		if (channel == null) {
			channel = new ChannelLite(this);
			channel.setTextBorderFlag(true);
			channel.setTextBorderType(textBorderType);
			channel.setBorderType(borderType);
			channel.setTextBorderColor(Color.black);
			channel.glEdgeColor(Color.black);
			// Now that the channel exists, setBackground also pushes the background colour and any
			// background image to it.
			setBackground(background);
			channel.glPolygonMode(4);
			channel.glPushName("");
			channel.glSelect2DFont(font);
			channel.setTextHandleColor(handleColor);
			channel.glEnable(1);
		}
		// A build asked for while no channel existed, for example by buildSelected, is carried out
		// here.
		if (rebuildRequired) {
			build();
			rebuildRequired = false;
		}
		channel.addNotify();
		// Aims the view at (centerx, centery). Every change of center in this class is followed by
		// this same call with the same constant arguments.
		channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
	}
	
	protected void setRBString(String rbstr) {
		
		this.rbstr = rbstr;
		// Both a missing bundle and a ClassCastException leave appRB null, so GRS then returns the
		// English defaults it is given.
		try {
			appRB = ResourceBundle.getBundle(this.rbstr);
		} catch (java.util.MissingResourceException e) {
			appRB = null;
		} catch (java.lang.ClassCastException e) {
			appRB = null;
		}
	}
	
	/**
	 * Set the resource bundle for language and region
	 *
	 * @param bundle
	 *            resource bundle
	 */
	public void setResourceBundle(ResourceBundle bundle) {
		appRB = bundle;
	}
	
	/**
	 * Resets zoom factor, etc.
	 *
	 * @param rebuild
	 *            flag
	 */
	public void resetView(boolean rebuild) {
		// User layouts reset to zoom 1, while other layouts go back to defaultzoom. The channel
		// must exist, because the view is re-aimed and projected again below.
		if (userLayout)
			zoomval = 1.0;
		else
			zoomval = defaultzoom;
		// Restores the lens and spread factors last saved by setLensFactor and setSpreadFactor,
		// undoing zoom-drag changes to lensFactor.
		lensFactor = savedLensFactor;
		spreadFactor = savedSpreadFactor;
		setCenter();
		channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
		proj();
		if (rebuild) {
			build();
			buildSelected();
		}
		repaint();
	}
	
	/**
	 * Reset the center for the display to the origin.
	 */
	protected void setCenter() {
		centerx = 0;
		centery = 0;
	}
	
	/**
	 * Reset the view.
	 */
	public void resetView() {
		resetView(true);
	}
	
	/**
	 * Set the Action Mode Action Mode
	 *
	 * @param i
	 *            integer mode
	 * @return True if the mode was set
	 */
	public boolean setActionMode(int i) {
		
		// Leaving brush mode for any mode except MODE_RESET clears the brush rectangle and moves
		// the handles onto it.
		if (actionMode == MODE_BRUSH && actionMode != i && i != MODE_RESET) {
			resetBrushInformation();
			repaint();
		}
		// MODE_RESET is not stored: the current mode stays and only the view is reset. The method
		// returns true in every case.
		if (i == MODE_RESET)
			resetView();
		else
			actionMode = i;
		return true;
	}
	
	/**
	 * Get the current action mode
	 *
	 * @return int action mode
	 */
	public int getActionMode() {
		return actionMode;
	}
	
	public void setActionModeValid(boolean b) {
		actionModeValid = b;
	}
	
	public boolean isActionModeValid() {
		return actionModeValid;
	}
	
	/**
	 * Set Chart Tool Tips on off
	 */
	public void setTooltips(boolean bl) {
		infoFlag = bl;
	}
	
	/**
	 * Set Chart Tool Tips on off
	 */
	public void setChartTipsOn(boolean bl) {
		infoFlag = bl;
	}
	
	/**
	 * Display Chart Tool Tips
	 *
	 * @return boolean true if tips are on
	 */
	public boolean areChartTipsOn() {
		return infoFlag;
	}
	
	/**
	 * Get the style for the viewer. Not supported here.
	 *
	 * @return null
	 */
	public String getStyle() {
		return null;
	}
	
	/**
	 * Set the style for the viewer. Returns true if Style was accepted; not supported here.
	 *
	 * @param o
	 *            style object
	 */
	public boolean setStyle(Object o) {
		return false;
	}
	
	/**
	 * Set the back ground color
	 *
	 * @param bg
	 *            Color
	 */
	@Override
	public void setBackground(Color bg) {
		// A null colour is ignored, so the component and channel keep their current background.
		if (bg == null)
			return;
		background = bg;
		super.setBackground(bg);
		if (channel != null) {
			channel.setBackgroundColor(background);
			// Without a background image the channel's image is removed. Otherwise imageUpdate is
			// called with ALLBITS and the stored size, which places the image through ImageReady
			// if that has not happened yet.
			if (backImage == null)
				channel.removeBackgroundImage();
			else {
				imageUpdate(backImage, ImageObserver.ALLBITS, 0, 0, imageWidth, imageHeight);
				channel.setBackgroundImage(backImage, imageDraw);
				channel.setBackgroundImagePosition(imagePositionX, imagePositionY);
			}
		}
	}
	
	/**
	 * Sets the user layout mode of the viewer. This can be used to revert back to user layouts after going to a default
	 * layout.
	 *
	 * @param b
	 *            boolean
	 */
	public void setUserLayout(boolean b) {
		userLayout = b;
	}
	
	/**
	 * Set Labels On/Off for all nodes mode
	 *
	 * @param bl
	 *            show or clear the labels
	 */
	public void setLabels(boolean bl) {
		showLabels = bl;
	}
	
	/**
	 * Show labels for each node
	 *
	 * @param bl
	 *            show labels
	 * @param head
	 *            unused
	 */
	public void setLabels(boolean bl, boolean head) {
		
		// Returns early when nothing changes, so each node's own showLabel flag is overwritten
		// only on a real change.
		if (showLabels == bl)
			return;
		
		setLabels(bl);
		// Only the first numNodes nodes are updated, not every node in the model.
		for (int i = 0; i < numNodes; i++) {
			((NLDNode) model.nodes.elementAt(i)).showLabel = showLabels;
		}
	}
	
	/**
	 * Set the label mode
	 *
	 * @param i
	 *            label mode: 1 on, 2 off, 3 to 5 passed on to the model
	 */
	public void setLabels(int i) {
		// 1 turns labels on and 2 turns them off. 3 to 5 turn the viewer's labels off and pass the
		// mode to the model. Other values change nothing.
		switch (i) {
			case 1:
				setLabels(true);
				break;
			case 2:
				setLabels(false);
				break;
			case 3:
			case 4:
			case 5:
				setLabels(false);
				model.setLabelMode(i);
				break;
		}
	}
	
	public boolean areLabelsShown() {
		return showLabels;
	}
	
	/**
	 * Show tooltips. Mode is based on "stationary" or "tracking"
	 */
	public void setTooltipsMode(String s) {
		// Set up the nls strings
		
		if (stationaryNLS == null) {
			// The localized words are loaded once; a bundle swapped in later is not consulted for
			// them.
			stationaryNLS = GRS("AppletInfo.Tips.Stationary", stationaryEng);
			trackingNLS = GRS("AppletInfo.Tips.Tracking", trackingEng);
		}
		
		// The input is lowercased and compared with "stationary" and its localized word. Only a
		// match selects stationary tips, and any other word means tracking.
		if (s.toLowerCase().equals(stationaryEng) || s.toLowerCase().equals(stationaryNLS))
			tracking = false;
		else
			tracking = true;
	}
	
	/**
	 * Set the handle type
	 */
	public void setHandleType(int type) {
		handleType = type;
	}
	
	/**
	 * Set the URL location for the help web page.
	 */
	public void setHelpLocation(String str) {
		helpUrlString = str;
	}
	
	/**
	 * Set the URL target string for HTML showDocument. If null, a unique target name is generated.
	 */
	public void setURLTarget(String t) {
		Date d = null;
		// A null target gets a generated name: "_" followed by the hex of the low 32 bits of the
		// current time in milliseconds. For example, a time of 0x18A2B3C4D5 gives "_a2b3c4d5".
		if (t != null)
			urlTarget = t;
		else {
			if ((d = new Date()) != null)
				urlTarget = "_" + Integer.toHexString((int) d.getTime());
			else
				urlTarget = "_blank";
		}
	}
	
	/**
	 * Set the Text Color
	 */
	public void setTextColor(Object c) {
		// Strings are decoded by NLD.decodeColor and Color objects are used directly. Any other
		// type leaves textColor unchanged.
		if (c instanceof String)
			textColor = NLD.decodeColor((String) c);
		else if (c instanceof Color)
			textColor = (Color) c;
		// A name that decodes to null falls back to black; setSelectColor and setLinkColor do the
		// same with red and light gray.
		if (textColor == null) {
			System.out.println("Color " + c + " was not found. Using default text color.");
			textColor = Color.black;
		}
	}
	
	/**
	 * Get the Text Color
	 */
	public Color getTextColor() {
		return textColor;
	}
	
	/**
	 * Set the Select Color
	 */
	public void setSelectColor(Object c) {
		if (c instanceof String)
			selectColor = NLD.decodeColor((String) c);
		else if (c instanceof Color)
			selectColor = (Color) c;
		if (selectColor == null) {
			System.out.println("Color " + c + " was not found. Using default select color.");
			selectColor = Color.red;
		}
	}
	
	/**
	 * Get the Select Color
	 */
	public Color getSelectColor() {
		return selectColor;
	}
	
	/**
	 * Set the Background Color
	 */
	public void setBackColor(Object c) {
		if (c instanceof String)
			background = NLD.decodeColor((String) c);
		else if (c instanceof Color)
			background = (Color) c;
		// setBackground stores the colour and refreshes the channel's colour and background image.
		this.setBackground(background);
		if (channel != null)
			channel.setBackgroundColor(background);
	}
	
	/**
	 * Get the Background Color
	 */
	public Color getBackColor() {
		return background;
	}
	
	/**
	 * Set the backBorder flag for a small outside border
	 */
	public void setBackBorder(boolean borderon) {
		backborder = borderon;
	}
	
	/**
	 * Set the Background Image.
	 */
	public void setBackImage(Object img) {
		// Only stores the image; nothing is pushed to the channel here.
		if (img == null) {
			backImage = null;
		} else if (img instanceof Image) {
			backImage = (Image) img;
		} else if (img instanceof String) {
			String s = (String) img;
			// URLs starting with http: or file: in either case are passed without a base. Any
			// other string is resolved against the document base.
			if (s.startsWith("http:") || s.startsWith("HTTP:") || s.startsWith("file:") || s.startsWith("FILE:"))
				backImage = GetImageFromURL(s, null);
			else
				backImage = GetImageFromURL(s, document);
		}
	}
	
	/**
	 * Set Image URL
	 */
	public void setImageURL(String str) {
		imageUrl = str;
	}
	
	/**
	 * Set Image Draw Mode: 0 scaled, 1 tiled, 2 centered, 3 positioned
	 */
	public void setDrawImage(String str) {
		// The localized names are reloaded from the bundle on every call before matching.
		scale1NLS = GRS("AppletInfo.Scale1", scale1Eng);
		scale2NLS = GRS("AppletInfo.Scale2", scale2Eng);
		
		tile1NLS = GRS("AppletInfo.tile1", tile1Eng);
		tile2NLS = GRS("AppletInfo.tile2", tile2Eng);
		
		center1NLS = GRS("AppletInfo.center1", center1Eng);
		center2NLS = GRS("AppletInfo.center2", center2Eng);
		
		position1NLS = GRS("AppletInfo.position1", position1Eng);
		position2NLS = GRS("AppletInfo.position2", position2Eng);
		
		// Matching order is center, position, tile, and anything else falls back to scale (0). For
		// example, "T" gives 1 and "xyz" gives 0.
		if (str.equalsIgnoreCase(center1Eng) || str.equalsIgnoreCase(center2Eng) || str.equalsIgnoreCase(center1NLS)
				|| str.equalsIgnoreCase(center2NLS))
			imageDraw = 2;
		else if (str.equalsIgnoreCase(position1Eng) || str.equalsIgnoreCase(position2Eng) || str.equalsIgnoreCase(position1NLS) || str.equalsIgnoreCase(position2NLS))
			imageDraw = 3;
		else if (str.equalsIgnoreCase(tile1Eng) || str.equalsIgnoreCase(tile2Eng) || str.equalsIgnoreCase(tile1NLS) || str.equalsIgnoreCase(tile2NLS))
			imageDraw = 1;
		else
			imageDraw = 0;
	}
	
	/**
	 * Get Image Draw Mode
	 */
	public String getDrawImage() {
		String str = null;
		// Always returns the English full name, whatever language the mode was set in.
		switch (imageDraw) {
			case 2:
				str = center1Eng;
				break;
			case 3:
				str = position1Eng;
				break;
			case 1:
				str = tile1Eng;
				break;
			default:
				str = scale1Eng;
				break;
		}
		return str;
	}
	
	/**
	 * Set Image Position.
	 */
	public void setImagePosition(Point p) {
		imagePositionX = p.x;
		imagePositionY = p.y;
	}
	
	/**
	 * Get the height of the viewer (pixels)
	 */
	@Override
	public int getHeight() {
		// Returns compHeight rather than the component's own height, so layout code that calls
		// getHeight sees the size from setBounds or setComponentSize.
		return compHeight;
	}
	
	/**
	 * Get the width of the viewer (pixels).
	 */
	@Override
	public int getWidth() {
		return compWidth;
	}
	
	/**
	 * Set the node color.
	 */
	public void setNodeColor(Object c) {
		// Types other than String and Color leave nodeColor unchanged.
		if (c instanceof String)
			nodeColor = NLD.decodeColor((String) c);
		else if (c instanceof Color)
			nodeColor = (Color) c;
	}

	/**
	 * Set the node color.
	 */
	public void setNodeColor(Color color, boolean setFlag) {
		// A null colour is ignored.
		if (color == null)
			return;
		setNodeColor(color);
		// With setFlag, every node in the model gets the colour, not only the first numNodes.
		if (setFlag) {
			VectorNodeModel nodes = model.nodes;
			int size = nodes.size();
			for (int i = 0; i < size; i++) {
				((NLDNode) nodes.elementAt(i)).setColor(nodeColor);
			}
		}
	}
	
	/**
	 * Get the node color.
	 */
	public Color getNodeColor() {
		return nodeColor;
	}
	
	/**
	 * Get the node border color.
	 */
	public Color getNodeBorderColor() {
		return nodeBorderColor;
	}
	
	/**
	 * Set the link color.
	 */
	public void setLinkColor(Object c) {
		if (c instanceof String)
			linkColor = NLD.decodeColor((String) c);
		else if (c instanceof Color)
			linkColor = (Color) c;
		if (linkColor == null) {
			System.out.println("Color " + c + " was not found. Using default link color.");
			linkColor = Color.lightGray;
		}
	}
	
	/**
	 * Set the link color.
	 */
	public void setLinkColor(Object c, boolean setFlag) {
		// A null value is ignored.
		if (c == null)
			return;
		setLinkColor(c);
		// Pushes the resulting linkColor, so an unknown colour name paints every link light gray.
		if (setFlag) {
			VectorLinkModel links = model.links;
			int size = links.size();
			for (int i = 0; i < size; i++) {
				((NLDLink) links.elementAt(i)).setColor(linkColor);
			}
		}
	}
	
	/**
	 * Get the link color.
	 */
	public Color getLinkColor() {
		return linkColor;
	}
	
	/**
	 * Get the text border type. TEXT BORDER TYPES = "empty","fill","line","outline"
	 */
	public String getTextBorderType() {
		String str = null;
		// Returns the localized names loaded by setTextBorderType: 1 is line, 2 is fill, 3 is
		// outline, and anything else is empty.
		switch (textBorderType) {
			case 1:
				str = line;
				break;
			case 2:
				str = fill;
				break;
			case 3:
				str = outline;
				break;
			default:
				str = empty;
				break;
		}
		return str;
	}
	
	/**
	 * Get the node border type. Node BORDER TYPES = "none","line","raised","wide"
	 */
	public String getNodeBorderType() {
		String str = null;
		switch (borderType) {
			case 1:
				str = "line";
				break;
			case 2:
				str = "raised";
				break;
			case 3:
				str = "wide";
				break;
			default:
				str = "none";
				break;
		}
		return str;
	}
	
	/**
	 * Set the node border type. Node BORDER TYPES = "none","line","raised","wide"
	 */
	public void setNodeBorderType(String type) {
		// Matches by prefix after lowercasing, so "raisedBorder" gives 2; unknown names give 0.
		String temp = type.toLowerCase();
		if (temp.startsWith("none"))
			borderType = 0;
		else if (temp.startsWith("line"))
			borderType = 1;
		else if (temp.startsWith("raised"))
			borderType = 2;
		else if (temp.startsWith("wide"))
			borderType = 3;
		else
			borderType = 0;
		
		if (channel != null)
			channel.setBorderType(borderType);
	}
	
	/**
	 * Set the node border type. Using integer.
	 */
	public void setNodeBorderType(int type) {
		borderType = type;
		if (channel != null)
			channel.setBorderType(borderType);
	}
	
	/**
	 * Set the text border type. TEXT BORDER TYPES = "empty","fill","line","outline"
	 */
	public void setTextBorderType(String type) {
		// Localized names are reloaded on every call. The lowercased input is tested with
		// startsWith against them in the order empty, fill, line, outline.
		empty = GRS("AppletInfo.empty", "empty");
		fill = GRS("AppletInfo.fill", "fill");
		line = GRS("AppletInfo.line", "line");
		outline = GRS("AppletInfo.outline", "outline");
		
		// An unknown name falls back to 3, the same as outline.
		String temp = type.toLowerCase();
		if (temp.startsWith(empty))
			textBorderType = 0;
		else if (temp.startsWith(fill))
			textBorderType = 2;
		else if (temp.startsWith(line))
			textBorderType = 1;
		else if (temp.startsWith(outline))
			textBorderType = 3;
		else
			textBorderType = 3;
		
		if (channel != null) {
			channel.setTextBorderType(textBorderType);
		}
	}
	
	/**
	 * Set the text border type using a integer.
	 */
	public void setTextBorderType(int type) {
		
		textBorderType = type;
		if (channel != null) {
			channel.setTextBorderType(textBorderType);
		}
	}
	
	/**
	 * Toggle the shadows for the text.
	 */
	private void setShadows(boolean value) {
		this.shadow = value;
	}
	
	/**
	 * Sets the Font name.
	 */
	public void setFontName(String fname) {
		if (font == null)
			font = getValidFont();
		// Keeps the current style and size; setFont also passes the new font to the channel.
		font = new Font(fname, font.getStyle(), font.getSize());
		setFont(font);
	}
	
	/**
	 * Sets the Font size.
	 */
	public void setFontSize(int fsize) {
		// A size of 0 or less is ignored.
		if (fsize <= 0)
			return;
		if (font == null)
			font = getValidFont();
		font = new Font(font.getFamily(), font.getStyle(), fsize);
		setFont(font);
	}
	
	/**
	 * Sets the Font style.
	 */
	public void setFontStyle(int fstyle) {
		// A negative style is ignored.
		if (fstyle < 0)
			return;
		if (font == null)
			font = getValidFont();
		font = new Font(font.getFamily(), fstyle, font.getSize());
		setFont(font);
	}
	
	/**
	 * Set the color ramp for colormapping
	 *
	 * @param o
	 *            color ramp
	 */
	public void setColorRamp(Object o) {
		clrRamp = o;
	}
	
	/**
	 * Return a Font. NOTE: ensures that the font is not null
	 */
	private Font getValidFont() {
		Font f;
		f = getFont();
		// Falls back to plain 10-point SansSerif when the component has no font.
		if (f == null)
			f = new Font("SansSerif", Font.PLAIN, 10);
		return f;
	}
	
	// JavaScript callback functions that receive the selected node values.
	
	public void setSelectIdFunction(String func) {
		selectIdFunc = func;
	}
	
	public void setSelectLabelFunction(String func) {
		selectLabelFunc = func;
	}
	
	public void setSelectURLFunction(String func) {
		selectURLFunc = func;
	}
	
	public Object getSelectedNodesIds() {
		VectorNodeModel nodes = model.nodes;
		Vector v = new Vector();
		NLDNode n;
		// Collects ids only for selected, non-hidden nodes among the first numNodes; an empty
		// result makes createSelectList return null.
		for (int i = 0; i < numNodes; i++) {
			n = (NLDNode) nodes.elementAt(i);
			if (n.selected == true && n.hide == false)
				v.addElement(n.id);
		}
		return createSelectList(v, selectIdFunc);
	}
	
	public Object getSelectedNodesLabels() {
		VectorNodeModel nodes = model.nodes;
		Vector v = new Vector();
		NLDNode n;
		for (int i = 0; i < numNodes; i++) {
			n = (NLDNode) nodes.elementAt(i);
			// Nodes without a label are skipped; getSelectedNodesURLs likewise skips nodes without
			// a URL.
			if (n.selected && !n.hide && n.label != null)
				v.addElement(n.label);
		}
		return createSelectList(v, selectLabelFunc);
	}
	
	public Object getSelectedNodesURLs() {
		VectorNodeModel nodes = model.nodes;
		Vector v = new Vector();
		NLDNode n;
		for (int i = 0; i < numNodes; i++) {
			n = (NLDNode) nodes.elementAt(i);
			if (n.selected && !n.hide && n.urlStr != null)
				v.addElement(n.urlStr);
		}
		return createSelectList(v, selectURLFunc);
	}
	
	private Object createSelectList(Vector v, String func) {
		Object result = null;
		int i, n = v.size();
		
		// No values gives null, whichever branch would have run.
		if (n == 0)
			return null;
		// With a callback name, the values go as a String array to that JavaScript function and
		// its return value is the result.
		if (func != null) {
			String[] s = new String[n];
			for (i = 0; i < n; i++)
				s[i] = (String) v.elementAt(i);
			// The window is found through the applet named by the NAME parameter, or else through
			// the first applet in the context.
			if (js == null) {
				try {
					String appName = this.applet.getParameter("NAME");
					Applet applet = null;
					if (appName != null) {
						applet = this.applet.getAppletContext().getApplet(appName);
					} else {
						Enumeration applets = this.applet.getAppletContext().getApplets();
						if (applets.hasMoreElements())
							applet = (Applet) applets.nextElement();
					}
					if (applet != null) {
						js = jsplugin.JSWindow.getWindow(applet);
					}
				} catch (Exception e) {
					e.printStackTrace();
					js = null;
				}
			}
			if (js == null)
				return null;
			try {
				result = js.call(func, s);
				// A JavaScript return of "undefined" arrives as that string and is turned into
				// null.
				if (result instanceof String && ((String) result).equals("undefined"))
					return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			// Without a callback the values are joined with the node separator and a space. For
			// example, labels a, b, c with ";" give "a; b; c".
			String s = v.elementAt(0).toString();
			String sep = getNodeSeparator();
			for (i = 1; i < n; i++) {
				s = s + sep + " " + v.elementAt(i).toString().toString();
			}
			result = s;
		}
		return result;
	}
	
	/**
	 * Returns the node separator String. This String is used to separate the labels for the multiple select, inner, or
	 * leaf node labels.
	 */
	public String getNodeSeparator() {
		return nodeSep;
	}
	
	/**
	 * Set the node separator String. This String is used to separate the labels for the multiple select, inner, or leaf
	 * node labels.
	 */
	public void setNodeSeparator(String str) {
		nodeSep = str;
	}
	
	/**
	 * Toggle all color mapping on/off
	 */
	public void setColorMapping(boolean colm) {
		// Sets the overall flag and both the node and link flags to the same value.
		colmap = colm;
		colmapNodes = colmap;
		colmapLinks = colmap;
	}
	
	/**
	 * Toggle link color mapping on/off.
	 */
	public void setColorMappingLinks(boolean colm) {
		colmapLinks = colm;
		// The overall flag stays on while either the node or the link flag is on.
		colmap = colmapLinks || colmapNodes;
	}
	
	/**
	 * Get the color mapping status for links
	 */
	public boolean isColorMappingLinks() {
		return colmapLinks;
	}
	
	/**
	 * Toggle node color mapping on/off.
	 */
	public void setColorMappingNodes(boolean colm) {
		colmapNodes = colm;
		colmap = colmapLinks || colmapNodes;
	}
	
	/**
	 * Get the color mapping status for nodes
	 */
	public boolean isColorMappingNodes() {
		return colmapNodes;
	}
	
	/**
	 * Enable sizing from resource bundle values.
	 *
	 * @param f
	 *            flag
	 */
	public void setRBSizing(boolean f) {
		useRBsizing = f;
	}
	
	/**
	 * Set Duplicate Link Check.
	 */
	public void setDuplicateCheck(boolean f) {
		model.setDuplicateCheck(f);
	}
	
	/**
	 * Set AppletStub for callbacks.
	 */
	public void setAppletStub(AppletStub applet) {
		this.applet = applet;
		// applet must not be null. The code base and document base are kept for resolving relative
		// image, icon and link URLs.
		code = this.applet.getCodeBase();
		document = this.applet.getDocumentBase();
	}
	
	/**
	 * Turn the lens on or off
	 *
	 * @param b,
	 *            whether the lens is on or off
	 */
	public void setLens(boolean b) {
		lens = b;
		// When b is false, or no channel exists yet, only the flag changes.
		if (b && channel != null) {
			channel.glEnable(2);
			channel.setLensFactor(lensFactor);
			// The spread capability (3) is turned on only with JXDspread and a positive spread
			// factor; otherwise it is turned off.
			if (JXDspread && spreadFactor > 0) {
				channel.glEnable(3);
				channel.setThetaLensFactor(spreadFactor);
			} else
				channel.glDisable(3);
			channel.setTextCutoff(cutoff, spreadCutoff);
			// The lens position goes to the channel in world or screen coordinates, as
			// setLensLocation decided.
			if (isWorldCoord)
				channel.setLensWorldLocation(xlens, ylens);
			else
				channel.setLensScreenLocation(xlens, ylens);
			
			// Border settings are sent to the channel again after the lens changes.
			resetBorderProperties();
		}
	}
	
	/**
	 * Set the lens location
	 *
	 * @param xp
	 *            screen coordinate or world coordinate
	 * @param yp
	 *            screen coordinate or world coordinate
	 */
	public void setLensLocation(double xp, double yp) {
		float delta = 1f; // default 2D -1 to 1 range.
		xlens = xp;
		ylens = yp;
		
		Math.abs(xp);
		Math.abs(yp);
		// Values up to 1 fit the default -1 to 1 world range and are taken as world coordinates. A
		// larger value on either axis means screen pixels: (0.3, -0.5) is world, (250, 120) is
		// screen.
		if (xp > delta || yp > delta)
			isWorldCoord = false;
		else
			isWorldCoord = true;
		
		// Re-applies the lens with its current on/off state so the new position reaches the
		// channel.
		setLens(lens);
	}
	
	/**
	 * Set whether the fan transformation is on or off
	 */
	public void setFan(boolean b) {
		fan = b;
	}
	
	/**
	 * Set the theta spread factor
	 *
	 * @param f
	 *            spread factor
	 */
	public void setSpreadFactor(double f) {
		// The saved copy is what resetView restores after zoom drags.
		savedSpreadFactor = f;
		spreadFactor = f;
		if (JXDspread && spreadFactor > 0 && channel != null) {
			channel.glEnable(3);
			channel.setThetaLensFactor(spreadFactor);
		}
	}
	
	/**
	 * Gets the spread factor.
	 *
	 * @return spread factor
	 */
	public double getSpreadFactor() {
		return spreadFactor;
	}
	
	/**
	 * Set the cutoff radial factor
	 */
	public void setRadialCutoffFactor(double f) {
		cutoff = f;
		if (channel != null) {
			channel.setTextCutoff(cutoff, spreadCutoff);
		}
	}
	
	/**
	 * Same as setRadialCutoffFactor
	 */
	public void setCutoffFactor(double f) {
		setRadialCutoffFactor(f);
	}
	
	/**
	 * Get the cutoff radial factor
	 */
	public double getCutoffFactor() {
		return cutoff;
	}
	
	/**
	 * Set the cutoff theta factor
	 */
	public void setSpreadCutoffFactor(double f) {
		spreadCutoff = f;
		if (channel != null) {
			channel.setTextCutoff(cutoff, spreadCutoff);
		}
	}
	
	/**
	 * Set the scale factor for the lens.
	 */
	public void setLensFactor(double f) {
		// Saves the factor for resetView and re-applies the lens at once.
		savedLensFactor = f;
		lensFactor = f;
		setLens(lens);
	}
	
	/**
	 * Get the lens scale factor
	 */
	public double getLensFactor() {
		return lensFactor;
	}
	
	/**
	 * Set Handle color
	 */
	public void setHandleColor(Object c) {
		if (c instanceof String)
			handleColor = NLD.decodeColor((String) c);
		else if (c instanceof Color)
			handleColor = (Color) c;
	}
	
	/**
	 * Show the direcionality of the arrows on the links
	 */
	public void showDirectionArrow(boolean bl) {
		model.setDirected(bl);
	}
	
	/**
	 * Set the default width of links in pixels.
	 */
	public void setLinkWidth(Object i) {
		// Numbers are cut to int, so 2.7 gives 2. Strings are parsed and throw
		// NumberFormatException when malformed. Other types are ignored.
		if (i instanceof Number)
			linkWidth = ((Number) i).intValue();
		else if (i instanceof String)
			linkWidth = Integer.parseInt((String) i);
	}
	
	/**
	 * Set the link width.
	 */
	public void setLinkWidth(Object i, boolean setflag) {
		setLinkWidth(i);
		// With setflag, the width is pushed to every link in the model.
		if (setflag) {
			VectorLinkModel links = model.links;
			int size = links.size();
			for (int ii = 0; ii < size; ii++) {
				((NLDLink) links.elementAt(ii)).setWidth(linkWidth);
			}
		}
	}
	
	/**
	 * Sets the from node for the link.
	 */
	protected void setLinkFromNode(NLDLink link, int index) {
		link.from = index;
	}
	
	/**
	 * Sets the to node for the link.
	 */
	protected void setLinkToNode(NLDLink link, int index) {
		link.to = index;
	}
	
	/**
	 * A set of standard shape strings (as seen in the GUI) *
	 */
	void setShapeStrings() {
		diamondNLS = GRS("AppletInfo.Diamond", diamondEng);
		circleNLS = GRS("AppletInfo.Circle", circleEng);
		triangleNLS = GRS("AppletInfo.Triangle", triangleEng);
		squareNLS = GRS("AppletInfo.Square", squareEng);
		noneNLS = GRS("AppletInfo.None", noneEng);
	}
	
	public static int shapeToType(String shape) {
		// Codes: 0 square, 1 circle, 2 triangle, 3 diamond, 4 none. Unknown names give 0, and
		// shapeTypeToString maps the codes back.
		if (shape.equalsIgnoreCase(diamondEng) || shape.equalsIgnoreCase(diamondNLS))
			return 3;
		else if (shape.equalsIgnoreCase(circleEng) || shape.equalsIgnoreCase(circleNLS))
			return 1;
		else if (shape.equalsIgnoreCase(triangleEng) || shape.equalsIgnoreCase(triangleNLS))
			return 2;
		else if (shape.equalsIgnoreCase(noneEng) || shape.equalsIgnoreCase(noneNLS))
			return 4;
		return 0; // Default, square
	}
	
	/**
	 * Set the node shape
	 *
	 * @param s
	 *            node shape. Use getter to get the correct NLS shape string
	 */
	public void setNodeShape(String s) {
		// The localized shape names are loaded on first use.
		if (diamondNLS == null)
			setShapeStrings();
		if (s.equalsIgnoreCase(diamondEng) || s.equalsIgnoreCase(diamondNLS))
			model.setNodeShape(diamondEng);
		else if (s.equalsIgnoreCase(circleEng) || s.equalsIgnoreCase(circleNLS))
			model.setNodeShape(circleEng);
		else if (s.equalsIgnoreCase(noneEng) || s.equalsIgnoreCase(noneNLS)) {
			// "None" also forces text border type 3 and alignment 1 on every node. It pushes the
			// border type to the channel, so the channel must exist.
			model.setNodeShape(noneEng);
			textBorderType = 3;
			this.setTextValign(1);
			this.setHalign(1);
			channel.setTextBorderType(this.textBorderType);
		} else if (s.equalsIgnoreCase(triangleEng) || s.equalsIgnoreCase(triangleNLS))
			model.setNodeShape(triangleEng);
		else
			model.setNodeShape(squareEng);
	}
	
	/**
	 * Get the node shape string
	 *
	 * @return node shape string
	 */
	public String getNodeShape() {
		return model.getNodeShape();
	}
	
	/**
	 * Get the NLDModel. Advanced users only.
	 *
	 * @return the NLD Model of the viewer
	 */
	public NLDModel getModel() {
		return model;
	}
	
	/**
	 * Print familar method.
	 */
	public void print(Graphics g) {
		// Builds the lists again so the print shows the current model, then paints into the given
		// Graphics.
		build();
		paint(g);
	}
	
	public void buildSelected() {
		// Repeats the last selection build only when it recorded at least one node or link;
		// otherwise nothing is drawn.
		if ((lastSelectedNodes != null && lastNumSelectedNodes > 0)
				|| (lastSelectedLinks != null && lastNumSelectedLinks > 0))
			buildSelected(lastSelectedNodes, lastNumSelectedNodes, lastSelectedLinks, lastNumSelectedLinks);
		else
			return;
	}
	
	/**
	 * Use for selection lists
	 */
	public void buildSelected(int[] selectedNodes, int numSelectedNodes, int[] selectedLinks, int numSelectedLinks) {
		
		// Returns early while ignoreBuild is set or no model exists. Without double buffering a
		// full build stands in for the selection list.
		if (ignoreBuild)
			return;
		if (model == null)
			return;
		if (doubleBuffer == false) {
			build();
			return;
		}
		
		building = true;
		
		// Without a channel the request is remembered in rebuildRequired and carried out by
		// createChannel or paint.
		if (channel == null) {
			rebuildRequired = true;
			return;
		}
		
		// Recording into selectionList replaces whatever it held before.
		channel.glNewList(selectionList);
		
		// Draw All selected links
		channel.glLoadName("");
		
		int cnt = 0;
		NLDLink l;
		// In hide-links mode the selectedLinks argument is ignored. Every link between two visible
		// nodes is shown or hidden by linksMask: bit 1 shows unselected-to-selected links, bit 2
		// selected-to-unselected, bit 4 selected-to-selected. With mask 5, a link from an
		// unselected to a selected node shows, and one between two unselected nodes does not.
		if (model.isHideLinks()) {
			NLDNode n1, n2;
			int linksMask = model.getLinksMask();
			
			for (int i = 0; i < model.links.size(); i++) {
				l = (NLDLink) model.links.elementAt(i);
				// Links whose end nodes were never resolved carry negative indices and are
				// skipped.
				if (l.from < 0 || l.to < 0) // check for links we don't have nodes for
					continue;
				n1 = (NLDNode) model.nodes.elementAt(l.from);
				n2 = (NLDNode) model.nodes.elementAt(l.to);
				if (n1.hide || n2.hide)
					continue;
				
				// The hide flag is rewritten on every call, so link visibility follows the current
				// selection.
				l.hide = true;
				if ((linksMask & 1) != 0 && (!n1.selected && n2.selected)) {
					l.hide = false;
				}
				if ((linksMask & 2) != 0 && (n1.selected && !n2.selected)) {
					l.hide = false;
				}
				if ((linksMask & 4) != 0 && (n1.selected && n2.selected)) {
					l.hide = false;
				}
				
				if (!l.hide) {
					cnt++;
					l.build(channel, model.nodes);
					if (l.showLabel) {
						l.buildLabel(channel);
					}
				}
			}
		} else {
			// Otherwise only the listed link indices are drawn. Missing end indices are looked up
			// through getFromIndex and getToIndex and cached in from and to.
			for (int i = 0; i < numSelectedLinks; i++) {
				if (selectedLinks == null) {
					break;
				}
				l = (NLDLink) model.links.elementAt(selectedLinks[i]);
				
				if (l.from == -1) {
					l.from = l.getFromIndex();
				}
				
				if (l.to == -1) {
					l.to = l.getToIndex();
				}
				
				// A link is drawn only if it is not hidden, both ends lie in 0 to numNodes-1, and
				// both end nodes are visible.
				if (!l.hide && l.from != -1 && l.from < numNodes && l.to != -1 && l.to < numNodes
						&& model.nodes.isVisible(l.from) && model.nodes.isVisible(l.to)) {
					cnt++;
					l.build(channel, model.nodes);
					if (l.showLabel) {
						l.buildLabel(channel);
					}
				}
			}
		}
		// Draw All selected Nodes and Handles
		if (numSelectedNodes > 0)
			setDeselectAll(false);
		
		int nindex;
		// A node is drawn only if it is still selected and visible, so a stale index list draws
		// nothing for nodes deselected since.
		for (int i = 0; i < numSelectedNodes; i++) {
			if (selectedNodes == null) {
				break;
			}
			nindex = selectedNodes[i];
			NLDNode n = (NLDNode) model.nodes.elementAt(nindex);
			
			if (n.selected && n.isVisible()) {
				n.build(channel, handleType, iconType);
				if (n.showLabel)
					n.buildLabel(channel, handleType, iconType);
			}
		}
		channel.glLoadName("");
		channel.glEndList();
		// Kept so buildSelected() can redo this list; the arrays are held by reference, not
		// copied.
		lastSelectedNodes = selectedNodes;
		lastNumSelectedNodes = numSelectedNodes;
		lastSelectedLinks = selectedLinks;
		lastNumSelectedLinks = numSelectedLinks;
		selectedBuilt = true;
		building = false;
	}
	
	/**
	 * Build a new display list for the link lines.
	 */
	public synchronized void build() {
		// Returns without recording while ignoreBuild is set, without a model or channel, and
		// while emptyPlot is set.
		if (ignoreBuild)
			return;
		if (model == null)
			return;
		
		DEBUG("DWG.build");
		
		// return if not initailized
		if (channel == null)
			return;
		
		// return if no data
		if (emptyPlot)
			return;
		
		building = true;
		
		//Build links
		channel.glNewList(linklist);
		// An empty pick name marks content with no item. pick and the mouse handlers treat an
		// empty label as no hit, so resetting the name around each list keeps stray content out of
		// picking.
		channel.glLoadName("");
		buildLinks();
		channel.glLoadName("");
		channel.glEndList();
		
		//Build nodes
		channel.glNewList(nodelist);
		channel.glLoadName("");
		buildNodes();
		channel.glLoadName("");
		channel.glEndList();
		
		// displist calls linklist and then nodelist, so nodes are drawn after links; picking can
		// also use either part list alone.
		channel.glNewList(displist);
		channel.glCallList(linklist);
		channel.glCallList(nodelist);
		channel.glEndList();
		
		// Tells paint to redraw buffer 0 from displist on its next run.
		rebuilt = true;
		rebuildRequired = false;
		building = false;
	}
	
	// Builds all of the links in model.links
	protected void buildLinks() {
		// Nothing is recorded when there are no links or the model hides them; buildSelected draws
		// links in that mode.
		if (numLinks <= 0 || model.isHideLinks()) {
			return;
		}
		
		NLDLink l;
		int count = 0;
		for (int i = 0; i < numLinks; i++) {
			l = (NLDLink) model.links.elementAt(i);
			
			// End indices are resolved lazily and cached on the link.
			if (l.from == -1) {
				l.from = l.getFromIndex();
			}
			
			if (l.to == -1) {
				l.to = l.getToIndex();
			}
			
			// Hidden links and links with unresolved or out-of-range ends are skipped.
			if (l.hide || l.from == -1 || l.from >= numNodes || l.to == -1 || l.to >= numNodes)
				continue;
			
			// With buildAsNonSelected the link is drawn with its selected flag cleared, and the
			// flag is put back afterwards.
			boolean ss = l.selected;
			if (buildAsNonSelected) {
				l.selected = false;
			}
			
			// Only links whose two end nodes are visible are drawn and counted for the
			// anti-aliasing choice.
			if (model.nodes.isVisible(l.from) && model.nodes.isVisible(l.to)) {
				count++; // plus one visible link
				l.build(channel, model.nodes);
				if (l.showLabel) {
					l.buildLabel(channel);
				}
			}
			l.selected = ss;
		}
		// Fewer than ANTIALIAS_THRESHOLD visible links turn anti-aliasing on in both the channel
		// and the component Graphics: 99 links turn it on, 100 turn it off.
		if (getGraphics() instanceof Graphics2D) {
			if (count < ANTIALIAS_THRESHOLD) {
				channel.glEnable(9);
				((Graphics2D) getGraphics()).addRenderingHints(ANTIALIAS_ON);
				return;
			} else {
				channel.glDisable(9);
				((Graphics2D) getGraphics()).addRenderingHints(ANTIALIAS_OFF);
				return;
			}
		}
	}
	
	protected void buildNodes() {
		if (numNodes <= 0) {
			return;
		}
		
		NLDNode n;
		// Every node is built; only the label step checks the hide flag.
		for (int i = 0; i < numNodes; i++) {
			n = (NLDNode) model.nodes.elementAt(i);
			boolean ss = n.selected;
			if (buildAsNonSelected) {
				n.selected = false;
			}
			n.build(channel, handleType, iconType);
			if (!n.hide) {
				if (n.showLabel) {
					n.buildLabel(channel, handleType, iconType);
				}
				n.selected = ss;
			}
		}
	}
	
	/**
	 * Map a color to a scalar.
	 */
	@SuppressWarnings( {"rawtypes", "unchecked"})
	public Color colmap(double scale) {
		// The built-in ramp below is used when no external ramp is set or when it returns null.
		if (clrRamp != null) {
			try {
				// Looks up queryDouble(double, boolean, int[]) once, using the int[] class taken
				// from a literal array.
				if (clrMethod == null) {
					Class cc = clrRamp.getClass();
					Class[] params = {double.class, boolean.class, (new int[] {0, 0, 0}).getClass()};
					clrMethod = cc.getMethod("queryDouble", params);
				}
				// Passes the scale, false and a null array.
				Object[] args = {new Double(scale), new Boolean(false), null};
				Color c = (Color) clrMethod.invoke(clrRamp, args);
				if (c != null)
					return c;
			} catch (Exception e) {
				// Any failure drops the external ramp for good, and this and all later calls use
				// the built-in ramp.
				clrRamp = null;
			}
		}
		
		double red, green, blue;
		double begin_red, begin_green, begin_blue;
		double middle_red, middle_green, middle_blue;
		double end_red, end_green, end_blue;
		
		begin_red = rampColors[0].getRed();
		begin_green = rampColors[0].getGreen();
		begin_blue = rampColors[0].getBlue();
		
		middle_red = rampColors[1].getRed();
		middle_green = rampColors[1].getGreen();
		middle_blue = rampColors[1].getBlue();
		
		end_red = rampColors[2].getRed();
		end_green = rampColors[2].getGreen();
		end_blue = rampColors[2].getBlue();
		
		// Scale 0.5 to 1 blends from rampColors[1] to rampColors[0]; below 0.5 it blends from
		// rampColors[1] to rampColors[2]. With red, green, blue: 0.75 gives (127, 127, 0) and 0.25
		// gives (0, 127, 127).
		if (scale >= 0.5) {
			red = begin_red + (middle_red - begin_red) * (1 - scale) * 2;
			green = begin_green + (middle_green - begin_green) * (1 - scale) * 2;
			blue = begin_blue + (middle_blue - begin_blue) * (1 - scale) * 2;
		} else {
			red = middle_red + (end_red - middle_red) * (.5 - scale) * 2;
			green = middle_green + (end_green - middle_green) * (.5 - scale) * 2;
			blue = middle_blue + (end_blue - middle_blue) * (.5 - scale) * 2;
		}
		
		// The scale must stay within 0 to 1: values outside push components outside 0 to 255, and
		// the Color constructor then throws IllegalArgumentException.
		return new Color((int) red, (int) green, (int) blue);
	}
	
	/**
	 * Set a new default zoom value
	 */
	public void setDefaultZoom(double i) {
		// Also becomes the current zoom, and is projected at once when a channel exists.
		defaultzoom = i;
		zoomval = i;
		if (channel != null) {
			proj();
		}
	}
	
	/**
	 * Display the location of this node
	 *
	 * @param node
	 *            which node
	 */
	protected void displayNodeLoc(NLDNode node) {
		node.displayPos(channel);
	}
	
	/**
	 * Sets flag to initialize to no nodes selected
	 */
	protected void setDeselectAll(boolean i) {
		deselAll = i;
	}
	
	/**
	 * Gets flag for selecting all nodes
	 */
	protected boolean isDeselectAll() {
		return deselAll;
	}
	
	/**
	 * Set the image for the background
	 */
	protected boolean SetImage(Image img, int draw, int positionX, int positionY, Rectangle rect) {
		// A null image clears the image, its position and its rectangle; otherwise all three are
		// stored.
		if (img != null) {
			backImage = img;
			imagePositionX = positionX;
			imagePositionY = positionY;
			backImage = img;
			imageRect = rect;
		} else {
			backImage = null;
			imagePositionX = 0;
			imagePositionY = 0;
			imageRect = null;
		}
		imageDraw = draw;
		
		// The channel gets the change right away, and a repaint follows unless a build is running
		// or no model exists.
		if (channel != null) {
			if (img == null) {
				channel.removeBackgroundImage();
			} else {
				channel.setBackgroundImage(img, imageDraw);
				channel.setBackgroundImagePosition(positionX, positionY);
			}
			if (!building) {
				if (model != null)
					repaint();
			}
		}
		// Returns true whatever happened.
		return true;
	}
	
	/**
	 * Get the nodeMoved flag
	 */
	protected boolean isNodeMoved() {
		return nodeMoved;
	}
	
	/**
	 * Set the nodeMoved flag
	 */
	protected void setNodeMoved(boolean mode) {
		nodeMoved = mode;
	}
	
	/**
	 * Select all nodes
	 */
	protected void selectAll() {
		model.selectAll();
		deselAll = false;
		
		// In applet mode the selection list is built from every node index 0 to size-1 before the
		// full build.
		if (isInApplet()) {
			int[] indices = new int[model.nodes.size()];
			for (int i = 0; i < indices.length; i++)
				indices[i] = i;
			buildSelected(indices, indices.length, null, 0);
		}
		build();
		repaint();
	}
	
	/**
	 * Query if all nodes are selected
	 */
	protected boolean isSelectAll() {
		return model.nodes.isSelectAll();
	}
	
	/**
	 * Runs the filter dialog.
	 */
	protected void filter() {
		Component p = this;
		// Walks up the parents to the enclosing Frame, so the viewer must sit inside a Frame when
		// this runs.
		while (!(p instanceof Frame))
			p = p.getParent();
		
		Frame f = (Frame) p;
		// The dialog is created on the first call and shown again on later calls.
		if (dlg == null) {
			dlg = new NLDFilterDlg(f, this, false, centerSelected);
			dlg.model = model;
			dlg.setResizable(true); // May as well let them resize it.
		}
		
		dlg.show();
	}
	
	/**
	 * Pick the object using the main display list.
	 */
	public Object pick(int x, int y) {
		return pick(x, y, displist);
	}
	
	/**
	 * Pick the object using any display list.
	 */
	public Object pick(int x, int y, long list) {
		Object object = null;
		handleSelected = false;
		
		// Replays the list into the select buffer s through a 3×3 pick window at (x, y), then
		// returns the channel to render mode 0.
		channel.glRenderMode(1);
		channel.gluPickMatrix(x, y, 3, 3);
		Stack s = new Stack();
		channel.glSelectBuffer(s);
		channel.glCallList(list);
		channel.glRenderMode(0);
		
		// Only the top label of the stack is used, and an empty label means no hit.
		if (!s.empty()) {
			String label = (String) s.pop();
			if (label.equals(""))
				return null;
			// The rest of the label is the index, and the first letter says what it indexes. "N7"
			// is node 7, "A7" is link 7, and "H7" is node 7 with handleSelected set. A negative
			// index returns null.
			int index = (new Integer(label.substring(1))).intValue();
			if (index >= 0) {
				if (label.charAt(0) == 'N')
					object = model.nodes.elementAt(index);
				else if (label.charAt(0) == 'A')
					object = model.links.elementAt(index);
				else if (label.charAt(0) == 'H') {
					object = model.nodes.elementAt(index);
					handleSelected = true;
				}
			}
		}
		return object;
	}
	
	/**
	 * Pick all nodes at a point
	 */
	public Vector pickAllNodes(int x, int y) {
		handleSelected = false;
		
		// Collects every hit in nodelist, not only the top one, and resets the all-hits flag
		// afterwards.
		channel.setPickAllHits(true);
		channel.glRenderMode(1);
		channel.gluPickMatrix(x, y, 3, 3);
		Stack s = new Stack();
		channel.glSelectBuffer(s);
		channel.glCallList(nodelist);
		channel.glRenderMode(0);
		channel.setPickAllHits(false);
		String label;
		int index;
		
		Vector pickedNodes = new Vector();
		
		// Nodes are added in the order their labels come off the stack, and non-node labels are
		// skipped.
		while (!s.empty()) {
			label = (String) s.pop();
			
			if (label.equals(""))
				continue;
			
			index = (new Integer(label.substring(1))).intValue();
			
			if (label.charAt(0) == 'N')
				pickedNodes.addElement(model.nodes.elementAt(index));
		}
		return pickedNodes;
	}
	
	/**
	 * Get the ID for the picked object
	 */
	public Object pickID(int x, int y) {
		Object obj = pick(x, y);
		if (obj instanceof NLDNode) {
			NLDNode p = (NLDNode) obj;
			return p.id;
		}
		return null;
	}
	
	/**
	 * Forces the component to paint its contents.
	 */
	public synchronized void repaint() {
		// In applet mode it paints at once into the component's Graphics and disposes it, and does
		// nothing when none is available. Otherwise Swing queues a normal repaint.
		if (inApplet) {
			Graphics g = getGraphics();
			if (g == null)
				return;
			DEBUG("DWG.repaint g=" + g);
			paint(g);
			g.dispose();
		} else
			super.repaint();
	}
	
	/**
	 * Paints the component.
	 */
	public synchronized void paint(Graphics g) {
		
		// An empty plot only shows a message near the centre; for a 400×300 viewer it is drawn at
		// (180, 145).
		if (emptyPlot) {
			g.drawString("No Chart Data", compWidth / 2 - 20, compHeight / 2 - 5);
			return;
		}
		
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		
		DEBUG("DWG.paint g=" + g);
		// The whole drawing is skipped while a build is running, so a paint during a build leaves
		// the screen as it was.
		if (channel != null && !building) {
			resize();
			// Check whether the background image is ready
			if (!readyCalled) {
				// The background image is placed once; readyCalled is set only when a non-zero
				// size is known, so a still-loading image is placed again on later paints.
				checkImageSettings(backImage, imageDraw, imagePositionX, imagePositionY);
				if (imageWidth != 0 && imageHeight != 0) {
					readyCalled = true;
				}
				
			}
			// Blocks until every image tracked by mt has loaded.
			checkImages();
			if (rebuildRequired)
				build();
			// If the model was rebuilt, redraw the plot on the back buffer.
			if (rebuilt) {
				// Buffer 0 holds the plain plot and is redrawn only after a build.
				channel.clearBGC();
				channel.glCallList(displist);
				rebuilt = false;
			}
			
			// The border is drawn into the back buffer in the colour g currently holds.
			if (backborder) {
				channel.getBackbufferGC().setColor(g.getColor());
				channel.getBackbufferGC().draw3DRect(0, 0, compWidth - 1, compHeight - 1, true);
			}
			
			// Buffer 1 gets a copy of buffer 0 with the selection list on top and is what gets
			// shown. Buffer 0 stays clean, so a new selection does not need a full rebuild.
			if (selectedBuilt) { // Selected lists are drawn first
				channel.setBackbuffer(1);
				channel.copyBuffer(0);
				channel.glCallList(selectionList);
				channel.glRefresh(g);
				channel.setBackbuffer(0);
			} else
				channel.glRefresh(g);
			
			// The tooltip is drawn once per request and then cleared, so the next paint without a
			// new mouseMoved hit removes it.
			if (tooltipPaint) {
				drawTooltip(g);
				tooltipPaint = false;
			}
			
			// The brush outline is drawn straight on g after the refresh, so it is never stored in
			// a back buffer.
			if (brushActive) {
				drawBrush(g, prevx, prevy, diffx, diffy);
			}
			
			if (viewportActive) {
				drawBrush(g, prevx, prevy, diffx, diffy);
			}
			
		}
	}
	
	protected void drawTooltip(Graphics g) {
		// Runs only for a probed node or link. probeInfo is not null here, because mouseMoved sets
		// tooltipPaint only together with a non-null probeInfo.
		if (probeNode != null || probeLink != null) {
			// Draw on the back buffer when double buffering
			Graphics g2;
			// With double buffering the tip is composed in buffer 2 over a copy of the selection
			// buffer (or of buffer 0) and shown in one refresh.
			if (doubleBuffer) {
				channel.setBackbuffer(2);
				if (selectedBuilt)
					channel.copyBuffer(1);
				else
					channel.copyBuffer(0);
				g2 = channel.getBackbufferGC();
			} else {
				channel.glRefresh(g);
				g2 = g;
			}
			
			if (brushActive) {
				drawBrush(g2, prevx, prevy, diffx, diffy);
			}
			
			Font f = null, oldFont = null;
			FontMetrics fm = null;
			
			
			if (probeNode != null) {
				synchronized (channel) {
					// The probed node is recorded alone into tiplist while holding the channel's
					// lock, then replayed so it is drawn over the plot.
					channel.glNewList(tiplist);
					probeNode.build(channel, handleType, iconType);
					if (showLabels)
						probeNode.buildLabel(channel, handleType, iconType);
					channel.glEndList();
				}
				
				channel.glCallList(tiplist); // Draw the tooltip
				f = probeNode.font;
			}
			
			// Use the node font
			if (f != null) {
				oldFont = g2.getFont();
				g2.setFont(f);
			}
			
			// Measured with the probed node's font when it has one.
			fm = g2.getFontMetrics();
			
			// The box is one line height per line and as wide as the widest line; 3 lines at
			// height 14 make it 42 pixels high.
			int h = fm.getHeight();
			int tipHeight = h * probeInfo.size();
			int tipWidth = 0;
			
			for (int ii = 0; ii < probeInfo.size(); ii++)
				tipWidth = Math.max(tipWidth, fm.stringWidth((String) probeInfo.elementAt(ii)));
			
			int px;
			int py;
			int tipX;
			int tipY;
			// Tracking mode and link tips are anchored at the pointer; stationary node tips are
			// anchored at the node's projected position. The box goes above the anchor: with py
			// 100, height 42 and h 14, tipY is 38. A box running past the right edge is moved
			// left: width 400, tipX 380, tipWidth 60 gives 334.
			if (tracking || probeNode == null) {
				px = probePtX;
				py = probePtY;
				tipX = probePtX - tipWidth / 2 - 3;
				tipY = probePtY - tipHeight - h - 6;
			} else {
				// World position of the node projected to the screen.
				double[] wp = {probeNode.xpos, probeNode.ypos, 1};
				double[] sp = new double[3];
				channel.gluProject(wp, sp);
				px = (int) sp[0];
				py = (int) sp[1];
				tipX = px - tipWidth / 2 - 3;
				tipY = py - tipHeight - h - 6;
			}
			
			//Keep the tooltip on the canvas horizontally
			if (tipX + tipWidth + 4 > dimension.width)
				tipX = Math.max(0, dimension.width - tipWidth - 6);
			else if (tipX < 0)
				tipX = 0;
			
			//Set Callout line from node or link with double line (shadow)
			if (tipY > 0) {
				// With room above, a two-tone callout line one text line long joins the anchor to
				// the box.
				g2.setColor(Color.black);
				g2.drawLine(px, py, px, py - h);
				g2.setColor(Color.white);
				g2.drawLine(px + 1, py, px + 1, py - h);
			} else {
				// Without room above, the box moves below the anchor but is kept off the bottom
				// edge, and the callout runs down to it.
				tipY = Math.min(py + h, dimension.height - h - 6);
				g2.setColor(Color.black);
				g2.drawLine(px, py, px, tipY);
				g2.setColor(Color.white);
				g2.drawLine(px + 1, py, px + 1, tipY);
			}
			
			//Draw toolTip
			g2.setColor(new Color(250, 245, 225));
			// Filled box tipWidth+6 by tipHeight+6, framed white inside and black outside.
			g2.fillRect(tipX, tipY, tipWidth + 6, tipHeight + 6);
			g2.setColor(Color.white);
			g2.drawRect(tipX + 1, tipY + 1, tipWidth + 5, tipHeight + 5);
			g2.setColor(Color.black);
			g2.drawRect(tipX, tipY, tipWidth + 5, tipHeight + 5);
			
			for (int i = 0; i < probeInfo.size(); i++) {
				String s = (String) probeInfo.elementAt(i);
				// Each line starts 3 pixels in, with its baseline one ascent plus 2 below the
				// line's top.
				g2.drawString(s, tipX + 3, tipY + fm.getAscent() + 2);
				tipY += h;
			}
			
			if (f != null) {
				g2.setFont(oldFont);
			}
			
			if (backborder) {
				g2.setColor(g.getColor());
				g2.draw3DRect(0, 0, compWidth - 1, compHeight - 1, true);
			}
			
			// Buffer 2 is shown, and drawing goes back to buffer 0.
			if (doubleBuffer) {
				channel.glRefresh(g);
				channel.setBackbuffer(0);
			}
			
			// The probe is cleared so the tip belongs to this one paint.
			probeNode = null;
			probeLink = null;
		}
	}
	
	protected void rebuild(boolean setModelViewMatrix) {
		// Like resetView, but keeps the current center and lens factors.
		if (userLayout)
			zoomval = 1.0;
		else
			zoomval = defaultzoom;
		channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
		proj();
		// With true, the main and selection lists are both built again before the repaint.
		if (setModelViewMatrix) {
			build();
			buildSelected();
		}
		repaint();
	}
	
	/**
	 * Set the bounds (x, y, screen width, screen height)
	 */
	@Override
	public void setBounds(int x, int y, int compWidth, int compHeight) {
		// A change of size marks a rebuild, which paint carries out.
		super.setBounds(x, y, compWidth, compHeight);
		if (this.compWidth != compWidth || this.compHeight != compHeight)
			rebuildRequired = true;
		this.compWidth = compWidth;
		this.compHeight = compHeight;
		// A zero width or height stops here, before a channel is created.
		if (compWidth == 0 || compHeight == 0)
			return;
		if (channel == null)
			createChannel();
		// Preferred sizes equal the component size here, so the centre adjustment below applies
		// only where getPreferredWidth returns something else.
		int w = getPreferredWidth();
		getPreferredHeight();
		// Clamps centerx to between compWidth/2 and w - compWidth/2. With compWidth 400, w 1000
		// and x 100 this gives max(200, min(300, 800)) = 300.
		if (compWidth != w)
			centerx = Math.max(compWidth / 2, Math.min(compWidth / 2 + x, w - compWidth / 2));
		resize();
	}
	
	/**
	 * Component width
	 */
	public int getComponentWidth() {
		return compWidth;
	}
	
	/**
	 * Component height
	 */
	public int getComponentHeight() {
		return compHeight;
	}
	
	/**
	 * Set the size of this viewer.
	 */
	public void setComponentSize(int width, int height) {
		// Unlike setBounds, this does not mark a rebuild.
		compWidth = width;
		compHeight = height;
		resize();
	}
	
	/**
	 * Sets vertical lens parameters (location, range, spread values, and cutoff factors.
	 */
	public void setVerticalLens(double[] lensLocations, double[] lensRanges, double[] sizeValues, double[] textCutoff) {
		// The arrays are kept by reference, and the channel must exist for the projection that
		// follows.
		verticalLens = true;
		lensLocs = lensLocations;
		lensRange = lensRanges;
		lensValues = sizeValues;
		textCutoffs = textCutoff;
		setVerticalLens();
	}
	
	/**
	 * Sets verticalLens for after zooming or resizing.
	 */
	public void setVerticalLens() {
		// Recomputes the screen band positions from their world points; proj calls this after
		// every zoom or resize.
		int size = lensLocs.length;
		lensScreenLocs = new double[size];
		lensScreenRange = new double[size];
		
		double[] proj = {0, 0};
		double[] screen = {0, 0};
		
		// The bands are projected with capability 2 off, the capability setLens enables, and it is
		// turned back on before the bands go to the channel.
		channel.glDisable(2);
		for (int i = 0; i < size; i++) {
			proj[0] = lensLocs[i];
			proj[1] = lensRange[i];
			channel.gluProject(proj, screen);
			lensScreenLocs[i] = screen[0];
			lensScreenRange[i] = screen[1];
		}
		
		channel.glEnable(2);
		
		// Hands the screen positions, band values and text cutoffs to the channel.
		channel.setVerticalLensLocations(lensScreenLocs, lensScreenRange, lensValues, textCutoffs);
	}
	
	/**
	 * Set proper viewport
	 */
	protected synchronized void resize() {
		DEBUG("DWG.resize : first=" + first);
		// Does nothing before a channel and model exist.
		if (channel == null || model == null) {
			return;
		}
		
		int w = getPreferredWidth();
		int h = getPreferredHeight();
		
		// The viewport and projection are redone only when the preferred size differs from the
		// stored dimension.
		if (w == dimension.width && h == dimension.height)
			return;
		dimension = new Dimension(compWidth, compHeight);
		if (backborder) {
			// A back border leaves a 2-pixel margin: 400×300 gives a viewport of (2, 2, 396, 296).
			channel.glViewport(2, 2, w - 4, h - 4);
		} else
			channel.glViewport(0, 0, w, h);
		
		// Clears buffer 1 so an old selection overlay of the old size is not shown.
		if (doubleBuffer) {
			channel.setBackbuffer(1);
			channel.clearBGC();
			channel.setBackbuffer(0);
		}
		
		proj();
	}
	
	/**
	 * Sets the font for this viewer.
	 *
	 * @param name
	 *            name of the font (use null if unchanged)
	 * @param style
	 *            style (use -1 if unchanged)
	 * @param size
	 *            size of font (use <1 if unchanged)
	 */
	public void setFont(String name, int style, int size) {
		// font must already be set, since unchanged parts are taken from it.
		if (name == null)
			name = font.getName();
		
		if (style == -1)
			style = font.getStyle();
		
		if (size < 1)
			size = font.getSize();
		
		font = new Font(name, style, size);
		setFont(font);
		super.setFont(font);
	}
	
	/**
	 * This needs to take place after possible bounding box changes (zooming and changing layouts)
	 */
	public void unprojectNodes() {
		// Must run after bounding-box changes, because each node's original position is
		// unprojected with the current projection.
		VectorNodeModel nodes = model.nodes;
		int numNodes = nodes.size();
		double[] wp = new double[2];
		double[] op = new double[2];
		
		int w = getPreferredWidth();
		
		for (int i = 0; i < numNodes; i++) {
			NLDNode n = (NLDNode) nodes.elementAt(i);
			op[0] = n.orgXpos;
			op[1] = n.orgYpos;
			// Original coordinates are passed to gluUnProject as screen positions, and the result
			// becomes the node's current location.
			channel.gluUnProject(op, wp);
			nodes.setCurLoc(i, wp[0], wp[1]);
			
			// Sizes above 1 in magnitude are taken as pixels and turned into a fraction of the
			// width: 20 in a 400-pixel view becomes 0.05.
			if (Math.abs(n.size) > 1) {
				n.size = n.size / w;
			}
		}
	}
	
	/**
	 * Get the origin
	 */
	public Point getOrigin() {
		// Top-left corner derived from the center: centerx 300 with width 400 gives x 100, and
		// centery 50 with height 300 gives y 200.
		return new Point((int) (centerx - compWidth / 2), (int) (centery + compHeight / 2));
	}
	
	/**
	 * Set the origin of the viewer
	 */
	public void setOrigin(Point p) {
		// Inverse of getOrigin. A rebuild is marked, and the repaint happens only once the viewer
		// is ready.
		centerx = p.x + compWidth / 2;
		centery = p.y - compHeight / 2;
		if (channel != null)
			channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
		rebuildRequired = true;
		if (ready)
			repaint();
	}
	
	/**
	 * Get the current extent of the viewer.
	 */
	protected Rectangle currExtent() {
		// The y of this extent is the center minus half the height, while getOrigin adds half.
		return new Rectangle((int) (centerx - compWidth / 2), (int) (centery - compHeight / 2), compWidth, compHeight);
	}
	
	/**
	 * Query the height of a String for a font. This returns a value in world units in the canonical form of the
	 * viewer.
	 *
	 * @param text
	 *            the input String
	 * @param font
	 *            a font
	 * @return the heigh of the String when used with the input font
	 */
	protected double getTextHeight(String text, Font font) {
		return channel.glGetTextHeight(text, font);
	}
	
	/**
	 * Query the height of a Font for the viewer. This returns a value in world units in the canonical form of the
	 * viewer.
	 *
	 * @param font
	 *            a font
	 * @return the height of the font when used with the input font
	 */
	protected double getTextHeight(Font font) {
		return channel.glGetTextHeight(font);
	}
	
	/**
	 * Query the size of a Font for the viewer. This returns a value in world units in the canonical form of the
	 * viewer.
	 *
	 * @param font
	 *            a font
	 * @return the size of the font
	 */
	protected double getTextSize(Font font) {
		return channel.glGetTextSize(font);
	}
	
	/**
	 * Query the width of a String for a font. This returns a value in world units in the canonical form of the viewer.
	 *
	 * @param text
	 *            the input String
	 * @param font
	 *            a font
	 * @return the width of the String when used with the input font
	 */
	protected double getTextWidth(String text, Font font) {
		return channel.glGetTextWidth(text, font);
	}
	
	/**
	 * Get the Handle Location.
	 */
	protected double[] getHandlePosition(NLDNode node) {
		return node.getHandlePosition(channel, iconType);
	}
	
	/**
	 * Get the Node Size.
	 */
	protected double[] getNodeSize(NLDNode node) {
		return node.getSize(channel, handleType, iconType);
	}
	
	/**
	 * Get the Node location.
	 */
	protected double[] getNodeLocation(NLDNode node) {
		return node.getLocation(channel, handleType, iconType);
	}
	
	/**
	 * Set the selected state for a node. Select is for individual node select. Select runs off of the Model and will
	 * ignore the current filters.
	 *
	 * @param o
	 *            the input node can be either an object or the ID of the node depending upon the Object parameter
	 * @param flag
	 *            If the input flag is true the node specified will be selected. If the input is false the node will be
	 *            deselected.
	 */
	public void setSelected(Object o, boolean flag) {
		// Accepts a node or an id looked up in the model's nodes.
		NLDNode n = null;
		// Determine object type
		if (o instanceof NLDNode)
			n = (NLDNode) o;
		else
			n = model.nodes.getNode(o);
		
		// An id that matches no node is ignored.
		if (n != null) {
			model.nodes.setSelected(n.index, flag);
		}
	}
	
	/**
	 * Set the selected state for a node. Select is for individual node select. Select runs off of the Model and will
	 * ignore the current filters.
	 *
	 * @param n
	 *            the input node
	 * @param flag
	 *            If the input flag is true the node specified will be selected. If the input is false the node will be
	 *            deselected.
	 */
	protected void setSelected(NLDNode n, boolean flag) {
		// n must not be null.
		model.nodes.setSelected(n.index, flag);
	}
	
	/**
	 * Query the selection state of a node
	 *
	 * @param n
	 *            the input node
	 */
	protected boolean isSelected(NLDNode n) {
		return n.selected;
	}
	
	/**
	 * Query the selection state of a node
	 *
	 * @param o
	 *            the input node can be either an object or the ID of the node depending upon the Object parameter
	 */
	public boolean isSelected(Object o) {
		NLDNode n = null;
		// Determine object type
		if (o instanceof NLDNode)
			n = (NLDNode) o;
		else
			n = model.nodes.getNode(o);
		
		return n != null && n.selected;
	}
	
	/**
	 * Gets the node
	 *
	 * @param o
	 *            the input node can be either an object or the ID of the node depending upon the Object parameter
	 */
	protected NLDNode getNode(Object o) {
		NLDNode n = null;
		// Determine object type
		if (o instanceof NLDNode)
			n = (NLDNode) o;
		else
			n = model.nodes.getNode(o);
		return n;
	}
	
	/**
	 * Get the Node Border Color
	 *
	 * @param n
	 *            the node
	 */
	protected Color getNodeBorderColor(NLDNode n) {
		return n.borderColor;
	}
	
	/**
	 * Set the Node Border Color
	 *
	 * @param n
	 *            the node
	 * @param c
	 *            color of the border
	 */
	protected void setNodeBorderColor(NLDNode n, Color c) {
		n.borderColor = c;
	}
	
	/**
	 * Get the URL String for a node
	 *
	 * @return the url String
	 */
	protected String getUrlString(NLDNode n) {
		String result = null;
		// No URL, or an empty one, gives null even when the node has an action.
		if (n.urlStr != null && !n.urlStr.equals("")) {
			
			if (n.action != null) {
				result = n.action;
			} else if (model.userAction) {
				result = model.action;
			} else if (n.urlStr.length() > urlDispLim) {
				// Long URLs are cut to urlDispLim-1 characters: a 100-character URL with the limit
				// 64 shows its first 63 characters followed by "...".
				result = GRS("Viewer.OpenURL", "Open URL (") + n.urlStr.substring(0, urlDispLim - 1)
						+ GRS("Viewer.dots", "...") + GRS("Viewer.close", ")");
			} else {
				result = GRS("Viewer.OpenURL", "Open URL (") + n.urlStr + GRS("Viewer.close", ")");
			}
		}
		
		return result;
	}
	
	/**
	 * Get the node type.
	 *
	 * @return the nodes type
	 */
	protected int getType(NLDNode n) {
		return n.type;
	}
	
	/**
	 * Get the action String for this node.
	 */
	protected String getAction(NLDNode n) {
		// Falls back to the model's action, which may itself be null.
		if (n.action != null)
			return n.action;
		return model.action;
	}
	
	/**
	 * Set the pixel size.
	 */
	protected void setPixelSize(double i) {
		// sizefac is a static field of NLDNode, so this affects every viewer.
		NLDNode.sizefac = i;
	}
	
	/**
	 * Set the default arrow size.
	 */
	protected void setDefaultArrowSize(double i) {
		// Also static: every viewer's links share the arrow size.
		NLDLink.arrowsize = i;
	}
	
	/**
	 * Set the text vertical justification
	 */
	protected void setTextValign(int i) {
		// Stops when the model has no node list; otherwise every node in it gets the value.
		if (model.nodes == null)
			return;
		
		for (int nindex = 0; nindex < model.nodes.size(); nindex++) {
			((NLDNode) model.nodes.get(nindex)).setTextValign(i);
		}
	}
	
	/**
	 * Set the text horizontal justification
	 */
	protected void setTextHalign(int i) {
		if (model.nodes == null)
			return;
		
		for (int nindex = 0; nindex < model.nodes.size(); nindex++) {
			((NLDNode) model.nodes.get(nindex)).setTextHalign(i);
		}
	}
	
	/**
	 * Set the horizontal alignment of the nodes
	 */
	protected void setHalign(int i) {
		if (model.nodes == null)
			return;
		
		for (int nindex = 0; nindex < model.nodes.size(); nindex++) {
			((NLDNode) model.nodes.get(nindex)).setHalign(i);
		}
	}
	
	/**
	 * Update link visibility when there is no filtering taking place. Uses the link from and to and checks to see if
	 * the nodes are visible.
	 */
	protected void showAllLinks() {
		VectorLinkModel links = model.links;
		VectorNodeModel nodes = model.nodes;
		NLDLink l;
		
		// Only the first numNodes... first numLinks links are updated. Ends are resolved lazily as
		// in buildLinks.
		for (int i = 0; i < numLinks; i++) {
			l = (NLDLink) links.elementAt(i);
			
			if (l.from == -1) {
				l.from = l.getFromIndex();
			}
			
			if (l.to == -1) {
				l.to = l.getToIndex();
			}
			
			// Links whose ends cannot be resolved keep their current visibility.
			if (l.to != -1 && l.from != -1) {
				
				int from = l.from;
				int to = l.to;
				links.setVisible(i, nodes.isVisible(to) && nodes.isVisible(from));
			}
		}
	}
	
	/**
	 * Open the URL for this node
	 */
	protected void openURL(Object object) {
		// Only nodes with a URL do anything.
		if (object == null || !(object instanceof NLDNode))
			return;
		NLDNode n = (NLDNode) object;
		if (n.urlStr == null)
			return;
		
		// "javascript:" URLs run the code after that 11-character prefix in the page's window; a
		// failure prints the trace and forgets the window.
		if (n.urlStr.startsWith("javascript:")) {
			
			try {
				if (js == null) {
					String appName = this.applet.getParameter("NAME");
					Applet applet = null;
					if (appName != null) {
						applet = this.applet.getAppletContext().getApplet(appName);
					} else {
						Enumeration applets = this.applet.getAppletContext().getApplets();
						if (applets.hasMoreElements())
							applet = (Applet) applets.nextElement();
					}
					if (applet != null) {
						js = jsplugin.JSWindow.getWindow(applet);
					}
					
				}
				if (js != null) {
					// The script body starts after the 11-character prefix.
					String code = n.urlStr.substring(11, n.urlStr.length());
					js.eval(code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				js = null;
			}
		} else if (n.urlStr != null && !n.urlStr.equals("")) {
			try {
				URL url;
				// Other URLs are resolved against the document base and shown in urlTarget;
				// malformed ones are silently ignored.
				url = new URL(document, n.urlStr);
				if (applet != null)
					applet.getAppletContext().showDocument(url, urlTarget);
			} catch (MalformedURLException me) {
			}
		}
	}
	
	/**
	 * Load images and icons from the given node index to the last node of the model
	 */
	protected void loadNodeImages(URL docbase) {
		loadNodeImages(0, docbase);
	}
	
	/**
	 * Load images and icons from the given node index to the last node of the model.
	 */
	protected void loadNodeImages(int startIndex, URL docbase) {
		// Nothing loads until a font is set.
		if (font == null)
			return;
		// The tracker is created here on first use and kept for the later sizing methods.
		if (mt == null)
			mt = new MediaTracker(this);
		NLDNode n;
		Vector iv, ii; // image list, icon list vectors
		int i;
		Image img = null;
		int s = (int) ((font.getSize() + 4) / zoomval); // pixel = 1/zoomval
		
		for (i = startIndex; i < numNodes; i++) { // Run through all nodes and store the different images
			n = (NLDNode) model.nodes.elementAt(i);
			// Create/Update an Icon Image
			ii = (Vector) icons.get(new Integer(i));
			// A node's icon is loaded only once; later calls reuse the stored vector.
			if (ii == null) { // The icon is not found in the list
				if (n.iconstr != null) {
					// Absolute http: or file: URLs are passed without a base; others are resolved
					// against docbase.
					if (n.iconstr.startsWith("http:") || n.iconstr.startsWith("HTTP:")
							|| n.iconstr.startsWith("file:") || n.iconstr.startsWith("FILE:"))
						img = GetImageFromURL(n.iconstr, null);
					else
						img = GetImageFromURL(n.iconstr, docbase);
				} else
					img = n.getIcon();
				if (img != null) {
					addIconToList(i, img);
					n.setIcon(img);
				}
			} else {
				// Reuses the first stored icon, the one originally loaded.
				n.icon = (Image) ii.elementAt(0);
			}
			// Create an Image if it does not exist
			iv = (Vector) images.get(new Integer(i));
			// Node images are likewise loaded once per index.
			if (iv == null) {
				Image nodeImg;
				if (n.imgstr != null) {
					if (n.imgstr.startsWith("http:") || n.imgstr.startsWith("HTTP:") || n.imgstr.startsWith("file:")
							|| n.imgstr.startsWith("FILE:"))
						nodeImg = GetImageFromURL(n.imgstr, null);
					else
						nodeImg = GetImageFromURL(n.imgstr, docbase);
				} else
					nodeImg = n.getImage();
				// A new image gets a fresh tracker ID stored as the second element of its vector.
				if (nodeImg != null) {
					iv = new Vector();
					iv.addElement(nodeImg);
					images.put(new Integer(i), iv);
					imid++;
					iv.addElement(new Integer(imid));
					mt.addImage(nodeImg, imid);
					n.setImage(nodeImg);
					// Marks the node with type 5, the same value setNodeImageSizes gives nodes
					// that have an image.
					n.type = 5;
				}
			}
		}
		
		// Blocks until every tracked image has finished; an interruption just ends the wait.
		try {
			mt.waitForAll();
		} catch (java.lang.InterruptedException e) {
		}
		// Size of the last loaded icon
		if (img != null) {
			// img is the icon from the last node handled in the loop that produced one.
			iconWidth = channel.glGetImageWidth(img);
			iconHeight = channel.glGetImageHeight(img);
		}
	}
	
	protected void addIconToList(int nodeIndex, Image icon) {
		// A null icon or negative index is ignored. mt must already exist, as loadNodeImages
		// creates it.
		if (icon == null || nodeIndex < 0)
			return;
		
		Vector iv = new Vector();
		iv.addElement(icon);
		icons.put(new Integer(nodeIndex), iv);
		// The node index doubles as the MediaTracker ID for this first icon.
		mt.addImage(icon, nodeIndex);
		iv.addElement(new Integer(nodeIndex));
	}
	
	/**
	 * Set the image sizes.
	 */
	protected void setNodeImageSizes() {
		setNodeImageSizes(0);
	}
	
	protected void setNodeImageSizes(int startIndex) {
		NLDNode n = null;
		double[] s;
		Vector iv;
		Image img = null;
		int i;
		
		// Only nodes with an image are sized; the vector for each holds image/ID pairs, newest
		// last.
		for (i = startIndex; i < numNodes; i++) { // Run through all nodes to resize images
			n = (NLDNode) model.nodes.elementAt(i);
			if (n.getImage() == null)
				continue;
			img = null;
			// The node's size from the channel, divided by zoomval below to get the target pixel
			// size.
			s = n.getSize(channel, handleType, iconType); // img size may be less than zoomval
			
			iv = (Vector) images.get(new Integer(i));
			n.type = 5;
			if (iv != null) {
				// Example: a 0.1 × 0.1 size at zoom 0.002 would ask for 50 × 50 pixels.
				s[0] /= zoomval;
				s[1] /= zoomval;
				int k = -1;
				boolean match = false;
				int len = iv.size();
				int ww, wh; // Width and height
				// Searches the pairs from the newest back for a loaded image of exactly the target
				// size.
				for (k = len - 2; k >= 0; k -= 2) { // 2 spaces to the right begin each iter.
					img = (Image) iv.elementAt(k);
					ww = img.getWidth(this);
					// A width of -1 means not yet loaded, so the loop waits on that image's
					// tracker ID first; an interruption abandons the whole sizing.
					if (ww == -1) { // Not loaded yet
						imid = ((Integer) iv.elementAt(k + 1)).intValue();
						try {
							mt.waitForID(imid);
						} catch (java.lang.InterruptedException e) {
							return;
						}
						ww = img.getWidth(null);
					}
					wh = img.getHeight(this);
					// A match points the node at that slot in the vector instead of scaling again.
					if (ww == (int) s[0] && wh == (int) s[1]) {
						match = true;
						n.imID = k;
						n.imList = iv;
						break;
					}
				}
				// No match appends a scaled copy with a new tracker ID. For example, a vector
				// [original, 1] gets the copy at index 2 and its ID at 3, and imID becomes 2.
				if (!match) { // Create a resized image
					img.getWidth(this);
					img.getHeight(this);
					img = img.getScaledInstance((int) s[0], (int) s[1], Image.SCALE_DEFAULT);
					imid++;
					mt.addImage(img, imid);
					iv.insertElementAt(img, len);
					iv.insertElementAt(new Integer(imid), len + 1);
					n.imID = len;
					n.imList = iv;
				}
			}
		}
		
		// Waits for any scaled copies made above.
		try {
			mt.waitForAll();
		} catch (java.lang.InterruptedException e) {
		}
	}
	
	/**
	 * Set the icon sizes.
	 */
	protected void setNodeIconImageSizes() {
		setNodeIconImageSizes(0);
	}
	
	protected void setNodeIconImageSizes(int startIndex) {
		NLDNode n = null;
		int size, nodeIconSize;
		Vector iv;
		Image img = null;
		int i;
		
		size = model.nodes.size();
		
		int vs;
		int tid; // MediaTracker ID
		int ww; // width value
		
		// Base icon width is the font size plus 4, divided by zoom: a 10-point font at zoom 1
		// gives 14.
		int iconSize = (int) ((font.getSize() + 4) / zoomval); // pixel = 1/zoomval
		
		for (i = startIndex; i < size; i++) { // Run through all nodes and resize icons
			n = (NLDNode) model.nodes.elementAt(i);
			if (n.getIcon() == null)
				continue;
			
			iv = (Vector) icons.get(new Integer(i));
			// The target adds 4 more, 18 in the example. A node with its own font uses that font's
			// size plus 4 over zoom without the extra 4, so 12 points give 16.
			nodeIconSize = iconSize + 4;
			if (n.font != null)
				nodeIconSize = (int) ((n.font.getSize() + 4) / zoomval);
			if (iv != null) {
				vs = iv.size();
				int k = -1;
				// Nodes of type 8 count as matched from the start, so their icon is never scaled.
				boolean match = (n.getType() == 8);
				for (k = vs - 2; k >= 0; k -= 2) { // 2 spaces to the right begin each iter.
					img = (Image) iv.elementAt(k);
					ww = img.getWidth(null);
					if (ww == -1) { // Not loaded yet
						tid = ((Integer) iv.elementAt(k + 1)).intValue();
						try {
							mt.waitForID(tid);
						} catch (java.lang.InterruptedException e) {
							return;
						}
						ww = img.getWidth(null);
					}
					// Icons match on width alone.
					if (ww == nodeIconSize) {
						match = true;
						n.icon = img;
						break;
					}
				}
				// The scaled copy keeps the aspect ratio using integer arithmetic: a 32×24 icon
				// scaled to width 18 gets height 18*24/32 = 13.
				if (!match) { // Create a resized icon
					int ws1 = img.getWidth(this);
					img = img.getScaledInstance(nodeIconSize, nodeIconSize * img.getHeight(this) / ws1, Image.SCALE_DEFAULT);
					imid++;
					mt.addImage(img, imid);
					iv.insertElementAt(img, vs);
					iv.insertElementAt(new Integer(imid), vs + 1);
					n.icon = img;
				}
			} else { // icon str is bad so set it to null
				// A node with an icon but no stored vector has its icon fields cleared.
				n.iconstr = null;
				n.icon = null;
				n.iconList = null;
			}
		}
		
		try {
			mt.waitForAll();
		} catch (java.lang.InterruptedException e) {
		}
	}
	
	/**
	 * Set the images.
	 */
	protected void setNodeImages() {
		setNodeImages(0);
	}
	
	protected void setNodeImages(int startIndex) {
		double[] s;
		// Tracker of its own, so waits here cover only the images registered in this call.
		int iconSize = (int) (font.getSize() / zoomval) + 4;
		MediaTracker tempMt = new MediaTracker(this);
		
		Image img = null;
		Image origImg = null;
		
		int ww, wh; // width and height values
		boolean match = false;
		int size;
		Vector iv;
		int k;
		int tid = 0;
		
		for (int i = startIndex; i < numNodes; i++) { // Run through all nodes and resize images
			NLDNode n = (NLDNode) model.nodes.elementAt(i);
			if (n.getImage() == null)
				continue;
			
			s = n.getSize(channel, handleType, iconType); // img size may be less than zoomval
			// Target pixel size, as in setNodeImageSizes.
			s[0] /= zoomval;
			s[1] /= zoomval;
			
			iv = (Vector) images.get(new Integer(i));
			if (iv != null) {
				
				match = false;
				
				size = iv.size();
				// Searches from the newest pair back; a null entry is passed over.
				for (k = size - 2; k >= 0; k -= 2) { // 2 spaces to the right begin each iter.
													 // second (Integer) element for the TracketId is skipped.
					origImg = (Image) iv.elementAt(k);
					if (origImg != null) { // if the Image is corrupted/not found.
						
						ww = origImg.getWidth(null);
						if (ww == -1) { // Not loaded yet
							try {
								tid = ((Integer) iv.elementAt(k + 1)).intValue();
								tempMt.waitForID(tid);
							} catch (java.lang.InterruptedException e) {
								continue;
							}
							
							ww = origImg.getWidth(null);
						}
						
						wh = origImg.getHeight(null);
						if (ww == (int) s[0] && wh == (int) s[1]) {
							match = true;
							img = origImg;
							// A matching image found elsewhere is copied into the node's own slot
							// at imID, together with its ID.
							if (k != n.imID) {
								iv.setElementAt(img, n.imID);
								iv.setElementAt(iv.elementAt(k + 1), n.imID + 1);
							}
							break;
						}
					}
				}
				
				// With no match, a scaled copy replaces the image and ID in the node's slot
				// instead of being appended.
				if (!match) { // Create a new resized image
					origImg.getWidth(null);
					origImg.getHeight(null);
					img = origImg.getScaledInstance((int) s[0], (int) s[1], Image.SCALE_DEFAULT);
					
					imid++;
					tempMt.addImage(img, imid);
					
					iv.setElementAt(img, n.imID);
					iv.setElementAt(new Integer(imid), n.imID + 1);
				}
				
				// The node's image becomes the matched or scaled one.
				n.setImage(img);
			}
		}
		
		try {
			tempMt.waitForAll();
		} catch (java.lang.InterruptedException e) {
		}
	}
	
	/**
	 * Mouse moved event in tooltip mode
	 */
	public synchronized void mouseMoved(MouseEvent e) {
		boolean probeFlag = false;
		// Moves are ignored until the viewer is ready and tooltips are on.
		if (ready == false || infoFlag == false)
			return;
		
		int ex = e.getX();
		int ey = e.getY();
		
		handleID = -1;
		
		// Over an active brush the cursor shows a resize arrow on a handle, the move cursor inside
		// the box, and the default elsewhere.
		if (brushActive) {
			handleID = onHandle(ex, ey);
			if (handleID > 0)
				setCursor(Cursor.getPredefinedCursor(handleID));
			else if (isInside(ex, ey)) {
				if (moveOpenCursor != null)
					setCursor(moveOpenCursor);
				else {
					System.out.println("Custom cursor not found. Using predefined cursor.");
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
			} else
				setCursor(Cursor.getDefaultCursor());
		}
		
		// Whole-line picking is on only for this pick, so links can be hit anywhere along their
		// length.
		channel.setPickFullLine(true);
		// The 3×3 window starts one pixel up and left, so it is centred on the pointer.
		Stack s = PickObjects(ex - 1, ey - 1, 3, 3, false);
		channel.setPickFullLine(false);
		
		Vector probeInfo = null;
		
		// Only the top hit counts.
		String label = s.empty() ? null : (String) s.pop();
		
		NLDNode probeNode = null;
		Font f = null;
		if ((label != null) && !label.equals("")) {
			int index;
			
			if (label.charAt(0) == 'N') { //Node Selected
				index = (new Integer(label.substring(1))).intValue();
				
				probeNode = (NLDNode) model.nodes.elementAt(index);
				
				// Tip text comes from the first that is set: multi-line info, info, multi-line
				// label, then the label split into lines.
				f = probeNode.font;
				if (probeNode.minfo != null)
					probeInfo = probeNode.minfo;
				else if (probeNode.info != null) {
					probeInfo = new Vector();
					probeInfo.addElement(probeNode.info);
				} else if (probeNode.mlabel != null)
					probeInfo = probeNode.mlabel;
				
				// If there is no mlabel or info, the label may be used
				// for the tooltip.
				else if (probeNode.label != null && probeNode.label.trim().length() > 0) {
					// A label of only blanks gives no tip.
					probeInfo = makeMultiLine(probeNode.label);
				}
				
				// The node's label also goes to the browser status bar.
				if (applet != null)
					applet.getAppletContext().showStatus(probeNode.label);
			} else if (label.charAt(0) == 'A') { // Link Selected
				index = (new Integer(label.substring(1))).intValue();
				
				if (index >= 0) {
					probeLink = (NLDLink) model.links.elementAt(index);
					
					if (probeLink.minfo != null)
						probeInfo = probeLink.minfo;
					else if (probeLink.info != null) {
						probeInfo = new Vector();
						probeInfo.addElement(probeLink.info);
					} else if (probeLink.mlabel != null)
						probeInfo = probeLink.mlabel;
						// If there is no mlabel or info, the label may be used
						// for the tooltip.
					else if (probeLink.label != null && probeLink.label.trim().length() > 0) {
						probeInfo = makeMultiLine(probeLink.label);
					}
				}
			}
			
			// Only a hit with some text requests a tooltip; the repaint draws it once.
			if (probeInfo != null) {
				probeFlag = true;
				tooltipPaint = true;
				this.probeNode = probeNode;
				probePtX = ex;
				probePtY = ey;
				this.probeInfo = probeInfo;
				cleanTip = true;
				repaint();
			}
		} else if (imageUrl != null && imageRect != null) {
			// With no hit at all, the background image rectangle switches the hand cursor on and
			// off.
			if (imageRect.contains(ex, ey)) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				handCursor = true;
			} else if (handCursor == true) {
				setCursor(Cursor.getDefaultCursor());
				handCursor = false;
			}
		}
		
		// A move that hits nothing after a tip was shown repaints once without it and clears the
		// status bar.
		if (cleanTip && probeFlag == false) {
			tooltipPaint = false;
			repaint();
			cleanTip = false;
			if (applet != null)
				applet.getAppletContext().showStatus(""); // Toggle off
		}
	}
	
	/**
	 * Mouse dragged event
	 */
	public synchronized void mouseDragged(MouseEvent e) {
		System.out.println("ready = " + ready);
		
		if (ready == false)
			return;
		
		int ex = e.getX();
		int ey = e.getY();
		// Previous minus current, so dragging upward gives a positive yoff.
		int xoff = (prevx - ex);
		int yoff = (prevy - ey);
		drag = true;
		
		// Moving nodes is handled first and returns, whatever the zoom or pan flags say.
		if (movenode) { // move the selected nodes
			double[] screen = new double[3];
			double[] world1 = new double[3];
			double[] screen2 = new double[3];
			double[] world2 = new double[3];
			double[] world = new double[2];
			
			screen[0] = ex;
			screen[1] = ey;
			screen2[0] = prevx;
			screen2[1] = prevy;
			
			// Unprojects both points so the move is applied in world units, whatever the zoom.
			channel.gluUnProject(screen, world1);
			channel.gluUnProject(screen2, world2);
			
			world[0] = world1[0] - world2[0];
			world[1] = world1[1] - world2[1];
			
			// Every selected node is moved by the same world offset.
			for (int i = 0; i < numNodes; i++) {
				NLDNode n = (NLDNode) model.nodes.elementAt(i);
				if (n.selected) {
					n.xpos += world[0];
					n.ypos += world[1];
				}
			}
			// Each drag event rebuilds all lists.
			build();
			repaint();
			prevx = ex;
			prevy = ey;
			return;
		}
		
		if (zoom) { // Zoom
			// With the lens on, dragging changes the lens factor instead of the projection.
			if (lens) { // unified lens
				final double minLens = .1;
				// Moves under 1% of the height return without updating prevx and prevy, so they
				// add up until large enough.
				double factor = 1.0 * yoff / compHeight;
				if (Math.abs(factor) < .01)
					return;
				// Below 1 the factor grows by sqrt(lensFactor) times the drag fraction; from 1 up
				// it is multiplied. Dragging up 30 of 300 pixels turns 0.25 into 0.3 and 2 into
				// 2.2.
				if (lensFactor < 1) {
					double offset = Math.sqrt(lensFactor);
					lensFactor += offset * factor;
				} else {
					lensFactor *= (1 + factor);
				}
				// The factor never drops below 0.1.
				if (lensFactor <= minLens)
					lensFactor = minLens;
				channel.setLensFactor(lensFactor);
			} else {
				// Without the lens, moves under 5 pixels are ignored.
				if (Math.abs(yoff) < 5)
					return;
				// Dragging up 30 of 300 pixels multiplies the zoom by 0.85.
				zoomval *= 1 - 1.5 * yoff / compHeight;
				// Images are rescaled, the projection redone and all lists rebuilt on every zoom
				// step.
				setNodeImages();
				checkImages();
				proj();
				build();
			}
			prevx = ex;
			prevy = ey;
			repaint();
			if (applet != null)
				applet.getAppletContext().showStatus(""); // Toggle off
		} else if (pan) { // pan
			// Pans under 5 pixels on both axes are ignored.
			if (Math.abs(xoff) < 5 && Math.abs(yoff) < 5)
				return;
			
			double xworld = 0;
			double yworld = 0;
			
			if (lens) { // lens
				double[] screen = {prevx, prevy, 0};
				double[] world1 = new double[3];
				// With vertical lens bands, dragging moves the band under the pointer sideways
				// instead of panning.
				if (verticalLens) {
					int ii = 0;
					// The band is the first whose screen limit is not below the pointer's previous
					// y, or the last band.
					while (ii < lensScreenRange.length - 1 && prevy > lensScreenRange[ii])
						ii++;
					// Only the horizontal movement is used.
					lensScreenLocs[ii] += ex - prevx;
					// The new world x is found with capability 2 off, as in setVerticalLens.
					channel.glDisable(2);
					double[] sp = {lensScreenLocs[ii], lensScreenRange[ii]};
					double[] wp = {0, 0};
					channel.gluUnProject(sp, wp);
					lensLocs[ii] = wp[0];
					channel.glEnable(2);
					channel.setVerticalLensLocations(lensScreenLocs, lensScreenRange, lensValues, textCutoffs);
					xworld = 0;
					yworld = 0;
					// The previous y is kept so band lookup uses a fixed reference during the
					// drag.
					ey = prevy;
				} else {
					// With a normal lens the pan distance is the world difference between the two
					// unprojected points.
					channel.gluUnProject(screen, world1);
					double[] sp = {ex, ey, 0};
					double[] wp = new double[3];
					channel.gluUnProject(sp, wp);
					xworld = world1[0] - wp[0];
					// The y difference is negated because centery is reduced by yworld below.
					yworld = -(world1[1] - wp[1]);
				}
			} else {
				// Without the lens each pixel moves the view by pixsize world units.
				xworld = pixsize * xoff;
				yworld = pixsize * yoff;
			}
			// Moves the center opposite to the drag.
			centerx += xworld;
			centery -= yworld;
			channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
			prevx = ex;
			prevy = ey;
			repaint();
		} else if (select || extsel) { // Select or Extended Select are the same here
			int xx = Math.min(ex, prevx);
			int yy = Math.min(ey, prevy);
			int ww = Math.abs(xoff);
			int wh = Math.abs(yoff);
			repaint();
		}
	}
	
	/**
	 * Get the tooltip text.
	 */
	public synchronized String getTooltipText(MouseEvent e) {
		
		// Uses the same 3×3 pick as mouseMoved, but returns only one line.
		if (ready == false)
			return null;
		
		int ex = e.getX();
		int ey = e.getY();
		
		// Whole-line picking is on only for this pick.
		channel.setPickFullLine(true);
		Stack s = PickObjects(ex - 1, ey - 1, 3, 3, false);
		channel.setPickFullLine(false);
		
		String label = s.empty() ? null : (String) s.pop();
		if ((label != null) && !label.equals("")) {
			
			int index;
			String tipString = label;
			
			// Nodes give the first line of multi-line info, then info, the first multi-line label
			// line, then the label.
			if (label.charAt(0) == 'N') { //Node Selected
				index = (new Integer(label.substring(1))).intValue();
				
				NLDNode probeNode = (NLDNode) model.nodes.elementAt(index);
				
				if (probeNode.minfo != null)
					tipString = (String) probeNode.minfo.elementAt(0);
				else if (probeNode.info != null)
					tipString = probeNode.info;
					// If there is no mlabel or info, the label may be used
					// for the tooltip.
				else if (probeNode.mlabel != null)
					tipString = (String) probeNode.mlabel.elementAt(0);
				else
					tipString = probeNode.label;
			} else if (label.charAt(0) == 'A') { // Link Selected
				index = (new Integer(label.substring(1))).intValue();
				
				NLDLink probeLink = (NLDLink) model.links.elementAt(index);
				
				// Links use only info; without it the raw pick label such as "A3" is returned.
				if (probeLink.info != null)
					tipString = probeLink.info;
			}
			return tipString;
		}
		return label;
	}
	
	/**
	 * Mouse released event
	 */
	public synchronized void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Mouse entered event
	 */
	public synchronized void mouseEntered(MouseEvent e) {
	}
	
	/**
	 * Mouse exited event
	 */
	public synchronized void mouseExited(MouseEvent e) {
	}
	
	/**
	 * Mouse clicked event
	 */
	public synchronized void mouseClicked(MouseEvent e) {
	}
	
	//-----------------------------------------------------------------------------------------
	
	/**
	 * Mouse pressed event
	 */
	public synchronized void mousePressed(MouseEvent e) {
		
	}
	
	// S U P P O R T M E T H O D S ========================================================
	
	/**
	 * Projects 2D drawing point to screen space.
	 */
	public double[] project(double wx, double wy, double[] sp) {
		// Returns null without a channel; an array longer than 2 has its third slot zeroed.
		if (channel == null)
			return null;
		// A null array is replaced by a new two-element one.
		if (sp == null)
			sp = new double[2];
		else if (sp.length > 2)
			sp[2] = 0;
		
		double[] wp = {wx, wy};
		channel.gluProject(wp, sp);
		return sp;
	}
	
	/**
	 * Projects screen point to 2D drawing space.
	 */
	public double[] unProject(double sx, double sy, double[] wp) {
		// Returns null without a channel.
		if (wp == null)
			wp = new double[2];
		else if (wp.length > 2)
			wp[2] = 0;
		if (channel == null)
			return null;
		
		double[] sp = {sx, sy};
		channel.gluUnProject(sp, wp);
		return wp;
	}
	
	/**
	 * Runs the delayed click-centering or the view reset, depending on the thread name.
	 */
	public void run() {
		// One Runnable serves two threads, told apart by name; any other name does nothing.
		String name = Thread.currentThread().getName();
		
		// The click thread waits 200 ms before re-centering, and an interruption in that time
		// cancels it.
		if (name.equals("clickThread")) {
			try {
				Thread.sleep(200);
			} catch (java.lang.InterruptedException e) {
				return;
			}
			// The center before the move is saved so the reset thread can restore it.
			prevCenterX = centerx;
			prevCenterY = centery;
			resetNeeded = true;
			if (pressNLDNode != null)
				centerNode(pressNLDNode, true);
		} else if (name.equals("resetThread")) {
			// The reset thread waits up to 1 s for a running click thread so the restore comes
			// after the move.
			if (clickThread != null) {
				try {
					clickThread.join(1000);
				} catch (java.lang.InterruptedException e) {
					return;
				}
			}
			// Restores the saved center and rebuilds the lists.
			centerx = prevCenterX;
			centery = prevCenterY;
			channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
			rebuild(true);
			repaint();
		}
	}
	
	/**
	 * Stop method; closes the viewer frames and dialogs.
	 */
	public void stop() {
		// Hides and disposes the mouse, about and filter windows when they exist.
		if (mouseFrame != null) {
			mouseFrame.setVisible(false);
			mouseFrame.dispose();
		}
		if (aboutFrame != null) {
			aboutFrame.setVisible(false);
			aboutFrame.dispose();
		}
		if (dlg != null) {
			dlg.setVisible(false);
			dlg.dispose();
		}
		// Drops the reference without stopping the thread.
		clickThread = null;
	}
	
	/**
	 * Waits for all tracked images.
	 */
	protected void checkImages() {
		// Blocks until every tracked image is done; an interruption just ends the wait.
		if (mt != null)
			try {
				mt.waitForAll();
			} catch (java.lang.InterruptedException e) {
			}
	}
	
	protected int getPreferredWidth() {
		return compWidth;
	}
	
	protected int getPreferredHeight() {
		return compHeight;
	}
	
	/**
	 * Set the projection for the current size, chart type and zoom.
	 */
	protected void proj() {
		
		// Viewer size in pixels, which equals the component size unless a subclass overrides these
		// getters.
		int w = getPreferredWidth();
		int h = getPreferredHeight();
		float fw = w;
		float fh = h;
		float width, height;
		float left = 0, bot = 0;
		
		// User layouts and chart type 2 use pixel-sized world units. Type 2 also shifts the box so
		// its middle is the origin.
		if (userLayout || model.chartType == 2) {
			width = fw;
			height = fh;
			left = model.chartType == 2 ? -compWidth / 2 : 0.0f;
			bot = model.chartType == 2 ? -fh + compHeight / 2 : 0.0f;
		} else if (model.chartType == 3 || model.chartType == 4) {
			// Types 3 and 4 are 1 unit wide and as many units high as pixels, hanging below y 0.
			width = 1.0f;
			height = fh;
			left = 0;
			bot = -fh;
		} else {
			// Everything else uses a 2×2 world box centred on the origin.
			width = 2.0f;
			height = 2.0f;
		}
		
		// Zoom scales the visible world size, so a larger zoomval shows more of the world.
		float right = (float) (width * zoomval);
		float top = (float) (height * zoomval);
		
		// World width of one pixel: 2 units at zoom 1 in a 400-pixel view gives 0.005.
		pixsize = right / w;
		
		// Ordinary layouts centre the box on the origin. Types 2 to 4 start at left and bot: type
		// 2 in a 400×300 view spans x -200 to 200 and y -150 to 150.
		if (model.chartType != 2 && model.chartType != 3 && model.chartType != 4) {
			channel.glOrtho(-right / 2.0f, right / 2.0f, -top / 2.0f, top / 2.0f, -10.0, 10.0);
		} else {
			channel.glOrtho(left, left + right, bot, bot + top, -10.0, 10.0);
		}
		
		// The vertical bands depend on the projection, so they are projected again.
		if (verticalLens) {
			setVerticalLens();
		}
	}
	
	protected void prepareImage() {
		// Feeds the background image through imageUpdate as if it had just finished loading.
		imageUpdate(backImage, ALLBITS, 0, 0, imageWidth, imageHeight);
	}
	
	protected boolean checkImageSettings(Image img, int imageDraw, int positionX, int positionY) {
		
		// Returns false only for a null image.
		if (img == null) {
			return false;
		}
		
		int x;
		int y;
		int cw = compWidth;
		int ch = compHeight;
		
		switch (imageDraw) {
			// An image smaller than the component both ways is centred: 100×50 in 400×300 starts
			// at (150, 125). Otherwise it covers the whole component.
			case 2: // centered
				if (imageWidth < cw && imageHeight < ch) {
					x = (cw - imageWidth) / 2;
					y = (ch - imageHeight) / 2;
				} else {
					x = y = 0;
					imageWidth = cw;
					imageHeight = ch;
				}
				break;
			// Negative offsets count from the far edge, adding the component size until they are
			// non-negative.
			case 3: // positioned
				x = positionX;
				// For example, x -50 in a 400-pixel width becomes 350.
				while (x < 0)
					x += cw;
				y = positionY;
				while (y < 0)
					y += ch;
				// The size is cut to the space left: at x 350 in 400 pixels the width is at most
				// 50.
				if (cw > 0 && ch > 0) {
					imageWidth = Math.min(imageWidth, cw - x);
					imageHeight = Math.min(imageHeight, ch - y);
				}
				break;
			// Scaled and tiled images are given the whole component.
			default:
				x = y = 0;
				imageWidth = cw;
				imageHeight = ch;
		}
		
		imageLocation = new Point(x, y);
		imageRect = new Rectangle(x, y, imageWidth, imageHeight);
		return true;
	}
	
	protected void resetFlags() {
		// Clears every mouse-action flag; brushActive and brushPress are left as they are.
		zoom = false;
		pan = false;
		movenode = false;
		select = false;
		extsel = false;
		drag = false;
		chgview = false;
		viewport = false;
		brush = false;
		brushDrag = false;
		brushResize = false;
	}
	
	/**
	 * @return true while an animated re-center runs
	 */
	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Stops (false) a running animated move; a stopped animation is not restarted by true.
	 */
	public void setAnimating(boolean b) {
		// Stopping a running animation raises interrupted, which the step loop checks.
		if (!b && animating) {
			interrupted = true;
		}
		// true never starts an animation: only centerNode and moveNode set animating, so true
		// leaves it unchanged and false clears it.
		animating = b && animating;
	}

	/** True when re-centering and moving nodes are animated. */
	protected boolean animationFlag = true;

	public boolean getAnimationFlag() {
		return animationFlag;
	}

	public void setAnimationFlag(boolean b) {
		animationFlag = b;
	}

	/** The layout a model arranges its nodes with (see the subclasses); 0 is the model's own. */
	protected int layoutStrategy = 0;

	public int getLayoutStrategy() {
		return layoutStrategy;
	}

	public void setLayoutStrategy(int strategy) {
		layoutStrategy = strategy;
	}

	/** Set while a running layout is asked to hold. */
	protected boolean pauseLayout = false;

	public void setPauseLayout(boolean b) {
		pauseLayout = b;
	}

	public boolean isPauseLayout() {
		return pauseLayout;
	}

	/** The id the viewer is known by in its container (the chart name). */
	protected Object id = null;

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	/** The colours of nodes and links whose colour value cannot be mapped. */
	protected Color nodeErrorColor = Color.lightGray;
	protected Color linkErrorColor = Color.lightGray;

	public Color getNodeErrorColor() {
		return nodeErrorColor;
	}

	public void setNodeErrorColor(Color c) {
		nodeErrorColor = c;
	}

	public Color getLinkErrorColor() {
		return linkErrorColor;
	}

	public void setLinkErrorColor(Color c) {
		linkErrorColor = c;
	}

	/** True when link widths, node sizes and node shapes come from data values. */
	protected boolean widthMapLinks = false;
	protected boolean sizeMapNodes = false;
	protected boolean shapeMapNodes = false;

	public boolean isWidthMappingLinks() {
		return widthMapLinks;
	}

	public void setWidthMappingLinks(boolean b) {
		widthMapLinks = b;
	}

	public boolean isSizeMappingNodes() {
		return sizeMapNodes;
	}

	public void setSizeMappingNodes(boolean b) {
		sizeMapNodes = b;
	}

	public boolean isShapeMappingNodes() {
		return shapeMapNodes;
	}

	public void setShapeMappingNodes(boolean b) {
		shapeMapNodes = b;
	}

	/** True when filtering out nodes also filters out their links. */
	protected boolean cascadeLinkFilters = true;

	public boolean getCascadeLinkFilters() {
		return cascadeLinkFilters;
	}

	public void setCascadeLinkFilters(boolean b) {
		cascadeLinkFilters = b;
	}

	/** True when there is nothing to plot: no model, or a model without nodes. */
	public boolean isEmptyPlot() {
		// Reads the model directly, unlike the emptyPlot field that build and paint check.
		return model == null || model.nodes == null || model.nodes.size() == 0;
	}

	/**
	 * The node size the user set, as a percentage added to the default size; negative means the
	 * nodes' own default size.
	 */
	protected double nodeSize = -1;

	public double getNodeSize() {
		return nodeSize;
	}

	public void setNodeSize(double size) {
		nodeSize = size;
	}

	/** The shape of nodes when no shape comes from data (see shapeToType). */
	protected static int DEFAULT_SHAPE_TYPE = 0;
	protected static String DEFAULT_SHAPE_STRING = "Square";

	/**
	 * The shape name of a shape type: the inverse of shapeToType.
	 */
	public static String shapeTypeToString(int type) {
		// Unknown codes give "Square", matching shapeToType's default.
		switch (type) {
			case 1: return "Circle";
			case 2: return "Triangle";
			case 3: return "Diamond";
			case 4: return "None";
			default: return "Square";
		}
	}

	/** True while a running layout has been interrupted (paused). */
	public boolean isLayoutInterrupted() {
		return pauseLayout;
	}

	/** The cursors of the zoom and viewport action modes. */
	protected Cursor zoomCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	protected Cursor viewPortCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

	public Cursor getZoomCursor() {
		return zoomCursor;
	}

	public void setZoomCursor(Cursor c) {
		zoomCursor = c;
	}

	public Cursor getViewPortCursor() {
		return viewPortCursor;
	}

	public void setViewPortCursor(Cursor c) {
		viewPortCursor = c;
	}

	/**
	 * Shows the cursor of an action mode (MODE_*).
	 */
	public void setCursor(int mode) {
		// Pan uses the custom open-hand cursor when set; modes without a cursor of their own get
		// the default.
		switch (mode) {
			case MODE_ZOOM:
				setCursor(zoomCursor);
				break;
			case MODE_VIEWPORT:
				setCursor(viewPortCursor);
				break;
			case MODE_PAN:
				setCursor(moveOpenCursor != null ? moveOpenCursor : Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				break;
			default:
				setCursor(Cursor.getDefaultCursor());
				break;
		}
	}

	/** False while the brush is to be left out of the drawing (as when printing). */
	protected boolean drawBrush = true;

	public boolean isBrushDrawn() {
		return drawBrush;
	}

	public void setDrawBrush(boolean b) {
		drawBrush = b;
	}

	/**
	 * Draws the selection rectangle from the press point to (x, y) in XOR mode, after erasing the
	 * one drawn before.
	 */
	public void drawSelectionRect(int x, int y) {
		// Does nothing while the component has no Graphics.
		Graphics g = getGraphics();
		if (g == null) {
			return;
		}
		// XOR drawing means drawing the same rectangle twice erases it.
		g.setXORMode(background);
		g.setColor(selectColor);
		// The previous rectangle is erased first, unless both previous coordinates are 0.
		if (stretchPrevX != 0 || stretchPrevY != 0) {
			g.drawRect(Math.min(pressX, stretchPrevX), Math.min(pressY, stretchPrevY),
				Math.abs(stretchPrevX - pressX), Math.abs(stretchPrevY - pressY));
		}
		g.drawRect(Math.min(pressX, x), Math.min(pressY, y), Math.abs(x - pressX), Math.abs(y - pressY));
		stretchPrevX = x;
		stretchPrevY = y;
		g.dispose();
	}

	public int getLinkWidth() {
		return linkWidth;
	}

	public boolean isLensActive() {
		return lens;
	}

	/**
	 * Widens the links by their width values: the smallest gets the link width, the largest
	 * three pixels more. Equal values all get the link width.
	 */
	public void setLinkWidths() {
		// Does nothing without links.
		if (model == null || model.links == null || model.links.size() == 0) {
			return;
		}
		VectorLinkModel links = model.links;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		// Finds the range of link value 5, ignoring NaN and negative values.
		for (int i = 0; i < links.size(); i++) {
			double w = links.getNumValue(5, i);
			if (!Double.isNaN(w) && w >= 0) {
				min = Math.min(min, w);
				max = Math.max(max, w);
			}
		}
		for (int i = 0; i < links.size(); i++) {
			double w = links.getNumValue(5, i);
			double width = linkWidth;
			// Widths run linearly from linkWidth to linkWidth+3. With min 10, max 50, value 30 and
			// linkWidth 1 the width is 2.5. Equal, NaN or negative values get linkWidth.
			if (max > min && !Double.isNaN(w) && w >= 0) {
				width = linkWidth + 3.0 * (w - min) / (max - min);
			}
			if (linkWidths != null && i < linkWidths.length) {
				linkWidths[i] = width;
			}
			links.setWidth(i, width);
		}
	}

	/** The action commands of the node option items (as select connected nodes, subset). */
	protected String[] nodeOptActionStrArray = new String[0];

	/** The node option items, by action command, and the node option and action menus. */
	protected Hashtable nodeOptionItems = new Hashtable();
	protected javax.swing.JMenu nodeOptMenu = null;
	protected javax.swing.JMenu actionMenu = null;

	public void setNodeOptionActionArray(String[] actionCmd) {
		// A null array becomes empty; otherwise a copy is kept.
		nodeOptActionStrArray = (actionCmd == null) ? new String[0] : actionCmd.clone();
	}

	/** Keeps a node option item whose action command is one of the node option commands. */
	public void setMenuItems(JMenuItem mi) {
		// The item is stored under the array's spelling of its command, matched ignoring case; a
		// null item is ignored.
		for (int i = 0; mi != null && i < nodeOptActionStrArray.length; i++) {
			if (nodeOptActionStrArray[i] != null && nodeOptActionStrArray[i].equalsIgnoreCase(mi.getActionCommand())) {
				nodeOptionItems.put(nodeOptActionStrArray[i], mi);
			}
		}
	}

	public void setNodeOptMenu(javax.swing.JMenu m) {
		nodeOptMenu = m;
	}

	public void setActionMenu(javax.swing.JMenu m) {
		actionMenu = m;
	}

	public boolean isUserLayout() {
		return userLayout;
	}

	/** Drops the model; the viewer shows nothing afterwards. */
	public void dispose() {
		// After this the model is null, and methods that use model without a null check will
		// throw.
		if (model != null) {
			model.dispose();
		}
		model = null;
	}

	/**
	 * Selects exactly the first nc nodes of nodeIndices and the first lc links of linkIndices.
	 */
	public void setSelectedList(int[] nodeIndices, int nc, int[] linkIndices, int lc) {
		if (model == null) {
			return;
		}
		// Clears all node selections, then selects only the valid indices.
		if (model.nodes != null) {
			model.nodes.unselectAll(true);
			// Counts are limited by the array lengths, and out-of-range indices are skipped.
			for (int i = 0; nodeIndices != null && i < nc && i < nodeIndices.length; i++) {
				if (nodeIndices[i] >= 0 && nodeIndices[i] < model.nodes.size()) {
					model.nodes.setSelected(nodeIndices[i], true);
				}
			}
		}
		if (model.links != null) {
			model.links.unselectAll(true);
			for (int i = 0; linkIndices != null && i < lc && i < linkIndices.length; i++) {
				if (linkIndices[i] >= 0 && linkIndices[i] < model.links.size()) {
					model.links.setSelected(linkIndices[i], true);
				}
			}
		}
		repaint();
	}
	
	/**
	 * Center a node method
	 *
	 * @param n
	 *            NLDNode to be centered.
	 * @param showAnim
	 *            true to show animated node centering.
	 */
	protected boolean centerNode(NLDNode n, boolean showAnim) {
		
		// ready stays false for the whole animation, so mouseMoved and mouseDragged ignore events
		// meanwhile.
		ready = false; // Don't have two centerNode animations going on at the same time.
		animating = true;
		
		int steps = 10;
		
		prevCenterX = centerx;
		prevCenterY = centery;
		
		// The distance is split into 10 equal steps: from center 0 to a node at 1, each step moves
		// 0.1.
		double disp = 1.0 / (double) steps;
		double walkx = disp * (n.xpos - centerx);
		double walky = disp * (n.ypos - centery);
		
		// Each step moves, checks the center, re-aims and rebuilds everything, so the view moves
		// visibly toward the node.
		for (int i = 0; i < steps; i++) {
			if (applet != null)
				applet.getAppletContext().showStatus(
						GRS("Viewer.step", "step ") + (i + 1) + GRS("Viewer.slash", "/") + steps
								+ GRS("Viewer.animated", " of animated re-center"));
			centerx += walkx;
			centery += walky;
			validateCenter();
			channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
			// An interruption ends the loop after the center has moved but before that step is
			// drawn.
			if (interrupted) {
				break; // Stop the animation when interrupted
			}
			rebuild(true);
		}
		
		if (applet != null)
			applet.getAppletContext().showStatus("");
		
		// The end state is written under the lock so the three flags change together.
		synchronized (lock) {
			ready = true;
			animating = false;
			interrupted = false; // Processed the interruption, so clear the flag
		}
		
		return true;
	}
	
	/**
	 * Center a node method
	 */
	protected boolean centerNode(NLDNode n) {
		
		// Jumps straight to the node with a single repaint and no rebuild.
		ready = false;
		
		centerx = n.xpos;
		centery = n.ypos;
		validateCenter();
		channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
		repaint();
		
		ready = true;
		return true;
	}
	
	/**
	 * Validate the center in case the node is not in view.
	 */
	protected void validateCenter() {
	}
	
	protected boolean moveNode(NLDNode n, double x, double y) {
		
		ready = false;
		// The center becomes the node's position plus the given offset.
		centerx = x + n.xpos;
		centery = y + n.ypos;
		channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
		repaint();
		
		ready = true;
		return true;
	}
	
	protected boolean moveNode(NLDNode n, boolean showAnim, double x, double y) {
		
		ready = false; // Don't have two centerNode animations going on at the same time.
		animating = true;
		
		int steps = 10;
		
		prevCenterX = centerx;
		prevCenterY = centery;
		
		double disp = 1.0 / (double) steps;
		// The target is the node position plus the offset, reached in 10 equal steps.
		double walkx = disp * (n.xpos + x - centerx);
		double walky = disp * (n.ypos + y - centery);
		
		// With no distance to cover, the loop is skipped.
		if ((walkx != 0) || (walky != 0)) {
			for (int i = 0; i < steps; i++) {
				if (applet != null)
					applet.getAppletContext().showStatus(
							GRS("Viewer.step", "step ") + (i + 1) + GRS("Viewer.slash", "/") + steps
									+ GRS("Viewer.animated", " of animated re-center"));
				
				centerx += walkx;
				centery += walky;
				channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
				if (interrupted) {
					break; // Stop the animation when interrupted
				}
				// Unlike centerNode, each step only repaints and does not rebuild the lists.
				repaint();
			}
		}
		
		if (applet != null)
			applet.getAppletContext().showStatus("");
		
		synchronized (lock) {
			ready = true;
			animating = false;
			interrupted = false; // Processed the interruption, so clear the flag
		}
		
		return true;
	}
	
	protected boolean ShowURL(String actionURL, String target) {
		
		if (applet == null)
			return false;
		
		// A null target uses urlTarget.
		String tar = urlTarget;
		if (target != null)
			tar = target;
		
		URL targetURL;
		
		// The URL is resolved against the document base.
		try {
			targetURL = new URL(document, actionURL);
			AppletContext ac = applet.getAppletContext();
			if (ac != null) {
				ac.showDocument(targetURL, tar);
			}
			// Returns true even when there is no applet context to show the page.
			return true;
		} catch (MalformedURLException e) {
			String msg = new String("ERROR: Could not find URL = '" + actionURL + "'");
			applet.getAppletContext().showStatus(msg);
			return false;
		}
	}
	
	/**
	 * Gets a string from the resource bundle.
	 *
	 * @return String string in the resource bundle or eng
	 */
	public String GRS(String key, String eng) {
		String s = null;
		
		// A null key returns eng directly.
		if (key == null)
			return eng;
		
		try {
			if (appRB != null)
				s = appRB.getString(key);
		} catch (java.util.MissingResourceException e) {
			s = null;
		}
		
		// A missing bundle or key gives eng, which may itself be null, as getRBSize relies on.
		if (s == null)
			s = eng;
		
		return s;
	}
	
	/**
	 * Gets the resource bundle size for a given string key.
	 */
	protected Dimension getRBSize(String key, int dw, int dh) {
		int index;
		// The bundle value is expected as "width,height".
		String s = GRS(key, null);
		Dimension d = new Dimension(dw, dh);
		
		// With no value, or with bundle sizing turned off, the defaults are returned.
		if (s != null && d != null && useRBsizing == true) {
			try {
				// -1 keeps a default and a bad number keeps both: "300,-1" with defaults 200 and
				// 150 gives 300×150.
				index = s.indexOf(",");
				d.width = Integer.valueOf(s.substring(0, index)); // min width
				if (d.width == -1)
					d.width = dw;
				d.height = Integer.valueOf(s.substring(index + 1)); // min height
				if (d.height == -1)
					d.height = dh;
			} catch (NumberFormatException e) {
				d.width = dw;
				d.height = dh;
			}
		}
		return d;
	}
	
	/**
	 * Set the font for this viewer.
	 *
	 * @param f
	 *            the font
	 */
	public void setFont(Font f) {
		// Keeps the font in the field the rest of the class reads and passes it to the channel
		// when one exists.
		font = f;
		super.setFont(font);
		if (channel != null) {
			channel.glSelect2DFont(font);
		}
	}
	
	/**
	 * Gets an Image for the URL.
	 */
	protected Image GetImageFromURL(String file, URL docbase) {
		URL url = null;
		Image img = null;
		
		if (file == null)
			return null;
		
		// Without a docbase the file is resolved against the document base when known, or else
		// taken as an absolute URL.
		if (docbase == null) {
			try {
				if (document != null)
					url = new URL(document, file);
				else
					url = new URL(file);
				if (url == null)
					return null;
			} catch (java.net.MalformedURLException e) {
				return null;
			}
		} else
			try {
				url = new URL(docbase, file);
				if (url == null)
					return null;
			} catch (java.net.MalformedURLException e) {
				return null;
			}
		
		try {
			// A SecurityException or a null image gives null.
			img = getToolkit().getImage(url);
			if (img == null)
				return null;
		} catch (java.lang.SecurityException e) {
			return null;
		}
		
		// These fields are shared with the background image; the Toolkit image may still be
		// loading, and then the sizes read -1.
		imageWidth = img.getWidth(this);
		imageHeight = img.getHeight(this);
		// Starts loading with this viewer as observer, so imageUpdate hears when it completes.
		prepareImage(img, (ImageObserver) this);
		return img;
	}
	
	protected void startClickThread() {
		// The name selects the delayed-centering branch of run.
		clickThread = new Thread(this, "clickThread");
		clickThread.start();
	}
	
	/**
	 * Show the URL for the background image.
	 */
	protected void showBackgroundURL(int ex, int ey) {
		if (imageUrl == null || imageRect == null)
			return;
		
		// Clicks outside the image rectangle do nothing.
		if (imageRect.contains(ex, ey)) {
			ShowURL(imageUrl, urlTarget);
		}
	}
	
	/**
	 * Reset border properties.
	 */
	protected void resetBorderProperties() {
		// Sends border cutoff 1.0, the node and text border types, and black text borders to the
		// channel; setLens calls this after changing the lens.
		channel.setBorderCutoff(1.0);
		channel.setBorderType(borderType);
		channel.setTextBorderFlag(true);
		channel.setTextBorderType(textBorderType);
		channel.setTextBorderColor(Color.black);
	}
	
	/**
	 * Get the altHtml string when using inline XML.
	 */
	protected String getAltHtml() {
		String s = null;
		
		// Returns null without an applet stub.
		if (applet == null)
			return s;
		
		Applet a = null;
		try {
			// The applet is found by the NAME parameter, or else as the first applet in the
			// context.
			String appName = applet.getParameter("NAME");
			if (appName != null) {
				a = applet.getAppletContext().getApplet(appName);
			} else {
				Enumeration applets = this.applet.getAppletContext().getApplets();
				if (applets.hasMoreElements())
					a = (Applet) applets.nextElement();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
		if (a == null)
			return s;
		
		// The applet's ID names the page element whose altHtml member is read.
		String id = a.getParameter("ID");
		JSObject win, doc, xmlApp;
		// Every failure on the way shows or prints a message and returns null.
		if (id != null && id.length() > 0) {
			win = null;
			doc = null;
			xmlApp = null;
			try {
				win = jsplugin.JSWindow.getWindow(a);
				doc = (JSObject) win.getMember("document");
				xmlApp = (JSObject) doc.getMember(id);
			} catch (Exception e) {
				String msg = GRS("StatusText.errorApplet", "Error finding <APPLET> with ID=") + id;
				applet.getAppletContext().showStatus(msg);
				System.out.println(msg);
				e.printStackTrace();
				return s;
			}
			
			if (xmlApp == null) {
				String msg = GRS("StatusText.errorApplet", "Error finding <APPLET> with ID=") + id;
				applet.getAppletContext().showStatus(msg);
				System.out.println(msg);
				return s;
			}
			try {
				s = (String) (xmlApp.getMember("altHtml"));
			} catch (Exception e) {
				e.printStackTrace();
				return s;
			}
		} else {
			// Without an ID only a message is printed, and null is returned.
			String msg = GRS("StatusText.errorinlineXML", "For inline XML, you must specify an applet ID.");
			System.out.println(msg);
		}
		
		return s;
	}
	
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		// Wait until the image is complete
		if ((flags & ALLBITS) == 0) {
			return true;
		}
		
		// An aborted or failed load drops the background image.
		if (((flags & ABORT) != 0) || ((flags & ERROR) != 0)) {
			backImage = null;
		}
		
		if ((flags & ALLBITS) == 0) {
			return true;
		}
		
		// store Height and Width
		imageHeight = h;
		// The stored size comes from whichever image reported ALLBITS; only the background image
		// goes on to placement.
		imageWidth = w;
		
		// if we have not run ready to compose into a graphics,
		// call it now.
		if (img == backImage
				// only do this if we haven't yet
				&& (!readyCalled)
				// only do this if we have a size
				&& imageHeight >= 0 && imageWidth >= 0) {
			// The background image is placed once, and readyCalled is set only when its size is
			// non-zero.
			ImageReady(img, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
			if (imageWidth != 0 && imageHeight != 0) {
				readyCalled = true;
			}
		}
		// false tells the image producer no more updates are needed.
		return false;
	}
	
	protected void ImageReady(Image image, int aImageDraw, int aImagePositionX, int aImagePositionY, int width, int height) {
		// Hook between imageUpdate and UpdateImage; the width and height are handed on but not
		// used there.
		UpdateImage(image, aImageDraw, aImagePositionX, aImagePositionY, width, height);
	}
	
	public void UpdateImage(Image aImage, int aImageDraw, int imgLocationX, int imgLocationY, int width, int height) {
		// Computes the placement, then installs the image at the computed location and rectangle.
		if (checkImageSettings(aImage, aImageDraw, imgLocationX, imgLocationY))
			SetImage(aImage, aImageDraw, imageLocation.x, imageLocation.y, imageRect);
	}
	
	/**
	 * Projects a 3D point; z is ignored.
	 */
	public double[] project(double x, double y, double z, double[] out) {
		// z is dropped and the array prepared as for the 2D form.
		if (out == null)
			out = new double[2];
		else if (out.length > 2)
			out[2] = 0;
		
		return project(x, y, out);
	}
	
	/**
	 * 3D UnProject; z is ignored.
	 */
	public double[] unProject(double sx, double sy, double sz, double[] wp) {
		if (wp == null)
			wp = new double[2];
		else if (wp.length > 2)
			wp[2] = 0;
		return unProject(sx, sy, wp);
	}
	
	// M E N U   M E T H O D S ================================================================
	
	/**
	 * Adds an item to a popup
	 */
	protected JMenuItem AddToMenu(JPopupMenu p, String label, String command, ActionListener listener) {
		// Adds a popup item that reports to listener with the given action command.
		JMenuItem item = null;
		item = new JMenuItem(label);
		if (item != null) {
			item.setActionCommand(command);
			item.addActionListener(listener);
			p.add(item);
		}
		return item;
	}
	
	/**
	 * Adds an item to a popup
	 */
	protected JMenuItem AddToMenu(JPopupMenu p, String label, String command, ActionListener listener, boolean enable) {
		JMenuItem item = AddToMenu(p, label, command, listener);
		if (item != null) {
			item.setEnabled(enable);
		}
		return item;
	}
	
	/**
	 * Adds a checkbox or on/off item to component p.
	 **/
	protected JCheckBoxMenuItem AddOnOffToMenu(JComponent p, String label, String command, boolean state,
			ItemListener listener) {
		JCheckBoxMenuItem item = null;
		item = new JCheckBoxMenuItem(label);
		if (item != null) {
			item.setActionCommand(command);
			item.setState(state);
			item.addItemListener(listener);
			p.add(item);
		}
		return item;
	}
	
	/**
	 * Adds a checkbox or on/off item to component p.
	 **/
	protected JCheckBoxMenuItem AddOnOffToMenu(JComponent p, String label, String command, boolean state,
			ItemListener listener, boolean enable) {
		JCheckBoxMenuItem item = AddOnOffToMenu(p, label, command, state, listener);
		if (item != null) {
			item.setEnabled(enable);
		}
		return item;
	}
	
	/**
	 * Adds a radio button item to component p.
	 **/
	protected JRadioButtonMenuItem AddRadioToMenu(JComponent p, ButtonGroup bg, String label, String command,
			ItemListener listener, boolean enable) {
		// The item is added both to p and to the button group, so only one item in the group can
		// be chosen.
		JRadioButtonMenuItem item = null;
		item = new JRadioButtonMenuItem(label);
		if (item != null) {
			item.setActionCommand(command);
			item.addItemListener(listener);
			p.add(item);
			item.setEnabled(enable);
			bg.add(item);
		}
		return item;
	}
	
	/**
	 * Get the document base url
	 *
	 * @return document url
	 */
	URL getDocumentBase() {
		// Set by setAppletStub; null before then.
		return document;
	}
	
	/**
	 * Get the code base url
	 *
	 * @return codebase url
	 */
	URL getCodeBase() {
		return code;
	}
	
	public void setCenterSelected(boolean s) {
		centerSelected = s;
	}
	
	public void setHandleEvents(boolean on) {
		handleEvents = on;
	}

	public Cursor getMoveOpenCursor() {
		return moveOpenCursor;
	}

	public Cursor getMoveClosedCursor() {
		return moveClosedCursor;
	}

	public void setMoveOpenCursor(Cursor moveOpenCursor) {
		this.moveOpenCursor = moveOpenCursor;

	}

	public void setMoveClosedCursor(Cursor moveClosedCursor) {
		this.moveClosedCursor = moveClosedCursor;
	}

	public boolean isInside(int ex, int ey) {
		// The brush is the rectangle from (prevx, prevy) with size diffx by diffy.
		int x1 = prevx + diffx;
		int y1 = prevy + diffy;
		// Only strictly inside points count: with prevx 10 and diffx 20, x must be 11 to 29.
		if (ex > Math.min(x1, prevx) && ex < Math.max(x1, prevx) && ey > Math.min(y1, prevy)
				&& ey < Math.max(y1, prevy))
			return true;
		return false;
	}
	
	protected void doBrushing(int x, int y, int xoff, int yoff) {
		
		// First call of a drag: the brush becomes the rectangle between the press point and the
		// current point.
		if (!brushActive) {
			dragMinX = Math.min(x, pressX);
			dragMinY = Math.min(y, pressY);
			dragMaxX = Math.max(x, pressX);
			dragMaxY = Math.max(y, pressY);
			int brushWIDTH = Math.abs(x - pressX);
			int brushHEIGHT = Math.abs(y - pressY);
			
			// Later calls take the resize, move or reshape branch below.
			brushActive = true;
			prevx = dragMinX;
			prevy = dragMinY;
			diffx = brushWIDTH;
			diffy = brushHEIGHT;
			
		} else if (brushResize) { // This is the one that is resizing.
			
			// A resize with no handle under the pointer does nothing.
			if (handleID == -1)
				return;
			
			// Offsets from where the handle drag started.
			int dx = x - startStretchX;
			int dy = y - startStretchY;
			
			// White XOR black: the first drawRect in each case erases the previous outline and the
			// second draws the new one.
			Graphics g = getGraphics();
			g.setColor(Color.white);
			g.setXORMode(Color.black);
			
			switch (handleID) {
				// Left-side handles negate dx, so dragging left 10 pixels (dx -10) widens the box
				// by 10 and moves its left edge 10 to the left.
				case Cursor.SW_RESIZE_CURSOR:
					g.drawRect(prevx - stretchX, prevy, diffx + stretchX, diffy + stretchY);
					stretchX = 0 - dx;
					stretchY = dy;
					g.drawRect(prevx - stretchX, prevy, diffx + stretchX, diffy + stretchY);
					stretchPrevX = prevx - stretchX;
					stretchPrevY = prevy;
					break;
				// Right-side handles add dx directly to the width.
				case Cursor.SE_RESIZE_CURSOR:
					g.drawRect(prevx, prevy, diffx + stretchX, diffy + stretchY);
					stretchX = dx;
					stretchY = dy;
					g.drawRect(prevx, prevy, diffx + stretchX, diffy + stretchY);
					stretchPrevX = prevx;
					stretchPrevY = prevy;
					break;
				case Cursor.NW_RESIZE_CURSOR:
					g.drawRect(prevx - stretchX, prevy - stretchY, diffx + stretchX, diffy + stretchY);
					stretchX = 0 - dx;
					stretchY = 0 - dy;
					g.drawRect(prevx - stretchX, prevy - stretchY, diffx + stretchX, diffy + stretchY);
					stretchPrevX = prevx - stretchX;
					stretchPrevY = prevy - stretchY;
					break;
				case Cursor.NE_RESIZE_CURSOR:
					g.drawRect(prevx, prevy - stretchY, diffx + stretchX, diffy + stretchY);
					stretchX = dx;
					stretchY = 0 - dy;
					g.drawRect(prevx, prevy - stretchY, diffx + stretchX, diffy + stretchY);
					stretchPrevX = prevx;
					stretchPrevY = prevy - stretchY;
					break;
				// Top and bottom handles change only the height, and stretchX is set to 0.
				case Cursor.N_RESIZE_CURSOR:
					g.drawRect(prevx, prevy - stretchY, diffx, diffy + stretchY);
					stretchX = 0;
					stretchY = 0 - dy;
					g.drawRect(prevx, prevy - stretchY, diffx, diffy + stretchY);
					stretchPrevX = prevx;
					stretchPrevY = prevy - stretchY;
					break;
				case Cursor.S_RESIZE_CURSOR:
					g.drawRect(prevx, prevy, diffx, diffy + stretchY);
					stretchX = 0;
					stretchY = dy;
					g.drawRect(prevx, prevy, diffx, diffy + stretchY);
					stretchPrevX = prevx;
					stretchPrevY = prevy;
					break;
				case Cursor.W_RESIZE_CURSOR:
					g.drawRect(prevx - stretchX, prevy, diffx + stretchX, diffy + stretchY);
					stretchX = 0 - dx;
					stretchY = 0;
					g.drawRect(prevx - stretchX, prevy, diffx + stretchX, diffy + stretchY);
					stretchPrevX = prevx - stretchX;
					stretchPrevY = prevy;
					break;
				case Cursor.E_RESIZE_CURSOR:
					g.drawRect(prevx, prevy, diffx + stretchX, diffy + stretchY);
					stretchX = dx;
					stretchY = 0;
					g.drawRect(prevx, prevy, diffx + stretchX, diffy + stretchY);
					stretchPrevX = prevx;
					stretchPrevY = prevy;
					break;
			}
			
			g.dispose();
			
		} else if (brushPress) { // The brush box is being moved.
			
			// Old position and size, kept for the selection comparison below.
			int oldX = prevx;
			int oldY = prevy;
			int sX = diffx;
			int sY = diffy;
			// Moves by the pointer change since the last call: a box at (50, 40) dragged from
			// (100, 100) to (110, 95) goes to (60, 35).
			int xdiff = x - brushPressX;
			int ydiff = y - brushPressY;
			brushPressX = x;
			brushPressY = y;

			prevx = prevx + xdiff;
			prevy = prevy + ydiff;
			
			//Find the current nodes inside of the brushBox

			//Check Nodes
			Stack s = PickObjects(prevx, prevy, diffx, diffy, true, nodelist);
			// Every node hit inside the box, not only the top one.
			int sz = s.size();
			String ns;
			int index;
			boolean skip = false;
			int nv = 0;
			// Sized by the raw hit count; nv counts the distinct node indices found.
			int[] nIndices = new int[sz]; // A smaller number may be used
			while (!s.empty()) {
				ns = (String) s.pop();
				if (ns.equals(""))
					continue;
				
				index = (new Integer(ns.substring(1))).intValue();
				if (ns.charAt(0) == 'N') { // Node
					skip = false;
					// A linear scan drops repeated hits on the same node.
					for (int ii = 0; ii < nv; ii++) {
						if (nIndices[ii] == index) {
							skip = true;
							break;
						}
					}
					if (!skip)
						nIndices[nv++] = index;
				}
			}
			
			//Check Links
			int lv = 0;
			// Links inside the box are picked only when pickLinks is set; otherwise the stack is
			// emptied.
			if (pickLinks) { // linklist
				s = PickObjects(prevx, prevy, diffx, diffy, true, linklist);
			} else {
				s.removeAllElements();
			}
			// Link hits are deduplicated the same way.
			int[] lIndices = new int[s.size()]; // A smaller number may be used
			while (!s.empty()) {
				ns = (String) s.pop();
				if (ns.equals(""))
					continue;
				
				index = (new Integer(ns.substring(1))).intValue();
				if (ns.charAt(0) == 'A') { // Link
					skip = false;
					for (int ii = 0; ii < lv; ii++) {
						if (lIndices[ii] == index) {
							skip = true;
							break;
						}
					}
					if (!skip)
						lIndices[lv++] = index;
				}
			}
			
			boolean changeNodes = false;
			boolean changeLinks = false;
			
			// The previous-hit arrays are created on first use with room for every observation.
			if (oldIndices == null) {
				oldIndices = new int[model.nodes.getNumberObservations()];
				oldCnt = 0;
			}
			if (oldIndicesLinks == null) {
				oldIndicesLinks = new int[model.links.getNumberObservations()];
				oldCntLinks = 0;
			}
			
			// The comparison keeps order, so [3, 5] then [5, 3] counts as a change. An empty box
			// after earlier hits is also a change.
			if (nv > 0) {
				if (oldIndices != null) {
					if (oldCnt == nv) {
						for (int ii = nv - 1; ii >= 0; ii--) {
							if (oldIndices[ii] == nIndices[ii])
								continue;
							else {
								changeNodes = true;
								break;
							}
						}
					} else
						changeNodes = true;
				} else
					changeNodes = true;
			} else if (oldCnt > 0)
				changeNodes = true;

			// Same comparison for links.
			if (lv > 0) {
				if (oldIndicesLinks != null) {
					if (oldCntLinks == lv) {
						for (int ii = lv - 1; ii >= 0; ii--) {
							if (oldIndicesLinks[ii] == lIndices[ii])
								continue;
							else {
								changeLinks = true;
								break;
							}
						}
					} else
						changeLinks = true;
				} else
					changeLinks = true;
			} else if (oldCntLinks > 0)
				changeLinks = true;

			// The model selection is updated only when the hits differ from the last move.
			if (changeNodes || changeLinks) { // Create a new NodesSelected event for this viewer
				// While set, checkState leaves the brush alone, since this viewer caused the
				// change.
				myMouseAction = true;
				
				if (changeNodes) {
					oldCnt = 0;
					for (int ii = 0; ii < nv; ii++) {
						oldIndices[oldCnt++] = nIndices[ii];
					}
					// Builds are suppressed during unselectAll when new nodes follow. They stay
					// suppressed through the node selection when links change too.
					if (nv > 0)
						ignoreBuild = true;
					model.nodes.unselectAll(handleEvents);
					// With no link change, builds are turned back on before the new nodes are
					// selected.
					if (!changeLinks)
						ignoreBuild = false;
					model.nodes.setSelected(nIndices, true, nv, handleEvents);
				}
				
				if (changeLinks) {
					oldCntLinks = 0;
					// The link buffer grows when more links are hit than it can hold.
					if (oldIndicesLinks.length < lv) {
						oldIndicesLinks = new int[lv]; // Resize the whole thing
						oldCntLinks = 0;
					}
					for (int ii = 0; ii < lv; ii++) {
						oldIndicesLinks[oldCntLinks++] = lIndices[ii];
					}
					
					// Builds are suppressed only during the link unselect, and turned back on
					// before selecting.
					if (lv > 0)
						ignoreBuild = true;
					
					model.links.unselectAll(handleEvents);
					ignoreBuild = false;
					model.links.setSelected(lIndices, true, lv, handleEvents);
				}
				
				myMouseAction = false;
				
				// With event handling on, the selection list is rebuilt from the new hits straight
				// away.
				if (handleEvents == true) {
					buildSelected(nIndices, nv, lIndices, lv);
					repaint();
				}
				
				// The model updates its links after every change of selection.
				model.updateLinks();
			}
			repaint();
			// Marks that the brush has been moved.
			brushDrag = true;
		} else {
			// Before a move starts, the box keeps following the pointer from the press point, and
			// the handles follow it.
			dragMinX = Math.min(x, pressX);
			dragMinY = Math.min(y, pressY);
			dragMaxX = Math.max(x, pressX);
			dragMaxY = Math.max(y, pressY);
			
			prevx = dragMinX;
			prevy = dragMinY;
			diffx = dragMaxX - dragMinX;
			diffy = dragMaxY - dragMinY;
			
			repaint();
			updateHandles();
		}
	}
	
	public void checkState() {
		// A selection change from anywhere else clears the brush.
		if (myMouseAction == false)
			resetBrushInformation();
	}
	
	/**
	 * Draw the brush rectangle
	 */
	protected void drawBrush(Graphics g, int x, int y, int w, int h) {
		// Plain black outline; Graphics.drawRect covers w+1 by h+1 pixels.
		g.setColor(Color.black);
		g.drawRect(x, y, w, h);
	}
	
	/**
	 * Reset the BrushInformation
	 */
	protected void resetBrushInformation() {
		// Keeps prevx and prevy, so the handles collapse onto the old top-left corner.
		diffx = 0;
		diffy = 0;
		stretchX = 0;
		stretchY = 0;
		startStretchX = 0;
		startStretchY = 0;
		
		brushActive = false;
		brushPress = false;
		brushDrag = false;
		brushResize = false;
		// Moves the handles to the collapsed rectangle, creating them if needed.
		updateHandles();
	}
	
	/**
	 * Is the mouse down point on a handle
	 */
	public int onHandle(int xx, int yy) {
		// Corners are tested before sides, so where they overlap on a small brush the corner wins.
		// The result is a predefined cursor type.
		if (tl == null)
			return -1;
		else if (tl.contains(xx, yy))
			return Cursor.NW_RESIZE_CURSOR;
		else if (tr.contains(xx, yy))
			return Cursor.NE_RESIZE_CURSOR;
		else if (br.contains(xx, yy))
			return Cursor.SE_RESIZE_CURSOR;
		else if (bl.contains(xx, yy))
			return Cursor.SW_RESIZE_CURSOR;
		else if (l.contains(xx, yy))
			return Cursor.W_RESIZE_CURSOR;
		else if (r.contains(xx, yy))
			return Cursor.E_RESIZE_CURSOR;
		else if (t.contains(xx, yy))
			return Cursor.N_RESIZE_CURSOR;
		else if (b.contains(xx, yy))
			return Cursor.S_RESIZE_CURSOR;
		else
			return -1;
	}
	
	/**
	 * Create the 8 handle rectangles
	 */
	protected void createHandles() {
		// Each square is centred on its point: prevx 100, prevy 50, diffx 40, diffy 20 put tl at
		// (97, 47), br at (137, 67) and t at (117, 47).
		tl = new Rectangle(prevx - handleSize / 2, prevy - handleSize / 2, handleSize, handleSize);
		tr = new Rectangle(prevx + diffx - handleSize / 2, prevy - handleSize / 2, handleSize, handleSize);
		br = new Rectangle(prevx + diffx - handleSize / 2, prevy + diffy - handleSize / 2, handleSize, handleSize);
		bl = new Rectangle(prevx - handleSize / 2, prevy + diffy - handleSize / 2, handleSize, handleSize);
		
		// Side handles sit at the middle of each edge, using integer halves of the size.
		l = new Rectangle(prevx - handleSize / 2, prevy + diffy / 2 - handleSize / 2, handleSize, handleSize);
		r = new Rectangle(prevx + diffx - handleSize / 2, prevy + diffy / 2 - handleSize / 2, handleSize, handleSize);
		t = new Rectangle(prevx + diffx / 2 - handleSize / 2, prevy - handleSize / 2, handleSize, handleSize);
		b = new Rectangle(prevx + diffx / 2 - handleSize / 2, prevy + diffy - handleSize / 2, handleSize, handleSize);
	}
	
	/**
	 * Reset the hide subtree variable of every node.
	 */
	protected void resetHideSubtree() {
		for (int i = 0; i < numNodes; i++) {
			((NLDNode) model.nodes.elementAt(i)).resetHideSubtree();
		}
	}
	
	/**
	 * Update the 8 handle points, creating them if needed.
	 */
	protected void updateHandles() {
		// Creates the squares the first time and afterwards only moves them.
		if (tl == null) {
			createHandles();
		} else {
			tl.setLocation(prevx - handleSize / 2, prevy - handleSize / 2);
			tr.setLocation(prevx + diffx - handleSize / 2, prevy - handleSize / 2);
			br.setLocation(prevx + diffx - handleSize / 2, prevy + diffy - handleSize / 2);
			bl.setLocation(prevx - handleSize / 2, prevy + diffy - handleSize / 2);
			
			l.setLocation(prevx - handleSize / 2, prevy + diffy / 2 - handleSize / 2);
			r.setLocation(prevx + diffx - handleSize / 2, prevy + diffy / 2 - handleSize / 2);
			t.setLocation(prevx + diffx / 2 - handleSize / 2, prevy - handleSize / 2);
			b.setLocation(prevx + diffx / 2 - handleSize / 2, prevy + diffy - handleSize / 2);
		}
	}
	
	/**
	 * Get the drawing channel for a viewer.
	 *
	 * @return channel
	 */
	public ChannelLite getChannel() {
		return channel;
	}
	
	/**
	 * Set the node size and reset its height.
	 *
	 * @param node
	 *            node
	 * @param size
	 *            new size
	 */
	public void setNodeSize(NLDNode node, double size) {
		NLDNode n = node;
		// Sets the size and resets the node's height to -1.
		n.size = size;
		n.height = -1;
	}
	
	/**
	 * Set the ith color ramp to colorspec
	 *
	 * @param i
	 *            index
	 * @param c
	 *            color
	 */
	public void setRampColor(int i, Color c) {
		// Indexes outside 0 to 2 are ignored.
		if (i >= 0 && i <= 2)
			rampColors[i] = c;
	}
	
	// End of callback\support methods for an NLDViewer
	
	
	public synchronized Stack PickObjects(int x, int y, int w, int h, boolean all) {
		// Picks in the main display list.
		return PickObjects(x, y, w, h, all, displist);
	}
	
	public synchronized Stack PickObjects(int x, int y, int w, int h, boolean all, long list) {
		// Select-mode replay through a w × h window, with every hit collected when all is true;
		// all-hits is turned off again afterwards.
		channel.glRenderMode(1);
		channel.setPickAllHits(all);
		channel.gluPickMatrix(x, y, w, h);
		Stack s = new Stack();
		channel.glSelectBuffer(s);
		// Labels are pushed onto s as the list is replayed, so the last hit is popped first.
		channel.glCallList(list, true);
		channel.glRenderMode(0);
		channel.setPickAllHits(false);
		
		return s;
	}

	public void setInApplet(boolean b) {
		inApplet = b;
	}
	
	public boolean isInApplet() {
		return inApplet;
	}
	
	/**
	 * Scrollable is answered with no preferred size and zero increments.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return null;
	}
	
	public int getScrollableBlockIncrement(Rectangle r, int a, int d) {
		return 0;
	}
	
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}
	
	public int getScrollableUnitIncrement(Rectangle r, int a, int d) {
		return 0;
	}
	
	protected Vector makeMultiLine(String input) {
		// Null or empty input gives null.
		if (input == null || input.length() <= 0)
			return null;
		int endLine = 0;
		int start = 0;
		Vector list = new Vector();
		// Splits on '\n', keeping empty pieces: "a\nb\n" gives ["a", "b", ""].
		while (endLine >= 0) {
			endLine = input.indexOf('\n', start);
			list.addElement(input.substring(start, endLine >= 0 ? endLine : input.length()));
			start = 1 + endLine;
		}
		
		return list;
	}
	
	/**
	 * Set whether links are picked during brushing.
	 */
	public void setPickLinks(boolean b) {
		pickLinks = b;
	}
	
	/**
	 * Query whether links are picked during brushing.
	 */
	public boolean getPickLinks() {
		return pickLinks;
	}

	public boolean isNodeDescendentOfRoot(int i) {
		// Answers from the model's node visibility.
		return model.nodes.isVisible(i);
	}

	public boolean isRebuildRequired() {
		return rebuildRequired;
	}

	public void setRebuildRequired(boolean rebuildRequired) {
		this.rebuildRequired = rebuildRequired;
	}

} // End NLDViewer
