/*
 * Lets the user pick which of a data filter's variables are assigned to one role, using an
 * "available" table on the left and an "assigned" table on the right. The left model lists the
 * filter's variables minus those already in the right model, so every edit to the right list is
 * followed by a refresh of the left one. Assign, unassign and move actions only change the right
 * model and mark changes pending. OK and Apply copy the right list into the RoleInterface, while
 * Cancel and showing the panel reload it from there. Registered ActionListeners learn which
 * control button was pressed, and PropertyChangeListeners learn of each pending edit.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.data.StableHeapSort;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer;
import com.ralnoro.graphics.util.Extract;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * This class provides a GUI for managing the variables assigned to a role.
 *
 */

public class MultipleVarsRolePanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = -8980458438660289113L;
	
	private DataFilterReadInterface dataFilter = null;
	private RoleInterface	ri = null;
	private SILKNumber		role = null;
	/**
	 * ActionListeners notified by fireActionEvent when OK, Apply or Cancel is pressed.
	 */
	private Vector			listeners = null;
	/**
	 * When false, the available table lists only the variables the filter reports as numeric.
	 */
	private boolean         discreteVars=true;
	private VarTableModel varsTableModel = null;
	private ColumnHeaderRenderer[] headerRenderers = null;
    
    private MultipleVarsTableModel mVarsTableModel=null;
    private ImageIcon ascendingIcon =null;
	private ImageIcon descendingIcon = null;
	private final String ascendingIconPath = "icons/ascendingIcon.gif";	
	private final String descendingIconPath = "icons/descendingIcon.gif";
	private ResourceBundle resourceBundle=null;
	/**
	 * Fires "ROLE_CHANGES_PENDING" with the current assigned list after each assign, unassign or
	 * move.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	
    /** 
     * Constructor
     * @param ri the RoleInterface instance containing the variable-to-role assignments
     * @param role the role that these variables will be assigned to.
     */ 
    public MultipleVarsRolePanel( RoleInterface ri, SILKNumber role, DataFilterReadInterface filter,boolean discreteVars) {
    	this.ri				= ri;
        this.role			= role;
        this.dataFilter		= filter;
        this.listeners		= new Vector();
        this.discreteVars   = discreteVars;
		this.resourceBundle = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		
        initComponents();
    };

    private void initComponents() {
    	loadIcons();
        VarsPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        ButtonPanel = new JPanel();
        AssignButton = new JButton();
        UnAssignButton = new JButton();
        jScrollPane2 = new JScrollPane();
        ControlButtonsPanel = new JPanel();
        jPanel1 = new JPanel();
        applyButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        moveUpButton = new JButton();
        moveDownButton = new JButton();
        varsTable = new JTable();
        mVarsTable = new JTable();
        
        setLayout(new BorderLayout());
        VarsPanel.setLayout(new GridBagLayout());
        JPanel jp1 = new JPanel(new BorderLayout(0,4));
         
		// Built with no exclusion list, so at first every variable is shown. headerRenderers is
		// still null here, so the model's own updateRendererState call returns early.
		this.varsTableModel = new VarTableModel( dataFilter,discreteVars, null);
		this.varsTable.setModel( varsTableModel );
        
        this.jScrollPane1.setViewportView(varsTable);
        // One renderer per column (Name and Description). Each gets both sort icons so it can show
        // the current sort state.
        this.headerRenderers = new ColumnHeaderRenderer[2];
		for( int i = 0; i < 2; i++ ) {
       		headerRenderers[i] = new ColumnHeaderRenderer( ascendingIcon, descendingIcon, null, varsTable );
       		varsTable.getColumnModel().getColumn( i ).setHeaderRenderer( headerRenderers[i] );
		}
		
		// Now that the renderers exist, push the model's initial sort state (column 0, ascending)
		// into them.
		this.varsTableModel.updateRendererState();
			
		// clicking a column header toggles the sort order of that column
        this.varsTable.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				int column = varsTable.columnAtPoint( e.getPoint() );
				// getSortOrder returns DESCENDING for any column that is not the current sort
				// column. A click on a new column therefore always starts it ASCENDING, and a
				// second click flips it to DESCENDING.
				int order = varsTableModel.getSortOrder( column );
				if( order == VarTableModel.ASCENDING) {
					order = VarTableModel.DESCENDING;
				}
				else {
					order = VarTableModel.ASCENDING;
				}
				varsTableModel.setSortOrder( column,order);
				
			}
		});
		
        
        jp1.add(jScrollPane1);
        final JTextField jtf1 = new JTextField();
        jtf1.setText(ResourceLoader.getResourceString(resourceBundle, "MultipleVarsRolePanel.AvailableVars.txt", "Available Variables"));
        jtf1.setFont(TabbedPropertiesDialog.dialogFont.deriveFont(Font.BOLD));
        jtf1.setEditable(false);
        jtf1.setBorder(null);
        jp1.add(jtf1, BorderLayout.NORTH);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Extra width is shared 30:5:20 between the available table, the button column and the
        // assigned table.
        gridBagConstraints.weightx=30;
        gridBagConstraints.weighty=100;

        VarsPanel.add(jp1, gridBagConstraints);

        ButtonPanel.setLayout(new GridBagLayout());

        // Set without gridx/gridy, so GridBagLayout places it first in the button column, above
        // UnAssign.
        AssignButton.setIcon(new ImageIcon(ResourceLoader.getImage(this, "icons/ArrowRightAdd.gif")));
        AssignButton.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 0, 4,0);
       
        ButtonPanel.add(AssignButton, gridBagConstraints);

        UnAssignButton.setIcon(new ImageIcon(ResourceLoader.getImage(this, "icons/ArrowLeftRemove.gif")));
        UnAssignButton.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 8,0);
       
        ButtonPanel.add(UnAssignButton, gridBagConstraints);
     
        moveUpButton.setIcon(new ImageIcon(ResourceLoader.getImage(this,
	            "icons/uparrow.gif")));
        moveUpButton.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(16, 0, 4, 0);
        ButtonPanel.add(moveUpButton, gridBagConstraints);
        
        moveDownButton.setIcon(new ImageIcon(ResourceLoader.getImage(this,
	            "icons/dnarrow.gif")));
        moveDownButton.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        ButtonPanel.add(moveDownButton, gridBagConstraints);
        
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weightx=5;
        gridBagConstraints.weighty=100;
        
        VarsPanel.add(ButtonPanel, gridBagConstraints);
        
        JPanel jp2 = new JPanel(new BorderLayout(0,4));
        // The assigned list starts as the variables ri currently holds for this role.
        this.mVarsTableModel = new MultipleVarsTableModel(this.dataFilter,this.ri,this.role);
		this.mVarsTable.setModel( mVarsTableModel );
        this.jScrollPane2.setViewportView(this.mVarsTable);
        jp2.add(this.jScrollPane2);
        // Now that the assigned list exists, rebuild the available list so that it leaves those
        // variables out.
        this.varsTableModel.updateModel(this.mVarsTableModel);
        final JTextField jtf2 = new JTextField();
        jtf2.setText(role.toString());
        jtf2.setFont(TabbedPropertiesDialog.dialogFont.deriveFont(Font.BOLD));
        jtf2.setEditable(false);
        jtf2.setBorder(null);
        jp2.add(jtf2, BorderLayout.NORTH);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx=20;
        gridBagConstraints.weighty=100;
        VarsPanel.add(jp2, gridBagConstraints);
        
        add(VarsPanel, BorderLayout.CENTER);
        
        ControlButtonsPanel.setLayout(new BorderLayout());
        
        jPanel1.setLayout(new GridLayout(1, 3, 4, 4));
        this.okButton.setText(ResourceLoader.getResourceString(resourceBundle, "MultipleVarsRolePanel.OK.txt", "OK"));
        okButton.addActionListener(this);
        jPanel1.add(this.okButton);
        this.applyButton.setText(
        		ResourceLoader.getResourceString(resourceBundle, "MultipleVarsRolePanel.Apply.txt", "Apply"));
       
        applyButton.addActionListener(this);
        jPanel1.add(this.applyButton);
        this.cancelButton.setText(
        		ResourceLoader.getResourceString(resourceBundle, "MultipleVarsRolePanel.Cancel.txt", "Cancel"));
        cancelButton.addActionListener(this);
        jPanel1.add(this.cancelButton);

        ControlButtonsPanel.add(jPanel1, BorderLayout.EAST);
        add(ControlButtonsPanel, BorderLayout.PAGE_END);
    }
  
	/**
	 * Overrides of setVisible to update the mVarsTableModel with the assigned variables and update the data
	 * filter variables to be displayed in the varsTableModel.
	 * 
	 * @param aFlag true to show the panel, false to hide it
	 */
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		// Each time the panel is shown, both tables are reloaded from ri, which discards
		// assignments that were never applied.
		if(aFlag) {
			this.mVarsTableModel.updateModel(this.ri,this.role);
	    	this.varsTableModel.updateModel(this.mVarsTableModel);
		}
	}
	/**
	 * Allow clients to control the way the control buttons are displayed.
	 * 
	 * @param aFlag true to make the control buttons visible, false to make them not visible.
	 */
	public void setControlButtonsVisible(boolean aFlag) {
		// The panel is removed from or added back to the bottom of this BorderLayout.
		if(!aFlag) {
			remove(ControlButtonsPanel);
		}
		else {
			add(ControlButtonsPanel, BorderLayout.PAGE_END);
		}
	}
	
	/**
	 * Loads two icons, an up arrow and a down arrow, used for assigning the 
	 * sort order when clicking on either one of the column headers. The icons
	 * are located in the subdirectory /icons. 
	 */
	private void loadIcons() {
		Image img = ResourceLoader.getImage(this, ascendingIconPath);
		
		if( img != null ) {
			ascendingIcon = new ImageIcon( img );
		}
		img = ResourceLoader.getImage(this, descendingIconPath);
		
		if( img != null ) {
			descendingIcon = new ImageIcon( img );
		}
	}
	
	/**
	 * The pending flag is stored here, but OK and Apply depend only on the assigned list: they are
	 * enabled when it holds two or more variables and disabled otherwise.
	 */
	private void setPendingChanges(boolean value) {
		this.pendingChanges = value;
		Vector v = this.getVars();
		if( v != null && v.size() >= 2 ) {
			if( okButton != null ) {
				okButton.setEnabled( true );
			}
			if( applyButton != null ) {
				applyButton.setEnabled( true );
			}
		}	
		else {
			if( okButton != null ) {
				okButton.setEnabled( false );
			}
			if( applyButton != null ) {
				applyButton.setEnabled( false );
			}
		}
			
		// The event is fired only when marking changes pending. Passing false just clears the flag
		// and updates the buttons.
		if( pendingChanges ) {
			changes.firePropertyChange("ROLE_CHANGES_PENDING", null, this.getVars() );
		}
	}
	/** 
	 * Implements the ActionListener interface
	*/
    public void actionPerformed( ActionEvent e ) {
    	if (e.getSource() == this.AssignButton)
        {
        	// Selected rows are view positions in the sorted table. getSelectedVars maps them back
        	// through the sort before looking up the variables.
        	int[]	  selIndices  = varsTable.getSelectedRows();
        	Object[]  selectedVars= this.varsTableModel.getSelectedVars(selIndices);
        	// With no selection getSelectedVars returns null, and addVars ignores null, so the
        	// assigned list stays the same. Variables already assigned are not added twice.
        	mVarsTableModel.addVars(selectedVars);
        	this.varsTableModel.updateModel(this.mVarsTableModel);
        	this.setPendingChanges(true);
        }
      	else if (e.getSource() == this.UnAssignButton)
        {
        	// Rebuilds the assigned list from the rows that are not selected, keeping their order.
        	// The available table is then refreshed so the removed variables show up there again.
        	Vector matrixVars = new Vector();
        	
        	for(int i=0;i<mVarsTableModel.getRowCount();i++){
        		if(!mVarsTable.isRowSelected(i))
        			matrixVars.add(mVarsTableModel.elementAt(i));
        	}
        	
        	Object[] mVars = matrixVars.toArray();
        	mVarsTableModel.updateModel(mVars);
        	this.varsTableModel.updateModel(this.mVarsTableModel);
        	this.setPendingChanges(true);
        }
      	else if (e.getSource() == this.applyButton)
        {        	
        	// applyRoles runs before listeners are told, so they see ri already updated.
        	applyRoles();
        	fireActionEvent(1, "Apply");
        }
      	else if (e.getSource() == this.cancelButton)
        {
      		// Discards edits by reloading the assigned list from ri, then recomputes the available
      		// list.
      		mVarsTableModel.updateModel(this.ri,this.role);
        	varsTableModel.updateModel(this.mVarsTableModel);
        	varsTable.clearSelection();
        	mVarsTable.clearSelection();
        	fireActionEvent(2, "Cancel");
        }
      	else if (e.getSource() == this.okButton)
        {
	        applyRoles();
	        fireActionEvent(3, "OK");
        }
      	else if(e.getSource()== this.moveUpButton) {
      		// A negative move shifts the selected rows one position toward the top.
      		adjustOrder(-1);
        	this.setPendingChanges(true);
        }
        else if(e.getSource()== this.moveDownButton) {
        	adjustOrder(+1);
        	this.setPendingChanges(true);
        }
      	
    }
   
	// adjust order of selected variables by one position in the "move" direction
	private void adjustOrder(int move){
        // Removes the selected rows, then inserts each one back at its old index plus move. For
        // rows A..E with B and D (1, 3) selected and move -1, the unselected rows A,C,E become
        // B,A,C,E and then B,A,D,C,E. JTable returns the selected rows in ascending order, so each
        // insert lands before the later ones and the target indices stay valid.
        Vector reorderedList = new Vector();
        int [] selectedIndices = mVarsTable.getSelectedRows();
        if (selectedIndices == null ) 
            return ;
        // The selected variables are saved as objects so they can be selected again after their
        // rows have moved.
        Object [] selected = new Object[selectedIndices.length] ;
        for(int i=0;i<selectedIndices.length;i++)
        	selected[i] = mVarsTableModel.elementAt(selectedIndices[i]);
        for(int i=0;i<mVarsTableModel.getRowCount();i++){
          	if(!mVarsTable.isRowSelected(i)) {
        		reorderedList.addElement(mVarsTableModel.elementAt(i));
        	}
        }
        for (int i=0;i< selectedIndices.length;i++){
        	// A selected row in a block at the top cannot move up, so it keeps its position.
        	// Likewise a selected row in a block at the bottom keeps its position when moving down.
        	if(move<0 && selectedIndices[i] == i ) {
        		reorderedList.insertElementAt(mVarsTableModel.elementAt(selectedIndices[i]),i);
        	}
        	else if(move>0 && selectedIndices[i] == (mVarsTableModel.getRowCount() - selectedIndices.length + i)) {
        		reorderedList.insertElementAt(mVarsTableModel.elementAt(selectedIndices[i]),selectedIndices[i]);
        	}
        	else {
        		reorderedList.insertElementAt(mVarsTableModel.elementAt(selectedIndices[i]),selectedIndices[i] + move);
        	}
        }
        
        // The reordered list replaces the model contents and fires a data-changed event, which
        // drops the table's selection.
        mVarsTableModel.updateModel(reorderedList.toArray());
        mVarsTable.clearSelection();
        // Re-selects each moved variable at its new row, so repeated clicks keep moving the same
        // group. indexOf finds the first row holding that variable.
        for (int i=0;i< selected.length;i++){
        	selectedIndices[i] = mVarsTableModel.indexOf(selected[i]);
            mVarsTable.addRowSelectionInterval( selectedIndices[i],selectedIndices[i]);
        }
    }
	/**
	 * Returns a new Vector holding the assigned variables in the table's current order.
	 */
	public Vector getVars() {
		Vector matrixVars = new Vector();
		for(int i=0;i<mVarsTableModel.getRowCount();i++) {
        	matrixVars.add(mVarsTableModel.elementAt(i));
		}
		return matrixVars;
	}
	private boolean pendingChanges = false;
	
	/**
	 * ri.setRole is only called when there are pending edits. The selections are cleared and the
	 * flag is reset either way.
	 */
	public void applyRoles() {
		if(this.pendingChanges) {
			this.ri.setRole( getVars(), this.role );
		}
		this.varsTable.clearSelection();
		this.mVarsTable.clearSelection();
		this.pendingChanges = false;
	}
	/**
	 * Allows clients to add ActionListeners to this object.
	 *  
	 * @param l the ActionListener to be added to the list of listeners
	 */
	
	public void addActionListener(ActionListener l) {
		// Null listeners and listeners already registered are ignored.
		if( l != null && listeners != null && !listeners.contains( l ) ) {
			listeners.addElement( l );
		}
	}
	/**
	 * Allows clients to remove ActionListeners from this panel.
	 *  
	 * @param l the ActionListener to be removed from the list of listeners
	 */
	public void removeActionListener(ActionListener l) {
		if( l != null && listeners != null ) {
			listeners.removeElement( l );
		}
	}
	
	/**
	 * Listeners receive this panel as the source. The id is 1 for Apply, 2 for Cancel and 3 for
	 * OK, and the command is the matching word.
	 */
	private void fireActionEvent(int id,String command) {
		if(listeners == null || listeners.size()==0)
			return;
		ActionEvent e = new ActionEvent( this,id,command);
		for( int i = 0; i < listeners.size(); i++ ) {
			((ActionListener)listeners.elementAt(i)).actionPerformed(e);
		}
	}
	/**
	 * Provides access to the table model used to manage the columns in the 
	 * table that displays the available variables.
	 * 
	 *
	 */
    
    class VarTableModel extends DefaultTableModel{
    	private static final long serialVersionUID = 6933854365510315320L;
    	Vector			varNames;
    	Vector			varDesc;
    	/**
    	 * sortedIndices[row] is the index in varNames/varDesc of the variable shown at that table
    	 * row.
    	 */
    	int[]			sortedIndices;
    	/**
    	 * Inverse of sortedIndices: reverseIndices[dataIndex] is the row where that variable is
    	 * shown.
    	 */
    	int[]			reverseIndices;
    	/**
    	 * Sorting starts on column 0 (Name), and sortOrder 1 is ASCENDING.
    	 */
    	int				sortColumn = 0;
    	int				sortOrder = 1;
    	DataFilterReadInterface filter = null;
    	boolean discreteVars = true;

    	VarTableModel(DataFilterReadInterface filter, boolean discreteVars, MultipleVarsTableModel exclude)
    	{
    		this.filter = filter;
    		this.discreteVars = discreteVars;
    		this.updateModel(exclude);
    	}
	    /**
	     * Rebuilds the list from the filter in filter order, skipping any variable found in
	     * exclude. With a null filter the existing contents are left as they are.
	     */
	    void updateModel(MultipleVarsTableModel exclude) {
	    	if(this.filter != null ) {
	    		Vector vars = new Vector();
		        int nVars = filter.getNumberVariables();
		        for (int i = 0; i < nVars; i++){
		        	Object var = filter.getVariableId(i);
		        	if(exclude == null || !exclude.contains(var)) {
		        		// When discreteVars is true every variable not excluded is listed;
		        		// otherwise only those for which isNumericVariable(i) is true.
		        		if(this.discreteVars) {
			        		vars.addElement(var);
			        	}
			        	else {
			        		if(filter.isNumericVariable(i)) {
				        		vars.addElement(var);
				        	}	
			        	} 
		        	}
		        }
	    		setData(filter,vars);
	    		fireTableDataChanged();
	    	}
	    }
	    
	    /**
	     * Both vectors are cleared and refilled so that varDesc stays aligned index for index with
	     * varNames.
	     */
	    private void setData(DataFilterReadInterface filter, Vector vars) {
	    	
	    	if(varNames != null) {
	    		varNames.clear();
	    	}
	    	else
	    		varNames = new Vector();
	    	
	    	varNames.addAll(vars);
	    	
	    	if(varDesc != null) {
	    		varDesc.clear();
	    	}
	    	else
	    		varDesc = new Vector();
	    	for(int i=0;i<this.varNames.size(); i++) {
	    		varDesc.addElement(filter.getVariableDescription(this.varNames.elementAt(i)));
	    	}
	    	// The index maps are reset to the identity before sorting, so each rebuild sorts from
	    	// filter order.
	    	sortedIndices = new int[varNames.size()];
	    	reverseIndices = new int[varNames.size()];
	    	for( int i = 0; i < varNames.size(); i++ ) {
	    		sortedIndices[i] = i;
	    		reverseIndices[i] = i;
	    	}
	    	sort();
	    	this.updateRendererState();
	    	
	    }
		static final int ASCENDING = 1;
	    static final int DESCENDING = -1;
	    /**
	     * Only the current sort column reports its real order. Any other column reads as
	     * DESCENDING, which the header click handler relies on.
	     */
	    int getSortOrder( int column ) {
	    	if( sortColumn == column ) {
	    		return sortOrder;
	    	}
	    	else {
	    		return -1;
	    	}
	    	
	    }
	    /**
	     * Re-sorts, updates the header icons and fires a data-changed event so the table repaints
	     * in the new order.
	     */
	    void setSortOrder(int column, int order) {
	   		sortColumn = column;
	   		sortOrder = order;
	   		sort();
	   		updateRendererState();
	   		this.fireTableDataChanged();
	    }
	    
	    void updateRendererState() {
	    	
	   		// Returns early until the panel has created its renderers, which happens after this
	   		// model's first updateModel.
	   		if(MultipleVarsRolePanel.this.headerRenderers == null)
	   			return;
	   		
	   		// With two columns this picks the one that is not sorted: 0 gives 1, and 1 gives 0.
	   		int otherColumn = (sortColumn + 1) % 2;
	    	
	   		MultipleVarsRolePanel.this.headerRenderers[otherColumn].setState(otherColumn,0);
	   		// Renderer state 0 marks the unsorted column, 1 marks ascending and 2 marks
	   		// descending.
	   		int so = (sortOrder == ASCENDING) ? 1 : 2;
	   		MultipleVarsRolePanel.this.headerRenderers[sortColumn].setState( sortColumn,so);
	    }
	    
	    void sort() {
	    	if( sortColumn >= 0 ) {
	    		List list = null;
	    		if( sortColumn == 0 ) {
	    			list = varNames;
	    		}
	    		else if( sortColumn == 1 ) {
	    			list = varDesc;
	    		}
	    		// Sorts the chosen column's values into sortedIndices, which maps each row to a
	    		// data index, in the direction given by sortOrder.
	    		StableHeapSort.heapSort( list, sortedIndices, sortOrder, 0, list.size() - 1 );
		   		// Inverts the mapping. For sortedIndices [2,0,1] this gives reverseIndices[2]=0,
		   		// [0]=1 and [1]=2.
		   		for( int i = 0; i < sortedIndices.length; i++ ) {
		   			reverseIndices[sortedIndices[i]] = i;
		   		}
	    	
	    	}
	    }
	    
	    /**
	     * Returns null for no selection; otherwise returns the variables at the given view rows,
	     * in the order given.
	     */
	    Object[] getSelectedVars(int selectedRows[]) {
	    	if( selectedRows == null || selectedRows.length == 0 ) {
	    		return null;
	    	}
	    	Object[] svars = new Object[selectedRows.length];
	    	for( int i = 0; i < selectedRows.length; i++ ) {
	    		svars[i] = varNames.elementAt( sortedIndices[selectedRows[i]] );
	    	}
	    	
	    	return svars;
	    }
	    
	    public int getColumnCount() {
			return 2;
		}
		public String getColumnName(int columnIndex) {
			
			if( columnIndex == 0 ) {
				return ResourceLoader.getResourceString(resourceBundle,"MultipleVarsRolePanel.Name.txt","Name");
			}
			return ResourceLoader.getResourceString(resourceBundle,"MultipleVarsRolePanel.Description.txt","Description");
			
		}
		
		public int getRowCount() {
			if(varNames == null)
				return 0;
			return varNames.size();
		}
		public boolean isCellEditable(int x, int y) {
			return false;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {
			
			if( this.varNames == null || this.varDesc == null ) {
				return null;
			}
			Vector col = null;		
			if( columnIndex == 0 ) {
				col = this.varNames;
			}
			else {
				col = this.varDesc;
			}
			
			// The view row is mapped through sortedIndices, so both columns show the same variable
			// in sorted order.
			return col.elementAt( this.sortedIndices[rowIndex] );
		}
		/**
		 * Drops the lists and the filter. Afterwards getRowCount returns 0 and getValueAt returns
		 * null.
		 */
		void dispose()
		{
			if(varNames != null) varNames.removeAllElements();
			varNames = null;
			if(varDesc != null) varDesc.removeAllElements();
			varDesc = null;
			sortedIndices = null;
			reverseIndices = null;
			filter = null;
		}
    }
	
	/**
	 * Provides access to the table model used to manage the columns in the 
	 * table that displays the variables assigned to the role.
	 * 
	 *
	 */
    private class MultipleVarsTableModel extends DefaultTableModel{
    	
		DataFilterReadInterface dataFilter = null;
		/**
		 * The assigned variables in display order. The order set by the move buttons is what
		 * applyRoles passes to setRole.
		 */
		Vector varList = null;
		
    	MultipleVarsTableModel(DataFilterReadInterface filter, RoleInterface ri, SILKNumber cRole) {
    		this.dataFilter = filter;
    		varList = new Vector();
    		addVars(ri,cRole);
    	   	
    	}
    	/**
    	 * Appends whatever ri holds for the role. Nothing is appended when ri or the role is null,
    	 * or when Extract.elements returns null, but a data-changed event is still fired.
    	 */
    	void addVars(RoleInterface ri, SILKNumber cRole) {
    		
    		if(ri != null && cRole != null) {
		    	Object roles = ri.getAllVariables( cRole);
		    	
		    	Enumeration r = Extract.elements(roles);
		    	
		    	while(r != null && r.hasMoreElements()) {
		    		varList.addElement(r.nextElement()); 
		    	}
    		}
    		this.fireTableDataChanged();
    	}
	    /**
	     * Replaces the contents with ri's current assignment.
	     */
	    void updateModel(RoleInterface ri, SILKNumber cRole) {
	    	varList.removeAllElements();
	    	addVars(ri,cRole);
	    }
	    void updateModel(Object vars[]) {
	    	varList.removeAllElements();
	    	addVars(vars);
	    }
	    /**
	     * Appends the given variables in order and skips any already present. A null array changes
	     * nothing and fires no event.
	     */
	    void addVars(Object vars[]) {
	    	if(vars != null) {
		    	for(int i=0;i<vars.length;i++){
		    		if(!varList.contains(vars[i]))
		    			varList.addElement(vars[i]); 
		    	}
		    	this.fireTableDataChanged();
	    	}
	    }
		
		public int getColumnCount() {
			return 2;
		}
		
	
		public String getColumnName(int columnIndex) {
			
			if( columnIndex == 0 ) {
				return ResourceLoader.getResourceString(resourceBundle,"MultipleVarsRolePanel.Name.txt","Name");
			}
			return ResourceLoader.getResourceString(resourceBundle,"MultipleVarsRolePanel.Description.txt","Description");
			
		}
		
		
		public int getRowCount() {
			if(varList == null)
				return 0;
			return varList.size();
		}
		
		public boolean isCellEditable(int x, int y) {
			return false;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {
			if(varList == null)
				return null;
			if(columnIndex == 0)
				return varList.elementAt(rowIndex);
			// Descriptions are not cached; each one is fetched from the filter whenever the cell
			// is drawn.
			return dataFilter.getVariableDescription(varList.elementAt(rowIndex));
		}	
		boolean contains(Object v) {
			return (varList != null && varList.contains(v));
		}
		Object elementAt(int index) {
			if(varList != null)
				return varList.elementAt(index);
			return null;
		}
		/**
		 * Returns -1 when the variable is not present or the model has been disposed.
		 */
		int indexOf(Object v) {
			if(varList !=null)
				return varList.indexOf(v);
			return -1;
		}
		void dispose()
		{
			if(varList != null) varList.clear();
			varList = null;
			dataFilter = null;
		}
	}
	
    private JButton AssignButton;
    private JButton UnAssignButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton applyButton;
    private JButton cancelButton;
    private JButton okButton;
    private JPanel ButtonPanel;
    private JPanel ControlButtonsPanel;
    private JPanel VarsPanel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable varsTable;
    private JTable mVarsTable;
    
    /**
     * Releases the filter, ri and both models' data. The property change support is also dropped,
     * so listeners cannot be added or removed after this.
     */
    public void dispose() {
    	dataFilter = null;
    	ri = null;
    	if(varsTableModel != null) varsTableModel.dispose();
    	if(mVarsTableModel != null) mVarsTableModel.dispose();
    	mVarsTableModel = null;
    	headerRenderers = null;
    	this.changes = null;
    }

	/**
	 * Listeners receive "ROLE_CHANGES_PENDING" events whose new value is the assigned variable
	 * list.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changes.addPropertyChangeListener(listener);
		
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changes.removePropertyChangeListener(listener);
	}
	
}
