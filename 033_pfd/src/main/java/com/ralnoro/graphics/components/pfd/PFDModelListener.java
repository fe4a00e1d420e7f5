/*
 * Single callback that receives PFDModelEvent objects describing changes to a PFDModel.
 */
package com.ralnoro.graphics.components.pfd;

import java.util.EventListener;

public interface PFDModelListener extends EventListener {
	void modelChanged(PFDModelEvent e);
}
