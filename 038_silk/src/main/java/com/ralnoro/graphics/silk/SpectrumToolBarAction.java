/*
 * Swing action that, when triggered, makes the given spectrum component's toolbar visible.
 */
package com.ralnoro.graphics.silk;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SpectrumToolBarAction extends AbstractAction {
    private final SpectrumPlotComponent component;

    SpectrumToolBarAction(SpectrumPlotComponent component, String name) {
        super(name);
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // This call runs before toolBar is read, so any toolbar setup it does happens before
        // setVisible.
        this.component.getToolBar();
        this.component.toolBar.setVisible(true);
    }
}
