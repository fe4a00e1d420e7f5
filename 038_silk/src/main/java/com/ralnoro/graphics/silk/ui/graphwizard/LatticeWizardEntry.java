/*
 * A lattice wizard entry that inherits all behaviour from SILKWizardEntry unchanged.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

public class LatticeWizardEntry extends SILKWizardEntry {

	public LatticeWizardEntry() {
	}
}
