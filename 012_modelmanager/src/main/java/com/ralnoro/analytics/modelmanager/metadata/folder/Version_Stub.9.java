package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Version object. Every method here packs its arguments into an
 * array and hands them, with a Method object and a method hash, to the inherited remote reference
 * "ref". The call is made over RMI, so arguments must be serializable or themselves remote, or
 * marshalling fails with a RemoteException before anything runs remotely. The class keeps no state
 * of its own beyond these statics.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface,
        MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    // Method objects passed to the remote reference for each forwarded call.
    private static java.lang.reflect.Method $method_setContentModifyDate_222;
    /**
     * Each field is used by exactly one forwarding method, and each use is paired with a fixed
     * long hash literal. The Method and its hash must describe the same interface method. If a
     * signature changes, the field, the hash and the receiving side all have to change together,
     * or the remote call is dispatched wrongly or rejected.
     */
    private static java.lang.reflect.Method $method_setDeleted_223;
    private static java.lang.reflect.Method $method_setDescription_224;
    private static java.lang.reflect.Method $method_setDocuments_225;
    private static java.lang.reflect.Method $method_setExtensions_226;
    private static java.lang.reflect.Method $method_setFolderType_227;
    private static java.lang.reflect.Method $method_setGUID_228;
    private static java.lang.reflect.Method $method_setGeneralProperties_229;
    private static java.lang.reflect.Method $method_setGroups_230;
    private static java.lang.reflect.Method $method_setIndicatorDefined_231;
    private static java.lang.reflect.Method $method_setKeywords_232;
    private static java.lang.reflect.Method $method_setMMAttribute_233;
    private static java.lang.reflect.Method $method_setMMAttributes_234;
    private static java.lang.reflect.Method $method_setMMUserAttributes_235;
    private static java.lang.reflect.Method $method_setName_236;
    private static java.lang.reflect.Method $method_setObjectProperties_237;
    private static java.lang.reflect.Method $method_setOwner_238;
    private static java.lang.reflect.Method $method_setPermission_239;
    private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_240;
    private static java.lang.reflect.Method $method_setPrompt_241;
    private static java.lang.reflect.Method $method_setPrompts_242;
    private static java.lang.reflect.Method $method_setProperties_243;
    private static java.lang.reflect.Method $method_setRemarksList_244;
    private static java.lang.reflect.Method $method_setRepository_245;
    private static java.lang.reflect.Method $method_setStateToProduction_246;
    private static java.lang.reflect.Method $method_setStateToRetired_247;
    private static java.lang.reflect.Method $method_setStateToUnderDevelopment_248;
    private static java.lang.reflect.Method $method_setTrainingDataDate_249;
    private static java.lang.reflect.Method $method_setUserProperties_250;
    private static java.lang.reflect.Method $method_setUsingPrototype_251;
    private static java.lang.reflect.Method $method_startTransaction_252;
    private static java.lang.reflect.Method $method_toByteArray_253;
    private static java.lang.reflect.Method $method_transactionEvent_254;
    private static java.lang.reflect.Method $method_uncheckout_255;
    private static java.lang.reflect.Method $method_unfreeze_256;
    private static java.lang.reflect.Method $method_unsetChampionModel_257;
    private static java.lang.reflect.Method $method_update_258;
    private static java.lang.reflect.Method $method_updateFromBag_259;
    private static java.lang.reflect.Method $method_version_260;

    /**
     * The last argument to invoke is the method hash from java.rmi.server.RemoteRef. A null date
     * is not checked here; it is sent as a null element of the argument array.
     */
    public void setContentModifyDate(Date contentModifyDate)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_222,
                    new Object[] { contentModifyDate }, -5147168707197780719L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes no arguments, so a null argument array is passed rather than an empty one.
     * ServiceException is not declared here. If one is raised by the call, it ends in the last
     * catch and reaches the caller as an UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {

            ref.invoke(this, $method_setDeleted_223, null, -5004225688189518098L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared. A ServiceException from the remote call is therefore
     * wrapped in UnexpectedException, unlike most setters in this class.
     */
    public void setDescription(String description) throws RemoteException {
        try {

            ref.invoke(this, $method_setDescription_224, new Object[] { description },
                    1187524813690193809L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The list and every element in it are serialized into the call. Changes made to the caller's
     * list afterwards are not seen by this call.
     */
    public void setDocuments(List list)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_225, new Object[] { list },
                    4887713659993296414L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The list is marshalled as a whole. Non-serializable elements fail the call with a
     * RemoteException before it is dispatched.
     */
    public void setExtensions(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setExtensions_226, new Object[] { list },
                    -8569115626697169622L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * folderType is forwarded without any check; a null is sent as null.
     */
    public void setFolderType(String folderType) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setFolderType_227, new Object[] { folderType },
                    -7787676360753664499L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so declaring it adds no catch. If it is raised, it
     * leaves through the RuntimeException clause unchanged. A ServiceException is not declared and
     * would arrive wrapped in UnexpectedException.
     */
    public void setGUID(String GUID) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_228,
                    new Object[] { GUID }, -8022097097633271269L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is serialized with its keys and values. Both must be serializable for the call to be
     * sent.
     */
    public void setGeneralProperties(Map map)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setGeneralProperties_229, new Object[] { map },
                    -2076829255794239846L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same forwarding pattern as the other list setters. The list is sent as the single element of
     * the argument array.
     */
    public void setGroups(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setGroups_230, new Object[] { list },
                    -9212897321217132214L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The value is passed as a String without interpretation here. Any validation of its content
     * happens only in the invoked call.
     */
    public void setIndicatorDefined(String indicatorDefined)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setIndicatorDefined_231, new Object[] { indicatorDefined },
                    -7479003955409908987L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The keyword list is marshalled as one argument. A null list is sent as null, not as an empty
     * list.
     */
    public void setKeywords(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setKeywords_232, new Object[] { list },
                    -1309350114524522354L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The array order must match the declared parameter order, key then value. Swapping them would
     * still marshal, because both are Strings, but the receiving method would get the values the
     * other way round.
     */
    public void setMMAttribute(String key, String value)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setMMAttribute_233, new Object[] { key, value },
                    1997335002187127042L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The whole map is sent in one call. Whether an empty map clears or keeps existing attributes
     * is decided by the invoked method, not by this stub.
     */
    public void setMMAttributes(Map attributes)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setMMAttributes_234, new Object[] { attributes },
                    -3453512166758049412L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same shape as setMMAttributes but with its own Method and hash. Mixing up the two fields
     * would dispatch to the wrong remote method.
     */
    public void setMMUserAttributes(Map attributes)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setMMUserAttributes_235, new Object[] { attributes },
                    -6103154828678073158L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. A ServiceException from the call becomes an
     * UnexpectedException.
     */
    public void setName(String name) throws RemoteException {
        try {

            ref.invoke(this, $method_setName_236, new Object[] { name },
                    1344297395548290975L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The list is sent in a single call. Elements must be serializable or remote.
     */
    public void setObjectProperties(List objectProperties)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setObjectProperties_237,
                    new Object[] { objectProperties }, 1537039905971296981L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The owner String is forwarded as is.
     */
    public void setOwner(String owner) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setOwner_238, new Object[] { owner },
                    -5252102759142200383L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two arguments, sent in the order identity then permission. Both must be serializable or
     * remote objects for the call to marshal.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setPermission_239, new Object[] { identity,
                    permission }, 3407969378909405818L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The group object is marshalled as the only argument. A null group is sent as null.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface group)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setPrimaryPropertyGroup_240, new Object[] { group },
                    6416565585152718577L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards a single prompt. Compare setPrompts below, which sends a list under a different
     * Method and hash.
     */
    public void setPrompt(BaseOMRPromptInterface prompt)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setPrompt_241, new Object[] { prompt },
                    -3546965409003434592L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The prompt list is marshalled whole.
     */
    public void setPrompts(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setPrompts_242, new Object[] { list },
                    -2684518266735598211L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists RemoteException first, but this does not change the catch order
     * below. RuntimeException must still be caught first.
     */
    public void setProperties(Map properties) throws RemoteException,
            com.ralnoro.services.ServiceException {
        try {

            ref.invoke(this, $method_setProperties_243, new Object[] { properties },
                    -4406590306618415332L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The list of remarks is sent as one argument.
     */
    public void setRemarksList(List remarksList)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setRemarksList_244, new Object[] { remarksList },
                    3751382643998809091L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same pattern as setGUID. The unchecked IllegalStateException passes through the
     * RuntimeException catch, and an undeclared ServiceException would be wrapped.
     */
    public void setRepository(RepositoryInterface repository)
            throws IllegalStateException, RemoteException {
        try {

            ref.invoke(this, $method_setRepository_245, new Object[] { repository },
                    -590793409437549854L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments, so the argument array is null. Each state change is its own remote call.
     * Nothing here groups it with other calls, so a failure leaves earlier calls in effect.
     */
    public void setStateToProduction() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setStateToProduction_246, null, 7675678259676546904L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same as setStateToProduction, with a different Method and hash.
     */
    public void setStateToRetired() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setStateToRetired_247, null, 1733402104031012330L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same as the other state setters. Only the Method field and hash differ.
     */
    public void setStateToUnderDevelopment()
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setStateToUnderDevelopment_248, null, 2152245456610920235L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Date is serialized into the call. Changing the caller's Date afterwards has no effect on
     * what was sent.
     */
    public void setTrainingDataDate(Date trainingDataDate)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setTrainingDataDate_249, new Object[] { trainingDataDate },
                    -1610706010420618081L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map and its contents must be serializable.
     */
    public void setUserProperties(Map map)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setUserProperties_250, new Object[] { map },
                    -2239297007928827940L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The prototype is passed as a MetadataInterface. It is marshalled like any other argument, as
     * a serializable value or a remote reference.
     */
    public void setUsingPrototype(MetadataInterface prototype)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setUsingPrototype_251, new Object[] { prototype },
                    -8365965686737243589L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the object produced by the remote call, cast to MetadataInterface. A null result
     * returns null. A result of another type raises ClassCastException, which leaves through the
     * RuntimeException catch unchanged.
     */
    public MetadataInterface startTransaction() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            Object obj = ref.invoke(this, $method_startTransaction_252, null,
                    -689457942801763159L);
            return (MetadataInterface) obj;

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The returned array comes from the remote call. A null result is returned as null, because
     * casting null to byte[] succeeds.
     */
    public byte[] toByteArray() throws RemoteException {
        try {

            Object obj = ref.invoke(this, $method_toByteArray_253, null, 8118768722891900725L);
            return (byte[]) obj;

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares no ServiceException. Any checked exception other than RemoteException arrives
     * wrapped in UnexpectedException.
     */
    public void transactionEvent(MetadataInterface transaction) throws RemoteException {
        try {

            ref.invoke(this, $method_transactionEvent_254, new Object[] { transaction },
                    8887735454357848532L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument call with a null argument array. ServiceException passes through unwrapped.
     */
    public void uncheckout() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_uncheckout_255, null, -5716341387863267811L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument call. The pattern is the same as uncheckout, with its own Method and hash.
     */
    public void unfreeze() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_unfreeze_256, null, 1152390635507239510L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The model is sent as the single argument. A null model is forwarded without a local check.
     */
    public void unsetChampionModel(AnalyticalModelInterface model)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_unsetChampionModel_257, new Object[] { model },
                    1204075700071275899L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument call. ServiceException from the remote call reaches the caller as is.
     */
    public void update() throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_update_258, null, 1280084423979775606L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The property bag is marshalled as one argument and must be serializable or remote.
     */
    public void updateFromBag(PropertyBagInterface propertyBag)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_updateFromBag_259, new Object[] { propertyBag },
                    662849026219986492L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument call returning nothing. A failure surfaces only as ServiceException,
     * RemoteException, a RuntimeException, or an UnexpectedException wrapping any other checked
     * exception.
     */
    public void version() throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_version_260, null, 8832550225779068552L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
