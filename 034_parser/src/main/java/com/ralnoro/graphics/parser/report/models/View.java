/*
 * Models a report view that owns an optional page setup, banner and table of contents, plus a list
 * of sections and a list of includes. Each setter and each list's add keeps ownership one-to-one:
 * an element held by another View is detached from that view before its parent becomes this one.
 * Section counting and the SAS process lookups walk the section tree recursively through each
 * Section's own lists.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.List;

public class
View
extends DataViewElement
{
	private PageSetup
		_pageSetup;

	private Banner
		_banner;

	private TOC
		_toc;

	public
	View(){
		// The Body style is set only when a report is reachable and it reports CSS styles as
		// enabled; otherwise no style name is set here.
		if( getSASReport() != null && getSASReport().getCSSStyles() ){
			// Default Body style for all CSS elements
			setStyleName( "Body" );
		}
	}

	/**
	 * Counts sections at every depth: the list's own size plus, recursively, the count under each
	 * entry. Example: two sections, the first holding three leaf sections, gives 2 + 3 = 5; an
	 * empty list gives 0.
	 */
	private static int
	countSections( List sections ){
		int count = sections.size();
		int maxi = count;
		for( int i = 0; i < maxi; ++i ){
			count += countSections( ((Section)sections.get( i )).getSections() );
		}

		return count;
	}

	public static int
	countSections( View view ){
	    // A null view has no sections, so it counts as 0.
	    if( view == null ) return 0;
	    
		return countSections( view.getSections() );
	}

	private final class SectionList extends ReportElementList {

		public
		SectionList(){
			super();
		}

		/**
		 * Moves a section into this view: if its parent is a different View, the link is cleared
		 * and the section is taken out of that view's list first, so it never sits in two views.
		 * Elements that are not Sections fail the cast.
		 */
		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != View.this) && (re instanceof View) ) {
                View view = (View) re;
                currentElement.setParent( null );
                List tempList = view.getSections();
                tempList.remove( element );

            }

			((Section)element).setParent( View.this );
			super.add( index, element );
		}
	}

	private final class IncludeList extends ReportElementList {

		public
		IncludeList(){
			super();
		}

		/**
		 * Same move rule as for sections, applied to Include elements and the other view's include
		 * list.
		 */
		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != View.this) && (re instanceof View) ) {
                View view = (View) re;
                currentElement.setParent( null );
                List tempList = view.getIncludeList();
                tempList.remove( element );

            }

			((Include)element).setParent( View.this );
			super.add( index, element );
		}
	}

    public Banner
    getBanner(){
       return _banner;
    }

    public void
    setBanner( Banner banner ){
        // If the current banner belongs to another view, that view's banner slot is emptied before
        // the banner is released here.
        if( _banner != null ) {
            View oldParent = (View)_banner.getParent();
            if (oldParent != null && oldParent != this)
                oldParent.setBanner( null );
			_banner.setParent( null );
        }

        _banner = banner;
        if( _banner != null) {
            _banner.setParent( this );
        }
    }

    public PageSetup
    getPageSetup(){
       return _pageSetup;
    }

    public void
    setPageSetup( PageSetup pageSetup ){
        if( _pageSetup != null ) {
            // Its parent is not me, clean up.
            if( _pageSetup.getParent() != null && _pageSetup.getParent() != this ) {
                View view = (View)_pageSetup.getParent();
                // The parent is cleared before the other view drops its page setup, so when it
                // holds the same object the nested call's parent check fails and the two views do
                // not call each other again.
                _pageSetup.setParent( null );
                view.setPageSetup( null );
            }
            
            _pageSetup.setParent( null );
        }
        
        _pageSetup = pageSetup;
        
        if( _pageSetup != null) {
            _pageSetup.setParent( this );
        }
    }

	public List
	getSections(){
		return _sections;
	}

	public TOC
	getTOC(){
	   return _toc;
	}

	public void
	setTOC( TOC toc ){
	   if( _toc != null ) {
			// Its parent is another view, clean up.
			if( _toc.getParent() != null && _toc.getParent() != this ) {
				View view = (View)_toc.getParent();
				// Same ordering as in setPageSetup: the parent is cleared before the other view
				// drops its TOC.
				_toc.setParent( null );
				view.setTOC( null );
			}
			
			_toc.setParent( null );
	   }
	   
	   _toc = toc;
	   
	   if( _toc != null) {
	       _toc.setParent( this );
	   }
	}

	public List
	getIncludeList(){
		return _includeList;
	}

	/**
	 * Collects depth-first: each top-level section is added if it is a SASProcessSection, followed
	 * by whatever that section finds below it.
	 */
	public List
    getSASProcessSections() {
        ArrayList sps = new ArrayList();
        for (int i = 0; i < _sections.size(); i++) {
            Section section = (Section) _sections.get( i );
            if (section instanceof SASProcessSection) {
                sps.add(section);
            }
            List subsps = section.getSASProcessSections();
            sps.addAll(subsps);
        }
        return sps;
    }

	/**
	 * Top-level sections are never added themselves; every result comes from each section's own
	 * lookup.
	 */
	public List
    getSASProcessContainers() {
        ArrayList sps = new ArrayList();
        for (int i = 0; i < _sections.size(); i++) {
            Section section = (Section) _sections.get( i );
            List subsps = section.getSASProcessContainers();
            sps.addAll(subsps);
        }
        return sps;
    }

	/**
	 * Children come in a fixed order: inherited ones, page setup, banner, TOC, then sections.
	 */
	public List
	getChildren(){
		List children = super.getChildren();
		appendToList( children, _pageSetup );
		appendToList( children, _banner );
		appendToList( children, _toc );
		appendToList( children, _sections );
		// Do NOT connect the include list.
		return children;
	}

// Private Data
	private List
		_sections = new SectionList();
	private List
		_includeList = new IncludeList();
}
