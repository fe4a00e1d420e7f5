package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Debug;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ANetworkRoot;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.SelectEntry;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Stack;
import java.util.Vector;

/** A <strong>NetworkRoot</strong> is the top of a hierarchical tree of elements. A
 * <strong>NetworkRoot</strong> might represent a glyph, a character, or a chart.
 */
public class NetworkRoot 
    extends ANetworkRoot
{
    /** Channel to use for rendering operations on this network.
     */
    private Channel channel;

    /** OpenGL display list name of the root.
     */
    private long rootListName;

    /** OpenGL display list name used to render the root's bounding box.
     */
    private long bboxListName;

    /** OpenGL picking name stack used during selection operations.
     */
    private Stack nameStack = new Stack();

    /** Initialization action object.
     */
    private InitAction initAction;

    /** Rendering action object.
     */
    private BuildAction buildAction;

    /** Bounding-box action object.
     */
    private ComputeBoundingBoxAction bboxAction;

    /** Flag indicating if this network's bounding box should be shown.
     */
    private boolean showBoundingBox = false;

    /** Vector of SelectResults resulting from select operations performed on
     *  this network.
     */
    private Vector selectResultVector = new Vector();

    /** Utility object used to crack the hierarchical OpenGL naming stack that
     * results from select operations on a NetworkRoot.
     */
    private NameStackIterator nameStackIterator = new NameStackIterator();

    /** Creates a NetworkRoot not bound to a particular Channel.
     */
    public NetworkRoot()
    {
    }

    /** Creates a NetworkRoot bound to the specified Channel.
     * @param channel The Channel to bind to this NetworkRoot.
     */
    public NetworkRoot(Channel channel)
    {
        this.channel = channel;
        // channel must be non-null. One list name is for the root and one for the bounding box;
        // the build action records into the root list.
        rootListName = this.channel.glGenLists(1L);
        bboxListName = this.channel.glGenLists(1L);

        initAction = new InitAction(this.channel);
        buildAction = new BuildAction(this.channel);
        bboxAction = new ComputeBoundingBoxAction(this.channel);

        buildAction.setDisplayListName(rootListName);
    }

    /** Returns the OpenGL display-list name of the root.
     * @return the OpenGL display-list name of the root.
     */
    public long getRootListName()
    {
        return rootListName;
    }

    /** Sets the OpenGL display-list name of the root.
     * @param rootListName The new OpenGL display-list name to use for the root.
     */
    public void setRootListName(long rootListName)
    {
        this.rootListName = rootListName;
    }

    /** Returns the flag indicating if the NetworkRoot is set to show its
     * bounding-box.
     * @return the flag indicating if the NetworkRoot is set to show its
     * bounding-box.
     */
    public boolean getBoundingBoxVisible()
    {
        return showBoundingBox;
    }

    /** Sets the flag indicating if the NetworkRoot should show its bounding-box.
     * @param showBoundingBox The new value for the flag indicating if the
     * NetworkRoot should show its bounding-box.
     */
    public void setBoundingBoxVisible(boolean showBoundingBox)
    {
        this.showBoundingBox = showBoundingBox;
    }

    /** Builds an OpenGL display list on the Channel associated with the 
     * NetworkRoot, and stores the resulting display list in the
     * associated OpenGL name rootListName.
     */
    public void build()
    {
        if (channel == null) {
            Debug.println("NetworkRoot.build(): " +
                          "No associated channel.");
            return;
        }
        build(channel, rootListName);
    }

    /** Builds OpenGL drawing commands for the NetworkRoot on a specified
     * Channel, and stores the commands in a specified OpenGL display list.
     * This method does not require an associated Channel.
     * @param channel The Channel to use for the build operation.
     * @param displayList The name of the display list in which to store the
     * OpenGL commands that correspond to the construction of the
     * NetworkRoot.
     * @param rootElement The Element defining the NetworkRoot.
     */
    public synchronized void build(Channel channel, 
                                   long displayList,
                                   Element rootElement)
    {
        InitAction initAction = new InitAction(channel);
        BuildAction buildAction = new BuildAction(channel);

        buildAction.setDisplayListName(displayList);
        buildAction.setUseNameStack(true);

        // Init runs before the list is opened, so its work is not recorded.
        initAction.apply(rootElement);
        try {
            channel.glNewList(displayList);
            buildAction.apply(rootElement);
        } finally {
            // Closing the list in finally keeps the channel from being left recording a list if an
            // action throws.
            channel.glEndList();
        }
    }

    /** Builds OpenGL drawing commands for the NetworkRoot on a specified
     * Channel, and stores the commands in a specified OpenGL display list.
     * @param channel The Channel to use for the build operation.
     * @param displayList The name of the display list in which to store the
     * OpenGL commands that correspond to the construction of the
     * NetworkRoot.
     */
    public synchronized void build(Channel channel, long displayList)
    {
        InitAction initAction;
        BuildAction buildAction;

        // With no bound channel, fresh actions are made for the given channel. With one, the
        // constructor's actions are reused, and those target the bound channel.
        if (this.channel == null) {
            initAction = new InitAction(channel);
            buildAction = new BuildAction(channel);

            buildAction.setDisplayListName(displayList);
        } else {
            initAction = this.initAction;
            buildAction = this.buildAction;
        }

        setChannelDefaults(buildAction.getChannel());

        int nElements = getElementCount();
        int i;

        // All elements are initialized before any is built.
        for (i = 0; i < nElements; i++) {
            initAction.apply(getElement(i));
        }

        // The bounding-box list is recorded before the root list is opened, because OpenGL cannot
        // create one display list while recording another. The root list then only calls it.
        if (showBoundingBox) {
            if (this.channel == null && bboxListName == 0) bboxListName = channel.glGenLists(1L);
            addBoundingBox(channel);
        }

        channel.glNewList(displayList);
        try {
            for (i = 0; i < nElements; i++) {
                buildAction.apply(getElement(i));
            }

            if (showBoundingBox) {
                channel.glCallList(bboxListName);
            }
        } finally {
            channel.glEndList();
        }
    }

    /** Computes the set of shapes that when hit, would yield a 'true' return
     * value from a SelectEntry (i.e., would occupy a selectable location).
     * @return a Vector of SelectableShape objects describing the set of locations
     * that would produce a 'true' return value from the associated
     * SelectEntry's selectEnabled selectable property.
     */
    public Vector computeSelectableShapes()
    {
        // Draw in feedback mode, then return to render mode.
        Vector fb = new Vector();
        // This uses the bound channel with no null check, so the root must have been created with
        // a Channel. Names are drawn so that each feedback polygon carries the name stack decoded
        // below.
        channel.glFeedbackBuffer(3, fb);
        channel.glRenderMode(2);
        draw(channel, true);
        channel.glRenderMode(0);

        Vector sv = new Vector();
        addFeedbackToSelectableShape(fb, sv);
        // Consolidation runs only after all polygons are collected, because it compares each shape
        // with every later one.
        consolidateSelectableShapes(sv);

        return sv;
    }

    /** Optimizes a Vector of SelectableShapes by combining all the shapes
     * associated with a given Bar into a single outline of hittable shapes
     * to accelerate hit-testing.
     * @param sv A Vector of SelectableShape objects to consolidate.
     */
    private static void consolidateSelectableShapes(Vector sv)
    {
        // For Bar elements only, every later shape whose SelectResult equals an earlier one is
        // merged into that earlier entry, so each Bar result ends up with one shape. The scan is
        // pairwise, quadratic in the number of shapes. Non-Bar entries are left as they are,
        // duplicates included.
        int size = sv.size();

        Vector consolidationVector = new Vector();

        for (int i = 0; i < size; i++) {
            Area area = null;
            SelectableShape refSS = (SelectableShape)sv.get(i);
            SelectResult refResult = refSS.getSelectResult();

            if (refResult.getElement() instanceof Bar) {
                Shape s1 = refSS.getShape();

                for (int j = i + 1; j < size; j++) {
                    SelectableShape nextSS = (SelectableShape)sv.get(j);
                    SelectResult nextResult = nextSS.getSelectResult();

                    // Matching relies on SelectResult.equals. Each match is folded into one
                    // growing Area, which is created on the first match.
                    if (refResult.equals(nextResult)) {
                        if (area == null) {
                            area = new Area(s1);
                        }
                        area.add(new Area(nextSS.getShape()));
                        consolidationVector.add(new Integer(j));
                        s1 = area;
                    }
                }

                // Remove the merged shapes, last index first.
                for (int j = consolidationVector.size() - 1; j >= 0; j--) {
                    // Indices were collected in ascending order, so removing from the end keeps
                    // the smaller ones valid. All of them are greater than i, so entry i and those
                    // before it keep their positions.
                    sv.removeElementAt(((Integer)
                                        consolidationVector.elementAt(j)
                                        ).intValue());
                }
                consolidationVector.removeAllElements();
                // The vector has shrunk, and the outer loop bound must follow it or later reads
                // would run past the end.
                size = sv.size();

                // A shape with no match keeps its original Shape. A merged Area becomes a Polygon
                // only when it has no curves; otherwise it stays an Area.
                if (area != null && area.isPolygonal()) { 
                    s1 = areaToPolygon(area);
                }

                refSS.setShape(s1);
            }
        }
    }

    /** Creates a Polygon projection of a given Area. The Area must be
     * polygonal for this to work correctly.
     * @param area The Area to convert.
     * @return the converted Polygon.
     */
    private static Polygon areaToPolygon(Area area)
    {
        Polygon poly;
        // Curve segments are reported and dropped, so only straight edges survive.
        PathIterator pathIter = area.getPathIterator(null);
        double[] coords = new double[6];
        Vector points = new Vector();
        while (!pathIter.isDone()) {
            switch (pathIter.currentSegment(coords)) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO:
                points.add(new Point2D.Double(coords[0], coords[1]));
                break;
            case PathIterator.SEG_CLOSE:
                // Closing repeats the very first point collected, even when the path has several
                // subpaths.
                points.add(points.elementAt(0));
                break;
            default:
                // Area is not polygonal.
                //
                System.out.println("Unhandled PathIterator type.");
                break;
            }
            pathIter.next();
        }
        int size = points.size();
        int[] xPoints = new int[size];
        int[] yPoints = new int[size];
        for (int i = 0; i < size; i++) {
            Point2D.Double point = (Point2D.Double)points.elementAt(i);
            // The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
            xPoints[i] = (int)point.x;
            yPoints[i] = (int)point.y;
        }
        poly = new Polygon(xPoints, yPoints, size);
        return poly;
    }
    
    /** Fills a vector with SelectableShape objects, where each SelectableShape
     * maps a SelectResult to its associated feedback Polygon.
     * @param fb The feedback buffer, holding alternating name stacks and
     * polygons.
     * @param sv Vector that gets the SelectableShape objects.
     */
    public static void addFeedbackToSelectableShape(Vector fb, Vector sv)
    {
        NameStackIterator nsi = new NameStackIterator();
        // fb must alternate a name Stack and its Polygon, starting with a Stack and of even
        // length; an odd length makes the last read fail. A local iterator keeps this static
        // method off the instance's shared iterator.
        int fbCount = fb.size();
        for (int i = 0; i < fbCount; i += 2) {
            Stack feedbackElementNameStack = (Stack)fb.elementAt(i);
            Polygon polygon = (Polygon)fb.elementAt(i + 1);

            nsi.setNameStack(feedbackElementNameStack);
            // Only the first entry of each feedback name stack is examined. Entries that are not
            // selectable give null and add no shape.
            SelectResult res = nsi.next();
            if (res != null) {
                sv.addElement(new SelectableShape(res, polygon));
            }
        }
    }

    /** Draws this network on the associated channel.
     */
    public void draw()
    {
        if (channel == null) {
            Debug.println("NetworkRoot.draw(): " +
                          "No associated channel.");
            return;
        }
        draw(channel, false);
    }

    /** Draws this network on a specified channel.
     */
    public void draw(Channel channel)
    {
        // This overload always draws with names, as selection and feedback need.
        draw(channel, true);
    }

    /** Draws this network.
     */
    public void draw(Channel channel, boolean withNames)
    {
        InitAction init;
        BuildAction build;

        if (this.channel == null) {
            init = new InitAction(channel);
            build = new BuildAction(channel);
        } else {
            init = initAction;
            build = buildAction;
        }

        setChannelDefaults(build.getChannel());

        int nElements = getElementCount();
        build.setUseNameStack(withNames);
        // Each element is initialized and drawn in turn here, rather than all initialized first as
        // in build.
        for (int i = 0; i < nElements; i++) {
            Element element = getElement(i);
            init.apply(element);
            build.apply(element);
        }
        if (showBoundingBox) {
            drawBoundingBox(build.getChannel());
        }
    }

    /** Sets the Channel to its default state.
     * @param channel The Channel to set to its default state.
     */
    private static void setChannelDefaults(Channel channel)
    {
        // This is called before every draw and build, so each pass starts from the same channel
        // state.
        channel.glDisable(6);
    }

    private void addBoundingBox(Channel channel)
    {
        channel.glNewList(bboxListName);
        drawBoundingBox(channel);
        channel.glEndList();
    }

    private void drawBoundingBox(Channel channel)
    {
        BoundingBox bbox = computeBoundingBox(channel);
        Vec3d bboxCenter = bbox.getCenter();
        Vec3d bboxSize = bbox.getSize();

        channel.glTranslate(bboxCenter.x, bboxCenter.y, bboxCenter.z);
        Box.drawBox(channel,
                    bboxSize.x, bboxSize.y, bboxSize.z,
                    new Color(1f, 1f, 0f, .5f),
                    new Color(1f, 1f, 0f, .5f),
                    0, true, false);
        // This reverse translation undoes the first one so the modelview matrix is left as it was;
        // the two must change together.
        channel.glTranslate(-bboxCenter.x, -bboxCenter.y, -bboxCenter.z);
    }

    /** Computes the bounding box of the network using the network's associated
     * Channel. If no such Channel exists, then null is returned.
     * @return the NetworkRoot's bounding box, or null if this NetworkRoot
     * has no associated Channel.
     */
    public BoundingBox computeBoundingBox()
    {
        if (channel == null) {
            Debug.println("NetworkRoot.computeBoundingBox(): " +
                          "No associated channel.");
            return null;
        }
        return computeBoundingBox(channel);
    }

    /** Computes the bounding box of this NetworkRoot on a specified Channel.
     * @param channel The Channel used to compute the bounding box.
     * @return the NetworkRoot's bounding box.
     */
    public BoundingBox computeBoundingBox(Channel channel)
    {
        InitAction init;
        ComputeBoundingBoxAction bbox;

        if (this.channel == null) {
            init = new InitAction(channel);
            bbox = new ComputeBoundingBoxAction(channel);
        } else {
            init = initAction;
            bbox = bboxAction;
        }

        // Both boxes are reset because a bound action keeps its boxes between calls, and results
        // would otherwise accumulate. When bound, the returned box is the action's own instance
        // and is emptied by the next call.
        bbox.getElementBoundingBox().makeEmpty();
        bbox.getNetworkBoundingBox().makeEmpty();
        int nElements = getElementCount();

        for (int i = 0; i < nElements; i++) {
            Element element = getElement(i);
            init.apply(element);
            bbox.apply(element);
        }

        return bbox.getNetworkBoundingBox();
    }

    /** Refreshes the display by clearing it and calling the root display
     * list on the associated channel.
     */
    public synchronized void refresh()
    {
        // A bound channel is required. The display is cleared, the root list replayed, then shown.
        channel.clearBGC();
        channel.glCallList(rootListName);
        channel.glRefresh();
    }

    /** Selects the closest Element at a specified coordinate. If no
     * Element is selectable at the coordinate, then this returns null.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @return the closest Element selectable at the coordinate x, y, or
     * null if no selectable Element exists at the coordinate.
     */
    public synchronized SelectResult selectClosest(int x, 
                                                   int y, 
                                                   int boxWidth, 
                                                   int boxHeight)
    {
        if (channel == null) {
            Debug.println("NetworkRoot.select(): " +
                          "No associated channel.");
            return null;
        }
        // No display list is passed (-1); the elements are drawn with names instead, so no
        // forceEnable applies here.
        return doSelectClosest(x, y, boxWidth, boxHeight,
                               channel, -1L,
                               false, true);
    }

    /** Selects the closest Element at a specified coordinate. If no
     * Element is selectable at the coordinate, then this returns null.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @return the closest Element selectable at the coordinate x, y, or
     * null if no selectable Element exists at the coordinate.
     */
    public synchronized SelectResult selectClosest(int x, 
                                                   int y, 
                                                   int boxWidth, 
                                                   int boxHeight,
                                                   boolean forceEnable)
    {
        if (channel == null) {
            Debug.println("NetworkRoot.select(): " +
                          "No associated channel.");
            return null;
        }
        // This uses the root display list instead of redrawing the elements.
        return doSelectClosest(x, y, boxWidth, boxHeight,
                               channel, rootListName,
                               forceEnable, false);
    }

    /** Selects the closest Element at a specified coordinate. If no
     * Element is selectable at the coordinate, then this returns null.
     * This version also lets you name the Channel and its associated 
     * display list directly.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @param channel Channel with which to do the selection operation.
     * @param displayList Display list to use to draw geometry for selection.
     * @return the closest Element selectable at the coordinate x, y, or
     * null if no selectable Element exists at the coordinate.
     */
    public synchronized SelectResult selectClosest(int x, 
                                                   int y, 
                                                   int boxWidth, 
                                                   int boxHeight,
                                                   Channel channel,
                                                   long displayList,
                                                   boolean forceEnable)
    {
        return doSelectClosest(x, y, boxWidth, boxHeight,
                               channel, displayList,
                               forceEnable, false);
    }

    /** Do the actual work of selecting the closest Element in the Network.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @param channel Channel with which to do the selection operation.
     * @param displayList Display list to use to draw geometry for selection.
     * @param forceEnable Flag passed to glCallList when the display list
     * is drawn for selection.
     * @param withNames Flag indicating if the network is drawn with names
     * instead of calling the display list.
     * @return the closest Element selectable at the coordinate x, y, or
     * null if no selectable Element exists at the coordinate.
     */
    private SelectResult doSelectClosest(int x, 
                                         int y, 
                                         int boxWidth, 
                                         int boxHeight,
                                         Channel channel,
                                         long displayList,
                                         boolean forceEnable,
                                         boolean withNames)
    {
        SelectResult closestResult = null;

        doSelect(x, y, boxWidth, boxHeight, channel, displayList, forceEnable,
                 withNames);

        // The last recorded hit is taken as the closest, so the choice depends on the order in
        // which the selection buffer lists hits. No hits give null.
        int size = selectResultVector.size();
        if (size > 0) {
            closestResult = (SelectResult)
                            selectResultVector.elementAt(size - 1);
        }

        return closestResult;
    }

    /** Returns a vector of SelectResults that have selectable values at a 
     * specified coordinate, or null if there is no associated channel.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @param forceEnable Flag passed to glCallList when the display list
     * is drawn for selection.
     * @return the Vector of selectable Elements at the coordinate, or null if
     * there is no associated channel.
     */
    public synchronized Vector select(int x, 
                                      int y, 
                                      int boxWidth, 
                                      int boxHeight,
                                      boolean forceEnable)
    {
        if (channel == null) {
            Debug.println("NetworkRoot.select(): " +
                          "No associated channel.");
            return null;
        }
        return doSelect(x, y, boxWidth, boxHeight,
                        channel, rootListName,
                        forceEnable, false);
    }

    /** Returns a vector of SelectResults that have selectable values at a 
     * specified coordinate, or null if there is no associated channel.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @param forceEnable Flag passed to glCallList when the display list
     * is drawn for selection.
     * @param withNames Flag indicating if the network is drawn with names
     * instead of calling the display list.
     * @return the Vector of selectable Elements at the coordinate, or null if
     * there is no associated channel.
     */
    public synchronized Vector select(int x, 
                                      int y, 
                                      int boxWidth, 
                                      int boxHeight,
                                      boolean forceEnable,
                                      boolean withNames)
    {
        if (channel == null) {
            Debug.println("NetworkRoot.select(): " +
                          "No associated channel.");
            return null;
        }
        return doSelect(x, y, boxWidth, boxHeight,
                        channel, rootListName,
                        forceEnable, withNames);
    }

    /** Returns a vector of SelectResults that have selectable values at a 
     * specified coordinate.
     * This version also lets you explicitly name the Channel and its 
     * associated display list directly.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @param channel The Channel to use for the select operation.
     * @param displayList The displayList to use for drawing during select.
     * @param forceEnable Flag passed to glCallList when the display list
     * is drawn for selection.
     * @return the Vector of selectable Elements at the coordinate.
     */
    public synchronized Vector select(int x, 
                                      int y, 
                                      int boxWidth, 
                                      int boxHeight,
                                      Channel channel,
                                      long displayList,
                                      boolean forceEnable)
    {
        return doSelect(x, y, boxWidth, boxHeight,
                        channel, displayList,
                        forceEnable, false);
    }

    /** Do the actual work of selecting Elements in the Network.
     * @param x X-coordinate of the select operation.
     * @param y Y-coordinate of the select operation.
     * @param boxWidth Width of the select bounding box.
     * @param boxHeight Height of the select bounding box.
     * @param channel Channel with which to do the selection operation.
     * @param displayList Display list to use to draw geometry for selection.
     * @param forceEnable Flag passed to glCallList when the display list
     * is drawn for selection.
     * @param withNames Flag indicating if the network is drawn with names
     * instead of calling the display list.
     * @return the Vector of selectable Elements at the coordinate x, y.
     */
    private Vector doSelect(int x, 
                            int y, 
                            int boxWidth, 
                            int boxHeight,
                            Channel channel,
                            long displayList,
                            boolean forceEnable,
                            boolean withNames)
    {
        // Step 1: Switch into selection mode.
        //
        channel.glRenderMode(1);

        // Step 2: Restrict drawing to the pick region.
        //
        channel.gluPickMatrix(x, y, boxWidth, boxHeight);

        // Step 3: Draw into the selection buffer for inspection.
        //
        nameStack.removeAllElements();
        // The stack is emptied before it is handed over, so names from an earlier select do not
        // mix in. It is shared by all selects on this root, and the synchronized entry points
        // serialize them.
        channel.glSelectBuffer(nameStack);

        if (withNames) {
            draw(channel, true);
        } else {
            // forceEnable only matters on this path. With withNames the elements are redrawn
            // instead and displayList is ignored.
            channel.glCallList(displayList, forceEnable);
        }

        selectResultVector.removeAllElements();
        // Results are parsed only when leaving selection mode reports success; otherwise the
        // returned vector is empty.
        if (channel.glRenderMode(0)) {
            nameStackIterator.setNameStack(nameStack);
            while (nameStackIterator.hasNext()) {
                SelectResult result = nameStackIterator.next();

                if (result != null) {
                    selectResultVector.addElement(result);
                }
            }
        }
        // The same Vector instance is returned on every call and cleared by the next select, so
        // callers that keep results must copy them.
        return selectResultVector;
    }

    /** Returns true if the provided SelectEntry is a selectable location.
     * Note, this looks *only* at selectable values, not ancestoral entries
     * in the Gtk hierarchy.
     * @param selectEntry SelectEntry to test for selectability.
     * @return true if the SelectEntry is a legal location value. 
     */
    private static boolean isSelectable(SelectEntry selectEntry)
    {
        Element element = selectEntry.getElement();
        int instance= selectEntry.getValueIndex();
        boolean selectable = false;
        try {
            // A MissingValueException means there is no value at this instance index, which counts
            // as not selectable. Only the element's own selectEnabled value at the entry's value
            // index is read.
            selectable = element.selectEnabled.getValue(instance);
        } catch (MissingValueException m) {
        }
        return selectable;
    }

    /** Casts an ANetworkRoot to a NetworkRoot.
     * @return the resulting NetworkRoot.
     */
    public static NetworkRoot castNetworkRoot(ANetworkRoot root)
    {
        // A root of any other ANetworkRoot subclass throws ClassCastException; null passes
        // through.
        return (NetworkRoot) root;
    }

    /** Gets the Channel associated with this NetworkRoot.
     * @return the Channel associated with this NetworkRoot.
     */
    public Channel getChannel()
    {
        return channel;
    }

    public double setObliqueView(BoundingBox bbox, 
                                 double h, double vnx, double vny)
    {
        // The arguments shift by one: h goes in as the angle, vnx as h and vny as vnx. The oblique
        // factor is .8, the up vector is the origin and the view is fitted to the box.
        return setObliqueView(bbox, .8, h, vnx, vny,  new Vec3d(0,0,0), true);
    }

    /** Sets the current camera to an oblique view obtained by shearing the 
     * viewing volume.
     * @param obliqueFactor Factor used in the intensity of the oblique 
     * projection.
     * @param angle The angle of the oblique projection in degrees.
     * @param h Horizontal rotation passed to gluLookAt().
     * @param vnx Vertical rotation passed to gluLookAt().
     * @param up Vector passed as the first three values to gluLookAt().
     * @param fitToBox If true, the OpenGL view rectangle is shaped to the
     * bbox parameter, otherwise it follows the viewport's aspect ratio.
     * @return half the depth of the bounding box, or 1 if there is no
     * associated channel.
     * @see BoundingBox
     */
    public double setObliqueView(BoundingBox bbox, 
                                 double obliqueFactor,
                                 double angle, double h, double vnx, 
                                 Vec3d up, boolean fitToBox)
    {
        // The factor is scaled by the sine of the angle, so 0.8 at 30 degrees gives 0.4. This runs
        // before the channel check; with no channel only the default 1 is returned.
        obliqueFactor *= Math.sin(Math.PI * angle / 180.);
        double eye = 1;

        if (channel == null) {
            Debug.println("NetworkRoot.setglObliqueView(): " +
                          "No associated channel.");
            return eye;
        }

        double[] viewport = channel.glGetDoublev(0);
        // Slots 2 and 3 of the returned array are taken as width and height; a zero width makes
        // the aspect infinite.
        double aspect = viewport[3] / viewport[2];  // h/w ratio

        Vec3d size = bbox.getSize();
        Vec3d c = bbox.getCenter();
        // Example: a box of size (10, 6, 4) and a factor of 0.4 give eye 2, ds 0.8, ds_w 5.8 and
        // ds_h 3.8. These are the half extents widened by the shear.
        eye = size.z * .5;
        double ds = size.z * obliqueFactor * .5;
        double ds_w = size.x * .5 + ds;
        double ds_h = size.y * .5 + ds;

        if (fitToBox) {
            // Near and far are fixed at -1000 and 1000, whatever the box depth.
            channel.glOblique(c.x - ds_w, c.x + ds_w, 
                              c.y - ds_h, c.y + ds_h,
                              -1000, 1000, obliqueFactor, angle);
        } else {
            // Only one side is widened to match the viewport. Example: an 800 by 400 viewport
            // gives aspect 0.5. Since 3.8 / 5.8 is about 0.66 and not below 0.5, x is widened to
            // 3.8 / 0.5 = 7.6 on each side.
            if (ds_h / ds_w < aspect) {
                channel.glOblique(c.x - ds_w, c.x + ds_w, 
                                  c.y - ds_w * aspect, c.y + ds_w * aspect,
                                  -1000, 1000, obliqueFactor, angle);
            } else {
                channel.glOblique(c.x - ds_h / aspect, c.x + ds_h / aspect, 
                                  c.y - ds_h, c.y + ds_h,
                                  -1000, 1000, obliqueFactor, angle);
            }
        }

        channel.gluLookAt(up.x, up.y, up.z, eye, h, vnx, 0.0);

        return eye;
    }

    /** Sets the current Channel to a perspective view.
     * @param fovy Vertical field of view in degrees.
     * @param h Horizontal rotation of view.
     * @param vnx Vertical rotation of view.
     * @return the eye-distance from the center of the bounding box, or 3 if
     * there is no associated channel.
     */
    public double setPerspectiveView(BoundingBox bbox, 
                                     double fovy, double h, double vnx)
    {
        double eye = 3;

        if (channel == null) {
            Debug.println("NetworkRoot.setPerspectiveView(): " +
                          "No associated channel.");
            return eye;
        }

        final double toRadians = Math.PI / 180;

        double[] viewport = channel.glGetDoublev(0);
        // Here aspect is width over height, the inverse of setObliqueView.
        double aspect = viewport[2] / viewport[3];  // w/h ratio
        double halfFovy = fovy * 0.5 * toRadians;

        Vec3d size = bbox.getSize();
        Vec3d c = bbox.getCenter();
        // When the box is wider, relative to its height, than the viewport, its width sets the
        // distance, with aspect times the tangent of the half angle as the horizontal tangent. Example:
        // fovy 30, a square viewport and a box of size (2, 2, 2) give 2 + 2 / tan(15°) ≈ 9.46,
        // halved to about 4.73 when h and vnx are 0.
        if (size.x / size.y >= aspect) {
            eye = size.z + size.x / (aspect * Math.tan(halfFovy));
        } else {
            eye = size.z + size.y / Math.tan(halfFovy);
        }
        // Dividing by the cosines moves the eye back as the view rotates. At h or vnx of 90
        // degrees a cosine reaches zero and the distance runs out of range.
        eye *= 0.5 / Math.cos(h * toRadians) / Math.cos(vnx * toRadians);

        // gluPerspective gets the viewport's width over height: 800 by 400 passes 2, 400 by 800
        // passes 0.5.
        // The far plane is at twice the eye distance and the near plane at 0.1.
        channel.gluPerspective(fovy, aspect, .1, eye * 2);
        channel.gluLookAt(c.x, c.y, c.z, eye, h, vnx, 0.0);

        return eye;
    }

    /** Utility class used to crack the hierarchical OpenGL naming stack that
     * results from select operations on Elements.
     */
    public static class NameStackIterator
    {
        /* Name stack filled by glSelectBuffer. */
        private Stack nameStack;

        /* Index of the name-stack entry currently in focus. */
        private int entryCurrent;

        /* Number of items in nameStack. */
        private int nameStackSize = -1;

        /** Sets the name stack over which to iterate.
         * @param nameStack The nameStack over which to iterate.
         */
        public void setNameStack(Stack nameStack)
        {
            this.nameStack = nameStack;
            entryCurrent = 0;
            // A null stack leaves the old size in place, and hasNext then reports false because it
            // checks for null first.
            if (nameStack != null) {
                nameStackSize = nameStack.size();
            }
        }

        /** Returns true if there is another element to consider in the 
         * name stack.
         * @return true if there is another element to consider in the 
         * name stack.
         */
        public boolean hasNext()
        {
            boolean hasNext = false;
            int entrySize;

            // Each entry in the stack starts with an Integer that counts the whole entry, itself
            // included, so an entry of size n spans n slots. Entries of size 1 or less carry no
            // names and are skipped. The loop stops on an entry whose first name is a SelectEntry
            // without moving past it, so repeated calls give the same answer until next()
            // advances.
            while (nameStack != null &&
                   entryCurrent < nameStackSize &&
                   hasNext == false) {
                // Get the current entry's stack size.
                //
                entrySize = ((Integer)nameStack.elementAt(entryCurrent)
                             ).intValue();

                // If the entry does not have an object list...
                if (entrySize <= 1) {
                    // Skip to the next entry, keeping in mind we
                    // store the size of the entry.
                    //
                    entryCurrent += entrySize;
                } else if (nameStack.elementAt(entryCurrent + 1) 
                           instanceof SelectEntry) {
                   hasNext = true;
                } else {
                    entryCurrent += entrySize;
                }
            }

            return hasNext;
        }

        /** Returns the next SelectResult. Will be conservative when returning
         * a selection result, in that if any Composite ancestor is
         * nonselectable, it returns null. Instances whose selectEnabled
         * value is false do not respond to select operations.
         * @return the SelectResult corresponding to the next obtained
         * selection, or null if the entry does not yield a valid selection.
         */
        public SelectResult next()
        {
            SelectEntry selectEntry;
            SelectResult selectResult = null;
            int entrySize;
            int stackInd = entryCurrent;

            // next() does not call hasNext(), so callers must do so first, or read only the first
            // entry of a stack as addFeedbackToSelectableShape does. An entry with no names
            // returns null without advancing entryCurrent.
            entrySize = ((Integer)nameStack.elementAt(entryCurrent)
                         ).intValue();

            // If the entry does not have an object list...
            if (entrySize <= 1) {
                return null;
            }

            // Walk down through the Composite entries of this stack frame
            // up to the first non-Composite element, collecting the
            // selectability of the Composites along the way.
            //
            boolean childrenSelectable = true;
            SelectEntry childEntry;
            do {
                childEntry = null;

                // Example: the entry [4, compA, compB, bar] is read from compA onward. compA and
                // compB are Composites, so their selectability is ANDed and the walk goes on; bar
                // ends the walk and becomes selectEntry. The following entry starts four slots
                // later.
                stackInd++;

                // A slot that is not a SelectEntry ends the walk with null and advances
                // entryCurrent past the entry, as the normal path below does.
                if (nameStack.elementAt(stackInd) instanceof SelectEntry) {
                    selectEntry = (SelectEntry)nameStack.elementAt(stackInd);
                } else {
                    this.entryCurrent += entrySize;
                    return null;
                }

                Element ent = selectEntry.getElement();

                if (ent instanceof Composite) {
                    childEntry = selectEntry;
                    childrenSelectable &= 
                        NetworkRoot.isSelectable(childEntry);
                }
            } while (childEntry != null);

            // The leaf must be selectable as well; one false anywhere on the path drops the whole
            // entry.
            if (childrenSelectable &&
                NetworkRoot.isSelectable(selectEntry)) {
                selectResult = new SelectResult(nameStack, this.entryCurrent);
            }

            /* Advance the counter to the next entry, as given by
             * the length of the currently examined entry.
             */
            this.entryCurrent += entrySize;

            return selectResult;
        }
    }
}
