/*
 * A slide-show control bar: pause and play buttons, a delay field in seconds and a label, placed
 * by hand in a panel. Play starts a thread running a Timer, whose loop calls ping over and over.
 * Each ping sends a "Next" action event to the registered listeners and then sleeps for the delay,
 * and pause stops that thread. The layout is worked out lazily whenever a size is requested and
 * the validateView flag is set.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class SlideShowControl extends Panel {

	protected static final int ENTER_KEY = 10;

	protected Button pauseButton;
	protected Button playButton;
	protected TextField delayField;
	protected Label label;

	/**
	 * Held in milliseconds, while the field shows seconds, so 1000 appears as "1.0".
	 */
	protected long delay = 1000;
	
	/**
	 * Slide count; with 1 or fewer the panel holds no controls.
	 */
	protected int max;
	protected Timer timer;
	protected Thread thread;

	protected ActionListener actionListeners;

	protected boolean validateView;

	protected int width;
	protected int height;

	/**
	 * Set on each start so the first tick only sleeps.
	 */
	protected boolean skipFirstPing;

	protected static final long MIN_DELAY = 100;

	protected static final String NEXT_ACTION = "Next";

	public SlideShowControl(MVAResources resources) {
		// With no layout manager, validateView positions every child through reshape.
		setLayout(null);

		pauseButton = new Button();
		pauseButton.setLabel("||");
		pauseButton.setBackground(new Color(0xc0c0c0));

		playButton = new Button();
		playButton.setLabel(">");
		playButton.setBackground(new Color(0xc0c0c0));

		delayField = new TextField();
		delayField.setText("" + (double) (delay) / 1000.0);

		label = new Label(resources.getString("DelayLabel"));

		skipFirstPing = false;

		validateView = true;
	}

	public void setDelay(double delay) {
		if (!Double.isNaN(delay)) {
			// Seconds become milliseconds with a floor of MIN_DELAY: 0.05 gives 100, and a
			// negative value also gives 100.
			this.delay = (long) Math.max(delay * 1000.0, MIN_DELAY);
		}
		// Rewritten even when the input was NaN, so the field always shows the stored value.
		delayField.setText("" + (double) (this.delay) / 1000.0);
	}

	public void setMax(int n) {
		if (n > 0) {
			this.max = n;
			validateView = true;
		}
	}

	protected void validateView() {

		int nComponents = countComponents();
		// Too few slides: the children are dropped and the stored size is left as it was.
		if (max <= 1) {
			if (nComponents != 0)  {
				removeAll();
			}
			validateView = false;
			return;
		}

		FontMetrics metrics;
		Font font = getFont();
		// Without a font or metrics nothing can be measured, so the method returns before any
		// layout.
		if (font == null) {
			validateView = false;
			return;
		}
		metrics = getFontMetrics(getFont());

		if (metrics == null) {
			validateView = false;
			return;
		}

		Dimension delayDimension = delayField.preferredSize(4);
		int width = 0;

		int charWidth = metrics.stringWidth("8");
		int height = delayDimension.height;

		if (height <= 0) {
			// Fallback row height when the field reports no preferred size yet.
			height = metrics.getHeight() + 10;
		}

		// Buttons are squares 2 smaller than the row, at y 1; with a height of 24 they sit at x 0
		// and 22, and the field starts at 44.
		pauseButton.reshape(width, 1, height - 2, height - 2);
		width += height - 2;

		playButton.reshape(width, 1, height - 2, height - 2);
		width += height - 2;

		int delayWidth = delayDimension.width;
		if (delayWidth <= 0) {
			delayWidth = 8 + 4 * charWidth;
		}

		delayField.reshape(width, 0, delayWidth, height);
		width += delayWidth;

		int labelWidth = metrics.stringWidth(label.getText()) + charWidth / 2;

		label.reshape(width, 0, labelWidth, height);
		width += labelWidth;

		this.width = width;
		this.height = height;

		// Children are added only on the first layout; later passes just move them.
		if (nComponents == 0) {
			add(pauseButton);
			add(playButton);
			add(delayField);
			add(label);
		}

		validateView = false;
	}

	void playButton_ActionPerformed(ActionEvent event) {
		// A second play while a thread is alive does nothing; the Timer is reused across restarts.
		if (thread == null || !thread.isAlive()) {
			if (timer == null) {
				timer = new Timer(this);
			}
			thread = new Thread(timer);
			skipFirstPing = true;
			thread.start();
		}
	}

	public void pause() {
		pauseButton_ActionPerformed(null);
	}

	void pauseButton_ActionPerformed(ActionEvent event) {
		if (thread != null) {
			thread.stop();
			thread = null;
		}
	}

	void delayField_EnterHit(ActionEvent event) {
		try {
			// Text that does not parse throws, and the catch restores the previous value.
			setDelay(Double.valueOf(delayField.getText()).doubleValue());
			if (thread != null && thread.isAlive()) {
				// A running show is restarted so the new delay begins at once, with a full wait
				// before the next slide.
				pauseButton_ActionPerformed(null);
				playButton_ActionPerformed(null);
			}
		} catch (Exception e) {
			delayField.setText("" + (double) (delay) / 1000.0);
		}
	}

	public boolean handleEvent(Event event) {
		if (event.target == playButton && event.id == Event.ACTION_EVENT) {
			playButton_ActionPerformed(null);
			return true;
		} else if (event.target == pauseButton && event.id == Event.ACTION_EVENT) {
			pauseButton_ActionPerformed(null);
			return true;
		} else if (event.target == delayField && event.key == ENTER_KEY) {
			delayField_EnterHit(null);
			return true;
		}

		// Events not handled here go to the standard Panel handling.
		return super.handleEvent(event);
	}

	synchronized void ping() {
		try {
			// the first tick after starting only waits, so the current slide stays for one delay
			if (skipFirstPing) {
				skipFirstPing = false;
			} else if (actionListeners != null) {
				ActionEvent event = 
						new ActionEvent(this, ActionEvent.ACTION_PERFORMED, NEXT_ACTION);
				actionListeners.actionPerformed(event);
			}

			// This sleep alone paces the show, because Timer.run calls ping with no pause of its
			// own.
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			thread.stop();
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		actionListeners = EventMulticaster.add(actionListeners, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		actionListeners = EventMulticaster.remove(actionListeners, l);
	}

	public Dimension preferredSize() {
		return getMinimumSize();
	}

	public Dimension minimumSize() {
		return getMinimumSize();
	}

	public Dimension getMinimumSize() {
		// Layout is computed here, so the reported size depends on validateView having run.
		if (validateView) {
			validateView();
		}
		return new Dimension(width, height);
	}
}
