/*
 * Panel that edits the weekend fill of a Gantt chart model through a show checkbox, a color editor
 * and a semi-transparent checkbox, each writing straight into the model's weekend FillStyle.
 * initControls loads the controls from the model with updateControls off, so the listeners ignore
 * that loading; the constructor turns writing on only after the first load. Semi-transparency is
 * held in the fill color's alpha, while the color editor is given an opaque color. saveChart and
 * restoreChart snapshot and reapply the fill so a caller can revert edits.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class WeekendsTab extends JPanel {
	public static final String RB_KEY = "WeekendsTab.";

	GanttChartModel ganttModel;
	
	JCheckBox showWeekendsCbx;
	
	JLabel colorLbl;
	ColorEditorComponent colorEditor;
	JCheckBox semiTransparentCbx;
	
	/**
	 * Snapshot from saveChart; it is null until saveChart runs, so restoreChart must come after a
	 * saveChart.
	 */
	FillStyle weekendFillSaved;
	
	/**
	 * Checked first by both listeners; it is off during construction and inside initControls, so
	 * setting the controls does not write to the model.
	 */
	boolean updateControls = false;
	
	// =============================================================
	// Overhead
	// =============================================================  
	public WeekendsTab(GanttChartModel ganttModel) {
		this.ganttModel = ganttModel;
		initialize();
		initControls();
		updateControls = true;
	}
	
	// =============================================================
	// Public Methods 
	// =============================================================  	
	public void saveChart() { 
		weekendFillSaved = new FillStyle();
		weekendFillSaved.apply(ganttModel.getWeekendFillStyle());
	}
	
	public void restoreChart() {
		ganttModel.getWeekendFillStyle().apply(weekendFillSaved);
	}
	
	// =============================================================
	// Initialization 
	// =============================================================  		
	protected void initControls() { 
		boolean oldUpdateControls = updateControls;
		// The old value is restored at the end, so a call made while editing is on leaves it on.
		updateControls = false;
		
		Color color = ganttModel.getWeekendFillStyle().getSolidFillColor();
		// Any alpha other than 255 counts as semi-transparent; for example, alpha 40 checks the
		// box.
		semiTransparentCbx.setSelected(color.getAlpha() != 255);
		// Color(int) ignores the alpha byte, so the editor gets the same RGB fully opaque:
		// (10,20,30,40) becomes (10,20,30,255).
		Color fillColor = new Color(color.getRGB());
		colorEditor.setColor(fillColor);
		
		boolean isVisible = ganttModel.getWeekendFillStyle().isVisible();
		showWeekendsCbx.setSelected(isVisible);
		// The style controls are disabled when weekends are hidden; the show checkbox itself stays
		// enabled, so the user can turn them back on.
		enableWeekendControls(isVisible);
		
		updateControls = oldUpdateControls;
	}
	
	protected void initialize() {
		setLayout(new BorderLayout(5,5));
		setBorder(new EmptyBorder(5,5,5,5));
		initTopPanel();
		add(new JLabel());  //Keeps the weekend controls at the top
	}
	
	/**
	 * Protected hooks for the checkbox text and the listener wiring; initTopPanel calls each one
	 * right after creating its control, so an override can rely on that control existing.
	 */
	protected String getCbxTxt() {
		return RB.getStringResource(RB_KEY, "ShowWeekends.txt");
	}
	
	protected void addShowCbxListener() {
		showWeekendsCbx.addActionListener(new WeekendsTabCheckBoxListener());
	}
	
	protected void addColorListener() {
		colorEditor.addActionListener(new WeekendsTabColorListener());
	}
	
	protected void addTransparentListener() {
		semiTransparentCbx.addActionListener(new WeekendsTabCheckBoxListener());
	}
	
	protected void initTopPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setBorder(new EmptyBorder(5,5,5,5));
		topPanel.setLayout(new BorderLayout(5,5));
		JPanel cbxPanel = new JPanel(new BorderLayout());
		cbxPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
		showWeekendsCbx = new JCheckBox(getCbxTxt());
		cbxPanel.add(showWeekendsCbx);
		topPanel.add(cbxPanel, BorderLayout.NORTH);
		addShowCbxListener();
		
		JPanel stylePanel = new JPanel();
		stylePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), 
				RB.getStringResource(RB_KEY, "Style.txt")), new EmptyBorder(5,5,5,5)));
		stylePanel.setLayout(new GridLayout(0, 1, 5, 5));
		
		JPanel colorPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		
		colorLbl = new JLabel(RB.getStringResource(RB_KEY, "Color.txt"));
		colorPanel.add(colorLbl);
		colorEditor = new ColorEditorComponent(null);
		colorPanel.add(colorEditor);
		stylePanel.add(colorPanel);
		addColorListener();
		
		semiTransparentCbx = new JCheckBox(RB.getStringResource(RB_KEY, "SemiTransparent.txt"));

		stylePanel.add(semiTransparentCbx);
		addTransparentListener();
		
		topPanel.add(stylePanel);
	
		add(topPanel, BorderLayout.NORTH);
	}

	// =============================================================
	// Helper Methods 
	// =============================================================	
	public void enableWeekendControls(boolean enable) {
		colorLbl.setEnabled(enable);
		colorEditor.setEnabled(enable);
		semiTransparentCbx.setEnabled(enable);
	}

	// =============================================================
	// Inner Classes
	// =============================================================
	class WeekendsTabCheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (!updateControls) return;
			Object source = e.getSource();
			if (source == showWeekendsCbx) {
				
				boolean visible = showWeekendsCbx.isSelected();
				Color color = colorEditor.getColor();
				// Toggling visibility also rewrites the fill color from the editor, with alpha 40
				// when semi-transparent is checked.
				if (semiTransparentCbx.isSelected()) color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 40);
				ganttModel.getWeekendFillStyle().setSolidFillColor(color);
				ganttModel.getWeekendFillStyle().setVisible(visible);
				enableWeekendControls(visible);
			} else if (source == semiTransparentCbx) {
				// Checked gives the editor's color with alpha 40; unchecked writes the editor's
				// color as it is, which restores full opacity.
				if (semiTransparentCbx.isSelected()) {
					Color c = colorEditor.getColor();
					c = new Color(c.getRed(), c.getGreen(), c.getBlue(), 40);
					ganttModel.getWeekendFillStyle().setSolidFillColor(c);
					
				} else {
					Color c = colorEditor.getColor();
					ganttModel.getWeekendFillStyle().setSolidFillColor(c);
					
				}
				
				
			}
		}
	
	}
	
	class WeekendsTabColorListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (!updateControls) return;
			if (e.getSource() == colorEditor) {
		    	Color c = colorEditor.getColor();
		    	// A newly picked color keeps semi-transparency by getting alpha 30 when the box is
		    	// checked.
		    	if (semiTransparentCbx.isSelected()) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), 30);
		    	ganttModel.getWeekendFillStyle().setSolidFillColor(c);
			}
			
		}
	}
}
