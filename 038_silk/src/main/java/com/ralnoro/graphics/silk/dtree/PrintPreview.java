/*
 * Shows a modal print preview of a TreeCanvas one page at a time, with controls to print, change
 * page setup, set display options, step through pages and toggle margin lines. The dialog keeps
 * its own PageFormat in mFormat, and every size and margin computation in the nested panels reads
 * it through getPageFormat, so replacing mFormat and then calling refresh is what makes the
 * preview follow a new setup. Page images come from canvas.previewImages keyed by page number. The
 * fields pageNumber, minPage and maxPage are shared by the navigation panel and the page panel,
 * and checkPage is the single place that clamps the number and redraws both. Display options are
 * written straight into canvas fields, which the canvas reads when it regenerates its pages.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PrintPreview extends JDialog {
    
    /* constants */
   
    private static final int padding           = 8;
    
    /**
     * Gray shown around the page, used both for the scroll pane viewport and for the page panel's
     * background fill.
     */
    private final Color      bgColor         = new Color(178, 178, 178);
    /**
     * Colour of the imageable-area lines drawn while showMarginLines is true.
     */
    private final Color      mlColor         = new Color(0, 0, 255);   //blue
    
    /* variables */

    public PageFormat        mFormat;
    /**
     * Currently open display options dialog, or null; _DisplayOptionDialog checks it so a second
     * dialog is not opened while one is showing.
     */
    public DisplayOptionDialog displayOptionDialog;
    /**
     * Printer job obtained once in init and reused for both the page setup dialog and printing.
     */
    public PrinterJob        pj;
    
    /* ui models */
    
    private int              pageNumber;    //the current page number being shown, 1-offset
    private int              minPage;       //the minimum allowed page number
    private int              maxPage;       //the maximum allowed page number
    /**
     * While true the page panel draws the imageable-area lines; it starts true in init and is
     * flipped by the margin toggle button.
     */
    private boolean          showMarginLines;
    
    /* components */

    private JScrollPane       previewPane;
    /**
     * Arrow buttons and the "Page n of m" text; checkPage refreshes it after every change of page.
     */
    private PageNavigationPanel pageNavigationPanel;
    
    /**
     * Page panel shown in the scroll pane; created lazily by refreshPreviewPane and set back to
     * null by flush, so the next refresh builds a new panel sized from the current mFormat.
     */
    private SinglePagePreview spp;
    
    /**
     * Total page count, taken from canvas.printablePages.size() and always equal to maxPage.
     */
    private int               tNumPages;

    /* links to other important objects */
    
    private TreeCanvas        canvas;
    
    /* ui elements */
    
    private JButton printButton;
    private JButton printSetupButton;
    private JButton displayOptionButton;
    private JButton marginButton;
    private JButton closeButton;
  
    /**
     * Localised labels; each lookup below passes an English fallback used when the key is absent.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dtree.silk_dtree_NLS");
    
    /* constructors */
    
    public PrintPreview(Dialog owner, PageFormat pf, TreeCanvas canvas) {
        // The given format is not held: a fresh PageFormat receives its orientation and paper, and
        // later setup changes are made on that working copy.
        super(owner, "PrintPreview", true);
        this.canvas = canvas;
        mFormat = new PageFormat();
        mFormat.setOrientation(pf.getOrientation());
        mFormat.setPaper(pf.getPaper());
                
        // Places the preview 100 pixels right of and 30 pixels below the owner's top-left corner.
        Point location = owner.getLocation(); 
        setLocation(location.x + 100, location.y + 30);
        
        // init must run after canvas and mFormat are set, because sizing reads mFormat and the
        // page range reads the canvas.
        init();
    }

    /**
     * Same construction as the Dialog-owned version, for a Frame owner.
     */
    public PrintPreview(Frame owner, PageFormat pf, TreeCanvas canvas) {
        super(owner, "PrintPreview", true);
        this.canvas = canvas;
        mFormat = new PageFormat();
        mFormat.setOrientation(pf.getOrientation());
        mFormat.setPaper(pf.getPaper());
        
        Point location = owner.getLocation(); 
        setLocation(location.x + 100, location.y + 30);
        
        init();
    }

    private void init() {
        // setPreviewDialogSize calls makeButtonPanel only to measure its height, so the button
        // fields are assigned twice; the panel built at the add call below is the one shown and
        // the one the fields end up pointing to.
        setPreviewDialogSize();
        
        /* set the initial page numbers */
        refreshPageNumbers();

        /* create a PrinterJob */

        pj = PrinterJob.getPrinterJob();
        
        // Margin lines are visible on the first display.
        showMarginLines = true;
        
        previewPane = new JScrollPane();
        previewPane.getViewport().setBackground(bgColor);
        previewPane.setBackground(bgColor);
        previewPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        previewPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        // The button bar must exist before refresh runs, because checkPage refreshes
        // pageNavigationPanel.
        getContentPane().add(makeButtonPanel(), BorderLayout.NORTH);
        getContentPane().add(previewPane, BorderLayout.CENTER);
        
        // First refresh creates the page panel and puts it into the scroll pane.
        refresh();
        
        // Closing from the window frame goes through close, so the canvas link, options and page
        // image are released exactly as with the Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        
    }
    
    /**
     * Width is the page width plus 32 and height the page height plus the button bar plus 48, each
     * capped at the screen size. Example: a 612 by 792 page with a 35-pixel bar gives 644 by 875;
     * 644 is below 750 so the width becomes 650, and the height is kept unless the screen is
     * shorter.
     */
    private void setPreviewDialogSize() {
        //leave room around the page for its border, shadow and padding
        int w = (int) (mFormat.getWidth() + 32.0);
        int h = (int) (mFormat.getHeight() + makeButtonPanel().getPreferredSize().height + 48.0);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        
        w = w > screenSize.width ? screenSize.width : w;
        h = h > screenSize.height ? screenSize.height : h;
        
        w = w < 750 ? 650 : w;
        h = h < 350 ? 250 : h;
        
        setSize(w, h);
    }

    /**
     * Returns the working format itself, not a copy; the page panel and getMargins read page size
     * and imageable area through it.
     */
    public PageFormat getPageFormat()
    {
        return mFormat;
    }
    
    /**
     * Compares a candidate format with mFormat. An orientation difference is copied into mFormat
     * at once and reported without checking anything else. Otherwise width and the four imageable
     * values are compared after truncation to int and height exactly, so fractional differences in
     * those truncated values are ignored: imageable x 72.0 and 72.4 both give 72 and count as
     * equal.
     */
    public boolean isPageFormatChanged(PageFormat pf)
    {
        if(mFormat.getOrientation() != pf.getOrientation()) { //just for correct to treate orientation
            mFormat.setOrientation(pf.getOrientation());
            return true;
        }
        if( ((int)mFormat.getWidth()) != ((int)pf.getWidth()) ||
            mFormat.getHeight() != pf.getHeight() ) {
            return true;
        }
        Paper paper  = pf.getPaper();
        Paper mPaper = mFormat.getPaper();
        if( ((int)mPaper.getImageableX()) != ((int)paper.getImageableX()) ||
            ((int)mPaper.getImageableY()) != ((int)paper.getImageableY()) ||
            ((int)mPaper.getImageableWidth()) != ((int)paper.getImageableWidth()) ||
            ((int)mPaper.getImageableHeight()) != ((int)paper.getImageableHeight()) ) {
            return true;
        }
        return false;
    }

    /**
     * With any preview images the range is 1..N, where N is the size of canvas.printablePages, so
     * 4 printable pages give pages 1 to 4 starting at 1. With no images every value is 0, and the
     * page panel then shows its error message instead of a page.
     */
    private void refreshPageNumbers() {
        if(canvas.previewImages.keySet().size() > 0) {
            pageNumber = 1;
            minPage = 1;
            tNumPages = canvas.printablePages.size();
            maxPage = tNumPages;
        }
        else {
            pageNumber = 0;
            maxPage = pageNumber;
            minPage = pageNumber;
            tNumPages = pageNumber;
        }
    }
    
    /**
     * Negative numbers are ignored, but the current page is still clamped and redrawn.
     */
    public void setPageNumber(int pn) {
        if (pn >= 0) {
            this.pageNumber = pn; 
        }
        checkPage();
    }
    
    /**
     * Builds the top control bar, assigning the button fields and a new pageNavigationPanel each
     * time it runs; groups are divided by VerticalSeparator spacers in a FlowLayout.
     */
    private JPanel makeButtonPanel()
    {
        printButton = new JButton(ResourceLoader.getResourceString(rb, "PrintPreview.Print.txt", "Print..."));
        printButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {print();}
        });
        
        printSetupButton = new JButton(ResourceLoader.getResourceString(rb, "PrintPreview.Setup.txt", "Setup..."));
        printSetupButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {printSetup();}
        });

        displayOptionButton = new JButton(ResourceLoader.getResourceString(rb, "PrintPreview.Display_Options.txt", "Display Options..."));
        displayOptionButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {displaySetup();}
        });
        
        // The margin toggle shows only its icon; 3 is the corner radius of its disabled overlay.
        marginButton = new IconButton(makeImageIcon("PrintPreview_MarginsToggle.gif"),
                                      "ToggleMarginLines", 3);
        marginButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {toggleMarginLines();}
        });
        
        closeButton = new JButton(ResourceLoader.getResourceString(rb, "PrintPreview.Close.txt", "Close"));
        closeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {close();}
        });
        
        pageNavigationPanel = new PageNavigationPanel();

        //construct the buttonPane
        JPanel controlPane = new JPanel();
        controlPane.setLayout(new FlowLayout());
        controlPane.add(printButton); 
        controlPane.add(new VerticalSeparator());
        controlPane.add(printSetupButton); 
        controlPane.add(new VerticalSeparator());
        controlPane.add(displayOptionButton);
        controlPane.add(new VerticalSeparator());
        controlPane.add(pageNavigationPanel);
        controlPane.add(new VerticalSeparator());
        controlPane.add(marginButton);
        controlPane.add(new VerticalSeparator());
        controlPane.add(closeButton);
        // Minimum size is pinned to the preferred size so the bar keeps room for all its buttons.
        controlPane.setMinimumSize(controlPane.getPreferredSize());
        return controlPane;
    }
    
    /**
     * Prints the canvas as a Pageable once the user accepts the system print dialog; a cancelled
     * dialog does nothing. validatePage may adjust mFormat to what the printer supports, and if
     * the adjusted format differs the canvas rebuilds its book pages for it before pj.print, so
     * the printed pages match the printer.
     */
    public void print()
    {
        pj.setPageable(canvas);
        if(pj.printDialog()){
            try{
                PageFormat p = pj.validatePage(mFormat);
                if(isPageFormatChanged(p)) {
                    mFormat = p;
                    //here we don't repaint the preview pages, since we know that
                    //we 're going to print, rather than preview
                    canvas.createBookPages(mFormat);
                }
                pj.print();
            }catch(PrinterException e) {e.printStackTrace();}
        }
    }
    
    /**
     * Shows the system page setup dialog starting from mFormat under a wait cursor on the glass
     * pane. A cancelled pageDialog returns the format it was given, which compares equal, so the
     * preview is only regenerated when the user changed something.
     */
    public void printSetup()
    {
        this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.getGlassPane().setVisible(true);
        
        PageFormat pf = pj.pageDialog(mFormat);
        if(isPageFormatChanged(pf)){
            /* apply the change */
            mFormat = pf;
            canvas.printPreview(mFormat, false);
        }
        
        this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.getGlassPane().setVisible(true);
    }
    
    /**
     * Opens the display options with this preview as the owner.
     */
    public void displaySetup()
    {
        displayOptionDialog(this);
    }
    
    /**
     * Each navigation step only moves pageNumber and relies on checkPage to clamp it, so previous
     * from page 1 stays at 1 and next10Page from page 5 of 8 lands on 8.
     */
    public void nextPage()
    {
        this.pageNumber++;
        checkPage();
    }
    public void prevPage()
    {
        this.pageNumber--;
        checkPage();
    }
    public void next10Page()
    {
        this.pageNumber+=10;
        checkPage();
    }
    public void prev10Page()
    {
        this.pageNumber-=10;
        checkPage();
    }
    public void firstPage()
    {
        this.pageNumber = minPage;
        checkPage();
    }
    public void lastPage()
    {
        this.pageNumber = maxPage;
        checkPage();
    }

    /**
     * Clamps pageNumber into minPage..maxPage, then updates the navigation labels and buttons and
     * redraws the page. With the empty range, where both bounds are 0, any number becomes 0.
     */
    private void checkPage()
    {
        if(this.pageNumber <= minPage) {
            this.pageNumber = minPage;
        }
        if(this.pageNumber >= maxPage) {
            this.pageNumber = maxPage;
        }
        pageNavigationPanel.refresh();
        refreshPreviewPane();
    }
    
    public void toggleMarginLines()
    {
        // Repainting the whole dialog makes the page panel redraw with or without margin lines; no
        // page images are regenerated.
        showMarginLines = !showMarginLines;
        repaint();
    }

    /**
     * Releases the preview: clears the canvas's link back to this dialog and the options dialog,
     * resets page order to 0 and turns header and footer printing off on the canvas, drops the
     * page image and disposes. Display options chosen in the preview therefore do not outlast it.
     */
    public void close()
    {
      canvas.previewDialog = null;
      displayOptionDialog = null;
      resetDisplayOptions();
      flush(); //we are cleaning up the print preview pages since preview is closed
      dispose();
    }
    
    private void resetDisplayOptions() {
      canvas.pageOrder = 0; //page order is right-down
      canvas.setPrintHeader(false);
      canvas.setPrintFooter(false); 
    }
    
    /**
     * Rebuilds the view after the canvas's preview images change: flush discards the page panel,
     * the range is recomputed from the canvas, which puts the view back on page 1, and checkPage
     * creates a new panel sized from the current mFormat.
     */
    public void refresh()
    {
        flush();
        refreshPageNumbers();
        checkPage();
        pageNavigationPanel.refresh();
    }
    

    /**
     * Called by the display options OK button after its values have been written to the canvas;
     * asks the canvas to regenerate the preview for mFormat.
     */
    public void applyChanges()
    {
        canvas.printPreview(mFormat, false);
        this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.getGlassPane().setVisible(true);
    }
    
    
    /* manipulation */

    private void refreshPreviewPane() {
        // Shows a wait cursor while the page panel is placed into the scroll pane, creating a new
        // panel if flush cleared the old one.
        Cursor oldCursor = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JViewport viewport = previewPane.getViewport();
        if(spp == null) { 
            // The constructor ignores its argument; the panel reads the dialog's pageNumber each
            // time it paints.
            spp = new SinglePagePreview(-1);
        }
        previewPane.setViewportView(spp);

        // A panel with no saved scroll position is shown from its top-left corner.
        Point newPosition = spp.getScrollPosition();
        if (newPosition == null) {
            newPosition = new Point(0,0);
        }

        // "HACK" to actually update the viewport
        int x = newPosition.x - 1;
        if (x < 0) {
            x = 1;
        }
        int y = newPosition.y - 1;
        if (y < 0) {
            y = 1;
        }
        viewport.setViewPosition(new Point(x, y));
        viewport.setViewPosition(newPosition);

        setCursor(oldCursor);
    }
    
    //clean the single page preview image on the sreen
    public void flush() {
        // spp is null before the first refresh and after an earlier flush; clearing it makes
        // refreshPreviewPane build a fresh panel on its next call.
        if(spp != null) {
            spp.flush();
        }
        spp = null;
    }
    
    
    
    /*
     * display option dialog related methods below
     */
    
    public void displayOptionDialog(Dialog owner) {
        _DisplayOptionDialog(owner);
    }
    
    public void displayOptionDialog(Frame owner) {
        _DisplayOptionDialog(owner);
    }
    
    /**
     * Opens the display options unless a dialog is already showing; the check and the creation are
     * synchronized on this preview so two callers cannot both create one. The options dialog is
     * modal, so setVisible blocks until it is closed. An owner that is not a Dialog is cast to
     * Frame.
     */
    private void _DisplayOptionDialog(Window owner) {
        /* evaluate a condition for creating a brand-new dialog */
        synchronized(this) {
            if(displayOptionDialog != null && displayOptionDialog.isShowing()) { return; }
            
            if(owner instanceof Dialog) displayOptionDialog = new DisplayOptionDialog((Dialog)owner);
            else displayOptionDialog = new DisplayOptionDialog((Frame)owner);
        }
                    
        displayOptionDialog.pack();
        displayOptionDialog.setLocationRelativeTo(owner);
        displayOptionDialog.setVisible(true); //blocking the call

        displayOptionDialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                //this is where we want to apply changes already made in the dialog
                if(displayOptionDialog != null) {
                    Window w = displayOptionDialog.getOwner();
                    if(w instanceof PrintPreview) {
                        ((PrintPreview)w).refresh();
                    }
                }
                displayOptionDialog = null;
            }
        });
     
    }
    
    
    
    /* ****************************************************
    ** page model related code section
    ** ****************************************************
    */
    public Insets getMargins()
    {
        // Rounds each fractional margin to the nearest whole point by adding 0.5 before
        // truncating, so 71.6 becomes 72 and 71.4 becomes 71.
        DoubleInsets ii = getMargins(null);
        return new Insets((int)(ii.top + 0.5), (int)(ii.left + 0.5), 
                          (int)(ii.bottom + 0.5), (int)(ii.right + 0.5));
    }
    
    /**
     * Margins are the page area outside the imageable rectangle: left and top are its origin,
     * right and bottom what remains of width and height. Example: width 612, imageable x 72 and
     * imageable width 468 give right = 612 - 540 = 72. A passed DoubleInsets is reset and returned
     * instead of allocating a new one.
     */
    private DoubleInsets getMargins(DoubleInsets insets)
    {
        PageFormat f = getPageFormat();
        double pw = f.getWidth();
        double ph = f.getHeight();
        double ix = f.getImageableX();
        double iy = f.getImageableY();
        double iw = f.getImageableWidth();
        double ih = f.getImageableHeight();
        double left =   ix;
        double top  =   iy;
        double right = pw - (ix + iw);
        double bottom = ph - (iy + ih);
        if(insets == null) {
            insets = new DoubleInsets(top, left, bottom, right);
        }
        else {
            insets.reset(top, left, bottom, right);
        }
        return insets;
    }

    
    /* ****************************************************
    ** utility section 
    ** ****************************************************
    */
    private static ImageIcon makeImageIcon(String name) {
        // Icons are looked up on the class path under this folder through TreeCanvas's class
        // loader.
        String iconPath = "com/ralnoro/graphics/util/";
        URL url = TreeCanvas.class.getClassLoader().getResource(iconPath+name);
        return new ImageIcon(url);
    }
    
    /**
     * Decimal text of i, used for the page number, page count and depth fields.
     */
    private static final String intToString(int i){ return ""+i; }
    
    /* inner classes from this point on */
    

    private class PageNavigationPanel extends JPanel {
        private IconButton firstButton;
        private IconButton prev1Button;
        private IconButton next1Button;
        private IconButton lastButton;
        private JTextField pageNumberMsg;
        private JLabel maxPageMsg;
        private JPanel pageMsg;
        //------//
        public PageNavigationPanel() {
            init();
        }
        /**
         * Lays out first, previous, a "Page n of m" group, next and last; each arrow calls the
         * matching PrintPreview method, which clamps the page through checkPage.
         */
        private void init() {
            setLayout(new FlowLayout());
            
            // Spaces hold the label's width until refreshMaxPageMsg writes the page count.
            maxPageMsg = new JLabel("    ");  //larger number padded
            
            // Three columns wide; pressing Enter applies the typed page number.
            pageNumberMsg = new JTextField("",3);  //larger number padded
            pageNumberMsg.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {validatePageNumberMsg();}
            });
            pageMsg = new JPanel();
            pageMsg.setLayout(new FlowLayout());
            pageMsg.add(new JLabel(ResourceLoader.getResourceString(rb, "PrintPreview.Page.txt", "Page")));
            pageMsg.add(pageNumberMsg);
            pageMsg.add(new JLabel(ResourceLoader.getResourceString(rb, "PrintPreview.Of.txt", "of")));
            pageMsg.add(maxPageMsg);
            
            // Corner radius of the rounded overlay drawn over a disabled arrow button.
            int iconCornering = 10;
            
            firstButton = new IconButton(makeImageIcon("PrintPreview_First.gif"),
                                         "FirstPage", iconCornering);
            firstButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {firstPage();}
            });
            prev1Button = new IconButton(makeImageIcon("PrintPreview_Previous.gif"),
                                         "PreviousPage", iconCornering);
            prev1Button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {prevPage();}
            });
            next1Button = new IconButton(makeImageIcon("PrintPreview_Next.gif"),
                                         "NextPage", iconCornering);
            next1Button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {nextPage();}
            });
            lastButton = new IconButton(makeImageIcon("PrintPreview_Last.gif"),
                                        "LastPage", iconCornering);
            lastButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {lastPage();}
            });
            
            add(firstButton);
            add(prev1Button);
            add(pageMsg);
            add(next1Button);
            add(lastButton);
        }
        
        /**
         * Brings the count label and the button states in line with the dialog's current page
         * range.
         */
        public void refresh() {
            refreshMaxPageMsg();
            refreshEnables();
        }
        
        public void refreshMaxPageMsg() {
            int p = maxPage;
            maxPageMsg.setText(intToString(p)+"  ");
        }
        
        /**
         * A typed number is applied and clamped by checkPage, which rewrites the field, so 99 in a
         * 4-page preview shows 4. Text that is not a number is replaced by the current page and
         * nothing moves.
         */
        private void validatePageNumberMsg() {
            String s = pageNumberMsg.getText();
            try {
                pageNumber = Integer.parseInt(s);
                checkPage();
            }
            catch (NumberFormatException x) {
                pageNumberMsg.setText(intToString(PrintPreview.this.pageNumber));
            }
        }
        
        /**
         * First and previous are enabled only above minPage, next and last only below maxPage, so
         * with one page or none all four are disabled. The text field is rewritten with the
         * clamped page.
         */
        private void refreshEnables() {
            int p = PrintPreview.this.pageNumber;
            int min = minPage;
            int max = maxPage;
            
            boolean prev = p > min;
            prev1Button.setEnabled(prev);
            firstButton.setEnabled(prev);
            boolean next = p < max;
            next1Button.setEnabled(next);
            lastButton.setEnabled(next);
            
            pageNumberMsg.setText(intToString(p));
            pageNumberMsg.setEnabled(true);
            setEnabled(true);
            repaint();
        }
        
        /**
         * When the panel is disabled, the "Page n of m" group is covered with the background
         * colour at alpha disableAlpha, which greys it out.
         */
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            if(!isEnabled()) {
                Color bg = getBackground();
                Color dmColor = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), disableAlpha);
                g.setColor(dmColor);
                paintOver(g, pageMsg);
            }
        }
        
        private void paintOver(Graphics g, JComponent c) {
            // pageMsg is a direct child, so its bounds are already in this panel's coordinates.
            Rectangle r = c.getBounds();
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        
    }
    
    
    
    /**
     * Modal dialog for tree depth, page order and header and footer printing. readModel loads the
     * current canvas values when it is built; OK validates the depth, writes the values into the
     * canvas with writeModel, which sets canvas.rebuild when any layout-affecting value changed,
     * and has the preview regenerate.
     */
    private class DisplayOptionDialog extends JDialog implements ActionListener {
        
        JTextField depthTextField; //for specifying user tree depth
        JLabel treeDepthLabel;

        /**
         * Over-then-down corresponds to canvas page order 0, down-then-over to 1.
         */
        JRadioButton mDownThenOver, mOverThenDown;
        
        JCheckBox showHeader, showFooter;
        JButton mOk, mCancel;
        
        ImageIcon dtoIcon, otdIcon;
        JLabel pageOrderLabel;
        ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dtree.silk_dtree_NLS");
        
        public DisplayOptionDialog(Dialog owner) {
            super(owner, "Display Setup");
            setLocationRelativeTo(owner);
            setResizable(false);
            getContentPane().add(makeDisplayOptionPanel(), BorderLayout.CENTER);
        }
        
        public DisplayOptionDialog(Frame owner) {
            super(owner, "Display Setup");
            setLocationRelativeTo(owner);
            setResizable(false);
            getContentPane().add(makeDisplayOptionPanel(), BorderLayout.CENTER);
        }

        private JPanel makeDisplayOptionPanel() {
            // Made modal here, so dialogs from both constructors are modal and the caller's
            // setVisible blocks.
            setModal(true);
            
            /* set up component for specifying user tree depth */
            treeDepthLabel = new JLabel(ResourceLoader.getResourceString(rb, "PrintPreview.Display.TreeDepth.txt", "Specify Tree Depth for Printing"));
            depthTextField = new JTextField(4);   //specify 4 columns for the depth text
            // Starts at the canvas's maximum depth; readModel at the end replaces it with
            // userTreeDepth.
            depthTextField.setText(intToString(canvas.maxTreeDepth));  //display the max tree depth
            treeDepthLabel.setLabelFor(depthTextField);
            
            //register the depth text field with validate method
            depthTextField.addActionListener(this);
            
            /* set up components for specify page order */
            otdIcon = new ImageIcon(ResourceLoader.getImage(this, "/icons/PageOrderLeftRightTopBottom.gif"));
            dtoIcon = new ImageIcon(ResourceLoader.getImage(this, "/icons/PageOrderTopBottomLeftRight.gif"));
            
            mDownThenOver = new JRadioButton(ResourceLoader.getResourceString(rb, "PrintPreview.Display.PageOrder.DownThanOver.txt", "Top-Bottom, Left-Right"));
            mOverThenDown = new JRadioButton(ResourceLoader.getResourceString(rb, "PrintPreview.Display.PageOrder.OverThanDown.txt", "Left-Right, Top-Bottom"));
            // Default choice only; readModel sets the radios from canvas.pageOrder.
            mOverThenDown.setSelected(true);
            ButtonGroup group = new ButtonGroup();
            group.add(mDownThenOver); group.add(mOverThenDown);
            
            // Each radio swaps the picture beside it to the icon illustrating its page order.
            mDownThenOver.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(mDownThenOver.isSelected()) {
                        pageOrderLabel.setIcon(dtoIcon);
                    }
                }
            });
            mOverThenDown.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(mOverThenDown.isSelected()) {
                        pageOrderLabel.setIcon(otdIcon);
                    }
                }
            });
                        
            /* set up components for specifying show header and footer */
            showHeader = new JCheckBox(ResourceLoader.getResourceString(rb, "PrintPreview.Display.ShowHeader.txt", "Show Header on each page"));
            showFooter = new JCheckBox(ResourceLoader.getResourceString(rb, "PrintPreview.Display.ShowFooter.txt", "Show Footer on each page"));
            // A checkbox can be used only when the canvas has a header or footer to print.
            showHeader.setEnabled(canvas.isHeaderOn());
            showFooter.setEnabled(canvas.isFooterOn());

            /* set up the dialog accept and cancel buttons */
            mOk = new JButton(ResourceLoader.getResourceString(rb, "PrintPreview.Display.OK.txt", "OK"));
            mOk.addActionListener(this);
            mCancel = new JButton(ResourceLoader.getResourceString(rb, "PrintPreview.Display.Cancel.txt", "Cancel"));
            mCancel.addActionListener(this);
            
            /* now arrange all the components on to the display dialog*/
            JPanel panel = new JPanel();
            
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            
            //page Header and page footer
            JPanel displayOptionPanel = new JPanel();
            displayOptionPanel.setLayout(new BorderLayout());
            displayOptionPanel.add(showHeader, BorderLayout.NORTH);
            displayOptionPanel.add(showFooter, BorderLayout.SOUTH);
            
            //page order (down-right, right-down)
            JPanel pageOrderPanel = new JPanel();
            pageOrderPanel.setLayout(new BoxLayout(pageOrderPanel, BoxLayout.Y_AXIS));
            pageOrderPanel.setBorder(new TitledBorder(ResourceLoader.getResourceString(rb, "PrintPreview.Display.Page_Order.txt", "Page Order")));
            pageOrderPanel.add(mOverThenDown);
            pageOrderPanel.add(mDownThenOver);
            
            JPanel iconPanel = new JPanel(new BorderLayout());
            pageOrderLabel = new JLabel();
            pageOrderLabel.setIcon(otdIcon);
            iconPanel.add(pageOrderLabel);
            
            // The order radios and the order picture sit side by side in a one-row, two-column
            // grid.
            JPanel p = new JPanel(new GridLayout(1,2));
            p.add(pageOrderPanel,0);
            p.add(pageOrderLabel,1);
            
            JPanel treePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            treePanel.add(treeDepthLabel);
            treePanel.add(depthTextField);

            panel.add(displayOptionPanel);
            panel.add(new HorizontalSeparator());
            panel.add(p);
            panel.add(new HorizontalSeparator());
            
            JPanel panel2 = new JPanel(new BorderLayout());
            panel2.add(panel, BorderLayout.CENTER);
            panel2.add(treePanel, BorderLayout.SOUTH);
            panel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
            
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(mOk);
            buttonPanel.add(mCancel);

            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(panel2, BorderLayout.CENTER);
            mainPanel.add(buttonPanel, BorderLayout.SOUTH);

            // Runs after every gadget exists, overwriting the defaults set above with the canvas
            // state.
            readModel();
            return mainPanel;
        }
        
        
        // read and write data from dialog model to the model 
            
        private void writeModel() {
        
            /************
             * depth is a special param, we have to control the 
             * rebuild of the handle the printablePage ArrayList
             * ********
             */
            String s = depthTextField.getText();                
            // The depth text has already passed validateTreeDepth, so it parses. A changed depth,
            // page order or header or footer choice each sets canvas.rebuild, and nothing here
            // clears it once set.
            if(canvas.userTreeDepth != (Integer.parseInt(s))) {
                canvas.rebuild = true;
            }
            
            canvas.userTreeDepth = Integer.parseInt(s);
                      
            // The old order is kept so a change of order can be detected after the radios are
            // written.
            int oldOrder = canvas.pageOrder;
            if(mOverThenDown.isSelected()) {
                canvas.pageOrder = 0;
            }
            else {
                canvas.pageOrder = 1;
            }
            if(!canvas.rebuild) {
                if (oldOrder != canvas.pageOrder) {
                    canvas.rebuild = true;
                }
            }
            
            // Previous settings are read before the setters so the XOR below detects a change:
            // header true before and unticked now gives true ^ false, which is a change and marks
            // a rebuild.
            boolean header = canvas.isPrintingHeader();
            boolean footer = canvas.isPrintingFooter();
            
            canvas.setPrintHeader(showHeader.isSelected());
            canvas.setPrintFooter(showFooter.isSelected());
                       
            if(!canvas.rebuild) {
                if(header ^ showHeader.isSelected() ||
                   footer ^ showFooter.isSelected() ) 
                {
                    canvas.rebuild = true;
                }
            }
        }
        
        private void readModel() {
            /*set my ui gadgets to show current canvas state*/
            depthTextField.setText(intToString(canvas.userTreeDepth));
            mOverThenDown.setSelected(canvas.pageOrder == 0);
            mDownThenOver.setSelected(canvas.pageOrder == 1);
            showHeader.setEnabled(canvas.isHeaderOn());
            if(showHeader.isEnabled()) {
                showHeader.setSelected(canvas.isPrintingHeader());
            }
            showFooter.setEnabled(canvas.isFooterOn());
            if(showFooter.isEnabled()) {
                showFooter.setSelected(canvas.isPrintingFooter());
            }
        }
        
        //close and clean up the display setup dialog
        private void close() {
            getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            getGlassPane().setVisible(true);
            dispose();
        }
        
        /* validate the depth specified in the depth text filed.
         */
        
        private void validateTreeDepth() {
            // Accepts 0 up to canvas.maxTreeDepth; any other value, or text that is not an
            // integer, is replaced by -1. Example: with maximum 5, text 7 becomes -1 and text 3 is
            // left as typed.
            String s = depthTextField.getText();
            try {
                int depth = Integer.parseInt(s);
                if (depth < 0 || depth > canvas.maxTreeDepth) {
                    depthTextField.setText(PrintPreview.intToString(-1));  //reset the value to -1
                }
            }
            catch (NumberFormatException x) {
                depthTextField.setText(PrintPreview.intToString(-1));  //reset the value to -1
            }
        }
        
        /**
         * Enter in the depth field only validates; OK validates, writes the canvas, regenerates
         * the preview and closes; Cancel closes without writing anything.
         */
        public void actionPerformed(ActionEvent e) {
            // The depth field is the only text field registered with this listener.
            if( e.getSource() instanceof JTextField ) {   //should be depth text filed
                validateTreeDepth();
            }
            else if( e.getSource() == mOk ) {
                validateTreeDepth();
                writeModel();
                PrintPreview.this.applyChanges();  
                close();   //clean up and close the display option dialog
            }
            else if( e.getSource() == mCancel ) {
                close();   //clean up and close the display option dialog
            }
        }
    }
    
    
    /**
     * Draws the current page image with a border, a drop shadow and optional margin lines, or an
     * error icon and message when the canvas has no preview images. Its preferred size is taken
     * from mFormat when it is constructed, so a changed format needs a new panel.
     */
    private class SinglePagePreview extends JPanel {
    // PRIVATE instance variable
    private final int shadowDepth = 5;
    private final int pageBorderThickness = 1;
    private final Color shadowColor   = new Color(128, 128, 128);
    private final Color pageBorderColor = Color.black;

    private Dimension mySize;
    /**
     * Last image drawn, kept so flush can release it.
     */
    private BufferedImage pageImage;
    
    /**
     * Viewport position refreshPreviewPane restores; null means the top-left corner.
     */
    private Point scrollPosition;

    // CONSTRUCTOR
    public SinglePagePreview(int pageno) {
        setBackground(bgColor);
        setOpaque(false);
        _setSize();
    }

    /**
     * Size is the page plus the shadow plus the border on both sides, so a 612 by 792 page gives
     * 619 by 799.
     */
    public void _setSize() {
        PageFormat f = getPageFormat();
        int fw = (int)f.getWidth();
        int fh = (int)f.getHeight();
        if (mySize == null) {
            mySize = new Dimension(0,0);
        }
        mySize.setSize(fw+shadowDepth+2*pageBorderThickness,
                       fh+shadowDepth+2*pageBorderThickness);
    }

    // PUBLIC methods - from JComponents
    public Dimension getPreferredSize() {
        return mySize;
    }
    
    public Point getScrollPosition() {
        return scrollPosition;
    }
    
    public void setScrollPosition(Point p) {
        scrollPosition = p;      
    }
    
    /**
     * Reads the dialog's pageNumber, so the panel draws whatever page the navigation last set.
     */
    public int getPageNumber() {
        return pageNumber;
    }
           
    public void flush()
    {
      if(pageImage != null) {
        pageImage.flush();
      }
      pageImage = null;
    }
    
    public void paint(Graphics g) {
        final int t = pageBorderThickness;

        // Initialize the Canvas background
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        
        // Below 10 pixels in either direction only the background is filled.
        if(w<10 || h<10) {
            return;
        }
        
        if(canvas.previewImages.keySet().size() > 0) 
        {
            //Get the desired data from the PageFormat
            PageFormat f = getPageFormat();
            int fw = (int)f.getWidth();
            int fh = (int)f.getHeight();
            Insets fm = getMargins();
            // fx0..fx3 are the page's left edge, imageable left, imageable right and right edge in
            // points from the page corner, and fy0..fy3 the same vertically.
            int fx0 = 0;
            int fx1 = fm.left;
            int fx2 = fw-fm.right;
            int fx3 = fw;
            int fy0 = 0;
            int fy1 = fm.top;
            int fy2 = fh-fm.bottom;
            int fy3 = fh;

            //set pixel coordinates of the page on this Component
            int px0 = padding + t;
            // Page coordinates are offset by padding plus border thickness, so page point (0,0)
            // lands at pixel (9,9).
            int py0 = padding + t;
            int px1 = px0 + fx1;
            int py1 = py0 + fy1;
            int px2 = px0 + fx2;
            int py2 = py0 + fy2;
            int px3 = px0 + fx3;
            int py3 = py0 + fy3;
            int pw = px3 - px0;
            int ph = py3 - py0;

            //Draw a Page

            int pn = getPageNumber();

            // Images are keyed by page number.
            pageImage = canvas.previewImages.get(pn);

            // Translating lets the image be drawn with an identity transform at the page origin;
            // the translation is undone before the border and shadow are drawn in panel
            // coordinates.
            g.translate(px0, py0);
            ((Graphics2D)g).drawRenderedImage(pageImage, new AffineTransform());
            g.translate(-px0, -py0);

            //Draw the page border and shadow
            g.setColor(shadowColor);
            // Two strips form the shadow: one right of the page shifted down by shadowDepth and
            // one below it shifted right, giving a 5-pixel offset shadow.
            g.fillRect(px3 + t, py0 - t + shadowDepth,
                       shadowDepth, ph + t + t);
            g.fillRect(px0 - t + shadowDepth, py3 + t,
                       pw + t + t, shadowDepth);
            g.setColor(pageBorderColor);
            // One rectangle per pixel of border thickness, each one pixel further out than the
            // last.
            for (int i = 1; i <= t; i++) {
                g.drawRect(px0 - i, py0 - i, pw + i + i, ph + i + i);
            }

            //Draw printable margins if requested:
            if (showMarginLines &&
                (fx0 < fx1 || fx2 < fx3 || fy0 < fy1 || fy2 < fy3)) {
                g.setColor(mlColor);
                g.drawLine(px0, py1 - 1, px3, py1 - 1);
                g.drawLine(px0, py2 + 1, px3, py2 + 1);
                g.drawLine(px1 - 1, py0, px1 - 1, py3);
                g.drawLine(px2 + 1, py0, px2 + 1, py3);
            }
        }
        else {
            // With no preview images, an error icon and two message lines are drawn in place of
            // the page.
            Graphics2D g2 = (Graphics2D)g;
            
            /* show an error icon */
            Image icon = ResourceLoader.getImage(this,"/icons/MessageError_16.gif");
            g2.drawImage(icon , 10, 10, this);
           
            /* display an error message */
            g2.setColor(Color.BLACK);
            g2.setFont(g2.getFont().deriveFont(Font.BOLD));
            
            g2.drawString(ResourceLoader.getResourceString(rb, "PrintPreview.Big_Node.txt", "The Current node size is too big to fit in to available page size."),30,15);
            g2.drawString(ResourceLoader.getResourceString(rb, "PrintPreview.Reduce_Node.txt", "Either reduce the Node size or change the page setup."),30,35);
        }

    }
} 
    
    // PageSetup icon button class
    private static final int disableAlpha = 180;  //0-fully transparent, 255 - opaque

    /**
     * Borderless button sized exactly to its icon; when disabled it paints a rounded translucent
     * wash of its background over itself.
     */
    class IconButton extends JButton {
        Dimension mySize;
        int rounding;
        
        public IconButton(Icon icon, String toolTip, int cornerRadius) {
            super(icon);
            setOpaque(false);
            
            setSizeFromIcon(icon);
            // A negative radius falls back to the icon's width.
            rounding = cornerRadius >= 0 ? cornerRadius : icon.getIconWidth();
            
            if(toolTip != null) {
                setToolTipText(toolTip);
            }
        }
        
        /**
         * Minimum, maximum and preferred size all equal the icon size so layouts keep the button
         * fixed, and the empty border removes the default insets.
         */
        private void setSizeFromIcon(Icon icon) {
            int w = icon.getIconWidth();
            int h = icon.getIconHeight();
            mySize = new Dimension(w, h);
            setSize(w, h);
            setMinimumSize(mySize);
            setMaximumSize(mySize);
            setPreferredSize(mySize);
            setBorder(new EmptyBorder(0,0,0,0));
        }
        
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            if(!isEnabled()) {
                Color bg = getBackground();
                Color dmColor = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), disableAlpha);
                g.setColor(dmColor);
                int w = getWidth();
                int h = getHeight();
                g.fillRoundRect(0, 0, w, h, rounding, rounding);
            }
        }
    }

    /**
     * Etched rule: a darker line at mid height with a brighter line one pixel below it. Its
     * preferred height is that of a one-letter label and its preferred width is 1.
     */
    private class HorizontalSeparator extends JComponent {
        private final Dimension prefSize;

        public HorizontalSeparator() {
            setOpaque(false);
            int h = new JLabel("W").getPreferredSize().height;
            prefSize = new Dimension(1, h);
        }
        
        @Override
        public Dimension getPreferredSize() {
            return prefSize;
        }

        @Override
        public void paint(Graphics g) {
            Dimension size = getSize();
            int width = size.width;
            int height = size.height;
            int midY = height/2;
            Color bgColor = getBackground();
            g.setColor(bgColor.brighter());
            g.drawLine(0, midY+1, width-1, midY+1);
            g.setColor(bgColor.darker());
            g.drawLine(1, midY, width, midY);
        }
    }
    
    /**
     * Spacer with a preferred size of 10 by 25 and a light gray line at its centre from 10% to 90%
     * of its height, so a height of 25 draws from 2 to 22.
     */
    class VerticalSeparator extends JComponent
    {
        private Dimension prefSize = new Dimension(10,25);
        private Color lineColor = Color.gray.brighter();
        
        public VerticalSeparator() { setOpaque(false); }
        
        @Override
        public Dimension getPreferredSize() { return prefSize; }
        
        @Override
        public void paint(Graphics g) {
            int w = getWidth();
            int h = getHeight();
            int x  = w/2;
            int y0 = h/10;
            int y1 = 9*h/10;
            g.setColor(lineColor);
            g.drawLine(x, y0, x, y1);
        }
    }
    
    /**
     * Margins kept in fractional points so getMargins can round them only at the end;
     * getMargins(DoubleInsets) can reuse one instance.
     */
    private class DoubleInsets {
        public  double top;
        public  double left;
        public  double bottom;
        public  double right;
        
        public DoubleInsets(double top, double left, double bottom, double right) {
            reset(top, left, bottom, right);
        }
        
        public void reset(double top, double left, double bottom, double right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
    }
}
