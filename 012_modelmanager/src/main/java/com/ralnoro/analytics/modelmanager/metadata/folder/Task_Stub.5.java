package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stub class that forwards remote calls for folder and metadata operations
 * through the remote reference inherited from RemoteObject.
 */
public final class Task_Stub
        extends RemoteStub
        implements TaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Each field holds the reflective Method that the stub method of the same name hands to
     * ref.invoke. The numeric suffix keeps overloads apart, so getItemSublist, getMMPath and
     * getPath each have two fields, one per signature. A stub method must pass the field that
     * matches its own parameter list.
     */
    private static java.lang.reflect.Method $method_getFolderTemplate_71;
    private static java.lang.reflect.Method $method_getFolderType_72;
    private static java.lang.reflect.Method $method_getGUID_73;
    private static java.lang.reflect.Method $method_getGeneralProperties_74;
    private static java.lang.reflect.Method $method_getGroups_75;
    private static java.lang.reflect.Method $method_getHistory_76;
    private static java.lang.reflect.Method $method_getHistoryAsString_77;
    private static java.lang.reflect.Method $method_getIdentifier_78;
    private static java.lang.reflect.Method $method_getIdentities_79;
    private static java.lang.reflect.Method $method_getImplementors_80;
    private static java.lang.reflect.Method $method_getIndicatorDefined_81;
    private static java.lang.reflect.Method $method_getItem_82;
    private static java.lang.reflect.Method $method_getItemByClass_83;
    private static java.lang.reflect.Method $method_getItemByType_84;
    private static java.lang.reflect.Method $method_getItemSublist_85;
    private static java.lang.reflect.Method $method_getItemSublist_86;
    private static java.lang.reflect.Method $method_getItems_87;
    private static java.lang.reflect.Method $method_getItemsByClass_88;
    private static java.lang.reflect.Method $method_getItemsByType_89;
    private static java.lang.reflect.Method $method_getKeywords_90;
    private static java.lang.reflect.Method $method_getLockedBy_91;
    private static java.lang.reflect.Method $method_getMMAttribute_92;
    private static java.lang.reflect.Method $method_getMMAttributes_93;
    private static java.lang.reflect.Method $method_getMMPath_94;
    private static java.lang.reflect.Method $method_getMMPath_95;
    private static java.lang.reflect.Method $method_getMMUserAttributes_96;
    private static java.lang.reflect.Method $method_getModifyDate_97;
    private static java.lang.reflect.Method $method_getName_98;
    private static java.lang.reflect.Method $method_getNote_99;
    private static java.lang.reflect.Method $method_getNoteAsString_100;
    private static java.lang.reflect.Method $method_getObjectProperties_101;
    private static java.lang.reflect.Method $method_getObjectURI_102;
    private static java.lang.reflect.Method $method_getOwner_103;
    private static java.lang.reflect.Method $method_getParent_104;
    private static java.lang.reflect.Method $method_getParentPath_105;
    private static java.lang.reflect.Method $method_getParents_106;
    private static java.lang.reflect.Method $method_getPath_107;
    private static java.lang.reflect.Method $method_getPath_108;
    private static java.lang.reflect.Method $method_getPathUrl_109;
    private static java.lang.reflect.Method $method_getPaths_110;

    /**
     * Every public method below follows one pattern. It invokes through ref with its own Method
     * field, argument array and hash, then casts the result. Exceptions are either passed through
     * or wrapped, depending on the method's throws clause.
     */
    public FolderTemplate getFolderTemplate() throws ServiceException, java.rmi.RemoteException {
        try {
            // The long argument is the operation hash that RemoteRef.invoke sends so the server
            // can pick the method to run. It belongs to this exact signature and must stay paired
            // with it. A call with no arguments passes null rather than an empty array.
            Object $result = ref.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L);
            // A result of the wrong type makes this cast throw ClassCastException inside the try.
            // That exception leaves through the RuntimeException clause unchanged. A null result
            // comes back as null.
            return ((FolderTemplate) $result);
        } catch (RuntimeException e) {
            // Unchecked exceptions, whether raised locally or coming back from the server, are
            // rethrown as they are. This clause has to come before catch (Exception), or they
            // would be wrapped.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // RemoteException covers failures of the call itself and is declared, so it is
            // rethrown without wrapping.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by this method, so it passes through unwrapped. It sits
            // after RuntimeException and RemoteException in the chain, which compiles only because
            // it is a subclass of neither.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in this method's throws clause, so it is wrapped
            // in UnexpectedException, which is itself a RemoteException. Callers therefore only
            // ever see the declared exception types. This general clause has to stay last, or it
            // would catch the declared types too and wrap them.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getFolderType() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getFolderType_72, null, 82485119353721794L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares no ServiceException, so apart from RuntimeException only
     * RemoteException passes through unchanged. Every other checked exception ends up in the
     * wrapping clause. The same holds for getIndicatorDefined, getKeywords, getMMPath(String),
     * getName, getOwner and getPath().
     */
    public java.lang.String getGUID() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties() throws ServiceException, java.rmi.RemoteException {
        try {
            // The cast checks only that the result is a Map. Key and value types are not checked,
            // so an entry of an unexpected type fails later, where it is used.
            Object $result = ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getGroups() throws ServiceException, java.rmi.RemoteException {
        try {
            // As with the Map results, only the List type is checked here, not the element types.
            Object $result = ref.invoke(this, $method_getGroups_75, null, -563451600141922064L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getHistory() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getHistory_76, null, -4171200044995156183L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getHistoryAsString() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getHistoryAsString_77, null, 6644789292711526358L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getIdentifier() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIdentifier_78, null, -8978735495292764410L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getIdentities() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIdentities_79, null, 3284329200960785564L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getImplementors() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getImplementors_80, null, -1342738320897971246L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getIndicatorDefined() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIndicatorDefined_81, null, 8773190400344571600L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Arguments go into the Object array in parameter order and are marshalled to the server. A
     * null name is sent as null and is not rejected here.
     */
    public MetadataInterface getItem(String name) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItem_82, new Object[]{name}, 4163538316302492373L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, java.rmi.RemoteException {
        try {
            // The array order name, itemClass has to match the parameter order of the remote
            // method, since the server unpacks arguments by position.
            Object $result = ref.invoke(this, $method_getItemByClass_83, new Object[]{name, itemClass}, 1826641818706392452L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByType(String name, String type) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemByType_84, new Object[]{name, type}, -3051022734743352874L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemSublist(int start, int end) throws ServiceException, java.rmi.RemoteException {
        try {
            // The int bounds are boxed because invoke takes an Object array, and they reach the
            // server as Integer values in start, end order. No range check happens on this side,
            // so negative bounds or a start past end go to the server as given.
            Object $result = ref.invoke(this, $method_getItemSublist_85, new Object[]{
                    new Integer(start), new Integer(end)}, -7077934152128504106L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemSublist(int start, int end, String type) throws ServiceException, java.rmi.RemoteException {
        try {
            // Boxing works as in the two-argument overload, with type appended as the third
            // element. This overload uses its own Method field and hash, so the two calls cannot
            // be swapped.
            Object $result = ref.invoke(this, $method_getItemSublist_86, new Object[]{
                    new Integer(start), new Integer(end), type}, 2883209696978963991L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItems() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItems_87, null, -5479756850677035350L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByClass(Class itemClass) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByClass_88, new Object[]{itemClass}, -8715157264329806954L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByType(String type) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByType_89, new Object[]{type}, 6864106479745156699L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getKeywords() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getKeywords_90, null, -232382517811083357L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getLockedBy() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getLockedBy_91, null, 5286113507560349541L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getMMAttribute(String name) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttribute_92, new Object[]{name}, 8535787158898804190L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMAttributes() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttributes_93, null, 8995795646770976036L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getMMPath() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_94, null, 7160793460500681065L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike the no-argument getMMPath, this overload declares no ServiceException. Any checked
     * exception other than RemoteException is therefore wrapped.
     */
    public java.lang.String getMMPath(String value) throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_95, new Object[]{value}, 2975879766245060420L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMUserAttributes_96, null, 7167995970191445370L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getModifyDate() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getModifyDate_97, null, -6340275859991883193L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getName() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getName_98, null, 6317137956467216454L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getNote_99, null, 5211786214878768372L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getNoteAsString() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getNoteAsString_100, null, -2232222822509168669L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getObjectProperties() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getObjectProperties_101, null, 3790727268128200946L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public URI getObjectURI() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getObjectURI_102, null, -3389451203774971578L);
            return ((URI) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getOwner() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getOwner_103, null, 6336215406482676905L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParent_104, null, -2900055588143422843L);
            return ((FolderInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getParentPath(String value) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParentPath_105, new Object[]{value}, 7561765735949755548L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParents() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParents_106, null, -571488120429575443L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getPath() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_107, null, -5251162632552855607L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike getPath(), this overload declares ServiceException, so that exception passes through
     * unwrapped.
     */
    public java.lang.String getPath(String value) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_108, new Object[]{value}, -7796083542636641799L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so declaring it adds no catch clause. It arrives through
     * the RuntimeException rethrow like any other unchecked exception.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPathUrl_109, null, -5852690016123371910L);
            return ((PathUrl) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The single value argument is sent in a one-element array, and the server's list comes back
     * unchanged apart from the List cast.
     */
    public List getPaths(String value) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPaths_110, new Object[]{value}, 4691299650759510396L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


}
