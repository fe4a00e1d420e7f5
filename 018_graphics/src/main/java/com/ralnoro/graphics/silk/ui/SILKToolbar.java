package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.AWTError;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JToolBar;

/**
 * <p>
 * <code>SILKToolbar</code> provides a user interface for toolbar access to many
 * graph actions, including: SELECT, ZOOM, PAN, VIEWPORT, BRUSH and RESET for
 * the associated graph components.
 * </p>
 */
public class SILKToolbar extends JToolBar implements ActionListener, GraphToolbarInterface {

    private static final long serialVersionUID = 7054125513006455680L;

    /**
     * Dialog window implementation
     */
    Dialog dialog = null;

    /**
     * Brush toggle button
     */
    MyJToggleButton brush = null;

    /**
     * Viewport toggle button
     */
    MyJToggleButton viewport = null;

    /**
     * Zoom toggle button
     */
    MyJToggleButton zoom = null;

    /**
     * Pan toggle button
     */
    MyJToggleButton pan = null;

    /**
     * Select toggle button
     */
    MyJToggleButton select = null;

    /**
     * Reset button
     */
    MyJButton reset = null;

    /**
     * Listeners for associated GraphInterface objects
     */
    Vector listeners = new Vector();

    /**
     * Select button mode
     */
    public static final int TOOLBAR_BUTTON_SELECT = 0;

    /**
     * Brush button mode
     */
    public static final int TOOLBAR_BUTTON_BRUSH = 1;

    /**
     * Viewport button mode
     */
    public static final int TOOLBAR_BUTTON_VIEWPORT = 2;

    /**
     * Zoom button mode
     */
    public static final int TOOLBAR_BUTTON_ZOOM = 3;

    /**
     * Pan button mode
     */
    public static final int TOOLBAR_BUTTON_PAN = 4;

    /**
     * Reset button mode
     */
    public static final int TOOLBAR_BUTTON_RESET = 5;

    /**
     * Read by setupButtons on every rebuild and changed by setButtonEnabled; all tools start
     * enabled.
     */
    private boolean useSelect = true;

    private boolean useBrush = true;

    private boolean useViewport = true;

    private boolean useZoom = true;

    private boolean usePan = true;

    private boolean useReset = true;

    /**
     * Extra tools, shown after the second separator in the order added; addUserTool rejects
     * duplicates.
     */
    private Vector userComponents = new Vector();

    // Localization resource bundle
    ResourceBundle rb = com.ralnoro.graphics.silk.util.ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    // Parent frame used for dialog placement
    Frame parent = null;

    // Toolbar Title
    String title = null;

    /**
     * SILKToolbar default constructor. Initializes GUI buttons.
     * 
     * @param parent
     *            Parent frame
     */
    public SILKToolbar(Frame parent) {

        // parent and title must be set before setupButtons, which creates the dialog owned by
        // parent and titled with title.
        this.parent = parent;
        title = ResourceLoader.getResourceString(rb, "SILKToolbar.Graph_Toolbar.txt", "Graph Toolbar"); // Default
                                                                                                       // title

        // Appearance
        setRollover(true);
        setFloatable(false);

        // Setup buttons
        select = new MyJToggleButton(loadImageIcon("tpselect.gif"));
        select.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Select.txt", "Select"));
        select.addActionListener(this);
        select.setPreferredSize(new Dimension(26, 26));
        brush = new MyJToggleButton(loadImageIcon("movenode.gif"));
        brush.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Brush.txt", "Brush"));
        brush.addActionListener(this);
        brush.setPreferredSize(new Dimension(26, 26));
        viewport = new MyJToggleButton(loadImageIcon("drawrect.gif"));
        viewport.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Viewport.txt", "Viewport"));
        viewport.addActionListener(this);
        viewport.setPreferredSize(new Dimension(26, 26));
        zoom = new MyJToggleButton(loadImageIcon("tpfocus.gif"));
        zoom.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Zoom.txt", "Zoom"));
        zoom.addActionListener(this);
        zoom.setPreferredSize(new Dimension(26, 26));
        pan = new MyJToggleButton(loadImageIcon("tpmove.gif"));
        pan.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Pan.txt", "Pan"));
        pan.addActionListener(this);
        pan.setPreferredSize(new Dimension(26, 26));
        reset = new MyJButton(loadImageIcon("resetcub.gif"));
        reset.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Reset.txt", "Reset"));
        reset.addActionListener(this);
        reset.setPreferredSize(new Dimension(26, 26));
        // Create button group and add toggle buttons
        ButtonGroup bg = new ButtonGroup();
        bg.add(select);
        bg.add(brush);
        bg.add(viewport);
        bg.add(zoom);
        bg.add(pan);

        // Populate
        setupButtons();
    }

    /**
     * Disposes of dialog window (JDialog)
     */
    public void dispose() {

        if (dialog != null) {
            dialog.dispose();
        }
    }

    /**
     * Setup the buttons for display
     */
    private void setupButtons() {

        // Each rebuild starts from an empty toolbar, so separators do not pile up and the order
        // follows the flags and userComponents.
        removeAll();

        // Setup buttons
        add(select);
        add(brush);
        add(viewport);
        add(zoom);
        add(pan);
        select.setEnabled(useSelect);
        brush.setEnabled(useBrush);
        viewport.setEnabled(useViewport);
        zoom.setEnabled(useZoom);
        pan.setEnabled(usePan);
        addSeparator();
        add(this.reset);
        reset.setEnabled(useReset);

        // Check user tools
        addSeparator();
        for (int i = 0; i < userComponents.size(); i++) {
            add((JComponent) userComponents.elementAt(i));
        }

        // Create dialog, replacing any earlier one and keeping it on screen if it was showing
        boolean wasVisible = (dialog != null) && dialog.isVisible();
        Point oldLocation = wasVisible ? dialog.getLocation() : null;
        if (dialog != null) {
            dialog.dispose();
        }
        dialog = new JDialog(parent);
        dialog.setTitle(title);
        dialog.setResizable(false);

        dialog.setTitle(title);
        // Sized from the toolbar's preferred size; a 200 by 30 toolbar gives a 270 by 70 dialog,
        // as the cast truncates 70.5.
        dialog.setSize((int) (getPreferredSize().width * 1.35), (int) (getPreferredSize().height * 2.35));

        ((JDialog) dialog).getContentPane().setLayout(new BorderLayout());
        ((JDialog) dialog).getContentPane().add("Center", this);
        if (wasVisible) {
            dialog.setLocation(oldLocation);
            dialog.setVisible(true);
        }
    }

    /**
     * Get dialog window (JDialog)
     * @return the toolbar dialog
     */
    public Dialog getDialog() {
        return this.dialog;
    }

    /**
     * Set dialog window (JDialog)
     * @param d The dialog
     */
    public void setDialog(Dialog d) {

        // A null dialog is ignored and the current one is kept.
        if (d != null) {
            dialog = d;
        }
    }

    /**
     * Set dialog title
     * @param t The title
     */
    public void setTitle(String t) {
        title = t;
        // dialog is never null here: the constructor's setupButtons creates it and setDialog
        // rejects null. The title is also kept for dialogs made by later rebuilds.
        dialog.setTitle(title);
    }

    /**
     * Set a button enabled or disabled
     * 
     * @param button The button to set
     * @param enable Whether to enable the button
     * @return <code>true</code> if the button identifier is known and <code>false</code> otherwise
     */
    public boolean setButtonEnabled(int button, boolean enable) {

        // Known ids rebuild the whole toolbar and its dialog; an unknown id changes nothing and
        // returns false.
        boolean rc = true;
        switch (button) {
            case TOOLBAR_BUTTON_SELECT:
                useSelect = enable;
                break;
            case TOOLBAR_BUTTON_BRUSH:
                useBrush = enable;
                break;
            case TOOLBAR_BUTTON_VIEWPORT:
                useViewport = enable;
                break;
            case TOOLBAR_BUTTON_ZOOM:
                useZoom = enable;
                break;
            case TOOLBAR_BUTTON_PAN:
                usePan = enable;
                break;
            case TOOLBAR_BUTTON_RESET:
                useReset = enable;
                break;
            default:
                rc = false;
        }

        if (rc) {
            setupButtons();
        }
        return rc;
    }

    /**
     * Adds user-defined tool to toolbar
     * 
     * @param component
     *            GUI component to add
     * @return <code>true</code> if component added and <code>false</code> otherwise
     */
    public boolean addUserTool(JComponent component) {

        // Null and already-added components, compared with equals, are refused without a rebuild.
        if ((component != null) && (!this.userComponents.contains(component))) {
            userComponents.addElement(component);
            setupButtons();
            return true;
        }
        return false;
    }

    /**
     * Remove user-defined tool from toolbar
     * 
     * @param component
     *            GUI component to remove
     * @return <code>true</code> if user-defined tool removed and <code>false</code> otherwise
     */
    public boolean removeUserTool(JComponent component) {

        if ((component != null) && (userComponents.contains(component))) {
            this.userComponents.remove(component);
            setupButtons();
            return true;
        }
        return false;
    }

    /**
     * Button Button Listener mechanism
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Get action mode
        int action = -1;
        // The values sent to setActionMode are action modes, not the TOOLBAR_BUTTON_* ids: select
        // sends 6 and an unknown source sends 0. addListener maps the same values back to toggles,
        // so the two must change together.
        Object source = e.getSource();
        if (source == brush) {
            action = BaseComponentInterface.MODE_BRUSH;
        } else if (source == viewport) {
            action = BaseComponentInterface.MODE_VIEWPORT;
        } else if (source == zoom) {
            action = BaseComponentInterface.MODE_ZOOM;
        } else if (source == pan) {
            action = BaseComponentInterface.MODE_PAN;
        } else if (source == select) {
            action = BaseComponentInterface.MODE_SELECT;
        } else if (source == reset) {
            action = BaseComponentInterface.MODE_RESET;
        } else {
            action = BaseComponentInterface.MODE_NONE; // Default
        }

        // Notify GraphInterface objects of new action mode
        for (int i = 0; i < listeners.size(); i++) {
            ((GraphInterface) listeners.elementAt(i)).setActionMode(action);
        }

    }

    /**
     * Sets visibility of JDialog window [JDialog.setVisible()]
     * 
     * @param b
     *            <code>true</code> to show and <code>false</code> otherwise
     */
    @Override
    public void setVisible(boolean b) {

        // Hiding also disposes the dialog; that only frees native resources, and a later
        // setVisible(true) shows the same dialog again.
        super.setVisible(b);
        dialog.setVisible(b);
        if (!b) {
            dialog.dispose();
        }
    }

    /*
     * Load icons
     */
    String resourceLoc = "icons/";

    /**
     * Loads ImageIcon Object, used for button images
     * 
     * Call loadImage(name) to obtain image.
     * 
     * @param name
     *            Filename of image (ex:input.gif)
     * @return created ImageIcon
     * @see #loadImage(String)
     */
    public ImageIcon loadImageIcon(String name) {

        Image image = loadImage(name);
        if (image != null) { return new ImageIcon(image); }

        return null;
    }

    /**
     * Loads Image Object from the icon resources.
     * 
     * Called by loadImageIcon(name)
     * 
     * @param name
     *            Filename of image (ex: input.gif)
     * @return Image or <code>null</code> if not found
     * @see #loadImageIcon(String)
     */
    public Image loadImage(String name) {

        Image image = null;

        // An AWTError while loading is printed and turned into null, like a missing image, so
        // loadImageIcon returns null as well.
        try {
            // Names are looked up under the icons/ prefix.
            String resourceName = resourceLoc + name;
            image = ResourceLoader.getImage(this, resourceName);

            if (image == null) { return null; }
        } catch (AWTError ae) {
            System.out.println("AWT Error: " + ae.toString());
            return null;
        }

        return image;
    }

    /**
     * Add an associated GraphInterface component to the toolbar
     * 
     * First component added sets default action mode
     * 
     * @param l
     *            GraphInterface component to add
     */
    @Override
    public void addListener(GraphInterface l) {

        // Default mode
        if (listeners.isEmpty() && l != null) {
            // Only the first non-null listener decides which toggle starts selected, from its
            // current mode; modes 0 and 5 select brush, and unlisted modes select none.
            switch (l.getActionMode()) {
                case BaseComponentInterface.MODE_SELECT:
                    this.select.setSelected(true);
                    break;
                case BaseComponentInterface.MODE_BRUSH:
                    this.brush.setSelected(true);
                    break;
                case BaseComponentInterface.MODE_VIEWPORT:
                    this.viewport.setSelected(true);
                    break;
                case BaseComponentInterface.MODE_ZOOM:
                    this.zoom.setSelected(true);
                    break;
                case BaseComponentInterface.MODE_PAN:
                    this.pan.setSelected(true);
                    break;
                case BaseComponentInterface.MODE_NONE:
                    this.brush.setSelected(true);
                    break;
                case BaseComponentInterface.MODE_RESET:
                    this.brush.setSelected(true);
                    break;
            }
        }

        // Null and duplicate listeners are ignored, so each listener gets a mode change once.
        if ((l != null) && (!listeners.contains(l))) {
            listeners.addElement(l);
        }
    }

    /**
     * Remove an associated GraphInterface component to the toolbar
     * 
     * @param l
     *            GraphInterface component to remove
     */
    @Override
    public void removeListener(GraphInterface l) {

        // Removing the last listener leaves the toggle selection as it is; the next listener added
        // then sets it again from its own mode.
        this.listeners.remove(l);
    }

    @Override
    public void removeAllListeners() {
        this.listeners.removeAllElements();
    }

}
