/*
 * One editable condition row of a where-clause filter: an optional AND/OR combo, a variable combo,
 * a NOT checkbox, an operator combo, an editable value combo wrapped in a ValueControl, and a
 * delete button. The constructor builds the controls, fills them from the given
 * WhereClauseCondition, and only then attaches listeners, so that loading the initial values does
 * not trigger this class's event handling. A null conjunction operator marks the first row, which
 * gets no AND/OR combo and no delete button. actionPerformed keeps the operator list and the value
 * control in step with the chosen variable. updateWCConditions writes the control state back into
 * the same condition object.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.componentsui.ganttchart.RB;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.visuals.Resources;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents one condition in the where-clause dialog.
 * 
 */
class WhereClausePanel extends JPanel implements ActionListener 
{
    private static final String RB_KEY = "WhereClauseDialog."; // Resource key prefix

    private JComboBox  andOrCombo;
    
    private JLabel variableLabel;
    private JComboBox variableCombo;

    private JCheckBox notCbx;
    
    private JLabel  operatorLabel;
    private JComboBox  operatorCombo;

    private JLabel valueLabel;
    private JComboBox valueCombo;
    private ValueControl valueCtrl;
    
    private JButton deleteButton;
    
    private JPanel variablePanel = null;
    private JPanel notCbxPanel = null;
    private JPanel operatorPanel = null;
    private JPanel valuePanel = null;
    
    private Variable[] chartVariables;
    /**
     * Condition object shared with the caller and changed in place by updateWCConditions; the
     * caller reads the result through getWCCondition.
     */
    private WhereClauseCondition wcCond;
    /**
     * Null for the first row; for any other row it is overwritten with the AND/OR selection on
     * each update.
     */
    private CondOperator conjOperator;
    private WhereClauseTableModel wcDataModel;
    

    /**
     * Order matters: values are loaded before listeners are attached, and the layout uses controls
     * created in initControls.
     */
    public WhereClausePanel(Variable[] chartVariables, 
                            WhereClauseCondition wcCond,
                            CondOperator conjOperator,
                            WhereClauseTableModel wcDataModel)
    {
        this.chartVariables = chartVariables;
        this.wcCond = wcCond;
        this.conjOperator = conjOperator;
        this.wcDataModel = wcDataModel;
        
        initControls();
        initControlValues();
        initListeners();
        createLayout();
    }


    public JButton getDeleteButton()
    {
        // Callers must handle null, because the first row, whose conjOperator is null, exposes no
        // delete button and createLayout never adds one for it.
        if(conjOperator != null)
            return deleteButton;
        else
            return null;            // Null for the first where-clause panel
    }


    public WhereClauseCondition getWCCondition()
    {
        return wcCond;
    }

    
    public CondOperator getConjOperator() 
    {
        return conjOperator;
    }


    private void initControls()
    {
        DefaultComboBoxModel andOrModel = new DefaultComboBoxModel();
        andOrModel.addElement(CondOperator.AND);
        andOrModel.addElement(CondOperator.OR);
        andOrCombo = new JComboBox(andOrModel);

        variableLabel = new JLabel(RB.getStringResource(RB_KEY, "variable.label.txt"));
        DefaultComboBoxModel variableModel = new DefaultComboBoxModel();
        // VAR_NONE sits at index 0, so chartVariables[i] appears at index i + 1 and a new row
        // starts with no variable chosen.
        variableModel.addElement(VariableItem.VAR_NONE);
        
        for(int i=0;i<chartVariables.length; i++)
            variableModel.addElement(new VariableItem(chartVariables[i]));

        variableCombo = new JComboBox(variableModel);

        notCbx = new JCheckBox(RB.getStringResource(RB_KEY, "not.label.txt"));
        
        operatorLabel = new JLabel(RB.getStringResource(RB_KEY, "operator.label.txt"));
        DefaultComboBoxModel operatorModel = new DefaultComboBoxModel();
        // Only the five comparison operators are added here; CONTAINS is added later, and only for
        // String-typed variables.
        operatorModel.addElement(CondOperator.EQ);
        operatorModel.addElement(CondOperator.GT);
        operatorModel.addElement(CondOperator.GTEQ);
        operatorModel.addElement(CondOperator.LT);
        operatorModel.addElement(CondOperator.LTEQ);
        operatorCombo = new JComboBox(operatorModel);
        
        valueLabel = new JLabel(RB.getStringResource(RB_KEY, "value.label.txt"));
        // The value list comes from the data model, and the combo is editable so that free values
        // can be typed. It is given the operator combo's size to keep the columns even.
        valueCombo = new JComboBox(new ValueListModel(wcDataModel));
        valueCombo.setEditable(true);
        valueCombo.setPreferredSize(operatorCombo.getPreferredSize());
        // valueCtrl wraps the combo, and it is valueCtrl, not valueCombo, that createLayout places
        // in the grid.
        valueCtrl = new ValueControl(valueCombo);
        
        deleteButton = new JButton();
        deleteButton.setIcon(Resources.getImageIcon(WhereClauseDialog.class, "delete.gif"));
        deleteButton.setBorderPainted(false);
        // The action command identifies deletion for whatever listener a caller attaches through
        // getDeleteButton; this class never listens to the button.
        deleteButton.setActionCommand("DeleteWCCondition");
    }


    private void initControlValues()
    {
	    // Initializing the AND/OR combobox
	    if(conjOperator != null)
	        andOrCombo.setSelectedItem(conjOperator);

	    // Initializing the variable combobox
	    Object obj;
	    int size = variableCombo.getModel().getSize();
	    
	    // Matching uses ==, so only the same Variable instance that was passed in chartVariables
	    // is found; if none matches, the default selection is kept.
	    if(wcCond.getVariable() != null) 
        {
	        for(int i=0; i<size; i++) 
            {
		        obj = variableCombo.getModel().getElementAt(i);		    
                VariableItem item = (VariableItem)obj;

		        if(item.getVariable() == wcCond.getVariable()) 
                {
		            variableCombo.setSelectedIndex(i);
		            
		            // The stored variable type decides here whether CONTAINS is offered, whereas
		            // actionPerformed asks wcDataModel for the column class.
		            if(wcCond.getVariableType() == String.class)
		            {
		                // Add the substring operator for string values.
		                ((DefaultComboBoxModel)operatorCombo.getModel()).addElement(CondOperator.CONTAINS);
		            }
		            
		            String varInformat = item.getVariable().getInformat();
		            // A variable counts as a date when its informat resolves to a date or datetime
		            // SASFormat. The same flag drives both the value control and the value list.
		            SASFormat varFormat = varInformat != null ? SASFormat.getInstance(varInformat) : null;
		            boolean isDate = varFormat != null && (varFormat.isDateFormat() || varFormat.isDateTimeFormat());
		            valueCtrl.setDateType(isDate);
		            ((ValueListModel)valueCombo.getModel()).setVariable(item.getVariable(), isDate);
		            break;
		        }
	        }
        } else
            variableCombo.setSelectedItem(VariableItem.VAR_NONE);

	    // Initializing the not-checkbox
	    notCbx.setSelected(wcCond.isOperatorNegated());
	    
	    
	    // Initializing the operator combobox
	    if(wcCond.getOperator() == null) 
	    {
	        // By default we set the operator to '=' 
	        for(int i=0;i<operatorCombo.getModel().getSize(); i++) 
            {
		        CondOperator condOperator = (CondOperator)(operatorCombo.getModel().getElementAt(i));

		        if(condOperator == CondOperator.EQ) 
                {
		            operatorCombo.setSelectedIndex(i);
		            break;
		        }
	        }
        } else
            operatorCombo.setSelectedItem(wcCond.getOperator());


	    // Initializing the value control
	    if(wcCond.getVariable() != null && wcCond.getValue() != null) 
	    {
	        Object value = wcCond.getValue();

	        // A Double with an informat is a SAS date or datetime number, and it is converted to a
	        // java.util.Date for display. For example, with a date informat the number goes
	        // through SASDateToJavaDate. If the informat is neither a date nor a datetime format,
	        // no value is set here.
	        if(value instanceof Double)
            {
                String informat = wcCond.getVariable().getInformat();
                if(informat == null) 
                {
                    valueCtrl.setDateType(false);
                    valueCtrl.setValue(value);
                } else 
                {
                    double dblValue = ((Double)value).doubleValue();
                    SASFormat sasFormat = SASFormat.getInstance(informat);

                    Date date = null;

                    if(sasFormat.isDateFormat())
                    {
                        date = new Date(SASDateTimeFormat.SASDateToJavaDate(dblValue));
                        valueCtrl.setDateType(true);
                        valueCtrl.setValue(date);
                    } else if(sasFormat.isDateTimeFormat())
                    {
                        date = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(dblValue));
                        valueCtrl.setDateType(true);
                        valueCtrl.setValue(date);
                    }
                }
            } else
            {
                                // String and Integer values are shown as they are, without date
                                // handling.
                                valueCtrl.setDateType(false);
                valueCtrl.setValue(value);
            }
        }

    }

    private void initListeners() 
    {
        // Only the variable and value combos are watched; the other controls are read only when
        // updateWCConditions runs.
        variableCombo.addActionListener(this);
        valueCombo.addActionListener(this);
    }


    private void createLayout()
    {
        // Two-row grid: row 0 holds the labels and row 1 the controls. Columns are 0 AND/OR, 1
        // variable, 2 NOT, 3 operator, 4 value and 5 delete.
        setLayout(new GridBagLayout());

        // Create a filler panel for the 1st row labels
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Filler as wide as the AND/OR combo, so the labels in row 0 line up over their controls
        // in row 1.
        JPanel emptyPanel = new JPanel();
        emptyPanel.setPreferredSize(andOrCombo.getPreferredSize());
        GridBag.addTo(panel, emptyPanel, 0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));        

        GridBag.addTo(panel, variableLabel, 1, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        // Blank cell above the NOT checkbox, which has no label of its own.
        GridBag.addTo(panel, new JPanel(), 2, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        GridBag.addTo(panel, operatorLabel, 3, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        GridBag.addTo(panel, valueLabel, 4, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        
        // Only rows after the first get a working AND/OR combo; the first row gets a filler panel
        // in that cell instead.
        if(conjOperator != null)	    
            GridBag.addTo(panel, andOrCombo, 0, 1, 1, 1, 0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                          new Insets(0, 0, 0, 5));
        else
        {
            JPanel emptyPanel1 = new JPanel();
            emptyPanel.setPreferredSize(andOrCombo.getPreferredSize());            
            GridBag.addTo(panel, emptyPanel1, 0, 1, 1, 1, 0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                          new Insets(0, 0, 0, 5));
        }
        GridBag.addTo(panel, variableCombo, 1, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));

        GridBag.addTo(panel, notCbx, 2, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        GridBag.addTo(panel, operatorCombo, 3, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        // The value control alone has vertical weight and a SOUTH anchor, so any extra height is
        // taken above it and it stays on the control row.
        GridBag.addTo(panel, valueCtrl, 4, 1, 1, 1, 0.0, 1.0,
                      GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0, 0, 5));
        
        if(conjOperator != null) 
            GridBag.addTo(panel, deleteButton, 5, 1, 1, 1, 0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                          new Insets(0, 0, 0, 5));
        
        // The whole inner grid goes into this panel as a single cell anchored to the west.
        GridBag.addTo(this, panel, 0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                      new Insets(0, 0, 0, 5));
    }
    

    /**
     * Updates the where-clause condition from the controls.
     */
    public void updateWCConditions()
    {
        VariableItem item = (VariableItem)variableCombo.getSelectedItem();	    

        // VAR_NONE is checked by reference; choosing it clears the variable but leaves the
        // operator, NOT flag and value in wcCond as they were.
        if(item != VariableItem.VAR_NONE) 
	    {
	        wcCond.setVariableName(item.getVariable());

            // The type comes from the data model's column class, and setWCCondValue parses the
            // entered value according to that type.
            wcCond.setVariableType(wcDataModel.getColumnClass(item.getVariable().getColumnName()));
            wcCond.setIsOperatorNegated(notCbx.isSelected());

            CondOperator operator = (CondOperator)operatorCombo.getSelectedItem();
            
            wcCond.setOperator(operator);
            // The first row keeps a null conjunction, since its AND/OR combo is never laid out.
            if(conjOperator != null)
                conjOperator = (CondOperator)andOrCombo.getSelectedItem();
            
            // If parsing fails, setWCCondValue catches the exception, so wcCond keeps its earlier
            // value.
            setWCCondValue(valueCtrl.getSelectedValue());
        } else
            wcCond.setVariableName(null);
    }


    /**
     * Listener for GUI controls
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

	    // A variable change rebuilds the operator choices and date mode. CONTAINS is added only if
	    // getIndexOf finds it missing, which prevents duplicate entries, while removeElement
	    // leaves the list unchanged when CONTAINS is absent.
	    if(source == variableCombo) 
	    {
	        VariableItem item = (VariableItem)variableCombo.getSelectedItem();

	        if(item != VariableItem.VAR_NONE) 
		    {
                Class varType = wcDataModel.getColumnClass(item.getVariable().getColumnName());

                if(varType == String.class)
                {
			        // Add the substring operator for string values.
			        if(((DefaultComboBoxModel)operatorCombo.getModel()).getIndexOf(CondOperator.CONTAINS) < 0)
			            ((DefaultComboBoxModel)operatorCombo.getModel()).addElement(CondOperator.CONTAINS);
                }
                else
			        // Remove the substring operator
			        ((DefaultComboBoxModel)operatorCombo.getModel()).removeElement(CondOperator.CONTAINS);

                // Find out if the the dates should be shown.
                String informat = item.getVariable().getInformat();

                // Without an informat the value is treated as plain, never as a date.
                if(informat != null)
                {
                    SASFormat sasformat = SASFormat.getInstance(informat);
                    if(sasformat.isDateFormat() || sasformat.isDateTimeFormat())
                        valueCtrl.setDateType(true);
                    else
                        valueCtrl.setDateType(false);
                } else
                    valueCtrl.setDateType(false);
                
                ((ValueListModel)valueCombo.getModel()).setVariable(item.getVariable(), valueCtrl.isDateType());
            } 
            else 
            {
                // NULL variable name
                // Remove the substring operator
                ((DefaultComboBoxModel)operatorCombo.getModel()).removeElement(CondOperator.CONTAINS);
                // With no variable chosen the value list is not repointed and date mode is turned
                // off.
                valueCtrl.setDateType(false);
            }
        }	
    	
        // Entered values are checked against the column type. For example, typing "abc" for a
        // Double column not shown as a date makes parseDouble throw, so "abc" is removed and index
        // 0 is selected.
        if(source == valueCombo) 
	    {
	        Object value = valueCombo.getSelectedItem();

	        VariableItem item = (VariableItem)variableCombo.getSelectedItem();

	        // For numeric columns not shown as dates, an entry that does not parse is dropped from
	        // the list and the selection falls back to index 0.
	        if(item != VariableItem.VAR_NONE && value != null) 
		    {
                Class varType = wcDataModel.getColumnClass(item.getVariable().getColumnName());
                // Drop entered values that cannot be parsed as the column's numeric type
                if(varType == Double.class && !valueCtrl.isDateType())
		        {
		            try
                    {
			            Double.parseDouble(value.toString());
		            } 
                    catch(NumberFormatException excp)
                    {
                        valueCombo.removeItem(value);
                        valueCombo.setSelectedIndex(0);
		            }
		        }
		        else if(varType == Integer.class) 
		        {
		            try 
                    {
			            Integer.parseInt(value.toString());
		            }
                    catch(NumberFormatException excp)
                    {
                        valueCombo.removeItem(value);
                        valueCombo.setSelectedIndex(0);
		        }
		        }
	        }
        }
    }


    /**
     * Converts the control value to the type the condition tests expect and returns false only on
     * a NumberFormatException. For example, "42" on an Integer column stores the Integer 42, while
     * "4x" stores nothing and returns false. A null value on a numeric column matches no branch
     * and returns true.
     */
    private boolean setWCCondValue(Object value)
    {
        Class varType = wcCond.getVariableType();
        // Requires a non-null variable; updateWCConditions sets one before calling this.
        String informat = wcCond.getVariable().getInformat();
        
        boolean status = true;

        try
        {
            // String columns store the value as it is, including null, which the test methods
            // treat as "no value set".
            if(varType == String.class)
                wcCond.setValue(value);
            else if(varType == Integer.class && value != null)
            {
                int i = Integer.parseInt(value.toString());
                // Autoboxing stores an Integer, which is what testIntValue casts the value to.
                wcCond.setValue(i);
            } 
            else if(varType == Double.class && value != null && informat == null) 
            {
                double d = Double.parseDouble(value.toString());
                // Autoboxing stores a Double, as testDoubleValue expects.
                wcCond.setValue(d);
            }
            else if((varType == Double.class || varType == java.sql.Date.class || varType == Timestamp.class) && informat != null && value instanceof Date)
            {
                SASFormat sasformat = SASFormat.getInstance(informat);
                Date date = (Date)value;

                double d = 0; 
                
                if(sasformat.isDateFormat())
                    d = SASDateTimeFormat.javaDateToSASDate(date.getTime());
                else if(sasformat.isDateTimeFormat())
                    d = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());
                
                wcCond.setValue(d);
            }
        }
        catch(NumberFormatException e)
        {
            status = false;
        }

        return status;
    }     
}
