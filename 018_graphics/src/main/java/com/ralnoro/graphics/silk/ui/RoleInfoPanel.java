/*
 * Edits per-role chart settings through a Swing panel. A combo box is filled with the chart's
 * supported roles, and choosing a role loads that role's discrete flag and sort order into the
 * other controls. Changing the checkbox or the sort combo writes the new value to the chart for
 * the selected role, then repaints the linked component. Listeners are attached only after filling
 * and syncing, so building the panel never writes back to the chart.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public class RoleInfoPanel extends JComponent  implements ItemListener, ActionListener{

	private static final long serialVersionUID = -9123701368742016656L;
	RoleInterface chart = null;
	JComponent component = null;
	JComboBox roleCombo = new JComboBox();
	JCheckBox discrete = new JCheckBox();
	JComboBox sort = new JComboBox();
	
	public String DATA_ORDER = "Data Order";
	public String ASCENDING = "Ascending";
	public String DESCENDING = "Descending";
	

	public RoleInfoPanel( RoleInterface chart, JComponent component){
		super();
		this.chart = chart;
		this.component = component;
		
		// initGUI must come first, because updateControls can only select sort entries that are
		// already in the combo.
		this.initGUI();
		this.fillRoles();
		this.updateControls();
		
		this.roleCombo.addItemListener(this);
		this.sort.addItemListener(this);
		this.discrete.addActionListener(this);
	}

	private void updateControls() {
		// The role is read before the chart check; with no roles listed it is null and is still
		// passed to the chart.
		Object role = this.roleCombo.getSelectedItem();	
		if (this.chart == null) return;
		
		this.discrete.setSelected(this.chart.isDiscrete(role));
		Object o = this.chart.getSortOrder(role);
		
		// A null or unrecognised order leaves the sort combo on whatever it showed before.
		if (o != null){
			if (o.equals(RoleInterface.ROLE_SORT_ASCENDING)){
				this.sort.setSelectedItem(ASCENDING);
			}else if (o.equals(RoleInterface.ROLE_SORT_DATA)){
				this.sort.setSelectedItem(DATA_ORDER);
			}else if (o.equals(RoleInterface.ROLE_SORT_DESCENDING)){
				this.sort.setSelectedItem(DESCENDING);
			}
		}
	}

	private void fillRoles() {
		if (this.roleCombo == null || this.chart == null) return;
		Object[] list = this.chart.getSupportedRoles(null, true);
		if (list == null) return;
		
		for (int i = 0; i < list.length; i++){
			this.roleCombo.addItem(list[i]);
		}
	}

	private void initGUI() {
		// Null layout places every control by fixed pixel bounds, about 415 pixels wide in all.
		this.setLayout(null);
		JLabel l = new JLabel("Role:");
		l.setBounds(10, 10, 50, 25);
		l.setFont(TabbedPropertiesDialog.dialogFont);
		this.add(l);
		
		this.roleCombo.setBounds(50, 10, 350, 25);
		this.roleCombo.setBackground(Color.white);
		this.roleCombo.setFont(TabbedPropertiesDialog.dialogFont);
		this.add(this.roleCombo);
		
		JSeparator sep = new JSeparator();
		sep.setBounds(10, 40, 405, 2);
		this.add(sep);
		
		this.discrete.setText("Discrete");	
		this.discrete.setBounds(25, 45, 85, 25);
		this.discrete.setFont(TabbedPropertiesDialog.dialogFont);
		this.add(this.discrete);
		
		l = new JLabel("Sort order:");
		l.setFont(TabbedPropertiesDialog.dialogFont);
		l.setBounds(30, 75, 75, 25);
		this.add(l);
		
		this.sort.setBounds(110, 75, 200, 25);
		this.sort.setFont(TabbedPropertiesDialog.dialogFont);	
		this.sort.setBackground(Color.white);
		// The first item added becomes the initial selection, so the combo shows Descending until
		// updateControls maps the chart's order.
		this.sort.addItem(this.DESCENDING);
		this.sort.addItem(this.DATA_ORDER);
		this.sort.addItem(this.ASCENDING);
		this.add(this.sort);
	}
	
	//////////////////////////////////////////////////////////////////////
	// Public methods                                                   //
	//////////////////////////////////////////////////////////////////////
	
	@Override
	public void itemStateChanged(ItemEvent e){
		// The combo reports both a deselection and a selection, so a branch may run twice per
		// change, each time reading the current selection.
		if(e.getSource() == this.roleCombo){
			updateControls();
		}else if(e.getSource() == sort){
			if (this.chart != null){
				if(sort.getSelectedItem().equals(this.ASCENDING)) {
					this.chart.setSortOrder(this.roleCombo.getSelectedItem(), RoleInterface.ROLE_SORT_ASCENDING);
				}else if(sort.getSelectedItem().equals(this.DATA_ORDER)) {
					this.chart.setSortOrder(this.roleCombo.getSelectedItem(), RoleInterface.ROLE_SORT_DATA);
				} else if(sort.getSelectedItem().equals(this.DESCENDING)){
					this.chart.setSortOrder(this.roleCombo.getSelectedItem(), RoleInterface.ROLE_SORT_DESCENDING);
				}
			}
		}

		// Repaints even when only the role changed, since no chart value was written then.
		if (this.component != null){
			this.component.repaint();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		// Only the discrete checkbox registers this listener, so the source test guards against
		// other registrations.
		if(e.getSource() == discrete){
			if (this.chart != null){
				this.chart.setDiscrete(this.roleCombo.getSelectedItem(), this.discrete.isSelected());
			}
		}
		
		if (this.component != null){
			this.component.repaint();
		}
	}
	
}
