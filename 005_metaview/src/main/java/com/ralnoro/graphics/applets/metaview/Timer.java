package com.ralnoro.graphics.applets.metaview;

/**
 * Calls ping in a loop; ping itself sleeps for the delay.
 */
class Timer implements Runnable {

	protected SlideShowControl slideShowControl;

	public Timer(SlideShowControl slideShowControl) {
		super();
		this.slideShowControl = slideShowControl;
	}

	// runs until the owning thread is stopped
	public void run() {
		while (true) {
			slideShowControl.ping();
		}
	}
}
