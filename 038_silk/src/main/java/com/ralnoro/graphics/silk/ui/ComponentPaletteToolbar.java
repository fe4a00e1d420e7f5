/*
 * A tab strip along the bottom edge with four palettes: Containers, Graphs, Tables and Composite
 * Charts. Each palette is filled when the component gets its native peer. For each tab, a
 * GraphWizard reads an XML resource and returns its chart categories, and every entry that has an
 * icon becomes a small button. Pressing a button stores its entry in selectedEntry. The drag
 * gesture that follows on that button then resets and initialises that entry with the current data
 * source and starts a copy drag carrying it. The drag therefore relies on the press listener
 * having run first.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.SILKChartFlavor;
import com.ralnoro.graphics.tools.wizard.ChartCategory;
import com.ralnoro.graphics.tools.wizard.GraphWizard;
import com.ralnoro.graphics.tools.wizard.WizardEntry;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ComponentPaletteToolbar extends JTabbedPane
    implements DragGestureListener
{
    private static final long serialVersionUID = -346301505735123815L;
    /**
     * Stays null until setDataSource is called; it is passed to each wizard in addNotify and to
     * the entry when a drag starts.
     */
    Object dataSource = null;
    /**
     * One drag source is shared by every palette button; fillPanel registers a gesture recognizer
     * on it per button.
     */
    DragSource dragSource = DragSource.getDefaultDragSource();

    JPanel containerPanel = new JPanel();
    JPanel graphsPanel = new JPanel();  
    JPanel tablesPanel = new JPanel();
    JPanel compositePanel = new JPanel();
    
    /**
     * Holds the entry of the button pressed most recently, and is read when a drag gesture is
     * recognised.
     */
    WizardEntry selectedEntry = null;
    
    /**
     * The two borders are static, so they are shared by all buttons: etched while the mouse is
     * over a button, empty otherwise.
     */
    static Border rolloverBorder = BorderFactory.createEtchedBorder();
    static Border flatBorder = BorderFactory.createEmptyBorder();
    
    public ComponentPaletteToolbar()
    {
        super();

        setTabPlacement(SwingConstants.BOTTOM);
     
        addTab("Containers", containerPanel);
        addTab("Graphs", graphsPanel);
        addTab("Tables", tablesPanel);
        addTab("Composite Charts", compositePanel);
        
        setFont(FontManager.getFont("Tahoma", 0, 12));
        
        setSize(800, 60);
        // Minimum, maximum and preferred sizes are all 600 by 60, so a layout that honours them
        // keeps the strip at that size whatever setSize gave.
        setMaximumSize(new Dimension(600, 60));
        setMinimumSize(new Dimension(600, 60));
        setPreferredSize(new Dimension(600, 60));
    }
    
    /**
     * Runs each time the toolbar gets a peer. The parent frame is passed to the wizards only if it
     * is a JFrame, otherwise null. fillPanel clears each panel first, so running it again replaces
     * the buttons rather than adding a second set.
     */
    public void addNotify()
    {
        super.addNotify();
        
        Frame parent = UIUtilities.getParentFrame(this);
        JFrame f = null;
        if (parent instanceof JFrame)
            f = (JFrame)parent;        
        // Each tab reads its own resource; getResourceAsStream returns null when the resource is
        // absent.
        InputStream is = getClass().getResourceAsStream("/com/ralnoro/graphics/silk/ui/graphwizard/PaletteCharts.xml");
        GraphWizard wizard = new GraphWizard(f, getCurrentData(), is);
        fillPanel(graphsPanel, wizard.getChartList());

        is = getClass().getResourceAsStream("/com/ralnoro/graphics/silk/ui/graphwizard/Containers.xml");
        wizard = new GraphWizard(f, getCurrentData(), is);
        fillPanel(containerPanel, wizard.getChartList());

        is = getClass().getResourceAsStream("/com/ralnoro/graphics/silk/ui/graphwizard/Tables.xml");
        wizard = new GraphWizard(f, getCurrentData(), is);
        fillPanel(tablesPanel, wizard.getChartList());

        is = getClass().getResourceAsStream("/com/ralnoro/graphics/silk/ui/graphwizard/Composites.xml");
        wizard = new GraphWizard(f, getCurrentData(), is);
        fillPanel(compositePanel, wizard.getChartList());
}

    
    /**
     * Returns with no change if either argument is null. Buttons are laid left to right with a
     * 5-pixel strut before each one. An entry with no icon still gets a button built, but that
     * button is never added to the panel.
     */
    private void fillPanel(final JPanel panel, ChartCategory[] cc)
    {
        if(panel == null || cc == null)
            return;
        
        panel.removeAll();        
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));         
        panel.setPreferredSize(new Dimension(300, 35));
        panel.add(Box.createHorizontalStrut(5));
        for(int i=0; i<cc.length; i++)
        {
            WizardEntry[] we = cc[i].getEntries();
            for(int j=0; j<we.length; j++)
            {
                WizardEntryButton b = new WizardEntryButton(we[j]);                
                b.setToolTipText(we[j].getName());                
                b.addMouseListener(new MouseAdapter(){
                    public void mousePressed(MouseEvent e) {
                        // The entry is recorded on press so that dragGestureRecognized, which
                        // fires once the mouse moves, knows which entry to carry.
                        selectedEntry = ((WizardEntryButton)e.getSource()).entry;
                    }});
                Icon img = we[j].getIcon();
                if(img != null)
                {
                    b.setIcon(img);
                    b.setMaximumSize(new Dimension(25,25));
                    b.setBorder(flatBorder);                    
                    // This toolbar receives the drag gesture for every button and starts the drag
                    // itself.
                    dragSource.createDefaultDragGestureRecognizer(b, DnDConstants.ACTION_COPY_OR_MOVE, this);
                    panel.add(b);
                    panel.add(Box.createHorizontalStrut(5));
                }
            }
        }
    }    
   
    public Object getCurrentData(){
        return dataSource;
    }
    
    /**
     * Does nothing unless a button was pressed first. The entry is reset and re-initialised with
     * the current data before the drag, so each drop carries fresh state.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        if(selectedEntry == null)
            return;

        if(selectedEntry == null)
            return;
        selectedEntry.reset();
        selectedEntry.init(null, getCurrentData(), null);
        dge.startDrag(DragSource.DefaultCopyDrop, new SILKChartFlavor(selectedEntry));
    }

    public Object getDataSource() {
        return dataSource;
    }

    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Sets selectedEntry the same way the press listener does when the event comes from a palette
     * button; other sources are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() instanceof WizardEntryButton)
            this.selectedEntry = ((WizardEntryButton)e.getSource()).entry;
    }
    
    /**
     * A button that keeps its WizardEntry and swaps between the shared borders on mouse enter and
     * exit.
     */
    class WizardEntryButton extends JButton
    {
        private static final long serialVersionUID = -8447617641751258577L;
        WizardEntry entry = null;
        public WizardEntryButton(WizardEntry w)
        {
            entry = w;
            addMouseListener(new MouseAdapter(){
                public void mouseEntered(MouseEvent e) {
                    setBorder(rolloverBorder);
                }
                
                public void mouseExited(MouseEvent e) {
                    setBorder(flatBorder);
                }
            
            });
        }
    }
}
