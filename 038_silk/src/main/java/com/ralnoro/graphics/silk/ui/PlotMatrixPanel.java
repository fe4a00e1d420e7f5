/*
 * Builds a property tab whose single combo chooses the plot-matrix diagonal type, Label or
 * Histogram, and fans that choice out to a list of PropertyInterface objects. A selection change
 * writes the 1-based index to every object in the list. Reading takes the first object only. Each
 * time the tab is shown, the combo is set from that value with its item listener detached, so the
 * sync is not echoed back. apply and cancel forward to every object. After dispose the list is
 * null, and every method then does nothing or returns false.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.ralnoro.graphics.silk.interfaces.PlotMatrixPropertyInterface;
public class PlotMatrixPanel extends JPanel implements TabPanelInterface, ItemListener {


	private static int PANEL_WIDTH = 265; // width of the panel.
	private static int PANEL_HEIGHT = 410; // height of the panel.
	@SuppressWarnings("unused")
	private static int ITEM_HEIGHT = 20; // height of the item.
	/**
	 * Starts empty because the constructor registers nothing, so a selection has no effect until
	 * addPropertyListener is called; dispose sets it to null.
	 */
	private Vector propertyListeners = null;
	private ResourceBundle rb;
	private JComboBox dtCombo = null;

	public PlotMatrixPanel() {
		super();
		propertyListeners = new Vector();
		setSize(PANEL_WIDTH, PANEL_HEIGHT);
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		initialize();
	}

	private void initialize() {

		BorderLayout l = new BorderLayout();
		l.setVgap(4);
		setLayout(l);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// NORTH keeps the label-and-combo row at its preferred height at the top of the tab.
		add(getDiagonalTypePanel(), BorderLayout.NORTH);
	}

	private JPanel getDiagonalTypePanel() {

		JPanel diagonalTypePanel = new JPanel(new BorderLayout());
		JLabel diagonalTypeLabel = new JLabel(ResourceLoader.getResourceString(rb,
						"PlotMatrixPanel.DiagonalType.txt", "Diagonal Type:"));
		diagonalTypeLabel.setFont(TabbedPropertiesDialog.dialogFont);
		diagonalTypePanel.add(diagonalTypeLabel);
		dtCombo = new JComboBox();
		dtCombo.setFont(TabbedPropertiesDialog.dialogFont);
		// Item order fixes the mapping to the property: index 0 (Label) is value 1 and index 1
		// (Histogram) is value 2.
		dtCombo.addItem(ResourceLoader.getResourceString(rb,
						"PlotMatrixPanel.Label.txt", "Label"));
		dtCombo.addItem(ResourceLoader.getResourceString(rb,
						"PlotMatrixPanel.Histogram.txt", "Histogram"));
		// Attached after the items are added, so the combo's own initial selection of the first
		// item is not written out.
		dtCombo.addItemListener(this);
		diagonalTypePanel.add(dtCombo, BorderLayout.EAST);
		return diagonalTypePanel;
	}

	public boolean applyChanges() {
		// An empty list still returns true; false only means dispose has run.
		if (propertyListeners == null)
			return false;

		for (int i = 0; i < propertyListeners.size(); i++)
			((PropertyInterface) propertyListeners.elementAt(i))
					.applyPropertyChanges();

		return true;
	}

	public boolean cancelChanges() {
		if (propertyListeners == null)
			return false;

		for (int i = 0; i < propertyListeners.size(); i++)
			((PropertyInterface) propertyListeners.elementAt(i))
					.cancelPropertyChanges();

		return true;
	}
	public boolean addPropertyListener(PropertyInterface prop) {
		if (propertyListeners != null && prop != null
				&& !propertyListeners.contains(prop)) {
			propertyListeners.add(prop);
			return true;
		}
		return false;
	}

	public boolean removePropertyListener(PropertyInterface prop) {
		if (propertyListeners != null && prop != null) {
			return propertyListeners.remove(prop);
		}
		return false;
	}
	private void removeAllPropertyListeners() {
		if (propertyListeners == null)
			return;

		// Always removes element 0, because each removal shifts the remaining objects down.
		while (propertyListeners.size() > 0)
			removePropertyListener((PropertyInterface) propertyListeners
					.elementAt(0));
	}
	private void setPropertyValue(int propId, Object value) {
		if (propertyListeners == null)
			return;

		for (int i = 0; i < propertyListeners.size(); i++)
			((PropertyInterface) propertyListeners.elementAt(i))
					.setPropertyValue(propId, value);
	}
	private Object getPropertyValue(int propId) {
		// The first registered object is treated as the source of truth; with none, null is
		// returned.
		if (propertyListeners == null || propertyListeners.size() <= 0)
			return null;

		return ((PropertyInterface) propertyListeners.elementAt(0))
				.getPropertyValue(propId);
	}
	public void dispose() {
		if (propertyListeners != null) {
			removeAllPropertyListeners();
			propertyListeners = null;
		}
	}

	/**
	 * Both the DESELECTED and SELECTED events of a change reach here, and each writes the
	 * now-selected index, e.g. choosing Histogram writes 2.
	 */
	public void itemStateChanged(ItemEvent e) {
		// 21001: diagonal type of the plot matrix (1-based combo index)
		if (e.getSource() == dtCombo)
			setPropertyValue(PlotMatrixPropertyInterface.DIAGONAL_TYPE, new Integer(dtCombo.getSelectedIndex() + 1));
	}

	public void setVisible(boolean b) {
		// Shown first, then synced, so the combo reflects the current property each time it
		// appears.
		super.setVisible(b);
		if (b) initUI();
	}
	private void initUI()
	{
		// Detached so setSelectedIndex below does not fire itemStateChanged and write the value
		// straight back.
		dtCombo.removeItemListener(this);
		Object dt = getPropertyValue(PlotMatrixPropertyInterface.DIAGONAL_TYPE);
		// A null value (no listeners) or any non-Number leaves the selection unchanged; a value of
		// 2 selects index 1, Histogram.
		if ( dt instanceof Number )
		    dtCombo.setSelectedIndex(((Number)dt).intValue()-1);
		dtCombo.addItemListener(this);
	}

}
