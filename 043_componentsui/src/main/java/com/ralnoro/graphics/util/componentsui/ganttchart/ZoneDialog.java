/*
 * Modal dialog for choosing which columns and tree levels zone a Gantt chart's table axis, and in
 * what order. Each time it is shown, the two source lists are rebuilt from the visible, unzoned
 * column variables and the unzoned tree levels, and the target list from the current zones, and a
 * copy of those zones is saved. Each transfer or reorder calls updateZone, which writes the target
 * list straight into the chart's table axis model, so the chart changes while the dialog is open.
 * OK only hides the dialog; Cancel first puts the saved copy back. The updateControls flag mutes
 * listeners while lists are rebuilt or reordered.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ZoneDialog extends JDialog
{

    /**
     * Key prefix passed with every resource name when the dialog and its selector look up display
     * strings.
     */
    public static final String RB_KEY = "ZoneDialog.";
    GanttChartTableDataModel ganttModel;
    GanttChart ganttChart;
    /**
     * Placeholder added to any of the three lists that would otherwise be empty; elsewhere any
     * String element is treated as "nothing real here", so lists must hold only this String and
     * item objects.
     */
    String noneString;
    DualListSelector selector;
    /**
     * Zones copied by saveChart each time the dialog is shown and written back by restoreChart on
     * Cancel; null when the chart had no zone array.
     */
    protected TableAxisZone savedZones[];
    protected DefaultListModel variableListModel;
    protected DefaultListModel levelListModel;
    protected DefaultListModel selectedListModel; 
    JButton moveUpBtn;
    JButton moveDownBtn;
    JButton cancelBtn;
    JButton okBtn;
    /**
     * Stays false until construction finishes and during list rebuilds and reorders, so the
     * selection listener and updateZone do nothing while the code itself is changing the lists.
     */
    boolean updateControls = false;
    ClassificationVariable savedSortVariable;

    public ZoneDialog(Frame frame, GanttChart chart)
    {
        super(frame);
        createDialog(chart);
    }

    public ZoneDialog(Dialog dialog, GanttChart chart)
    {
        super(dialog);
        createDialog(chart);
    }

    /**
     * The cast requires the chart's data model to be a GanttChartTableDataModel, otherwise
     * construction throws ClassCastException.
     */
    private void createDialog(GanttChart chart)
    {
        setResizable(false);
        setModal(true);
        noneString = RB.getStringResource(RB_KEY, "None.txt");

        ganttModel = (GanttChartTableDataModel) chart.getDataModel();
        ganttChart = chart;
        setTitle(RB.getStringResource(RB_KEY, "Zone.txt"));

        getContentPane().setLayout(new BorderLayout(5, 5));
        initialize();
        // Set only after the widgets exist, so selection events fired while building the UI are
        // ignored.
        updateControls = true;
        pack();
    }

    protected void initialize()
    {
        initMiddlePanel();
        JPanel buttonPanel = getButtonPanel();
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * The three DefaultListModel instances are owned by the dialog and shared with the selector's
     * lists; the selector casts its models back to DefaultListModel, so they must stay of that
     * type.
     */
    protected void initMiddlePanel()
    {
        JPanel middlePanel = new JPanel();
        middlePanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        middlePanel.setLayout(new BorderLayout(5, 5));

        selector = new DualListSelector(this);
        
        // Set up the models for the Lists in the selector
        variableListModel = new DefaultListModel();
        levelListModel = new DefaultListModel();
        selectedListModel = new DefaultListModel();
        selector.setTopModel(variableListModel);
        selector.setTargetModel(selectedListModel);
        selector.setBottomModel(levelListModel);

        GanttChart gc = new GanttChart();
        middlePanel.add(selector, BorderLayout.WEST);
        
        // Keeps the move buttons enabled or disabled to match the selection in the zone list.
        selector.getTargetComponent().addListSelectionListener( new ZoneDialogListSelectionListener() );
       
        
        JPanel jPanel10 = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        jPanel10.setLayout(gridBagLayout);
        GridBagConstraints gridBagConstraintsA = new GridBagConstraints();
        // REMAINDER with HORIZONTAL fill gives the button column one full-width cell; weighty with
        // CENTER keeps it vertically centred in the middle panel.
        gridBagConstraintsA.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraintsA.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsA.gridheight = 1;
        gridBagConstraintsA.weightx = 1.0D;
        gridBagConstraintsA.weighty = 1.0D;
        gridBagConstraintsA.anchor = GridBagConstraints.CENTER;
        
        JPanel btnPanel = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
        moveUpBtn = new JButton(RB.getStringResource(RB_KEY, "MoveUp.txt"));
        btnPanel.add(moveUpBtn);
        // Both move buttons and OK/Cancel use SortDialogButtonListener, which works out which
        // button fired by comparing the event source with the fields.
        moveUpBtn.addActionListener(new SortDialogButtonListener());
        moveDownBtn = new JButton(RB.getStringResource(RB_KEY, "MoveDown.txt"));
        btnPanel.add(moveDownBtn);
        gridBagLayout.setConstraints(btnPanel, gridBagConstraintsA);
        jPanel10.add(btnPanel);
        moveDownBtn.addActionListener(new SortDialogButtonListener());

        middlePanel.add(jPanel10, BorderLayout.CENTER);

        getContentPane().add(middlePanel);
    }


    /**
     * The 1x4 grid starts with two empty labels, so OK and Cancel fill the two right-hand cells
     * and all four cells have equal width.
     */
    private JPanel getButtonPanel()
    {
        final int hGap = 5;
        final int vGap = 5;
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 4, hGap, vGap));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 10, 5));

        JLabel labelA = new JLabel();
        cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

        buttonPanel.add(labelA);
        buttonPanel.add(new JLabel());
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        SortDialogButtonListener sortDialogButtonListener = new SortDialogButtonListener();
        okBtn.addActionListener(sortDialogButtonListener);
        cancelBtn.addActionListener(sortDialogButtonListener);

        return buttonPanel;
    }

    /**
     * The lists are rebuilt before every showing so they reflect the chart's current zones;
     * because the dialog is modal, super.setVisible(true) blocks until OK or Cancel hides it.
     */
    public void setVisible(boolean aFlag)
    {
        if (aFlag == true)
            initControls();

        super.setVisible(aFlag);
    }

    /**
     * The earlier flag value is restored instead of forcing true, so a call made while updates are
     * already muted leaves them muted.
     */
    protected void initControls()
    {
        // Disable control listeners
        boolean temp = updateControls;
        updateControls = false;


        // A null column array leaves the variable list empty, and it then receives the placeholder
        // below.
        TableAxisColumn tableAxisColumns[] = ganttChart.getGraphModel().getTableAxisModel().getColumns();
        

        // Clear existing models
        variableListModel.removeAllElements();
        levelListModel.removeAllElements();
        selectedListModel.removeAllElements();


        // Initialize the variable list.  This contains all the visible variables
        // that are not currently zoned.
        TableAxisZone zones[] = ganttChart.getGraphModel().getTableAxisModel().getZones();
        if (tableAxisColumns != null)
        {
            for (int i = 0; i < tableAxisColumns.length; i++)
            {
                // A column is offered only if it is visible and no zone already uses a variable
                // with the same column name.
                if (tableAxisColumns[i].isVisible() && !isZone(tableAxisColumns[i].getVariable(), zones))
                {
                    variableListModel.addElement(new VariableItem(tableAxisColumns[i].getVariable()));
                }
            }
        }

        // Initialize the level list.
        int numLevels = ganttChart.getDataLevelCount();

        // Levels start at 1, so level 0 is never offered; for example, a data level count of 4
        // offers levels 1, 2 and 3, minus any already zoned.
        for (int i = 1; i < numLevels; i++)
        {
            if (!isZone(i, zones))
                levelListModel.addElement(new LevelItem(i));
        }
    
        // Load the existing zones
        if (zones != null)
        {
            for (int i = 0; i < zones.length; i++)
            {
                // Null slots in the zone array are skipped, so the target list holds only real
                // zones, in array order.
                if (zones[i] != null)
                    selectedListModel.addElement(new ZoneItem(zones[i]));
            }
        }

        // Initialize the lists to the "None" string if no items are present
        if (variableListModel.getSize() <= 0)
        {
            variableListModel.addElement(noneString);
        }

        if (levelListModel.getSize() <= 0)
        {
            levelListModel.addElement(noneString);
        }
        
        if (selectedListModel.getSize() <= 0)
        {
            selectedListModel.addElement(noneString);
        }
        
        
        // Sets the move buttons from whatever selection the zone list has after it has been
        // refilled.
        toggleMoveBtns();
        // The snapshot is taken here, after the lists are loaded, so Cancel reverts to the zones
        // as they were when the dialog opened.
        saveChart();

        // Reenable control listeners
        updateControls = temp;
    }

    /**
     * Matches by column name, not by object identity; level zones (null variable) are skipped. var
     * must be non-null because its column name is read.
     */
    public boolean isZone(Variable var, TableAxisZone zones[] )
    {
        if ( zones == null)
            return false;

        for (int i = 0; i < zones.length; i++)
        {
            if ( zones[i] == null)
                continue;

            Variable zoneVar = zones[i].getVariable();
            if (zoneVar != null && zoneVar.getColumnName().equals(var.getColumnName()) )
                return true;
        }
        return false;
    }

    /**
     * Only level zones, those with a null variable, are compared against the tree level.
     */
    public boolean isZone(int level, TableAxisZone zones[] )
    {
        if ( zones == null)
            return false;

        for (int i = 0; i < zones.length; i++)
        {
            if ( zones[i] == null)
                continue;

            if (zones[i].getVariable() == null)
            {
                if (level == zones[i].getTreeLevel()) 
                    return true;
            }
        }
        return false;
    }

    protected void restoreChart()
    {
        // May pass null when the chart had no zones at save time.
        ganttChart.getGraphModel().getTableAxisModel().setZones( savedZones);
    }

    /**
     * A fresh TableAxisZone is created for each entry and the live zone is applied to it, so the
     * snapshot is held in objects separate from the live array.
     */
    protected void saveChart()
    {
        TableAxisZone zones[] = ganttChart.getGraphModel().getTableAxisModel().getZones();
        if (zones == null)
        {
            savedZones = null;
            return;
        }

        savedZones = new TableAxisZone[zones.length];

        for (int i = 0; i < zones.length; i++)
        {
            savedZones[i] = new TableAxisZone(0);
            savedZones[i].apply( zones[i]);
        }
    }


    /**
     * The target list order becomes the zone order: element 0 becomes zones[0], and so on. Called
     * after every transfer and reorder; it does nothing while updateControls is false.
     */
    public void updateZone()
    {
        if (!updateControls)
        	return;

        int numZones = selectedListModel.getSize();
        TableAxisZone[] zones = new TableAxisZone[numZones];
        // The placeholder only ever sits alone in the list, because transfers remove it before
        // adding a zone, so checking index 0 is enough; a placeholder means "no zones" and clears
        // them in the model.
        if ( selectedListModel.getElementAt(0) instanceof String )
        {
        	// There are no zones, "None" is showing.  
        	ganttChart.getGraphModel().getTableAxisModel().setZones( null );
        	return;
       }

        for (int i=0; i < numZones; i++)
        {
        	ZoneItem item = (ZoneItem)selectedListModel.getElementAt(i);
        	zones[i] = item.getZone();
        }
        
        ganttChart.getGraphModel().getTableAxisModel().setZones( zones );
    }

    /**
     * With three zones, selecting index 0 disables Move Up only and selecting index 2 disables
     * Move Down only; a lone placeholder at index 0 of a one-item list disables both.
     */
    public void toggleMoveBtns()
    {
        int selIndex = selector.getTargetComponent().getSelectedIndex();
        if (selIndex < 0)
        {
            moveUpBtn.setEnabled(false);
            moveDownBtn.setEnabled(false);
        }
        else
        {
            moveUpBtn.setEnabled(selIndex != 0);
            moveDownBtn.setEnabled(selIndex != selector.getTargetComponent().getModel().getSize() - 1);
        }
    }

    class ZoneDialogListSelectionListener implements ListSelectionListener
    {
        public void valueChanged( ListSelectionEvent event )
        {
            if (!updateControls) return;
            // Skipped during rebuilds and reorders, where the buttons are set directly.
            toggleMoveBtns();
        }
    }

    class SortDialogComboBoxListener implements ActionListener
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            if (!updateControls) return;
            Object sourceComponent = actionEvent.getSource();
        }
    }

    /**
     * OK keeps the zones already written into the chart; Cancel restores the snapshot before
     * hiding.
     */
    class SortDialogButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            JButton sourceBtn = (JButton)actionEvent.getSource();

            if (sourceBtn == cancelBtn || sourceBtn == okBtn)
            {
            	if ( sourceBtn == cancelBtn )
            	{
            		restoreChart();
            	}
                ZoneDialog.this.setVisible(false);
                return;
            }
            
            if (sourceBtn == moveUpBtn || sourceBtn == moveDownBtn)
            {
                // Bail if we are currently updating controls.
                if (!updateControls)
                    return;
                ZoneItem selectedItem = (ZoneItem)selector.getTargetComponent().getSelectedValue();
                if (selectedItem == null)
                    return;

                // Example: zones [A, B, C] with B selected and Move Up pressed gives oldIndex 1
                // and newIndex 0; removing B gives [A, C], and inserting at 0 gives [B, A, C].
                int oldIndex = selectedListModel.indexOf( selectedItem );
                int newIndex = oldIndex;
                if ( sourceBtn == moveUpBtn)
                    newIndex--;
                else
                    newIndex++;

                // Muting prevents the setSelectedValue selection event from running toggleMoveBtns
                // mid-update, so the buttons are set here from newIndex. The flag must be true
                // again before updateZone, or it returns early.
                updateControls = false;
                selectedListModel.removeElement( selectedItem );
                selectedListModel.insertElementAt( selectedItem, newIndex );
                selector.getTargetComponent().setSelectedValue( selectedItem, true );
                moveUpBtn.setEnabled( newIndex != 0);
                moveDownBtn.setEnabled( newIndex != selector.getTargetComponent().getModel().getSize() - 1 );
                updateControls = true;
                
                updateZone();
            }
        }
    }
    
    /**
     * Source-list entry for a column variable, shown by its column name; transfers create new
     * instances rather than reusing old ones.
     */
    class VariableItem
    {
        private Variable variable;
        
        public VariableItem( Variable var )
        {
            variable = var;
        }
        
        public Variable getVariable()
        {
            return variable;
        }
        
       public String toString()
       {
       	return variable.getColumnName();
       }
    }

    /**
     * Source-list entry for a tree level, shown by formatting the level number into the TreeLevel
     * resource text.
     */
    class LevelItem
    {
        private int level;
        
        public LevelItem( int tl )
        {
            level = tl;
        }
        
        public int getLevel()
        {
            return level;
        }
        
       public String toString()
       {
       		return Message.format(RB.getStringResource(RB_KEY, "TreeLevel.fmt.txt"), level + "" );
       }
    }

    /**
     * Target-list entry for one zone; a variable zone shows its column name and a level zone shows
     * the formatted level text.
     */
    class ZoneItem
    {
        private TableAxisZone zone;
        
        public ZoneItem( TableAxisZone z )
        {
            zone = z;
        }
        
        public TableAxisZone getZone()
        {
            return zone;
        }
        
       public String toString()
       {
       		Variable var = zone.getVariable();
       		if ( var != null )
       			return var.getColumnName();
       		else
       			return Message.format(RB.getStringResource(RB_KEY, "TreeLevel.fmt.txt"), zone.getTreeLevel() + "" );
       }
    }

    /**
     * Static nested panel with two source lists stacked on the left, the target list on the right,
     * and the > and < buttons between them. It keeps the owning dialog so it can reach the
     * placeholder, create the dialog's inner item classes, and call updateZone after each
     * transfer.
     */
    static class DualListSelector extends JPanel
                                implements ActionListener, ListSelectionListener
    {
        JLabel topLeftLbl;
        JLabel bottomLeftLbl;
        JLabel selectedLbl;
        JList topLeftLbx;
        JList bottomLeftLbx;
        JList rightLbx;
        JButton rightBtn;
        JButton leftBtn;
        Image rightArrowIcon;
        Image leftArrowIcon;
        JPanel leftPanel;
        JPanel rightPanel;
        JPanel buttonPanel;
        boolean selectionChanging;
        private final ZoneDialog zoneDialog;

        public DualListSelector(ZoneDialog zoneDialog)
        {
            this.zoneDialog = zoneDialog;
            selectionChanging = false;
            setBorder( new EmptyBorder( 5, 5, 5, 5) );
            // Buttons and labels must exist before initLists, which places the labels into the
            // panels; the constructor then adds the panels built by all three methods.
            initButtons();
            initLabels();
            initLists();

            setLayout( new BorderLayout( 5, 5) );
            add( leftPanel, BorderLayout.WEST );
            add( rightPanel, BorderLayout.EAST );
            add( buttonPanel );
        }

        public void setBottomModel(ListModel model)
        {
            bottomLeftLbx.setModel( model );
        }

        public void setTopModel(ListModel model)
        {
            topLeftLbx.setModel( model );
        }

        public void setTargetModel(ListModel model)
        {
            rightLbx.setModel( model );
        }

        public JList getTopSourceComponent()
        {
            return topLeftLbx;
        }

        public JList getBottomSourceComponent()
        {
            return bottomLeftLbx;
        }

        public JList getTargetComponent()
        {
            return rightLbx;
        }

        public JButton getLeftButton()
        {
            return leftBtn;
        }

        public JButton getRightButton()
        {
            return rightBtn;
        }

        /**
         * All three lists allow a single selection, which getSelectedValue relies on. The
         * one-column GridLayout gives the two source lists equal heights. Only the source lists
         * are listened to here; the dialog registers its own listener on the target list.
         */
        protected void initLists()
        {
           topLeftLbx = new JList();
           bottomLeftLbx = new JList();
           rightLbx = new JList();
           topLeftLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           bottomLeftLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           rightLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

           JScrollPane jscrollpane = new JScrollPane(topLeftLbx);
           JScrollPane jscrollpane2 = new JScrollPane(bottomLeftLbx);
           JScrollPane jscrollpane3 = new JScrollPane(rightLbx);
           topLeftLbx.setFixedCellWidth(120);
           bottomLeftLbx.setFixedCellWidth(120);
           rightLbx.setFixedCellWidth(160);
           leftPanel = new JPanel(new GridLayout(0, 1, 5, 5));
           JPanel jpanel = new JPanel(new BorderLayout(5, 5));
           jpanel.add(topLeftLbl, BorderLayout.NORTH);
           jpanel.add(jscrollpane);
           leftPanel.add(jpanel);
           JPanel jpanel1 = new JPanel(new BorderLayout(5, 5));
           jpanel1.add(bottomLeftLbl, BorderLayout.NORTH);
           jpanel1.add(jscrollpane2);
           leftPanel.add(jpanel1);
           rightPanel = new JPanel(new BorderLayout(5, 5));
           rightPanel.add(selectedLbl, BorderLayout.NORTH);
           rightPanel.add(jscrollpane3);
           topLeftLbx.addListSelectionListener(this);
           bottomLeftLbx.addListSelectionListener(this);
       }

       protected void initLabels()
       {
           topLeftLbl = new JLabel(RB.getStringResource(RB_KEY, "Variables.txt"));
           bottomLeftLbl = new JLabel(RB.getStringResource(RB_KEY, "TreeLevels.txt"));
           selectedLbl = new JLabel(RB.getStringResource(RB_KEY, "ZoneBy.txt"));
       }

       protected void initButtons()
       {
           // Each button gets its own full-width row, with > above <.
           rightBtn = new JButton(">");
           leftBtn = new JButton("<");
           GridBagLayout gridBagLayout = new GridBagLayout();
           buttonPanel = new JPanel(gridBagLayout);
           GridBagConstraints constraintsA = new GridBagConstraints();
           constraintsA.anchor = GridBagConstraints.SOUTH;
           constraintsA.gridwidth = GridBagConstraints.REMAINDER;
           constraintsA.fill = GridBagConstraints.HORIZONTAL;
           constraintsA.insets = new Insets(5,5,5,5);
           gridBagLayout.setConstraints(rightBtn, constraintsA);
           buttonPanel.add(rightBtn);
           GridBagConstraints constraintsB = new GridBagConstraints();
           constraintsB.anchor = GridBagConstraints.NORTH;
           constraintsB.gridwidth = GridBagConstraints.REMAINDER;
           constraintsB.fill = GridBagConstraints.HORIZONTAL;
           constraintsB.insets = new Insets(5,5,5,5);
           gridBagLayout.setConstraints(leftBtn, constraintsB);
           buttonPanel.add(leftBtn);
           rightBtn.addActionListener(this);
           leftBtn.addActionListener(this);
       }

       /**
        * Keeps at most one of the two source lists selected: selecting a row in one clears the
        * other, while a deselection (index -1) clears nothing.
        */
       public void valueChanged(ListSelectionEvent listselectionevent)
       {
           if (selectionChanging)
               return;
           Object obj = listselectionevent.getSource();
           if (obj == topLeftLbx)
           {
               if (topLeftLbx.getSelectedIndex() != -1)
                   bottomLeftLbx.clearSelection();
           } else
           if (obj == bottomLeftLbx
                   && bottomLeftLbx.getSelectedIndex() != -1)
                   topLeftLbx.clearSelection();
       }

       /**
        * < returns the selected zone to the matching source list by type: variable zones go to the
        * top list and level zones to the bottom list, appended at the end rather than at their
        * earlier position.
        */
       public void actionPerformed( ActionEvent e )
       {
           JButton sourceBtn = (JButton)e.getSource();
            if (sourceBtn == leftBtn)
            {
                Object selectedValue = rightLbx.getSelectedValue();
                
                // Bail if nothing, "None", was selected.
                if ( selectedValue == null || selectedValue instanceof String)
                    return;
                
                DefaultListModel model = (DefaultListModel)rightLbx.getModel();
                ZoneItem item = (ZoneItem) selectedValue;
                
                TableAxisZone zone = item.getZone();
                Variable var = zone.getVariable();
                if ( var != null )
                {
                    DefaultListModel sourceModel = (DefaultListModel)topLeftLbx.getModel();
                    // The placeholder is removed before the real item is added, so a source list
                    // never shows both.
                    sourceModel.removeElement(zoneDialog.noneString);
                    sourceModel.addElement( zoneDialog.new VariableItem(var) );
                }
                else
                {
                    DefaultListModel sourceModel = (DefaultListModel)bottomLeftLbx.getModel();
                    sourceModel.removeElement(zoneDialog.noneString);
                    sourceModel.addElement( zoneDialog.new LevelItem(zone.getTreeLevel()) );
                }

                model.removeElement(selectedValue);
                // Removing the last zone puts the placeholder back, which updateZone reads as "no
                // zones".
                if (model.getSize() <= 0)
                    model.addElement(zoneDialog.noneString);

                zoneDialog.updateZone();
            }
           // > takes the top list's selection first and falls back to the bottom list when the top
           // has none or has its placeholder selected.
           if ( sourceBtn == rightBtn )
           {
               // Prefer the variable list; fall back to the level list
               Object selectedValue = topLeftLbx.getSelectedValue();
               if ( selectedValue == null || selectedValue instanceof String )
                   selectedValue = bottomLeftLbx.getSelectedValue();

               // Bail if nothing, "None", was selected.
               if ( selectedValue == null || selectedValue instanceof String)
               {
                   return;
               }

               DefaultListModel model = (DefaultListModel)rightLbx.getModel();
               if ( selectedValue instanceof VariableItem)
               {
                   VariableItem item = (VariableItem) selectedValue;
                   
                   // A variable becomes a column-based zone, while a LevelItem becomes a zone
                   // built from its tree level number in the branch below.
                   TableAxisZone zone = new TableAxisZone(item.getVariable());

                   DefaultListModel sourceModel = (DefaultListModel)topLeftLbx.getModel();
                   
                   // The placeholder is dropped from the target list before the zone is appended,
                   // so new zones always join at the end, the last position in the zone order.
                   model.removeElement(zoneDialog.noneString);
                   sourceModel.removeElement( selectedValue );
                   model.addElement( zoneDialog.new ZoneItem(zone) );
                   if (sourceModel.size() <= 0)
                       sourceModel.addElement(zoneDialog.noneString);
               }
               if ( selectedValue instanceof LevelItem )
               {
                   LevelItem item = (LevelItem) selectedValue;
                   TableAxisZone zone = new TableAxisZone(item.getLevel());

                   DefaultListModel sourceModel = (DefaultListModel)bottomLeftLbx.getModel();
                   
                   model.removeElement(zoneDialog.noneString);
                   sourceModel.removeElement( selectedValue );
                   model.addElement( zoneDialog.new ZoneItem(zone) );
                   if (sourceModel.size() <= 0)
                        sourceModel.addElement(zoneDialog.noneString);
               }
               // Writes the new zone order into the chart at once, as after a < transfer.
               zoneDialog.updateZone();
           }
       }
    }
}
