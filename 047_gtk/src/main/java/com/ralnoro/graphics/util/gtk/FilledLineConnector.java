package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.ReusableDouble;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 Defines the common properties for all filled line connectors:
 <ul>
 <li>fill properties: fill on/off, fill color</li>
 <li>line properties: line color, line width, line pattern </li>
 <li>highlight properties: highlight on/off, highlight color</li>
 </ul>
 */
public
abstract class FilledLineConnector extends Connector {

    public static final int CONNECTION_ORDER_DATA = 0;
    public static final int CONNECTION_ORDER_X    = 1;
    public static final int CONNECTION_ORDER_Y    = 2;
    public static final int CONNECTION_ORDER_Z    = 3;
    private int             connectionOrder       = CONNECTION_ORDER_DATA;
    private IndexedValueComparator comparator;

    // Holds one Vector of value indices per polyline; subclasses use it
    // when rendering.
    protected Vector renderIndices = new Vector();
    /**
     * This is the index in renderIndices of the polyline receiving the next value. It is advanced
     * when a missing value is skipped.
     */
    private int current = 0;

    // own properties
    public final ColorProperty fillColor = new ColorProperty(this,true);
    public final NumericProperty lineWidth = new NumericProperty(this,true);
    public final BooleanProperty fillOn = new BooleanProperty(this,true);
    public final BooleanProperty lineOn = new BooleanProperty(this,true);
    public final IntegerProperty linePattern =
        new IntegerProperty(this,true);
    public final BooleanProperty highlightOn =
        new BooleanProperty(this,true);
    public final ColorProperty highlightColor = new ColorProperty(this,true);
    public final NumericProperty numericGroup =
        new NumericProperty(this, true);
    public final StringProperty stringGroup = 
        new StringProperty(this, true);

    protected double beginPointX;
    protected double beginPointY;
    protected double beginPointZ;
    protected double endPointX;
    protected double endPointY;
    protected double endPointZ;
    protected boolean skipMissing;
    protected BoundingBox fillBoundingBox;
    protected Plane fillToPlane;
    protected Vec3d depth;

    protected int stipplePattern;
    protected int stippleFactor;
    protected Vec3d minBBox, maxBBox;

    protected boolean makeNewv1, makeNewv2, reverseAreaNormal;
    private Vec3d v1, v2, v3, v4, v5, point, newv1, newv2, newv3, newv4;

    private final ReusableDouble scratchGroupKey = new ReusableDouble();
    /**
     * This is the value count seen before init forces it to 1 for multiple groups; it bounds the
     * group loops.
     */
    private int myValueCount;
    
    private List customLinePatterns;

    public
    FilledLineConnector( ATransform newTf ) {
        super( newTf );

        // new line and fill properties
        reverseAreaNormal = false;

        fillOn.setValue( false );
        lineOn.setValue( true );
        fillBoundingBox = new BoundingBox();
        fillToPlane = Plane.ZX;
        lineWidth.setValue( 1.0 );
        // -1 means no pattern: for negative indices, the group's stipple values are left as they
        // are and stippling is turned off.
        linePattern.setValue( -1 );
        color.setValue( Color.blue );
        fillColor.setValue( Color.blue );
        highlightOn.setValue( false );
        highlightColor.setValue( Color.yellow );

        depth =  new Vec3d( 0.0, 0.0, 0.0 );
        stippleFactor = 0;
        stipplePattern = -1;

        point = new Vec3d( );
        v1 = new Vec3d( );
        v2 = new Vec3d( );
        v3 = new Vec3d( );
        v4 = new Vec3d( );
        v5 = new Vec3d( );
        newv1 = new Vec3d( );
        newv2 = new Vec3d( );
        newv3 = new Vec3d( );
        newv4 = new Vec3d( );
        skipMissing = false;
        // Numeric grouping is the default until init finds a connected string pipe.
        groupPipe = numericGroup;
        numericGroup.setValue( 0.0 );
    }

    public
    void
    init( AInitAction a ) {

        // With multiple groups the connector draws all groups in one pass. The real value count is
        // kept in myValueCount, and the count is then forced to 1 for both the action and this
        // node. This happens before the beenInitialized check, so a repeated init still leaves the
        // count at 1 without loading the polylines again.
        if ( multipleGroup ) {
            a.pushValueCount();
            super.init( a );
            boolean been = a.beenInitialized( this );
            myValueCount = a.getValueCount();
            a.popValueCount();
            a.setValueCount( 1 );
            setValueCount( 1 );
            if ( been ) {
                return;
            }
            
            // Only one group pipe may be connected. The numeric pipe is used when neither is.
            if ( numericGroup.isConnected() && stringGroup.isConnected() ) {
                throw new IllegalStateException( "Group values are " +
                                                 "connected to both numeric " +
                                                 "and string pipes." );
            }
            if ( stringGroup.isConnected() ) {
                groupPipe = stringGroup;
            } else {
                groupPipe = numericGroup;
            }
            // Polylines must be loaded before sort, which reorders the index lists inside each
            // group.
            loadPolylines();
            sort();
            
        } else {
            super.init( a );
        }
    }

    protected
    void
    loadPolylines() {
        perGroupPolylines.clear();
        for ( int i = 0; i < myValueCount; i++ ) {
            // A null key means a missing group value with missingGroupOn off, and that observation
            // is left out of every group.
            Object groupKey = getGroupKey( i );

            if ( groupKey != null ) {
                PolylineGroup pg = (PolylineGroup) perGroupPolylines
                                                       .get( groupKey );
                if ( pg == null ) {
                    // Groups are held in a LinkedHashMap, so they render in the order their first
                    // value appears. Every later value overwrites the group's colors, width and
                    // pattern, so the last non-missing value wins.
                    pg = new PolylineGroup( depth.length() > 0.0 );
                    perGroupPolylines.put( groupKey == scratchGroupKey ? new ReusableDouble(
                                           scratchGroupKey.value ) : groupKey, pg );
                    pg.setHighlightColor( highlightColor.getValue() );
                }
                
                try {
                    double x = pointX.getValue( i );
                    double y = pointY.getValue( i );
                    double z = pointZ.getValue( i );

                    Color ffc = fillColor.getValue( i );
                    Color flc = color.getValue( i );
                    double flw = lineWidth.getValue( i );
                    int flp = linePattern.getValue( i );

                    pg.setFillColor( ffc );
                    pg.setLineColor( flc );
                    pg.setLineWidth( flw );
                    pg.setLinePatternIndex( flp );
                    pg.getCurrentPolyline().addElement( new Integer( i ) );
                    pg.addVertex();               
                } catch ( MissingValueException mve ) {
                    // With skipMissing on, a missing coordinate or attribute ends the current
                    // polyline, and the next good value starts a new one. Several missing values
                    // in a row leave empty polylines. With it off, the value is dropped and the
                    // line runs on to the next good value.
                    if ( getSkipMissingOn() ) {
                        pg.addPolyline();
                    }
                }
            }
        }
    }
    
    private
    Object getGroupKey(int i) {
        Object result;
        
        try {
            // Numeric keys come back in the one reused scratchGroupKey object, whose value is
            // replaced on the next call. String keys are returned as read.
            if ( groupPipe instanceof NumericProperty ) {
                double key = ((NumericProperty)groupPipe).getValue( i );
                scratchGroupKey.value = key;
                result = scratchGroupKey;
            } else {
                result = ((StringProperty)groupPipe).getValue( i );
            }
        } catch (MissingValueException mve) {
            if ( missingGroupOn ) {
                // The missing value itself becomes the key, so all observations with a missing
                // group collect in one group.
                result = mve.getMissingValue();
            } else {
                result = null;
            }
        }
        
        return result;
    }

/**
   If true, then the vertex order and normals of the filled areas are
   reversed.
*/
public
void setReverseAreaNormalOn(boolean reverseAreaNormal) {
   this.reverseAreaNormal = reverseAreaNormal;
}

public
boolean getReverseAreaNormalOn(){
   return reverseAreaNormal;
}

/**
   If true, then connect line segments between valid values even though
   invalid values exist between them.
*/

public
void
setSkipMissingOn( boolean i ) {
    skipMissing = i;
}


public
boolean
getSkipMissingOn() {
    return skipMissing;
}

/**
* Sets the bounding box of the area to be filled
*
* @param newfillBoundingBox BoundingBox used to fill area inside it.
*/
public
void
setFillBoundingBox( com.ralnoro.graphics.util.BoundingBox newfillBoundingBox) {
   fillBoundingBox = newfillBoundingBox;
}


/**
* Gets the bounding box of the area to be filled
*
* @return   BoundingBox used to fill area inside it.
*/
public
com.ralnoro.graphics.util.BoundingBox
getFillBoundingBox( ) {
   return fillBoundingBox;
}


/**
* Sets the plane to fill to. Planes not parallel to the XY, YZ or ZX
* plane are ignored.
*
* @param    newfillToPlane Plane to fill to.
*
* @see      #getFillToPlane
* @see      com.ralnoro.graphics.util.Plane
*
*/
public
void
setFillToPlane(Plane newfillToPlane) {
   // Planes not parallel to XY, YZ or ZX are ignored without error. An accepted plane is copied,
   // and a null plane throws NullPointerException.
   if (newfillToPlane.isParallelTo(Plane.XY) ||
       newfillToPlane.isParallelTo(Plane.YZ) ||
       newfillToPlane.isParallelTo(Plane.ZX)){
      fillToPlane = new Plane(newfillToPlane);
   }
}


/**
* Gets the plane to fill to.
*
* @return   The plane to fill to.
*
* @see      #setFillToPlane
* @see      com.ralnoro.graphics.util.Plane
*
*/
public
Plane
getFillToPlane( ) {
   return fillToPlane;
}

/**
* Sets the depth of the line
*
* @param newdepth Vec3d representing the depth vector
*
* @see      #getDepth
* @see      Vec3d
*
*/
public
void
setDepth(Vec3d newdepth) {
   // The vector is copied into the existing depth. getDepth returns that same object, so changes
   // made through it take effect here.
   depth.set(newdepth);
}

/**
* Gets the depth vector along which the line is drawn in depth.
*
* @return    Vec3d, the depth vector
* 
* @see      #setDepth
* @see      Vec3d
* 
*/
public
Vec3d
getDepth( ) {
   return depth;
}

/**
* Sets the stipple pattern and stipple factor
*
* @param newstipplePattern new stipple pattern
*
* @param newstippleFactor new stipple factor
*
* @see      #getStipplePattern
* @see      #getStippleFactor
*
*/
public
void
setStipple(int newstipplePattern, int newstippleFactor) {
   stipplePattern = newstipplePattern;
   stippleFactor = newstippleFactor;
}

/**
* Gets the stipple pattern
*
* @return    Integer, the stipple pattern
* 
* @see      #setStipple
*
*/
public
int
getStipplePattern( ) {
   return stipplePattern;
}

/**
* Gets the stipple factor
*
* @return    Integer, the stipple factor
* 
* @see      #setStipple
*
*/
public
int
getStippleFactor( ) {
   return stippleFactor;
}

/**
 * Sets custom line stipple patterns. Each element of the list must be an
 * int array of length two holding a bit pattern and a factor. A null or
 * empty list is ignored.
 *
 * @param patternFactorPairs a List of int arrays, each containing a
 * binary pattern and a factor
 *
 * @throws IllegalArgumentException if an element is not an int array of
 * length two
 *
 * @see      #getCustomLinePatterns
 */
public
void
setCustomLinePatterns( List patternFactorPairs ) {

    // Do some sanity checks on the given collection of patterns and 
    // factors.
    if ( patternFactorPairs == null ||
         patternFactorPairs.size() == 0 ) {
        return;
    }
    
    String msg = "The patternFactorPairs list must contain integer arrays.";
    
    // The whole list is checked before it is stored, so a bad element throws and leaves the
    // previous patterns in place. A null or empty list also leaves them unchanged.
    for ( int i = 0; i < patternFactorPairs.size(); i++ ) {
        Object o = patternFactorPairs.get( i );
        
        if ( !( o instanceof int[] ) ) {
            throw new IllegalArgumentException( msg );
        }
        int[] iarr = (int[]) o;
        if ( iarr.length != 2 ) {
            throw new IllegalArgumentException( msg );
        }
        
    }    
    
    // The caller's list is kept, not copied.
    customLinePatterns = patternFactorPairs;        
    
}

/**
* Gets the list of custom line pattern and factor pairs, if any.
*
* @return  the list of  custom line pattern and factor pairs, if any.
*
*/
public
List
getCustomLinePatterns() {
    return customLinePatterns;
}

protected boolean multipleGroup = false;
protected boolean missingGroupOn = true;
protected PolylineGroup currentGroup;
protected final HashMap perGroupPolylines = new LinkedHashMap();
private Property groupPipe;

public
void
setMultipleGroup(boolean newMultipleGroup) {
   multipleGroup = newMultipleGroup;
}

public
void
setMissingGroupOn(boolean newMissingGroupOn) {
   missingGroupOn = newMissingGroupOn;
}

public
boolean
isMissingGroupOn() {
   return missingGroupOn;
}

/**
* Draws the filled area between the line from the begin point to the
* end point and the fillToPlane. Nothing is drawn if any coordinate
* is NaN.
* */
protected
void
drawFillUnder(Action a) {
    // Any NaN coordinate skips the fill for this segment.
    if (Double.isNaN(beginPointX) || Double.isNaN(beginPointY) ||
        Double.isNaN(beginPointZ) || Double.isNaN(endPointX) ||
        Double.isNaN(endPointY) || Double.isNaN(endPointZ)) {
        return;
    }
    v1.set(beginPointX, beginPointY, beginPointZ);
    v2.set(endPointX, endPointY, endPointZ);
    drawFillUnder((Channel)a.getGraphicsContext(),v1,v2);
}

protected void drawFillUnder(Channel ch, Vec3d start, Vec3d end) {

    // minBBox and maxBBox are read later by projectToPlaneAndDraw.
    minBBox = fillBoundingBox.getMinimum();
    maxBBox = fillBoundingBox.getMaximum();

    v1.set(start);
    v2.set(end);

    // Projections and split points are zeroed so values from an earlier segment are not drawn.
    v3.set(0.0, 0.0, 0.0);
    v4.set(0.0, 0.0, 0.0);
    newv1.set(0.0, 0.0, 0.0);
    newv2.set(0.0, 0.0, 0.0);
    newv3.set(0.0, 0.0, 0.0);
    newv4.set(0.0, 0.0, 0.0);

    // An empty fill box means no clipping: the whole segment is filled.
    if (fillBoundingBox.isEmpty()) {
        projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
        return;
    }

    makeNewv1 = false;
    makeNewv2 = false;

    if (fillBoundingBox.isPointContained(v1)) {
        if (fillBoundingBox.isPointContained(v2)) {
            // they're both in there
            projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
            return;
        }
        // point1 is in the bbox, but point2 isnt
        Vector ps = getPointsOfIntersection(fillBoundingBox, v1, v2);
        // Of the box-plane crossings that lie on the segment, one inside the box becomes the split
        // point newv2, and one outside replaces v2. When several match, the last one wins.
        for (int i=0; i<ps.size(); i++) {
            point = (Vec3d)ps.elementAt(i);
            if (isPointContainedInLine(v1, v2, point)) {
                if (fillBoundingBox.isPointContained(point)) {
                    newv2 = point;
                } else {
                    v2 = point;
                }
            }
        }
        makeNewv2 = true;
        projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
        return;
    }

    if (fillBoundingBox.isPointContained(v2)) {
        // point2 is in the bbox, but point1 isnt
        Vector ps = getPointsOfIntersection(fillBoundingBox, v1, v2);
        // This is the same as above with the ends swapped: newv1 is the split point and v1 is
        // replaced.
        for (int i=0; i<ps.size(); i++) {
            point = (Vec3d)ps.elementAt(i);
            if (isPointContainedInLine(v1, v2, point)) {
                if (fillBoundingBox.isPointContained(point)) {
                    newv1 = point;
                } else {
                    v1 = point;
                }
            }
        }
        makeNewv1 = true;
        projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
        return;
    }

    // Neither point is in the box.
    Vec3d ip = getInternalPoint(fillBoundingBox, v1, v2);
    if (ip == null) {
        // There are fewer than two points of intersection inside the box.
        // Clip the line against the box planes that are not parallel to
        // the fillToPlane.
        Vector poisInsidePlane = new Vector(2,2);
        Vector pointsOfIntersection = new Vector(2,2);
        Vec3d min = fillBoundingBox.getMinimum();
        Vec3d max = fillBoundingBox.getMaximum();
        Plane[] planes = getPlanesOfBoundingBox(fillBoundingBox);

        // remove the planes parallel to fillToPlane
        for (int i=0; i<planes.length; i++) {
            // Only the box faces not parallel to fillToPlane are used for clipping here.
            if (!planes[i].isParallelTo(fillToPlane)) {
                poisInsidePlane.addElement(planes[i]);
            }
        }

        for (int i=0; i<poisInsidePlane.size(); i++) {
            Plane plane = (Plane)poisInsidePlane.elementAt(i);
            point = plane.getPointOfIntersection(v1,v2);
            if (point != null) {
                // A crossing counts only if it is on the segment and inside the box in the two
                // axes of fillToPlane.
                if (isPointContainedInLine(v1, v2, point) &&
                    isPointContainedWithinPlanes(min, max, point)) {
                    pointsOfIntersection.addElement(
                        new Vec3d(point.x,point.y,point.z));
                }
            }
        }

        // With no crossing, the segment is filled only when both ends lie inside those two axes;
        // otherwise nothing is drawn.
        if (pointsOfIntersection.isEmpty()) {
            // there are no intersection points
            if (isPointContainedWithinPlanes(min, max, v1) &&
                isPointContainedWithinPlanes(min, max, v2)) {
                projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
            }
            return;
        }

        // If one end is inside, the outside end moves to the first crossing. If both are outside,
        // the first two crossings become the new ends.
        if (isPointContainedWithinPlanes(min, max, v1)) {
            if (!isPointContainedWithinPlanes(min, max, v2)) {
                v2 = (Vec3d)pointsOfIntersection.elementAt(0);
            }
        } else {
            if (isPointContainedWithinPlanes(min, max, v2)) {
                v1 = (Vec3d)pointsOfIntersection.elementAt(0);
            } else {
                v1 = (Vec3d)pointsOfIntersection.elementAt(0);
                v2 = (Vec3d)pointsOfIntersection.elementAt(1);
            }
        }
        projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
        return;
    }

    // The line passes through the box.
    Vec3d oldv1 = new Vec3d(v1);
    Vec3d oldv2 = new Vec3d(v2);
    Vector ps = getPointsOfIntersection(fillBoundingBox, v1, ip);
    // pair[0] is the crossing farther from v1 and becomes the split point. pair[1] is the nearer
    // one and becomes the new start.
    Vec3d[] pair = modifyIntersectingValues(ps,v1,newv1);
    newv1.set(pair[0]);
    v1.set(pair[1]);
    v2.set(ip);
    makeNewv1 = true;
    projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
    v1.set(oldv1);
    v2.set(oldv2);

    ps = getPointsOfIntersection(fillBoundingBox, ip, v2);
    pair = modifyIntersectingValues(ps,v2,newv2);
    newv2.set(pair[0]);
    v2.set(pair[1]);
    v1.set(ip);
    // makeNewv1 must be cleared here, because projectToPlaneAndDraw checks it before makeNewv2.
    makeNewv1 = false;
    makeNewv2 = true;
    projectToPlaneAndDraw(ch, v1,v2,v3,v4,newv1,newv2,newv3,newv4);
}

/**
* Returns true if the given Vec3d is contained in the line defined
* by the other two Vec3d's.
*
* @param   p1 one of the line's vertices
* @param   p2 the other line's vertex
* @param   p the point in question
*
* @see      #isPointContainedWithinPlanes
*/
protected
boolean
isPointContainedInLine(Vec3d p1, Vec3d p2, Vec3d p) {
    // add a little slop to account for calc precision problems
    double prec = 0.000001;
    boolean contained = false;

    // A ratio is computed only on axes where p2 exceeds p1; on other axes it stays 0 and always
    // passes. E.g. p1=(0,0,0), p2=(2,0,-1), p=(1,5,7) gives ratios (0.5,0,0) and returns true. The
    // 1e-6 slack applies to the ratio, not to a distance.
    Vec3d ratio = new Vec3d();
    double d = p2.x - p1.x;
    if (d > 0.0) {
        ratio.x = (p.x-p1.x)/d;
    }
    d = p2.y - p1.y;
    if (d > 0.0) {
        ratio.y = (p.y-p1.y)/d;
    }
    d = p2.z - p1.z;
    if (d > 0.0) {
        ratio.z = (p.z-p1.z)/d;
    }

    if (ratio.x >= 0.0-prec && ratio.x <= 1.0+prec &&
        ratio.y >= 0.0-prec && ratio.y <= 1.0+prec &&
        ratio.z >= 0.0-prec && ratio.z <= 1.0+prec) {
        contained = true;
    }
    return contained;
}

/**
* Returns true if the given Vec3d lies between min and max in the two
* coordinates spanned by the fillToPlane.
*
* @param   min min point of the bounding box
* @param   max max point of the bounding box
* @param   p the point in question
*
* @see      #isPointContainedInLine
*/
protected
boolean
isPointContainedWithinPlanes(Vec3d min, Vec3d max, Vec3d p) {
    // Only the two axes spanned by fillToPlane are tested, each with an absolute slack of 1e-6;
    // the axis normal to the plane is not. The result is false if fillToPlane is parallel to none
    // of the three planes.
    boolean contained = false;
    // add a little slop to account for calc precision problems
    double prec = 0.000001;

    if (fillToPlane.isParallelTo(Plane.XY)) {
        if (p.x >= min.x-prec && p.x <= max.x+prec &&
            p.y >= min.y-prec && p.y <= max.y+prec) {
            contained = true;
        }
    } else if (fillToPlane.isParallelTo(Plane.YZ)) {
        if (p.y >= min.y-prec && p.y <= max.y+prec &&
            p.z >= min.z-prec && p.z <= max.z+prec) {
            contained = true;
        }
    } else if (fillToPlane.isParallelTo(Plane.ZX)) {
        if (p.x >= min.x-prec && p.x <= max.x+prec &&
            p.z >= min.z-prec && p.z <= max.z+prec) {
            contained = true;
        }
    }
    return contained;
}

/**
* Returns two modified point in an array so that they can be used for
* projecting to the fillToPlane plane.
*
* @param ps list of points of intersection
* @param v1 the intersecting point
* @param newv1 the new point
*/
protected
Vec3d[] modifyIntersectingValues(Vector ps, Vec3d v1, Vec3d newv1) {
    // Returns {split point, new start} from the box crossings in ps. One crossing gives {it, v1}.
    // Two give {farther, nearer}, measured from v1. Three give {farthest, middle} and drop the
    // nearest; e.g. distances 5, 2, 8 return {third, first}. Zero or more than three crossings
    // return the inputs unchanged. Assigning the parameters does not change the caller's objects;
    // results come back only through the array.
    Vec3d[] returnVal = new Vec3d[2];
    if (ps.size() == 1) {
        newv1 = (Vec3d)ps.elementAt(0);
    } else if (ps.size() == 2) {
        double d1 = v1.getDistance((Vec3d)ps.elementAt(0));
        double d2 = v1.getDistance((Vec3d)ps.elementAt(1));
        if (d2 >= d1) {
            newv1 = (Vec3d)ps.elementAt(1);
            v1 = (Vec3d)ps.elementAt(0);
        } else {
            newv1 = (Vec3d)ps.elementAt(0);
            v1 = (Vec3d)ps.elementAt(1);
        }
    } else if (ps.size() == 3) {
        double d1 = v1.getDistance((Vec3d)ps.elementAt(0));
        double d2 = v1.getDistance((Vec3d)ps.elementAt(1));
        double d3 = v1.getDistance((Vec3d)ps.elementAt(2));
        if (d1 >= d2) {
            if (d1 >= d3) {
                if (d2 >= d3) {
                    // d1, d2, d3
                    newv1 = (Vec3d)ps.elementAt(0);
                    v1 = (Vec3d)ps.elementAt(1);
                } else {
                    // d1, d3, d2
                    newv1 = (Vec3d)ps.elementAt(0);
                    v1 = (Vec3d)ps.elementAt(2);
                }
            } else {
                // d3, d1, d2
                newv1 = (Vec3d)ps.elementAt(2);
                v1 = (Vec3d)ps.elementAt(0);
            }
        } else {
            if (d2 >= d3) {
                if (d1 >= d3) {
                    // d2, d1, d3
                    newv1 = (Vec3d)ps.elementAt(1);
                    v1 = (Vec3d)ps.elementAt(0);
                } else {
                    // d2, d3, d1
                    newv1 = (Vec3d)ps.elementAt(1);
                    v1 = (Vec3d)ps.elementAt(2);
                }
            } else {
                // d3, d2, d1
                newv1 = (Vec3d)ps.elementAt(2);
                v1 = (Vec3d)ps.elementAt(1);
            }
        }
    }
    returnVal[0] = newv1;
    returnVal[1] = v1;
    return returnVal;
}

/**
* Returns d if the fillBoundingBox is empty or d lies within min and max.
* Otherwise d is clamped to max or min when the fillToPlane lies on the
* inner side of that bound.
*/
protected
double
modifyV( double d, double min, double max ) {
    // if fillBoundingBox is empty, then use d
    if (fillBoundingBox.isEmpty()) {
        return d;
    }

    // d is clamped only when the plane lies on the inner side of the bound. E.g. with min 0 and
    // max 10, d 12 with the plane at 4 gives 10, but with the plane at 15 it stays 12.
    if (d > max && fillToPlane.distance < max) {
        return max;
    }

    if (d < min && fillToPlane.distance > min) {
        return min;
    }

    return d;
}

/**
* Projects v1 and v2 to the fillToPlane, giving v3 and v4, and draws the
* area between them. If makeNewv1 or makeNewv2 is set, then newv1 or
* newv2 is projected as well and the area is drawn in two parts split at
* that point.
*
* @param ch the channel to draw to
* @param v1 the first point
* @param v2 the second point
* @param v3 receives the projection of v2
* @param v4 receives the projection of v1
* @param newv1 split point near v1
* @param newv2 split point near v2
* @param newv3 receives the projection of newv2
* @param newv4 receives the projection of newv1
*/
protected
void
projectToPlaneAndDraw( Channel ch,
                       Vec3d v1, Vec3d v2, Vec3d v3, Vec3d v4,
                       Vec3d newv1, Vec3d newv2, Vec3d newv3, Vec3d newv4) {

    // v3 is v2 and v4 is v1, projected onto fillToPlane along its normal axis. With a non-empty
    // box that coordinate is clamped into the box, e.g. plane z=20 and box z 0..10 put v3.z at 10.
    // v1, v2, newv1 and newv2 are changed in place by modifyV.
    if (fillToPlane.isParallelTo(Plane.XY)) {
        // adjust v1/v2 wrt the world bbox
        v1.z = modifyV( v1.z, minBBox.z, maxBBox.z );
        v2.z = modifyV( v2.z, minBBox.z, maxBBox.z );

        v3.x = v2.x;
        v3.y = v2.y;
        if (!fillBoundingBox.isEmpty()) {
            v3.z = Math.max(Math.min(fillToPlane.distance,maxBBox.z),
                            minBBox.z);
        } else {
            v3.z = fillToPlane.distance;
        }

        v4.x = v1.x;
        v4.y = v1.y;
        v4.z = v3.z;

        if (makeNewv2) {
            // adjust newv2 wrt the world bbox
            newv2.z = modifyV( newv2.z, minBBox.z, maxBBox.z );

            newv3.x = newv2.x;
            newv3.y = newv2.y;
            newv3.z = v3.z;
        }

        if (makeNewv1) {
            // adjust newv1 wrt the world bbox
            newv1.z = modifyV( newv1.z, minBBox.z, maxBBox.z );

            newv4.x = newv1.x;
            newv4.y = newv1.y;
            newv4.z = v4.z;
        }
    } else if (fillToPlane.isParallelTo(Plane.YZ)) {
        // adjust v1/v2 wrt the world bbox
        v1.x = modifyV( v1.x, minBBox.x, maxBBox.x );
        v2.x = modifyV( v2.x, minBBox.x, maxBBox.x );

        if (!fillBoundingBox.isEmpty()) {
            v3.x = Math.max(Math.min(fillToPlane.distance,maxBBox.x),
                            minBBox.x);
        } else {
            v3.x = fillToPlane.distance;
        }
        v3.y = v2.y;
        v3.z = v2.z;

        v4.x = v3.x;
        v4.y = v1.y;
        v4.z = v1.z;

        if (makeNewv2) {
            // adjust newv2 wrt the world bbox
            newv2.x = modifyV( newv2.x, minBBox.x, maxBBox.x );

            newv3.x = v3.x;
            newv3.y = newv2.y;
            newv3.z = newv2.z;
        }

        if (makeNewv1) {
            // adjust newv1 wrt the world bbox
            newv1.x = modifyV( newv1.x, minBBox.x, maxBBox.x );

            newv4.x = v4.x;
            newv4.y = newv1.y;
            newv4.z = newv1.z;
        }
    } else if (fillToPlane.isParallelTo(Plane.ZX)) {
        // adjust v1/v2 wrt the world bbox
        v1.y = modifyV( v1.y, minBBox.y, maxBBox.y );
        v2.y = modifyV( v2.y, minBBox.y, maxBBox.y );

        v3.x = v2.x;
        if (!fillBoundingBox.isEmpty()) {
            v3.y = Math.max(Math.min(fillToPlane.distance,maxBBox.y),
                            minBBox.y);
        } else {
            v3.y = fillToPlane.distance;
        }
        v3.z = v2.z;

        v4.x = v1.x;
        v4.y = v3.y;
        v4.z = v1.z;

        if (makeNewv2) {
            // adjust newv2 wrt the world bbox
            newv2.y = modifyV( newv2.y, minBBox.y, maxBBox.y );

            newv3.x = newv2.x;
            newv3.y = v3.y;
            newv3.z = newv2.z;
        }

        if (makeNewv1) {
            // adjust newv1 wrt the world bbox
            newv1.y = modifyV( newv1.y, minBBox.y, maxBBox.y );

            newv4.x = newv1.x;
            newv4.y = v4.y;
            newv4.z = newv1.z;
        }
    }

    // makeNewv1 is checked first, so when both flags are set only the split at newv1 is drawn.
    if (makeNewv1 || makeNewv2) {
        if (makeNewv1) {
            drawArea(ch,v1,newv1,newv4,v4);
            drawArea(ch,newv1,v2,v3,newv4);
        } else if (makeNewv2){
            drawArea(ch,v1,newv2,newv3,v4);
            drawArea(ch,newv2,v2,v3,newv3);
        }
    } else {
        drawArea(ch,v1,v2,v3,v4);
    }
}

/**
* Draws a filled area between the four points of a trapezoid.
*/
protected void drawArea(Channel ch,Vec3d v1,Vec3d v2,Vec3d v3,Vec3d v4) {

    // With a non-empty box, an area is drawn only if all four corners are inside it; nothing is
    // clipped here.
    if ((! fillBoundingBox.isEmpty()) &&
        (! (fillBoundingBox.isPointContained(v1) &&
            fillBoundingBox.isPointContained(v2) &&
            fillBoundingBox.isPointContained(v3) &&
            fillBoundingBox.isPointContained(v4)))){
        return;
    }
    Vec3d lineVec = new Vec3d(); // vector representing 12
    Vec3d pointVec = new Vec3d(); // vector representing 14

    lineVec.x = v2.x - v1.x;
    lineVec.y = v2.y - v1.y;
    lineVec.z = v2.z - v1.z;

    pointVec.x = v4.x - v1.x;
    pointVec.y = v4.y - v1.y;
    pointVec.z = v4.z - v1.z;

    // The normal comes from crossing the edges v1 to v4 and v1 to v2. The operand order and vertex
    // order flip with the side of fillToPlane and with reverseAreaNormal, so the face points
    // consistently.
    boolean v1Inhalf = fillToPlane.isOnPositiveSide(v1);
    boolean v2Inhalf = fillToPlane.isOnPositiveSide(v2);

    // mode 3 is used when the line has depth; drawTrapezoid then extrudes it
    int glmode = 2;

    if (depth.length() > 0.0) {
        glmode = 3;
    }

    if (v1Inhalf && v2Inhalf) {
        // v1 and v2 on the positive side of fillToPlane
        // therefore, the whole shape should be drawn in the positive
        // side of the plane.
        if (!reverseAreaNormal) {
            pointVec.cross(lineVec);
            drawTrapezoid(ch, glmode, pointVec, v1, v2, v3, v4);
        } else {
            lineVec.cross(pointVec);
            drawTrapezoid(ch, glmode, lineVec, v4, v3, v2, v1);
        }
    } else if (!v1Inhalf && !v2Inhalf) {
        // both points are on the negative side of the fillToPlane plane
        if (!reverseAreaNormal) {
            lineVec.cross(pointVec);
            drawTrapezoid(ch, glmode, lineVec, v1, v2, v3, v4);
        } else {
            pointVec.cross(lineVec);
            drawTrapezoid(ch, glmode, pointVec, v4, v3, v2, v1);
        }
    } else {
        // the points are on either side of the plane
        Vec3d ip = fillToPlane.getPointOfIntersection(v1,v2);
        // The segment crosses the plane, so it is split at ip. Each part is drawn with ip given
        // twice as a corner.
        if (!reverseAreaNormal) {
            if (v1Inhalf) {
                // v1 on the positive side of the fillToPlane plane, v2 on
                // the negative Side of the plane.
                // First draw the area on the positive side of the plane.
                pointVec.cross(lineVec);
                drawTrapezoid(ch, glmode, pointVec, v1, ip, ip, v4);
                // Now draw the area on the negative side of the plane.
                drawTrapezoid(ch, glmode, pointVec, ip, v2, v3, ip);
            } else {
                // v2 on the positive side of the fillToPlane plane, v1 on
                // the negative Side of the plane.
                lineVec.cross(pointVec);
                drawTrapezoid(ch, glmode, lineVec, v4, ip, ip, v1);
                drawTrapezoid(ch, glmode, lineVec, ip, v3, v2, ip);
            }
        } else {
            if (v1Inhalf) {
                // v1 on the positive side of the fillToPlane plane, v2 on
                // the negative Side of the plane.
                lineVec.cross(pointVec);
                drawTrapezoid(ch, glmode, lineVec, v4, ip, ip, v1);
                drawTrapezoid(ch, glmode, lineVec, ip, v3, v2, ip);
            } else {
                // v2 on the positive side of the fillToPlane plane, v1 on
                // the negative Side of the plane.
                pointVec.cross(lineVec);
                drawTrapezoid(ch, glmode, pointVec, v1, ip, ip, v4);
                drawTrapezoid(ch, glmode, pointVec, ip, v2, v3, ip);
            }
        }
    }
}

public static
Plane[]
getPlanesOfBoundingBox(BoundingBox bbox) {
    Plane[] planes = new Plane[6];
    Vec3d min = bbox.getMinimum();
    Vec3d max = bbox.getMaximum();

    // These are the six axis-aligned box faces, in the order x min, z max, x max, z min, y max, y
    // min.
    planes[0] = new Plane( 1.0, 0.0, 0.0, min.x );
    planes[1] = new Plane( 0.0, 0.0, 1.0, max.z );
    planes[2] = new Plane( 1.0, 0.0, 0.0, max.x );
    planes[3] = new Plane( 0.0, 0.0, 1.0, min.z );
    planes[4] = new Plane( 0.0, 1.0, 0.0, max.y );
    planes[5] = new Plane( 0.0, 1.0, 0.0, min.y );

    return planes;
}

public static
Vector
getPointsOfIntersection(BoundingBox bbox, Vec3d v1, Vec3d v2) {
    Vector vs = new Vector(2,2);

    Plane[] planes = getPlanesOfBoundingBox(bbox);
    Vec3d p;
    for (int i=0; i<planes.length; i++) {
        boolean v1Onside = planes[i].isOnPositiveSide(v1);
        boolean v2Onside = planes[i].isOnPositiveSide(v2);
        // A face contributes only when the endpoints are on opposite sides of its plane. The point
        // lies on the infinite plane and may be outside the box face itself.
        if ((v1Onside && !v2Onside) || (!v1Onside && v2Onside)) {
            p = planes[i].getPointOfIntersection(v1, v2);
            // A new Vec3d is stored, so callers may change it without touching the plane's result.
            vs.addElement(new Vec3d(p.x,p.y,p.z));
        }
    }

    return vs;
}

public static
Vec3d
getInternalPoint(BoundingBox bbox, Vec3d v1, Vec3d v2) {
    int counter = 0;
    Vec3d p = new Vec3d( );

    Vec3d[] mest = new Vec3d[2];

    Vector pois = getPointsOfIntersection(bbox, v1, v2);
    for (int i=0; i<pois.size(); i++) {
        p = (Vec3d)pois.elementAt(i);
        // Only crossings inside the box count. A midpoint is returned only when two were found;
        // otherwise the result is null.
        if (bbox.isPointContained(p)) {
            mest[counter++] = p;
        }
    }

    if (mest[0] != null && mest[1] != null) {
        p.x = ((mest[0].x+mest[1].x)/2);
        p.y = ((mest[0].y+mest[1].y)/2);
        p.z = ((mest[0].z+mest[1].z)/2);
    } else {
        p = null;
    }

    return p;
}

/*
 * Checks that the current value is valid, draws selectable geometry when
 * a name stack is used, and adds the value index to the current polyline.
 */
public
void
render( ABuildAction buildAction )
throws
MissingValueException {
    
    if (multipleGroup) {
        renderMultipleGroups(buildAction);
        return;
    }
    
    BuildAction ba = BuildAction.castBuildAction( buildAction );

    Channel ch = ba.getChannel();
    int dex = ba.getValueIndex();

    try {
        double flw = lineWidth.getValue( dex );
        v5.x = pointX.getValue( dex );
        v5.y = pointY.getValue( dex );
        v5.z = pointZ.getValue( dex );

        Color flc = color.getValue( dex );
        Color ffc = fillColor.getValue( dex );

        boolean ff = fillOn.getValue( dex );

        // Selectable geometry is drawn only when a name stack is in use. The property reads above
        // can still raise MissingValueException first.
        if( ba.isUseNameStack() ) {
            drawSelectableGeometry( ch, dex, ff, flw, v5 );
        }
    } catch ( MissingValueException mve ) {
        // A missing value moves on to a new polyline only when skipMissing is on. The exception is
        // always rethrown, so the caller still sees it.
        if ( skipMissing ) {
            current++;
        }
        throw mve;
    }

    Vector pl;
    // The list is grown with empty polylines up to index current. E.g. current 2 with no polylines
    // yet adds three.
    if (current > renderIndices.size()-1) {
        for (int i=renderIndices.size(); i<current+1; i++) {
            renderIndices.addElement( new Vector() );
        }
        pl = (Vector)renderIndices.elementAt(current);
    } else {
        pl = (Vector)renderIndices.elementAt(current);
        if (pl == null) {
            pl = new Vector();
            renderIndices.setElementAt( pl, current );
        }
    }

    pl.addElement( new Integer(dex) );

}

private
void
renderMultipleGroups(ABuildAction buildAction) {
    Channel ch = BuildAction.castBuildAction( buildAction ).getChannel();
    // Highlight is recomputed on every render from the current highlightOn values.
    updateHighlight();
    
    Iterator it = perGroupPolylines.values().iterator();
    
    boolean drawLines = lineOn.getValue();
    boolean drawFills = fillOn.getValue();
    
    // Attributes are pushed once around all groups, so per-group colors, widths and stipple do not
    // carry past this node.
    ch.glPushAttrib( 0 );
    
    while (it.hasNext()) {
        currentGroup = (PolylineGroup)it.next();
        // renderIndices is pointed at each group's polylines in turn, so getFirstIndex and
        // subclass code see only the group being drawn. Within each group, fills are drawn before
        // lines.
        renderIndices = currentGroup.getPolylines();
        
        if (drawFills) {
            currentGroup.setFillAttributes( ch );
            renderPolylineGroup(buildAction,currentGroup,true);
        }
        
        if (drawLines) {
            currentGroup.setDrawAttributes( ch );
            renderPolylineGroup(buildAction,currentGroup,false);
        }
    }
    
    ch.glPopAttrib();
}

private void updateHighlight() {
    Iterator it = perGroupPolylines.values().iterator();
    while (it.hasNext()) {
        PolylineGroup pg = (PolylineGroup) it.next();
        pg.setHighlightOn( false );
    }
    
    // A group is highlighted if any of its values has highlightOn true. Missing highlight values
    // are ignored.
    for ( int i = 0; i < myValueCount; i++ ) {
        Object groupKey = getGroupKey( i );

        if ( groupKey != null ) {
            PolylineGroup pg = (PolylineGroup) perGroupPolylines
                                                   .get( groupKey );
            try {
                pg.setHighlightOn( highlightOn.getValue(i) | 
                                   pg.isHighlightOn() );
            } catch ( MissingValueException mve ) {}
        }
    }
}

/**
 * This is empty here. Subclasses draw the group, once for fills and once for lines.
 */
protected
void
renderPolylineGroup(ABuildAction buildAction, 
                    PolylineGroup polylineGroup, 
                    boolean isFillPolyline) {
}

protected
void
drawSelectableGeometry( Channel ch, int dex, boolean ff,
                        double flw, Vec3d v5 ) {
    drawIntersections( ch, flw, v5 );
}

/**
* Draws a marker at the given point.
* */
protected
void
drawIntersections(Channel ch, double flw, Vec3d v5)

{

    // Enforce a minimum marker size.
    if ( flw < 3.0 ) {
        // Markers are at least 3 wide. The width is truncated to int, so 4.7 gives 4.
        flw = 3.0;
    }

    ch.setMarkerSize( (int)flw );
    ch.setMarkerType( 3 );

    ch.glBegin( 4 );
    ch.glVertex( v5.x, v5.y, v5.z );
    ch.glEnd();
}

/**
* Draws a filled trapezoid with corners c1, c2, c3, and c4.
* The trapezoid uses newNormal and the points as the normal and
* vertices in OpenGl when drawing the trapezoid.
*/
protected
void
drawTrapezoid(Channel ch, int glMode, Vec3d n,
              Vec3d c1, Vec3d c2, Vec3d c3, Vec3d c4) {
    // Corners are moved back by half the depth so the extrusion is centered on the line. The
    // passed Vec3d objects are changed in place.
    if (depth.length() > 0) {
        Vec3d tempdepth = new Vec3d(getDepth());
        tempdepth.scale(-0.5);
        c1.add(tempdepth);
        c2.add(tempdepth);
        c3.add(tempdepth);
        c4.add(tempdepth);
    }

    boolean fillon = false;
    boolean hon = false;
    Color hc = Color.BLACK;
    
    // Fill and highlight use the first value index of the current polylines. A missing value
    // leaves fill off, highlight off and black.
    try {
        fillon = fillOn.getValue( getFirstIndex() );
        hon = highlightOn.getValue( getFirstIndex() );
        if ( hon ) {
            hc = highlightColor.getValue( getFirstIndex() );
        }
    } catch ( MissingValueException e ) { 
        // Do nothing; just use the defaults set above
    }
    
    // The extrusion is set only when drawing with depth and fill is on. Otherwise it is reset to
    // zero, so an earlier vector does not carry over.
    if (glMode == 3 && fillon) {
        ch.setExtrusionVector( depth.x, depth.y, depth.z);
    } else {
        ch.setExtrusionVector(0.0, 0.0, 0.0);
    }

    if ( hon ) {
        ch.glPolygonMode( 6 );
        ch.glEdgeColor( hc );
    } else {
        ch.glPolygonMode( 3 );
    }

    ch.glBegin( glMode );
    ch.glNormal( n.x, n.y, n.z );
    ch.glVertex( c1.x, c1.y, c1.z );
    ch.glVertex( c2.x, c2.y, c2.z );
    ch.glVertex( c3.x, c3.y, c3.z );
    ch.glVertex( c4.x, c4.y, c4.z );
    // c1 is repeated to close the outline.
    ch.glVertex( c1.x, c1.y, c1.z );
    ch.glEnd();
}

/**
 * Returns the index to the first valid index direct from the data set
 * (as opposed to a group index.)
 * 
 * @return the index to the first valid index direct from the data set.
 */
protected
int
getFirstIndex() {
    int result = 0;
    
    // This returns the first index of the first non-empty polyline, or 0 when all are empty or
    // there are none.
    for ( int i = 0; i < renderIndices.size(); i++ ) {
        Vector v = (Vector) renderIndices.elementAt( i );
        int j = 0;
        if ( v != null && j < v.size()) {
            return (Integer) v.elementAt( j );
        }
    }

    return result;
}


/**
* Clears the collected render indices unless multiple groups are in use.
*/
protected
void
resetRenderIndices() {
    // With multiple groups, renderIndices refers to a group's own polyline list, so clearing it
    // would discard the polylines loaded in init.
    if (multipleGroup) {
        return;
    }
    renderIndices.removeAllElements();
    current = 0;
}

/**
* Returns the current polyline
*/
protected
Vector
getCurrentPolyline() {
    Vector pl = null;

    if (renderIndices.size() > current) {
        pl = (Vector)renderIndices.elementAt(current);
    }

    return pl;
}

protected
void
replaceObservation( Channel ch, int dex ) {
    // The top two names are replaced with this observation's select entry and a null placeholder,
    // keeping the stack depth the same.
    ch.glPopName();
    ch.glPopName();
    ch.glPushName( buildSelectEntry( dex ) );
    ch.glPushName( null );
}

/**
* Resets the connector and sorts the render indices unless multiple
* groups are in use.
*/
public
void
reset( AResetAction a ) {
    // Group polylines are loaded and sorted in init, so reset leaves them alone.
    if (multipleGroup) {
        return;
    }
    super.reset(a);
    sortIndices();
}

/**
* Returns the SelectDetail for a selection. With multiple groups, the
* selected PolylineGroup is looked up on the given name stack.
*
* @return SelectDetail object associated with the selection.
*/
public
SelectDetail
getSelectDetail( Object a, int stamp ) {
    if (!multipleGroup) {
        return super.getSelectDetail(a, stamp);
    }
    
    Stack s = (Stack) a;
    // The element at stamp holds an offset, and the PolylineGroup is at stamp + offset - 1. E.g.
    // stamp 3 and offset 2 read element 4.
    int base = ( (Integer)s.elementAt(stamp) ).intValue();
    Object o = s.elementAt( stamp + base - 1 );
    PolylineGroup pg = (PolylineGroup)o;
    return new LineConnectorDetail( pg );
}

/**
* Sets the order in which the polylines will be connected. They 
* can be drawn in data set order, in X, Y, or Z order.
*
*/
public
void
setConnectionOrder( int connectionOrder )
{
    // The value is not validated. sortIndices treats any value other than DATA, Y or Z as X.
    this.connectionOrder = connectionOrder;
}

/**
* Gets the order in which the polylines are connected: in data set
* order, in X, Y, or Z order.
*
* @return integer representing the connection order, either DATA, X, Y, or Z.
* 
* @see      #setConnectionOrder
*
*/
public
int
getConnectionOrder()
{
    return connectionOrder;
}

protected
void
sort() {
    if ( getConnectionOrder() == CONNECTION_ORDER_DATA ) {
        return;
    }

    // If the connection order is other than DATA, then the index lists
    // have to be sorted before they're traversed during rendering.
    Iterator it = perGroupPolylines.values().iterator();
    // Each group's list is sorted through renderIndices, so afterwards renderIndices refers to the
    // last group's list.
    while (it.hasNext()) {
        PolylineGroup pg = (PolylineGroup) it.next();
        renderIndices = pg.getPolylines();
        sortIndices();
    }
}

/**
* Sorts all Vector objects in renderIndices.  Sort order is based on
* the current connection order.
* If the current connection order was set to CONNECTION_ORDER_DATA,
* then nothing is done.
*/
protected
void
sortIndices() {
    int co = getConnectionOrder();
    // leave the polylines in data set order
    if ( co == CONNECTION_ORDER_DATA ) {
        return;
    }

    NumericProperty np;
    if ( co == CONNECTION_ORDER_Z ) {
        np = pointZ;
    } else if ( co == CONNECTION_ORDER_Y ) {
        np = pointY;
    } else {
        np = pointX;
    }
    if ( comparator == null ) {
        comparator = new IndexedValueComparator();
        // Sort order 1 puts larger values first.
        comparator.setSortOrder( 1 );
    }
    comparator.setSortPipe( np );

    // Each polyline is sorted on its own; values never move between polylines.
    for ( int i=0; i<renderIndices.size(); i++ ) {
        Collections.sort( (List)(renderIndices.elementAt(i)), comparator );
    }
    
}

    /**
     * Holds the fill and stroke attributes for one group of polylines,
     * together with the value indices of its polylines, to be set during
     * rendering.
     */
    protected
    class PolylineGroup 
    {
        
        // Each element is a Vector of value indices for one polyline;
        // a missing value starts a new polyline when missing values are
        // skipped.
        private Vector polylines = new Vector();
        private Color lineColor = Color.black;
        private Color fillColor = Color.black;
        private double lineWidth;
        private int stipplePattern;
        private int stippleFactor;
        private int patternIndex;

        private boolean highlightOn;
        private Color highlightColor;
        private int vertexCount = 0;
        private boolean is3D = false;
        
        public
        PolylineGroup() {
            this( false );
        }

        public
        PolylineGroup( boolean is3D ) {
            this.is3D = is3D;
            // Every group starts with one empty polyline, which getCurrentPolyline relies on.
            addPolyline();
        }

        public
        void
        setHighlightColor( Color c ) {
            this.highlightColor = c;
        }

        public
        Color
        getHighlightColor() {
            return highlightColor;
        }

        public
        boolean
        isHighlightOn() {
            return highlightOn;
        }

        public
        void
        setHighlightOn( boolean b ) {
            this.highlightOn = b;
        }

        public
        Color
        getLineColor() {
            return lineColor;
        }

        public
        void
        setLineColor( Color lineColor ) {
            this.lineColor = lineColor;
        }

        public
        void
        addPolyline() {
            polylines.add( new Vector() );
        }

        public
        Vector
        getCurrentPolyline() {
            return (Vector)polylines.get( polylines.size() - 1 );
        }

        public
        int
        getPolylineCount() {
            return polylines.size();
        }

        public
        Vector
        getPolyline( int ii ) {
            return (Vector) polylines.get(ii);
        }

        public
        Vector
        getPolylines() {
            return polylines;
        }

        public
        double
        getLineWidth() {
            return lineWidth;
        }

        public
        void
        setLineWidth( double lineWidth ) {
            this.lineWidth = lineWidth;
        }

        public
        Color
        getFillColor() {
            return fillColor;
        }

        public
        void
        setFillColor( Color fillColor ) {
            this.fillColor = fillColor;
        }

        public
        void
        setLinePatternIndex( int index ) {
            this.patternIndex = index;
            // A negative index keeps the previous stipple values, and setDrawAttributes turns
            // stippling off. Custom patterns take precedence and wrap around: index 5 with three
            // pairs uses pair 2.
            if ( index >= 0 ) {
                if ( customLinePatterns != null ) {
                    int[] iarr =
                        (int[]) customLinePatterns
                            .get( index % customLinePatterns.size() );
                    stipplePattern = iarr[0];
                    stippleFactor = iarr[1];
                } else {
                    stipplePattern = 
                        SASLinePatterns.getStipplePattern( index );
                    stippleFactor = 
                        SASLinePatterns.getStippleFactor( index );
                }
            }
        }

        public
        int
        getStipplePattern() {
            return stipplePattern;
        }

        public
        int
        getStippleFactor() {
            return stippleFactor;
        }

        public
        void
        setDrawAttributes( Channel ch ) {
            if ( highlightOn ) {
                ch.glColor( highlightColor );
            } else {
                ch.glColor( lineColor );
            }
            ch.glLineWidth( (float) lineWidth );
            if ( patternIndex >= 0 ) {
                ch.glEnable( 6 );
                ch.glLineStipple( Math.max( 1, (int) Math.round( stippleFactor * stippleScaleFactor ) ), stipplePattern );
            } else {
                ch.glDisable( 6 );
            }
            ch.lineCapStyle( 0 );
            ch.setLineJoinStyle( 1 );
        }

        public
        void
        setFillAttributes( Channel ch ) {        
            if ( highlightOn ) {
                // With backbuffer id -1, the fill keeps its color and only the edge is
                // highlighted. Otherwise the whole fill takes the highlight color.
                if ( ch.getBackbufferId() == -1 ) {
                    ch.glColor( fillColor );
                    ch.glEdgeColor( highlightColor );
                } else {
                    ch.glColor( highlightColor );
                }
            } else {
                ch.glColor( fillColor );
                ch.glEdgeColor( fillColor );
            }
            // Groups created with depth enable polygon offset using polygonOffsetFactor and
            // polygonOffsetUnits.
            if (is3D) {
                ch.glEnable( 16 );
                ch.glPolygonOffset( polygonOffsetFactor, polygonOffsetUnits );
                ch.glEnable( 1 );
            } else {
                ch.glDisable( 1 );
                ch.glDisable( 16 );
            }
        }
        
        public int getVertexCount() {
            return vertexCount;
        }

        public void addVertex() {
            vertexCount++;
        }
    }

    private float polygonOffsetFactor = 0.001f;
    private float polygonOffsetUnits = 1.0f;

    public static
    class IndexedValueComparator
    implements
    Comparator {
        private int sortOrder = 1;
        private NumericPipe np;

        public
        void
        setSortOrder(int i) {
            this.sortOrder = i;
        }

        public
        int
        getSortOrder() {
            return sortOrder;
        }

        public
        void
        setSortPipe(NumericPipe np) {
            this.np = np;
        }

        /**
         * Compares two indices into a pipe of numbers.
         */
        public
        int
        compare(Object o1, Object o2) {
            int i1 = ((Integer)o1).intValue();
            int i2 = ((Integer)o2).intValue();
            double d1 = 0.0;
            double d2 = 0.0;
            // If the first value is missing, both compare as 0. If only the second is missing, the
            // first is compared against 0.
            try {
                d1 = np.getValue( i1 );
                d2 = np.getValue( i2 );
            } catch ( MissingValueException e ) {
                // If either of these indices are missing values then just
                // compare two 0's for cohesiveness.
            }
            // Equal values give 1, never 0. Sort order 2 puts smaller values first.
            int i = (d1 > d2) ? -1 : 1;
            // sort order 2 inverts the result
            if (sortOrder == 2) {
                if ( i>0 ) {
                    i = -1;
                } else if ( i<0 ) {
                    i = 1;
                }
            }

            return i;
        }
    }


    /**
     * The second boundary of the fill: with pointX2 or pointY2 connected, a line connector fills
     * the band between the line and these points (for instance a lower curve); unconnected,
     * pointX2 is the line's x and pointY2 its constant (0 by default).
     */
    public final NumericProperty pointX2 = new NumericProperty(this, false);
    public final NumericProperty pointY2 = new NumericProperty(this, false);

    /**
     * Specification limits: the fill below specificationLimitLow and above
     * specificationLimitHigh is drawn in its own colors.
     */
    public final BooleanProperty specificationLimitsOn = new BooleanProperty(this, false);
    public final NumericProperty specificationLimitLow = new NumericProperty(this, false);
    public final NumericProperty specificationLimitHigh = new NumericProperty(this, false);
    public final ColorProperty specificationLimitBelowLowColor = new ColorProperty(this, false);
    public final ColorProperty specificationLimitAboveHighColor = new ColorProperty(this, false);

    /**
     * Arrowheads at the ends of the lines (drawn by line connectors): shape 0 open, 1 filled, 2
     * barbed; position 0 none, 1 start, 3 end, 4 both; scale times the size from the width.
     */
    public final IntegerProperty arrowHeadShape = new IntegerProperty(this, false);
    public final IntegerProperty arrowHeadPosition = new IntegerProperty(this, false);
    public final NumericProperty arrowHeadScale = new NumericProperty(this, false);

    {
        specificationLimitsOn.setValue(false);
        specificationLimitLow.setValue(Double.NEGATIVE_INFINITY);
        specificationLimitHigh.setValue(Double.POSITIVE_INFINITY);
        specificationLimitBelowLowColor.setValue(Color.red);
        specificationLimitAboveHighColor.setValue(Color.red);
        arrowHeadShape.setValue(0);
        arrowHeadPosition.setValue(0);
        arrowHeadScale.setValue(1.0);
    }

    private double stippleScaleFactor = 1.0;
    private boolean presortRequired = false;
    private boolean skipMissingOnXAxis = false;

    /** Scales the stipple factor of dashed lines (for output resolution). */
    public void setStippleScaleFactor(double scale) { stippleScaleFactor = scale; setModified(); }
    public double getStippleScaleFactor() { return stippleScaleFactor; }

    /**
     * Whether the points must be put in x order before they are connected; on, a connector left
     * in data order connects in x order.
     */
    public void setPresortRequired(boolean required) {
        presortRequired = required;
        if (required && getConnectionOrder() == CONNECTION_ORDER_DATA) {
            setConnectionOrder(CONNECTION_ORDER_X);
        }
        setModified();
    }
    public boolean isPresortRequired() { return presortRequired; }

    /** Whether a missing x (as well as a missing y) breaks the line. */
    public void setSkipMissingOnXAxis(boolean skip) { skipMissingOnXAxis = skip; setModified(); }
    public boolean isSkipMissingOnXAxis() { return skipMissingOnXAxis; }

    /**
     * The value indices of every polyline of every group, one Vector of Integer per polyline
     * (filled while the connector renders).
     */
    public Vector[] getGroupPolylines() {
        Vector all = new Vector();
        if (perGroupPolylines.isEmpty()) {
            all.addAll(renderIndices);
        } else {
            Iterator it = perGroupPolylines.values().iterator();
            while (it.hasNext()) {
                all.addAll(((PolylineGroup) it.next()).getPolylines());
            }
        }
        Vector[] lines = new Vector[all.size()];
        all.copyInto(lines);
        return lines;
    }

    /**
     * The length in pixels of an arrowhead on a line of the given width: 8 pixels plus twice the
     * line width for the open shape (0), plus the miter of a filled head for the other shapes,
     * scaled by the output resolution.
     */
    public static double getArrowSize(double lineWidth, double dpiScaleFactor, int shape) {
        double size = 8 + 2 * lineWidth;
        if (shape != 0) {
            size += lineWidth;
        }
        return size * dpiScaleFactor;
    }
}
