package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;

import java.util.Vector;

/*
 * The abstract ANetworkRoot class is the base class used
 * to build a scene graph.
 */

public abstract class ANetworkRoot {

    // A vector that holds the Elements within the network.
    Vector elements = new Vector();

    /**
     * Add an Element element to the end of the list of elements.
     * @param e the Element to be added to the element list.
     */
    public void addElement(Element e) {
        // Null and already-present elements are silently ignored. Presence is decided by
        // Vector.contains, which uses equals.
        if (isAddable(e)) {
            elements.addElement(e);
        }
    }

    /**
     * Remove an Element from the elements.
     * @param e the element to be removed.
     */
    public void removeElement(Element e)
    {
        // Removes only the first matching element, and does nothing if it is not present.
        elements.removeElement(e);
    }

    /**
     * removeAllElements
     *
     */
    public void removeAllElements()
    {
        elements.removeAllElements();
    }


    public int getElementCount() {
        return elements.size();
    }
    /**
     * insertElementAt
     *
     * @param e an Element to be insert.
     * @param at an integer position to insert the Element.
     */
    public void insertElementAt(Element e,
                                int at)
    {
        if (isAddable(e)) {
            // Vector throws ArrayIndexOutOfBoundsException when at is negative or greater than the
            // element count. That check only happens for an element that passes isAddable.
            elements.insertElementAt(e, at);
        }
    }

    /**
     * Returns an Element at an index position in the list.
     * @param index the index position within the element list.
     */
    public Element getElement(int index)
    {
        // An index outside 0..getElementCount()-1 throws ArrayIndexOutOfBoundsException.
        return (Element) elements.elementAt(index);
    }

    /**
     * isAddable
     * @param e an Element that is neither null nor already in the list.
     */
    private boolean isAddable(Element e) {
        // Linear scan over the list, so each add costs time proportional to the element count.
        return (e != null) && (!elements.contains(e));
    }

    /**
     * Builds the elements of this network.
     */
    public abstract void build();

    /**
     * Compute bounding box from elements.
     * @return the composite bouding box for all elements.
     * @see BoundingBox 
     */
    public abstract BoundingBox computeBoundingBox();

    /**
     * Sets the default settings for creating an approriate perspective view
     * of the image.
     * @param box user supplied bounding box of the viewable geometry
     * @param fovy the viewing volume field of view angle in the range [0,pi)
     * @param near closest distance from camera of bounding box vertex
     * @param far farthest distance from camera of bounding box vertex
     * @return the uniform scaling factor for displaying viewable geometry in the x-y plane
     */
    public abstract double setPerspectiveView(BoundingBox box, double fovy, double near, double far);
    
    /**
     * Sets the default settings for creating an approriate oblique view of the image.
     * The oblique projection is defined by the horizontal angle of projection and the
     * the vertical angle of projection.
     * @param box user supplied bounding box of the viewable geometry.
     * @param projAngleX specifies horizontal projection angle of projection in radians.
     * @param projAngleZ specifies vertical angle of projection in radians.
     * @param depth the desired distance the near plane of projection is from the bounding box center point.
     * @return the scale factor for displaying viewable geometry.
     */
    public abstract double setObliqueView(BoundingBox box, double projAngleX, double projAngleZ, double depth);
 
    /**
     * Sets the default settings for creating an approriate oblique view of the image.
     * The oblique projection is defined by the horizontal angle of projection and the
     * the vertical angle of projection.
     * @param box user supplied bounding box of the viewable geometry.
     * @param projAngleX specifies horizontal projection angle of projection in radians.
     * @param projAngleZ specifies vertical angle of projection in radians.
     * @param depth the desired distance the near plane of projection is from the bounding box center point.
     * @param distShift the shift along the viewing direction vector in relation to the object's bounding box center point.
     * @param frontRefPoint the reference point along the forward edge of the bounding box.
     * @param angleCaughtCCW specifies whether the projection angle is measured counterclockwise from the reference point.
     * @return the scale factor for displaying viewable geometry.
     */
    public double setObliqueView(BoundingBox box, double projAngleX, double projAngleZ, double depth,double distShift,Vec3d frontRefPoint,boolean angleCaughtCCW) {
        // Default implementation; subclasses may override.
        return 1.0;
    }
}
