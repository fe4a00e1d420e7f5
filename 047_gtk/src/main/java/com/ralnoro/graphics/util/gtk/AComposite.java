/*
 * Groups child elements under one transformation and forwards each traversal to them in insertion
 * order. The value count set during init decides the mode. getBoundingBox and render use
 * whole-child traversal (computeBoundingBox, build) for a constant composite and one-value
 * traversal (computeBoundingBoxOne, buildOne) otherwise. reset descends only into non-constant
 * composites. Bounding-box and reset passes push and apply this composite's transformation before
 * visiting children and pop it afterwards.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;

import java.util.Vector;

/**
 * A Composite node is a collection of child DirectedGraph nodes.
 */
public abstract class AComposite extends Element {

    /** The elements of the Composite*/
    private Vector elements = new Vector();
    /** The clip bounds of the composite.*/
    protected BoundingBox box = null;
    
    /**
     * Create a {@literal <}AComposite{@literal >}.
     *
     * @param transformation the composite's TransformationNode.
     *
     */
    protected AComposite(ATransform transformation) {
        super(transformation);
    }

    /**
     * Append an element to the end of this composite's list of elements.
     */
    public void addElement(Element element) {
        // Vector allows duplicates, so an element added twice is visited twice in every traversal.
        elements.addElement(element);
    }

	/**
	 * A composite never offers select details itself; its children answer for their own geometry.
	 */
	boolean canHaveSelectDetails() {
		return false;
	}

	/**
	 * Bounds one value of this composite under its own transformation. The pop sits in finally so
	 * the transform stack stays balanced when a MissingValueException is thrown. A missing value
	 * only drops this composite's contribution and does not stop the traversal.
	 */
	public void computeBoundingBoxOne(AComputeBoundingBoxAction action) {
		try {
			// Push comes before apply, so the matching pop in finally undoes both whether the
			// children finish or a value is missing.
			transform.push(action);

			transform.apply(action);
				
			getBoundingBox(action);

		} catch (MissingValueException ex) {// ignore
		} finally {
			transform.pop(action);
		}
	}

	/**
	 * Handle the operation portion of the ComputeBoundingBox action.
	 *
	 * @param action The ComputeBoundingBox action.
	 * @see com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction
	 */
	public void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		// Both counts are read once before the loop, so the loop covers the children present when
		// the pass starts.
		final int numElements = getElementCount();
        final int valueCount = getValueCount();
            
        for (int h = 0; h < numElements; h++) {

            final Element e = getElement(h);
            
            // A constant composite lets each child walk all of its own values. Otherwise each
            // child handles only the action's current value index.
            if (valueCount == AInitAction.CONSTANT_VALUE_COUNT)
            	e.computeBoundingBox(action);
            else 
            	e.computeBoundingBoxOne(action);

        } 	
	}

    /**
     * Get the clip bounds.
     *
     * @return The clip bounds
     */
    public BoundingBox getClipBounds() {
        // Null until setClipBounds stores a box.
        return box;
    }

    
    /**
     * Get the element at the specified <var>index</var>.
     *
     * @param index  an index less than the number of branches.
     * @return       an element at the specified index.
     */
    public Element getElement(int index) {
        // An index outside 0 to getElementCount() - 1 makes the Vector throw
        // ArrayIndexOutOfBoundsException.
        return (Element) elements.elementAt(index);
    }

    /**
     * Gets the number of elements that make up this composite.
     *
     * @return the number of elements.
     */
    public int getElementCount() {
        return elements.size();
    }

    /**
     * Gets the index of the specified element in the element list
     * or <var>-1</var> if the specified element is not part of this
     * composite.
     *
     * @param element the element to find.
     * @return an index
     */
    public int getElementIndex(Element element) {
        // Vector.indexOf compares with equals and returns the first match, so a duplicated element
        // reports its earlier position.
        return elements.indexOf(element);
    }

    /**
     * Initialize the composite and each of its elements, tracking the
     * value counts of the elements when the composite is not constant.
     */
    public void init(AInitAction action) {
        // Starts at the constant marker. After each child of a non-constant composite it takes the
        // action's value count at that point.
        int prevComposite = AInitAction.CONSTANT_VALUE_COUNT;

        //Cache the number of elements,
        // this assumes that the elements are not added as we traverse
        // the list of elements
        final int numElements = elements.size();
        
        // The composite's own value count is only known after the base init, so
        // isCompositeConstant must be read after this call.
        super.init(action);

        final boolean isCompositeConstant = 
            getValueCount() == AInitAction.CONSTANT_VALUE_COUNT;
        
        // Children set value counts while they initialize. Pushing here and popping after the loop
        // keeps their counts from reaching the caller.
        action.pushValueCount();
        

        for (int h = 0; h < numElements; h++) {
            Element e = (Element) elements.elementAt(h);
            // Each child is initialized even when the composite is constant; only the value-count
            // bookkeeping below is skipped.
            e.init(action);
            
            if (!isCompositeConstant) {
                action.setValueCount(e.getValueCount());

                action.setValueCount(prevComposite);
                prevComposite = action.getValueCount();
            }
        }
        
        action.popValueCount();
    }

    /**
     * Removes all of the elements from this composite.  The composite will
     * be empty after this call returns.
     */
	public void removeAllElements() {
		elements.removeAllElements();
	}	
    /**
     * Remove a specified element from the list.
     * @param e the element to remove.
     * @return true if the element was removed.
     */
	public boolean removeElement(Element e) {
		// Removes only the first occurrence found with equals; later duplicates remain, and false
		// means there was no match.
		return elements.removeElement(e);
	}


    /**
     * Removes the element at the specified position in this composite.  
     * Each element with an index greater than or equal to the specified 
     * index shifts downward to have an index one smaller than when the 
     * method was called.
     *
     * @param index index of element to removed
     */
    public void removeElementAt(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to getElementCount() - 1.
        elements.removeElementAt(index);
    }

    /**
     * Draw the Elements that make up this composite.
     */
	public void render(ABuildAction action) throws MissingValueException{
		// Unlike computeBoundingBoxOne, render neither pushes the transformation nor catches
		// MissingValueException, so a missing value in any child stops the remaining children and
		// reaches the caller.
		final int numElements = getElementCount();
        final int valueCount = getValueCount();
        
        for (int h = 0; h < numElements; h++) {

            final Element e = getElement(h);
            
            // Same rule as in getBoundingBox: constant composites let children draw all their
            // values, and others draw one value per call.
            if (valueCount == AInitAction.CONSTANT_VALUE_COUNT)
            	e.build(action);
            else 
            	e.buildOne(action);
            
        } 
	}


    /**
     * Propagate the Reset operation.
     */
    public void reset(AResetAction action) {
        // The composite's own reset runs for constant and non-constant composites alike. A
        // constant composite's children are not reset by this method.
        super.reset(action);

		// Children are reset only for a non-constant composite, under this composite's
		// transformation. As in computeBoundingBoxOne, the pop in finally keeps the transform
		// stack balanced if a value is missing.
		if (getValueCount() != AInitAction.CONSTANT_VALUE_COUNT) {
			try {
					transform.push(action);
			
					transform.apply(action);

					final int numElements = getElementCount();
   
     				// A child that throws MissingValueException ends the loop, so the children
     				// after it are not reset in this pass.
     				for (int h = 0; h < numElements; h++) {
            			Element e = getElement(h);
            			e.reset(action);
        			} 	
			} catch (MissingValueException ex) {// ignore
			} finally {
					transform.pop(action);
			}	
		}
    }

    /**
     * Set the clip bounds.
     *
     * @param box The new clip bounds
     */
    public void setClipBounds(BoundingBox box) {
        // Stored as given, not copied, and null is accepted.
        this.box = box;
    }
}
