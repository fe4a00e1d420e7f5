/*
 * Shows a flat button that draws a raised bevel only while the pointer is over it and it is
 * enabled, and otherwise a plain empty border. The two static borders reserve the same space: the
 * bevel takes two pixels per side plus the related-button gap, and the inactive border is that gap
 * plus two, so hovering doesn't shift the icon or text. Content filling is turned off in both
 * constructors, so the border change is the only hover feedback. The optional skin is painted
 * under the normal button contents.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Button that mimics ToolBarUI.ROLLOVER BUTTON implementation
 */

public class HoveredButton extends JButton {
    public static final Border activeBorder = BorderFactory.createCompoundBorder
            (
             new BevelBorder(BevelBorder.RAISED, new BevelBorder(BevelBorder.RAISED).getHighlightOuterColor(), UIManager.getColor("Button.background"), new BevelBorder(BevelBorder.RAISED).getShadowOuterColor(), UIManager.getColor("Button.background")),
             BorderFactory.createEmptyBorder(GapSpecs.RELATED_BUTTON_GAP,GapSpecs.RELATED_BUTTON_GAP,GapSpecs.RELATED_BUTTON_GAP,GapSpecs.RELATED_BUTTON_GAP)
            );
    public static final Border inactiveBorder = BorderFactory.createEmptyBorder
            (GapSpecs.RELATED_BUTTON_GAP + 2,GapSpecs.RELATED_BUTTON_GAP + 2,GapSpecs.RELATED_BUTTON_GAP + 2,GapSpecs.RELATED_BUTTON_GAP + 2);

    public HoveredButton(Icon icon) {
        super (icon);
        setBorder(inactiveBorder);
        setMinimumSize(new Dimension(24,24));
        setContentAreaFilled(false);

        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (HoveredButton.this.isEnabled()) {
                    HoveredButton.this.setBorder(activeBorder);
                }
            }
            public void mouseExited(MouseEvent e) {
                // Reset even when disabled, so a button that is disabled while hovered drops its
                // bevel on exit.
                HoveredButton.this.setBorder(inactiveBorder);
            }
        });
    }

    public HoveredButton(String label, Icon icon) {
        // Wrapping the label in html centres multi-line text. The text sits below the icon, and
        // the whole block is pinned to the top.
        super ("<html><center>" + label + "</center></html>", icon);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setVerticalAlignment(SwingConstants.TOP);
        setBorder(inactiveBorder);
        setMinimumSize(new Dimension(68,62));
        setContentAreaFilled(false);

        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (HoveredButton.this.isEnabled()) {
                    HoveredButton.this.setBorder(activeBorder);
                }
            }
            public void mouseExited(MouseEvent e) {
                HoveredButton.this.setBorder(inactiveBorder);
            }
        });
    }

    public boolean useSkin = false;

    public void paintComponent(Graphics g) {
        if (useSkin) {
            Dimension d = getSize();
            Insets in = getInsets();
            // The skin is inset three pixels from each side of the border insets and starts two
            // pixels above the top inset. It has a fixed 38-pixel height whatever the button size,
            // and it is drawn before super.paintComponent so the icon and text land on top.
            int skinX = in.left + 3;
            int skinY = in.top - 2;
            int skinWidth = d.width - in.left - in.right - 6;
            int skinHeight = 38;
            Resources.drawIconSkin(g,skinX,skinY,skinWidth,skinHeight);
        }
        super.paintComponent(g);
    }
}
