package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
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
 * Client-side proxy for a remote customized-document folder. Every method forwards to the server
 * object through the inherited remote reference ref and keeps no state of its own, so each result
 * comes from the remote side at the time of the call.
 */
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field names one remote method for ref.invoke. Overloads such as getItemSublist,
     * getMMPath and getPath each need a field of their own, because this field and the hash passed
     * with it together choose which server method runs.
     */
    private static Method $method_getFolderTemplate_71;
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
    private static Method $method_getLockedBy_91;
    private static Method $method_getMMAttribute_92;
    private static Method $method_getMMAttributes_93;
    private static Method $method_getMMPath_94;
    private static Method $method_getMMPath_95;
    private static Method $method_getMMUserAttributes_96;
    private static Method $method_getModifyDate_97;
    private static Method $method_getName_98;
    private static Method $method_getNote_99;
    private static Method $method_getNoteAsString_100;
    private static Method $method_getObjectProperties_101;
    private static Method $method_getObjectURI_102;
    private static Method $method_getOwner_103;
    private static Method $method_getParent_104;
    private static Method $method_getParentPath_105;
    private static Method $method_getParents_106;
    private static Method $method_getPath_107;
    private static Method $method_getPath_108;
    private static Method $method_getPathUrl_109;
    private static Method $method_getPaths_110;

    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        // The catch clauses are ordered on purpose. Unchecked exceptions are rethrown first and
        // unchanged, including a ClassCastException from the cast of the result. RemoteException
        // and ServiceException then pass through because the method declares them. Any other
        // checked exception is wrapped in UnexpectedException, which is itself a RemoteException,
        // so callers never receive a checked type this method does not declare.
        try {
            // The long argument is the method hash the server matches against its own methods. It
            // must stay paired with the Method field beside it; pairing a field with another
            // method's hash runs a different remote method or makes the call fail. No arguments
            // are sent here, so the argument array is null.
            return ((FolderTemplate) ref.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // This clause must stay last: it should see only checked exceptions that none of the
            // clauses above matched.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getFolderType_72, null, 82485119353721794L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike most methods here, getGUID declares no ServiceException. A ServiceException raised on
     * the server for this call is not rethrown as itself; it reaches the caller wrapped in
     * UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            return ((Map) ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getGroups() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getGroups_75, null, -563451600141922064L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getHistory() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getHistory_76, null, -4171200044995156183L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getHistoryAsString_77, null, 6644789292711526358L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getIdentifier_78, null, -8978735495292764410L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getIdentities() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getIdentities_79, null, 3284329200960785564L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getImplementors() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getImplementors_80, null, -1342738320897971246L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so, as with getGUID, a ServiceException from the server
     * arrives wrapped in UnexpectedException.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getIndicatorDefined_81, null, 8773190400344571600L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String $param_String_1) throws ServiceException, RemoteException {
        try {
            // The single argument travels as a one-element array, and the result is cast to
            // MetadataInterface. A result of another type fails the cast, and the resulting
            // ClassCastException is rethrown unchanged.
            return ((MetadataInterface) ref.invoke(this, $method_getItem_82, new Object[]{$param_String_1}, 4163538316302492373L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByClass(String $param_String_1, Class $param_Class_2) throws ServiceException, RemoteException {
        try {
            // The String and the Class are sent in parameter order. Reordering the array would no
            // longer match the server method's signature.
            return ((MetadataInterface) ref.invoke(this, $method_getItemByClass_83, new Object[]{$param_String_1, $param_Class_2}, 1826641818706392452L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByType(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
        try {
            // Both arguments are Strings, so their order cannot be checked by type. Swapping them
            // still sends a well-formed call, just with the values reversed.
            return ((MetadataInterface) ref.invoke(this, $method_getItemByType_84, new Object[]{$param_String_1, $param_String_2}, -3051022734743352874L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Two-argument overload with its own Method field and hash. Swapping them with those of the
     * three-argument overload below would call the wrong server method.
     */
    public List getItemSublist(int $param_int_1, int $param_int_2) throws ServiceException, RemoteException {
        try {
            // The ints are boxed because the argument array holds objects. Element order must
            // match the parameter order of the remote method, for example getItemSublist(0, 10)
            // sends {0, 10}.
            return ((List) ref.invoke(this, $method_getItemSublist_85, new Object[]{new Integer($param_int_1), new Integer($param_int_2)}, -7077934152128504106L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemSublist(int $param_int_1, int $param_int_2, String $param_String_3) throws ServiceException, RemoteException {
        try {
            // Same ordering rule as the two-argument form. The trailing String is what sets this
            // overload apart, so it goes last in the array.
            return ((List) ref.invoke(this, $method_getItemSublist_86, new Object[]{new Integer($param_int_1), new Integer($param_int_2), $param_String_3}, 2883209696978963991L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItems() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItems_87, null, -5479756850677035350L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Class argument is sent to the server as part of the call, like any other element of the
     * argument array.
     */
    public List getItemsByClass(Class $param_Class_1) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItemsByClass_88, new Object[]{$param_Class_1}, -8715157264329806954L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByType(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItemsByType_89, new Object[]{$param_String_1}, 6864106479745156699L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares no ServiceException; a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getKeywords_90, null, -232382517811083357L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getLockedBy_91, null, 5286113507560349541L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMAttribute(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getMMAttribute_92, new Object[]{$param_String_1}, 8535787158898804190L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            return ((Map) ref.invoke(this, $method_getMMAttributes_93, null, 8995795646770976036L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The no-argument getMMPath declares ServiceException, but the String overload below does not.
     * The two overloads therefore report a server-side ServiceException differently.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getMMPath_94, null, 7160793460500681065L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Without ServiceException in the throws clause, a ServiceException from the server reaches
     * the caller wrapped in UnexpectedException.
     */
    public String getMMPath(String $param_String_1) throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getMMPath_95, new Object[]{$param_String_1}, 2975879766245060420L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            return ((Map) ref.invoke(this, $method_getMMUserAttributes_96, null, 7167995970191445370L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            return ((Date) ref.invoke(this, $method_getModifyDate_97, null, -6340275859991883193L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares no ServiceException; a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public String getName() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getName_98, null, 6317137956467216454L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getNote_99, null, 5211786214878768372L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getNoteAsString_100, null, -2232222822509168669L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getObjectProperties_101, null, 3790727268128200946L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            return ((URI) ref.invoke(this, $method_getObjectURI_102, null, -3389451203774971578L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares no ServiceException; a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public String getOwner() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getOwner_103, null, 6336215406482676905L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            return ((FolderInterface) ref.invoke(this, $method_getParent_104, null, -2900055588143422843L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only the String argument is sent. Its meaning is settled by the server method this hash
     * selects.
     */
    public String getParentPath(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getParentPath_105, new Object[]{$param_String_1}, 7561765735949755548L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParents() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getParents_106, null, -571488120429575443L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The no-argument getPath declares only RemoteException, while getPath(String) below also
     * declares ServiceException. Each overload keeps its own Method field and hash.
     */
    public String getPath() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getPath_107, null, -5251162632552855607L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One-argument overload. It passes the String as the only element of the argument array and
     * lets ServiceException through unchanged.
     */
    public String getPath(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getPath_108, new Object[]{$param_String_1}, -7796083542636641799L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it leaves through the first catch clause as itself.
     * Listing it in the throws clause documents it for callers but changes no handling.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return ((PathUrl) ref.invoke(this, $method_getPathUrl_109, null, -5852690016123371910L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to List. A result of any other type fails the cast, and that
     * ClassCastException is rethrown unchanged.
     */
    public List getPaths(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getPaths_110, new Object[]{$param_String_1}, 4691299650759510396L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
