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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
* A color selector dialog.<br>
* Prompts the user for a color selection and allows the change
*	 to be canceled.
*/
public class ColorEditDialog
	extends Dialog
	implements AdjustmentListener, ItemListener, ActionListener, KeyListener
{
	/**
	 * HSB values on the 0–1 scale used by Color. Brightness starts at 0.5; hue and saturation
	 * start at 0.
	 */
	protected float 	currentBrightness = .5f,
						currentHue,
						currentSat;
	/**
	 * RGB components on the 0–255 scale, kept in step with the HSB fields by resetRGBFromHSB and
	 * resetHSBFromRGB.
	 */
	protected int		red,
						green,
						blue;
	protected Color 	oldColor;
	protected ResourceBundle rb=null;
	protected boolean	cancelFlag = false;
	/**
	 * Set by addNotify, and null until the dialog's peer is created.
	 */
	protected Dimension	savedSize = null;
	protected boolean	updatingSelf=false;
	protected boolean	rgbFlag=false;
	protected boolean	hsbFlag=false;
	protected boolean 	useRBSizing=true;

	// default colors
	protected String	colorNames[] = {
							"Black",
							"Blue",
							"Cyan",
							"DarkGray",
							"Gray",
							"Green",
							"LightGray",
							"Magenta",
							"Orange",
							"Pink",
							"Red",
							"White",
							"Yellow"
						};
	//
	// The color displayed for each colorName
	//
	protected Color		colors[] = {
							Color.black,
							Color.blue,
							Color.cyan,
							Color.darkGray,
							Color.gray,
							Color.green,
							Color.lightGray,
							Color.magenta,
							Color.orange,
							Color.pink,
							Color.red,
							Color.white,
							Color.yellow
						};
	boolean fComponentsAdjusted = false;

	BrightnessPanel brightnessPanel;
	Button colorPanel;
	HueSatPanel hueSatPanel;
	Label label1;
	Label label2;
	Label label3;
	Label label4;
	Label label5;
	Label label6;
	Label label7;
	Scrollbar horizontalScrollbarHue;
	TextField textFieldHue;
	Scrollbar horizontalScrollbarSat;
	TextField textFieldSat;
	Scrollbar horizontalScrollbarBright;
	TextField textFieldBright;
	Scrollbar horizontalScrollbarRed;
	TextField textFieldRed;
	Scrollbar horizontalScrollbarGreen;
	TextField textFieldGreen;
	Scrollbar horizontalScrollbarBlue;
	TextField textFieldBlue;
	Choice 	choiceStandardColor;
	Label label8;
	Label label9;
	Button buttonOK;
	Button buttonCancel;
	Button buttonMore;
	TextField textFieldHex;
	Label label10;

/**
 *	 Create a ColorEditDialog
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	title the dialog title
 *
 * @param 	isModal make the dialog modal
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	String		title,
	boolean		isModal) {
		this(rb, parent, isModal,-1,true);
		setTitle(title);
}

/**
 *	 Create a ColorEditDialog
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	title the dialog title
 *
 * @param 	isModal make the dialog modal
 * @param	hueSatStyle the hue/sat chooser style passed to the HueSatPanel
 * (-1 for the default).
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	String		title,
	boolean		isModal,
	int			hueSatStyle) {
		this(rb, parent, isModal,hueSatStyle,true);
		setTitle(title);
}

/**
 *	 Create a ColorEditDialog
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	title the dialog title
 *
 * @param 	isModal make the dialog modal
 * @param	hueSatStyle the hue/sat chooser style passed to the HueSatPanel
 * (-1 for the default).
 * @param	useRBSizing whether to use sizing/placement info in a ResourceBundle
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	String		title,
	boolean		isModal,
	int			hueSatStyle,
	boolean		useRBSizing) {
		this(rb, parent, isModal,hueSatStyle,useRBSizing);
		setTitle(title);
}

/**
 *	 Create a ColorEditDialog
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	title the dialog title
 *
 * @param 	isModal make the dialog modal
 * @param	useRBSizing whether to use sizing/placement info in a ResourceBundle
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	String		title,
	boolean		isModal,
	boolean		useRBSizing) {
		this(rb, parent, isModal, -1, useRBSizing);
		setTitle(title);
}

/**
 *	 Create a ColorEditDialog with the default title
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	isModal make the dialog modal
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	boolean		isModal) {
		this(rb, parent, isModal,-1,true);
		// this.rb is used because the delegated constructor has already stored the bundle.
		setTitle(GRS(this.rb,"ColorEditDialog.Title", "Color"));
}

/**
 *	 Create a ColorEditDialog
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	isModal make the dialog modal
 * @param	hueSatStyle the hue/sat chooser style passed to the HueSatPanel
 * (-1 for the default).
 * @param	useRBSizing whether to use sizing/placement info in a ResourceBundle
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	boolean		isModal,
	int			hueSatStyle,
	boolean		useRBSizing) {

		super(parent, isModal);

		this.rb 		= rb;
		this.useRBSizing=useRBSizing;

		// With a null layout, every component is placed by absolute bounds taken from the bundle
		// or from the defaults below.
		setLayout(null);
		setVisible(false);
		// With the default height of 190, every row placed at y 190 or below falls outside the
		// dialog; those rows hold the More widgets. More grows the dialog to the maxHeight value
		// (default 360) to reveal them.
		setSize(getRBSize(this.rb,"ColorEditDialog.size",450,190));
		setBackground(new Color(12632256));
		brightnessPanel=new BrightnessPanel(this);
		brightnessPanel.setLayout(null);
		brightnessPanel.setBounds(getRBBounds(this.rb,"ColorEditDialog.brightnessPanel",180,20,20,150));
		add(brightnessPanel);

		colorPanel=new Button();
		// This disabled button serves only as a swatch; its background shows the current color.
		colorPanel.setEnabled(false);
		colorPanel.setBounds(getRBBounds(this.rb,"ColorEditDialog.colorPanel",218,68,114,100));
		colorPanel.setBackground(new Color(0));
		add(colorPanel);

		hueSatPanel=new HueSatPanel(hueSatStyle, this);
		hueSatPanel.setLayout(null);
		hueSatPanel.setBounds(getRBBounds(this.rb,"ColorEditDialog.hueSatPanel",5,20,167,150));
		add(hueSatPanel);

		label1=new Label(GRS(this.rb,"ColorEditDialog.Red", "Red") + ":");
		label1.setBounds(getRBBounds(this.rb,"ColorEditDialog.Red",240,196,70,16));
		add(label1);

		label2=new Label(GRS(this.rb,"ColorEditDialog.Green", "Green") + ":");
		label2.setBounds(getRBBounds(this.rb,"ColorEditDialog.Green",240,225,70,16));
		add(label2);

		label3=new Label(GRS(this.rb,"ColorEditDialog.Blue", "Blue") + ":");
		label3.setBounds(getRBBounds(this.rb,"ColorEditDialog.Blue",240,254,70,16));
		add(label3);

		label4=new Label(GRS(this.rb,"ColorEditDialog.Hue", "Hue") + ":");
		label4.setBounds(getRBBounds(this.rb,"ColorEditDialog.Hue",5,196,80,16));
		add(label4);

		label5=new Label(GRS(this.rb,"ColorEditDialog.Saturation", "Saturation") + ":");
		label5.setBounds(getRBBounds(this.rb,"ColorEditDialog.Saturation",5,225,80,16));
		add(label5);

		label6=new Label(GRS(this.rb,"ColorEditDialog.Brightness", "Brightness") + ":");
		label6.setBounds(getRBBounds(this.rb,"ColorEditDialog.Brightness",5,254,80,16));
		add(label6);

		label7=new Label(GRS(this.rb,"ColorEditDialog.Preview", "Preview")+":", Label.LEFT);
		label7.setBounds(getRBBounds(this.rb,"ColorEditDialog.Preview",218,52,100,16));
		add(label7);

		// A maximum of 256 with a visible amount of 1 makes 255 the highest reachable value. This
		// matches the 0–255 range of the text fields and the /255 scaling.
		horizontalScrollbarHue=new Scrollbar(
			Scrollbar.HORIZONTAL, 0, 1,	0,
			255 + 1);
		horizontalScrollbarHue.setBounds(getRBBounds(this.rb,"ColorEditDialog.horizontalScrollbarHue",142,194,75,20));
		add(horizontalScrollbarHue);

		textFieldHue=new TextField(" ");
		textFieldHue.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldHue",100,190,40,28));
		add(textFieldHue);

		horizontalScrollbarSat=new Scrollbar(
			Scrollbar.HORIZONTAL, 0, 1,	0,
			255 + 1);
		horizontalScrollbarSat.setBounds(getRBBounds(this.rb,"ColorEditDialog.horizontalScrollbarSat",142,223,75,20));
		add(horizontalScrollbarSat);

		textFieldSat=new TextField(" ");
		textFieldSat.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldSat",100,219,40,28));
		add(textFieldSat);

		horizontalScrollbarBright=new Scrollbar(
			Scrollbar.HORIZONTAL, 0, 1,	0,
			255 + 1);
		horizontalScrollbarBright.setBounds(getRBBounds(this.rb,"ColorEditDialog.horizontalScrollbarBright",142,252,75,20));
		add(horizontalScrollbarBright);

		textFieldBright=new TextField(" ");
		textFieldBright.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldBright",100,248,40,28));
		add(textFieldBright);

		horizontalScrollbarRed=new Scrollbar(
			Scrollbar.HORIZONTAL, 0, 1,	0,
			255 + 1);
		horizontalScrollbarRed.setBounds(getRBBounds(this.rb,"ColorEditDialog.horizontalScrollbarRed",355,194,75,20));
		add(horizontalScrollbarRed);

		textFieldRed=new TextField(" ");
		textFieldRed.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldRed",314,190,40,28));
		add(textFieldRed);

		horizontalScrollbarGreen=new Scrollbar(
			Scrollbar.HORIZONTAL, 0, 1,	0,
			255 + 1);
		horizontalScrollbarGreen.setBounds(getRBBounds(this.rb,"ColorEditDialog.horizontalScrollbarGreen",355,223,75,20));
		add(horizontalScrollbarGreen);

		textFieldGreen=new TextField(" ");
		textFieldGreen.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldGreen",314,219,40,28));
		add(textFieldGreen);

		horizontalScrollbarBlue=new Scrollbar(
			Scrollbar.HORIZONTAL, 0, 1,	0,
			255 + 1);
		horizontalScrollbarBlue.setBounds(getRBBounds(this.rb,"ColorEditDialog.horizontalScrollbarBlue",355,252,75,20));
		add(horizontalScrollbarBlue);

		textFieldBlue=new TextField(" ");
		textFieldBlue.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldBlue",314,248,40,28));
		add(textFieldBlue);


		choiceStandardColor=new Choice();
		updateColorNames();

		add(choiceStandardColor);
		choiceStandardColor.setBounds(getRBBounds(this.rb,"ColorEditDialog.choiceStandardColor",218,20,114,27));

		label8=new Label(GRS(this.rb,"ColorEditDialog.Custom", "Custom") + ":", Label.LEFT);
		label8.setBounds(getRBBounds(this.rb,"ColorEditDialog.Custom",5,5,167,14));
		add(label8);

		label9=new Label(GRS(this.rb,"ColorEditDialog.Standard", "Standard") + ":", Label.LEFT);
		label9.setBounds(getRBBounds(this.rb,"ColorEditDialog.Standard",218,5,114,14));
		add(label9);

		buttonOK=new Button();
		buttonOK.setLabel(GRS(this.rb,"ColorEditDialog.OK", "OK"));
		buttonOK.setBounds(getRBBounds(this.rb,"ColorEditDialog.buttonOK",355,20,80,20));
		buttonOK.setBackground(new Color(12632256));
		add(buttonOK);

		buttonCancel=new Button();
		buttonCancel.setLabel(GRS(this.rb,"ColorEditDialog.Cancel", "Cancel"));
		buttonCancel.setBounds(getRBBounds(this.rb,"ColorEditDialog.buttonCancel",355,44,80,20));
		buttonCancel.setBackground(new Color(12632256));
		add(buttonCancel);

		buttonMore=new Button();
		buttonMore.setLabel(GRS(this.rb,"ColorEditDialog.More", "More")+"...");
		buttonMore.setBounds(getRBBounds(this.rb,"ColorEditDialog.buttonMore",355,148,80,20));
		buttonMore.setBackground(new Color(12632256));
		add(buttonMore);

		textFieldHex=new TextField(" ",6);
		textFieldHex.setBounds(getRBBounds(this.rb,"ColorEditDialog.textFieldHex",100,280,65,28));
		add(textFieldHex);

		label10=new Label(GRS(this.rb,"ColorEditDialog.Hex_Val", "Hex value") + ":", Label.LEFT);
		label10.setBounds(getRBBounds(this.rb,"ColorEditDialog.Hex_Val",5,284,80,16));
		add(label10);

		textFieldHue.setColumns(3);
		textFieldSat.setColumns(3);
		textFieldBright.setColumns(3);
		textFieldRed.setColumns(3);
		textFieldGreen.setColumns(3);
		textFieldBlue.setColumns(3);
		textFieldHex.setColumns(6);

	//
	// The Event Handlers
	//

	  SymWindow aSymWindow = new SymWindow(this);
	  addWindowListener(aSymWindow);
	horizontalScrollbarHue.addAdjustmentListener(this);
	horizontalScrollbarSat.addAdjustmentListener(this);
	horizontalScrollbarBright.addAdjustmentListener(this);
	horizontalScrollbarRed.addAdjustmentListener(this);
	horizontalScrollbarGreen.addAdjustmentListener(this);
	horizontalScrollbarBlue.addAdjustmentListener(this);
	choiceStandardColor.addItemListener(this);
	buttonOK.addActionListener(this);
	buttonCancel.addActionListener(this);
	buttonMore.addActionListener(this);
	textFieldRed.addKeyListener(this);
	textFieldGreen.addKeyListener(this);
	textFieldBlue.addKeyListener(this);
	textFieldHue.addKeyListener(this);
	textFieldSat.addKeyListener(this);
	textFieldBright.addKeyListener(this);
	textFieldHex.addKeyListener(this);

		// Fills the fields from the initial state, then hides the More widgets so the dialog opens
		// in compact form.
		resetText();
		enableMore(false);
	}

/**
 *	 Create a ColorEditDialog with the default title
 * @param 	rb a ResourceBundle that provides (potentially garzillions
 *	 of language) strings for localization
 * @param 	parent the parent frame
 * @param 	isModal make the dialog modal
 * @param	useRBSizing whether to use sizing/placement info in a ResourceBundle
  */
public ColorEditDialog(
	ResourceBundle		rb,
	Frame		parent,
	boolean		isModal,
	boolean		useRBSizing) {
		this(rb, parent,isModal,-1,useRBSizing);
		setTitle(GRS(this.rb,"ColorEditDialog.Title", "Color"));
}

  /**
   * Hide the Window
   * @param	event the window closing event
   */
  void ColorEditDialog_WindowClosing(WindowEvent event)
  {
    setVisible(false);		// Hide dialog
  }

/**
 * String get resource string utility method
 * @param	rb a ResourceBundle
 * @param	key the key (potentially a period separated string)
 * @param	defVal the default value to use if the key cannot be found in the ResourceBundle
 * @return	the String corresponding to the key in the rb or the default if not found.
 */
protected String GRS(ResourceBundle rb,
					 String key,
					 String defVal) {
	// A null bundle, a null key or a missing key all give defVal.
	String retVal = null;
	if (key == null)
		return defVal;
	try {
		if (rb != null)
			retVal = rb.getString(key);
	} catch (MissingResourceException mre) {
	 retVal = null;
	}
 	if (retVal == null)  retVal = defVal;
	return retVal;
}

  public void actionPerformed(ActionEvent event)
  {
    Object object = event.getSource();
    if (object == buttonOK)
    {
      // OK keeps the current HSB values. Callers read them through getColor and getCancelFlag
      // after the dialog hides.
      cancelFlag = false;
	  setSize(savedSize);
	  this.buttonMore.setEnabled(true);
      this.enableMore(false);
      setVisible(false);
    }
    else if (object == buttonCancel)
    {
      cancelFlag = true;
      // Cancel restores the color given to the last setColor call, and setColor records it again
      // as oldColor.
      if (this.oldColor != null)
        setColor(this.oldColor);
	  setSize(savedSize);
	  this.buttonMore.setEnabled(true);
      this.enableMore(false);
      setVisible(false);
    }
    else if (object == buttonMore)
    {
      // Disabling More marks the expanded state that other methods check through
      // buttonMore.isEnabled().
      this.buttonMore.setEnabled(false);
      this.enableMore(true);
      updatingSelf = true;
	  resetScrollbars();
	  resetText();
      updatingSelf = false;
      // The width stays at the compact width. The height comes from the bundle key
      // ColorEditDialog.size.maxHeight, default 360; a non-numeric value there makes
      // Integer.valueOf throw NumberFormatException.
      setSize(savedSize.width,
       Integer.valueOf(GRS(this.rb,"ColorEditDialog.size.maxHeight", String.valueOf(360))).intValue());
    }
  }

  // add strategic listeners
  protected void addListeners() {}

  // remove strategic listeners
  protected void removeListeners() {}

  // Grows the dialog by its insets and shifts the components accordingly
  // (only once), then records the resulting size.
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();

    // Insets are only known once the peer exists, so the size is read before this call and grown
    // by the insets afterwards.
    super.addNotify();

    // addNotify can run again after the peer is removed. The flag keeps the insets from being
    // added twice.
    if (fComponentsAdjusted)
      return;

    // Adjust components according to the insets
    setSize(getInsets().left + getInsets().right + d.width,
            getInsets().top  + getInsets().bottom + d.height);
    // Every component was placed with null layout relative to the dialog's outer corner, so each
    // one is shifted by the left and top insets. Example: insets left 4 and top 23 move the OK
    // button from 355,20 to 359,43.
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++)
    {
      Point p = components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
	fComponentsAdjusted = true;
	// savedSize is the compact size including insets. OK, Cancel, More and window closing all
	// resize from it, so it must be set before any of them runs.
	savedSize = getSize();
  }

  // Keeps the HSB, RGB and hex values in step with the moved scrollbar.
public void adjustmentValueChanged(AdjustmentEvent ae) {
	Object oo = ae.getSource();
	if (oo == horizontalScrollbarHue) {
		// Scrollbar values 0–255 map to 0–1; for example 128 becomes about 0.502.
		this.currentHue = ae.getValue()/255f;
		textFieldHue.setText(Integer.toString(ae.getValue()));
		brightnessPanel.setHueSat(this.currentHue, this.currentSat);
		hueSatPanel.setHueSat(this.currentHue, this.currentSat);
		// Order matters here. RGB is derived from the new HSB first, then the RGB widgets and hex
		// text are refreshed from it. Setting scrollbar values in code fires no adjustment events,
		// so this does not loop back here.
		resetRGBFromHSB();
		resetRGB();
		resetHex();
	} else if (oo == horizontalScrollbarSat) {
		this.currentSat = ae.getValue()/255f;
		textFieldSat.setText(Integer.toString(ae.getValue()));
		brightnessPanel.setHueSat(this.currentHue, this.currentSat);
		hueSatPanel.setHueSat(this.currentHue, this.currentSat);
		resetRGBFromHSB();
		resetRGB();
		resetHex();
	} else if (oo == horizontalScrollbarBright) {
		textFieldBright.setText(Integer.toString(ae.getValue()));
		this.currentBrightness = ae.getValue()/255f;
		brightnessPanel.setBrightness(currentBrightness);
		resetRGBFromHSB();
		resetRGB();
		resetHex();
	} else if (oo == horizontalScrollbarRed) {
		textFieldRed.setText(Integer.toString(ae.getValue()));
		this.red = ae.getValue();
		// In the RGB branches the direction reverses: HSB is recomputed from the three integers
		// and the HSB widgets follow. The moved scrollbar's own text field was already set above.
		resetHSBFromRGB();
		brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat, this.currentBrightness);
		hueSatPanel.setHueSat(this.currentHue, this.currentSat);
		resetHSB();
		resetHex();
	} else if (oo == horizontalScrollbarGreen) {
		textFieldGreen.setText(Integer.toString(ae.getValue()));
		this.green = ae.getValue();
		resetHSBFromRGB();
		brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat, this.currentBrightness);
		hueSatPanel.setHueSat(this.currentHue, this.currentSat);
		resetHSB();
		resetHex();
	} else if (oo == horizontalScrollbarBlue) {
		textFieldBlue.setText(Integer.toString(ae.getValue()));
		this.blue = ae.getValue();
		resetHSBFromRGB();
		brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat, this.currentBrightness);
		hueSatPanel.setHueSat(this.currentHue, this.currentSat);
		resetHSB();
		resetHex();
	}
	this.repaint();
}

/**
 * Shows or hides the More components depending on the passed boolean flag.
 * @param b  if true, show them, else hide them
 */
protected void enableMore(boolean b) {
	textFieldRed.setVisible(b);
	textFieldGreen.setVisible(b);
	textFieldBlue.setVisible(b);
	textFieldHue.setVisible(b);
	textFieldSat.setVisible(b);
	textFieldBright.setVisible(b);
	horizontalScrollbarRed.setVisible(b);
	horizontalScrollbarGreen.setVisible(b);
	horizontalScrollbarBlue.setVisible(b);
	horizontalScrollbarHue.setVisible(b);
	horizontalScrollbarSat.setVisible(b);
	horizontalScrollbarBright.setVisible(b);
	textFieldHex.setVisible(b);
	label1.setVisible(b);
	label2.setVisible(b);
	label3.setVisible(b);
	label4.setVisible(b);
	label5.setVisible(b);
	label6.setVisible(b);
	label10.setVisible(b);
}

/**
 * Answers the user's choice
 * @return <B>true</B> if the user hit the cancel button, else <B>false</B>.
 */
public boolean getCancelFlag()
{
	return cancelFlag;
}

/**
 * get method for property _color.
 * @return 	a Color object representing the user's selection
 */
 public Color getColor() {
	// Built from the HSB fields only; red, green and blue are not consulted.
	return Color.getHSBColor(this.currentHue,
		this.currentSat,
		this.currentBrightness);
 }

  // findColorByName
 protected Color getColorFromText(String text)
  {
    // Matches only these fixed English names, not colorNames, and any other text gives black. Null
    // text throws NullPointerException.
    Color color = Color.black;
    {
      if (text.equals("Black"))
        color = Color.black;
      else if (text.equals("Blue"))
        color = Color.blue;
      else if (text.equals("Cyan"))
        color = Color.cyan;
      else if (text.equals("DarkGray"))
        color = Color.darkGray;
      else if (text.equals("Gray"))
        color = Color.gray;
      else if (text.equals("Green"))
        color = Color.green;
      else if (text.equals("LightGray"))
        color = Color.lightGray;
      else if (text.equals("Magenta"))
        color = Color.magenta;
      else if (text.equals("Orange"))
        color = Color.orange;
      else if (text.equals("Pink"))
        color = Color.pink;
      else if (text.equals("Red"))
        color = Color.red;
      else if (text.equals("White"))
        color = Color.white;
      else if (text.equals("Yellow"))
        color = Color.yellow;
    }

    return color;
  }


	/**
	 * Gets the bounds.
	 * @return	A Rectangle object (default arg if any sizing wasn't found or useRBSizing is false).
	 * @param	rb The ResourceBundle to look for sizing data in.
	 * @param	key the base string to key on (a ".bounds" will be appended to form the full key)
	 * @param	x default x value if not found in rb
	 * @param	y default y value if not found in rb
	 * @param	width default width value if not found in rb
	 * @param	height default height value if not found in rb
	 */
	protected Rectangle getRBBounds(
		ResourceBundle rb,
		String key,
		int x,
		int y,
		int width,
		int height) {
			String defVal = "Empty";
			String boundsStr = GRS(rb,key+".bounds", defVal);
			// The sentinel "Empty" stands for a missing key, so a bundle value that is literally
			// "Empty" also falls back to the defaults. When useRBSizing is false the bundle is
			// ignored.
			if (boundsStr.equals(defVal) || ! useRBSizing) {
				return new Rectangle(x,y,width,height);
			} else {
				int endSub=-1;
				Rectangle retVal = new Rectangle();
				try {
					// The expected form is "x,y,width,height", and -1 in any slot keeps that
					// slot's default. Example: "10,-1,200,30" gives x 10, the default y, width 200
					// and height 30.
					endSub = boundsStr.indexOf(",");
					retVal.x      = Integer.valueOf(boundsStr.substring(0,endSub));
					if (retVal.x == -1)
						retVal.x = x;
					boundsStr=boundsStr.substring(endSub +1);
					endSub = boundsStr.indexOf(",");
					retVal.y = Integer.valueOf(boundsStr.substring(
						0,endSub));
					if (retVal.y == -1)
						retVal.y = y;
					boundsStr=boundsStr.substring(endSub +1);
					endSub = boundsStr.indexOf(",");
					retVal.width = Integer.valueOf(boundsStr.substring(
						0,endSub));
					if (retVal.width == -1)
						retVal.width = width;
					retVal.height = Integer.valueOf(boundsStr.substring(
						endSub+1));
					if (retVal.height == -1)
						retVal.height = height;
				} catch (NumberFormatException nfe) {
					// Any non-numeric part discards all four parsed values and uses the defaults.
					retVal = new Rectangle(x,y,width,height);
				}
				return retVal;
			}
		}

	/**
	 * Gets the size.
	 * @return	A Dimension object
	 * @param	rb The ResourceBundle to look for sizing data in.
	 * @param	key The key (will be used as passed -- useful for the
	 * size key itself)
	 * @param	width default width value if not found in rb
	 * @param	height default height value if not found in rb
	 */

	protected Dimension getRBSize(
		ResourceBundle rb,
		String key,
		int width,
		int height) {
			String defVal = "Empty";
			String boundsStr = GRS(rb,key, defVal);
			if (boundsStr.equals(defVal) || ! useRBSizing) {
				return new Dimension(width,height);
			} else {
				int endSub=-1;
				Dimension retVal = new Dimension();
				try {
					// The expected form is "width,height", with -1 keeping that default; "500,-1"
					// gives a width of 500 and the default height.
					endSub = boundsStr.indexOf(",");
					retVal.width      = Integer.valueOf(boundsStr.substring(0,endSub));
					if (retVal.width == -1)
						retVal.width = width;
					retVal.height = Integer.valueOf(boundsStr.substring(
						endSub+1));
					if (retVal.height == -1)
						retVal.height = height;
				} catch (NumberFormatException nfe) {
					retVal = new Dimension(width,height);
				}
				return retVal;
			}
		}

  public void itemStateChanged(ItemEvent event)
  {
    Object object = event.getSource();
    if (object != choiceStandardColor)
      return;
	float [] storeVals = new float[3];
	// The selected position skips the null pairs that updateColorNames leaves out.
	Color color = colors[standardColorIndex(choiceStandardColor.getSelectedIndex())];
	Color.RGBtoHSB(color.getRed(),
				 color.getGreen(),
				 color.getBlue(),
				 storeVals);
	this.currentHue = storeVals[0];
	this.currentSat = storeVals[1];
	this.currentBrightness = storeVals[2];
	this.red   = color.getRed();
	this.green = color.getGreen();
	this.blue  = color.getBlue();

	this.brightnessPanel.setHueSatBrightness(
		this.currentHue, this.currentSat,
		this.currentBrightness);
	this.hueSatPanel.setHueSat(this.currentHue, this.currentSat);

	// buttonMore is disabled exactly while the More widgets are shown, so its enabled state
	// doubles as the expanded flag. Text, scrollbars and hex are refreshed only in that state.
	if (!buttonMore.isEnabled()) {
		resetHSB();
		resetRGB();
		resetHex();
	}
    this.repaint();
  }

public void keyPressed(KeyEvent event)
{
  Object object = event.getSource();
  //  Disallow non-numeric values
  if ((object == this.textFieldRed)   ||
      (object == this.textFieldGreen) ||
      (object == this.textFieldBlue)  ||
      (object == this.textFieldHue)   ||
      (object == this.textFieldSat)   ||
      (object == this.textFieldBright))
  {
    char c = event.getKeyChar();
    // getKeyChar is compared with VK_0 through VK_9, whose values equal the characters '0' to '9'.
    // Consuming the event keeps the character out of the field.
    if (!((c == KeyEvent.VK_1) ||
      (c == KeyEvent.VK_2) ||
      (c == KeyEvent.VK_3) ||
      (c == KeyEvent.VK_4) ||
      (c == KeyEvent.VK_5) ||
      (c == KeyEvent.VK_6) ||
      (c == KeyEvent.VK_7) ||
      (c == KeyEvent.VK_8) ||
      (c == KeyEvent.VK_9) ||
      (c == KeyEvent.VK_0) ||
      (event.getKeyCode() == KeyEvent.VK_LEFT) ||
      (event.getKeyCode() == KeyEvent.VK_RIGHT) ||
      (c == KeyEvent.VK_DELETE) ||
      (c == KeyEvent.VK_TAB) ||
      (c == KeyEvent.VK_BACK_SPACE)
      ))
    {
        event.consume();
    }
  }

  //  Disallow non-hex values
  if (object == this.textFieldHex)
  {
    // Key codes are tested here instead, so both cases of A–F pass, and Shift is allowed for
    // typing capitals.
    int c = event.getKeyCode();
    if (!((c == KeyEvent.VK_1) ||
      (c == KeyEvent.VK_2) ||
      (c == KeyEvent.VK_3) ||
      (c == KeyEvent.VK_4) ||
      (c == KeyEvent.VK_5) ||
      (c == KeyEvent.VK_6) ||
      (c == KeyEvent.VK_7) ||
      (c == KeyEvent.VK_8) ||
      (c == KeyEvent.VK_9) ||
      (c == KeyEvent.VK_0) ||
      (c == KeyEvent.VK_A) ||
      (c == KeyEvent.VK_B) ||
      (c == KeyEvent.VK_C) ||
      (c == KeyEvent.VK_D) ||
      (c == KeyEvent.VK_E) ||
      (c == KeyEvent.VK_F) ||
      (event.getKeyCode() == KeyEvent.VK_LEFT) ||
      (event.getKeyCode() == KeyEvent.VK_RIGHT) ||
      (c == KeyEvent.VK_DELETE) ||
      (c == KeyEvent.VK_TAB) ||
      (c == KeyEvent.VK_SHIFT) ||
      (c == KeyEvent.VK_BACK_SPACE)))
    {
        event.consume();
    }
  }
}

public void keyReleased(KeyEvent event)
{
}

public void keyTyped(KeyEvent event)
{
  final Object object = event.getSource();
  // Each typed key re-reads every field in the group the source belongs to, once the field has
  // inserted the key; listeners run before that.
  java.awt.EventQueue.invokeLater(new Runnable() {
    public void run() { updateTextValues(object); }
  });
}

  public void paint(Graphics g)
  {
    // Update the colorPanel and repaint everything.
    colorPanel.setBackground(Color.getHSBColor(this.currentHue,
                                             this.currentSat,
                                             this.currentBrightness));
    super.paint(g);
  }

  public void redrawRepresentation()
  {
    // Update the colorPanel.
    this.colorPanel.setBackground(Color.getHSBColor(this.currentHue,
                                             this.currentSat,
                                             this.currentBrightness));
    this.colorPanel.repaint();
  }

  protected void resetHSB()
  {
    resetHSBText();
    resetHSBScrollbars();
  }

  protected void resetHSBScrollbars()
  {
    // This truncates rather than rounds, so a hue of 0.5 gives 127, while 128/255 read back gives
    // 128.
    this.horizontalScrollbarHue.setValue((int)(this.currentHue * 255f));
    this.horizontalScrollbarSat.setValue((int)(this.currentSat * 255f));
    this.horizontalScrollbarBright.setValue((int)(this.currentBrightness * 255f));
  }

  protected void resetHSBFromRGB()
  {
    float [] storeVals = new float[3];
	Color.RGBtoHSB(this.red,
				 this.green,
				 this.blue,
				 storeVals);
	this.currentHue  		= storeVals[0];
	this.currentSat 		= storeVals[1];
	this.currentBrightness  = storeVals[2];
  }

  protected void resetHSBText()
  {
    this.textFieldHue.setText(Integer
                         .toString((int)(this.currentHue * 255f)));
    this.textFieldSat.setText(Integer
                         .toString((int)(this.currentSat * 255f)));
    this.textFieldBright.setText(Integer
                         .toString((int)(this.currentBrightness * 255f)));
  }

  protected void resetHex()
  {
    // Each component is padded to two hex digits, so 10 gives "0A" and the text is always six
    // characters for values 0–255.
    String rStr = Integer.toHexString(this.red).toUpperCase();

    if (rStr.length() == 1)
      rStr = "0" + rStr;
    String gStr = Integer.toHexString(this.green).toUpperCase();

    if (gStr.length() == 1)
      gStr = "0" + gStr;
    String bStr = Integer.toHexString(this.blue).toUpperCase();

    if (bStr.length() == 1)
      bStr = "0" + bStr;
    this.textFieldHex.setText(rStr + gStr + bStr);
  }

  protected void resetRGB()
  {
    resetRGBText();
    resetRGBScrollbars();
  }

  protected void resetRGBScrollbars()
  {
    this.horizontalScrollbarRed.setValue(this.red);
    this.horizontalScrollbarGreen.setValue(this.green);
    this.horizontalScrollbarBlue.setValue(this.blue);
  }

  protected void resetRGBFromHSB()
  {
    Color rgbFromHSB    = Color.getHSBColor(
		this.currentHue, this.currentSat, this.currentBrightness);
	this.red     = rgbFromHSB.getRed();
	this.green   = rgbFromHSB.getGreen();
	this.blue    = rgbFromHSB.getBlue();
  }

  protected void resetRGBText()
  {
    this.textFieldRed.setText(Integer.toString(this.red));
    this.textFieldGreen.setText(Integer.toString(this.green));
    this.textFieldBlue.setText(Integer.toString(this.blue));
  }

  protected void resetScrollbars()
  {
    resetHSBScrollbars();
    resetRGBScrollbars();
  }

  protected void resetText()
  {
    resetHSBText();
    resetRGBText();
    resetHex();
  }

  /**
   * Set the brightness of the ColorEditDialog to the
   * param brightness value.
   * @param brightness new brightness
   */
public void setBrightness(float brightness)
{
  this.currentBrightness = brightness;
  resetRGBFromHSB();
  // The widgets are refreshed only while the More section is shown, that is while buttonMore is
  // disabled.
  if (!buttonMore.isEnabled()) {
	  resetScrollbars();
	  resetText();
  }
  this.repaint();
}

/**
 * Sets the current color and remembers it as the color to restore on cancel.
 * @param pColor a non-null Color object
 */

 public void setColor(Color pColor) {
	 // pColor must be non-null, and it becomes the color that Cancel restores.
	 this.oldColor = pColor;
	 float [] storeVals = new float[3];
	 Color.RGBtoHSB(pColor.getRed(), pColor.getGreen(),pColor.getBlue(),
	  storeVals);
	this.currentHue=storeVals[0];
	this.currentSat=storeVals[1];
	this.currentBrightness=storeVals[2];
	this.red   = pColor.getRed();
	this.green = pColor.getGreen();
	this.blue  = pColor.getBlue();
	brightnessPanel.setHueSatBrightness(
		this.currentHue, this.currentSat,
		this.currentBrightness);
	hueSatPanel.setHueSat(this.currentHue, this.currentSat);
	// All widgets are refreshed here, whether or not the More section is shown.
	resetHSB();
	resetRGB();
	resetHex();
	// redraw here
	this.repaint();
 }

 /**
  * Override the default combo box color set with another one.
  * @param	newColorNames The names for the colors (i.e. "Dark Blue")
  * @param	newColors The correspnding colors.
  */
  public void setColors(String[] newColorNames, Color[] newColors){
	 // Null or mismatched arrays are ignored, and the current list stays.
	 if ((newColorNames != null) && (newColors != null) &&
    	(newColorNames.length == newColors.length)) {
			this.colorNames = newColorNames;
			this.colors = newColors;
	 updateColorNames();
	 }
 }

  /**
   * Set the background color (Hue and Saturation)
   * of the ColorEditDialog to the hue and saturation
   * values passed.
   * @param h new hue value
   * @param s new saturation value
   */

  public void setHueSat(float h, float s)
  {
	this.currentHue = h;
	this.currentSat = s;
    this.brightnessPanel.setHueSat(this.currentHue, this.currentSat);
    resetRGBFromHSB();
    if (!buttonMore.isEnabled()) {
	  resetScrollbars();
	  resetText();
    }
    repaint();
  }

  public void setHueSatBrightness( float h, float s, float b) {
	this.currentHue = h;
	this.currentSat = s;
	this.currentBrightness = b;
    this.brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat, this.currentBrightness);
	this.hueSatPanel.setHueSat(this.currentHue, this.currentSat);
    resetRGBFromHSB();
    if (!buttonMore.isEnabled()) {
	  resetScrollbars();
	  resetText();
    }
    this.repaint();
  }

  //   Shows or hides this component depending on the boolean flag b;
  //   when shown, the dialog is centered over its parent.
  //   @param b  if true, show the component; otherwise, hide the component.
  //   @see java.awt.Component#isVisible
public void setVisible(boolean b) {
	if (b) {
	// The dialog is centered over the parent each time it is shown. Example: a parent at x 100
	// with width 800 and a dialog 450 wide give x 275. A dialog wider than its parent starts left
	// of the parent's x.
	Rectangle rect1 = getParent().getBounds();		// The parent
	Rectangle rect2 = getBounds();					// The dialog
	this.setLocation(
	  rect1.x + (rect1.width - rect2.width)/2,
	  rect1.y + (rect1.height - rect2.height)/2);
	}
    super.setVisible(b);
}

private int standardColorIndex(int item) {
	for (int i = 0; i < colors.length; i++) {
		if (colors[i] != null && colorNames[i] != null && item-- == 0)
			return i;
	}
	return -1;
}

protected void updateColorNames() {
	 // Null names or null colors are skipped. select(0) throws on an empty list; the catch allows
	 // that and leaves nothing selected.
	 this.choiceStandardColor.removeAll();
	for (int c=0; c<this.colorNames.length; c++) {
		if ((this.colors[c] != null) && (this.colorNames[c] != null)) {
			this.choiceStandardColor.addItem(this.colorNames[c]);
		}
	}
	try {
	  this.choiceStandardColor.select(0);
	} catch (IllegalArgumentException iae) {}
}

public void updateTextValues(Object object)
{
  if ((object == this.textFieldHue) ||
      (object == this.textFieldSat) ||
      (object == this.textFieldBright))
  {
    float h = -1f;
    float s = -1f;
    float b = -1f;

    try {
	  // An empty or non-numeric field counts as 0. Values are typed on the 0–255 scale and divided
	  // down to 0–1.
	  h = (new Float(this.textFieldHue.getText())).floatValue()/255f;
	} catch (NumberFormatException nfe) {
	  h = 0f;
	  }
    try {
	  s = (new Float(this.textFieldSat.getText())).floatValue()/255f;
    } catch (NumberFormatException nfe) {
	  s = 0f;
	}
   try {
	  b = (new Float(this.textFieldBright.getText())).floatValue()/255f;
	} catch (NumberFormatException nfe) {
		b = 0f;
	}

    // Values out of range are clamped and written back; for example 300 gives about 1.18, which is
    // clamped to 1 and shown as 255.
    if (h > 1f)
    {
      h = 1f;
      this.textFieldHue.setText(Integer.toString((int)(h * 255f)));
    }
    else if (h < 0f)
    {
      h = 0f;
      this.textFieldHue.setText(Integer.toString((int)(h * 255f)));
    }
    else if (s > 1f)
    {
      s = 1f;
      this.textFieldSat.setText(Integer.toString((int)(s * 255f)));
    }
    else if (s < 0f)
    {
      s = 0f;
      this.textFieldSat.setText(Integer.toString((int)(s * 255f)));
    }
    else if (b > 1f)
    {
      b = 1f;
      this.textFieldBright.setText(Integer
                              .toString((int)(b * 255f)));
    }
    else if (b < 0f)
    {
      b = 0f;
      this.textFieldBright.setText(Integer
                              .toString((int)(b * 255f)));
    }

    this.currentHue = h;
    this.currentSat = s;
    this.currentBrightness = b;

    this.brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat,
                                        this.currentBrightness);
    this.hueSatPanel.setHueSat(this.currentHue, this.currentSat);

    // The HSB text fields are not refreshed in this branch, so the user's typing is not
    // overwritten; only the scrollbars follow.
    resetRGBFromHSB();
    resetHSBScrollbars();
    resetRGB();
    resetHex();

  }

  if ((object == this.textFieldRed) ||
      (object == this.textFieldGreen) ||
      (object == this.textFieldBlue))
  {
    int r = -1;
    int g = -1;
    int b = -1;

    try {
	  // Empty or non-integer text counts as 0.
	  r = new Integer(this.textFieldRed.getText()).intValue();
	} catch (NumberFormatException nfe) {
	  r = 0;
	  }
    try {
	  g = new Integer(this.textFieldGreen.getText()).intValue();
    } catch (NumberFormatException nfe) {
	  g = 0;
	}
   try {
	  b = new Integer(this.textFieldBlue.getText()).intValue();
	} catch (NumberFormatException nfe) {
		b = 0;
	}

    // Values are clamped to 0–255 and written back; for example 300 becomes 255.
    if (r > 255)
    {
      r = 255;
      this.textFieldRed.setText(Integer.toString(r));
    }
    else if (r < 0)
    {
      r = 0;
      this.textFieldRed.setText(Integer.toString(r));
    }
    else if (g > 255)
    {
      g = 255;
      this.textFieldGreen.setText(Integer.toString(g));
    }
    else if (g < 0)
    {
      g = 0;
      this.textFieldGreen.setText(Integer.toString(g));
    }
    else if (b > 255)
    {
      b = 255;
      this.textFieldBlue.setText(Integer
                              .toString(b));
    }
    else if (b < 0.0)
    {
      b = 0;
      this.textFieldBlue.setText(Integer
                              .toString(b));
    }

    this.red   = r;
    this.green = g;
    this.blue  = b;

    resetHSBFromRGB();

    this.brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat,
                                        this.currentBrightness);
    this.hueSatPanel.setHueSat(this.currentHue, this.currentSat);

    // The RGB text is left alone so the typed field is not overwritten. The RGB scrollbars, the
    // HSB widgets and the hex field follow.
    resetRGBScrollbars();
    resetHSB();
	resetHex();
  }

  // Hex field
  if (object == this.textFieldHex)
	try {
		String defVal = "000000";
		String val    = this.textFieldHex.getText().trim();

		// Input longer than six characters is cut to six. The caret is saved and restored because
		// setText moves it.
		if (val.length() > 6) {
			int cp = this.textFieldHex.getCaretPosition();
			val = val.substring(0, 6);
			this.textFieldHex.setText(val);
			this.textFieldHex.setCaretPosition(cp);
		}

    	 String hexVal=val;
    	 // Short input is left-padded with zeros, so "F" becomes "00000F" and reads as blue 15,
    	 // not red.
    	 if (hexVal.length() < 6)
    		hexVal = defVal.substring(0,
    		 (6-hexVal.length()))+hexVal;
    	 float temps[] = new float[3];
    	// Color.decode throws NumberFormatException on non-hex text. The empty catch below then
    	// leaves the color as it was.
    	Color tempColor = Color.decode("0x"+hexVal);
		this.red   = tempColor.getRed();
		this.green = tempColor.getGreen();
		this.blue  = tempColor.getBlue();
    	resetHSBFromRGB();
        this.brightnessPanel.setHueSatBrightness(this.currentHue, this.currentSat,
                                            this.currentBrightness);
        this.hueSatPanel.setHueSat(this.currentHue, this.currentSat);
		int cp = this.textFieldHex.getCaretPosition();
	    // Typed letters are shown upper-cased, and the caret stays in place across setText.
	    this.textFieldHex.setText(this.textFieldHex.getText().toUpperCase());
		this.textFieldHex.setCaretPosition(cp);
		// The hex text is not rewritten here, so the field being typed into keeps its own content.
		resetHSB();
		resetRGB();
  } catch (NumberFormatException nfe) {}
  this.repaint();
}
/**
 * Routes window closing to the dialog it was built for; events from other windows are ignored.
 */
static class SymWindow extends WindowAdapter {
	private final ColorEditDialog target;

	SymWindow(ColorEditDialog aTarget) {
		target = aTarget;
	}
	public void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		if (object == target) {
			// Closing through the window frame collapses the dialog as OK and Cancel do, but
			// leaves cancelFlag and the current color as they are.
			target.setSize(target.savedSize);
			target.buttonMore.setEnabled(true);
			target.enableMore(false);
			target.ColorEditDialog_WindowClosing(event);
		}
	}
}
}
