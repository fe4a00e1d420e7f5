/*
 * Presents a modal AWT dialog that edits three subdivision settings of a Contours object: an
 * on/off flag, a depth and a percent amount. show() loads the current values from the contour. The
 * user then works a checkbox and two scrollbars, whose listeners keep the fields and labels in
 * step. OK, Cancel or the window close box all end in hide(), which writes the fields back only
 * after OK. addNotify builds and places every component by hand in a vertical stack, and an
 * optional ResourceBundle can supply label text, positions and sizes.
 */
package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.ods.visual.Contours;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SubdivideDialog extends Dialog
                            implements ActionListener,
                            AdjustmentListener,
                            ItemListener,
                            WindowListener
{
    /**
     * subdivideOn mirrors the checkbox state, okPushed records whether the last showing ended with
     * OK, and useRBSizing lets getRBBounds apply positions and sizes from the bundle.
     */
    protected boolean subdivideOn, okPushed, useRBSizing;
    /**
     * Pixel gaps between stacked components, and the fixed width the amount scrollbar gets in
     * place of its preferred width.
     */
    protected int vertMargin, horzMargin, amountWidth;
    /**
     * Working values edited by the sliders; they reach the contour object only when hide() runs
     * after OK.
     */
    protected int curDepth, curPercent;
    protected String depthLabelStrg, amountLabelStrg;
    protected Button okButton, cancelButton;
    protected Checkbox cbSubdivide;
    protected Label depthLabel, amountLabel;
    protected Scrollbar depthSB, amountSB;
    /**
     * Receives the settings; when null the dialog still runs, but hide() writes nothing.
     */
    protected Contours ctr;
    protected ResourceBundle rb;

    public SubdivideDialog(
        Frame parent,
        Object obj)
    {
        // Passes no bundle and turns bundle sizing on, so every lookup falls back to its default.
        this(parent, obj, null, true);
    }

    public SubdivideDialog(
        Frame parent,
        Object obj,
        Object resBundle,
        boolean useRBSizing)
    {
        // Modal: for a modal AWT Dialog, show() does not return to its caller until the dialog is
        // hidden, so GetOK can be read right after it.
        super(parent, true);
        this.useRBSizing = useRBSizing;
        // With no layout manager, addNotify sets the bounds of every component itself.
        setLayout(null);
        // Save the ResourceBundle (optional).
        if (resBundle != null  &&  resBundle instanceof ResourceBundle)
            rb = (ResourceBundle) resBundle;
        else
            rb = null;
        // Set the default label strings (some of these are overwritten from
        // the ResourceBundle).
        amountLabelStrg = "Amount";
        depthLabelStrg = "Depth";
        okPushed = false;
        vertMargin = 5;
        horzMargin = 5;
        amountWidth = 100;
        curDepth = 3;
        curPercent = 30;
        // SetContourObject rejects a non-Contours argument, which leaves ctr null.
        SetContourObject(obj);  // set the contour object.
        // Listening to its own window events sends the close box through hide().
        addWindowListener(this);
    }

    /**
     * Get resource string from 'rb'; return 'def' if key or value not defined.
     */
    protected String GRS(
        ResourceBundle rb,
        String key,
        String def)
    {
        String s=null;
        if (key == null)
            return def;
        // With rb null no lookup happens and s stays null, so the null check below supplies def;
        // e.g. key SubdivideDialog.BTNOK with no bundle yields "OK".
        try
        {
            if (rb != null)
                s = rb.getString(key);
        }
        catch (MissingResourceException e)
        {
            System.err.println("Resource '"+key+"' not found. Using default value.");
            System.err.flush();
            // A missing key is treated like a null value and falls through to the default below.
            s = null;
        }
        if (s == null)
        {
            System.err.println("Resource '"+key+"' not found. Using default value.");
            System.err.flush();
            s = def;
        }
        return s;
    }

    /** Get the contour object associated with this dialog. */
    public Object GetContourObject()
    { return (Object)ctr; }

    /** If the OK button was pushed, return true; otherwise return false. */
    public boolean GetOK()
    { return okPushed; }

    /**
     * Set the contour object associated with this dialog. A null argument
     * will clear the contour data. Return false if the argument is not a
     * contour object; otherwise return true.
     */
    public boolean SetContourObject(
        Object obj)
    {
        // Null is accepted and clears the link, so later show() and hide() calls skip the contour.
        if (obj == null) {
            ctr = null;
            return true;
        }
        // Any other type is rejected and the previous contour stays in place.
        if (!(obj instanceof Contours))
            return false;
        ctr = (Contours) obj;
        return true;
    }

    /** Respond to pushbutton presses. */
    public void actionPerformed(ActionEvent event)
    {
        Object o = event.getSource();
        // okPushed must be set before hide(), because hide() reads it to decide whether to write
        // back.
        if (o == cancelButton) {
            okPushed = false;
            hide();
        } else if (o == okButton) {
            okPushed = true;
            hide();
        }
    }

    /*
     * Build the components of the dialog when its peer is created.
     * 'y' is the fixed left edge of the components; 'x' is the running
     * top edge.
     */
    public void addNotify()
    {
        Dimension pref;
        Rectangle bounds = null;
        int depthLower=1, depthUpper=3, cbWidth, width, height;
        // The peer must exist before getInsets() reports the frame border used for the first
        // position.
        super.addNotify();
        // Set up the sliders for the current values.
        if (ctr != null) {
            // With a contour, the depth range widens from 1..3 to 1..5 and the start values come
            // from it. A NaN percent keeps the previous curPercent, and other values are
            // truncated, e.g. 42.9 becomes 42.
            curDepth = ctr.GetSubdivideDepth();
            depthUpper = 5;
            double d = ctr.GetSubdividePercent();
            if (!Double.isNaN(d))
                curPercent = (int) d;
        }
        Insets i = getInsets();
        // Layout starts inside the insets plus one margin; e.g. left inset 4 and top inset 23 put
        // the first component at (9, 28).
        int x = i.top + vertMargin, y = i.left + horzMargin;

        // Build the Checkbox.
        cbSubdivide = new Checkbox(GRS(rb,
            "SubdivideDialog.CBSubdivide", "Subdivide"), subdivideOn);
        add(cbSubdivide);
        pref = cbSubdivide.getPreferredSize();
        // getRBBounds gets the running position and the preferred size as defaults and returns
        // them unchanged unless the bundle supplies a bounds entry. The size actually used is
        // copied back into pref, so the running top edge and the width follow it.
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.CBSubdivide.bounds", y, x, pref.width, pref.height)) != null) {
            cbSubdivide.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            cbSubdivide.setSize(pref);
            cbSubdivide.setLocation(y, x);
        }
        cbSubdivide.addItemListener(this);
        // The widest component so far sets the content width used for the final dialog size.
        cbWidth = pref.width;
        x += (pref.height + vertMargin);

        // Build the Label for the depth specification.
        depthLabelStrg = GRS(rb, "SubdivideDialog.LBLDepth", "Depth");
        // The label is sized with a placeholder after the colon and only then given its real text,
        // so its width comes from the placeholder rather than the current number.
        depthLabel = new Label(depthLabelStrg+": W");
        add(depthLabel);
        pref = depthLabel.getPreferredSize();
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.LBLDepth.bounds", y, x, pref.width, pref.height)) != null) {
            depthLabel.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            depthLabel.setSize(pref);
            depthLabel.setLocation(y, x);
        }
        depthLabel.setText(depthLabelStrg+": "+Integer.toString(curDepth));
        width = cbWidth > pref.width ? cbWidth : pref.width;
        x += (pref.height + vertMargin);

        // Build the Scrollbar for depth specification.
        depthSB = new Scrollbar(Scrollbar.HORIZONTAL, curDepth, 1,
            depthLower, depthUpper+1);
        add(depthSB);
        pref = depthSB.getPreferredSize();
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.SBDepth.bounds", y, x, pref.width, pref.height)) != null) {
            depthSB.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            depthSB.setSize(pref);
            depthSB.setLocation(y, x);
        }
        depthSB.addAdjustmentListener(this);
        width = width > pref.width ? width : pref.width;
        x += (pref.height + vertMargin);

        // Build the Label for the percent specification.
        amountLabelStrg = GRS(rb, "SubdivideDialog.LBLAmount", "Amount");
        // Three placeholder characters leave room for amounts up to 100.
        amountLabel = new Label(amountLabelStrg+": WWW");
        add(amountLabel);
        pref = amountLabel.getPreferredSize();
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.LBLAmount.bounds", y, x, pref.width, pref.height)) != null) {
            amountLabel.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            amountLabel.setSize(pref);
            amountLabel.setLocation(y, x);
        }
        amountLabel.setText(amountLabelStrg+": "+Integer.toString(curPercent));
        width = width > pref.width ? width : pref.width;
        x += (pref.height + vertMargin);

        // Build the Scrollbar for the percent specification.
        amountSB = new Scrollbar(Scrollbar.HORIZONTAL,curPercent,1,1,101);
        add(amountSB);
        pref = amountSB.getPreferredSize();
        // The fixed amountWidth replaces the preferred width, so the slider is 100 pixels wide
        // unless the bundle says otherwise.
        pref.width = amountWidth;
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.SBAmount.bounds", y, x, pref.width, pref.height)) != null) {
            amountSB.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            amountSB.setSize(pref);
            amountSB.setLocation(y, x);
        }
        amountSB.addAdjustmentListener(this);
        width = width > pref.width ? width : pref.width;
        x += (pref.height + vertMargin);

        // Build OK/cancel buttons.
        okButton = new Button(GRS(rb, "SubdivideDialog.BTNOK", "OK"));
        add(okButton);
        pref = okButton.getPreferredSize();
        cancelButton = new Button(GRS(rb, "SubdivideDialog.BTNCancel", "Cancel"));
        add(cancelButton);
        Dimension pref2 = cancelButton.getPreferredSize();
        // Both buttons share the larger of their preferred widths and heights, so they match as a
        // pair.
        pref.width = pref.width > pref2.width ? pref.width : pref2.width;
        pref.height = pref.height > pref2.height ? pref.height : pref2.height;
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.BTNOK.bounds", y, x, pref.width, pref.height)) != null) {
            okButton.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            okButton.setSize(pref);
            okButton.setLocation(y, x);
        }
        okButton.addActionListener(this);
        // Moving the left edge by one button width plus a margin puts Cancel beside OK on the same
        // row, since x is not advanced between them.
        y += (pref.width + horzMargin);

        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.BTNCancel.bounds", y, x, pref.width, pref.height)) != null) {
            cancelButton.setBounds(bounds);
            pref.width = bounds.width;
            pref.height = bounds.height;
        } else {
            cancelButton.setSize(pref);
            cancelButton.setLocation(y, x);
        }
        cancelButton.addActionListener(this);
        // The button row needs two button widths plus the gap; e.g. 60-pixel buttons need 125.
        width = width > 2*pref.width+horzMargin ? width : 2*pref.width+horzMargin;
        x += (pref.height + vertMargin);

        // Set the border region sizing now that all components are in place.
        width += (i.left+i.right);
        height = x + i.bottom;
        // This key does not end in .bounds, so getRBBounds reads only width,height from it; the
        // 1,1 position is ignored by setSize.
        if ((bounds = getRBBounds(rb,
            "SubdivideDialog.size", 1, 1, width, height)) != null)
            setSize(bounds.width, bounds.height);
        else
            setSize(width, height);
    }

    /** Respond to adjustment events from the scrollbar. */
    public void adjustmentValueChanged(AdjustmentEvent event)
    {
        // Only the stored value and its label change here; nothing reaches the contour until
        // hide() after OK.
        int n = event.getValue();
        Object o = event.getSource();
        if (o == depthSB) {
            curDepth = n;
            depthLabel.setText(depthLabelStrg+": "+Integer.toString(curDepth));
            depthLabel.repaint();
        } else if (o == amountSB) {
            curPercent = n;
            amountLabel.setText(amountLabelStrg+": "+Integer.toString(curPercent));
            amountLabel.repaint();
        }
    }

    /**
     * Get resource bounds from 'rb' specified by 'key'. 'x', 'y', 'width', and
     * 'height' are used as default values; they are returned unchanged if the
     * bounds are not found or cannot be parsed.
     */
    protected Rectangle getRBBounds(
        ResourceBundle rb,
        String key,
        int x,
        int y,
        int width,
        int height)
    {
        // GRS with a null default yields null when no entry exists, and the defaults are then
        // returned.
        String s = GRS(rb, key, null);
        Rectangle rect = new Rectangle(x, y, width, height);
        if (s == null  ||  rect == null  ||  useRBSizing == false)
            return rect;
        try {
            int index0, index1, index2;
            // Keys ending in .bounds hold x,y,width,height, and other keys hold only width,height.
            // A -1 in any field keeps that default, e.g. "10,-1,80,-1" with defaults (5,30,60,20)
            // gives (10,30,80,20).
            if (key.endsWith(".bounds")) {
                index0 = s.indexOf(",");
                rect.x = Integer.valueOf(s.substring(0, index0));
                if (rect.x == -1)
                    rect.x = x;
                s = s.substring(index0+1);
                index1 = s.indexOf(",");
                rect.y = Integer.valueOf(s.substring(0, index1));
                if (rect.y == -1)
                    rect.y = y;
                s = s.substring(index1+1);
            }
            index2 = s.indexOf(",");
            // For a two-field entry only one comma remains, so width is the text before it and
            // height everything after.
            rect.width = Integer.valueOf(s.substring(0, index2));
            if (rect.width == -1)
                rect.width = width;
            rect.height = Integer.valueOf(s.substring(index2+1));
            if (rect.height == -1)
                rect.height = height;
        } catch (NumberFormatException e) {
            // Any non-numeric field, including one with surrounding spaces, drops the whole entry
            // and restores all four defaults.
            rect.height = height;
            rect.width = width;
            rect.y = y;
            rect.x = x;
        }
        return rect;
    }

    /**
     * Hide the dialog; if OK was pushed, copy the settings to the contour
     * object.
     */
    public void hide()
    {
        // Cancel and the close box leave okPushed false, since show() clears it, so the contour
        // keeps its old values.
        super.hide();
        if (okPushed && ctr != null) {
            ctr.SetSubdivideOn(subdivideOn);
            ctr.SetSubdivideDepth(curDepth);
            ctr.SetSubdividePercent(curPercent);
        }
    }

    /** Respond to checkbox events from the Subdivide checkbox. */
    public void itemStateChanged(ItemEvent event)
    {
        // Only the checkbox state is tracked here; hide() copies it to the contour.
        if (event.getSource() == cbSubdivide)
            subdivideOn = cbSubdivide.getState();
    }

    /**
     * Set the initial values and show the dialog.
     */
    public void show()
    {
        // Clears the previous result, so closing the window counts as a cancel.
        okPushed = false;
        // Values are loaded before super.show(), which builds the components through addNotify on
        // the first showing. They therefore start from these values, and on later showings the
        // existing components are updated by the null-guarded calls below.
        if (ctr != null) {
            subdivideOn = ctr.IsSubdivideOn();
            curDepth = ctr.GetSubdivideDepth();
            double d = ctr.GetSubdividePercent();
            if (!Double.isNaN(d))
                curPercent = (int) d;
        }
        if (depthSB != null)
            depthSB.setValue(curDepth);
        if (depthLabel != null)
            depthLabel.setText(depthLabelStrg+": "+Integer.toString(curDepth));
        if (amountSB != null)
            amountSB.setValue(curPercent);
        if (amountLabel != null)
            amountLabel.setText(amountLabelStrg+": "+Integer.toString(curPercent));
        if (cbSubdivide != null)
            cbSubdivide.setState(subdivideOn);
        super.show();
    }

    /** Respond to window status change requests. */
    public void windowActivated(WindowEvent event) {}
    public void windowClosed(WindowEvent event) {}
    /**
     * The close box goes through hide() with okPushed still false from show(), so nothing is
     * written back.
     */
    public void windowClosing(WindowEvent event) { hide(); }
    public void windowDeactivated(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowOpened(WindowEvent event) {}
}
