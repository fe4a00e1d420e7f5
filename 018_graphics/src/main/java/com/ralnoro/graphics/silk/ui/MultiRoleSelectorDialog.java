/*
 * Modal dialog for editing which chart roles are assigned to one variable. The left list holds
 * supported roles not yet assigned and the right list holds the variable's current roles.
 * setVariable must run before the dialog is shown. Each button press or double-click goes straight
 * to the chart's addRole or removeRole, then repaints the supplied component and rebuilds both
 * lists from the chart. The lists are never edited directly. OK hides the dialog.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class MultiRoleSelectorDialog extends JDialog implements ActionListener, MouseListener {
	private static final long serialVersionUID = -2994463630527305365L;
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	JLabel varLabel = new JLabel();
	
	/**
	 * The available list is refilled by updateRoleLists with supported roles minus assigned ones,
	 * so a role never sits in both lists after a refresh.
	 */
	JList avalibleRoles = new JList();
	JList assignedRoles = new JList();
	JButton addRole = null;
	JButton removeRole = null;
	
	Object currentVariable = null;
	
	JButton ok = null;
	
	RoleInterface chart = null;
	JComponent component = null; //used to repaint when a role changes
	
	public MultiRoleSelectorDialog(RoleInterface chart,JComponent component) {
		super();
		this.chart=chart;
		this.component=component;

		addRole = new JButton(ResourceLoader.getResourceString(rb, "MultiRoleSelectionDialog.AddRole.txt",">"));
		removeRole = new JButton(ResourceLoader.getResourceString(rb, "MultiRoleSelectionDialog.RemoveRole.txt","<"));
		ok = new JButton(ResourceLoader.getResourceString(rb, "MultiRoleSelectionDialog.OK.txt","OK"));
		
		initGUI();
		
		addRole.addActionListener(this);
		removeRole.addActionListener(this);

		avalibleRoles.addMouseListener(this);
		assignedRoles.addMouseListener(this);
		
		
		// Being modal, a setVisible(true) call blocks its caller until OK hides the dialog.
		setModal(true);
	
		setSize(600, 400);
		UIUtilities.center(this);
	}
	
	/**
	 * currentVariable is dereferenced by updateRoleLists for the label text, so passing null
	 * throws a NullPointerException here.
	 */
	public void setVariable(Object variable) {
		
			currentVariable = variable;
			updateRoleLists();
			
	}
	
	/**
	 * Builds the candidate set from getSupportedRoles(null, true). For a non-numeric variable it
	 * then drops everything from getSupportedRoles(null, false). Last, each assigned role moves
	 * from the candidates to the assigned list. Example: supported {A, B, C}, the false call
	 * returns {C}, the variable is non-numeric and has {A} assigned. The result is available {B}
	 * and assigned {A}.
	 */
	private void updateRoleLists() {
		avalibleRoles.removeAll();
		assignedRoles.removeAll();
		varLabel.setText(currentVariable.toString()
				+ ResourceLoader.getResourceString(rb, "MultiRoleSelectionDialog.Role_Assignments.txt"," Role Assignments:"));
		Object src = chart.getDataSource(); 
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(src);
		// With no filter for the data source the method stops after setting the label. The list
		// contents and button states from the previous call stay in place.
		if (dfri == null) return;
		
		Vector allRoles = new Vector();
		
		boolean isNumeric = dfri.isNumericVariable(currentVariable);
		
		Object[] roles = chart.getSupportedRoles(null, true); //Pass in null to check all
		for (int i = 0; i < roles.length; i++) {
			allRoles.addElement(roles[i]);
		}
		
		if (!isNumeric) {
			Object[] numericOnlyRoles = chart.getSupportedRoles(null, false); //Pass in null to check all, pass in false for appliesToNumeric
			
			for (int i = 0; i < numericOnlyRoles.length; i++) {
				allRoles.remove(numericOnlyRoles[i]);
			}
		}
		
		Vector v = new Vector();
		// Each assigned role is collected for the right list and removed from the candidates.
		// Vector.remove drops only the first equal element.
		Enumeration e = Extract.elements(chart.getRole(currentVariable));
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			v.addElement(o);
			allRoles.remove(o);
		}

		assignedRoles.setListData(v);
		avalibleRoles.setListData(allRoles);

		avalibleRoles.setFixedCellWidth(256);
		assignedRoles.setFixedCellWidth(256);
		// Each button is enabled only when its source list has entries.
		if (allRoles.isEmpty()) {
			addRole.setEnabled(false);
		} else {
			addRole.setEnabled(true);
		}

		if (v.isEmpty()) {
			removeRole.setEnabled(false);
		} else {
			removeRole.setEnabled(true);
		}
	}
	
	private void initGUI() {
		Container c = getContentPane();

		c.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new BorderLayout());
		
		varLabel.setFont(TabbedPropertiesDialog.dialogFont);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(BorderLayout.CENTER, varLabel);
		c.add(BorderLayout.NORTH, panel);

		panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(ResourceLoader.getResourceString(rb, "MultiRoleSelectionDialog.Assigned_roles.txt","Assigned roles"));
		label.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(BorderLayout.NORTH, label); 
		panel.add(BorderLayout.CENTER, new JScrollPane(assignedRoles));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		assignedRoles.setFont(TabbedPropertiesDialog.dialogFont);

		c.add(BorderLayout.EAST, panel);

		panel = new JPanel(new BorderLayout());
		label = new JLabel(ResourceLoader.getResourceString(rb, "MultiRoleSelectionDialog.Avalible_roles.txt","Avalible roles"));
		label.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(BorderLayout.NORTH, label);
		panel.add(BorderLayout.CENTER, new JScrollPane(avalibleRoles));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		avalibleRoles.setFont(TabbedPropertiesDialog.dialogFont);

		c.add(BorderLayout.WEST, panel);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(addRole);
		panel.add(removeRole);
 
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panel1.add(panel);
		
		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.add(panel1);
		c.add(BorderLayout.CENTER, panel2);

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel3.add(ok);
		ok.setFont(TabbedPropertiesDialog.dialogFont);
		ok.addActionListener(this);

		c.add(BorderLayout.SOUTH, panel3);
	}

	/**
	 * Add and remove pass the list's selected value, which is null when nothing is selected. The
	 * repaint and refresh at the end run for every button, OK included.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == addRole) {		
			chart.addRole(currentVariable, avalibleRoles.getSelectedValue());
		} else if (source == removeRole) {
			chart.removeRole(currentVariable, assignedRoles.getSelectedValue());
		} else if (source == ok) {
			setVisible(false);
		}
		component.repaint();
		updateRoleLists();
	}

	
	public void mouseClicked(MouseEvent e) {
		// A double-click is handled like a button press on the clicked item. locationToIndex gives
		// -1 only for an empty list. A click below the last row still maps to the nearest row, so
		// that item is used.
		if (e.getSource() == avalibleRoles  && e.getClickCount() == 2) {
			
			int index = avalibleRoles.locationToIndex(e.getPoint());
			// an empty list has no item to add
			if (index < 0) return;
			ListModel dlm = avalibleRoles.getModel();
			Object item = dlm.getElementAt(index);
			// Adding is skipped when the add button is disabled, but the repaint and refresh still
			// run.
			if (addRole.isEnabled()) {
				chart.addRole(currentVariable, item);
			}
			component.repaint();
			updateRoleLists();
			
		} else if (e.getSource() == assignedRoles && e.getClickCount() == 2) {
			
			// Removal by double-click does not check whether the remove button is enabled, unlike
			// adding.
			int index = assignedRoles.locationToIndex(e.getPoint());
			// an empty list has no item to remove
			if (index < 0) return;
			ListModel dlm = assignedRoles.getModel();
			Object item = dlm.getElementAt(index);
			chart.removeRole(currentVariable, item);
			component.repaint();
			updateRoleLists();;
			
		}
		
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

}
