/*
 * Hosts a RampView built from a ColorInterface. The static showDialog puts the editor in a
 * fixed-size modal dialog whose OK button only hides it, and getColorRampPreview returns a
 * separate ColorRampPanel for the same ramp.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ColorRampEditor extends JPanel {

	private static final long serialVersionUID = 1940999110925948394L;
	private RampView rampView = null;
	/**
	 * Loaded once when the class is initialized and shared by every dialog for the OK label.
	 */
	static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS"); //$NON-NLS-1$
	
	public ColorRampEditor(ColorInterface rampIn) {
		super();
		rampView = new RampView(rampIn);
	}
	
	/**
	 * With a null layout the view is sized by hand, so each invalidation stretches it to the
	 * panel's current width and height and adds it.
	 */
	public void invalidate(){
		super.invalidate();
		setLayout(null);
	if (rampView != null){
				rampView.setBounds(new Rectangle(0,0,getWidth(), getHeight()));
				add(rampView);
		}
	}
	
	public static void showDialog(Frame parent, String title, ColorInterface rampIn){
		final ColorRampEditor editor = new ColorRampEditor(rampIn);
		// The dialog is modal, so the setVisible(true) below does not return until OK hides the
		// dialog or the user closes it.
		final JDialog dialog = new JDialog(parent, title, true);
		
		dialog.setSize(300, 365);
		dialog.setResizable(false);
		
		Container c = dialog.getContentPane();
		c.setLayout(new BorderLayout());
		c.add(BorderLayout.CENTER, editor);
		
		JButton ok = new JButton(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb, "ColorRampEditor.OK.txt", "OK")); //$NON-NLS-1$ //$NON-NLS-2$
		ok.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(ok);
		c.add(BorderLayout.SOUTH, panel);
		
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				dialog.setVisible(false);
			}
		});
		// The dialog is centred after its size is set, so the final size is the one used for
		// placement.
		UIUtilities.center(dialog);
		dialog.setVisible(true);
		
	}
	
	public static ColorRampPanel getColorRampPreview(ColorInterface ramp){
		return new ColorRampPanel(ramp);
	}
}
