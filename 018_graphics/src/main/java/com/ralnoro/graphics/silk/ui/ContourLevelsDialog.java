/*
 * A modal dialog for editing three contour settings held in a listener Vector: the number of
 * levels, the minimum and the maximum, all accessed through PropertyUtils. Each setVisible(true)
 * reloads the fields from the listeners. OK and Apply both run applyProperties, which writes each
 * bound that parses and the spinner value, then calls PropertyUtils.applyChanges; OK and Cancel
 * hide the dialog.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ContourPropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class ContourLevelsDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 7837697112315723016L;
	/**
	 * Starts as an empty Vector and is replaced by setListeners; values are read from it again at
	 * each showing.
	 */
	protected Vector listeners = new Vector();
	protected JSpinner numLevelSpinner;
	protected JTextField minLevelText;
	protected JLabel minLevelLabel;
	protected JTextField maxLevelText;
	protected JLabel maxLevelLabel;
	protected JPanel buttonPanel = null;
	protected JButton okButton = null;
	protected JButton cancelButton = null;
	protected JButton applyButton = null;
	protected JPanel jContentPane = null;
	/**
	 * Holds the localized labels; every lookup also passes an English default.
	 */
	protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	public ContourLevelsDialog(Frame parent){
		super(parent);
		
		setModal(true);
		setTitle(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.ContourLevels.txt", "Contour Levels")); //$NON-NLS-1$ //$NON-NLS-2$
		initialize();
	}
	
	public void setListeners(Vector listeners){
		this.listeners = listeners;
	}
	
	/**
	 * The content pane must be built before addListeners, because building it creates the button
	 * fields that addListeners uses; in the other order those fields would still be null.
	 */
	private void initialize(){
		
		setBounds (new Rectangle(0, 0, 300, 200));
		setResizable(true);
		setContentPane(getJContentPane());
		addListeners();
	}
	
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel(new BorderLayout(5,5));
			jContentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
			jContentPane.add(getInputPanel(),BorderLayout.NORTH);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getInputPanel(){
		JPanel inputPanel = new JPanel(new BorderLayout(5,5));
		
		JLabel numLevelLabel = new JLabel(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.NumLevels.txt", "Num Levels:"));
		numLevelLabel.setFont(TabbedPropertiesDialog.dialogFont);
		// Levels are whole numbers from 1 to 100 in steps of 1, starting at 1.
		SpinnerNumberModel model = new SpinnerNumberModel(1,1,100,1);
		numLevelSpinner = new JSpinner(model);
		
		minLevelLabel = new JLabel(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.MinLevel.txt", "Min Level:"));
		minLevelLabel.setFont(TabbedPropertiesDialog.dialogFont);
		minLevelText = new JTextField();
		minLevelText.setFont(TabbedPropertiesDialog.dialogFont);
		minLevelText.setBackground(Color.WHITE);
		
		maxLevelLabel = new JLabel(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.MaxLevel.txt",  "Max Level:"));
		maxLevelLabel.setFont(TabbedPropertiesDialog.dialogFont);
		maxLevelText = new JTextField();
		maxLevelText.setFont(TabbedPropertiesDialog.dialogFont);
		maxLevelText.setBackground(Color.WHITE);
		
		JPanel levelLabelPanel = new JPanel();
		// Labels and controls go into two single-column grids with the same row count, so each
		// label lines up with its control.
		levelLabelPanel.setLayout(new GridLayout(0, 1, 5, 5));
		levelLabelPanel.add (numLevelLabel);
		levelLabelPanel.add (minLevelLabel);
		levelLabelPanel.add (maxLevelLabel);
		
		JPanel levelControlsPanel = new JPanel();
		levelControlsPanel.setLayout(new GridLayout(0, 1, 5, 5));
		levelControlsPanel.add(numLevelSpinner);
		levelControlsPanel.add(minLevelText);
		levelControlsPanel.add(maxLevelText);
		
		inputPanel.add(levelLabelPanel,BorderLayout.WEST);
		inputPanel.add(levelControlsPanel,BorderLayout.CENTER);
		
		return inputPanel;
	}
	

	
	private JPanel getButtonPanel() {
		 if(buttonPanel == null) {
			  buttonPanel= new JPanel(new BorderLayout(5,5));
			  JPanel gridPanel = new JPanel(new GridLayout(0,3,5,5));
			  gridPanel.add(this.getOkButton());
			  gridPanel.add(this.getApplyButton());
			  gridPanel.add(this.getCancelButton());
			  buttonPanel.add(gridPanel,BorderLayout.EAST);
			 }
			 return buttonPanel;
	}
	
	private JButton getOkButton(){
		if (okButton==null){
			okButton = new JButton();
			okButton.setFont(TabbedPropertiesDialog.dialogFont);
			okButton.setText(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.OK.txt", "OK"));
		}
		return okButton;
	}
	
	private JButton getApplyButton(){
		if (applyButton==null){
			applyButton = new JButton();
			applyButton.setFont(TabbedPropertiesDialog.dialogFont);
			applyButton.setText(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.Apply.txt", "Apply"));
		}
		return applyButton;
	}
	
	private JButton getCancelButton(){
		if (cancelButton==null){
			cancelButton = new JButton();
			cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
			cancelButton.setText(ResourceLoader.getResourceString(rb, "ContourLevelsDialog.Cancel.txt", "Cancel"));
		}
		return cancelButton;
	}
	
	/**
	 * Fields are reloaded before the dialog appears; for a modal dialog, super.setVisible(true)
	 * blocks until the dialog is hidden.
	 */
	public void setVisible(boolean show){
		if (show)
			initFromSource();
		super.setVisible(show);
	}
	
	/**
	 * Each field changes only when the property has the expected type, Integer for the count and
	 * Double for the bounds; otherwise the field keeps its previous content.
	 */
	private void initFromSource(){
		Object o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_NUM_LEVELS);
		if (o != null && o instanceof Integer){
			numLevelSpinner.setValue(o);
		}
		o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_MIN_LEVEL);
		if (o != null && o instanceof Double){
			minLevelText.setText(formatLevel(o));
		}
		o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_MAX_LEVEL);
		if (o != null && o instanceof Double){
			maxLevelText.setText(formatLevel(o));
		}
	}
	
	/**
	 * Allows up to 340 fraction digits so the text shows the value's decimal digits rather than
	 * the default three; for example, 0.0001 would show as 0 with three digits. The locale's
	 * grouping separators appear too, such as 1,234.5 in an English locale.
	 */
	private String formatLevel(Object o){
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(340);
		return format.format(o);
	}
	
	private void addListeners(){
		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}
	
	/**
	 * Cancel only hides the dialog and writes nothing; any edits are replaced when the fields are
	 * reloaded at the next showing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton){
			applyProperties();
			this.setVisible(false);
		} else if (e.getSource() == applyButton){
			applyProperties();
		} else if (e.getSource() == cancelButton){
			this.setVisible(false);
		}

	}
	
	private void applyProperties(){
		NumberFormat format = NumberFormat.getNumberInstance();
		
		try{
	        // NumberFormat.parse reads the longest leading number, so text such as 12abc yields
	        // 12; ParseException is thrown only when no number starts the text.
	        Number min = format.parse(minLevelText.getText());
	        Double d = new Double(min.doubleValue());
	        PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_MIN_LEVEL, d);
		}catch (ParseException e){
			Object o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_MIN_LEVEL);
			if (o != null && o instanceof Double){
				minLevelText.setText(formatLevel(o));
			}
			
		}
		
		try{
	        Number min = format.parse(maxLevelText.getText());
	        Double d = new Double(min.doubleValue());
	        PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_MAX_LEVEL, d);
		}catch (ParseException e){
			Object o = PropertyUtils.getPropertyValue(listeners, ContourPropertyInterface.CONTOUR_MAX_LEVEL);
			if (o != null && o instanceof Double){
				maxLevelText.setText(formatLevel(o));
			}
		}
		
		// The spinner's int-based model supplies an Integer, so the count needs no parsing.
		Object o = numLevelSpinner.getValue();
		if (o != null && o instanceof Integer){
			PropertyUtils.setPropertyValue(listeners, ContourPropertyInterface.CONTOUR_NUM_LEVELS, o);
		}
		
		// Runs only after all three properties have been set.
		PropertyUtils.applyChanges(listeners);
	}

}
