package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.GraphInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.MenuListener;
import javax.swing.text.Caret;
import javax.swing.text.Document;

public class SGEditor extends JFrame
                      implements MouseListener, ActionListener, MenuListener,
                                 MouseMotionListener, ImageObserver, Apply,
                                 SGActionListener, PropertyChangeListener,
                                 GraphInterface, SaveInterface,
                                 KeyListener, ItemListener, FocusListener,
        GroupAttrsInterface
                                 {

    StatGraphComponent graph;

    JButton paste;
   
    GlassPane glassPane;
    SGEditableElement currentElement;
  
    ScaledPanel graphPanel;
   
    JPopupMenu plotPM;

    JPopupMenu axisPM;
    
    JPopupMenu shapePM;
    
    JPopupMenu drawTextPM;
    JPopupMenu groupPM;
  
    
   private JMenu editMenu;
    private JLayeredPane layeredPane;
   
   /**
    * Mouse handlers read indices 0 to 2, so the array needs at least three buttons.
    */
   private JToggleButton[] annotations;



    // action listener for "Graph" menu and buttons to perform
    // menu commands.
    GraphActionListener graphListener;
    /**
     * Mouse handlers ignore all events while this is false.
     */
    private boolean ready = false;
    private JComboBox fontName;
    private JComboBox fontSize;
    private SwatchComboBox colorBox;
    private JToggleButton bold;
    private JToggleButton italic;
    
    private boolean drawBorder = false;

    SGEditableElement editingText;
    JComponent textEditor;
     
 
    
    /**
     * Set true around programmatic changes to an element. The axis label check reads it back to
     * learn whether the change went through.
     */
    boolean discardActions = false;

    /**
     * Its scale factors convert element sizes into screen pixels for the inline editor.
     */
    AffineTransform transform = new AffineTransform();
   
    
    private void createAxisPopup() {
        // axis popup menu
        axisPM  = new JPopupMenu();
        String label = RB.getStringResource("SGEditor.", "addEditLabel.txt");
        JMenuItem mi  = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (currentElement instanceof SGEEAxis) {
                   if (currentElement == editingText)
                       return; // editing in progress
                    SGEEAxis axis = (SGEEAxis) currentElement;
                    if (!axis.isLabelOn()) {
                        // turn the label on for a moment to see whether
                        // the graph has room for it, then turn it off again
                        discardActions = true;
                        axis.setLabelOn(true);
                        String str = axis.getLabel();
                        // The flag was set true just before setLabelOn(true), so reading false
                        // here means something cleared it during that call. That is taken to mean
                        // the graph has no room for the label. The label is switched off again
                        // before the check either way, so the warning path returns with the label
                        // still off.
                        boolean saveDone = discardActions;
                        discardActions = true;
                        axis.setLabelOn(false);
                        if (!saveDone) {
                            discardActions = false;
                            String message = 
                                RB.getStringResource("SGEditor.", "graphTooSmall.txt");
                            JOptionPane.showMessageDialog(getEditor(),
                                    message,
                                RB.getStringResource("SGEditor.", "warning.txt"),
                                JOptionPane.WARNING_MESSAGE);
                            return;                         
                        }
                        // Writes back the label text read while the label was on, which brings the
                        // label back, then re-lays out the panel.
                        discardActions = false;
                        axis.setLabel(str);
                        graphPanel.validate();
                    }
                    startTextEditing(axis);
                }
            }
        });
        
        axisPM.add(mi);
        axisPM.addSeparator();
        label = RB.getStringResource("SGEditor.", "axisprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("axis");
        axisPM.add(mi);

        axisPM.addSeparator();
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        axisPM.add(mi);
        
    }

    
    private void createPlotPopupMenu() {
        plotPM = new JPopupMenu();
        String label = RB.getStringResource("SGEditor.", "paste.txt");
        JMenuItem mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
          mi.setEnabled(false);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                graph.paste();
            }
            });
        plotPM.add(mi);

        plotPM.addSeparator();
        label = RB.getStringResource("SGEditor.", "plotprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("plot");
        plotPM.add(mi);

        plotPM.addSeparator();
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        plotPM.add(mi);
    }

   
    private void createDrawTextPopupMenu() {
        drawTextPM = new JPopupMenu();
        addCCPtoMenu(drawTextPM);

        drawTextPM.addSeparator();
        String label = RB.getStringResource("SGEditor.", "textProperties.txt");
        JMenuItem mi  = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("text");
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        drawTextPM.add(mi);

        addGOtoMenu(drawTextPM);
        drawTextPM.addSeparator();

        label = RB.getStringResource("SGEditor.", "annotationprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                askAndSaveAnnoAttrs();
            }
        });
        drawTextPM.add(mi);

        drawTextPM.addSeparator();
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        drawTextPM.add(mi);
    }
    
    private void createShapePopupMenu() {
        shapePM = new JPopupMenu();
        addCCPtoMenu(shapePM);
       
        shapePM.addSeparator();
        String label = RB.getStringResource("SGEditor.", "addEditText.txt");
        JMenuItem mi  = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                if (currentElement == editingText)
                    return; // editing in progress
                // Throws ClassCastException if the current element is not an SGDraw.
                SGDraw draw = (SGDraw) currentElement;
                // The font controls are enabled before editing starts, so they can be used on the
                // new text.
                fontName.setEnabled(true);
                fontSize.setEnabled(true);
                bold.setEnabled(true);
                italic.setEnabled(true);
                colorBox.setEnabled(true);
                startTextEditing(draw);
            }
        });
        
        shapePM.add(mi);

        label = RB.getStringResource("SGEditor.", "font.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                askAndSaveFontAttrs();
            }
        });
        shapePM.add(mi);
        addGOtoMenu(shapePM);

        shapePM.addSeparator();
        label = RB.getStringResource("SGEditor.", "annotationprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                askAndSaveAnnoAttrs();
            }
        });
        shapePM.add(mi);

        shapePM.addSeparator();
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        shapePM.add(mi);
    }

    private void createGroupPopupMenu() {
        groupPM = new JPopupMenu();
        addCCPtoMenu(groupPM);
        addGOtoMenu(groupPM);
        groupPM.addSeparator();
        String label = RB.getStringResource("SGEditor.", "graphprop.txt");
        JMenuItem mi = new JMenuItem(Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(label));
        groupPM.add(mi);
 
    }   
    
    public void mouseEntered(MouseEvent e) {
 
    }


    public void mouseExited(MouseEvent e) {

    }
    
    /**
     * Maps a glass pane event into unscaled graph coordinates and makes this frame its source. The
     * int casts truncate, so 12.9 becomes 12.
     */
    private MouseEvent createAdjustedMouseEvent(MouseEvent e) {
        Point2D p = unscaleFromScreen(e.getX(), e.getY());
    
        return new MouseEvent(this, e.getID(), e.getWhen(),
                  e.getModifiers(), (int)p.getX(), (int)p.getY(),
                  e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }
    
    /**
     * Drags are ignored while annotation button 0 or 1 is selected. Only glass pane drags reach
     * the graph.
     */
    public void mouseDragged(MouseEvent e) {
        if (graph == null || !ready)
            return;
        
        if (annotations[1].isSelected() || annotations[0].isSelected())
            return;
        
        if (e.getSource() == glassPane) {
            graph.mouseDragged(createAdjustedMouseEvent(e));
            return;
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (graph == null || !ready)
            return;
        
        // Moves reach the graph only while annotation button 2 is selected. The cursor is looked
        // up with the adjusted, unscaled coordinates.
        if (annotations[2].isSelected() && e.getSource() == glassPane) {
            e = createAdjustedMouseEvent(e);
            graph.mouseMoved(e);
            resetCursor(e.getX(), e.getY());
            return;
        }
    }

    /**
     * x and y must be graph coordinates, as passed from mouseMoved.
     */
    public void resetCursor(int x, int y) {
        glassPane.setCursor(graph.getCursorAt(x, y));
    }
    
    /**
     * Dispatches on the current element's type. The first matching type wins, and any other
     * element type starts no editing.
     */
    void startTextEditing() {
        if (currentElement instanceof SGEETitleFootnote) {
            startTextEditing((SGEETitleFootnote) currentElement);
        }
        else if (currentElement instanceof SGEEAxis) {
            startTextEditing((SGEEAxis) currentElement);
        }
        else if (currentElement instanceof SGEELegend) {
            startTextEditing((SGEELegend) currentElement);
        }
        else if (currentElement instanceof SGDraw) {
            startTextEditing((SGDraw) currentElement);
        }
    }

    /**
     * With highlight set, selects the whole text by putting the dot at 0 and moving it to the
     * document length. The cast holds because the one-argument overload always leaves an
     * SGTextPaneInline in textEditor.
     */
    void startTextEditing(SGEETitleFootnote text, boolean highlight) {
        startTextEditing(text);
        if (highlight) {
            SGTextPaneInline textPane = (SGTextPaneInline) textEditor;
            Document doc = textPane.getDocument();
            try {
                int len = doc.getLength();
                Caret caret = textPane.getCaret();
                caret.setDot(0);
                caret.moveDot(len);
            } catch (IllegalArgumentException iae) {}
        }   
    }
    
    /**
     * Hides the element's own painting and places an inline text pane over it in the layered pane.
     * editingText must already be set when the bounds are read, and its bounds, not text's, set
     * the pane size.
     */
    void startTextEditing(SGEETitleFootnote text) {
        drawBorder = false;
        initEditing(text);
        // hide the displayed text
        text.setPaintEnabled(false);
        RichTextInterface[] curText = text.getRichText();
        
        // find size in screen coordinates
        Rectangle rect = scaleToScreen(
            editingText.getBounds()).getBounds();
        
        // The vertical scale is passed to the pane so it can size its fonts to match the scaled
        // graph.
        double sy = transform == null? 1.0:transform.getScaleY();
        // Hiding the pane ends the editing session.
        ComponentListener cl = new ComponentAdapter() {
           public void componentHidden(ComponentEvent e) {endTextEditing();};
        };
       
        int align = text.getAlignment();
        ComputedTextInterface cti = graph instanceof ComputedTextInterface?
                       (ComputedTextInterface) graph:null; 
            SGTextPaneInline textPane = new SGTextPaneInline(this, cl,
                    curText, align, cti, sy);
      
        
        Dimension ms = text.getMaximumSize();
        // Dimension fields are ints, so the scaled size is truncated. A width of 101 at scale 1.25
        // becomes 126, not 126.25.
        ms.width *= transform.getScaleX();
        ms.height *= transform.getScaleY();  
        textPane.setMaximumSize(ms);
        // The minimum size is the element's screen bounds plus 6 pixels each way, which leaves
        // room for the 1-pixel line border and the 2-pixel padding on each side. An 80x20 rect
        // gives 86x26.
        Dimension mn = new Dimension(rect.width+6, rect.height+6);
        textPane.setMinimumSize(mn);
        int textFitPolicy = text.getTextFitPolicy();
        textPane.setTextFitPolicy(textFitPolicy);
        textPane.setAlignment(text.getAlignment());
        
        // The preferred size starts out equal to the minimum, so the pane opens at the element's
        // own size.
        Dimension ps = mn;
        Point org = new Point();
        org = graph.getOrigin(currentElement);
        
        // The origin comes in graph coordinates and is converted to screen coordinates here. rect
        // is already in screen coordinates, so the two add directly.
        Point2D p2 = scaleToScreen(org.x, org.y);  
        org.x = (int) p2.getX();
        org.y = (int) p2.getY();  
        int x = org.x + rect.x;
        int y = org.y + rect.y;
        // Alignment 0 centres the pane on the element's screen centre, one pixel higher; other
        // alignments offset the top-left corner by (-3, -4). For x=100, y=50 and an 80x20 rect, ps
        // is 86x26, cx=140, cy=60, and the bounds are (97, 46, 86, 26).
        if (align == 0) {
            int cx = x + rect.width/2;
            int cy = y + rect.height/2;
            textPane.setBounds(cx-ps.width/2, cy-ps.height/2 -1, ps.width, ps.height);
        } else
            textPane.setBounds(x-3, y - 4, ps.width, ps.height);

        // Uses the element's background when it has one turned on, otherwise the graph's. A null
        // colour falls back to the default background colour, or to white.
        Color fill;
        if (text.isBackgroundOn()) {
            fill = text.getBackgroundColor();
            if (fill == null)
                fill = text instanceof DefaultBackInterface ?
                    ((DefaultBackInterface) text).getDefaultBackgroundColor() : 
                         Color.WHITE;
       
        } else {
            fill  = graph.getBackgroundColor();
            if (fill == null)
                fill = graph instanceof DefaultBackInterface ?
                    ((DefaultBackInterface) graph).getDefaultBackgroundColor() : 
                        Color.WHITE;
            
        }
        
        // A null border colour falls back to the default border colour, or to gray. The same
        // colour is used for the caret.
        Color line  = text.getBorderColor();
        
        if (line == null) {
                line = text instanceof DefaultBackInterface ?
                    ((DefaultBackInterface) text).getDefaultBorderColor() : 
                        Color.GRAY;
        }          
            
        textPane.setBackground(fill);
        textPane.setCaretColor(line);
        // Selected text is drawn in the fill colour over the first run's font colour, which
        // inverts the text while it is selected. The selection colour is left unchanged when there
        // is no first run.
        textPane.setSelectedTextColor(fill);
        if (curText != null && curText[0] != null)
            textPane.setSelectionColor(curText[0].getFontColor());
        // The padding is 2 pixels plus the element's own border insets, inside a 1-pixel line
        // border.
        Insets insets = ((SGEETitleFootnote) editingText).getBorderInsets();
        textPane.setBorder(
            BorderFactory.createCompoundBorder(
             BorderFactory.createLineBorder(line, 1),
            BorderFactory.createEmptyBorder(2+insets.top, 2+insets.left,
                2+insets.bottom, 2+insets.right)));
      
        // Fit policy 0 adds the pane directly, with footnotes using vertical alignment 1. Other
        // policies wrap the pane in an SGNoWrapTextPane and place the pane at the wrapper's
        // origin.
        if (textFitPolicy == 0) {
            if (!text.isTitle()) // footnote
                textPane.setVerticalAlign(1);
            layeredPane.add(textPane);
            layeredPane.moveToFront(textPane);
        } else {
            SGNoWrapTextPane sp = new SGNoWrapTextPane(textPane);
            sp.setBackground(graph.getBackgroundColor());
            sp.setBorder(null);
            
            textPane.setBounds(new Rectangle(0, 0, ps.width, ps.height-1));
            sp.setBounds(x-3, y -4, mn.width, mn.height);      
            
            // Placeholder text starting with "Insert" is selected from position 0 through the
            // first run's length, so typing replaces it.
            if (curText[0].getText().startsWith("Insert")) {
                // select the placeholder text
               
                textPane.setCaretPosition(0);
                Caret caret = textPane.getCaret();
                
                caret.moveDot(curText[0].getText().length());
   
            }
            layeredPane.add(sp);
            layeredPane.moveToFront(sp);
            
        }
        textPane.requestFocus();
        textPane.addMouseListener(this);
        
        updateAlign(currentElement);
   
        // Stored after the pane is placed and focused. The highlight overload reads this field.
        textEditor = textPane;
        layeredPane.repaint();
        
        JMenuItem mi = getItem(
            editMenu,
            RB.getStringResource("SGEditor.", "delete.txt"));
      

        mi.setEnabled(true);
    }
   
}
