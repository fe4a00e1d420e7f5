/*
 * A modal dialog gathers a user name and password into a Properties object under the keys "user"
 * and "password". Each show prefills the fields from those keys and resets cancelled. OK writes
 * the fields back into the object; after OK or Cancel, the reference is dropped, the fields are
 * blanked and the dialog is hidden. Because p becomes null after each close, a later show starts
 * from an empty Properties unless setProperties is called first. Pressing Enter clicks OK, or
 * Cancel when Cancel has focus; callers read isCancelled once the modal setVisible returns.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class AuthenticationDialog
	extends JDialog
{

	public static final String RB_KEY = "AuthenticationDialog.";

	JButton cancelBtn;
	JButton okBtn;
	/**
	 * Stays true unless OK is pressed, so closing the window also counts as cancelled;
	 * initControls resets it on each show.
	 */
	boolean cancelled = true;

	JTextField usernameTxt;
	JPasswordField passwordTxt;

	Properties p;

	public AuthenticationDialog(Frame parent, Properties p, String title)
	{
		super(parent);
		createDialog(p, title);
	}

	public AuthenticationDialog(Dialog parent, Properties p, String title)
	{
		super(parent);
		createDialog(p, title);
	}

	public AuthenticationDialog(Frame parent, Properties p)
	{
		this(parent, p, null);
	}

	public AuthenticationDialog(Dialog parent, Properties p)
	{
		this(parent, p, null);
	}

	private void createDialog(Properties p, String title)
	{
		setResizable(false);
		setModal(true);
		setLocationRelativeTo(getParent());
		this.p = p;

		// A null argument is replaced so that later getProperty and setProperty calls have an
		// object to use.
		if (this.p == null)
		{
			this.p = new Properties();
		}

		if (title == null)
		{
			title = RB.getStringResource(RB_KEY, "PasswordRequired.txt");
		}

		setTitle(title);

		getContentPane().setLayout(new BorderLayout(5, 5));

		// Key events go to the component that has focus, so the same Enter handling is also added
		// to each field and button.
		AuthenticationDialog.AuthenticationDialogKeyListener keyListener = new AuthenticationDialog.AuthenticationDialogKeyListener(this);
		this.addKeyListener(keyListener);

		initialize();

		// Packing after all components are added sizes the dialog to fit the labels and fields.
		pack();
	}

	public void setEchoChar(char echo)
	{
		passwordTxt.setEchoChar(echo);
	}

	public boolean isCancelled()
	{
		return this.cancelled;
	}

	protected void initialize()
	{
		initTopPanel();

		JPanel btnPanel = getButtonPanel();
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
	}

	protected void initTopPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		topPanel.setLayout(new GridLayout(0, 2));

		JLabel label = new JLabel(RB.getStringResource(RB_KEY, "UserName.txt"));
		topPanel.add(label);

		usernameTxt = new JTextField();
		topPanel.add(usernameTxt);
		usernameTxt.addKeyListener(new AuthenticationDialog.AuthenticationDialogKeyListener(this));

		label = new JLabel(RB.getStringResource(RB_KEY, "Password.txt"));
		topPanel.add(label);

		passwordTxt = new JPasswordField();
		topPanel.add(passwordTxt);
		passwordTxt.addKeyListener(new AuthenticationDialog.AuthenticationDialogKeyListener(this));

		getContentPane().add(topPanel, BorderLayout.CENTER);

	}

	private JPanel getButtonPanel()
	{
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new GridLayout(1, 3, 5, 5));
		btnPanel.setBorder(new EmptyBorder(0, 10, 5, 5));
		JLabel blankLabel = new JLabel();
		cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
		okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
		btnPanel.add(blankLabel);
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);

		AuthenticationDialog.AuthenticationDialogButtonListener actionListener = new AuthenticationDialog.AuthenticationDialogButtonListener();
		okBtn.addActionListener(actionListener);
		cancelBtn.addActionListener(actionListener);
		AuthenticationDialog.AuthenticationDialogKeyListener keyListener = new AuthenticationDialog.AuthenticationDialogKeyListener(this);
		okBtn.addKeyListener(keyListener);
		cancelBtn.addKeyListener(keyListener);

		return btnPanel;
	}

	/**
	 * The fields are prefilled before super.setVisible, because a modal dialog blocks in that call
	 * until it is hidden.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			initControls();
		}
		super.setVisible(visible);
	}

	public void setProperties(Properties properties)
	{
		this.p = properties;
	}

	protected void initControls()
	{
		// Make sure there is a properties object
		if (p == null)
		{
			p = new Properties();
		}

		// Get the user name and password information. Leave empty strings
		// for ones that are not present.
		String user = p.getProperty("user");
		if (user == null)
		{
			user = new String();
		}

		String password = p.getProperty("password");
		if (password == null)
		{
			password = new String();
		}
		usernameTxt.setText(user);
		passwordTxt.setText(password);
		// Each show starts as cancelled until OK is clicked.
		cancelled = true;
	}

	class AuthenticationDialogButtonListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Get the button that had the click.
			JButton btn = (JButton) e.getSource();

			// If it was the OK button then store the entered values
			if (btn == okBtn)
			{
				// Get the user name from the text box.
				cancelled = false;
				String username = usernameTxt.getText();
				if (username == null)
				{
					username = new String("");
				}
				// Get the password from the password field.
				char[] passcode = passwordTxt.getPassword();
				// The password is copied into a String, then the array returned by getPassword is
				// overwritten with zero chars.
				String password = new String(passcode);
				for (int i = 0; i < passcode.length; i++)
				{
					passcode[i] = (char) 0;
				}

				// Use an empty string if there is no password.
				if (password == null)
				{
					password = new String("");
				}

				// Set user and password properties.
				p.setProperty("user", username);
				p.setProperty("password", password);
			}
			// The properties reference is dropped after either button, so the next show needs
			// setProperties or starts empty.
			p = null;

			usernameTxt.setText("");
			passwordTxt.setText("");
			// Hiding the dialog lets the caller's modal setVisible(true) return.
			setVisible(false);
		}
	}

	static class AuthenticationDialogKeyListener
		extends KeyAdapter
	{
		private final AuthenticationDialog dialog;

		AuthenticationDialogKeyListener(AuthenticationDialog authenticationdialog)
		{
			dialog = authenticationdialog;
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			// Enter on the Cancel button clicks Cancel; Enter anywhere else, including both text
			// fields, clicks OK.
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (e.getSource() == dialog.cancelBtn)
				{
					dialog.cancelBtn.doClick();
				}
				else
				{
					dialog.okBtn.doClick();
				}
			}
		}

	}
}
