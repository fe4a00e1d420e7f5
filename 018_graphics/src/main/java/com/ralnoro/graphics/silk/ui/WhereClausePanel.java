/*
 * Swing panel that edits one where-clause condition, either as free text or as a structured
 * column/operator/value triple, and renders it as a clause string. A CardLayout holds two cards:
 * "jPanel3" with the column combo, "not" checkbox, operator combo and value field, and "jPanel4"
 * with a text area for a custom clause; the constructor used decides which card shows. getClause
 * joins the selected variable, the operator from getOpr and the value, quoting non-numeric values.
 * actionPerformed rebuilds the operator list when the column changes and opens
 * WherePanelValueDialog from the "..." button, keeping any chosen DataValue in selectedValue until
 * the user types in the value field.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.CompareInterface;
import com.ralnoro.graphics.util.Sort;
import com.ralnoro.graphics.util.SortKeyInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Registered as the action listener of both the column combo and the "..." button; actionPerformed
 * tells them apart by event source.
 */
public class WhereClausePanel extends JPanel implements ActionListener
{

   private static final long serialVersionUID = 8728568789901096215L;

   /**
    * Bundle for every label; the operator and "(none)" checks compare the combo text against the
    * same lookups, so display and comparison strings always match.
    */
   ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

   /**
    * Copied from the chooser dialog after each run of the "..." button and exposed by
    * isValueVariable.
    */
   private boolean valueVariable;

   private JPanel jPanel = null;
   private JLabel jLabel = null;
   private JComboBox jComboBox = null;

   private JCheckBox jCheckBox = null;
   private JPanel jPanel1 = null;
   private JLabel jLabel1 = null;
   private JComboBox oprCombo = null;
   private JPanel jPanel2 = null;
   private JLabel jLabel2 = null;
   private JTextField jTextField = null;
   private JButton jButton = null;
   private JPanel jPanel3 = null;
   private JPanel jPanel4 = null;
   private JScrollPane jScrollPane = null;
   private JTextArea jTextArea = null;
   /**
    * Switches between the two cards, which are added under their component names "jPanel3" and
    * "jPanel4"; the constructors call show with those names.
    */
   private CardLayout cardLayout = null;
   /**
    * Set only by the String constructor; makes getClause return the text area contents and
    * setApplied do nothing.
    */
   private boolean isCustom = false;

   /**
    * Value picked in the chooser dialog; when null or holding a null value, getValueAsString falls
    * back to the raw text field contents.
    */
   DataValue selectedValue = null;
   /**
    * Supplies variable names, descriptions, types and formats; assigned only by the
    * DataFilterReadInterface constructor.
    */
   DataFilterReadInterface data = null;
   private JPanel jPanel5 = null;
   private JPanel jPanel6 = null;

   /**
    * Builds both cards; CardLayout shows the first card added, the structured one, until a
    * constructor switches it.
    */
   public WhereClausePanel() {
      initialize();
   }

   public WhereClausePanel(String custom) {
      this();
      // Custom mode: show the text area card and preload it with the given clause text.
      cardLayout.show(this, "jPanel4");
      isCustom = true;
      getJTextArea().setText(custom);
   }

   public WhereClausePanel(DataFilterReadInterface data) {
      this();
      cardLayout.show(this, "jPanel3");
      // Assigned before any combo items are added, because adding the first item to the column
      // combo selects it and runs actionPerformed, which reads data.
      this.data = data;

      // add the columns to the combo
      JComboBox varCombo = getJComboBox();
      // Placeholder entry with a null value; getSelectedVariable, getClause and actionPerformed
      // recognise it by its display text.
      varCombo.addItem(new DataValue(ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt", "(none)"), null));

      if (data != null) {

         // sort the vars
         int[] indexes = new int[data.getNumberVariables()];
         Vector<String> vec = new Vector<String>();
         Vector<DataValue> vecDV = new Vector<DataValue>();
         for (int i = 0; i < data.getNumberVariables(); i++) {

            String name = data.getVariableId(i).toString();
            vec.add(name);
            indexes[i] = i;

            Object description = data.getVariableDescription(i);
            // A missing description falls back to the name, which then takes the plain-name branch
            // below.
            String desc = description == null ? name : (description).toString();
            String str = "";
            // Label shows the description with the name in parentheses only when they differ, e.g.
            // name AGE with description "Age in years" gives "Age in years (AGE)".
            if (!desc.equals(name)) {
               str += desc + " (" + name + ")";
            } else {
               str = name;
            }
            // The value holds the bare variable name, which getSelectedVariable returns for
            // building the clause.
            DataValue dv = new DataValue(name, str);
            vecDV.add(dv);

         }

         Sort.heapsort(String.class, vec, indexes, -1, new WhereClausePanelCompareInterface());

         // finally add them to the combo
         for (int i = 0; i < data.getNumberVariables(); i++) {
            // Adds entries through the sorted index order rather than the original variable order.
            varCombo.addItem(vecDV.elementAt(indexes[i]));
         }
      }
   }

   /**
    * Key adapter handed to Sort.heapsort; the keys passed here are Strings, read by a direct cast,
    * while numeric keys come from SortKeyInterface or Number.
    */
   private class WhereClausePanelCompareInterface implements CompareInterface {
      @Override
	public double getNumericElement(Object entry) {
         if (entry instanceof SortKeyInterface) {
            return ((SortKeyInterface) entry).getNumericKeyValue();
         } else {
            return ((Number) entry).doubleValue();
         }
      }

      @Override
	public String getStringElement(Object entry) {
         return (String) entry;
      }
   }

   public boolean isCustom() {
      return this.isCustom;
   }

   /**
    * Freezes the structured controls once a condition is complete; returns early, leaving
    * everything editable, in custom mode, when the value is empty or when "(none)" is selected.
    */
   public void setApplied() {
      if (isCustom) {
         return;
      }
      if (getValueAsString(false).length() == 0 || getSelectedVariable() == null) {
         return;
      }
      getJComboBox().setEnabled(false);
      getJCheckBox().setEnabled(false);
      oprCombo.setEnabled(false);
      getJTextField().setEnabled(false);
      getJButton().setEnabled(false);
   }

   /**
    * With a chooser value present, returns its formatted or raw form depending on the flag;
    * otherwise returns the typed text whatever the flag.
    */
   private String getValueAsString(boolean formatted) {
      if (this.selectedValue == null || this.selectedValue.getValue() == null) {
         // selectedValue was not used or it was cleared
         return getJTextField().getText();
      }
      if (formatted) {
         return this.selectedValue.getFormattedValue();
      }
      return this.selectedValue.getValue().toString();
   }

   /**
    * Returns the variable name held as the selected DataValue's value, or null when the "(none)"
    * placeholder is selected.
    */
   private String getSelectedVariable() {
      if (getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt", "(none)"))) {
         return null;
      }
      DataValue dv = (DataValue) getJComboBox().getSelectedItem();
      return dv.getValue().toString();
   }

   /**
    * Returns null for "(none)". Example: numeric AGE, "Greater than", value 30 gives "AGE > 30";
    * character NAME, "Contains", "not" checked, value Jo gives ^( NAME ? "Jo" ).
    */
   public String getClause(boolean formatted) {
      if (isCustom) {
         return getJTextArea().getText();
      }

      if (getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt", "(none)"))) {
         return null;
      }

      String val = getValueAsString(formatted);
      String clause = null;

      // Numeric variables get the value unquoted; all others get it wrapped in double quotes.
      if (data.isNumericVariable(getSelectedVariable())) {
         clause = getSelectedVariable() + getOpr() + val;
      } else {
         clause = getSelectedVariable() + getOpr() + "\"" + val + "\"";
      }

      // if it is contains need to add brackets so that the not (^) works better
      String s = oprCombo.getSelectedItem().toString();
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Contains.txt", "Contains"))) {
         if (getJCheckBox().isSelected()) {
            clause = "^( " + clause + " )";
         }
      }
      return clause;
   }

   /**
    * The "not" checkbox swaps each comparison for its complement, e.g. "Greater than" becomes " <=
    * " and "Less than" becomes " >= ". Contains ignores the checkbox because getClause applies the
    * negation by wrapping. Returns "" for unrecognised text; results are space-padded so getClause
    * can concatenate without separators.
    */
   public String getOpr() {
      String s = oprCombo.getSelectedItem().toString();
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Equal_to.txt", "Equal to"))) {
         if (getJCheckBox().isSelected()) {
            return " ^= ";
         } else {
            return " = ";
         }
      }
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Greater_than.txt", "Greater than"))) {
         if (getJCheckBox().isSelected()) {
            return " <= ";
         } else {
            return " > ";
         }
      }
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"))) {
         if (getJCheckBox().isSelected()) {
            return " < ";
         } else {
            return " >= ";
         }
      }
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Less_than.txt", "Less than"))) {
         if (getJCheckBox().isSelected()) {
            return " >= ";
         } else {
            return " < ";
         }
      }
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"))) {
         if (getJCheckBox().isSelected()) {
            return " > ";
         } else {
            return " <= ";
         }
      }
      if (s.equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.Contains.txt", "Contains"))) {
         return " ? "; // gets replaced with contains, and ^ for not so getting not contains
      }
      return "";
   }
   /**
    * Border nests a 5-pixel empty margin outside a 1-pixel black line with 5-pixel inner padding.
    * Both cards are added with their names as CardLayout constraints.
    */
   private void initialize() {

      Border cb = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.black, 1),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
      Border cb1 = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 5), cb);
      setBorder(cb1);

      cardLayout = new CardLayout();
      setLayout(cardLayout);
      setSize(522, 63);
      this.add(getJPanel3(), getJPanel3().getName());
      this.add(getJPanel4(), getJPanel4().getName());
   }

   /**
    * Like the other get* builders, creates its component on first call and returns the cached one
    * afterwards; initialize reaches them all through getJPanel3 and getJPanel4.
    */
   private JPanel getJPanel() {
      if (jPanel == null) {
         jLabel = new JLabel();
         jLabel.setText(ResourceLoader.getResourceString(rb, "WhereClausePanel.Column_name.txt", "Column name"));
         jLabel.setFont(UIUtilities.getSILKDialogFont());
         jPanel = new JPanel();
         jPanel.setLayout(new BorderLayout());
         jPanel.setName("jPanel");
         jPanel.add(jLabel, java.awt.BorderLayout.NORTH);
         jPanel.add(getJComboBox(), java.awt.BorderLayout.CENTER);
      }
      return jPanel;
   }

   private JComboBox getJComboBox() {
      if (jComboBox == null) {
         jComboBox = new JComboBox<Object>();
         jComboBox.setFont(UIUtilities.getSILKDialogFont());
         jComboBox.setBackground(Color.white);
         jComboBox.setPreferredSize(new Dimension(170, 25));
         // Column changes route to actionPerformed, which clears the value and rebuilds the
         // operator list.
         jComboBox.addActionListener(this);
      }
      return jComboBox;
   }

   private JCheckBox getJCheckBox() {
      if (jCheckBox == null) {
         jCheckBox = new JCheckBox();
         jCheckBox.setName("jCheckBox");
         jCheckBox.setText(ResourceLoader.getResourceString(rb, "WhereClausePanel.not.txt", "not"));
         jCheckBox.setFont(UIUtilities.getSILKDialogFont());
      }
      return jCheckBox;
   }

   private JPanel getJPanel1() {
      if (jPanel1 == null) {
         jLabel1 = new JLabel();
         jLabel1.setText(ResourceLoader.getResourceString(rb, "WhereClausePanel.Operator.txt", "Operator"));
         jLabel1.setFont(UIUtilities.getSILKDialogFont());
         jPanel1 = new JPanel();
         jPanel1.setLayout(new BorderLayout());
         jPanel1.setName("jPanel1");
         jPanel1.add(jLabel1, java.awt.BorderLayout.NORTH);
         jPanel1.add(getOprCombo(), java.awt.BorderLayout.CENTER);
      }
      return jPanel1;
   }

   /**
    * Starts with the full list including Contains; actionPerformed replaces the list on each
    * column change.
    */
   private JComboBox getOprCombo() {
      if (oprCombo == null) {

         oprCombo = new JComboBox<Object>();
         oprCombo.setPreferredSize(new Dimension(130, 25));
         oprCombo.setBackground(Color.white);
         oprCombo.setFont(UIUtilities.getSILKDialogFont());

         // add all of the options for text, the others
         // will be added or removed when the column changes
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Equal_to.txt", "Equal to"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Greater_than.txt", "Greater than"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Less_than.txt", "Less than"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Contains.txt", "Contains"));
      }
      return oprCombo;
   }

   private JPanel getJPanel2() {
      if (jPanel2 == null) {
         jLabel2 = new JLabel();
         jLabel2.setText(ResourceLoader.getResourceString(rb, "WhereClausePanel.Value.txt", "Value"));
         jLabel2.setFont(UIUtilities.getSILKDialogFont());
         jPanel2 = new JPanel();
         jPanel2.setLayout(new BorderLayout());
         jPanel2.setName("jPanel2");
         jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);
         jPanel2.add(getJTextField(), java.awt.BorderLayout.CENTER);
         jPanel2.add(getJButton(), java.awt.BorderLayout.EAST);
      }
      return jPanel2;
   }

   private JTextField getJTextField() {
      if (jTextField == null) {
         jTextField = new JTextField();
         jTextField.setHorizontalAlignment(JTextField.LEFT);
         jTextField.setPreferredSize(new Dimension(100, 25));
         jTextField.setFont(UIUtilities.getSILKDialogFont());

         // typing a value discards the value picked in the chooser dialog
         jTextField.addKeyListener(new KeyAdapter()
         {
            @Override
			public void keyPressed(KeyEvent e) {
               selectedValue = null;
            }
         });

      }
      return jTextField;
   }

   private JButton getJButton() {
      if (jButton == null) {
         jButton = new JButton();
         jButton.setPreferredSize(new Dimension(25, 25));
         jButton.setText("...");
         jButton.setFont(UIUtilities.getSILKDialogFont());
         // Opens the value chooser through actionPerformed.
         jButton.addActionListener(this);
      }
      return jButton;
   }

   /**
    * Left-aligned row in order: column, "not" checkbox, operator, value with its "..." button.
    */
   private JPanel getJPanel3() {
      if (jPanel3 == null) {
         FlowLayout flowLayout = new FlowLayout();
         flowLayout.setAlignment(FlowLayout.LEFT);
         jPanel3 = new JPanel();
         jPanel3.setPreferredSize(new Dimension(170, 25));
         jPanel3.setLayout(flowLayout);
         jPanel3.setName("jPanel3");
         jPanel3.add(getJPanel(), null);
         jPanel3.add(getJPanel5(), null);
         jPanel3.add(getJPanel1(), null);
         jPanel3.add(getJPanel2(), null);
      }
      return jPanel3;
   }

   private JPanel getJPanel4() {
      if (jPanel4 == null) {
         jPanel4 = new JPanel();
         jPanel4.setLayout(new BorderLayout());
         jPanel4.setName("jPanel4");
         jPanel4.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
      }
      return jPanel4;
   }

   private JScrollPane getJScrollPane() {
      if (jScrollPane == null) {
         jScrollPane = new JScrollPane();
         jScrollPane.setViewportView(getJTextArea());
      }
      return jScrollPane;
   }

   private JTextArea getJTextArea() {
      if (jTextArea == null) {
         jTextArea = new JTextArea();
         jTextArea.setLineWrap(true);
      }
      return jTextArea;
   }

   /**
    * Handles the "..." button (value chooser) and the column combo (reset value, rebuild
    * operators); other sources are ignored.
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      Object source = ae.getSource();
      if (source == getJButton()) {

         Cursor cursor = this.getCursor();
         // Wait cursor while the dialog is prepared and shown; the saved cursor is restored after
         // the dialog returns.
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         // get the col and selclause and send them to the create chooser
         // dialog

         Object selectedVariable = getSelectedVariable();

         // The chooser gets its own filter built from the data's source rather than this panel's
         // data object.
         DataFilterReadInterface myData = FilterFactory.getDataSourceFilter(data.getSource());

         // the operator that is being used should be used here, so that if you
         // choose >5 then the chooser gets values greater than 5 otherwise
         // it gets <=5 - the chooser dialog only goes one direction at a
         // time
         String opr = getOpr();

         // default to them showing equal to
         int operator = 0;
         // Direction passed to the chooser: 1 for " > " or " >= ", -1 for " < " or " <= ", 0
         // otherwise (equal, not equal, contains). "Greater than" with "not" checked yields " <= "
         // and so -1.
         if (opr.equals(" > ") || opr.equals(" >= ")) {
            operator = 1; // showing all values greater than
         } else if (opr.equals(" < ") || opr.equals(" <= ")) {
            operator = -1; // showing all values less than
         }

         WherePanelValueDialog dialog = new WherePanelValueDialog();
         UIUtilities.center(dialog, UIUtilities.getParentFrame(this));
         Object o = dialog.showDialog(myData, selectedVariable, operator);

         // A DataValue result becomes selectedValue; any non-null result is shown in the text
         // field through its toString.
         if (o instanceof DataValue) {
            this.selectedValue = (DataValue) o;
         }

         if (o != null) {
            getJTextField().setText(o.toString());
         }

         this.valueVariable = dialog.isChooserVariables();

         // Caret moved to the start so the beginning of a long value is visible.
         getJTextField().setCaretPosition(0);
         this.setCursor(cursor);

      } else if (source == getJComboBox()) {

         // A new column invalidates the typed value; "(none)" also disables the "..." button since
         // there is nothing to choose from.
         getJTextField().setText("");

         if (getJComboBox().getSelectedItem().toString()
               .equalsIgnoreCase(ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt", "(none)"))) {
            getJButton().setEnabled(false);
         } else {
            getJButton().setEnabled(true);
         }

         if (data == null) {
            return;
         }

         // Values of variables with a SASDateTimeFormat can't be typed and must come from the
         // chooser.
         getJTextField().setEditable(!(data.getFormat(getSelectedVariable(), SASFormat.class) instanceof SASDateTimeFormat));

         // Remembers the current operator so it can be reselected after the list is rebuilt.
         Object obj = oprCombo.getSelectedItem();

         oprCombo.removeAllItems();

         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Equal_to.txt", "Equal to"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Greater_than.txt", "Greater than"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Less_than.txt", "Less than"));
         oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"));

         // Contains is offered only for non-numeric variables.
         if (!data.isNumericVariable(getSelectedVariable())) {
            oprCombo.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.Contains.txt", "Contains"));
         }

         // set the previous item that was selected.
         oprCombo.setSelectedItem(obj);

      }
   }

   /**
    * Holds the "not" checkbox at the bottom, with the empty jPanel6 filling the top.
    */
   private JPanel getJPanel5() {
      if (jPanel5 == null) {
         jPanel5 = new JPanel();
         jPanel5.setLayout(new BorderLayout());
         jPanel5.add(getJCheckBox(), java.awt.BorderLayout.SOUTH);
         jPanel5.add(getJPanel6(), java.awt.BorderLayout.NORTH);
      }
      return jPanel5;
   }

   private JPanel getJPanel6() {
      if (jPanel6 == null) {
         jPanel6 = new JPanel();
      }
      return jPanel6;
   }

   /**
    * True when the last chooser run reported that variables were chosen rather than values.
    */
   public boolean isValueVariable() {
      return this.valueVariable;
   }

}
