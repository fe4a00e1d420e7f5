/*
 * Builds a form that edits one EntryComponent: a text field bound to the entry's text, a
 * text-appearance sub-panel, and a position combo box. Each edit in the field copies the field's
 * full text to the entry. Choosing a position turns the combo index into an x alignment, and also
 * a y alignment for an inside type-0 entry. The entry is then revalidated and its internal frame's
 * selection is toggled. The combo's choices depend on whether the entry is inside, and
 * setDefaultValues runs before the combo's action listener is added, so its initial selection is
 * not written back to the entry.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EntryCustomizerPanel extends JPanel implements DocumentListener,ActionListener
{
	/**
	 * Localized position labels, loaded once when the class initializes; the combo boxes hold
	 * these strings, so a selection is read back by its index and not by its text.
	 */
	static String RB_LEFT = RB.getStringResource("Left.txt");
	static String RB_CENTER = RB.getStringResource("Center.txt");
	static String RB_RIGHT = RB.getStringResource("Right.txt");
	static String RB_TOP = RB.getStringResource("Top.txt");
	static String RB_TOPLEFT = RB.getStringResource("TopLeft.txt");
	static String RB_TOPRIGHT = RB.getStringResource("TopRight.txt");
	static String RB_BOTTOM = RB.getStringResource("Bottom.txt");
	static String RB_BOTTOMLEFT = RB.getStringResource("BottomLeft.txt");
	static String RB_BOTTOMRIGHT = RB.getStringResource("BottomRight.txt");
	
	EntryComponent entry;
	JTextField labelField;
	JComboBox position;
	
	public EntryCustomizerPanel(EntryComponent entry)
	{
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.entry = entry;
		DesignerTextCustomizerPanel labelTextPanel = new DesignerTextCustomizerPanel(entry);
		labelTextPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("TextAppearance.txt")),BorderFactory.createEmptyBorder(3,3,3,3)));
		labelTextPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.X_AXIS));
		JLabel l = new JLabel(RB.getStringResource("TextEntryColon.txt"));
		labelField = new JTextField(20);
		labelField.setText(entry.getText());
		// The listener is added after setText, so filling in the initial text does not call
		// entry.setText.
		labelField.getDocument().addDocumentListener(this);
		labelField.setActionCommand("label");
		labelPanel.add(Box.createRigidArea(new Dimension(labelTextPanel.getInsets().left,0)));
		labelPanel.add(l);
		labelPanel.add(Box.createRigidArea(new Dimension(3*UIUtil.DLU,0)));
		labelPanel.add(labelField);
		labelPanel.add(Box.createHorizontalGlue());
		labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(labelPanel);
		add(Box.createRigidArea(new Dimension(0,4*UIUtil.DLU)));
		add(labelTextPanel);
		// Only a type 0 entry that reports isInside gets the nine-way list; every other entry gets
		// left, center and right. setDefaultValues and actionPerformed repeat this test, and all
		// three must agree or an index maps to the wrong alignment.
		boolean inside = entry.getType() == 0 && entry.isInside();
		add(Box.createRigidArea(new Dimension(0,4*UIUtil.DLU)));
		JPanel posPanel = new JPanel();
		posPanel.setLayout(new BoxLayout(posPanel,BoxLayout.X_AXIS));
		posPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		posPanel.add(Box.createRigidArea(new Dimension(labelTextPanel.getInsets().left,0)));
		JLabel posLabel = new JLabel(RB.getStringResource("PositionColon.txt"));
		posPanel.add(posLabel);
		posPanel.add(Box.createRigidArea(new Dimension(3*UIUtil.DLU,0)));
		if(inside == false)
		{
			// Indices 0, 1 and 2 stand for x alignment 0.0, 0.5 and 1.0.
			position=new JComboBox(new String[] {RB_LEFT, RB_CENTER, RB_RIGHT});
		}
		else
		{
			// setDefaultValues and actionPerformed depend on this order: top, bottom, left, right,
			// center, then top left, top right, bottom left, bottom right.
			position=new JComboBox(new String[] {RB_TOP, RB_BOTTOM, RB_LEFT, RB_RIGHT, RB_CENTER, RB_TOPLEFT, RB_TOPRIGHT, RB_BOTTOMLEFT, RB_BOTTOMRIGHT});
		}
		posPanel.add(position);
		posPanel.add(Box.createHorizontalGlue());
		add(posPanel);
		// Label column: the entry label, the position label and the appearance panel's labels all
		// get the larger of the two preferred sizes so they line up; for example, widths 60 and 80
		// give each label 80.
		Dimension ps = labelTextPanel.getLabelPreferredSize();
		Dimension ps2 = l.getPreferredSize();
		ps = new Dimension(Math.max(ps.width,ps2.width),Math.max(ps.height,ps2.height));
		l.setPreferredSize(ps);
		l.setMaximumSize(ps);
		labelTextPanel.setLabelPreferredSize(ps);
		posLabel.setPreferredSize(ps);
		posLabel.setMaximumSize(ps);
		// Input column: the text field, the combo and the appearance widgets all get the larger
		// widget size. The maximum size is set too, so BoxLayout cannot stretch them past it.
		ps = labelTextPanel.getWidgetPreferredSize();
		ps2 = labelField.getPreferredSize();
		ps = new Dimension(Math.max(ps.width,ps2.width),Math.max(ps.height,ps2.height));
		labelTextPanel.setWidgetPreferredSize(ps);
		labelField.setPreferredSize(ps);
		labelField.setMaximumSize(ps);
		position.setPreferredSize(ps);
		position.setMaximumSize(ps);
		
		add(Box.createVerticalGlue());
		
		// The listener is not attached yet, so the selection made here does not call
		// actionPerformed.
		setDefaultValues();
		position.addActionListener(this);
	}	
	
	/**
	 * Selects the combo item that matches the entry's current alignment. Only exactly 0.0 and 1.0
	 * count as edges; any other value, such as 0.3, selects the middle choice. Example: an inside
	 * entry with ay 1.0 and ax 0.0 selects index 7, bottom left.
	 */
	void setDefaultValues()
	{
		boolean inside = entry.getType() == 0 && entry.isInside();
		float ax = entry.getEntryItemAlignmentX();
		float ay = entry.getAlignmentY();
		if(inside == false)
		{
			if(ax == 0.0f)
				position.setSelectedIndex(0);
			else if(ax == 1.0f)
				position.setSelectedIndex(2);
			else
				position.setSelectedIndex(1);
		}
		else
		{
			if(ay == 0.0f)	//TOP
			{
				if(ax == 0.0f)
					position.setSelectedIndex(5);	//Top left
				else if(ax == 1.0f)
					position.setSelectedIndex(6);
				else
					position.setSelectedIndex(0);	//Top
			}
			else if(ay == 1.0f)	//BOTTOM
			{
				if(ax == 0.0f)
					position.setSelectedIndex(7);	//Bottom left
				else if(ax == 1.0f)
					position.setSelectedIndex(8);
				else
					position.setSelectedIndex(1);	//Bottom
			}
			else
			{
				if(ax == 0.0f)
					position.setSelectedIndex(2);	//Left
				else if(ax == 1.0f)
					position.setSelectedIndex(3);	//Right
				else
					position.setSelectedIndex(4);	//Center
			}
		}
	}
	
	/**
	 * Gives notification that an attribute or set of attributes
	 * changed.
	 *
	 * @param e the document event
	 * defined in javax.swing.event.DocumentEvent
	 */
	public void changedUpdate(DocumentEvent e)
	{
		// All three callbacks copy the field's full text and ignore the event's range, so inserts,
		// removals and attribute changes all have the same effect.
		entry.setText(labelField.getText());
	}
	
	/**
	 * Gives notification that there was an insert into the
	 * document. The range
	 * given by the DocumentEvent bounds the freshly inserted
	 * region.
	 *
	 * @param e the document event
	 * defined in javax.swing.event.DocumentEvent
	 */
	public void insertUpdate(DocumentEvent e)
	{
		entry.setText(labelField.getText());
	}
	
	/**
	 * Gives notification that a portion of the document
	 * has been removed.  The range is given in terms
	 * of what the view last
	 * saw (that is, before updating sticky positions).
	 *
	 * @param e the document event
	 * defined in javax.swing.event.DocumentEvent
	 */
	public void removeUpdate(DocumentEvent e)
	{
		entry.setText(labelField.getText());
	}

	/**
	 * Ignores events from any source but the combo, then writes the chosen position into the
	 * entry's alignments.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() != position)
			return;
		
		// The inside test is run again when the event arrives, but the combo's item list was fixed
		// in the constructor.
		if(entry.getType() == 0 && entry.isInside())
		{
			switch(position.getSelectedIndex())
			{
			// Each case sets x then y; for example, index 5 (top left) sets x 0.0 and y 0.0, and
			// index 4 (center) sets both to 0.5.
			case 0:
				entry.setEntryItemAlignmentX(0.5f);
				entry.setAlignmentY(0.0f);
				break;
			case 1:
				entry.setEntryItemAlignmentX(0.5f);
				entry.setAlignmentY(1.0f);
				break;
			case 2:
				entry.setEntryItemAlignmentX(0.0f);
				entry.setAlignmentY(0.5f);
				break;
			case 3:
				entry.setEntryItemAlignmentX(1.0f);
				entry.setAlignmentY(0.5f);
				break;
			case 4:
				entry.setEntryItemAlignmentX(0.5f);
				entry.setAlignmentY(0.5f);
				break;
			case 5:
				entry.setEntryItemAlignmentX(0.0f);
				entry.setAlignmentY(0.0f);
				break;
			case 6:
				entry.setEntryItemAlignmentX(1.0f);
				entry.setAlignmentY(0.0f);
				break;
			case 7:
				entry.setEntryItemAlignmentX(0.0f);
				entry.setAlignmentY(1.0f);
				break;
			case 8:
				entry.setEntryItemAlignmentX(1.0f);
				entry.setAlignmentY(1.0f);
				break;
			}
		}
		else
		{
			// A combo index outside 0 to 2 leaves the alignment unchanged, though the relayout
			// below still runs.
			switch(position.getSelectedIndex())
			{
			case 0:
				entry.setEntryItemAlignmentX(0.0f);
				break;
			case 1:
				entry.setEntryItemAlignmentX(0.5f);
				break;
			case 2:
				entry.setEntryItemAlignmentX(1.0f);
				break;
			}
		}
		// Lays the entry out again so the new alignment takes effect.
		entry.invalidate();
		entry.validate();
		// The frame holding the entry is deselected and then reselected; any exception from this
		// is ignored, so the alignment change stays even if the toggle fails.
		JInternalFrame frame = DnDAdapter.getFrame(entry);
		try
		{
			frame.setSelected(false);
			frame.setSelected(true);
		}
		catch(Exception ex)
		{
			
		}
	}
}
