package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.BoundingBox;

import java.util.Vector;

/**
 * An abstract base class for the VTK network root. The ANetworkRoot class
 * provides a generic interface for 3D topmost group of VTK elements.
 * 
 */
public abstract class ANetworkRoot {
  /**
   * A vector of <code>Element</code>s that make up this scene.
   */
  Vector elements = new Vector();

  /**
   * Appends an Element to the end of the Vector of Elements in this network
   * root.
   * 
   * @param node an Element to be appended to the Vector of Elements
   */
  public void addElement(Element node) {
    // Duplicates are allowed, and the same element may be added twice.
    elements.addElement(node);
  }

  /**
   * Builds the network of <code>Elements</code>.
   */
  public abstract void build();

  /**
   * Compute the extent of the elements.
   * 
   * @return the bounding box for all the elements contained in the network
   *         root.
   */
  public abstract BoundingBox computeBoundingBox();

  /**
   * Returns an Element from the Vector of network elements.
   * 
   * @param i Vector index of the specified Element
   * @return the Element specified by the argument.
   */
  public Element getElement(int i) {
    // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
    return (Element) elements.elementAt(i);
  }

  /**
   * Returns the number of Elements contained in the elements Vector.
   * 
   * @return the number of Elements
   */
  public int getElementCount() {
    return elements.size();
  }

  /**
   * Inserts an Element into the Vector of elements in this network root.
   * 
   * @param e Element to be inserted
   * @param i index specifying where the Element should be inserted
   *          into the Vector
   */
  public void insertElementAt(Element e, int i) {
    // i may range from 0 to size. Elements from i onward move one place later.
    elements.insertElementAt(e, i);
  }

  /**
   * Removes all Elements from this network root.
   */
  public void removeAllElements() {
    elements.removeAllElements();
  }

  /**
   * Removes one Element from the list of elements in this network root.
   * 
   * @param e Element to be removed
   */
  public void removeElement(Element e) {
    // Removes only the first occurrence that matches by equals, and does nothing when the element
    // is absent.
    elements.removeElement(e);
  }

  /**
   * <code>setObliqueView</code> indicates that the viewer should uses an
   * oblique projection view to look at the scene.
   * 
   * @param b a bounding box around the plot.
   * @param h horizontal angle
   * @param v vertical angle
   * @param vp viewport value
   * @return real value representing the zoom factor
   */
  public abstract double setObliqueView(BoundingBox b, double h, double v,
                               double vp);

  /**
   * <code>setPerspectiveView</code> indicates that the viewer should uses a
   * perspective projection view to look at the scene.
   * 
   * @param b a bounding box around the plot.
   * @param h horizontal angle
   * @param v vertical angle
   * @param vp viewport value
   * @return real value representing the zoom factor
   */
  public abstract double setPerspectiveView(BoundingBox b, double h, double v,
                               double vp);
}
