package com.ralnoro.graphics.silk.simple;

/** Pick information interface.
 */
public interface SimplePickInfoInterface
{
/** Gets the observation index of the selected graphic element.
 */
public int[] getIndexedObservation();
}
