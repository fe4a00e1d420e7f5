/*
 * Behaves as the chart properties dialog but returns a single InputContext, created with the
 * dialog, from every call to getInputContext.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;

import java.awt.Frame;
import java.awt.im.InputContext;
import java.util.ResourceBundle;

public class ChartPropertiesDialogJava2 extends ChartPropertiesDialog {
	InputContext ic = InputContext.getInstance();

	public ChartPropertiesDialogJava2(Frame parent,GraphAppletComponent newApplet,Chart newChart,ResourceBundle resource) {
		super(parent, newApplet, newChart, resource);
	}

	@Override
	public InputContext getInputContext() {
		return ic;
	}
}
