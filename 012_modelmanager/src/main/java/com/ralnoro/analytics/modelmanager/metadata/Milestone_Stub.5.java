package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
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
 * Client-side proxy for a remote milestone folder object. It holds no state of its own. Every
 * method packs its arguments and sends the call through the inherited remote reference, so each
 * call is a network round trip and can fail with RemoteException.
 */
public final class Milestone_Stub
    extends RemoteStub
    implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each remote method has one reflective handle, passed to invoke together with that method's
     * hash. Overloads such as getItemSublist, getMMPath and getPath each need their own handle and
     * hash, because the two are tied to the exact parameter list.
     */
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
    private static Method $method_getKeywords_92;
    private static Method $method_getLockedBy_93;
    private static Method $method_getMMAttribute_94;
    private static Method $method_getMMAttributes_95;
    private static Method $method_getMMPath_96;
    private static Method $method_getMMPath_97;
    private static Method $method_getMMUserAttributes_98;
    private static Method $method_getMilestoneActions_99;
    private static Method $method_getMilestoneId_100;
    private static Method $method_getMilestoneType_101;
    private static Method $method_getModifyDate_102;
    private static Method $method_getName_103;
    private static Method $method_getNote_104;
    private static Method $method_getNoteAsString_105;
    private static Method $method_getObjectProperties_106;
    private static Method $method_getObjectURI_107;
    private static Method $method_getOwner_108;
    private static Method $method_getParent_109;
    private static Method $method_getParentPath_110;
    private static Method $method_getParents_111;
    private static Method $method_getPath_112;
    private static Method $method_getPath_113;
    private static Method $method_getPathUrl_114;
    private static Method $method_getPaths_115;

    /**
     * Every method below follows one pattern. It builds an argument array, calls invoke, casts the
     * result and sorts any failure by type. Only the method handle, the hash, the arguments and
     * the set of declared checked exceptions differ.
     */
    public String getGUID()
        throws RemoteException
    {
        try
        {
            // A null argument array stands for a method with no parameters. It is not an array
            // holding one null.
            Object args[] = null;
            // The long is the method hash that RemoteRef.invoke sends so the remote side can pick
            // the target method. If the signature changes, the hash and the handle must change
            // with it, or the call will reach the wrong method or fail to dispatch.
            Object result = ref.invoke(this, $method_getGUID_75, args, 3260985488095191836L);
            // A null result passes the cast unchanged. A result of any other type throws
            // ClassCastException, which is not caught here and reaches the caller.
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions are caught first so that they pass through as they are. Without
            // this they would fall into the catch-all below and be wrapped.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Transport and remote failures keep their own type. This catch must come before the
            // catch for Exception.
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Any checked exception that this method does not declare is wrapped in
            // UnexpectedException. That class is a RemoteException, so callers only ever see the
            // declared throws list.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * From here on, methods that declare ServiceException pass it through untouched. Methods that
     * declare only RemoteException, such as getGUID and getName, receive a remote ServiceException
     * wrapped in UnexpectedException instead.
     */
    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getGeneralProperties_76, args, -7399677858684942998L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            // ServiceException is caught after RemoteException and before Exception. If it were
            // moved below the catch for Exception, it would be wrapped rather than rethrown.
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getGroups()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getGroups_77, args, -563451600141922064L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getHistory()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getHistory_78, args, -4171200044995156183L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getHistoryAsString_79, args, 6644789292711526358L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getIdentifier()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getIdentifier_80, args, -8978735495292764410L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getIdentities_81, args, 3284329200960785564L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getImplementors()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getImplementors_82, args, -1342738320897971246L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getIndicatorDefined()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getIndicatorDefined_83, args, 8773190400344571600L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single name argument goes in slot 0. The order in the array must match the parameter
     * order of the remote method.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = name;
            Object result = ref.invoke(this, $method_getItem_84, args, 4163538316302492373L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Class argument is sent as a value, so the remote side must be able to load that class.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = itemClass;
            Object result = ref.invoke(this, $method_getItemByClass_85, args, 1826641818706392452L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = type;
            Object result = ref.invoke(this, $method_getItemByType_86, args, -3051022734743352874L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both index arguments are sent as they are, with no range check here. Any bounds rule is
     * applied on the remote side, and a failure comes back as one of the exceptions handled below.
     */
    public List getItemSublist(int fromIndex, int toIndex)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            // An Object array cannot hold primitives, so each int is boxed. The remote side
            // unboxes it back to int for the target signature.
            args[0] = new Integer(fromIndex);
            args[1] = new Integer(toIndex);
            Object result = ref.invoke(this, $method_getItemSublist_87, args, -7077934152128504106L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This overload has its own handle and hash, distinct from the two-argument version. Sharing
     * them would send this call to the other method.
     */
    public List getItemSublist(int fromIndex, int toIndex, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = new Integer(fromIndex);
            args[1] = new Integer(toIndex);
            args[2] = type;
            Object result = ref.invoke(this, $method_getItemSublist_88, args, 2883209696978963991L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getItems_89, args, -5479756850677035350L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = itemClass;
            Object result = ref.invoke(this, $method_getItemsByClass_90, args, -8715157264329806954L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = type;
            Object result = ref.invoke(this, $method_getItemsByType_91, args, 6864106479745156699L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * getKeywords declares only RemoteException, so a checked failure on the remote side arrives
     * here as UnexpectedException.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getKeywords_92, args, -232382517811083357L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getLockedBy()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getLockedBy_93, args, 5286113507560349541L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getMMAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = attributeName;
            Object result = ref.invoke(this, $method_getMMAttribute_94, args, 8535787158898804190L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMMAttributes_95, args, 8995795646770976036L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMMPath_96, args, 7160793460500681065L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Unlike getMMPath(), this overload declares no ServiceException, so a ServiceException raised
     * remotely reaches the caller wrapped in UnexpectedException.
     */
    public String getMMPath(String value)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getMMPath_97, args, 2975879766245060420L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMMUserAttributes_98, args, 7167995970191445370L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getMilestoneActions()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneActions_99, args, -8333302761075804537L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The cast is to Integer rather than int, so a null result from the remote side is returned as
     * null and not unboxed here.
     */
    public Integer getMilestoneId()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneId_100, args, 8849165277532243628L);
            return (Integer)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Return values cross the wire by value or as remote references, so MilestoneType must be
     * serializable or remote on both ends for this call to succeed.
     */
    public MilestoneType getMilestoneType()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneType_101, args, -8471228128227156080L);
            return (MilestoneType)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Date comes back as a copy made by deserialization, so changing it does not affect the
     * remote object.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModifyDate_102, args, -6340275859991883193L);
            return (Date)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getName()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getName_103, args, 6317137956467216454L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNote_104, args, 5211786214878768372L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNoteAsString_105, args, -2232222822509168669L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectProperties_106, args, 3790727268128200946L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectURI_107, args, -3389451203774971578L);
            return (URI)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getOwner_108, args, 6336215406482676905L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The parent is typed as FolderInterface. Whatever arrives must be castable to that interface
     * on this side, or ClassCastException is thrown.
     */
    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParent_109, args, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getParentPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getParentPath_110, args, 7561765735949755548L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParents_111, args, -571488120429575443L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * getPath() declares only RemoteException, while getPath(String) also declares
     * ServiceException. The same failure on the remote side therefore reaches callers in different
     * forms depending on which overload they use.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPath_112, args, -5251162632552855607L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getPath_113, args, -7796083542636641799L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it adds no catch. It is rethrown unchanged by
     * the RuntimeException catch like any other runtime failure.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPathUrl_114, args, -5852690016123371910L);
            return (PathUrl)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single String argument goes in slot 0. The list that comes back is a deserialized copy,
     * so changing it does not reach the remote object.
     */
    public List getPaths(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getPaths_115, args, 4691299650759510396L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
