package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.elements.SGMarker;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGIcon;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.ui.StyleSelectorCombo;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.util.ArrayList;
import java.util.TreeSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.event.MenuListener;

public class SGEditor extends JFrame implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver, Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface{

    static Border WIDGET_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    StatGraphComponent graph;
    EditorFileChooser fc;
    JButton cut;
    JButton reset;
    GlassPane glassPane;
    /**
     * Used as the marker button's text so only its icon shows.
     */
    private static String emptyString = new String();
    /**
     * The image dialog uses filters[4] both as its only filter and to reject non-image files.
     */
    private static final GraphFileFilter[] filters = {new GraphFileFilter(8), new GraphFileFilter(12),
            new GraphFileFilter(3), new GraphFileFilter(9), new GraphFileFilter(10)};
    SGEditableElement currentElement;
    private TreeSet<String> imageFileList = new TreeSet<>();
    private StyleSelectorCombo style;
    private SGToolBar annoToolBar = null;
    private JLayeredPane layeredPane;
    private DPIPanel dpiPanel;
    private JToggleButton[] annotations;
    GraphActionListener graphListener;

    ArrayList<AbstractButton> graphMenus = new ArrayList<>();

    /**
     * When set, the image dialog opens in this directory.
     */
    private File currentDirectory = null;

    private boolean drawBorder = false;
    SGEditableElement editingText;

    /**
     * Clamps to 1.0, stores the value in hundredths and keeps the combo list in ascending order.
     * For example, with items 100, 200, 300 and v=1.5, iv=150 is inserted at index 1 and selected.
     * A value of 0.4 selects 100. The cast truncates, so 1.257 becomes 125.
     */
    private void setDPIValue(double v){
    	if ( v < (double)1.0 ){
    		v = (double)1.0;
    	}
    	int iv = (int)(v*(double)100);
    	int mv;
    	int count = dpiPanel.dpi.getItemCount(), i;
		// Assumes the items are Numbers sorted ascending. An equal entry is selected rather than
		// duplicated, and the new value goes before the first larger entry.
		for ( i = 0; i < count; i++ ){
			mv = ((Number)dpiPanel.dpi.getItemAt(i)).intValue();
			if( mv == iv ){
				dpiPanel.dpi.setSelectedIndex(i);
				return;
			}
			else if ( mv > iv ){
				dpiPanel.dpi.insertItemAt(new Integer(iv), i);
				dpiPanel.dpi.setSelectedIndex(i);
				return;
			}
		}
		// No entry was larger, so the value is appended at the end; an empty list ends up holding
		// just this value.
		dpiPanel.dpi.insertItemAt(new Integer(iv), count);
		dpiPanel.dpi.setSelectedIndex(count);
    }

    /**
     * Inverse of setDPIValue: a selected item of 150 gives 1.5. The selected item must be a
     * Number.
     */
    private double getDPIValue(){
    	return (double)((Number)dpiPanel.dpi.getSelectedItem()).doubleValue()/(double)100;
    }

    /**
     * -1 is select mode, matching annotations[2] being selected at start; the tool listeners below
     * assign the other values.
     */
    int drawType = -1;
    private JComboBox fontName;
    private JComboBox fontSize;
    private SwatchComboBox colorBox;
    private JToggleButton bold;
    private JToggleButton italic;
    
	/**
	 * Builds the annotation toolbar. cut and graphListener must already exist: cut sizes every
	 * button, and graphListener is captured when buttons are created.
	 */
	private SGToolBar createAnnotationToolBar(){
		annoToolBar = new SGToolBar();
		annoToolBar.setName(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "annotation.txt")));
		annoToolBar.setFloatable(true);
		JButton button = new JButton(new ImageIcon(Util.getImage(SGEditor.class, "title.gif")));
		button.setToolTipText(RB.getStringResource("SGEditor.", "ttitle.txt"));
		button.setBorder(WIDGET_BORDER);
		button.setActionCommand("title");
		button.addActionListener(graphListener);
		annoToolBar.add(button);
		graphMenus.add(button);
		button = new JButton(new ImageIcon(Util.getImage(SGEditor.class, "footnote.gif")));
		graphMenus.add(button);
		button.setActionCommand("footnote");
		button.setBorder(WIDGET_BORDER);
		button.addActionListener(graphListener);
		button.setToolTipText(RB.getStringResource("SGEditor.", "tfootnote.txt"));
		annoToolBar.add(button);
		annoToolBar.addSeparator();
		ButtonGroup abg = new ButtonGroup();
		// Ten fixed slots, one per tool; indices 0 to 9 are filled below and code refers to them
		// by position.
		annotations = new JToggleButton[10];  
		annotations[0] = new JToggleButton(new ImageIcon(Util.getImage(SGEditor.class, "ViewAdjustments.gif")));
		annotations[0].setActionCommand("viewport");
		annotations[0].setBorder(WIDGET_BORDER);
		annotations[0].addItemListener(this);
		String label = RB.getStringResource("SGEditor.", "viewport.txt");
		annotations[0].setToolTipText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
		abg.add(annotations[0]);
		annoToolBar.add(annotations[0]);
		reset = new JButton(new ImageIcon(Util.getImage(SGEditor.class, "Reset.gif")));
		label = RB.getStringResource("SGEditor.", "resetviewport.txt");
		reset.setToolTipText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
		reset.setBorder(WIDGET_BORDER);
		// reset is usable only while the viewport toggle is on. The toggle starts unselected, so
		// reset starts disabled; later changes reach this editor's item listener.
		reset.setEnabled(annotations[0].isSelected());
		reset.setActionCommand("reset");
		reset.addActionListener(this);
		annoToolBar.add(reset);
		annoToolBar.addSeparator();
		annotations[1] = new JToggleButton(new ImageIcon(Util.getImage(SGEditor.class, "g_select.gif")));
		annotations[1].setActionCommand("dataselect");
		annotations[1].setBorder(WIDGET_BORDER);
		annotations[1].addItemListener(this);
		annotations[1].setToolTipText(RB.getStringResource ("SGEditor.", "datalabel.txt"));
		abg.add(annotations[1]);
		annoToolBar.add(annotations[1]);
		annoToolBar.addSeparator();

		annotations[2] =  new JToggleButton();
		annotations[2].setIcon(new ImageIcon( Util.getImage(null, "a_select.gif")));
		annotations[2].setToolTipText( RB.getStringResource ("SGEditor.", "select.txt"));
		annotations[2].setSelected(true);
		annotations[2].setActionCommand("select");
		{
			// The braces limit each constant to the listener that uses it.
			final int SELECT = -1;
			annotations[2].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = SELECT;
						 glassPane.setCursor(Cursor.getDefaultCursor());
					}
				}
			});
		}
		annoToolBar.add(annotations[2]);
		abg.add(annotations[2]);

		annotations[3] = new JToggleButton();
		annotations[3].setIcon( new ImageIcon(Util.getImage(null, "text.gif")));
		annotations[3].setToolTipText( RB.getStringResource ("SGEditor.", "ttext.txt"));
		annotations[3].setActionCommand("text");
		{
			final int TEXT = 0;
			annotations[3].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = TEXT;
						glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					}
				}
			});
		}
		annoToolBar.add(annotations[3]);
		abg.add(annotations[3]);

		annotations[4] = new JToggleButton();
		annotations[4].setIcon(new ImageIcon( Util.getImage(null, "line.gif")));
		annotations[4].setToolTipText( RB.getStringResource ("SGEditor.", "tline.txt"));
		annotations[4].setActionCommand("line");
		{
			final int LINE = 1;
			annotations[4].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = LINE;
						glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					}
				}
			});
		}
		annoToolBar.add(annotations[4]);
		abg.add(annotations[4]);
		annotations[5] = new JToggleButton();
		annotations[5].setIcon( new ImageIcon(Util.getImage(null, "arrow.gif")));
		annotations[5].setToolTipText(RB.getStringResource ("SGEditor.", "tarrow.txt"));
		annotations[5].setActionCommand("annotationarrow");
		{
			final int ARROW = 2;
			annotations[5].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = ARROW;
						glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					}

				}
			});
		}
		annoToolBar.add(annotations[5]);
		abg.add(annotations[5]);

		annotations[6] = new JToggleButton();
		annotations[6].setIcon( new ImageIcon(Util.getImage(null, "rect.gif")));
		annotations[6].setToolTipText(RB.getStringResource ("SGEditor.", "trect.txt"));
		annotations[6].setActionCommand("annotationrect");
		{
			final int RECT = 3;
			annotations[6].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = RECT;
						glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					}

				}
			});
		}
		annoToolBar.add(annotations[6]);
		abg.add(annotations[6]);

		annotations[7] = new JToggleButton();
		annotations[7].setIcon(new ImageIcon( Util.getImage(null, "ellipse.gif")));
		annotations[7].setToolTipText(RB.getStringResource ("SGEditor.", "tellipse.txt"));
		annotations[7].setActionCommand("annotationoval");
		{
			final int OVAL = 4;
			annotations[7].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = OVAL;
						glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					}

				}
			});
		}
		annoToolBar.add(annotations[7]);
		abg.add(annotations[7]);

        annotations[8] = new JToggleButton();
        annotations[8].setIcon(new ImageIcon(Util.getImage(null, "image.gif")));
        annotations[8].setToolTipText(RB.getStringResource("SGEditor.", "timage.txt"));
        annotations[8].setActionCommand("annotationimage");

        annotations[8].addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                JToggleButton source = (JToggleButton)e.getSource();
                if(!source.isSelected()) {
                	return;
                }
				// Puts the group back on the select tool so the image toggle never stays pressed.
				// setSelected fires no action event, so drawType is not reassigned here.
				annotations[2].setSelected(true);
				EditorFileChooser fc = new EditorFileChooser();
				fc.setFileSelectionMode(EditorFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
                fc.setAcceptAllFileFilterUsed(false);
                fc.addChoosableFileFilter(filters[4]);
				if (currentDirectory != null) {
					fc.setCurrentDirectory(currentDirectory);
				}
				fc.setDialogTitle(RB.getStringResource("SGEditor.", "timage.txt"));
                File imageFile = null;
                    // Repeats the dialog until an acceptable file is chosen. Answering yes to
                    // either warning reopens the dialog, while no or cancel leaves imageFile null
                    // and ends the action.
                    while (true)
                    {
                        int returnVal = fc.showOpenDialog(null);
                        imageFile = null;
                        if (returnVal == EditorFileChooser.APPROVE_OPTION) {
                            imageFile = fc.getSelectedFile();
                           if (imageFile.exists() == false) {
                                String m = Message.format(RB.getStringResource("SGEditor.", "noFileFound.fmt.txt"), imageFile.getName());
                                String t = RB.getStringResource("SGEditor.", "timage.txt");
                                returnVal = JOptionPane.showConfirmDialog(null, m, t, JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE); 
                                if(returnVal != JOptionPane.YES_OPTION) {
                                	imageFile = null;
                                	break;
                                }
                           }
							else if (!filters[4].accept(imageFile)){// the file is not an image
                       	       	String m = Message.format(RB.getStringResource("SGEditor.", "badFile.fmt.txt"), imageFile.getName());
                        	   	String t = RB.getStringResource("SGEditor.", "timage.txt");
                       		    returnVal = JOptionPane.showConfirmDialog(null, m, t, JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE); 
                              if(returnVal != JOptionPane.YES_OPTION) {
                            		imageFile = null;
                            		break;
                              }
                              // Cleared so this rejected file cannot be used if the loop is left
                              // another way.
                              imageFile = null;
                           } else{
                                 // imageFile is ok, so break out of the loop
                               break;
                           }
                       } else {
                           break;
                       }
                    }
                if (imageFile == null) {
                    return;
                }

                // An open text edit is closed before the image element is created so the two edits
                // do not overlap.
                if (editingText != null) {
                    endTextEditing();
                }
                drawBorder = false;
                // Only the new image should appear selected, so the previous element is deselected
                // first.
                if (currentElement != null) {
                    currentElement.setSelected(false);
                }
                currentElement = null;
                // The set keeps each absolute path once, in sorted order, however often the same
                // image is placed.
                imageFileList.add(imageFile.getAbsolutePath());
                currentElement = graph.createDrawImage(imageFile.getAbsolutePath());
                repaint();
            }

        });

        annoToolBar.add(annotations[8]);
        abg.add(annotations[8]);

		// Falls back to symbol 23 when no style is selected. Otherwise the marker icon follows the
		// style's AnnoShape marker.
		int symbol = 23;
		if (style != null && style.getSelectedStyle() != null) {
			symbol = style.getSelectedStyle().getMarkerStyleElement("AnnoShape").getMarkerSymbol();
		}
		annotations[9] = new JToggleButton(emptyString);
		annotations[9].setIcon( new ImageIcon(Util.getImage(null, "a_blank.gif")));
        // Replaces the icon set just above with a drawn marker of size 11 inside a 16x16 icon.
        annotations[9].setIcon(new SGIcon( new SGMarker(symbol, 11, Color.green), 16, 16));
        annotations[9].addActionListener(graphListener);
		annotations[9].setToolTipText( RB.getStringResource ("SGEditor.", "tmarker.txt"));
		annotations[9].setActionCommand("annotationmarker");
		{
			final int MARKER = 6;
			annotations[9].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source = (JToggleButton)e.getSource();
					if(source.isSelected()) {
						SGEditor.this.drawType = MARKER;
						glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					}

				}
			});
		}
		annoToolBar.add(annotations[9]);
		abg.add(annotations[9]);

		annoToolBar.setOrientation(JToolBar.HORIZONTAL);
		// Shared by every toolbar button except title and footnote. It ends text editing, clears
		// the selection border and drops the current element.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ae.getSource() instanceof JButton) {
					JButton b = (JButton) ae.getSource();
					String text = b.getActionCommand();
					if (text.equals("title")) {
						return;
					}
					if (text.equals("footnote")) {
						return;
					}
				}

				if (editingText != null) {
					endTextEditing();
				}
				if (drawBorder) {
					drawBorder = false;
					layeredPane.repaint();
				}
				currentElement = null;
			}
		};

		// Only buttons present at this point get the shared listener, border and size. Separators
		// are skipped because they are not AbstractButtons.
		Component[] c = annoToolBar.getComponents();
		Dimension bps = cut.getPreferredSize();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) c[i];
				b.addActionListener(al);
				b.setBorder(WIDGET_BORDER);
				// Every button takes the size of the cut button so the toolbars line up.
				b.setPreferredSize(bps);
			}
		}

		annoToolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		annoToolBar.setAlignmentY(Component.TOP_ALIGNMENT);
		return annoToolBar;
	}

	ColorGrabber colorGrabber = null;
	Color[] pickColor = null;

}
