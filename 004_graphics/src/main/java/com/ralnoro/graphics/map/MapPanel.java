/*
 * A Swing panel that draws a choropleth map through a Channel rendering surface. It turns mouse
 * gestures into camera changes (pan, zoom, spin/tilt, rubberband) and hands selection, probing,
 * dialogs and links to the owning MapChart. setMinMaxes fixes the data bounds, which
 * setupViewingParameters and adjustProjection turn into an eye position and a frustum. Each redraw
 * rebuilds the modelview in applyTransformations from the eye, focus, pan, tilt, spin and zoom
 * fields. It then replays the map and marker display lists that buildMap and buildMarkers
 * compiled, layered between annotation passes. Nothing is drawn while holdDisplayFlag is set, and
 * many interface setters at the end have empty bodies.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.annotate.Annotatable;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A swing panel for choroplethic maps
 *
 */
public class MapPanel extends JPanel implements MouseListener, MouseMotionListener, MapPanelInterface, Annotatable 
{
    /**
     * Mouse mode codes. mousePressed picks one from the modifier keys and defaultMouseAction, and
     * mouseDragged and mouseReleased dispatch on it. setDefaultMouseAction only ever assigns
     * SELECT, PAN, ZOOM or ROTATE.
     */
    protected final int MOUSE_MODE_NONE = 0;
    protected final int MOUSE_MODE_PAN = 1;
    protected final int MOUSE_MODE_PROBE = 2;
    protected final int MOUSE_MODE_ROTATE = 3;
    protected final int MOUSE_MODE_SELECT = 4;
    protected final int MOUSE_MODE_ZOOM = 5;
    protected final int MOUSE_MODE_RUBBERBAND = 6;
    protected final int MOUSE_MODE_RUBBERBAND_OUT = 7;

      
    /**
      *   Map rendered with maximum quality rendering
      *
      */
    static final public int BEST_QUALITY=0;

        /**
      *   Map rendered with lesser quality during navigation modes (pan, spin, zoom, rubberband)
      *
      */
    static final public int FASTER_NAVIGATION=1;

        /**
      *   Map rendered with most computationally efficient algorithm
      *
      */
    static final public int BEST_PERFORMANCE=2;

    /**
     * Starts true, so redraw and paint return at once until setHoldDisplayFlag(false) is called.
     */
    protected boolean holdDisplayFlag=true;

    /**
     * Full cone angle in degrees used by resetView(). It is static, so every panel shares it.
     */
    protected static double coneWidth = 20;

    protected double mapHeight;

    protected int mouseMode;
    protected int defaultMouseAction = MOUSE_MODE_SELECT;

    protected Channel mapChannel = null;
    protected NetworkRoot mapNetworkRoot = null;
    /**
     * Names of display lists supplied by the caller. buildMap and buildMarkers compile into them,
     * so the setters must run before building, and redraw calls both lists on every frame.
     */
    protected long mymapListName;

    protected long mymarkerListName;
    /**
     * -1 means no list has been allocated yet. redraw generates it once, the first time
     * annotations of kind 2 are present, then reuses it.
     */
    protected long sortedList = -1;

    protected Probe probe = null;
    protected double xmin, xmax, ymin, ymax;
    protected boolean extrusionsOn = false;

    protected boolean renderAnnotations = true;
 
    protected float scale = 1.0f;

    protected boolean shiftIsDown, altIsDown, ctrlIsDown;

    protected double projectionRatio;
    /**
     * Half-extents of the view at the focus plane, set by adjustProjection. pan and rubberband
     * scale pixel deltas by their spans to get world units.
     */
    protected double projxmax, projxmin, projymax, projymin;
      protected double panX, panY, panZ, focX, focY, focZ, eyeX, eyeY, eyeZ, upvX, upvY, upvZ, farPlane, tilt, spin, zoom, nearPlane;
    protected double xAxisLength;
    protected double yAxisLength;
    protected double longestDimension;

    protected RubberbandRectangle rb;
    protected double lightIntensity = 0.3; 

    /**
     * Stack of RubberbandValues: rubberband pushes the pre-zoom state and rubberbandOut pops it.
     */
    protected Vector oldRubberbandValues = new Vector();

    protected boolean lightingOn = true;
    protected boolean refreshMap = false;
    protected boolean showAnnotation = true;
    protected int startX, startY;
    protected MapChart mapChart;
    protected Composite mapComposite;
    protected Composite markerComposite;
    protected boolean mapPicked = false;
    protected int renderMode = FASTER_NAVIGATION;

	protected AnnotationListInterface annotations;
        /**
         * Set by the constructor and used for links and image loading. mapChart comes from
         * setMapChart and must be set before mouse events, since press and move handlers call it.
         */
        protected MapChart   chart;

    public MapPanel(MapChart parent) {
	super();
	addMouseListener(this);
	addMouseMotionListener(this);
	// In adjustProjection this makes the visible span 1.2 times the limiting data extent, leaving
	// a 10% margin on each side.
	projectionRatio = 1.2;
	// define up vector
	upvX = 0.0;
	upvY = 1.0;
	upvZ = 0.0;
	// initialize zoom
	zoom = 1.0;
	// set initial mouse mode
	mouseMode = MOUSE_MODE_PROBE;
	annotations = null;
    chart = parent;
	// create the Channel for openGL rendering
	mapChannel = new Channel(this);
	mapNetworkRoot = new NetworkRoot();
	mapChannel.glEnable(3);

	rb = new RubberbandRectangle(this);
    }

    /**
     * Centres the focus on the data box and puts the eye on +Z at 2.5 times the longest side. Near
     * and far are 0.5 and 4.5 times that side, so the focus plane lies between them. Example:
     * bounds 0..100 by 0..50 give focus (50,25,0), eyeZ 250, near 50, far 450.
     */
    protected void setupViewingParameters() {
	focX = (xmin + xmax)/2.0;
	focY = (ymin + ymax)/2.0;
	focZ = 0.0;
  
	eyeX = focX;
	eyeY = focY;
	eyeZ = focZ + 2.5*longestDimension;

	nearPlane = 0.5*longestDimension;
	farPlane = 4.5*longestDimension;
    }

    public void setMapChart (MapChart m) {
	mapChart = m;
    }

    public void printAll (Graphics g) { 
	print(g);
    }

    /**
     * Redraws before painting so the printed image shows the current state, even if it was never
     * shown on screen.
     */
    public void print(Graphics g) {
	redraw();
	paint(g);
    }

    /**
     * Renders one frame into the channel's buffer; paint copies it to the screen. The order is:
     * clear, annotations of kind 0, map list, marker list (optionally captured with kind-2
     * annotations into sortedList), then kind-1 annotations on top.
     */
    public synchronized void redraw() {
	if ((mapChannel == null) || (holdDisplayFlag)) {
	    return;
	}

	// Computed once so that every branch below agrees, even if the list changes during the frame.
	boolean annotationsPresent =  (annotations != null) && (!annotations.isEmpty()) && (showAnnotation);

	applyTransformations();

	if ((annotations != null) && (!annotations.isEmpty()) && (showAnnotation)) {
	    // Re-render annotation geometry only when flagged, which happens initially and after each
	    // setBounds.
	    if (renderAnnotations) {
		annotations.render(this, mapChannel);
		renderAnnotations = false;
	    }
	}

	mapChannel.setBackbuffer(0);

	mapChannel.setBackgroundColor(getBackground());
	mapChannel.glEnable(1);

	// clear current buffer to background color
	mapChannel.clearBGC();
	mapChannel.glLight(19, 3, new double [] {0.866, -0.5, 0.866, 0});

	if (annotationsPresent) {
	    mapChannel.glDisable(4);

        annotations.draw(0);
	}

	// This state only applies to the map list called below. Lines after it force capability 4 on
	// and set 3 from lightingOn before the marker list is drawn.
	if (extrusionsOn) {
	    mapChannel.glLight(19, 3, new double [] {0.0, 1.0, 1.0, 0});
	    mapChannel.glEnable(4);
	    if (lightingOn) {
		mapChannel.glEnable(3);
	    } else {
		mapChannel.glDisable(3);
	    }
	} else {
	    mapChannel.glDisable(4);
	    mapChannel.glDisable(3);
	}

	// With kind-2 annotations present, the map list, the marker list and the kind-2 annotations
	// are issued between glNewList and glEndList into sortedList. That list is then called.
	if (annotationsPresent) {
      if (annotations.isAnnoPresent(2)) {
        if (sortedList == -1) {
          sortedList = mapChannel.glGenLists( 1 );
        }
	    mapChannel.glEnable(4);
	    mapChannel.glNewList(sortedList);
      }
	}

	mapChannel.glCallList(mymapListName);
	mapChannel.glEnable(4);
	if (lightingOn) {
	    mapChannel.glEnable(3);
	} else {
	    mapChannel.glDisable(3);
	}
	mapChannel.glCallList(mymarkerListName);

	if (annotationsPresent) {
      if (annotations.isAnnoPresent(2)) {
        annotations.draw(2);
        mapChannel.glEndList();
        mapChannel.glCallList(sortedList);

      }
	}

	// Leaves these capabilities off, so the build methods and the final annotation pass start from
	// a known state.
	mapChannel.glDisable(4);
    mapChannel.glDisable(1);
	mapChannel.glDisable(3);

	// render annotations on top of map
	if (annotationsPresent) {
	    mapChannel.glDisable(4);
        annotations.draw(1);
	}
    }

   /** Queues display */
    public void refresh() {
	// redraw must come first; repaint only schedules paint, which shows whatever the channel last
	// rendered.
	redraw();
	repaint();
    }
    
    /**
     * Does no drawing of its own: glRefresh copies the channel's last rendered frame onto g.
     */
    public synchronized void paint(Graphics g) {
	if ((mapChannel == null) || (holdDisplayFlag)) {
	    return;
	}
	mapChannel.glRefresh(g);
    }

    /** Adjusts viewport settings to OpenGL visualization when bounds change */
    public void setBounds(int x, int y, int w, int h) {
	super.setBounds(x, y, w, h);
	// Skips GL setup if setBounds runs before the constructor has created the network root.
	if (mapNetworkRoot != null) {
	    Dimension d = getSize();
	    mapChannel.glViewport(0, 0, d.width, d.height);
        if (probe != null) {
            probe.setViewport(0, 0, d.width, d.height);
        }
	    mapChannel.glLight(19, 3, new double [] {0.0, -1.0, -1.0, 0});
	    mapChannel.glEnable(19);
	    // Grey light at lightIntensity, matching setLightingIntensity.
	    mapChannel.glLight(19, 0,  new Color((float)lightIntensity, (float)lightIntensity, (float)lightIntensity));
	    // Annotation geometry depends on the panel size, so it is re-rendered on the next redraw.
	    renderAnnotations = true;
	}
    }

    /** Assigns OpenGL displaylist built for the map geometry */
    public void setMapListName(long newMapListName) {
	mymapListName = newMapListName;
    }
    /** Assigns OpenGL displaylist built for the map regions' marker geometry
	(i.e. extrusions) */
    public void setMarkerListName(long newMarkerListName) {
	mymarkerListName = newMarkerListName;
    }

    public void setMapPicked(boolean b) {
	mapPicked = b;
    }

    public void setProbe(Probe p) {
	probe = p;
    }

    public Probe getProbe() {
  return (probe !=null?probe:null);
    }

    public void setShowAnnotation(boolean val) {
	showAnnotation = val;
	refresh();
    }

    /** Builds the map */
    public synchronized void buildMap(Composite mapSag) {
    // Compiles into mymapListName. Capability 4 is enabled only with extrusions, and nothing is
    // disabled afterwards; redraw resets both at its end.
    mapChannel.glEnable(1);
	if (extrusionsOn) {
	    mapChannel.glEnable(4);
	}
	mapNetworkRoot.build(mapChannel, mymapListName, mapSag);
	refreshMap = true;
    }

    /**
     * Unlike buildMap, this always enables 4 and 1 for the build and disables them afterwards.
     */
    public void buildMarkers(Composite mapSag){
    mapChannel.glEnable(4);
	mapChannel.glEnable(1);
	mapNetworkRoot.build(mapChannel, mymarkerListName, mapSag);
    mapChannel.glDisable(4);
	mapChannel.glDisable(1);
	refreshMap = true;
    }

    /**
     * An out-of-range value keeps the old mode, but the depth algorithm is still reapplied and the
     * map refreshed. BEST_PERFORMANCE uses algorithm 1 and the other modes 2; FASTER_NAVIGATION
     * also switches to 1 during navigation drags.
     */
    public void setRenderMode (int val) {
  	if ((val >= BEST_QUALITY) && (val <= BEST_PERFORMANCE)) {
	    renderMode = val;
  	}
	if (renderMode == BEST_PERFORMANCE) {
	    mapChannel.setDepthTestAlgorithm(1);
	} else {
	    mapChannel.setDepthTestAlgorithm(2);
	}
	refresh();
    }

    public int getRenderMode( ) {
	return renderMode;
    }

    /** sets the background image */
    public boolean setImage (Image img, int imageFit, int x, int y) {
  if (mapChannel == null) {
    return false;
  }
	mapChannel.setBackgroundImage(img, imageFit);
	mapChannel.setBackgroundImagePosition(x,y);
  refresh();
  return true;
    }

    /** removes the background image */
    public void removeBackgroundImage( ) {
  if (mapChannel != null) {
    mapChannel.removeBackgroundImage( );
  }
  refresh();
    }

    public void setComposites(Composite c1, Composite c2) {
	mapComposite = c1;
	markerComposite = c2;
    }

    public void setMapComposite(Composite comp) {
  mapComposite = comp;
    }

    /**
     * Also derives the axis lengths and the longest side; ties pick the y length. Example:
     * (0,0)-(100,50) gives 100, 50 and longest 100. The frustum is only updated by a later
     * adjustProjection or recalculateView.
     */
    public void setMinMaxes(double x1, double y1, double x2, double y2) 
    {
	xmin = x1;
	ymin = y1;
	xmax = x2;
	ymax = y2;
	xAxisLength = (xmax-xmin);
	yAxisLength = (ymax-ymin);
	if (xAxisLength > yAxisLength) {
	    longestDimension = xAxisLength;
	} else {
	    longestDimension = yAxisLength;
	}
	setupViewingParameters();
    }

    /**
     * Accepts null, which clears the list, or an AnnotationListInterface, which is rendered at
     * once when not empty. Any other type returns false and keeps the current list.
     */
    public boolean setAnnotationList(Object list) {
	if ((list == null) || (list instanceof AnnotationListInterface) ){
	    annotations = (AnnotationListInterface) list;
	    if ((annotations != null) && (!annotations.isEmpty())) {
		annotations.render(this, mapChannel);
	    }
	    return true;
	} 
	return false;
    }


    /**
     * Finds the eye distance at which the data box fits the cone vertically and horizontally and
     * keeps the larger one. Example: coneWidth 20, box 100x50, aspect 2: temp1 = 25/tan 10° ≈
     * 141.8 and temp2 = 50/tan 20° ≈ 137.4, so mapHeight ≈ 141.8. The panel height must be nonzero
     * for the aspect ratio.
     */
    public void resetView() {
    BoundingBox box = new BoundingBox();
    box.setCenter((xmin+xmax)/2, (ymin+ymax)/2,  0);
    box.setSize(xmax-xmin, ymax-ymin, 0);
    // calculate viewing parameters
    Vec3d center = box.getCenter();
    Vec3d size = box.getSize();
    double aspect_ratio = (double)getBounds().width/getBounds().height;
    // using angles and bounding box size because original viewing parameters
    // are based on map boundaries being -1 to 1
    double temp1 = Math.abs((box.getMaximum().y - box.getMinimum().y)/2)
	             / Math.tan(.0174532*(coneWidth/2));
    double temp2 = Math.abs((box.getMaximum().x - box.getMinimum().x)/2)
	             / Math.tan(.0174532*((coneWidth*aspect_ratio)/2));
    mapHeight = Math.max(temp1,temp2);
    mapChannel.gluPerspective(coneWidth*1.1f, aspect_ratio, nearPlane, mapHeight*2);

    mapChannel.gluLookAt(center.x, center.y, center.z,
        mapHeight*1.1f, spin, tilt, 0);

    }


    public boolean recalculateView() {
	setupViewingParameters();
	adjustProjection();
	return true;
    }


    /**
     * Fits the frustum to whichever axis limits the view, then scales the focus-plane extents down
     * to the near plane, since glFrustum takes near-plane extents. Example: 800x400 viewport,
     * 100x50 data: aspect 2 is not below 2, so projymax = 0.6*50 = 30 and projxmax = 60. With near
     * 50 and eye distance 250 the fraction is 0.2, giving glFrustum(-12,12,-6,6,50,450).
     */
    public void adjustProjection() {
	int width = getBounds().width;
	int height = getBounds().height;
	double viewportAspectRatio = (double)width / (double)height;
	double modelAspectRatio;
	if ((xAxisLength == 0) || (yAxisLength == 0)) {
	    modelAspectRatio = 1.0;
	} else {
	    modelAspectRatio = xAxisLength / yAxisLength;
	}
    
	if (viewportAspectRatio < modelAspectRatio) {
	    projxmax = (projectionRatio/2)*xAxisLength;
	    projxmin = -projxmax;
	    projymax = projxmax/viewportAspectRatio;
	    projymin = -projymax;
	} else {
	    projymax = (projectionRatio/2)*yAxisLength;
	    projymin = -projymax;
	    projxmax = projymax*viewportAspectRatio;
	    projxmin = -projxmax;
	}
    
	double fraction = nearPlane / (eyeZ - focZ);

	mapChannel.glFrustum(fraction*projxmin, fraction*projxmax, fraction*projymin, 
			   fraction*projymax, nearPlane, farPlane);
    }

    /**
     * Pan moves eye and focus together, so the view direction stays fixed. The translate pair
     * around tilt, spin and zoom makes them pivot and scale about the focus rather than the
     * origin; zoom 2 doubles every distance from the focus.
     */
    public void applyTransformations() {
  if (mapChannel == null) {
    return;
  }
  mapChannel.glLoadIdentity();
	mapChannel.gluLookAt (eyeX+panX, eyeY+panY, eyeZ+panZ,
			    focX+panX, focY+panY, focZ+panZ,
			    upvX,      upvY,       upvZ);
	mapChannel.glTranslate(focX, focY, focZ);
	mapChannel.glRotate(tilt, 1, 0, 0);
	mapChannel.glRotate(spin, 0, 1, 0);
	mapChannel.glScale(zoom, zoom, zoom);
	mapChannel.glTranslate(-focX, -focY, -focZ);
    }

    /**
     * Clears zoom and pan and recomputes eye and frustum, but does not pop or clear the rubberband
     * stack.
     */
    public void resetView(double spinAngle, double tiltAngle) {
	spin = spinAngle;
	tilt = tiltAngle;
	zoom = 1;
	panX = panY = panZ = 0;
	recalculateView();
	refresh();
    }

    /**
     * Unlike rotateMap, the angles are not clamped here.
     */
    public void setSpinTilt(double spinAngle, double tiltAngle) {
	spin = spinAngle;
	tilt = tiltAngle;
	refresh();
    }

    public double getSpin() {
	return spin;
    }

    /**
     * Unlike setTilt, this does not refresh; the new angle shows on the next redraw.
     */
    public void setSpin(double spinAngle) {
	spin = spinAngle;
    }

    public double getTilt() {
	return tilt;
    }

    public void setTilt (double tiltAngle) {
	tilt = tiltAngle;
	refresh();
    }


    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    /**
     * The right button opens the chart dialog, and mode NONE makes later drags do nothing.
     * Otherwise Shift wins (rotate), then Ctrl+Alt (zoom), then Alt (pan); Ctrl alone keeps the
     * default action and is passed to pickMap as a flag.
     */
    public void mousePressed(MouseEvent e) {
	int mod = e.getModifiers();
	if ((mod & InputEvent.BUTTON3_MASK) != 0) {
	    mouseMode = MOUSE_MODE_NONE;
	    mapChart.invokeDialog(e);
	} else {
	    startX = e.getX();
	    startY = e.getY();
	    if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
		shiftIsDown = true;
	    } else {
		shiftIsDown = false;
	    }
	    if ((e.getModifiers() & InputEvent.ALT_MASK) != 0) {
		altIsDown = true;
	    } else {
		altIsDown = false;
	    }
	    if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
		ctrlIsDown = true;
	    } else {
		ctrlIsDown = false;
	    }

	    if (shiftIsDown) {
		mouseMode = MOUSE_MODE_ROTATE;
	    } else if (ctrlIsDown && altIsDown) {
		mouseMode = MOUSE_MODE_ZOOM;
	    } else if (altIsDown) {
		mouseMode = MOUSE_MODE_PAN;
	    } else {
		mouseMode = defaultMouseAction;
	    }

	    if (annotations != null) {
		String html;
		// A press on an annotation carrying HTML opens its href in a new window and ends handling,
		// so no pick or depth switch happens.
		if ((html = annotations.getHTML(startX,startY)) != null) {
		    chart.ShowURL(getHREFString(html),"_blank");
		    return;
		}
	    }

	    // Navigation drags in FASTER_NAVIGATION use depth algorithm 1 until mouseReleased restores
	    // 2.
	    if ((renderMode == FASTER_NAVIGATION) && 
            	((mouseMode == MOUSE_MODE_ZOOM) ||
	          (mouseMode == MOUSE_MODE_ROTATE) ||
	          (mouseMode == MOUSE_MODE_PAN))) {
		mapChannel.setDepthTestAlgorithm(1);
	        
        } else if (mouseMode == MOUSE_MODE_SELECT) {
        mapChart.pickMap(startX, startY, ctrlIsDown, mapChannel, mapNetworkRoot);
        // Shows the picked state by repainting from the current channel frame, without a redraw.
        paint(getGraphics());
	    } else if (mouseMode == MOUSE_MODE_RUBBERBAND) {
		rb.Anchor(e.getPoint());
	    } else if (mouseMode == MOUSE_MODE_RUBBERBAND_OUT) {
		rubberbandOut();
	    }
	}
    }

    /**
     * Undoes the depth-algorithm switch made in mousePressed and redraws at full quality.
     */
    public void mouseReleased(MouseEvent e) {
	if ((renderMode == FASTER_NAVIGATION) && 
            	((mouseMode == MOUSE_MODE_ZOOM) ||
	          (mouseMode == MOUSE_MODE_ROTATE) ||
	          (mouseMode == MOUSE_MODE_PAN))) {
	    mapChannel.setDepthTestAlgorithm(2);
        refresh();
    }

	if (mouseMode == MOUSE_MODE_RUBBERBAND) {
	    refresh();
	}
    }

    public void mouseMoved(MouseEvent e) {
	if (mapChannel != null) {
      // Probes on every movement; mapChart must already be set.
      mapChart.probeMap(e, mapChannel, mapNetworkRoot);
	}
    }

    public void mouseDragged(MouseEvent e) {
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) 
	{
	    if (mouseMode == MOUSE_MODE_PAN) {
		pan(e);
	    } else if (mouseMode == MOUSE_MODE_RUBBERBAND) {
		rb.Stretch(e.getPoint());
	    } else if (mouseMode == MOUSE_MODE_ZOOM) {
		zoom(e);
	    } else if (mouseMode == MOUSE_MODE_ROTATE) {
		rotateMap(e);
	    }
      // Redraws after every drag event, whatever the mode.
      refresh();
    }
  }

  /**
   * Converts pixel movement to world units through the projection span. Example: width 800, span
   * 120, drag 40px right: panX drops by 6, so eye and focus move left and the map appears to
   * follow the mouse. Screen y grows downward, hence the opposite sign for panY.
   */
  protected void pan(MouseEvent e) {
	panX -= ((double)(e.getX() - startX)/getBounds().width)
	    * (projxmax - projxmin);
	panY += ((double)(e.getY() - startY)/getBounds().height)
	    * (projymax - projymin);
	// Resetting the anchor makes each drag event apply only its own delta.
	startX = e.getX();
	startY = e.getY();
  }

    /**
     * Restores the most recent saved pan and zoom and pops it; with an empty stack it only
     * refreshes. panZ is not part of the snapshot.
     */
    protected void rubberbandOut() {
	if (oldRubberbandValues.size() > 0) {
	    RubberbandValues saved;
	    saved =(RubberbandValues)oldRubberbandValues.elementAt(oldRubberbandValues.size()-1);
	    zoom = saved.zoom;
	    panX = saved.panX;
	    panY = saved.panY;
	    oldRubberbandValues.removeElementAt(oldRubberbandValues.size()-1);
	}
	refresh();
    }

    /**
     * Saves the current state, then pans to the rectangle's centre and adds the panel-to-rectangle
     * size ratio to zoom. Example: 800x400 panel, 200x100 rectangle centred at (600,100): panX +=
     * 30, panY += 15, zoom += 4. width/2 is integer division.
     */
    protected void rubberband(MouseEvent e) {
	rb.End(e.getPoint());
	RubberbandValues values = new RubberbandValues();
	values.panX = panX;
	values.panY = panY;
	values.zoom = zoom;
	oldRubberbandValues.addElement(values);
	panX += ((double)(rb.getCenter().x - getBounds().width/2)/getBounds().width)
	    * (projxmax - projxmin);
	panY -= ((double)(rb.getCenter().y - getBounds().height/2)/getBounds().height)
	    * (projymax - projymin);
	zoom += (double)Math.min(getBounds().width /rb.getWidth(),
				 getBounds().height/rb.getHeight());
	refresh();
    }

  /**
   * Dragging up zooms in: on a 400px-high panel a 40px upward drag adds 0.1. The 0.01 floor keeps
   * the scale positive, so the map never collapses or flips.
   */
  protected void zoom(MouseEvent e) {
        double ydiff = 
                (double)(startY - e.getY()) / getBounds().height;
        zoom += ydiff;
        if (zoom <= 0.01) {
            zoom = 0.01;
        }
        startX = e.getX();
        startY = e.getY();
  }


    /**
     * Does not refresh; call refresh after clearing the flag to show the map.
     */
    public void setHoldDisplayFlag (boolean flag) {
	holdDisplayFlag = flag;
    }


    /**
     * If flag is <code>true</code>, extrusions are turned on, and if
     * it is <code>false</code>, extrusions are turned off.
     * @param flag
     */
    public void setExtrusionsOn(boolean flag) {
	extrusionsOn = flag;
    }
    
    /**
     * @return a boolean value specifying whether extruded regions are expanded
     *         in the display
     */
    public boolean getExtrusionsOn() {
	return extrusionsOn;
    }
    
    /**
     * Display or do not display lighting for extruded regions.
     * @param on <code>true</code> if the light is to be on
     */
    public void setLightingOn(boolean on) {
	lightingOn = on;
    }


    /**
     * Returns a boolean value specifying whether any lighting is used 
     * in shaded surfaces.
     */
    public boolean getLightingOn() {
	return lightingOn;
    }

    /**
     * Lighting for map regions themselves can be specified from 0.0 to
     * 1.0.  This sets the level of ambient lighting for the map.
     * @param v value between 0.0 and 1.0
     */
    public void setLightingIntensity(double v) {
	// Out-of-range values are ignored, but the light is still reapplied with the stored intensity.
	if ((v >= 0.0) && (v <= 1.0)) {
	    lightIntensity = v;
	}
	mapChannel.glLight(19, 0, 
			 new Color((float)lightIntensity, (float)lightIntensity, (float)lightIntensity)); 
    }

    /**
     * Returns the lighting level for map regions previously specified by 
     * setLightingIntensity.  The value is between 0.0 and 1.0.
     * @return double value between 0 and 1 specifying lighting value
     */
    public double getLightingIntensity() {
	return lightIntensity;
    }

    /**
     * Returns the String value indicating the default mouse action.  It will 
     * be one of the following:
     *<BLOCKQUOTE CLASS=INDENT>
     *      "Pan"  <BR>
     *      "Rotate"  <BR>
     *      "Select"  <BR>
     *      "Zoom" <BR>
     *</BLOCKQUOTE>
     */
    public String getDefaultMouseAction() {
	String str;
	switch(defaultMouseAction) {
	case MOUSE_MODE_PAN:
	    str = "Pan";
	    break;
	case MOUSE_MODE_ZOOM:
	    str = "Zoom";
	    break;
	case MOUSE_MODE_ROTATE:
	    str = "Rotate";
	    break;
	default:
	    str = "Select";
	    break;
	}
	return str;
    }

    /**
     * Matching ignores case; an unrecognised name keeps the current action, and a null action
     * throws NullPointerException.
     */
    public void setDefaultMouseAction(String action) {
	if (action.equalsIgnoreCase("Select")) {
	    defaultMouseAction = MOUSE_MODE_SELECT;
	} else if (action.equalsIgnoreCase("Pan")) {
	    defaultMouseAction = MOUSE_MODE_PAN;
	} else if (action.equalsIgnoreCase("Zoom")) {
	    defaultMouseAction = MOUSE_MODE_ZOOM;
	} else if (action.equalsIgnoreCase("Rotate")) {
	    defaultMouseAction = MOUSE_MODE_ROTATE;
	}
    }
    
    /**
     * Rotate map as mouse moves around the map
     * @param e Mouse event
     */
    public void rotateMap(MouseEvent e) {

    int mod = e.getModifiers();
    boolean shiftState = ((mod & InputEvent.SHIFT_MASK) != 0);

	if (mapChannel!=null){

            int x =e.getX(),
		y = e.getY();

	    double xdiff = (double)(x - startX) / getBounds().width * 180.00;
	    double ydiff = (double)(y - startY) / getBounds().height * 180.00;

                spin += xdiff;
                tilt += ydiff;

      startX = x;
      startY = y;

	    if (spin > 89.99) spin = 89.99;
	    if (spin < -89.99) spin = -89.99;
	    if (tilt > 89.99) tilt = 89.99;
	    if (tilt < -89.99) tilt = -89.99;
  }

    }

    /**
     * Goes straight to paint, since all drawing comes from the channel's frame.
     */
    public void update(Graphics g) {
  paint(g);
    }


	/**
	 * Returning false tells AWT to stop sending updates: on abort or error, and once ALLBITS shows
	 * the image is complete, after a refresh.
	 */
	public boolean imageUpdate (Image img,
		int flags, int x, int y, int w, int h) {

		boolean rc = true;

		if ((flags & (ABORT | ERROR)) != 0) {
			rc = false;
		} else if ((flags & ALLBITS) != 0) {
			refresh();
			rc = false;
		}
		return rc;
	}

	public com.ralnoro.graphics.util.gl.Bbox getDataArea()
	{
		// Built from the data bounds, with z values 0 and half the y span.
		Bbox out = new Bbox((float)xmin , (float)ymin , 0.f,(float) xmax, (float)ymax,(float)(ymax-ymin)/2);
		return out;
	}

	public com.ralnoro.graphics.util.gl.Bbox getGraphicsArea()
	{
		return getDataArea(); //teh sameness
	}

	public com.ralnoro.graphics.util.gl.Bbox getProcedureArea()
	{
		return getDataArea();// teh sameness
	}

	/**
	 * Numbers map to their own double value and anything else to NaN; dimension is ignored. The
	 * two methods below follow the same rule.
	 */
	public double getDataValueLocation(Object value,int dimension)
	{
		double out = Double.NaN;
		if (value != null && value instanceof Number)
			out = ((Number)value).doubleValue();
		else
			out = Double.NaN;

		return out;
	}

	public double getDataValueLocation(Object midpoint, Object group, Object subgroup, int dimension)
	{
		double out = Double.NaN;
		if (midpoint != null && midpoint instanceof Number)
			out = ((Number)midpoint).doubleValue();
		else
			out = Double.NaN;

		return out;
	}

    
	public double getRelativeDataValue(Object value, int dimension)
	{
		double out = Double.NaN;
		if (value != null && value instanceof Number)
			out = ((Number)value).doubleValue();
		else
			out = Double.NaN;

		return out;
	}

	public Image loadImage (String filename) {
		return chart.loadImage( filename);
	}

        /**
         * Extracts the target of an href= (only all-lower or all-upper case) after turning single
         * quotes into double quotes. Example: <a href='x.html'> gives x.html. Unquoted,
         * href=x.html> returns everything after href=. Null returns null, and text without href
         * returns the quote-converted input.
         */
        protected String getHREFString(String urlStrg)
    {
        String s = null;
        int idx;

        if (urlStrg == null) {
             return urlStrg;
        }

        urlStrg = urlStrg.replaceAll("'", "\"");
        if (((idx = urlStrg.indexOf("href=")) < 0) &&
            ((idx = urlStrg.indexOf("HREF=")) < 0))
        {
            return urlStrg;
        }

        if (urlStrg.length() <= 5) {
            return urlStrg;
        }

        if ((s = urlStrg.substring(idx+5)) == null) {
           return urlStrg;
        }

        if ((idx = s.indexOf('\"')) < 0) {
             return s;
		}

        if (idx == 0) {
		   if (s.length() > 1) {
              s = s.substring(1);
              if ((idx = s.indexOf('\"')) < 0) {
                   return s;
		      }
              s= s.substring(0, idx);
              return s;
		   } else {
              return ("");
		   }
		}

        return (s.substring(0, idx));
	}

    /**
     * Snapshot of pan and zoom saved by rubberband for rubberbandOut.
     */
    protected class RubberbandValues {
	double panX, panY, zoom;
    }

	public Channel getMapChannel () {
		return mapChannel;
	}

	/**
	 * Reports false regardless of holdDisplayFlag, and setHolding does nothing.
	 */
	public boolean isHolding() {return false;}

	public void setHolding(boolean holding) {}

	/**
	 * These interface setters have empty bodies and change nothing on this panel.
	 */
	public void setSelectionColor(Color selectionColor) {}

	public void setDefaultRegionColor(Color c) {}

	public void setEdgeColor(Color c) {}

	public void setEdgesOn(boolean b) {}

	public void setSpatialData(StringVariable sp) {}

	public void setNumericIDVariable(Variable var) {}

	public void setColorVariable(Variable var) {}

	public void setNumericResponseIDVariable(Variable var) {}

	public void setStringIDVariable(Variable var) {}

	public void setStringColorVariable(Variable var) {}
	public void setStringResponseIDVariable(Variable var) {}	

	public void setColors(Color[] colors) {}

	public void setValues(double[] values) {}

	public void setCategorizationType(int type) {}

	public void setDiscreteStrings(String[] dStrings) {}

	public void setMapTransparency(double d) {}

	public void setAutoProject(boolean autoProject) {}

	public void setUseSSL(boolean useSSL) {}
}
