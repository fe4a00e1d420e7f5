/*
 * Pairs a loaded AWT image with its source file or a display name, plus a flag recording whether
 * loading has finished; getName prefers the stored name, then the file name, then "None".
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Image;
import java.io.File;

public class ImageInfo2 {
	protected Image img;
	protected File path;
	protected String name;
	protected boolean complete;

	public ImageInfo2(Image img, File path) {
		this.img = img;
		this.path = path;
		name = null;
		complete = false;

		// Only the file's last path element becomes the name, so files with the same name in
		// different folders get equal names.
		if (this.path != null) {
			name = this.path.getName();
		}

		return;
	}

	public ImageInfo2(Image img, String name) {
		this.img = img;
		path = null;
		this.name = name;
		complete = false;
		return;
	}

	public String toString() {
		return getName();
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
		return;
	}

	public Image getImage() {
		return img;
	}

	public String getPath() {
		if (path == null) {
			return null;
		}

		return path.getPath();
	}

	public String getName() {
		if (name != null) {
			return name;
		} else if (path != null) {
			return path.getName();
		}

		return "None";
	}
}
