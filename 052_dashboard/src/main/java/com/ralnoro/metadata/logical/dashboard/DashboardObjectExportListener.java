/*
 * Exports dashboard framework objects during a promotion operation. analyzeObjectsToExport checks
 * each listed item's dependent objects before export. exportContent writes each object's own
 * stream, plus any dependent streams, to the operation's content handler. createExportItem builds
 * the items that carry this listener's type key. The type key given at construction is shared by
 * all of these and supplies the public type label written with each object's main content.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.UtilMisc;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.metadata.promotion.AbstractExportListener;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.services.TransportException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DashboardObjectExportListener extends AbstractExportListener
{
	private static final Logger log = Logger.getLogger( DashboardObjectExportListener.class.getName() );
    /**
     * Selects the public type string used as the content label for each object's stream; it is
     * also handed to every export item this listener creates.
     */
    private DashboardUtil.TYPE_KEY       type_key;

    public DashboardObjectExportListener( TransportableTypeInterface type, DashboardUtil.TYPE_KEY type_key ) 
	{
        super( type );
        this.type_key = type_key;
		log.fine("entering");
	}

    /**
     * For each item, loads the object from the operation's server by its id and adds its main
     * stream under that id, labelled with the public type. Each dependent stream is added under
     * the same id, keyed by its map key. An empty list writes nothing and returns 0. Any
     * exception, including TransportException, is rethrown as an IOException with the original as
     * its cause.
     */
    public int exportContent( ExportOperationInterface operation, List objects ) throws TransportException, IOException
	{
        log.fine("DashboardObjectExportListener Invoked");
        Log exportLogger = operation.getLogger();
        ContentHandlerInterface contentHandler = operation.getContentHandler();

        try
		{
            // The 1-based counter is used only in the fine-level log lines.
            int i = 1;
            for( Iterator objectItor = objects.iterator(); objectItor.hasNext(); )
            {
                ExportItemInterface exportItem = (ExportItemInterface)objectItor.next();
                String fqid = exportItem.getID();             
                log.fine( "objects[" + i + "] = " + fqid );
                i++;

                // Get single dashboard object from metadata
                SmartDashboardFramework smartObj = DashboardFrameworkType.getSmartDashboardFrameworkObject( operation.getServer(), fqid );
                String name = smartObj.getName();
                fireDisplayMessage( UtilMisc.getMessage( RB.getStringResource( "DashboardListener.StatusIndicator.fmt.txt" ), name ) );
                log.fine("dashboard object: " + name + " (" + DashboardUtil.getPublicType( type_key ) + ")");
				
				// The service object must be an EntryInterface to supply the stream; any other
				// type fails the cast and is rewrapped as an IOException below.
				EntryInterface ei = (EntryInterface)smartObj.newServiceObject();
                // write the export document
                InputStream iStream = ei.getInputStream();
				
                // add the object's stream to the export content
                contentHandler.addBinaryContent( fqid, DashboardUtil.getPublicType( type_key ), iStream );
				
				// A null map means there are no dependents, so only the main stream is written for
				// this object.
				Map<String, InputStream> depObjMap = DashboardUtil.getDependentObjectsByStream( smartObj, operation );
				// write the dependent objects, if they exist
                if( depObjMap != null )
                {
					Iterator<Map.Entry<String, InputStream>> itor = depObjMap.entrySet().iterator();
					while( itor.hasNext() )
					{
						Map.Entry<String, InputStream> itorEntry = itor.next();
						contentHandler.addBinaryContent( fqid, itorEntry.getKey(), itorEntry.getValue() );
				}
                }

                // Logs a count of 1 for each exported item, after its main and dependent content
                // are written.
                exportLogger.info( UtilMisc.getMessage( RB.getStringResource( "DashboardListener.ExportContentItemCount.fmt.txt" ),
                    Integer.toString( 1 ), exportItem.toString() ) );
			}
			return 0;
		}
        catch( Exception ex )
		{
            throw (IOException)new IOException( ex.getMessage() ).initCause( ex );
		}
	}

    
    
    
    /**
     * Promotion types other than 0 are rejected before any lookup, and that MdException is thrown
     * directly rather than rewrapped. Returns 4 at the first object whose dependents fail
     * verification, leaving later items unchecked. Returns 0 if every object passes or the list is
     * empty. Failures inside the loop become an MdException with the cause kept.
     */
    public int analyzeObjectsToExport( ExportOperationInterface operation, List objects ) throws MdException
	{
        if( operation.getPromotionType() != 0 )
        	throw new MdException( RB.getStringResource( "Export.IllegalOperation.txt" ) );

		try
		{
			// Get single dashboard from metadata
			for( Iterator itor = objects.iterator(); itor.hasNext(); )
			{
				ExportItemInterface exportItem = (ExportItemInterface)itor.next();
				String fqid = exportItem.getID();
	
				// Verify the dashboard object's dependent objects
				SmartDashboardFramework smartObj = DashboardFrameworkType.getSmartDashboardFrameworkObject( operation.getServer(), fqid );
				if( !DashboardUtil.verifyDependentObjects( smartObj, operation, RB.getResources(),
						"Export.MissingDependent.txt" ) )
					return 4;
			}
			return 0;
		}
        catch( Exception ex )
		{
            throw (MdException)new MdException( ex.getMessage() ).initCause( ex );
		}
	}
    
    
    
    
    /**
     * Each item is created with this listener's type key, so it matches the type label used in
     * exportContent.
     */
    public ExportItemInterface createExportItem( String name, String id, TransportableTypeInterface type )
	{
		return new DashboardFrameworkExportItem( name, id, type, type_key );
	}

}
