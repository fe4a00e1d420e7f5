/*
 * MetaView subclass that retargets events aimed at itself to the owning applet and fires them to
 * its listeners, passing other events to MetaView, with a 64 by 48 minimum size.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Dimension;

class MetaViewEventTrap extends MetaView {
	MetaViewApplet metaViewApplet;
	public MetaViewEventTrap(MetaViewApplet metaViewApplet, MVAResources resources) {
		super(resources);
		this.metaViewApplet = metaViewApplet;
	}

	public void actionPerformed(ActionEvent ev) {
    	if (ev.target == this) {
    		ev.target = metaViewApplet;
    		metaViewApplet.fireActionPerformed(ev);
    	} else
    		super.actionPerformed(ev);
	}

	public Dimension minimumSize() {
		return new Dimension(64, 48);
	}
}
