/*
 * Builds a tabbed Swing editor for a high-low plot style and writes each user edit straight back
 * into the style it holds. The first tab depends on the style's type: bar controls (clip check
 * box, two width spinners, an area customizer) or line controls (clip check box, a line
 * customizer). The second tab is a text customizer for the style's labels. Widths from nested
 * panels are merged into the inherited labelSize and widgetSize so label and widget columns line
 * up. setValue swaps in another style and refreshes the widgets, unhooking this panel from the
 * spinners while setting them so the refresh does not write back.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerHighLowInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel of widgets for customizing a highlow plot
 */
public class DesignerHighLowCustomizerPanel extends SGCustomizerPanel implements ActionListener, ChangeListener {

	/**
	 * Bar width spinner (0 to 1). Created only in bar mode and stays null in line mode.
	 */
	JSpinner barWidth;
	/**
	 * Interval bar width spinner. Created only in bar mode, where -1 is allowed below the 0 to 100
	 * range.
	 */
	JSpinner intervalBarWidth;
	JCheckBox capClip;
	/**
	 * Only one of linePanel and barPanel is created, and setValue uses their null checks to tell
	 * which mode is active.
	 */
	DesignerLineCustomizerPanel linePanel;
	DesignerAreaCustomizerPanel barPanel;
	DesignerTextCustomizerPanel labelPanel;
	DesignerHighLowInterface highlowStyle;
	/**
	 * Fixed at construction. setValue never recomputes it, so a style of the other type keeps the
	 * original first tab.
	 */
	boolean isBar;

	JTabbedPane tabbedPane;

	/**
	 * Create the customizer panel
	 * 
	 * @param highlowStyle the highlow style that this customizer will control in the GUI
	 */
	public DesignerHighLowCustomizerPanel(DesignerHighLowInterface highlowStyle) {
		this.highlowStyle = highlowStyle;
		// Type 0 selects bar mode. Any other value selects line mode.
		isBar = highlowStyle.getType() == 0;
		init();
	}

	private void init() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		if (isBar) {

			JPanel panel = createBarPanel();
			panel.setBorder(GapSpecs.emptyBorder);
			tabbedPane.addTab(RB.getStringResource("Bar.txt"), panel);
			// Either branch adds exactly one tab, so the first tab is always at index 0.
			tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		} else {
			JPanel panel = createLinePanel();
			panel.setBorder(GapSpecs.emptyBorder);
			tabbedPane.addTab(RB.getStringResource("Line.txt"), panel);
			tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		}

		labelPanel = new DesignerTextCustomizerPanel(highlowStyle.getLabelStyle());
		labelPanel.setBorder(GapSpecs.emptyBorder);
		tabbedPane.addTab(RB.getStringResource("Label.txt"), labelPanel);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		// The label tab is index 1 and is greyed out when the style has no labels.
		tabbedPane.setEnabledAt(1, highlowStyle.hasLabels());
		// Widen the shared columns to fit the label panel as well.
		Dimension ps = labelPanel.getLabelPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		ps = labelPanel.getWidgetPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		labels.addAll(labelPanel.getLabels());
		widgets.addAll(labelPanel.getWidgets());

		add(tabbedPane);

		setLabelPreferredSize(null);
		setWidgetPreferredSize(null);

	}

	private JPanel createLinePanel() {
		JPanel yPanel = new JPanel();
		yPanel.setLayout(new BoxLayout(yPanel, BoxLayout.Y_AXIS));
		JPanel xPanel = new JPanel();
		xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS));
		xPanel.add(Box.createRigidArea(new Dimension(GapSpecs.MARGIN, 0)));
		capClip = new JCheckBox(RB.getStringResource("ClipCap.txt"));
		capClip.setBorder(null);
		capClip.setSelected(highlowStyle.isClipCapOn());
		capClip.setActionCommand("clip");
		capClip.addActionListener(this);
		Dimension ps = capClip.getPreferredSize();
		// The check box is sized to the label column so it lines up with the labels of the line
		// customizer below.
		labelSize.width = Math.max(labelSize.width, ps.width);
		capClip.setMaximumSize(labelSize);
		capClip.setMinimumSize(labelSize);
		capClip.setPreferredSize(labelSize);
		xPanel.add(capClip);
		xPanel.add(Box.createHorizontalGlue());
		yPanel.add(xPanel);

		linePanel = new DesignerLineCustomizerPanel(highlowStyle);
		linePanel.setBorder(GapSpecs.emptyBorder);
		yPanel.add(linePanel);
		yPanel.add(Box.createVerticalGlue());

		return yPanel;
	}

	private JPanel createBarPanel() {
		JPanel yPanel = new JPanel();
		yPanel.setLayout(new BoxLayout(yPanel, BoxLayout.Y_AXIS));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// The bar-mode check box is indented by the extra COMP_GAP beyond the line-mode indent.
		panel.add(Box.createRigidArea(new Dimension(GapSpecs.MARGIN + GapSpecs.COMP_GAP, 0)));
		capClip = new JCheckBox(RB.getStringResource("ClipCap.txt"));
		capClip.setBorder(null);
		capClip.setSelected(highlowStyle.isClipCapOn());
		capClip.setActionCommand("clip");
		capClip.addActionListener(this);
		Dimension ps = capClip.getPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		capClip.setPreferredSize(labelSize);
		capClip.setMaximumSize(labelSize);
		capClip.setMinimumSize(labelSize);
		panel.add(capClip);
		panel.add(Box.createHorizontalGlue());
		yPanel.add(panel);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createRigidArea(new Dimension(2 * GapSpecs.MARGIN, 0)));
		JLabel label = new JLabel(RB.getStringResource("BarwidthColon.txt"));
		panel.add(label);
		labels.add(label);
		ps = label.getPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		panel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
		// Values run from 0.0 to 1.0 in steps of 0.05. SpinnerNumberModel throws
		// IllegalArgumentException if the style's current bar width lies outside that range.
		SpinnerModel model = new SpinnerNumberModel(highlowStyle.getBarWidth(), 0.0, 1.0, 0.05);
		barWidth = new JSpinner(model);
		barWidth.addChangeListener(this);
		panel.add(barWidth);
		panel.add(Box.createHorizontalGlue());
		yPanel.add(panel);

		yPanel.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));

		ps = barWidth.getPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		widgets.add(barWidth);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		 panel.add(Box.createRigidArea(new Dimension(2*GapSpecs.MARGIN, 0)));
		label = new JLabel(RB.getStringResource("IntervalBarwidthColon.txt"));
		panel.add(label);
		labels.add(label);
		panel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
		ps = label.getPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);

		// -1 stands for the default width; stepping jumps between -1 and 10
		model = new SpinnerNumberModel(highlowStyle.getIntervalBarWidth(), -1.0, 100, 10) {
			// The plain model would step -1 up to 9. Here -1 goes to 10, and above that the super
			// call adds 10 (10 to 20). At 100 it returns null, so the spinner stays put.
			public Object getNextValue() {
				Number num = getNumber();
				if (num.intValue() == -1) {
					return new Double(10);
				}
				return super.getNextValue();
			}
			public Object getPreviousValue() {
				Number num = getNumber();
				// intValue truncates, so anything up to 10.99 steps down to -1. For example, 15
				// goes to 5 and then to -1, while 35 goes to 25. At -1 it keeps returning -1.
				if (num.intValue() <= 10) {
					return new Double(-1);
				}
				return super.getPreviousValue();
			}
		};
		intervalBarWidth = new JSpinner(model);
		intervalBarWidth.addChangeListener(this);
		panel.add(intervalBarWidth);
		panel.add(Box.createHorizontalGlue());
		ps = intervalBarWidth.getPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		widgets.add(intervalBarWidth);
		yPanel.add(panel);

		yPanel.add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));

		// The area customizer edits the same style object, and its labels and widgets join this
		// panel's columns.
		barPanel = new DesignerAreaCustomizerPanel(highlowStyle);
		yPanel.add(barPanel);

		yPanel.add(Box.createVerticalGlue());

		ps = barPanel.getLabelPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		ps = barPanel.getWidgetPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		labels.addAll(barPanel.getLabels());
		widgets.addAll(barPanel.getWidgets());

		return yPanel;
	}

	/**
	 * Ignores anything that is not a high-low style, including null, because instanceof is false
	 * for null.
	 */
	public void setValue(Object box) {
		if (! (box instanceof DesignerHighLowInterface) ) {
			return;
		}
		this.highlowStyle = (DesignerHighLowInterface) box;
		capClip.removeActionListener(this);
		capClip.setSelected(highlowStyle.isClipCapOn());
		capClip.addActionListener(this);
		
		// A non-null sub-panel marks the mode, so only the widgets built for that mode are
		// touched.
		if (linePanel != null) {
			linePanel.setValue(highlowStyle);
		}
		if (barPanel != null) {
			barPanel.setValue(highlowStyle);
			 // JSpinner.setValue fires a ChangeEvent. Detaching first keeps stateChanged from
			 // pushing the refreshed value back into the style.
			 barWidth.removeChangeListener(this);
	         barWidth.setValue(new Double(highlowStyle.getBarWidth()));
	         barWidth.addChangeListener(this);

		     intervalBarWidth.removeChangeListener(this);
		     intervalBarWidth.setValue(new Double(highlowStyle.getIntervalBarWidth()));
			 intervalBarWidth.addChangeListener(this);
			
		} 
		labelPanel.setValue(highlowStyle.getLabelStyle());
		// Re-evaluated because the new style may differ in whether it has labels.
		tabbedPane.setEnabledAt(1, highlowStyle.hasLabels());

	}

	/**
	 * Handle the user edits from the clip cap check box
	 * 
	 * @param e action event
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Only the clip check box uses this listener, under the "clip" action command.
		if (cmd.equals("clip")) {
			highlowStyle.setClipClapOn(capClip.isSelected());
		}

	}

	public void stateChanged(ChangeEvent e) {
		// Sources are matched by identity. The spinner value is read as a Number and widened to
		// double, so the -1 default width reaches the style unchanged.
		if (e.getSource() == barWidth)
			highlowStyle.setBarWidth(((Number) ((JSpinner) e.getSource()).getValue()).doubleValue());
		else if (e.getSource() == intervalBarWidth)
			highlowStyle.setIntervalBarWidth(((((Number) (((JSpinner) e.getSource()).getValue())).doubleValue())));
	}

}
