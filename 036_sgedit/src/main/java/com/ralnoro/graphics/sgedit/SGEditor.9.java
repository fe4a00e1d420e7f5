package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sgedit.draw.DrawInterface;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.draw.SGList;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JToggleButton;
import javax.swing.event.MenuListener;
import javax.swing.text.BadLocationException;

/**
 * SGEditor is the container for the StatGraphComponent and its editing components
 */
public class SGEditor extends JFrame 
    implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver, Apply, 
               SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface,
               SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface
{
    StatGraphComponent graph;
    GlassPane glassPane;
    SGEditableElement currentElement;

    private JLayeredPane layeredPane;
    private JToggleButton[] annotations;

    private boolean ready = false;

    int drawType = -1;

    private JComboBox fontName, fontSize;
    private SwatchComboBox colorBox;
    private JToggleButton bold, italic;

    private boolean drawBorder = false;
    SGEditableElement editingText;
    JComponent textEditor;

    void updateFormat()  {
	// An SGDraw decides its own enablement and overrides drawBorder.
	boolean enabled = drawBorder;
        if (currentElement instanceof SGDraw) {
            enabled = ((SGDraw) currentElement).isFormattingEnabled();
        }
	fontName.setEnabled(enabled);
	fontSize.setEnabled(enabled);
	bold.setEnabled(enabled);
	italic.setEnabled(enabled);
	colorBox.setEnabled(enabled);
	if (enabled && currentElement != null) {
	    TextInterface ti = null;
	    if (currentElement instanceof SGEEAxis) {
	    	ti = ((SGEEAxis)currentElement).getLabelTextStyle();
	    } else if (currentElement instanceof SGEELegend) {
                ti = ((SGEELegend)currentElement).getTitleTextStyle();
            } else if (currentElement instanceof SGDraw) {
                ti = (SGDraw)currentElement;
	    } 
            if (ti == null) return;

            // update the toolbar without notifying its listeners
            String family = ti.getFontFamily();
            if ((family == null || family.length() == 0) && ti instanceof DefaultTextInterface) {
                family = ((DefaultTextInterface)ti).getDefaultFontFamily();
            }
            // Listeners are detached while the toolbar is synced to the element, so that setting
            // the selection does not fire actions that would write the shown values back onto the
            // element. They are re-added in their original order.
            ActionListener[] listeners = fontName.getActionListeners();
            for (int i = 0; i < listeners.length; i++) {
                fontName.removeActionListener(listeners[i]);
            }
            fontName.setSelectedItem(family);
            for (int i = 0; i < listeners.length; i++) {
                fontName.addActionListener(listeners[i]);
            }
            
            // A size of -1 means unset, so the default size is used when one is available.
            int fsz = ti.getFontSize();
            if (fsz == -1 && ti instanceof DefaultTextInterface) {
                fsz = ((DefaultTextInterface)ti).getDefaultFontSize();
            }
            String fsize = Integer.toString(fsz);
            // An empty first entry is dropped before the scan below, because Integer.parseInt on
            // an empty string throws. The list is assumed to hold at least one item, and every
            // remaining item must parse as an integer.
            if (((String)fontSize.getItemAt(0)).length() == 0) {
                // first item in font size list is empty
                fontSize.removeItemAt(0);
            }
            // This keeps the size list in ascending order by inserting fsz before the first larger
            // entry. For example, with 8, 10, 12 and fsz 11, the list becomes 8, 10, 11, 12. With
            // fsz 14, nothing is larger, so 14 is appended below.
            boolean found = false;
            for (int i = 0; i < fontSize.getItemCount(); i++) {
                String value = (String)fontSize.getItemAt(i);
                int sz = Integer.parseInt(value);
                if (sz == fsz) {
                    found = true;
                    break;
                }
                if (sz > fsz) {
                    fontSize.insertItemAt(fsize, i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // larger than all in list
                fontSize.insertItemAt(fsize, fontSize.getItemCount());
            }
            listeners = fontSize.getActionListeners();
            for (int i = 0; i < listeners.length; i++) {
                fontSize.removeActionListener(listeners[i]);
            }
            fontSize.setSelectedItem(fsize);
            for (int i = 0; i < listeners.length; i++) {
                fontSize.addActionListener(listeners[i]);
            }

            listeners = bold.getActionListeners();
            for (int i = 0; i < listeners.length; i++) {
                bold.removeActionListener(listeners[i]);
            }
            bold.setSelected(ti.isBold());
            for (int i = 0; i < listeners.length; i++) {
                bold.addActionListener(listeners[i]);
            }

            listeners = italic.getActionListeners();
            for (int i = 0; i < listeners.length; i++) {
                italic.removeActionListener(listeners[i]);
            }
            italic.setSelected(ti.isItalic());
            for (int i = 0; i < listeners.length; i++) {
                italic.addActionListener(listeners[i]);
            }

            Color c = ti.getFontColor();
	    if (c == null && ti instanceof DefaultTextInterface) {
		c = ((DefaultTextInterface)ti).getDefaultFontColor();
	    }
            listeners = colorBox.getActionListeners();
            for (int i = 0; i < listeners.length; i++) {
                colorBox.removeActionListener(listeners[i]);
            }
            colorBox.setSelectedItem(c);
            for (int i = 0; i < listeners.length; i++) {
                colorBox.addActionListener(listeners[i]);
            }
	} else {
            if (textEditor instanceof SGTextPaneInline) {
                updateFormatToolbar((SGTextPaneInline)textEditor);
            } else if (editingText instanceof SGDraw) {
                updateFormatToolbar((SGDraw)editingText);
            }
        }
	
    }

    /**
     * A null draw disables every formatting control.
     */
    void enableFormat(SGDraw draw) {
        boolean enabled = draw != null ? draw.isFormattingEnabled() : false;
	fontName.setEnabled(enabled);
	fontSize.setEnabled(enabled);
	bold.setEnabled(enabled);
	italic.setEnabled(enabled);
	colorBox.setEnabled(enabled);
    }
    
    public void mouseClicked(MouseEvent e) {
        if (graph == null || !ready) return;

        if (annotations[1].isSelected() || annotations[0].isSelected()) {
            return;
        }

        if (e.getSource() == glassPane) {
            MouseEvent adjE = createAdjustedMouseEvent(e);

            boolean update = false;
            if (editingText != null) {
                if (textEditor != null) {
                    // A click inside the active text editor is left to the editor, with its
                    // coordinates made relative to the editor.
                    if (textEditor.contains(adjE.getX()-textEditor.getX(), adjE.getY()-textEditor.getY())) return;
                } else if (editingText instanceof SGDraw) {
                    int handle = ((SGDraw)editingText).getHandleAt(adjE.getX(), adjE.getY());
                    // A hit on handle 10 of the edited SGDraw goes to the draw element and keeps
                    // editing active.
                    if (handle == 10) {
                        ((SGDraw) editingText).mouseClicked(adjE);
                        return;
                    }
                } 
                // Any other click ends text editing before the graph is hit-tested.
                endTextEditing();
                repaint();
            }

            graph.mouseClicked(adjE);
            
            SGEditableElement newElement = graph.getElementAt(adjE.getX(), adjE.getY());
            Point org = graph.getOrigin(newElement);
            int x = adjE.getX() - org.x;
            int y = adjE.getY() - org.y;
            if (currentElement != null && currentElement != newElement) {
                // Ctrl-click keeps the previous element selected only when it is a DrawInterface.
                // In every case the change forces a toolbar refresh.
                if (!adjE.isControlDown() ||
                    !(currentElement instanceof DrawInterface)) {
                    currentElement.setSelected(false);
                } 
                update = true;
            }
            if (newElement instanceof SGEETitleFootnote) {
                ((SGEETitleFootnote) newElement).setSelected(x,y,true);
                update = true;
            } else if (newElement instanceof SGEETitleFootnote) {
                ((SGEETitleFootnote) newElement).setSelected(x,y,true);
                update = true;
            }
            currentElement = newElement;

            boolean oldDrawBorder = drawBorder;
            if (newElement != null) {
                // x and y are relative to the element's origin. drawBorder is true only when the
                // click hit editable text. When nothing was hit, it keeps its previous value.
                drawBorder = (newElement instanceof SGEETitleFootnote) ||
                              (newElement instanceof SGEEAxis && ((SGEEAxis)newElement).getLabelArea().contains(x, y)) ||
                              (newElement instanceof SGEELegend && ((SGEELegend)newElement).getTitleArea().contains(x, y)) ||
                              (newElement instanceof SGDraw) && ((SGDraw)newElement).getTextBoundingBox().contains(x, y);
            }
            // A change in drawBorder alone is enough to refresh the toolbar.
            update |= oldDrawBorder != drawBorder;

            // On a double click, the text under the cursor starts inline editing. Otherwise an
            // attribute dialog opens for the element type, or for the whole graph when no element
            // was hit.
            if (e.getClickCount() > 1) {
                
                fontName.setEnabled(drawBorder);
                fontSize.setEnabled(drawBorder);
                bold.setEnabled(drawBorder);
                italic.setEnabled(drawBorder);
                colorBox.setEnabled(drawBorder);

                if (drawBorder) {
                    startTextEditing();

                    if (textEditor instanceof SGTextPaneInline) {
                    // find the character position in the text pane
                    SGTextPaneInline textPane = (SGTextPaneInline)textEditor;
		    // A fit policy of 0 is treated as wrapping, so the vertical position is also compared.
		    boolean wrap = (textPane.getTextFitPolicy() == 0);
                    javax.swing.text.Document doc = textPane.getDocument();
                    try {
                        int len = doc.getLength();
                        Container parent;
                        // The raw event coordinates are used here, not the adjusted ones. They are
                        // translated into pane space by the pane's own position when it sits
                        // directly in the layered pane, otherwise by its parent's position.
                        int x0 = e.getX();
                        int y0 = e.getY();
                        parent = textPane.getParent();
                        if (parent == layeredPane) {
                            x0 -= textPane.getX();
                            y0 -= textPane.getY();
                        } else {
                            x0 -= parent.getX();
                            y0 -= parent.getY();
                        }

                        // The caret goes one before the first position whose right edge, and
                        // bottom edge when wrapping, passes the click. If no position qualifies,
                        // or modelToView throws, the caret stays where startTextEditing put it.
                        for (int i=1; i<len; i++) {
                            Rectangle caretCoords = textPane.modelToView(i);
                            if ((caretCoords.x + caretCoords.width) > x0  && (!wrap || ((caretCoords.y + caretCoords.height) > y0))) {
                                textPane.setCaretPosition(i-1);
                                break;
                            }
                        }
                    } catch (BadLocationException ble) {
                    } catch (IllegalArgumentException iae) {
                        // catches modelToView above
                    }
                    } else if (textEditor instanceof SGTextField) {
                        Point loc = textEditor.getLocation();
                        ((SGTextField)textEditor).setCaretPosition((int)(e.getX()-loc.getX()),(int)(e.getY()-loc.getY()));
                    } else if (editingText instanceof SGDraw) {
                        SGDraw draw = (SGDraw) editingText;
                        String label = draw.getLabel();
                        if (label != null && label.length() > 0) {
                            draw.setCaretPosition(e.getX(), e.getY());
                        }
                        enableFormat((SGDraw)editingText);
                        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                    }
                    // drawBorder is cleared and the method returns, so neither the attribute
                    // dialogs nor the toolbar refresh below run.
                    drawBorder = false;
                    return;
                }
                
                // The legend and axis checks must stay ahead of the generic non-null fallback.
                if (currentElement instanceof SGEELegend) {
                    askAndSaveLegendAttrs();
                } else if (currentElement instanceof SGEEAxis) {
                    askAndSavePlotAttrs();
                } else if (currentElement instanceof SGDraw) {
                    askAndSaveAnnoAttrs();
                } else if (currentElement instanceof SGList) {
                    askAndSaveAnnoAttrs();
                } else if (currentElement != null ) {
                    askAndSavePlotAttrs();
                } else { // currentElement == null
                    askAndSaveGraphAttrs();
                }
                return;
            }
            if (update) {
                updateFormat();
                updateAlign(currentElement);
                updateEditMenu(false);
                layeredPane.repaint();
            }
        } else {
            if (e.isPopupTrigger()) {
                doPopupMenu(e);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        if (graph == null || !ready) return;

        if (annotations[1].isSelected() || annotations[0].isSelected()) return;

        // Popup triggers are handled before the source check, so they work from any component.
        if (e.isPopupTrigger()) {
            doPopupMenu(e);
            return;
        }
        
        if (e.getSource() != glassPane) {
            return;
        }
        // Only left-button presses on the glass pane start or continue drawing.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) return;

        // edit is in progress, have separate handler
        if (annotations[2].isSelected()) {
            graph.mousePressed(createAdjustedMouseEvent(e));
            repaint();
            return;
        }
                
        // Otherwise a new drawType element is created, and toggle 2 is set so that later presses
        // and the release reach it.
        currentElement = graph.createDrawElement(drawType, createAdjustedMouseEvent(e));
        annotations[2].setSelected(true);
        updateAlign(currentElement);
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
        updateFormat();
        
    }

    public void mouseReleased(MouseEvent e) {
        if (graph == null || !ready) return;

	// Releases are ignored unless a draw is in progress, even when they are popup triggers.
	if (!annotations[2].isSelected()) return;
        
        if (e.isPopupTrigger()) {
            doPopupMenu(e);
            return;
        }
        
        if (e.getSource() != glassPane) {
            return;
        }
        
        MouseEvent ee = createAdjustedMouseEvent(e);
        graph.mouseReleased(ee);
        // The cursor is reset from the unadjusted coordinates.
        resetCursor(e.getX(), e.getY());
    }


}
