/*
 * Shows and edits the legend settings held in a TileChart's model: whether the legend is shown,
 * its placement, the title's visibility, text and font, and a button that opens a separate legend
 * style dialog. The constructor lays out the controls, copies the legend model into them through
 * initControls, and only then sets updateControls, which every listener checks before writing.
 * From then on each checkbox, combo, text field or button change goes straight into the
 * LegendModel as it happens. restoreChart and saveChart have no body in this class.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.util.componentsui.FontButton;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LegendPropertiesTab extends JPanel {
    public static final String RB_KEY = "LegendPropertiesTab.";
    /**
     * False while the controls are built and filled and during each initControls call; every
     * listener returns at once while it is false, because selecting a combo item there fires
     * action events.
     */
    boolean updateControls = false;
    JCheckBox showLegendCbx;
    JLabel positionLbl;
    JComboBox positionCombo;
    JPanel titlePanel;
    JCheckBox showTitleCbx;
    JTextField titleTxt;
    /**
     * Null until the first style-button click, then reused, so it stays bound to the legend model
     * it was given at that moment.
     */
    LegendStyleDialog legendStyleDialog = null;
    FontButton fontBtn;
    JButton styleBtn;
    /**
     * Taken once from the chart; each listener reads the legend model through it at event time.
     */
    TileChartModel tileChartModel;

    public LegendPropertiesTab(TileChart tileChart) {

	tileChartModel = tileChart.getGraphModel ();
	setBorder(new EmptyBorder(5,5,5,5)); // 5 pix border

	setLayout (new BorderLayout(5,5));

	initialize ();
	// The fill runs before the flag turns on, so the position combo's selection event does not
	// write back into the model.
	initControls ();
	updateControls = true;  // allow controls to update the model
    }

    /**
     * Passes false, so the constructor's fill never reaches saveChart.
     */
    protected void initControls () {
	initControls(false);
    }

    /**
     * Restores the caller's flag instead of forcing it true. A placement matching no position item
     * leaves the combo's selection as it was.
     */
    protected void initControls (boolean saveChart)
    {
	boolean oldState = updateControls;
	updateControls = false;

	LegendModel legendModel = tileChartModel.getLegendModel ();

	showLegendCbx.setSelected (legendModel.isVisible ());

	int pos = legendModel.getPlacement ();
	for (int i=0; i<positionCombo.getItemCount (); i++) {
	    int id = ((PositionPair)positionCombo.getItemAt (i)).getPositionID ();
	    if (pos == id) {
		positionCombo.setSelectedIndex (i);
		break;
	    }
	}

	showTitleCbx.setSelected (legendModel.getLabelTextStyle ().isVisible ());
	titleTxt.setText (legendModel.getLabel ());
	fontBtn.setCurrentFont (legendModel.getLabelTextStyle ().getFont ());
	fontBtn.setColor (legendModel.getLabelTextStyle ().getColor ());

	if (saveChart)
	    saveChart ();

	updateControls = oldState;
    }

    protected void saveChart () {}
    public void restoreChart () {}

    /**
     * The three sections go to NORTH, CENTER and SOUTH of one BorderLayout panel, which sits at
     * the tab's NORTH so it keeps its preferred height.
     */
    protected void initialize () 
    {
	JPanel topPanel = new JPanel(new BorderLayout());

	initTopPanel(topPanel);
	initTitlePanel(topPanel);
	initBottomPanel(topPanel);

	add(topPanel, BorderLayout.NORTH);
    }

    /**
     * Its toString supplies the combo's shown text, while the id is what setPlacement receives and
     * what initControls matches against getPlacement.
     */
    class PositionPair {
	int positionID;
	String positionName;

	public PositionPair(String name, int id) {
	    positionID = id;
	    positionName = name;
	}
	public int getPositionID() {
	    return positionID;
	}
	public String getPositionName() {
	    return positionName;
	}
	public String toString() {
	    return positionName;
	}
    }

    protected void initTopPanel(JPanel topPanel) 
    {
	// Create Label Panel for Top Panel
	JPanel tmpPanel = new JPanel(new GridLayout(0, 1, 5, 5));
	tmpPanel.setBorder(new EmptyBorder(0,5,0,5));

	String showLegendLblText = RB.getStringResource (RB_KEY, "ShowLegend.txt");
	showLegendCbx = new JCheckBox(Util.getLabelWithoutMnemonic(showLegendLblText));
	tmpPanel.add(showLegendCbx);
    GraphUtil.setMnemonic(showLegendCbx, showLegendLblText);
	showLegendCbx.addActionListener(new LegendPropertiesTabCheckboxListener());

	// Two columns so the position label and combo sit side by side within one row of the outer
	// single-column grid.
	JPanel sizePanel = new JPanel(new GridLayout(0, 2, 5,5));

	String positionLblText = RB.getStringResource (RB_KEY, "Position.txt");
	positionLbl = new JLabel(Util.getLabelWithoutMnemonic(positionLblText));
	sizePanel.add(positionLbl);
    GraphUtil.setMnemonic(positionLbl, positionLblText);

	positionCombo = new JComboBox();
	positionCombo.addItem(new PositionPair(RB.getStringResource (RB_KEY, "Top.txt"), 1));
	positionCombo.addItem(new PositionPair(RB.getStringResource (RB_KEY, "Right.txt"), 3));
	positionCombo.addItem(new PositionPair(RB.getStringResource (RB_KEY, "Bottom.txt"), 5));
	positionCombo.addItem(new PositionPair(RB.getStringResource (RB_KEY, "Left.txt"), 7));

	sizePanel.add(positionCombo);
	positionLbl.setLabelFor(positionCombo);
	tmpPanel.add(sizePanel);
	positionCombo.addActionListener(new LegendPropertiesTabComboListener());

	topPanel.add(tmpPanel, BorderLayout.NORTH);
    }

    protected void initTitlePanel(JPanel topPanel) 
    {
	titlePanel = new JPanel();
	titlePanel.setLayout (new GridLayout (0, 1, 5, 5));
	CompoundBorder cb = new CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
							    RB.getStringResource (RB_KEY, "Title.txt")),
					       new EmptyBorder(5,5,5,5));
	titlePanel.setBorder(cb);

	String showTitleLblText = RB.getStringResource(RB_KEY, "ShowTitle.txt");
	showTitleCbx = new JCheckBox(Util.getLabelWithoutMnemonic(showTitleLblText));
	titlePanel.add(showTitleCbx);
    GraphUtil.setMnemonic(showTitleCbx, showTitleLblText);
	showTitleCbx.addActionListener(new LegendPropertiesTabCheckboxListener());

	titleTxt = new JTextField ();
	titlePanel.add(titleTxt);
	// With both an action and a focus listener, the label is written on Enter and again when focus
	// leaves the field.
	titleTxt.addActionListener(new LegendPropertiesTabTextListener());
	titleTxt.addFocusListener(new LegendPropertiesTabTextListener());

	// Placing the font button at EAST of its own panel keeps it at its preferred width instead of
	// stretching across the grid cell.
	JPanel temp = new JPanel(new BorderLayout());
	fontBtn = new FontButton();
	temp.add(fontBtn, BorderLayout.EAST);
	// Copies the button's current font into the legend label style once updateControls allows it.
	fontBtn.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			if (!updateControls)
			    return;
			tileChartModel.getLegendModel ().getLabelTextStyle ().setFont (fontBtn.getCurrentFont ());
		    }
		});

	titlePanel.add(temp);
	topPanel.add(titlePanel);
    }

    protected void initBottomPanel(JPanel topPanel) 
    {
	JPanel tmpPanel = new JPanel(new BorderLayout(5,5));
	tmpPanel.setBorder(new EmptyBorder(5,5,5,5));
	

	String styleLblText = RB.getStringResource (RB_KEY, "Style.txt");
	styleBtn = new JButton(Util.getLabelWithoutMnemonic(styleLblText));
	tmpPanel.add(styleBtn, BorderLayout.EAST);
    GraphUtil.setMnemonic(styleBtn, styleLblText);
	styleBtn.addActionListener(new LegendPropertiesTabButtonListener());

	topPanel.add(tmpPanel, BorderLayout.SOUTH);
    }

    class LegendPropertiesTabButtonListener implements ActionListener {
	public void actionPerformed (ActionEvent e) {
	    if (!updateControls)
		return;
	    
	    Object src = e.getSource ();
	    
	    if(src == styleBtn) {
		if (legendStyleDialog == null) {
		    // Find the parent frame or dialog
		    Component parent = LegendPropertiesTab.this;
		    // Walks up the component tree to the first Frame or Dialog. With no such ancestor the
		    // loop stops at null, and that case takes the Dialog branch below.
		    while (parent != null && !(parent instanceof Frame) && !(parent instanceof Dialog)) {
			parent = parent.getParent (); 
		    };
		    if (parent instanceof Frame) {
			legendStyleDialog = new LegendStyleDialog ((Frame)parent, tileChartModel.getLegendModel ());
		    }
		    else {
			legendStyleDialog = new LegendStyleDialog ((Dialog)parent, tileChartModel.getLegendModel ());
		    }
		}
		// Repositioned next to the button on every click, including when an existing dialog is
		// reused.
		legendStyleDialog.setLocationRelativeTo (styleBtn);
		legendStyleDialog.setVisible(true);
	    }
	}
    }
    
    /**
     * Hiding the legend disables the position label and combo, the title panel and the style
     * button, while hiding the title disables the text field and font button. Neither checkbox
     * disables itself, so each can turn its own section back on.
     */
    class LegendPropertiesTabCheckboxListener implements ActionListener {
	public void actionPerformed (ActionEvent e) {
	    if (!updateControls)
		return;

	    Object src = e.getSource ();
	    if (src == showLegendCbx) {
		boolean show = showLegendCbx.isSelected ();
		tileChartModel.getLegendModel ().setVisible (show);
		enableLegendControls (show);
	    }
	    else if (src == showTitleCbx) {
		boolean show = showTitleCbx.isSelected ();
		tileChartModel.getLegendModel ().getLabelTextStyle ().setVisible (show);
		enableTitleControls (show);
	    }
	}
    }

    class LegendPropertiesTabComboListener implements ActionListener {
	public void actionPerformed (ActionEvent e) {
	    if (!updateControls)
		return;

	    Object src = e.getSource ();
	    if(src == positionCombo) {
		// The cast holds because every item added to the position combo is a PositionPair.
		PositionPair pair = (PositionPair)positionCombo.getSelectedItem ();
		tileChartModel.getLegendModel ().setPlacement (pair.getPositionID ());
	    }
	}
    }

    class LegendPropertiesTabTextListener implements ActionListener, FocusListener {
	public void actionPerformed (ActionEvent e) {
	    if (!updateControls)
		return;

	    Object src = e.getSource ();
	    if (src == titleTxt) {
		tileChartModel.getLegendModel ().setLabel (titleTxt.getText ());
	    }
	}
	public void focusGained (FocusEvent e) {}
	/**
	 * Losing focus commits text that was typed but never confirmed with Enter.
	 */
	public void focusLost (FocusEvent e) {
	    if (!updateControls)
		return;

	    Object src = e.getSource ();
	    if (src == titleTxt) {
		tileChartModel.getLegendModel ().setLabel (titleTxt.getText ());
	    }
	}
    }

    protected void enableLegendControls (boolean enable) {
	positionLbl.setEnabled (enable);
	positionCombo.setEnabled (enable);
	titlePanel.setEnabled (enable);
	styleBtn.setEnabled (enable);
    }

    protected void enableTitleControls (boolean enable) {
	titleTxt.setEnabled (enable);
	fontBtn.setEnabled (enable);
    }
}
