/*
 * Returns the graph component of the wizard's current entry, using a SILK entry's internal
 * accessor when present, or null without an entry.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.tools.wizard.WizardEntry;

import javax.swing.JComponent;

public class SILKWizardUtil
{
	static JComponent getInternalGraph(com.ralnoro.graphics.tools.wizard.GraphWizard w)
	{
		WizardEntry we = w.getCurrentEntry();
		if(we == null) return null;
		JComponent c = (we instanceof SILKWizardEntry) ? ((SILKWizardEntry)we)._internalGetGraph(): we.getGraph();
		return c;
	}
}
