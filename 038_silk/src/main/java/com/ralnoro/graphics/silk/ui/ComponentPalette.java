package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard;
import com.ralnoro.graphics.silk.util.SILKChartFlavor;
import com.ralnoro.graphics.tools.wizard.ChartCategory;
import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A palette of SILK chart wizards that can be dragged out of the list.
 * 
 */
public class ComponentPalette extends JList implements DragGestureListener {

	private static final long serialVersionUID = 5969781351038258747L;

	GraphWizard wizard = null;
	Object dataSource = null;

	/**
	 * Default constructor
	 */
	public ComponentPalette() {
	}

	/**
	 * @see java.awt.Component#addNotify()
	 */
	public void addNotify() {
		// Setup waits for addNotify because the parent frame is only reachable once the list is in
		// a window hierarchy. The owner is null when that frame is not a JFrame.
		super.addNotify();
		Frame parent = UIUtilities.getParentFrame(this);
		JFrame f = null;
		if (parent instanceof JFrame) {
			f = (JFrame) parent;
		}
		// The wizard must exist before PalatteListModel is built, since its constructor reads
		// wizard's chart list. It receives the data source current at this moment; later
		// setDataSource calls reach only new drags.
		wizard = new GraphWizard(f, getCurrentData());
		setModel(new PalatteListModel());
		setCellRenderer(new NameAndPictureListCellRenderer());

		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public Object getCurrentData() {
		return dataSource;
	}

	// List model holding every wizard entry of every chart category.
	class PalatteListModel extends DefaultListModel {
		private static final long serialVersionUID = -4023946370974251905L;

		public PalatteListModel() {
			// Create a model based on a list of all available wizards.
			// Take the available wizards and add them all to our list model
			// (note that we could get fancier - instead of just adding a
			// JListEntry,
			// for example, add the model objects for displaying the category
			// names
			// on separate cells of the palette list)
			ChartCategory[] cats = wizard.getChartList();
			for (int i = 0; i < cats.length; i++) {
				WizardEntry[] entries = cats[i].getEntries();
				for (int j = 0; j < entries.length; j++) {
					addElement(entries[j]);
				}
			}
		}
	}

	// The graph palette is a list of names & pictures of chart wizards.
	class NameAndPictureListCellRenderer extends JLabel implements
			ListCellRenderer {
		private static final long serialVersionUID = -4362252253181915905L;

		public NameAndPictureListCellRenderer() {
			setOpaque(true);
			setVerticalTextPosition(JLabel.BOTTOM);
			setHorizontalTextPosition(JLabel.CENTER);
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			setHorizontalAlignment(CENTER);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			WizardEntry entry = (WizardEntry) value;
			setText(entry.getName());
			if (entry.getImage() != null) {
				ImageIcon i = new ImageIcon(entry.getImage());
				setIcon(i);
			} else {
				setIcon(null);
			}

			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			// Enforce a minimum cell size
			int x = 150;
			int y = 30;
			// Keeps cells at least 150 by 30. For example, a preferred 120 by 50 becomes 150 by
			// 50.
			setPreferredSize(null);
			Dimension d = new Dimension(Math.max(x, getPreferredSize().width),
					Math.max(y, getPreferredSize().height));
			setPreferredSize(d);
			return this;
		}
	}

	/**
	 * Initialized with the other fields before any constructor body runs, so it is set by the time
	 * addNotify uses it.
	 */
	DragSource dragSource = DragSource.getDefaultDragSource();

	public void dragGestureRecognized(DragGestureEvent dge) {
		// Recognition of the start of the drag operation over the component.
		// Trigger the start of the drag operation at the DragGestureListener
		if (getSelectedIndex() == -1)
			return;
		Object obj = getSelectedValue();
		if (obj == null)
			return;
		WizardEntry e = (WizardEntry) getSelectedValue();

		// The selected entry is reset and re-initialized with the current data source before it is
		// wrapped for transfer, so each drag carries fresh state.
		e.reset();
		e.init(null, getCurrentData(), null);
		SILKChartFlavor scf = new SILKChartFlavor(e);

		// The drag always starts with the copy cursor, although the recognizer accepts copy or
		// move.
		dge.startDrag(DragSource.DefaultCopyDrop, scf);
	}

	public Object getDataSource() {
		return this.dataSource;
	}

	public void setDataSource(Object o) {
		this.dataSource = o;
	}

}
