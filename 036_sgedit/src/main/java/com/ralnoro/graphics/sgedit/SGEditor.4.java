package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGDecimalFormat;
import com.ralnoro.graphics.sg.util.SGIcon;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.StyleSelectorCombo;
import com.ralnoro.text.Message;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.TreeSet;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.MenuListener;

import org.w3c.dom.Document;

public class SGEditor extends JFrame implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver, Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface
{
  StatGraphComponent graph;
  EditorFileChooser fc; // only create this once
  StyleCollection styles;
  JButton cut;
  JButton copy;
  JButton paste;
  JButton reset;
  /**
   * Maps a graph file path to the data file found or supplied for it.
   */
  HashMap dataFiles = new HashMap();
  /**
   * Only files in this set are deleted when switching away from an archive.
   */
  HashSet tempFiles = new HashSet();
  int gwidth = 640;
  int gheight = 480;

  GlassPane glassPane;

  /**
   * The open dialog offers only filters[1], and filters[4] is the test for image files. Changing
   * the order of this array changes both.
   */
  final private static GraphFileFilter[] filters = {
      new GraphFileFilter(8),
      new GraphFileFilter(12),
      new GraphFileFilter(3),
      new GraphFileFilter(9),
      new GraphFileFilter(10)
  };
  private static final DecimalFormat INCHES = new SGDecimalFormat(1, 2, 2, 2);
  SGEditableElement currentElement;
  ScaledPanel graphPanel; // contains the graph

  private int scale = 2; // default zoom index

  private JMenuBar menuBar = null;
  private JButton undoButton;
  private JButton redoButton;
  private JComboBox zoom;
  private StyleSelectorCombo style;
  private JCheckBoxMenuItem[] viewButtons;
  private JLayeredPane layeredPane;
  private DPIPanel dpiPanel;
  private JToggleButton[] annotations;

  String graphFile;
  String dataFile;
  String inZipFile;
  FileReader currentReader = null;
  Document dom;
  FileActionListener fileListener;
  GraphActionListener graphListener;
  Stack actionStack = new Stack();
  Stack redoStack = new Stack();
  private boolean ready = false;
  private boolean loadDone = true;
  private HashSet lastActionsBeforeSavedFile = new HashSet();
  /**
   * Sorted paths of the files belonging to the open document. The archive scan's last-match rule
   * depends on this order.
   */
  private TreeSet<String> curFileList = new TreeSet<String>();

  ColorGrabber colorGrabber = null;

  private File currentDirectory = null;

  private boolean graphDirty = false;
  JMenuItem undo;
  JMenuItem redo;
  private boolean dirty = true;

  void open(String filePath, String dataPath) {
    if (!askAndSave(true)) {
      return;
    }
    File file = null;
    // This state is captured before anything changes, so each failure path can hand it to
    // restoreGraph and leave the editor on the previous file.
    String savedGraphFile = graphFile;
    String savedDataFile = dataFile;
    String savedInZipFile = inZipFile;
    File savedDirectory = currentDirectory;
    StatGraphComponent savedGraph = graph;
    Dimension size = graphPanel.getSize();
    if (filePath == null) {
      if (fc == null) {
        fc = createFileChooser();
        fc.setCurrentDirectory(this.currentDirectory);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(false);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDPIPanel(this.dpiPanel);
        fc.addPropertyChangeListener(dpiPanel);
      }
      fc.resetChoosableFileFilters();

      fc.setDialogTitle(null);
      fc.addChoosableFileFilter(filters[1]);
      int returnVal = fc.showOpenDialog(null);
      if (returnVal != JFileChooser.APPROVE_OPTION) {
        return;
      }
      file = fc.getSelectedFile();
      // A missing or unaccepted file rolls back first, then offers to choose again. The retry is a
      // recursive call that keeps the caller's dataPath.
      if (!file.exists()) {
        restoreGraph(savedGraph, savedGraphFile, savedDataFile, savedInZipFile, savedDirectory);
        String message = Message.format(RB.getStringResource("SGEditor.", "noFileFound.fmt.txt"), file.getName());
        String title = RB.getStringResource("SGEditor.", "topen.txt");
        returnVal = JOptionPane.showConfirmDialog(
            null,
            message,
            title,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (returnVal == JOptionPane.YES_OPTION) {
          open(null, dataPath);
        }
        return;
      } else if (!filters[1].accept(file)) {
        restoreGraph(savedGraph, savedGraphFile, savedDataFile, savedInZipFile, savedDirectory);
        String message = Message.format(RB.getStringResource("SGEditor.", "badFile.fmt.txt"), file.getName());
        String title = RB.getStringResource("SGEditor.", "topen.txt");
        returnVal = JOptionPane.showConfirmDialog(
            null,
            message,
            title,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (returnVal == JOptionPane.YES_OPTION) {
          open(null, dataPath);
        }
        return;
      }
      String fileName = file.getAbsolutePath();
      String ext = null;
      int i = fileName.lastIndexOf('.');
      if (i > 0 && i < fileName.length() - 1) {
        ext = fileName.substring(i + 1).toLowerCase();
      }
      // A "sge" file is an archive. Its path goes into inZipFile, and the graph and data files are
      // picked from its entries below.
      if (ext.equals("sge")) {
        inZipFile = fileName;
      } else {
        inZipFile = null;
        graphFile = fileName;
        filePath = file.getName();
        currentDirectory = file;
      }
      // Extracted files from the previously open archive are deleted only if they still exist and
      // are listed in tempFiles. Files the user supplied directly are never removed here.
      if (savedInZipFile != null) {
        Iterator iter = curFileList.iterator();
        while (iter.hasNext()) {
          File ff = new File((String) iter.next());
          if (ff.exists() && tempFiles.contains(ff)) {
            tempFiles.remove(ff);
            ff.delete();
          }
        }
      }
      curFileList.clear();
      if (inZipFile != null) {
        boolean ok = _resetFileList();
        if (!ok) {
          restoreGraph(savedGraph, savedGraphFile, savedDataFile, savedInZipFile, savedDirectory);
          return;
        }
        currentDirectory = new File(inZipFile);
        Iterator iter = curFileList.iterator();
        graphFile = null;
        String imageFile = null;
        while (iter.hasNext()) {
          String eName = (String) iter.next();
          // A name containing "data.xml" or "dat.xml" is taken as the data file, and any other
          // name ending in ".xml" as the graph. For example, "plot_data.xml" becomes dataPath and
          // "plot.xml" becomes graphFile. The set is sorted, so when several names match, the last
          // one in sorted order wins.
          if (eName.toLowerCase().indexOf("data.xml") != -1 || eName.toLowerCase().indexOf("dat.xml") != -1) {
            dataPath = eName;
          } else if (eName.toLowerCase().lastIndexOf(".xml") == eName.length() - 4) {
            graphFile = eName;
            file = new File(graphFile); // for annotation image test below
          } else if (eName.lastIndexOf("main_sge_XX") != -1) {
            imageFile = eName;
          }
        }
        // With no graph XML among the entries, the "main_sge_XX" image is opened instead, as a
        // blank graph around it.
        if (graphFile == null) {
          // no graph XML in the archive: fall back to the main image
          graphFile = imageFile;
          file = new File(graphFile); // for annotation image test below
        }
      }
    } else {
      if (inZipFile != null) {
        Iterator iter = curFileList.iterator();
        while (iter.hasNext()) {
          File ff = new File((String) iter.next());
          if (ff.exists() && tempFiles.contains(ff)) {
            tempFiles.remove(ff);
            ff.delete();
          }
        }
        inZipFile = null;
      }
      curFileList.clear();

      graphFile = filePath;
      file = new File(filePath);
      currentDirectory = file;
    }
    // Images among the listed entries and the chosen file are handed to the toolkit. For those
    // already fully prepared, the width is read with this editor as observer.
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Iterator iter = curFileList.iterator();
    while (iter.hasNext()) {
      String eName = (String) iter.next();
      File afile = new File(eName);
      if (afile.exists() && filters[4].accept(afile)) {
        Image im = toolkit.getImage(eName);
        if ((im != null) && toolkit.prepareImage(im, -1, -1, null)) {
          im.getWidth(this);
        }
      }
    }
    if (file.exists() && filters[4].accept(file)) {
      Image im = toolkit.getImage(file.getAbsolutePath());
      if ((im != null) && toolkit.prepareImage(im, -1, -1, null)) {
        im.getWidth(this);
      }
    }
    annotations[2].setSelected(true);
    reset.setEnabled(false);

    clearDataListeners();
    clearViewportListeners();

    String ext = GraphFileFilter.getExtension(file);
    this.graph = null;
    // For an image, entries named with "main_sge_XX" replace the chosen image, and an
    // "annotaion_image" entry supplies the annotation.
    if (ext.equals("png") || ext.equals("gif") || ext.equals("jpeg") || ext.equals("jpg")) { // png or image

      dataFile = null;

      String image = file.getAbsolutePath();
      String annotation = null;

      Iterator iter1 = curFileList.iterator();
      while (iter1.hasNext()) {
        String eName = (String) iter1.next();
        if (eName.indexOf("annotaion_image") != -1) {
          annotation = eName;
        } else if (eName.indexOf("main_sge_XX") != -1) {
          image = eName;
        }
      }

      _createBlankGraphFile(image, annotation);
    } else if ("xml".equals(ext)) {

      curFileList.add(graphFile);

      // A supplied dataPath takes precedence over searching. The data file is kept only if it
      // exists on disk, and is then recorded against its graph file.
      dataFile = (dataPath == null) ? getDataFile(graphFile) : dataPath; // use supplied otherwise search
      if (dataFile != null) {
        file = new File(dataFile);
        if (file.exists()) {
          curFileList.add(dataFile);
          dataFiles.put(graphFile, dataFile);
        } else {
          dataFile = null;
        }
      }
    }

    try {
      graph = new StatGraphComponent(new String[]{graphFile, dataFile});
    } catch (com.ralnoro.graphics.sg.elements.SGException e) {
      String badFile;
      if (inZipFile != null) {
        Iterator iter1 = curFileList.iterator();
        while (iter1.hasNext()) {
          File ff = new File((String) iter1.next());
          if (ff.exists() && tempFiles.contains(ff)) {
            tempFiles.remove(ff);
            ff.delete();
          }
        }
        badFile = inZipFile;
      } else {
        badFile = graphFile;
      }

      restoreGraph(savedGraph, savedGraphFile, savedDataFile, savedInZipFile, savedDirectory);

      String message = Message.format(RB.getStringResource("SGEditor.", "badGraph.fmt.txt"), badFile);
      String title = RB.getStringResource("SGEditor.", "sge.txt");
      int returnVal = JOptionPane.showConfirmDialog(
          this,
          message,
          title,
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE);
      // graphDirty is cleared before the nested open, which starts again with askAndSave.
      if (returnVal == JOptionPane.YES_OPTION) {
        graphDirty = false;
        open(null, null);
        return;
      }
      // When the user declines the retry and a previous graph existed, execution continues below
      // with whatever graph restoreGraph left in place.
      if (savedGraph == null) {
        return;
      }
    }
    graphPanel.removeAll();
    graphPanel.add(graph);
    size = graph.getSize();
    gwidth = size.width;
    gheight = size.height;
    // Only the first successful load has no fileListener and goes through initLoad. Later loads
    // just resize the existing panels and keep glassPane on top.
    if (fileListener == null) {
      initLoad(size);
    } else {
      graphPanel.setSize(size);
      layeredPane.setPreferredSize(size);
      glassPane.setSize(size);
      layeredPane.moveToFront(glassPane);
    }
    graph.addActionListener(this);
    graph.addPropertyChangeListener(this);

    setGraphUIEnabled(true);
    style.setEnabled(true);
    dom = graph.getDocument();
    // The listeners are detached while the zoom combo and view items are set, so these
    // programmatic changes do not come back through actionPerformed as user zoom requests.
    if (scale != 2) {
      scale = 2;
      zoom.removeActionListener(this);
      zoom.setSelectedIndex(2);
      zoom.addActionListener(this);

      for (int i = 0; i < viewButtons.length; i++) {
        viewButtons[i].removeActionListener(this);
      }
      viewButtons[scale].setSelected(true);
      for (int i = 0; i < viewButtons.length; i++) {
        viewButtons[i].addActionListener(this);
      }
    }


    setDPIValue(graph.getDPIScaleFactor());

    EventListener[] listeners;
    listeners = graph.getDataLabelAndPathListeners();
    annotations[1].setEnabled(listeners != null && listeners.length > 0);
    annotations[0].setEnabled(graph.hasViewportListeners());
    reset.setEnabled(false);
    String label = RB.getStringResource("SGEditor.", "graphprop.txt");
    JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.addActionListener(graphListener);
    mi.setActionCommand("edit:graph");
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    ArrayList gm = new ArrayList();
    gm.add(mi);
    // Undo and redo history never carries over from one file to the next.
    actionStack.removeAllElements();
    redoStack.removeAllElements();
    undo.setEnabled(false);
    undoButton.setEnabled(false);
    redo.setEnabled(false);
    redoButton.setEnabled(false);
    if (colorGrabber != null) {
      colorGrabber.setMouseEventGenerator(glassPane);
    }

    if (graph != null) {
      StyleCollection newStyles = graph.getAllStyles();
      // The combo is rebuilt only when the graph brings a different collection object. The old
      // collection loses this listener, so its changes no longer reach the editor.
      if (newStyles != this.styles) {
        if (this.styles != null) {
          this.styles.removeChangeListener(this);
        }

        this.styles = newStyles;
        this.style = new StyleSelectorCombo(styles);
        style.setActionCommand("style");
        styles.addChangeListener(this);
        this.style.addActionListener(this);
      }
    }

    annotations[2].setSelected(true);

    this.dirty = true;
    getContentPane().validate();

    Dimension gsize = graph.getSize();
    // Graph size is divided by 100 for the title, so a 640 by 480 graph shows as 6.4 by 4.8.
    String message = Message.format(RB.getStringResource("SGEditor.", "title.fmt.txt"), currentDirectory.getName(), INCHES.format(gsize.width / 100.0), INCHES.format(gsize.height / 100.0));
    this.setTitle(message);
    this.graphListener.setGraph(graph);
    this.updateAlign(null);
    this.needReset = 2;
    this.graphDirty = false;
    this.ready = false;


    updateUI();

    loadDone = true;

    checkImages();
    lastActionsBeforeSavedFile.clear();
    annotations[9].setIcon(new SGIcon(graph.getCurrentMarker(), 16, 16));
    // currentDirectory holds the opened file or archive itself, not a directory. Any earlier
    // reader is closed first, and a failure leaves the reader null.
    try {
      if (currentReader != null) {
        currentReader.close();
      }
      currentReader = new FileReader(currentDirectory);
    } catch (IOException ioe) {
      currentReader = null;
    }
  }

  private int needReset = 2;

  /**
   * Every JMenuItem and JButton in graphMenus is switched to the given state. Cut and copy are
   * always left disabled, and paste needs a graph with an active paste.
   */
  private void setGraphUIEnabled(boolean state) {
    Iterator list = graphMenus.iterator();
    while (list.hasNext()) {
      Object item = list.next();
      if (item instanceof JMenuItem) {
        ((JMenuItem) item).setEnabled(state);
      } else if (item instanceof JButton) {
        ((JButton) item).setEnabled(state);
      }
    }
    cut.setEnabled(false);
    copy.setEnabled(false);
    paste.setEnabled((graph != null) && graph.isPasteActive());
  }

  /**
   * Finds the first item whose displayed text equals the name, or returns null. Null entries such
   * as separators are skipped.
   */
  private static JMenuItem getItem(JMenu pm, String name) {
    int count = pm.getItemCount();
    for (int i = 0; i < count; i++) {
      JMenuItem mi = pm.getItem(i);

      if (mi != null && name.equals(mi.getText())) {
        return mi;
      }
    }
    return null;
  }

  /**
   * Same match as getItem, but returns the position, or -1 when absent.
   */
  private static int getItemIndex(JMenu pm, String name) {
    int count = pm.getItemCount();
    for (int i = 0; i < count; i++) {
      JMenuItem mi = pm.getItem(i);

      if (mi != null && name.equals(mi.getText())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Matches buttons by action command. Components that are not JButtons are ignored.
   */
  private static JButton getItem(JToolBar toolBar, String actionCommand) {
    int count = toolBar.getComponentCount();
    for (int i = 0; i < count; i++) {
      if (toolBar.getComponent(i) instanceof JButton) {
        JButton button = (JButton) toolBar.getComponent(i);
        if (actionCommand.equals(button.getActionCommand())) {
          return button;
        }
      }
    }
    return null;
  }

  /**
   * Menus are found by label text, so the resource strings must match the labels as they were
   * built in the graph's locale.
   */
  private void setAnnotationMenus() {
    // look up the menu labels in the graph's locale, then restore the default
    Locale locale = Locale.getDefault();
    Locale.setDefault(graph.getSystemLocale());
    JMenu arrange = (JMenu) getItem(menuBar, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "arrange.txt")));
    JMenu grouping = (JMenu) getItem(arrange, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "grouping.txt")));
    // When grouping is unavailable, only the submenu is disabled. Its group and ungroup items keep
    // their previous state.
    if (graph.canGrouping()) {
      grouping.setEnabled(true);
      JMenuItem mi = getItem(grouping, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "group.txt")));
      mi.setEnabled(graph.canGroup());
      mi = getItem(grouping, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "ungroup.txt")));
      mi.setEnabled(graph.canUnGroup());
    } else {
      grouping.setEnabled(false);
    }

    JMenu menu = (JMenu) getItem(arrange, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "order.txt")));
    menu.setEnabled(graph.canOrder());
    // Bring to front and bring forward share one test, as do the two send-back items.
    JMenuItem mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "bringfront.txt")));
    mi.setEnabled(graph.canMoveForward());
    mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "sendback.txt")));
    mi.setEnabled(graph.canMoveBackward());
    mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "bringforward.txt")));
    mi.setEnabled(graph.canMoveForward());
    mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "sendbackward.txt")));
    mi.setEnabled(graph.canMoveBackward());

    mi = getItem(arrange, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "align.txt")));
    mi.setEnabled(graph.canAlign());
    
    // Cut and copy are offered only when the selected element is an SGDraw.
    cut.setEnabled(currentElement instanceof com.ralnoro.graphics.sgedit.draw.SGDraw);
    copy.setEnabled(currentElement instanceof com.ralnoro.graphics.sgedit.draw.SGDraw);
    paste.setEnabled(graph.isPasteActive());

    Locale.setDefault(locale);
  }

  /**
   * Entries that are neither JMenuItem nor JButton, such as toggle buttons, are left untouched by
   * setGraphUIEnabled.
   */
  ArrayList<AbstractButton> graphMenus = new ArrayList();
}
