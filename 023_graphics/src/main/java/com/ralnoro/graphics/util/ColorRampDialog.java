/*
 * An AWT dialog edits a color palette as a ramp. Three ColorPanel children (red, green and blue)
 * and a RepresentationPanel all hold the same working Palette, and they call back into addPoint,
 * selectPoint, movePoint, editPoint and deselectPoint, passing their identity. setPalette also
 * keeps a second copy of the incoming palette: Cancel copies it back, Apply hands the listener a
 * fresh copy, and getPalette returns a fresh copy. selectedPoint is the one shared selection, and
 * syncPanels pushes it to the three color panels after each change. Components use absolute bounds
 * and text looked up in a resource bundle, with built-in defaults when an entry is absent.
 */
package com.ralnoro.graphics.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ColorRampDialog extends Dialog implements ActionListener {
// Declare variables:
	ISASPaletteEditorListener               paletteListener = null;
    /**
     * Response range shown for palette positions 0..1; drawLeader prints min + value*(max - min),
     * and only setMinMax changes these, keeping min < max.
     */
    double                                  min = 0;
    double                                  max = 1;
	protected Palette					    palette = null;			// The palette being edited
	protected Palette						oldPalette = null;		// The original palette
	RepresentationPanel						repPanel = null;		// The representation panel
	/**
	 * Index into the palette's entries, with -1 meaning no selection; every change is followed by
	 * syncPanels or direct setSelectedPoint calls so the panels agree.
	 */
	protected int							selectedPoint = -1;		// The current selected point
	protected ColorPanel					redPanel;				// The red editing panel
	protected ColorPanel					greenPanel;				// The green editing panel
	protected ColorPanel					bluePanel = null;		// The blue editing panel
	protected ColorEditDialog				colorEditDialog = null;	// The color editing dialog
	protected ResourceBundle				rb = null;				// Used to get geometry of components
	/**
	 * Set from checkboxLockResponse, and forced to true by setDiscreteCategorization(true);
	 * movePoint reads it to keep a point's position fixed.
	 */
	protected boolean						holdResponse = false;	// Do we adjust point based on the response value?
	protected boolean						holdColor = false;		// Do we adjust point based on the color?
	/**
	 * Cleared only by setDiscreteCategorization(true); when false, both addPoint and
	 * deleteSelectedPoint do nothing, so the number of points stays fixed.
	 */
	protected boolean						allowAdd = true;        // Allow the addition of points?
	protected boolean						useRBSizing = true;		// Use the size of components in the resource bundle?
	/**
	 * Guards addNotify so the inset shift is applied once, even if addNotify runs again.
	 */
	boolean									fComponentsAdjusted = false; //have the components been adjusted for insets

	Panel rgbPanel;
	Panel layoutRepPanel;
	Label labelMax;
	Label labelMin;
	Label label3;
	Label label4;
	Label label5;
	Checkbox radioButton1;
	CheckboxGroup Group1;
	Checkbox radioButton2;
	Checkbox checkboxLockResponse;
	Checkbox checkboxLockColor;
	Button buttonOK;
	Button buttonCancel;
	Button buttonApply;

    /**
     * Builds every component at absolute bounds, wires the listeners, then creates the color
     * panels, the representation panel and the palettes. rb and useRBSizing must be assigned
     * before the first getRBSize or getRBBounds call, because both methods read them.
     */
    public ColorRampDialog(ResourceBundle _rb, Frame parent,  boolean modal, boolean useResizing )
    {
		super(parent, modal);
		rb = _rb;
		useRBSizing = useResizing;
		// A null layout is what lets the setBounds calls below position each component directly.
		setLayout(null);
		setVisible(false);
		setSize(getRBSize(rb,"ColorRampDialog.size",480,270));
		setForeground(new Color(0));
		setBackground(new Color(12632256));
		rgbPanel = new Panel();
		rgbPanel.setLayout(new BorderLayout(0,0));
		rgbPanel.setBounds(getRBBounds(rb,"ColorRampDialog.rgbPanel",101,36,210,160));
		rgbPanel.setForeground(new Color(8421504));
		rgbPanel.setBackground(new Color(8421504));
		add(rgbPanel);
		layoutRepPanel = new Panel();
		layoutRepPanel.setLayout(null);
		layoutRepPanel.setBounds(getRBBounds(rb,"ColorRampDialog.layoutRepPanel",60,36,40,160));
		layoutRepPanel.setBackground(new Color(16777215));
		add(layoutRepPanel);
		labelMax = new Label(GRS(rb,"ColorRampDialog.labelMax","1.0"), Label.CENTER);
		labelMax.setBounds(getRBBounds(rb,"ColorRampDialog.labelMax",60,20,40,12));
		add(labelMax);
		labelMin = new Label(GRS(rb,"ColorRampDialog.labelMin","0.0"), Label.CENTER);
		labelMin.setBounds(getRBBounds(rb,"ColorRampDialog.labelMin",60,201,40,12));
		add(labelMin);
		label3 = new Label(GRS(rb,"ColorRampDialog.Red","Red"), Label.CENTER);
		label3.setBounds(getRBBounds(rb,"ColorRampDialog.Red",101,199,70,22));
		label3.setForeground(new Color(16711680));
		add(label3);
		label4 = new Label(GRS(rb,"ColorRampDialog.Green","Green"), Label.CENTER);
		label4.setBounds(getRBBounds(rb,"ColorRampDialog.Green",171,199,70,22));
		label4.setForeground(new Color(-16744384));
		add(label4);
		label5 = new Label(GRS(rb,"ColorRampDialog.Blue","Blue"), Label.CENTER);
		label5.setBounds(getRBBounds(rb,"ColorRampDialog.Blue",241,199,70,22));
		label5.setForeground(new Color(255));
		add(label5);
		Group1 = new CheckboxGroup();
		radioButton1 = new Checkbox(GRS(rb,"ColorRampDialog.Continuous","Continuous"), Group1, true);
		radioButton1.setBounds(getRBBounds(rb,"ColorRampDialog.radioButtonContinuous",325,101,100,24));
		add(radioButton1);
		radioButton2 = new Checkbox(GRS(rb,"ColorRampDialog.Discrete","Discrete"), Group1, false);
		radioButton2.setBounds(getRBBounds(rb,"ColorRampDialog.radioButtonDiscrete",325,125,100,24));
		add(radioButton2);
		checkboxLockResponse = new Checkbox(GRS(rb,"ColorRampDialog.Lock_Response","Lock Response"));
		checkboxLockResponse.setBounds(getRBBounds(rb,"ColorRampDialog.checkboxLockResponse",325,156,140,18));
		add(checkboxLockResponse);
		checkboxLockColor = new Checkbox(GRS(rb,"ColorRampDialog.Lock_Color","Lock Color"));
		checkboxLockColor.setBounds(getRBBounds(rb,"ColorRampDialog.checkboxLockColor",325,179,140,18));
		add(checkboxLockColor);
		buttonOK = new Button();
		buttonOK.setLabel(GRS(rb,"ColorRampDialog.OK","OK"));
		buttonOK.setBounds(getRBBounds(rb,"ColorRampDialog.buttonOK",325,3,75,31));
		buttonOK.setBackground(new Color(12632256));
		add(buttonOK);
		buttonCancel = new Button();
		buttonCancel.setLabel(GRS(rb,"ColorRampDialog.Cancel","Cancel"));
		buttonCancel.setBounds(getRBBounds(rb,"ColorRampDialog.buttonCancel",325,67,75,31));
		buttonCancel.setBackground(new Color(12632256));
		add(buttonCancel);
		buttonApply = new Button();
		buttonApply.setLabel(GRS(rb,"ColorRampDialog.Apply","Apply"));
		buttonApply.setBounds(getRBBounds(rb,"ColorRampDialog.buttonApply",325,35,75,31));
		buttonApply.setBackground(new Color(12632256));
		add(buttonApply);

		setTitle("ColorRampDialog");
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymItem lSymItem = new SymItem();
		radioButton1.addItemListener(lSymItem);
		radioButton2.addItemListener(lSymItem);
		buttonOK.addActionListener(this);
		buttonCancel.addActionListener(this);
		buttonApply.addActionListener(this);
		PanelKeyAdapter aKeyAdapter = new PanelKeyAdapter(this);
		radioButton1.addKeyListener(aKeyAdapter);
		radioButton2.addKeyListener(aKeyAdapter);
		SymMouse aSymMouse = new SymMouse(this);
		this.addMouseListener(aSymMouse);
		checkboxLockResponse.addItemListener(lSymItem);
		checkboxLockColor.addItemListener(lSymItem);

		// Initialize the red, green and blue panels (1 = red, 2 = green, 4 = blue):
		redPanel = new ColorPanel(this,1);
		// resetPanelBounds runs after all three panels exist, because it sizes each one from
		// rgbPanel's width.
		greenPanel = new ColorPanel(this,2);
		bluePanel = new ColorPanel(this,4);
		resetPanelBounds();
		rgbPanel.add(redPanel, BorderLayout.WEST);
		rgbPanel.add(greenPanel, BorderLayout.CENTER);
		rgbPanel.add(bluePanel, BorderLayout.EAST);
		// layoutRepPanel has a null layout, so repPanel gets its size only through the explicit
		// setSize from its host.
		repPanel = new RepresentationPanel(this);
		repPanel.setLayout(null);
		repPanel.setSize(layoutRepPanel.getSize());
		repPanel.setBackground(new Color(0));
		layoutRepPanel.add(repPanel);
		// All four panels receive the same palette reference, so an edit made through one callback
		// is visible to every panel on its next paint.
		palette = new Palette();
		oldPalette = new Palette();
		repPanel.setPalette(palette);
		redPanel.setPalette(palette);
		greenPanel.setPalette(palette);
		bluePanel.setPalette(palette);
		syncPanels();
		// Find the top level frame:
		Container parentContainer = getParent();
		// Walks up the parent chain until it reaches a Frame, which then owns the modal
		// ColorEditDialog.
		while (!(parentContainer instanceof Frame))
		{
			parentContainer = parentContainer.getParent();
		}
		Frame parentFrame = (Frame) parentContainer;
		// Modal, so each show() in editPoint, EditColor and the missing/overflow/underflow
		// handlers blocks until the user closes it, and getColor afterwards reads the result.
		colorEditDialog = new ColorEditDialog(rb, parentFrame,true);
		colorEditDialog.setLocation(400,400);
    }

	public Palette getPalette()
	{
		// Fills a new Palette through copyInto, so the caller gets a separate object rather than
		// the one the panels share.
		Palette p = new Palette();
		palette.copyInto(p);
		return p;
	}

	public void setPalette(Palette newPalette)
	{
		newPalette.copyInto(oldPalette);	// Hold (in case of cancel) the old palette
		newPalette.copyInto(palette);
		repPanel.setPalette(palette);
		redPanel.setPalette(palette);
		greenPanel.setPalette(palette);
		bluePanel.setPalette(palette);
		// The continuous flag is pushed to all panels and to the radio buttons, so the mode shown
		// matches the loaded palette.
		repPanel.setContinuous(palette.getContinuous());
		redPanel.setContinuous(palette.getContinuous());
		greenPanel.setContinuous(palette.getContinuous());
		bluePanel.setContinuous(palette.getContinuous());
		syncPanels();
		radioButton1.setState(palette.getContinuous());
		radioButton2.setState(!palette.getContinuous());
	}

   /**
    * The size is read before super.addNotify, because insets are known only once the peer exists.
    * The window then grows by the insets, and every child shifts by the left/top inset; for
    * example, with insets left 4 and top 23, a button placed at (325,3) ends up at (329,26).
    */
   public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (fComponentsAdjusted)
		    return;

		// Adjust components according to the insets
		setSize((getInsets().left + getInsets().right + size.width),
			(getInsets().top + getInsets().bottom + size.height));
		Component components[] = getComponents();
		for(int i = 0; i < components.length; i++) {
		    Point point = components[i].getLocation();
		    point.translate(getInsets().left, getInsets().top);
		    components[i].setLocation(point);
		}
		fComponentsAdjusted = true;
    }

    public ColorRampDialog(ResourceBundle _rb, Frame parent, String title,  boolean modal)
    {
		// Delegates with resource-bundle sizing turned on, then replaces the default title.
		this(_rb, parent, modal, true);
		setTitle(title);
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// When shown, the dialog is centered on its parent: x = parent.x + (parent.width -
			// width)/2. For example, a parent at x 0 with width 800 places a 480-wide dialog at x
			// 160.
			Rectangle bnds = getParent().getBounds();
			Rectangle rect = getBounds();
			setLocation(bnds.x + (bnds.width - rect.width)/2,bnds.y + (bnds.height - rect.height)/2);
		} else
			if (colorEditDialog != null)
			{
				// Hiding this dialog also hides the color editor, so it is not left open on its
				// own.
				colorEditDialog.setVisible(false);
			}
		super.setVisible(b);
	}

	void ColorRampDialog_WindowClosing(WindowEvent event)
	{
		dispose();
	}

	public void resetPanelBounds()
	{
		// Each panel gets a third of rgbPanel's width, truncated; a 210-pixel rgbPanel gives 70
		// pixels each.
		redPanel.setSize((int)(rgbPanel.getSize().width/3.0),rgbPanel.getSize().height);
		greenPanel.setSize((int)(rgbPanel.getSize().width/3.0),rgbPanel.getSize().height);
		bluePanel.setSize((int)(rgbPanel.getSize().width/3.0),rgbPanel.getSize().height);
	}

	/**
	 * point.y is the position along the palette and point.x the channel level in 0..1. The new
	 * entry starts from the palette's current color at that position and replaces only the channel
	 * of the clicked panel. For example, at y 0.5 where the ramp is (255,0,0), a green-panel click
	 * at x 0.5 adds Color(1.0f, 0.5f, 0.0f). With any other identity, the current color is added
	 * unchanged.
	 */
	public void addPoint(DoublePoint point, int panelIdentity)
	{
		if (!allowAdd)
			return;
		int idx = -1;
		// Positions exactly 0.0 and 1.0 are rejected, so no point can be added at either end of
		// the ramp.
		if (point.y == 0.0 || point.y == 1.0)
			return;
		// Create a new ColorVertex based on the clicked location in the red, green or
		//	blue panel:
		Color value = palette.getValue(point.y);
		if (panelIdentity == 1)
			value = new Color((float) point.x, (float)(value.getGreen()/255.0), (float)(value.getBlue()/255.0));
		else if (panelIdentity == 2)
			value = new Color((float)(value.getRed()/255.0), (float) point.x,(float)(value.getBlue()/255.0));
		else if (panelIdentity == 4)
			value = new Color((float)(value.getRed()/255.0), (float)(value.getGreen()/255.0),(float) point.x);
		palette.addEntry(point.y,value);
		deselectPoint(selectedPoint); // All points are deselected when a new point is added
		return;
	}

	public int selectPoint(int idx, int panelIdentity)
	{
		// Stores idx as given and pushes it to the three panels; the caller's index is returned
		// unchanged.
		selectedPoint = idx;
		syncPanels();
		return selectedPoint;
	}

	public void editPoint(int idx, int panelIdentity)
	{
		// A negative index (no selection) is ignored before palette.getEntry is reached.
		if (idx < 0)
			return;
		ColorVertex cv = palette.getEntry(idx);
		colorEditDialog.setColor(cv.color);
		// show() blocks on the modal editor, so the color read back below is the one the user
		// chose.
		colorEditDialog.show();
		cv.color = colorEditDialog.getColor();
		palette.setEntry(idx,cv);
		syncPanels();
	}

	public void movePoint(int idx, DoublePoint point, int panelIdentity)
	{
		if (idx < 0)
			return;
		ColorVertex cv = palette.getEntry(idx);
		// With Lock Response on, the point keeps its position and only its color can change.
		if (!holdResponse)
			cv.value = point.y;
		// Clamping keeps each float channel within the 0..1 range that the
		// Color(float,float,float) constructor accepts; a drag to x 1.3 becomes 1.0.
		if (point.x < 0.0) point.x = 0.0;
		if (point.x > 1.0) point.x = 1.0;
		Color curColor = cv.color;
		// With Lock Color on, only the position can change; otherwise just the dragged panel's
		// channel is replaced, as in addPoint.
		if (!holdColor)
		{
			if (panelIdentity == 1)
				cv.color = new Color((float) point.x, (float)(curColor.getGreen()/255.0), (float)(curColor.getBlue()/255.0));
			else if (panelIdentity == 2)
				cv.color = new Color((float)(curColor.getRed()/255.0), (float) point.x,(float)(curColor.getBlue()/255.0));
			else if (panelIdentity == 4)
				cv.color = new Color((float)(curColor.getRed()/255.0), (float)(curColor.getGreen()/255.0),(float) point.x);
		}
		palette.setEntry(idx,cv);
		syncPanels();
	}

	public void deselectPoint(int panelIdentity)
	{
		selectedPoint = -1;
		syncPanels();
	}

	public void deleteSelectedPoint(int idx)
	{
		// Deletion is blocked under the same rule as addition, so discrete categorization keeps
		// the point count fixed.
		if (!allowAdd)
			return;
		palette.removeEntryAt(idx);
		selectedPoint = -1;
		syncPanels();

	}

	protected void syncPanels()
	{
		// Only the selection is pushed here; palette changes reach the panels through the shared
		// reference.
		redPanel.setSelectedPoint(selectedPoint);
		greenPanel.setSelectedPoint(selectedPoint);
		bluePanel.setSelectedPoint(selectedPoint);
	}


	public void paint(Graphics g)
	{
		// After the default painting, the leader and every child panel are redrawn directly
		// through their Graphics objects.
		super.paint(g);
		repaintPanels();
	}

	public void drawBorders(Graphics g)
	{
		return;
	}

	protected void drawLeader(Graphics g)
	{
		g.setColor(getBackground());
		// Clears the strip to the left of the representation panel first, so a previous arrow and
		// label do not remain.
		g.fillRect(0,0,61,getSize().height);
		if (selectedPoint != -1)
		{
			// The y position is inverted so that value 1 sits at the top: a value of 0.25 in a
			// 160-pixel panel gives yPos 120, offset below by the panel's own y.
			int yPos = (int)((1 - palette.getEntry(selectedPoint).value)*repPanel.getSize().height);
			DecimalFormat df = new DecimalFormat("0.000");
			// Maps the palette value into the response range; with min 10, max 20 and value 0.25,
			// the label reads "12.500".
			String responseString = df.format(min + palette.getEntry(selectedPoint).value*(max - min)).toString();
			int fHeight = g.getFontMetrics(g.getFont()).getAscent();
			int fWidth = g.getFontMetrics(g.getFont()).stringWidth(responseString);
			g.setColor(Color.black);
			// Draw the response value and an arrow pointing at the selected point:
			g.drawString(responseString, 5  ,yPos + layoutRepPanel.getBounds().y + fHeight/2 );
			g.drawLine(50,yPos + layoutRepPanel.getBounds().y,
				60,yPos + layoutRepPanel.getBounds().y);
			g.drawLine(57,yPos + layoutRepPanel.getBounds().y - 3,
				60,yPos + layoutRepPanel.getBounds().y);
			g.drawLine(57,yPos + layoutRepPanel.getBounds().y + 3,
				60,yPos + layoutRepPanel.getBounds().y);

		}
	}

	protected void repaintPanels()
	{
		drawLeader(getGraphics());
		redPanel.paint(redPanel.getGraphics());
		greenPanel.paint(greenPanel.getGraphics());
		bluePanel.paint(bluePanel.getGraphics());
		repPanel.paint(repPanel.getGraphics());
	}

	void radioButton1_ItemStateChanged(ItemEvent event)
	{
		// Both radio handlers derive the same continuous flag, because the buttons share a
		// CheckboxGroup and only one can be checked.
		repPanel.setContinuous(radioButton1.getState());
		redPanel.setContinuous(radioButton1.getState());
		greenPanel.setContinuous(radioButton1.getState());
		bluePanel.setContinuous(radioButton1.getState());
		palette.setContinuous(radioButton1.getState());
		paint(getGraphics());
	}

	void radioButton2_ItemStateChanged(ItemEvent event)
	{
		repPanel.setContinuous(!radioButton2.getState());
		redPanel.setContinuous(!radioButton2.getState());
		greenPanel.setContinuous(!radioButton2.getState());
		bluePanel.setContinuous(!radioButton2.getState());
		palette.setContinuous(!radioButton2.getState());
		paint(getGraphics());
	}

	void KeyPressed(KeyEvent event)
	{
		// The Delete key removes the selected point, redraws, and then clears the selection.
		if (event.getKeyCode()== KeyEvent.VK_DELETE)
		{
			deleteSelectedPoint(selectedPoint);
			repaintPanels();
			deselectPoint(selectedPoint);
		}
	}

	/**
	 * Listens on the dialog itself; it resets the selection fields of the dialog and panels
	 * directly instead of going through deselectPoint, and then repaints.
	 */
	static class SymMouse extends MouseAdapter
	{
		private final ColorRampDialog mAdaptee;
		SymMouse(ColorRampDialog adaptee)
		{
			mAdaptee = adaptee;
		}
		public void mousePressed(MouseEvent event)  // Deselects any points when the user clicks on the dialog's background
		{
			Object object = event.getSource();
			mAdaptee.selectedPoint = -1;
			mAdaptee.redPanel.setSelectedPoint(-1);
			mAdaptee.bluePanel.setSelectedPoint(-1);
			mAdaptee.greenPanel.setSelectedPoint(-1);
			mAdaptee.paint(mAdaptee.getGraphics());
		}
	}


	void missingPanel_MousePressed(MouseEvent event)
	{
		// Edits the missing-value color through the modal editor and writes it straight into the
		// palette field, then repaints.
		colorEditDialog.setColor(palette.getMissingColor());
		colorEditDialog.show();
		palette.missingColor = colorEditDialog.getColor();
		repaint();
	}

	void overflowPanel_MousePressed(MouseEvent event)
	{
		colorEditDialog.setColor(palette.getOverflowColor());
		colorEditDialog.show();
		palette.overflowColor = colorEditDialog.getColor();
		repaint();
	}

	void underflowPanel_MousePressed(MouseEvent event)
	{
		colorEditDialog.setColor(palette.getUnderflowColor());
		colorEditDialog.show();
		palette.underflowColor = colorEditDialog.getColor();
		repaint();
	}

	/**
	 * Routes item events from both radio buttons and both lock checkboxes by source to their
	 * handlers.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == radioButton1)
				radioButton1_ItemStateChanged(event);
			else if (object == radioButton2)
				radioButton2_ItemStateChanged(event);
			else if (object == checkboxLockResponse)
				checkboxLockResponse_ItemStateChanged(event);
			else if (object == checkboxLockColor)
				checkboxLockColor_ItemStateChanged(event);
		}
	}

	/**
	 * Forwards key presses to KeyPressed; it is registered only on the two radio buttons, so
	 * Delete works while one of them has focus.
	 */
	static class PanelKeyAdapter extends KeyAdapter
	{
		private final ColorRampDialog mAdaptee;
		PanelKeyAdapter(ColorRampDialog adaptee)
		{
			mAdaptee = adaptee;
		}
		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			mAdaptee.KeyPressed(event);
		}
	}

	/**
	 * Forwards window closing to ColorRampDialog_WindowClosing, which disposes the dialog, but
	 * only when the event comes from this dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final ColorRampDialog mAdaptee;
		SymWindow(ColorRampDialog adaptee)
		{
			mAdaptee = adaptee;
		}
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == mAdaptee)
				mAdaptee.ColorRampDialog_WindowClosing(event);
		}
	}


	void checkboxLockResponse_ItemStateChanged(ItemEvent event)
	{
		holdResponse = checkboxLockResponse.getState();
	}

	void checkboxLockColor_ItemStateChanged(ItemEvent event)
	{
		holdColor = checkboxLockColor.getState();
	}

	/**
	 * Sets the radio buttons from the palette's continuous flag without touching the panels.
	 */
	protected void syncComponents()
	{
		radioButton1.setState(palette.getContinuous());
		radioButton2.setState(!palette.getContinuous());
	}

    // Action Listener:
    public void actionPerformed(ActionEvent event)
    {
		Object object = event.getSource();
		// OK only hides the dialog, so the edits stay in the working palette for a later
		// getPalette.
		if (object == buttonOK)
			setVisible(false);
		else if (object == buttonCancel)
		{
			oldPalette.copyInto(palette); // Restore the original palette
			// syncComponents must run before the lines that read radioButton1, so that the
			// restored palette's mode, not the edited one, reaches the panels.
			selectedPoint = -1;
			syncComponents();
			syncPanels();
			repPanel.setContinuous(radioButton1.getState());
			redPanel.setContinuous(radioButton1.getState());
			greenPanel.setContinuous(radioButton1.getState());
			bluePanel.setContinuous(radioButton1.getState());
			palette.setContinuous(radioButton1.getState());
			setVisible(false);
		}
		else if (object == buttonApply && paletteListener != null)
		{
			// The listener receives a separate Palette object, not the one the panels keep
			// editing; Apply does nothing while no listener is set.
			Palette newPalette = new Palette();
			palette.copyInto(newPalette);
			paletteListener.setPalette(newPalette);
		}
    }

	public void setPaletteListener(ISASPaletteEditorListener _paletteListener)
	{
		paletteListener = _paletteListener;
	}

	public void setMinMax(double _min, double _max)
	{
		// Calls where min is not less than max are ignored; for example, (5,5) leaves the previous
		// range and labels. Labels use Double.toString, so 0 shows as "0.0".
		if (_min < _max)
		{
			min = _min;
			max = _max;
			labelMin.setText(new Double(min).toString());
			labelMax.setText(new Double(max).toString());
		}
	}

	protected Color EditColor(Color inputColor)
	{
		Color c;
		// Blocks on the modal editor and returns whatever color it holds when closed.
		colorEditDialog.setColor(inputColor);
		colorEditDialog.show();
		c = colorEditDialog.getColor();
		return c;
	}

	protected Color EditButtonColor(Button button,Color inputColor)
	{
		Color c;
		c = EditColor(inputColor);
		// The button's background shows the chosen color as well as returning it.
		button.setBackground(c);
		return c;
	}

	public void setDiscreteCategorization(boolean discrete)
    {
	// Discrete mode locks response, forbids adding or deleting points, and disables the mode and
	// lock-response controls. Switching back re-enables them but leaves Lock Response checked and
	// holdResponse true.
	if (discrete)
	    {
		allowAdd = false;
		checkboxLockResponse.setState(true);
		holdResponse = true;
		checkboxLockResponse.setEnabled(false);
		radioButton1.setEnabled(false);
		radioButton2.setEnabled(false);
	    }
	else
	    {
		allowAdd = true;
		checkboxLockResponse.setEnabled(true);
		radioButton1.setEnabled(true);
		radioButton2.setEnabled(true);
	    }
    }

    /**
     * Returns the bundle's string for key, or defString when the key is null, the bundle is null,
     * or the entry is missing.
     */
    protected String GRS(ResourceBundle rbundle, String key, String defString)
    {
	String s = null;
	if (key != null)
	    {
		try
		    {
			if (rbundle != null)
			    {
				s = rbundle.getString(key);
			    }
		    }
		catch (MissingResourceException ex)
		    {
			s = null;
		    }

		if (s == null)
		    {
			s = defString;
		    }
	    }
	else 
	    {
		s = defString;
	    }
	return s;
    }
    /**
     * Reads base_key + ".bounds" as "x,y,width,height"; any field given as -1 keeps its default.
     * For example, "10,-1,50,20" with default y 36 gives (10,36,50,20). A number that fails to
     * parse, sizing turned off, or an absent entry (seen as the "Empty" default) all return the
     * full default rectangle.
     */
    protected Rectangle getRBBounds(ResourceBundle rbundle, String base_key, int x, int y, int width, int height)
    {
		String default_string = "Empty";
		String key = base_key + ".bounds";
		String bounds_string = GRS(rbundle, key, default_string);
    
		if ( ! bounds_string.equals(default_string) && useRBSizing)
		    {
				try {
					Rectangle bounds = new Rectangle();
					String tmp = bounds_string;
					int loc = tmp.indexOf(",");
					bounds.x = Integer.valueOf(tmp.substring(0,loc)).intValue();
					if (bounds.x == -1) {
						bounds.x = x;
					}
					tmp = tmp.substring(loc + 1);
					loc = tmp.indexOf(",");
					bounds.y = Integer.valueOf(tmp.substring(0,loc)).intValue();
					if (bounds.y == -1) {
						bounds.y = y;
					}
					tmp = tmp.substring(loc+1);
					loc = tmp.indexOf(",");
					bounds.width = Integer.valueOf(tmp.substring(0,loc)).intValue();
					if (bounds.width == -1) {
						bounds.width = width;
					}
					bounds.height = Integer.valueOf(tmp.substring(loc+1)).intValue();
					if (bounds.height == -1) {
						bounds.height = height;
					}
					return bounds;
				}
				catch (NumberFormatException e) {
					return new Rectangle(x, y, width, height);
				}
		    }
		else
		    {
				return new Rectangle(x, y, width, height);
		    }
    }

    /**
     * Same scheme as getRBBounds but for "width,height", read from the key exactly as given, with
     * no suffix added.
     */
    protected Dimension getRBSize(ResourceBundle rbundle, String key, int x, int y)
    {
		String default_string = "Empty";
		String bounds_string = GRS(rbundle, key, default_string);
		if ( ! bounds_string.equals(default_string) && useRBSizing)
		    {
				try {
					Dimension dimension = new Dimension();
			
					String tmp = bounds_string;
					int loc = tmp.indexOf(",");
					dimension.width = Integer.valueOf(tmp.substring(0,loc)).intValue();
					if (dimension.width == -1) {
						dimension.width = x;
					}
					dimension.height = Integer.valueOf(tmp.substring(loc+1)).intValue();
					if (dimension.height == -1) {
						dimension.height = y;
					}
					return dimension;
				}
				catch (NumberFormatException e) {
					return new Dimension(x, y);
				}
			}
		else
		    {
				return new Dimension(x, y);
		    }
    }

}
