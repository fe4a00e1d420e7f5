/*
 * Joins ScatterInterface and DataLabelInterface into one designer scatter type with no members of
 * its own.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.ScatterInterface;

public interface DesignerScatterInterface extends ScatterInterface,
		DataLabelInterface {

}
