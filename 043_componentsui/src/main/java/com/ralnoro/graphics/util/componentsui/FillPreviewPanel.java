/*
 * Paints a sample of one fill style across the whole panel. Depending on the fill type, it draws a
 * gradient, an image scaled or tiled, an image overlaid with a translucent color or gradient, or a
 * solid color. paintComponent reads the fill type on every repaint and takes one branch. Only the
 * default background is painted when the style, icon or image is null. setStyle only stores the
 * style, so callers must call repaint themselves.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Preview panel that display previews of fill styles in the FillTypeDialog
 */
public class FillPreviewPanel extends JPanel
{
        FillStyle style;

        public FillPreviewPanel() {
                // Starts with a new FillStyle so paintComponent has a style to read from the first
                // paint.
                this(new FillStyle());
        }

 public FillPreviewPanel(FillStyle str) {
                 style = str;
    }

        public FillStyle  getStyle() { return style;}

        public void setStyle(FillStyle f) {
                 style = f;
        }
    public void paintComponent(Graphics g){
            super.paintComponent(g);
            // A null style leaves only the background painted by super.
            if ( style == null)  return;
           Graphics2D g2 = (Graphics2D)g;
            // 20001: gradient fill
            if ( style.getFillType() == FillStyle.FILL_TYPE_GRADIENT ) {
                float start;
                float end;
               float topLeftY;
               float bottomRightY;
                // 20101: vertical gradient direction
                if ( style.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP ) {
                   // width/2 is integer division before the float conversion, so an odd width such
                   // as 201 gives 100.
                   start       = getSize().width/2;
                    end         = start;
                    topLeftY    = (float)0;
                    bottomRightY= (float)getSize().height;
                }
                else {
                    start       = (float)0;
                    end         = (float)getSize().width;
                    topLeftY    = (float)(getSize().height/2);
                    bottomRightY=topLeftY;
                }
                GradientPaint gp = new GradientPaint(start,topLeftY,style.getGradientFillBeginColor(),
                                                    end,bottomRightY,style.getGradientFillEndColor());
                g2.setPaint(gp);
                     g2.fillRect(0,0,getSize().width,getSize().height);
            }
                // 20002, 20003, 20004: image fills, plain or blended
                else if ( style.getFillType() == FillStyle.FILL_TYPE_IMAGE || 
                                style.getFillType() == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND ||
                                style.getFillType() == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
                        int imgFillStyle =  style.getImageFill();
                        ImageIcon imageIcon = style.getImageIcon();
                        Image img=null;
                        // With no icon, the method returns before drawing the image or any blend
                        // overlay.
                        if ( imageIcon == null ) return;
                        img = imageIcon.getImage();
                        int imgWidth   = 0;
                        int imgHeight  = 0;
                        Dimension size = this.getSize();
                        int presetWidth  = size.width;
                        int presetHeight = size.height;
                        if ( img != null) {
                                // Image width and height are -1 while the image is still loading;
                                // passing this panel as observer lets it be notified as loading
                                // progresses.
                                imgHeight = img.getHeight(this);
                                imgWidth  = img.getWidth(this);
                        }
                        if ( img == null ) return;
                        // 20201: tiled image
                        if ( imgFillStyle != FillStyle.IMAGE_FILL_TILE) { 
                                double imgRatio = (double)imgWidth/(double)imgHeight ;
                                double prsetRatio = (double)presetWidth/(double)presetHeight;
                                Insets ins = getInsets();
                                Dimension availSize = new Dimension(size.width  - ins.left - ins.right,
                                                                    size.height - ins.top  - ins.bottom);

                             // Only an image smaller than the available area in both dimensions is
                             // scaled up; a larger one is drawn at full size and cut off at the
                             // panel edges. Passing -1 keeps the aspect ratio. A 40 by 10 image
                             // (ratio 4) in a 200 by 100 panel (ratio 2) is scaled to 200 wide and
                             // 50 high.
                             if ( imgWidth < availSize.width && imgHeight < availSize.height ){      
                                      if ( imgRatio > prsetRatio ) 
                                                img = img.getScaledInstance(availSize.width, -1, Image.SCALE_DEFAULT);
                                      else  
                                                img = img.getScaledInstance(-1, availSize.height, Image.SCALE_DEFAULT);
                                 }
                                       ImageIcon imageIcon2 = new ImageIcon(img);
                                       imageIcon2.paintIcon(this,g2,ins.left,ins.top);

                        }          
                        else {
                                ImageIcon imageIcon3 = new ImageIcon(img);
                                Insets ins = getInsets();
                                int widthSum  = 0;
                                int heightSum = 0;
                                // The positive-size check keeps the loops from running without end
                                // when either image dimension is 0 or -1.
                                if ( imgHeight > 0 && imgWidth > 0 ) {
                                        // Tiles run left to right, then top to bottom, from the
                                        // inset origin. A 30 by 20 image on a 100 by 50 panel
                                        // paints 4 columns at x 0, 30, 60 and 90 and 3 rows at y
                                        // 0, 20 and 40, with the last ones cut off at the edge.
                                        while ( (presetHeight - heightSum ) > 0 ) {
                                                while ((presetWidth - widthSum ) > 0) {
                                                        imageIcon3.paintIcon(this,g2,ins.left + widthSum,ins.top + heightSum);
                                                        widthSum = widthSum + imgWidth;
                                                }
                                                heightSum = heightSum + imgHeight;
                                                widthSum  = 0;
                                        }
                                }
                        }
                       
                    // 20003: image blended with a solid color
                    if ( style.getFillType() == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND ) {
                        Color f =  style.getSolidBlendColor();
                        Color f1 = f ;
                        // A fully opaque blend color is lowered to alpha 100 out of 255 so the
                        // image shows through; a color that is already translucent is used as it
                        // is.
                        if (f.getAlpha() ==255) {
                        f1 = new Color( f.getRed(),
                                        f.getGreen(),
                                        f.getBlue(),100);
                        }
                        g2.setPaint(f1);                      
                        g2.fillRect(0,0,getSize().width,getSize().height);
                    }
                    // 20004: image blended with a gradient
                    else if ( style.getFillType() == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND ) {
                                float start;
                                float end;
                                float topLeftY;
                                float bottomRightY;
                                if ( style.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP ) {
                                        start       = getSize().width/2;
                                        end         = start;
                                        topLeftY    = (float)0;
                                        bottomRightY= (float)getSize().height;
                                }
                                else {
                                        start       = (float)0;
                                        end         = (float)getSize().width;
                                        topLeftY    = (float)(getSize().height/2);
                                        bottomRightY=topLeftY;
                                }
                                Color fs       =  style.getGradientFillBeginColor();
                                // The end color comes from getGradientBlendEndColor, while the
                                // start reuses getGradientFillBeginColor.
                                Color fe       =  style.getGradientBlendEndColor();
                                Color fstart   =  fs;
                                Color fend     =  fe;
                                // Alpha is lowered to 100 only when both colors are opaque; if
                                // either is already translucent, both are used unchanged.
                                if (fs.getAlpha() ==255 && fe.getAlpha() ==255) {
                                    fstart = new Color(fs.getRed(),
                                                        fs.getGreen(),
                                                        fs.getBlue(),100);
                                    fend   = new Color(fe.getRed(),
                                            fe.getGreen(),
                                            fe.getBlue(),100);
                                }
                    GradientPaint gp = new GradientPaint(start,topLeftY,fstart,
                                                     end,bottomRightY,fend);
                    g2.setPaint(gp);
                     g2.fillRect(0,0,getSize().width,getSize().height);
                  }
                }
                // 20000: solid fill
                else if ( style.getFillType() == FillStyle.FILL_TYPE_SOLID_COLOR ) {
                   // A solid fill covers the full component area, insets included.
                   g2.setPaint(style.getSolidFillColor());
                   g2.fillRect(0,0,getSize().width,getSize().height);
                }          
    }
    }
