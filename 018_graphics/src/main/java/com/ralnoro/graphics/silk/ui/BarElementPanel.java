/*
 * Builds a Swing editor for bar-chart settings and keeps it in step with the property objects held
 * in propListeners, reading and writing every value by key through PropertyUtils. The control tree
 * is laid out once, when the first property object is registered. Sections for response
 * statistics, the other bar and the bar range appear only when the first object's values or
 * support allow it. Showing the panel detaches the listeners, reloads every control from the
 * stored values and reattaches them, so loading does not echo back as edits. After that, each user
 * change is written back at once, and applyChanges or cancelChanges delegate to PropertyUtils and
 * then reload the controls.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The <code>BarElementPanel</code> is the panel for editing bar element properties.
 *
 */
public class BarElementPanel extends JPanel implements ItemListener, ChangeListener, DocumentListener, TabPanelInterface, BarPropertyInterface {

	private static final long serialVersionUID = 1;

	/**
	 * Spacing in pixels shared by every row. BORDER pads row ends and the outer border, and GAP
	 * separates the stacked sections. Both are static, so a change affects every instance.
	 */
	protected static int BORDER = 8;
	protected static int GAP = 4;

	protected ResourceBundle rb = null;
	protected ResourceBundle rbBar = null;

	// Color panel
	protected JCheckBox colorByCheckBox;
	protected JCheckBox outlineCheckBox;
	protected JSlider widthSlider;
	protected JSlider clusterWidthSlider;
	protected JLabel widthLabel;
	protected JLabel ClusterWidthLabel;

	/**
	 * MessageFormat patterns for the two slider captions, with "Width: {0}" and "Cluster Width:
	 * {0}" as fallbacks. {0} is filled from sliderArgs or clusterSliderArgs.
	 */
	protected String widthSliderPattern;
	protected String clusterWidthSliderPattern;
	/**
	 * One-element argument arrays reused on each caption update. Slot 0 holds the factor as a
	 * Double, so 0.75 turns the default pattern into "Width: 0.75".
	 */
	protected Object[] sliderArgs;
	protected Object[] clusterSliderArgs;
	/**
	 * Copy of COLOR_BY_SCHEME_ONLY taken in setInitialValues. While it is true, the color-by
	 * controls are disabled, and unchecking the box leaves COLOR_BY untouched.
	 */
	protected boolean byScheme;

	// Number of bars panel
	protected JTextField fromField;
	protected JTextField toField;
	/**
	 * Raised on entry to updateTextFieldValue and lowered once the clamped range has been written.
	 */
	protected boolean updateTextFields = false;
	/**
	 * Working copy of the 1-based displayed bar range. To can hold a value above NUMBER_BARS,
	 * because the field shows the clamped value while this keeps the stored one until the next
	 * edit.
	 */
	protected int from;
	protected int to;

	protected JCheckBox gradientOnCheckBox;

	protected JCheckBox showLabelCheckBox;

	protected JCheckBox showOtherBar;
	protected JRadioButton maxBarThresholdRadio;
	protected JRadioButton percentThresholdRadio;
	protected JRadioButton responseThresholdRadio;
	protected JSpinner percentSpin;
	protected JTextField responseTextField;
	protected JTextField maxBarTextField;
	/**
	 * Last accepted maximum-bars threshold. It is seeded from NUMBER_BARS in layoutPanel, replaced
	 * by a positive MAX_BAR_THRESHOLD_VALUE on load, and updated as the user types.
	 */
	protected int maxBar;
	/**
	 * Read only to fill the response field at layout time, so that field starts at the int default
	 * of 0.
	 */
	protected int respThreshold;

	protected JComboBox colorByComboBox;
	protected JComboBox responseStatComboBox;
	protected JLabel responseStatLabel;
	protected JComboBox groupDisplayTypeComboBox;
	protected JLabel groupDisplayTypeLabel;
	
	protected static final Roles roles = Roles.getInstance(null);

	/**
	 * Property objects being edited. Every read and write passes this vector to PropertyUtils, and
	 * the layout also tests its first entry directly.
	 */
	protected Vector propListeners;

	/**
	 * These are the items of the color-by combo: the category role object from Roles and a
	 * localized label. COLOR_BY receives whichever item is selected, so the stored value is either
	 * that role object or the string.
	 */
	SILKNumber categoryRole = roles.getRoleObject("ROLE_CATEGORY");
	String responseSign = "Response Sign";
	String auto = "Auto";
	String off = "Off";
	String stacked = "Stacked";
	String clustered = "Clustered";
	
	/**
	 * Set while setInitialValues loads the fields, so updateTextFieldValue ignores the document
	 * events that setText triggers. The maxBar and response branches of insertUpdate do not
	 * consult it.
	 */
	private boolean ignoreEvents = false;

	private PropertyInterface bar;
	private JPanel responseStatPanel;

	
	/**
	 * Passes null as the property object. Layout then happens only once the listener vector holds
	 * an entry, as checked in the main constructor and in addPropertyListener.
	 */
	public BarElementPanel() {
		this(null);
	}

	/**
	 * Loads the bundles and localized strings first, because layoutPanel builds controls from
	 * them. Each lookup passes the field's current value or a literal as the fallback.
	 */
	public BarElementPanel(PropertyInterface bar) {
	    this.rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	    this.rbBar = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");
	    this.responseSign = ResourceLoader.getResourceString(rbBar, "Bar.ResponseSign.txt", this.responseSign);
	    this.auto = ResourceLoader.getResourceString(rbBar, "Bar.ResponseStat.Auto.txt", this.auto );
	    this.off = ResourceLoader.getResourceString(rbBar, "Bar.ResponseStat.Off.txt", this.off);
	    
	    this.widthSliderPattern = ResourceLoader.getResourceString(rb, "BarPanel.Width_Slider_Text.fmt", "Width: {0}");
        this.clusterWidthSliderPattern = ResourceLoader.getResourceString(rb, "BarPanel.Cluster_Width_Slider_Text.fmt", "Cluster Width: {0}");
        this.sliderArgs = new Object[1];
        this.clusterSliderArgs = new Object[1];
	    
		this.bar = bar;
		propListeners = new Vector();
		// Whether the object was accepted is read back from the vector size below rather than from
		// a return value.
		PropertyUtils.addPropertyListener(this.propListeners, bar);


		this.setSize(265,410);
		// Builds the controls and applies the dialog font only when a property object is present,
		// because layoutPanel reads values from it. The controls are filled later by
		// setVisible(true), not here.
		if (this.propListeners.size() > 0) {
			this.layoutPanel();
			updatePanelUI(this);
		}
	}

	/**
	 * Reloads the controls each time the panel is shown. Listeners are removed first for two
	 * reasons: Swing keeps duplicate registrations, so re-adding on every show would fire each
	 * handler several times, and setInitialValues must not trigger write-backs. The controls are
	 * dereferenced here, so layoutPanel must already have run.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			removeListeners();
			setInitialValues();
			addListeners();
		}
	}

	/**
	 * Recursively gives titled borders and non-slider components the dialog font and black text.
	 * It descends only into JPanel children, so components nested in other containers, such as a
	 * spinner's editor, keep their own styling.
	 */
	protected void updatePanelUI(JComponent comp) {
		Border b = comp.getBorder();
		if ((b != null) && (b instanceof TitledBorder)) {
			((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder) b).setTitleColor(Color.black);
		}
		int count = comp.getComponentCount();
		for (int i = 0 ; i < count ; i++) {
			Component c = comp.getComponent(i);
			if (c instanceof JPanel) {
				updatePanelUI((JComponent) c);
			} else if(c instanceof JSlider){
				// sliders keep their own look
			} else {
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);
			}
		}
	}

	/**
	 * Builds the full control tree, reading NUMBER_BARS, IS_MULTIPLE_RESPONSE and other
	 * properties, which must therefore be available. It adds to the panel without clearing it, so
	 * callers run it only when the first property object arrives.
	 */
	protected void layoutPanel() {
		if ((this.propListeners == null) || (this.propListeners.size() == 0) ) {
			return;
		}
		// Top padding is 2 * BORDER = 16 px, and the other sides get 8 px.
		this.setBorder(BorderFactory.createEmptyBorder(2 * BORDER, BORDER, BORDER, BORDER));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		//Colors Panel components begin here!!!		
		JPanel colorPanel = new JPanel();
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "BarPanel.ColorPanel.txt", "Color"));
		colorPanel.setBorder(border);
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));

		JPanel barPanel = new JPanel();
		barPanel.setLayout(new BoxLayout(barPanel, BoxLayout.X_AXIS));
		colorByCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.ColorBy.txt", "Color by:"));
		colorByComboBox = new JComboBox();
		colorByComboBox.addItem(categoryRole);
		colorByComboBox.addItem(responseSign);
		// The wide preferred width pushes the combo to the right edge of the row. The 25 px tall
		// rigid area at the end keeps the row at least 25 px high.
		colorByCheckBox.setPreferredSize(new Dimension(200, 0));
		barPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		barPanel.add(colorByCheckBox);
		barPanel.add(Box.createHorizontalGlue());
		barPanel.add(colorByComboBox);
		barPanel.add(Box.createRigidArea(new Dimension(BORDER, 25)));

		JPanel outlinePanel = new JPanel();
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.X_AXIS));
		outlinePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		outlineCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.Outline.txt",  "Outline"));
		outlinePanel.add(outlineCheckBox);
		outlinePanel.add(Box.createHorizontalGlue());
		
		JPanel gradientOnPanel = new JPanel();
		gradientOnPanel.setLayout(new BoxLayout(gradientOnPanel, BoxLayout.X_AXIS));
		gradientOnPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		gradientOnCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.Gradient.txt", "Gradient"));
		gradientOnPanel.add(gradientOnCheckBox);
		gradientOnPanel.add(Box.createHorizontalGlue());

		colorPanel.add(barPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		colorPanel.add(outlinePanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		colorPanel.add(gradientOnPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		
		//End of Color panel!!!

		
		JPanel widthPanel = new JPanel();
		widthPanel.setLayout(new BoxLayout(widthPanel, BoxLayout.X_AXIS));
		widthLabel = new JLabel();
		widthSlider = new JSlider();
		// A range of 1..101 with extent 1 lets the value run from 1 to 100, which stateChanged
		// maps to factors 0.01 to 1.00. setValue clamps anything above 100, so a stored factor of
		// 1.5 shows as 100.
		widthSlider.setMinimum(1);
		widthSlider.setMaximum(101);
		widthSlider.setExtent(1);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		widthPanel.add(widthLabel);
		widthPanel.add(Box.createHorizontalGlue());
		widthPanel.add(widthSlider);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		JPanel clusterWidthPanel = new JPanel();
		clusterWidthPanel.setLayout(new BoxLayout(clusterWidthPanel, BoxLayout.X_AXIS));
		ClusterWidthLabel = new JLabel();
		clusterWidthSlider = new JSlider();
		clusterWidthSlider.setMinimum(1);
		clusterWidthSlider.setMaximum(101);
		clusterWidthSlider.setExtent(1);
		clusterWidthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		clusterWidthPanel.add(ClusterWidthLabel);
		clusterWidthPanel.add(Box.createHorizontalGlue());
		clusterWidthPanel.add(clusterWidthSlider);
		clusterWidthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		//Number of bars panel components!!!
		JPanel nBarsPanel = new JPanel();
		nBarsPanel.setLayout(new BoxLayout(nBarsPanel, BoxLayout.Y_AXIS));
		nBarsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "BarPanel.DisplayBarIndex.txt", "Display Bar Index")));

		//Panel for display bar range
		JPanel fromPanel = new JPanel();
		fromPanel.setLayout(new BoxLayout(fromPanel, BoxLayout.X_AXIS));
		JLabel fromLabel = new JLabel(ResourceLoader.getResourceString(rb, "BarPanel.From.txt", "From :"));
		fromField = new JTextField(10);
		fromField.setEditable(true);
		fromPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		fromPanel.add(fromLabel);
		fromPanel.add(Box.createHorizontalGlue());
		fromPanel.add(fromField);
		fromPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		JPanel toPanel = new JPanel();
		toPanel.setLayout(new BoxLayout(toPanel, BoxLayout.X_AXIS));
		JLabel toLabel = new JLabel(ResourceLoader.getResourceString(rb, "BarPanel.To.txt", "To :"));
		toField = new JTextField(10);
		toField.setEditable(true);
		toPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		toPanel.add(toLabel);
		toPanel.add(Box.createHorizontalGlue());
		toPanel.add(toField);
		toPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		nBarsPanel.add(fromPanel);
		// Half a BORDER, 4 px, between the From and To rows.
		nBarsPanel.add(Box.createRigidArea(new Dimension(0, (int) (BORDER*0.5))));
		nBarsPanel.add(toPanel);
		nBarsPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		//End of range panel

		//Panel for display other bar
		JPanel showBarPanel = new JPanel(new BorderLayout());
		showOtherBar = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.ShowOtherBar.txt", "Show Other Bar:"));
		showBarPanel.add(showOtherBar, BorderLayout.WEST);

		JPanel otherBarPanel = new JPanel();
		otherBarPanel.setLayout(new BoxLayout(otherBarPanel, BoxLayout.Y_AXIS));

		JPanel maxBarPanel = new JPanel();
		maxBarPanel.setLayout(new BoxLayout(maxBarPanel, BoxLayout.X_AXIS));
		maxBarThresholdRadio = new JRadioButton(ResourceLoader.getResourceString(rb, "BarPanel.MaxBar.txt", "Maximum Bars :"));
		// Seeds the max-bars field from NUMBER_BARS. The Integer cast requires that property to be
		// present at layout time.
		maxBar = ((Integer)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.NUMBER_BARS)).intValue();
		maxBarTextField = new JTextField();
		maxBarTextField.setText(String.valueOf(maxBar));
		maxBarPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		maxBarPanel.add(maxBarThresholdRadio);
		maxBarPanel.add(Box.createHorizontalGlue());
		maxBarPanel.add(maxBarTextField);
		maxBarPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		JPanel percentThresholdPanel = new JPanel();
		percentThresholdPanel.setLayout(new BoxLayout(percentThresholdPanel, BoxLayout.X_AXIS));
		percentThresholdRadio = new JRadioButton(ResourceLoader.getResourceString(rb, "BarPanel.PercentThreshold.txt", "Percent Threshold :"));
		percentSpin = new JSpinner();
		// The percent threshold model starts at 0.04, ranges over 0.0 to 1.0 and steps by 0.01.
		// The "###.##%" editor multiplies by 100 for display, so 0.04 reads as 4%.
		SpinnerNumberModel opsm = new SpinnerNumberModel(0.04, 0.0, 1.0, 0.01);
		percentSpin.setFont(TabbedPropertiesDialog.dialogFont);
		percentSpin.setModel(opsm);
		percentSpin.setEditor(new JSpinner.NumberEditor(percentSpin, "###.##%"));

		percentThresholdPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		percentThresholdPanel.add(percentThresholdRadio);
		percentThresholdPanel.add(Box.createHorizontalGlue());
		percentThresholdPanel.add(percentSpin);
		percentThresholdPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		JPanel responseThresholdPanel = new JPanel();
		responseThresholdPanel.setLayout(new BoxLayout(responseThresholdPanel, BoxLayout.X_AXIS));
		responseThresholdRadio = new JRadioButton(ResourceLoader.getResourceString(rb, "BarPanel.ResponseThreshold", "Response Threshold :"));
		// Starts disabled. enableOtherBlock toggles the other two radios but leaves this one as
		// set here.
		responseThresholdRadio.setEnabled(false);
		responseTextField = new JTextField();
		responseTextField.setText(String.valueOf(this.respThreshold));
		responseThresholdPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		responseThresholdPanel.add(responseThresholdRadio);
		responseThresholdPanel.add(Box.createHorizontalGlue());
		responseThresholdPanel.add(responseTextField);
		responseThresholdPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		// Grouping makes the three choices exclusive. Selecting one fires SELECTED for it and
		// DESELECTED for the previous one, and itemStateChanged acts only on the newly selected
		// radio.
		ButtonGroup bg = new ButtonGroup();
		bg.add(maxBarThresholdRadio);
		bg.add(percentThresholdRadio);
		bg.add(responseThresholdRadio);
		
		otherBarPanel.add(percentThresholdPanel);
		otherBarPanel.add(Box.createRigidArea(new Dimension(0, (int) (BORDER*0.5))));
		otherBarPanel.add(maxBarPanel);
		otherBarPanel.add(Box.createRigidArea(new Dimension(0, (int) (BORDER*0.5))));
		otherBarPanel.add(responseThresholdPanel);
		otherBarPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		
		//End of other bar panel.

		int maxWt = 110;
		// Caps the editors at 110 px wide at their preferred height. The X-axis BoxLayouts stretch
		// children up to their maximum size, so without this the text fields and sliders would
		// widen across the row.
		this.fromField.setMaximumSize(new Dimension(maxWt, this.fromField.getPreferredSize().height));
		this.toField.setMaximumSize(new Dimension(maxWt, this.toField.getPreferredSize().height));
		this.maxBarTextField.setMaximumSize(new Dimension(maxWt, this.maxBarTextField.getPreferredSize().height));
		this.responseTextField.setMaximumSize(new Dimension(maxWt, this.responseTextField.getPreferredSize().height));
		this.percentSpin.setMaximumSize(new Dimension(maxWt, this.percentSpin.getPreferredSize().height));
		
		this.maxBarTextField.setPreferredSize(new Dimension(maxWt, this.maxBarTextField.getPreferredSize().height));
		this.responseTextField.setPreferredSize(new Dimension(maxWt, this.responseTextField.getPreferredSize().height));
		this.percentSpin.setPreferredSize(new Dimension(maxWt, this.percentSpin.getPreferredSize().height));

		this.widthSlider.setPreferredSize(new Dimension(maxWt, this.widthSlider.getPreferredSize().height));
		this.widthSlider.setMaximumSize(new Dimension(maxWt, this.widthSlider.getPreferredSize().height));
		this.clusterWidthSlider.setPreferredSize(new Dimension(maxWt, this.widthSlider.getPreferredSize().height));
		this.clusterWidthSlider.setMaximumSize(new Dimension(maxWt, this.widthSlider.getPreferredSize().height));

		this.colorByComboBox.setPreferredSize(new Dimension(maxWt, this.colorByComboBox.getPreferredSize().height));
		this.colorByComboBox.setMaximumSize(new Dimension(maxWt, this.colorByComboBox.getPreferredSize().height));
		
		this.add(colorPanel);
		this.add(Box.createRigidArea(new Dimension(0, GAP)));
		this.add(widthPanel);
		this.add(Box.createRigidArea(new Dimension(0, GAP)));
		this.add(clusterWidthPanel);
		this.add(Box.createRigidArea(new Dimension(0, GAP)));	
		
		JPanel showLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		showLabelCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.ShowLabels.txt", "Show labels"));
		showLabelPanel.add(showLabelCheckBox);
		this.responseStatLabel = new JLabel();
		this.responseStatLabel.setText(ResourceLoader.getResourceString(rb, "BarPanel.ShowResponseStat.txt", "Show Response Statistics"));
		this.responseStatLabel.setFont(UIUtilities.getSILKDialogFont());
		this.groupDisplayTypeLabel = new JLabel();
		this.groupDisplayTypeLabel.setText(ResourceLoader.getResourceString(rb, "BarPanel.GroupDisplayType.txt", "Group Display Type"));
		this.groupDisplayTypeLabel.setFont(UIUtilities.getSILKDialogFont());
		this.responseStatComboBox = new JComboBox();
		this.responseStatComboBox.addItem(ResourceLoader.getResourceString(rb, "BarPanel.ShowResponseStatDropDown.Auto.txt", "Auto"));
		this.responseStatComboBox.addItem(ResourceLoader.getResourceString(rb, "BarPanel.ShowResponseStatDropDown.Off.txt", "Off"));
		this.responseStatComboBox.setPreferredSize(new Dimension(maxWt, this.responseStatComboBox.getPreferredSize().height));
		this.responseStatComboBox.setMaximumSize(new Dimension(maxWt, this.responseStatComboBox.getPreferredSize().height));

		this.groupDisplayTypeComboBox = new JComboBox();
		this.groupDisplayTypeComboBox.addItem(ResourceLoader.getResourceString(rb, "BarPanel.GroupDisplayTypeDropDown.Stacked.txt", "Stacked"));
		this.groupDisplayTypeComboBox.addItem(ResourceLoader.getResourceString(rb, "BarPanel.GroupDisplayTypeDropDown.Clustered.txt", "Clustered"));
		this.groupDisplayTypeComboBox.setPreferredSize(new Dimension(maxWt, this.groupDisplayTypeComboBox.getPreferredSize().height));
		this.groupDisplayTypeComboBox.setMaximumSize(new Dimension(maxWt, this.groupDisplayTypeComboBox.getPreferredSize().height));

		JPanel responseStatPanel = new JPanel();
		responseStatPanel.setLayout(new BoxLayout(responseStatPanel, BoxLayout.X_AXIS));
		responseStatPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		responseStatPanel.add(this.responseStatLabel);
		responseStatPanel.add(Box.createHorizontalGlue());
		responseStatPanel.add(this.responseStatComboBox);
		responseStatPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		// When both flags are set, the response-statistics row is built disabled. Because of
		// short-circuiting, the Boolean cast of isMRBar is reached only when RESPONSE_STAT_DISPLAY
		// is present.
		Object showRespStats = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.RESPONSE_STAT_DISPLAY);
		Object isMRBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.IS_MULTIPLE_RESPONSE);
		if (showRespStats != null && (Boolean)isMRBar){
			this.responseStatLabel.setEnabled(false);
			this.responseStatComboBox.setEnabled(false);
		}

		JPanel groupTypePanel = new JPanel();
		groupTypePanel.setLayout(new BoxLayout(groupTypePanel, BoxLayout.X_AXIS));
		groupTypePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		groupTypePanel.add(this.groupDisplayTypeLabel);
		groupTypePanel.add(Box.createHorizontalGlue());
		groupTypePanel.add(this.groupDisplayTypeComboBox);
		groupTypePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		// Sets only the initial enabled state of the group display row; setInitialValues
		// recomputes it on each show.
		Object isGroupedBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.IS_BAR_GROUPED);
		if (isGroupedBar != null && (Boolean)isGroupedBar){
			this.groupDisplayTypeLabel.setEnabled(false);
			this.groupDisplayTypeComboBox.setEnabled(false);
		}

		// The bar-range and show-labels sections are added unless the first property object is a
		// GraphInterface that does not support property 34.
		PropertyInterface bar = null;
		if (this.propListeners.size() > 0) {
			bar = (PropertyInterface)this.propListeners.elementAt(0);
		}
		if (!(bar instanceof GraphInterface) || (bar.isPropertySupported(34))) {
			this.add(Box.createRigidArea(new Dimension(0, GAP)));
			this.add(nBarsPanel);		// Number of bars
			this.add(showLabelPanel);	// Show Labels
		}
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(groupTypePanel,BorderLayout.NORTH);
		// Added with no constraint, so BorderLayout puts this spacer in CENTER. When the
		// response-statistics row exists, it takes CENTER in the spacer's place.
		panel.add(Box.createRigidArea(new Dimension(0, 4*GAP)));
		if (showRespStats != null) {
			panel.add(responseStatPanel,BorderLayout.CENTER);
		}
		panel.add(new JPanel(), BorderLayout.SOUTH);

		// The other-bar checkbox and threshold block are added only when SHOW_OTHER_BAR has a
		// value. The controls are built either way, so setInitialValues and the listener methods
		// can still address them.
		Object showOtherBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.SHOW_OTHER_BAR);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(panel , BorderLayout.NORTH);
		if (showOtherBar != null) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(showBarPanel, BorderLayout.NORTH);
			p.add(otherBarPanel, BorderLayout.CENTER);
			mainPanel.add(p, BorderLayout.CENTER);
		}
		this.add(mainPanel);
	}

	/**
	 * Copies the stored property values into the controls. COLOR_BY_SCHEME_ONLY, OUTLINE_ON,
	 * GRADIENT_DISABLE, SHOW_LABEL, SCALE_FACTOR, NUMBER_BARS, DISPLAY_BAR_RANGE,
	 * IS_MULTIPLE_RESPONSE, GROUP_DISPLAY_TYPE and IS_BAR_GROUPED must be non-null, since each is
	 * cast or unboxed directly. It also runs from applyChanges and cancelChanges with listeners
	 * still attached, where ignoreEvents shields only the range fields.
	 */
	public void setInitialValues() {
		ignoreEvents = true;
        this.byScheme = ((Boolean) PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.COLOR_BY_SCHEME_ONLY)).booleanValue();

		Object colorBy = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.COLOR_BY);
		if (colorBy != null) {
			colorByCheckBox.setSelected(true);
			colorByComboBox.setSelectedItem(colorBy);
		} else {
			colorByCheckBox.setSelected(false);
		}
		if (byScheme) {
			colorByCheckBox.setEnabled(false);
			colorByComboBox.setEnabled(false);
		} else {
			colorByCheckBox.setEnabled(true);
			colorByComboBox.setEnabled(true);
		}		
		// Has the final say on the combo, enabling it only when the checkbox is both enabled and
		// checked. Example: byScheme false and COLOR_BY null give an enabled, unchecked box and a
		// disabled combo.
		if (colorByCheckBox.isEnabled() && colorByCheckBox.isSelected()) {
			colorByComboBox.setEnabled(true);
		} else {
			colorByComboBox.setEnabled(false);
		}
		
		boolean on = ((Boolean)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.OUTLINE_ON)).booleanValue();
		if (on) {
			outlineCheckBox.setSelected(true);
		} else {
			outlineCheckBox.setSelected(false);
		}
		
		// When gradients are disabled, the checkbox keeps whatever checked state it had and
		// GRADIENT_ON is not read.
		boolean gradientDisable = ((Boolean)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.GRADIENT_DISABLE)).booleanValue();
		if (gradientDisable) {
			gradientOnCheckBox.setEnabled(false);
		} else {
			gradientOnCheckBox.setEnabled(true);
			on = ((Boolean)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.GRADIENT_ON)).booleanValue();
			gradientOnCheckBox.setSelected(on);
		}
		
		on = ((Boolean)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.SHOW_LABEL)).booleanValue();
		showLabelCheckBox.setSelected(on);

		// Shows the factor as a slider percentage. A SCALE_FACTOR of 0.75 sets the slider to 75
		// and the caption to "Width: 0.75" with the default pattern. The cast truncates, so 0.759
		// also becomes 75.
		double widthVal = ((Number)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.SCALE_FACTOR)).doubleValue();
		widthSlider.setValue((int)(widthVal * 100));
		sliderArgs[0] = new Double(widthVal);
		widthLabel.setText(MessageFormat.format(widthSliderPattern, sliderArgs));

		// The cluster-width controls are loaded only when IS_BAR_GROUPED has a value. They are
		// enabled only for grouped bars whose GROUP_DISPLAY_TYPE is 1. Example: a grouped bar with
		// type 0 loads the slider but leaves it and its caption disabled.
		Object isGrouped = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.IS_BAR_GROUPED);
		Object isClustered = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.GROUP_DISPLAY_TYPE);
		if (isGrouped != null) { 
			boolean b1 = ((Boolean)isGrouped).booleanValue();
			// group display type 1 means clustered
			boolean b2 = (isClustered != null) && (((Number)isClustered).intValue() == 1);
			double clusterWidthVal = ((Number)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.CLUSTER_WIDTH_FACTOR)).doubleValue();
			clusterWidthSlider.setValue((int)(clusterWidthVal * 100));
			this.clusterSliderArgs[0] = new Double(clusterWidthVal);
			this.ClusterWidthLabel.setText(MessageFormat.format(this.clusterWidthSliderPattern, this.clusterSliderArgs));
			this.clusterWidthSlider.setEnabled(b1 && b2);
			this.ClusterWidthLabel.setEnabled(b1&& b2);
		}
			
		// From comes straight from DISPLAY_BAR_RANGE, while To is displayed capped at NUMBER_BARS.
		// Example: range {1, 50} with 20 bars shows "1" and "20" but leaves the field to at 50.
		int maxBars = ((Integer)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.NUMBER_BARS)).intValue();
		int[] barRange = (int[])PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.DISPLAY_BAR_RANGE);
		from = barRange[0];
		to = barRange[1];
		this.fromField.setText(String.valueOf(from));
		this.toField.setText(String.valueOf(Math.min(to,maxBars)));

		// Uses the stored Integer as the combo index, 0 for the first item and 1 for the second.
		// The row is disabled for multiple-response bars.
		Object showRespStats = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.RESPONSE_STAT_DISPLAY);
		Object isMRBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.IS_MULTIPLE_RESPONSE);
		boolean b = ((Boolean)isMRBar).booleanValue();
		if (showRespStats != null) {
			
			this.responseStatComboBox.setSelectedIndex(((Integer)showRespStats));
			this.responseStatLabel.setEnabled(!b);
			this.responseStatComboBox.setEnabled(!b);
		}
		// The range fields are now loaded, so document events may reach updateTextFieldValue again
		// from here on.
		ignoreEvents = false;

		// GroupDisplayType panel...
		Object grpTypeValue = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.GROUP_DISPLAY_TYPE);
		// The index follows the combo order, 0 for Stacked and 1 for Clustered. The row is enabled
		// only for grouped bars.
		groupDisplayTypeComboBox.setSelectedIndex((Integer)grpTypeValue);
		Object isGroupedBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.IS_BAR_GROUPED);
		b = ((Boolean)isGroupedBar).booleanValue();
		groupDisplayTypeComboBox.setEnabled(b);
		groupDisplayTypeLabel.setEnabled(b);

		
		
		Object otherBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.SHOW_OTHER_BAR);

		// Show Other Bar is enabled only for bars that are neither multiple-response nor grouped.
		// When DISABLE_OTHER_BAR has a value, that flag must also be false.
		Object disableOtherBar = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.DISABLE_OTHER_BAR);
		boolean b1 = ((Boolean)isMRBar).booleanValue();
		boolean b2 = ((Boolean)isGroupedBar).booleanValue();
		
		if(disableOtherBar != null){
			boolean b3 = ((Boolean)disableOtherBar).booleanValue();
			showOtherBar.setEnabled(!b1 && !b2 && !b3);		
		}else{
			showOtherBar.setEnabled(!b1 && !b2);	
		}

		// Applies the stored checkbox state and any positive stored maximum, rewriting the text
		// only when it differs. enableOtherBlock then sets the threshold controls.
		if (otherBar != null) {
			showOtherBar.setSelected(((Boolean)otherBar).booleanValue());
			Object bars = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE);
			if (bars != null && bars instanceof Number && ((Integer)bars).intValue() > 0) {
				maxBar = ((Integer)bars).intValue();
				if (!maxBarTextField.getText().equalsIgnoreCase(String.valueOf(maxBar))) {
					maxBarTextField.setText(String.valueOf(maxBar));
				}
			}
			enableOtherBlock();
		}		
	}

	/**
	 * Attaches this panel as the handler for every editable control. The set must match
	 * removeListeners exactly, so that each show leaves one registration per control.
	 */
	private void addListeners() {
		this.colorByCheckBox.addItemListener(this);
		this.colorByComboBox.addItemListener(this);
		this.outlineCheckBox.addItemListener(this);
		this.gradientOnCheckBox.addItemListener(this);
		this.showLabelCheckBox.addItemListener(this);

		this.showOtherBar.addItemListener(this);
		this.maxBarThresholdRadio.addItemListener(this);
		this.percentThresholdRadio.addItemListener(this);
		this.responseThresholdRadio.addItemListener(this);
		this.maxBarTextField.getDocument().addDocumentListener(this);
		this.percentSpin.addChangeListener(this);
		this.responseTextField.getDocument().addDocumentListener(this);
		
		this.widthSlider.addChangeListener(this);
		this.clusterWidthSlider.addChangeListener(this);
		this.fromField.getDocument().addDocumentListener(this);
		this.toField.getDocument().addDocumentListener(this);
		this.responseStatComboBox.addItemListener(this);
		this.groupDisplayTypeComboBox.addItemListener(this);

	}
	
	/**
	 * Mirrors addListeners. In Swing, removing a listener that was never added has no effect, so
	 * the first show, before any registration, passes through unchanged.
	 */
	private void removeListeners() {
		this.colorByCheckBox.removeItemListener(this);
		this.colorByComboBox.removeItemListener(this);
		this.outlineCheckBox.removeItemListener(this);
		this.gradientOnCheckBox.removeItemListener(this);
		this.showLabelCheckBox.removeItemListener(this);

		this.showOtherBar.removeItemListener(this);
		this.maxBarThresholdRadio.removeItemListener(this);
		this.percentThresholdRadio.removeItemListener(this);
		this.responseThresholdRadio.removeItemListener(this);
		this.maxBarTextField.getDocument().removeDocumentListener(this);
		this.percentSpin.removeChangeListener(this);
		this.responseTextField.getDocument().removeDocumentListener(this);
		
		this.widthSlider.removeChangeListener(this);
		this.clusterWidthSlider.removeChangeListener(this);
		this.fromField.getDocument().removeDocumentListener(this);
		this.toField.getDocument().removeDocumentListener(this);
		this.responseStatComboBox.removeItemListener(this);
		this.groupDisplayTypeComboBox.removeItemListener(this);

	}

	/**
	 * Routes each item event by its source and writes the matching property at once. Combo boxes
	 * fire a DESELECTED and a SELECTED event for each change, and both events read the current
	 * selection, so the new value is written twice. Checkboxes write the state carried by the
	 * event.
	 */
	public void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
		boolean on = (evt.getStateChange() == ItemEvent.SELECTED);

		// Checking the box enables the combo and writes its current item. Unchecking clears
		// COLOR_BY to null, except when byScheme is true, in which case the stored value stays.
		if (source == this.colorByCheckBox) {
			this.colorByComboBox.setEnabled(on);
			if (on) {
				PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.COLOR_BY, this.colorByComboBox.getSelectedItem());
			} else if (!byScheme) {
				PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.COLOR_BY, null);
			}
		}
		
		if (source == this.colorByComboBox) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.COLOR_BY, this.colorByComboBox.getSelectedItem());

		}
		
		if (source == this.outlineCheckBox) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.OUTLINE_ON, new Boolean(on));
		}
		if (source == this.gradientOnCheckBox) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.GRADIENT_ON, new Boolean(on));
		}
		if (source == this.showLabelCheckBox) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.SHOW_LABEL, new Boolean(on));
		}
			
		if (source == this.responseStatComboBox) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.RESPONSE_STAT_DISPLAY, new Integer(this.responseStatComboBox.getSelectedIndex()));
		}
		
		if (source == this.groupDisplayTypeComboBox) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.GROUP_DISPLAY_TYPE, new Integer(this.groupDisplayTypeComboBox.getSelectedIndex()));
		}
		
        // Writes the checkbox state, then re-derives which threshold controls are enabled.
        // SHOW_OTHER_BAR must be stored before enableOtherBlock runs, because that method reads it
        // back.
        if (source == this.showOtherBar) {
        	PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.SHOW_OTHER_BAR, this.showOtherBar.isSelected());
        	enableOtherBlock();
        }

  
        // other bar display type: 0 = percent threshold, 1 = max bars, 2 = response threshold
        if (source == this.maxBarThresholdRadio && this.maxBarThresholdRadio.isSelected() && this.maxBarThresholdRadio.isEnabled()) {
        	// Writes the current maxBar alongside the type, so switching to this mode stores a
        	// value without any typing.
        	PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE, 1);
        	PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE, this.maxBar);
        	this.maxBarTextField.setEnabled(true);
        	this.percentSpin.setEnabled(false);
        	this.responseTextField.setEnabled(false);
        }
        // Writes the spinner's current value with the type, then enables only the spinner among
        // the three editors.
        if (source == this.percentThresholdRadio && this.percentThresholdRadio.isSelected() && this.percentThresholdRadio.isEnabled()) {
        	PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE, 0);
        	PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.PERCENT_THRESHOLD_VALUE, this.percentSpin.getValue());
			
        	this.maxBarTextField.setEnabled(false);
        	this.percentSpin.setEnabled(true);
        	this.responseTextField.setEnabled(false);
        }
        // Writes only the type here. The value follows when the response field is edited.
        if (source == this.responseThresholdRadio && this.responseThresholdRadio.isSelected() && this.responseThresholdRadio.isEnabled()) {
        	PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE, 2);
        }
	}

	private void enableBarRangePanel() {
    	boolean b = ((Boolean)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.SHOW_OTHER_BAR)).booleanValue();
    	toField.setEnabled(!b);
    	fromField.setEnabled(!b);
	}

	/**
	 * Enables the threshold editors and two of the radios only while Show Other Bar is both
	 * checked and enabled. It then narrows to the editor for the stored OTHER_BAR_THRESHOLD_TYPE.
	 * Example: type 1 selects the max-bars radio, enables its field, and disables the spinner and
	 * response field.
	 */
	private void enableOtherBlock() {
    	maxBarTextField.setEnabled(showOtherBar.isSelected() && showOtherBar.isEnabled());
    	percentSpin.setEnabled(showOtherBar.isSelected() && showOtherBar.isEnabled());
    	responseTextField.setEnabled(showOtherBar.isSelected() && showOtherBar.isEnabled());
    	maxBarThresholdRadio.setEnabled(showOtherBar.isSelected() && showOtherBar.isEnabled());
    	percentThresholdRadio.setEnabled(showOtherBar.isSelected() && showOtherBar.isEnabled());

    	Object threshold = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.OTHER_BAR_THRESHOLD_TYPE);
    	Object b = PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.SHOW_OTHER_BAR);
    	// SHOW_OTHER_BAR is cast without a null check, so it must have a value whenever a
    	// threshold type is stored.
    	if (threshold != null && ((Boolean)b).booleanValue() && showOtherBar.isEnabled()) {
        	Integer i = (Integer)threshold;
        	switch (i.intValue()) {
        	case 0:
        		if (!percentThresholdRadio.isSelected()) {
        			// Selecting a radio fires itemStateChanged if listeners are attached, which
        			// writes the type and value back. During setVisible the listeners are
        			// detached, so loading stays silent.
        			percentThresholdRadio.setSelected(true);
        		}
            	maxBarTextField.setEnabled(false);
            	percentSpin.setEnabled(true);
            	responseTextField.setEnabled(false);
        		break;
        	case 1:
        		if (!maxBarThresholdRadio.isSelected()) {
        			maxBarThresholdRadio.setSelected(true);
        		}
            	maxBarTextField.setEnabled(true);
            	percentSpin.setEnabled(false);
            	responseTextField.setEnabled(false);        		
        		break;
        	case 2:
        		if (!responseThresholdRadio.isSelected()) {
        			maxBarTextField.setEnabled(false);
    			}
            	percentSpin.setEnabled(false);
            	responseTextField.setEnabled(true);        		
        		break;
        	}
		}
	}

	
	private JPanel getSpacer(int w, int h) {
		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(w, h));
		return spacer;
	}
	
	/**
	 * The sliders map value / 100 to a factor; 37 gives 0.37, which updates the caption and is
	 * written at once, so dragging writes on every step. Spinner changes are written only while
	 * the percent radio is enabled and selected.
	 */
	public void stateChanged(ChangeEvent evt) {
		if (evt.getSource() == this.widthSlider) {
			int wt = this.widthSlider.getValue();
			sliderArgs[0] = new Double(wt / 100d);
			widthLabel.setText(MessageFormat.format(widthSliderPattern, sliderArgs));
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.SCALE_FACTOR, new Double(wt / 100d));
		}else if (evt.getSource() == this.clusterWidthSlider) {
			int wt = this.clusterWidthSlider.getValue();
			this.clusterSliderArgs[0] = new Double(wt / 100d);
			this.ClusterWidthLabel.setText(MessageFormat.format(this.clusterWidthSliderPattern, this.clusterSliderArgs));
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.CLUSTER_WIDTH_FACTOR, new Double(wt / 100d));
		} else if (evt.getSource() == this.percentSpin && this.percentThresholdRadio.isEnabled() && this.percentThresholdRadio.isSelected()) {
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.PERCENT_THRESHOLD_VALUE, this.percentSpin.getValue());
		}
	}

	/**
	 * Passes attribute changes to the range updater without checking which document changed.
	 */
	public void changedUpdate(DocumentEvent evt) {
		Document doc = evt.getDocument();
		updateTextFieldValue(doc);
		return;
	}
	
	/**
	 * Handles typing in the numeric fields. Each keystroke is a separate event, so typing "12"
	 * writes a value for 1 and then for 12.
	 */
	public void insertUpdate(DocumentEvent evt) {
		Document doc = evt.getDocument();
		if (doc == this.responseTextField.getDocument() && this.responseThresholdRadio.isEnabled() && this.responseThresholdRadio.isSelected()) {
			String text = this.responseTextField.getText();
			double resp = 0.0d;
			if (text != null) {
				try {
					// Unparsable text, such as a lone "-" while a negative number is being typed,
					// writes 0.0 rather than being rejected.
					resp = Double.parseDouble(text);
				} catch (NumberFormatException nfe) {}
			}
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.RESPONSE_THRESHOLD_VALUE, new Double(resp));
		} else if (doc == this.maxBarTextField.getDocument() && this.maxBarThresholdRadio.isEnabled() && this.maxBarThresholdRadio.isSelected()) {
			String text = this.maxBarTextField.getText();
			if (text != null) {
				try {
					// Unparsable text, including an emptied field, falls back to NUMBER_BARS.
					this.maxBar = Integer.parseInt(text);
				} catch (NumberFormatException nfe) {
					this.maxBar = ((Integer)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.NUMBER_BARS)).intValue();
				}
			}
			// Values below 1 are kept in maxBar but not written, so typing "0" leaves the stored
			// threshold unchanged.
			if (this.maxBar >= 1) {
				PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE, this.maxBar);
			}
		} else if (doc == this.fromField.getDocument() || doc == this.toField.getDocument()) {
			// Range edits go through the shared updater, which clamps and writes both ends.
			updateTextFieldValue(doc);
		}
	}
    
	/**
	 * Deleting text writes the same way as typing it, and an emptied response field gives 0.0.
	 */
	public void removeUpdate(DocumentEvent evt) {
		insertUpdate(evt);
	}
    
	/**
	 * Recomputes the range from one edited field and writes it. A positive number replaces that
	 * end, an empty From means 1, an empty To means NUMBER_BARS, and zero, negative or non-numeric
	 * text leaves the end as it was. Example: with 20 bars and stored {1, 20}, typing From "5"
	 * writes {5, 20}. Typing To "3" then gives from > to, so both ends reload and {5, 20} is
	 * written again.
	 */
	private void updateTextFieldValue(Document doc) {
	    if(ignoreEvents)
	    	return;
	    
	    updateTextFields = true;		
		int n = - 1;
		String s = null;
		if (doc.getLength()> 0) {
			try {
				s = doc.getText(0, doc.getLength());
			} catch (BadLocationException ble) {}
			if (s != null) {
				try {
					n = Integer.parseInt(s);
				} catch (NumberFormatException nfe) {}
			}
			if (n > 0) {
				if (doc == fromField.getDocument()) {
					from = n;
				} else {
					to = n;
				}
			}
		} else {
			if (doc == fromField.getDocument()) {
				from = 1;
			} else {
				to = ((Integer)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.NUMBER_BARS)).intValue();
			}			
		}

		if(updateTextFields){
			// If From ends up past To, both are reloaded from the stored range before clamping.
			if (from > to) {
				int[] barRange = (int[])PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.DISPLAY_BAR_RANGE);
				from = barRange[0];
				to = barRange[1];
			}
	
			// Clamps the range to 1..NUMBER_BARS before writing a new array. For example, a
			// reloaded from of 0 becomes 1, and a to of 50 with 20 bars becomes 20.
			int maxBars = ((Integer)PropertyUtils.getPropertyValue(this.propListeners, BarPropertyInterface.NUMBER_BARS)).intValue();
			from = Math.max(1, from);
			to = Math.min(maxBars, to);
			PropertyUtils.setPropertyValue(this.propListeners, BarPropertyInterface.DISPLAY_BAR_RANGE, new int[] {from,to});
			updateTextFields = false;
		}
	}

	// implementation for tabPanelInterface
	public boolean cancelChanges() {
        // Delegates to PropertyUtils.cancelChanges, then reloads every control from the resulting
        // values. The delegate's result is returned unchanged.
        boolean rc= PropertyUtils.cancelChanges(this.propListeners);
        setInitialValues();
        return rc;
	}

	/**
	 * Lays out the controls when the accepted object is the first in the vector, matching the
	 * constructor's rule. Later objects join without a rebuild.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		boolean rc = PropertyUtils.addPropertyListener(this.propListeners, prop);
		if (rc && this.propListeners.size() == 1) {
			layoutPanel();
			updatePanelUI(this);
		}
		return rc;
	}

	/**
	 * Removal leaves the layout as it is, even if the vector becomes empty.
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		return PropertyUtils.removePropertyListener(propListeners, prop);
	}

	/**
	 * Delegates to PropertyUtils.applyChanges, then reloads the controls so they show the values
	 * as stored after applying.
	 */
	public boolean applyChanges() {
        boolean rc= PropertyUtils.applyChanges(this.propListeners);
        setInitialValues();
        return rc;
	}
}
