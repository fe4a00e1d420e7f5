package com.ralnoro.graphics.silk.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Simple dialog for entering username and password
 */
public class LoginDialog extends JDialog implements ActionListener
{
  private static final long serialVersionUID = 6570830415353210323L;
  protected String username;
  protected String password;
  protected JTextField userfield;
  protected JPasswordField passfield;
  protected JButton ok;
  protected JButton cancel;

  /**
   * constructs a new LoginDialog object. You can specify the title of this dialog as well as 
   * username and password that will be pre-set on this dialog.
   * 
   * @param owner 1st argument Frame that is the owner of this dialog 
   * @param title 2nd argument title of this dialog
   * @param uname 3rd argument username of login 
   * @param pass 4th argument password to the username will be entered before this dialog is opened
   */
  public LoginDialog(Frame owner, String title, String uname, String pass)
  {
    // The dialog is modal, so the setVisible(true) at the end of this constructor blocks until it
    // is hidden. Callers read getUsername and getPassword right after construction.
    super(owner, true);
    getContentPane().setLayout(null);
    if(title != null)
      setTitle(title);
    setSize(200,140);
    // Without a preset these stay null. Cancel, or closing the window, leaves them at the preset
    // values.
    username = null;
    password = null;
    if(uname != null)
      username = uname;
    if(pass != null)
      password = pass;
    
    if ((userfield=new JTextField()) != null){
      this.getContentPane().add(userfield);
      userfield.setFont(TabbedPropertiesDialog.dialogFont);
      userfield.setBounds(20,20,160,24);
      userfield.setVisible(true);
      if(uname != null)
        userfield.setText(uname);
    }
    if ((passfield=new JPasswordField()) != null) {
      this.getContentPane().add(passfield);
      passfield.setFont(TabbedPropertiesDialog.dialogFont);
      passfield.setBounds(20,52,160,24); 
      passfield.setVisible(true);
      if(pass != null)
        passfield.setText(pass);
    }
    if ((ok=new JButton()) != null) {
      this.getContentPane().add(ok);  
      ok.setFont(TabbedPropertiesDialog.dialogFont);
      ok.setBounds(44,84,60,24);
      ok.setText("OK");
      ok.setVisible(true);
      ok.addActionListener(this);
    }
    if ((cancel=new JButton()) != null) {
      this.getContentPane().add(cancel);  
      cancel.setFont(TabbedPropertiesDialog.dialogFont);
      cancel.setBounds(106,84,80,24);
      cancel.setText("Cancel");
      cancel.setVisible(true);   
      cancel.addActionListener(this);
    }
    UIUtilities.center(this); 
    setVisible(true);
  }

  /**
   * Constructs a new login dialog which has as owner to the supplied Frame object.
   * No username or password is pre-entered but only the default title will be set
   * for this login dialog
   * 
   * @param owner 1st argument frame, that is supposed to be the parent of this dialog
   */
  public LoginDialog(Frame owner) { this(owner, "Enter username and password", null, null); }
  
  /**
   * Constructs a new login dialog. No username or password is pre-entered. No owner 
   * frame is specified; the default title is used.
   */
  public LoginDialog() { this(null, "Enter username and password", null, null); }

  /**
   * Constructs a new login dialog. No username or password is pre-entered.
   * Only owner and title can be set.
   * 
   * @param parent 1st argument Frame object that is the parent of this dialog
   * @param title 2nd argument default title for this dialog
   */
  public LoginDialog(Frame parent, String title)
  {
    this(parent, title, null, null);
  }
  
  /**
   * getter method for user name
   * 
   * @return property username
   */
  public String getUsername(){ return username; }
  
  /**
   * getter method for password
   * 
   * @return property password
   */
  public String getPassword(){ return password; }

  
  /**
   * "user interface callback handler". This method is called when the user presses the OK or 
   * cancel button of this Dialog. On OK the entered username and password are stored
   * and the dialog is hidden; on cancel the dialog is only hidden.
   * 
   * @param e 1st argument ActionEvent that contains event complex
   */
  public void actionPerformed(ActionEvent e){
    Object src = e.getSource();
    char[] passchars = null;
    if (src == ok) {
      // Only OK overwrites the stored values, even with an empty entry.
      username = userfield.getText();
      if ((passchars=passfield.getPassword()) != null) 
      {      
       // The char array from getPassword is zeroed once copied into the String, so that array no
       // longer holds the password.
       password = new String(passchars);
       for(int i=0; i<passchars.length; i++)
         passchars[i]=0;
      }
    }
    // Hiding the dialog ends the modal wait in the constructor.
    if (src == ok || src == cancel)
      setVisible(false);
  }
}
