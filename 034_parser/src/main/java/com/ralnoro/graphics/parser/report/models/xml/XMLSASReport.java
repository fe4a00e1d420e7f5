package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.CSSScheme;
import com.ralnoro.graphics.parser.report.models.Comments;
import com.ralnoro.graphics.parser.report.models.Include;
import com.ralnoro.graphics.parser.report.models.Prompts;
import com.ralnoro.graphics.parser.report.models.Properties;
import com.ralnoro.graphics.parser.report.models.PropertyBag;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.View;
import com.ralnoro.graphics.parser.report.models.actions.Actions;
import com.ralnoro.graphics.parser.report.models.conditions.Conditions;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.formats.Formats;
import com.ralnoro.graphics.parser.report.models.valuestyles.ValueStylesList;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The SASReportElement represents the top of the report hierarchy.
 */
class XMLSASReport extends XMLReportElement
{
	 /* The fullDateFormatter is used to convert date objects
	 *  to formatted strings for use in report files.
	 */
	private SimpleDateFormat _fullDateFormatter;
	private IncludeHandler _includeHandler;

	private static final int GMT_INDEX = 22;

	/**
	 * Only this constructor creates the formatter that the date helpers and loadElement use. The
	 * pattern ends in a four-digit offset with no colon.
	 */
	XMLSASReport()
	{
		_fullDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	}

	XMLSASReport(String name)
	{
		setName(name);
	}

	/**
	 * Writes a SASReport and returns false for any other element. A fresh SASReport supplies the
	 * default values passed to saveAttribute.
	 */
	boolean saveElement(ReportElement js) throws IOException
	{
		if(js instanceof SASReport)
		{
			SASReport sasReport = (SASReport)js;
			SASReport defaultSASReport = new SASReport();

			super.saveElement(sasReport);

			saveAttribute( "applicationName", sasReport.getLastRegisteredApplicationName(),
						   defaultSASReport.getLastRegisteredApplicationName() );
			saveAttribute( "applicationVersion", sasReport.getLastRegisteredApplicationVersion(),
					       defaultSASReport.getLastRegisteredApplicationVersion() );

			Date javaDate = sasReport.getDateCreated();
			String dateString = "";
			// A report with no creation date is written as created now.
			if( javaDate == null )
			{
				javaDate = new Date();
			}
			dateString = adjustGMToutput( javaDate );
			saveAttribute( "dateCreated", dateString, "Unknown" );

			// The modification date is always the time of this save, whatever the model holds.
			javaDate = new Date();
			dateString = adjustGMToutput( javaDate );
			saveAttribute( "dateModified", dateString, "Unknown" );

			saveSubelement("View", sasReport.getView(), XMLView.class);
			saveSubelement("Actions", sasReport.getActions(), XMLActions.class);
			saveSubelement("Conditions", sasReport.getConditions(), XMLCondition.XMLConditions.class);

			saveSubelement("Data", sasReport.getData(), XMLData.class);
			saveSubelement("Prompts", sasReport.getPrompts(), XMLPrompts.class);

			// Schemes need special care because if there is a single top-level CSSScheme
			// we need to save out the scheme and then the include tied to it.

			List schemeList = sasReport.getSchemes();
            List includeList = sasReport.getIncludeList();
            int schemes = schemeList.size();

            // if there are no schemes there might be includes that are not tied to schemes
            // write them all out.
            if( schemes == 0 )
            {
            	// With no schemes, every include is written and none is paired with a scheme.
            	saveSubelements("Include", includeList, XMLInclude.class);
            }

            else
            {
                for(int i = 0; i < schemes; i++)
                {
                	Scheme scheme = (Scheme)schemeList.get(i);
                    Include reference = scheme.getIncludeReference();

                    // Write out all of the includeList objects after finding the proper
                    // position for the next in the loop.

                    if( reference != null )
                    {
                    	// A scheme that came from an include is not written itself. The first
                    	// include not yet serialized is written in its place and then flagged, so
                    	// the next such scheme takes the next include.
                    	int size = includeList.size();
                    	for (int j = 0; j < size; j++)
                        {
                            Include i2 = (Include)includeList.get(j);
                            if( !(i2.isSerialize()) )
                            {
                                saveSubelement("Include", i2, XMLInclude.class);
                                i2.setSerialize(true);
                                break;
                            }
                         }
                    }

                    else
                    {
                    	// The CSSScheme test comes first so those schemes get the CSS tag and
                    	// writer, not the plain scheme ones.
                    	if( scheme instanceof CSSScheme )
                        {
                            saveSubelement("style:CSSScheme", (CSSScheme)scheme, XMLCSSScheme.class);
                        }

                        else
                        {
                            saveSubelement("style:Scheme", scheme, XMLScheme.class);
                        }
                    }
                }

         	}

			saveSubelement("Formats", sasReport.getFormats(), XMLFormats.class);
			saveSubelement("Properties", sasReport.getProperties(), XMLProperties.class);
			saveSubelement("Comments", sasReport.getComments(), XMLComments.class);
			saveSubelement("ValueStylesList", sasReport.getValueStylesList(), XMLValueStylesList.class);


			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement js) throws IOException
	{
		SASReport sasReport = new SASReport();
		Date javaDate;

		/* The formatter cannot parse a GMT offset written
		 * with a colon, so the colon is removed from the
		 * date string before converting into a date object.
		 */

		Locale locale = getLocale();
		sasReport.setLocale(locale);

		sasReport.setParent(js);
		// The parent is set before the base load runs.
		super.loadElement(sasReport, js);
		String applicationName = loadAttribute( "applicationName",
												sasReport.getLastRegisteredApplicationName() );
		String applicationVersion = loadAttribute( "applicationVersion",
												   sasReport.getLastRegisteredApplicationVersion() );
		// A missing attribute falls back to the new report's own name and version, so registration
		// always receives a value.
		sasReport.registerApplication( applicationName, applicationVersion );

		javaDate = null;
		String dateValue = loadAttribute( "dateCreated", "" );
		if( dateValue != null && dateValue.length() > 0 )
		{
			// A non-empty value shorter than 23 characters makes adjustGMTinput throw. parse with
			// a ParsePosition returns null on failure instead of throwing, so a bad date loads as
			// null.
			dateValue = adjustGMTinput( dateValue );
			ParsePosition pos = new ParsePosition( 0 );
			javaDate = _fullDateFormatter.parse( dateValue, pos );
		}
		sasReport.setDateCreated( javaDate );

		javaDate = null;
		dateValue = loadAttribute( "dateModified", "" );
		if( dateValue != null && dateValue.length() > 0 )
		{
			dateValue = adjustGMTinput( dateValue );
			ParsePosition pos = new ParsePosition( 0 );
			javaDate = _fullDateFormatter.parse( dateValue, pos );
		}
		sasReport.setDateModified( javaDate );

		Actions actions = (Actions)loadSubelement("Actions", XMLActions.class, sasReport);

		if( actions != null )
		{
			sasReport.setActions(actions);
		}

		Conditions conditions = (Conditions)loadSubelement("Conditions", XMLCondition.XMLConditions.class, sasReport);

		if( conditions != null )
		{
			sasReport.setConditions(conditions);
		}

		List dataList = loadSubelements("Data", XMLData.class, sasReport);

		if( dataList != null && dataList.size() > 0 )
		{

            // There can only be one Data Element in a report
            // but there might be several referenced, so
            // start with the first one in the list and
            // add all others to it.

		    Data data = (Data)dataList.get(0);
			// Later Data elements are folded into the first. Their IQData and includes are
			// appended in document order.
			int size = dataList.size();
			for( int i = 1; i < size; i++ )
			{
				Data next = (Data)dataList.get(i);
				data.getIQDataList().addAll( next.getIQDataList() );
				data.getIncludeList().addAll( next.getIncludeList() );
			}

			sasReport.setData(data);
			// Included data is resolved only after the merge, so the includes of every Data
			// element are seen.
			upDateData( sasReport );
		}

		Include include = (Include)loadSubelement("Include", XMLInclude.class, sasReport);

		if( include != null )
		{
			// Only one top-level Include is read. Its schemes are added before the inline
			// style:Scheme elements, so they come first in the list.
			sasReport.getIncludeList().add(include);
			upDateSchemes(sasReport);
		}

		Prompts prompts = (Prompts)loadSubelement("Prompts", XMLPrompts.class, sasReport);

		if( prompts != null )
		{
			sasReport.setPrompts(prompts);
		}

		List schemeList = loadSubelements("style:Scheme", XMLScheme.class, sasReport);

		if( schemeList != null && schemeList.size() > 0 )
		{
			for( int i = 0; i < schemeList.size(); i++ )
			{
				Scheme scheme = (Scheme)schemeList.get(i);

				if( scheme != null )
				{
					sasReport.getSchemes().add(scheme);
				}
			}
		}

		schemeList = loadSubelements("style:CSSScheme", XMLCSSScheme.class, sasReport);

		if( schemeList != null && schemeList.size() > 0 )
		{
			int size = schemeList.size();
			for( int i = 0; i < size; i++ )
			{
				CSSScheme scheme = (CSSScheme)schemeList.get(i);

				// A CSSScheme with no styles is dropped.
				if( scheme != null && scheme.getStyles().size() > 0 )
				{
					sasReport.getSchemes().add(scheme);
				}
			}
		}

		List viewList = loadSubelements("View", XMLView.class, sasReport);
		if( viewList != null && viewList.size() > 0 )
		{
			// There can only be one View Element in a report
			// but there might be several referenced, so
			// start with the first one in the list and
			// add all others to it.
			View view = (View)viewList.get(0);
			int size = viewList.size();
			for( int i = 1; i < size; i++ )
			{
				View next = (View)viewList.get(i);
				view.getSections().addAll(next.getSections());
				view.getIncludeList().addAll(next.getIncludeList());
			}

			sasReport.setView(view);
			// Included sections are spliced in only after all View elements are merged.
			upDateView( sasReport );
		}

		Formats formats = (Formats)loadSubelement("Formats", XMLFormats.class, sasReport);
		if( formats != null )
		{
			sasReport.setFormats( formats );
		}

		Properties properties = (Properties)loadSubelement("Properties", XMLProperties.class, sasReport);
		if( properties  != null )
		{
			sasReport.setProperties( properties );
		}

		Comments comments = (Comments)loadSubelement("Comments", XMLComments.class, sasReport);
		if( comments != null )
		{
			sasReport.setComments( comments );
		}

		ValueStylesList valueStylesList = (ValueStylesList)loadSubelement("ValueStylesList",
				                                                          XMLValueStylesList.class, sasReport);
		// Unlike the other subelements, this is set even when null.
		sasReport.setValueStylesList( valueStylesList );


		// Both links run after every scheme, inline or included, is in the list, so references
		// across files can resolve.
		setSchemeParent(sasReport, locale);
		setStyleParent(sasReport);
		return sasReport;
	}

	/** Load a parsed element from a fragment subdivision of a file SASReport.
	 * @param fragment the fragment subtype to load
	 * @param parent the parent of this fragment
	 * @return the parsed fragment element
	 */
	SASReport loadFragment(String fragment, ReportElement parent)
							throws IOException
	{
		SASReport sasReport = new SASReport();
		sasReport.setParent(parent);

		super.loadElement(sasReport, parent);

		// A fragment name that matches no branch returns an empty report. Only plain style:Scheme
		// elements are read as a scheme fragment.
		if(fragment.equals("Schemes"))
		{
			List schemeList = loadSubelements("style:Scheme", XMLScheme.class, sasReport);
			sasReport.getSchemes().addAll(schemeList);
		}

		else if( fragment.equals("Data") )
		{
			Data data = (Data)loadSubelement("Data", XMLData.class, sasReport);
			sasReport.setData(data);
		}

		else if( fragment.equals("View") )
		{
			View view = (View)loadSubelement("View", XMLView.class, sasReport);
			sasReport.setView(view);
		}

		return sasReport;
	}

	/** Resolve the "parent" property of every style
	 * in the report's schemes into a superstyle
	 * reference.
	 */
	void setStyleParent(ReportElement element)
							 throws NoSuchElementException
	{
		String key;
		boolean bool;
		String stylePropValue;

		key = "parent";
		key = key.intern();

		if( element instanceof SASReport )
		{
			SASReport sasReport = (SASReport)element;
			List schemeList = sasReport.getSchemes();

			if( schemeList != null )
			{
				int schemes = schemeList.size();
				for (int i = 0; i < schemes; i++)
				{
					Scheme styleScheme = (Scheme)schemeList.get(i);
					Style currStyle;
					Map styleMap = styleScheme.getStyles();
					if (!styleMap.isEmpty())
					{
						Set set = styleMap.entrySet();
						// The entries are copied to an array so the bag of each style can be
						// replaced while walking the map.
						Object[] array = set.toArray();
						String currSchemeName;
						int size = set.size();
						for( int j = 0; j < size; j++ )
						{
							Map.Entry entry = (Map.Entry)array[j];
							currStyle = (Style)entry.getValue();
							PropertyBag propertyBag = currStyle.getNewPropertyBag();
							bool = propertyBag.containsKey( key );
							// Get the parent style name from the propertybag
							// If there's a parent attribute, then this style is
							// actually a child to some other style. Get the parent
							// style and store it with the parent attribute in the
							// child style.
							if( bool == true )
							{
								stylePropValue = (String)(propertyBag.get(key));
								if( stylePropValue != null && stylePropValue.length() > 0 )
								{
									Style parent;
									// The parent name is resolved relative to the scheme that owns
									// this style.
									currSchemeName = currStyle.getScheme().getName();
									parent = ReportUtils.resolveStyleReference
																(sasReport.getSchemes(),stylePropValue, currSchemeName);
									if( parent != null )
									{
										currStyle.setSuperstyle( parent );
									}
								}

								// Now remove the "parent" entry from the propertybag
								// so that it can be maintained in a different manner.

								propertyBag.remove( key );
							}

							// The bag is stored back whether or not "parent" was removed.
							currStyle.setNewPropertyBag(propertyBag);
						}
					}
				}
			}
		}
	}

	void setSchemeParent(ReportElement element, Locale locale)
	{
		if( element instanceof SASReport )
		{
		   SASReport sasReport = (SASReport)element;
		   List schemeList = sasReport.getSchemes();

		   if( schemeList != null )
		   {
			   int schemes = schemeList.size();
			   for(int i = 0; i < schemes; i++)
			   {
				   Scheme styleScheme = (Scheme)schemeList.get(i);
				   String superSchemeName = styleScheme.getSuperschemeName();
				   if( superSchemeName != null && superSchemeName.length() > 0 )
				   {
					   // A superscheme must be in the same scheme list to be found.
					   Scheme parentStyleScheme = ReportUtils.resolveSchemeReference(schemeList, superSchemeName, locale);
					   styleScheme.setSuperscheme(parentStyleScheme);
				   }
			   }
		   }
		}
	}

	// Go out to the file reference in the Include
	// object and get the SASReport loaded and filled in.
	//

	/**
	 * Return a SASReport from the location listed in the passed-in fileName string
	 * that has been loaded in as a DOM.
	 * @param fileName the file location to load as a DOM
	 * @param fragment the fragment subtype to load
	 * @return the loaded SASReport model
	 */
	SASReport getIncludeSASReport( String fileName, String fragment )
																	 throws IOException
	{
		SASReport sasReport = null;

		// A null or empty name returns null without opening anything, as does a null stream from
		// the handler.
		if( fileName != null && ( ! fileName.equals("") ) )
		{
			IncludeHandler includeHandler = getIncludeHandler();

			InputStream input = includeHandler.getInputStream( fileName );

			if( input != null )
			{
				try
				{
					XMLParse parser = new XMLParse( includeHandler );
					Locale locale = getLocale();
					sasReport = (SASReport)parser.createDOM( input, fragment, locale );
				}

				finally
				{
					// The stream is closed even when parsing throws.
					input.close();
				}
			}
		}

		return sasReport;
	}

	// update the model with the current, serializable, likely modified
	// information resulting from the propagation of the include
	// schemes.
	//
	void upDateSchemes( SASReport sasReport ) throws IOException
	{
		Include include = null;

		List includeList = sasReport.getIncludeList();
		int includes = includeList.size();

		if( includes == 0 )
		{
			return;
		}

		// Picks the first include that is not yet handled.
		for( int i = 0; i < includes; i++ )
		{
			include = (Include)includeList.get(i);

			if( ! include.isHandled() )
			{
				break;
			}
		}

		// Get the file name from the include
		// object/SASReport first order, and
		// then pull out the associated schemes
		// and tie that back to the include as well).

		String file = include.getFile();
		SASReport newSASReport = getIncludeSASReport( file, "Schemes" );

		if( newSASReport!= null )
		{
			List iQuery = newSASReport.getSchemes();
			int schemes = iQuery.size();

			for( int j = 0; j< schemes; j++ )
			{
				// Tagging each scheme with its include lets saveElement write the include in place
				// of the scheme.
				Scheme s = (Scheme)iQuery.get(j);
				s.setIncludeReference( include );
			}

			String contextName = include.getContextName();

			// if there is a context name, only add the matching scheme from the list.
			//
			if( contextName != "" )
			{
				int k = 0;
				for( k = 0; k < schemes; k++ )
				{
					Scheme s = (Scheme)iQuery.get(k);
					if( s.getName().equals( contextName ) )
					{
						sasReport.getSchemes().add( s );
						break;
					}
				}
			}

			// add all
			else
			{
				sasReport.getSchemes().addAll( iQuery );
			}

			// Assign this object reference to the included file
			// and schemes that came from this load.

			include.setHandled(true);
		}
	}

	// Walk through all included View objects and insert their
	// sections at the position of the placeholder section.

	void upDateView( SASReport sasReport ) throws IOException
	{
		View view = sasReport.getView();
		if( view == null )
		{
			return;
		}

		List includeList = view.getIncludeList();
		int includes = includeList.size();

		if( includes == 0 )
		{
			return;
		}

		for( int i = 0; i < includes; i++ )
		{
			Include include = (Include)includeList.get(i);
			String file = include.getFile();
			SASReport newSASReport = getIncludeSASReport( file, "View" );

			if( newSASReport!= null )
			{
				List sectionList = newSASReport.getView().getSections();
				int sections = sectionList.size();

				for( int k = 0; k < sections; k++ )
				{
					Section section = (Section)sectionList.get(k);
					// Tagged sections are later traced back to the include they came from.
					section.setIncludeReference( include );
				}

				// Find the Unloadable Section... entry, which indicates
				// where in the sections list this list needs to be placed.
				// Then remove it.

				int loop = 0;
				List list = view.getSections();
				int size = list.size();

				// loop ends at the index of the removed placeholder, or at the list size when
				// there is none, so the included sections are appended. Example: [A, placeholder,
				// B] becomes [A, B] with loop 1, and adding [X, Y] gives [A, X, Y, B].
				while( loop < size )
				{
					Section section = (Section)list.get(loop);
					if( "Unloadable Section...".equals( section.getName() ) )
					{
						list.remove( loop );
						break;
					}

					loop++;
				}

				// if there is a context name, only add that section list.
				//
				String contextName = include.getContextName();
				if( contextName != "" )
				{
					int j = 0;
					for( j = 0; j < sections; j++ )
					{
						Section s = (Section)sectionList.get(j);
						if( s.getName().equals( contextName ) )
						{
							view.getSections().add( loop, s );
							break;
						}
					}
				}

				// add all
				else
				{
					view.getSections().addAll( loop, sectionList );
				}

				sasReport.setView( view );
			}
        }
     }

	// put all of the included Datasets/IQData objects
	// into the parsedTree parent.

	void upDateData(SASReport sasReport)
					 throws IOException
	{
		Data data = sasReport.getData();
		List includeList = data.getIncludeList();
		int includes = includeList.size();

		if( includes == 0 )
		{
			return;
		}

		for( int i = 0; i < includes; i++ )
		{
			Include include = (Include)includeList.get(i);
			String file = include.getFile();
			SASReport newSASReport = getIncludeSASReport( file, "Data" );

			if( newSASReport!= null )
			{
				// Each IQData is tagged with its include, as views and schemes are.
				List IQDataList = newSASReport.getData().getIQDataList();
				int iqDatas = IQDataList.size();

				for( int k = 0; k < iqDatas; k++ )
				{
					IQData iqDataObject = (IQData)IQDataList.get(k);
					iqDataObject.setIncludeReference( include );
				}

				// Find the Unloadable IQData... entry, which indicates
				// where in the data list this list needs to be placed.
				// Then remove it.

				int added = 0;
				List list = data.getIQDataList();
				int size = list.size();

				// Same placeholder rule as for views, keyed by "Unloadable IQData...". A null or
				// empty context name adds every IQData.
				while( added < size )
				{
					IQData iqDataObject = (IQData)list.get(added);
					if( "Unloadable IQData...".equals( iqDataObject.getName() ) )
					{
						list.remove( added );
						break;
					}

					added++;
				}

				String contextName = include.getContextName();
				if(contextName != null && contextName.length() != 0)
				{
					for (int j = 0; j < iqDatas; j++)
					{
						IQData iqDataObject = (IQData)IQDataList.get(j);
						if (iqDataObject.getName().equals(contextName))
						{
							data.getIQDataList().add(added, iqDataObject);
							break;
						}
					}
				}

				// add all
				else
				{
					data.getIQDataList().addAll( added, IQDataList );
				}

				sasReport.setData( data );
			}
		}
	}

	private String adjustGMTinput( String dateValue )
	{
		// Strip out an existing colon in the GMT

		StringBuffer s = new StringBuffer( dateValue );
		// Accepts "+hh:mm" by dropping the colon so the "Z" pattern can parse "+hhmm". A value
		// already without a colon passes through unchanged.
		char tempChar = s.charAt( 22 );
		if( tempChar == ':' )
			s = s.deleteCharAt( 22 );

		return s.toString();
	}

	private String adjustGMToutput( Date javaDate )
	{
		// Add a colon in the GMT

	String dateString = _fullDateFormatter.format( javaDate );
		StringBuffer s = new StringBuffer( dateString );
		// Turns "+hhmm" into "+hh:mm". This holds only while the formatter writes a four-digit
		// year, so the offset stays at index 19.
		s.insert( 22, ':' );

		return s.toString();
	}

	IncludeHandler getIncludeHandler()
	{
		// Created lazily. Passing null to setIncludeHandler makes the next call fall back to a new
		// default handler.
		if( _includeHandler == null )
		{
			_includeHandler = new DefaultIncludeHandler();
		}

		return _includeHandler;
	}

	void setIncludeHandler( IncludeHandler includeHandler )
	{
		_includeHandler = includeHandler;
	}
}
