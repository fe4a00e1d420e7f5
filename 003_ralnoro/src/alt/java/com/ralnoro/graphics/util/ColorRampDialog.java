/*
 * A colour-ramp editor dialog for a Palette: one ColorPanel per RGB channel and a
 * RepresentationPanel all hold a reference to the same working palette, so changing it through the
 * dialog's add, move, edit and delete methods is seen by every panel. setPalette copies the
 * caller's palette into both the working palette and a saved copy. Cancel restores the saved copy,
 * Apply hands the listener a fresh copy, and OK only hides the dialog. Every widget uses absolute
 * placement, and its text, bounds and the dialog size come from a ResourceBundle, with built-in
 * defaults when a key is absent or unparsable.
 */
package com.ralnoro.graphics.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Acts as its own ActionListener for the OK, Cancel and Apply buttons.
 */
public class ColorRampDialog extends Dialog implements ActionListener {
    /**
     * Stays null until setPaletteListener is called, and while it is null, Apply does nothing.
     */
    ISASPaletteEditorListener paletteListener = null;

    /**
     * The palette works in 0..1, and min/max map that range onto data values for display:
     * drawLeader shows value*(max-min)+min. For example, with min=10 and max=20, a vertex at 0.25
     * shows as 12.500.
     */
    double min = 0;
    double max = 1;

    /**
     * The working copy, created once in the constructor and handed by reference to all four
     * panels; Cancel and setPalette copy into it rather than replacing it, so those references
     * stay valid.
     */
    protected Palette palette = null;
    /**
     * The palette as it was at the last setPalette call, which Cancel copies back into the working
     * palette.
     */
    protected Palette oldPalette  = null;

    RepresentationPanel repPanel = null;

    /**
     * An index into the palette's entries, or -1 for no selection; syncPanels pushes it to the
     * three channel panels.
     */
    protected int selectedPoint = -1;

    protected ColorPanel redPanel;
    protected ColorPanel greenPanel;
    protected ColorPanel bluePanel = null;

    protected ColorEditDialog colorEditDialog = null;
    protected ResourceBundle rb = null;

    /**
     * When set, movePoint keeps each vertex's value (holdResponse) or its colour (holdColor);
     * allowAdd false blocks addPoint and deleteSelectedPoint.
     */
    protected boolean holdResponse = false;
    protected boolean holdColor = false;
    protected boolean allowAdd = true;

    /**
     * When false, getRBBounds and getRBSize ignore bundle entries and always return their
     * defaults.
     */
    protected boolean useRBSizing = true;

    /**
     * Set after addNotify has shifted the components by the insets, so a later addNotify does not
     * shift them again.
     */
    boolean fComponentsAdjusted = false;

    /**
     * Titles the dialog after the four-argument constructor runs, which overrides the placeholder
     * title that constructor sets at its end.
     */
    public ColorRampDialog(ResourceBundle rb, Frame parent, String title, boolean modal) {
        this(rb, parent, modal, true);
        setTitle(title);
    }

    public ColorRampDialog(ResourceBundle rb, Frame parent, boolean modal, boolean useRBSizing) {
        super(parent, modal);
        this.rb = rb;
        this.useRBSizing = useRBSizing;

        // With no layout manager, each component keeps exactly the bounds given by getRBBounds.
        setLayout(null);
        setVisible(false);
        // Uses 480x270 unless the bundle key holds a "width,height" string.
        setSize(getRBSize(this.rb, "ColorRampDialog.size", 480, 270));
        setForeground(new Color(0));
        setBackground(new Color(12632256));

        rgbPanel = new Panel();
        rgbPanel.setLayout(new BorderLayout(0, 0));
        // getRBBounds appends ".bounds" to the key, so this looks up
        // "ColorRampDialog.rgbPanel.bounds".
        rgbPanel.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.rgbPanel", 101, 36, 210, 160));
        rgbPanel.setForeground(new Color(8421504));
        rgbPanel.setBackground(new Color(8421504));
        add(rgbPanel);

        layoutRepPanel = new Panel();
        layoutRepPanel.setLayout(null);
        layoutRepPanel.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.layoutRepPanel", 60, 36, 40, 160));
        layoutRepPanel.setBackground(new Color(0xffffff));
        add(layoutRepPanel);

        // The label text starts from the bundle or "1.0"/"0.0", and setMinMax later replaces it
        // with the range ends.
        labelMax = new Label(GRS(this.rb, "ColorRampDialog.labelMax", "1.0"), Label.CENTER);
        labelMax.setBounds(getRBBounds(this.rb, "ColorRampDialog.labelMax", 60, 20, 40, 12));
        add(labelMax);
        labelMin = new Label(GRS(this.rb, "ColorRampDialog.labelMin", "0.0"), Label.CENTER);
        labelMin.setBounds(getRBBounds(this.rb, "ColorRampDialog.labelMin", 60, 201, 40, 12));
        add(labelMin);
        
        label3 = new Label(GRS(this.rb, "ColorRampDialog.Red", "Red"), Label.CENTER);
        label3.setBounds(getRBBounds(this.rb, "ColorRampDialog.Red", 101, 199, 70, 22));
        label3.setForeground(new Color(0xff0000));

        add(label3);
        label4 = new Label(GRS(this.rb, "ColorRampDialog.Green", "Green"), Label.CENTER);
        label4.setBounds(getRBBounds(this.rb, "ColorRampDialog.Green", 171, 199, 70, 22));
        label4.setForeground(new Color(0xff008040));

        add(label4);
        label5 = new Label(GRS(this.rb, "ColorRampDialog.Blue", "Blue"), Label.CENTER);
        label5.setBounds(getRBBounds(this.rb, "ColorRampDialog.Blue", 241, 199, 70, 22));
        label5.setForeground(new Color(255));
        add(label5);

        // The shared group makes Continuous and Discrete mutually exclusive.
        Group1 = new CheckboxGroup();
        radioButton1 = new Checkbox(GRS(this.rb, "ColorRampDialog.Continuous", "Continuous"), Group1, true);
        radioButton1.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.radioButtonContinuous", 325, 101, 100, 24));
        add(radioButton1);
        
        radioButton2 = new Checkbox(GRS(this.rb, "ColorRampDialog.Discrete", "Discrete"), Group1, false);
        radioButton2.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.radioButtonDiscrete", 325, 125, 100, 24));
        add(radioButton2);
        
        checkboxLockResponse = new Checkbox(GRS(this.rb, "ColorRampDialog.Lock_Response", "Lock Response"));
        checkboxLockResponse.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.checkboxLockResponse", 325, 156, 140, 18));
        add(checkboxLockResponse);
        
        checkboxLockColor = new Checkbox(GRS(this.rb, "ColorRampDialog.Lock_Color", "Lock Color"));
        checkboxLockColor.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.checkboxLockColor", 325, 179, 140, 18));

        add(checkboxLockColor);
        buttonOK = new Button();
        buttonOK.setLabel(GRS(rb,"ColorRampDialog.OK","OK"));
        buttonOK.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.buttonOK", 325, 3, 75, 31));
        buttonOK.setBackground(new Color(12632256));

        add(buttonOK);
        buttonCancel = new Button();
        buttonCancel.setLabel(GRS(rb,"ColorRampDialog.Cancel","Cancel"));
        buttonCancel.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.buttonCancel", 325, 67, 75, 31));
        buttonCancel.setBackground(new Color(12632256));

        add(buttonCancel);        
        
        buttonApply = new Button();
        buttonApply.setLabel(GRS(rb,"ColorRampDialog.Apply","Apply"));
        buttonApply.setBounds(
        getRBBounds(this.rb, "ColorRampDialog.buttonApply", 325, 35, 75, 31));
        buttonApply.setBackground(new Color(12632256));

        add(buttonApply);

        setTitle("ColorRampDialog");

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        SymItem aSymItem = new SymItem();
        radioButton1.addItemListener(aSymItem);
        radioButton2.addItemListener(aSymItem);

        buttonOK.addActionListener(this);
        buttonCancel.addActionListener(this);
        buttonApply.addActionListener(this);

        // The key listener is registered only on the two radio buttons, so the Delete key reaches
        // KeyPressed only while one of them has focus.
        PanelKeyAdapter PanelKeyEvent = new PanelKeyAdapter(this);
        radioButton1.addKeyListener(PanelKeyEvent);
        radioButton2.addKeyListener(PanelKeyEvent);
        
        // The listener is registered on the dialog itself, so a press on the dialog's own area
        // clears the selection.
        SymMouse aSymMouse = new SymMouse(this);
        addMouseListener(aSymMouse);
        checkboxLockResponse.addItemListener(aSymItem);
        checkboxLockColor.addItemListener(aSymItem);

        // channel ids: 1 = red, 2 = green, 4 = blue
        redPanel = new ColorPanel(this, 1);
        greenPanel = new ColorPanel(this, 2);
        bluePanel = new ColorPanel(this, 4);
        // Each channel panel is sized to a third of rgbPanel before it is added; with the default
        // 210-pixel width, that is 70 pixels each.
        resetPanelBounds();
        rgbPanel.add(redPanel, "West");
        rgbPanel.add(greenPanel, "Center");
        rgbPanel.add(bluePanel, "East");
        repPanel = new RepresentationPanel(this);
        repPanel.setLayout(null);
        // layoutRepPanel has no layout manager, so repPanel must be given its size explicitly
        // (40x160 by default).
        repPanel.setSize(layoutRepPanel.getSize());
        repPanel.setBackground(new Color(0));
        layoutRepPanel.add(repPanel);
        palette = new Palette();
        oldPalette = new Palette();
        repPanel.setPalette(palette);
        redPanel.setPalette(palette);
        greenPanel.setPalette(palette);
        bluePanel.setPalette(palette);
        syncPanels();

        // Walks up the parent chain to find the Frame that owns the colour editor; since the owner
        // passed to super is a Frame, the loop ends at once here.
        Component cmp = getParent();
        while (!(cmp instanceof Frame)) {
            cmp = cmp.getParent();
        }
        Frame frm = (Frame)cmp;

        // The editor is modal, so each show() call below blocks until it closes, and getColor then
        // reads the chosen colour.
        colorEditDialog = new ColorEditDialog(this.rb, frm, true);
        colorEditDialog.setLocation(400, 400);       
    }
    
    void ColorRampDialog_WindowClosing(WindowEvent event) {
        dispose(); // Hide the dialog and free the system resources
    }

    /**
     * Runs the modal editor starting from c and paints the button with the result, which it also
     * returns.
     */
    protected Color EditButtonColor(Button button, Color c) {
        c = EditColor(c);
        button.setBackground(c);
        return c;
    }

    protected Color EditColor(Color c) {
        colorEditDialog.setColor(c);
        colorEditDialog.show();
        return colorEditDialog.getColor();
    }

    /**
     * Resolves the text: a null key gives def, and a null bundle or a MissingResourceException
     * also falls back to def.
     */
    protected String GRS(ResourceBundle rb, String str, String def) {
		String result = null;

		if (str == null) return def;

		try {
    		if (rb!= null) result = rb.getString(str);
    	}
    	catch (MissingResourceException e) {
        	result = null;
    	}

	    if (result == null) result = def;
	    return result;
	}

    /**
     * Delete removes the selected vertex, redraws every panel and then clears the selection.
     */
    void KeyPressed(KeyEvent event) {
      if (event.getKeyCode() == event.VK_DELETE)
         {
          deleteSelectedPoint(selectedPoint);
          repaintPanels();
         deselectPoint(selectedPoint);

         }
    }

    /**
     * OK only hides the dialog and leaves the edits in the working palette. Cancel copies the
     * saved palette back, clears the selection, resets the radio buttons from the restored palette
     * and then pushes its continuous flag to all panels.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == buttonOK) {
            setVisible(false);
        } else if (object == buttonCancel) {
            oldPalette.copyInto(palette);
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
        else if (object == buttonApply) {
            if (paletteListener != null) {
                // The listener gets its own copy, so later edits in the dialog do not change what
                // it holds.
                Palette p = new Palette();
                palette.copyInto(p);
                paletteListener.setPalette(p);
            }
        }

    }

    /**
     * Insets are only known once super.addNotify has created the peer, so the size is read before
     * that call. The window then grows by the insets and each child moves right and down by the
     * left and top insets; with insets left=4 and top=23, rgbPanel moves from (101,36) to
     * (105,59).
     */
    public void addNotify() {
        // Record the size of the window prior to calling parent's
        // addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right +
        size.width, getInsets().top + getInsets().bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /**
     * p.y is the position along the 0..1 value axis and p.x is the new intensity for one channel.
     * The other two channels come from the palette colour already at p.y; for channel 2,
     * p=(0.5,0.3) and red (255,0,0) at 0.3, the new entry is Color(1.0,0.5,0.0). Callers must pass
     * p.x within 0..1, because the float Color constructor rejects other values.
     */
    public void addPoint(DoublePoint p, int channel) {
        if (!allowAdd)
            return;

        int index = -1;
        Color insColor;
        
        // The two ends of the ramp cannot take new vertices.
        if (p.y == 0 || p.y == 1)
           return;

        insColor = palette.getValue(p.y);
        // For a channel id other than 1, 2 or 4, the sampled colour is inserted unchanged.
        switch (channel) {
        case 1:
           insColor = new Color((float)p.x, (float)insColor.getGreen()/255,
           (float)insColor.getBlue()/255);
        break;
        case 2:
           insColor = new Color((float)insColor.getRed()/255, (float)p.x,
           (float)insColor.getBlue()/255);
        break;
        case 4:
           insColor = new Color((float)insColor.getRed()/255,
           (float)insColor.getGreen()/255, (float)p.x);
        break;
        }
        palette.addEntry(p.y, insColor);
        deselectPoint(selectedPoint);
    }

    void checkboxLockColor_ItemStateChanged(ItemEvent event) {
        holdColor = checkboxLockColor.getState();
    }

    void checkboxLockResponse_ItemStateChanged(ItemEvent event) {
        holdResponse = checkboxLockResponse.getState();
    }

    /**
     * Also used by the Delete key; when allowAdd is false, the palette is left untouched.
     */
    public void deleteSelectedPoint(int index) {
        if (!allowAdd)
            return; // don't allow editing of discrete palettes

        palette.removeEntryAt(index);
        selectedPoint = -1;
        syncPanels();
    }

    public void deselectPoint(int index) {
            selectedPoint = -1;
            syncPanels();
    }

    public void drawBorders(Graphics g) {}

    /**
     * Clears the strip left of the ramp (x 0..60) and, when a vertex is selected, draws its data
     * value and a right-pointing arrow at its height. The y position flips the value so that 1 is
     * at the top: a value of 0.25 on a 160-pixel ramp gives y=120, offset by layoutRepPanel's top
     * edge. The text is centred on the arrow by half the font ascent.
     */
    protected void drawLeader(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0,0, 61, getSize().height);
                                                                 
    if (selectedPoint != -1) {
    int yValue = ((int) ((1 - palette.getEntry(selectedPoint).value) *
    repPanel.getSize().height));
    String s = (new DecimalFormat("0.000")).format(palette.getEntry(selectedPoint).value*(max-min)+min);
    FontMetrics m = g.getFontMetrics(g.getFont());
    int lineAscent = m.getAscent();

    int lineWidth = m.stringWidth(s);

    g.setColor(Color.black);
    g.drawString(s, 5, yValue+layoutRepPanel.getBounds().y+lineAscent/2);
    // One horizontal stroke from x=50 to 60 and two short diagonals meeting at x=60 form the
    // arrowhead at the ramp's left edge.
    g.drawLine(50, yValue+layoutRepPanel.getBounds().y, 60, yValue+layoutRepPanel.getBounds().y);
    g.drawLine(57, yValue+layoutRepPanel.getBounds().y-3, 60, yValue+layoutRepPanel.getBounds().y);
    g.drawLine(57, yValue+layoutRepPanel.getBounds().y+3, 60, yValue+layoutRepPanel.getBounds().y);
    }
     }

    /**
     * Replaces the whole colour of the vertex through the modal editor; the channel argument is
     * not used, and a negative index does nothing.
     */
    public void editPoint(int index, int channel) {
        if (index < 0)
            return;

        ColorVertex entry;
        entry = palette.getEntry(index);
        colorEditDialog.setColor(entry.color);
        colorEditDialog.show();
        entry.color = colorEditDialog.getColor();
        palette.setEntry(index, entry);
        syncPanels();
    }

    /**
     * Returns a copy, so callers cannot change the working palette.
     */
    public Palette getPalette() {
        Palette p = new Palette();
        palette.copyInto(p);
        return p;
    }

    /**
     * Parses "x,y,w,h" from key+".bounds", and any field equal to -1 takes its default. For
     * example, "10,-1,50,-1" with defaults (101,36,210,160) gives (10,36,50,160). The string
     * "Empty" stands for a missing key. If any number fails to parse (a space around it is
     * enough), all four defaults are used.
     */
    protected Rectangle getRBBounds(ResourceBundle rb, String str, int x, int y, int w, int h) {
        String result = null;
        Rectangle r = new Rectangle();

        result = GRS(rb, str + ".bounds", "Empty");

        if (!result.equals("Empty") && useRBSizing) {
            try {
                int indx1 = result.indexOf(",");
                r.x = (Integer.valueOf(result.substring(0, indx1))).intValue();
                if (r.x == -1) {
                    r.x = x;
                }
                result = result.substring(indx1 + 1);
                indx1 = result.indexOf(",");
                r.y = (Integer.valueOf(result.substring(0, indx1))).intValue();
                if (r.y == -1) {
                    r.y = y;
                }
                result = result.substring(indx1 + 1);
                indx1 = result.indexOf(",");
                r.width = (Integer.valueOf(result.substring(0, indx1))).intValue();
                if (r.width == -1) {
                    r.width = w;
                }
                result = result.substring(indx1 + 1);
                r.height = (Integer.valueOf(result)).intValue();
                if (r.height == -1) {
                    r.height = h;
                }
            } catch(NumberFormatException e) {
                r = new Rectangle(x, y, w, h);
            }            
        } else {
            r = new Rectangle(x, y, w, h);
        }

        return r;
    }
    
    /**
     * Works like getRBBounds but reads "width,height" from the key itself, with no suffix; for
     * example, "-1,300" with defaults 480x270 gives 480x300.
     */
    protected Dimension getRBSize(ResourceBundle rb, String str, int w, int h) {
        String result = null;
        Dimension d = new Dimension();
		
        result = GRS(rb, str, "Empty");
        if (!result.equals("Empty") && useRBSizing) {
            try {
                int indx1 = result.indexOf(",");
                d.width = (Integer.valueOf(result.substring(0, indx1))).intValue();
                if (d.width == -1) {
                    d.width = w;
                }
                result = result.substring(indx1 + 1);
                d.height = (Integer.valueOf(result)).intValue();
                if (d.height == -1) {
                    d.height = h;
                }
            } catch(NumberFormatException e) {
                d = new Dimension(w, h);
            }
        } else {
            d = new Dimension(w, h);
        }

        return d;
    }

    /**
     * The missing, overflow and underflow handlers share one pattern: the modal editor starts from
     * the current special colour, its result is written straight into the palette field, and the
     * dialog repaints.
     */
    void missingPanel_MousePressed(MouseEvent event) {
        colorEditDialog.setColor(palette.getMissingColor());
        colorEditDialog.show();
        palette.missingColor = colorEditDialog.getColor();
        repaint();
    }

    /**
     * Moves the vertex to p.y unless the response is locked, and sets one channel to p.x unless
     * the colour is locked. p.x is clamped into 0..1 first, which also changes the caller's point:
     * for channel 4 with p.x=1.3, blue becomes full and red and green are kept.
     */
    public void movePoint(int index, DoublePoint p, int channel) {
        if (index < 0)
            return;

        ColorVertex entry = palette.getEntry(index);

        if (!holdResponse)
            entry.value = p.y;

        if (p.x < 0.0)
            p.x = 0.0;
        if (p.x > 1.0)
            p.x = 1.0;

        Color c = entry.color;
        if (!holdColor) {
            if (channel == 1) {
                entry.color = new Color((float) p.x, (float) (((double) c.getGreen()/255)),
                (float) (((double) c.getBlue())/255));
            }
            else if (channel == 2) {
                entry.color = new Color((float) (((double) c.getRed()/255)), (float) p.x,
                (float)(((double) c.getBlue())/255));
            }
            else if (channel == 4) {
                entry.color = new Color((float) (((double)c.getRed()/255)),
                (float) (((double) c.getGreen())/255), (float) p.x);
            }
        }
        // The modified entry is written back through setEntry, and the panels are re-synced.
        palette.setEntry(index, entry);
        syncPanels();
    }

    void overflowPanel_MousePressed(MouseEvent event) {
        colorEditDialog.setColor(palette.getOverflowColor());
        colorEditDialog.show();
        palette.overflowColor = colorEditDialog.getColor();
        repaint();
    }

    /**
     * Besides the normal paint, the leader strip and all four panels are drawn straight onto their
     * own Graphics.
     */
    public void paint(Graphics g) {
        super.paint(g);
        repaintPanels();   
    }

    void radioButton1_ItemStateChanged(ItemEvent event) {
        repPanel.setContinuous(radioButton1.getState());
        redPanel.setContinuous(radioButton1.getState());
        greenPanel.setContinuous(radioButton1.getState());
        bluePanel.setContinuous(radioButton1.getState());
        palette.setContinuous(radioButton1.getState());
        paint(getGraphics());
    }
    
    /**
     * Passes the negated state, so selecting Discrete turns continuous mode off in the palette and
     * in all four panels.
     */
    void radioButton2_ItemStateChanged(ItemEvent event) {
        repPanel.setContinuous(!(radioButton2.getState()));
        redPanel.setContinuous(!(radioButton2.getState()));
        greenPanel.setContinuous(!(radioButton2.getState()));
        bluePanel.setContinuous(!(radioButton2.getState()));
        palette.setContinuous(!(radioButton2.getState()));
        paint(getGraphics());
    }

    /**
     * Each panel is painted at once through its own getGraphics instead of through a queued
     * repaint.
     */
    protected void repaintPanels() {
        drawLeader(getGraphics());
        redPanel.paint(redPanel.getGraphics());
        greenPanel.paint(greenPanel.getGraphics());
        bluePanel.paint(bluePanel.getGraphics());
        repPanel.paint(repPanel.getGraphics());
    }

    public void resetPanelBounds() {
        redPanel.setSize((int)(rgbPanel.getSize().width/3.0), rgbPanel.getSize().height);
        greenPanel.setSize((int)(rgbPanel.getSize().width/3.0), rgbPanel.getSize().height);
        bluePanel.setSize((int)(rgbPanel.getSize().width/3.0), rgbPanel.getSize().height);
    }

    /**
     * Returns the index it was given, after pushing it to the channel panels.
     */
    public int selectPoint(int index, int channel) {
        selectedPoint = index;
        syncPanels();
        return selectedPoint; // return selected index
    }

    /**
     * Discrete categorization blocks adding and deleting vertices, forces the response lock on and
     * disables its checkbox, and disables the mode switch. Turning it off re-enables the controls
     * but leaves the response lock as it was.
     */
    public void setDiscreteCategorization(boolean b) {
      if (b) {
         allowAdd = false;
         checkboxLockResponse.setState(true);
         holdResponse = true;
         checkboxLockResponse.setEnabled(false);
         radioButton1.setEnabled(false);
         radioButton2.setEnabled(false);
      } else {
         allowAdd = true;
         checkboxLockResponse.setEnabled(true);
         radioButton1.setEnabled(true);
         radioButton2.setEnabled(true);
      }
    }
    
    /**
     * A pair with min >= max is ignored and leaves the range and labels unchanged; the labels use
     * Double.toString, so 1000 shows as "1000.0".
     */
    public void setMinMax(double min, double max) {
        if (min < max) {
            this.min = min;
            this.max = max;
        labelMin.setText((new Double(this.min)).toString());
        labelMax.setText((new Double(this.max)).toString());
        }
    }

    /**
     * Copies p into both the saved and the working palette, so later changes to p do not reach the
     * dialog, and sets the panels' mode and the radio buttons from p.
     */
    public void setPalette(Palette p) {
        p.copyInto(oldPalette);
        p.copyInto(palette);
        repPanel.setPalette(palette);
        redPanel.setPalette(palette);
        greenPanel.setPalette(palette);
        bluePanel.setPalette(palette);
        repPanel.setContinuous(palette.getContinuous());
        redPanel.setContinuous(palette.getContinuous());
        greenPanel.setContinuous(palette.getContinuous());
        bluePanel.setContinuous(palette.getContinuous());
        syncPanels();
        radioButton1.setState(palette.getContinuous());
        radioButton2.setState(!palette.getContinuous());
    }

    public void setPaletteListener(ISASPaletteEditorListener psl) {
        paletteListener = psl;
    }

    /**
     * Showing the dialog centres it on its parent: a parent at (0,0,800,600) and a 480x270 dialog
     * give (160,165). Hiding it also hides the colour editor.
     */
    public void setVisible(boolean shouldBeVisible) {
        if (shouldBeVisible) {
            Rectangle bparent = this.getParent().getBounds();
            Rectangle bdialog = this.getBounds();
            this.setLocation(bparent.x + (int)((bparent.width - bdialog.width)/2.0), 
                bparent.y + (int)((bparent.height - bdialog.height)/2.0));
        } else {
            if (colorEditDialog != null)
                colorEditDialog.setVisible(false);
        }
 
        super.setVisible(shouldBeVisible);
    }

    protected void syncComponents() {
        radioButton1.setState(palette.getContinuous());
        radioButton2.setState(!palette.getContinuous());
    }

    /**
     * The selection goes only to the three channel panels; repPanel is not told.
     */
    protected void syncPanels() {
        redPanel.setSelectedPoint(selectedPoint);
        greenPanel.setSelectedPoint(selectedPoint);
        bluePanel.setSelectedPoint(selectedPoint);
    }

    void underflowPanel_MousePressed(MouseEvent event) {
        colorEditDialog.setColor(palette.getUnderflowColor());
        colorEditDialog.show();
        palette.underflowColor = colorEditDialog.getColor();
        repaint();
    }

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
     * Routes item events from the two radio buttons and the two lock checkboxes to their handlers
     * by comparing the event source.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(ItemEvent event) {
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
     * Forwards window-closing events to the dialog, but only when the event comes from the owner
     * it was built with.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final ColorRampDialog owner;

        SymWindow(ColorRampDialog owner) {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == owner)
                owner.ColorRampDialog_WindowClosing(event);
        }
    }

    /**
     * Forwards every key press, whatever its source, to the owner's KeyPressed.
     */
    static class PanelKeyAdapter extends KeyAdapter {
        private final ColorRampDialog owner; // hold onto the owner class

        PanelKeyAdapter(ColorRampDialog o) {
            owner = o;
        }

        public void keyPressed(KeyEvent event) {
            Object object = event.getSource();
            owner.KeyPressed(event);
        }
    }

    /**
     * Any mouse press on the dialog clears the selection in the owner and in all three channel
     * panels, then repaints.
     */
    static class SymMouse extends MouseAdapter {
        private final ColorRampDialog owner;

        SymMouse(ColorRampDialog owner) {
            this.owner = owner;
        }

        public void mousePressed(MouseEvent event) {
            Object object = event.getSource();
            owner.selectedPoint= -1;

            owner.redPanel.setSelectedPoint(-1);
            owner.bluePanel.setSelectedPoint(-1);
            owner.greenPanel.setSelectedPoint(-1);
            owner.paint(owner.getGraphics());

        }
    }

}
