package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A stub representing a Template
 */
public final class Template_Stub extends RemoteStub 
implements TemplateInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each of these fields is handed to ref.invoke as the Method being called, so the call routing
     * of every stub method below depends on its field. Overloaded names get separate fields, such
     * as _85 and _86 for getItemSublist, and each must stay paired with its matching overload.
     */
    private static Method $method_getFolderType_72;
    private static Method $method_getGUID_73;
    private static Method $method_getGeneralProperties_74;
    private static Method $method_getGroups_75;
    private static Method $method_getHistory_76;
    private static Method $method_getHistoryAsString_77;
    private static Method $method_getIdentifier_78;
    private static Method $method_getIdentities_79;
    private static Method $method_getImplementors_80;
    private static Method $method_getIndicatorDefined_81;
    private static Method $method_getItem_82;
    private static Method $method_getItemByClass_83;
    private static Method $method_getItemByType_84;
    private static Method $method_getItemSublist_85;
    private static Method $method_getItemSublist_86;
    private static Method $method_getItems_87;
    private static Method $method_getItemsByClass_88;
    private static Method $method_getItemsByType_89;
    private static Method $method_getKeywords_90;
    private static Method $method_getLifecycleTemplates_91;
    private static Method $method_getLockedBy_92;
    private static Method $method_getMMAttribute_93;
    private static Method $method_getMMAttributes_94;
    private static Method $method_getMMPath_95;
    private static Method $method_getMMPath_96;
    private static Method $method_getMMUserAttributes_97;
    private static Method $method_getModifyDate_98;
    private static Method $method_getName_99;
    private static Method $method_getNote_100;
    private static Method $method_getNoteAsString_101;
    private static Method $method_getObjectProperties_102;
    private static Method $method_getObjectURI_103;
    private static Method $method_getOwner_104;
    private static Method $method_getParent_105;
    private static Method $method_getParentPath_106;
    private static Method $method_getParents_107;
    private static Method $method_getPath_108;
    private static Method $method_getPath_109;
    private static Method $method_getPathUrl_110;
    private static Method $method_getPaths_111;

    /**
     * Returns the type of folder.
     * 
     * @return The type of the folder.
     */
    public String getFolderType() throws ServiceException, RemoteException
    {
        try {
            // The long literal is the hash argument of RemoteRef.invoke. It has to match the one
            // the receiving side expects for this exact method signature, so changing the name,
            // parameter types or return type without updating it breaks dispatch. A null argument
            // array is passed because the method takes no parameters.
            Object result = ref.invoke( this, $method_getFolderType_72, null, 82485119353721794L );
            // A null result passes the cast and is returned as null. A result of another type
            // throws ClassCastException inside the try, and the RuntimeException clause below
            // rethrows it unchanged.
            return ( String ) result;
        } catch ( RuntimeException e ) {
            // RuntimeException is rethrown first so unchecked failures reach the caller as they
            // are. This clause has to stay ahead of the catch of Exception, or they would be
            // wrapped in UnexpectedException.
            throw e;
        } catch ( RemoteException e ) {
            // RemoteException is rethrown as is, so transport and marshalling failures keep their
            // own type. The clause sits before the catch of Exception so they are not wrapped a
            // second time.
            throw e;
        } catch ( ServiceException e ) {
            // ServiceException is declared by this method and passes through unchanged. Removing
            // this clause would turn a ServiceException raised by the remote call into an
            // UnexpectedException.
            throw e;
        } catch ( Exception e ) {
            // Anything left is a checked exception this method does not declare. It is wrapped in
            // UnexpectedException, a RemoteException subtype, so the declared throws clause still
            // holds, and the original is kept as the cause.
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the GUID associated with this object.
     * 
     * @return The GUID associated with this object.
     */
    public String getGUID() throws RemoteException
    {
        try {
            // This method takes no parameters, so the argument array is null.
            Object result = ref.invoke( this, $method_getGUID_73, null, 3260985488095191836L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            // getGUID declares only RemoteException, so a ServiceException coming back from this
            // call lands here and reaches the caller wrapped in UnexpectedException. The same
            // holds for getIndicatorDefined, getKeywords, getMMPath(String), getName, getOwner and
            // getPath().
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the general properties of this object.
     * 
     * @return The general properties of this object.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getGeneralProperties_74, null, -7399677858684942998L );
            return ( Map ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the groups associated with this object.
     * 
     * @return The groups associated with this object.
     */
    public List getGroups() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getGroups_75, null, -563451600141922064L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the history associated with this object.
     * 
     * @return The history associated with this object.
     */
    public List getHistory() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getHistory_76, null, -4171200044995156183L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the history of this object as a string.
     * 
     * @return The history of this object as a string.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getHistoryAsString_77, null, 6644789292711526358L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the identifier of this object.
     * 
     * @return The identifier of this object.
     */
    public String getIdentifier() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getIdentifier_78, null, -8978735495292764410L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the identities associated with this object.
     * 
     * @return The identities associated with this object.
     */
    public List getIdentities() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getIdentities_79, null, 3284329200960785564L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the implementors of this object.
     * 
     * @return The implementors of this object.
     */
    public List getImplementors() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getImplementors_80, null, -1342738320897971246L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the IndicatorDefined associated with this object.
     * 
     * @return The IndicatorDefined associated with this object.
     */
    public String getIndicatorDefined() throws RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getIndicatorDefined_81, null, 8773190400344571600L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a MetadataInterface object.
     * 
     * @param uri The item to look up.
     * @return A MetadataInterface object.
     */
    public MetadataInterface getItem( String uri ) throws ServiceException, RemoteException
    {
        try {
            // Arguments go in an Object array whose order must match the parameter order of the
            // remote method. A null uri is sent as a null element; the stub does not check it.
            Object result = ref.invoke( this, $method_getItem_82, new Object[] { uri }, 4163538316302492373L );
            return ( MetadataInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the named item of the given metadata class.
     * 
     * @param name The item name.
     * @param metadataClass The metadata class of the item.
     * @return The matching item.
     */
    public MetadataInterface getItemByClass( String name, Class metadataClass ) throws ServiceException, RemoteException
    {
        try {
            // Both arguments are marshalled, including the Class object, so the receiving side
            // must be able to resolve that class when it unmarshals the call.
            Object result = ref.invoke( this, $method_getItemByClass_83, new Object[] { name, metadataClass },
                    1826641818706392452L );
            return ( MetadataInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the named item of the given type.
     * 
     * @param name The item name.
     * @param uri The type of the item.
     * @return The matching item.
     */
    public MetadataInterface getItemByType( String name, String uri ) throws ServiceException, RemoteException
    {
        try {
            // The order name, then uri, must match the remote parameter order. Swapping them would
            // still marshal, since both are Strings, but would pass the values into the wrong
            // parameters.
            Object result = ref.invoke( this, $method_getItemByType_84, new Object[] { name, uri },
                    -3051022734743352874L );
            return ( MetadataInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a sublist of the items of this object.
     * 
     * @param skip Number of items to skip.
     * @param maximum Maximum number of items to return.
     * @return A sublist of the items of this object.
     */
    public List getItemSublist( int skip, int maximum ) throws ServiceException, RemoteException
    {
        try {
            // The int parameters are boxed because the argument array holds only objects. skip and
            // maximum are forwarded as given, with no range check here, so negative or oversized
            // values reach the remote side unchanged.
            Object result = ref.invoke( this, $method_getItemSublist_85,
                    new Object[] { new Integer( skip ), new Integer( maximum ) }, -7077934152128504106L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a sublist of the items of this object for a given type.
     * 
     * @param skip Number of items to skip.
     * @param maximum Maximum number of items to return.
     * @param uri The type of the items.
     * @return A sublist of the items of this object.
     */
    public List getItemSublist( int skip, int maximum, String uri ) throws ServiceException, RemoteException
    {
        try {
            // This overload uses its own Method field and hash, separate from the two-argument
            // getItemSublist. Sharing the name is not enough to route the call, so the field and
            // hash must stay with this signature. The array order skip, maximum, uri follows the
            // parameter list.
            Object result = ref.invoke( this, $method_getItemSublist_86,
                    new Object[] { new Integer( skip ), new Integer( maximum ), uri }, 2883209696978963991L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the items of this object.
     * 
     * @return The items of this object.
     */
    public List getItems() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getItems_87, null, -5479756850677035350L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the items of this object for a given class.
     * 
     * @param metadataClass The metadata class of the items.
     * @return The matching items.
     */
    public List getItemsByClass( Class metadataClass ) throws ServiceException, RemoteException
    {
        try {
            // The single Class argument is marshalled the same way as in getItemByClass, so the
            // receiving side must be able to resolve it.
            Object result = ref.invoke( this, $method_getItemsByClass_88, new Object[] { metadataClass },
                    -8715157264329806954L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the items of this object for a given type.
     * 
     * @param uri The type of the items.
     * @return The matching items.
     */
    public List getItemsByType( String uri ) throws ServiceException, RemoteException
    {
        try {
            // The uri is forwarded as the only element of the argument array, with no check for
            // null or empty values here.
            Object result = ref.invoke( this, $method_getItemsByType_89, new Object[] { uri },
                    6864106479745156699L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the keywords of this object.
     * 
     * @return The keywords of this object.
     */
    public List getKeywords() throws RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getKeywords_90, null, -232382517811083357L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the lifecycle templates of this object.
     * 
     * @return The lifecycle templates of this object.
     */
    public List getLifecycleTemplates() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getLifecycleTemplates_91, null, -1020667790375177562L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns who has locked the object.
     * 
     * @return Who has locked the object.
     */
    public String getLockedBy() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getLockedBy_92, null, 5286113507560349541L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a named attribute.
     * 
     * @param name Name of the attribute.
     * @return The named attribute.
     */
    public String getMMAttribute( String name ) throws ServiceException, RemoteException
    {
        try {
            // The attribute name is the only argument. A null name is sent as a null element
            // rather than rejected by the stub.
            Object result = ref.invoke( this, $method_getMMAttribute_93, new Object[] { name },
                    8535787158898804190L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns all the attributes of this object.
     * 
     * @return All the attributes of this object.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getMMAttributes_94, null, 8995795646770976036L );
            return ( Map ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object.
     * 
     * @return The path of this object.
     */
    public String getMMPath() throws ServiceException, RemoteException
    {
        try {
            // This no-argument getMMPath is a different remote method from getMMPath(String), with
            // its own field and hash.
            Object result = ref.invoke( this, $method_getMMPath_95, null, 7160793460500681065L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object for the given name.
     * 
     * @param name A name for the object.
     * @return The path of this object for the given name.
     */
    public String getMMPath( String name ) throws RemoteException
    {
        try {
            // This overload declares only RemoteException, unlike the no-argument getMMPath, which
            // also declares ServiceException. A checked exception from this call other than
            // RemoteException is therefore wrapped below.
            Object result = ref.invoke( this, $method_getMMPath_96, new Object[] { name }, 2975879766245060420L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the user attributes of this object.
     * 
     * @return The user attributes of this object.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getMMUserAttributes_97, null, 7167995970191445370L );
            return ( Map ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the modification date of this object.
     * 
     * @return The modification date of this object.
     */
    public Date getModifyDate() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getModifyDate_98, null, -6340275859991883193L );
            return ( Date ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the name of this object.
     * 
     * @return The name of this object.
     */
    public String getName() throws RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getName_99, null, 6317137956467216454L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the notes of this object.
     * 
     * @return The notes of this object.
     */
    public List getNote() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getNote_100, null, 5211786214878768372L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the note of this object as a string.
     * 
     * @return The note of this object as a string.
     */
    public String getNoteAsString() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getNoteAsString_101, null, -2232222822509168669L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the object properties of this object.
     * 
     * @return The object properties of this object.
     */
    public List getObjectProperties() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getObjectProperties_102, null, 3790727268128200946L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the URI of this object.
     * 
     * @return The URI of this object.
     */
    public URI getObjectURI() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getObjectURI_103, null, -3389451203774971578L );
            return ( URI ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the owner of this object.
     * 
     * @return The owner of this object.
     */
    public String getOwner() throws RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getOwner_104, null, 6336215406482676905L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the parent folder of this object.
     * 
     * @return The parent folder of this object.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getParent_105, null, -2900055588143422843L );
            return ( FolderInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path to the parent of this object.
     * 
     * @param associationName An association name.
     * @return The path to the parent of this object.
     */
    public String getParentPath( String associationName ) throws ServiceException, RemoteException
    {
        try {
            // associationName is passed through unchanged as the only argument.
            Object result = ref.invoke( this, $method_getParentPath_106, new Object[] { associationName },
                    7561765735949755548L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the parents of this object.
     * 
     * @return The parents of this object.
     */
    public List getParents() throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke( this, $method_getParents_107, null, -571488120429575443L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object.
     * 
     * @return The path of this object.
     */
    public String getPath() throws RemoteException
    {
        try {
            // This no-argument getPath declares only RemoteException, while getPath(String) below
            // also declares ServiceException. Each has its own field and hash.
            Object result = ref.invoke( this, $method_getPath_108, null, -5251162632552855607L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object for the given name.
     * 
     * @param name A name for this object.
     * @return The path of this object for the given name.
     */
    public String getPath( String name ) throws ServiceException, RemoteException
    {
        try {
            // Separate overload from getPath(); the field _109 and this hash belong to the
            // String-argument signature.
            Object result = ref.invoke( this, $method_getPath_109, new Object[] { name }, -7796083542636641799L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path URL of this object.
     * 
     * @return The path URL of this object.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException
    {
        try {
            // IllegalStateException appears in the throws clause, but it is unchecked. If the call
            // raises it, the RuntimeException clause rethrows it unchanged rather than wrapping
            // it.
            Object result = ref.invoke( this, $method_getPathUrl_110, null, -5852690016123371910L );
            return ( PathUrl ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the paths of this object for the given name.
     * 
     * @param newname A name for this object.
     * @return The paths of this object for the given name.
     */
    public List getPaths( String newname ) throws ServiceException, RemoteException
    {
        try {
            // The parameter name newname is forwarded like any other String argument, as the
            // single element of the array.
            Object result = ref.invoke( this, $method_getPaths_111, new Object[] { newname }, 4691299650759510396L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }
}
