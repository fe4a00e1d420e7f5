package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.GraphCustomizerPanel;
import com.ralnoro.graphics.sg.ui.PlotAreaCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGDialog;
import com.ralnoro.graphics.sg.ui.SwatchActionEvent;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.SGTextPane;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.draw.DrawInterface;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.StyleSelectorCombo;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.text.Message;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.TreeSet;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;
import javax.swing.text.BadLocationException;

@SuppressWarnings("serial")
public class SGEditor extends JFrame implements MouseListener,
                                                ActionListener,
                                                MenuListener,
                                                MouseMotionListener,
                                                ImageObserver,
                                                Apply,
                                                SGActionListener,
                                                PropertyChangeListener,
                                                com.ralnoro.graphics.sg.interfaces.GraphInterface,
                                                SaveInterface,
                                                KeyListener,
                                                ItemListener,
                                                FocusListener,
                                                GroupAttrsInterface
{
    private static Cursor ViewportCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                                                    Util.getTransparentImage(null,"Pan.gif"),
                                                    new Point(0,0),
                                                    "Viewport"); //NLS$IGNORE
    StatGraphComponent graph;
    EditorFileChooser fc;
    StyleCollection styles;
    JButton reset;
    GlassPane glassPane;

    /**
     * Placeholder first item of the font name and size combos. It is compared with equals and
     * removed once a real value is picked.
     */
    private static String emptyString = new String();
    private static final GraphFileFilter[] filters = new GraphFileFilter[] {
    	new GraphFileFilter(8),
    	new GraphFileFilter(12),
    	new GraphFileFilter(3),
    	new GraphFileFilter(9),
    	new GraphFileFilter(10)};
	SGEditableElement currentElement;

	private TreeSet<String> imageFileList = new TreeSet<String>();

    private JComboBox zoom;

    private StyleSelectorCombo style;
    private SGToolBar annoToolBar = null;
    private SGToolBar toolBar = null;
    private SGToolBar formatBar = null;

    private JButton styleButton = null;

    private JToggleButton[] annotations;

    /**
     * The index of each entry is passed to setViewScale, the same value the zoom combo passes.
     * Keep this order matching the combo's items. Since commands are matched by substring, the
     * first entry found in the command wins.
     */
    private static final String[] viewActionType = {
    	"graphView:scaletoFit", //NLS$IGNORE
        "graphView:50%", //NLS$IGNORE
        "graphView:100%", //NLS$IGNORE
        "graphView:200%" //NLS$IGNORE
    };
    
    String dataFile;
    
    private Object lastSavedAction = null;
    private String buildDate = "0000.0000"; //NLS$IGNORE
    int drawType = -1;

	private JComboBox fontName;
	private JComboBox fontSize;
	private SwatchComboBox colorBox;
	private JToggleButton bold, italic;

    ColorGrabber colorGrabber = null;
    		
    private int needReset = 2;

    private File currentDirectory = null;

	private boolean drawBorder = false;
	SGEditableElement editingText;
	JComponent textEditor;

	private GraphCustomizerPanel graphCustomizerPanel = null;
	
	JPanel savedPanel = null;
	String savedTitle = null;
	private PlotAreaCustomizerPanel plotCustomizerPanel = null;

	private TextInterface savedTextStyle = null;
    JMenuItem undo,redo;
    
    private boolean dirty = true;

    @Override
	public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        
        // Passed to updateEditMenu at the end. Branches that return early never reach that call.
        boolean updateCurrent = true;
        if (e instanceof SwatchActionEvent)
        {
        	// Swatch events with any other ID are dropped, and they also skip updateEditMenu.
        	if (e.getID() != 4)
        		return;

        	updateCurrent = false;
        	// With no saved panel, the swatch events feed the format toolbar's colour box. With a
        	// saved panel, they belong to a customizer dialog that is reopened when picking is
        	// done.
        	if (savedPanel == null)
        	{
	            if (command.equals("colorpicker:done")) //NLS$IGNORE
	            {
	            	Object newColor = ((SwatchActionEvent)e).getValue();
	            	if (newColor != null)
	            		colorBox.setSelectedItem(newColor);
	            	else
	            	{
	            		// A null colour shows white in the box. This listener is detached first so
	            		// the white is not applied as a colour command.
	            		colorBox.removeActionListener(this);
               	 		colorBox.setSelectedItem(Color.WHITE);
               	 		colorBox.addActionListener(this);
	            	}
	            	// Picking is finished, so the grabber stops listening until the colour box
	            	// starts it again.
	            	colorGrabber.removeMouseEventListener();
	            	colorGrabber.removeActionListener(this);
	            }
	            else if (command.equals("colorpicker:updating")) //NLS$IGNORE
	            {
	            	Color color = (Color)((SwatchActionEvent)e).getValue();
	            	if (color != null)
	            	{
	            		// While the grabber is still moving, every listener is detached so that
	            		// showing the preview colour does not apply it to the element.
	            		ActionListener[] listener = colorBox.getActionListeners();
	            		for(int i=0;i<listener.length;++i)
	            			colorBox.removeActionListener(listener[i]);

	            		colorBox.setSelectedItem(color);
	            		for(int i=0;i<listener.length;++i)
	            			colorBox.addActionListener(listener[i]);
	            	}
	            }
        	}
        	else
        	{
	            if (command.equals("colorpicker:done")) //NLS$IGNORE
	            {
		           	// The reopened dialog is placed where the hidden one was.
		           	Point loc = savedPanel.getTopLevelAncestor().getLocation();

	            	// Only the plot area panel is reopened with this frame as its Apply target.
	            	int result = (savedPanel instanceof PlotAreaCustomizerPanel)?SGDialog.showInputDialog(this,savedTitle,savedPanel,this,loc):SGDialog.showInputDialog(this,savedTitle,savedPanel,loc);
	            	// A result of -1 keeps the saved panel, title and grabber listener in place.
	            	// Any other non-zero result rolls back everything done since lastSavedAction.
	            	// A result of 0 keeps the changes and restores the saved text style on the
	            	// toolbar.
	            	if (result != -1)
	            	{
	            		if (result != 0)
	            		{
	            			undoAndDiscardActionsUpto(lastSavedAction);
	            		}
	            		else if (savedTextStyle != null)
	            			updateFormatToolbar(savedTextStyle);

	            		// For an axis, the toolbar shows the label font, or the element's default
	            		// font when the label has none.
	            		if (currentElement instanceof SGEEAxis)
	            		{
            				Font curFont = ((SGEEAxis)currentElement).getLabelTextStyle().getFont();
            				if (curFont == null && currentElement instanceof DefaultTextInterface)
            					curFont = ((DefaultTextInterface)currentElement).getDefaultFont();
            				if (curFont != null)
            					updateFormatToolbar(curFont);
	            		}

	            		// Clearing these ends the dialog colour-picking session. Later grabs then
	            		// go to the colour box again.
	            		savedPanel = null;
			        	savedTitle = null;
			        	savedTextStyle = null;
			        	graphCustomizerPanel = null;
			        	plotCustomizerPanel = null;
			        	colorGrabber.removeActionListener(this);
	            	}
	            }
        	}
        }
        
        else if (command.startsWith("graphView")) //NLS$IGNORE
        {
        	// Zooming first ends any text edit in progress.
        	if (editingText != null)
		    	endTextEditing();

        	// The zoom combo passes its index directly. Menu items are matched by their command
        	// text.
        	if (e.getSource() == zoom)
        	{
                setViewScale(zoom.getSelectedIndex());
                return;
        	}
        	
        	for(int i=0; i<viewActionType.length; ++i)
        	{
        		if (command.indexOf(viewActionType[i])!=-1)
        		{
        			setViewScale(i);
        			return;
        		}
        	}
        }
        
        // Viewport -------------------------------------------------------------------------------------
        else if (command.equalsIgnoreCase("viewport")) //NLS$IGNORE
        {
        	// The menu check item toggles viewport mode. Any other source only turns it on.
        	if (e.getSource() instanceof JCheckBoxMenuItem)
        	{
	        	JCheckBoxMenuItem tb = (JCheckBoxMenuItem)e.getSource();
        		if (tb.isSelected())
	        	{
	        		annotations[0].setSelected(true);
	            	reset.setEnabled(true);
	          		glassPane.setCursor(ViewportCursor);
	        	}
	        	else
	        	{
	        		reset.setEnabled(false);
	        		annotations[2].setSelected(true);
	           		glassPane.setCursor(Cursor.getDefaultCursor()); 
	        	}        		
        	}
        	else
        	{
		    	annotations[0].setSelected(true);
		    	reset.setEnabled(true);
		    	glassPane.setCursor(ViewportCursor);
        	}
        }
        // View -----------------------------------------------------------------------------------------------
        else if (command.startsWith("view")) //NLS$IGNORE
        {
           	boolean selected = ((JCheckBoxMenuItem)e.getSource()).isSelected();

           	if (command.indexOf("standard")!=-1) //NLS$IGNORE
           	{
	           	if (selected)  addToolBar(toolBar);
	           	else           removeToolBar(toolBar);
	            return;
           	}
           	if (command.indexOf("format")!=-1) //NLS$IGNORE
           	{
	           	if (selected)  addToolBar(formatBar);
	           	else           removeToolBar(formatBar);
	            return;
           	}
           	if (command.indexOf("annotation")!=-1) //NLS$IGNORE
           	{
	           	if (selected)  addToolBar(annoToolBar);
	           	else           removeToolBar(annoToolBar);
	            return;
           	}
         }       
	         //Fill and Line...
	         else if (command.indexOf("color")!=-1) //NLS$IGNORE
	         {
           	 updateCurrent = false;
           	 Object item = colorBox.getSelectedItem();
           	 if (item != null)
           	 {
	           	 // The colour in use before this command. It is used to restore the box selection
	           	 // when nothing new is applied.
	           	 Color save = _getCurrentColor();
	           	 if (item instanceof String)
	           	 {
	           	 	 Container parent = colorBox.getTopLevelAncestor();
		             // While the colour chooser dialog runs, all listeners are detached so the
		             // setSelectedItem calls below do not re-enter this branch. They are
		             // re-attached afterwards.
		             if (((String)item).equals(RB.getStringResource("SGEditor.", "morecolorsdots.txt")))
		             {
			       	 	ActionListener[] ll = colorBox.getActionListeners();
			       	 	for(int i=0;i<ll.length;++i)
			       	 		colorBox.removeActionListener(ll[i]);

		             	// A shared chooser; its preview panel is replaced by an empty panel each
		             	// time.
		             	JColorChooser cc = UIUtil.colorChooser;
		             	cc.setColor(save);
		             	cc.setPreviewPanel(new JPanel());
		             	JPanel panel = new JPanel();
		             	panel.setLayout(new BorderLayout());
		             	panel.add(cc);
		             	int result = SGDialog.showInputDialog((JFrame)parent,RB.getStringResource("SGEditor.", "morecolors.txt"),panel);
		             	if (result == 0)
		             	{
		             		Color newColor = cc.getColor();
		             		// The new colour is applied only if there was no prior colour or its
		             		// RGB differs. Otherwise the previous selection is restored.
		             		if (save == null || (newColor != null && save.getRGB() != newColor.getRGB()))
           	  				{
			             		_setCurrentColor(newColor);
			             		colorBox.setSelectedItem(newColor);
           	  				}
            	  			else
            	  				colorBox.setSelectedItem(save);
            	  		}
	             		else if (save != null)
	             			colorBox.setSelectedItem(save);

		       	 		for(int i=0;i<ll.length;++i)
			       	 		colorBox.addActionListener(ll[i]);
		             }
               	 	else
               	 	{
	               	 	colorBox.removeActionListener(this);
               	 		if (save != null)
               	 			colorBox.setSelectedItem(save);
               	 		colorBox.addActionListener(this);

	               	 	colorGrabber.setMouseEventListener();
	               	 	colorGrabber.addActionListener(this);
	               	 	colorGrabber.setStartColor(save);
	               	 	colorGrabber.setMouseMoveEnabled(true);
               	 	}
	           	}
               	else
               	if (item instanceof Color)
               	{
               		// The text field's modified flag is read before the colour changes and then
               		// passed to _setCurrentText.
               		boolean modified = (textEditor instanceof SGTextField)?((SGTextField)textEditor).isTextModified():false;
               		_setCurrentColor((Color)item);
               		_setCurrentText(modified);
               	}
           	 }
           	 // Runs even when the colour box has no selection.
           	 _resetTextBounds();
           }
           //Font ...
           else if (command.startsWith("format")) //NLS$IGNORE
           {
           		updateCurrent = false;
	           	if (command.indexOf("family")!=-1)
	           	{
	           		String family = (String)fontName.getSelectedItem();
               		// An empty selection is the placeholder item; in that case focus and a full
               		// repaint go back to the text pane. Once a real family is chosen, the
               		// placeholder at index 0 is removed.
               		if (family.length()!=0)
	           		{
	           			if (family.length()>0 && fontName.getItemAt(0).equals(emptyString))
	           				fontName.removeItemAt(0);
	           			
	           			// Targets are tried in order: the active text editor, a selected title or
	           			// footnote, a draw element, and then, only while drawBorder is set, an
	           			// axis label or legend title.
	           			if (textEditor instanceof TextInterface)
	               		{
	               			boolean modified = (textEditor instanceof SGTextField)?((SGTextField)textEditor).isTextModified():false;
	               			((TextInterface)textEditor).setFontFamily(family);
	               			_setCurrentText(modified);
	               		}              		
           				else if (currentElement != null && currentElement.isSelected() && (currentElement instanceof SGEETitleFootnote))
           				{
	           				// Only the first rich-text run is changed. The array is written back
	           				// through setRichText so the element takes the change.
	           				RichTextInterface[] text = ((SGEETitleFootnote)currentElement).getRichText();
	           				text[0].setFontFamily(family);
	           				((SGEETitleFootnote)currentElement).setRichText(text);
           				}
	               		else if (currentElement instanceof SGDraw)
	               			((SGDraw)currentElement).setFontFamily(family);
           				else if (drawBorder)
           				{
           					TextInterface ts = null;

           					if (currentElement instanceof SGEEAxis)
           						ts = ((SGEEAxis)currentElement).getLabelTextStyle(); 
           					else if (currentElement instanceof SGEELegend)
           						ts = ((SGEELegend)currentElement).getTitleTextStyle(); 

           					if (ts != null)
	               				ts.setFontFamily(family);
           				}
	           		}
	           		else if (textEditor != null && textEditor instanceof SGTextPane)
	           		{
	       	        	RepaintManager.currentManager(textEditor).markCompletelyDirty(textEditor);
	       	        	textEditor.requestFocus();
	       	        	textEditor.repaint();
	           		}
	           	}
	           	else
	           	if (command.indexOf("size")!=-1)
	           	{
	               	// Holds the selected size string. Values that are not numbers, or not
	               	// positive, change nothing.
	               	String family = (String)fontSize.getSelectedItem();
	           		if (family.length()!=0)
	               	{
	           			if (family.length()>0 && fontSize.getItemAt(0).equals(emptyString))
	           				fontSize.removeItemAt(0);

	           			try {
	           				int size = Integer.parseInt(family);
	           				if (size > 0)
	           				{
			           			if (textEditor instanceof TextInterface)
			               		{
			               			boolean modified = (textEditor instanceof SGTextField)?((SGTextField)textEditor).isTextModified():false;
			               			((TextInterface)textEditor).setFontSize(size);
			               			_setCurrentText(modified);
			               		}
	                		
	           					else if (currentElement != null && currentElement.isSelected() && (currentElement instanceof SGEETitleFootnote))
           						{
			           				RichTextInterface[] text = ((SGEETitleFootnote)currentElement).getRichText();
			           				text[0].setFontSize(size);
			           				((SGEETitleFootnote)currentElement).setRichText(text);
           						}
	               				else if (currentElement instanceof SGDraw)
	               					((SGDraw)currentElement).setFontSize(size);
           						else if (drawBorder)
           						{
           							TextInterface ts = null;

           							if (currentElement instanceof SGEEAxis)
           								ts = ((SGEEAxis)currentElement).getLabelTextStyle(); 
           							else if (currentElement instanceof SGEELegend)
           								ts = ((SGEELegend)currentElement).getTitleTextStyle(); 
           							
           							if (ts != null)
			               				ts.setFontSize(size);
           						}
	           				}
	           			}
	           			catch (NumberFormatException nfe) {;}
	           		}
	           		else if (textEditor != null && textEditor instanceof SGTextPane)
	           		{
	       	        	RepaintManager.currentManager(textEditor).markCompletelyDirty(textEditor);
	       	        	textEditor.requestFocus();
	       	        	textEditor.repaint();
	           		}
	           	}
	           	else
	           	if (command.indexOf("bold")!=-1) //NLS$IGNORE
	           	{
           			boolean selected = bold.isSelected();

           			if (textEditor instanceof TextInterface)
               		{
						boolean modified = (textEditor instanceof SGTextField)?((SGTextField)textEditor).isTextModified():false;
               			((TextInterface)textEditor).setBold(selected);
               			_setCurrentText(modified);
               		}
                	else if (currentElement != null && currentElement.isSelected() && (currentElement instanceof SGEETitleFootnote))
                	{
           				RichTextInterface[] text = ((SGEETitleFootnote)currentElement).getRichText();
           				text[0].setBold(selected);
           				((SGEETitleFootnote)currentElement).setRichText(text);
                	}
	               	else if (currentElement instanceof SGDraw)
	               		((SGDraw)currentElement).setBold(selected);
                	else if (drawBorder)
                	{
	               		TextInterface ts = null;

	               		if (currentElement instanceof SGEEAxis)
	               			ts = ((SGEEAxis)currentElement).getLabelTextStyle(); 
	               		else if (currentElement instanceof SGEELegend)
	               			ts = ((SGEELegend)currentElement).getTitleTextStyle(); 

	               		if (ts != null)
	       					ts.setBold(selected);
           			}
	            }
	           	else
	           	if (command.indexOf("italic")!=-1) //NLS$IGNORE
	           	{
           			boolean selected = italic.isSelected();
           			
           			if (textEditor instanceof TextInterface)
               		{
						boolean modified = (textEditor instanceof SGTextField)?((SGTextField)textEditor).isTextModified():false;
						((TextInterface)textEditor).setItalic(selected);
               			_setCurrentText(modified);
               		}
	               	else if (currentElement != null && currentElement.isSelected() && (currentElement instanceof SGEETitleFootnote))
                	{
           				RichTextInterface[] text = ((SGEETitleFootnote)currentElement).getRichText();
           				text[0].setItalic(selected);
           				((SGEETitleFootnote)currentElement).setRichText(text);
                	}
                	else if (currentElement instanceof SGDraw)
                		((SGDraw)currentElement).setItalic(selected);
                	else if (drawBorder)
                	{
	               		TextInterface ts = null;

	               		if (currentElement instanceof SGEEAxis)
	               			ts = ((SGEEAxis)currentElement).getLabelTextStyle(); 
	               		else if (currentElement instanceof SGEELegend)
	               			ts = ((SGEELegend)currentElement).getTitleTextStyle(); 

	               		if (ts != null)
	               			ts.setItalic(selected);
           			}
	           	}
	           	_resetTextBounds();
          	}
           	else if (command.equals("delete")) //NLS$IGNORE
           	{
           		if (textEditor != null)
           		{
           			try {
						// Deletes the one character after the caret. At the end of the document
						// remove throws BadLocationException, which is caught below and ignored.
						if (textEditor instanceof JTextPane)
							((JTextPane)textEditor).getStyledDocument().remove(((JTextPane)textEditor).getCaretPosition(), 1);
						else if (textEditor instanceof SGTextField && e.getModifiers() != 0)
						{
							SGTextField tf = (SGTextField)textEditor;
							String text = tf.getText();
							int caret = tf.getCaretPosition();
							int mark = tf.getMarkPosition();

							if (text != null)
							{
								// A mark of -1 means no selection. For example, mark 2 and caret 5
								// give dif 3, and then the whole text is cleared, not only the
								// selected span. A caret at the end of the text deletes nothing.
								int dif = (mark == -1)?0:Math.abs(mark-caret);
								if (dif > 0)
									tf.setText(SGEditor.emptyString);
								else if (caret < text.length())
									tf.setText(text.substring(0,caret) + text.substring(caret+1));
						 		tf.repaint();
							}
						}
					} catch (BadLocationException be) {}
					updateCurrent = false;
           		}
           		else if (currentElement instanceof SGEETitleFootnote && textEditor == null)
           		{
           			SGEETitleFootnote tf = (SGEETitleFootnote)currentElement;
           			int pos = -1;
           			if (tf.isTitle())
           				pos = graph.getTitlePosition(tf);
           			else if (tf.isFootnote())
           				pos = graph.getFootnotePosition(tf);
           			if (pos != -1)
           			{
           				graph.remove(tf);
           				setCurrentElement(null);
           				updateAlign(null);
           			}
           			else
           				updateCurrent = false;
           		}
	           	else if (drawBorder && currentElement instanceof SGEELegend)
	           	{
	           		((SGEELegend)currentElement).setTitle(SGEditor.emptyString);
	           		drawBorder = false;
	           	}
	           	else if (drawBorder && currentElement instanceof SGEEAxis)
	           	{
	           		((SGEEAxis)currentElement).setLabel(SGEditor.emptyString);
	           		drawBorder = false;
	           	}
	           	else if (drawBorder && currentElement instanceof SGDraw)
	           	{
	           		// Compound text removes the whole draw element. Plain text only loses its
	           		// label.
	           		if (((SGDraw)currentElement).hasCompoundText())
	           			graph.delete((SGDraw)currentElement);
	           		else
	           			((SGDraw)currentElement).setLabel(SGEditor.emptyString);
	           		drawBorder = false;
	           	}
           		else if (currentElement instanceof DrawInterface)
           		{
           			graph.delete((DrawInterface)currentElement);
           			// The current element is refreshed only when no text is being edited.
           			updateCurrent = editingText == null;
           		}
           	}
        // Align ----------------------------------------------------------------------------------------------------
        else if (command.startsWith("align")) //NLS$IGNORE
        {
        	updateCurrent = false;
        	boolean selected = ((AbstractButton)e.getSource()).isSelected();
           	// Deselecting an align button does nothing. The early return below also skips
           	// updateEditMenu.
           	if (selected)
           	{
            	// Elements with their own alignment take the command. Otherwise the graph aligns
            	// its selection, with anything not left or right treated as centre.
            	if ((currentElement != null) && (currentElement instanceof AlignInterface))
	    			setElementAlign(command);
           		else if (graph.canAlign())
            	{
            		if (command.indexOf("left")!=-1) //NLS$IGNORE
            			graph.align(SwingUtilities.LEFT);
            		else if (command.indexOf("right")!=-1) //NLS$IGNORE
            			graph.align(SwingUtilities.RIGHT);
            		else
            			graph.align(SwingUtilities.CENTER);
            	}
           	}
            return;
        }
        else if (command.equals("font")) //NLS$IGNORE
        {
        	updateCurrent = false;
        	askAndSaveFontAttrs();
        }
        	// Annotation ----------------------------------------------------------------------------------------------------
        else if (command.startsWith("annotation")) //NLS$IGNORE
        {
        	// Text editing is ended and the selection is cleared before any annotation command
        	// runs.
        	if (currentElement != null)
        	{
            	if (textEditor != null)
            	{
	        		endTextEditing();
	        		drawBorder = false;
            	}
        		if (currentElement.isSelected())
        			currentElement.setSelected(false);
        		currentElement = null;
        	}

           	// Strips the ten-character "annotation" prefix, so "annotationline" becomes "line".
           	String cmd = command.substring(10);
            if (cmd.equals("image")) //NLS$IGNORE
			{
     			// This local chooser shadows the fc field.
     			EditorFileChooser fc = new EditorFileChooser();
    			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    			fc.setMultiSelectionEnabled(false);
    			fc.setAcceptAllFileFilterUsed(false);
	  			fc.addChoosableFileFilter(filters[4]);
	  			
    			if (currentDirectory != null)
    				fc.setCurrentDirectory(currentDirectory);
    			
    			fc.setDialogTitle(RB.getStringResource("SGEditor.", "timage.txt"));

				File imageFile = null;
	  			int returnVal;
	  			// Answering Yes (0) to a missing-file or wrong-type warning reopens the chooser.
	  			// No or Cancel returns without adding an image and skips updateEditMenu.
	  			while (true)
	  			{
	  				returnVal = fc.showOpenDialog(null);
	  				imageFile = null;
	  				if (returnVal == JFileChooser.APPROVE_OPTION)
	  				{
			   	 		imageFile = fc.getSelectedFile();
			   	 		if (!imageFile.exists())
	 					{
		   	 				String message = Message.format(RB.getStringResource("SGEditor.", "noFileFound.fmt.txt"),imageFile.getName());
		   	 				String title = RB.getStringResource("SGEditor.", "timage.txt");
		   	 				returnVal = JOptionPane.showConfirmDialog(null,message,title,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		   	 				if (returnVal == 0) continue;
		   	 				imageFile = null;
	 					} 
			   	 		else if (!filters[4].accept(imageFile))
			   	 		{
			   	 			String message = Message.format(RB.getStringResource("SGEditor.", "badFile.fmt.txt"),imageFile.getName());
			   	 			String title = RB.getStringResource("SGEditor.", "timage.txt");
			   	 			returnVal = JOptionPane.showConfirmDialog(null,message,title,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			   	 			if (returnVal == 0) continue;
			   	 			imageFile = null;
			   	 		}
	  				}
	  				break;
	  			}
	  			if (imageFile == null)
	  				return;
	  			
            	if (editingText != null)
            		endTextEditing();
            	drawBorder = false;
            	if (currentElement != null)
            		currentElement.setSelected(false);
            	currentElement = null;
                // Absolute paths are recorded once each, because the TreeSet drops duplicates.
                imageFileList.add(imageFile.getAbsolutePath());
               	currentElement = graph.createDrawImage(imageFile.getAbsolutePath());
               	updateAlign(currentElement);
			}
            else if (cmd.equals("marker")) //NLS$IGNORE
			{
				annotations[9].setSelected(true);
            	drawType = 6;
            	glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
			else if (cmd.equals("text")) //NLS$IGNORE
			{
				annotations[3].setSelected(true);
            	drawType = 0;
            	glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
			else if (cmd.equals("line")) //NLS$IGNORE
			{
				annotations[4].setSelected(true);
            	drawType = 1;
            	glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
			else if (cmd.equals("arrow")) //NLS$IGNORE
			{
				annotations[5].setSelected(true);
            	drawType = 2;
            	glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
			else if (cmd.equals("rect")) //NLS$IGNORE
			{
				annotations[6].setSelected(true);
            	drawType = 3;
            	glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
			else if (cmd.equals("oval")) //NLS$IGNORE
			{
				annotations[7].setSelected(true);
            	drawType = 4;
            	glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
			else if (cmd.equals("group")) //NLS$IGNORE
			{
				// Grouping changes which annotation menu items apply, so the menus are refreshed.
				graph.group();
				setAnnotationMenus();
			}
			else if (cmd.equals("ungroup")) //NLS$IGNORE
			{
				graph.ungroup();
				setAnnotationMenus();
			}
			else if (cmd.equals("front")) //NLS$IGNORE
				graph.moveToFront();
			else if (cmd.equals("back")) //NLS$IGNORE
				graph.moveToBack();
			else if (cmd.equals("forward")) //NLS$IGNORE
				graph.moveForward();
			else if (cmd.equals("backward")) //NLS$IGNORE
				graph.moveBackward();
			else if (cmd.equals("top")) //NLS$IGNORE
				graph.align(SwingConstants.TOP);
			else if (cmd.equals("bottom")) //NLS$IGNORE
				graph.align(SwingConstants.BOTTOM);
			else if (cmd.equals("left")) //NLS$IGNORE
				graph.align(SwingConstants.LEFT);
			else if (cmd.equals("right")) //NLS$IGNORE
				graph.align(SwingConstants.RIGHT);
			else if (cmd.equals("center")) //NLS$IGNORE
				graph.align(SwingConstants.CENTER);
			else if (cmd.equals("deleteall"))  //NLS$IGNORE
				graph.deleteAllDraw();	
        }
        else if (command.equals("style")) //NLS$IGNORE
        {
            if (currentElement != null)
            {
            	if (editingText != null)
            	{
            		endTextEditing();
	        		drawBorder = false;
            	}
            	if (currentElement.isSelected())
        			currentElement.setSelected(false);
            	currentElement = null;
            	// Reached with drawBorder still set only when no text was being edited. In that
            	// case the format controls are refreshed.
            	if (drawBorder)
            	{
	        		drawBorder = false;
	            	updateFormat();
	            }
            }
        	graph.clearSelection();
        	Object obj = style.getSelectedItem();
        	if (obj instanceof Style)
        	{
           		// A missing data file is re-extracted before the new style is applied.
           		if (dataFile != null)
	       		{
	      			File file = new File(dataFile);
	      			if (!file.exists())
		       			_extractDataFile();
	       		}
        		// Listeners are detached before setStyle and attached again after it, so they bind
        		// to the restyled graph.
        		clearDataListeners();
        		clearViewportListeners();
            	graph.setStyle((Style)obj);
            	dirty = true;
        		updateDataListeners();
        		updateViewportListeners();
        	}
        	if (styleButton != null)
        		styleButton.setToolTipText(styles.getCurrentStyle().getDisplayName());
        	// Set back to 2 after every style change.
        	needReset = 2;
        }
        else if (command.startsWith("style")) //NLS$IGNORE
        {
        	// Skips "style" plus one separator character, so "style:3" selects index 3. A
        	// non-numeric suffix throws NumberFormatException, which is not caught here.
        	int index = Integer.parseInt(command.substring(6));
        	style.setSelectedIndex(index);
        	if (styleButton != null)
        		styleButton.setToolTipText(styles.getCurrentStyle().getDisplayName());
        }
        else if (command.equals("cut")) //NLS$IGNORE
        {
        	if (currentElement instanceof DrawInterface)
        		graph.cut();
        }
        else if (command.equals("copy")) //NLS$IGNORE
        {
        	if (currentElement instanceof DrawInterface)
        		graph.copy();
        }
        else if (command.equals("paste")) //NLS$IGNORE
        {
        	if (editingText != null)
        	{
        		endTextEditing();
        		drawBorder = false;
        	}
        	if (graph.isPasteActive())
        		graph.paste();
        }
        else if (command.equals("selectall")) //NLS$IGNORE
        {
        	if (editingText != null)
        	{
        		endTextEditing();
        		drawBorder = false;
        	}
        	if (currentElement != null)
        	{
        		currentElement.setSelected(false);
               	currentElement = null;
        	}
        	// When selectAll returns a group, it becomes the current element.
        	DrawInterface list = graph.selectAll();
        	if (list != null)
        		currentElement = list;
           	updateAlign(null);
           	enableFormat(null);
        	updateCurrent = false;
        	repaint();
        }
        else if (command.equals("undo")) //NLS$IGNORE
        	undo();
        else if (command.equals("redo")) //NLS$IGNORE
        	redo();
        else if (command.equals("about:editor")) //NLS$IGNORE
        {
			String title = RB.getStringResource("AboutDialog.TitleText.txt"); //NLS$IGNORE
			SASIcon sasIcon = new SASIcon(this);
        	AboutFrame aboutFrame = new AboutFrame(RB.getResources(),sasIcon,title,null,buildDate,true);
			String wintitle = RB.getStringResource("SGEditor.", "abouteditor.txt"); //NLS$IGNORE
			aboutFrame.setTitle(wintitle);
			aboutFrame.setVisible(true);
			aboutFrame.toFront();
		}
        else if (command.equals("reset") && graph != null) //NLS$IGNORE
        	graph.resetViewport();
        else 
        	updateCurrent = false;

        // Only branches that did not return reach this update.
        updateEditMenu(updateCurrent);
    }
}
