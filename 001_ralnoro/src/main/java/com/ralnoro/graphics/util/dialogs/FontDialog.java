/*
 * Implements a modal font chooser with three ListBoxControl lists for family, style and size, a
 * color editor, and a read-only sample field showing the resulting font. Callers set the starting
 * values with setCurrentFont and setColor, show the dialog, and read getCurrentFont and getColor
 * after it closes. Showing the dialog pushes the current font into the lists, rebuilds the font
 * from them and snapshots the result. Every list change rebuilds currentFont through updateSample;
 * Cancel or closing the window restores the snapshot, while OK keeps the latest rebuild.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class FontDialog extends Dialog 
{
    /**
     * Supplies every caption and the localized style names. initControls and updateSample compare
     * list text against these names, so they must use the same keys as getTopPanel.
     */
    protected ResourceBundle	rb = null;

    Frame           frame;

    Button              cancelBtn;
    Button              okBtn;
    
    ListBoxControl 	fontList;
    ListBoxControl 	fontStyleList;
    ListBoxControl 	sizeList;
    
    ColorEditorComponent fontColorEditor;
    TextField 		sampleTxt;
    ColorEditDialog ceDialog;
    
    /**
     * Font under edit. While it is null, initControls leaves the lists untouched, and updateSample
     * replaces it on every list change.
     */
    Font			currentFont = null;
    Color				color = null;

    /**
     * Snapshot taken each time the dialog is shown and restored on Cancel or window close.
     */
    Font			savedFont;
    Color				savedColor;
    
    public FontDialog(Frame parent, ResourceBundle rb, ColorEditDialog ceDialog) {
        super(parent);
        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        // Because the dialog is modal, a caller's setVisible(true) returns only after OK, Cancel
        // or close hides it.
        setModal(true);
        
        this.frame = parent;
        this.rb = rb;
        this.ceDialog = ceDialog;
        
        setSize( 500, 245 );
        
        setTitle(ResourceLoader.getResourceString(rb, "ChartProperties.Font.txt", "Font"));
        addWindowListener(new FontDialogWindowListener(this));

        Font font = getFont();
        // The dialog's own font size comes from the bundle. Text that is not a plain integer, such
        // as "12pt", fails to parse and yields 11.
        String sizeString = ResourceLoader.getResourceString(rb, "ChartProperties.Font.FontSize.lcl", "11");
        int size = 0;
		try {
		    size = Integer.parseInt(sizeString);
		}
		catch(NumberFormatException n) {
		    size = 11;
		}
        font = FontManager.getFont(font.getName(), font.getStyle(), size);
        setFont(font);
        
        BorderLayout bl = new BorderLayout();
        bl.setHgap(5);
        bl.setVgap(5);
        setLayout(bl);

		// Buttons go SOUTH, the lists NORTH and the color and sample row CENTER. All controls
		// exist before the constructor returns, which initControls relies on.
		addButtonPanel();
        addInputPanels();
        addSamplePanel();
		
    }

	public void addNotify() 
	{
		// The size is read before super.addNotify creates the peer, so it is the 500 by 245 set in
		// the constructor. The dialog then grows by the insets (for example, insets 4, 4, 23, 4
		// give 508 by 272), and each child is shifted by the left and top inset.
		Dimension d = getSize();
		super.addNotify();
		// Only the first addNotify adjusts; any later call would otherwise add the insets a second
		// time.
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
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
	
	boolean fComponentsAdjusted = false;

    public void setVisible(boolean visible) 
    {
        if(visible){
            // Controls are loaded before the snapshot is taken. savedFont is therefore the font
            // that updateSample rebuilt from the lists, not necessarily the object passed to
            // setCurrentFont.
            initControls();
            savedFont = currentFont;
            savedColor = color;
        }
        super.setVisible(visible);
    }

    /**
     * Resets only the two fields; the lists and sample are reloaded from them the next time the
     * dialog is shown.
     */
    protected void restoreFont(){
        setCurrentFont(savedFont);
        setColor(savedColor);
    }

    public void initControls() {
        
        // With no font set, the lists, color editor and sample keep their previous state and no
        // color listener is registered.
        if(currentFont == null)
            return;


       //Set Font
        fontList.setSelectedItem(currentFont.getName());
        // A size missing from the list, such as 13, still appears in the text field, which
        // getSelectedItem returns, but selects no list row.
        sizeList.setSelectedItem(currentFont.getSize() + "");
	    int style = currentFont.getStyle();
	    // BOLD plus ITALIC is 3, the combined style constant. Any other value, such as PLAIN 0,
	    // falls through to Regular.
	    if(style == Font.BOLD+Font.ITALIC){
            fontStyleList.setSelectedItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.BoldItalic.txt", "Bold Italic"));
	    }else if(style == Font.BOLD){
            fontStyleList.setSelectedItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Bold.txt", "Bold"));
	    }else if(style == Font.ITALIC){
            fontStyleList.setSelectedItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Italic.txt", "Italic"));
	    }else{
            fontStyleList.setSelectedItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Regular.txt", "Regular"));
	    }
        fontColorEditor.setColor(color);
        // A new color listener is registered on every call that reaches this point.
        fontColorEditor.addColorListener(new FontDialogColorListener());

        // Rebuilds currentFont from the selections just made and applies the color to the sample
        // text.
        updateSample(true);
    }

    public Color getColor(){
        return color;
    }
    
    public void setColor(Color color){
       	this.color = color;
    }
    
    public Font getCurrentFont(){
       return currentFont;
    }
    
    public void setCurrentFont(Font f){
        this.currentFont = f;
    }
    

	private void addButtonPanel() 
	{  
	  Panel buttonPanel = new Panel();
	  
	  GridLayout gl = new GridLayout(1,3);
	  gl.setHgap(20);
	  gl.setVgap(20);
	  buttonPanel.setLayout(gl);
	  
	  Label filler = new Label(" ");
      cancelBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Cancel.txt", "Cancel"));
	  okBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Ok.txt", "OK"));
	  
	  buttonPanel.add(filler);
	  buttonPanel.add(okBtn);
	  buttonPanel.add(cancelBtn);

	  FontDialogButtonListener listener = new FontDialogButtonListener();
	  
	  okBtn.addActionListener(listener);
	  cancelBtn.addActionListener(listener);
	  
	  add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void addSamplePanel() 
	{
        GridLayout gl = new GridLayout(0,2);
        Panel panel = new Panel(gl);
        gl.setHgap(5);
        gl.setVgap(5);
        
        
        //Font Color
        Panel colorPanel = new Panel(new BorderLayout());
        // Created with getColor(), which is still null here because the constructor runs before
        // any setColor; initControls supplies the real color later.
        fontColorEditor = new ColorEditorComponent(getColor(), ceDialog);
        Label colorLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Color.txt", "Color:"));
        colorPanel.add(colorLbl, BorderLayout.NORTH);
        colorPanel.add(fontColorEditor, BorderLayout.CENTER);
        colorPanel.add(new Label(""), BorderLayout.SOUTH);
        panel.add(colorPanel);

	    //Sample
        Panel samplePanel = new Panel(new BorderLayout());
    	Label sampleLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Sample.txt", "Sample:"));
      	sampleTxt = new TextField();
      	sampleTxt.setEditable(false);
      	samplePanel.add(sampleLbl, BorderLayout.NORTH);
      	samplePanel.add(sampleTxt, BorderLayout.CENTER);
        panel.add(samplePanel);
      	
        add(panel, BorderLayout.CENTER);
	}
	
	  
	private void addInputPanels() 
	{
      Panel topPanel = getTopPanel();
      getMiddlePanel();
      add(topPanel, BorderLayout.NORTH);
	}
	
	private Panel getTopPanel()  
	{
	  GridLayout gl = new GridLayout(0,2);
	  gl.setHgap(5);
	  gl.setVgap(5);
	  Panel topPanel = new Panel(gl);
	  
	  // LEFT COLUMN
      Label fontLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Font.txt", "Font:"));
	  Label fontStyleLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.Font.FontStyle.txt", "Font style:"));
        Label sizeLbl = new Label(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Size.txt", "Size:"));
	  
	  // Font List Box
        Panel fontPanel = new Panel(new BorderLayout());
        fontPanel.add(fontLbl, BorderLayout.NORTH);
        fontList = new ListBoxControl();
        fontPanel.add(fontList);
        // Filled from the toolkit's font name list. initControls selects by exact name, so a font
        // name not in this list appears only in the text field.
        fontList.addItems(Toolkit.getDefaultToolkit().getFontList());

        // One listener serves all three lists, so any change rebuilds the whole font.
        FontDialogItemListener itemListener = new FontDialogItemListener();
	  
      fontList.addItemListener(itemListener);
	  topPanel.add(fontPanel);
	  
	  // RIGHT COLUMN
	  BorderLayout bLayout = new BorderLayout();
      Panel rightPanel = new Panel(bLayout);
	  bLayout.setHgap(5);
	  bLayout.setVgap(5);
	  
	  // Font Style List Box
      Panel fontStylePanel = new Panel(new BorderLayout());
      fontStylePanel.add(fontStyleLbl, BorderLayout.NORTH);
        fontStyleList = new ListBoxControl();
        fontStyleList.addItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Regular.txt", "Regular"));
        fontStyleList.addItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Italic.txt", "Italic"));
        fontStyleList.addItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Bold.txt", "Bold"));
        fontStyleList.addItem(ResourceLoader.getResourceString(rb, "ChartProperties.Font.BoldItalic.txt", "Bold Italic"));
      
      fontStyleList.addItemListener(itemListener);
      fontStylePanel.add(fontStyleList);
      
	  // Size List box
      Panel sizePanel = new Panel(new BorderLayout());
      sizePanel.add(sizeLbl, BorderLayout.NORTH);
        sizeList = new ListBoxControl();

	  sizeList.addItem("8");
	  sizeList.addItem("9");
	  sizeList.addItem("10");
	  sizeList.addItem("11");
	  sizeList.addItem("12");
	  sizeList.addItem("14");
	  sizeList.addItem("16");
	  sizeList.addItem("18");
	  sizeList.addItem("20");
	  sizeList.addItem("22");
	  sizeList.addItem("24");
	  sizeList.addItem("26");
	  sizeList.addItem("28");
	  sizeList.addItem("36");
	  sizeList.addItem("48");
	  sizeList.addItem("72");
	  // Editable so a size can be typed. updateSample reads the text field, so a typed value is
	  // used the next time the sample is rebuilt, for example on OK.
	  sizeList.setEditable(true);
	  
      sizeList.addItemListener(itemListener);
	  sizePanel.add(sizeList);
	  
	  rightPanel.add(fontStylePanel, BorderLayout.WEST);
	  rightPanel.add(sizePanel, BorderLayout.CENTER);
	  topPanel.add(rightPanel);
	  
	  return topPanel;	  
	}
	
	
	private Panel getMiddlePanel() 
	{
      Panel middlePanel = new Panel();
	  
	  
      return middlePanel;
	}
		
	  
    protected void updateSample(boolean isFontChanged){
	// Style names indexed by Font style constants
	String[] fontStyle = new String[4];
	fontStyle[Font.PLAIN] = "Regular";
	fontStyle[Font.BOLD] = "Bold";
	fontStyle[Font.ITALIC] = "Italic";
	fontStyle[Font.BOLD+Font.ITALIC] = "Bold Italic";
	
	
	if(isFontChanged){
	    String style = fontStyleList.getSelectedItem();
	    
	    // Text that matches none of the localized names leaves styleInt at PLAIN.
	    int styleInt = 0;
	    if(style.equals(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Regular.txt", "Regular"))) 
	    	styleInt = Font.PLAIN; 
	    else if(style.equals(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Italic.txt", "Italic"))) 
	    	styleInt = Font.ITALIC; 
	    else if(style.equals(ResourceLoader.getResourceString(rb, "ChartProperties.Font.Bold.txt", "Bold"))) 
	    	styleInt = Font.BOLD; 
	    else if(style.equals(ResourceLoader.getResourceString(rb, "ChartProperties.Font.BoldItalic.txt", "Bold Italic"))) 
	    	styleInt = Font.BOLD+Font.ITALIC; 
	    
	    
	    // Size starts at 10, becomes the current font's size if there is one, and is then replaced
	    // by the parsed list text. On a parse failure, such as empty or "abc", the earlier size is
	    // kept and the error is printed.
	    int size = 10;
	    if(currentFont != null)
		size = currentFont.getSize();
	    
	    try {
        	size = new Integer(sizeList.getSelectedItem()).intValue();
	    }
	    catch(NumberFormatException nfe) {
        	System.err.println(nfe.toString());
	    }
	    
	    currentFont = FontManager.getFont(fontList.getSelectedItem(), styleInt, size);
            // For example, family Dialog, Bold and 14 gives "Dialog-Bold-14". The array lookup
            // needs getStyle to return 0 to 3.
            sampleTxt.setText(currentFont.getName()+"-"+fontStyle[currentFont.getStyle()]+"-"+size);
	    sampleTxt.setFont(currentFont);
	}
	// The color is applied on every call, so a call with false refreshes only the text color.
	sampleTxt.setForeground(color);
    }

    
    /**
     * ListBoxControl is a list with a text field above it that shows
     * the current selection, used by the Font chooser dialog
     */
    
    class ListBoxControl extends Panel implements ItemListener, ItemSelectable {
	
        /**
         * Mirrors the list selection and is the value getSelectedItem reports, so when the field
         * is editable, typed text takes precedence over the list.
         */
        TextField currentTxt;
		/**
		 * Shows six visible rows; single selection is set in the constructor.
		 */
		List list = new List(6);
		transient ItemListener itemListener;
	
        public ListBoxControl() {
	     	currentTxt = new TextField();
	 	setLayout(new BorderLayout());
	 	list.addItemListener(this);
	 	currentTxt.setEditable(false);
	 	list.setMultipleMode(false);
	 	add(list);
	 	add(currentTxt, BorderLayout.NORTH);
        }
	
        public Dimension getPreferredSize() {
	 	Dimension listSize = list.getPreferredSize();
	 	Dimension txtSize = currentTxt.getPreferredSize();
	 	// Stacks the text field above the list, using the list's width and the sum of both
	 	// heights.
	 	return new Dimension(listSize.width,listSize.height+txtSize.height);
        }
	
        public String getSelectedItem() {
	 	return currentTxt.getText();
        }
	
        public void setSelectedItem(String item) {
	    	currentTxt.setText(item);
	    	// Selects the row that exactly matches item; if none matches, the list's previous
	    	// selection stays as it was.
	    	Object items[] = list.getItems();
            for (int i = 0; i < items.length; i++) {
	    		if (item.equals(items[i])) {
                	list.select(i);
                }
            }
        }
	
        public void setEditable(boolean edit) {
	    	currentTxt.setEditable(edit);
        }
	
        public void addItems(String items[]) {
	    	for (int i = 0; i < items.length; i++) {
            	list.addItem(items[i]);
            }
        }
	
        public void addItem(String item) {
	    	list.addItem(item);
        }

        public Object[] getSelectedObjects() {
		// Returns null rather than the selection; updateSample reads getSelectedItem instead.
		return null;
	}
	
        /**
         * Copies the list choice into the text field, then re-fires the change with this control
         * as the source, so the dialog's listener sees the control rather than the inner List.
         */
        public void itemStateChanged(ItemEvent e) {	
	    	currentTxt.setText(list.getSelectedItem());
	    	processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, list.getSelectedItem(), ItemEvent.SELECTED));
        }
	
        public void addItemListener(ItemListener l) {
		// The multicaster chains listeners, so every registered listener receives each re-fired
		// event.
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}
	
        public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}
	
        protected void processItemEvent(ItemEvent e) {
    		if (itemListener != null) {			
	    		itemListener.itemStateChanged(e);
		}
	}
    }
    

     class FontDialogItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            updateSample(true);
        }
    }

    class FontDialogColorListener implements ColorListener {
        public void colorUpdate(ColorEvent evt) {
            // The source is cast to ColorEditorComponent; in this dialog only fontColorEditor
            // registers this listener.
            ColorEditorComponent comp = (ColorEditorComponent)evt.getSource();
            color = comp.getColor();
            // Passing false keeps the font and only recolors the sample.
            updateSample(false);
        }
    }


    class FontDialogWindowListener extends WindowAdapter {
        Window frame=null;
        public FontDialogWindowListener(Window w) {
            frame = w;
        }
        /**
         * Closing the window acts like Cancel: the snapshot is restored before hiding.
         */
        public void windowClosing(WindowEvent evt) {
            if (frame!=null) {
                restoreFont();
                frame.setVisible(false);
            }
        }
    }

    class FontDialogButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // The cast holds because only okBtn and cancelBtn register this listener.
            Button source = (Button)evt.getSource();
            // OK rebuilds the font from the controls, so a typed size is read, and hides the
            // dialog. Cancel first restores the values saved when it was shown.
            if(source == cancelBtn){
                restoreFont();
            } else {
                updateSample(true);
            }
            // Hiding ends the caller's modal wait. setVisible(false) skips initControls and the
            // snapshot.
            setVisible(false);
        }

    }

}
