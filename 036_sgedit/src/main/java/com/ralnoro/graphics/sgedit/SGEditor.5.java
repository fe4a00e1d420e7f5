package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGIcon;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.draw.SGList;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.swing.util.SASHelp;
import com.ralnoro.swing.util.SASHelpFactory;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * SGEditor is a program that allows users to edit sg graphs (graph template based)
 **/
public class SGEditor extends JFrame implements MouseListener, ActionListener, MenuListener, MouseMotionListener,
        ImageObserver, Apply, SGActionListener, PropertyChangeListener,
        com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener,GroupAttrsInterface

{
    /**
     * A null graph means no graph is loaded. Several menu listeners check it to enable or disable
     * their items.
     */
    StatGraphComponent graph;
    StyleCollection styles;
 
    /**
     * The selected element decides which properties entry, if any, the Format menu shows last.
     */
    SGEditableElement currentElement;
    /**
     * This is an index into the zoom items, not a zoom factor. The value 2 selects the third
     * entry, "graphView:100%", when the zoom submenu is first built.
     */
    private int scale = 2;

    private JMenu editMenu;
    private JMenuBar menuBar = null;
    private javax.swing.JCheckBoxMenuItem [] viewButtons;
    private SGToolBar annoToolBar = null;
    private SGToolBar toolBar = null;
    private SGToolBar formatBar = null;

    /**
     * The entries are read by the same index as viewTypeWMN, viewMnemonicsKeys and
     * viewMnemonicsIndices. The four arrays must stay in the same order, and this one must be at
     * least as long as viewTypeWMN, or building the zoom menu fails with an index error.
     */
    private static final String[] viewActionType =
        {"graphView:scaletoFit","graphView:50%", "graphView:100%","graphView:200%"};

    FileActionListener fileListener;
    GraphActionListener graphListener;
    private JComboBox fontName;

    /**
     * This collects the items that act on the loaded graph: Title, Footnote, the Style submenu and
     * Graph Properties.
     */
    ArrayList<AbstractButton> graphMenus = new ArrayList<AbstractButton>();

    private boolean drawBorder = false;
    /**
     * When non-null, a text edit is in progress. Copy View ends it before copying.
     */
    SGEditableElement editingText;
    JMenuItem undo;
    JMenuItem redo;

    //Listener to unselect elements, anno, textEdit, and/or sgEdit
    private class UnselectElements implements MenuListener{
        /**
         * These flags pick which kinds of selection are dropped when the owning menu opens:
         * annotation selection, an active text edit, and the current editable element. All start
         * false, so only the flags passed in take effect.
         */
        boolean anno = false;
        boolean textEditing = false;
        boolean sgee = false;

        /**
         * Listener to unselect anno, textEdit, and/or sgEdit when a menu opens.
         * @param anno
         * @param textEditing
         * @param sgee
         */
        UnselectElements(boolean anno, boolean textEditing, boolean sgee){
            this.anno = anno;
            this.textEditing = textEditing;
            this.sgee = sgee;  
        }

        /**
         * The steps are independent. Each runs only when its flag is set, and the text step runs
         * only when an editor is active.
         */
        public void menuSelected(MenuEvent e) {
            //unselect anno items
            if(anno)
                graph.clearSelection();
            //stop textEditing
            if(textEditing && textEditor != null)
                endTextEditing();
            //unselect editable elements
            if(sgee && currentElement != null){
                // Dropping the current element also turns off the selection border, so no border
                // is left around an element that is no longer current.
                currentElement = null;
                drawBorder = false;
            }            
        }

        public void menuDeselected(MenuEvent e) {
        }

        public void menuCanceled(MenuEvent e) {
        }

    }
    /**
     * This flag is mirrored into the View menu's Viewport check item each time that menu opens,
     * and it controls whether Reset Viewport is enabled.
     */
    boolean viewport = false;


    /**
     * Builds the whole menu bar in the order File, Edit, View, Insert, Arrange, Format, Help,
     * stores it in menuBar and returns it. fileListener and graphListener are read once while the
     * items are built. They must be assigned before this runs; a later assignment does not reach
     * these items. A null listener is silently ignored by Swing, which leaves its items doing
     * nothing.
     */
    public JMenuBar createMenus() {
        // One EditingListener instance is shared by the File, Insert and Arrange menus.
        EditingListener el = new EditingListener();
        menuBar = new JMenuBar();
        // This is a shared placeholder icon for items that have no picture of their own.
        Icon blank = new ImageIcon(Util.getImage(SGEditor.class, "blank.gif"));
        Icon icon = null;
        JMenu menu;
   
//Create File Menu and sub menu items
        String label = RB.getStringResource("SGEditor.","file.txt");
        menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        JMenu fileMenu = menuBar.add(menu);
        fileMenu.addMenuListener(el);



        JMenuItem menuItem;
        //File, New Menu Item
        label = RB.getStringResource("SGEditor.","new.txt");
        icon = new ImageIcon(Util.getImage(null, "rect.gif"));
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), com.ralnoro.swing.visuals.util.Util.getNewIcon(icon));
        menuItem.setActionCommand("new");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setAccelerator(KeyStroke.getKeyStroke('N', KeyEvent.CTRL_MASK));
        menuItem.addActionListener(fileListener);
        fileMenu.add(menuItem);
        //File, Open Menu Item
        label = RB.getStringResource("SGEditor.","open.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), new ImageIcon(Util.getImage(SGEditor.class, "open.gif")));
        menuItem.setActionCommand("open");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setAccelerator(KeyStroke.getKeyStroke('O', KeyEvent.CTRL_MASK));
        menuItem.addActionListener(fileListener);
        fileMenu.add(menuItem);

        fileMenu.addSeparator();

        //File, Save Menu Item
        label = RB.getStringResource("SGEditor.","save.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), new ImageIcon(Util.getImage(SGEditor.class, "save.gif")));
        menuItem.setActionCommand("save");
        menuItem.addActionListener(fileListener);
        menuItem.setAccelerator(KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        fileMenu.add(menuItem);
        //File, SaveAs Menu Item
        label = RB.getStringResource("SGEditor.","saveasdots.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),new ImageIcon(Util.getImage(SGEditor.class, "saveas.gif")));
        menuItem.setActionCommand("saveas");
        menuItem.addActionListener(fileListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        fileMenu.add(menuItem);
        fileMenu.addSeparator();

        //File, Print Setup menu Item
        label = RB.getStringResource("SGEditor.","printsetup.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), blank);
        menuItem.setActionCommand("print:setup");
        menuItem.addActionListener(fileListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        fileMenu.add(menuItem);
        //File, Print Preview menu Item
        label = RB.getStringResource("SGEditor.","printpreview.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),new ImageIcon(Util.getImage(SGEditor.class, "pp.gif")));
        menuItem.setActionCommand("print:preview");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.addActionListener(fileListener);
        fileMenu.add(menuItem);
        //File, Print menu Item
        label = RB.getStringResource("SGEditor.","print.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),new ImageIcon(Util.getImage(SGEditor.class, "print.gif")));
        menuItem.setActionCommand("print");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setAccelerator(KeyStroke.getKeyStroke('P', KeyEvent.CTRL_MASK));
        menuItem.addActionListener(fileListener);
        fileMenu.add(menuItem);

          fileMenu.addSeparator();
          //File, Exit menu Item
          label = RB.getStringResource("SGEditor.","exit.txt");
           menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), blank);
           menuItem.setActionCommand("exit");
           menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
           menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
           menuItem.addActionListener(fileListener);
           fileMenu.add(menuItem);


        //Create Edit menu items
        label = RB.getStringResource("SGEditor.","edit.txt");
        editMenu = menuBar.add(new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label)));           
        editMenu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        editMenu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
                //Edit, Undo menu Item
        label = RB.getStringResource("SGEditor.","undo.txt");
        undo = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(SGEditor.class, "undo.gif")));
        undo.setActionCommand("undo");
        undo.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        undo.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        undo.setAccelerator(KeyStroke.getKeyStroke('Z', KeyEvent.CTRL_MASK));
        undo.addActionListener(this);
        // Undo and Redo start disabled. They are wired to the editor itself rather than the file
        // listener.
        undo.setEnabled(false);
        editMenu.add(undo);
        //Edit, Redo menu Item
        label = RB.getStringResource("SGEditor.","redo.txt");
        redo = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(SGEditor.class, "redo.gif")));
        redo.setActionCommand("redo");
        redo.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        redo.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        redo.setAccelerator(KeyStroke.getKeyStroke('Y', KeyEvent.CTRL_MASK));
        redo.addActionListener(this);
        redo.setEnabled(false);
        editMenu.add(redo);
        editMenu.addSeparator();
        //Edit, Cut menu Item
        label = RB.getStringResource("SGEditor.","cut.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(SGEditor.class, "cut.gif")));
        menuItem.setActionCommand("cut");
        menuItem.addActionListener(this);
        menuItem.setAccelerator(KeyStroke.getKeyStroke('X', KeyEvent.CTRL_MASK));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setDisabledIcon(new ImageIcon(Util.getImage(SGEditor.class, "d_cut.gif")));
        editMenu.add(menuItem);
        //Edit, Copy menu Item
        label = RB.getStringResource("SGEditor.","copy.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), new ImageIcon(Util.getImage(SGEditor.class, "copy.gif")));
        menuItem.setActionCommand("copy");
        menuItem.addActionListener(this);
        menuItem.setAccelerator(KeyStroke.getKeyStroke('C', KeyEvent.CTRL_MASK));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setDisabledIcon(new ImageIcon(Util.getImage(SGEditor.class, "d_copy.gif")));
        editMenu.add(menuItem);
        //Edit, Copy View menu Item
        label = RB.getStringResource("SGEditor.","copyView.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), blank);
        // The command is set to the TransferHandler copy action name. The anonymous listener below
        // handles the event without reading it.
        menuItem.setActionCommand((String)TransferHandler.getCopyAction().getValue(Action.NAME));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any text edit in progress is ended and its border cleared before the view is
                // copied, so the edit is finished first.
                if (editingText != null) {
                    endTextEditing();
                    drawBorder = false;
                }
                copyToClipboard();
            }
        });
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        editMenu.add(menuItem);
        //Edit, paste menu item
        label = RB.getStringResource("SGEditor.","paste.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(SGEditor.class, "paste.gif")));
        menuItem.setActionCommand("paste");
        menuItem.addActionListener(this);
        menuItem.setAccelerator(KeyStroke.getKeyStroke('V', KeyEvent.CTRL_MASK));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setDisabledIcon(new ImageIcon(Util.getImage(SGEditor.class, "d_paste.gif")));
        editMenu.add(menuItem);
        editMenu.addSeparator();
        //Edit, select all menu item
        label = RB.getStringResource("SGEditor.","selectAll.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), blank);
        menuItem.setActionCommand("selectall");
        menuItem.addActionListener(this);
        menuItem.setAccelerator(KeyStroke.getKeyStroke('A', KeyEvent.CTRL_MASK));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        editMenu.add(menuItem);
        //Edit, delete menu item
        label = RB.getStringResource("SGEditor.","delete.txt");
        // Unlike the other items, the Delete text is the raw resource string, not the stripped
        // label. The Edit menu listener looks this item up by that same raw string. If the text is
        // ever stripped here, it must be stripped in the lookup too, or getItem finds nothing and
        // the listener throws.
        menuItem = new JMenuItem(label, blank);
        menuItem.setActionCommand("delete");
        menuItem.addActionListener(this);
        // Delete is bound to the Delete key with no modifier.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        editMenu.add(menuItem);
        //Refresh the edit menu items whenever the edit menu opens.
        editMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e){
                String str = RB.getStringResource("SGEditor.","delete.txt");
                // The lookup matches on the exact item text, so it uses the unstripped Delete
                // label. A null result here ends in a NullPointerException on the next line.
                JMenuItem mi = getItem(editMenu, str);
                // The Delete item's current enabled state is the reference for the refresh. The
                // inverse of that state is what gets passed on.
                updateEditMenu(!mi.isEnabled());
                str = RB.getStringResource("SGEditor.","copyView.txt");
                // Copy View is enabled only while a graph is loaded. Its lookup uses the stripped
                // label, matching how that item was created.
                getItem(editMenu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(str)).setEnabled(graph!=null);
            }
            public void menuDeselected(MenuEvent e){}
            public void menuCanceled(MenuEvent e){}
        });

        //Create View Menu/Sub Menu Items
        label = RB.getStringResource("SGEditor.","view.txt");
        JMenu viewMenu = menuBar.add(new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label)));
        viewMenu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        viewMenu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        viewMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent me){
                JMenu source = (JMenu)me.getSource();
                JMenuItem mi;
                String str = RB.getStringResource("SGEditor.","viewport.txt");
                // The Viewport item is found by its stripped label, so its text must stay equal to
                // that label. When found, it is re-synced from the viewport field on every open,
                // so the field is the source of truth.
                mi = getItem(source, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(str));
                if (mi != null)
                    ((javax.swing.JCheckBoxMenuItem)mi).setSelected(viewport);

                str = RB.getStringResource("SGEditor.","resetviewport.txt");
                JMenuItem mi2 = getItem(source, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(str));
                // Reset Viewport is enabled only while viewport is on. It is updated only when
                // both items were found, so a missing Viewport item leaves Reset in its previous
                // state.
                if(mi2 != null && mi != null)
                    mi2.setEnabled(viewport);
            }
            public void menuDeselected(MenuEvent e){}
            public void menuCanceled(MenuEvent e){}
        });

        //View, Toolbars submenu
        label = RB.getStringResource("SGEditor.","toolbars.txt");
        menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        viewMenu.add(menu);

        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent me){
                JMenu source = (JMenu)me.getSource();
                javax.swing.JCheckBoxMenuItem menuItem;
                // The toolbar check items are read by index. Index 0 is Standard, 1 is Formatting
                // and 2 is Annotation, the order they are added below. Inserting another item
                // first would mismatch the toolbars or break the casts. toolBar, formatBar and
                // annoToolBar must be non-null by the time this menu is opened, since their fields
                // start as null.
                menuItem = (javax.swing.JCheckBoxMenuItem) source.getItem(0);
                menuItem.setSelected(toolBar.isVisible());
                menuItem = (javax.swing.JCheckBoxMenuItem) source.getItem(1);
                menuItem.setSelected(formatBar.isVisible());
                menuItem = (javax.swing.JCheckBoxMenuItem) source.getItem(2);
                menuItem.setSelected(annoToolBar.isVisible());
            }
            public void menuDeselected(MenuEvent e){}
            public void menuCanceled(MenuEvent e){}
        });

        //View, Toolbars submenu, Standard
        label = RB.getStringResource("SGEditor.","standard.txt");
        javax.swing.JCheckBoxMenuItem tb = new javax.swing.JCheckBoxMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        tb.setActionCommand("viewstandard");
        tb.setSelected(true);
        tb.addActionListener(this);
        tb.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        tb.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(tb);
        //View, Toolbars submenu, Formatting
        label = RB.getStringResource("SGEditor.","formatting.txt");
        tb = new javax.swing.JCheckBoxMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        tb.setActionCommand("viewformatting");
        tb.setSelected(true);
        tb.addActionListener(this);
        tb.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        tb.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(tb);
         //View, Toolbars submenu, Annotation
       label = RB.getStringResource("SGEditor.","annotation.txt");
       tb = new javax.swing.JCheckBoxMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
       tb.setActionCommand("viewannotation");
       tb.setSelected(true);
       tb.addActionListener(this);
       tb.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
       tb.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
       menu.add(tb);
       //View, Sep
       viewMenu.addSeparator();
       //View, Zoom Submenu
       label = RB.getStringResource("SGEditor.","zoom.txt");
       menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
       menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
       menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
       viewMenu.add(menu);
       // The View menu notifies the editor as well as the anonymous listener registered above.
       // Both run each time the menu opens.
       viewMenu.addMenuListener(this);

       // The group makes the zoom check items mutually exclusive, so checking one clears the
       // others.
       ButtonGroup viewBG = new ButtonGroup();
       viewButtons = new javax.swing.JCheckBoxMenuItem[viewTypeWMN.length];
       for (int i = 0; i < viewTypeWMN.length; i++) {
           viewButtons[i] = new javax.swing.JCheckBoxMenuItem(viewTypeWMN[i]);
           viewButtons[i].setActionCommand(viewActionType[i]);
           // Only the entry whose index equals scale starts checked. For example, scale 2 checks
           // the 100% item. A scale outside 0 to length - 1 leaves no zoom item checked.
           if (i == scale) {
               viewButtons[i].setSelected(true);
           }
           viewButtons[i].addActionListener(this);
           viewButtons[i].setMnemonic(viewMnemonicsKeys[i]);
           viewButtons[i].setDisplayedMnemonicIndex(viewMnemonicsIndices[i]);
           menu.add(viewButtons[i]);
           viewBG.add(viewButtons[i]);
       }

        viewMenu.addSeparator();

        label = RB.getStringResource("SGEditor.","viewport.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        // This check item is the one the View menu listener finds by label and casts to
        // JCheckBoxMenuItem. Its text and type must stay as created here.
        tb = new javax.swing.JCheckBoxMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        tb.setActionCommand("viewport");
        tb.setSelected(false);
        tb.addActionListener(this);
        tb.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        tb.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        viewMenu.add(tb);
        label = RB.getStringResource("SGEditor.","resetviewport.txt");
        // The text must equal the stripped resetviewport label, because the View menu listener
        // locates this item by that text.
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.setIcon(new ImageIcon(Util.getImage(SGEditor.class, "Reset.gif")));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("reset");
        viewMenu.add(menuItem);


        label = RB.getStringResource("SGEditor.","insert.txt");
        JMenu insertMenu = menuBar.add(new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label)));
        insertMenu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        insertMenu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        // Insert has two listeners: the shared EditingListener, and the one below that refreshes
        // the marker icon and enabled states.
        insertMenu.addMenuListener(el);
        label = RB.getStringResource("SGEditor.","title.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setIcon(new ImageIcon(Util.getImage(SGEditor.class, "title.gif")));
        menuItem.addActionListener(graphListener);
        menuItem.setActionCommand("title");
        graphMenus.add(menuItem);
        insertMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","footnote.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setIcon(new ImageIcon(Util.getImage(SGEditor.class, "footnote.gif")));
        menuItem.addActionListener(graphListener);
        menuItem.setActionCommand("footnote");
        graphMenus.add(menuItem);
        insertMenu.add(menuItem);
        insertMenu.addSeparator();
        label = RB.getStringResource("SGEditor.","text.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "text.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationtext");
        insertMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","line.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "line.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationline");
        insertMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","arrow.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "arrow.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationarrow");
        insertMenu.add(menuItem);

        label = RB.getStringResource("SGEditor.","rect.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "rect.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationrect");
        insertMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","ellipse.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "ellipse.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationoval");
        insertMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","image.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "image.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationimage");
        insertMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","marker.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),
            new ImageIcon(Util.getImage(null, "markers.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationmarker");
        insertMenu.add(menuItem);

        insertMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent me) {
                JMenu source = (JMenu) me.getSource();
                boolean ge = graph != null;
                String str = RB.getStringResource("SGEditor.", "marker.txt");
                JMenuItem menuItem =
                    getItem(source, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(str));
                // The Marker item's icon is redrawn at 16 by 16 from the graph's current marker
                // each time the menu opens. This happens only when a graph exists. The item is
                // assumed to be found by its stripped label.
                if (ge) {
                    SGIcon icon = new SGIcon(graph.getCurrentMarker(), 16, 16);
                    menuItem.setIcon(icon);
                }
                // Every Insert item, including Title and Footnote, is enabled only while a graph
                // is loaded. Null entries are separators and are skipped.
                for (int i = 0; i < source.getItemCount(); i++) {
                    if (source.getItem(i) != null)
                        source.getItem(i).setEnabled(ge);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });


        label = RB.getStringResource("SGEditor.","arrange.txt");
        JMenu arrangeMenu = menuBar.add(new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label)));
        arrangeMenu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        arrangeMenu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        arrangeMenu.addMenuListener(el);

        label = RB.getStringResource("SGEditor.","grouping.txt");
        menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        arrangeMenu.add(menu);
        label = RB.getStringResource("SGEditor.","group.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationgroup");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","ungroup.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationungroup");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","order.txt");
        menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setEnabled(false);
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        arrangeMenu.add(menu);
        label = RB.getStringResource("SGEditor.","bringfront.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationfront");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","sendback.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationback");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","bringforward.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationforward");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","sendbackward.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("annotationbackward");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","align.txt");
        menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.setEnabled(false);
        arrangeMenu.add(menu);
        label = RB.getStringResource("SGEditor.","top.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationtop");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","bottom.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationbottom");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","left.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("annotationleft");
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","right.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("annotationright");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(menuItem);
        label = RB.getStringResource("SGEditor.","center.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("annotationcenter");
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(menuItem);
        // Opening Arrange ends any text edit, but leaves annotation and element selections in
        // place, so the selected items remain for the arrange commands.
        arrangeMenu.addMenuListener(new UnselectElements(false, true, false));

        // Arrange also notifies the editor itself on open, in addition to the shared
        // EditingListener and the unselect listener.
        arrangeMenu.addMenuListener(this);

        menu= createMoveMenu(null);
        arrangeMenu.add(menu);



        label = RB.getStringResource("SGEditor.","format.txt");
        JMenu formatMenu = menuBar.add(new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label)));
        formatMenu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        formatMenu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        label = RB.getStringResource("SGEditor.","font.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), new ImageIcon(Util.getImage(null, "a_text.gif")));
        menuItem.addActionListener(this);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("font");
        formatMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","style.txt");
        menu= new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setIcon(blank);
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                // With no style collection the submenu is left as it was last built, and nothing
                // is added.
                if (styles == null) {
                    return;
                }
                Style[] list = styles.getStyles();
                ActionListener listener = getEditor();
                JMenu source = (JMenu) e.getSource();
                // The submenu is rebuilt from scratch on each open, so it always lists the styles
                // present at that moment.
                source.removeAll();
                Style curstyle = styles.getCurrentStyle();
                for (int i = 0; i < list.length; i++) {
                    String name = list[i].getDisplayName();
                    JCheckBoxMenuItem mi = new JCheckBoxMenuItem(name);
                    // The current style is matched by identity, not by equals. Only the same Style
                    // object is checked.
                    if (list[i] == curstyle)
                        mi.setSelected(true);
                    mi.addActionListener(listener);
                    // The command carries the style's position in the array returned by getStyles,
                    // for example "style:0" for the first style.
                    mi.setActionCommand("style:" + i);
                    source.add(mi);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        graphMenus.add(menu);
        formatMenu.add( menu);
        formatMenu.addSeparator();
        label = RB.getStringResource("SGEditor.","graphprop.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), new ImageIcon(Util.getImage(SGEditor.class, "gprop.gif")));
        menuItem.setActionCommand("edit:graph");
        menuItem.addActionListener(graphListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        graphMenus.add( menuItem);
        formatMenu.add(menuItem);
        formatMenu.addSeparator();
        // This item must stay the last one added to the Format menu. The Format menu listener
        // reaches it through getItem(count - 1) and rewrites its text, action command and
        // visibility on every open. Adding anything after it would make the listener relabel the
        // wrong item. It has no mnemonic until that listener gives it one.
        menuItem = new JMenuItem(RB.getStringResource("SGEditor.","itemprop.txt"), blank);
        menuItem.setActionCommand("edit:item");

        menuItem.addActionListener(this.graphListener);
        
        formatMenu.add(menuItem);

        formatMenu.addMenuListener(new MenuListener(){
            public void menuSelected(MenuEvent e) {
                JMenu menu = (JMenu )e.getSource();
                // With no graph loaded, every Format item is disabled and nothing else is updated.
                // The null check skips separators, for which getItem returns null.
                if(graph == null){
                    for(int i = 0; i < menu.getItemCount(); i++){
                        if(menu.getItem(i) != null)
                            menu.getItem(i).setEnabled(false);
                    }
                    return;
                }
                if (graph == null){
                }
                // The Font item follows the enabled state of the fontName combo box, so fontName
                // must already exist when this menu opens.
                boolean textSelected = fontName.isEnabled();
                JMenuItem mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.","font.txt")));
                mi.setEnabled(textSelected);
                int count = menu.getItemCount();
                // The last item is taken by position, not by label. It is assumed to be the
                // item-properties entry added at the end of createMenus.
                mi = menu.getItem(count-1);

                //The last item shows the properties of the selected element, or is hidden
                String str = null;
                // The last item's label and command come from the kind of element selected. Title,
                // footnote and other text elements all use the "text" command, and only the label
                // differs.
                if (currentElement != null) {
                    if (currentElement instanceof SGEETitleFootnote){
                        SGEETitleFootnote tf = (SGEETitleFootnote)currentElement;
                        if(tf.isTitle())
                            str = RB.getStringResource("SGEditor.","titleprop.txt");
                        else if(tf.isFootnote())
                            str = RB.getStringResource("SGEditor.","footnoteprop.txt");
                        else
                            str = RB.getStringResource("SGEditor.","textprop.txt");
                        mi.setActionCommand("text");
                    }
                    else if (currentElement instanceof SGEELegend){
                        str = RB.getStringResource("SGEditor.","legendprop.txt");
                        mi.setActionCommand("legend");
                    }
                    else if (currentElement instanceof SGEEAxis){
                        str = RB.getStringResource("SGEditor.","axisprop.txt");
                        mi.setActionCommand("axis");
                    }
                    else if(currentElement instanceof SGDraw){
                        if(graph.isAnnotatePropertyActive()){
                            str = RB.getStringResource("SGEditor.","annotationprop.txt");
                            mi.setActionCommand("annotation");
                        }
                    }
                    else if(!(currentElement instanceof SGList)){
                        str = RB.getStringResource("SGEditor.","plotprop.txt");
                        mi.setActionCommand("plot");
                    }
                }
                // A selection without a properties entry hides the item instead of disabling it.
                if(str != null){
                    mi.setVisible(true);
                    mi.setText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(str));
                    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(str));
                    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(str));
                }
                else{
                    // The hidden item falls back to the item-properties text without any mnemonic
                    // handling, as when it was first created.
                    mi.setText(RB.getStringResource("SGEditor.","itemprop.txt"));
                    mi.setVisible(false);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }
            public void menuCanceled(MenuEvent e) {
            }
        });
        label = RB.getStringResource("SGEditor.","help.txt");
        JMenu helpMenu = menuBar.add(new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label)));
        helpMenu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        helpMenu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        label = RB.getStringResource("SGEditor.","helptopics.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label), new ImageIcon(Util.getImage(SGEditor.class, "help.gif")));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        // If the help service cannot be obtained or wired, the error is swallowed. The item is
        // still added with its F1 accelerator, but without a help action.
        try {
            SASHelp sashelp = SASHelpFactory.getSASHelp();
            sashelp.enableHelpOnClick(menuItem, "grstatedit", "about");
        }
        catch (Exception helpException) {
          //ignore  
        }
         
        helpMenu.add(menuItem);
        label = RB.getStringResource("SGEditor.","abouteditorellipses.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label),blank);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("about:editor");
        menuItem.addActionListener(this);
        helpMenu.add(menuItem);


        return menuBar;
    }




}
