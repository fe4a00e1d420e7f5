/*
 * Builds a Swing settings panel for box-plot chart properties and keeps its controls in step with
 * the chart objects held in propListeners. The constructor sizes the panel, registers the given
 * chart, builds nested BoxLayout sub-panels and restyles them. Showing the panel reloads every
 * control through PropertyUtils.getPropertyValue with the event listeners detached, then attaches
 * them again. From then on, each checkbox, color button, combo box and slider event writes one
 * property back through PropertyUtils.setPropertyValue, and some of them also enable or grey out a
 * dependent sub-panel. applyChanges and cancelChanges pass the final decision to PropertyUtils.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.BoxPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for every control, so each handler tells controls apart by
 * comparing the event source with the control fields.
 */
public class BoxPlotBoxPanel extends JPanel implements ActionListener, ItemListener, ChangeListener, TabPanelInterface, BoxPlotPropertyInterface {

	private static final long serialVersionUID = 759732897779828191L;
	/**
	 * Shared spacing unit: the width of rigid-area gaps, the empty-border insets of the whole
	 * panel, and the line thickness inside each ColorPanel border.
	 */
	protected static int BORDER = 4;
	/**
	 * Fixed width of every color swatch, and one part of the maximum width shared by the combo
	 * boxes.
	 */
	protected static int COLOR_PANE_WIDTH = 90;
	/**
	 * Every label lookup through this bundle also passes an English fallback string.
	 */
	protected static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	/**
	 * Sub-panels are kept as fields so that setEnablePanel can grey them out or enable them from
	 * the event handlers and setInitialValues.
	 */
	protected JPanel fillPanel;
	protected JPanel outlinePanel;
	protected JPanel linePanel;
	protected JPanel whiskerPanel;
	protected JPanel stylePanel;
	

	protected JCheckBox fill;
	protected JCheckBox notched;
	protected JCheckBox extreme;
    protected JCheckBox connect;
	
	protected ColorPanel lineColor;
	protected ColorPanel fillColor;
	protected ColorPanel outlineColor;
    protected ColorPanel whiskerColor;
	
	protected JButton fillColorB;
	protected JButton outlineColorB;
    protected JButton lineColorB;
    protected JButton whiskerColorB;
	
	protected JComboBox capShape;
    protected JComboBox connectBy;
	protected JComboBox colorBy;
	
	protected JSlider boxSize;
	protected JSlider outlineWidth;
    protected JSlider lineWidth;
    protected JSlider whiskerWidth;
	
	protected JLabel outlineWidthLabel;
    protected JLabel lineWidthLabel;
    protected JLabel whiskerWidthLabel;
	
	/**
	 * Preferred height of colorBy, reused as the maximum height of every combo box so that they
	 * line up.
	 */
	private int comboBoxHeight;
	private int comboBoxWidth;
	/**
	 * Preferred height of the fill color button, used as the side of each square "..." button and
	 * the height of each swatch; it is set inside layoutPanel before the outline, line and whisker
	 * panels are built, because those builders read it.
	 */
	private int colorPanelHeight;
		
	/**
	 * A darker shade of the panel background, assigned after layoutPanel; it colors disabled
	 * titled-border titles and disabled swatches.
	 */
	protected Color GRAYOUT;

	protected boolean byScheme;
	/**
	 * Chart property targets handled through PropertyUtils; every read and write in this panel
	 * goes through this list.
	 */
	private Vector propListeners;

	public BoxPlotBoxPanel() {
		this(null);
	}
	
	public BoxPlotBoxPanel(PropertyInterface chart) {
		// The size must be set before layoutPanel because makeLinePanel reads getWidth() to limit
		// the width of the connect checkbox.
		setSize(265, 410);
		propListeners = new Vector();
		PropertyUtils.addPropertyListener(propListeners, chart);
		layoutPanel();
		// Runs after layoutPanel so that the whole component tree exists when fonts and colors are
		// applied recursively.
		updatePanelUI(this);
		GRAYOUT = getBackground().darker();
	}
	
	/**
	 * Each time the panel is shown, its controls are refreshed from the current chart properties.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Listeners are removed while the values are loaded, so the setSelected, setValue and
			// setSelectedIndex calls do not echo back as property writes. Removing them first also
			// keeps repeated showings from registering this panel twice, because Swing listener
			// lists accept duplicates. No listener is attached before the first showing.
			removeListeners();
			setInitialValues();
			addListeners();
		}
	}
	
	/**
	 * Walks the component tree depth-first and applies the dialog font with black text. Titled
	 * borders get the same font and color in their titles.
	 */
	protected void updatePanelUI(JComponent comp) {
		Border b = comp.getBorder();
		if (b != null && b instanceof TitledBorder) {
			((TitledBorder)b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder)b).setTitleColor(Color.black);
		}

		int count = comp.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = comp.getComponent(i);
			// Nested panels are styled by recursion instead of being styled directly.
			if (c instanceof JPanel)
				updatePanelUI((JComponent)c);
			else if (c instanceof JSlider) continue;
			else {
				if (c instanceof JComboBox) c.setBackground(Color.white);
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);
			}
		}
	}	
	
	/**
	 * Enables or disables every leaf control under panel, recursing through nested panels. When
	 * all is false, the titled-border color and every checkbox are left alone, so the checkbox
	 * that controls a section can still switch it back on.
	 */
	protected void setEnablePanel(JPanel panel, boolean all, boolean enable) {
		Border b = panel.getBorder();
		if (all && b != null && b instanceof TitledBorder) {
			Color c = enable ? Color.black : GRAYOUT;
			((TitledBorder)b).setTitleColor(c);
		}
		
		int count = panel.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = panel.getComponent(i);
			// A ColorPanel is a JPanel, but it is excluded from recursion so that it receives
			// setEnabled directly and greys out its swatch.
			if (c instanceof JPanel && !(c instanceof ColorPanel))
				setEnablePanel((JPanel)c, all, enable);
			else if (!all && (c instanceof JCheckBox)) {} // don't change checkbox's state
			else
				c.setEnabled(enable);
		}
		// Repainting is needed because ColorPanel.setEnabled only sets a flag and does not repaint
		// by itself.
		panel.repaint();
	}
	
	/**
	 * Builds the Outline section with a color swatch, a chooser button and a thickness slider.
	 * setInitialValues and the fill checkbox enable this section only while fill is on.
	 */
	private JPanel makeOutlinePanel() {
		outlinePanel = new JPanel();
		outlinePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.OutlinePanel.txt", "Outline")));
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.Y_AXIS));
		
		JPanel colorP = new JPanel();
		colorP.setLayout(new BoxLayout(colorP, BoxLayout.X_AXIS));
			outlineColorB = new JButton(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Etc.txt", "..."));
			// The button is square, with each side equal to colorPanelHeight.
			outlineColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight));
			outlineColor = new ColorPanel(Color.black, colorPanelHeight);
			colorP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			colorP.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Color.txt", "Color:")));
			colorP.add(Box.createHorizontalGlue());
			colorP.add(outlineColor);
			colorP.add(outlineColorB);
			colorP.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		JPanel sizeP = new JPanel();
		sizeP.setLayout(new BoxLayout(sizeP, BoxLayout.X_AXIS));
			outlineWidth = new JSlider();
			// Thickness range is 1 to 10. The label beside the slider shows the current number.
			outlineWidth.setMinimum(1);
			outlineWidth.setMaximum(10);
			outlineWidthLabel = new JLabel();
			sizeP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			sizeP.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Thickness.txt", "Thickness:")));
			sizeP.add(outlineWidthLabel);
			sizeP.add(Box.createRigidArea(new Dimension(BORDER*4, 0)));
			sizeP.add(outlineWidth);

        outlinePanel.add(colorP);
        outlinePanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		outlinePanel.add(sizeP);
		return outlinePanel;
	}
	
    /**
     * Builds the Line section, which is enabled only while the connect checkbox is selected.
     */
    private JPanel makeLinePanel() {
    	linePanel = new JPanel();
    	linePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.LinePanel.txt", "Line")));
		linePanel.setLayout(new BoxLayout(linePanel, BoxLayout.Y_AXIS));
		
		JPanel connectP = new JPanel();
		connectP.setLayout(new BoxLayout(connectP, BoxLayout.X_AXIS));
			connect = new JCheckBox(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectBy.txt", "Connected By:"));
			connectBy = new JComboBox();
    		// The item order matters, because the CONNECT_BY value is the selected index plus one:
    		// Minimum is 1 and Mean is 6. The value 0 is reserved for "not connected".
    		connectBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMinimum.txt", "Minimum"));
    		connectBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectFirstQuartile.txt", "First Quartile"));
    		connectBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMedain.txt", "Median"));
    		connectBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectThirdQuartile.txt", "Third Quartile"));
    		connectBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMaximum.txt", "Maximum"));
    		connectBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ConnectMean.txt", "Mean"));
    		// A maximum size stops BoxLayout from stretching the combo box across the row.
    		connectBy.setMaximumSize(new Dimension(comboBoxWidth, comboBoxHeight));	
    		Dimension D = connectBy.getPreferredSize();
    		// Caps the checkbox so that it and the combo box fit inside the panel width. For
    		// example, with a width of 265, BORDER 4 and a combo box preferred width of 120,
    		// maxWidth = 265 - 20 - 120 = 125, so a wider checkbox label is held to 125.
    		int maxWidth = getWidth() - 5*BORDER - D.width;
    		Dimension D2 = new Dimension(Math.min(maxWidth,connect.getPreferredSize().width),comboBoxHeight);
    		connect.setPreferredSize(D2);
    		connectP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
    		connectP.add(connect);
    		connectP.add(Box.createHorizontalGlue());
    		connectP.add(connectBy);
    		connectP.add(Box.createRigidArea(new Dimension(BORDER, 0)));

    	JPanel colorP2 = new JPanel();
		colorP2.setLayout(new BoxLayout(colorP2, BoxLayout.X_AXIS));
			lineColorB = new JButton(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Etc.txt", "..."));
			lineColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight));
			lineColor = new ColorPanel(Color.black, colorPanelHeight);
			colorP2.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			colorP2.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Color.txt", "Color:")));
			colorP2.add(Box.createHorizontalGlue());
			colorP2.add(lineColor);
			colorP2.add(lineColorB);
			colorP2.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		JPanel sizeP2 = new JPanel();
		sizeP2.setLayout(new BoxLayout(sizeP2, BoxLayout.X_AXIS));
			lineWidth = new JSlider();
			lineWidth.setMinimum(1);
			lineWidth.setMaximum(10);
			lineWidthLabel = new JLabel();
			sizeP2.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			sizeP2.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Thickness.txt", "Thickness:")));
			sizeP2.add(lineWidthLabel);
			sizeP2.add(Box.createRigidArea(new Dimension(BORDER*4, 0)));
			sizeP2.add(lineWidth);
			
		linePanel.add(connectP);
		linePanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		linePanel.add(colorP2);
		linePanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		linePanel.add(sizeP2);
		return linePanel;
	}
	
    /**
     * Builds the Whisker section: the extreme checkbox, color, thickness and cap shape.
     * setEnablePanel is never applied to this section.
     */
    private JPanel makeWhiskerPanel() {
    	whiskerPanel = new JPanel();
			whiskerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.WhiskerPanel.txt", "Whisker")));
			whiskerPanel.setLayout(new BoxLayout(whiskerPanel, BoxLayout.Y_AXIS));
			
			JPanel extremePanel = new JPanel();
			extremePanel.setLayout(new BoxLayout(extremePanel, BoxLayout.X_AXIS));
				extreme = new JCheckBox(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Extreme.txt", "Extreme"));
				extremePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
				extremePanel.add(extreme);
				extremePanel.add(Box.createHorizontalGlue());
			
			JPanel colorP = new JPanel();
			colorP.setLayout(new BoxLayout(colorP, BoxLayout.X_AXIS));
				whiskerColorB = new JButton(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Etc.txt", "..."));
				whiskerColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight));
				whiskerColor = new ColorPanel(Color.black, colorPanelHeight);
				colorP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
				colorP.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Color.txt", "Color:")));
				colorP.add(Box.createHorizontalGlue());
				colorP.add(whiskerColor);
				colorP.add(whiskerColorB);
				colorP.add(Box.createRigidArea(new Dimension(BORDER, 0)));

			JPanel sizeP = new JPanel();
			sizeP.setLayout(new BoxLayout(sizeP, BoxLayout.X_AXIS));
				whiskerWidth = new JSlider();
				whiskerWidth.setMinimum(1);
				whiskerWidth.setMaximum(10);
				whiskerWidthLabel = new JLabel();
				sizeP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
				sizeP.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Thickness.txt", "Thickness:")));
				sizeP.add(whiskerWidthLabel);
				sizeP.add(Box.createRigidArea(new Dimension(BORDER*4, 0)));
				sizeP.add(whiskerWidth);
				
			JPanel capP = new JPanel();
			capP.setLayout(new BoxLayout(capP, BoxLayout.X_AXIS));
				capShape = new JComboBox();
				// The cap shape index is stored as CAP_SHAPE without translation, so None is 0 and
				// Bracket is 3.
				capShape.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapNone.txt", "None"));
				capShape.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapSerif.txt", "Serif"));
				capShape.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapLine.txt", "Line"));
				capShape.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapBracket.txt", "Bracket"));
				capShape.setMaximumSize(new Dimension(comboBoxWidth, comboBoxHeight)); 
				capP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
				capP.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.CapShape.txt", "Cap Shape:")));
				capP.add(Box.createHorizontalGlue());
				capP.add(capShape);
				capP.add(Box.createRigidArea(new Dimension(BORDER, 0)));
				
			whiskerPanel.add(extremePanel);
			whiskerPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
			whiskerPanel.add(colorP);
			whiskerPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
			whiskerPanel.add(sizeP);
			whiskerPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
			whiskerPanel.add(capP);
			return whiskerPanel;
	}
	
    /**
     * Returns an empty horizontal panel. It holds no controls and sits at the top of the layout.
     */
    private JPanel makeStylePanel() {
    	stylePanel = new JPanel();
		stylePanel = new JPanel();
		stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.X_AXIS));
		
		return stylePanel;
	}

    /**
     * Builds every section and stacks them vertically. The fill row must be built before
     * makeOutlinePanel and the builders after it, because it sets colorPanelHeight.
     */
    protected void layoutPanel() {
		setBorder(BorderFactory.createEmptyBorder(BORDER*4, BORDER, BORDER*4, BORDER));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel notchPanel = new JPanel();
		notchPanel.setLayout(new BoxLayout(notchPanel, BoxLayout.X_AXIS));
			notched = new JCheckBox(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Notched.txt", "Notched"));
			boxSize = new JSlider();
			boxSize.setMinimum(1);
			// The slider holds the box scale factor times 100, so 1 to 100 stands for 0.01 to
			// 1.00.
			boxSize.setMaximum(100);
			notchPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			notchPanel.add(notched);
			notchPanel.add(Box.createRigidArea(new Dimension(BORDER*6, 0)));
			notchPanel.add(new JLabel(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Size.txt", "Size:")));
			notchPanel.add(boxSize);
			
		JPanel colorByPanel = new JPanel();
		colorByPanel.setLayout(new BoxLayout(colorByPanel, BoxLayout.X_AXIS));
			colorBy = new JComboBox();
			// The index is stored as COLOR_BY, and only index 0 leaves the fill color section
			// enabled. The "Group" item added here may be removed later by setInitialValues.
			colorBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByChart.txt", "None"));
			colorBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByCategory.txt", "Category"));
			colorBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByGroup.txt", "Group"));
			comboBoxHeight = colorBy.getPreferredSize().height;
			// Shared maximum width applied to all three combo boxes.
			comboBoxWidth = (colorPanelHeight + COLOR_PANE_WIDTH);
			colorBy.setMaximumSize(new Dimension(comboBoxWidth, comboBoxHeight));
			colorByPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			colorByPanel.add(Box.createHorizontalGlue());
			colorByPanel.add(colorBy);
			colorByPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			
		fillPanel = new JPanel();
		fillPanel.setLayout(new BoxLayout(fillPanel, BoxLayout.X_AXIS));
			fill = new JCheckBox(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Fill.txt", "Fill:"));
			fillColorB = new JButton(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.Etc.txt", "..."));
			// colorPanelHeight gets its value here, from the button's preferred height, before the
			// square size is applied to the button.
			colorPanelHeight = fillColorB.getPreferredSize().height;
			fillColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight)); 
			fillColor = new ColorPanel(Color.white, colorPanelHeight);
			fillPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			fillPanel.add(fill);
			fillPanel.add(Box.createHorizontalGlue());
			fillPanel.add(fillColor);
			fillPanel.add(fillColorB);
			fillPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
			
		// The builders also assign their own fields. The assignments here store the same panels
		// again.
		outlinePanel = makeOutlinePanel();
		linePanel = makeLinePanel();
		whiskerPanel = makeWhiskerPanel();
		stylePanel = makeStylePanel();
		
		// Top-to-bottom order: style, notch and size, color-by, fill, outline, line, whisker, with
		// a BORDER-high gap before each.
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(stylePanel);
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(notchPanel);
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(colorByPanel);
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(fillPanel);
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(outlinePanel);
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(linePanel);
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(whiskerPanel);
    }
    
	/* Load the current chart properties into the controls of this panel */
	public void setInitialValues() {
		
		// The "Group" choice exists only for grouped charts. When grouped with two items, it is
		// appended as item 3. When not grouped with three items, index 2 is removed, which keeps
		// colorBy index 2 from being selectable on an ungrouped chart.
		boolean group = ((Boolean) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.IS_GROUPED)).booleanValue();
		int items = colorBy.getItemCount();
		if (group && items < 3) {
			colorBy.addItem(ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorByGroup.txt", "Group"));
		} else if (!group && items > 2) {
			colorBy.removeItemAt(2);
		}
		
		boolean on = ((Boolean) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.NOTCHED)).booleanValue();
		notched.setSelected(on);
		
		on = ((Boolean) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.FILL_ON)).booleanValue();
		fill.setSelected(on);
		// The outline section follows the fill checkbox, but the checkbox itself stays active
		// because all is false.
		setEnablePanel(outlinePanel, false, on);
		
		int by = ((Number) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.COLOR_BY)).intValue();
		colorBy.setSelectedIndex(by);
		// Per-item colors come from category or group when the index is not 0, so the single fill
		// color section is greyed out.
		setEnablePanel(fillPanel, false, (by == 0) ? true : false);
		
		int ivalue = ((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.CONNECT_BY)).intValue();
		// Decodes CONNECT_BY. For example, 3 gives connect checked with index 2 (Median). A value
		// of 0 gives connect unchecked, and the combo box is set to Median so that index 2 is the
		// choice if the user checks it later.
		if (ivalue == 0) {
			on = false;
			connectBy.setSelectedIndex(2);
		} else {
			on = true;
			connectBy.setSelectedIndex(ivalue - 1);
		}
		connect.setSelected(on);
		setEnablePanel(linePanel, false, on);
		
//		 Set colors
		lineColor.setColor(((Color) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.LINE_COLOR)));
		// Each swatch shows the chart's current color. The cast expects each stored value to be a
		// Color.
		outlineColor.setColor(((Color) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.OUTLINE_COLOR)));
		fillColor.setColor(((Color) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.FILL_COLOR)));
		whiskerColor.setColor((Color) PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.WHISKER_COLOR));
		
		// Set extreme checkbox
		on = ((Boolean)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.EXTREME)).booleanValue();
		// No panel depends on the extreme setting, so only the checkbox is updated.
		extreme.setSelected(on);
		
		// Set cap shape
		ivalue = ((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.CAP_SHAPE)).intValue();
		// Selects the cap shape by its stored index directly. This is the reverse of the mapping
		// used in actionPerformed.
		capShape.setSelectedIndex(ivalue);
			
		// Set slider values
		boxSize.setValue((int)(((Double)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.BOX_SCALE_FACTOR)).doubleValue() * 100));
		// The three width properties go into sliders whose range is 1 to 10. The slider model
		// clamps any stored value outside that range.
		outlineWidth.setValue(((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.OUTLINE_WIDTH)).intValue());
        lineWidth.setValue(((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.LINE_WIDTH)).intValue());
        whiskerWidth.setValue(((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.WHISKER_WIDTH)).intValue());
		
		// Set size labels
		outlineWidthLabel.setText(((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.OUTLINE_WIDTH)).toString());
        // The labels are filled from the property values, not from the sliders, so they show the
        // stored numbers.
        lineWidthLabel.setText(((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.LINE_WIDTH)).toString());
        whiskerWidthLabel.setText(((Number)PropertyUtils.getPropertyValue(propListeners, BoxPlotPropertyInterface.WHISKER_WIDTH)).toString());
	}

	/**
	 * Registers this panel on the same controls that removeListeners detaches. The two lists must
	 * stay identical, or a control would be left attached or attached twice.
	 */
	private void addListeners() {	
		notched.addItemListener(this);
		fill.addItemListener(this);
		extreme.addItemListener(this);
        connect.addItemListener(this);
		
		fillColorB.addActionListener(this);
		outlineColorB.addActionListener(this);
        lineColorB.addActionListener(this);
        whiskerColorB.addActionListener(this);
		
		colorBy.addActionListener(this);
        connectBy.addActionListener(this);
		capShape.addActionListener(this);
		
		boxSize.addChangeListener(this);
		outlineWidth.addChangeListener(this);
        lineWidth.addChangeListener(this);
        whiskerWidth.addChangeListener(this);
	}
	
	/**
	 * Called before setInitialValues so that loading values into controls causes no property
	 * writes.
	 */
	private void removeListeners() {
		notched.removeItemListener(this);
		fill.removeItemListener(this);
		extreme.removeItemListener(this);
        connect.removeItemListener(this);
        
		fillColorB.removeActionListener(this);
		outlineColorB.removeActionListener(this);
        lineColorB.removeActionListener(this);
        whiskerColorB.removeActionListener(this);
        
		colorBy.removeActionListener(this);
        connectBy.removeActionListener(this);
		capShape.removeActionListener(this);
		
		boxSize.removeChangeListener(this);
		outlineWidth.removeChangeListener(this);
        lineWidth.removeChangeListener(this);
        whiskerWidth.removeChangeListener(this);
	}
	
	/**
	 * Handles the four color buttons and the three combo boxes. Each branch writes exactly one
	 * property.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == fillColorB) {
			Color initColor = fillColor.getColor();
			Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorChooser.txt", "Color"), initColor);
			// showDialog returns null when the chooser is cancelled. The old color is then kept,
			// but it is still written back through setPropertyValue.
			if (newColor == null) newColor = initColor;
			fillColor.setColor(newColor);
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.FILL_COLOR, newColor);
			
	        } else if (source == outlineColorB) {
	            Color initColor = outlineColor.getColor();
	            Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorChooser.txt", "Color"), initColor);
	            if (newColor == null) newColor = initColor;
	            outlineColor.setColor(newColor);
	            PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.OUTLINE_COLOR, newColor);

		} else if (source == lineColorB) {
			Color initColor = lineColor.getColor();
			Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorChooser.txt", "Color"), initColor);
			if (newColor == null) newColor = initColor;
			lineColor.setColor(newColor);
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.LINE_COLOR, newColor);
			
		} else if (source == whiskerColorB) {
			Color initColor = whiskerColor.getColor();
			Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "BoxPlotBoxPanel.ColorChooser.txt", "Color"), initColor);
			if (newColor == null) newColor = initColor;
			whiskerColor.setColor(newColor);
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.WHISKER_COLOR, newColor);

		} else if (source == colorBy) {
			// COLOR_BY takes the combo box index directly, and the fill section is enabled again
			// only for index 0.
			int by = colorBy.getSelectedIndex();
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.COLOR_BY, new Integer(by));
			setEnablePanel(fillPanel, false, (by == 0) ? true : false);
			
		} else if (source == connectBy) {
			// Shifts the index up by one so that 0 keeps meaning "not connected". For example,
			// choosing Maximum (index 4) stores 5.
			int by = connectBy.getSelectedIndex() + 1;
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.CONNECT_BY, new Integer(by));
		
		} else if (source == capShape) {
			// The cap shape index is stored without translation, matching setInitialValues.
			int shape = capShape.getSelectedIndex();
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.CAP_SHAPE, new Integer(shape));
		}
	}
		
	/**
	 * Handles the four checkboxes. Only connect and fill also change another section's enabled
	 * state.
	 */
	public void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
		// Only SELECTED counts as on, and every other state change is treated as off.
		boolean on = (evt.getStateChange() == ItemEvent.SELECTED ? true : false);
		if (source == connect) {
			// Greys out or restores the line section, leaving the connect checkbox itself usable.
			setEnablePanel(linePanel, false, on);
			if (!on) {
				// Unchecking stores 0, while the combo box keeps its choice so that checking again
				// restores the same choice.
				PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.CONNECT_BY, new Integer(0));
			}
			else {
				// Checking stores the current combo box index plus one, as in actionPerformed.
				PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.CONNECT_BY, new Integer(connectBy.getSelectedIndex() + 1));
			}
			
		} else if (source == extreme) {
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.EXTREME, new Boolean(on));

		} else if (source == fill) {
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.FILL_ON, new Boolean(on));
			// Outline settings are offered only while fill is on.
			setEnablePanel(outlinePanel, false, on);

		} else if (source == notched) {
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.NOTCHED, new Boolean(on));
		}
	}
	
	/**
	 * Sliders fire on every value change, including while they are being dragged, so properties
	 * are written continuously.
	 */
	public void stateChanged(ChangeEvent evt) {
		Object source = evt.getSource();
		// Only slider events are handled, so the JSlider cast below cannot fail.
		if (!(source instanceof JSlider)) return;
		int wt = ((JSlider)source).getValue();
		if (source == boxSize) {
			// Converts the slider back to a scale factor. For example, 75 gives 0.75. Loading
			// 0.756 earlier gave (int)75.6 = 75, so values below a hundredth are truncated.
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.BOX_SCALE_FACTOR, new Double(wt / 100.0));
		} else if (source == outlineWidth) {
			PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.OUTLINE_WIDTH, new Integer(wt));
			// The label follows the slider so that the number shown matches the stored width.
			outlineWidthLabel.setText(String.valueOf(wt));
		} else if (source == lineWidth) {
            PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.LINE_WIDTH, new Integer(wt));
            lineWidthLabel.setText(String.valueOf(wt));
        } else if (source == whiskerWidth) {
            PropertyUtils.setPropertyValue(propListeners, BoxPlotPropertyInterface.WHISKER_WIDTH, new Integer(wt));
            whiskerWidthLabel.setText(String.valueOf(wt));
        }
	}

	/**
	 * Reloads the controls from the properties, then returns the result of
	 * PropertyUtils.cancelChanges on the registered targets.
	 */
	public boolean cancelChanges() {
		setInitialValues();
		return PropertyUtils.cancelChanges(propListeners);
		
	}

	/**
	 * Applying is left entirely to PropertyUtils and the registered property targets.
	 */
	public boolean applyChanges() {
		return PropertyUtils.applyChanges(propListeners);
		
	}

	/**
	 * A fixed-size swatch that paints one color, or GRAYOUT when it is disabled through
	 * setEnabled.
	 */
	class ColorPanel extends JPanel {
		private static final long serialVersionUID = -6939401353694505596L;
		Color color;
		int height;
		/**
		 * Painting reads this flag in place of the component's enabled state.
		 */
		boolean enabled = true;
		ColorPanel(Color c, int h) {
			height = h;
			color = c;
			setBackground(Color.white);
			// An etched outer border around a gray inner line that is BORDER pixels thick.
			Border inBorder = BorderFactory.createLineBorder(new Color(128, 128, 128), BORDER);
			Border outBorder = BorderFactory.createEtchedBorder();
			setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder)); 
        }

		Color getColor() {
        	return color;
        }

        void setColor(Color c) {
        	color = c;
        	repaint();
        }

		/**
		 * Preferred, minimum and maximum sizes are all equal, so BoxLayout can neither stretch nor
		 * shrink the swatch.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(COLOR_PANE_WIDTH, height);
		}
		
		public Dimension getMinimumSize() {
			return new Dimension(COLOR_PANE_WIDTH, height);
		}
		
		public Dimension getMaximumSize() {
			return new Dimension(COLOR_PANE_WIDTH, height);
		}
		
		/**
		 * Fills the whole area. The border is painted afterwards by JComponent.paint, so it frames
		 * the color.
		 */
		protected void paintComponent(Graphics g) {
			if (enabled) g.setColor(color);
			else g.setColor(GRAYOUT);
			g.fillRect(0, 0, COLOR_PANE_WIDTH, height);
		}
		
		/**
		 * Does not call super, so Swing's own enabled state is unchanged. Only the painted color
		 * changes, and that shows after a repaint such as the one in setEnablePanel.
		 */
		public void setEnabled(boolean on) {
			enabled = on;
		}
	}

	/**
	 * Adds another property target to the shared list and returns the result from PropertyUtils.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return PropertyUtils.addPropertyListener(propListeners, prop);
	}

	/**
	 * Removes a property target from the list and returns the result from PropertyUtils.
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		return PropertyUtils.removePropertyListener(propListeners, prop);
	}
}
