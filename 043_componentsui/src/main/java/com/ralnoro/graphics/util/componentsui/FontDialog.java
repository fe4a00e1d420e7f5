/*
 * A modal dialog for choosing a font family, style, size and text color, with a read-only field
 * that previews the result. The three ListBoxControl panels re-fire their selection changes to one
 * shared listener, which calls updateSample to rebuild currentFont from the panels' texts. The
 * color editor only changes color and the sample's foreground. setVisible(true) snapshots the font
 * and color and loads them into the controls; Cancel or closing the window restores the snapshot
 * and sets cancelFlag, while OK rebuilds the font once more. Because the dialog is modal, callers
 * read getCurrentFont, getColor and getCancelFlag after setVisible(true) returns.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontDialog extends JDialog 
{
  public static final String RB_KEY = "FontDialog.";

  // Buttons
  JButton cancelBtn;
  JButton okBtn;

  // Font input panel
  ListBoxControl fontList;
  ListBoxControl fontStyleList;
  ListBoxControl sizeList;

  // Sample panel
  ColorEditorComponent fontColorEditor ;
  JTextField sampleTxt;

  // properties
  Font currentFont = null;
  Color color = Color.black;

  // Save on show, restore on cancel.
  Font savedFont;
  /**
   * Written by setVisible(true) and read back by restoreFont, so Cancel returns to the values held
   * when the dialog was shown.
   */
  Color savedColor;

  // Widget response
  boolean updateSample = false;

  // Holds the sample panel and the button panel
  JPanel sampleAndButtonPanel;

  public FontDialog(Dialog owner) 
  {
    super(owner);
    createDialog();
  }

  public FontDialog(Frame owner) 
  {
    super(owner);
    createDialog();
  }

  private void createDialog() {
    // The size is fixed because the dialog is not resizable.
    setSize(375, 275);

    setModal(true);
    setResizable(false);

    setTitle(RB.getStringResource(RB_KEY, "Font.txt"));

    // The dialog is passed as both the dialog and the window, so closing it restores and hides
    // exactly like Cancel.
    addWindowListener(new FontDialogWindowListener(this, this));

    // The starting font is the dialog's own font, so the first showing loads its name and size
    // into the lists.
    currentFont = getFont();

    BorderLayout border = new BorderLayout(5, 5);
    getContentPane().setLayout(border);

    sampleAndButtonPanel = new JPanel(new BorderLayout(5, 5));

    addButtonPanel();

    // The input lists are built before addSamplePanel creates sampleTxt, so list events fired
    // during construction must not reach updateSample's body; the updateSample flag, still false
    // here, keeps them out.
    addInputPanels();
    addSamplePanel();
    getContentPane().add(sampleAndButtonPanel, BorderLayout.SOUTH);

    // The flag is still false here, so this call returns at once; the sample is first filled by
    // initControls on showing.
    updateSample(true);
  }

  public void setVisible(boolean vis) {

    if (vis) {
      // The snapshot is taken before initControls, because initControls ends by rebuilding
      // currentFont from the controls, and Cancel must restore the font exactly as given.
      savedFont = currentFont;
      savedColor = color;

      initControls();
      // Reset on every showing, so getCancelFlag reports only on the latest showing.
      cancelFlag = false;
    }

    super.setVisible(vis);
  }

  /**
   * True after Cancel or closing the window, false after OK.
   */
  boolean cancelFlag;

  // Restore the saved font and color.
  protected void restoreFont() {
    setCurrentFont(savedFont);
    setColor(savedColor);
    cancelFlag = true;
  }

  public void initControls() 
  {
    // Without this, each setSelectedItem below would rebuild currentFont from half-updated
    // controls. For example, selecting the family would replace currentFont using the old size
    // list text, and the next line would then read that wrong size.
    updateSample = false;

    if (currentFont != null) 
    {
      fontList.setSelectedItem(currentFont.getName());
      // A size missing from the list, such as 13, still shows as "13" in the size text field with
      // no list row selected, and updateSample parses that text.
      sizeList.setSelectedItem(currentFont.getSize() + "");

            int fontStyle = currentFont.getStyle();
      // Font.BOLD is 1 and Font.ITALIC is 2, so their sum 3 is the bold-italic style.
      if (fontStyle == java.awt.Font.BOLD + Font.ITALIC)
        fontStyleList.setSelectedItem(RB.getStringResource(RB_KEY, "BoldItalic.txt"));
      else
      if (fontStyle == java.awt.Font.BOLD)
        fontStyleList.setSelectedItem(RB.getStringResource(RB_KEY, "Bold.txt"));
      else
      if (fontStyle == java.awt.Font.ITALIC)
        fontStyleList.setSelectedItem(RB.getStringResource(RB_KEY, "Italic.txt"));
      else
        fontStyleList.setSelectedItem(RB.getStringResource(RB_KEY, "Regular.txt"));
    }

    fontColorEditor.setColor(color);

        // Updates are turned on again only after every control agrees, then the font is rebuilt
        // once.
        updateSample = true;
    updateSample(true);
  }

  // Properties	
  public Color getColor() {
    return color;
  }

  public void setColor(Color clr) {
    color = clr;
  }

  public Font getCurrentFont() {
    return currentFont;
  }

  public void setCurrentFont(Font f) {
    currentFont = f;
  }

  public boolean getCancelFlag() {
    return cancelFlag;
  }
  
  protected void addButtonPanel() {

    JPanel btnPanel = new JPanel();
    btnPanel.setLayout(new GridLayout(1, 3, 5, 5));

    // The empty label fills the first of the three grid cells, so OK and Cancel sit in the right
    // two.
    JLabel dummy = new JLabel();

    // Get labels
        cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

    btnPanel.add(dummy);
    btnPanel.add(okBtn);
    btnPanel.add(cancelBtn);

    // One listener serves both buttons and tells them apart by the event source.
    FontDialogButtonListener listener = new FontDialogButtonListener();
    okBtn.addActionListener(listener);
    cancelBtn.addActionListener(listener);

    sampleAndButtonPanel.add(btnPanel, BorderLayout.SOUTH);

  }

  /**
   * Builds two columns, with the labelled color editor on the left and the read-only sample field
   * on the right.
   */
  protected void addSamplePanel() {
    GridLayout grd = new GridLayout(0, 2, 5, 5);
    JPanel s1 = new JPanel(grd);
    JPanel s2;
    JPanel sUp = new JPanel(new BorderLayout(5, 5));
    sUp.add(new JLabel(RB.getStringResource(RB_KEY, "Color.txt")), BorderLayout.NORTH);
    fontColorEditor = new ColorEditorComponent(color);
    sUp.add(fontColorEditor, BorderLayout.CENTER);
    sUp.add(new JLabel(), BorderLayout.SOUTH); // Filler

    // Color changes call updateSample(false), which only recolors the sample and leaves
    // currentFont alone.
    FontDialogColorListener colorListener = new FontDialogColorListener();
    fontColorEditor.addActionListener(colorListener);
    s1.add(sUp);

    s2 = new JPanel(new BorderLayout(5, 5));
    JLabel samp = new JLabel(RB.getStringResource(RB_KEY, "Sample.txt"));

    sampleTxt = new JTextField();
    sampleTxt.setEditable(false);

    s2.add(samp, BorderLayout.NORTH);
    s2.add(sampleTxt, BorderLayout.CENTER);

    s1.add(s2);
    sampleAndButtonPanel.add(s1);
  }

  // This is the actual font input panel.
  protected void addInputPanels() {

    JPanel topPanel = getTopPanel();
    getMiddlePanel();

    getContentPane().add(topPanel, BorderLayout.CENTER);
  }

  private JPanel getTopPanel() {
    GridLayout grd = new GridLayout(0, 2, 5, 5);
    JPanel topPanel = new JPanel(grd);

    JPanel tFont;
    JPanel tStyle;
    JPanel tSize;

    // Text Font	
    JLabel lFont = new JLabel(RB.getStringResource(RB_KEY, "Font.txt"));
    JLabel lFontStyle = new JLabel(RB.getStringResource(RB_KEY, "FontStyle.txt"));
    JLabel lSize = new JLabel(RB.getStringResource(RB_KEY, "Size.txt"));

        tFont = new JPanel(new BorderLayout(5, 5));
    tFont.add(lFont, BorderLayout.NORTH);

    fontList = new ListBoxControl(this);
    tFont.add(fontList);

    // Lists the family names for the default locale; index 0 becomes the default selection.
    String[] availableFontFamilyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.getDefault());
    fontList.addItems(availableFontFamilyNames);

    // One listener instance serves all three lists, so any change rebuilds the whole font.
    FontDialogItemListener fontItemListener = new FontDialogItemListener();

    // Set default selection.
    fontList.setSelectedIndex(0);
    fontList.addListSelectionListener(fontItemListener);

    topPanel.add(tFont);

    JPanel tFontStyleSize = new JPanel();
    tFontStyleSize.setLayout(new BorderLayout(5, 5));

    tStyle = new JPanel(new BorderLayout());

    tStyle.add(lFontStyle, BorderLayout.NORTH);

    fontStyleList = new ListBoxControl(this);
    fontStyleList.addItem(RB.getStringResource(RB_KEY, "Regular.txt"));
    fontStyleList.addItem(RB.getStringResource(RB_KEY, "Italic.txt"));
    fontStyleList.addItem(RB.getStringResource(RB_KEY, "Bold.txt"));
    fontStyleList.addItem(RB.getStringResource(RB_KEY, "BoldItalic.txt"));

    // Set default selection.
    fontStyleList.setSelectedIndex(0);
    fontStyleList.addListSelectionListener(fontItemListener);

    tStyle.add(fontStyleList);

        tSize = new JPanel(new BorderLayout(5, 5));

    tSize.add(lSize, BorderLayout.NORTH);

    sizeList = new ListBoxControl(this);
    sizeList.addItem("8");
    sizeList.addItem("9");
    sizeList.addItem("10");
    sizeList.addItem("11");
    sizeList.addItem("12");
    sizeList.addItem("14");
    sizeList.addItem("16");
    sizeList.addItem("18");
    sizeList.addItem("20");
    sizeList.addItem("22");
    sizeList.addItem("24");
    sizeList.addItem("26");
    sizeList.addItem("28");
    sizeList.addItem("36");
    sizeList.addItem("48");
    sizeList.addItem("72");
    // An editable size field lets a size outside the list be typed; the value is read only the
    // next time updateSample rebuilds the font.
    sizeList.setEditable(true);

    // Set default selection.
    sizeList.setSelectedItem("12");
    sizeList.addListSelectionListener(fontItemListener);
    tSize.add(sizeList);

    tFontStyleSize.add(tStyle, BorderLayout.WEST);
    tFontStyleSize.add(tSize, BorderLayout.CENTER);

    topPanel.add(tFontStyleSize);

    return topPanel;
  }

  protected JPanel getMiddlePanel() {
    JPanel effectPanel = new JPanel();

    return effectPanel;
  }

  // Check all panels and reset sample text and font
  protected void updateSample(boolean resetFont) 
  {
    // Returns while controls are being set programmatically or before the sample field exists.
    if (!updateSample) return;

    if (resetFont) {
      // The style is matched against the four style labels; text matching none of them leaves
      // PLAIN.
      String selectedStyle = fontStyleList.getSelectedItem();
      int nStyle = Font.PLAIN;

      if (selectedStyle.equals(RB.getStringResource(RB_KEY, "Regular.txt")))
      nStyle = Font.PLAIN;
      else
      if (selectedStyle.equals(RB.getStringResource(RB_KEY, "Italic.txt")))
      nStyle = Font.ITALIC;
      else
      if (selectedStyle.equals(RB.getStringResource(RB_KEY, "Bold.txt")))
      nStyle = Font.BOLD;
      else
      if (selectedStyle.equals(RB.getStringResource(RB_KEY, "BoldItalic.txt")))
      nStyle = Font.BOLD + Font.ITALIC;
      // The size falls back in steps: 10, then the current font's size, then the parsed size text.
      // Text such as "abc" or "" fails parsing and keeps the earlier value.
      int curFontSize = 10;
      if (currentFont != null)
      curFontSize = currentFont.getSize();

      try {
              curFontSize = new Integer(sizeList.getSelectedItem()).intValue();
      } catch (NumberFormatException nfe) {System.err.println(nfe.toString()); }

      // The family name comes from the font list's text field, not the list row, so a loaded name
      // missing from the list is still used.
      currentFont = new Font(this.fontList.getSelectedItem(), nStyle, curFontSize);

      // The sample reads family, style label and size joined by dashes, e.g. the family, "-", the
      // bold label, "-14".
      sampleTxt.setText(currentFont.getName() + "-" + selectedStyle + "-" + curFontSize);
      sampleTxt.setFont(currentFont);
    }

    // The foreground is refreshed on every call, including color-only updates.
    sampleTxt.setForeground(color);
  }

  // Event handling
  class FontDialogButtonListener implements ActionListener {

    /**
     * Either path hides the dialog, which lets the modal setVisible(true) return to its caller.
     */
    public void actionPerformed(ActionEvent e) {

      // Check for cancel
      JButton btn = (JButton) e.getSource();
      // OK rebuilds the font from the controls, so a typed size is read, then hides.
      if (btn == cancelBtn)
        restoreFont();
      else
        updateSample(true);

      // Hide	
      setVisible(false);
    }
  }

  static class FontDialogWindowListener extends WindowAdapter {

    public FontDialogWindowListener(FontDialog dlg, Window fr) {
      fontDialog = dlg;
      frame = fr;
    }

    public void windowClosing(WindowEvent e) {
      // frame is only null if null was passed in; the dialog's own constructor always passes
      // itself.
      if (frame != null) {
      fontDialog.restoreFont();
      frame.setVisible(false);
      }
    }
    Window frame = null;
    private final FontDialog fontDialog;
  }

  class FontDialogItemListener implements ListSelectionListener 
  {
    public void valueChanged(ListSelectionEvent event) 
    {
      updateSample(true);
    }
  }

  class FontDialogColorListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      ColorEditorComponent editor = (ColorEditorComponent) event.getSource();

      // The color goes straight into the dialog's field; Cancel puts savedColor back.
      color = editor.getColor();
      updateSample(false);
    }
  }
  
  /**
   * A list with a read-only text field above it that shows the current choice. getSelectedItem
   * reads the text field, not the list, so the value can be text that no row holds. Row changes in
   * the list are re-fired as new events to this control's own listeners.
   */
  static class ListBoxControl extends JPanel implements ListSelectionListener {

    JList list;
    DefaultListModel model;
    ListSelectionModel selectionModel;
    JTextField currentTxt;

    ItemListener itemListener;

    // Listener list
    transient EventListenerList listSelectionListenerList;

    public ListBoxControl(FontDialog parent) 
    {
      fontDialog=parent;
      listSelectionListenerList = new EventListenerList();
      list = new JList();
      model = new DefaultListModel();
      selectionModel = new DefaultListSelectionModel();
      currentTxt = new JTextField();

      setLayout(new BorderLayout());
      // The control listens to its own selection model so it can copy the chosen row into the text
      // field before re-firing.
      selectionModel.addListSelectionListener(this);

      list.setModel(model);
      list.setSelectionModel(selectionModel);
      currentTxt.setEditable(false);

      selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      add(new JScrollPane(list));
      add(currentTxt, BorderLayout.NORTH);
    }

    public void valueChanged(ListSelectionEvent event) 
    {
      // When the selection is cleared, getSelectedValue is null and the field becomes empty.
      currentTxt.setText((String) list.getSelectedValue());

      // Repackage
      fireValueChanged(new ListSelectionEvent(list, 0, 0, false));
    }

    public Dimension getPreferredSize() 
    {

      Dimension listSize = list.getPreferredSize();
      Dimension jt = currentTxt.getPreferredSize();

      // Width comes from the list alone, and height adds the text field's height.
      return new Dimension(listSize.width, listSize.height + jt.height);
    }


    public String getSelectedItem() 
    {
      return currentTxt.getText();
    }

    public void setSelectedItem(String item) 
    {
      // The selection is cleared before the text is set, because clearing can fire valueChanged,
      // which would empty the field again.
      list.clearSelection();

      currentTxt.setText(item);
      ListModel mod = list.getModel();

      for (int i = 0;i < mod.getSize(); i++) 
      {
        // There is no break, so with duplicate entries the last match ends up selected; with no
        // match the list has no selection but the text stays.
        if (item.equals(mod.getElementAt(i)))
          list.setSelectedIndex(i);
      }
    }

    /**
     * The index must be within the model, or getElementAt throws.
     */
    public void setSelectedIndex(int index) 
    {
      ListModel mod = list.getModel();
      currentTxt.setText((String) mod.getElementAt(index));
      list.setSelectedIndex(index);
    }

    public void clearSelection() 
    {
      list.clearSelection();
    }

    public void setEditable(boolean ed) 
    {
      this.currentTxt.setEditable(ed);
    }

    public void addItems(String[] items) 
    {
      for (int i = 0; i < items.length; i++) 
      {
        model.addElement(items[i]);
      }
    }

    public void addItem(String item) 
    {
      model.addElement(item);
    }

    public Object[] getSelectedObjects() 
    {
      return null;
    }

    /* EVENT handling */
    public void addListSelectionListener(ListSelectionListener l) 
    {
      listSelectionListenerList.add(ListSelectionListener.class, l);
    }

    public void removeListSelectionListener(ListSelectionListener l) 
    {
      listSelectionListenerList.remove(ListSelectionListener.class, l);
    }

    protected void fireValueChanged(ListSelectionEvent e) 
    {

      // The listener list is transient, so it can be null after deserialization.
      if (listSelectionListenerList == null) return;

      // getListenerList holds pairs of listener class and listener. Starting at length - 2 and
      // stepping by 2 visits each listener, last registered first; with two listeners the array
      // has length 4 and i takes 2, then 0.
      Object[] listeners = listSelectionListenerList.getListenerList();

      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length - 2;i >= 0; i -= 2) 
      {
        ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
      }

    }
    private final FontDialog fontDialog;
  }
}
