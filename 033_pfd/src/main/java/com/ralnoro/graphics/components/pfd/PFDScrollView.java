package com.ralnoro.graphics.components.pfd;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A view with scroll bars. The bars run over the document in model units; moving them
 * moves the view position, and view changes move the bars.
 */
public class PFDScrollView extends JPanel implements AdjustmentListener, PFDViewListener {
	private static final long serialVersionUID = 1L;

	public JScrollBar vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	public JScrollBar hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

	private PFDView view;
	private boolean adjusting = false;

	public PFDScrollView(PFDView view) {
		super(new BorderLayout());
		this.view = view;
		add(view, BorderLayout.CENTER);
		add(vScrollBar, BorderLayout.EAST);
		add(hScrollBar, BorderLayout.SOUTH);
		vScrollBar.addAdjustmentListener(this);
		hScrollBar.addAdjustmentListener(this);
		view.addPFDViewListener(this);
	}

	public PFDView getView() {
		return view;
	}

	/** Sets the bar ranges from the document size and the shown rectangle. */
	public void updateScrollBars() {
		adjusting = true;
		Rectangle r = view.getViewRect();
		int dw = Math.max(view.getDocumentWidth(), r.x + r.width);
		int dh = Math.max(view.getDocumentHeight(), r.y + r.height);
		hScrollBar.setValues(Math.max(0, r.x), Math.max(1, r.width), 0, Math.max(1, dw));
		vScrollBar.setValues(Math.max(0, r.y), Math.max(1, r.height), 0, Math.max(1, dh));
		adjusting = false;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (adjusting)
			return;
		view.setViewPosition(new Point(hScrollBar.getValue(), vScrollBar.getValue()));
	}

	@Override
	public void viewChanged(PFDViewEvent e) {
		if (!adjusting)
			updateScrollBars();
	}
}
