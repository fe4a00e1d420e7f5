package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.data.DataFilterUtilities;

/**

 This class provides SELECTION specific convenience methods

 <b>Selection is carried out within the DataFilterUtilities base class.</b>

 *
 * @see DataFilterUtilities
 */

public class SelectionUtilities extends DataFilterUtilities{
}
