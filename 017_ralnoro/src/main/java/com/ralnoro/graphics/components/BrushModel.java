package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 *  The Brush model defines the attributes used to define the brush
 *  <br>It defines attributes like {@link #selectOnGrow},{@link #selectOnMove},{@link #selectionAllowed},{@link #selectionColor},{@link #selectionAccentColor}.
 */
public class BrushModel extends ModelBase {
	
	// private members
	private boolean selectOnGrow;
	private boolean selectOnMove;
	private boolean selectionAllowed;
	private Color selectionColor;
	private Color selectionAccentColor;

	/**
	* Creates an instance of the brush model with default properties.
	* Selection on grow, selection on move and selection are enabled;
	* the selection colors default to the system text highlight colors.
	*/
	public BrushModel() {
		// These defaults match the ones documented on each setter.
		selectOnGrow = true;
		selectOnMove = true;
		selectionAllowed = true;
		selectionColor = SystemColor.textHighlight;
		selectionAccentColor = SystemColor.textHighlightText;
	}
	
	/**
	 *  Duplicate all properties of the other BrushModel.
	 *
	 * @param   model The source BrushModel to duplicate.
	 */
	public final void apply(BrushModel model) {
		// A null source leaves every property unchanged and fires no event.
		if (model == null) {
			return;
		}
		
		// Notification is disabled while the five fields are copied, then re-enabled before the
		// single event below is fired. Firing before enablePropertyChange would happen while
		// notification is still disabled.
		disablePropertyChange();
		
		selectOnGrow = model.selectOnGrow;
		selectOnMove = model.selectOnMove;
		selectionAllowed = model.selectionAllowed;
		// The Color instances are shared rather than copied. java.awt.Color is immutable, so
		// sharing them needs no copy.
		selectionColor = model.selectionColor;
		selectionAccentColor = model.selectionAccentColor;
		
		enablePropertyChange();
		
		// One event, with this model as its new value, stands in for all five property changes
		// made above.
		firePropertyChange("", null, this);
		
	}
	
	/**
	 * Sets the <code>selectOnGrow</code> property of the
	 * brush. The default is <code>true</code>.
	 *
	 * @param selectOnGrow <code>true</code> to select on grow
	 */
	public final void setSelectOnGrow(boolean selectOnGrow) {
		// The old value is captured before the assignment so that the event can report both the
		// old and the new value.
		boolean oldSelectOnGrow = this.selectOnGrow;
		this.selectOnGrow = selectOnGrow;
		firePropertyChange( "selectOnGrow", oldSelectOnGrow, this.selectOnGrow );
	}
	
	/**
	 * Retrieves the <code>selectOnGrow</code> property of the
	 * brush.
	 *
	 * @return the current value of the <code>selectOnGrow</code> property.
	 *
	 * @see #setSelectOnGrow
	 *
	 */
	public final boolean isSelectOnGrow() {
		return selectOnGrow;
	}
	
	/**
	 * Sets the <code>selectOnMove</code> property of the
	 * brush. The default is <code>true</code>.
	 *
	 * @param selectOnMove <code>true</code> to select on move
	 *
	 */
	public final void setSelectOnMove(boolean selectOnMove) {
		boolean oldSelectOnMove = this.selectOnMove;
		this.selectOnMove = selectOnMove;
		firePropertyChange( "selectOnMove", oldSelectOnMove, this.selectOnMove );
	}    
	
	/**
	 * Retrieves the <code>selectOnMove</code> property of the
	 * brush.
	 *
	 * @return the current value of the <code>selectOnMove</code> property
	 *
	 * @see #setSelectOnMove
	 */
	public final boolean isSelectOnMove() {
		return selectOnMove;
	}
	
	/**
	 * Sets the <code>selectionAllowed</code> property of the
	 * brush. The default is <code>true</code>.
	 *
	 * @param selectionAllowed <code>true</code> to allow selection
	 */
	public final void setSelectionAllowed(boolean selectionAllowed) {
		boolean oldSelectionAllowed = this.selectionAllowed;
		this.selectionAllowed = selectionAllowed;
		firePropertyChange( "selectionAllowed", oldSelectionAllowed, this.selectionAllowed );
	}
	
	/**
	 * Retrieves the <code>selectionAllowed</code> property of the model.
	 *
	 * @return the current value of the <code>selectionAllowed</code> property.
	 *
	 * @see #setSelectionAllowed
	 */
	public final boolean isSelectionAllowed() {
		return selectionAllowed;
	}
	
	/**
	 * Sets the <code>selectionColor</code> property of the
	 * brush. This is the color of the selected elements.
	 *
	 * @param        selectionColor the <code>selectionColor</code> of the brush.
	 *
	 * @throws IllegalArgumentException if the specified <code>selectionColor</code> is <code>null</code>.
	 */
	public final void setSelectionColor(Color selectionColor) throws IllegalArgumentException {
		// Null is rejected before any state changes. A failed call leaves the old color in place
		// and fires nothing.
		if ( selectionColor == null )
		{
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldSelectionColor = this.selectionColor;
		this.selectionColor = selectionColor;
		firePropertyChange( "selectionColor", oldSelectionColor, this.selectionColor );
	}
	
	/**
	 * Retrieves the <code>selectionColor</code> property of the
	 * brush. This property represents the color of the selected elements.
	 *
	 * @return the selection color for the active brush
	 * @see #setSelectionColor
	 */
	public final Color getSelectionColor() {
		return selectionColor;
	}
	
	/**
	 * Sets the <code>selectionAccentColor</code> property of the
	 * brush. This is the accent color of the selected elements.
	 *
	 * @param        selectionAccentColor the <code>selectionAccentColor</code> of the brush.
	 *
	 * @throws IllegalArgumentException if the specified <code>selectionAccentColor</code> is <code>null</code>.
	 */
	public final void setSelectionAccentColor(Color selectionAccentColor) throws IllegalArgumentException {
		if ( selectionAccentColor == null )
		{
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		Color oldSelectionAccentColor = this.selectionAccentColor;
		this.selectionAccentColor = selectionAccentColor;
		firePropertyChange( "selectionAccentColor", oldSelectionAccentColor, this.selectionAccentColor );
	}
	
	/**
	 * Retrieves the <code>selectionAccentColor</code> property of the
	 * brush. This property represents the color accented in
	 * the elements. 
	 *
	 * @return the selection accent color for the active brush
	 * @see #setSelectionAccentColor
	 */
	public final Color getSelectionAccentColor() {
		return selectionAccentColor;
	}
	
	/**
	 *  Indicates whether the argument to this method is equal to this BrushModel.
	 *
	 * @param   o The object to check.
	 * @return  <code>true</code> if equal else <code>false</code>.
	 */
	public boolean equals(Object o) {
		if ( this == o ) return true;
		// Comparing exact classes means a subclass instance never equals a plain BrushModel. This
		// keeps equals symmetric.
		if ( o == null || !(getClass().equals(o.getClass()))) return false;
		
		BrushModel m = (BrushModel) o;
		return ( (selectOnGrow==m.selectOnGrow)
		&& (selectOnMove==m.selectOnMove)
		&& (selectionAllowed==m.selectionAllowed)
		&& Util.equal(selectionColor,m.selectionColor)
		&& Util.equal(selectionAccentColor,m.selectionAccentColor)
		&& super.equals(m)
		);
	}
	
	/**
	 *  Compute the hashcode for this BrushModel.
	 *
	 * @return  this objects hashcode.
	 */
	public int hashCode() {
		// The hash depends only on the class name, so it stays stable while the mutable properties
		// change. It also stays consistent with equals, which requires the same class. The cost is
		// that every instance of a class lands in one hash bucket.
		return getClass().getName().hashCode();
	}

} // end BrushModel class.
