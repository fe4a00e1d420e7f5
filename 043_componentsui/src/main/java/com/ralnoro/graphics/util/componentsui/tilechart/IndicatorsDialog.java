/*
 * Lets the user edit how a TileChartHighlightModel draws its highlights: a style picked from four
 * items, one color, a size from one to five, and a marker shape. Every control listener writes
 * into the current model the moment a selection changes, so OK only hides the dialog and Cancel
 * calls restoreChart before hiding. The updateControls flag is false while initControls copies
 * model values into the controls, so the selection events those copies fire are not written back
 * into the model. Each setVisible(true) refreshes the controls from whichever model is current at
 * that time.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.tilechart.TileChartHighlightModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** 
 *  Dialog for editing the indicators of a TileChart highlight model.
 */

public class IndicatorsDialog extends JDialog {
    public static final String RB_KEY = "IndicatorsDialog.";

    /* guard against updating while restoring controls */
    boolean updateControls = false;
    JButton cancelBtn;

    JButton okBtn;
    JComboBox typeCombo;
    ColorEditorComponent colorEditor;
    JComboBox sizeCombo;
    JComboBox shapeCombo;

    /**
     * Starts as a fresh model so the constructor's initControls call has something to read before
     * setHighlightModel supplies the caller's model.
     */
    TileChartHighlightModel highlightModel = new TileChartHighlightModel();

    public IndicatorsDialog (Frame parent) {
	super (parent);
	createDialog ();
    }

    public IndicatorsDialog (Dialog parent) {
	super (parent);
	createDialog ();
    }
 
    /**
     * Refills the controls before showing, because setHighlightModel leaves them untouched; since
     * the dialog is modal, showing blocks the caller until OK or Cancel hides it.
     */
    public void setVisible (boolean b) {
	if (b)
	    initControls ();
	super.setVisible (b);
    }

    /**
     * Only swaps the reference: listeners write into the new model at once, but the controls show
     * its values only after the next setVisible(true).
     */
    public void setHighlightModel(TileChartHighlightModel model) {
        highlightModel = model;
    }

    protected void saveChart() {
    }

    /**
     * The controls must exist before initControls reads them, and updateControls is turned on only
     * after that first fill, because selecting combo items there fires action events. pack runs
     * last so the size covers every added component.
     */
    private void createDialog () {
	setResizable (false);	    
	setModal (true);

	String title = RB.getStringResource (RB_KEY, "Indicators.txt");
	setTitle (title);

	getContentPane ().setLayout (new BorderLayout (5,5));

	JPanel buttonPanel = getButtonPanel ();

	initTopPanel ();
	getContentPane ().add (buttonPanel, BorderLayout.SOUTH);
	initControls ();
	updateControls = true;  // allow controls to update the model
	pack ();		
    }

    protected void initTopPanel() {
	JPanel tmpPanel = new JPanel(new BorderLayout(15, 15));
	tmpPanel.setBorder(new EmptyBorder(10,10,10,10));
	
	// Create Label Panel
	JPanel labelPanel = new JPanel(new GridLayout(0, 1, 5, 5));
    
	
	// Labels and controls sit in two single-column grids with equal gaps, so each label lines up
	// with the control added at the same position; adding or reordering a row means changing both
	// grids in step.
	JLabel typeLbl;
    String typeLblText = RB.getStringResource (RB_KEY, "Type.txt");
    typeLbl = new JLabel(Util.getLabelWithoutMnemonic(typeLblText));
    labelPanel.add(typeLbl);
    GraphUtil.setMnemonic(typeLbl, typeLblText);


	JLabel colorLbl;
    String colorLblText = RB.getStringResource (RB_KEY, "Color.txt");
	colorLbl = new JLabel(Util.getLabelWithoutMnemonic(colorLblText));
	labelPanel.add(colorLbl);
    GraphUtil.setMnemonic(colorLbl, colorLblText);

	JLabel sizeLbl;	
    String sizeLblText = RB.getStringResource (RB_KEY, "Size.txt");
	sizeLbl = new JLabel(Util.getLabelWithoutMnemonic(sizeLblText));
	labelPanel.add(sizeLbl);
    GraphUtil.setMnemonic(sizeLbl, sizeLblText);

	JLabel shapeLbl;	
    String shapeLblText = RB.getStringResource (RB_KEY, "Shape.txt");
	shapeLbl = new JLabel(Util.getLabelWithoutMnemonic(shapeLblText));
	labelPanel.add(shapeLbl);
    GraphUtil.setMnemonic(shapeLbl, shapeLblText);

	tmpPanel.add(labelPanel, BorderLayout.WEST);

	// Create Combo Panel
	JPanel comboPanel = new JPanel(new GridLayout(0, 1, 5, 5));
	
	// Each item pairs its shown text with the style id that the type listener writes to the model
	// and that initControls matches against getStyle.
	typeCombo = new JComboBox();
	typeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "Outlines.txt"), 34));
	typeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "Markers.txt"), 33));
	typeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "Labels.txt"), 32));
	typeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "DataTips.txt"), 30));
	comboPanel.add(typeCombo);
	typeLbl.setLabelFor(typeCombo);
	typeCombo.addActionListener(new IndicatorsDialogComboListener());
	colorEditor = new ColorEditorComponent(null);
	comboPanel.add(colorEditor);
	colorLbl.setLabelFor(colorEditor);

	// Writes the chosen color into both the marker style and the outline, whatever style is
	// selected, so switching between those two styles later keeps the color.
	colorEditor.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (!updateControls)
		    return;

		highlightModel.getMarkerStyle().setColor(colorEditor.getColor());
		highlightModel.getOutline().setColor(colorEditor.getColor());
	    }
	});
	
	// Plain strings in size order; only the selected index matters, which the combo listener maps
	// to 1 through 5 and initControls maps back.
	sizeCombo = new JComboBox();
	sizeCombo.addItem(RB.getStringResource(RB_KEY, "1Point.txt"));
	sizeCombo.addItem(RB.getStringResource(RB_KEY, "2Point.txt"));
	sizeCombo.addItem(RB.getStringResource(RB_KEY, "3Point.txt"));
	sizeCombo.addItem(RB.getStringResource(RB_KEY, "4Point.txt"));
	sizeCombo.addItem(RB.getStringResource(RB_KEY, "5Point.txt"));
	comboPanel.add(sizeCombo);
	sizeLbl.setLabelFor(sizeCombo);
    sizeCombo.addActionListener(new IndicatorsDialogComboListener());

	
	shapeCombo = new JComboBox();
	shapeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "Square.txt"), 3));
	shapeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "Circle.txt"), 0));
	shapeCombo.addItem(new ComboItem(RB.getStringResource (RB_KEY, "Triangle.txt"), 2));
  	shapeCombo.addItem(new ComboItem(RB.getStringResource(RB_KEY, "Diamond.txt"), 6));

	comboPanel.add(shapeCombo);
	shapeLbl.setLabelFor(shapeCombo);
    shapeCombo.addActionListener(new IndicatorsDialogComboListener());

	tmpPanel.add(comboPanel);
	getContentPane().add(tmpPanel);
    }

    /**
     * Restores the caller's flag rather than forcing it true, so the call inside createDialog,
     * made while the flag is still false, leaves it false.
     */
    protected void initControls() {
	boolean oldState = updateControls;
	updateControls = false;

	int style = highlightModel.getStyle();

	// Update the type combo
	for (int i =0; i < typeCombo.getItemCount(); i++) {
	    ComboItem item = (ComboItem)typeCombo.getItemAt(i);
	    if (item.getId() == style) {
		typeCombo.setSelectedIndex(i);
		break;
	    }
	}

	int size = 0;
	// Only ids 33 and 34 carry a color and size here; for any other id the color and shape
	// controls keep their old values and size stays 0, which the clamp below turns into the first
	// item.
	if (style == 33) {
	    colorEditor.setColor(highlightModel.getMarkerStyle().getColor());
	    // Inverse of the size listener's tripling: a 9px marker gives 9 / 3 = 3, the third item,
	    // and a 10px marker also truncates to 3.
	    size = (int)(highlightModel.getMarkerStyle().getSize().getMagnitude("px") / 3);
	    shapeCombo.setEnabled(true);
	    
	    int currentShapeId = highlightModel.getMarkerStyle().getSymbol();
	    for (int i = 0; i < shapeCombo.getItemCount(); i++) {
		ComboItem item = (ComboItem)shapeCombo.getItemAt(i);
		if (item.getId() == currentShapeId) {
		    shapeCombo.setSelectedIndex(i);
		    break;
		}
	    }
	}
	else if (style == 34) {
	    colorEditor.setColor(highlightModel.getOutline().getColor());
	    size = (int)highlightModel.getOutline().getThickness().getMagnitude("px");
	    shapeCombo.setEnabled(false);
	}

	// Clamps to the size combo's range, 1 to its item count. With five items, 0 becomes 1.
	size = Math.max(Math.min(size, sizeCombo.getItemCount()), 1);
	sizeCombo.setSelectedIndex(size - 1);
	saveChart();

	updateControls = oldState;
    }

    /**
     * The empty label fills the first cell of the one-row, three-column grid, pushing OK and
     * Cancel into the two right-hand cells, each a third of the panel's width.
     */
    private JPanel getButtonPanel () {
	JPanel buttonPanel = new JPanel ();
	buttonPanel.setLayout (new GridLayout (1, 3, 5,5));
	buttonPanel.setBorder (new EmptyBorder (0, 10, 10, 10));

	JLabel s1 = new JLabel ();
	String buttonString = RB.getStringResource (RB_KEY, "Cancel.txt");	    
        cancelBtn = new JButton (buttonString);
		
	buttonString = RB.getStringResource (RB_KEY, "OK.txt");
        okBtn = new JButton (buttonString);
    
	buttonPanel.add(s1);
	buttonPanel.add(okBtn);
	buttonPanel.add(cancelBtn);
	
	IndicatorsDialogButtonListener btnListener = new IndicatorsDialogButtonListener();
	okBtn.addActionListener (btnListener);
	cancelBtn.addActionListener (btnListener);

	return buttonPanel;
    } 

    protected void restoreChart() {
    }

    class ComboItem
    {
	String type;
	int id;

	public ComboItem(String type, int id) {
	    this.type = type;
	    this.id = id;
	}

	public String toString() {
	    return type;
	}

	public int getId() {
	    return id;
	}
    }

    /**
     * One instance serves both buttons, told apart by source identity; nothing happens while
     * updateControls is false.
     */
    class IndicatorsDialogButtonListener implements ActionListener {
	public void actionPerformed (ActionEvent e) {
	    if (!updateControls) 
		return;
	    
	    JButton tmpButton = (JButton)e.getSource();
	    
	    if (tmpButton == cancelBtn) {
		restoreChart();
	    }
	    else if (tmpButton == okBtn) {
		// changes are applied to the model as the controls change
	    }
        	
	    setVisible(false);
	}
    }

    class IndicatorsDialogComboListener implements ActionListener
    {
	public void actionPerformed (ActionEvent e) { 
	    if (!updateControls) 
		return;
	    
	    Object src = e.getSource();
	    if (src == shapeCombo) {
		Object o = shapeCombo.getSelectedItem();

		if (o == null || !(o instanceof ComboItem))
		    return;

		ComboItem item = (ComboItem) o;
		highlightModel.getMarkerStyle().setSymbol(item.getId());
	    }
	    else if (src == sizeCombo) {
		
		// Index 0 to 4 maps to 1 to 5 px, and with no selection the index is -1, which the max
		// turns into 1. Index 2, for example, gives a 3px outline and a 9px marker.
		int size = Math.max(1, sizeCombo.getSelectedIndex() + 1);

		// Update the outline style
		BaseLength bl = new BaseLength(size, "px");
		highlightModel.getOutline().setThickness(bl);

		bl = new BaseLength(size * 3, "px");  // 3 times the stroke width
		highlightModel.getMarkerStyle().setSize(bl);
	    }
	    else if (src == typeCombo) {
		Object o = typeCombo.getSelectedItem();
		
		if (o  == null || !(o instanceof ComboItem))
		    return;
		
		ComboItem item = (ComboItem) o;
		
		// set the new style
		int style = item.getId();
		highlightModel.setStyle(style);
		// The shape combo is enabled only for id 33, while color and size are enabled for 33 or
		// 34; ids 32 and 30 disable all three.
		shapeCombo.setEnabled(style == 33);
		colorEditor.setEnabled(style == 33 || style == 34);
		sizeCombo.setEnabled(style == 33 || style == 34);

		
	    }
	}
	
    }
}
