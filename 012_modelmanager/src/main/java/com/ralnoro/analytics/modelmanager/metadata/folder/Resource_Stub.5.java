package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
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
 * Remote call stubs for the folder and metadata methods. Each stub forwards
 * its call through the inherited remote reference and converts the result or failure.
 */
public final class Resource_Stub
    extends RemoteStub
    implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Each getter passes exactly one of these Method objects to ref.invoke along with its own
     * hash. Overloads such as getItemSublist get separate fields (87 and 88) because each
     * signature is a separate remote method.
     */
    private static Method $method_getFolderType_74;

    private static Method $method_getGUID_75;

    private static Method $method_getGeneralProperties_76;

    private static Method $method_getGroups_77;

    private static Method $method_getHistory_78;

    private static Method $method_getHistoryAsString_79;

    private static Method $method_getIdentifier_80;

    private static Method $method_getIdentities_81;

    private static Method $method_getImplementors_82;

    private static Method $method_getIndicatorDefined_83;

    private static Method $method_getItem_84;

    private static Method $method_getItemByClass_85;

    private static Method $method_getItemByType_86;

    private static Method $method_getItemSublist_87;

    private static Method $method_getItemSublist_88;

    private static Method $method_getItems_89;

    private static Method $method_getItemsByClass_90;

    private static Method $method_getItemsByType_91;

    private static Method $method_getKSDataset_92;

    private static Method $method_getKeywords_93;

    private static Method $method_getLiftDataset_94;

    private static Method $method_getLockedBy_95;

    private static Method $method_getMMAttribute_96;

    private static Method $method_getMMAttributes_97;

    private static Method $method_getMMPath_98;

    private static Method $method_getMMPath_99;

    private static Method $method_getMMUserAttributes_100;

    private static Method $method_getModifyDate_101;

    private static Method $method_getName_102;

    private static Method $method_getNote_103;

    private static Method $method_getNoteAsString_104;

    private static Method $method_getObjectProperties_105;

    private static Method $method_getObjectURI_106;

    private static Method $method_getOwner_107;

    private static Method $method_getParent_108;

    private static Method $method_getParentPath_109;

    private static Method $method_getParents_110;

    private static Method $method_getPath_111;

    private static Method $method_getPath_112;

    private static Method $method_getPathUrl_113;

    private static Method $method_getPaths_114;

    public String getFolderType()
        throws ServiceException, RemoteException
    {
        // The result variable is declared outside the try so it can be returned after the catch
        // branches, each of which leaves by throwing.
        String str;

        try
        {
            // The last argument is the hash that names this method to the server side. It is tied
            // to the method's signature, so renaming or changing parameters here without matching
            // it sends the call to the wrong method or makes it fail. A method with no parameters
            // passes null instead of an empty argument array.
            Object result = this.ref.invoke(this, $method_getFolderType_74, null, 82485119353721794L);

            // The cast is inside the try, so a reply of the wrong type surfaces as a
            // ClassCastException through the RuntimeException branch. A null reply passes the cast
            // and is returned as null.
            str = (String)result;
        }
        catch (RuntimeException e)
        {
            // Runtime failures, including ones carried back from the remote side, pass through
            // unchanged. This branch must stay above the Exception branch, or they would be
            // wrapped as unexpected.
            throw e;
        }
        catch (RemoteException e)
        {
            // Remote and transport failures are rethrown as they are. This branch must also come
            // before the Exception branch.
            throw e;
        }
        catch (ServiceException e)
        {
            // ServiceException is declared, so it is rethrown unchanged. This branch compiles
            // after the two above only because ServiceException is neither a RuntimeException nor
            // a RemoteException.
            throw e;
        }
        catch (Exception e)
        {
            // Any checked exception not named in the throws clause is wrapped in
            // UnexpectedException. That class is itself a RemoteException, so callers only ever
            // see the exception types declared on the method.
            throw new UnexpectedException("undeclared checked exception", e);
        }
        // Only reached when invoke returned and the cast succeeded; every failure path has already
        // thrown.
        return str;
    }

    public String getGUID()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getGUID_75, null, 3260985488095191836L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // getGUID does not declare ServiceException. A ServiceException raised by the remote
            // method therefore lands here and reaches the caller wrapped in UnexpectedException,
            // not as itself. getIndicatorDefined, getKeywords, getMMPath(String), getName,
            // getOwner and getPath() behave the same way.
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        Map map;

        try
        {
            Object result = this.ref.invoke(this, $method_getGeneralProperties_76, null, -7399677858684942998L);

            map = (Map)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return map;
    }

    public List getGroups()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getGroups_77, null, -563451600141922064L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public List getHistory()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getHistory_78, null, -4171200044995156183L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getHistoryAsString_79, null, 6644789292711526358L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public String getIdentifier()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getIdentifier_80, null, -8978735495292764410L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public List getIdentities()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getIdentities_81, null, 3284329200960785564L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public List getImplementors()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getImplementors_82, null, -1342738320897971246L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public String getIndicatorDefined()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getIndicatorDefined_83, null, 8773190400344571600L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        MetadataInterface item;

        try
        {
            // A null name is sent as a null element of the argument array; the stub does not
            // reject it.
            Object result = this.ref.invoke(this, $method_getItem_84, new Object[] { name }, 4163538316302492373L);

            item = (MetadataInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return item;
    }

    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        MetadataInterface item;

        try
        {
            // The Class argument is sent through Java serialization, so the named class has to be
            // loadable on the receiving side for the call to reach the remote method.
            Object result = this.ref.invoke(this, $method_getItemByClass_85, new Object[] { name, itemClass }, 1826641818706392452L);

            item = (MetadataInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return item;
    }

    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        MetadataInterface item;

        try
        {
            // Both strings are sent in this order, name first and type second. Reordering the
            // array without changing the remote signature would swap their meaning.
            Object result = this.ref.invoke(this, $method_getItemByType_86, new Object[] { name, type }, -3051022734743352874L);

            item = (MetadataInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return item;
    }

    public List getItemSublist(int fromIndex, int toIndex)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            // The ints are boxed because invoke takes an Object array, so the server receives
            // Integer values. This stub checks neither index nor their order, so something like
            // fromIndex 5 with toIndex 2 is sent as is.
            Object result = this.ref.invoke(this, $method_getItemSublist_87, new Object[] { new Integer(fromIndex), new Integer(toIndex) }, -7077934152128504106L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public List getItemSublist(int fromIndex, int toIndex, String type)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            // This overload adds the type argument and has its own Method field and hash. Swapping
            // either with the two-argument form would call the other overload.
            Object result = this.ref.invoke(this, $method_getItemSublist_88, new Object[] { new Integer(fromIndex), new Integer(toIndex), type }, 2883209696978963991L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public List getItems()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItems_89, null, -5479756850677035350L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            // Like getItemByClass, the Class argument must be loadable on the receiving side.
            Object result = this.ref.invoke(this, $method_getItemsByClass_90, new Object[] { itemClass }, -8715157264329806954L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemsByType_91, new Object[] { type }, 6864106479745156699L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public ContentInterface getKSDataset()
        throws ServiceException, RemoteException
    {
        ContentInterface content;

        try
        {
            // getKSDataset and getLiftDataset share a return type but have distinct Method fields
            // and hashes. Copying one stub to make the other needs both values changed.
            Object result = this.ref.invoke(this, $method_getKSDataset_92, null, 5652523177074071091L);

            content = (ContentInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return content;
    }

    public List getKeywords()
        throws RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getKeywords_93, null, -232382517811083357L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public ContentInterface getLiftDataset()
        throws ServiceException, RemoteException
    {
        ContentInterface content;

        try
        {
            Object result = this.ref.invoke(this, $method_getLiftDataset_94, null, 2659784340336862664L);

            content = (ContentInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return content;
    }

    public String getLockedBy()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getLockedBy_95, null, 5286113507560349541L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public String getMMAttribute(String name)
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            // The name is forwarded as the single argument; a null reply comes back as a null
            // String.
            Object result = this.ref.invoke(this, $method_getMMAttribute_96, new Object[] { name }, 8535787158898804190L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        Map map;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMAttributes_97, null, 8995795646770976036L);

            map = (Map)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return map;
    }

    public String getMMPath()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMPath_98, null, 7160793460500681065L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public String getMMPath(String argument)
        throws RemoteException
    {
        String str;

        try
        {
            // This is a separate overload from getMMPath() with its own Method field and hash.
            // Unlike the no-argument form, it does not declare ServiceException, so such a failure
            // arrives wrapped.
            Object result = this.ref.invoke(this, $method_getMMPath_99, new Object[] { argument }, 2975879766245060420L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        Map map;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMUserAttributes_100, null, 7167995970191445370L);

            map = (Map)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return map;
    }

    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        Date date;

        try
        {
            // The Date comes back through serialization, so a null reply is returned as null.
            Object result = this.ref.invoke(this, $method_getModifyDate_101, null, -6340275859991883193L);

            date = (Date)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return date;
    }

    public String getName()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getName_102, null, 6317137956467216454L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getNote_103, null, 5211786214878768372L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getNoteAsString_104, null, -2232222822509168669L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getObjectProperties_105, null, 3790727268128200946L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        URI uri;

        try
        {
            // A reply that is not a URI fails the cast inside the try and leaves through the
            // RuntimeException branch.
            Object result = this.ref.invoke(this, $method_getObjectURI_106, null, -3389451203774971578L);

            uri = (URI)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return uri;
    }

    public String getOwner()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getOwner_107, null, 6336215406482676905L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        FolderInterface folder;

        try
        {
            Object result = this.ref.invoke(this, $method_getParent_108, null, -2900055588143422843L);

            // The reply is returned only as a FolderInterface; a null reply is returned as null,
            // and callers have to allow for it.
            folder = (FolderInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return folder;
    }

    public String getParentPath(String argument)
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            // Same pattern as getPath(String), with its own Method field and hash. A null argument
            // is forwarded unchanged.
            Object result = this.ref.invoke(this, $method_getParentPath_109, new Object[] { argument }, 7561765735949755548L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getParents_110, null, -571488120429575443L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    public String getPath()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getPath_111, null, -5251162632552855607L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    public String getPath(String argument)
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            // This overload declares ServiceException, while getPath() does not. Each uses its own
            // Method field and hash.
            Object result = this.ref.invoke(this, $method_getPath_112, new Object[] { argument }, -7796083542636641799L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * IllegalStateException is unchecked, so declaring it changes no handling. If it is thrown, it
     * arrives unchanged through the RuntimeException branch.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        PathUrl pathUrl;

        try
        {
            Object result = this.ref.invoke(this, $method_getPathUrl_113, null, -5852690016123371910L);

            pathUrl = (PathUrl)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return pathUrl;
    }

    public List getPaths(String argument)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            // A null argument is sent as a null array element, as in the other one-argument stubs.
            Object result = this.ref.invoke(this, $method_getPaths_114, new Object[] { argument }, 4691299650759510396L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }
}
