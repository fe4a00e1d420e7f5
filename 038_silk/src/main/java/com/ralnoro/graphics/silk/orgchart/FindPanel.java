package com.ralnoro.graphics.silk.orgchart;

import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * FindPanel class exclusively issued to be added to the Find Dialog. 
 *
 */
public class FindPanel extends JPanel implements ActionListener
{

  /******************************************
   *Declaring JComponents start
   ******************************************/
    private static final long serialVersionUID = -4653701301934942250L;
    //JLabel
    private JLabel findLabel = null;
    //JButton
    private JButton findButton = null;
    private JButton cancelButton = null;
    //JCheckBox
    private JCheckBox matchCaseCheckBox = null;
    //Panel
    private JPanel findDirectionPanel = null;
    //JRadioButton
    private JRadioButton acrossRadioButton = null;
    private JRadioButton downRadioButton = null;
    
    /**
     * Both this and parentDialog stay null when the default constructor is used; actionPerformed
     * then ignores Find Next and Cancel.
     */
    private TreeFindInterface tree;
    private ResourceBundle rb;
    private JDialog parentDialog;
   
    /**
     * Compared case-insensitively against the incoming command in actionPerformed.
     */
    private static final String FIND_NEXT_ACTION_COMMAND = "findNext";
    private static final String CANCEL_ACTION_COMMAND = "cancel";
    /**
     * Text Field
     */
    private JTextField findTextField = null;  


  /******************************************
   *Declaring JComponents end
   ******************************************/	

  /********************************************************************************
   * FindPanel constructors start
   ********************************************************************************/		
  /**
   * This is the default constructor; the tree and dialog are not needed
   * to initialize the panel.
   * 
   */
  public FindPanel() 
  {    
    // setup i/18n resource bundle
    rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    initialize();
  }

  /**
   * Constructor for the FindPanel object
   * 
   * @param tree
   *            reference to react with tree during finds..
   * @param parent
   *            dialog that is hidden on cancel
   */
  public FindPanel(TreeFindInterface tree, JDialog parent) 
  {   
    // Runs initialize() first, so every component exists before the tree and dialog references are
    // stored.
    this();
    // save tree ref
    this.tree = tree;

    // save dialog ref
    parentDialog = parent;
  }

  /********************************************************************************
   * Constructors end
   ********************************************************************************/

  /********************************************************************************
   * Initialization starts
   ********************************************************************************/
  private void initialize() 
  {
    findLabel = new JLabel();
    
    findLabel.setBounds(7, 15, 58, 23);
    // i/18n
    findLabel.setText(ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.Find.txt", "Find:"));
    findLabel.setFont(TabbedPropertiesDialog.dialogFont);
    
    // Null layout, so every child relies on the fixed bounds given in this class.
    setLayout(null);
    setBounds(0, 0, 408, 148);
    add(findLabel, null);
    add(getFindButton(), null);
    add(getCancelButton(), null);
    add(getMatchCaseCheckBox(), null);
    add(getFindDirectionPanel(), null);
    add(getFindTextField(), null);  
    
    // setup button grouping
    ButtonGroup bg = new ButtonGroup();
    // This must come after add(getFindDirectionPanel()), which is what creates both radio buttons;
    // before that the fields are still null.
    bg.add(acrossRadioButton);
    bg.add(downRadioButton);
    
  }

  /**
   * Lazy getter: the button is built on the first call and the same instance is returned
   * afterwards. initialize() calls it once.
   */
  private JButton getFindButton() 
  {
    if (findButton == null) 
    {
      findButton = new JButton();
      findButton.setBounds(300, 13, 97, 26);
      findButton.setFont(TabbedPropertiesDialog.dialogFont);
      
      findButton.setText(ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.FindNext.txt", "Find Next"));
      findButton.setActionCommand( FIND_NEXT_ACTION_COMMAND );
      
      // Clicks are handled by this panel's actionPerformed.
      findButton.addActionListener( this );
    }
    return findButton;
  }

  private JButton getCancelButton() {
    if (cancelButton == null) 
    {
      cancelButton = new JButton();
      cancelButton.setBounds(300, 44, 97, 26);
      
      cancelButton.setText(ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.Cancel.txt", "Cancel"));
      cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
      cancelButton.setActionCommand( CANCEL_ACTION_COMMAND );
      
      
      cancelButton.addActionListener( this );
    }
    
    return cancelButton;
  }
  
  private JCheckBox getMatchCaseCheckBox() 
  {
    if (matchCaseCheckBox == null) 
    {
      matchCaseCheckBox = new JCheckBox();
      matchCaseCheckBox.setBounds(7, 44, 88, 27);
      
      matchCaseCheckBox.setText(ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.MatchCase.txt", "Match case"));
      matchCaseCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    }
    return matchCaseCheckBox;
  }

  private JPanel getFindDirectionPanel() 
  {
    if (findDirectionPanel == null) 
    {
      // i/18n Resource Bundle
      String txt = ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.Direction.txt", "Direction");
      
      //Creates a title border around findDirectionPanel
      TitledBorder titledBorder = BorderFactory.createTitledBorder(null, txt,
          TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION, null, null);
      
      //Uses an etched border for the titledBorder
      titledBorder.setBorder(BorderFactory.createEtchedBorder(
          EtchedBorder.LOWERED));
      titledBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
      
      // create our panel
      findDirectionPanel = new JPanel();
      findDirectionPanel.setLayout(null);
      // Bounds of the two radio buttons below are relative to this panel, not to FindPanel.
      findDirectionPanel.setBounds(99, 44, 196, 85);
      findDirectionPanel.setBorder(titledBorder);
      findDirectionPanel.add(getAcrossRadioButton(), null);
      findDirectionPanel.add(getDownRadioButton(), null);
    }
    return findDirectionPanel;
  }

  private JRadioButton getAcrossRadioButton() 
  {
    if (acrossRadioButton == null) 
    {
      acrossRadioButton = new JRadioButton();
      acrossRadioButton.setBounds(12, 22, 172, 24);
      
      acrossRadioButton.setText(ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.Across.txt", "Across then down"));
      acrossRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
      // Across then down is the default, so a search made before any choice uses type 1.
      acrossRadioButton.setSelected( true );
    }
    return acrossRadioButton;
  }

  private JRadioButton getDownRadioButton()
  {
    if (downRadioButton == null) 
    {
      downRadioButton = new JRadioButton();
      downRadioButton.setBounds(12, 47, 172, 24);
      
      downRadioButton.setText(ResourceLoader.getResourceString(rb, "OrgChart.FindPanel.Down.txt", "Down then across"));
      downRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
    }
    return downRadioButton;
  }


  /********************************************************************************
   * Initialization end
   ********************************************************************************/


  /********************************************************************************
   * Methods start
   ********************************************************************************/



  /** 
   * Handles all the interactive button clicks.
   * 
   * Actions required to handle are "findNext" and "cancel" for the
   * interactive buttons Find Next and Cancel respectively.
   */
  public void actionPerformed(ActionEvent e) 
  {
    String cmd = e.getActionCommand();
    
    // Find Next does nothing when no tree was supplied.
    if( FIND_NEXT_ACTION_COMMAND.equalsIgnoreCase( cmd ) && tree != null ) 
    {
      // issue find next to tree
      boolean matchCase = matchCaseCheckBox.isSelected();
      // The text is passed on unchanged, without trimming.
      String searchString = findTextField.getText();

      // search type: 1 = across then down, 2 = down then across
      int searchType = acrossRadioButton.isSelected()? 1: 2;  

      // finally, call find on tree
      tree.find( 
          searchType,
          searchString, 
          matchCase 
      );   
    }
    // else if cancel then hide the parent dialog
    else if( CANCEL_ACTION_COMMAND.equalsIgnoreCase( cmd )  && parentDialog != null ) 
    {
      // Cancel only hides the dialog, so it can be shown again with its fields as they were left.
      parentDialog.setVisible( false );
    }  
  }
  
  /**
   * Gets the textField JTextField, this is called once during
   * initialization.
   *
   */
  private JTextField getFindTextField()
  {
    // Created once; later calls return the same field.
    if (findTextField == null)
    {
      findTextField = new JTextField();
      findTextField.setBounds(72, 14, 223, 24);
    }
    return findTextField;
  }
  /********************************************************************************
   * Methods end
   ********************************************************************************/
  
}
