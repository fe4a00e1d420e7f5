/*
 * Builds the graph settings panel by stacking a template name row, a style selector row and a
 * DesignerGraphCustomizerPanel. The constructor creates graphPanel before calling initialize,
 * which adds it last, then merges the largest label and widget sizes measured here with
 * graphPanel's so their columns line up. For styles, the panel registers a change listener on the
 * collection's current style, moves it whenever a combo selection changes and drops it in
 * removeNotify, and every selection or style change goes through updateStyle to the designer.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerGraphCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.styles.ui.StylePreviewPanel;
import com.ralnoro.graphics.sgdesigner.styles.ui.StyleSelectorCombo;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for editing the template name, style and general properties of a graph.
 */
public class GraphDialog extends SGCustomizerPanel implements ItemListener, PropertyChangeListener {
		
	DesignerGraphCustomizerPanel graphPanel;
	SGDesigner designer;
	LayoutFrame layout;
	
	TemplateTextField templateField = null;
	String templateName = "";
	String origTN = "";
	
	StyleCollection collection;
	
	protected void setValue(Object newValue) {
	}

	/**
	 * Initialize the UI components.
	 */
	public void initialize() {

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel tpanel = new JPanel();
		tpanel.setLayout(new BoxLayout(tpanel, BoxLayout.X_AXIS));
		tpanel.setBorder(GapSpecs.tabBorder2);
		
	    JLabel label = new JLabel(RB.getStringResource("TemplateColon.txt"));
		tpanel.add(label);
		tpanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
		
		templateField = new TemplateTextField(designer);
		templateField.setUpdateCodeEnabled(true);
		templateField.updateTemplateNameField();
		tpanel.add(templateField);
		tpanel.add(Box.createHorizontalGlue());

		// Each label and widget is measured into labelSize and widgetSize and recorded in labels
		// and widgets, so the constructor can apply the largest size found to every row.
		Dimension ps = label.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(ps.height, labelSize.height);
        labels.add(label);

        ps = templateField.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(ps.height, widgetSize.height);
        widgets.add(templateField);

		add(tpanel);
		add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

		// A layout without its own style collection borrows the designer's, so the combo and
		// preview below have one to show.
		if (layout.styleCollection == null)
			layout.styleCollection = designer.styleCollection;

		JPanel p1 = new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
		p1.setBorder(GapSpecs.tabBorder2);
		
	    label = new JLabel(RB.getStringResource("StyleColon.txt"));
		p1.add(label);
		p1.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
		
		StyleSelectorCombo scc = new StyleSelectorCombo(layout.styleCollection);
		scc.setOpaque(false);
		p1.add(scc);
		p1.add(Box.createHorizontalGlue());

		ps = label.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(ps.height, labelSize.height);
        labels.add(label);

        ps = scc.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(ps.height, widgetSize.height);
        widgets.add(scc);

		StylePreviewPanel styles = new StylePreviewPanel(layout.styleCollection, true);
		styles.setBorder(BorderFactory.createCompoundBorder(GapSpecs.tabBorder, BorderFactory.createTitledBorder(GapSpecs.lineBorder, RB.getStringResource("Style.txt"))));
		styles.setAlignmentX(0);

		// The layout's stored style name wins; without one the designer-wide preferred style is
		// used. The chosen style is applied to the graph and made current, then this panel
		// registers for its changes.
		String sty = layout.getGDD().styleName;
		Style currentPreferredStyle = sty == null? SGDesigner.currentPreferredStyle: layout.styleCollection.getStyle(sty);
		Style tmpStyle = currentPreferredStyle;

		layout.graph.style.setGraphStyle(tmpStyle);
		layout.styleCollection.setCurrentStyle(tmpStyle);
        
		// Both the preview panel's combo and the row's combo report selections to
		// itemStateChanged.
		styles.getStyleSelectorCombo().addItemListener(this);
		scc.addItemListener(this);
		if (tmpStyle != null)
			tmpStyle.addStyleChangeListener(this);
		
		add(p1);
		add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
		add(graphPanel);		
	}

	/**
	 * Applies the given style in the designer and refreshes the background settings.
	 */
	private void updateStyle(Style aStyle) {
			designer.updateStyle(aStyle, false, false);
			graphPanel.backPanel.setValue(layout);
	}

	/** Detaches this panel from the current style when its dialog is disposed. */
	public void removeNotify() {
		super.removeNotify();
		Style current = layout.styleCollection.getCurrentStyle();
		if (current != null)
			current.removeStyleChangeListener(this);
	}
	
	/**
	 * Any property change on the current style reapplies that style through updateStyle.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		updateStyle(layout.styleCollection.getCurrentStyle());
	}
	
	/**
	 * Moves the style-change listener from the old current style to the new selection before
	 * applying it, so only the selected style's edits reach this panel.
	 */
	public void itemStateChanged(ItemEvent e) {
		StyleSelectorCombo styles = (StyleSelectorCombo)e.getSource();
		Style styleObj = (Style)(styles.getSelectedItem());
		layout.styleCollection.getCurrentStyle().removeStyleChangeListener(this);
		layout.styleCollection.setCurrentStyle(styleObj);
		if (styleObj != null)
			styleObj.addStyleChangeListener(this);
		updateStyle(styleObj);
	}

	/**
	 * Create a new GraphDialog for these params.
	 */
	public GraphDialog(SGDesigner designer, LayoutFrame layout) {
		// graphPanel must exist before initialize, which adds it to this panel.
		graphPanel = new DesignerGraphCustomizerPanel(layout, 120, 1600, 90, 1200);
		this.designer = designer;
		this.layout = layout;
		initialize();

        // Merges this panel's maxima with graphPanel's and hands the merged sizes to graphPanel,
        // so the template, style and graph rows share label and widget widths.
        Dimension ps = graphPanel.getLabelPreferredSize();
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        
        setLabelPreferredSize(null);
        graphPanel.setLabelPreferredSize(labelSize);

        ps = graphPanel.getWidgetPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        setWidgetPreferredSize(null);
        graphPanel.setWidgetPreferredSize(widgetSize);
	}

}
