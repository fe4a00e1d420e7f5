/*
 * Builds a Swing panel that edits a background style through a fill-color combo box and an outline
 * checkbox. init builds the controls from the style and sizes them. setValue rebinds the panel to
 * another style and resyncs the controls with listeners detached. actionPerformed writes each user
 * change straight into the current style. Choosing the more-colors entry opens a color chooser
 * dialog and restores the previous selection when the dialog is not confirmed. The style is also
 * cast to GraphInterface, so any style passed in must implement it or a ClassCastException
 * follows.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.BackInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.GraphInterface;
import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DesignerBackgroundPanel extends SGCustomizerPanel implements ActionListener
{
	private static final int dlu2 = UIUtil.DLU*2;
	private static final int dlu3 = UIUtil.DLU*3;
	private static final int dlu4 = UIUtil.DLU*4;	

	private static final int dlu7 = UIUtil.DLU*7;
	private static final Border left = BorderFactory.createEmptyBorder(0, dlu7, dlu4, dlu7);
	
	/**
	 * The style being edited. setValue replaces it, and every user change is written into it
	 * directly, with no copy held.
	 */
	BackInterface backStyle;
	
	JCheckBox outline;
	SwatchComboBox fillColor;
	
    String lineTitle = RB.getStringResource("Outline.txt");

    /**
     * Text of the automatic entry: a null background color is shown as this entry, and choosing it
     * sets the background color to null.
     */
    String defaultFillColorSource = RB.getStringResource("AutoColon.txt");

	public DesignerBackgroundPanel(BackInterface backStyle)
	{
		this.backStyle=backStyle;
		init();
	}
	
	private void init()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		TitledBorder tb = BorderFactory.createTitledBorder(GapSpecs.lineBorder, RB.getStringResource("Background.txt"));
        setBorder(BorderFactory.createCompoundBorder(tb, GapSpecs.tabBorder));       
		
		// Stays null unless the style has a default back interface enabled, in which case the
		// combo and editor get that default color for the automatic entry.
		Color defaultFillColor = null;
		boolean lineOn = backStyle.isBorderOn();
		
        // The fill color widget (combo box for fillColor)
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
        JLabel colorlabel = new JLabel(RB.getStringResource("ColorColon.txt"));
        colorPanel.add(colorlabel);
        colorPanel.add(Box.createRigidArea(new Dimension(dlu3,0)));
		labels.add(colorlabel);
	
		// If there is a defaultBackInterface defined for the current object, pass its associated color to the SwatchComboBox.
		Color defaultColor=null;
		if (((GraphInterface) backStyle).isDefaultBackInterfaceEnabled())
            defaultFillColor= ((GraphInterface) backStyle).getDefaultBackgroundColor();
			
		fillColor= new SwatchComboBox( 
				UIUtil.getColors(), 8, 4, null, defaultFillColorSource,
                defaultFillColor, RB.getStringResource("MoreColorsEllipsis.txt"));
		
		// Sets the current color to the color currently associated with backStyle
		Color backColor = backStyle.getBackgroundColor();
		// An editable combo with a custom editor; the combo is registered as a mouse listener on
		// the editor so clicks on the editor reach it.
		fillColor.setEditable(true);
		ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource,defaultFillColor);
		fillColor.setEditor(editor);
		editor.addMouseListener(fillColor);

		// A null background color selects the automatic text entry rather than a swatch.
		if (backColor != null)
			fillColor.setSelectedItem(backColor);
		else
			fillColor.setSelectedItem(defaultFillColorSource);
		
		fillColor.setRenderer(new SwatchRenderer());
		fillColor.setActionCommand("fillcolor");
		// The listener is added only after the initial selection, so setting the starting item
		// cannot call actionPerformed and write back into the style.
		fillColor.addActionListener(this);
		widgets.add(fillColor);
		
        colorPanel.add(fillColor);
        colorPanel.add(Box.createHorizontalGlue());
		
        add(colorPanel);

		// next vertical panel - the outline
		add(Box.createRigidArea(new Dimension(0, dlu4)));

		JPanel linePanel = new JPanel();
		linePanel.setLayout(new BoxLayout(linePanel, BoxLayout.X_AXIS));
		
		// The outline widget (checkbox)
        outline = new JCheckBox(lineTitle);
        outline.setSelected(lineOn);
        outline.setActionCommand("lineon");
        outline.addActionListener(this);
        linePanel.add(outline);
        linePanel.add(Box.createHorizontalGlue());
        add(linePanel);
		
		Dimension ps = outline.getPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		labelSize.height = Math.max(labelSize.height, ps.height);
		
		for (int i = 0; i < labels.size(); i++)
		{
			JComponent component = (JComponent) labels.get(i);
			ps = component.getPreferredSize();
			labelSize.width = Math.max(labelSize.width, ps.width);
			labelSize.height = Math.max(labelSize.height, ps.height);
		}
		
		// widgetSize likewise becomes the largest preferred width and height among the widgets,
		// here only the color combo.
		for (int i = 0; i < widgets.size(); i++)
		{
			JComponent component = (JComponent) widgets.get(i);
			ps = component.getPreferredSize();
			widgetSize.width = Math.max(widgetSize.width, ps.width);
			widgetSize.height = Math.max(widgetSize.height, ps.height);
		}

		outline.setPreferredSize(labelSize);
		setLabelPreferredSize(null);
		setWidgetPreferredSize(null);		
	}
    public void setValue(Object newValue)
	{
		// Null and any object that is not a BackInterface are ignored, leaving the panel bound to
		// its previous style.
		if (!(newValue instanceof BackInterface))
			return;
		
		backStyle = (BackInterface) newValue;
		
		// The automatic entry and editor are rebuilt only when the new style has a default
		// enabled; otherwise the previous automatic color is kept.
		if (((GraphInterface) backStyle).isDefaultBackInterfaceEnabled())
		{
			Color defaultFillColor = ((GraphInterface) backStyle).getDefaultBackgroundColor();
			if (fillColor != null)
			{
				fillColor.setAutomatic(defaultFillColorSource,
                        defaultFillColor);
				fillColor.updateUI();
				ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource,defaultFillColor);
				fillColor.setEditor(editor);
				editor.addMouseListener(fillColor);
			}
		}
	
		boolean lineOn = backStyle.isBorderOn();
		Color backColor = backStyle.getBackgroundColor();

		// The listener is detached while the controls are synced, so a programmatic selection
		// cannot write back into the style or open the color chooser.
		fillColor.removeActionListener(this);
		if (backColor != null)
			fillColor.setSelectedItem(backColor);
		else
			fillColor.setSelectedItem(defaultFillColorSource);
		fillColor.addActionListener(this);
		
		outline.removeActionListener(this);
		outline.setSelected(lineOn);
		outline.addActionListener(this);
    }

    private JDialog dialog = null;
	
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		
		if (cmd.equals("lineon"))
		{
			boolean lineOn = outline.isSelected();
			backStyle.setBorderOn(lineOn);
		}
		else if (cmd.equals("fillcolor"))
		{
			// The item is a Color swatch, the automatic text, or the more-colors text; each case
			// is handled below.
			Object item = fillColor.getSelectedItem();
			
			if (item != null)
			{
				// The color before this action, used to restore the selection if the chooser is
				// cancelled or yields no color.
				Color save = backStyle.getBackgroundColor();

				if (item instanceof String)
				{
					if (((String)item).equals(RB.getStringResource("MoreColorsEllipsis.txt")))
					{
						final JColorChooser cc = UIUtil.colorChooser;
						
						// With no color set, the chooser starts at the style's default fill color
						// when it offers one; otherwise it keeps whatever color it already held.
						if (save == null)
						{
							if (backStyle instanceof DefaultAreaInterface)
								cc.setColor(((DefaultAreaInterface) backStyle).getDefaultFillColor());
						}
						else
							cc.setColor(save);

						cc.setPreviewPanel(new JPanel());
	
						JPanel panel = new JPanel();
						panel.setLayout(new BorderLayout());
						panel.add(cc);
	
						Container container = getTopLevelAncestor();
						// The dialog gets a JFrame parent only when the top-level ancestor is one;
						// otherwise it is shown with a null parent.
						if (!(container instanceof JFrame))
							container = null;
						
						int result = DesignerDialog.showInputDialog((JFrame) container,
                                RB.getStringResource("MoreColors.txt"), panel);

						// Anything but 0 means the dialog was not confirmed; restore the previous selection
						if (result != 0)
						{
							// The listener is still attached, so this reselection re-enters
							// actionPerformed: a Color item sets the same color again, and the
							// automatic text sets null, which matches save.
							if (save == null)
								fillColor.setSelectedItem(defaultFillColorSource);
							else
								fillColor.setSelectedItem(save);

							return;
						}

						Color newColor = cc.getColor();						
						if (newColor == null)
						{
							if (save == null)
								fillColor.setSelectedItem(defaultFillColorSource);
							else
								fillColor.setSelectedItem(save);
						}
						else if (save == null || save.getRGB() != newColor.getRGB())
						{
							backStyle.setBackgroundColor(newColor);
							// Selecting the new color re-enters this method with a Color item,
							// which sets the same color a second time.
							fillColor.setSelectedItem(newColor);
						}
					}
					else if (((String)item).equals(defaultFillColorSource))
						backStyle.setBackgroundColor((Color) null);
				}
				else if (item instanceof Color)
					backStyle.setBackgroundColor((Color)item);
			}
		}
	}
}
