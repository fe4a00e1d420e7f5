package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditable;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.GraphCustomizerPanel;
import com.ralnoro.graphics.sg.ui.LegendCustomizerPanel;
import com.ralnoro.graphics.sg.ui.PlotAreaCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGDialog;
import com.ralnoro.graphics.sg.ui.SimpleAxisCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SimpleTextCustomizerPanel;
import com.ralnoro.graphics.sg.util.CompositeTextPanel;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGDecimalFormat;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.SGTextPane;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Stack;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;

/**
 * Main editing frame: hosts the graph, a glass pane for mouse work, inline text editors, property
 * dialogs and an undo stack of actions.
 */
public class SGEditor extends JFrame implements  MouseListener, ActionListener,  MenuListener, MouseMotionListener, ImageObserver, Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface {

    private static String emptyString = new String();
    /**
     * Graph sizes are divided by 100 before this format is applied, so a width of 850 appears as
     * 8.5 in the title.
     */
    private static final DecimalFormat INCHES = new SGDecimalFormat(1,2,2,2);

	private File currentDirectory = null;

	StatGraphComponent graph;

	GlassPane glassPane;

	SGEditableElement currentElement;

	ScaledPanel graphPanel;
	/**
	 * Zoom index shared with the zoom combo and viewButtons: 0 fits the viewport, 1 is half size,
	 * 2 keeps the graph size, 3 is double.
	 */
	private int scale = 2;

	private JButton undoButton;
	private JComboBox zoom;
	private JCheckBoxMenuItem[] viewButtons;
	private JLayeredPane layeredPane;

	/**
	 * Each entry is an Object[] {item, command} pair pushed by pushAction.
	 */
	Stack actionStack = new Stack();
    /**
     * Marks the top of the undo stack when a dialog opens; it is compared by identity to tell
     * whether the dialog pushed anything and how far to discard.
     */
    private Object lastSavedAction = null;

	JScrollPane scrollPane;

	ColorGrabber colorGrabber = null;

	final Runnable doSizeAndPaint = new Runnable() {
		public void run() {
			updateSize();
		}
	};

	private boolean drawBorder = false;
	SGEditableElement editingText;
	JComponent textEditor;
	JMenuItem undo;

	AffineTransform transform = new AffineTransform();
	private boolean dirty = true;

	/**
	 * Places the inline SGTextField over the selected axis label or legend title in screen
	 * coordinates, padded on each side; an empty label or title leaves the field where it is.
	 */
	private void _resetTextBounds() {
		if( textEditor instanceof SGTextField ) {
			SGTextField textPane = (SGTextField)textEditor;
			if( currentElement instanceof SGEEAxis ) {
				SGEEAxis text = (SGEEAxis)currentElement;
				String label = text.getLabel();
				if( label == null || label.length() == 0) {
					return;
				}
				boolean isRotated;
				Point org;
				Rectangle rect = text.getLabelArea();
				int type = text.getAxisType();
				int xx;
				int yy;
				// Axis types 2 and 3 get the rotated layout, in which the major padding goes on
				// the vertical edges instead of the horizontal ones.
				isRotated = (type == 2 || type == 3);
				org = graph.getOrigin( currentElement );
				// Origin and area are in graph units and must be scaled to screen units before
				// they are added together.
				Point2D p2 = scaleToScreen(org.x, org.y );
				org.x = (int)p2.getX();
				org.y = (int)p2.getY();
				rect = scaleToScreen(rect).getBounds();
				if( isRotated ) {
					xx = org.x + rect.x - SGTextField.MINOR_PADDING;
					yy = org.y + rect.y - SGTextField.MAJOR_PADDING;
					if( yy < 0 ) {
						yy = (int)(yy*2.0);
					}
					textPane.setBounds(xx, yy, rect.width + 2*SGTextField.MINOR_PADDING, rect.height + 2*SGTextField.MAJOR_PADDING);
				}
				else {
					// The left edge is clamped so the field never starts left of the pane.
					xx = Math.max(0, org.x + rect.x - SGTextField.MINOR_PADDING );
					textPane.setBounds(xx, org.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2*SGTextField.MAJOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
				}
			}
			else if( currentElement instanceof SGEELegend ) {
				SGEELegend text = (SGEELegend)currentElement;
				String label = text.getTitle();
				// A title of a single space counts as empty, just like null or "".
				if( label == null || label.length() == 0 || label.equals(" ")) {
					return;
				}
				int orientation;
				int position;
				Rectangle rect = text.getTitleArea();
				Point org = graph.getOrigin( currentElement );
				Point2D p2 = scaleToScreen(org.x, org.y );
				org.x = (int)p2.getX();
				org.y = (int)p2.getY();
				rect = scaleToScreen(rect).getBounds();
				if( text.isDiscrete() ) {
					textPane.setBounds(org.x + rect.x - SGTextField.MAJOR_PADDING, org.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2*SGTextField.MAJOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
				}
				else {
					orientation = text.getOrientation();
					position = text.isInside() ? text.getInsidePosition() : text.getOutsidePosition();
					if( orientation == 1 ) {
						textPane.setBounds(org.x + rect.x - SGTextField.MINOR_PADDING, org.y + rect.y - SGTextField.MAJOR_PADDING, rect.width + 2*SGTextField.MINOR_PADDING, rect.height + 2*SGTextField.MAJOR_PADDING);
					}
					else if( position == 1 ) {
						textPane.setBounds(org.x + rect.x - SGTextField.MAJOR_PADDING, org.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2*SGTextField.MAJOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
					}
					else {
						textPane.setBounds(org.x + rect.x - SGTextField.MAJOR_PADDING, org.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2*SGTextField.MAJOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
					}
				}
			}
		}
		else if( editingText instanceof SGDraw ) {
			glassPane.requestFocus();
		}
	}

	/**
	 * Colour lookup order: the open text editor (falling back to its default colour), then the
	 * axis label or legend title style while drawBorder is set, then a drawn element. Returns null
	 * when none applies.
	 */
	private Color _getCurrentColor() {
		Color save = null;
		TextInterface ts = null;
		if( textEditor instanceof TextInterface ) {
			save = ((TextInterface)textEditor).getFontColor();
			if(save == null && textEditor instanceof DefaultTextInterface ) {
				save = ((DefaultTextInterface)textEditor).getDefaultFontColor();
			}
		}
		else if( drawBorder ) {
			if( currentElement instanceof SGEEAxis ) {
				ts = ((SGEEAxis)currentElement).getLabelTextStyle();
			}
			else if( currentElement instanceof SGEELegend ) {
				ts = ((SGEELegend)currentElement).getTitleTextStyle();
			}
			if( ts != null ) {
				save = ts.getFontColor();
			}
			if( save == null && ts instanceof DefaultTextInterface ) {
				save = ((DefaultTextInterface)ts).getDefaultFontColor();
			}

		}
		else if( currentElement instanceof SGDraw ) {
			save = ((SGDraw)currentElement).getFontColor();
		}
		return save;
	}

	/**
	 * Here a drawn element is checked before drawBorder, the opposite of _getCurrentColor.
	 */
	private void _setCurrentColor(Color c) {
		TextInterface ts = null;
		if( textEditor instanceof TextInterface ) {
			((TextInterface)textEditor).setFontColor(c);
		}
		else if( currentElement instanceof SGDraw ) {
			((SGDraw)currentElement).setFontColor( c );
		}
		else if( drawBorder ) {
			if( currentElement instanceof SGEEAxis ) {
				ts = ((SGEEAxis)currentElement).getLabelTextStyle();
			}
			else if( currentElement instanceof SGEELegend ) {
				ts = ((SGEELegend)currentElement).getTitleTextStyle();
			}
			if( ts != null ) {
				ts.setFontColor(c);
			}
		}
		if( textEditor != null ) {
			// Focus goes back to the editor so typing can continue after a colour pick.
			textEditor.requestFocus();
		}
	}

	SGEditableElement getCurrentElement() {
		return currentElement;
	}

	void setCurrentElement(SGEditableElement newElement) {
		currentElement = newElement;
	}

	int getViewScale() {
		return scale;
	}

	/**
	 * newType must be a valid index into both the zoom combo and viewButtons.
	 */
	void setViewScale(int newType) {
		if( newType == scale) {
			return;
		}
		scale = newType;
		Dimension newSize = graph.getSize();
		if (scale == 0) {
			// fit the graph to the whole viewport, including the area taken by visible scroll bars
			Dimension size = scrollPane.getViewport().getSize();
			if (scrollPane.getHorizontalScrollBar().isVisible()) {
				size.height += scrollPane.getHorizontalScrollBar().getHeight();
			}
			if (scrollPane.getVerticalScrollBar().isVisible()) {
				size.width += scrollPane.getVerticalScrollBar().getWidth();
			}
			newSize = new Dimension(size.width, size.height);
		} else if (scale == 1) {
			// Halving truncates, so 601x401 becomes 300x200.
			newSize = new Dimension((int) (newSize.width * .5), (int) (newSize.height * .5));
		} else if (scale == 3) {
			newSize = new Dimension(newSize.width * 2, newSize.height * 2);
		}
		if (zoom.getSelectedIndex() != newType) {

			// The listener is detached so the programmatic selection does not fire actionPerformed
			// and re-enter this method.
			zoom.removeActionListener(this);
			zoom.setSelectedIndex(newType);
			zoom.addActionListener(this);
		}
		if (!viewButtons[newType].isSelected()) {
			for (int i = 0; i < viewButtons.length; i++) {
				viewButtons[i].removeActionListener(this);
			}
			viewButtons[newType].setSelected(true);
			for (int i = 0; i < viewButtons.length; i++) {
				viewButtons[i].addActionListener(this);
			}
		}

		graphPanel.setSize(newSize);
		layeredPane.setPreferredSize(newSize);
		glassPane.setSize(newSize);
        // The glass pane must stay above the resized graph panel to keep receiving mouse events.
        layeredPane.moveToFront(glassPane);
		invalidate();
		validate();
		repaint();
	}

    public SGEditable getGraph() {
        return graph;
    }

	/**
	 * Opens the rich text composer, but only for titles, footnotes and drawn elements that have
	 * compound text.
	 */
	void askAndSaveTextAttrs() {
        if( !( currentElement instanceof SGEETitleFootnote ||
             ( currentElement instanceof SGDraw && ((SGDraw)currentElement).hasCompoundText() ) ))  {
            return;
        }
		double fontScale = 1.0;
		CompositeTextInterface text;
		RichTextInterface[] saveText;
		CompositeTextPanel panel;
		if (textEditor != null) {
			// The text pane's scale only applies when it is editing this same element.
			if (editingText == currentElement && (textEditor instanceof SGTextPane)) {
				fontScale = ((SGTextPane) textEditor).getFontScale();
			}
			endTextEditing();
			drawBorder = false;
		}
		if (editingText != null) {
			endTextEditing();
			drawBorder = false;
		}
		if( !currentElement.isSelected() ) {
			currentElement.setSelected(true);
		}
		// Actions pushed after this point are dropped if the dialog is cancelled.
		lastSavedAction = getLastAction();
		text = (CompositeTextInterface) currentElement;
		saveText = text.getRichText();
		double sx = (transform == null ? 1.0 : transform.getScaleX());
		double sy = (transform == null ? 1.0 : transform.getScaleY());
		// Finds a font scale so the on-screen text is at least as wide as the original text scaled
		// by sx. With sy=2 and a 10pt font, sizes 20, 21, 22 and so on are tried until the summed
		// width reaches the scaled original. All-empty text gives size1=0, so the loop is skipped.
		if (saveText.length > 0 && saveText[0].getText() != null) {
			int size1 = 0;
			int size2 = 0;
			FontMetrics fm1 = null;
			FontMetrics fm2 = null;
			Graphics gc = getGraphics();
			Font f;
			Font sf;
			int delta = 0;
			for (int i = 0; i < saveText.length; i++) {
				f = saveText[i].getFont();
				sf = new Font(f.getFamily(), f.getStyle(), (int) (sy * f.getSize()));
				if(gc != null ) {
					fm1 = gc.getFontMetrics(f);
				}
				else {
					fm1 = Toolkit.getDefaultToolkit().getFontMetrics(f);
				}
				size1 += (int) (sx * fm1.stringWidth(saveText[i].getText()));
				if(gc != null ) {
					fm2 = gc.getFontMetrics(sf);
				}
				else {
					fm2 =Toolkit.getDefaultToolkit().getFontMetrics(sf);
				}
				size2 += fm2.stringWidth(saveText[i].getText());
			}
			// grow the scaled font until the text is at least as wide as the scaled original
			while(size2 < size1) {
				size2 = 0;
				delta++;
				for (int i = 0; i < saveText.length; i++) {
					f = saveText[i].getFont();
					sf = new Font(f.getFamily(), f.getStyle(), (int) (sy * f.getSize()+delta ));
					if(gc != null )
						fm2 = gc.getFontMetrics(sf);
					else
						fm2 = Toolkit.getDefaultToolkit().getFontMetrics(sf);
					size2 += fm2.stringWidth(saveText[i].getText());
				}
			}
			// The ratio of the line heights becomes the scale passed to the composer.
			fontScale = (double)fm2.getHeight()/fm1.getHeight();
		}
		ComputedTextInterface cti =null;
		if( graph instanceof ComputedTextInterface ) {
			cti = (ComputedTextInterface)graph;
		}
		panel = new CompositeTextPanel(text, cti, fontScale, colorGrabber );
		int result = SGDialog.showInputDialog(this, RB.getStringResource("SGEditor.", "textComposer.txt"), panel);
		savedPanel = panel;
		// A result of -1 returns without accepting or undoing: the panel and title are stashed,
		// and this frame is registered with the colour grabber.
		if (result == -1) {
			savedPanel = panel;
			savedTitle = RB.getStringResource("SGEditor.", "textComposer.txt");
			colorGrabber.addActionListener(this);
			colorGrabber.setLastListener(this);
			return;
		}
		savedPanel = null;
		panel.done();
		if (result != 0) {
			// Any result other than 0 restores the original rich text and drops the actions pushed
			// meanwhile.
			text.setRichText(saveText);
			discardActionsUpto(lastSavedAction);
		}
	}

    private GraphCustomizerPanel graphCustomizerPanel = null;
    void askAndSaveGraphAttrs() {
        if (textEditor != null) {
			endTextEditing();
			drawBorder = false;
		}
        if( !(currentElement instanceof SGOverlayContainer )) {
            currentElement = null;
        }
        if( drawBorder ) {
            drawBorder = false;
            updateFormat();
        }
        graph.clearSelection();

		Dimension save = graph.getGraphSize();
		lastSavedAction = getLastAction();
		graphCustomizerPanel = new GraphCustomizerPanel(this, colorGrabber);
        // Double buffering is off only while the dialog is showing and is turned back on before
        // the result is handled.
        RepaintManager rm = RepaintManager.currentManager(this);
        rm.setDoubleBufferingEnabled(false);
		int result = SGDialog.showInputDialog(this, RB.getStringResource("SGEditor.", "tgraphprop.txt"), graphCustomizerPanel);
        rm.setDoubleBufferingEnabled(true);
        if( result == -1 ) {
			savedPanel = graphCustomizerPanel;
			savedTitle = RB.getStringResource("SGEditor.", "tgraphprop.txt");
			colorGrabber.addActionListener(this);
			colorGrabber.setLastListener(this);
			return;
		}
        graphCustomizerPanel = null;
        // An accepted dialog, or one that pushed no action, keeps its changes; a size change then
        // updates the title and resizes later on the event thread.
        if (result == 0 || lastSavedAction == getLastAction()) {
			Dimension d = graph.getGraphSize();
			if (save.width != d.width || save.height != d.height) {
				// With no current directory, the title uses an empty name.
				String name = (currentDirectory == null ? emptyString : currentDirectory.getName());
				String message = Message.format(RB.getStringResource("SGEditor.", "title.fmt.txt"), name, INCHES.format(d.width / 100.0), INCHES.format(d.height / 100.0));
				setTitle(message);
				SwingUtilities.invokeLater(doSizeAndPaint);
			}
		} else {
			// Changes are undone, then the size is recomputed because the undone actions may have
			// resized the graph.
			undoAndDiscardActionsUpto(lastSavedAction);
            dirty = true;
            updateSize();
		}
	}

	void askAndSaveLegendAttrs() {
		if (currentElement instanceof SGEELegend) {
			if (editingText != null) {
				endTextEditing();
			}
			int result;

			SGEELegend legend = (SGEELegend)currentElement;
			lastSavedAction = getLastAction();
			LegendCustomizerPanel panel = new LegendCustomizerPanel(legend, colorGrabber);
			result = SGDialog.showInputDialog(this, RB.getStringResource("SGEditor.", "tlegendprop.txt"), panel);
			if (result == -1) {
                savedPanel = panel;
                savedTitle = RB.getStringResource("SGEditor.", "tlegendprop.txt");
                colorGrabber.addActionListener(this);
                colorGrabber.setLastListener(this);
                return;
            }
			if(result != 0) {
				undoAndDiscardActionsUpto(lastSavedAction);
			}
		}
	}

    JPanel savedPanel = null;
    String savedTitle = null;
    SGEditableElement savedElement = null;
    private PlotAreaCustomizerPanel plotCustomizerPanel = null;
	void askAndSavePlotAttrs() {
		SGOverlayContainer parent;
		if( currentElement == null ) {
			return;
		}
		if (editingText != null) {
			endTextEditing();
			drawBorder = false;
		}
		if( drawBorder ) {
			drawBorder = false;
			updateFormat();
		}
		parent = currentElement.getContainer();
		// An element outside any container gets the axis dialog if it is an axis; otherwise
		// nothing opens.
		if( parent == null ) {
            if( currentElement instanceof SGEEAxis ) {
                askAndSaveAxisAttrs();
            }
			return;
		}
		int result;

		lastSavedAction = getLastAction();

		plotCustomizerPanel = new PlotAreaCustomizerPanel(parent, currentElement, colorGrabber);
		result = SGDialog.showInputDialog(this, RB.getStringResource("SGEditor.", "tplotprop.txt"), plotCustomizerPanel, this);
		if( result == -1 ) {
			savedPanel = plotCustomizerPanel;
			savedTitle = RB.getStringResource("SGEditor.", "tplotprop.txt");
			colorGrabber.addActionListener(this);
			colorGrabber.setLastListener(this);
			return;
		}
		if( result != 0 ) {
			undoAndDiscardActionsUpto(lastSavedAction);
		}
        if (currentElement instanceof SGEEAxis) {
            Font curFont = ((SGEEAxis) currentElement).getLabelTextStyle().getFont();
            if( curFont == null && currentElement instanceof DefaultTextInterface ) {
                curFont = ((DefaultTextInterface)currentElement).getDefaultFont();
            }
            if (curFont != null) {
                updateFormatToolbar(curFont);
            }
        }
        plotCustomizerPanel = null;

	}


	void askAndSaveAxisAttrs() {
		if( currentElement instanceof SGEEAxis ) {
			if (editingText != null) {
				endTextEditing();
			}
			int result;

			SGEEAxis axis = (SGEEAxis)currentElement;

			lastSavedAction = getLastAction();
			SimpleAxisCustomizerPanel panel = new SimpleAxisCustomizerPanel(axis, colorGrabber);
			result = SGDialog.showInputDialog(this, RB.getStringResource("SGEditor.", "taxisprop.txt"), panel);
			// This dialog has no -1 branch: every result other than 0 undoes.
			if(result != 0) {
				undoAndDiscardActionsUpto(lastSavedAction);
			} else {
				updateFormat();
			}
		}
	}

	private TextInterface savedTextStyle = null;

	void askAndSaveFontAttrs() {
		int result;
		TextInterface ts = null;


		if (textEditor instanceof TextInterface) {
			ts = (TextInterface) textEditor;
		}
		else if (drawBorder) {
			if (currentElement instanceof SGEEAxis) {
				ts = ((SGEEAxis) currentElement).getLabelTextStyle();
			} else if (currentElement instanceof SGEELegend) {
				ts = ((SGEELegend) currentElement).getTitleTextStyle();
			}
			// While drawBorder is set, a drawn element's label style overrides any axis or legend
			// style; ts stays null if nothing matches.
			if( currentElement instanceof SGDraw ) {
				ts = ((SGDraw)currentElement).getLabelTextStyle();
			}
		}
		else if( currentElement instanceof SGDraw) {
			ts = (SGDraw)currentElement;
		}

		lastSavedAction = getLastAction();
		JPanel panel = new SimpleTextCustomizerPanel(ts, colorGrabber);
		result = SGDialog.showInputDialog(this, RB.getStringResource("SGEditor.", "fontChooser.txt"), panel);
		if( result == -1 ) {
			savedPanel = panel;
			savedTitle = RB.getStringResource("SGEditor.", "fontChooser.txt");
			// The text style is kept with the stashed panel so the dialog can be resumed on it.
			savedTextStyle = ts;
			colorGrabber.addActionListener(this);
			colorGrabber.setLastListener(this);
			return;
		}
		if (result != 0) {
			undoAndDiscardActionsUpto(lastSavedAction);
		} else {
			updateFormatToolbar(ts);
		}
	}

	/**
	 * Any pushed action makes undo available from both the menu item and the toolbar button.
	 */
	public void pushAction(Object item, Object command) {
		actionStack.push(new Object[] {item, command});
		undo.setEnabled(true);
		undoButton.setEnabled(true);
	}




}
