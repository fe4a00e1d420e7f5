/*
 * Callback through which selection changes reach dependent views.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

/**
 * Receives selection changes. A null event means everything was unselected.
 */
public interface SelectionListener {
    public void selectionPerformed(SelectionEvent evt);
}
