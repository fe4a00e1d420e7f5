/*
 * Builds a tab holding a titled Shadows group with a style choice, a shadow color editor and an
 * offset spinner, stacked in a GridBagLayout above filler panels that take up spare space. This
 * class wires a listener only to the color editor. That listener reads the parent dialog's applied
 * styles, sets the shadow color in their color scheme and applies the resulting style to the
 * parent's graph. It then stores freshly built AppliedStyles on the parent. initControls copies
 * the current shadow color into the editor, so it needs initialize to have created the editor
 * first.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements a tab view of style editor options.
 */
public class EffectsStyleEditorTab extends JPanel
{
   public static final String RB_KEY = "EffectsStyleEditorTab.";

   /**
    * Supplies both the applied styles that are read and the graph that color changes are written
    * to; it is assigned before initialize runs.
    */
   StyleEditorDialog parent;
   GridBagLayout gridBagLayout = new GridBagLayout();

   JComboBox styleChoice;
   ColorEditorComponent colorEditor;
   JSpinner offsetSbx;

   /**
    * Create a style editor
    */
   public EffectsStyleEditorTab(StyleEditorDialog parent)
   {
      // The layout is installed first because the init methods call gridBagLayout.setConstraints
      // on this same instance.
      this.setLayout(gridBagLayout);
      this.parent = parent;
      initialize();
   }
   
   /**
    * Creates an EffectsStyleEditor.
    */
   public void initialize() {
      initShadowsPanel();
      // Each filler is added with REMAINDER width, so each call puts another filler on its own row
      // below the Shadows panel.
      initFillerPanel();
      initFillerPanel();      
   }

   /**
    * Initialize all the controls.
    */
   public void initControls() {
      ColorScheme cs = 
         parent.getAppliedStyles().asGraphStyle().asColorScheme();
      // Raises NullPointerException if called before initShadowsPanel has assigned colorEditor.
      colorEditor.setColor(cs.getShadowColor());
   }

   /**
    * Initialize the Shadows panel.
    */
   public void initShadowsPanel() {
      JPanel panel = new JPanel();
      TitledBorder tb1 = 
         new TitledBorder(new EtchedBorder(), 
            RB.getStringResource(RB_KEY, "Shadows.txt"));
      panel.setBorder(new CompoundBorder(tb1, new EmptyBorder(5, 5, 5, 5)));
      // Zero rows with two columns lets GridLayout add rows as needed, pairing each label with its
      // control.
      panel.setLayout(new GridLayout(0,2,5,5));

      // place the color chooser in a panel with a label, etc.
      // styles
      String labelString = RB.getStringResource(RB_KEY, "Style.txt");
      JLabel styleLabel = new JLabel(Util.getLabelWithoutMnemonic(labelString));
      panel.add(styleLabel);
      GraphUtil.setMnemonic(styleLabel, labelString);
      styleChoice = new JComboBox();
      styleLabel.setLabelFor(styleChoice);
      styleChoice.addItem (RB.getStringResource(RB_KEY, "SoftEdge.txt"));
      styleChoice.addItem (RB.getStringResource(RB_KEY, "HardEdge.txt"));
      panel.add(styleChoice);

      // color editor
      labelString = RB.getStringResource(RB_KEY, "Color.txt");
      JLabel colorLabel = new JLabel(Util.getLabelWithoutMnemonic(labelString));
      panel.add(colorLabel);
      GraphUtil.setMnemonic(colorLabel, labelString);
      colorEditor = new ColorEditorComponent(Color.blue);
      colorLabel.setLabelFor(colorEditor);
      panel.add(colorEditor);
      // Only the color editor gets a listener here; the style choice and offset spinner have none
      // attached by this class.
      colorEditor.addActionListener(new EffectsStyleEditorColorListener());

      // offset
      labelString = RB.getStringResource(RB_KEY, "Offset.txt");
      JLabel offsetLabel = new JLabel(Util.getLabelWithoutMnemonic(labelString));
      panel.add(offsetLabel);
      GraphUtil.setMnemonic(offsetLabel, labelString);
      offsetSbx = new JSpinner();
      offsetLabel.setLabelFor(offsetSbx);
      // The spinner starts at 1, allows 1 through 10, and steps by 1.
      SpinnerNumberModel model = new SpinnerNumberModel(
            new Integer(1),
            new Integer(1),
            new Integer(10),
            new Integer(1));
      offsetSbx.setModel(model);
      panel.add(offsetSbx);
      // add the panel
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.anchor = GridBagConstraints.CENTER;
      gbc1.gridwidth = GridBagConstraints.REMAINDER;
      gbc1.fill = GridBagConstraints.BOTH;
      // Zero weights keep the Shadows panel at its preferred size, so any extra space goes to the
      // fillers.
      gbc1.weightx = 0;
      gbc1.weighty = 0;
      gridBagLayout.setConstraints(panel, gbc1);
      this.add(panel);
   }

   /**
    * Initialize a filler panel.
    */
   public void initFillerPanel() {
      JPanel filler0 = new JPanel();
      GridBagConstraints gbc4 = new GridBagConstraints();
      gbc4.anchor = GridBagConstraints.CENTER;
      gbc4.gridwidth = GridBagConstraints.REMAINDER;
      gbc4.gridheight = 7;
      gbc4.fill = GridBagConstraints.BOTH;
      gbc4.weightx = 1;
      // A vertical weight of 10 against the Shadows panel's 0 gives the fillers all of the extra
      // height.
      gbc4.weighty = 10;
      gridBagLayout.setConstraints(filler0, gbc4);
      this.add(filler0);   	
   }   
   
   // Class for handling color chooser
   class EffectsStyleEditorColorListener implements ActionListener
   {
      public void actionPerformed(ActionEvent evt) {
         Object source = evt.getSource();
         GraphStyle gs = parent.getAppliedStyles().asGraphStyle();
         // The source check ignores events from any other component this listener might be
         // attached to.
         if (source == colorEditor) {
            ColorScheme cs = gs.asColorScheme();
            cs.setShadowColor(colorEditor.getColor());
            gs.applyColorScheme(cs);
            updateGraphStyle(gs);
         }

      }
   }

   /**
    * Update the graph style.
    * @param gs -  a graph style to apply
    */
   public void updateGraphStyle(GraphStyle gs) {
      Graph graph = parent.getGraph();
      graph.applyGraphStyle(gs);
      // AppliedStyles is rebuilt from the graph after the style is applied, so later calls to
      // getAppliedStyles see the new shadow color.
      parent.setAppliedStyles(new AppliedStyles(graph));
   }
}
