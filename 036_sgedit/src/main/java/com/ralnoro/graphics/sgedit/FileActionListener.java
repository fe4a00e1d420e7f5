/*
 * Maps file-menu action commands to SGEditor operations after ending any text edit first. Unknown
 * commands do nothing.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.util.PrintSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileActionListener implements ActionListener {

	SGEditor editor;
	PrintSupport print;

	public FileActionListener(SGEditor sgEditor) {
		this.editor = sgEditor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.endTextEditing(false);
		String cmd = e.getActionCommand();
		if (cmd.equals("open")) {
			editor.open(null,null);
		} else if (cmd.equals("save")) {
			editor.save();
		} else if (cmd.equals("new")) {
			editor.blank();
		} else if (cmd.equals("saveas")) {
			editor.saveas("saveas");
		} else if (cmd.equals("saveasimage")) {
			editor.saveImage();
		} else if (cmd.startsWith("print")) {
			if (cmd.indexOf("setup") != -1) {
				editor.doPrintSetup();
			} else if (cmd.indexOf("preview") != -1) {
				editor.doPrintPreview();
			} else {
				editor.doPrint();
			}
		} else if (cmd.equals("exit")) {
			// The user is asked about saving only when the editor's actionStack holds entries.
			// Exit happens only if askAndSave returns true.
			boolean ok = true;
			if (!editor.actionStack.isEmpty()) {
				// Ask if the graph should be saved
				ok = editor.askAndSave(true);
			}
			if (ok) {
				editor.cleanUpAndExit();
			}
		}
	}
}
