package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Generated RMI stub for the lifecycle metadata interface.
 * The remote method wrappers forward calls to the server through the inherited reference.
 */
public final class Lifecycle_Stub
    extends RemoteStub
    implements LifecycleInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each remote method needs its own reflected Method handle, which is passed to ref.invoke to
     * name the call. Overloads such as getItemSublist, getMMPath and getPath therefore get
     * separate fields. The fields are static because every instance of this class calls the same
     * set of methods.
     */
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
    private static java.lang.reflect.Method $method_getMilestoneAction_97;
    private static java.lang.reflect.Method $method_getMilestones_98;
    private static java.lang.reflect.Method $method_getModifyDate_99;
    private static java.lang.reflect.Method $method_getName_100;
    private static java.lang.reflect.Method $method_getNote_101;
    private static java.lang.reflect.Method $method_getNoteAsString_102;
    private static java.lang.reflect.Method $method_getObjectProperties_103;
    private static java.lang.reflect.Method $method_getObjectURI_104;
    private static java.lang.reflect.Method $method_getOwner_105;
    private static java.lang.reflect.Method $method_getParent_106;
    private static java.lang.reflect.Method $method_getParentPath_107;
    private static java.lang.reflect.Method $method_getParents_108;
    private static java.lang.reflect.Method $method_getParticipant_109;
    private static java.lang.reflect.Method $method_getParticipants_110;
    private static java.lang.reflect.Method $method_getPath_111;
    private static java.lang.reflect.Method $method_getPath_112;
    private static java.lang.reflect.Method $method_getPathUrl_113;

    /**
     * Every wrapper below follows the same pattern. It packs the arguments, calls through ref,
     * casts the result, and rethrows exceptions so the caller sees only what the interface method
     * declares.
     */
    public String getGUID() throws RemoteException {
        try {
            // A null argument array means the method takes no arguments. The long is the method
            // hash that RemoteRef.invoke takes to pick the server-side method. It must stay paired
            // with this Method field and agree with the server's signature for the same method, so
            // a change to a method name or its parameter types needs a matching hash.
            Object $result = ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L);
            // The cast sits inside the try block. A ClassCastException from an unexpected result
            // type therefore leaves through the RuntimeException catch unchanged. A null result
            // passes the cast and is returned as null.
            return ((String) $result);
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through as they are, whether raised locally or sent back
            // by the server. This catch must stay ahead of the catch of Exception, which would
            // otherwise wrap them.
            throw e;
        } catch (RemoteException e) {
            // Remote failures are already declared by the method, so they are rethrown without
            // wrapping.
            throw e;
        } catch (Exception e) {
            // Only checked exceptions outside the throws clause reach this point. Wrapping them in
            // UnexpectedException, itself a RemoteException, keeps the method's signature while
            // keeping the original as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike getGUID, this method declares ServiceException, so service failures reach the caller
     * with their own type rather than wrapped.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // This rethrow must stay ahead of the final catch of Exception, or ServiceException
            // would arrive wrapped in UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGroups_75, null, -563451600141922064L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getHistory_76, null, -4171200044995156183L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getHistoryAsString_77, null, 6644789292711526358L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getIdentifier_78, null, -8978735495292764410L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getIdentities_79, null, 3284329200960785564L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getImplementors_80, null, -1342738320897971246L);
            return ((List) $result);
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
     * Only RemoteException is declared here, so any other checked exception raised during the call
     * comes back as UnexpectedException. The same holds for getGUID, getKeywords, getName,
     * getOwner, getParticipant, getPath() and getMMPath(String).
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIndicatorDefined_81, null, 8773190400344571600L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String pathName) throws ServiceException, RemoteException {
        try {
            // Even a single argument goes in an Object[]. The array order must match the parameter
            // order of the remote method.
            Object $result = ref.invoke(this, $method_getItem_82, ((new Object[] {pathName})), 4163538316302492373L);
            return ((MetadataInterface) $result);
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

    public MetadataInterface getItemByClass(String pathName, Class metadataClass) throws ServiceException, RemoteException {
        try {
            // The Class argument is sent by serialization like any other argument, in second
            // position after the path name.
            Object $result = ref.invoke(this, $method_getItemByClass_83, ((new Object[] {pathName, metadataClass})), 1826641818706392452L);
            return ((MetadataInterface) $result);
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

    public MetadataInterface getItemByType(String pathName, String transformName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemByType_84, ((new Object[] {pathName, transformName})), -3051022734743352874L);
            return ((MetadataInterface) $result);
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
     * The two getItemSublist overloads are told apart by their Method field and hash, not by how
     * many values the argument array holds.
     */
    public List getItemSublist(int startIndex, int endIndex) throws ServiceException, RemoteException {
        try {
            // invoke takes an Object[], so the int bounds are boxed into Integer objects before
            // sending.
            Object $result = ref.invoke(this, $method_getItemSublist_85, ((new Object[] {new Integer(startIndex), new Integer(endIndex)})), -7077934152128504106L);
            return ((List) $result);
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
     * The extra name argument marks this overload. It uses its own Method field and its own hash,
     * separate from the two-argument form.
     */
    public List getItemSublist(int startIndex, int endIndex, String name) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemSublist_86, ((new Object[] {new Integer(startIndex), new Integer(endIndex), name})), 2883209696978963991L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getItems_87, null, -5479756850677035350L);
            return ((List) $result);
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

    public List getItemsByClass(Class metadataClass) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByClass_88, ((new Object[] {metadataClass})), -8715157264329806954L);
            return ((List) $result);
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

    public List getItemsByType(String transformName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByType_89, ((new Object[] {transformName})), 6864106479745156699L);
            return ((List) $result);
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

    public List getKeywords() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getKeywords_90, null, -232382517811083357L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getLockedBy_91, null, 5286113507560349541L);
            return ((String) $result);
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

    public String getMMAttribute(String name) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttribute_92, ((new Object[] {name})), 8535787158898804190L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getMMAttributes_93, null, 8995795646770976036L);
            return ((Map) $result);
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

    public String getMMPath() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_94, null, 7160793460500681065L);
            return ((String) $result);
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
     * This overload declares no ServiceException, unlike getMMPath(). A null argNullValue is sent
     * as null rather than rejected here.
     */
    public String getMMPath(String argNullValue) throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_95, ((new Object[] {argNullValue})), 2975879766245060420L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getMMUserAttributes_96, null, 7167995970191445370L);
            return ((Map) $result);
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
     * The milestone is already an Integer, so it goes into the array without boxing, and a null
     * value is sent unchanged.
     */
    public MilestoneActionInterface getMilestoneAction(Integer milestone) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMilestoneAction_97, ((new Object[] {milestone})), -778225912833950880L);
            return ((MilestoneActionInterface) $result);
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

    public List getMilestones() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMilestones_98, null, -2162741197836927958L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getModifyDate_99, null, -6340275859991883193L);
            return ((Date) $result);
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

    public String getName() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getName_100, null, 6317137956467216454L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getNote_101, null, 5211786214878768372L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getNoteAsString_102, null, -2232222822509168669L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getObjectProperties_103, null, 3790727268128200946L);
            return ((List) $result);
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
            Object $result = ref.invoke(this, $method_getObjectURI_104, null, -3389451203774971578L);
            return ((URI) $result);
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

    public String getOwner() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getOwner_105, null, 6336215406482676905L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getParent_106, null, -2900055588143422843L);
            return ((FolderInterface) $result);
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

    public String getParentPath(String name) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParentPath_107, ((new Object[] {name})), 7561765735949755548L);
            return ((String) $result);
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
            Object $result = ref.invoke(this, $method_getParents_108, null, -571488120429575443L);
            return ((List) $result);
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

    public String getParticipant(String participantName) throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParticipant_109, ((new Object[] {participantName})), 7004805462265678101L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParticipants() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParticipants_110, null, -3773779538606471162L);
            return ((List) $result);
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

    public String getPath() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_111, null, -5251162632552855607L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getPath(String) declares ServiceException while getPath() does not. Each overload's catch
     * list must follow its own throws clause.
     */
    public String getPath(String pathName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_112, ((new Object[] {pathName})), -7796083542636641799L);
            return ((String) $result);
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
     * IllegalStateException is unchecked, so it leaves through the RuntimeException catch like any
     * other runtime failure. Listing it in the throws clause only documents it for callers.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPathUrl_113, null, -5852690016123371910L);
            return ((PathUrl) $result);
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
