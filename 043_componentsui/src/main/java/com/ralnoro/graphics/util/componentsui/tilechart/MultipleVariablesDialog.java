/*
 * Modal dialog for choosing which table columns make up the tile chart's ID variable, shown
 * through a two-list selector of available and selected column names. Each time it is shown,
 * initControls refills the lists from the chart's table model and its current ID variable, then
 * captures that ID variable. Every arrow-button action in the selector fires a "listItems"
 * property change, and the list listener writes a new ClassificationVariableList to the chart at
 * once, so edits are live while the dialog is open. OK only hides the dialog; Cancel first writes
 * the captured ID variable back.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.visuals.Resources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * MultipleVariablesDialog is the dialog that handles selecting multiple ID variables
 * for the tilechart
 */
public class MultipleVariablesDialog extends JDialog {

    /**
     * Prefix passed along with each key, such as "Cancel.txt", in the string lookups of this
     * dialog and of its selector.
     */
    public static final String RB_KEY = "MultipleVariablesDialog.";

    JButton cancelBtn;
    JButton okBtn;


    /**
     * Selector whose right-hand list holds the chosen ID columns in order; its "listItems" events
     * drive the updates to the chart.
     */
    VariableDualListSelector dualLists;


    /**
     * Source of the available column names; stays null when the chart's data model is not a
     * TileChartTableDataModel, and updateVariableLists then leaves both lists untouched.
     */
    TableModel table;
    TileChart tileChart;
    /**
     * ID variable captured each time the dialog is shown and written back by restoreChart on
     * Cancel; stays null if the data model never was a TileChartTableDataModel.
     */
    ClassificationVariable savedVariables;

    /**
     * False during construction and while initControls refreshes the lists; createDialog sets it
     * true as its last step.
     */
    boolean updateChart = false;

    /**
     * Constructor for MultipleVariablesDialog
     * @param parent the parent Frame
     * @param tileChart the TileChart instance
     */

    public MultipleVariablesDialog( Frame parent, TileChart tileChart) {
        super(parent);
        // All setup happens in createDialog, so both parent types produce the same dialog.
        createDialog(tileChart);
    }

    /**
     * Constructor for MultipleVariablesDialog
     * @param parent the parent Dialog
     * @param tileChart the TileChart instance
     */
    public MultipleVariablesDialog( Dialog parent, TileChart tileChart) {
        super(parent);
        createDialog(tileChart);
    }

    /**
     *Overridden key method of the JDialog.  Used to call in to set/reset the values
     *on the controls.
     */
    public void setVisible( boolean b ) {
        // when making the dialog visible - set the controls
        if ( b ) {
            // Refreshing on every show makes the lists and the saved ID variable match the chart
            // at the moment of display, so a Cancel rolls back only the edits made during this
            // showing.
            initControls();
        }
        super.setVisible( b );
    }

    /**
     *Saves the current ID variable of the TileChart so that it can be restored on cancel.
     */
    protected void saveChart() {
        // Only a table-backed data model exposes an ID variable; for any other model
        // savedVariables keeps whatever it held before.
        TileChartDataModel tcdm = tileChart.getDataModel();
        if ( tcdm instanceof TileChartTableDataModel ) {
            savedVariables = ((TileChartTableDataModel) tcdm).getIdVariable();
        }
    }

    /**
     *Creates the dialog, performing all layout and configuration work, including Swing listener.
     *@param tileChart the TileChart to configure in the dialog.
     */
    private void createDialog(TileChart tileChart ) {
        // A fixed size is set here instead of packing, so the lists scroll inside it when there
        // are many columns.
        this.setSize( 350, 325 );
        this.setModal( true );
        this.setTitle( RB.getStringResource( RB_KEY, "MultipleVariables.txt") );

        
        this.tileChart = tileChart;
        // The table is captured once at construction; if the chart later gets another data model,
        // the available list is still built from this table.
        TileChartDataModel tcdm = tileChart.getDataModel();
        if ( tcdm instanceof TileChartTableDataModel ) {
            table = ((TileChartTableDataModel)  tcdm).getModel();
        }

        Container c = this.getContentPane();
        c.setLayout( new BorderLayout( 5, 5 ) );

        // getButtonPanel creates okBtn and cancelBtn, which the shared button listener compares
        // against by identity.
        JPanel btnPanel = getButtonPanel();

        // initTopPanel adds the selector panel to the content pane's center, while the buttons go
        // to the south edge.
        initTopPanel();

        c.add( btnPanel, BorderLayout.SOUTH );

        // Fills the lists once at construction; setVisible(true) repeats this before each display.
        initControls();
        updateChart = true;
    }

    /**
     *Create the JList panel, adding the lists and buttons to the panel
     */
    protected void initTopPanel() {
        JPanel topPanel = new JPanel(new BorderLayout(5,5));
        topPanel.setBorder( new EmptyBorder(5,5,5,5));
        dualLists = new VariableDualListSelector(this);
        // The listener reacts only to the "listItems" property and pushes the selected list into
        // the chart.
        dualLists.addPropertyChangeListener( new MultipleVariablesDialogListListener() );
        topPanel.add( dualLists );
        getContentPane().add( topPanel );
    }

    /**
     *Initialize the value of the controls with information contained within the
     *given TileChart.
     */
    protected void initControls() {
        // The flag is saved, cleared for the refresh and restored afterwards; on the first call
        // from createDialog it is restored to false.
        boolean bo = updateChart;
        updateChart = false;
        // The lists are rebuilt before the save, and both read the same current ID variable from
        // the chart.
        updateVariableLists();
        saveChart();
        updateChart = bo;

    }
    /**
     *Resets the lists that are available and selected.  Reads full list from the table
     *and reads selected from the TileChart ClassificationVariableList object.
     */
    protected void updateVariableLists() {
        if ( table == null ) {
            return;
        }

        JList dstLbx = dualLists.getTargetComponent();
        JList srcLbx = dualLists.getSourceComponent();

        // These casts rely on initLists having installed DefaultListModel instances; a model of
        // another type set through setModel or setTargetModel would make them throw
        // ClassCastException.
        DefaultListModel  model = (DefaultListModel) srcLbx.getModel();
        DefaultListModel  modelIds = (DefaultListModel) dstLbx.getModel();

        TileChartDataModel tcdm = tileChart.getDataModel();
        if ( !( tcdm instanceof TileChartTableDataModel)) {
            return;
        }
        // A plain variable is wrapped in a one-element array so both cases share one loop; a
        // ClassificationVariableList is expanded into its members in their stored order.
        ClassificationVariable cv = ((TileChartTableDataModel)  tcdm).getIdVariable();
        ClassificationVariable[] classVars = { cv };
        if ( cv instanceof  ClassificationVariableList ) {
            classVars = ((ClassificationVariableList) cv).asArray();
        }

        // Both lists are emptied first so repeated showings do not duplicate entries.
        model.removeAllElements();
        modelIds.removeAllElements();

        // Every column name is first listed as available, in table column order.
        for ( int i = 0; i < table.getColumnCount(); i++ ) {
            table.getColumnClass(i);
            String var = table.getColumnName(i);
            model.addElement(var);
        }
        // Each ID column is moved from available to selected, matched ignoring case and
        // surrounding spaces. Example: columns "Region", "Year", "Sales" with ID "year" leave
        // Region and Sales available and "year" selected, spelled as the ID has it, not as the
        // table does. The break moves only the first match, and an ID with no matching column is
        // left out of both lists.
        for ( int i = 0; i < classVars.length; i++) {
            String id = classVars[i].getColumnName().trim();
            for ( int j = 0; j < model.getSize(); j++ ) {
                if ( id.equalsIgnoreCase( ((String)model.getElementAt(j)).trim() )) {
                    model.removeElementAt(j);
                    modelIds.addElement(id);
                    break;
                }
            }
        }

    }


    /**
     * Create method to define the Cancel and OK buttons.
     * @return panel containing the buttons
     */
    private JPanel getButtonPanel() {
        JPanel btnPanel;
        JLabel nullLbl;

        btnPanel = new JPanel();
        // One row of three equal cells; the blank label fills the first, pushing OK and Cancel
        // into the right two thirds.
        btnPanel.setLayout( new GridLayout( 1, 3, 5, 5 ) );
        nullLbl = new JLabel();
        cancelBtn = new JButton( RB.getStringResource(RB_KEY, "Cancel.txt")  );
        okBtn = new JButton( RB.getStringResource(RB_KEY, "OK.txt")   );

        // arrange the buttons as desired

        btnPanel.add( nullLbl );
        btnPanel.add( okBtn );
        btnPanel.add( cancelBtn );
        // addition of the listener
        MultipleVariablesDialogButtonListener l = new MultipleVariablesDialogButtonListener();
        okBtn.addActionListener( l );
        cancelBtn.addActionListener( l );

        return( btnPanel );

    }

    /**
     *Restore the TileChart to its original values, cancelling any changes.
     */
    protected void restoreChart() {
        // Writes savedVariables back as it stands, including null, whenever the model is
        // table-backed.
        TileChartDataModel tcdm = tileChart.getDataModel();
        if ( tcdm instanceof TileChartTableDataModel ) {
            ((TileChartTableDataModel) tcdm).setIdVariable( savedVariables );
        }
    }


    /**
     * Listener for Cancel and OK panel buttons
     *
     */
    class MultipleVariablesDialogButtonListener implements ActionListener {

        public void actionPerformed( ActionEvent e ) {
            JButton btn = (JButton) e.getSource();

            // OK needs no extra work because the chart was already updated on each move; only
            // Cancel rolls back, and both then hide the dialog.
            if ( btn == cancelBtn || btn == okBtn ) {
                if ( btn == cancelBtn ) {
                    restoreChart();
                }

                setVisible( false );
            }

        }
    }



    /**
     * Updates the ID variable of the TileChart when the selected list changes
     */
    class MultipleVariablesDialogListListener implements PropertyChangeListener  {
        public void propertyChange( PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            // The selector's listener receives every bound property change of that panel, so
            // anything other than "listItems" is ignored.
            if ( ! prop.equalsIgnoreCase( "listItems" ) ) {
                return;
            }
            // The selected list's current order becomes the order of the new ID variable; an empty
            // selected list yields an empty array.
            Object[] objs = ((DefaultListModel) dualLists.getTargetComponent().getModel()).toArray();
            if ( objs == null ) {
                objs = new String[1];
                objs[0] = null;
            }
            // The elements are copied into a String[] for the ClassificationVariableList
            // constructor; the cast holds because both lists only ever receive column-name
            // strings.
            String[] str = new String[objs.length];
            for ( int i = 0; i < str.length; i++ ) {
                str[i] = (String) objs[i];
            }
            // A fresh list is built on every change, so the chart always receives the full current
            // selection rather than an incremental edit.
            ClassificationVariableList cv = new ClassificationVariableList( str );
            TileChartDataModel tcdm = tileChart.getDataModel();
            if ( tcdm instanceof TileChartTableDataModel ) {
                ((TileChartTableDataModel) tcdm).setIdVariable( cv);
            }
        }
    }

    /**
     * Panel with an available list on the left, a column of arrow buttons and a selected list on
     * the right. The buttons move selected items between the two DefaultListModels or reorder the
     * selected list, and each completed action fires a "listItems" property change for the owning
     * dialog to handle.
     */
    static class VariableDualListSelector extends JPanel implements ActionListener, ListSelectionListener {
        Image rightArrowIcon;
        Image leftArrowIcon;
        Image upArrowIcon;
        Image downArrowIcon;
        JButton rightBtn, leftBtn, upBtn, downBtn;
        JList leftLbx, rightLbx;
        JLabel availableLbl, selectedLbl;
        JPanel buttonPanel, leftPanel, rightPanel;
        private final MultipleVariablesDialog owner;

        /**
         * Constructor for VariableDualListSelector
         */
        public VariableDualListSelector( MultipleVariablesDialog owner ) {
            super();
            this.owner = owner;
            setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
            // Order matters: images must exist before initButtons builds icons from them, and
            // labels before initLists places them above the lists.
            initImages();
            initButtons();
            initLabels();
            initLists();

            // Both list panels get width weight 7 while the button panel, added without its own
            // constraints, uses GridBagLayout defaults with zero weight, so extra width goes to
            // the lists.
            GridBagLayout gblA = new GridBagLayout();
            setLayout( gblA );
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridwidth = 7;
            gbc.weightx = 7;
            gbc.weighty = 1;

            gbc.insets = new Insets( 5, 5, 5, 5 );
            gblA.setConstraints( leftPanel, gbc );

            // setConstraints stores a copy, so reusing gbc for the right panel leaves the left
            // panel's settings intact.
            gblA.setConstraints( rightPanel, gbc );

            GridBagConstraints gbb = new GridBagConstraints();
            gbb.gridwidth = 1;
            gbb.weightx = 1;
            gbb.weighty = 1;
            gbb.fill = GridBagConstraints.BOTH;
            gbb.insets = new Insets( 5, 5, 5, 5 );

            // Components are placed left to right in the order added, since no grid position is
            // set.
            add( leftPanel );
            add( buttonPanel );
            add( rightPanel );

        }

        /**
         * Set the source JList model
         *
         * @param model the source JList model
         */
        public void setModel( ListModel model ) {
            leftLbx.setModel( model );
        }

        /**
         * Set the target JList model
         *
         * @param model the target JList model
         */
        public void setTargetModel( ListModel model ) {
            rightLbx.setModel( model );
        }

        /**
         * Get the source JList component
         *
         * @return the source JList component
         */
        public JList getSourceComponent() {
            return leftLbx;
        }

        /**
         * Get the target JList component
         *
         * @return the target JList component
         */
        public JList getTargetComponent() {
            return rightLbx;
        }

        /**
         * Get the "Up" JButton
         *
         * @return the "Up" JButton
         */
        public JButton getUpButton() {
            return upBtn;
        }

        /**
         * Get the "Down" JButton
         *
         * @return the "Down" JButton
         */
        public JButton getDownButton() {
            return downBtn;
        }

        /**
         * Get the "Left" JButton
         *
         * @return the "Left" JButton
         */
        public JButton getLeftButton() {
            return leftBtn;
        }

        /**
         * Get the "Right" JButton
         *
         * @return the "Right" JButton
         */
        public JButton getRightButton() {
            return rightBtn;
        }

        /**
         * Selection listeners on both lists let valueChanged keep at most one list selected and
         * refresh the button states.
         */
        protected void initLists() {
            leftLbx = new JList();
            rightLbx = new JList();
            JScrollPane lpanel = new JScrollPane( leftLbx );
            JScrollPane rpanel = new JScrollPane( rightLbx );
            leftLbx.setModel( new DefaultListModel() );
            rightLbx.setModel( new DefaultListModel() );
            leftPanel = new JPanel( new BorderLayout( 5, 5 ) );
            leftPanel.add( availableLbl, BorderLayout.NORTH );
            leftPanel.add( lpanel );
            rightPanel = new JPanel( new BorderLayout( 5, 5 ) );
            rightPanel.add( selectedLbl, BorderLayout.NORTH );
            rightPanel.add( rpanel );
            leftLbx.getSelectionModel().addListSelectionListener( this );
            rightLbx.getSelectionModel().addListSelectionListener( this );
        }

        protected void initLabels() {
            availableLbl = new JLabel( RB.getStringResource(RB_KEY, "Available.txt")  );
            selectedLbl = new JLabel( RB.getStringResource(RB_KEY, "Selected.txt")  );
        }

        protected void initButtons() {
            rightBtn = new JButton( new ImageIcon( rightArrowIcon ) );
            leftBtn = new JButton( new ImageIcon( leftArrowIcon ) );
            upBtn = new JButton( new ImageIcon( upArrowIcon ) );
            downBtn = new JButton( new ImageIcon( downArrowIcon ) );
            rightBtn.setToolTipText( RB.getStringResource(RB_KEY, "SelectVariables.txt")  );
            leftBtn.setToolTipText( RB.getStringResource(RB_KEY, "RemoveVariables.txt")  );
            upBtn.setToolTipText( RB.getStringResource(RB_KEY, "MoveUp.txt")  );
            downBtn.setToolTipText( RB.getStringResource(RB_KEY, "MoveDown.txt")  );
            // One column with any number of equal-height rows: right, left, separator cell, up,
            // down.
            JPanel panel = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
            panel.add( rightBtn );
            panel.add( leftBtn );
            JPanel rpanel = new JPanel();
            GridBagLayout gbl = new GridBagLayout();
            rpanel.setLayout( gbl );
            GridBagConstraints gbc = new GridBagConstraints();
            // Horizontal fill stretches the separator across its cell while it keeps its thin
            // preferred height, centred vertically.
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;
            gbc.weighty = 1;
            JSeparator sep = new JSeparator();
            gbl.setConstraints( sep, gbc );
            rpanel.add( sep );
            panel.add( rpanel );
            panel.add( upBtn );
            panel.add( downBtn );
            buttonPanel = new JPanel( new BorderLayout() );
            buttonPanel.add( panel );
            rightBtn.addActionListener( this );
            leftBtn.addActionListener( this );
            upBtn.addActionListener( this );
            downBtn.addActionListener( this );
        }

        /**
         * Method to handle the action events.  The user can select the arrow buttons, which
         * will move elements from one list to the other or up and down in the selected list.
         *
         * @param e the action event to handle
         */
        public void actionPerformed( ActionEvent e ) {
            // The cast holds because only the four arrow buttons register this listener.
            JButton btn = (JButton) e.getSource();
            DefaultListModel leftModel = (DefaultListModel) leftLbx.getModel();
            DefaultListModel rightModel = (DefaultListModel) rightLbx.getModel();

            if ( btn == rightBtn ) {
                // An empty selection yields an empty array, so the loop does nothing; items move
                // in selection order and are appended to the end of the other list.
                Object[] sel = leftLbx.getSelectedValues();
                if ( sel == null ) {
                    return;
                }

                for ( int i = 0; i < sel.length; i++ ) {
                    leftModel.removeElement( sel[i] );
                    rightModel.addElement( sel[i] );
                }
                // Once the available list is empty the move-right button is disabled, while
                // move-left becomes usable because the right list now has items.
                if ( leftModel.size() <= 0 ) {
                    rightBtn.setEnabled( false );
                }
                leftBtn.setEnabled( true );
            } else if ( btn == leftBtn ) {
                Object[] sel = rightLbx.getSelectedValues();
                if ( sel == null ) {
                    return;
                }
                for ( int i = 0; i < sel.length; i++ ) {
                    rightModel.removeElement( sel[i] );
                    leftModel.addElement( sel[i] );
                }
                if ( rightModel.size() <= 0 ) {
                    leftBtn.setEnabled( false );
                }
                rightBtn.setEnabled( true );
            } else if ( btn == upBtn ) {
                Object sel = rightLbx.getSelectedValue();
                if ( sel == null ) {
                    return;
                }

                // The item is removed and reinserted one slot earlier, then reselected. Example:
                // [A, B, C] with C at index 2 becomes [A, C, B] with index 1 selected;
                // enableButtons disables Up when row 0 is selected.
                int index = rightModel.indexOf( sel );
                rightModel.removeElement( sel );
                rightModel.insertElementAt( sel, index - 1 );
                rightLbx.setSelectedIndex( index - 1 );
            } else if ( btn == downBtn ) {
                Object sel = rightLbx.getSelectedValue();
                if ( sel == null ) {
                    return;
                }

                // Mirror of the Up case: [A, B, C] with A at index 0 becomes [B, A, C] with index
                // 1 selected; Down is disabled while the last row is selected.
                int index = rightModel.indexOf( sel );
                rightModel.removeElement( sel );
                rightModel.insertElementAt( sel, index + 1 );
                rightLbx.setSelectedIndex( index + 1 );

            }


            // With both old and new values null the event is always delivered, since equal-value
            // suppression applies only to non-null values; the early returns above skip it.
            firePropertyChange( "listItems", null, null );
        }


        protected void initImages() {
            rightArrowIcon = Resources.getImage( "RightArrow.gif" );
            leftArrowIcon = Resources.getImage( "LeftArrow.gif" );
            upArrowIcon = Resources.getImage( "UpArrow.gif" );
            downArrowIcon = Resources.getImage( "DownArrow.gif" );

        }

        public void valueChanged( ListSelectionEvent e ) {
            // Selecting in one list clears the other, so a move always has a single clear
            // direction.
            if ( e.getSource() == leftLbx.getSelectionModel() ) {
                if ( leftLbx.getSelectedIndices().length > 0 ) {
                    rightLbx.clearSelection();
                }
            } else {
                if ( rightLbx.getSelectedIndices().length > 0 ) {
                    leftLbx.clearSelection();
                }
            }
            enableButtons();
        }

        /**
         * Rules: move right needs any available selection, move left any selected-list selection,
         * and Up or Down exactly one selected row not in the first or last position. Example:
         * three selected items with the last one chosen enable move left and Up but not Down.
         */
        public void enableButtons() {
            int[] lselections = leftLbx.getSelectedIndices();
            int[] rselections = rightLbx.getSelectedIndices();
            rightBtn.setEnabled( ( lselections != null ) && ( lselections.length != 0 ) );
            leftBtn.setEnabled( ( rselections != null ) && ( rselections.length != 0 ) );
            upBtn.setEnabled( ( rselections != null ) &&
                    ( rselections.length == 1 ) &&
                    !( rightLbx.isSelectedIndex( 0 ) ) );
            downBtn.setEnabled( ( rselections != null ) &&
                    ( rselections.length == 1 ) &&
                    !( rightLbx.isSelectedIndex( rightLbx.getModel().getSize() - 1 ) ) );
        }
    }

}
