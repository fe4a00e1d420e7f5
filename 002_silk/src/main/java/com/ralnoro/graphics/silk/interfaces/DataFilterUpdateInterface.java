package com.ralnoro.graphics.silk.interfaces;

/**
 *  
 * <p>This interface supports updating data. It inherits the data selection and other read functionality from DataFilterReadInterface. 
 * This subinterface just supports setting data values. </p>
 * 
 *  
 */
public interface DataFilterUpdateInterface extends DataFilterReadInterface{
	/**
	 * Values are set by variable id or by index, either as an Object or as a primitive double.
	 * Each setter returns a boolean.
	 */
	public boolean setValue(Object id, long obs, Object value);
	public boolean setValue(int index, long obs, Object value);
	public boolean setValue(Object id, long obs, double value);
	public boolean setValue(int index, long obs, double value);
	public boolean setFormat(Object variable, Object format);
	/**
	 * Whether the value of the variable at the given index may be set for this observation.
	 */
	public boolean isModelUpdatable(int index, long obs);
}
