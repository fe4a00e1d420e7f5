/*
 * Shows a titled, indeterminate progress window on its own thread until that thread is
 * interrupted. start() runs run(), which builds the panel, shows the window, sets a wait cursor on
 * the glass pane and then sleeps in one-second steps. An interrupt ends the loop, hides the window
 * and restores the default cursor. toFront() sizes, centers and raises the window from outside,
 * and the static cursor helpers share one mouse adapter across all callers.
 */
package com.ralnoro.graphics.applets.ganttchart;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.border.BevelBorder;

/**
 * This class displays an indeterminate progress bar in a window that can be
 * placed at the center of the screen. This class only displays the progress
 * status and does not actually execute anything. The window stays visible
 * until the thread is interrupted.
 *
 * <p>
 * <fieldset>
 * <legend>To show progress bar:</legend> Example:
 *
 * <pre>
 * <code>
 * ProgressBar pb = new ProgressBar(&quot;Loading data ...&quot;);
 * pb.start();
 * // execute some process
 * pb.interrupt();
 * pb = null;
 * </code>
 * </pre>
 *  
 * </fieldset>
 * </p>
 */

public class ProgressBar extends Thread {

	/**
	 * Window used to display the progress bar.
	 */

	JWindow screen;

	/**
	 * Incremented by every constructor; nothing here reads it or decrements it.
	 */
	public static int instanceCount = 0;

	/**
	 * Created lazily by setWaitCursor and then reused, so setDefaultCursor removes the same
	 * instance that was added.
	 */
	public static MouseAdapter cursorMouseAdapter = null;

	private String title;

	public ProgressBar(String myTitle) {
		screen = new JWindow();
		title = myTitle;
		instanceCount++;
	}

	public void toFront() {
		// The window is sized before it is centered, so the position is computed from the final
		// 350 by 35 size.
		centerWindow();

		// make sure jWindow is shown on top of all the apps
		screen.setVisible(true);
		screen.toFront();
	}

	private void centerWindow() {
		// setup JWindow
		screen.setSize(350, 35);

		// center JWindow at screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = screen.getSize().width;
		int h = screen.getSize().height;
		// Example: on a 1920 by 1080 screen, x = (1920 - 350) / 2 = 785 and y = (1080 - 35) / 2 =
		// 522, with integer division dropping the half pixel.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		screen.setLocation(x, y);
	}

	@Override
	public void run() {
		// setup label
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		JLabel loading = new JLabel(title);
		mainPanel.add(loading, BorderLayout.NORTH);

		// setup indeterminate ProgressBar
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		mainPanel.add(progressBar, BorderLayout.CENTER);

		// setup JWindow
		screen.setContentPane(mainPanel);

		screen.setVisible(true);
		screen.toFront();

		// show waiting cursor
		setWaitCursor(mainPanel);

		boolean done = false;
		// Only an InterruptedException ends this loop; the one-second sleep keeps the thread idle
		// while the window stays up.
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
		// The cast expects the top-level ancestor to be a root pane container such as a JWindow. A
		// component that is not yet in a window gives null, and the method then does nothing.
		RootPaneContainer root = (RootPaneContainer) component
				.getTopLevelAncestor();
		if (root == null)
			return;
		if (cursorMouseAdapter == null) {
			// An empty adapter on a visible glass pane takes the mouse events, so clicks do not
			// reach the components underneath while the wait cursor shows.
			cursorMouseAdapter = new MouseAdapter() {
			};
		}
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
		// This undoes the add in setWaitCursor, and hiding the glass pane lets mouse events
		// through again.
		root.getGlassPane().removeMouseListener(cursorMouseAdapter);
		root.getGlassPane().setVisible(false);
	}
}
