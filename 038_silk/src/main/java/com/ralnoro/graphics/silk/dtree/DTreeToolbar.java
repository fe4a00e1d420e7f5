/*
 * Shows a small floating tool window of icon buttons that switch the interaction mode of a
 * TreeCanvas (select, pan, flag, zoom), toggle expanded node text, and offer a reset button.
 * Clicks on the mode buttons reach actionPerformed, which sets the canvas cursor and action mode
 * and clears the other mode buttons so that only one looks pressed. A right-button press shows a
 * popup menu that can hide the window or switch every button between small (24 px) and large (40
 * px) icons. Images load from the "icons/" resource folder through ResourceLoader, using the
 * canvas as the lookup context.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
/**
 * This class provides a toolbar window for use with the TreeCanvas class to
 * help adjust display of the tree.
 */

public class DTreeToolbar extends javax.swing.JDialog implements java.awt.event.ActionListener, java.awt.event.MouseListener {
	private static final long serialVersionUID = -2490998313583637902L;

	/**
	 * The four mode buttons act as a hand-made radio group; actionPerformed deselects the others
	 * whenever one of them fires.
	 */
	MyJToggleButton selectButton = null;
	MyJToggleButton panButton = null;
	MyJToggleButton flagButton = null;
	MyJToggleButton zoomButton = null;
	MyJToggleButton expandTextButton = null;
	MyJButton resetButton = null;
	JSeparator sep = null;
    /**
     * Canvas whose cursor, action mode and tip-text setting this toolbar drives; it is null when
     * the no-argument constructor is used.
     */
    TreeCanvas tree;
    /**
     * Right-click menu holding the "Hide Toolbar" and "Large Icons" items; it is built once in the
     * constructor.
     */
    JPopupMenu menu = null;

    /**
     * Edge lengths, in pixels, of the square buttons in each icon size; setToolbarLarge and
     * setToolbarSmall use the gap between them (16) to shift the window height.
     */
    public static final int SMALL_BUTTON_SIZE = 24;
    public static final int LARGE_BUTTON_SIZE = 40;
    /**
     * Horizontal room allowed per button in the window width formula; six buttons give 6 * PADDING
     * extra pixels.
     */
    public static final int PADDING = 8;

    /**
     * Localized strings; every lookup below passes an English default used when a key is absent.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dtree.silk_dtree_NLS");

	public DTreeToolbar(java.awt.Frame parent, TreeCanvas tr) {
		super(parent);
        tree = tr;
          
        setTitle(ResourceLoader.getResourceString(rb,"DTreeToolbar.Tree_Toolbar.txt","Tree Toolbar"));
		setResizable(false);
		getContentPane().setLayout(null);
		setSize(255,48);
		setVisible(false);
        
        // setup and add toolbar buttons
        selectButton = new MyJToggleButton(loadImageIcon("select_16.gif"));
        selectButton.setToolTipText(ResourceLoader.getResourceString(rb, "DTreeToolbar.Select.txt", "Select"));
        selectButton.addActionListener(this);
        selectButton.addMouseListener(this);
        selectButton.setPreferredSize(new Dimension(24,24));

        panButton = new MyJToggleButton(loadImageIcon("MoveNodes16.gif"));
        panButton.setToolTipText(ResourceLoader.getResourceString(rb,"DTreeToolbar.Pan.txt","Pan"));
        panButton.addActionListener(this);
        panButton.addMouseListener(this);
        panButton.setPreferredSize(new Dimension(24,24));

        flagButton = new MyJToggleButton(loadImageIcon("flagred_16.gif"));
        flagButton.setToolTipText(ResourceLoader.getResourceString(rb,"DTreeToolbar.Flag.txt","Flag"));
        flagButton.addActionListener(this);
        flagButton.setPreferredSize(new Dimension(24,24));
        flagButton.addMouseListener(this);

        zoomButton = new MyJToggleButton(loadImageIcon("focus_16.gif"));
        zoomButton.setToolTipText(ResourceLoader.getResourceString(rb,"DTreeToolbar.Zoom.txt","Zoom"));
        zoomButton.addActionListener(this);
        zoomButton.setPreferredSize(new Dimension(24,24));
        zoomButton.addMouseListener(this);

        expandTextButton = new MyJToggleButton(loadImageIcon("textdetails_16.gif"));
        expandTextButton.setToolTipText(ResourceLoader.getResourceString(rb,"DTreeToolbar.Expanded_Node_Text.txt","Expanded Node Text"));
        expandTextButton.addActionListener(this);
        expandTextButton.setPreferredSize(new Dimension(24,24));
        expandTextButton.addMouseListener(this);
        // The checkbox starts out mirroring the canvas setting, so the first toggle flips the real
        // current state.
        if (tree != null)
            expandTextButton.setSelected(tree.isNodeUseTipText());
        else
            expandTextButton.setSelected(false);

        resetButton = new MyJButton(loadImageIcon("ResetView16.gif"));
        resetButton.setToolTipText(ResourceLoader.getResourceString(rb,"DTreeToolbar.Reset_Tree.txt","Reset Tree"));
        resetButton.addActionListener(this);
        resetButton.setPreferredSize(new Dimension(24,24));
        resetButton.addMouseListener(this);
        
        // 192 is 6 * PADDING + 6 * SMALL_BUTTON_SIZE, the same width setToolbarSmall computes, so
        // the first switch to large icons starts from a matching size.
        setSize(192,32);
        
        Container c = getContentPane();
        // FlowLayout places the buttons in the order they are added below, so the separator falls
        // between the expand-text button and the reset button.
        c.setLayout(new FlowLayout());

        c.add(selectButton);
        c.add(panButton);
        c.add(flagButton);
        c.add(zoomButton);
        c.add(expandTextButton);
        sep = new JSeparator(JSeparator.VERTICAL);
        // The separator takes the reset button's preferred height so it spans the row; both
        // icon-size methods reapply this after resizing the buttons.
        sep.setPreferredSize(new Dimension(2, (int)resetButton.getPreferredSize().getHeight()));
        c.add(sep);
        c.add(resetButton);
        
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
        // Listening on the dialog as well as on each button lets a right-click anywhere in the
        // window open the menu.
        addMouseListener(this);
        
        menu = new JPopupMenu();
        menu.addSeparator();
        JMenuItem hideItem = new JMenuItem(ResourceLoader.getResourceString(rb,"DTreeToolbar.Hide_Toolbar.txt","Hide Toolbar"));
        // actionPerformed matches menu items by the prefixes "Hide" and "Large" of these commands,
        // so renamed commands must keep those prefixes.
        hideItem.setActionCommand("HideToolbar");
        hideItem.addActionListener(this);
        menu.add(hideItem);
        menu.addSeparator();
        JCheckBoxMenuItem largeItem = new JCheckBoxMenuItem(ResourceLoader.getResourceString(rb,"DTreeToolbar.Large_Icons.txt","Large Icons"));
        largeItem.setActionCommand("LargeIcons");
        largeItem.addActionListener(this);
        menu.add(largeItem);
	}
	
	/**
	 * Once the native peer exists and the border insets are known, grows the window by the insets
	 * and shifts every content component by the top-left inset, so the size set earlier stays the
	 * usable inner area. The size is read before super.addNotify because it has to be the
	 * pre-inset value. fComponentsAdjusted limits the adjustment to the first call; a later
	 * addNotify, for example after dispose and show again, would otherwise add the insets a second
	 * time.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if ( fComponentsAdjusted )
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for ( int i = 0; i < components.length; i++ ) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left , getInsets().top );
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;
     
    public DTreeToolbar(String title) {
        this();
        setTitle(title);
    }
    
    public DTreeToolbar () {
        this( (Frame)null, null );
    }

	/**
	* DTreeToolbar.main.
	* @param args An array of command-line arguments.
	*/

    public static void main(String args[]) {
		(new DTreeToolbar()).setVisible(true);
	}
	
	/**
	 * Every show moves the window to screen position (50, 50), so a position the user chose is not
	 * kept across hide and show.
	 */
	public void setVisible(boolean b) {
        if ( b )
            setLocation(50, 50);

                super.setVisible(b);
    }
	
	/**
	 * Forwards the close-box event to DTreeToolbar_WindowClosing only when it comes from this
	 * dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if ( object == DTreeToolbar.this )
				DTreeToolbar_WindowClosing(event);
		}
	}

	/**
	 * The close box disposes the window, releasing its native resources, while the "Hide Toolbar"
	 * menu item only hides it.
	 */
	void DTreeToolbar_WindowClosing(java.awt.event.WindowEvent event) {
		this.dispose();
	}
    
    /**
     * Matches the source against the buttons first; only events from other sources, which are the
     * popup menu items, reach the action-command checks. Each mode branch sets the canvas cursor
     * and action mode and clears the other mode buttons. The expand-text button copies its own
     * state to the canvas, and the "Large" item chooses the icon size from its checkbox state.
     */
    public void actionPerformed(java.awt.event.ActionEvent ae) {
        
        Object source = ae.getSource();
        
        if ( source == selectButton ) {
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            tree.setActionMode(BaseComponentInterface.MODE_SELECT);
            
            panButton.setSelected(false);
            flagButton.setSelected(false);
            zoomButton.setSelected(false);
            resetButton.setSelected(false);
            
        } else if ( source == panButton ) {
            Image image = loadImage("MoveOpen.gif");
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // Builds the pan cursor from the MoveOpen.gif image with its hot spot at (1, 1), near
            // the image's top-left corner.
            Cursor cursor = toolkit.createCustomCursor(image, new Point(1,1), "Pan");
            
            tree.setCursor(cursor);
            tree.setActionMode(BaseComponentInterface.MODE_PAN);
            
            selectButton.setSelected(false);
            flagButton.setSelected(false);
            zoomButton.setSelected(false);
            resetButton.setSelected(false);
            
        } else if ( source == flagButton ) {
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            tree.setActionMode(DecisionTreeInterface.MODE_FLAG);
            
            selectButton.setSelected(false);
            panButton.setSelected(false);
            zoomButton.setSelected(false);
            resetButton.setSelected(false);
         
        } else if ( source == zoomButton ) {
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            tree.setActionMode(BaseComponentInterface.MODE_ZOOM);
            
            selectButton.setSelected(false);
            panButton.setSelected(false);
            flagButton.setSelected(false);
            resetButton.setSelected(false);
        } else if ( source == expandTextButton ) {
            tree.setNodeUseTipText(expandTextButton.isSelected());
        } else if ( ae.getActionCommand().startsWith("Hide") ) {
            this.setVisible(false);
        } else if ( ae.getActionCommand().startsWith("Large") ) {
            // Only the "Large Icons" check item carries this command, which makes the cast hold.
            JCheckBoxMenuItem item = (JCheckBoxMenuItem)ae.getSource();
            if ( item.isSelected() )
                setToolbarLarge();
            else
                setToolbarSmall();
        }      
    }
    /**
     * Swaps in the 32-pixel icons and sets every button to 40 x 40. The width becomes 6 * 8 + 6 *
     * 40 = 288, and the height grows by 40 - 24 = 16 relative to the current height, so 32 becomes
     * 48. The height change therefore expects a switch from the small layout; doLayout then
     * reflows the FlowLayout with the new sizes.
     */
    public void setToolbarLarge() {

        selectButton.setIcon(loadImageIcon("select_32.gif"));
        selectButton.setPreferredSize(new Dimension(LARGE_BUTTON_SIZE,LARGE_BUTTON_SIZE));

        panButton.setIcon(loadImageIcon("MoveNodes32.gif"));
        panButton.setPreferredSize(new Dimension(LARGE_BUTTON_SIZE,LARGE_BUTTON_SIZE));

        flagButton.setIcon(loadImageIcon("flagred_32.gif"));
        flagButton.setPreferredSize(new Dimension(LARGE_BUTTON_SIZE,LARGE_BUTTON_SIZE));

        zoomButton.setIcon(loadImageIcon("focus_32.gif"));
        zoomButton.setPreferredSize(new Dimension(LARGE_BUTTON_SIZE,LARGE_BUTTON_SIZE));
        
        expandTextButton.setIcon(loadImageIcon("textdetails_32.gif"));
        expandTextButton.setPreferredSize(new Dimension(LARGE_BUTTON_SIZE,LARGE_BUTTON_SIZE));

        resetButton.setIcon(loadImageIcon("ResetView32.gif"));
        resetButton.setPreferredSize(new Dimension(LARGE_BUTTON_SIZE,LARGE_BUTTON_SIZE));
        
        setSize(6*PADDING + 6*LARGE_BUTTON_SIZE, LARGE_BUTTON_SIZE + getBounds().height - SMALL_BUTTON_SIZE);
        sep.setPreferredSize(new Dimension(2, (int)resetButton.getPreferredSize().getHeight()));
        doLayout();
            
    }

    /**
     * Reverses setToolbarLarge: 16-pixel icons, 24 x 24 buttons, width 6 * 8 + 6 * 24 = 192, and a
     * height 16 smaller than the current one, so 48 returns to 32.
     */
    public void setToolbarSmall() { 

        selectButton.setIcon(loadImageIcon("select_16.gif"));
        selectButton.setPreferredSize(new Dimension(SMALL_BUTTON_SIZE,SMALL_BUTTON_SIZE));

        panButton.setIcon(loadImageIcon("MoveNodes16.gif"));
        panButton.setPreferredSize(new Dimension(SMALL_BUTTON_SIZE,SMALL_BUTTON_SIZE));

        flagButton.setIcon(loadImageIcon("flagred_16.gif"));
        flagButton.setPreferredSize(new Dimension(SMALL_BUTTON_SIZE,SMALL_BUTTON_SIZE));

        zoomButton.setIcon(loadImageIcon("focus_16.gif"));
        zoomButton.setPreferredSize(new Dimension(SMALL_BUTTON_SIZE,SMALL_BUTTON_SIZE));
        
        expandTextButton.setIcon(loadImageIcon("textdetails_16.gif"));
        expandTextButton.setPreferredSize(new Dimension(SMALL_BUTTON_SIZE,SMALL_BUTTON_SIZE));

        resetButton.setIcon(loadImageIcon("ResetView16.gif"));
        resetButton.setPreferredSize(new Dimension(SMALL_BUTTON_SIZE,SMALL_BUTTON_SIZE));
        
        setSize(6*PADDING + 6*SMALL_BUTTON_SIZE, SMALL_BUTTON_SIZE + getBounds().height - LARGE_BUTTON_SIZE);
        sep.setPreferredSize(new Dimension(2, (int)resetButton.getPreferredSize().getHeight()));
        doLayout();
    }

    public void mouseEntered(java.awt.event.MouseEvent me) {
    }
    /**
     * Only a press with the third mouse button opens the menu. It is placed at the event's x and
     * y, measured from the top-left corner of selectButton.
     */
    public void mousePressed(java.awt.event.MouseEvent me) {
        int flags =  me.getModifiers();
        if ((flags & InputEvent.BUTTON3_MASK) != 0) {
            menu.show(selectButton, me.getX(), me.getY());
        }
    }
    public void mouseClicked(java.awt.event.MouseEvent me) {
    }
    public void mouseExited(java.awt.event.MouseEvent me) {
    }

    public void mouseReleased(java.awt.event.MouseEvent me) {
    }
        
    /**
     * Folder prefix added to every image name passed to loadImage.
     */
    String resourceLoc = "icons/";

    /**
     * Gives null instead of an icon when the image cannot be loaded, and the buttons then show no
     * icon.
     */
    public ImageIcon loadImageIcon(String name) {
        Image i = loadImage(name);
        if (i != null ) {
            return new ImageIcon(i);
        } else {
            return null;
        }
    }

    /**
     * Looks up "icons/" plus the name through ResourceLoader, using the canvas as context. A
     * missing image or an AWTError, which is printed to standard output, both give null rather
     * than an exception.
     */
    public Image loadImage(String name) {
        
        java.awt.Image img;
        try {
            String resourceName = resourceLoc + name;
            img = ResourceLoader.getImage(tree, resourceName);
            if (img == null)
                return null;
        } catch(java.awt.AWTError ae) {
            System.out.println("AWT Error: " + ae.toString());
            return null;
        }

        return img;
    }
	
	
}
