package com.ralnoro.graphics.util.ods.visual;

import com.ralnoro.graphics.util.ods.data.BaseData;

import java.awt.Color;
import java.awt.Dimension;

/**
 * The Visual class is an abstract class from which visual classes can be
 * derived. It supplies default implementations for the color, data,
 * geometry, probe and render interfaces.
 * 
 */
public abstract class Visual implements IVIZColorValue, IVIZData,
        IVIZGeometry, IVIZProbe, IVIZRender {
    /**
     * Constant point-rendering mode value
     */
    public static final int PointRender = 0;

    /**
     * Constant solid-rendering mode value
     */
    public static final int SolidRender = 1;

    /**
     * Constant wireframe rendering mode value
     */
    public static final int WireFrameRender = 2;

    /**
     * Constant drawplane x-value, when drawing in y-z plane
     */
    public static final int PlaneYZ = 0;

    /**
     * Constant drawplane y-value, when drawing in x-z plane
     */
    public static final int PlaneXZ = 1;

    /**
     * Constant drawplane z-value, when drawing in x-y plane--the default
     */
    public static final int PlaneXY = 2;

    /**
     * Constant primitive type for points
     */
    public static final int GLPoints = 0;

    /**
     * Constant primitive type for lines
     */
    public static final int GLLines = 1;

    /**
     * Constant primitive-type for triangles.
     */

    public static final int GLTriangles = 2;

    /**
     * Constant primitive-type for quadrilaterals.
     */

    public static final int GLQuads = 3;

    /**
     * Constant primitive type for polygons
     */

    public static final int GLPolygons = 4;

    /**
     * Constant primitive type for a thick polyLine
     */
    public static final int GLPolyline = 5;

    /**
     * Constant primitive type for a loop of line segments between the vertices
     * specified
     */
    public static final int GLPolyloop = 6;

    /**
     * Constant value to identify a group of point markers
     */
    public static final int GLMarkers = 7;

    /**
     * Constant value to identify a group of points that define a piece-wise
     * linear curve
     */
    public static final int GLLineStrip = 8;

    /**
     * Constant value representing a strip of connected quadrilaterals
     */
    public static final int GLQuadStrip = 9;

    /**
     * Constant value representing a strip of connected triangles
     */
    public static final int GLTriangleStrip = 10;

    /**
     * Holds the object to be used for data source/sink needs
     */
    protected Object data;

    /**
     * If true, node is in the middle of its Build() method
     */
    protected boolean inBuild;

    /**
     * If true, the vertex colors are averaged to get the drawing color if a
     * colorRamp is available
     */
    protected boolean averageVertexColors;

    /**
     * If true, visual supports edge color rendering in addition to solid fill
     */

    protected boolean edgeColorSupport;

    /**
     * Holds the visibility setting
     */

    protected boolean visible;

    /**
     * True if lighting is used
     */
    protected boolean isLighted;

    /**
     * If true, opacity value is used
     */

    protected boolean useOpacity;

    /**
     * If true, missing values are drawn
     */

    protected boolean drawMissing;

    /**
     * If true, nonmissing values are drawn
     */

    protected boolean drawNonMissing;

    /**
     * If true, the object is highlighted
     */
    protected boolean highlightOn;

    /**
     * Maximum number of pixels wide for this scene
     */

    protected int maxWidth;

    /**
     * Maximum number of pixels high for this scene
     */

    protected int maxHeight;

    /**
     * Holds the draw plane, which is xy (the default), xz, or yz
     */

    protected int drawPlane;

    /**
     * Total number of polygonal primitives rendered on the last render pass
     */

    protected int numprimitives;

    /**
     * Holds the rendering mode, which is Point, Solid, or WireFrame
     */
    protected int renderMode;

    /**
     * Holds the opacity value, 0.0 (transparent) to 1.0 (opaque)
     */
    protected double opacity;

    /**
     * The minimum data value used for data values to color conversion
     */

    protected double colorMin;

    /**
     * The maximum data value used for data values to color conversion
     */
    protected double colorMax;

    /**
     * Holds the color ramp object
     */

    protected IVIZColor colorRamp;

    /**
     * Holds the transformation object
     */
    protected IVIZTransform transObj;

    /**
     * Initializes a Visual object
     */

    public Visual(Object transformObject) {
        // Initialize the data members
        synchronized (this) {
            // inBuild is written under the object lock to match the synchronized GetInBuild.
            inBuild = false;
        }

        // Set the transform object, if it is one
        SetTransformObject(transformObject);

        // If transformObject is not an IVIZTransform, transObj stays null, and
        // IsPrimaryWallVisible in Wall dereferences it for FLOATING walls.
        visible = true;
        averageVertexColors = true;
        edgeColorSupport = false;
        data = null;
        opacity = 1.0;
        isLighted = false;
        useOpacity = false;
        drawMissing = false;
        drawNonMissing = true;
        // maxWidth and maxHeight stay -1 until SetMaximumSize is called, so GetMaximumSize reports
        // a Dimension of (-1, -1) before then.
        maxWidth = -1;
        maxHeight = -1;
        renderMode = SolidRender;
        drawPlane = PlaneXY;
        numprimitives = 0;
        highlightOn = false;
        // NaN marks colorMin and colorMax as unset, and GetColor then falls back to 0.0 and 1.0
        // for the ramp range.
        colorMin = Double.NaN;
        colorMax = Double.NaN;
        colorRamp = null;
    }

    /**
     * Returns the union of two bounding boxes, each given as {min, max}
     * corners of {x, y, z}. If either box is null, the other one is returned
     * 
     * @return Array holding the min and max corners of the union.
     */
    public static double[][] BoundingBoxUnion(double[][] boxA,
            double[][] boxB) {
        double[][] union = new double[2][3];

        // If both boxes are null the result is null. When only one is null, the other array is
        // returned as is rather than copied, so later writes to the result change the caller's
        // box.
        if (boxA == null) {
            return boxB;
        }
        if (boxB == null) {
            return boxA;
        }

        // Take the extrema of all four corners along each axis
        for (int axis = 0; axis < 3; axis++) {
            // Taking the min and max over both corners of both boxes means a box whose corners are
            // stored in the wrong order still gives a proper result. Example: A =
            // {{0,0,0},{1,1,1}} and B = {{2,-1,0},{3,0,5}} give {{0,-1,0},{3,1,5}}.
            union[0][axis] = Math.min(Math.min(Math.min(boxA[0][axis],
                    boxA[1][axis]), boxB[0][axis]), boxB[1][axis]);
            union[1][axis] = Math.max(Math.max(Math.max(boxA[0][axis],
                    boxA[1][axis]), boxB[0][axis]), boxB[1][axis]);
        }

        return union;
    }

    /**
     * Builds the device-independent description of the visual. Returns true on
     * success, False on failure. The supplied graphics object may be used to
     * perform adornments that work independently of resolution, device, zoom,
     * or other scene updates. An example might be to draw an axis line in the
     * x-y plane on a slice that keeps that line at the same size on screen in
     * pixels.
     * 
     * @return Boolean indicator of success in method.
     */
    public abstract boolean Build(Object adornments);

    /**
     * A wrap-up routine for build that allows the derived class to perform any
     * required post-build state initializations--to be called within the build
     * routine
     */

    protected abstract boolean BuildCleanup();

    /**
     * A routine that is called to perform any required error-handling when the
     * build cannot be completed
     */

    protected abstract void BuildError();

    /**
     * A startup routine for build that allows the derived class to perform any
     * required pre-build state initializations--to be called within the build
     * routine
     */

    protected abstract boolean BuildSetup();

    /**
     * Completes internal data structures and variables and attempts to create
     * the image associated with this node on the target driver.
     * 
     * @return Boolean indicator of success in method.
     */

    public abstract boolean Create();

    /**
     * A helpful method that points the Draw() calls to the user's OnVertex
     * call, but in the drawing plane of choice
     */

    protected void DRAW(double x, double y, double z) {
        // Subclasses can describe geometry once in x-y terms and have it land in another plane.
        // Any drawPlane value other than PlaneYZ or PlaneXZ falls through to the unchanged x-y
        // order.
        switch (drawPlane) {
        // YZ, drawn with x and z swapped
        case PlaneYZ:
            // PlaneYZ sends (x, y, z) out as (z, y, x); for example, DRAW(1, 2, 3) calls
            // OnVertex(3, 2, 1).
            OnVertex(z, y, x);
            break;

            // XZ, drawn with y and z swapped
        case PlaneXZ:
            // PlaneXZ sends (x, y, z) out as (x, z, y); for example, DRAW(1, 2, 3) calls
            // OnVertex(1, 3, 2).
            OnVertex(x, z, y);
            break;

            // Default is xy, drawn in the x-y plane WITHOUT arg reordering
        default:
            OnVertex(x, y, z);
            break;
        }
    }

    /**
     * Draws the visual in the <B>drawPlane</B> orientation.
     * 
     * @param request
     *            Implementation-specific request information
     * @param clearScreen
     *            Set TRUE to render to a non-transparent object to comp over,
     *            otherwise FALSE
     */
    public abstract void Draw(Object request, boolean clearScreen);

    /**
     * Draws just the highlight of an incoming object--called at the end of the
     * visual pipeline during object picking
     */

    public abstract void DrawHighlight(Object dc);

    /**
     * Finds where the edge from edgePtA to edgePtB crosses the plane at the
     * given boundary along the axis selected by drawPlane. On success,
     * outcomePt receives the x, y, z of the crossing and the edge parameter k
     */
    public static boolean FindDrawPlaneIntersection(int drawPlane,
            double boundary, double[] edgePtA, double[] edgePtB,
            double[] outcomePt) {
        // outcomePt needs four slots: the x, y and z of the crossing, plus k in index 3.
        double k;

        // Check the args
        if (edgePtA == null || edgePtA.length < 3 || edgePtB == null
                || edgePtB.length < 3 || outcomePt == null
                || outcomePt.length < 4) {
            // Bad arguments return false without touching outcomePt.
            return false;
        }

        // Find the k parameter
        switch (drawPlane) {
        // PlaneXY crosses along z, PlaneXZ along y and PlaneYZ along x; boundary is the coordinate
        // value on that axis.
        case PlaneXY:
            // An edge with no extent along the selected axis lies parallel to the plane and has no
            // single crossing. This check also keeps the division below from dividing by zero.
            if ((edgePtB[2] - edgePtA[2]) == 0) {
                return false;
            }

            // k is the fraction of the way from A to B. Example: A = (0,0,0), B = (2,4,10) and
            // boundary 5 give k = 0.5 and outcomePt = {1, 2, 5, 0.5}.
            k = (boundary - edgePtA[2]) / (edgePtB[2] - edgePtA[2]);
            break;

        case PlaneXZ:
            if ((edgePtB[1] - edgePtA[1]) == 0) {
                return false;
            }

            k = (boundary - edgePtA[1]) / (edgePtB[1] - edgePtA[1]);
            break;

        case PlaneYZ:
            if ((edgePtB[0] - edgePtA[0]) == 0) {
                return false;
            }

            k = (boundary - edgePtA[0]) / (edgePtB[0] - edgePtA[0]);
            break;

        default:
            // Unknown drawPlane values return false.
            return false;
        }

        // Bounds check the result and calculate and set the outcome coordinate
        // only if clear
        if (k < 0.0 || k > 1.0) {
            // Crossings beyond either end of the segment are rejected, while k of exactly 0 or 1
            // (a crossing at an endpoint) is accepted. outcomePt is left untouched on rejection.
            return false;
        } else {
            outcomePt[3] = k;
            outcomePt[0] = edgePtA[0] + (k) * (edgePtB[0] - edgePtA[0]);
            outcomePt[1] = edgePtA[1] + (k) * (edgePtB[1] - edgePtA[1]);
            outcomePt[2] = edgePtA[2] + (k) * (edgePtB[2] - edgePtA[2]);
        }

        return true;
    }

    /**
     * Returns the state of using averaged color ramp objects to color visuals
     * 
     * @return The test indicator for state.
     */

    public boolean GetAverageVertexColors() {
        return averageVertexColors;
    }

    /**
     * Returns the six extrema (minx,miny,minz,maxx,maxy,maxz) of the bounding
     * box (in world coordinates) that encloses all geometry associated with
     * this node and child nodes beneath. If no geometry is contained within
     * this node and its children, returns null
     * 
     * @return Array of extrema for a visual.
     */

    public double[][] GetBoundingBox() {
        // Returns null here, which BoundingBoxUnion treats as an absent box and skips.
        return null;
    }

    /**
     * Helper method used when drawing objects that may contain data
     */

    protected boolean GetColor(double data, double x, double y, double z,
            int iBand, long index, boolean useMap, double[] color) {

        double minVal = 0.0;
        double maxVal = 1.0;
        // The ramp is read into a local once, so the null check and the Query call see the same
        // object even if SetColorRamp runs in between.
        IVIZColor cRamp = colorRamp;

        // Check the args
        if (color == null || color.length < 3) {
            // Only the first three slots of color are written; a longer array keeps its other
            // entries.
            return false;
        }

        // No color ramp? Nothing to query
        if (cRamp == null) {
            return false;
        }

        // Set the min and max values
        if (!Double.isNaN(colorMin)) {
            minVal = colorMin;
        }
        if (!Double.isNaN(colorMax)) {
            maxVal = colorMax;
        }

        // Query the data value and return the color
        Color cTemp = null;

        // A null Color from the ramp leaves color unchanged and reports failure.
        if ((cTemp = cRamp.Query(data, minVal, maxVal, useMap)) == null) {
            return false;
        }

        // Converts 0 to 255 channel values into the 0 to 1 range OnColor expects; 255 becomes 1.0
        // and 128 about 0.502. The alpha of the returned Color is not carried over.
        color[0] = cTemp.getRed() / 255.0;
        color[1] = cTemp.getGreen() / 255.0;
        color[2] = cTemp.getBlue() / 255.0;

        return true;
    }

    /**
     * Returns the value used to scale the top end of the color ramp for
     * color-interpolation. NaN indicates that the threshold is not used
     * 
     * @return Color max value used.
     */
    public double GetColorMax() {
        return colorMax;
    }

    /**
     * Returns the value used to scale the bottom end of the color ramp for
     * color-interpolation. NaN indicates that the threshold is not used
     * 
     * @return Color min value used.
     */

    public double GetColorMin() {
        return colorMin;
    }

    /**
     * Returns the IVIZColor object being used for colors in this scene
     * 
     * @return IVIZColor.
     */

    public IVIZColor GetColorRamp() {
        return colorRamp;
    }

    /**
     * Returns the user-specified data source or sink set previously in a call
     * to SetDataSourceObject, or null if none has been set
     * 
     * @return Handle to data the object points to.
     */

    public Object GetDataSourceObject() {
        return data;
    }

    /**
     * Returns true if missing values should be drawn
     */
    public boolean GetDrawMissing() {
        return drawMissing;
    }

    /**
     * Returns true if nonmissing values should be drawn
     */

    public boolean GetDrawNonMissing() {
        return drawNonMissing;
    }

    /**
     * Returns an object identifying the location of the last object picked (of
     * flavor typeT) overlapping with the viewport
     */

    public Object GetHighLightLocation(boolean typeT) {
        return null;
    }

    /**
     * Returns the color being used for highlighting
     * 
     * @return Color.
     */

    public Color GetHighlightColor() {
        return null;
    }

    /**
     * Returns the style of the highlighting being used
     * 
     * @return String.
     */

    public String GetHighlightStyle() {
        return null;
    }

    /**
     * Returns a string of the object currently highlighted--NULL if nothing is
     * highlighted
     * 
     * @return String.
     */

    public String GetHighlightValueString() {
        return null;
    }

    /**
     * Returns an object identifying the values associated with this object that
     * were last highlighted
     * 
     * @return Object
     */

    public Object GetHighlightValues() {
        return null;
    }

    /**
     * Returns true if the <B>Build</B> method is currently in progress
     * 
     * @return The Boolean indicator for build.
     */

    public synchronized boolean GetInBuild() {
        return inBuild;
    }

    /**
     * Returns the maximum allowable size (in pixels) of the visualization
     * within this scene
     */
    public Dimension GetMaximumSize() {
        // A new Dimension is built on each call, so changing it does not change maxWidth or
        // maxHeight.
        return new Dimension(maxWidth, maxHeight);
    }

    /**
     * Returns the number of polygonal primitives rendered
     */

    public int GetNumberPrimitives() {
        return numprimitives;
    }

    /**
     * Returns the "see-through-ness" of the object (where 0 takes up no space)
     * 
     * @return Double-precision value for opacity.
     */

    public double GetOpacityValue() {
        return opacity;
    }

    /**
     * Returns the current rendering mode, which describes how vertex data is
     * represented in this scene Point|Solid|Wireframe
     * 
     * @return String representing current mode.
     */
    public String GetRenderMode() {
        // Get the generic text render mode
        String mode = null;

        // Render mode
        switch (renderMode) {
        case PointRender:
            mode = "Point";
            break;

        case SolidRender:
            mode = "Solid";
            break;

        case WireFrameRender:
            mode = "Wireframe";
            break;

        // Any renderMode outside the three constants yields null.
        default:
            break;
        }

        return mode;
    }

    /**
     * Returns the current rendering mode, which describes how vertex data is
     * represented in this scene Point|Solid|Wireframe
     * 
     * @return Integer representing current enum rendering mode.
     */
    public int GetRenderModeEnum() {
        return (renderMode);
    }

    /**
     * Returns the transform object used by this node of the visual
     */
    public Object GetTransformObject(Object transformType) {
        return transObj;
    }

    /**
     * Returns true if the object uses its opacity value--otherwise False
     */
    public boolean GetUseOpacity() {
        return useOpacity;
    }

    /**
     * Returns the visibility of this scene
     * 
     * @return Boolean test value of visibility.
     */

    public boolean GetVisible() {
        return visible;
    }

    /**
     * Returns the current setting of the highlighting being used
     * 
     * @return Boolean value of highlight status.
     */

    public boolean IsHighlightOn() {
        return highlightOn;
    }

    /**
     * 
     * Returns True if the associated object is lighted by the current
     * lighting parameters
     */
    public boolean IsLighted() {
        return isLighted;
    }

    /**
     * Returns false only if opacity is in use and is below 1.0
     */

    public boolean IsOpaque() {
        // The test is written as !(opacity >= 1.0) so that a NaN opacity also counts as not
        // opaque. SetOpacityValue accepts only 0.0 to 1.0, so any other value can come only from a
        // direct write to the protected field.
        if (useOpacity && !(opacity >= 1.0)) {
            return false;
        }

        return true;
    }

    /**
     * Starts a collection of one or more polygons
     * 
     * @param startType
     *            Type of primitive: PGXPoints, PGXLines, PGXPolygons,
     *            PGXThickPolyline
     */
    protected abstract void OnBeginPrimitive(int startType);

    /**
     * Sets the <B>onDrawRequest.color</B> attribute to the given color
     * 
     * @param red
     *            Red value (range 0 - 1)
     * @param green
     *            Green value (range 0 - 1)
     * @param blue
     *            Blue value (range 0 - 1)
     */
    protected abstract void OnColor(double red, double green,
            double blue);

    /**
     * Sets the <B>onDrawRequest.color</B> attribute to the given color
     * 
     * @param color
     *            Color
     */
    protected abstract void OnColor(Color color);

    /**
     * Sets the <B>onDrawRequest.color</B> attribute to the given color
     * 
     * @param red
     *            Red value (range 0 - 1)
     * @param green
     *            Green value (range 0 - 1)
     * @param blue
     *            Blue value (range 0 - 1)
     * @param alpha
     *            Alpha value (range 0 - 1 where 0 is transparent and 1 is opaque
     */
    protected abstract void OnColor(double red, double green, double blue,
            double alpha);

    /**
     * Turns on and off edge painting for the current primitive
     * 
     * @param onoff
     *            true to turn on, false to turn off
     */
    protected abstract void OnEdge(boolean onoff);

    /**
     * Ends a collection of polygons begun with the OnBeginPrimitive call
     * 
     * @param startType
     *            Ending primitive
     */

    protected abstract void OnEndPrimitive(int startType);

    /**
     * Notifies the visual that it is about to render a marker (point type
     * turned on, lighting off, etc.)
     * 
     * @param aa
     *            Anti-aliasing indicator (<B>aa</B> != 0 turns on anti-aliasing)
     * @param x
     *            X-coordinate of the marker
     * @param y
     *            Y-coordinate of the marker
     * @param z
     *            Z-coordinate of the marker
     * @param thickness
     *            The thickness of the point marker
     */
    protected abstract void OnMarker(int aa, double x, double y, double z,
            double thickness);

    /**
     * Sets the name stamp to an integer for the current and all subsequent
     * vertices
     */
    protected abstract void OnNameSegment(int name);

    /**
     * Sets the name stamp to an object for the current and all subsequent
     * vertices
     */
    protected abstract void OnNameSegment(Object name);

    /**
     * Sets the normal vector of the current vertices--each vertex defined via
     * OnVertex
     * 
     * @param normx
     *            Normal vector x-component
     * @param normy
     *            Normal vector y-component
     * @param normz
     *            Normal vector z-component
     */
    protected abstract void OnNormal(double normx, double normy, double normz);

    /**
     * Sets the next text object.
     * 
     * @param text
     *            Text to be added to any text currently in the renderer
     * @param x
     *            X-coordinate
     * @param y
     *            Y-coordinate
     * @param z
     *            Z-coordinate
     * @param anchor
     *            Text anchor position
     * @param justify
     *            Text justification
     * @param key
     *            Unique text key for text or null
     */
    protected abstract void OnText(String text, double x, double y, double z,
            int anchor, int justify, Object key);

    /**
     * Adds a vertex of the current primitive to the renderer
     * 
     * @param vertx
     *            Vertex x-coordinate
     * @param verty
     *            Vertex y-coordinate
     * @param vertz
     *            Vertex z-coordinate
     */
    protected abstract void OnVertex(double vertx, double verty, double vertz);

    /**
     * Returns true if this object requires a gridded data sink
     */

    public boolean RequiresGriddedData() {
        // Return false by default
        return false;
    }

    /**
     * Requests averaged mapping in the color ramp object
     * 
     * @param willAverage
     *            Enable/disable averaging.
     * @return false if averaging not supported, true otherwise
     */

    public boolean SetAverageVertexColors(boolean willAverage) {
        // This visual does not support averaging
        return false; // By default
    }

    /**
     * Sets the value used to scale the top end of the color ramp
     * 
     * @param flt
     *            Upper value.
     */

    public void SetColorMax(double flt) {
        // NaN is accepted and restores the default upper bound of 1.0 used by GetColor.
        colorMax = flt;
    }

    /**
     * Sets the value used to scale the bottom end of the color ramp
     * 
     * @param flt
     *            Lower value.
     */

    public void SetColorMin(double flt) {
        // NaN is accepted and restores the default lower bound of 0.0 used by GetColor.
        colorMin = flt;
    }

    /**
     * Sets the currently active IVIZColor object for this node to the
     * parameter
     * 
     * @param colorRampObject
     *            Color ramp object
     */
    public void SetColorRamp(IVIZColor colorRampObject) {
        colorRamp = colorRampObject;
    }

    /**
     * Specifies a data source or sink; null clears it
     * 
     * @param dataObject
     *            Data object, expected to be a BaseData.
     * @return false if not a supported type
     */

    public boolean SetDataSourceObject(Object dataObject) {
        if (dataObject == null) {
            data = null;
            // Null is accepted and clears the data source.
            return true;
        }

        // Only BaseData instances are stored. Any other type returns false and leaves the previous
        // data object in place.
        if (!(dataObject instanceof BaseData)) {
        } else {
            data = dataObject;
            return (true);
        }

        return false;
    }

    /**
     * If true, missing values are drawn
     * 
     * @param setting
     *            Setting for draw.
     */

    public void SetDrawMissing(boolean setting) {
        drawMissing = setting;
    }

    /**
     * If true, nonmissing values are drawn
     * 
     * @param setting
     *            Setting for draw.
     */

    public void SetDrawNonMissing(boolean setting) {
        drawNonMissing = setting;
    }

    /**
     * Sets the color to use for highlighting
     * 
     * @param color
     *            Color.
     */

    public boolean SetHighlightColor(Color color) {
        return false;
    }

    /**
     * Takes incoming highlight location types and sends them to be eventually
     * used in highlighting
     */

    public boolean SetHighlightLocation(Object locationT, Object targetT) {
        return false;
    }

    /**
     * Sets the current setting of the highlighting being used
     * 
     * @param status
     *            Whether highlight is on.
     */

    public void SetHighlightOn(boolean status) {
        highlightOn = status;
    }

    /**
     * Sets the style of highlighting being used
     * 
     * @param style
     *            Which style to use.
     * @return false if not a supported style
     */

    public boolean SetHighlightStyle(String style) {
        return false;
    }

    /**
     * Sets an object that defines a value to be highlighted
     */

    public boolean SetHighlightValues(Object values) {
        return false;
    }

    /**
     * Sets whether this object is affected by the scene lighting
     * 
     * @param set
     *            Lighting on or off.
     */
    public void SetLighted(boolean set) {
        isLighted = set;
    }

    /**
     * Sets the maximum allowable size (in pixels) of the visualization within
     * this scene
     * 
     * @param newWidth
     *            Maximum width.
     * @param newHeight
     *            Maximum height.
     */
    public void SetMaximumSize(int newWidth, int newHeight) {
        maxWidth = newWidth;
        maxHeight = newHeight;
    }

    /**
     * Sets the "see-through-ness" of the object (where 0 takes up no space)
     * 
     * @param alpha
     *            A double-precision alpha value.
     * @return true if the value is legal
     */

    public boolean SetOpacityValue(double alpha) {
        // The NaN test is needed because every comparison with NaN is false, so NaN alone would
        // pass the range checks. Both 0.0 and 1.0 are accepted, and a rejected value leaves
        // opacity as it was.
        if (Double.isNaN(alpha) || alpha < 0.0 || alpha > 1.0) {
            return false;
        }

        opacity = alpha;
        return true;
    }

    /**
     * Sets the rendering mode, which describes how this visual data is
     * represented Point|Solid|WireFrame
     * 
     * @param newMode
     *            The mode--either "Point", "Solid", or "Wireframe"
     * @return true if valid mode, otherwise false.
     */

    public boolean SetRenderMode(String newMode) {
        // Names match without regard to case, so "WIREFRAME" selects WireFrameRender. A null or
        // unknown name returns false and leaves renderMode unchanged.
        if (newMode == null) {
            return false;
        }

        // Render mode
        if (newMode.equalsIgnoreCase("Point")) {
            renderMode = PointRender;
        } else if (newMode.equalsIgnoreCase("Solid")) {
            renderMode = SolidRender;
        } else if (newMode.equalsIgnoreCase("Wireframe")) {
            renderMode = WireFrameRender;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Sets the rendering mode enum, which describes how this visual data is
     * represented Point|Solid|WireFrame
     * 
     * @param newMode
     *            The mode, it can take integer values of 0..2
     * @return true if success, else false
     */

    public boolean SetRenderModeEnum(int newMode) {
        // Only the three render constants (0 to 2) are stored. Anything else returns false and
        // leaves renderMode unchanged.
        switch (newMode) {
        case SolidRender:
        case WireFrameRender:
        case PointRender:
            renderMode = newMode;
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Sets the transform object used by this visual
     * 
     * @param transformObject
     *            Transform object.
     * @return true if valid type, otherwise false
     */

    public boolean SetTransformObject(Object transformObject) {
        // instanceof is false for null, so null or a non-IVIZTransform returns false and keeps the
        // current transObj.
        if (transformObject instanceof IVIZTransform) {
            transObj = (IVIZTransform) transformObject;
            return true;
        }

        return false;
    }

    /**
     * Sets whether the opacity value of this visual is used
     */
    public void SetUseOpacity(boolean use) {
        useOpacity = use;
    }

    /**
     * Sets the visibility of this visual
     * 
     * @param set
     *            True is visible, otherwise false.
     */
    public void SetVisible(boolean set) {
        visible = set;
    }

    /**
     * Updates the incoming highlight value
     * 
     * @return true if the update was done, otherwise false
     */

    public boolean UpdateHighlight() {
        return false;
    };
}
