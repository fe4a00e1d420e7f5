/*
 * Builds one row: a localized group-name label, a fixed gap, a text field prefilled with the given
 * name, and glue.
 */
package com.ralnoro.graphics.sgdesigner;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Panel for creating a new group - labelled text field
 *  preinitialized with the given name.
 */
class NewGroupPanel extends JPanel {
	JTextField text;

	public NewGroupPanel(String name) {
	    // The top and bottom insets are the vertical message margin less MARGIN, the left inset is
	    // the horizontal margin less MARGIN, and the right inset is zero.
	    setBorder(BorderFactory.createEmptyBorder(GapSpecs.MESSAGE_MARGIN_VERT-GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_HORZ-GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_VERT-GapSpecs.MARGIN, 0));
	    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	    JLabel label= new JLabel(RB.getStringResource("GroupNameColon.txt"));
	    add(label);
	    add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
	    text = new JTextField(name);
	    // The field has at least 25 columns, or name length plus 2 for longer names, so a
	    // 30-character name gives 32 columns.
	    text.setColumns(Math.max(name.length()+2, 25));
	    add(text);
	    add(Box.createHorizontalGlue());
	}
}
