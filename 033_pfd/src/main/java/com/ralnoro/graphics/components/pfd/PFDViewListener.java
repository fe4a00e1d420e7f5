/*
 * Receives PFDViewEvent notifications through a single callback method.
 */
package com.ralnoro.graphics.components.pfd;

import java.util.EventListener;

public interface PFDViewListener extends EventListener {
	void viewChanged(PFDViewEvent e);
}
