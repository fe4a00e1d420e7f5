/*
 * A placeholder pane in a graph layout: a panel with three centred buttons that split it in two or
 * open the graph wizard, and that takes a dropped chart as its content. Every action first selects
 * this cell in the owning GraphLayout, so the layout's insertNode, addNode and wizard all work on
 * the cell just clicked or dropped onto. Right-button presses go through the layout's shared menu
 * and mouseEventSource. removeNotify and addNotify carry the cell's size across being taken out of
 * a split pane and put back.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The Cell class is one of two graph layout containers in
 * GraphLayout. It is a JPanel containing three buttons - two for splitting, and
 * one for adding a new graph.
 * 
 */

class Cell extends javax.swing.JPanel implements MouseListener, ActionListener, DropTargetListener {
	/**
	 * Owning layout, which supplies the resource bundle, selection, menu, wizard and node
	 * insertion that every handler here delegates to; the constructor reads its rb field, so it
	 * must not be null.
	 */
	GraphLayout graphLayout = null;
	JButton hSplit = null;
	JButton vSplit = null;
	JButton graph = null;
	/**
	 * Size captured at the last removeNotify; it stays null until the cell has been removed once,
	 * which is how addNotify tells a first insertion from a re-insertion.
	 */
	private Dimension oldSize = null;
	/**
	 * Holds the DropTarget built in the constructor, which routes drop events on this panel to
	 * this object's drop method.
	 */
	private DropTarget dropTarget = null;

	/**
	 * The constructor creates the buttons, and sets up the drag/drop support
	 * for the panel
	 * 
	 * @param graphLayout
	 *            the layout in which this Cell exists
	 */

	public Cell(GraphLayout graphLayout) {
		super();
		this.graphLayout = graphLayout;
		addMouseListener(this);
		// A vertical box with glue above and below the button row keeps the buttons vertically
		// centred however tall the split pane makes the cell.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		hSplit = new JButton(new ImageIcon(ResourceLoader.getImage(this, "icons/SplitPaneHorizontal.gif")));
		hSplit.addActionListener(this);
		hSplit.setToolTipText(ResourceLoader.getResourceString(graphLayout.rb, "GraphLayout.Split_Horizontal.txt",
				"New horizontal split"));
		vSplit = new JButton(new ImageIcon(ResourceLoader.getImage(this, "icons/SplitPaneVertical.gif")));
		vSplit.addActionListener(this);
		vSplit.setToolTipText(ResourceLoader.getResourceString(graphLayout.rb, "GraphLayout.Split_Vertical.txt",
				"New vertical split"));
		graph = new JButton(new ImageIcon(ResourceLoader.getImage(this, "icons/SplitPaneGraph.gif")));
		graph.addActionListener(this);
		graph.setToolTipText(ResourceLoader.getResourceString(graphLayout.rb, "GraphLayout.New_Graph.txt",
				"New graph"));
		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttons.add(hSplit);
		buttons.add(vSplit);
		buttons.add(graph);

		add(Box.createGlue());
		add(buttons);
		add(Box.createGlue());

		// Passing this panel as both component and listener is what makes drop() receive chart
		// drops.
		dropTarget = new DropTarget(this, this);
	}

	/**
	 * The actionPerformed() method determines which button was clicked, and
	 * invokes the appropriate method in its GraphLayout.
	 * 
	 * @param ae
	 *            the action event
	 */

	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();
		// Selecting first matters because insertNode and addNode act on the layout's current
		// selection; without it the split would land on whichever cell was selected before.
		graphLayout.select(this);
		if (src == hSplit) {
			// a horizontal split line stacks the panes vertically
			graphLayout.insertNode(JSplitPane.VERTICAL_SPLIT);
		} else if (src == vSplit) {
			// The vertical split button gives side-by-side panes, the mirror of the case above.
			graphLayout.insertNode(JSplitPane.HORIZONTAL_SPLIT);
		} else if (src == graph) {
			// Only shows the layout's shared wizard; nothing is added to this cell here.
			graphLayout.wiz.setVisible(true);
		}
	}

	/**
	 * Mouse clicked handler - absorb mouse clicks
	 * 
	 * @param me
	 *            the mouse event
	 */

	public void mouseClicked(MouseEvent me) {
	}

	/**
	 * Mouse entered - absorb
	 * 
	 * @param me
	 *            the mouse event
	 */

	public void mouseEntered(MouseEvent me) {
	}

	/**
	 * Mouse exited - absorb
	 * 
	 * @param me
	 *            the mouse event
	 */

	public void mouseExited(MouseEvent me) {
	}

	/**
	 * Mouse pressed - used to process pop-up menu requests
	 * 
	 * @param me
	 *            the mouse event
	 */

	public void mousePressed(MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		Object source = me.getSource();
		// Stored on the layout for every press, not just popup requests, so the layout always
		// holds the last pressed component.
		graphLayout.mouseEventSource = source;
		/**
		 * if this is intended to raise a popup menu, build the menu and pop it
		 * up
		 */
		if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			// BUTTON3_MASK tests the right button; the menu is rebuilt for this source on each
			// request and shown at the press point, which is in the source's own coordinates.
			graphLayout.buildMenu(me.getSource());
			graphLayout.menu.show((Component) me.getSource(), x, y);
		}
		// Selection comes after the popup and only for JPanel sources; a Cell is a JPanel, so a
		// press on its background selects it.
		if (source instanceof JPanel) {
			graphLayout.select((JComponent) source);
		}
	}

	/**
	 * Mouse released - absorb
	 * 
	 * @param me
	 *            the mouse event
	 */

	public void mouseReleased(MouseEvent me) {
	}

	/**
	 * When removing from a JSplitPane, save the current size so that subsequent
	 * restoration is consistent
	 * 
	 * @see JComponent#removeNotify()
	 */

	public void removeNotify() {
		// The size is read while the split pane still sizes the cell, before super.removeNotify
		// detaches it.
		oldSize = getSize();
		super.removeNotify();
	}

	/**
	 * when adding a cell to a JSplitPane, cause the splitter to learn how big
	 * it is going to be
	 * 
	 * @see JComponent#addNotify()
	 */

	public void addNotify() {
		super.addNotify();
		// Only after an earlier removal: a cell that was 300x200 when removed asks for 300x200 as
		// its preferred size when re-added, so the split pane can restore it.
		if (oldSize != null) {
			setPreferredSize(oldSize);
		}
	}

	/**
	 * Drag enter - absorb
	 * 
	 * @param dte
	 *            a DropTargetDragEvent indicating the event characteristics
	 */

	public void dragEnter(DropTargetDragEvent dte) {
	}

	/**
	 * Drag exit - absorb
	 * 
	 * @param dte
	 *            a DropTargetEvent indicating the event characteristics
	 */

	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * Drag over - absorb
	 * 
	 * @param dte
	 *            a DropTargetDragEvent indicating the event characteristics
	 */

	public void dragOver(DropTargetDragEvent dte) {
	}

	/**
	 * Drop - provides the functionality for dragging valid graphs onto this cell
	 * 
	 * @param dtde
	 *            a DropTargetDropEvent indicating the event characteristics
	 */

	synchronized public void drop(DropTargetDropEvent dtde) {
		// Synchronized on the cell, so two drops onto the same cell are handled one after the
		// other.
		try {
			Transferable tr = dtde.getTransferable();
			// Only the chart flavour is accepted; any other drag is rejected without touching the
			// layout.
			if (tr.isDataFlavorSupported(SILKChartFlavor.silkChartFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				// The transferred object must be a WizardEntry; its graph component becomes this
				// cell's content.
				WizardEntry wiz = (WizardEntry) tr.getTransferData(SILKChartFlavor.silkChartFlavor);
				JComponent graph = wiz.getGraph();
				graphLayout.select(this);
				// The layout's recursiveAddMouseListener is applied to the whole graph, and the
				// graph's own popup is then turned off when the graph implements
				// ComponentInterface.
				graphLayout.recursiveAddMouseListener(graph);
				if (graph instanceof ComponentInterface) {
					((ComponentInterface) graph).enablePopup(false);
				}
				// The toolbar is cleared only when the layout is in a modal dialog and the graph
				// implements GraphInterface.
				if (graphLayout.isInModalDialog && graph instanceof GraphInterface) {
					((GraphInterface) graph).setToolBar(null);
				}
				// With a renderer present, the graph's class is registered under the wizard
				// entry's name, with an icon only when the entry has an image.
				if (graphLayout.renderer != null) {
					graphLayout.renderer.addNodeType(graph.getClass(), wiz.getName(),
							wiz.getImage() == null ? null : new ImageIcon(wiz.getImage()));
				}
				// addNode receives the fully prepared graph, so all the setup steps above must
				// come before it.
				graphLayout.addNode(this, graph);
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException io) {
			// Read failures from getTransferData are printed and the drop is rejected.
			io.printStackTrace();
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			dtde.rejectDrop();
		}
	}

	/**
	 * DropActionChanged - absorb
	 * 
	 * @param dte
	 *            a DropTargetDragEvent indicating the event characteristics
	 */

	public void dropActionChanged(DropTargetDragEvent dte) {
	}
}
