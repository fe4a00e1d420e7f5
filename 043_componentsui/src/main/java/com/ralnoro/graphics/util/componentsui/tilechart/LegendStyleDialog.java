package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The LegendStyleDialog is a modal dialog to change the visual selections of the
 * legend in a chart.  It edits the background, border and shadow styles of the
 * given LegendModel.
 *<P>
 *Instantiate the dialog and then call setVisible(true) to display the dialog.
 */
public class LegendStyleDialog extends JDialog {

    /**
     * Prefix for resource lookups; every string in this dialog is fetched with it.
     */
    public static final String RB_KEY = "LegendStyleDialog.";

    JCheckBox backgroundCbx;
    ColorEditorComponent backgroundEditor;
    JCheckBox borderCbx;
    JComboBox borderCombo;
    ColorEditorComponent lineEditor;
    ColorEditorComponent shadowEditor;

    JButton cancelBtn;
    JButton okBtn;

    /**
     * While false, both control listeners return without touching legendModel. It stays false
     * until construction ends.
     */
    boolean updateControls = false;
    LegendModel legendModel;


    /**
     * Constructor for a LegendStyleDialog.
     * @param parent the parent Frame
     * @param legendModel the LegendModel to edit
     */
    public LegendStyleDialog( Frame parent, LegendModel legendModel ) {
        // createDialog needs the dialog to exist, so it runs after super.
        super( parent );
        createDialog( legendModel );
    }

    /**
     * Constructor for a LegendStyleDialog.
     * @param parent the parent Dialog
     * @param legendModel the LegendModel to edit
     */
    public LegendStyleDialog( Dialog parent, LegendModel legendModel ) {
        super( parent );
        createDialog( legendModel );
    }

    /**
     *Overridden key method of the JDialog.  Used to call in to set/reset the values
     *on the controls.
     */
    public void setVisible( boolean b ) {
        // when making the dialog visible - set the controls
        if ( b ) {
            // Controls are set before super.setVisible because, for a modal dialog, that call does
            // not return until the dialog is hidden.
            initControls();
        }
        super.setVisible( b );
    }

    /**
     *Saves the state of the LegendModel.  Does nothing here.
     */
    protected void saveChart() {
    }

    /**
     *Creates the dialog, performing all layout and configuration work, including Swing listener.
     *@param legend the LegendModel to configure in the dialog.
     */
    private void createDialog(LegendModel legend ) {
        this.setResizable( false );
        this.setModal( true );
        // The dialog is modal, so setVisible(true) blocks the caller until OK or Cancel hides it.
        this.setTitle( RB.getStringResource( RB_KEY, "LegendStyle.txt")  );
        legendModel = legend;

        Container c = this.getContentPane();
        c.setLayout( new BorderLayout( 5, 5 ) );
        JPanel btnPanel = getButtonPanel();
        btnPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

        initTopPanel();
        c.add( btnPanel, BorderLayout.SOUTH );

        initControls();
        // Turned on only after the controls hold their initial values. Events fired while they
        // were being set therefore never reach the model.
        updateControls = true;
        // pack comes after both panels are added so the fixed-size dialog fits its full contents.
        this.pack();
    }

    /**
     *Create the top part of the panel for the dialog, detailing out the panel, checkboxes, and combobox
     */
    protected void initTopPanel() {

        // Any number of rows, two columns. Components must be added in label/control pairs,
        // because add order alone decides which cell each one lands in.
        JPanel topPanel = new JPanel(new GridLayout(0,2, 10, 10 ));
        topPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
        {
            String str = RB.getStringResource(RB_KEY, "Background.txt");
            backgroundCbx = new JCheckBox( Util.getLabelWithoutMnemonic(str) );
            topPanel.add( backgroundCbx );
            // One resource string supplies both the checkbox text and its mnemonic.
            GraphUtil.setMnemonic( backgroundCbx, str );
            backgroundCbx.addActionListener( new LegendStyleDialogCheckBoxListener() );

            backgroundEditor = new ColorEditorComponent( null );
            topPanel.add( backgroundEditor );
            backgroundEditor.addActionListener( new LegendStyleDialogColorEditorListener() );
        }

        {
            String str = RB.getStringResource(RB_KEY, "Border.txt");
            borderCbx = new JCheckBox( Util.getLabelWithoutMnemonic(str));
            topPanel.add( borderCbx );
            GraphUtil.setMnemonic( borderCbx, str );
            borderCbx.addActionListener( new LegendStyleDialogCheckBoxListener() );

            borderCombo = new JComboBox();
            topPanel.add( borderCombo );


            str = RB.getStringResource(RB_KEY, "Line.txt");
            JLabel label = new JLabel( Util.getLabelWithoutMnemonic(str) );
            topPanel.add( label );
            GraphUtil.setMnemonic( label, str );
            lineEditor = new ColorEditorComponent( null );
            // The mnemonic on this label moves focus to the line color editor.
            label.setLabelFor( lineEditor );
            lineEditor.addActionListener( new LegendStyleDialogColorEditorListener() );
            topPanel.add( lineEditor );

            str = RB.getStringResource(RB_KEY, "Shadow.txt");
            label = new JLabel( Util.getLabelWithoutMnemonic(str) );
            topPanel.add( label );
            GraphUtil.setMnemonic( label, str );
            shadowEditor = new ColorEditorComponent( null );
            topPanel.add( shadowEditor );
            label.setLabelFor( shadowEditor );
            shadowEditor.addActionListener( new LegendStyleDialogColorEditorListener() );
        }

        this.getContentPane().add( topPanel );
    }

    /**
     *When setting the checkboxes, comboboxes, and custom editors we need to ensure that
     *that we don't trigger updates to the backing style objects as we are simply reflecting
     *the values.  A single track is kept that monitors this issue.
     */
    protected void initControls() {
        // The previous flag is restored rather than forced to true, so a call made during
        // construction leaves it false.
        boolean b = updateControls;
        updateControls = false;

        saveChart();

        updateControls = b;
    }

    /**
     * Method to define the Cancel and OK buttons.
     * @return panel containing the buttons
     */
    private JPanel getButtonPanel() {
        JPanel btnPanel;
        JLabel nullLbl;

        btnPanel = new JPanel();
        // The empty label fills the first of three equal cells, which pushes OK and Cancel to the
        // right.
        btnPanel.setLayout( new GridLayout( 1, 3, 5, 5 ) );
        nullLbl = new JLabel();
        cancelBtn = new JButton( RB.getStringResource(RB_KEY, "Cancel.txt")  );
        okBtn = new JButton( RB.getStringResource(RB_KEY, "OK.txt")  );

        // arrange the buttons as desired

        btnPanel.add( nullLbl );
        btnPanel.add( okBtn );
        btnPanel.add( cancelBtn );
        // addition of the listener
        LegendStyleDialogButtonListener l = new LegendStyleDialogButtonListener();
        okBtn.addActionListener( l );
        cancelBtn.addActionListener( l );

        return( btnPanel );

    }

    /**
     *Restore the LegendModel to its original values, cancelling any changes.  Does nothing here.
     */
    protected void restoreChart() {
    }

    /**
     * Listener for Cancel and OK panel buttons
     *
     */
    class LegendStyleDialogButtonListener implements ActionListener {

        public void actionPerformed( ActionEvent e ) {
            // Only okBtn and cancelBtn register this listener, so the source is always a JButton.
            JButton btn = (JButton) e.getSource();

            // Edits reach legendModel as each control fires, so OK has nothing left to apply.
            // Cancel can undo them only through restoreChart.
            if ( btn == cancelBtn ) {
                restoreChart();
            }
            if ( btn == okBtn ) {
                // nothing..
            }

            // Both buttons close the dialog. Passing false skips initControls.
            setVisible( false );
        }
    }

    /**
     * Listener for the background and border check boxes on the top of the panel
     */
    class LegendStyleDialogCheckBoxListener implements ActionListener {

        public void actionPerformed( ActionEvent e ) {
            if (!updateControls) return;
            Object src = e.getSource();

            // background
            if ( src == backgroundCbx ) {
                boolean b = backgroundCbx.isSelected();
                // The color editor is enabled only while its checkbox is selected.
                backgroundEditor.setEnabled( b );
                legendModel.getBackgroundFillStyle().setVisible(b);

                // border
            } else if ( src == borderCbx ) {
                boolean b = borderCbx.isSelected();
                borderCombo.setEnabled( b );
                // visibility policy: shown or hidden
                int val;
                // A selected checkbox maps to one policy value and a cleared one to the other.
                if ( b )
                    val = GraphConstants.TRUE;
                else
                    val = GraphConstants.FALSE;
                legendModel.getFrameLineStyle().setVisibilityPolicy( val );
            }
        }
    }

    /**
     *Listener for the custom editors inline on the panel, updating styles as necessary
     */
    class LegendStyleDialogColorEditorListener implements ActionListener {

        public void actionPerformed( ActionEvent e ) {
            if (!updateControls) return;
            Object src = e.getSource();
            if ( src == backgroundEditor ) {
                // Picking a color also sets the fill type. Visibility is left to the checkbox.
                legendModel.getBackgroundFillStyle().setSolidFillColor(backgroundEditor.getColor());
                // solid fill type
                legendModel.getBackgroundFillStyle().setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            } else if ( src == lineEditor ) {
                legendModel.getFrameLineStyle().setColor(lineEditor.getColor());

            } else if ( src == shadowEditor ) {
                legendModel.getShadowStyle().setColor(shadowEditor.getColor());

            }
        }
    }

}
