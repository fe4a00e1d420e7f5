/*
 * Solid-fill tab that offers 24 fixed color wells plus a Custom button that opens a JColorChooser.
 * A mouse release on a well, Enter or Space on a focused well, or a confirmed chooser choice
 * stores the color in solidColor. Each choice then rebuilds the inherited previewPanel's
 * FillStyle, using that color for both fill and blend. initControls goes the other way and reads
 * the color back from previewPanel's current style, falling back to white.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class SolidFillStyleTab extends FillStyleTab
{
    public static final String RB_KEY = "SolidFillStyleTab.";
    
   /**
    * Currently chosen color; it starts white, and initControls resets it to white when the preview
    * style has no fill color.
    */
   Color solidColor = Color.white;

   JButton customButton;


    public SolidFillStyleTab(FillStyle fillStyle)
    {
	super(fillStyle);
    }
 
    public Color getSolidColor()
    {
	return solidColor;
    }
      
    public void createLeftPanel()
    {
	JPanel leftPanel = new JPanel();
	leftPanel.setBorder(new EmptyBorder(5,5,5,5));

	JPanel fillStylePanel = new JPanel();
	fillStylePanel.setBorder(new TitledBorder(new EtchedBorder(), RB.getStringResource("SolidFillStyleTab.", "Color.txt"))); 
	fillStylePanel.setLayout(new BorderLayout(5,5));
	
	
	// Array position sets each well's place in the grid, which is filled left to right.
	ColorWell fillPanelCandidates[] = new ColorWell[24];

	leftPanel.setLayout(new GridLayout(8,0,5,5));
 	
	// Each well's color is given as literal RGB components.
	fillPanelCandidates[0] = new ColorWell(this, new Color(0,0,0));
	fillPanelCandidates[1] = new ColorWell(this, new Color(0,0,255));
	fillPanelCandidates[2] = new ColorWell(this, new Color(0, 128, 0));
	fillPanelCandidates[3] = new ColorWell(this, new Color(0,255,255));
	fillPanelCandidates[4] = new ColorWell(this, new Color(255, 0, 0));
	fillPanelCandidates[5] = new ColorWell(this, new Color(255,0,255));
	fillPanelCandidates[6] = new ColorWell(this, new Color(255,255,0));
	fillPanelCandidates[7] = new ColorWell(this, new Color(255,255,255));
	fillPanelCandidates[8] = new ColorWell(this, new Color(192,192,192));
	fillPanelCandidates[9] = new ColorWell(this, new Color(128,128,128));
	fillPanelCandidates[10] = new ColorWell(this, new Color(79,79,79));
	fillPanelCandidates[11] = new ColorWell(this, new Color(64,64,64));
	fillPanelCandidates[12] = new ColorWell(this, new Color(25,25,25));
	fillPanelCandidates[13] = new ColorWell(this, new Color(165,42,42));
	fillPanelCandidates[14] = new ColorWell(this, new Color(233,216,232));
	fillPanelCandidates[15] = new ColorWell(this, new Color(255,215,0));
	fillPanelCandidates[16] = new ColorWell(this, new Color(224,96,144));
	fillPanelCandidates[17] = new ColorWell(this, new Color(0,255,0));
	fillPanelCandidates[18] = new ColorWell(this, new Color(128,0,0));
	fillPanelCandidates[19] = new ColorWell(this, new Color(128,128,0));
	fillPanelCandidates[20] = new ColorWell(this, new Color(255,165,0));
	fillPanelCandidates[21] = new ColorWell(this, new Color(255,192,203));
	fillPanelCandidates[22] = new ColorWell(this, new Color(128,0,128));
	fillPanelCandidates[23] = new ColorWell(this, new Color(255,96,96));

	// A single listener instance is shared by all wells; each event finds its well through
	// getSource.
	FillStyleMouseListener mouseListener = new FillStyleMouseListener(this);
	FillStyleKeyListener keyListener = new FillStyleKeyListener(this);
   	// Eight columns with 24 wells gives three rows.
   	JPanel colorPanel = new JPanel(new GridLayout(0,8,5,5));
	JPanel tmpPanel = new JPanel();
	
    	for (int i = 0; i < fillPanelCandidates.length; i++){
	    // Wrapping each well in a BorderLayout panel stretches the well to fill its grid cell.
	    tmpPanel = new JPanel();
	    tmpPanel.setLayout(new BorderLayout());
	    tmpPanel.add(fillPanelCandidates[i]);
            fillPanelCandidates[i].addMouseListener(mouseListener);
            fillPanelCandidates[i].addKeyListener(keyListener);
	    colorPanel.add(tmpPanel);
	}

	JPanel dialogPanel = new JPanel(new BorderLayout());

	JPanel customPanel = new JPanel(new FlowLayout());
	customButton = new JButton(RB.getStringResource("SolidFillStyleTab.", "Custom.txt"));
	customButton.addActionListener(new SolidFillStyleButtonListener());
	customPanel.add(customButton);

	// "South" is the BorderLayout.SOUTH constraint string; the color grid is added without a
	// constraint, so it goes to the center.
	dialogPanel.add(customPanel,"South");
	dialogPanel.add(colorPanel);
	fillStylePanel.add(dialogPanel);
	add(fillStylePanel);
   }

    public void updatePreviewPanel()
    {
	// A fresh FillStyle is built on each update, with the fill and blend colors both set to
	// solidColor.
	FillStyle fillStyle = new FillStyle();
	fillStyle.setSolidFillColor(solidColor);
	fillStyle.setSolidBlendColor(solidColor);
	previewPanel.setStyle(fillStyle);
	previewPanel.repaint();
    }

    // Init the panel with the values from the preview panel's FillStyle.
    public void initControls()
    {
	FillStyle fillStyle = previewPanel.getStyle();

	if (fillStyle != null) {
	    solidColor = fillStyle.getSolidFillColor();
	}
	// Handles both cases: no preview style at all, or a style whose fill color is null.
	if (solidColor == null) {
	    solidColor = Color.white;
	}
    }
   

    class SolidFillStyleButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) 
        {
            Color div;
            SolidFillStyleTab tmp = SolidFillStyleTab.this;
            
            // The chooser opens on the current color; a null return means the dialog was
            // cancelled, so the color and preview stay as they were.
            div = JColorChooser.showDialog(SolidFillStyleTab.this, RB.getStringResource("SolidFillStyleTab.", "CustomColor.txt"), solidColor);
            if (div != null)
            {
                solidColor = div;
                updatePreviewPanel();
            }
        }
    } 

    /**
     * Static nested listener that holds its tab explicitly so it can write solidColor and refresh
     * the preview.
     */
    static class FillStyleKeyListener extends KeyAdapter
      {
         private final SolidFillStyleTab tab;
         FillStyleKeyListener(SolidFillStyleTab tab)
         {
            this.tab = tab;
         }

         public void keyReleased(KeyEvent event)
         {
            final int keyCode = event.getKeyCode();
            // Acts only on the key release of Enter or Space; other keys are ignored.
            if(keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE)
            {
               ColorWell source = (ColorWell)event.getSource();
               Color div = source.getColor();
               tab.solidColor = div;
               tab.updatePreviewPanel();
            }
         }
      }
     static class FillStyleMouseListener extends MouseAdapter
      {
         private final SolidFillStyleTab tab;
         FillStyleMouseListener(SolidFillStyleTab tab)
         {
            this.tab = tab;
         }
         public void mouseReleased(MouseEvent event)
         {
            // The type check guards the cast, so only events from a ColorWell change the color.
            if (event.getSource() instanceof ColorWell)
            {
               ColorWell source = (ColorWell)event.getSource();
               Color div = source.getColor();
               tab.solidColor = div;
               tab.updatePreviewPanel();
            }
         }
      }

 
  /**
   * A focusable swatch that swaps its border to show keyboard focus.
   */
  static class ColorWell extends JPanel implements FocusListener {

		// The two different borders for focus and regular status.
		CompoundBorder defaultBorder;
		CompoundBorder focusBorder;
		// The JPanel used to paint the actual fill
		JPanel fillPreview;
	   private final SolidFillStyleTab tab;

		// Creates a Colorwell to the passed in color
		public ColorWell(SolidFillStyleTab tab, Color fill) {
			this.tab = tab;
			// Lets the ColorWell receive focus;
			setFocusable(true);
			addFocusListener(this);
			// create the panel to paint the button on.
			setLayout(new BorderLayout());
			fillPreview = new JPanel();
			// The color is stored only as the inner panel's background, and getColor reads it back
			// from there.
			fillPreview.setBackground(fill);
			add(fillPreview);
			
			// create focus and regular borders.
			defaultBorder = new CompoundBorder(new EmptyBorder(1,1,1,1), new BevelBorder(BevelBorder.LOWERED));
			// The 1-pixel empty border and the default 1-pixel LineBorder have equal insets, so
			// swapping them on focus changes never shifts the layout.
			focusBorder = new
				CompoundBorder(new LineBorder(Color.black), new BevelBorder(BevelBorder.LOWERED));
			// set default border
			setBorder(defaultBorder);
		}
		// create a ColorWell with no color set
		public ColorWell(SolidFillStyleTab tab) {
			// The cast picks the two-argument constructor, which leaves the fill background null.
			this(tab, (Color)null);
		}
		// Used to return associated color value
		public Color getColor(){
			return fillPreview.getBackground();
		}
		//Sets the Focus border on the components.
		public void focusGained(FocusEvent event){
			setBorder(focusBorder);
		}
		// Sets the regular border on this component
		public void focusLost(FocusEvent event){
			setBorder(defaultBorder);
		}
	}
}
