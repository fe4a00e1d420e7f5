package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;

//---------------------------------------------------------------------------------
// class SgObsColor
//---------------------------------------------------------------------------------
/**
 * this class is an extension of the Integer based implementation, specializing on colors.
 *
 */
public class SgObsColor extends SgObsIntegerProp {

	//-----------------------------------------------------------------------------
	/**
	 * Creates a new SgObsColor with default color code 0x000000
	 * @param dataModel the data model it is based upon
	 */
	public SgObsColor(DataModel dataModel){
		// Every initial obs gets color code 0.
		this( dataModel, 0 );
	}

	//-----------------------------------------------------------------------------
	/**
	 * Creates a new SgObsColor with the given default color code
	 * @param dataModel the data model it is based upon
	 * @param defaultColorRGB  the default color
	 */
	public SgObsColor( DataModel dataModel, int defaultColorRGB ){
		super( dataModel, defaultColorRGB );
		// countUniqueValues does nothing in SgObsIntegerProp, so this call has an effect only in a
		// subclass that overrides it.
		countUniqueValues();
	}

	//-----------------------------------------------------------------------------
	/**
	 * sets the property value for a specific obs
	 * @param idx the obs index
	 * @param rgbVal the specific value that the property should have for this obs
	 */
	public final void setRGB( int idx, int rgbVal ){
		// Goes through setValue, so setting the color an obs already has fires no event.
		setValue(idx, rgbVal);
	}

	//-----------------------------------------------------------------------------
	/**
	 * returns the property value for a specific obs
	 * @param idx the index of the obs in question
	 * @return an <code>int</code> that is the value of this property for the obs in question
	 */
	public final int  getRGB( int idx ){
		return  m_values[idx];
	}

	//-----------------------------------------------------------------------------
	//---------- interactive data related methods (specialized for colors)
	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	/**
	 * sets the property value for certain obs.
	 * Fills property of individual obs with owned values. If less values are given than required, repetition occurs.
	 * @param idxArray an <code>int</code> array specifying the indices of obs in question
	 * @param values the <code>int</code> array used to set the property.
	 * 		  According to the <code>idxArray</code> this is done repeatedly if necessary.
	 */
	public final void  setRGBs(int[] idxArray, int[] values){
		// When there are fewer values than indices, the values repeat cyclically.
		setValues( idxArray, values);
	}
}
