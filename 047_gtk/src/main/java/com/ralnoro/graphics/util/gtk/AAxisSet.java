package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;

import java.awt.Font;
import java.util.Vector;

/**
 * A set of X, Y and Z axes together with their floor, side and back grids.
 * The positions and justifications of the axes, labels, titles and grids
 * are adjusted to the current view so they stay legible.
 */
public abstract class AAxisSet {

    /** Stores X axes */
    protected Vector xAxes = new Vector();

    /** Stores Y axes */
    protected Vector yAxes = new Vector();

    /** Stores Z axes */
    protected Vector zAxes = new Vector();

    /** Stores all the axes in an array */
    protected Vector[] axes = { xAxes, yAxes, zAxes };

    /** Stores floor grids */
    protected Vector floorGrids = new Vector();

    /** Stores side grids */
    protected Vector sideGrids = new Vector();

    /** Stores back grids */
    protected Vector backGrids = new Vector();

    private Vec3d xAxisNormal = Vec3d.getXAxis();

    private Vec3d negativeXAxisNormal = Vec3d.getNegativeXAxis();

    private Vec3d yAxisNormal = Vec3d.getYAxis();

    private Vec3d negativeYAxisNormal = Vec3d.getNegativeYAxis();

    private Vec3d zAxisNormal = Vec3d.getZAxis();

    private Vec3d negativeZAxisNormal = Vec3d.getNegativeZAxis();

    /** Conversion constant */
    protected static double radians2degrees = 180.0 / Math.PI;

    /** Conversion constant */
    protected static double degrees2radians = Math.PI / 180.0;

    /**
     * Field of view in degrees, passed to setPerspectiveView.
     */
    private static final double fov = 45;

    /** Angle used for oblique view */
    protected double obliqueAngle = 45;

    /** Factor used for oblique view */
    protected double obliqueFactor = 0.8;

    private double azimuth;

    private double incline;

    private double distance;

    private Vec3d focalPoint = new Vec3d(0, 0, 0);

    /** Network root used by the axis set */
    protected ANetworkRoot networkRoot;

    /** Defines the origin of the axis set */
    protected Vec3d origin;

    /** Defines the size of the axis set */
    protected Vec3d size;

    /** 
     * Define the bounds containing the axes and the plot 
     */
    protected BoundingBox bbox;

    /** The previous zone of the viewpoint in the azimuth */
    protected int prevAzimuthZone;

    /** The previous zone of the viewpoint in the incline */
    protected int prevInclineZone;

    /** Initial "previous zone" for the viewpoint */
    final static int initialZone = -1;

    /**
     * A small offset that keeps level axes from lying exactly in the plane of the orthogonal axes.
     */
    private static final double NO_INTERSECT_TWEAK = 0.001;

    /** Perspective or Oblique view */
    protected boolean perspective;

    private boolean usingDisplayList = false;

    /**
     * Shared by every axis title; set by newXAxis or by the first Y or Z axis added.
     */
    Font font4titles;

    private boolean fitScreen = false;

    /**
     * Construct an empty axis set.
     */
    public AAxisSet() {
        this(null);
    }

    /**
     * Construct an axis set with the specified network root.
     * @param networkRoot the network root used by the axis set.
     */
    public AAxisSet( ANetworkRoot networkRoot ) {
        super();
        this.networkRoot = networkRoot;
        this.origin = new Vec3d( 0, 0, 0 );
        this.size = new Vec3d( 1, 1, 1 );
        // Both zones start at -1, so the first perspective view always reconfigures.
        prevAzimuthZone = initialZone;
        prevInclineZone = initialZone;
        perspective = true;
    }

    /**
     * Return the azimuth angle.
     * @return the azimuth angle.
     */
    protected double getAzimuth() {
        return azimuth;
    }

    /**
     * Return the distance.
     * @return the distance.
     */
    protected double getDistance() {
        return distance;
    }

    /**
     * Return the incline angle.
     * @return the incline angle.
     */
    protected double getIncline() {
        return incline;
    }

    /**
     * Return the field of view.
     * @return the field of view.
     */
    protected double getFieldOfView() {
        return fov;
    }

    /**
     * Return the network root.
     * @return the network root.
     */
    public ANetworkRoot getNetworkRoot() {
        return networkRoot;
    }

    /**
     * Add an X axis at mapper.
     * @param axis the axis being created.
     * @param mapper the mapper to where the axis is located.
     */
    protected void newXAxis( AAxis axis, NumericMapper mapper ) {

        xAxes.addElement( axis );

        axis.setOrigin( origin.x );

        // Show the axis line only when there are no back or floor grids.
        AxisStyle axisStyle = axis.getStyle();
        // Only grids added before this axis affect the axis line; grids added later do not switch
        // it off.
        axisStyle.setAxisLineOn( floorGrids.size() == 0 &&
            backGrids.size() == 0 );
        axis.setDropOn( false );

        // Adjust the axis title's attributes.
        TextStyle titleStyle = axisStyle.getTitleStyle();
        // The X axis always creates the shared title font from its own title font name. Y and Z
        // axes reuse it if it is already set.
        font4titles = FontManager.getFont( 
                titleStyle.getFont().getName(), Font.BOLD, 16 );
        titleStyle.setFont( font4titles );
        titleStyle.setVerticalJustification( 0 );

        // Connect the X Axis up to the grids.
        for ( int i = 0; i < backGrids.size(); i++ ) {
            AGrid aGrid = (AGrid) backGrids.elementAt( i );
            // The X mapper drives the vertical lines of back and floor grids. Grids added later
            // connect through their own mapper arguments, so the order of adding does not matter.
            aGrid.verticalLineOffset.connectFrom( mapper.uniqueValue );
        }
        for ( int i = 0; i < floorGrids.size(); i++ ) {
            AGrid aGrid = (AGrid) floorGrids.elementAt( i );
            aGrid.verticalLineOffset.connectFrom( mapper.uniqueValue );
        }
    }

    /**
     * Add an Y axis at mapper.
     * @param axis the axis being created.
     * @param mapper the mapper to where the axis is located.
     */
    protected void newYAxis( AAxis axis, NumericMapper mapper ) {

        yAxes.addElement( axis );

        axis.setOrigin( origin.y );
        axis.setTitlePosition( 2 );

        AxisStyle axisStyle = axis.getStyle();
        // The Y axis lies in the back and side planes, so either grid list hides its line.
        axisStyle.setAxisLineOn( sideGrids.size() == 0 &&
            backGrids.size() == 0 );
        axis.setDropOn( false );

        // Adjust the axis title's attributes.
        TextStyle titleStyle = axisStyle.getTitleStyle();

        if ( font4titles == null ) {
            font4titles = FontManager.getFont( 
                titleStyle.getFont().getName(), Font.BOLD, 16 );
        }
        titleStyle.setFont( font4titles );
        titleStyle.setAngle( 0 );

        // Connect the Y Axis up to the grids.
        for ( int i = 0; i < backGrids.size(); i++ ) {
            AGrid aGrid = (AGrid) backGrids.elementAt( i );
            // The Y mapper drives the horizontal lines of back and side grids.
            aGrid.horizontalLineOffset.connectFrom( mapper.uniqueValue );
        }

        for ( int i = 0; i < sideGrids.size(); i++ ) {
            AGrid aGrid = (AGrid) sideGrids.elementAt( i );
            aGrid.horizontalLineOffset.connectFrom( mapper.uniqueValue );
        }
    }

    /**
     * Add an Z axis at mapper.
     * @param axis the axis being created.
     * @param mapper the mapper to where the axis is located.
     */
    protected void newZAxis( AAxis axis, NumericMapper mapper ) {

        zAxes.addElement( axis );

        axis.setOrigin( origin.z );
        axis.setLabelOrientation( 2 );

        AxisStyle axisStyle = axis.getStyle();
        // The Z axis lies in the side and floor planes.
        axisStyle.setAxisLineOn( sideGrids.size() == 0 &&
            floorGrids.size() == 0 );
        axis.setDropOn( false );

        // Adjust the axis title's attributes.
        TextStyle titleStyle = axisStyle.getTitleStyle();

        if ( font4titles == null ) {
            font4titles = FontManager.getFont( 
                titleStyle.getFont().getName(), Font.BOLD, 16 );
        }
        titleStyle.setFont( font4titles );

        // Connect the Z Axis up to the grids.
        for ( int i = 0; i < sideGrids.size(); i++ ) {
            AGrid aGrid = (AGrid) sideGrids.elementAt( i );
            // The Z mapper drives the vertical lines of side grids but the horizontal lines of
            // floor grids.
            aGrid.verticalLineOffset.connectFrom( mapper.uniqueValue );
        }

        for ( int i = 0; i < floorGrids.size(); i++ ) {
            AGrid aGrid = (AGrid) floorGrids.elementAt( i );
            aGrid.horizontalLineOffset.connectFrom( mapper.uniqueValue );
        }
    }

    /**
     * Add an floor grid at mapper.
     * @param floorGrid the floor grid being created.
     * @param vMapper the vertical mapper to where the floor grid is located.
     * @param hMapper the horizontal mapper to where the floor grid is located.
     */
    protected void newFloorGrid( AGrid floorGrid, NumericMapper vMapper,
        NumericMapper hMapper ) {

        floorGrids.addElement( floorGrid );

        // Adjust the grid's style.
        floorGrid.selectEnabled.setValue( false );
        GridStyle gridStyle = new GridStyle();
        gridStyle.setBackgroundOn( true );
        gridStyle.setBorderOn( true );
        floorGrid.setStyle( gridStyle );

        // The size is read now, so later setSize calls do not resize this grid. A floor grid spans
        // X by Z and starts facing +Y.
        floorGrid.setWidth( size.x );
        floorGrid.setHeight( size.z );
        floorGrid.setNormal( yAxisNormal );

        // Connect the grid up to the axes.
        if ( hMapper != null ) {
            // A null mapper leaves that offset unconnected.
            floorGrid.horizontalLineOffset.connectFrom( hMapper.uniqueValue );
        }

        if ( vMapper != null ) {
            floorGrid.verticalLineOffset.connectFrom( vMapper.uniqueValue );
        }
    }

    /**
     * Add an side grid at mapper.
     * @param sideGrid the side grid being created.
     * @param hMapper the horizontal mapper to where the side grid is located.
     * @param vMapper the vertical mapper to where the side grid is located.
     */
    protected void newSideGrid( AGrid sideGrid, NumericMapper hMapper,
        NumericMapper vMapper ) {

        // Unlike the floor and back grids, this method takes the horizontal mapper first.
        sideGrids.addElement( sideGrid );

        // Adjust the grid's style.
        sideGrid.selectEnabled.setValue( false );
        GridStyle gridStyle = new GridStyle();
        gridStyle.setBackgroundOn( true );
        gridStyle.setBorderOn( true );
        sideGrid.setStyle( gridStyle );

        // A side grid spans Z by Y and starts facing +X.
        sideGrid.setWidth( size.z );
        sideGrid.setHeight( size.y );
        sideGrid.setNormal( xAxisNormal );

        // Connect the grid up to the axes.
        if ( hMapper != null ) {
            sideGrid.horizontalLineOffset.connectFrom( hMapper.uniqueValue );
        }

        if ( vMapper != null ) {
            sideGrid.verticalLineOffset.connectFrom( vMapper.uniqueValue );
        }
    }

    /**
     * Add an back grid at mapper.
     * @param backGrid the back grid being created.
     * @param vMapper the vertical mapper to where the back grid is located.
     * @param hMapper the horizontal mapper to where the back grid is located.
     */
    protected void newBackGrid( AGrid backGrid, NumericMapper vMapper,
        NumericMapper hMapper ) {

        backGrids.addElement( backGrid );

        // Adjust the grid's style.
        backGrid.selectEnabled.setValue( false );
        GridStyle gridStyle = new GridStyle();
        gridStyle.setBackgroundOn( true );
        gridStyle.setBorderOn( true );
        backGrid.setStyle( gridStyle );

        // A back grid spans X by Y and starts facing +Z.
        backGrid.setWidth( size.x );
        backGrid.setHeight( size.y );
        backGrid.setNormal( zAxisNormal );

        // Connect the grid up to the axes.
        if ( vMapper != null ) {
            backGrid.verticalLineOffset.connectFrom( vMapper.uniqueValue );
        }

        if ( hMapper != null ) {
            backGrid.horizontalLineOffset.connectFrom( hMapper.uniqueValue );
        }
    }

    /**
     * Swap the X and Y axes.  Also, re-configure the grids.
     */
    public void swapXandY() {
        // Swap the axes.
        Vector tmp = xAxes;
        // Only the Vectors are exchanged; resetXaxes and resetYaxes then give each axis the
        // orientation, origin and length of its new direction.
        xAxes = yAxes;
        yAxes = tmp;
        resetXaxes();
        resetYaxes();
        // Swap the floor and side grids.
        tmp = floorGrids;
        // The floor grid (X by Z) and the side grid (Z by Y) exchange roles, because the X and Y
        // directions trade places.
        floorGrids = sideGrids;
        sideGrids = tmp;
        // Resize and transpose the swapped grids.
        for ( int i = 0; i < floorGrids.size(); i++ ) {
            AGrid grid = (AGrid) floorGrids.elementAt( i );
            // The translation along the new axis is cleared. reconfigure at the end sets the
            // offset and normal again for every grid list.
            grid.transform.translateX.setValue( 0 );
            // The height must be read from the old width before the width is overwritten. The Z
            // extent carries over and the other side takes size.x.
            grid.setHeight( grid.getWidth() );
            grid.setWidth( size.x );
            transposeGrid( grid );
        }
        for ( int i = 0; i < sideGrids.size(); i++ ) {
            AGrid grid = (AGrid) sideGrids.elementAt( i );
            grid.transform.translateY.setValue( 0 );
            // Same rule as for the floor grids: the old height (the Z extent) becomes the width
            // before the height is set to size.y.
            grid.setWidth( grid.getHeight() );
            grid.setHeight( size.y );
            transposeGrid( grid );
        }
        for ( int i = 0; i < backGrids.size(); i++ ) {
            AGrid backGrid = (AGrid) backGrids.elementAt( i );
            // Back grids stay back grids, but their two offset sources trade directions.
            transposeGrid( backGrid );
        }
        // Reuses the last perspective zones so the swapped parts are placed for the current view.
        // If no view has been set yet these are -1, which makes the switch statements fall to
        // their default cases.
        reconfigure( prevAzimuthZone, prevInclineZone );
    }

    /**
     * Swap the X and Z axes.  Also, re-configure the grids.
     */
    public void swapXandZ() {
        Vector tmp = xAxes;
        xAxes = zAxes;
        zAxes = tmp;
        resetXaxes();
        resetZaxes();
        // Back (X by Y) and side (Z by Y) grids exchange roles. Height stays the Y extent, so only
        // the width is reset.
        tmp = backGrids;
        backGrids = sideGrids;
        sideGrids = tmp;
        for ( int i = 0; i < backGrids.size(); i++ ) {
            AGrid grid = (AGrid) backGrids.elementAt( i );
            grid.transform.translateX.setValue( 0 );
            grid.setWidth( size.x );
        }
        for ( int i = 0; i < sideGrids.size(); i++ ) {
            AGrid grid = (AGrid) sideGrids.elementAt( i );
            grid.transform.translateZ.setValue( 0 );
            grid.setWidth( size.z );
        }
        for ( int i = 0; i < floorGrids.size(); i++ ) {
            AGrid floorGrid = (AGrid) floorGrids.elementAt( i );
            // The floor grid spans X and Z, so its offsets are transposed instead of being
            // resized.
            transposeGrid( floorGrid );
        }
        reconfigure( prevAzimuthZone, prevInclineZone );
    }

    /**
     * Swap the Y and Z axes.  Also, re-configure the grids.
     */
    public void swapYandZ() {
        Vector tmp = zAxes;
        zAxes = yAxes;
        yAxes = tmp;
        resetYaxes();
        resetZaxes();
        // Floor (X by Z) and back (X by Y) grids exchange roles. Width stays the X extent, so only
        // the height is reset.
        tmp = floorGrids;
        floorGrids = backGrids;
        backGrids = tmp;
        for ( int i = 0; i < floorGrids.size(); i++ ) {
            AGrid grid = (AGrid) floorGrids.elementAt( i );
            grid.transform.translateZ.setValue( 0 );
            grid.setHeight( size.z );
        }
        for ( int i = 0; i < backGrids.size(); i++ ) {
            AGrid grid = (AGrid) backGrids.elementAt( i );
            grid.transform.translateY.setValue( 0 );
            grid.setHeight( size.y );
        }
        for ( int i = 0; i < sideGrids.size(); i++ ) {
            AGrid sideGrid = (AGrid) sideGrids.elementAt( i );
            transposeGrid( sideGrid );
        }
        reconfigure( prevAzimuthZone, prevInclineZone );
    }

    /**
     * Initializes or re-initializes the X axes.
     */
    private void resetXaxes() {
        AAxis axis;
        for ( int i = 0; i < xAxes.size(); i++ ) {
            axis = (AAxis) xAxes.elementAt( i );
            // Orientation 1, 2 and 3 are used for the X, Y and Z lists, matching resetYaxes and
            // resetZaxes.
            axis.setOrientation( 1 );
            axis.setOrigin( origin.x );
            axis.setLength( size.x );
            axis.transform.translateX.setValue( 0 );
        }
    }

    /**
     * Initializes or re-initializes the Y axes.
     */
    private void resetYaxes() {
        AAxis axis;
        for ( int i = 0; i < yAxes.size(); i++ ) {
            axis = (AAxis) yAxes.elementAt( i );
            axis.setOrientation( 2 );
            axis.setOrigin( origin.y );
            axis.setLength( size.y );
            axis.transform.translateY.setValue( 0 );
        }
    }

    /**
     * Initializes or re-initializes the Z axes.
     */
    private void resetZaxes() {
        AAxis axis;
        for ( int i = 0; i < zAxes.size(); i++ ) {
            axis = (AAxis) zAxes.elementAt( i );
            axis.setOrientation( 3 );
            axis.setOrigin( origin.z );
            axis.setLength( size.z );
            axis.transform.translateZ.setValue( 0 );
        }
    }

    /**
     * Transpose connections between vertical and horizontal offsets of grids.
     */
    private void transposeGrid( AGrid grid ) {
        // The connections are swapped, not copied. When only one offset is connected it moves to
        // the other side and the original is disconnected. When neither is connected, nothing
        // happens.
        if ( grid.verticalLineOffset.isConnected() ) {
            if ( grid.horizontalLineOffset.isConnected() ) {
                // The vertical pipe must be saved first, because connecting the vertical offset to
                // the horizontal pipe replaces it.
                NumericPipe pipe =
                    (NumericPipe) grid.verticalLineOffset.getConnection();
                grid.verticalLineOffset.connectFrom(
                    (NumericPipe) grid.horizontalLineOffset.getConnection() );
                grid.horizontalLineOffset.connectFrom( pipe );
            } else {
                grid.horizontalLineOffset.connectFrom(
                    (NumericPipe) grid.verticalLineOffset.getConnection() );
                grid.verticalLineOffset.disconnect();
            }
        } else if ( grid.horizontalLineOffset.isConnected() ) {
            grid.verticalLineOffset.connectFrom(
                (NumericPipe) grid.horizontalLineOffset.getConnection() );
            grid.horizontalLineOffset.disconnect();
        }
    }

    /*
     * Return the zone associated with the specified angle.
     */
    private int zone( double angle ) {
        // Maps any angle onto one of eight 45 degree zones, with zone 0 starting at -180. The
        // remainder keeps the sign of the angle, so negative angles get 540 and others 180,
        // putting the sum in [180, 540) before the division. Examples: 0 gives 180/45 = 4, 30
        // gives 4, -30 gives 510/45 = 11, so 3, and 180 gives 8, so 0. The result is always 0 to
        // 7, never initialZone. A NaN angle casts to 0 and so lands in zone 0.
        final double rem = angle % 360;
        return (int) ( ( rem + ( rem < 0 ? 540 : 180 ) ) / 45 ) % 8;
    }

    /**
     * Set the view to the specified Vec3d  
     *
     * @param currentPosition the current position
     * @param lookAtPosition the point of focus
     */
    public void setView( Vec3d currentPosition, Vec3d lookAtPosition ) {

        double dx = currentPosition.x - lookAtPosition.x;
        double dy = currentPosition.y - lookAtPosition.y;
        double dz = currentPosition.z - lookAtPosition.z;

        // atan2 returns (-180, 180] degrees here, so the azimuth needs no further normalising
        // before zone().
        double azimuth = Math.atan2( dz, dx ) * radians2degrees;
        double xz_diag = Math.sqrt( dx * dx + dz * dz );
        // xz_diag is never negative, so this incline is always in [0, 180]. 0 means the eye is
        // straight above the look-at point, 90 level with it and 180 straight below. Through
        // zone() that gives incline zones 4 (0 to 45), 5, 6, 7 (135 to 180) and 0 for exactly 180.
        double incline =
            Math.atan2( xz_diag, currentPosition.y - lookAtPosition.y ) *
                radians2degrees;
        double distance = Math.sqrt( dx * dx + dy * dy + dz * dz );

        setView( azimuth, incline, distance );
    }

    /**
     * Set the view according to specified azimuth, incline and distance.  
     * 
     * @param azimuth the azimuth angle.
     * @param incline the incline angle.
     * @param distance the distance.
     */
    public void setView( double azimuth, double incline, double distance ) {
        this.azimuth = azimuth;
        this.incline = incline;
        this.distance = distance;
        if ( isPerspective() ) {
            setViewPerspective( azimuth, incline, distance );
        } else {
            setViewOblique();
        }
    }

    private void setViewOblique() {
        // Oblique views use fixed zones: azimuth 4 for angles below 90 and 3 otherwise, incline 3
        // (not flipped). This test counts exactly 90 as the high range, while reconfigureYAxis and
        // computeBoundingBox count 0 to 90 inclusive as the low range. The previous zones are not
        // updated here.
        reconfigure( getObliqueAngle() < 90 ? 4 : 3, 3 );
    }

    /*
     * Set the camera view 
     * 
     * @param azimuth the azimuth angle
     * @param incline the incline angle
     * @param distance the distance
     */
    private void setViewPerspective( double azimuth, double incline,
        double distance ) {

        // Compute which 45 degree slice of the incline and azimuth angle 
        // the view is presently coming from.
        int azimuthZone = zone( azimuth );
        int inclineZone = zone( incline );

        // prevAzimuthZone and prevInclineZone start at initialZone (-1), which zone() never
        // returns, so the first perspective view always reconfigures. After that, rebuilding
        // happens only when the view crosses into another 45 degree slice.
        if ( azimuthZone != prevAzimuthZone ||
            inclineZone != prevInclineZone ) {
            reconfigure( azimuthZone, inclineZone );
            prevAzimuthZone = azimuthZone;
            prevInclineZone = inclineZone;
        }
    }

    /**
     * Set the bounding box.
     * @param bbox the bounding box being stored.
     */
    public void setBoundingBox( BoundingBox bbox ) {
        this.bbox = bbox;
    }

    /**
     * Get the bounding box.
     * @return the stored bounding box.
     */
    public BoundingBox getBoundingBox() {
        return bbox;
    }

    /**
     * Reconfigure grids and axes according to azimuthZone and inclineZone
     *
     * @param azimuthZone the 45 degree slice of the azimuth the view comes from
     * @param inclineZone the 45 degree slice of the incline the view comes from
     */
    private void reconfigure( int azimuthZone, int inclineZone ) {

        // Axes treat only incline zones 0 and 7 as upside down, and only in perspective. The grid
        // methods use isUpsideDown, which also counts zones 1 and 6 and ignores the view mode.
        boolean upsideDown = isPerspective() &&
            ( inclineZone == 0 || inclineZone == 7 );

        // Reconfigure the axes.
        reconfigureXAxis( azimuthZone, inclineZone, upsideDown );
        reconfigureYAxis( azimuthZone, inclineZone, upsideDown );
        reconfigureZAxis( azimuthZone, inclineZone, upsideDown );
        if ( cartesian ) {
            placeCartesianAxes();
        }

        // Reconfigure the grids.
        reconfigureBackGrids( azimuthZone, inclineZone );
        reconfigureSideGrids( azimuthZone, inclineZone );
        reconfigureFloorGrids( azimuthZone, inclineZone );

        // Runs after every axis and grid change, so a rebuilt display list sees the final layout.
        // networkRoot must be set when display lists are on; the no-argument constructor leaves it
        // null.
        if ( isUsingDisplayList() ) {
            networkRoot.build();
        }
    }

    /** True when the axes cross at the cartesian origin instead of running along the edges. */
    private boolean cartesian = false;

    /** The point, in axis space, where the axes cross in cartesian mode. */
    private Vec3d cartesianOrigin = new Vec3d( 0, 0, 0 );

    public void setCartesian( boolean cartesian ) {
        this.cartesian = cartesian;
        reconfigure( prevAzimuthZone, prevInclineZone );
    }

    public boolean isCartesian() {
        return cartesian;
    }

    public void setCartesianOrigin( double x, double y, double z ) {
        cartesianOrigin = new Vec3d( x, y, z );
        if ( cartesian ) {
            reconfigure( prevAzimuthZone, prevInclineZone );
        }
    }

    /*
     * Moves every axis so that it passes through the cartesian origin.
     */
    private void placeCartesianAxes() {
        for ( int i = 0; i < xAxes.size(); i++ ) {
            AAxis axis = (AAxis) xAxes.elementAt( i );
            axis.transform.translateY.setValue( cartesianOrigin.y );
            axis.transform.translateZ.setValue( cartesianOrigin.z );
        }
        for ( int i = 0; i < yAxes.size(); i++ ) {
            AAxis axis = (AAxis) yAxes.elementAt( i );
            axis.transform.translateX.setValue( cartesianOrigin.x );
            axis.transform.translateZ.setValue( cartesianOrigin.z );
        }
        for ( int i = 0; i < zAxes.size(); i++ ) {
            AAxis axis = (AAxis) zAxes.elementAt( i );
            axis.transform.translateX.setValue( cartesianOrigin.x );
            axis.transform.translateY.setValue( cartesianOrigin.y );
        }
    }

    /*
     * Reconfigure X axis according to azimuth zone and incline zone, compensating for upside down flipping view.
     * @param azimuthZone
     * @param inclineZone
     * @param upsideDown
     */
    private void reconfigureXAxis( int azimuthZone, int inclineZone,
        boolean upsideDown ) {

        for ( int i = 0; i < xAxes.size(); i++ ) {

            AAxis axis = (AAxis) xAxes.elementAt( i );
            double translateZ = 0, translateY = 0;
            int labelJustification = 0;
            int titleJustification = 0;

            // Determine the translation of the axes.
            if ( !upsideDown && azimuthZone >= 2 && azimuthZone <= 5 ||
                upsideDown && ( azimuthZone < 2 || azimuthZone > 5 ) ) {
                translateZ = size.z + NO_INTERSECT_TWEAK; //Prevents level axes from intersecting orthogonal axes.
                // Axes with label orientation 2 get their primary side from the incline test below
                // instead of from this azimuth test.
                if ( axis.getLabelOrientation() != 2 ) {
                    axis.setPrimary( false );
                }
            } else {
                translateZ = -NO_INTERSECT_TWEAK; //Prevents level axes from intersecting orthogonal axes
                if ( axis.getLabelOrientation() != 2 ) {
                    axis.setPrimary( true );
                }
            }

            // Zones 4 and 7 move the axis to the top edge, offset by NO_INTERSECT_TWEAK. Example:
            // azimuth 0 falls in zone 4, so translateZ is size.z + 0.001.
            if ( inclineZone == 4 || inclineZone == 7 ) {
                translateY = size.y + NO_INTERSECT_TWEAK;
                if ( axis.getLabelOrientation() == 2 ) {
                    axis.setPrimary( false );
                    titleJustification = 3;
                } else {
                    labelJustification = 3;
                    titleJustification = 3;
                }
                // Zone 7 overrides the justifications chosen just above.
                if ( inclineZone == 7 ) {
                    labelJustification = 3;
                    titleJustification = 0;
                }
            } else {
                translateY = -NO_INTERSECT_TWEAK;
                if ( axis.getLabelOrientation() == 2 ) {
                    axis.setPrimary( true );
                }
                if ( inclineZone == 0 ) {
                    labelJustification = 3;
                    titleJustification = 3;
                }
            }

            axis.transform.translateZ.setValue( translateZ );
            axis.transform.translateY.setValue( translateY );

            // Adjust the justification of labels and titles according to inclineZone.
            axis.getStyle().getLabelStyle().setVerticalJustification(
                labelJustification );
            axis.getStyle().getTitleStyle().setVerticalJustification(
                titleJustification );

            // Reposition and adjust the justification of titles according to azimuthZone.
            int titlePosition = 1;
            int horizontalJustification = 1;
            // The title position is 1 in every case; only the horizontal justification varies with
            // the zone and the flip.
            switch ( azimuthZone ) {
                case 1: {
                    titlePosition = 1;
                    horizontalJustification =
                        upsideDown ? 0 : 2;
                    break;
                }
                case 2: {
                    titlePosition = 1;
                    if ( axis.getLabelOrientation() == 2 ) {
                        horizontalJustification =
                            upsideDown ? 2 : 0;
                    } else {
                        horizontalJustification = 2;
                    }
                    break;
                }
                case 5: {
                    titlePosition = 1;
                    if ( axis.getLabelOrientation() == 2 ) {
                        horizontalJustification =
                            upsideDown ? 0 : 2;
                    } else {
                        horizontalJustification = 0;
                    }
                    break;
                }
                case 6: {
                    titlePosition = 1;
                    horizontalJustification =
                        upsideDown ? 2 : 0;
                    break;
                }
                default: {
                    titlePosition = 1;
                    horizontalJustification = 1;
                    break;
                }
            }

            axis.setTitlePosition( titlePosition );
            axis.getStyle().getLabelStyle().
                setHorizontalJustification( horizontalJustification );
            axis.getStyle().getTitleStyle().
                setHorizontalJustification( horizontalJustification );
            if ( isPerspective() ) {
                axis.getStyle().setTitleSpace( 1 );
            } else {
                axis.getStyle().setTitleSpace( .25 );
            }
        }
    }

    /*
     * Return true if the plot z axis title or labels are showing, false otherwise.
     * @return true if the plot z axis title or labels are showing, false otherwise.
     */
    private boolean isZAxisTitleOrLabelsShowing() {
        boolean isShowing = false;
        // Only the first Z axis is checked. An empty list, or a null first element, counts as not
        // showing.
        if ( zAxes.size() > 0 ) {
            AAxis zAxis = (AAxis) zAxes.get( 0 );
            isShowing =
                zAxis != null &&
                    ( zAxis.getStyle().isLabelsOn() || zAxis.getStyle().
                    isTitleOn() );
        }
        return isShowing;
    }

    /*
     * Reconfigure Y axis according to azimuth zone and incline zone.
     * @param azimuthZone
     * @param inclineZone
     * @param upsideDown
     */
    private void reconfigureYAxis( int azimuthZone, int inclineZone,
        boolean upsideDown ) {

        // This only counts in oblique mode; in perspective the Y axis placement ignores the Z axis
        // text.
        boolean isZAxisTitleOrLabelsShowing = isZAxisTitleOrLabelsShowing() &&
            !isPerspective();

        for ( int i = 0; i < yAxes.size(); i++ ) {
            AAxis axis = (AAxis) yAxes.elementAt( i );
            int titlePosition;
            int verticalJustification;

            //
            // Reposition and adjust the justification of titles according to inclineZone.
            //
            if ( inclineZone > 3 ) {
                titlePosition = 0;
                // Zones 4 to 7 put the title at position 0. There, zone 7 uses vertical
                // justification 3 and the rest use 0; below zone 4, zone 0 uses 0 and the rest use
                // 3.
                verticalJustification = inclineZone == 7 ? 3 : 0;
            } else {
                titlePosition = 2;
                verticalJustification = inclineZone == 0 ? 0 : 3;
            }
            //
            // Set perspective or oblique view attributes.  
            //
            if ( isPerspective() ) {
                axis.setTitlePosition( titlePosition );                
                axis.getStyle().getTitleStyle().setVerticalJustification( verticalJustification );
                axis.getStyle().getTitleStyle().setAngle( 0 );
                axis.getStyle().setTitleEndSpace( .75 );
                axis.getStyle().setTitleSpace( 0 );
            } else {
                axis.setTitlePosition( 1 );
                axis.getStyle().getTitleStyle().setVerticalJustification( 1 );                
                // In oblique mode the title turns away from the Z text. With Z text showing, it
                // reads at 90 for oblique angles from 0 to 90 and at 270 otherwise; without Z
                // text, the two are reversed.
                double angle = 90;
                if ( isZAxisTitleOrLabelsShowing ) {
                    angle = 270;
                    if (getObliqueAngle() >= 0 && getObliqueAngle() <= 90 ) {
                        angle = 90;
                    }
                } else {
                    if (getObliqueAngle() >= 0 && getObliqueAngle() <= 90) {
                        angle = 270;
                    } 
                }
                axis.getStyle().getTitleStyle().setAngle( angle );
                axis.getStyle().setTitleEndSpace( 0 );
                axis.getStyle().setTitleSpace( 1.0 );
            }

            //
            // Position the Y axis according to the azimuthZone.
            //
            
            double translateZ = 0; 
            double translateX = 0;
            int horizontalJustification;
            
            // Zone 5 falls to the default case. Only zones 3 and 4, which setViewOblique uses,
            // depend on whether the Z text is showing.
            switch ( azimuthZone ) {

                case 0: {
                    translateX = size.x;
                    axis.setPrimary( true );
                    horizontalJustification = 2;
                    axis.setLabelOrientation( 3 );
                    break;
                }

                case 1: {
                    translateX = size.x;
                    axis.setPrimary( false );
                    horizontalJustification = 0;
                    axis.setLabelOrientation( 1 );
                    break;
                }

                case 2: {
                    translateX = size.x;
                    translateZ = size.z;
                    axis.setPrimary( false );
                    horizontalJustification = 2;
                    axis.setLabelOrientation( 3 );
                    break;
                }

                case 3: {
                    if ( isZAxisTitleOrLabelsShowing ) {
                        translateX = size.x;
                        translateZ = size.z;
                        axis.setPrimary( false );
                    } else {
                        translateX = 0;
                        translateZ = 0;
                        axis.setPrimary( true );
                    }
                    horizontalJustification = 2;
                    axis.setLabelOrientation( 1 );
                    break;
                }

                case 4: {
                    if ( isZAxisTitleOrLabelsShowing ) {
                        translateX = 0;
                        translateZ = size.z;
                        axis.setPrimary( true );
                    } else {
                        translateX = size.x;
                        translateZ = 0;
                        axis.setPrimary( false );
                    }
                    horizontalJustification = 2;
                    axis.setLabelOrientation( 1 );
                    break;
                }

                case 6: {
                    translateZ = size.z;
                    translateX = size.x;
                    axis.setPrimary( false );
                    horizontalJustification = 0;
                    axis.setLabelOrientation( 3 );
                    break;
                }

                case 7: {
                    axis.setPrimary( true );
                    horizontalJustification = 0;
                    axis.setLabelOrientation( 3 );
                    break;
                }

                default: {
                    translateZ = size.z;
                    axis.setPrimary( true );
                    horizontalJustification = 2;
                    axis.setLabelOrientation( 1 );
                    break;
                }
            }

            axis.transform.translateX.setValue( translateX );
            axis.transform.translateZ.setValue( translateZ );
            axis.getStyle().getLabelStyle().setHorizontalJustification( horizontalJustification );
                       
        }
    }

    /*
     * Reconfigure Z axis according to azimuth zone and incline zone, compensating for upside down flipping view.
     * @param azimuthZone
     * @param inclineZone
     * @param upsideDown
     */
    private void reconfigureZAxis( int azimuthZone, int inclineZone,
        boolean upsideDown ) {

        double translateX, translateY;
        for ( int i = 0; i < zAxes.size(); i++ ) {
            AAxis axis = (AAxis) zAxes.elementAt( i );
            translateX = 0;
            // The axis sits at size.x for azimuth zones 4 to 7, mirrored when upside down.
            if ( !upsideDown && azimuthZone > 3 ||
                upsideDown && azimuthZone <= 3 ) {
                translateX = size.x;
            }

            translateY = 0;
            if ( inclineZone == 4 || inclineZone == 7 ) {
                translateY = size.y;
            }

            int titleJustification = 0;
            int labelJustification = 0;
            if ( inclineZone == 0 ) {
                labelJustification = 3;
                titleJustification = 3;
            } else if ( inclineZone == 7 ) {
                labelJustification = 3;
                titleJustification = 0;
            } else if ( inclineZone > 3 ) {
                labelJustification = 0;
                titleJustification = 3;
            }

            axis.transform.translateX.setValue( translateX );
            axis.transform.translateY.setValue( translateY );
            axis.getStyle().getLabelStyle().setVerticalJustification(
                labelJustification );
            axis.getStyle().getTitleStyle().setVerticalJustification(
                titleJustification );

            // Axes with label orientation 2 choose their primary side by incline; the others
            // choose by azimuth.
            if ( axis.getLabelOrientation() == 2 ) {
                axis.setPrimary( inclineZone < 4 );
            } else {
                axis.setPrimary( azimuthZone < 4 );
            }

            int titlePosition = 1;
            int horizontalJustification = 1;
            switch ( azimuthZone ) {
                case 1: {
                    titlePosition = 1;
                    horizontalJustification =
                        upsideDown ? 2 : 0;
                    break;
                }
                case 7: {
                    titlePosition = upsideDown ? 0 : 2;
                    if ( axis.getLabelOrientation() == 2 ) {
                        horizontalJustification =
                            upsideDown ? 0 : 2;
                    } else {
                        horizontalJustification = 0;
                    }
                    break;
                }
                case 2: {
                    titlePosition = 1;
                    horizontalJustification =
                        upsideDown ? 0 : 2;
                    break;
                }
                case 6: {
                    titlePosition = 1;
                    horizontalJustification =
                        upsideDown ? 0 : 2;
                    break;
                }
                case 0: {
                    titlePosition = upsideDown ? 0 : 2;
                    horizontalJustification =
                        upsideDown ? 2 : 0;
                    break;
                }
                case 3: {
                    titlePosition = upsideDown ? 2 : 0;
                    horizontalJustification =
                        upsideDown ? 0 : 2;
                    break;
                }
                case 5: {
                    titlePosition = 1;
                    horizontalJustification =
                        upsideDown ? 2 : 0;
                    break;
                }
                case 4: {
                    titlePosition = upsideDown ? 2 : 0;
                    if ( axis.getLabelOrientation() == 2 ) {
                        horizontalJustification =
                            upsideDown ? 2 : 0;
                    } else {
                        horizontalJustification = 2;
                    }
                    break;
                }
                default: {
                    titlePosition = 1;
                    horizontalJustification = 1;
                    break;
                }
            }
            axis.setTitlePosition( titlePosition );
            axis.getStyle().getLabelStyle().setHorizontalJustification(
                horizontalJustification );
            axis.getStyle().getTitleStyle().
                setHorizontalJustification( horizontalJustification );
            if ( isPerspective() ) {
                axis.getStyle().setTitleSpace( 1 );
            } else {
                // Oblique mode overrides the title position chosen by the switch. A negative title
                // space is used here only in oblique mode.
                axis.setTitlePosition( 0 );
                axis.getStyle().setTitleSpace( -2.5 );
                axis.getStyle().setTitleEndSpace( 1 );
            }
        }
    }

    /*
     * Return true if the camera is upside down, false otherwise.
     * @param inclineZone
     * @return true if the camera is upside down, false otherwise.
     */
    private boolean isUpsideDown( int inclineZone ) {
        return inclineZone == 0 || inclineZone == 1 ||
            inclineZone == 6 || inclineZone == 7;
    }

    /*
     * Reconfigure side grids according to azimuth zone and incline zone, compensating for upside down flipping.
     * @param azimuthZone
     * @param inclineZone
     */
    private void reconfigureSideGrids( int azimuthZone, int inclineZone ) {

        boolean upsideDown = isUpsideDown( inclineZone );
        for ( int i = 0; i < sideGrids.size(); i++ ) {
            AGrid grid = (AGrid) sideGrids.elementAt( i );
            // Side grids sit at size.x facing -X for azimuth zones 0 to 3, mirrored when upside
            // down.
            if ( !upsideDown && azimuthZone < 4 ||
                upsideDown && azimuthZone >= 4 ) {
                grid.transform.translateX.setValue( size.x );
                grid.setNormal( negativeXAxisNormal );
            } else {
                grid.transform.translateX.setValue( 0 );
                grid.setNormal( xAxisNormal );
            }
        }
    }

    /*
     * Reconfigure back grids according to azimuth zone and incline zone, compensating for upside down flipping.
     * @param azimuthZone
     * @param inclineZone
     */
    private void reconfigureBackGrids( int azimuthZone, int inclineZone ) {

        boolean upsideDown = isUpsideDown( inclineZone );
        for ( int i = 0; i < backGrids.size(); i++ ) {
            AGrid grid = (AGrid) backGrids.elementAt( i );
            // Back grids sit at size.z facing -Z outside azimuth zones 2 to 5, mirrored when
            // upside down.
            if ( !upsideDown && ( azimuthZone < 2 || azimuthZone > 5 ) ||
                upsideDown && azimuthZone >= 2 && azimuthZone <= 5 ) {
                grid.transform.translateZ.setValue( size.z );
                grid.setNormal( negativeZAxisNormal );
            } else {
                grid.transform.translateZ.setValue( 0 );
                grid.setNormal( zAxisNormal );
            }
        }
    }

    /*
     * Reconfigure floor grids according to incline zone.
     * @param azimuthZone
     * @param inclineZone
     */
    private void reconfigureFloorGrids( int azimuthZone, int inclineZone ) {

        for ( int i = 0; i < floorGrids.size(); i++ ) {
            AGrid grid = (AGrid) floorGrids.elementAt( i );
            // Floor grids use only the incline: zones 4 to 7 put them at size.y facing -Y.
            if ( inclineZone > 3 ) {
                grid.transform.translateY.setValue( size.y );
                grid.setNormal( negativeYAxisNormal );
            } else {
                grid.transform.translateY.setValue( 0 );
                grid.setNormal( yAxisNormal );
            }
        }
    }

    /**
     * Set the view to perspective if perspective is true, oblique otherwise.
     * @param perspective the view being applied (perspective or oblique).
     */
    public void setPerspective( boolean perspective ) {
        this.perspective = perspective;
        // updateView runs before reconfigure, so reconfigure sees the new mode with the previous
        // perspective zones.
        updateView();
        reconfigure( prevAzimuthZone, prevInclineZone );
    }

    /**
     * Return true if the view is perspective, false if it is oblique.
     * @return true if the view is perspective, false if it is oblique.
     */
    public boolean isPerspective() {
        return perspective;
    }

    /**
     * Set the origin of the axis set.
     * @param originX X component of the origin
     * @param originY Y component of the origin
     * @param originZ Z component of the origin
     */
    public void setOrigin( double originX, double originY, double originZ ) {
        // Only the axes are moved; grids keep their placement.
        this.origin.set( originX, originY, originZ );
        for ( int i = 0; i < xAxes.size(); i++ ) {
            ( (AAxis) xAxes.elementAt( i ) ).setOrigin( originX );
        }
        for ( int i = 0; i < yAxes.size(); i++ ) {
            ( (AAxis) yAxes.elementAt( i ) ).setOrigin( originY );
        }
        for ( int i = 0; i < zAxes.size(); i++ ) {
            ( (AAxis) zAxes.elementAt( i ) ).setOrigin( originZ );
        }
    }

    /**
     * Set the size of the axis set.
     * @param x X component of the size
     * @param y Y component of the size
     * @param z Z component of the size
     */
    public void setSize( double x, double y, double z ) {
        // This only stores the size. Axis lengths are reapplied on a swap, and offsets on the next
        // reconfigure.
        this.size.set( x, y, z );
    }

    /**
     * Return the size of the axes.
     * @return the size of the axes.
     */
    public Vec3d getSize() {
        return size;
    }

    /**
     * Return the greatest dimension of the axes.
     * @return the greatest dimension of the axes.
     */
    protected double getGreatestDimension() {
        return Math.max( this.size.x, Math.max( this.size.y, this.size.z ) );
    }

    /**
     * Return true if the axis set is using a display list, false otherwise.
     * @return true if the axis set is using a display list, false otherwise.
     */
    public boolean isUsingDisplayList() {
        return usingDisplayList;
    }

    /**
     * Set to true if the axis set is using a display list, false otherwise.
     * @param usingDisplayList true if the axis set is using a display list.
     */
    public void setUsingDisplayList( boolean usingDisplayList ) {
        this.usingDisplayList = usingDisplayList;
    }

    /**
     * Set the oblique factor for this axis set.
     * @param obliqueFactor the oblique factor.
     */
    public void setObliqueFactor( double obliqueFactor ) {
        this.obliqueFactor = obliqueFactor;
        updateView();
    }

    /*
     * Update the view with the appropriate axis mode
     */
    private void updateView() {
        // Does nothing until a bounding box has been set.
        if ( getBoundingBox() != null ) {
            if ( perspective == true ) {
                getNetworkRoot().setPerspectiveView(  
                    getBoundingBox(), fov, azimuth, incline );
            } else {
                // Must come before computeBoundingBox. It applies the oblique title angles and
                // spaces, and the title height measured there depends on that angle.
                setViewOblique();
                this.bbox = computeBoundingBox();
                getNetworkRoot().setObliqueView(  
                    getBoundingBox(),
                    obliqueFactor, 
                    obliqueAngle,
                    0, 0,
                    getFocalPoint(), 
                    isFitScreen() );

                // Recompute the bounding box and apply the oblique view again.
                BoundingBox bBox = computeBoundingBox();
                // The second pass measures the axis text after the first oblique view is in place,
                // so the box reflects that view.
                this.bbox = bBox;
                getNetworkRoot().setObliqueView(  
                    getBoundingBox(),
                    obliqueFactor, 
                    obliqueAngle,
                    0, 0,
                    getFocalPoint(), 
                    isFitScreen() );
            }
        }
    }

    /**
     * Return the oblique factor.
     * @return the oblique factor.
     */
    public double getObliqueFactor() {
        return obliqueFactor;
    }

    /**
     * Set the oblique angle.
     * @param angle the angle being applied.
     */
    public void setObliqueAngle( double angle ) {
        this.obliqueAngle = angle;
        updateView();
    }

    /**
     * Return the oblique angle.
     * @return the oblique angle.
     */
    public double getObliqueAngle() {
        return obliqueAngle;
    }

    /**
     * Set the focal point for this axis set.
     * @param point the focal point for this axis set.
     */
    public void setFocalPoint( Vec3d point ) {
        // The components are copied, so later changes to the argument have no effect.
        // getFocalPoint, like getSize, returns the live object.
        this.focalPoint.set( point.x, point.y, point.z );
    }

    /**
     * Return the focal point for this axis set.
     * @return the focal point for this axis set.
     */
    public Vec3d getFocalPoint() {
        return focalPoint;
    }

    /**
     * Set fitScreen for this axis set.
     * @param fitScreen true if the axis set is configured to fit the screen.
     */
    public void setFitScreen( boolean fitScreen ) {
        this.fitScreen = fitScreen;
    }

    /**
     * Return true if the axis set is configured to fit the screen, false otherwise.
     * @return true if the axis set is configured to fit the screen, false otherwise.
     */
    public boolean isFitScreen() {
        return fitScreen;
    }

    /*
     * Compute the view bounding box.
     */
    protected BoundingBox computeBoundingBox() {
        // Requires networkRoot to be a NetworkRoot, at least one X and one Y axis, and in oblique
        // mode a Z axis. Only the first axis of each list is measured, and it must be a
        // RectangularAxis.
        Channel channel = ( (NetworkRoot) getNetworkRoot() ).getChannel();

        // Start with the extent of the axis set and grow it by the axis metrics.

        BoundingBox boundingBox = new BoundingBox();

        Vec3d vmin = boundingBox.getMinimum();
        Vec3d vmax = boundingBox.getMaximum();

        // The box starts at 0 to size, not at origin, and is then grown by the axis text.
        vmin.x = 0;
        vmin.y = 0;
        vmin.z = 0;
        vmax.x = getSize().x;
        vmax.y = getSize().y;
        vmax.z = getSize().z;

        AxisMetrics xAxisMetrics = ( (RectangularAxis) xAxes.elementAt( 0 ) ).getMetrics( channel );
        AxisMetrics yAxisMetrics = ( (RectangularAxis) yAxes.elementAt( 0 ) ).getMetrics( channel );
        double axisTitleHeight = getAxisTitleHeight( channel, (AAxis) yAxes.elementAt(0) );

        if ( isPerspective() ) {
            // In perspective the box grows right by the Y axis width, up by the Y title height and
            // down by the X axis height.
            vmax.x += yAxisMetrics.getWidth();
            vmax.y += axisTitleHeight;
            vmin.y -= xAxisMetrics.getHeight();
        } else {
            // The Z text takes the wider of the Z title plus a quarter of the Y title height, or
            // the longest Z label. Example: title width 2, Y title height 0.8 and label width 2.1
            // give max(2.2, 2.1) = 2.2.
            double obliqueZAxisTitleAndLabelWidth = Math.max( getAxisTitleWidth( channel, (AAxis) zAxes.elementAt( 0 ) ) + axisTitleHeight / 4,
                    getAxisLabelWidth( channel, (AAxis) zAxes.elementAt( 0 ) ) );
            vmax.y += yAxisMetrics.getHighExtender();
            vmin.y -= Math.max( xAxisMetrics.getHeight(), yAxisMetrics.getLowExtender() );
            // For oblique angles from 0 to 90 the Z text is reserved on the +X side; for any other
            // angle, negative ones included, it goes on the -X side.
            if ( getObliqueAngle() >= 0 && getObliqueAngle() <= 90 ) {
                vmin.x -= Math.max( yAxisMetrics.getWidth(), xAxisMetrics.getLowExtender() );
                vmax.x += Math.max( Math.max( obliqueZAxisTitleAndLabelWidth, yAxisMetrics.getWidth() ), xAxisMetrics.getHighExtender() );
            } else {
                vmin.x -= Math.max( Math.max( obliqueZAxisTitleAndLabelWidth, yAxisMetrics.getWidth() ), xAxisMetrics.getLowExtender() );
                vmax.x += Math.max( yAxisMetrics.getWidth(), xAxisMetrics.getHighExtender() );
            }
        }
       
        return boundingBox;
    }

    /*
     * Find the longest label on the specified axis.
     * @param axis
     * @return the longest label on the specified axis.
     */
    private String findLongestLabel( AAxis axis ) {
        // If there are no labels, or every value is missing, the result is "". On equal lengths
        // the first label is kept.
        String longestLabel = "";
        final AInitAction init = new AInitAction();
        axis.labels.init( init );
        int numeric = init.getValueCount();        
        for ( int i = 0; i < numeric; i++ ) {
             try {
                 String label = axis.labels.getValue(i);
                 // Labels that throw MissingValueException are skipped.
                 if (label.length() > longestLabel.length()) {
                     longestLabel = label;
                 }                 
             } catch (MissingValueException notPossible) {
            }
        }        
        return longestLabel;
    }
    
    // Compute width of an axis title in world coordinates
    private double getAxisTitleWidth( Channel channel, AAxis axis ) {        
        double returnWidth = 0;
        String title = null;
        AxisStyle style = axis.getStyle();
        title = axis.title.getValue();
        // Returns 0 when the title is off, null or empty.
        if ( style.isTitleOn() && title != null && title.length() != 0 ) {
            TextStyle titleStyle = style.getTitleStyle();
            Bbox bBox = new Bbox();
            channel.glSelect2DFont( titleStyle.getFont() );
            // The width is taken from the text box rotated to the title angle, with the angle
            // truncated to whole degrees.
            channel.glGetText2DBbox( title, 0.0, 0.0, 0.0, (int) titleStyle.getAngle(), bBox );
            returnWidth = bBox.xmax - bBox.xmin;            
        }
        return returnWidth;                
    }

    // Compute width of the longest axis label in world coordinates
    private double getAxisLabelWidth( Channel channel, AAxis axis ) {
        double returnWidth = 0;
        String label = null;
        AxisStyle style = axis.getStyle();        
        label = findLongestLabel( axis );
        if ( style.isLabelsOn() && label != null && label.length() != 0 ) {
            TextStyle labelStyle = style.getLabelStyle();
            Bbox bBox = new Bbox();
            channel.glSelect2DFont( labelStyle.getFont() );
            channel.glGetText2DBbox( label, 0.0, 0.0, 1000.0, (int) labelStyle.getAngle(), bBox );
            returnWidth = bBox.xmax - bBox.xmin;                
        }
        return returnWidth;                
    }
  
    // Compute height of an axis title in world coordinates
    private double getAxisTitleHeight( Channel channel, AAxis axis ) {        
        double returnHeight = 0;
        String title = null;
        AxisStyle style = axis.getStyle();
        title = axis.title.getValue();
        if ( style.isTitleOn() && title != null && title.length() != 0 ) {
            TextStyle titleStyle = style.getTitleStyle();
            Bbox bBox = new Bbox();
            channel.glSelect2DFont( titleStyle.getFont() );
            channel.glGetText2DBbox( title, 0.0, 0.0, 0.0, (int) titleStyle.getAngle(), bBox );
            // For a title at 90 or 270 degrees this is the rotated box height, so it covers the
            // text length.
            returnHeight = bBox.ymax - bBox.ymin;            
        }
        return returnHeight;                
    }
    
}
