/*
 * Provides the class-role selector (Column and Row, or Class 1 and Class 2) for a graph whose data
 * comes through dynamic variables, each mapped to a dataset column. Each role is a CVI whose combo
 * lists the OPTIONAL and NONE markers followed by the dynamic variables that resolve. Selection
 * goes through an overridden setSelectedItem that can warn about too many levels and records
 * validValue. setDefaultValues reads the current role variables from the trellis syntax and
 * snapshots them in initialValues; initAllRoles later rebuilds every combo from a result set and
 * compares the new selections with that snapshot to set changed. The outer methods pass mapping
 * changes, removals and level checks to every CVI, and the renderer shows each variable with its
 * mapped column and type icon.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.w3c.dom.Element;

public class LinkedClassSelectorPanel extends ClassSelectorPanel {
    /**
     * Same object the superclass holds as dataPanel, kept with its linked type so the renderer can
     * reach dynvars, getMappedValue and getDataVarType without a cast.
     */
    LinkedDataSelectionPanel linkedDataPanel;
    
    public LinkedClassSelectorPanel( LinkedDataSelectionPanel dataPanel ) {
        super(dataPanel);
        linkedDataPanel = dataPanel;
    }
    
    public void setDefaultValues () {
        int i;

        // The variable panel is initialised before the early return below, so the roles exist even
        // when there is no dataset yet.
        dataPanel.initVariablePanel( this );
    
        if ( gdd == null || gdd.getFirstDataset() == null ) {
            return;
        }
        
        if ( trellis != null ) {
            // A DataLatticeComponent names its roles Column and Row. Any other trellis is cast to
            // DataPanelComponent and uses a ClassVars list instead.
            dataLatticePanel = ( trellis instanceof DataLatticeComponent );
            
            if ( dataLatticePanel ) {
                DataLatticeComponent dl = ( DataLatticeComponent ) trellis;
                // Names come from the columnVar and rowVar attributes of the syntax element.
                // getVarNameFromSyntax returns null when the attribute is empty or numeric.
                if ( dl.getColumnVar() != null ) {
                    setRoleVar( "Column", getVarNameFromSyntax("columnVar") , true); 
                }
                if ( dl.getRowVar() != null ) {
                    setRoleVar( "Row", getVarNameFromSyntax("rowVar") , true); 
                }
            } else {
                DataPanelComponent dp = ( DataPanelComponent ) trellis;
                if ( dp.getClassVars() != null ) {
                    // The first ClassVars value fills Column. A second value fills Row only when
                    // the list has exactly two entries.
                    String vars[] = GTMLDocument.getNameListValues( dp.getSyntaxElement(), "ClassVars", "Value" );
                    setRoleVar( "Column" , vars[ 0 ], true);
                    if ( vars.length == 2 ) { 
                        setRoleVar( "Row" , vars[ 1 ], true);
                    }
                }
            }
        }
          
        // dataLatticePanel may already be set from an earlier call when trellis is null. The
        // labels and radio button follow whichever value it holds.
        if ( dataLatticePanel ) {
            c1Label.setText( RB.getStringResource("ColumnColon.txt" ) );
            c2Label.setText( RB.getStringResource("RowColon.txt" ) );
            dataLatticeButton.setSelected(true);
        } else {
            c1Label.setText( RB.getStringResource("Class1Colon.txt" ) );
            c2Label.setText( RB.getStringResource("Class2Colon.txt" ) );
            dataPanelButton.setSelected(true);
        }
    
        pagePanel.setDefaultValues();
    
        // Snapshots each role's current selection in hm iteration order. initAllRoles walks
        // hm.values() in the same order and compares by index, so hm must not change between the
        // two calls.
        Object values[] = hm.values().toArray();
        initialValues = new Object[values.length];
        
        for(i = 0; i < values.length; i++) {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)values[i];
            initialValues[i] = vi.jc.getSelectedItem();
            // A missing selection and OPTIONAL are both stored as NONE, so any later choice of
            // OPTIONAL or NONE does not count as a change.
            if (initialValues[i] == null || initialValues[i].equals(VariableSelectionPanel.OPTIONAL))
                initialValues[i] = VariableSelectionPanel.NONE;
        }
        
        changed = false;
    }
    
      /**
       * Rebuilds every role combo from the dynamic variables dvars and their column mapping.
       * mapping[j] is looked up in columns, and types is indexed at the same position.
       * Unique-value counts are attached to each role so that the level warnings can run.
       * Afterwards it works out whether any selection differs from the initialValues snapshot,
       * recomputes the cell count and refreshes the dialog buttons.
       */
      protected void initAllRoles( ResultSet rs, ArrayList dvars, ArrayList mapping,
          ArrayList columns, ArrayList types ) {
        if ( hm.size() == 0 ) {
            return;
        }
    
        // initialized stays false while the combos are rebuilt. changed is cleared so that only
        // the comparison at the end of each iteration decides it.
        initialized = false;
        changed = false;
    
        try {
            // Unique-value counts are loaded at most once per call, and only when some role needs
            // them. uvc[k] is the count for result-set column k, uvc[ncols] must equal rs.getRow()
            // for a cached array to be reused, and the last element is the value stored under
            // "Count". For example, with 3 columns the array has length 5.
            int uvc[] = null;
            
            Object values[] = hm.values().toArray();
            ArrayList list = new ArrayList();
            // One levels map is filled and assigned to every role, so all roles share the same
            // map.
            HashMap levels = new HashMap();
            
            String datasetName = dataPanel.getDataSet();      
            
            for ( int i = 0 ; i < values.length; i++) {
                boolean selectValid = false;
                CVI vi = ( CVI )values[ i ];
                vi.setLevelType("Class");
                Object oldValue = vi.validValue;
    
                // Counts are needed only when the role shows a summarized warning or has a
                // unique-value limit. Without them every level is Integer.MAX_VALUE, which never
                // trips the limit.
                if ( ( vi.summarizedWarning || vi.getMaxUniqueValueCount() != Integer.MAX_VALUE )
                        && uvc == null ) {
    
                    uvc = ( int[] ) uniqueValueCountMap.get( datasetName );
    
                    int ncols = rs.getMetaData().getColumnCount();
    
                    // A cached array is discarded if its length does not match the current column
                    // count plus two, or if its recorded row differs from the result set's current
                    // row.
                    if ( uvc != null )  {
                        if ( uvc.length != ncols + 2 ) {
                            uvc = null;
                        } else if ( uvc[ ncols ] != rs.getRow() ) {
                            uvc = null;
                        }
                    }
    
                    if ( uvc == null ) {
                        uvc = DataSelectionPanel.getUniqueValueCount( rs );
                        uniqueValueCountMap.put( datasetName, uvc );
                    }
                    if ( uvc == null ) {
                        uvc = DataSelectionPanel.getUniqueValueCount( rs );
                        uniqueValueCountMap.put( datasetName, uvc );
                    }
                }
                
                JComboBox role = vi.getVarChooser();
                // oldValue is the last accepted real choice (see createLinkedBox), not whatever
                // the combo showed, so the rebuild restores it if it still exists.
                oldValue = vi.validValue;
                
                role.removeAllItems();
                DefaultComboBoxModel m = ( DefaultComboBoxModel )role.getModel();
                m.addElement( VariableSelectionPanel.OPTIONAL );
                m.addElement( VariableSelectionPanel.NONE );
                
                // The markers are always present, so an old value of OPTIONAL or NONE can always
                // be restored.
                selectValid |= VariableSelectionPanel.OPTIONAL.equals( oldValue ) || VariableSelectionPanel.NONE.equals( oldValue );
                list.clear();   
                
                for ( int j = 0; j < dvars.size(); j++ ) {
                    String dvar = ( String )dvars.get( j );
                    String map = ( String )mapping.get( j );
                    
                    // A dynamic variable is offered only when its mapped column exists in columns.
                    // Unmapped or stale mappings give -1 and are skipped.
                    int index = columns.indexOf( map );
                    
                    if ( index == -1 ) {
                        continue;
                    }
                    
                    int type = ( ( Integer )types.get( index ) ).intValue();
    
                    selectValid |= dvar.equals( oldValue );
                    list.add( dvar );
    
                    // The variable's level count is the unique-value count of its mapped column.
                    // For example, with uvc = {4, 12, 3, row, n}, a variable mapped to column 1
                    // gets 12.
                    int value = uvc == null ? Integer.MAX_VALUE : uvc[ index ];
                    levels.put( dvar, new Integer( value ) );
                }
    
                int count = uvc == null ? Integer.MAX_VALUE : uvc[ uvc.length - 1 ]; 
                levels.put( "Count", new Integer( count ) );
                
                for ( int j = 0; j < list.size(); j++ ) {
                    m.addElement( list.get( j ) );
                }   
                
                // Otherwise index 0, the OPTIONAL marker, is selected. Both calls go through the
                // overridden setSelectedItem, so warning dialogs can appear here once the combo is
                // valid.
                if ( selectValid ) {
                    role.setSelectedItem( oldValue );
                } else {
                    role.setSelectedIndex( 0 );
                }
                
                vi.levels = levels;
                
                Object selItem = vi.jc.getSelectedItem();
                // With no snapshot, changed is forced to false. A role that started as NONE counts
                // as changed only when a real variable is now chosen. Any other role counts as
                // changed when its selection differs from the snapshot.
                if (initialValues == null)
                    changed = false;
                else if (initialValues[i].equals(VariableSelectionPanel.NONE))
                    changed |= !selItem.equals(VariableSelectionPanel.OPTIONAL) && !selItem.equals(VariableSelectionPanel.NONE); 
                else
                    changed |= !initialValues[i].equals(selItem); 
            }
        } catch (Exception e) { 
            System.out.println ( e.getMessage() );
        }
        
        // Runs even after an exception, so the panel is always marked initialized and the cell
        // count is refreshed.
        initialized = true;
    
        if ( sortMap != null ) sortMap.clear();    
        // The cell count is computed only when all required roles are filled. Otherwise "*" is
        // shown.
        if (requiredFilled()) 
            calculateCells(); 
        else 
            numCells.setText("*"); 
        dataPanel.updateButtons();      
    }

    /**
     * Appends to varList, or to a new list if varList is null, the mapped column name of each
     * role's last valid real variable. Names are converted to SAS-safe form and added only once,
     * so a column used by both roles appears once.
     */
    protected ArrayList getSelectedVariableNames( ArrayList varList ) {
        
        if (varList == null) {
            varList = new ArrayList();
        }
        Object [] values = hm.values().toArray();
        for (int i = 0; i < values.length; i++) {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)values[i];
            // Marker values and non-String values such as the editable element are skipped.
            if (vi.validValue != null && !vi.validValue.equals(VariableSelectionPanel.REQUIRED) &&
                !vi.validValue.equals(VariableSelectionPanel.OPTIONAL) && !vi.validValue.equals(VariableSelectionPanel.NONE)
                && vi.validValue instanceof String) {
    
                String var = ( (LinkedDataSelectionPanel)dataPanel ).getMappedValue( ( String )vi.validValue );
            
                var = (var == null)? null : GraphDefinitionDocument.convertToSASSafeString(var);
                 
                if (var != null && !varList.contains(var))
                    varList.add(var);
            }
        }
        
        return varList;
    }
    
    /**
     * Returns the named attribute of the trellis syntax element as a dynamic variable name. It
     * returns null when there is no graph document or element, when the attribute is absent (DOM
     * returns an empty string), or when the value is a number.
     */
    String getVarNameFromSyntax( String attrName ) {
        Element elem = null;
        if ( trellis instanceof DataLatticeComponent ) {
            elem = ( ( DataLatticeComponent )trellis ).getSyntaxElement();
        } 
        else if (  trellis instanceof DataPanelComponent ) {
            elem = ( ( DataPanelComponent )trellis ).getSyntaxElement();
        }
    
        if ( gdd == null || elem == null ) {
            return null;
        }
    
        String dynName = elem.getAttribute( attrName );
    
        if ( dynName.length() == 0 || StatGraphContext.isNumber( dynName ) ) {
            return null;
        }
    
        return dynName;
    }
    
    /**
     * Builds one role row: the label, a gap, the combo and trailing glue. It registers the role's
     * CVI in hm under its role name, so a repeated role name replaces the earlier entry.
     */
    protected JPanel createRole( String role, boolean required,
        int varType, boolean dual, int maxUniques ) {
        
        JPanel p = new JPanel();
        p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS ) );
        JLabel label = new JLabel( Message.format( RB.getStringResource("AppendColon.fmt.txt"), role ) );
        
        // Column and Row labels are kept so setDefaultValues can retitle them as Class 1 and Class
        // 2 for a data panel.
        if ( role.equals( "Column" )) {
            c1Label = label;
        } else if ( role.equals( "Row" ) ) {
            c2Label = label;
        }
        
        // labelSize and widgetSize keep the largest preferred size seen across all roles created
        // so far.
        Dimension ps1 = label.getPreferredSize();
        labelSize.width = Math.max(ps1.width,labelSize.width);
        labelSize.height = Math.max(ps1.height,labelSize.height);
        labels.add(label);
    
        CVI vi = new CVI( p, varType );
        vi.setMaxUniqueValueCount( maxUniques );
        
        JComboBox var = vi.getVarChooser();
        VariableSelectionPanel.MyComboBoxModel mm = new VariableSelectionPanel.MyComboBoxModel();
        mm.required = required;
        var.setModel(mm);
        var.setRenderer(new DynVarCellRenderer() );
        // Every action on the combo marks the panel changed before the inherited handling runs.
        // updateDynamicVariable detaches these listeners to avoid that.
        VariableSelectionPanel.MyActionListener ma = new VariableSelectionPanel.MyActionListener() {
            public synchronized void actionPerformed( ActionEvent e ) {
                LinkedClassSelectorPanel.this.changed = true;
                super.actionPerformed( e );    
            }
        };
        ma.role = role;
        var.addActionListener(ma);
        hm.put(role,vi);
        
        ps1 = var.getPreferredSize();
        widgetSize.width = Math.max(ps1.width,widgetSize.width);
        widgetSize.height = Math.max(ps1.height,widgetSize.height);
        widgets.add(var);
        
        p.add( label );
        p.add( Box.createHorizontalStrut( GapSpecs.LABEL_GAP_HORZ ) );
        p.add( var );
        p.add( Box.createHorizontalGlue() );
    
        return p;
    }
    
    /**
     * Translates the selected dynamic variable into its mapped column name, or null when the role
     * has no selection.
     */
    public String getRoleVar ( String role ) {
        
        Object obj = super.getRoleVar( role );
        
        if ( obj == null ) return null;
        
        return ( ( LinkedDataSelectionPanel ) dataPanel ).getMappedValue( ( String )obj );
        
    }   
    
    /**
     * Returns the dynamic variable name itself, without column mapping.
     */
    public String getDynamicRoleVar( String role ) {
        return super.getRoleVar( role );
    }
    
    /**
     * Role entry whose combo is replaced by createLinkedBox, so every selection is filtered by the
     * level and group-variable warnings. It also keeps validValue as the last accepted real
     * choice.
     */
    class CVI extends VariableSelectionPanel.VI {
        
        boolean required = false;
        
        public CVI ( JPanel panel ) {
            super( panel );
    
            // Replaces the combo created by the superclass before any listeners or action command
            // are attached to it.
            createLinkedBox();
    
            jc.setActionCommand( "Role" );
            jt.setValue( new Double( 0. ) );
            jt.addFocusListener( this ); 
            jt.addActionListener( this );
        }
                  
        public CVI ( JPanel panel, int type ) {
            super( panel, type );
            createLinkedBox();
            // Type 1 starts the value field at 0.0. Any other type starts it as an empty string.
            if (type == 1) {
                jt.setValue( new Double( 0. ) );
            } else {
                jt.setValue( "" );
            }
            jt.addFocusListener( this );
            jt.addActionListener( this );
            varType = type;
            jc.setActionCommand( "Role" );
        }
    
        /**
         * Replaces jc with a combo whose setSelectedItem can veto a choice. The checks run only
         * when the combo is valid, so selections made before layout go through silently.
         */
        public void createLinkedBox() {
            jc = new JComboBox() {
                    
                public void setSelectedItem( Object item ) {
                    if ( isValid() ) {
                        // Applies only when a level limit is set and the item has a count. For
                        // example, with a limit of 10, a variable with 10 or 12 levels triggers
                        // the warning, while 9 does not.
                        if (maxUniqueValues < Integer.MAX_VALUE && levels != null  &&
                            levels.containsKey(item) ) {
                            // Moves focus to the first component of the enclosing dialog before
                            // the message box. The top-level ancestor is cast to JDialog.
                            JDialog dialog = ( JDialog )jc.getTopLevelAncestor();
                            dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
                            int level = ((Integer)levels.get(item)).intValue();
                            if (level >= maxUniqueValues) {
                                String message = Message.format( 
                                   RB.getStringResource("Numberoflevelsexceeds.fmt.txt"),levelType, (String)item, 
                                   new Integer(maxUniqueValues) );          
                                String title = RB.getStringResource("LevelsWarningMSGTITLE.txt");
                                Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};       
                                int returnVal = JOptionPane.showOptionDialog( this , message, title, JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE, null, options, options[1]); 
                                // Any answer other than Continue, including closing the box,
                                // leaves the current selection unchanged.
                                if (returnVal != 0)
                                    return;
                            }
                        }
                        
                        // When resetWarning is set, choosing any real variable asks for
                        // confirmation. Choosing NONE or OPTIONAL does not.
                        if ( resetWarning && !item.equals(VariableSelectionPanel.NONE) && !item.equals(VariableSelectionPanel.OPTIONAL) )
                        {
                            JDialog dialog = ( JDialog )jc.getTopLevelAncestor();
                            dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
                            String message = RB.getStringResource("SettinggroupvariableMSG.txt");          
                            String title = RB.getStringResource("GroupVariableWarningMSGTITLE.txt");
                            Object[] options = { RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};       
                            int returnVal = JOptionPane.showOptionDialog( this , message, title, JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE, null, options, options[1]); 
                            if (returnVal != 0)
                                return;
                        }    
                    }
                    
                    super.setSelectedItem( item );
                    
                    // validValue follows only the editable element, NONE or a real variable name.
                    // Choosing OPTIONAL or REQUIRED leaves it at the previous choice.
                    if (item != null) {
                        if (item == editableElement || item.equals(VariableSelectionPanel.NONE)) {
                            validValue = item;
                        } else if (item instanceof String && !item.equals(VariableSelectionPanel.OPTIONAL) &&
                            !item.equals(VariableSelectionPanel.REQUIRED)) {
                            validValue = item;
                        }
                    }
                }
            };
        }
        
        /**
         * Removes the variable if the combo lists it. If it was selected, the combo falls back to
         * index 0 through the overriding setter, with listeners still attached.
         */
        public void removeDynamicVariable( String dvar ) {
            DefaultComboBoxModel model = ( DefaultComboBoxModel )jc.getModel();
        
            int index = model.getIndexOf( dvar );
        
            if ( index == -1 ) {
                return;
            }
        
            boolean reset = dvar.equals( model.getSelectedItem() );
            jc.removeItemAt( index );
        
            if ( reset ) {
                jc.setSelectedIndex( 0 );
            }
        }
    
        /**
         * Refreshes the level count for dvar, then rebuilds the combo list and restores the
         * selection. The count is updated only if levels already has the key, and since the map is
         * shared it changes for all roles.
         */
        public void updateDynamicVariable( String dvar, String mvar, int level ) {
            Object item = jc.getSelectedItem();
            
            if ( levels != null && levels.containsKey( dvar) ) {
                levels.put( dvar, new Integer( level ) );
            }
        
            try {
                ArrayList list = new ArrayList();
                ArrayList dvars = ( ( LinkedDataSelectionPanel )LinkedClassSelectorPanel.this.dataPanel).dynvars;
                ArrayList mapping = ( ( LinkedDataSelectionPanel )LinkedClassSelectorPanel.this.dataPanel).mapping;
              
                boolean selectValid = false;
                Object oldValue = validValue;
               
                jc.removeAllItems();
                DefaultComboBoxModel m = ( DefaultComboBoxModel )jc.getModel();
                m.addElement( VariableSelectionPanel.OPTIONAL );
                m.addElement( VariableSelectionPanel.NONE );
                // This list keeps a variable whenever its mapping string is non-empty, without
                // checking that the column exists. The variables are then sorted by name, unlike
                // initAllRoles, which keeps dvars order.
                selectValid |= VariableSelectionPanel.OPTIONAL.equals( oldValue ) || VariableSelectionPanel.NONE.equals( oldValue );
                
                for ( int j = 0; j < dvars.size(); j++ ) {
                    String var = ( String )dvars.get( j );
                    String map = ( String )mapping.get( j );
                    
                    if ( map == null || map.length() <= 0 ) {
                        continue;
                    }
                    
                    selectValid |= var.equals( oldValue );
                    list.add( var );
                }
        
                Collections.sort( list );
                
                for ( int j = 0; j < list.size(); j++ ) {
                    m.addElement( list.get( j ) );
                }
                    
                // Restore the selection without firing the action listeners
                ActionListener listeners[] = jc.getActionListeners();
                for (int j = 0; j < listeners.length; j++) {
                    jc.removeActionListener(listeners[j]);
                }
                
                // The overriding setter still runs with listeners detached, so a level or group
                // warning can still appear if the combo is valid.
                if ( selectValid ) {
                    jc.setSelectedItem( oldValue );
                } else {
                    jc.setSelectedIndex( 0 );
                }
                
                for (int j = 0; j < listeners.length; j++) {
                    jc.addActionListener(listeners[j]);
                }
             
            } catch ( Exception e ) {
                System.out.println ( e.getMessage() );
            }
            
            // Marks the whole combo dirty so the renderer redraws the mapped name and icon of the
            // selected variable.
            RepaintManager.currentManager(jc).markCompletelyDirty(jc);
            jc.repaint();
        }

        /**
         * Returns false only when dvar is this role's current selection, a limit is set, and level
         * reaches the limit. The mvar and type arguments are not used.
         */
        public boolean checkDynamicVariable( String dvar, String mvar, int level, int type ) {
            Object item = jc.getSelectedItem();
        
            if ( item != null && item.equals( dvar )
                    && maxUniqueValues < Integer.MAX_VALUE
                    && level >= maxUniqueValues ) {
                return false;
            }
        
            return true;
        }
    }
    
    /**
     * Returns a bit set combined over all roles selecting dvar: 8 when its mapping became null or
     * empty, and 2 when the new level count reaches a role's limit. It returns 0 when nothing is
     * affected or there are no roles. Every value in hm is assumed to be a CVI, as createRole
     * stores.
     */
    public int checkDynamicVariable( String dvar, String newmap, int level, int dyntype ) {
        
        Object values[] = hm.values().toArray(); 
    
        if (values.length == 0) return 0;
    
        int result = 0;
    
        // 8: mapping removed, 2: level limit exceeded
        for ( int j = 0; j < values.length; j++ ) {
            
            CVI vi = ( CVI )values[ j ];
            
            Object sel = vi.getVarChooser().getSelectedItem();
            
            if ( sel != null && sel.equals( dvar ) ) {
                // An empty mapping takes precedence, so the level check is not made for that role.
                if (newmap == null || newmap.length() == 0) {       
                    result |= 8;
                }               
                else if ( !vi.checkDynamicVariable( dvar, newmap, level, dyntype ) ) {
                    result |= 2;
                } 
            }
        } 
      
        return result;
    }
        
    /**
     * Removes dvar from every role combo.
     */
    public void removeDynamicVariable( String dvar ) {
        Object values[] = hm.values().toArray();
    
        for ( int j = 0; j < values.length; j++ ) {
            CVI vi = ( CVI )values[ j ];
            vi.removeDynamicVariable( dvar );
        }
    }
    
    /**
     * Passes the new level and the rebuilt list to every role combo.
     */
    public void updateDynamicVariable( String dvar, String mvar, int level ) {
        Object values[] = hm.values().toArray();
    
        for ( int j = 0; j < values.length; j++ ) {
            CVI vi = ( CVI )values[ j ];
            vi.updateDynamicVariable( dvar, mvar, level );
        }
    }
    
    /**
     * Draws combo entries: markers as plain text, and dynamic variables as the variable with its
     * mapped column plus a type icon.
     */
    class DynVarCellRenderer extends DefaultListCellRenderer {
        
        public Component getListCellRendererComponent( JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus ) {
            
            // The renderer component is reused for every cell, so the text and icon from the
            // previous cell are cleared first.
            setText( null );
            setIcon( null );
    
            if ( value == null ) {
                return this;
            }
            
            if ( value.equals( VariableSelectionPanel.REQUIRED ) || value.equals( VariableSelectionPanel.OPTIONAL ) ) {
                // REQUIRED and OPTIONAL are blank in the drop-down list (index 0 or more). Their
                // text appears only in the closed combo, which uses index -1.
                if ( index >= 0 ) {
                    return this;
                }
    
                setText( ( String )value );
            } else if ( value.equals( VariableSelectionPanel.NONE ) ) {
                setText( ( String )value );
            } else {
                String dynvar = ( String )value;
                
                // A value no longer among the dynamic variables is shown with the text of the
                // list's first element, which after a rebuild is the OPTIONAL marker.
                if ( !linkedDataPanel.dynvars.contains( value ) ) {
                    setText( ( ( String )list.getModel().getElementAt( 0 ) ) );
                } else {
                    String mappedValue = linkedDataPanel.getMappedValue( dynvar );
                    setText( Message.format( RB.getStringResource("AppendWithBracket.fmt.txt"), dynvar, mappedValue ) );
                    int type = linkedDataPanel.getDataVarType( dynvar );
                    setIcon( LinkedDataSelectionPanel.getIcon( type ) );
                }    
            }
    
            // Selection colours are taken from the list on every call because the component is
            // shared between cells.
            if ( isSelected ) {
                setForeground( list.getSelectionForeground() );
                setBackground( list.getSelectionBackground() );
            } else {
                setForeground( list.getForeground() );
                setBackground( list.getBackground() );
            }
    
            return this;
        }
    }
    
}
