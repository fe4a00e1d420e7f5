/*
 * Edits contour display properties for the property objects held in a listeners Vector: contour
 * style, whether contour lines are shown, line labels and their orientation, and automatic level
 * calculation, plus a levels dialog and a color mapper chooser. Each control change passes the
 * whole list to PropertyUtils.setPropertyValue, while applyChanges and cancelChanges hand the list
 * to PropertyUtils to commit or discard. The same Vector reference is passed to the levels dialog
 * and the color mapper panel. The controls are reloaded from the properties whenever the panel is
 * shown or changes are applied. During that reload the action listeners are detached, so the
 * refresh does not write values back.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ContourPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ActionListener itself, so one actionPerformed tells the six controls apart by event
 * source.
 */
public class ContourPanel extends JPanel implements TabPanelInterface, ActionListener {

	private static final long serialVersionUID = 5250690086485833449L;

	/**
	 * Field initializers run before the constructor body, so this list already exists when the
	 * constructor adds its first object; it is never reassigned in this class.
	 */
	protected Vector listeners = new Vector();
    protected JComboBox contourStyleCombo;
    protected JCheckBox showContourLinesCheck;
    protected JComboBox labelOrientationCombo;
    protected JCheckBox labelOnCheck;
    protected JLabel labelOrientationLabel;
    protected JButton levelsButton;
    /**
     * Created once in the constructor, after the GUI is built, and reused each time the levels
     * button is pressed.
     */
    protected ContourLevelsDialog levelsDialog;
    protected JCheckBox autoCalcCheck;
    /**
     * Built in initGUI; initFromSource calls into it, so it must exist before the panel is first
     * shown or changes are applied.
     */
    protected ColorMapperChooserPanel colorMapperChooserPanel = null;
    /**
     * Loaded at field initialization, before initGUI reads the labels from it; every lookup here
     * supplies an English default string.
     */
    protected ResourceBundle rb = ResourceLoader.loadBundle( "com.ralnoro.graphics.silk.ui.silk_ui_NLS" );
    

    /**
     * Creates a ContourPanel with no contour objects.  You must call addPropertyListener()
     * to add the ContourProperties objects to the panel.
     */
    public ContourPanel() {
        // With null, addPropertyListener returns false and initComboBoxes finds the list empty, so
        // the combos stay empty until the first property object is added.
        this(null);
    }

    /**
     * Creates a ContourPanel whose initial state is taken from 'contour'.
     * Changes made to the ContourPanel will be applied to 'contour' when applyChanges() called.
     */
    public ContourPanel(PropertyInterface contour) {
    	// Runs before initGUI while the combos are still null, so the refill inside
    	// addPropertyListener is skipped; the explicit initComboBoxes call after initGUI fills
    	// them instead.
    	addPropertyListener(contour);
        initGUI();
        initComboBoxes();
        // Listeners are attached only after the combos are filled, so the first added item, which
        // becomes selected, does not reach actionPerformed and write a style or orientation to the
        // properties.
        addListeners();
        levelsDialog = new ContourLevelsDialog(UIUtilities.getParentFrame(this));
        UIUtilities.center(levelsDialog);
        // The levels dialog receives this panel's listeners Vector rather than a copy made here.
        levelsDialog.setListeners(listeners);
    }

    /**
     * Must stay paired with removeListeners: adding twice would register this panel twice per
     * control and run actionPerformed twice per event.
     */
    private void addListeners() {
        contourStyleCombo.addActionListener(this);
        showContourLinesCheck.addActionListener(this);
        labelOrientationCombo.addActionListener(this);
        labelOnCheck.addActionListener(this);
        autoCalcCheck.addActionListener(this);
        levelsButton.addActionListener(this);
    }

    private void removeListeners() {
        contourStyleCombo.removeActionListener(this);
        showContourLinesCheck.removeActionListener(this);
        labelOrientationCombo.removeActionListener(this);
        labelOnCheck.removeActionListener(this);
        autoCalcCheck.removeActionListener(this);
        levelsButton.removeActionListener(this);
    }


	@Override
	public boolean applyChanges() {
        // Commits through PropertyUtils, then reloads the controls so they show the values as
        // applied; the status from PropertyUtils is returned unchanged after the reload.
        boolean status = PropertyUtils.applyChanges(listeners);
        initFromSource();
        return status;
	}

	@Override
	public boolean cancelChanges() {
        // Unlike applyChanges, the controls are not reloaded here; they are refreshed the next
        // time setVisible(true) or applyChanges runs.
        return PropertyUtils.cancelChanges(listeners);
    }


	@Override
	public boolean addPropertyListener(PropertyInterface prop) {
        if( prop == null || listeners == null ) {
            return false;
		}
        // There is no duplicate check: adding the same object twice stores it twice, and each
        // removePropertyListener call drops one occurrence.
        listeners.addElement(prop);
        if( listeners.size() == 1 ) {
            // It is possible to initialize the combo boxes only if both list and
            // combos have some objects.  If we have objects in the list now, it is OK
            // to initComboBoxes().  If we don't have objects in the list then we'll
            // wait, and initComboBoxes() next time a listener is added.  Once initialized,
            // they do not need initialized again, so there is no harm in doing it repeatedly.
            if( contourStyleCombo != null ) {
                // Detached while refilling because the refill changes the combo selections, which
                // would otherwise fire actionPerformed and write the first list entries through
                // setPropertyValue.
                removeListeners();
            }
            initComboBoxes();
            if( contourStyleCombo != null ) {
                addListeners();
            }
		}
        return true;
	}


	@Override
	public boolean removePropertyListener(PropertyInterface prop) {
        // Returns false for null, for an object not in the list, or if the list is null; otherwise
        // Vector.remove drops the first equal element and returns true.
        if( prop == null || listeners == null || !listeners.contains(prop) ) {
            return false;
		}
        return listeners.remove(prop);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Each branch passes the whole listeners list to PropertyUtils.setPropertyValue, so a
        // value is handed on at each change, not only at applyChanges; check box states are sent
        // as Boolean objects.
        if ( source == contourStyleCombo ) {
            PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_STYLE,
                        contourStyleCombo.getSelectedItem());
            // Style, show-lines and labels-on are the inputs of setControlsEnabled, so only these
            // three branches recompute enablement; orientation and auto-calculate do not affect
            // it.
            setControlsEnabled();
        } else if ( source == showContourLinesCheck ) {
            PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_SHOW_CONTOUR_LINES,
                        new Boolean(showContourLinesCheck.isSelected()));
            setControlsEnabled();
        } else if ( source == labelOnCheck ) {
            PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_LINE_LABELS_ON,
                        new Boolean(labelOnCheck.isSelected()));
            setControlsEnabled();
        } else if ( source == labelOrientationCombo ) {
            PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_LINE_LABEL_ORIENTATION,
                        labelOrientationCombo.getSelectedItem());
        } else if ( source == autoCalcCheck ) {
            PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_AUTO_CALC_LEVELS,
                        new Boolean(autoCalcCheck.isSelected()));
        } else if ( source == levelsButton ) {
            // Only shows the dialog built in the constructor; this branch writes nothing to the
            // properties.
            levelsDialog.setVisible(true);
		}

    }

    private void initGUI() {
        // Builds the style, line-label and levels sections plus the color mapper chooser, and
        // stacks them at the top of the panel.
        setLayout( new BorderLayout(5,5) );

        JLabel contourStyleLabel = new JLabel(
            ResourceLoader.getResourceString(rb, "ContourPanel.ContourStyle.txt", "Contour Style:") );
        contourStyleLabel.setFont(TabbedPropertiesDialog.dialogFont);
        contourStyleCombo = new JComboBox();
        contourStyleCombo.setFont(TabbedPropertiesDialog.dialogFont);
		contourStyleCombo.setBackground(Color.WHITE);
        JPanel contourStylePanel = new JPanel();
        contourStylePanel.setLayout( new BorderLayout(5,5) );
        contourStylePanel.add( contourStyleLabel, BorderLayout.WEST );
        contourStylePanel.add( contourStyleCombo, BorderLayout.CENTER );
        
        showContourLinesCheck = new JCheckBox(
            ResourceLoader.getResourceString(rb, "ContourPanel.ShowContourLines.txt", "Show Contour Lines") );
        showContourLinesCheck.setFont(TabbedPropertiesDialog.dialogFont);
        JPanel showLinesPanel = new JPanel();
        showLinesPanel.setLayout( new BorderLayout(5,5) );
        showLinesPanel.add( showContourLinesCheck, BorderLayout.WEST );
        showLinesPanel.add( new JPanel(), BorderLayout.EAST );
        
        JPanel stylePanel = new JPanel();
        stylePanel.setLayout( new GridLayout(0,1,5,5) );
        TitledBorder styleBorder = new TitledBorder(new EtchedBorder(),
            ResourceLoader.getResourceString(rb, "ContourPanel.Style.txt", "Style") );
        styleBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        stylePanel.setBorder( new CompoundBorder(styleBorder,
            new EmptyBorder(5, 5, 5, 5)) );
        stylePanel.add( contourStylePanel );
        stylePanel.add( showLinesPanel );


        labelOnCheck = new JCheckBox(
            ResourceLoader.getResourceString(rb, "ContourPanel.LabelsOn.txt", "Labels On") );
        labelOnCheck.setFont(TabbedPropertiesDialog.dialogFont);
        JPanel labelOnPanel = new JPanel();
        labelOnPanel.setLayout( new BorderLayout(5,5) );
        labelOnPanel.add( labelOnCheck, BorderLayout.WEST );
        labelOnPanel.add( new JPanel(), BorderLayout.EAST );

        labelOrientationLabel = new JLabel(
            ResourceLoader.getResourceString(rb,"ContourPanel.LabelOrientation.txt", "Label Orientation:") );
        labelOrientationLabel.setFont(TabbedPropertiesDialog.dialogFont);
        labelOrientationCombo = new JComboBox();
        labelOrientationCombo.setFont(TabbedPropertiesDialog.dialogFont);
		labelOrientationCombo.setBackground(Color.WHITE);
        JPanel labelOrientationPanel = new JPanel();
        labelOrientationPanel.setLayout( new BorderLayout(5,5) );
        labelOrientationPanel.add( labelOrientationLabel, BorderLayout.WEST );
        labelOrientationPanel.add( labelOrientationCombo, BorderLayout.CENTER );

        JPanel lineLabelPanel = new JPanel();
        lineLabelPanel.setLayout( new GridLayout(0,1,5,5) );
        TitledBorder lineLabelBorder = new TitledBorder(new EtchedBorder(),
            ResourceLoader.getResourceString( rb, "ContourPanel.LineLabels.txt", "Line Labels") );
        lineLabelBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        lineLabelPanel.setBorder( new CompoundBorder( lineLabelBorder,
            new EmptyBorder(5, 5, 5, 5)) );
        lineLabelPanel.add( labelOnPanel );
        lineLabelPanel.add( labelOrientationPanel );

      	levelsButton = new JButton();
        levelsButton.setFont(TabbedPropertiesDialog.dialogFont);
		levelsButton.setText(ResourceLoader.getResourceString(rb, "ContourPanel.LevelsButton.txt", "Levels..."));
        JPanel levelsButtonPanel = new JPanel(new BorderLayout(5,5));
        levelsButtonPanel.add(levelsButton, BorderLayout.WEST);

        autoCalcCheck = new JCheckBox(
            ResourceLoader.getResourceString(rb, "ContourPanel.AutoCalculateLevels.txt", "Auto Calculate Levels") );
        autoCalcCheck.setFont(TabbedPropertiesDialog.dialogFont);
        JPanel autoCalcPanel = new JPanel();
        autoCalcPanel.setLayout( new BorderLayout(5,5) );
        autoCalcPanel.add( autoCalcCheck, BorderLayout.WEST );
        autoCalcPanel.add( new JPanel(), BorderLayout.EAST );

        JPanel levelsPanel = new JPanel();
        levelsPanel.setLayout( new BorderLayout(5,5) );
        TitledBorder levelsBorder = new TitledBorder(new EtchedBorder(),
            ResourceLoader.getResourceString( rb, "ContourPanel.Levels.txt", "Levels") );
        levelsBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        levelsPanel.setBorder( new CompoundBorder( levelsBorder,
            new EmptyBorder(5, 5, 5, 5)) );
        levelsPanel.add( autoCalcPanel, BorderLayout.NORTH );
        levelsPanel.add( levelsButtonPanel, BorderLayout.SOUTH );

        // Receives this panel's listeners Vector.
        colorMapperChooserPanel = new ColorMapperChooserPanel(listeners);

        // create 4 empty sub-panels to wrap the other panels.
        JPanel panel0 = new JPanel();
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        JPanel panel3 = new JPanel();

        // Each wrapper puts one section NORTH, where BorderLayout gives it its preferred height,
        // and the next wrapper CENTER. The result stacks style, line labels, levels and the color
        // mapper chooser from top to bottom. Inside panel3 only the color mapper chooser takes the
        // leftover space, and panel0 itself sits NORTH in this panel.
        panel0.setLayout( new BorderLayout(5,5) );
        panel0.setBorder( new EmptyBorder(10,10,10,10) );
        panel0.add( panel1, BorderLayout.CENTER );
        panel1.setLayout( new BorderLayout(5,5) );
        panel1.add( stylePanel, BorderLayout.NORTH );
        panel1.add( panel2, BorderLayout.CENTER );
        panel2.setLayout( new BorderLayout(5,5) );
        panel2.add( lineLabelPanel, BorderLayout.NORTH );
        panel2.add( panel3, BorderLayout.CENTER );
        panel3.setLayout( new BorderLayout(5,5) );
        panel3.add( levelsPanel, BorderLayout.NORTH );
        panel3.add( colorMapperChooserPanel, BorderLayout.CENTER );

        // Put the sub-panels in, and we're nested 5 panels deep!
        add( panel0, BorderLayout.NORTH );
    }

    protected void initComboBoxes() {
        // The combos do not exist yet while the constructor adds its first listener
        if( listeners == null || listeners.size() == 0 || contourStyleCombo == null ) {
            return;
		}

        // Cleared first, so repeated calls do not append duplicate entries; a CONTOUR_STYLE_LIST
        // value that is not an Object[] leaves the combo empty.
        contourStyleCombo.removeAllItems();
        Object o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_STYLE_LIST);
        if( o != null && o instanceof Object[] ) {
            Object[] list = (Object[]) o;
            for( int i=0; i<list.length; i++ ) {
                contourStyleCombo.addItem(list[i]);
			}
		}

        // Filled the same way from CONTOUR_LABEL_ORIENTATION_LIST.
        labelOrientationCombo.removeAllItems();
        o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_LABEL_ORIENTATION_LIST);
        if( o != null && o instanceof Object[] ) {
            Object[] list = (Object[]) o;
            for( int i=0; i<list.length; i++ ) {
                labelOrientationCombo.addItem(list[i]);
			}
		}
	}

    /* (non-Javadoc)
     * @see java.awt.Component#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean show) {
        // Reloading before the superclass call means the controls already show current property
        // values when the panel becomes visible; hiding leaves them as they are.
        if( show ) {
            initFromSource();
		}
        super.setVisible(show);
    }



    private void initFromSource() {

        // The color mapper panel is refreshed first, outside the listener detach below.
        colorMapperChooserPanel.initFromSource();

        // Detached so that the setSelectedItem calls below do not send the loaded values straight
        // back through actionPerformed, since a combo fires action events when its selection
        // changes; the listeners are reattached at the end.
        removeListeners();

        Object o;
        o = PropertyUtils.getPropertyValue(listeners,ContourPropertyInterface.CONTOUR_STYLE);
        // Each value is applied only if it has the expected type, String for the combos and
        // Boolean for the check boxes; null or any other value leaves that control as it was.
        if( o != null && o instanceof String ) {
            contourStyleCombo.setSelectedItem(o);
		}

        o = PropertyUtils.getPropertyValue(listeners,ContourPropertyInterface.CONTOUR_SHOW_CONTOUR_LINES);
        if( o != null && o instanceof Boolean ) {
            showContourLinesCheck.setSelected(((Boolean)o).booleanValue());
		}

        o = PropertyUtils.getPropertyValue(listeners,ContourPropertyInterface.CONTOUR_LINE_LABELS_ON);
        if( o != null && o instanceof Boolean ) {
            labelOnCheck.setSelected(((Boolean)o).booleanValue());
		}

        o = PropertyUtils.getPropertyValue(listeners,ContourPropertyInterface.CONTOUR_LINE_LABEL_ORIENTATION);
        if( o != null && o instanceof String ) {
            labelOrientationCombo.setSelectedItem(o);
		}

        // Runs after style, show-lines and labels-on are loaded, because enablement is computed
        // from them; auto-calculate plays no part in enablement, so it is loaded afterwards.
        setControlsEnabled();

        o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_AUTO_CALC_LEVELS);
        if( o != null && o instanceof Boolean ) {
            autoCalcCheck.setSelected(((Boolean)o).booleanValue());
        }
        addListeners();
    }


    private void setControlsEnabled() {
        // Labels are enabled only if show contour lines is selected OR if we are in 'line
        // contour' mode
        boolean isLineContour = false;
        Object o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_STYLE_LIST);
        if( o != null && o instanceof Object[] ) {
            // Line contour mode is the entry at index 2 of the style list, compared by reference
            // with ==, so it matches only when the list returns the same element objects that were
            // loaded into the combo. Example: with that entry selected, show-lines is disabled,
            // labels-on is enabled, and orientation is enabled only if labels-on is checked. With
            // another style and show-lines unchecked, labels-on, the orientation label and its
            // combo are all disabled.
            if( contourStyleCombo.getSelectedItem() == ((Object[])o)[2] )
                isLineContour = true;
        }

        showContourLinesCheck.setEnabled( !isLineContour );
        // From here the flag means line labels are possible, either from line contour mode or from
        // shown contour lines.
        isLineContour = isLineContour || showContourLinesCheck.isSelected();
        labelOnCheck.setEnabled( isLineContour );
        labelOrientationLabel.setEnabled( isLineContour && labelOnCheck.isSelected() );
        labelOrientationCombo.setEnabled( isLineContour && labelOnCheck.isSelected() );
    }
}
