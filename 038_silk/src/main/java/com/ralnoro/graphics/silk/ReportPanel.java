/*
 * Shows the page at a URL in a read-only text pane, inside a scroll pane, using SILKEditorKit for
 * HTML, then inserts a green opaque label into that pane; a failed load only prints its stack
 * trace.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.util.SILKEditorKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ReportPanel extends JComponent {

	private static final long serialVersionUID = 1043706798055475662L;
	protected JTextPane textPane = null;
	
	public ReportPanel(URL page) {
		textPane = new JTextPane();
		// prohibit editing.
		textPane.setEditable(false);
		SILKEditorKit kit = new SILKEditorKit(textPane);
		kit.install(textPane);
		textPane.setEditorKit(kit);
		// Registering the kit for text/html too keeps it in use when setPage picks a kit by
		// content type.
		textPane.setEditorKitForContentType("text/html", kit);
		setLayout(new BorderLayout());
		add("Center", new JScrollPane(textPane));
		try {
			textPane.setPage(page);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		JLabel label = new JLabel("OBJECT");
		label.setBackground(Color.GREEN);
		label.setOpaque(true);
		// Capping the size at the preferred size keeps the label from stretching in the text flow.
		label.setMaximumSize(label.getPreferredSize());
		textPane.insertComponent(label);
	}

}
