package com.ralnoro.graphics.components;

import java.awt.Color;

/**
 *  A color-position object has a color and a continuous value.
 *
 *  This object is not modifiable; that is, no methods change the object once it's
 *  been created.
 *
 */
public class ColorPosition {

	/**
	 * Base for resource bundle key prefix.
	 */
	public static final String RB_KEY = "ColorPosition.";


	/**
	 * There are no setters, so after construction the color is never null.
	 */
	private Color color;
	private double position;

	/**
	 * Creates a color-position object with the specified properties.
	 *
	 * @param color the color
	 * @param position the position
	 *
	 * @exception IllegalArgumentException When color is null or position is infinite or not a number.
	 *
	 */
	public ColorPosition(
				Color color,
				double position )
	{
		if (color == null){
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		else {
			this.color = color;
		}

		// Infinities and NaN are rejected, so a constructed position is always a finite number.
		if(     ( Double.POSITIVE_INFINITY == position ) ){
			throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
		}
		else if(     ( Double.NEGATIVE_INFINITY == position ) ){
			throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));
		}
		else if(Double.isNaN(position)){
			throw new IllegalArgumentException(RB.getStringResource("nanInvalid.ex.txt"));
		}else {
			this.position = position;
		}
	}

	/**
	 * Retrieves the color.
	 *
	 * @return the color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Retrieves the position.
	 *
	 * @return the position.
	 */
	public double getPosition() {
		return position;
	}

	/** Indicates whether this color position object is "equal to" some other object.
	 *  Refer to the java.lang.Object.equals() method for the meaning of "equal to".
	 *  <p>
	 *  This object is equal to an object that is (a) an instance of ColorPosition and
	 *  (b) the properties are equal: the colors are equal
	 *  and the positions are equal or both values are Not-a-Number (NaN).
	 *
	 *  @param o the object with which to compare.
	 *  @return <code>true</code> when this object is "equal to" the parameter;
	 *    otherwise, <code>false</code>.
	 */
	public boolean equals(Object o){
		boolean result;

		if ( o instanceof ColorPosition ) {
			ColorPosition that = (ColorPosition)o;
			// this.color is never null, so calling equals on it cannot throw. A null o fails the
			// instanceof test and returns false.
			result = this.color.equals(that.color) &&
				( (this.position == that.position) || (Double.isNaN(this.position)&&Double.isNaN(that.position)) );
		}
		else result = false;

		return result;
	}

	/** Returns a hash code consistent with {@link #equals(Object)}.
	 *
	 *  @return the hash code.
	 */
	public int hashCode(){
		// 0.0 and -0.0 compare equal, so they must hash alike.
		long bits = ( position == 0.0 ) ? 0L : Double.doubleToLongBits(position);
		return 31 * color.hashCode() + (int)(bits ^ (bits >>> 32));
	}

}
