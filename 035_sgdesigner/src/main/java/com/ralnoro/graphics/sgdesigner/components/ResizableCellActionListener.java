/*
 * Turns a cell popup or toolbar command into a change to the lattice's grid, applied to both the
 * Swing component and its syntax element. actionPerformed finds the OverlayComponent that encloses
 * the designer's last selected cell and saves the designer state. It then adds, removes or moves a
 * row or column while the lattice layout is disabled. Afterward it re-enables the layout,
 * regenerates the template code and tidies the popup that fired the command. Adding or removing a
 * column also reorders the lattice element's children so the XML order matches the grid.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.ComplexEntryInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFactory;
import com.ralnoro.graphics.sgdesigner.SGDesigner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class ResizableCellActionListener implements ActionListener {
  /**
   * Supplies the current document, the last selected cell, state saving and template regeneration.
   */
  SGDesigner designer;
  /**
   * The grid being edited; its TrellisLayout supplies the row and column counts read before any
   * change.
   */
  TrellisComponent lattice;
  
  public ResizableCellActionListener(SGDesigner designer, TrellisComponent lattice) {
    this.designer = designer;
    this.lattice = lattice;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = ""; //$NON-NLS-1$
    // Only JMenuItem and JButton sources are handled; any other source fails the cast in the else
    // branch.
    if (e.getSource() instanceof JMenuItem) {
       cmd = ((JMenuItem)e.getSource()).getActionCommand();
    }
    else {
       cmd = ((JButton)e.getSource()).getActionCommand();
    }
    
    // These counts are taken before the edit, so rows and cols are the index of the row or column
    // about to be appended.
    TrellisLayout layout = (TrellisLayout)lattice.getLayout();
    GraphDefinitionDocument gdd = designer.getCurrentGDD();
    Element latticeElem = lattice.getSyntaxElement();
    
    int rows = layout.getGridRows();
    int cols = layout.getGridColumns();

    int idx;
    OverlayComponent oc = null;

    // Layout stays off through every branch below and is re-enabled once, after the chosen edit.
    lattice.disableLayout();
    Object lastCell = designer.lastSelectedCell;
    
    // Climbs the parent chain to the nearest OverlayComponent; the climb stops at the first
    // non-JPanel or null parent, leaving oc null.
    while (lastCell instanceof JPanel) {
       if (lastCell instanceof OverlayComponent) {
          oc = (OverlayComponent)lastCell;
          break;
       }
       lastCell = ((JPanel)lastCell).getParent();
    }

    // Appending at index rows fills the new bottom row; with 3 rows and 2 columns, cells (3,0) and
    // (3,1) each get a fresh inner layout element.
    if (cmd.equals("Add a Row")) { //$NON-NLS-1$
        designer.saveCurrentState();
        lattice.addRow();
        latticeElem.setAttribute("rows", Integer.toString(rows+1)); //$NON-NLS-1$
        for (int i=0; i<cols; i++) {
           Element innerLayout = gdd.addGTLLayout(latticeElem, 0);
           JComponent ol = LayoutFactory.newOverlayLayout(designer, gdd, innerLayout);
           lattice.addCellItem(rows, i, ol);
        }
    }
    else if (cmd.equals("Add a Column")) { //$NON-NLS-1$
        designer.saveCurrentState();
        // Going from one column to two re-centres the centre parts of titles and footnotes.
        if (cols == 1) {
           resetTitleCenter();
           resetFootnoteCenter();
        }
        lattice.addColumn();
        latticeElem.setAttribute("columns", Integer.toString(cols+1)); //$NON-NLS-1$
        for (int i=0; i<rows; i++) {
           Element innerLayout = gdd.addGTLLayout(latticeElem, 0);
           JComponent ol = LayoutFactory.newOverlayLayout(designer, gdd, innerLayout);
           // With 2 rows and 1 column, the new cells land at (0,1) and (1,1).
           lattice.addCellItem(i, cols, ol);
        }
        // The new column's elements must be placed among the existing rows, so the lattice
        // children are re-sorted row-major.
        rearrangeChildren();
     }
    else if (cmd.equals("Remove Row") && oc != null) { //$NON-NLS-1$
       designer.saveCurrentState();
       // A negative index means oc is not a cell of this lattice, and the grid is left alone.
       idx = lattice.getRowAt(oc);
       if (idx >= 0) {
          lattice.removeRow(idx);
       }
    }
    else if (cmd.equals("Move Row Up") && oc != null) { //$NON-NLS-1$
       designer.saveCurrentState();
       idx = lattice.getRowAt(oc);
       if (idx >= 0) {
          lattice.moveRowUp(idx);
       }
    }
    else if (cmd.equals("Move Row Down") && oc != null) { //$NON-NLS-1$
       designer.saveCurrentState();
       idx = lattice.getRowAt(oc);
       if (idx >= 0) {
          lattice.moveRowDown(idx);
       }
    }
   //remove
    else if (cmd.equals("Remove Column") && oc != null) { //$NON-NLS-1$
       designer.saveCurrentState();
       idx = lattice.getColumnAt(oc);
       if (idx >= 0) {
          lattice.removeColumn(idx);
       }
       rearrangeChildren();
    }
    else if (cmd.equals("Move Column Up") && oc != null) { //$NON-NLS-1$
       designer.saveCurrentState();
       idx = lattice.getColumnAt(oc);
       if (idx >= 0) {
          lattice.moveColumnUp(idx);
       }
    }
    else if (cmd.equals("Move Column Down") && oc != null) { //$NON-NLS-1$
       designer.saveCurrentState();
       idx = lattice.getColumnAt(oc);
       if (idx >= 0) {
          lattice.moveColumnDown(idx);
       }
    }
    lattice.enableLayout();
    designer.updateTemplateCode();
    
    // A menu item's parent is cast to JPopupMenu; the popup is cleaned up only when an
    // OverlayComponent opened it.
    if (e.getSource() instanceof JMenuItem) {
       JPopupMenu popup = (JPopupMenu)((JMenuItem)e.getSource()).getParent();
       if (popup != null && popup.getInvoker() instanceof OverlayComponent) {
          ((OverlayComponent)popup.getInvoker()).cleanupPopups();
       }
    }
  }
  
  /**
   * Rebuilds the lattice element's cell children in row-major order from the current grid. For a
   * 2x2 grid the order becomes (0,0), (0,1), (1,0), (1,1). All cells are detached first and then
   * re-appended, so the cells end up after any non-cell children. Each cell must be an
   * OverlayComponent.
   */
  void rearrangeChildren() {
     TrellisLayout layout = (TrellisLayout)lattice.getLayout();
     Element latticeElem = lattice.getSyntaxElement();
     
     int rows = layout.getGridRows();
     int cols = layout.getGridColumns();
     OverlayComponent oc;

     // remove all of the children and re-add them in the new order
     for (int i=0; i<rows; i++) {
        for (int j=0; j<cols; j++) {
           oc = (OverlayComponent)lattice.getCellItem(i, j);
           latticeElem.removeChild(oc.getSyntaxElement());       
        }
     }
     for (int i=0; i<rows; i++) {
        for (int j=0; j<cols; j++) {
           oc = (OverlayComponent)lattice.getCellItem(i, j);
           latticeElem.appendChild(oc.getSyntaxElement());       
        }
     }
  }
  
  /**
   * Sets horizontal alignment 0.5 on the centre component of each title that is a
   * ComplexEntryInterface; returns at once when there is no title list.
   */
  void resetTitleCenter() {
     Component c;
     if (lattice.getTitles() == null) {
        return;
     }
     for (int i=0; i<lattice.getTitles().size(); i++) {
        c = (Component)lattice.getTitles().get(i);
        if (c instanceof ComplexEntryInterface) {
           JComponent center = ((ComplexEntryInterface)c).getCenterComponent();
           if (center != null) {
              center.setAlignmentX((float)0.5);
           }
        }
     }
  }
  
  /**
   * Does the same re-centring as resetTitleCenter, but for footnotes.
   */
  void resetFootnoteCenter() {
     Component c;
     if (lattice.getFootnotes() == null) {
        return;
     }
     for (int i=0; i<lattice.getFootnotes().size(); i++) {
        c = (Component)lattice.getFootnotes().get(i);
        if (c instanceof ComplexEntryInterface) {
           JComponent center = ((ComplexEntryInterface)c).getCenterComponent();
           if (center != null) {
              center.setAlignmentX((float)0.5);
           }
        }
     }
  }
}
