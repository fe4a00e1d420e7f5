package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.util.SASIcon;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JDialog;

/**
 * About box painted by hand in paint() rather than built from child components. Every text comes
 * from RB resources under the "AboutDialog." prefix, except a title or build number passed by the
 * caller.
 */
public class AboutDialog extends JDialog {
	
	// Icon size and default dialog size
	protected int imgWidth = 0, imgHeight = 0, width = 350, height = 485;
	// Strings for the default about dialog
	protected String titleText = null;
	protected String copyrightText = null;
	protected String sasText = null;
	protected String locationText = null;
	protected String rightsText = null;
	/**
	 * Build prefix, followed by the caller's build number when one is given.
	 */
	protected String bldstrg = null;
	protected String text6 = null;
	protected String text7 = null;
	protected String text8 = null;
	protected String text9 = null;
	protected String text10 = null;
	protected String text11 = null;
	protected String text12 = null;
	protected String text13 = null;
	protected String text14 = null;
	protected String text15 = null;
	protected String text16 = null;
	protected String text17 = null;
	protected String text18 = null;
	
	SASIcon icon = null;
	
	/** RB key */
	public static final String RB_KEY = "AboutDialog.";
	
	/**
	 * AboutDialog constructor - Frame
	 * 
	 * @param owner
	 *            The Frame from which the dialog is displayed.
	 * @param icon
	 *            The customized icon for the about dialog
	 * @param title
	 *            The customized title
	 * @param buildNumber
	 *            The customized build number
	 */
	public AboutDialog(Frame owner, SASIcon icon, String title, String buildNumber) {
		super(owner);
		createAboutDialog(icon, title, buildNumber);
	}
	
	/**
	 * AboutDialog constructor - Dialog
	 * 
	 * @param owner
	 *            The Dialog from which the dialog is displayed.
	 * @param icon
	 *            The customized icon for the about dialog
	 * @param title
	 *            The customized title
	 * @param buildNumber
	 *            The customized build number
	 */
	public AboutDialog(Dialog owner, SASIcon icon, String title, String buildNumber) {
		super(owner);
		createAboutDialog(icon, title, buildNumber);
	}
	
	/**
	 * Sets up the title, texts, size and icon of the about dialog.
	 */
	public void createAboutDialog(SASIcon pAsicon, String pTitle, String pBldNum) {
		/** Set the window title */
		setTitle(pTitle);
		
		/** set up some colors */
		Color bg = Color.white;
		Color fg = Color.black;
		
		/** White background, black foreground. */
		setBackground(bg);
		setForeground(fg);
		
		/**
		 * Title of the product. This is used for the title string and at the top of the Dialog
		 */
		if (pTitle == null)
			this.titleText = RB.getStringResource(AboutDialog.RB_KEY, "TitleText.txt");
		else
			this.titleText = pTitle;
		
		/** Product build prefix */
		bldstrg = RB.getStringResource(AboutDialog.RB_KEY, "BuildPrefix.txt");
		// Both parts are trimmed and joined by exactly one space. With no build number the prefix
		// is kept as loaded, untrimmed.
		if (pBldNum != null) bldstrg = bldstrg.trim() + " " + pBldNum.trim();
		/** set all the string literals */
		copyrightText = RB.getStringResource(AboutDialog.RB_KEY, "Copyright.txt");
		sasText = RB.getStringResource(AboutDialog.RB_KEY, "SASText.txt");
		locationText = RB.getStringResource(AboutDialog.RB_KEY, "LocationText.txt");
		rightsText = RB.getStringResource(AboutDialog.RB_KEY, "RightsText.txt");
		
		text6 = RB.getStringResource(AboutDialog.RB_KEY, "Text6.txt");
		text7 = RB.getStringResource(AboutDialog.RB_KEY, "Text7.txt");
		text8 = RB.getStringResource(AboutDialog.RB_KEY, "Text8.txt");
		text9 = RB.getStringResource(AboutDialog.RB_KEY, "Text9.txt");
		text10 = RB.getStringResource(AboutDialog.RB_KEY, "Text10.txt");
		text11 = RB.getStringResource(AboutDialog.RB_KEY, "Text11.txt");
		text12 = RB.getStringResource(AboutDialog.RB_KEY, "Text12.txt");
		text13 = RB.getStringResource(AboutDialog.RB_KEY, "Text13.txt");
		text14 = RB.getStringResource(AboutDialog.RB_KEY, "Text14.txt");
		text15 = RB.getStringResource(AboutDialog.RB_KEY, "Text15.txt");
		text16 = RB.getStringResource(AboutDialog.RB_KEY, "Text16.txt");
		text17 = RB.getStringResource(AboutDialog.RB_KEY, "Text17.txt");
		text18 = RB.getStringResource(AboutDialog.RB_KEY, "Text18.txt");
		
		/** sets size */
		setSize(width, height);
		icon = pAsicon;
		// Without an icon, imgWidth and imgHeight keep their earlier values (0 on construction).
		// The upper and lower text blocks then meet at one third of the height.
		if (icon != null) {
			imgWidth = icon.getWidth();
			imgHeight = icon.getHeight();
		}
	}
	
	/**
	 * Paint - Responsible for drawing the default about dialog box
	 */
	public void paint(Graphics g) {
		Color fg;
		Color bg;
		int strwd;
		int pad = 0;
		int wd = width;
		int ht = height;
		int textHt;
		int textDesc;
		FontMetrics fm = g.getFontMetrics();
		textDesc = fm.getMaxDescent();
		textHt = fm.getMaxAscent();
		int top;
		int strg;
		
		Dimension d = getSize();
		int h = d.height;
		int w = d.width;
		bg = getBackground();
		fg = g.getColor();
		
		/*
		 * If the foreground color and the background color are the same, negate the foreground
		 * color
		 */
		if (bg != null) {
			// Only when the drawing color matches the background: black and white swap with each
			// other, and any other color is brightened twice.
			if (bg.equals(fg)) {
				if (bg.equals(Color.black))
					g.setColor(Color.white);
				else if (bg.equals(Color.white))
					g.setColor(Color.black);
				else
					g.setColor(fg.brighter().brighter());
			}
		}
		
		g.clearRect(0, 0, w, h);
		// The icon is centered horizontally, and its middle sits at one third of the height. With
		// h = 485 and imgHeight = 100, top = 161 - 50 = 111.
		strg = (w / 2) - (imgWidth / 2);
		top = (h / 3) - (imgHeight / 2);
		if (icon != null) icon.DrawIcon(this, g, strg, top);
		
		strwd = fm.stringWidth(titleText);
		// A text wider than the dialog gets a negative x and is clipped evenly on both sides.
		strg = (w - strwd) / 2; /* centers text nicely */
		// Moves up six line heights from the icon top. The five lines that follow each step down
		// one line height, so the build line lands one line height above the icon. With ascent 12
		// and descent 3, the title sits at 111 - 90 = 21 and the build line at 96.
		top -= (textDesc * 6) + (textHt * 6);
		g.drawString(titleText, strg, top);
		strwd = fm.stringWidth(copyrightText);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(copyrightText, strg, top);
		
		strwd = fm.stringWidth(sasText);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(sasText, strg, top);
		strwd = fm.stringWidth(locationText);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(locationText, strg, top);
		strwd = fm.stringWidth(rightsText);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(rightsText, strg, top);
		// Build string below the string literals above
		strwd = fm.stringWidth(bldstrg);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(bldstrg, strg, top);
		
		// Remaining texts start below the icon
		top = (h / 3) - (imgHeight / 2) + imgHeight;
		strwd = fm.stringWidth(text6);
		strg = (w - strwd) / 2; /* centers text nicely */
		// A double step leaves one blank line before each group of texts. pad is 0, so it adds no
		// extra gap.
		top += pad + 2 * textDesc + 2 * textHt;
		g.drawString(text6, strg, top);
		strwd = fm.stringWidth(text7);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text7, strg, top);
		strwd = fm.stringWidth(text8);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += pad + 2 * textDesc + 2 * textHt;
		g.drawString(text8, strg, top);
		strwd = fm.stringWidth(text9);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text9, strg, top);
		strwd = fm.stringWidth(text10);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text10, strg, top);
		strwd = fm.stringWidth(text11);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text11, strg, top);
		strwd = fm.stringWidth(text12);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text12, strg, top);
		strwd = fm.stringWidth(text13);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += pad + 2 * textDesc + 2 * textHt;
		g.drawString(text13, strg, top);
		strwd = fm.stringWidth(text14);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text14, strg, top);
		strwd = fm.stringWidth(text15);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text15, strg, top);
		strwd = fm.stringWidth(text16);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text16, strg, top);
		strwd = fm.stringWidth(text17);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text17, strg, top);
		strwd = fm.stringWidth(text18);
		strg = (w - strwd) / 2; /* centers text nicely */
		top += textDesc + textHt;
		g.drawString(text18, strg, top);
	}
}
