package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AAxisSet;
import com.ralnoro.graphics.util.gtk.ANetworkRoot;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericMapper;

public class AxisSet 
extends AAxisSet {
    /**
     * These defaults are in degrees and are used by the no-argument getView.
     */
    private final static double defaultIncline = -0.1;
    private final static double defaultAzimuth = 30.0;
    
    public AxisSet(ANetworkRoot networkRoot) {
	super(networkRoot);
    }

    /**
     * Constructs and adds an x-axis.
     */
    public RectangularAxis newXAxis(NumericMapper attribute) {
	// The axis length comes from the current size, so the size must be set before axes are
	// created.
	RectangularAxis axis = RectangularAxis.getXAxis(attribute, getSize().x);
	newXAxis(axis,attribute);
	return axis;
    }

    /**
     * Constructs and adds an y-axis.
     */
    public RectangularAxis newYAxis(NumericMapper attribute) {
	RectangularAxis axis = RectangularAxis.getYAxis(attribute,getSize().y);
	newYAxis(axis,attribute);
	return axis;
    }

    /**
     * Constructs and adds an z-axis.
     */
    public RectangularAxis newZAxis(NumericMapper attribute) {
	RectangularAxis axis = RectangularAxis.getZAxis(attribute,getSize().z);
	newZAxis(axis,attribute);
	return axis;
    }
  
    /**
     * Constructs and adds an floor grid.
     */
    public Grid newFloorGrid( NumericMapper xAttribute, 
                              NumericMapper zAttribute) 
    {
	Grid grid = new Grid();
	newFloorGrid(grid,xAttribute,zAttribute);
	return grid;
    }
  
    /**
     * Constructs and adds a side grid.
     *
     * first arg is along y axis
     * second arg is along z axis
     */
    public Grid newSideGrid( NumericMapper yAttribute, 
                             NumericMapper zAttribute) 
    {
	Grid grid = new Grid();
	newSideGrid(grid,yAttribute,zAttribute);
	return grid;
    }
  
    /**
     * Constructs and adds a back grid.
     */
    public Grid newBackGrid( NumericMapper xAttribute, 
                             NumericMapper yAttribute) 
    {
	Grid grid = new Grid();
	newBackGrid(grid,xAttribute,yAttribute);
	return grid;
    }

    /**
     * Sets the viewing angles and distance.
     * @param azimuth in degrees
     * @param incline in degrees
     * @param distance in pixels
     */
    public void setView(double azimuth, double incline, double distance, Vec3d eye) {
	if (zoom > 0) {
	    distance = distance / zoom;
	}
	super.setView(azimuth,incline,distance);

        // With no bounding box yet, getView stores the default angles. This replaces the angles
        // just passed in, and eye is ignored.
        if (getBoundingBox() == null) {
            // no bounding box yet: compute the default view
            getView();
	    return;
          }	
        Channel channel =
            getNetworkRoot().getChannel();
        if (channel!=null) {
            // get the non-square aspect adjustment (0 = viewport query)
            double[] glViewport = channel.glGetDoublev(0);

            Vec3d center = getBoundingBox().getCenter();
            if (isPerspective()) {
                // The aspect passed on is width over height, as in getView. An 800 x 600 viewport
                // gives 1.333 and a 600 x 800 one gives 0.75.
                // The near plane is fixed at 0.1, and the far plane sits at twice the viewing
                // distance.
                channel.gluPerspective(getFieldOfView(),glViewport[2]/glViewport[3],
                                       .1, 2.0*distance);
                // With no eye point given, the view is centred on the bounding box centre.
                if (eye == null) {
                    channel.gluLookAt(center.x,center.y,center.z,
                                      distance, azimuth, incline, 0.);
                }
                else {
                    channel.gluLookAt(eye.x,eye.y,eye.z,
                                      distance, azimuth, incline, 0.);
                }
            }
            else {
                // The oblique view ignores the angles passed in and uses the stored oblique factor
                // and angle.
                getNetworkRoot().setObliqueView(
                    getBoundingBox(), getObliqueFactor(), getObliqueAngle(),
                    0., 0., 
                    getFocalPoint(),
                    isFitScreen());
            }
	}
    }

    /**
     * Sets the viewing angles and distance.
     * @param azimuth in degrees
     * @param incline in degrees
     * @param distance in pixels
     */
    public void setView(double azimuth, double incline, double distance) {
	setView(azimuth,incline,distance,null);
    }
    
    public double[] getView() {
	return getView(defaultAzimuth,defaultIncline);
    }
    
    public double[] getView(double azimuth, double incline) {
	double[] result = new double[3];

	// initially set to defaults
	result[0] = azimuth;
	result[1] = incline;
	// distance just needs to be > 0
	result[2] = getGreatestDimension();

        // The defaults are stored before the projection is built, so the later steps see these
        // angles.
        super.setView(result[0], result[1], result[2]);

	Channel channel = getNetworkRoot().getChannel();
	if(channel != null) {
	    // get the non-square aspect adjustment (0 = viewport query)
	    double[] glViewport = channel.glGetDoublev(0);

	    if(isPerspective()) {    // perspective view

		// Here the aspect is width over height, with no folding, unlike setView.
		channel.gluPerspective(getFieldOfView(),
				  glViewport[2]/glViewport[3],
				  .1, result[2]);
		channel.gluLookAt(0, 0, 0,
			     result[2], result[0], result[1], 0.);

		// use bounding box to compute distance
		BoundingBox bbox = computeBoundingBox();
		setBoundingBox(bbox);
		// The provisional distance is replaced by the one that setPerspectiveView computes from
		// the new bounding box.
		result[2] = 
                    getNetworkRoot().setPerspectiveView(
                        bbox, getFieldOfView(), result[0], result[1]);
	    }
	    else {
              //Oblique view
	      
              //calculate avg shear so we can compute widths at center
              double shear = getObliqueFactor() * Math.sin ( getObliqueAngle() * Math.PI/180);
              // For example, factor 0.5 and angle 30 degrees give shear 0.25. With a z size of
              // 100, the offset is 12.5 on each side.
              double shearOffset = shear * getSize().z * .5;
              
              //Use full size for the initial setup
              channel.glOblique(-shearOffset, getSize().x + shearOffset,
                                -shearOffset, getSize().y + shearOffset,
                                -1000., 1000.,
                                getObliqueFactor(), getObliqueAngle());				
              
              channel.gluLookAt( getFocalPoint().x, getFocalPoint().y, getFocalPoint().z, 
                                 getSize().z * .5, 0., 0., 
                                 0.);
              
              BoundingBox bbox = computeBoundingBox();
              setBoundingBox(bbox);

              result[0] = 0; //azimuth is always 0 for the oblique view
              result[2] = getNetworkRoot().setObliqueView(
                  bbox, 
                  getObliqueFactor(), getObliqueAngle(),
                  0., 0., 
                  getFocalPoint(),
                  isFitScreen());
              //reset bounding box for final transformation
              bbox = computeBoundingBox();
              // The first setObliqueView changes the transformation, so the box is measured again.
              // The second call then gives the final distance.
              setBoundingBox(bbox);
              result[2] = getNetworkRoot().setObliqueView(
                  bbox, 
                  getObliqueFactor(), getObliqueAngle(),
                  0., 0., 
                  getFocalPoint(),
                  isFitScreen());
              }
	}
	// The result holds {azimuth, incline, distance}. Without a channel, the distance stays at the
	// greatest dimension.
	return result;
    }

    /**
     * Stands for a value map where a mapper is asked for: the axes and grids take the map's
     * labels and unique values.
     */
    /** The network root the axes and grids are added to (a gl NetworkRoot). */
    public NetworkRoot getNetworkRoot() {
	return (NetworkRoot) super.getNetworkRoot();
    }

    private static class MapMapper extends NumericMapper {
	MapMapper(NumericMap map) {
	    labelSwitcher.connectFrom(map.label);
	    uniqueValueSwitcher.connectFrom(map.uniqueValue);
	}

	public double getValue(int row) throws MissingValueException {
	    throw new MissingValueException();
	}
    }

    private static NumericMapper mapper(NumericMap map) {
	return map == null ? null : new MapMapper(map);
    }

    /** An x axis whose labels and ticks come from the value map. */
    public RectangularAxis newXAxis(NumericMap map) { return newXAxis(mapper(map)); }
    public RectangularAxis newYAxis(NumericMap map) { return newYAxis(mapper(map)); }
    public RectangularAxis newZAxis(NumericMap map) { return newZAxis(mapper(map)); }

    /** A secondary x axis (labels on the far side). */
    public RectangularAxis newX2Axis(NumericMap map) {
	RectangularAxis axis = newXAxis(map);
	axis.setPrimary(false);
	return axis;
    }

    /** A secondary y axis (labels on the far side). */
    public RectangularAxis newY2Axis(NumericMap map) {
	RectangularAxis axis = newYAxis(map);
	axis.setPrimary(false);
	return axis;
    }

    public Grid newFloorGrid(NumericMap xMap, NumericMap zMap) { return newFloorGrid(mapper(xMap), mapper(zMap)); }
    public Grid newSideGrid(NumericMap yMap, NumericMap zMap) { return newSideGrid(mapper(yMap), mapper(zMap)); }
    public Grid newBackGrid(NumericMap xMap, NumericMap yMap) { return newBackGrid(mapper(xMap), mapper(yMap)); }

    /** Grids for the secondary axes: drawn like the others, on the secondary maps. */
    public Grid newFloorGrid2(NumericMap xMap, NumericMap zMap) { return newFloorGrid(xMap, zMap); }
    public Grid newSideGrid2(NumericMap yMap, NumericMap zMap) { return newSideGrid(yMap, zMap); }
    public Grid newBackGrid2(NumericMap xMap, NumericMap yMap) { return newBackGrid(xMap, yMap); }

    /** An outline box (edges only) around the axis set's extent. */
    public Box newWireBox() {
	Box box = new Box();
	box.sizeX.setValue(size.x);
	box.sizeY.setValue(size.y);
	box.sizeZ.setValue(size.z);
	box.origin.setValue(Box.ORIGIN_CENTER);
	box.transform.translateX.setValue(origin.x + size.x / 2);
	box.transform.translateY.setValue(origin.y + size.y / 2);
	box.transform.translateZ.setValue(origin.z + size.z / 2);
	box.fillOn.setValue(false);
	box.edgeOn.setValue(true);
	box.selectEnabled.setValue(false);
	return box;
    }

    private double zoom = 1.0;
    private boolean displayZAxis = true;

    /** 1: perspective projection; 2: oblique projection (extruded 2-D graphs). */
    public void setProjection(int projection) {
	setPerspective(projection == 1);
    }

    /** Zooms the view: a zoom of 2 views from half the distance. */
    public void setZoom(double zoom) {
	this.zoom = zoom;
    }

    public double getZoom() {
	return zoom;
    }

    /** Whether the z axis is shown (an extruded graph shows its depth axis only on request). */
    public void setDisplayZAxis(boolean display) {
	displayZAxis = display;
    }

    public boolean isDisplayZAxis() {
	return displayZAxis;
    }

    /** Turns lighting and the default light on for the network root's channel. */
    public void setupLighting() {
	Channel channel = getNetworkRoot().getChannel();
	if (channel != null) {
	    channel.glEnable(3);
	    channel.glEnable(19);
	}
    }
}
