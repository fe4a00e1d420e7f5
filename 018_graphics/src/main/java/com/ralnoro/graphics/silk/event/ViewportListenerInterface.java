package com.ralnoro.graphics.silk.event;

import java.util.EventListener;

/**
 * ViewportListenerInterface is implemented by classes that want to be notified of Viewport change events.
 *
 */
public interface ViewportListenerInterface extends EventListener {
	/**
	 * Method called when Viewport is changed.
	 * Implementer can use then repaint child.
	 */
	public void viewportChanged(ViewportEvent ve);
}
