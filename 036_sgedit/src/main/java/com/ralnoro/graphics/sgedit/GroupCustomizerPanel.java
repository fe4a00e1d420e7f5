/*
 * Builds a group editor panel with two tabs, appearance and text, each editing the same SGList
 * with a shared ColorGrabber. The single-cell GridLayout makes the tabbed pane fill the panel.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sganno.ui.AppearanceCustomizerPanel;
import com.ralnoro.graphics.sganno.ui.TextCustomizerPanel;
import com.ralnoro.graphics.sgedit.draw.SGList;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class GroupCustomizerPanel extends JPanel {
	AppearanceCustomizerPanel appPanel;

	TextCustomizerPanel textPanel;

	SGList group;

	public GroupCustomizerPanel(SGList group, ColorGrabber colorGrabber) {
		super(new GridLayout(1, 1));
		this.group = group;

		appPanel = new AppearanceCustomizerPanel(group, colorGrabber);
		textPanel = new TextCustomizerPanel(group, colorGrabber);
		JTabbedPane tabbedPane = new JTabbedPane();

		tabbedPane.addTab(com.ralnoro.graphics.sganno.ui.RB.getStringResource("appearance.txt"), appPanel);
		// Mnemonic indexes follow the order tabs are added: key 1 goes to appearance and key 2 to
		// text.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

		tabbedPane.addTab(com.ralnoro.graphics.sganno.ui.RB.getStringResource("text.txt"), textPanel);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);

		// The appearance tab is disabled, so the panel opens on the text tab, which is selected
		// next.
		tabbedPane.setEnabledAt(0, false);

		tabbedPane.setSelectedIndex(1);

		add(tabbedPane);

	}

}
