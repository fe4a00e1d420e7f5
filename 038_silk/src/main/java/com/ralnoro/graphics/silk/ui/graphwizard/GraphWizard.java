/*
 * Sets up the graph wizard's XML configuration and then builds the wizard from it. A file named by
 * the system property SILK.GraphWizard.configXML comes first, with the bundled ChartList.xml
 * resource as the fallback.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.ui.UIUtilities;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

public class GraphWizard extends com.ralnoro.graphics.tools.wizard.GraphWizard {

	private static final long serialVersionUID = 6398607752411024915L;
	
	public static final String defaultConfigXML = "com/ralnoro/graphics/silk/ui/graphwizard/ChartList.xml";
		
	/** Construct a new GraphWizard
	 * @param owner
	 * @param data
	 */
	public GraphWizard(JFrame owner, Object data) {
		super(owner, data, null);
		String xmlFilename = System.getProperty("SILK.GraphWizard.configXML");
		try {
			// A blank property is ignored, and a file that fails to open is skipped silently,
			// leaving configXML null.
			if (xmlFilename != null && xmlFilename.trim().length() > 0)
				this.configXML = new FileInputStream( new File(xmlFilename));
		} catch (Exception e) {}
		if (configXML == null) {
			configXML = this.getClass().getResourceAsStream("/com/ralnoro/graphics/silk/ui/graphwizard/ChartList.xml");
		}
		
		// Must run after configXML is set, because loading reads that stream.
		loadFromXML();
		setSize(625, 400);
		UIUtilities.center(this);
	}
}
