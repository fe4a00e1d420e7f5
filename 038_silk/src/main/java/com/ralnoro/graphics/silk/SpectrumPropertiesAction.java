/*
 * Swing action that shows the spectrum component's properties dialog, first calling
 * getPropertyDialog unless the component's addPanels flag is set.
 */
package com.ralnoro.graphics.silk;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SpectrumPropertiesAction extends AbstractAction {
    private final SpectrumPlotComponent component;

    SpectrumPropertiesAction(SpectrumPlotComponent component, String name) {
        super(name);
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When addPanels is true, propertiesDialog is shown as it is, with no further
        // getPropertyDialog call.
        if (!this.component.addPanels) {
            this.component.getPropertyDialog();
        }
        this.component.propertiesDialog.setVisible(true);
    }
}
