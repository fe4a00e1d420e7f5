package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.measures.Length;

import java.util.Hashtable;
import java.util.List;

/**
 * This class represents the settings of how elements in a section will be laid
 * out on a page.
 */
public class PageSetup extends ViewElement 
{
	/**
	 * PORTRAIT is the default orientation. setSize does not look at orientation.
	 */
	public static final String PORTRAIT = "portrait";
	public static final String LANDSCAPE = "landscape";
	
	/**
	 * Every paper size name below has an entry in setPaperSizeList. All names are upper case
	 * because setSize upper-cases its argument before the lookup.
	 */
	public static final String A3 = "A3";
	public static final String A4 = "A4";
	public static final String A5 = "A5";
	public static final String B4 = "B4";
	public static final String B5 = "B5";
	public static final String CSHEET = "CSHEET";
	public static final String DSHEET = "DSHEET";
	public static final String ESHEET = "ESHEET";
	public static final String ENV_DL = "ENV_DL";
	public static final String ENV_B4 = "ENV_B4";
	public static final String ENV_B5 = "ENV_B5";
	public static final String ENV_B6 = "ENV_B6";
	public static final String ENV_C3 = "ENV_C3";
	public static final String ENV_C4 = "ENV_C4";
	public static final String ENV_C5 = "ENV_C5";
	public static final String ENV_C6 = "ENV_C6";
	public static final String ENV_PERSONAL = "ENV_PERSONAL";
	public static final String EXECUTIVE = "EXECUTIVE";
	public static final String FOLIO = "FOLIO";
	public static final String FANFOLD_LGL_GERMAN = "FANFOLD_LGL_GERMAN";
	public static final String LEGAL = "LEGAL";
	public static final String LETTER = "LETTER";
	public static final String LETTERSMALL = "LETTERSMALL";
	public static final String NOTE = "NOTE";
	public static final String SIZE_11X17 = "11X17";
	public static final String LEDGER = "LEDGER";
	public static final String TABLOID = "TABLOID";
	public static final String JAPANESE_POSTCARD = "JAPANESE_POSTCARD";
	
	public static final String PAGINATE_ELEMENT = "element";
	public static final String PAGINATE_PAGE = "page";
	
	/**
	 * The constructor sets PAGEFIT_WRAP as the default.
	 */
	public static final String PAGEFIT_NONE = "None";
	public static final String PAGEFIT_FITTOWIDTH = "FitToWidth";
	public static final String PAGEFIT_WRAP = "Wrap";
	public static final String PAGEFIT_ONEPAGE = "OnePage";
	public static final String PAGEFIT_AUTO = "Auto";
	
	/**
	 * Each table entry stores the shorter side as the width, which is the portrait shape.
	 */
	private final class PaperSize
	{
		private Length _paperWidth;
		private Length _paperHeight;
		
		public PaperSize(Length paperWidth, Length paperHeight)
		{
			_paperWidth = paperWidth;
			_paperHeight = paperHeight;
		}
				
		public Length getPaperWidth()
		{
			return _paperWidth;
		}
		
		public Length getPaperHeight()
		{
			return _paperHeight;
		}
	}
	/**
	 * This is a customized list that is used to ensure that the 
	 * cycles in the parents and the elements are kept in sync.
	 */
	private final class PageHeaderList extends ReportElementList
	{
		/**
		 * The element must be a PageHeader. A header owned by another PageSetup is detached and
		 * removed from that setup's header list before it is parented here.
		 */
		@Override
		public void add(int index, Object element)
		{			
			ReportElement currentElement = (ReportElement)element;
			ReportElement re = currentElement.getParent();
			
			/** Need to follow the rule that a child has only one parent **/			
			if (re != null && re != PageSetup.this && re instanceof PageSetup)
			{
				PageSetup pageSetup = (PageSetup) re;
				currentElement.setParent(null);
				List tempList = pageSetup.getPageHeaders();						
				tempList.remove(element);				
			}
			
			((PageHeader)element).setParent(PageSetup.this);
			super.add(index, element);
		}
	}
	
	/**
	 * This is a customized list that is used to ensure that the 
	 * cycles in the parents and the elements are kept in sync.
	 */
	private final class PageFooterList extends ReportElementList
	{
		/**
		 * Same rule as PageHeaderList, applied to PageFooter elements and the footer list.
		 */
		@Override
		public void add(int index, Object element)
		{	
			ReportElement currentElement = (ReportElement)element;
			ReportElement re = currentElement.getParent();
			
			/** Need to follow the rule that a child has only one parent **/			
			if (re != null && re != PageSetup.this && re instanceof PageSetup)
			{
				PageSetup pageSetup = (PageSetup) re;
				currentElement.setParent(null);
				List tempList = pageSetup.getPageFooters();						
				tempList.remove(element);				
			}
			
			((PageFooter)element).setParent(PageSetup.this);
			super.add(index, element);
		}
	}

	/**
	 * The starting number stays -1 until setStartingNumber is called.
	 */
	public PageSetup()
	{
		_orientation = PORTRAIT;
		_startingNumber = -1;
		_pageFit = PAGEFIT_WRAP;
	}

	/**
	 * This returns the header band elements for the page setup.
	 * @return A list of all header band elements to be
	 * displayed on each page.
	 */
	public List getPageHeaders()
	{
		// Returns the owned list itself, not a copy.
		return _pageHeaders;
	}

	/**
	 * This returns the footer band elements for the page setup.
	 * @return A list of all footer band elements to be
	 * displayed on each page.
	 */ 
	public List getPageFooters()
	{
		return _pageFooters;
	}

	/**
	 * This returns the paper size to be used. Typically, this corresponds
	 * to the paper size constants defined in the class.
	 * 
	 * @return Returns the paper size.
	 */
	public String getSize()
	{
		return _size;
	}

	/**
	 * This sets the paper size to be used.
	 * 
	 * @param size
	 *            The paper size. Typically, this corresponds to the paper size
	 *            constants defined in the class.
	 */
	public void setSize(String size)
	{
		// The size table is filled once per instance, on the first setSize call.
		if ( _paperSizeList.size() == 0)
			setPaperSizeList();

		// size must not be null. The lookup ignores case: "a4" finds A4 and gives a width of 21.0
		// cm and a height of 29.7 cm.
		PaperSize ps = (PaperSize)_paperSizeList.get(size.toUpperCase());
		
		// An unknown name leaves height and width unchanged but is still stored as the size.
		if (ps != null)
		{
			// A known size overwrites any earlier setHeight or setWidth. To keep a custom size,
			// call those setters after setSize.
			setHeight(ps.getPaperHeight());
			setWidth(ps.getPaperWidth());
		}
		
		_size = size;
	}

	/**
	 * This returns the height of the current paper size or the height of the 
	 * current print page.
	 */
	public Length getHeight()
	{
		return _height;
	}
	
	/**
	 * This sets the height of the page.
	 */
	public void setHeight(Length height) 
	{
		_height = height;
	}		

	/**
	 * This returns the width of the current paper size or the width of the 
	 * current print page.
	 */
	public Length getWidth() 
	{
		return _width;
	}

	/**
	 * This sets the width of the page.
	 */
	public void setWidth(Length width) 
	{
		_width = width;
	}		
	
	/**
	 * This returns the paper orientation. Typically, this corresponds
	 * to one of the orientation constants defined in the class.
	 * 
	 * @return Returns the paper orientation.
	 */
	public String getOrientation()
	{
		return _orientation;
	}

	/**
	 * This sets the paper orientation value. Typically, this corresponds
	 * to one of the orientation constants defined in the class.
	 * 
	 * @param orientation
	 *            The paper orientation value.
	 */
	public void setOrientation(String orientation)
	{
		_orientation = orientation;
	}
	
	/**
	 * This returns the offset of the page from the left of the paper.
	 * 
	 * @return Returns the offset.
	 */
	public Length getLeftMargin()
	{
		return _marginLeft;
	}
	
	/**
	 * This sets the left offset of the page from the left of the paper.
	 * 
	 * @param marginLeft
	 *            The length of the offset from the left of the paper.
	 */
	public void setLeftMargin(Length marginLeft)
	{
		_marginLeft = marginLeft;
	}

	/**
	 * This returns the offset of the page from the right side of the paper.
	 * 
	 * @return Returns the offset.
	 */
	public Length getRightMargin()
	{
		return _marginRight;
	}
	
	/**
	 * This sets the right offset of the page from the right side of the paper.
	 * 
	 * @param marginRight
	 *            The length of the offset from the right side of the paper.
	 */
	public void setRightMargin(Length marginRight)
	{
		_marginRight = marginRight;
	}

	/**
	 * This returns the offset of the page from the top of the paper.
	 * 
	 * @return Returns the offset.
	 */
	public Length getTopMargin()
	{
		return _marginTop;
	}
	
	/**
	 * This sets the top offset of the page from the top of the paper.
	 * 
	 * @param marginTop
	 *            The length of the offset from the top of the paper.
	 */
	public void setTopMargin(Length marginTop)
	{
		_marginTop = marginTop;
	}

	/**
	 * This returns the offset of the page from the bottom of the paper.
	 * 
	 * @return Returns the offset.
	 */
	public Length getBottomMargin()
	{
		return _marginBottom;
	}
	
	/**
	 * This sets the bottom offset of the page from the bottom of the paper.
	 * 
	 * @param marginBottom
	 *            The length of the offset from the bottom of the paper.
	 */
	public void setBottomMargin(Length marginBottom)
	{
		_marginBottom = marginBottom;
	}

	/**
	 * This returns the offset of the header band from the top of the paper.
	 * 
	 * @return Returns the offset.
	 */
	public Length getOffsetHeader()
	{
		return _offsetHeader;
	}
	
	/**
	 * This sets the offset of the header band from the top of the paper.
	 * 
	 * @param offsetHeader
	 *            The length of the offset from the top of the paper.
	 */
	public void setOffsetHeader(Length offsetHeader)
	{
		_offsetHeader = offsetHeader;
	}
	
	/**
	 * This returns the offset of the footer band from the bottom of the paper.
	 * 
	 * @return Returns the offset.
	 */
	public Length getOffsetFooter()
	{
		return _offsetFooter;
	}
	
	/**
	 * This sets the offset of the footer band from the bottom of the paper.
	 * 
	 * @param offsetFooter
	 *            The length of the offset from the bottom of the paper.
	 */
	public void setOffsetFooter(Length offsetFooter)
	{
		_offsetFooter = offsetFooter;
	}
	
	/**
	 * This returns the starting page number of the report.
	 * 
	 * @return Returns the starting page number.
	 */
	public int getStartingNumber()
	{
		return _startingNumber;
	}
	
	/**
	 * This sets the starting page number of the report.
	 * 
	 * @param startingNumber
	 *            The starting page number.
	 */
	public void setStartingNumber(int startingNumber)
	{
		_startingNumber = startingNumber;	
	}

    public void setFitToPageWidth(int fitToPageWidth)
    {
        _fitToPageWidth = fitToPageWidth;
    }
    
    public int getFitToPageWidth()
    {
        return _fitToPageWidth;
    }
	
	public void setPageFit(String pageFit) 
	{
		_pageFit = pageFit;
	}
	
	public String getPageFit() 
	{
		return _pageFit;
	}
	
	public void setPrintBackgroundColorsAndImages(boolean printBackgroundColorsAndImages)
	{
		_printBackgroundColorsAndImages = printBackgroundColorsAndImages;
	}
	
	public boolean getPrintBackgroundColorsAndImages()
	{
		return _printBackgroundColorsAndImages;
	}
	
	/**
	 * Lengths keep the unit they were given, cm or in. Some names share identical dimensions, for
	 * example LETTER, LETTERSMALL and NOTE are all 8.5 x 11 in.
	 */
	private void setPaperSizeList()
	{
		_paperSizeList.put(A3, new PaperSize(new Length(29.7,"cm"), new Length(42.0,"cm")));
		_paperSizeList.put(A4, new PaperSize(new Length(21.0,"cm"), new Length(29.7,"cm")));
		_paperSizeList.put(A5, new PaperSize(new Length(14.8,"cm"), new Length(21.0,"cm")));
		_paperSizeList.put(B4, new PaperSize(new Length(25.0,"cm"), new Length(35.0,"cm")));
		_paperSizeList.put(B5, new PaperSize(new Length(17.6,"cm"), new Length(25.0,"cm")));
		_paperSizeList.put(CSHEET, new PaperSize(new Length(17.0,"in"), new Length(22.0,"in")));
		_paperSizeList.put(DSHEET, new PaperSize(new Length(22.0,"in"), new Length(34.0,"in")));
		_paperSizeList.put(ESHEET, new PaperSize(new Length(34.0,"in"), new Length(44.0,"in")));
		_paperSizeList.put(ENV_DL, new PaperSize(new Length(11.0,"cm"), new Length(22.0,"cm")));
		_paperSizeList.put(ENV_B4, new PaperSize(new Length(25.0,"cm"), new Length(35.0,"cm")));
		_paperSizeList.put(ENV_B5, new PaperSize(new Length(17.6,"cm"), new Length(25.0,"cm")));
		_paperSizeList.put(ENV_B6, new PaperSize(new Length(12.5,"cm"), new Length(17.0,"cm")));
		_paperSizeList.put(ENV_C3, new PaperSize(new Length(32.4,"cm"), new Length(45.0,"cm")));
		_paperSizeList.put(ENV_C4, new PaperSize(new Length(22.9,"cm"), new Length(32.0,"cm")));
		_paperSizeList.put(ENV_C5, new PaperSize(new Length(16.2,"cm"), new Length(22.0,"cm")));
		_paperSizeList.put(ENV_C6, new PaperSize(new Length(11.4,"cm"), new Length(16.0,"cm")));
		_paperSizeList.put(ENV_PERSONAL, new PaperSize(new Length(3.625,"in"), new Length(6.0,"in")));
		_paperSizeList.put(EXECUTIVE, new PaperSize(new Length(7.25,"in"), new Length(10.0,"in")));
		_paperSizeList.put(FOLIO, new PaperSize(new Length(8.5,"in"), new Length(13.0,"in")));
		_paperSizeList.put(FANFOLD_LGL_GERMAN, new PaperSize(new Length(8.5,"in"), new Length(13.0,"in")));
		_paperSizeList.put(LEGAL, new PaperSize(new Length(8.5,"in"), new Length(14.0,"in")));
		_paperSizeList.put(LETTER, new PaperSize(new Length(8.5,"in"), new Length(11.0,"in")));
		_paperSizeList.put(LETTERSMALL, new PaperSize(new Length(8.5,"in"), new Length(11.0,"in")));
		_paperSizeList.put(NOTE, new PaperSize(new Length(8.5,"in"), new Length(11.0,"in")));
		_paperSizeList.put(SIZE_11X17, new PaperSize(new Length(11.0,"in"), new Length(17.0,"in")));
		_paperSizeList.put(LEDGER, new PaperSize(new Length(11.0,"in"), new Length(17.0,"in")));
		_paperSizeList.put(TABLOID, new PaperSize(new Length(11.0,"in"), new Length(17.0,"in")));	
		_paperSizeList.put(JAPANESE_POSTCARD, new PaperSize(new Length(10.0,"cm"), new Length(14.8,"cm")));
	}

	@Override
	public List getChildren() 
	{		
		List children = super.getChildren();
		// Footers are listed before headers.
		appendToList(children, _pageFooters);
		appendToList(children, _pageHeaders);
		return children;
	}

	/**
	 * Keys are the upper-case size constants and values are PaperSize entries. The table stays
	 * empty until the first setSize call.
	 */
	private Hashtable _paperSizeList = new Hashtable();
	private List _pageHeaders = new PageHeaderList();
	private List _pageFooters = new PageFooterList();
	private String _size;
	/**
	 * Height, width, margins and offsets are zero inches until they are set, or until setSize is
	 * called with a known name.
	 */
	private Length _height = new Length(0.0, "in");
	private Length _width = new Length(0.0, "in");
	private String _orientation;
	private Length _marginLeft = new Length(0.0,"in");
	private Length _marginRight = new Length(0.0,"in");
	private Length _marginTop = new Length(0.0,"in");
	private Length _marginBottom = new Length(0.0,"in");
	private Length _offsetHeader = new Length(0.0,"in");
	private Length _offsetFooter = new Length(0.0,"in");
	private int _startingNumber;
	private int _fitToPageWidth;
	private String _pageFit;
	private boolean _printBackgroundColorsAndImages;
	
}
