/*
 * A button that opens a font dialog on each click, preloaded with the button's stored font and
 * colour. When the dialog closes without its cancel flag set, the font and colour the user chose
 * are stored. Registered font listeners are then notified. The dialog is created on the first
 * click and reused after that.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.EventListenerList;

/**
 * A FontButton allows the user to change the font and color.  To access these properties
 * after they may have been changed by the user, use the getCurrentFont() and getColor() methods.
 * 
 */
public class FontButton extends JButton implements ActionListener {

    public static final String RB_KEY = "FontButton.";

    FontDialog fontDialog;
    /**
     * Field initialisers run after the JButton constructor, so this picks up the button's own
     * default font as the starting font.
     */
    Font currentFont = getFont();
    Color color = Color.black;

    protected EventListenerList listenerList =
            new EventListenerList();

    /**
     * Creates a new FontButton.
     */
    public FontButton() {
        setText(RB.getStringResource(RB_KEY, "Font.txt"));
        // The button listens to itself, so each click runs actionPerformed.
        addActionListener(this);
    }

    /**
     * Called when the user clicks this button
     */
    public void actionPerformed(ActionEvent evt) {
        // The owner is found by walking up the parent chain to the nearest Dialog or Frame. If
        // there is none, the loop ends at null and that null is passed to the Frame constructor.
        if (fontDialog == null) {
            Container recentParent = getParent();
            while (!(recentParent instanceof Dialog) && !(recentParent instanceof Frame) && recentParent != null) {
                recentParent = recentParent.getParent();
            }

            if (recentParent instanceof Dialog) {
                fontDialog = new FontDialog((Dialog) recentParent);
            } else {
                fontDialog = new FontDialog((Frame) recentParent);
            }

        }

        // The stored font and colour are copied into the reused dialog before each showing, so it
        // always opens with the current values.
        fontDialog.setCurrentFont(currentFont);
        fontDialog.setColor(color);
        fontDialog.setLocationRelativeTo(this);

        fontDialog.setVisible(true);

        // On cancel the stored font and colour stay unchanged and no listener is notified.
        if (fontDialog.getCancelFlag()) {
            return;
        }

        currentFont = fontDialog.getCurrentFont();
        color = fontDialog.getColor();
        // The event carries id 0 and a null command. Listeners are expected to read the new values
        // through getCurrentFont and getColor.
        fireFontActionPerformed(new ActionEvent(this, 0, null));
    }

    public Font getCurrentFont() {
        return currentFont;
    }

    public void setCurrentFont(Font currentFont) {
        this.currentFont = currentFont;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * These listeners are kept apart from JButton's own action listeners. They fire only after a
     * confirmed font change, not on every click.
     */
    public void addFontListener(ActionListener listener) {
        listenerList.add(actionListenerClass == null
            ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
            : actionListenerClass, listener);
    }

    public void removeFontListener(ActionListener listener) {
        listenerList.remove(actionListenerClass == null
            ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
            : actionListenerClass, listener);
    }

    protected void fireFontActionPerformed(ActionEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ActionListener) {
                ActionListener listener = (ActionListener) listeners[i];
                listener.actionPerformed(evt);
            }
        }
    }

    static Class actionListenerClass;

    /*
     * Reflection helper method
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
