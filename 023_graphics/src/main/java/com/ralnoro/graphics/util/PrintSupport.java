package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * Prints one component as a grid of page tiles, acting as both the Pageable and the Printable of
 * the job.
 */
public class PrintSupport implements Pageable, Printable{
    //for stamping page numbers
    private static final int PAGE_NUMBER_WIDTH=20;
    private static final int PAGE_NUMBER_HEIGHT=15;
    //Scale values, associated with each axis, as a percentage, so unity(1) is for original size. 
    private double mScaleX = 1.0;
    private double mScaleY = 1.0;
    /*Number of pages per row and column. Zero causes number of pages based on
    component size.*/
    private int mNumPagesX=1;
    private int mNumPagesY=1;
    //UI Component to be printed
    private Component mComponent;
    //Fit component contents to page(s). When set, scale overridden.
    private boolean mFitToPages=false;
    //When fitting to a single page, scale up to fill it
    private boolean mFillSinglePage=false;
    //print in portrait or landscape mode?
    private boolean mPortraitMode=true;
    //print dialog enabled?
    private boolean mShowDialog=true;
    //user clicked cancel button in print dialog?
    private boolean mDialogCancelled=false;
    //Display a page number on each page?
    private boolean mNumberingPages=false;
    //Page number of first page, increasing by one for each subsequent page
    private int mPageNumber=1;
    //Associated paper format of this print support class
    private PageFormat mFormat=new PageFormat();
    //Margins, in points, of area on page, to be printed on
    private Insets mMargins;
    /*When both x and y axes need multiple pages, determines if page printing order is horizontal or vertical*/
    private boolean mPageOrderHorizontal=true;

    /**
     * Cleared by each setter that affects layout. setSize recomputes only while it is false.
     */
    private boolean upToDate=false;
    //Computed values, from inputs such as scale, margins, page format,...
    private double tScaleX, tScaleY;
    /**
     * All t* values are in paper axes. In landscape they are the component's axes swapped.
     */
    private int tNumPagesX, // number of pages, including a partial last page, in horizontal direction
                tNumPagesY, // number of pages, including a partial last page, in vertical direction
                tNumPages,  // total number of pages
                tCompWidth, // component width
                tCompHeight;// component height
    // Format and imageable size last set by applyMarginSettings, and the page-number strip included in it
    private PageFormat tStripFormat;
    private double tAreaW, tAreaH, tStripW, tStripH;

    /**
    Creates and displays a dialog for making print choices
    for the passed UI component.
    @param c The UI component
    */
    public static void print(Component c){
        PrintSupport printSupport=new PrintSupport();
        printSupport.setComponent(c);
        printSupport.print();
    }
    public boolean print(){
        // The page count must be computed before the job queries this Pageable.
        setSize();
        PrinterJob printerJob=PrinterJob.getPrinterJob();
        printerJob.setPageable((Pageable)this);
        if(mShowDialog){
            // Without the dialog, a previous cancellation stays in effect until
            // setDialogCancelled(false) is called.
            mDialogCancelled=!printerJob.printDialog();
        }
        if(!mDialogCancelled){
            try{
                printerJob.print();
                // Numbering continues from here on the next print call.
                mPageNumber+=tNumPages;
            }catch(PrinterException printerException){
                printerException.printStackTrace();
            }
        }
        return !mDialogCancelled;
    }
    /**
    Shows a modal dialog on owner for the page setup: orientation, scale or fit to pages, page
    order, page numbers, margins and the paper, plus the setup dialog tab when one is set.
    OK applies the choices; Cancel leaves them and marks the dialog cancelled.
    @param owner The frame the dialog belongs to
    @return True, if OK was clicked
    */
    public boolean setupDialog(Frame owner){
        final JDialog dialog=new JDialog(owner,"Page Setup",true);
        final JRadioButton portrait=new JRadioButton("Portrait",mPortraitMode);
        final JRadioButton landscape=new JRadioButton("Landscape",!mPortraitMode);
        group(portrait,landscape);
        final JRadioButton scale=new JRadioButton("Scale (%)",!mFitToPages);
        final JRadioButton fit=new JRadioButton("Fit to pages (0 = as needed)",mFitToPages);
        group(scale,fit);
        final JSpinner scaleX=spinner(mScaleX*100,1,10000), scaleY=spinner(mScaleY*100,1,10000);
        final JSpinner pagesX=spinner(mNumPagesX,0,100), pagesY=spinner(mNumPagesY,0,100);
        final JCheckBox fill=new JCheckBox("Fill a single page",mFillSinglePage);
        final JRadioButton across=new JRadioButton("Across, then down",mPageOrderHorizontal);
        final JRadioButton down=new JRadioButton("Down, then across",!mPageOrderHorizontal);
        group(across,down);
        final JCheckBox numbering=new JCheckBox("Number pages, from",mNumberingPages);
        final JSpinner first=spinner(mPageNumber,0,100000);
        Insets m=(mMargins!=null)?mMargins:new Insets(-1,-1,-1,-1);
        final JSpinner top=spinner(m.top,-1,1000), left=spinner(m.left,-1,1000),
                       bottom=spinner(m.bottom,-1,1000), right=spinner(m.right,-1,1000);
        final PageFormat[] paper={mFormat};
        JButton paperButton=new JButton("Paper...");
        paperButton.addActionListener(e->{
            PageFormat f=PrinterJob.getPrinterJob().pageDialog(paper[0]);
            if(f!=paper[0]){
                // The orientation is kept here and the format stays portrait; print rotates.
                (f.getOrientation()==PageFormat.PORTRAIT?portrait:landscape).setSelected(true);
                PageFormat p=new PageFormat();
                p.setPaper(f.getPaper());
                paper[0]=p;
            }
        });
        JPanel page=new JPanel(new GridLayout(0,1));
        page.add(row("Orientation:",portrait,landscape,paperButton));
        page.add(row(null,scale,scaleX,new JLabel("x"),scaleY));
        page.add(row(null,fit,pagesX,new JLabel("x"),pagesY,fill));
        page.add(row("Page order:",across,down));
        page.add(row(null,numbering,first));
        page.add(row("Margins in points (-1 = the paper's):",new JLabel("top"),top,new JLabel("left"),left,
            new JLabel("bottom"),bottom,new JLabel("right"),right));
        page.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        Component content=page;
        if(setupDialogTab!=null){
            JTabbedPane tabs=new JTabbedPane();
            tabs.addTab("Page",page);
            tabs.addTab(setupDialogTab.getName()!=null?setupDialogTab.getName():"Options",setupDialogTab);
            content=tabs;
        }
        final boolean[] ok={false};
        JButton okButton=new JButton("OK"), cancelButton=new JButton("Cancel");
        okButton.addActionListener(e->{ok[0]=true; dialog.dispose();});
        cancelButton.addActionListener(e->dialog.dispose());
        dialog.getContentPane().add(content,BorderLayout.CENTER);
        dialog.getContentPane().add(row(null,okButton,cancelButton),BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        if(ok[0]){
            setPageFormat(paper[0]);
            setPortraitMode(portrait.isSelected());
            setScale(number(scaleX)/100,number(scaleY)/100);
            if(fit.isSelected())
                setFitToPages((int)number(pagesX),(int)number(pagesY));
            setFillSinglePage(fill.isSelected());
            setPageOrderHorizontal(across.isSelected());
            setNumberingPages(numbering.isSelected());
            setPageNumber((int)number(first));
            if(number(top)<0||number(left)<0||number(bottom)<0||number(right)<0)
                mMargins=null;
            else
                setMargins((int)number(top),(int)number(left),(int)number(bottom),(int)number(right));
            upToDate=false;
        }
        mDialogCancelled=!ok[0];
        return ok[0];
    }
    /**
    Shows a modal dialog on owner with the pages as they will print, one at a time, with buttons
    to page through them, print them and close.
    @param owner The frame the dialog belongs to
    */
    public void previewDialog(Frame owner){
        upToDate=false;
        setSize();
        final JDialog dialog=new JDialog(owner,"Print Preview",true);
        final JLabel view=new JLabel();
        view.setHorizontalAlignment(JLabel.CENTER);
        final JLabel status=new JLabel();
        final int[] current={0};
        final JButton prev=new JButton("< Previous"), next=new JButton("Next >");
        JButton printButton=new JButton("Print..."), close=new JButton("Close");
        final Runnable show=()->{
            view.setIcon(new ImageIcon(pageImage(current[0])));
            status.setText("Page "+(current[0]+1)+" of "+tNumPages);
            prev.setEnabled(current[0]>0);
            next.setEnabled(current[0]<tNumPages-1);
        };
        prev.addActionListener(e->{current[0]--; show.run();});
        next.addActionListener(e->{current[0]++; show.run();});
        printButton.addActionListener(e->{if(print()) dialog.dispose();});
        close.addActionListener(e->dialog.dispose());
        show.run();
        dialog.getContentPane().add(new JScrollPane(view),BorderLayout.CENTER);
        dialog.getContentPane().add(row(null,prev,status,next,printButton,close),BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
    /**
    The page as printed on white paper, at 72 dots per inch. Landscape pages are turned a
    quarter so they read upright.
    */
    BufferedImage pageImage(int pageIndex){
        Paper paper=mFormat.getPaper();
        int w=(int)paper.getWidth(), h=(int)paper.getHeight();
        BufferedImage img=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
        Graphics2D g=img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0,0,w,h);
        try{
            if(tNumPages>0) print(g,mFormat,pageIndex);
        }catch(PrinterException printerException){
            printerException.printStackTrace();
        }
        g.dispose();
        if(mPortraitMode) return img;
        BufferedImage turned=new BufferedImage(h,w,BufferedImage.TYPE_INT_RGB);
        Graphics2D t=turned.createGraphics();
        t.translate(h,0);
        t.rotate(Math.PI/2);
        t.drawImage(img,0,0,null);
        t.dispose();
        return turned;
    }
    private static void group(JRadioButton a, JRadioButton b){
        ButtonGroup g=new ButtonGroup();
        g.add(a);
        g.add(b);
    }
    private static JSpinner spinner(double value, double min, double max){
        return new JSpinner(new SpinnerNumberModel(Math.max(min,Math.min(max,value)),min,max,1));
    }
    private static double number(JSpinner s){
        return ((Number)s.getValue()).doubleValue();
    }
    private static JPanel row(String label, JComponent... items){
        JPanel p=new JPanel(new FlowLayout(FlowLayout.LEFT));
        if(label!=null) p.add(new JLabel(label));
        for(int i=0;i<items.length;i++) p.add(items[i]);
        return p;
    }
    /**
    Sets component to be printed
    @param c The Component
    */
    public void setComponent(Component c){
        mComponent=c;
        upToDate=false;
    }
    /**
    @return Component to be printed.
    */
    /**
     * A component shown as an extra tab of the print setup dialog (null for none).
     */
    public void setSetupDialogTab(Component tab){
        this.setupDialogTab = tab;
    }

    public Component getSetupDialogTab(){
        return setupDialogTab;
    }

    private Component setupDialogTab;

    public Component getComponent(){
        return mComponent;
    }
    /**
    Sets the paper format
    @param format The PageFormat describing the paper
    */
    public void setPageFormat(PageFormat format){
        mFormat=format;
        upToDate=false;
    }
    /**
    @return The PageFormat to be used
    */
    public PageFormat getPageFormat(){
        return mFormat;
    }
    /**
    Determines if dialog comes up when print is called
    @param showDialog If true, a dialog comes up when print is called, otherwise, not
    */
    public void setDialogEnabled(boolean showDialog){
        mShowDialog=showDialog;
        upToDate=false;
    }
    /**
    @return True, if dialog comes up when print is called, otherwise, false
    */
    public boolean isDialogEnabled(){
        return mShowDialog;
    }
    /**
    Sets Horizontal and Vertical scale factors. Disables FitToPages.
    @param scale Array of 2 double values: Scale values, associated with each axis, as a percentage, so one(1) is for original size. For example 0.5 means 50%. 1.5 means 150%, and so on. First element represents horizontal, and second represents vertical.
    */
    public void setScale(double scale[]){
        setScale(scale[0],scale[1]);
    }
    /**
    Sets Horizontal and Vertical scale factors. Disables FitToPages.
    @param scaleX Scale for the horizontal axis
    @param scaleY Scale for the vertical axis
    */
    public void setScale(double scaleX, double scaleY){
        mScaleX=scaleX;
        mScaleY=scaleY;
        mFitToPages=false;
        upToDate=false;
    }
    /**
    Gets top level scale for both axes
    @return Array of 2 double values: Scale values, associated with each axis, as a percentage, 
    So unity(1) is for original size. For example, 0.5 means 50%. 1.5 means 150%. 
    First element represents horizontal, and second represents vertical
    */
    public double[] getScale(){
        return new double[]{mScaleX,mScaleY};
    }
    /**
    Gets both axes computed scale values. Valid only after setSize is called, print calls setSize.<br>
    This is because, scale computations depend on page format properties such as margins. So, if page format
    is changed (user changing page format interactively through a dialog, etc.) after the scale is computed,
    the scale would need to be re-computed. setSize does the required computations. So, programmatically, whenever a
    dialog is canceled or OK is hit, setSize needs to be called, to update the computed scale, etc.
    @return Array of 2 double values: Scale values, associated with each axis, as a percentage, 
    So unity(1) is for original size. For example, 0.5 means 50%. 1.5 means 150%, and so on. 
    First element represents horizontal, and second represents vertical.
    */
    public double[] getComputedScale(){
        // Computed scales are stored in paper axes, so landscape swaps them back into the client's
        // axes.
        if(mPortraitMode)
            return new double[]{tScaleX,tScaleY};
        return new double[]{tScaleY,tScaleX};
    }
    /**
    Enable or disable fit-to-page(s) functionality
    @param fitToPages True, if fit-to-page(s) enabled, False, if scale enabled
    */
    public void setFitToPageEnabled(boolean fitToPages){
        mFitToPages=fitToPages;
        upToDate=false;
    }
    /**
    @return True, if fit-to-page(s) enabled, False, if scale enabled
    */
    public boolean isFitToPageEnabled(){
        return mFitToPages;
    }
    /**
    Set to fit to a single page
    */
    public void fitToSinglePage(){
        setFitToPages(1,1);
    }
    /**
    Set number of pages horizontally and vertically. If either
    number is zero, the number of pages is determined automatically,
    based on the component to be printed.
    @param pagesX Number of pages horizontally
    @param pagesY Number of pages vertically
    */
    public void setFitToPages(int pagesX, int pagesY){
        mNumPagesX=pagesX;
        mNumPagesY=pagesY;
        setFitToPageEnabled(true);
    }
    /**
    @return Array of 2 integer values: Number of pages in each axis, as specified by client. 
    A value of zero, means automatically determined. 
    First element represents horizontal, and second represents vertical
    */
    public int[] getFitToPages(){
        int pages[]=new int[2];
        pages[0]=mNumPagesX;
        pages[1]=mNumPagesY;
        return pages;
    }
    /**
    @return Array of 2 integer values: Number of pages in each axis, each of which is 
    at least 1. First element represents horizontal, and second represents vertical
    */
    public int[] getComputedFitToPages(){
        int pages[]=new int[2];
        pages[0]=tNumPagesX;
        pages[1]=tNumPagesY;
        return pages;
    }
    /**
    Sets whether a component fitted to a single page is scaled up to fill it
    @param fillSinglePage True, scale up to fill the single page
    */
    public void setFillSinglePage(boolean fillSinglePage){
        mFillSinglePage=fillSinglePage;
        upToDate=false;
    }
    /**
    Are we filling a single page?
    @return True, if scaling up to fill the single page
    */
    public boolean isFillSinglePage(){
        return mFillSinglePage;
    }
    /**
    @param cancelled True, if user clicked cancel button for print dialog
    */
    public void setDialogCancelled(boolean cancelled){
        mDialogCancelled=cancelled;
    }
    /**
    @return True, if user clicked cancel button for print dialog
    */
    public boolean isDialogCancelled(){
        return mDialogCancelled;
    }
    public void setNumberingPages(boolean page){
        mNumberingPages=page;
        upToDate=false;
    }
    /**
    @return  True, numbering printed pages
    */
    public boolean isNumberingPages(){
        return mNumberingPages;
    }
    public void setPageNumber(int pageNumber){
        mPageNumber=pageNumber;
    }
    /**
    @return Returns the PageNumber of the first page
    */
    public int getPageNumber(){
        return mPageNumber;
    }
    /**
    Sets Orientation of pages to portrait mode(vertical)
    */
    public void setPortraitMode(){
        mPortraitMode=true;
        upToDate=false;
    }
    /**
    Sets Orientation of pages to landscape mode(horizontal)
    */
    public void setLandscapeMode(){
        mPortraitMode=false;
        upToDate=false;
    }
    /**
    @param val if true, sets Orientation of pages to portrait(vertical) mode, otherwise landscape(horizontal) mode
    */
    public void setPortraitMode(boolean val){
        mPortraitMode=val;
        upToDate=false;
    }
    /**
    @return True, if paper mode is portrait(vertical)
    */
    public boolean isPortraitMode(){
        return mPortraitMode;
    }
    /**
    @return True, if paper mode is landscape(horizontal)
    */
    public boolean isLandscapeMode(){
        return !mPortraitMode;
    }
    /**
    @return Number of pages to be printed
    */
    public int getNumberOfPages(){
        return tNumPages;
    }
    /**
    Returns Page format for specified page
    @param pageIndex number of page for the page format to be returned
        throws IndexOutOfBoundsException if page index is more than number of pages
    */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // Only the upper bound is checked. Every page shares the same format.
        if(pageIndex>=tNumPages)throw new IndexOutOfBoundsException();
        return mFormat;
    }
    /**
    Returns Printable for specified page index
    @param pageIndex number of page for the Printable to be returned
        throws IndexOutOfBoundsException if page index is more than number of pages
    */
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        if(pageIndex>=tNumPages)throw new IndexOutOfBoundsException();
        // This object prints every page, and print(Graphics, PageFormat, int) selects the tile by
        // index.
        return this;
    }
    /**
    Enable/disable different orders of page printing order
    When multiple pages are needed, determines the order of pages to print
    @param horizontal if true pages are printed first horizontally, otherwise vertically
    */
    public void setPageOrderHorizontal(boolean horizontal){
        // Read only while printing, so no recomputation is needed.
        mPageOrderHorizontal=horizontal;
    }
    /**
    When multiple pages are needed, prints pages in horizontal order
    @see setPageOrderHorizontal(boolean horizontal)
    */ 
    public void setPageOrderHorizontal(){
        setPageOrderHorizontal(true);
    }
    /**
    When multiple pages are needed, prints pages in vertical order
    @see setPageOrderHorizontal(boolean horizontal)
    */
    public void setPageOrderVertical(){
        setPageOrderHorizontal(false);
    }
    /**
    @return True if pages are printed first horizontally,  When multiple pages are needed
    */
    public boolean isPageOrderHorizontal(){
        return mPageOrderHorizontal;
    }
    /**
    @return True if pages are printed first vertically,  When multiple pages are needed
    */
    public boolean isPageOrderVertical(){
        return !mPageOrderHorizontal;
    }

    /**
    Sets left, top, bottom and right margins.
    @param top Sets area from top of paper to be excluded
    @param left Sets area from left of paper to be excluded
    @param bottom Sets area from bottom of paper to be excluded
    @param right Sets area from right of paper to be excluded
    */
    public void setMargins(int top, int left, int bottom, int right){
        // The existing Insets are reused, so an object returned earlier by getMargins reflects
        // later changes.
        if(mMargins==null)
            mMargins=new Insets(top,left,bottom,right);
        else{
            mMargins.top=top;
            mMargins.bottom=bottom;
            mMargins.left=left;
            mMargins.right=right;
        }
        upToDate=false;
    }
    /**
    Sets all margins to the same size
    @see setMargins(int top, int left, int bottom, int right)
    */
    public void setMargins(int margins){
        setMargins(margins,margins,margins,margins);
    }
    /**
    @return Returns the margins set, or null if none set
    */
    public Insets getMargins(){
        return mMargins;
    }

    /**
    Process margin settings associated with the page format
    */
    private void applyMarginSettings(){
        double x, y, w, h;
        PageFormat format=getPageFormat();
        Paper paper=format.getPaper();
        if(mMargins!=null){
            if(mPortraitMode){
                x=mMargins.left;
                y=mMargins.top;
                w=paper.getWidth()-(mMargins.left+mMargins.right);
                h=paper.getHeight()-(mMargins.top+mMargins.bottom);
            }else{
                // In landscape, paper coordinates stay portrait, so the margins are rotated onto
                // the paper's edges.
                x=mMargins.top;
                y=mMargins.right;
                w=paper.getWidth()-(mMargins.top+mMargins.bottom);
                h=paper.getHeight()-(mMargins.left+mMargins.right);
            }
        }else{
            x=paper.getImageableX();
            y=paper.getImageableY();
            w=paper.getImageableWidth();
            h=paper.getImageableHeight();
            if(format==tStripFormat&&w==tAreaW&&h==tAreaH){
                w-=tStripW;
                h-=tStripH;
            }
        }
        // The imageable area is extended by the page-number strip. setSize and print subtract it
        // again, so content keeps the margin-derived size and the number prints in the strip
        // beyond it.
        if(mNumberingPages){
            if(mPortraitMode)
                h+=PAGE_NUMBER_HEIGHT;
            else
                w+=PAGE_NUMBER_HEIGHT;
        }
        paper.setImageableArea(x, y, w, h);
        tStripFormat=format;
        tAreaW=w;
        tAreaH=h;
        tStripW=(mNumberingPages&&!mPortraitMode)?PAGE_NUMBER_HEIGHT:0;
        tStripH=(mNumberingPages&&mPortraitMode)?PAGE_NUMBER_HEIGHT:0;
        // PageFormat.getPaper returns a copy, so the changed paper must be set back.
        format.setPaper(paper);
    }
    private void setSize(){
        int printableW,printableH;
        if(mComponent==null||upToDate)
            return;
        applyMarginSettings();
        Rectangle bounds=mComponent.getBounds();
        // In landscape, component width and height are swapped so every t* value is in paper axes.
        if(mPortraitMode){
            tCompWidth=bounds.width;
            tCompHeight=bounds.height;
        }else{
            tCompWidth=bounds.height;
            tCompHeight=bounds.width;
        }
        //printable area width and height of one page
        printableW=(int)mFormat.getImageableWidth();
        printableH=(int)mFormat.getImageableHeight();
        if(mNumberingPages){
            if(mPortraitMode)
                printableH-=PAGE_NUMBER_HEIGHT;
            else
                printableW-=PAGE_NUMBER_HEIGHT;
        }
        if(mFitToPages){
            if(mPortraitMode){
                tNumPagesX=mNumPagesX;
                tNumPagesY=mNumPagesY;
            }else{
                tNumPagesX=mNumPagesY;
                tNumPagesY=mNumPagesX;
            }
            if(tNumPagesX==0)
                tNumPagesX=(tCompWidth+printableW/2)/printableW;
            if(tNumPagesY==0) 
                tNumPagesY=(tCompHeight+printableH/2)/printableH;
            if(tNumPagesX<1) tNumPagesX=1;
            if(tNumPagesY<1) tNumPagesY=1;
            // Fit scale for each axis, independently, so the aspect ratio can change. Two
            // 468-point pages over 1000 pixels gives 0.936.
            tScaleX=1.0*(printableW*tNumPagesX)/tCompWidth;
            tScaleY=1.0*(printableH*tNumPagesY)/tCompHeight;
            // A single page only shrinks the component unless filling is requested, so a small
            // component keeps its size.
            if(tNumPagesX==1&&tNumPagesY==1&&!mFillSinglePage){
                if(tScaleX>1) tScaleX=1;
                if(tScaleY>1) tScaleY=1;
            }
        }else{
            if(mPortraitMode){
                tScaleX=mScaleX;
                tScaleY=mScaleY;
            }else{
                tScaleX=mScaleY;
                tScaleY=mScaleX;
            }
            // Rounds up, so a partial last page counts. A scaled width of 1000 on 468-point pages
            // needs 3 pages. A zero scale gives zero pages, and nothing is printed.
            tNumPagesX=(int)((tScaleX*tCompWidth+printableW-1)/printableW);
            tNumPagesY=(int)((tScaleY*tCompHeight+printableH-1)/printableH);
        }
        tNumPages=tNumPagesX*tNumPagesY;
        upToDate=true;
    }
    public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
        int result=Printable.PAGE_EXISTS;
        // Checked before setSize, so tNumPages must already be computed by print().
        if(pageIndex>=tNumPages) return Printable.NO_SUCH_PAGE;
        setSize();
        boolean landscape=!mPortraitMode;
        Graphics2D g2d=(Graphics2D)g;
        Hashtable h=new Hashtable();
        h.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        h.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        h.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.addRenderingHints(h);
        int pX=(int)mFormat.getImageableX(); // x, y, printable area width and height
        int pY=(int)mFormat.getImageableY();
        int pW=(int)mFormat.getImageableWidth();
        int pH=(int)mFormat.getImageableHeight();
        if(mNumberingPages){
            if(mPortraitMode)
                pH-=PAGE_NUMBER_HEIGHT;
            else
                pW-=PAGE_NUMBER_HEIGHT;
        }

        double scaleI=1;
        double scaleX, scaleY;
        // The scale below 1 is split in two. The larger of the two scales is applied while
        // painting the component into the image, which keeps the image small. The remainder is
        // applied on the printer graphics. For example, 0.8 and 0.5 give scaleI 0.8, scaleX 1 and
        // scaleY 0.625, and 0.8*0.625 is 0.5. When either scale is 1 or more, the image is painted
        // at full size and both scales are applied at print time.
        if(tScaleX >= tScaleY && tScaleX < 1){
            scaleI=tScaleX;
            scaleX=1;
            scaleY=tScaleY/scaleI;
        }else if(tScaleY >= tScaleX && tScaleY < 1){
            scaleI=tScaleY;
            scaleX=tScaleX/scaleI;
            scaleY=1;
        }else{
            scaleX=tScaleX;
            scaleY=tScaleY;
        }

        int pXX, pYY, pWW, pHH,
            cW, cH, nX, nY;
        double sX, sY;
        if(mPortraitMode){
            pXX=pX;
            pYY=pY;
            pWW=pW;
            pHH=pH;
            cW=tCompWidth;
            cH=tCompHeight;
            nX=tNumPagesX;
            nY=tNumPagesY;
            sX=tScaleX;
            sY=tScaleY;
        }else{
            // In landscape the imageable rectangle is re-expressed in the rotated page axes, so
            // the page grid below is laid out as the page is seen.
            pXX=(int)mFormat.getPaper().getHeight()-(pY+pH);
            pYY=pX;
            pWW=pH;
            pHH=pW;
            cW=tCompHeight;
            cH=tCompWidth;
            nX=tNumPagesY;
            nY=tNumPagesX;
            sX=tScaleY;
            sY=tScaleX;
        }
        int pX0, pY0;
        if(mPageOrderHorizontal){
            // Horizontal order is row by row. With nX=3, page 4 is column 1 of row 1. Vertical
            // order is column by column. With nY=2, page 3 is column 1 of row 1.
            pX0=pageIndex%nX;
            pY0=pageIndex/nX;
        }else{
            pX0=pageIndex/nY;
            pY0=pageIndex%nY;
        }
        int dd=0,dd0=0;
        //get x and y coords of sub image to extract from computed component image
        int srcX1=(int)(pX0*pWW/sX);
        int srcY1=(int)(pY0*pHH/sY);
        int srcX2=srcX1+(int)(pWW/sX);
        int srcY2=srcY1+(int)(pHH/sY);
        // The last row or column may overhang the component. The source is clipped to the
        // component, and the overhang is kept in dd and dd0.
        if(srcX2>cW){
            dd=srcX2-cW;//spill over amount
            srcX2=cW;//clip to component
        }
        if(srcY2>cH){
            dd0=srcY2-cH;
            srcY2=cH;
        }

        int srcW=srcX2-srcX1;
        int srcH=srcY2-srcY1;
        // Swapped so the image dimensions follow the paper's orientation, not the component's.
        if(landscape){
           int r=srcW; srcW=srcH; srcH=r;
           r=dd; dd=dd0;dd0=r;
        }
        //create image with sub image of user component
        BufferedImage tmpImage2=new BufferedImage((int)(srcW*scaleI),(int)(srcH*scaleI),BufferedImage.TYPE_INT_ARGB);
        Graphics2D tmpG2=tmpImage2.createGraphics();
        tmpG2.addRenderingHints(h);
        tmpG2.scale(scaleI,scaleI);
        if(landscape){
           tmpG2.translate(-srcY1,srcX1);
           // With Graphics2D, later transforms apply first to component coordinates. A point is
           // rotated a quarter turn (x'=y, y'=srcH-x), then translated, then scaled.
           AffineTransform transform=new AffineTransform(0f,-1f,1f,0,0,srcH);
           tmpG2.transform(transform);
        }else
           tmpG2.translate(-srcX1,-srcY1);
        mComponent.paint(tmpG2);
        // The number is drawn in page coordinates before the image transform. The saved transform
        // is restored, so the rotation does not reach the image.
        if(mNumberingPages){
            AffineTransform save=g2d.getTransform();
            String nn=""+(mPageNumber+pageIndex);
            // Right-aligned in the strip, PAGE_NUMBER_WIDTH points in from the printable area's
            // right edge, with the baseline one strip height below its bottom.
            int aX=pXX+pWW-PAGE_NUMBER_WIDTH;
            int aY=pYY+pHH+PAGE_NUMBER_HEIGHT;
            if(landscape){
                AffineTransform transform=new AffineTransform(0f,-1f,1f,0,0,(int)mFormat.getPaper().getHeight());
                g2d.transform(transform);
            }
            g2d.setColor(Color.black);
            g2d.drawString(nn,aX,aY);
            g2d.setTransform(save);
        }
        // In landscape the rotated image runs with component x reversed down the page. A page
        // clipped at the component's far edge is therefore shifted down by its scaled overflow
        // (dd0 after the swap), so its near edge lands where full pages put it.
        g2d.translate(pX,pY+(landscape?dd0*sX:0));
        g2d.scale(scaleX,scaleY);
        g2d.drawRenderedImage(tmpImage2,new AffineTransform());
        g2d.setClip(null);
        return result;
    }
    static BufferedImage tmpImage;
    static Graphics2D tmpGraphics;
}
