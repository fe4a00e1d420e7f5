/*
 * Modal or modeless AWT message box that shows read-only text above a single button, both placed
 * at fixed pixel positions with no layout manager. The constructors chain down to one base
 * constructor that builds the controls. The longer constructors then add a title and append
 * message text. addNotify enlarges the window once by its insets and shifts the controls by the
 * same amount so the client area keeps its planned size. handleEvent hides the dialog when the
 * button or the window's close box is used, which releases a modal show call.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;

public class MessageDialog extends Dialog {

    TextArea messageTextArea;
    
    Button okButton;
    
    /**
     * The base size of 320 by 120 is the client area. addNotify later adds the frame insets. The
     * 50-wide button at x=135 sits centred in the 320-wide area.
     */
    public MessageDialog(Frame parent, Font font, boolean modal, String label) {
        super(parent, modal);
        setLayout(null);
        show(false);
        setResizable(false);
        resize(320,120);
        messageTextArea=new TextArea();
        messageTextArea.reshape(10,10,300,60);
        messageTextArea.setEditable(false);
        messageTextArea.setFont(font);
        add(messageTextArea);
        okButton=new Button();
        okButton.setLabel(label);
        okButton.reshape(135,80,50,30);
        okButton.setBackground(new Color(12632256));
        add(okButton);
        setTitle("");
    }
    
    public void addNotify()
    {
        // The size is read before the native peer exists, so it is still the planned client size
        // and not the final window size.
        Dimension size=size();
        super.addNotify();
        
        // addNotify may run again if the peer is recreated, and this flag keeps the insets from
        // being added a second time.
        if (fComponentsAdjusted)
            return;
        // Adjust the components according to the insets
        resize(insets().left+insets().right+size.width,
                      insets().top+insets().bottom+size.height);
        Component components[]=getComponents();
        for (int i=0;i<components.length;i++)
        {
            Point p=components[i].location();
            p.translate(insets().left,insets().top);
            components[i].move(p.x,p.y);
        }
        fComponentsAdjusted=true;
    }
    
    // Used for addNotify check.
    boolean fComponentsAdjusted=false;
    
    public MessageDialog(Frame parent, Font font, String title, boolean modal, String label)
    {
    	this(parent, font, modal, label);
        setTitle(title);
    }
    
    public MessageDialog(Frame parent, Font font, boolean modal, String message, String label)
    {
    	this(parent, font, modal, label);
        
        if (message != null)
            messageTextArea.appendText(message);
    }
    
    public MessageDialog(Frame parent, Font font, String title, boolean modal, String message, String label)
    {
    	this(parent, font, title, modal, label);
        
        if (message != null)
            messageTextArea.appendText(message);
    }

    void messageDialog_WindowClosing()
    {
        show(false);
    }

    void okButton_ActionPerformed()
    {
        messageDialog_WindowClosing();
    }

    // Hides the dialog when OK is pressed or the window is closed.
    public boolean handleEvent(Event evt) {
        // Any event whose target is the button hides the dialog and is consumed.
        if (evt.target == okButton) {
            okButton_ActionPerformed();
            return true;
        } else if (evt.target == this) {
            if (evt.id == Event.WINDOW_DESTROY)
                messageDialog_WindowClosing();
            // Every event aimed at the dialog itself is consumed, but only WINDOW_DESTROY hides
            // it.
            return true;
        }
        return super.handleEvent(evt);
    }
}
