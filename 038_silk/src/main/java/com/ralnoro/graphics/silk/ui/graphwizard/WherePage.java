/*
 * Shows a WherePanel for the wizard's internal graph and applies the panel's where clause when the
 * user moves forward or finishes. One panel instance is built in the constructor and reused by
 * every display call. actionPerformed handles Apply and Clear commands by sending a clause to the
 * table and to the graph when it is a ComponentInterface.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.ui.WherePanel;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class WherePage extends WizardPage implements ActionListener {
	private static final long serialVersionUID = 2961294460114639786L;

	JTextArea textArea = null;
	JTableComponent table;
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");

	WherePanel panel = null;


	public WherePage() {

		setLayout(new BorderLayout());
		panel = new WherePanel();                
	}


	public void display() {
		removeAll();  // remove old panel
		
		// setData must come before init so the panel initialises from the current graph.
		panel.setData(SILKWizardUtil.getInternalGraph(wizard));
		panel.init();
		
		add("Center", panel);
	}

	public void actionPerformed(ActionEvent ae) {
		String s = ae.getActionCommand();

		JComponent graph = SILKWizardUtil.getInternalGraph(wizard);
		ComponentInterface comp = null;
		if (graph instanceof ComponentInterface)
			comp = (ComponentInterface)graph;

		// Commands are matched against localised text, so the bundle strings and the button labels
		// must agree.
		if (s.equals(ResourceLoader.getResourceString(rb, "WherePage.Apply.txt", "Apply"))) {
			table.applyWhereClause(textArea.getText(), false); 
			if (comp != null) 
				comp.applyWhereClause(textArea.getText(), false); 
			repaint(); 
		} else if (s.equals(ResourceLoader.getResourceString(rb, "WherePage.Clear.txt", "Clear"))) {
			// Clear sends a null clause with true, then display rebuilds the panel; revalidate is
			// needed because components were removed and added again.
			table.applyWhereClause((String)null, true); 
			if (comp != null) 
				comp.applyWhereClause((String)null, true); 
			display();
			revalidate(); 
			repaint(); 
		}
	}

    @Override
    public boolean forward(){
        // Applies the panel's edits before the base class moves on, so the clause is kept when
        // leaving by forward or finish.
        panel.apply();
        return super.forward();
    }
    
    @Override
    public boolean finish(){
        panel.apply();
        return super.finish();
    }
	/**
	 * Page title comes from the bundle, falling back to "Data Where Clause".
	 */
	public String getTitle() {
		return ResourceLoader.getResourceString(rb, "WherePage.Data_Where_Clause.txt", "Data Where Clause");			
	}

}
