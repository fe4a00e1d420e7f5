/*
 * Draws a preview of the dialog's current text settings: the chosen font's own name, centred, in
 * the colour panel's colour, with shadow, transparency, underline and strikethrough taken from the
 * effects panel. Every value is read from the owning dialog on each paint.
 */
package com.ralnoro.graphics.silk.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

//Provides preview label with setting effects
class PreviewPanel extends JPanel{
	private static final long serialVersionUID = -1408170080578031660L;
	TextDialog textDialog;

    public PreviewPanel(TextDialog dialog){
        textDialog = dialog;
        setBorder(BorderFactory.createRaisedBevelBorder());
        setBackground(Color.white);
    }

    public void paint(Graphics g){
        super.paint(g);
        Graphics2D g2 = (Graphics2D)g;
        Font font = textDialog.fontPanel.getFont();
        g.setFont(font);

        FontRenderContext frc = g2.getFontRenderContext();
        // These bounds centre the text: x starts at half the panel width minus half the text
        // width, and the baseline sits a quarter of the text height below the middle.
        Rectangle2D bounds = font.getStringBounds(font.getName(), frc);

        if(textDialog.effectsPanel.shadowsOn.isSelected()){
            Color color = textDialog.effectsPanel.shadowColor.getBackground();
            // The slider percent becomes alpha, so 40 gives 0.4 * 255 = 102; the shadow is drawn
            // first, 2 pixels right and down, so the main text covers it.
            double shadowFraction = textDialog.effectsPanel.shadowSlider.getValue()/100.0;
            int alpha = (int)(shadowFraction * 255);
            g.setColor(new Color(color.getRed(),color.getGreen(),color.getBlue(), alpha));

            g2.drawString(font.getName(), getWidth()/2-(int)(bounds.getWidth()/2)+2,
                        getHeight()/2+(int)(bounds.getHeight()/4)+2);
        }

        // Same percent-to-alpha mapping: 100 gives 255 (opaque), and 0 gives invisible text.
        int transparency = (int) (255*(textDialog.effectsPanel.transSlider.getValue()/100.0));
        Color clr = textDialog.colorPanel.getColor();
        g.setColor(new Color(clr.getRed(),clr.getGreen(),clr.getBlue(),transparency));

        g2.drawString(font.getName(), getWidth()/2-(int)(bounds.getWidth()/2),
                            getHeight()/2+(int)(bounds.getHeight()/4));

        if(textDialog.effectsPanel.underline.isSelected()){
            g2.drawLine(getWidth()/2-(int)(bounds.getWidth()/2),getHeight()/2+(int)(bounds.getHeight()/4),
                getWidth()/2+(int)(bounds.getWidth()/2),getHeight()/2+(int)(bounds.getHeight()/4));

        }
        if(textDialog.effectsPanel.strikethru.isSelected()){
            g2.drawLine(getWidth()/2-(int)(bounds.getWidth()/2),getHeight()/2,
                getWidth()/2+(int)(bounds.getWidth()/2),getHeight()/2);
        }
        // Black guide lines run along the baseline from each edge and stop one full text width
        // from the centre; with a width of 300 and a text width of 80, the gap spans 70 to 230.
        g2.setColor(Color.black);
        g2.drawLine(0,getHeight()/2+(int)(bounds.getHeight()/4),getWidth()/2-(int)bounds.getWidth(),getHeight()/2+(int)(bounds.getHeight()/4));
        g2.drawLine(getWidth()/2+(int)bounds.getWidth(),getHeight()/2+(int)(bounds.getHeight()/4),getWidth(),getHeight()/2+(int)(bounds.getHeight()/4));
    }
}
