package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.EventMulticaster;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.GradFill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.TabPanel;

/** 
 * FillTypeDialog contains tabs for solid colors, gradient colors, and
 * textures. Each of these views can be returned through the getFill() method.
 */
public class FillTypeDialog extends Dialog
implements MouseListener, ActionListener, ItemListener,
	WindowListener {

	TabPanel backgroundTabPanel = new TabPanel(); //TabPanel for background

	Panel solidPanel = new Panel(); //Panel for holding solid color chooser
	Panel gradientPanel = new Panel(); //Panel for holding gradient chooser
	Panel texturePanel = new Panel(); //Panel for holding texture chooser

	Vector colorLabels = new Vector(); //Vector for holding color labels
	Vector colorList = new Vector(); //Vector for holding list of colors
	Label previewLabel = new Label(); //Label used within solidColorWell BorderPanel

	Button customButton = new Button(); //Button to call color editor.

	BorderPanel previewPanel = new BorderPanel();

	Object clickSource = new Object(); //Used to hold target for mouse presses.

	ColorEditDialog customColorDialog;

	BorderPanel fillColorPanel;
	BorderPanel gradientPreviewPanel;
	BorderPanel savedGradientPanel;
	BorderPanel texturePreviewPanel;
	BorderPanel savedTexturePanel;
	BorderPanel solidColorPanel;
	BorderPanel textureColorPanel;
	Button okSolid = new Button();
	Button cancelSolid = new Button();
	Button applySolid = new Button();
	Button okGradient = new Button();
	Button cancelGradient = new Button();
	Button applyGradient = new Button();
	Button okTexture = new Button();
	Button cancelTexture = new Button();
	Button applyTexture = new Button();
	Label startColorLabel = new Label();
	Label endColorLabel = new Label();
	Button startColorButton = new Button("...");
	Button endColorButton = new Button("...");
	ImagePreview gradientPreviewCanvas;
	ImagePreview texturePreviewCanvas;
	Checkbox xAxisBox = new Checkbox();
	Checkbox yAxisBox = new Checkbox();
	Checkbox switchBox = new Checkbox();
	Checkbox blendCbx;
	Checkbox replaceCbx;
	CheckboxGroup blendReplaceCbg = new CheckboxGroup();

	boolean cancelFlag = false;
	String imageFileName = null;
	String oldImageFileName = null;

	Fill savedFill = null; //Saved Fill attribute object (to preserve unsupported values)

	int fillType = SOLID;
	int oldFillType = SOLID;
	int orientation = 0;
	int oldOrientation = 0;

	Color solidColor = Color.lightGray;
	Color oldColor = Color.lightGray;
	Color startColor = Color.black;
	Color oldStartColor = Color.black;
	Color endColor = Color.white;
	Color oldEndColor = Color.white;

	FileDialog fileDialog = null;

	private boolean noUpdate = false;

	private static final String fitStyles[] = {"Fit", "Tile", "Center", "Top", 
		"Bottom", "Left", "Right", "Top left", "Top right", "Bottom left",
		"Bottom right"};
		
	/**
	 * Indicates that the background should be filled with a solid color.
	 * This is the value of the type parameter to setFillType()
	*/
	public final static int SOLID = 0;
	/** 
	 * Indicates that the background should be filled with a gradient of 
	 * two colors.
	 * This is the value of the type parameter to setFillType()
	 */
	public final static int GRADIENT = 1;
	/** 
	 * Indicates that the background should be filled with a 
	 * repeating texture.
	 * This is the value of the type parameter to setFillType()
	 */
	public final static int TEXTURE = 2;

	/**
	 * Indicates that the background should be filled with a texture
	 * image that is colorized by an accompanying gradient.
	 * This is the value of the type parameter to setFillType()
	 */
	public final static int GRADIENT_AND_TEXTURE = 3;

	/** 
	 * Indicates that the background should be filled with a texture
	 * image that is colorized by a solid color.
	 * This is the value of the type parameter to setFillType()
	 */
	public final static int SOLID_AND_TEXTURE = 4;

	/**
	 * Indicates that the gradient should stretch
	 * from side to side in the bounding rectangle. This is the
	 * value of the orientation parameter to setGradientOrientation()
	 * and getGradientOrientation().
	 */
	public final static int XAXIS = 0;

	/**
	 * Indicates that the gradient should stretch
	 * from top to bottom in the bounding rectangle. This is the
	 * value of the orientation parameter to setGradientOrientation()
	 * and getGradientOrientation().
	 */
	public final static int YAXIS = 1;

	/** Indicates whether SOLID_AND_TEXTURE or GRADIENT_AND_TEXTURE
	 *  fill types should be allowed.
	 */
	protected boolean allowTexture = true;

	/** Indicates whether all fit styles should be available. 
	 * By default only "Fit" and "Tile" are offered.
	 */
	protected boolean allFitStyles = false;

	Button fileSelectorBtn; //File selector button
	TextField fileTxt; //File name text box
	Choice fitChoice; //Choice box for how image fits into box
	int imageFitIndex; //Index of selected fit style

	AppletStyleInterface applet; //Applet which created dialog
	Frame frame; //Frame which created dialog
	ResourceBundle appRB;

	/** Master constructor for dialog. */
	public FillTypeDialog(Frame parent, String title,
		AppletStyleInterface newApplet, ResourceBundle rb) {
		super(parent, title, true);

		setBackground(SystemColor.control);
		setForeground(SystemColor.controlText);
		
		frame = parent;
		applet = newApplet;
		appRB = rb;

		addWindowListener(this);
		setLayout(new BorderLayout());
		setSize(330, 270);

		//Use font size from resource bundle
		Font f = getFont();
                        String sizeString = ResourceLoader.getResourceString(rb, 
                          "FillTypeDialog.FontSize.lcl", "12");
                        int size = 0;

                        try {
                          // A non-numeric size such as "abc" falls back to 12.
                          size = Integer.parseInt(sizeString);
                        } catch (NumberFormatException npe) {
                          size = 12;
                        }

			//Component-specific NLS version
                        setFont(FontManager.getFont(f.getName(), f.getStyle(), size));
			
		try {
			String[] tempString = new String[3];

			tempString[0] = ResourceLoader.getResourceString(appRB, "FillTypeDialog.Solid.txt", "Solid");
       			tempString[1] = ResourceLoader.getResourceString(appRB, "FillTypeDialog.Gradient.txt", "Gradient");
			tempString[2] = ResourceLoader.getResourceString(appRB, "FillTypeDialog.Texture.txt", "Texture");

			// If the labels are vetoed, the tabs keep their default labels.
			backgroundTabPanel.setPanelLabels(tempString);
		}

		catch (PropertyVetoException pve) {
		}

		add(backgroundTabPanel);
		backgroundTabPanel.setBounds(-1, 40, 350, 243);

		//Create custom color dialog used by the solid and gradient panels.
		createCustomColorDialog();

		// Order matters: createSolidPanel() sets previewPanel and solidColorPanel, and
		// createButtonPanel() reads both when it positions the button rows of the gradient and
		// texture tabs.
		createSolidPanel();
		createGradientPanel();
		createTexturePanel();

		backgroundTabPanel.add(solidPanel);
		backgroundTabPanel.add(gradientPanel);
		backgroundTabPanel.add(texturePanel);
		
		try {
			// fillType is still SOLID here, so the first tab is shown.
			int tabNumber = fillType;
			if (tabNumber == GRADIENT_AND_TEXTURE)
				tabNumber = GRADIENT;
			else if (tabNumber == SOLID_AND_TEXTURE)
				tabNumber = TEXTURE;
			backgroundTabPanel.setCurrentTab(tabNumber);
		}

		catch (Exception e) {
		}

		backgroundTabPanel.addCurrentTabListener(
		new FillTypeTabListener());
		
	}

	boolean fComponentsAdjusted = false;
    public void addNotify() {
	Dimension d = getSize();
	super.addNotify();
	if (fComponentsAdjusted)
	    return;
	// Adjust components according to insets
	Insets ins = getInsets();
	setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++) {
	    Point p = components[i].getLocation();
	    p.translate(ins.left, ins.top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }

	/**
	 * This method opens the dialog and sets the controls
	 * according to the current properties.
	 */
	public void setVisible(boolean state) {
		if (state) {
			// noUpdate keeps itemStateChanged() from acting on the checkbox states set below, so
			// orientation is only changed by the user.
			noUpdate = true;
			noUpdate = true;
			if (startColor == null)
				startColor = Color.black;
			if (endColor == null)
				endColor = Color.white;

			startColorLabel.setBackground(startColor);
			endColorLabel.setBackground(endColor);

			//Make sure the reverse checkbox isn't checked.
			switchBox.setState(false);

			if (orientation == XAXIS)
				xAxisBox.setState(true);
			else
				yAxisBox.setState(true);

			//Peel away the directory path if it exists.
			if (imageFileName != null) {
				// Shows only the file name. The later of '/' and '\\' wins, so "dir\\sub/a.gif"
				// shows "a.gif". With no separator the index is -1 and the whole name is shown.
				int index = Math.max(imageFileName.lastIndexOf("/"), 
					imageFileName.lastIndexOf("\\"));
				fileTxt.setText(imageFileName.substring(index + 1));
				// Blend is checked for every type except plain TEXTURE.
				blendCbx.setState(fillType != TEXTURE);
				if (imageFitIndex < fitChoice.getItemCount())
					fitChoice.select(imageFitIndex);
			} else
				fileTxt.setText("");

			noUpdate = false;

			try {
				//Make sure that appropriate tab is selected. For simplified
				//color values (GRADIENT_AND_TEXTURE and SOLID_AND_TEXTURE),
				//show the TEXTURE tab.
				
				int currentTab = fillType;
				
				if ((fillType == GRADIENT_AND_TEXTURE) ||
				(fillType == SOLID_AND_TEXTURE))
					currentTab = TEXTURE;
				
				backgroundTabPanel.setCurrentTab(currentTab);
			}
			catch (Exception e) {
			}
			
			previewLabel.setBackground(solidColor);
			updateTexture();
			updateGradient();

			repaint();

			//Save the dialog state for cancel purposes.
			saveDialog();
		}

		super.setVisible(state);
	}
	/** 
	 * Store the state of the dialog in case Cancel will be invoked.
	 */
	protected void saveDialog() {
		// Reverse is cleared so the saved colors are the unswapped pair.
		cancelFlag = false;
		oldColor = solidColor;
		oldFillType = getFillType();
		noUpdate = true;
		switchBox.setState(false);
		noUpdate = false;
		oldStartColor = startColor;
		oldEndColor = endColor;
		oldOrientation = orientation;
		oldImageFileName = imageFileName;
	}
	/**
	 * Returns the cancel flag from the last time the dialog
	 * was opened. If the user used the Cancel button, it
	 * returns true.
	 */
	public boolean getCancelFlag() {
		return cancelFlag;
	}
	/** 
	 * Returns the solid color value for this background.
	 */
	public Color getSolidColor() {
		return solidColor;
	}

	/** 
	 * Sets the solid color value for this background.
	 * This is the color that's stored with the SOLID
	 * or SOLID_AND_TEXTURE type values.
	 */
	public void setSolidColor(Color newColor) {
		solidColor = newColor;
		previewLabel.setBackground(solidColor);
	}
	/** 
	 * Returns the gradient start color value for this background. 
	 * Dependent on the type of the gradient, the start color may
	 * not be the same as the color returned by getSolidColor().
	 */
	public Color getStartColor() {
		// While Reverse is checked, the start and end colors are read crossed. Every caller that
		// builds a preview or a Fill goes through this getter, so the reversal shows without
		// changing the fields.
		if (switchBox.getState())
			return endColor;
		else
			return startColor;
	}

	/** 
	 * Sets the gradient start color value for this background. 
	 * This is the color that's stored with the GRADIENT
	 * or GRADIENT_AND_TEXTURE type values.
	 */
	public void setStartColor(Color newColor) {
		// With Reverse checked, a new start color lands in endColor, so that getStartColor()
		// returns it. A null start color becomes black here, while setFill() uses white.
		if (switchBox.getState()) {
			endColor = newColor;
			if (endColor == null)
				endColor = Color.black;
			endColorLabel.setBackground(endColor);
		}

		else {
			startColor = newColor;
			if (startColor == null)
				startColor = Color.black;
			startColorLabel.setBackground(startColor);
		}
	}
	/** 
	 * Returns the gradient orientation value for this background. 
	 * Values returned will be XAXIS or YAXIS.
	 */
	public int getGradientOrientation() {
		return orientation;
	}
	/**
	 * Sets the gradient orientation value for this background. 
	 * This is the value that's stored with the GRADIENT 
	 * or GRADIENT_AND_TEXTURE type values. Acceptable values
	 * are XAXIS or YAXIS.
	 */
	public void setGradientOrientation(int newOrientation) {
		// Values other than XAXIS and YAXIS are ignored. The radio group is updated to match.
		if ((newOrientation == XAXIS) || (newOrientation == YAXIS)) {
			orientation = newOrientation;

			CheckboxGroup cbg = xAxisBox.getCheckboxGroup();
			if (orientation == YAXIS)
				cbg.setSelectedCheckbox(yAxisBox);
			else
				cbg.setSelectedCheckbox(xAxisBox);
		}
	}
	/** 
	 * Returns the gradient end color value for this background. 
	 * Dependent on the type of the gradient, the end color may
	 * not be the same as the color returned by getSolidColor().
	 */
	public Color getEndColor() {
		if (switchBox.getState())
			return startColor;
		else
			return endColor;
	}
	/** 
	 * Sets the gradient end color value for this background. 
	 * This is the color that's stored with the GRADIENT or
	 * GRADIENT_AND_TEXTURE type values.
	 */
	public void setEndColor(Color newColor) {
		// This mirrors setStartColor(). A null end color becomes white here, while setFill() uses
		// black.
		if (switchBox.getState()) {
			startColor = newColor;
			if (startColor == null)
				startColor = Color.white;
			startColorLabel.setBackground(startColor);
		}

		else  {
			endColor = newColor;
			if (endColor == null)
				endColor = Color.white;
			endColorLabel.setBackground(endColor);
		}
	}
	/** 
	 * Returns the rendered fill value for this background. 
	 * The return value is one of SOLID, GRADIENT, TEXTURE,
	 * SOLID_AND_TEXTURE, or GRADIENT_AND_TEXTURE.
	 */
	public int getFillType() {
		return fillType;
	}
	/**
	 * Sets the rendered fill value for this background. 
	 * Acceptable values are SOLID, GRADIENT, TEXTURE,
	 * SOLID_AND_TEXTURE, or GRADIENT_AND_TEXTURE.
	 */
	public void setFillType(int newFillType) {
		// Values outside the five types are ignored. Blend types are shown on the TEXTURE tab.
		if ((newFillType == SOLID) ||
			(newFillType == GRADIENT) ||
			(newFillType == TEXTURE) ||
			(newFillType == GRADIENT_AND_TEXTURE) ||
			(newFillType == SOLID_AND_TEXTURE)) {

			fillType = newFillType;

			//GRADIENT_AND_TEXTURE and SOLID_AND_TEXTURE are shown on the TEXTURE tab.
			int currentTab = fillType;
			if ((currentTab == GRADIENT_AND_TEXTURE) ||
				(currentTab == SOLID_AND_TEXTURE))
				currentTab = TEXTURE;

			try {
				backgroundTabPanel.setCurrentTab(currentTab);
			}
			catch (Exception e) {
			}
		}
	}
	/** 
	 * Handle button clicks on selected buttons within the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == customButton) {
			solidColor = editCustomColor(solidColor);
			previewLabel.setBackground(solidColor);
		}

		else if (source == startColorButton) {
			startColor = editCustomColor(startColor);
			startColorLabel.setBackground(startColor);
			updateGradient();
		}

		else if (source == endColorButton) {
			endColor = editCustomColor(endColor);
			endColorLabel.setBackground(endColor);
			updateGradient();
		}

		else if ((source == cancelSolid) ||
			(source == cancelGradient) ||
			(source == cancelTexture))
			cancelDialog();

		//Reset the cancel flag for every OK and Apply action.
		else if ((source == okSolid) ||
			(source == okGradient) ||
			(source == applyGradient) ||
			(source == applySolid) ||
			(source == applyTexture) ||
			(source == okTexture)) {

			cancelFlag = false;

			if ((source == okSolid) || (source == okGradient) ||
				(source == okTexture)) {
				oldColor = solidColor;
				oldStartColor = startColor;
				oldEndColor = endColor;

				//If the reverse box is checked, switch colors around.
				if (switchBox.getState()) {
					startColor = oldEndColor;
					endColor = oldStartColor;
				}

				oldOrientation = orientation;
			}

			if ((source == okSolid) || (source == applySolid))
				fillType = SOLID;
			else if ((source == okGradient) || (source == applyGradient))
				fillType = GRADIENT;

			else if ((source == okTexture) || (source == applyTexture)) {
				// Texture OK/Apply combines the image with the type already in effect. With an
				// image and Blend selected, SOLID becomes SOLID_AND_TEXTURE and GRADIENT becomes
				// GRADIENT_AND_TEXTURE, and a blend type stays as it is. With Replace it becomes
				// TEXTURE. Without an image, TEXTURE falls back to SOLID and the other types are
				// kept.
				if (imageFileName != null) {
					if (blendCbx.getState()) {
					 	if (fillType == GRADIENT)
                                                  fillType = GRADIENT_AND_TEXTURE;
						else if (fillType == SOLID)
                                                  fillType = SOLID_AND_TEXTURE;
					}
					else
						fillType = TEXTURE;
				}
				else
					if (fillType == TEXTURE)
						fillType = SOLID;
			}

			if ((source == okSolid) || (source == okGradient) ||
				(source == okTexture)) {
				oldFillType = fillType;
				switchBox.setState(false);
				setVisible(false);
			}

			//Apply buttons notify the listeners without closing the dialog.
		else
				fireColorEvent();
		}

		else if (source == fileSelectorBtn) {
			if (fileDialog == null)
				fileDialog = new FileDialog(frame);

			fileDialog.setVisible(true);

			String selectedFile = fileDialog.getFile();
			if (selectedFile != null) {
				//Only JPG, GIF and BMP files are accepted; others print an error message.
				String selectedFileLower = selectedFile.toLowerCase();
				// The extension check ignores case. Any other file leaves the previous image in
				// place and only prints a message.
				if (selectedFileLower.endsWith(".jpg") ||
					selectedFileLower.endsWith(".gif") ||
					selectedFileLower.endsWith(".bmp")) {

					fileTxt.setText(selectedFile);
					if (fileDialog.getFile() != null) {
						// The full path is kept for loading, while the text field shows only the
						// name.
						imageFileName = fileDialog.getDirectory() +
							fileDialog.getFile();
						updateTexture();
					}
				}
				else {
					//Error: The selected image is not a supported file format.
          String format = ResourceLoader.getResourceString(appRB,
            "FillTypeDialog.ErrorMessage.fmt.txt", "Error: {0} is not a supported image file.");
          MessageFormat message = new MessageFormat(format);
	  System.err.println(message.format(new Object [] {selectedFile}));
				}
			}
		}
	}
	/**
	 * Handle MouseEvents
	 */
	public void mouseEntered(MouseEvent e) {
	}
	/**
	 * Handle MouseEvents
	 */
	public void mousePressed(MouseEvent e) {
		clickSource = e.getSource();
	}
	/**
	 * Handle MouseEvents
	 */
	public void mouseClicked(MouseEvent e) {
	}
	/**
	 * Handle MouseEvents
	 */
	public void mouseExited(MouseEvent e) {
	}
	/** 
	 * Handle the mouse click for color chooser.
	 */
	public void mouseReleased(MouseEvent e) {
		Object source = e.getSource();

		// Acts only when press and release happen on the same component, so dragging off a well
		// selects nothing.
		if (source != clickSource)
			return;

		for (int i = 0; i < colorLabels.size(); i++) {
			// Labels and colors share indexes because createColorWells() adds one label per entry
			// of colorList in the same order.
			if (source == colorLabels.elementAt(i)) {
				solidColor = (Color) colorList.elementAt(i);
				previewLabel.setBackground((Color) colorList.elementAt(i));
			}
		}
	}
	/**
	 * Handle WindowEvents
	 */
	public void windowDeactivated(WindowEvent e) {
	}
	/**
	 * Handle WindowEvents (Calls Cancel)
	 */
	public void windowClosing(WindowEvent e) {
		cancelDialog();
	}
	/**
	 * Handle WindowEvents
	 */
	public void windowOpened(WindowEvent e) {
	}
	/**
	 * Handle WindowEvents
	 */
	public void windowClosed(WindowEvent e) {
	}
	/**
	 * Handle WindowEvents
	 */
	public void windowDeiconified(WindowEvent e) {
	}
	/**
	 * Handle WindowEvents
	 */
	public void windowActivated(WindowEvent e) {
	}
	/**
	 * Handle WindowEvents
	 */
	public void windowIconified(WindowEvent e) {
	}

	/** 
	 * Resetting properties.
	 */
	private void cancelDialog() {
		// Hidden first, then every field is restored from the snapshot taken when the dialog
		// opened. Apply does not update the snapshot, so Cancel also undoes applied changes.
		// setFillType() and setGradientOrientation() also reset the tab and the radio buttons.
		setVisible(false);

		cancelFlag = true;

		// Revert to saved values.
		
		solidColor = oldColor;
		previewLabel.setBackground(solidColor);

		setFillType(oldFillType);

		startColor = oldStartColor;
		startColorLabel.setBackground(startColor);

		endColor = oldEndColor;
		endColorLabel.setBackground(endColor);

		setGradientOrientation(oldOrientation);

		noUpdate = true;
		switchBox.setState(false);
		noUpdate = false;
		
		imageFileName = oldImageFileName;

		updateGradient();
	}

	/**
	 * Handle ItemEvents
	 */
	public void itemStateChanged(ItemEvent e) {
		// Skips handling while the code sets checkbox states itself. A Reverse change only redraws
		// the preview.
		if (noUpdate) return;
		
		Object source = e.getSource();

		if (source == xAxisBox)
			orientation = XAXIS;
		else if (source == yAxisBox)
			orientation = YAXIS;

		updateGradient();
	}


	/** 
	 * Creates the custom color editor ColorEditDialog
	 */
	private void createCustomColorDialog() {
		Frame frame = new Frame();

		frame.setSize(550,800);
		frame.setLocation(400,400);
		// The color editor comes from the applet, and the solid and gradient controls both use it.
		customColorDialog = applet.getColorEditDialog(); 
		customColorDialog.setLocation(400, 400);
	}
	protected Color editCustomColor(Color oldColor) {
		// A null color leaves the editor on its previous color.
		if (oldColor!=null)
			customColorDialog.setColor(oldColor);

		customColorDialog.show();
		return customColorDialog.getColor();
	}
	/** 
	 * Update the gradient preview image
	 */
	private void updateGradient() {
		int gradOrientation = 0;

		// The code passed to GradFill.BuildImage is 1 for XAXIS and 0 otherwise, the reverse of
		// the XAXIS and YAXIS constants.
		if (orientation == XAXIS)
			gradOrientation = 1;

		// The preview is built at the size of the whole gradient preview panel and uses the
		// getters, so Reverse shows in it.
		Image gradientImage = GradFill.BuildImage(frame, gradOrientation,
			savedGradientPanel.getBounds().width,
			savedGradientPanel.getBounds().height,
			getStartColor(), getEndColor());
		gradientPreviewCanvas.setImage(gradientImage);
		gradientPreviewCanvas.repaint();
	}

	/** 
	 * Update the texture preview image
	 */
	private void updateTexture() {
		if (imageFileName == null) {
			texturePreviewCanvas.setImage(null);
			texturePreviewCanvas.repaint();
			return;
		}

		Image textureImage = applet.loadImage(imageFileName);

		// If the image cannot be loaded, the previous preview stays.
		if (textureImage == null)
			return;

		texturePreviewCanvas.setImage(textureImage);
		texturePreviewCanvas.repaint();
	}

	/**
	 *This method clears out all of the background info so
	 * it is ready for new attributes.
	 */
	protected void resetAttributes() {
		solidColor = null;
		startColor = null;
		endColor = null;
		imageFileName = null;
	}
	/** 
	 * Sets the properties based on a Fill attribute object.
	 */
	public void setFill(Fill fill) {
		if (fill == null)
			return;

		// Colors and file name are cleared first, so any value the new fill's type does not set
		// stays null. setVisible() later replaces a null start with black and a null end with
		// white.
		resetAttributes();

		savedFill = fill;

		String type = fill.GetType();
		if (type == null)
			type = "Pattern";

		// A type string not listed here leaves fillType at its previous value.
		if (type.equalsIgnoreCase("Pattern"))
			fillType = SOLID;
		else if (type.equalsIgnoreCase("Gradient"))
			fillType = GRADIENT;
		else if (type.equalsIgnoreCase("Image"))
			fillType = TEXTURE;
		else if (type.equalsIgnoreCase("ImageColorBlend"))
			fillType = SOLID_AND_TEXTURE;
		else if (type.equalsIgnoreCase("ImageGradientBlend"))
			fillType = GRADIENT_AND_TEXTURE;

		if ((fillType == SOLID) || (fillType == SOLID_AND_TEXTURE)) {
			solidColor = fill.GetJavaColor();
			previewLabel.setBackground(solidColor);
		}

		if ((fillType == GRADIENT) || (fillType == GRADIENT_AND_TEXTURE)) {
			String gradientDirection = fill.GetGradientType();

			if (gradientDirection == null)
				gradientDirection = "XAxis";

			orientation = XAXIS;

			startColor = fill.GetJavaGradientStartColor();
			if (startColor == null)
				startColor = Color.white;

			endColor = fill.GetJavaGradientEndColor();
			if (endColor == null)
				endColor = Color.black;

			Color tempSwapColor = null;

			// Only XAXIS and YAXIS are kept, and getFill() writes back only "XAxis" or "YAxis".
			// Directions that run the other way are turned into a color swap. For example,
			// BottomToTop with start red and end blue is stored as YAXIS with start blue and end
			// red. ZAxis, FrontToBack and TopToBottom become YAXIS without a swap. An unknown
			// direction stays XAXIS.
			if (gradientDirection.equalsIgnoreCase("XAxis") ||
				gradientDirection.equalsIgnoreCase("LeftToRight"))
				orientation = XAXIS;

			else if (gradientDirection.equalsIgnoreCase("YAxis") ||
				gradientDirection.equalsIgnoreCase("BottomToTop")) {
				orientation = YAXIS;

				tempSwapColor = startColor;
				startColor = endColor;
				endColor = tempSwapColor;
			}

			//ZAxis and FrontToBack are shown as a vertical gradient.
			else if (gradientDirection.equalsIgnoreCase("ZAxis") ||
				gradientDirection.equalsIgnoreCase("FrontToBack"))
				orientation = YAXIS;

			else if (gradientDirection.equalsIgnoreCase("RightToLeft")) {
				orientation = XAXIS;

				tempSwapColor = startColor;
				startColor = endColor;
				endColor = tempSwapColor;
			}

			else if (gradientDirection.equalsIgnoreCase("TopToBottom"))
				orientation = YAXIS;

			updateGradient();
		}

		if ((fillType == TEXTURE) || (fillType == SOLID_AND_TEXTURE) ||
			((fillType == GRADIENT_AND_TEXTURE))) {
			imageFileName = fill.GetFile();

			String imageFitStyle = fill.GetImageFitStyle();

			if (imageFitStyle == null)
				return;

			else {
				// Fit styles are compared with the spaces removed, so "TopLeft" selects "Top left"
				// at index 7, and "repeat" is treated as "Tile". A null or unmatched style leaves
				// imageFitIndex unchanged.
				if (imageFitStyle.equalsIgnoreCase("repeat"))
					imageFitStyle = "Tile";
				for (int i = 0; i < fitStyles.length; i++) {
					if (imageFitStyle.equalsIgnoreCase(stripWhitespace(fitStyles[i]))) {
						imageFitIndex = i;
						break;
					}
				}
			}
		}
	}
	/**
	 * Returns a Fill object containing attributes for the
	 * currently selected background style.
	 */
	public Fill getFill() {
		// The Fill passed to setFill() is reused and changed in place, so attributes this dialog
		// does not edit are carried through.
		Fill fill = savedFill;
		if (fill == null)
			fill = new Fill();

		if (fillType == SOLID)
			fill.SetType("Pattern");
		else if (fillType == GRADIENT)
			fill.SetType("Gradient");
		else if (fillType == TEXTURE)
			fill.SetType("Image");
		else if (fillType == SOLID_AND_TEXTURE)
			fill.SetType("ImageColorBlend");
		else if (fillType == GRADIENT_AND_TEXTURE)
			fill.SetType("ImageGradientBlend");

		if ((fillType == SOLID) || (fillType == SOLID_AND_TEXTURE))
			fill.SetColor(solidColor);

		if ((fillType == GRADIENT) || (fillType == GRADIENT_AND_TEXTURE)) {
			if (orientation == XAXIS)
				fill.SetGradientType("XAxis");
			else if (orientation == YAXIS)
				fill.SetGradientType("YAxis");

			// "YAxis" runs bottom to top, so the colors are stored swapped, as setFill() reads them.
			fill.SetGradientStartColor(orientation == YAXIS ? getEndColor() : getStartColor());
			fill.SetGradientEndColor(orientation == YAXIS ? getStartColor() : getEndColor());

			// For gradients the plain color is also set to the start color.
			fill.SetColor(getStartColor());
		}

		if ((fillType == TEXTURE) || (fillType == SOLID_AND_TEXTURE) ||
			(fillType == GRADIENT_AND_TEXTURE)) {
			fill.SetFile(imageFileName);
			// The stored style name has no spaces, for example "Bottomright". The Choice index
			// lines up with fitStyles because entries are always added in array order.
			fill.SetImageFitStyle(stripWhitespace(fitStyles[fitChoice.getSelectedIndex()]));
		}

		return fill;
	}
	/** 
	 * Creates a sample of the current background style.
	 * This method will place a preview of the background
	 * inside the provided Panel.
	 */
	public void getCurrentSample(Panel samplePanel) {
		if (samplePanel == null)
			return;


		// Cleared first so repeated calls do not stack previews.
		samplePanel.removeAll();

		if ((fillType == SOLID) || (fillType == SOLID_AND_TEXTURE))
			samplePanel.setBackground(solidColor);

		if ((fillType == GRADIENT) || (fillType == GRADIENT_AND_TEXTURE)) {
			//Repaint the gradient.
			int gradOrientation = 0;

			if (orientation == XAXIS)
				gradOrientation = 1;

			Image gradientImage = GradFill.BuildImage(frame, gradOrientation,
				samplePanel.getBounds().width,
				samplePanel.getBounds().height,
				getStartColor(), getEndColor());
			ImagePreview previewImage = new ImagePreview(null);
			previewImage.setBounds(samplePanel.getBounds());
			previewImage.setImage(gradientImage);
			samplePanel.setLayout(new BorderLayout());

			// Mouse events on the preview are passed on to the sample panel when it listens for
			// them.
			if (samplePanel instanceof MouseListener)
				previewImage.addMouseListener((MouseListener) samplePanel);

			samplePanel.add(previewImage);
		}

		// Only plain TEXTURE gets an image here. The blend types show only their color or
		// gradient.
		if (fillType == TEXTURE) {
			//Repaint the texture.
			ImagePreview previewImage = new ImagePreview(null);
			previewImage.setBounds(samplePanel.getBounds());
			if (imageFileName != null) {
				Image textureImage = applet.loadImage(imageFileName);
				previewImage.setImage(textureImage);
			}

			samplePanel.setLayout(new BorderLayout());
			samplePanel.add(previewImage);

			if (samplePanel instanceof MouseListener)
				previewImage.addMouseListener((MouseListener) samplePanel);
		}

	}
	/** 
	 * Create solid panel contents.
	 */
	private void createSolidPanel() {
	solidColorPanel = new BorderPanel();
		createColorWells(solidColorPanel);

		solidPanel.setLayout(null);
		solidPanel.add(solidColorPanel);

		previewPanel = new BorderPanel();
		createSolidPreviewPanel(previewPanel);
		solidPanel.add(previewPanel);

		Panel buttonPanel = new Panel(new GridLayout(1, 3, 5, 5));
		createButtonPanel(buttonPanel, okSolid, cancelSolid, applySolid);
		solidPanel.add(buttonPanel);
	}
	/** 
	 * Creates the list or vector of generic colors.
	 */
	private Vector getColorList() {
		// Replaces the field each call, so the list always holds exactly these 28 colors.
		colorList = new Vector();

		colorList.addElement(new Color(0, 0, 0));//black
		colorList.addElement(new Color(0, 0, 255));//blue
		colorList.addElement(new Color(0, 128, 0));//green
		colorList.addElement(new Color(0, 255, 255));//aqua
		colorList.addElement(new Color(255, 0, 0));//red
		colorList.addElement(new Color(255, 0, 255));//fuchsia
		colorList.addElement(new Color(255, 255, 0));//yellow
		colorList.addElement(new Color(255, 255, 255));//white
		colorList.addElement(new Color(192, 192, 192));//silver
		colorList.addElement(new Color(128, 128, 128));//gray
		colorList.addElement(new Color(79, 79, 79));//dark gray
		colorList.addElement(new Color(64, 64, 64));//dark grey
		colorList.addElement(new Color(25, 25, 25));//darker grey
		colorList.addElement(new Color(165, 42, 42));//brown
		colorList.addElement(new Color(233, 216, 232));//light purple
		colorList.addElement(new Color(255, 215, 0));//gold
		colorList.addElement(new Color(224, 96, 144));//pink
		colorList.addElement(new Color(0, 255, 0));//lime
		colorList.addElement(new Color(128, 0, 0));//maroon
		colorList.addElement(new Color(128, 128, 0));//olive
		colorList.addElement(new Color(255, 165, 0));//orange
		colorList.addElement(new Color(255, 192, 203));//pink 2
		colorList.addElement(new Color(128, 0, 128));// purple
		colorList.addElement(new Color(255, 96, 96));
		colorList.addElement(new Color(250, 128, 114));
		colorList.addElement(new Color(56, 131, 138));
		colorList.addElement(new Color(220, 180, 140));
		colorList.addElement(new Color(238, 130, 238));

		return colorList;
	}
	/** 
	 * Makes the labels that contain the generic colors.
	 */
	private void createColorWells(BorderPanel colorPanel) {
			
		Vector colorList = getColorList();

		createLeftPanel(colorPanel, ResourceLoader.getResourceString(appRB, "FillTypeDialog.Color.txt", "Color"));

		BorderPanel colorWell;
		Label newLabel;

		// 28 must match the number of entries in getColorList(). Wells sit on an 8-column grid
		// with a 19-pixel pitch. The last well (i = 27) lands at (57, 57), which leaves the Custom
		// button at x = 84 clear of the fourth row.
		for (int i = 0; i < 28; i++) {
			newLabel = new Label();
			newLabel.setBackground((Color) colorList.elementAt(i));
			newLabel.setBounds(0, 0, 20, 20);
			newLabel.addMouseListener(this);
			colorLabels.addElement(newLabel);

			colorWell = new BorderPanel();
			colorWell.setBounds(19 * (i % 8), 19 * (i / 8), 16, 16);
			colorWell.add(newLabel);

			try {
				colorWell.setBevelStyle(BorderPanel.BEVEL_LOWERED);
				colorWell.setPadding(0, 0, 0, 0);
				colorWell.setIPadBottom(0);
				colorWell.setIPadSides(0);
				colorWell.setIPadTop(0);
			}

			catch (Exception e) {
			}

			colorPanel.add(colorWell);
		}

		customButton = new Button(ResourceLoader.getResourceString(appRB, "FillTypeDialog.Custom.txt", "Custom..."));
		customButton.setLocation(84, 65);
		customButton.setSize(65, 25);
		customButton.addActionListener(this);

		colorPanel.add(customButton);
	}
	/** 
	 * Creates solid preview color label.
	 */
	private void createSolidPreviewPanel(BorderPanel newPanel) {
		newPanel.setLayout(new BorderLayout(3, 3));

		try {
			newPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
			newPanel.setPadding(0, 0, 0, 0);
			newPanel.setIPadBottom(0);
			newPanel.setIPadSides(5);
			newPanel.setIPadTop(0);
		}

		catch (Exception e) {
		}

		// x = 162 plus insets matches the left panel's width from createLeftPanel(), so the
		// preview sits just to its right.
		newPanel.setBounds(162 + newPanel.insets().left + newPanel.insets().right, 0, 115, 110 +
			newPanel.insets().top + newPanel.insets().bottom + 6);

		previewLabel = new Label();
		previewLabel.setBackground(solidColor);
		previewLabel.setBounds(0, 0, 200, 200);
		previewLabel.addMouseListener(this);

		BorderPanel colorWell = new BorderPanel();
		colorWell.setBounds(0, 0, 150, 150);
		colorWell.add(previewLabel);

		try {
			colorWell.setBevelStyle(BorderPanel.BEVEL_LOWERED);
			colorWell.setPadding(0, 0, 0, 0);
			colorWell.setIPadBottom(0);
			colorWell.setIPadSides(0);
			colorWell.setIPadTop(0);
		}

		catch (Exception e) {
		}

		Label newLabel = new Label(ResourceLoader.getResourceString(appRB,
			"FillTypeDialog.Preview.txt", "Preview:"));
		newPanel.add(newLabel, BorderLayout.NORTH);
		newPanel.add(colorWell);
	}
	/** 
	 * Sets up a titled panel for the left side of a tab.
	 */
	private void createLeftPanel(BorderPanel newPanel, String title) {
		// Left panels are 162 by 110 inside their insets. The preview panels and the button row
		// are placed relative to this.
		newPanel.setBounds(0, 0, 162 + newPanel.insets().left + newPanel.insets().right, 110 +
			newPanel.insets().top + newPanel.insets().bottom);
		try {
			newPanel.setLayout(null);
			newPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
			newPanel.setLabel(title);
			newPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			newPanel.setIPadBottom(10);
			newPanel.setIPadSides(10);
			newPanel.setIPadTop(5);
		}

		catch (Exception e) {
		}

	}
	/**
	 * This method automatically formats the buttons for the dialog.
	 */
	private void createButtonPanel(Panel buttonPanel, Button okButton,
		Button cancelButton, Button applyButton) {
		okButton.setLabel(ResourceLoader.getResourceString(appRB, "FillTypeDialog.OK.txt", "OK"));
		okButton.setSize(84, 25);
		okButton.addActionListener(this);

		cancelButton.setLabel(ResourceLoader.getResourceString(appRB, "FillTypeDialog.Cancel.txt", "Cancel"));
		cancelButton.setSize(84, 25);
		cancelButton.addActionListener(this);

		applyButton.setLabel(ResourceLoader.getResourceString(appRB, "FillTypeDialog.Apply.txt", "Apply"));
		applyButton.setSize(84, 25);
		applyButton.addActionListener(this);

		// Right-aligns the three-button row with the solid tab's preview panel and places it 10
		// pixels below the solid color panel. Both are fields filled by createSolidPanel(), so the
		// gradient and texture tabs must be built after the solid tab. The width 252 is three
		// 84-pixel buttons.
		buttonPanel.setBounds(previewPanel.getBounds().width + previewPanel.getBounds().x - 252 - 5,
			solidColorPanel.getBounds().height + 10, 252, 25);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(applyButton);
	}
	private void createGradientPanel() {
		gradientPanel.setLayout(null);
		createFillChoices();
		gradientPanel.add(fillColorPanel);

		BorderPanel previewPanel = new BorderPanel();
		createGradientPreviewPanel(previewPanel);
		gradientPanel.add(previewPanel);

		Panel buttonPanel = new Panel(new GridLayout(1, 3, 5, 5));
		createButtonPanel(buttonPanel, okGradient, cancelGradient, applyGradient);
		gradientPanel.add(buttonPanel);

		//Initialize preview area.
		gradientPreviewCanvas = new ImagePreview(null);
		// gradientPreviewPanel exists only after createGradientPreviewPanel() has run above.
		gradientPreviewCanvas.setBounds(0, 0, 200, 200);
		gradientPreviewPanel.setBounds(0, 0, 200, 200);
		gradientPreviewPanel.add(gradientPreviewCanvas);
	}
	private void createTexturePanel() {

		texturePanel.setLayout(null);
		createTextureChoices();
		texturePanel.add(textureColorPanel);

		BorderPanel previewPanel = new BorderPanel();
		createTexturePreviewPanel(previewPanel);
		texturePanel.add(previewPanel);

		Panel buttonPanel = new Panel(new GridLayout(1, 3, 5, 5));
		createButtonPanel(buttonPanel, okTexture, cancelTexture, applyTexture);
		texturePanel.add(buttonPanel);
		cancelTexture.addActionListener(this);

		//Initialize preview area.
		texturePreviewCanvas = new ImagePreview(null);
		// texturePreviewPanel exists only after createTexturePreviewPanel() has run above.
		texturePreviewCanvas.setBounds(0, 0, 200, 200);
		texturePreviewPanel.setBounds(0, 0, 200, 200);
		texturePreviewPanel.add(texturePreviewCanvas);
		// With no image chosen yet, this clears the preview.
		updateTexture();
	}
	private void createTextureChoices() {
		textureColorPanel = new BorderPanel();
		createLeftPanel(textureColorPanel,
			ResourceLoader.getResourceString(appRB, "FillTypeDialog.Texture.txt", "Texture"));
		//Allow this panel to auto-scale!
		textureColorPanel.setLayout(new GridLayout(0, 1, 15, 15));
		

		//Create labels.

		//FillTypeLabel reports its set size as its preferred size.
		FillTypeLabel fileLbl = new FillTypeLabel(ResourceLoader.getResourceString(appRB, "FillTypeDialog.File.txt", 
		"File:") + "   ");
		FillTypeLabel fitLbl = new FillTypeLabel(ResourceLoader.getResourceString(appRB, "FillTypeDialog.FitLabel.txt",
			"Fit:") + "   ");
		FillTypeLabel colorFillLbl = new FillTypeLabel(ResourceLoader.getResourceString(appRB, "FillTypeDialog.ColorFill.txt",
			"Color fill:") + "   ");

		FontMetrics fm = getFontMetrics(getFont());
		Rectangle2D fileLblBounds = fm.getStringBounds(fileLbl.getText(), getGraphics());
		Rectangle2D fitLblBounds = fm.getStringBounds(fitLbl.getText(), getGraphics());
		// Both labels get the wider of the two text widths plus the panel's left inset, so the
		// fields after them start at the same x.
		int longestLabelWidth = (int) Math.max(fileLblBounds.getWidth(), fitLblBounds.getWidth());

		//Give both labels the width of the longer one plus the left panel's left inset.
		fileLbl.setSize(longestLabelWidth + textureColorPanel.getInsets().left,
			fileLbl.getSize().height);
		fitLbl.setSize(longestLabelWidth + textureColorPanel.getInsets().left,
			fitLbl.getSize().height);

		//Set up file panel
		Panel fileRow = new Panel(new BorderLayout());
		fileRow.add(fileLbl, BorderLayout.WEST);

		Panel filePanel = new Panel();
		filePanel.setBounds(0, 25, 35, 19);
		filePanel.setLayout(new BorderLayout());

		fileSelectorBtn = new Button("...");
		filePanel.add(fileSelectorBtn, BorderLayout.EAST);
		fileSelectorBtn.addActionListener(this);

		fileTxt = new TextField();
		fileTxt.setEditable(false); //disallow typing
		filePanel.add(fileTxt);

		fileRow.add(filePanel);

		//Set up 'Fit' choice dropdown
		fitChoice = new Choice();
		int numFitStyles = allFitStyles ? fitStyles.length : 2;
		for (int i = 0; i < numFitStyles; i++)
			fitChoice.add(ResourceLoader.getResourceString(appRB, 
			"FillTypeDialog." + stripWhitespace(fitStyles[i]) + ".txt", fitStyles[i]));
		String imageFit = null;
		if (savedFill != null)
		  imageFit = savedFill.GetImageFitStyle();
		if (imageFit != null) {
		  // Only "Repeat" and "Fit" are looked up here, by their own resource keys.
		  if (imageFit.equals("Repeat") || imageFit.equals("Fit"))
		    fitChoice.select(ResourceLoader.getResourceString(appRB, 
		      "FillTypeDialog." + imageFit + ".txt", imageFit));
		}

		Panel fitRow = new Panel(new BorderLayout());
		fitRow.add(fitLbl, BorderLayout.WEST);
		fitRow.add(fitChoice);

		textureColorPanel.add(fileRow);
		textureColorPanel.add(fitRow);

		//Set up 'Color fill' panel and build radio buttons
		Panel colorFillRow = new Panel(new BorderLayout());
		colorFillRow.add(colorFillLbl, BorderLayout.WEST);

		Panel blendReplacePanel = new Panel(new GridLayout(0, 2));
                blendCbx = new Checkbox(ResourceLoader.getResourceString(appRB, 
                  "FillTypeDialog.Blend.txt", "Blend"), blendReplaceCbg, false);
                replaceCbx = new Checkbox(ResourceLoader.getResourceString(appRB, 
                  "FillTypeDialog.Replace.txt", "Replace"), blendReplaceCbg, true);

		blendReplacePanel.add(blendCbx);
		blendReplacePanel.add(replaceCbx);

		textureColorPanel.add(blendReplacePanel);


	} //END createTextureChoices()

	private void createFillChoices() {
		fillColorPanel = new BorderPanel();
		createLeftPanel(fillColorPanel,
			ResourceLoader.getResourceString(appRB, "FillTypeDialog.Fill.txt", "Fill"));

		try {
			fillColorPanel.setIPadTop(0);
		} catch (Exception e) {}

		Label startLabel = new Label(ResourceLoader.getResourceString(appRB, "FillTypeDialog.StartColor.txt", "Start color:"));
		startLabel.setBounds(0, 5, 60, 20);
		fillColorPanel.add(startLabel);

		BorderPanel startColorPanel = new BorderPanel();
		startColorPanel.setBounds(0, 25, 35, 19);
		createColorSelector(startColorPanel, startColorLabel, startColor);
		fillColorPanel.add(startColorPanel);

		Label endLabel = new Label(ResourceLoader.getResourceString(appRB, "FillTypeDialog.EndColor.txt", "End color:"));
		endLabel.setBounds(0, 54, 60, 20);
		fillColorPanel.add(endLabel);

		BorderPanel endColorPanel = new BorderPanel();
		endColorPanel.setBounds(0, 74, 35, 19);
		createColorSelector(endColorPanel, endColorLabel, endColor);
		fillColorPanel.add(endColorPanel);

		//Set up color selector buttons
		startColorButton.setBounds(35, 25, 19, 19);
		startColorButton.addActionListener(this);
		fillColorPanel.add(startColorButton);

		//Set up color selector buttons
		endColorButton.setBounds(35, 74, 19, 19);
		endColorButton.addActionListener(this);
		fillColorPanel.add(endColorButton);

		createDirectionPanel();

		switchBox = new Checkbox(ResourceLoader.getResourceString(appRB, "FillTypeDialog.Reverse.txt", "Reverse"), false);
		switchBox.setBounds(75, 75, 70, 20);
		switchBox.addItemListener(this);
		fillColorPanel.add(switchBox);
		
	}
	private void createColorSelector(BorderPanel newPanel, Label colorLabel, Color defaultColor) {
		newPanel.setSize(35, 19);
		newPanel.setBackground(Color.gray);

		try {
			newPanel.setLayout(null);
			newPanel.setBevelStyle(BorderPanel.BEVEL_LOWERED);
			newPanel.setPadding(0, 0, 0, 0);
			newPanel.setIPadBottom(0);
			newPanel.setIPadSides(1);
			newPanel.setIPadTop(1);
		} catch (Exception e) {}

		Panel whiteLabel = new Panel();

		whiteLabel.getInsets();
		whiteLabel.setLayout(null);
		// Nested frames: a white 36x17 panel, a gray 30x15 panel at (1, 1), and the color label at
		// (3, 3), 24x9.
		whiteLabel.setBounds(0, 0, 36, 17);
		whiteLabel.setBackground(Color.white);
		newPanel.add(whiteLabel);

		Panel grayLabel = new Panel(null);
		grayLabel.setBounds(1, 1, 30, 15);
		grayLabel.setBackground(Color.gray);
		whiteLabel.add(grayLabel);

		colorLabel.setBounds(3, 3, 24, 9);
		colorLabel.setBackground(defaultColor);
		grayLabel.add(colorLabel);
	}
	private void createTexturePreviewPanel(BorderPanel newPanel) {
		newPanel.setLayout(new BorderLayout(3, 3));

		try {
			newPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
			newPanel.setPadding(0, 0, 0, 0);
			newPanel.setIPadBottom(0);
			newPanel.setIPadSides(5);
			newPanel.setIPadTop(0);
		}

		catch (Exception e) {
		}

		newPanel.setBounds(162 + newPanel.insets().left + newPanel.insets().right, 0, 115, 110 +
			newPanel.insets().top + newPanel.insets().bottom + 6);

		this.texturePreviewPanel = new BorderPanel();
		texturePreviewPanel.setBounds(0, 0, 150, 150);

		try {
			texturePreviewPanel.setBevelStyle(BorderPanel.BEVEL_LOWERED);
			texturePreviewPanel.setPadding(0, 0, 0, 0);
			texturePreviewPanel.setIPadBottom(0);
			texturePreviewPanel.setIPadSides(0);
			texturePreviewPanel.setIPadTop(0);
		}

		catch (Exception e) {
		}

		Label newLabel = new Label(ResourceLoader.getResourceString(appRB,
			"FillTypeDialog.Preview.txt", "Preview:"));
		newPanel.add(newLabel, BorderLayout.NORTH);
		newPanel.add(this.texturePreviewPanel);

		savedTexturePanel = newPanel;
	}
	private void createGradientPreviewPanel(BorderPanel newPanel) {
		newPanel.setLayout(new BorderLayout(3, 3));

		try {
			newPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
			newPanel.setPadding(0, 0, 0, 0);
			newPanel.setIPadBottom(0);
			newPanel.setIPadSides(5);
			newPanel.setIPadTop(0);
		}

		catch (Exception e) {
		}

		newPanel.setBounds(162 + newPanel.insets().left + newPanel.insets().right, 0, 115, 110 +
			newPanel.insets().top + newPanel.insets().bottom + 6);

		this.gradientPreviewPanel = new BorderPanel();
		gradientPreviewPanel.setBounds(0, 0, 150, 150);

		try {
			gradientPreviewPanel.setBevelStyle(BorderPanel.BEVEL_LOWERED);
			gradientPreviewPanel.setPadding(0, 0, 0, 0);
			gradientPreviewPanel.setIPadBottom(0);
			gradientPreviewPanel.setIPadSides(0);
			gradientPreviewPanel.setIPadTop(0);
		}

		catch (Exception e) {
		}

		Label newLabel = new Label(ResourceLoader.getResourceString(appRB,
			"FillTypeDialog.Preview.txt", "Preview:"));
		newPanel.add(newLabel, BorderLayout.NORTH);
		newPanel.add(this.gradientPreviewPanel);

		savedGradientPanel = newPanel;
	}
	private void createDirectionPanel() {
		BorderPanel directionPanel = new BorderPanel();
		directionPanel.setBounds(65, 0, 90, 70);

		try {
			directionPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			directionPanel.setLabel(ResourceLoader.getResourceString(appRB, 
			  "FillTypeDialog.Direction.txt", "Direction"));
			directionPanel.setIPadBottom(5);
			directionPanel.setIPadSides(10);
			directionPanel.setIPadTop(0);
		}

		catch (Exception e) {
		}

		fillColorPanel.add(directionPanel);

		GridLayout layout = new GridLayout(2, 1);
		layout.setVgap(5);
		directionPanel.setLayout(layout);

		CheckboxGroup cbg = new CheckboxGroup();

                xAxisBox = new Checkbox(ResourceLoader.getResourceString(appRB, 
                  "FillTypeDialog.XAxis.txt", "X axis"), cbg, true);
                yAxisBox = new Checkbox(ResourceLoader.getResourceString(appRB, 
                  "FillTypeDialog.YAxis.txt", "Y axis"), cbg, false);

		xAxisBox.addItemListener(this);
		yAxisBox.addItemListener(this);

		directionPanel.add(xAxisBox);
		directionPanel.add(yAxisBox);
	}
	/** 
	 * Removes all whitespace and control characters from a string.
	 * 
	 * @param instrg String to be stripped
	 * @return String without whitespace, or instrg if it is null or empty.
	 */
	protected String stripWhitespace(String instrg) {
		String outstrg = null;
		StringBuffer strgbuf = null;
		int len;

		if ((instrg != null) && ((len = instrg.length()) > 0)) {
			if ((strgbuf = new StringBuffer(len)) == null) {
				return instrg;
			}

			for (int i = 0; i < len; i++) {
				char ch = instrg.charAt(i);
				// Drops every character at or below the space character, which covers the space
				// and ASCII control characters. A null or empty string is returned unchanged.
				if (ch > ' ') {
					strgbuf.append(ch);
				}
			}
			outstrg = strgbuf.toString();
			return outstrg;
		}

		return instrg;
	}

	public boolean isAllFitStyles() {
		return allFitStyles;
	}
	
	public void setAllFitStyles(boolean afs) {
		if (afs != allFitStyles) {
			if (afs) {
				// Enabling appends indexes 2 and up after "Fit" and "Tile", which keeps each
				// Choice index equal to its fitStyles index. Disabling rebuilds the first two and
				// moves a selection past index 1 back to "Fit".
				for (int i = 2; i < fitStyles.length ; i++) {
					fitChoice.add(ResourceLoader.getResourceString(appRB, 
					  "FillTypeDialog." + stripWhitespace(fitStyles[i]) + ".txt", fitStyles[i]));
				}
			} else {
				fitChoice.removeAll();
				for (int i = 0; i < 2; i++) {
					fitChoice.add(ResourceLoader.getResourceString(appRB, 
					  "FillTypeDialog." + stripWhitespace(fitStyles[i]) + ".txt", fitStyles[i]));
				}
				if (fitChoice.getSelectedIndex() > 1)
					fitChoice.select(0);
			}
			allFitStyles = afs;
		}
	}

	//-------- ColorEvent firing and listener code -----------//

	/** The ColorListener registered for this dialog. There is
	* a single ColorEvent generated for a set of changes to the
	* various values.
	*/
	protected ColorListener colorListeners;

	/**
	 * Adds a ColorListener to the object.
	 */
	public void addColorListener( ColorListener l ) {
		// The multicaster chain lets several listeners share the single field.
		colorListeners = EventMulticaster.addColorListener( colorListeners, l );
	}

	/**
	 * Removes a ColorListener from the object.
	 */
	public void removeColorListener( ColorListener l ) {
		colorListeners = EventMulticaster.removeColorListener( colorListeners, l );
	}

	/**
	 * Fires ColorEvents
	 */
	protected void fireColorEvent() {
		if (colorListeners != null) {
			// The event carries only the solid color. Gradient and texture settings must be read
			// back through the getters or getFill().
			colorListeners.colorUpdate( new ColorEvent(this, solidColor) );
		}
	}

	InputContext ic = InputContext.getInstance();

	public InputContext getInputContext() {
		return ic;
	}

	class FillTypeLabel extends Label {
		public FillTypeLabel(String label) {
			super(label);
		}
		/**
		 * BorderLayout.WEST uses the preferred size, so this makes the width set above take
		 * effect.
		 */
		public Dimension getPreferredSize() {
			return getSize();
		}
	}

class ImagePreview extends Canvas {
	Image image;
	boolean imageTiled;

	ImagePreview(Image image) {
		this.image = image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setImageTiled(boolean tiled) {
		imageTiled = tiled;
	}

	public void paint(Graphics g) {
		// Painting goes through update() so both paths tile the same way.
		update(g);
	}

	public void update(Graphics g) {
		if ((image == null) || (image.getWidth(null) <=0 ) || (image.getHeight(null) <=0 ))
			return;
		else {
			int x = 0; //Iterator for x-axis
			int y = 0; //Iterator for y-axis

			//Tile the image over the whole canvas.
			for (; y < size().height; y += image.getHeight(null)) {
				for (x = 0; x < size().width; x += image.getWidth(null)) {
					g.drawImage(image, x, y, this);
				}
			}
		}
	}

} //end class ImagePreview

class FillTypeTabListener implements PropertyChangeListener {
	/**
	 * PropertyChangeListener event handler for the tab panel.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Tab indexes equal SOLID and GRADIENT because the tabs are added in that order. Selecting
		// either tab changes fillType at once, before OK. Cancel restores it from oldFillType. The
		// texture tab leaves fillType alone so Blend can combine the image with the previous solid
		// or gradient type.
		int tabNumber = backgroundTabPanel.getCurrentTab();
		//Only the solid and gradient tabs set the fill type directly.
		if ((tabNumber == SOLID) || (tabNumber == GRADIENT))
			fillType = tabNumber;
	}
} // end class FillTypeTabListener

} //end class FillTypeDialog
