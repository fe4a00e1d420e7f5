/*
 * Builds a Swing editor for an area style with two framed groups. The fill group has an optional
 * style-element combo and a color swatch combo. The outline group wraps a
 * DesignerLineCustomizerPanel, and each group's border title is a check box. init reads the
 * style's current state into the widgets. setValue points the panel at another style, detaching
 * its own listeners while it syncs the widgets. actionPerformed writes user edits straight into
 * areaStyle, routed by the action commands "fill", "lineon", "fillcolor" and "fillstyle". Unless
 * the outline is locked on, each check box is enabled only while the other is selected, so the UI
 * cannot switch both fill and outline off.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.SwatchRenderer;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GapSpecs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Registers itself as the action listener of its own check boxes and combos, and tells them apart
 * by action command rather than by source.
 */
public class DesignerAreaCustomizerPanel extends SGCustomizerPanel implements ActionListener {
	/**
	 * The style being edited, shared with linePanel; setValue replaces it, and every user change
	 * is written into it directly.
	 */
	AreaInterface areaStyle;
	/**
	 * When true, the outline check box is locked selected and disabled, linePanel stays enabled,
	 * and the "lineon" command is never registered.
	 */
	boolean outlineAlwaysOn = false;
	JCheckBox fill, outline;
	CompTitledBorder fillBorder, lineBorder;	
	protected JPanel fillPanel;
	protected DesignerLineCustomizerPanel linePanel;
	SwatchComboBox fillColor;
	JComboBox fstyle;
	String fillTitle = RB.getStringResource("Fill.txt"),
			lineTitle = RB.getStringResource("Outline.txt");
	/**
	 * Text of the combo entry meaning "use the default color"; selecting it stores a null fill
	 * color. It is replaced from the style whenever the style implements DefaultAreaInterface.
	 */
	String defaultFillColorSource = ""; 

	public DesignerAreaCustomizerPanel(AreaInterface areaStyle) {
        this(areaStyle, false);
	}
	
	/**
	 * outlineOn is stored before init runs because init reads it to decide how the outline check
	 * box is wired.
	 */
	public DesignerAreaCustomizerPanel(AreaInterface areaStyle, boolean outlineOn) {
        this.areaStyle = areaStyle;
        outlineAlwaysOn = outlineOn;
 		init();
    }

	/**
	 * Builds both groups, then merges label and widget lists with linePanel's and widens the
	 * shared size records to the largest entry.
	 */
	private void init() {
	    int dlu2 = GapSpecs.RELATED_COMP_GAP;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		Color defaultFillColor = null;
		boolean fillOn = areaStyle.isFillOn();
		boolean lineOn = areaStyle.isLineOn();
		
		fillPanel = new JPanel();
		fillPanel.setBorder(GapSpecs.tabBorder);
		fillPanel.setLayout(new BoxLayout(fillPanel, BoxLayout.Y_AXIS));
		
		if(areaStyle instanceof FillStyleElementInterface){
			FillStyleElementInterface styleInterface = (FillStyleElementInterface)areaStyle;
			JPanel stylePanel = new JPanel();
			stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.X_AXIS));

			JLabel styleLabel = new JLabel(RB.getStringResource("StyleElementColon.txt"));
			Dimension ps = styleLabel.getPreferredSize();
			// Grows labelSize to the larger of its current size and this label's preferred size in
			// each dimension.
			labelSize.setSize(Math.max(labelSize.width, ps.width), Math.max(labelSize.height, ps.height));
			labels.add(styleLabel);
			stylePanel.add(styleLabel);
            stylePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

			fstyle = new JComboBox<>(styleInterface.getAllFillStyleElements());
			fstyle.setSelectedItem(styleInterface.getFillStyleElement());
			// A style combo with only one entry stays disabled, since there is nothing to choose;
			// it is also disabled while fill is off.
			fstyle.setEnabled(fillOn && (fstyle.getItemCount() > 1));
			fstyle.setActionCommand("fillstyle");
			fstyle.addActionListener(this);
			widgets.add(fstyle);
			stylePanel.add(fstyle);

			stylePanel.add(Box.createHorizontalGlue());
			fillPanel.add(stylePanel);
			fillPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		}
		
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
		JLabel colorlabel = new JLabel(RB.getStringResource("ColorColon.txt"));
		colorPanel.add(colorlabel);
        colorPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
		labels.add(colorlabel);

		if(areaStyle instanceof DefaultAreaInterface){
			DefaultAreaInterface das = (DefaultAreaInterface)areaStyle;
			defaultFillColorSource = das.getDefaultFillColorSource();
			defaultFillColor = das.getDefaultFillColor();
		}
		
		fillColor = new SwatchComboBox(
				UIUtil.getColors(), 8, 4, null,
				defaultFillColorSource, defaultFillColor, RB.getStringResource("MoreColorsEllipsis.txt"));
		Color c = areaStyle.getFillColor();
		fillColor.setEditable(true);
		
		// The editor receives the same default source and color as the combo; mouse events on the
		// editor are passed to the combo, which is itself a mouse listener.
		ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, defaultFillColor);
		fillColor.setEditor(editor);
		editor.addMouseListener(fillColor);
		
		// A null fill color means the style uses its default, so the default-source text entry is
		// selected instead of a swatch.
		if(c != null){
			fillColor.setSelectedItem(c);
		}
		else {
			fillColor.setSelectedItem(defaultFillColorSource);
		}
        fillColor.setRenderer(new SwatchRenderer());
		fillColor.setEnabled(fillOn);
		fillColor.setActionCommand("fillcolor");
		// The listener is added only after the initial selection, so setting up the widgets sends
		// no "fillcolor" write back into the style.
		fillColor.addActionListener(this);
		widgets.add(fillColor);
		colorPanel.add(fillColor);		
		colorPanel.add(Box.createHorizontalGlue());
		fillPanel.add(colorPanel);
		
		fill = new JCheckBox(fillTitle);
		fill.setBorder(BorderFactory.createEmptyBorder(0, dlu2, 0, dlu2));
		fill.addActionListener(this);
		// Fill can only be toggled while the outline is on, so the user cannot clear both.
		fill.setEnabled(lineOn);
		fill.setSelected(fillOn);
		fill.setActionCommand("fill");
		// Places the check box on the titled border and the fill panel inside it
		JPanel fillGroupPanel = new JPanel() {
		    // Puts the check box at the rectangle the titled border reports for its title
		    // component, and fills the inside of the insets with fillPanel.
		    public void doLayout() {
		        Insets insets = getInsets();
		        Rectangle rect = getBounds();
		        rect.x = 0;
		        rect.y = 0;
		        // fillBorder is assigned only after this panel is built and its children are
		        // added, so any layout pass before that is skipped.
		        if (fillBorder == null) {
		            return;
		        }
		        Rectangle compR = fillBorder.getComponentRect(rect, insets);
		        fill.setBounds(compR);
                rect.x += insets.left;
                rect.y += insets.top;
                rect.width -= (insets.left + insets.right);
                rect.height -= (insets.top + insets.bottom);
                fillPanel.setBounds(rect);
            }
            // Preferred size is fillPanel's preferred size plus the border insets; for example,
            // 200x80 with insets top 20, left 5, bottom 5, right 5 gives 210x105.
            public Dimension getPreferredSize() {
                Insets insets = super.getInsets();
                Dimension ps1 = fillPanel.getPreferredSize();
                return new Dimension((int)(ps1.getWidth() + insets.left + insets.right),
                                     (int)(ps1.getHeight() + insets.top + insets.bottom));
                
            }
            // Width may grow to fillPanel's maximum, but height is pinned to the preferred height,
            // so the vertical BoxLayout does not stretch the group.
            public Dimension getMaximumSize() {
                Insets insets = super.getInsets();
                Dimension ps1 = fillPanel.getPreferredSize();
                Dimension ps2 = fillPanel.getMaximumSize();
                return new Dimension((int)(ps2.getWidth() + insets.left + insets.right),
                                     (int)ps1.getHeight() + insets.top + insets.bottom);
                
            }
        };
        fillGroupPanel.add(fill);
        fillGroupPanel.add(fillPanel);
		
		fillBorder = new CompTitledBorder(GapSpecs.lineBorder, fill);
        fillGroupPanel.setBorder(fillBorder);
		
		this.add(fillGroupPanel);
		this.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		
		// linePanel edits the line properties of the same areaStyle object.
		linePanel = new DesignerLineCustomizerPanel(areaStyle); 
		linePanel.setBorder(GapSpecs.tabBorder);
		
		outline = new JCheckBox(lineTitle);
		if(outlineAlwaysOn){
			outline.setSelected(true);
			outline.setEnabled(false);
			linePanel.setEnabledAll(true);
		}
		else {
			// Mirrors the rule for the fill box: the outline can only be toggled while fill is on.
			outline.setEnabled(fillOn);
			outline.setSelected(lineOn);
			linePanel.setEnabledAll(lineOn);
			outline.setActionCommand("lineon");
			outline.addActionListener(this);
			// linePanel also receives the "lineon" event.
			outline.addActionListener(linePanel);
		}
		outline.setBorder(BorderFactory.createEmptyBorder(0, dlu2, 0, dlu2));

       // Places the check box on the titled border and the line panel inside it
       JPanel outlinePanel = new JPanel() {
           // Same layout as the fill group, with outline on the border title and linePanel inside
           // the insets.
           public void doLayout() {
               Insets insets = getInsets();
               Rectangle rect = getBounds();
               rect.x = 0;
               rect.y = 0;
               if (lineBorder == null) {
                   return;
               }
               Rectangle compR = lineBorder.getComponentRect(rect, insets);
               outline.setBounds(compR);
               rect.x += insets.left;
               rect.y += insets.top;
               rect.width -= (insets.left + insets.right);
               rect.height -= (insets.top + insets.bottom);
               linePanel.setBounds(rect);
           }
           public Dimension getPreferredSize() {
               Insets insets = super.getInsets();
               Dimension ps1 = DesignerAreaCustomizerPanel.this.linePanel.getPreferredSize();
               return new Dimension((int)(ps1.getWidth() + insets.left + insets.right),
                                    (int)(ps1.getHeight() + insets.top + insets.bottom));
               
           }
           // As in the fill group, height is held at the preferred height while width follows
           // linePanel's maximum.
           public Dimension getMaximumSize() {
               Insets insets = super.getInsets();
               Dimension ps1 = DesignerAreaCustomizerPanel.this.linePanel.getPreferredSize();
               Dimension ps2 = DesignerAreaCustomizerPanel.this.linePanel.getMaximumSize();
               return new Dimension((int)(ps2.getWidth() + insets.left + insets.right),
                                    (int)ps1.getHeight() + insets.top + insets.bottom);
               
           }
       };
       outlinePanel.add(outline);
       outlinePanel.add(linePanel);

       lineBorder = new CompTitledBorder(GapSpecs.lineBorder, outline);
       outlinePanel.setBorder(lineBorder);

       add(outlinePanel);
		
		// Merges linePanel's labels, then scans every label so that labelSize ends at the widest
		// and tallest label across both panels.
		labels.addAll(linePanel.getAllLabels());
		Dimension ps = linePanel.getLabelPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		labelSize.height = Math.max(labelSize.height, ps.height);
		for (int i = 0; i < labels.size(); i++) {
			Object label = labels.get(i);
			ps = ((JComponent)label).getPreferredSize();
			labelSize.width = Math.max(labelSize.width, ps.width);
			labelSize.height = Math.max(labelSize.height, ps.height);
		} 
		
		// Same merge and scan for widgets, giving widgetSize the largest preferred width and
		// height found.
		widgets.addAll(linePanel.getAllWidgets());	
		ps = linePanel.getWidgetPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		widgetSize.height = Math.max(widgetSize.height, ps.height);
		for (int i = 0; i < widgets.size(); i++) {
			Object widget = widgets.get(i);
			ps = ((JComponent)widget).getPreferredSize();
			widgetSize.width = Math.max(widgetSize.width, ps.width);
			widgetSize.height = Math.max(widgetSize.height, ps.height);
		}
		
		setLabelPreferredSize(null);
		setWidgetPreferredSize(null);
	}
	
	/**
	 * Any value that is not an AreaInterface is ignored and leaves the panel showing the previous
	 * style.
	 */
	public void setValue(Object newValue){
		if(!(newValue instanceof AreaInterface)){
			return;
		}
		areaStyle = (AreaInterface)newValue;

		if(areaStyle instanceof DefaultAreaInterface){
			DefaultAreaInterface das = (DefaultAreaInterface)areaStyle;
			defaultFillColorSource = das.getDefaultFillColorSource();
			Color defaultFillColor = das.getDefaultFillColor();
			das.getDefaultLineColor();
			if(fillColor != null){
				// The combo and a freshly built editor get the new style's default source and
				// color, so the default entry reflects the new style.
				fillColor.setAutomatic(defaultFillColorSource, defaultFillColor);
				fillColor.updateUI();
				ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, defaultFillColor);
				fillColor.setEditor(editor);
				editor.addMouseListener(fillColor);
			}
		}

		boolean fillOn = areaStyle.isFillOn();
		boolean lineOn = areaStyle.isLineOn();
		// Each widget's listener is removed while it is synced and re-added afterwards, which
		// keeps actionPerformed from writing back into the style during the update.
		fill.removeActionListener(this);
		fillOn = areaStyle.isFillOn();
		fill.setSelected(fillOn);
		fill.setEnabled(lineOn);
		fill.addActionListener(this);
		
		if(fstyle != null){
			fstyle.removeActionListener(this);
			// fstyle exists only if the first style implemented FillStyleElementInterface, so this
			// cast requires every later style passed here to implement it too.
			fstyle.setModel(new DefaultComboBoxModel<>(((FillStyleElementInterface)areaStyle).getAllFillStyleElements()));
			fstyle.setSelectedItem(((FillStyleElementInterface)areaStyle).getFillStyleElement());
			// Same enabling rule as init: more than one element and fill on.
			fstyle.setEnabled((fstyle.getItemCount() > 1) && fillOn);
			fstyle.addActionListener(this);
		} 
		
		Color c = areaStyle.getFillColor();
		fillColor.removeActionListener(this);
		if(c != null){
			fillColor.setSelectedItem(c);
		}
		else {
			fillColor.setSelectedItem(defaultFillColorSource);
		}
		fillColor.setEnabled(fillOn);
		fillColor.addActionListener(this);

		if(outlineAlwaysOn){
			outline.setSelected(true);
			outline.setEnabled(false);
			// With the outline locked on, linePanel still takes the new style but is always
			// enabled, regardless of isLineOn.
			linePanel.setValue(areaStyle);
			linePanel.setEnabledAll(true);
		}
		else {
			outline.removeActionListener(this);
			outline.setSelected(lineOn);
			outline.setEnabled(fillOn);
			outline.addActionListener(this);

			linePanel.setValue(areaStyle);
			linePanel.setEnabledAll(lineOn);
		}
	}
	private JDialog dialog;
	/**
	 * Dispatches on the action command set on each source; any other command does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if(cmd.equals("fill")){
			boolean fillOn = fill.isSelected();
			areaStyle.setFillOn(fillOn);
			if(!outlineAlwaysOn){
				outline.setEnabled(fillOn);
			}
			// Turning fill on re-selects the stored color, or the default entry when it is null,
			// with the listener detached so this is not treated as a user pick.
			if(fillOn){
				fillColor.removeActionListener(this);
				Color c = areaStyle.getFillColor();
				if(c != null){
					fillColor.setSelectedItem(c);
				}
				else {
					fillColor.setSelectedItem(defaultFillColorSource);
				}
				fillColor.addActionListener(this);
			}
			fillColor.setEnabled(fillOn);
			// The style combo is only re-enabled when it has more than one choice, matching init.
			if(fstyle != null && (fstyle.getItemCount() > 1)) {
				fstyle.setEnabled(fillOn);
			}							
		}
		else if(cmd.equals("lineon")){
			// Toggling the outline enables or disables linePanel, records the flag, and locks the
			// fill box while the outline is off.
			boolean lineOn = outline.isSelected();
			linePanel.setEnabledAll(lineOn);
			areaStyle.setLineOn(lineOn);
			fill.setEnabled(lineOn);			
		}
		else if(cmd.equals("fillcolor")){
			// The selected item is either a Color swatch or a String, meaning the "more colors"
			// entry or the default source.
			Object item = fillColor.getSelectedItem();
			if(item != null){
				Color save = areaStyle.getFillColor();
				if(item instanceof String){
					if(((String)item).equals(RB.getStringResource("MoreColorsEllipsis.txt"))){
						JColorChooser cc = UIUtil.colorChooser; 
						
						// Seeds the shared chooser with the current color, or with the style's
						// default when no color is stored.
						if(save == null){
							if(areaStyle instanceof DefaultAreaInterface){
								cc.setColor(((DefaultAreaInterface)areaStyle).getDefaultFillColor());
							}
						}
						else {
							cc.setColor(save);
						}
						
						cc.setPreviewPanel(new JPanel());
						JPanel panel = new JPanel();
						panel.setLayout(new BorderLayout());
						panel.add(cc);

                        // Only a JFrame ancestor is passed as dialog owner; anything else becomes
                        // null.
                        Container container = getTopLevelAncestor();
                        if (!(container instanceof JFrame)) {
                            container = null;
                        }
                        int result = DesignerDialog.showInputDialog((JFrame) container,
                                RB.getStringResource("MoreColors.txt"), panel);
						// Cancel restores the previous selection, either the saved color or the
						// default entry, and returns without touching the style.
						if(result != JOptionPane.OK_OPTION){
							if(save == null){
								fillColor.setSelectedItem(defaultFillColorSource);
							}
							else {
								fillColor.setSelectedItem(save);
							}
							return;
						}
						Color newColor = cc.getColor();
						if(newColor == null){
							if(save == null){
								fillColor.setSelectedItem(defaultFillColorSource);
							}
							else {
								fillColor.setSelectedItem(save);
							}
						}
						else {
							// The style is written only when the color changes; getRGB includes
							// alpha, so a change of alpha alone counts. With save null, any chosen
							// color is stored.
							if((save == null) || (save.getRGB() != newColor.getRGB())) {
								areaStyle.setFillColor(newColor);
								fillColor.setSelectedItem(newColor);
							}
						}
					}
					else if(((String)item).equals(defaultFillColorSource)){
						// Choosing the default entry stores null, which later reads show as the
						// default entry again.
						areaStyle.setFillColor((Color)null);
					}
				}
				else if(item instanceof Color){
					// A swatch pick is stored as is.
					areaStyle.setFillColor((Color)item);
				}
			}
		}
		else if(cmd.equals("fillstyle")){
			((FillStyleElementInterface)areaStyle).setFillStyleElement((String)fstyle.getSelectedItem());

			// After the element changes, the default fill color is read again and pushed into the
			// combo and a new editor, with the listener detached so this refresh writes nothing
			// back.
			fillColor.removeActionListener(this);
			
			if(areaStyle instanceof DefaultAreaInterface){
				Color c = ((DefaultAreaInterface)areaStyle).getDefaultFillColor();
				fillColor.setAutomatic(defaultFillColorSource, c);
				ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, c);
				fillColor.setEditor(editor);
				editor.addMouseListener(fillColor);
			}			
			
			fillColor.addActionListener(this);
		}
	}
}
