/*
 * A small fixed-size Swing dialog holding one list placed at absolute coordinates. When the native
 * peer is created, addNotify grows the window by its border insets and shifts each child by the
 * top-left inset, only once. Showing it always places it at screen point (50, 50), and closing it
 * disposes it.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JList;

public class SurrogateDialog extends JDialog {
    boolean fComponentsAdjusted = false;
    JList JList1 = new JList();
    public SurrogateDialog(Frame parent) {
        super(parent);
        setResizable(false);
        getContentPane().setLayout(null);
        setSize(133, 163);
        setVisible(false);
        getContentPane().add(JList1);
        JList1.setBounds(3, -10, 118, 130);
        addWindowListener(new SymWindow(this));
    }

    public void addNotify() {
        // Record the size of the window prior to calculating insets.
        Dimension size = getSize();
        super.addNotify();
        // The flag keeps a later addNotify, such as a re-show after dispose, from growing and
        // shifting everything a second time.
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        // With insets of 4 on the left and right, 23 on top and 4 on the bottom, 133x163 becomes
        // 141x190.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] =
            getContentPane().getComponents();
        for ( int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    public void setVisible(boolean b) {
        if (b) {
            // Each show resets this position, regardless of where the parent is.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    static class SymWindow extends WindowAdapter {
        private final SurrogateDialog adaptee;
        SymWindow(SurrogateDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Events are forwarded only when they come from the dialog this listener was built
            // for.
            if (object == adaptee)
            adaptee.SurrogateDialog_WindowClosing(event);
        }

    }

    void SurrogateDialog_WindowClosing(WindowEvent event) {
        dispose();
    }

}
