/*
 * Draws a translucent reference plane across a 3D chart's box at the positions given by up to
 * three axis intercepts. The setters for intercepts and bounding box only store values and raise
 * rebuildRequired, and setOpacity does the same before it also fires a redraw event. build then
 * converts the intercepts into box coordinates through the per-dimension NumericMap objects, forms
 * a Plane from three vectors, and installs one CuttingPlane under root, colored from the style's
 * "Reference" fill. The box and the intercepts are rotated the same way: chart x goes to internal
 * z, y goes to x and z goes to y. applyStyle, setMap and setBoundingBox must have supplied their
 * values before build can succeed, and draw renders nothing until a build has succeeded.
 */
package com.ralnoro.graphics.silk.silk3d.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.silk3d.SILK3DObject;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.gl.CuttingPlane;

import java.awt.Color;

public class ReferencePlane extends SILK3DObject {

    /**
     * Holds the box after transformBBox has rotated its axes, so it is in the same axis order as
     * the transformed intercepts. It stays null until setBoundingBox succeeds, and buildNetwork
     * fails while it is null.
     */
    protected BoundingBox   boundingBox;    //3D space dimensions of bounding box
    protected Style         style;          //graph style
    /**
     * Converts the x intercept into box coordinates. transformIntercepts understands only
     * StringToNumericMap and ContinuousRangeToNumericMap; any other map type gives NaN.
     */
    protected NumericMap    xMap;           //map for varible mapped to X axis
    protected NumericMap    yMap;           //map for varible mapped to Y axis
    protected NumericMap    zMap;           //map for varible mapped to Z axis
    /**
     * Holds the raw chart value, a String to match a StringToNumericMap or a Double to match a
     * ContinuousRangeToNumericMap. The value is converted only inside transformIntercepts.
     */
    protected Object        xIntercept;      //x intercept in box coordinates
    protected Object        yIntercept;      //y intercept in box coordinates
    protected Object        zIntercept;      //z intercept in box coordinates


    /**
     * Starts half transparent with blending on, and turns face culling off so the back face of the
     * plane is drawn as well as the front.
     */
    public ReferencePlane() {
        opacity = 0.5;

        enableBlend = true;
        enableCullFace = false;
    }


    @Override
    public boolean isWireframeSupported() {
        return false;
    }


    @Override
    public boolean isPropertySupported(int id) {
        return false;
    }


    @Override
    public Object getPropertyValue(int id) {
        return null;
    }


    @Override
    public boolean applyStyle(Style style1) {
        this.style = style1;

        return true;
    }


    @Override
    protected void applyChange(int keyChange, Object valueChange) {
    }


    /**
     * Sets all three intercepts at once and raises the rebuild flag a single time. A null value
     * makes that axis NaN in transformIntercepts, as long as the axis has a map.
     */
    public void setIntercepts( Object x, Object y, Object z ) {
        this.xIntercept = x;
        this.yIntercept = y;
        this.zIntercept = z;
        this.rebuildRequired = true;
    }


    /**
     * Only marks a rebuild; the plane is recomputed on the next build call, not here.
     */
    public void setXIntercept( Object intercept ) {
        this.xIntercept = intercept;
        this.rebuildRequired = true;
    }


    public Object getXIntercept() {
        return this.xIntercept;
    }


    public void setYIntercept( Object intercept ) {
        this.yIntercept = intercept;
        this.rebuildRequired = true;
    }


    public Object getYIntercept() {
        return this.yIntercept;
    }


    public void setZIntercept( Object intercept ) {
        this.zIntercept = intercept;
        this.rebuildRequired = true;
    }


    public Object getZIntercept() {
        return this.zIntercept;
    }


    /**
     * Returns false for null and keeps the old box. The incoming box is compared after rotation,
     * so an unchanged box does not force a rebuild.
     */
    public boolean setBoundingBox( BoundingBox bbox ) {
        if( bbox == null )
            return false;

        BoundingBox newBox = transformBBox(bbox);

        if( this.boundingBox != null && this.boundingBox.equals(newBox) ) {
            return true;
        }

        this.boundingBox = newBox;
        this.rebuildRequired = true;

        return true;
    }


    /**
     * Transforms Silk3D bounding box to GTK bounding box
     * @param boxIn - transform input box
     * @return - transformed bounding box
     */
    private BoundingBox transformBBox( BoundingBox boxIn ) {
        BoundingBox boxOut = new BoundingBox(boxIn);

        //first get center
        Vec3d c = boxOut.getCenter();
        //now get size
        Vec3d s = boxOut.getSize();

        //now set transformed values
        boxOut.setCenter(c.y, c.z, c.x);
        boxOut.setSize(s.y, s.z, s.x);

        return boxOut;
    }


    @Override
    public boolean build( Object bn ) {
        // isRebuildRequired decides whether anything needs rebuilding. When nothing does, the
        // existing network stays and the call counts as success.
        if( !isRebuildRequired(bn) )
            return true;

        this.networkBuilt = buildNetwork();

        // A failed build leaves rebuildRequired set, so the next build call tries again, for
        // example after a missing map or box has been supplied.
        this.rebuildRequired = !this.networkBuilt;

        return this.networkBuilt;
    }


    private boolean buildNetwork() {
        // Without root or a box nothing is cleared or added, and the build reports failure.
        if( this.root == null || this.boundingBox == null )
            return false;

        // Clears earlier children so repeated builds replace the plane rather than stack copies.
        // If createPlane then fails, root is left empty.
        this.root.removeAllElements();

        //Create plane
        Plane plane = createPlane();
        if( plane == null )
            return false;

        //create cutting plane
        CuttingPlane cp = new CuttingPlane();

        cp.setPlane(plane);
        cp.setBoundingBox(boundingBox);

        //get plane color 
        FillStyleElement fse = style.getStyleElement("Reference").getAsFillStyle();
        Color planeColor = fse.getFillColor();
        //apply opacity - range 0 - 1
        int alpha = (int) (opacity * 255.0);
        Color c = new Color(planeColor.getRed(), planeColor.getGreen(), planeColor.getBlue(), alpha);

        cp.color.setValue(c);
        // The edge uses the fill color with its own alpha, so the opacity setting does not fade
        // the outline.
        cp.edgeColor.setValue(planeColor);
        cp.edgeOn.setValue(true);
        cp.fillOn.setValue(true);

        //add plane to root element
        this.root.addElement(cp);

        return true;
    }


    @Override
    public void setOpacity( double opacityValue ) {
        // Setting the value already stored returns early, with no rebuild and no redraw event.
        if( this.opacity == opacityValue )
            return;

        // Values at or above 1 are clamped to 1 and blending is turned off. Below 1, blending is
        // on and negative values are clamped to 0. So 1.7 becomes 1.0, and -0.2 becomes 0.0.
        if( opacityValue >= 1.0 ) {
            this.opacity = 1.0;
            this.enableBlend = false;
        }
        else {
            this.enableBlend = true;

            if( opacityValue < 0.0 )
                this.opacity = 0.0;
            else
                this.opacity = opacityValue;
        }

        //set user property
        this.userSetProperties.set(SILK3DObjectPropertyInterface.OPACITY);

        // The alpha is baked into the CuttingPlane color at build time, so the new opacity shows
        // only after a rebuild.
        this.rebuildRequired = true;
        fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    }


    /**
     * Dimension 1, 2 or 3 selects x, y or z; other numbers are ignored, as are null and any range
     * type other than ContinuousRange and DiscreteRange. A new range object is built from the
     * argument before it is stored, and no rebuild is marked.
     */
    public void setRange( byte dimension, DataRange range ) {
        if( range == null )
            return;

        if( range instanceof ContinuousRange ) {
            ContinuousRange cr = (ContinuousRange) range;

            if( dimension == 1 ) {
                this.xRange = new ContinuousRange(cr);
            }
            else if( dimension == 2 ) {
                this.yRange = new ContinuousRange(cr);
            }
            else if( dimension == 3 ) {
                this.zRange = new ContinuousRange(cr);
            }
        }
        else if( range instanceof DiscreteRange ) {
            DiscreteRange dr = (DiscreteRange) range;

            if( dimension == 1 ) {
                this.xRange = new DiscreteRange(dr);
            }
            else if( dimension == 2 ) {
                this.yRange = new DiscreteRange(dr);
            }
            else if( dimension == 3 ) {
                this.zRange = new DiscreteRange(dr);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public NumericMap getMap( byte dimension ) {
        // Uses the same numbering as setRange and setMap: 1 is x, 2 is y, 3 is z, and anything
        // else returns null.
        switch( dimension ) {
            case 1:
                return this.xMap;
            case 2:
                return this.yMap;
            case 3:
                return this.zMap;
            default:
                return null;
        }
    }


    /**
     * Sets the map
     * @param map
     * @param dimension
     * 
     */
    public void setMap( NumericMap map, byte dimension ) {
        // Other dimension values are ignored silently. Setting a map does not mark a rebuild
        // itself.
        switch( dimension ) {
            case 1:
                this.xMap = map;
                break;
            case 2:
                this.yMap = map;
                break;
            case 3:
                this.zMap = map;
                break;
            default:
                break;
        }
    }


    /**
     * Method transforms intercept values to GTK axes cordinates.
     */
    private Vec3d transformIntercepts() {
        //intercept values are stored in GTK coordinates 
        Vec3d intercepts = new Vec3d();

        // Each chart axis is written into a rotated component: the x intercept into z, y into x
        // and z into y, matching transformBBox. A null value, a NaN Double, an unknown map type,
        // or a value whose type does not fit its map (such as a Double paired with a
        // StringToNumericMap) gives NaN for that component. An axis with no map leaves its
        // component unassigned, holding whatever new Vec3d() holds.
        try {
            //Transform intercepts to GTK space coordinates

            //intercept values will be NaN if map is not available
            if( xMap != null ) {
                if( xIntercept == null )
                    intercepts.z = Double.NaN;
                else {
                    if( xMap instanceof StringToNumericMap ) {
                        StringToNumericMap sMap = (StringToNumericMap) xMap;
                        if( this.xIntercept instanceof String ) {
                            String xVal = this.xIntercept.toString();
                            intercepts.z = sMap.getValue(xVal);
                        }
                        else
                            intercepts.z = Double.NaN;
                    }
                    else if( xMap instanceof ContinuousRangeToNumericMap ) {
                        ContinuousRangeToNumericMap cMap = (ContinuousRangeToNumericMap) xMap;
                        if( this.xIntercept instanceof Double ) {
                            if( ((Double) this.xIntercept).isNaN() )
                                intercepts.z = Double.NaN;
                            else {
                                double xVal = ((Double) this.xIntercept).doubleValue();
                                intercepts.z = cMap.getValue(xVal);
                            }
                        }
                        else
                            intercepts.z = Double.NaN;
                    }
                    else
                        intercepts.z = Double.NaN;
                }
            }

            if( this.yMap != null ) {
                if( this.yIntercept == null )
                    intercepts.x = Double.NaN;
                else {
                    if( this.yMap instanceof StringToNumericMap ) {
                        StringToNumericMap sMap = (StringToNumericMap) this.yMap;
                        if( this.yIntercept instanceof String ) {
                            String yVal = this.yIntercept.toString();
                            intercepts.x = sMap.getValue(yVal);
                        }
                        else
                            intercepts.x = Double.NaN;
                    }
                    else if( this.yMap instanceof ContinuousRangeToNumericMap ) {
                        ContinuousRangeToNumericMap cMap = (ContinuousRangeToNumericMap) this.yMap;
                        if( this.yIntercept instanceof Double ) {
                            if( ((Double) this.yIntercept).isNaN() )
                                intercepts.x = Double.NaN;
                            else {
                                double yVal = ((Double) this.yIntercept).doubleValue();
                                intercepts.x = cMap.getValue(yVal);
                            }
                        }
                        else
                            intercepts.x = Double.NaN;
                    }
                    else
                        intercepts.x = Double.NaN;
                }
            }

            if( this.zMap != null ) {
                if( this.zIntercept == null )
                    intercepts.y = Double.NaN;
                else {
                    if( this.zMap instanceof StringToNumericMap ) {
                        StringToNumericMap sMap = (StringToNumericMap) this.zMap;
                        if( this.zIntercept instanceof String ) {
                            String zVal = this.zIntercept.toString();
                            intercepts.y = sMap.getValue(zVal);
                        }
                        else
                            intercepts.y = Double.NaN;
                    }
                    else if( this.zMap instanceof ContinuousRangeToNumericMap ) {
                        ContinuousRangeToNumericMap cMap = (ContinuousRangeToNumericMap) this.zMap;
                        if( this.zIntercept instanceof Double ) {
                            if( ((Double) this.zIntercept).isNaN() )
                                intercepts.y = Double.NaN;
                            else {
                                double zVal = ((Double) this.zIntercept).doubleValue();
                                intercepts.y = cMap.getValue(zVal);
                            }
                        }
                        else
                            intercepts.y = Double.NaN;
                    }
                    else
                        intercepts.y = Double.NaN;
                }
            }
        }
        catch( MissingValueException ex ) {
            // A MissingValueException from any getValue call makes the whole result null, which
            // createPlane and buildNetwork treat as failure.
            return null;
        }

        return intercepts;
    }


    private Plane createPlane() {
        //Get intercept values in GTK coordinates
        Vec3d intercepts = transformIntercepts();
        // null means a map lookup failed, so no plane is built and buildNetwork reports failure.
        if( intercepts == null )
            return null;

        //To create a plane, the last input vectors can be modified in 2 out of 3 dimensions
        Vec3d xVec = new Vec3d(1, 0, 0);
        // Each vector starts as a unit axis and has exactly one component replaced by a valid
        // intercept. xVec tries x first, yVec tries y first and zVec tries z first, each falling
        // back to the others. With only y = 0.3 valid, xVec becomes (1, 0.3, 0), yVec becomes (0,
        // 0.3, 0) and zVec becomes (0, 0.3, 1), all sharing y = 0.3.
        Vec3d yVec = new Vec3d(0, 1, 0);
        Vec3d zVec = new Vec3d(0, 0, 1);

        //set plane
        if( Double.isNaN(intercepts.x) ) {
            if( Double.isNaN(intercepts.y) ) {
                if( Double.isNaN(intercepts.z) ) { //all intercepts are NaN
                    // With no valid intercept the plane cannot be placed, so buildNetwork fails
                    // and rebuildRequired stays set.
                    return null; //not a valid plane
                }
                else //only intercept z is valid
                {
                    xVec.z = intercepts.z;
                }
            }
            else {
                xVec.y = intercepts.y;
            }
        }
        else {
            xVec.x = intercepts.x;
        }

        if( Double.isNaN(intercepts.y) ) {
            if( Double.isNaN(intercepts.x) ) {
                yVec.z = intercepts.z;
            }
            else {
                yVec.x = intercepts.x;
            }
        }
        else {
            yVec.y = intercepts.y;
        }

        if( Double.isNaN(intercepts.z) ) {
            if( Double.isNaN(intercepts.x) ) {
                zVec.y = intercepts.y;
            }
            else {
                zVec.x = intercepts.x;
            }
        }
        else {
            zVec.z = intercepts.z;
        }

        // Example with x = 0.2 and y = 0.5 valid and z NaN: the three vectors come out as (0.2, 0,
        // 0), (0, 0.5, 0) and (0.2, 0, 1).
        Plane rc = new Plane(xVec, yVec, zVec);

        return rc;
    }


    @Override
    public void draw() {
        // Nothing is drawn until a build has succeeded, or while root has no channel.
        Channel ch = this.root.getChannel();
        if( ch == null || !this.networkBuilt )
            return;

        // Saves attribute state so that glPopAttrib undoes the capability changes below once root
        // has been drawn. Capability 12 is enabled only while opacity is below 1.
        ch.glPushAttrib(0);
        ch.glEnable(4);

        ch.glDisable(1);

        //set opacity
        if( this.opacity < 1.0 )
            ch.glEnable(12);
        else
            ch.glDisable(12);

        this.root.draw();
        ch.glPopAttrib();
    }
}
