package com.ralnoro.graphics.silk.simple;

/** SimpleDataModelInterface interface.
 */
public interface SimpleDataModelInterface
{
/** Gets the values for a specified variable.
 *  @param id identifier for a variable.
 *  @return an object - one of two dimensional array, array, or null.
 */
public Object getValues(Object id);
}
