/*
 * Shows a fill preview next to a "..." button. Pressing the button opens the supplied fill dialog
 * on the current style. Unless the dialog reports a cancel, the component adopts the dialog's
 * fill, repaints the preview and notifies its own action listeners. Action events fired by the
 * dialog are handled the same way through the inner listener. Listeners receive an ActionEvent
 * whose source is this component, with id 0 and a null command.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * Fill Editor allows editing of fill properties of a box.
 */
public class FillEditorComponent extends JComponent implements ActionListener, FocusListener
{		 
  JButton     selectColorBtn = new JButton("...");
  FillTypeDialog   dialog;      
  FillPreviewPanel previewPanel;

  FillStyle style;
    String dialogTitle;
  protected EventListenerList listenerList = new EventListenerList();

public FillEditorComponent(FillTypeDialog aDialog,String dialogTitle) {
        dialog = aDialog;
    setLayout(new BorderLayout());
    style = new FillStyle();
    this.dialogTitle = dialogTitle;
    previewPanel = new FillPreviewPanel(style);      
    add(selectColorBtn, BorderLayout.EAST);
    selectColorBtn.addActionListener(this);
         add(previewPanel);
    // Focus given to the component itself is passed to the button, so keyboard focus lands on the
    // control that opens the dialog.
    addFocusListener(this);
  }

        public void focusLost(FocusEvent ev) { }                
        public void focusGained(FocusEvent ev) {
        selectColorBtn.requestFocus();
        }


        public void setEnabled(boolean b) {
                super.setEnabled(b);
                // Disabling a Swing container does not disable its children, so the button is
                // toggled explicitly.
                selectColorBtn.setEnabled(b);
        }

        public void setStyle(FillStyle f) {
                style = f;
                previewPanel.setStyle(style);
                previewPanel.repaint();
        }
     public FillStyle getStyle() { return style;}
     public void      actionPerformed(ActionEvent evt)
     {
             dialog.addActionListener(new FillStyleDialogListener());
             // The current style is handed to the dialog before it is shown, so the dialog opens
             // on the fill being edited.
             dialog.setFill(style);
             dialog.setTitle(dialogTitle);
             dialog.setLocationRelativeTo(selectColorBtn);
             dialog.setVisible(true);
             if ( !dialog.isCancelFlag() ) {
                     style = dialog.getFill();
                         previewPanel.setStyle(style);
                         previewPanel.repaint();
                         fireActionPerformed(new ActionEvent(this,0,null));
    }
     }
        public void addActionListener(ActionListener al){
        listenerList.add(ActionListener.class, al);
    }
        public void removeActionListener(ActionListener al){
        listenerList.remove(ActionListener.class, al);
    }             
        protected void fireActionPerformed(ActionEvent evt){
        // getListenerList returns alternating class and listener entries; the instanceof test
        // skips the Class entries and calls each ActionListener in the order it was added.
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ActionListener){
                    ((ActionListener)listeners[i]).actionPerformed(evt);
            }
        }
    }     
    class FillStyleDialogListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                    // Each action event from the dialog applies its fill with the same steps used
                    // after a non-cancelled close.
                    style = dialog.getFill();
                        previewPanel.setStyle(style);
                        previewPanel.repaint();
                        fireActionPerformed(new ActionEvent(FillEditorComponent.this,0,null));
            }             
    }      
 }
