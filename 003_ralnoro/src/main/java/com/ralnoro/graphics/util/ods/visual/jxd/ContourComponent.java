package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.SASIcon;
import com.ralnoro.graphics.util.ods.visual.Axis;
import com.ralnoro.graphics.util.ods.visual.ColorRamp;
import com.ralnoro.graphics.util.ods.visual.IVIZColor;
import com.ralnoro.graphics.util.ods.visual.IVIZTransform;
import com.ralnoro.graphics.util.ods.visual.RubberbandRectangle;
import com.ralnoro.graphics.util.ods.visual.Visual;
import com.ralnoro.graphics.util.ods.visual.Wall;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An AWT component that draws a contour graph through a Channel and keeps a strip on the right for
 * the legend. Call NewContours first: axes, walls and the legend all take their layout from the
 * contour bounding box, and the popup menu is built there.
 */
public class ContourComponent extends Component implements ActionListener,ItemListener,IVIZTransform,KeyListener,MouseListener,MouseMotionListener
{

	// ------------------------------------------------------------------------
	// ---- Parameters --------------------------------------------------------
	// ------------------------------------------------------------------------

	//- Constants -//
	final int LIGHTING_HEADLIGHT=0;
	final int LIGHTING_NORTHWEST=1;
	final int LIGHTING_OVERHEAD=2;
	final int LIGHTING_SOUTHEAST=3;

	public final int PROJECTION_ORTHOGRAPHIC=0;
	public final int PROJECTION_PERSPECTIVE=1;

	public final int VIEWPOINT_USER=0;
	public final int VIEWPOINT_2D=1;
	public final int VIEWPOINT_SE=2;

	//- Protected constants -//
	protected final int MOUSE_MODE_NONE=0; // Do nothing with mouse
	protected final int MOUSE_MODE_PAN=1; // Pan camera
	protected final int MOUSE_MODE_PROBE=2; // Display info on contour at cursor
	protected final int MOUSE_MODE_ROTATE=3; // Rotate camera
	protected final int MOUSE_MODE_SELECT=4; // Select a contour level
	protected final int MOUSE_MODE_ZOOM=5; // Zoom camera
	protected final int MOUSE_MODE_RUBBERBAND=6; // Draw rubberband outline
	protected final int MOUSE_MODE_SCROLL=7; // Scroll legend

	protected final int EDIT_MODE_NONE=0; // don't allow contour editing
	protected final int EDIT_MODE_ADD=1; // allow user to add levels
	protected final int EDIT_MODE_SELECT=2; // allow user to select and delete levels

	protected final int RENDER_BEST_QUALITY=0;
	protected final int RENDER_FASTER_NAVIGATION=1;
	protected final int RENDER_BEST_PERFORMANCE=2;
	protected final int RENDER_CUSTOM=3;

	protected final int RENDER_OPT_NEVER=0;
	protected final int RENDER_OPT_NAVIGATE=1;
	protected final int RENDER_OPT_ALWAYS=2;

	protected final int NAVIGATE_RENDER_NONE=0;
	protected final int NAVIGATE_RENDER_POINT=1;
	protected final int NAVIGATE_RENDER_WIREFRAME=2;
	protected final int NAVIGATE_RENDER_SOLID=3;

	public static final int IMAGE_STYLE_SCALE=0;
	public static final int IMAGE_STYLE_TILE=1;
	public static final int IMAGE_STYLE_POSITION=2;
	public static final int IMAGE_STYLE_CENTER=3;

	public static final int FILL_POLYGON_EDGES=1;

	//- Protected variables -//
	protected boolean lockTo2DView=false; // True if 2D view is locked
	/**
	 * Read only by NewLegend, to fit the legend height to the projected contour box.
	 */
	protected boolean legendFit=false; // parameter used for legend resizing

	protected boolean xAxisHighlightOn;
	protected boolean yAxisHighlightOn;

	protected boolean lastInside; // true if the last tooltip was shown

	protected boolean tipsOn; // if true, show tooltips
	protected boolean honorAspectRatio;
	protected boolean shiftIsDown, altIsDown, ctrlIsDown; // which keys pressed when mouse down
	protected boolean applyCalled; // true if ApplyTransformations() has been called
	protected boolean clipTips=true; // clip tips to surface
	protected boolean useRBSizing; // flag if true then allow resizing of dialogs.

	protected int tipStemSize; // size of stem when showing tooltip
	protected int navigateMode; // rendering mode which overrides contour mode while navigating
	protected int curViewPoint; // viewpoint type
	protected int lighting; // lighting index
	protected int defaultMouseMode; // default mouse mode
	protected int mouseMode;
	protected int editMode; // edit mode
	protected int projectionType; // projection type (orthographic, perspective)
	protected int compWidth, compHeight; // size of the component
	protected int lastMouseX, lastMouseY; // mouse positions
	protected int mouseDownX, mouseDownY; // mouse down positions
	/**
	 * -1 marks a press or release that hit no grid cell.
	 */
	protected int ixDown, iyDown; // grid location nearest to where the mouse was pressed
	protected int ixUp, iyUp; // grid location nearest to where the mouse was released
	protected int legendReserveLR; // area reserved for legend, LR=Left and Right
	protected int legendReserveTB; // legend area, TB = Top and Bottom
	protected int legendBorderTB; // border around legend
	protected int legendBorderLR; // border around legend
	protected int renderQuality; // render quality, see RENDER_*
	protected int renderOptimize; // render optimization, see RENDER_OPT_*
	
	/**
	 * Allocated once in Setup and reused on every draw.
	 */
	protected long allDisplayLists; // Display list for whole object (contours, axis, etc..)
	protected long flags;

	protected double legendFractionLR; // fraction of area for legend: left & right
	protected double legendFractionTB; // fraction of area for legend: top and bottom
	protected double directLightAmount; // direct light flux: 0..1
	protected double ambientLightAmount; // ambient light flux: 0..1
	/**
	 * At the default 1.5 the projection window is one and a half times the data size.
	 */
	protected double projectionRatio; // projection rectangle size = ratio * longest dimension
	protected double projxmax, projxmin; // maximum projection window points in x
	protected double projymax, projymin; // y
	protected double panX, panY, panZ; // offsets for panning
	protected double focX, focY, focZ; // data focal point
	protected double eyeX, eyeY, eyeZ; // eye position
	protected double upvX, upvY, upvZ; // up vector
	protected double near, far; // clipping plane parameters
	protected double tilt, spin; // viewpoint orientation parameters
	protected double zoom; // scaling parameter
	protected double zoomAccelerate; // accelerate zoom
	protected double curxmin, curxmax; // current X raw data min and max
	protected double curymin, curymax; // same for Y
	protected double curzmin, curzmax; // same for Z
	protected double xAxisLength, yAxisLength;
	protected double longestDimension;
	protected double axisOffsetFraction; // proportion to increase spacing for axis away from edge of box (Default is 5%)
	/**
	 * Kept in (0, 1]; multiplied by the larger horizontal span to give the contour max stack.
	 */
	protected double stackFraction;
	
	protected Color backgroundColor; // Background color
	protected Color tipBackColor; // tip background color (default is light yellow)
	protected Color tipBorderColor; // tip border color (default is black)
	protected Color tipTextColor; // tip text color (default is black)

	protected String helpUrlString; // URL for help location

	protected ColorRamp colorRamp; // color ramp
	protected Channel channel; // visualization drivers
	protected JxdContours ctr; // contour object
	protected JxdLegend legend; // legend object
	protected JxdAxis xAxis; // axes
	protected JxdAxis yAxis;
	protected JxdAxis rAxis;
	protected JxdWall bWall; // back wall
	protected JxdWall fWall; // floor wall
	protected JxdWall sWall; // side wall

	protected RubberbandRectangle rb;

	protected PopupMenu popupMenu; // popup menu

	protected Cursor normalCursor; // default mouse cursor
	protected Cursor scrollCursor; // scroll mouse cursor
	protected Cursor waitCursor; // wait mouse cursor

	protected Menu editMenu; // pointer to edit submenu
	protected Menu sfcMenu; // pointer to surface submenu
	protected Menu vpMenu; // pointer to viewpoints submenu
	protected Menu csMenu; // pointer to custom settings submenu

	protected ColorEditDialog cEditDlg; // color editor dialog
	protected SubdivideDialog sdDlg; // subdivide dialog
	protected LODDialog lodDlg; // level of detail dialog

	protected AboutFrame aboutApplet; // 'about applet' dialog
	protected MouseFrame aboutMouse; // 'about mouse' dialog

	protected Applet applet; // if not null, then contour object was created within an applet

	protected SASIcon sasIcon;
	protected boolean showLogo=true; // if false the icon is not drawn while no contours exist

	/// true if the component runs inside an application rather than an applet
	public boolean asApplication=false;
	protected Graphics myGraphics=null; // graphics object supplied by setGraphics
	protected Object annotationList=null; // annotation list supplied by SetAnnotationList
	// view captured by captureView: tilt, spin, pan x/y/z, zoom
	protected double capturedView[]=null;

	protected ResourceBundle ctrRB; // for NLS

	protected String mouseKey[]; // strings used in applet mouse usage dialog box
	protected static String defaultStrings[];

	// ------------------------------------------------------------------------
	// ---- Public methods ----------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * Construct a Contour component.
	 */
      
	public ContourComponent()
	{
		// A null quality selects the Faster Navigation preset.
		this(null, null, null, 0, true);
		
	}
	

	/**
	 * Construct a Contour component.
	 * 
	 * @param a
	 *            Applet that this component exists within. May be null.
	 * @param quality
	 *            Set the rendering quality. Accepted values (case insensitive):
	 *            "best quality", "faster navigation", "best performance" and
	 *            "custom". If Custom is set then the Render menu will have the
	 *            next level of menu items available.
	 * @param locale
	 *            If not null, supply a locale from which to retrieve strings used
	 *            in popup menu. May be null.
	 * @param flags
	 *            Bit combination of the following flags:
	 *            <ul>
	 *            <li>FILL_POLYGON_EDGES
	 *            </ul>
	 * @param useRBSizing
	 *            When true then allow resizing of dialogs.
	 */
	public ContourComponent( Applet a, String quality, Locale locale, long flags, boolean useRBSizing )
	{
		super();
		this.useRBSizing=useRBSizing;

		applet=a;

		ctr=null;
		legend=null;
		xAxis=null;
		yAxis=null;
		rAxis=null;
		bWall=null;
		fWall=null;
		sWall=null;
		editMenu=null;
		sfcMenu=null;
		vpMenu=null;
		csMenu=null;

		xAxisHighlightOn=true;
		yAxisHighlightOn=true;
		lastInside=false;
		tipsOn=true;
		honorAspectRatio=true;

		applyCalled=false;
		shiftIsDown=false;
		altIsDown=false;
		ctrlIsDown=false;

		this.flags=flags;

		navigateMode=NAVIGATE_RENDER_WIREFRAME;
		projectionType=PROJECTION_ORTHOGRAPHIC;

		defaultMouseMode=MOUSE_MODE_PROBE;
		mouseMode=MOUSE_MODE_NONE;
		editMode=EDIT_MODE_NONE;

		curViewPoint=VIEWPOINT_2D;

		renderOptimize=RENDER_OPT_NAVIGATE;
		// This runs before the channel exists, so only the fields are set. Setup applies the
		// depth-test choice later.
		SetRenderQuality(quality);

		tipStemSize=20;

		iyDown=(-1);
		ixDown=(-1);
		iyUp=(-1);
		ixUp=(-1);

		legendBorderTB=5;
		legendBorderLR=5;
		legendReserveLR=0;
		legendReserveTB=0;

		legendFractionLR=0.2;
		legendFractionTB=1.0;

		directLightAmount=0.6;
		ambientLightAmount=0.4;

		projectionRatio=1.5;

		curxmin=-1.0;
		curxmax=1.0;
		xAxisLength=2.0;
		curymin=-1.0;
		curymax=1.0;
		yAxisLength=2.0;
		curzmin=-1.0;
		curzmax=1.0;
		longestDimension=2.0; // Initial values only

		upvX=0.0;
		upvY=1.0;
		upvZ=1.0;

		panX=0.0;
		panY=0.0;
		panZ=0.0;

		tilt=0.0;
		spin=0.0;
		zoom=1.0;
		zoomAccelerate=1.0;
		
		axisOffsetFraction=0.05; // default is 5%
		stackFraction=0.3;

		SetHelpLocation(null);
		// The viewing parameters start from the placeholder -1..1 box. RecalculateView replaces
		// them once contours exist.
		SetupViewingParameters();

		backgroundColor=SystemColor.window;
		tipBackColor=new Color( 253, 251, 208 );
		tipBorderColor=Color.black;
		tipTextColor=Color.black;

		channel=null;
		colorRamp=new ColorRamp();
		rb=new RubberbandRectangle( this );

		popupMenu=null;
		normalCursor=Cursor.getDefaultCursor();
		scrollCursor=Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR );
		waitCursor=Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );

		mouseKey=null;

		// The channel must exist before Setup, SetLighting and SetLock2DView, which all call it.
		channel=new Channel( this );
		if( channel != null )
			channel.addNotify();

		Setup();
		SetLighting( "Headlight", false );
		// Starting unlocked also enables capability 4, the display list path in DrawWorldObjects.
		SetLock2DView( false );

		// add mouse listeners

		addMouseListener( this );
		addMouseMotionListener( this );
		addKeyListener( this );

		// load resource bundle of strings, for the locale if one was supplied

		try
		{
			if( locale != null )
				ctrRB=ResourceBundle.getBundle( "Menus", locale );
			else
				ctrRB=ResourceBundle.getBundle( "Menus" );
		}
		catch( MissingResourceException e )
		{
			// can't create resource bundle, will use hard-coded English
			// strings instead
			ctrRB=null;
		}

		// create mouse dialog strings

		mouseKey=new String[7];
		// These are built after the bundle is loaded, and addNotify hands them to the mouse
		// dialog.
		mouseKey[0]=GRS( ctrRB, "MouseDialog.Key0", "LEFT = Probe" );
		mouseKey[1]=GRS( ctrRB, "MouseDialog.Key1", "SHIFT+LEFT = Rotate" );
		mouseKey[2]=GRS( ctrRB, "MouseDialog.Key2", "CTRL+LEFT = Pan" );
		mouseKey[3]=GRS( ctrRB, "MouseDialog.Key3", "ALT+LEFT = Zoom" );
		mouseKey[4]=GRS( ctrRB, "MouseDialog.Key4", "SHIFT+ALT+DRAG = Rubberband" );
		mouseKey[5]=GRS( ctrRB, "MouseDialog.Key5", "SHIFT+ALT+CLICK = Undo Rubberband" );
		mouseKey[6]=GRS( ctrRB, "MouseDialog.Key6", "RIGHT = Popup Menu" );

	}

	/** Construct a Contour component.
	 * @param quality Set the rendering quality. Accepted values (case insensitive): "best quality", "faster navigation", "best performance" and "custom".
	 * If Custom is set then the Render menu will have the next level of menu items available.
	 */
	/**
	 * Construct a Contour component.
	 * 
	 * @param showLogo
	 *            When false, no icon is drawn while no contours exist.
	 * @see #ContourComponent(Applet, String, Locale, long, boolean)
	 */
	public ContourComponent( Applet a, String quality, Locale locale, long flags, boolean useRBSizing, boolean showLogo )
	{
		this( a, quality, locale, flags, useRBSizing );
		this.showLogo=showLogo;
	}

	/**
	 * Supplies a Graphics object to be returned by getGraphics, for example the Graphics of an
	 * image or a print job. Null goes back to the component's own Graphics.
	 */
	public void setGraphics( Graphics g )
	{
		myGraphics=g;
	}

	/**
	 * Keeps the annotation list of the graph (an AnnotationListInterface).
	 */
	public boolean SetAnnotationList( Object list )
	{
		annotationList=list;
		return true;
	}

	/**
	 * Records the current view (rotation, tilt, panning and zoom), as returned by
	 * GetCapturedView.
	 */
	public void captureView()
	{
		capturedView=new double[] { tilt, spin, panX, panY, panZ, zoom };
	}

	/**
	 * Returns the view recorded by captureView: tilt, spin, pan x, y, z and zoom; null before
	 * the first capture.
	 */
	public double[] GetCapturedView()
	{
		return capturedView;
	}

	/**
	 * Draws the component as it is shown into a new image of the component's size and returns
	 * it; null while the component has no size.
	 */
	public Image GetImage()
	{
		if( compWidth<=0 || compHeight<=0 )
			return null;
		Image img=createImage( compWidth, compHeight );
		if( img==null )
			img=new java.awt.image.BufferedImage( compWidth, compHeight, java.awt.image.BufferedImage.TYPE_INT_RGB );
		Graphics g=img.getGraphics();
		update( g );
		g.dispose();
		return img;
	}

	public ContourComponent( String quality )
	{
		this( null, quality, null, 0, true );
	}

	/** Construct a Contour component.
	 * @param quality Set the rendering quality. Accepted values (case insensitive): "best quality", "faster navigation", "best performance" and "custom".
	 * If Custom is set then the Render menu will have the next level of menu items available.
	 * @param locale If not null, supply a locale from which to retrieve strings used in popup menu. May be null.
	 */
	public ContourComponent( String quality, Locale locale )
	{
		this( null, quality, locale, 0, true );
	}

	protected void AdjustContourMaxStack( double f )
	{
		double box[][]=null;

		if( ctr != null )
		{
			if( (box=ctr.GetBoundingBox()) != null )
			{
				// The max stack is the larger horizontal span times stackFraction. Spans of 10 and
				// 4 with 0.3 give 3.0.
				ctr.SetMaxStack( Math.max( Math.abs( box[1][0]-box[0][0] ), Math.abs( box[1][1]-box[0][1] ) )*stackFraction );
			}
		}
	}

	/**
	 * Move the projection window in response to change(s) in the applet size or
	 * aspect ratio, change in axis required size (aspect ratio locked), or
	 * change in projection ratio.
	 */
	protected void AdjustProjection()
	{
		double r, q;
		int w=compWidth;
		int h=compHeight;

		// r is the aspect ratio of the area left of the legend. A width of 500, a 100 pixel legend
		// and a height of 400 give 1.0. compHeight must be non-zero by now, because a zero height
		// makes r infinite.
		r=(double) (w-GetLegendAreaWidth())/(double) h;

		// q is the data aspect ratio. A zero-length axis falls back to a square box so the
		// division cannot be by zero.
		if( xAxisLength == 0.0 || yAxisLength == 0.0 )
			q=1.0;
		else
			q=xAxisLength/yAxisLength;

		// Without aspect honouring, ApplyTransformations stretches both axes to longestDimension,
		// so the window is sized from that length; the box is then square, so the viewport alone
		// decides which side is pinned.
		if( !honorAspectRatio ) // size x & y to make cube
		{
			if( r < 1.0 )
			{
				projxmax=projectionRatio/2.0*longestDimension;
				projxmin=(-projxmax);
				projymax=projxmax/r;
				projymin=(-projymax);
			}
			else
			{
				projymax=projectionRatio/2.0*longestDimension;
				projymin=(-projymax);
				projxmax=projymax*r;
				projxmin=(-projxmax);
			}
		}
		else // adjust for non-cubic data box
		{
			// Pin whichever side would otherwise overflow. When the viewport is relatively
			// narrower than the data, x is fixed to the data width and y follows the viewport. For
			// example, xAxisLength 4 and yAxisLength 2 (q=2), with r=1 and ratio 1.5, give
			// projxmax=3 and projymax=3.
			if( r < q )
			{
				projxmax=projectionRatio/2.0*xAxisLength;
				projxmin=(-projxmax);
				projymax=projxmax/r;
				projymin=(-projymax);
			}
			else
			{
				projymax=projectionRatio/2.0*yAxisLength;
				projymin=(-projymax);
				projxmax=projymax*r;
				projxmin=(-projxmax);
			}
		}

		switch( projectionType )
		{
			case PROJECTION_PERSPECTIVE:
			{
				// The window is scaled by near/(eyeZ-focZ) so the frustum, cut at the focal plane,
				// matches the orthographic window. With SetupViewingParameters, eyeZ-focZ is 2.5*L
				// and near is 0.5*L, so the factor is 0.2 for any L.
				double nearfdelta=near/(eyeZ-focZ);
				channel.glFrustum( nearfdelta*projxmin, nearfdelta*projxmax, nearfdelta*projymin, nearfdelta*projymax, near, far );
				break;
			}
			default:
			{
				channel.glOrtho( projxmin, projxmax, projymin, projymax, near, far );
				break;
			}
		}
	}

	/**
	 * Apply model view transforms. This method must be called before drawing.
	 * The boolean applyCalled will be true upon return. This flag lets
	 * downstream methods know that transformations have been set.
	 * 
	 * @see RemoveTransformations
	 */
	protected void ApplyTransformations()
	{
		// A second call before RemoveTransformations returns at once. Exactly one matrix is
		// pushed, which keeps the single glPopMatrix there balanced.
		if( channel==null || applyCalled )
			return;

		channel.glPushMatrix();
		channel.glLoadIdentity();
		// Pan is added to both the eye and the focus, so the camera slides sideways without
		// changing direction.
		channel.gluLookAt( eyeX+panX, eyeY+panY, eyeZ+panZ, focX+panX, focY+panY, focZ+panZ, upvX, upvY, upvZ );

		// Add rotation at current focal point

		channel.glTranslate( focX, focY, focZ );

		// Rotation and scale sit between a translate to the focal point and one back, so the data
		// turns and zooms about its centre, not the world origin. Tilt turns about X before spin
		// turns about Z.
		channel.glRotate( tilt, 1.0, 0.0, 0.0 );
		channel.glRotate( spin, 0.0, 0.0, 1.0 );

		// Scale based on zoom factor

		if( !honorAspectRatio )
		{
			// Each axis is stretched to longestDimension, so the box becomes a cube. With x length
			// 4, y length 2 and longest 4, x is scaled by zoom and y by 2*zoom. Both axis lengths
			// must be non-zero here.
			channel.glScale( (longestDimension/xAxisLength)*zoom, (longestDimension/yAxisLength)*zoom, zoom );
		}
		else if( zoom != 1.0 )
		{
			channel.glScale( zoom, zoom, zoom );
		}

		// Return rotation point to origin.

		channel.glTranslate( (-focX), (-focY), (-focZ) );

		applyCalled=true;
	}

	/**
	 * Automatically set the geometry of a wall.
	 * 
	 * @param wallIndex Index of the wall chosen (0, 1, or 2)
	 * 
	 * @return true if successful.
	 */
	public boolean AutoSetWallGeometry( int wallIndex )
	{
		double originX, originY, originZ;
		double p[]=null; // origins
		double sz1=0.0, sz2=0.0;
		double off=0.0;
		double gxmin=0.0, gymin=0.0, gzmin=0.0;
		Wall w=null;

		
		if( xAxis==null || yAxis==null || rAxis==null )
			return false;

		p=xAxis.GetOrigin();
		double pb[]=yAxis.GetOrigin();

		if( p==null || pb==null )
			return false;

		// Wall sizes come from the axis secondary offsets set by UpdateAxis. The x axis's y
		// component is the y span plus two margins, and the y axis's x component is the x span
		// plus two margins.
		switch( wallIndex )
		{
			case 0:
			{
				w=bWall;
				sz1=yAxis.GetSecondaryOffset( 1 )[0];
				sz2=rAxis.GetLength();
				gymin=xAxis.GetSecondaryOffset( 1 )[1];
				off=(-gymin);
				break;
			}
			case 1:
			{
				w=fWall;
				sz1=yAxis.GetSecondaryOffset( 1 )[0];
				sz2=xAxis.GetSecondaryOffset( 1 )[1];
				break;
			}
			case 2:
			{
				w=sWall;
			 	sz1=xAxis.GetSecondaryOffset(1)[1];
				sz2=rAxis.GetLength();
				off=yAxis.GetSecondaryOffset(1)[0];
				break;
			}
			default:
			{
				return false;
			}
		}

		if( w==null || p==null || pb==null )
			return false;

		// The origin is the componentwise minimum of the x and y axis origins, which is the lower
		// corner of the widened base.
		originX=Math.min( p[0], pb[0] );
		originY=Math.min( p[1], pb[1] );
		originZ=Math.min( p[2], pb[2] );

		w.SetOrigin( originX+gxmin, originY+gymin, originZ+gzmin );
		w.SetSize( sz1, sz2 );
		w.SetOffset( off );
		w.Build( null );

		return true;
	}

	// ----------------------------------------------------------------------
	// ---- private methods -------------------------------------------------
	// ----------------------------------------------------------------------

	/**
	 * Create popup menu used when right clicking on the window. Menu item
	 * labels are taken from the resource bundle "Menus" if it was found;
	 * otherwise English hard-coded strings are used.
	 */
	protected synchronized PopupMenu BuildMenu()
	{
		// Labels come from the bundle, but action commands are fixed English paths. Menu_invoke
		// and UpdateMenu match these paths by prefix and strip fixed character counts, so a
		// changed command must be changed in all three places. Every item is a CheckboxMenuItem,
		// so clicks arrive through itemStateChanged.
		PopupMenu pm=new PopupMenu();
		Menu menu=null, subMenu1=null, subMenu2=null;
		CheckboxMenuItem mi=null;
		Menu subMenu=null;

		if( pm==null )
			return null;

		try
		{
			// Graph...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.Graph", "Graph" ) ) );

			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.ApplyLighting", "Apply Lighting" ) ) );
			mi.setActionCommand( "Graph:Apply Lighting" );
			mi.addItemListener( this );

			//... Colors...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Colors", "Colors" ) ) );

			//... Background...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Colors.Background", "Background..." ) ) );
			mi.setActionCommand( "Graph:Colors:Background..." ); // immutable
			mi.addItemListener( this );

			//... Outlines...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Colors.Outlines", "Outlines..." ) ) );
			mi.setActionCommand( "Graph:Colors:Outlines..." ); // immutable
			mi.addItemListener( this );

			//... Probe...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Colors.Probe", "Probe..." ) ) );
			mi.setActionCommand( "Graph:Colors:Probe..." ); // immutable
			mi.addItemListener( this );

			//... Surface...
			subMenu.add( subMenu1=sfcMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Colors.Surface", "Surface" ) ) );

			//... Data
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Colors.Surface.Data", "Data" ) ) );
			mi.setActionCommand( "Graph:Colors:Surface:Data" ); // immutable
			mi.addItemListener( this );

			//... Single Color
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Colors.Surface.Single_Color", "Single Color..." ) ) );
			mi.setActionCommand( "Graph:Colors:Surface:Single Color..." ); // immutable
			mi.addItemListener( this );

			//... Draw Missing?
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Draw_Missing", "Draw Missing" ) ) );
			mi.setActionCommand( "Graph:Draw Missing" ); // immutable
			mi.addItemListener( this );

			//... Draw Outlines?
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Draw_Outlines", "Draw Outlines" ) ) );
			mi.setActionCommand( "Graph:Draw Outlines" ); // immutable
			mi.addItemListener( this );

			//... Draw Sides?
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Draw_Sides", "Draw Sides" ) ) );
			mi.setActionCommand( "Graph:Draw Sides" ); // immutable
			mi.addItemListener( this );

			//... Edit...
			menu.add( editMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Edit", "Edit" ) ) );

			//..... Select
			editMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Edit.Select", "Select" ) ) );
			mi.setActionCommand( "Graph:Edit:Select" ); // immutable
			mi.addItemListener( this );

			//..... Add
			editMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Edit.Add", "Add" ) ) );
			mi.setActionCommand( "Graph:Edit:Add" ); // immutable
			mi.addItemListener( this );

			//... Level of Detail...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.LOD", "Level of Detail..." ) ) );
			mi.setActionCommand( "Graph:Level of Detail..." ); // immutable
			mi.addItemListener( this );

			//... Probe Style...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Probe_Style", "Probe Style" ) ) );

			//... Contour Line...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Probe_Style.Contour_Line", "Contour Line" ) ) );
			mi.setActionCommand( "Graph:Probe Style:Contour Line" ); // immutable
			mi.addItemListener( this );

			//... Contour Line w/Label...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Probe_Style.Contour_LinewLabel", "Contour Line w/Label" ) ) );
			mi.setActionCommand( "Graph:Probe Style:Contour Line w/Label" ); // immutable
			mi.addItemListener( this );

			//... Label...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Probe_Style.Label", "Label" ) ) );
			mi.setActionCommand( "Graph:Probe Style:Label" ); // immutable
			mi.addItemListener( this );

			//... Render...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Render", "Render" ) ) );

			//... Quality...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Best_Quality", "Best Quality" ) ) );
			mi.setActionCommand( "Graph:Render:Best Quality" ); // immutable
			mi.addItemListener( this );

			//... Navigation...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Faster_Navigation", "Faster Navigation" ) ) );
			mi.setActionCommand( "Graph:Render:Faster Navigation" ); // immutable
			mi.addItemListener( this );

			//... Performance...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Best_Performance", "Best Performance" ) ) );
			mi.setActionCommand( "Graph:Render:Best Performance" ); // immutable
			mi.addItemListener( this );

			//... Custom...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom", "Custom" ) ) );
			mi.setActionCommand( "Graph:Render:Custom" ); // immutable
			mi.addItemListener( this );

			//... Custom Settings...
			subMenu.addSeparator();
			subMenu.add( subMenu1=csMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings", "Custom Settings" ) ) );

			//...... Display...
			subMenu1.add( subMenu2=new Menu( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Display", "Display" ) ) );

			//......... Point
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Display.Point", "Point" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Display:Point" ); // immutable
			mi.addItemListener( this );

			//......... Wireframe
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Display.Wireframe", "Wireframe" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Display:Wireframe" ); // immutable
			mi.addItemListener( this );

			//......... Solid
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Display.Solid", "Solid" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Display:Solid" ); // immutable
			mi.addItemListener( this );

			//...... Navigate Display...
			subMenu1.add( subMenu2=new Menu( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Navigate_Display", "Navigate Display" ) ) );

			//......... Point
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Navigate_Display.Point", "Point" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Navigate Display:Point" ); // immutable
			mi.addItemListener( this );

			//......... Wireframe
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Navigate_Display.Wireframe", "Wireframe" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Navigate Display:Wireframe" ); // immutable
			mi.addItemListener( this );

			//......... Solid
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Navigate_Display.Solid", "Solid" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Navigate Display:Solid" ); // immutable
			mi.addItemListener( this );

			//......... Same as Display
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Navigate_Display.Same", "Same as Display" ) ) );
			// Same as Display sends "None", the name GetNavigateRenderMode returns, so UpdateMenu
			// can tick this item.
			mi.setActionCommand( "Graph:Render:Custom Settings:Navigate Display:None" ); // immutable
			mi.addItemListener( this );

			//...... Optimize
			subMenu1.add( subMenu2=new Menu( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Optimize", "Optimize Rendering Speed" ) ) );

			//......... Never
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Optimize.Never", "Never" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Optimize:Never" ); // immutable
			mi.addItemListener( this );

			//......... Navigate
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Optimize.Navigate", "On Navigation" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Optimize:On Navigation" ); // immutable
			mi.addItemListener( this );

			//......... Always
			subMenu2.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Render.Custom_Settings.Optimize.Always", "Always" ) ) );
			mi.setActionCommand( "Graph:Render:Custom Settings:Optimize:Always" ); // immutable
			mi.addItemListener( this );

			//... Style...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Style", "Style" ) ) );

			//... Areas...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Style.Areas", "Areas" ) ) );
			mi.setActionCommand( "Graph:Style:Areas" ); // immutable
			mi.addItemListener( this );

			//... Block...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Style.Block", "Block" ) ) );
			mi.setActionCommand( "Graph:Style:Block" ); // immutable
			mi.addItemListener( this );

			//... Lines...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Style.Lines", "Lines" ) ) );
			mi.setActionCommand( "Graph:Style:Lines" ); // immutable
			mi.addItemListener( this );

			//... LinesAndAreas...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Style.LinesAndAreas", "LinesAndAreas" ) ) );
			mi.setActionCommand( "Graph:Style:LinesAndAreas" ); // immutable
			mi.addItemListener( this );

			//... Surface...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Style.Surface", "Surface" ) ) );
			mi.setActionCommand( "Graph:Style:Surface" ); // immutable
			mi.addItemListener( this );

			//... Stacked...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Stacked", "Stacked" ) ) );
			mi.setActionCommand( "Graph:Stacked" ); // immutable
			mi.addItemListener( this );

			//.... Subdivision...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Subdivision", "Subdivision..." ) ) );
			mi.setActionCommand( "Graph:Subdivision..." ); // immutable
			mi.addItemListener( this );

			//... Tooltip...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Graph.Tips", "Chart Tips" ) ) );

			//... Clip...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Tips.Clip", "Clip" ) ) );
			mi.setActionCommand( "Graph:Tips:Clip" ); // immutable
			mi.addItemListener( this );

			//... ON...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Graph.Tips.On", "On" ) ) );
			mi.setActionCommand( "Graph:Tips:On" ); // immutable
			mi.addItemListener( this );

			// Axis...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.Axis", "Axis" ) ) );

			//... X...	
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Axis.X", "X" ) ) );

			//...... Colors...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.X.Colors", "Colors" ) ) );

			//......... Highlight...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.Highlight", "Highlight..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:Highlight..." ); // immutable
			mi.addItemListener( this );

			//......... Label...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.Label", "Label..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:Label..." ); // immutable
			mi.addItemListener( this );

			//......... Line...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.Line", "Line..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:Line..." ); // immutable
			mi.addItemListener( this );

			//......... Major Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.Major_Ticks", "Major Ticks..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:Major Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Minor Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.Minor_Ticks", "Minor Ticks..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:Minor Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Values...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.Values", "Values..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:Values..." ); // immutable
			mi.addItemListener( this );

			//......... Separator
			subMenu1.addSeparator();
			
			//......... All...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Colors.All", "All..." ) ) );
			mi.setActionCommand( "Axis:X:Colors:All..." ); // immutable
			mi.addItemListener( this );

			//...... Highlight
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Highlight", "Highlight" ) ) );
			mi.setActionCommand( "Axis:X:Highlight" ); // immutable
			mi.addItemListener( this );

			//...... Location...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.X.Location", "Location" ) ) );

			//......... Floating
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Location.Floating", "Floating" ) ) );
			mi.setActionCommand( "Axis:X:Location:Floating" ); // immutable
			mi.addItemListener( this );

			//......... Fixed
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Location.Fixed", "Fixed" ) ) );
			mi.setActionCommand( "Axis:X:Location:Fixed" ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.X.Visible", "Visible" ) ) );
			mi.setActionCommand( "Axis:X:Visible" ); // immutable
			mi.addItemListener( this );

			// ....Y...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Axis.Y", "Y" ) ) );

			//... Colors...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.Y.Colors", "Colors" ) ) );

			//......... Highlight...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.Highlight", "Highlight..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:Highlight..." ); // immutable
			mi.addItemListener( this );

			//......... Label...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.Label", "Label..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:Label..." ); // immutable
			mi.addItemListener( this );

			//......... Line...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.Line", "Line..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:Line..." ); // immutable
			mi.addItemListener( this );

			//......... Major Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.Major_Ticks", "Major Ticks..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:Major Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Minor Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.Minor_Ticks", "Minor Ticks..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:Minor Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Values...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.Values", "Values..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:Values..." ); // immutable
			mi.addItemListener( this );

			//......... Separator
			subMenu1.addSeparator();
			
			//......... All...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Colors.All", "All..." ) ) );
			mi.setActionCommand( "Axis:Y:Colors:All..." ); // immutable
			mi.addItemListener( this );

			//...... Highlight
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Highlight", "Highlight" ) ) );
			mi.setActionCommand( "Axis:Y:Highlight" ); // immutable
			mi.addItemListener( this );

			//...... Location...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.Y.Location", "Location" ) ) );

			//......... Floating
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Location.Floating", "Floating" ) ) );
			mi.setActionCommand( "Axis:Y:Location:Floating" ); // immutable
			mi.addItemListener( this );

			//......... Fixed
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Location.Fixed", "Fixed" ) ) );
			mi.setActionCommand( "Axis:Y:Location:Fixed" ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Y.Visible", "Visible" ) ) );
			mi.setActionCommand( "Axis:Y:Visible" ); // immutable
			mi.addItemListener( this );

			// Response...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Axis.Response", "Response" ) ) );

			//... Colors...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.Response.Colors", "Colors" ) ) );

			//......... Label...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Colors.Label", "Label..." ) ) );
			mi.setActionCommand( "Axis:Response:Colors:Label..." ); // immutable
			mi.addItemListener( this );

			//......... Line...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Colors.Line", "Line..." ) ) );
			mi.setActionCommand( "Axis:Response:Colors:Line..." ); // immutable
			mi.addItemListener( this );

			//......... Major Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Colors.Major_Ticks", "Major Ticks..." ) ) );
			mi.setActionCommand( "Axis:Response:Colors:Major Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Minor Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Colors.Minor_Ticks", "Minor Ticks..." ) ) );
			mi.setActionCommand( "Axis:Response:Colors:Minor Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Values...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Colors.Values", "Values..." ) ) );
			mi.setActionCommand( "Axis:Response:Colors:Values..." ); // immutable
			mi.addItemListener( this );

			//......... Separator
			subMenu1.addSeparator();
			
			//......... All...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Colors.All", "All..." ) ) );
			mi.setActionCommand( "Axis:Response:Colors:All..." ); // immutable
			mi.addItemListener( this );

			//...... Location...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.Response.Location", "Location" ) ) );

			//......... Floating
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Location.Floating", "Floating" ) ) );
			mi.setActionCommand( "Axis:Response:Location:Floating" ); // immutable
			mi.addItemListener( this );

			//......... Fixed
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Location.Fixed", "Fixed" ) ) );
			mi.setActionCommand( "Axis:Response:Location:Fixed" ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.Response.Visible", "Visible" ) ) );
			mi.setActionCommand( "Axis:Response:Visible" ); // immutable
			mi.addItemListener( this );

			// All...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Axis.All", "All" ) ) );

			//... Colors...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.All.Colors", "Colors" ) ) );

			//......... Highlight...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.Highlight", "Highlight..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:Highlight..." ); // immutable
			mi.addItemListener( this );

			//......... Label...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.Label", "Label..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:Label..." ); // immutable
			mi.addItemListener( this );

			//......... Line...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.Line", "Line..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:Line..." ); // immutable
			mi.addItemListener( this );

			//......... Major Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.Major_Ticks", "Major Ticks..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:Major Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Minor Ticks...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.Minor_Ticks", "Minor Ticks..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:Minor Ticks..." ); // immutable
			mi.addItemListener( this );

			//......... Values...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.Values", "Values..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:Values..." ); // immutable
			mi.addItemListener( this );

			//......... Separator
			subMenu1.addSeparator();
			
			//......... All...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Colors.All", "All..." ) ) );
			mi.setActionCommand( "Axis:All:Colors:All..." ); // immutable
			mi.addItemListener( this );

			//...... Highlight
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Highlight", "Highlight" ) ) );
			mi.setActionCommand( "Axis:All:Highlight" ); // immutable
			mi.addItemListener( this );

			//...... Location...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Axis.All.Location", "Location" ) ) );

			//......... Floating
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Location.Floating", "Floating" ) ) );
			mi.setActionCommand( "Axis:All:Location:Floating" ); // immutable
			mi.addItemListener( this );

			//......... Fixed
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Location.Fixed", "Fixed" ) ) );
			mi.setActionCommand( "Axis:All:Location:Fixed" ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Axis.All.Visible", "Visible" ) ) );
			mi.setActionCommand( "Axis:All:Visible" ); // immutable
			mi.addItemListener( this );

			// Legend...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.Legend", "Legend" ) ) );

			//... Colors...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Legend.Colors", "Colors" ) ) );

			//... Background...
			subMenu.add( subMenu1=new Menu( GRS( ctrRB, "PopupMenu.Legend.Colors.Background", "Background" ) ) );

			//... Background None...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Colors.Background.None", "None" ) ) );
			mi.setActionCommand( "Legend:Colors:Background:None" ); // immutable
			mi.addItemListener( this );

			//... Background Select Color...
			subMenu1.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Colors.Background.Select_Color", "Select Color..." ) ) );
			mi.setActionCommand( "Legend:Colors:Background:Select Color..." ); // immutable
			mi.addItemListener( this );

			//... Border...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Colors.Border", "Border..." ) ) );
			mi.setActionCommand( "Legend:Colors:Border..." ); // immutable
			mi.addItemListener( this );

			//... Highlight...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Colors.Highlight", "Highlight..." ) ) );
			mi.setActionCommand( "Legend:Colors:Highlight..." ); // immutable
			mi.addItemListener( this );

			//... Shadow...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Colors.Shadow", "Shadow..." ) ) );
			mi.setActionCommand( "Legend:Colors:Shadow..." ); // immutable
			mi.addItemListener( this );

			//... Text...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Colors.Text", "Text..." ) ) );
			mi.setActionCommand( "Legend:Colors:Text..." ); // immutable
			mi.addItemListener( this );

			//... Highlight
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Highlight", "Highlight" ) ) );
			mi.setActionCommand( "Legend:Highlight" ); // immutable
			mi.addItemListener( this );

			//... Border Style
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Legend.Border_Style", "Border Style" ) ) );

			//... DropShadow
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Border_Style.Drop_Shadow", "Shadow" ) ) );
			mi.setActionCommand( "Legend:Border Style:Shadow" ); // immutable
			mi.addItemListener( this );

			//... Block
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Border_Style.Block_Shadow", "Block" ) ) );
			mi.setActionCommand( "Legend:Border Style:Block" ); // immutable
			mi.addItemListener( this );

			//... None
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Border_Style.None", "None" ) ) );
			mi.setActionCommand( "Legend:Border Style:None" ); // immutable
			mi.addItemListener( this );

			//... Outline
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Outline", "Outline" ) ) );
			mi.setActionCommand( "Legend:Outline" ); // immutable
			mi.addItemListener( this );

			//... Visible
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Legend.Visible", "Visible" ) ) );
			mi.setActionCommand( "Legend:Visible" ); // immutable
			mi.addItemListener( this );

			// Options...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.Options", "Options" ) ) );

			//... Default Mouse Action...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Options.Default_Mouse_Action", "Default Mouse Action" ) ) );

			//... Pan
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Default_Mouse_Action.Pan", "Pan" ) ) );
			mi.setActionCommand( "Options:Default Mouse Action:Pan" ); // immutable
			mi.addItemListener( this );

			//... Probe
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Default_Mouse_Action.Probe", "Probe" ) ) );
			mi.setActionCommand( "Options:Default Mouse Action:Probe" ); // immutable
			mi.addItemListener( this );

			//... Rotate
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Default_Mouse_Action.Rotate", "Rotate" ) ) );
			mi.setActionCommand( "Options:Default Mouse Action:Rotate" ); // immutable
			mi.addItemListener( this );

			//... Rubberband
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Default_Mouse_Action.Rubberband", "Rubberband" ) ) );
			mi.setActionCommand( "Options:Default Mouse Action:Rubberband" ); // immutable
			mi.addItemListener( this );

			//... Zoom
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Default_Mouse_Action.Zoom", "Zoom" ) ) );
			mi.setActionCommand( "Options:Default Mouse Action:Zoom" ); // immutable
			mi.addItemListener( this );

			//... Lighting...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Options.Lighting", "Lighting" ) ) );

			//...... Headlight
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Lighting.Headlight", "Headlight" ) ) );
			mi.setActionCommand( "Options:Lighting:Headlight" ); // immutable
			mi.addItemListener( this );

			//...... Overhead
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Lighting.Overhead", "Overhead" ) ) );
			mi.setActionCommand( "Options:Lighting:Overhead" ); // immutable
			mi.addItemListener( this );

			//...... Northwest
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Lighting.Northwest", "Northwest" ) ) );
			mi.setActionCommand( "Options:Lighting:Northwest" ); // immutable
			mi.addItemListener( this );

			//...... Southeast
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Options.Lighting.Southeast", "Southeast" ) ) );
			mi.setActionCommand( "Options:Lighting:Southeast" ); // immutable
			mi.addItemListener( this );

			// View...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.View", "View" ) ) );

			//... Lock2D
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.View.Lock_2D_View", "Lock 2D View" ) ) );
			mi.setActionCommand( "View:Lock 2D View" ); // immutable
			mi.addItemListener( this );

			//... Projection
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.View.Projection", "Projection" ) ) );

			//...... Orthographic
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.View.Projection.Orthographic", "Orthographic" ) ) );
			mi.setActionCommand( "View:Projection:Orthographic" ); // immutable
			mi.addItemListener( this );

			//...... Perspective
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.View.Projection.Perspective", "Perspective" ) ) );
			mi.setActionCommand( "View:Projection:Perspective" ); // immutable
			mi.addItemListener( this );

			//... Viewpoints...
			menu.add( vpMenu=new Menu( GRS( ctrRB, "PopupMenu.View.Viewpoints", "Viewpoints" ) ) );

			//......... 2D
			vpMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.View.Viewpoints.2D", "2D" ) ) );
			mi.setActionCommand( "View:Viewpoints:2D" ); // immutable
			mi.addItemListener( this );

			//......... Southeast
			vpMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.View.Viewpoints.Southeast", "Southeast" ) ) );
			mi.setActionCommand( "View:Viewpoints:Southeast" ); // immutable
			mi.addItemListener( this );

			//... Separator
			menu.addSeparator();

			//... Reset All...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.View.Reset_All", "Reset All" ) ) );
			mi.setActionCommand( "View:Reset All" ); // immutable
			mi.addItemListener( this );

			// Wall...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.Wall", "Wall" ) ) );

			//... Back...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Wall.Back", "Back" ) ) );

			//...... Color...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.Back.Color", "Color..." ) ) );
			mi.setActionCommand( "Wall:Back:Color..." ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.Back.Visible", "Visible" ) ) );
			mi.setActionCommand( "Wall:Back:Visible" ); // immutable
			mi.addItemListener( this );

			//... Floor...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Wall.Floor", "Floor" ) ) );

			//...... Color...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.Floor.Color", "Color..." ) ) );
			mi.setActionCommand( "Wall:Floor:Color..." ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.Floor.Visible", "Visible" ) ) );
			mi.setActionCommand( "Wall:Floor:Visible" ); // immutable
			mi.addItemListener( this );

			//... Side...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Wall.Side", "Side" ) ) );

			//...... Color...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.Side.Color", "Color..." ) ) );
			mi.setActionCommand( "Wall:Side:Color..." ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.Side.Visible", "Visible" ) ) );
			mi.setActionCommand( "Wall:Side:Visible" ); // immutable
			mi.addItemListener( this );

			//... Separator
			menu.addSeparator();

			//... All...
			menu.add( subMenu=new Menu( GRS( ctrRB, "PopupMenu.Wall.All", "All" ) ) );

			//...... Color...
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.All.Color", "Color..." ) ) );
			mi.setActionCommand( "Wall:All:Color..." ); // immutable
			mi.addItemListener( this );

			//...... Visible
			subMenu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Wall.All.Visible", "Visible" ) ) );
			mi.setActionCommand( "Wall:All:Visible" ); // immutable
			mi.addItemListener( this );

			// Help...
			pm.add( menu=new Menu( GRS( ctrRB, "PopupMenu.Help", "Help" ) ) );

			//... On Applet...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Help.On_Applet", "On Applet" ) ) );
			mi.setActionCommand( "Help:On Applet" ); // immutable
			mi.addItemListener( this );

			//... On Mouse...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Help.On_Mouse", "On Mouse" ) ) );
			mi.setActionCommand( "Help:On Mouse" ); // immutable
			mi.addItemListener( this );

			//... About Applet...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Help.About_Applet", "About Applet" ) ) );
			mi.setActionCommand( "Help:About Applet" ); // immutable
			mi.addItemListener( this );

			//... About vendor...
			menu.add( mi=new CheckboxMenuItem( GRS( ctrRB, "PopupMenu.Help.About_SAS_Institute", "About Acme Graphics" ) ) );
			mi.setActionCommand( "Help:About Acme Graphics" ); // immutable
			mi.addItemListener( this );

		}
		catch( NullPointerException e ) // paranoia
		{
			// A null menu means NewContours adds no popup and right clicks show nothing.
			return null;
		}

		return pm;
	}

	/**
	 * Draw the World objects.
	 * 
	 * @param g
	 *            Graphics context
	 * @param backbufferIndex
	 *            Index of buffer (front or back)
	 * @param applyTransforms
	 *            If true, then apply and afterwards remove the transforms.
	 */
	protected void DrawWorldObjects( Graphics g, int backbufferIndex, boolean applyTransforms )
	{
		int w=GetLegendAreaWidth();
		int r=0;

		if( channel==null )
			return;

		// Clear background.

		SetViewport( 0 );
		// The full-width viewport set just before makes the clear cover the legend strip too. The
		// viewport is then narrowed so the scene leaves that strip free.
		channel.setBackbuffer( backbufferIndex );
		channel.clearBGC();

		// Setup viewport reserving space for legend.

		SetViewport( w );
		// Callers that already applied the transforms pass false. A RemoveTransformations at the
		// end of this method would otherwise pop their matrix.
		if( applyTransforms )
			ApplyTransformations();

		// draw walls

		if( bWall!=null )
			synchronized( bWall )
			{
				bWall.Draw( g, false );
			}

		if( fWall!=null )
			synchronized( fWall )
			{
				fWall.Draw( g, false );
			}

		if( sWall!=null )
			synchronized( sWall )
			{
				sWall.Draw( g, false );
			}

		// When capability 4 is enabled, contours and axes are recorded into allDisplayLists and
		// then replayed by glCallList. Walls are drawn outside the list. SetLock2DView disables
		// the capability, so the locked 2D view draws directly.
		if( channel.glIsEnabled( 4 ) ) channel.glNewList( allDisplayLists );

		if( ctr!=null )
		{
			int oldCtrRM=ctr.GetRenderModeEnum();

			// r stays NAVIGATE_RENDER_NONE unless the mouse is panning, rotating or zooming, so
			// the override below applies only while navigating.
			switch( mouseMode )
			{
				case MOUSE_MODE_PAN:
				case MOUSE_MODE_ROTATE:
				case MOUSE_MODE_ZOOM:
				{
					r=navigateMode;
					break;
				}
			}

			// override contour rendering mode while navigating

			switch( r )
			{
				case NAVIGATE_RENDER_NONE:
					break;
				// The navigate constants are numbered differently from the contour render enum:
				// point maps to 0, wireframe to 2 and solid to 1.
				case NAVIGATE_RENDER_POINT:
				{
					ctr.SetRenderModeEnum( 0 );
					break;
				}
				case NAVIGATE_RENDER_WIREFRAME:
				{
					ctr.SetRenderModeEnum( 2 );
					break;
				}
				case NAVIGATE_RENDER_SOLID:
				{
					ctr.SetRenderModeEnum( 1 );
					break;
				}
			}

			synchronized( ctr )
			{
				ctr.Draw( g, false );
			}

			// restore old rendering mode, if we overrode it

			switch( r )
			{
				// The saved mode is put back after drawing, so the navigation override never
				// carries into a normal repaint.
				case NAVIGATE_RENDER_NONE:
					break;
				default:
				{
					ctr.SetRenderModeEnum( oldCtrRM );
					break;
				}
			}

		}

		// draw axes

		if( xAxis!=null )
			synchronized( xAxis )
			{
				xAxis.Draw( g, false );
			}

		if( yAxis!=null )
			synchronized( yAxis )
			{
				yAxis.Draw( g, false );
			}

		if( rAxis!=null )
			synchronized( rAxis )
			{
				rAxis.Draw( g, false );
			}

		if( channel.glIsEnabled( 4 ) )
		{
			channel.glEndList();
			channel.glCallList( allDisplayLists );
		}

		// The viewport returns to full width so later legend and tip drawing can cover the whole
		// component.
		SetViewport( 0 );

		if( applyTransforms )
			RemoveTransformations();

		return;
	}

	/**
	 * Get resource strings.
	 * 
	 * @param rb
	 *            Resource bundle. If not null then use this as the basis for
	 *            strings.
	 * @param key
	 *            Key into resource bundle
	 * @param defaultValue
	 *            default string to use if does not exist in strings provide by
	 *            rb.
	 */
	protected String GRS( ResourceBundle rb, String key, String defaultValue )
	{
		String result=null;

		// A null key gives the default without a message.
		if( key==null )
			return defaultValue;

		try
		{
			if( rb!=null )
				result=rb.getString( key );
		}
		catch( MissingResourceException e )
		{
			System.err.println( new StringBuffer( "Resource '" ).append( key ).append( "' not found. Using default value." ).toString() );
			System.err.flush();
			result=null;
		}

		// A missing bundle and a missing key both end here, falling back to the default and
		// logging to standard error.
		if( result==null )
		{
			System.err.println( new StringBuffer( "Resource '" ).append( key ).append( "' not found. Using default value." ).toString() );
			System.err.flush();
			result=defaultValue; // no resource bundle or doesn't contain key
		}

		return result;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	// ----- getters and setters ---------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Get ambient light intensity.
	 */
	public double GetAmbientLightIntensity()
	{
		return ambientLightAmount;
	}

	/**
	 * Get axis.
	 * 
	 * @param axisDim
	 *            Axis dimension. Accepted values:
	 *            <p>
	 *            X = 0<br>
	 *            Y = 1<br>
	 *            Response = 2
	 *            </p>
	 * 
	 * @return The axis object. Returns null if axis not found.
	 */
	public Object GetAxis( int axisDim )
	{
		JxdAxis a=null;

		switch( axisDim )
		{
			case 0:
			{
				a=xAxis;
				break;
			}
			case 1:
			{
				a=yAxis;
				break;
			}
			case 2:
			{
				a=rAxis;
				break;
			}
		}
		return a;
	}

	/**
	 * Get the background color.
	 */
	public Color GetBackgroundColor()
	{
		return backgroundColor;
	}

	public boolean GetClipToolTips()
	{
		return clipTips;
	}

	/**
	 * Get the color ramp.
	 * 
	 * @return ColorRamp object.
	 */
	public IVIZColor GetColorRamp()
	{
		return colorRamp;
	}

	/**
	 * Get the contours object.
	 */
	public Object GetContours()
	{
		return ctr;
	}

	/**
	 * Get light intensity of directional lights.
	 */
	public double GetDirectLightIntensity()
	{
		return directLightAmount;
	}

	/**
	 * Get the location of the help page.
	 * 
	 * @return URL encoded as a string.
	 */
	public String GetHelpLocation()
	{
		return helpUrlString;
	}

	/**
	 * Get whether to honor aspect ratio.
	 * 
	 * @return boolean True if aspect ratio is to be honored.
	 */
	public boolean GetHonorAspectRatio()
	{
		return honorAspectRatio;
	}

	/**
	 * Get the legend object.
	 */
	public Object GetLegend()
	{
		return legend;
	}

	/**
	 * Get the width reserved for the legend. This is zero when there is no
	 * visible legend that fits.
	 * 
	 * @return Width in pixels.
	 */
	protected int GetLegendAreaWidth()
	{
		int n;

		// Zero when there is no legend, when it is hidden, or when it does not fit, so the scene
		// then uses the full width.
		if( legend==null || !legend.GetVisible() || legend.GetNoFit() )
			n=0;
		else
			n=legendReserveLR;

		return n;
	}

	/**
	 * Get value of 2D view status.
	 */
	public boolean GetLock2DView()
	{
		return lockTo2DView;
	}

	public double GetMaxStackFraction()
	{
		return stackFraction;
	}

	/**
	 * Get the path string associated with a menu item.
	 * 
	 * @param mi
	 *            Menu item
	 * 
	 * @return Menu path string.
	 */
	protected String GetMenuPath( MenuItem mi )
	{
		MenuItem item;
		
		if( (item=mi)==null )
			return null;
		else
			return (item.getActionCommand());
	}

	/**
	 * Get the rendering mode used while navigating the data. Accepted values:
	 * <p>
	 * NAVIGATE_RENDER_NONE = 0<br>
	 * NAVIGATE_RENDER_POINT = 1<br>
	 * NAVIGATE_RENDER_WIREFRAME = 2<br>
	 * NAVIGATE_RENDER_SOLID = 3
	 * </p>
	 */
	public String GetNavigateRenderMode()
	{
		String s=null;

		switch( navigateMode )
		{
			case NAVIGATE_RENDER_POINT:
			{
				s="Point";
				break;
			}
			case NAVIGATE_RENDER_WIREFRAME:
			{
				s="Wireframe";
				break;
			}
			case NAVIGATE_RENDER_SOLID:
			{
				s="Solid";
				break;
			}
			case NAVIGATE_RENDER_NONE:
			{
				s="None";
				break;
			}
			default:
			{
				s="None";
				break;
			}
		}
		return s;
	}

	/**
	 * Get type projection:
	 * <ul>
	 * <li> PROJECTION_ORTHOGRAPHIC, "Orthographic" = projection type 0
	 * <li> PROJECTION_PERSPECTIVE, "Perspective" = projection type 1
	 * </ul>
	 */
	public String GetProjection()
	{
		String s=null;

		switch( projectionType )
		{
			case PROJECTION_PERSPECTIVE:
			{
				s="Perspective";
				break;
			}
			case PROJECTION_ORTHOGRAPHIC:
			{
				s="Orthographic";
				break;
			}
			default:
			{
				s="Orthographic";
				break;
			}
		}
		return s;
	}

	/**
	 * Get projection ratio.
	 * 
	 * @return double
	 */
	public double GetProjectionRatio()
	{
		return projectionRatio;
	}

	/**
	 * Get render setting defining whether to optimize rendering speed. Returns
	 * one of:
	 * <ul>
	 * <li>RENDER_OPT_NEVER
	 * <li>RENDER_OPT_NAVIGATE
	 * <li>RENDER_OPT_ALWAYS
	 * </ul>
	 * 
	 * @return int
	 */
	public int GetRenderOptimize()
	{
		return renderOptimize;
	}

	/**
	 * Get quality setting for menuing. Returns one of:
	 * <ul>
	 * <li>RENDER_BEST_QUALITY
	 * <li>RENDER_FASTER_NAVIGATION
	 * <li>RENDER_BEST_PERFORMANCE
	 * <li>RENDER_CUSTOM
	 * </ul>
	 */
	public int GetRenderQuality()
	{
		return renderQuality;
	}

	/**
	 * Get size of tip stem in pixels.
	 * 
	 * @return Size of stem.
	 */
	public int GetTipStemSize()
	{
		return tipStemSize;
	}

	/**
	 * Get value of tooltip status (on or off).
	 * 
	 * @return True if showing tooltips.
	 */
	public boolean GetToolTips()
	{
		return tipsOn;
	}

	/**
	 * Returns null both when there is no dialog (addNotify found no enclosing Frame) and when the
	 * user cancels. Every caller treats null as a cancelled edit.
	 */
	Color GetUserColor( Color c )
	{
		Color o=null;

		if( cEditDlg==null )
			return null;
		else if( c==null )
		{
			// A null colour opens the editor on white.
			c=Color.white;
		}

		// The choice is read as soon as show() returns, so the dialog has to block until it
		// closes.
		cEditDlg.setColor( c );
		cEditDlg.show();
		if( cEditDlg.getCancelFlag() )
			o=null;
		else
			o=cEditDlg.getColor();

		return o;
	}

	/**
	 * Get the wall object.
	 * 
	 * @param wallID
	 *            Wall ID. Accepted values:
	 *            <p>
	 *            back=0<br>
	 *            floor=1<br>
	 *            side=2
	 * </p>
	 */
	public Object GetWall( int wallID )
	{
		JxdWall w=null;

		switch( wallID )
		{
			case 0:
			{
				w=bWall;
				break;
			}
			case 1:
			{
				w=fWall;
				break;
			}
			case 2:
			{
				w=sWall;
				break;
			}
		}
		return w;
	}

	protected boolean InScrollableRegion( int x, int y )
	{
		boolean v=false;

		if( legend==null )
			return v;

		if( legend.IsInside( x, y ) && (legend.IsScrollableInY() || legend.IsScrollableInX()) )
			v=true;

		return v;
	}

	/**
	 * Return the max of four integers
	 */
	protected int MaxOfFour( int i1, int i2, int i3, int i4 )
	{
		int result=i1;

		if( i2>result )
			result=i2;
		if( i3>result )
			result=i3;
		if( i4>result )
			result=i4;

		return result;
	}

	/**
	 * Actions performed when menu items are clicked or checked.
	 * 
	 * @param event
	 *            Event associated with action.
	 */
	protected void Menu_invoke( ItemEvent event )
	{
		boolean rebuildContours=false, rebuildB=false, rebuildF=false, rebuildS=false;
		boolean rebuildX=false, rebuildY=false, rebuildR=false;
		int oldEditMode=editMode;
		Object source;

		String pathString=null;

		Color c=null;

		JxdAxis ja=null;
		Axis a=null;

		JxdWall jw=null;
		Wall w=null;

		// No menu item works until NewContours has set ctr; the popup is only built there.
		if( ctr==null || event==null )
			return;

		source=event.getSource();
		if( source==null || !(source instanceof CheckboxMenuItem) )
			return;

		// The action command is parsed, not the label, so localized labels do not affect dispatch.
		if( (pathString=GetMenuPath( (CheckboxMenuItem) source ))==null )
			return;

		if( pathString.startsWith( "Axis:" ) )
		{
			// strip "Axis:" and the axis selector

			pathString=pathString.substring( 5 );

			// For All, ja stays null to mean every axis, while a points at the x axis. The x axis
			// then supplies the editor's starting colour and any unknown location.
			if( pathString.startsWith( "All:" ) )
			{
				pathString=pathString.substring( 4 );
				ja=null;
				a=xAxis;
			}
			else if( pathString.startsWith( "X:" ) )
			{
				pathString=pathString.substring( 2 );
				a=ja=xAxis;
			}
			else if( pathString.startsWith( "Y:" ) )
			{
				pathString=pathString.substring( 2 );
				a=ja=yAxis;
			}
			else if( pathString.startsWith( "Response:" ) )
			{
				pathString=pathString.substring( 9 );
				a=ja=rAxis;
			}

			if( pathString.equalsIgnoreCase( "Visible" ) )
			{
				if( ja==null )
				{
					boolean o;

					// If any axis is visible, hide all of them;
					// otherwise show all of them.

					if( o=(xAxis.GetVisible() || yAxis.GetVisible() || rAxis.GetVisible()) )
						o=false;
					else
						o=true;
					xAxis.SetVisible( o );
					yAxis.SetVisible( o );
					rAxis.SetVisible( o );
				}
				else
					ja.SetVisible( !ja.GetVisible() );
			}
			else if( pathString.startsWith( "Location:" ) )
			{
				int sel;
				String loc=pathString.substring( 9 );

				// Floating is selection 0 and Fixed is 3, the same values UpdateMenu tests. Any
				// other location keeps a's current selection, which for All is the x axis's.
				if( loc.equalsIgnoreCase( "Floating" ) )
					sel=0;
				else if( loc.equalsIgnoreCase( "Fixed" ) )
					sel=3;
				else
					sel=a.GetSelection();

				if( ja==null )
				{
					xAxis.SetSelection( sel );
					yAxis.SetSelection( sel );
					rAxis.SetSelection( sel );
				}
				else
					ja.SetSelection( sel );

			}
			else if( pathString.equalsIgnoreCase( "Highlight" ) )
			{
				// Highlight only flips flags that are read when a probe draws highlights, so it
				// returns without a rebuild or repaint. For All, both flags take one value: off if
				// either was on.
				if( ja==null )
					xAxisHighlightOn=yAxisHighlightOn=!(xAxisHighlightOn || yAxisHighlightOn);
				else if( ja==xAxis )
					xAxisHighlightOn=!xAxisHighlightOn;
				else if( ja==yAxis )
					yAxisHighlightOn=!yAxisHighlightOn;
				return;
			}
			else if( pathString.startsWith( "Colors:" ) )
			{
				pathString=pathString.substring( 7 );
				if( pathString.equalsIgnoreCase( "Highlight..." ) )
					c=a.GetHighlightColor();
				else if( pathString.equalsIgnoreCase( "Label..." ) )
					c=a.GetAxisLabelColor();
				else if( pathString.equalsIgnoreCase( "Line..." ) )
					c=a.GetAxisColor();
				else if( pathString.equalsIgnoreCase( "Major Ticks..." ) )
					c=a.GetMajorTickColor();
				else if( pathString.equalsIgnoreCase( "Minor Ticks..." ) )
					c=a.GetMinorTickColor();
				else if( pathString.equalsIgnoreCase( "Values..." ) )
					c=a.GetAxisValuesColor();
				else
					c=a.GetAxisColor(); // safety default

				// Nothing changes if the editor is cancelled.
				if( (c=GetUserColor( c ))==null )
					return; // user cancelled edit

				// Highlight colours set no rebuild flag. The response axis never gets one, since
				// the Response menu has no Highlight item.
				if( pathString.equalsIgnoreCase( "Highlight..." ) )
				{
					if( ja==null )
					{
						xAxis.SetHighlightColor( c );
						yAxis.SetHighlightColor( c );
					}
					else
						ja.SetHighlightColor( c );
				}
				else if( pathString.equalsIgnoreCase( "Label..." ) )
				{
					if( ja==null )
					{
						xAxis.SetAxisLabelColor( c );
						yAxis.SetAxisLabelColor( c );
						rAxis.SetAxisLabelColor( c );

						rebuildX=rebuildY=rebuildR=true;
					}
					else
					{
						ja.SetAxisLabelColor( c );
						if( ja==xAxis )
							rebuildX=true;
						else if( ja==yAxis )
							rebuildY=true;
						else if( ja==rAxis )
							rebuildR=true;
					}
				}
				else if( pathString.equalsIgnoreCase( "Line..." ) )
				{
					if( ja==null )
					{
						xAxis.SetAxisColor( c );
						yAxis.SetAxisColor( c );
						rAxis.SetAxisColor( c );

						rebuildX=rebuildY=rebuildR=true;
					}
					else
					{
						ja.SetAxisColor( c );
						if( ja==xAxis )
							rebuildX=true;
						else if( ja==yAxis )
							rebuildY=true;
						else if( ja==rAxis )
							rebuildR=true;
					}
				}
				else if( pathString.equalsIgnoreCase( "Major Ticks..." ) )
				{
					if( ja==null )
					{
						xAxis.SetMajorTickColor( c );
						yAxis.SetMajorTickColor( c );
						rAxis.SetMajorTickColor( c );

						rebuildX=rebuildY=rebuildR=true;
					}
					else
					{
						ja.SetMajorTickColor( c );
						if( ja==xAxis )
							rebuildX=true;
						else if( ja==yAxis )
							rebuildY=true;
						else if( ja==rAxis )
							rebuildR=true;
					}
				}
				else if( pathString.equalsIgnoreCase( "Minor Ticks..." ) )
				{
					if( ja==null )
					{
						xAxis.SetMinorTickColor( c );
						yAxis.SetMinorTickColor( c );
						rAxis.SetMinorTickColor( c );

						rebuildX=rebuildY=rebuildR=true;
					}
					else
					{
						ja.SetMinorTickColor( c );
						if( ja==xAxis )
							rebuildX=true;
						else if( ja==yAxis )
							rebuildY=true;
						else if( ja==rAxis )
							rebuildR=true;
					}
				}
				else if( pathString.equalsIgnoreCase( "Values..." ) )
				{
					if( ja==null )
					{
						xAxis.SetAxisValuesColor( c );
						yAxis.SetAxisValuesColor( c );
						rAxis.SetAxisValuesColor( c );

						rebuildX=rebuildY=rebuildR=true;
					}
					else
					{
						ja.SetAxisValuesColor( c );
						if( ja==xAxis )
							rebuildX=true;
						else if( ja==yAxis )
							rebuildY=true;
						else if( ja==rAxis )
							rebuildR=true;
					}
				}
				else if( pathString.equalsIgnoreCase( "All..." ) )
				{
					if( ja==null )
					{
						xAxis.SetHighlightColor( c );
						xAxis.SetAxisColor( c );
						xAxis.SetMajorTickColor( c );
						xAxis.SetMinorTickColor( c );
						xAxis.SetAxisLabelColor( c );
						xAxis.SetAxisValuesColor( c );

						yAxis.SetHighlightColor( c );
						yAxis.SetAxisColor( c );
						yAxis.SetMajorTickColor( c );
						yAxis.SetMinorTickColor( c );
						yAxis.SetAxisLabelColor( c );
						yAxis.SetAxisValuesColor( c );

						// The response axis gets every colour except highlight.
						rAxis.SetAxisColor( c );
						rAxis.SetMajorTickColor( c );
						rAxis.SetMinorTickColor( c );
						rAxis.SetAxisLabelColor( c );
						rAxis.SetAxisValuesColor( c );

						rebuildX=rebuildY=rebuildR=true;

					}
					else
					{
						ja.SetHighlightColor( c );
						ja.SetAxisColor( c );
						ja.SetMajorTickColor( c );
						ja.SetMinorTickColor( c );
						ja.SetAxisLabelColor( c );
						ja.SetAxisValuesColor( c );

						if( ja==xAxis )
							rebuildX=true;
						else if( ja==yAxis )
							rebuildY=true;
						else if( ja==rAxis )
							rebuildR=true;

					}
				}
			}
		}
		else if( pathString.equalsIgnoreCase( "Graph:Apply Lighting" ) )
		{
			// The lighting toggle takes effect at the repaint below, with no rebuild.
			ctr.SetLighted( !ctr.IsLighted() );
		}
		else if( pathString.equalsIgnoreCase( "Graph:Average Colors" ) )
		{
			ctr.SetAverageVertexColors( !ctr.GetAverageVertexColors() );
			rebuildContours=true;
		}
		else if( pathString.startsWith( "Graph:Colors:" ) && !pathString.equalsIgnoreCase( "Graph:Colors:Surface:Data" ) )
		{
			// 13 is the length of "Graph:Colors:". Surface:Data is kept out of this branch because
			// it clears the surface colour instead of opening the editor.
			pathString=pathString.substring( 13 );
			// c stays null for an unmatched item, and GetUserColor then opens on white.
			if( pathString.startsWith( "Background" ) )
				c=backgroundColor;
			else if( pathString.startsWith( "Outlines" ) )
				c=ctr.GetOutlineColor();
			else if( pathString.startsWith( "Probe" ) )
				c=ctr.GetHighlightColor();
			else if( pathString.startsWith( "Surface" ) )
				c=ctr.GetSurfaceColor();

			if( (c=GetUserColor( c ))==null )
				return; // user cancelled edit

			// Background sets no rebuild flag; the repaint at the end picks it up.
			if( pathString.startsWith( "Background" ) )
				SetBackgroundColor( c );
			else if( pathString.startsWith( "Outlines" ) )
			{
				ctr.SetOutlineColor( c );
				rebuildContours=true;
			}
			else if( pathString.startsWith( "Probe" ) )
			{
				ctr.SetHighlightColor( c );
				rebuildContours=true;
			}
			else if( pathString.startsWith( "Surface" ) )
			{
				// Choosing a single surface colour switches lighting on.
				ctr.SetSurfaceColor( c );
				if( c!=null )
					ctr.SetLighted( true );
				rebuildContours=true;
			}
		}
		else if( pathString.equalsIgnoreCase( "Graph:Colors:Surface:Data" ) )
		{
			// A null surface colour means colours come from the data, which is what UpdateMenu
			// checks to tick Data.
			ctr.SetSurfaceColor( null );
			rebuildContours=true;
		}
		else if( pathString.equalsIgnoreCase( "Graph:Draw Outlines" ) )
		{
			ctr.SetOutlinesOn( !ctr.GetOutlinesOn() );
			rebuildContours=true;
		}
		else if( pathString.equalsIgnoreCase( "Graph:Draw Sides" ) )
		{
			ctr.SetDrawSides( !ctr.GetDrawSides() );
			// Turning sides on forces lighting on. Turning them off leaves lighting as it was.
			if( ctr.GetDrawSides() )
				ctr.SetLighted( true );
			rebuildContours=true;
		}
		else if( pathString.equalsIgnoreCase( "Graph:Draw Missing" ) )
		{
			ctr.SetDrawMissing( !ctr.GetDrawMissing() );
			rebuildContours=true;
		}
		else if( pathString.startsWith( "Graph:Edit:" ) )
		{
			// 11 is the length of "Graph:Edit:". Picking the mode that is already active turns
			// editing off.
			pathString=pathString.substring( 11 );

			if( pathString.equalsIgnoreCase( "Add" ) )
			{
				if( editMode==EDIT_MODE_ADD )
					editMode=EDIT_MODE_NONE;
				else
					editMode=EDIT_MODE_ADD;
			}
			else if( pathString.equalsIgnoreCase( "Select" ) )
			{
				if( editMode==EDIT_MODE_SELECT )
					editMode=EDIT_MODE_NONE;
				else
					editMode=EDIT_MODE_SELECT;
			}

			// Leaving select mode clears the selected level (-1) and rebuilds the contours.
			if( editMode!=EDIT_MODE_SELECT && oldEditMode==EDIT_MODE_SELECT )
			{
				ctr.SetSelectLevel( (-1) ); // clear selection
				rebuildContours=true;
			}

			// A mode change alone needs no rebuild or repaint.
			if( !rebuildContours )
				return;
		}
		else if( pathString.equalsIgnoreCase( "Graph:Level of Detail..." ) )
		{

			// set up dialog

			if( lodDlg==null || ctr==null )
				return;

			// The dialog is seeded with the current values, and they are applied only on OK.
			lodDlg.SetLimit( ctr.GetLODCount() );
			lodDlg.SetUseLOD( ctr.IsLODOn() );
			lodDlg.show();

			if( !lodDlg.GetOK() )
				return;

			// adjust globals

			ctr.SetLODCount( lodDlg.GetLimit() );
			ctr.SetLODOn( lodDlg.GetUseLOD() );

			rebuildContours=true;

		}
		else if( pathString.startsWith( "Graph:Probe Style:" ) )
		{
			pathString=pathString.substring( 18 );
			// 18 is the length of "Graph:Probe Style:". The style takes effect at the next probe,
			// so only a repaint follows.
			ctr.SetHighlightStyle( pathString );
			// do not rebuild the contours here
		}
		else if( pathString.startsWith( "Graph:Render:Custom Settings:Display:" ) )
		{
			// 37 is the length of "Graph:Render:Custom Settings:Display:". The Custom Settings
			// branches must stay ahead of the plain "Graph:Render:" branch, which shares their
			// prefix and would otherwise catch them.
			pathString=pathString.substring( 37 );
			ctr.SetRenderMode( pathString );
			rebuildContours=false;
		}
		else if( pathString.startsWith( "Graph:Render:Custom Settings:Navigate Display:" ) )
		{
			// 46 is the length of the Navigate Display prefix. The Same as Display item arrives
			// here as "None".
			pathString=pathString.substring( 46 );
			SetNavigateRenderMode( pathString );
			rebuildContours=false;
		}
		else if( pathString.startsWith( "Graph:Render:Custom Settings:Optimize:" ) )
		{
			// 38 is the length of "Graph:Render:Custom Settings:Optimize:".
			pathString=pathString.substring( 38 );
			SetRenderOptimize( pathString );
			rebuildContours=false;
		}
		else if( pathString.startsWith( "Graph:Render:" ) )
		{
			// 13 is the length of "Graph:Render:". The rest is a preset name, and Custom changes
			// only the mode, so the existing custom settings stay.
			pathString=pathString.substring( 13 );
			SetRenderQuality( pathString ); // choices are by default presets
			rebuildContours=false;
		}
		else if( pathString.equalsIgnoreCase( "Graph:Stacked" ) )
		{
			ctr.SetStacked( !ctr.GetStacked() );
			switch( ctr.GetStyle() )
			{
				// Style 0 falls through into the style 3 case, so both turn lighting on when a
				// stacked graph shows sides.
				case 0:
				{
				}
				case 3:
				{
	  				if( ctr.GetDrawSides() && ctr.GetStacked() )
	  					ctr.SetLighted( true );
					break;
	 			}
	 			default:
	 			{
	 				break;
	 			}
	 		}
			// A stacked graph leaves the 2D view. The lock is released first because SetViewpoint
			// refuses Southeast while locked.
			if( ctr.GetStacked() && curViewPoint==VIEWPOINT_2D )
			{
				SetLock2DView( false );
				SetViewpoint( "Southeast" );
			}
			rebuildContours=true;

			// Set visibility of r axis.

			if( rAxis != null )
				rAxis.SetVisible( ctr.GetStacked() );

		}
		else if( pathString.startsWith( "Graph:Style:" ) )
		{
			// 12 is the length of "Graph:Style:".
			pathString=pathString.substring( 12 );

			ctr.SetStyle( pathString );

			switch( ctr.GetStyle() )
			{
				// Styles 0 and 3 are lit only when stacked with sides. Style 5 is always lit and
				// leaves the 2D view the same way Stacked does.
				case 0:
				case 3:
				{
	  				ctr.SetLighted( ctr.GetStacked() && ctr.GetDrawSides() );
					break;
				}
				case 5:
				{
	  				ctr.SetLighted( true );
					if( curViewPoint==VIEWPOINT_2D )
					{
						SetLock2DView( false );
						SetViewpoint( "Southeast" );
					}
					break;
				}
				default:
				{
					break;
				}
			}
			rebuildContours=true;

			// Set visibility of r axis.

			if( rAxis != null )
				rAxis.SetVisible( ctr.GetStyle()==5 || ctr.GetStacked() );

		}
		else if( pathString.equalsIgnoreCase( "Graph:Subdivision..." ) )
		{
			if( sdDlg==null )
				return;

			sdDlg.show();

			if( sdDlg.GetOK() )
				rebuildContours=true;
			else
				return;

		}

		// Clipping or on/off choice handled directly...

		else if( pathString.equalsIgnoreCase( "Graph:Tips:Clip" ) )
		{
			// The tip options take effect at the next mouse move.
			clipTips=!clipTips;
		}
		else if( pathString.equalsIgnoreCase( "Graph:Tips:On" ) )
		{
			tipsOn=!tipsOn;
		}
		else if( pathString.equalsIgnoreCase( "Legend:Autoscroll" ) )
		{
			if( legend!=null )
				legend.SetAutoScrollOn( !legend.GetAutoScrollOn() );
		}
		else if( pathString.startsWith( "Legend:Colors:" ) && !pathString.equalsIgnoreCase( "Legend:Colors:Background:None" ) )
		{
			// 14 is the length of "Legend:Colors:". Background:None is kept out because it clears
			// the colour instead of editing it. This branch expects a legend to exist.
			pathString=pathString.substring( 14 );
			if( pathString.startsWith( "Background" ) )
				c=legend.GetBackgroundColor();
			else if( pathString.startsWith( "Border" ) )
				c=legend.GetBorderColor();
			else if( pathString.startsWith( "Highlight" ) )
				c=legend.GetHighlightColor();
			else if( pathString.startsWith( "Shadow" ) )
				c=legend.GetBorderShadowColor();
			else if( pathString.startsWith( "Text" ) )
				c=legend.GetTextColor();
			if( c==null )
				c=Color.white;

			if( (c=GetUserColor( c ))==null )
				return; // user cancelled edit

			if( pathString.startsWith( "Background" ) )
				legend.SetBackgroundColor( c );
			else if( pathString.startsWith( "Border" ) )
				legend.SetBorderColor( c );
			else if( pathString.startsWith( "Highlight" ) )
				legend.SetHighlightColor( c );
			else if( pathString.startsWith( "Shadow" ) )
				legend.SetBorderShadowColor( c );
			else if( pathString.startsWith( "Text" ) )
				legend.SetTextColor( c );
		}
		else if( pathString.equalsIgnoreCase( "Legend:Colors:Background:None" ) )
		{
			// A null background means the legend draws none. UpdateMenu disables this item for
			// shadow styles 1 and 2.
			legend.SetBackgroundColor( null );
		}
		else if( pathString.equalsIgnoreCase( "Legend:Highlight" ) )
		{
			if( legend!=null )
				legend.SetHighlightOn( !legend.IsHighlightOn() );
		}
		else if( pathString.startsWith( "Legend:Border Style:" ) )
		{
			pathString=pathString.substring( 20 );
			if( legend!=null )
			{
				// Shadow style codes are Shadow=2, Block=1 and None=0, the values UpdateMenu uses
				// to tick these items.
				if( pathString.equalsIgnoreCase( "Shadow" ) )
					legend.SetShadowStyle( 2 );
				else if( pathString.equalsIgnoreCase( "Block" ) )
					legend.SetShadowStyle( 1 );
				else if( pathString.equalsIgnoreCase( "None" ) )
					legend.SetShadowStyle( 0 );
			}
		}
		else if( pathString.equalsIgnoreCase( "Legend:Outline" ) )
		{
			if( legend!=null )
				legend.SetBorderOutline( !legend.GetBorderOutline() );
		}
		else if( pathString.equalsIgnoreCase( "Legend:Visible" ) )
		{
			if( legend!=null )
			{
				// Visibility changes GetLegendAreaWidth, so the view is recalculated for the new
				// drawable width.
				legend.SetVisible( !legend.GetVisible() );
				RecalculateView();
			}
		}
		else if( pathString.startsWith( "Options:Default Mouse Action:" ) )
		{
			// 29 is the length of "Options:Default Mouse Action:". Only the action for an
			// unmodified press changes; modifier keys in mousePressed still take priority.
			pathString=pathString.substring( 29 );

			if( pathString.equalsIgnoreCase( "Pan" ) )
				defaultMouseMode=MOUSE_MODE_PAN;
			else if( pathString.equalsIgnoreCase( "Probe" ) )
				defaultMouseMode=MOUSE_MODE_PROBE;
			else if( pathString.equalsIgnoreCase( "Rotate" ) )
				defaultMouseMode=MOUSE_MODE_ROTATE;
			else if( pathString.equalsIgnoreCase( "Rubberband" ) )
				defaultMouseMode=MOUSE_MODE_RUBBERBAND;
			else if( pathString.equalsIgnoreCase( "Zoom" ) )
				defaultMouseMode=MOUSE_MODE_ZOOM;
			return; // do not rebuild anything
		}
		else if( pathString.startsWith( "Options:Lighting:" ) )
		{
			pathString=pathString.substring( 17 );

			// SetLighting repaints by itself, so both outcomes return without the shared rebuild.
			if( !SetLighting( pathString, true ) )
				return;

			return; // don't rebuild anything
		}
		else if( pathString.equalsIgnoreCase( "View:Lock 2D View" ) )
		{
			boolean b=GetLock2DView();

			SetLock2DView( !b );
		}
		else if( pathString.startsWith( "View:Projection:" ) )
		{
			pathString=pathString.substring( 16 );
			// Choosing perspective from the 2D view releases the lock and moves to Southeast. The
			// lock goes first because SetViewpoint refuses Southeast while locked.
			SetProjection( pathString, false );
			if( projectionType==PROJECTION_PERSPECTIVE && curViewPoint==VIEWPOINT_2D )
			{
				SetLock2DView( false );
				SetViewpoint( "Southeast" );
			}
		}
		else if( pathString.startsWith( "View:Viewpoints:" ) )
		{
			pathString=pathString.substring( 16 );
			SetViewpoint( pathString );
		}
		else if( pathString.equalsIgnoreCase( "View:Reset All" ) )
		{
			SetViewpoint( "Reset All" );
		}
		else if( pathString.startsWith( "Wall:" ) )
		{
			// strip "Wall:" and the wall selector

			pathString=pathString.substring( 5 );

			// For All, jw null means all three walls, and the floor wall supplies the colour the
			// editor opens with.
			if( pathString.startsWith( "All:" ) )
			{
				pathString=pathString.substring( 4 );
				jw=null;
				w=fWall;
			}
			else if( pathString.startsWith( "Back:" ) )
			{
				pathString=pathString.substring( 5 );
				w=jw=bWall;
			}
			else if( pathString.startsWith( "Floor:" ) )
			{
				pathString=pathString.substring( 6 );
				w=jw=fWall;
			}
			else if( pathString.startsWith( "Side:" ) )
			{
				pathString=pathString.substring( 5 );
				w=jw=sWall;
			}

			if( pathString.equalsIgnoreCase( "Visible" ) )
			{
				if( jw==null )
				{
					boolean o;

					// If any wall is visible, hide all of them;
					// otherwise show all of them.

					if( o=(bWall.GetVisible() || fWall.GetVisible() || sWall.GetVisible()) )
						o=false;
					else
						o=true;
					bWall.SetVisible( o );
					fWall.SetVisible( o );
					sWall.SetVisible( o );
				}
				else
					jw.SetVisible( !jw.GetVisible() );
			}
			else if( pathString.equalsIgnoreCase( "Color..." ) )
			{
				c=w.GetColor();
				if( (c=GetUserColor( c ))==null )
					return; // user cancelled edit

				if( jw==null )
				{
					bWall.SetColor( c );
					fWall.SetColor( c );
					sWall.SetColor( c );

					rebuildB=rebuildF=rebuildS=true;
				}
				else
				{
					jw.SetColor( c );
					if( jw==bWall )
						rebuildB=true;
					else if( jw==fWall )
						rebuildF=true;
					else if( jw==sWall )
						rebuildS=true;
				}

			}
		}
		else if( pathString.equalsIgnoreCase( "Help:On Applet" ) )
		{
			// Help items only open a page or a dialog, so they skip the rebuild and repaint.
			// ShowURL does nothing without an applet.
			ShowURL( helpUrlString, null );
			return;
		}
		else if( pathString.equalsIgnoreCase( "Help:On Mouse" ) )
		{
			if( aboutMouse!=null )
				aboutMouse.show();
			return;
		}
		else if( pathString.equalsIgnoreCase( "Help:About Applet" ) )
		{
			if( aboutApplet!=null )
				aboutApplet.show();
			return;
		}
		else if( pathString.equalsIgnoreCase( "Help:About Acme Graphics" ) )
		{
			ShowURL( "http://www.vendor.example", null );
			return;
		}
		else
			return;

		// Unknown commands have already returned. Every branch that reaches here rebuilds what its
		// flags ask for, then queues a repaint. The wait cursor is set on the applet, not on this
		// component, only while the builds run.
		if( applet!=null )
			applet.setCursor( waitCursor );

		if( rebuildContours )
			ctr.Build( null );

		if( rebuildX )
			xAxis.Build( null );
		if( rebuildY )
			yAxis.Build( null );
		if( rebuildR )
			rAxis.Build( null );

		if( rebuildB )
			bWall.Build( null );
		if( rebuildF )
			fWall.Build( null );
		if( rebuildS )
			sWall.Build( null );

		repaint();

		if( applet!=null )
			applet.setCursor( normalCursor );
	}

	protected int MinOfFour( int i1, int i2, int i3, int i4 )
	{
		int result=i1;

		if( i2<result )
			result=i2;
		if( i3<result )
			result=i3;
		if( i4<result )
			result=i4;

		return result;
	}

	/**
	 * Create a new axis with set dimension
	 * 
	 * @param dim
	 *            Set to 0 (X), 1 (Y) or 2 (Response).
	 * 
	 * @return New axis object or null on error.
	 */
	public Object NewAxis( int dim )
	{
		Object stub=null;

		// The axis field is replaced before configuration, and only for dimensions 0..2. Any other
		// dimension returns null and the new axis is dropped.
		JxdAxis a=new JxdAxis( this, channel );
		if( a==null )
			return null;

		switch( dim )
		{
			case 0:
			{
				xAxis=a;
				break;
			}
			case 1:
			{
				yAxis=a;
				break;
			}
			case 2:
			{
				rAxis=a;
				break;
			}
			default:
				return stub;
		}

		a.SetDimension( dim );
		a.Create();
		// UpdateAxis lays the axis out from the contour bounding box and skips the layout when
		// there are no contours.
		UpdateAxis( a );

		return a;
	}

	/**
	 * Create new contour object.
	 */
	public Object NewContours()
	{

		// This replaces any earlier contour object, and the subdivide dialog, if one exists, is
		// pointed at the new one.
		JxdContours c=new JxdContours( channel );
		ctr=c;

		if( sdDlg!=null )
			sdDlg.SetContourObject( ctr );

		if( c!=null )
			c.SetColorRamp( colorRamp );

		// The popup is built once, on the first call, after the constructor has loaded the
		// resource bundle.
		if( popupMenu==null )
		{
			popupMenu=BuildMenu();
			if( popupMenu!=null )
			{
				add( popupMenu );
			}
		}

		return c;
	}

	/**
	 * Create a new legend and populate it with values from the contour using
	 * SyncLegendWithContours.
	 * 
	 * @return New legend object or null on error.
	 */
	public Object NewLegend()
	{
		boolean b=false;
		JxdLegend l=null;
		Graphics g=null;
		FontMetrics fm=null;
		double box[][]=null, p1[]=null, p2[]=null, p3[]=null, p4[]=null;

		if( (l=new JxdLegend( channel ))==null )
			return null;

		legend=l;

		SetViewport( GetLegendAreaWidth() ); // must have for AdjustProjection
		AdjustProjection();

		// Apply transform to compute projection of contour extent.
		// The height should be the maximum and minimum TB span
		// of the contour box.

		if( legendFit && ctr!=null && (box=ctr.GetBoundingBox())!=null )
		{
			// b records whether this method applied the transforms, so it removes only what it
			// applied.
			if( !applyCalled )
			{
				ApplyTransformations();
				b=true;
			}

			// These are the four corners of the box's lower z face.
			p1=Project( box[0][0], box[0][1], box[0][2] );
			p2=Project( box[0][0], box[1][1], box[0][2] );
			p3=Project( box[1][0], box[0][1], box[0][2] );
			p4=Project( box[1][0], box[1][1], box[0][2] );
			if( p1!=null && p4!=null )
			{
				// The vertical span of the projected corners in pixels, plus top and bottom
				// borders. Projected y values of 40, 60, 300 and 320 give 280, plus 2*5 makes 290
				// before the title line is added.
				legendReserveTB=MaxOfFour( (int) p1[1], (int) p2[1], (int) p3[1], (int) p4[1] )-MinOfFour( (int) p1[1], (int) p2[1], (int) p3[1], (int) p4[1] );
				legendReserveTB+=(2*legendBorderTB);
				if( (g=getGraphics())!=null && (fm=g.getFontMetrics())!=null )
				{
					legendReserveTB+=fm.getMaxAscent()+fm.getMaxDescent(); // reserve for title of legend
				}
				if( g!=null )
					g.dispose();

				// if the vertical space reserve is larger than actual space,
				// then the reserve is the actual space.
				if( legendReserveTB>compHeight )
					legendReserveTB=compHeight;
			}

		}

		// Force the legend to import the level/color pairs.

		SyncLegendWithContours();

		if( b )
			RemoveTransformations();

		l.SetHighlightOn( true );
		return l;
	}

	/**
	 * Create new wall object.
	 */
	public Object NewWall( int wallID )
	{
		Object stub=null;

		// The wall field is replaced only for IDs 0..2. Any other ID returns null and the new wall
		// is dropped.
		JxdWall w=new JxdWall( channel, this );
		if( w==null )
			return null;

		switch( wallID )
		{
			case 0:
			{
				bWall=w;
				break;
			}
			case 1:
			{
				fWall=w;
				break;
			}
			case 2:
			{
				sWall=w;
				break;
			}
			default:
				return stub;
		}

		w.SetType( wallID );
		w.SetLighted( true );
		w.Create();

		return w;
	}

	/**
	 * Get 2-D coordinate on screen of a point in world space, using the
	 * current transformations.
	 * 
	 * @param x
	 *            x position of object
	 * @param y
	 *            y position of object
	 * @param z
	 *            z position of object
	 * 
	 * @return Arrays of 3 elements are returned. The 0 element is x, 1 is y, and
	 *         2 is z. The z simply represents depth.
	 * 
	 * @see UnProject
	 */
	public double[] Project( double x, double y, double z )
	{
		// The output depends on the viewport and modelview in effect. Callers set the
		// legend-reduced viewport and apply the transforms first.
		double p1[]=new double[3];
		double p2[]=new double[3];

		if( p2==null || p1==null || channel==null )
			return null;

		p1[0]=x;
		p1[1]=y;
		p1[2]=z;
		channel.gluProject( p1, p2 );

		return p2;
	}

	/**
	 * Fully recalculate the viewing parameters and apply them to the current data.
	 * This method calls UpdateDataParameters, SetupViewingParameters and
	 * AdjustProjection.
	 * 
	 * @return If UpdateDataParameters() fails then this method returns false,
	 *         otherwise return true.
	 */
	public boolean RecalculateView()
	{

		// Order matters: the data extents feed the focal point and clip planes, which feed the
		// projection window. Without contours or a bounding box, nothing changes.
		if( !UpdateDataParameters() )
			return false;
		SetupViewingParameters();
		AdjustProjection();

		return true;
	}

	/**
	 * Remove model view transformations from stack.
	 */
	protected void RemoveTransformations()
	{
		if( !applyCalled ) // nothing was applied
			return;

		channel.glPopMatrix();
		applyCalled=false;
	}

	/**
	 * Set the ambient light intensity.
	 * 
	 * @param intensity
	 *            Value in 0..1. Default is 0.4.
	 */
	public boolean SetAmbientLightIntensity( double intensity )
	{
		double l[]=new double[3];

		// NaN, infinite or out-of-range values are rejected without changing anything.
		if( Double.isNaN( intensity ) || Double.isInfinite( intensity ) || intensity<0.0 || intensity>1.0 )
			return false;

		ambientLightAmount=intensity;

		// The two lights together are capped at 1 by lowering ambient. With direct at 0.6, a
		// request for 0.7 stores 0.4.
		if( (directLightAmount+ambientLightAmount)>1.0 )
			ambientLightAmount=1.0-directLightAmount;

		// Without a channel only the fields change; Setup sends them once the channel exists.
		if( channel==null || l==null )
			return true; // defer setting until Setup

		l[0]=l[1]=l[2]=ambientLightAmount;
		channel.glLight( 11, 0, l );
		l[0]=l[1]=l[2]=directLightAmount;
		channel.glLight( 11, 1, l );

		return true;
	}

	/**
	 * Set the background color.
	 */
	public boolean SetBackgroundColor( Color c )
	{

		// Null is rejected, so the field is never null. The channel is updated, but nothing
		// repaints here.
		if( c==null )
			return false;
		backgroundColor=c;

		if( channel != null ) channel.setBackgroundColor( backgroundColor );

		return true;
	}
	
	public void SetClipToolTips( boolean b )
	{
		clipTips=b;
	}

	/**
	 * Set the intensity of the directional lights.
	 * 
	 * @param intensity
	 *            Value in 0..1. Default is 0.6.
	 */
	public boolean SetDirectLightIntensity( double intensity )
	{
		double l[]=new double[3];

		if( Double.isNaN( intensity ) || Double.isInfinite( intensity ) || intensity<0.0 || intensity>1.0 )
			return false;

		directLightAmount=intensity;

		// Direct light wins: setting 0.9 with ambient at 0.4 lowers ambient to 0.1.
		if( (directLightAmount+ambientLightAmount)>1.0 )
			ambientLightAmount=1.0-directLightAmount;

		if( channel==null || l==null )
			return true; // defer setting until Setup

		l[0]=l[1]=l[2]=ambientLightAmount;
		channel.glLight( 11, 0, l );
		l[0]=l[1]=l[2]=directLightAmount;
		channel.glLight( 11, 1, l );

		return true;
	}

	/**
	 * Define URL of html manual
	 * 
	 * @param type
	 *            Path to help file describing this applet. If null, a default
	 *            location is used.
	 */
	public void SetHelpLocation( String type )
	{
		if( type==null )
			helpUrlString="http://www.vendor.example/rnd/webgraphs/v8_2/contourapplet/mainmenu.htm";
		else
			helpUrlString=type;
	}

	/**
	 * Set honorAspectRatio to true or false.
	 * 
	 * @param honorAspectRatio
	 *            True sets the honorAspectRatio flag. A value of false will clear
	 *            the flag. This toggle is used by ApplyTransformations to determine
	 *            whether to force a cubic viewing space.
	 */
	public void SetHonorAspectRatio( boolean honorAspectRatio )
	{
		// Takes effect at the next ApplyTransformations and AdjustProjection; nothing is
		// recalculated here.
		this.honorAspectRatio=honorAspectRatio;
	}

	/**
	 * Set background image. A null Image argument will turn off background
	 * image.
	 * 
	 * @param i
	 *            Image object used in background.
	 * 
	 * @param style
	 *            Fill style for background image. Accepted values are:
	 *            <ul>
	 *            <li>IMAGE_STYLE_SCALE
	 *            <li>IMAGE_STYLE_TILE
	 *            <li>IMAGE_STYLE_POSITION - uses locationX, locationY
	 *            <li>IMAGE_STYLE_CENTER
	 *            </ul>
	 * 
	 * @param locationX
	 *            Horizontal position used with IMAGE_STYLE_POSITION.
	 * 
	 * @param locationY
	 *            Vertical position used with IMAGE_STYLE_POSITION.
	 * 
	 * @return Returns false if there is no channel.
	 */
	public boolean SetImage( Image i, int style, int locationX, int locationY )
	{
		int s=0;

		if( channel==null )
			return false;

		if( i==null )
			channel.removeBackgroundImage();
		else
		{
			// The public IMAGE_STYLE values are not the channel codes: position maps to 3 and
			// center to 2. An unknown style falls back to code 0, the same as scale.
			switch( style )
			{
				case IMAGE_STYLE_SCALE:
				{
					s=0;
					break;
				}
				case IMAGE_STYLE_TILE:
				{
					s=1;
					break;
				}
				case IMAGE_STYLE_POSITION:
				{
					s=3;
					// The position is sent before the image.
					channel.setBackgroundImagePosition( locationX, locationY );
					break;
				}
				case IMAGE_STYLE_CENTER:
				{
					s=2;
					break;
				}
			}
			channel.setBackgroundImage( i, s );
		}

		return true;
	}

	/**
	 * Set whether to fit the legend height to the projected extent of the
	 * contours when the legend is created.
	 * 
	 * @param option
	 *            True if legend fitted.
	 */
	public void SetLegendFit( boolean option )
	{
		legendFit=option;
	}

	/**
	 * Set fraction of height as reserve for the legend.
	 * 
	 * @param fraction
	 *            Use values (0..1). Values outside this range will be ignored.
	 */
	public boolean SetLegendHeightFraction( double fraction )
	{
		if( Double.isNaN( fraction ) || Double.isInfinite( fraction ) || fraction<0.0 || fraction>1.0 )
			return false;

		// Takes effect at the next setSize, which computes legendReserveTB from it.
		legendFractionTB=fraction;

		return true;
	}

	/**
	 * Set fraction of width as reserve for the legend.
	 * 
	 * @param fraction
	 *            Use values (0..0.8). Values outside this range will be ignored.
	 */
	public boolean SetLegendWidthFraction( double fraction )
	{
		if( Double.isNaN( fraction ) || Double.isInfinite( fraction ) || fraction<0.0 || fraction>0.8 )
			return false;

		// Takes effect at the next setSize, which computes legendReserveLR from it.
		legendFractionLR=fraction;

		return true;
	}

	/**
	 * Set lighting preset scheme. The light direction is passed to glLight()
	 * with a slot of 3 as a four-element array whose 4th element is zero.
	 * The following table lists the direction vectors:</br>
	 * 
	 * <table>
	 * <tr>
	 * <td>Name</td>
	 * <td>(x, y, z)</td>
	 * <tr>
	 * <tr>
	 * <td>Headlight</td>
	 * <td>(0.0, 0.0, 1.0)</td>
	 * <tr>
	 * <tr>
	 * <td>Northwest</td>
	 * <td>(-0.866, 0.500, 0.866)</td>
	 * <tr>
	 * <tr>
	 * <td>Overhead</td>
	 * <td>(0.0, 1.0, 0.0)</td>
	 * <tr>
	 * <tr>
	 * <td>Southeast</td>
	 * <td>(0.866, -0.500, 0.866)</td>
	 * <tr>
	 * </table>
	 * 
	 * @param name
	 *            Lighting scheme to use. Accepted names are: Headlight,
	 *            Northwest, Overhead, and Southeast.</br>
	 * @param redraw
	 *            If true, repaint afterwards.
	 * 
	 * @return boolean Returns false if there is no channel or name is null.
	 */
	public boolean SetLighting( String name, boolean redraw )
	{
		double v[]=null;

		if( channel==null )
			return false;
		if( name==null )
			return false;

		if( (v=new double[4])!=null )
		{
			if( name.equalsIgnoreCase( "Headlight" ) )
			{
				// lighting records the preset so UpdateMenu can tick it.
				lighting=LIGHTING_HEADLIGHT;
				v[0]=0.0;
				v[1]=0.0;
				v[2]=1.0;
			}
			else if( name.equalsIgnoreCase( "Overhead" ) )
			{
				lighting=LIGHTING_OVERHEAD;
				v[0]=0.0;
				v[1]=1.0;
				v[2]=0.0;
			}
			else if( name.equalsIgnoreCase( "Northwest" ) )
			{
				lighting=LIGHTING_NORTHWEST;
				v[0]=(-0.866);
				v[1]=0.5;
				v[2]=0.866;
			}
			else if( name.equalsIgnoreCase( "Southeast" ) )
			{
				lighting=LIGHTING_SOUTHEAST;
				v[0]=0.866;
				v[1]=(-0.5);
				v[2]=0.866;
			}

			// A fourth component of zero marks a directional light, following the OpenGL
			// convention, so only the direction matters.
			v[3]=0.0;

			channel.glLight( 11, 3, v );
		}

		if( redraw )
			repaint();

		return true;
	}

	public boolean SetListboxColors( String arrLabels[], Color vec[] )
	{
		if( cEditDlg==null )
			return false;

		cEditDlg.setColors( arrLabels, vec );

		return true;
	}

	/**
	 * If lock then set the 2D view.
	 */
	public void SetLock2DView( boolean b )
	{
		lockTo2DView=b;

		if( lockTo2DView )
		{
			// Locking turns off capability 4 and resets the angles. The channel must exist, which
			// the constructor ensures.
			channel.glDisable( 4 );
			SetViewpoint( "2D" ); // Set proper angles
		}
		else
			channel.glEnable( 4 );

		// The y axis moves its labels while the view is locked.
		if( yAxis != null ) yAxis.SetUseAlternateLabelPosition( lockTo2DView );
	}

	public boolean SetMaxStackFraction( double f )
	{
		// Accepts (0, 1]; zero is refused.
		if( Double.isNaN( f ) || Double.isInfinite( f ) || f<=0.0 || f>1.0 )
			return false;

		stackFraction=f;
		AdjustContourMaxStack( stackFraction );

		return true;
	}

	/**
	 * Set the rendering mode used while navigating the data. Navigation can be
	 * either to rotate, pan, or zoom.
	 * 
	 * @param mode
	 *            Accepted values are: "None" or "Same as Display", "Point",
	 *            "Wireframe" and "Solid".
	 */
	public boolean SetNavigateRenderMode( String mode )
	{
		if( mode==null )
			return false;

		// "None" and "Same as Display" mean the same thing: contours keep their own mode while
		// navigating.
		if( mode.equalsIgnoreCase( "None" ) || mode.equalsIgnoreCase( "Same as Display" ) )
			navigateMode=NAVIGATE_RENDER_NONE;
		else if( mode.equalsIgnoreCase( "Point" ) )
			navigateMode=NAVIGATE_RENDER_POINT;
		else if( mode.equalsIgnoreCase( "Solid" ) )
			navigateMode=NAVIGATE_RENDER_SOLID;
		else if( mode.equalsIgnoreCase( "Wireframe" ) )
			navigateMode=NAVIGATE_RENDER_WIREFRAME;
		else
			// unknown types return false
			return false;

		return true;
	}

	/**
	 * Set type of projection.
	 * 
	 * @param mode
	 *            Projection mode to use. Accepted values:
	 *            <ul>
	 *            <li>"Orthographic" = projection type 0
	 *            <li>"Perspective" = projection type 1
	 *            </ul>
	 * @param updateView
	 *            If true, repaint afterwards.
	 */
	public boolean SetProjection( String mode, boolean updateView )
	{
		if( mode==null )
			return false;

		if( mode.equalsIgnoreCase( "Perspective" ) )
			projectionType=PROJECTION_PERSPECTIVE;
		else if( mode.equalsIgnoreCase( "Orthographic" ) )
			projectionType=PROJECTION_ORTHOGRAPHIC;
		else
		// unknown types return false
		return false;

		AdjustProjection(); // update projection

		if( updateView )
			repaint();

		return true;
	}

	/**
	 * Set ratio for projection rectangle size.
	 * 
	 * @param ratio
	 *            Define size as: ratio * longest dimension
	 */
	public boolean SetProjectionRatio( double ratio )
	{
		// Below 1 the window would be smaller than the data, so those values are refused. The new
		// ratio takes effect at the next AdjustProjection.
		if( Double.isNaN( ratio ) || Double.isInfinite( ratio ) || ratio<1.0 )
			return false;

		projectionRatio=ratio;

		return true;
	}

	/**
	 * Set render setting defining whether to optimize for speed of rendering.
	 * Accepted values: "Never", "On Navigation" (or "Navigation", also used
	 * for null) and "Always".
	 */
	public boolean SetRenderOptimize( String option )
	{
		// Null is treated as On Navigation. The mouse handlers switch to algorithm 0 during
		// navigation unless this is Never, and restore the idle algorithm on release.
		if( option==null || option.equalsIgnoreCase( "On Navigation" ) || option.equalsIgnoreCase( "Navigation" ) )
		{
			renderOptimize=RENDER_OPT_NAVIGATE;
			// Before the channel exists only the field is set; Setup then picks the algorithm from
			// renderOptimize.
			if( channel != null ) channel.setDepthTestAlgorithm( 1 );
		}
		else if( option.equalsIgnoreCase( "Never" ) )
		{
			renderOptimize=RENDER_OPT_NEVER;
			if( channel != null ) channel.setDepthTestAlgorithm( 1 );
		}
		else if( option.equalsIgnoreCase( "Always" ) )
		{
			renderOptimize=RENDER_OPT_ALWAYS;
			if( channel != null ) channel.setDepthTestAlgorithm( 0 );
		}
		else
			// unknown return false
			return false;

		return true;
	}

	/**
	 * Set quality for menuing. Choices are by default presets for
	 * convenience. Accepted values (case insensitive):
	 * <ul>
	 * <li>RENDER_BEST_QUALITY
	 * <li>RENDER_FASTER_NAVIGATION
	 * <li>RENDER_BEST_PERFORMANCE
	 * <li>RENDER_CUSTOM
	 * </ul>
	 */
	public boolean SetRenderQuality( String quality )
	{
		// Null and the short names are accepted; null gives the Faster Navigation preset.
		if( quality==null || quality.equalsIgnoreCase( "Faster Navigation" ) || quality.equalsIgnoreCase( "Navigation" ) )
		{
			renderQuality=RENDER_FASTER_NAVIGATION;
			SetRenderOptimize( "On Navigation" );
			SetNavigateRenderMode( "Wireframe" );
		}
		else if( quality.equalsIgnoreCase( "Best Quality" ) || quality.equalsIgnoreCase( "Quality" ) )
		{
			renderQuality=RENDER_BEST_QUALITY;
			SetRenderOptimize( "Never" );
			SetNavigateRenderMode( "None" );
		}
		else if( quality.equalsIgnoreCase( "Best Performance" ) || quality.equalsIgnoreCase( "Performance" ) )
		{
			renderQuality=RENDER_BEST_PERFORMANCE;
			SetRenderOptimize( "Always" );
			SetNavigateRenderMode( "Wireframe" );
		}
		else if( quality.equalsIgnoreCase( "Custom" ) )
		{
			// Custom only records the choice and keeps the current optimize and navigate settings,
			// which the Custom Settings menu then edits.
			renderQuality=RENDER_CUSTOM;
		}
		else
			// unknown types return false
			return false;

		return true;
	}

	/**
	 * Set background color for tooltip.
	 * 
	 * @param c
	 *            Color.
	 */
	public boolean SetTipBackColor( Color c )
	{
		if( c==null )
			return false;
		tipBackColor=c;

		return true;
	}

	/**
	 * Set border color for tooltip.
	 * 
	 * @param c
	 *            Color.
	 */
	public boolean SetTipBorderColor( Color c )
	{
		if( c==null )
			return false;
		tipBorderColor=c;

		return true;
	}

	/**
	 * Set length of the tooltip stem in pixels.
	 * 
	 * @param size
	 *            Size of stem.
	 */
	public boolean SetTipStemSize( int size )
	{
		// Zero is allowed and skips drawing the stem.
		if( size<0 )
			return false;
		tipStemSize=size;

		return true;
	}

	/**
	 * Set text color for tooltip.
	 * 
	 * @param c
	 *            Color.
	 */
	public boolean SetTipTextColor( Color c )
	{
		if( c==null )
			return false;
		tipTextColor=c;

		return true;
	}

	/**
	 * Set value of tooltip status (on or off).
	 */
	public void SetToolTips( boolean option )
	{

		tipsOn=option;
	}

	/**
	 * Set viewpoint. A special case is Reset All, which sets angles and panning
	 * values to 0 and zoom to 1.
	 * 
	 * @param name
	 *            Name of viewpoint setting. Supported values are:
	 *            <ul>
	 *            <li>2D
	 *            <li>SE or Southeast
	 *            <li>Reset All
	 *            </ul>
	 */
	public boolean SetViewpoint( String name )
	{

		if( name==null )
			return false;

		// 2D keeps the pan and zoom. Reset All also clears them and is allowed while locked.
		if( name.equalsIgnoreCase( "2D" ) )
		{
			tilt=0.0;
			spin=0.0;
			curViewPoint=VIEWPOINT_2D;
		}
		else if( name.equalsIgnoreCase( "Reset All" ) )
		{
			tilt=0.0;
			spin=0.0;
			panX=0.0;
			panY=0.0;
			panZ=0.0;
			zoom=1.0;
			curViewPoint=VIEWPOINT_2D;
		}
		else if( name.equalsIgnoreCase( "SE" ) || name.equalsIgnoreCase( "Southeast" ) )
		{
			// Southeast is refused while locked, which is why callers unlock first.
			if( lockTo2DView )
				return false;

			tilt=(-60.0);
			spin=(-30.0);
			curViewPoint=VIEWPOINT_SE;
		}
		else
			return false;

		return true;
	}

	/**
	 * Set pixel based viewport rectangle using reserved space on right for legend.
	 */
	protected void SetViewport( int w )
	{
		if( channel==null )
			return;

		// Left, bottom, width, and height are set here. The reason for
		// the w width is to free up space for drawing the legend.

		channel.glViewport( 0, 0, compWidth-w, compHeight ); // Shrink viewport width
	}

	/**
	 * Set rotation to static angle. This does not force update of view.
	 * 
	 * @param angle
	 *            Angle in degrees.
	 * 
	 * @return Returns true if angle is set. Returns false if viewpoint is locked to
	 *         2D view or angle is not finite.
	 */
	public boolean SetXAngle( double angle )
	{
		if( lockTo2DView || Double.isNaN( angle ) || Double.isInfinite( angle ) )
			return false;

		tilt=angle;
		curViewPoint=VIEWPOINT_USER;
		return true;
	}

	public boolean SetYAngle( double angle )
	{
		// not implemented
		return false;
	}

	/**
	 * Set rotation to static angle. This does not force update of view.
	 * 
	 * @param angle
	 *            Angle in degrees.
	 * 
	 * @return Returns true if angle is set. Returns false if viewpoint is locked to
	 *         2D view or angle is not finite.
	 */
	public boolean SetZAngle( double angle )
	{
		if( lockTo2DView || Double.isNaN( angle ) || Double.isInfinite( angle ) )
			return false;

		spin=angle;
		curViewPoint=VIEWPOINT_USER;

		return true;
	}

	/**
	 * Set up the rendering state of the channel.
	 */
	protected void Setup()
	{
		boolean b=false;
		double l[]=new double[3];

		if( channel==null )
			return;

		// b chooses depth-test algorithm 0 only for RENDER_OPT_ALWAYS, matching SetRenderOptimize.
		if( renderOptimize==RENDER_OPT_ALWAYS )
			b=false;
		else
			b=true;

		channel.setBackgroundColor( backgroundColor );
		channel.glEnable( 4 );
		channel.glDisable( 3 );
		channel.glDisable( 1 );
		channel.glEnable( 8 );
		// Only the FILL_POLYGON_EDGES bit of flags is read; it enables capability 9.
		if( (flags & FILL_POLYGON_EDGES) != 0 )
			channel.glEnable( 9 );
		channel.setDepthTestAlgorithm( b ? 1 : 0 );

		// Create the display list for drawing everything

		allDisplayLists=channel.glGenLists( 1 );

		// create light parameters

		if( l != null )
		{
			// Light values come from the fields, so intensities set before the channel existed are
			// applied now. The third light parameter is zeroed.
			l[0]=l[1]=l[2]=ambientLightAmount;
			channel.glLight( 11, 0, l );

			l[0]=l[1]=l[2]=directLightAmount;
			channel.glLight( 11, 1, l );

			l[0]=l[1]=l[2]=0.0;
			channel.glLight( 11, 2, l );
		}

		channel.glEnable( 11 );
	}

	/**
	 * Set the viewing range parameters: <br>
	 * focal point<br>
	 * eye coordinates<br>
	 * near/far clipping plane.
	 */
	protected void SetupViewingParameters()
	{

		// Setup important viewing parameters!

		focX=(curxmin+curxmax)/2.0;
		focY=(curymin+curymax)/2.0;
		focZ=(curzmin+curzmax)/2.0;

		eyeX=focX;
		eyeY=focY;
		// The eye sits straight above the focal point on +Z at 2.5*L. Near at 0.5*L and far at
		// 4.5*L then span from focZ+2L down to focZ-2L. With L=2, the eye is 5 units up and the
		// planes are at 1 and 9.
		eyeZ=focZ+2.5*longestDimension;

		near=0.5*longestDimension;
		far=4.5*longestDimension;
	}

	/**
	 * Show tip at x, y.
	 */
	protected void ShowTip( int x, int y )
	{
		double[] p=null;
		Double xd=null, yd=null, zd=null;
		String left=null, middle=null, right=null;
		FontMetrics fm=null;
		boolean b;
		Graphics g=null;
		int tipWidth=0, tipHeight, lines=0, top, half, tipX, tipY, stemY, textY;

		if( ctr==null )
			return;

		// handle x,y,z from screen position

		SetViewport( GetLegendAreaWidth() );
		// FindLocation needs the same legend-reduced viewport and transforms as the drawn scene.
		ApplyTransformations();

		p=ctr.FindLocation( x, y, !clipTips );
		b=(p!=null);

		if( b )
		{
			if( !Double.isNaN( p[0] ) )
				xd=new Double( p[0] );
			if( !Double.isNaN( p[1] ) )
				yd=new Double( p[1] );
			zd=ctr.GetValueAtLocation( p[0], p[1], p[2] );
			// No tip is shown unless a Double value exists at the location.
			if( zd==null || !(zd instanceof Double) )
			{
				b=false;
			}

			// With clipping off, the tip is anchored at the projected data point instead of the
			// cursor.
			if( !clipTips )
			{
				if( (p=Project( p[0], p[1], p[2] ))!=null )
				{
					x=(int) p[0];
					y=(int) p[1];
				}
			}
		}

		RemoveTransformations();
		SetViewport( 0 );

		// If showing a tip now or last time, redraw.

		if( b || lastInside )
		{
			// The tip is drawn onto a copy of the current frame, so each move starts from a clean
			// picture. An old tip is erased even when no new one is shown.
			channel.setBackbuffer( 1 );
			channel.copyBuffer( 0 );
			if( (g=channel.getBackbufferGC())!=null )
				fm=g.getFontMetrics();

			// With tips off or no value, the clean copy is still refreshed, which erases the
			// previous tip.
			if( g!=null && fm!=null && b && tipsOn )
			{
				// initialize positions
				tipHeight=8;
				// The height is 8 pixels plus one ascent per line, so three lines with an ascent
				// of 12 give 44.
				top=fm.getMaxAscent();

				// make strings, measure width and height

				left=ctr.GetFormattedValue( 2, zd );
				if( left != null )
				{
					String desc;
					if( (desc=ctr.GetVariableDescription( 2, false ))!=null )
						left=new StringBuffer( String.valueOf( desc ) ).append( " = " ).append( left ).toString();
					tipWidth=fm.stringWidth( left );
					tipHeight+=top;
					lines++;
				}

				middle=ctr.GetFormattedValue( 0, xd );
				if( middle != null )
				{
					String desc;
					if( (desc=ctr.GetVariableDescription( 0, false ))!=null )
						middle=new StringBuffer( String.valueOf( desc ) ).append( " = " ).append( middle ).toString();
					if( fm.stringWidth( middle )>tipWidth )
						tipWidth=fm.stringWidth( middle );
					tipHeight+=top;
					lines++;
				}

				right=ctr.GetFormattedValue( 1, yd );
				if( right != null )
				{
					String desc;
					if( (desc=ctr.GetVariableDescription( 1, false ))!=null )
						right=new StringBuffer( String.valueOf( desc ) ).append( " = " ).append( right ).toString();
					if( fm.stringWidth( right )>tipWidth )
						tipWidth=fm.stringWidth( right );
					tipHeight+=top;
					lines++;
				}

				tipWidth+=10; // allow 5 pixels on left, 5 on right

				// center tooltip over mouse point, keeping it inside the component

				half=tipWidth/2;
				// A tipWidth of 110 at x=30 gives tipX=-25, which is clamped to 0. Near the right
				// edge the box ends one pixel inside compWidth.
				tipX=x-half;
				if( tipX<0 )
					tipX=0;
				else if( (tipX+tipWidth)>compWidth )
					tipX=compWidth-tipWidth-1;

				// draw tip above the mouse point, or below it if there is no room

				tipY=y-tipHeight-tipStemSize;
				// The tip goes above the cursor by the stem length, or below it when that would
				// cross the top. stemY is the box edge facing the cursor.
				if( tipY<0 )
				{
					tipY=y+tipStemSize;
					stemY=tipY;
				}
				else
					stemY=tipY+tipHeight;

				// Draw a 3-pixel wide stem: back color in the middle,
				// border color on both sides.

				if( tipStemSize>0 )
				{
					g.setColor( tipBackColor );
					g.drawLine( x, y, tipX+half, stemY );
					g.setColor( tipBorderColor );
					g.drawLine( x-1, y, tipX+half-1, stemY );
					g.drawLine( x+1, y, tipX+half+1, stemY );
				}

				// draw tip box and borders

				g.setColor( tipBackColor );
				g.fillRect( tipX, tipY, tipWidth, tipHeight );
				g.setColor( tipBorderColor );
				g.drawRect( tipX, tipY, tipWidth, tipHeight );

				// draw text

				g.setColor( tipTextColor );
				// Lines are drawn z, then x, then y. The first baseline is 4 pixels plus one
				// ascent below the box top.
				textY=tipY+top+4;
				if( left != null )
				{
					g.drawString( left, tipX+5, textY );
					textY+=top;
				}
				if( middle != null )
				{
					g.drawString( middle, tipX+5, textY );
					textY+=top;
				}
				if( right != null )
					g.drawString( right, tipX+5, textY );
			}

			// update buffers

			channel.glRefresh();

			channel.setBackbuffer( 0 );
			// Remembering whether a tip is showing lets the next move that shows none still clear
			// it.
			lastInside=b;
		}
	}

	/**
	 * Show contents at URL.
	 * 
	 * @param urlPage
	 *            URL, relative to the document base of the applet.
	 * 
	 * @param frame
	 *            Target name within Web browser; "_blank" if null.
	 *            Generic targets (start with an underscore):
	 *            <ul>
	 *            <li>_blank - loads URL into new unnamed window.
	 *            <li>_self - loads URL into same window, and frame as the applet.
	 *            <li>_parent - loads URL into browsing context that is the parent
	 *            of the applet.
	 *            <li>_top - loads URL into the top-level browsing context of the
	 *            applet.
	 * </ul>
	 */
	protected boolean ShowURL( String urlPage, String frame )
	{
		// Without an applet or an applet context nothing opens and false is returned.
		String f="_blank";
		URL url=null;
		AppletContext c=null;

		if( applet==null )
		{
			return false; // no parent applet
		}

		c=applet.getAppletContext();
		if( c==null )
			return false;

		if( frame != null )
			f=frame;

		try
		{
			// Relative paths resolve against the applet's document base; an absolute URL replaces
			// it.
			url=new URL( applet.getDocumentBase(), urlPage );
			if( c != null )
				c.showDocument( url, f );
		}
		catch( MalformedURLException e )
		{
			String errort=new String( new StringBuffer( "ERROR: Could not find URL = '" ).append( urlPage ).append( "'" ).toString() );
			applet.showStatus( errort );
			return false;
		}
		return true;
	}

	public void SyncLegendWithContours()
	{
		FontMetrics fm=null;
		Graphics g=null;
		int ascent=0;

		// This is the fallback title allowance when there is no graphics context: the border plus
		// 10 pixels.
		ascent+=legendBorderTB+10;

		g=getGraphics();
		if( legend==null || ctr==null )
			return;
		if( g != null )
			fm=g.getFontMetrics();
		if( fm != null )
			ascent=fm.getMaxAscent()+fm.getMaxDescent()+legendBorderTB;

		boolean oldNoFit=legend.GetNoFit();

		legend.SetEntrys( ctr.GetLevelLabels(), ctr.GetLevels(), ctr.GetLevelColors(), null );
		// The legend's limit is the reserved area less the borders on each side and twice the
		// title allowance.
		legend.SetMaximumSize( legendReserveLR-2*legendBorderLR, legendReserveTB-2*ascent );
		legend.Build( g );
		int wlegend, hlegend;
		wlegend=legend.GetConstrainedWidth( legendReserveLR-2*legendBorderLR );
		hlegend=legend.GetConstrainedHeight( legendReserveTB-2*ascent );
		legend.SetSize( wlegend, hlegend );
		// Centres the legend in the right-hand strip. A width of 500, a reserve of 100 and a
		// legend width of 60 put its left edge at 420.
		wlegend=compWidth-legendReserveLR+(legendReserveLR-wlegend)/2; // center horizontally
		hlegend=(compHeight-hlegend)/2; // center vertically
		legend.SetLocation( wlegend, hlegend );

		boolean newNoFit=legend.GetNoFit();

		// A change in fit status changes GetLegendAreaWidth, so the view is recalculated.
		if( oldNoFit!=newNoFit )
			RecalculateView();
	}

	/**
	 * Get world coordinates of a screen point, using the current
	 * transformations.
	 * 
	 * @return 3-element array of world coordinates, or null if there is no
	 *         channel.
	 * 
	 * @see Project
	 */
	public double[] UnProject( int x, int y, double z )
	{
		double p1[]=new double[3];
		double p2[]=new double[3];

		if( p2==null || p1==null || channel==null )
			return null;

		p1[0]=x;
		p1[1]=y;
		p1[2]=z;
		channel.gluUnProject( p1, p2 );

		return p2;
	}

	protected void UpdateAxis( Axis a )
	{
		double originX, originY, originZ;
		double lines;
		// Axes sit this margin outside the box. At the default 5% with L=10, the margin is 0.5.
		// Without aspect honouring x and y are each stretched to L, so their margins come from
		// their own lengths.
		double offsets=axisOffsetFraction*longestDimension;
		double offx=honorAspectRatio ? offsets : axisOffsetFraction*xAxisLength;
		double offy=honorAspectRatio ? offsets : axisOffsetFraction*yAxisLength;
		double secx, secy, secz;
		int n;
		double box[][]=null;

		if( a==null )
			return;

		n=a.GetDimension();
		if( ctr != null )
			box=ctr.GetBoundingBox();
		if( box==null )
			return;

		switch( n )
		{
			// With aspect honoured, for a box spanning x 0..10 and y 0..4, the x axis starts at
			// (0,-0.5,zmin) with length 10 and a secondary y offset of 5. That offset spans the box
			// plus both margins.
			case 0:
			{
				originX=box[0][0];
				originY=box[0][1]-offy;
				originZ=box[0][2];
				lines=box[1][0]-originX;
				secx=0.0;
				secy=(box[1][1]-box[0][1])+2*offy;
				secz=0.0;
				break;
			}
			case 1:
			{
				originX=box[0][0]-offx;
				originY=box[0][1];
				originZ=box[0][2];
				lines=box[1][1]-originY;
				secx=(box[1][0]-box[0][0])+2*offx;
				secy=0.0;
				secz=0.0;
				break;
			}
			case 2:
			{
				originX=box[0][0]-offx;
				originY=box[0][1]-offy;
				originZ=box[0][2];
				lines=box[1][2]-originZ;
				secx=(box[1][0]-box[0][0])+2*offx;
				secy=0.0;
				secz=0.0;
				break;
			}
			default:
				return;
		}

		a.SetOrigin( originX, originY, originZ );
		a.SetSecondaryOffset( 1, secx, secy, secz );

		// The response axis gets two more offsets, reaching the other corners of the widened base.
		if( n == 2 ) 
		{
			a.SetSecondaryOffset( 2, (box[1][0]-box[0][0])+2*offx, (box[1][1]-box[0][1])+2*offy, 0.0 );
			a.SetSecondaryOffset( 3, 0.0, (box[1][1]-box[0][1])+2*offy, 0.0 );
		}

		a.SetLength( lines );
		// The tick size equals the margin.
		a.SetMajorTickSize( n==0 ? offy : offx );
		a.SetNumberMajorTickMarks( a.GetNumberMajorTickMarks() );
		a.Build( null );

		return;
	}

	protected boolean UpdateDataParameters()
	{
		double box[][]=null;

		if( ctr==null || (box=ctr.GetBoundingBox())==null )
		{
			return false;
		}
		curxmin=box[0][0];
		curxmax=box[1][0];
		curymin=box[0][1];
		curymax=box[1][1];

		// Only x and y are read. longestDimension is the larger of their spans, with ties going to
		// y.
		xAxisLength=(curxmax-curxmin);
		yAxisLength=(curymax-curymin);

		if( xAxisLength>yAxisLength )
			longestDimension=xAxisLength;
		else
			longestDimension=yAxisLength;

		return true;
	}

	/**
	 * Update menu based on supplied read-only object.
	 * 
	 * @param jp
	 *            Contour object (JxdContours); anything else is ignored.
	 * @param m
	 *            Pop-up menu to update.
	 */
	protected void UpdateMenu( Object jp, Menu m )
	{
		JxdContours l;
		int sty, style=0;
		boolean edit=false, subdivide=false, surfaceColor=false, stacked=false, missing=false, outlines=false, sides=false;
		Menu m1=null;
		CheckboxMenuItem cb=null;
		MenuItem mi=null;
		String pathString=null;
		JxdAxis ja=null;
		Visual a=null;

		if( jp==null || m==null || !(jp instanceof JxdContours) )
			return;

		l=(JxdContours) jp;

		// Decide which items are enabled for the current style.

		style=l.GetStyle();

		// Cases fall through. Style 0 enables outlines, sides, edit and stacked; style 3 enables
		// sides, edit and stacked; style 2 enables edit and stacked.
		switch( style )
		{
			case 0:
			{
				outlines=true;
			}
			case 3:
			{
				// Sides are offered only when the graph is stacked.
				sides=l.GetStacked();
			}
			case 2:
			{
				edit=true;
				stacked=true;
				break;
			}
			case 4:
			case 1:
			{
				outlines=true;
				subdivide=true;
				missing=true;
				stacked=true;
				break;
			}
			case 5:
			{
				outlines=true;
				surfaceColor=true;
				if( style != 4 )
					sides=true;
				subdivide=true;
				missing=true;
				break;
			}
		}

		// Loop through the menu, recursing into submenus, and set
		// the enabled and checked states.

		int k, i=m.getItemCount();
		// Each submenu's enabled state is set before recursing into it, so every checkbox at any
		// depth is refreshed before the popup shows.
		for( k=0; k<i; k++ )
		{
			if( (mi=m.getItem( k ))==null )
				continue;

			if( mi instanceof Menu )
			{
				m1=(Menu) mi;

				if( m1==editMenu )
					m1.setEnabled( edit );
				else if( m1==sfcMenu )
					m1.setEnabled( surfaceColor );
				else if( m1==vpMenu )
					m1.setEnabled( !lockTo2DView );
				else if( m1==csMenu )
					m1.setEnabled( renderQuality==RENDER_CUSTOM ); // enabled only for custom rendering

				UpdateMenu( jp, m1 ); // check subitems
			}

			if( mi instanceof CheckboxMenuItem )
			{
				cb=(CheckboxMenuItem) mi;
				pathString=GetMenuPath( mi );

				if( pathString.equalsIgnoreCase( "Graph:Subdivision..." ) )
				{
					// Subdivision is tested before the general "..." rule so its enabled state is
					// still set.
					cb.setEnabled( subdivide );
					cb.setState( false );
				}
				else if( !pathString.startsWith( "Graph:Colors:Surface:" ) && !pathString.startsWith( "Legend:Colors:Background:" ) && pathString.endsWith( "..." ) )
				{
					cb.setState( false ); // dialog items are never checked
				}
				else if( pathString.startsWith( "Help:" ) )
				{
					cb.setState( false );
				}
				else if( pathString.startsWith( "Axis:" ) )
				{
					pathString=pathString.substring( 5 );
					if( pathString.startsWith( "All:" ) )
					{
						pathString=pathString.substring( 4 );
						ja=null;
					}
					else if( pathString.startsWith( "X:" ) )
					{
						pathString=pathString.substring( 2 );
						ja=xAxis;
					}
					else if( pathString.startsWith( "Y:" ) )
					{
						pathString=pathString.substring( 2 );
						ja=yAxis;
					}
					else if( pathString.startsWith( "Response:" ) )
					{
						pathString=pathString.substring( 9 );
						ja=rAxis;
					}

					if( pathString.equalsIgnoreCase( "Visible" ) )
					{
						if( ja==null )
							cb.setState( xAxis.GetVisible() || yAxis.GetVisible() || rAxis.GetVisible() );
						else
							cb.setState( ja.GetVisible() );

					}
					else if( pathString.equalsIgnoreCase( "Highlight" ) )
					{
						if( ja==null )
							cb.setState( xAxisHighlightOn || yAxisHighlightOn );
						else if( ja==xAxis )
							cb.setState( xAxisHighlightOn );
						else if( ja==yAxis )
							cb.setState( yAxisHighlightOn );

					}
					else if( pathString.startsWith( "Location:" ) )
					{
						String loc=pathString.substring( 9 );
						if( loc.equalsIgnoreCase( "Floating" ) )
						{
							if( ja==null )
								cb.setState( xAxis.GetSelection()==0 || yAxis.GetSelection()==0 || rAxis.GetSelection()==0 );
							else
								cb.setState( ja.GetSelection()==0 );

						}
						else if( loc.equalsIgnoreCase( "Fixed" ) )
						{
							// For All, Floating is ticked if any axis floats, but Fixed only when
							// all three are fixed.
							if( ja==null )
								cb.setState( xAxis.GetSelection()==3 && yAxis.GetSelection()==3 && rAxis.GetSelection()==3 );
							else
								cb.setState( ja.GetSelection()==3 );

						}

					}

				}
				else if( pathString.equalsIgnoreCase( "Graph:Apply Lighting" ) )
				{
					cb.setState( ctr.IsLighted() );
				}
				else if( pathString.startsWith( "Graph:Colors:Surface:" ) )
				{
					if( pathString.substring( 21 ).equalsIgnoreCase( "Data" ) )
						cb.setState( l.GetSurfaceColor()==null );
					else
						cb.setState( l.GetSurfaceColor() != null );
				}
				else if( pathString.equalsIgnoreCase( "Graph:Draw Missing" ) )
				{
					cb.setState( l.GetDrawMissing() );
					cb.setEnabled( missing );
				}
				else if( pathString.equalsIgnoreCase( "Graph:Draw Outlines" ) )
				{
					// Style 3 always shows outlines as checked.
					if( style==3 )
						cb.setState( true );
					else
						cb.setState( l.GetOutlinesOn() );

					cb.setEnabled( outlines );
				}
				else if( pathString.equalsIgnoreCase( "Graph:Draw Sides" ) )
				{
					cb.setState( l.GetDrawSides() );
					cb.setEnabled( sides );
				}
				else if( pathString.startsWith( "Graph:Edit:" ) )
				{
					pathString=pathString.substring( 11 );
					if( pathString.equalsIgnoreCase( "Add" ) )
					{
						cb.setState( editMode==EDIT_MODE_ADD );
					}
					else if( pathString.equalsIgnoreCase( "Select" ) )
					{
						cb.setState( editMode==EDIT_MODE_SELECT );
					}

				}
				else if( pathString.startsWith( "Graph:Probe Style:" ) )
				{
					pathString=pathString.substring( 18 );

					if( pathString.equalsIgnoreCase( l.GetHighlightStyle() ) )
						cb.setState( true );
					else
						cb.setState( false );
				}
				else if( pathString.startsWith( "Graph:Render:Custom Settings:Display:" ) )
				{
					pathString=pathString.substring( 37 );

					if( pathString.equalsIgnoreCase( l.GetRenderMode() ) )
						cb.setState( true );
					else
						cb.setState( false );
				}
				else if( pathString.startsWith( "Graph:Render:Custom Settings:Navigate Display:" ) )
				{
					pathString=pathString.substring( 46 );

					if( pathString.equalsIgnoreCase( GetNavigateRenderMode() ) )
						cb.setState( true );
					else
						cb.setState( false );
				}
				else if( pathString.startsWith( "Graph:Render:Custom Settings:Display:" ) )
				{
					pathString=pathString.substring( 37 );

					if( pathString.equalsIgnoreCase( l.GetRenderMode() ) )
						cb.setState( true );
					else
						cb.setState( false );
				}
				else if( pathString.startsWith( "Graph:Render:Custom Settings:Optimize:" ) )
				{
					pathString=pathString.substring( 38 );

					if( pathString.equalsIgnoreCase( "Never" ) )
						cb.setState( renderOptimize==RENDER_OPT_NEVER );
					else if( pathString.equalsIgnoreCase( "On Navigation" ) )
						cb.setState( renderOptimize==RENDER_OPT_NAVIGATE );
					else if( pathString.equalsIgnoreCase( "Always" ) )
						cb.setState( renderOptimize==RENDER_OPT_ALWAYS );
					else
						cb.setState( false );
				}
				else if( pathString.startsWith( "Graph:Render:" ) )
				{
					pathString=pathString.substring( 13 );

					if( pathString.equalsIgnoreCase( "Best Quality" ) )
						cb.setState( renderQuality==RENDER_BEST_QUALITY );
					else if( pathString.equalsIgnoreCase( "Faster Navigation" ) )
						cb.setState( renderQuality==RENDER_FASTER_NAVIGATION );
					else if( pathString.equalsIgnoreCase( "Best Performance" ) )
						cb.setState( renderQuality==RENDER_BEST_PERFORMANCE );
					else if( pathString.equalsIgnoreCase( "Custom" ) )
						cb.setState( renderQuality==RENDER_CUSTOM );
					else
						cb.setState( false );
				}
				else if( pathString.equalsIgnoreCase( "Graph:Stacked" ) )
				{
					cb.setState( l.GetStacked() );
					cb.setEnabled( stacked );

				}
				else if( pathString.startsWith( "Graph:Style:" ) )
				{
					pathString=pathString.substring( 12 );

					if( pathString.equalsIgnoreCase( l.GetStyle( l.GetStyle() ) ) )
						cb.setState( true );
					else
						cb.setState( false );
				}
				else if( pathString.equalsIgnoreCase( "Graph:Tips:Clip" ) )
				{
					cb.setState( clipTips );
				}
				else if( pathString.equalsIgnoreCase( "Graph:Tips:On" ) )
				{
					cb.setState( tipsOn );
				}
				else if( pathString.equalsIgnoreCase( "Legend:Autoscroll" ) )
				{
					if( legend==null )
						cb.setState( false );
					else
						cb.setState( legend.GetAutoScrollOn() );
				}
				else if( pathString.startsWith( "Legend:Colors:Background:" ) )
				{
					if( pathString.substring( 25 ).equalsIgnoreCase( "None" ) )
					{
						// None is disabled for shadow styles 1 and 2.
						sty=legend.GetShadowStyle();
						if( sty==1 || sty==2 )
						{
							cb.setEnabled( false );
						}
						else
							cb.setEnabled( true );
						cb.setState( legend.GetBackgroundColor()==null );
					}
					else
						cb.setState( legend.GetBackgroundColor() != null );

				}
				else if( pathString.equalsIgnoreCase( "Legend:Highlight" ) )
				{
					if( legend==null )
						cb.setState( false );
					else
						cb.setState( legend.IsHighlightOn() );
				}
				else if( pathString.startsWith( "Legend:Border Style:" ) )
				{
					pathString=pathString.substring( 20 );
					if( pathString != null && legend != null )
					{
						switch( legend.GetShadowStyle() )
						{
							case 0:
								cb.setState( pathString.equalsIgnoreCase( "None" ) );
								break;
							case 1:
								cb.setState( pathString.equalsIgnoreCase( "Block" ) );
								break;
							case 2:
								cb.setState( pathString.equalsIgnoreCase( "Shadow" ) );
								break;
						}
					}
					else
						cb.setState( false );
				}
				else if( pathString.equalsIgnoreCase( "Legend:Outline" ) )
				{
					if( legend==null )
						cb.setState( false );
					else
						cb.setState( legend.GetBorderOutline() );

				}
				else if( pathString.equalsIgnoreCase( "Legend:Visible" ) )
				{
					if( legend==null )
						cb.setState( false );
					else
						cb.setState( legend.GetVisible() );
					// Visible is disabled while the legend does not fit.
					if( legend==null || legend.GetNoFit() )
					{
						cb.setEnabled( false );
					}
					else
						cb.setEnabled( true );
				}
				else if( pathString.startsWith( "Options:Default Mouse Action:" ) )
				{
					pathString=pathString.substring( 29 );
					cb.setState( false );

					switch( defaultMouseMode )
					{
						case MOUSE_MODE_PAN:
						{
							if( pathString.equalsIgnoreCase( "Pan" ) )
								cb.setState( true );
							break;
						}
						case MOUSE_MODE_PROBE:
						{
							if( pathString.equalsIgnoreCase( "Probe" ) )
								cb.setState( true );
							break;
						}
						case MOUSE_MODE_ROTATE:
						{
							if( pathString.equalsIgnoreCase( "Rotate" ) )
								cb.setState( true );
							break;
						}
						case MOUSE_MODE_ZOOM:
						{
							if( pathString.equalsIgnoreCase( "Zoom" ) )
								cb.setState( true );
							break;
						}
						case MOUSE_MODE_RUBBERBAND:
						{
							if( pathString.equalsIgnoreCase( "Rubberband" ) )
								cb.setState( true );
							break;
						}
					}

				}
				else if( pathString.startsWith( "Options:Lighting:" ) )
				{
					pathString=pathString.substring( 17 );
					cb.setState( false );

					switch( lighting )
					{
						case LIGHTING_HEADLIGHT:
						{
							if( pathString.equalsIgnoreCase( "Headlight" ) )
								cb.setState( true );
							break;
						}
						case LIGHTING_NORTHWEST:
						{
							if( pathString.equalsIgnoreCase( "Northwest" ) )
								cb.setState( true );
							break;
						}
						case LIGHTING_OVERHEAD:
						{
							if( pathString.equalsIgnoreCase( "Overhead" ) )
								cb.setState( true );
							break;
						}
						case LIGHTING_SOUTHEAST:
						{
							if( pathString.equalsIgnoreCase( "Southeast" ) )
								cb.setState( true );
							break;
						}
					}
				}
				else if( pathString.equalsIgnoreCase( "View:Lock 2D View" ) )
				{
					cb.setState( GetLock2DView() );
				}
				else if( pathString.startsWith( "View:Projection:" ) )
				{
					pathString=pathString.substring( 16 );

					if( pathString.equalsIgnoreCase( "Orthographic" ) )
						cb.setState( projectionType==PROJECTION_ORTHOGRAPHIC );
					else if( pathString.equalsIgnoreCase( "Perspective" ) )
						cb.setState( projectionType==PROJECTION_PERSPECTIVE );
				}
				else if( pathString.startsWith( "View:Viewpoints:" ) )
				{
					pathString=pathString.substring( 16 );
					if( pathString.equalsIgnoreCase( "2D" ) )
						cb.setState( curViewPoint==VIEWPOINT_2D );
					else if( pathString.equalsIgnoreCase( "Southeast" ) )
						cb.setState( curViewPoint==VIEWPOINT_SE );
				}
				else if( pathString.equalsIgnoreCase( "View:Reset All" ) )
				{
					cb.setState( false ); // always off, just an action trigger
				}
				else if( pathString.startsWith( "Wall:" ) )
				{
					pathString=pathString.substring( 5 );
					if( pathString.startsWith( "All:" ) )
					{
						pathString=pathString.substring( 4 );
						a=null;
					}
					else if( pathString.startsWith( "Back:" ) )
					{
						pathString=pathString.substring( 5 );
						a=bWall;
					}
					else if( pathString.startsWith( "Floor:" ) )
					{
						pathString=pathString.substring( 6 );
						a=fWall;
					}
					else if( pathString.startsWith( "Side:" ) )
					{
						pathString=pathString.substring( 5 );
						a=sWall;
					}

					if( pathString.equalsIgnoreCase( "Visible" ) )
					{
						if( a==null )
							cb.setState( bWall.GetVisible() || fWall.GetVisible() || sWall.GetVisible() );
						else
							cb.setState( a.GetVisible() );

					}
				}
			}
		}

		return;
	}

	// ------------------------------------------------------------------------
	// ---- Interfaces --------------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * Perform action. Not used.
	 */
	public synchronized void actionPerformed( ActionEvent e )
	{
	}

	/**
	 * Create the icon and the dialogs once the component is added.
	 */
	public void addNotify()
	{
		Font f=null;
		Frame mf=null;
		Component parent=null;

		super.addNotify();

		// keep the font style, but use Serif at size 12

		if( (f=getFont()) != null )
		{
			// The current font style is kept, in Serif at size 12.
			setFont( new Font( "Serif", f.getStyle(), 12 ) );
		}

		// The icon is created before the frame search, so update() can draw it even without a
		// Frame.
		sasIcon=new SASIcon( this );

		// Find the enclosing frame, used as the owner of the dialogs.

		for( parent=getParent();parent != null && !(parent instanceof Frame);parent=parent.getParent() )
		{
		}
		// With no enclosing Frame, no dialogs are created. Colour editing, subdivision, level of
		// detail and the help dialogs then do nothing.
		if( parent==null )
			return;
		mf=(Frame) parent;

		// create color edit dialog

		cEditDlg=new ColorEditDialog( ctrRB, mf, true, useRBSizing );

		// create subdivision dialog

		sdDlg=new SubdivideDialog( mf, ctr, ctrRB, useRBSizing );

		// create level of detail dialog. The initial limit gets
		// reset during action invoke.

		lodDlg=new LODDialog( mf, true, 2000, ctrRB, useRBSizing );

		// create about dialog

		aboutApplet=new AboutFrame( ctrRB, sasIcon, null, null, useRBSizing );

		// create about mouse dialog

		aboutMouse=new MouseFrame( ctrRB, GRS( ctrRB, "MouseDialog.Title", "Mouse Buttons" ), mouseKey, useRBSizing );
	}

	/**
	 * Get graphics context with the component font set. This context is
	 * distinct from the OpenGL rendering context. A Graphics supplied by setGraphics is used in
	 * place of the component's own.
	 * 
	 * @see Channel
	 */
	public Graphics getGraphics()
	{
		Graphics g=(myGraphics!=null) ? myGraphics : super.getGraphics();

		if( g != null )
		{
			g.setFont( getFont() );
		}

		return g;
	}

	/**
	 * Handle updating the background image.
	 * 
	 * @param i
	 *            The image being loaded
	 * @param f
	 *            image observer flags
	 * @param x
	 *            x location
	 * @param y
	 *            y location
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * 
	 * @see SetImage
	 */
	public synchronized boolean imageUpdate( Image i, int f, int x, int y, int width, int height )
	{
		// Returning true asks for further updates; false ends them once the image is complete. A
		// failed load removes the background image.
		if( (f & (ABORT | ERROR)) != 0 ) // in case of error or abort
		{
			SetImage( null, IMAGE_STYLE_SCALE, 0, 0 );
			System.err.println( "Note: Background image load failed." );
			return true;
		}
		else if( (f & ALLBITS) != 0 ) // in case image is fully loaded
		{
			// Don't repaint while the contours are being built
			if( ctr==null || !ctr.GetInBuild() )
				repaint();

			return false;
		}
		else
		{
			// image not complete yet
			return true;
		}
	}

	/**
	 * Process menu events.
	 */
	public void itemStateChanged( ItemEvent e )
	{
		Menu_invoke( e ); // process menu events
	}

	/**
	 * Handle key press events for deleting selected items.
	 */
	public void keyPressed( KeyEvent e )
	{
		int k, n;

		k=e.getKeyCode();

		switch( k )
		{
			// delete will delete selected level only
			// if in the select mode.

			case KeyEvent.VK_DELETE:
			{

				if( editMode==EDIT_MODE_SELECT && ctr != null )
				{
					n=ctr.GetStyle();
					// Delete works only in select mode and for styles 0, 2 and 3, the same styles
					// that allow selection in mousePressed.
					if( n != 0 && n != 2 && n != 3 )
						return;

					if( ctr.DeleteSelectedLevel() )
					{
						ctr.Build( null );
						SyncLegendWithContours();
						repaint();
					}
				}

				break;
			}
		}

		return;

	}

	public void keyReleased( KeyEvent e )
	{
		// Not used...
	}

	public void keyTyped( KeyEvent e )
	{
		// Not used...
	}

	/**
	 * Handle mouse click.
	 */
	public void mouseClicked( MouseEvent e )
	{
		// Not used...
	}

	/**
	 * Handle mouse drag.
	 */
	public void mouseDragged( MouseEvent me )
	{
		int x=me.getX();
		int y=me.getY();
		double dx, dy;
		int w=compWidth-GetLegendAreaWidth();
		Graphics g=null;
		double[] p=null;
		Object ret;

		switch( mouseMode )
		{
			case MOUSE_MODE_PAN:
			{
				// Converts pixel movement to world units. A 6-unit window across a 400-pixel
				// viewport turns a 40-pixel drag into 0.6.
				dx=(double) (x-lastMouseX)/(double) w*(projxmax-projxmin);
				dy=(double) (y-lastMouseY)/(double) compHeight*(projymax-projymin);

				panX-=dx; // Pan is opposite of rotation
				// Screen y grows downward, so the y pan is added where the x pan is subtracted.
				panY+=dy;

				repaint();
				break;
			}
			case MOUSE_MODE_PROBE:
			{
				// draw Z highlight line and update Z value in legend
				channel.clearBGC();
				SetViewport( GetLegendAreaWidth() );
				ApplyTransformations();

				ctr.SetHighlightLocation( x, y );
				ctr.UpdateHighlight();
				if( (p=ctr.FindLocation( x, y, false ))!=null )
				{
					if( xAxis != null ) xAxis.SetHighlightLocation( p, null );
					if( yAxis != null ) yAxis.SetHighlightLocation( p, null );
				}

				// The probe drag expects a legend to exist.
				if( (ret=ctr.GetHighlightValues()) != null && ret instanceof Double )
					legend.SetHighlightIndex( legend.FindClosestLevel( (Double) ret ) );

				// Buffer 1 holds the scene as drawn at press time. Copying it back on each step
				// removes the previous highlight without redrawing the world.
				channel.copyBuffer( 1 );
				g=getGraphics();
				ctr.DrawHighlight( g );
				if( xAxis != null && xAxisHighlightOn )
					xAxis.DrawHighlight( g );
				if( yAxis != null && yAxisHighlightOn )
					yAxis.DrawHighlight( g );
				RemoveTransformations();
				SetViewport( 0 );
				synchronized( legend )
				{
					legend.Draw( g, true );
				}
				channel.glRefresh( g );
				if( g != null )
					g.dispose();

				break;
			}
			case MOUSE_MODE_ROTATE:
			{
				// A drag across the full component turns the view 180 degrees.
				dx=(double) (x-lastMouseX)/(double) compWidth*180.0;
				dy=(double) (y-lastMouseY)/(double) compHeight*180.0;

				spin+=dx;
				tilt+=dy;

				curViewPoint=VIEWPOINT_USER;
				repaint();
				break;
			}
			case MOUSE_MODE_SCROLL:
			{
				// scroll the legend
				if( legend != null && channel != null )
				{
					legend.IncrementYScroll( y-lastMouseY );
					legend.IncrementXScroll( x-lastMouseX );

					channel.copyBuffer( 1 );
					g=getGraphics();
					synchronized( legend )
					{
						legend.Draw( g, true );
					}
					channel.glRefresh( g );
					if( g != null )
						g.dispose();
				}
				break;
			}
			case MOUSE_MODE_ZOOM:
			{
				// A full-width drag changes zoom by zoomAccelerate. A leftward drag shrinks it,
				// down to 0.01.
				dx=(double) (x-lastMouseX)/(double) compWidth*zoomAccelerate;
				zoom+=dx;

				if( zoom<=0.01 )
					zoom=0.01; // don't allow inverse or zero zoom
				repaint();
				break;
			}
			case MOUSE_MODE_RUBBERBAND:
			{
				rb.Stretch( me.getPoint() );
				break;
			}
			default:
			{
				break;
			}
		}

		// Updated on every event, so each step uses the change since the previous one.
		lastMouseX=x;
		lastMouseY=y;
		return;
	}

	/**
	 * Handle mouse enter event by doing nothing.
	 */
	public void mouseEntered( MouseEvent e )
	{
		// Not used...
	}

	/**
	 * Handle mouse exit event by doing nothing.
	 */
	public void mouseExited( MouseEvent e )
	{
		// Not used...
	}

	/**
	 * Handle move of cursor: show the scroll cursor over a scrollable legend,
	 * otherwise show a tooltip when tips are on.
	 */
	public void mouseMoved( MouseEvent me )
	{
		int x=me.getX();
		int y=me.getY();

		// Over a scrollable legend no tooltip is shown.
		if( InScrollableRegion( x, y ) )
		{
			setCursor( scrollCursor );
			return;
		}

		if( tipsOn )
		{
			setCursor( normalCursor );
			ShowTip( x, y );
		}
		else
		{
			setCursor( normalCursor );
		}
		return;
	}

	/**
	 * Handle mouse press events by saving first mouse location.
	 */
	public void mousePressed( MouseEvent e )
	{
		int type;
		int x=e.getX(), y=e.getY();
		int[] intArray;
		double[] p=null;
		Object ret;

		// handle popup menu

		if( popupMenu != null && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 )
		{
			// Checks are refreshed just before the popup shows. Mode NONE makes the drag and
			// release ignore this press.
			UpdateMenu( ctr, popupMenu ); // set checks
			popupMenu.show( this, x, y );
			mouseMode=MOUSE_MODE_NONE;
			return;
		}

		// start mouse processing

		if( (e.getModifiers() & InputEvent.SHIFT_MASK) != 0 )
			shiftIsDown=true;
		else
			shiftIsDown=false;
		if( (e.getModifiers() & InputEvent.ALT_MASK) != 0 )
			altIsDown=true;
		else
			altIsDown=false;
		if( (e.getModifiers() & InputEvent.CTRL_MASK) != 0 )
			ctrlIsDown=true;
		else
			ctrlIsDown=false;

		// The order sets priority: scroll region, then Shift+Alt, then Shift (skipped while locked
		// to 2D, falling to the later tests), then Alt, Ctrl and the default.
		if( ctr==null )
		{
			mouseMode=MOUSE_MODE_NONE; // make sure mode is none if no ctr
		}
		else if( InScrollableRegion( x, y ) )
		{
			mouseMode=MOUSE_MODE_SCROLL;
		}
		else if( shiftIsDown && altIsDown )
		{
			mouseMode=MOUSE_MODE_RUBBERBAND;
		}
		else if( shiftIsDown && !lockTo2DView )
		{
			mouseMode=MOUSE_MODE_ROTATE;
		}
		else if( altIsDown )
		{
			mouseMode=MOUSE_MODE_ZOOM;
		}
		else if( ctrlIsDown )
		{
			mouseMode=MOUSE_MODE_PAN;
		}
		else
		{
			mouseMode=defaultMouseMode;
		}

		switch( mouseMode )
		{
			case MOUSE_MODE_ROTATE:
			case MOUSE_MODE_ZOOM:
			case MOUSE_MODE_PAN:
			{
				// Navigation switches to depth algorithm 0 unless optimization is Never;
				// mouseReleased restores it.
				if( channel != null )
					switch( renderOptimize )
					{
						case RENDER_OPT_ALWAYS:
						case RENDER_OPT_NAVIGATE:
						{
							channel.setDepthTestAlgorithm( 0 );
							break;
						}
						default:
							break;
					}
				break;
			}

			// draw crosshair and update Z value in legend
			case MOUSE_MODE_PROBE:
			{
				SetViewport( GetLegendAreaWidth() );
				ApplyTransformations();
				type=ctr.GetStyle();
				// In select mode, on styles 0, 2 and 3, a click only selects the level under the
				// cursor and ends the gesture.
				if( editMode==EDIT_MODE_SELECT && (type==0 || type==2 || type==3) )
				{
					Double d=ctr.GetValueAtLocation( x, y );
					if( d!=null && d instanceof Double )
					{
						ctr.SetSelectLevel( d.doubleValue(), false );
						ctr.Build( null );
						repaint();
					}
					mouseMode=MOUSE_MODE_NONE;
					RemoveTransformations();
					return;
				}

				ctr.SetHighlightOn( true );
				ctr.SetHighlightLocation( x, y );
				ctr.UpdateHighlight();

				if( (p=ctr.FindLocation( x, y, false ))!=null )
				{
					if( xAxis != null )
					{
						xAxis.SetHighlightOn( true );
						xAxis.SetHighlightLocation( p, null );
					}
					if( yAxis != null )
					{
						yAxis.SetHighlightOn( true );
						yAxis.SetHighlightLocation( p, null );
					}
				}

				// This branch expects a legend to exist.
				if( (ret=ctr.GetHighlightValues()) != null && ret instanceof Double )
					legend.SetHighlightIndex( legend.FindClosestLevel( (Double) ret ) );

				// draw contours in back
				Graphics g=getGraphics();
				// The full scene is rendered once into buffer 1, so each drag step can restore it
				// with copyBuffer(1). The transforms are already applied here, hence false.
				DrawWorldObjects( g, 1, false ); // handles clearing etc.

				channel.setBackbuffer( 0 );
				// DrawWorldObjects ends at full width, and the highlights need the reduced
				// viewport again.
				SetViewport( GetLegendAreaWidth() ); // reset

				channel.copyBuffer( 1 );

				ctr.DrawHighlight( g );
				if( xAxis != null && xAxisHighlightOn )
					xAxis.DrawHighlight( g );
				if( yAxis != null && yAxisHighlightOn )
					yAxis.DrawHighlight( g );
				RemoveTransformations();
				SetViewport( 0 );
				synchronized( legend )
				{
					legend.Draw( g, true );
				}
				channel.glRefresh( g );
				if( g != null )
					g.dispose();

				break;
			}
			case MOUSE_MODE_SCROLL:
			{
				// just do legend for now
				if( legend != null && channel != null )
				{
					Graphics g=getGraphics();
					// Here the draw applies and removes the transforms itself.
					DrawWorldObjects( g, 1, true );
					channel.setBackbuffer( 0 );
					channel.copyBuffer( 1 );
					synchronized( legend )
					{
						legend.Draw( g, true );
					}
					channel.glRefresh( g );
					if( g != null )
						g.dispose();
				}
				break;
			}
			case MOUSE_MODE_RUBBERBAND:
			{
				rb.Anchor( e.getPoint() );
				SetViewport( GetLegendAreaWidth() );
				ApplyTransformations();

				// -1,-1 records that the press missed the grid.
				if( (intArray=ctr.GetNearestLocation( x, y ))!=null )
				{
					ixDown=intArray[0];
					iyDown=intArray[1];
				}
				else
				{
					ixDown=(-1);
					iyDown=(-1);
				}

				RemoveTransformations();
				SetViewport( 0 );

				break;
			}
			default:
			{
				break;
			}
		}

		lastMouseX=x;
		mouseDownX=x;
		lastMouseY=y;
		mouseDownY=y;

		return;
	}

	/**
	 * Handle mouse release over applet.
	 */
	public void mouseReleased( MouseEvent me )
	{
		int type, x=0, y=0;
		int[] intArray;
		int ixmin, iymin, ixmax, iymax;
		boolean rebuild=false;
		Object ret;
		boolean lim=false;

		x=me.getX();
		y=me.getY();

		// Right-button releases are ignored; the press already set mode NONE.
		if( (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 )
			return;

		switch( mouseMode )
		{
			case MOUSE_MODE_PAN:
			case MOUSE_MODE_ROTATE:
			case MOUSE_MODE_ZOOM:
			{
				switch( renderOptimize )
				{
					// Restores the idle algorithm: 1 unless optimization is Always.
					case RENDER_OPT_NEVER:
					case RENDER_OPT_NAVIGATE:
					{
						if( channel != null )
							channel.setDepthTestAlgorithm( 1 );
						break;
					}
					case RENDER_OPT_ALWAYS:
					{
						if( channel != null )
							channel.setDepthTestAlgorithm( 0 );
						break;
					}
					default:
						break;
				}
				rebuild=true;
				break;
			}
			case MOUSE_MODE_PROBE:
			{
				// Turns off all probe highlights; a legend index of -1 clears the legend's.
				ctr.SetHighlightOn( false );
				ctr.UpdateHighlight();
				if( xAxis != null ) xAxis.SetHighlightOn( false );
				if( yAxis != null ) yAxis.SetHighlightOn( false );

				if( legend != null )
					legend.SetHighlightIndex( (-1) );

				// In add mode, add a level at the probed value.

				type=ctr.GetStyle();
				if( editMode==EDIT_MODE_ADD && (type==0 || type!=2 || type!=3) )
				{
					if( (ret=ctr.GetHighlightValues()) != null && ret instanceof Double )
					{
						ctr.AddContourLevel( (Double) ret );
						ctr.Build( null );
						SyncLegendWithContours();
					}
				}

				rebuild=true;
				break;
			}
			case MOUSE_MODE_RUBBERBAND:
			{
				rb.End( me.getPoint() );

				SetViewport( GetLegendAreaWidth() );
				ApplyTransformations();

				if( (intArray=ctr.GetNearestLocation( x, y ))!=null )
				{
					ixUp=intArray[0];
					iyUp=intArray[1];
				}
				else
				{
					ixUp=(-1);
					iyUp=(-1);
				}

				RemoveTransformations();
				SetViewport( 0 );

				// Min and max order the corners whatever the drag direction. A drag counts only
				// when it moves more than 5 pixels in both x and y, so 3 pixels across and 100
				// down clears the limits.
				ixmin=Math.min( ixDown, ixUp );
				ixmax=Math.max( ixDown, ixUp );
				iymin=Math.min( iyDown, iyUp );
				iymax=Math.max( iyDown, iyUp );

				// a drag sets limits, a click clears them
				if( Math.abs( x-mouseDownX ) > 5 && Math.abs( y-mouseDownY ) > 5 )
					lim=ctr.SetLimits( ixmin, iymin, ixmax, iymax );
				else
					lim=ctr.ClearLimits();

				// Order matters: max stack from the new box, then the rebuild, then the view, then
				// the axes, then the walls. The walls read the axis origins and secondary offsets
				// that UpdateAxis sets.
				if( lim )
				{
					AdjustContourMaxStack( stackFraction );
					ctr.Build( null );
					panZ=panY=panX=0.0; // reset panning
					RecalculateView();
					UpdateAxis( xAxis );
					UpdateAxis( yAxis );
					UpdateAxis( rAxis );

					// update walls

					AutoSetWallGeometry( 0 );
					AutoSetWallGeometry( 1 );
					AutoSetWallGeometry( 2 );
				}
				rebuild=true;
				break;
			}
			default:
				break;
		}

		// Every release except a right-button one returns the mode to idle.
		mouseMode=MOUSE_MODE_NONE; // make sure mode is at idle
		if( rebuild )
			repaint();

		return;
	}

	/**
	 * Override java.awt.Component.paint() to refresh the window from the
	 * channel buffers.
	 */
	public void paint( Graphics g )
	{
		// All drawing happens in update; paint only copies the channel buffers to the screen.
		channel.glRefresh( g );
	} // paint()

	/**
	 * Override java.awt.Component.setSize().
	 */
	public void setSize( int w, int h )
	{
		super.setSize( w, h );

		compWidth=w;
		compHeight=h;

		// The reserves are recomputed on every resize. A width of 500 at the default 0.2 gives 100
		// pixels.
		legendReserveLR=(int) (legendFractionLR*compWidth);
		legendReserveTB=(int) (legendFractionTB*compHeight);

		if( compWidth==0 && compHeight==0 )
			return;

		SetViewport( GetLegendAreaWidth() );

		AdjustProjection();

		return;
	}

	/**
	 * Override java.awt.Component.setSize().
	 */
	public void setSize( Dimension d )
	{
		// Routes through the int version so the reserves and projection stay in step.
		setSize( d.width, d.height );
	}

	/**
	 * Override java.awt.Component.update() to remove internal update clearing
	 * of the component. When no contours exist, the icon is drawn instead.
	 */
	public void update( Graphics g )
	{

		Graphics bgc=null;
		Channel d=null;

		// Before contours exist, the icon is drawn centred instead of the scene.
		if( ctr==null )
		{
			d=channel;
			if( d==null )
				return; // this is an unlikely condition

			if( (bgc=d.getBackbufferGC( )) == null )
			{
				return;
			}
			else
			{
				// clear background color and draw the icon
				d.clearBGC( );
				if( showLogo )
					sasIcon.DrawIcon( this, bgc, (compWidth-sasIcon.getWidth())/2, (compHeight-sasIcon.getHeight())/2 );
				d.glRefresh( g );
				return;
			}
		}
		else
		{
			// The world is drawn into buffer 0 with its own transforms, and the legend goes over
			// it before paint copies the result out.
			DrawWorldObjects( g, 0, true );
			if( legend != null )
			{
				synchronized( legend )
				{
					legend.Draw( g, true );
				}
			}

			paint( g );
		}

		return;
	}

}
