/*
 * Shows a dashboard object's general properties, with the name field held by this tab instead of
 * the base panel. dataValidate stamps a modified date on the backing entry, then checks a changed
 * name for legal syntax and an unchanged extension. onParentOK sets a flag, so the next
 * saveSettingsAndCleanUp renames through the nested helper and then clears the flag. The displayed
 * modification date comes from a stored timestamp, falling back to the base tab when that
 * timestamp is 0.0.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilMisc;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.Entry;
import com.ralnoro.report.repository.EntryInstantiatorInterface;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.adapter.EntryInterfaceServiceAdapter;
import com.ralnoro.workspace.WATextField;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * General property tab for dashboard objects.
 */
public class DashboardObjectGeneralPropertyTab extends BIPTreeElementGeneralPropertyTab 
{
	private static final long serialVersionUID = 1L;
	
	// the name field is controlled by this tab
	private static final Config twiddleConfig( Config config )
	{
		// Making NAME user-controlled lets getUserControlledComponent return the field the
		// constructor fills. This is done in a static method because only static code can run
		// inside the super call.
		config.setUserControlled(( ConfigGeneralPanel.NAME ));
		return config;
	}
	
	private static final Logger log = Logger.getLogger( DashboardObjectGeneralPropertyTab.class.getName() );
	
	private Transformation _transformation;
	private DashboardObjectManagementUpdateHelper _rmHelper;   

    /**
     * The name at construction time; it is the baseline for change detection and the value
     * restored when a rename or validation fails.
     */
    private String _oldName;
    private String newName;
    private String tempNewName = "";

    /**
     * Set by onParentOK and cleared at the end of every saveSettingsAndCleanUp.
     */
    private boolean OKbutton;
       
	/**
	 * @param ti
	 * @param config
	 * @throws RemoteException
	 */
	public DashboardObjectGeneralPropertyTab( Root root, Tree containingTree, 
			int type, TypeInterface ti, Config config, Transformation localTransformation ) 
            throws RemoteException 
	{
		// The base tab is always given type 1; the constructor's type argument is not passed on.
		super( root, containingTree, 1, ti, twiddleConfig( config ) );
		_transformation = localTransformation;
		_rmHelper = new DashboardObjectManagementUpdateHelper( localTransformation );    
		// Filled from the transformation and then disabled and made non-editable, so in this state
		// the user cannot type a new name.
		WATextField nameField = (WATextField)getUserControlledComponent( ConfigGeneralPanel.NAME );
		nameField.setText( _transformation.getName() );
		nameField.setEnabled( false );
		nameField.setEditable( false );
		_oldName = _transformation.getName();
        setHelpProduct( "folderview" );
        setHelpTopic( "generaltab" );

	}
    
    // remember that OK was pressed so the rename is done once in saveSettingsAndCleanUp
    public void onParentOK() 
    {
		log.fine("entering");
       OKbutton = true;
       super.onParentOK();
    }
    
   public void saveSettingsAndCleanUp()
   {
        // Base settings are saved first; the rename follows only when OK was pressed.
        super.saveSettingsAndCleanUp();
 
        if( OKbutton )
        {
              WATextField nameField = (WATextField)getUserControlledComponent( ConfigGeneralPanel.NAME );
              String newName = nameField.getText();
              // The helper is called only when the text differs, for example "a.sas" to "b.sas".
              if( _oldName.equals( newName ) != true )
              {
                     _rmHelper.update( _oldName, newName );
              }
        }
        // Cleared whether or not a rename ran, so a later save without OK does not rename.
        OKbutton = false;
   }
    
	
	/**
	 * Carries out the rename against the dashboard entry behind the transformation.
	 */
	static class DashboardObjectManagementUpdateHelper
	{
		private static final Logger log = Logger.getLogger( DashboardObjectManagementUpdateHelper.class.getName() );
		
		private Transformation _transformation;
		
		DashboardObjectManagementUpdateHelper( Transformation localTransformation )
		{
			super();
			_transformation = localTransformation;
		}
		
		/**
		 * Fetches the entry, touches the transformation, then renames according to the entry's
		 * kind. On failure it logs at SEVERE, shows the error and tries to put the old name back
		 * on the transformation. It returns true on both paths.
		 */
		boolean update( String _oldName, String newName )
		{
			try
			{
				DashboardHelper dashbSvc = DashboardHelper.getInstance();
// Entry is expected to be either EntryInstantiatorInterface or EntryInterfaceServiceAdapter
				EntryInterface dfEntry = dashbSvc.getDashboardFrameworkObject( _transformation );
				_transformation.touch();
	
				if( dfEntry instanceof EntryInstantiatorInterface )
				{
					dfEntry.renameTo( newName );
				}
				else if( dfEntry instanceof EntryInterfaceServiceAdapter )
				{
					SmartDashboardFramework sd = (SmartDashboardFramework)dfEntry.getMetadataObject();
					Transformation tf = (Transformation)sd.getRepositoryEntity();
					EntryInterfaceServiceAdapter eisa = (EntryInterfaceServiceAdapter)dfEntry;
					// Adapter entries get a composite name of the new name, public type and
					// transform role joined by '|', for example "Sales|T|R".
					eisa.renameTo( newName + "|" + tf.getPublicType() + "|" + tf.getTransformRole() );
				}
				else
				{
					// Error is not an Exception, so it is not caught below and reaches the caller.
					throw new Error( RB.getString( "Object.InvalidType.txt" ));
				}
				
	
				return true;
			}
			catch( Exception e )
			{
				String exMsg = e.getLocalizedMessage();
				// Falls back to toString when the exception has no localized message.
				if( exMsg == null ) exMsg = e.toString();
				String msg = RB.formatString( "GenPropTab.RenameFailed.fmt.txt",
						_oldName, newName, exMsg );
				log.log( Level.SEVERE, msg, e );
				UtilGui.displayError( msg );
				
				try
				{
					// Restore the old name after the failed rename.
					_transformation.setName( _oldName );
				}
				catch( RemoteException re )
				{
					re.printStackTrace();
				}
				return true;
			}
		}
	}

    
    /**
     * Validates the name entered on this tab. Overridden method.
     *
     * @return true if data is valid for this property tab, false otherwise.
     * @see BIPTreeElementGeneralPropertyTab#dataValidate
     */
    protected boolean dataValidate() throws RemoteException 
    {
        // A null field ends validation with false.
        WATextField nameField = (WATextField)getUserControlledComponent( ConfigGeneralPanel.NAME );
        
		try
		{
            // update the "last modified" timestamp
			DashboardHelper dashbSvc = DashboardHelper.getInstance();
			// The modified date is set to now on every validation, even when the name later fails;
			// any failure here is swallowed.
			EntryInterface dfEntry = dashbSvc.getDashboardFrameworkObject( _transformation );
			Date _today = new Date();
			dfEntry.setAttribute( "Modified Date", _today );
		}
		catch( Exception e )
		{
			String exMsg = e.getLocalizedMessage();
			if( exMsg == null ) exMsg = e.toString();
		}

		if( nameField != null ) 
		{
            newName = nameField.getText();
            log.fine("oldName: " + _oldName + ", newName=" + newName );

            //rename operation
            try 
			{
            	// validateName reports an invalid name by throwing IllegalArgumentException; the
            	// field is then reset to the old name, focused, and false is returned.
            	Entry.validateName(newName);
			}
            catch( IllegalArgumentException iae )
			{
            	String exMsg = iae.getLocalizedMessage();
            	if( exMsg == null ) exMsg = iae.toString();
                String msg = RB.formatString( "GenPropTab.RenameFailed.fmt.txt",
                   _oldName, newName, exMsg );
                log.log( Level.WARNING, msg);
                UtilGui.displayError( msg );
                nameField.grabFocus();
                nameField.setText( _oldName );
                return false;
			}
            
             // An unchanged name is accepted without checking the extension.
             if ( _oldName.equals(newName)) return true;
             
                /* Must check to make sure filename extension matches */
  				if( !extensionMatch(_oldName, newName) && !tempNewName.equals(newName) )
				{
					String msg = RB.formatString( "GenPropTab.ExtensionChangeNotAllowed.fmt.txt",
							_oldName, newName );
					UtilGui.displayWarning(  msg );
					log.log( Level.WARNING, msg);
					nameField.grabFocus();
					nameField.setText( _oldName );
					return false;
				}
  				return true;
		}

        return false;
    }
    
    /**
     * Compares the text after the last '.', treating a name with no dot as having an empty
     * extension, so "a" and "b" match but "a" and "b.x" do not. The _oldName field is used; the
     * oldName argument is not read.
     */
    boolean extensionMatch( String oldName, String newName ) {
		String oldNameExt = "";
		String newNameExt = "";
		int oldNameExtOffset = _oldName.lastIndexOf('.');
		int newNameExtOffset = newName.lastIndexOf('.');
		if( oldNameExtOffset != -1 )
			oldNameExt = _oldName.substring(oldNameExtOffset+1);
		if( newNameExtOffset != -1 )
			newNameExt = newName.substring(newNameExtOffset+1);

		if( oldNameExt.equals(newNameExt) ) {
			return true;
		}
		return false;
	}
    
    /**
     * Returns the date and time last modified
     * @return Date string
     * @throws RemoteException 
     */
    protected String getDateModifiedValue() throws RemoteException
    {
  		// get the date
           double lastUpdatedAsJavaDouble = DashboardFrameworkLogicalObject.getAssociatedTimestampValue(_transformation, "Modified Date"); 
           // 0.0 means no usable timestamp
           if( lastUpdatedAsJavaDouble != 0.0 ) {
               // The stored double is converted to a date string by convertToSasDate and then
               // formatted for display by UtilMisc.convertDate.
               String rawSasDateAsString = DashboardFrameworkLogicalObject.convertToSasDate( lastUpdatedAsJavaDouble );
               return UtilMisc.convertDate( rawSasDateAsString );
           }
           else {
   			// A zero timestamp falls through to the base tab's date.
   			log.warning("lastUpdatedAsJavaDouble == 0.0");
           }
           // otherwise, use the default method...
           return super.getDateModifiedValue();
   }
    
}
