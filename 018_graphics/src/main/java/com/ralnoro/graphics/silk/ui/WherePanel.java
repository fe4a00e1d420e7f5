/*
 * Displays an editable list of WHERE clause rows and applies their combined text to a data filter.
 * setData binds either a component, together with the filter it returns, or a filter that
 * FilterFactory builds from any other object. It registers the panel for that filter's change
 * events and loads its current clause into the rows. Button presses all go through
 * actionPerformed, which edits the CenterWherePanel rows and then recomputes whether Remove is
 * enabled. apply sends the clause to the graph or filter and then to each registered listener,
 * while ignoreDataEvents keeps the filter's own change events from reloading the rows during the
 * push.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * UI component that displays editable list of WHERE clauses
 */
public class WherePanel extends JPanel implements ActionListener, DataFilterListenerInterface
{
	private static final long serialVersionUID = -4825305031595841710L;

	/**
	 * Ids accepted by getButton; any other value makes getButton return null.
	 */
	public final static int ADD_BUTTON = 0;
	public final static int APPLY_BUTTON = 1;
	public final static int EDIT_BUTTON = 2;
	public final static int REMOVE_BUTTON = 3;
	public final static int RESET_BUTTON = 4;
	
	/**
	 * Holds the clause rows; getClauses hands out its clause vector itself rather than a copy.
	 */
	CenterWherePanel centerPanel = null;
	/**
	 * The filter whose WHERE clause is shown; when graph is set, applied clauses go to graph
	 * instead of to this object.
	 */
	DataFilterReadInterface data = null;
	BaseComponentInterface graph = null;
	ButtonPanel buttons = null;
	/**
	 * Holds only ComponentInterface or DataFilterReadInterface objects, because addListener
	 * rejects anything else, and the apply loops cast on that basis.
	 */
	Vector listeners = null;
	
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");					// Gets resource-bundle file
	/**
	 * True only while apply() pushes its clause, so change events raised by that push do not
	 * rebuild the rows being applied.
	 */
	boolean ignoreDataEvents  = false;
	/**
	 * Create a WherePanel
	 */
	public WherePanel()
	{
		centerPanel = new CenterWherePanel(rb);
		listeners = new Vector();
		
		setLayout(new BorderLayout());
		add ("Center", new JScrollPane(centerPanel));
		
		buttons = new ButtonPanel(rb);
		// All five buttons share actionPerformed, which tells them apart by comparing the event
		// source with each button.
		buttons.addButton.addActionListener(this);
		buttons.resetButton.addActionListener(this);
		buttons.removeButton.addActionListener(this);
		buttons.editButton.addActionListener(this);
		buttons.applyButton.addActionListener(this);
		add ("South", buttons);
	}
	/**
	 * Gets the list of clauses
	 */
	public Vector getClauses()
	{
		return centerPanel.clauses;
	}
	
	public JButton getButton (int button)
	{
		JButton rc = null;
		
		switch (button)
		{
			case ADD_BUTTON:
				rc = buttons.addButton;
				break;
			case APPLY_BUTTON:
				rc = buttons.applyButton;
				break;
			case EDIT_BUTTON:
				rc = buttons.editButton;
				break;
			case REMOVE_BUTTON:
				rc = buttons.removeButton;
				break;
			case RESET_BUTTON:
				rc = buttons.resetButton;
				break;
		}
				
		return rc;
	}
	/** 
	 * JPanel containing buttons
	 */
	public JPanel getButtonPanel()
	{
		return buttons;
	}
	/**
	 * Sets the data object represented by the panel
	 *
	 * @param dataIn Data object
	 * @return Returns true if object is a valid data source
	 */
	public boolean setData (Object dataIn)
	{
		// A component supplies its own filter; any other object is turned into a filter by
		// FilterFactory, and either way the result may be null.
		if (dataIn instanceof BaseComponentInterface)
		{
			graph = (BaseComponentInterface)dataIn;
			data = graph.getFilter();
		}
		else
		{
			data = FilterFactory.getDataSourceFilter(dataIn);
		}
		// Returns false before registering as a listener, so an unusable source leaves no
		// subscription behind.
		if (data == null)  return false;
		data.addDataFilterListener(this);
		centerPanel.setData(data);
		// A non-empty filter clause replaces the rows; otherwise a clause is added only when there
		// are none, so rows already in the panel are kept.
		if (data.getWhereClause() != null  &&  data.getWhereClause().length() > 0)  centerPanel.setCustom(data.getWhereClause());
		else if (centerPanel.clauses.size() == 0)  centerPanel.addClause();
		return true;
	}
	/**
	 * Callback for data change
	 */                                                                                                                                      
	public void dataFilterChanged (DvrDataFilterEvent evt)
	{
		// Event type 3: the WHERE clause of the filter has changed
		if (!ignoreDataEvents  &&  evt.type == 3)  setCustom(data.getWhereClause());
	}
	/**
	 * Sets visibility of the panel
	 * 
	 * @param aFlag True to show panel
	 */
	public void setVisible(boolean aFlag)
	{
		// init runs before the panel appears, so the rows are rebuilt from the filter's current
		// WHERE clause every time it is shown.
		if (aFlag)  init();
		super.setVisible(aFlag);
	}
	/**
	 * Initialize the WherePanel
	 */
	public void init()
	{
		// Rows are cleared first, so with no non-empty filter clause the panel is left empty.
		centerPanel.removeAllClauses();
		if (data != null  &&  data.getWhereClause() != null && data.getWhereClause().length() > 0)
			centerPanel.setCustom(data.getWhereClause());
		
		// Remove is enabled only when at least one clause has non-blank text; a null array leaves
		// the button state unchanged.
		String [] strs = centerPanel.getAllClauses(false);
		if (strs != null)
		{
			boolean enable = false;
			for (int i=0; i<strs.length; i++)
			{
				if (strs[i] != null  &&  strs[i].trim().length() > 0)
					enable = true;
			}
			buttons.removeButton.setEnabled(enable);
		}
	}
	/**
	 * Add a listener with an applyWhereClause() method.
	 *
	 * @param o Object with applyWhereClause() method
	 */
	public boolean addListener (Object o)
	{
		if (o != null  &&  (o instanceof ComponentInterface  ||  o instanceof DataFilterReadInterface))
		{
			listeners.addElement(o);
			return true;
		}
		return false;
	}
	/**
	 * Applies a WHERE clause to all listeners
	 */
	public void apply(String clause)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The graph takes priority, so only one of graph and data receives the clause; every
		// listener then receives it as well.
		if (graph != null)  graph.applyWhereClause(clause, true);
		else if (data != null)  data.applyWhereClause(clause, true);
		for (int i=0; i<listeners.size(); i++)
		{
			Object o = listeners.elementAt(i);
			if (o instanceof ComponentInterface)  ((ComponentInterface)o).applyWhereClause(clause, true);
			else ((DataFilterReadInterface)o).applyWhereClause(clause, true);
		}
		// The rows are cleared because the applied text did not come from them; this method does
		// not set ignoreDataEvents, so change events from the filter still reach
		// dataFilterChanged.
		centerPanel.removeAllClauses();
		this.validate();
		centerPanel.validate();
		centerPanel.repaint();
		this.setCursor(Cursor.getDefaultCursor());
	}
	/**
	 * Handles GUI events on control buttons
	 */                    
	public void actionPerformed (ActionEvent ae)
	{
		Object source = ae.getSource();
		
		if (source == buttons.addButton)
		{
			centerPanel.addClause();
			this.validate();
			centerPanel.validate();
			centerPanel.repaint();
		}
		else if (source == buttons.resetButton)
		{
			// Reset sends a null clause, the same value apply() sends for blank text, to the graph
			// or filter and to every listener, then clears all rows.
			if (graph != null)  graph.applyWhereClause(null, true);
			else if (data != null)  data.applyWhereClause(null, true);
			for (int i=0; i<listeners.size(); i++)
			{
				Object o = listeners.elementAt(i);
				if (o instanceof ComponentInterface)  ((ComponentInterface)o).applyWhereClause(null,true);
				else ((DataFilterReadInterface)o).applyWhereClause(null,true);
			}
			centerPanel.removeAllClauses();
			this.validate();
			centerPanel.validate();
			centerPanel.repaint();
		}
		else if (source == buttons.removeButton)
		{
			String [] strs = centerPanel.getAllClauses(true);
			// With no clauses this returns early and also skips the Remove-button update at the
			// end.
			if (strs.length == 0)  return;
			JCheckBox [] checks = new JCheckBox [strs.length];
			// Checkbox i stands for clause i, so checked positions map directly to clause indexes.
			for (int i=0; i<strs.length; i++)  checks[i] = new JCheckBox(strs[i]);

			// Show dialog
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			for (int i=0; i<checks.length; i++)  panel.add(checks[i]);
			
			JOptionPane optionPane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

			
			// Create the dialog.
		    JDialog dialog = optionPane.createDialog(this, 
		    		ResourceLoader.getResourceString(rb, "WhereClausePanel.Choose_clauses_to_delete.txt", "Choose clauses to delete"));
		    
		    // Show dialog and wait for response
		    UIUtilities.center(dialog, UIUtilities.getParentFrame(this));
			dialog.setVisible(true);
			// A null result, as from closing the window by its frame, or a numeric result other
			// than OK_OPTION stops here.
			if (optionPane.getValue() == null  ||  
				 optionPane.getValue() instanceof Number  &&  
				 (((Number)optionPane.getValue()).intValue() != JOptionPane.OK_OPTION ))
			{
				return;
			}

			// Process response
			Vector selectedList = new Vector();
			// Indexes come out in ascending order; for example, three clauses with the first and
			// third checked give {0, 2}, and nothing checked gives an empty array.
			for (int i=0; i<checks.length; i++)
				if (checks[i].isSelected())
					selectedList.addElement(new Integer(i));
			int [] indexes = new int [selectedList.size()];
			for (int j=0; j<indexes.length; j++)
			{
				indexes[j] = ((Integer)selectedList.elementAt(j)).intValue();
			}
			centerPanel.remove(indexes);
			this.validate();
			centerPanel.validate();
			centerPanel.repaint();
		}
		else if (source == buttons.editButton)
		{
			EditDialog dialog = new EditDialog(this,rb);
			dialog.setVisible(true);
		}
		else if (source == buttons.applyButton)
		{
			apply();
		}
		// After each action the Remove button is re-evaluated by the same rule as init, so it
		// follows additions, removals and edits.
		String [] strs = centerPanel.getAllClauses(false);
		if (strs != null)
		{
			boolean enable = false;
			for (int i=0; i<strs.length; i++)
			{
				if (strs[i] != null  &&  strs[i].trim().length() > 0)
					enable = true;
			}
			buttons.removeButton.setEnabled(enable);
		}
	}
	/**
	 * Applies the values of the clauses to the data object
	 */
	public void apply()
	{
		ignoreDataEvents  = true;
		String where = centerPanel.getWhereClause();
		// Blank combined text becomes null, so applying an empty panel sends the same value as
		// Reset.
		if (where == null  ||  where.trim().length() == 0)  where = null;
		if (graph != null)  graph.applyWhereClause(where, true);
		else if (data != null)  data.applyWhereClause(where, true);
		for (int i=0; i<listeners.size(); i++)
		{
			Object o = listeners.elementAt(i);
			if (o instanceof ComponentInterface)
			{
				((ComponentInterface)o).applyWhereClause (where, true);
			}
			else
			{
				((DataFilterReadInterface)o).applyWhereClause (where, true);
			}
		}
		// Rows are marked applied only after the graph or filter and all listeners have the
		// clause; the flag is cleared afterwards so later outside changes reload the rows again.
		centerPanel.setApplied();
		ignoreDataEvents = false;
	}
	/**
	 * Gets the current WHERE clause text
	 */
	public String getWhereClause()
	{
		return centerPanel.getWhereClause();
	}
	/**
	 * Sets the WHERE values
	 *
	 * @param clause WHERE clause text
	 */
	public void setCustom(String clause)
	{
		// Null or blank text clears the rows; anything else is handed to the center panel to
		// rebuild them.
		if (clause == null  ||  clause.trim().length() == 0)
		{
			centerPanel.removeAllClauses();
		}
		else
		{
			centerPanel.setCustom(clause);
		}
		this.validate();
		centerPanel.validate();
		centerPanel.repaint();
	}
}
