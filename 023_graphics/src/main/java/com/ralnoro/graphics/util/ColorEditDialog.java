/*
 * Provides an AWT dialog for picking a color, either from a list of named standard colors or by
 * adjusting hue, saturation, brightness, red, green and blue. The current color is held twice: as
 * HSB floats from 0 to 1 and as RGB ints from 0 to 255. Each change handler recomputes one form
 * from the other and pushes the result to brightnessPanel, hueSatPanel, the value labels and the
 * scrollbars. The six scrollbars and their labels start hidden; the More button reveals them and
 * enlarges the dialog, and OK, Cancel and window closing shrink it back to the size recorded in
 * addNotify. Callers set a starting color with setColor, show the dialog, then read getCancelFlag
 * and getColor.
 */
package com.ralnoro.graphics.util;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** This is the Color Edit or ColorPicker Dialog
 */
public class ColorEditDialog extends Dialog
	implements AdjustmentListener, ItemListener, ActionListener, KeyListener, WindowListener, TextListener {
	/**
	 * Current hue, saturation and brightness as fractions from 0 to 1, the inputs to
	 * Color.getHSBColor; brightness starts at one half while hue and saturation start at 0.
	 */
	protected float currentHue;
	protected float currentSat;
	protected float currentBrightness = 0.5f;
	/**
	 * The same color as RGB components from 0 to 255; getColor builds its result from these three,
	 * so any HSB change must be followed by resetRGBFromHSB.
	 */
	protected int red;
	protected int green;
	protected int blue;
	/**
	 * Color given to setColor; Cancel, and closing the window without OK, restore it, and
	 * setStandardColor matches it against the list.
	 */
	protected Color oldColor;
	protected ResourceBundle rb = null;
	/**
	 * Stays true unless OK is pressed; show sets it back to true, so it tells whether the last
	 * showing was confirmed.
	 */
	protected boolean cancelFlag = true;
	/**
	 * Dialog size after addNotify has added the insets, which is the collapsed size restored by
	 * OK, Cancel and closing; it is null until addNotify runs.
	 */
	protected Dimension savedSize = null;
	protected boolean updatingSelf = false;
	protected boolean rgbFlag = false;
	protected boolean hsbFlag = false;
	/**
	 * When false, getRBBounds and getRBSize ignore bundle values and return their defaults.
	 */
	protected boolean useRBSizing = true;

	/**
	 * Parallel to colors: entry i of each forms one standard color, and entries where either is
	 * null are left out of the choice list.
	 */
	protected String colorNames[] = {
		"Black", "Blue", "Cyan", "DarkGray", "Gray", "Green",
		"LightGray", "Magenta", "Orange", "Pink", "Red", "White",
		"Yellow"
	};

	protected Color colors[] = {
		Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green,
		Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red, Color.white,
		Color.yellow
	};

	/**
	 * Set once addNotify has shifted components by the insets, so a later addNotify does not shift
	 * them again.
	 */
	boolean fComponentsAdjusted = false;
	BrightnessPanel brightnessPanel;
	/**
	 * A disabled button used only as a swatch whose background shows the current color.
	 */
	Button colorPanel;
	HueSatPanel hueSatPanel;
	Label label1, label2, label3, label4, label5, label6, label7;
	Scrollbar horizontalScrollbarHue;
	Label labelHue;
	Scrollbar horizontalScrollbarSat;
	Label labelSat;
	Scrollbar horizontalScrollbarBright;
	Label labelBright;
	Scrollbar horizontalScrollbarRed;
	Label labelRed;
	Scrollbar horizontalScrollbarGreen;
	Label labelGreen;
	Scrollbar horizontalScrollbarBlue;
	Label labelBlue;
	Choice choiceStandardColor;
	Label label8, label9;
	Button buttonOK;
	Button buttonCancel;
	Button buttonMore;

	/** Creates a ColorEditDialog with a resource bundle, a frame,
	 *  and a boolean for modal
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param modal whether this dialog is modal
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, boolean modal) {
		// Mode -1 is passed on to HueSatPanel; the title comes from the bundle key
		// ColorEditDialog.Title, or "Color" when that key is absent.
		this(rb, frame, modal, -1, true);
		setTitle( GRS(this.rb, "ColorEditDialog.Title", "Color") );
	}

	/** Creates a ColorEditDialog with a resource bundle, a frame,
	 *  a boolean for modal, and a boolean to use resource bundle
	 *  sizing.
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param modal whether this dialog is modal
	 *  @param useRBSizing whether to use resource bundle sizes/bounds
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, boolean modal, boolean useRBSizing) {
		this(rb, frame, modal, -1, useRBSizing );
		setTitle( GRS(this.rb, "ColorEditDialog.Title", "Color") );
	}

	/** Creates a ColorEditDialog with a resource bundle, a frame,
	 *  a title, and a boolean for modal
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param title the title of the dialog
	 *  @param modal whether this dialog is modal
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, String title, boolean modal){
		// The given title replaces the bundle lookup.
		this( rb, frame, modal, -1, true );
		setTitle(title);
	}

	/** Creates a ColorEditDialog with a resource bundle, a frame,
	 *  a title, a boolean for modal, a boolean to use rb sizing
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param title the title of the dialog
	 *  @param modal whether this dialog is modal
	 *  @param useRBSizing whether to use resource bundle sizes/bounds
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, String title, boolean modal, boolean useRBSizing ) {
		this( rb, frame, modal, -1, useRBSizing );
		setTitle( title );
	}

	/** Creates a ColorEditDialog with a resource bundle, a frame,
	 *  a title, a boolean for modal and color mode to use
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param title the title of the dialog
	 *  @param modal whether this dialog is modal
	 *  @param mode the mode for the color panels
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, String title, boolean modal, int mode) {
		this( rb, frame, modal, mode, true );
		setTitle( title );
	}

	/** Creates a ColorEditDialog with a resource bundle, a frame,
	 *  a title, a boolean for modal, a color mode to use, and
	 *  a boolean to use Resource Bundle sizing/bounds
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param title the title of the dialog
	 *  @param modal whether this dialog is modal
	 *  @param mode the mode for the color panels
	 *  @param useRBSizing whether to use resource bundle sizes/bounds
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, String title, boolean modal, int mode, boolean useRBSizing) {
		this( rb, frame, modal, mode, useRBSizing );
		setTitle(title);
	}

	/** Creates a ColorEditDialog with the specified resource bundle,
	 *  frame, a boolean for modal, color mode to use, and a boolean
	 *  to use resource bundle sizing.
	 *  @param rb the resource bundle
	 *  @param frame the parent frame
	 *  @param modal whether this dialog is modal
	 *  @param mode the mode for the color panels
	 *  @param useRBSizing whether to use resource bundle sizes/bounds
	 */
	public ColorEditDialog(ResourceBundle rb, Frame frame, boolean modal, int mode, boolean useRBSizing) {
		// All other constructors delegate here and only set the title afterward.
		super(frame, modal);
		setBackground(SystemColor.control);
		setForeground(SystemColor.controlText);

		this.rb = rb;
		this.useRBSizing = useRBSizing;

		// A null layout means each component is placed by its own setBounds; addNotify later moves
		// them all by the window insets.
		setLayout(null);
		setVisible(false);
		// The default 450 by 190 is the collapsed size; the RGB and HSB rows placed at y 190 to
		// 254 lie below it and only show once More enlarges the height.
		setSize( getRBSize(this.rb, "ColorEditDialog.size", 450, 190) );

		brightnessPanel = new BrightnessPanel( this );
		brightnessPanel.setLayout(null);
		brightnessPanel.setBounds(getRBBounds(this.rb, "ColorEditDialog.brightnessPanel", 180, 20, 20, 150));
		add(brightnessPanel);

		colorPanel = new Button();
		colorPanel.setEnabled(false);
		colorPanel.setBounds(getRBBounds(this.rb, "ColorEditDialog.colorPanel", 218, 68, 114, 100));
		colorPanel.setBackground(new Color(0));
		add(colorPanel);

		hueSatPanel = new HueSatPanel( mode, this );
		hueSatPanel.setLayout(null);
		hueSatPanel.setBounds(getRBBounds(this.rb, "ColorEditDialog.hueSatPanel", 5, 20, 167, 150));
		add(hueSatPanel);

		// Labels use the same key for their text and, with ".bounds" appended inside getRBBounds,
		// for their position, so ColorEditDialog.Red supplies both "Red" and its bounds.
		label1 = new Label( GRS(this.rb, "ColorEditDialog.Red", "Red") + ":" );
		label1.setBounds(getRBBounds(this.rb, "ColorEditDialog.Red", 240, 196, 70, 16));
		add(label1);
		label2 = new Label( GRS(this.rb, "ColorEditDialog.Green", "Green") + ":" );
		label2.setBounds(getRBBounds(this.rb, "ColorEditDialog.Green", 240, 225, 70, 16));
		add(label2);
		label3 = new Label( GRS(this.rb, "ColorEditDialog.Blue", "Blue") + ":" );
		label3.setBounds(getRBBounds(this.rb, "ColorEditDialog.Blue", 240, 254, 70, 16));
		add(label3);
		label4 = new Label( GRS(this.rb, "ColorEditDialog.Hue", "Hue") + ":" );
		label4.setBounds(getRBBounds(this.rb, "ColorEditDialog.Hue", 5, 196, 80, 16));
		add(label4);
		label5 = new Label( GRS(this.rb, "ColorEditDialog.Saturation", "Saturation") + ":" );
		label5.setBounds(getRBBounds(this.rb, "ColorEditDialog.Saturation", 5, 225, 80, 16));
		add(label5);
		label6 = new Label( GRS(this.rb, "ColorEditDialog.Brightness", "Brightness") + ":" );
		label6.setBounds(getRBBounds(this.rb, "ColorEditDialog.Brightness", 5, 254, 80, 16));
		add(label6);
		label7 = new Label( GRS(this.rb, "ColorEditDialog.Preview", "Preview") + ":", Label.LEFT );
		label7.setBounds(getRBBounds(this.rb, "ColorEditDialog.Preview", 218, 52, 100, 16));

		add(label7);
		// Value 0, visible amount 1, minimum 0 and maximum 256 give the range 0 to 255, matching
		// RGB components and the HSB fractions times 255.
		horizontalScrollbarHue = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		horizontalScrollbarHue.setBounds(getRBBounds(this.rb, "ColorEditDialog.horizontalScrollbarHue", 142, 194, 75, 20));
		add(horizontalScrollbarHue);

		labelHue = new Label(" ");
		labelHue.setBounds(getRBBounds(this.rb, "ColorEditDialog.textFieldHue", 100, 190, 40, 28));
		add(labelHue);

		horizontalScrollbarSat = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		horizontalScrollbarSat.setBounds(getRBBounds(this.rb, "ColorEditDialog.horizontalScrollbarSat", 142, 223, 75, 20));
		add(horizontalScrollbarSat);

		labelSat = new Label(" ");
		labelSat.setBounds(getRBBounds(this.rb, "ColorEditDialog.textFieldSat", 100, 219, 40, 28));
		add(labelSat);

		horizontalScrollbarBright = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		horizontalScrollbarBright.setBounds(getRBBounds(this.rb, "ColorEditDialog.horizontalScrollbarBright", 142, 252, 75, 20));
		add(horizontalScrollbarBright);

		labelBright = new Label(" ");
		labelBright.setBounds(getRBBounds(this.rb, "ColorEditDialog.textFieldBright", 100, 248, 40, 28));
		add(labelBright);

		horizontalScrollbarRed = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		horizontalScrollbarRed.setBounds(getRBBounds(this.rb, "ColorEditDialog.horizontalScrollbarRed", 355, 194, 75, 20));
		add(horizontalScrollbarRed);

		labelRed = new Label(" ");
		labelRed.setBounds(getRBBounds(this.rb, "ColorEditDialog.textFieldRed", 314, 190, 40, 28));
		add(labelRed);

		horizontalScrollbarGreen = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		horizontalScrollbarGreen.setBounds(getRBBounds(this.rb, "ColorEditDialog.horizontalScrollbarGreen", 355, 223, 75, 20));
		add(horizontalScrollbarGreen);

		labelGreen = new Label(" ");
		labelGreen.setBounds(getRBBounds(this.rb, "ColorEditDialog.textFieldGreen", 314, 219, 40, 28));
		add(labelGreen);

		horizontalScrollbarBlue = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		horizontalScrollbarBlue.setBounds(getRBBounds(this.rb, "ColorEditDialog.horizontalScrollbarBlue", 355, 252, 75, 20));
		add(horizontalScrollbarBlue);

		labelBlue = new Label(" ");
		labelBlue.setBounds(getRBBounds(this.rb, "ColorEditDialog.textFieldBlue", 314, 248, 40, 28));
		add(labelBlue);

		choiceStandardColor = new Choice();
		// Fills the list before it is added and positioned, so the initial selection is the first
		// standard color.
		updateColorNames();
		add(choiceStandardColor);
		choiceStandardColor.setBounds(getRBBounds(this.rb, "ColorEditDialog.choiceStandardColor", 218, 20, 114, 27));

		label8 = new Label( GRS(this.rb, "ColorEditDialog.Custom", "Custom") + ":", Label.LEFT );
		label8.setBounds(getRBBounds(this.rb, "ColorEditDialog.Custom", 5, 5, 167, 14));
		add(label8);

		label9 = new Label( GRS(this.rb, "ColorEditDialog.Standard", "Standard") + ":", Label.LEFT );
		label9.setBounds(getRBBounds(this.rb, "ColorEditDialog.Standard", 218, 5, 114, 14));
		add(label9);

		buttonOK = new Button();
		buttonOK.setLabel( GRS(this.rb, "ColorEditDialog.OK", "OK") );
		buttonOK.setBounds(getRBBounds(this.rb, "ColorEditDialog.buttonOK", 355, 20, 80, 20));
		add(buttonOK);

		buttonCancel = new Button();
		buttonCancel.setLabel( GRS(this.rb, "ColorEditDialog.Cancel", "Cancel") );
		buttonCancel.setBounds(getRBBounds(this.rb, "ColorEditDialog.buttonCancel", 355, 44, 80, 20));
		add(buttonCancel);

		buttonMore = new Button();
		buttonMore.setLabel( GRS(this.rb, "ColorEditDialog.More", "More") + "..." );
		buttonMore.setBounds(getRBBounds(this.rb, "ColorEditDialog.buttonMore", 355, 148, 80, 20));
		add(buttonMore);

		// Two close listeners run: SymWindow restores the collapsed size and hides the dialog,
		// while windowClosing on this reverts to oldColor when the dialog was not confirmed.
		addWindowListener(new SymWindow( this ));
		addWindowListener( this );
		addListeners();
		choiceStandardColor.addItemListener(this);

		buttonOK.addActionListener( this );
		buttonCancel.addActionListener( this );
		buttonMore.addActionListener( this );

		// The color fields are still 0 here, so the value labels start at 0, and enableMore(false)
		// hides all detail controls until More is pressed.
		resetText();
		enableMore( false );
	}

	/**
	 * The dialog handles all six scrollbars in adjustmentValueChanged; removeListeners detaches
	 * the same six.
	 */
	protected void addListeners() {
		horizontalScrollbarHue.addAdjustmentListener(this);
		horizontalScrollbarSat.addAdjustmentListener(this);
		horizontalScrollbarBright.addAdjustmentListener(this);
		horizontalScrollbarRed.addAdjustmentListener(this);
		horizontalScrollbarGreen.addAdjustmentListener(this);
		horizontalScrollbarBlue.addAdjustmentListener(this);
	}

	public void resetTitle() {
		setTitle( GRS( this.rb, "ColorEditDialog.Title", "Color" ) );
	}

	protected void removeListeners() {
		horizontalScrollbarHue.removeAdjustmentListener(this);
		horizontalScrollbarSat.removeAdjustmentListener(this);
		horizontalScrollbarBright.removeAdjustmentListener(this);
		horizontalScrollbarRed.removeAdjustmentListener(this);
		horizontalScrollbarGreen.removeAdjustmentListener(this);
		horizontalScrollbarBlue.removeAdjustmentListener(this);
	}

	/**
	 * Looks up s in rb and falls back to defaultString when s or rb is null or the key is missing,
	 * so callers never see a MissingResourceException.
	 */
	protected String GRS(ResourceBundle rb, String s, String defaultString) {
		String result = null;
		if (s == null)
			return defaultString;

		try {
			if (rb != null)
				result = rb.getString(s);
		} catch (MissingResourceException e) {
			result = null;
		}

		if (result == null)
			result = defaultString;
		return result;
	}

	/**
	 * Reads key name + ".bounds" as four comma-separated ints x,y,width,height; any value of -1
	 * keeps that default, so "10,-1,80,20" gives x 10, the default y, width 80 and height 20.
	 */
	protected Rectangle getRBBounds(ResourceBundle rb, String name,
			int defaultX, int defaultY,
			int defaultWidth, int defaultHeight) {
		// "Empty" marks an absent key, so a bundle value spelled exactly "Empty" is also treated
		// as absent.
		String s = GRS(rb, name + ".bounds", "Empty");
		if ( !s.equals("Empty") && useRBSizing) {
			try {
				Rectangle r = new Rectangle();
				int index = s.indexOf(",");
				r.x = Integer.valueOf(s.substring(0, index));
				if (r.x == -1)
					r.x = defaultX;

				s = s.substring(index + 1);
				index = s.indexOf(",");
				r.y = Integer.valueOf(s.substring(0, index));
				if (r.y == -1)
					r.y = defaultY;

				s = s.substring(index + 1);
				index = s.indexOf(",");
				r.width = Integer.valueOf(s.substring(0, index));
				if (r.width == -1)
					r.width = defaultWidth;

				r.height = Integer.valueOf(s.substring(index + 1));
				if (r.height == -1)
					r.height = defaultHeight;
				return r;
			} catch (NumberFormatException e) {
				return new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);
			}
		} else
			return new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);
	}

	/**
	 * Same scheme as getRBBounds for a "width,height" pair read from name itself, without a
	 * suffix; -1 keeps that default, so "-1,220" yields the default width and height 220.
	 */
	protected Dimension getRBSize(ResourceBundle rb, String name,
			int defaultWidth, int defaultHeight) {
		String s = GRS(rb, name, "Empty");
		if ( !s.equals("Empty") && useRBSizing) {
			try {
				Dimension r = new Dimension();
				int index = s.indexOf(",");
				r.width = Integer.valueOf(s.substring(0, index));
				if (r.width == -1)
					r.width = defaultWidth;

				r.height = Integer.valueOf(s.substring(index + 1));
				if (r.height == -1)
					r.height = defaultHeight;
				return r;
			} catch (NumberFormatException e) {
				return new Dimension(defaultWidth, defaultHeight);
			}
		} else
			return new Dimension(defaultWidth, defaultHeight);
	}

	/**
	 * Rebuilds the list from colorNames, skipping entries with a null name or color, then appends
	 * a single-space item that stands for a custom color.
	 */
	protected void updateColorNames() {
		choiceStandardColor.removeAll();
		for (int i = 0; i < colorNames.length; i++) {
			if (colors[i] != null && colorNames[i] != null)
				choiceStandardColor.addItem( colorNames[i] );
		}
		// Selecting index 0 fails with IllegalArgumentException when every entry was skipped; the
		// exception is ignored, and the list then holds only the blank item.
		try {
			choiceStandardColor.select(0);
		} catch (IllegalArgumentException iae) {}
		// The blank must stay last: itemStateChanged ignores the last index, and setStandardColor
		// selects this item by its text.
		choiceStandardColor.addItem(" ");
	}

	/**
	 * Replaces the standard list only when both arrays are non-null and the same length; otherwise
	 * nothing changes.
	 */
	public void setColors(String cn[], Color c[]) {
		if (cn == null || c == null || cn.length != c.length)
			return;
		colorNames = cn;
		colors = c;
		updateColorNames();
	}

	/**
	 * getSize is read before super.addNotify because the insets are only known once the peer
	 * exists; the stored size is the content size, which is then enlarged.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width,
				getInsets().top + getInsets().bottom + d.height);
		// Each component is moved right and down by the insets, so the null-layout coordinates are
		// measured from inside the border.
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
		// Recorded after the inset growth, so restoring it gives the same collapsed size the user
		// first saw.
		savedSize = getSize();
	}

	public synchronized void show() {
		// Only OK clears this, so closing or Cancel after show leaves the result marked as
		// cancelled.
		cancelFlag = true;
		super.show();
	}

	/**
	 * Centers on the parent's bounds before showing; with the parent at 100,100 sized 800 by 600
	 * and the dialog 450 by 190, the dialog goes to 275,305.
	 */
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			Rectangle bounds = this.getParent().getBounds();
			Rectangle abounds = this.getBounds();
			this.setLocation(
				bounds.x + (bounds.width - abounds.width) / 2,
				bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.setVisible(isVisible);
	}

	void ColorEditDialog_WindowClosing(WindowEvent event){
		setVisible(false);
	}

	public void paint(Graphics g){
		// Refreshes the swatch from the HSB fields on every repaint, so it follows the sliders.
		colorPanel.setBackground( Color.getHSBColor( currentHue, currentSat, currentBrightness) );
		super.paint(g);
	}

	/**
	 * Takes a new hue and saturation, keeps brightness, and updates the RGB fields. Labels and
	 * scrollbars are only refreshed when More is disabled, that is, while they are showing; the
	 * More handler refreshes them on expansion.
	 */
	public void setHueSat(float hue, float sat){
		currentHue = hue;
		currentSat = sat;
		brightnessPanel.setHueSat(currentHue, currentSat);
		resetRGBFromHSB();
		if (! buttonMore.isEnabled()) {
			resetScrollbars();
			resetText();
		}
		repaint();
	}

	/**
	 * Same as setHueSat for brightness alone; no panel is told here.
	 */
	public void setBrightness(float brightness){
		currentBrightness = brightness;
		resetRGBFromHSB();
		if (! buttonMore.isEnabled()){
			resetScrollbars();
			resetText();
		}
		repaint();
	}

	/**
	 * Sets all three HSB values and passes them to both panels, whereas setHueSat and
	 * setBrightness leave hueSatPanel alone.
	 */
	public void setHueSatBrightness(float hue, float sat, float brightness){
		currentHue = hue;
		currentSat = sat;
		currentBrightness = brightness;
		brightnessPanel.setHueSatBrightness(currentHue, currentSat, currentBrightness);
		hueSatPanel.setHueSat(currentHue, currentSat);
		resetRGBFromHSB();
		if (! buttonMore.isEnabled()){
			resetScrollbars();
			resetText();
		}
		repaint();
	}

	/**
	 * Derives the RGB fields from the HSB fields; hue 0, saturation 1 and brightness 1 give 255,
	 * 0, 0.
	 */
	protected void resetRGBFromHSB() {
	   Color c = Color.getHSBColor(currentHue, currentSat, currentBrightness);
	   red = c.getRed();
	   green = c.getGreen();
	   blue = c.getBlue();
	}

	/**
	 * Inverse of resetRGBFromHSB; for 0, 0, 0 the hue and saturation come back as 0, so a hue set
	 * earlier is lost once the color reaches black.
	 */
	protected void resetHSBFromRGB() {
	   float[] hsb = new float[3];
	   Color.RGBtoHSB(red, green, blue, hsb);
	   currentHue = hsb[0];
	   currentSat = hsb[1];
	   currentBrightness = hsb[2];
	}

	protected void resetHSBText(){
		// Shows each fraction times 255, truncated, so hue 0.5 reads 127.
		labelHue.setText( Integer.toString( (int) ( currentHue*255 ) ) );
		labelSat.setText(Integer.toString(  (int) ( currentSat*255 ) ) );
		labelBright.setText(Integer.toString( (int) ( currentBrightness*255 ) ));
	}

	protected void resetRGBText() {
		labelRed.setText( Integer.toString( red ) );
		labelGreen.setText( Integer.toString( green ) );
		labelBlue.setText( Integer.toString( blue ) );
	}

	protected void resetHex() {
	}

	/**
	 * Refreshes every value label from the fields without touching the scrollbars.
	 */
	protected void resetText() {
		resetHSBText();
		resetRGBText();
		resetHex();
	}

	/**
	 * Uses the same scaling as resetHSBText; setValue on an AWT Scrollbar fires no
	 * AdjustmentEvent, so these resets do not re-enter adjustmentValueChanged.
	 */
	protected void resetHSBScrollbars(){
		horizontalScrollbarHue	  .setValue((int)(currentHue *255));
		horizontalScrollbarSat	.setValue((int)(currentSat  *255));
		horizontalScrollbarBright.setValue((int)(currentBrightness*255));
	}

	protected void resetRGBScrollbars() {
		horizontalScrollbarRed.setValue( red );
		horizontalScrollbarGreen.setValue( green );
		horizontalScrollbarBlue.setValue( blue );
	}

	protected void resetScrollbars() {
		resetHSBScrollbars();
		resetRGBScrollbars();
	}

	/**
	 * Used after an HSB change to bring the RGB row in line, and resetHSB does the reverse.
	 */
	protected void resetRGB() {
		resetRGBText();
		resetRGBScrollbars();
	}

	protected void resetHSB() {
		resetHSBText();
		resetHSBScrollbars();
	}

	/**
	 * Dispatches on the scrollbar that moved. An HSB bar sets its fraction as value / 255, so 128
	 * gives about 0.502, then recomputes RGB. An RGB bar sets its component and recomputes all
	 * three HSB values, so red 255 with green and blue 0 moves the bars to hue 0, saturation 255
	 * and brightness 255.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object changed = e.getSource();
		if (changed == horizontalScrollbarHue){
			currentHue = e.getValue()/255f;
			labelHue.setText( Integer.toString( e.getValue() ) );
			// The moved bar's own label is set from the event, and the other HSB labels are left
			// as they were.
			brightnessPanel.setHueSat(currentHue, currentSat);
			hueSatPanel.setHueSat(currentHue, currentSat);
			resetRGBFromHSB();
			resetRGB();
			resetHex();
		} else if (changed == horizontalScrollbarSat){
			currentSat = e.getValue()/255f;
			labelSat.setText(Integer.toString(e.getValue()));
			brightnessPanel.setHueSat(currentHue, currentSat);
			hueSatPanel.setHueSat(currentHue, currentSat);
			resetRGBFromHSB();
			resetRGB();
			resetHex();
		} else if (changed == horizontalScrollbarBright){
			// Brightness only changes brightnessPanel; hueSatPanel keeps its hue and saturation.
			labelBright.setText(Integer.toString(e.getValue()));
			currentBrightness = e.getValue()/255f;
			brightnessPanel.setBrightness(currentBrightness);
			resetRGBFromHSB();
			resetRGB();
			resetHex();
		} else if (changed == horizontalScrollbarRed) {
			labelRed.setText( Integer.toString( e.getValue() ) );
			red = e.getValue();
			// An RGB edit can change all three HSB values, so both panels and the whole HSB row
			// are refreshed.
			resetHSBFromRGB();
			brightnessPanel.setHueSatBrightness(currentHue, currentSat, currentBrightness);
			hueSatPanel.setHueSat(currentHue, currentSat);
			resetHSB();
			resetHex();
		} else if (changed == horizontalScrollbarGreen) {
			labelGreen.setText(Integer.toString(e.getValue()));
			green = e.getValue();
			resetHSBFromRGB();
			brightnessPanel.setHueSatBrightness(currentHue, currentSat, currentBrightness);
			hueSatPanel.setHueSat(currentHue, currentSat);
			resetHSB();
			resetHex();
		} else if (changed == horizontalScrollbarBlue) {
			labelBlue.setText(Integer.toString(e.getValue()));
			blue = e.getValue();
			resetHSBFromRGB();
			brightnessPanel.setHueSatBrightness(currentHue, currentSat, currentBrightness);
			hueSatPanel.setHueSat(currentHue, currentSat);
			resetHSB();
			resetHex();
		}
		// Repainting redraws the swatch through paint.
		repaint();
	}

	/**
	 * Applies a standard color picked from the list; choosing the trailing blank item does
	 * nothing.
	 */
	public void itemStateChanged(ItemEvent e) {

		// The last entry is the blank placeholder for a custom color
		if (e.getSource() == choiceStandardColor &&
			choiceStandardColor.getSelectedIndex() != choiceStandardColor.getItemCount()-1){
			float[] hsb = new float[3];
			// standardColorIndex turns the list position into an array index, since skipped null
			// entries make the two differ.
			Color c = colors[standardColorIndex(choiceStandardColor.getSelectedIndex())];
			Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
			currentHue = hsb[0];
			currentSat = hsb[1];
			currentBrightness = hsb[2];
			red = c.getRed();
			green = c.getGreen();
			blue = c.getBlue();
			brightnessPanel.setHueSatBrightness(currentHue, currentSat, currentBrightness);
			hueSatPanel.setHueSat(currentHue, currentSat);
			// As in setHueSat, the hidden rows are only updated while expanded.
			if (! buttonMore.isEnabled()) {
				resetHSB();
				resetRGB();
				resetHex();
			}
			repaint();
			return;
		}

	}

	/**
	 * Counts item down over non-null entries only; with colors red, null, blue the list reads Red,
	 * Blue, blank, and item 1 returns index 2. Returns -1 when item is past the last listed entry.
	 */
	private int standardColorIndex(int item) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] != null && colorNames[i] != null && item-- == 0)
				return i;
		}
		return -1;
	}

	/**
	 * Built from the RGB fields; until setColor or a change sets them they are 0, giving black.
	 */
	public Color getColor(){
		return new Color(red, green, blue);
	}

	/**
	 * c must be non-null, since its components are read at once. Sets both representations, both
	 * panels, the list selection and every label and scrollbar, whether or not the detail rows are
	 * showing, and remembers c for Cancel.
	 */
	public void setColor(Color c){
		oldColor = c;
		float[] hsb = new float[3];
		Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
		currentHue = hsb[0];
		currentSat = hsb[1];
		currentBrightness = hsb[2];
		red = c.getRed();
		green = c.getGreen();
		blue = c.getBlue();
		brightnessPanel.setHueSatBrightness(currentHue, currentSat, currentBrightness);
		hueSatPanel.setHueSat(currentHue, currentSat);
		setStandardColor();
		resetHSB();
		resetRGB();
		resetHex();
		repaint();
	}

	/**
	 * item counts only entries that appear in the list, so it matches list positions; Color.equals
	 * compares the full RGBA value, and no match selects the blank item. oldColor must be set
	 * first.
	 */
	public void setStandardColor() {
		for (int i = 0, item = 0; i < colors.length; i++){
			if (colors[i] == null || colorNames[i] == null)
				continue;
			if (oldColor.equals(colors[i])){
				choiceStandardColor.select(item);
				return;
			}
			item++;
		}
		choiceStandardColor.select( " " );
	}

	/**
	 * OK and Cancel both shrink back to savedSize, re-enable More and hide the detail rows before
	 * hiding; only Cancel reverts to oldColor, and only OK clears cancelFlag.
	 */
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if (object == buttonOK){
			cancelFlag = false;
			setSize(savedSize);
			buttonMore.setEnabled(true);
			enableMore(false);
			setVisible(false);
		} else if (object == buttonCancel){
			cancelFlag = true;
			if (oldColor != null)
				setColor(oldColor);
			setSize(savedSize);
			buttonMore.setEnabled(true);
			enableMore(false);
			setVisible(false);
		} else if (object == buttonMore){
			// A disabled More button is the flag the setters check to know the detail rows are
			// visible; the rows are refreshed here because edits made while collapsed skipped
			// them.
			buttonMore.setEnabled(false);
			enableMore(true);
			resetScrollbars();
			resetText();
			// Height comes from ColorEditDialog.size.maxHeight, default 360, whatever useRBSizing
			// says; a non-numeric value throws NumberFormatException out of this handler.
			setSize(savedSize.width, Integer.valueOf( GRS( rb, "ColorEditDialog.size.maxHeight", String.valueOf(360 ) ) ).intValue());
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void updateTextValues(KeyEvent k){
	}

	/**
	 * True after Cancel, after a window close, or for any showing not ended by OK.
	 */
	public boolean getCancelFlag(){
		return cancelFlag;
	}

	/**
	 * Maps the fixed English names used in colorNames to Color constants; any other text yields
	 * black.
	 */
	protected Color getColorFromText(String s){
		Color color = Color.black;
		if (s.equals("Black")) color = Color.black;
		else if (s.equals("Blue")) color = Color.blue;
		else if (s.equals("Cyan")) color = Color.cyan;
		else if (s.equals("DarkGray")) color = Color.darkGray;
		else if (s.equals("Gray")) color = Color.gray;
		else if (s.equals("Green")) color = Color.green;
		else if (s.equals("LightGray")) color = Color.lightGray;
		else if (s.equals("Magenta")) color = Color.magenta;
		else if (s.equals("Orange")) color = Color.orange;
		else if (s.equals("Pink")) color = Color.pink;
		else if (s.equals("Red")) color = Color.red;
		else if (s.equals("White")) color = Color.white;
		else if (s.equals("Yellow")) color = Color.yellow;
		return color;
	}


	/**
	 * Updates only the swatch, without repainting the whole dialog as paint does.
	 */
	public void redrawRepresentation(){
		colorPanel.setBackground( Color.getHSBColor( currentHue, currentSat, currentBrightness) );
		colorPanel.repaint();
	}

	/**
	 * Shows or hides the six value labels, six scrollbars and their six captions; the preview,
	 * list, panels and buttons stay visible.
	 */
	protected void enableMore( boolean b ){
		labelRed.setVisible( b );
		labelGreen.setVisible( b );
		labelBlue.setVisible( b );
		labelHue.setVisible( b );
		labelSat.setVisible( b );
		labelBright.setVisible( b );
		horizontalScrollbarRed.setVisible(b);
		horizontalScrollbarGreen.setVisible(b);
		horizontalScrollbarBlue.setVisible(b);
		horizontalScrollbarHue.setVisible(b);
		horizontalScrollbarSat.setVisible(b);
		horizontalScrollbarBright.setVisible(b);
		label1.setVisible( b );
		label2.setVisible( b );
		label3.setVisible( b );
		label4.setVisible( b );
		label5.setVisible( b );
		label6.setVisible( b );
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Reverts only when the dialog was not confirmed, then does the same collapse as Cancel;
	 * SymWindow does the hiding.
	 */
	public void windowClosing(WindowEvent e) {
		if (cancelFlag){
			if (oldColor != null)
				setColor(oldColor);
			setSize(savedSize);
			buttonMore.setEnabled(true);
			enableMore(false);
		}
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void textValueChanged(TextEvent e) {
	}

	/**
	 * Adapter that collapses and hides the dialog when its own window closes; its restore steps
	 * overlap those in windowClosing on the dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final ColorEditDialog parent;

		SymWindow(ColorEditDialog adaptee)
		{
			this.parent = adaptee;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Ignores close events from any other window.
			if (object == parent){
			    parent.setSize(parent.savedSize);
			    parent.buttonMore.setEnabled(true);
			    parent.enableMore(false);
				parent.ColorEditDialog_WindowClosing(event);
			}
		}
	}
}
