package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.annotate.Annotatable;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Probe;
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
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.JPanel;

public class MapPanel extends JPanel implements MouseListener, MouseMotionListener, Annotatable {

	// Mouse modes
	
	protected final int MOUSE_MODE_NONE = 0;
	protected final int MOUSE_MODE_PAN = 1;
	protected final int MOUSE_MODE_PROBE = 2;
	protected final int MOUSE_MODE_ROTATE = 3;
	protected final int MOUSE_MODE_SELECT = 4;
	protected final int MOUSE_MODE_ZOOM = 5;
	protected final int MOUSE_MODE_RUBBERBAND = 6;
	protected final int MOUSE_MODE_RUBBERBAND_OUT = 7;

	public final static int BEST_QUALITY = 0;
	public final static int FASTER_NAVIGATION = 1;
	public final static int BEST_PERFORMANCE = 2;

	protected boolean holdDisplayFlag = true;

	protected static double coneWidth = 20.0;
	protected double mapHeight;

	// Mouse states
	
	protected int mouseMode;
	protected int defaultMouseAction = MOUSE_MODE_SELECT;

	protected Channel mapChannel = null;
	protected NetworkRoot mapNetworkRoot = null;
	/**
	 * sortedList starts at -1 to mean no display list has been generated yet; redraw generates it
	 * once and then reuses it.
	 */
	protected long mymapListName, mymarkerListName, sortedList = -1;

	protected Probe probe = null;
	
	// Data values

	protected double xmin, xmax;
	protected double ymin, ymax;

	// Flags
	
	protected boolean extrusionsOn = false;
	protected boolean renderAnnotations = true;

	protected float scale = 1.0f;

	protected boolean shiftIsDown;
	protected boolean altIsDown;
	protected boolean ctrlIsDown;

	protected double projectionRatio;
	protected double projxmax;
	protected double projxmin;
	protected double projymax;
	protected double projymin;

	protected double panX;
	protected double panY;
	protected double panZ;
	protected double focX;
	protected double focY;
	protected double focZ;
	protected double eyeX;
	protected double eyeY;
	protected double eyeZ;
	protected double upvX;
	protected double upvY;
	protected double upvZ;
	protected double farPlane;
	protected double tilt;
	protected double spin;
	protected double zoom;

	protected double nearPlane;
	protected double xAxisLength;
	protected double yAxisLength;
	protected double longestDimension;

	protected RubberbandRectangle rb;
	protected double lightIntensity = 0.3;
	protected Vector oldRubberbandValues = new Vector();

	protected boolean lightingOn = true;

	protected boolean refreshMap = false;
	protected boolean showAnnotation = true;

	protected int startX;
	protected int startY;

	protected MapChart mapChart;

	protected Composite mapComposite;
	protected Composite markerComposite;

	protected boolean mapPicked = false;

	protected int renderMode = FASTER_NAVIGATION;

	protected AnnotationListInterface annotations;
	protected MapChart chart;

	public MapPanel(MapChart parent) {
   super();
		
		//
		// Add the MouseListener interface to this MapPanel
		//

		addMouseListener(this);
		addMouseMotionListener(this);
			
	// Initialize fields
	
	projectionRatio = 1.2;
	upvX = 0.0;
	upvY = 1.0;  
	upvZ = 0.0;
	zoom = 1.0;
  mouseMode = 2;
  
  annotations = null; 

  chart = parent;
  
	// Create a new Channel

  mapChannel = new Channel(this);
  
	mapChannel.setDepthTestAlgorithm(2);

  // Create a new NetworkRoot

  mapNetworkRoot =  new NetworkRoot();
   
	mapChannel.glEnable(3);

	rb = new RubberbandRectangle(this);
  
	}
	
  //
  // Setup initial viewing parameteres 
  //

	protected void setupViewingParameters() {
		// The eye sits straight above the map centre at 2.5 times the longest side, with near at
		// 0.5x and far at 4.5x, so the map plane falls between them. For a 100 x 40 extent: eye
		// 250 above, near 50, far 450.
		focX = (xmin+xmax)/2.0;
		focY = (ymin+ymax)/2.0;
		focZ = 0.0;

		eyeX = focX;
		eyeY = focY;
		eyeZ = focZ + (2.5 * longestDimension);

		nearPlane = 0.5 * longestDimension;
		farPlane = 4.5 * longestDimension;
	}

  //
  // This map panel can only be contained in a MapChart object
  //

  public void setMapChart(MapChart m) {
    mapChart = m;
  }

	public void printAll(Graphics g) {
		print(g);
	}

  //
  // Printing support
  //

  public void print(Graphics g) {
		redraw();
    paint(g);
  }

  //
  // Redraw the map.
  //

  public synchronized void redraw() {
	  boolean annotationsPresent;
  	
    // Nothing is drawn while the display is held, and the hold starts out on;
    // setHoldDisplayFlag(false) must come first.
    if (mapChannel == null || holdDisplayFlag)
      return;
      
    // Are there annotations to draw?
    
	annotationsPresent = annotations != null && !annotations.isEmpty() && showAnnotation;
    
   	applyTransformations();

   // Render the annotations when they need it
   	
    
	if (annotations != null && !annotations.isEmpty() && showAnnotation && renderAnnotations) {
		annotations.render(this, mapChannel);
		renderAnnotations = false;
	}

	mapChannel.setBackbuffer(0);
    mapChannel.setBackgroundColor(getBackground());
    mapChannel.glEnable(1);
    mapChannel.clearBGC();
	  
	  mapChannel.glLight(19, 3,
	  		new double [] {0.866, -0.5, 0.866, 0.0});

	// Render the annotations behind the map into the backbuffer (if they are present)
    
    if (annotationsPresent) {
    	mapChannel.glDisable(4);
    	annotations.draw(0);
    }
    	
    // We are rendering extrusions
    
	if (extrusionsOn) {
		mapChannel.glLight(19, 3,
		  		new double [] {0.0, 1.0, 1.0, 0.0});
		
		mapChannel.glEnable(4);
		if (lightingOn)
			mapChannel.glEnable(3);
		else
			mapChannel.glDisable(3);
	}
		
	else {
		mapChannel.glDisable(4);
		mapChannel.glDisable(3);
	}
	
    /// Do we need to sort based upon depth?
    
    if (annotationsPresent && annotations.isAnnoPresent(2)) {
    	if (sortedList == -1)
    		sortedList = mapChannel.glGenLists(1);
    	
    	mapChannel.glEnable(4);
    	mapChannel.glNewList(sortedList);
    }

    // Render the map
    
    mapChannel.glCallList(mymapListName);

    // Render the markers  
    
	mapChannel.glEnable(4);
	if (lightingOn)
		mapChannel.glEnable(3);
	else
		mapChannel.glDisable(3);
	
    mapChannel.glCallList(mymarkerListName);

    // This closes the list opened above, so its condition must stay identical to that one;
    // otherwise glNewList and glEndList are no longer paired.
    if (annotationsPresent && annotations.isAnnoPresent(2)) {
    	annotations.draw(2);
    	
    	// Finish putting the annotation into the current list
    	
    	mapChannel.glEndList();

    	// Draw the newly made list into the backbuffer
    	
    	mapChannel.glCallList(sortedList);
    	
    }
    
    // Render the 2D stuff
    
    mapChannel.glDisable(4);
	mapChannel.glDisable(1);
	mapChannel.glDisable(3);

    // Layer 1 is drawn last, after the depth settings are disabled, so it lands on top of the map
    // and markers.
    if (annotationsPresent) {
    	mapChannel.glDisable(4);
    	annotations.draw(1);
    }

  }

  public void refresh() {
    redraw();
    repaint();
  }
  
  /**
   *  Paint this component out
   */
  public synchronized void paint(Graphics g) {
    
	// paint only copies out what redraw last rendered, so state changes need refresh(), which does
	// both.
	if (mapChannel == null || holdDisplayFlag)
	  return;
	
	mapChannel.glRefresh(g);
  }

  // Override the setBounds method so that we know when the map's
  // bounds are set - we can then set up the viewport and lights.

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);  
    
    // Check to make sure the map component has a valid root
    
    if (mapNetworkRoot != null) {

		// Initialize a viewport

		Dimension d = getSize();
		mapChannel.glViewport(0,0,d.width, d.height);
	
		if (probe != null)
			probe.setViewport(0,0,d.width, d.height);

		// Setup lights

		mapChannel.glLight(19, 3,
			new double [] {0.0, -1.0, -1.0, 0.0});
		mapChannel.glEnable(19);
		mapChannel.glLight(19, 0,
			new Color((float) lightIntensity, (float) lightIntensity, (float) lightIntensity));
			
			// The viewport size changed, so the next redraw re-renders the annotations.
			renderAnnotations = true;
    }
  }

  public void setMapListName(long newMapListName) {
    mymapListName = newMapListName;
  }
  
  public void setMarkerListName(long newMarkerListName) {
	  mymarkerListName = newMarkerListName;
  } 

  public void setMapPicked(boolean picked) {
  	mapPicked = picked;
  }
  
  public void setProbe(Probe newProbe) {
		probe = newProbe;
	}
	
  public Probe getProbe() {
	  return probe;
  }

  public void setShowAnnotation(boolean val) {
	  showAnnotation = val;
	  refresh();
  }
  
  protected synchronized void  buildMap(Composite mapComposite) {
 
	  // Enable various GL properties

	  mapChannel.glEnable(1);
	  if (extrusionsOn)
		  mapChannel.glEnable(4);

	  mapNetworkRoot.build(mapChannel, mymapListName, mapComposite);


	  refreshMap = true;
  }

  protected void buildMarkers(Composite markerComposite) {
	  
	  mapChannel.glEnable(4);

	  // Enable various GL properties

	  mapChannel.glEnable(1);

	  mapNetworkRoot.build(mapChannel, mymarkerListName, markerComposite);

      mapChannel.glDisable(4);
	  mapChannel.glDisable(1);

	  refreshMap = true;
  }

  public void setRenderMode(int val) {
	  // Out-of-range values are ignored, but the current mode is still reapplied and refreshed.
	  if (val >= 0 && val <= 2)
		renderMode = val;
		

    // BEST_PERFORMANCE always uses algorithm 1; the other modes use 2, except during navigation
    // drags.
    if (renderMode == BEST_PERFORMANCE)
		 mapChannel.setDepthTestAlgorithm(1);
	else
		mapChannel.setDepthTestAlgorithm(2);
 
  
	refresh();
  }

  public int getRenderMode() {
	  return renderMode;
  }
  
  /**
   * Specify background image
   */
  public boolean setImage(Image img, int imageFit, int x, int y) {
	  if(mapChannel==null) return false;
	  mapChannel.setBackgroundImage(img, imageFit);
	  mapChannel.setBackgroundImagePosition(x,y);
	  refresh();
	  return true;
  }
  
  public void removeBackgroundImage() {
	  if(mapChannel!=null)
		  mapChannel.removeBackgroundImage();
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
   * (x1, y1) is the minimum corner and (x2, y2) the maximum; they are not reordered. For (0, 0,
   * 100, 40) the lengths are 100 and 40 and longestDimension is 100. The projection is not updated
   * here; recalculateView does that.
   */
  public void setMinMaxes(double x1, double y1, double x2, double y2) {
    xmin = x1;
    ymin = y1;
    xmax = x2;
    ymax = y2;
    
    xAxisLength = xmax - xmin;
    yAxisLength = ymax - ymin;

	if (xAxisLength > yAxisLength)
		longestDimension = xAxisLength;
	else
		longestDimension = yAxisLength;
                
    setupViewingParameters();

  }

	public boolean setAnnotationList (Object list) 
	{
		if (list != null && list instanceof AnnotationListInterface == false)
			return false;
			
			this.annotations = (AnnotationListInterface) list;
			
			if (annotations != null && !annotations.isEmpty())
				annotations.render(this, mapChannel);
				
			return true;
	}

//
// Reset the perspective and the viewpoint so that the whole map fits
// into the field of view.
//

public void resetView() {
	BoundingBox box = new BoundingBox();
	box.setCenter((xmin+xmax)/2.0, (ymin+ymax)/2.0, 0.0);
	box.setSize(xmax-xmin, ymax-ymin, 0.0);
	Vec3d center = box.getCenter();
	box.getSize();

	// Figure out the viewing height based on the desired FOV and the width of the surface

	double aspect_ratio = (double) this.getBounds().width/(double) this.getBounds().height;
	// 0.0174532 converts degrees to radians. With coneWidth 20 the half angle is 10 degrees (tan
	// about 0.176), so a 40-unit height needs a distance of about 113. The x case widens the cone
	// by the window aspect ratio.
	double temp1 = Math.abs(box.getMaximum().y-box.getMinimum().y)/2.0/Math.tan(0.0174532*(coneWidth/2.0));
	double temp2 = Math.abs(box.getMaximum().x-box.getMinimum().x)/2.0/Math.tan(0.0174532*(coneWidth*aspect_ratio/2.0));

	// Pick the height as the maximum of the various heights
	
	mapHeight = Math.max(temp1, temp2);

	// The cone is opened 10% wider than the fitted one, which leaves a margin.
	mapChannel.gluPerspective(1.1f*coneWidth, aspect_ratio, nearPlane, 2*mapHeight);
	mapChannel.gluLookAt(center.x, center.y, center.z, 1.1f*mapHeight, spin, tilt, 0.0);
}

// 
// Recalculate the viewing inforamtion
//
public boolean recalculateView() {
	setupViewingParameters();

	adjustProjection();

	return true;
}

  //
  // Do the work of adjusting the current screen projection
  //

  protected void adjustProjection() {
    int width = getBounds().width;
    int height = getBounds().height;   

    double viewportAspectRatio = (double) width/(double) height;
    double modelAspectRatio;
    double fraction;

    // A flat extent would divide by zero, so it is treated as square.
    if (xAxisLength == 0.0 || yAxisLength == 0.0)
      modelAspectRatio = 1.0;
    else
      modelAspectRatio = xAxisLength/yAxisLength;

	// Use the model aspect ratio in comparison with the window to decide which axis to scale to.
	
	if (viewportAspectRatio <  modelAspectRatio) {
		projxmax = projectionRatio/2.0 * xAxisLength;
		projxmin = -projxmax;

		projymax = projxmax/viewportAspectRatio;
		projymin = -projymax;
	} else {
		projymax = projectionRatio/2.0 * yAxisLength;
		projymin = -projymax;

		projxmax = projymax * viewportAspectRatio;
		projxmin = -projxmax;
	}

	// This scales the window from the focal distance back to the near plane. With the setup values
	// the distance is 2.5L and near is 0.5L, giving 0.2. Panning moves eye and focus by the same
	// panZ, so the ratio is unchanged.
	fraction = nearPlane/(eyeZ - focZ);
	
	mapChannel.glFrustum(fraction * projxmin, fraction * projxmax, fraction * projymin, fraction * projymax,
	                                nearPlane, farPlane);
  }

/**
* Apply current map transformations to the current channel.
*/
public void applyTransformations() {

	if (mapChannel == null) return;
	
        // Starting from identity each time keeps transformations from piling up across redraws.
        mapChannel.glLoadIdentity();

    mapChannel.gluLookAt(eyeX+panX, eyeY+panY, eyeZ+panZ, 
		focX+panX, focY+panY, focZ+panZ, 
		upvX, upvY, upvZ);		

    // Move to the appropriate model position getting it over the center of the
    // viewport

    //  Apply the map rotations

    mapChannel.glTranslate(focX, focY, focZ);

    mapChannel.glRotate(tilt, 1.0, 0.0, 0.0);
    mapChannel.glRotate(spin, 0.0, 1.0, 0.0);

    mapChannel.glScale(zoom,zoom,zoom);
    
    mapChannel.glTranslate(-focX, -focY, -focZ);

}

 /**
  *  This method sets the angle that the axes are rotated in the viewport.
  *  It also resets the zoom and pan to their default values
  *
  *<B>Example:</B>
  *<BR>resetView(50.0, 30.0);
  *
  *@param spinAngle      the angle of spin on the map
  *@param tiltAngle      the angle by which we are tilted along the x-axis
  */
public void resetView(double spinAngle, double tiltAngle) {				
    spin = spinAngle;
    tilt = tiltAngle;

	zoom = 1.0;
	
		panX = panZ = 0.0;

		panY = 0.0;

	recalculateView();

	refresh();
}

  public void setSpinTilt(double foo1, double foo2) {
		spin = foo1;
		tilt = foo2;

    refresh();
  }
	
	public double getSpin()
	{
    	return spin;
 	}

 	/**
 	 * Unlike setTilt, this does not refresh.
 	 */
 	public void setSpin(double foo)
	{
    	spin = foo;
 	}

	public double getTilt()
	{
    return tilt;
 	}

	public void setTilt(double foo)
	{
    tilt = foo;
    refresh();
 	}
 	
  //
  // MouseListener implementation 
  //
  
public void mouseClicked(MouseEvent e) {
}

public void mouseEntered(MouseEvent e) {
}

public void mouseExited(MouseEvent e) {
}

/**
*  Save the current X, Y mouse coordinates when the mouse is pressed
*
*@param  e  the generated MouseEvent value
*/  
public void mousePressed(MouseEvent e) {
	int mod = e.getModifiers();
							
   // Right clicks open the dialog
   
   if ((mod & InputEvent.BUTTON3_MASK) != 0) {
	 mouseMode = MOUSE_MODE_NONE;
     mapChart.invokeDialog(e);
	 return;
   }
    
	startX = e.getX();
	startY = e.getY();

	if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) 
		shiftIsDown = true;
	else
		shiftIsDown = false;

	if ((e.getModifiers() & InputEvent.ALT_MASK) != 0) 
		altIsDown = true;
	else
		altIsDown = false;

	if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) 
		ctrlIsDown = true;
	else
		ctrlIsDown = false;

  // Determine the mouse mode.
    
    if (shiftIsDown) {
      mouseMode = MOUSE_MODE_ROTATE;       
    }
    else if (ctrlIsDown && altIsDown) {          
      mouseMode = MOUSE_MODE_ZOOM;
    }
    else if (altIsDown) {
      mouseMode = MOUSE_MODE_PAN;
    } else {
      mouseMode = defaultMouseAction;
    }
    
    // If we are over an annotation, follow the URL
	
	if (annotations != null) {
		String str_html = annotations.getHTML(startX, startY);
		if (str_html != null) {
			String str_url= getHREFString(str_html);
			chart.ShowURL(str_url, "_blank");
			return;
		}
	}
	
	// Fast navigation switches the depth algorithm only for the length of a zoom, rotate or pan
	// drag; mouseReleased switches it back to 2 and refreshes.
	if (renderMode == FASTER_NAVIGATION &&
		(mouseMode == MOUSE_MODE_ZOOM || mouseMode == MOUSE_MODE_ROTATE ||
		 mouseMode == MOUSE_MODE_PAN)) {
 		mapChannel.setDepthTestAlgorithm(1);
	}  
	
	
    else if(mouseMode == MOUSE_MODE_SELECT) {
   	mapChart.pickMap(startX, startY, ctrlIsDown, mapChannel, mapNetworkRoot);
	// Painting directly shows the pick result without a full redraw.
	paint(this.getGraphics());
  	}

    else if (mouseMode == MOUSE_MODE_RUBBERBAND)
		rb.Anchor(e.getPoint());

    else if (mouseMode == MOUSE_MODE_RUBBERBAND_OUT) {
		rubberbandOut();
    }
    
      
}

/**
*  Handle the mouse release -- method called from system and is not an API method
*
*@param  e  the generated MouseEvent value
*/

  public void mouseReleased(MouseEvent e) {
    if (renderMode == FASTER_NAVIGATION &&
		(mouseMode == MOUSE_MODE_ZOOM || mouseMode == MOUSE_MODE_ROTATE ||
		 mouseMode == MOUSE_MODE_PAN)) {
 		mapChannel.setDepthTestAlgorithm(2);
		refresh();
	}
		
	if (mouseMode == MOUSE_MODE_RUBBERBAND)
		refresh();
		
  }

  /**
	*  Mouse moved method -- probes the map at the current mouse position
	*
	*@param  e  the MouseEvent object describing the moved mouse
	*/
	public void mouseMoved(MouseEvent e) {
    if(mapChannel != null) {
      mapChart.probeMap(e, mapChannel, mapNetworkRoot);
    }
	}



  /**
	*  This method is invoked when the mouse is dragged -- this method is a method
    *  of the MouseMotionListener interface
	*
	*@param  e  the generated MouseEvent object for this event
	*/
	public void mouseDragged(MouseEvent e) {

	// Ignore right clicks
	
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		return;
   
	// Probe and select drags only refresh.
	if(mouseMode == MOUSE_MODE_PAN) {
		pan(e);
	}
	else if (mouseMode == MOUSE_MODE_RUBBERBAND) {
		rb.Stretch(e.getPoint());
	}
	else if(mouseMode == MOUSE_MODE_ZOOM) {
		zoom(e);
	}
	else if(mouseMode == MOUSE_MODE_ROTATE) {
		rotateMap(e);
	}
  
  refresh();
}

  protected void pan(MouseEvent e) {	
		// The pixel delta becomes a fraction of the window and then projection units. A 50 px drag
		// across 500 px with a 120-unit window moves pan by 12. The signs make the map follow the
		// cursor, and y is inverted because screen y grows downward.
		panX -= (double) (e.getX() - startX)/ getBounds().width * (projxmax - projxmin);
    	panY += (double) (e.getY() - startY)/getBounds().height * (projymax - projymin);
		startX = e.getX();
		startY = e.getY();
	}
	
	protected class RubberbandValues {
		double panX;
		double panY;
		double zoom;
	}
	
	protected void rubberbandOut() {
		RubberbandValues foo;
		
		// With nothing saved, this only refreshes.
		if (oldRubberbandValues.size() > 0) {
			foo = (RubberbandValues) oldRubberbandValues.elementAt(oldRubberbandValues.size()-1);
			zoom = foo.zoom;
			panX = foo.panX;
			panY = foo.panY;
			oldRubberbandValues.removeElementAt(oldRubberbandValues.size()-1);
		}
		
		refresh();
	}
	
	protected void rubberband(MouseEvent e) {
		RubberbandValues foo;

		rb.End(e.getPoint());
	
		foo = new RubberbandValues();
		foo.panX = panX;
		foo.panY = panY;
		foo.zoom = zoom;
		
		// Each rubberband zoom pushes the prior pan and zoom so rubberbandOut can undo it, last
		// in, first out.
		oldRubberbandValues.addElement(foo);
		
		panX += ((double) (rb.getCenter().x - getBounds().width/2)/getBounds().width * (projxmax - projxmin));
		panY -= ((double) (rb.getCenter().y - getBounds().height/2)/getBounds().height * (projymax - projymin));

  	zoom +=  Math.min((double) (getBounds().width/rb.getWidth()),
			(double) (getBounds().height/rb.getHeight()));
		
		refresh();
	}

	protected void zoom(MouseEvent e) {
		// Dragging up the full panel height adds 1.0 to zoom; the 0.01 floor keeps the scale
		// positive.
		double ydiff = ((double)(startY - e.getY()))/getBounds().height;
		zoom += ydiff;
	
		if (zoom <= .01) zoom = .01;
	
		startX = e.getX();
		startY = e.getY();
	}

	public void setHoldDisplayFlag(boolean flag) {
		holdDisplayFlag = flag;
	}

  public void setExtrusionsOn(boolean flag) {
    extrusionsOn = flag;
  }

  public boolean getExtrusionsOn() {
    return extrusionsOn;
  }
  
  public void setLightingOn(boolean on) {
    lightingOn = on;
  }
  
  public boolean getLightingOn() {
    return lightingOn;
  }

  public void setLightingIntensity(double v) {
	// Out-of-range values are ignored, but the current intensity is still reapplied to the light.
	if (v >= 0.0 && v <= 1.0)
      lightIntensity = v;
    
  	mapChannel.glLight(19, 0,
		new Color((float) lightIntensity, (float) lightIntensity, (float) lightIntensity));
    
  }

  public double getLightingIntensity() {
    return lightIntensity;
  }
  
  public String getDefaultMouseAction() {
    switch (defaultMouseAction) {
      case MOUSE_MODE_ZOOM:  return "Zoom";
      case MOUSE_MODE_PAN:  return "Pan";
      case MOUSE_MODE_ROTATE:  return "Rotate";
      default:  return "Select";
    }
  }
  
  /**
   * Unknown names leave the action unchanged; a null name throws. The getter reports any unlisted
   * value as "Select".
   */
  public void setDefaultMouseAction(String action) {
    if(action.equalsIgnoreCase("Select"))
      defaultMouseAction = MOUSE_MODE_SELECT;

    else if(action.equalsIgnoreCase("Pan"))
      defaultMouseAction = MOUSE_MODE_PAN;

    else if(action.equalsIgnoreCase("Zoom"))
      defaultMouseAction = MOUSE_MODE_ZOOM;

    else if(action.equalsIgnoreCase("Rotate"))
      defaultMouseAction = MOUSE_MODE_ROTATE;
  }

/**
* Rotate the current map.
*
*@param  e  the generated MouseEvent value
*/
public void rotateMap(MouseEvent e) {
	double xdiff;
	double ydiff;
	int x, y;
	int mod = e.getModifiers();  
	boolean shiftState = (mod & InputEvent.SHIFT_MASK) != 0;

	if (mapChannel != null) {
		// Determine the current position

		x = e.getX();
		y = e.getY();

		// Calculate x and y differences.

		xdiff = (((double) x - (double) startX)/getBounds().width) * 180.0;
		ydiff = (((double) y - (double) startY)/getBounds().height) * 180.0;   
		

		// Calculate and set the new rotation angles.

		spin += xdiff;
		tilt += ydiff;
	
    
		// Record new starting point.
  		startX = x;
		startY = y;
		
		// Both angles stay just short of plus or minus 90.
		if (spin > 89.99) spin = 89.99;
		if (spin < -89.99) spin = -89.99;

		if (tilt > 89.99) tilt = 89.99;
		if (tilt < -89.99) tilt = -89.99;
	}
	
	//refresh() is called from mouseDragged() ...
}

  /**
   * Override update to not cause any clearing on update
   */
  public void update(Graphics g) {
    paint(g);
  }

	/**
	 * Return data area data x,y,z
	 */
	public Bbox getDataArea() {
		// The z extent is half the y range.
		Bbox out = new Bbox((float)xmin,(float)ymin,(float)0.0f,(float)xmax,(float)ymax,(float)(ymax-ymin)/2.0f);
		return out;
	}

	/**
	 * Return graphics area x,y,z in java.awt package
	 */
	public Bbox getGraphicsArea() {
		return getDataArea();
	}
	
	/**
	 * Return procedure area x,y,z in JGL objects
	 */
	public Bbox getProcedureArea() {
		return getDataArea();
	}
	
	/**
	 * Return the relative location of a data value
	 */
	public double getDataValueLocation(Object value, int dimension) {
		// Returns the number itself, or NaN for null or non-numbers; dimension is ignored.
		double out = Double.NaN;
		
		if (value != null) {
			if (value instanceof Number)
				out = ((Number) value).doubleValue();
		} 
		
		return out;	}
		
	/**
	 * Return the relative location of a data value
	 */
	public double getDataValueLocation(Object midpoint, Object group, Object subgroup, int dimension) {
		double out = Double.NaN;
		
		if (midpoint != null) {
			if (midpoint instanceof Number)
				out = ((Number) midpoint).doubleValue();
		} 
		
		return out;
	}
	
	/**
	 * Return the relative location of a data value
	 */
	public double getRelativeDataValue(Object value, int dimension) {
		double out = Double.NaN;
		
		if (value != null) {
			if (value instanceof Number)
				out = ((Number) value).doubleValue();
		} 
		
		return out;
	}

	/**
	 *  Load a picture.
	 */
	public Image loadImage(String filename) {
		return chart.loadImage(filename);
	}
	
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		// Image updating callback.  The image is for the picture, so
		// return false if the image has either an error (abort or error bit set) or
		// a frameBits bit set.  Otherwise return true so that the caller knows it needs to
		// keep calling back.
		
	    boolean rc = true;
	    
	    // Abort bit in flags signifies that image was aborted
	    if ((flags & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0) {
			// Abort or error ends the callbacks; a completed frame refreshes once and also ends
			// them.
			rc = false;
	    } 

	    // frameBits flag (in flags) signifies that frame is complete
	    else if ((flags & ImageObserver.FRAMEBITS) != 0) {
			this.refresh();
			rc =false;
	    } 

		return rc;
	}

	/**
	 * Helper to squeeze the URL out of the HREF string
	 * @param urlStrg the HTML text holding the HREF
	 * @return the extracted URL
	 */
    protected String getHREFString(String urlStrg) {
    	int idx;
    	String s = null;
    	    	
    	if (urlStrg == null) return urlStrg;
    	
    	//Tweak to add support for href strings delimited with single quotes
    	//therefore, get all href string that come in convert single quotes to double quotes
        urlStrg = urlStrg.replaceAll("'","\"");
        
    	// Only all-lowercase or all-uppercase "href=" is matched; otherwise the input comes back
    	// unchanged. Single quotes have already become double quotes, so href='a.html' yields
    	// a.html.
    	if ((idx = urlStrg.indexOf("href=")) < 0 &&
    			(idx = urlStrg.indexOf("HREF=")) < 0)
    		return urlStrg;
    	
    	if (urlStrg.length() <= 5)
    		return urlStrg;
    	
    	if ((s = urlStrg.substring(idx + 5)) == null)
    			return urlStrg;
    	
    	// Without any quote, everything after "href=" is returned, trailing text included.
    	if ((idx = s.indexOf('"')) < 0)
    		return s;
    	
    	// A leading quote means take the text up to the closing quote, or the rest if there is
    	// none. A quote further in cuts the text at that quote.
    	if (idx == 0) {
        	if (s.length() > 1) {
        		s = s.substring(1);
        	} else {
        		return "";
        	}
        	if ((idx = s.indexOf('"')) < 0)
           		return s;
        	s = s.substring(0, idx);
    	} else {
    		s = s.substring(0, idx);
    	}
    		
    	return s;
    	
    } // End of getHREFString
    
}  // End of MapPanel class
