/*
 * Swing action that, when triggered, shows the data dialog of the given spectrum component.
 */
package com.ralnoro.graphics.silk;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SpectrumDataAction extends AbstractAction {
    private final SpectrumPlotComponent component;

    SpectrumDataAction(SpectrumPlotComponent component, String name) {
        super(name);
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // This call runs before dataDlg is read, so any dialog setup it does happens before the
        // dialog is shown.
        this.component.getDialog("Data", null);
        this.component.dataDlg.setVisible(true);
    }
}
