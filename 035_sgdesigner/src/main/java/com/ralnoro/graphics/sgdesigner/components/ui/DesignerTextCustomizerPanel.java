/*
 * Extends the base text customizer with designer wording and style-element handling. The
 * constructor renames the style-element label, wraps the other non-color labels in a font wording,
 * and sizes every label to the largest. When the style element changes, actionPerformed stores it
 * on the text style. For styles that supply defaults, it then rebuilds the automatic first entry
 * of the color, font name, size and style lists and reselects the current value. All other
 * commands go to the superclass.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.interfaces.TextStyleElementInterface;
import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
import com.ralnoro.graphics.sg.ui.SimpleTextCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The DesignerTextCustomizerPanel is a panel that allows customization of a 
 * TextInterface's font properties.
 * 
 */
public class DesignerTextCustomizerPanel extends SimpleTextCustomizerPanel {
    
   public DesignerTextCustomizerPanel(TextInterface textStyle) {
       super(textStyle);
       
       // The running maximum starts from the default label size, so no label ends up smaller than
       // it.
       Dimension ps = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
       
       // Relabel the style element and font labels, and size all the
       // labels to the largest one so they line up
       for(int i = 0 ; i < labels.size() ; i++) {
           JComponent labelComponent = (JComponent)labels.get(i);
           if (labelComponent instanceof JLabel) {
               JLabel label = (JLabel)labelComponent;
               // A label sharing the style list's parent is taken as that row's label.
               if (label.getParent() == style.getParent()) {
                   label.setText(RB.getStringResource("StyleElementColon.txt"));
               } else if (label.getText().indexOf(com.ralnoro.graphics.sg.ui.RB.getStringResource("color.txt")) < 0) {
                   String message = Message.format(RB.getStringResource("Font.fmt.txt"), label.getText());
                   label.setText(message);
               }
           }

           // Clearing the fixed size makes getPreferredSize measure the new text.
           labelComponent.setPreferredSize(null);
           Dimension labelPreferred = labelComponent.getPreferredSize();
           if (labelPreferred.width > ps.width) ps.width = labelPreferred.width;
           if (labelPreferred.height > ps.height) ps.height = labelPreferred.height;
       }

       // Every label gets the same size so the rows line up.
       setLabelPreferredSize(ps);
   }

   /** Handle the style action events; all others go to the superclass. */
   @Override
   public void actionPerformed(ActionEvent e) {
       String cmd = e.getActionCommand();
       
       if (cmd.equals("style")) { // $NON-NLS-1$
           ((TextStyleElementInterface)textStyle).setTextStyleElement((String)style.getSelectedItem());
           // Each list is refreshed with its listener removed so the changes made here do not
           // re-enter this method and store values on the text style.
           color.removeActionListener(this);
           if (textStyle instanceof DefaultTextInterface) {
               Color c = ((DefaultTextInterface)textStyle).getDefaultFontColor();
               color.setAutomatic(defaultString, c);
               ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultString, c);
               color.setEditor(editor);
           }
           color.addActionListener(this);
           
           fontName.removeActionListener(this);
           if (textStyle instanceof DefaultTextInterface) {
               String name = ((DefaultTextInterface)textStyle).getDefaultFontFamily();
               // Entry 0 becomes the automatic entry, built from defaultString and the default
               // family.
               String auto = Message.format(RB.getStringResource("AppendWithColon.fmt.txt"), defaultString, name);       
               ((DefaultComboBoxModel)fontName.getModel()).removeElementAt(0);
               ((DefaultComboBoxModel)fontName.getModel()).insertElementAt(auto, 0);
               String curValue = textStyle.getFontFamily();
               // A null family means none is set, so the automatic entry is chosen.
               if (curValue == null) {
                   fontName.setSelectedIndex(0);
               } else {
                   fontName.setSelectedItem(curValue);
               }
           }
           fontName.addActionListener(this);

           fontSize.removeActionListener(this);
           if (textStyle instanceof DefaultTextInterface) {
               int size = ((DefaultTextInterface)textStyle).getDefaultFontSize();
               String auto = Message.format(RB.getStringResource("AppendWithColon.fmt.txt"), defaultString, Integer.toString(size));       
               ((DefaultComboBoxModel)fontSize.getModel()).removeElementAt(0);
               ((DefaultComboBoxModel)fontSize.getModel()).insertElementAt(auto, 0);
               int curValue = textStyle.getFontSize();
               // A size of -1 means unset and selects the automatic entry; otherwise the entry
               // matching the number's text is selected, e.g. "12" for 12.
               if (curValue == -1) {
                   fontSize.setSelectedIndex(0);
               } else {
                   fontSize.setSelectedItem(Integer.toString(curValue));
               }
           }
           fontSize.addActionListener(this);

           fontStyle.removeActionListener(this);
           if (textStyle instanceof DefaultTextInterface) {
               int defaultStyleBits = ((DefaultTextInterface)textStyle).getDefaultFontStyle();
               // The style bits map to FONT_STYLES by index: bold with italic gives 3, bold alone
               // 1, italic alone 2, neither 0; for example Font.BOLD | Font.ITALIC, value 3, picks
               // FONT_STYLES[3].
               boolean bold = (defaultStyleBits & Font.BOLD) != 0;
               boolean italic = (defaultStyleBits & Font.ITALIC) != 0;
               String defstyle;
               if (bold && italic)
                   defstyle = FONT_STYLES[3];
               else if (bold)
                   defstyle = FONT_STYLES[1];
               else if (italic)
                   defstyle = FONT_STYLES[2];
               else
                   defstyle = FONT_STYLES[0];
               String auto = Message.format(RB.getStringResource("AppendWithColon.fmt.txt"), defaultString, defstyle);       
               ((DefaultComboBoxModel)fontStyle.getModel()).removeElementAt(0);
               ((DefaultComboBoxModel)fontStyle.getModel()).insertElementAt(auto, 0);
               int curValue = textStyle.getFontStyle();
               // A style of -1 means unset; any other value is decoded with the same bit mapping
               // as the default.
               if (curValue == -1) {
                   fontStyle.setSelectedIndex(0);
               } else {
                   bold = (curValue & Font.BOLD) != 0;
                   italic = (curValue & Font.ITALIC) != 0;
                   String value;
                   if (bold && italic)
                       value = FONT_STYLES[3];
                   else if (bold)
                       value = FONT_STYLES[1];
                   else if (italic)
                       value = FONT_STYLES[2];
                   else
                       value = FONT_STYLES[0];
                   fontStyle.setSelectedItem(value);
               }
           }
           fontStyle.addActionListener(this);
           
       }

       else {
           super.actionPerformed(e);
       }
   }
}
