package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.elements.SGMarker;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.SGDialog;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGIcon;
import com.ralnoro.graphics.sgedit.draw.DrawCustomizerPanel;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.draw.SGList;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.StyleSelectorCombo;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.EventListener;
import java.util.Locale;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.event.MenuListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SGEditor extends JFrame implements MouseListener, ActionListener, MenuListener,
    MouseMotionListener, ImageObserver, Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface,
    SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface {

  StatGraphComponent graph;
  StyleCollection styles;

  JButton cut;
  JButton copy;
  JButton paste;
  GlassPane glassPane;
  SGEditableElement currentElement;
  JPopupMenu groupPM;

  private StyleSelectorCombo style;
  private JToggleButton [] annotations;

  /**
   * Undo marker recorded before an attribute dialog opens. Cancelling undoes every action after
   * it.
   */
  private Object lastSavedAction = null;

  ColorGrabber colorGrabber = null;

  private boolean drawBorder = false;

  /**
   * Holds the panel, title and element of a dialog that stayed open (result -1), so it can be
   * completed later.
   */
  JPanel savedPanel = null;
  String savedTitle = null;
  SGEditableElement savedElement = null;

  /**
   * Retries once when the first chooser fails, but only under the Windows look and feel on a
   * 64-bit JVM. Elsewhere, or if the retry also fails, it returns null, so callers must handle a
   * null chooser.
   */
  private EditorFileChooser createFileChooser() {
    EditorFileChooser fc = null;
    try {
      fc = new EditorFileChooser();
    }
    catch (Exception e) {
      String laf = UIManager.getSystemLookAndFeelClassName();
      if ((laf.equalsIgnoreCase("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) && (System.getProperty("sun.arch.data.model").equals("64"))) {
        try {
          // Creates a ShellFolderManager by reflection and stores it in ShellFolder's static
          // shellFolderManager field before building the chooser again. Because the field is
          // static, the object passed to field.set is ignored.
          Class cShellFolder = Class.forName("sun.awt.shell.ShellFolder");
          Class cShellFolderManager = Class.forName("sun.awt.shell.ShellFolderManager");
          Constructor ctrShellFolderManager = cShellFolderManager.getDeclaredConstructor();
          ctrShellFolderManager.setAccessible(true);
          Object sfm = ctrShellFolderManager.newInstance();
          Field field = cShellFolder.getDeclaredField("shellFolderManager");
          field.setAccessible(true);
          field.set(cShellFolder, sfm);
          fc = new EditorFileChooser();
        }
        catch (Exception ee){
          ee.printStackTrace();
          return null;
        }
      }
    }
    return fc;
  }

  /**
   * Builds an empty SASReport document holding the current style and one 640x480 StatGraph view.
   * Returns null if no DocumentBuilder can be configured.
   */
  private Document buildDom() {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Document document = null;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.newDocument();
      Element root = document.createElement("SASReport");
      root.setAttribute("version", "1.0");
      root.setAttribute("xmlns:style", "http://www.ralnoro.com/sasreportmodel/styles");
      document.appendChild(root);

      // The style collection is created here on first use, with DEFAULT as the current style. This
      // path needs the style combo field to be non-null already, because its listener is removed
      // first.
      if (styles == null) {
        styles = new StyleCollection(PredefinedStyles.statisticalStyles);
        styles.setCurrentStyle(styles.getStyle("DEFAULT"));

        // The old combo is detached before it is replaced, so that only the new combo sends
        // "style" actions to this editor.
        style.removeActionListener(this);
        // The replacement combo paints nothing. It is kept to carry the style selection and its
        // action events, not to be shown.
        style = new StyleSelectorCombo(styles) {
          public void paintChildren(Graphics g) { };//do nothing
          public void paintComponent(Graphics g) { };//do nothing
          public void paint(Graphics g) { };//we don't really want the default stuff
        };
        style.setActionCommand("style");
        styles.addChangeListener(this);
        style.addActionListener(this);
      }

      // The current style's element is imported, not appended directly, because it belongs to a
      // different document.
      Node styleNode = styles.getCurrentStyle().toElement();
      root.appendChild(document.importNode(styleNode, true));

      Element view = document.createElement("View");

      Element statgraph = document.createElement("StatGraph");
      statgraph.setAttribute("height", "480");
      statgraph.setAttribute("width", "640");
      // The design size matches the initial height and width, so a new graph starts at a 1:1
      // scale.
      statgraph.setAttribute("designHeight", "480");
      statgraph.setAttribute("designWidth", "640");
      statgraph.setAttribute("graph", "false");
      statgraph.setAttribute("style:style", "StatGRaphStyle");
      statgraph.setAttribute("antialias", "true");
      statgraph.setAttribute("sessionLocale", Locale.getDefault().toString());
      statgraph.setAttribute("version","9.3");

      view.appendChild(statgraph);
      root.appendChild(view);
    }
    catch (ParserConfigurationException pce) {
      document = null;
      pce.printStackTrace();
    }
    return document;
  }

  private void addGOtoMenu(JPopupMenu pm) {
 //Group Order
    pm.addSeparator();
    String label = RB.getStringResource("SGEditor.", "grouping.txt");
    JMenu menu = new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    // The Grouping submenu is active only in the group popup. The Order submenu below is active
    // only in the other popups.
    menu.setEnabled(pm == groupPM);
    pm.add(menu);

//_group
    label = RB.getStringResource("SGEditor.", "group.txt");
    JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    // Group and Ungroup start disabled. Creating the items here does not enable them.
    mi.setEnabled(false);
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // After grouping, the new group becomes the current element.
        currentElement = graph.group();
      }
    });
    menu.add(mi);
//_ungroup
    label = RB.getStringResource("SGEditor.", "ungroup.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.setEnabled(false);
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.ungroup();
        // The ungrouped element no longer exists, so the current element is cleared.
        currentElement = null;
      }
    });
    menu.add(mi);
//_order
    label = RB.getStringResource("SGEditor.", "order.txt");
    menu = new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    menu.setEnabled(pm != groupPM);

    pm.add(menu);

//_bring to front
    label = RB.getStringResource("SGEditor.", "bringfront.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.moveToFront();
      }
    });
    menu.add(mi);
//_send to back
    label = RB.getStringResource("SGEditor.", "sendback.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.moveToBack();
      }
    });
    menu.add(mi);
//_bring forward
    label = RB.getStringResource("SGEditor.", "bringforward.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.moveForward();
      }
    });
    menu.add(mi);
//_send backward
    label = RB.getStringResource("SGEditor.", "sendbackward.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.moveBackward();
      }
    });
    menu.add(mi);
  }

  private void addCCPtoMenu(JPopupMenu pm) {
    //_cut
    String label = RB.getStringResource("SGEditor.", "cut.txt");
    JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.cut();
        // The cut element has left the graph, so the current element is cleared.
        currentElement = null;
      }
    });
    mi.setActionCommand("cut");
    pm.add(mi);
    //_copy
    label = RB.getStringResource("SGEditor.", "copy.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.copy();
      }
    });
    mi.setActionCommand("copy");
    pm.add(mi);
    //_paste
    label = RB.getStringResource("SGEditor.", "paste.txt");
    mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
    mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
    mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
    mi.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        graph.paste();
      }
    });
    mi.setActionCommand("paste");
    pm.add(mi);
  }

  SGEditableElement editingText;

  /**
   * Runs only when the current element is an SGDraw. Text editing is ended and a pending border
   * format is applied first, so that the undo marker taken next already includes those changes.
   */
  public void askAndSaveAnnoAttrs() {
    if (currentElement instanceof SGDraw) {
      if (editingText != null) {
        endTextEditing();
        drawBorder = false;
      }

      if (drawBorder) {
        drawBorder = false;
        updateFormat();
      }

      // Taken before the dialog opens, so Cancel can roll back every change the panel made while
      // it was open.
      lastSavedAction = getLastAction();
      String title = RB.getStringResource("SGEditor.", "tannotationprop.txt");

      DrawCustomizerPanel panel = new DrawCustomizerPanel((SGDraw) currentElement, colorGrabber, 0);
      int result = SGDialog.showInputDialog(this, title, panel);
      // -1: the dialog stays open without a modal result
      if (result == -1) {
        // This state lets the dialog finish later, after the color grabber calls back into this
        // editor. The method returns without applying or undoing anything.
        savedPanel = panel;
        savedTitle = title;
        savedElement = currentElement;
        colorGrabber.addActionListener(this);
        colorGrabber.setLastListener(this);
        return;
      }

      // Any result other than 0 (OK) discards all actions after the marker, including the panel's
      // live edits.
      if (result != 0) {
        undoAndDiscardActionsUpto(lastSavedAction);
      }
      else {
        updateFormat();

        MarkerInterface mse = ((SGDraw) currentElement).getGlobalMarker();
        // Refreshes the marker tool button: the global marker is drawn at size 11 inside a 16x16
        // icon.
        annotations[9].setIcon(new SGIcon(new SGMarker(mse.getMarkerSymbol(), 11, mse.getMarkerColor()), 16, 16));
        repaint();
      }
    }
  }

  /**
   * Same flow as askAndSaveAnnoAttrs, but it runs only when the current element is a group list.
   */
  public void askAndSaveGroupAttrs() {
    if (currentElement instanceof SGList && ((SGList)currentElement).isGroup()) {
      lastSavedAction = getLastAction();
      String title = RB.getStringResource("SGEditor.", "tgroupprop.txt");

      DrawCustomizerPanel panel = new DrawCustomizerPanel((SGDraw) currentElement, colorGrabber, 0);
      int result = SGDialog.showInputDialog(this, title, panel);
      if (result == -1) {
        savedPanel = panel;
        savedTitle = title;
        savedElement = currentElement;
        colorGrabber.addActionListener(this);
        colorGrabber.setLastListener(this);
        return;
      }

      if (result != 0) {
        undoAndDiscardActionsUpto(lastSavedAction);
      }
      else {
        updateFormat();
        MarkerInterface mse = ((SGDraw) currentElement).getGlobalMarker();
        annotations[9].setIcon(new SGIcon(new SGMarker(mse.getMarkerSymbol(), 11, mse.getMarkerColor()), 16, 16));
      }
    }
  }

  /**
   * Forwards the graph's data-label and path mouse listeners to the glass pane, but only while
   * annotations[1] is selected.
   */
  private void updateDataListeners() {
    if (graph == null) {
      return;
    }

    boolean selected = annotations[1].isSelected();
    EventListener [] listeners = graph.getDataLabelAndPathListeners();
    if (selected && listeners != null) {
      for (int i = 0; i < listeners.length; i++) {
        if (listeners[i] instanceof MouseListener) {
          glassPane.addMouseListener((MouseListener)listeners[i]);
        }
        if (listeners[i] instanceof MouseMotionListener) {
          glassPane.addMouseMotionListener((MouseMotionListener)listeners[i]);
        }
      }
    }
  }

  /**
   * Removal also depends on annotations[1] being selected. Call this before that button is
   * deselected, or the listeners stay attached to the glass pane.
   */
  private void clearDataListeners() {
    if (graph == null) {
      return;
    }

    boolean selected = annotations[1].isSelected();
    EventListener [] listeners = graph.getDataLabelAndPathListeners();
    if (selected && listeners != null) {
      for (int i = 0; i < listeners.length; i++) {
        if (listeners[i] instanceof MouseListener) {
          glassPane.removeMouseListener((MouseListener)listeners[i]);
        }
        if (listeners[i] instanceof MouseMotionListener) {
          glassPane.removeMouseMotionListener((MouseMotionListener)listeners[i]);
        }
      }
    }
  }

  /**
   * Unlike the other listener methods, this one has no null check, so graph must be set before it
   * is called. It forwards the viewport listeners only while annotations[0] is selected.
   */
  private void updateViewportListeners() {
    boolean selected = annotations[0].isSelected();
    EventListener[] listeners = graph.getViewportListeners();
    if (selected && listeners != null) {
      for (int i = 0; i < listeners.length; i++) {
        if (listeners[i] instanceof MouseListener) {
          glassPane.addMouseListener((MouseListener)listeners[i]);
        }
        if (listeners[i] instanceof MouseMotionListener) {
          glassPane.addMouseMotionListener((MouseMotionListener)listeners[i]);
        }
        if (listeners[i] instanceof MouseWheelListener) {
          glassPane.addMouseWheelListener((MouseWheelListener)listeners[i]);
        }
        if (listeners[i] instanceof KeyListener) {
          // Key listeners go on both the toggle button and the frame, and clearViewportListeners
          // removes them from both.
          annotations[0].addKeyListener((KeyListener)listeners[i]);
          addKeyListener((KeyListener)listeners[i]);
        }
      }
    }
  }

  /**
   * Like clearDataListeners, this removes listeners only while annotations[0] is still selected.
   */
  private void clearViewportListeners() {
    boolean selected = annotations[0].isSelected();

    if (graph == null) {
      return;
    }

    EventListener[] listeners = graph.getViewportListeners();
    if (selected && listeners != null) {
      for (int i = 0; i < listeners.length; i++) {
        if (listeners[i] instanceof MouseListener) {
          glassPane.removeMouseListener((MouseListener)listeners[i]);
        }
        if (listeners[i] instanceof MouseMotionListener) {
          glassPane.removeMouseMotionListener((MouseMotionListener)listeners[i]);
        }
        if (listeners[i] instanceof MouseWheelListener) {
          glassPane.removeMouseWheelListener((MouseWheelListener)listeners[i]);
        }
        if (listeners[i] instanceof KeyListener) {
          annotations[0].removeKeyListener((KeyListener)listeners[i]);
          removeKeyListener((KeyListener)listeners[i]);
        }
      }
    }
  }

  /**
   * An empty component. It exists only to receive the mouse listeners that are forwarded to it.
   */
  class GlassPane extends JComponent {
    public GlassPane() {
    }
  }

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    // Matches only when the flags are exactly FRAMEBITS, meaning one complete animation frame.
    // Combined flags go to the else branch.
    if (infoflags == ImageObserver.FRAMEBITS) {
      if (graph != null) {
        // Marking the whole graph dirty forces a full repaint instead of a clipped one. Returning
        // false tells the image producer that this observer needs no more updates.
        RepaintManager.currentManager(graph).markCompletelyDirty(graph);
        graph.repaint();
      }

      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Maps an attribute type to its style list name: 1 gives DataContrastColors, 2 DataSymbols and 3
   * DataLinePatterns. Type 0 and any unknown value fall back to DataColors.
   */
  private String _getAttrName(int type) {
    String attrName = "DataColors";
    switch (type) {
      case 1:
        attrName = "DataContrastColors";
        break;
      case 2:
        attrName = "DataSymbols";
        break;
      case 3:
        attrName = "DataLinePatterns";
        break;
    }
    return attrName;
  }

  public void setAttrList(int type, Vector<String> list) {
    graph.setAttrList(_getAttrName(type), list);
  }

  public Vector<String> getAttrList(int type) {
    return graph.getAttrList(_getAttrName(type));
  }

  public Vector<String> getAttrListFromStyle(int type) {
    return graph.getAttrListFromStyle(_getAttrName(type));
  }

  public Vector<String> getDefaultAttrList(int type) {
    return graph.getDefaultAttrList(_getAttrName(type));
  }
  
  public String getAttrPriority() {
    return graph.getAttrPriority();
  }
  
  /**
   * Always true for this editor.
   */
  public boolean isAttrPrioritySupported(){
    return true;
  }
  
  public void setAttrPriority(String priority) {
    graph.setAttrPriority(priority);    
  }
}
