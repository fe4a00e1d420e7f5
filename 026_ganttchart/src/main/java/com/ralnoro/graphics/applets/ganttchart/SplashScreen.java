/*
 * Shows a centered splash window with an image on its own thread until that thread is interrupted.
 * run() builds a bordered panel holding an ImagePanel, then sizes and centers the window at 450 by
 * 300 and shows it. It sets a wait cursor on the glass pane and sleeps in one-second steps. The
 * interrupt hides the window and restores the cursor. The image is loaded through the resource
 * helper relative to GanttChart. A failed load only prints a message and leaves the label without
 * an icon.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.visuals.Resources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.border.BevelBorder;

/**
 * This class displays a splash screen that can be placed at the center of the
 * screen. This class only displays the splash screen and does not actually
 * execute anything. The splash screen stays visible until the thread is
 * interrupted.
 * 
 * <p>
 * <fieldset>
 * <legend>To show splash screen:</legend> Example:
 * 
 * <pre>
 * <code>
 * SplashScreen splash = new SplashScreen();
 * splash.start();
 * 
 * // execute some process
 * 
 * splash.interrupt();
 * splash = null;
 * </code>
 * </pre>
 * 
 * </fieldset>
 * </p>
 */

public class SplashScreen extends Thread {

	JWindow screen;

	/**
	 * Incremented by every constructor; nothing here reads it or decrements it.
	 */
	public static int instanceCount = 0;

	/**
	 * Shared across all calls and created on first use, so setDefaultCursor removes the same
	 * instance that setWaitCursor added.
	 */
	public static MouseAdapter cursorMouseAdapter = null;

	public SplashScreen() {
		screen = new JWindow();
		instanceCount++;
	}

	public void toFront() {
		centerWindow();

		// make sure jWindow is shown on top of all the apps
		screen.setVisible(true);
		screen.toFront();
	}

	private void centerWindow() {
		// setup JWindow
		screen.setSize(450, 300);

		// center JWindow at screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = screen.getSize().width;
		int h = screen.getSize().height;
		// Example: on a 1280 by 1024 screen, x = (1280 - 450) / 2 = 415 and y = (1024 - 300) / 2 =
		// 362.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		screen.setLocation(x, y);
	}

	@Override
	public void run() {
		// setup image panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		ImagePanel panel = new ImagePanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.add(panel, BorderLayout.CENTER);

		// setup JWindow
		screen.setContentPane(mainPanel);
		// The content is set before the window is centered and shown, so it appears already filled
		// and in place.
		centerWindow();

		screen.setVisible(true);

		// show waiting cursor
		setWaitCursor(mainPanel);

		// The window is raised after the cursor is set, keeping the splash above other windows.
		screen.toFront();

		boolean done = false;
		// Only an interrupt ends this wait; the one-second sleep keeps the thread from spinning.
		while (!done) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// done!!!
				done = true;
			}

		}

		screen.setVisible(false);

		setDefaultCursor(mainPanel);

	}

	/**
	 * Shows the wait cursor during long process.
	 */
	public static void setWaitCursor(JComponent component) {
		if (component == null)
			return;
		// Without a top-level ancestor the method returns quietly. The cast expects that ancestor
		// to be a root pane container such as this JWindow.
		RootPaneContainer root = (RootPaneContainer) component
				.getTopLevelAncestor();
		if (root == null)
			return;
		if (cursorMouseAdapter == null) {
			cursorMouseAdapter = new MouseAdapter() {
			};
		}
		// The empty adapter on the now visible glass pane takes mouse events away from the
		// components beneath it.
		root.getGlassPane().addMouseListener(cursorMouseAdapter);
		root.getGlassPane()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		root.getGlassPane().setVisible(true);
	}

	/**
	 * Shows the default cursor after long process.
	 */
	public static void setDefaultCursor(JComponent component) {
		if (component == null)
			return;
		RootPaneContainer root = (RootPaneContainer) component
				.getTopLevelAncestor();
		if (root == null)
			return;
		root.getGlassPane().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		root.getGlassPane().removeMouseListener(cursorMouseAdapter);
		root.getGlassPane().setVisible(false);
	}

	/**
	 * Inner class, so every instance belongs to a SplashScreen. It shows the icon on the west side
	 * and fills the rest with an empty padded panel.
	 */
	public class ImagePanel extends JPanel {
		private JPanel contentPane = new JPanel();

		private JLabel image = new JLabel();

		public ImagePanel() {
			initGUI();
		}

		private void initGUI() {
			setLayout(new BorderLayout());
			contentPane.setLayout(new BorderLayout());
			contentPane
					.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

			ImageIcon icon = newImageIcon("splash.gif");

			image.setIcon(icon);

			add(image, BorderLayout.WEST);
			add(contentPane, BorderLayout.CENTER);
		}
	}

	/**
	 * Any exception during loading, not only a missing file, is caught and reported on standard
	 * error. The method then returns null, and the label shows no icon.
	 */
	private static ImageIcon newImageIcon(String fileName) {
		ImageIcon imageIcon = null; // if missing, we just don't add an icon

		try {
			imageIcon = Resources.getImageIcon(GanttChart.class, fileName);
		} catch (Exception e) {
			System.err.println(RB.getStringResource("imageLoadFailed.ex.txt"));
		}

		return imageIcon;
	}
}
