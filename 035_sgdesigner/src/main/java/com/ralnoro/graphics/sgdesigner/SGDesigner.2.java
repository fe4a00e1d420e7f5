package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SGDesigner extends JFrame implements AttrListener, CellListener {
  private SGDesigner thisDesigner;

  PlotGalleryDialog pgd;
  JSplitPane mainSplitPane;
  JInternalFrame primitiveFrame;
  StationaryDesktopPane designDesktop;
  JDesktopPane desktop;
  JInternalFrame codeFrame;
  SGDAboutFrame aboutFrame;
  public JTextPane template;
  LayoutFrame currentLayout;
  JMenuBar menuBar;
  JMenuItem close;
  JMenuItem save;
  JMenuItem saveAs;
  JMenuItem page;
  JMenuItem print;
  JMenuItem printPreview;
  JMenuItem export;
  JMenuItem selectall;
  JMenuItem copy;
  JMenuItem undo;
  JMenuItem redo;
  JMenuItem addTitle;
  JMenuItem addFootnote;
  JMenuItem addLegend;
  JMenuItem addRow;
  JMenuItem addColumn;
  JMenuItem textProperties;
  JMenuItem legendProperties;
  JMenuItem axisProperties;
  JMenuItem colAxisProperties;
  JMenuItem rowAxisProperties;
  JMenuItem plotProperties;
  JMenuItem graphProperties;
  JMenuItem styleEditor;
  JMenuItem preferredStyle;
  JMenuItem moreStyleDialog;
  JMenuItem editCurrentStyle;
  /**
   * Exactly five recent-style slots. createMenuBar fills each from defRecentStyles.
   */
  JMenuItem[] recentStyle = new JMenuItem[5];
  JMenuItem serverMenuItem;
  JMenuItem addToPlotGalleryMenuItem;
  JCheckBoxMenuItem viewPrimitives;
  JCheckBoxMenuItem viewCode;
  JCheckBoxMenuItem viewGallery;

  JButton saveButton;
  JButton saveAsButton;

  /**
   * Loaded once, when the class initializes, and shared by all instances.
   */
  public static String fullAppName = RB.getStringResource("AppName.txt");
  public static String buildDate;
  int maxMRUFiles;
  ArrayList gdfFiles = new ArrayList();
  // Preferences file stuff
  Properties preferences = null;

  boolean internal = false;

  public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);
  public static Style currentPreferredStyle;
  /**
   * Static, so a divider position saved by one designer is restored by any other.
   */
  private static int splitWidth;

  public class SGDAboutFrame extends AboutFrame {
  
    public SGDAboutFrame(Object rgIn, SASIcon sasIcon, String fullAppName, String version, String buildDate, boolean useRBSizingIn) {
      super(rgIn, sasIcon, fullAppName, version, buildDate, useRBSizingIn);
      copyrightText = RB.getStringResource("CopyrightText.txt");
    }

  }


  /**
   * Builds the whole menu bar and stores the items in fields so later code can enable or disable
   * them. It needs preferences, styleCollection and defRecentStyles to be set first, and
   * defRecentStyles needs at least recentStyle.length (5) entries.
   */
  private JMenuBar createMenuBar() {
    menuBar = new JMenuBar();
    JMenu menu = null;
    JMenu subMenu = null;
    JMenuItem menuItem = null;

    menu = new JMenu(RB.getStringResource("File.txt"));
    // Enablement is recomputed each time the menu opens instead of being tracked on every edit.
    // Save and Save As copy the toolbar buttons' state. Adding to the gallery needs a current
    // layout with a non-empty document.
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        if (currentLayout != null) {
          save.setEnabled(saveButton.isEnabled());
          saveAs.setEnabled(saveAsButton.isEnabled());
          addToPlotGalleryMenuItem.setEnabled(!(currentLayout.getGDD().isEmpty()));
        } else {
          save.setEnabled(false);
          saveAs.setEnabled(false);
          addToPlotGalleryMenuItem.setEnabled(false);
        }
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });

    subMenu = new JMenu(RB.getStringResource("New.txt"));
    subMenu.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));

    menu.add(subMenu);

    menuItem = new JMenuItem(RB.getStringResource("BlankGraph.txt"));
    ImageIcon icon = new ImageIcon(Resources.getSmallImage("Graph"));
    menuItem.setIcon(Util.getNewIcon(icon));

    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createLayoutFrame("Plot Layout");
      }
    });
    subMenu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("BlankSharedVariableGraph.txt"));
    Icon link = new ImageIcon(Resources.getSmallImage("Link"));

    Icon cc = Util.getCompoundIcon(icon, link);
    Icon linkIcon = Util.getNewIcon(cc);

    menuItem.setIcon(linkIcon);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createLayoutFrame("Plot Layout", true, true);
      }
    });
    subMenu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("FromGraphGallery.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Plot Gallery")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newPlots();
      }
    });
    subMenu.add(menuItem);


    menuItem = new JMenuItem(RB.getStringResource("OpenEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Open")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openGDF();
      }
    });
    menu.add(menuItem);

    JMenu orMenu = new JMenu(RB.getStringResource("OpenRecent.txt"));
    orMenu.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    // The Open Recent list is rebuilt each time it opens, so it always reflects gdfFiles. An empty
    // list shows one disabled placeholder item.
    orMenu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        JMenu srcORMenu = (JMenu) e.getSource();

        // Delete contents of orMenu
        srcORMenu.removeAll();

        if (gdfFiles.size() == 0) { // Display the fact that the list is empty
          JMenuItem mItem = new JMenuItem(RB.getStringResource("EmptyAngleBrackets.txt"));
          mItem.setEnabled(false);
          srcORMenu.add(mItem);
        } else {
          // Rebuild the menu of most recently open files
          for (int i = 0; ((i < gdfFiles.size()) && (i < maxMRUFiles)); i++) {
            // These are final so each anonymous listener keeps its own file. The item at i = 0 is
            // labelled with "1" and the file's short name, and the full path goes in the tooltip.
            final String fullName = (String) gdfFiles.get(i);
            final File gFile = new File(fullName);
            String name = gFile.getName();
            String label = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"),
                                      Integer.toString(i+1), name);
            JMenuItem mItem = new JMenuItem(label);
            mItem.setToolTipText(fullName);
            mItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                openGDFFile(gFile);
              }
            });
            srcORMenu.add(mItem);
          }
        }
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });
    menu.add(orMenu);

    close = new JMenuItem(RB.getStringResource("Close.txt"));
    close.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    // Only a LayoutFrame is checked for unsaved work. Any other selected frame closes at once.
    // Exceptions from setClosed, such as a veto, are swallowed, so the frame then simply stays
    // open.
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JInternalFrame frame = desktop.getSelectedFrame();
        if (frame != null) {
          try {
            if (frame instanceof LayoutFrame) {
              LayoutFrame f = (LayoutFrame) frame;
              GraphDefinitionDocument gdd = f.getGDD();
              // A document that is modified but empty closes without a prompt.
              if (gdd.isModified() && (!gdd.isEmpty())) {
                File file = gdd.getFile();
                // A document that was never saved has no file, so the frame title names it in the
                // prompt.
                String name = (file == null) ? f.getTitle() : file.getName();
                int n = okToSaveGDF(f, name, true, false);
                // On Yes, a document with no file goes through Save As. Cancelling that dialog
                // aborts the close. No falls through and closes without saving.
                if (n == JOptionPane.YES_OPTION) {
                  if (file == null) {
                    if (!saveAsFile(f, name)) {
                      return;
                    }
                  } else {
                    saveToGDF(f, file);
                  }
                } else if ((n == JOptionPane.CANCEL_OPTION) || (n == JOptionPane.CLOSED_OPTION)) {
                  return;
                }
              }
            }
            frame.setClosed(true);
          } catch (Exception ex) {
            // ignore
          }
        }
      }
    });
    menu.add(close);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("Save.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Save")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveToGDF();
      }
    });
    save = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("SaveAsEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Save As")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveAsFile(null);
      }
    });
    saveAs = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("SaveinGraphGalleryEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // The panel is created once, outside the loop, so what the user entered is still there
        // when the dialog is shown again.
        final AddToGraphGalleryPanel pgPanel = new AddToGraphGalleryPanel(thisDesigner);
        boolean done = false;
        int result;
        // Keep asking until the graph is added or the dialog is dismissed
        while (!done) {
          result = DesignerDialog.showInputDialog(thisDesigner,
                  RB.getStringResource("SaveinGraphGallery.txt"), pgPanel);
          if (result == JOptionPane.OK_OPTION) {
            done = pgPanel.addToGallery();
          } else {
            done = true;
          }
        }
      }
    });
    addToPlotGalleryMenuItem = menuItem;
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("PrintSetupEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Print Setup")));
    menuItem.addActionListener(new ActionListener() { // page menu
      public void actionPerformed(ActionEvent e) {
        setupPage();
      }
    });
    page = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("PrintEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Print")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() { // print menu
      public void actionPerformed(ActionEvent e) {
        printFrame();
      }
    });
    print = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("PrintPreviewEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Print Preview")));
    menuItem.addActionListener(new ActionListener() { // print preview menu
      public void actionPerformed(ActionEvent e) {
        printPreview();
      }
    });
    printPreview = menuItem;
    menu.add(menuItem);

    // Disable the export item when there are no more styles to export.
    menu.addSeparator();
    // This is a second listener on the same File menu, so both run when it opens. Export is
    // offered only while getMoreStyles returns at least one style.
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        export.setEnabled(getMoreStyles(styleCollection, false).length > 0);
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });

    export = new JMenuItem(RB.getStringResource("ExportStyleEllipsis.txt"));
    export.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    // Ctrl+X is bound to export here, so it is not free for a cut command.
    export.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    export.addActionListener(new ActionListener() { // export menu
      public void actionPerformed(ActionEvent e) {
        ExtendedFileChooser.ExportFileChooser fileChooser = new ExtendedFileChooser.ExportFileChooser(SGDesigner.this);
        // The chooser suggests a file named after the selected style, in its current directory.
        fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(), fileChooser.getSelectedStyle()));
        int returnVal = fileChooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          // Retrieve the File
          File dest = fileChooser.getSelectedFile();
          // Append the SAS Style extension if necessary.
          String ext = GraphFileFilter.getExtension(dest);
          // ".sas" is appended only when the name has no extension at all. A name with any other
          // extension is written as typed.
          if (ext == null) {
            dest = new File(dest.getPath() + ".sas");
          }
          // Retrieve the style
          String outStyleName = fileChooser.getSelectedStyle();
          Style outStyle = styleCollection.getStyle(outStyleName);
          // A false result means the template was not written. The user is told, and nothing else
          // changes.
          boolean rc = Utils.generateSASStyleTemplate(outStyle,dest);
          if (!rc) {
            JOptionPane.showMessageDialog(null,RB.getStringResource("StylecouldnotbesavedMSG.txt"),
                            RB.getStringResource("ExportStyleMSGTITLE.txt"),JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });
    menu.add(export);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("Exit.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (saveAllFrames()) cleanupExit(true);
      }
    });
    menu.add(menuItem);

    menuBar.add(menu);

    //======== Edit Menu ========
    menu = new JMenu(RB.getStringResource("Edit.txt"));
    menuItem = new JMenuItem(RB.getStringResource("Undo.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Undo")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        undo();
      }
    });
    undo = menuItem;
    // Undo and redo start disabled because nothing has been done yet.
    undo.setEnabled(false);
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Redo.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Redo")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        redo();
      }
    });
    redo = menuItem;
    redo.setEnabled(false);
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("SelectAll.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The text pane gets focus before selectAll, so the selection is made in the focused pane.
        template.grabFocus();
        template.selectAll();
      }
    });
    selectall = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Copy.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Copy")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyToClipboard();
      }
    });
    copy = menuItem;
    menu.add(menuItem);

    menuBar.add(menu);
    //======== End Edit Menu ========

    //======== View Menu ========
    menu = new JMenu(RB.getStringResource("View.txt"));
    viewGallery = new JCheckBoxMenuItem(RB.getStringResource("GraphGallery.txt"), true);
    viewGallery.setIcon(new ImageIcon(Resources.getSmallImage("Plot Gallery")));
    viewGallery.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JCheckBoxMenuItem cb = (JCheckBoxMenuItem) e.getSource();
        try {
          if (cb.getState()) {
            newPlots();
          } else {
            if (pgd != null) {
               pgd.setVisible(false);
            }
          }
        } catch (Exception ex) {
          // ignore
        }
      }
    });
    menu.add(viewGallery);
    viewPrimitives = new JCheckBoxMenuItem(RB.getStringResource("Elements.txt"), true);
    viewPrimitives.setIcon(new ImageIcon(Resources.getSmallImage("Design")));
    viewPrimitives.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JCheckBoxMenuItem cb = (JCheckBoxMenuItem) e.getSource();
        try {
          if (cb.getState()) {
            // The palette frame is added back to designDesktop only if it is not already there,
            // which avoids adding it twice.
            primitiveFrame.setVisible(true);
            if (primitiveFrame.getParent() != designDesktop)
              designDesktop.add(primitiveFrame);
            designDesktop.setVisible(true);
            mainSplitPane.setDividerSize(5);
            // This restores the divider position saved when the palette was hidden. splitWidth is
            // static, so all instances share it.
            mainSplitPane.setDividerLocation(splitWidth);
            primitiveFrame.setSelected(true);
          } else { // hide palette
            // Hiding saves the current divider position, then collapses the pane to zero width
            // with no divider, so showing can restore the same layout.
            splitWidth = mainSplitPane.getDividerLocation();
            mainSplitPane.setDividerLocation(0);
            mainSplitPane.setDividerSize(0);
          }
        } catch (Exception ex) {
          // ignore
        }
      }
    });
    menu.add(viewPrimitives);
    viewCode = new JCheckBoxMenuItem(RB.getStringResource("Code.txt"), false);
    viewCode.setIcon(new ImageIcon(Resources.getSmallImage("SAS")));
    viewCode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          if (viewCode.getState()) {
            // Index 0 puts the code frame in front of the other frames in its layer. It is added
            // only when it is not already on the desktop.
            if (codeFrame.getParent() != desktop) desktop.add(codeFrame,0);
            codeFrame.setVisible(true);
            setOutputViewEnabled(true);
          } else {
            codeFrame.setVisible(false);
            setOutputViewEnabled(false);
          }
        } catch (Exception ex) {
          // ignore
        }
      }
    });
    menu.add(viewCode);

    menuBar.add(menu);
    //======== End View Menu ========

    //======== Insert Menu ========
    menu = new JMenu(RB.getStringResource("Insert.txt"));
    menuItem = new JMenuItem(RB.getStringResource("Title.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Title")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addTitle();
      }
    });
    addTitle = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Footnote.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Footnote")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addFootnote();
      }
    });
    addFootnote = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("GlobalLegend.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Global Legend")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addLegend();
      }
    });
    addLegend = menuItem;
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("Row.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Add Row")));
    // Both Row and Column call addRowColumn. The fixed command string, not the localized label, is
    // what differs between their events.
    menuItem.setActionCommand("Add a Row");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addRowColumn(e);
      }
    });
    addRow = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Column.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Add Column")));
    menuItem.setActionCommand("Add a Column");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addRowColumn(e);
      }
    });
    addColumn = menuItem;
    menu.add(menuItem);

    menuBar.add(menu);
    //======== End Insert Menu ========

    //======== Format Menu ========
    menu = new JMenu(RB.getStringResource("Format.txt"));
    menuItem = new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editGraphProperties(e);
      }
    });
    graphProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Axis Properties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editAxisProperties(e);
      }
    });
    axisProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("ColumnAxisPropertiesEllipsis.txt"));
    menuItem.setActionCommand("ColAxisProperties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editRowColAxisProperties(e);
      }
    });
    colAxisProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("RowAxisPropertiesEllipsis.txt"));
    menuItem.setActionCommand("RowAxisProperties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editRowColAxisProperties(e);
      }
    });
    rowAxisProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Plot Properties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editPlotProperties(e);
      }
    });
    plotProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("TextPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Text Properties...");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editTextProperties(e);
      }
    });
    textProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("LegendPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Legend Properties...");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editLegendProperties(e);
      }
    });
    legendProperties = menuItem;
    menu.add(menuItem);

    menu.addSeparator();

    // If a non-blank layout is current, sync the style menu with its style
    subMenu = new JMenu(RB.getStringResource("Style.txt"));
    // Opening the Style submenu syncs the collection's current style with the current non-blank
    // layout. With no such layout, the submenu is disabled and the current style reverts to the
    // preferred style.
    subMenu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        if ((currentLayout != null)&&(!currentLayout.isBlankFrame()))  {
          setStyleMenuEnabled(true);
          Style curStyle =
                  styleCollection.getStyle(currentLayout.getGDD().getStyleName());
          styleCollection.setCurrentStyle(curStyle);
          updateStyleMenu(Utils.getStyleDisplayName(curStyle), false);
        } else {
          setStyleMenuEnabled(false);
          styleCollection.setCurrentStyle(currentPreferredStyle);
        }
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });
    menu.add(subMenu);

    // Set up the style menu here and add listeners
    String pref = preferences.getProperty("defaultStyle");
    currentPreferredStyle = styleCollection.getStyle(pref);

    menuItem = new JCheckBoxMenuItem(Message.format(
                      RB.getStringResource("AddAngle.fmt.txt"),
                      currentPreferredStyle.getDisplayName()));
    // The command holds the style key, not the localized display name, because the listener looks
    // the style up by the command.
    menuItem.setActionCommand(pref);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The preferred item calls the two-argument updateStyle with true, while the recent items
        // call the one-argument form.
        updateStyle(styleCollection.getStyle(e.getActionCommand()),true);
      }
    });
    preferredStyle = menuItem;
    subMenu.add(menuItem);

    subMenu.addSeparator();

    // Each of the five recent-style slots starts with its default name as both label and command.
    // The listener resolves the style from the command, so a slot must keep a style key as its
    // command.
    for (int i=0; i<recentStyle.length; i++) {
      menuItem = new JCheckBoxMenuItem(defRecentStyles[i]);
      menuItem.setActionCommand(defRecentStyles[i]);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateStyle(styleCollection.getStyle(e.getActionCommand()));
        }
      });
      recentStyle[i] = menuItem;
      subMenu.add(menuItem);
    }

    subMenu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("MoreStylesEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showMoreStyle(e);
      }
    });
    moreStyleDialog = menuItem;
    subMenu.add(menuItem);

    subMenu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("EditCurrentStyleEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editCurrentStyle(e);
      }
    });
    editCurrentStyle = menuItem;
    subMenu.add(menuItem);
    //======== End Format Menu ========

    menuBar.add(menu);

    //======== Tools Menu ========
    menu = new JMenu(RB.getStringResource("Tools.txt"));
    serverMenuItem = new JMenuItem(RB.getStringResource("ServerEllipsis.txt"));
    serverMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // The panel edits the shared preferences object. When internal is set, OK does not write
        // the panel's changes back.
        final ServerConfigPanel scPanel = new ServerConfigPanel(preferences,internal);
        int result = DesignerDialog.showInputDialog(thisDesigner,
                RB.getStringResource("ServerConfiguration.txt"),scPanel);
        // Both operands are plain booleans with no side effects, so & gives the same result as &&.
        if ((result == JOptionPane.OK_OPTION) & (!internal)) {
          scPanel.updatePreferences();
        }
      }
    });

    menuItem = new JMenuItem(RB.getStringResource("StyleEditorEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() { // style editor menu
      public void actionPerformed(ActionEvent e) {
        editStyle(e,false);
      }
    });
    styleEditor = menuItem;
    menu.add(menuItem);

    JMenuItem prefsItem = new JMenuItem(RB.getStringResource("PreferencesEllipsis.txt"));
    prefsItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        final OptionsPanel optsPanel = new OptionsPanel(thisDesigner);
        int result = DesignerDialog.showInputDialog(thisDesigner,
                   RB.getStringResource ("Preferences.txt"), optsPanel);
        // Preferences change only on OK. Cancelling leaves them as they were.
        if (result == JOptionPane.OK_OPTION) {
          optsPanel.updatePreferences();
        }
      }
    });
    menu.add(prefsItem);

    menuBar.add(menu);
    //======== End Tools Menu ========

    //======== Help Menu ========
    menu = new JMenu(RB.getStringResource("Help.txt"));

    String msg = Message.format(RB.getStringResource("AboutEllipses.fmt.txt"), fullAppName);
    menuItem = new JMenuItem(msg);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SASIcon sasIcon = new SASIcon(SGDesigner.this);

        // The About frame is built on first use and reused afterwards, so its title is set only
        // once.
        if (aboutFrame == null) {
          String name = RB.getStringResource("AboutDialog.TitleText.txt");
          // The version argument is null, and the build date is whatever the static buildDate
          // holds at that moment.
          aboutFrame = new SGDAboutFrame(RB.getResources(), sasIcon, name, null, buildDate, true);
          String msg = Message.format(RB.getStringResource("About.fmt.txt"), fullAppName);
          aboutFrame.setTitle(msg);
        }
        aboutFrame.setVisible(true);
        aboutFrame.toFront();
      }
    });
    menu.add(menuItem);

    menuBar.add(menu);
    //======== End Help Menu ========

    menuBar.setBorder(BorderFactory.createEtchedBorder());
    // Format, code view and output view stay disabled until a layout is opened and the state is
    // updated elsewhere.
    setFormatEnabled(false, null);
    setCodeViewEnabled(false);
    setOutputViewEnabled(false);

    return menuBar;
  }

}
