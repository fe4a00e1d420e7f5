/*
 * Wizard page listing the chart's roles in a RoleSelectionTable. A bar above the table names any
 * required roles still missing and offers a button to apply default assignments. A check box below
 * decides whether one role may take several variables. display() rebuilds everything through
 * init() and then refreshes the error bar, and tableChanged re-runs the check-box rules and error
 * text after each edit. canProceed and canFinish both depend on the SILK entry's required-role
 * check.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.info.RoleInfo;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.RoleSelectionTable;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.tools.wizard.WizardEntry;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RoleSelectionPage extends WizardPage implements ActionListener, TableModelListener
{
	private static final long serialVersionUID = -8929728429824262680L;
	
	RoleSelectionTable	table	= null;

	JCheckBox			multiple;
	JPanel				errorPanel	= null;
	JButton				assignButton	= null;
	JLabel				label		= null;
	ResourceBundle		rb			= ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");
	
	private String	errorMessage	= null;

	/**
	 * For a BaseElementComponent the roles belong to its inner chart, fetched with getChart(null);
	 * otherwise the component itself is used when it is a RoleInterface.
	 */
	public RoleInterface getGraph()
	{
		JComponent chart = SILKWizardUtil.getInternalGraph(wizard);
		
		if( chart instanceof BaseElementComponent)
		{
			return (RoleInterface) ((BaseElementComponent)chart).getChart(null);
		}
		if( chart instanceof RoleInterface)
		{
			return (RoleInterface)chart;
		}
		return null;
	}

	public void init()
	{
		removeAll();

		setLayout(new BorderLayout());

		// Kept in a field because updateErrorPanel starts its role list with this text.
		errorMessage = ResourceLoader.getResourceString(rb,"RoleSelectionPage.Required_Roles_Error.txt","Missing required roles");

		RoleInterface graph = getGraph();
		if(graph == null) return;
		
		label = new JLabel();
		label.setIcon(new ImageIcon(ResourceLoader.getImage(this, "/icons/MessageError_16.gif" )));
		label.setText(errorMessage);
		label.setFont(TabbedPropertiesDialog.dialogFont);

		assignButton = new JButton(ResourceLoader.getResourceString(rb,"RoleSelectionPage.Use_default_assignments.txt","Use default assignments"));
		assignButton.setFont(TabbedPropertiesDialog.dialogFont);

		// Only a SILKWizardEntry can apply defaults. After it does, the table reloads from the
		// chart and the buttons and error text are refreshed to match.
		assignButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					WizardEntry we = wizard.getCurrentEntry();
					if(we instanceof SILKWizardEntry)
					{
						((SILKWizardEntry)we).doRoleAssignments(getGraph());
						
						table.updateFromSource();
						
						table.revalidate();
						repaint();
						
						wizard.updateButtons();
						
						updateErrorPanel();
					}
				}
			});

		errorPanel = new JPanel(new BorderLayout());
		errorPanel.add("West", label);
		errorPanel.add("East", assignButton);

		errorPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		add("North", errorPanel);

		JComponent jc = graph instanceof JComponent ? (JComponent)graph : null;
		RoleInterface ri = graph;
		// init() runs on every display, so the previous table is disposed before its replacement
		// is built.
		if(table != null)
		{
			table.dispose(); // Clean it up.
		}		
		table = new RoleSelectionTable(ri, jc);

		table.addTableModelListener(this);
		table.setAllowMultipleRoleAssignment(false);

		add("Center", table);

		multiple = new JCheckBox(ResourceLoader.getResourceString(rb,"RoleSelectionPage.Allow_multiple_role_assignments.txt","Allow multiple role assignments"));
		multiple.setSelected(false);
		multiple.setFont(TabbedPropertiesDialog.dialogFont);
		multiple.addActionListener(this);

		// A chart without multiple-assignment support locks the box off. Otherwise the box starts
		// checked if any supported role already holds more than one variable, such as two
		// variables on one role.
		if(!ri.supportsMultipleAssignments(null))
		{
			multiple.setSelected(false);
			multiple.setEnabled(false);
		} 
		else
		{
			multiple.setEnabled(true);
			Object roles[] = ri.getSupportedRoles(null, true);
			if (roles != null) 
			{				
				for (int i = 0; i < roles.length; i++) 
				{
					Object obj = ri.getAllVariables(roles[i]);
					
					int num = Extract.getNumberItems(obj, Extract.getSourceType(obj));
					if (num > 1) 
					{
						multiple.setSelected(true);
					}
				}
			}
		}

		// Now do a check for multiple role assignment in the current entry
		WizardEntry we = wizard.getCurrentEntry();
		if(we instanceof SILKWizardEntry)
		{
			SILKChartInfo aci = ((SILKWizardEntry)we).getChartInfo();
			// A chart type that requires multiple assignments forces the box on and locks it,
			// overriding the rules above.
			if(aci.requiresMultipleRoleAssignments())
			{
				multiple.setSelected(true);
				multiple.setEnabled(false);
			}
		}
		
		// The table starts with multiple assignment off and takes its final setting from the box
		// here.
		table.setAllowMultipleRoleAssignment(multiple.isSelected());
		
		add("South", multiple);
		revalidate();
	}

	private void updateErrorPanel()
	{
		if(getGraph() == null)
		{
			init();
			return;
		}
		
		// The label is taken off and added back only while required roles are missing, so it
		// disappears once they are met; the button stays.
		errorPanel.remove(label);

		WizardEntry we = wizard.getCurrentEntry();
		if(!(we instanceof SILKWizardEntry)) return;
		
		boolean req = ((SILKWizardEntry)we).areRequiredRolesAssigned();
		if(!req)
		{
			RoleInfo[] roles = ((SILKWizardEntry)we).getChartInfo().getRequiredRoles(getGraph());
			RoleInterface ri = getGraph();
		
			// Lists each required role holding fewer variables than it needs; two short roles A
			// and B give "Missing required roles: A, B."
			String message = errorMessage + ": ";

			for(int i = 0; i < roles.length; i++)
			{
				String roleName = roles[i].getRoleDisplayName();
				SILKNumber num = roles[i].getRoleObject();
				Object vars = ri.getAllVariables(num);
				
				if( Extract.getNumberItems(vars, Extract.getSourceType(vars)) < roles[i].getNumRequired())
				{
					message += roleName;
					
					if(i == roles.length - 1)
					{
						message += ".";
					}
					else
					{
						message += ", ";
					}
				}
			}

			label.setText(message);

			errorPanel.add("West", label);
		}
	}

	public String getTitle()
	{
		return ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS"), "RoleSelectionPage.Select_Chart_Roles.txt", "Select Chart Roles");
	}

	public void tableChanged(TableModelEvent e)
	{
		RoleInterface chart = getGraph();
		if( multiple == null || table == null) return;
		
		// Repeats init's locking rules but does not pre-check from current assignments, so the
		// user's choice survives an edit unless the chart forbids or requires multiple assignment.
		if(!chart.supportsMultipleAssignments(null)) 
		{
			multiple.setSelected(false);
			multiple.setEnabled(false);
		}
		else
		{
			multiple.setEnabled(true);
		}
		
		// Now do a check for multiple role assignment in the current entry
		WizardEntry we = wizard.getCurrentEntry();
		if(we instanceof SILKWizardEntry)
		{
			SILKChartInfo aci = ((SILKWizardEntry)we).getChartInfo();
			if(aci.requiresMultipleRoleAssignments())
			{
				multiple.setSelected(true);
				multiple.setEnabled(false);
			}
		}
		
		table.setAllowMultipleRoleAssignment(multiple.isSelected());
		
		updateErrorPanel();
		wizard.updateButtons();
		revalidate();
		repaint();
	}

	public boolean canProceed()
	{
		WizardEntry we = wizard.getCurrentEntry();
		if(!(we instanceof SILKWizardEntry)) return true;
		return ((SILKWizardEntry)we).areRequiredRolesAssigned();
	}
	
	public boolean canFinish()
	{
		WizardEntry we = wizard.getCurrentEntry();
		if(!(we instanceof SILKWizardEntry)) return true;
		return ((SILKWizardEntry)we).areRequiredRolesAssigned();
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if(source == multiple)
		{
			table.setAllowMultipleRoleAssignment(multiple.isSelected());
		}
	}


	/**
	 * super.display() runs first, then the page is rebuilt and the error text is set for the
	 * current assignments.
	 */
	protected void display()
	{
		super.display();
		init();
		updateErrorPanel();
	}
	
	/**
	 * Only the components are cleared; the old table stays referenced until the next init()
	 * disposes it.
	 */
	public void reset()
	{
		super.reset();
		removeAll();
	}
}
