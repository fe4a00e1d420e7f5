package com.ralnoro.graphics.util.cell;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * <p>
 * AlignableComponentConstraints defines constraints that will define, manage,
 * and store sizing characteristics for AlignableComponents. These constraints
 * specify size, margins, and bounds for AlignableComponents.
 * 
 */
public class AlignableComponentConstraints {
	/**
	 * Sets the constraints on a specified Component. An
	 * AlignableComponentInterface receives the constraints themselves; any
	 * other Component only receives the bounds of the constraints.
	 * 
	 * @param component
	 *            The Component object to be constrained
	 * @param constraint
	 *            An AlignableComponentConstraints object that defines the
	 *            constraints of the Component
	 */
	public static void setConstraints(Component component,
			AlignableComponentConstraints constraint) {
		// A null constraint does nothing. A null component does nothing too, because instanceof is
		// false for null and the else branch checks for it.
		if (constraint != null) {
			if (component instanceof AlignableComponentInterface) {
				((AlignableComponentInterface) component)
						.setAlignableComponentConstraints(constraint);
			} else if (component != null) {
				// A plain Component gets only the bounds; the margins and size are not passed on.
				component.setBounds(constraint.getBounds());
			}
		}
	}

	/**
	 * The outer margin specifies the spacing between this component and
	 * neighboring components. Typically outer margins are used to visually
	 * separate two adjacent components.
	 */
	private Insets outerMargin = null;
	/**
	 * Inner margins specify the spacing between this component and its
	 * subcomponents. Inner margins are used to separate components from their
	 * borders.
	 */
	private Insets innerMargin = null;
	/**
	 * The size of a component. In the case of layout components (panels, rows
	 * and columns) the size determines how much of the graphics hierarchy this
	 * component has in relation to its sibling components. In the case of cell
	 * components (chart components, axes, legends) the size determines how much
	 * of the grid can be utilized by the component.
	 */
	private Double size = null;
	/**
	 * The bounds of the component.
	 */
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);

	/**
	 * Creates and returns an AlignableComponentConstraints object.
	 */
	public AlignableComponentConstraints() {
	}

	/**
	 * Creates and returns an AlignableComponentConstraints object and applies
	 * the settings of the specified AlignableComponentConstraints object to the
	 * new object.
	 * 
	 * @param constraints
	 *            The AlignableComponentConstraints to be copied.
	 */
	public AlignableComponentConstraints(
			AlignableComponentConstraints constraints) {
		// With a null argument apply does nothing, so the new object keeps the defaults: null
		// margins, null size and a 0,0,0,0 bounds rectangle.
		this.apply(constraints);
	}

	/**
	 * Applies all settings of the specified AlignableComponentConstraints
	 * object to this object.
	 * 
	 * @param constraints
	 *            The AlignableComponentConstraints to be applied.
	 */
	public void apply(AlignableComponentConstraints constraints) {
		// A null argument leaves this object unchanged.
		if (constraints != null) {
			if (constraints.outerMargin != null) {
				// A new Insets is made when there is none, so this object never shares the
				// source's Insets and later changes to one do not reach the other.
				if (this.outerMargin == null) {
					outerMargin = new Insets(constraints.outerMargin.top,
							constraints.outerMargin.left,
							constraints.outerMargin.bottom,
							constraints.outerMargin.right);
				} else {
					// An existing Insets is updated in place. A caller holding it from
					// getOuterMargin, or one that passed it to setOuterMargin, sees the new
					// values.
					outerMargin.top = constraints.outerMargin.top;
					outerMargin.left = constraints.outerMargin.left;
					outerMargin.bottom = constraints.outerMargin.bottom;
					outerMargin.right = constraints.outerMargin.right;
				}
			} else {
				// A null margin in the source clears the margin here.
				this.outerMargin = null;
			}
			if (constraints.innerMargin != null) {
				if (this.innerMargin == null) {
					innerMargin = new Insets(constraints.innerMargin.top,
							constraints.innerMargin.left,
							constraints.innerMargin.bottom,
							constraints.innerMargin.right);
				} else {
					innerMargin.top = constraints.innerMargin.top;
					innerMargin.left = constraints.innerMargin.left;
					innerMargin.bottom = constraints.innerMargin.bottom;
					innerMargin.right = constraints.innerMargin.right;
				}
			} else {
				this.innerMargin = null;
			}
			// Double is immutable, so sharing the reference is enough.
			this.size = constraints.size;
			if (constraints.bounds != null) {
				// bounds can be null after setBounds(null) or after applying a source with null
				// bounds, so a new Rectangle is made in that case.
				if (this.bounds == null) {
					bounds = new Rectangle(constraints.bounds.x,
							constraints.bounds.y, constraints.bounds.width,
							constraints.bounds.height);
				} else {
					bounds.x = constraints.bounds.x;
					bounds.y = constraints.bounds.y;
					bounds.width = constraints.bounds.width;
					bounds.height = constraints.bounds.height;
				}
			} else {
				bounds = null;
			}
		}
	}

	/**
	 * Returns the bounding rectangle of the associated component.
	 * 
	 * @return a Rectangle object that defines the bounds of the associated
	 *         component.
	 */
	public final Rectangle getBounds() {
		// Returns the stored Rectangle itself; changing it changes these constraints.
		return bounds;
	}

	/**
	 * Sets the bounding rectangle of the associated component.
	 * 
	 * @param bounds
	 *            a Rectangle object that defines the bounds of the associated
	 *            component.
	 */
	public final void setBounds(Rectangle bounds) {
		// Stores the given Rectangle without copying. A later apply may overwrite its fields in
		// place.
		this.bounds = bounds;
	}

	/**
	 * Returns the inner margin of the associated component.
	 * 
	 * @return An Insets object that defines the inner margin of the associated
	 *         component.
	 */
	public final Insets getInnerMargin() {
		return innerMargin;
	}

	/**
	 * Sets the inner margin of the associated component.
	 * 
	 * @param innerMargins
	 *            An Insets object that defines the inner margin of the
	 *            associated component.
	 */
	public final void setInnerMargin(Insets innerMargins) {
		this.innerMargin = innerMargins;
	}

	/**
	 * Returns the outer margin of the associated component.
	 * 
	 * @return An Insets object that defines the outer margin of the associated
	 *         component.
	 */
	public final Insets getOuterMargin() {
		return outerMargin;
	}

	/**
	 * Sets the outer margin of the associated component.
	 * 
	 * @param outerMargins
	 *            An Insets object that defines the outer margin of the
	 *            associated component.
	 */
	public final void setOuterMargin(Insets outerMargins) {
		this.outerMargin = outerMargins;
	}

	/**
	 * Returns the size of the associated component. In the case of layout
	 * components (panels, rows and columns) the size determines how much of the
	 * graphics hierarchy this component has in relation to its sibling
	 * components. In the case of cell components (chart components, axes,
	 * legends) the size determines how much of the grid can be utilized by the
	 * component.
	 * 
	 * @return A Double object that defines the size of the associated component.
	 */
	public final Double getSize() {
		return this.size;
	}

	/**
	 * Sets the size of the associated component. For layout components (panels,
	 * rows and columns) the size determines how much of the graphics hierarchy
	 * this component has in relation to its sibling components. In the case of
	 * cell components (chart components, axes, legends) the size determines how
	 * much of the grid can be utilized by the component.
	 * 
	 * @param size
	 *            A Double object that defines the size of the associated
	 *            component.
	 */
	public final void setSize(Double size) {
		this.size = size;
	}
}
