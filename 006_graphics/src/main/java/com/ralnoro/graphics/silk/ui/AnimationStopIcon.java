package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.util.nld.NLDViewer;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * AnimationStopIcon class - a class used to manage the stop icon that is
 * associated with an NLDViewer, whenever the viewer is animating
 */
public class AnimationStopIcon {
    //CONSTRUCTORS:

    /**
     * Constructor - creates an AnimationStopIcon object, associating it to a
     * component (already instantiated)
     * @param comp reference to the components that "owns" this object
     */
    public AnimationStopIcon(Component comp, String stopText, String stopIconTipText) {
        this.comp = comp;
        // The icon is static and shared by all instances; it loads once, but stays null when comp
        // is null, so a later instance retries.
        if (icon == null)
            icon = getImage(DEFAULT_ANIMATION_ICON);
        this.stopText = stopText;
        this.stopIconTipText = stopIconTipText;
        // The icon sits 5 px from the right edge and 20 px above the bottom.
        marginX = 5;
        marginY = 20;
        rightClrnc = 0;
    }
    
    //PUBLIC METHODS:
    
    /**
     * Returns true if the AnimationStopIcon is displayed, based on the
     * animating state of the owner component
     * @return true if the AnimationStopIcon is displayed, based on the
     * animating state of the owner component
     * @see #isAnimating()
     */
    public boolean isAnimating() {
        if (comp == null)
            return false;
        if (comp instanceof NLDViewer) {
            return ((NLDViewer) comp).isAnimating();
        }
        //only NLDViewer owners report an animating state
        return false;
    }
    
    /**
     * Returns true if the mouse is over the icon (x,y are given wrt the owner
     * component)
     * @param x the mouse x-coordinate (wrt the current component)
     * @param y the mouse y-coordinate (wrt the current component)
     * @return true if the mouse is over the icon (x,y are given wrt the owner
     * component)
     */
    public boolean isMouseOverIcon(int x, int y) {
        // The hit box's left edge moves by rightClrnc with the drawn icon, but its right edge
        // stays unshifted.
        if ((comp == null) || !isAnimating() || (icon == null))
            return false;
        //coordinates of the icon rectangle:
        if ((x > comp.getWidth() - icon.getWidth(null) - marginX - rightClrnc) &&
            (x < comp.getWidth() - marginX) &&
            (y > comp.getHeight() - icon.getHeight(null) - marginY) &&
            (y < comp.getHeight() - marginY))
            return true;
        else
            return false;
    }
    
    /**
     * Returns the tool tip text associated with the icon (when it's displayed)
     * @return the tool tip text associated with the icon (when it's displayed)
     */
    public String getTooltipText() {
        return stopIconTipText;
    }
    
    /**
     * Draws the "stop" icon and its text at the lower right side of the view
     * @param g the graphics on which to enroll the icon
     */
    public void draw(Graphics g) {
        // Nothing is drawn unless the owner is an NLDViewer reporting animation.
        if (!isAnimating())
            return;
        if ((comp == null) || (icon == null))
            return;
        String iconText = stopText;
        //calculate the length of the icon on-screen, and the other relevant
        //positions:
        int iWidth = icon.getWidth(null);
        int iHeight = icon.getHeight(null);
        int iLeft = comp.getWidth() - icon.getWidth(null) -
                    marginX; //icon's left x
        int iTop = comp.getHeight() - icon.getHeight(null) -
                   marginY;   //icon's top y
        //center of the icon:
        int iCenterX = iLeft + (int) (iWidth / 2.0);
        int iCenterY = iTop + (int) (iHeight / 2.0);
        
        //measure the text shown below the icon:
        FontMetrics fm = comp.getFontMetrics(comp.getFont());
        Rectangle2D bound = fm.getStringBounds(iconText, g);
        double strWidth = bound.getWidth();
        // rightClrnc, set below, is also read by isMouseOverIcon and getTipPos, so they follow the
        // last drawn text; e.g. 40 px text over a 16 px icon shifts 12 px.
        double strHeight = bound.getHeight();
        
        //if the space taken by the text is larger than the space taken by the
        //icon, make room for it by moving the graphics leftwards:
        rightClrnc = (strWidth > iWidth) ? (int) (strWidth / 2.0 - iWidth / 2.0)
                     : 0;
        
        //text center:
        int txtCenterX = iCenterX;
        // Puts the text about 10 px below the icon's bottom edge; drawString treats this y as the
        // baseline.
        int txtCenterY = iCenterY + (int) (iHeight / 2.0) +
                         (int) (strHeight / 2.0) + 10;
        //text top:
        int textLeft = txtCenterX - (int) (strWidth / 2.0);
        int textTop = txtCenterY - (int) (strHeight / 2.0);
        
        //draw first the icon and then the text:
        g.drawImage(icon, iLeft - rightClrnc, iTop, null);
        
        g.drawString(iconText, textLeft - rightClrnc, textTop);
    }
    
    /**
     * Returns the position where the icon tip should be displayed
     * @return The position where the icon tip should be displayed
     */
    public Point getTipPos() {
        if ((comp == null) || (icon == null))
            return null;
        return new Point(comp.getWidth() - icon.getWidth(null) - rightClrnc,
                         comp.getHeight() - icon.getHeight(null) - rightClrnc);
    }
    
    //private fields - "constants":
    private static final String DEFAULT_ANIMATION_ICON = "icons/MessageError_16.gif";
    
    private Component comp = null;
    private static Image icon = null;
    private int marginX = -1;
    private int marginY = -1;
    private int rightClrnc = 0;         //leftward shift of the icon that makes
                                        //room for text wider than the icon
    private String stopText = null;
    private String stopIconTipText = null;
    
    /**
     * Loads from an absolute URL or, failing that, a classpath resource; returns null when nothing
     * is found or reading fails.
     */
    private Image getImage(String imgloc) {
        if ((comp == null) || (imgloc == null)) {
            return null;
        }
        // Bare paths get a leading "/", so the resource lookup resolves from the classpath root,
        // not from comp's class package.
        if (!(imgloc.startsWith("/") || imgloc.startsWith("http:") ||
              imgloc.startsWith("file:")))
            imgloc = "/" + imgloc;
        imgloc.replace('\\', '/');
        InputStream is = null;
        try {
            // A path without a protocol throws here and is ignored, leaving is null for the
            // resource lookup below.
            URL url = new URL(imgloc);
            is = url.openStream();
            
        } catch (Exception e) {
        };
        if (is == null) {
            is = comp.getClass().getResourceAsStream(imgloc);
        }
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream barr;
        if ((barr = new ByteArrayOutputStream()) == null) {
            return null;
        }
        Image res = null;
        try {
            int c;
            while ((c = is.read()) >= 0) {
                barr.write(c);
            }
            Toolkit tk;
            if ((tk = comp.getToolkit()) == null) {
                return null;
            }
            res = tk.createImage(barr.toByteArray());
            MediaTracker mt;
            (mt = new MediaTracker(comp)).addImage(res, 0);
            // Blocks until the image is decoded, so getWidth(null) and getHeight(null) give real
            // sizes instead of -1.
            mt.waitForID(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (InterruptedException ie) {
            // After an interrupt the image is still returned, possibly not fully loaded.
            ie.printStackTrace();
        }
        return res;
    }
}
