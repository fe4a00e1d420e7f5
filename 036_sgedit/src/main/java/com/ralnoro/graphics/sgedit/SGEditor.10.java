package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.draw.SGList;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphRegion;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Frame for editing the elements of a graph, with popup menus for the
 * element types that can be selected in it.
 */
public class SGEditor
    extends JFrame
    implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver,
               Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface,
               SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface {

	/**
	 * The graph that this editor modifies. All hit testing, popup placement and menu enablement
	 * are derived from it.
	 */
	StatGraphComponent graph; /*< the graph that this editor modifies */
    JButton paste;

	/**
	 * The element currently selected in the graph, or null when nothing is selected. At most one
	 * element holds the selected state at a time.
	 */
	SGEditableElement currentElement;

	ScaledPanel graphPanel;

	JPopupMenu titlePM;
	JPopupMenu textPM;
	JPopupMenu plotPM;
	JPopupMenu legendPM;
	JPopupMenu graphPM;
	JPopupMenu axisPM;
	JPopupMenu shapePM;
	JPopupMenu drawTextPM;
	JPopupMenu groupPM;
	private JToggleButton[] annotations;

	GraphActionListener graphListener;
    private JToggleButton alignC;
    private JToggleButton alignL;
    private JToggleButton alignR;

	/**
	 * True when the last popup click fell inside an axis label area or a legend title area of the
	 * selected element.
	 */
	private boolean drawBorder = false;

	/**
	 * Non-null only while a text edit is in progress. Changing the selection ends that edit first.
	 */
	SGEditableElement editingText; // element whose text is being edited


    /**
     * This shows the popup menu that matches the element under the mouse. A click on a different
     * element first moves the selection there, so the menu always acts on the element that was
     * clicked. Title and footnote values get the text menu, other titles and footnotes get the
     * title menu, and draw shapes get the shape or draw-text menu. Groups (SGList), legends,
     * plots, axes and overlay containers get their own menus, and anything else gets the general
     * graph menu.
     */
    private void doPopupMenu(MouseEvent e) {

        // The event may come from a child component such as the scaled panel. It is converted into
        // the graph's coordinate space first, so the hit test and the later show() calls are
        // relative to the graph.
        MouseEvent e2 = SwingUtilities.convertMouseEvent(e.getComponent(), e, graph);
        // Screen coordinates are scaled, so they are mapped back to unscaled graph coordinates
        // before the element hit test.
        Point2D p = unscaleFromScreen(e2.getX(), e2.getY());
        // The coordinates are truncated to int for the hit test. A null result means nothing was
        // hit, and that falls through to the general graph menu.
        SGEditableElement newElement = graph.getElementAt((int) p.getX(), (int) p.getY());
        if (currentElement != null && currentElement != newElement) {

            // Any text edit in progress is ended while the old element is still current, before
            // its selection is cleared.
            if (editingText != null) {
                endTextEditing();
            }
            drawBorder = false;
            currentElement.setSelected(false);
            currentElement = newElement;
            if (currentElement != null) {
                Point org = graph.getOrigin(currentElement);
                // The border is drawn only when the click lands inside an axis label area or a
                // legend title area. Those areas are in element-local coordinates, so the element
                // origin is subtracted from the point first.
                drawBorder =
                    currentElement instanceof SGEEAxis && ((SGEEAxis) currentElement).getLabelArea().contains(p.getX() - org.x, p.getY() - org.y) ||
                    currentElement instanceof SGEELegend && ((SGEELegend) currentElement).getTitleArea().contains(p.getX() - org.x, p.getY() - org.y);
            }
            updateFormat();
            // This refreshes the alignment toggles for the new selection. The align menu items
            // below take their enabled state from those toggles.
            updateAlign(currentElement);
            if (currentElement != null) {
                currentElement.setSelected(true);
            }
            repaint();

        } else if (newElement != null && (newElement != currentElement)) {
            newElement.setSelected(true);
            currentElement = newElement;
            updateAlign(currentElement);
            updateFormat();
            repaint();
        }
        // Assigned unconditionally so that a click on empty space (null) or on the
        // already-selected element also leaves currentElement matching the hit result.
        currentElement = newElement;

        if (currentElement instanceof SGDraw) {
            if (((SGDraw) currentElement).hasCompoundText()) {

                // Each popup menu is built lazily on first use and then reused. Its enabled states
                // are refreshed from the graph every time before it is shown.
                if (drawTextPM == null) {
                    createDrawTextPopupMenu();
                }

                // grouping
                JMenu menu = (JMenu) getItem(drawTextPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB
                    .getStringResource("SGEditor.", "grouping.txt")));
                menu.setEnabled(graph.canGrouping());

                // ..group
                JMenuItem mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource(
                    "SGEditor.", "group.txt")));
                mi.setEnabled(graph.canGroup());

                // ..ungroup
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "ungroup.txt")));
                mi.setEnabled(graph.canUnGroup());

                // order
                menu = (JMenu) getItem(drawTextPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource(
                    "SGEditor.", "order.txt")));
                menu.setEnabled(graph.canOrder());

                // ..bringtofront
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "bringfront.txt")));
                // Both "bring to front" and "bring forward" are gated by canMoveForward. Both
                // backward items are gated by canMoveBackward.
                mi.setEnabled(graph.canMoveForward());

                // ..sendtoback
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "sendback.txt")));
                mi.setEnabled(graph.canMoveBackward());

                // ..bringforward
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "bringforward.txt")));
                mi.setEnabled(graph.canMoveForward());

                // ..sendbackward
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "sendbackward.txt")));
                mi.setEnabled(graph.canMoveBackward());

                // ..paste
                mi = getItem(drawTextPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "paste.txt")));
                mi.setEnabled(graph.isPasteActive());
                drawTextPM.show(e2.getComponent(), e2.getX(), e2.getY());

            } else {

                if (shapePM == null) {
                    createShapePopupMenu();

                }
                // grouping
                JMenu menu = (JMenu) getItem(shapePM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource(
                    "SGEditor.", "grouping.txt")));
                menu.setEnabled(graph.canGrouping());

                // ..group
                JMenuItem mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "group.txt")));
                mi.setEnabled(graph.canGroup());

                // ..ungroup
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "ungroup.txt")));
                mi.setEnabled(graph.canUnGroup());

                // order
                menu = (JMenu) getItem(shapePM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource(
                    "SGEditor.", "order.txt")));
                menu.setEnabled(graph.canOrder());

                // ..bringtofront
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "bringfront.txt")));
                mi.setEnabled(graph.canMoveForward());

                // ..sendtoback
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "sendback.txt")));
                mi.setEnabled(graph.canMoveBackward());

                // ..bringforward
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "bringforward.txt")));
                mi.setEnabled(graph.canMoveForward());

                // ..sendbackward
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "sendbackward.txt")));
                mi.setEnabled(graph.canMoveBackward());

                // ..paste
                mi = getItem(shapePM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "paste.txt")));
                mi.setEnabled(graph.isPasteActive());
                shapePM.show(e2.getComponent(), e2.getX(), e2.getY());
            }
        } else if (currentElement instanceof SGList) {

            if (groupPM == null) {
                createGroupPopupMenu();
            }
            // grouping
            JMenu menu = (JMenu) getItem(groupPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource(
                "SGEditor.", "grouping.txt")));
            menu.setEnabled(graph.canGrouping());

            // ..group
            JMenuItem mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                "group.txt")));
            mi.setEnabled(graph.canGroup());

            // ..ungroup
            mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                "ungroup.txt")));
            mi.setEnabled(graph.canUnGroup());
            groupPM.show(e2.getComponent(), e2.getX(), e2.getY());

        } else {
            if (currentElement instanceof SGEETitleFootnote) {

                SGEETitleFootnote tf = ((SGEETitleFootnote) currentElement);
                if (tf.isValue()) {
                    if (textPM == null) {
                        createTextPopup();
                    }
                    JMenuItem mi = getItem(textPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                        "paste.txt")));
                    if (mi != null) {
                        mi.setEnabled(graph.isPasteActive());
                    }
                    mi = getItem(textPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                        "align.txt")));
                    if (mi != null) {
                        // Align is offered when at least one of the alignment toggle buttons is
                        // enabled for the current element.
                        mi.setEnabled(alignC.isEnabled() || alignL.isEnabled() || alignR.isEnabled());
                    }

                    textPM.show(e2.getComponent(), e2.getX(), e2.getY());
                } else {
                    if (titlePM == null) {
                        createTitleFootnotePopup();
                    }
                    JMenuItem mi = getItem(titlePM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                        "paste.txt")));
                    if (mi != null) {
                        mi.setEnabled(graph.isPasteActive());
                    }
                    mi = getItem(titlePM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                        "align.txt")));
                    if (mi != null) {
                        mi.setEnabled(alignC.isEnabled() || alignL.isEnabled() || alignR.isEnabled());
                    }
                    titlePM.show(e2.getComponent(), e2.getX(), e2.getY());
                }
            } else if (currentElement instanceof SGEELegend) {
                if (legendPM == null) {
                    createLegendPopupMenu();
                }
                legendPM.show(e2.getComponent(), e2.getX(), e2.getY());

            } else if (currentElement instanceof SGOverlay) {

                if (plotPM == null) {
                    createPlotPopupMenu();
                }
                // Paste is enabled only when the graph reports that paste content is available.
                boolean on = graph.isPasteActive();

                JMenuItem mi = getItem(plotPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "paste.txt")));
                mi.setEnabled(on);
                plotPM.show(e2.getComponent(), e2.getX(), e2.getY());
            } else if (currentElement instanceof SGEEAxis) {

                if (axisPM == null) {
                    createAxisPopup();
                }
                axisPM.show(e2.getComponent(), e2.getX(), e2.getY());

            } else if (currentElement instanceof SGOverlayContainer) {

                // When a graph region is clicked while annotations[1] is selected, the region gets
                // the first chance to show its own popup. If it consumes the event, the editor's
                // plot menu is not shown.
                if (currentElement instanceof SGGraphRegion && annotations[1].isSelected()) {

                    ((SGGraphRegion) currentElement).doPopupMenu(e2);
                    if (e2.isConsumed()) {
                        return;
                    }
                }
                if (plotPM == null) {
                    createPlotPopupMenu();
                }
                boolean on = graph.isPasteActive();
                JMenuItem mi = getItem(plotPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "paste.txt")));
                if (mi != null) {
                    mi.setEnabled(on);
                }
                plotPM.show(e2.getComponent(), e2.getX(), e2.getY());
            } else {
                if (graphPM == null) {
                    createGraphPopup();
                }
                JMenuItem mi = getItem(graphPM, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.",
                    "paste.txt")));
                if (mi != null) {
                    mi.setEnabled(graph.isPasteActive());
                }
                graphPM.show(e2.getComponent(), e2.getX(), e2.getY());
            }
        }
    }

    /**
     * Creates a title or footnote popup menu
     */
    private void createTitleFootnotePopup() {
        titlePM = new JPopupMenu();

        String label = RB.getStringResource("SGEditor.", "textProperties.txt");
        JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        // The action commands are how graphListener tells the items apart. They must match what
        // GraphActionListener handles.
        mi.setActionCommand("text");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        titlePM.add(mi);

        JMenu menu = createAlignMenu();

        menu.addMenuListener(new MenuListener() {
               @Override
               public void menuSelected(MenuEvent me) {
                   JMenu source = (JMenu) me.getSource();
                   // Items 0, 1 and 2 must stay in the order createAlignMenu adds them. Each one
                   // maps to canAlignment(2), (0) and (4) respectively. The cast assumes this menu
                   // opens only while a title or footnote, which implements AlignInterface, is
                   // current.
                   source.getItem(0).setEnabled(((AlignInterface) currentElement).canAlignment(2));
                   source.getItem(1).setEnabled(((AlignInterface) currentElement).canAlignment(0));
                   source.getItem(2).setEnabled(((AlignInterface) currentElement).canAlignment(4));
               }

               @Override
               public void menuDeselected(MenuEvent e) {        
               }

               @Override
               public void menuCanceled(MenuEvent e) {        
               }
        });
        titlePM.add(menu);

        // The move menu is created with a null argument and then forced enabled.
        menu = createMoveMenu(null);
        menu.setEnabled(true);
        titlePM.add(menu);
        titlePM.addSeparator();

        // ..delete
        label = RB.getStringResource("SGEditor.", "delete.txt");
        mi = new JMenuItem(label);
        mi.addActionListener(graphListener);
        mi.setActionCommand("delete");
        titlePM.add(mi);
        titlePM.addSeparator();

        // ..graph properties
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        titlePM.add(mi);
    }

    /**
     * Creates a text popup menu for titles and footnotes that are values
     */
    private void createTextPopup() {
        textPM = new JPopupMenu();

        // ..text properties
        String label = RB.getStringResource("SGEditor.", "textProperties.txt");
        JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("text");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        textPM.add(mi);
        JMenu menu = createAlignMenu();
        menu.addMenuListener(new MenuListener() {
               @Override
               public void menuSelected(MenuEvent me) {
                   JMenu source = (JMenu) me.getSource();
                   source.getItem(0).setEnabled(((AlignInterface) currentElement).canAlignment(2));
                   source.getItem(1).setEnabled(((AlignInterface) currentElement).canAlignment(0));
                   source.getItem(2).setEnabled(((AlignInterface) currentElement).canAlignment(4));
               }

               @Override
               public void menuDeselected(MenuEvent e) {        
               }

               @Override
               public void menuCanceled(MenuEvent e) {        
               }
        });

        textPM.add(menu);
        textPM.addSeparator();

        // ..graph properties
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        textPM.add(mi);
    }

    /**
     * Creates a legend popup menu
     */
    private JPopupMenu createLegendPopupMenu() {

        legendPM = new JPopupMenu();

        // ..add/edit title
        String label = RB.getStringResource("SGEditor.", "addEditTitle.txt");
        JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));

        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        mi.addActionListener(new ActionListener() {
                 @Override
                 public void actionPerformed(java.awt.event.ActionEvent e2) {
                     if (currentElement instanceof SGEELegend) {

                         // Does nothing if this legend's title is already being edited.
                         if (currentElement == editingText) {
                             return;
                         }
                         SGEELegend legend = (SGEELegend) currentElement;
                         String label;
                         // A zero-width title area means no title is laid out yet. A title is set
                         // first, so there is an area to edit in.
                         if (legend.getTitleArea().width == 0) {
                             label = legend.getTitle();
                             if (label == null || label.length() == 0) {
                                 // use locale for default legend title
                                 Locale.setDefault(graph.getSasSessionLocale());
                                 label = RB.getStringResource("SGEditor.", "legend.txt");
                                 Locale.setDefault(graph.getSystemLocale());
                             }
                             legend.setTitle(label);
                             // This re-lays out the panel so the new title gets its area before
                             // editing starts. If the legend still reports an empty title, editing
                             // is not started.
                             graphPanel.validate();
                             label = legend.getTitle();
                             if (label == null || label.length() == 0) {
                                 return;
                             }
                         }
                         startTextEditing(legend);
                     }
                 }

            });
        legendPM.add(mi);

        legendPM.addSeparator();

        // ..Legend properties
        label = RB.getStringResource("SGEditor.", "legendprop.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));

        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));

        mi.addActionListener(graphListener);
        mi.setActionCommand("legend:properties...");
        legendPM.add(mi);

        legendPM.addSeparator();

        // graphprop
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        legendPM.add(mi);

        return legendPM;
    }

    /**
     * Creates a graph general popup menu
     */
    private void createGraphPopup() {

        graphPM = new JPopupMenu();

        String label = RB.getStringResource("SGEditor.", "paste.txt");
        JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        // The item starts disabled. doPopupMenu enables it from isPasteActive each time before the
        // menu is shown.
        mi.setEnabled(false);
        mi.addActionListener(new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     graph.paste();
                 }
            });
        graphPM.add(mi);

        graphPM.addSeparator();

        // graphprop
        label = RB.getStringResource("SGEditor.", "graphprop.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("edit:graph");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        graphPM.add(mi);
    }
}
