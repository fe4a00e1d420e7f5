/*
 * Modal dialog that edits highlight rules for a tile chart and writes them into the chart's graph
 * model while it is open. Every time it is shown, initControls resets the form to a default
 * numeric model, refills the category table from the chart's tile values and saves the chart's
 * current highlight list. Inner listeners change highlightModel and add or remove highlight models
 * on the chart as the user works. Cancel puts the saved list back, and OK just hides the dialog,
 * leaving the edits in place. The shared updateControls flag gates every listener, so that changes
 * the code makes to the controls itself are not handled as user edits.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartHighlightModel;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.graphics.util.componentsui.JCheckBoxEditableRenderer;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** **************************************************************************
 * HighlightDialog is used to display the highlight options (general, category
 * and indicators) and applies them to the tile chart's highlight models
 ************************************************************************** */
public class HighlightDialog extends JDialog
{

    /**
     * Passed as the first argument, together with a resource name such as "Cancel.txt", to every
     * RB.getStringResource call for the title, labels and combo item texts.
     */
    public static final String RB_KEY = "HighlightDialog.";

    JButton cancelBtn, okBtn;

    JCheckBox showHighlightsCbx;

    JRadioButton categoryBtn, numericBtn;

    JComboBox numericalCombo, conditionCombo;

    JLabel conditionLbl, valueLbl;

    JTextField valueTxt;

    JTable categoryTable;

    JButton indicatorsBtn;

    IndicatorsDialog indicatorsDialog;

    TileChartHighlightModel highlightModel;

    /**
     * Guard read by every listener. It stays false until createDialog finishes. Methods that
     * change controls themselves store it, clear it and then put the old value back.
     */
    boolean updateControls = false;

    /**
     * Highlight list captured by saveChart when the dialog is shown. restoreChart puts these
     * entries back on the chart when the user cancels.
     */
    TileChartHighlightModel[] savedHighlights;
    
    TileChart tileChart;

    /**
     * Cached Class for java.lang.Object, filled the first time a category table is built and
     * shared by all instances, so loadClass runs only once.
     */
    static Class objectClass;

    /** 
     * Constructor
     *
     * @param parent_ The parent frame of this Dialog
     */
    public HighlightDialog(Frame parent_, TileChart tileChart_)
    {
       super(parent_);
       createDialog(tileChart_);
    }

    /** 
     * Constructor
     *
     * @param parent_ The parent dialog of this Dialog
     */
    public HighlightDialog(Dialog parent_, TileChart tileChart_)
    {
       super(parent_);
       createDialog(tileChart_);
    }
    
    /**
     * Each show resets the form, reloads the category table and takes a new snapshot before the
     * dialog appears. Hiding skips all of this.
     */
    public void setVisible(boolean show_)
    {
       if(show_) initControls();
       super.setVisible(show_);
    }
    
    protected void saveChart()
    {
       // Keeps the array the graph model returns. restoreChart adds exactly these entries back to
       // the chart.
       savedHighlights = tileChart.getGraphModel().getHighlightModelList();
    }

    private void createDialog(TileChart tileChart_)
    {
       setResizable(false);
       setModal(true);
       setTitle(RB.getStringResource(RB_KEY, "Highlight.txt"));
       tileChart = tileChart_;
       

       // add main panel
       getContentPane().setLayout(new BorderLayout(5, 5));

       JPanel buttonPanel = getButtonPanel();

       JPanel mainPanel = new JPanel(new BorderLayout(5, 5));

       initTopPanel(mainPanel);
       initCategoryPanel(mainPanel);

       getContentPane().add(mainPanel);
       getContentPane().add(buttonPanel, BorderLayout.SOUTH);

       // group the category and numeric radio buttons
       ButtonGroup bg = new ButtonGroup();
       bg.add(categoryBtn);
       bg.add(numericBtn);

       // The listeners are not active yet because updateControls is still false here. Any events
       // fired while the defaults are set therefore do nothing.
       initControls();

       setSize(300, 400);
       // Set only after every control exists, because each listener reads fields that are assigned
       // during the steps above.
       updateControls = true;
    }

    /**
     * initCategoryPanel is initializes the category panel that lists all the 
     * category values in a table and the indicators button
     */
    protected void initCategoryPanel(JPanel categoryPanel)
    {
       JPanel panel = new JPanel(new BorderLayout(5, 5));
       panel.setBorder(new EmptyBorder(5, 5, 5, 5));

       JPanel columnESPPanel = new JPanel(new BorderLayout(10, 10));
       String lbl = RB.getStringResource(RB_KEY, "Category.txt");
       categoryBtn = new JRadioButton(Util.getLabelWithoutMnemonic(lbl));
       columnESPPanel.add(categoryBtn, BorderLayout.WEST);
       categoryBtn.addActionListener(
             new HighlightDialogRadioButtonListener());
       panel.add(categoryBtn, BorderLayout.NORTH);

       categoryTable = new JTable();
       // Each row holds a JCheckBox object as its single cell value. The JCheckBoxEditableRenderer
       // registered below draws and edits it. A null tile value array gives an empty table.
       DefaultTableModel model = new DefaultTableModel();
       model.setColumnCount(1);
       String[] values = tileChart.getTileValues();
       if(values != null)
       {
          for(int i=0; i < values.length; i++)
          {
             JCheckBox checkBox = new JCheckBox(values[i]);
             model.addRow(new JCheckBox[] { checkBox });
          }
       }
       categoryTable.setModel(model);
       // The editor instance carries the listener that adds or removes a category highlight when a
       // box is toggled. The renderer registered below is a separate instance with no listener, so
       // only edits reach the chart.
       JCheckBoxEditableRenderer renderer = new JCheckBoxEditableRenderer();
       renderer.addActionListener(new HighlightDialogRendererListener());
       // Registered for Object so that the editor, and the renderer below, apply to every cell
       // whatever column class the model reports.
       categoryTable.setDefaultEditor(
          (objectClass == null ? objectClass = loadClass("java.lang.Object")
                : objectClass), renderer);
       categoryTable.setDefaultRenderer(
          (objectClass == null ? objectClass = loadClass("java.lang.Object")
                : objectClass), new JCheckBoxEditableRenderer());
       categoryTable.setShowGrid(false);
       // only one select at a time
       categoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       // With the header removed, the table shows only the list of check boxes.
       categoryTable.setTableHeader(null);
       JScrollPane tableScrollPane = new JScrollPane(categoryTable);
       tableScrollPane.setBorder(new CompoundBorder(
             new EmptyBorder(5, 15, 5, 5), new BevelBorder(BevelBorder.LOWERED)));
       // Typing in the table moves focus away instead of editing, and focus gain or loss selects
       // or clears the first row.
       categoryTable.addKeyListener(new HighlightDialogKeyListener(this));
       categoryTable.addFocusListener(new HighlightDialogFocusListener());
       tableScrollPane.getViewport().setBackground(
             UIManager.getColor("List.background"));
       panel.add(tableScrollPane);

       // indicators button
       JPanel indPanel = new JPanel(new BorderLayout());
       lbl = RB.getStringResource(RB_KEY, "Indicators.txt");
       indicatorsBtn = new JButton(Util.getLabelWithoutMnemonic(lbl));
       GraphUtil.setMnemonic(indicatorsBtn, lbl);
       indPanel.add(indicatorsBtn, BorderLayout.EAST);
       indicatorsBtn.addActionListener(
             new HighlightDialogButtonListener());
       panel.add(indPanel, BorderLayout.SOUTH);

       categoryPanel.add(panel);
    }

    /**
     * initTopPanel initializes the top panel that has the show highlights 
     * checkbox, numerical radio button and value controls
     */
    protected void initTopPanel(JPanel northPanel)
    {
       northPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
       GridBagConstraints c;
       GridBagLayout gbl = new GridBagLayout();
       JPanel topPanel = new JPanel(gbl);

       String lbl = RB.getStringResource(RB_KEY, "ShowHighlights.txt");
       showHighlightsCbx = new JCheckBox(Util.getLabelWithoutMnemonic(lbl));
       GraphUtil.setMnemonic(showHighlightsCbx, lbl);
       showHighlightsCbx.addActionListener(
             new HighlightDialogCheckBoxListener());
       c = new GridBagConstraints();
       // REMAINDER puts the show-highlights check box alone on the first grid row. labelC and
       // fieldC below then build two-column rows of label and control.
       c.gridwidth = GridBagConstraints.REMAINDER;
       c.anchor = GridBagConstraints.WEST;
       c.insets = new Insets(5, 5, 5, 5);
       gbl.setConstraints(showHighlightsCbx, c);
       topPanel.add(showHighlightsCbx);

       lbl = RB.getStringResource(RB_KEY, "Numeric.txt");
       numericBtn = new JRadioButton(Util.getLabelWithoutMnemonic(lbl));
       GraphUtil.setMnemonic(numericBtn, lbl);
       numericBtn.addActionListener(
             new HighlightDialogRadioButtonListener());
       // constraints for the labels in the first column
       GridBagConstraints labelC = new GridBagConstraints();
       labelC.fill = GridBagConstraints.HORIZONTAL;
       labelC.insets = new Insets(5, 5, 5, 5);
       gbl.setConstraints(numericBtn, labelC);
       topPanel.add(numericBtn);

       // constraints for the controls filling the rest of the row
       GridBagConstraints fieldC = new GridBagConstraints();
       fieldC.fill = GridBagConstraints.HORIZONTAL;
       // Only the right-hand controls get horizontal weight, so they take the spare width while
       // the first column keeps its preferred width.
       fieldC.weightx = 1.0;
       fieldC.gridwidth = GridBagConstraints.REMAINDER;
       fieldC.insets = new Insets(5, 5, 5, 5);
       numericalCombo = new JComboBox();
       // The second ComboItem argument is the id that HighlightDialogComboListener passes to
       // highlightModel.setResponse when this entry is chosen.
       numericalCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "Color.txt"), 20));
       numericalCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "Size.txt"), 21));
       gbl.setConstraints(numericalCombo, fieldC);
       topPanel.add(numericalCombo);
       numericalCombo.addActionListener(
             new HighlightDialogComboListener());

       lbl = RB.getStringResource(RB_KEY, "Condition.txt");
       conditionLbl = new JLabel(Util.getLabelWithoutMnemonic(lbl));
       conditionLbl.setBorder(new EmptyBorder(0, 15, 0, 0));
       GraphUtil.setMnemonic(conditionLbl, lbl);
       gbl.setConstraints(conditionLbl, labelC);
       topPanel.add(conditionLbl);

       conditionCombo = new JComboBox();
       // The ids here do not follow the list order: the fifth entry, EqualTo, carries 12.
       // HighlightDialogComboListener therefore reads getId() and not the selected index.
       conditionCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "Highest.txt"), 10));
       conditionCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "Lowest.txt"), 11));
       conditionCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "GreaterThan.txt"), 13));
       conditionCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "LessThan.txt"), 14));
       conditionCombo.addItem(
             new ComboItem(RB.getStringResource(RB_KEY, "EqualTo.txt"), 12));
       conditionLbl.setLabelFor(conditionCombo);
       gbl.setConstraints(conditionCombo, fieldC);
       topPanel.add(conditionCombo);
       conditionCombo.addActionListener(
             new HighlightDialogComboListener());

       lbl = RB.getStringResource(RB_KEY, "Value.txt");
       valueLbl = new JLabel(Util.getLabelWithoutMnemonic(lbl));
       valueLbl.setBorder(new EmptyBorder(0, 15, 0, 0));
       GraphUtil.setMnemonic(valueLbl, lbl);
       gbl.setConstraints(valueLbl, labelC);
       topPanel.add(valueLbl);

       valueTxt = new JTextField();
       valueLbl.setLabelFor(valueTxt);
       // The document is installed before setText, so the initial "10" also goes through
       // DoubleDocument's parse check.
       valueTxt.setDocument(new DoubleDocument(this));
       valueTxt.setText("10");
       valueTxt.addActionListener(new HighlightDialogTextListener());
       // The same listener class handles Enter and losing focus, so the typed value is written to
       // highlightModel either way.
       valueTxt.addFocusListener(new HighlightDialogTextListener());
       gbl.setConstraints(valueTxt, fieldC);
       topPanel.add(valueTxt);

       northPanel.add(topPanel, BorderLayout.NORTH);
    }

    protected void initControls()
    {
       // Saves the guard and clears it so that setSelectedIndex on the combos, which fires action
       // events, does not reach HighlightDialogComboListener during the reset.
       boolean disableControls = updateControls;
       updateControls = false;

       // numericBtn.setSelected does not fire an action event, so the radio listener does not run
       // and the chart is not touched here.
       numericBtn.setSelected(true);
       // The show-highlights check box is not reset, so its state carries over between showings
       // and decides whether the rest of the form starts enabled.
       enableDialogControls(showHighlightsCbx.isSelected());

       // default highlight model
       highlightModel = new TileChartHighlightModel();
       highlightModel.setType(1);
       highlightModel.setValue(10);
       highlightModel.setCondition(10);
       highlightModel.setResponse(20);
       highlightModel.setExactMatch(true);
       MarkerStyle markerStyle = new MarkerStyle();
       markerStyle.setVisible(true);
       markerStyle.setColor(Color.black);
       markerStyle.setSize(new BaseLength(9.0D, "px"));
       markerStyle.setSymbol(6);
       highlightModel.setMarkerStyle(markerStyle);
       highlightModel.setStyle(33);
       // Index 0 of each combo matches the response 20 and condition 10 set on the default model
       // just above.
       numericalCombo.setSelectedIndex(0);
       conditionCombo.setSelectedIndex(0);
       valueTxt.setText("10");

       // refill the category table with the current tile values
       DefaultTableModel model = new DefaultTableModel();
       model.setColumnCount(1);
       String[] values = tileChart.getTileValues();
       if(values != null)
       {
          for(int i=0; i < values.length; i++)
          {
             JCheckBox checkBox = new JCheckBox(values[i]);
             model.addRow(new JCheckBox[] { checkBox });
          }
       }
       categoryTable.setModel(model);

       // The snapshot is taken after the form reset but before any listener can change the chart,
       // so Cancel returns the chart to its state from before this showing.
       saveChart();

       updateControls = disableControls;
    }

    private JPanel getButtonPanel()
    {
       JPanel panel = new JPanel();
       panel.setLayout(new GridLayout(1, 3, 5, 5));
       panel.setBorder(new EmptyBorder(0, 10, 10, 10));

       JLabel empty = new JLabel();
       cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
       okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

       panel.add(empty);
       panel.add(okBtn);
       panel.add(cancelBtn);

       HighlightDialogButtonListener listener = new HighlightDialogButtonListener();
       okBtn.addActionListener(listener);
       cancelBtn.addActionListener(listener);

       return panel;
    }

    /**
     * Clears every highlight on the chart and then adds the saved entries back in their stored
     * order. With no snapshot, the chart is left without highlights.
     */
    protected void restoreChart()
    {
       tileChart.getGraphModel().resetHighlightModel();

       if(savedHighlights != null && savedHighlights.length >= 0)
       {
          for(int i=0; i < savedHighlights.length; i++)
          {
             tileChart.getGraphModel().addHighlightModel(savedHighlights[i]);
          }
       }
    }

    /**
     * Turns the mode radio buttons and the Indicators button on or off, then lets each sub-panel
     * recompute its own state. Each sub-panel stays disabled unless its radio button is both
     * enabled and selected.
     */
    public void enableDialogControls(boolean enable)
    {
       boolean disableControls = updateControls;
       updateControls = false;

       categoryBtn.setEnabled(enable);
       numericBtn.setEnabled(enable);
       indicatorsBtn.setEnabled(enable);

       enableCategoryControls();
       enableNumericalControls();

       updateControls = disableControls;
    }

    public void enableCategoryControls()
    {
       boolean disableControls = updateControls;
       updateControls = false;

       // The table is editable only when category mode is active and highlights are switched on,
       // because categoryBtn is disabled whenever the show check box is cleared.
       boolean enable = categoryBtn.isEnabled() && categoryBtn.isSelected();
       categoryTable.setEnabled(enable);

       updateControls = disableControls;
    }

    public void enableNumericalControls()
    {
       boolean disableControls = updateControls;
       updateControls = false;

       // The same rule as for the category table, applied to the five numeric controls: all of
       // them follow numericBtn being both enabled and selected.
       boolean enable = numericBtn.isEnabled() && numericBtn.isSelected();
       numericalCombo.setEnabled(enable);
       conditionLbl.setEnabled(enable);
       conditionCombo.setEnabled(enable);
       valueLbl.setEnabled(enable);
       valueTxt.setEnabled(enable);

       updateControls = disableControls;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message, so callers can use the result inside an expression.
     */
    static Class loadClass(String className)
    {
       try
       {
          return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }

/**
 * Listener for the OK, Cancel and Indicators buttons
 */
class HighlightDialogButtonListener
   implements ActionListener
{
    HighlightDialogButtonListener() {}

    public void actionPerformed(ActionEvent e)
    {
       // Clicks that arrive before the dialog is fully built are ignored.
       if (!updateControls)
       {
          return;
       }
       JButton clickedBtn = (JButton)e.getSource();

       // OK and Cancel both hide the dialog. Only Cancel first puts the saved highlights back, so
       // OK keeps every change already made to the chart.
       if (clickedBtn == cancelBtn || clickedBtn == okBtn)
       {
          if (clickedBtn == cancelBtn)
          {
             restoreChart();
          }
          setVisible(false);
       }
       else if (clickedBtn == indicatorsBtn)
       {
          // The indicators dialog is created once and reused. The current highlightModel is passed
          // to it on every click because initControls replaces that model each time this dialog is
          // shown.
          if (indicatorsDialog == null)
          {
             indicatorsDialog = new IndicatorsDialog(HighlightDialog.this);
          }
          indicatorsDialog.setHighlightModel(highlightModel);
          indicatorsDialog.setLocationRelativeTo(HighlightDialog.this);
          indicatorsDialog.setVisible(true);
       }
    }
}

/**
 * Listener for the check boxes in the category table
 */
class HighlightDialogRendererListener
   implements ActionListener
{
     /**
      * Runs when a category check box is toggled through the table editor. Checking adds one
      * highlight for that value and clearing removes it, so several categories can be highlighted
      * together.
      */
     public void actionPerformed(ActionEvent e) {
        if (!HighlightDialog.this.updateControls)
        {
           return;
        }
        Object source = e.getSource();
        if (source instanceof JCheckBox)
        {
           JCheckBox checkBox = (JCheckBox) source;
           if (checkBox.isSelected())
           {
              // multiple highlights may be selected
              TileChartHighlightModel hlModel =
                 new TileChartHighlightModel();
              // apply is called on a new model, so each category highlight starts from
              // highlightModel's current settings and later edits to highlightModel do not change
              // highlights already added.
              hlModel.apply(HighlightDialog.this.highlightModel);
              hlModel.setFindStr(checkBox.getText());
              hlModel.setName(checkBox.getText());
              HighlightDialog.this.tileChart.getGraphModel().addHighlightModel(hlModel);
           }
           else
           {
              // Removal is by the check box text, which is the name given to the model when it was
              // added just above.
              HighlightDialog.this.tileChart.getGraphModel().removeHighlightModel(checkBox.getText());
           }
        }
     }
}

/**
 * Listener for the combo box controls (response, condition)
 */
class HighlightDialogComboListener
   implements ActionListener
{

  /**
   * Copies the selected item's id into the shared model. For example, choosing Size sets response
   * 21. The numeric highlight on the chart is this same object, so the change applies without
   * re-adding it.
   */
  public void actionPerformed(ActionEvent e) {
     if(!updateControls) return;
     Object obj = e.getSource();
     if(obj == numericalCombo)
     {
        Object item = numericalCombo.getSelectedItem();
        if(item != null && item instanceof ComboItem)
           highlightModel.setResponse(((ComboItem) item).getId());
     }
     else if(obj == conditionCombo)
     {
        Object item = conditionCombo.getSelectedItem();
        if(item != null && item instanceof ComboItem)
           highlightModel.setCondition(((ComboItem) item).getId());
     }
  }
}

/**
 * Listener for the category and numeric radio buttons
 */
class HighlightDialogRadioButtonListener
   implements ActionListener
{

    /**
     * Switching mode clears every highlight on the chart and rebuilds it for the chosen mode from
     * the current state of the controls.
     */
    public void actionPerformed(ActionEvent e)
    {
       if (!updateControls)
       {
          return;
       }
       Object source = e.getSource();
       if (source == categoryBtn || source == numericBtn)
       {
          // controls are enabled based on which radio button is selected
          enableCategoryControls();
          enableNumericalControls();
          
          boolean numeric = numericBtn.isSelected();
          // Type 1 is used for numeric mode and type 2 for category mode, matching the default
          // type 1 set in initControls.
          highlightModel.setType(numeric ? 1 : 2);
          tileChart.getGraphModel().resetHighlightModel();
          if(numeric)
          {
             // setup the highlights for the numerical model
             Object obj = conditionCombo.getSelectedItem();
             if(obj != null && obj instanceof ComboItem)
                highlightModel.setCondition(((ComboItem) obj).getId());
             obj = numericalCombo.getSelectedItem();
             if(obj != null && obj instanceof ComboItem)
                highlightModel.setResponse(((ComboItem) obj).getId());

             // The field text is read as a double and truncated, so "12.7" gives 12. Empty text
             // leaves the previous value in place.
             try
             {
                highlightModel.setValue(
                      (new Double(valueTxt.getText())).intValue());
             }
             catch(NumberFormatException ex)
             {
                // keep the previous value
             }

             // The shared model itself is added, not a copy, so later combo and value edits change
             // this highlight in place.
             tileChart.getGraphModel().addHighlightModel(highlightModel);
          }
          else
          {
             // apply highlights for all the checked category values
             for(int i=0; i < categoryTable.getRowCount(); i++)
             {
                // Every checked row gets its own copy of highlightModel named after the row text,
                // as in HighlightDialogRendererListener. For example, two checked rows give two
                // highlights.
                Object obj = categoryTable.getValueAt(i, 0);
                if(obj instanceof JCheckBox)
                {
                   JCheckBox check = (JCheckBox)obj;
                   if(check.isSelected())
                   {
                      TileChartHighlightModel hlModel =
                         new TileChartHighlightModel();
                      hlModel.apply(highlightModel);
                      hlModel.setFindStr(check.getText());
                      hlModel.setName(check.getText());
                      tileChart.getGraphModel().addHighlightModel(hlModel);
                   }
                }
             }
          }
       }
    }
}

/**
 * Listener for the numeric value field
 */
class HighlightDialogTextListener
   implements ActionListener,FocusListener
{

    public void actionPerformed(ActionEvent e)
    {
       if (!updateControls)
       {
          return;
       }
       Object obj = e.getSource();
       if(obj == valueTxt)
       {
          // The text is parsed as a double and cut to an int, so "7.9" stores 7.
          highlightModel.setValue(new Double(valueTxt.getText()).intValue());
       }
    }

    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Leaving the field applies the value just as Enter does, so a value is not lost when the user
     * tabs or clicks away without pressing Enter.
     */
    public void focusLost(FocusEvent e)
    {
       if (!updateControls)
       {
          return;
       }
       Object obj = e.getSource();
       if(obj == valueTxt)
       {
          highlightModel.setValue(new Double(valueTxt.getText()).intValue());
       }
    }
}

/**
 * Key listener for the category table
 */
static class HighlightDialogKeyListener
   extends KeyAdapter
{

    /**
     * Static nested class, so the dialog is reached through this explicit reference and not
     * through an enclosing instance.
     */
    private final HighlightDialog owner;

    HighlightDialogKeyListener(HighlightDialog hd)
    {
       owner = hd;
    }

    /**
     * Any typed key clears the table selection and moves focus to the next component, or to the
     * previous one when Shift is held, instead of editing a cell.
     */
    public void keyTyped(KeyEvent e)
    {
       if (!owner.updateControls)
       {
          return;
       }
       // The guard is cleared while the selection is cleared and focus is moved, then restored to
       // the value saved here.
       boolean oldUpdate = owner.updateControls;
       owner.updateControls = false;
      
       // force a move to the next updatable control
       // first clear the selection in the table
       owner.categoryTable.clearSelection();
       // focus will be changed and the focus listener will re-enable the
       // first table selection
       if(e.isShiftDown())
          owner.categoryTable.transferFocusBackward();
       else
          owner.categoryTable.transferFocus();

       owner.updateControls = oldUpdate;
   }

}

/**
 * Listener for the show highlights check box
 */
class HighlightDialogCheckBoxListener
   implements ActionListener
{

   /**
    * Clearing the box removes every highlight from the chart, including category copies. Checking
    * it adds back only the shared numeric model.
    */
   public void actionPerformed(ActionEvent e) {
      if(!updateControls) return;
      JCheckBox check = (JCheckBox) e.getSource();
      if (check == showHighlightsCbx) {
         boolean oldUpdate = updateControls;
         updateControls = false;
         // Enables or disables the rest of the form to match the check box, so mode changes are
         // possible only while highlights are shown.
         enableDialogControls(showHighlightsCbx.isSelected());
         
         tileChart.getGraphModel().resetHighlightModel();
         if(highlightModel != null && showHighlightsCbx.isSelected())
            tileChart.getGraphModel().addHighlightModel(highlightModel);

         updateControls = oldUpdate;
       }
   }
}

/**
 * Focus listener for the category table
 */
class HighlightDialogFocusListener
   implements FocusListener
{

    /**
     * Gaining focus selects row 0 so that the table shows a current row. Losing focus clears the
     * selection again.
     */
    public void focusGained(FocusEvent e)
    {
       if (!updateControls)
       {
          return;
       }
       // re-enable the first table selection
       categoryTable.getSelectionModel().addSelectionInterval(0,0);
    }

    public void focusLost(FocusEvent e)
    {
       if (!updateControls)
       {
          return;
       }
       categoryTable.clearSelection();
    }
}

/**
 * Combo entry that pairs the displayed text with the id copied into highlightModel. JComboBox
 * shows it through toString.
 */
class ComboItem
{

   String type;

   int id;

   public ComboItem(String type_, int id_)
   {
      type = type_;
      id = id_;
   }

   public String toString()
   {
      return type;
   }

   public int getId()
   {
      return id;
   }
}

///////////////////////////////////////////////////////////////////////////////
// Document used for validating double numeric input                         //
///////////////////////////////////////////////////////////////////////////////
static class DoubleDocument extends PlainDocument
{

   private final HighlightDialog owner;
   
   DoubleDocument(HighlightDialog hd)
   {
      owner = hd;
   }

   /**
    * Only insertions are checked. The new text is built in full and must parse as a double, or
    * nothing is inserted.
    */
   public void insertString(int offset, String str, AttributeSet a)
      throws BadLocationException
   {
      try
      {
         // The check is done on the current text with str inserted at offset, so a lone "-" or "."
         // is refused because it does not parse. For example, "1.5" followed by "x" gives "1.5x",
         // which fails.
         String cur = getText(0, getLength());
         new Double(cur.substring(0, offset) + str + cur.substring(offset)).doubleValue();
      }
      catch(Exception ex1)
      {
         // A refused insertion beeps and returns early, so the document and the field are left
         // unchanged.
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      // Reached only when the combined text parses, so the insertion takes place through the
      // normal PlainDocument path.
      super.insertString(offset, str, a);
   }
}

///////////////////////////////////////////////////////////////////////////////
// Utility component that paints a horizontal separator line                 //
///////////////////////////////////////////////////////////////////////////////
static class SeparatorComponent
   extends JComponent
{

    private final HighlightDialog owner;
    
    public SeparatorComponent(HighlightDialog hd)
    {
        owner = hd;
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setOpaque(true);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Width 1 lets the layout stretch the separator across the available width, while the
        // height stays at 30 pixels.
        return new Dimension(1, 30);
    }

    /**
     * Draws a lighter line one pixel below a darker one, both derived from the background color,
     * to give an etched look.
     */
    public void paint(Graphics g)
    {
        Dimension d = getSize();
        Insets in = getInsets();
        int xright = d.width - in.left - in.right;
        // With a height of 30 and the 10-pixel insets from the constructor, y = (30 - 10 - 10) / 2
        // + 10 = 15. In a 200-pixel-wide component xright = 180 and x0 = 10.
        int y = (d.height - in.top - in.bottom) / 2 + in.top;

        int x0 = getInsets().left;
        Color bg = getBackground();
        // Continuing the example, the light line runs from x 10 to 179 at y 16 and the dark line
        // from x 11 to 180 at y 15.
        g.setColor(bg.brighter());
        g.drawLine(x0, y + 1, xright - 1, y + 1);
        g.setColor(bg.darker());
        g.drawLine(x0 + 1, y, xright, y);
    }
}
}
