/*
 * Swing action that, when triggered, copies the chart held in the given spectrum component's
 * instance field to the clipboard.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.util.CopyToClipboard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SpectrumCopyAction extends AbstractAction {
    private final SpectrumPlotComponent component;

    SpectrumCopyAction(SpectrumPlotComponent component, String name) {
        super(name);
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The instance field is read each time the action fires, so the copy uses whatever value
        // it holds at that moment.
        CopyToClipboard.toClipboard(this.component.instance);
    }
}
