package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.event.MenuListener;

public class SGEditor
extends JFrame
implements
MouseListener, ActionListener, MenuListener, MouseMotionListener,
ImageObserver, Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface,
SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface
 {

    /**
     * The toolbar container at the top of this frame
     */
    ToolbarPanel toolbarsNorth;

    /**
     * The default text when the current element provides none
     */
    private static String emptyString = new String();

    /**
     * A reference to the currently selected SGEditableElement
     */
    SGEditableElement currentElement;

    /**
     * A flag to mark when we are running without showing the frame
     */
    private boolean batchMode = false;

    /**
     * The current text editor
     */
    JComponent textEditor;

    /**
     * A flag to mark when to discard text events
     */
    boolean discardActions = false;

    /**
     * The main entry point for the application
     *
     * @param args an array of commandline arguments
     */
    public static void main(String args[]){

        try{
            /*
             * Use the system look and feel only if it is one of the
             * known ones; otherwise fall back to Metal
             */
            String laf = UIManager.getSystemLookAndFeelClassName();

            // Only these three class names are used as given; any other system look and feel is
            // replaced by Metal.
            if (laf.equalsIgnoreCase("com.sun.java.swing.plaf.motif.MotifLookAndFeel") ||
                laf.equalsIgnoreCase("javax.swing.plaf.metal.MetalLookAndFeel") ||
                laf.equalsIgnoreCase("com.sun.java.swing.plaf.windows.WindowsLookAndFeel") )
            {
                UIManager.setLookAndFeel(laf);
            }
            else{
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
        }
        catch(Exception e){
            // Any failure leaves the default look and feel; startup continues.
            System.out.println(RB.getStringResource("SGEditor.", "systemlookandfeelwarning.ex.txt"));
        }

        SGEditor frame = null;

        // A null or empty argument array uses the no-argument constructor.
        if (args == null || args.length == 0)
          frame = new SGEditor();
        else
          frame = new SGEditor(args);

        // In batch mode the frame is never packed, sized or shown.
        if (frame.batchMode)
          return;

        frame.setIconImage(Util.getImage(SGEditor.class,"sgeditor.gif"));

        try{
          // If pack fails with a NullPointerException, the frame falls back to a fixed 800x600
          // size.
          frame.pack();
        }
        catch(NullPointerException npe){
          npe.printStackTrace();
          frame.setSize(800, 600);
        }
        frame.setVisible(true);
        RepaintManager.currentManager(frame).setDoubleBufferingEnabled(true);
        frame.setState(Frame.NORMAL);
        frame.toFront();
        frame.requestFocus();
    }

    /**
     * Removes the specified toolbar from the toolbar panel. If the toolbar is
     * in a floating dialog, then that encapsulating dialog is disposed.
     *
     * @param tb the tool bar to be removed
     */
    private void removeToolBar(JToolBar tb) {
        Container parent = null;
        parent = tb.getTopLevelAncestor();
        // A toolbar that has been floated sits in its own JDialog, so that dialog is disposed; a
        // docked toolbar is only hidden.
        if(parent instanceof JDialog)
            ((JDialog)parent).dispose();
        tb.setVisible(false);
    }

    /**
     * Adds the specified toolbar to the toolbar panel.
     *
     * @param tb The tool bar to be added
     */
    private void addToolBar(JToolBar tb) {
        // A floated toolbar may have been turned vertical, and the north panel holds it
        // horizontally.
        tb.setOrientation(JToolBar.HORIZONTAL);

        // Adding a component that is already a child would move it to the end, so the check keeps
        // a re-shown toolbar in its place.
        if (!toolbarsNorth.isAncestorOf(tb))
          toolbarsNorth.add(tb);

        tb.setVisible(true);
    }

    /**
     * Used to set the current text editor's text.
     *
     * @param modified true if we are setting the modified Text
     */
    private void _setCurrentText(boolean modified){
        // Editors other than SGTextField are left untouched, and focus is not requested.
        if (!(textEditor instanceof SGTextField)) return ;

        SGTextField textField = (SGTextField)textEditor;
        String text = textField.getText();

        boolean isLegend = currentElement instanceof SGEELegend;
        boolean isAxis = currentElement instanceof SGEEAxis;
        boolean isDraw = currentElement instanceof SGDraw;

        if (modified){
            /*
             * An empty text is replaced by a single space
             */
            if(text == null || text.length() == 0)
              text = " ";

            /*
             * Set our flag, so that the action listeners
             * will not relay the events
             */
            discardActions = true;

            if (isLegend)
              ((SGEELegend)currentElement).setTitle(text);
            else if (isAxis)
              ((SGEEAxis)currentElement).setLabel(text);

            discardActions = false;
        }
        else{
            // An element that is not a legend, axis or SGDraw compares as empty text.
            String elementText = emptyString;

            /*
             * Get the current text of the element
             */
            if ( isLegend )
              elementText = ((SGEELegend)currentElement).getTitle();
            else if ( isAxis )
              elementText = ((SGEEAxis)currentElement).getLabel();
            else if ( isDraw )
              elementText = ((SGDraw)currentElement).getLabel();

            /*
             * If the text differs from the field's text,
             * then put it in the textField
             */
            if (!elementText.equals(text)){
                textField.setStartingText(elementText);
                // Selecting all lets the first keystroke replace the whole starting text.
                textField.setSelectAll(true);
            }

        }

        /*
         * Keep the text field at least as large as its current bounds
         */
        Rectangle bounds = textEditor.getBounds();
        Dimension minSize = textEditor.getMinimumSize();

        // The minimum only grows. For example, bounds of 120x20 against a minimum of 80x20 make
        // the minimum 120x20, with the origin kept at the bounds' x and y.
        if (bounds.width > minSize.width|| bounds.height > minSize.height){
            textField.setMinimumSize(new Dimension(bounds.width , bounds.height ));
            textField.setMinimumOrigin(new Point(bounds.x, bounds.y));
        }

        textEditor.requestFocus();
    }

}
